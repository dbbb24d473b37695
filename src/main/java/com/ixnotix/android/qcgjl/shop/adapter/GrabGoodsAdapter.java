/*
 * Lists the commodities of one brand inside a grab-order detail, showing each one's image, name,
 * property, formatted preferential price and quantity, with a divider under every row except the
 * last.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GrabOrderDetailVo;

import java.util.List;

public class GrabGoodsAdapter extends
        CommonAdapter<GrabOrderDetailVo.BrandBean.CommodityBean> {

    public GrabGoodsAdapter(Context context, List<GrabOrderDetailVo.BrandBean.CommodityBean> mDatas) {
        super(context, mDatas, R.layout.item_grap_brand);
    }

    @Override
    public void convert(ViewHolder helper, GrabOrderDetailVo.BrandBean.CommodityBean item, int position) {
        helper.picassoLoadImg(R.id.img, item.getLogo_img());

        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.info, item.getProperty());
        // The preferential price arrives as a string and is parsed with Double.valueOf before
        // formatting, so it must hold a number.
        helper.setText(R.id.price, "￥" + StringUtil.formatPrice(Double.valueOf(item.getPref_price())));
        helper.setText(R.id.count, "x" + item.getCount());
        // The divider is hidden only for the last position, measured against the current size of
        // mDatas.
        helper.setVisible(R.id.line, position != mDatas.size()-1);
    }
}
