// Stand-in for the PAX GL SDK's IPage: a page of text lines, each made of units (text, font size,
// alignment, weight), that PaxGLPage draws into a bitmap.
package com.pax.gl.page;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public interface IPage {
    enum EAlign { LEFT, CENTER, RIGHT }

    ILine addLine();

    IUnit createUnit();

    void setTypeFace(String path);

    void setTypefaceObj(Typeface typeface);

    interface ILine {
        ILine addUnit(String text, int fontSize);

        ILine addUnit(String text, int fontSize, EAlign align);

        ILine addUnit(String text, int fontSize, float weight);

        ILine addUnit(String text, int fontSize, EAlign align, float weight);

        ILine addUnit(Bitmap bitmap, EAlign align);

        List<IUnit> getUnits();
    }

    interface IUnit {
        IUnit setAlign(EAlign align);

        String getText();

        int getFontSize();

        EAlign getAlign();

        float getWeight();

        Bitmap getBitmap();
    }

    /** The page as PaxGLPage.createPage() returns it. */
    class Page implements IPage {
        public final List<ILine> lines = new ArrayList<>();
        public Typeface typeface = Typeface.DEFAULT;

        @Override
        public ILine addLine() {
            Line line = new Line();
            lines.add(line);
            return line;
        }

        @Override
        public IUnit createUnit() {
            return new Unit("", 0, EAlign.LEFT, 1f);
        }

        @Override
        public void setTypeFace(String path) {
            if (path != null && new java.io.File(path).exists()) {
                typeface = Typeface.createFromFile(path);
            }
        }

        @Override
        public void setTypefaceObj(Typeface typeface) {
            if (typeface != null) {
                this.typeface = typeface;
            }
        }
    }

    class Line implements ILine {
        private final List<IUnit> units = new ArrayList<>();

        @Override
        public ILine addUnit(String text, int fontSize) {
            return addUnit(text, fontSize, EAlign.LEFT, 1f);
        }

        @Override
        public ILine addUnit(String text, int fontSize, EAlign align) {
            return addUnit(text, fontSize, align, 1f);
        }

        @Override
        public ILine addUnit(String text, int fontSize, float weight) {
            return addUnit(text, fontSize, EAlign.LEFT, weight);
        }

        @Override
        public ILine addUnit(String text, int fontSize, EAlign align, float weight) {
            units.add(new Unit(text, fontSize, align, weight));
            return this;
        }

        @Override
        public ILine addUnit(Bitmap bitmap, EAlign align) {
            Unit unit = new Unit("", 0, align, 1f);
            unit.bitmap = bitmap;
            units.add(unit);
            return this;
        }

        @Override
        public List<IUnit> getUnits() {
            return units;
        }
    }

    class Unit implements IUnit {
        private final String text;
        private final int fontSize;
        private EAlign align;
        private final float weight;
        private Bitmap bitmap;

        Unit(String text, int fontSize, EAlign align, float weight) {
            this.text = text == null ? "" : text;
            this.fontSize = fontSize;
            this.align = align;
            this.weight = weight;
        }

        @Override
        public IUnit setAlign(EAlign align) {
            this.align = align;
            return this;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getFontSize() {
            return fontSize;
        }

        @Override
        public EAlign getAlign() {
            return align;
        }

        @Override
        public float getWeight() {
            return weight;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
