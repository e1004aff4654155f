/*
 * Turns an inventory response's variantList into Product3 objects and, under certain conditions,
 * writes their inventory into the products table. Both getInventoryLevelList overloads follow the
 * same path, one for org.json and one for Gson input, and storeInventoryData applies the same
 * write rule to a list that has already been parsed. The bulk update runs only when the response
 * belongs to the local store and at least one condition holds: inventory management is off, the
 * inventory module is off, or every order has been synced. The parsed list is returned whether or
 * not it was written.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryLevelDb {

    public static List<Product3> getInventoryLevelList(JSONObject responseData, String storeIdResponse) throws Exception {
        // isSync stays true when the sync check throws, so a failed check does not block the
        // inventory update.
        boolean isSync = true;
        try {
            isSync = OrderRepository.isAllOrderSync();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        String storeId = String.valueOf(StoreDbUtils.getStoreInfo().getStoreID());
        JSONArray jsonArray = responseData.optJSONArray("variantList");
        List<Product3> productList = new ArrayList<>();
        if (jsonArray != null) {
            List<String> columns = Product3.getFields();
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast expects every element of variantList to be a JSON object; any other
                // element makes it throw.
                JSONObject product = (JSONObject) jsonArray.get(i);
                Product3 product3 = new Product3();
                // Only the Product3 fields that are present in the JSON are copied; fields that
                // are absent stay at their default.
                for (String column : columns) {
                    if (product.has(column)) {
                        product3.setField(column, StringUtils.checkNull(product.getString(column)));
                    }
                }
                productList.add(product3);
            }

            // Compared case-insensitively with the local store id, so inventory for another store
            // is parsed and returned but never stored.
            if (storeIdResponse.equalsIgnoreCase(storeId)) {
                // For example, with inventory management on, the module on and an order still
                // unsynced, all three tests are false and the products table is left untouched.
                if (!AppPreferences.getInventoryManagement(QBApp.getInstance()) || !AppPreferences.getInventoryModule() || isSync) {
                    DatabaseHelper.getsInstance(QBApp.getInstance())
                            .bulkUpdateInventory("products", productList);
                }
            }

        } else {
            ErrorHelper.JsonMissing("ParseCategory", "ParseCategory");
        }

        return productList;
    }


    public static List<Product3> storeInventoryData(List<Product3> productList, String storeIdResponse) throws Exception {
        boolean isSync = true;
        try {
            isSync = OrderRepository.isAllOrderSync();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        String storeId = String.valueOf(StoreDbUtils.getStoreInfo().getStoreID());

        if (storeIdResponse.equalsIgnoreCase(storeId)) {
            if (!AppPreferences.getInventoryManagement(QBApp.getInstance()) || !AppPreferences.getInventoryModule() || isSync) {
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkUpdateInventory("products",
                        productList);
            }
        }

        return productList;
    }

    public static List<Product3> getInventoryLevelList(JsonObject responseData, String storeIdResponse) throws Exception {
        boolean isSync = true;
        try {
            isSync = OrderRepository.isAllOrderSync();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        String storeId = String.valueOf(StoreDbUtils.getStoreInfo().getStoreID());
        // variantList counts as absent when it is missing or is not an array, and in that case the
        // missing-JSON error is logged.
        JsonArray jsonArray = responseData.get("variantList") != null && responseData.get("variantList").isJsonArray()
                ? responseData.get("variantList").getAsJsonArray() : null;
        List<Product3> productList = new ArrayList<>();
        if (jsonArray != null) {
            List<String> columns = Product3.getFields();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject product = (JsonObject) jsonArray.get(i);
                Product3 product3 = new Product3();
                for (String column : columns) {
                    // A JSON null is skipped here, because getAsString on a JsonNull would throw.
                    if (product.has(column) && !product.get(column).isJsonNull()) {
                        product3.setField(column, StringUtils.checkNull(product.get(column).getAsString()));
                    }
                }
                productList.add(product3);
            }

            if (storeIdResponse.equalsIgnoreCase(storeId)) {
                if (!AppPreferences.getInventoryManagement(QBApp.getInstance()) || !AppPreferences.getInventoryModule() || isSync) {
                    DatabaseHelper.getsInstance(QBApp.getInstance())
                            .bulkUpdateInventory("products", productList);
                }
            }

        } else {
            ErrorHelper.JsonMissing("ParseCategory", "ParseCategory");
        }

        return productList;
    }

    /**
     * Only inventoryAmount is put; if reading it throws, the ContentValues is returned empty.
     */
    public static ContentValues getContentValues(Product3 productInventory) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("inventoryAmount", productInventory.getInventoryAmount());

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return contentValues;
    }
}
