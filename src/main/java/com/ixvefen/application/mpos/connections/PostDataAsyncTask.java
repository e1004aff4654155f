/*
 * Sends a batch of JSON bodies to their URLs on a background thread and passes the results to an
 * OnTaskCompleted listener. execute takes two maps keyed by the same tags: the first gives each
 * tag's URL and the second its JSON body. Each tag is sent in turn, a rejected token is refreshed
 * once, and every response is kept in responseMap under its tag. An optional progress dialog is
 * shown before the batch and dismissed after it. The listener then gets the last response with its
 * URL, plus the map of all responses with the request map.
 */
package com.ixvefen.application.mpos.connections;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;

import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class PostDataAsyncTask extends AsyncTask<HashMap<String, String>, String, HashMap<Integer, String>> {
    private final String tag = "PostDataAsyncTask";
    private ProgressDialog progressDialog;
    private OnTaskCompleted listener;

    private int taskIndex = 0;
    private String currentTag;
    String currentUrl;

    HashMap<String, HashMap<Integer, String>> responseMap = new HashMap<>();
    HashMap<String, String> requestParams = new HashMap<>();

    /**
     * value is the dialog message. When isProgress is false no dialog is created, and every dialog
     * call is skipped.
     */
    public PostDataAsyncTask(Context context, OnTaskCompleted OnTaskCompleted, String value, boolean isProgress) {
        this.listener = OnTaskCompleted;
        if (isProgress) {
            this.progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage(value);
        }
    }

    @Override
    protected void onPreExecute() {
        if (this.progressDialog != null)
            this.progressDialog.show();
    }

    @Override
    protected HashMap<Integer, String> doInBackground(HashMap<String, String>... params) {
        HashMap<Integer, String> res = null;
        try {
            requestParams = params[0];
            HashMap<String, String> jsons = params[1];
            // HashMap key order is unspecified, so the order in which tags are sent is too. The
            // returned response is whichever tag ran last.
            for (String tag : params[0].keySet()) {
                currentUrl = requestParams.get(tag);
                String json = jsons.get(tag);
                // Cancel-order URLs, whether an exact match or containing order/cancel, are sent
                // as PUT. All others are sent as POST.
                if (currentUrl.equalsIgnoreCase(ApiUrls.getPostCancelOrderURL())) {
                    res = HttpClient.putRequestForMap(currentUrl, ApiUrls.getHeaders(), json);
                }else if (currentUrl.contains("order/cancel")) {
                    res = HttpClient.putRequestForMap(currentUrl,ApiUrls.getHeaders(), json);
                } else {
                    res = HttpClient.postRequestForMap(currentUrl, null, ApiUrls.getHeaders(), json);
                }
                // On 403 or 401 the token is refreshed and the same method is repeated once.
                if (ErrorHelper.getStatusCode(res) == HttpsURLConnection.HTTP_FORBIDDEN
                        || ErrorHelper.getStatusCode(res) == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    ApiUrls.setOAuthToken();
                    if (currentUrl.equalsIgnoreCase(ApiUrls.getPostCancelOrderURL()) || currentUrl.contains("order/cancel")) {
                        res = HttpClient.putRequestForMap(currentUrl, ApiUrls.getHeaders(), json);
                    } else {
                        res = HttpClient.postRequestForMap(currentUrl, null, ApiUrls.getHeaders(), json);
                    }
                }
                // The response is stored before the validity check, so a failing tag's response is
                // also in responseMap.
                responseMap.put(tag, res);
                // The first invalid response stops the loop, and later tags are not sent. res
                // still holds the failing response.
                if (!ErrorHelper.isResponseValid(res)) {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogI("mCurrentTag", "" + e);
            ErrorHelper.LogE(tag, new Exception(currentTag + " Failed, with code: " + ErrorHelper.getStatusCode(res)));
            ErrorHelper.isResponseValid(e.getMessage());
        }
        return res;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // currentTag is used in the failure log message in doInBackground.
        currentTag = values[0];
        if (this.progressDialog != null)
            this.progressDialog.setMessage(progressDialog.getContext().getString(R.string.fetching) + " "
                    + values[0] + " " + progressDialog.getContext().getString(R.string.data) + " ...");

    }

    @Override
    protected void onPostExecute(HashMap<Integer, String> s) {
        super.onPostExecute(s);
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Both callbacks receive only the validity of the last response. Any exception thrown
            // by the listener is swallowed.
            listener.taskCompleted(ErrorHelper.isResponseValid(s), s, currentUrl);
            listener.taskCompletedWithMultipleResponse(ErrorHelper.isResponseValid(s), responseMap, requestParams);
        } catch (Exception e) {

        }
    }

    public interface OnTaskCompleted {
        void taskCompleted(boolean isSuccess, HashMap<Integer, String> res, String url);

        void taskCompletedWithMultipleResponse(boolean isSuccess, HashMap<String, HashMap<Integer, String>> responseMap, HashMap<String, String> requestParams);
    }
}
