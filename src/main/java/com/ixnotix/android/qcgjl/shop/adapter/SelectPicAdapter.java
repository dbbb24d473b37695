/*
 * Binds a photo-picker grid: position 0 is a fixed camera tile, and later positions load the photo
 * path through a PicassoImageLoader at one third of the screen width. Each photo tile's check mark
 * takes the gallery theme's selected or normal colour, depending on whether setSelectList's list
 * contains it. The host rebinds for the marks to change. The context must be an Activity, since
 * both the constructor and convert cast it.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.PicassoImageLoader;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import java.util.List;

public class SelectPicAdapter extends CommonAdapter<PhotoInfo> {
    private final PicassoImageLoader imageLoader;
    /**
     * Screen width in pixels, read once; one third is the decode size, e.g. 1080 gives 360 by 360.
     */
    private final int mScreenWidth;
    /**
     * Null until set, which counts as nothing selected.
     */
    private List<PhotoInfo> selectList;


    public SelectPicAdapter(Context context, List<PhotoInfo> mDatas) {
        super(context, mDatas, R.layout.item_select_pic);
        imageLoader=new PicassoImageLoader();
        DisplayMetrics dm = cn.finalteam.toolsfinal.DeviceUtils.getScreenPix((Activity)context);
        mScreenWidth = dm.widthPixels;
    }
    public void setSelectList(List<PhotoInfo> selectList){
        this.selectList=selectList;
    }

    @Override
    public void convert(ViewHolder helper, PhotoInfo item, int position) {
        GFImageView img= helper.getView(R.id.img);
        // Whatever PhotoInfo sits at index 0 is not displayed; it only reserves the camera slot.
        if (position == 0) {
            Picasso.with(mContext).load(R.drawable.select_pic_camera).into(img);
            helper.getView(R.id.iv_check).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.ic_gf_default_photo);
            imageLoader.displayImage((Activity)mContext, item.getPhotoPath(), img, defaultDrawable, mScreenWidth/3, mScreenWidth/3);

            // contains relies on PhotoInfo's equals to match entries.
            if (selectList!=null&&selectList.contains(item)){
                helper.getView(R.id.iv_check).setBackgroundColor(GalleryFinal.getGalleryTheme().getCheckSelectedColor());

            }else {
                helper.getView(R.id.iv_check).setBackgroundColor(GalleryFinal.getGalleryTheme().getCheckNornalColor());
            }
        }
    }
}
