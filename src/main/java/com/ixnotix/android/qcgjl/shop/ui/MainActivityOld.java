/*
 * Runs the shop owner's home screen. It shows a drawer menu, a looping banner pager, daily
 * counters, the wallet balance and the user's avatar and review status, and sends taps on to other
 * screens. onCreate first draws the banner and bonus JSON cached in ACache and the stored
 * UserInfo, then requests fresh copies. callBanner and callBouns write each response back under
 * the same cache keys that setViewPagerData and setBouns read. A worker thread advances the pager
 * every 4 seconds while isPause is false and stops once isLoop is cleared in onDestroy. Most
 * feature taps pass through checkStatus, which lets through only users whose status is "1".
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnotix.android.qcgjl.shop.adapter.GuideViewPagerAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.BaseHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.ACache;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.util.DensityUtils;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.VersionUpdateUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;
import com.ixnotix.android.qcgjl.shop.util.Xutils;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.view.RoundImageView;
import com.ixnotix.android.qcgjl.shop.vo.BannerVo;
import com.ixnotix.android.qcgjl.shop.vo.CouponBriefVo;
import com.ixnotix.android.qcgjl.shop.vo.HomeBonusVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainActivityOld extends BaseActivity implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener<ScrollView>{

    /**
     * Title-bar avatar; setData loads the same image into it as into img.
     */
    private RoundImageView title_img;
    //继承于DrawerLayout的侧滑栏布局
    private DrawerLayout mDrawerLay;
    //打开扫码的标识
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Daily counters and wallet text, filled from HomeBonusVo in setBouns; wallet is also
     * rewritten by the refresh_account_money broadcast.
     */
    private TextView daliy_invite;
    private TextView daliy_check;
    private TextView daliy_money;
    private TextView wallet;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate: shows the default avatar for an empty or failed URL and caches in memory
     * and on disc; used for both avatar views.
     */
    private DisplayImageOptions options;
    private TextView tv_name, status;
    private RoundImageView img;
    /**
     * Both are created by initReceiver, which must run before registerReceiver in onCreate.
     */
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    private ViewPager viewPager;
    private LinearLayout llPoints;
    /**
     * Keeps the auto-scroll thread looping; onDestroy sets it false, and the thread exits after
     * its current 4-second sleep.
     */
    private boolean isLoop = true;
    /**
     * True while the activity is paused or a finger is down or moving on the pager; the worker
     * keeps sleeping but sends no page-advance message.
     */
    private boolean isPause = false;
    /**
     * Index in llPoints of the dot currently enabled; reset to 0 each time banner data is applied.
     */
    private int previousSelectPosition;
    /**
     * Holds raw JSON responses under "HomeBanner" and "home_bouns" so the screen can render before
     * the network replies.
     */
    private ACache aCache;
    private View msg_point;
    /**
     * Guide overlay; its visibility is decided once in onCreate from the "isfirst" preference.
     */
    private ImageView course;
    private SharedPreferencesUtil util;
    private boolean isfirst = false;
    private int num = 0;
    /**
     * Created on the main thread, so page changes requested by the worker thread run on the UI
     * thread; it does nothing unless the pager has at least two child views, so a single banner
     * stays still.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager != null && viewPager.getChildCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }

    };
    /**
     * Pull-to-refresh wrapper; pulling calls onRefresh, and callBouns ends the refresh animation.
     */
    PullToRefreshScrollView pull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        pull = (PullToRefreshScrollView) findViewById(R.id.scrollView1);
        pull.setOnRefreshListener(this);
        util = new SharedPreferencesUtil(this, "status");
        isfirst = util.getBoolean("isfirst");
        aCache = ACache.get(this);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defult_avatar).showImageOnFail(R.drawable.defult_avatar).cacheInMemory(true).cacheOnDisc(true).build();
        // Order matters: initReceiver creates the receiver and filter that the next line
        // registers.
        initReceiver();
        registerReceiver(receiver, filter);
        mDrawerLay = (DrawerLayout) findViewById(R.id.activity_main_drawerlay);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.yanquan_lay).setOnClickListener(this);
        findViewById(R.id.yaoqing_lay).setOnClickListener(this);
        findViewById(R.id.fabu_lay).setOnClickListener(this);
        findViewById(R.id.songquan_lay).setOnClickListener(this);
        findViewById(R.id.main_my_qianbao).setOnClickListener(this);
        findViewById(R.id.main_my_shuju).setOnClickListener(this);
        findViewById(R.id.main_week_bangdan).setOnClickListener(this);
        findViewById(R.id.main_use_guide).setOnClickListener(this);
        findViewById(R.id.main_set).setOnClickListener(this);
        findViewById(R.id.main_kefu).setOnClickListener(this);
        findViewById(R.id.person_info).setOnClickListener(this);
        findViewById(R.id.main_wallet).setOnClickListener(this);
        course = (ImageView) findViewById(R.id.course);
        course.setOnClickListener(this);
        // The guide shows only while the "isfirst" flag in the "status" preferences reads false.
        if (!isfirst) {
            course.setVisibility(View.VISIBLE);
        } else {
            course.setVisibility(View.GONE);
        }
        msg_point = findViewById(R.id.title_msg_no_read);
        viewPager = (ViewPager) findViewById(R.id.activity_viewpager);
        llPoints = (LinearLayout) findViewById(R.id.ll_points);
        daliy_invite = (TextView) findViewById(R.id.main_daliy_invite_tv);
        daliy_check = (TextView) findViewById(R.id.main_daliy_check_tv);
        daliy_money = (TextView) findViewById(R.id.main_daliy_money_tv);
        wallet = (TextView) findViewById(R.id.main_money);
        tv_name = (TextView) findViewById(R.id.name);
        status = (TextView) findViewById(R.id.status);
        img = (RoundImageView) findViewById(R.id.pic);
        title_img = (RoundImageView) findViewById(R.id.title_img);
        View title_right = findViewById(R.id.title_right);
        title_right.setOnClickListener(this);
        VersionUpdateUtil update = new VersionUpdateUtil(MainActivityOld.this);
        update.callUpdate(false);// 更新
        // Sleeps 4000 ms per cycle and, unless paused, posts message 0 to handler; the view change
        // itself happens on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoop) {
                        SystemClock.sleep(4000);
                    if (!isPause) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();
        // Cached data is drawn first for an instant screen; callData and callBanner then overwrite
        // both the views and the cache.
        setViewPagerData(aCache.getAsString("HomeBanner"));
        setBouns(aCache.getAsString("home_bouns"));
        setData(app.getUserInfo());
        callData();
        callBanner();
    }

    /**
     * Refreshes counters and profile only; the banner is reloaded by callBanner.
     */
    public void callData(){
        callBouns();
        callUserInfo();
    }
    /**
     * Saves the fetched user with UserInfo.saveUser before redrawing.
     */
    private void callUserInfo() {
        StaticHttpRequst.callUserInfo(this, new StaticHttpRequst.ParseObject<UserInfo>() {
            @Override
            public void parse(UserInfo info) {
                UserInfo.saveUser(MainActivityOld.this, info);
                setData(info);
            }
        });
    }

    /**
     * Name comes from the argument, while status and avatar are read through app.getUserInfo().
     */
    public void setData(UserInfo info) {
        setStatus();
        tv_name.setText(info.getName());
        imageLoader.displayImage(app.getUserInfo().getAvatar(), img, options);
        imageLoader.displayImage(app.getUserInfo().getAvatar(), title_img, options);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; clearing isLoop ends the auto-scroll
        // thread.
        unregisterReceiver(receiver);
        isLoop = false;
        super.onDestroy();
    }

    /***************
     * 监听页面生命周期
     *******************/
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user not yet approved gets a full profile reload on every resume, so a change in
        // review status is picked up; an approved user only reloads counters.
        if(!app.getUserInfo().getStatus().equals("1")) {
            callData();
        }else{
            callBouns();
        }
        // Global flag: the prompt shows on every resume until onRight clears it; onLeft opens
        // registration without clearing it, so the prompt returns on the next resume.
        if (Constant.isSkip) {
            PopUi.showBaseDialog(this, "提示", new PopUi.ICTwoBtnDialogCallback() {
                @Override
                public void onRight() {
                    Constant.isSkip = false;
                }

                @Override
                public void onLeft() {
                    startActivity(new Intent(getApplicationContext(), RegisterMessageActivity.class));
                }
            }, "确定", "取消", "请尽快完善您的资料");
        }
        // Shown on each resume until its button clears the flag.
        if (Constant.isSubmit) {
            PopUi.ShowSubmitDialog(this, "提示", new PopUi.IOneBtndialog() {
                @Override
                public void submit() {
                    Constant.isSubmit = false;
                }
            }, "确定", "提交成功，请等待审核通过");
        }
        // Cleared last so auto-scroll restarts once the screen is back.
        isPause = false;
    }

    /**
     * Parses the "data" array of the response into banners and rebuilds the pages, dots and
     * listeners; an empty response leaves the pager as it is.
     */
    private void setViewPagerData(String response){
        if(!StringUtil.isEmpty(response)){
            final List<BannerVo> list = JSONArray.parseArray(JSONObject.parseObject(response).getString("data"), BannerVo.class);
            List<BannerVo> Datas = new ArrayList<BannerVo>();
            // 数量较少时复制一份，保证可以循环滑动
            if(list.size() <= 4 && list.size() != 1){
                for(BannerVo dailyHandpickVo : list){
                    Datas.add(dailyHandpickVo);
                }
                for(BannerVo dailyHandpickVo : list){
                    Datas.add(dailyHandpickVo);
                }
            }else{
               Datas.addAll(list);
            }
            //添加红点
            llPoints.removeAllViews();
            // 准备好数据源
            List<ImageView> imageViews = new ArrayList<ImageView>();
            previousSelectPosition = 0;
            // One view per page, duplicates included. A tap opens CommonWebActivity only when the
            // banner URL is non-empty and contains "http".
            for(final BannerVo vo : Datas){
                ImageView imageView = new ImageView(this);
                Xutils.getBmpUtilInstance(MainActivityOld.this).display(imageView,vo.getLogo_img());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!StringUtil.isEmpty(vo.getUrl()) && vo.getUrl().contains("http")) {
                            Intent intent = new Intent(MainActivityOld.this, CommonWebActivity.class);
                            intent.putExtra("url", vo.getUrl());
                            startActivity(intent);
                        }
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }
            // Dots follow the real banner count, not the page count: 6 dp squares with an 8 dp
            // left margin, with only the first enabled.
            if(list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    View view = new View(this);
                    view.setBackgroundResource(R.drawable.point_background);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 6),
                            DensityUtils.dp2px(this, 6));
                    lp.leftMargin = DensityUtils.dp2px(this, 8);
                    view.setLayoutParams(lp);
                    view.setEnabled(i == 0);
                    llPoints.addView(view);
                }
            }
            GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(imageViews);
            viewPager.setAdapter(adapter);
            // Page positions map onto dots by position % list.size(). Example: with 3 banners,
            // page 4 lights dot 1 and disables the previous one.
            if (list.size() > 1) {
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        llPoints.getChildAt(previousSelectPosition).setEnabled(false);
                        llPoints.getChildAt(position % (list.size())).setEnabled(true);
                        previousSelectPosition = position % (list.size());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }
                });
            }
            // Down and move pause auto-scroll and any other action resumes it; returning false
            // lets the pager still handle the swipe.
            viewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            isPause = true;
                            break;
                        default:
                            isPause = false;
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Status "1" shows the approved label on a pink shape; any other value shows the under-review
     * label on a gray one.
     */
    private void setStatus() {
        if (app.getUserInfo().getStatus().equals("1")) {
            status.setText("已通过");
            status.setBackground(getResources().getDrawable(R.drawable.shape_juxing_pink));
        } else {
            status.setText("审核中");
            status.setBackground(getResources().getDrawable(R.drawable.shape_juxing_gray));
        }
    }

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long mExitTime = 0;// 返回键退出

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key event of a press counts, so holding back does not exit. A press more
        // than 2000 ms after the last toast shows the toast again; a second press within 2000 ms
        // calls System.exit(0). Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次返回键退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);// 完全退出
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initReceiver() {
        filter = new IntentFilter();
        filter.addAction("unlogin");
        filter.addAction("refresh_account_money");
        filter.addAction("refresh_user_info");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("TAG", "abc" + intent.getAction());
                switch (intent.getAction()) {
                    // Logout closes this screen and opens LoadActivity.
                    case "unlogin":
                        MainActivityOld.this.finish();
                        startActivity(new Intent(MainActivityOld.this, LoadActivity.class));
                        break;
                    case "refresh_account_money":
                        // The "amount" extra is formatted with StringUtil.formatPrice before
                        // display.
                        wallet.setText(StringUtil.formatPrice(intent.getStringExtra("amount")));
                        break;
                    case "refresh_user_info":
                        callUserInfo();
                        break;
                }
            }
        };
    }

    /**
     * Returns true only for status "1". Otherwise it opens registration when next_step is "2", or
     * the customer-service dialog, and returns false so the caller skips its action.
     */
    private boolean checkStatus() {
        if (!app.getUserInfo().getStatus().equals("1")) {
            if(app.getUserInfo().getNext_step().equals("2")){
                startActivity(new Intent(getApplicationContext(),RegisterMessageActivity.class));
            }else{
                showPhoneDialog(true);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (data != null) {
                        String result = data.getExtras().getString("result");
                        if (result.contains("http://")) {
                            showToast("券码非本店可验证券码");
                        } else {
                            curfirmCode(result);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends an authenticated GET to UrlUtil.COUPON + "/" + code (code "123" gives COUPON +
     * "/123"). On errcode 0 it parses "data" into CouponBriefVo and passes the code and details
     * on.
     */
    private void curfirmCode(final String code) {
        com.ixnotix.android.qcgjl.shop.net.util.HttpRequest.HttpAction result = new DialogHttpAction(this,false) {
            @Override
            public void onErrcodeIs0(String response) {
                CouponBriefVo vo = JSONObject.parseObject(response).getObject("data",CouponBriefVo.class);
                // Implicit intent by action name; it starts whichever activity declares this
                // action.
                Intent intent = new Intent("com.ixnotix.android.qcgjl.shop.ui.ConfirmActivity");
                intent.putExtra("code", code);
                intent.putExtra("couponDetail",vo);
                startActivity(intent);
            }
        };
        com.ixnotix.android.qcgjl.shop.net.util.HttpRequest.getWithToken(UrlUtil.COUPON + "/" + code,null,result,this);
    }


    @Override
    public void onClick(View v) {
        // Drawer entries close the drawer after acting. main_kefu leaves it open until the
        // dialog's call button is pressed, and the grid entries never touch it.
        switch (v.getId()) {
            case R.id.title_right:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.title_left:
                // 3 is the value of Gravity.LEFT, so this opens the left-edge drawer.
                mDrawerLay.openDrawer(3);
                break;
            case R.id.main_wallet:
            // Both the home wallet area and the drawer wallet entry open the wallet, subject to
            // checkStatus.
            case R.id.main_my_qianbao:
                if(checkStatus()){
                    startActivity(new Intent(this, MyWalletActivity.class));
                }
                mDrawerLay.closeDrawers();
                break;
            case R.id.person_info:
                // The profile entry checks only next_step, not review status.
                if(app.getUserInfo().getNext_step().equals("2")){
                    startActivity(new Intent(getApplicationContext(), RegisterMessageActivity.class));
                }else{
                    startActivity(new Intent(this, PersonCenterActivity_new.class));
                }
                mDrawerLay.closeDrawers();
                break;
            case R.id.main_my_shuju:
                if(checkStatus()){
                    startActivity(new Intent(this, MyDataActivity.class));
                }
                mDrawerLay.closeDrawers();
                break;
            case R.id.main_week_bangdan:
                if(checkStatus()){
                    startActivity(new Intent(this, WeekRankingActivity.class));
                }
                mDrawerLay.closeDrawers();
                break;
            case R.id.main_use_guide:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://consumer.api.example/webapp4.3/xiyi/index.html?num=?#one?");
                intent.putExtra("title", "使用指南");
                startActivity(intent);
                mDrawerLay.closeDrawers();
                break;
            case R.id.main_set:
                startActivity(new Intent(this, SetActivity.class));
                mDrawerLay.closeDrawers();
                break;
            case R.id.main_kefu:
                showPhoneDialog(false);
                break;
            // 验券
            case R.id.yanquan_lay:
                if(checkStatus()){
                    Intent intentTest = new Intent(this, CaptureActivity.class);
                    // The request code is matched in onActivityResult, which reads the scanned
                    // code.
                    startActivityForResult(intentTest, SCANNIN_GREQUEST_CODE);
                }
                break;
            // 邀请好友
            case R.id.yaoqing_lay:
                if(checkStatus()){
                    startActivity(new Intent(this, InvitationActivity.class));
                }
                break;
            // 选优惠发布
            case R.id.fabu_lay:
                if(checkStatus()){
                    startActivity(new Intent(this, FabuDiscountListActivity.class));
                }
                break;
            case R.id.songquan_lay:
                if(checkStatus()){
                    Intent i = new Intent(this, SongQuanActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * With checked true it shows the not-approved message used by checkStatus; with false it shows
     * service hours for main_kefu. In both, onLeft calls customer service and closes the drawer,
     * and onRight does nothing.
     */
    public void showPhoneDialog(boolean checked) {
        if (checked) {
            PopUi.showBaseDialog(this, "提示", new PopUi.ICTwoBtnDialogCallback() {

                @Override
                public void onRight() {
                }

                @Override
                public void onLeft() {
                    PhoneCallUtil.callService(MainActivityOld.this);
                    mDrawerLay.closeDrawers();
                }
            }, "拨打", "取消", "您尚未通过审核,请联系客服人员");
        } else {
            PopUi.showBaseDialog(this, "拨打客服电话", new PopUi.ICTwoBtnDialogCallback() {

                @Override
                public void onRight() {

                }

                @Override
                public void onLeft() {
                    PhoneCallUtil.callService(MainActivityOld.this);
                    mDrawerLay.closeDrawers();
                }
            }, "拨打", "取消", "周一至周五：10:00～18:30（除节假日）");
        }
    }


    /**
     * Authenticated GET of UrlUtil.HOME_BONUS. Success caches the raw response and redraws the
     * counters, and the refresh animation is ended in both onRequestOver and onFailure.
     */
    private void callBouns(){
        com.ixnotix.android.qcgjl.shop.net.util.HttpRequest.getWithToken(UrlUtil.HOME_BONUS, null, new BaseHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                aCache.put("home_bouns",response);
                setBouns(response);
            }

            @Override
            public void onRequestOver() {
                super.onRequestOver();
                MainActivityOld.this.pull.onRefreshComplete();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                MainActivityOld.this.pull.onRefreshComplete();
            }
        },this);
    }

    /**
     * Parses "data" into HomeBonusVo; the unread dot is visible only when no_read_message is
     * non-null and greater than 0.
     */
    public void setBouns(String response){
        if(!StringUtil.isEmpty(response)){
            HomeBonusVo vo = JSONObject.parseObject(response).getObject("data",HomeBonusVo.class);
            daliy_check.setText(vo.getCheck_coupon_num());
            daliy_invite.setText(vo.getInvite_num());
            daliy_money.setText(""+StringUtil.formatPrice(vo.getAmount()));
            wallet.setText("" + vo.getMy_wallet());
            ViewUtil.setVisible(msg_point,vo.getNo_read_message() != null && vo.getNo_read_message() > 0);
        }
    }

    /**
     * Plain GET of UrlUtil.HOME_BANNER without a token; success caches the response and rebuilds
     * the pager.
     */
    private void callBanner(){
        com.ixnotix.android.qcgjl.shop.net.util.HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                aCache.put("HomeBanner",response);
                setViewPagerData(response);
            }
        };
        com.ixnotix.android.qcgjl.shop.net.util.HttpRequest.getRequest(UrlUtil.HOME_BANNER,null,result);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        callBanner();
        callBouns();
        callUserInfo();
    }
}
