/*
 * Draws each character of a span on its own, advancing by its measured width plus a fixed spacing,
 * and reports the same total from getSize so layout reserves room for the gaps.
 */
package com.ixvefen.application.mpos.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class LetterSpacingSpan extends ReplacementSpan {
    private float spacing;

    public LetterSpacingSpan(float spacing) {
        // Added after every character in pixel units of the paint; a negative value would pull
        // characters closer.
        this.spacing = spacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        // One spacing is added per character, as in draw. For example, three characters measuring
        // 30.6 in total with spacing 2 give 36.
        float width = 0;
        for (int i = start; i < end; i++) {
            width += paint.measureText(text, i, i + 1) + spacing;
        }
        return (int) width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        while (start < end) {
            canvas.drawText(text, start, start + 1, x, y, paint);
            // Spacing is also added after the last character, matching the per-character sum in
            // getSize.
            x += paint.measureText(text, start, start + 1) + spacing;
            start++;
        }
    }
}
