// Stand-in for the Epson ePOS-Print SDK's Builder: collects a print job. The stand-in keeps the job
// as text lines (text split at line breaks, barcodes as their data, feeds as empty lines) and images,
// which Print.sendData hands on.
package com.epson.eposprint;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int FONT_A = 0;
    public static final int FONT_B = 1;
    public static final int FONT_C = 2;
    public static final int FONT_D = 3;
    public static final int FONT_E = 4;
    public static final int MODEL_ANK = 0;
    public static final int MODEL_JAPANESE = 1;
    public static final int MODEL_CHINESE = 2;
    public static final int MODEL_TAIWAN = 3;
    public static final int MODEL_KOREAN = 4;
    public static final int MODEL_THAI = 5;
    public static final int MODEL_SOUTHASIA = 6;

    final List<String> lines = new ArrayList<>();
    final List<Bitmap> images = new ArrayList<>();
    private final StringBuilder line = new StringBuilder();

    public Builder(String printerModel, int lang, Context context) throws EposException {
        if (printerModel == null) {
            throw new EposException(EposException.ERR_PARAM);
        }
    }

    public void addText(String text) throws EposException {
        if (text == null) {
            throw new EposException(EposException.ERR_PARAM);
        }
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                newLine();
            } else {
                line.append(c);
            }
        }
    }

    public void addFeedLine(int count) throws EposException {
        for (int i = 0; i < count; i++) {
            newLine();
        }
    }

    public void addFeedUnit(int unit) throws EposException {
    }

    /**
     * This stub keeps the whole bitmap and ignores the region and color arguments, which the
     * ePOS-Print Builder uses to choose the part and color that are printed.
     */
    public void addImage(Bitmap bitmap, int x, int y, int width, int height, int color) throws EposException {
        if (bitmap == null) {
            throw new EposException(EposException.ERR_PARAM);
        }
        images.add(bitmap);
    }

    public void addBarcode(String data, int type, int hri, int font, int width, int height) throws EposException {
        if (line.length() > 0) {
            newLine();
        }
        lines.add(data);
    }

    public void addCut(int type) throws EposException {
        if (line.length() > 0) {
            newLine();
        }
    }

    /**
     * In this stub this call and the other empty formatting calls are ignored, whereas the
     * ePOS-Print Builder adds alignment, font, size, style, language, spacing and position
     * commands to the job.
     */
    public void addTextAlign(int align) throws EposException {
    }

    public void addTextFont(int font) throws EposException {
    }

    public void addTextSize(int width, int height) throws EposException {
    }

    public void addTextStyle(int reverse, int underline, int bold, int color) throws EposException {
    }

    public void addTextLang(int lang) throws EposException {
    }

    public void addTextLineSpace(int space) throws EposException {
    }

    public void addTextPosition(int x) throws EposException {
    }

    public void clearCommandBuffer() {
        lines.clear();
        images.clear();
        line.setLength(0);
    }

    /** The job's lines, the unfinished last line included. */
    List<String> jobLines() {
        List<String> all = new ArrayList<>(lines);
        if (line.length() > 0) {
            all.add(line.toString());
        }
        return all;
    }

    private void newLine() {
        lines.add(line.toString());
        line.setLength(0);
    }
}
