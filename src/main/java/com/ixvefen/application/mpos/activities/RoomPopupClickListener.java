/*
 * Opens an empty room form in the table management activity, then dismisses the popup; both fields
 * must be assigned before a click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.PopupWindow;

class RoomPopupClickListener implements View.OnClickListener {
    PopupWindow popupWindow;
    TableManagementActivity activity;
    @Override
    public void onClick(View v) {
        activity.showRoomFragment(null);
        popupWindow.dismiss();

    }
}
