/*
 * Collects a live-stream title, a set of goods and one share platform, posts them to create a
 * live, then fetches share content. With that content it either opens LiveActivity at once or
 * shows a share panel first. Goods come back from SelectZhiBoGoodsActivity through
 * onActivityResult and are joined with commas into goodsID. On success, createLive sets gotoZhibo
 * and calls getShareData; when a share panel is shown, the flag stays set so the next onResume
 * opens LiveActivity and finishes this screen. Official users see an extra checkbox that, when
 * ticked, skips the goods and platform checks and adds type=official to the create request.
 */
package com.ixnotix.android.qcgjl.shop.ui.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.AfterTextChangeWatcher;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.vo.LiveEntity;
import com.ixnotix.android.qcgjl.shop.vo.MsgGoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateLiveActivity extends BaseActivity implements View.OnClickListener {
	private EditText etTitle;
	private Button btnDoZhibo;
	private ImageView back;
	private RelativeLayout rlGoodsView;
	private TextView tvSelectGoods;
	private CheckBox rbWX, rbPYQ,rbWB;
	// 分享平台 0微信 1微信朋友圈 2微博 -1不分享
	private int shareType = 0;
	/**
	 * Request code that onActivityResult matches to read the goods chosen in
	 * SelectZhiBoGoodsActivity.
	 */
	private static final int SELECT_GOODS_INTENT = 0x11;
	private List<MsgGoodsVo> mGoodsList;
	/**
	 * Comma-joined goods numbers sent as the goods field; it stays empty until a selection
	 * returns, and the start button treats empty as nothing chosen.
	 */
	private String goodsID = "";
	/**
	 * Share checkboxes in the order WX, PYQ, WB, so shareType 0, 1 and 2 index straight into this
	 * list when the previous box must be unticked.
	 */
	private List<CheckBox> checkBoxes = new ArrayList<>();
	private CheckBox cbActiveLive;
	/**
	 * Set when the create request succeeds; onResume reads it to open LiveActivity after the user
	 * returns from a share panel, and both launch overrides below clear it.
	 */
	private boolean gotoZhibo = false;
	private RelativeLayout rlShowSelectActiveLive;
	private LiveEntity liveEntity;
	private ShareVo shareVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibo);
		btnDoZhibo = (Button) findViewById(R.id.btn_start_zhibo);
		back = (ImageView) findViewById(R.id.titlebar_btn_left);
		rlGoodsView = (RelativeLayout) findViewById(R.id.view_goods);
		etTitle = (EditText) findViewById(R.id.et_zhibo_title);
		tvSelectGoods = (TextView) findViewById(R.id.et_select_goods);
		rbWX = (CheckBox) findViewById(R.id.rb_weixin);
		rbPYQ = (CheckBox) findViewById(R.id.rb_pyq);
		rbWB = (CheckBox)findViewById(R.id.rb_weibo);
		rlShowSelectActiveLive = (RelativeLayout)findViewById(R.id.view_show_select);
		// Tapping the whole row toggles the checkbox; cbActiveLive is assigned a few lines below,
		// which works because clicks only arrive after onCreate returns.
		rlShowSelectActiveLive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cbActiveLive.isChecked()){
					cbActiveLive.setChecked(false);
					
				}else{
					cbActiveLive.setChecked(true);
					
				}
			}
		});
		cbActiveLive = (CheckBox)findViewById(R.id.cb_active_select);
		UserInfo userInfo = UserInfo.loadUser(this);
		// Only official accounts see the official-live row, and the start button and createLive
		// both use this visibility to decide whether the checkbox counts.
		if("1".equals(userInfo.getOfficial())){//官方
			rlShowSelectActiveLive.setVisibility(View.VISIBLE);
		}else{
			rlShowSelectActiveLive.setVisibility(View.GONE);
		}
		checkBoxes.add(rbWX);
		checkBoxes.add(rbPYQ);
		checkBoxes.add(rbWB);
		rbWX.setOnClickListener(this);
		rbPYQ.setOnClickListener(this);
		rbWB.setOnClickListener(this);
		cbActiveLive.setOnClickListener(this);
		btnDoZhibo.setOnClickListener(this);
		back.setOnClickListener(this);
		rlGoodsView.setOnClickListener(this);
		mGoodsList = new ArrayList<MsgGoodsVo>();
		// A single-line title is right-aligned; once the text wraps to two or more lines it is
		// left-aligned.
		etTitle.addTextChangedListener(new AfterTextChangeWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// etTitle.getLineCount()代表文本行数
				if (etTitle.getLineCount() == 1) {
					etTitle.setGravity(Gravity.RIGHT);
				} else {
					etTitle.setGravity(Gravity.LEFT);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.view_goods:
			// Cleared before the picker opens so the returned list replaces the earlier selection
			// instead of adding to it.
			mGoodsList.clear();
			Intent sgIntent = new Intent(this, SelectZhiBoGoodsActivity.class);
			startActivityForResult(sgIntent, SELECT_GOODS_INTENT);
			break;
		// The three share boxes act as one choice: ticking a box unticks the one at index
		// shareType and takes its own index, while unticking the current box sets -1. For example,
		// with shareType 0, ticking Weibo unticks rbWX and sets shareType to 2.
		case R.id.rb_weixin:
			if(rbWX.isChecked()){
				if(shareType!=-1){
					checkBoxes.get(shareType).setChecked(false);
				}
				shareType = 0;
			}else {
				shareType = -1;
			}
			break;
		case R.id.rb_pyq:
			if(rbPYQ.isChecked()){
				if(shareType!=-1){
					checkBoxes.get(shareType).setChecked(false);
				}
				shareType = 1;
			}else {
				shareType = -1;
			}
			break;
		case R.id.rb_weibo:
			if(rbWB.isChecked()){
				if(shareType!=-1){
					checkBoxes.get(shareType).setChecked(false);
				}
				shareType = 2;
			}else {
				shareType = -1;
			}
			break;
		case R.id.btn_start_zhibo:
			// The title is always required; goods and a platform are required unless the
			// official-live row is both visible and ticked.
			if(TextUtils.isEmpty(etTitle.getText().toString().trim())){
				ToastUtils.showShort(this, "直播标题不能为空");
				return;
			}
			if(rlShowSelectActiveLive.getVisibility() != View.VISIBLE||!cbActiveLive.isChecked()){
				if(TextUtils.isEmpty(goodsID)){
					ToastUtils.showShort(this, "请选择要直播的商品");
					return;
				}
				if(shareType==-1){
					ToastUtils.showShort(this, "请选择分享平台");
					return;
				}
			}
			createLive();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case SELECT_GOODS_INTENT:
				// The picker returns its checked goods as a serializable list under goods_list; an
				// empty or missing list leaves the previous goodsID unchanged.
				List<MsgGoodsVo> msglist = (List<MsgGoodsVo>) data.getSerializableExtra("goods_list");
				if(msglist!=null&&msglist.size()>0){
					mGoodsList.addAll(msglist);
					tvSelectGoods.setText("选择了"+mGoodsList.size()+"件商品");
					// Appends each goods number with a trailing comma and then drops the last
					// comma; for numbers A and B the buffer holds "A,B," and goodsID becomes
					// "A,B".
					StringBuffer buffer = new StringBuffer();
					for(int i=0;i<mGoodsList.size();i++){
						buffer.append(mGoodsList.get(i).getNo()+",");
					}
					if(buffer.length()>1){
						goodsID = buffer.delete(buffer.length()-1, buffer.length()).toString();
					}
					L.e(goodsID);
				}
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Posts the title and goods, adding type=official only when the official-live row is visible
	 * and ticked; the reply's data field is parsed into liveEntity before share content is
	 * fetched.
	 */
	private void createLive(){
		Map<String, String>map = new HashMap<>();
		map.put("title", etTitle.getText().toString());
		map.put("goods", goodsID);
		if(rlShowSelectActiveLive.getVisibility() != View.VISIBLE||!cbActiveLive.isChecked()){
		}else{
			map.put("type", "official");
		}
		L.d("createLive+map:", goodsID);
		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String datas) {
				L.d("createLive", datas);
				JSONObject jsObject = JSONObject.parseObject(datas);
				String string = jsObject.getString("data");
				liveEntity = JSONObject.parseObject(string, LiveEntity.class);
				L.d("liveEntityjjjjjjjjj", liveEntity.toString());
				// Raised before getShareData so that returning from a share panel leads to
				// LiveActivity through onResume.
				gotoZhibo = true;
				getShareData();
			}
		};
		HttpRequest.postWithToken(UrlUtil.CREATE_LIVE, map, result, this);
	}
	/**
	 * Fetches share text for type live and branches on shareType: -1 opens LiveActivity directly,
	 * 0 and 1 first require the WeChat client, and 2 shares to Weibo. The panels are shown with
	 * the application context, so they do not go through this activity's startActivity override
	 * and gotoZhibo stays set.
	 */
	private void getShareData(){
		Map<String, String> map = new HashMap<>();
		map.put("type", "live");
		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String datas) {
				L.d("getShareData", datas);
				JSONObject jsObject = JSONObject.parseObject(datas);
				String string = jsObject.getString("data");
				shareVo = JSONObject.parseObject(string, ShareVo.class);
				if(shareVo!=null){
					switch (shareType) {
					case -1:
						Intent intent = new Intent(CreateLiveActivity.this,LiveActivity.class);
						if(liveEntity!=null){
							intent.putExtra("live_entity", liveEntity);
						}
						// Cleared here and again inside the startActivity override, so onResume
						// cannot open a second LiveActivity.
						gotoZhibo=false;
						intent.putExtra("sharevo", shareVo);
						startActivity(intent);
						finish();
						break;
					case 0:
				        //判断是否安装了微信客户端
				        if (!WXAPIFactory.createWXAPI(CreateLiveActivity.this, null).isWXAppInstalled()) {
				            ToastUtils.showShort(CreateLiveActivity.this, "请先安装微信客户端");
				            return;
				        }
						getOneKeyShare(Wechat.NAME, shareVo).show(getApplicationContext());
						break;
					case 1:
				        //判断是否安装了微信客户端
				        if (!WXAPIFactory.createWXAPI(CreateLiveActivity.this, null).isWXAppInstalled()) {
				            ToastUtils.showShort(CreateLiveActivity.this, "请先安装微信客户端");
				            return;
				        }
				        getOneKeyShare(WechatMoments.NAME, shareVo).show(getApplicationContext());
						break;
					case 2:
						getOneKeyShare(SinaWeibo.NAME, shareVo).show(getApplicationContext());
						break;
					}
				
				}else{
					ToastUtils.showShort(CreateLiveActivity.this, "获取分享内容失败");
				}
				
				
			}
			
		};
		HttpRequest.getWithToken(UrlUtil.SHARE, map, result, this);
	}
	
	/**
	 * 构建一键分享，新浪微博的分享文字另外设置为内容加链接
	 */
	private OnekeyShare getOneKeyShare(String platName, String title,
			final String content, final String linkUrl,  String picUrl) {
		// The result callbacks do nothing; what follows a share depends only on gotoZhibo in
		// onResume.
		final OnekeyShare oks = new OnekeyShare();
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onCancel(Platform platform, int action) {
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}
		});
		// Authorization uses the SDK's own web flow instead of single sign-on through the
		// installed client app.
		oks.disableSSOWhenAuthorize();
		oks.setTheme(OnekeyShareTheme.SKYBLUE);
		oks.setTitle(title);
		oks.setText(content);

		// Link and picture are set only when present, so an empty value from the server leaves
		// them unset.
		if (!TextUtils.isEmpty(linkUrl)) {
			oks.setUrl(linkUrl);
		}

		if (!TextUtils.isEmpty(picUrl)) {
			oks.setImageUrl(picUrl);

		}
		oks.setPlatform(platName);

		// Per-platform overrides applied just before sending: Weibo text becomes the content, then
		// a fixed handle, then the link, and Moments uses the content as its title.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform,
					cn.sharesdk.framework.Platform.ShareParams paramsToShare) {

				if (platform.getName().equals(SinaWeibo.NAME)) {// 对于新浪微博
					paramsToShare.setText(content + "@示例购物号"
							+ linkUrl);

				}
				if (platform.getName().equals(WechatMoments.NAME)) {
					paramsToShare.setTitle(content);
				}

			}
		});
		return oks;
	}
	/**
	 * Unpacks a ShareVo into the field-by-field builder; shareVo must not be null, which
	 * getShareData checks before calling.
	 */
	private OnekeyShare getOneKeyShare(String platName, ShareVo shareVo){
		return getOneKeyShare(platName, shareVo.getTitle(), shareVo.getContent(), shareVo.getLink(), shareVo.getPic());
	}
	/**
	 * Any launch through this activity clears gotoZhibo, so a pending jump to LiveActivity is not
	 * repeated on return.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		L.e("startActivity");
		gotoZhibo = false;
	}
	/**
	 * Activity's two-argument startActivityForResult, used for the goods picker, calls this
	 * overload, so opening the picker also clears gotoZhibo.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		gotoZhibo = false;
	}
	/**
	 * Consumes gotoZhibo once: clears it, opens LiveActivity with whatever live and share data
	 * were loaded, then finishes this screen.
	 */
	@Override
	protected void onResume() {
		L.e("onResume"+gotoZhibo);
		super.onResume();
		if(gotoZhibo){
			gotoZhibo = false;
			Intent intent = new Intent(CreateLiveActivity.this,LiveActivity.class);
			if(liveEntity!=null){
				intent.putExtra("live_entity", liveEntity);
			}
			if(shareVo!=null){
				intent.putExtra("sharevo", shareVo);
			}
			startActivity(intent);
			finish();
		}
	}
	
}
