package com.evretec.smartposapi.printer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import java.util.Hashtable;

import sdk.mswipe.b6;
import sdk.mswipe.i0;
import sdk.mswipe.ju;
import sdk.mswipe.kc;
import sdk.mswipe.ld;
import sdk.mswipe.o;
import sdk.mswipe.u;

public class GraphicsCodeUtils {
    
    /**
     * codeCorrectLevel 0 maps to b6.L, 1 to b6.M and 3 to b6.H. Any other value, including 2, maps
     * to b6.Q. The matrix is requested as UTF-8 with margin 0, and the method returns null when i0
     * is thrown.
     */
    public static Bitmap Create2DCode(String content, o barCodeFormat,
                                      int width, int height, int codeCorrectLevel) {
        // 生成二维矩阵,编码时指定大小
        Bitmap bitmap = null;
        try {
            b6 qrCodeLevel;
            switch (codeCorrectLevel) {
                case 0:
                    qrCodeLevel = b6.L;
                    break;
                case 1:
                    qrCodeLevel = b6.M;
                    break;
                case 3:
                    qrCodeLevel= b6.H;
                    break;
                default:
                    qrCodeLevel = b6.Q;
                    break;
            }
            Hashtable hst = new Hashtable();
            hst.put(u.CHARACTER_SET, "utf-8");
            hst.put(u.MARGIN, 0);
            hst.put(u.ERROR_CORRECTION, qrCodeLevel);
            kc matrix = new ld().a(content, barCodeFormat, width, height, hst);
            // The output size comes from the matrix, not from the requested width and height.
            width = matrix.f();
            height = matrix.d();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    
                    if (matrix.b(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (i0 e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Draws a linear code at the matrix size and then stretches it horizontally by pixelPoint. It
     * returns null on i0, or when the stretched width would exceed the requested width.
     */
    public static Bitmap CreateOneDCodeByPixel(String content, int width, int height,
                                             o barCodeFormat, int pixelPoint) {
        int barcodeWidth = width;
        Bitmap bitmap = null;
        try {
            ld writer = new ld();
            kc matrix = writer.a(content, barCodeFormat, width, height);
            width = matrix.f();
            height = matrix.d();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    
                    if (matrix.b(x, y)) {
                        
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (pixelPoint!=1) {
                Log.d("tag","scale:"+pixelPoint);
                // Example: with a 120-wide matrix and pixelPoint 3 the result is 360 wide. A
                // requested width of 300 yields null, and 400 yields the stretched bitmap.
                if (pixelPoint*width > barcodeWidth) {
                    Log.d("tag","越界了---------------width*pixelPoint:"+(pixelPoint*width)+"   barcodeWidth:"+barcodeWidth);
                    bitmap=null;
                }else{
                    bitmap=big(bitmap,pixelPoint);
                }
            }
        } catch (i0 e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Scales only the x axis, so bar widths multiply while the height stays unchanged.
     */
    private static Bitmap big(Bitmap bmp, float pixelPoint){
        Matrix m = new Matrix();
        m.postScale(pixelPoint, 1);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        return bmp;
    }
    
    private static Bitmap bitMatrix2Bitmap(kc matrix) {
        int w = matrix.f();
        int h = matrix.d();
        int[] rawData = new int[w * h];
        // Iterates column by column but writes the same row-major index i + j * w as the other
        // builders.
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.b(i, j)) {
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
     * Unlike Create2DCode, no hint table is passed here. It returns null when i0 is thrown.
     */
    public static Bitmap generateQRCode(String info, int w, int h) {
        ju writer = new ju();
        Bitmap bitmap = null;
        try {
            kc matrix = writer.a(info, o.QR_CODE, w,
                    h);
            bitmap = bitMatrix2Bitmap(matrix);
        } catch (i0 e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
}
