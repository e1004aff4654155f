/*
 * Counts the tax rows that are both active and assigned to the store, by querying the shared
 * database helper and returning the number of rows in the cursor.
 */
package com.ixvefen.application.mpos.database;

import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;

public class ActiveTaxCounter {

    public static int getTaxCount() {
        Cursor c = null;

        try {
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("taxes", null,
                "isActive = ? AND isAssignedToStore =? ",
                new String[]{"1", "1"}, null);
            if (c != null)
                return c.getCount();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // Zero comes back for no matching rows, for a null cursor and for a failed query alike.
        return 0;
    }


}
