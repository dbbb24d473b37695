/*
 * Product detail screen. It fetches GOODS_DETAIL for the "no" extra and fills in the name,
 * preferential price, struck-through original price, third-party number and bar code. It also
 * builds an image pager from the advertising URLs. With more than one image, the adapter reports
 * Integer.MAX_VALUE pages and maps each page to an image by modulo for continuous swiping. A row
 * of dot views tracks the current image: the page listener disables the dot at
 * previousSelectPosition and enables the new one.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.DensityUtils;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.vo.GoodsDetailVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity {

    private ViewPager mViewPager;
    private LinearLayout llPoint;
    /**
     * Index of the dot that is currently enabled; it starts at 0 to match the first dot, which
     * setData enables.
     */
    private int previousSelectPosition = 0;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvYuanjia;
    private TextView tvGoodsNo;
    private TextView tvBarCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        mViewPager = (ViewPager) findViewById(R.id.vp_goods_detail);
        llPoint = (LinearLayout) findViewById(R.id.ll_points);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvYuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        tvGoodsNo = (TextView) findViewById(R.id.tv_goods_no);
        tvBarCode = (TextView) findViewById(R.id.tv_bar_code);
        String no = getIntent().getStringExtra("no");
        getDetail(no);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlebar_textview)).setText("商品详情");
    }


    private void getDetail(String no) {
        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                L.e(response);
                JSONObject obj = JSONObject.parseObject(response);
                // The product object is read from the "data" field of the reply.
                GoodsDetailVo goodsDetail = obj.getObject("data", GoodsDetailVo.class);
                GoodsDetailActivity.this.setData(goodsDetail);
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("no", no);
        HttpRequest.send(this, UrlUtil.GOODS_DETAIL, result, map, true);
    }

    private void setData(GoodsDetailVo data) {
        tvBarCode.setText(data.bar_code);
        tvGoodsNo.setText(data.third_no);
        tvName.setText(data.name);
        // Both prices are shown as returned, with a "￥" prefix.
        tvPrice.setText("￥" + data.pref_price);
        tvYuanjia.setText("￥" + data.price);
        tvYuanjia.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        List<String> list = new ArrayList<>();
        // The copy is only as safe as the data: addAll needs advertisings to be a non-null list.
        list.addAll(data.advertisings);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.point_background);
                // Each dot is 6dp square with an 8dp left margin; only the dot at index 0 starts
                // enabled.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 6), DensityUtils.dp2px(this, 6));
                lp.leftMargin = DensityUtils.dp2px(this, 8);
                view.setLayoutParams(lp);
                view.setEnabled(i == 0);
                llPoint.addView(view);
            }

        }


        // With one image (or none), the dots are hidden and no page listener is set; the adapter
        // then reports the real count.
        if (list.size() > 1) {
            llPoint.setVisibility(View.VISIBLE);
            if (list != null && list.size() > 1) {
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    public void onPageSelected(int position) {
                        llPoint.getChildAt(previousSelectPosition).setEnabled(false);
                        // The page index is reduced to an image index, for example 3 images and
                        // page 4 give dot 1; the old dot is disabled first.
                        llPoint.getChildAt(position % list.size()).setEnabled(true);
                        previousSelectPosition = position % list.size();
                    }

                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
            }
        } else {
            llPoint.setVisibility(View.GONE);
        }

        DetailPagerAdapter adapter = new DetailPagerAdapter(list);
        mViewPager.setAdapter(adapter);

    }

    class DetailPagerAdapter extends PagerAdapter {

        private final List<String> data;

        private DetailPagerAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // The pager starts at page 0 and the current page is never moved, so wrapping happens
            // only when swiping forward.
            return data.size() > 1 ? Integer.MAX_VALUE : data.size();
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
            // change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The image is picked by modulo, for example page 7 of 3 images loads URL index 1;
            // PhotoView allows zooming it.
            Picasso.with(GoodsDetailActivity.this).load(data.get(position % data.size())).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are added as PhotoViews in instantiateItem, so the object passed back here is
            // that view.
            container.removeView((View) object);
        }
    }
}
