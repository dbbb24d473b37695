/*
 * Full-screen share panel that slides up from the bottom and offers Sina Weibo, WeChat and WeChat
 * Moments. The share data is held in a ShareVo, either passed in or built from the constructor
 * arguments. Each constructor inflates the panel through initView(Activity), which binds the three
 * items through initView(View). Clicking an item builds an OnekeyShare for that platform from the
 * ShareVo, shows it, and then dismisses the panel; the two WeChat items first check that the
 * WeChat app is installed.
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
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

	private ShareVo vo;
	private View lay_sina, lay_friends, lay_wechat, tag_sina;
	private Activity context;
	/**
	 * Optional result listener. It is read when a share is built, so it must be set before the
	 * user picks a platform.
	 */
	private PlatformActionListener callback;

	public SharePopupWindow(Activity context, ShareVo vo) {
		this.context = context;
		this.vo = vo;
		initView(context);
	}

	/**
	 * Covers the whole window with a dimmed background; the pup_tag view and the cancel view both
	 * dismiss the panel through onClick.
	 */
	public void initView(Activity context) {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_share,
				null);
		setContentView(v);
		initView(v);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.popwin_anim_goods);
		v.findViewById(R.id.pup_tag).setOnClickListener(this);
		v.findViewById(R.id.cancel).setOnClickListener(this);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Unlike the next constructor, this one leaves content_pyq unset.
	 */
	public SharePopupWindow(Activity context, String title,
                            String content, String linkUrl, String picUrl) {
		this.context = context;
		vo = new ShareVo();
		vo.setContent(content);
		vo.setLink(linkUrl);
		vo.setPic(picUrl);
		vo.setTitle(title);
		initView(context);
	}

	public SharePopupWindow(Activity context, String title,
                            String content, String linkUrl, String picUrl, String fcontent) {
		this.context = context;
		vo = new ShareVo();
		vo.setContent(content);
		vo.setLink(linkUrl);
		vo.setPic(picUrl);
		vo.setTitle(title);
		vo.setContent_pyq(fcontent);
		initView(context);
	}

	/**
	 * Each item has its own share_logo and share_title views, so they are looked up inside that
	 * item.
	 */
	public void initView(View v) {
		lay_sina = v.findViewById(R.id.share_sina);
		lay_friends = v.findViewById(R.id.share_friends);
		lay_wechat = v.findViewById(R.id.share_wechat);
		tag_sina = v.findViewById(R.id.tag_sina);
		lay_sina.setOnClickListener(this);
		lay_friends.setOnClickListener(this);
		lay_wechat.setOnClickListener(this);
		((ImageView) lay_sina.findViewById(R.id.share_logo))
				.setImageResource(R.drawable.share_sina);
		((ImageView) lay_friends.findViewById(R.id.share_logo))
				.setImageResource(R.drawable.share_friends);
		((ImageView) lay_wechat.findViewById(R.id.share_logo))
				.setImageResource(R.drawable.share_wechat);
		((TextView) lay_sina.findViewById(R.id.share_title))
				.setText(R.string.sinaweibo);
		((TextView) lay_wechat.findViewById(R.id.share_title))
				.setText(R.string.wechat);
		((TextView) lay_friends.findViewById(R.id.share_title))
				.setText(R.string.wechatmoments);

	}

	public void show() {
		// Anchored at the bottom of the Activity's decor view, with no offset.
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	private OnekeyShare getOneKeyShare(String platName, String title,
                                       final String content, final String linkUrl, String picUrl,
                                       final String content_pyq) {
		OnekeyShare oks = new OnekeyShare();
		if (callback != null)
			oks.setCallback(callback);
		oks.disableSSOWhenAuthorize();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// title标题
		oks.setTitle(title);
		// text是分享文本
		oks.setText(content);
		// An empty or null link or picture is left off the share rather than set as a blank value.
		if (!TextUtils.isEmpty(linkUrl))
			oks.setUrl(linkUrl);
		if (!TextUtils.isEmpty(picUrl))
			oks.setImageUrl(picUrl);

		oks.setPlatform(platName);
		// This hook runs for the chosen platform when the share is sent, and adjusts only Weibo
		// and Moments; plain WeChat keeps the title and text set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 改写二级分享界面
				if (platform.getName().equals(SinaWeibo.NAME)) {
					// Weibo text is the content, then a fixed account mention, then the link,
					// joined without spaces; a null link is appended as the text null.
					paramsToShare.setText(content + "@DemoStore" + linkUrl);
				}
				if (platform.getName().equals(WechatMoments.NAME)) {
					// The separate Moments text becomes the title when it is non-empty; otherwise
					// the main content is used.
					if (!TextUtils.isEmpty(content_pyq)) {
						paramsToShare.setTitle(content_pyq);
					} else {
						paramsToShare.setTitle(content);
					}
				}
			}
		});
		return oks;
	}

	private OnekeyShare getOneKeyShare(String platName, final ShareVo vo) {
		return getOneKeyShare(platName, vo.getTitle(), vo.getContent(),
				vo.getLink(), vo.getPic(), vo.getContent_pyq());
	}

	@Override
	public void onClick(View v) {
		// If WeChat is missing, the code shows a toast and breaks before dismissing, so the panel
		// stays open for another choice.
		switch (v.getId()) {
		case R.id.share_sina:
			getOneKeyShare(SinaWeibo.NAME, vo).show(context);
			dismiss();
			break;
		case R.id.share_wechat:
			// The API object is created with a null app id only to ask whether WeChat is
			// installed.
			IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			if (!api.isWXAppInstalled()) {
				ToastUtils.showShort(context, "请先安装微信客户端");
				break;
			}
			getOneKeyShare(Wechat.NAME, vo).show(context);
			dismiss();
			break;
		case R.id.share_friends:
			IWXAPI api2 = WXAPIFactory.createWXAPI(context, null);
			if (!api2.isWXAppInstalled()) {
				ToastUtils.showShort(context, "请先安装微信客户端");
				break;
			}
			getOneKeyShare(WechatMoments.NAME, vo).show(context);
			dismiss();
			break;
		case R.id.cancel:
		case R.id.pup_tag:
		// The cancel view, the pup_tag view and any other id only dismiss the panel.
		default:
			dismiss();
			break;
		}
	}

	/**
	 * Returns this for chaining; the views exist from construction on, so this can be called
	 * before show.
	 */
	public SharePopupWindow hideSina() {
		lay_sina.setVisibility(View.GONE);
		tag_sina.setVisibility(View.GONE);
		return this;
	}
}
