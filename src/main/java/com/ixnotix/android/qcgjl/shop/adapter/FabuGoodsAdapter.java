/*
 * Binds FabuGoodsEntity items into a list row with a remote image, name, original and discount
 * prices, bar code, item number and a review-status label. Prices use two decimals and the
 * discount rate uses one. The status label is chosen from item.type.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.FabuGoodsEntity;

import java.text.DecimalFormat;
import java.util.List;

public class FabuGoodsAdapter extends CommonAdapter<FabuGoodsEntity> {


    private DecimalFormat df = new DecimalFormat("######0.00");
    private DecimalFormat df1 = new DecimalFormat("######0.0");

    public FabuGoodsAdapter(Context context, List<FabuGoodsEntity> mDatas) {
        super(context, mDatas, R.layout.lay_fabu_goods_list_item);
    }

    @Override
    public void convert(ViewHolder helper, FabuGoodsEntity item, int position) {

        helper.setImageUrl(R.id.iv_goods_image, item.img);
        helper.setText(R.id.tv_goods_name, item.name);

        // The original price is parsed whenever a row is bound, so price must hold a numeric
        // string, e.g. "120" shows "原价: ￥120.00".
        helper.setText(R.id.tv_goods_price, "原价: ￥" + df.format(Double.parseDouble(item.price)));

        // The empty-code normalisation is written back to the entity itself, so the list's data
        // item keeps "" afterwards.
        if (StringUtil.isEmpty(item.bar_code)) {
            item.bar_code = "";
        }
        helper.setText(R.id.tv_bar_code, "条形码:" + item.bar_code);

        //折扣价
        if (!StringUtil.isEmpty(item.pref_price)) {
            // Rate and discount price are shown together, e.g. pref_price "96" and discount "8"
            // give "折扣价:￥96.00" and "8.0折".
            helper.setText(R.id.tv_goods_pref_price,
                    "折扣价:￥" + df.format(Double.parseDouble(item.pref_price)));

            helper.setText(R.id.tv_goods_discount, df1.format(Double.parseDouble(item.discount)) + "折");
        } else {
            // Both fields are cleared, so a reused row shows nothing from the goods it held
            // before.
            helper.setText(R.id.tv_goods_pref_price, "");
            helper.setText(R.id.tv_goods_discount, "");
        }

        helper.setVisible(R.id.tv_goods_no, !StringUtil.isEmpty(item.no));
        helper.setVisible(R.id.tv_goods_name, !StringUtil.isEmpty(item.name));
        helper.setVisible(R.id.tv_bar_code, !StringUtil.isEmpty(item.bar_code));
        helper.setText(R.id.tv_goods_no, "货号: " + item.no);
        // A type other than the three listed leaves tv_goods_status with whatever text the reused
        // row already had.
        switch (item.type) {
            case "fail":
                helper.setText(R.id.tv_goods_status, "审核失败");
                break;
            case "unreviewed":
                helper.setText(R.id.tv_goods_status, "待审核");
                break;
            case "passed":
                helper.setText(R.id.tv_goods_status, "审核通过");
                break;
        }
    }

}
