// Stand-in for the iMin printer library's IminPrintUtils. The stand-in printer does what it is told:
// text (split into lines at line feeds), barcode and QR contents and bitmaps collect until a cut ends
// the job; the last job stays in LAST_LINES and LAST_IMAGES. Status 0 means ready.
package com.galvedex.printerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class IminPrintUtils {
    public enum PrintConnectType { USB, SPI, Bluetooth }

    public static final List<String> LAST_LINES = new ArrayList<>();
    public static final List<Bitmap> LAST_IMAGES = new ArrayList<>();
    private static IminPrintUtils instance;
    private final List<String> lines = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();
    private final StringBuilder line = new StringBuilder();
    private PrintConnectType connectType = PrintConnectType.USB;

    public static synchronized IminPrintUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IminPrintUtils();
        }
        return instance;
    }

    public void initPrinter(PrintConnectType type) {
        connectType = type;
    }

    public int getPrinterStatus(PrintConnectType type) {
        return 0;
    }

    public boolean isSPIPrint() {
        return connectType == PrintConnectType.SPI;
    }

    public void resetDevice() {
        lines.clear();
        images.clear();
        line.setLength(0);
    }

    public void openPower() {
    }

    public void setTextTypeface(Typeface typeface) {
    }

    public void setTextSize(int size) {
    }

    public void setTextStyle(int style) {
    }

    public void setAlignment(int alignment) {
    }

    public void setPageFormat(int format) {
    }

    public void setBarCodeWidth(int width) {
    }

    public void setBarCodeHeight(int height) {
    }

    public void setQrCodeSize(int size) {
    }

    public void printText(String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                endLine();
            } else {
                line.append(c);
            }
        }
    }

    public void printText(String text, int type) {
        printText(text);
    }

    public void printAndLineFeed() {
        endLine();
    }

    public void printAndFeedPaper(int height) {
        if (line.length() > 0) {
            endLine();
        }
    }

    public void printBarCode(int type, String content, int align) throws UnsupportedEncodingException {
        lines.add(content);
    }

    public void printQrCode(String content, int align) {
        lines.add(content);
    }

    public void printSingleBitmap(Bitmap bitmap) {
        images.add(bitmap);
    }

    public void printSingleBitmap(Bitmap bitmap, int align) {
        images.add(bitmap);
    }

    public void fullCut() {
        if (line.length() > 0) {
            endLine();
        }
        synchronized (IminPrintUtils.class) {
            LAST_LINES.clear();
            LAST_LINES.addAll(lines);
            LAST_IMAGES.clear();
            LAST_IMAGES.addAll(images);
        }
        lines.clear();
        images.clear();
    }

    private void endLine() {
        lines.add(line.toString());
        line.setLength(0);
    }
}
