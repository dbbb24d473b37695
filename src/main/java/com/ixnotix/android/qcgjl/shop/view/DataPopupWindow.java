/*
 * Popup holding a GridView whose adapter and click handler callers add through chained setters; it
 * has a transparent background and closes when the tag view is tapped.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class DataPopupWindow extends PopupWindow {
    private GridView mGridView;

    public DataPopupWindow(Context context) {
        super();
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_pop_data, null);
        mGridView = (GridView) v.findViewById(R.id.gv_data);
        // Full width, with the height following the grid's content, set through the window layout
        // mode.
        this.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // ColorDrawable(0) is fully transparent, so nothing dims the screen behind the grid.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(v);
        v.findViewById(R.id.tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both setters return this, so a caller can write setAdapter(...).setOnItemClick(...) before
     * showing the popup.
     */
    public DataPopupWindow setAdapter(ListAdapter adapter) {
        mGridView.setAdapter(adapter);
        return this;
    }

    public DataPopupWindow setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
        mGridView.setOnItemClickListener(onItemClick);
        return this;
    }
}
