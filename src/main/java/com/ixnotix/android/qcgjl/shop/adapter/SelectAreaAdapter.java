/*
 * Binds each area entry to a single TextView showing its name.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.SelectCityVo;

import java.util.List;

public class SelectAreaAdapter extends CommonAdapter<SelectCityVo> {
    public SelectAreaAdapter(Context context, List<SelectCityVo> mDatas) {
        super(context, mDatas, R.layout.item_city_area);
    }

    @Override
    public void convert(ViewHolder helper, SelectCityVo item, int position) {
        TextView area = helper.getView(R.id.area);
        // Only the name is read; no other SelectCityVo field reaches the row.
        area.setText(item.getName());
    }
}
