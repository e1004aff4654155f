/*
 * Reads and writes rows of the chain_floor table through the DatabaseHelper instance obtained from
 * the application object. Writes replace, update or deactivate a floor row. Deactivation also
 * walks the floor's rooms and tables through RoomDao and TableRepository and deletes them one at a
 * time. Reads copy every column named by getColumnNames into a Floor through setField, so each
 * value arrives as a string after StringUtils.checkNull. The read methods catch and log any
 * exception, so their callers get an empty list or an empty Floor instead of an exception.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;

import java.util.ArrayList;
import java.util.List;

public class FloorStore {

    /**
     * Log tag for the warnings in all three read methods. It is public and not final, so other
     * code can reassign it.
     */
    public static String parseFloorTag = "ParseFloor";

    /**
     * Replaces the stored floor row with the values of the given floor.
     */
    public static void insertFloor(Floor floor) {
        DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());

        //delete current floor by FloorID
        String selection = "floorID = ?";
        // Deleting any row with the same floorID before inserting makes this method act as a
        // replace, so calling it twice for one floor still leaves one row. The delete sits outside
        // the try, so an exception from it reaches the caller, while an insert failure is only
        // logged.
        helper.delete("chain_floor", selection,
                new String[]{String.valueOf(floor.getFloorID())});

        ContentValues contentValues = new ContentValues();

        // floorID is written back explicitly so the new row keeps the key that the delete above
        // just matched.
        contentValues.put("floorID", floor.getFloorID());
        contentValues.put("storeID", floor.getStoreID());
        contentValues.put("floorName", floor.getFloorName());
        contentValues.put("floorStatus", floor.getFloorStatus());
        contentValues.put("isPrimaryFloor", floor.getIsPrimaryFloor());
        contentValues.put("includeFloorInTableAvailabilityCalculations", floor.getIncludeFloorInTableAvailabilityCalculations());
        contentValues.put("createdBy", floor.getCreatedBy());
        contentValues.put("creationTimeLocal", floor.getCreationTimeLocal());
        contentValues.put("creationTimeUTC", floor.getCreationTimeUTC());
        contentValues.put("timezone", floor.getTimezone());
        contentValues.put("isActive", floor.getIsActive());

        try {
            helper.insert("chain_floor", contentValues);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Updates the stored floor row matching the given floor's ID.
     */
    public static void updateFloor(Floor floor) {
        DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());

        ContentValues contentValues = new ContentValues();

        contentValues.put("storeID", floor.getStoreID());
        contentValues.put("floorName", floor.getFloorName());
        contentValues.put("floorStatus", floor.getFloorStatus());
        contentValues.put("isPrimaryFloor", floor.getIsPrimaryFloor());
        contentValues.put("includeFloorInTableAvailabilityCalculations", floor.getIncludeFloorInTableAvailabilityCalculations());
        contentValues.put("createdBy", floor.getCreatedBy());
        contentValues.put("creationTimeLocal", floor.getCreationTimeLocal());
        contentValues.put("creationTimeUTC", floor.getCreationTimeUTC());
        contentValues.put("timezone", floor.getTimezone());
        contentValues.put("isActive", floor.getIsActive());

        try {
            // floorID is left out of the values because it only selects the row in the where
            // clause. Unlike insertFloor, this method never inserts, so a floor with no stored row
            // stays absent.
            helper.update("chain_floor", contentValues, "floorID = ?",
                    new String[]{floor.getFloorID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Marks the floor as inactive and deletes its rooms and tables.
     */
    public static void deleteFloor(int dataID) {
        DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());

        ContentValues contentValues = new ContentValues();

        // This is a soft delete: the row stays, with isActive set to 0. Every read in this class
        // filters on isActive = '1', so the floor drops out of all of them.
        contentValues.put("isActive", 0);

        try {
            helper.update("chain_floor", contentValues, "floorID = ? ",
                    new String[]{String.valueOf(dataID)});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        // Runs after the update whether or not the update threw, because that exception is caught
        // above.
        deleteTableAndRooms(dataID);
    }

    /**
     * Deletes every room that RoomDao lists for the floor, then every table that TableRepository
     * lists for it, with one call per ID. Nothing here catches exceptions, so a failure stops the
     * remaining deletions and reaches the caller.
     */
    public static void deleteTableAndRooms(int floorID) {


        ArrayList<Room> roomArrayList = RoomDao.getAllRooms(floorID, false);
        for (Room room : roomArrayList) {
            RoomDao.deleteRoom(room.getRoomID());
        }

        ArrayList<RestaurantTable> tableArrayList = TableRepository.getAllFloorTables(floorID);
        for (RestaurantTable table : tableArrayList) {
            TableRepository.deleteTable(table.getTableID());
        }
    }

    /**
     * Returns the active floors that also have includeFloorInTableAvailabilityCalculations set to
     * '1', and can fill each floor's room list. Any exception ends the loop and returns the floors
     * added so far. A null IsParseRoomRequired fails on unboxing at the first row, before that
     * floor is added, so the result is an empty list.
     */
    public static ArrayList<Floor> getAllActiveFloors(Boolean IsParseRoomRequired) {
        ArrayList<Floor> floorList = new ArrayList<>();
        Cursor floorCursor = null;
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());
            // The filter is written into the table argument instead of the selection parameters,
            // and both flags are compared with the text '1'.
            floorCursor = helper.query("chain_floor WHERE isActive = '1' AND includeFloorInTableAvailabilityCalculations = '1' ", null,
                    null, null, null);
            // Column names come from the table definition, so any column of chain_floor is passed
            // to setField without changes to this loop.
            List<String> fetch = helper.getColumnNames("chain_floor");
            if (floorCursor != null && floorCursor.getCount() > 0) {
                if (floorCursor.moveToFirst()) {
                    do {
                        Floor floor = new Floor();
                        for (String name : fetch) {
                            String value = StringUtils.checkNull(floorCursor.getString(floorCursor.getColumnIndex(name)));
                            floor.setField(name, value);
                        }

                        if (IsParseRoomRequired) {
                            // Adds one RoomDao.getAllRooms call per floor, so the cost grows with
                            // the number of floors.
                            floor.setRoomList(RoomDao.getAllRooms(floor.getFloorID(), true));
                        }
                        floorList.add(floor);
                    } while (floorCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFloorTag, e);
        } finally {
            if (floorCursor != null && !floorCursor.isClosed()) {
                floorCursor.close();
            }
        }
        return floorList;
    }

    /**
     * Same read as the overload above, but without the availability filter and without loading
     * rooms. It therefore also returns active floors that are left out of availability
     * calculations.
     */
    public static ArrayList<Floor> getAllActiveFloors() {
        ArrayList<Floor> floorList = new ArrayList<>();
        Cursor floorCursor = null;
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());
            floorCursor = helper.query("chain_floor WHERE isActive = '1' ", null,
                    null, null, null);
            List<String> fetch = helper.getColumnNames("chain_floor");
            if (floorCursor != null && floorCursor.getCount() > 0) {
                if (floorCursor.moveToFirst()) {
                    do {
                        Floor floor = new Floor();
                        for (String name : fetch) {
                            String value = StringUtils.checkNull(floorCursor.getString(floorCursor.getColumnIndex(name)));
                            floor.setField(name, value);
                        }
                        floorList.add(floor);
                    } while (floorCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFloorTag, e);
        } finally {
            if (floorCursor != null && !floorCursor.isClosed()) {
                floorCursor.close();
            }
        }
        return floorList;
    }

    /**
     * Function to fetch floor details with ID
     *
     * @return currentFloor
     */
    public static Floor fetchFloorDetails(int FloorTebleColumnID) {
        // The Floor is created up front, so a missing, inactive or unreadable floor yields an
        // empty Floor rather than null. Callers cannot test for null to detect that case.
        Floor currentFloor = new Floor();
        Cursor floorDB = null;
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());
            // isActive is bound to "1", so a deactivated floor is not found even though its row
            // still exists.
            floorDB = helper.query("chain_floor", null,
                    "floorID = ? AND isActive = ? ",
                    new String[]{FloorTebleColumnID + "", "1"}, null);

            List<String> fetch = helper.getColumnNames("chain_floor");
            if (floorDB != null && floorDB.getCount() > 0) {
                if (floorDB.moveToFirst()) {
                    // If more than one row matched, each pass overwrites the same Floor, so the
                    // last row's values win.
                    do {
                        for (String name : fetch) {
                            String value = StringUtils.checkNull(floorDB.getString(floorDB.getColumnIndex(name)));
                            currentFloor.setField(name, value);
                        }
                    } while (floorDB.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFloorTag, e);
        } finally {
            if (floorDB != null && !floorDB.isClosed()) {
                floorDB.close();
            }
        }

        return currentFloor;
    }
}
