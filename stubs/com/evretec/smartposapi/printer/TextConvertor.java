// Stand-in for com.evretec.smartposapi.printer.TextConvertor of the evretec smart-POS SDK: lays text entities out in
// lines and draws them on a bitmap the printer's width, with android.graphics.
package com.evretec.smartposapi.printer;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class TextConvertor {
    /** One printed line: the entities on it. */
    public static class LinesAttr {
        public final List<TextEntity> entities = new ArrayList<>();
        public int height;
    }

    private Typeface typeface = Typeface.DEFAULT;

    public void loadTypefaces() {
        typeface = Typeface.DEFAULT;
    }

    public void loadFontsFromAssets(AssetManager assets, String fontFile, String fontPath) {
        try {
            typeface = Typeface.createFromAsset(assets, fontPath == null || fontPath.isEmpty() ? fontFile
                    : fontPath + "/" + fontFile);
        } catch (RuntimeException e) {
            typeface = Typeface.DEFAULT;
        }
    }

    static int dots(FontLattice f) {
        if (f == null) return 24;
        switch (f) {
            case EIGHT: return 8;
            case SIXTEEN: return 16;
            case EIGHTEEN: return 18;
            case TWENTY: return 20;
            case TWENTY_TWO: return 22;
            case TWENTY_SIX: return 26;
            case TWENTY_EIGHT: return 28;
            case THIRTY: return 30;
            case THIRTY_TWO: return 32;
            case THIRTY_SIX: return 36;
            case FORTY: return 40;
            case FORTY_FOUR: return 44;
            case FORTY_EIGHT: return 48;
            default: return 24;
        }
    }

    private Paint paint(TextEntity e) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        Typeface t = e.chnFontTypeface != null ? e.chnFontTypeface : typeface;
        p.setTypeface(Typeface.create(t, e.isBoldFont ? Typeface.BOLD : Typeface.NORMAL));
        p.setTextSize(dots(e.fontsize) * e.multipleHeight);
        p.setTextScaleX(e.multipleHeight == 0 ? 1 : e.multipleWidth / e.multipleHeight);
        p.setUnderlineText(e.isUnderLined);
        p.setStrikeThruText(e.lineThrough);
        p.setTextSkewX(e.isItalic ? -0.25f : 0);
        return p;
    }

    /** An entity with newline=false shares its line with the next one; a line holds at most width dots of text. */
    public List<LinesAttr> parseEntities(List<TextEntity> entities, int width, int wordSpacing) {
        List<LinesAttr> lines = new ArrayList<>();
        LinesAttr cur = null;
        float used = 0;
        for (TextEntity e : entities) {
            Paint p = paint(e);
            float w = p.measureText(e.text == null ? "" : e.text) + wordSpacing;
            if (cur == null || used + w > width) {
                cur = new LinesAttr();
                lines.add(cur);
                used = 0;
            }
            cur.entities.add(e);
            cur.height = Math.max(cur.height, (int) Math.ceil(p.getFontSpacing()));
            used += w;
            if (e.newline) cur = null;
        }
        return lines;
    }

    public Bitmap drawLines(List<LinesAttr> lines, int width, int lineSpacing, boolean inversion) {
        int height = 1;
        for (LinesAttr l : lines) height += l.height + lineSpacing;
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        float y = 0;
        for (LinesAttr l : lines) {
            float x = 0;
            for (TextEntity e : l.entities) {
                Paint p = paint(e);
                String text = e.text == null ? "" : e.text;
                float w = p.measureText(text);
                float left = x + e.offset;
                if (e.align == Align.CENTER && l.entities.size() == 1) left = (width - w) / 2;
                if (e.align == Align.RIGHT && l.entities.size() == 1) left = width - w;
                canvas.drawText(text, left, y - p.ascent(), p);
                x = left + w;
            }
            y += l.height + lineSpacing;
        }
        if (inversion) {
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.postRotate(180);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        }
        return bm;
    }
}
