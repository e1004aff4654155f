/*
 * Mirrors the server's counter list into the local counter table and reads it back as CounterModel
 * objects. storeCounterInDB takes a response whose data array holds one JSON object per row, and
 * copies only the keys that match the table's column names. getCounterInfo walks every row and
 * feeds each column through setCounterFields. Both methods go through the shared DatabaseHelper
 * instance and log errors instead of throwing them.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CounterModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterRepository {

    public static void storeCounterInDB(JSONObject response) {
        try {
            // deleteTable runs before the data array is checked, so a response with no data still
            // passes through it and then inserts nothing.
            DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("counter");
            JSONArray array = response.optJSONArray("data");
            if (array != null) {
                List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("counter");
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws here, and the outer catch ends the loop, leaving
                    // the rows inserted so far in place.
                    JSONObject object = (JSONObject) array.get(i);
                    ContentValues contentValue = new ContentValues();
                    for (String columnName : columnList) {
                        if (object.has(columnName)) {
                            // Each value is stored as its JSON string form, e.g. a numeric 5
                            // becomes "5"; JSON keys without a matching column are dropped.
                            contentValue.put(columnName, object.getString(columnName));
                        }
                    }
                    // A failed insert is only logged, so one bad row does not stop the rest.
                    try {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("counter", contentValue);
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    contentValue.clear();
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    public static List<CounterModel> getCounterInfo() {
        List<CounterModel> counterList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("counter", null, null, null, null);
            List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("counter");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CounterModel counter = new CounterModel();
                        for (String columnName : columnList) {
                            // Every column value passes through checkNull before it reaches the
                            // model.
                            counter.setCounterFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        counterList.add(counter);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseCounter", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The list is empty when the table has no rows or the read fails.
        return counterList;
    }

}
