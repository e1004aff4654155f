/*
 * Dismisses its dialog on click and does nothing else.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.view.View;

class PrescriptionDialogCancelClickListener implements View.OnClickListener {
    Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
