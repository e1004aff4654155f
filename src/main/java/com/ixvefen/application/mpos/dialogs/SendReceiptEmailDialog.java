/*
 * Holds the receipt email dialog state that ReceiptSendClickListener and
 * ReceiptCancelClickListener act on. It runs ReceiptEmailSendTask, which posts the request to the
 * stock sendReceipt path, retries once after a 401 or 403, then restores the buttons and reports
 * to an optional EmailSendListener.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.h.a.a.a.a_2;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class SendReceiptEmailDialog {

    Dialog dialog;
    Context context;
    private EmailSendListener listener;

    // validating email id
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    class ReceiptEmailSendTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... args) {
            String requestData = args[0];
            // The URL is the stock path plus /sendReceipt. After a 403 or 401 the token is set
            // again and the same body is posted once more.
            HashMap<Integer, String> response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendReceipt", null, ApiUrls.getHeaders(), requestData);
            if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ApiUrls.setOAuthToken();
                response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendReceipt", null, ApiUrls.getHeaders(), requestData);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final HashMap<Integer, String> response) {
            super.onPostExecute(response);
            dialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            // A 404 shows only the no_internet message. Success closes the dialog, and both
            // success and failure reach the listener only when one was set, so a null listener is
            // allowed.
            if (ErrorHelper.getStatusCode(response) == 404) {
                a_2.make(context, context.getString(R.string.no_internet), context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.isResponseValid(response)) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onEmailSent(true);
                }
            } else if (listener != null) {
                listener.onEmailSent(false);
            }
        }
    }

    public interface EmailSendListener {
        void onEmailSent(boolean isSent);
    }

}
