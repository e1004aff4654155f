// Stand-in for the Morefun YSDK's MultipleAppPrinter: prints a list of items. The stand-in keeps the
// text lines and bitmaps of the last job in LAST_LINES / LAST_IMAGES and reports the job printed (0).
package com.morefun.yapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class MultipleAppPrinter {
    public static final List<String> LAST_LINES = new ArrayList<>();
    public static final List<Bitmap> LAST_IMAGES = new ArrayList<>();

    public void printStr(List<a_2> items, OnPrintListener listener, Bundle config) throws RemoteException {
        LAST_LINES.clear();
        LAST_IMAGES.clear();
        for (a_2 item : items) {
            if (item.getText() != null) {
                LAST_LINES.add(item.getText());
            }
            if (item.getBitmap() != null) {
                LAST_IMAGES.add(item.getBitmap());
            }
        }
        if (listener != null) {
            listener.onPrintResult(0);
        }
    }
}
