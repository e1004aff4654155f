/*
 * Saves a chosen language code in default SharedPreferences and applies it as the Locale of a
 * Context. It also maps the saved code to a display name. onAttach reads the saved code, or falls
 * back to a default, and passes it to setLocale. setLocale writes the code back and then updates
 * resources. On Android N and later it returns a new configuration context. On older versions it
 * updates the given context's Resources in place and returns that same context. Callers must use
 * the returned Context for the new locale to apply.
 */
package com.ixvefen.application.mpos.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ixvefen.application.mpos.R;

import java.util.Locale;

public class LocaleHelper {

    public void setLocale(Context context) {

    }


    /**
     * Preference key that holds the saved language code, shared by the read and write paths.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * With nothing saved, the JVM default language is used. Because setLocale also calls
     * Locale.setDefault, that default already reflects any earlier call.
     */
    public static Context onAttach(Context context) {
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    /**
     * Same as the other overload, but the caller supplies the language used when nothing is saved.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    /**
     * Compares the saved code without regard to case and returns the matching localized name from
     * string resources. An unmatched code returns the literal "None".
     */
    public static String getLanguageText(Context context) {
        if (getLanguage(context).equalsIgnoreCase("hi")) {
            return context.getString(R.string.hindi);
        } else if (getLanguage(context).equalsIgnoreCase("en")) {
            return context.getString(R.string.english);
        } else if (getLanguage(context).equalsIgnoreCase("ar")) {
            return context.getString(R.string.arabic);
        } else if (getLanguage(context).equalsIgnoreCase("bn")) {
            return context.getString(R.string.bengali);
        } else if (getLanguage(context).equalsIgnoreCase("mr")) {
            return context.getString(R.string.marathi);
        } else if (getLanguage(context).equalsIgnoreCase("pa")) {
            return context.getString(R.string.punjabi);
        } else if (getLanguage(context).equalsIgnoreCase("te")) {
            return context.getString(R.string.telugu);
        } else if (getLanguage(context).equalsIgnoreCase("gu")) {
            return context.getString(R.string.gujarati);
        } else if (getLanguage(context).equalsIgnoreCase("kn")) {
            return context.getString(R.string.kannada);
        } else if (getLanguage(context).equalsIgnoreCase("ml")) {
            return context.getString(R.string.malayalam);
        } else if (getLanguage(context).equalsIgnoreCase("or")) {
            return context.getString(R.string.odia);
        } else if (getLanguage(context).equalsIgnoreCase("ta")) {
            return context.getString(R.string.tamil);
        } else if (getLanguage(context).equalsIgnoreCase("in")) {
            return context.getString(R.string.indonesia);
        } else {
            return "None";

        }
    }


    /**
     * The code is persisted before resources are updated, so a later getLanguage returns it even
     * when updating fails.
     */
    public static Context setLocale(Context context, String language) {
        persist(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }

    /**
     * Returns defaultLanguage only when the key is absent.
     */
    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, language);
        // apply() writes asynchronously; the in-memory preferences reflect the change at once.
        editor.apply();
    }


    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the process-wide default Locale, not only this context's.
        Locale.setDefault(locale);

        // Updates the configuration held by the current resources, then derives a new context from
        // it.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // The original context's resources are not guaranteed to change, so the returned context
        // must be used.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // The direct locale field is used here because setLocale on Configuration needs a newer
        // API level.
        configuration.locale = locale;

        // setLayoutDirection exists from API 17 only, so RTL layout for languages such as Arabic
        // is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        // Updates the existing Resources in place, which is why the same context can be returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
