/*
 * Collects a customer's name and phone from the dialog and reports them to a callback once both
 * pass the checks. An empty name, an empty phone or a phone that is not exactly ten characters
 * long only shows a toast and keeps the dialog open.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.RefundWithoutInvoicePreviewFragment;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

class GenericDialog$69 implements View.OnClickListener{

    Dialog dialog;
    EditText nameInput;
    DelayAutoCompleteTextView phoneInput;
    RefundWithoutInvoicePreviewFragment.GetCustomerInfo callback;
    Activity activity;

    public void onClick(View view) {

        if (StringUtils.isEmpty(nameInput.getText().toString()))
            CommonUtils.showToast("Please enter customer name");
        else if (StringUtils.isEmpty(phoneInput.getText().toString()))
            CommonUtils.showToast("Please enter phone");
        else {
            String mphone = phoneInput.getText().toString();

            // Only the character count is compared, so "98765" has 5 characters and is rejected
            // with the err_msg_mobile toast.
            if (mphone == null || mphone.length() != 10) {
                CommonUtils.showToast(activity, activity.getString(R.string.err_msg_mobile));
            } else {
                // On success the dialog is dismissed before the callback receives the name and
                // phone.
                dialog.dismiss();
                callback.getCustomerInfo(nameInput.getText().toString(), phoneInput.getText().toString());
            }
        }
    }
}
