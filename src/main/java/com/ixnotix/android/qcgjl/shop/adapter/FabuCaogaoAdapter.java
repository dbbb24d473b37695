/*
 * Shows saved publishing drafts, each stored as a JSON string in item.data that is parsed into a
 * LocalDoFabuGoodsModel on every bind. The row's check icon toggles the item's own isChecked flag,
 * redraws the list and reports the new state to an optional listener. The first image is loaded
 * from a local file. Prices are shown with two decimals and the discount with one.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsDbVo;
import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 发布草稿
 */
public class FabuCaogaoAdapter extends CommonAdapter<LocalDoFabuGoodsDbVo> {

    /**
     * Formats to two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and 0.5
     * becomes "0.50"; df1 keeps one decimal, e.g. 8 becomes "8.0".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private DecimalFormat df1 = new DecimalFormat("######0.0");

    public FabuCaogaoAdapter(Context context, List<LocalDoFabuGoodsDbVo> mDatas) {
        super(context, mDatas, R.layout.item_fabu_caogao);
    }

    @Override
    public void convert(ViewHolder helper, final LocalDoFabuGoodsDbVo item, final int position) {
        String data = item.data;
        View ivChecked = helper.getView(R.id.iv_check);
        // Selection comes from the data item rather than the view, so a reused row always shows
        // the checked state of the draft it now holds.
        ivChecked.setSelected(item.isChecked);
        // The listener is replaced on each bind so that it captures this row's item and position.
        helper.getView(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model first, so the redraw and the listener both see
                // the new value.
                item.isChecked = !item.isChecked;
                notifyDataSetChanged();
                if (onItemCheckChangeListener != null) {
                    onItemCheckChangeListener.onItemCheckChange(position, item.isChecked);
                }
            }
        });
        // The parsed model is a local copy, so writing bar_code further down changes only what
        // this row displays and leaves item.data as stored.
        LocalDoFabuGoodsModel model = JSONObject.parseObject(data, LocalDoFabuGoodsModel.class);
        // The first image is loaded only when its local path is non-empty and the file still
        // exists; otherwise the view is cleared.
        ImageView ivGoodsImage = helper.getView(R.id.iv_goods_image);
        // A request still pending for this reused view is cancelled before clearing, so a slow
        // earlier load cannot fill the view with another draft's image.
        Picasso.with(mContext).cancelRequest(ivGoodsImage);
        ivGoodsImage.setImageDrawable(null);
        if (model.imgs != null && model.imgs.size() > 0 && !TextUtils.isEmpty(model.imgs.get(0))) {
            File file = new File(model.imgs.get(0));
            if (file.exists()) {
                Picasso.with(mContext).load(file).into(ivGoodsImage);
            }
        }
        helper.setText(R.id.tv_goods_no, "货号: " + model.goods_no);
        helper.setText(R.id.tv_goods_name, model.name);
        // An empty original price leaves only the label; otherwise it is parsed and formatted,
        // e.g. "99" gives "原价: ￥99.00".
        if (TextUtils.isEmpty(model.yuan_jia)) {
            helper.setText(R.id.tv_goods_price, "原价: ");
        } else {
            helper.setText(R.id.tv_goods_price, "原价: ￥" + df.format(Double.parseDouble(model.yuan_jia)));
        }

        // Turns null into "" so that the concatenation below never prints "null".
        if (TextUtils.isEmpty(model.bar_code)) {
            model.bar_code = "";
        }
        helper.setText(R.id.tv_bar_code, "条形码:" + model.bar_code);

        //折扣价
        if (!TextUtils.isEmpty(model.zhekou_jia)) {
            // The discount rate in zhe_kou is parsed only when a discount price exists, e.g.
            // zhekou_jia "79.9" and zhe_kou "8" give "折扣价:￥79.90" and "8.0折".
            helper.setText(R.id.tv_goods_pref_price,
                    "折扣价:￥" + df.format(Double.parseDouble(model.zhekou_jia)));

            helper.setText(R.id.tv_goods_discount, df1.format(Double.parseDouble(model.zhe_kou)) + "折");
        } else {
            // Without a discount price the row shows the bare label and a "--" placeholder rate.
            helper.setText(R.id.tv_goods_pref_price, "折扣价:");
            helper.setText(R.id.tv_goods_discount, "--" + "折");
        }

        // Both lines are hidden when their value is empty; bar_code has already been normalised,
        // so a missing code hides its line.
        helper.setVisible(R.id.tv_goods_no, !TextUtils.isEmpty(model.goods_no));
        helper.setVisible(R.id.tv_bar_code, !TextUtils.isEmpty(model.bar_code));

    }

    /**
     * Receives the row position and its checked state after each tap on the check icon.
     */
    public interface onItemCheckChangeListener {
        void onItemCheckChange(int position, boolean isChecked);
    }

    /**
     * May be null; the click handler checks it before calling.
     */
    onItemCheckChangeListener onItemCheckChangeListener;

    public void setOnItemCheckChangeListener(onItemCheckChangeListener onItemCheckChangeListener) {
        this.onItemCheckChangeListener = onItemCheckChangeListener;
    }


}
