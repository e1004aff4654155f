/*
 * Reports the industry string at the clicked position to the listener, then dismisses the dialog.
 * The industries list must line up with the adapter's positions.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class IndustryDialog$2 implements AdapterView.OnItemClickListener{

    IndustryDialog.IndustrySelectionListener listener;
    List industries;
    Dialog dialog;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onIndustrySelect(((String)industries.get(position)));
        dialog.dismiss();
    }
}
