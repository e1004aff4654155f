/*
 * Groups static helpers for logging, HTTP status checks, lenient JSON access and background toast
 * messages. Every Log method writes only when debugEnabled is true, and it is fixed false here.
 * Both isResponseValid overloads return true for 200, 201 or 202 and false otherwise, posting a
 * message code to showToast for 422 and 500. showToast lazily starts toastThread and creates a
 * ToastHandler on its looper, which maps each code to a string resource. The JSON helpers return
 * an empty object instead of throwing.
 */
package com.ixvefen.application.mpos.error;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorHelper {
    private static ToastHandler toastHandler;
    /**
     * Gates every logging path and toast display; while false, no log line or toast is produced.
     */
    public static final Boolean debugEnabled = false;

    /**
     * Exception overloads log only the message text, and skip a null exception or a null or empty
     * message.
     */
    public static void LogE(String tag, Exception message) {
        if (debugEnabled && message != null && message.getMessage() != null && !message.getMessage().isEmpty()) {
            Log.e(tag, message.getMessage());
        }
    }

    public static void LogE(String tag, String message) {
        if (debugEnabled && message != null) {
            Log.e(tag, message);
        }
    }

    public static void LogW(String tag, Exception message) {
        if (debugEnabled && message != null && message.getMessage() != null && !message.getMessage().isEmpty()) {
            Log.w(tag, message.getMessage());
        }
    }

    public static void LogW(String tag, String message) {
        if (debugEnabled && message != null) {
            Log.w(tag, message);
        }
    }

    public static void LogD(String tag, Exception message) {
        if (debugEnabled && message != null && message.getMessage() != null && !message.getMessage().isEmpty()) {
            Log.d(tag, message.getMessage());
        }
    }

    public static void LogD(String tag, String message) {
        if (debugEnabled && message != null) {
            Log.d(tag, message);
        }
    }

    public static void LogI(String tag, String message) {
        if (debugEnabled && message != null) {
            Log.i(tag, message);
        }
    }

    /**
     * Obeys the LogD gate; e.g. ("user", "id") logs "Json Tag: id missing in user".
     */
    public static void JsonMissing(String parentKey, String jsonKey) {
        LogD("JsonMissing", "Json Tag: " + jsonKey + " missing in " + parentKey);
    }

    public static void checkCurrentActivityFragment(Context context, String message) {
        if (debugEnabled && message != null) {
            Log.d("Fragment/Activity", message);
        }
    }

    /**
     * Empty or "Invalid" gives false; otherwise the parsed number is classified. A null code makes
     * equals throw, and that or any parse failure is caught and gives false. E.g. "201" returns
     * true, while "422" queues WRONG_PARAMS to the toast thread and returns false.
     */
    public static boolean isResponseValid(String code) {
        try {
            if (code.equals("") || code.equals("Invalid")) {
                return false;
            } else {
                int response_code = StringUtils.parseInt(code);
                switch (response_code) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_CREATED:
                    case HttpURLConnection.HTTP_ACCEPTED:
                        return true;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        return false;
                    case 422:
                        showToast(ErrorHelper.WRONG_PARAMS);
                        return false;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        showToast(ErrorHelper.INTERNAL_SERVER_ERROR);
                        return false;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        return false;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        return false;
                    default:
                        code.contains("refused");
                        return false;

                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same classification as the String overload, but the status is the first key the map's
     * iterator yields, which for a HashMap with several keys follows hashing, not insertion; an
     * empty map keeps the 404 default and a null map is caught, both giving false.
     */
    public static boolean isResponseValid(HashMap<Integer, String> code_val) {
        try {
            int keyVal = 404;

            Set set = code_val.keySet();
            Iterator iterator = set.iterator();
            if (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                keyVal = key;
            }

            switch (keyVal) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                case HttpURLConnection.HTTP_ACCEPTED:
                    return true;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    return false;
                case 422:
                    showToast(ErrorHelper.WRONG_PARAMS);
                    return false;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    showToast(ErrorHelper.INTERNAL_SERVER_ERROR);
                    return false;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    return false;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    return false;
                default:
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Extracts the status the same way: first iterated key, or 404 when the map is empty or null;
     * e.g. a map {500=...} returns 500.
     */
    public static int getStatusCode(HashMap<Integer, String> code_val) {
        int keyVal = 404;
        try {

            Set set = code_val.keySet();
            Iterator iterator = set.iterator();
            if (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                keyVal = key;
            }
        } catch (Exception e) {
            return keyVal;
        }

        return keyVal;
    }


    /**
     * Never returns null: any parse failure yields a new empty JSONObject, so callers can read
     * keys without a null check.
     */
    public static JSONObject stringToJson(String jsonString) {

        JSONObject jsonObjectTemp;

        try {

            jsonObjectTemp = new JSONObject(jsonString);
        } catch (Exception e) {

            jsonObjectTemp = new JSONObject();
        }

        return jsonObjectTemp;
    }

    /**
     * Gives an empty JSONObject when the array is null, the index is out of range or the element
     * is not an object.
     */
    public static JSONObject getJsonObject(JSONArray jsonArray, int position) {

        JSONObject jsonObject;
        try {
            jsonObject = jsonArray.getJSONObject(position);
        } catch (Exception e) {

            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    /**
     * Gson variant: get throws for an index out of range and getAsJsonObject for a non-object
     * element; both, like a null array, give an empty JsonObject.
     */
    public static JsonObject getJsonObject(JsonArray jsonArray, int position) {

        JsonObject jsonObject;
        try {
            jsonObject = jsonArray.get(position).getAsJsonObject();
        } catch (Exception e) {

            jsonObject = new JsonObject();
        }

        return jsonObject;
    }


    /**
     * Codes sent to ToastHandler as Message.what; each selects one string resource in
     * handleMessage, so the values must stay distinct.
     */
    public static final int CATEGORY_REFRESHED_TOKEN = 10;
    public static final int CLIENT_SERVICE_CONNECTED = 17;
    public static final int MASTER_SERVICE_CONNECTED = 18;

    private static final int NEW_TOKEN_GENERATED_OK = 13;
    private static final int NO_INTERNET = 14;
    private static final int WRONG_PARAMS = 11;
    private static final int INTERNAL_SERVER_ERROR = 12;

    /**
     * Created at class load but started only on the first showToast; its looper runs ToastHandler.
     */
    static HandlerThread toastThread = new HandlerThread("CheckErrorBackgroundThread");

    /**
     * Posts only the code; the string lookup and display run later on toastThread, so the caller
     * never waits for them.
     */
    public static void showToast(int what) {
        ensureToastHandler().sendEmptyMessage(what);
    }

    /**
     * The thread must be started before getLooper, which waits until the started thread has
     * prepared its looper. The handler is created once and reused; an exception here is logged via
     * LogI and the field is returned as it stands.
     */
    private static ToastHandler ensureToastHandler() {
        try {
            if (!toastThread.isAlive()) {
                toastThread.start();
            }
            if (toastHandler == null) {
                toastHandler = new ToastHandler(toastThread.getLooper());
            }
        } catch (Exception ex) {
            ErrorHelper.LogI("CheckError", ex.getMessage());
        }
        return toastHandler;
    }

    private static class ToastHandler extends Handler {

        ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stays empty for a code with no case, so the check below skips display.
            String message = "";
            switch (msg.what) {
                case CATEGORY_REFRESHED_TOKEN:
                    message = QBApp.getInstance().getString(R.string.unauthorize_regenerate_token);
                    break;
                case NEW_TOKEN_GENERATED_OK:
                    message = QBApp.getInstance().getString(R.string.new_token_generated);
                    break;
                case NO_INTERNET:
                    message = QBApp.getInstance().getString(R.string.no_internet);
                    break;
                case WRONG_PARAMS:
                    message = QBApp.getInstance().getString(R.string.wrong_parameters);
                    break;
                case INTERNAL_SERVER_ERROR:
                    message = QBApp.getInstance().getString(R.string.internal_server_error);
                    break;
                case CLIENT_SERVICE_CONNECTED:
                    message = QBApp.getInstance().getString(R.string.client_service_connected);
                    break;
                case MASTER_SERVICE_CONNECTED:
                    message = QBApp.getInstance().getString(R.string.master_service_connected);
                    break;
            }

            // Wrong-parameter and server-error messages are never shown as toasts
            if (message != null && !message.isEmpty()) {
                // Display also requires debugEnabled, so with it false no code produces a toast.
                if (ErrorHelper.debugEnabled && msg.what != WRONG_PARAMS && msg.what != INTERNAL_SERVER_ERROR)
                    CommonUtils.showToast(QBApp.getInstance(), message);
            }
        }

    }


}
