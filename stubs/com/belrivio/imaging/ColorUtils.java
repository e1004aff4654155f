// Stand-in for the bitmap helper of the card terminal vendor's print library under the name the QR
// screens import (com.belrivio.imaging), which no registry serves; called members only.
package com.belrivio.imaging;

import android.graphics.Bitmap;

public class ColorUtils {

    /** The bitmap in black and white for the thermal printer. */
    public static Bitmap switchColor(Bitmap source) {
        return com.belrivio.graphics.ColorUtils.switchColor(source);
    }
}
