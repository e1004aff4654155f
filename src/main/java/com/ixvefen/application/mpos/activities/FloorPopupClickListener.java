/*
 * Opens an empty floor form in the table management activity, then dismisses the popup; both
 * fields must be assigned before a click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.PopupWindow;

class FloorPopupClickListener implements View.OnClickListener {
    PopupWindow popupWindow;
    TableManagementActivity activity;
    @Override
    public void onClick(View v) {
        activity.showFloorFragment(null);
        popupWindow.dismiss();

    }
}
