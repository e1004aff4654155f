// Stand-in for the image-algorithm barcode SDK's DecoderLibrary: camera preview plus decoding. The
// preview is a plain view; decoding needs a licensed DecodeEngine, which it never is here, so no code
// is reported.
package com.imagealgorithmlab.barcode.camera;

import android.content.Context;
import android.view.View;

import com.imagealgorithmlab.barcode.DecodeEngine;

public class DecoderLibrary {
    private static DecoderLibrary shared;
    private final View preview;
    private DecoderLibraryCallBack callback;
    private boolean decoding;

    private DecoderLibrary(Context context) {
        preview = new View(context);
    }

    public static synchronized DecoderLibrary sharedObject(Context context) {
        if (shared == null) {
            shared = new DecoderLibrary(context.getApplicationContext());
        }
        return shared;
    }

    public void setCallback(DecoderLibraryCallBack callback) {
        this.callback = callback;
    }

    public View getCameraPreview() {
        return preview;
    }

    public void startCameraPreview() {
    }

    public void stopCameraPreview() {
    }

    public void startDecoding() {
        decoding = DecodeEngine.isLicensed();
    }

    public void stopDecoding() {
        decoding = false;
    }

    public void closeCamera() {
        decoding = false;
    }

    public interface DecoderLibraryCallBack {
    }
}
