/*
 * On dismissal, hides the soft keyboard using the window token of the focused view in the filter's
 * activity. If nothing has focus, getCurrentFocus returns null and the keyboard is left alone.
 */
package com.ixvefen.application.mpos.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GlobalCategorySubCatFileter$4 implements DialogInterface.OnDismissListener{

    GlobalCategorySubCatFileter filter;
    public void onDismiss(DialogInterface dialog) {
        View view = filter.activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)filter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
