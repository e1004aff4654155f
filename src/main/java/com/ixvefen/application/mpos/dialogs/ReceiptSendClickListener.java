/*
 * Handles the send button of the receipt email dialog. It checks the email field, builds the JSON
 * request for the order and starts the dialog's ReceiptEmailSendTask.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;

import org.json.JSONObject;

class ReceiptSendClickListener implements View.OnClickListener {
    /**
     * The dialog, order and emailView fields are not set here, so whoever creates the listener
     * must assign all three before the first click.
     */
    SendReceiptEmailDialog dialog;
    Order order;
    ContactsCompletionView emailView;
    @Override
    public void onClick(View v) {
        // The check passes when at least one token has been entered. With no tokens, it passes
        // only when the typed text is a whole valid address; otherwise the enter-email error is
        // shown.
        if (!emailView.getObjects().isEmpty() || (emailView.getText().length() != 0 && SendReceiptEmailDialog.isValidEmail(emailView.getText()))) {
            if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), dialog.context)) {
                try {

                    // Hides the button row and shows the progress view; the task's onPostExecute
                    // switches them back.
                    dialog.dialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    dialog.dialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderID", order.getOrderID());
                    // Tokens take priority over typed text. For example, three tokens with one
                    // repeat are de-duplicated and sent as two semicolon-separated addresses.
                    if (!emailView.getObjects().isEmpty())
                        jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                    else
                        jsonObject.put("email", emailView.getText().toString());
                    dialog.new ReceiptEmailSendTask().execute(jsonObject.toString());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            } else {
                emailView.setError(dialog.context.getString(R.string.err_msg_email));
            }
        } else {
            emailView.setError(dialog.context.getString(R.string.enter_email_id));
        }

    }
}
