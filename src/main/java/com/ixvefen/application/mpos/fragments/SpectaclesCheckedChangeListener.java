package com.ixvefen.application.mpos.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps this box and otherCheckBox opposite: checking this box unchecks the other, and unchecking
 * it checks the other.
 */
class SpectaclesCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    CheckBox otherCheckBox;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (this.otherCheckBox.isChecked()) {
                this.otherCheckBox.setChecked(false);
            }
        } else if (!this.otherCheckBox.isChecked()) {
            this.otherCheckBox.setChecked(true);
        }

    }
}
