/*
 * Shows the local image files passed in the intent as swipeable, zoomable pages, with an optional
 * delete action. onCreate copies the non-empty entries of the "imgs" extra into prePicData. The
 * pager adapter holds that same list, so a removal in the delete dialog appears after
 * notifyDataSetChanged. Page changes and deletions both call setTvCount to keep the
 * "current/total" label in step. Each deletion is broadcast as "delete_pic" with the file path,
 * and the activity closes when no images remain.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.view.PopUi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片预览
 */
public class GoodsPrePicActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;

    /**
     * Non-empty image paths from the intent; PreviewAdapter reads this same list object, so
     * changes here change the pages.
     */
    private ArrayList<String> prePicData;
    private TextView tvCount;
    private PreviewAdapter adapter;
    private ArrayList<String> imgses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pre_pic);

        findViewById(R.id.iv_back).setOnClickListener(this);
        prePicData = new ArrayList<>();
        tvCount = (TextView) findViewById(R.id.tv_count);
        View ivDelete = findViewById(R.id.iv_delete);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_pre_pic);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTvCount(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The "imgs" extra must be present, because the loop below reads its size without a null
        // check.
        imgses = getIntent().getStringArrayListExtra("imgs");
        boolean canDelete = getIntent().getBooleanExtra("canDelete", true);
        if(!canDelete){
            ivDelete.setVisibility(View.GONE);
        }
        // Empty entries are dropped, so later entries move up a page: for ["a", "", "b"] the image
        // "b" becomes page index 1.
        for (int i = 0; i < imgses.size(); i++) {
            if (!TextUtils.isEmpty(imgses.get(i))) {
                prePicData.add(imgses.get(i));
            }
        }
        // Without a "position" extra this is -1, so the label starts as "0/n".
        int position = getIntent().getIntExtra("position",-1);
        setTvCount(position + 1);
        adapter = new PreviewAdapter(prePicData);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Clamps to the list size. Deleting the last of three images passes index 2 + 1 = 3, which is
     * clamped to 2, so the label shows "2/2".
     */
    private void setTvCount(int currentIndex) {
        if (currentIndex > prePicData.size()) {
            currentIndex = prePicData.size();
        }

        tvCount.setText(currentIndex + "/" + prePicData.size());
    }

    private void showDeleteDlg() {
        PopUi.showDeleteDlg(this, "", new PopUi.ICTwoBtnDialogCallback() {
            @Override
            public void onLeft() {
                int index = mViewPager.getCurrentItem();
                Intent intent = new Intent("delete_pic");
                // The path is read before the removal below; removing first would send the next
                // image's path, or go out of range on the last page.
                intent.putExtra("pic", prePicData.get(index));
                sendBroadcast(intent);
                prePicData.remove(index);
                // Deleting the only remaining image closes the preview instead of leaving an empty
                // pager.
                if(prePicData.size() == 0){
                    finish();
                }else{
                    adapter.notifyDataSetChanged();
                    setTvCount(index + 1);
                }
            }
            @Override
            public void onRight() {
            }
        }, "删除图片", "取消", "要删除这张图片吗?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                showDeleteDlg();
                break;
        }
    }

    class PreviewAdapter extends PagerAdapter {
        private final List<String> data;

        private PreviewAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged, so a deleted image's page is not kept from its cache.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the PhotoView itself, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            // Each entry is loaded as a file path, not as a URL.
            Picasso.with(GoodsPrePicActivity.this).load(new File(data.get(position))).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }
    }
}
