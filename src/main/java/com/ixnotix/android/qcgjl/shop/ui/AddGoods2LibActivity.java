/*
 * Screen for a scanned barcode missing from the goods library: the user enters a price and
 * supplies one photo, and submit uploads barcode, price and image to register the goods. The photo
 * comes from one of two sources: TakePicActivity, whose returned Uri goes through handleResult, or
 * a GalleryFinal single pick handled on HandlePhotoListThread. Both paths record the file in
 * finalPicPath, which submit requires and which is written from the UI thread or the worker
 * thread. On success the server's goods record is returned to the caller as the "goods" extra with
 * RESULT_OK.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.BitmapUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.vo.QuickPayGoodsVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品不在激活库中，弹出这个，用户输入价格，拍照
 * 
 */
public class AddGoods2LibActivity extends BaseActivity implements
		View.OnClickListener, GalleryFinal.OnHanlderResultCallback {
	private TextView etInputGoodsPrice;
	private ImageView imgView;
	private View tvUpPic ;
	private File mTempDir;
	protected String capturePath = null;
	/**
	 * Request code for TakePicActivity; gallery picks use REQUEST_PICK and return through
	 * onHanlderSuccess, not onActivityResult.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1459;
	private static final int REQUEST_PICK = 2;
	private FunctionConfig config;
	private TextView tvBarCode;
	//记录最终的图片路径
	private String finalPicPath="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goods2_lib);
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		findViewById(R.id.tv_queding).setOnClickListener(this);	
		TextView tv_title = (TextView) findViewById(R.id.titlebar_textview);
		etInputGoodsPrice = (TextView) findViewById(R.id.et_input_goods_price);
		tvUpPic = findViewById(R.id.tv_up_pic) ;
		tv_title.setText("该商品不在商品库");
		// The "code" extra is the barcode, shown here and later posted as bar_code.
		String code = getIntent().getStringExtra("code");
		tvBarCode = (TextView) findViewById(R.id.tv_bar_code);
		tvBarCode.setText(code);
		imgView = (ImageView) findViewById(R.id.img);
		findViewById(R.id.camera_icon).setOnClickListener(this);
		// Camera files are written under a Temp folder on external storage, which is created here
		// if missing.
		mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
		if (!mTempDir.exists()) {
			mTempDir.mkdirs();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_icon:
			cropPop();
			break;
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.tv_queding:
			submit();
			break;
		}
	}

	private void submit() {
		String goodsPrice = etInputGoodsPrice.getText().toString();//商品售价
		String goodsPhoto = finalPicPath;//商品照片
		String barcode = tvBarCode.getText().toString() ;//商品条形码
		// The price is only checked for emptiness and is sent as typed in pref_price.
		if (TextUtils.isEmpty(goodsPrice)) {
			showToast("请输入价格");
		} else if(TextUtils.isEmpty(goodsPhoto)){
			showToast("请选择一张图片");
		}else {
			/*
			 * 上传条形码、价格和图片，将商品新增到商品库，并返回商品信息
			 */
			 RequestParams pars = new RequestParams();
			 List<NameValuePair> params = new ArrayList<NameValuePair>() ;
			 params.add(new BasicNameValuePair("bar_code", barcode)) ;
			 params.add(new BasicNameValuePair("pref_price",goodsPrice)) ;
	         // The multipart body carries bar_code and pref_price as text parts, plus the photo
	         // file as the image/jpeg part img.
	         pars.addBodyParameter(params) ;
	         pars.addBodyParameter("img",new File(goodsPhoto), "image/jpeg");
			 HttpRequest.HttpAction result = new DialogHttpAction(this){
				@Override
				public void onErrcodeIs0(String response) {
					L.e(response);
					// Reads the goods record from data and hands it back; the caller receives it
					// through onActivityResult with RESULT_OK.
					QuickPayGoodsVo vo = JSONObject.parseObject(response).getObject("data", QuickPayGoodsVo.class) ;
					Intent intent = new Intent();
					intent.putExtra("goods", vo) ;
					setResult(RESULT_OK, intent) ;
					finish() ;
				}
			 };
			 HttpRequest.postFileWithToken(UrlUtil.GOODS_BY_CODE, pars, result, this);
		}
	}

	
	/**
	 * Resolves the camera Uri to a file path, records it, then compresses and shows the file.
	 * finalPicPath is set before the try, so a failed compression still leaves the path to upload.
	 * A null path makes new File throw, the catch swallows it, and submit then asks for a picture
	 * because the path is empty.
	 */
	private void handleResult(Uri output) {
		String picPath = getRealFilePath(AddGoods2LibActivity.this, output);
		finalPicPath = picPath;
		try {
			/*
			 * 压缩图片
			 */
			File temptFile = new File(picPath);
			BitmapUtil.compressJpeg(temptFile);
			/* 显示图片缩略图到画面 */
			Picasso.with(this).load(temptFile).into(imgView);
			tvUpPic.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (null == scheme) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);

			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// Closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage, and with it
	 * stopProgressDialog, runs on that thread.
	 */
	Handler pickPhotoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopProgressDialog();
		}

	};

	@Override
	public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
		// The dialog opened here is closed by pickPhotoHandler once the worker thread finishes.
		startProgressDialog("", false);
		new HandlePhotoListThread(resultList).start();
	}

	private class HandlePhotoListThread extends Thread {

		/**
		 * The worker keeps its own copy of the picked list and reads only that.
		 */
		private List<PhotoInfo> list = new ArrayList<PhotoInfo>();

		HandlePhotoListThread(List<PhotoInfo> resultList) {
			list.addAll(resultList);
		}

		@Override
		public void run() {
			for (int i = 0; i < list.size(); i++) {
				// Only the first photo is used, matching the single selection set in
				// getFunctionConfig; an empty list skips the loop but still sends the finishing
				// message.
				if (i == 0) {
					try {
						 File tempFile = new File(list.get(i).getPhotoPath());
						 /*
						  * 记录图片路径
						  */
						 finalPicPath = list.get(i).getPhotoPath() ;
						// The Picasso load into imgView and the visibility change are posted to
						// the UI thread, since Android views may only be changed from the main
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Picasso.with(AddGoods2LibActivity.this)
										.load(tempFile).into(imgView);
								tvUpPic.setVisibility(View.INVISIBLE);
							}
						});
					} catch (Exception e) {
						L.e(e.getMessage());
					}
				}
			}
			// Sent after the loop whether or not the first photo failed, which closes the progress
			// dialog.
			pickPhotoHandler.sendEmptyMessage(1);
		}

	}

	@Override
	public void onHanlderFailure(int requestCode, String errorMsg) {
		showToast(errorMsg);
	}

	private FunctionConfig getFunctionConfig() {
		FunctionConfig.Builder builder = new FunctionConfig.Builder();
		// Plain single-image pick: camera, crop, preview, edit and rotate are all off, and at most
		// one photo can be selected.
		builder.setEnableCamera(false).setEnableCrop(false)
				.setEnablePreview(false).setEnableEdit(false)
				.setEnableRotate(false).setMutiSelectMaxSize(1);
		config = builder.build();
		return config;
	}

	private void cropPop() {
		PopUi.showTakePicture(this, new PopUi.ITakePictureListerner() {

			@Override
			public void takePicture() {
				Intent intent = new Intent(
						AddGoods2LibActivity.this,
						TakePicActivity.class);
				// The millisecond timestamp keeps each capture's file name distinct.
				String cropFileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
				File cropFile = new File(mTempDir, cropFileName);
				Uri uri = Uri.fromFile(cropFile);
				// The target Uri is passed as the intent data; capturePath keeps its path only for
				// logging on return.
				intent.setData(uri);
				capturePath = uri.getPath();
				startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
			}

			@Override
			public void choosePicture() {
				GalleryFinal.openGalleryMuti(REQUEST_PICK, getFunctionConfig(),
						AddGoods2LibActivity.this);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving any earlier photo in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CAPTURE_CAMEIA:
			System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + capturePath);
			// The photo Uri is taken from the returned intent's data, not from capturePath; a
			// result without a Uri is ignored.
			if (capturePath != null && resultCode == RESULT_OK
					&& data.getData() != null) {
				handleResult(data.getData());
			}

			break;

		}
	}

}
