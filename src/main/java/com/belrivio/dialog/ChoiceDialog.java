/*
 * Shows a single-choice list in an alert dialog and reports the user's pick through an
 * OnChoseListener.
 */
package com.belrivio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.belrivio.OfflineTransaction.interfaces.OnChoseListener;

public class ChoiceDialog {

    private Context context = null;
    /**
     * One builder is created in the constructor and reused on every call to showListChoseDialog.
     */
    private AlertDialog.Builder builder = null;
    private EditText editText = null;
    private ImageView iconView = null;
    int selectedIndex = 0;

    public ChoiceDialog(Context context) {

        this.context = context;
        builder = new AlertDialog.Builder(context);
    }


    public void showListChoseDialog(String title, String[] list, final OnChoseListener listener) {

        // Reset to 0 to match the item that setSingleChoiceItems preselects, so pressing OK
        // without tapping the list reports index 0.
        selectedIndex = 0;
        builder.setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(list, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OK reports the last tapped index.
                        listener.Chose(selectedIndex);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel reports -1, which lies outside any list index.
                        listener.Chose(-1);
                    }
                }).show();
    }
}
