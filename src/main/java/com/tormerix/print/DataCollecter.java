/*
 * Turns bitmaps and strings into printer row data in which each row is 48 bytes with one bit per
 * dot. getBmpPrintData converts each pixel itself. getTextPrintData encodes text as GB18030 and
 * passes the bytes to one of two native routines from the bw_printer_collecter library, choosing
 * between them by the no-feed flag in params. The static initializer loads that library, records
 * in SdkConfig whether it loaded, and sets cacheLines to 20. init then reads the info for printer
 * 0 and scales cacheLines, so it must run after class loading.
 */
package com.tormerix.print;

import android.graphics.Bitmap;

import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;
import com.tormerix.printService.PrintParams;
import com.tormerix.utils.HexUtil2;
import com.tormerix.verify.DataVerify;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.printer.PosPrinterInfo;

import java.io.UnsupportedEncodingException;

public class DataCollecter {
    // cacheLine可控制打印的最小缓存大小。
    public static int cacheLines;

    /**
     * Implemented in bw_printer_collecter. The NoFeed variant below takes the same arguments, and
     * getTextPrintData uses it instead when params.isNoFeed() is true.
     */
    public static native byte[] GetPrintDataByFontType(int fontSize, byte[] bs, int length, int linespace, int align, int isBold, int fontType);

    public static native byte[] GetPrintDataByFontTypeNoFeed(int fontSize, byte[] bs, int length, int linespace, int align, int isBold, int fontType);

    public static byte[] getBmpPrintData(Bitmap bmp, PrintParams params) {
        // The buffer holds linespace extra rows below the bitmap. Nothing writes to them, so they
        // stay zero and leave blank dots under the image.
        int height = bmp.getHeight() + params.getLinespace();
        byte[] datas = new byte[height * 48];
        int pixwidth = bmp.getWidth();
        int pixheight = bmp.getHeight();
        SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "pixwidth " + pixwidth);
        SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "pixheight " + pixheight);
        // This is the number of bytes a pixel row needs, rounded up: a bitmap 200 pixels wide
        // gives (200 + 7) / 8 = 25.
        int linewidth = (pixwidth + 7) / 8;
        SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "linewidth " + linewidth);
        int begin = 0;
        // Align 0 places the image at the left, 1 centres it and 2 pushes it to the right end of
        // the 48-byte row; any other value leaves begin at 0. For 25 bytes, centring gives (48 -
        // 25) / 2 = 11 and right alignment gives 23.
        if (params.getAlign() == 0) {
            begin = 0;
        } else if (params.getAlign() == 1) {
            begin = (48 - linewidth) / 2;
        } else if (params.getAlign() == 2) {
            begin = 48 - linewidth;
        }

        for (int i = 0; i < pixheight; i++) {
            for (int j = 0; j < pixwidth; j++) {
                int p = bmp.getPixel(j, i);

                // This is weighted brightness with red 30, green 59 and blue 11, divided by 100;
                // alpha is ignored. Only a result of 95 or less prints as a black dot.
                int r = (int) ((((p & 0xff0000) >> 16) * 30 +
                        (((p & 0xff00) >> 8) * 59) +
                        ((p & 0xff) * 11)) / 100);
                int value;
                if (r <= 95) {
                    value = 1;
                } else {
                    value = 0;
                }
                // Pixels are packed with the most significant bit first, so x = 10 lands in byte 1
                // at shift 7 - 2 = 5. The OR keeps bits that earlier pixels have already set in
                // the same byte.
                int whichByte = j / 8;
                int whichBit = j % 8;
                int index = 48 * i + begin + whichByte;
                datas[index] = (byte) (datas[index] | (value << (7 - whichBit)));
            }
        }

        return datas;
    }

    //chinese encoding is default GB18030
    public static byte[] getTextPrintData(String data, PrintParams params) {
        // Returns null when either argument is null.
        if (data != null && params != null) {
            byte[] textBytes = null;

            try {
                textBytes = data.getBytes("GB18030");
                SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "GBK字符数据为 " + HexUtil2.hex2DebugHexString(textBytes, textBytes.length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "准备获取TEXT数据！！！！");
            SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "Get ready to get the TEXT data！！！！");
            if (params.isNoFeed()) {
                SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "NoFeed！！！！");
                // getFormat() goes into the native fontSize slot and getZoom() into the isBold
                // slot.
                return GetPrintDataByFontTypeNoFeed(params.getFormat(), textBytes, textBytes.length, params.getLinespace(), params.getAlign(), params.getZoom(), params.getFontType());
            } else {
                return GetPrintDataByFontType(params.getFormat(), textBytes, textBytes.length, params.getLinespace(), params.getAlign(), params.getZoom(), params.getFontType());
            }
        } else {
            return null;
        }
    }

    public static void init() {
        PosPrinterInfo posPrinterInfo = new PosPrinterInfo();
        PosPrinter.getPrinterInfo(0, posPrinterInfo);
        // Type 5 multiplies the current cacheLines by 4, so the initial 20 becomes 80; each
        // further call multiplies it again.
        if (posPrinterInfo.mType == 5) {
            cacheLines *= 4;
            SdkLog.si(DataCollecter.class, SdkLog.logPrintEnabled, "底座打印机，使用4k缓存");
        }
    }

    static {
        try {
            System.loadLibrary("bw_printer_collecter");
            SdkLog.si(DataVerify.class, SdkLog.logPrintEnabled, "存在bw_printer_collecter库");
            SdkLog.si(DataVerify.class, SdkLog.logPrintEnabled, "Existing bw_printer_collecter library");
            SdkConfig.getInstance().setPrintLibExist(true);
        } catch (Throwable e) {
            SdkLog.si(DataVerify.class, SdkLog.logPrintEnabled, "无bw_printer_collecter库");
            SdkLog.si(DataVerify.class, SdkLog.logPrintEnabled, "No bw_printer_collecter library");
            SdkConfig.getInstance().setPrintLibExist(false);
        }
        // Set after the load attempt whatever its outcome, and before any init() call can scale
        // it.
        cacheLines = 20;
    }
}
