/*
 * Serializes any object to JSON with a fresh default Gson per call.
 */
package com.ixvefen.application.mpos.e700;

import com.google.gson.Gson;

public final class JsonUtils {

    public static String fromJsonToString(Object data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }
}
