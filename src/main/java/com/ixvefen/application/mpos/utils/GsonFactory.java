package com.ixvefen.application.mpos.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the app uses to write and read models (orders, settings, queued sync bodies), so
 * every place reads back exactly what another wrote. Gson instances are thread-safe.
 */
public class GsonFactory {
    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null)
            gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        return gson;
    }
}
