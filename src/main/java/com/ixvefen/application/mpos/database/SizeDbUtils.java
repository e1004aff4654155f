/*
 * Keeps the local sizes table, and the products rows that point at it, in step with size data.
 * deleteSize soft-deletes a row and isSizeExists checks for a row by ID. The two parsers turn JSON
 * into a ProductSize with the shared Gson and yield null on bad input. updateSizeID moves a size
 * to the ID reported in a server response, then calls updateProductsSizeID so products follow it.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.ProductSize;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SizeDbUtils {

    /**
     * Soft delete: the row is matched by ID and kept, and only isActive is set to 0. Any failure
     * is logged and not rethrown, so callers get no signal.
     */
    public static void deleteSize(ProductSize productSize){
        ContentValues contentValues = new ContentValues();
        contentValues.put("isActive", 0);
        try
        {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("sizes", contentValues, "ID = ? ", new String[]{productSize.getID()+""});
        }
        catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Any parse failure is caught and returned as null despite the throws clause, so callers must
     * null-check; getSizeObject behaves the same way.
     */
    public static ProductSize getSizeToJson(String json) throws Exception {
        try {
            Gson gson = GsonFactory.getGson();
            return gson.fromJson(json, ProductSize.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Acts only when the response holds data.ID. It rewrites the sizes row first, stores the
     * old-to-new pair under the key "Size" plus the old ID, and then repoints products.
     * productSize is not changed here, so each getID() still yields the old ID. Exceptions are
     * swallowed, so a failure midway can leave products on the old ID.
     */
    public static void updateSizeID(JSONObject responseJson, ProductSize productSize){
        try {

            if (responseJson != null) {

                if (responseJson.has("data")) {
                    JSONObject jsonData = responseJson.getJSONObject("data");

                    if (jsonData.has("ID")) {
                        int tempSizeID = jsonData.getInt("ID");
                        ContentValues values = new ContentValues();
                        values.put("ID", tempSizeID);
                        DatabaseHelper.getsInstance(QBApp.getInstance()).update("sizes", values, "ID = ?", new String[]{productSize.getID() + ""});
                        ColorRepository.addTempIDValue("Size" + productSize.getID(), tempSizeID);
                        updateProductsSizeID(productSize.getID(), tempSizeID);
                    }
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * Repoints every products row whose sizeID equals the first argument to the second; for
     * example, (5, 120) changes each sizeID 5 to 120.
     */
    private static void updateProductsSizeID(int tempSizeID, int serverID) throws Exception {
        ContentValues prodValues = new ContentValues();
        prodValues.put("sizeID", serverID);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", prodValues, "sizeID = ?", new String[]{tempSizeID + ""});
    }

    public static ProductSize getSizeObject(String json) throws Exception{
        ProductSize productSize;
        try {
            Gson gson = GsonFactory.getGson();
            productSize = gson.fromJson(json, ProductSize.class);
        }catch (Exception ex){
            productSize = null;
        }
        return productSize;
    }

    /**
     * Returns true when at least one sizes row has this ID. A query error is logged and reads as
     * false.
     */
    public static boolean isSizeExists(int sizeID){
        Cursor cursor = null;
        boolean isExists = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("sizes", null, "ID = ?", new String[]{sizeID+""}, null);
            if (cursor!=null&&cursor.getCount()>0){
                isExists = true;
            }
        } catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if(cursor!=null&&!cursor.isClosed())
                cursor.close();
        }
        return isExists;
    }
}
