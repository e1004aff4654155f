package com.ixvefen.application.mpos.database;

import android.database.Cursor;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.models.User;
import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * Every query here opens the SQLCipher database through getReadableDatabase with a passphrase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    SQLiteDatabase database;

    /**
     * Returns an empty list when nothing matches or on any error; the cursor is closed in every
     * case.
     */
    public List<Appointment> getSearchAppointmentList(String str) {
        Cursor cursor = null;
        List<Appointment> appoList = new ArrayList<Appointment>();
        try {
            cursor = getAppointmentWordMatches(str, null);
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    // Field names come from the appointmentSummary table, so only those columns
                    // are copied into each Appointment.
                    List<String> fieldlist = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentSummary");
                    Appointment appoInfo;
                    // queryAppointments already placed the cursor on the first row; this call
                    // re-positions it there before the loop.
                    if (cursor.moveToFirst()) {
                        do {
                            appoInfo = new Appointment();
                            for (String field : fieldlist) {
                                appoInfo.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));
                            }
                            User user = new User();
                            user.setId("-1");
                            appoInfo.setDetail(AppointmentStore.getServiceList(appoInfo.getAppointmentID(), user));
                            // The join yields one row per appointmentDetail, so an appointment
                            // with several services comes back several times; rows equal to an
                            // Appointment already collected are skipped.
                            if (!appoList.contains(appoInfo)) {
                                appoList.add(appoInfo);
                            }
                        }
                        while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return appoList;
    }

    public Cursor getAppointmentWordMatches(String searchStr, String[] columns) {
        // The search text is wrapped in % on both ends and tested against five columns. For
        // example, "12" matches an ID "A120" or a phone number containing "12".
        return queryAppointments("appointmentSummary.appointmentID Like ? OR serviceName Like ? OR firstName Like ? OR staffName Like ? OR customerPhone Like ? ",
                new String[]{'%' + searchStr + '%', '%' + searchStr + '%', '%' + searchStr + '%', '%' + searchStr + '%', '%' + searchStr + '%'}, columns);

    }

    // Queries appointment details joined with their summaries; returns null when nothing matches.
    private Cursor queryAppointments(String selection, String[] selectionArgs, String[] columns) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("appointmentDetail inner join appointmentSummary ON appointmentDetail.appointmentID = appointmentSummary.appointmentID");
        try {
            Cursor cursor = builder.query(getReadableDatabase("DB_PASSWORD_PLACEHOLDER"), columns, selection, selectionArgs, null, null, null);
            if (cursor == null) {
                return null;
            }
            // An empty result closes the cursor here, so callers only ever get a cursor that is
            // open and already on its first row. Exceptions also end in null.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            return cursor;
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            return null;
        }
    }

    public String getLastProductPrinterIDs(int productID) {
        String printerIDs = "";
        try {
            String selection = "productID = ? ";
            // The int id is bound as a string argument.
            String[] selectionArgs = new String[]{"" + productID};
            Cursor cursor = query("products",
                    null, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0) {
                Product productsInfo;
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        productsInfo = new Product();
                        // Each row overwrites the value, so the last matching row wins; with no
                        // row or on an error the result is "".
                        printerIDs = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("printerIDs")));
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return printerIDs;
    }

    public List<Product> getProductInfoListForPrinterIds(int printerID) {
        List<Product> productsInfoList = new ArrayList<Product>();
        try {
            String selection = "printerIDs LIKE ? ";
            // This is a substring match on the stored text, so printerID 1 also selects rows whose
            // printerIDs contain 10 or 21.
            String[] selectionArgs = new String[]{"%" + printerID + "%"};


            Cursor cursor = query("products",
                    null, selection, selectionArgs, null);

            List<String> fieldlist = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");


            if (cursor != null && cursor.getCount() > 0) {
                Product productsInfo;
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        productsInfo = new Product();
                        for (String field : fieldlist) {
                            if (field.equalsIgnoreCase("photoLocation")) {
                                // photoLocation holds raw bytes, so it is read as a blob instead
                                // of being passed through getString/checkNull.
                                byte[] blob = cursor.getBlob(cursor.getColumnIndex("photoLocation"));
                                productsInfo.setPhotoLocation(blob);
                            } else {
                                productsInfo.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));
                            }
                        }
                        productsInfoList.add(productsInfo);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return productsInfoList;
    }

    public ArrayList<RestaurantTable> getAllTables(Boolean integrateCurrentTableAvail) {
        ArrayList<RestaurantTable> tableInfoList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        Cursor cursor = null;
        try {
            // Unboxing a null flag throws inside the try, so the result is then an empty list.
            if (integrateCurrentTableAvail) {
                // All six flags, covering table, room and floor, must equal 1 for a table to
                // count.
                String sql = "Select * from chain_table" +
                        " inner join chain_floor on chain_table.floorID == chain_floor.floorID" +
                        " inner join chain_room on chain_room.roomID == chain_table.roomID" +
                        " where chain_table.includeTableInTableAvailabilityCalculations = ?  AND chain_table.isActive = ? AND chain_room.includeRoomInTableAvailabilityCalculations = ?  AND chain_room.isActive = ? AND chain_floor.includeFloorInTableAvailabilityCalculations = ?  AND chain_floor.isActive = ? ";
                String[] selectionArgs = new String[]{1 + "", 1 + "", 1 + "", 1 + "", 1 + "", 1 + ""};
                cursor = db.rawQuery(sql, selectionArgs);

            } else {
                // The WHERE clause travels inside the table argument, so only active, non-split
                // tables are returned, with no floor or room check.
                cursor = getsInstance(QBApp.getInstance()).query("chain_table WHERE isActive = '1' AND chain_table.isSplitTable = 0 ", null, null, null, null);
            }


            // Only chain_table columns are copied, even when the query also returns floor and room
            // columns.
            List<String> fieldlist = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");


            RestaurantTable tableInfo;

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    tableInfo = new RestaurantTable();
                    for (String field : fieldlist) {
                        tableInfo.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));
                    }
                    tableInfoList.add(tableInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return tableInfoList;
    }

    public ArrayList<RestaurantTable> getAllTablesWithStatus(int floor, int room) {
        ArrayList<RestaurantTable> tableInfoList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        Cursor cursor = null;

        try {
            // Query selection
            String columnToExclude = "chain_table.tableID, chain_table.tableName, chain_table.currentTableStatus, chain_table.roomID, chain_table.floorID, chain_table.storeID, chain_table.seatCountMin, chain_table.seatCountMax, chain_table.includeTableInTableAvailabilityCalculations, chain_table.tableTypeID, chain_table.xPosition, chain_table.yPosition, chain_table.rotation, chain_table.createdBy, chain_table.creationTimeLocal, chain_table.creationTimeUTC, chain_table.timezone, chain_table.mergedTableIds, chain_table.isMerged, chain_table.mergeParentTableID, chain_table.isSplitTable, chain_table.splitTableIDs, chain_table.splitParentTableID, chain_table.isActive, currentTableStatus.tableStatus";

            String sql = "Select " + columnToExclude +
                    " from chain_table" +
                    " inner join chain_floor on chain_table.floorID == chain_floor.floorID" +
                    " inner join chain_room on chain_room.roomID == chain_table.roomID" +
                    " left join currentTableStatus on currentTableStatus.tableID == chain_table.tableID" +
                    " where chain_table.includeTableInTableAvailabilityCalculations = ?  AND chain_table.isActive = ? AND " +
                    "chain_room.includeRoomInTableAvailabilityCalculations = ?  AND chain_room.isActive = ? AND chain_floor.includeFloorInTableAvailabilityCalculations = ?  AND chain_floor.isActive = ? ";
            String[] args;
            // -1 means "no filter" for floor or room. The extra ids are appended after the six
            // flag values in the same order as their placeholders: floor before room.
            if (floor != -1 || room != -1) {
                if (floor != -1 && room == -1) {
                    sql = sql + "AND chain_floor.floorID = ? ";
                    args = new String[]{1 + "", 1 + "", 1 + "", 1 + "", 1 + "", 1 + "", floor + ""};
                } else if (floor == -1 && room != -1) {
                    sql = sql + "AND chain_room.roomID = ? ";
                    args = new String[]{1 + "", 1 + "", 1 + "", 1 + "", 1 + "", 1 + "", room + ""};
                } else if (floor != -1 && room != -1) {
                    sql = sql + "AND chain_floor.floorID = ? AND chain_room.roomID = ? ";
                    args = new String[]{1 + "", 1 + "", 1 + "", 1 + "", 1 + "", 1 + "", floor + "", room + ""};
                } else {
                    args = null;
                }
            } else {
                args = new String[]{1 + "", 1 + "", 1 + "", 1 + "", 1 + "", 1 + ""};
            }

            cursor = args != null ? db.rawQuery(sql, args) : null;
            List<String> fieldlist = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");

            RestaurantTable tableInfo;

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    tableInfo = new RestaurantTable();
                    for (String field : fieldlist) {
                        tableInfo.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));
                    }
                    tableInfo.setCurrentTableStatus(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("tableStatus"))));
                    tableInfoList.add(tableInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return tableInfoList;
    }


    public RestaurantTable fetchTableDetails(int tableID) {
        // The caller always gets an object. When no row matches, it keeps its default fields
        // rather than being null.
        RestaurantTable tableInfo = new RestaurantTable();
        SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        Cursor cursor = null;
        try {
            // Query selection
            String columnToExclude = "chain_table.tableID, chain_table.tableName, chain_table.currentTableStatus, chain_table.roomID, chain_table.floorID, chain_table.storeID, chain_table.seatCountMin, chain_table.seatCountMax, chain_table.includeTableInTableAvailabilityCalculations, chain_table.tableTypeID, chain_table.xPosition, chain_table.yPosition, chain_table.rotation, chain_table.createdBy, chain_table.creationTimeLocal, chain_table.creationTimeUTC, chain_table.timezone, chain_table.mergedTableIds, chain_table.isMerged, chain_table.mergeParentTableID, chain_table.isSplitTable, chain_table.splitTableIDs, chain_table.splitParentTableID, chain_table.isActive, currentTableStatus.tableStatus";

            // Unlike the list queries, there is no floor/room join or flag filter, so inactive or
            // excluded tables are returned too.
            String sql = "Select " + columnToExclude +
                    " from chain_table" +
                    " left join currentTableStatus on currentTableStatus.tableID == chain_table.tableID" +
                    " where chain_table.tableID = ? ";
            String[] selectionArgs = new String[]{String.valueOf(tableID)};
            cursor = db.rawQuery(sql, selectionArgs);

            List<String> fieldlist = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Each row overwrites the same object, so with several rows the last one wins.
                do {
                    for (String field : fieldlist) {
                        tableInfo.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));
                    }
                    tableInfo.setCurrentTableStatus(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("tableStatus"))));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tableInfo;
    }

}
