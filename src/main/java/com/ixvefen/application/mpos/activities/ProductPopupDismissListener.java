/*
 * Click listener that only dismisses popupWindow, which must be assigned before the first click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.PopupWindow;

class ProductPopupDismissListener implements View.OnClickListener {
    PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
