// Stand-in for com.pos.sdk.printer.PosPrinter of the smart-POS SDK: one built-in 384-dot thermal printer, with paper,
// that accepts every job and completes it. The text lines and images of the last job stay readable (getLastJobText,
// getLastJobImages) for a check.
package com.pos.sdk.printer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PosPrinter {
    public static final int STATE_FINISHED = 1;
    public static final int STATE_IDLE = 0;
    private static final int PIXEL_X = 384;

    public interface EventListener {
        void onCursorChanged(PosPrinter printer, int a, int b, int c, int d);

        void onError(PosPrinter printer, int status, int extra);

        void onInfo(PosPrinter printer, int what, int extra);
    }

    /** Print settings, kept as given. */
    public static class Parameters {
        private int fontSize = 24;
        private int fontEffet;
        private int printAlign;
        private int lineSpace;
        private int printGray;
        private int printStepByKeyStroke;
        private String fontName;

        public int getFontSize() { return fontSize; }
        public void setFontSize(int v) { fontSize = v; }
        public int getFontEffet() { return fontEffet; }
        public void setFontEffet(int v) { fontEffet = v; }
        public int getPrintAlign() { return printAlign; }
        public void setPrintAlign(int v) { printAlign = v; }
        public int getLineSpace() { return lineSpace; }
        public void setLineSpace(int v) { lineSpace = v; }
        public int getPrintGray() { return printGray; }
        public void setPrintGray(int v) { printGray = v; }
        public int getPrintStepByKeyStroke() { return printStepByKeyStroke; }
        public void setPrintStepByKeyStroke(int v) { printStepByKeyStroke = v; }
        public String getFontName() { return fontName; }
        public void setFontName(String v) { fontName = v; }

        Parameters copy() {
            Parameters p = new Parameters();
            p.fontSize = fontSize; p.fontEffet = fontEffet; p.printAlign = printAlign; p.lineSpace = lineSpace;
            p.printGray = printGray; p.printStepByKeyStroke = printStepByKeyStroke; p.fontName = fontName;
            return p;
        }
    }

    /** One queued line: text or a bitmap, with the settings it is to be printed with. */
    public class PrintData {
        final Parameters params;
        final String text;
        final Bitmap bitmap;

        public PrintData(Parameters params, Bitmap bitmap) {
            this.params = params == null ? null : params.copy();
            this.text = null;
            this.bitmap = bitmap;
        }

        public PrintData(Parameters params, boolean isText, String text) {
            this.params = params == null ? null : params.copy();
            this.text = text;
            this.bitmap = null;
        }
    }

    private Parameters parameters = new Parameters();
    private EventListener listener;
    private final List<String> cacheText = new ArrayList<>();
    private final List<Object> cacheImages = new ArrayList<>();
    private List<String> lastJobText = new ArrayList<>();
    private List<Object> lastJobImages = new ArrayList<>();
    private int state = STATE_IDLE;

    public static int getNumberOfPrinters() {
        return 1;
    }

    public static void getPrinterInfo(int index, PosPrinterInfo info) {
        if (info == null) return;
        info.mType = 0;
        info.mName = "printer" + index;
        info.mAddress = "";
        info.mPixelX = PIXEL_X;
        info.mHavePaper = 1;
    }

    public static PosPrinter open(int index) {
        return new PosPrinter();
    }

    public void setOnEventListener(EventListener listener) {
        this.listener = listener;
    }

    public Parameters getParameters() {
        return parameters.copy();
    }

    public void setParameters(Parameters params) {
        if (params != null) parameters = params.copy();
    }

    public void getPrintStateInfo(PosPrintStateInfo info) {
        if (info != null) info.mState = state;
    }

    public int addTextToCurCache(String text) {
        cacheText.add(text);
        return 0;
    }

    /** The argument is the path of the image file. */
    public int addBmpToCurCache(String path) {
        cacheImages.add(path);
        return 0;
    }

    public int addRawDataToCache(byte[] data) {
        cacheImages.add(data);
        return 0;
    }

    public int addBatchDataToCache(List<PrintData> list) {
        for (PrintData d : list) {
            if (d.text != null) cacheText.add(d.text);
            if (d.bitmap != null) cacheImages.add(d.bitmap);
        }
        return 0;
    }

    public int setPrintCtrlFeed(int lines) {
        return 0;
    }

    public int setPrintCtrlFeed(int mode, int feed) {
        return 0;
    }

    public int setPrintCtrlFeed(int mode, int feed, int distance) {
        return 0;
    }

    public void cleanCache() {
        cacheText.clear();
        cacheImages.clear();
    }

    public int printText(String text) {
        cacheText.add(text);
        return print();
    }

    /** Prints the cache: the job completes at once, and the listener hears of it through onInfo. */
    public int print() {
        lastJobText = new ArrayList<>(cacheText);
        lastJobImages = new ArrayList<>(cacheImages);
        cleanCache();
        state = STATE_FINISHED;
        if (listener != null) listener.onInfo(this, STATE_FINISHED, 0);
        return 0;
    }

    public void release() {
        listener = null;
    }

    public List<String> getLastJobText() {
        return lastJobText;
    }

    public List<Object> getLastJobImages() {
        return lastJobImages;
    }
}
