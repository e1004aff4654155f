// Stand-in for the tormerix terminal SDK's zxing.utils.BarcodeUtils: draws QR codes and CODE 128 bar codes of the
// given text as black-on-white bitmaps, with ZXing.
package com.tormerix.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeUtils {

    private static Bitmap draw(String content, BarcodeFormat format, int width, int height) {
        if (content == null || content.isEmpty()) return null;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix m = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = m.getWidth(), h = m.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A size x size QR code; null for empty text or text that cannot be encoded. */
    public static Bitmap createQRCode(String content, int size) {
        return draw(content, BarcodeFormat.QR_CODE, size, size);
    }

    public static Bitmap getRQBMP(String content, int size) {
        return createQRCode(content, size);
    }

    /** A width x height CODE 128 bar code; null for empty text or text that cannot be encoded. */
    public static Bitmap getBarcodeBMP(String content, int width, int height) {
        return draw(content, BarcodeFormat.CODE_128, width, height);
    }
}
