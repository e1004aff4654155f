// Stand-in for the Epson ePOS-Print SDK's Print: a connection to a printer. The stand-in printer does
// what it is told: opening succeeds for any address, sendData prints the builder's job, keeps its text
// lines and images in LAST_LINES / LAST_IMAGES and reports ASB_PRINT_SUCCESS in status[0].
package com.epson.eposprint;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Print {
    public static final int ASB_PRINT_SUCCESS = 0x00000002;
    public static final List<String> LAST_LINES = new ArrayList<>();
    public static final List<Bitmap> LAST_IMAGES = new ArrayList<>();

    private boolean open;
    private StatusChangeEventListener statusListener;
    private BatteryStatusChangeEventListener batteryListener;

    public Print(Context context) {
    }

    public void setStatusChangeEventCallback(StatusChangeEventListener listener) {
        statusListener = listener;
    }

    public void setBatteryStatusChangeEventCallback(BatteryStatusChangeEventListener listener) {
        batteryListener = listener;
    }

    public void openPrinter(int deviceType, String deviceName, int enabled, int interval) throws EposException {
        if (open) {
            throw new EposException(EposException.ERR_ILLEGAL);
        }
        if (deviceName == null) {
            throw new EposException(EposException.ERR_PARAM);
        }
        open = true;
    }

    public void closePrinter() throws EposException {
        if (!open) {
            throw new EposException(EposException.ERR_ILLEGAL);
        }
        open = false;
    }

    public void sendData(Builder builder, int timeout, int[] status, int[] battery) throws EposException {
        if (!open) {
            throw new EposException(EposException.ERR_ILLEGAL);
        }
        synchronized (Print.class) {
            LAST_LINES.clear();
            LAST_LINES.addAll(builder.jobLines());
            LAST_IMAGES.clear();
            LAST_IMAGES.addAll(builder.images);
        }
        if (status != null && status.length > 0) {
            status[0] = ASB_PRINT_SUCCESS;
        }
        if (battery != null && battery.length > 0) {
            battery[0] = 0;
        }
    }
}
