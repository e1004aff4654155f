/*
 * Handles the choice made in the brand editor's exit dialog by closing the editor and bringing
 * back the brand list's toolbar and add button.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.dialogs.GlobalDialog;

class BrandEditorExitListener implements GlobalDialog.ItemSelectedListener {
    /**
     * Must be assigned before the dialog reports a choice.
     */
    BrandActivity activity;

    @Override
    public void onActionSelected(boolean check, int position) {
        // A false choice does nothing and leaves the editor open; popBackStack runs
        // asynchronously, unlike the immediate pop in hideAssignFragment.
        if (check){
            activity.fragmentContainer.setVisibility(View.GONE);
            activity.ivAddNew.setVisibility(View.VISIBLE);
            activity.mToolbar.setVisibility(View.VISIBLE);
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
