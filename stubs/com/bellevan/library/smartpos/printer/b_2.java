// Stand-in for the bellevan smart-POS library's printer front end (obfuscated name b_2). Text, QR
// contents and bitmaps are cached until print(); the last printed job stays in LAST_LINES and
// LAST_IMAGES, and the callback is told the job succeeded. All calls return 0 (no error).
package com.bellevan.library.smartpos.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<String> LAST_LINES = new ArrayList<>();
    public static final List<Bitmap> LAST_IMAGES = new ArrayList<>();
    private static b_2 instance;
    private final List<String> lines = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();
    private int gray;
    private int align;

    public static synchronized b_2 getInstance(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public int open() {
        return 0;
    }

    public int startCaching() {
        lines.clear();
        images.clear();
        return 0;
    }

    public int setGray(int gray) {
        this.gray = gray;
        return 0;
    }

    public int setFont(Bundle font) {
        return 0;
    }

    public int setAlignStyle(int align) {
        this.align = align;
        return 0;
    }

    public int printStr(String text) {
        lines.add(text);
        return 0;
    }

    public int printBmp(Bitmap bitmap) {
        images.add(bitmap);
        return 0;
    }

    public int printQRCodeEx(byte[] content, Bundle options) {
        lines.add(new String(content));
        return 0;
    }

    public int feed(int lines) {
        for (int i = 0; i < lines; i++) {
            this.lines.add("");
        }
        return 0;
    }

    public int getStatus(a_2 status) {
        status.setmIsHavePaper(true);
        status.setmGray(gray);
        return 0;
    }

    public void print(OnPrinterCallback callback) {
        synchronized (b_2.class) {
            LAST_LINES.clear();
            LAST_LINES.addAll(lines);
            LAST_IMAGES.clear();
            LAST_IMAGES.addAll(images);
        }
        lines.clear();
        images.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
