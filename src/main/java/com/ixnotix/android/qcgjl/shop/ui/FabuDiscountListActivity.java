/*
 * Hosts a three-tab list of published discount entries: passed, unreviewed and failed. Each tab is
 * a FaBuFragment in a ViewPager tied to a RadioGroup. An indicator line under the tabs is sized
 * after a short delay so the layout can be measured, and it then slides with the pager scroll. The
 * starting tab comes from the "position" extra on first focus or from a later new intent. A
 * "refresh_zhekou_info" broadcast jumps to the unreviewed tab. With the "backMain" extra set,
 * closing the screen opens MainActivity.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.FaBuType;
import com.ixnotix.android.qcgjl.shop.fragment.FaBuFragment;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;

import java.util.ArrayList;
import java.util.List;

public class FabuDiscountListActivity extends BaseActivity
    implements View.OnClickListener
{
    private RadioGroup rg;
    private ViewPager vp;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private Button title_left;
    private List<RadioButton> radios;
    private int total;
    private View line;
    /**
     * This is the horizontal distance the indicator moves per page, computed in the delayed task
     * in initView; it stays 0 until that task runs.
     */
    private int perPage;
    /**
     * Makes sure the "position" extra is applied only on the first window focus, not every time
     * focus returns.
     */
    private boolean first;
    private boolean backMain = false;
    private BroadcastReceiver receiver;
    private IntentFilter filter;

    public FabuDiscountListActivity()
    {
        this.first = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fabu_activity);
        initView();

        this.radios = new ArrayList<>();
        this.radios.add(this.rb0);
        this.radios.add(this.rb1);
        this.radios.add(this.rb2);
        ViewPagerRadioGroupUtil util = new ViewPagerRadioGroupUtil()
        {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                super.onPageScrolled(arg0, arg1, arg2);
                // slide the indicator line along with the page scroll
                RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams)FabuDiscountListActivity.this.line.getLayoutParams();

                // The left margin equals group left + perPage * (page + offset); for example,
                // perPage 300 halfway from page 0 to page 1 gives left + 150.
                pp.setMargins(FabuDiscountListActivity.this.rg.getLeft() + (int)(FabuDiscountListActivity.this.perPage * arg0 + FabuDiscountListActivity.this.perPage * arg1), 0, 0, 0);
                FabuDiscountListActivity.this.line.setLayoutParams(pp);
            }
        };
        util.setViewPagerRadioGroupListener(this.vp, this.rg);
        List<Fragment> fs = new ArrayList<>();
        // Fragment order fixes the tab indexes: 0 passed, 1 unreviewed, 2 failed. The receiver and
        // the "position" extra rely on these indexes.
        fs.add(FaBuFragment.getInstance(FaBuType.PASSED));
        fs.add(FaBuFragment.getInstance(FaBuType.UN_REVIEWED));
        fs.add(FaBuFragment.getInstance(FaBuType.FAIL));
        this.vp.setAdapter(new SimpleViewpagerAdapter(getSupportFragmentManager(), fs));
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // rebuild them.
        this.vp.setOffscreenPageLimit(3);

        initReceiver();
        this.backMain = getIntent().getBooleanExtra("backMain", false);
        // It is registered here and unregistered in onDestroy, so broadcasts are handled only
        // while the activity exists.
        registerReceiver(this.receiver, this.filter);
    }

    @Override
    public void finish()
    {
        super.finish();
        // When backMain is set, MainActivity is started after this screen finishes, so leaving
        // here lands on the main screen.
        if (this.backMain){
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ((hasFocus) && (this.first)) {
            this.first = false;
            int position = getIntent().getIntExtra("position", 0);
            // The tab is selected once the window has focus rather than in onCreate; a missing
            // extra selects tab 0.
            this.vp.setCurrentItem(position);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        int position = intent.getIntExtra("position", 0);
        // A new intent reselects the tab from its own "position" extra, defaulting to 0.
        this.vp.setCurrentItem(position);
    }

    private void initReceiver() {
        this.filter = new IntentFilter();
        this.filter.addAction("refresh_zhekou_info");
        this.receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Index 1 is the unreviewed tab.
                FabuDiscountListActivity.this.vp.setCurrentItem(1);
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.receiver);
    }

    private void initView() {
        this.rg = ((RadioGroup)findViewById(R.id.data_detail_rg));
        this.vp = ((ViewPager)findViewById(R.id.quan_fabu_vp));
        this.rb0 = ((RadioButton)findViewById(R.id.online_fabu_rb0));
        this.rb1 = ((RadioButton)findViewById(R.id.not_online_fabu_rb1));
        this.rb2 = ((RadioButton)findViewById(R.id.not_online_fabu_rb2));
        this.title_left = ((Button)findViewById(R.id.title_left));
        this.line = findViewById(R.id.line);
        this.title_left.setOnClickListener(this);
        findViewById(R.id.tv_fabu).setOnClickListener(this);
        // measure the tabs once they are laid out
        Handler handler = new Handler();
        // The 100 ms delay lets the RadioGroup be laid out first, because widths read before
        // layout are 0.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                FabuDiscountListActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams)FabuDiscountListActivity.this.line.getLayoutParams();
                        pp.width = FabuDiscountListActivity.this.rg.getChildAt(0).getWidth();
                        pp.leftMargin = FabuDiscountListActivity.this.rg.getLeft();
                        FabuDiscountListActivity.this.line.setLayoutParams(pp);
                        FabuDiscountListActivity.this.total = FabuDiscountListActivity.this.rg.getWidth();
                        // The line takes the width of the first tab, and perPage spreads the
                        // remaining width over the other tabs. For example, group width 900 and
                        // tab width 300 with 3 tabs gives (900 - 300) / 2 = 300.
                        FabuDiscountListActivity.this.perPage = ((FabuDiscountListActivity.this.total - pp.width) / (FabuDiscountListActivity.this.rg.getChildCount() - 1));
                    }
                });
            }
        }
        , 100L);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.tv_fabu:
            startActivity(new Intent(this, FaBuDiscountActivity.class));
            break;
        case R.id.title_left:
            finish();
        }
    }
}
