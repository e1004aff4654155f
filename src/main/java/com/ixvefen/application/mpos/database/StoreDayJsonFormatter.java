/*
 * Serializes a StoreDay to a JSON string with the shared GsonFactory instance and changes nothing
 * beforehand.
 */
package com.ixvefen.application.mpos.database;

import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

public class StoreDayJsonFormatter {
    public static String getDayOpenJson(StoreDay storeDay) {
        Gson gson = GsonFactory.getGson();
        return gson.toJson(storeDay);
    }
}
