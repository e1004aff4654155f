// Stand-in for the tormerix terminal SDK's bitmap helper (utils.CallerLocation): saves a bitmap as a BMP file in
// the SDK's image folder, and turns a bitmap into 1-bit printer raster data.
package com.tormerix.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CallerLocation {

    /** The folder callers name as /sdcard/com.android.cuppos_aidl/sign/sign. */
    public static File imageDir() {
        return new File(Environment.getExternalStorageDirectory(), "com.android.cuppos_aidl/sign/sign");
    }

    /** Writes the bitmap as a 24-bit BMP named fileName in imageDir(); false when it cannot be written. */
    public static boolean saveBmp(Bitmap bitmap, String fileName) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int rowSize = (w * 3 + 3) / 4 * 4;
        ByteBuffer buf = ByteBuffer.allocate(54 + rowSize * h).order(ByteOrder.LITTLE_ENDIAN);
        buf.put((byte) 'B').put((byte) 'M').putInt(54 + rowSize * h).putInt(0).putInt(54);
        buf.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(rowSize * h)
                .putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int p = bitmap.getPixel(x, y);
                buf.put((byte) Color.blue(p)).put((byte) Color.green(p)).put((byte) Color.red(p));
            }
            for (int pad = w * 3; pad < rowSize; pad++) buf.put((byte) 0);
        }
        File dir = imageDir();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(buf.array());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rows of 1-bit pixels, most significant bit first, each row padded to whole bytes; a pixel darker than
     * mid-grey is 1 (0 when invert).
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean invert) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), rowBytes = (w + 7) / 8;
        byte[] out = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = bitmap.getPixel(x, y);
                int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                boolean dark = Color.alpha(p) >= 128 && lum < 128;
                if (dark != invert) out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return out;
    }
}
