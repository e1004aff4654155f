/*
 * Confirms the chosen prescription type. Contact lenses win if both boxes are checked, and
 * spectacles are used otherwise. The dialog closes only once a type is picked; with neither box
 * checked it shows a toast and stays open.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.CommonUtils;

class NewPrescriptionDoneClickListener implements View.OnClickListener {
    CheckBox contactLensesCheck;
    Dialog dialog;
    CheckBox spectaclesCheck;
    OrderDetailsFragment fragment;

    @Override
    public void onClick(View view) {
        if (this.contactLensesCheck.isChecked()) {
            // null means no existing prescription is passed, unlike OpenPrescriptionClickListener.
            this.fragment.showPrescriptionFragment("Contact Lenses", null);
            this.dialog.dismiss();
        } else if (this.spectaclesCheck.isChecked()) {
            this.fragment.showPrescriptionFragment("Spectacles",null);
            this.dialog.dismiss();
        } else {
            // No dismiss on this path, so the user can tick a box and press again in the same
            // dialog.
            CommonUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.select_prescription_type));
        }

    }
}
