package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Starts a new prescription of the checked type, or asks for one if neither box is checked.
 */
class OrderDetailsFragment$33 implements View.OnClickListener {
    CheckBox val$contactLensesCheck;
    Dialog val$dialog;
    CheckBox val$spectaclesCheck;
    OrderDetailsFragment val$fragment;

    @Override
    public void onClick(View view) {
        // Contact lenses wins if both boxes are checked, and the dialog closes only after a type
        // is chosen.
        if (this.val$contactLensesCheck.isChecked()) {
            // null means no existing prescription is passed, unlike $30.
            this.val$fragment.showPrescriptionFragment("Contact Lenses", null);
            this.val$dialog.dismiss();
        } else if (this.val$spectaclesCheck.isChecked()) {
            this.val$fragment.showPrescriptionFragment("Spectacles",null);
            this.val$dialog.dismiss();
        } else {
            // With neither box checked the dialog stays open.
            CommonUtils.showToast(this.val$fragment.getActivity(), this.val$fragment.getString(R.string.select_prescription_type));
        }

    }
}
