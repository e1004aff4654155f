/*
 * Applies a delta-sync response to the local catalogue tables for eight sections: category,
 * sub-category, brand, taxes, additional charges, products, colours and sizes. Each section is put
 * into a shared static map keyed by table name. For each table, the insert array is processed
 * before the update array. Insert rows are added only when active and not already stored. Update
 * rows overwrite the stored row when active and delete it otherwise. After every table is handled,
 * the chain and store log IDs from logInfo are saved and the app is flagged as changed.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ProductSize;
import com.ixvefen.application.mpos.models.Color2;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeltaSync {

    // table name -> delta info holding its "insert" and "update" arrays
    private static HashMap<String, JSONObject> infoByTable = new HashMap<String, JSONObject>();

    /**
     * All nine sections are read with getJSONObject before any database call, so a response
     * missing one of them throws without writing anything.
     */
    public static void databaseOperation(JSONObject response) throws Exception {
        JSONObject logInfo = response.getJSONObject("logInfo");
        JSONObject tax_infoByTable = response.getJSONObject("taxInfo");
        JSONObject category_infoByTable = response.getJSONObject("categoryInfo");
        JSONObject sub_category_infoByTable = response.getJSONObject("subCategoryInfo");
        JSONObject brand_infoByTable = response.getJSONObject("brandInfo");
        JSONObject charge_infoByTable = response.getJSONObject("additionalChargeInfo");
        JSONObject prooduct_infoByTable = response.getJSONObject("catalogueInfo");
        JSONObject size_infoByTable = response.getJSONObject("sizeInfo");
        JSONObject color_infoByTable = response.getJSONObject("colourInfo");
        // Each call overwrites the same eight entries. Because the map is a HashMap, tables are
        // visited in hash order rather than in the order they are put, so no table can be relied
        // on to be processed before another.
        infoByTable.put("category", category_infoByTable);
        infoByTable.put("subCategory", sub_category_infoByTable);
        infoByTable.put("brand", brand_infoByTable);
        infoByTable.put("taxes", tax_infoByTable);
        infoByTable.put("additionalCharges", charge_infoByTable);
        infoByTable.put("products", prooduct_infoByTable);
        infoByTable.put("colours", color_infoByTable);
        infoByTable.put("sizes", size_infoByTable);

        for (String key : infoByTable.keySet()) {
            // getJSONArray throws when a section lacks an "insert" or "update" array. That ends
            // the call with earlier tables already written and the log IDs unsaved.
            JSONArray mJsonArrayInsert = infoByTable.get(key).getJSONArray("insert");
            JSONArray mJsonArrayUpdate = infoByTable.get(key).getJSONArray("update");
            // The map key doubles as the table name, and that table's columns decide which
            // response fields are copied; each copied value is stored as a string.
            List<String> baseValues = (key.equals("products_info_update") || key.equals("products_variant_update")) ? DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products") : DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames(key);
            if (mJsonArrayInsert != null && mJsonArrayInsert.length() > 0) {
                for (int i = 0; i < mJsonArrayInsert.length(); i++) {
                    JSONObject curObj = (JSONObject) mJsonArrayInsert.get(i);
                    ContentValues insert_val = new ContentValues();
                    for (String key_val : baseValues) {
                        if (curObj.has(key_val))
                            insert_val.put(key_val, curObj.getString(key_val));
                    }
                    // Colour rows carry their id as "ID". It is also copied into colorID, so the
                    // existence check and later updates can match on that column.
                    if (key.equalsIgnoreCase("colours")) {
                        if (curObj.has("ID")) {
                            insert_val.put("colorID", curObj.getString("ID"));
                        }
                    }
                    // Each insert row has its own try, so a bad row is logged and skipped while
                    // the rest continue. A missing or non-numeric isActive makes getAsInteger
                    // return null, and unboxing it in the == 1 test throws, which skips that row.
                    try {
                        // Categories, sub-categories and brands are inserted only when isActive is
                        // 1 and the matching DAO's exists check on the record's id returns false.
                        if (key.equalsIgnoreCase("category")) {
                            if (insert_val.getAsInteger("isActive") == 1) {
                                if (!CategoryDao.isCategoryExists(insert_val.getAsInteger("categoryID"))) {
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                                }
                            }
                        } else if (key.equalsIgnoreCase("subCategory")) {
                            if (insert_val.getAsInteger("isActive") == 1) {
                                if (!SubCategoryDao.isSubCategoryExists(insert_val.getAsInteger("subCategoryID"))) {
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                                }
                            }
                        } else if (key.equalsIgnoreCase("brand")) {
                            if (insert_val.getAsInteger("isActive") == 1) {
                                if (!BrandRepository.isBrandExist(insert_val.getAsInteger("brandID")))
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                            }
                        } else if (key.equalsIgnoreCase("taxes")) {
                            if (insert_val.getAsInteger("isActive") == 1) {
                                if (!TaxRepository.isTaxExist(insert_val.getAsInteger("taxID"))) {
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                                    // The account step runs after the tax or charge row is
                                    // inserted. If accountID or accountName is missing, the
                                    // exception is caught, and the row stays inserted with no
                                    // account added.
                                    int accountID = curObj.getInt("accountID");
                                    String accountName = curObj.getString("accountName");
                                    if (!AccountDataStore.isAccountExists(accountID)) {
                                        AccountDataStore.insertAccount(accountID, accountName, "0");
                                    }
                                }
                            }
                        } else if (key.equalsIgnoreCase("additionalCharges")) {
                            if (insert_val.getAsInteger("isActive") == 1) {
                                if (!TaxRepository.isChargeExist(insert_val.getAsInteger("additionalChargeID"))) {
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                                    int accountID = curObj.getInt("accountID");
                                    String accountName = curObj.getString("accountName");
                                    if (!AccountDataStore.isAccountExists(accountID)) {
                                        AccountDataStore.insertAccount(accountID, accountName, "0");
                                    }
                                }
                            }
                        } else if (key.equalsIgnoreCase("products")) {
                            if(insert_val.getAsInteger("isActive") == 1) {
                                if (!ProductDao.isProductExists(insert_val.getAsInteger("productID"))) {
                                    // For a new product, inventoryAmount is set to true when
                                    // inventoryQuantity was sent, and productPrice is copied into
                                    // MRP as a double. A product sent with no productType gets
                                    // "OTHER".
                                    if (insert_val.containsKey("inventoryQuantity"))
                                        insert_val.put("inventoryAmount", insert_val.containsKey("inventoryQuantity") ? true : false);
                                    if (curObj.has("productPrice"))
                                        insert_val.put("MRP", curObj.getDouble("productPrice"));
                                    if (!insert_val.containsKey("productType")) {
                                        insert_val.put("productType", "OTHER");
                                    }
                                    // A subCategoryID of 0 is stored as "-1", and a blank
                                    // productType becomes "OTHER".
                                    if(insert_val.containsKey("subCategoryID") && insert_val.getAsInteger("subCategoryID") == 0) {
                                        insert_val.put("subCategoryID", "-1");
                                    }
                                    if(insert_val.containsKey("productType") && StringUtils.isEmpty(insert_val.getAsString("productType"))) {
                                        insert_val.put("productType", "OTHER");
                                    }
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                                }
                            }
                        } else if (key.equalsIgnoreCase("sizes")) {
                            // Sizes and colours read isActive and their id through
                            // StringUtils.parseInt instead of getAsInteger. Sizes are checked by
                            // their ID column, and colours by the copied colorID.
                            if (StringUtils.parseInt(insert_val.getAsString("isActive")) == 1) {
                                if (!SizeDbUtils.isSizeExists(StringUtils.parseInt(insert_val.getAsString("ID")))) {
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                                }
                            }
                        } else if (key.equalsIgnoreCase("colours")) {
                            if (StringUtils.parseInt(insert_val.getAsString("isActive")) == 1) {
                                if (!ColorRepository.isColorExists(StringUtils.parseInt(insert_val.getAsString("colorID"))))
                                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert(key, insert_val);
                            }
                        } else {
                            ErrorHelper.LogE("DeltaSyncing", "insert table name not found");
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    insert_val.clear();
                }
            }

            // Update rows reuse the same column filter and colour ID copy, then update the stored
            // row when isActive is 1 and delete it otherwise. Unlike the insert loop, nothing here
            // is caught, so one failing row ends the whole call before the log IDs are saved.
            if (mJsonArrayUpdate != null && mJsonArrayUpdate.length() > 0) {
                for (int i = 0; i < mJsonArrayUpdate.length(); i++) {
                    JSONObject curObj = (JSONObject) mJsonArrayUpdate.get(i);
                    ContentValues update_val = new ContentValues();
                    for (String key_val : baseValues) {
                        if (curObj.has(key_val))
                            update_val.put(key_val, curObj.getString(key_val));
                    }
                    if (key.equalsIgnoreCase("colours")) {
                        if (curObj.has("ID")) {
                            update_val.put("colorID", curObj.getString("ID"));
                        }
                    }
                    // For categories, sub-categories and brands, an active update also rewrites
                    // the stored name in products through ProductDao, so product rows carry the
                    // new name. An absent isActive makes the unboxing here throw.
                    if (key.equalsIgnoreCase("category")) {
                        if (update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update(key, update_val, "categoryID = ?", new String[]{curObj.getString("categoryID")});
                            ProductDao.updateCategoryNameInProduct(update_val.getAsInteger("categoryID"), update_val.getAsString("categoryName"));
                        } else {
                            // An inactive record is removed through its DAO, using the id from the
                            // raw response object.
                            CategoryDao.deleteCategory(curObj.getInt("categoryID"));
                        }
                    } else if (key.equalsIgnoreCase("subCategory")) {
                        if (update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update(key, update_val, "subCategoryID = ?", new String[]{curObj.getString("subCategoryID")});
                            ProductDao.updateSubCategoryNameInProduct(update_val.getAsInteger("subCategoryID"), update_val.getAsString("subCategoryName"));
                        } else {
                            SubCategoryDao.deleteSubCategory(curObj.getInt("subCategoryID"));
                        }
                    } else if (key.equalsIgnoreCase("brand")) {
                        if (update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update(key, update_val, "brandID = ?", new String[]{curObj.getString("brandID")});
                            ProductDao.updateBrandNameInProduct(update_val.getAsInteger("brandID"), update_val.getAsString("brandName"));
                        } else {
                            BrandRepository.deleteBrand(curObj.getInt("brandID"));
                        }
                    } else if (key.equalsIgnoreCase("taxes")) {
                        // Taxes and additional charges are only updated or deleted here; no
                        // account row is touched on update.
                        if (update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update(key, update_val, "taxID = ?", new String[]{curObj.getString("taxID")});
                        } else {
                            TaxRepository.deleteTax(curObj.getInt("taxID"));
                        }
                    } else if (key.equalsIgnoreCase("additionalCharges")) {
                        if (update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update(key, update_val, "additionalChargeID = ?", new String[]{curObj.getString("additionalChargeID")});
                        } else {
                            TaxRepository.deleteCharge(curObj.getInt("additionalChargeID"));
                        }
                    } else if (key.equalsIgnoreCase("products")) {
                        // Products, sizes and colours treat an absent isActive like any value
                        // other than 1 and take the delete branch. A product update matches on
                        // both productID and variantID. Example: {"productID":"5","variantID":"9"}
                        // with no isActive goes to removeVariantID with variant "9" instead of
                        // updating.
                        if (update_val.getAsInteger("isActive") != null && update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update(key, update_val, "productID = ? AND variantID = ? ", new String[]{curObj.getString("productID"), curObj.getString("variantID")});
                        } else {
                            ProductDao.removeVariantID(StringUtils.parseInt(curObj.getString("variantID")));
                        }
                    } else if (key.equalsIgnoreCase("products_info_update")) {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", update_val, "productID = ? ", new String[]{curObj.getString("productID")});
                    } else if (key.equalsIgnoreCase("products_variant_update")) {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", update_val, "productID = ? AND variantID = ? ", new String[]{curObj.getString("productID"), curObj.getString("variantID")});
                    } else if (key.equalsIgnoreCase("sizes")) {
                        if (update_val.getAsInteger("isActive") != null && update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update("sizes", update_val, "ID = ?  ", new String[]{curObj.getString("ID")});
                        } else {
                            // Size and colour deletes wrap the parsed id in a model with null as
                            // the second argument. Colour updates match where colorID equals the
                            // response's ID.
                            SizeDbUtils.deleteSize(new ProductSize(StringUtils.parseInt(curObj.getString("ID")), null));
                        }
                    } else if (key.equalsIgnoreCase("colours")) {
                        if (update_val.getAsInteger("isActive") != null && update_val.getAsInteger("isActive") == 1) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).update("colours", update_val, "colorID = ?  ", new String[]{curObj.getString("ID")});
                        } else {
                            ColorRepository.deleteColor(new Color2(StringUtils.parseInt(curObj.getString("ID")), null));
                        }
                    } else {
                        ErrorHelper.LogE("DeltaSyncing", "update table name not found");
                    }
                    update_val.clear();
                }
            }
        }
        // The log IDs are saved only after every table has been processed, so a call that throws
        // leaves the previous IDs in place. getLong throws if logInfo lacks either ID. The app is
        // then flagged as changed.
        AppPreferences.saveChainLogID(QBApp.getInstance(), logInfo.getLong("chainLogID"));
        AppPreferences.saveStoreLogID(QBApp.getInstance(), logInfo.getLong("storeLogID"));
        AppPreferences.updateLogValues(QBApp.getInstance());
        QBApp.getInstance().setChanges(true);
    }
}
