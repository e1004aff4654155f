/*
 * Small UI helpers: one pads a string to a target length with a repeated filler, the other shows a
 * one-button message dialog around a centred text view.
 */
package com.zalnetor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /**
     * Prepends ch when left is true and appends it otherwise, len minus the source length times;
     * for example ("7", "0", 3, true) gives "007". A source already at or past len comes back
     * unchanged, and left must not be null because it is unboxed.
     */
    public static String PaddString(String source, String ch, int len, Boolean left) {
        int addCount = len - source.length();
        for (int i = 0; i < addCount; i++) {
            if (left) {
                source = ch + source;
            } else {
                source += ch;
            }
        }
        return source;
    }

    public static void showMessageDialog(final Context context, String msg) {

        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
        dlgBuilder.setCancelable(false);
        TextView message = new TextView(context);

        message.setText(msg);
        message.setTextColor(Color.BLACK);
        message.setPadding(10, 28, 10, 10);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(15L);
        dlgBuilder.setView(message);
        dlgBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog customDialog = dlgBuilder.create();
        customDialog.show();
        Button bNegative = customDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        bNegative.setTextColor(Color.GREEN);
        // Dialog buttons exist only after show(), so the recolouring has to come after it.
        Button bPositive = customDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        bPositive.setTextColor(Color.GREEN);

    }

}
