/*
 * Reads and writes the modifier catalogue in the local database: the modifierGroups, modifiers,
 * modifierGroupsMap and modifierProdMap tables, plus modifier rows in products. The store methods
 * empty a table and refill it from a server payload's "data" array, copying only keys that match
 * the table's current columns. The Updated variants take Gson JsonObjects and insert through
 * ContentProviderHelper instead of DatabaseHelper. Read methods build Modifier, ModifierGroup or
 * Product objects column by column, join through the map tables, and close their cursor in a
 * finally block. When the server assigns a real ID to a locally created group or modifier,
 * updateModifierGroupID and updateModifierID write it into the owning table, the map tables,
 * unsynced catalogueSyncTable entries and ProductDao's temp-ID record.
 */
package com.ixvefen.application.mpos.database;

import static com.ixvefen.application.mpos.error.ErrorHelper.JsonMissing;
import static com.ixvefen.application.mpos.error.ErrorHelper.LogD;
import static com.ixvefen.application.mpos.error.ErrorHelper.LogE;
import static com.ixvefen.application.mpos.error.ErrorHelper.LogW;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own; every method is static and reaches the database through the
 * DatabaseHelper or ContentProviderHelper entry points for the application instance.
 */
public class ModifierDao {
    /**
     * Loads every modifierGroups row and attaches its modifiers. With groupId null, the modifiers
     * come from getModifiers, meaning all modifiers mapped to the group. Otherwise groupId is
     * passed as the productID argument of getAllModifierList, so only modifiers priced for that
     * product are attached. With includeAll false, groups left with no modifiers are dropped.
     * Errors are logged and the groups built so far are returned.
     */
    public static List<ModifierGroup> getModifierGroups(Integer groupId,Boolean includeAll) {
        List<ModifierGroup> modifierGroupList = new ArrayList<>();
        Cursor query = null;
        try {
            query = DatabaseHelper.getsInstance(QBApp.getInstance()).query
                    ("modifierGroups", null, null, null, null);

            // An empty table skips the loop and returns an empty list rather than null.
            if (query != null && query.getCount() > 0) {
                // Column names come from the table schema, not from the cursor, so each one is
                // looked up in the cursor and skipped when getColumnIndex returns -1.
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("modifierGroups");
                while (query.moveToNext()) {
                    ModifierGroup modifierGroup = new ModifierGroup();
                    for (String columnName : columnNames) {
                        if (query.getColumnIndex(columnName) != -1)
                            modifierGroup.setField(columnName,query.getString(
                                    query.getColumnIndex(columnName)));
                    }
                    if (groupId == null) {
                        modifierGroup.setModifiers(getModifiers(modifierGroup.getModifierGroupID()));
                    } else {
                        modifierGroup.setModifiers(getAllModifierList(modifierGroup.getModifierGroupID(), groupId));
                    }
                    // Example: a group whose getAllModifierList result is empty is kept only when
                    // includeAll is true.
                    if (!includeAll) {
                        if (modifierGroup.getModifiers().size() > 0) {
                            modifierGroupList.add(modifierGroup);
                        }
                    } else {
                        modifierGroupList.add(modifierGroup);
                    }
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }

        return modifierGroupList;
    }

    /**
     * Reads modifiers rows for one group ID, or every row when modifierGroupID is null. Each
     * column value passes through StringUtils.checkNull before it reaches setFields. Errors are
     * logged, and whatever was read before the failure is returned.
     */
    public static List<Modifier> getModifierList(Integer modifierGroupID) {
        List<Modifier> modifierGroupList = new ArrayList<>();
        Cursor query = null;
        try {
            if (modifierGroupID != null) {
                // The ID is bound as a string selection argument, e.g. 7 becomes "7".
                query = DatabaseHelper.getsInstance(QBApp.getInstance()).query
                        ("modifiers", null,
                                "modifierGroupID = ?", new String[]{"" + modifierGroupID}, null);
            } else {
                query = DatabaseHelper.getsInstance(QBApp.getInstance()).query
                        ("modifiers", null,
                                null, null, null);
            }
            if (query != null && query.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("modifiers");
                while (query.moveToNext()) {
                    Modifier modifier = new Modifier();
                    for (String columnName : columnNames) {
                        modifier.setFields(columnName,StringUtils.checkNull(query.getString(query.getColumnIndex(columnName))));
                    }
                    modifierGroupList.add(modifier);
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return modifierGroupList;
    }

    /**
     * Returns the modifiers linked to the product through modifierProdMap that appear in no
     * modifierGroupsMap row at all. Each one receives the per-product modifierPrice from the map,
     * copied into both modifierPrice and modifierActualPrice. DISTINCT collapses joined rows that
     * are identical.
     */
    public static List<Modifier> getNonGroupModifiers(int ProductID) {
        List<Modifier> modifiers = new ArrayList<>();
        Cursor query = null;
        try {
            query = DatabaseHelper.getsInstance(QBApp.getInstance()).getModifierFromProductID
                    ("SELECT DISTINCT A.* ,B.modifierPrice FROM modifiers As A INNER JOIN modifierProdMap As B ON A.modifierID=B.modifierID " +
                                    "WHERE B.productID=? AND A.modifierID NOT IN (SELECT modifierID FROM modifierGroupsMap)",
                            ProductID);

            if (query != null && query.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("modifiers");
                while (query.moveToNext()) {
                    Modifier modifier = new Modifier();
                    for (String columnName : columnNames) {
                        modifier.setFields(columnName,StringUtils.checkNull(query.getString(query.getColumnIndex(columnName))));
                    }
                    // The price setters run after the column loop, so the map's per-product price
                    // is applied last.
                    modifier.setModifierPrice(query.getDouble(query.getColumnIndex("modifierPrice")));
                    modifier.setModifierActualPrice(query.getDouble(query.getColumnIndex("modifierPrice")));
                    modifiers.add(modifier);
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return modifiers;
    }

    /**
     * Replaces all of modifierGroups with the "data" array. It first deletes the rows with
     * modifierGroupID > 0, then inserts one row per element, storing each matching key's value as
     * a string. Rows with an ID of 0 or below survive the delete. A missing "data" array leaves
     * the table emptied and is only reported through JsonMissing.
     */
    public static void storeModifierGroup(JSONObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierGroups",
                "modifierGroupID > ? ",
                new String[]{"" + 0});

        // optJSONArray yields null both when "data" is absent and when it is not an array, and
        // both cases reach the JsonMissing branch after the delete has already run.
        JSONArray jsonArray = jsonObject.optJSONArray("data");

        if (jsonArray != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                            getInstance()).
                    getColumnNames("modifierGroups");

            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast throws ClassCastException for an element that is not an object. That
                // exception reaches the caller with the earlier rows already inserted and the
                // later ones not.
                JSONObject object = (JSONObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    // Payload keys that are not table columns are ignored, and columns missing
                    // from the element are simply not put.
                    if (object.has(columnName)) {
                        // toString stores the value as text, e.g. 5 becomes "5", a nested object
                        // becomes its JSON text, and JSON null becomes "null".
                        contentValues.put(columnName, object.get(columnName).toString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.
                        getInstance()).
                        insert("modifierGroups", contentValues);
            }
        } else {
            JsonMissing("ParseModifier", "modifierGroups");
        }
    }

    /**
     * Performs the same replace as storeModifierGroup for a Gson JsonObject. The columns come from
     * ContentProviderHelper.getTableColumns, and each row is inserted through
     * ContentProviderHelper.insert on its own.
     */
    public static void storeModifierGroupUpdated(JsonObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierGroups",
                "modifierGroupID > ? ",
                new String[]{"" + 0});
        // Gson returns null when "data" is absent, which leads to JsonMissing. A "data" value that
        // is not an array throws ClassCastException instead.
        JsonArray jsonArray = jsonObject.getAsJsonArray("data");

        if (jsonArray != null) {
            List<String> columnNames = ContentProviderHelper.getTableColumns("modifierGroups");
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject object = (JsonObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    if (object.has(columnName)) {
                        // getAsString works for primitive values, but a JSON null or object value
                        // throws. One such field therefore ends the load, leaving only the
                        // elements before it inserted.
                        contentValues.put(columnName, object.get(columnName).getAsString());
                    }
                }
                // There is one insert per element with no batching, so a failure midway keeps the
                // rows inserted before it.
                ContentProviderHelper.insert("modifierGroups", contentValues);
            }
        } else {
            JsonMissing("ParseModifier", "modifierGroups");
        }
    }

    /**
     * Replaces all of modifiers using the same pattern as storeModifierGroup. Rows with modifierID
     * > 0 are deleted first, then one insert per element follows and failures propagate to the
     * caller.
     */
    public static void storeModifiers(JSONObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifiers",
                "modifierID > ? ",
                new String[]{"" + 0});

        JSONArray jsonArray = jsonObject.optJSONArray("data");

        if (jsonArray != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getColumnNames("modifiers");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    if (object.has(columnName)) {
                        contentValues.put(columnName, object.get(columnName).toString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("modifiers",
                        contentValues);
            }
        } else {
            JsonMissing("ParseModifier", "modifiers");
        }
    }

    /**
     * Gson counterpart of storeModifiers. It reads columns and inserts rows through
     * ContentProviderHelper, one element at a time.
     */
    public static void storeModifiersUpdated(JsonObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifiers",
                "modifierID > ? ",
                new String[]{"" + 0});
        JsonArray jsonArray = jsonObject.getAsJsonArray("data");

        if (jsonArray != null) {
            List<String> columnNames = ContentProviderHelper.getTableColumns("modifiers");
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject object = (JsonObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    if (object.has(columnName)) {
                        contentValues.put(columnName, object.get(columnName).getAsString());
                    }
                }
                ContentProviderHelper.insert("modifiers", contentValues);
            }
        } else {
            JsonMissing("ParseModifier", "modifiers");
        }
    }

    /**
     * Replaces all of modifierGroupsMap. The delete filters on modifierID > 0, so mapping rows
     * whose modifierID is 0 or below stay in place.
     */
    public static void storeModifiersGroupMap(JSONObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierGroupsMap",
                "modifierID > ? ",
                new String[]{"" + 0});

        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getColumnNames("modifierGroupsMap");

            // Each element becomes one link row, and its values are copied as text in the same way
            // as in storeModifierGroup.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    if (object.has(columnName)) {
                        contentValues.put(columnName, object.get(columnName).toString());
                    }
                }

                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("modifierGroupsMap",
                        contentValues);
            }
        } else {
            JsonMissing("ParseModifier", "modifiers");
        }
    }

    /**
     * Gson counterpart of storeModifiersGroupMap, using the same modifierID > 0 delete and
     * row-by-row ContentProviderHelper inserts.
     */
    public static void storeModifiersGroupMapUpdated(JsonObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierGroupsMap",
                "modifierID > ? ",
                new String[]{"" + 0});

        JsonArray jsonArray = jsonObject.getAsJsonArray("data");
        if (jsonArray != null) {
            List<String> columnNames = ContentProviderHelper.getTableColumns("modifierGroupsMap");
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject object = (JsonObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    if (object.has(columnName)) {
                        contentValues.put(columnName, object.get(columnName).getAsString());
                    }
                }

                ContentProviderHelper.insert("modifierGroupsMap", contentValues);
            }
        } else {
            JsonMissing("ParseModifier", "modifiers");
        }
    }

    /**
     * Refreshes the modifier rows of products, but only when "data" exists. It deletes the
     * products whose productType is "modifier", builds every row, then bulk-inserts them in one
     * call. A null jsonObject, or one without "data", does nothing at all, not even the delete.
     */
    public static void storeModifierProductInProductTable(JSONObject jsonObject) throws Exception {
        if (jsonObject != null && jsonObject.has("data")) {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products",
                    "productType = ? ",
                    new String[]{"modifier"});
            // When "data" exists but is not an array, this yields null after the delete has
            // already run, so the JsonMissing branch leaves no modifier products behind.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance())
                        .getColumnNames("products");
                // The Start and End log lines carry System.currentTimeMillis values, so their
                // difference is the build-plus-insert time in milliseconds.
                LogE("ParseModifier", "Start" + (System.currentTimeMillis()));
                // The array is sized to the payload, so slot i holds element i. Every slot is
                // filled before bulkInsert, because a bad element throws during the loop first.
                ContentValues[] valuesArray = new ContentValues[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    ContentValues contentValues = new ContentValues();
                    for (String columnName : columnNames) {
                        // modifier products carry their product ID as modifierProductID
                        if (object.has("modifierProductID") && columnName.equalsIgnoreCase("productID")) {
                            // This value wins over any productID key in the same object, e.g.
                            // {"productID":7,"modifierProductID":42} stores 42. getInt throws if
                            // the value cannot be read as a number.
                            contentValues.put(columnName, object.getInt("modifierProductID"));
                        } else {
                            if (object.has(columnName))
                                contentValues.put(columnName, object.getString(columnName));
                        }
                    }

                    // An object with no productType key is tagged "MODIFIER". A key that is
                    // present but empty is handled further down, and a non-empty value is kept as
                    // it was copied.
                    if (!object.has("productType")) {
                        contentValues.put("productType", "MODIFIER");
                    }

                    // The isEmpty test keeps getInt from throwing on "". A subCategoryID of 0 is
                    // stored as "-1". An empty productType is tagged "MODIFIER" whatever the
                    // subCategoryID.
                    if (object.has("subCategoryID") && !StringUtils.isEmpty(object.getString("subCategoryID"))
                            && object.getInt("subCategoryID") == 0) {
                        contentValues.put("subCategoryID", "-1");
                    }
                    if (object.has("productType") && StringUtils.isEmpty(object.getString("productType"))) {
                        contentValues.put("productType", "MODIFIER");
                    }

                    // Nothing is written to the database inside this loop, so a throw here leaves
                    // the products table without modifier rows from this payload.
                    valuesArray[i] = contentValues;
                }
                // A bulkInsert failure is logged and rethrown, so setChanges(true) below does not
                // run.
                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("products", valuesArray);
                } catch (Exception exception) {
                    LogD("Exception", exception.getMessage());
                    throw exception;
                }
                LogE("ParseModifier", "End" + (System.currentTimeMillis()));
                QBApp.getInstance().setChanges(true);
            } else {
                JsonMissing("ParseModifier", "products");
            }
        }
    }

    /**
     * Replace-all for modifierProdMap, built in full and then bulk-inserted. Insert failures are
     * logged and rethrown; the table can stay empty after the delete.
     */
    public static void storeModifiersProduct(JSONObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierProdMap",
                "modifierID > ? ",
                new String[]{"" + 0});

        JSONArray jsonArray = jsonObject.optJSONArray("data");

        if (jsonArray != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getColumnNames("modifierProdMap");
            // The whole payload is converted before any insert. A bad element therefore throws
            // with nothing inserted, on top of the rows already deleted.
            ContentValues[] valuesArray = new ContentValues[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    if (object.has(columnName)) {
                        contentValues.put(columnName, object.get(columnName).toString());
                    }
                }
                valuesArray[i] = contentValues;
            }
            try {
                // There is a single bulkInsert for all rows. An empty "data" array passes a
                // zero-length array, which leaves the table empty.
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("modifierProdMap", valuesArray);
            } catch (Exception exception) {
                LogD("Exception", exception.getMessage());
                throw exception;
            }
        } else {
            JsonMissing("ParseModifier", "modifiers");
        }
    }

    /**
     * Gson counterpart of storeModifiersProduct. Unlike it, rows go through
     * ContentProviderHelper.insert one at a time, so a failure midway keeps the rows inserted
     * before it.
     */
    public static void storeModifiersProductUpdated(JsonObject jsonObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierProdMap",
                "modifierID > ? ",
                new String[]{"" + 0});

        JsonArray jsonArray = jsonObject.getAsJsonArray("data");

        if (jsonArray != null) {
            List<String> columnNames = ContentProviderHelper.getTableColumns("modifierProdMap");
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject object = (JsonObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String columnName : columnNames) {
                    if (object.has(columnName)) {
                        contentValues.put(columnName, object.get(columnName).getAsString());
                    }
                }
                ContentProviderHelper.insert("modifierProdMap", contentValues);
            }
        } else {
            JsonMissing("ParseModifier", "modifiers");
        }
    }

    /**
     * Only name, mode, minSelectable and maxSelectable change, and other columns are untouched. An
     * unknown modifierGrpID updates nothing. Failures are thrown to the caller.
     */
    public static void updateModifierGroup(String name, String mode, int min, int max, int modifierGrpID) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("modifierGroupName", name);
        contentValues.put("mode", mode);
        contentValues.put("minSelectable", min);
        contentValues.put("maxSelectable", max);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("modifierGroups", contentValues, "modifierGroupID = ? ",
                new String[]{"" + modifierGrpID});
    }

    /**
     * Inserts one locally built group with isActive fixed at 1. Columns other than those put here
     * are not set by this call. Failures are logged and not rethrown, so the caller cannot tell
     * whether the row was written.
     */
    public static void insertModifierGroup(ModifierGroup modifierGroup) {
        try {
            ContentValues values = new ContentValues();
            values.put("modifierGroupID", modifierGroup.getModifierGroupID());
            values.put("modifierGroupName", modifierGroup.getModifierGroupName());
            values.put("mode", modifierGroup.getMode());
            values.put("tags", modifierGroup.getTags());
            values.put("minSelectable", modifierGroup.getMinSelectable());
            values.put("maxSelectable", modifierGroup.getMaxSelectable());
            values.put("isActive", 1);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("modifierGroups", values);
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Removes only the modifierGroups row. Its modifierGroupsMap links are left in place for
     * deleteModifierGroupMap, and an unknown ID deletes nothing.
     */
    public static void deleteModifierGroup(int modifierGroupID) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierGroups", "modifierGroupID = ? ", new String[]{"" + modifierGroupID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Deletes every modifierGroupsMap link of the group. The linked modifiers rows themselves are
     * kept.
     */
    public static void deleteModifierGroupMap(int modifierGroupID) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierGroupsMap", "modifierGroupID = ? ", new String[]{"" + modifierGroupID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Parses a group from JSON text with the shared Gson from GsonFactory. Any parse failure is
     * swallowed and null is returned, and Gson also returns null for null input, so callers must
     * handle null.
     */
    public static ModifierGroup getGroupJson(String jsonData) throws Exception {
        ModifierGroup modifierGroup = null;
        try {
            Gson gson = GsonFactory.getGson();
            modifierGroup = gson.fromJson(jsonData, ModifierGroup.class);
        } catch (Exception exception) {
        }
        return modifierGroup;
    }

    /**
     * Modifier counterpart of getGroupJson, with the same null result on any parse failure.
     */
    public static Modifier getModifierJson(String jsonData) throws Exception {
        Modifier modifier = null;
        try {
            Gson gson = GsonFactory.getGson();
            modifier = gson.fromJson(jsonData, Modifier.class);
        } catch (Exception exception) {
        }
        return modifier;
    }

    /**
     * Swaps a group's local ID for the server's modifierGroupID. The steps run in this order: the
     * modifierGroups row, then unsynced catalogueSyncTable entries, then modifierGroupsMap links,
     * then the temp-ID record. The passed object keeps its old ID, which is what lets every step
     * still find the old rows. Example: old ID 5 and response {"modifierGroupID":118} rewrite 5 to
     * 118 everywhere and record "ModGroup5" as 118.
     */
    public static void updateModifierGroupID(JSONObject jsonObject, ModifierGroup modifierGroup) {
        if (jsonObject != null) {
            try {
                // A response without an integer modifierGroupID throws here and is swallowed
                // before anything changes. A null jsonObject is skipped by the check above.
                int groupID = jsonObject.getInt("modifierGroupID");
                ContentValues values = new ContentValues();
                values.put("modifierGroupID", groupID);
                DatabaseHelper.getsInstance(QBApp.getInstance()).update
                        ("modifierGroups",
                        values, "modifierGroupID = ? ", new String[]
                                {"" + modifierGroup.getModifierGroupID()});
                // These helpers catch their own errors, so a failure inside one does not stop the
                // next. Only an exception from getInt, from the first update or from
                // addTempIDValue ends the chain, and it does so silently.
                updateGroupInEditGroup(groupID, modifierGroup.getModifierGroupID());
                updateGroupIDIDInGroupMap(groupID, modifierGroup.getModifierGroupID());
                ProductDao.addTempIDValue("ModGroup"+modifierGroup.getModifierGroupID(), groupID);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Repoints every modifierGroupsMap row from oldID to newID. An oldID with no links changes
     * nothing, and errors are logged rather than thrown.
     */
    public static void updateGroupIDIDInGroupMap(int newID, int oldID) {
        try {
            ContentValues values = new ContentValues();
            values.put("modifierGroupID", newID);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("modifierGroupsMap",
                    values, "modifierGroupID = ? ",
                    new String[]{"" + oldID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Performs the same ID swap for a modifier, covering the modifiers row, unsynced sync entries,
     * modifierGroupsMap, modifierProdMap, and finally the temp-ID record keyed "Mod" plus the old
     * ID. Example: modifier 9 with response {"modifierID":240} records "Mod9" as 240. A missing or
     * non-integer modifierID is swallowed before any write.
     */
    public static void updateModifierID(JSONObject jsonObject, Modifier modifier) {
        if (jsonObject != null) {
            try {
                int modifierID = jsonObject.getInt("modifierID");
                ContentValues values = new ContentValues();
                values.put("modifierID", modifierID);
                DatabaseHelper.getsInstance(QBApp.getInstance()).update
                        ("modifiers", values, "modifierID = ? ",
                                new String[]{"" + modifier.getModifierID()});
                updateIDInEditGroup(modifierID, modifier.getModifierID());
                updateModifierIDInGroupMap(modifierID, modifier.getModifierID());
                updateModifierIDInProductMap(modifierID, modifier.getModifierID());
                ProductDao.addTempIDValue("Mod"+modifier.getModifierID(), modifierID);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Repoints every group link of the modifier from oldID to newID, logging errors instead of
     * throwing.
     */
    public static void updateModifierIDInGroupMap(int newID, int oldID) {
        try {
            ContentValues values = new ContentValues();
            values.put("modifierID", newID);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update
                    ("modifierGroupsMap",
                    values, "modifierID = ? ",
                    new String[]{"" + oldID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Repoints every product link of the modifier from oldID to newID, logging errors instead of
     * throwing.
     */
    public static void updateModifierIDInProductMap(int newID, int oldID) {
        try {
            ContentValues values = new ContentValues();
            values.put("modifierID", newID);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update
                    ("modifierProdMap",
                    values, "modifierID = ? ",
                    new String[]{"" + oldID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Only queue rows with isSync "0" and tableName "modifierGroups" are visited, lowest ID first.
     * An entry whose modifierGroupID equals oldID is set to newID. "update" entries are
     * re-serialised through Gson and written back even when the ID does not match, while "delete"
     * entries are rewritten only on a match. Any failure, including a null from getGroupJson, ends
     * the pass without logging.
     */
    public static void updateGroupInEditGroup(int newID, int oldID) {
        Cursor query = null;
        try {
            query = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable",
                    null, "isSync = ? AND tableName = ?",
                    new String[]{"0", "modifierGroups"}, "ID ASC");

            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    String fieldInformation = query.getString(query.getColumnIndex("fieldInformation"));
                    String fieldID = query.getString(query.getColumnIndex("fieldID"));
                    String operations = query.getString(query.getColumnIndex("operations"));
                    if (operations.equalsIgnoreCase("update")) {
                        ModifierGroup group = getGroupJson(fieldInformation);
                        if (group.getModifierGroupID() == oldID) {
                            group.setModifierGroupID(newID);
                        }
                        // The text written back is Gson's serialisation of the whole ModifierGroup
                        // object, so its keys follow the model class rather than the original
                        // stored text.
                        updateCatalogueDataData("catalogueSyncTable", fieldID,
                                GsonFactory.getGson().toJson(group));
                    }
                    if (operations.equalsIgnoreCase("delete")) {
                        // Delete payloads are edited as raw JSON. getInt throws when
                        // modifierGroupID is missing, and that ends the pass for all remaining
                        // rows.
                        JSONObject object = new JSONObject(fieldInformation);
                        if (object.getInt("modifierGroupID") == oldID) {
                            object.put("modifierGroupID", newID);
                            // The write matches on fieldID alone, not on isSync or tableName, so
                            // every catalogueSyncTable row with that fieldID receives this text.
                            updateCatalogueDataData("catalogueSyncTable", fieldID,
                                    object.toString());
                        }
                    }
                }
            }
        } catch (Exception exception) {
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
    }

    /**
     * Modifier counterpart of updateGroupInEditGroup, working over unsynced queue rows with
     * tableName "modifiers" in ID order. Update entries are re-serialised and written back every
     * time, and delete entries only when their modifierID equals oldID. Any exception, including a
     * null from getModifierJson, silently ends the pass, and the finally block still closes the
     * cursor.
     */
    public static void updateIDInEditGroup(int newID, int oldID) {
        Cursor query = null;
        try {
            query = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable",
                    null, "isSync = ? AND tableName = ?",
                    new String[]{"0", "modifiers"}, "ID ASC");
            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    String fieldInformation = query.getString(query.getColumnIndex("fieldInformation"));
                    String fieldID = query.getString(query.getColumnIndex("fieldID"));
                    String operations = query.getString(query.getColumnIndex("operations"));
                    if (operations.equalsIgnoreCase("update")) {
                        Modifier modifier = getModifierJson(fieldInformation);
                        if (modifier.getModifierID() == oldID) {
                            modifier.setModifierID(newID);
                        }
                        updateCatalogueDataData("catalogueSyncTable",
                                fieldID, GsonFactory.getGson().toJson(modifier));
                    }
                    if (operations.equalsIgnoreCase("delete")) {
                        // A delete payload without an integer modifierID throws here, and that
                        // stops the pass.
                        JSONObject object = new JSONObject(fieldInformation);
                        if (object.getInt("modifierID") == oldID) {
                            object.put("modifierID", newID);
                            updateCatalogueDataData("catalogueSyncTable",
                                    fieldID, object.toString());
                        }
                    }
                }
            }
        } catch (Exception exception) {
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
    }

    /**
     * Overwrites fieldInformation on every row of tableName whose fieldID equals field_id. Other
     * columns, such as isSync, keep their values. Errors are logged only.
     */
    public static void updateCatalogueDataData(String tableName, String field_id, String data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldInformation", data);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(tableName,
                    contentValues, "fieldID = ?", new String[]{"" + field_id});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Lists the modifiers mapped to one group through modifierGroupsMap. Values are taken by name
     * from the joined row for each modifiers schema column. Errors are logged and the partial list
     * is returned, so the throws clause is not reached by query failures.
     */
    public static List<Modifier> getModifiers(int modifierGroupID) throws Exception {
        List<Modifier> modifierList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.
                            getInstance()).
                    getModData("SELECT * FROM modifiers AS A INNER JOIN modifierGroupsMap AS B ON A.modifierID=B.modifierID WHERE B.modifierGroupID=?"
                            , modifierGroupID);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("modifiers");
                while (cursor.moveToNext()) {
                    Modifier modifier = new Modifier();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1) {
                            String string =cursor.getString(cursor.getColumnIndex(columnName));
                            // A NULL modifierPrice becomes "0.0" instead of null, and the
                            // column-name test ignores case. Any other null column is passed on as
                            // null.
                            if(string == null && columnName.equalsIgnoreCase("modifierPrice")){
                                modifier.setFields(columnName,"0.0");
                            }else{
                                modifier.setFields(columnName,string);
                            }
                        }
                    }
                    modifierList.add(modifier);
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modifierList;
    }

    /**
     * Returns the groups that contain the given modifier, joined through modifierGroupsMap. There
     * is one entry per map row, so a duplicated link produces a duplicated group.
     */
    public static List<ModifierGroup> getSelectedModifierGroups(int modifierID) throws Exception {
        List<ModifierGroup> modifierList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.
                            getInstance()).
                    getModData("SELECT * FROM modifierGroups AS A INNER JOIN modifierGroupsMap AS B ON A.modifierGroupID=B.modifierGroupID WHERE B.modifierID=?"
                            , modifierID);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("modifierGroups");
                while (cursor.moveToNext()) {
                    ModifierGroup modifier = new ModifierGroup();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1)
                            modifier.setField(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                    modifierList.add(modifier);
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modifierList;
    }

    /**
     * Returns the modifiers priced for a product through modifierProdMap. With modifierGroupID
     * null, every mapped modifier is returned. Otherwise only modifiers also linked to that group
     * are returned, and each one has that group ID set. Example: group 3 and product 12 yield the
     * modifiers present in both modifierGroupsMap for 3 and modifierProdMap for 12.
     */
    public static List<Modifier> getAllModifierList(Integer modifierGroupID, int productID) {
        List<Modifier> modifierList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (modifierGroupID == null) {
                cursor = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).getModifierFromProductID
                        ("SELECT A.* ,B.modifierPrice FROM modifiers As A " +
                                " INNER JOIN modifierProdMap As B ON A.modifierID=B.modifierID " +
                                "WHERE B. productID =? ", productID);
            } else {
                cursor = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).getAllModData("SELECT A.* ,C.modifierPrice FROM modifiers As A " +
                                        " INNER JOIN modifierGroupsMap As B ON A.modifierID= B .modifierID " +
                                        "INNER JOIN modifierProdMap As C ON A.modifierID=C.modifierID WHERE B .modifierGroupID=? " +
                                        "AND  C. productID =? ",
                                modifierGroupID, productID);
            }

            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("modifiers");
                while (cursor.moveToNext()) {
                    Modifier modifier = new Modifier();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1)
                            modifier.setFields(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                    // The map's per-product price fills both the selling price and the actual
                    // price, overriding any price that setFields stored from the modifiers
                    // columns.
                    modifier.setModifierPrice(cursor.getDouble(cursor.getColumnIndex("modifierPrice")));
                    modifier.setModifierActualPrice(cursor.getDouble(cursor.getColumnIndex("modifierPrice")));
                    // Only the grouped query sets the group ID. The ungrouped branch leaves
                    // whatever setFields stored.
                    if(modifierGroupID!=null){
                        modifier.setModifierGroupID(modifierGroupID);
                    }
                    modifierList.add(modifier);
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modifierList;
    }
    /**
     * Works like the ungrouped branch of getAllModifierList, but with DISTINCT, so identical
     * joined rows appear once. The same modifier listed with two different map prices still
     * appears twice.
     */
    public static List<Modifier> getAllModifierListWithOutGroupId(int productID) {
        List<Modifier> modifierList = new ArrayList<>();
        Cursor cursor = null;
        try {
                cursor = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).getModifierFromProductID
                        ("SELECT DISTINCT A.modifierName ,A.* ,B.modifierPrice FROM modifiers As A " +
                                " INNER JOIN modifierProdMap As B ON A.modifierID=B.modifierID " +
                                "WHERE B. productID =? ", productID);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("modifiers");
                while (cursor.moveToNext()) {
                    Modifier modifier = new Modifier();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1)
                            modifier.setFields(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                    modifier.setModifierPrice(cursor.getDouble(cursor.getColumnIndex("modifierPrice")));
                    modifier.setModifierActualPrice(cursor.getDouble(cursor.getColumnIndex("modifierPrice")));
                    modifierList.add(modifier);
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modifierList;
    }

    /**
     * Returns the products that offer the given modifier, each carrying its per-product
     * modifierPrice from modifierProdMap. Errors are logged and the partial list is returned.
     */
    public static List<Product> getProductsForModifiers(int modifierID) throws Exception {
        List<Product> modifierList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.
                            getInstance()).
                    getModData("SELECT A.* ,B. modifierPrice FROM products AS A INNER JOIN modifierProdMap AS B ON A.productID=B.productID WHERE B.modifierID=?"
                            , modifierID);

            if (cursor != null && cursor.getCount() > 0) {
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.
                                getInstance()).
                        getColumnNames("products");
                while (cursor.moveToNext()) {
                    Product modifier = new Product();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1) {
                            modifier.setField(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                            // This runs once for each matched column, always with the same value
                            // from this row. A row with no matched columns therefore leaves the
                            // price unset.
                            modifier.setModifierPrice(cursor.getDouble(cursor.getColumnIndex("modifierPrice")));
                        }
                    }
                    modifierList.add(modifier);
                }
            }
        } catch (Exception e) {
            LogW("ParseModifier", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return modifierList;
    }

    /**
     * Inserts a locally created modifier with isActive 1. Only the ID, name, price and isVeg are
     * set, and no map rows are written. Failures are logged, not thrown.
     */
    public static void insertModifier(Modifier modifier) {
        try {
            ContentValues values = new ContentValues();
            values.put("modifierID", modifier.getModifierID());
            values.put("modifierName", modifier.getModifierName());
            values.put("modifierPrice", modifier.getModifierPrice());
            values.put("isVeg", modifier.isVeg());
            values.put("isActive", 1);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("modifiers",
                    values);
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Overwrites the name, price, isVeg and modifierType of the row with the modifier's ID, and an
     * unknown ID changes nothing. Unlike insertModifier, this throws failures to the caller.
     */
    public static void updateModifier(Modifier modifier) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("modifierName", modifier.getModifierName());
        contentValues.put("modifierPrice", modifier.getModifierPrice());
        contentValues.put("isVeg", modifier.isVeg());
        contentValues.put("modifierType", modifier.getModifierType());
        DatabaseHelper.getsInstance(QBApp.getInstance()).
                update("modifiers", contentValues,
                        "modifierID = ? ",
                        new String[]{"" + modifier.getModifierID()});
    }

    /**
     * Removes only the modifiers row. Its modifierProdMap links stay until
     * deleteModifierProductMap is called, and errors are logged.
     */
    public static void deleteModifier(int modifierID) {
        try {
            DatabaseHelper.getsInstance(QBApp.
                    getInstance()).delete("modifiers",
                    "modifierID = ? ",
                    new String[]{"" + modifierID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Deletes every product link of the modifier, logging errors instead of throwing.
     */
    public static void deleteModifierProductMap(int modifierID) {
        try {
            DatabaseHelper.getsInstance(QBApp.
                    getInstance()).delete("modifierProdMap",
                    "modifierID = ? ",
                    new String[]{"" + modifierID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Returns true when the product has at least one modifierProdMap row. Any failure is logged
     * and reported as false, and the finally block closes the cursor after either return.
     */
    public static boolean hasModifier(int productID) {
        Cursor query = null;
        try {
            query = DatabaseHelper.getsInstance(QBApp.getInstance()).
                    query("modifierProdMap", null,
                            "productID = ?",
                            new String[]{"" + productID}, null);
            if (query != null && query.getCount() > 0) {
                return true;
            } else return false;

        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
            return false;
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
    }

    /**
     * Counts modifiers rows by loading every row and reading getCount. A null cursor or a failure
     * yields 0, so an error cannot be told apart from an empty table.
     */
    public static int getModifierCount() {
        Cursor query = null;
        try {
            query = DatabaseHelper.getsInstance(QBApp.getInstance()).query
                    ("modifiers", null, null, null, null);
            if (query != null) {
                return query.getCount();
            }
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return 0;
    }

    /**
     * Counts modifierGroups rows the same way, with 0 on a null cursor or failure.
     */
    public static int getModifierGroupCount() {
        Cursor query = null;
        try {
            query = DatabaseHelper.getsInstance(QBApp.getInstance()).query("modifierGroups",
                    null, null, null, null);
            if (query != null) {
                return query.getCount();
            }
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return 0;
    }


    /**
     * Clears the product's rows in modifierGroupProductMap. modifierProdMap rows for the product
     * are not touched by this call.
     */
    public static void removeModifierFromProduct(int productID) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("modifierGroupProductMap",
                    "productID = ? ",
                    new String[]{"" + productID});
        } catch (Exception exception) {
            LogD("Exception", exception.getMessage());
        }
    }
}
