/*
 * Closes the language dialog without changing the locale, and still records the language check as
 * done.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.view.View;

import com.ixvefen.application.mpos.utils.AppPreferences;

class HomeLanguageCancelListener implements View.OnClickListener {
    Dialog dialog;
    HomeActivity activity;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The check flag is saved as "1" here, the same value the apply listener saves.
        AppPreferences.saveCheckLan(activity.getBaseContext(), "1");
    }
}
