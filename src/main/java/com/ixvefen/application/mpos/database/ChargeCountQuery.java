/*
 * Counts additionalCharges rows that are active, assigned to the store and not limited to online
 * orders, passing the flags as the strings "1", "1" and "0". A null cursor or any query error
 * yields 0, and the cursor is closed on every path.
 */
package com.ixvefen.application.mpos.database;

import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;

public class ChargeCountQuery {
    public static int getChargeCount() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("additionalCharges", null,
                    "isActive = ? AND isAssignedToStore =? AND applyOnlyOnOnlineOrders =? ", new String[]{1 + "", 1 + "", 0 + ""}, null);
            if (cursor != null)
                return cursor.getCount();


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }
}
