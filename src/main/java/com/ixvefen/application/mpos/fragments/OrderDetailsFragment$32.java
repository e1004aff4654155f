package com.ixvefen.application.mpos.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Mirrors the other box: checked here clears val$checkBox, and cleared here sets it, so one of the
 * two stays checked.
 */
class OrderDetailsFragment$32 implements CompoundButton.OnCheckedChangeListener {
    CheckBox val$checkBox;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (this.val$checkBox.isChecked()) {
                this.val$checkBox.setChecked(false);
            }
        } else if (!this.val$checkBox.isChecked()) {
            this.val$checkBox.setChecked(true);
        }

    }
}
