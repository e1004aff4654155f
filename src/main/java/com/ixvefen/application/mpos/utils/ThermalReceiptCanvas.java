package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a receipt as a picture for printers that take bitmaps (the WisePad printer of
 * ReceiptUtilityWPP): init gives a white page of the paper's width (384 dots, 58 mm) and the given
 * height, and each draw call writes its lines from the top down. getReceiptHeight is how far the
 * page has been used, so the caller can crop the bitmap to it.
 */
public class ThermalReceiptCanvas {

    /**
     * Printable width of a 58 mm paper at 203 dpi.
     */
    public static final int PAPER_WIDTH = 384;

    private static final float LINE_SPACING = 1.2f;

    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentY;

    public ThermalReceiptCanvas() {
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
    }

    /**
     * The builder itself; the receipt builders start from new ThermalReceiptCanvas().getInstance().
     */
    public ThermalReceiptCanvas getInstance() {
        return this;
    }

    /**
     * A new white page, PAPER_WIDTH wide and height high; drawing starts at its top.
     */
    public void init(int height) {
        bitmap = Bitmap.createBitmap(PAPER_WIDTH, Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        currentY = 0;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    private int lineHeight() {
        return Math.round(paint.getTextSize() * LINE_SPACING);
    }

    /**
     * The text's lines; an empty text is one blank line. A final line break ends the last line and
     * adds none.
     */
    private static String[] lines(String text) {
        if (text == null || text.isEmpty()) {
            return new String[]{""};
        }
        String[] lines = text.split("\n");
        return lines.length == 0 ? new String[]{""} : lines;
    }

    private float baseline() {
        return currentY + paint.getTextSize();
    }

    private void drawAt(String text, float x) {
        canvas.drawText(text, x, baseline(), paint);
    }

    public void drawLeftText(String text) {
        for (String line : lines(text)) {
            drawAt(line, 0);
            currentY += lineHeight();
        }
    }

    public void drawCenterText(String text) {
        for (String line : lines(text)) {
            String trimmed = line.trim();
            drawAt(trimmed, Math.max(0, (PAPER_WIDTH - paint.measureText(trimmed)) / 2));
            currentY += lineHeight();
        }
    }

    /**
     * One row: left at the left edge, right against the right edge.
     */
    public void drawLeftAndRightText(String left, String right) {
        String rightText = right == null ? "" : right.trim();
        drawAt(left == null ? "" : left, 0);
        drawAt(rightText, Math.max(0, PAPER_WIDTH - paint.measureText(rightText)));
        currentY += lineHeight();
    }

    /**
     * One row of three columns: left at the left edge, center in the middle, right against the
     * right edge.
     */
    public void drawLeftRightAndCenter(String left, String center, String right) {
        String centerText = center == null ? "" : center.trim();
        String rightText = right == null ? "" : right.trim();
        drawAt(left == null ? "" : left, 0);
        drawAt(centerText, Math.max(0, (PAPER_WIDTH - paint.measureText(centerText)) / 2));
        drawAt(rightText, Math.max(0, PAPER_WIDTH - paint.measureText(rightText)));
        currentY += lineHeight();
    }

    /**
     * One row of four columns (item, price, quantity, amount): the first at the left edge, the
     * next two starting at 45% and 65% of the width, the last against the right edge.
     */
    public void drawFourItemInRow(String first, String second, String third, String fourth) {
        String last = fourth == null ? "" : fourth.trim();
        drawAt(first == null ? "" : first, 0);
        drawAt(second == null ? "" : second.trim(), PAPER_WIDTH * 0.45f);
        drawAt(third == null ? "" : third.trim(), PAPER_WIDTH * 0.65f);
        drawAt(last, Math.max(0, PAPER_WIDTH - paint.measureText(last)));
        currentY += lineHeight();
    }

    /**
     * The image centred, below what was drawn so far; null draws nothing.
     */
    public void drawImage(Bitmap image) {
        if (image == null) {
            return;
        }
        float left = Math.max(0, (PAPER_WIDTH - image.getWidth()) / 2f);
        canvas.drawBitmap(image, left, currentY, null);
        currentY += image.getHeight();
    }

    public Bitmap getReceiptBitmap() {
        return bitmap;
    }

    /**
     * The height drawn so far, in dots.
     */
    public int getReceiptHeight() {
        return currentY;
    }
}
