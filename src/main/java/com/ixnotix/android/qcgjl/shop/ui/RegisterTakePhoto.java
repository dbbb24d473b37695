/*
 * Lets the user photograph a document, crop it and submit it. The retake icon or the submit label
 * starts the camera (request 2), which writes papers.jpg under PHOTO_PATH. A successful capture
 * opens the crop activity (request 3). Its returned thumbnail overwrites that file, is shown in
 * the image view, reveals the retake icon and relabels submit. A later submit press deletes the
 * saved file if it decodes as a bitmap.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterTakePhoto extends BaseActivity implements View.OnClickListener {

	private ImageView img_photo, img_reset;
	private TextView submit;
	/**
	 * Directory for papers.jpg: the camera output, the cropped copy and the file deleted on submit
	 * all resolve against it.
	 */
	public static final String PHOTO_PATH = Constant.CACHE_PATH;
	private Bitmap papers;
	private Button backBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_register);
		initView();
	}

	private void initView() {
		img_photo = (ImageView) findViewById(R.id.register_step3_img);
		img_reset = (ImageView) findViewById(R.id.retake);
		submit = (TextView) findViewById(R.id.register_bt_submit);
		backBtn = (Button) this.findViewById(R.id.titlebar_btn_right);
		backBtn.setText("跳过");
		TextView title_mid = (TextView)findViewById(R.id.titlebar_textview);
		title_mid.setVisibility(View.VISIBLE);
		title_mid.setText("提交");
		backBtn.setOnClickListener(this);
		img_reset.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retake: {
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(PHOTO_PATH, "papers.jpg")));
			startActivityForResult(intent1, 2);
			break;
		}
		case R.id.register_bt_submit:{
			// The label doubles as state: until a crop result relabels it, submit starts the
			// camera, and afterwards it finalises.
			if(submit.getText().toString().equals("我要拍照")){
				//表示没有拍照，进入拍照页面
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent1.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(PHOTO_PATH, "papers.jpg")));
				startActivityForResult(intent1, 2);
			}else{
				//表示点击了完成,删除已保存的图片
				Bitmap bt=BitmapFactory.decodeFile(PHOTO_PATH+"papers.jpg");
				if(bt!=null){
					new File(PHOTO_PATH+"papers.jpg").delete();
					showToast("提交成功");
				}
			}
		; break;  
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2: {
			if (resultCode == RESULT_OK) {
				File temp = new File(PHOTO_PATH + "papers.jpg");
				cropPhoto(Uri.fromFile(temp));// 裁剪图片
			}
			break;
		}
		case 3: {
			// Only a non-null data intent is handled; the bitmap comes from the "data" extra that
			// return-data=true asks for.
			if (data != null) {
				//set bitmap to ImageView
				papers=data.getExtras().getParcelable("data");
				if(papers!=null){
					setPicToView(papers);
					img_photo.setImageBitmap(papers);
					img_reset.setVisibility(View.VISIBLE);
					submit.setText(this.getResources().getString(R.string.login_register_ok));
				}
			}
			break;
		}
		default:
			break;
		}
	}

	
	 /** 
	  * 裁剪图片方法实现 
	  */ 
	public void cropPhoto(Uri uri) { 
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例（宽:高为1:1.5） 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1.5); 
		// outputX outputY 是裁剪图片宽高 
		intent.putExtra("outputX", 240); 
		intent.putExtra("outputY", 200); 
		intent.putExtra("return-data", true); //return-data=true传递的为缩略图
		// The cropped result comes back through onActivityResult under request code 3.
		startActivityForResult(intent, 3); 
	} 
	
	private void setPicToView(Bitmap mBitmap) {
		String fileName = null;
		String sdStatus = Environment.getExternalStorageState();
		// Without mounted external storage nothing is written, though the caller still shows the
		// bitmap.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			return;
		}
		FileOutputStream b = null;
		File file = new File(PHOTO_PATH);
		file.mkdirs();// 创建文件夹
		fileName =PHOTO_PATH+"papers.jpg";// 图片名字
		try {
			b = new FileOutputStream(fileName);
			// Writing at JPEG quality 100 replaces the camera's full-size capture with the cropped
			// thumbnail; a failure to open the file is only logged.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				// 关闭流
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is consumed here instead of reaching the default
		// back handling; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
