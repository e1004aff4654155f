/*
 * Validates the email field's chips or typed text, then switches confirmDialog to its progress
 * state. It then starts the fragment's SendReceiptTask with a JSON body holding the invoice ID and
 * the recipients.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;

import org.json.JSONObject;

/**
 * Sends the proforma invoice by email to the address or addresses entered in emailField, once
 * they pass validation.
 */
class OrderDetailsFragment$24 implements View.OnClickListener {
    ContactsCompletionView emailField;
    ProformaInvoice invoice;
    OrderDetailsFragment fragment;

    @Override
    public void onClick(View view) {
        // Rejected here only when there are no chips and the typed text is empty or fails
        // isValidEmail; any chip skips this check, so chips plus stray invalid typed text still
        // pass on.
        if ((this.emailField.getObjects().isEmpty()) && (this.emailField.getText().length() == 0 || !OrderDetailsFragment.isValidEmail(this.emailField.getText()))) {
            this.emailField.setError(this.fragment.getString(R.string.enter_email_id));
            return;
        }
        if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(this.emailField.getObjects()), this.fragment.getActivity())) {
            try {
                // ll_bottom hides and progress_dialog shows before the task starts.
                this.fragment.confirmDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                this.fragment.confirmDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("proformaInvoiceID", this.invoice.getProformaInvoiceID());
                // Chips take priority: they are deduplicated and joined with semicolons, and the
                // typed text is sent as entered only when no chip exists.
                if (!this.emailField.getObjects().isEmpty()) {
                    jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(this.emailField.getObjects())));
                } else {
                    jsonObject.put("email", this.emailField.getText().toString());
                }
                // SendReceiptTask is an inner class of the fragment, hence fragment.new; it
                // receives the whole JSON body as its single String argument.
                this.fragment.new SendReceiptTask().execute(new String[]{jsonObject.toString()});
            } catch (Exception e) {
                // Failures are only logged, and the visibility changes made above are not undone
                // in this branch.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            this.emailField.setError(this.fragment.getString(R.string.err_msg_email));
        }

    }


}
