/*
 * Dismisses the stored popupWindow when clicked; the field must be set before any click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.PopupWindow;

class GlobalDeleteCatalogPopupDismissListener
        implements View.OnClickListener {

    PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
