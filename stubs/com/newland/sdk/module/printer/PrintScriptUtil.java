// Stand-in for the Newland N-series SDK's PrintScriptUtil: collects a print script (text, images,
// barcodes, feeds, cut) and prints it. The stand-in keeps the text lines and images of the last
// printed script in LAST_LINES / LAST_IMAGES (barcodes as their content, feeds as empty lines) and
// reports success.
package com.newland.sdk.module.printer;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintScriptUtil {
    public static final List<String> LAST_LINES = new ArrayList<>();
    public static final List<Bitmap> LAST_IMAGES = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();

    public PrintScriptUtil addFont(Context context, String fontName) {
        return this;
    }

    public PrintScriptUtil addText(TextFormat format, String text) {
        lines.addAll(Arrays.asList(text.split("\n", -1)));
        return this;
    }

    public PrintScriptUtil addImage(ImageFormat format, Bitmap bitmap) {
        images.add(bitmap);
        return this;
    }

    public PrintScriptUtil addBarcode(BarcodeFormat format, String content) {
        lines.add(content);
        return this;
    }

    public PrintScriptUtil addPaperFeed(int lines) {
        for (int i = 0; i < lines; i++) {
            this.lines.add("");
        }
        return this;
    }

    public PrintScriptUtil addPaperCut() {
        return this;
    }

    public void print(PrintListener listener) {
        synchronized (PrintScriptUtil.class) {
            LAST_LINES.clear();
            LAST_LINES.addAll(lines);
            LAST_IMAGES.clear();
            LAST_IMAGES.addAll(images);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
