/*
 * Stores product categories from server responses into the local "category" table, reads them back
 * as Category objects, and keeps related rows and pending sync entries consistent when a
 * category's id changes. The two import methods, one for org.json and one for Gson, first delete
 * the rows with positive ids, then copy only the JSON keys that match the table's columns, and
 * finally pass the same response on to SubCategoryDao. The readers fill each Category one column
 * at a time through setField, and on failure they return an empty list, an empty string, false or
 * 0. updateCatIfoInDB drives an id change: it rewrites the category row, then the product and
 * subcategory rows, records the old-to-new mapping with ProductDao, and finally rewrites the
 * unsynced entries in catalogueSyncTable.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryDao {

    /**
     * Replaces the stored categories with the categoryList array of a server response, copying
     * each value with getString so every column gets text. The delete runs before the array is
     * checked, so a response without categoryList leaves no rows with positive ids and only logs a
     * missing-JSON note. Subcategories are stored from the same result afterwards, unless an
     * exception escapes the loop first.
     */
    public static void storeInDB(JSONObject result) throws Exception {
        // Only rows whose categoryID is above 0 are cleared, so rows with id 0 or below survive
        // every reload.
        String where = "categoryID > ? ";
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("category", where, new String[]{"0"});
        JSONArray jsonArray = result.optJSONArray("categoryList");
        if (jsonArray != null) {
            // One ContentValues per array element, at the same index, so bulkInsert gets the rows
            // in the response's order.
            ContentValues[] cvArray = new ContentValues[jsonArray.length()];
            // Column names come from the table itself, so JSON keys without a column are dropped,
            // and a column missing from an element is simply absent from that row.
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("category");
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an object throws ClassCastException here, which ends the
                // import before any insert, after the delete has already run.
                JSONObject jsonObjectChild = (JSONObject) jsonArray.get(i);

                ContentValues values = new ContentValues();
                for (String key : columnNames) {
                    if (jsonObjectChild.has(key)) {
                        values.put(key, jsonObjectChild.getString(key));
                    }
                }
                cvArray[i] = values;
            }
            // A failing bulk insert is only logged, and the method still goes on to the
            // subcategories.
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("category", cvArray);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            ErrorHelper.JsonMissing("ParseCategory", "ParseCategory");
        }

        SubCategoryDao.storeInDB(result);
    }

    /**
     * Does the same reload as storeInDB on a Gson tree, but inserts the rows one at a time.
     * getAsJsonArray returns null when categoryList is absent, which leads to the missing-JSON
     * log. It throws ClassCastException when the key holds something other than an array.
     */
    public static void storeInDBUpdated(JsonObject result) throws Exception {
        String where = "categoryID > ? ";
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("category", where, new String[]{"0"});
        JsonArray jsonArray = result.getAsJsonArray("categoryList");
        if (jsonArray != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("category");
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObjectChild = (JsonObject) jsonArray.get(i);

                ContentValues values = new ContentValues();
                for (String key : columnNames) {
                    if (jsonObjectChild.has(key)) {
                        // getAsString throws for a JSON null or an object value, which aborts the
                        // import and leaves the rows inserted so far in the table.
                        values.put(key, jsonObjectChild.get(key).getAsString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("category", values);
                values.clear();

            }
        } else {
            ErrorHelper.JsonMissing("ParseCategory", "ParseCategory");
        }

        SubCategoryDao.storeInDBUpdated(result);
    }

    /**
     * Returns the categories of one categoryType, or every category when menuType is ALL in any
     * letter case. Product_and_Combo is read as OTHER first. A null menuType throws inside the
     * try, which is logged, and the method returns an empty list. Rows come back in the database's
     * order, unsorted.
     */
    public static List<Category> getCategoryList(String menuType) {
        Cursor catCursor = null;
        List<Category> categoryList = new ArrayList<>();
        try {
            if (menuType.equalsIgnoreCase("Product_and_Combo")) {
                menuType = "OTHER";
            }
            if (menuType.equalsIgnoreCase("ALL")) {
                catCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category", null, null, null, null);
            } else {
                catCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category",  //table
                        null,  //all columns
                        "categoryType = ? ",   //where clause
                        new String[]{"" + menuType}, //argumets
                        null); //order by
            }
            // Each row is copied into a new Category by calling setField once for every table
            // column, with the raw value passed through StringUtils.checkNull.
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("category");
            // getCount is checked before moveToFirst, so an empty result never enters the do-while
            // and the list stays empty.
            if (catCursor != null && catCursor.getCount() > 0 && catCursor.moveToFirst()) {

                do {
                    Category category = new Category();
                    for (String columName : columnNames) {
                        category.setField(columName, StringUtils.checkNull(catCursor.getString(catCursor.getColumnIndex(columName))));
                    }
                    categoryList.add(category);
                } while (catCursor.moveToNext());
            }

        } catch (Exception ex) {
            ErrorHelper.LogW("ParseCategory", ex);

        } finally {
            // The cursor is closed on every path, including after an exception that cut the loop
            // short, in which case the rows gathered so far are returned.
            if (catCursor != null && !catCursor.isClosed())
                catCursor.close();
        }
        return categoryList;
    }


    /**
     * Returns every category sorted by name without regard to case, so apple, Banana, cherry come
     * out in that order rather than with Banana first as plain byte order would give.
     */
    public static List<Category> getCategoryList() {
        Cursor orderCursor = null;
        List<Category> categoryList = new ArrayList<>();
        try {
            orderCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category",  //table
                    null,  //all columns
                    null,   //where clause
                    null,
                    "categoryName COLLATE NOCASE ASC");
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("category");

            if (orderCursor != null && orderCursor.getCount() > 0 && orderCursor.moveToFirst()) {

                do {
                    Category category = new Category();
                    for (String columName : columnNames) {
                        category.setField(columName, StringUtils.checkNull(orderCursor.getString(orderCursor.getColumnIndex(columName))));
                    }
                    categoryList.add(category);
                } while (orderCursor.moveToNext());
            }

        } catch (Exception ex) {
            ErrorHelper.LogW("ParseCategory", ex);

        } finally {
            if (orderCursor != null && !orderCursor.isClosed())
                orderCursor.close();
        }
        return categoryList;

    }


    //Updates the name of the category with the given id
    public static void updateCategory(String catName, int catId) throws Exception {
        // Only categoryName changes and the other columns keep their values. An id with no row
        // updates nothing, and exceptions go to the caller.
        ContentValues values = new ContentValues();
        values.put("categoryName", catName);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("category", values, "categoryID = ? ", new String[]{"" + catId});
    }

    /**
     * Inserts a locally created category with fixed defaults: description copies the name,
     * imageLocation is empty and isActive is 1. Any failure, such as a rejected insert, is only
     * logged.
     */
    public static void insertCategory(Category category) {
        try {
            ContentValues values = new ContentValues();
            values.put("categoryID", category.getCategoryID());
            values.put("categoryName", category.getCategoryName());
            values.put("description", category.getCategoryName());
            values.put("categoryType", category.getCategoryType());
            values.put("imageLocation", "");
            values.put("isActive", 1);
            // A null sortOrder is set to 0 on the caller's Category object as well, not only in
            // the stored row.
            if (category.getSortOrder() == null) {
                category.setSortOrder(0);
            }
            values.put("sortOrder", category.getSortOrder());

            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("category", values);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Returns the name stored for the id, or an empty string when there is no row, no such column,
     * or the query fails.
     */
    public static String getCategoryName(int categoryId) {
        String categoryName = "";
        Cursor catCursor = null;
        try {
            catCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category",  //table
                    null,  //all columns
                    "categoryID = ?",   //where clause
                    new String[]{"" + categoryId}, //argumets
                    null); //order by

            if (catCursor != null && catCursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so a single moveToNext lands on the
                // first match; any further matches are ignored.
                catCursor.moveToNext();
                if (catCursor.getColumnIndex("categoryName") != -1) {
                    categoryName = catCursor.getString(catCursor.getColumnIndex("categoryName"));
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseCategory", ex);
        } finally {
            if (catCursor != null && !catCursor.isClosed())
                catCursor.close();
        }
        return categoryName;
    }


    /**
     * Parses a Category with the shared Gson instance. Any parse error is swallowed and null is
     * returned, as it also is for null input, so callers must expect null.
     */
    public static Category getOrderFromJson(String fieldInformation) throws Exception {
        Category category = null;
        try {
            category = GsonFactory.getGson().fromJson(fieldInformation, Category.class);
        } catch (Exception ex) {

        }
        return category;
    }

    /**
     * Moves a category from its local id to the categoryID found in jsonObj. The category row is
     * updated first, then the products and subCategory rows that point to the old id. Next the
     * mapping is recorded under Cat plus the old id, so old 7 and new 120 give key Cat7 with value
     * 120. Last, the pending sync entries are rewritten. category.getCategoryID must keep
     * returning the old id throughout, since every step matches on it.
     */
    public static void updateCatIfoInDB(JSONObject jsonObj, Category category) {
        if (jsonObj != null) {
            try {
                // A missing or non-integer categoryID throws JSONException here, which is
                // swallowed below, so nothing is updated.
                int newCatId = jsonObj.getInt("categoryID");
                ContentValues values = new ContentValues();
                values.put("categoryID", newCatId);
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("category", values, "categoryID = ? ", new String[]{"" + category.getCategoryID()});

                updateCategoryIDInProduct(newCatId, category.getCategoryID());

                updateCategoryIDSubCategory(newCatId, category.getCategoryID());

                ProductDao.addTempIDValue("Cat" + category.getCategoryID(), newCatId); //New cat id updated for cat

                updateCategoryIdInEditCategory(category.getCategoryID(), newCatId);

                updateCategoryIdInAddEditSubCategory(category.getCategoryID(), newCatId);


            } catch (Exception ex) {

            }
        }

    }

    /**
     * Walks the unsynced category entries in catalogueSyncTable in ID order. Update entries are
     * parsed as Category and saved back even when their id did not match, since Gson re-serialises
     * them either way. Delete entries are rewritten only when their entity id matches, and entries
     * with any other operation are left alone.
     */
    public static void updateCategoryIdInEditCategory(int oldId, int newId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable",
                    null, "isSync = ? AND tableName = ?",
                    new String[]{"0", "category"}, "ID ASC");
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext also visits the first
                // entry.
                while (cursor.moveToNext()) {
                    String fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation.equalsIgnoreCase("update")) {
                        // If the stored JSON does not parse, category is null and the next line
                        // throws. The outer catch swallows that and skips every later entry.
                        Category category = getOrderFromJson(fieldInformation);
                        if (category.getCategoryID() == oldId) {
                            category.setCategoryID(newId);
                        }
                        updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(category));
                    }
                    if (operation.equalsIgnoreCase("delete")) {
                        SyncEntity entity = SyncEntity.getEntityFromJson(fieldInformation);
                        if (entity.getEntityID() == oldId) {
                            entity.setEntityID(newId);
                            updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(entity));
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Walks the unsynced subCategory entries in ID order and, for insert and update operations,
     * replaces the parent categoryID when it equals oldId. Each such entry is re-serialised and
     * saved whether or not it changed, and a null parse result ends the walk through the swallowed
     * exception.
     */
    public static void updateCategoryIdInAddEditSubCategory(int oldId, int newId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable",
                    null, "isSync = ? AND tableName = ?",
                    new String[]{"0", "subCategory"}, "ID ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String fieldInformation = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String operation = cursor.getString(cursor.getColumnIndex("operations"));
                    if (operation.equalsIgnoreCase("insert") || operation.equalsIgnoreCase("update")) {
                        SubCategory subCategory = SubCategoryDao.getSubCategoryFromJson(fieldInformation);
                        if (subCategory.getCategoryID() == oldId) {
                            subCategory.setCategoryID(newId);
                        }
                        updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(subCategory));
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Overwrites fieldInformation in every row of tableName whose fieldID matches, so rows that
     * share a fieldID all receive the same JSON. A failed update is only logged.
     */
    public static void updateCatalogueDataData(String tableName, String fieldId, String fieldValue) {
        ContentValues values = new ContentValues();
        values.put("fieldInformation", fieldValue);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(tableName, values, "fieldID = ?", new String[]{"" + fieldId});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Points every subcategory of the old category at the new id. The parameter order is new then
     * old, which is the reverse of the sync-table helpers, so callers must not swap them.
     */
    public static void updateCategoryIDSubCategory(int newCatId, int oldCatId) {
        try {
            ContentValues values = new ContentValues();
            values.put("categoryID", newCatId);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("subCategory", values, "categoryID = ? ", new String[]{"" + oldCatId});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }

    }

    /**
     * Points every product of the old category at the new id, with the new id given first, as in
     * updateCategoryIDSubCategory.
     */
    public static void updateCategoryIDInProduct(int newId, int oldCatIdId) {
        try {
            ContentValues values = new ContentValues();
            values.put("categoryID", newId);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", values, "categoryID = ? ", new String[]{"" + oldCatIdId});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Deletes only the category row; products and subcategories that still reference the id are
     * left unchanged.
     */
    public static void deleteCategory(int ctgId) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("category", "categoryID = ? ", new String[]{"" + ctgId});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Returns true when at least one row has the id. A query failure is logged and reported as
     * false, and the finally block still closes the cursor before that return.
     */
    public static boolean isCategoryExists(int categoryId) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category", null, "categoryID = ?", new String[]{categoryId + ""}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExists = true;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExists;
    }

    /**
     * Counts the rows by querying the whole table and reading the cursor size. The value of
     * getCount is fixed before finally closes the cursor. A null cursor or a failed query gives 0.
     */
    public static int getCategoryCount() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category", null, null, null, null);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Filters the same way as getCategoryList(String): Product_and_Combo is read as OTHER, ALL
     * returns every row, and any other value is matched against categoryType, with rows in
     * database order. A null menuType is logged and yields an empty list.
     */
    public static List<Category> getAllCategoryList(String menuType) {
        Cursor catCursor = null;
        List<Category> categoryList = new ArrayList<>();
        try {
            if (menuType.equalsIgnoreCase("Product_and_Combo")) {
                menuType = "OTHER";
            }
            if (menuType.equalsIgnoreCase("ALL")) {
                catCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category", null, null, null, null);
            } else {
                catCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("category",  //table
                        null,  //all columns
                        "categoryType = ? ",   //where clause
                        new String[]{"" + menuType}, //argumets
                        null); //order by
            }
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("category");
            if (catCursor != null && catCursor.getCount() > 0 && catCursor.moveToFirst()) {

                do {
                    Category category = new Category();
                    for (String columName : columnNames) {
                        category.setField(columName, StringUtils.checkNull(catCursor.getString(catCursor.getColumnIndex(columName))));
                    }
                    categoryList.add(category);
                } while (catCursor.moveToNext());
            }

        } catch (Exception ex) {
            ErrorHelper.LogW("ParseCategory", ex);

        } finally {
            if (catCursor != null && !catCursor.isClosed())
                catCursor.close();
        }
        return categoryList;
    }
}
