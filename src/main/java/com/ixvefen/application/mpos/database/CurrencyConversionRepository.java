/*
 * Keeps the currencyConversions table in step with a server response and looks up one conversion
 * by currency code. storeAllInDB copies the string value of each key that matches a table column
 * from every object in the data array into a row. getSingleCurrencyConversion reads the first row
 * for a code back into a CurrencyInfo using typed getters.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.CurrencyInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyConversionRepository {

    public static void storeAllInDB(JSONObject currencyInfoJSONObject) {
        // A null response returns before deleteTable is reached, so the existing rows stay.
        if (currencyInfoJSONObject == null) {
            return;
        }
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("currencyConversions");
            List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("currencyConversions");
            JSONArray response = currencyInfoJSONObject.optJSONArray("data");
            // If data is absent, response is null and length() throws; the outer catch logs it and
            // nothing is inserted.
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = ErrorHelper.getJsonObject(response, i);
                new CurrencyInfo();
                ContentValues contentValue = new ContentValues();
                for (String columnName : columnList) {
                    if (item.has(columnName)) {
                        Object value;
                        // A key whose value can't be read as a string is logged and skipped, so
                        // the row is still inserted without that column.
                        try {
                            value = item.getString(columnName);
                            contentValue.put(columnName, value.toString());
                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("currencyConversions", contentValue);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static CurrencyInfo getSingleCurrencyConversion(String currencyCode) throws Exception {
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("currencyConversions", null, "currencyCode = ?",
                new String[]{currencyCode}, null);
        try {
        // Only the first matching row is read, and the method returns null when the code has no
        // row. Exceptions from the query or the getters reach the caller, and the finally block
        // closes the cursor either way.
        if (cursor.moveToFirst()) {
            CurrencyInfo info = new CurrencyInfo();
            info.setID(cursor.getInt(cursor.getColumnIndex("ID")));
            info.setCurrencyCode(cursor.getString(cursor.getColumnIndex("currencyCode")));
            info.setBaseCurrencyCode(cursor.getString(cursor.getColumnIndex("baseCurrencyCode")));
            info.setConversionFactor(cursor.getDouble(cursor.getColumnIndex("conversionFactor")));
            info.setCurrencyName(cursor.getString(cursor.getColumnIndex("currencyName")));
            info.setBaseCurrencyName(cursor.getString(cursor.getColumnIndex("baseCurrencyName")));

            return info;
        }
        return null;
        } finally {
            cursor.close();
        }
    }
}
