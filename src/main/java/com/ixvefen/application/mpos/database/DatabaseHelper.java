/*
 * Wraps one SQLCipher database for the point-of-sale app. It covers schema setup from a resource
 * list, stepwise column migrations, generic query, insert, update and delete helpers, and typed
 * readers and batch writers for products, taxes and charges, customers, stock, modifiers, combos,
 * memberships, restaurant tables, discounts and ledger rows. Code elsewhere reaches it through
 * getsInstance, and many methods here call back through that same singleton. The open connection
 * in the database field is therefore shared state: the constructor sets it, query and
 * onCreateTable replace it, and the bulk writers and count helpers use it as they find it. Readers
 * map cursor rows onto models by looping over getColumnNames and calling setField. Batch writers
 * commit a loop only when the whole loop finishes.
 */
package com.ixvefen.application.mpos.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.GlobalEnum;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;
import android.content.ContentValues;
import android.database.MatrixCursor;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteQueryBuilder;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.models.TreatmentSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import android.app.Activity;
import android.text.TextUtils;
import com.ixvefen.application.mpos.activities.BrandActivity;
import java.util.Collections;
import java.util.LinkedList;
import org.apache.commons.lang.ArrayUtils;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.ProductVariant2;
import com.ixvefen.application.mpos.models.Address;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.StockProduct;
import java.util.HashSet;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.ProductLine;
import com.ixvefen.application.mpos.models.ProductModifier;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.GlobalTypeEntry;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.TreatmentType;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.models.GetLanguageListResponse;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import android.os.AsyncTask;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.ProductBundle;
import java.util.Iterator;

/**
 * Open helper for the app's SQLCipher database. Schema version 127 is passed to super, and
 * onUpgrade walks every older version up to it.
 *
 * Handles and defines the database.
 *
 * SQLCipher-backed helper whose queries here all read the "products" table and return cursors or
 * Product lists for the catalogue screens.
 *
 * SQLCipher-backed helper for the products, order-payment and modifier tables. Read methods log
 * and swallow exceptions, returning an empty list, "" or 0, so callers cannot tell a failure from
 * an empty result.
 *
 * SQLCipher-backed open helper. Readers catch and log every exception and return what they had, so
 * callers get an empty list, null or -1 instead of an error.
 *
 * Helper over an SQLCipher database, so every open passes a passphrase to getReadableDatabase or
 * getWritableDatabase. Customer search and customer save use the database field directly, so that
 * field must already hold an open database before either path runs.
 *
 * SQLCipher-backed helper for stock, modifier, combo and membership tables. Each write method runs
 * its whole loop in one transaction, so a list is stored completely or not at all.
 *
 * Every query here opens the SQLCipher database through getReadableDatabase with a passphrase.
 *
 * SQLCipher-backed helper; each getReadableDatabase call here passes a passphrase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared connection. The constructor sets it first; query() and onCreateTable() later
     * overwrite it with whatever connection they open. bulkInsert, bulkUpdateInventory,
     * saveCustomerInformation, queryCustomers, the modifier and combo writers, insertAll and the
     * brand, category and modifier counts read it directly without opening anything. Those methods
     * therefore depend on this field already holding an open database when they run.
     */
    SQLiteDatabase database;
    /**
     * Context captured at construction. columnExists uses it to show a toast when a column check
     * fails during an upgrade.
     */
    private Context appContext;

    /**
     * Hands back the shared connection field as it currently stands. The context argument is not
     * read, and no connection is opened here.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        return database;
    }

    /**
     * Singleton slot that getsInstance fills lazily. The static readers in this class
     * (getStockLevel, getProductGroupStockLevel, getAllValidProductDiscountList) and many instance
     * methods go through it, so the helper stored here is the one whose database field those calls
     * update.
     */
    public static DatabaseHelper instance;

    /**
     * Synchronized lazy creation, so two threads racing on the first call still end up with one
     * helper. The application context is used instead of the caller's context, so an Activity
     * passed in is not retained by the singleton. Arguments on later calls are ignored.
     */
    public static synchronized DatabaseHelper getsInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        // Registers the file name and schema version 127 with the open helper. When a later
        // getReadableDatabase or getWritableDatabase call finds a lower stored version, the helper
        // calls onUpgrade with that stored version as oldVersion.
        super(context, "queuebusterdb", null, 127);
        File databaseFile;

        // SQLCipher's native libraries must be loaded before any SQLCipher database call. The open
        // below would fail without this line.
        SQLiteDatabase.loadLibs(context);
        databaseFile = context.getDatabasePath("queuebusterdb.db");
        databaseFile.mkdirs();
        databaseFile.delete();
        // Opens the file directly with a passphrase. The result is a separate connection from the
        // ones the open helper hands out through getReadableDatabase and getWritableDatabase.
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, "DB_PASSWORD_PLACEHOLDER", null);
        database.rawExecSQL("PRAGMA cipher_memory_security = OFF");
        // Requests a 60 000 ms busy timeout on this direct connection, the same value onConfigure
        // applies to connections the helper opens.
        database.rawQuery("PRAGMA busy_timeout = 60000;",null);
        // Kept so columnExists can show toasts while onUpgrade runs.
        appContext = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        Cursor cursor = db.rawQuery("PRAGMA busy_timeout=60000;", new String[]{});
        cursor.close();
    }

    /**
     * Creates all tables and rebuilds the product indexes.
     */

    public void onCreateTable(Context appContext) {
        // Opens a writable helper connection and stores it in the shared field. Every later method
        // that reads the field therefore works on this connection until query() replaces it.
        database = this.getWritableDatabase("");
        // Runs each CREATE statement from the create_table_queries string-array resource, in array
        // order. A statement that throws escapes the method before the index step below runs.
        for (String query : appContext.getResources().getStringArray(R.array.create_table_queries)) {
            database.execSQL(query);
        }
        // The two indexes are dropped so the CREATE INDEX statements below cannot hit an existing
        // name. DROP INDEX has no IF EXISTS here, so on a fresh schema the first drop throws; the
        // catch logs it, and the second drop is then skipped as well.
        try {
            database.execSQL("DROP INDEX tag_name_barcode");
            database.execSQL("DROP INDEX producut_id");
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // Index over productName and barcode, the pair of columns the name and barcode searches
        // filter on. The index name producut_id must stay spelled as in the DROP above, or the
        // drop would no longer find it.
        database.execSQL("CREATE INDEX tag_name_barcode ON products (productName, barcode)");
        database.execSQL("CREATE INDEX producut_id ON products (productID)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Version 3 adds brand ID and name to products. Its failure is caught and logged
            // below, so the version 4 step still runs.
            if (oldVersion < 3) {
                if (isTableExists(db, "products")) {
                    String query = "ALTER TABLE products ADD COLUMN brandID int(11) NULL";
                    db.execSQL(query);

                    query = "ALTER TABLE products ADD COLUMN brandName varchar(256) NULL";
                    db.execSQL(query);
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogE("DatabaseHelper", "isTableExist");
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        // Version 4 adds globalTypeID and the discount account columns inside one try. If the
        // globalTypeValues ALTER fails, the discountMaster columns are not attempted in this step.
        if (oldVersion < 4) {
            try {
                if (isTableExists(db, "globalTypeValues")) {
                    String query = "ALTER TABLE globalTypeValues ADD COLUMN globalTypeID int(11) NULL";
                    db.execSQL(query);
                }
                if (isTableExists(db, "discountMaster")) {
                    String str1 = "ALTER TABLE discountMaster ADD COLUMN accountID int(11) NULL";
                    String str2 = "ALTER TABLE discountMaster ADD COLUMN accountName varchar(256) NULL";
                    db.execSQL(str1);
                    db.execSQL(str2);
                }
            } catch (Exception ex) {
                ErrorHelper.LogE("DatabaseHelper", "isTableExist");
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
        // Runs the version-4 discount columns again, but only when accountID is still missing. A
        // device whose version-4 step stopped early gets the columns here, and a device that
        // already has them avoids a duplicate-column error.
        if (oldVersion < 5) {
            // Add Column Discount Details
            if (isTableExists(db, "discountMaster") && !columnExists(db, "discountMaster", "accountID")) {
                String str1 = "ALTER TABLE discountMaster ADD COLUMN accountID int(11) NULL";
                String str2 = "ALTER TABLE discountMaster ADD COLUMN accountName varchar(256) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
            }
        }
        // Version 6 onward: each plain ALTER is guarded only by the table check. A column that
        // already exists makes the statement throw and ends the upgrade.
        if (oldVersion < 6) {
            if (isTableExists(db, "VoidOrderInformation")) {
                String str1 = "ALTER TABLE VoidOrderInformation ADD COLUMN voidAmount varchar(256) NULL";
                db.execSQL(str1);
            }
        }
        if (oldVersion < 7) {
            if (isTableExists(db, "listChains")) {
                String str1 = "ALTER TABLE listChains ADD COLUMN receiptHeader varchar(256) NULL";
                String str2 = "ALTER TABLE listChains ADD COLUMN receiptFooter varchar(256) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
            }
        }
        // Version 8 rebuilds stockRequisitionSummary: rename, create the new layout, copy the
        // listed columns, drop the renamed table. All four statements run in one transaction, so a
        // failure rolls back to the original table and the exception still propagates. The copy
        // omits ID, so AUTOINCREMENT gives every copied row a fresh ID.
        if (oldVersion < 8) {
            if (isTableExists(db, "stockRequisitionSummary")) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE stockRequisitionSummary RENAME TO tempStockRequisitionSummary");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `stockRequisitionSummary` (              `ID` INTEGER PRIMARY KEY AUTOINCREMENT,              `requisitionID` varchar(256),               `isSync` tinyint(1) NOT NULL DEFAULT '0',              `isError` varchar(11),              `sourceID` int(11) NOT NULL,              `sourceType` varchar(256) NOT NULL,              `destinationID` int(11),              `destinationType` varchar(256) DEFAULT NULL,              `userID` int(11) NOT NULL DEFAULT '0',              `userName` varchar(256) NOT NULL ,              `email` varchar(256) NOT NULL ,              `totalItemNumber` int(11) NOT NULL DEFAULT '0',              `requisitionTimeLocal` date NOT NULL DEFAULT  `0000-00-00`,              `timezone` varchar(256) NOT NULL,              `remarks` varchar(256) DEFAULT NULL,              `json` varchar(256) NOT NULL );");
                    // The INSERT and SELECT column lists must line up one to one. Adding a column
                    // to the new table means adding it to both lists, or its values are not
                    // carried over.
                    db.execSQL("INSERT INTO stockRequisitionSummary(requisitionID, isSync, isError, sourceID, sourceType, destinationID, destinationType, userID, userName, email, totalItemNumber, requisitionTimeLocal, timezone, remarks, json)\n" +
                            " SELECT requisitionID, isSync, isError, sourceID, sourceType, destinationID, destinationType, userID, userName, email, totalItemNumber, requisitionTimeLocal, timezone, remarks, json\n" +
                            "FROM tempStockRequisitionSummary;");
                    db.execSQL("DROP TABLE tempStockRequisitionSummary;");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        // Version 9 removes vendorInvoices entirely, rows included.
        if (oldVersion < 9) {
            if (isTableExists(db, "vendorInvoices")) {
                String query = "DROP TABLE  vendorInvoices ; " + " ";
                db.execSQL(query);
            }
        }
        // Versions 10 and 11 add the same column to OrderInformation and UpdatedOrderInformation.
        // The two order tables stay column-compatible, and later steps follow the same pairing.
        if (oldVersion < 10) {
            if (isTableExists(db, "OrderInformation")) {
                String query = "ALTER TABLE OrderInformation ADD COLUMN amountDue varchar(256) NULL";
                db.execSQL(query);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String str2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN amountDue varchar(256) NULL";
                db.execSQL(str2);
            }
        }
        if (oldVersion < 11) {
            if (isTableExists(db, "OrderInformation")) {
                String query = "ALTER TABLE OrderInformation ADD COLUMN paymentStatus varchar(256) NULL";
                db.execSQL(query);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String str2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN paymentStatus varchar(256) NULL";
                db.execSQL(str2);
            }
        }
        if (oldVersion < 12) {
            if (isTableExists(db, "chatMessage")) {
                String ALTER_MENU_status = "ALTER TABLE chatMessage ADD COLUMN sendStatus tinyint(1) NULL";
                db.execSQL(ALTER_MENU_status);
            }
        }
        // Version 13 adds five columns to each order table with one statement apiece. SQLite's
        // ALTER TABLE accepts a single ADD COLUMN per statement.
        if (oldVersion < 13) {
            if (isTableExists(db, "OrderInformation")) {
                String str1 = "ALTER TABLE OrderInformation ADD COLUMN Status varchar(256) NULL";
                String str2 = "ALTER TABLE OrderInformation ADD COLUMN customerInfo varchar(256) NULL";
                String str3 = "ALTER TABLE OrderInformation ADD COLUMN totalItems varchar(256) NULL";
                String str4 = "ALTER TABLE OrderInformation ADD COLUMN isCustomer tinyint(1) NULL";
                String str5 = "ALTER TABLE OrderInformation ADD COLUMN isNocharge tinyint(1) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
                db.execSQL(str3);
                db.execSQL(str4);
                db.execSQL(str5);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String str1 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN Status varchar(256) NULL";
                String str2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN customerInfo varchar(256) NULL";
                String str3 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN totalItems varchar(256) NULL";
                String query4 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN isCustomer tinyint(1) NULL";
                String query5 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN isNocharge tinyint(1) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
                db.execSQL(str3);
                db.execSQL(query4);
                db.execSQL(query5);
            }
        }
        // Version 14 rebuilds stockTransactionSummary the same way as the version 8 requisition
        // rebuild, including fresh AUTOINCREMENT IDs for copied rows and rollback on failure.
        if (oldVersion < 14) {
            if (isTableExists(db, "stockTransactionSummary")) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE stockTransactionSummary RENAME TO tempStockTransactionSummary");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `stockTransactionSummary` (              `ID` INTEGER PRIMARY KEY AUTOINCREMENT,              `transactionID` int(11),               `isSync` tinyint(1) NOT NULL DEFAULT '0',              `isError` varchar(11),              `sourceID` int(11) NOT NULL,              `sourceType` varchar(256) NOT NULL,              `destinationID` int(11),              `destinationType` varchar(256) DEFAULT NULL,              `transactionIDForChild` int(11) DEFAULT NULL,              `transactionIDForParent` int(11) DEFAULT NULL,              `transactionType` varchar(256) DEFAULT NULL,              `status` varchar(256) DEFAULT NULL,              `userID` int(11) NOT NULL DEFAULT '0',              `userName` varchar(256) NOT NULL ,              `totalCost` decimal(13,4) NOT NULL DEFAULT '0',              `totalItemNumber` int(11) NOT NULL DEFAULT '0',              `transactionTimeLocal` date NOT NULL DEFAULT  `0000-00-00`,              `timezone` varchar(256) NOT NULL,              `remarks` varchar(256) DEFAULT NULL,              `json` varchar(256) NOT NULL );");
                    db.execSQL("INSERT INTO stockTransactionSummary(transactionID, isSync, isError, sourceID, sourceType, destinationID, destinationType,transactionIDForChild,transactionIDForParent, transactionType,status,userID, userName,totalCost, totalItemNumber, transactionTimeLocal, timezone, remarks, json)\n" +
                            " SELECT transactionID, isSync, isError, sourceID, sourceType, destinationID, destinationType,transactionIDForChild,transactionIDForParent, transactionType,status, userID, userName, totalCost, totalItemNumber, transactionTimeLocal, timezone, remarks, json\n" +
                            "FROM tempStockTransactionSummary;");
                    db.execSQL("DROP TABLE tempStockTransactionSummary;");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        if (oldVersion < 15) {
            if (isTableExists(db, "users")) {
                String query = "ALTER TABLE users ADD COLUMN phoneCode varchar(256) NULL";
                db.execSQL(query);
            }
            if (isTableExists(db, "listChains")) {
                String query = "ALTER TABLE listChains ADD COLUMN serviceTaxNumber varchar(256) NULL";
                db.execSQL(query);
            }
        }
        // No steps exist for versions 16 to 18. A device at 15, 16, 17 or 18 enters here directly,
        // since each of those is below 19.
        if (oldVersion < 19) {
            if (isTableExists(db, "listStores")) {
                String query = "ALTER TABLE listStores ADD COLUMN tinNumber varchar(256) NULL";
                db.execSQL(query);
            }

            // Second table check for the second column. Both ALTERs depend on listStores existing,
            // and they run one after the other.
            if (isTableExists(db, "listStores")) {
                String query = "ALTER TABLE listStores ADD COLUMN cinNumber varchar(256) NULL";
                db.execSQL(query);
            }
        }
        if (oldVersion < 20) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN HSNOrSACCode varchar(256) NULL";
                db.execSQL(query);
            }
        }
        if (oldVersion < 21) {
            if (isTableExists(db, "listChains")) {
                String query = "ALTER TABLE listChains ADD COLUMN gstNumber varchar(256) NULL";
                db.execSQL(query);
            }
            if (isTableExists(db, "storeList")) {
                String query = "ALTER TABLE storeList ADD COLUMN gstNumber varchar(256) NULL";
                db.execSQL(query);
            }
        }
        if (oldVersion < 22) {
            if (isTableExists(db, "users")) {
                String query = "ALTER TABLE users ADD COLUMN userType varchar(256) NULL";
                db.execSQL(query);
            }
        }
        if (oldVersion < 23) {
            if (isTableExists(db, "OrderInformation")) {
                String str1 = "ALTER TABLE OrderInformation ADD COLUMN userName varchar(256) NULL";
                String str2 = "ALTER TABLE OrderInformation ADD COLUMN billingUsername varchar(256) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String str1 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN userName varchar(256) NULL";
                String str2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN billingUsername varchar(256) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
            }
        }
        if (oldVersion < 24) {
            if (isTableExists(db, "vendors")) {
                String query = "ALTER TABLE vendors ADD COLUMN phoneCode varchar(256) NULL";
                db.execSQL(query);
            }
        }
        // The unquoted TRN_ORDER default gives existing payment rows that transaction type.
        // getTotalVoidOrders tells cancellations apart by comparing this column with
        // TRN_ORDER_CANCEL.
        if (oldVersion < 25) {
            if (isTableExists(db, "OrderPayments")) {
                String str1 = "ALTER TABLE OrderPayments ADD COLUMN transactionType varchar(256) DEFAULT TRN_ORDER";
                db.execSQL(str1);
            }
        }
        if (oldVersion < 26) {
            if (isTableExists(db, "customers")) {
                String str1 = "ALTER TABLE customers ADD COLUMN notes varchar(256) NULL";
                String str2 = "ALTER TABLE customers ADD COLUMN gender varchar(256) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
            }
        }
        if (oldVersion < 27) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN batchID varchar(256) NULL";
                db.execSQL(query);
            }
        }
        // There is no step for version 28, so version 27 and 28 devices both pick up from here.
        if (oldVersion < 29) {
            if (isTableExists(db, "globalRemarks")) {
                String query = "ALTER TABLE globalRemarks ADD COLUMN remarkTypeVal varchar(256) NULL";
                db.execSQL(query);
            }
        }
        if (oldVersion < 30) {
            if (isTableExists(db, "customers")) {
                String str1 = "ALTER TABLE customers ADD COLUMN DOB varchar(256) NULL";
                String str2 = "ALTER TABLE customers ADD COLUMN anniversary varchar(256) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
            }
        }
        // The default 0.000 gives existing products a numeric stock level. The stock updaters
        // below read this column and add to it or subtract from it.
        if (oldVersion < 31) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN inventoryAmount decimal(13,4) DEFAULT 0.000";
                db.execSQL(query);
            }
        }
        // Version 32 adds fifteen loyalty settings, each with its own ALTER. A failure partway
        // through leaves the earlier columns added and ends the upgrade.
        if (oldVersion < 32) {
            if (isTableExists(db, "loyaltyInfo")) {
                String ALTER_MENU_status = "ALTER TABLE loyaltyInfo ADD COLUMN birthdayPoints int(11) DEFAULT 0";
                String str2 = "ALTER TABLE loyaltyInfo ADD COLUMN anniversaryPoints int(11) DEFAULT 0 ";
                String str3 = "ALTER TABLE loyaltyInfo ADD COLUMN maximumPointsRedeemedPerOrder int(11) DEFAULT 0";
                String str4 = "ALTER TABLE loyaltyInfo ADD COLUMN minimumOrderValueToEarnPoints int(11) DEFAULT 0";
                String str5 = "ALTER TABLE loyaltyInfo ADD COLUMN sendPointsEarnedSMS tinyint(1) DEFAULT 0";
                String str6 = "ALTER TABLE loyaltyInfo ADD COLUMN sendPointsRedeemedSMS tinyint(1) DEFAULT 0 ";
                String str7 = "ALTER TABLE loyaltyInfo ADD COLUMN sendSMSOnRegistration tinyint(1) DEFAULT 0";
                String str8 = "ALTER TABLE loyaltyInfo ADD COLUMN registrationText varchar(256) DEFAULT NULL";
                String str9 = "ALTER TABLE loyaltyInfo ADD COLUMN sendSMSOnBirthday tinyint(1) DEFAULT 0";
                String str10 = "ALTER TABLE loyaltyInfo ADD COLUMN birthdayText varchar(256) DEFAULT NULL ";
                String str11 = "ALTER TABLE loyaltyInfo ADD COLUMN sendSMSOnAnniversary tinyint(1) DEFAULT 0 ";
                String str12 = "ALTER TABLE loyaltyInfo ADD COLUMN anniversaryText varchar(256) DEFAULT NULL";
                String str13 = "ALTER TABLE loyaltyInfo ADD COLUMN loyaltyMode varchar(256) DEFAULT NULL";
                String str14 = "ALTER TABLE loyaltyInfo ADD COLUMN minimumOrderValueToRedeemPoints varchar(256) DEFAULT NULL";
                String str15 = "ALTER TABLE loyaltyInfo ADD COLUMN sendOtpToRedeemPoints varchar(256) DEFAULT NULL";
                db.execSQL(ALTER_MENU_status);
                db.execSQL(str2);
                db.execSQL(str3);
                db.execSQL(str4);
                db.execSQL(str5);
                db.execSQL(str6);
                db.execSQL(str7);
                db.execSQL(str8);
                db.execSQL(str9);
                db.execSQL(str10);
                db.execSQL(str11);
                db.execSQL(str12);
                db.execSQL(str13);
                db.execSQL(str14);
                db.execSQL(str15);
            }
        }
        if (oldVersion < 33) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN enableProductGroup tinyint(1) DEFAULT '0'";
                db.execSQL(query);
            }
        }
        // Existing chains default to the 'RETAIL' industry value.
        if (oldVersion < 34) {
            if (isTableExists(db, "listChains")) {
                String query = "ALTER TABLE listChains ADD COLUMN industry varchar(256) DEFAULT 'RETAIL'";
                db.execSQL(query);
            }
        }

        // Version 35 has no step. Existing taxes and charges default to isAssignedToStore 1.
        if (oldVersion < 36) {
            if (isTableExists(db, "taxes")) {
                String query = "ALTER TABLE taxes ADD COLUMN isAssignedToStore tinyint(1) DEFAULT 1";
                db.execSQL(query);
            }
            if (isTableExists(db, "additionalCharges")) {
                String query = "ALTER TABLE additionalCharges ADD COLUMN isAssignedToStore tinyint(1) DEFAULT 1";
                db.execSQL(query);
            }
        }
        // Version 37 replaces comboGroupsProdMap outright: the old rows are dropped, not copied.
        // The new table's primary key spans comboProductID, comboGroupID and productID.
        if (oldVersion < 37) {
            if (isTableExists(db, "comboGroupsProdMap")) {
                db.execSQL("DROP TABLE comboGroupsProdMap");
                db.execSQL("CREATE TABLE IF NOT EXISTS `comboGroupsProdMap` (              `comboProductID` int(11) NOT NULL,               `comboGroupID` int(11) NOT NULL,              `productID` int(11)NOT NULL,              `variantID` int(11) NOT NULL,              `isActive` tinyint(256) NOT NULL DEFAULT '1',              PRIMARY KEY (`comboProductID`,`comboGroupID`, `productID`));");
            }
        }
        // Adds the service timing columns that the product readers gather into TreatmentSettings.
        // The NOT NULL default 'OTHER' gives existing products the type that the catalogue and
        // count queries filter on.
        if (oldVersion < 39) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN treatmentType int(11) DEFAULT -1 ";
                String query1 = "ALTER TABLE products ADD COLUMN availableFor varchar(11) ";
                String query2 = "ALTER TABLE products ADD COLUMN duration int(11) DEFAULT 0";
                String query3 = "ALTER TABLE products ADD COLUMN durationUnit varchar(20) ";
                String query4 = "ALTER TABLE products ADD COLUMN extraTimeType int(11)  ";
                String query5 = "ALTER TABLE products ADD COLUMN extraTimeDuration int(11) ";
                String query6 = "ALTER TABLE products ADD COLUMN extraTimeDurationUnit varchar(256) ";
                String query7 = "ALTER TABLE products ADD COLUMN productType varchar(256) NOT NULL DEFAULT 'OTHER'";
                db.execSQL(query);
                db.execSQL(query1);
                db.execSQL(query2);
                db.execSQL(query3);
                db.execSQL(query4);
                db.execSQL(query5);
                db.execSQL(query6);
                db.execSQL(query7);
            }
        }
        // Version 40 adds cost price and category type. It then rewrites NULL subCategoryID values
        // in products to -1, the value the subcategory filters compare against.
        if (oldVersion < 40) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN costPrice decimal(13,4)";
                db.execSQL(query);
            }
            if (isTableExists(db, "category")) {
                String query = "ALTER TABLE category ADD COLUMN categoryType varchar(255) DEFAULT OTHER";
                db.execSQL(query);
            }
            setSubCategoryDefault(db);
        }
        // Version 41 also maps subCategoryID 0 to -1. After steps 40 and 41, both NULL and 0 end
        // up as the same -1 marker.
        if (oldVersion < 41) {
            if (isTableExists(db, "products")) {
                setSubCategory(db);
            }
        }
        // This step has no table check: it expects customers to exist. Company customers later
        // carry the contact person and GST columns added here, and saveCustomerInformation fills
        // them only for the COMPANY type.
        if (oldVersion < 42) {
            String query = "ALTER TABLE customers ADD COLUMN customerType varchar(255) DEFAULT INDIVIDUAL";
            String query1 = "ALTER TABLE customers ADD COLUMN companyContactPersonName varchar(255) DEFAULT NULL";
            String query2 = "ALTER TABLE customers ADD COLUMN companyContactPersonPhone varchar(255) DEFAULT  NULL";
            String query3 = "ALTER TABLE customers ADD COLUMN gstNumber varchar(255) DEFAULT NULL";
            db.execSQL(query);
            db.execSQL(query1);
            db.execSQL(query2);
            db.execSQL(query3);
        }
        if (oldVersion < 43) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN lowStockAlertQuantity varchar(255) DEFAULT NULL";
                db.execSQL(query);
            }
        }
        // MRP is NOT NULL with a '0.0000' default, so existing products get zero rather than NULL.
        if (oldVersion < 44) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN MRP decimal(13,4) NOT NULL DEFAULT '0.0000'";
                db.execSQL(query);
            }
        }

        if (oldVersion < 45) {
            if (isTableExists(db, "users")) {
                String query = "ALTER TABLE users ADD COLUMN storeList varchar(255)";
                db.execSQL(query);
            }
        }
        if (oldVersion < 46) {
            if (isTableExists(db, "users")) {
                String query = "ALTER TABLE users ADD COLUMN wareList varchar(255)";
                db.execSQL(query);
            }
        }

        if (oldVersion < 47) {
            if (isTableExists(db, "flightTrips")) {
                String query = "ALTER TABLE flightTrips ADD COLUMN ISRNumberList varchar(255)";
                db.execSQL(query);
            }
        }

        // Adds the unit and quantity columns that addComboProductMap writes for each product in a
        // combo group.
        if (oldVersion < 48) {
            if (isTableExists(db, "comboGroupsProdMap")) {
                String query2 = "ALTER TABLE comboGroupsProdMap ADD COLUMN UNIT int(11)";
                String query1 = "ALTER TABLE comboGroupsProdMap ADD COLUMN itemQuantity varchar(11)";
                db.execSQL(query2);
                db.execSQL(query1);
            }
        }
        if (oldVersion < 49) {
            if (isTableExists(db, "listChains")) {
                String query = "ALTER TABLE listChains ADD COLUMN industrySubType varchar(255) DEFAULT NULL";
                db.execSQL(query);
            }
        }
        // Version 50 adds seven tender and change columns to OrderPayments. Amount columns default
        // to '0.00'; currency columns default to NULL.
        if (oldVersion < 50) {
            if (isTableExists(db, "OrderPayments")) {
                String query1 = "ALTER TABLE OrderPayments ADD COLUMN tenderedAmount varchar(255) DEFAULT '0.00' ";
                String query2 = "ALTER TABLE OrderPayments ADD COLUMN tenderedAmountCurrency varchar(255) DEFAULT NULL";
                String query3 = "ALTER TABLE OrderPayments ADD COLUMN tenderedAmountCurrencyCF varchar(255) DEFAULT NULL";
                String query4 = "ALTER TABLE OrderPayments ADD COLUMN changeAmount varchar(255) DEFAULT '0.00' ";
                String query5 = "ALTER TABLE OrderPayments ADD COLUMN changeAmountCurrency varchar(255) DEFAULT NULL";
                String query6 = "ALTER TABLE OrderPayments ADD COLUMN changeAmountCurrencyCF varchar(255) DEFAULT NULL";
                String query7 = "ALTER TABLE OrderPayments ADD COLUMN tripLegIDHash varchar(255) DEFAULT NULL";
                db.execSQL(query1);
                db.execSQL(query2);
                db.execSQL(query3);
                db.execSQL(query4);
                db.execSQL(query5);
                db.execSQL(query6);
                db.execSQL(query7);
            }
        }
        if (oldVersion < 51) {
            if (isTableExists(db, "OrderPayments")) {
                String query1 = "ALTER TABLE OrderPayments ADD COLUMN shortAmount varchar(255) DEFAULT '0.00' ";
                db.execSQL(query1);
            }
        }

        // Version 52 touches three tables in turn: the chain short-amount limit, passport and seat
        // details on customerInfo, and card expiry and holder name on OrderPayments.
        if (oldVersion < 52) {
            if (isTableExists(db, "listChains")) {
                String query1 = "ALTER TABLE listChains ADD COLUMN shortAmountLimit varchar(255) DEFAULT '0.00' ";
                db.execSQL(query1);
            }
            if (isTableExists(db, "customerInfo")) {
                String query1 = "ALTER TABLE customerInfo ADD COLUMN passportNumber varchar(255)";
                String query2 = "ALTER TABLE customerInfo ADD COLUMN passportExpiry varchar(255)";
                String query3 = "ALTER TABLE customerInfo ADD COLUMN passportCountryCode varchar(255)";
                String query4 = "ALTER TABLE customerInfo ADD COLUMN seatNumber varchar(255)";

                db.execSQL(query1);
                db.execSQL(query2);
                db.execSQL(query3);
                db.execSQL(query4);
            }
            if (isTableExists(db, "OrderPayments")) {
                String str1 = "ALTER TABLE OrderPayments ADD COLUMN expDate varchar(256)";
                String str2 = "ALTER TABLE OrderPayments ADD COLUMN cardHolderName varchar(256)";
                db.execSQL(str1);
                db.execSQL(str2);
            }
        }
        // Version 53 adds trip linkage to both order tables and a location to flightTrips, along
        // with a customerPhone column on customers.
        if (oldVersion < 53) {
            if (isTableExists(db, "customers")) {
                String query1 = "ALTER TABLE customers ADD COLUMN customerPhone varchar(255) DEFAULT NULL";
                db.execSQL(query1);
            }
            if (isTableExists(db, "OrderInformation")) {
                String query1 = "ALTER TABLE OrderInformation ADD COLUMN tripLegIDHash varchar(256)";
                String query2 = "ALTER TABLE OrderInformation ADD COLUMN tripID int(11)";
                db.execSQL(query1);
                db.execSQL(query2);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String query1 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN tripLegIDHash varchar(256)";
                String query2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN tripID int(11)";
                db.execSQL(query1);
                db.execSQL(query2);
            }
            if (isTableExists(db, "flightTrips")) {
                String query1 = "ALTER TABLE flightTrips ADD COLUMN locationID int(11)";
                db.execSQL(query1);
            }

        }
        // Version 54 adds an errorMessage TEXT column to the catalogue sync table and to the order
        // and void-order tables.
        if (oldVersion < 54) {
            if (isTableExists(db, "catalogueSyncTable")) {
                String query1 = "ALTER TABLE catalogueSyncTable ADD COLUMN errorMessage TEXT DEFAULT NULL";
                db.execSQL(query1);
            }
            if (isTableExists(db, "OrderInformation")) {
                String query1 = "ALTER TABLE OrderInformation ADD COLUMN errorMessage TEXT DEFAULT NULL";
                db.execSQL(query1);
            }
            if (isTableExists(db, "VoidOrderInformation")) {
                String query1 = "ALTER TABLE VoidOrderInformation ADD COLUMN errorMessage TEXT DEFAULT NULL";
                db.execSQL(query1);
            }
        }

        // Two separate blocks use threshold 55. Both run in the same upgrade, this one first.
        if (oldVersion < 55) {
            if (isTableExists(db, "customers")) {
                String query2 = "ALTER TABLE customers ADD COLUMN groupIDs varchar(256) ";
                db.execSQL(query2);
            }
            if (isTableExists(db, "vendors")) {
                String query = "ALTER TABLE vendors ADD COLUMN vendorMargin varchar(256) ";
                String query1 = "ALTER TABLE vendors ADD COLUMN GSTNumber varchar(256) ";
                db.execSQL(query);
                db.execSQL(query1);
            }
        }

        // Second version-55 block. It adds product validity and display columns, appointment
        // membership fields, and customer address columns. The version 118 step later removes
        // those address columns again.
        if (oldVersion < 55) {
            if (isTableExists(db, "products")) {
                String queryPROSell = "ALTER TABLE products ADD COLUMN validityDuration int(11) ";
                String queryPRODurationUnit = "ALTER TABLE products ADD COLUMN validityDurationUnit varchar(256) ";
                String queryPROOnline = "ALTER TABLE products ADD COLUMN isAvailWhilePurchase tinyInt(1) ";
                String queryProTitle = "ALTER TABLE products ADD COLUMN initialTitle varchar(256) ";
                String queryPROColor = "ALTER TABLE products ADD COLUMN COLOR_CODE varchar(256) ";
                String queryPrinter = "ALTER TABLE products ADD COLUMN printerIDs varchar(256) DEFAULT '' ";
                db.execSQL(queryPROSell);
                db.execSQL(queryPRODurationUnit);
                db.execSQL(queryPROOnline);
                db.execSQL(queryProTitle);
                db.execSQL(queryPROColor);
                db.execSQL(queryPrinter);
            }
            // First of two appointmentDetail checks in this block. This one adds the membership
            // and discount columns; the second adds the purchase order columns.
            if (isTableExists(db, "appointmentDetail")) {
                String queryPROSell = "ALTER TABLE appointmentDetail ADD COLUMN membershipID int(11) ";
                String queryPRODurationUnit = "ALTER TABLE appointmentDetail ADD COLUMN membershipVariantID int(11) ";
                String queryPROOnline = "ALTER TABLE appointmentDetail ADD COLUMN discountType varchar(256) ";
                String queryProTitle = "ALTER TABLE appointmentDetail ADD COLUMN discountValue varchar(256) ";
                db.execSQL(queryPROSell);
                db.execSQL(queryPRODurationUnit);
                db.execSQL(queryPROOnline);
                db.execSQL(queryProTitle);
            }
            // These address columns (address2, city, state, pincode, country) are among the six
            // that the version 118 step drops with rebuildTableExcludingColumns.
            if (isTableExists(db, "customers")) {
                String queryPROSell = "ALTER TABLE customers ADD COLUMN address2 varchar(256) ";
                String queryPRODurationUnit = "ALTER TABLE customers ADD COLUMN city varchar(256) ";
                String queryPROOnline = "ALTER TABLE customers ADD COLUMN state varchar(256) ";
                String queryProTitle = "ALTER TABLE customers ADD COLUMN pincode varchar(256) ";
                String queryPROColor = "ALTER TABLE customers ADD COLUMN country varchar(256) ";
                db.execSQL(queryPROSell);
                db.execSQL(queryPRODurationUnit);
                db.execSQL(queryPROOnline);
                db.execSQL(queryProTitle);
                db.execSQL(queryPROColor);
            }
            if (isTableExists(db, "appointmentDetail")) {
                String queryPROSell = "ALTER TABLE appointmentDetail ADD COLUMN purchasedOrderSubID varchar(256) ";
                String queryPRODurationUnit = "ALTER TABLE appointmentDetail ADD COLUMN purchasedOrderID varchar(256) ";
                db.execSQL(queryPROSell);
                db.execSQL(queryPRODurationUnit);
            }
            // Adds a payment-terminal API key column to listChains. The version 65 step adds the
            // related token, merchant and post-code columns.
            if (isTableExists(db, "listChains")) {
                String query1 = "ALTER TABLE listChains ADD COLUMN pineLabsApiKey varchar(256) ";
                db.execSQL(query1);
            }
        }
        if (oldVersion < 56) {
            if (isTableExists(db, "daysInfo")) {
                String queryRevertingUser = "ALTER TABLE daysInfo ADD COLUMN revertingUser varchar(256) ";
                String queryRevertingTime = "ALTER TABLE daysInfo ADD COLUMN revertingTimeLocal varchar(256) ";
                db.execSQL(queryRevertingUser);
                db.execSQL(queryRevertingTime);
            }
        }
        // isSellableOnPOS defaults to 1, so existing products stay visible to the POS queries that
        // require isSellableOnPOS = 1.
        if (oldVersion < 57) {
            if (isTableExists(db, "taxes")) {
                String queryTaxIGST = "ALTER TABLE taxes ADD COLUMN isIGST tinyInt(1) ";
                db.execSQL(queryTaxIGST);
            }
            if (isTableExists(db, "products")) {
                String queryTaxIGST = "ALTER TABLE products ADD COLUMN isSellableOnPOS tinyInt(1) DEFAULT 1 ";
                db.execSQL(queryTaxIGST);
            }
        }
        if (oldVersion < 58) {
            if (isTableExists(db, "batchSummary")) {
                db.execSQL("ALTER TABLE batchSummary ADD COLUMN totalItemNumber int(11) ");
            }
        }
        // Version 59 adds seven receipt print flags, each defaulting to 1 (shown).
        if (oldVersion < 59) {
            if (isTableExists(db, "receipt")) {
                String querydb_PRINT_PRODUCT_BARCODE = "ALTER TABLE receipt ADD COLUMN showProductBarcode tinyInt(1) DEFAULT 1 ";
                String queryPrintProductSize = "ALTER TABLE receipt ADD COLUMN showProductSize tinyInt(1) DEFAULT 1 ";
                String queryPrintProductHSN = "ALTER TABLE receipt ADD COLUMN showProductHsnSacCode tinyInt(1) DEFAULT 1 ";
                String queryPrintProductSKU = "ALTER TABLE receipt ADD COLUMN showProductSKU tinyInt(1) DEFAULT 1 ";
                String queryPrintMRP = "ALTER TABLE receipt ADD COLUMN showMRP tinyInt(1) DEFAULT 1 ";
                String queryShowPrintTime = "ALTER TABLE receipt ADD COLUMN showPrintTime tinyInt(1) DEFAULT 1 ";
                String queryShowBillingUser = "ALTER TABLE receipt ADD COLUMN showBillingUser tinyInt(1) DEFAULT 1 ";

                db.execSQL(querydb_PRINT_PRODUCT_BARCODE);
                db.execSQL(queryPrintProductSize);
                db.execSQL(queryPrintProductHSN);
                db.execSQL(queryPrintProductSKU);
                db.execSQL(queryPrintMRP);
                db.execSQL(queryShowPrintTime);
                db.execSQL(queryShowBillingUser);

            }
        }
        // isGoldItem defaults to '0'. getGoldProduct returns the rows where it is 1.
        if (oldVersion < 60) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN isGoldItem tinyInt(1) NOT NULL DEFAULT '0' ";
                db.execSQL(query);
            }
        }
        // First of two version-61 blocks adding weight and weightUnit.
        if (oldVersion < 61) {
            if (isTableExists(db, "products")) {
                String queryOrderWeightQuantity = "ALTER TABLE products ADD COLUMN weight varchar(256) ";
                String queryWeightUnit = "ALTER TABLE products ADD COLUMN weightUnit varchar(256) ";
                db.execSQL(queryOrderWeightQuantity);
                db.execSQL(queryWeightUnit);
            }
        }
        // Repeats the weight columns only when weight is missing. After the block above succeeds,
        // columnExists finds the column and this block does nothing.
        if (oldVersion < 61) {
            if (isTableExists(db, "products") && !columnExists(db, "products", "weight")) {
                String queryOrderWeightQuantity = "ALTER TABLE products ADD COLUMN weight varchar(256) ";
                String queryWeightUnit = "ALTER TABLE products ADD COLUMN weightUnit varchar(256) ";
                db.execSQL(queryOrderWeightQuantity);
                db.execSQL(queryWeightUnit);
            }
        }

        // Version 62 is split over four blocks that run in file order. The fingerprint table uses
        // IF NOT EXISTS, so creating it cannot clash with an existing table. Only the users ALTER
        // is wrapped, and only for SQLException.
        if (oldVersion < 62) {
            String query1 = "CREATE TABLE IF NOT EXISTS `fingerprint` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `UserID` INTEGER,  `deviceId` varchar(256) DEFAULT NULL, `fingerprint` varchar(256) DEFAULT NULL, `fingerSync` varchar(256) NOT NULL, `lastPanchTime` varchar(256) NOT NULL)";
            db.execSQL(query1);

            try {
                if (isTableExists(db, "users")) {
                    String query = "ALTER TABLE users ADD COLUMN fingerprint varchar(256) DEFAULT NULL";
                    db.execSQL(query);
                }
            } catch (SQLException ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
        // Second version-62 block: low-stock alert flag on products.
        if (oldVersion < 62) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN enableLowStockAlertProduct tinyInt(0) ";
                db.execSQL(query);
            }
        }

        // Third and fourth version-62 blocks add errorMessage to the stock requisition and stock
        // transaction tables.
        if (oldVersion < 62) {
            if (isTableExists(db, "stock_requisition")) {
                String query1 = "ALTER TABLE stock_requisition ADD COLUMN errorMessage TEXT DEFAULT NULL";
                db.execSQL(query1);
            }
        }

        if (oldVersion < 62) {
            if (isTableExists(db, "stock_transaction")) {
                String query1 = "ALTER TABLE stock_transaction ADD COLUMN errorMessage TEXT DEFAULT NULL";
                db.execSQL(query1);
            }
        }

        if (oldVersion < 63) {
            if (isTableExists(db, "receipt")) {
                String querySHOW_PRODUCT_INCLD_TAX_IN_RECEIPT = "ALTER TABLE receipt ADD COLUMN showItemPriceIncludesTaxes tinyInt(1) DEFAULT 0 ";
                String query1 = "ALTER TABLE receipt ADD COLUMN showOrderType tinyInt(1) DEFAULT 0 ";
                db.execSQL(querySHOW_PRODUCT_INCLD_TAX_IN_RECEIPT);
                db.execSQL(query1);
            }
        }
        if (oldVersion < 64) {

            // isTableExists compares names with SQLite's default case-sensitive equality, so this
            // check looks for a table named exactly PRODUCTS.
            if (isTableExists(db, "PRODUCTS")) {
                String queryAllowSTIN = "ALTER TABLE PRODUCTS ADD COLUMN allowManualStockIn tinyInt(1) DEFAULT 1 ";
                db.execSQL(queryAllowSTIN);
            }
        }
        // Version 65 adds three more payment-terminal settings to listChains. They accompany the
        // API key column added at version 55.
        if (oldVersion < 65) {
            if (isTableExists(db, "listChains")) {
                String query1 = "ALTER TABLE listChains ADD COLUMN pineLabsSecurityToken varchar(256) ";
                db.execSQL(query1);
                String query2 = "ALTER TABLE listChains ADD COLUMN pineLabsMerchantID varchar(256) ";
                db.execSQL(query2);
                String query3 = "ALTER TABLE listChains ADD COLUMN pineLabsPostCode varchar(256) ";
                db.execSQL(query3);
            }
        }
        // Version 66 adds the earnPointType column to loyaltyInfo.
        if (oldVersion < 66) {
            if (isTableExists(db, "loyaltyInfo")) {
                String query1 = "ALTER TABLE loyaltyInfo ADD COLUMN earnPointType varchar(256) ";
                db.execSQL(query1);
            }
        }
        if (oldVersion < 67) {
            if (isTableExists(db, "globalTypePaymentAccountIDMapping")) {
                String query1 = "ALTER TABLE globalTypePaymentAccountIDMapping ADD COLUMN isSystemIntegrated tinyint(1) DEFAULT '0' ";
                db.execSQL(query1);
            }
        }
        // Version 68 adds the isDefault flag that addComboProductMap writes and
        // getComboGroupProductList reads back.
        if (oldVersion < 68) {
            if (isTableExists(db, "comboGroupsProdMap")) {
                String query1 = "ALTER TABLE comboGroupsProdMap ADD COLUMN isDefault tinyint(1) DEFAULT '0' ";
                db.execSQL(query1);
            }
        }

        if (oldVersion < 69) {
            if (isTableExists(db, "receipt")) {
                String query1 = "ALTER TABLE receipt ADD COLUMN showSubTotal tinyint(1) DEFAULT '1' ";
                db.execSQL(query1);
            }
        }

        // Versions 70, 71 and 74 each add one column to both order tables. Version 75 brings
        // orderSource to VoidOrderInformation as well.
        if (oldVersion < 70) {
            if (isTableExists(db, "OrderInformation")) {
                String query = "ALTER TABLE OrderInformation ADD COLUMN isOnlineOrder tinyint(1) DEFAULT '0' ";
                db.execSQL(query);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String str2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN isOnlineOrder tinyint(1) DEFAULT '0' ";
                db.execSQL(str2);
            }
        }
        if (oldVersion < 71) {
            if (isTableExists(db, "OrderInformation")) {
                String query = "ALTER TABLE OrderInformation ADD COLUMN QbOrderStatus varchar(256) ";
                db.execSQL(query);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String str2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN QbOrderStatus varchar(256) ";
                db.execSQL(str2);
            }
        }

        if (oldVersion < 72) {
            if (isTableExists(db, "listStores")) {
                String str2 = "ALTER TABLE listStores ADD COLUMN showStoreOnDeliveryPlatform int(2) DEFAULT '0' ";
                db.execSQL(str2);
            }
        }
        if (oldVersion < 73) {
            if (isTableExists(db, "products")) {
                String str2 = "ALTER TABLE products ADD COLUMN sellOnStore int(2) DEFAULT '1' ";
                db.execSQL(str2);
            }
        }
        if (oldVersion < 74) {
            if (isTableExists(db, "OrderInformation")) {
                String str2 = "ALTER TABLE OrderInformation ADD COLUMN orderSource varchar(256) ";
                db.execSQL(str2);
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                String str2 = "ALTER TABLE UpdatedOrderInformation ADD COLUMN orderSource varchar(256) ";
                db.execSQL(str2);
            }
        }
        if (oldVersion < 75) {
            if (isTableExists(db, "VoidOrderInformation")) {
                String query = "ALTER TABLE VoidOrderInformation ADD COLUMN orderSource varchar(256) ";
                db.execSQL(query);
            }
        }
        if (oldVersion < 76) {
            if (isTableExists(db, "receipt")) {
                String query = "ALTER TABLE receipt ADD COLUMN showTotalMRPSaving tinyint(1) DEFAULT '1' ";
                String query1 = "ALTER TABLE receipt ADD COLUMN showChangeAmount tinyint(1) DEFAULT '1' ";
                db.execSQL(query);
                db.execSQL(query1);
            }
        }
        // Version 77 adds five batch cash-reconciliation columns. The four amount columns are NOT
        // NULL with a zero default.
        if (oldVersion < 77) {
            if (isTableExists(db, "batchInfo")) {
                db.execSQL("ALTER TABLE batchInfo ADD COLUMN batchOpenTenderAmount decimal(13,4) NOT NULL DEFAULT '0.0000' ");
                db.execSQL("ALTER TABLE batchInfo ADD COLUMN batchCloseTenderAmount decimal(13,4) NOT NULL DEFAULT '0.0000' ");
                db.execSQL("ALTER TABLE batchInfo ADD COLUMN batchSales decimal(13,4) NOT NULL DEFAULT '0.0000' ");
                db.execSQL("ALTER TABLE batchInfo ADD COLUMN batchVariance decimal(13,4) NOT NULL DEFAULT '0.0000' ");
                db.execSQL("ALTER TABLE batchInfo ADD COLUMN batchVarianceRemarks varchar(256) ");
            }
        }
        if (oldVersion < 78) {
            if (isTableExists(db, "receipt")) {
                String query = "ALTER TABLE receipt ADD COLUMN showProductWiseTaxes tinyint(1) DEFAULT '0' ";
                db.execSQL(query);
            }
        }
        if (oldVersion < 79) {
            if (isTableExists(db, "batchProductVariants")) {
                String query = "ALTER TABLE batchProductVariants ADD COLUMN imeiNumber varchar(256) ";
                db.execSQL(query);
            }
        }
        if (oldVersion < 80) {
            if (isTableExists(db, "receipt")) {
                String queryShowInvoiceQRCode = "ALTER TABLE receipt ADD COLUMN showTaxSummary tinyint(1) DEFAULT '0' ";
                String queryPrintImeiNo = "ALTER TABLE receipt ADD COLUMN printImeiNumber tinyint(1) DEFAULT '0' ";
                String querySERIAL_NUMBER_NO = "ALTER TABLE receipt ADD COLUMN printSerialNumber tinyint(1) DEFAULT '0' ";
                String queryPRINT_GROUP_BARCODE = "ALTER TABLE receipt ADD COLUMN printGroupBarcode tinyint(1) DEFAULT '0' ";
                db.execSQL(queryShowInvoiceQRCode);
                db.execSQL(queryPrintImeiNo);
                db.execSQL(querySERIAL_NUMBER_NO);
                db.execSQL(queryPRINT_GROUP_BARCODE);
            }
        }

        // Version 83 rebuilds khataCustomers with a transaction, like the earlier rebuilds. This
        // one catches and logs its own exception, so a failed copy rolls back without ending the
        // upgrade. The renamed tempKhataCustomers table is not dropped in this step.
        if (oldVersion < 83) {
            if (isTableExists(db, "khataCustomers")) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE khataCustomers RENAME TO tempKhataCustomers");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `khataCustomers` (              `customerID` int(11),              `customerName` varchar(256) DEFAULT NULL,               `storeName` varchar(256) DEFAULT NULL,              `storeID` varchar(256) DEFAULT NULL,              `amountDebit` decimal(13,4) DEFAULT 0.0000,              `ammountCredit` decimal(13,4) DEFAULT 0.0000,              `availabeBalace` decimal(13,4) DEFAULT 0.0000,              `phone` varchar(256) NOT NULL,              `email` varchar(256),              `customerType` varchar(256) DEFAULT `INDIVIDUAL` );");
                    db.execSQL("INSERT INTO khataCustomers(customerID, customerName, storeName, storeID, amountDebit, ammountCredit, availabeBalace, phone, email, customerType)\n" +
                            " SELECT customerID, customerName, storeName, storeID, amountDebit, ammountCredit, availabeBalace, phone, email, customerType\n" +
                            "FROM tempKhataCustomers;");
                    db.setTransactionSuccessful();
                    ErrorHelper.LogD("try", "Table changed");
                } catch (Exception ex) {
                    ErrorHelper.LogD("catch", ex.getMessage());
                } finally {
                    db.endTransaction();
                    ErrorHelper.LogD("finally", "Show debug code");
                }
            }
        }
        // Versions 84 and 81–82 have no steps. Version 85 gives batch variants MRP and
        // selling-price columns with a zero default.
        if (oldVersion < 85) {
            if (isTableExists(db, "batchProductVariants")) {
                String queryProductMRPAtCheckIn = "ALTER TABLE batchProductVariants ADD COLUMN MRP decimal(13,4) NOT NULL DEFAULT '0.0000'  ";
                String queryWeightUnit = "ALTER TABLE batchProductVariants ADD COLUMN sellingPrice decimal(13,4) NOT NULL DEFAULT '0.0000' ";
                db.execSQL(queryProductMRPAtCheckIn);
                db.execSQL(queryWeightUnit);
            }
        }
        // Version 86 adds PINumber to both order tables.
        if (oldVersion < 86) {
            if (isTableExists(db, "OrderInformation")) {
                db.execSQL("ALTER TABLE OrderInformation ADD COLUMN PINumber varchar(256) ");
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                db.execSQL("ALTER TABLE UpdatedOrderInformation ADD COLUMN PINumber varchar(256) ");
            }
        }
        if (oldVersion < 87) {
            if (isTableExists(db, "deviceSessions")) {
                db.execSQL("ALTER TABLE deviceSessions ADD COLUMN employeeID varchar(256) ");
            }
        }
        // Versions 88 and 89 add the combo map's productPrice and sellingPrice.
        // getComboGroupProductList copies them onto each product.
        if (oldVersion < 88) {
            if (isTableExists(db, "comboGroupsProdMap")) {
                db.execSQL("ALTER TABLE comboGroupsProdMap ADD COLUMN productPrice decimal(13,4) ");
            }
        }
        if (oldVersion < 89) {
            if (isTableExists(db, "comboGroupsProdMap")) {
                db.execSQL("ALTER TABLE comboGroupsProdMap ADD COLUMN sellingPrice decimal(13,4) ");
            }
            if (isTableExists(db, "receipt")) {
                db.execSQL("ALTER TABLE receipt ADD COLUMN printComboProductPrice tinyint(1) DEFAULT '0' ");
            }
        }
        if (oldVersion < 90) {
            if (isTableExists(db, "listChains")) {
                String query1 = "ALTER TABLE listChains ADD COLUMN thirdPartyPaymentAppKey varchar(256) ";
                String query2 = "ALTER TABLE listChains ADD COLUMN thirdPartyPaymentUsername varchar(256) ";
                db.execSQL(query1);
                db.execSQL(query2);
            }
        }
        if (oldVersion < 91) {
            if (isTableExists(db, "receipt")) {
                String queryDynamicQRCode = "ALTER TABLE receipt ADD COLUMN enableDynamicQRCode tinyint(1) DEFAULT '0' ";
                db.execSQL(queryDynamicQRCode);
            }
        }
        if (oldVersion < 92) {
            if (isTableExists(db, "receipt")) {
                String queryInvoiceQRCode = "ALTER TABLE receipt ADD COLUMN printInvoiceQRCode tinyint(1) DEFAULT '0' ";
                db.execSQL(queryInvoiceQRCode);
            }
        }
        if (oldVersion < 93) {
            if (isTableExists(db, "products")) {
                String str2 = "ALTER TABLE products ADD COLUMN imageLocation varchar(256) ";
                db.execSQL(str2);
            }
            if (isTableExists(db, "OrderPayments")) {
                String queryInvoiceQRCode = "ALTER TABLE OrderPayments ADD COLUMN batchID varchar(256) ";
                String queryInvoiceQRCode1 = "ALTER TABLE OrderPayments ADD COLUMN userName varchar(256) ";
                db.execSQL(queryInvoiceQRCode);
                db.execSQL(queryInvoiceQRCode1);
            }
        }
        if (oldVersion < 94) {
            if (isTableExists(db, "category")) {
                String query1 = "ALTER TABLE category ADD COLUMN imageLocation varchar(256) ";
                db.execSQL(query1);
            }
        }
        // Version 95 adds the FSSAI registration numbers, one for the chain and one for each
        // store.
        if (oldVersion < 95) {
            if (isTableExists(db, "listChains")) {
                String query1 = "ALTER TABLE listChains ADD COLUMN brandFSSAINo int(20) ";
                db.execSQL(query1);
            }
            if (isTableExists(db, "listStores")) {
                String queryFSSAI = "ALTER TABLE listStores ADD COLUMN outletFSSAINo int(20) ";
                db.execSQL(queryFSSAI);
            }
        }
        // Version 96 adds queueNumber to both order tables.
        if (oldVersion < 96) {
            if (isTableExists(db, "OrderInformation")) {
                db.execSQL("ALTER TABLE OrderInformation ADD COLUMN queueNumber int(11) ");
            }
            if (isTableExists(db, "UpdatedOrderInformation")) {
                db.execSQL("ALTER TABLE UpdatedOrderInformation ADD COLUMN queueNumber int(11)  ");
            }
        }
        if (oldVersion < 97) {
            if (isTableExists(db, "products")) {
                String queryMaxSaleableQuantity = "ALTER TABLE products ADD COLUMN maxSaleableQuantity decimal(13,4) NOT NULL DEFAULT '0.0000' ";
                String queryProductDynamicPricing = "ALTER TABLE products ADD COLUMN allowDynamicPricing tinyint(1) DEFAULT '0' ";
                db.execSQL(queryMaxSaleableQuantity);
                db.execSQL(queryProductDynamicPricing);
            }
        }
        // Only the iemsShopCode ALTER is wrapped. A failure there is logged and the customers
        // panNumber column is still attempted.
        if (oldVersion < 98) {
            if (isTableExists(db, "listStores")) {
                String query1 = "ALTER TABLE listStores ADD COLUMN iemsShopCode varchar(256) ";
                try {
                    db.execSQL(query1);
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
            if (isTableExists(db, "customers")) {
                String query1 = "ALTER TABLE customers ADD COLUMN panNumber varchar(256) ";
                db.execSQL(query1);
            }
        }
        if (oldVersion < 99) {
            if (isTableExists(db, "listStores")) {
                String query1 = "ALTER TABLE listStores ADD COLUMN panNumber varchar(256) ";
                db.execSQL(query1);
            }
        }
        if (oldVersion < 100) {
            if (isTableExists(db, "receipt")) {
                String queryDynamicQRCode = "ALTER TABLE receipt ADD COLUMN hideInvoiceNoOnBill tinyint(1) DEFAULT '0' ";
                db.execSQL(queryDynamicQRCode);
            }
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN stockAttributeIDs varchar(256) ";
                db.execSQL(query);
            }
        }
        if (oldVersion < 101) {
            if (isTableExists(db, "receipt")) {
                String query = "ALTER TABLE receipt ADD COLUMN showDiscountOnProduct tinyInt(1) DEFAULT 0 ";
                db.execSQL(query);
            }
        }
        if (oldVersion < 102) {
            if (isTableExists(db, "receipt")) {
                String query = "ALTER TABLE receipt ADD COLUMN showTenderAmount tinyInt(1) DEFAULT 0 ";
                db.execSQL(query);
            }
        }
        // Version 103 lets additional charges be limited to online orders. It defaults to 0, so
        // existing charges are unaffected.
        if (oldVersion < 103) {
            if (isTableExists(db, "additionalCharges")) {
                String query = "ALTER TABLE additionalCharges ADD COLUMN applyOnlyOnOnlineOrders tinyInt(1) DEFAULT 0 ";
                db.execSQL(query);
            }
        }
        if (oldVersion < 104) {
            if (isTableExists(db, "customAttribute")) {
                String query = "ALTER TABLE customAttribute ADD COLUMN isSystem tinyInt(1) DEFAULT 0 ";
                db.execSQL(query);
            }
        }
        // Version 105 adds inventory behaviour and manufacturer columns to products, plus
        // price-lock settings to brand. manufacturerID is NOT NULL and defaults to -1.
        if (oldVersion < 105) {
            if (isTableExists(db, "products")) {
                String queryInvValue = "ALTER TABLE products ADD COLUMN  inventoryBehaviourOnSales varchar(256) DEFAULT `DECREASE`";
                String queryManufacturerId = "ALTER TABLE products ADD COLUMN  manufacturerID int(11) NOT NULL DEFAULT -1";
                String queryManufacturerName = "ALTER TABLE products ADD COLUMN  manufacturerName varchar(256) ";
                db.execSQL(queryInvValue);
                db.execSQL(queryManufacturerId);
                db.execSQL(queryManufacturerName);
            }
            if (isTableExists(db, "brand")) {
                String query = "ALTER TABLE brand ADD COLUMN enableLockPrice tinyInt(1) DEFAULT 0";
                String queryPriceChangeAuth = "ALTER TABLE brand ADD COLUMN priceChangeAuthorizedUsers varchar(256) ";
                db.execSQL(query);
                db.execSQL(queryPriceChangeAuth);
            }
        }
        // The columnExists guard makes this step repeatable. The version 111 step repeats it with
        // the same guard, so whichever runs first adds sellOnline and onlinePrice and the other
        // skips.
        if (oldVersion < 106) {
            if (isTableExists(db, "products")) {
                // Check if the column exists
                if (!columnExists(db, "products", "sellOnline")) {
                    String query = "ALTER TABLE products ADD COLUMN sellOnline int(1) DEFAULT 0 ";
                    String queryOnlinePrice = "ALTER TABLE products ADD COLUMN onlinePrice decimal(13,4) NOT NULL DEFAULT '0.0000'  ";
                    db.execSQL(query);
                    db.execSQL(queryOnlinePrice);
                }
            }
        }
        // Version 107 adds the aadhaarNumber column, which saveCustomerInformation and
        // insertCustomer fill.
        if (oldVersion < 107) {
            if (isTableExists(db, "customers")) {
                if (!columnExists(db, "customers", "aadhaarNumber")) {
                    String query1 = "ALTER TABLE customers ADD COLUMN aadhaarNumber varchar(256) DEFAULT NULL";
                    db.execSQL(query1);
                }
            }
        }
        // Version 108 adds sortOrder to products and category, each guarded by columnExists and
        // its own try. Sort mode 5 in getSortedDataForSubCategory orders by sortOrder.
        if (oldVersion < 108) {
            if (isTableExists(db, "products")) {
                // Check if the column exists
                if (!columnExists(db, "products", "sortOrder")) {
                    String query = "ALTER TABLE products ADD COLUMN sortOrder int(11) NOT NULL DEFAULT '0'";

                    try {
                        db.execSQL(query);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }
            }
            if (isTableExists(db, "category")) {
                // Check if the column exists
                if (!columnExists(db, "category", "sortOrder")) {
                    String query = "ALTER TABLE category ADD COLUMN sortOrder int(11) NOT NULL DEFAULT '0'";

                    try {
                        db.execSQL(query);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }
            }
        }
        // Version 109 adds the store's upiID column.
        if (oldVersion < 109) {
            if (isTableExists(db, "listStores")) {
                // Check if the column exists
                if (!columnExists(db, "listStores", "upiID")) {
                    String query = "ALTER TABLE listStores ADD COLUMN upiID text DEFAULT NULL";

                    try {
                        db.execSQL(query);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }

            }
        }
        // Version 110 repeats the version-108 sortOrder columns with the same guards. A device
        // whose version-108 step failed still gets them here.
        if (oldVersion < 110) {
            if (isTableExists(db, "products")) {
                // Check if the column exists
                if (!columnExists(db, "products", "sortOrder")) {
                    String query = "ALTER TABLE products ADD COLUMN sortOrder int(11) NOT NULL DEFAULT '0'";

                    try {
                        db.execSQL(query);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }
            }
            if (isTableExists(db, "category")) {
                // Check if the column exists
                if (!columnExists(db, "category", "sortOrder")) {
                    String query = "ALTER TABLE category ADD COLUMN sortOrder int(11) NOT NULL DEFAULT '0'";

                    try {
                        db.execSQL(query);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }
            }
        }
        if (oldVersion < 111) {
            if (isTableExists(db, "products")) {
                // Check if the column exists
                if (!columnExists(db, "products", "sellOnline")) {
                    String query = "ALTER TABLE products ADD COLUMN sellOnline int(1) DEFAULT 0 ";
                    String queryOnlinePrice = "ALTER TABLE products ADD COLUMN onlinePrice decimal(13,4) NOT NULL DEFAULT '0.0000'  ";

                    try {
                        db.execSQL(query);
                        db.execSQL(queryOnlinePrice);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }
            }
        }
        // The column is checked before the table. On a missing table, columnExists hits its catch
        // and reports false, so the table check below still decides.
        if (oldVersion < 112) {
            // Check if the column exists
            if (!columnExists(db, "products", "isPromotionalProduct")) {
                if (isTableExists(db, "products")) {
                    String query = "ALTER TABLE products ADD COLUMN isPromotionalProduct tinyint(1) NOT NULL DEFAULT '0'";
                    try {
                        db.execSQL(query);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }
            }
        }
        // All twenty attribute ALTERs share one try. If one fails, the columns after it are not
        // added by this step, and there is no columnExists guard to add them later.
        if (oldVersion < 113) {
            if (isTableExists(db, "batchProductVariants")) {
                try {
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute1 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute2 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute3 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute4 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute5 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute6 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute7 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute8 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute9 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute10 varchar(256)");

                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute11 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute12 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute13 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute14 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute15 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute16 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute17 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute18 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute19 varchar(256)");
                    db.execSQL("ALTER TABLE batchProductVariants ADD COLUMN attribute20 varchar(256)");
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }
        // Version 114 gives modifier groups minSelectable and maxSelectable, both defaulting to
        // -1.
        if (oldVersion < 114) {
            if (isTableExists(db, "modifierGroups")) {
                String queryModifierMinSelectable = "ALTER TABLE modifierGroups ADD COLUMN  minSelectable int(11) NOT NULL DEFAULT -1";
                String queryModifierMaxSelectable = "ALTER TABLE modifierGroups ADD COLUMN  maxSelectable int(11) NOT NULL DEFAULT -1";
                try {
                    db.execSQL(queryModifierMinSelectable);
                    db.execSQL(queryModifierMaxSelectable);
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }

            }
        }
        // Version 115 adds a receipt QR print flag defaulting to '0'.
        if (oldVersion < 115) {
            if (isTableExists(db, "receipt")) {
                String query = "ALTER TABLE receipt ADD COLUMN printZatcaQrCode tinyint(1) NOT NULL DEFAULT '0'";
                try {
                    db.execSQL(query);
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }
        // Two blocks share threshold 116: the store tax number, then variable pricing on products.
        if (oldVersion < 116) {
            if (isTableExists(db, "listStores")) {
                String query = "ALTER TABLE listStores ADD COLUMN storeTaxNumber varchar(256) DEFAULT NULL";
                try {
                    db.execSQL(query);
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }
        if (oldVersion < 116) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN allowVariablePricing tinyint(1) NOT NULL DEFAULT '0'";
                try {
                    db.execSQL(query);
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }
        // Version 117 adds three receipt columns in one try: the tax-info flag and two label texts
        // with their default labels.
        if (oldVersion < 117) {
            if (isTableExists(db, "receipt")) {
                try {
                    db.execSQL("ALTER TABLE receipt ADD COLUMN printTaxInfoOnBill tinyint(1) NOT NULL DEFAULT '1'");
                    db.execSQL("ALTER TABLE receipt ADD COLUMN taxNumberLabel varchar(256) DEFAULT 'Tax No'");
                    db.execSQL("ALTER TABLE receipt ADD COLUMN duplicateInvoiceLabel varchar(256) DEFAULT 'Duplicate'");
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }
        if (oldVersion < 118) {
            List<String> columnsToRemove = Arrays.asList("address1", "address2", "city", "pincode", "state", "country");
            // Customer addresses leave the customers table here. The rebuild is not wrapped, so a
            // failure ends the upgrade before the receipt columns below.
            rebuildTableExcludingColumns(db, "customers", columnsToRemove);
            if (isTableExists(db, "receipt")) {
                try {
                    db.execSQL("ALTER TABLE receipt ADD COLUMN showCustomerBillingAddress tinyint(1) NOT NULL DEFAULT '1'");
                    db.execSQL("ALTER TABLE receipt ADD COLUMN showCustomerShippingAddress varchar(256) DEFAULT 'Tax No'");
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }

        }
        // Version 119 has no step. Version 120 spans several blocks and try statements that run in
        // file order. The customer address table gets a local ID column with default -1.
        if (oldVersion < 120) {
            if (isTableExists(db, GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS)) {
                try {
                    String query = "ALTER TABLE " + GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS + " ADD COLUMN " + GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID + " int(11) NOT NULL DEFAULT -1";
                    db.execSQL(query);
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }
        // Adds isProductListAvailable to productBundles, defaulting to '0'.
        if (oldVersion < 120) {
            if (isTableExists(db, "productBundles")) {
                try {
                    db.execSQL("ALTER TABLE productBundles"
                            + " ADD COLUMN isProductListAvailable tinyint(1) NOT NULL DEFAULT '0'");
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }


        // The isNoInvoiceSale column is added to five tables across these try blocks. An empty
        // catch means a failure on one table is not logged and does not stop the others. Inside
        // this first try, though, a failure on storeList's outer path skips OrderInformation.
        if (oldVersion < 120) {

            try {
                if (isTableExists(db, "storeList")) {
                    try {
                        db.execSQL("ALTER TABLE storeList ADD COLUMN outletAddState varchar(256) NULL");
                        db.execSQL("ALTER TABLE storeList ADD COLUMN gstNumber varchar(256) NULL");
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }

                if (isTableExists(db, "OrderInformation")) {
                    db.execSQL("ALTER TABLE OrderInformation ADD COLUMN isNoInvoiceSale tinyint(1) NOT NULL DEFAULT '0'");

                }
            } catch (Exception e) {
            }
        }

        try {
            if (oldVersion < 120) {
                if (isTableExists(db, "UpdatedOrderInformation")) {
                    db.execSQL("ALTER TABLE UpdatedOrderInformation ADD COLUMN isNoInvoiceSale tinyint(1) NOT NULL DEFAULT '0'");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (oldVersion < 120) {
                if (isTableExists(db, "InprogressOrderInfo")) {
                    db.execSQL("ALTER TABLE InprogressOrderInfo ADD COLUMN isNoInvoiceSale tinyint(1) NOT NULL DEFAULT '0'");
                }
            }
        } catch (Exception e) {
        }

        try {
            if (oldVersion < 120) {
                if (isTableExists(db, "OrderPayments")) {
                    db.execSQL("ALTER TABLE OrderPayments ADD COLUMN isNoInvoiceSale tinyint(1) NOT NULL DEFAULT '0'");

                }
            }
        } catch (Exception e) {
        }
        try {
            if (oldVersion < 120) {
                if (isTableExists(db, "VoidOrderInformation")) {
                    db.execSQL("ALTER TABLE VoidOrderInformation ADD COLUMN isNoInvoiceSale tinyint(1) NOT NULL DEFAULT '0'");
                }
            }
        } catch (Exception e) {
        }
        // Receipt column names come from GlobalEnum constants, so each column is named by the
        // constant's value at build time.
        try {
            if (oldVersion < 121) {
                if (isTableExists(db, "receipt")) {
                    String query = "ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FILED_PRINT_ORDER_ID_BARCODE + " tinyint(1)  DEFAULT '0'";
                    String query1 = "ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FIELD_PRINT_IRN_QR + " tinyint(1)  DEFAULT '0'";
                    db.execSQL(query);
                    db.execSQL(query1);
                }
            }
        } catch (Exception e) {

        }
        // Version 122 adds the total item quantity column to both order tables inside one try.
        if (oldVersion < 122) {
            try {
                if (isTableExists(db, "OrderInformation")) {
                    db.execSQL("ALTER TABLE OrderInformation ADD COLUMN " + GlobalEnum.DB_TOTAL_ITEM_QTY + " varchar(256) DEFAULT NULL");

                }
                if (isTableExists(db, "UpdatedOrderInformation")) {
                    db.execSQL("ALTER TABLE UpdatedOrderInformation ADD COLUMN " + GlobalEnum.DB_TOTAL_ITEM_QTY + " varchar(256) DEFAULT NULL");

                }
            } catch (Exception e) {

            }
        }
        // Version 123 adds length limits and a barcode-scan option to custom attributes, and
        // heading labels plus a quantity flag to receipts. Everything runs in one try with an
        // empty catch.
        if (oldVersion < 123) {

            try {
                if (isTableExists(db, "customAttribute")) {

                    db.execSQL("ALTER TABLE customAttribute ADD COLUMN " + GlobalEnum.FIELD_MAX_LENGTH + " int (11) DEFAULT 0 ");
                    db.execSQL("ALTER TABLE customAttribute ADD COLUMN " + GlobalEnum.FIELD_MIN_LENGTH + " int (11) DEFAULT 0 ");
                    db.execSQL("ALTER TABLE customAttribute ADD COLUMN " + GlobalEnum.FIELD_BARCODE_SCAN_OPTION + " tinyint(1) DEFAULT '1'");


                }
                if (isTableExists(db, "receipt")) {
                    String query = "ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FIELD_PRODUCT_NAME_HEADING + " varchar(256) DEFAULT 'Item'";
                    String query2 = "ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FIELD_QTY_HEADING + " varchar(256) DEFAULT 'Qty'";
                    String query3 = "ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FIELD_PRICE_HEADING + " varchar(256) DEFAULT 'Amount'";
                    String query4 = "ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FIELD_SHOW_QTY_IN_RECEIPT + " tinyint(1) DEFAULT '1'";
                    db.execSQL(query);
                    db.execSQL(query2);
                    db.execSQL(query3);
                    db.execSQL(query4);
                }
            } catch (Exception e) {
            }
        }
        // Version 124 adds a per-item saleable cap to products (NOT NULL, default zero) and a
        // weighted-quantity print flag to receipts.
        if (oldVersion < 124) {
            try {
                if (isTableExists(db, "products")) {
                    String columnMaxItemSellableQuantity = "ALTER TABLE products ADD COLUMN maxItemSellableQuantity"
                            + " decimal(13,4) NOT NULL DEFAULT '0.0000'";
                    db.execSQL(columnMaxItemSellableQuantity);
                }
                if (isTableExists(db, "receipt")) {
                    db.execSQL("ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FIELD_PRINT_WEIGHT_PRODUCTS_QTY + " tinyint(1) DEFAULT '0'");
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exceptions", e);
            }
        }
        try {
            if (oldVersion < 125) {
                if (isTableExists(db, "receipt")) {
                    db.execSQL("ALTER TABLE receipt ADD COLUMN " + GlobalEnum.FIELD_ORDER_ID_LABEL + " varchar(256) DEFAULT 'Bill'");
                }
            }
        } catch (Exception e) {

        }
        // Version 126 adds country codes to customers, both for the customer and for the company
        // contact person, and to the address table.
        if (oldVersion < 126) {
            try {
                if (isTableExists(db, "customers")) {
                    String countryCode = "ALTER TABLE customers ADD COLUMN countryCode varchar(256) DEFAULT NULL";
                    String countryCodeForCompanyPerson = "ALTER TABLE customers ADD COLUMN countryCodeForCompanyPerson varchar(256) DEFAULT NULL";

                    db.execSQL(countryCode);
                    db.execSQL(countryCodeForCompanyPerson);

                }
                if (isTableExists(db, GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS)) {
                    String countryCode = "ALTER TABLE " + GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS + " ADD COLUMN countryCode varchar(256) DEFAULT NULL";
                    db.execSQL(countryCode);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exceptions", e);
            }
        }
        // Final step, matching the version passed to super in the constructor. A new schema change
        // needs both a higher number there and a new block after this one using that number as its
        // threshold.
        if (oldVersion < 127) {
            try {
                if (isTableExists(db, "batchProductVariants")) {
                    String batchProductVariantTable = "ALTER TABLE batchProductVariants ADD COLUMN voucherCode varchar(256) DEFAULT NULL";
                    db.execSQL(batchProductVariantTable);

                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exceptions", e);
            }
        }
    }

	/**
	 * Exists column in table.
	 * 
	 * @param SQLiteDatabase
	 *            database
	 * @param String
	 *            tableName
	 * @param String
	 *            columnName
	 * 
	 * @return boolean exists or not
	 */
	private boolean columnExists(SQLiteDatabase database, String tableName,
			String columnName) {

		// Reads the result header of SELECT * ... LIMIT 1 and looks up the column's index, where
		// -1 means absent. The header is available even when the table has no rows, so an empty
		// table still answers correctly. A missing table or any other error is shown as a toast,
		// logged, and reported as false.
		boolean exists = false;
		Cursor cursor = null;

		try {
			cursor = database.rawQuery("SELECT * FROM " + tableName
					+ " LIMIT 1", null);
			int columnIndex = cursor.getColumnIndex(columnName);
			if (columnIndex != -1) {
				exists = true;
			}

		} catch (Exception e) {
			CommonUtils.showToast(appContext, e.getMessage());
			ErrorHelper.LogD("existsColumnInTable",
					"When checking whether a column exists in the table, an error occurred: "
							+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return exists;
	}

	/**
	 * Set the default subcategory
	 * 
	 * @param SQLiteDatabase
	 *            database
	 */
	public void setSubCategoryDefault(SQLiteDatabase database) {
		// Sets subCategoryID to -1 on products where it is NULL. Used by the version 40 upgrade
		// step. A failure is only logged.
		try {

			ContentValues updateSubCategory = new ContentValues();
			updateSubCategory.put("subCategoryID", -1);
			database.update("products", updateSubCategory,
					"subCategoryID IS NULL ", null);
		} catch (Exception e) {

			ErrorHelper.LogD("Exception", e.getMessage());
		}

	}

	/**
	 * Set the subcategory
	 * 
	 * @param SQLiteDatabase
	 *            database
	 */
	public void setSubCategory(SQLiteDatabase database) {
		// Sets subCategoryID to -1 where it is 0, so both empty markers become -1. Used by the
		// version 41 upgrade step.
		try {

			ContentValues updateSubCategory = new ContentValues();
			updateSubCategory.put("subCategoryID", -1);
			database.update("products", updateSubCategory, "subCategoryID = ?",
					new String[] { "0" });
		} catch (Exception e) {

			ErrorHelper.LogD("Exception", e.getMessage());
		}

	}

	/**
	 * Get column names
	 * 
	 * @param String
	 *            tableName
	 */
	public List<String> getColumnNames(String tableName) {

		List<String> list = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		String SQL = "PRAGMA table_info(" + tableName + ");";

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SQL, null);

			builder.setLength(0);
			String columnName;

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					columnName = cursor.getString(1);
					builder.append(columnName).append(";");

				}
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		list.addAll(Arrays.asList(builder.toString().split(";")));

		return list;
	}

	/**
	 * Inserts a row into a table
	 * 
	 * @param String
	 *            table
	 * @param ContentValues
	 *            values
	 * 
	 * @return Boolean true when the row was inserted, false when the insert failed
	 */
	public Boolean insert(String table, ContentValues values) throws Exception {
		// Uses insertOrThrow so constraint failures raise. The catch turns them into false and a
		// log entry. The declared throws can be reached only if opening the connection fails,
		// because that happens before the try.
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		try {
			db.insertOrThrow(table, null, values);
			return true;
		} catch (Exception e) {
			ErrorHelper.LogD("main", "insert: " + e.getMessage());
			e.getMessage();
			return false;
		}
	}

	/**
	 * Table deletion
	 * 
	 * @param String
	 *            table
	 * 
	 */
	public void deleteTable(String table) {

		// Deletes every row (a null where clause) but keeps the table and its schema. A failure is
		// logged and otherwise ignored.
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		try {
			db.delete(table, null, null);
		} catch (Exception e) {

			ErrorHelper.LogD("Exception", e.getMessage());
		}

	}

	/**
	 * Gets the table columns data
	 * 
	 * @param String
	 *            tablename
	 * @param String[]
	 *            columns
	 * @param String
	 *            selection
	 * @param String[]
	 *            selectionArgs
	 * @param String
	 *            sortOrder
	 * @param String
	 *            limit
	 * 
	 * @return Cursor cursor
	 */
	public Cursor queryWithLimit(String tablename, String[] columns,
			String selection, String[] selectionArgs, String sortOrder,
			String limit) throws Exception {

		// Builds the SELECT with SQLiteQueryBuilder inside a begin/end transaction pair on a
		// helper connection. limit uses SQLite's "offset,count" or "count" form: "40,20" skips 40
		// rows and returns the next 20, while "50000" returns at most 50 000 rows. The caller must
		// close the returned cursor.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		queryBuilder.setTables(tablename);

		// A table string containing " JOIN " switches the columns array to projection-map input.
		// "alias:expr" entries become alias-to-expression pairs, and null columns then select
		// every mapped entry.
		if (tablename.contains(" JOIN ")) {

			// joined tables take their columns from the alias projection map
			queryBuilder.setProjectionMap(parseAliasMap(columns));

			final String[] columnsNew = null;

			Cursor c = queryBuilder.query(db, columnsNew, selection,
					selectionArgs, null, null, sortOrder, limit);
			db.setTransactionSuccessful();
			db.endTransaction();

			return c;

		}

		else {

			// Plain tables get an empty projection map, and the columns array is passed straight
			// through to the query.
			queryBuilder.setProjectionMap(new HashMap<String, String>());

			Cursor c = queryBuilder.query(db, columns, selection, selectionArgs,
					null, null, sortOrder, limit);

			db.setTransactionSuccessful();
			db.endTransaction();

			return c;

		}

	}

	/**
	 * Gets the product table count
	 */
	public long getProductCount() {

		// queryNumEntries issues a COUNT over the whole products table with no filter.
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		return DatabaseUtils.queryNumEntries(db, "products");
	}
	
	/**
	 * Gets the weighingScale table count
	 */
	public long getWeighingScaleCount() {

		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		return DatabaseUtils.queryNumEntries(db, "weighing_machine");
	}

	/**
	 * Gets the count of products of type OTHER
	 */
	public long getProductCountNew() {
		// Counts only OTHER products, and does so on the shared connection field, so that field
		// must be open. If the cursor were null the close below would fail, so this relies on
		// rawQuery returning a cursor.
		String selectQuery = "SELECT COUNT (*) FROM products WHERE productType=?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { "OTHER" });

		long count = 0;

		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();

		return count;
	}

	/**
	 * Gets the Brand table count
	 */
	public long getBrandCount() {

		// The brand, category, modifier-group and modifier counts all use the shared field rather
		// than opening a connection.
		return DatabaseUtils.queryNumEntries(database, "brand");
	}

	/**
	 * Gets the category table count
	 */
	public long getCategoryCount() {

		return DatabaseUtils.queryNumEntries(database,
				"category");
	}

	/**
	 * Gets the modifier group table count
	 */
	public long getModifierGroupCount() {

		return DatabaseUtils.queryNumEntries(database,
				"modifierGroups");
	}

	/**
	 * Gets the modifier table count
	 */
	public long getModifierCount() {

		return DatabaseUtils.queryNumEntries(database, "modifiers");
	}

	/**
	 * Gets the hold order table count
	 */
	public long getHoldOrderCount() {

		// Number of held (in-progress) orders, taken as the row count of InprogressOrderInfo.
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		return DatabaseUtils.queryNumEntries(db,
				"InprogressOrderInfo");
	}

	/**
	 * Gets the table columns data
	 * 
	 * @param String
	 *            tablename
	 * @param String[]
	 *            columns
	 * @param String
	 *            selection
	 * @param String[]
	 *            selectionArgs
	 * @param String
	 *            sortOrder
	 * 
	 * @return Cursor cursor
	 */
	public Cursor query(String tablename, String[] columns, String selection,
			String[] selectionArgs, String sortOrder) throws Exception {

		// Opens a readable connection and stores it in the shared field, so each call here also
		// changes the connection used by the field-based methods. setTables places tablename
		// straight after FROM, which is why callers such as getTaxData and getProduct can pass
		// "products WHERE productID = '...'" as the table.
		database = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		queryBuilder.setTables(tablename);

		if (tablename.contains(" JOIN ")) {
			// Join tables take their columns from the alias map. Nulling columns makes the builder
			// select every mapped entry.
			queryBuilder.setProjectionMap(parseAliasMap(columns));

			columns = null;

			return queryBuilder.query(database, columns, selection,
					selectionArgs, null, null, sortOrder, null);

		}

		else {
			queryBuilder.setProjectionMap(new HashMap<String, String>());

			return queryBuilder.query(database, columns, selection,
					selectionArgs, null, null, sortOrder, null);

		}

	}

	/**
	 * Generic query for distinct queries
	 * 
	 * @Param String
	 *            tablename
	 * @Param String
	 *            [] columns
	 * @Param String
	 *            selection
	 * @Param String
	 *            [] selectionArgs
	 * @Param String
	 *            sortOrder
	 * 
	 */
	public Cursor distinctQuery(String tablename, String[] columns,
			String selection, String[] selectionArgs, String sortOrder)
			throws Exception {

		// DISTINCT version of query without projection-map handling. getTotalVoidOrders asks for
		// orderID only, so an order with several cancellation payment rows counts once.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		queryBuilder.setTables(tablename);
		queryBuilder.setDistinct(true);

		return queryBuilder.query(db, columns, selection, selectionArgs, null,
				null, sortOrder);

	}

	/**
	 * Get the device status
	 * 
	 * @return boolean status
	 */
	public static boolean getDeviceStatus() {
		// True when at least one devices row is unassigned (isAssign 0), active and typed
		// DEV_MASTER_TERMINAL. status stays false; a match returns true directly from the try. The
		// finally block still closes the cursor.
		boolean status = false;
		Cursor cursor = null;
		try {
			DatabaseHelper db = DatabaseHelper
					.getsInstance(QBApp.getInstance());
			String selection = "isAssign = ? AND isActive = ? AND deviceType = ?";
			final String deviceType = "DEV_MASTER_TERMINAL";
			String[] selectionArgs = new String[] { "0", "1", deviceType };

			cursor = db.query("devices", null, selection,
					selectionArgs, null);
			int count = 0;

			if (cursor != null) {
				count = cursor.getCount();
			}

			if (count > 0) {
				return true;
			}
		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return status;

	}

	/**
	 * Get the device ID of assigned device
	 * 
	 * @return String deviceID
	 */
	public String getDeviceID() {
		// Reads deviceID from the first row that matches the same filter as getDeviceStatus.
		// Returns null when no row matches, when the column is missing, or on error.
		String deviceID = null;
		Cursor cursor = null;
		try {
			DatabaseHelper db = DatabaseHelper
					.getsInstance(QBApp.getInstance());
			String selection = "isAssign = ? AND isActive = ? AND deviceType = ?";
			final String deviceType = "DEV_MASTER_TERMINAL";
			String[] selectionArgs = new String[] { "0", "1", deviceType };

			cursor = db.query("devices", null, selection,
					selectionArgs, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();

				int columnIndex = cursor.getColumnIndex("deviceID");

				if (columnIndex != -1) {
					deviceID = cursor.getString(cursor
							.getColumnIndex("deviceID"));
				}

			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return deviceID;

	}

	/**
	 * Counts the users in the users table
	 * 
	 * @return int count
	 */
	public int hasUsers() throws Exception {
		// Row count of users, including inactive ones, or 0 when the query fails. Errors are
		// logged rather than thrown despite the throws clause.
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = query("users", null, null, null, null);

			if (cursor != null) {
				count = cursor.getCount();

			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return count;

	}

	/**
	 * Get user login status
	 * 
	 * @return boolean status
	 */
	public boolean getLoginStatus() {
		// True when any active user has loginStatus 1. updateUserStatus sets that flag and
		// updateLogoutStatus clears it.
		boolean status = false;
		Cursor cursor = null;
		try {

			String selection = "loginStatus = ? AND isActive = ?";

			cursor = query("users", null, selection,
					new String[] { "1", "1" }, null);

			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();

			}

			if (count > 0) {
				status = true;
			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return status;

	}

	/**
	 * Runs a raw query; the first cursor holds the result rows, the second a
	 * status message.
	 * 
	 * @param query
	 * @return list of two cursors
	 */
	public ArrayList<Cursor> getData(String query) {
		// Runs any SQL text and returns two cursors. Slot 0 holds the result only when it has rows
		// (moved to its first row and left open) and stays null otherwise. Slot 1 is a one-column
		// "message" cursor holding "Success" or the exception text. Both slots start as null so
		// the list has size 2 before set() is called.
		SQLiteDatabase mydatabase = getReadableDatabase("queuebusterdb");
		String[] columns = new String[] { "message" };
		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		MatrixCursor Cursor2 = new MatrixCursor(columns);
		alc.add(null);
		alc.add(null);

		try {
			String maxQuery = query;
			// execute the query results will be save in Cursor c
			Cursor c = mydatabase.rawQuery(maxQuery, null);
			// add value to cursor2
			Cursor2.addRow(new Object[] { "Success" });

			alc.set(1, Cursor2);
			if (null != c && c.getCount() > 0) {

				alc.set(0, c);
				c.moveToFirst();

				return alc;
			}
			return alc;
		} catch (Exception ex) {
			ErrorHelper.LogD("printing exception", ex.getMessage());
			Cursor2.addRow(new Object[] { "" + ex.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		}

	}

	/**
	 * Get the USER NAME of logged in user
	 * 
	 * @return String userName
	 */
	public String getLoggedInUserName() {
		// userName of the first row with loginStatus 1. Returns "" when none exists or the query
		// fails; activity is not checked.
		String userName = "";
		Cursor cursor = null;
		try {

			String selection = "loginStatus = ?";

			cursor = query("users", null, selection,
					new String[] { "1" }, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();

				int columnIndex = cursor.getColumnIndex("userName");

				if (columnIndex != -1) {
					userName = cursor.getString(cursor
							.getColumnIndex("userName"));

				}

			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return userName;

	}

	/**
	 * Get the ID of logged in user
	 * 
	 * @return int userId
	 */
	public int getLoggedInUserID() {
		// ID of the first row with loginStatus 1, or -1 when none exists or on error.
		int ID = -1;
		Cursor cursor = null;
		try {

			String selection = "loginStatus = ?";

			cursor = query("users", null, selection,
					new String[] { "1" }, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();

				int columnIndex = cursor
						.getColumnIndex("ID");

				if (columnIndex != -1) {
					ID = cursor.getInt(cursor
							.getColumnIndex("ID"));

				}

			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return ID;

	}

	/**
	 * Update data into a table
	 * 
	 * @param String
	 *            table
	 * @param ContentValues
	 *            values
	 * 
	 * @param String
	 *            selection
	 * @param String
	 *            selectionArgs
	 * @return int
	 * @throws Exception
	 */
	public int update(String table, ContentValues values, String selection,
			String[] selectionArgs) throws Exception {
		// Writable update that returns the affected row count. A count of 0 is logged as a
		// warning, not thrown, so callers see a missed row only through the returned number.
		int rowsUpdated = 0;

		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		ErrorHelper.LogD("UPDATE_QUER1", "YES");
		rowsUpdated = db.update(table, values, selection, selectionArgs);
		if (rowsUpdated <= 0) {
			ErrorHelper.LogW("DatabaseHelper", new Exception(table
					+ " not updated"));
		}

		return rowsUpdated;
	}

	/**
	 * Appends tax id to each product's comma-separated taxIDs. The list comes from the Product
	 * object, not from a re-read of the table. Products that equal an entry in skippedProducts are
	 * left alone. Example: taxIds "3,7" and id 9 store "3,7,9"; a null or empty list stores "9".
	 * Returns the IDs of the products written. An exception rolls the batch back, yet the IDs
	 * gathered so far are still returned.
	 */
	public List<Integer> updateTaxInProducts(List<Product> products,
			List<Product> skippedProducts, int id) throws Exception {

		List<Integer> listPdtId = new ArrayList<Integer>();
		String taxIds;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		try {

			for (Product pdt : products) {

				if (skippedProducts.contains(pdt)) {

				} else {
					taxIds = pdt.getTaxIds();

					StringBuilder j = new StringBuilder();

					if (taxIds != null && taxIds.length() > 0) {
						j.append(taxIds).append(",");
					}

					j.append(id);

					ContentValues v = new ContentValues();
					v.put("taxIDs", j.toString());

					String selection = "productID = ?";

					final int rowsUpdated = db.update("products",
							v, selection, new String[] { "" + pdt.getProductID() });

					if (rowsUpdated <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception(
								"products not updated"));
					}

					listPdtId.add(pdt.getProductID());

				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return listPdtId;

	}

	public StringBuilder removeTaxFromProduct(List<Product> products,
			List<Product> skippedProducts, int id) throws Exception {

		StringBuilder pdtTaxRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		pdtTaxRemoved = new StringBuilder();
		try {
			for (Product pdt : products) {

				if (skippedProducts.contains(pdt)) {

				} else {
					final String taxIds = pdt.getTaxIds();

					StringBuilder k = new StringBuilder();
					// Splits the in-memory taxIDs and keeps each entry whose parsed value differs
					// from id. removeLastChar drops the trailing comma. Example: "3,9,7" with id 9
					// builds "3,7," and stores "3,7". A product that held only id ends up with an
					// empty list.
					List<String> listTax = Arrays.asList(taxIds.split(","));

					for (String taxId : listTax) {
						if (StringUtils.parseInt(taxId) != id) {
							k.append(taxId + ",");
						}
					}

					ContentValues v = new ContentValues();
					v.put("taxIDs",
							CommonUtils.removeLastChar(k.toString()));

					String selection = "productID = ?";

					final int rowsUpdated = db.update("products",
							v, selection, new String[] { "" + pdt.getProductID() });

					if (rowsUpdated <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception(
								"products not updated"));
					}

					// The result lists each changed product ID followed by a comma, e.g. "12,15,".
					// Callers strip or split the trailing comma themselves.
					pdtTaxRemoved.append(pdt.getProductID() + ",");

				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtTaxRemoved;

	}

	/**
	 * Same removal as removeTaxFromProduct, but without a skip list: every passed product is
	 * rewritten.
	 */
	public StringBuilder removeTaxID(List<Product> products, int id)
			throws Exception {

		StringBuilder pdtTaxRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		pdtTaxRemoved = new StringBuilder();
		try {
			for (Product pdt : products) {

				final String taxIds = pdt.getTaxIds();

				StringBuilder k = new StringBuilder();
				List<String> listTax = Arrays.asList(taxIds.split(","));

				for (String taxId : listTax) {
					if (StringUtils.parseInt(taxId) != id) {
						k.append(taxId + ",");
					}
				}

				ContentValues v = new ContentValues();
				v.put("taxIDs",
						CommonUtils.removeLastChar(k.toString()));

				String selection = "productID = ?";

				final int rowsUpdated = db.update("products", v,
						selection, new String[] { "" + pdt.getProductID() });

				if (rowsUpdated <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception(
							"products not updated"));
				}

				pdtTaxRemoved.append(pdt.getProductID() + ",");

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtTaxRemoved;

	}

	/**
	 * For each product ID, re-reads the stored taxIDs through getTaxData, removes id and appends
	 * updatedTaxId. Example: "3,9,7" with id 9 and updatedTaxId 11 becomes "3,7,11". A product
	 * that never held id still gets updatedTaxId appended.
	 */
	public void removeUpdateTax(List<Integer> pdtId, int id, int updatedTaxId)
			throws Exception {

		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		try {

			for (Integer pdtID : pdtId) {
				String taxData = DatabaseHelper.getsInstance(
						QBApp.getInstance().getApplicationContext())
						.getTaxData(pdtID);

				StringBuilder k = new StringBuilder();
				List<String> listTax = Arrays.asList(taxData.split(","));

				for (String taxId : listTax) {
					if (StringUtils.parseInt(taxId) != id) {
						k.append(taxId + ",");
					}
				}

				k.append(updatedTaxId + ",");

				ContentValues v = new ContentValues();
				v.put("taxIDs",
						CommonUtils.removeLastChar(k.toString()));

				String selection = "productID = ?";

				final int rowsUpdated = db.update("products", v,
						selection, new String[] { "" + pdtID });

				if (rowsUpdated <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception(
							"products not updated"));
				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * additionalChargeIDs version of removeTaxFromProduct. It removes charge id from each
	 * non-skipped product and returns "id," pieces for the products written.
	 */
	public StringBuilder removeChargeFromProduct(List<Product> products,
			List<Product> skippedProducts, int id) throws Exception {

		StringBuilder pdtChargeRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		pdtChargeRemoved = new StringBuilder();
		db.beginTransaction();
		try {

			for (Product pdt : products) {

				if (skippedProducts.contains(pdt)) {

				} else {
					final String addChargeIds = pdt.getAdditionalChargeIds();

					StringBuilder k = new StringBuilder();
					List<String> listCharges = Arrays.asList(addChargeIds
							.split(","));

					for (String chargeId : listCharges) {
						if (StringUtils.parseInt(chargeId) != id) {
							k.append(chargeId + ",");
						}
					}

					ContentValues v = new ContentValues();
					v.put("additionalChargeIDs",
							CommonUtils.removeLastChar(k.toString()));

					String selection = "productID = ?";

					final int rowsUpdated = db.update("products",
							v, selection, new String[] { "" + pdt.getProductID() });

					if (rowsUpdated <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception(
								"products not updated"));
					}

					pdtChargeRemoved.append(pdt.getProductID() + ",");

				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtChargeRemoved;

	}

	/**
	 * Removes charge id from every passed product, with no skip list. Each entry is compared as a
	 * parsed number, so "12" survives when id is 1.
	 */
	public StringBuilder removeChargeID(List<Product> products, int id)
			throws Exception {

		StringBuilder pdtChargeRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		pdtChargeRemoved = new StringBuilder();
		db.beginTransaction();
		try {

			for (Product pdt : products) {
				final String addChargeIds = pdt.getAdditionalChargeIds();

				StringBuilder k = new StringBuilder();
				List<String> listCharges = Arrays
						.asList(addChargeIds.split(","));

				for (String chargeId : listCharges) {
					if (StringUtils.parseInt(chargeId) != id) {
						k.append(chargeId + ",");
					}
				}

				ContentValues v = new ContentValues();
				v.put("additionalChargeIDs",
						CommonUtils.removeLastChar(k.toString()));

				String selection = "productID = ?";

				final int rowsUpdated = db.update("products", v,
						selection, new String[] { "" + pdt.getProductID() });

				if (rowsUpdated <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception(
							"products not updated"));
				}

				pdtChargeRemoved.append(pdt.getProductID() + ",");

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtChargeRemoved;

	}

    /**
     * @param products Arraylist of products to be modify charge ids on
     * @param pro      Products which are to be skipped
     * @param chargeID ChargeId to be Added to modify in the array list products.
     * @description Iterates through lists of products and adds the charge id to the comma separated
     * additional charge ids field.  (products table)
     */
    public List<Integer> updateCharge(List<Product> products, List<Product> pro,
                                      int chargeID) throws Exception {
        // Mirrors updateTaxInProducts for additionalChargeIDs. "4" plus chargeID 6 gives "4,6"; an
        // empty list gives "6". Products contained in pro are skipped.
        List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        dbConn.beginTransaction();
        try {
            for (Product product : products) {
                if (!pro.contains(product)) {
                    String additionalChargeIds = product.getAdditionalChargeIds();
                    StringBuilder response = new StringBuilder();

                    if (additionalChargeIds != null && additionalChargeIds.length() > 0) {
                        response.append(additionalChargeIds);
                        response.append(",");
                    }
                    response.append(chargeID);
                    ContentValues values = new ContentValues();
                    values.put("additionalChargeIDs", response.toString());
                    if (dbConn.update("products", values, "productID = ?",
                            new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    productIds.add(product.getProductID());
                }
            }
            dbConn.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbConn.endTransaction();
        }
        return productIds;
    }

    /**
     * @param productIds arraylist of productids to be removed charge from.
     * @param chargeId   ChartId to be removed from productIds
     * @param removeId   ChargeId to be appended to all productIds.
     * @description the additional charge ids of all the given products are updated: chargeId is removed
     * and removeId is appended.
     */
    public void removeUpdateCharge(List<Integer> productIds, int chargeId, int removeId) throws Exception {
        // For each product ID, reads stored charges with getChargeData, removes chargeId and
        // appends removeId. "4,6" with chargeId 6 and removeId 8 becomes "4,8".
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        dbConn.beginTransaction();
        try {
            for (int charge : productIds) {
                String data = getsInstance(QBApp.getInstance().getApplicationContext()).getChargeData(charge);
                StringBuilder response = new StringBuilder();

                String[] splitData = data.split(",");
                List<String> list = Arrays.asList(splitData);

                for (String string : list) {
                    if (StringUtils.parseInt(string) != chargeId) {

                        response.append(string + ",");
                    }
                }
                response.append(removeId + ",");
                ContentValues values = new ContentValues();
                values.put("additionalChargeIDs", CommonUtils.removeLastChar(response.toString()));
                if (dbConn.update("products", values, "productID = ?",
                        new String[]{"" + charge}) <= 0) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

            }
            dbConn.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbConn.endTransaction();
        }
    }

    /**
     * @param products     ProductArrayList of products which is to be updated
     * @param pro          Products which are to be skipped.
     * @param categoriesId category id to be updated in products arraylist
     * @param categoryName category name to be updated in products arrayList
     * @desc  the category details of all the products not in pro are updated.
     */
    public List<Integer> updateCategory(List<Product> products, List<Product> pro,
                                        int categoriesId, String categoryName) throws Exception {
        // Sets the same categoryID and categoryName on every product not in pro, whatever its
        // current category. Returns the IDs written.
        List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        dbConn.beginTransaction();
        try {
            for (Product product : products) {
                if (!pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("categoryID", categoriesId);
                    values.put("categoryName", categoryName);
                    if (dbConn.update("products", values, "productID = ?",
                            new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                    }
                    productIds.add(product.getProductID());

                }
            }
            dbConn.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbConn.endTransaction();
        }
        return productIds;
    }
        /** @desc  the category and subcategory details of all the products not in pro are updated.
     * @param products arraylist of products
     * @used to {@link #updateSubCategoryCategory(List, List, int, String, int, String)}
     */
	public List<Integer> updateSubCategoryCategory(List<Product> products, List<Product> pro,
			int categoriesId, String categoryName, int subCategoryId, String subCategoryName) throws Exception {
		// Like updateCategory but also sets subCategoryID and subCategoryName, so both levels
		// change together.
		List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                if (!pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("categoryID", categoriesId);
                    values.put("categoryName", categoryName);
                    values.put("subCategoryID", subCategoryId);
                    values.put("subCategoryName", subCategoryName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    productIds.add(product.getProductID());
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return productIds;
	}
	   /**
     * @param products      ArrayList of products containing all product of  store
     * @param pro           Products which are to be skipped.
     * @param oldCatId      Old category id which wants to be replace.
     * @param newCatId      New category id to be cahnge in product level
     * @param newCategoryName New category name to be changed in product level
     * @description Removing category from Products:
     * products with old category id is updated to new category id
     */
	public StringBuilder removeCategoryFromProduct(List<Product> products,List<Product> pro,
			int oldCatId, int newCatId, String newCategoryName) throws Exception {
		// Only products whose in-memory categoryID equals oldCatId, and that are not in pro, move
		// to newCatId. The result is "id," pieces, e.g. "4,9,".
		SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        StringBuilder removedCat = new StringBuilder();
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                if (product.getCategoryID() == oldCatId && !pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("categoryID", newCatId);
                    values.put("categoryName", newCategoryName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    removedCat.append(product.getProductID() + ",");
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return removedCat;
	}
	/**
     * @param products        ArrayList of products containing all the products of store
     * @param pro             Products which are to be skipped
     * @param oldSubCatId     old sub-categ id to b e updated from products.
     * @param newSubCatId     new sub-categ id to be updated in product arraylist.
     * @param newSubcategName new sub-categ name to be updated in product arraylist
     * updates the subcategory id and subcategory name of the products which have the old subcategory id
     */
	public StringBuilder removeSubCategoryFromProduct(
			List<Product> products, List<Product> pro, int oldSubCatId,
			int newSubCatId, String newSubcategName) throws Exception {
		// Same selection rule on subCategoryID. Products whose subcategory differs from
		// oldSubCatId are left as they are.
		SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        StringBuilder removedCat = new StringBuilder();
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                if (product.getSubCategoryID() == oldSubCatId && !pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("subCategoryID", newSubCatId);
                    values.put("subCategoryName", newSubcategName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                    }
                    removedCat.append(product.getProductID() + ",");
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return removedCat;
	}



	/**
     *
     * @param products list of product
     * description the brand details are updated for the products not in pro
     */

	public List<Integer> updateBrand(List<Product> products,List<Product> pro,int brandId,String brandName) throws Exception {
		// Sets the brand on every product not in pro and returns the IDs written.
		List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                if (!pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("brandID", brandId);
                    values.put("brandName", brandName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    productIds.add(product.getProductID());
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return productIds;
	}

	/**
     * description Method to remove a brand from products which still have reference of brand id in products list
     */
	public StringBuilder removeBrand(List<Product> products,List<Product> pro,
			int oldCatId, int newCatId, String newBrandName) throws Exception {
		// Moves products whose brandID equals oldCatId (a brand ID, despite the parameter name) to
		// newCatId and newBrandName. Products in pro are skipped.
		SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        StringBuilder removedCat = new StringBuilder();
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                if (product.getBrandID() == oldCatId && !pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("brandID", newCatId);
                    values.put("brandName", newBrandName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                    }
                    removedCat.append(product.getProductID() + ",");
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return removedCat;
	}
    /**
     * @param context instance of the activity to which the product is to be send
     * @param sortBy   text to sort by
     * @param categoryId Category id of products to be fetched
     * @param subCategoryId subcategory id of products to be fetches
     * @param lastUpdatedDate last update date
     * @param currentTimeMillis current time stamp
     * @param searchKey     key to search
     * @param selftService self service filter
     * @return list of products
     * @description used to fetch list of products based on category , sub categoryid in list.
     */

	public List<Product> getProductInfoListForSubCategory(Context context,
			String sortBy, int categoryId, int subCategoryId ,long lastUpdatedDate, long currentTimeMillis , String searchKey,Boolean selftService,boolean fromString) {
        // Loads one page of products through getSortedDataForSubCategory and maps each row onto a
        // Product. Argument positions matter: sortBy arrives there as productType, searchKey as
        // selectedProduct, selftService as assignMode and fromString as combineProduct.
        // currentTimeMillis and lastUpdatedDate become the LIMIT count and offset. Example:
        // lastUpdatedDate 0 and currentTimeMillis 50 give LIMIT "0,50", the first 50 rows.
        List<Product> prodList = new ArrayList<Product>();

        SQLiteDatabase dbConn = this.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        dbConn.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = getSortedDataForSubCategory(context,sortBy,categoryId,subCategoryId,dbConn,currentTimeMillis,lastUpdatedDate,searchKey,selftService,fromString);
            // Column names drive the mapping below. Each name is looked up in the cursor, which
            // selects every products column.
            List<String> columnDataNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            Product product = null;
            final boolean isCalledFormMainActivity = context instanceof MainActivity;

        AppPreferences.getZeroQuantityShow(context);
        if (cursor != null && cursor.getCount() > 0) {
			ErrorHelper.LogI("RENDERING MIN", "" + cursor.getCount());
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                product = new Product();
                TreatmentSettings treatmentSettings = new TreatmentSettings();
                // photoLocation is read as a blob, and the seven treatment columns fill a separate
                // TreatmentSettings attached as service info. Every other column goes through
                // setField as a checkNull string.
                for (String string : columnDataNames) {
                    if (string.equalsIgnoreCase("photoLocation")) {
                    	product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
                    } else if (string.equalsIgnoreCase("treatmentType")) {
                    	treatmentSettings.setTreatmentType(cursor.getInt(cursor.getColumnIndex("treatmentType")));
                    } else if (string.equalsIgnoreCase("availableFor")) {
                    	treatmentSettings.setAvailableFor(cursor.getString(cursor.getColumnIndex("availableFor")));
                    } else if (string.equalsIgnoreCase("duration")) {
                    	treatmentSettings.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    } else if (string.equalsIgnoreCase("durationUnit")) {
                    	treatmentSettings.setDurationUnit(cursor.getString(cursor.getColumnIndex("durationUnit")));
                    } else if (string.equalsIgnoreCase("extraTimeType")) {
                    	treatmentSettings.setExtraTimeType(cursor.getInt(cursor.getColumnIndex("extraTimeType")));
                    } else if (string.equalsIgnoreCase("extraTimeDuration")) {
                    	treatmentSettings.setExtraTimeDuration(cursor.getInt(cursor.getColumnIndex("extraTimeDuration")));
                    }  else if (string.equalsIgnoreCase("extraTimeDurationUnit")) {
                    	treatmentSettings.setExtraTimeDurationUnit(cursor.getString(cursor.getColumnIndex("extraTimeDurationUnit")));
                    } else {
                        product.setField(string, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(string))));
                    }
                }
                product.setServiceInfo(treatmentSettings);
                if (fromString) {
                    // only OTHER and MODIFIER products; batch products only when the batch has no items left
                    if (!product.getProductType().equalsIgnoreCase("OTHER") && !product.getProductType().equalsIgnoreCase("MODIFIER")) {
                    } else if (!product.isEnableLowStockAlertProduct()  && (product.getBatchID()>0)) {
                        // One BatchRepository lookup runs per non-alert batch product. A page full
                        // of such rows therefore costs one extra query per row.
                        int qty = BatchRepository.getBatchDetails(product.getBatchID()).getTotalItemNumber();
                        if(qty<=0){
                            prodList.add(product);
                        }
                    } else
                        prodList.add(product);
                } else {
                    // From the POS screen modifiers are left out. From any other context every row
                    // is kept.
                    if (isCalledFormMainActivity && !product.getProductType().equalsIgnoreCase("MODIFIER"))
                        prodList.add(product);
                    else if (!isCalledFormMainActivity)
                        prodList.add(product);
                }
            }
        }
        } catch (Exception e) {
        	ErrorHelper.LogI("RENDERING End", "" + e.getMessage());
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Ends the transaction opened above, even when mapping a row threw.
            dbConn.endTransaction();
        }
        ErrorHelper.LogI("Loading End", ""
                + System.currentTimeMillis());

        return prodList;
	}

    /**
     * Builds two filters and picks one per sort mode. When productType is "All Items" or "All
     * Services", selection and selectionArgs go through queryWithLimit. Otherwise whereClause and
     * selectionArgs1 run on the passed database. Rows are paged with LIMIT "startIndex,lastIndex",
     * so startIndex is the offset and lastIndex the page size.
     */
    public Cursor getSortedDataForSubCategory(Context context, String productType, int categoryId, int subCategoryId,
                  SQLiteDatabase database, long lastIndex, long startIndex, String selectedProduct, Boolean assignMode, boolean combineProduct) throws Exception {


        Cursor cursor = null;
        // whereClause/selectionArgs1 are used for category queries, selection/selectionArgs for "All Items"/"All Services"
        String whereClause = null;
        String[] selectionArgs = null;
        String selection = null;
        String[] selectionArgs1 = null;

        if (context instanceof MainActivity) {
            boolean hasItemSelected = selectedProduct.equalsIgnoreCase("All Items");
            if (hasItemSelected) {
                whereClause = "categoryID=? ";
                // categoryId above 0 with subCategoryId -1 filters by category alone. Any other
                // pair filters both columns; with subCategoryId -1 and categoryId -1 that means
                // matching rows stored with -1 in each.
                if (categoryId > 0 && subCategoryId == -1) {
                    selectionArgs1 = new String[]{categoryId + ""};
                } else {
                    whereClause = "categoryID=? AND subCategoryID= ? ";
                    selectionArgs1 = new String[]{categoryId + "", subCategoryId + ""};
                }
            } else {
                // For a specific type, selection filters by type alone for the "All" path.
                // whereClause adds the category; in the category-only case it drops the type
                // condition.
                selection = "productType = ? ";
                selectionArgs = new String[]{String.valueOf(selectedProduct)};
                if (categoryId > 0 && subCategoryId == -1) {
                    whereClause = "categoryID=? ";
                    selectionArgs1 = new String[]{categoryId + ""};
                } else {
                    whereClause = "categoryID=? AND subCategoryID= ? AND productType = ? ";
                    selectionArgs1 = new String[]{categoryId + "", subCategoryId + "", selectedProduct};
                }
            }
            if (context instanceof MainActivity) {
                if (!AppPreferences.getZeroQuantityShow(context)) {
                    if (selectedProduct.equalsIgnoreCase("OTHER")
                            || selectedProduct.equalsIgnoreCase("All Items")) {
                        // Example: whereClause "categoryID=? " with args ["5"] grows into the
                        // clause shown, with args extended by "OTHER", "0", "OTHER", "1" in
                        // placeholder order. OTHER products then need stock above 0, other types
                        // pass on type, and every row must be sellable on the POS.
                        whereClause = whereClause + " AND ((productType= ? AND inventoryAmount> ?) OR productType!= ? ) AND isSellableOnPOS = ?";
                        selectionArgs1 = CommonUtils.combine(selectionArgs1, new String[]{"OTHER", "0", "OTHER", "1"});
                        if (selection != null)
                            selection = selection + " AND ((productType= ? AND inventoryAmount> ?) OR productType!= ? ) AND isSellableOnPOS = ?";
                        else
                            selection = "((productType= ? AND inventoryAmount> ?) OR productType!= ? ) AND isSellableOnPOS = ?";
                        if (selectionArgs != null)
                            selectionArgs = CommonUtils.combine(selectionArgs, new String[]{"OTHER", "0", "OTHER", "1"});
                        else
                            selectionArgs = new String[]{"OTHER", "0", "OTHER", "1"};


                    } else {
                        // For types other than OTHER and "All Items", only the sellable filter is
                        // added, because stock does not gate those types here.
                        whereClause = whereClause + " AND isSellableOnPOS = ?";
                        selectionArgs1 = CommonUtils.combine(selectionArgs1, new String[]{"1"});
                        if (selection != null)
                            selection = selection + " AND isSellableOnPOS = ?";
                        else
                            selection = "isSellableOnPOS = ?";
                        if (selectionArgs != null)
                            selectionArgs = CommonUtils.combine(selectionArgs, new String[]{"1"});
                        else
                            selectionArgs = new String[]{"1"};
                    }
                } else {
                    // With zero-quantity items shown, the POS filter is only isSellableOnPOS = 1,
                    // and stock is not checked.
                    if (context instanceof MainActivity) {
                    whereClause = whereClause + " AND isSellableOnPOS = ?";
                    selectionArgs1 = CommonUtils.combine(selectionArgs1, new String[]{"1"});
                    if (selection != null)
                        selection = selection + " AND isSellableOnPOS = ?";
                    else
                        selection = "isSellableOnPOS = ?";
                    if (selectionArgs != null)
                        selectionArgs = CommonUtils.combine(selectionArgs, new String[]{"1"});
                    else
                        selectionArgs = new String[]{"1"};}
                }
            }

        } else {
            // Assign screens skip all the filters above and use getCursorForAssign's own rules.
            if (assignMode) {
                return getCursorForAssign(selectedProduct, categoryId, subCategoryId, database, lastIndex, startIndex);
            }
            selectionArgs = new String[]{selectedProduct};
            selection = "productType = ?";
            // Inventory-managed products only. A selected type of "All Items" expands to
            // productType IN(OTHER, MODIFIER); any other type is matched by equality. Example:
            // category 5, subcategory -1, "All Items" binds ["5","1","OTHER","MODIFIER"].
            if (combineProduct) {
                List<String> productTypeList = new ArrayList<>();
                String inCondition = "productType = ? ";
                if (selectedProduct.equalsIgnoreCase("All Items")) {
                    productTypeList.add("OTHER");
                    productTypeList.add("MODIFIER");
                    inCondition = "productType IN(?,?)";
                }else
                    productTypeList.add(selectedProduct);

                // productType here is the sort key passed as sortBy. When it is "All Items",
                // category filters are cleared and only selection is used.
                if (productType.equalsIgnoreCase("All Items")) {
                    selection = "isInventoryManaged = ? " + " AND " + inCondition;
                    selectionArgs = new String[]{"1"};
                    selectionArgs = (String[]) ArrayUtils.addAll(selectionArgs, productTypeList.toArray(new String[productTypeList.size()]));
                    whereClause = null;
                    selectionArgs1 = null;
                } else if (categoryId > 0 && subCategoryId == -1) {
                    whereClause = "categoryID=? AND isInventoryManaged = ?" +" AND "+ inCondition;
                    selectionArgs1 = new String[]{categoryId + "", "1"};
                    selectionArgs1 = (String[]) ArrayUtils.addAll(selectionArgs1, productTypeList.toArray(new String[productTypeList.size()]));
                } else {
                    whereClause = "categoryID=? AND subCategoryID= ? AND isInventoryManaged = ?" +" AND "+ inCondition;
                    selectionArgs1 = new String[]{categoryId + "", subCategoryId + "", "1"};
                    selectionArgs1 = (String[]) ArrayUtils.addAll(selectionArgs1, productTypeList.toArray(new String[productTypeList.size()]));
                }
            }else if (categoryId > 0 && subCategoryId == -1) {
                // With one bound value, "productType IN (?)" acts as productType =
                // selectedProduct.
                whereClause = "categoryID=? AND productType IN (?)";
                selectionArgs1 = new String[]{categoryId + "", selectedProduct + ""};
            } else {
                whereClause = "categoryID=? AND subCategoryID= ? AND productType IN (?)";
                selectionArgs1 = new String[]{categoryId + "", subCategoryId + "", selectedProduct + ""};
            }
        }
        ErrorHelper.LogI("RENDERING DATABASE1", "SELCTIONARGS" + selection);
        ErrorHelper.LogI("RENDERING DATABASE2", "SELCTIONARGS" + selectionArgs1);
        ErrorHelper.LogI("RENDERING DATABASE3", "SELCTIONARGS" + whereClause);
        ErrorHelper.LogI("RENDERING DATABASE4", "SELCTIONARGS" + selectionArgs1);
        ErrorHelper.LogI("Loading Start", System.currentTimeMillis() + "");
        // Sort modes: 0 numeric productID ascending; 1 and 2 name ascending or descending,
        // ignoring case; 3 and 4 numeric price ascending or descending; 5 sortOrder with unset
        // values last. Any other value falls back to mode 0's order.
        switch (AppPreferences.getSortValue(QBApp.getInstance())) {
            case 0:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services")) {
                    // CAST makes productID sort as a number, so 10 follows 9 instead of falling
                    // between 1 and 2.
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                }else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 1:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services")){
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "productName COLLATE NOCASE ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                }
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "productName COLLATE NOCASE ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));

                break;
            case 2:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "productName COLLATE NOCASE DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "productName COLLATE NOCASE DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 3:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (price AS DOUBLE) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (price AS DOUBLE) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 4:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (price AS DOUBLE) DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (price AS DOUBLE) DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 5:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CASE WHEN sortOrder<1 then 1 else 0 end,sortOrder",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CASE WHEN sortOrder<1 then 1 else 0 end,sortOrder",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            default:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
        }

        ErrorHelper.LogI("RENDERING-002", "" + cursor.getCount());
        return cursor;
    }

    /**
     * Paged query for assign screens. "All Items" with categoryId -1 applies no filter. categoryId
     * -1 with a specific type filters by type. With a category, both category and subcategory must
     * match, and "All Items" then excludes COMBO products.
     */
    public Cursor getCursorForAssign(String selectedProduct, int categoryId, int subCategoryId,
                                     SQLiteDatabase database, long lastIndex, long startIndex) throws Exception {
        String whereClause = null;
        String[] selectionArgs = null;
        if (selectedProduct.equalsIgnoreCase("All Items") && categoryId == -1) {
            selectionArgs = null;
        } else if (categoryId == -1) {
            whereClause = "productType = ?";
            selectionArgs = new String[]{selectedProduct};
        } else {
            if (selectedProduct.equalsIgnoreCase("All Items")) {
                whereClause = "productType != ? AND categoryID = ? AND subCategoryID = ? ";
                selectionArgs = new String[]{"COMBO", categoryId + "", subCategoryId + ""};
            } else {
                whereClause = "productType = ? AND categoryID = ? AND subCategoryID = ? ";
                selectionArgs = new String[]{selectedProduct, categoryId + "", subCategoryId + ""};

            }
        }
        Cursor cursor = queryWithLimit("products", null, whereClause, selectionArgs, "CAST (productID AS INTEGER) ASC",
                String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
        return cursor;
    }

    /**
     * Returns lightweight products with IDs, names, tax and charge IDs, brand, category,
     * subcategory, SKU, barcode and type. "All Items" reads up to 50 000 rows and excludes COMBO
     * only when called from BrandActivity. A category reads one page with COMBO excluded.
     */
    public List<Product> getProductTesting(String productType, int categoryId, long startIndex, long lastIndex,Activity activity) {
        SQLiteDatabase database = getReadableDatabase("YOUR_DATABASE_PASSPHRASE");
        Cursor cursor = null;
        String whereClause = null;
        String[] selectionArgs = null;
        List<Product> listProduct = new LinkedList<Product>();
        database.beginTransaction();
        try {
            if (productType.equalsIgnoreCase("All Items")) {
                selectionArgs=null;
                if(activity instanceof BrandActivity){
                    whereClause = "productType != ? ";
                    selectionArgs = new String[]{"COMBO"};
                }

                cursor = queryWithLimit("products", null, whereClause, selectionArgs, "CAST (productID AS INTEGER) ASC",String.valueOf(50000));
            } else {
                whereClause = "categoryID=? AND productType != ? ";
                selectionArgs = new String[]{categoryId + "", "COMBO"};
                cursor = database.query("products", null, whereClause, selectionArgs, null,
                        null, "CAST (productID AS INTEGER) ASC", String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
            }


            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    Product product;
                    while (cursor.moveToNext()) {
                        product = new Product();
                        product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
                        product.setVariantID(cursor.getInt(cursor.getColumnIndex("variantID")));
                        product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
                        product.setTaxIds(cursor.getString(cursor.getColumnIndex("taxIDs")));
                        product.setAdditionalChargeIds(cursor.getString(cursor.getColumnIndex("additionalChargeIDs")));
                        product.setBrandID(cursor.getInt(cursor.getColumnIndex("brandID")));
                        product.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
                        product.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
                        product.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
                        product.setSubCategoryID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
                        product.setSubCategoryName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
                        product.setSkus(cursor.getString(cursor.getColumnIndex("sku")));
                        product.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                        product.setProductType(cursor.getString(cursor.getColumnIndex("productType")));
                        listProduct.add(product);
                    }
                    // The transaction is marked successful only after rows were read. The finally
                    // block ends it in every case.
                    database.setTransactionSuccessful();
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            database.endTransaction();
        }
        ErrorHelper.LogE("LOADING_RETURN", ""+System.currentTimeMillis());
        return listProduct;

    }

    /**
     * Counts products of the given types; types[0] decides the mode. From MainActivity, with
     * zero-quantity items hidden and types[0] equal to OTHER, inventoryAmount > 0 is added.
     * Returns 0 for an empty array, on error, or when the cursor is null.
     */
    public int getProductCount(Context context,String[] types,int categoryId,int subCategoryId) {
        SQLiteDatabase database = getReadableDatabase("YOUR_DATABASE_PASSPHRASE");
        Cursor cursor=null;
        if(types.length>0) {
            try {
                    int count=0;
                    StringBuilder query=null;
                    String categoryExpand="";
                    if(context instanceof MainActivity){
                        if(!AppPreferences.getZeroQuantityShow(context)&&types[0].equalsIgnoreCase("OTHER")) {
                            categoryExpand= "inventoryAmount> 0";
                        }
                    }

                    if(!types[0].equalsIgnoreCase("All Items")) {
                        String categoryIdCls="categoryID = "+categoryId;
                        String subCatIdCls="subCategoryID = "+subCategoryId;
                        if (categoryId != -1) {
                            // One placeholder per type, bound to the types array itself. Example:
                            // ["OTHER","SERVICE"] gives "productType IN (?,?)".
                            String placeholders = TextUtils.join(",", Collections.nCopies(types.length, "?"));
                            // Category counts fetch full rows and use getCount, so a large
                            // category reads every matching row to count it.
                            if (subCategoryId == -1)
                              cursor= database.rawQuery("SELECT * from products WHERE productType IN (" + placeholders + ") AND " + categoryIdCls + (!StringUtils.isEmpty(categoryExpand) ? " AND " + categoryExpand : " "), types);
                            else
                              cursor= database.rawQuery("SELECT * from products WHERE productType IN (" + placeholders + ") AND " +categoryIdCls + " AND " + subCatIdCls + (!StringUtils.isEmpty(categoryExpand) ? " AND " + categoryExpand : " "), types);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    count = cursor.getCount();
                                }
                                return count;
                            } else return 0;
                        } else {
                            String placeholders = TextUtils.join(",", Collections.nCopies(types.length, "?"));
                            // Without a category, SQLite counts with COUNT(*). The optional stock
                            // clause is appended directly after ")" as "AND ...".
                            query= new StringBuilder("SELECT COUNT (*) FROM products WHERE productType IN (" + placeholders + ")");
                            cursor = database.rawQuery(query.append(!StringUtils.isEmpty(categoryExpand)?"AND "+categoryExpand:" ").toString(),types);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    count = cursor.getInt(0);
                                }
                                return count;
                            } else return 0;
                        }
                    }
                     else {
                        // For "All Items" the type is ignored. Category and subcategory are
                        // written into the SQL as integers, and -1 in either means no filter on
                        // that column.
                        if(categoryId==-1)
                            query = new StringBuilder("SELECT * from products"+(!StringUtils.isEmpty(categoryExpand)?" WHERE "+categoryExpand:" "));
                        else{
                            if(subCategoryId==-1)
                                query = new StringBuilder("SELECT * from products WHERE categoryID = "+categoryId+(!StringUtils.isEmpty(categoryExpand)?" AND "+categoryExpand:" "));
                            else
                                query = new StringBuilder("SELECT * from products WHERE categoryID = "+categoryId+" AND subCategoryID = "+subCategoryId+(!StringUtils.isEmpty(categoryExpand)?" AND "+categoryExpand:" "));
                        }

                        cursor =database.rawQuery(query.toString(),null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                count = cursor.getCount();
                            }
                            return count;
                        } else return 0;
                    }




            } catch (Exception ex) {
                ErrorHelper.LogW("DatabaseHelper", ex);
                ErrorHelper.LogD("Exception", ex.getMessage());
                return 0;
            } finally {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }

            }
        }
        else return 0;
    }

	/**
	 * "All Items" reads up to 20 000 products ordered by productID. A category reads up to 50 000
	 * ordered by name. Every products column is mapped, with photoLocation read as a blob.
	 */
	public List<Product> getProductInfoList(String passedCategoryName, int categoryID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		List<Product> productTempList = new ArrayList<Product>();
		try {
			if (passedCategoryName.equalsIgnoreCase("All Items")) {
				cursor = queryWithLimit("products", null, null, null, "productID ASC", "20000");
			} else {
				cursor = db.query("products", null, "categoryID=? ", new String[]{categoryID + ""}, null, null, "productName", "50000");
			}

			List<String> columnHeaders = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						for (String s : columnHeaders) {
							if (s.equalsIgnoreCase("photoLocation")) {
								product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
							} else {
								product.setField(s, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(s))));
							}
						}

						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	/**
	 * Lighter version returning only ID, name and category/subcategory fields. The limits are 50
	 * 000 rows for "All Items" and 40 000 for one category.
	 */
	public List<Product> getProductInfoListForCategory(String passedCategoryName, int categoryID) {

		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		List<Product> productTempList = new ArrayList<Product>();
		try {
			if (passedCategoryName.equalsIgnoreCase("All Items")) {
				cursor = queryWithLimit("products", null, null, null, "CAST (productID AS INTEGER) ASC", "50000");
			} else {
				cursor = db.query("products", null, "categoryID= ? ", new String[]{categoryID + ""}, null, null, "CAST (productID AS INTEGER) ASC", "40000");
			}

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
						product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						product.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
						product.setSubCategoryID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
						product.setSubCategoryName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
						product.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	/**
	 * The name argument is not used. Filters by subCategoryID, excludes SERVICE products, and
	 * returns ID, name and category/subcategory fields.
	 */
	public List<Product> getProductInfoListForSubCategory(String passedSubCategoryName, int subCategoryID) {

		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		List<Product> productTempList = new ArrayList<Product>();
		try {

			cursor = db.query("products", null, "subCategoryID=? AND productType !=? ", new String[]{subCategoryID + "", "SERVICE"}, null, null, "CAST (productID AS INTEGER) ASC", "50000");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
						product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						product.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
						product.setSubCategoryID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
						product.setSubCategoryName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
						product.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	/**
	 * OTHER products only, up to 20 000. "All Items" ignores brandID; otherwise brandID must
	 * match. Each product carries ID, name and brand.
	 */
	public List<Product> getBrandProductList(String passedCategoryName, int brandID) {

		List<Product> productTempList = new ArrayList<Product>();
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		try {

			if (passedCategoryName.equalsIgnoreCase("All Items")) {
				cursor = queryWithLimit("products", null, "productType =? ", new String[]{"OTHER"}, "productID ASC", "20000");
			} else {
				cursor = db.query("products", null, "brandID=? AND productType =? ", new String[]{brandID + "", "OTHER"}, null, null, "productName", "20000");
			}

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
						product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						product.setBrandID(cursor.getInt(cursor.getColumnIndex("brandID")));
						product.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
						productTempList.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	/**
	 * Matches txid as a substring of the taxIDs text, so "1" also hits "11" or "21". The remove
	 * methods compare whole parsed IDs, so such a product is rewritten with its list unchanged.
	 */
	public List<Product> getProductListForTax(String txid) {


		List<Product> productTempList = new ArrayList<Product>();

		Cursor cursor = null;
		try {

			cursor = queryWithLimit("products", null, "taxIDs LIKE ?  ", new String[]{"%" + txid + "%"}, "CAST (productID AS INTEGER) ASC", "20000");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						int productID = cursor.getInt(cursor.getColumnIndex("productID"));
						String productName = cursor.getString(cursor.getColumnIndex("productName"));
						String taxString = cursor.getString(cursor.getColumnIndex("taxIDs"));

						product.setProductID(productID);
						product.setProductName(productName);
						product.setTaxIds(taxString);

						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return productTempList;
	}

	/**
	 * Charge version of getProductListForTax, with the same substring matching on
	 * additionalChargeIDs.
	 */
	public List<Product> getProductListForCharges(String chid) {

		List<Product> productTempList = new ArrayList<Product>();

		Cursor cursor = null;
		try {

			cursor = queryWithLimit("products", null, "additionalChargeIDs LIKE ? ", new String[]{"%" + chid + "%"}, "CAST (productID AS INTEGER) ASC", "20000");

			DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						int productID = cursor.getInt(cursor.getColumnIndex("productID"));
						String productName = cursor.getString(cursor.getColumnIndex("productName"));
						String chargesString = cursor
								.getString(cursor.getColumnIndex("additionalChargeIDs"));

						product.setProductID(productID);
						product.setProductName(productName);
						product.setAdditionalChargeIds(chargesString);


						productTempList.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return productTempList;
	}

	public String getTaxData(int productID) {
		String string = "";
		Cursor cursor = null;
		try {
			// productID is written into the table string passed to query. Returns "" when no row
			// exists, or whatever getString gives for the stored value.
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					string = cursor.getString(cursor
							.getColumnIndex("taxIDs"));
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return string;
	}

	public String getChargeData(int productID) {
		String string = "";
		Cursor cursor = null;
		try {
			// Same lookup as getTaxData, returning additionalChargeIDs.
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					string = cursor.getString(cursor
							.getColumnIndex("additionalChargeIDs"));
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return string;
	}

	/**
	 * One entry per products row sharing this productID, which gives one variantID per variant.
	 */
	public List<Integer> getVariantIDList(int productID) {
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {

						list.add(cursor.getInt(cursor
								.getColumnIndex("variantID")));

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return list;
	}

	/**
	 * Builds one ProductVariant2 per row of this productID. Numeric IDs are read as text and
	 * parsed with StringUtils.parseInt. styleName is filled from productName, and price comes from
	 * the price column.
	 */
	public List<ProductVariant2> getVariantList(int productID) {
		List<ProductVariant2> list = new ArrayList<ProductVariant2>();
		Cursor cursor = null;
		try {
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						ProductVariant2 variant = new ProductVariant2();

						variant.setVariantID(StringUtils.parseInt(cursor
								.getString(cursor
										.getColumnIndex("variantID"))));
						variant.setVariantName(cursor
								.getString(cursor
										.getColumnIndex("variantName")));
						variant.setSizeID(StringUtils.parseInt(cursor
								.getString(cursor
										.getColumnIndex("sizeID"))));
						variant.setSizeName(cursor
								.getString(cursor.getColumnIndex("sizeName")));
						variant.setColorID(StringUtils.parseInt((cursor
								.getString(cursor
										.getColumnIndex("colourID")))));
						variant.setColourName(cursor.getString(cursor.getColumnIndex("colourName")));
						variant.setStyleID(StringUtils.parseInt((cursor
								.getString(cursor
										.getColumnIndex("styleID")))));
						variant.setStyleName(cursor.getString(cursor.getColumnIndex("productName")));
						variant.setBarcode(cursor.getString(cursor
								.getColumnIndex("barcode")));
						variant.setProductPrice(cursor.getDouble(cursor
								.getColumnIndex("price")));
						variant.setSkus(cursor.getString(cursor
								.getColumnIndex("sku")));
						list.add(variant);

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return list;
	}

	/**
	 * Turns each "key:value" entry into a projection-map pair and each plain entry into an
	 * identity pair. Example: "name:products.productName" maps name to products.productName. An
	 * entry whose handling throws is skipped.
	 */
	private HashMap<String, String> parseAliasMap(String[] adjustedProjection) {
		HashMap<String, String> projectionMap = new HashMap<String, String>();

		for (int i = 0; i < adjustedProjection.length; ++i) {
			try {
				if (adjustedProjection[i].contains(":")) {
					// Column aliasing
					String[] columnAlias = (adjustedProjection[i])
							.split(":");
					projectionMap.put(columnAlias[0], columnAlias[1]);
				} else {
					projectionMap.put(adjustedProjection[i],
							adjustedProjection[i]);
				}
			} catch (Exception e) {
			}
		}
		return projectionMap;
	}

	/**
	 * Deletes the matching rows and returns the count, or 0 after logging when delete throws.
	 */
	public int delete(String s, String whereClause, String[] wherevalues) {

		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");

		int results = 0;
		try {
			results = db.delete(s, whereClause, wherevalues);
		} catch (Exception e1) {
			ErrorHelper.LogE("DatabaseHelper", e1);
		}

		return results;
	}

	/**
	 * Counts distinct orders with a TRN_ORDER_CANCEL payment row. In cash-drawer mode posDate must
	 * fall between the dates, and the batch must match unless batchID is "-1". Otherwise orderTime
	 * is compared as text, from fromDate's first second to toDate's last. staffUsername "ALL"
	 * drops the user filter.
	 */
	public int getTotalVoidOrders(boolean isCashDrawer, String fromDate, String toDate, String batchID, String staffUsername) {
		Cursor cursor = null;
		try {
			if (isCashDrawer) {
				if (!batchID.equalsIgnoreCase("-1")) {
					if (staffUsername.equalsIgnoreCase("ALL")) {
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "batchID = ? AND transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{batchID, "TRN_ORDER_CANCEL", fromDate, toDate}, null);
					} else {
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "userName = ? AND  batchID = ? AND transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{staffUsername, batchID, "TRN_ORDER_CANCEL", fromDate, toDate}, null);
					}
				} else {
					if (staffUsername.equalsIgnoreCase("ALL")) {
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{"TRN_ORDER_CANCEL", fromDate, toDate}, null);
					} else {
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "userName = ? AND  transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{staffUsername, "TRN_ORDER_CANCEL", fromDate, toDate}, null);
					}
				}
			} else {
				if (staffUsername.equalsIgnoreCase("ALL")) {
					cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
							.distinctQuery("OrderPayments", new String[]{"orderID"}, "transactionType = ? AND orderTime BETWEEN ? AND ?", new String[]{"TRN_ORDER_CANCEL", fromDate + " " + "00:00:00", toDate + " " + "23:59:59"}, null);
				} else {
					cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
							.distinctQuery("OrderPayments", new String[]{"orderID"}, "userName = ? AND  transactionType = ? AND orderTime BETWEEN ? AND ?", new String[]{staffUsername, "TRN_ORDER_CANCEL", fromDate + " " + "00:00:00", toDate + " " + "23:59:59"}, null);
				}
			}

			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return 0;
	}

	/**
	 * Inserts all rows in one transaction on the shared field. Insert errors are not caught here,
	 * so the first failure rolls back every row and propagates to the caller. The row count is
	 * returned only after the loop completes.
	 */
	public int bulkInsert(String table, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = database;
		sqlDB.beginTransaction();
		try {
			for (ContentValues cv : values) {
				long newID = sqlDB.insertOrThrow(table, null, cv);
				if (newID <= 0) {
					throw new SQLException("Failed to insert row into " + table);
				}
			}
			sqlDB.setTransactionSuccessful();
			numInserted = values.length;
		} finally {
			sqlDB.endTransaction();
		}
		return numInserted;
	}

	/**
	 * Writes inventoryAmount and costPrice per productID in one transaction. Rows that match
	 * nothing are not reported, and the returned count is data.size() on commit or 0 after a
	 * rollback.
	 */
	public int bulkUpdateInventory(String table, List<Product3> data) {
		int numUpdated = 0;
		SQLiteDatabase sqlDB = database;
		sqlDB.beginTransaction();
		try {

			for (Product3 listData : data) {
				ContentValues values = new ContentValues();
				values.put("inventoryAmount", listData.getInventoryAmount());
				values.put("costPrice", listData.getInventoryCost());
				sqlDB.update(table, values, "productID = ?  ", new String[]{listData.getProductID() + ""});
			}
			sqlDB.setTransactionSuccessful();
			numUpdated = data.size();
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			sqlDB.endTransaction();
		}
		return numUpdated;
	}

	/**
	 * Runs caller-supplied SQL with productID bound to its single placeholder. The caller closes
	 * the returned cursor.
	 */
	public Cursor getModData(String query, int productID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, new String[]{String.valueOf(productID)});
	}

	/**
	 * Runs caller SQL with the caller's bind values.
	 */
	public Cursor getOrderDataForPaymentType(String query, String[] positions) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, positions);
	}

	/**
	 * Caller SQL must have exactly two placeholders, bound as productID then productVariantID.
	 */
	public Cursor getAllModData(String query, int productID, int productVariantID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, new String[]{String.valueOf(productID), productVariantID + ""});
	}

	public Cursor getModifierFromProductID(String query, int productID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, new String[]{productID + ""});
	}

	public Cursor getModifierWithoutProductID(String query) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, null);
	}
    public static DatabaseHelper sInstance;
    /**
     * Log tag used by the methods below.
     */
    private static final String CLASS_NAME = "DatabaseHelper";

    /**
     * DropTables
     */
    public void DropTables() {
        // Drops every table named in sqlite_master except sqlite_sequence, which SQLite keeps for
        // AUTOINCREMENT and does not allow to be dropped. Indexes go with their tables. A failure
        // is logged and stops the remaining drops.
        try {
            SQLiteDatabase database = this.database;
            List<String> list_table = getTableNames();
            for (String table : list_table) {
                String dropQuery = "";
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
        // Deletes all rows from the eight tables named by getOrderTableNames, keeping the tables
        // themselves. A failure on one table is logged and skips the tables after it.
        try {
            SQLiteDatabase db = this.getWritableDatabase("queuebuster2015");
            List<String> list_table = getOrderTableNames();
            for (String table : list_table) {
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
        // Names of all tables in sqlite_master, including SQLite's own sqlite_sequence when
        // present.
        List<String> tableNames = new ArrayList<String>();
        SQLiteDatabase database = this.getReadableDatabase("queuebuster2015");
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        if (c.moveToFirst()) {
            while ( !c.isAfterLast() ) {
            tableNames.add(c.getString( c.getColumnIndex("name")));
                c.moveToNext();
            }
        }
        c.close();
        return tableNames;
    }

    /**
     * Order, payment, void, hold, stock summary and proforma tables, in the order
     * deleteOrderTables empties them.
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

        // Counts sqlite_master rows of type 'table' with this name. The name is bound as a value,
        // and the comparison is SQLite's default case-sensitive equality, so the case must match
        // how the table was created. An empty cursor counts as absent.
        Cursor cursor = db.query("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[] {"table", tableName });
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

        // With multiple-barcode scanning on, the code may appear anywhere in the barcode text
        // (LIKE '%code%'), so one column can hold several codes. Otherwise only an exact match
        // counts.
        String newValues = "%" + barcode + "%";
        boolean multipleBarcodeScanning = AppPreferences.getMultipleBarcodeScanning();
        String matchOperator = multipleBarcodeScanning ? " LIKE " : " =";
        String searchValue = multipleBarcodeScanning ? newValues : barcode;

        try {
            // From MainActivity only POS-sellable products are returned. Other screens see every
            // match, up to 50 000 rows.
            if(activity instanceof MainActivity)
             cursor =  queryWithLimit("products", null
                           ,"barcode"+matchOperator+"? AND isSellableOnPOS =?"
                           ,new String[] { searchValue ,"1" }
                  ,"CAST (productID AS INTEGER) ASC","50000");
            else
                cursor =  queryWithLimit("products", null
                        , "barcode"+matchOperator+"? "
                        ,new String[] { searchValue} ,"CAST (productID AS INTEGER) ASC","50000");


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
                        // A matched product with an empty barcode gets the scanned code, so
                        // callers can rely on getBarcode.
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
        // Returns the product built from the last row with this productID (one row per variant).
        // Treatment columns are gathered into TreatmentSettings. Returns null when no row matches
        // or on error.
        TreatmentSettings ts = null;
        Product product = null;
        Cursor cursor = null;
        try {
            if(activity instanceof MainActivity)

                cursor = query("products WHERE productID = '" + id + "'", null, null, null, null);
            else
                cursor = query("products WHERE productID = '" + id + "'", null, null, null, null);


            List<String> list_db_columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        product = new Product();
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
        // ID of the newest chat message by descending ID, or -1 when the table is empty or the
        // query fails.
        SQLiteDatabase database = this.getReadableDatabase("queuebuster2015");
        Cursor cursor = null;
        int id = -1; // default ID
        try {
            cursor = database.rawQuery("SELECT * FROM chatMessage ORDER BY ID DESC LIMIT 1", null);

            if (cursor != null && cursor.getCount() > 0) {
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

        // Stores the given value in password for rows with this userName. A failure is logged, not
        // thrown.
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

        // Same write keyed by numeric ID, which is bound as text.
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

        // ID-keyed version for callers that already hold the ID as a string.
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
        // Runs the POS search (which applies the zero-quantity setting) or the general search,
        // then keeps rows by screen. With isProductInStockAndLowAlertEnabled, only
        // inventory-managed products pass: those with a low-stock alert, those without a batch,
        // and those whose batch holds no items. Without the flag, non-POS screens keep every row.
        List<Product> list_product = new ArrayList<Product>();
        Cursor cursor = null;
        try {
            Boolean searchZero = AppPreferences.getZeroQuantityShow(activity);
            boolean isPOSActivity = activity instanceof MainActivity;

            if (isPOSActivity) {
                cursor = getProductWordMatchesforHome(activity, text, null, productType, searchZero);

            } else {
                cursor = getProductWordMatches(activity, text, null, productType);
            }

            if (cursor != null && cursor.getCount() > 0) {
                // Only these fifteen columns are read. None of them is photoLocation or a
                // treatment column, so the special branches below never run and the service info
                // stays empty.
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
                            // BatchRepository is queried only for inventory-managed batch products
                            // without a low-stock alert.
                            if (product.isInventryManaged()) {
                                if (product.isEnableLowStockAlertProduct() || product.getBatchID() <= 0) {
                                    list_product.add(product);
                                } else if (BatchRepository.getBatchDetails(product.getBatchID()).getTotalItemNumber() <= 0) {
                                    list_product.add(product);
                                }
                            }
                        } else {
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
        // Inventory search over the same seven text columns, mapping nine columns into Product3
        // objects for the stock level screen.
        List<Product3> list_product = new ArrayList<Product3>();
        Cursor cursor = null;
        try {


            cursor = getProductWordMatchesforInventory(activity, text, null, productType);

            if (cursor != null && cursor.getCount() > 0) {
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

    /**
     * Searches phone, firstName and email, maps each customers column by name, then loads the
     * customer's addresses by phone through CustomerAddress.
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
     * Maps only Customer's mandatory field list and sets an empty address list, skipping the
     * per-customer address lookup that getSearchCustomerList performs.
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
     * Every customer with every column and its address list. That is one address lookup per
     * customer, so cost grows with the table.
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
     * One page via LIMIT "offset,limit". Example: offset 100, limit 50 returns the 101st to 150th
     * rows. No sort is given, so the page follows SQLite's scan order. Addresses are left empty.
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
     * Set of customer phone numbers, so duplicates collapse into one entry. insertCustomer uses a
     * set like this to skip customers already stored.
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

    /**
     * Substring search across seven text columns. The same "%query%" value is bound once per LIKE,
     * and a specific type adds productType = ?. LIKE is case-insensitive for ASCII, and % or _ in
     * the query act as wildcards.
     */
    public Cursor getProductWordMatches(Activity activity, String query, String[] columns, String productType) {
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

        return queryProducts(selection, selectionArgs, columns, query);
    }

    /**
     * hideStock carries the zero-quantity-show preference. When it is false, results need
     * inventoryAmount > 0, and "All Items" also excludes MODIFIER. When it is true, stock is not
     * checked. Every branch requires isSellableOnPOS = 1.
     */
    public Cursor getProductWordMatchesforHome(Activity activity, String query, String[] columns, String productType, boolean hideStock) {
        String selection;
        String[] selectionArgs;
        if (productType.equalsIgnoreCase("All Items")) {
            if (!hideStock) {
                selection =
                        "(" + "productName Like ? OR barcode Like ? OR sizeName Like ? OR colourName Like ? OR categoryName Like ? OR sku Like ? OR HSNOrSACCode Like ?"
                                + ") AND " + "isSellableOnPOS" + " =? And " + "inventoryAmount" + " >? AND " + "productType" + " != ?";
                selectionArgs =
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "1",
                                "0", "MODIFIER"};

            } else {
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
                selection =
                        "((" + "productName Like ? OR barcode Like ? OR sizeName Like ? OR colourName Like ? OR categoryName Like ? OR sku Like ? OR HSNOrSACCode Like ? ) AND productType = ?"
                                + ") AND " + "isSellableOnPOS" + " =? ";

                selectionArgs =
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%",
                                productType, "1"};
            }
        }

        // Fixed column list for the POS search. getSearchProductList reads only names present in
        // this list.
        String[] columns1 = {"productID", "productName", "barcode", "price",
                "isSellableOnPOS", "inventoryAmount", "productType", "sizeName",
                "colourName", "categoryName", "sku", "HSNOrSACCode",
                "enableLowStockAlertProduct", "isInventoryManaged", "variantID", "variantName",
                "categoryID", "categoryName", "imageLocation", "isPromotionalProduct"};

        return queryProducts(selection, selectionArgs, columns1, query);
    }

    /**
     * Matches phone, firstName or email as substrings and returns only the eight listed columns.
     */
    public Cursor getCustomerWordMatchesPhone(String query, String[] columns) {
        String selection;
        String[] selectionArgs;

        String[] columnsNew = {"phone", "firstName", "email",
                "companyContactPersonName", "companyContactPersonPhone", "customerType", "panNumber",
                "gstNumber"};

        selection =
                "phone Like ? OR firstName Like ? OR email Like ? ";

        selectionArgs = new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%"};

        return queryCustomers(selection, selectionArgs, columnsNew, query);
    }

    /**
     * Ranks exact name matches first, then names starting with the query, then the rest. Example:
     * query "tea" orders "tea", then "tea cup", then "green tea". The query goes into ORDER BY as
     * a literal, so single quotes are doubled. Returns null rather than an empty cursor; a
     * non-null result is already on its first row.
     */
    private Cursor queryProducts(String selection, String[] selectionArgs, String[] columns, String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("products");

        /* sortOrder is used to show the best matched query first */
        String escapedQuery = String.valueOf(query).replace("'", "''");
        String sortOrder = " productName = " + "'" + escapedQuery + "' DESC, " + "productName LIKE '" + escapedQuery + "%' DESC";

        final SQLiteDatabase db = getReadableDatabase("<db-password>");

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
     * UpdatedOrderInformation rows matching the caller's filter. Returns null when empty;
     * otherwise the cursor is already on its first row.
     */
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

    /**
     * Products query with caller selection, no ordering. Returns null when empty; otherwise
     * positioned on the first row.
     */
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

    /**
     * OrderPayments rows in orderTime order, with null for no rows.
     */
    public Cursor OrderPaymentQuery(String selection, String[] selectionArgs, String[] columns, String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("OrderPayments");

        final SQLiteDatabase db = getReadableDatabase("<db-password>");

        Cursor cursor = builder.query(db, columns, selection, selectionArgs, null /* groupBy */, null /* having */, "orderTime");

        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Inventory version of getProductWordMatches, returning the nine columns
     * getSearchInventoryLevel maps.
     */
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

        String[] columns1 = {"productID", "productName", "barcode", "sku",
                "brandName", "categoryName", "subCategoryName", "inventoryAmount",
                "costPrice"};

        return queryProducts(selection, selectionArgs, columns1, query);
    }

    /**
     * Same ranking as queryProducts but on firstName, and run on the shared connection field
     * rather than a freshly opened one.
     */
    private Cursor queryCustomers(String selection, String[] selectionArgs, String[] columns, String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("customers");

        /* sortOrder is used to show the best matched query first */
        String escapedQuery = String.valueOf(query).replace("'", "''");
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
     * Stores the raw image bytes in photoLocation, which the readers fetch back with getBlob.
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
     * Clears loginStatus and stamps lastLogin for the user named by getLoggedInUserName, the first
     * logged-in row.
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
     * Inserts one customers row per Customer3 on the shared connection, in one transaction.
     * COMPANY customers also get contact person and GST fields; other types write anniversary,
     * gender and DOB a second time. insert returns -1 instead of throwing on a constraint error,
     * so such rows are skipped while the rest commit.
     */
    public void saveCustomerInformation(List<Customer3> object) {
        SQLiteDatabase db = database;

        db.beginTransaction();
        try {
            ErrorHelper.LogD("CUSTOMER_JSON3", "" + System.currentTimeMillis());
            for (Customer3 customerData : object) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("firstName", customerData.getFirstName());
                contentValues.put("lastName", customerData.getLastName());
                contentValues.put("phone", customerData.getPhone());
                contentValues.put("email", customerData.getEmail());
                contentValues.put("notes", customerData.getNotes());
                contentValues.put("gender", customerData.getGender());
                contentValues.put("DOB", customerData.getDOB());
                contentValues.put("anniversary", customerData.getAnniversary());
                contentValues.put("customerType", customerData.getCustomerType());
                contentValues.put("panNumber", customerData.getPanNumber());
                contentValues.put("aadhaarNumber", customerData.getAadhaarNumber());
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
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    public List<Integer> updateStockLevelOnStockIn(List<StockProduct> data) throws Exception {
        List<Integer> productIds = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase("<db-password>");
        db.beginTransaction();
        try {
            for (StockProduct object : data) {

                // Current stock comes from getStockLevel and the new value is current plus
                // quantity: 12 on hand plus 5 received stores 17. A missing product/variant yields
                // null, and the resulting exception rolls back the whole batch.
                Product product1 = getStockLevel(object.getProductID(), object.getVariantID());
                ContentValues updateValues = new ContentValues();
                updateValues.put("inventoryAmount", Double.valueOf(product1.getInventoryAmount() + object.getQuantity()));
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

    public List<Integer> updateStockLevelOnStockOut(List<StockProduct> data) throws Exception {
        List<Integer> productIds = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase("<db-password>");
        db.beginTransaction();

        try {
            for (StockProduct object : data) {

                Product product1 = getStockLevel(object.getProductID(), object.getVariantID());
                ContentValues updateValues = new ContentValues();
                // Stock out stores current minus quantity, e.g. 12 minus 5 stores 7. Nothing here
                // stops the result from going below zero.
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

    public List<Integer> updateStockLevelOnStockValidation(List<StockProduct> data) throws Exception {
        List<Integer> productIds = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase("<db-password>");
        db.beginTransaction();
        try {

            for (StockProduct object : data) {
                getStockLevel(object.getProductID(), object.getVariantID());
                ContentValues updateValues = new ContentValues();
                // Validation writes the counted quantity as the new absolute stock, replacing the
                // old value instead of adjusting it.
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

    /**
     * Adds voided quantities back to the product row. When the line has a batch variant (ID other
     * than -1), the same quantity also goes back to that batchProductVariants inventory. Example:
     * 7 on hand plus 2 voided stores 9.
     */
    public List<Integer> updateStockLevelOnVoidOrder(List<OrderLineItem> itemList) throws Exception {
        List<Integer> IDList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase("DATABASE_PASSWORD");
        db.beginTransaction();

        try {
            for (OrderLineItem item : itemList) {
                Product product = getStockLevel(item.getProductID(), item.getVariantID());
                ContentValues newInventory = new ContentValues();
                newInventory.put("inventoryAmount", (product.getInventoryAmount() + item.getVoidQuantity().doubleValue()));

                if (item.getBatchVariantID() != -1) {
                    product = getProductGroupStockLevel(item.getBatchVariantID(), item.getProductID());
                    ContentValues newBatchInventory = new ContentValues();
                    newBatchInventory.put("inventory", (product.getInventoryAmount() + item.getVoidQuantity().doubleValue()));
                    int affectedRows = db.update("batchProductVariants", newBatchInventory,
                            "productID = ? AND batchVariantID = ? ",
                            new String[]{item.getProductID() + "", item.getBatchVariantID() + ""});
                }
                int affectedRows = db.update("products", newInventory,
                        "productID = ? AND variantID = ? ",
                        new String[]{item.getProductID() + "", item.getVariantID() + ""});
                if (!(affectedRows > 0)) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

                IDList.add(item.getProductID());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return IDList;
    }

    /**
     * Subtracts ordered quantities from product stock and, for batch lines, from batch variant
     * inventory. Unlike the other stock updaters, an error here clears the returned ID list, so
     * callers get an empty list after a rollback.
     */
    public List<Integer> updateStockLevelOnOrder(List<OrderItem> itemList) throws Exception {
        List<Integer> IDList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase("DATABASE_PASSWORD");
        db.beginTransaction();

        try {
            for (OrderItem item : itemList) {
                Product product = getStockLevel(item.getProductID(), item.getVariantID());

                ContentValues newInventory = new ContentValues();
                newInventory.put("inventoryAmount", (product.getInventoryAmount() - item.getQuantityOrdered()));

                if (item.getBatchVariantID() != -1) {
                    product = getProductGroupStockLevel(item.getBatchVariantID(), item.getProductID());
                    ContentValues newBatchInventory = new ContentValues();
                    newBatchInventory.put("inventory", (product.getInventoryAmount() - item.getQuantityOrdered()));
                    int affectedRows = db.update("batchProductVariants", newBatchInventory,
                            "productID = ? AND batchVariantID = ? ",
                            new String[]{item.getProductID() + "", item.getBatchVariantID() + ""});
                }

                int affectedRows = db.update("products", newInventory,
                        "productID = ? AND variantID = ? ",
                        new String[]{item.getProductID() + "", item.getVariantID() + ""});
                if (!(affectedRows > 0)) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

                IDList.add(item.getProductID());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
            IDList.clear();
        } finally {
            db.endTransaction();
        }
        return IDList;
    }

    /**
     * Static lookup returning a Product that holds only inventoryAmount from the last matching
     * row, or null when the product/variant is absent or the query fails.
     */
    public static Product getStockLevel(int productID, int variantID) {
        Cursor cursor = null;
        Product product = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null,
                    "productID = ? AND variantID = ? ",
                    new String[]{productID + "", variantID + ""},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        product = new Product();
                        product.setInventoryAmount(cursor.getDouble(cursor.getColumnIndex("inventoryAmount")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return product;
    }

    /**
     * Batch-variant version of getStockLevel, reading the inventory column of
     * batchProductVariants.
     */
    public static Product getProductGroupStockLevel(int batchVariantID, int productID) {
        Cursor cursor = null;
        Product product = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchProductVariants", null,
                    "productID = ? AND batchVariantID = ? ",
                    new String[]{productID + "", batchVariantID + ""},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        product = new Product();
                        product.setInventoryAmount(cursor.getDouble(cursor.getColumnIndex("inventory")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return product;
    }

    /**
     * Links each modifier to groupID in modifierGroupsMap on the shared connection. The returned
     * list names every modifier attempted, because insert's -1 result is not checked.
     */
    public List<Integer> addModifierInGroupMap(List<Modifier> modifiers, int groupID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        List<Integer> IDList = new ArrayList<>();
        database.beginTransaction();

        try {
            for (Modifier modifier : modifiers) {
                newInventory = new ContentValues();
                newInventory.put("modifierID", modifier.getModifierID());
                newInventory.put("modifierGroupID", groupID);
                database.insert("modifierGroupsMap", null, newInventory);
                IDList.add(modifier.getModifierID());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        return IDList;
    }

    /**
     * Maps one modifier onto each listed product/variant with its price and remarks, in one
     * transaction.
     */
    public void addModifierInProduct(List<ProductModifier> productModifiers, int modifierID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        database.beginTransaction();

        try {
            for (ProductModifier productModifier : productModifiers) {
                newInventory = new ContentValues();
                newInventory.put("productID", productModifier.getProductID());
                newInventory.put("modifierID", modifierID);
                newInventory.put("variantID", productModifier.getVariantID());
                newInventory.put("modifierPrice", productModifier.getModifierPrice());
                newInventory.put("remarks", productModifier.getRemarks());
                database.insert("modifierProdMap", null, newInventory);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps several modifiers onto one product/variant. Each new row ID is logged, which gives -1
     * for a failed insert.
     */
    public void addProductModifiers(List<Modifier> modifiers, int productID, int variantID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        database.beginTransaction();

        try {
            for (Modifier modifier : modifiers) {
                newInventory = new ContentValues();
                newInventory.put("productID", productID);
                newInventory.put("modifierID", modifier.getModifierID());
                newInventory.put("variantID", variantID);
                newInventory.put("modifierPrice", Double.valueOf(modifier.getModifierPrice()));
                newInventory.put("remarks", modifier.getRemarks());
                long rowId = database.insert("modifierProdMap", null, newInventory);

                ErrorHelper.LogE("TAG", "" + rowId);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the link for each modifier in the group. A missing link is logged and the loop
     * continues.
     */
    public void removeModifierInGroupMap(List<Modifier> modifiers, int groupID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        database.beginTransaction();

        try {
            for (Modifier modifier : modifiers) {
                newInventory = new ContentValues();
                newInventory.put("modifierID", modifier.getModifierID());
                int affectedRows = database.delete("modifierGroupsMap", "modifierGroupID = ? AND modifierID = ? ",
                        new String[]{groupID + "", modifier.getModifierID() + ""});
                if (!(affectedRows > 0)) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("modifierGroupsMap not updated"));
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the modifier's link for each listed product.
     */
    public void removeModifierFromProduct(List<Product> products, int modifierID) throws Exception {
        SQLiteDatabase database = this.database;
        database.beginTransaction();

        try {
            for (Product product : products) {
                int affectedRows = database.delete("modifierProdMap", "modifierID = ? AND productID = ? ",
                        new String[]{modifierID + "", product.getProductID() + ""});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes every modifier link of one product, for all its variants.
     */
    public void removeModifiers(int productID) throws Exception {
        SQLiteDatabase database = this.database;
        database.beginTransaction();

        try {
            int affectedRows = database.delete("modifierProdMap", "productID = ? ",
                    new String[]{productID + ""});

            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one comboGroupsProdMap row per product and returns matching ProductLine objects for
     * the caller's view. Quantity, unit, default flag and both prices go into the table and into
     * the ProductLine alike.
     */
    public List<ProductLine> addComboProductMap(List<Product> products, int comboGroupID, int comboProductID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newComboItem = null;
        List<ProductLine> combo = new ArrayList<>();
        database.beginTransaction();

        try {
            for (Product product : products) {
                ProductLine comboItem = new ProductLine();
                comboItem.setProductID(product.getProductID());
                comboItem.setVariantID(product.getVariantID());
                comboItem.setItemQuantity(product.getQuantity());
                comboItem.setUnit(product.getSoldIn());
                comboItem.setProductName(product.getProductName());
                comboItem.setDefault(product.getDefault());
                comboItem.setProductPrice(product.getProductPrice());
                comboItem.setSellingPrice(product.getSellingPrice());

                product.setItemQuantity(product.getQuantity());
                product.setDefault(product.getDefault());

                newComboItem = new ContentValues();
                newComboItem.put("comboProductID", comboProductID);
                newComboItem.put("comboGroupID", comboGroupID);
                newComboItem.put("productID", product.getProductID());
                newComboItem.put("variantID", product.getVariantID());
                newComboItem.put("UNIT", product.getSoldIn());
                newComboItem.put("itemQuantity", product.getQuantity());
                newComboItem.put("isDefault", product.getDefault());
                newComboItem.put("productPrice", product.getProductPrice());
                newComboItem.put("sellingPrice", product.getSellingPrice());

                database.insert("comboGroupsProdMap", null, newComboItem);
                combo.add(comboItem);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        return combo;
    }

    /**
     * COMBO products by name: all of them for "All Items", otherwise those in the given category
     * and subcategory.
     */
    public List<Product> getComboProductList(String productType, int categoryID, int subCategoryID) {
        SQLiteDatabase database = this.getReadableDatabase("DATABASE_PASSWORD");
        List<Product> products = new ArrayList<>();
        Cursor cursor = null;

        try {
            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            cursor = (productType.equalsIgnoreCase("All Items") ? database.query("products", null, "productType = ? ",
                            new String[]{"COMBO"}, null, null,
                            "productName ASC ")
                    : database.query("products", null, "productType = ? AND categoryID = ? AND " + "subCategoryID = ?",
                    new String[]{"COMBO", categoryID + "", subCategoryID + ""},
                    null, null,
                    "productName ASC "));

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Product product = new Product();

                        for (String item : structure) {
                            product.setField(item, StringUtils.checkNull(
                                    cursor.getString(
                                            cursor.getColumnIndex(item))));
                        }
                        products.add(product);
                    } while (cursor.moveToNext());
                }
                ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return products;
    }

    /**
     * Joins the group's map rows to products. Product fields come from the joined row, then
     * quantity, isDefault and both prices are overwritten from the map row's columns. comboGroupID
     * must be numeric, or parsing throws and the list stops at the rows read so far.
     */
    public List<Product> getComboGroupProductList(String productID, String comboGroupID) {
        SQLiteDatabase database = this.getReadableDatabase("DATABASE_PASSWORD");
        List<Product> line = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("Select * from comboGroupsProdMap inner join products on comboGroupsProdMap.productID = products.productID where comboGroupsProdMap.comboGroupID = ? AND comboGroupsProdMap.comboProductID = ?",
                    new String[]{comboGroupID, productID});

            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Product product = new Product();
                        for (String item : structure) {
                            if (item.equalsIgnoreCase("photoLocation"))
                                product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
                            else {
                                product.setField(item, StringUtils.checkNull(
                                        cursor.getString(cursor.getColumnIndex(item))));

                                product.setComboGroupID(Integer.parseInt(comboGroupID));
                            }
                        }
                        product.setField("quantity",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("itemQuantity"))));
                        product.setField("isDefault",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("isDefault"))));
                        product.setField("productPrice",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("productPrice"))));
                        product.setField("sellingPrice",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("sellingPrice"))));

                        product.setUnit(product.getUnit());
                        line.add(product);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return line;
    }

    /**
     * Builds each comboGroups row of the combo as a ComboGroup. On reaching the comboGroupID
     * column it loads that group's products with getComboGroupProductList. Uses the caller's
     * connection when given, otherwise opens one.
     */
    public List<ComboGroup> getProductSet(SQLiteDatabase database, int comboProductID) {
        ErrorHelper.LogD("COMBO_START2", "" + System.currentTimeMillis());
        database = database == null ? this.getReadableDatabase("DATABASE_PASSWORD") : database;
        List<ComboGroup> line = new ArrayList<>();
        try {
            Cursor cursor = database.query("comboGroups", null, "comboProductID =?", new String[]{comboProductID + ""}, null, null, "comboGroupID", "5000");
            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("comboGroups");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ComboGroup set = new ComboGroup();

                        for (String item : structure) {
                            set.setField(item, StringUtils.checkNull(
                                    cursor.getString(cursor.getColumnIndex(item))));

                            if (item.equalsIgnoreCase("comboGroupID")) {
                                set.setProducts(getComboGroupProductList(String.valueOf(comboProductID),
                                        cursor.getString(cursor.getColumnIndex(item))));
                            }
                        }
                        line.add(set);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        ErrorHelper.LogD("COMBO_START3", "" + System.currentTimeMillis());

        return line;
    }

    /**
     * Membership items joined to products. Fields come from membershipItem's column names, and
     * price is read from the joined row.
     */
    public List<Product> getMembershipItems(SQLiteDatabase database, int membershipID, int membershipVariantID) {
        database = database == null ? this.getReadableDatabase("DATABASE_PASSWORD") : database;
        List<Product> items = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery("Select * from membershipItem inner join products on membershipItem.productID = products.productID where membershipItem.membershipID = ? AND membershipItem.membershipVariantID = ? ",
                    new String[]{
                            String.valueOf(membershipID),
                            String.valueOf(membershipVariantID)});

            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipItem");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Product product = new Product();
                        for (String item : structure) {
                            product.setField(item,
                                    StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(item))));
                        }
                        product.setProductPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                        items.add(product);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return items;
    }


	/**
	 * Substring match on groupIDs, so group 4 also matches a customer holding "14". Returns phone,
	 * name and groupIDs for each match.
	 */
	public List<Customer> getCustomerListForGroup(int groupID) {

		Cursor cursor = null;
		List<Customer> customerList = new ArrayList<Customer>();
		try {
			cursor = queryWithLimit("customers", null, "groupIDs LIKE ? ", new String[]{"%" + groupID + "%"}, null, null);

			if ((cursor != null) && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {

						Customer customer = new Customer();
						String phone = cursor.getString(cursor.getColumnIndex("phone"));
						String firstName = cursor.getString(cursor.getColumnIndex("firstName"));
						String groupIDs = cursor.getString(cursor.getColumnIndex("groupIDs"));

						customer.setPhone(phone);
						customer.setFirstName(firstName);
						customer.setGroupIDs(groupIDs);
						customerList.add(customer);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return customerList;
	}

	/**
	 * Appends groupID to each non-skipped customer's groupIDs, keyed by phone. "2,5" plus 7 stores
	 * "2,5,7"; empty stores "7". Returns the phones written.
	 */
	public List<String> updateGroupIdsInCustomer(List<Customer> allCustomers, List<Customer> customerList, int groupID) throws Exception {
		List<String> list = new ArrayList<>();

		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		try {

			for (Customer customer : allCustomers) {

				if (!customerList.contains(customer)) {

					String groupIDs = customer.getGroupIDs();
					StringBuilder newgroupIDs = new StringBuilder();

					if (groupIDs != null && groupIDs.length() > 0) {
						newgroupIDs.append(groupIDs);
						newgroupIDs.append(",");
					}

					newgroupIDs.append(groupID);

					ContentValues cv = new ContentValues();
					cv.put("groupIDs", newgroupIDs.toString());

					int rowsAffected = db.update("customers", cv, "phone = ?", new String[] { ""+customer.getPhone() });

					if (rowsAffected <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception("customers not updated"));
					}

					list.add(customer.getPhone());
				}
			}


			db.setTransactionSuccessful();

		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			db.endTransaction();
		}
		return list;
	}

	/**
	 * Removes groupID from each non-skipped customer's groupIDs by parsed value. "2,7,5" without 7
	 * stores "2,5". Returns customer IDs as "id," pieces.
	 */
	public StringBuilder removeGroupFromCustomer(List<Customer> allCustomers, List<Customer> customerList, int groupID) throws Exception {


		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		StringBuilder stringBuilder = new StringBuilder();
		try {

			for (Customer customer : allCustomers) {

				if (!customerList.contains(customer)) {
					String groupIDs = customer.getGroupIDs();
					StringBuilder newtaxIDs = new StringBuilder();

					String[] taxIDArr = groupIDs.split(",");

					List<String> taxList = Arrays.asList(taxIDArr);

					for (String taxID : taxList) {
						if (StringUtils.parseInt(taxID) != groupID) {
							newtaxIDs.append(taxID + ",");
						}
					}

					ContentValues cv = new ContentValues();

					String removeLast = CommonUtils.removeLastChar(newtaxIDs.toString());
					cv.put("groupIDs", removeLast);

					int rowsAffected = db.update("customers", cv, "phone = ?", new String[] { ""+customer.getPhone() });

					if (rowsAffected <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception("customers not updated"));
					}

					stringBuilder.append(customer.getCustomerID() + ",");
				}
			}


			db.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

		return stringBuilder;
	}

	/**
	 * Removes groupID from every listed customer and returns their phones as "phone," pieces.
	 */
	public StringBuilder removeGroupIDs(List<Customer> customerList, int groupID) throws Exception {


		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		StringBuilder stringBuilder = new StringBuilder();
		try {

			for (Customer customer : customerList) {

				String groupIDs = customer.getGroupIDs();
				StringBuilder newtaxIDs = new StringBuilder();

				String[] taxIDArr = groupIDs.split(",");

				List<String> taxList = Arrays.asList(taxIDArr);

				for (String taxID : taxList) {
					if (StringUtils.parseInt(taxID) != groupID) {
						newtaxIDs.append(taxID + ",");
					}
				}

				ContentValues cv = new ContentValues();

				String removeLast = CommonUtils.removeLastChar(newtaxIDs.toString());
				cv.put("groupIDs", removeLast);

				int rowsAffected = db.update("customers", cv, "phone = ?", new String[] { ""+customer.getPhone() });

				if (rowsAffected <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception("customers not updated"));
				}

				stringBuilder.append(customer.getPhone() + ",");
			}


			db.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

		return stringBuilder;
	}


	/**
	 * User filled from the last row with this ID. An empty User comes back when no row matches.
	 */
	public User getStaffDetails(int userID) {

		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		User mUser = new User();

		try {

			Cursor cursor = db.query("users", null, "ID =?", new String[] { ""+userID }, null, null, null, "50000");

			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("users");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						for(String column : columns){
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mUser.setField(column, data);
						}

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}

		return mUser;
	}


	/**
	 * Rows of treatmentTypes whose treatmentType equals the given group ID and that exist in
	 * treatmentTypeGroups.
	 */
	public ArrayList<TreatmentType> getTreatmentType(String treatment_type_groups) {
		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<TreatmentType> mTreatmenttype = new ArrayList<>();

		try {
			String RAW_QUERY = "Select treatmentTypes.*" + "from treatmentTypes inner join treatmentTypeGroups " +
					"on treatmentTypeGroups.ID = treatmentTypes.treatmentType " +
					"where treatmentTypes.treatmentType = ?";

			Cursor cursor = db.rawQuery(RAW_QUERY, new String[] { treatment_type_groups });

			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("treatmentTypes");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						TreatmentType mTreatmentTypes = new TreatmentType();
						for (String column : columns) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mTreatmentTypes.setField(column, data);
						}
						mTreatmenttype.add(mTreatmentTypes);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}

		return mTreatmenttype;
	}


	/**
	 * globalTypeValues entries belonging to the global type with the given type name.
	 */
	public List<GlobalTypeEntry> getServiceBlockTimeType(String block_time) {
		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<GlobalTypeEntry> mBlocktime = new ArrayList<>();

		try {
			String RAW_QUERY = "Select globalTypeValues.*" + "from globalTypeValues inner join globalType " +
					"on globalTypeValues.typeID = globalType.typeID " +
					"where globalType.type = ?";

			Cursor cursor = db.rawQuery(RAW_QUERY, new String[] { block_time });

			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("globalTypeValues");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						GlobalTypeEntry mBlocktimes = new GlobalTypeEntry();
						for (String column : columns) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mBlocktimes.setField(column, data);
						}
						mBlocktime.add(mBlocktimes);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}

		return mBlocktime;
	}


	/**
	 * Inserts one mapping row per permission; the caller removes the role's old rows first. A row
	 * that fails to insert is only logged. Exceptions are swallowed, which rolls back the whole batch.
	 */
	public void updatePermissionMapping(List<Permission> permissionList, int roleID) throws Exception {

		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		try {

			for (Permission permission : permissionList) {

				ContentValues cv = new ContentValues();
				cv.put("permissionID", Integer.valueOf(permission.getPermissionID()));
				cv.put("roleID", Integer.valueOf(roleID));
				cv.put("permissionName", permission.getPermissionName());
				cv.put("displayName", permission.getDisplayName());
				cv.put("permissionDescription", permission.getPermissionDescription());

				long rowID = db.insert("rolePermissionsMapping", null, cv);

				if (rowID <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception("rolePermissionsMapping not updated"));
				}

			}


			db.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}


	/**
	 * Counts products per category through a join, attaches subcategory counts through a LEFT
	 * JOIN, and drops categories with no counted products. From MainActivity the filter adds stock
	 * above zero when zero-quantity items are hidden. A category without subcategories has a NULL
	 * catCount.
	 */
	public ArrayList<Category> getCategoryWithProductCount(Activity context) {
		Cursor cursor = null;
		SQLiteDatabase db = this.database;
		db.beginTransaction();

		ArrayList<Category> mCategory = new ArrayList<Category>();
		try {
			StringBuilder condition = new StringBuilder();
			String where = "";

			if (context instanceof MainActivity) {
				if (!AppPreferences.getZeroQuantityShow(context)) {
					condition.append("products.inventoryAmount > 0 And ");
				}
				condition.append("products.isSellableOnPOS = 1");
			}
			if (!StringUtils.isEmpty(condition.toString())) {
				where = " WHERE " + condition.toString();
			}
			// The condition built above is applied; without one, the query filters on sellable products only
			String RAW_QUERY = "Select X.*, B.catCount FROM (Select count(*) as product_count , products.categoryID , products.categoryName, category.sortOrder from category inner join products on category.categoryID = products.categoryID" + (StringUtils.isEmpty(where) ? " WHERE products.isSellableOnPOS = 1" : where) + " group by products.categoryID) AS X LEFT JOIN (SELECT count(categoryID) AS catCount, categoryID FROM subCategory group by categoryID) AS B ON X. categoryID = B.categoryID";


			cursor = db.rawQuery(RAW_QUERY, null);
			ErrorHelper.LogD("INSIDE_CAT2", "" + System.currentTimeMillis());
			if (cursor != null) {
				ErrorHelper.LogD("INSIDE_CAT3", "" + System.currentTimeMillis());
				if (cursor.moveToFirst()) {
					ErrorHelper.LogD("INSIDE_CAT4", "" + System.currentTimeMillis());
					do {
						Category mCategorys = new Category();

						mCategorys.setProductCount(cursor.getInt(cursor.getColumnIndex("product_count")));
						mCategorys.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
						mCategorys.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
						mCategorys.setSubCatCount(cursor.getInt(cursor.getColumnIndex("catCount")));
						mCategorys.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
						if (mCategorys.getProductCount() != 0) {
							mCategory.add(mCategorys);
						}

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			db.endTransaction();

		}
		ErrorHelper.LogD("INSIDE_CAT5", "" + System.currentTimeMillis());
		return mCategory;
	}

	/**
	 * Lists the subcategories of one category by ID and name. The category ID is written into the
	 * SQL as an integer.
	 */
	public ArrayList<SubCategory> getSubCategoryWithProductCount(Context context, int categoryID) {
		Cursor cursor = null;
		SQLiteDatabase db = this.database;

		ArrayList<SubCategory> mSubCategory = new ArrayList<SubCategory>();
		try {
			if (context instanceof MainActivity) {
				AppPreferences.getZeroQuantityShow(context).booleanValue();
			}

			String RAW_QUERY = "Select * from subCategory where categoryID = " + categoryID;
			cursor = db.rawQuery(RAW_QUERY, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						SubCategory mSubCategorys = new SubCategory();

						mSubCategorys.setSubCatID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
						mSubCategorys.setSubName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
						mSubCategory.add(mSubCategorys);

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mSubCategory;
	}


	/**
	 * The argument is matched against barcode, not productID. Returns every batch variant carrying
	 * that barcode with all its columns.
	 */
	public List<ProductBatchVariant> getProductbatchVariantByBarcode(String productID) {
		Cursor cursor = null;
		List<ProductBatchVariant> productBatchList = new ArrayList<>();
		try {

			cursor = queryWithLimit("batchProductVariants", null, "barcode = ?", new String[]{String.valueOf(productID)}, "CAST (productID AS INTEGER) ASC", "50000");

			List<String> PRODUCT_TABLE_FIELDS = getsInstance(QBApp.getInstance()).getColumnNames("batchProductVariants");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						ProductBatchVariant productbatch = new ProductBatchVariant();

						for (String column : PRODUCT_TABLE_FIELDS) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							productbatch.setField(column, data);
						}
						productBatchList.add(productbatch);
					} while (cursor.moveToNext());
				}
				ErrorHelper.LogE("SEARCHEND : ", System.currentTimeMillis() + "");
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return productBatchList;
	}


	/**
	 * Active users only, up to 50 000, each mapped over all users columns.
	 */
	public ArrayList<User> getAllUsers() {

		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<User> mUser = new ArrayList<>();

		try {

			Cursor cursor = db.query("users", null, "isActive =?", new String[] { "1" }, null, null, null, "50000");

			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("users");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						User mUsers = new User();
						for (String column : columns) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mUsers.setField(column, data);
						}
						mUser.add(mUsers);
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
		return mUser;

	}

	/**
	 * Joins the membership item rows of one purchase (membership, variant, order ID, order sub-ID)
	 * to products. Each becomes a Product with quantity, price, service timing and a
	 * MembershipDiscount tracker. Items whose quantity StringUtils.isEmpty reports empty are
	 * dropped. With includeProducts false, only SERVICE items are kept.
	 */
	public ArrayList<Product> getPurchasedMembershipItems(MembershipDiscount membershipObject, Boolean includeProducts) {
		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<Product> productList = new ArrayList<>();
		try {


			String RAW_QUERY = "Select * from membershipItemMap inner join products on membershipItemMap.productID = products.productID where membershipItemMap.membershipID = ? AND membershipItemMap.membershipVariantID = ? AND membershipItemMap.purchasedOrderID = ? AND membershipItemMap.purchasedOrderSubID = ? ";
			Cursor cursor = db.rawQuery(RAW_QUERY, new String[] { String.valueOf(membershipObject.getMembershipID()), String.valueOf(membershipObject.getMembershipVariantID()), membershipObject.getPurchasedOrderID(), membershipObject.getPurchasedOrderSubID() });
			List<String> PRODUCT_TABLE_FIELDS = getsInstance(QBApp.getInstance()).getColumnNames("membershipItemMap");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product mProduct = new Product();
						for (String column : PRODUCT_TABLE_FIELDS) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mProduct.setField(column, data);
						}
						mProduct.setItemQuantity(cursor.getDouble(cursor.getColumnIndex("quantity")));
						mProduct.setProductPrice(cursor.getDouble(cursor.getColumnIndex("price")));
						TreatmentSettings mTreatmentSettings = new TreatmentSettings();
						mTreatmentSettings.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
						mTreatmentSettings.setDurationUnit(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("durationUnit"))));
						mTreatmentSettings.setExtraTimeDuration(cursor.getInt(cursor.getColumnIndex("extraTimeDuration")));
						mTreatmentSettings.setExtraTimeDurationUnit(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("extraTimeDurationUnit"))));
						mTreatmentSettings.setDiscountType(mProduct.getDiscountType());
						mTreatmentSettings.setDiscountValue(mProduct.getDiscountValue());
						mProduct.setServiceInfo(mTreatmentSettings);
						mProduct.setQuantity(0.00);
						MembershipDiscount discount = new MembershipDiscount();
						discount.setMembershipID(membershipObject.getMembershipID());
						discount.setMembershipVariantID(membershipObject.getMembershipVariantID());
						discount.setPurchasedOrderSubID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderSubID"))));
						discount.setPurchasedOrderID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderID"))));
						discount.setDiscountType(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("discountType"))));
						discount.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
						discount.setMembershipName(MembershipDao.getPurchasedMembershipName(discount.getMembershipID()));
						mProduct.setMembershipTracker(discount);
						if (!StringUtils.isEmpty(mProduct.getItemQuantity())) {
							if (!includeProducts) {
								if (mProduct.getProductType().equalsIgnoreCase("SERVICE")) {
									productList.add(mProduct);
								}
							} else {
								productList.add(mProduct);
							}
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
		return productList;
	}

    /**
     * Finds appointments by ID, service, customer, staff or phone, maps appointmentSummary
     * columns, and attaches the service list fetched with a user ID of -1. The contains check
     * removes duplicates, since the join returns one row per service detail.
     */
    public List<Appointment> getSearchAppointmentList(String str) {
        Cursor cursor = null;
        List<Appointment> appoList = new ArrayList<Appointment>();
        try {
            cursor = getAppointmentWordMatches(str, null);
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    List<String> fieldlist = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentSummary");
                    Appointment appoInfo;
                    if (cursor.moveToFirst()) {
                        do {
                            appoInfo = new Appointment();
                            for (String field : fieldlist) {
                                appoInfo.setField(field, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field))));
                            }
                            User user = new User();
                            user.setId("-1");
                            appoInfo.setDetail(AppointmentStore.getServiceList(appoInfo.getAppointmentID(), user));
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

    /**
     * Binds the same "%searchStr%" to each of the five LIKE placeholders.
     */
    public Cursor getAppointmentWordMatches(String searchStr, String[] columns) {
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

    /**
     * printerIDs of the last row for the product, or "" when none exists.
     */
    public String getLastProductPrinterIDs(int productID) {
        String printerIDs = "";
        try {
            String selection = "productID = ? ";
            String[] selectionArgs = new String[]{"" + productID};
            Cursor cursor = query("products",
                    null, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0) {
                Product productsInfo;
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        productsInfo = new Product();
                        printerIDs = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("printerIDs")));
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return printerIDs;
    }

    /**
     * Substring match on printerIDs, so printer 3 also matches "13". Maps every products column,
     * with the photo read as a blob.
     */
    public List<Product> getProductInfoListForPrinterIds(int printerID) {
        List<Product> productsInfoList = new ArrayList<Product>();
        try {
            String selection = "printerIDs LIKE ? ";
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

    /**
     * With integrateCurrentTableAvail, returns active tables on active, counted rooms and floors.
     * Otherwise it returns active tables that are not splits. Each is mapped over the chain_table
     * columns.
     */
    public ArrayList<RestaurantTable> getAllTables(Boolean integrateCurrentTableAvail) {
        ArrayList<RestaurantTable> tableInfoList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        Cursor cursor = null;
        try {
            if (integrateCurrentTableAvail) {
                String sql = "Select * from chain_table" +
                        " inner join chain_floor on chain_table.floorID == chain_floor.floorID" +
                        " inner join chain_room on chain_room.roomID == chain_table.roomID" +
                        " where chain_table.includeTableInTableAvailabilityCalculations = ?  AND chain_table.isActive = ? AND chain_room.includeRoomInTableAvailabilityCalculations = ?  AND chain_room.isActive = ? AND chain_floor.includeFloorInTableAvailabilityCalculations = ?  AND chain_floor.isActive = ? ";
                String[] selectionArgs = new String[]{1 + "", 1 + "", 1 + "", 1 + "", 1 + "", 1 + ""};
                cursor = db.rawQuery(sql, selectionArgs);

            } else {
                cursor = getsInstance(QBApp.getInstance()).query("chain_table WHERE isActive = '1' AND chain_table.isSplitTable = 0 ", null, null, null, null);
            }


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

    /**
     * Active, counted tables with their current status from a LEFT JOIN, so tableStatus is NULL
     * for tables without a status row. floor and room of -1 mean no filter; each real value adds
     * one condition and a bind value after the six '1' flags. Example: floor 2, room -1 binds six
     * '1's and then '2'.
     */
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


    /**
     * Details and status of one table. An empty RestaurantTable is returned when the ID is not
     * found.
     */
    public RestaurantTable fetchTableDetails(int tableID) {
        RestaurantTable tableInfo = new RestaurantTable();
        SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        Cursor cursor = null;
        try {
            // Query selection
            String columnToExclude = "chain_table.tableID, chain_table.tableName, chain_table.currentTableStatus, chain_table.roomID, chain_table.floorID, chain_table.storeID, chain_table.seatCountMin, chain_table.seatCountMax, chain_table.includeTableInTableAvailabilityCalculations, chain_table.tableTypeID, chain_table.xPosition, chain_table.yPosition, chain_table.rotation, chain_table.createdBy, chain_table.creationTimeLocal, chain_table.creationTimeUTC, chain_table.timezone, chain_table.mergedTableIds, chain_table.isMerged, chain_table.mergeParentTableID, chain_table.isSplitTable, chain_table.splitTableIDs, chain_table.splitParentTableID, chain_table.isActive, currentTableStatus.tableStatus";

            String sql = "Select " + columnToExclude +
                    " from chain_table" +
                    " left join currentTableStatus on currentTableStatus.tableID == chain_table.tableID" +
                    " where chain_table.tableID = ? ";
            String[] selectionArgs = new String[]{String.valueOf(tableID)};
            cursor = db.rawQuery(sql, selectionArgs);

            List<String> fieldlist = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chain_table");

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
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

	/**
	 * Products with isGoldItem = 1, each with service info and every column mapped.
	 */
	public List<Product> getGoldProduct(Context context){
		getReadableDatabase("queuebuster2015");
		Cursor cursor = null;
		List<Product> products = new ArrayList<>();
		try {
			cursor = query("products", null, "isGoldItem = ? ", new String[] { ""+1 }, null);
			List<String> allColumns = getsInstance(QBApp.getInstance()).getColumnNames("products");
			boolean isMainActivity = context instanceof MainActivity;
			boolean isZeroQuantityShow = AppPreferences.getZeroQuantityShow(context);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();
						TreatmentSettings serviceInfo = new TreatmentSettings();
						for (String col : allColumns){
							if(col.equalsIgnoreCase("photoLocation")){
								product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
							}else if (col.equalsIgnoreCase("treatmentType")){
								serviceInfo.setTreatmentType(cursor.getInt(cursor.getColumnIndex("treatmentType")));
							}else if (col.equalsIgnoreCase("availableFor")){
								serviceInfo.setAvailableFor(cursor.getString(cursor.getColumnIndex("availableFor")));
							}else if (col.equalsIgnoreCase("duration")){
								serviceInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
							}else if (col.equalsIgnoreCase("durationUnit")){
								serviceInfo.setDurationUnit(cursor.getString(cursor.getColumnIndex("durationUnit")));
							}else if (col.equalsIgnoreCase("extraTimeType")){
								serviceInfo.setExtraTimeType(cursor.getInt(cursor.getColumnIndex("extraTimeType")));
							}else if (col.equalsIgnoreCase("extraTimeDuration")){
								serviceInfo.setExtraTimeDuration(cursor.getInt(cursor.getColumnIndex("extraTimeDuration")));
							}else if (col.equalsIgnoreCase("extraTimeDurationUnit")){
								serviceInfo.setExtraTimeDurationUnit(cursor.getString(cursor.getColumnIndex("extraTimeDurationUnit")));
							}else {
								product.setField(col, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(col))));
							}
						}
						product.setServiceInfo(serviceInfo);
						products.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper",e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return products;
	}

	/**
	 * costPrice of the last row for the product, or 0 when none exists or on error.
	 */
	public double getProductCost(int productID) {
		SQLiteDatabase db = getReadableDatabase("queuebuster2015");
		Cursor cursor=null;
		double costPrice = 0;
		try {
			String query = "Select costPrice from products where productID='"+ productID+ "'";
			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						costPrice = cursor.getDouble(cursor
								.getColumnIndex("costPrice"));

					} while (cursor.moveToNext());

				}
			}
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return costPrice;
	}

	/**
	 * productIds is formatted straight into "productID IN (...)", so it must be a comma-separated
	 * list of numbers such as "4,9,12". Returns productID/variantID pairs.
	 */
	public ArrayList<Product> getProductList(String productIds){
		ArrayList<Product> productList = new ArrayList<Product>();
		Cursor cursor = null;
		try {
			String whereClause = "productID IN (%s)";
			cursor = discountProductQuery(String.format(whereClause, productIds), null,new String[]{"productID","variantID"},"");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();
						int productID = cursor.getInt(0);
						int variantID = cursor.getInt(1);
						product.setProductID(productID);
						product.setVariantID(variantID);
						productList.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			ErrorHelper.LogW("DatabaseHelper",ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return productList;
	}

	/**
	 * Inserts customer account rows on the shared connection in one transaction. Failed inserts
	 * return -1 and are not checked.
	 */
	public void saveKhataCustomerInformation(List<CustomerAccount> customerAccountList) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			for (CustomerAccount methodNames : customerAccountList) {
				ContentValues values = new ContentValues();
				values.put("customerID", methodNames.getCustomerID());
				values.put("customerName", methodNames.getCustomerName());
				values.put("storeName", methodNames.getStoreName());
				values.put("storeID", methodNames.getStoreID());
				values.put("amountDebit", methodNames.getAmountDebit());
				values.put("ammountCredit", methodNames.getAmmountCredit());
				values.put("availabeBalace", methodNames.getAvailabeBalace());
				values.put("phone", methodNames.getPhone());
				values.put("email", methodNames.getEmail());
				values.put("customerType", methodNames.getCustomerType());
				db.insert("khataCustomers", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Marks the user logged in and stamps lastLogin. getLoginStatus and getLoggedInUserName read
	 * this flag.
	 */
	public void updateUserStatus(String userName){
		ContentValues args = new ContentValues();
		args.put("loginStatus", 1);
		args.put("lastLogin", CommonUtils.getCurrentDateTime());
		try {
			getsInstance(QBApp.getInstance()).update("users", args, "userName = ?",
					new String[]{userName});
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		}
	}

	/**
	 * insertOrThrow plus the <= 0 check make any failed ledger row roll back the whole list.
	 */
	public void saveKhataTransactionInformation(List<KhataTransactions> khataTransactionsList) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			for (KhataTransactions khataTransactions : khataTransactionsList) {
				ContentValues values = new ContentValues();
				values.put("customerID", khataTransactions.getCustomerID());
				values.put("storeID", khataTransactions.getStoreID());
				values.put("deviceID", khataTransactions.getDeviceID());
				values.put("userID", khataTransactions.getUserID());
				values.put("transactionID", khataTransactions.getTransactionID());
				values.put("transactionSubID", khataTransactions.getTransactionSubID());
				values.put("transactionType", khataTransactions.getTransactionType());
				values.put("transactionActivity", khataTransactions.getTransactionActivity());
				values.put("transactionAmount", khataTransactions.getTransactionAmount());
				values.put("paymentType", khataTransactions.getPaymentType());
				values.put("lastTransactionID", khataTransactions.getLastTransactionID());
				values.put("posDate", String.valueOf(khataTransactions.getPosDate()));
				values.put("transactionTimeLocal", String.valueOf(khataTransactions.getTransactionTimeLocal()));
				values.put("lastUpdatedAtLocal",String.valueOf(khataTransactions.getLastUpdatedAtLocal()));
				values.put("timezone", khataTransactions.getTimezone());
				values.put("transactionRemarks", khataTransactions.getTransactionRemarks());
				values.put("phone", khataTransactions.getPhone());
				values.put("isActive", khataTransactions.isActive());
				values.put("imageLocation", khataTransactions.getImageLocation());
				values.put("customerName",khataTransactions.getCustomerName());
				if(db.insertOrThrow("customerLedger", null, values) <= 0){
					throw new SQLException("Failed to insert row into customerLedger");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * qbIds and customerList are parallel lists: qbIds[i] decides whether customerList[i] is
	 * inserted, and it is skipped when hashSet already holds that ID. customerList must be at
	 * least as long as qbIds. setTransactionSuccessful sits in finally, so rows inserted before an
	 * exception are committed and the rest are not attempted.
	 */
	public void insertCustomer(HashSet<String> hashSet, ArrayList<String> qbIds, List<Customer> customerList) {

		ErrorHelper.LogD("CUSTOMER_DATA0" , System.currentTimeMillis()+"");
		SQLiteDatabase db = getWritableDatabase("queuebuster2015");
		try {
			db.beginTransaction();
			for(int i =0; i< qbIds.size() ;i++){
				if(!hashSet.contains(qbIds.get(i))){
					Customer customer = customerList.get(i);
					ContentValues values = new ContentValues();
					values.put("firstName", customer.getFirstName());
					values.put("lastName", customer.getLastName());
					values.put("phone", customer.getPhone());
					values.put("panNumber", customer.getPanNumber());
					values.put("aadhaarNumber", customer.getCustomerAadhaarNumber());
					values.put("email", customer.getEmail());
					values.put("notes", customer.getNotes());
					values.put("customerPhone", customer.getCustomerPhone());
					values.put("customerAccountName", customer.getCustomerAccountName());
					values.put("customerType", customer.getCustomerType());
					values.put("customerAccountName", customer.getCustomerAccountName());
					if(customer.getCustomerType().equalsIgnoreCase("COMPANY")) {
						values.put("companyContactPersonName", customer.getCompanyContactPersonName());
						values.put("companyContactPersonPhone", customer.getCompanyContactPersonPhone());
						values.put("gstNumber", customer.getGstNumber());
					}else {
						values.put("anniversary", customer.getAnniversary());
						values.put("gender", customer.getGender());
						values.put("DOB", customer.getDOB());
					}
					db.insertOrThrow("customers", null, values);
				}
			}
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		ErrorHelper.LogD("CUSTOMER_DATA1" , System.currentTimeMillis()+"");
	}

	/**
	 * Writes sellOnline and onlinePrice per product in one transaction. An unmatched product is
	 * logged and the loop continues.
	 */
	public void updateOnlinePrices(List<Product> productlist) {
		SQLiteDatabase db = getWritableDatabase("queuebuster2015");
		ContentValues args;
		db.beginTransaction();
		try {
			for (Product product : productlist) {
				args = new ContentValues();
				args.put("sellOnline", product.getSellOnline());
				args.put("onlinePrice", product.getOnlinePrice());
				if (db.update("products", args, "productID = ?",
						new String[] { product.getProductID() + "" }) <= 0) {
					ErrorHelper.LogW("DatabaseHelper",new Exception( "products not updated" ));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Combo products containing the given product, one per comboProductID. The whole string is
	 * bound as one value, so pass a single ID.
	 */
	public List<Product> getCombosByProductId(String productId){
		SQLiteDatabase db = getReadableDatabase("queuebuster2015");
		Cursor cursor = null;
		List<Product> comboProducts = new ArrayList<>();
		try {
			String query = "Select * from comboGroupsProdMap inner join products on comboGroupsProdMap.comboProductID = products.productID where comboGroupsProdMap.productID IN (?) group by comboGroupsProdMap.comboProductID";
			cursor = db.rawQuery(query, new String[]{productId});
			List<String> allColumns = getsInstance(QBApp.getInstance()).getColumnNames("products");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();
						for (String col : allColumns){
							if(col.equalsIgnoreCase("photoLocation")){
								product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
							}else{
								product.setField(col, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(col))));
							}
						}
						comboProducts.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
		return comboProducts;
	}

	/**
	 * Stores the language list in one transaction, with isSelected true for the code matching
	 * LocaleHelper's current language. A failed insert rolls back every row.
	 */
	public void saveLanguageList(List<GetLanguageListResponse.SelectLanguageModel> selectLanguageList) {

		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			for (GetLanguageListResponse.SelectLanguageModel list: selectLanguageList) {
				ContentValues values = new ContentValues();
				values.put("code", list.getCode());
				values.put("english", list.getEnglish());
				values.put("native", list.getNative());
				values.put("isSelected", list.getCode().equalsIgnoreCase(LocaleHelper.getLanguage(QBApp.getInstance())));
				if(db.insertOrThrow("languageList", null, values) <= 0){
					throw new SQLException("Failed to insert row into languageList");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Raw SQL on a readable connection. The caller closes the cursor.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs){
		return getReadableDatabase("queuebuster2015").rawQuery(sql, selectionArgs);
	}

	/**
	 * Every currency conversion row with ID, codes, names and factor. Errors are swallowed and
	 * yield the rows read so far.
	 */
	public ArrayList<CurrencyInfo> getAllCurrencyList() {
		Cursor cursor = null;
		ArrayList<CurrencyInfo> list = new ArrayList<CurrencyInfo>();
		try{
			cursor =  getsInstance(QBApp.getInstance()).query("currencyConversions", null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do{
						CurrencyInfo currencyInfo = new CurrencyInfo();
						currencyInfo.setID(cursor.getInt(cursor.getColumnIndex("ID")));
						currencyInfo.setCurrencyCode(cursor.getString(cursor.getColumnIndex("currencyCode")));
						currencyInfo.setBaseCurrencyCode(cursor.getString(cursor.getColumnIndex("baseCurrencyCode")));
						currencyInfo.setConversionFactor(cursor.getDouble(cursor.getColumnIndex("conversionFactor")));
						currencyInfo.setCurrencyName(cursor.getString(cursor.getColumnIndex("currencyName")));
						currencyInfo.setBaseCurrencyName(cursor.getString(cursor.getColumnIndex("baseCurrencyName")));
						list.add(currencyInfo);
					}while(cursor.moveToNext());

				}
				ErrorHelper.LogE("SEARCHEND : ",""+System.currentTimeMillis());

			}
		}catch(Exception ex){

		}
		finally{
			if (cursor!= null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return list;
	}

    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    /**
     * Active discount-product mappings joined with their discounts, keeping PRODUCT-level ones
     * currently in force. With an end date, checkDiscountCurrentTime must accept the window;
     * without one, checkDiscountStartDate must accept the start. Slotted discounts also need an
     * active slot. A discount mapped to several products appears once per mapping row.
     */
    public static List<Discount> getAllValidProductDiscountList() {
        String selectQuery = "SELECT * FROM discountMaster inner join discountProductMap on discountMaster.discountID = discountProductMap.discountID where (discountProductMap.isActive =? )";
        List<Discount> discountList = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = getsInstance(QBApp.getInstance()).rawQuery(
                    selectQuery, new String[]{"1"});

            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("discountLevel")).equalsIgnoreCase("PRODUCT")) {

                        Discount discount = new Discount();
                        discount.setDiscountId(cursor.getInt(cursor.getColumnIndex("discountID")));
                        discount.setDiscountName(cursor.getString(cursor.getColumnIndex("discountName")));
                        discount.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
                        discount.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
                        discount.setDiscountType(cursor.getString(cursor.getColumnIndex("discountType")));
                        discount.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                        discount.setDiscountLevel(cursor.getString(cursor.getColumnIndex("discountLevel")));
                        discount.setIsAutoApplied(cursor.getInt(cursor.getColumnIndex("isAutoApplied")) > 0);
                        discount.setMaximumOff(cursor.getDouble(cursor.getColumnIndex("maximumOff")));
                        discount.setMinimumProductsRequired(cursor.getInt(cursor.getColumnIndex("minimumProductsRequired")));
                        discount.setIsAppliedToBaseProductOnly(cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0);
                        discount.setStartDateUTC(cursor.getString(cursor.getColumnIndex("startDateUTC")));
                        discount.setStartDateLocal(cursor.getString(cursor.getColumnIndex("startDateLocal")));
                        discount.setEndDateUTC(cursor.getString(cursor.getColumnIndex("endDateUTC")));
                        discount.setEndDateLocal(cursor.getString(cursor.getColumnIndex("endDateLocal")));
                        discount.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                        discount.setIsAppliedToBaseProductOnly(cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0);
                        discount.setIsActive(cursor.getInt(cursor.getColumnIndex("isActive")) > 0);
                        discount.setApplyDiscToTargetProductList(cursor.getInt(cursor.getColumnIndex("applyDiscToTargetProductList")) > 0);
                        discount.setMinimumAmount(cursor.getDouble(cursor.getColumnIndex("minimumAmount")));
                        discount.setTargetProductList(cursor.getString(cursor.getColumnIndex("targetProductList")));
                        discount.setTargetProductNum(cursor.getDouble(cursor.getColumnIndex("targetProductNum")));
                        discount.setTaxed(cursor.getInt(cursor.getColumnIndex("isTaxed")) > 0);
                        discount.setDiscountProductList(cursor.getString(cursor.getColumnIndex("discountProductList")));
                        discount.setIsActive(cursor.getInt(cursor.getColumnIndex("isActive")) > 0);
                        discount.setSlotted(cursor.getInt(cursor.getColumnIndex("isSlotted")) > 0);

                        // accountID 0, which is also what getInt returns for NULL, becomes -1.
                        if (discount.getAccountID() == 0) {
                            discount.setAccountID(-1);
                        }

                        if (discount.getEndDateLocal() != null && discount.getEndDateLocal().length() > 0
                                && CommonUtils.checkDiscountCurrentTime(discount.getStartDateLocal(), discount.getEndDateLocal())) {
                            if (discount.getSlotted() && DiscountDao.checkDiscountedSlotsActive(String.valueOf(discount.getDiscountId())))
                                discountList.add(discount);
                            else if (!discount.getSlotted()) {
                                discountList.add(discount);
                            }
                        } else if (StringUtils.isEmpty(discount.getEndDateLocal())
                                && CommonUtils.checkDiscountStartDate(discount.getStartDateLocal())) {
                            if (discount.getSlotted() && DiscountDao.checkDiscountedSlotsActive(String.valueOf(discount.getDiscountId())))
                                discountList.add(discount);
                            else if (!discount.getSlotted()) {
                                discountList.add(discount);
                            }
                        }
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
        return discountList;
    }

    /**
     * Searches products inside bundles with the same seven-column LIKE match. Each product is
     * tagged with its bundle, min/max quantities and the first currently valid product discount
     * listing it. A non-empty categoryID is treated as the bundle ID in the join condition.
     */
    public List<Product> getProductByBundles(final Activity act, String searchString, String itemType, int categoryID) {
        SQLiteDatabase db = getReadableDatabase("queuebuster2015");
        ArrayList<Product> productList = new ArrayList<>();
        Cursor c = null;
        try {
            Boolean showZero;
            String selection = null;
            String[] selectionArgs;
            List<Discount> tempList = getAllValidProductDiscountList();
            showZero = AppPreferences.getZeroQuantityShow(act);
            // For a specific type with zero-quantity items hidden, itemType is bound twice and
            // stock must exceed 0. For "All Items" with them hidden, only OTHER products with
            // stock are matched.
            if (!itemType.equalsIgnoreCase("All Items")) {
                if (showZero) {
                    selection = "((" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ? ) AND products.productType = ?" + ") ";
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", itemType};
                } else {
                    selection = "((" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ? ) AND products.productType = ?"
                            + ") AND " + "products.inventoryAmount"
                            + " >? AND " + "products.productType" +
                            " =? ";
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", itemType, "0", itemType};
                }
            } else {
                if (!showZero) {
                    selection = "(" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ?"
                            + ")" + " AND " + "products.inventoryAmount"
                            + " >? AND " + "products.productType" +
                            " =? ";
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "0", "OTHER"};
                } else {
                    selection = "(" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ?" + ")";
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%"};
                }

            }

            String query = "";
            if (!StringUtils.isEmpty(categoryID)) {
                query = "Select * from productBundleMap inner join products"
                        + " on productBundleMap.productID = products.productID AND productBundleMap.bundleID"
                        + " = " + categoryID + " where (" + selection + ")";
            } else {
                query = "Select * from productBundleMap inner join products"
                        + " on productBundleMap.productID = products.productID" + " where (" + selection + ")";
            }

            c = db.rawQuery(
                    query, selectionArgs);
            DatabaseHelper mDbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
            List<String> listColumns = mDbHelper.getColumnNames("products");
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        int bundleId = c.getInt(c.getColumnIndex("bundleID"));
                        ProductBundle productBundle = ProductBundleStore.INSTANCE.getBundleDetails(bundleId);
                        Product bean = new Product();
                        bean.setBundleID(productBundle.getBundleID());
                        bean.setBundleName(productBundle.getBundleName());
                        bean.setField("maximumQuantity", c.getString(c.getColumnIndex("maximumQuantity")));
                        bean.setField("minimumQuantity", c.getString(c.getColumnIndex("minimumQuantity")));



                        String discountID = "";
                        for (String column : listColumns) {
                            if (column.equalsIgnoreCase("photoLocation")) {
                                bean.setPhotoLocation(c.getBlob(c.getColumnIndex("photoLocation")));
                            } else {
                                bean.setField(column, StringUtils.checkNull(c.getString(c
                                        .getColumnIndex(column))));
                            }
                        }

                        // First valid product discount that lists this product wins
                        for (int i = 0; discountID.isEmpty() && i < tempList.size(); i++) {
                            // Example: discount 5 lists "3,8" and discount 6 lists "8"; product 8
                            // gets "5" because the loop stops at the first hit.
                            List<String> discountProductList = Arrays.asList(tempList.get(i).getDiscountProductList().split(","));
                            if (discountProductList.contains(String.valueOf(bean.getProductID())))
                                discountID = String.valueOf(tempList.get(i).getDiscountId());
                        }

                        bean.setDiscountIds(discountID);

                        productList.add(bean);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exceptions", e);

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return productList;
    }

    /**
     * Inserts every row on the shared connection in one transaction. insert's -1 failures are not
     * checked, and exceptions roll back silently.
     */
    public void insertAll(String tableName, List<ContentValues> values) {

        database.beginTransaction();
        try {
            for (ContentValues v : values) {
                database.insert(tableName, null, v);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    // Recreates the table without the given columns, copying over the remaining data
    private void rebuildTableExcludingColumns(SQLiteDatabase db, String
            tableName, List<String> columnsToIgnore) {
        List<String> columnDefList = new ArrayList<String>();
        List<String> columnList = new ArrayList<String>();
        List<String> primaryKeyList = new ArrayList<String>();

        Cursor cursor = db.query("pragma table_info(" + tableName + ");");

        while (cursor.moveToNext()) {
            String columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (columnsToIgnore.contains(columnName)) {
                continue;
            }
            String columnType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            boolean notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) == 1;
            boolean pk = cursor.getInt(cursor.getColumnIndexOrThrow("pk")) == 1;
            columnList.add(columnName);

            String columnDefinition = "`" + columnName + "` " + columnType + " ";
            if (notNull) {
                columnDefinition += " NOT NULL ";
            }
            // dflt_value holds the default's SQL text, quotes included, so a text default such as
            // 'Tax No' is copied back verbatim.
            switch (cursor.getType(cursor.getColumnIndexOrThrow("dflt_value"))) {
                case Cursor.FIELD_TYPE_STRING:
                    columnDefinition += " DEFAULT " + cursor.getString(cursor.getColumnIndexOrThrow("dflt_value")) + " ";
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    columnDefinition += " DEFAULT " + cursor.getInt(cursor.getColumnIndexOrThrow("dflt_value")) + " ";
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    columnDefinition += " DEFAULT " + cursor.getFloat(cursor.getColumnIndexOrThrow("dflt_value")) + " ";
                    break;
            }

            columnDefList.add(columnDefinition);
            if (pk) {
                primaryKeyList.add("`" + columnName + "`");
            }
        }
        cursor.close();

        String joinedColumnDefList = TextUtils.join(", ", columnDefList);
        String joinedColumnList = TextUtils.join(", ", columnList);
        if (primaryKeyList.size() > 0) {
            joinedColumnDefList += ", PRIMARY KEY(" + TextUtils.join(", ", primaryKeyList) + ")";
        }

        // Rename, create, copy and drop run in one transaction. Any failure restores the original
        // table and the exception propagates to onUpgrade.
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");
            db.execSQL("CREATE TABLE " + tableName + " (" + joinedColumnDefList + ")");
            // Copies only the kept columns, listed in the same order on both sides, so each value
            // lands in its own column.
            db.execSQL("INSERT INTO " + tableName + " (" + joinedColumnList + ") SELECT " +
                    joinedColumnList + " FROM " + tableName + "_old;");
            db.execSQL("DROP TABLE " + tableName + "_old;");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }



    /**
     * Counts OrderInformation rows with isSync '0' on the thread-pool executor and passes the
     * count to callback.orderCount, which runs on the main thread. It delivers 0 when the query
     * fails. The shared database field is reassigned from the background thread here.
     */
    public void getUnsyncedOrderCount(final Callback<Integer> callback) {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {
                int orderCount = 0;
                try {
                    database = getReadableDatabase("queuebuster2015");
                    database.beginTransaction();
                    String countQuery = "select count(*) from OrderInformation where isSync='0'";

                    Cursor cursor = database.rawQuery(countQuery, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        orderCount = cursor.getInt(0);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
                return orderCount;
            }

            @Override
            protected void onPostExecute(Integer orderCount) {
                callback.orderCount(orderCount);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * orderCount receives getUnsyncedOrderCount's result. Implementers must also supply
     * callback(Boolean), which nothing in this class calls.
     */
    public interface Callback<T> {
        void callback(Boolean result);

        void orderCount(int orderCount);
    }


}
