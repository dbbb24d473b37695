/*
 * Shows the user's "me" page. Avatar, name, shop and account come from the "userInfo" preferences,
 * and the verification badge and supervisor tag come from app.getUserInfo(). Taps on the title and
 * rows lead to settings, profile, wallet, data, guide, invitation, user-code and customer-service
 * screens, and four of them go through checkStatus() first. A broadcast with action
 * "user_info_refresh_complete" makes the page read the stored info again. The receiver is
 * registered in onCreateView and unregistered in onDestroy.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.InvitationActivity;
import com.ixnotix.android.qcgjl.shop.ui.MyDataActivity;
import com.ixnotix.android.qcgjl.shop.ui.MyWalletActivity;
import com.ixnotix.android.qcgjl.shop.ui.PersonCenterActivity_new;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.RegisterMessageActivity;
import com.ixnotix.android.qcgjl.shop.ui.SetActivity;
import com.ixnotix.android.qcgjl.shop.ui.UserCodeActivity;
import com.ixnotix.android.qcgjl.shop.ui.WebActivity;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;

public class PersonFragment extends BaseFragment implements View.OnClickListener {
    private TextView name;
    private ImageView img;
    private TextView shop;
    private TextView tel;
    private TextView tv_status;
    private TextView account;
    private View title;
    private View dianzhang_tag;//店长标识
    /**
     * Built in initRecivier; it only calls setUserInfo again.
     */
    private BroadcastReceiver receiver;
    private IntentFilter filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up first because setUserInfo writes into them. initRecivier must
        // run before registerReceiver, which needs the receiver and filter it creates.
        View view = inflater.inflate(R.layout.fragment_person, null);
        initTitle(view);
        title = view.findViewById(R.id.title);
        img = (ImageView) view.findViewById(R.id.img_pic);
        name = (TextView) view.findViewById(R.id.name);
        shop = (TextView) view.findViewById(R.id.shop);
        tel = (TextView) view.findViewById(R.id.tel);
        account = (TextView) view.findViewById(R.id.person_money);
        tv_status = (TextView) view.findViewById(R.id.renzheng);
        dianzhang_tag = view.findViewById(R.id.dianzhang_img);
        view.findViewById(R.id.person_lay).setOnClickListener(this);
        view.findViewById(R.id.person_data_lay).setOnClickListener(this);
        view.findViewById(R.id.person_guide_lay).setOnClickListener(this);
        view.findViewById(R.id.person_psd_lay).setOnClickListener(this);
        view.findViewById(R.id.person_wallet_lay).setOnClickListener(this);
        view.findViewById(R.id.person_invite_lay).setOnClickListener(this);
        view.findViewById(R.id.iv_custom_service).setOnClickListener(this);
        setUserInfo();
        initRecivier();
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    private void initRecivier() {
        filter = new IntentFilter();
        filter.addAction("user_info_refresh_complete");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setUserInfo();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreateView registered on the host activity.
        getActivity().unregisterReceiver(receiver);
    }

    private void setUserInfo() {
        // Reads the saved user profile; the keys must match the ones the writer of the "userInfo"
        // file uses.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getActivity(), "userInfo");
        // The avatar is loaded only when the "acatar" value is non-empty. A failed load shows the
        // default avatar, and the placeholder stays up while the image loads.
        if (!StringUtil.isEmpty(sharedPreferencesUtil.getString("acatar"))) {
            Picasso.with(getActivity()).load(sharedPreferencesUtil.getString("acatar")).placeholder(R.drawable.defult_avatar).error(R.drawable.defult_avatar).into(img);
        }
        name.setText(sharedPreferencesUtil.getString("name"));
        shop.setText(sharedPreferencesUtil.getString("shop_name"));
        tel.setText(sharedPreferencesUtil.getString("accout"));

        // Status "1" shows the verified label and its background; any other value shows the
        // pending-review label and style.
        if (app.getUserInfo().getStatus().equals("1")) {
            tv_status.setText("已认证");
            tv_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_person_renzheng));
        } else {
            tv_status.setText("待审核");
            tv_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_person_unrenzheng));
        }

        // The supervisor tag is shown only when getSupervisor() is "1".
        ViewUtil.setVisible(dianzhang_tag, TextUtils.equals("1", app.getUserInfo().getSupervisor()));
    }

    private void initTitle(View view) {
        TextView title_left = (TextView) view.findViewById(R.id.title_left);
        title_left.setText("设置");
        title_left.setTextColor(getResources().getColor(R.color.black4));
        title_left.setOnClickListener(this);
        TextView title_mid = (TextView) view.findViewById(R.id.title_mid);
        title_mid.setText("我的");
        title_mid.setTextColor(getResources().getColor(R.color.black2));

    }

    private void setTitleMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires the title view to sit in a LinearLayout. The top margin from
            // R.dimen.y14 is applied only on KitKat and later.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.y14);
            title.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.person_lay:
                // A next_step of "2" sends the user to the registration-message screen; otherwise
                // the profile screen opens.
                if (app.getUserInfo().getNext_step().equals("2")) {
                    startActivity(new Intent(getActivity(), RegisterMessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PersonCenterActivity_new.class));
                }
                break;
            case R.id.person_wallet_lay:
                // Wallet, data, invitation and user-code screens open only when checkStatus()
                // returns true.
                if (checkStatus()) {
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                }
                break;
            case R.id.person_data_lay:
                if (checkStatus()) {
                    startActivity(new Intent(getActivity(), MyDataActivity.class));
                }
                break;
            case R.id.person_guide_lay:
                // Opens the fixed usage-guide page in WebActivity, with a title for its header.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://consumer.api.shop.example/webapp4.3/xiyi/index.html?num=?#one?");
                intent.putExtra("title", "使用指南");
                startActivity(intent);
                break;
            case R.id.person_invite_lay:
                if (checkStatus()) {
                    startActivity(new Intent(getActivity(), InvitationActivity.class));
                }
                break;
            case R.id.person_psd_lay:
                if (checkStatus()) {
                    startActivity(new Intent(getActivity(), UserCodeActivity.class));
                }
                break;
            case R.id.iv_custom_service:
                // onLeft places the call through PhoneCallUtil, and onRight does nothing here.
                PopUi.showBaseDialog(getActivity(), "拨打客服电话", new PopUi.ICTwoBtnDialogCallback() {
                    @Override
                    public void onRight() {
                    }

                    @Override
                    public void onLeft() {
                        PhoneCallUtil.callService(getActivity());
                    }
                }, "拨打", "取消", "周一至周五：10:00～18:30（除节假日）");
                break;
        }
    }


    /**
     * Shows the amount with a yuan sign in front. The account view is only assigned in
     * onCreateView, so a call made before that throws; the exception is caught here and printed.
     */
    public void setAccount(CharSequence account) {
        try {
            this.account.setText("￥" + account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
