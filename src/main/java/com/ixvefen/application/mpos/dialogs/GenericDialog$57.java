/*
 * Validates a bill count, then passes it to the callback and closes the dialog. An empty field, or
 * a count above AppPreferences.getOrderReplicationMaxLimit(), only shows a toast and keeps the
 * dialog open: with a limit of 5, entering 6 is rejected while 3 calls prepareNumberOfBill(3).
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.TirupatiBills;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

class GenericDialog$57 implements View.OnClickListener {
    EditText input;
    TirupatiBills callback;
    Dialog dialog;
    public void onClick(View view) {
        if (input.getText().toString().length() < 1)
            CommonUtils.showToast("Please enter value");
        else if (StringUtils.parseInt(input.getText().toString()) > AppPreferences.getOrderReplicationMaxLimit())
            CommonUtils.showToast("Can't Replicate More then "+AppPreferences.getOrderReplicationMaxLimit()+" Bills");
        else {
            callback.prepareNumberOfBill(StringUtils.parseInt(input.getText().toString()));
            dialog.dismiss();
        }
    }
}
