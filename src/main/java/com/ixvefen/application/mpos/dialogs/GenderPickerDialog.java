/*
 * Shows a bottom-anchored dialog with male, female and unisex options and a close icon, and
 * reports the choice as "MALE", "FEMALE" or "EVERYONE" through OnGenderCLick. showDialog stores
 * its arguments and the new dialog in fields, so each call replaces the dialog that dismissDialog
 * later closes. Each option dismisses the dialog before notifying, while the close icon only
 * dismisses.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class GenderPickerDialog {
    Context context;
    Activity activity;
    LayoutInflater inflater;
    OnGenderCLick genderListener;
    View dialogView;
    Dialog dialog;

    public void showDialog(Context cntx, Activity act, LayoutInflater infltr, final OnGenderCLick listener) {
        context = cntx;
        activity = act;
        inflater = infltr;
        genderListener = listener;

        dialogView = inflater.inflate(R.layout.dialog_gender_selection, null);
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        TextView headerTextView = dialog.findViewById(R.id.header_text);


        headerTextView.setText(context.getString(R.string.gender));
        // On tab layouts the attributes come from CommonUtils with 0.6 passed, replacing the
        // full-width bottom setup above.
        if (cntx.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.6d));
        }

        // The option views are looked up through the dialog after it is shown; the content view
        // was set earlier, so they resolve.
        dialog.show();
        TextView maleText = dialog.findViewById(R.id.tv_male);
        TextView FemaleText = dialog.findViewById(R.id.tv_female);
        ImageView crossIcon = dialog.findViewById(R.id.crossIcon);
        TextView unisexText = dialog.findViewById(R.id.tv_unisex);


        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // Dismissing runs before the callback, so a listener that opens another dialog
                // does so after this one has closed.
                listener.onGenderSelection("MALE");
            }
        });

        FemaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                listener.onGenderSelection("FEMALE");

            }
        });

        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        unisexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                listener.onGenderSelection("EVERYONE");
            }
        });



    }
    /**
     * Checks for null and isShowing, so a second tap after dismissal, or a call before any dialog
     * exists, does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnGenderCLick {
        /**
         * Receives "MALE", "FEMALE" or "EVERYONE"; the close icon never calls it.
         */
        void onGenderSelection(String isMale);
    }




}
