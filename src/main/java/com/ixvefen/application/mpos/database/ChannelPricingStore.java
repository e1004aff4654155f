/*
 * Keeps the channelPricing table in step with a server payload and reads pricing rows back for one
 * channel and reservation. storeInDB rebuilds the table from the data array, copying only keys
 * that match table columns, then flags the app through setChanges(true). getChannelPricingList
 * turns matching rows into ChannelPricingModel objects.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ChannelPricingModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelPricingStore {

    public static void storeInDB(JSONObject response) throws Exception {

        // The delete runs before response is checked, so it happens even for a null response.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("channelPricing");
        if (response != null && response.has("data")) {
            JSONArray jsonArray = response.optJSONArray("data");
            // A data member that is not an array makes optJSONArray return null. Nothing is then
            // inserted, nothing is logged and setChanges is not called.
            if (jsonArray != null) {
                List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("channelPricing");
                // Start and End timestamps in milliseconds bracket the insert loop.
                ErrorHelper.LogE("ParseChannelPricing", "Start" + System.currentTimeMillis());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    ContentValues cv = new ContentValues();
                    for (String temp : column) {
                        if (jsonObject.has(temp))
                            cv.put(temp, jsonObject.getString(temp));
                    }

                    // Each insert is guarded on its own, so a failing row is logged and the loop
                    // moves on to the next one.
                    try {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("channelPricing", cv);
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }

                ErrorHelper.LogE("ParseChannelPricing", "End" + System.currentTimeMillis());
                // Set once after the loop, even if some inserts failed.
                QBApp.getInstance().setChanges(true);
            }
        } else {
            // Reached only when response is null or lacks data; the key logged here is channels.
            ErrorHelper.JsonMissing("ParseChannelPricing", "channels");
        }
    }

    public static List<ChannelPricingModel> getChannelPricingList(String channelId, String reservationId) {
        List<ChannelPricingModel> channelLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("channelPricing", null,
                    "channelID = ? AND reservationID = ?", new String[]{channelId, reservationId}, null);
            List<String> column_lList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("channelPricing");

            // Rows must match both channelID and reservationID. Any exception while reading is
            // logged, and the models built so far are returned; the list is never null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                do {
                    ChannelPricingModel channelPricingModel = new ChannelPricingModel();
                    for (String temp : column_lList) {
                        channelPricingModel.setField(temp, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(temp))));
                    }
                    channelLists.add(channelPricingModel);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseChannelPricing", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return channelLists;
    }
}
