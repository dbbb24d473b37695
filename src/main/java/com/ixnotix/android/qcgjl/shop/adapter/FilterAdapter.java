/*
 * Shows a horizontal strip of filter previews, one per ColorFilterUtil.ColorFilter constant, each
 * made by running the stored bitmap through ColorFilterUtil.changeToGray with that filter. The
 * strip is empty until setBitmap supplies an image. selectPosition marks the highlighted entry and
 * starts at the first one. Tapping a different entry moves the highlight, redraws every row and
 * reports the chosen filter and its position to the optional listener.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.BitmapUtil;
import com.ixnotix.android.qcgjl.shop.util.ColorFilterUtil;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {


    private final Context context;
    /**
     * Taken once from the enum, so adapter position n always maps to the nth constant.
     */
    private final ColorFilterUtil.ColorFilter[] colorFilters;
    private Bitmap bitmap;
    private onItemClick onItemClickListener;
    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Starts at 0, so the first filter is highlighted before any tap.
     */
    private int selectPosition = 0;

    public FilterAdapter(Context context) {
        this.context = context;
        colorFilters = ColorFilterUtil.ColorFilter.values();
    }


    public void setOnItemClickListener(onItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter, null, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        if (bitmap != null) {
            // The filtered preview is recomputed on every bind, once for each row shown.
            holder.imageView.setImageBitmap(ColorFilterUtil.changeToGray(bitmap, colorFilters[position]));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already selected entry is ignored, so the listener is called
                    // only when the selection actually changes.
                    if (selectPosition !=position) {
                        selectPosition = position;
                        // A full redraw is needed so the previously selected row also rebinds and
                        // hides its frame.
                        notifyDataSetChanged();
                        if (onItemClickListener!=null) {
                            onItemClickListener.onItemClick(colorFilters[position],position);
                        }
                    }
                }
            });
        } else {
            holder.imageView.setImageBitmap(null);
        }
        // The tv label appears only on the first entry.
        if (position == 0) {
            holder.tv.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setVisibility(View.GONE);
        }
        // The kuang frame marks the selected entry; other rows hide it so reused views do not keep
        // a stale frame.
        if (position == selectPosition) {
            holder.kuang.setVisibility(View.VISIBLE);
        } else {
            holder.kuang.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // There are no rows until a bitmap is set; after that there is one row per enum constant.
        return bitmap == null ? 0 : colorFilters.length;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The stored bitmap is the result of BitmapUtil.compressImage, so getBitmap returns that
        // result rather than the argument passed in.
        this.bitmap = BitmapUtil.compressImage(bitmap,50);
        notifyDataSetChanged();
    }


    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        private final View tv;
        private final View kuang;

        public FilterViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            tv = itemView.findViewById(R.id.tv);
            kuang = itemView.findViewById(R.id.kuang);
        }
    }

    public interface onItemClick {
        void onItemClick(ColorFilterUtil.ColorFilter colorFilter,int position);
    }
}
