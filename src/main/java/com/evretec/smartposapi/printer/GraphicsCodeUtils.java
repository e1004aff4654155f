/*
 * Renders text as barcode bitmaps with ZXing: each public method encodes the content into a
 * BitMatrix and copies it into an Android Bitmap, with set bits black and clear bits white.
 * Create2DCode passes charset, zero-margin and error-correction hints. CreateOneDCodeByPixel can
 * stretch a minimal-width linear code through big, and generateQRCode relies on bitMatrix2Bitmap.
 * Each method returns null rather than throwing when encoding fails with WriterException.
 */
package com.evretec.smartposapi.printer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class GraphicsCodeUtils {
    
    /**
     * codeCorrectLevel 0 maps to ErrorCorrectionLevel.L, 1 to ErrorCorrectionLevel.M and 3 to ErrorCorrectionLevel.H. Any other value, including 2, maps
     * to ErrorCorrectionLevel.Q. The matrix is requested as UTF-8 with margin 0, and the method returns null when WriterException
     * is thrown.
     */
    public static Bitmap Create2DCode(String content, BarcodeFormat barCodeFormat,
                                      int width, int height, int codeCorrectLevel) {
        // 生成二维矩阵,编码时指定大小
        Bitmap bitmap = null;
        try {
            ErrorCorrectionLevel qrCodeLevel;
            switch (codeCorrectLevel) {
                case 0:
                    qrCodeLevel = ErrorCorrectionLevel.L;
                    break;
                case 1:
                    qrCodeLevel = ErrorCorrectionLevel.M;
                    break;
                case 3:
                    qrCodeLevel= ErrorCorrectionLevel.H;
                    break;
                default:
                    qrCodeLevel = ErrorCorrectionLevel.Q;
                    break;
            }
            // UTF-8 allows non-ASCII content, and margin 0 drops the quiet-zone border around the
            // code.
            Hashtable hst = new Hashtable();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 0);
            hst.put(EncodeHintType.ERROR_CORRECTION, qrCodeLevel);
            // The matrix size can differ from the requested width and height, so the bitmap is
            // sized from the matrix.
            BitMatrix matrix = new MultiFormatWriter().encode(content, barCodeFormat, width, height, hst);
            width = matrix.getWidth();
            height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black (0xff000000), clear ones opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Draws a linear code at the matrix size and then stretches it horizontally by pixelPoint. It
     * returns null on WriterException, or when the stretched width would exceed the requested width.
     */
    public static Bitmap CreateOneDCodeByPixel(String content, int width, int height,
                                             BarcodeFormat barCodeFormat, int pixelPoint) {
        int barcodeWidth = width;
        Bitmap bitmap = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // With pixelPoint 1 the writer fills the requested width; otherwise width 0 asks for
            // the minimal matrix, which is scaled later. If that matrix is 120 wide and pixelPoint
            // is 2, the result is 240 wide and is kept only when the requested width is at least
            // 240.
            BitMatrix matrix = writer.encode(content, barCodeFormat, pixelPoint == 1 ? width : 0, height);
            width = matrix.getWidth();
            height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    
                    if (matrix.get(x, y)) {
                        
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // RGB_565 has no alpha channel, unlike the ARGB_8888 bitmap in Create2DCode.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (pixelPoint!=1) {
                Log.d("tag","scale:"+pixelPoint);
                if (pixelPoint*width > barcodeWidth) {
                    Log.d("tag","越界了---------------width*pixelPoint:"+(pixelPoint*width)+"   barcodeWidth:"+barcodeWidth);
                    bitmap=null;
                }else{
                    bitmap=big(bitmap,pixelPoint);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Scales width by pixelPoint and leaves height unchanged, with filtering enabled.
     */
    private static Bitmap big(Bitmap bmp, float pixelPoint){
        Matrix m = new Matrix();
        m.postScale(pixelPoint, 1);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        return bmp;
    }
    
    /**
     * Walks columns in the outer loop but writes the same row-major index i + j * w, so the layout
     * matches the other methods.
     */
    private static Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                rawData[i + (j * w)] = color;
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }
    
    /**
     * Unlike Create2DCode, no hint table is passed here. It returns null when WriterException is thrown.
     */
    public static Bitmap generateQRCode(String info, int w, int h) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        try {
            // Without hints QRCodeWriter uses its own margin and error-correction defaults, so
            // output can differ from Create2DCode for the same text.
            BitMatrix matrix = writer.encode(info, BarcodeFormat.QR_CODE, w,
                    h);
            bitmap = bitMatrix2Bitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
}
