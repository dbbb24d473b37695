/*
 * Builds a home screen inside a pull-to-refresh scroll view: an auto-advancing image banner with
 * page dots, a wallet balance line, and a pager of HomeItemFragment pages. onCreateView wires the
 * views, shows the banner cached under "HomeBanner" at once, requests a fresh one, and starts a
 * thread that posts to the handler every 4 seconds to advance the banner. isLoop and isPause are
 * shared between the main thread and that thread and stop or hold the auto-scroll. Becoming
 * visible or pulling to refresh asks the server for order and grab counts and sets flags on the
 * first item page. A refresh also reloads the banner and the user info.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnotix.android.qcgjl.shop.adapter.GuideViewPagerAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.CacheTime;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.CommonWebActivity;
import com.ixnotix.android.qcgjl.shop.ui.MyWalletActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ACache;
import com.ixnotix.android.qcgjl.shop.util.DensityUtils;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.util.Xutils;
import com.ixnotix.android.qcgjl.shop.vo.BannerVo;
import com.ixnotix.android.qcgjl.shop.vo.HomeItemVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class HomeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    private ViewPager viewPager;
    private LinearLayout llPoints;
    /**
     * Index of the banner dot now enabled. It is reset to 0 whenever the dots are rebuilt and kept
     * within 0 to list.size() - 1 by the modulo in the page listener.
     */
    private int previousSelectPosition;
    /**
     * Cleared in onDestroy so the banner thread leaves its loop after its current sleep.
     */
    private boolean isLoop = true;
    /**
     * Set by onPause and by touching the banner. While true, the thread keeps sleeping but sends
     * no messages.
     */
    private boolean isPause = false;
    /**
     * The loop also compares this field with its own thread, so a later onCreateView that assigns
     * a new thread makes the older one stop at its next check.
     */
    private volatile Thread bannerThread;
    private PullToRefreshScrollView scrollView;
    // Advances the banner to its next page
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Counts child views rather than data, so a banner with a single image never moves and
            // an empty pager is ignored.
            if (viewPager != null && viewPager.getChildCount() > 1)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }

        ;
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner thread, which can still sleep up to 4 more seconds before it sees the
        // flag.
        isLoop = false;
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

        // Shows the balance cached in the "userInfo" preferences. An empty value leaves the
        // current text unchanged.
        SharedPreferencesUtil util = new SharedPreferencesUtil(getActivity(), "userInfo");
        String string = util.getString("account_balance");
        if (!StringUtil.isEmpty(string)) {
            account.setText(string);
        }
    }

    private TextView account;
    private View account_lay;
    private ACache aCache;
    private SharedPreferencesUtil util;
    private boolean isfirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);

        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Only a pull from the top is allowed, and it calls onRefresh.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);
        aCache = ACache.get(getActivity());
        util = new SharedPreferencesUtil(getActivity(), "firstLoad");
        isfirst = util.getBoolean("isfirst");
        viewPager = (ViewPager) view.findViewById(R.id.activity_viewpager);
        account = (TextView) view.findViewById(R.id.main_money);
        viewPager_items = (ViewPager) view.findViewById(R.id.viewpager_items);

        account_lay = view.findViewById(R.id.main_wallet);
        account_lay.setOnClickListener(this);

        View itme_point1 = view.findViewById(R.id.point1);
        View itme_point2 = view.findViewById(R.id.point2);

        // The number of HomeItemVo values decides the pages. For example, 8 values give a second
        // page (getInstance(2)) and two visible dots, while 6 or fewer give one page and hidden
        // dots.
        HomeItemVo[] values = HomeItemVo.values();
        list = new ArrayList<Fragment>();
        list.add(HomeItemFragment.getInstance(1));
        if (values.length > 6) {
            itme_point1.setVisibility(View.VISIBLE);
            itme_point2.setVisibility(View.VISIBLE);
            list.add(HomeItemFragment.getInstance(2));
            item_points = new ArrayList<View>();
            item_points.add(itme_point1);
            item_points.add(itme_point2);
            // The first dot starts enabled to match page 0.
            item_points.get(0).setEnabled(true);
            item_points.get(1).setEnabled(false);
            viewPager_items.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Enables only the dot whose index equals the selected page.
                    for (int i = 0; i < item_points.size(); i++) {
                        item_points.get(i).setEnabled(position == i);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            itme_point1.setVisibility(View.GONE);
            itme_point2.setVisibility(View.GONE);
        }
        viewPager_items.setAdapter(new SimpleViewpagerAdapter(getChildFragmentManager(), list));

        llPoints = (LinearLayout) view.findViewById(R.id.ll_points);
        // The response arrives asynchronously, so the cached banner set below is normally drawn
        // first and then replaced.
        callBanner();

        // Auto-scrolls the banner every 4 seconds unless paused
        bannerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoop && bannerThread == Thread.currentThread()) {
                    // Sleeps before each send, so the first advance comes 4 seconds after the
                    // thread starts.
                    SystemClock.sleep(4000L);
                    if (!isPause)
                        handler.sendEmptyMessage(0);
                }
            }
        });
        bannerThread.start();
        // Draws the cached banner straight away. With no cache, setViewPagerData does nothing.
        setViewPagerData(aCache.getAsString("HomeBanner"));

        return view;
    }

    private void callBanner() {
        HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                // Caches the raw response before drawing it, so the next view creation can show it
                // at once.
                aCache.put("HomeBanner", response);
                setViewPagerData(response);
                // Each outcome (success, onFailure or onDataOver) ends the pull-to-refresh
                // indicator.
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
        HttpRequest.getWithToken(UrlUtil.HOME_BANNER, null, result, getActivity());
    }

    /**
     * Parses the "data" array into BannerVo entries, makes one image page per entry and one dot
     * per real entry, then installs a new adapter. It runs for both cached and network data.
     */
    private void setViewPagerData(String response) {
        if (!StringUtil.isEmpty(response)) {
            JSONObject jsonObject = JSONObject.parseObject(response);
            final List<BannerVo> list = JSONArray.parseArray(jsonObject.getString("data"), BannerVo.class);
            List<BannerVo> Datas = new ArrayList<BannerVo>();
            // A single entry or more than 4 is used as is. Lists of 2 to 4 are doubled, so 3
            // entries a, b, c give six pages a, b, c, a, b, c.
            if (list.size() > 4 || list.size() == 1) {
                Datas.addAll(list);
            } else {
                for (BannerVo dailyHandpickVo : list) {
                    Datas.add(dailyHandpickVo);
                }
                for (BannerVo dailyHandpickVo : list) {
                    Datas.add(dailyHandpickVo);
                }
            }
            // Drops the dots from an earlier call, since this method runs once for the cache and
            // again for each response.
            llPoints.removeAllViews();

            List<ImageView> imageViews = new ArrayList<ImageView>();
            // Reset because the rebuilt dots start with dot 0 enabled.
            previousSelectPosition = 0;
            for (final BannerVo vo : Datas) {
                ImageView imageView = new ImageView(getActivity());
                Xutils.getBmpUtilInstance(getActivity()).display(imageView, vo.getLogo_img());
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only URLs containing "http" open the web page. Other taps do nothing.
                        if (!StringUtil.isEmpty(vo.getUrl()) && vo.getUrl().contains("http")) {
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            intent.putExtra("url", vo.getUrl());
                            startActivity(intent);
                        }
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }

            // Dots are made per real entry, not per page, so doubled pages share dots. A single
            // banner gets no dots.
            if (list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    View view = new View(getActivity());
                    view.setBackgroundResource(R.drawable.point_background);

                    // Each dot is a 6dp square with an 8dp left margin.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 6f),
                            DensityUtils.dp2px(getActivity(), 6f));
                    lp.leftMargin = DensityUtils.dp2px(getActivity(), 8f);
                    view.setLayoutParams(lp);
                    view.setEnabled(i == 0);

                    llPoints.addView(view);
                }
            }

            GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(imageViews);
            viewPager.setAdapter(adapter);

            // The listener is added only when dots exist, because getChildAt would otherwise
            // return null.
            if (list.size() > 1) {
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        llPoints.getChildAt(previousSelectPosition).setEnabled(false);
                        // The modulo maps a page back to its real entry. With 3 entries, page 4
                        // gives 4 % 3 = 1 and enables the second dot.
                        llPoints.getChildAt(position % list.size()).setEnabled(true);
                        previousSelectPosition = position % list.size();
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

            // Pauses auto-scroll while a finger is down or moving, and resumes on any other action
            // such as up or cancel. Returning false lets the pager still handle the swipe.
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
     * Catches the NullPointerException thrown if this is called before onCreateView has set
     * account.
     */
    public void setAccount(CharSequence text) {
        try {
            account.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ViewPager viewPager_items;
    /**
     * The item pages. Index 0 is the HomeItemFragment that receives the order and grab flags.
     */
    List<Fragment> list;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_wallet:
                // Opens the wallet only when checkStatus() returns true.
                if (checkStatus())
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
        }
    }

    private List<View> item_points;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshes both counts each time the fragment becomes visible.
            callOrderPoint();
            callGrabPoint();
        }
    }

    /**
     * Reads data.count from the response. A positive count turns the first page's order flag on,
     * and a null or zero count turns it off.
     */
    public void callOrderPoint() {
        HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer count = jsonObject.getJSONObject("data").getInteger("count");
                if (count != null && count > 0) {
                    ((HomeItemFragment) list.get(0)).setOrderPoint(true);

                } else {
                    ((HomeItemFragment) list.get(0)).setOrderPoint(false);
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.ORDER_POINT, null, result, getActivity());
    }

    public void callGrabPoint() {
        Map<String, String> map = new HashMap<String, String>();
        long grabTime = 0;
        String grabClick = CacheTime.getGrabClick(getActivity());
        // When a grab-click time is cached, it is parsed as a long and sent as "timestamp" in
        // "yyyy-MM-dd HH:mm:ss" form. Otherwise the request has no parameters.
        if (!TextUtils.isEmpty(grabClick)) {
            grabTime = Long.parseLong(grabClick);
            String time = TimeUtil.longTodate(grabTime, "yyyy-MM-dd HH:mm:ss");
            map.put("timestamp", time);
        }
        HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer count = jsonObject.getJSONObject("data").getInteger("count");
                // Same rule as callOrderPoint, applied to the grab flag.
                if (count != null && count > 0) {
                    ((HomeItemFragment) list.get(0)).setGrabPoint(true);
                } else {
                    ((HomeItemFragment) list.get(0)).setGrabPoint(false);
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.GRAB_POINT, map, result, getActivity());
    }

    private int num = 0;

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Starts four requests together. Only the banner request's callbacks end the refresh
        // indicator.
        callOrderPoint();
        callGrabPoint();
        callBanner();
        StaticHttpRequst.callUserInfo((BaseActivity) getActivity(), new StaticHttpRequst.ParseObject<UserInfo>() {
            @Override
            public void parse(UserInfo t) {
                System.out.println(t.toString());
                // Saves the new user info, then broadcasts "user_info_refresh_complete" so
                // receivers can reload it.
                UserInfo.saveUser(getActivity(), t);
                getActivity().sendBroadcast(new Intent("user_info_refresh_complete"));
            }
        });
    }
}
