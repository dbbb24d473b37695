/*
 * Shows each BrandVo as its name plus a Picasso-loaded logo, using brand_fail_image as both
 * placeholder and error image. updateListView swaps in a filtered list and refreshes.
 * getPositionForSection returns the first row whose getName_fc value starts with the given letter.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.BrandVo;

import java.util.List;

/**
 * 品牌
 */

public class BrandAdapter extends CommonAdapter<BrandVo> {

    public BrandAdapter(Context context, List<BrandVo> mDatas) {
        super(context, mDatas, R.layout.item_brand);
    }

    @Override
    public void convert(ViewHolder helper, BrandVo item, int position) {
        helper.setText(R.id.tv_brand_name, item.getName());
        ImageView img_product = helper.getView(R.id.img_brand_logo);

        Picasso.with(mContext).load(item.getLogo_img()).placeholder(R.drawable.brand_fail_image)
                .error(R.drawable.brand_fail_image).into(img_product);
    }

    /**
     * 品牌筛选后刷新列表
     */
    public void updateListView(List<BrandVo> list) {
        // The list reference is replaced, not copied. Later edits to list appear on the next
        // refresh.
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * 首字母第一次出现的位置，没有该字母返回-1
     */
    public int getPositionForSection(char section) {
        // Scans in list order, so the earliest match wins. Only the uppercased first character is
        // compared, so section must be uppercase; for example, 'b' never matches "bmw". Every
        // getName_fc must be non-null and non-empty.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDatas.get(i).getName_fc();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
