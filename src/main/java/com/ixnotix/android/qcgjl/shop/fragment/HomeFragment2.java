/*
 * Drives a home screen with an auto-advancing banner pager, a grid of feature entries with order
 * and grab badges, a wallet balance and two coupon-check entries. Banner JSON comes from the
 * HOME_BANNER_NEW request, is cached under "HomeBanner" in ACache, and is turned into pager pages
 * and indicator dots by setViewPagerData; the cached copy is rendered when the view is created. A
 * background thread posts a message every four seconds to handler, which moves the pager forward
 * unless isPause has been set by onPause or by a finger on the pager. Becoming visible re-runs the
 * badge requests, and pull-to-refresh re-runs them and also reloads banners and user info.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnotix.android.qcgjl.shop.adapter.GuideViewPagerAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.HomeItemAdapter;
import com.ixnotix.android.qcgjl.shop.constant.CacheTime;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.CommonWebActivity;
import com.ixnotix.android.qcgjl.shop.ui.MyWalletActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.ShoudongCheckActivity;
import com.ixnotix.android.qcgjl.shop.util.ACache;
import com.ixnotix.android.qcgjl.shop.util.DensityUtils;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.util.Xutils;
import com.ixnotix.android.qcgjl.shop.vo.BannerVo;
import com.ixnotix.android.qcgjl.shop.vo.HomeItemVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment2 extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {

    private View account_lay;
    private TextView account;
    /**
     * Cleared only in onDestroy and read by the loop thread, so once it is false every loop thread
     * started by this fragment exits after its current sleep.
     */
    private boolean isLoop = true;
    /**
     * Marks the single live loop thread: each thread keeps running only while this field still
     * refers to itself, so assigning a new thread or null retires the old one. volatile makes the
     * main-thread write visible to the loop thread.
     */
    private volatile Thread loopThread;
    private ViewPager viewPager;
    /**
     * Index of the indicator dot in llPoints that is currently enabled; it is reset to 0 whenever
     * banners are rebuilt, which matches dot 0 being enabled at creation.
     */
    private int previousSelectPosition;
    private LinearLayout llPoints;
    private SharedPreferencesUtil util;
    /**
     * Set by onPause and by touches on the pager, and cleared by onResume and on touch release;
     * while it is true the loop thread skips posting, so the banner stops advancing.
     */
    private boolean isPause = false;
    private ACache aCache;
    /**
     * Each empty message from the loop thread moves the pager one page ahead; with one child or
     * none nothing happens, so a single banner never scrolls.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (viewPager != null) {
                if (viewPager.getChildCount() > 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    };
    private boolean isfirst = false;
    private HomeItemAdapter itemAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoop = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loopThread = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Shows the balance saved under account_balance in the userInfo preferences; an empty
        // value keeps whatever text the view already has, such as text set through setAccount.
        SharedPreferencesUtil util = new SharedPreferencesUtil(getActivity(), "userInfo");
        String s = util.getString("account_balance");
        if (!StringUtil.isEmpty(s)) {
            account.setText(s);
        }
    }


    private PullToRefreshScrollView scrollView;
    private GridView gridVies1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home2, null);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);
        aCache = ACache.get(getActivity());
        util = new SharedPreferencesUtil(getActivity(), "firstLoad");
        isfirst = util.getBoolean("isfirst");
        viewPager = (ViewPager) view.findViewById(R.id.activity_viewpager);
        gridVies1 = (GridView) view.findViewById(R.id.gridView1);
        // Final because the click listener reads it by grid position; its order must match what
        // HomeItemAdapter shows.
        final List<HomeItemVo> homeList = HomeItemVo.getHomeList(getActivity());
        itemAdapter = new HomeItemAdapter(getActivity(), homeList);
        gridVies1.setAdapter(itemAdapter);
        gridVies1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checkStatus()) {
                    if (homeList.get(position) == HomeItemVo.QiangDan) {
                        // Records the current time in whole seconds as a string; callGrabPoint
                        // later sends it as the timestamp of the last visit to the grab entry.
                        CacheTime.saveGrabClick(getActivity(), (System.currentTimeMillis() / 1000) + "");
                    }
                    startActivity(new Intent(getActivity(), homeList.get(position).getClassName()));
                }
            }
        });

        account = (TextView) view.findViewById(R.id.main_money);
        account_lay = view.findViewById(R.id.main_wallet);
        account_lay.setOnClickListener(this);
        llPoints = (LinearLayout) view.findViewById(R.id.ll_points);
        callBanner();
        // The loop thread never touches the pager itself; it only posts to handler, whose
        // handleMessage runs on the thread that owns that Handler.
        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // One thread is started for each onCreateView. It stops when onDestroy clears
                // isLoop, or when its view is destroyed or replaced by a newer one.
                while (isLoop && loopThread == Thread.currentThread()) {
                    SystemClock.sleep(4000);
                    // 设置页面可以滑动,停留规定时间后跳转到其他页面
                    if (!isPause && loopThread == Thread.currentThread()) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
        loopThread.start();
        // Renders the last cached banner response at once; if nothing is cached, setViewPagerData
        // does nothing.
        setViewPagerData(aCache.getAsString("HomeBanner"));
        view.findViewById(R.id.coupon_check_input).setOnClickListener(this);
        view.findViewById(R.id.coupon_check_saoyisao).setOnClickListener(this);
        return view;
    }


    /**
     * Requests the banner list with the user token. On success the raw response is cached and
     * rendered. All three callbacks end the pull-to-refresh animation, so the spinner stops on
     * success, on failure and when there is no data.
     */
    private void callBanner() {
        HttpRequest.HttpAction action = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String result) {
                L.e(result);
                aCache.put("HomeBanner", result);
                setViewPagerData(result);
                scrollView.onRefreshComplete();

            }

            @Override
            public void onFailure() {
                super.onFailure();
                scrollView.onRefreshComplete();
            }

            @Override
            public void onDataOver() {
                super.onDataOver();
                scrollView.onRefreshComplete();
            }
        };
        HttpRequest.getWithToken(UrlUtil.HOME_BANNER_NEW, null, action, getActivity());
    }

    /**
     * Parses the data array of a banner response into BannerVo items, then builds one ImageView
     * per page and one indicator dot per real banner, and installs the adapter and listeners.
     * Small sets are doubled: 3 banners give 6 pages A B C A B C but only 3 dots, and page 5 maps
     * to dot 5 % 3 = 2. One banner, or more than four, is used as is; an empty list gives no pages
     * and no dots.
     */
    private void setViewPagerData(String result) {
        if (!StringUtil.isEmpty(result)) {
            JSONObject jo = JSONObject.parseObject(result);
            final List<BannerVo> list = JSONArray.parseArray(jo.getString("data"), BannerVo.class);
            final List<BannerVo> Datas = new ArrayList<>();
            if (list.size() <= 4 && list.size() != 1) {//轮播图不多于4张且不止1张的情况下，进行复制
                for (BannerVo dailyHandpickVo : list) {
                    Datas.add(dailyHandpickVo);
                }
                for (BannerVo dailyHandpickVo : list) {
                    Datas.add(dailyHandpickVo);
                }
            } else {//轮播图多于4张或只有1张的情况下，不需要处理
                Datas.addAll(list);
            }

            // Old dots are removed before new ones are added, because this method runs both for
            // the cached copy and for each network response.
            llPoints.removeAllViews();
            final List<ImageView> imageViews = new ArrayList<ImageView>();
            previousSelectPosition = 0;
            for (final BannerVo vo : Datas) {
                ImageView imageView = new ImageView(getActivity());
                // Image loading is handed to the shared Xutils bitmap utility, using the banner's
                // logo URL.
                Xutils.getBmpUtilInstance(getActivity()).display(imageView, vo.getLogo_img());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only URLs containing http open the web page, with the banner name as the
                        // title and its share value passed along; clicks on any other banner do
                        // nothing.
                        if (!StringUtil.isEmpty(vo.getUrl()) && vo.getUrl().contains("http")) {
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            intent.putExtra("url", vo.getUrl());
                            intent.putExtra("title", vo.getName());
                            intent.putExtra("share", vo.getShare());
                            startActivity(intent);
                        }
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }
            // Dots are counted from list, not Datas, so duplicated pages share dots; a single
            // banner gets no dots.
            if (list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    View view = new View(getActivity());
                    view.setBackgroundResource(R.drawable.point_background);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            DensityUtils.dp2px(getActivity(), 6), DensityUtils.dp2px(getActivity(), 6));
                    lp.leftMargin = DensityUtils.dp2px(getActivity(), 8);// 原点间隔距离
                    view.setLayoutParams(lp);
                    if (i == 0) {
                        view.setEnabled(true);// 设置第一个原点高亮
                    } else {
                        view.setEnabled(false);// 设置非选中状态
                    }
                    llPoints.addView(view);
                }
            }
            GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(imageViews);
            viewPager.setAdapter(adapter);
            // The page listener is set only when there is more than one banner, because with zero
            // or one banner there are no dots to update.
            if (list.size() > 1) {
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Disables the previous dot and enables the one for the new page; position
                        // % list.size() folds duplicated pages back onto the real banner's dot.
                        llPoints.getChildAt(previousSelectPosition).setEnabled(false);
                        llPoints.getChildAt(position % list.size()).setEnabled(true);
                        previousSelectPosition = position % list.size();
                    }


                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
            // Down and move pause auto-advance while the user drags; up, cancel and every other
            // action resume it. Returning false leaves the touch to the pager, so swiping still
            // works.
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
     * Lets a host set the balance text; if it is called before onCreateView has found the view,
     * the exception is caught and printed instead of propagating.
     */
    public void setAccount(CharSequence s) {
        try {
            account.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three targets opens only when checkStatus() returns true; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.main_wallet:
                if (checkStatus()) {
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                }
                break;
            case R.id.coupon_check_input://手动输入
                if (checkStatus()) {
                    startActivity(new Intent(getActivity(), ShoudongCheckActivity.class));
                }
                break;
            case R.id.coupon_check_saoyisao://扫一扫
                if (checkStatus()) {
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes both badges each time this page becomes visible to the user, and does nothing
        // when it is hidden.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            callOrderPoint();
            callGrabPoint();
        }
    }

    /**
     * Asks the server for the pending order count. A count above zero shows the order badge, while
     * zero, a negative count or a missing count hides it; the grid is redrawn in either case.
     */
    public void callOrderPoint() {
        HttpRequest.HttpAction action = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String result) {
                JSONObject jo = JSONObject.parseObject(result);
                JSONObject data = jo.getJSONObject("data");
                Integer count = data.getInteger("count");
                if (count != null && count > 0) {
                    itemAdapter.setShowOrderPoint(true);
                    itemAdapter.notifyDataSetChanged();
                } else {
                    itemAdapter.setShowOrderPoint(false);
                    itemAdapter.notifyDataSetChanged();
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.ORDER_POINT, null, action, getActivity());

    }

    /**
     * Sends the last click time of the grab entry, formatted as yyyy-MM-dd HH:mm:ss by
     * TimeUtil.longTodate, as the timestamp parameter; if the entry was never clicked, no
     * timestamp is sent. The count in the reply shows or hides the grab badge in the same way as
     * callOrderPoint.
     */
    public void callGrabPoint() {
        Map<String, String> params = new HashMap<>();
        String s = CacheTime.getGrabClick(getActivity());
        if (!TextUtils.isEmpty(s)) {
            params.put("timestamp", TimeUtil.longTodate(Long.valueOf(s), "yyyy-MM-dd HH:mm:ss"));
        }
        HttpRequest.HttpAction action = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String result) {
                JSONObject jo = JSONObject.parseObject(result);
                JSONObject data = jo.getJSONObject("data");
                Integer count = data.getInteger("count");
                if (count != null && count > 0) {
                    itemAdapter.setShowGrabPoint(true);
                    itemAdapter.notifyDataSetChanged();
                } else {
                    itemAdapter.setShowGrabPoint(false);
                    itemAdapter.notifyDataSetChanged();
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.GRAB_POINT, params, action, getActivity());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        callOrderPoint();
        callGrabPoint();
        callBanner();
        StaticHttpRequst.callUserInfo((BaseActivity) getActivity(), new StaticHttpRequst.ParseObject<UserInfo>() {
            @Override
            public void parse(UserInfo userInfo) {
                System.out.println(userInfo.toString());
                UserInfo.saveUser(getActivity(), userInfo);
                getActivity().sendBroadcast(new Intent("user_info_refresh_complete"));
            }
        });
    }

}
