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

/**
 * Open helper for the app's SQLCipher database. Schema version 127 is passed to super, and
 * onUpgrade walks every older version up to it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set by the constructor and replaced by onCreateTable. getDatabase returns whichever of the
     * two ran last.
     */
    SQLiteDatabase database;
    private Context appContext;

    /**
     * The context argument is not used. Callers get the cached field as it is, which can be null
     * if nothing has assigned it.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        return database;
    }

    /**
     * Filled lazily by getsInstance. It stays for the life of the process once set.
     */
    public static DatabaseHelper instance;

    /**
     * Synchronized, so two threads racing on first use can't build two helpers. It keeps the
     * application context rather than the caller's, so a static field never holds an Activity.
     */
    public static synchronized DatabaseHelper getsInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        // 127 must equal the highest "oldVersion <" threshold in onUpgrade. Raising it without a
        // matching block makes the upgrade a no-op for that step. The helper's own file is named
        // from this string, which has no .db suffix.
        super(context, "queuebusterdb", null, 127);
        File databaseFile;

        // SQLCipher's native libraries must be loaded before any database call in this process.
        SQLiteDatabase.loadLibs(context);
        // This ".db" path is resolved separately from the name given to super above.
        databaseFile = context.getDatabasePath("queuebusterdb.db");
        databaseFile.mkdirs();
        databaseFile.delete();
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, "DB_PASSWORD_PLACEHOLDER", null);
        database.rawExecSQL("PRAGMA cipher_memory_security = OFF");
        // busy_timeout is in milliseconds: 60000 means a locked database is retried for up to 60 s
        // before SQLITE_BUSY.
        database.rawQuery("PRAGMA busy_timeout = 60000;",null);
        appContext = context;
    }

    /**
     * Runs each time the helper opens a connection, before onCreate or onUpgrade. So the 60 s lock
     * wait also applies during upgrades.
     */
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
        // Replaces the field with the helper-managed connection. Later getDatabase calls return
        // this one.
        database = this.getWritableDatabase("");
        // Statements run in array order, one execSQL each. An exception stops the loop and leaves
        // the indexes below untouched.
        for (String query : appContext.getResources().getStringArray(R.array.create_table_queries)) {
            database.execSQL(query);
        }
        // Both drops share one try. If the first index is missing, the second drop is skipped and
        // only a debug line is logged.
        try {
            database.execSQL("DROP INDEX tag_name_barcode");
            database.execSQL("DROP INDEX producut_id");
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // CREATE INDEX has no IF NOT EXISTS, so it relies on the drops above having removed any
        // index with the same name.
        database.execSQL("CREATE INDEX tag_name_barcode ON products (productName, barcode)");
        database.execSQL("CREATE INDEX producut_id ON products (productID)");
    }

    /**
     * Each block runs when the stored version is below its threshold, in source order. Upgrading
     * from 118 runs every block from "< 120" through "< 127"; upgrading from 2 runs all of them.
     * Skipped numbers need no block. An exception not caught inside a block ends onUpgrade, and
     * the helper keeps the old version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One try covers both columns. If the brandID ALTER throws, brandName is not added and the
        // upgrade still continues.
        try {
            if (oldVersion < 3) {
                if (isTableExists(db, "products")) {
                    // SQLite keeps sizes such as int(11) or varchar(256) only as text and doesn't
                    // enforce them. A type name containing INT gets integer affinity, and one
                    // containing CHAR or TEXT gets text affinity.
                    String query = "ALTER TABLE products ADD COLUMN brandID int(11) NULL";
                    db.execSQL(query);

                    query = "ALTER TABLE products ADD COLUMN brandName varchar(256) NULL";
                    db.execSQL(query);
                }
            }
        } catch (Exception ex) {
            // This tag and message are fixed and don't name the step that failed. The exception
            // text is in the following debug line.
            ErrorHelper.LogE("DatabaseHelper", "isTableExist");
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        if (oldVersion < 4) {
            // A failure in either table's ALTERs is logged, and later blocks still run.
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
        if (oldVersion < 5) {
            // Add Column Discount Details
            if (isTableExists(db, "discountMaster")) {
                String str1 = "ALTER TABLE discountMaster ADD COLUMN accountID int(11) NULL";
                String str2 = "ALTER TABLE discountMaster ADD COLUMN accountName varchar(256) NULL";
                db.execSQL(str1);
                db.execSQL(str2);
            }
        }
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
        if (oldVersion < 8) {
            if (isTableExists(db, "stockRequisitionSummary")) {
                try {
                    // Rename, recreate, copy, then drop happen as one unit. Without
                    // setTransactionSuccessful, endTransaction rolls all four back, and the
                    // exception leaves onUpgrade.
                    db.beginTransaction();
                    // Renaming first frees the name, so the CREATE below always builds a fresh
                    // table even with IF NOT EXISTS.
                    db.execSQL("ALTER TABLE stockRequisitionSummary RENAME TO tempStockRequisitionSummary");
                    // The bare backtick word after DEFAULT is taken by SQLite as the text
                    // 0000-00-00, not as a column.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `stockRequisitionSummary` (              `ID` INTEGER PRIMARY KEY AUTOINCREMENT,              `requisitionID` varchar(256),               `isSync` tinyint(1) NOT NULL DEFAULT '0',              `isError` varchar(11),              `sourceID` int(11) NOT NULL,              `sourceType` varchar(256) NOT NULL,              `destinationID` int(11),              `destinationType` varchar(256) DEFAULT NULL,              `userID` int(11) NOT NULL DEFAULT '0',              `userName` varchar(256) NOT NULL ,              `email` varchar(256) NOT NULL ,              `totalItemNumber` int(11) NOT NULL DEFAULT '0',              `requisitionTimeLocal` date NOT NULL DEFAULT  `0000-00-00`,              `timezone` varchar(256) NOT NULL,              `remarks` varchar(256) DEFAULT NULL,              `json` varchar(256) NOT NULL );");
                    // ID is not in the column lists, so copied rows get new AUTOINCREMENT IDs
                    // rather than keeping their old values.
                    db.execSQL("INSERT INTO stockRequisitionSummary(requisitionID, isSync, isError, sourceID, sourceType, destinationID, destinationType, userID, userName, email, totalItemNumber, requisitionTimeLocal, timezone, remarks, json)\n" +
                            " SELECT requisitionID, isSync, isError, sourceID, sourceType, destinationID, destinationType, userID, userName, email, totalItemNumber, requisitionTimeLocal, timezone, remarks, json\n" +
                            "FROM tempStockRequisitionSummary;");
                    // The old table is dropped only after the copy has read all its rows.
                    db.execSQL("DROP TABLE tempStockRequisitionSummary;");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        if (oldVersion < 9) {
            if (isTableExists(db, "vendorInvoices")) {
                // The whole vendorInvoices table and its rows are removed. Later code that reads
                // it must recreate it.
                String query = "DROP TABLE  vendorInvoices ; " + " ";
                db.execSQL(query);
            }
        }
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
        if (oldVersion < 14) {
            if (isTableExists(db, "stockTransactionSummary")) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE stockTransactionSummary RENAME TO tempStockTransactionSummary");
                    // Same rename-and-copy pattern as the "< 8" block. ID is again left out, so
                    // rows are renumbered.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `stockTransactionSummary` (              `ID` INTEGER PRIMARY KEY AUTOINCREMENT,              `transactionID` int(11),               `isSync` tinyint(1) NOT NULL DEFAULT '0',              `isError` varchar(11),              `sourceID` int(11) NOT NULL,              `sourceType` varchar(256) NOT NULL,              `destinationID` int(11),              `destinationType` varchar(256) DEFAULT NULL,              `transactionIDForChild` int(11) DEFAULT NULL,              `transactionIDForParent` int(11) DEFAULT NULL,              `transactionType` varchar(256) DEFAULT NULL,              `status` varchar(256) DEFAULT NULL,              `userID` int(11) NOT NULL DEFAULT '0',              `userName` varchar(256) NOT NULL ,              `totalCost` decimal(13,4) NOT NULL DEFAULT '0',              `totalItemNumber` int(11) NOT NULL DEFAULT '0',              `transactionTimeLocal` date NOT NULL DEFAULT  `0000-00-00`,              `timezone` varchar(256) NOT NULL,              `remarks` varchar(256) DEFAULT NULL,              `json` varchar(256) NOT NULL );");
                    // The column order in the INSERT list must match the SELECT list exactly. The
                    // rows are matched by position, not by name.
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
        if (oldVersion < 19) {
            // The same existence test runs twice in this block. Each ALTER is guarded on its own.
            if (isTableExists(db, "listStores")) {
                String query = "ALTER TABLE listStores ADD COLUMN tinNumber varchar(256) NULL";
                db.execSQL(query);
            }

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
        if (oldVersion < 25) {
            if (isTableExists(db, "OrderPayments")) {
                // SQLite takes the bare word TRN_ORDER after DEFAULT as the text 'TRN_ORDER'.
                // Existing rows read that value for the new column.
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
        if (oldVersion < 31) {
            if (isTableExists(db, "products")) {
                // Rows present before the upgrade read 0 for inventoryAmount, not NULL.
                String query = "ALTER TABLE products ADD COLUMN inventoryAmount decimal(13,4) DEFAULT 0.000";
                db.execSQL(query);
            }
        }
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
        if (oldVersion < 34) {
            if (isTableExists(db, "listChains")) {
                String query = "ALTER TABLE listChains ADD COLUMN industry varchar(256) DEFAULT 'RETAIL'";
                db.execSQL(query);
            }
        }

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
        if (oldVersion < 37) {
            if (isTableExists(db, "comboGroupsProdMap")) {
                // Every row in comboGroupsProdMap is discarded here. The drop and create are not
                // in a transaction of their own.
                db.execSQL("DROP TABLE comboGroupsProdMap");
                // The primary key spans three columns. A second row with the same comboProductID,
                // comboGroupID and productID is rejected.
                db.execSQL("CREATE TABLE IF NOT EXISTS `comboGroupsProdMap` (              `comboProductID` int(11) NOT NULL,               `comboGroupID` int(11) NOT NULL,              `productID` int(11)NOT NULL,              `variantID` int(11) NOT NULL,              `isActive` tinyint(256) NOT NULL DEFAULT '1',              PRIMARY KEY (`comboProductID`,`comboGroupID`, `productID`));");
            }
        }
        if (oldVersion < 39) {
            if (isTableExists(db, "products")) {
                // treatmentType is -1 for every existing product until it is written.
                String query = "ALTER TABLE products ADD COLUMN treatmentType int(11) DEFAULT -1 ";
                String query1 = "ALTER TABLE products ADD COLUMN availableFor varchar(11) ";
                String query2 = "ALTER TABLE products ADD COLUMN duration int(11) DEFAULT 0";
                String query3 = "ALTER TABLE products ADD COLUMN durationUnit varchar(20) ";
                String query4 = "ALTER TABLE products ADD COLUMN extraTimeType int(11)  ";
                String query5 = "ALTER TABLE products ADD COLUMN extraTimeDuration int(11) ";
                String query6 = "ALTER TABLE products ADD COLUMN extraTimeDurationUnit varchar(256) ";
                // SQLite lets ADD COLUMN use NOT NULL only with a non-null default, so 'OTHER' is
                // required here.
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
        if (oldVersion < 40) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN costPrice decimal(13,4)";
                db.execSQL(query);
            }
            if (isTableExists(db, "category")) {
                // The bare word OTHER is stored as the text 'OTHER' for existing category rows.
                String query = "ALTER TABLE category ADD COLUMN categoryType varchar(255) DEFAULT OTHER";
                db.execSQL(query);
            }
            // Called whether or not category exists. Whatever it does, it runs after categoryType
            // has been added.
            setSubCategoryDefault(db);
        }
        if (oldVersion < 41) {
            if (isTableExists(db, "products")) {
                // Runs after the "< 40" block, so on a path from below 40 the categoryType column
                // is already present.
                setSubCategory(db);
            }
        }
        if (oldVersion < 42) {
            // Unlike its neighbours, this block assumes customers exists. It has no table check
            // and no try, so any ALTER failure ends the upgrade. INDIVIDUAL is stored as the text
            // 'INDIVIDUAL'.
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
        if (oldVersion < 44) {
            if (isTableExists(db, "products")) {
                // The '0.0000' default is what allows NOT NULL on an existing table. Old products
                // read MRP as 0.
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

        if (oldVersion < 55) {
            if (isTableExists(db, "products")) {
                // Runs on the same condition as the block above and right after it, on the same
                // upgrade path.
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
            }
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
        if (oldVersion < 60) {
            if (isTableExists(db, "products")) {
                String query = "ALTER TABLE products ADD COLUMN isGoldItem tinyInt(1) NOT NULL DEFAULT '0' ";
                db.execSQL(query);
            }
        }
        if (oldVersion < 61) {
            if (isTableExists(db, "products")) {
                String queryOrderWeightQuantity = "ALTER TABLE products ADD COLUMN weight varchar(256) ";
                String queryWeightUnit = "ALTER TABLE products ADD COLUMN weightUnit varchar(256) ";
                db.execSQL(queryOrderWeightQuantity);
                db.execSQL(queryWeightUnit);
            }
        }
        if (oldVersion < 61) {
            if (isTableExists(db, "products")) {
                String queryOrderWeightQuantity = "ALTER TABLE products ADD COLUMN weight varchar(256) ";
                String queryWeightUnit = "ALTER TABLE products ADD COLUMN weightUnit varchar(256) ";
                db.execSQL(queryOrderWeightQuantity);
                db.execSQL(queryWeightUnit);
            }
        }

        if (oldVersion < 62) {
            // IF NOT EXISTS lets this CREATE run even when the table is already present. The table
            // has no isTableExists guard because it is created rather than altered.
            String query1 = "CREATE TABLE IF NOT EXISTS `fingerprint` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `UserID` INTEGER,  `deviceId` varchar(256) DEFAULT NULL, `fingerprint` varchar(256) DEFAULT NULL, `fingerSync` varchar(256) NOT NULL, `lastPanchTime` varchar(256) NOT NULL)";
            db.execSQL(query1);

            // Only this ALTER is wrapped. A failure here is logged, and the upgrade goes on.
            try {
                if (isTableExists(db, "users")) {
                    String query = "ALTER TABLE users ADD COLUMN fingerprint varchar(256) DEFAULT NULL";
                    db.execSQL(query);
                }
            } catch (SQLException ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
        if (oldVersion < 62) {
            if (isTableExists(db, "products")) {
                // The size in tinyInt(0) is ignored. The column gets integer affinity and no
                // default, so existing rows read NULL.
                String query = "ALTER TABLE products ADD COLUMN enableLowStockAlertProduct tinyInt(0) ";
                db.execSQL(query);
            }
        }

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

            // SQLite table names are case-insensitive, so the ALTER hits the same table as
            // "products".
            if (isTableExists(db, "PRODUCTS")) {
                String queryAllowSTIN = "ALTER TABLE PRODUCTS ADD COLUMN allowManualStockIn tinyInt(1) DEFAULT 1 ";
                db.execSQL(queryAllowSTIN);
            }
        }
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
        if (oldVersion < 77) {
            if (isTableExists(db, "batchInfo")) {
                // Each NOT NULL column carries a '0.0000' default, which SQLite needs to add it to
                // a table that may already hold rows.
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

        if (oldVersion < 83) {
            if (isTableExists(db, "khataCustomers")) {
                // The catch logs and continues, and endTransaction then rolls back the rename,
                // create and copy together.
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE khataCustomers RENAME TO tempKhataCustomers");
                    // DEFAULT `INDIVIDUAL` is read by SQLite as the text 'INDIVIDUAL'.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `khataCustomers` (              `customerID` int(11),              `customerName` varchar(256) DEFAULT NULL,               `storeName` varchar(256) DEFAULT NULL,              `storeID` varchar(256) DEFAULT NULL,              `amountDebit` decimal(13,4) DEFAULT 0.0000,              `ammountCredit` decimal(13,4) DEFAULT 0.0000,              `availabeBalace` decimal(13,4) DEFAULT 0.0000,              `phone` varchar(256) NOT NULL,              `email` varchar(256),              `customerType` varchar(256) DEFAULT `INDIVIDUAL` );");
                    // No ID-style column exists here. All ten columns are copied by position, so
                    // the two lists must stay aligned.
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
        if (oldVersion < 85) {
            if (isTableExists(db, "batchProductVariants")) {
                String queryProductMRPAtCheckIn = "ALTER TABLE batchProductVariants ADD COLUMN MRP decimal(13,4) NOT NULL DEFAULT '0.0000'  ";
                String queryWeightUnit = "ALTER TABLE batchProductVariants ADD COLUMN sellingPrice decimal(13,4) NOT NULL DEFAULT '0.0000' ";
                db.execSQL(queryProductMRPAtCheckIn);
                db.execSQL(queryWeightUnit);
            }
        }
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
        if (oldVersion < 98) {
            if (isTableExists(db, "listStores")) {
                String query1 = "ALTER TABLE listStores ADD COLUMN iemsShopCode varchar(256) ";
                // Only this ALTER is protected. A failure on the customers ALTER below still ends
                // the upgrade.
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
        if (oldVersion < 105) {
            if (isTableExists(db, "products")) {
                // The backtick default is stored as the text 'DECREASE' for existing products.
                String queryInvValue = "ALTER TABLE products ADD COLUMN  inventoryBehaviourOnSales varchar(256) DEFAULT `DECREASE`";
                // NOT NULL needs the non-null default -1. Products that existed before this step
                // read manufacturerID as -1.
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
        if (oldVersion < 106) {
            // The columnExists check makes this block safe to reach again. A database that already
            // has sellOnline skips both ALTERs, including onlinePrice.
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
        if (oldVersion < 107) {
            if (isTableExists(db, "customers")) {
                // The existence check means a repeated run leaves aadhaarNumber alone instead of
                // throwing.
                if (!columnExists(db, "customers", "aadhaarNumber")) {
                    String query1 = "ALTER TABLE customers ADD COLUMN aadhaarNumber varchar(256) DEFAULT NULL";
                    db.execSQL(query1);
                }
            }
        }
        if (oldVersion < 108) {
            if (isTableExists(db, "products")) {
                // Check if the column exists
                if (!columnExists(db, "products", "sortOrder")) {
                    String query = "ALTER TABLE products ADD COLUMN sortOrder int(11) NOT NULL DEFAULT '0'";

                    // Only SQLiteException from SQLCipher is caught. Any other exception type
                    // still leaves onUpgrade.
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
        // Same columns as the "< 108" block. The columnExists checks skip them when that block
        // already added them on this upgrade.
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
        // Repeats the "< 106" work behind the same check. Here a failure of either ALTER is logged
        // rather than ending the upgrade.
        if (oldVersion < 111) {
            if (isTableExists(db, "products")) {
                // Check if the column exists
                if (!columnExists(db, "products", "sellOnline")) {
                    String query = "ALTER TABLE products ADD COLUMN sellOnline int(1) DEFAULT 0 ";
                    String queryOnlinePrice = "ALTER TABLE products ADD COLUMN onlinePrice decimal(13,4) NOT NULL DEFAULT '0.0000'  ";

                    // If sellOnline is added but onlinePrice fails, the next run sees sellOnline
                    // and never retries onlinePrice.
                    try {
                        db.execSQL(query);
                        db.execSQL(queryOnlinePrice);
                    } catch (SQLiteException sqLiteException) {
                        ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                    }
                }
            }
        }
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
        if (oldVersion < 113) {
            if (isTableExists(db, "batchProductVariants")) {
                // One try covers all twenty columns. A failure stops at that attribute, and the
                // rest are not added on this run.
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
        if (oldVersion < 114) {
            if (isTableExists(db, "modifierGroups")) {
                String queryModifierMinSelectable = "ALTER TABLE modifierGroups ADD COLUMN  minSelectable int(11) NOT NULL DEFAULT -1";
                String queryModifierMaxSelectable = "ALTER TABLE modifierGroups ADD COLUMN  maxSelectable int(11) NOT NULL DEFAULT -1";
                // If minSelectable fails, maxSelectable is skipped as well.
                try {
                    db.execSQL(queryModifierMinSelectable);
                    db.execSQL(queryModifierMaxSelectable);
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }

            }
        }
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
            // Runs without an isTableExists check, and outside any try. An exception from this
            // call ends onUpgrade before the receipt columns below.
            List<String> columnsToRemove = Arrays.asList("address1", "address2", "city", "pincode", "state", "country");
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
        if (oldVersion < 120) {
            if (isTableExists(db, GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS)) {
                try {
                    // Existing address rows read -1 for the new column, which the NOT NULL
                    // constraint requires.
                    String query = "ALTER TABLE " + GlobalEnum.DB_TABLE_CUSTOMER_ADDRESS + " ADD COLUMN " + GlobalEnum.DB_ID_CUSTOMER_ADDRESS_LOCAL_ID + " int(11) NOT NULL DEFAULT -1";
                    db.execSQL(query);
                } catch (SQLiteException sqLiteException) {
                    ErrorHelper.LogD("DATABASE_EXCEPTION", sqLiteException.getMessage());
                }
            }
        }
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


        if (oldVersion < 120) {

            // The outer catch is empty, so an OrderInformation failure here is dropped without a
            // log line and the upgrade continues.
            try {
                if (isTableExists(db, "storeList")) {
                    // storeList has its own try, so a failure there does not skip the
                    // OrderInformation ALTER below.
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

        // Each table gets its own try, so one table failing to take isNoInvoiceSale doesn't stop
        // the others.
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
        try {
            // Both receipt columns share one try. If the first ALTER throws, the second is
            // silently skipped.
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
        if (oldVersion < 122) {
            // If the OrderInformation ALTER throws, UpdatedOrderInformation is not altered on this
            // run.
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
        if (oldVersion < 123) {

            try {
                // All seven ALTERs in this block share one try. A customAttribute failure skips
                // the receipt columns too.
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
        if (oldVersion < 124) {
            try {
                if (isTableExists(db, "products")) {
                    // NOT NULL with a '0.0000' default. Existing products read 0 until a value is
                    // written.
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
        // Threshold 127 matches the version passed to super. The next schema change needs a new
        // block and a higher constructor version.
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


}
