/*
 * RecyclerView version of the goods-photo grid. It shows every path in data, then one extra
 * add-photo cell, so the item count is always one more than the list size. A path cell loads the
 * file at the R.dimen.x68 square size and shows its remove button. The trailing cell shows the
 * add_photo drawable with the remove button hidden. Remove and image taps are sent, with the
 * adapter position, to the listener set by the caller.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;

import java.io.File;
import java.util.List;

public class AddGoodsImgRVAdapter extends RecyclerView.Adapter<AddGoodsImgRVAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, not copied. The caller's additions and removals show once the adapter is
     * notified.
     */
    private final List<String> data;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        View remove;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            remove = itemView.findViewById(R.id.iv_remove);
        }
    }

    public AddGoodsImgRVAdapter(Context context, List<String> mDatas) {
        mContext = context;
        data = mDatas;
    }

    public interface OnItemClickListener {
        void onRemoveClick(int position);

        void onImageClick(int position);
    }

    /**
     * Uses the grid adapter's listener type, so one implementation serves both adapters.
     */
    private AddGoodsImageGVAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AddGoodsImageGVAdapter.OnItemClickListener onRemoveClickListener) {
        this.onItemClickListener = onRemoveClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout attributes of the item layout are not applied by the
        // inflater.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lay_add_goods_images_item, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions from data.size() upward are the trailing add cell. For example, with 3 paths,
        // position 3 shows the add-photo tile and never reads data.
        if (position >= data.size()) {
            // 添加
            Picasso.with(mContext).load(R.drawable.add_photo).fit().into(holder.img);
            holder.remove.setVisibility(View.GONE);
        } else {
            String item = data.get(position);
            holder.remove.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(new File(item)).resize(
                    (int) mContext.getResources().getDimension(R.dimen.x68),
                    (int) mContext.getResources().getDimension(R.dimen.x68))
                    .centerInside().config(Bitmap.Config.RGB_565).into(holder.img);
        }
        // The add cell also gets both listeners. onImageClick at position data.size() therefore
        // means the add tile was tapped; its hidden remove button cannot be pressed.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRemoveClick(position);
                }
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onImageClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one for the add cell, so an empty list still shows a single add tile.
        return data.size() + 1;
    }
}
