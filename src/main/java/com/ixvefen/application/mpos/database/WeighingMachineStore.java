/*
 * Keeps paired weighing scales in the weighing_machine table and reads them back as DeviceInfo
 * objects; removal goes by MAC address. Adding logs its errors and reading swallows them, while
 * removal lets exceptions propagate.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.DeviceInfo;

import java.util.ArrayList;

public class WeighingMachineStore {
    /**
     * Insert failures are logged by message only and not rethrown, so the caller cannot tell
     * whether the row was written.
     */
    public static void addWeighingMachineInDb(DeviceInfo deviceInfo) {

        try {
            ContentValues cv = new ContentValues();

            cv.put("device_name", deviceInfo.getDevice_name());
            cv.put("device_mac_address", deviceInfo.getDevice_mac_address());
            cv.put("status", deviceInfo.getStatus());
            cv.put("device_preferred_name", deviceInfo.getUserPrefferedName());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("weighing_machine", cv);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    // Remove weighingMachine from Database.
    public static void removeWeighingMachine(DeviceInfo deviceInfo) {
        // Deletes every row whose MAC address equals this device's.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("weighing_machine",
                "device_mac_address = ?",
                new String[]{deviceInfo.getDevice_mac_address()});
    }


    // Get WeighingMachine from Database.
    public static ArrayList<DeviceInfo> getWeighingMachine() {
        // Errors are swallowed, and the devices read so far are returned; an empty table gives an
        // empty list.
        Cursor cursor = null;
        ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();

        try {
            DatabaseHelper database = DatabaseHelper.getsInstance(QBApp.getInstance());
            cursor = database.query("weighing_machine", null,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setDevice_name(cursor.getString(cursor.getColumnIndex("device_name")));
                        deviceInfo.setDevice_mac_address(cursor.getString(cursor.getColumnIndex("device_mac_address")));
                        deviceInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        deviceInfo.setUserPrefferedName(cursor.getString(cursor.getColumnIndex("device_preferred_name")));

                        deviceList.add(deviceInfo);
                    } while (cursor.moveToNext());
                }
                // A timestamp is logged at error level only after a non-empty table has been read.
                ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
            }
        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return deviceList;
    }
}
