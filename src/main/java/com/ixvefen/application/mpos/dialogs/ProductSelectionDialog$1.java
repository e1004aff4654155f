/*
 * Click listener that dismisses the dialog held by its linked ProductSelectionDialog.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

class ProductSelectionDialog$1 implements View.OnClickListener {
    ProductSelectionDialog selectionDialog;


    @Override
    public void onClick(View view) {
        selectionDialog.dialog.dismiss();
    }
}
