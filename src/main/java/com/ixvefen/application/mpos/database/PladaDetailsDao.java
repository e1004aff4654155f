/*
 * Replaces the local pladaDetails table with the objects in the "data" array of a server response,
 * copying each key that matches a table column as a string and ignoring the rest.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PladaDetailsDao {

    public static void storeInDB(JSONObject object) throws Exception {
        // The table is cleared first, so a missing "data" array leaves it empty rather than
        // keeping the old rows.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("pladaDetails");
        JSONArray array = object.optJSONArray("data");
        if (array != null) {
            ContentValues values = null;
            List<String> fieldName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("pladaDetails");
            for (int i = 0; i < array.length(); i++) {
                // A non-object element makes the cast throw, which ends the load with only the
                // rows already inserted.
                JSONObject source = (JSONObject) array.get(i);
                values = new ContentValues();
                for (String field : fieldName) {
                    if (source.has(field))
                        values.put(field, source.getString(field));
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("pladaDetails", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParsePlada Details", "accounts");
        }
    }
}
