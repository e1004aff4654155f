// Stand-in for the SPRT printer SDK's printer instance (obfuscated name a_2) on a serial port. The
// stand-in printer does what it is told: the connection opens, the status is 0 (ready) and paper never
// runs out. initPrinter() starts a new job; the text and images printed since then are in LAST_LINES
// (text split at line feeds, an unfinished last line included) and LAST_IMAGES.
package com.printer.sdk;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static final List<String> LAST_LINES = new ArrayList<>();
    public static final List<Bitmap> LAST_IMAGES = new ArrayList<>();
    private final File port;
    private final int baudRate;
    private boolean connected;
    private boolean partialLine;

    private a_2(File port, int baudRate) {
        this.port = port;
        this.baudRate = baudRate;
    }

    public static a_2 getPrinterInstance(File port, int baudRate, int flags, int dataBits, Handler handler) {
        return new a_2(port, baudRate);
    }

    public boolean openConnection() {
        connected = true;
        return true;
    }

    public int getCurrentStatus() {
        return connected ? 0 : -1;
    }

    public void initPrinter() {
        synchronized (a_2.class) {
            LAST_LINES.clear();
            LAST_IMAGES.clear();
        }
        partialLine = false;
    }

    public boolean isPaperOut() {
        return false;
    }

    public void setPrinter(int command, int value) {
    }

    public void setFont(int width, int height, int bold, int underline, int doubleStrike) {
    }

    public void printText(String text) {
        String[] parts = text.split("\n", -1);
        synchronized (a_2.class) {
            for (int i = 0; i < parts.length; i++) {
                if (i == 0 && partialLine) {
                    LAST_LINES.set(LAST_LINES.size() - 1, LAST_LINES.get(LAST_LINES.size() - 1) + parts[0]);
                } else if (i < parts.length - 1 || !parts[i].isEmpty()) {
                    LAST_LINES.add(parts[i]);
                }
            }
        }
        partialLine = parts.length == 1 ? partialLine || !parts[0].isEmpty() : !parts[parts.length - 1].isEmpty();
    }

    public void printImage(Bitmap bitmap, PrinterConstants.PAlign align, int left, boolean compress) {
        synchronized (a_2.class) {
            LAST_IMAGES.add(bitmap);
        }
    }

    public void printColorImg2Gray(Bitmap bitmap, PrinterConstants.PAlign align, int left, boolean compress) {
        printImage(bitmap, align, left, compress);
    }
}
