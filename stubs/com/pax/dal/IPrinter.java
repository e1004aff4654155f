// Stand-in for the PAX Neptune Lite SDK's IPrinter: the built-in printer calls the sources make.
package com.pax.dal;

import android.graphics.Bitmap;

public interface IPrinter {
    void init();

    void setGray(int level);

    void printStr(String text, String charset);

    void printBitmap(Bitmap bitmap);

    /** Prints what was queued; returns the printer status (0 = done). */
    int start();

    void cutPaper(int mode);
}
