package com.ixvefen.application.mpos.fragments;

import android.view.View;

import com.ixvefen.application.mpos.models.Prescription;

/**
 * Opens an existing prescription, using its own type as the type argument.
 */
class OrderDetailsFragment$30 implements View.OnClickListener {
    Prescription val$prescription;
    OrderDetailsFragment val$fragment;

    @Override
    public void onClick(View view) {
        this.val$fragment.showPrescriptionFragment(this.val$prescription.getPrescriptionType(),this.val$prescription);
    }
}
