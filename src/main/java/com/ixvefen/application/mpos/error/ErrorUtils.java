package com.ixvefen.application.mpos.error;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * ErrorHelper's logging and response checks under the name the network code uses, plus the
 * message of a failed Retrofit response.
 */
public class ErrorUtils extends ErrorHelper {

    /** The "message" (or "error") of an error body, else the generic failure text. */
    public static String getErrorMessage(ResponseBody errorBody) {
        try {
            if (errorBody != null) {
                String text = errorBody.string();
                if (!StringUtils.isEmpty(text)) {
                    JSONObject json = new JSONObject(text);
                    if (!StringUtils.isEmpty(json.optString("message")))
                        return json.optString("message");
                    if (!StringUtils.isEmpty(json.optString("error")))
                        return json.optString("error");
                }
            }
        } catch (Exception e) {
            LogD("ErrorUtils", e.getMessage());
        }
        return QBApp.getInstance().getString(R.string.something_went_wrong);
    }

    public static String getErrorMessage(Response<?> response) {
        return getErrorMessage(response == null ? null : response.errorBody());
    }
}
