/*
 * Turns product lists from server JSON into rows of the "products" table and writes product
 * images. storeInDB takes an org.json object, and storeInDBUpdated does the same mapping for a
 * Gson object while also reporting paging progress through a DataSyncCall.DataInsertion callback.
 * Both copy keys that match product columns, move inventoryQuantity into inventoryAmount, default
 * productType to "OTHER" and turn a subCategoryID of 0 into "-1". They then bulk insert the rows
 * and flag QBApp changes. storeImages decodes each image string and writes its bytes to the
 * matching product.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.ixvefen.application.mpos.DataSyncCall;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores products from json to database
 */
public class ProductJsonStore {

    public static void storeInDB(JSONObject object) throws Exception {

        // optJSONArray gives null when "productList" is missing or not an array, which the else
        // branch reports.
        JSONArray productArray = object.optJSONArray("productList");
        if (productArray != null) {
            List<String> attrs = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            List<String> stock = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("stockLevel");
            ErrorHelper.LogE("ParseProduct", "Start" + System.currentTimeMillis());

            ContentValues[] values = new ContentValues[productArray.length()];
            ContentValues[] stockLevelValues = new ContentValues[productArray.length()];
            for (int i = 0; i < productArray.length(); i++) {
                JSONObject objproduct = (JSONObject) productArray.get(i);
                ContentValues product = new ContentValues();
                // Only keys that name a products column are copied, each as a string.
                for (String key : attrs) {
                    if (objproduct.has(key))
                        product.put(key, objproduct.getString(key));
                }
                // The JSON quantity goes into the inventoryAmount column as a double; getDouble
                // throws if the value is not numeric.
                if (objproduct.has("inventoryQuantity")) {
                    product.put("inventoryAmount", objproduct.getDouble("inventoryQuantity"));
                }
                // A missing productType defaults to "OTHER"; the later check covers one that is
                // present but empty.
                if (!objproduct.has("productType"))
                    product.put("productType", "OTHER");
                // A subCategoryID of 0 overwrites the copied value with "-1"; for example 0
                // becomes "-1", while 5 stays "5".
                if (objproduct.has("subCategoryID") && objproduct.getInt("subCategoryID") == 0) {
                    product.put("subCategoryID", "-1");
                }
                if (objproduct.has("productType") && StringUtils.isEmpty(objproduct.getString("productType"))) {
                    product.put("productType", "OTHER");
                }
                values[i] = product;
            }
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("products", values);
            } catch (Exception e) {
                // A failed insert is logged and passed on, so setChanges(true) below is not reached.
                ErrorHelper.LogD("Exception", e.getMessage());
                throw e;
            }


            ErrorHelper.LogE("ParseProduct", "End" + System.currentTimeMillis());
            QBApp.getInstance().setChanges(true);
        } else ErrorHelper.JsonMissing("ParseProduct", "products");

    }
    /**
     * Gson version of storeInDB; total_pages, dataSize and totalRecords carry the caller's paging
     * state and are handed back through the callback.
     */
    public static void storeInDBUpdated(JsonObject object, DataSyncCall.DataInsertion dataInsertion, double total_pages, int dataSize, int totalRecords) throws Exception {

        // Returns null when "productList" is absent, which leads to the else branch; a non-array
        // value throws instead.
        JsonArray productArray = object.getAsJsonArray("productList");
        if (productArray != null) {
            List<String> attrs = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            List<String> stock = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("stockLevel");
            ErrorHelper.LogE("ParseProduct", "Start" + System.currentTimeMillis());

            ContentValues[] values = new ContentValues[productArray.size()];
            ContentValues[] stockLevelValues = new ContentValues[productArray.size()];
            // An empty page reports completion at once with unchanged counters, and the loop then
            // does nothing before an empty bulk insert.
            if (productArray.size()<1){
                dataInsertion.isDataInsertionComplete(total_pages, totalRecords, dataSize);
            }
            for (int i = 0; i < productArray.size(); i++) {
                JsonObject objproduct = (JsonObject) productArray.get(i);
                ContentValues product = new ContentValues();
                for (String key : attrs) {
                    if (objproduct.has(key))
                        product.put(key, objproduct.get(key).isJsonNull() ? null : objproduct.get(key).getAsString());
                }
                if (objproduct.has("inventoryQuantity")) {
                    product.put("inventoryAmount", (objproduct.get("inventoryQuantity").getAsDouble()));
                }
                if (!objproduct.has("productType"))
                    product.put("productType", "OTHER");
                if (objproduct.has("subCategoryID") && objproduct.get("subCategoryID").getAsInt() == 0) {
                    product.put("subCategoryID", "-1");
                }
                // A productType that is JSON null or an empty string also becomes "OTHER".
                if (objproduct.has("productType") && (objproduct.get("productType").isJsonNull() || StringUtils.isEmpty(objproduct.get("productType").getAsString()))) {
                    product.put("productType", "OTHER");
                }
                values[i] = product;

                // On the last element the counters advance; for example, with total_pages 1,
                // dataSize 0 and totalRecords 50, dataSize becomes 51 and total_pages 2, while
                // with total_pages 3 and dataSize 100 it becomes 150 and 4.
                if (i==productArray.size()-1){
                    if (total_pages==1)
                    {
                        dataSize =  dataSize+(totalRecords+1);
                    }else {
                        dataSize =  dataSize+(totalRecords);
                    }
                    total_pages ++;
                    // Fires before the bulk insert below, so the callback runs before this page's
                    // rows are written.
                    dataInsertion.isDataInsertionComplete(total_pages,totalRecords, dataSize);
                }
            }

            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("products", values);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                throw e;
            }


            ErrorHelper.LogE("ParseProduct", "End" + System.currentTimeMillis());
            QBApp.getInstance().setChanges(true);
        } else ErrorHelper.JsonMissing("ParseProduct", "products");

    }

    public static void storeImages(JSONObject object) throws Exception {
        if (object != null) {
            // getJSONArray throws if "data" is missing, unlike the optional lookup used for
            // products.
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject imgObj = (JSONObject) data.get(i);
                // Each entry must have "image" and "productID"; the string is decoded to a Bitmap,
                // re-encoded to bytes by CommonUtils and stored against that product ID.
                Bitmap bitmap = CommonUtils.decodeImage(imgObj.getString("image"));
                byte[] imgByte = CommonUtils.getImageBytes(bitmap);
                DatabaseHelper.getsInstance(QBApp.getInstance()).updateProductImages(imgByte, imgObj.getInt("productID"));
            }
        } else ErrorHelper.JsonMissing("ParseProduct", "products_images");

    }
}
