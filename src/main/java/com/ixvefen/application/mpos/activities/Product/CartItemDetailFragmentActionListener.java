/*
 * Adapts a CartItemDetailFragment to GenericDialog's action-button callback, keeping the fragment
 * in a final field set once by the constructor.
 */
package com.ixvefen.application.mpos.activities.Product;

import com.ixvefen.application.mpos.dialogs.GenericDialog;

class CartItemDetailFragmentActionListener implements GenericDialog.OnActionButtonClick {
    final CartItemDetailFragment fragment;

    CartItemDetailFragmentActionListener(CartItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionSelected(int tag, boolean isPositive) {

    }
}
