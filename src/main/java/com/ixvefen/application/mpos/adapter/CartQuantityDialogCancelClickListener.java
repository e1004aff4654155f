/*
 * Handles the cancel button of the cart quantity dialog. It resets the adapter activity's soft
 * input mode and dismisses the dialog without touching the quantity. The adapter and dialog fields
 * must be assigned before a click.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class CartQuantityDialogCancelClickListener implements View.OnClickListener {
    CartAdapter adapter;
    Dialog dialog;

    @Override
    public void onClick(View v) {
        adapter.activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // This replaces the previous call's mode with the visible and adjust-resize flags
        // combined.
        adapter.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.dismiss();
    }
}
