package com.ixvefen.application.mpos.utils;

import org.json.JSONObject;

import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataPacket;

/**
 * Builds the messages sent to the customer display: a JSON body naming the data model and its
 * data, wrapped in a packet for the display's package.
 */
public class SunmiCommandBuilder {

    /** {"dataModel":"VIDEOS","data":"true"} for VIDEOS and "true". */
    public static String createJson(DataModel model, String data) {
        return "{\"dataModel\":" + JSONObject.quote(model.name()) + ",\"data\":" + JSONObject.quote(data) + "}";
    }

    /** Shows the text JSON (title and content) on the display. */
    public static DataPacket buildShowText(String recPackageName, String json, ISendCallback callback) {
        return packet(recPackageName, DSData.DataType.DATA, createJson(DataModel.TEXT, json), callback);
    }

    /** Asks the display to delete the folder at the given path. */
    public static DataPacket remove_folders(String recPackageName, String path, ISendCallback callback) {
        return packet(recPackageName, DSData.DataType.CMD, createJson(DataModel.REMOVE_FOLDERS, path), callback);
    }

    private static DataPacket packet(String recPackageName, DSData.DataType type, String body, ISendCallback callback) {
        DSData data = new DSData();
        data.dataType = type;
        data.data = body;
        return new DataPacket(recPackageName, data, callback);
    }
}
