package com.ixvefen.application.mpos.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.TreatmentSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher-backed open helper. Readers catch and log every exception and return what they had, so
 * callers get an empty list, null or -1 instead of an error.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper sInstance;
    private static final String CLASS_NAME = "DatabaseHelper";
    SQLiteDatabase database;

    /**
     * DropTables
     */
    public void DropTables() {
        try {
            SQLiteDatabase database = this.database;
            // Table names are collected before any drop, so the loop works on a fixed snapshot of
            // the schema.
            List<String> list_table = getTableNames();
            for (String table : list_table) {
                String dropQuery = "";
                // sqlite_sequence is SQLite's internal table for AUTOINCREMENT counters and cannot
                // be dropped. Every drop runs inside one try, so a failing DROP here would stop
                // the loop and leave the remaining tables in place.
                if (!table.equalsIgnoreCase("sqlite_sequence")) {
                    dropQuery = "DROP TABLE IF EXISTS " + table;
                    database.execSQL(dropQuery);
                }
            }
        }catch (Exception e){
            ErrorHelper.LogW(CLASS_NAME,e);
        }
    }

    /**
     * Delete Order Tables
     */
    public void deleteOrderTables() {
        try {
            // Opens the encrypted database with the passphrase used throughout this class; the
            // readable opens below must use the same one.
            SQLiteDatabase db = this.getWritableDatabase("queuebuster2015");
            List<String> list_table = getOrderTableNames();
            for (String table : list_table) {
                // A null where clause deletes every row but keeps the table and its schema, unlike
                // DropTables, which removes the tables themselves.
                db.delete(table, null, null);
            }
        } catch (Exception e) {
            ErrorHelper.LogW(CLASS_NAME,e);
        }
    }

    /**
     * getTableNames
     * @return List<String>
     */
    public List<String> getTableNames() {
        List<String> tableNames = new ArrayList<String>();
        SQLiteDatabase database = this.getReadableDatabase("queuebuster2015");
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        if (c.moveToFirst()) {
            while ( !c.isAfterLast() ) {
            tableNames.add(c.getString( c.getColumnIndex("name")));
                c.moveToNext();
            }
        }
        return tableNames;
    }

    /**
     * Fixed set of tables cleared by deleteOrderTables. An order table left off this list keeps
     * its rows after the clear.
     */
    public List<String> getOrderTableNames() {
        List<String> tableNames = new ArrayList<>();
        tableNames.add("OrderInformation");
        tableNames.add("UpdatedOrderInformation");
        tableNames.add("VoidOrderInformation");
        tableNames.add("OrderPayments");
        tableNames.add("stockTransactionSummary");
        tableNames.add("stockRequisitionSummary");
        tableNames.add("InprogressOrderInfo");
        tableNames.add("proformaInvoiceTable");

        return tableNames;
    }

    /**
     * Check if SQLite table exists or not
     * @param db sqlite database
     * @param tableName table name which need to be verified
     * @return true/false
     */
    public boolean isTableExists(SQLiteDatabase db, String tableName) {

        // Returns a single COUNT row. A count above zero means a table with exactly this stored
        // name exists.
        Cursor cursor = db.query("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[] {"table", tableName });
        // An empty cursor is treated as "table not found".
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;

    }

    /**
     * getProductByBarcode
     * @param barcode
     * @return List<Product> list
     */
    public List<Product> getProductByBarcode(Activity activity , String barcode) {
        List<Product> list = new ArrayList<Product>();
        Cursor cursor = null;

        long currentTime = 0;
        ErrorHelper.LogD("BARCODE_INPUT",""+barcode);

        // With multiple-barcode scanning on, the input is wrapped for a substring LIKE match, e.g.
        // "123" becomes "%123%" and also matches a stored "A1234". A '%' or '_' typed in the
        // barcode acts as a wildcard too. With it off, the match is exact.
        String newValues = "%" + barcode + "%";
        boolean multipleBarcodeScanning = AppPreferences.getMultipleBarcodeScanning();
        String matchOperator = multipleBarcodeScanning ? " LIKE " : " =";
        String searchValue = multipleBarcodeScanning ? newValues : barcode;

        try {
            // From MainActivity, only products flagged isSellableOnPOS = '1' match; other screens
            // match regardless of that flag.
            if(activity instanceof MainActivity)
             cursor =  queryWithLimit("products", null
                           ,"barcode"+matchOperator+"? AND isSellableOnPOS =?"
                           ,new String[] { searchValue ,"1" }
                  ,"CAST (productID AS INTEGER) ASC","50000");
            else
                cursor =  queryWithLimit("products", null
                        , "barcode"+matchOperator+"? "
                        ,new String[] { searchValue} ,"CAST (productID AS INTEGER) ASC","50000");


            // Fields are copied for every column currently in the products table, so a new column
            // reaches the Product through setField without changes here. photoLocation holds
            // binary data and is read with getBlob instead of getString.
            List<String> list_db_columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    currentTime = System.currentTimeMillis();
                    ErrorHelper.LogE("ADDING_ITEM_003", ""+currentTime);

                    do {
                        Product product = new Product();
                        for (String columns : list_db_columns) {
                            if(columns.equalsIgnoreCase("photoLocation")){
                                product.setPhotoLocation(cursor.getBlob(cursor
                                        .getColumnIndex("photoLocation")));
                            }else{
                            product.setField(columns, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columns))));
                            }
                        }
                        // When the matched row has an empty barcode, the scanned input is stored
                        // on the product so the caller still holds the code that was looked up.
                        if(StringUtils.isEmpty(product.getBarcode())){
                            product.setBarcode(barcode);
                        }

                        list.add(product);

                    } while (cursor.moveToNext());
                }

                currentTime = System.currentTimeMillis();
                ErrorHelper.LogE("ADDING_ITEM_004", ""+currentTime);
            }
        } catch (Exception e) {
            ErrorHelper.LogW(CLASS_NAME,e);
        }finally {
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return list;
    }


    /**
     * getProduct
     * @param id int, product id
     * @return Product instance
     */
    public Product getProduct(Activity activity, int id ) {
        TreatmentSettings ts = null;
        Product product = null;
        Cursor cursor = null;
        try {
            if(activity instanceof MainActivity)

                cursor = query("products WHERE productID = '" + id + "'", null, null, null, null);
            else
                cursor = query("products WHERE productID = '" + id + "'", null, null, null, null);


            List<String> list_db_columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

            // If several rows share the ID, each overwrites the previous one, so the last row
            // wins. The method returns null when no row matches or the query fails.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        product = new Product();
                        // Treatment columns go into a separate TreatmentSettings, which is
                        // attached to the product after all columns are read. All other columns
                        // are set on the product by name.
                        ts = new TreatmentSettings();
                        for(String columns : list_db_columns) {
                            if(columns.equalsIgnoreCase("photoLocation")){
                                product.setPhotoLocation(cursor.getBlob(cursor
                                        .getColumnIndex("photoLocation")));
                            }else if(columns.equalsIgnoreCase("treatmentType")){
                                ts.setTreatmentType(cursor.getInt(cursor
                                        .getColumnIndex("treatmentType")));
                            }else if(columns.equalsIgnoreCase("availableFor")){
                                ts.setAvailableFor(cursor.getString(cursor
                                        .getColumnIndex("availableFor")));
                            }else if(columns.equalsIgnoreCase("duration")){
                                ts.setDuration(cursor.getInt(cursor
                                        .getColumnIndex("duration")));
                            }else if(columns.equalsIgnoreCase("durationUnit")){
                                ts.setDurationUnit(cursor.getString(cursor
                                        .getColumnIndex("durationUnit")));
                            }else if(columns.equalsIgnoreCase("extraTimeType")){
                                ts.setExtraTimeType(cursor.getInt(cursor
                                        .getColumnIndex("extraTimeType")));
                            }else if(columns.equalsIgnoreCase("extraTimeDuration")){
                                ts.setExtraTimeDuration(cursor.getInt(cursor
                                        .getColumnIndex("extraTimeDuration")));
                            }else if(columns.equalsIgnoreCase("extraTimeDurationUnit")){
                                ts.setExtraTimeDurationUnit(cursor.getString(cursor
                                        .getColumnIndex("extraTimeDurationUnit")));
                            }else {
                                product.setField(columns, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columns))));
                            }
                        }
                        product.setServiceInfo(ts);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(CLASS_NAME,e);
        }finally {
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return product;
    }

    /**
     * get Last Message's ID
     * @return ID integer
     */
    public int getLastMessageID() {
        SQLiteDatabase database = this.getReadableDatabase("queuebuster2015");
        Cursor cursor = null;
        // Stays -1 when the table is empty, has no ID column, or the query throws.
        int id = -1; // default ID
        try {
            cursor = database.rawQuery("SELECT * FROM chatMessage ORDER BY ID DESC LIMIT 1", null);

            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so one moveToNext lands on the single
                // row returned by LIMIT 1.
                cursor.moveToNext();
                if (cursor.getColumnIndex("ID") != -1) {
                    id = cursor.getInt(cursor
                            .getColumnIndex("ID"));
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogW(CLASS_NAME,e);
        }finally {
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return id;
    }

    /**
     * updatePassword update USER_password into database
     * @param userName String , login user Name
     * @param password String, new Password
     */
    public void updatePassword(String userName,
                               String password) {

        ContentValues values = new ContentValues();

        values.put("password", password);

        try {

            this.update("users", values,
                    "userName = ?",
                    new String[] { userName });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage() );
        }
        values.clear();
    }

    /**
     * Updates the password of the user with the given ID.
     * @param userID int, user ID
     * @param password String, new Password
     */
    public void updatePassword(int userID,
                               String password) {

        ContentValues values = new ContentValues();

        values.put("password", password);

        try {

            this.update("users", values,
                    "ID = ?",
                    new String[] { "" + userID });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage() );
        }
        values.clear();
    }


    /**
     * Updates the password of the user with the given ID.
     * @param userID String, user ID
     * @param password String, new Password
     */
    public void updatePasswordWithID(String userID,
                               String password) {

        ContentValues values = new ContentValues();

        values.put("password", password);

        try {

            this.update("users", values,
                    "ID = ?",
                    new String[] { userID });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage() );
        }
        values.clear();
    }

    /**
     * getSearchProductList
     * @param text String
     * @return List<Product> list
     */
    public List<Product> getSearchProductList(Activity activity, String text, String productType, boolean isProductInStockAndLowAlertEnabled) {
        List<Product> list_product = new ArrayList<Product>();
        Cursor cursor = null;
        try {
            // The zero-quantity preference only affects the POS query; other screens do not read
            // it.
            Boolean searchZero = AppPreferences.getZeroQuantityShow(activity);
            boolean isPOSActivity = activity instanceof MainActivity;

            if (isPOSActivity) {
                cursor = getProductWordMatchesforHome(activity, text, null, productType, searchZero);

            } else {
                cursor = getProductWordMatches(activity, text, null, productType);
            }

            // Only the columns listed below are copied. If the search cursor lacks any of them,
            // getColumnIndex gives -1, the read throws, and the method returns only the products
            // collected before that row.
            if (cursor != null && cursor.getCount() > 0) {
                List<String> list_db_columns = new ArrayList<String>();
                list_db_columns.add("productID");
                list_db_columns.add("variantID");
                list_db_columns.add("variantName");
                list_db_columns.add("productName");
                list_db_columns.add("price");
                list_db_columns.add("barcode");
                list_db_columns.add("isInventoryManaged");
                list_db_columns.add("enableLowStockAlertProduct");
                list_db_columns.add("isSellableOnPOS");
                list_db_columns.add("inventoryAmount");
                list_db_columns.add("categoryName");
                list_db_columns.add("categoryID");
                list_db_columns.add("imageLocation");
                list_db_columns.add("isPromotionalProduct");
                list_db_columns.add("productType");

                if (cursor.moveToFirst()) {
                    do {

                        Product product = new Product();
                        TreatmentSettings ts = new TreatmentSettings();
                        for (String columns : list_db_columns) {
                            if(columns.equalsIgnoreCase("photoLocation")){
                                product.setPhotoLocation(cursor.getBlob(cursor
                                        .getColumnIndex("photoLocation")));
                            }else if(columns.equalsIgnoreCase("treatmentType")){
                                ts.setTreatmentType(cursor.getInt(cursor
                                        .getColumnIndex("treatmentType")));
                            }else if(columns.equalsIgnoreCase("availableFor")){
                                ts.setAvailableFor(cursor.getString(cursor
                                        .getColumnIndex("availableFor")));
                            }else if(columns.equalsIgnoreCase("duration")){
                                ts.setDuration(cursor.getInt(cursor
                                        .getColumnIndex("duration")));
                            }else if(columns.equalsIgnoreCase("durationUnit")){
                                ts.setDurationUnit(cursor.getString(cursor
                                        .getColumnIndex("durationUnit")));
                            }else if(columns.equalsIgnoreCase("extraTimeType")){
                                ts.setExtraTimeType(cursor.getInt(cursor
                                        .getColumnIndex("extraTimeType")));
                            }else if(columns.equalsIgnoreCase("extraTimeDuration")){
                                ts.setExtraTimeDuration(cursor.getInt(cursor
                                        .getColumnIndex("extraTimeDuration")));
                            }else if(columns.equalsIgnoreCase("extraTimeDurationUnit")){
                                ts.setExtraTimeDurationUnit(cursor.getString(cursor
                                        .getColumnIndex("extraTimeDurationUnit")));
                            } else {
                                product.setField(columns,
                                        StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columns))));
                            }
                        }


                        // In the POS, products that are not modifiers are always listed
                        if (isPOSActivity && !product.getProductType().equalsIgnoreCase("MODIFIER")) {
                            list_product.add(product);
                            continue;
                        }


                        // add condition for showing in stock product and low alert product
                        if (isProductInStockAndLowAlertEnabled) {
                            if (product.isInventryManaged()) {
                                if (product.isEnableLowStockAlertProduct() || product.getBatchID() <= 0) {
                                    list_product.add(product);
                                } else if (BatchSummaryStore.getBatchDetails(product.getBatchID()).getTotalItemNumber() <= 0) {
                                    list_product.add(product);
                                }
                            }
                        } else {
                            // In the POS, modifiers are dropped when the stock filter is off, so
                            // they appear only through the inventory rules above.
                            if (isPOSActivity) {
                                if (!product.getProductType().equalsIgnoreCase("MODIFIER")) {
                                    list_product.add(product);
                                }
                            } else {
                                list_product.add(product);
                            }
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(CLASS_NAME, e);
        }
        finally {
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return list_product;
    }

    /**
     * getSearchInventoryLevel
     * @param text String
     * @return List<Product3> list
     */
    public List<Product3> getSearchInventoryLevel(Activity activity, String text, String productType, boolean isProductInStockAndLowAlertEnabled) {
        List<Product3> list_product = new ArrayList<Product3>();
        Cursor cursor = null;
        try {


            // Searches through the inventory-specific word matcher, whatever the calling activity
            // is.
            cursor = getProductWordMatchesforInventory(activity, text, null, productType);

            if (cursor != null && cursor.getCount() > 0) {
                // Every listed column must be present in the inventory cursor and is read as a
                // string. A missing one ends the loop through the catch, returning the rows
                // gathered so far.
                List<String> list_db_columns = new ArrayList<String>();
                list_db_columns.add("productID");
                list_db_columns.add("productName");
                list_db_columns.add("barcode");
                list_db_columns.add("sku");
                list_db_columns.add("categoryName");
                list_db_columns.add("brandName");
                list_db_columns.add("inventoryAmount");
                list_db_columns.add("costPrice");
                list_db_columns.add("subCategoryName");


                if (cursor.moveToFirst()) {
                    do {

                        Product3 product = new Product3();
                        for (String columns : list_db_columns) {
                            product.setField(columns,
                                    StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columns))));
                        }


                        list_product.add(product);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(CLASS_NAME, e);
        }
        finally {
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return list_product;
    }

}
