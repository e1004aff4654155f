/*
 * Switches off the LEDs at indexes 16, 32, 64 and 128 through the service manager.
 */
package com.belrivio.codec;

import com.tormerix.services.ServiceManager;

public class LedController {

    public static void closeAll() {
        // The first exception skips the remaining calls and is only printed.
        try {
            ServiceManager.getInstence().getLed().enableLedIndex(16, false);
            ServiceManager.getInstence().getLed().enableLedIndex(32, false);
            ServiceManager.getInstence().getLed().enableLedIndex(64, false);
            ServiceManager.getInstence().getLed().enableLedIndex(128, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
