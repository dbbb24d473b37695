/*
 * Shows one order to the shop, looked up by the order number in the "id" extra, and lets the shop
 * act on it. getOrderDetail fetches the order, stores it in vo, and then calls setData and
 * setUserData to fill the address, goods, status, bonus, express and customer views. The bottom
 * button's action depends on vo's status: status 1 posts a grab request, and status 2 opens
 * FaJianActivity for a result. Both success paths reload the detail, so the screen shows the new
 * status. Clicks that need vo are ignored while it is null during a reload, and the shipping
 * countdown is cancelled on each reload and on destroy.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.GrabGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.util.MyCountDownTimer;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.RoundImageView;
import com.ixnotix.android.qcgjl.shop.vo.GrabOrderDetailVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView address_name, address_address, address_mobile,
            date, orderNO, user, status, status_brand, tvContect, tvUserName;
    private TextView bottom_time;
    private TextView kuaidi_com, kuaidi_no, kuaidi_time, confirm;
    private ImageView kuaidi_pic;
    private View fajian, kuaidi_lay, kuaid_pic_lay;

    private TextView brand_name, brand_price, yunfei_tv, jiangjin, jiangjin_time;
    private ListView listView;
    /**
     * The last loaded order. It is null until the first response arrives and is cleared again at
     * the start of each reload.
     */
    GrabOrderDetailVo vo;
    /**
     * At most one countdown is kept here; setData and onDestroy cancel it and set it to null
     * before anything replaces it.
     */
    private MyCountDownTimer deliveryTimer;

    private String orderNoStr;
    /**
     * When true, every exit through finish also starts MainActivity.
     */
    private boolean backMain;
    private View bouns_lay, showUserInfo;
    private RoundImageView userImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grap_order_detail);

        initView();
        orderNoStr = getIntent().getStringExtra("id");
        backMain = getIntent().getBooleanExtra("backMain", false);

        getOrderDetail(orderNoStr);
    }

    @Override
    public void finish() {
        // The title-bar back button ends up here as well, so when backMain is set, MainActivity is
        // opened after this screen closes.
        super.finish();
        if (backMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks no longer write to bottom_time after the activity is
        // destroyed.
        if (deliveryTimer != null) {
            deliveryTimer.cancel();
            deliveryTimer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("订单详情");
        address_name = (TextView) findViewById(R.id.name);
        address_address = (TextView) findViewById(R.id.address);
        address_mobile = (TextView) findViewById(R.id.mobile);
        status_brand = (TextView) findViewById(R.id.status);
        date = initLay(R.id.order_grap_date, R.string.order_detail_date);
        orderNO = initLay(R.id.order_grap_no, R.string.order_detail_order_no);
        user = initLay(R.id.order_grap_phone, R.string.order_detail_user);
        status = initLay(R.id.order_grap_status, R.string.order_detail_status);

        kuaidi_com = initLay(R.id.order_kuaidi_name, R.string.order_kuaidi_comp);
        kuaidi_no = initLay(R.id.order_kuaidi_no, R.string.order_kuaidi_no);
        kuaidi_time = initLay(R.id.order_kuaidi_time, R.string.order_kuaidi_time);
        kuaidi_pic = (ImageView) findViewById(R.id.kuaidi_pic);
        kuaidi_lay = findViewById(R.id.kuaidi_lay);
        kuaid_pic_lay = findViewById(R.id.kuaidi_pic_lay);
        confirm = (TextView) findViewById(R.id.bottom_confirm);
        bottom_time = (TextView) findViewById(R.id.bottom_notice_time);
        confirm.setOnClickListener(this);
        fajian = findViewById(R.id.lay_fajian);

        brand_name = (TextView) findViewById(R.id.brand_name);
        listView = (ListView) findViewById(R.id.list);
        brand_price = (TextView) findViewById(R.id.brand_price);
        yunfei_tv = (TextView) findViewById(R.id.yunfei);

        bouns_lay = findViewById(R.id.bouns);
        jiangjin = (TextView) findViewById(R.id.jiangjin);
        jiangjin_time = (TextView) findViewById(R.id.jiangjin_time);

        //联系客户
        userImg = (RoundImageView) findViewById(R.id.iv_sale_img);
        tvUserName = (TextView) findViewById(R.id.tv_sale_name);
        tvContect = (TextView) findViewById(R.id.tv_contact_it);
        tvContect.setOnClickListener(this);
        showUserInfo = findViewById(R.id.show_user_info);
    }

    /**
     * Each labelled row is an included layout holding textview_left and textview_right. This sets
     * the left label from the string resource and returns the right TextView, which setData fills
     * with the value.
     */
    private TextView initLay(int layId, int LabId) {
        View view = findViewById(layId);
        ((TextView) view.findViewById(R.id.textview_left)).setText(getResources().getString(LabId));
        return (TextView) view.findViewById(R.id.textview_right);
    }

    private void setData() {
        if (vo != null) {
            // Cancelling first keeps two timers from writing to bottom_time when an order is
            // reloaded.
            if (deliveryTimer != null) {
                deliveryTimer.cancel();
                deliveryTimer = null;
            }
            GrabOrderDetailVo.AddressBean address = vo.getAddress();
            List<GrabOrderDetailVo.BrandBean> brand = vo.getBrand();
            // Only the first brand entry is shown; a null or empty list leaves the goods, total
            // and freight views as they were.
            if (brand != null && brand.size() > 0) {
                GrabOrderDetailVo.BrandBean brandBean = brand.get(0);
                brand_name.setText(brandBean.getBrand_name());
                listView.setAdapter(new GrabGoodsAdapter(this, brandBean.getCommodity()));
                String price = StringUtil.formatPrice(brandBean.getPref_price());
                String info = "共" + brandBean.getCount() + "件商品 合计：￥" + price;
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(info);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.pink));
                // The span starts price.length() + 1 characters from the end, so it also covers
                // the currency sign. For a price of "12.50", the last six characters "￥12.50" turn
                // pink.
                stringBuilder.setSpan(span, info.length() - price.length() - 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                brand_price.setText(stringBuilder);

                String yunfei = StringUtil.formatPrice(brandBean.getExpress_fee());
                String yunfeiInfo = "运费：￥" + yunfei;
                SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder(yunfeiInfo);
                ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.pink));
                // The same rule is applied to the freight text, so "￥" plus the fee is coloured.
                stringBuilder2.setSpan(span2, yunfeiInfo.length() - yunfei.length() - 1, yunfeiInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                yunfei_tv.setText(stringBuilder2);
            }
            if (address != null) {
                address_address.setText(address.getAddress());
                address_mobile.setText(address.getMobile());
                address_name.setText(address.getName());
            }
            date.setText(vo.getOrder_time());
            orderNO.setText(vo.getNo());
            user.setText(vo.getConsumer());

            status.setText(vo.getStatusString());
            status_brand.setText(vo.getStatusString());

            // The bonus amount and its date appear only for status 4.
            if (vo.getStatus() == 4) {
                bouns_lay.setVisibility(View.VISIBLE);
                jiangjin.setText("￥" + StringUtil.formatPrice(vo.getCash()));
                jiangjin_time.setText(vo.getPrized_date());
            } else {
                bouns_lay.setVisibility(View.GONE);
            }

            // Sets the label and enabled state of the bottom button by status. Only statuses 1 and
            // 2 enable it, matching the two actions in onClick. For -1 the button is left as it
            // was.
            switch (vo.getStatus()) {
                case -1:
                    break;
                case 1:
                    confirm.setText(getResString(R.string.order_status_grap));
                    confirm.setEnabled(true);
                    break;
                case 2:
                    fajian.setVisibility(View.VISIBLE);
                    confirm.setText(getResString(R.string.order_status_fahuo));
                    confirm.setEnabled(true);

                    // The countdown starts only for a positive delivery time; a null or
                    // non-positive value shows the fixed text "0:0:0".
                    if (vo.getDelivery_time() != null && vo.getDelivery_time() > 0) {
                        // Counts down the shipping deadline while in status 2; the previous timer
                        // is cancelled on every reload.
                        deliveryTimer = new MyCountDownTimer(vo.getDelivery_time()) {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onTickSecond(long second) {
                                bottom_time.setText(getTimeString(second));
                            }
                        };
                        deliveryTimer.start();
                    } else {
                        bottom_time.setText(getTimeString(0l));
                    }

                    break;
                case 3://待收货

                    confirm.setText(getResString(R.string.order_status_shouhuo));
                    confirm.setEnabled(false);
                    break;
                case 4://已完成
                    confirm.setText(getResString(R.string.order_status_wancheng));
                    confirm.setEnabled(false);
                    break;
                case 5://已失效
                    confirm.setText(getResString(R.string.order_status_shixiao));
                    confirm.setEnabled(false);
                    break;
                case 6: //已关闭
                    confirm.setText("已关闭");
                    confirm.setEnabled(false);
                    break;
                default:
                    confirm.setText("异常");
                    confirm.setEnabled(false);
                    break;
            }
            // This block sets the visibility of fajian for every status, so the shipping section
            // is hidden again once the order leaves status 2.
            if (vo.getStatus() == 2) {
                fajian.setVisibility(View.VISIBLE);
            } else {
                fajian.setVisibility(View.GONE);
            }

            // The express section is shown for statuses 3 and 4. Its photo row appears only when
            // express data exists and its photo URL is non-empty.
            if (vo.getStatus() == 3 || vo.getStatus() == 4) {
                kuaidi_lay.setVisibility(View.VISIBLE);
                if (vo.getExpress() != null) {
                    kuaidi_com.setText(vo.getExpress().getName());
                    kuaidi_no.setText(vo.getExpress().getTracking_number());
                    kuaidi_time.setText(vo.getExpress().getDate());
                }
                if (vo.getExpress() != null && !TextUtils.isEmpty(vo.getExpress().getPhoto())) {
                    kuaid_pic_lay.setVisibility(View.VISIBLE);
                    Picasso.with(this)
                            .load(vo.getExpress().getPhoto())
                            .into(kuaidi_pic);
                } else {
                    kuaid_pic_lay.setVisibility(View.GONE);
                }
            } else {
                kuaidi_lay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_contact_it:
                if (vo != null) {
                    // Opens a chat with the customer, using the consumer_id and nickname from the
                    // loaded order.
                    RongIMUtil.gotoRoom(this, vo.consumer_id, vo.nickname, null);
                }
                break;
            case R.id.bottom_confirm:
                if (vo != null) {
                    // Other statuses do nothing here, which matches the disabled button set in
                    // setData.
                    if (vo.getStatus() == 1) {
                        grab(orderNoStr);
                    } else if (vo.getStatus() == 2) {
                        send(orderNoStr);
                    }
                }
                break;
        }
    }

    /**
     * Posts the order number to ORDER + "/grab". On errcode 0 the detail is reloaded, so the
     * button moves to the status that server returns.
     */
    private void grab(final String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("no", orderNo);

        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                getOrderDetail(orderNo);
            }
        };
        HttpRequest.postWithToken(UrlUtil.ORDER + "/grab", map, result, this);
    }

    private void send(String orderNo) {
        Intent intent = new Intent(this, FaJianActivity.class);
        intent.putExtra("id", orderNo);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a RESULT_OK return reloads this order and broadcasts "refresh_goods_order",
                // so listeners elsewhere can refresh their order lists.
                if (resultCode == RESULT_OK) {
                    getOrderDetail(orderNoStr);
                    sendBroadcast(new Intent("refresh_goods_order"));
                }
                break;
        }
    }

    private void getOrderDetail(String orderNo) {
        // Clearing vo before the request makes onClick ignore taps until the new data has arrived.
        vo = null;
        Map<String, String> map = new HashMap<>();
        map.put("no", orderNo);

        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // The "data" field of the response is parsed into GrabOrderDetailVo.
                GrabOrderDetailVo data = JSONObject.parseObject(object.getString("data"), GrabOrderDetailVo.class);
                vo = data;
                // setData runs before setUserData; both read the vo just assigned.
                setData();
                setUserData();
            }
        };
        HttpRequest.getWithToken(UrlUtil.GRAP_ORDER, map, result, this);
    }

    /**
     * Splits a number of seconds into hours, minutes and seconds without zero padding. For
     * example, 3725 gives 3725 / 3600 = 1, (3725 % 3600) / 60 = 2 and 3725 % 60 = 5, so the result
     * is "1:2:5".
     */
    private String getTimeString(Long second) {
        long hour = second / (60 * 60);
        long min = (second % (60 * 60)) / 60;
        long s = second % 60;
        return hour + ":" + min + ":" + s;
    }

    private void setUserData() {
        // The customer block is shown only when consumer_id is non-empty. The avatar shows the
        // default drawable while it loads and when loading fails.
        if (!TextUtils.isEmpty(vo.consumer_id)) {
            showUserInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(vo.avatar)) {
                Picasso.with(this)
                        .load(vo.avatar)
                        .placeholder(R.drawable.defult_avatar)
                        .error(R.drawable.defult_avatar)
                        .into(userImg);
            }
            tvUserName.setText(vo.nickname);
        } else {
            showUserInfo.setVisibility(View.GONE);
        }
    }
}
