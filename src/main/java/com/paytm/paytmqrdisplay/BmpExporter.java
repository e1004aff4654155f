/*
 * Converts an Android Bitmap into an uncompressed 24-bit BMP file. save reads every pixel as an
 * ARGB int and builds the whole file in one in-memory ByteBuffer. The buffer holds a 14-byte file
 * header, a 40-byte info header, then the rows from bottom to top, each pixel as blue, green, red,
 * and each row padded with 0xFF bytes to a multiple of four. It writes the buffer in a single call
 * and drops alpha. The two private helpers encode header fields little-endian.
 */
package com.paytm.paytmqrdisplay;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BmpExporter {

    public static boolean save(Bitmap png, String outpath) throws IOException {
        long start = System.currentTimeMillis();
        
        // A null bitmap returns false before any file is created; I/O failures surface as
        // IOException instead.
        if(null == png)return false;

        int w, h, i, j;
        // Bitmap image width should be divided by 4, if it not, padding
        w = png.getWidth();
        h = png.getHeight();
        
        byte[] padding = null;
        // Each row holds 3 bytes per pixel and must fill whole 4-byte units: width 5 gives 15
        // bytes, remainder 3, so 1 padding byte.
        int paddingwidth = w * 3 % 4;
        boolean bPadding = paddingwidth > 0 ? true : false;
        if(bPadding){
            // (255,255,255)     white
            paddingwidth = 4 - w * 3 % 4;
            padding = new byte[paddingwidth];    
            for(i = 0; i < paddingwidth; i++)
                padding[i] = (byte)0xff; // 255
        }

        // Pixels
        int[] pixs = new int[w*h];
        int r, g, b, nComponent;

        int header = 54;
        int colors = 0;
        // The pixel data size is the padded row length times the height: a 5 x 2 image gives (15 +
        // 1) x 2 = 32 bytes, and the file is 54 + 32 = 86 bytes.
        int size = (w*3 + (bPadding ? padding.length : 0))*h;
        int length = header + colors + size;

        // Bitmap file header
        byte bfType1 = 0x42;
        byte bfType2 = 0x4d;
        byte[] bfSize = intToLeBytes(length);
        short bfReserved1 = 0;
        short bfReserved2 = 0;
        byte[] bfOffBits = intToLeBytes(header + colors);

        // Bitmap infomation size
        byte[] infos = intToLeBytes(40);
        byte[] biWidth = intToLeBytes(w + ((bPadding && padding.length == 3) ? 1 : 0));
        byte[] biHeight = intToLeBytes(h);
        short biPlanes = 1;
        short biBitCount = 24;
        byte[] biCompression = intToLeBytes(0);
        byte[] biSizeImage = intToLeBytes(size);
        byte[] biXpelsPerMeter = intToLeBytes(0);
        byte[] biYPelsPerMeter = intToLeBytes(0);
        byte[] biClrUsed = intToLeBytes(0);
        byte[] biClrImportant = intToLeBytes(0);

        png.getPixels(pixs, 0, w, 0, 0, w, h);

        ByteBuffer m_ByteBuffer = ByteBuffer.allocate(length);

        m_ByteBuffer.put(bfType1);
        m_ByteBuffer.put(bfType2);
        m_ByteBuffer.put(bfSize);
        m_ByteBuffer.put(shortToLeBytes(bfReserved1));
        m_ByteBuffer.put(shortToLeBytes(bfReserved2));
        m_ByteBuffer.put(bfOffBits);

        m_ByteBuffer.put(infos);
        m_ByteBuffer.put(biWidth);
        m_ByteBuffer.put(biHeight);
        m_ByteBuffer.put(shortToLeBytes(biPlanes));
        m_ByteBuffer.put(shortToLeBytes(biBitCount));
        m_ByteBuffer.put(biCompression);
        m_ByteBuffer.put(biSizeImage);
        m_ByteBuffer.put(biXpelsPerMeter);
        m_ByteBuffer.put(biYPelsPerMeter);
        m_ByteBuffer.put(biClrUsed);
        m_ByteBuffer.put(biClrImportant);
        // Rows are written bottom-up, pixels as B, G, R
        for(i = h*w - w; h > 0; h--, i -= w){
            for(j = i; j < w*h; j++){
                nComponent = pixs[j];
                // Pixel ints are ARGB, and the top byte, alpha, is never read.
                b = (nComponent & 0xFF);
                g = (nComponent & 0xFF00) >> 8;
                r = (nComponent & 0xFF0000) >> 16;
                m_ByteBuffer.put((byte)b);
                m_ByteBuffer.put((byte)g);
                m_ByteBuffer.put((byte)r);
            }
            if(bPadding){
                m_ByteBuffer.put(padding);
            }
        }
        
        File FileTarget = new File(outpath);
        // The stream opens outside the try, so a failed open throws with nothing to close; once
        // the stream is open, finally closes it even if the write fails.
        FileOutputStream oStream = new FileOutputStream(FileTarget);
        try {
            oStream.write(m_ByteBuffer.array());
        } finally {
            oStream.close();
        }

        Log.v("AndroidBmpUtil", System.currentTimeMillis()-start + " ms");
        return true;
    }

    /**
     * Puts the lowest byte first, as BMP header fields require: 54 becomes 36 00 00 00.
     */
    private static byte[] intToLeBytes(int i) throws IOException {
        return new byte[]{(byte)(i&0xFF), (byte)((i&0xFF00)>>8), (byte)((i&0xFF0000)>>16), (byte)((i&0xFF000000)>>24)};
    }

    private static byte[] shortToLeBytes(short i) throws IOException {
        return new byte[]{(byte)(i&0xFF), (byte)((i&0xFF00)>>8)};
    }
}
