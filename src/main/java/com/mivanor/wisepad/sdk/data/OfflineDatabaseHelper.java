/*
 * Provides one process-wide SQLiteOpenHelper for the file MSwipeOflineData.db at schema version 3.
 * A new install gets three tables from onCreate: offlinetrxdetails, emitenure and certi_auto. An
 * older file is brought up to version 3 by onUpgrade, which adds only the tables that version
 * lacked, so both paths must end with the same schema. Callers such as CertificateStore reach it
 * through getInstance.
 */
package com.mivanor.wisepad.sdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Public and mutable; getInstance locks on this string object in addition to the class lock of
     * the synchronized method.
     */
    public static String dbLock = "dblock";
    private static OfflineDatabaseHelper instance;

    /**
     * The first caller's context is kept for the singleton's whole lifetime, and contexts passed
     * later are ignored. The locking makes creation happen once even under concurrent calls.
     */
    public static synchronized OfflineDatabaseHelper getInstance(Context context) {
        synchronized (dbLock) {
            if (instance == null) {
                instance = new OfflineDatabaseHelper(context);
            }
            return instance;
        }
    }

    /**
     * Version 3 drives the framework's choice. A missing file triggers onCreate, and a file at a
     * lower stored version triggers onUpgrade with that version.
     */
    private OfflineDatabaseHelper(Context context) {
        super(context, "MSwipeOflineData.db", null, 3);
    }



        /**
         * Instance field holding the certi_auto DDL, used by both onCreate and the version-2
         * upgrade step. It is set during construction, before the framework can call either
         * method.
         */
        String createTableSql =  "create table certi_auto" + "(sr_no integer primary key autoincrement, "
                                + "kydmnm" + " varchar(5000),"
                                + "kycrdt" + " varchar(5000)"
                                + ");";


    /**
     * Runs only when the database file does not exist yet. SQLite does not enforce varchar
     * lengths, so the sizes below do not limit stored text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String table = "create table offlinetrxdetails"
                + "(trx_id integer primary key autoincrement, "
                + "userId" + " varchar(250), "
                + "referenceId" + " varchar(250), "
                + "sessiontoken" + " varchar(250), "
                + "status" + " varchar(250), "
                + "status_message" + " varchar(250), "
                + "trx_type" + " varchar(250),  "
                + "total_amount" + " varchar(250), "
                + "card_type" + " varchar(250), "
                + "trx_date" + " varchar(250), "
                + "first_six_digits" + " varchar(250), "
                + "last_four_digits" + " varchar(250), "
                + "pt_data" + " varchar(250), "
                + "pn_data" + " varchar(250), "
                + "tv_data" + " varchar(250),"
                + "fielda" + " varchar(250), "
                + "fieldb" + " varchar(250),"
                + "fieldc" + " varchar(250), "
                + "fieldd" + " varchar(250), "
                + "fielde" + " varchar(250),"
                + "fieldf" + " varchar(250), "
                + "fieldg" + " varchar(250),"
                + "fieldh" + " varchar(250), "
                + "fieldi" + " varchar(250), "
                + "fieldj" + " varchar(250),"
                + "extraa" + " varchar(250),"
                + "extrab" + " varchar(250),"
                + "extrac" + " varchar(250),"
                + "extrad" + " varchar(250),"
                + "extrae" + " varchar(250),"
                + "extraf" + " varchar(250),"
                + "extrag" + " varchar(250),"
                + "extrah" + " varchar(250),"
                + "extrai" + " varchar(250),"
                + "extraj" + " varchar(250)"
                + ");";
        db.execSQL(table);

        // This emitenure DDL is repeated in onUpgrade. A column change must be made in both
        // places, or new installs and upgraded installs will end up with different schemas.
        String table2 = "create table emitenure (" +
                "tenure" + " integer DEFAULT 0, " +
                "bank_name" + " varchar(100), " +
                "bank_emi_code" + " varchar(100), " +
                "emi_rate" + " varchar(100), " +
                "payable_amt" + " varchar(100), " +
                "emi_amt" + " varchar(100), " +
                "cash_back_rate" + " varchar(100), " +
                "cash_back_amt" + " varchar(100), " +
                "item_file_name" + " varchar(100), " +
                "minAmount" + " varchar(100), " +
                "maxAmount" + " varchar(100), " +
                "extraone" + " varchar(5000), " +
                "extratwo" + " varchar(5000), " +
                "extrathree" + " varchar(5000), " +
                "extrafour" + " varchar(5000), " +
                "extrafive" + " varchar(5000), " +
                "extrasix" + " varchar(5000), " +
                "extratseven" + " varchar(5000), " +
                "extraeight" + " varchar(5000), " +
                "extranine" + " varchar(5000), " +
                "extraten" + " varchar(5000)" +
                ");";
        db.execSQL(table2);

        db.execSQL(createTableSql);
    }

    /**
     * The steps are cumulative and checked in order. From version 1, both blocks run and create
     * emitenure and then certi_auto; from version 2, only certi_auto is created. offlinetrxdetails
     * is not touched here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion <= 1) {
            String table2 = "create table emitenure (" +
                    "tenure" + " integer DEFAULT 0, " +
                    "bank_name" + " varchar(100), " +
                    "bank_emi_code" + " varchar(100), " +
                    "emi_rate" + " varchar(100), " +
                    "payable_amt" + " varchar(100), " +
                    "emi_amt" + " varchar(100), " +
                    "cash_back_rate" + " varchar(100), " +
                    "cash_back_amt" + " varchar(100), " +
                    "item_file_name" + " varchar(100), " +
                    "minAmount" + " varchar(100), " +
                    "maxAmount" + " varchar(100), " +
                    "extraone" + " varchar(5000), " +
                    "extratwo" + " varchar(5000), " +
                    "extrathree" + " varchar(5000), " +
                    "extrafour" + " varchar(5000), " +
                    "extrafive" + " varchar(5000), " +
                    "extrasix" + " varchar(5000), " +
                    "extratseven" + " varchar(5000), " +
                    "extraeight" + " varchar(5000), " +
                    "extranine" + " varchar(5000), " +
                    "extraten" + " varchar(5000)" +
                    ");";
            db.execSQL(table2);
        }

        if (oldVersion <= 2) {
            db.execSQL(createTableSql);
        }

    }
}
