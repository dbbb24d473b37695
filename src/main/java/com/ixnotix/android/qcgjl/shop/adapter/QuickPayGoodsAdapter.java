/*
 * Binds quick-pay goods rows: image or default, name or fixed placeholder, bar code, an editable
 * price, and a count with minus and plus buttons. The adapter itself is the click listener for
 * both buttons, and a per-row text watcher covers the price, so every tap and edit is forwarded as
 * a position to the onItemAction the host set. It does not change counts or prices itself, so the
 * host must update the list and refresh. The price watcher is kept in the EditText's tag under
 * R.id.tv_price so the next bind can find and remove it.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.AfterTextChangeWatcher;
import com.ixnotix.android.qcgjl.shop.vo.QuickPayGoodsVo;

import java.util.List;

public class QuickPayGoodsAdapter extends CommonAdapter<QuickPayGoodsVo> implements View.OnClickListener {
    /**
     * Null until setOnItemAction; every forwarder checks for null, so events before that are
     * dropped.
     */
    private QuickPayGoodsAdapter.onItemAction onItemAction;

    public QuickPayGoodsAdapter(Context context, List<QuickPayGoodsVo> mDatas) {
        super(context, mDatas, R.layout.item_quick_pay_goods);
    }

    public void setOnItemAction(onItemAction onItemAction) {
        this.onItemAction = onItemAction;
    }

    @Override
    public void convert(com.ixnotix.android.qcgjl.shop.util.ViewHolder helper, QuickPayGoodsVo item, final int position) {
        // An empty or null logo uses the bundled default drawable instead of a network load.
        if (TextUtils.isEmpty(item.logo_img)){
            Picasso.with(mContext).load(R.drawable.quick_default).into((ImageView)helper.getView(R.id.img));
        }else {
            helper.setImageUrl(R.id.img,item.logo_img);
        }

        // An empty or null name shows a fixed placeholder label.
        if (TextUtils.isEmpty(item.name)){
            helper.setText(R.id.tv_name,"未入库商品");
        }else {
            helper.setText(R.id.tv_name, item.name);
        }

        helper.setText(R.id.tv_bar_code, "条形码:" + item.bar_code);
        //商品价格
        EditText tvPrice= helper.getView(R.id.tv_price);
        // The tag slot under R.id.tv_price holds only the watcher this adapter added, so other
        // listeners on the field stay attached.
        Object oldWatcher = tvPrice.getTag(R.id.tv_price);
        if (oldWatcher instanceof TextWatcher) {
            tvPrice.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Set while no watcher of this adapter is attached, so binding itself never calls
        // onPriceChange.
        helper.setText(R.id.tv_price, item.pref_price);

        // The previous bind's watcher is removed before the text is set, so a recycled
        // EditText reports price edits only for its current position.
        AfterTextChangeWatcher priceWatcher = new AfterTextChangeWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
              if (onItemAction!=null){
                  // Reports the whole new text, which may be empty or not a number; position is
                  // this bind's final parameter.
                  onItemAction.onPriceChange(position,s.toString());
              }
            }
        };
        tvPrice.addTextChangedListener(priceWatcher);
        tvPrice.setTag(R.id.tv_price, priceWatcher);

        // Appending "" turns the count into text.
        helper.setText(R.id.tv_show_count, item.count + "");

        View reduce = helper.getView(R.id.tv_reduce);
        View add = helper.getView(R.id.tv_add);
        // Both buttons carry the bound position in their tags so the one shared onClick can tell
        // rows apart.
        reduce.setTag(position);
        add.setTag(position);

        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // E.g. tapping plus in the row bound at position 2 calls onAdd(2); views with other ids
        // are ignored.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_reduce:
                if (onItemAction != null) {
                    onItemAction.onReduce(position);
                }
                break;
            case R.id.tv_add:
                if (onItemAction != null) {
                    onItemAction.onAdd(position);
                }
                break;
        }
    }

    /**
     * Host callbacks for minus, plus and an edited price, each keyed by row position.
     */
    public interface onItemAction {
        void onReduce(int i);

        void onAdd(int i);

        void onPriceChange(int position,String price);
    }
}
