/*
 * Runs a six-tab detail screen where a row of radio buttons, a swipeable pager and a dropdown
 * filter list all show the same selected index. The list of radios, the pager pages and the filter
 * entries share one order, so index i means the same tab in all three. Checking a radio drives the
 * pager and the filter. Swiping a page checks the matching radio and moves the underline. Picking
 * a filter entry checks the radio, which then drives the rest.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ixnotix.android.qcgjl.shop.adapter.DataPopAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.DataType;
import com.ixnotix.android.qcgjl.shop.fragment.DataDetailFragment;
import com.ixnotix.android.qcgjl.shop.view.DataPopupWindow;
import com.ixnotix.android.qcgjl.shop.vo.FilterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * description :数据详情
 */
public class DataDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private View right;
    private RadioButton rg_songquan;
    private RadioButton rg_goods;
    private RadioButton rg_yanquan;
    private RadioButton rg_yaoqing;
    private RadioButton rg_fabu;
    private RadioButton rg_fabu_goods;
    private ViewPager vp;
    /**
     * Tab buttons in page order; this list order, not the layout ids, decides which page and
     * filter entry each button selects.
     */
    List<RadioButton> radios;
    /**
     * Layout params of the underline, changed in place and re-applied so its width and left margin
     * match the selected tab.
     */
    private RelativeLayout.LayoutParams params;
    private View line;
    private HorizontalScrollView hs;
    private View titleLay;
    private ListAdapter adapter;
    private ArrayList<FilterModel> filterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_detail);
        initTitle();
        // Button widths are zero until layout has run, so the underline is sized a moment later;
        // the runnable reads params and line, which are assigned below before it can fire.
        rg_songquan.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() { //初始化下划线长度
                        params.width = rg_songquan.getWidth();
                        params.leftMargin = rg_songquan.getLeft();
                        line.setLayoutParams(params);
                    }
                });
            }
        }, 100L);
        vp = (ViewPager) findViewById(R.id.data_detail_vp);
        hs = (HorizontalScrollView) findViewById(R.id.data_detail_hs);
        line = findViewById(R.id.line);
        params = (RelativeLayout.LayoutParams) line.getLayoutParams();
        radios = new ArrayList<>();
        radios.add(rg_songquan);
        radios.add(rg_goods);
        radios.add(rg_yanquan);
        radios.add(rg_fabu_goods);
        radios.add(rg_fabu);
        radios.add(rg_yaoqing);
        for (int i = 0; i < radios.size(); i++) {
            radios.get(i).setOnCheckedChangeListener(this);
        }
        vp.setOnPageChangeListener(this);
        List<Fragment> list = new ArrayList<>();
        // One fragment per DataType value, in declaration order; onPageSelected indexes radios by
        // page position, so there must be no more pages than the six buttons.
        for (int i = 0; i < DataType.values().length; i++) {
            list.add(DataDetailFragment.getInstance(DataType.values()[i]));
        }
        vp.setAdapter(new SimpleViewpagerAdapter(getSupportFragmentManager(), list));
        // With at most six pages, a limit of six keeps every page loaded, so switching tabs does
        // not rebuild a fragment.
        vp.setOffscreenPageLimit(6);

        //筛选的pop的adapter
        filterData = new ArrayList<>();
        // Entries follow the radios order, and the first starts checked to match page 0, where the
        // pager starts.
        filterData.add(new FilterModel("送品牌券", "0", true));
        filterData.add(new FilterModel("商品订单", "1"));
        filterData.add(new FilterModel("验券", "2"));
        filterData.add(new FilterModel("发布商品", "3"));
        filterData.add(new FilterModel("发布折扣", "4"));
        filterData.add(new FilterModel("邀请用户", "5"));
        adapter = new DataPopAdapter(this, filterData);

    }

    /**
     * Must run before onCreate posts to or collects the buttons, since it is what assigns them.
     */
    private void initTitle() {
        findViewById(R.id.title_left).setOnClickListener(this);
        titleLay = findViewById(R.id.title_lay);
        rg_songquan = (RadioButton) findViewById(R.id.data_detail_rb0);
        rg_yanquan = (RadioButton) findViewById(R.id.data_detail_rb1);
        rg_goods = (RadioButton) findViewById(R.id.data_detail_rb2);
        rg_yaoqing = (RadioButton) findViewById(R.id.data_detail_rb3);
        rg_fabu = (RadioButton) findViewById(R.id.data_detail_rb4);
        rg_fabu_goods = (RadioButton) findViewById(R.id.data_detail_rb5);
        right = findViewById(R.id.right);
        right.setOnClickListener(this);
    }

    /**
     * Marks only the entry at position as checked and clears the rest; a position outside the list
     * leaves every entry unchecked.
     */
    private void initFilterData(int position, List<FilterModel> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChecked(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.right:
                // Each click flips the toggle, and the dropdown is shown only when the flip leaves
                // it selected.
                right.setSelected(!right.isSelected());
                if (right.isSelected()) {
                    // Built once and reused; the dismiss override clears the toggle so the next
                    // click opens it again.
                    if (popupWindow == null) {
                        popupWindow = new DataPopupWindow(this) {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                                right.setSelected(false);
                            }
                        };
                        popupWindow.setAdapter(adapter).setOnItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                popupWindow.dismiss();
                                initFilterData(position, filterData);
                                // Checking the radio fires onCheckedChanged, which switches the
                                // page and scrolls the tab row.
                                radios.get(position).setChecked(true);
                            }
                        });
                    }
                    popupWindow.showAsDropDown(titleLay);
                }
                break;
        }
    }

    DataPopupWindow popupWindow;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // When the page change came from onCheckedChanged, this button is already checked, so
        // setChecked does not fire the listener again.
        radios.get(position).setChecked(true);
        params.width = radios.get(position).getWidth();
        params.leftMargin = radios.get(position).getLeft();
        line.setLayoutParams(params);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons re-enters this method with isChecked false, which is
        // ignored.
        if (isChecked) {
            for (int i = 0; i < radios.size(); i++) {
                if (radios.get(i).getId() == buttonView.getId()) {
                    vp.setCurrentItem(i);
                    initFilterData(i, filterData);
                    // Scrolls the row so the chosen tab sits where the third tab starts: with the
                    // third tab at left 200 and the fifth at 400, choosing the fifth scrolls to
                    // 200. The first two tabs give a negative target, which the scroll view clamps
                    // to 0.
                    int left = i > 1 ? radios.get(i).getLeft() : 0;
                    hs.smoothScrollTo(left - radios.get(2).getLeft(), 0);
                } else {
                    radios.get(i).setChecked(false);
                }
            }
        }
    }
}
