// Stand-in for the tormerix terminal SDK's zxing.utils.CaptureActivityHandler: runs the decoding of camera preview
// frames for the scanner screen. With no camera attached no frame ever arrives, so there is nothing to decode.
package com.tormerix.zxing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tormerix.zxing.camera.CameraManager2;

public class CaptureActivityHandler extends Handler {

    public CaptureActivityHandler(Activity activity, CameraManager2 cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}
