package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.dialogs.GlobalDialog;

/**
 * Confirmation listener. On yes it shows the list again (8 is View.GONE and 0 is View.VISIBLE) and
 * pops the top fragment. On no it does nothing.
 */
class ChargesListActivity$9
implements GlobalDialog.ItemSelectedListener {
    ChargesListActivity activity;

    ChargesListActivity$9(ChargesListActivity chargesListActivity) {
        this.activity = chargesListActivity;
    }

    @Override
    public void onActionSelected(boolean response, int pos) {
        if (response) {
            this.activity.fragmentContainer.setVisibility(8);
            this.activity.ivAddNew.setVisibility(0);
            this.activity.mToolbar.setVisibility(0);
            this.activity.getSupportFragmentManager().popBackStack();
        }
    }
}
