/*
 * Show listener whose onShow does nothing when the dialog appears.
 */
package com.ixvefen.application.mpos.dialogs;

import android.content.DialogInterface;

class IndustryDialog$1 implements DialogInterface.OnShowListener{

    public void onShow(DialogInterface dialog) {
    }
}
