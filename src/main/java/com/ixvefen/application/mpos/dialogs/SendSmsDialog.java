/*
 * Holds the SMS dialog state that SmsValidateClickListener and SmsCancelClickListener use.
 * validateInput checks the phone field and marks errors. SmsSendTask posts the order ID and phone
 * to the stock sendOrderMessage path, retries once after a 401 or 403, and handles the reply. A
 * 422 shows the server's message inside the dialog, success closes the dialog and reports true,
 * and failures report false. The phoneEditText, phoneLayout, activity, dialog and context fields
 * must be assigned by the caller before use.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.h.a.a.a.a_2;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

 public class SendSmsDialog {

    Dialog dialog;
    Context context;

    private SmsSendListener listener;
    TextInputLayout phoneLayout;
    Activity activity;
    EditText phoneEditText;

    /**
     * Returns true only when the trimmed text is non-empty and matches Patterns.PHONE.
     * On failure it sets the layout error and focuses the field.
     */
    final boolean validateInput() {
        // Because the text is trimmed, input made only of spaces counts as empty, and a number
        // with surrounding spaces is judged without them.
        String number = phoneEditText.getText().toString().trim();
        if (number.isEmpty() || !checkValidNumber(number)) {
            phoneLayout.setError(activity.getResources().getString(R.string.err_msg_mobile));
            focusView(phoneEditText);
            return false;
        } else {
            phoneLayout.setErrorEnabled(false);
        }

        return Patterns.PHONE.matcher(number).matches();
    }

    public boolean checkValidNumber(String mobNumber) {
        return Patterns.PHONE.matcher(mobNumber).matches();
    }


    private void focusView(View view) {
        // The activity window's keyboard mode is changed only when the view actually took focus.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    class SmsSendTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any 422 message left from an earlier attempt before the new request starts.
            dialog.findViewById(R.id.error_message).setVisibility(View.GONE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... args) {
            String requestData = args[0];
            // After a 403 or 401 the token is set again and the same body is posted once to the
            // same URL.
            HashMap<Integer, String> response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendOrderMessage", null, ApiUrls.getHeaders(), requestData);
            if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ApiUrls.setOAuthToken();
                response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendOrderMessage", null, ApiUrls.getHeaders(), requestData);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final HashMap<Integer, String> response) {
            super.onPostExecute(response);
            try {
                dialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
                // This 404 check is not part of the chain below, so after showing the message the
                // later status checks still run.
                if (ErrorHelper.getStatusCode(response) == 404) {
                    a_2.make(context, context.getString(R.string.no_internet), context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
                }
                if (ErrorHelper.getStatusCode(response) == 422) {
                    // The response map is keyed by status code, so the body is read with that same
                    // code; for example, a 422 reply is fetched from key 422 and parsed into JSON.
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    // A 422 keeps the dialog open and shows the server's message when one is
                    // present, without calling the listener.
                    dialog.findViewById(R.id.error_message).setVisibility(View.VISIBLE);
                    if (jsonObject.has("message"))
                        ((TextView) dialog.findViewById(R.id.error_message)).setText(jsonObject.getString("message"));
                } else if (ErrorHelper.isResponseValid(response)) {

                    dialog.dismiss();
                    listener.onSmsSend(true);
                } else {

                    listener.onSmsSend(false);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                if (listener != null) {
                    listener.onSmsSend(false);
                }
            }
        }
    }

    public interface SmsSendListener {

        void onSmsSend(boolean isSent);
    }

    /**
     * After each edit it revalidates the field only when its view has the id et_customer_phone.
     * Both view and smsDialog must be set first.
     */
    private class SmsTextWatcher implements TextWatcher {
        private View view;
        SendSmsDialog smsDialog;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.et_customer_phone:
                    smsDialog.validateInput();
                    break;
                default:
                    break;
            }
        }
    }


}
