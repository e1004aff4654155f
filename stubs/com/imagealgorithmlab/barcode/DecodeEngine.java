// Stand-in for the image-algorithm barcode SDK's DecodeEngine: licenses the decoder. No licence can be
// checked here, so the engine stays unlicensed and DecoderLibrary decodes nothing.
package com.imagealgorithmlab.barcode;

import android.content.Context;

public class DecodeEngine {
    private static boolean licensed;

    /** Returns false: the licence key is refused. */
    public static boolean init(Context context, String licenseKey) {
        licensed = false;
        return licensed;
    }

    public static boolean isLicensed() {
        return licensed;
    }
}
