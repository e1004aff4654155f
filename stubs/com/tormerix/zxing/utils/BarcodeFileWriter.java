// Stand-in for the tormerix terminal SDK's zxing.utils.BarcodeFileWriter: draws a QR or bar code and saves it as a
// BMP file in the SDK's image folder (the one callers name /sdcard/com.android.cuppos_aidl/sign/sign).
package com.tormerix.zxing.utils;

import android.graphics.Bitmap;

import com.tormerix.utils.CallerLocation;

import java.io.IOException;

public class BarcodeFileWriter {

    private static void save(Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) throw new IOException("nothing to draw for " + fileName);
        if (!CallerLocation.saveBmp(bitmap, fileName)) throw new IOException("cannot write " + fileName);
    }

    public static void getRQWriteFile(String content, int size, String fileName) throws IOException {
        save(BarcodeUtils.createQRCode(content, size), fileName);
    }

    public static void getBarcodeWriteFile(String content, int width, int height, String fileName) throws IOException {
        save(BarcodeUtils.getBarcodeBMP(content, width, height), fileName);
    }
}
