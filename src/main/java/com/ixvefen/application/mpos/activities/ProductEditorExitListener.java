/*
 * Handles a GlobalDialog answer. A positive answer pops the top back-stack entry and, when no
 * detail fragment is held, also restores the add button and hides the fragment container. A
 * negative answer does nothing.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.fragments.ProductDetailFragment;

class ProductEditorExitListener implements GlobalDialog.ItemSelectedListener {
    ProductDetailFragment detailFragment;
    ProductActivity productActivity;

    @Override
    public void onActionSelected(boolean isPositiveButton, int position) {
        if (isPositiveButton) {
            if (detailFragment == null) {
                productActivity.ivAddNew.setVisibility(View.VISIBLE);
                productActivity.fragmentContainer.setVisibility(View.GONE);
            }
            productActivity.getSupportFragmentManager().popBackStack();
        }
    }
}
