/*
 * When the dialog is dismissed, hides the soft keyboard through InputMethodManager using the
 * activity's focused view. With no focused view, the keyboard is left untouched.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class IndustryDialog$4 implements DialogInterface.OnDismissListener{

    Activity activity;
    public void onDismiss(DialogInterface dialog) {
        View input = activity.getCurrentFocus();
        if (input != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

}
