/*
 * Grid adapter for goods photos, where each string is a local file path loaded through Picasso.
 * Images are resized to a square of R.dimen.x68, centred inside, and decoded as RGB_565. In edit
 * mode an empty entry is the add-photo tile and has no remove button, while real paths show the
 * remove button. With editing off, every entry is loaded as a file and the remove button is
 * hidden. Remove and image taps go to the optional OnItemClickListener along with the row
 * position.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import java.io.File;
import java.util.List;

public class AddGoodsImageGVAdapter extends CommonAdapter<String> {
    /**
     * Defaults to true. A change only affects rows bound afterwards, so the list has to be rebound
     * for it to show.
     */
    private boolean canEdit = true;

    public AddGoodsImageGVAdapter(Context context, List<String> mDatas) {
        super(context, mDatas, R.layout.lay_add_goods_images_item);
    }

    public static interface OnItemClickListener {
        void onRemoveClick(int position);

        void onImageClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * The same listener receives both remove clicks and image clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onRemoveClickListener) {
        this.onItemClickListener = onRemoveClickListener;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void convert(ViewHolder helper, String item, final int position) {
        View remove = helper.getView(R.id.iv_remove);
        ImageView image = helper.getView(R.id.iv_goods_image);
        if (canEdit) {
            // TextUtils.isEmpty treats null and "" alike. Either one marks the add-photo slot
            // rather than a real image.
            if (TextUtils.isEmpty(item)) {
                Picasso.with(mContext).load(R.drawable.add_photo).into(image);
                remove.setVisibility(View.GONE);
            } else {
                remove.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(new File(item)).resize(
                        (int) mContext.getResources().getDimension(R.dimen.x68),
                        (int) mContext.getResources().getDimension(R.dimen.x68))
                        .centerInside().config(Bitmap.Config.RGB_565).into(image);
            }
        } else {
            // In read-only mode an empty path is not special-cased. It is passed to Picasso as a
            // File like any other entry, with no add-photo fallback.
            Picasso.with(mContext).load(new File(item)).resize(
                    (int) mContext.getResources().getDimension(R.dimen.x68),
                    (int) mContext.getResources().getDimension(R.dimen.x68))
                    .centerInside().config(Bitmap.Config.RGB_565).into(image);
            remove.setVisibility(View.GONE);
            remove.setOnClickListener(null);
            image.setOnClickListener(null);
        }
        // Both click listeners are set on every bind, so a recycled view reports the position of
        // its current item. Callbacks are skipped while no listener is registered.
        helper.getView(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRemoveClick(position);
                }
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onImageClick(position);
                }
            }
        });
    }
}
