/*
 * Closes the tax detail form when a GlobalDialog choice is confirmed, bringing back the list
 * screen of the TaxListActivity held in activity; an unconfirmed choice changes nothing.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.StringUtils;

class TaxItemSelectedListener implements GlobalDialog.ItemSelectedListener {

    /**
     * Must be set before the dialog reports a choice.
     */
    TaxListActivity activity;

    @Override
    public void onActionSelected(boolean isConfirmed, int position) {
        if(isConfirmed){
            activity.fragmentContainer.setVisibility(View.GONE);
            if(!StringUtils.isImark())
                activity.ivAddNew.setVisibility(View.VISIBLE);
            activity.mToolbar.setVisibility(View.VISIBLE);
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
