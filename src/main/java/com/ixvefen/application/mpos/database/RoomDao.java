/*
 * Stores rooms in the chain_room table and reads them back, attaching each room's tables from
 * TableRepository. An insert replaces any row with the same roomID, an update rewrites every
 * column except roomID, and deletion is soft: the room and each of its tables get isActive set to
 * 0. The readers return only rooms with isActive = 1, copy columns into Room by name through
 * StringUtils.checkNull, and close the cursor in finally. Errors are logged, not thrown, so
 * callers receive empty or partly filled results.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;

import java.util.ArrayList;
import java.util.List;

public class RoomDao {

    /**
     * Log tag for the read methods' warnings; it is public and not final, so other code can
     * reassign it.
     */
    public static String logTag = "ParseRoom";
    public static void insertRoom(Room room) {
        DatabaseHelper databaseHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
        // Deleting first makes the insert act as a replace; this delete is outside the try, so its
        // exceptions reach the caller, while insert failures are only logged.
        databaseHelper.delete("chain_room", "roomID = ?", new String[]{String.valueOf(room.getRoomID())});

        ContentValues values = new ContentValues();
        // roomID is written explicitly, so the stored key is the one carried by the Room object.
        values.put("roomID", room.getRoomID());
        values.put("storeID", room.getStoreID());
        values.put("roomName", room.getRoomName());
        values.put("floorID", room.getFloorID());
        values.put("size", room.getSize());
        values.put("xPosition", room.getxPosition());
        values.put("yPosition", room.getyPosition());
        values.put("rotation", room.getRotation());
        values.put("includeRoomInTableAvailabilityCalculations", room.getIncludeRoomInTableAvailabilityCalculations());
        values.put("createdBy", room.getCreatedBy());
        values.put("creationTimeLocal", room.getCreationTimeLocal());
        values.put("creationTimeUTC", room.getCreationTimeUTC());
        values.put("timezone", room.getTimezone());
        values.put("isActive", room.getIsActive());
        try
        {
            databaseHelper.insert("chain_room", values);
        }catch (Exception ex)
        {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public static void updateRoom(Room room) {
        // roomID is left out of the values because it is the key in the WHERE clause.
        ContentValues values = new ContentValues();
        values.put("storeID", room.getStoreID());
        values.put("roomName", room.getRoomName());
        values.put("floorID", room.getFloorID());
        values.put("size", room.getSize());
        values.put("xPosition", room.getxPosition());
        values.put("yPosition", room.getyPosition());
        values.put("rotation", room.getRotation());
        values.put("includeRoomInTableAvailabilityCalculations", room.getIncludeRoomInTableAvailabilityCalculations());
        values.put("createdBy", room.getCreatedBy());
        values.put("creationTimeLocal", room.getCreationTimeLocal());
        values.put("creationTimeUTC", room.getCreationTimeUTC());
        values.put("timezone", room.getTimezone());
        values.put("isActive", room.getIsActive());
        try
        {
            // If no row has this roomID nothing is written; unlike insertRoom, this never creates
            // the room.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_room", values,
                    "roomID = ?", new String[]{room.getRoomID() + ""});
        }catch (Exception ex)
        {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public  static void deleteRoom(int roomID)
    {
        ContentValues values = new ContentValues();
        // Soft delete: the row stays, and every reader in this class skips it because each one
        // requires isActive = 1.
        values.put("isActive", 0);
        try
        {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_room", values,
                    "roomID = ? ", new String[]{String.valueOf(roomID)});
        }catch (Exception ex)
        {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
        // Each table of the room is marked inactive in chain_table by tableID; a failure on one
        // table is logged and the remaining tables are still updated.
        for(RestaurantTable restaurantTable : TableRepository.getAllTablesForRoom(roomID, false))
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isActive", 0);
            try
            {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", values,
                        "tableID = ? ", new String[]{String.valueOf(restaurantTable.getTableID())});
            }catch (Exception ex)
            {
                ErrorHelper.LogD("Exception",ex.getMessage());
            }
        }
    }

    /**
     * get All Rooms
     *
     * @param floorID is floor id
     * @return list of room object
     */
    public static ArrayList<Room> getAllRooms(int floorID, Boolean includeTableAvailabilityCalculations) {
        Cursor cursor = null;
        String query;

        ArrayList<Room> rooms = new ArrayList<Room>();

        try {
            // The Boolean is unboxed here, so a null argument throws NullPointerException, which
            // the catch below logs, returning an empty list.
            if (includeTableAvailabilityCalculations) {
                // With the flag true only rooms flagged for table availability calculations
                // qualify; with it false every active room on the floor does. For floor 2, a room
                // with includeRoomInTableAvailabilityCalculations = 0 is returned only by the
                // false branch.
                query = "isActive = ? AND includeRoomInTableAvailabilityCalculations = ? "
                        + " AND floorID = ? ";

                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chain_room", null, query, new String[]{"1", "1", String.valueOf(floorID)}, null);
            } else {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chain_room WHERE isActive = '1' AND floorID =  " + floorID, null, null, null, null);
            }

            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getColumnNames("chain_room");

            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToFirst()) {
                    do {
                        Room room = new Room();

                        for (String columnName : columnNames) {
                            room.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }

                        // Each room triggers a further table lookup, so the number of queries
                        // grows with the number of rooms.
                        room.setTableList(TableRepository.fetchTableRoomWise(room.getRoomID(), true));
                        rooms.add(room);

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW(logTag, e);

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return rooms;
    }

    /**
     * Get all rooms
     * @return rooms list
     */
    public static ArrayList<Room> getAllRooms()
    {
        Cursor cursor = null;
        ArrayList<Room> rooms = new ArrayList<>();
        try
        {
            // Same row mapping as the floor variant, but over active rooms on all floors.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chain_room WHERE isActive = '1' ", null,  null, null, null);

            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .getColumnNames("chain_room");

            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToFirst()) {
                    do {
                        Room room = new Room();

                        for (String columnName : columnNames) {
                            room.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }

                        room.setTableList(TableRepository.fetchTableRoomWise(room.getRoomID(), true));
                        rooms.add(room);

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW(logTag, e);

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return rooms;
    }

    /**
     * Get room details for a roomID
     * @param roomID room id
     * @return room
     */
    public static Room fetchRoomDetail(int roomID) {
        // Created up front, so a missing or inactive room yields an empty Room rather than null,
        // and a null check cannot detect that case.
        Room room = new Room();

        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chain_room", null,
                    "roomID = ? AND isActive = ? ",
                    new String[]{roomID + "", "1"}, null);

            List<String> columnNames = DatabaseHelper.getsInstance(
                    QBApp.getInstance()).getColumnNames("chain_room");
            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToFirst()) {
                    do {

                        // If several rows match, each later row overwrites the fields set by the
                        // previous one, so the last row wins.
                        for (String columnName : columnNames) {
                            room.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW(logTag, e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return room;
    }
}
