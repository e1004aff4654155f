/*
 * Shows a bottom-anchored dialog that emails a purchase order's receipt. Addresses come from a
 * token field whose suggestions are built from addresses stored in preferences. A valid send click
 * hides the buttons and runs PoEmailSendTask with a JSON body holding purchaseOrderID and email.
 * The task posts off the main thread, retries once after a 401 or 403, then restores the buttons
 * and reports the result to EmailSendListener. The dialog, context and listener fields are shared
 * between sendReceiptDialog and the inner task, so sendReceiptDialog must run before any send.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.h.a.a.a.a_2;
import com.tokenautocomplete.TokenCompleteTextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SendPOEmailDialog {

    Dialog dialog;
    Context context;
    private EmailSendListener listener;


    /**
     * Stores the context and listener that the inner task reads later, then builds and shows a
     * fresh Dialog.
     */
    public void sendReceiptDialog(final Context context, StockTransaction stockTransaction, EmailSendListener listener) {

        this.context = context;
        this.listener = listener;
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_report_email);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Each setSoftInputMode call replaces the previous mode, so this combined call decides the
        // result: pan adjustment with an always-visible keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headerTextView = (TextView) dialog.findViewById(R.id.tv_report_header);
        headerTextView.setText(this.context.getString(R.string.send_receipt));

        final ContactsCompletionView emailCompleteTextView = (ContactsCompletionView) dialog.findViewById(R.id.et_email_address);
        // Tokens become selected when clicked, and the field does not collapse, so every entered
        // address stays visible.
        emailCompleteTextView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        emailCompleteTextView.allowCollapse(false);

        ArrayList<String> strings = new ArrayList<>();

        // Suggestions come from the addresses stored in preferences, which CommonUtils converts
        // into the list the adapter shows.
        List peopleList = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(context));

        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1,
                peopleList);
        emailCompleteTextView.setAdapter(adapter);
        dialog.findViewById(R.id.tv_send_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending proceeds with at least one token, or with no tokens and typed text that
                // is a whole valid address. The inner check then validates the de-duplicated
                // tokens.
                if (!emailCompleteTextView.getObjects().isEmpty() || (emailCompleteTextView.getText().length() != 0 && SendPOEmailDialog.isValidEmail(emailCompleteTextView.getText()))) {
                    if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailCompleteTextView.getObjects()), context)) {
                        try {

                            dialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                            dialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("purchaseOrderID", stockTransaction.getPurchaseOrderID());
                            // Tokens are de-duplicated and joined with semicolons; when there are
                            // none, the typed text is sent unchanged.
                            if (!emailCompleteTextView.getObjects().isEmpty())
                                jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailCompleteTextView.getObjects())));
                            else
                                jsonObject.put("email", emailCompleteTextView.getText().toString());
                            PoEmailSendTask task = new PoEmailSendTask();
                            task.execute(jsonObject.toString());
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    } else {
                        emailCompleteTextView.setError(SendPOEmailDialog.this.context.getString(R.string.err_msg_email));
                    }
                } else {
                    emailCompleteTextView.setError(SendPOEmailDialog.this.context.getString(R.string.enter_email_id));
                }
            }
        });
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    // validating email id
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Posts the JSON string to the purchase-order receipt URL off the main thread and handles the
     * reply on the main thread.
     */
    class PoEmailSendTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... args) {
            String requestData = args[0];
            HashMap<Integer, String> response = HttpClient.postRequestForMap(ApiUrls.getPOSendReceiptUrl(), null, ApiUrls.getHeaders(), requestData);
            // On a 403 or 401 it calls ApiUrls.setOAuthToken and posts once more with freshly
            // fetched headers. A second failure is returned unchanged, with no further retry.
            if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ApiUrls.setOAuthToken();
                response = HttpClient.postRequestForMap(ApiUrls.getPOSendReceiptUrl(), null, ApiUrls.getHeaders(), requestData);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final HashMap<Integer, String> response) {
            super.onPostExecute(response);
            // The button row and progress view are restored before any outcome is handled, so the
            // user can send again after an error.
            dialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            // A 404 only shows the no_internet message through a_2.make and does not call the
            // listener. A valid response shows a toast, closes the dialog and reports true. Any
            // other response reports false and leaves the dialog open.
            if (ErrorHelper.getStatusCode(response) == 404) {
                a_2.make(context, context.getString(R.string.no_internet), context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.isResponseValid(response)) {
                CommonUtils.showToast(context.getString(R.string.po_successfully_sent));
                dialog.dismiss();
                listener.onEmailSent(true);
            } else {
                listener.onEmailSent(false);
            }
        }
    }

    public interface EmailSendListener {
        void onEmailSent(boolean isSent);
    }

}
