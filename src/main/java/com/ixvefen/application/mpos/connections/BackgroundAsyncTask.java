/*
 * Runs a batch of GET requests in the background, where params[0] maps labels to URL paths. Each
 * response is retried once after refreshing the OAuth token on 401 or 403, and a valid body is
 * passed to ResponseRouter.Parse. The first invalid response aborts the remaining URLs. After a
 * full batch, a sync request for the device serial number is sent. The listener receives true for
 * result "1" and false for "0".
 */
package com.ixvefen.application.mpos.connections;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.HashMap;

public class BackgroundAsyncTask extends AsyncTask<HashMap<String, String>, String, String> {
    private final String logTag = "SetupQueueBuster";
    private OnTaskCompleted listener;
    private String progressMessage;

    /**
     * The context argument is not stored; only the listener is kept.
     */
    public BackgroundAsyncTask(Context context, OnTaskCompleted listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(HashMap<String, String>... params) {
        HashMap<Integer, String> responseMap = null;
        try {
            // HashMap iteration order is unspecified, so the URLs are fetched in no guaranteed
            // order.
            for (String urlLabel : params[0].keySet()) {
                String urlPath = params[0].get(urlLabel);
                responseMap = ServerSync.getRequestForMap(urlPath, ApiUrls.getHeaders());

                // Refreshes the token and retries once on 401 or 403. A second failure is left to
                // the validity check below.
                if (ErrorUtils.getStatusCode(responseMap) == 403 || ErrorUtils.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = ServerSync.getRequestForMap(urlPath, ApiUrls.getHeaders());
                }

                if (ErrorUtils.isResponseValid(responseMap))
                    ResponseRouter.Parse(urlPath, ErrorUtils.stringToJson(responseMap.get(ErrorUtils.getStatusCode(responseMap))));
                else
                    throw new Exception();
            }
            // Reached only when every URL in the batch returned a valid response, because any
            // invalid one throws first.
            responseMap = ServerSync.getRequestForMap(ApiUrls.getSyncPathForSerialNoURL(AppPreferences.getSerialNumber(QBApp.getInstance())),
                    ApiUrls.getHeaders());

            if (ErrorUtils.isResponseValid(responseMap)) {
                ErrorUtils.LogE("", "");
            }
            // "1" is returned whether or not the serial-number request succeeded. Only batch
            // failures and exceptions produce "0".
            return "1";
        } catch (Exception e) {
            // responseMap holds the last response received, so the logged status code belongs to
            // the request that failed.
            ErrorUtils.LogE(logTag, new Exception(progressMessage + " Failed, with code: " + ErrorUtils.getStatusCode(responseMap)));
            ErrorUtils.isResponseValid(e.getMessage());
            return "0";
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        progressMessage = values[0];
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (null != listener)
                listener.taskCompleted(StringUtils.parseInt(result) == 1);
        } catch (Exception e) {
            ErrorUtils.LogE(logTag, e);
        }
    }

    public interface OnTaskCompleted {
        void taskCompleted(boolean data);
    }
}
