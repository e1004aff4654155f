/*
 * Stores and reads single values by key in the app's private preferences file. setParam picks the
 * typed put from the runtime class of the value, and getParam picks the typed get from the runtime
 * class of the default. A key therefore has to be read with a default of the same type it was
 * written with.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the app's saved settings: the default's type decides how a value is read, and
 * the value's type how it is written.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Long, Integer, Boolean and Float keep their type; anything else, Double included, is
        // saved as its toString() text, and a null value is passed to putString as null, which the
        // platform treats as removing the key.
        if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else
            editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences p = prefs(context);
        if (defaultValue instanceof Long)
            return p.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Integer)
            return p.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean)
            return p.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float)
            return p.getFloat(key, (Float) defaultValue);
        // A default of any other type reads the key as a string, so a Double written by setParam
        // comes back as text.
        return p.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
