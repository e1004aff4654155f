/*
 * Writes an Android Bitmap to the given directory as an uncompressed 24-bit BMP file, named after
 * filename plus ".bmp". saveImageForPrinter computes the exact file size first. It fills one heap
 * ByteBuffer with the 14-byte file header, the 40-byte DIB header and the pixel rows, then writes
 * that buffer in one call. The private helpers produce the little-endian byte order that BMP
 * headers use.
 */
package com.ixvefen.application.mpos;

import android.graphics.Bitmap;

import com.ixvefen.application.mpos.error.ErrorHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BmpImageWriter {
    /**
     * Returns false without touching the disk when bmp is null, and true once the file is written;
     * failing to open or write the file throws IOException.
     */
    public static boolean saveImageForPrinter(Bitmap bmp, String dir, String filename) throws IOException {
        long start = System.currentTimeMillis();
        if (bmp == null) {return false;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int imageSize = width * height;
        int widthByteAligned = width*3;

        byte[] extra = null;
        boolean hasExtra = false;
        // BMP rows must fill a multiple of 4 bytes: width 5 gives 15 bytes, 15 % 4 = 3, so one
        // 0xFF padding byte ends each row.
        int extraSize = widthByteAligned % 4;
        if (extraSize > 0) {
            hasExtra = true;
            extraSize = 4 - extraSize;
            extra = new byte[extraSize];
            for (int i = 0; i < extraSize; ++i) {
                extra[i] = (byte) 0xFF;
            }
        }

        int offset = 54;
        // Exact buffer size: width 5 and height 2 give 15*2 + 54 = 84, plus 1 padding byte per
        // row, so 86.
        int fileSize = widthByteAligned * height + offset;
        if (hasExtra) {
            fileSize += extra.length * height;
        }

        int[] data = new int[imageSize];
        // getPixels fills ARGB ints row by row from the top; the loop below writes their blue,
        // green and red bytes and drops alpha.
        bmp.getPixels(data, 0, width, 0, 0, width, height);

        ByteBuffer buf = ByteBuffer.allocate(fileSize);

        // BMP Header 14 Bytes
        buf.put((byte) 0x42);                           // Signature 0 (B)
        buf.put((byte) 0x4D);                           // Signature 1 (M)
        buf.put(intToLittleEndianBytes(fileSize));      // Size
        buf.put(shortToLittleEndianBytes((short) 0));   // Reserved 1
        buf.put(shortToLittleEndianBytes((short) 0));   // Reserved 2
        buf.put(intToLittleEndianBytes(offset));      // Image data offset (always 54)

        // DIB Header 40 Bytes
        buf.put(intToLittleEndianBytes(40));            // DIB Header size = 40
        buf.put(intToLittleEndianBytes(width+(hasExtra && extra.length==3?1:0)));         // Bitmap Width
        buf.put(intToLittleEndianBytes(height));        // Bitmap Height (in pixel)
        buf.put(shortToLittleEndianBytes((short) 1));   // Plane (always = 1)
        buf.put(shortToLittleEndianBytes((short)24));   // Bit per Pixel, 8:grayscale, 24:truecolor,etc..
        buf.put(intToLittleEndianBytes(0));             // Compression, 0:uncompressed, 1:BI_RLE8, etc..
        buf.put(intToLittleEndianBytes(fileSize-offset)); // Image Data Size
        buf.put(intToLittleEndianBytes(0));             // Pixel per Meter, Horizontal
        buf.put(intToLittleEndianBytes(0));             // Pixel per Meter, Vertical
        buf.put(intToLittleEndianBytes(0));             // Palette Color, 0:default (2^n)
        buf.put(intToLittleEndianBytes(0));             // Important Color (always = 0)

        // Image Data, written bottom row first
        int k = width * (height - 1);

        // Each pass writes the row from k up to imageSize, so width 3 and height 2 write indexes
        // 3-5, then 0-2.
        for (int y = height; y > 0; --y) {
            for (int x = k; x < imageSize; ++x) {
                buf.put((byte) (data[x] & 0xFF));         // Blue
                buf.put((byte) ((data[x] & 0xFF00) >> 8));  // Green
                buf.put((byte) ((data[x] & 0xFF0000) >> 16)); // Red
            }

            // the next row ends where this one started
            imageSize = k;
            k -= width;

            if (hasExtra) {
                buf.put(extra);
            }
        }

        File file = new File(dir, filename+".bmp");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Closing in finally keeps a failed write from leaving the stream open.
            fos.write(buf.array());
        } finally {
            fos.close();
        }
        ErrorHelper.LogD("AndroidBmpUtil", (System.currentTimeMillis() - start)+" ms");
        return true;
    }

    /**
     * Least significant byte first, so 40 becomes 0x28, 0, 0, 0.
     */
    private static byte[] intToLittleEndianBytes(int i) throws IOException {
        return new byte[]{(byte) (i & 0x000000FF), (byte) ((i & 0x0000FF00) >> 8), (byte) ((i & 0x00FF0000) >> 16), (byte) ((i & 0xFF000000) >> 24),};
    }

    private static byte[] shortToLittleEndianBytes(short i) throws IOException {
        return new byte[]{(byte) (i & 0x000000FF), (byte) ((i & 0x0000FF00) >> 8),};
    }

}
