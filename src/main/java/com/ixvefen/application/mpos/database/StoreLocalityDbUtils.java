/*
 * Replaces the local storeLocality table with the records in a response's data array. It copies
 * from each record only the keys that match the table's columns and writes all rows in one bulk
 * insert.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreLocalityDbUtils {
    public static void storeInDB(JSONObject response) throws Exception {
        // The table is cleared before the array is checked, so a response without data leaves it
        // empty and only the missing key is reported.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("storeLocality");
        JSONArray accounts = response.optJSONArray("data");
        if(accounts != null){
            ContentValues bulkInsertArray[]=new ContentValues[accounts.length()];
            JSONObject currentDiscount;
            ContentValues discountValues;
            List<String> columnNames =DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("storeLocality");
            String[] currentColumnValue = new String[columnNames.size()];
            for (int i =0; i<accounts.length(); i++){
                currentDiscount = (JSONObject) accounts.get(i);
                discountValues = new ContentValues();
                for(int j=0; j<columnNames.size(); j++){

                    // Keys the table lacks are dropped, and columns the record lacks are left out
                    // of that row's values.
                    if(currentDiscount.has(columnNames.get(j))) {
                        currentColumnValue[j] = currentDiscount.getString(columnNames.get(j));
                        discountValues.put(columnNames.get(j),currentColumnValue[j]);
                    }
                }
                bulkInsertArray[i]=discountValues;
            }
            try{
                // Insert failures are logged and not rethrown. JSON errors raised while building
                // the rows still reach the caller.
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("storeLocality",bulkInsertArray);
            }catch (Exception e){
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        } else {
            ErrorHelper.JsonMissing("ParseStoreLocality", "accounts");
        }
    }
}
