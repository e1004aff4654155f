/*
 * Clears the home fragment's cart when the confirmation dialog reports a positive action; a
 * negative action does nothing.
 */
package com.ixvefen.application.mpos.activities.Home;

import com.ixvefen.application.mpos.dialogs.GenericDialog;

class ClearCartActionListener implements GenericDialog.OnActionButtonClick {

    HomeFragmentNew homeFragment;

    @Override
    public void onActionSelected(int id, boolean action) {
        if (action) {
            homeFragment.clearCart();
        }
    }
}
