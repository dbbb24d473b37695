/*
 * Popup offering Sina Weibo, WeChat and WeChat Moments as share targets for one ShareVo, sent
 * through ShareSDK's OnekeyShare. Both constructors fill vo and then call initView(Activity),
 * which inflates the layout, lets initView(View) bind the three tiles, and sets the size,
 * transparent background and animation. A tile click builds an OnekeyShare for that platform from
 * vo through getOneKeyShare, shows it and dismisses; the cancel view and any other id only
 * dismiss. Call setCallback and hideSina after construction and before a tile is tapped.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

public class LiveSharePopupWindow extends PopupWindow implements View.OnClickListener {

    private View lay_sina;
    private View lay_friends;
    private View lay_wechat;
    private View tag_sina;
    /**
     * Content shared by every tile; a constructor fills it before initView runs.
     */
    private ShareVo vo;
    private Activity context;
    /**
     * Optional ShareSDK result listener, passed to each OnekeyShare only when non-null. It is read
     * at click time, so it must be set before the user taps.
     */
    private PlatformActionListener callback;


    public LiveSharePopupWindow(Activity context, ShareVo vo) {
        this.context = context;
        this.vo = vo;
        initView(context);
    }
    public void initView(Activity context){
        View v = LayoutInflater.from(context).inflate(R.layout.live_layout_share, null);
        this.setContentView(v);
        // The View overload binds the tiles; it must run after inflation because it looks up the
        // tile views inside v.
        initView(v);
        WindowManager windowManager = context.getWindowManager();
        windowManager.getDefaultDisplay();
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popuStyle);
        v.findViewById(R.id.cancel).setOnClickListener(this);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public LiveSharePopupWindow(Activity context, String title, String content, String linkUrl, String picUrl) {
        this.context = context;
        this.vo = new ShareVo();
        vo.setContent(content);
        vo.setLink(linkUrl);
        vo.setPic(picUrl);
        vo.setTitle(title);
        initView(context);
    }

    /**
     * All three tiles use the same inner layout, so the logo and title are found by the shared ids
     * share_logo and share_title inside each tile and set per platform.
     */
    public void initView(View v) {
        lay_sina = v.findViewById(R.id.share_sina);
        lay_friends = v.findViewById(R.id.share_friends);
        lay_wechat = v.findViewById(R.id.share_wechat);
        tag_sina = v.findViewById(R.id.tag_sina);
        lay_sina.setOnClickListener(this);
        lay_friends.setOnClickListener(this);
        lay_wechat.setOnClickListener(this);
        ((ImageView) (lay_sina.findViewById(R.id.share_logo))).setImageResource(R.drawable.share_sina);
        ((ImageView) (lay_friends.findViewById(R.id.share_logo))).setImageResource(R.drawable.share_friends);
        ((ImageView) (lay_wechat.findViewById(R.id.share_logo))).setImageResource(R.drawable.share_wechat);
        ((TextView) (lay_sina.findViewById(R.id.share_title))).setText(R.string.sinaweibo);
        ((TextView) (lay_wechat.findViewById(R.id.share_title))).setText(R.string.wechat);
        ((TextView) (lay_friends.findViewById(R.id.share_title))).setText(R.string.wechatmoments);
    }

    public void show() {
        // Shows the popup centered on the activity's decor view.
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    private OnekeyShare getOneKeyShare(final String platName, String title, final String content, final String linkUrl, String picUrl) {
        OnekeyShare oks = new OnekeyShare();
        if (callback != null) {
            oks.setCallback(callback);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(content);
        // The link and image are set only when non-empty, so a ShareVo without them still shares
        // its title and text.
        if (!TextUtils.isEmpty(linkUrl)) {
            oks.setUrl(linkUrl);
        }
        if (!TextUtils.isEmpty(picUrl)) {
            oks.setImageUrl(picUrl);
        }
        // Fixing the platform makes OnekeyShare share straight to that one platform instead of
        // showing its chooser.
        oks.setPlatform(platName);
        // 按平台自定义分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Weibo, the text becomes the content followed by a fixed mention string and
                // the link, replacing the text set above.
                if (platform.getName().equals(SinaWeibo.NAME)) {
                    paramsToShare.setText(content + "@全城逛街手机APP" + linkUrl);
                }
                // For Moments, the title is replaced with the content.
                if (platform.getName().equals(WechatMoments.NAME)) {
                    paramsToShare.setTitle(content);
                }
            }
        });
        return oks;
    }

    private OnekeyShare getOneKeyShare(String platName, ShareVo vo) {
        return getOneKeyShare(platName, vo.getTitle(), vo.getContent(), vo.getLink(), vo.getPic());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_sina:
                IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
                // The share runs and the popup closes only when the WeChat app is reported
                // installed; otherwise a short toast is shown and the popup stays open.
                if (wxApi.isWXAppInstalled()) {
                    getOneKeyShare(SinaWeibo.NAME, vo).show(context);
                    dismiss();
                } else {
                    ToastUtils.showShort(context, "请先安装微信客户端");
                }
                break;
            case R.id.share_wechat:
                IWXAPI wxApi2 = WXAPIFactory.createWXAPI(context, null);
                if (wxApi2.isWXAppInstalled()) {
                    getOneKeyShare(Wechat.NAME, vo).show(context);
                    dismiss();
                }else {
                    ToastUtils.showShort(context, "请先安装微信客户端");
                }
                break;
            case R.id.share_friends:
                // Moments shares without the installation check used by the other two tiles.
                getOneKeyShare(WechatMoments.NAME, vo).show(context);
                dismiss();
                break;
            // Cancel falls through to default, so any unknown id also just dismisses.
            case R.id.cancel:
            default:
                dismiss();
                break;
        }
    }

    /**
     * Hides the Weibo tile and its tag_sina view and returns this for chaining, as in
     * hideSina().show().
     */
    public LiveSharePopupWindow hideSina() {
        lay_sina.setVisibility(View.GONE);
        tag_sina.setVisibility(View.GONE);
        return this;
    }
}
