/*
 * Closes the dialog held in its field whenever any list item is clicked, so that field must be set
 * before the first click.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DismissOnItemClickListener implements AdapterView.OnItemClickListener {
    Dialog dialog;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        dialog.dismiss();
    }
}
