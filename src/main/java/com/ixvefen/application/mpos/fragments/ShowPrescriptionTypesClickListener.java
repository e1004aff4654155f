/*
 * Makes layout_type and action_layout in the given dialog visible on click; nothing here hides
 * them again, so repeated clicks have no further effect.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.view.View;

import com.ixvefen.application.mpos.R;

class ShowPrescriptionTypesClickListener implements View.OnClickListener {
    Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.findViewById(R.id.layout_type).setVisibility(View.VISIBLE);
        this.dialog.findViewById(R.id.action_layout).setVisibility(View.VISIBLE);
    }
}
