package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.dialogs.GlobalDialog;

/**
 * Confirmation listener. On yes it shows the list again and pops the top fragment. On no it does
 * nothing.
 */
class ChargesEditorExitListener
implements GlobalDialog.ItemSelectedListener {
    ChargesListActivity activity;

    ChargesEditorExitListener(ChargesListActivity chargesListActivity) {
        this.activity = chargesListActivity;
    }

    @Override
    public void onActionSelected(boolean response, int pos) {
        if (response) {
            this.activity.fragmentContainer.setVisibility(View.GONE);
            this.activity.ivAddNew.setVisibility(View.VISIBLE);
            this.activity.mToolbar.setVisibility(View.VISIBLE);
            this.activity.getSupportFragmentManager().popBackStack();
        }
    }
}
