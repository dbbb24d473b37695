/*
 * Camera preview surface that opens the default camera when its surface is created, starts the
 * preview when the surface changes, and releases the camera when the surface is destroyed. The
 * bIfPreview flag tracks whether a preview is running. takePicture only fires while the flag is
 * set and then clears it, and startPreview or resetCamera restart or stop the preview between
 * shots. The captured image goes to the callback given to setTakePicCallBack.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public Camera myCamera;
	Bitmap bmp = null;
	SurfaceHolder holder;
	private boolean bIfPreview = false;
	
	public MySurfaceView(Context context)
	{
		super(context);
		// 初始化SurfaceHolder类
		holder = getHolder();
		// 添加当前类作为SurfaceHolder.Callback接口的实现类
		holder.addCallback(this);
		// 指定显示类型
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	} 

	private Camera.PictureCallback takePicCallBack;

	public Camera.PictureCallback getTakePicCallBack() {
		return takePicCallBack;
	}

	/**
	 * Restarts the preview after a capture or reset; the camera is opened here only if the surface
	 * callbacks have not already opened it.
	 */
	public void startPreview() {
		if (!bIfPreview) {
			if (myCamera == null) {
				// 打开系统默认摄像头
				myCamera = Camera.open();
				myCamera.setDisplayOrientation(90);
				// 通过SurfaceView显示取景画面
				Camera.Parameters parameters = myCamera.getParameters();
				parameters.set("orientation", "portrait");
				parameters.set("rotation", 90); // 镜头角度转90度（默认摄像头是横拍）
				myCamera.setParameters(parameters);

				try {
					myCamera.setPreviewDisplay(holder);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			myCamera.startPreview();
			bIfPreview = true;
		}
	}

	public void setTakePicCallBack(Camera.PictureCallback takePicCallBack) {
		this.takePicCallBack = takePicCallBack;
	}

	/**
	 * Relies on surfaceCreated having opened the camera, since myCamera is used without a null
	 * check.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 开始预览
		myCamera.startPreview();
		bIfPreview = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (myCamera == null) {
			// 打开系统默认摄像头
			myCamera = Camera.open();
			myCamera.setDisplayOrientation(90);
			// 通过SurfaceView显示取景画面
			Camera.Parameters parameters = myCamera.getParameters();
			parameters.set("orientation", "portrait");
			parameters.set("rotation", 90); // 镜头角度转90度（默认摄像头是横拍）
			myCamera.setParameters(parameters);

			try {
				myCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拍照
	 */
	@SuppressWarnings("deprecation")
	public void takePicture() {
		// Camera.takePicture passes the JPEG data to its third callback, and the camera stops its
		// preview after a capture. The flag is therefore cleared, and startPreview must be called
		// before the next shot.
		if (myCamera != null && bIfPreview) {
			myCamera.takePicture(new Camera.ShutterCallback() {
				// 拍完照快门打开和关闭瞬间可弹出声音
				@Override
				public void onShutter() {

				}
			}, new Camera.PictureCallback() {
				//当图片被保存到内存中回调该方法
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
				}
			}, takePicCallBack);// 这个Callback是一个重点
			bIfPreview = false;
		}

	}
	
	public void resetCamera(){
		if (myCamera != null && bIfPreview) {
			myCamera.stopPreview();
			bIfPreview = false;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing and nulling the camera lets the next surfaceCreated open it again.
		myCamera.stopPreview();
		bIfPreview = false;
		myCamera.release();
		myCamera = null;
	}

}
