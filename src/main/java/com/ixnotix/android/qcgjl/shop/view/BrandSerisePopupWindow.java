/*
 * Shows the series of a product brand in a list popup and reports the chosen series. The
 * constructor builds a BrandSeriesAdapter over brandSeriesList. On an item click it reads the id
 * and name from that same list by position, hands them with the position to the registered
 * OnBrandSeriesItemClickListener, then dismisses. Tapping the tv_bg view also closes the popup.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.adapter.BrandSeriesAdapter;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.BrandSeries;

import java.util.List;

/**
 * 商品品牌系列
 */
public class BrandSerisePopupWindow extends PopupWindow {
    private ListView listView;
    private BrandSeriesAdapter adapter;
    private TextView tvBg;

    /**
     * Must be set before the user taps a row, because the item-click handler calls it without a
     * null check.
     */
    private OnBrandSeriesItemClickListener listener;

    public void setOnBrandSeriesItemClickListener(OnBrandSeriesItemClickListener listener) {
        this.listener = listener;
    }

    public BrandSerisePopupWindow(Context context, final List<BrandSeries> brandSeriesList) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_brand_series_list, null);
        listView = (ListView) view.findViewById(R.id.lv_brand_series_list);
        tvBg = (TextView) view.findViewById(R.id.tv_bg);
        tvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new BrandSeriesAdapter(context,brandSeriesList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes brandSeriesList directly, which holds only while the
                // adapter shows that same list in the same order.
                String brnadSeriesID = brandSeriesList.get(position).id;
                String brnadSeriesName = brandSeriesList.get(position).name;
                listener.brandSeriesItemClick(position,brnadSeriesID,brnadSeriesName);
                dismiss();
            }
        });
        this.setContentView(view);
        // Sizes the window to match its parent in both directions through the layout mode instead
        // of through setWidth and setHeight.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }


    public interface OnBrandSeriesItemClickListener{
        void brandSeriesItemClick(int position,String seriesId,String seriesName);
    }
}
