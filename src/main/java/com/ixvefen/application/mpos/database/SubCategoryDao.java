/*
 * Keeps the local "subCategory" SQLite table in step with server data and user edits, going
 * through the DatabaseHelper singleton on every call. The two bulk loaders delete all rows with an
 * ID above zero, then insert one row per element of "subCategoryList", copying only keys that
 * match a table column. The readers map each cursor column onto a SubCategory through setField.
 * When the server assigns a real ID, updateSubCatIfoInDB changes the row, repoints products,
 * rewrites pending entries in catalogueSyncTable and records the ID in ProductDao's temporary ID
 * map. Every query closes its cursor in a finally block.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and keeps no state, so callers need no instance.
 */
public class SubCategoryDao {

    /**
     * The delete runs before the array is checked, so a response without "subCategoryList" still
     * leaves the table emptied of positive IDs and only reports the gap. Exceptions after the
     * delete propagate and stop the remaining inserts.
     */
    public static void storeInDB(JSONObject rootObj) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("subCategory", "subCategoryID > ? ", new String[]{"0"});
        JSONArray detailsObj = rootObj.optJSONArray("subCategoryList");
        if (detailsObj != null) {
            // The column list is read once and used as a whitelist; for example an element
            // {"subCategoryID":5,"foo":1} inserts only subCategoryID as the string "5", and
            // columns absent from the element are left to the table defaults.
            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("subCategory");
            for (int j = 0; j < detailsObj.length(); j++) {
                // An element that is not an object throws ClassCastException here, after the table
                // was already cleared.
                JSONObject data = (JSONObject) detailsObj.get(j);
                ContentValues contentValues = new ContentValues();

                for (String column : columns) {
                    if (data.has(column)) {
                        contentValues.put(column, data.getString(column));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("subCategory", contentValues);
                contentValues.clear();
            }
        }else {
            ErrorHelper.JsonMissing("ParseSubCategory", "ParseCategory");
        }
    }

    /**
     * Same flow as storeInDB but for a Gson tree; getAsJsonArray returns null when the key is
     * absent, which reaches the error branch.
     */
    public static void storeInDBUpdated(JsonObject rootObj) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("subCategory", "subCategoryID > ? ", new String[]{"0"});
        JsonArray detailsObj = rootObj.getAsJsonArray("subCategoryList");
        if (detailsObj != null) {
            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("subCategory");
            for (int j = 0; j < detailsObj.size(); j++) {
                JsonObject data = (JsonObject) detailsObj.get(j);
                ContentValues contentValues = new ContentValues();

                for (String column : columns) {
                    // JSON nulls are skipped, so those columns are left out of the insert instead
                    // of receiving a value.
                    if (data.has(column) && !data.get(column).isJsonNull()) {
                        // getAsString works on primitives; a nested object or array throws and
                        // ends the load with the error passed to the caller.
                        contentValues.put(column, data.get(column).getAsString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("subCategory", contentValues);
                contentValues.clear();
            }
        }else {
            ErrorHelper.JsonMissing("ParseSubCategory", "ParseCategory");
        }
    }

    /**
     * Returns an empty list when the category has no rows; on an error it logs and returns the
     * rows gathered so far.
     */
    public static List<SubCategory> getSubCategoryList(int catId) {
        List<SubCategory> subCategoryList = new ArrayList<>();
        Cursor data = null;
        try {
            data = DatabaseHelper.getsInstance(QBApp.getInstance()).query("subCategory", null, "categoryID = ?", new String[]{"" + catId}, null);
            if (data != null && data.getCount() > 0) {
                List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("subCategory");
                while (data.moveToNext()) {
                    SubCategory subCategory = new SubCategory();
                    for (String column : columns) {
                        int index = data.getColumnIndex(column);
                        // A column the cursor does not return gives index -1 and is skipped
                        // instead of failing.
                        if (index != -1) {
                            subCategory.setField(column, data.getString(index));
                        }
                    }
                    subCategoryList.add(subCategory);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseSubCategory", e);
        } finally {
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }
        return subCategoryList;
    }

    /**
     * Returns every row; each value is passed through StringUtils.checkNull before it is set on
     * the object.
     */
    public static List<SubCategory> getSubCategoryList() {
        List<SubCategory> subCategoryList = new ArrayList<>();
        Cursor data = null;
        try {
            data = DatabaseHelper.getsInstance(QBApp.getInstance()).query("subCategory", null, null, null, null);
            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("subCategory");
            if (data != null && data.getCount() > 0) {
                // moveToFirst then do-while visits each row once, starting with the first.
                if (data.moveToFirst()) {
                    do {
                        SubCategory subCategory = new SubCategory();
                        for (String column : columns) {
                            subCategory.setField(column, StringUtils.checkNull(data.getString(data.getColumnIndex(column))));
                        }
                        subCategoryList.add(subCategory);
                    } while (data.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseSubCategory", e);
        } finally {
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }
        return subCategoryList;
    }

    /**
     * isActive is always set to 1 on insert; failures are only logged, so the caller gets no
     * signal that the row was not written.
     */
    public static void insertSubCategory(SubCategory subCategory) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("categoryID", subCategory.getCategoryID());
            contentValues.put("subCategoryID", subCategory.getSubCatID());
            contentValues.put("subCategoryName", subCategory.getSubName());
            contentValues.put("isActive", 1);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("subCategory", contentValues);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Changes the name and category of the row matching the object's ID but never the ID itself;
     * unlike insert and delete, errors propagate to the caller.
     */
    public static void updateSubCategory(SubCategory subCategory) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("categoryID", subCategory.getCategoryID());
        contentValues.put("subCategoryName", subCategory.getSubName());
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("subCategory", contentValues, "subCategoryID = ? ", new String[]{"" + subCategory.getSubCatID()});
    }


    public static void deleteSubCategory(int subCatId) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("subCategory", "subCategoryID = ? ", new String[]{"" + subCatId});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Replaces the stored subCategory ID with the ID from the response and propagates it
     * to products, pending sync entries and the temporary ID map.
     */
    public static void updateSubCatIfoInDB(JSONObject response, SubCategory subCategoryOld) {
        try {
            // A null response changes nothing; a response without "subCategoryID" throws
            // JSONException, which is logged before any table is touched.
            if (response != null) {
                int id = response.getInt("subCategoryID");
                ContentValues values = new ContentValues();
                values.put("subCategoryID", id);
                // The row is renamed from the old ID to the new one first, and products and sync
                // entries are then repointed from that same old ID.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("subCategory", values, "subCategoryID = ? ", new String[]{"" + subCategoryOld.getSubCatID()});

                updateSubCategoryIDInProduct(id,subCategoryOld.getSubCatID());
				updateSubCategoryIdInEditSubCategory(subCategoryOld.getSubCatID(), id);
				// The key is "SubCat" plus the category ID, so category 3 with new ID 42 maps
				// "SubCat3" to 42.
				ProductDao.addTempIDValue("SubCat" + subCategoryOld.getCategoryID(), id);
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseSubCategory", e);
        }
    }

    /**
     * id is the new value and id2 the old one; for example (42, 7) moves every product with
     * subCategoryID 7 to 42.
     */
    public static void updateSubCategoryIDInProduct(int id,int id2) {
        try {
            ContentValues values = new ContentValues();
            values.put("subCategoryID", id);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", values, "subCategoryID = ? ", new String[]{"" + id2});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
	
	
	/**
     * Updates the subCategory ID inside the unsynced subCategory entries of the catalogue sync table.
     *
     * @param subCategoryID id number of subCategory
     * @param newUdpatedID  Integer Value of New ID
     */
    public static void updateSubCategoryIdInEditSubCategory(int subCategoryID, int newUdpatedID) {
        Cursor data = null;
        try {

            // Only unsynced subCategory entries are read, oldest ID first.
            data = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?",
                    new String[]{"0", "subCategory"}, "ID ASC");

            if (data != null && data.getCount() > 0) {
                while (data.moveToNext()) {
                    String fieldInformation = data.getString(data.getColumnIndex("fieldInformation"));
                    String entityID = data.getString(data.getColumnIndex("fieldID"));
                    String operation = data.getString(data.getColumnIndex("operations"));

                    // Update entries hold a full SubCategory as JSON; any exception, including a
                    // null from getSubCategoryFromJson, ends the whole scan silently.
                    if (operation.equalsIgnoreCase("update")) {

                        SubCategory pObj = getSubCategoryFromJson(fieldInformation);
                        if (pObj.getSubCatID() == subCategoryID) {
                            pObj.setSubCatID(newUdpatedID);
                        }
                        // This write sits outside the ID check, so every update entry is
                        // reserialized through Gson even when its ID did not match.
                        updateCatalogueDataData("catalogueSyncTable", entityID, GsonFactory.getGson().toJson(pObj));

                    }

                    // Delete entries hold a SyncEntity as JSON and are written back only when
                    // their entity ID matches the old ID.
                    if (operation.equalsIgnoreCase("delete")) {

                        SyncEntity pObj = SyncEntity.getEntityFromJson(fieldInformation);
                        if (pObj.getEntityID() == subCategoryID) {
                            pObj.setEntityID(newUdpatedID);
                            updateCatalogueDataData("catalogueSyncTable", entityID, GsonFactory.getGson().toJson(pObj));
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        } finally {
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }

    }

	 /**
     * Updates the stored field information of a sync entry.
     *
     * @param tableName   table holding the sync entry
     * @param cordValue   fieldID of the entry to update
     * @param jsonSyncObj new field information as JSON
     */
    public static void updateCatalogueDataData(String tableName, String cordValue, String jsonSyncObj) {

        ContentValues contentValues = new ContentValues();
        // Only fieldInformation changes; every row of the table whose fieldID equals cordValue
        // gets the same JSON.
        contentValues.put("fieldInformation", jsonSyncObj);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(tableName, contentValues, "fieldID = ?", new String[]{"" + cordValue});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

	       /**
     * Parses a SubCategory from its JSON sync information.
     *
     * @param jsonObject Entity Information
     * @return subCategory object, or null if parsing fails
     * @throws Exception
     */
    public static SubCategory getSubCategoryFromJson(String jsonObject) throws Exception {
        // Parse errors are swallowed, so the result is null rather than an exception, and callers
        // must check for null.
        SubCategory pObj = null;
        try {
            pObj = GsonFactory.getGson().fromJson(jsonObject, SubCategory.class);
        } catch (Exception ignored) {

        }
        return pObj;
    }



    /**
     * True when at least one row has this ID; a query error logs and returns false, the same as a
     * missing row.
     */
    public static boolean isSubCategoryExists(int id) {
        boolean isExists = false;
        Cursor data = null;
        try {
            data = DatabaseHelper.getsInstance(QBApp.getInstance()).query("subCategory", null, "subCategoryID = ?", new String[]{"" + id}, null);
            if (data != null && data.getCount() > 0) {
                isExists = true;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            return false;
        } finally {
            if (data != null && !data.isClosed())
                data.close();
        }
        return isExists;
    }
}
