/*
 * Keeps the batchProductVariants table in step with the server and serves reads from it. Two
 * loaders clear the table and bulk-insert the objects of a response's "data" array: one takes
 * org.json input and the other Gson input, and both copy only fields whose names are table
 * columns. Two readers return the batch variants of a product variant or the inventory of one
 * batch. Each reader closes its cursor, and on an error it logs and returns its default or partial
 * result. A parser builds a model from JSON text, and an updater swaps a stored batchVariantID for
 * the ID given in a response.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchVariantDao {


    /**
     * Replaces the table from an org.json response. deleteTable runs before "data" is looked up,
     * so it runs even when the array is missing and only JsonMissing is reported. Each element
     * must be a JSONObject, or the cast throws.
     */
    public static void storeInDB(JSONObject jobj_indet) throws Exception {

        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("batchProductVariants");

        JSONArray vals = jobj_indet.optJSONArray("data");

        if (vals != null) {

            // Only keys that are table columns are copied, each as its string form. Other keys are
            // dropped, and columns absent from the object are left out of that row. Example:
            // {"batchVariantID":7,"inventory":2.5,"extra":1} yields batchVariantID "7" and
            // inventory "2.5", if both are columns.
            List<String> vals_request = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchProductVariants");
            final int ITEM_ADD = vals.length();
            ContentValues[] valuesArray = new ContentValues[ITEM_ADD];
            for (int i = 0; i < vals.length(); i++) {
                JSONObject curObj = (JSONObject) vals.get(i);
                ContentValues val_insert = new ContentValues();
                for (String key : vals_request) {
                    if (curObj.has(key)) {
                        val_insert.put(key, curObj.getString(key));
                    }
                }
                valuesArray[i] = val_insert;
            }

            // An empty array stores nothing. A failed bulk insert is logged and thrown to the
            // caller, and the table is left empty.
            if (ITEM_ADD > 0) {
                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("batchProductVariants", valuesArray);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    throw e;
                }
            }

        } else {
            ErrorHelper.JsonMissing("Product Group", "accounts");

        }
    }

    /**
     * Gson counterpart of storeInDB with the same clear-then-insert order. getAsJsonArray gives
     * null when "data" is absent, which takes the JsonMissing branch.
     */
    public static void storeInDBUpdated(JsonObject jobj_indet) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("batchProductVariants");

        JsonArray vals = jobj_indet.getAsJsonArray("data");

        if (vals != null) {

            List<String> vals_request = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchProductVariants");
            final int ITEM_ADD = vals.size();
            ContentValues[] valuesArray = new ContentValues[ITEM_ADD];

            for (int i = 0; i < vals.size(); i++) {
                JsonObject curObj = (JsonObject) vals.get(i);
                ContentValues val_insert = new ContentValues();
                for (String key : vals_request) {
                    if (curObj.has(key)) {
                        // getAsString throws for a JSON null or object value, and that ends the
                        // load after the table has been cleared.
                        val_insert.put(key, curObj.get(key).getAsString());
                    }
                }
                valuesArray[i] = val_insert;

            }
            if (ITEM_ADD > 0) {
                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("batchProductVariants", valuesArray);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    throw e;
                }
            }
        } else {
            ErrorHelper.JsonMissing("Product Group", "accounts");
        }
    }


    /**
     * Method for get batch variants list base on the productID and variantID;
     * with inventoryOn only batches with inventory above zero are returned.
     */
    public static List<ProductBatchVariant> getBatchVariantList(int productID, int variantID, boolean inventoryOn) {
        Cursor product_batch_cursor = null;
        List<ProductBatchVariant> productBatchVariantList = new ArrayList<>();
        try {
            product_batch_cursor = inventoryOn ?
                    DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchProductVariants", null, "productID = ? AND variantID = ? AND inventory > ? ", new String[]{"" + productID, "" + variantID, "0"}, null) :
                    DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchProductVariants", null, "productID = ? AND variantID =  ? ", new String[]{"" + productID, "" + variantID}, null);
            if (product_batch_cursor != null && product_batch_cursor.getCount() > 0) {
                // Each column of the table is read by name into the model through setField, with
                // StringUtils.checkNull applied to the raw string.
                List<String> baseValues_products = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchProductVariants");

                if (product_batch_cursor.moveToFirst()) {
                    do {
                        ProductBatchVariant productBatchVariant = new ProductBatchVariant();
                        for (String key : baseValues_products) {
                            productBatchVariant.setField(key, StringUtils.checkNull(product_batch_cursor.getString(product_batch_cursor.getColumnIndex(key))));
                        }
                        productBatchVariantList.add(productBatchVariant);

                    } while (product_batch_cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // After an exception, the rows read so far are still returned, and the finally block
            // closes the cursor.
            ErrorHelper.LogW("Product Group", e);
        } finally {
            if (product_batch_cursor != null && !product_batch_cursor.isClosed()) {
                product_batch_cursor.close();
            }
        }
        return productBatchVariantList;
    }


    /**
     * Returns the inventory of the row with this batchVariantID, or 0.0 when no row matches or the
     * query fails. If several rows match, the loop overwrites the value each time, so the last row
     * wins: rows holding 5 and 3 give 3.
     */
    public static double getBatchVariantInventoryAmount(int batchVariantID) {
        Cursor product_batch_cursor = null;
        double inventoryAmount = 0.0;
        try {
            product_batch_cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchProductVariants", null, "batchVariantID = ?", new String[]{"" + batchVariantID}, null);
            if (product_batch_cursor != null && product_batch_cursor.getCount() > 0) {
                while (product_batch_cursor.moveToNext()) {
                    inventoryAmount = product_batch_cursor.getDouble(product_batch_cursor.getColumnIndex("inventory"));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("Product Group", e);
        } finally {
            if (product_batch_cursor != null && !product_batch_cursor.isClosed()) {
                product_batch_cursor.close();
            }
        }
        return inventoryAmount;
    }

    /**
     * Parses body with the shared Gson instance. Any parse exception is swallowed and null is
     * returned, so callers must check the result for null.
     */
    public static ProductBatchVariant getProductBatchVariants(String body) throws Exception {
        ProductBatchVariant productBatchVariant = null;
        try {
            productBatchVariant = GsonFactory.getGson().fromJson(body, ProductBatchVariant.class);
        } catch (Exception e) {
        }
        return productBatchVariant;
    }

    /**
     * Does nothing if jsonObject is null or has no batchVariantID. Other errors, such as a
     * non-integer ID, are only logged.
     */
    public static void updateProductBatchID(JSONObject jsonObject, ProductBatchVariant productBatchVariant) {
        try {

            if (jsonObject != null && jsonObject.has("batchVariantID")) {
                int batchID = jsonObject.getInt("batchVariantID");
                final ContentValues values = new ContentValues();
                values.put("batchVariantID", batchID);
                // The row is found by the model's current ID, and the model itself is not changed.
                // Example: a model ID of 12 and a response ID of 340 rewrite row 12 to 340 and
                // store 340 under "ProductBatchVariantID12".
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("batchProductVariants", values, "batchVariantID = ?", new String[]{"" + productBatchVariant.getBatchVariantID()});
                ColorRepository.addTempIDValue("ProductBatchVariantID" + productBatchVariant.getBatchVariantID(), batchID);
            }

        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


}
