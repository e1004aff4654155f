/*
 * Reads and writes the local customerGroups table, mapping rows to CustomerGroup objects and
 * finding groups by customerGroupID or by name. Reads, inserts and deletes log their failures and
 * fall back to empty results, while updateCustomerGroup lets exceptions reach the caller.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomerGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomerGroupDatabase {

    /**
     * Maps every row to a CustomerGroup by looping over the table's column names from
     * getColumnNames and passing each value through setField. Returns an empty list when the table
     * is empty or the query fails.
     */
    public static List<CustomerGroup> getCustomerGroupList() {
        Cursor cursor = null;
        List<CustomerGroup> customerGroups = new ArrayList<>();
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customerGroups", null, null, null, null);

            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("customerGroups");
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {

                        CustomerGroup customerGroup = new CustomerGroup();

                        for (String columnName : columns) {
                            customerGroup.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }

                        customerGroups.add(customerGroup);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseCustomerGroup", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return customerGroups;
    }

    /**
     * Changes only the name of the group with this ID. There is no try block, so database errors
     * reach the caller; an unknown ID updates nothing.
     */
    public static void updateCustomerGroup(String customerGroupName, int customerGroupID) throws Exception{
            ContentValues values = new ContentValues();
            values.put("customerGroupName", customerGroupName);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("customerGroups", values, "customerGroupID = ? ", new String[]{customerGroupID + ""});

    }

    public static void insertCustomerGroup(CustomerGroup customerGroup) {
        try {
            ContentValues values = new ContentValues();
            values.put("customerGroupID", customerGroup.getCustomerGroupID());
            values.put("customerGroupName", customerGroup.getCustomerGroupName());
            values.put("description", customerGroup.getDescription());
            // New groups are always stored as active.
            values.put("isActive", 1);

            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("customerGroups", values);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns the ID of the first row with exactly this name, or -1 when no row matches, the
     * column is absent or the query fails.
     */
    public static int getCustomerGroupID(String customerGroupName) {
        Cursor cursor = null;
        int customerGroupId = -1;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customerGroups", null, "customerGroupName = ?", new String[]{customerGroupName}, null);

            if (cursor != null && cursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so one moveToNext lands on the first
                // match; any later duplicates are ignored.
                cursor.moveToNext();

                if (cursor.getColumnIndex("customerGroupID") != -1)
                    customerGroupId = cursor.getInt(cursor.getColumnIndex("customerGroupID"));
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseCustomerGroup", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return customerGroupId;
    }

    /**
     * Deletes the rows with this ID; an unknown ID deletes nothing, and errors are only logged.
     */
    public static void deleteGroup(int customerGroupID) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("customerGroups", "customerGroupID = ? ", new String[]{customerGroupID + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
