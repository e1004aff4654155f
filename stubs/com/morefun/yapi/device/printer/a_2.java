// Stand-in for the Morefun YSDK's print item (obfuscated name a_2): one text or bitmap entry of a
// MultipleAppPrinter job, with its font size and gravity.
package com.morefun.yapi.device.printer;

import android.graphics.Bitmap;

public class a_2 {
    private final String text;
    private final int fontSize;
    private int gravity;
    private Bitmap bitmap;

    public a_2(String text, int fontSize) {
        this.text = text;
        this.fontSize = fontSize;
    }

    public a_2 setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public a_2 setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
