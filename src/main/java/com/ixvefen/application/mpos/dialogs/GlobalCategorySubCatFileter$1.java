/*
 * Click listener that dismisses the dialog held by its GlobalCategorySubCatFileter.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

class GlobalCategorySubCatFileter$1 implements View.OnClickListener{

    GlobalCategorySubCatFileter filter;

    public void onClick(View v) {
        filter.dialog.dismiss();
    }
}
