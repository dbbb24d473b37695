/*
 * Binds each BrandSeries to one text row. The name is coloured main_theme when isSelected is true
 * and black1 otherwise.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.BrandSeries;

import java.util.List;

public class BrandSeriesAdapter extends CommonAdapter<BrandSeries> {

    public BrandSeriesAdapter(Context context, List<BrandSeries> mDatas) {
        super(context, mDatas, R.layout.lay_brand_series_list_view);
    }

    @Override
    public void convert(ViewHolder helper, BrandSeries item, int position) {
        TextView textView = helper.getView(R.id.tv_brand_series_name);

        // An empty name clears the recycled view's text.
        if (!TextUtils.isEmpty(item.name)) {
            textView.setText(item.name);

            // Colour is set in both branches, so a recycled named row never keeps the previous
            // row's highlight.
            if (item.isSelected) {
                textView.setTextColor(mContext.getResources().getColor(R.color.main_theme));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.black1));
            }
        } else {
            textView.setText("");
        }
    }
}
