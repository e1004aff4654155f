/*
 * Reads and writes the local fingerprint table. storeInDB and storeInDBUpdated replace the whole
 * table with rows from a server reply, one taking org.json input and the other Gson, while insert
 * adds one locally built record. getAuthUser and getLastAuth read one row for a user by walking
 * the table's column names and feeding each value into a FingerprintAuth, reading the fingerprint
 * as a blob or as text depending on how it was stored.
 */
package com.ixvefen.application.mpos.fingerprint.presistance;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fingerprint.model.FingerprintAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FingerprintStorage implements FingerprintFeilds {

    public static void storeInDB(JSONObject jsonObject) throws Exception {

        // The table is emptied before parsing, so a reply without data, or one that throws
        // partway, leaves it empty or partly filled.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("fingerPrint");
        JSONArray chainArray = jsonObject.optJSONArray("data");
        if (chainArray != null) {
            DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("fingerPrint");
            for (int j = 0; j < chainArray.length(); j++) {
                JSONObject businessJson = (JSONObject) chainArray.get(j);
                ContentValues contentValues = new ContentValues();
                // Server keys map to columns: userID to UserID, deviceID to deviceId,
                // logInTimeLocal to lastPanchTime and isActive to fingerSync. Each except
                // fingerprint is required; getString throws JSONException when one is missing, and
                // the exception leaves this method.
                contentValues.put(FingerprintFeilds.ID, businessJson.getString("ID"));
                contentValues.put(FingerprintFeilds.UserID, businessJson.getString("userID"));
                contentValues.put(FingerprintFeilds.deviceId, businessJson.getString("deviceID"));
                // The fingerprint is kept as the server's text, which setFields later parses as a
                // bracketed byte list.
                if (businessJson.has(FingerprintFeilds.fingerprint))
                    contentValues.put(FingerprintFeilds.fingerprint, businessJson.getString(FingerprintFeilds.fingerprint));
                contentValues.put(FingerprintFeilds.lastPanchTime, businessJson.getString("logInTimeLocal"));
                contentValues.put(FingerprintFeilds.fingerSync, businessJson.getString("isActive"));
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("fingerPrint", contentValues);
                contentValues.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseFingerprint", "accounts");
        }

    }

    public static void storeInDBUpdated(JsonObject jsonObject) throws Exception {

        // Same mapping as storeInDB but with Gson; getAsJsonArray yields null when data is absent,
        // which reaches the JsonMissing branch.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("fingerPrint");
        JsonArray chainArray = jsonObject.getAsJsonArray("data");
        if (chainArray != null) {
            DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("fingerPrint");
            for (int j = 0; j < chainArray.size(); j++) {
                JsonObject businessJson = (JsonObject) chainArray.get(j);
                ContentValues contentValues = new ContentValues();
                // A missing key makes get return null, so getAsString throws NullPointerException.
                contentValues.put(FingerprintFeilds.ID, businessJson.get("ID").getAsString());
                contentValues.put(FingerprintFeilds.UserID, businessJson.get("userID").getAsString());
                contentValues.put(FingerprintFeilds.deviceId, businessJson.get("deviceID").getAsString());
                if (businessJson.has(FingerprintFeilds.fingerprint))
                    contentValues.put(FingerprintFeilds.fingerprint, businessJson.get(FingerprintFeilds.fingerprint).getAsString());
                contentValues.put(FingerprintFeilds.lastPanchTime, businessJson.get("logInTimeLocal").getAsString());
                contentValues.put(FingerprintFeilds.fingerSync, businessJson.get("isActive").getAsString());
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("fingerPrint", contentValues);
                contentValues.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseFingerprint", "accounts");
        }

    }

    public static boolean isAuthenticated(String userID) {
        // With no matching row getAuthUser returns an empty record, so this is false; it is true
        // only when the row holds a fingerprint.
        return getAuthUser(userID).getFingerprint() != null;
    }

    public static FingerprintAuth getAuthUser(String userID) {

        FingerprintAuth fingerprintAuth = new FingerprintAuth();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("fingerprint", null, FingerprintFeilds.UserID + " = ?", new String[]{userID}, null);
            // Only the first matching row is read. A query or parse exception is logged and the
            // record built so far is returned.
            if (cursor.getCount() > 0) {
                List<String> columns = getAllColumns("fingerprint");
                cursor.moveToNext();
                // Columns come from the table schema, so every column is visited; setFields skips
                // names it does not handle.
                for (String column : columns) {
                    if (column.equalsIgnoreCase(FingerprintFeilds.fingerprint) && cursor.getType(cursor.getColumnIndex(column)) != Cursor.FIELD_TYPE_STRING) {
                        // A fingerprint stored here as bytes is read as a blob. The server's text
                        // form and the other columns go through setFields as strings.
                        fingerprintAuth.setFingerprint(cursor.getBlob(cursor.getColumnIndex(column)));
                    } else {
                        String columnVal = cursor.getString(cursor.getColumnIndex(column));
                        fingerprintAuth.setFields(column, columnVal);
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return fingerprintAuth;
    }

    public static FingerprintAuth getLastAuth(String userId) {

        FingerprintAuth fingerprintAuth = new FingerprintAuth();
        Cursor cursor = null;
        try {
            // "ID DESC limit 1" keeps only the row with the highest ID, the most recent insert
            // when IDs increase.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("fingerprint", null, FingerprintFeilds.UserID + " = ?", new String[]{userId}, "ID DESC limit 1");
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columns = getAllColumns("fingerprint");
                cursor.moveToNext();
                for (String column : columns) {
                    if (column.equalsIgnoreCase(FingerprintFeilds.fingerprint) && cursor.getType(cursor.getColumnIndex(column)) != Cursor.FIELD_TYPE_STRING) {
                        fingerprintAuth.setFingerprint(cursor.getBlob(cursor.getColumnIndex(column)));
                    } else {
                        String columnVal = cursor.getString(cursor.getColumnIndex(column));
                        fingerprintAuth.setFields(column, columnVal);
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            // Unlike getAuthUser, a failure returns null, which isLoggedIn and isLoggedOut in the
            // login controller treat as neither state.
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return fingerprintAuth;
    }

    public static void insert(FingerprintAuth fingerprintAuth) {
        ContentValues values = new ContentValues();
        // ID is not put, and the fingerprint goes in as a byte array, which the readers detect by
        // its non-string cell type and read with getBlob.
        values.put(FingerprintFeilds.UserID, fingerprintAuth.getUserID());
        values.put(FingerprintFeilds.fingerprint, fingerprintAuth.getFingerprint());
        values.put(FingerprintFeilds.fingerSync, fingerprintAuth.getFingerSync());
        values.put(FingerprintFeilds.deviceId, fingerprintAuth.getDeviceId());
        values.put(FingerprintFeilds.lastPanchTime, fingerprintAuth.getLastPanchTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("fingerprint", values);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static List<String> getAllColumns(String table) {
        // Used by both readers to decide which columns to copy into the record.
        return DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames(table);
    }

}
