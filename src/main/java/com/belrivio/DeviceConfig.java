package com.belrivio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The terminal's settings for card payments: which PIN pad method the terminal takes the PIN
 * with (PinPadActivity: 3 area-based, 4 DUKPT). The value is kept in preferences once init has
 * been called.
 */
public class DeviceConfig {

    private static final String PREFS = "device_config";
    private static final String KEY_PINPAD_VERSION = "pinpad_version";

    private static DeviceConfig instance;

    private SharedPreferences prefs;
    private int pinpadVersion;

    public static synchronized DeviceConfig getInstance() {
        if (instance == null) {
            instance = new DeviceConfig();
        }
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        pinpadVersion = prefs.getInt(KEY_PINPAD_VERSION, pinpadVersion);
    }

    public int getPinpadVersion() {
        return pinpadVersion;
    }

    public void setPinpadVersion(int version) {
        pinpadVersion = version;
        if (prefs != null) {
            prefs.edit().putInt(KEY_PINPAD_VERSION, version).apply();
        }
    }
}
