package com.ixvefen.application.mpos.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Address;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.CustomerData;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * Helper over an SQLCipher database, so every open passes a passphrase to getReadableDatabase or
 * getWritableDatabase. Customer search and customer save use the database field directly, so that
 * field must already hold an open database before either path runs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static DatabaseHelper instance;
    SQLiteDatabase database;

    /**
     * Matches on phone, first name or email, loading each customer's address list through a
     * separate lookup by phone. On any failure, the customers read so far are returned and no
     * exception reaches the caller.
     */
    public List<Customer> getSearchCustomerList(String str) {
        List<Customer> customerObjectList = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Retrieve the matching rows from the customers table
            cursor = getCustomerWordMatchesPhone(str, null);
            if (cursor != null && cursor.getCount() > 0) {

                List<String> columnNames = getsInstance(QBApp.getInstance()).getColumnNames("customers");
                // Check if we have at least one result
                if (cursor.moveToFirst()) {

                    // Loop through all Results
                    do {
                        Customer customerObject = new Customer();
                        // Retrieve the data
                        for (String columnName : columnNames) {
                            customerObject.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        customerObject.setAddressList(CustomerAddress.Companion.getAddress(customerObject.getPhone()));

                        // Add this result to the List
                        customerObjectList.add(customerObject);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return customerObjectList;
    }

    /**
     * Reads only the mandatory customer fields and gives every customer an empty address list,
     * saving the per-row address lookup.
     */
    public List<Customer> getSearchCustomerListNew(String str) {
        List<Customer> customerObjectList = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Retrieve the matching rows from the customers table
            cursor = getCustomerWordMatchesPhone(str, null);
            if (cursor != null && cursor.getCount() > 0) {

                List<String> columnNames = Customer.getCustomersMandateFields();
                // Check if we have at least one result
                if (cursor.moveToFirst()) {

                    // Loop through all Results
                    do {
                        Customer customerObject = new Customer();
                        // Retrieve the data
                        for (String columnName : columnNames) {
                            customerObject.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        customerObject.setAddressList(new ArrayList<>());

                        // Add this result to the List
                        customerObjectList.add(customerObject);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return customerObjectList;
    }

    /**
     * Loads every customer with addresses, one address lookup per row.
     */
    public List<Customer> getCompleteCustomerList() {
        List<Customer> customerObjectList = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Retrieve all the rows from the customers table
            cursor = query("customers", null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {

                List<String> columnNames = getsInstance(QBApp.getInstance()).getColumnNames("customers");
                // Check if we have at least one result
                if (cursor.moveToFirst()) {

                    // Loop through all Results
                    do {
                        Customer customerObject = new Customer();
                        new Address();
                        // Retrieve the data
                        for (String columnName : columnNames) {
                            customerObject.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        customerObject.setAddressList(CustomerAddress.Companion.getAddress(customerObject.getPhone()));

                        // Add this result to the List
                        customerObjectList.add(customerObject);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return customerObjectList;
    }

    /**
     * Builds SQLite's "offset,limit" form. Offset 40 with limit 20 gives "40,20", rows 41 to 60.
     * Address lists are left empty.
     */
    public List<Customer> getCompleteCustomerListWithLimit(int offset, int limit) {
        List<Customer> customerObjectList = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Retrieve one page of rows from the customers table
            cursor = queryWithLimit("customers", null, null, null, null, offset + "," + limit);
            if (cursor != null && cursor.getCount() > 0) {

                List<String> columnNames = getsInstance(QBApp.getInstance()).getColumnNames("customers");
                // Check if we have at least one result
                if (cursor.moveToFirst()) {

                    // Loop through all Results
                    do {
                        Customer customerObject = new Customer();
                        new Address();
                        // Retrieve the data
                        for (String columnName : columnNames) {
                            customerObject.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                        customerObject.setAddressList(new ArrayList<>());

                        // Add this result to the List
                        customerObjectList.add(customerObject);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return customerObjectList;
    }

    /**
     * Duplicate phone numbers collapse into one entry in the set.
     */
    public HashSet<String> getCustomerListWithPhone() {
        HashSet<String> customerObjectList = new HashSet<>();
        Cursor cursor = null;
        try {

            String[] columns = {"phone"};
            cursor = getReadableDatabase("<db-password>").query("customers", columns, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {

                getsInstance(QBApp.getInstance()).getColumnNames("customers");
                // Check if we have at least one result
                if (cursor.moveToFirst()) {

                    // Loop through all Results
                    do {

                        // Retrieve the data
                        customerObjectList.add(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("phone"))));

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return customerObjectList;
    }

    public Cursor getProductWordMatches(Activity activity, String query, String[] columns, String productType) {
        String selection;
        String[] selectionArgs;
        // "All Items", in any letter case, drops the product type filter. productType must not be
        // null.
        if (productType.equalsIgnoreCase("All Items")) {
            selection =
                    "productName Like ? OR categoryName Like ? OR sizeName Like ? OR colourName Like ? OR barcode Like ? OR sku Like ? OR HSNOrSACCode Like ? ";

            selectionArgs =
                    new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%"};

        } else {
            selection =
                    "(productName Like ? OR categoryName Like ? OR sizeName Like ? OR colourName Like ? OR barcode Like ? OR sku Like ? OR HSNOrSACCode Like ? ) AND productType = ?";

            selectionArgs =
                    new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%",
                            productType};

        }

        return queryProducts(selection, selectionArgs, columns, query);
    }

    public Cursor getProductWordMatchesforHome(Activity activity, String query, String[] columns, String productType, boolean hideStock) {
        String selection;
        String[] selectionArgs;
        // Placeholders are filled by position, so each args array must list its values in the same
        // order as the ? marks in its selection.
        if (productType.equalsIgnoreCase("All Items")) {
            // When hideStock is false, only sellable items with inventoryAmount above 0 are kept.
            // For All Items, MODIFIER products are also left out.
            if (!hideStock) {
                selection =
                        "(" + "productName Like ? OR barcode Like ? OR sizeName Like ? OR colourName Like ? OR categoryName Like ? OR sku Like ? OR HSNOrSACCode Like ?"
                                + ") AND " + "isSellableOnPOS" + " =? And " + "inventoryAmount" + " >? AND " + "productType" + " != ?";
                selectionArgs =
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "1",
                                "0", "MODIFIER"};

            } else {
                // When hideStock is true, stock level is not checked, and modifiers are not
                // excluded.
                selection =
                        "(" + "productName Like ? OR barcode Like ? OR sizeName Like ? OR colourName Like ? OR categoryName Like ? OR sku Like ? OR HSNOrSACCode Like ?"
                                + ") AND " + "isSellableOnPOS" + " =? ";

                selectionArgs =
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "1"};
            }
        } else {
            if (!hideStock) {
                selection =
                        "(" + "productName Like ? OR barcode Like ? OR sizeName Like ? OR colourName Like ? OR categoryName Like ? OR sku Like ? OR HSNOrSACCode Like ?"
                                + ") AND " + "isSellableOnPOS" + " =? And " + "inventoryAmount" + " >? AND " + "productType" + " =? ";

                selectionArgs =
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%",
                                "1", "0", productType};
            } else {
                // The productType placeholder comes before isSellableOnPOS here, so productType
                // precedes "1" in the args.
                selection =
                        "((" + "productName Like ? OR barcode Like ? OR sizeName Like ? OR colourName Like ? OR categoryName Like ? OR sku Like ? OR HSNOrSACCode Like ? ) AND productType = ?"
                                + ") AND " + "isSellableOnPOS" + " =? ";

                selectionArgs =
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%",
                                productType, "1"};
            }
        }

        // Home results always carry this fixed column list.
        String[] columns1 = {"productID", "productName", "barcode", "price",
                "isSellableOnPOS", "inventoryAmount", "productType", "sizeName",
                "colourName", "categoryName", "sku", "HSNOrSACCode",
                "enableLowStockAlertProduct", "isInventoryManaged", "variantID", "variantName",
                "categoryID", "categoryName", "imageLocation", "isPromotionalProduct"};

        return queryProducts(selection, selectionArgs, columns1, query);
    }

    public Cursor getCustomerWordMatchesPhone(String query, String[] columns) {
        String selection;
        String[] selectionArgs;

        // The cursor carries exactly these columns, whatever is passed in.
        String[] columnsNew = {"phone", "firstName", "email",
                "companyContactPersonName", "companyContactPersonPhone", "customerType", "panNumber",
                "gstNumber"};

        selection =
                "phone Like ? OR firstName Like ? OR email Like ? ";

        // The query is wrapped in % on both sides, so it matches anywhere in the field. A % or _
        // inside the query also acts as a wildcard. A null query becomes the pattern "%null%".
        selectionArgs = new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%"};

        return queryCustomers(selection, selectionArgs, columnsNew, query);
    }

    private Cursor queryProducts(String selection, String[] selectionArgs, String[] columns, String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("products");

        /* sortOrder is used to show the best matched query first */
        String escapedQuery = String.valueOf(query).replace("'", "''");
        // Same ranking as the customer search, applied to product names.
        String sortOrder = " productName = " + "'" + escapedQuery + "' DESC, " + "productName LIKE '" + escapedQuery + "%' DESC";

        final SQLiteDatabase db = getReadableDatabase("<db-password>");

        Cursor cursor = builder.query(db, columns, selection, selectionArgs, null /* groupBy */, null /* having */, sortOrder /* sortOrder */);

        // An empty result is closed here and reported as null, never as an empty cursor.
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public Cursor OrderQuery(String selection, String[] selectionArgs, String[] columns, String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("UpdatedOrderInformation");

        final SQLiteDatabase db = getReadableDatabase("<db-password>");
        Cursor cursor = builder.query(db, columns, selection, selectionArgs, null /* groupBy */, null /* having */, null /* sortOrder */);

        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public Cursor discountProductQuery(String selection, String[] selectionArgs, String[] columns, String query) {

        final SQLiteDatabase db = getReadableDatabase("<db-password>");

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("products");
        Cursor cursor = builder.query(db, columns, selection, selectionArgs, null /* groupBy */, null /* having */, null /* sortOrder */);

        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public Cursor OrderPaymentQuery(String selection, String[] selectionArgs, String[] columns, String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("OrderPayments");

        final SQLiteDatabase db = getReadableDatabase("<db-password>");

        // Payments come back in ascending orderTime.
        Cursor cursor = builder.query(db, columns, selection, selectionArgs, null /* groupBy */, null /* having */, "orderTime");

        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public Cursor getProductWordMatchesforInventory(Activity activity, String query, String[] columns, String productType) {
        String selection;
        String[] selectionArgs;
        if (productType.equalsIgnoreCase("All Items")) {
            selection =
                    "productName Like ? OR categoryName Like ? OR sizeName Like ? OR colourName Like ? OR barcode Like ? OR sku Like ? OR HSNOrSACCode Like ? ";

            selectionArgs =
                    new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%"};

        } else {
            selection =
                    "(productName Like ? OR categoryName Like ? OR sizeName Like ? OR colourName Like ? OR barcode Like ? OR sku Like ? OR HSNOrSACCode Like ? ) AND productType = ?";

            selectionArgs =
                    new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%",
                            productType};

        }

        // Inventory search returns this fixed column list, including cost price.
        String[] columns1 = {"productID", "productName", "barcode", "sku",
                "brandName", "categoryName", "subCategoryName", "inventoryAmount",
                "costPrice"};

        return queryProducts(selection, selectionArgs, columns1, query);
    }

    /**
     * Returns null both when the query gives no cursor and when it matches no rows, so callers
     * need only a null check. A returned cursor is already on its first row, and the caller must
     * close it.
     */
    private Cursor queryCustomers(String selection, String[] selectionArgs, String[] columns, String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("customers");

        /* sortOrder is used to show the best matched query first */
        String escapedQuery = String.valueOf(query).replace("'", "''");
        // Only the ORDER BY is built by splicing text, so quotes are doubled here while the WHERE
        // values stay bound. Each comparison yields 1 or 0, and DESC puts exact name matches
        // first, then prefix matches, then the rest. For "tea": "tea", then "teapot", then "green
        // tea".
        String sortOrder = " firstName = " + "'" + escapedQuery + "' DESC, " + "firstName LIKE '" + escapedQuery + "%' DESC";

        final SQLiteDatabase db = database;

        Cursor cursor = builder.query(db, columns, selection, selectionArgs, null /* groupBy */, null /* having */, sortOrder /* sortOrder */);

        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * The image bytes are stored in the photoLocation column of the matching product. A failure is
     * only logged.
     */
    public void updateProductImages(byte[] image, int productID) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("photoLocation", image);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", updateValues, "productID = ? ",
                    new String[]{"" + productID});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Marks the current user as logged out and stamps the logout time as lastLogin.
     */
    public void updateLogoutStatus() {
        ContentValues updateValues = new ContentValues();
        updateValues.put("loginStatus", 0);
        updateValues.put("lastLogin", CommonUtils.getCurrentDateTime());
        try {
            update("users", updateValues, "userName = ?", new String[]{getLoggedInUserName()});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        updateValues.clear();
    }

    /**
     * All inserts share one transaction, so an exception for any customer rolls back the whole
     * batch. A null customer type throws at the COMPANY check and has that effect.
     */
    public void saveCustomerInformation(List<CustomerData> object) {
        SQLiteDatabase db = database;

        db.beginTransaction();
        try {
            // The timestamps logged before and after the loop bracket the time spent inserting the
            // batch.
            ErrorHelper.LogD("CUSTOMER_JSON3", "" + System.currentTimeMillis());
            for (CustomerData customerData : object) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("firstName", customerData.getFirstName());
                contentValues.put("lastName", customerData.getLastName());
                contentValues.put("phone", customerData.getPhone());
                contentValues.put("email", customerData.getEmail());
                contentValues.put("notes", customerData.getNotes());
                contentValues.put("address1", customerData.getAddressLine1());
                contentValues.put("gender", customerData.getGender());
                contentValues.put("DOB", customerData.getDOB());
                contentValues.put("anniversary", customerData.getAnniversary());
                contentValues.put("customerType", customerData.getCustomerType());
                contentValues.put("panNumber", customerData.getPanNumber());
                contentValues.put("aadhaarNumber", customerData.getAadhaarNumber());
                contentValues.put("address1", customerData.getAddressLine1());
                contentValues.put("address2", customerData.getAddressLine2());
                contentValues.put("city", customerData.getCity());
                contentValues.put("state", customerData.getState());
                contentValues.put("pincode", customerData.getPincode());
                contentValues.put("country", customerData.getCountry());
                // Contact person and GST fields are written only for COMPANY customers.
                if (customerData.getCustomerType().equalsIgnoreCase("COMPANY")) {
                    contentValues.put("companyContactPersonName", customerData.getCompanyContactPersonName());
                    contentValues.put("companyContactPersonPhone", customerData.getCompanyContactPersonPhone());
                    contentValues.put("gstNumber", customerData.getGstNumber());
                } else {
                    contentValues.put("anniversary", customerData.getAnniversary());
                    contentValues.put("gender", customerData.getGender());
                    contentValues.put("DOB", customerData.getDOB());
                }

                db.insert("customers", null, contentValues);
            }
            ErrorHelper.LogD("CUSTOMER_JSON4", "" + System.currentTimeMillis());
            // Without this call, endTransaction rolls back every insert in the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds the received quantity to the current stock of each product and variant pair. A stock of
     * 10 with 5 received becomes 15. If any step throws, the transaction rolls back, but the IDs
     * gathered so far are still returned.
     */
    public List<Integer> updateStockLevelOnStockIn(List<StockProduct> data) throws Exception {
        List<Integer> productIds = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase("<db-password>");
        db.beginTransaction();
        try {
            for (StockProduct object : data) {

                Product product1 = getStockLevel(object.getProductID(), object.getVariantID());
                ContentValues updateValues = new ContentValues();
                // The current level is read first and the new total written back, so both steps
                // happen inside this transaction.
                updateValues.put("inventoryAmount", Double.valueOf(product1.getInventoryAmount() + object.getQuantity()));
                int rows = db.update("products", updateValues, "productID = ? AND variantID = ? ",
                        new String[]{"" + object.getProductID(), "" + object.getVariantID()});
                // No row matched this product and variant pair. The miss is logged, and the ID is
                // still added to the result.
                if (rows <= 0) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

                // A product listed with several variants appears once per variant.
                productIds.add(object.getProductID());
            }
            // Only reached when every row was processed. Otherwise endTransaction rolls back all
            // stock changes.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return productIds;
    }

    /**
     * Subtracts the quantity from current stock. A stock of 10 with 12 taken out becomes -2,
     * because nothing holds the level at zero or above.
     */
    public List<Integer> updateStockLevelOnStockOut(List<StockProduct> data) throws Exception {
        List<Integer> productIds = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase("<db-password>");
        db.beginTransaction();

        try {
            for (StockProduct object : data) {

                Product product1 = getStockLevel(object.getProductID(), object.getVariantID());
                ContentValues updateValues = new ContentValues();
                updateValues.put("inventoryAmount", Double.valueOf(product1.getInventoryAmount() - object.getQuantity()));
                int rows = db.update("products", updateValues, "productID = ? AND variantID = ? ",
                        new String[]{"" + object.getProductID(), "" + object.getVariantID()});
                if (rows <= 0) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }
                productIds.add(object.getProductID());

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return productIds;
    }

    /**
     * Overwrites stock with the counted quantity, whatever the previous level was. A count of 7
     * sets inventoryAmount to 7.
     */
    public List<Integer> updateStockLevelOnStockValidation(List<StockProduct> data) throws Exception {
        List<Integer> productIds = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase("<db-password>");
        db.beginTransaction();
        try {

            for (StockProduct object : data) {
                getStockLevel(object.getProductID(), object.getVariantID());
                ContentValues updateValues = new ContentValues();
                updateValues.put("inventoryAmount", Double.valueOf(object.getQuantity()));
                int rows = db.update("products", updateValues, "productID = ? AND variantID = ? ",
                        new String[]{"" + object.getProductID(), "" + object.getVariantID()});
                if (rows <= 0) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

                productIds.add(object.getProductID());
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return productIds;
    }
}
