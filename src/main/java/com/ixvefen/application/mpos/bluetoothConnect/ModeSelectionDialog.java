/*
 * Shows a single-choice dialog with three localized option labels. Tapping any option only cancels
 * the dialog, so which option was chosen is not passed on from here.
 */
package com.ixvefen.application.mpos.bluetoothConnect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvefen.application.mpos.R;

public class ModeSelectionDialog {
    private Context context;
    private final int[] emptyIntArray = new int[] {};


    public ModeSelectionDialog(Context context) {
        this.context = context;
    }

    public void ShowoDialog() {
        CharSequence colors[] = new CharSequence[] { context.getString(R.string.Function), context.getString(R.string.Config), context.getString(R.string.Read)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The checked index -1 leaves every item unselected when the dialog first appears. The
        // `which` index in the listener is ignored.
        builder.setSingleChoiceItems(colors, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
