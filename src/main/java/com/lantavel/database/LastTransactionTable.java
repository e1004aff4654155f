/*
 * Holds the SQL that creates the LAST_TRANSACTION table and opens a writable handle to
 * LOYALTY_DB.db through LoyaltyDbHelper. open stores that handle in a static field, so every
 * instance shares the most recently opened database.
 */
package com.lantavel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LastTransactionTable {


    /**
     * Every column except terminal_id is declared as text, and the table has no primary key.
     */
    public static String createTableSql = "create table LAST_TRANSACTION( terminal_id VARCHAR,rrn text,email  text,phoneno  text,transaction_name text,amount text,merchant_name text,cardno text,authcode text,card_name text,merchant_id text,transaction_status text);";

    public LastTransactionTable(Context context) {
        this.context = context;
        helper = new com.lantavel.loyaltyapp.database.LoyaltyDbHelper(context, "LOYALTY_DB.db",
                null, 1);
    }
    public static SQLiteDatabase database;
    private final Context context;

    private com.lantavel.loyaltyapp.database.LoyaltyDbHelper helper;

    public LastTransactionTable open() {
        database = helper.getWritableDatabase();
        return this;
    }

}
