/*
 * Lists MsgGoodsVo goods with an image, a name, two prices and a checkbox. A tap anywhere on the
 * row is reported to a MsgGoodsListener through onGoodsCheckChange, with the row position. The
 * adapter never changes hasChecked itself, so the checkbox changes only after the data changes and
 * the row is bound again.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.Interface.MsgGoodsListener;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.MsgGoodsVo;

import java.util.List;

public class MsgGoodsAdapter extends CommonAdapter<MsgGoodsVo> implements
        View.OnClickListener {

    private MsgGoodsListener listener;

    public void setCbEnable(boolean enable) {
        this.enable = enable;
    }

    private boolean enable = true;


    public MsgGoodsAdapter(Context context, List<MsgGoodsVo> mDatas) {
        super(context, mDatas, R.layout.item_msg_goods);
    }

    public void setListener(MsgGoodsListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder helper, MsgGoodsVo item, int position) {
        helper.picassoLoadImg(R.id.goods_img, item.getImg());

        View view = helper.getView(R.id.item);
        CheckBox cb = helper.getView(R.id.cb_goods);
        cb.setChecked(item.isHasChecked());
        // The position is stored under view_child_tag on each bind, so a recycled row reports its
        // current position.
        view.setTag(R.integer.view_child_tag, position);

        view.setOnClickListener(this);

        TextView tv_pref_price = helper.getView(R.id.tv_pref_price);
        helper.setText(R.id.name, item.getName());
        TextView tv_price = helper.getView(R.id.tv_price);
        tv_price.setText("￥" + item.getPrice());
        tv_pref_price.setText("￥" + item.getPref_price());
        // setFlags replaces the paint's flag set with only strike-through, applied to tv_price.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    @Override
    public void onClick(View v) {
        // The listener is optional; with none set, taps are dropped.
        if (listener != null) {
            listener.onGoodsCheckChange((Integer) v.getTag(R.integer.view_child_tag));
        }
    }
}
