package com.ixvefen.application.mpos.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps this box and val$checkBox opposite: checking this box unchecks the other, and unchecking
 * it checks the other.
 */
class OrderDetailsFragment$31 implements CompoundButton.OnCheckedChangeListener {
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
