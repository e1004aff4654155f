/*
 * Stores custom attribute definitions from a server response in the customAttribute table and
 * reads them back as CustomAttributes objects, either all rows or only those whose category is
 * STOCK. The two store methods do the same work, one for org.json input and one for Gson input.
 * Each builds a ContentValues per element from the keys that match the table's columns, then
 * writes them all with one bulkInsert call. The readers log errors and return whatever list they
 * built, while the writers rethrow a failed bulk insert to the caller.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAttributeRepository {

    public static void storeInDB(JSONObject response) throws Exception {
        // deleteTable runs first and unconditionally, so a response missing data still reaches it
        // before JsonMissing is logged.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("customAttribute");
        JSONArray array = response.optJSONArray("data");
        if (array != null) {
            // The array is sized to the element count so that index i lines up with element i; the
            // whole array goes to bulkInsert at once rather than row by row.
            ContentValues[] contentValues = new ContentValues[array.length()];
            List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("customAttribute");
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws out of the method before bulkInsert, so none of this
                // response's rows are written.
                JSONObject object = (JSONObject) array.get(i);
                ContentValues contentValue = new ContentValues();
                for (String columnName : columnList) {
                    if (object.has(columnName)) {
                        contentValue.put(columnName, object.getString(columnName));
                    }
                }
                contentValues[i] = contentValue;
            }
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("customAttribute", contentValues);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                // The exception is rethrown after logging, so the caller sees the failure.
                throw e;
            }
        } else {
            ErrorHelper.JsonMissing("ParseCustomAttribute", "attribute");
        }
    }

    public static void storeInDBUpdated(JsonObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("customAttribute");
        // getAsJsonArray gives null when the data key is absent, which leads to the JsonMissing
        // branch.
        JsonArray array = response.getAsJsonArray("data");
        if (array != null) {
            ContentValues[] contentValues = new ContentValues[array.size()];
            List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("customAttribute");
            for (int i = 0; i < array.size(); i++) {
                JsonObject object = (JsonObject) array.get(i);
                ContentValues contentValue = new ContentValues();
                for (String columnName : columnList) {
                    if (object.has(columnName)) {
                        // getAsString turns a primitive into text, e.g. a number 12 becomes "12".
                        contentValue.put(columnName, object.get(columnName).getAsString());
                    }
                }
                contentValues[i] = contentValue;
            }
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("customAttribute", contentValues);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                throw e;
            }
        } else {
            ErrorHelper.JsonMissing("ParseCustomAttribute", "attribute");
        }
    }

    public static List<CustomAttributes> getAttributeList() {
        List<CustomAttributes> customAttributesList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customAttribute", null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("customAttribute");
                // The cursor starts before the first row, so moveToNext visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    CustomAttributes customAttributes = new CustomAttributes();
                    for (String columnName : columnList) {
                        // Each column of the row is passed to setField under its column name,
                        // after checkNull.
                        customAttributes.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                    }
                    customAttributesList.add(customAttributes);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseCustomAttribute", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return customAttributesList;
    }

    public static List<CustomAttributes> getAttributeListForInventory() {

        List<CustomAttributes> customAttributesList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Works like getAttributeList, except that only rows whose category is exactly STOCK
            // are returned; the list is empty if none match.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customAttribute", null, "category = ?",
                    new String[]{"STOCK"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("customAttribute");
                while (cursor.moveToNext()) {
                    CustomAttributes customAttributes = new CustomAttributes();
                    for (String columnName : columnList) {
                        customAttributes.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                    }
                    customAttributesList.add(customAttributes);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseCustomAttribute", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return customAttributesList;
    }

}
