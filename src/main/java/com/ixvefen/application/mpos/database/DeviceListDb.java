/*
 * Replaces the local "devices" table with a device list from the server, taking either an org.json
 * array or a Gson array. Both variants empty the table, read its column names, and then build one
 * row per array element. Only keys that match a column are copied.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceListDb {

    /**
     * Method for add Devices to Local Db
     */
    public static void storeInDB(JSONArray playersArray) throws Exception {
        // The table is emptied before anything is read, so afterwards it holds only the given
        // elements, and an empty array leaves it empty.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("devices");
        List<String> names = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("devices");
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < playersArray.length(); i++) {
            JSONObject playerObject = ErrorHelper.getJsonObject(playersArray, i);
            for (String name : names) {
                if (playerObject.has(name)) {
                    // Keys with no matching column are dropped, and getString turns numbers and
                    // booleans into their text form.
                    contentValues.put(name, StringUtils.checkNull(playerObject.getString(name)));
                }
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("devices", contentValues);
            // The same ContentValues is reused, so it is cleared here; without this, a key found
            // in one element would carry over into the next row when that element lacks it.
            contentValues.clear();
        }
    }

    /**
     * Method for add Devices to Local Db
     */
    public static void storeInDBUpdated(JsonArray playersArray) throws Exception {

        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("devices");
        List<String> names = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("devices");
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < playersArray.size(); i++) {
            JsonObject playerObject = ErrorHelper.getJsonObject(playersArray, i);
            for (String name : names) {
                // JSON null values are skipped, so that column is left out of the insert instead
                // of being given a value.
                if (playerObject.has(name) && !playerObject.get(name).isJsonNull()) {
                    contentValues.put(name, StringUtils.checkNull(playerObject.get(name).getAsString()));
                }
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("devices", contentValues);
            contentValues.clear();
        }
    }


}
