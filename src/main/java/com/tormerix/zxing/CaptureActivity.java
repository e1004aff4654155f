/*
 * Runs a camera barcode scan screen and reports its outcome only through broadcasts that carry a
 * "code" text and a numeric "resultCode": 0 with the decoded text from handleDecode, 1 on timeout,
 * and 9 when the back key is pressed. The lifecycle drives the camera: onResume builds a fresh
 * CameraManager2 and either opens it at once or waits for surfaceCreated, and onPause tears down
 * the handler and the driver again. initCamera2 opens the driver, creates the decode handler, and
 * then maps the on-screen crop view into camera-frame coordinates, which callers read through
 * getCropRect. A "finishBarcodeAction" broadcast closes the screen from outside.
 */
package com.tormerix.zxing;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormerix.base.activity.TimeoutActivity;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.ResourceUtils;
import com.tormerix.zxing.camera.CameraManager2;
import com.tormerix.zxing.utils.BeepManager;
import com.tormerix.zxing.utils.CaptureActivityHandler;
import com.tormerix.zxing.utils.InactivityTimer;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * This activity opens the camera and does the actual scanning. It shows a
 * moving scan line inside the crop area and broadcasts the result when a
 * scan is successful.
 */
public final class CaptureActivity extends TimeoutActivity implements SurfaceHolder.Callback {

	private static final String TAG = "a";
	private CaptureActivityHandler handler;
	/**
	 * Crop area in camera-frame pixels. It stays null until initCrop runs after the driver opens,
	 * and handleDecode depends on it being set.
	 */
	private Rect cropRect = null;

	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to open
	 * the camera immediately or wait for the surface callback.
	 */
	private boolean hasSurface = false;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	private RelativeLayout cropView;
	private RelativeLayout containerView;

	private SurfaceView preview = null;
	private ImageView scanLine;

	/**
	 * Replaced with a new instance on every onResume, and its driver is closed in onPause.
	 */
	private CameraManager2 cameraManager;


	/**
	 * Receive broadcast for close Activity.
	 */
	private FinishReceiver finishReceiver = null;

	/**
	 * Send the scan result broadcast.
	 */
	private void sendResultBroadcast(int resultCode, String code){
		SdkLog.i(getClass(), "发送广播BarcodeResultAction");
		// Receivers use resultCode to tell which path ended the scan, and code carries the decoded
		// text or a status message.
		Intent intent = new Intent("BarcodeResultAction");
		intent.putExtra("code",code);
		intent.putExtra("resultCode",resultCode);
		sendBroadcast(intent);
	}

	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// A late surface callback can arrive after the camera was already opened from onResume,
		// and returning early avoids opening the driver twice.
		if (cameraManager.isOpen()) {
			SdkLog.sw(getClass(),"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// onResume and onPause both reset handler to null, so each camera session gets its own
			// handler.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager, 768);
			}
			// Must follow openDriver, because the camera resolution it scales by is read from the
			// opened manager.
			initCrop();
		} catch (IOException ioe) {
			SdkLog.sw(getClass(), ioe.getMessage());
			showCameraError();
		} catch (RuntimeException e) {
			SdkLog.sw(getClass(), "Unexpected error initializing camera " + e.getMessage());
			showCameraError();
		}
	}
	/**
	 * Finish scanning Activity.
	 * Unregister the BroadcastReceiver and finish the Activity.
	 */
	private void finishScanning(){
		SdkLog.si(getClass(),"关闭扫描Activity");
		SdkLog.si(getClass(),"Close the scan Activity");
		// Clearing the field after unregistering keeps onDestroy from unregistering the same
		// receiver a second time.
		unregisterReceiver(finishReceiver);
		finishReceiver = null;
		finish();
	}

	private void showCameraError(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage("Camera open error，please try again later");
		builder.setPositiveButton("sure", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which){
				CaptureActivity.this.finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog){
				CaptureActivity.this.finish();
			}
		});
		builder.show();
	}

	private void initCrop() {
		// Resolution x is paired with the container height and y with the container width, so the
		// camera frame is treated as rotated a quarter turn against the portrait layout.
		int cameraHeight = cameraManager.getCameraResolution().y;
		int cameraWidth = cameraManager.getCameraResolution().x;

		/*
		获取计算过的扫描框 自适应各种分辨率*/
		int[] p = new int[2];
		cropView.getLocationInWindow(p);

		int cropLeft = p[0];
		// Window coordinates include the status bar, so its height is subtracted to get a position
		// within the container. If the lookup fails, 0 is subtracted.
		int cropTop = p[1] - getStatusBarHeight();

		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		/* 获取布局容器的宽高*/
		int containerWidth = containerView.getWidth();
		int containerHeight = containerView.getHeight();

		/* 计算最终截取的矩形的左上角顶点x坐标*/
		int x = cropLeft * cameraHeight / containerWidth;

		/* 计算最终截取的矩形的左上角顶点y坐标*/
		int y = cropTop * cameraWidth / containerHeight;

		/* 计算最终截取的矩形的宽度*/
		int width = cropWidth * cameraHeight / containerWidth;

		/* 计算最终截取的矩形的高度*/
		int height = cropHeight * cameraWidth / containerHeight;

		/* 生成最终的截取的矩形*/
		cropRect = new Rect(x, y, width + x, height + y);
		// Example: a 1920x1080 camera with a 720x1280 container and a 400x400 crop view at (140,
		// 400) gives x = 140*1080/720 = 210, y = 400*1920/1280 = 600, width 600 and height 600, so
		// Rect(210, 600, 810, 1200). Integer division truncates each value.
		SdkLog.si(getClass(),"initCrop:"+cropRect.toString());
	}

	private int getStatusBarHeight() {

		try {
			// Reads the platform's internal status bar dimension id by reflection and converts it
			// to pixels for this device. Any exception along the way yields 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onTimeout() {
		// Runs the base class's timeout handling first, then reports resultCode 1 with a timeout
		// message.
		super.onTimeout();
		sendResultBroadcast(1, "超时");
	}

	public CameraManager2 getCameraManager() {
		return cameraManager;
	}

	public Rect getCropRect(){
		return cropRect;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show the results.
	 *
	 * @param rawResult The contents of the barcode.
	 */
	public void handleDecode(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();
		// The caller's bundle must be non-null. It receives the crop size and the decoded text,
		// and the same text is broadcast with resultCode 0.
		bundle.putInt("width", cropRect.width());
		bundle.putInt("height", cropRect.height());
		bundle.putString("result", rawResult.getText());
		//发送扫描结果广播
		sendResultBroadcast(0,rawResult.getText());
	}

	@Override public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Window window = this.getWindow();
		// Keeps the display on while the camera preview runs.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout and view ids are looked up by name at runtime rather than through R
		// constants.
		setContentView(ResourceUtils.getIdByName(getApplication(), "layout", "activity_capture"));

		// The timeout comes from the shared GlobalConfig. When it fires, onTimeout broadcasts the
		// timeout result.
		setTimeoutSec(GlobalConfig.getInstance().timeoutSeconds);

		//注册广播，关闭扫描引擎
		finishReceiver = new FinishReceiver();
		IntentFilter intentFilter = new IntentFilter("finishBarcodeAction");

		// Unregistered in finishScanning or in onDestroy, whichever comes first.
		registerReceiver(finishReceiver, intentFilter);

		this.preview = (SurfaceView)findViewById(ResourceUtils.getIdByName(getApplication(), "id", "capture_preview"));

		this.containerView = (RelativeLayout) findViewById(ResourceUtils.getIdByName(getApplication(), "id", "capture_container"));
		this.cropView= (RelativeLayout) findViewById(ResourceUtils.getIdByName(getApplication(), "id", "capture_crop_view"));
		this.scanLine = (ImageView) findViewById(ResourceUtils.getIdByName(getApplication(), "id", "capture_scan_line"));


		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		// The scan line slides from the top of its parent down to 90% of the parent's height over
		// 4.5 seconds, repeating forever and jumping back to the top each cycle.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key broadcasts a result (code 9). Returning false reports every key, back
		// included, as not handled by this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendResultBroadcast(9, "用户取消");
		}
		
		return false;
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			// The handler is stopped and dropped before the camera driver closes.
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// When no surface exists, the callback added in onResume is removed so that a later
		// surfaceCreated does not open the camera while paused.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = preview.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override protected void onResume() {
		super.onResume();
		// A fresh manager is created on each resume, since onPause closed the previous one's
		// driver.
		cameraManager = new CameraManager2(getApplication());
		handler = null;

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera2(preview.getHolder());
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			SurfaceHolder surfaceHolder = preview.getHolder();
			surfaceHolder.addCallback(this);
		}

		inactivityTimer.onResume();

	}



	@Override public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			SdkLog.se(getClass(), "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Guards against repeated surfaceCreated calls, so only the first one opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera2(holder);
		}
	}

	@Override public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not closed here; onPause does that.
		hasSurface = false;
	}

	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Closes the scan screen when another component sends "finishBarcodeAction".
	 */
	public class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			SdkLog.si(getClass(),"进入finishBroadcastReceiver");
			SdkLog.si(getClass(),"Enter the finishBroadcastReceiver");
			SdkLog.si(getClass(),"接收广播finishBarcodeAction");
			SdkLog.si(getClass(),"Receive the broadcast finishBarcodeAction");
			finishScanning();

		}
	};

}
