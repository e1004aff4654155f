/*
 * Keeps local SQLite tables of warehouses, vendors, vendor invoices and invoice payments in step
 * with server data and with local edits. The store methods empty a table and refill it from a
 * server JSON list, copying only the keys that match the table's columns, and the get methods map
 * rows back onto model objects using the same column list. Local inserts and edits write rows
 * directly. Once the server answers with a permanent ID, the ...IfoInDB methods swap the old ID in
 * the table, hand the old and new pair to ProductDao, and rewrite the pending unsynced entries in
 * catalogueSyncTable so they carry the new ID. All database work goes through the DatabaseHelper
 * instance obtained from the application object.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.InvoicePayment;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.models.Invoice2;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class responsible for managing warehouses, vendors, their invoices and payments
 */
public class VendorRecords {

    /**
     * This method is used to store warehouse data in db
     */
    public static void storeWarehouses(JSONObject result) throws Exception {

        // The table is emptied before the list is even checked, so a response without a
        // warehouseList leaves the table empty. An exception part way through leaves only the rows
        // inserted before it.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("warehouses");
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array, and either case goes to the JsonMissing branch.
        JSONArray items = result.optJSONArray("warehouseList");
        if (items != null) {
            // The table's own column list decides which JSON keys are stored. Keys the table lacks
            // are ignored, and columns the item lacks are not put into the insert.
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("warehouses");
            for (int i = 0; i < items.length(); i++) {
                // The cast throws ClassCastException if an element is not a JSON object. That
                // exception propagates to the caller after the earlier rows were already inserted.
                JSONObject item = (JSONObject) items.get(i);
                ContentValues values = new ContentValues();
                for (String columnName : columnNames) {
                    if (item.has(columnName)) {
                        // getString also renders non-string values as text. For example, an item
                        // {"warehouseID":5,"x":1} against columns warehouseID and warehouseName
                        // yields just warehouseID="5".
                        values.put(columnName, item.getString(columnName));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("warehouses", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseWarehouseAndVendor", "ParseWareHouse");
        }
    }

    /**
     * This method is used to store warehouse data in db
     */
    public static void storeWarehousesUpdated(JsonObject result) throws Exception {

        // Same flow as storeWarehouses, but it reads a Gson tree. The table is again cleared
        // before the list is looked up.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("warehouses");
        // Gson's getAsJsonArray returns null when the member is absent, which leads to the
        // JsonMissing branch. It throws ClassCastException when the member exists but is not an
        // array.
        JsonArray items = result.getAsJsonArray("warehouseList");
        if (items != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("warehouses");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = (JsonObject) items.get(i);
                ContentValues values = new ContentValues();
                for (String columnName : columnNames) {
                    if (item.has(columnName)) {
                        // getAsString works on primitives and on single-element arrays. A JSON
                        // null member makes it throw, which aborts the loop and propagates to the
                        // caller.
                        values.put(columnName, item.get(columnName).getAsString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("warehouses", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseWarehouseAndVendor", "ParseWareHouse");
        }
    }
    /**
     * This method is used to store vendor data in db
     */
    public static void storeVendors(JSONObject result) throws Exception {

        // Clears the vendors table first, so any locally inserted vendor rows are replaced
        // wholesale by the server's data list.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("vendors");
        // Vendors come from a key named "data", not a vendor-specific key, so this method must be
        // given the vendor response object specifically.
        JSONArray items = result.optJSONArray("data");
        if (items != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("vendors");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject) items.get(i);
                ContentValues values = new ContentValues();
                for (String columnName : columnNames) {
                    if (item.has(columnName)) {
                        // Values are stored as text whatever their JSON type. For example, a
                        // boolean isActive arrives as the text "true", not as 1.
                        values.put(columnName, item.getString(columnName));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("vendors", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseWarehouseAndVendor", "ParseVendors");
        }
    }

    /**
     * This method is used to store vendor data in db
     */
    public static void storeVendorsUpdated(JsonObject result) throws Exception {

        // Gson-tree counterpart of storeVendors with the same clear-then-fill order and the same
        // column filtering.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("vendors");
        JsonArray items = result.getAsJsonArray("data");
        if (items != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("vendors");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = (JsonObject) items.get(i);
                ContentValues values = new ContentValues();
                for (String columnName : columnNames) {
                    if (item.has(columnName)) {
                        // A JSON null in any matching column throws here and ends the refill with
                        // only the earlier rows stored.
                        values.put(columnName, item.get(columnName).getAsString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("vendors", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseWarehouseAndVendor", "ParseVendors");
        }
    }


    /**
     * This method is used to store vendor invoice in db
     */
    public static void storeVendorsInvoices(JSONObject result) throws Exception {

        // Replaces the whole vendorInvoice table. Locally inserted invoices that were not yet in
        // the server list disappear from it.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("vendorInvoice");
        JSONArray items = result.optJSONArray("data");
        if (items != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("vendorInvoice");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject) items.get(i);
                ContentValues values = new ContentValues();
                for (String columnName : columnNames) {
                    if (item.has(columnName)) {
                        values.put(columnName, item.getString(columnName));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("vendorInvoice", values);
                values.clear();
            }
        } else {
            // Reports the same JsonMissing identifiers as storeVendors, so a log entry alone does
            // not tell which of the two lists was missing.
            ErrorHelper.JsonMissing("ParseWarehouseAndVendor", "ParseVendors");
        }
    }

    /**
     * This method is used to store vendor invoice payments in db
     */
    public static void storeVendorsInvoicesPayment(JSONObject result) throws Exception {

        // Replaces the whole vendorInvoicePayments table with the server list. The same "data" key
        // and column filtering as the invoice loader apply.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("vendorInvoicePayments");
        JSONArray items = result.optJSONArray("data");
        if (items != null) {
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("vendorInvoicePayments");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject) items.get(i);
                ContentValues values = new ContentValues();
                for (String columnName : columnNames) {
                    if (item.has(columnName)) {
                        values.put(columnName, item.getString(columnName));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("vendorInvoicePayments", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseWarehouseAndVendor", "ParseVendors");
        }
    }

    /**
     * This method is used to get warehouse list from db
     */
    public static List<Warehouse> getWarehouseList() {
        List<Warehouse> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null selection and a null order read every row in SQLite's default order.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("warehouses", null, null, null, null);
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("warehouses");
            // An empty table or a null cursor skips straight to returning the empty list.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Warehouse warehouse = new Warehouse();
                        for (String columnName : columnNames) {
                            // getColumnIndex gives -1 for a name absent from the cursor, and
                            // getString(-1) throws. That ends the scan through the catch, and the
                            // warehouses collected so far are returned.
                            warehouse.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        list.add(warehouse);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so callers always get a list, possibly empty or partial, and
            // never an exception.
            ErrorHelper.LogW("ParseWarehouseAndVendor", e);
        } finally {
            // The finally block closes the cursor on success and on failure alike.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * This method is used to get vendor list from db; inactive vendors are skipped unless allVendor is set
     */
    public static List<Vendor> getVendorList(boolean allVendor) {
        List<Vendor> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Every vendor row is read, and the active filter is applied afterwards in Java rather
            // than in the query.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("vendors", null, null, null, null);
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("vendors");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Vendor vendor = new Vendor();
                        for (String columnName : columnNames) {
                            vendor.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        // With allVendor true, rows that deleteVendor marked inactive are returned
                        // as well.
                        if (allVendor) {
                            list.add(vendor);
                        } else {
                            // The filter relies on getActive, which is read from the model after
                            // setField has been applied for each column of the row.
                            if (vendor.getActive()) {
                                list.add(vendor);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseWarehouseAndVendor", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * This method is used to get vendor invoice list from db
     */
    public static List<Invoice2> getVendorInvoiceList() {
        List<Invoice2> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads every invoice with no filter by vendor.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("vendorInvoice", null, null, null, null);
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("vendorInvoice");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Invoice2 invoice = new Invoice2();
                        for (String columnName : columnNames) {
                            // Each column's text is handed to the model through setField, keyed by
                            // the column name.
                            invoice.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        list.add(invoice);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseWarehouseAndVendor", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * This method is used to get the payments of a vendor invoice from db, newest row first
     */
    public static List<InvoicePayment> getVendorInvoicePaymentList(int invoiceID) {
        List<InvoicePayment> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The int ID is turned into text for the selection argument, for example 42 becomes
            // "42". No order is given, so rows arrive in SQLite's default order.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("vendorInvoicePayments", null, "invoiceID = ? ", new String[]{invoiceID + ""}, null);
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("vendorInvoicePayments");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        InvoicePayment invoice = new InvoicePayment();
                        for (String columnName : columnNames) {
                            invoice.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        // Inserting at index 0 reverses the cursor order. For example, rows read
                        // as A, B, C end up in the list as C, B, A.
                        list.add(0, invoice);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // As with the other readers, a failure is logged and the payments gathered before it
            // are returned.
            ErrorHelper.LogW("ParseWarehouseAndVendor", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * This method is used to update vendor related data in db
     */
    public static void updateVendor(Vendor vendor) throws Exception {
        // The update writes only these descriptive columns. The vendorID key, isActive and the
        // four date columns keep their stored values.
        ContentValues values = new ContentValues();
        values.put("vendorName", vendor.getVendorName());
        values.put("vendorCompany", vendor.getVendorCompany());
        values.put("vendorShortCode", vendor.getVendorShortCode());
        values.put("phone", vendor.getPhone());
        values.put("email", vendor.getEmail());
        values.put("addressLine1", vendor.getAddressLine1());
        values.put("addressLine2", vendor.getAddressLine2());
        values.put("city", vendor.getCity());
        values.put("state", vendor.getState());
        values.put("pincode", vendor.getPincode());
        values.put("country", vendor.getCountry());
        values.put("phoneCode", vendor.getPhoneCode());
        values.put("gstNumber", vendor.getGstNumber());
        values.put("vendorMargin", vendor.getVendorMargin());
        // The vendor is matched by its current vendorID. If no row has that ID, nothing changes
        // and no error is raised.
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendors", values, "vendorID = ? ", new String[]{vendor.getVendorID() + ""});
    }

    /**
     * This method is used to insert vendor object in db
     */
    public static void insertVendor(Vendor vendor) {
        try {
            // Builds a complete row for a locally created vendor, including its caller-chosen
            // vendorID.
            ContentValues values = new ContentValues();
            values.put("vendorID", vendor.getVendorID());
            values.put("vendorName", vendor.getVendorName());
            values.put("vendorCompany", vendor.getVendorCompany());
            values.put("vendorShortCode", vendor.getVendorShortCode());
            values.put("phone", vendor.getPhone());
            values.put("email", vendor.getEmail());
            values.put("addressLine1", vendor.getAddressLine1());
            values.put("addressLine2", vendor.getAddressLine2());
            values.put("city", vendor.getCity());
            values.put("state", vendor.getState());
            values.put("pincode", vendor.getPincode());
            values.put("country", vendor.getCountry());
            // New vendors always start active, whatever the model holds.
            values.put("isActive", 1);
            // All four date columns are set to the same current date value from CommonUtils, for
            // both the start and end columns, local and UTC.
            values.put("startDateLocal", CommonUtils.getCurrentDate());
            values.put("startDateUTC", CommonUtils.getCurrentDate());
            values.put("endDateLocal", CommonUtils.getCurrentDate());
            values.put("endDateUTC", CommonUtils.getCurrentDate());
            values.put("phoneCode", vendor.getPhoneCode());
            values.put("gstNumber", vendor.getGstNumber());
            values.put("vendorMargin", vendor.getVendorMargin());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("vendors", values);
        } catch (Exception e) {
            // Failures are logged by message only, and the caller gets no sign that the insert did
            // not happen.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * This method is used to insert vendor invoice object in db
     */
    public static void insertVendorInvoice(Invoice2 invoice) {
        try {
            ContentValues values = new ContentValues();
            // The caller-supplied ID is written into the ID column. updateVendorInvoiceIfoInDB
            // later replaces it with the server's invoiceID.
            values.put("ID", invoice.getID());
            values.put("vendorName", invoice.getVendorName());
            values.put("vendorID", invoice.getVendorID());
            values.put("invoiceNumber", invoice.getInvoiceNumber());
            values.put("amountDue", invoice.getAmountDue());
            values.put("amountPaid", invoice.getAmountPaid());
            values.put("amountLeft", invoice.getAmountLeft());
            values.put("invoiceCreationDate", invoice.getInvoiceCreationDate());
            values.put("invoiceDueDate", invoice.getInvoiceDueDate());
            values.put("remarks", invoice.getRemarks());
            // invoiceStatus is not part of the insert. It is written only by
            // updateVendorInvoiceAmount.
            values.put("timezone", invoice.getTimezone());

            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("vendorInvoice", values);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * This method is used to get vendor object from string
     *
     * @return the parsed vendor, or null if parsing fails
     */
    public static Vendor getVendorObj(String fieldInfo) throws Exception {
        // Stays null when Gson throws, because the empty catch swallows the error. Callers such as
        // updateVendorIdInEditVendor use the result without a null check.
        Vendor vendor = null;
        try {
            Gson gson = GsonFactory.getGson();
            // Gson maps JSON field names onto Vendor fields using whatever configuration
            // GsonFactory supplies.
            vendor = gson.fromJson(fieldInfo, Vendor.class);
        } catch (Exception e) {

        }
        return vendor;
    }

    /**
     * This method is used to get vendor invoice object from string
     *
     * @return the parsed invoice, or null if parsing fails
     */
    public static Invoice2 getVendorInvoiceObj(String fieldInfo) throws Exception {
        Invoice2 invoice = null;
        try {
            Gson gson = GsonFactory.getGson();
            // Same pattern as getVendorObj: any parse error leaves the result null rather than
            // throwing, despite the throws clause.
            invoice = gson.fromJson(fieldInfo, Invoice2.class);
        } catch (Exception e) {

        }
        return invoice;
    }

    /**
     * This method is used to get invoice payment object from string
     *
     * @return the parsed payment, or null if parsing fails
     */
    public static InvoicePayment getInvoicePaymentObject(String fieldInfo) throws Exception {
        InvoicePayment invoice = null;
        try {
            Gson gson = GsonFactory.getGson();
            // The parsed payment is returned as is. An ID field absent from the JSON keeps its
            // Java default value.
            invoice = gson.fromJson(fieldInfo, InvoicePayment.class);
        } catch (Exception e) {

        }
        return invoice;
    }

    /**
     * This method is used to update vendor information
     *
     * @param response response
     */
    public static void updateVendorIfoInDB(JSONObject response, Vendor vendor) {
        if (response != null) {
            try {
                // getInt throws when the response lacks vendorID or holds a non-number. The empty
                // catch then skips every later step, and the row keeps the old ID.
                int vendorID = response.getInt("vendorID");
                ContentValues values = new ContentValues();
                values.put("vendorID", vendorID);
                // The row is found by the vendor object's old ID. The object itself is not
                // changed, so the next two steps still see the old ID too.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendors", values, "vendorID = ? ", new String[]{vendor.getVendorID() + ""});
                // Records the pair under a key made of "Vend" and the old ID. For example, old ID
                // 17 and server ID 1042 give key "Vend17" with value 1042.
                ProductDao.addTempIDValue("Vend" + vendor.getVendorID(), vendorID);
                // Pending vendor entries in the sync queue are rewritten last, after the table row
                // already carries the new ID.
                updateVendorIdInEditVendor(vendor.getVendorID(), vendorID);
            } catch (Exception e) {

            }
        }
    }


    /**
     * This method is used to update vendor id in catalogueSync data
     */
    public static void updateVendorIdInEditVendor(int previousId, int newID) {
        Cursor c = null;
        try {
            // Only unsynced vendor entries are scanned, oldest ID first. Entries that were already
            // synced keep the old ID.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"0", "vendors"}, "ID ASC");
            if (c != null && c.getCount() > 0) {
                // moveToNext from the cursor's initial position lands on the first row, so no
                // separate moveToFirst is needed.
                while (c.moveToNext()) {
                    String fieldInfo = c.getString(c.getColumnIndex("fieldInformation"));
                    String fieldId = c.getString(c.getColumnIndex("fieldID"));
                    String operations = c.getString(c.getColumnIndex("operations"));
                    // Update entries hold a whole serialized Vendor, while delete entries hold a
                    // SyncEntity, so each operation parses fieldInformation with its own type.
                    if (operations.equalsIgnoreCase("update")) {
                        // If fieldInformation cannot be parsed, vendor is null and the next line
                        // throws. The empty catch then stops the scan, and later entries are left
                        // untouched.
                        Vendor vendor = VendorRecords.getVendorObj(fieldInfo);
                        if (vendor.getVendorID() == previousId) {
                            vendor.setVendorID(newID);
                        }
                        // Every update entry is reserialized and written back, even when its ID
                        // did not match, so its text takes Gson's output form.
                        updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(vendor));
                    }
                    if (operations.equalsIgnoreCase("delete")) {
                        SyncEntity syncEntity = SyncEntity.getEntityFromJson(fieldInfo);
                        // Delete entries are written back only when their entity ID matches the
                        // old ID.
                        if (syncEntity.getEntityID() == previousId) {
                            syncEntity.setEntityID(newID);
                            updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(syncEntity));
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
    }

    /**
     * This method is used to update invoice payment id in catalogueSync data
     */
    public static void updateInvoicePaymentIdInEditVendor(int previousId, int newID) {
        Cursor c = null;
        try {
            // Scans only unsynced payment entries. Only update operations are handled, and delete
            // entries are left as they are.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"0", "vendorInvoicePayments"}, "ID ASC");
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String fieldInfo = c.getString(c.getColumnIndex("fieldInformation"));
                    String fieldId = c.getString(c.getColumnIndex("fieldID"));
                    String operations = c.getString(c.getColumnIndex("operations"));
                    if (operations.equalsIgnoreCase("update")) {
                        InvoicePayment payment = VendorRecords.getInvoicePaymentObject(fieldInfo);
                        // For example, with previousId 17 and newID 1042, a pending update whose
                        // invoicePaymentID is 17 is rewritten with 1042. Other entries are
                        // rewritten with their IDs unchanged.
                        if (payment.getInvoicePaymentID() == previousId) {
                            payment.setInvoicePaymentID(newID);
                        }
                        updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(payment));
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
    }
    /**
     * This method is used to update invoice id in catalogueSync data
     */
    public static void updateInvoiceIdInEditVendor(int previousId, int newID) {
        Cursor c = null;
        try {
            // Handles pending invoice entries the same way that updateVendorIdInEditVendor handles
            // vendors, including its rule for delete entries.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"0", "vendorInvoice"}, "ID ASC");
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String fieldInfo = c.getString(c.getColumnIndex("fieldInformation"));
                    String fieldId = c.getString(c.getColumnIndex("fieldID"));
                    String operations = c.getString(c.getColumnIndex("operations"));
                    if (operations.equalsIgnoreCase("update")) {
                        // A null parse result throws on getID and ends the scan through the empty
                        // catch.
                        Invoice2 invoice2 = VendorRecords.getVendorInvoiceObj(fieldInfo);
                        if (invoice2.getID() == previousId) {
                            invoice2.setID(newID);
                        }
                        updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(invoice2));
                    }
                    if (operations.equalsIgnoreCase("delete")) {
                        SyncEntity syncEntity = SyncEntity.getEntityFromJson(fieldInfo);
                        if (syncEntity.getEntityID() == previousId) {
                            syncEntity.setEntityID(newID);
                            updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(syncEntity));
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
    }

    /**
     * This method is used to update the invoice id of pending invoice payments in catalogueSync data
     */
    public static void updateInvoiceIdInVendorInvoicePayment(int previousId, int newID) {
        Cursor c = null;
        try {
            // This pass looks at the invoiceID held inside pending payment entries, not at the
            // payment's own ID.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"0", "vendorInvoicePayments"}, "ID ASC");
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String fieldInfo = c.getString(c.getColumnIndex("fieldInformation"));
                    String fieldId = c.getString(c.getColumnIndex("fieldID"));
                    String operations = c.getString(c.getColumnIndex("operations"));
                    // Unlike the other scans, no operation check is made. Every pending payment
                    // entry, whatever its operation, is parsed as an InvoicePayment and rewritten.
                    InvoicePayment payment = VendorRecords.getInvoicePaymentObject(fieldInfo);
                    if (payment.getInvoiceID() == previousId) {
                            payment.setInvoiceID(newID);
                        }
                        updateCatalogueDataData("catalogueSyncTable", fieldId, GsonFactory.getGson().toJson(payment));

                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
    }

    /**
     * This method is used to update invoice details in db
     *
     * @param response response
     */
    public static void updateVendorInvoiceIfoInDB(JSONObject response, Invoice2 vendorInvoice) {
        if (response != null) {
            try {
                // getInt throws if invoiceID is missing. The catch logs the message and none of
                // the ID swaps below take place.
                int invoiceID = response.getInt("invoiceID");
                ContentValues values = new ContentValues();
                values.put("ID", invoiceID);
                // The old local ID is read from vendorInvoice, which still holds it at this point.
                // Every later call in this block depends on that value.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendorInvoice", values, "ID = ? ", new String[]{vendorInvoice.getID() + ""});
                // The key is "Invoice" plus the old ID, so old ID 17 and server ID 1042 give
                // "Invoice17" with value 1042.
                ProductDao.addTempIDValue("Invoice" + vendorInvoice.getID(), invoiceID);
                updateInvoiceIdInEditVendor(vendorInvoice.getID(), invoiceID);
                // The three passes update, in turn, queued invoice entries, the invoiceID inside
                // queued payment entries, and the invoiceID column of local payment rows. Payments
                // made before the invoice synced therefore point at 1042 instead of 17.
                updateInvoiceIdInVendorInvoicePayment(vendorInvoice.getID(), invoiceID);
                updateInvoiceIdInPayment(vendorInvoice.getID(), invoiceID);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * This method is used to update vendorInvoicePayment details in db
     *
     * @param response response
     */
    public static void updateVendorInvoicePaymentIfoInDB(JSONObject response, InvoicePayment invoicePayment) {
        if (response != null) {
            try {
                // A missing invoicePaymentID throws here, is logged, and leaves the payment row
                // and the sync queue unchanged.
                int invoicePaymentID = response.getInt("invoicePaymentID");
                ContentValues values = new ContentValues();
                values.put("invoicePaymentID", invoicePaymentID);
                // The row is matched on its old payment ID, which the InvoicePayment object still
                // holds.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendorInvoicePayments", values, "invoicePaymentID = ? ", new String[]{invoicePayment.getInvoicePaymentID() + ""});
                // The pair is recorded under "InvoicePaymentID" plus the old ID, and then pending
                // update entries for this payment are rewritten.
                ProductDao.addTempIDValue("InvoicePaymentID" + invoicePayment.getInvoicePaymentID(), invoicePaymentID);
                updateInvoicePaymentIdInEditVendor(invoicePayment.getInvoicePaymentID(), invoicePaymentID);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * This method is used to update catalogueData in db
     * @param tableName table name
     * @param fieldID field id
     * @param fieldInformation field information
     */
    public static void updateCatalogueDataData(String tableName, String fieldID, String fieldInformation) {
        ContentValues values = new ContentValues();
        values.put("fieldInformation", fieldInformation);
        try {
            // The row is matched on fieldID alone. Every row of the given table with that fieldID
            // receives the same text, whatever its tableName or isSync value.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(tableName, values, "fieldID = ?", new String[]{fieldID + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * This method is used to mark a vendor as inactive in db
     */
    public static void deleteVendor(int vendorID) {
        try {
        ContentValues values = new ContentValues();
        // Marks the vendor inactive instead of removing the row, so it is still returned by
        // getVendorList(true) and by direct queries.
        values.put("isActive", 0);
            try {
                // An update that matches no vendorID changes nothing and raises no error.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendors", values, "vendorID = ? ", new String[]{vendorID + ""});
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    /**
     * This method is used to delete vendor invoice
     */
    public static void deleteVendorInvoice(int invoiceID) {
        try {
            // Removes the invoice row outright. Payments in vendorInvoicePayments that carry this
            // invoiceID are not touched here.
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("vendorInvoice", "ID = ? ", new String[]{invoiceID + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * This method is used to update vendor invoice in db
     */
    public static void updateVendorInvoice(Invoice2 vendorInvoice) throws Exception {
        ContentValues values = new ContentValues();
        // vendorID and invoiceStatus are left as stored, so this edit cannot move an invoice to
        // another vendor or change its status.
        values.put("vendorName", vendorInvoice.getVendorName());
        values.put("invoiceNumber", vendorInvoice.getInvoiceNumber());
        values.put("amountDue", vendorInvoice.getAmountDue());
        values.put("amountPaid", vendorInvoice.getAmountPaid());
        values.put("amountLeft", vendorInvoice.getAmountLeft());
        values.put("invoiceCreationDate", vendorInvoice.getInvoiceCreationDate());
        values.put("invoiceDueDate", vendorInvoice.getInvoiceDueDate());
        values.put("remarks", vendorInvoice.getRemarks());
        values.put("timezone", vendorInvoice.getTimezone());
        // The row is matched on the invoice's current ID, which may be either a local ID or the
        // server ID once swapped.
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendorInvoice", values, "ID = ? ", new String[]{vendorInvoice.getID() + ""});
    }

    /**
     * This method is used to update paid amount, left amount and status of an invoice
     */
    public static void updateVendorInvoiceAmount(Invoice2 vendorInvoice) throws Exception {
        ContentValues values = new ContentValues();
        // Writes only the payment totals and the status. The caller must already have computed
        // amountPaid and amountLeft, and they are stored exactly as given.
        values.put("amountPaid", vendorInvoice.getAmountPaid());
        values.put("amountLeft", vendorInvoice.getAmountLeft());
        values.put("invoiceStatus", vendorInvoice.getInvoiceStatus());
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendorInvoice", values, "ID = ? ", new String[]{vendorInvoice.getID() + ""});
    }






    /**
     * Inserts a payment row built from the model, including its caller-chosen invoicePaymentID and
     * the invoiceID that links it to an invoice. Any failure is logged by message and is not
     * passed to the caller.
     */
    public static void insertVendorInvoicePayment(InvoicePayment invoicePayment) {
        try {
            ContentValues values = new ContentValues();
            values.put("invoicePaymentID", invoicePayment.getInvoicePaymentID());
            values.put("amount", invoicePayment.getAmount());
            values.put("paymentMode", invoicePayment.getPaymentMode());
            values.put("remarks", invoicePayment.getRemarks());
            values.put("invoicePaymentDate", invoicePayment.getInvoicePaymentDate());
            values.put("user", invoicePayment.getUser());
            values.put("userID", invoicePayment.getUserID());
            values.put("invoiceID", invoicePayment.getInvoiceID());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("vendorInvoicePayments", values);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Edits only the amount, mode and remarks of the payment whose invoicePaymentID matches.
     * invoiceID, date and user stay as stored, and exceptions propagate to the caller.
     */
    public static void updateVendorInvoicePayment(InvoicePayment invoicePayment) throws Exception {
        ContentValues values = new ContentValues();
        values.put("amount", invoicePayment.getAmount());
        values.put("paymentMode", invoicePayment.getPaymentMode());
        values.put("remarks", invoicePayment.getRemarks());
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendorInvoicePayments", values, "invoicePaymentID = ? ", new String[]{invoicePayment.getInvoicePaymentID() + ""});
    }

    /**
     * Moves every local payment row from one invoice ID to another in a single update. For
     * example, all rows with invoiceID 17 become 1042, and the row count is not checked.
     */
    public static void updateInvoiceIdInPayment(int previousId, int newID) throws Exception {
        ContentValues values = new ContentValues();
        values.put("invoiceID", newID);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("vendorInvoicePayments", values, "invoiceID = ? ", new String[]{previousId + ""});
    }
    /**
     * Looks up one warehouse by warehouseID and returns its name, or an empty string when no row
     * matches or the query fails.
     */
    public static String getWareHouseName(int id) {
        Cursor cursor = null;
        Warehouse warehouse = null;
        try {
            try {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("warehouses", null, "warehouseID = ?", new String[]{id + ""}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    List<String> warehouseColumnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("warehouses");
                    // If several rows share the ID, each one builds a new Warehouse and the last
                    // row read decides the name.
                    while (cursor.moveToNext()) {
                        warehouse = new Warehouse();
                        for (String columnName : warehouseColumnName) {
                            // Columns missing from the cursor are skipped here rather than letting
                            // getString(-1) throw, unlike the list readers.
                            if (cursor.getColumnIndex(columnName) != -1)
                                warehouse.setField(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                        }
                    }
                }
            } catch (Exception e) {
                // The inner catch logs the failure, and the outer finally still closes the cursor
                // before the method returns.
                ErrorHelper.LogW("ParseWarehouseAndVendor", e);
            }
        } finally {
            if (cursor != null && !cursor.isClosed())cursor.close();
        }
        return warehouse != null ? warehouse.getWarehouseName() : "";
    }
}
