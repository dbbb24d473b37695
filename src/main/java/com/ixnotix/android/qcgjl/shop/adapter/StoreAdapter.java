/*
 * Binds each StoreVo into an item_store row through CommonAdapter, which supplies the ViewHolder;
 * convert writes only the store name into tv_store_name.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.StoreVo;

import java.util.List;

public class StoreAdapter extends CommonAdapter<StoreVo> {
    public StoreAdapter(Context context, List<StoreVo> mDatas) {
        super(context, mDatas, R.layout.item_store);
    }

    @Override
    public void convert(ViewHolder helper, StoreVo item,int position) {
        helper.setText(R.id.tv_store_name,item.getName());
    }
}
