package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog without reading or applying any selection.
 */
class OrderDetailsFragment$29 implements View.OnClickListener {
    Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
