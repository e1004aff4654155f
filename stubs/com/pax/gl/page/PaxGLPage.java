// Stand-in for the PAX GL SDK's PaxGLPage: makes pages and draws them into a bitmap, one row per
// line, each unit (text or bitmap) in its share (by weight) of the width, with its own alignment.
package com.pax.gl.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class PaxGLPage {
    private static final PaxGLPage INSTANCE = new PaxGLPage();

    public static PaxGLPage getInstance(Context context) {
        return INSTANCE;
    }

    public IPage createPage() {
        return new IPage.Page();
    }

    public Bitmap pageToBitmap(IPage page, int width) {
        IPage.Page p = (IPage.Page) page;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(p.typeface);
        int height = 0;
        for (IPage.ILine line : p.lines) {
            height += rowHeight(line);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int y = 0;
        for (IPage.ILine line : p.lines) {
            int row = rowHeight(line);
            List<IPage.IUnit> units = line.getUnits();
            float total = 0;
            for (IPage.IUnit u : units) {
                total += u.getWeight();
            }
            float x = 0;
            for (IPage.IUnit u : units) {
                float cell = total == 0 ? width : width * u.getWeight() / total;
                paint.setTextSize(u.getFontSize());
                Bitmap b = u.getBitmap();
                float itemWidth = b != null ? b.getWidth() : paint.measureText(u.getText());
                float start = u.getAlign() == IPage.EAlign.CENTER ? x + (cell - itemWidth) / 2
                        : u.getAlign() == IPage.EAlign.RIGHT ? x + cell - itemWidth : x;
                if (b != null) {
                    canvas.drawBitmap(b, start, y, paint);
                } else {
                    canvas.drawText(u.getText(), start, y + row - row / 5f, paint);
                }
                x += cell;
            }
            y += row;
        }
        return bitmap;
    }

    private static int rowHeight(IPage.ILine line) {
        int height = 0;
        for (IPage.IUnit u : line.getUnits()) {
            int unitHeight = u.getBitmap() != null ? u.getBitmap().getHeight() : u.getFontSize() + u.getFontSize() / 4;
            height = Math.max(height, unitHeight);
        }
        return height;
    }
}
