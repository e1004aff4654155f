/*
 * Reads the terminal's stored settings that the card screens show, each call handing all four
 * arguments unchanged to the PrefsHelper method of the same name and returning its result.
 */
package com.belrivio.functions;

import android.content.Context;

/** The terminal's stored settings the card screens show; PrefsHelper reads them. */
public class PreferenceUtils {

    /**
     * These getters keep no state of their own, so what they return for a missing key or a null
     * context is whatever PrefsHelper returns for it.
     */
    public static String getTerminalID(String prefName, Context context, String key, String defaultData) {
        return PrefsHelper.getTerminalID(prefName, context, key, defaultData);
    }

    public static String getMerchantID(String prefName, Context context, String key, String defaultData) {
        return PrefsHelper.getMerchantID(prefName, context, key, defaultData);
    }

    public static String getMerchantName(String prefName, Context context, String key, String defaultData) {
        return PrefsHelper.getMerchantName(prefName, context, key, defaultData);
    }

    public static String getLocation(String prefName, Context context, String key, String defaultData) {
        return PrefsHelper.getLocation(prefName, context, key, defaultData);
    }

    public static String getEMISALEEmailID(String prefName, Context context, String key, String defaultData) {
        return PrefsHelper.getEMISALEEmailID(prefName, context, key, defaultData);
    }

    public static String getEMISALEMobileNumber(String prefName, Context context, String key, String defaultData) {
        return PrefsHelper.getEMISALEMobileNumber(prefName, context, key, defaultData);
    }
}
