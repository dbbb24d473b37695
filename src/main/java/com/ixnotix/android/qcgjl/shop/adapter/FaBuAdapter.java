/*
 * Binds DiscountItemVo rows into the item_online_fabu layout, filling each row with the item's
 * name and date. The FaBuType given to the constructor is fixed for the adapter's lifetime and
 * decides the rest. A FAIL list shows a pink rejection badge on every row. A PASSED list shows the
 * publisher line.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.constant.FaBuType;
import com.ixnotix.android.qcgjl.shop.fragment.DiscountItemVo;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import java.util.List;

public class FaBuAdapter extends CommonAdapter<DiscountItemVo> {

    /**
     * Shared by every row, so all rows in one list get the same badge and publisher visibility.
     */
    private FaBuType type;

    public FaBuAdapter(Context context, List<DiscountItemVo> mDatas, FaBuType type) {
        super(context, mDatas, R.layout.item_online_fabu);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder helper, DiscountItemVo item, int position) {
        //商品名称
        TextView title = helper.getView(R.id.tv_fabu_name);

        //有效期
        TextView time = helper.getView(R.id.tv_fabu_validity);
        //发布人
        TextView user = helper.getView(R.id.tv_fabu_user);

        TextView status = helper.getView(R.id.status);
        // Both branches set visibility, so the badge state never depends on the layout default or
        // on what a reused row last showed.
        if (type == FaBuType.FAIL) {
            status.setText("被驳回");
            status.setTextColor(mContext.getResources().getColor(R.color.pink));
            status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_juxing_pink_stroke));
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
        title.setText(item.getName());
        time.setText(item.getDate());
        // Only PASSED lists show who published the item, with the label prefixed to the operator;
        // every other type hides the line.
        if (type == FaBuType.PASSED) {
            user.setVisibility(View.VISIBLE);
            user.setText("发布人:" + item.getOperator());
        } else {
            user.setVisibility(View.GONE);
        }
    }
}
