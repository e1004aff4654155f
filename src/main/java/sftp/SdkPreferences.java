package sftp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The terminal SDK's own preferences: the terminal id, kept as "?" until a successful purchase
 * stores the one the terminal reported. initiateSharedPreference must run first (the SDK's
 * initialize does this).
 */
public class SdkPreferences {

    private static final String NAME = "galnevex_sdk_preferences";
    private static final String KEY_TERMINAL_ID = "terminal_id";
    private static final String NO_TERMINAL_ID = "?";

    private static SharedPreferences preferences;

    public static void initiateSharedPreference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getTerminalId() {
        return preferences.getString(KEY_TERMINAL_ID, NO_TERMINAL_ID);
    }

    public static void setTerminalId(String terminalId) {
        preferences.edit().putString(KEY_TERMINAL_ID, terminalId).apply();
    }
}
