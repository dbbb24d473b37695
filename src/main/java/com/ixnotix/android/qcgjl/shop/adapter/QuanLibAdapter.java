/*
 * Binds coupon rows with a checkbox, name, date and price, showing free text when the price is
 * zero. The item's isGoodsCheck field sets the initial checked state, and each check change is
 * reported with the row position, read from the checkbox tag, to the OnQuanSelectListener the host
 * set.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DataCouponVo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠券列表
 */
public class QuanLibAdapter extends CommonAdapter<DataCouponVo> {
    private final DecimalFormat df = new DecimalFormat("######0.00");
    private OnQuanSelectListener listener;

    public void setOnQuanSelectListener(OnQuanSelectListener listener) {
        this.listener = listener;
    }

    public QuanLibAdapter(Context context, List<DataCouponVo> mDatas) {
        super(context, mDatas, R.layout.lay_quan_list_item);
    }

    @Override
    public void convert(ViewHolder helper, DataCouponVo item, int position) {
        CheckBox checkBox = helper.getView(R.id.cb_select);
        // The position travels in the tag so the listener reads it from the view that fired, not
        // from a captured variable.
        checkBox.setTag(position);
        checkBox.setChecked(item.isGoodsCheck);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only reports the change; item.isGoodsCheck is not written here, so the host must
                // update the item or a rebind shows the old state.
                listener.quanSelect((int) buttonView.getTag(),isChecked);
            }
        });
        helper.setText(R.id.tv_quan_name, item.getName());
        helper.setText(R.id.tv_quan_time, item.getDate());

        // E.g. a price of 0 shows 免费, a price of 5 shows ￥5.00.
        if (item.getPref_price() == 0) {
            helper.setText(R.id.tv_quan_price, "免费");
        } else {
            helper.setText(R.id.tv_quan_price, "￥" + df.format(item.getPref_price()));
        }
    }

    /**
     * Host callback with the row position and its new checked state.
     */
    public interface OnQuanSelectListener {
        void quanSelect(int position, boolean isCheck);
    }

}
