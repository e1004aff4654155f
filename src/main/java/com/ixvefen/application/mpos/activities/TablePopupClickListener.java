/*
 * Opens an empty table form in the activity, sets the add-table title and dismisses the popup;
 * popupWindow and activity must be assigned before a click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.PopupWindow;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.fragments.TableFragment;

class TablePopupClickListener implements View.OnClickListener {
    PopupWindow popupWindow;
    TableManagementActivity activity;
    @Override
    public void onClick(View v) {
        TableFragment fragment = new TableFragment();
        activity.showFragment("TableFragment",null,fragment);
        // The title view is reached directly because the activity field is package-visible.
        activity.tvHeaderTitle.setText(activity.getString(R.string.add_table));
        popupWindow.dismiss();
    }
}
