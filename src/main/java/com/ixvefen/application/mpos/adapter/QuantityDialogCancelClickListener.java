/*
 * Closes the quantity dialog without changing the item, restoring the activity's soft-input mode
 * first.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * There is no constructor, so dialog and adapter must be assigned before a click, or onClick
 * throws NullPointerException.
 */
class QuantityDialogCancelClickListener implements View.OnClickListener {
    Dialog dialog;
    CartItemAdapter adapter;
    @Override
    public void onClick(View view) {
        adapter.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        adapter.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.dismiss();
    }
}
