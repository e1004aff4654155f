package sftp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The terminal SDK's own preferences. initiateSharedPreference must run first (CrashReporter
 * does it when the SDK is initialized); the terminal id reads "?" until one is stored.
 */
public final class SdkPreferences {

    private static final String PREFS_NAME = "terminal_sdk_preferences";
    private static final String KEY_TERMINAL_ID = "terminal_id";

    private static SharedPreferences preferences;

    private SdkPreferences() {
    }

    public static void initiateSharedPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getTerminalId() {
        return preferences.getString(KEY_TERMINAL_ID, "?");
    }

    public static void setTerminalId(String terminalId) {
        preferences.edit().putString(KEY_TERMINAL_ID, terminalId).apply();
    }
}
