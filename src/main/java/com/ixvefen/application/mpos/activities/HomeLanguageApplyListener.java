/*
 * Applies the language chosen in a HomeActivity dialog. It records the old and new languages in
 * LanguageDb, sets the locale, marks the activity for recreation, closes the dialog, recreates the
 * activity and saves the language-check flag. Both fields must be set before the click.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.view.View;

import com.ixvefen.application.mpos.database.LanguageDb;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.LocaleHelper;

class HomeLanguageApplyListener implements View.OnClickListener {

    /**
     * The language dialog to dismiss; it must be non-null when the click arrives.
     */
    Dialog dialog;
    HomeActivity activity;

    @Override
    public void onClick(View v) {
        // Store previous and newly selected language, then apply the new locale
        LanguageDb.updateSelectedLanguageInDB(LocaleHelper.getLanguage(activity), 0);
        LanguageDb.updateSelectedLanguageInDB( activity.unusedText, 1);
        LocaleHelper.setLocale(activity.getBaseContext(),  activity.unusedText);
        // The recreate flag is set before recreate is called so the activity can see it during
        // that recreation.
        BaseSessionActivity.setShouldRecreateActivity(true);
        dialog.dismiss();

        // recreate only schedules the restart, so the preference write on the next line still runs
        // on this instance.
        activity.recreate();
        AppPreferences.saveCheckLan(activity.getBaseContext(), "1");
    }
}
