/*
 * Handles a GlobalDialog answer: a positive one hides the fragment container, shows the add button
 * and toolbar again and pops the back stack, while a negative one does nothing. The activity field
 * has to be set before an answer arrives.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.dialogs.GlobalDialog;

class CategoryDialogListener implements GlobalDialog.ItemSelectedListener {
    CategoryActivity activity;

    @Override
    public void onActionSelected(boolean isPositive, int tag) {
        if (isPositive) {
            activity.fragmentContainer.setVisibility(View.GONE);
            activity.ivAddNew.setVisibility(View.VISIBLE);
            activity.mToolbar.setVisibility(View.VISIBLE);
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
