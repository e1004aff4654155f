/*
 * Hides the soft keyboard when a dialog is dismissed, using the window token of the activity's
 * currently focused view. The activity field must be set before dismissal, and nothing happens
 * when no view has focus.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHidingDismissListener implements DialogInterface.OnDismissListener {
    Activity activity;
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Remove keyboard
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
