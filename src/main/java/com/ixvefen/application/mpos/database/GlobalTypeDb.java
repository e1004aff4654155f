/*
 * Loads global types and their values from an API response into two local tables, and reads them
 * back for lookups. storeInDB first clears every global-type table, then writes one globalType row
 * per type that has a typeID, followed by that type's value rows. Each value row carries its
 * parent's typeID, which is how getGroupTypesValues later collects all values of one type. The
 * single-value getters search the values table by description or globalTypeID and fall back to -1
 * or "None" when nothing matches or the query fails.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.GlobalTypeEntry;
import com.ixvefen.application.mpos.utils.GlobalEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DB Class for GlobalType
 */
public class GlobalTypeDb {

    /**
     * Parsing and store for GlobalType data from Json response
     *
     * @param response Api Response
     * @throws Exception
     */
    public static void storeInDB(JSONObject response) throws Exception {
        // The tables are cleared before the response is checked, so a refresh replaces old data
        // rather than merging with it; a response without globalTypeInformation therefore leaves
        // the tables empty.
        emptyTables();
        JSONArray globalTypeArray = response.optJSONArray("globalTypeInformation");
        if (globalTypeArray != null) {

            DatabaseHelper.getsInstance(QBApp.getInstance())
                    .deleteTable("globalType");
            DatabaseHelper.getsInstance(QBApp.getInstance())
                    .deleteTable("globalTypeValues");
            for (int i = 0; i < globalTypeArray.length(); i++) {
                JSONObject globaltype = ErrorHelper.getJsonObject(globalTypeArray, i);
                ContentValues values = new ContentValues();
                // A type without typeID is skipped together with its typeValues, because the child
                // rows need the parent id to link to it.
                if (globaltype.has("typeID")) {
                    values.put("typeID", globaltype.getString("typeID"));
                    if (globaltype.has("type")) {
                        values.put("type", globaltype.getString("type"));
                    }
                    if (globaltype.has("isTypeActive")) {
                        // The JSON key isTypeActive is stored as text under the isActive column.
                        values.put("isActive", globaltype
                                .getString("isTypeActive"));
                    }
                    DatabaseHelper.getsInstance(QBApp.getInstance())
                            .insert("globalType", values);
                    values.clear();
                    // typeID is parsed to an int and passed down, so every child row written by
                    // storeTypeValues gets the same typeID as its parent row.
                    storeTypeValues(globaltype.optJSONArray("typeValues"),
                            StringUtils.parseInt(globaltype.getString("typeID")));
                }
            }
        } else {
            ErrorHelper.LogE("ParseGlobalValues", "globalTypeInformation missing in Global Values json");
        }
    }

    /**
     * Parsing and store for GlobalTypeValues data from Json response
     *
     * @param typeValuesArray Json Array
     * @param typeId id of the global type the values belong to
     * @throws Exception
     */
    private static void storeTypeValues(JSONArray typeValuesArray, int typeId) throws Exception {
        if (typeValuesArray != null) {
            for (int pos = 0; pos < typeValuesArray.length(); pos++) {
                JSONObject productObj = ErrorHelper.getJsonObject(typeValuesArray, pos);
                ContentValues values = new ContentValues();
                // typeID is always set from the parent; the other columns are set only when their
                // key is present, so a missing key is not written at all.
                values.put("typeID", typeId);
                if (productObj.has("globalTypeID")) {
                    values.put("globalTypeID", productObj.getInt("globalTypeID"));
                }
                if (productObj.has("value")) {
                    values.put("value", productObj.getString("value"));
                }
                if (productObj.has("description")) {
                    values.put("description", productObj.getString("description"));
                }
                if (productObj.has("printName")) {
                    values.put("printName", productObj.getString("printName"));
                }
                if (productObj.has("isActive")) {
                    // Any positive number maps to true and 0 or a negative number maps to false,
                    // for example 2 gives true and 0 gives false; SQLite keeps a Boolean as 1 or
                    // 0.
                    values.put("isActive", productObj.getInt("isActive") > 0);
                }
                DatabaseHelper.getsInstance(QBApp.getInstance())
                        .insert("globalTypeValues", values);
            }
        }
    }

    /**
     * Delete all entries from the global type tables
     *
     * @throws Exception
     */

    public static void emptyTables() throws Exception {
        // Deletes every table named by GlobalEnum.getGlobalTypeTables, one call per table.
        for (String table : GlobalEnum.getGlobalTypeTables()) {
            DatabaseHelper.getsInstance(QBApp.getInstance())
                    .deleteTable(table);
        }
    }


    /**
     * Retrieve Id for selected Item
     */
    public static int getGlobalTypeValueID(String value) {
        Cursor cursor = null;
        int globalTypeId = -1;

        try {
            // String concatenation turns a null argument into the text "null", so the query then
            // looks for that literal description.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypeValues", null,
                    "description = ?", new String[]{"" + value}, null);

            // Only the first matching row is read: if several values share a description, the
            // globalTypeID of whichever row the cursor returns first is used, and -1 remains when
            // there is no match or the query throws.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                if (cursor.getColumnIndex("globalTypeID") != -1) {
                    globalTypeId = cursor.getInt(cursor.getColumnIndex("globalTypeID"));
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseGlobalValues", e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return globalTypeId;
    }


    /**
     * Retrieve description for the given global type id
     */
    public static String getGlobalTypeValueDescription(int id) {

        Cursor cursor = null;
        String globalType = "None";

        try {
            // Matches on the value's own globalTypeID, not on the parent typeID; "None" is
            // returned when no row matches or the query throws.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypeValues", null,
                    "globalTypeID = ?", new String[]{"" + id}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                if (cursor.getColumnIndex("description") != -1) {
                    globalType = cursor.getString(cursor.getColumnIndex("description"));
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseGlobalValues", e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return globalType;
    }


    /**
     * Retrieve Value
     */
    public static String getGlobalTypeValue(int id) {

        Cursor cursor = null;
        String globalType = "None";

        try {
            // Same lookup as getGlobalTypeValueDescription, but it returns the value column
            // instead of the description.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypeValues", null,
                    "globalTypeID = ?", new String[]{"" + id}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                if (cursor.getColumnIndex("value") != -1) {
                    globalType = cursor.getString(cursor.getColumnIndex("value"));
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseGlobalValues", e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return globalType;
    }


    /*
    * get group type values of same type
    * */
    public static List<GlobalTypeEntry> getGroupTypesValues(int id) {
        List<GlobalTypeEntry> globalTypeEntryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Filters on the parent typeID, so every value stored under one global type is
            // returned.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypeValues", null,
                    "typeID = ?", new String[]{"" + id}, null);
            // The column list comes from the table itself, and each column is copied with
            // getString, so numeric columns such as isActive reach the entry in their text form.
            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalTypeValues");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GlobalTypeEntry globalTypeEntry = new GlobalTypeEntry();
                        for (String column : columns) {
                            if (cursor.getColumnIndex(column) != -1)
                                globalTypeEntry.setField(column, cursor.getString(cursor.getColumnIndex(column)));
                        }
                        globalTypeEntryList.add(globalTypeEntry);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // When an exception occurs partway through, the entries built before it are still
            // returned.
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return globalTypeEntryList;
    }

}
