/*
 * Writes a caller-supplied packed one-bit-per-pixel image to a stream as an uncompressed
 * monochrome BMP. saveBitmap hands off to writeBitmap, which first stores the pixels and
 * dimensions in fields through setImage. It then writes the file header, the info header with its
 * palette, and the pixel rows in that order, each step reading the fields setImage filled. Fields
 * keep the last image's state, so each save overwrites the previous one's.
 */
package com.ixvefen.application.mpos.PrinterIntegration.hp;

import com.ixvefen.application.mpos.error.ErrorHelper;

import java.io.OutputStream;

public class BmpWriter {
    private byte[] pixels;

    private byte signature[] = new byte[]{'B', 'M'};

    private int fileSize = 0;
    private int reserved1 = 0;
    private int reserved2 = 0;
    /**
     * Pixel data starts after the 14-byte file header, 40-byte info header and 8-byte palette: 14
     * + 40 + 8 = 62.
     */
    private int dataOffset = 62;
    private int infoHeaderSize = 40;
    private int width = 0;
    private int height = 0;
    private int planes = 1;
    private int bitCount = 1;
    private int compression = 0;
    private int imageSize = 0; // compressed image size
    private int xPixelsPerMeter = 0;
    private int yPixelsPerMeter = 0;
    private int colorsUsed = 2;
    private int colorsImportant = 2;

    /**
     * Bytes per stored row, padded to a multiple of 4 bytes, as set by setImage.
     */
    int rowSize = 0;

    /**
     * Two palette entries of 4 bytes each, written straight after the info header; a pixel bit of
     * 0 or 1 picks the entry.
     */
    private byte palette[] = new byte[]{
            (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff
    };

    /**
     * Every step catches and logs its own exceptions, so this never throws; a failed file header
     * stops the later writes.
     */
    public void saveBitmap (OutputStream out, byte pixels [], int width, int height)
    {
        try
        {
            this.writeBitmap (out, pixels, width, height);
        }
        catch(Exception e)
        {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    private void writeBitmap (OutputStream out, byte pixels[], int width, int height) {

        try
        {
            //----- Create the bitmap

            setImage (pixels, width, height);

            //----- Write the bitmap

            this.writeFileHeader (out);
            this.writeInfoHeader (out);
            this.writePixels (out);
        }
        catch(Exception e)
        {
            ErrorHelper.LogD("Exception",e.getMessage());
        }

    }

    private boolean setImage (byte pixels[], int width, int height) {

        this.pixels = pixels;
        int filesize = 0;
        // Rows round up to whole 32-bit words; for width 100, (131 / 32) * 4 = 16 bytes per row,
        // and height 10 gives 160 + 62 = 222 bytes.
        this.fileSize = filesize + ((width + 31) / 32 * 4) * height + 62;

        this.width = width;
        this.height = height;

        this.rowSize = (((width * 1) + 31) / 32) * 4;

        return true;
    }

    private void writeFileHeader (OutputStream out)
    {
        try
        {
            out.write (signature);
            out.write (toLittleEndian32 (fileSize));
            out.write (toLittleEndian16 (reserved1));
            out.write (toLittleEndian16 (reserved2));
            out.write (toLittleEndian32 (dataOffset));
        }
        catch(Exception e)
        {
            ErrorHelper.LogD("Exception",e.getMessage());
            throw new RuntimeException(e);
        }

    }

    private void writeInfoHeader (OutputStream out)
    {

        try
        {
            out.write (toLittleEndian32 (infoHeaderSize));
            out.write (toLittleEndian32 (width));
            out.write (toLittleEndian32 (height));
            out.write (toLittleEndian16 (planes));
            out.write (toLittleEndian16 (bitCount));
            out.write (toLittleEndian32 (compression));
            out.write (toLittleEndian32 (imageSize));
            out.write (toLittleEndian32 (xPixelsPerMeter));
            out.write (toLittleEndian32 (yPixelsPerMeter));
            out.write (toLittleEndian32 (colorsUsed));
            out.write (toLittleEndian32 (colorsImportant));
            out.write (palette);
        }
        catch(Exception e)
        {
            // Unlike the file header, a failure here is only logged, so writePixels still runs
            // after a partial header.
            ErrorHelper.LogD("Exception",e.getMessage());
        }

    }

    private void writePixels (OutputStream out)
    {

        try
        {
            // rows are written bottom-up, as BMP expects
            int i, j;
            for (i = height; i > 0; i--){
                // Row i - 1 occupies bytes rowSize*(i-1) up to rowSize*i - 1, so pixels must hold
                // at least rowSize * height bytes; a shorter array is caught below after earlier
                // rows were already written.
                for(j=rowSize*(i-1); j < rowSize * (i - 1) + rowSize; j++){
                    int temp = (int)pixels[j];
                    out.write(temp & 0xFF);
                }
            }
        }
        catch(Exception e)
        {
            ErrorHelper.LogD("BMPFile",e.toString());
        }

    }

    private byte[] toLittleEndian16 (int x)
    {
        byte bytes [] = new byte[2];
        bytes[0] = (byte)(x & 0xFF);
        bytes[1] = (byte)(x >> 8 & 0xFF);
        return bytes;
    }

    /**
     * Least significant byte first: 222 becomes 0xDE, 0, 0, 0.
     */
    private byte[] toLittleEndian32 (int x)
    {
        byte bytes [] = new byte[4];
        bytes[0] = (byte)(x & 0xFF);
        bytes[1] = (byte)(x >> 8 & 0xFF);
        bytes[2] = (byte)(x >> 16 & 0xFF);
        bytes[3] = (byte)(x >> 24 & 0xFF);
        return bytes;
    }
}
