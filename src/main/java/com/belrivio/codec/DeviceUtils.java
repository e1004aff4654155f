/*
 * Device helpers: an error beep through the terminal service manager, with any failure silently
 * ignored, and the Android build model name.
 */
package com.belrivio.codec;

import android.os.Build;

import com.tormerix.services.ServiceManager;

public class DeviceUtils {
    public static void beepError() {
        try {
            ServiceManager.getInstence().getBeeper().beep(50, 500, 1);
        } catch (Exception ignored) {
        }
    }
    public static String getDeviceModel(){
        Build obj = new Build();
        return obj.MODEL;
    }

}
