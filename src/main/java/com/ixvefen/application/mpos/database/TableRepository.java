/*
 * Keeps the local restaurant floor, room and table data in step with server payloads and answers
 * table lookups. The two import methods clear the table, room, floor and current-status tables.
 * They then fill each model from JSON by walking that table's column names and calling setField,
 * keeping only entries whose store ID matches. The read methods build RestaurantTable objects the
 * same way from cursor columns, while insertTable, updateTable and the split and delete helpers
 * write chain_table rows through ContentValues. Every call goes through the DatabaseHelper
 * singleton for the application instance, and many failures are caught and logged or ignored
 * rather than thrown.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableRepository {

    /**
     * Tag passed to the warning logger by the read methods.
     */
    public static String logTag = "ParseTable";

    /**
     * Lists the active tables of one room that count toward availability; unless showAllTable is
     * true, tables whose isMerged flag is set are left out.
     */
    public static List<RestaurantTable> fetchTableRoomWise(int roomID, Boolean showAllTable) {

        List<RestaurantTable> tables = new ArrayList<>();
        Cursor c = null;
        try {

            // Selection args bind in order, so roomID (made text with + "") fills the first
            // placeholder and the two "1" values fill the availability and active flags.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chain_table",
                null,
                "roomID = ? AND includeTableInTableAvailabilityCalculations = ? AND isActive = ? ",
                new String[]{roomID + "", "1", "1"}, null);

            // The model gets every chain_table column as text through setField, keyed by the
            // column's own name, so the column list drives the mapping.
            List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");

            // moveToFirst must succeed before the do-while, because the body reads the current row
            // before advancing.
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    RestaurantTable table = new RestaurantTable();
                    for (String str : list) {
                        table.setField(str, StringUtils.checkNull(c.getString(c.getColumnIndex(str))));
                    }
                    // showAllTable is a Boolean that is unboxed here, so a null argument throws a
                    // NullPointerException; the catch below logs it and the method returns the
                    // rows collected so far.
                    if (showAllTable)
                        tables.add(table);
                    else {
                        if (!table.isMerged())
                            tables.add(table);

                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW(logTag, e);
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // An empty list means either no matching rows or a failure before the first row was added.
        return tables;
    }

    // Replaces the local floor, room and table data with the entries of the given store.
    public static void saveIntoDb(JSONObject response, int storeId) {
        if (response != null) {
            try {
                // All four tables are cleared before the payload is checked for "data", so a
                // response without that key leaves them empty.
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("chain_table");
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("chain_room");
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("chain_floor");
                // currentTableStatus holds the per-table order information read by
                // getTableOrderObject, so an import also drops any stored orders.
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("currentTableStatus");
                if (response.has("data")) {
                    JSONObject rootObject = response.getJSONObject("data");
                    if (rootObject.has("floors")) {
                        JSONArray jsonFloors = rootObject.getJSONArray("floors");
                        // Only JSON keys that are also chain_floor columns are copied; extra keys
                        // are ignored and absent ones keep the model's default.
                        List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_floor");

                        for (int i = 0; i < jsonFloors.length(); i++) {
                            JSONObject resultp = ErrorHelper.getJsonObject(jsonFloors, i);
                            Floor floor = new Floor();
                            for (String str : list) {
                                if (resultp.has(str))
                                    floor.setField(str, StringUtils.checkNull(resultp.getString(str)));
                            }
                            // Entries of other stores are dropped; with storeId 5, a floor whose
                            // storeID is 7 is not inserted.
                            if (storeId == floor.getStoreID())
                                FloorStore.insertFloor(floor);
                        }
                    }
                    // Floors, rooms and tables run in sequence inside one try, so an exception in
                    // a later stage stops the import and leaves the earlier stages written.
                    if (rootObject.has("rooms")) {
                        JSONArray jsonRooms = rootObject.getJSONArray("rooms");
                        List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_room");
                        for (int i = 0; i < jsonRooms.length(); i++) {
                            JSONObject resultp = ErrorHelper.getJsonObject(jsonRooms, i);
                            Room room = new Room();
                            for (String str : list) {
                                if (resultp.has(str))
                                    room.setField(str, StringUtils.checkNull(resultp.getString(str)));
                            }
                            if (storeId == room.getStoreID())
                                RoomDao.insertRoom(room);
                        }
                    }
                    if (rootObject.has("tables")) {
                        JSONArray jsonTables = rootObject.getJSONArray("tables");
                        List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");
                        for (int i = 0; i < jsonTables.length(); i++) {
                            JSONObject resultp = ErrorHelper.getJsonObject(jsonTables, i);
                            RestaurantTable table = new RestaurantTable();
                            for (String str : list) {
                                if (resultp.has(str))
                                    table.setField(str, StringUtils.checkNull(resultp.getString(str)));
                            }
                            if (storeId == table.getStoreID())
                                insertTable(table);
                        }
                    }
                }
            } catch (Exception e) {
                // Only the message is logged, and whatever was written before the failure stays.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Same import as saveIntoDb over a Gson tree. JSON null values are skipped and keep the model's
     * default. getAsString throws for an object, or an array not holding exactly one element. That
     * ends the import after the tables were
     * already cleared.
     */
    public static void saveIntoDbUpdated(JsonObject jsonObject, int storeId) {
        if (jsonObject != null) {
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("chain_table");
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("chain_room");
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("chain_floor");
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("currentTableStatus");
                if (jsonObject.has("data")) {
                    // getAsJsonObject throws IllegalStateException when "data" is not an object;
                    // that is caught below after the four tables were already cleared.
                    JsonObject rootObject = jsonObject.get("data").getAsJsonObject();
                    if (rootObject.has("floors")) {
                        JsonArray jsonFloors = rootObject.get("floors").getAsJsonArray();
                        List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_floor");

                        for (int i = 0; i < jsonFloors.size(); i++) {
                            JsonObject resultp = ErrorHelper.getJsonObject(jsonFloors, i);
                            Floor floor = new Floor();
                            for (String str : list) {
                                if (resultp.has(str) && !resultp.get(str).isJsonNull())
                                    floor.setField(str, StringUtils.checkNull(resultp.get(str).getAsString()));
                            }
                            if (storeId == floor.getStoreID())
                                FloorStore.insertFloor(floor);
                        }
                    }
                    if (rootObject.has("rooms")) {
                        JsonArray jsonRooms = rootObject.get("rooms").getAsJsonArray();
                        List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_room");
                        for (int i = 0; i < jsonRooms.size(); i++) {
                            JsonObject resultp = ErrorHelper.getJsonObject(jsonRooms, i);
                            Room room = new Room();
                            for (String str : list) {
                                if (resultp.has(str) && !resultp.get(str).isJsonNull())
                                    room.setField(str, StringUtils.checkNull(resultp.get(str).getAsString()));
                            }
                            if (storeId == room.getStoreID())
                                RoomDao.insertRoom(room);
                        }
                    }
                    if (rootObject.has("tables")) {
                        JsonArray jsonTables = rootObject.get("tables").getAsJsonArray();
                        List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");
                        for (int i = 0; i < jsonTables.size(); i++) {
                            JsonObject resultp = ErrorHelper.getJsonObject(jsonTables, i);
                            RestaurantTable table = new RestaurantTable();
                            for (String str : list) {
                                if (resultp.has(str) && !resultp.get(str).isJsonNull())
                                    table.setField(str, StringUtils.checkNull(resultp.get(str).getAsString()));
                            }
                            // The same store filter as for floors and rooms applies before each
                            // table is upserted.
                            if (storeId == table.getStoreID())
                                insertTable(table);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public static void insertTable(RestaurantTable table) {

        // Delete followed by insert acts as an upsert keyed on tableID; the delete sits outside
        // the try, so its failure propagates to the caller.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("chain_table",
            "tableID = ?", new String[]{String.valueOf(table.getTableID())});

        ContentValues keyValues = new ContentValues();
        // Each getter feeds the column of the same name; unlike updateTable, this also writes the
        // merge and split columns and the tableID itself.
        keyValues.put("tableID", table.getTableID());
        keyValues.put("tableName", table.getTableName());
        keyValues.put("currentTableStatus", table.getCurrentTableStatus());
        keyValues.put("roomID", table.getRoomID());
        keyValues.put("floorID", table.getFloorID());
        keyValues.put("storeID", table.getStoreID());
        keyValues.put("seatCountMin", table.getSeatCountMin());
        keyValues.put("seatCountMax", table.getSeatCountMax());
        keyValues.put("includeTableInTableAvailabilityCalculations", table.getIncludeTableInTableAvailabilityCalculations());
        keyValues.put("tableTypeID", table.getTableTypeID());
        keyValues.put("xPosition", table.getxPosition());
        keyValues.put("yPosition", table.getyPosition());
        keyValues.put("rotation", table.getRotation());
        keyValues.put("createdBy", table.getCreatedBy());
        keyValues.put("creationTimeLocal", table.getCreationTimeLocal());
        keyValues.put("creationTimeUTC", table.getCreationTimeUTC());
        keyValues.put("timezone", table.getTimezone());
        keyValues.put("isActive", table.getIsActive());
        keyValues.put("mergedTableIds", table.getMergedTableIds());
        keyValues.put("isMerged", table.isMerged());
        keyValues.put("mergeParentTableID", table.getMergeParentTable());
        keyValues.put("isSplitTable", table.isTableSplit());
        keyValues.put("splitParentTableID", table.getSplitParentTableID());

        try {
            // Insert errors are only logged, so a failed insert after the delete above leaves no
            // row for that tableID.
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("chain_table", keyValues);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Takes the tableID from the response before storing the table; without that key, or when the
     * value is not numeric, nothing is stored and nothing is logged.
     */
    public static void insertTable(JSONObject response, RestaurantTable table) {
        try {
            if (response != null) {
                if (response.has("tableID")) {
                    table.setTableID(response.getInt("tableID"));
                    insertTable(table);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The response is only checked for null, and its content is never read; the table is written
     * as given.
     */
    public static void updateTable(JSONObject response, RestaurantTable table) {
        if (response != null) {
            try {
                updateTable(table);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rewrites the row matched by tableID, leaving the merge and split columns and tableID
     * unchanged; when no row matches, nothing is written.
     */
    public static void updateTable(RestaurantTable table) {
        ContentValues keyValues = new ContentValues();
        keyValues.put("tableName", table.getTableName());
        keyValues.put("currentTableStatus", table.getCurrentTableStatus());
        keyValues.put("roomID", table.getRoomID());
        keyValues.put("floorID", table.getFloorID());
        keyValues.put("storeID", table.getStoreID());
        keyValues.put("seatCountMin", table.getSeatCountMin());
        keyValues.put("seatCountMax", table.getSeatCountMax());
        keyValues.put("includeTableInTableAvailabilityCalculations", table.getIncludeTableInTableAvailabilityCalculations());
        keyValues.put("tableTypeID", table.getTableTypeID());
        keyValues.put("xPosition", table.getxPosition());
        keyValues.put("yPosition", table.getyPosition());
        keyValues.put("rotation", table.getRotation());
        keyValues.put("createdBy", table.getCreatedBy());
        keyValues.put("creationTimeLocal", table.getCreationTimeLocal());
        keyValues.put("creationTimeUTC", table.getCreationTimeUTC());
        keyValues.put("timezone", table.getTimezone());
        keyValues.put("isActive", table.getIsActive());

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", keyValues, "tableID = ?",
                new String[]{table.getTableID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Parses a JSON string with the shared Gson instance; parse errors are caught, so null comes
     * back for malformed input, and Gson also returns null for a null or empty string.
     */
    public static RestaurantTable getTableToJson(String response) throws Exception {
        RestaurantTable table = null;
        try {
            table = GsonFactory.getGson().fromJson(response, RestaurantTable.class);
        } catch (Exception e) {
        }
        return table;
    }

    // Soft delete: the table row stays but is marked inactive.
    public static void deleteTable(int tableId) {
        ContentValues keyValues = new ContentValues();
        keyValues.put("isActive", 0);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", keyValues, "tableID"
                + " = ? ", new String[]{String.valueOf(tableId)});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Removes the chain_table row for tableId outright instead of marking it inactive as
     * deleteTable does.
     */
    public static void deleteTableNew(int tableId) {
        ContentValues keyValues = new ContentValues();
        keyValues.put("isActive", 0);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("chain_table",
                "tableID = ? ", new String[]{String.valueOf(tableId)});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Performs the same hard delete by tableID as deleteTableNew.
     */
    public static void deleteSplitTable(int tableId) {
        ContentValues keyValues = new ContentValues();
        keyValues.put("isActive", 0);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("chain_table",
                "tableID = ? ", new String[]{String.valueOf(tableId)});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Lists every active table on a floor, with no availability or merge filter.
     */
    public static ArrayList<RestaurantTable> getAllFloorTables(int floorId) {
        ArrayList<RestaurantTable> tables = new ArrayList<RestaurantTable>();
        Cursor c = null;

        try {
            // The filter is embedded in the table argument rather than passed as a selection, so
            // floorId is written into the SQL text; floorId 3 gives chain_table WHERE isActive =
            // '1' AND floorID = 3.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "chain_table WHERE isActive = '1' AND floorID = " + floorId, null, null, null, null);

            List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    RestaurantTable table = new RestaurantTable();
                    for (String str : list) {
                        table.setField(str, StringUtils.checkNull(c.getString(c.getColumnIndex(str))));
                    }
                    tables.add(table);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW(logTag, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return tables;
    }

    /**
     * Returns the orderInformation text of the first currentTableStatus row for tableId, or ""
     * when there is no row or the read fails.
     */
    public static String getTableOrderObject(int tableId) {
        String orderJson = "";

        Cursor c = null;
        try {
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("currentTableStatus", null,
                "tableID = ? ", new String[]{"" + tableId}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                orderJson = StringUtils.checkNull(c.getString(c.getColumnIndex("orderInformation")));
            }
        } catch (Exception e) {
            ErrorHelper.LogW(logTag, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return orderJson;
    }

    /**
     * With showAllTable true, the query also requires the availability flag; with false, it keeps
     * every active table in the room. A null showAllTable throws on unboxing, and the method
     * returns an empty list.
     */
    public static ArrayList<RestaurantTable> getAllTablesForRoom(int roomId, Boolean showAllTable) {
        ArrayList<RestaurantTable> tables = new ArrayList<RestaurantTable>();
        Cursor c = null;
        try {
            if (showAllTable)
                c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chain_table", null,
                    "isActive = ? AND includeTableInTableAvailabilityCalculations = ? AND roomID = ? ",
                    new String[]{"1", "1", String.valueOf(roomId)}, null);
            else
                c = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "chain_table WHERE isActive = '1' AND roomID = " + roomId, null, null, null, null);
            List<String> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    RestaurantTable table = new RestaurantTable();
                    for (String str : list) {
                        table.setField(str, StringUtils.checkNull(c.getString(c.getColumnIndex(str))));
                    }
                    tables.add(table);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW(logTag, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return tables;
    }

    /**
     * Moves a table's stored order to another table; only the currentTableStatus row changes, and
     * neither chain_table row is touched.
     */
    public static Boolean moveTableOrder(RestaurantTable tableToShift, RestaurantTable moveTo) {
        ContentValues keyOrders = new ContentValues();
        keyOrders.put("currentTableStatus", "");
        try {
            keyOrders = new ContentValues();
            keyOrders.put("currentTableStatus", tableToShift.getCurrentTableStatus());

            String ordersInfo = getTableOrderObject(tableToShift.getTableID());
            // With no stored order, getTableOrderObject gives "" and new JSONObject("") throws a
            // JSONException, so the method returns false without writing.
            JSONObject jsonOrderInfo = new JSONObject(ordersInfo);

            Order order = GsonFactory.getGson().fromJson(jsonOrderInfo.toString(), Order.class);
            order.setTableID(moveTo.getTableID());
            // The order JSON is rewritten with the destination's ID and name so that the
            // serialized order matches its new table.
            order.setTableName(moveTo.getTableName());

            ContentValues keyOrderTbl = new ContentValues();
            keyOrderTbl.put("tableID", moveTo.getTableID());
            // SQLite column names are case-insensitive, so this key addresses the same column that
            // getTableOrderObject reads as orderInformation.
            keyOrderTbl.put("OrderInformation", GsonFactory.getGson().toJson(order));

            // The row is matched by the source table's ID, and the same update sets its tableID to
            // moveTo's ID, so a later lookup by moveTo's ID finds it.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("currentTableStatus", keyOrderTbl,
                "tableID = ? ",
                new String[]{tableToShift.getTableID() + ""});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            // False only when an exception occurred; an update that matches no row still returns
            // true.
            return false;
        }
        return true;
    }

    /**
     * Delegates to DatabaseHelper, which builds the table for this ID.
     */
    public static RestaurantTable fetchTableDetails(int tableId) {
        return DatabaseHelper.getsInstance(QBApp.getInstance()).fetchTableDetails(tableId);
    }

    /**
     * Upserts each split-off table, then stores their IDs on the main table's splitTableIDs column
     * as one comma-joined string; the method returns true even when the update fails.
     */
    public static Boolean splitTable(RestaurantTable mainTable, ArrayList<RestaurantTable> tables) {
        StringBuilder sbIds = new StringBuilder();
        for (RestaurantTable restaurantTable : tables) {
            // insertTable's delete step is outside any try, so its exception leaves this loop and
            // skips the splitTableIDs update.
            insertTable(restaurantTable);
            sbIds.append(restaurantTable.getTableID()).append(",");
        }
        ContentValues keyValues = new ContentValues();
        // The builder ends with a trailing comma, for example "12,13," for IDs 12 and 13, and that
        // string is passed through CommonUtils.removeLastChar.
        keyValues.put("splitTableIDs", CommonUtils.removeLastChar(sbIds.toString()));
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", keyValues, "tableID = ? ", new String[]{mainTable.getTableID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return true;
    }

    /**
     * Deletes each given table row on its own, logging a failure and moving to the next, then
     * clears the main table's splitTableIDs to "".
     */
    public static Boolean removeAllSplitTable(RestaurantTable mainTable, ArrayList<RestaurantTable> tables) {

        for (RestaurantTable restaurantTable : tables) {
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).delete("chain_table", "tableID = ?",
                    new String[]{String.valueOf(restaurantTable.getTableID())});

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        ContentValues keyValues = new ContentValues();
        keyValues.put("splitTableIDs", "");
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", keyValues, "tableID = ? ", new String[]{mainTable.getTableID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // Returns true whether or not any of the deletes or the update succeeded.
        return true;
    }

    /**
     * Removes every currentTableStatus row with this orderID, while chain_table rows are left as
     * they are.
     */
    public static void deleteOrderFromTable(String orderId) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus",
                "orderID = ? ", new String[]{orderId});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
