/*
 * Full-screen popup with a semi-transparent backdrop around a single ListView; the caller supplies
 * the list's adapter and item-click handler through setListView.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class BankPupupWindow extends PopupWindow {

    private ListView list;

    public BankPupupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_list, null);
        list = (ListView) view.findViewById(R.id.list);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Installs the caller's adapter and click handler on the list and returns this, so the call
     * can be chained with a show call. Item clicks do not dismiss the popup here, so the handler
     * has to.
     */
    public BankPupupWindow setListView(ListAdapter adapter, AdapterView.OnItemClickListener onItemClickListener){
        list.setAdapter(adapter);
        list.setOnItemClickListener(onItemClickListener);
        return this;
    }
}
