/*
 * Binds each WalletVo record into an item_account row. There are seven amount sections. Each
 * section is shown only when its amount is non-null, and its text comes from
 * StringUtil.formatPrice. The row date is also set. Tapping the withdrawal section opens
 * GetCashResultActivity, passing the record's date and its formatted withdrawal amount as the
 * "date" and "money" extras.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnotix.android.qcgjl.shop.ui.GetCashResultActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;

import java.util.List;

public class AccountListViewAdapter extends CommonAdapter<WalletVo> {

    public AccountListViewAdapter(Context context, List<WalletVo> mDatas) {
        super(context, mDatas, R.layout.item_account);
    }

    @Override
    public void convert(ViewHolder helper, final WalletVo item, int position) {

        View lay1 = helper.getView(R.id.item_wallet_check_lay);
        View lay2 = helper.getView(R.id.item_wallet_invite_lay);
        View lay3 = helper.getView(R.id.item_wallet_withdraw_lay);
        View lay4 = helper.getView(R.id.item_wallet_pulish_lay);
        View lay5 = helper.getView(R.id.item_wallet_give_lay);
        View lay6 = helper.getView(R.id.item_wallet_goods_lay);
        View lay7 = helper.getView(R.id.item_wallet_fabu_goods_lay);

        // Each section maps to one amount getter. A null amount hides the section, but an amount
        // of 0.0 still shows it, because only null is tested.
        setVisiable(lay1, item.getCheck_coupon());
        setVisiable(lay5, item.getGive_coupon());
        setVisiable(lay2, item.getInvitation());
        setVisiable(lay4, item.getDiscount());
        setVisiable(lay3, item.getWithdrawals());
        setVisiable(lay6, item.getGoods());
        setVisiable(lay7, item.getThird_goods());

        // The listener is replaced on every bind. A recycled row therefore always opens the
        // withdrawal of the item it currently shows, not a stale one.
        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GetCashResultActivity.class);
                intent.putExtra("date", item.getDate());
                intent.putExtra("money", StringUtil.formatPrice(item.getWithdrawals()));
                mContext.startActivity(intent);
            }
        });

        helper.setText(R.id.item_walet_check_money, "+" + StringUtil.formatPrice(item.getCheck_coupon()));
        helper.setText(R.id.item_walet_give_money, "+" + StringUtil.formatPrice(item.getGive_coupon()));
        helper.setText(R.id.item_walet_invite_money, "+" + StringUtil.formatPrice(item.getInvitation()));
        helper.setText(R.id.item_walet_pulish_money, "+" + StringUtil.formatPrice(item.getDiscount()));
        // Withdrawals get no "+" prefix, unlike the other six amounts in this row.
        helper.setText(R.id.item_walet_withdraw_money, StringUtil.formatPrice(item.getWithdrawals()));
        helper.setText(R.id.item_walet_goods_money, "+" + StringUtil.formatPrice(item.getGoods()));
        helper.setText(R.id.item_walet_fabu_goods_money, "+" + StringUtil.formatPrice(item.getThird_goods()));

        helper.setText(R.id.item_account_date, item.getDate());

    }

    /**
     * Visible exactly when data is non-null. Zero or negative values still count as present.
     */
    private void setVisiable(View v, Double data) {
        ViewUtil.setVisible(v, data != null);
    }
}
