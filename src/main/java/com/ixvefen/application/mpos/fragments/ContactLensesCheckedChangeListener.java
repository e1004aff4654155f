package com.ixvefen.application.mpos.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Mirrors the other box: checked here clears otherCheckBox, and cleared here sets it, so one of the
 * two stays checked.
 */
class ContactLensesCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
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
