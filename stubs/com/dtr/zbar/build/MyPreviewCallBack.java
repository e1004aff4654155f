// Stand-in for the ZBar build library's MyPreviewCallBack: decodes preview frames with the native
// ZBar scanner. That native library is not present here, so no frame yields a code.
package com.dtr.zbar.build;

import android.hardware.Camera;

public class MyPreviewCallBack implements Camera.PreviewCallback {

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
