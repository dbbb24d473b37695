/*
 * Binds editable price rows for a goods list, where two linked fields let the user enter either a
 * new price or a discount out of 10, and each fills in the other. Both fields carry the adapter
 * position as their tag. The text watchers read that tag to find the item's original price and to
 * report results through OnEditGoodsPriceListener. Focus tells which field the user is typing in,
 * so only the focused field's watcher rewrites its partner.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.AfterTextChangeWatcher;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import java.text.DecimalFormat;
import java.util.List;

public class EditGoodsPriceListLVAdapter extends CommonAdapter<GoodsLibVo.GoodsItemsBean> {

    /**
     * df prints prices with two decimals and df1 prints discounts with one; neither groups digits,
     * and the 0 in the pattern keeps at least one integer digit.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private DecimalFormat df1 = new DecimalFormat("######0.0");

    private OnEditGoodsPriceListener listener;

    public void setOnEditGoodsPriceListener(OnEditGoodsPriceListener listener) {
        this.listener = listener;
    }

    public EditGoodsPriceListLVAdapter(Context context, List<GoodsLibVo.GoodsItemsBean> mDatas) {
        super(context, mDatas, R.layout.lay_edit_goods_price_item);
    }

    @Override
    public void convert(final ViewHolder helper, final GoodsLibVo.GoodsItemsBean item, final int position) {
        ImageView goodsImg = helper.getView(R.id.iv_goods_image);
        if (!TextUtils.isEmpty(item.logo_img)) {
            Picasso.with(mContext).load(item.logo_img).into(goodsImg);
        }
        TextView tvoldPrice = helper.getView(R.id.tv_old_price);
        tvoldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // price and pref_price must parse as numbers, because Double.parseDouble throws on null or
        // non-numeric text.
        tvoldPrice.setText("￥"+df.format(Double.parseDouble(item.price)));

        helper.setText(R.id.tv_now_price,"￥"+df.format(Double.parseDouble(item.pref_price)));

        helper.setText(R.id.tv_goods_name, item.name);
        helper.setText(R.id.tv_show_goods_oldprice, "￥"+df.format(Double.parseDouble(item.price)));

        final EditText etNewPrice = helper.getView(R.id.et_input_newprice);
        final EditText etNewDiscount = helper.getView(R.id.et_input_newdiscount);
        etNewPrice.setText("");
        if (!TextUtils.isEmpty(item.discount))
            etNewDiscount.setText(item.discount);
        else
            etNewDiscount.setText("");

        // Watchers read the row from the tag, so they use the position last bound to this view.
        // A view without a tag is bound for the first time and gets its watchers once.
        final boolean firstBind = etNewPrice.getTag() == null;
        etNewPrice.setTag(position);
        etNewDiscount.setTag(position);

        if (firstBind)
        etNewPrice.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The original price is looked up from the item at the field's current tag, not a
                // captured position, because this watcher stays on the view when it is bound to
                // other rows.
                final String price = mDatas.get((Integer) etNewPrice.getTag()).price;
                if (TextUtils.isEmpty(s.toString())) {
                    if (etNewPrice.isFocused()) {
                        etNewDiscount.setText("");
                        // Empty price and discount tell the listener that the row has no valid
                        // edit. The listener is called without a null check, so it must be set
                        // before the user can type.
                        listener.editGoodsPrice((Integer) etNewPrice.getTag(), "", "");
                    }
                } else {
                    String goodsNowPrice = s.toString();
                    if (goodsNowPrice.startsWith(".")) {
                        ToastUtils.showShort(mContext, "输入错误");
                        listener.editGoodsPrice((Integer) etNewPrice.getTag(), "", "");
                    } else if (Double.parseDouble(goodsNowPrice) <= Double.parseDouble(price)) {
                        if (etNewPrice.isFocused()) {
                            double discount = Double.parseDouble(goodsNowPrice) * 10 / Double.parseDouble(price);
                            etNewDiscount.setText(df1.format(discount));
                            listener.editGoodsPrice((Integer) etNewPrice.getTag(), goodsNowPrice, df1.format(discount));
                        }
                    } else {
                        ToastUtils.showShort(mContext, "价格不能高于原价");
                        // Deleting the last character runs this watcher again with the shorter
                        // text, so "800" against an original of 80 falls back to "80".
                        s.delete(s.toString().length() - 1, s.toString().length());
                        listener.editGoodsPrice((Integer) etNewPrice.getTag(), "", "");
                    }
                }
            }
        });
        if (firstBind)
        etNewDiscount.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                final String price = mDatas.get((Integer) etNewDiscount.getTag()).price;
                if (TextUtils.isEmpty(s.toString())) {
                    if (etNewDiscount.isFocused()) {
                        etNewPrice.setText("");
                        listener.editGoodsPrice((Integer) etNewDiscount.getTag(), "", "");
                    }
                } else {
                    String discount = s.toString();
                    if (discount.startsWith(".")) {
                        ToastUtils.showShort(mContext, "输入错误");
                        listener.editGoodsPrice((Integer) etNewDiscount.getTag(), "", "");
                    } else if (Double.parseDouble(discount) <= 10.0) {
                        if (etNewDiscount.isFocused()) {
                            String goodsNowPrice = df.format(Double.parseDouble(discount) * Double.parseDouble(price) / 10);
                            etNewPrice.setText(goodsNowPrice);
                            listener.editGoodsPrice((Integer) etNewDiscount.getTag(), goodsNowPrice, df1.format(Double.parseDouble(discount)));
                        }
                    } else {
                        ToastUtils.showShort(mContext, "折扣不能大于10折");
                        s.delete(s.toString().length() - 1, s.toString().length());
                        listener.editGoodsPrice((Integer) etNewDiscount.getTag(), "", "");
                    }
                }
            }
        });

        etNewPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is requested on touch so that the watchers' focus checks follow the tapped
                // field. Returning false leaves the EditText's normal touch handling in place.
                etNewPrice.requestFocus();
                return false;
            }
        });

        etNewDiscount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etNewDiscount.requestFocus();
                return false;
            }
        });
    }

    /**
     * Callback for an edited price and discount
     */
    public interface OnEditGoodsPriceListener {
        /**
         * index is the adapter position, and price and discount are both empty when input is
         * cleared or rejected.
         */
        void editGoodsPrice(int index, String price, String discount);
    }
}
