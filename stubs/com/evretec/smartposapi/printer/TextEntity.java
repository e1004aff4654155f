// Stand-in for com.evretec.smartposapi.printer.TextEntity of the evretec smart-POS SDK: one piece of text to print and
// how, kept as given.
package com.evretec.smartposapi.printer;

import android.graphics.Typeface;

public class TextEntity {
    public String text;
    public FontLattice fontsize;
    public FontLattice engfontsize;
    public int chnFontType;
    public int engFontType;
    public Typeface chnFontTypeface;
    public Typeface engFontTypeface;
    public boolean isBoldFont;
    public boolean isUnderLined;
    public boolean isItalic;
    public boolean lineThrough;
    public boolean newline = true;
    public boolean isLineBreak = true;
    public Align align = Align.LEFT;
    public float multipleWidth = 1;
    public float multipleHeight = 1;
    public float engMultipeWidth = -1;
    public float engMultipeHeight = -1;
    public int offset;

    public TextEntity() {
    }

    public TextEntity(String text, FontLattice fontsize, boolean isBoldFont, Align align) {
        this(text, fontsize, isBoldFont, align, true);
    }

    public TextEntity(String text, FontLattice fontsize, boolean isBoldFont, Align align, boolean newline) {
        this.text = text;
        this.fontsize = fontsize;
        this.isBoldFont = isBoldFont;
        this.align = align;
        this.newline = newline;
    }

    public FontLattice getFontsize() {
        return fontsize;
    }

    public FontLattice getEngfontsize() {
        return engfontsize == null ? fontsize : engfontsize;
    }

    public float getEngMultipeWidth() {
        return engMultipeWidth == -1 ? multipleWidth : engMultipeWidth;
    }

    public float getEngMultipeHeight() {
        return engMultipeHeight == -1 ? multipleHeight : engMultipeHeight;
    }
}
