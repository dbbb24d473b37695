/*
 * Shows a swipeable preview of the photos passed in the "data" extra, one ImageView per photo,
 * with a checkbox whose state is kept per page. Every photo starts checked. Toggling the checkbox
 * updates checkedMap for the current page and disables the right title button once no photo is
 * checked. Both the right button and going back return the photos the user unchecked under
 * "result", with RESULT_OK from the button and RESULT_CANCELED from back.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.ViewPagerAdapter;
import com.ixnotix.android.qcgjl.shop.util.L;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看照片的地方
 */
public class PrePicActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private ViewPager vp;
    private CheckBox cbCheck;
    /**
     * Maps page index to checked state; keys run from 0 to data.size()-1 in step with data, so the
     * index lookups in the other methods line up with the photo list.
     */
    Map<Integer, Boolean> checkedMap;
    private TextView tv_count;
    private View titleRight;
    List<PhotoInfo> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_pic);

        initView();

        // Without this extra, no pages, listeners or counter are set up and checkedMap stays
        // empty.
        data = (List<PhotoInfo>) getIntent().getSerializableExtra("data");
        checkedMap = new HashMap<Integer, Boolean>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                checkedMap.put(i, true);
            }
            L.e(data.size() + "");
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < data.size(); i++) {
                ImageView img = new ImageView(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.x320), (int) getResources().getDimension(R.dimen.y400));
                img.setLayoutParams(lp);
                img.setBackgroundColor(0);
                // Each page is decoded as RGB_565 and bypasses Picasso's memory cache for both
                // reading and storing, so it loads straight from its file path.
                Picasso.with(this).load(new File(data.get(i).getPhotoPath())).config(Bitmap.Config.RGB_565).fit().centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(img);
                views.add(img);
            }
            vp.setAdapter(new ViewPagerAdapter(views));
            vp.setOnPageChangeListener(this);
            cbCheck.setOnCheckedChangeListener(this);
            // The counter starts at the first page because onPageSelected only fires after a
            // swipe.
            tv_count.setText(1 + "/" + data.size());
        }
    }

    private void initView() {
        vp = (ViewPager) findViewById(R.id.vp_pre_pic);
        cbCheck = (CheckBox) findViewById(R.id.cb_select);
        tv_count = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        titleRight = findViewById(R.id.titlebar_btn_right);
        titleRight.setOnClickListener(this);
    }

    /**
     * Looks keys up by index from 0, which relies on them being contiguous; an empty map reports
     * true.
     */
    private boolean isAllUnChecked() {
        for (int i = 0; i < checkedMap.size(); i++) {
            if (checkedMap.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tv_count.setText((position + 1) + "/" + data.size());
        // Restores this page's stored state; if it differs from the box, onCheckedChanged fires
        // and writes the same value back for this page.
        cbCheck.setChecked(checkedMap.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = vp.getCurrentItem();
        checkedMap.put(position, isChecked);
        // Example: with three photos, unchecking all three disables the right button, and
        // rechecking any one enables it again.
        titleRight.setEnabled(!isAllUnChecked());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_btn_left:
                back();
                break;
            case R.id.titlebar_btn_right:
                Intent intent = new Intent();
                List<PhotoInfo> result = new ArrayList<PhotoInfo>();
                // Collects the unchecked photos; with three photos and only the second unchecked,
                // result holds data.get(1).
                for (Integer integer : checkedMap.keySet()) {
                    if (checkedMap.get(integer) == false) {
                        result.add(data.get(integer));
                    }
                }
                intent.putExtra("result", (Serializable) result);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void back() {
        Intent intent = new Intent();
        List<PhotoInfo> result = new ArrayList<PhotoInfo>();
        for (Integer integer : checkedMap.keySet()) {
            if (checkedMap.get(integer) == false) {
                result.add(data.get(integer));
            }
        }
        intent.putExtra("result", (Serializable) result);
        // Same list as the right button builds, but marked as cancelled.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() sets the result and finishes, and the key event is still passed on to the
            // superclass.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }
}
