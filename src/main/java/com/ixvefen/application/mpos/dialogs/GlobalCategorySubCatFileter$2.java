/*
 * When a dialog appears, calls show() on the dialog field of its GlobalCategorySubCatFileter.
 */
package com.ixvefen.application.mpos.dialogs;

import android.content.DialogInterface;

class GlobalCategorySubCatFileter$2 implements DialogInterface.OnShowListener{

    GlobalCategorySubCatFileter filter;

    public void onShow(DialogInterface dialog) {
        filter.dialog.show();
    }

}
