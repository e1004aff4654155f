/*
 * Shows a non-cancelable progress dialog while it GETs each URL path in params[0]. Each request is
 * retried once after a token refresh on 401 or 403. The last response map is handed to the
 * listener in onPostExecute, where the dialog is also dismissed.
 */
package com.ixvefen.application.mpos.connections;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorUtils;

import java.util.HashMap;

public class FetchDataTask extends AsyncTask<HashMap<String, String>, String, HashMap<Integer, String>> {
    private final String logTag = "SetupQueueBuster";
    private OnTaskCompleted listener;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Steps by 4 and stops at 100: from 96 the else branch adds the last 4, and at 100 neither
     * branch runs. So 25 URLs reach 100, and later URLs leave it there.
     */
    private int progress = 0;
    double fraction = 0;

    public FetchDataTask(Context context, OnTaskCompleted listener) {
        this.listener = listener;
        // Not cancelable by touch or back, so the dialog stays up until onPostExecute dismisses
        // it.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.fetching_data));
    }

    @Override
    protected void onPreExecute() {
        if (null != progressDialog) {
            progressDialog.show();
        }
        if (null != progressBar) {
            progressBar.setProgress(0);
        }
    }

    @Override
    protected HashMap<Integer, String> doInBackground(HashMap<String, String>... params) {
        HashMap<Integer, String> responseMap = null;
        try {
            for (String urlLabel : params[0].keySet()) {
                String urlPath = params[0].get(urlLabel);
                // Publishes the current label, but this class adds no onProgressUpdate handler
                // that uses it.
                publishProgress(urlLabel);
                if (progress != 96 && progress != 100) {
                    progress += 4;
                } else if (progress != 100) {
                    progress += 4;
                }
                // responseMap is overwritten on each pass, so only the final URL's response
                // reaches the listener. An exception ends the loop and returns the last map
                // obtained, or null if none was.
                responseMap = ServerSync.getRequestForMap(urlPath, ApiUrls.getHeaders());

                if (ErrorUtils.getStatusCode(responseMap) == 403 || ErrorUtils.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = ServerSync.getRequestForMap(urlPath, ApiUrls.getHeaders());
                }
            }
        } catch (Exception e) {
            ErrorUtils.LogE(logTag, e);
        }
        return responseMap;
    }

    @Override
    protected void onPostExecute(HashMap<Integer, String> aBoolean) {
        super.onPostExecute(aBoolean);
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The listener can receive null. If the listener is null, the resulting exception is
            // caught and logged.
            listener.onCompleteSync(aBoolean);
        } catch (Exception e) {
            ErrorUtils.LogE(logTag, e);
        }
    }

    public interface OnTaskCompleted {
        void onCompleteSync(HashMap<Integer, String> data);
    }
}
