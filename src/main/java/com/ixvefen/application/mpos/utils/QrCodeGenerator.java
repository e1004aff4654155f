package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes and barcodes as bitmaps (zxing), and bitmaps as ESC/POS raster images
 * (GS v 0) for the thermal printers.
 */
public class QrCodeGenerator {

    /**
     * Side of the QR bitmaps, in pixels.
     */
    public static final int QR_SIZE = 400;

    /**
     * A QR code of content, QR_SIZE square, black on white; null when content is empty or cannot
     * be encoded.
     */
    public static Bitmap generateQRcode(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints));
        } catch (WriterException | IllegalArgumentException e) {
            ErrorHelper.LogD("QrCodeGenerator", e.getMessage());
            return null;
        }
    }

    /**
     * contents in the given format at width x height; null for empty contents.
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return toBitmap(new MultiFormatWriter().encode(contents, format, width, height, hints));
        } catch (IllegalArgumentException e) {
            // contents the format cannot hold
            throw new WriterException(e);
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * A picture (logo, QR code) as an ESC/POS raster image: pixels darker than mid grey print.
     * An empty array for no bitmap.
     */
    public static byte[] decodeBitmap(Bitmap bitmap) {
        return raster(bitmap, false);
    }

    /**
     * A barcode as an ESC/POS raster image: every pixel that is not white prints, so thin bars
     * are kept. An empty array for no bitmap.
     */
    public static byte[] decodeBarcodeBitmap(Bitmap bitmap) {
        return raster(bitmap, true);
    }

    /**
     * GS v 0 m xL xH yL yH d1...dk: one bit a pixel, rows padded to whole bytes, most significant
     * bit leftmost, transparent pixels as white.
     */
    static byte[] raster(Bitmap bitmap, boolean anyInk) {
        if (bitmap == null) {
            return new byte[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream(8 + bytesPerRow * height);
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0x00);
        out.write(bytesPerRow & 0xFF);
        out.write((bytesPerRow >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < width && isInk(bitmap.getPixel(x, y), anyInk)) {
                        value |= 0x80 >> bit;
                    }
                }
                out.write(value);
            }
        }
        return out.toByteArray();
    }

    private static boolean isInk(int pixel, boolean anyInk) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return anyInk ? luminance < 255 : luminance < 128;
    }
}
