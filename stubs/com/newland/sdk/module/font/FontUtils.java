// Stand-in for the Newland N-series SDK's FontUtils: renders text as a 16x16 dot matrix for the pin
// pad display (one 32-byte glyph per character, rows of 2 bytes, most significant bit on the left).
package com.newland.sdk.module.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FontUtils {

    public byte[] getDot_16x16(Context context, String text) {
        if (text == null) {
            return new byte[0];
        }
        byte[] out = new byte[text.length() * 32];
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(16);
        for (int c = 0; c < text.length(); c++) {
            Bitmap glyph = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(glyph);
            canvas.drawColor(Color.WHITE);
            canvas.drawText(text.substring(c, c + 1), 0, 14, paint);
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    if (Color.red(glyph.getPixel(x, y)) < 128) {
                        out[c * 32 + y * 2 + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
        }
        return out;
    }
}
