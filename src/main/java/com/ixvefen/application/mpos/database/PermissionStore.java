/*
 * Replaces the local permissions table with the entries of a server response's "permissionsList"
 * array. For each entry it copies only keys that match the table's current column names, passing
 * each value through StringUtils.checkNull, and inserts one row per entry. Keys with no matching
 * column are ignored.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionStore {
    private static final String TAG = "com.ixvefen.application.mpos.database.ab";

    public static void storeInDB(JSONObject jsonResponse) throws Exception {
        // permissionsList must be present: getJSONArray throws otherwise, before the table is cleared.
        JSONArray permissionArray = jsonResponse.getJSONArray("permissionsList");
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("permissions");
        // Column names are read once and reused for every entry, so the table schema decides which
        // JSON fields are kept.
        List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("permissions");
        // One ContentValues is reused for all rows. The clear() after each insert keeps a field
        // from one entry from leaking into the next row when that entry lacks the key.
        ContentValues contentValues = new ContentValues();
        for (int permissionIndex = 0; permissionIndex < permissionArray.length(); permissionIndex++) {
            JSONObject permissionObject = ErrorHelper.getJsonObject(permissionArray, permissionIndex);
            for (String column : columns) {
                if (permissionObject.has(column)) {
                    contentValues.put(column, StringUtils.checkNull(permissionObject.getString(column)));
                }
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("permissions", contentValues);
            contentValues.clear();
        }
    }
}
