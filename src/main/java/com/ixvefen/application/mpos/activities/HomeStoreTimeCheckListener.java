/*
 * Runs the activity's store-time check only when the generic dialog reports a positive response.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.dialogs.GenericDialog;

class HomeStoreTimeCheckListener implements GenericDialog.SingleClick {
    HomeActivity activity;

    @Override
    public void onClick(boolean response, String result) {
        // On a negative response the result string is ignored and nothing happens.
        if (!response) {
            return;
        }
        activity.checkStoreTimeOperation();
    }
}
