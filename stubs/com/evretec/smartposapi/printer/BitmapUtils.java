// Stand-in for com.evretec.smartposapi.printer.BitmapUtils of the evretec smart-POS SDK: scaling, and conversion of a
// bitmap to the printer's 1-bit dot rows (384 dots = 48 bytes a row, sent in slices of 32 rows).
package com.evretec.smartposapi.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtils {
    private static final int ROW_BYTES = 48;
    private static final int SLICE_ROWS = 32;

    /** Scales to the width; a height of 0 keeps the aspect ratio. */
    public static Bitmap ratio(Bitmap bm, int width, int height) {
        if (bm == null) return null;
        int h = height > 0 ? height : Math.max(1, bm.getHeight() * width / Math.max(1, bm.getWidth()));
        return Bitmap.createScaledBitmap(bm, width, h, true);
    }

    public static Bitmap ratio2(Bitmap bm, int width, int height) {
        return bm == null ? null : Bitmap.createScaledBitmap(bm, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * Dots for the first width x height pixels, shifted right by offset dots: a pixel prints when its luminance is
     * below the threshold (or, with reverse, when it is not). One byte[] per slice of 32 rows.
     */
    public static byte[][] drawPxPonit(Bitmap bm, int width, int height, int offset, boolean reverse, int threshold) {
        int slices = (height + SLICE_ROWS - 1) / SLICE_ROWS;
        byte[][] out = new byte[slices][];
        for (int s = 0; s < slices; s++) {
            int rows = Math.min(SLICE_ROWS, height - s * SLICE_ROWS);
            byte[] slice = new byte[rows * ROW_BYTES];
            for (int r = 0; r < rows; r++) {
                int y = s * SLICE_ROWS + r;
                for (int x = 0; x < width && x + offset < ROW_BYTES * 8; x++) {
                    int c = (x < bm.getWidth() && y < bm.getHeight()) ? bm.getPixel(x, y) : Color.WHITE;
                    int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                    boolean dark = Color.alpha(c) > 0 && lum < threshold;
                    if (dark != reverse) {
                        int dot = x + offset;
                        slice[r * ROW_BYTES + dot / 8] |= (byte) (0x80 >> (dot % 8));
                    }
                }
            }
            out[s] = slice;
        }
        return out;
    }
}
