/*
 * Fills each row of the item_text layout with the value of one MapVo; nothing else is shown and
 * rows have no click handling.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.MapVo;

import java.util.List;

public class MapListAdapter extends CommonAdapter<MapVo> {

    public MapListAdapter(Context context, List<MapVo> mDatas) {
        super(context, mDatas, R.layout.item_text);
    }

    @Override
    public void convert(ViewHolder helper, MapVo item, int position) {
        helper.setText(R.id.text1, item.getValue());
    }

}
