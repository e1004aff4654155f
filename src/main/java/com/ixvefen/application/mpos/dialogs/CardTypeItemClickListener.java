/*
 * Row-tap handler for a list of card type names. It reports the tapped name to the
 * SelectionDialog's listener with the wallet flag false, dismisses the dialog, then hides the
 * keyboard.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

class CardTypeItemClickListener implements AdapterView.OnItemClickListener {
    Dialog dialog;
    List cardTypeNames;
    Activity activity;
    SelectionDialog selectionDialog;

    CardTypeItemClickListener(SelectionDialog selectionDialog, Dialog dialog, List cardTypeNames, Activity activity) {
        this.selectionDialog = selectionDialog;
        this.dialog = dialog;
        this.cardTypeNames = cardTypeNames;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cardTypeNames directly, so the list must be in the adapter's row
        // order.
        this.selectionDialog.listener.onCardTypeSelection((String)this.cardTypeNames.get(position), false);
        this.dialog.dismiss();
        CommonUtils.hideKeyboard(this.activity);
    }
}
