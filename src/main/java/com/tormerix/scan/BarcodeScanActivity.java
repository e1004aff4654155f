/*
 * Runs a portrait camera barcode screen. onCreate loads the layout, registers a receiver for
 * "finishBarcodeAction", and opens the camera with a preview and a sweeping scan line. Focus runs
 * as a loop in which each autofocus callback posts another attempt one second later while scanning
 * is true. sendResult, timeout, back press and the finish broadcast all end in closeScanner, and
 * results leave as a "BarcodeResultAction" broadcast with a "code" extra. onPause stops the camera
 * and clears scanning, which onResume takes as the signal to rebuild the beeper and the preview.
 */
package com.tormerix.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormerix.base.activity.TimeoutActivity;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.ResourceUtils;
import com.tormerix.zxing.utils.BeepManager;
import com.dtr.zbar.build.CameraManager;
import com.dtr.zbar.build.CameraPreview;
import com.dtr.zbar.build.MyPreviewCallBack;

import java.io.IOException;

public class BarcodeScanActivity extends TimeoutActivity {

    private BeepManager helper;
    private Camera camera;
    private CameraPreview preview;
    private CameraManager cameraManager;
    private FrameLayout previewContainer;
    private RelativeLayout captureContainer;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private Handler handler;

    /**
     * This is cleared only in stopCamera, where it both ends the autofocus loop and tells onResume
     * that the camera must be reopened.
     */
    private boolean scanning = true;
    private boolean focusPending = false;

    MyPreviewCallBack previewCallback = new MyPreviewCallBack(){

    };
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Each focus result re-arms the loop one second later: the runnable calls autoFocus
            // again, which lands back here, until scanning is false or onPause removes the pending
            // post.
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanning){ // 先判断当前扫描的标志
                camera.autoFocus(autoFocusCallback);
            }
        }
    };
    private FinishReceiver finishReceiver = null;

    /**
     * Broadcasts the code to listeners of "BarcodeResultAction" and then closes the screen; the
     * timeout and a missing camera both send an empty string.
     */
    private void sendResult(String code) {
        SdkLog.info2(getClass(), "发送广播BarcodeResultAction");
        SdkLog.info2(getClass(), "Send the broadcast BarcodeResultAction");
        Intent intent = new Intent("BarcodeResultAction");
        intent.putExtra("code", code);
        sendBroadcast(intent);
        closeScanner();
    }

    private void closeScanner() {
        SdkLog.info2(getClass(), "关闭扫描Activity");
        SdkLog.info2(getClass(), "Close the scan Activity");
        // Nulling the field keeps onDestroy from unregistering the same receiver a second time,
        // which Android rejects with IllegalArgumentException.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        finish();
    }

    private void startCamera() {
        // A fresh Handler is made on each start, so onPause removes callbacks from whichever
        // handler the latest start created.
        handler = new Handler();
        cameraManager = new CameraManager(this);
        try {
            cameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera = cameraManager.getCamera();
        if (camera == null) {
            // With no camera there is nothing to scan, so the screen reports an empty code and
            // closes at once.
            sendResult("");
            return;
        }
        preview = new CameraPreview(this, camera, previewCallback,
                autoFocusCallback);
        previewContainer.addView(preview);

        // Moves the scan line from the top of its parent down to 80% of the parent's height and
        // back, forever, taking 3 s each way; in a 1000 px parent it runs 0 to 800 px.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.8f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(mAnimation);
    }

    private void stopCamera() {
        // scanning is cleared only when a camera was opened, so onResume restarts only a camera
        // that was actually stopped.
        if (camera != null) {
            scanning = false;
            cameraManager.closeDriver();
        }
    }

    private void findViews() {
        captureContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(this.getApplication(), "id", "capture_container"));
        previewContainer = (FrameLayout) findViewById(ResourceUtils.getIdByName(this.getApplication(), "id", "capture_preview"));
        cropView = (RelativeLayout) findViewById(ResourceUtils.getIdByName(this.getApplication(), "id", "capture_crop_view"));
        scanLine = (ImageView) findViewById(ResourceUtils.getIdByName(this.getApplication(), "id", "capture_scan_line"));
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        sendResult("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = ResourceUtils.getIdByName(this.getApplication(), "layout", "activity_zbar");
        setContentView(id);
        setTimeoutSec(GlobalConfig.getInstance().timeoutSeconds);
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter("finishBarcodeAction");
        // Registering before startCamera means a close caused by a failed camera open still
        // unregisters this receiver.
        registerReceiver(finishReceiver, filter);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        helper = new BeepManager(this);
        // findViews must run before startCamera, which adds the preview to previewContainer and
        // animates scanLine.
        findViews();
        startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Drops any queued focus attempt so it cannot call autoFocus on the camera closed just
            // below.
            handler.removeCallbacks(autoFocusRunnable);
        }
        stopCamera();
        // The beeper is closed here, so onResume builds a new one.
        helper.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!scanning) {
            scanning = true;
            helper = new BeepManager(this);
            // Removes the preview built for the old camera before startCamera adds a new one.
            previewContainer.removeView(preview);
            startCamera();
        }
    }

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLog.info2(getClass(), "进入finishBroadcastReceiver");
            SdkLog.info2(getClass(), "Enter the finishBroadcastReceiver");
            SdkLog.info2(getClass(), "接收广播finishBarcodeAction");
            SdkLog.info2(getClass(), "Receive the broadcast finishBarcodeAction");
            // Ends the scan without broadcasting any result.
            closeScanner();
        }
    }
}
