/*
 * Hosts three WeekRankingFragment pages (Week, Month, All) in a ViewPager linked to a RadioGroup
 * through ViewPagerRadioGroupUtil, with an underline view that follows the swipe. initTitle
 * schedules a measurement 100 ms later that sizes the underline to the first tab and computes
 * perPage, the distance between tab positions. onPageScrolled then sets the underline's left
 * margin from perPage. Before the measurement runs, perPage is 0, so scrolling keeps the underline
 * at the group's left edge.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.RankType;
import com.ixnotix.android.qcgjl.shop.fragment.WeekRankingFragment;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;

import java.util.ArrayList;
import java.util.List;

public class WeekRankingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Width of the radio group in pixels, set by the delayed measurement.
     */
    private int total;
    /**
     * Pixels the underline moves per page, written by the delayed measurement and read on every
     * scroll callback.
     */
    float perPage;

    private View line;
    private RadioGroup rg;
    private ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_ranking);
        initTitle();
        initViewPager();

        ViewPagerRadioGroupUtil util = new ViewPagerRadioGroupUtil() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                RelativeLayout.LayoutParams lineLp = (RelativeLayout.LayoutParams) line.getLayoutParams();
                // The offset is relative to the group's left edge, e.g. with perPage 300, position
                // 1 and offset 0.5, the margin is rg.getLeft() + 450.
                lineLp.setMargins(rg.getLeft() + (int)(perPage * position + perPage * positionOffset), 0, 0, 0);
                line.setLayoutParams(lineLp);
            }
        };
        // Called after initTitle and initViewPager, so vp and rg are both bound here.
        util.setViewPagerRadioGroupListener(vp, rg);
    }

    public void initViewPager() {
        vp = (ViewPager) findViewById(R.id.week_ranking_vp);
        // With a limit of 3 and only three pages, all three fragments stay alive while swiping.
        vp.setOffscreenPageLimit(3);
        List<Fragment> fs = new ArrayList<Fragment>();
        fs.add(WeekRankingFragment.getInstance(RankType.Week));
        fs.add(WeekRankingFragment.getInstance(RankType.Month));
        fs.add(WeekRankingFragment.getInstance(RankType.All));
        vp.setAdapter(new SimpleViewpagerAdapter(getSupportFragmentManager(), fs));
    }

    private void initTitle() {
        findViewById(R.id.title_left).setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.week_ranking_rg);
        line = findViewById(R.id.line);
        // Measure the tabs once the layout has been drawn
        Handler handler = new Handler();
        // The 100 ms delay lets layout finish first, so getWidth returns measured sizes rather
        // than 0.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lineLp = (RelativeLayout.LayoutParams)line.getLayoutParams();
                        // The underline takes the first tab's width, assuming the tabs are equal
                        // in width.
                        lineLp.width = rg.getChildAt(0).getWidth();
                        lineLp.leftMargin = rg.getLeft();
                        line.setLayoutParams(lineLp);

                        total = rg.getWidth();
                        // Spreads the width left after one tab over the gaps between tabs, e.g. a
                        // 900 px group with 300 px tabs and 3 children gives (900 - 300) / 2 =
                        // 300; the division is done on ints before the result is stored as a
                        // float.
                        perPage = (total - lineLp.width) / (rg.getChildCount() - 1);
                    }
                });
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
