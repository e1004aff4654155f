/*
 * Keeps the local batchSummary table in step with a server response and reads it back as
 * BatchHeader objects. Each store method empties the table, then inserts one row per element of
 * the "data" array. It copies only keys that match a current column name, so unknown keys are
 * dropped and absent ones stay unset. The read methods query the same table, fill a BatchHeader
 * column by column, log failures instead of throwing, and close the cursor in a finally block.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.BatchHeader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchRepository {

    /**
     * Rows are deleted before "data" is checked, so a response without the array leaves the table
     * empty and only reports the missing key. An element that is not an object fails the cast and
     * throws out of the method, keeping rows already inserted.
     */
    public static void storeInDB(JSONObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("batchSummary");
        final JSONArray jsonArray = jsonObject.optJSONArray("data");

        if (jsonArray != null) {
            // Column names are read once per import and drive both which JSON keys are copied and,
            // in the readers, which fields are set.
            final List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getColumnNames("batchSummary");

            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(index);
                ContentValues contentValues = new ContentValues();

                for (final String string : columns) {
                    if (jsonObject1.has(string)) {
                        contentValues.put(string, jsonObject1.getString(string));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance())
                        .insert("batchSummary", contentValues);
                contentValues.clear();
            }
        } else {
            ErrorHelper.JsonMissing("Parsebatch", "accounts");
        }
    }


    /**
     * Same flow as storeInDB but over a Gson tree. getAsJsonArray returns null when "data" is
     * absent, which reaches the JsonMissing branch. A "data" value of another JSON type throws a
     * cast exception instead.
     */
    public static void storeInDBUpdated(JsonObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("batchSummary");
        JsonArray jsonArray = jsonObject.getAsJsonArray("data");

        if (jsonArray != null) {
            final List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getColumnNames("batchSummary");

            for (int index = 0; index < jsonArray.size(); index++) {
                JsonObject jsonObject1 = (JsonObject) jsonArray.get(index);
                ContentValues contentValues = new ContentValues();

                for (final String string : columns) {
                    if (jsonObject1.has(string) && !jsonObject1.get(string).isJsonNull()) {
                        // A JSON null leaves the column unset. getAsString throws for a nested
                        // object or array, so such a value ends the whole import.
                        contentValues.put(string, jsonObject1.get(string).getAsString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance())
                        .insert("batchSummary", contentValues);
                contentValues.clear();
            }
        } else {
            ErrorHelper.JsonMissing("Parsebatch", "accounts");
        }
    }


    public static List<BatchHeader> getBatchSummary() {
        List<BatchHeader> batches = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .query("batchSummary", null, null, null, null);

            // An empty table or null cursor skips the loop, so the caller gets an empty list,
            // never null.
            if (cursor != null && cursor.getCount() > 0) {
                final List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance())
                        .getColumnNames("batchSummary");

                while (cursor.moveToNext()) {
                    BatchHeader batchHeader = new BatchHeader();

                    for (final String string : columns) {
                        // getColumnIndex returns -1 for a name the cursor lacks, which makes
                        // getString throw. The catch below then returns only the rows built so
                        // far.
                        batchHeader.setField(string, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(string))));
                    }

                    batches.add(batchHeader);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("Parsebatch", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return batches;
    }


    /**
     * The int id is turned into text to serve as the selection argument for batchID. With no
     * matching row this returns a BatchHeader with no fields set, not null. If several rows match,
     * each pass overwrites the same object, so the last row's values remain.
     */
    public static BatchHeader getBatchDetails(int id) {
        BatchHeader batchHeader = new BatchHeader();
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .query("batchSummary", null, "batchID = ?", new String[]{id + ""}, null);

            if (cursor != null && cursor.getCount() > 0) {
                final List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance())
                        .getColumnNames("batchSummary");

                while (cursor.moveToNext()) {
                    for (final String string : columns) {
                        batchHeader.setField(string, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(string))));
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("Parsebatch", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return batchHeader;
    }

}
