/*
 * Dismisses the SMS dialog's inner Dialog; its dialog field must be set first.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

class SmsCancelClickListener implements View.OnClickListener {
    SendSmsDialog dialog;
    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
