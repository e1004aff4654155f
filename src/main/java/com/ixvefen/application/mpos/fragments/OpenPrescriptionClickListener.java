/*
 * Reopens a saved prescription: the fragment gets the prescription's stored type and the
 * prescription itself, so the screen is filled from it.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

import com.ixvefen.application.mpos.models.Prescription;

class OpenPrescriptionClickListener implements View.OnClickListener {
    Prescription prescription;
    OrderDetailsFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.showPrescriptionFragment(this.prescription.getPrescriptionType(),this.prescription);
    }
}
