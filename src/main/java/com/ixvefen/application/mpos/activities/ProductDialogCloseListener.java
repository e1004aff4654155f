/*
 * On click, sets the activity's soft-input mode to state-visible and then to adjust-resize, and
 * dismisses the dialog; both fields must be set first.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class ProductDialogCloseListener implements View.OnClickListener {
    Dialog dialog;
    ProductActivity productActivity;

    @Override
    public void onClick(View v) {
        productActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        productActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.dismiss();
    }
}
