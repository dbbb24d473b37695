/*
 * Shows and edits the signed-in user's profile: avatar, name, store, phone and store-manager flag.
 * Saved values come from the "userInfo" preferences. The static Constant.STORE, SHOP_ID and AREA
 * fields override them when set. The avatar runs from a camera shot or a gallery pick, through the
 * Crop library, into a file under mTempDir. Changing the store or the manager flag sets isEdited.
 * Leaving the screen with the back key or the title-bar back button then posts everything in one
 * multipart request before finish(). finish() also deletes the temp folder.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.util.FileUtils;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.CityDb;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;

import java.io.File;

public class PersonCenterActivity_new extends BaseActivity implements View.OnClickListener {
	private ImageView img_head;
	private TextView tv_name;
	private RelativeLayout rl_head, rl_store, rl_phone, rl_setpwd;
	private TextView tv_store,tv_status;
	private TextView tv_phone;
	private TextView backBtn;
	private String fileName;
	private File mTempDir;
	private SharedPreferencesUtil util;
	/**
	 * Request code used only for the camera intent, so onActivityResult can tell it apart from
	 * Crop.REQUEST_PICK and Crop.REQUEST_CROP.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;
	private CheckBox dianzhang_box;
	public static final String PHOTO_PATH = Constant.CACHE_PATH;
	private CityDb cityDb;
	private String store;//代表市区店
	private String code;//代表所在区域
	private String store_id;
	/**
	 * False means the account is verified, so store or manager-flag changes first need
	 * confirmation. After one confirmation it turns true and later changes skip the dialog.
	 */
	private Boolean isEdit = false;//不可编辑
	/**
	 * Set by any store, manager-flag or avatar change. It decides whether leaving the screen
	 * submits the profile or just closes.
	 */
	private boolean isEdited = false;//是否被修改过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);
		initView();
		setData();
	}

	private void initView() {
		cityDb = new CityDb(this);
		cityDb.openDatabase();
		TextView title = (TextView) findViewById(R.id.title_mid);
		backBtn = (TextView) findViewById(R.id.title_left);
		title.setText(getResources().getString(R.string.personcenter));
		// In the app's own cache: finish() deletes this folder, so it holds only this screen's files.
		mTempDir = new File(getExternalCacheDir(), "Temp");
		if (!mTempDir.exists()) {
			mTempDir.mkdirs();
		}

		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		rl_store = (RelativeLayout) findViewById(R.id.rl_store);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_setpwd = (RelativeLayout) findViewById(R.id.rl_setpwd);
		img_head = (ImageView) findViewById(R.id.img_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_store = (TextView) findViewById(R.id.tv_store);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_status = (TextView) findViewById(R.id.tv_status);
		dianzhang_box = (CheckBox) findViewById(R.id.dianzhang_check_box);
		findViewById(R.id.dianzhang_lay).setOnClickListener(this);
		rl_head.setOnClickListener(this);
		rl_store.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_setpwd.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	private void setData() {
		util = new SharedPreferencesUtil(this, "userInfo");
		if (!StringUtil.isEmpty(util.getString("acatar"))) {
			Picasso.with(this).load(util.getString("acatar"))
					.placeholder(R.drawable.defult_avatar)
					.error(R.drawable.defult_avatar).into(img_head);
		}
		tv_name.setText(util.getString("name"));
		code = util.getString("area_code");
		// Only status "1" counts as verified. Any other value, including one not yet reviewed,
		// allows editing without the re-review warning.
		if(app.getUserInfo().getStatus().equals("1")){
			tv_status.setText("已认证");
			tv_status.setBackground(getResources().getDrawable(R.drawable.shape_juxing_pink));
			isEdit = false;
		}else {
			tv_status.setText("待审核");
			tv_status.setBackground(getResources().getDrawable(R.drawable.shape_juxing_gray));
			isEdit = true;
		}
		dianzhang_box.setChecked(TextUtils.equals("1", util.getString("supervisor")));


	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty Constant.STORE means a new store has been chosen but not saved. Its text and
		// the province looked up from Constant.AREA replace the saved city, area and shop names.
		if (!StringUtil.isEmpty(Constant.STORE)) {
			store = cityDb.getProvinceName(Constant.AREA);//获取省份
			tv_store.setText(store + "\n" + Constant.STORE);
		} else {
			tv_store.setText(util.getString("city_name")+"-"+util.getString("area_name")+"\n"+util.getString("shop_name"));
		}
		// store_id and code take the same precedence: a pending Constant value wins, otherwise the
		// saved preference is used. updateUserInfo sends these two fields.
		if (StringUtil.isEmpty(Constant.SHOP_ID))
			store_id = util.getString("shop_id");
		else store_id = Constant.SHOP_ID;

		if(StringUtil.isEmpty(Constant.AREA))
			code = util.getString("area_code");
		else code = Constant.AREA;

		tv_phone.setText(util.getString("accout"));

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更换头像
		case R.id.rl_head:
			cropPop();
			break;
		// 修改门店
		case R.id.rl_store:
			if(!isEdit){
				// Only the left button's callback makes the change; the right one does nothing.
				// Cancelling therefore leaves isEdit and isEdited untouched.
				PopUi.showBaseDialog(this, "提示",
						new PopUi.ICTwoBtnDialogCallback() {
							@Override
							public void onRight() {
							}

							@Override
							public void onLeft() {
								isEdited = true;
								isEdit = true;
								startActivity(new Intent(
										PersonCenterActivity_new.this,
										SelectAreaActivity.class));

							}
						}, "确定", "取消", "若修改此项，需重新审核哦");
			}else {
				isEdited = true;
				isEdit = true;
				startActivity(new Intent(this,
						SelectAreaActivity.class));
			}

			break;
		case R.id.dianzhang_lay:
			if(!isEdit){
				PopUi.showBaseDialog(this, "提示",
						new PopUi.ICTwoBtnDialogCallback() {
							@Override
							public void onRight() {
							}
							@Override
							public void onLeft() {
								isEdited = true;
								isEdit = true;
								// The checkbox state is itself the pending value. updateUserInfo
								// reads it as "1" or "0" when saving.
								dianzhang_box.toggle();
							}
						}, "确定", "取消", "若修改此项，需重新审核哦");
			}else {
				isEdited = true;
				isEdit = true;
				dianzhang_box.toggle();
			}

			break;
		// 更换手机号
		case R.id.rl_phone:
			startActivity(new Intent(this, ResetPhoneActivity.class));
			break;

		// 返回
		case R.id.title_left:
			// With unsaved edits, the back button goes through isSaveInfo. The screen then closes
			// only after a successful upload.
			if(isEdited){
				isSaveInfo();
			}else {
				finish();
			}
			break;

		default:
			break;
		}

	}

	private void cropPop() {
		PopUi.showTakePicture(this, new PopUi.ITakePictureListerner() {
			@Override
			public void takePicture() {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The millisecond timestamp gives each capture its own file name inside mTempDir.
				String fFileName = "Temp_" + "camera"
						+ String.valueOf(System.currentTimeMillis());
				File photoFile = new File(mTempDir, fFileName);

				Uri photoFileUri = Uri.fromFile(photoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
				// The output path is stored in a field because the camera result Intent is not
				// read for it. The REQUEST_CODE_CAPTURE_CAMEIA branch rebuilds the Uri from this
				// path.
				capturePath = photoFileUri.getPath();
				startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
			}

			@Override
			public void choosePicture() {
				Crop.pickImage(PersonCenterActivity_new.this);

			}
		});
	}

	protected String capturePath = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results of any kind are ignored. Pick and capture both lead into cropPhoto,
		// and only the crop result updates the avatar.
		if (resultCode == RESULT_OK) {
			if (requestCode == Crop.REQUEST_PICK) {
				beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, data);
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
				System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA "
						+ capturePath);
				if (capturePath != null) {
					beginCrop(Uri.fromFile(new File(capturePath)));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	private void beginCrop(Uri source) {
		cropPhoto(source);
	}
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			// The cropped file's path is kept in fileName. It is the file updateUserInfo attaches
			// as "avatar", as long as it still exists.
			Uri uri = Crop.getOutput(result);
			img_head.setImageURI(uri);
			fileName = getRealFilePath(this,uri);
			showToast("头像修改成功");
			isEdited = true;
		}
	}
	
	/** 
     * 通过uri获取文件的绝对路径
     */  
	public static String getRealFilePath(Context context, Uri uri) {
		// Returns null for a null Uri and for any scheme other than none, file or content. It also
		// returns null when the content query returns no cursor, no row, or no DATA column.
		String filePath = null;
		if (null == uri)
			return filePath;

		final String scheme = uri.getScheme();
		if (scheme == null)
			filePath = uri.getPath();

		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			filePath = uri.getPath();

		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA },
					null, null, null);

			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						filePath = cursor.getString(index);
					}
				}

				// The cursor is closed on every path where it is non-null, whether or not a row
				// was found.
				cursor.close();
			}
		}
		return filePath;
	}


	/**
	 * 裁剪图片
	 */
	public void cropPhoto(Uri uri) {
		// Each crop writes to a new timestamped .jpg in mTempDir. For example, one made at
		// 1700000000000 ms is named Temp_1700000000000.jpg.
		String fFileName = "Temp_" + String.valueOf(System.currentTimeMillis())
				+ ".jpg";
		File tempFile = new File(mTempDir, fFileName);
		Uri outUri = Uri.fromFile(tempFile);

		new Crop(uri).output(outUri)
				.setCropType(false).start(this);
	}
	@Override
    public void finish() {
        super.finish();
        // The temp folder is deleted after super.finish(). That includes the cropped avatar file,
        // so the upload must already have been sent.
        if(mTempDir.exists())
        	FileUtils.deleteFile(mTempDir);
    }

	/**
	 * 提交用户基本信息
	 */
	private void updateUserInfo() {
		RequestParams params = new RequestParams();
		// The avatar is attached only when a cropped file exists. All other fields are sent every
		// time, taking their current values from preferences, code, store_id and the checkbox.
		if (fileIsExists()) {
			File avatar = new File(fileName);
			params.addBodyParameter("avatar", avatar);
		}
		params.addBodyParameter("gender", util.getString("gender"));
		params.addBodyParameter("area", code);
		params.addBodyParameter("shop_id", store_id);
		params.addBodyParameter("supervisor", dianzhang_box.isChecked()?"1":"0");
		DialogHttpAction result = new DialogHttpAction(this) {

			@Override
			public void onErrcodeIs0(String data) {
				// After a successful save, the pending Constant selections are cleared. The next
				// onResume then shows the saved preference values again.
				Constant.SHOP_ID = "";
				Constant.AREA = "";
				Constant.STORE = "";

				sendBroadcast(new Intent("refresh_user_info"));

				finish();
			}
		};
		HttpRequest.postFileWithToken(UrlUtil.REGISTER_NEXT, params, result,
				this);
	}
	
	/**
	 * 判断图片是否存在
	 */
	public boolean fileIsExists() {
		try {
			// When no avatar was cropped, fileName is null. new File(null) then throws a
			// NullPointerException, which the catch turns into false.
			File f = new File(fileName);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Key code 4 is KEYCODE_BACK. Checking for a repeat count of zero handles only the first
		// press, not auto-repeats while the key is held. The event is consumed either way.
		if (keyCode == 4 && event.getRepeatCount() == 0){
			if(isEdited){
				isSaveInfo();
			}else {
				finish();
			}
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 判断是否保存修改信息并退出
	 */
	private void isSaveInfo(){
		// When the check fails, a toast asks the user to pick a brand store. The screen then stays
		// open and nothing is sent.
		if(StringUtil.isEmpty(tv_store.getText().toString())||StringUtil.isEmpty(store_id))
			showToast("请选择品牌门店");
		else updateUserInfo();
	}

}
