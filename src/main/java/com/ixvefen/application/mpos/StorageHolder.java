/*
 * Pairs a SharedPreferences instance with a DatabaseHelper and keeps both package-visible
 * references exactly as the constructor receives them.
 */
package com.ixvefen.application.mpos;

import android.content.SharedPreferences;

import com.ixvefen.application.mpos.database.DatabaseHelper;

public class StorageHolder {

    SharedPreferences preferences;
    DatabaseHelper dbHelper;

    public StorageHolder(SharedPreferences preferences, DatabaseHelper dbHelper) {
        this.preferences = preferences;
        this.dbHelper = dbHelper;
    }

}
