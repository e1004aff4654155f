/*
 * Handles the answer from an exit-confirmation dialog on the delete screen. A positive answer pops
 * the top fragment, first showing the filter icon and hiding the fragment container when
 * detailFragment is null. A negative answer does nothing, and activity must be set before use.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.fragments.ProductDetailFragment;

class GlobalDeleteCatalogEditorExitListener
        implements GlobalDialog.ItemSelectedListener {

    ProductDetailFragment detailFragment;
    GlobalDeleteCatalogActivity activity;


    @Override
    public void onActionSelected(boolean doAction, int action) {
        if (doAction) {
            if (detailFragment==null){
                activity.ivFilter.setVisibility(View
                        .VISIBLE);
                activity.fragmentContainer.setVisibility(View.GONE);
            }
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
