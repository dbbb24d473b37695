/*
 * Defines the home screen entries. Each constant carries a label, a drawable resource and the
 * Activity class it opens. getHomeList builds the ordered list to show, and adds the live entry
 * only when the loaded user's anchor value is "1". The labels, icons and classes can be changed
 * through setters. Enum constants are single shared instances, so such a change is seen everywhere
 * in the process.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import android.content.Context;
import android.text.TextUtils;

import com.ixnotix.android.qcgjl.shop.ui.FabuDiscountListActivity;
import com.ixnotix.android.qcgjl.shop.ui.FabuGoodsActivity;
import com.ixnotix.android.qcgjl.shop.ui.GoodsLibActivity;
import com.ixnotix.android.qcgjl.shop.ui.GrabSingleActivity;
import com.ixnotix.android.qcgjl.shop.ui.InvitationActivity;
import com.ixnotix.android.qcgjl.shop.ui.MyDataActivity;
import com.ixnotix.android.qcgjl.shop.ui.OrderActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.SongQuanActivity;
import com.ixnotix.android.qcgjl.shop.ui.UserCodeActivity;
import com.ixnotix.android.qcgjl.shop.ui.WeekRankingActivity;
import com.ixnotix.android.qcgjl.shop.ui.publishgraphic.PublishGraphicListActivity;
import com.ixnotix.android.qcgjl.shop.ui.zhibo.CreateLiveActivity;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.QuickPayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：主页item描述
 */
public enum HomeItemVo {
    /**
     * Each constant is built as (label, icon drawable, Activity class to open).
     */
    SongPinPai("送品牌券", R.drawable.main_item_coupon, SongQuanActivity.class),
    YanQuan("验券", R.drawable.main_item_check_coupon, CaptureActivity.class),
    Fabu("发布商品", R.drawable.main_item_fabu, FabuGoodsActivity.class),
    TuiJian("商品库", R.drawable.main_item_good, GoodsLibActivity.class),
    QiangDan("抢单", R.drawable.main_item_qiangdan, GrabSingleActivity.class),
    FabuDiscount("发布折扣", R.drawable.main_item_discount, FabuDiscountListActivity.class),
    FABUTUWEN("发布美文", R.drawable.icon_fabuwenzhang, PublishGraphicListActivity.class),
    Live("直播", R.drawable.zhibo_icon, CreateLiveActivity.class),

    /**
     * getHomeList does not add ORDER, GeRen, ConsumerCode, BangDan or YaoQing.
     */
    ORDER("查看订单", R.drawable.main_item_order, OrderActivity.class),
    GeRen("数据明细", R.drawable.main_item_data, MyDataActivity.class),
    ConsumerCode("顾客验证码", R.drawable.main_item_code, UserCodeActivity.class),
    BangDan("查看榜单", R.drawable.main_item_rank, WeekRankingActivity.class),

    YaoQing("邀请用户", R.drawable.main_item_invite, InvitationActivity.class),
    QUICKPAY("快速结账", R.drawable.kuaisujiezhang, QuickPayActivity.class),
    ;

    /**
     * Mutable through setName; since the constant is shared, a change here alters the label for
     * every caller.
     */
    String name;

    public Class<?> getClassName() {
        return className;
    }

    public void setClassName(Class<?> className) {
        this.className = className;
    }

    int imgId;

    Class<?> className;

    HomeItemVo(String str, int imgId, Class<?> className) {
        this.name = str;
        this.imgId = imgId;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    /**
     * 获得主页页面上面item
     */
    public static List<HomeItemVo> getHomeList(Context context) {
        // A new list is built on each call, and the order of the adds is the display order:
        // SongPinPai, YanQuan, QUICKPAY, Fabu, TuiJian, QiangDan, FabuDiscount, FABUTUWEN, then
        // optionally Live.
        List<HomeItemVo> list = new ArrayList<>();

        list.add(SongPinPai);
        list.add(YanQuan);
        list.add(QUICKPAY);
        list.add(Fabu);

        list.add(TuiJian);
        list.add(QiangDan);
        list.add(FabuDiscount);
        list.add(FABUTUWEN);
        // TextUtils.equals is null-safe, so a null anchor simply yields false. Only the exact
        // string "1" adds Live, which gives 9 entries instead of 8.
        boolean isAncher = TextUtils.equals(UserInfo.loadUser(context).getAnchor(), "1") ? true : false;
        if (isAncher) {
            list.add(Live);
        }
        return list;
    }
}
