// Stand-in for com.evretec.command.device.DeviceModel of the evretec smart-POS SDK: which terminal model this is,
// read from android.os.Build.MODEL.
package com.evretec.command.device;

import android.os.Build;

public class DeviceModel {
    public static boolean isModel(String model) {
        return model != null && model.equalsIgnoreCase(Build.MODEL);
    }
}
