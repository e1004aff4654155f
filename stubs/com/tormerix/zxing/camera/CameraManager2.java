// Stand-in for the tormerix terminal SDK's zxing.camera.CameraManager2: opens the camera for the scanner screen.
// No camera is attached here: opening fails with an IOException and the camera stays closed.
package com.tormerix.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager2 {

    public CameraManager2(Context context) {
    }

    public boolean isOpen() {
        return false;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("No camera attached");
    }

    /** The preview size; 0 x 0 with no camera open. */
    public Point getCameraResolution() {
        return new Point(0, 0);
    }

    public void closeDriver() {
    }
}
