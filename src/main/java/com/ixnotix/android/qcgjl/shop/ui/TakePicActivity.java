/*
 * Full-screen camera screen that previews, takes one photo, lets the user retake or accept it, and
 * returns the saved image's Uri as the activity result. The camera is opened in onResume and
 * released in onPause, while the SurfaceHolder callbacks attach the preview surface and start the
 * preview once the surface exists. `isPreview` records whether the live preview or a captured shot
 * is showing and decides which buttons `switchButton` shows. Accepting writes the processed bitmap
 * on a worker thread, then `mHandler` finishes the activity on the main thread with RESULT_OK and
 * the file Uri.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixnotix.android.qcgjl.shop.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TakePicActivity extends BaseActivity implements View.OnClickListener {

	private SurfaceHolder holder;
	private SurfaceView camera_surface;
	private Camera camera;
	private View take, retake, ok;
	/**
	 * True while the live preview runs; false after a shot is taken or the camera is stopped.
	 */
	private boolean isPreview = false;
	/**
	 * Captured photo after rotation and square crop; written out by savePic and recycled in
	 * onDestroy.
	 */
	private Bitmap bitmap;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Optional target path from the starting intent's data; ".jpg" is appended to it when saving.
	 */
	private Uri uri;
	private final int TAKE_PIC_SUCCESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content view is set, so these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		uri = this.getIntent().getData();
		setContentView(R.layout.activity_take_pic);
		camera_surface = (SurfaceView) findViewById(R.id.surface_camera);
		take = findViewById(R.id.take);
		retake = findViewById(R.id.retake);
		ok = findViewById(R.id.ok);
		retake.setVisibility(View.INVISIBLE);
		ok.setVisibility(View.INVISIBLE);
		take.setOnClickListener(this);
		retake.setOnClickListener(this);
		ok.setOnClickListener(this);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		holder = camera_surface.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.e("TAG", "surfaceDestroyed");
				if (camera != null) {
					// The preview must stop before the surface goes away; the camera itself is
					// released separately in onPause.
					camera.stopPreview();
					isPreview = false;
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.e("TAG", "surfaceCreated");
				
				// onResume may open the camera before the surface exists, so the preview display
				// is attached again here once it does.
				if(camera != null){
					try {
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				Log.e("TAG", "surfaceChanged---width=" + width + "---height=" + height);
				
				if (camera != null) {
					try {
						camera.startPreview();
						isPreview = true;
					} catch (Exception e) {
						camera.release();
						camera = null;
					}
				}
			
			}
		});
	}

	/**
	 * Preview state shows only the shutter button; review state hides it and shows accept and
	 * retake.
	 */
	private void switchButton() {
		if (isPreview) {
			take.setVisibility(View.VISIBLE);
			ok.setVisibility(View.INVISIBLE);
			retake.setVisibility(View.INVISIBLE);
		} else {
			take.setVisibility(View.INVISIBLE);
			ok.setVisibility(View.VISIBLE);
			retake.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		Log.e("TAG", "onPause");
		super.onPause();
		closeCamera();
	}

	@Override
	protected void onResume() {
		Log.e("TAG", "onResume");
		super.onResume();
		openCamera();
	}

	// 关闭相机
	private void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			isPreview = false;
			camera.release();
			camera = null;
		}
	}

	/**
	 * One size serves for both preview and picture, chosen from the supported preview sizes to
	 * match the screen's aspect; the display is turned 90 degrees for portrait use.
	 */
	private void initCamera() {
		camera = Camera.open();

		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), screenWidth, screenHeight);
		L.e("width=" + size.width + "height=" + size.height);
		parameters.setPreviewSize(size.width, size.height);
		parameters.setPictureSize(size.width, size.height);
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		camera.setDisplayOrientation(90);//设置竖屏状态
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			Camera.Parameters parameter = camera.getParameters();
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameter);
		}
	}

	// 打开相机
	private void openCamera() {
		// A camera that is still held, as after a shot when reTake calls this, is released before
		// a fresh open, which also re-applies the parameters and restarts the preview.
		if (camera == null) {
			initCamera();
		} else {
			camera.release();
			initCamera();
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			isPreview = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取最合适的尺寸
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		L.e("screenWidth=" + w + "screenHeight=" + h);
		// Sizes whose aspect ratio is within 0.1 of the screen's (long side over short side) count
		// as a match, e.g. screen 1920/1080 is about 1.78.
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// For a portrait screen of 1080 by 1920 the target ratio is 1.78 and the target height is
		// 1920; of sizes 1920x1080 and 1280x720, both within tolerance, 1920x1080 wins because its
		// height is off by 840 rather than 1200.
		int targetHeight = h;

		for (Camera.Size size : sizes) {
			Log.e("size", "width=" + size.width + "---height=" + size.height);
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				// 比例差值太大，继续循环
				continue;
			// 在满足比例差值的情况下，选择大小差值最小的尺寸
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}
		// 没有比例合适的尺寸时，选择高度差值最小的尺寸
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		Log.e("optimalSize", "optimalSizeWidth=" + optimalSize.width + "---optimalSizeHeight=" + optimalSize.height);
		return optimalSize;
	}

	/**
	 * Set while a capture is in progress, so repeated taps on the shutter do not start a second
	 * takePicture.
	 */
	private boolean isTakeing = false;

	private void takePic() {
		isTakeing = true;
		Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
			public void onShutter() {
				Log.e("callBack", "ShutterCallback");

			}
		};
		Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
			public void onPictureTaken(byte[] _data, Camera _camera) {
				Log.e("callBack", "rawShutterCallback");
			}
		};
		// Only the JPEG callback does work: it switches to review mode, decodes the bytes, then
		// turns the image 90 degrees and keeps a square whose side is the shorter edge, cut from
		// the top-left corner. A 1920x1080 JPEG becomes a 1080x1080 bitmap made from its left 1080
		// columns.
		Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
			public void onPictureTaken(byte[] _data, Camera _camera) {
				Log.e("callBack", "JpgPictureCallback");
				isPreview = false;

				switchButton();

				bitmap = BitmapFactory.decodeByteArray(_data, 0, _data.length);

				Matrix m = new Matrix();
				m.setRotate(90f);
				int borderLen = Math.min(bitmap.getHeight(), bitmap.getWidth());

				bitmap = Bitmap.createBitmap(bitmap, 0, 0, borderLen, borderLen, m, true);
				isTakeing = false;
			}
		};
		camera.takePicture(shutterCallback, rawCallback, jpegCallback);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.retake:
			reTake();
			break;
		case R.id.ok:
			// The file write runs off the main thread; mHandler dismisses the progress dialog once
			// the save succeeds.
			startProgressDialog("", true);
			new Thread() {
				public void run() {
					savePic();
				}
			}.start();
			break;
		case R.id.take:
			if(!isTakeing){
				takePic();
			}
			
			break;
		default:
			break;
		}

	}

	// 重新拍摄
	private void reTake() {
		openCamera();
		switchButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;

	}

	// 保存图片
	private void savePic() {

		// A message is sent only after a successful write; with no bitmap, or when an exception is
		// thrown, nothing is sent.
		if (bitmap != null) {
			File myCaptureFile = null;
			if (uri != null) {
				myCaptureFile = new File(uri.getPath() + ".jpg");
			} else {
				myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/QCGJ/", "test.jpg");
			}
			try {
				FileOutputStream bos = new FileOutputStream(myCaptureFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.close();
				Message msg = new Message();
				msg.what = TAKE_PIC_SUCCESS;
				msg.obj = Uri.fromFile(myCaptureFile);
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there and
	 * may call setResult and finish.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case TAKE_PIC_SUCCESS:
				Uri u = (Uri) msg.obj;
				Intent data = new Intent();
				data.setData(u);
				TakePicActivity.this.setResult(Activity.RESULT_OK, data);

				stopProgressDialog();
				finish();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during review returns to the live preview instead of leaving; back during preview
		// leaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPreview) {
				return super.onKeyDown(keyCode, event);
			} else {
				reTake();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
