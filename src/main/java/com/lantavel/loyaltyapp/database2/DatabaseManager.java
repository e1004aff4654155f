/*
 * Keeps the table-creation SQL for program definitions and one static LoyaltyDbHelper, which each
 * new DatabaseManager replaces, so the static accessor opens the database through whichever helper
 * was built last.
 */
package com.lantavel.loyaltyapp.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lantavel.loyaltyapp.database.LoyaltyDbHelper;

/**
 * Database Manager Class
 *
 */
public class DatabaseManager {

    public static String createProgramTableSql = "create table  PROG_DEFINATION( id integer primary key autoincrement, progtype text NOT NULL, progdesc text NOT NULL, visit int, value int, progcode text Not null,  fromdate text NOT NULL, todate text NOT NULL);";

    private final Context context;
    private static LoyaltyDbHelper helper;


    public DatabaseManager(Context context) {

        this.context = context;
        helper = new LoyaltyDbHelper(context,
                "LOYALTY_DB.db", null, 1);

    }

    /**
     * Call only after a DatabaseManager has been constructed, because helper is null until then.
     * The opened database is also stored in LoyaltyDbHelper.database.
     */
    public static SQLiteDatabase getDatabaseInstance() {

        LoyaltyDbHelper.database = helper.getWritableDatabase();
        LoyaltyDbHelper.database = helper.getReadableDatabase();
        return LoyaltyDbHelper.database;
    }


}
