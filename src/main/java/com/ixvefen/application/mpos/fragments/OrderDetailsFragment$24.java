package com.ixvefen.application.mpos.fragments;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;

import org.json.JSONObject;

/**
 * Sends the proforma invoice by email to the address or addresses entered in val$emailField, once
 * they pass validation.
 */
class OrderDetailsFragment$24 implements View.OnClickListener {
    ContactsCompletionView val$emailField;
    ProformaInvoice val$invoice;
    OrderDetailsFragment val$fragment;

    @Override
    public void onClick(View view) {
        // Rejects only when there are no chips and the typed text is empty or not a valid address.
        // Any chip skips the typed-text check.
        if ((this.val$emailField.getObjects().isEmpty()) && (this.val$emailField.getText().length() == 0 || !OrderDetailsFragment.isValidEmail(this.val$emailField.getText()))) {
            this.val$emailField.setError(this.val$fragment.getString(R.string.enter_email_id));
            return;
        }
        // Validation runs on the chips with duplicates removed.
        if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(this.val$emailField.getObjects()), this.val$fragment.getActivity())) {
            try {
                // ll_bottom hides and progress_dialog shows before the task starts.
                this.val$fragment.confirmDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                this.val$fragment.confirmDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("proformaInvoiceID", this.val$invoice.getProformaInvoiceID());
                // Chips take precedence; the typed text is sent only when there are none.
                if (!this.val$emailField.getObjects().isEmpty()) {
                    jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(this.val$emailField.getObjects())));
                } else {
                    jsonObject.put("email", this.val$emailField.getText().toString());
                }
                this.val$fragment.new SendReceiptTask().execute(new String[]{jsonObject.toString()});
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            this.val$emailField.setError(this.val$fragment.getString(R.string.err_msg_email));
        }

    }


}
