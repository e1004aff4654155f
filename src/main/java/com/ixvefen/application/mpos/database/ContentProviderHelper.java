/*
 * Reaches the app's own content provider through the application ContentResolver. getTableColumns
 * calls the provider method "get_table_columns" with the table name and splits the returned
 * "response" string on ';', so "id;name;code" becomes [id, name, code]. insert posts ContentValues
 * to the provider URI with the table name appended as a path segment.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.ixvefen.application.mpos.app.QBApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentProviderHelper {
    public static List<String> getTableColumns(String str) {
        List arrayList = new ArrayList();
        Bundle call = QBApp.getInstance().getContentResolver().call(Uri.parse("content://com.ixvefen.application.mpos.QBContentProvider"), "get_table_columns", str, null);
        // A null Bundle from the provider yields an empty list rather than null.
        if (call != null) {
            arrayList.addAll(Arrays.asList(call.getString("response").split(";")));
        }
        return arrayList;
    }

    public static Boolean insert(String str, ContentValues contentValues) {
        Boolean bool = Boolean.valueOf(false);
        // Null values return false without contacting the provider; otherwise the result is true
        // only when the provider returns a non-null row URI.
        if (contentValues != null) {
            if (QBApp.getInstance().getContentResolver().insert(Uri.parse("content://com.ixvefen.application.mpos.QBContentProvider/" + str), contentValues) == null) {
                return bool;
            }
            return Boolean.valueOf(true);
        }
        return bool;
    }

}
