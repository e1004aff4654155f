/*
 * Dismiss callback that hides the soft keyboard, using the window token of the activity's focused
 * view.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnDismissListener implements DialogInterface.OnDismissListener {
    Activity activity;

    HideKeyboardOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        View view = this.activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so hiding is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
