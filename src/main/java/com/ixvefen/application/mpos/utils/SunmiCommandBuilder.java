package com.ixvefen.application.mpos.utils;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataPacket;

/** Builds the JSON messages and packets sent to the Sunmi customer display. */
public class SunmiCommandBuilder {

    /** A message naming what it carries and its data: {"dataModel": model, "data": data}. */
    public static String createJson(DataModel dataModel, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("dataModel", dataModel.name());
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /** A data packet showing the given title/content JSON as text on the display. */
    public static DataPacket buildShowText(String recPackName, String jsonText, ISendCallback callback) {
        return build(recPackName, DSData.DataType.DATA, createJson(DataModel.TEXT, jsonText), callback);
    }

    /** A command packet asking the display to remove the given folders (paths separated by ","). */
    public static DataPacket remove_folders(String recPackName, String folders, ISendCallback callback) {
        return build(recPackName, DSData.DataType.CMD, createJson(DataModel.REMOVE_FOLDERS, folders), callback);
    }

    private static DataPacket build(String recPackName, DSData.DataType type, String json, ISendCallback callback) {
        DSData data = new DSData();
        data.dataType = type;
        data.data = json;
        return new DataPacket(recPackName, data, callback);
    }
}
