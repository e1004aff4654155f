package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Makes pictures printable on the built-in thermal printer, which prints black and white only.
 */
public class BitmapColorUtils {

    /**
     * A copy of bitmap in black and white: pixels darker than mid grey become black, the rest
     * (and transparent pixels) white. Null stays null.
     */
    public static Bitmap switchColor(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
            pixels[i] = Color.alpha(pixel) >= 128 && luminance < 128 ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
