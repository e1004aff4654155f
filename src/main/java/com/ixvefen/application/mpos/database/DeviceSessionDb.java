/*
 * Keeps device sessions in the "deviceSessions" table, marking each one open or closed with the
 * isActive flag. insertOpen adds a row with isActive 1 and this device's ID, and insertClose sets
 * the end time and isActive 0 on the row with the same sessionID. getOpenSession reads back a row
 * that still has isActive 1. Errors are logged and never thrown, so on failure a caller gets null
 * from the read or nothing happens on a write.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.DeviceSession;

import java.util.List;

public class DeviceSessionDb {

    /**
     * Returns null when no row is active or when the query fails. If several rows have isActive 1,
     * each pass of the loop builds a new object, so the last row in cursor order is the one
     * returned.
     */
    public static DeviceSession getOpenSession() {
        Cursor cursor = null;
        DeviceSession deviceSession = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("deviceSessions", null, "isActive = ?", new String[]{"1"}, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("deviceSessions");
                    while (cursor.moveToNext()) {
                        deviceSession = new DeviceSession();
                        for (String columnName : columnNames) {
                            // Only table columns that the cursor actually contains are copied;
                            // each value is read as a string and passed to setFields.
                            if (cursor.getColumnIndex(columnName) != -1) {
                                deviceSession.setFields(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseDeviceSessioin", e);
        } finally {

            // The cursor is closed in finally, so it is released both after a normal read and
            // after a logged exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return deviceSession;
    }

    /**
     * Stores the device ID from DatabaseHelper rather than from the session. It does not
     * deactivate any earlier active row, so calling it twice without insertClose leaves two rows
     * with isActive 1.
     */
    public static void insertOpen(DeviceSession session) {
        try {
            ContentValues deviceSessionValues = new ContentValues();
            deviceSessionValues.put("sessionID", session.getSessionID());
            deviceSessionValues.put("chainID", session.getChainID());
            deviceSessionValues.put("storeID", session.getStoreID());
            deviceSessionValues.put("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
            deviceSessionValues.put("licenseNumber", session.getLicenseNumber());
            deviceSessionValues.put("remarks", session.getRemarks());
            deviceSessionValues.put("merchantPhone", session.getMerchantPhone());
            deviceSessionValues.put("merchantEmail", session.getMerchantEmail());
            deviceSessionValues.put("merchantName", session.getMerchantName());
            deviceSessionValues.put("startTimeLocal", session.getStartTimeLocal());
            deviceSessionValues.put("timezone", session.getTimezone());
            deviceSessionValues.put("employeeID", session.getEmployeeID());
            deviceSessionValues.put("isActive", 1);

            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("deviceSessions", deviceSessionValues);

        } catch (Exception e) {
            // Only the message is logged and the exception is swallowed, so the caller cannot tell
            // that no row was inserted.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Changes only endTimeLocal and isActive and leaves all other columns as stored. If no row has
     * the given sessionID, the update changes nothing and no error is raised.
     */
    public static void insertClose(DeviceSession session) {
        try {
            ContentValues deviceSessionValues = new ContentValues();

            deviceSessionValues.put("endTimeLocal", session.getEndTimeLocal());
            deviceSessionValues.put("isActive", 0);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("deviceSessions", deviceSessionValues, "sessionID = ?", new String[]{session.getSessionID()});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
