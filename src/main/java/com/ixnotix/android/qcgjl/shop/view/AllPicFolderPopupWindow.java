/*
 * Shows a list of photo folders in a popup and reports which folder the user taps. The constructor
 * inflates the layout, binds FolderAdapter to the same list it keeps in data, and routes the
 * list's item clicks back to this window. onItemClick passes data.get(position) to the registered
 * listener, marks that row in the adapter, then dismisses. showUp places the popup above an anchor
 * view, and a tap on the tag view closes it.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.finalteam.galleryfinal.model.PhotoFolderInfo;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.CommonAdapter;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import java.io.File;
import java.util.List;

public class AllPicFolderPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Callback for folder selection; it receives the PhotoFolderInfo at the tapped position before
     * the check mark moves and before the popup closes.
     */
    public interface onItemClickListener {
        void onItemClick(PhotoFolderInfo item);
    }

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(AllPicFolderPopupWindow.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private final List<PhotoFolderInfo> data;
    private final ListView mList;
    private FolderAdapter adapter;
    private Context context;

    public AllPicFolderPopupWindow(Context context, List<PhotoFolderInfo> data) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_pic_folder, null);
        this.setContentView(view);
        this.context = context;
        this.data = data;
        // The adapter and data hold one list, so positions coming from the ListView index data
        // directly in onItemClick.
        adapter = new FolderAdapter(context, data);
        mList = (ListView) view.findViewById(R.id.list);
        view.findViewById(R.id.tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mList.setOnItemClickListener(this);
        mList.setAdapter(adapter);
        mList.setDividerHeight(0);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Semi-transparent black backdrop; together with setFocusable(true), a non-null background
        // lets outside taps and the back key dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    public void showUp(View v) {
        // Measures with UNSPECIFIED specs so the content reports its natural size before it is
        // ever laid out on screen; showUp needs that size to center and lift the popup.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = getContentView().getMeasuredWidth();// 获取自定义宽度
        int popupHeight = getContentView().getMeasuredHeight();// 获取自定义高度
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Centers the popup over the anchor and puts its bottom edge at the anchor's top. For an
        // anchor at (100, 800) of width 200 and a 400x300 popup, x = 100 + 100 - 200 = 0 and y =
        // 800 - 300 = 500.
        showAtLocation(v, 0,
                location[0] + v.getWidth() / 2 - popupWidth / 2,
                location[1] - popupHeight);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(data.get(position));
        }
        // Only stores the new position; the check mark moves on screen once rows are bound again.
        adapter.setCheckedPosition(position);
        this.dismiss();
    }

    private class FolderAdapter extends CommonAdapter<PhotoFolderInfo> {

        /**
         * Starts at 0, so the first folder is marked until a selection is made.
         */
        private int checkedPosition = 0;

        public void setCheckedPosition(int checkedPosition) {
            this.checkedPosition = checkedPosition;
        }

        public FolderAdapter(Context context, List<PhotoFolderInfo> mDatas) {
            super(context, mDatas, R.layout.item_folder);
        }

        @Override
        public void convert(ViewHolder helper, PhotoFolderInfo item, int position) {
            helper.setVisible(R.id.iv_folder_check, position == checkedPosition);
            helper.setText(R.id.tv_folder_name, item.getFolderName());
            // A folder with a null photo list shows a count of 0.
            int size = 0;
            if (null != item.getPhotoList()) {
                size = item.getPhotoList().size();
            }
            helper.setText(R.id.tv_folder_count, size + "张");
            // Loads the cover straight from its file path, sized to the row's ImageView, in
            // RGB_565, and skips Picasso's memory cache for both reading and writing. Any
            // exception here, such as from a null cover photo, is printed, and the row keeps its
            // name and count.
            try {
                Picasso.with(mContext)
                        .load(new File(item.getCoverPhoto().getPhotoPath()))
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into((ImageView) helper.getView(R.id.iv_folder_border));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
