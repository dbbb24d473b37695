package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.GoodsVo;

import java.util.List;

/**
 * 订单里有多件商品时横向排列的商品图；点任一张都回调itemClick，由外层打开整个订单。
 */
public class HorizontalGoodsAdapter extends RecyclerView.Adapter<HorizontalGoodsAdapter.ViewHolder> {
    private final Context mContext;
    private final List<GoodsVo> data;
    private OnItemClick onItemClick;

    /**
     * Holds the image view, found once at creation, so binding does not call findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
        }
    }

    /**
     * The list is kept by reference; callers must notify the adapter after changing it.
     */
    public HorizontalGoodsAdapter(Context context, List<GoodsVo> mDatas) {
        mContext = context;
        data = mDatas;
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_horizontal_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picasso loads asynchronously and cancels an earlier request on the same ImageView, so a
        // recycled holder does not end up showing the previous image.
        Picasso.with(mContext).load(data.get(position).getLogo_img()).into(holder.img);
        // The click carries no position because any image opens the same order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps do nothing until setOnItemClickListener is
                // called.
                if (onItemClick != null) {
                    onItemClick.itemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClick {
        void itemClick();
    }
}
