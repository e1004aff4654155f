// Stand-in for the bitmap helper of the card terminal vendor's print library (com.belrivio.graphics),
// which no registry serves; called members only. It does the conversion the thermal printer needs.
package com.belrivio.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorUtils {

    /**
     * The bitmap in black and white for the thermal printer: an opaque pixel darker than mid-grey
     * becomes black, every other pixel white.
     */
    public static Bitmap switchColor(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int alpha = Color.alpha(p);
            int gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            pixels[i] = alpha >= 128 && gray < 128 ? Color.BLACK : Color.WHITE;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
