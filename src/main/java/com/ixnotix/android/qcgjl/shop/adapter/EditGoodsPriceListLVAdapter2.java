/*
 * Binds the same editable price rows as a plain BaseAdapter with its own holder, and keeps each
 * typed price on the item in edit_pref_price so a row scrolled away and back shows it again.
 * Binding derives the discount field from that stored price. While the user edits, the two fields
 * fill each other in and every raw change is reported through OnEditGoodsPriceListener. Each
 * getView call adds new watchers, and a watcher acts only while its field's tag equals the
 * position it was created for.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.AfterTextChangeWatcher;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import java.text.DecimalFormat;
import java.util.List;

public class EditGoodsPriceListLVAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<GoodsLibVo.GoodsItemsBean> mData;
    private final DecimalFormat df;
    private final DecimalFormat df1;
    /**
     * Hold the position of the price and the discount field that was last released after a touch;
     * -1 until one is.
     */
    private int index1=-1;
    private int index2=-1;

    private OnEditGoodsPriceListener listener;

    public EditGoodsPriceListLVAdapter2(Context context, List<GoodsLibVo.GoodsItemsBean> data) {
        super();
        this.mContext = context;
        this.mData = data;
        df = new DecimalFormat("######0.00");
        df1 = new DecimalFormat("######0.0");
    }

    public void setOnEditGoodsPriceListener(OnEditGoodsPriceListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        ViewHolder holder = null;

        // A fresh view gets a holder that caches its children and is stored as the row's tag,
        // while each EditText's own tag holds the bound position.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.lay_edit_goods_price_item, viewGroup, false);
            holder.ivImg = (ImageView) view.findViewById(R.id.iv_goods_image);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_old_price);
            holder.tvName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tvPrePrice = (TextView) view.findViewById(R.id.tv_now_price);
            holder.tvShowPrice = (TextView) view.findViewById(R.id.tv_show_goods_oldprice);
            holder.etPrice = (EditText) view.findViewById(R.id.et_input_newprice);
            holder.etDiscount = (EditText) view.findViewById(R.id.et_input_newdiscount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GoodsLibVo.GoodsItemsBean item = mData.get(i);

        // Tags are updated before the fields' text is set, so watchers left from other positions
        // see a different tag and ignore the text written during binding.
        holder.etPrice.setTag(i);
        holder.etDiscount.setTag(i);

        ViewUtil.picassoLoadImg(mContext, holder.ivImg, item.logo_img);
        holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPrice.setText("￥" + df.format(Double.parseDouble(item.price)));

        if (TextUtils.isEmpty(item.edit_pref_price)) {
            holder.etPrice.setText("");
        } else {
            holder.etPrice.setText(df.format(Double.parseDouble(item.edit_pref_price)));
        }
        holder.tvPrePrice.setText("￥" + df.format(Double.parseDouble(item.pref_price)));

        holder.tvName.setText(item.name);
        holder.tvShowPrice.setText("￥" + df.format(Double.parseDouble(item.price)));
        // The discount is the stored price × 10 / original price, so 60 of 80 gives "7.5"; a null
        // or empty edit_pref_price makes parseDouble throw, and the field is left empty.
        try{
            double discount = Double.parseDouble(item.edit_pref_price) * 10/Double.parseDouble(item.price);
            holder.etDiscount.setText(df1.format(discount));
        }catch (Exception e){
            holder.etDiscount.setText("");
        }
        final ViewHolder finalHolder1 = holder;
        final ViewHolder finalHolder = holder;
        holder.etPrice.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int tag = (int) finalHolder1.etPrice.getTag();
                // A reused field collects watchers from every position it has shown, and this
                // check lets only the one for the current position act.
                if(tag == i) {
                    //输入的价格做一个记录 方便滚动不乱
                    item.edit_pref_price = s.toString();
                    if (listener!=null){
                        // The listener gets the raw text on every change, including empty text and
                        // a value about to be cut back for exceeding the original.
                        listener.afterPriceChange(i,s.toString());
                    }

                    final String price = item.price;
                    if (TextUtils.isEmpty(s.toString())) {
                        if (finalHolder.etPrice.isFocused()) {
                            finalHolder.etDiscount.setText("");
                        }
                    } else {
                        String goodsNowPrice = s.toString();
                        if (goodsNowPrice.startsWith(".")) {
                            ToastUtils.showShort(mContext, "输入错误");
                        } else if (Double.parseDouble(goodsNowPrice) <= Double.parseDouble(price)) {
                            if (finalHolder.etPrice.isFocused()) {
                                // item.discount keeps the unrounded value: 55 of 75 stores
                                // "7.333333333333333" while the field shows "7.3". The focus check
                                // stops the discount watcher, fired by this setText, from
                                // rewriting the price.
                                double discount = Double.parseDouble(goodsNowPrice) * 10 / Double.parseDouble(price);
                                finalHolder.etDiscount.setText(df1.format(discount));
                                item.discount =  discount+"";
                            }
                        } else {
                            ToastUtils.showShort(mContext, "价格不能高于原价");
                            // Removing the last character reruns the watcher, so "800" against an
                            // original of 80 falls back to "80", which is then stored and
                            // reported.
                            s.delete(s.toString().length() - 1, s.toString().length());
                        }
                    }
                }
            }
        });
        holder.etDiscount.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int tag = (int) finalHolder1.etDiscount.getTag();
                if(tag == i) {
                    if (listener!=null){
                        listener.afterDiscountChange(i,s.toString());
                    }
                    final String price = item.price;
                    if (TextUtils.isEmpty(s.toString())) {
                        if (finalHolder.etDiscount.isFocused()) {
                            finalHolder.etPrice.setText("");
                        }
                    } else {
                        String discount = s.toString();
                        if (discount.startsWith(".")) {
                            ToastUtils.showShort(mContext, "输入错误");
                        } else if (Double.parseDouble(discount) <= 10) {
                            if (finalHolder.etDiscount.isFocused()) {
                                String goodsNowPrice = df.format(Double.parseDouble(discount) * Double.parseDouble(price) / 10);
                                finalHolder.etPrice.setText(goodsNowPrice);
                            }
                        } else {
                            ToastUtils.showShort(mContext, "折扣不能大于10折");
                            // A discount over 10, such as "100", is cut back to "10" in the same
                            // way.
                            s.delete(s.toString().length() - 1, s.toString().length());
                        }
                    }
                }
            }
        });


        holder.etPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP records which row's field was touched, and ACTION_DOWN requests focus
                // so the watchers' focus checks follow the tapped field. Returning false keeps the
                // EditText's own touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    index1 = (int) v.getTag();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.requestFocus();
                }
                return false;
            }
        });
        // Putting the cursor at the end lets typing continue after the text restored during
        // binding.
        holder.etPrice.setSelection(holder.etPrice.getText().length());

        holder.etDiscount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    index2 = (int) v.getTag();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.requestFocus();
                }
                return false;
            }
        });
        holder.etDiscount.setSelection(holder.etDiscount.getText().length());
        return view;
    }

    private class ViewHolder {
        ImageView ivImg;
        TextView tvName, tvPrice, tvPrePrice, tvShowPrice;
        EditText etPrice;
        EditText etDiscount;
    }

    /**
     * Called on each text change with the bound position and the raw text, which may be empty or
     * not yet validated.
     */
    public interface OnEditGoodsPriceListener {
        void afterPriceChange(int index, String price) ;
        void afterDiscountChange(int index, String discount);
    }
}
