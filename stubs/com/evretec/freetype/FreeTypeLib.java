// Stand-in for com.evretec.freetype.FreeTypeLib of the evretec smart-POS SDK (a JNI FreeType binding). No native
// library loads here: glyphs are drawn with android.graphics, from the font file when it exists and otherwise from the
// platform's default font (the terminal's system fonts are part of the device this stands in for).
package com.evretec.freetype;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;

public class FreeTypeLib {
    private Typeface typeface;

    public int init(String fontPath) {
        typeface = Typeface.DEFAULT;
        if (fontPath != null && new File(fontPath).exists()) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (RuntimeException ignored) {
            }
        }
        return 0;
    }

    public void deinit() {
        typeface = null;
    }

    /** The glyph as size x size dots, one bit a dot, rows of size bits, most significant bit first. */
    public byte[] getCharMonoBitmap(int codePoint, int size) {
        if (size <= 0) return null;
        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
        p.setTextSize(size);
        canvas.drawText(new String(Character.toChars(codePoint)), 0, size - p.descent(), p);
        byte[] out = new byte[(size * size + 7) / 8];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int c = bm.getPixel(x, y);
                if (Color.alpha(c) > 0 && Color.red(c) < 128) {
                    int bit = y * size + x;
                    out[bit / 8] |= (byte) (0x80 >> (bit % 8));
                }
            }
        }
        return out;
    }
}
