/*
 * Opens a local SQLite database through SQLiteOpenHelper and defines three tables, reversaldata,
 * updatemop and saletrnstatus, each keyed by an autoincrement id and holding text columns. An
 * upgrade drops all three tables and creates them again, so stored rows are lost on any version
 * change. Two operations are offered: deleting every reversal row, and reading the first sale
 * status row into a SaleTransactionStatus.
 */
package com.repository.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TransactionDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "notification_db";
    /**
     * Raising this number makes onUpgrade run on existing databases, which drops and recreates
     * every table.
     */
    private static final int DB_VERSION = 5;
    private String owner = "";

    public TransactionDbHelper(Context context, String owner) {
        super(context, DB_NAME, null, DB_VERSION);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String createReversalDataTable = "CREATE TABLE " + "reversaldata" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "reversalfalg" + " TEXT," + "reversalicc" + " TEXT,"
                + "reversaltrack" + " TEXT," + "reversalsave" + " TEXT," + "reversaltranid" + " TEXT"
                + ");";
        db.execSQL(createReversalDataTable);

        String createIntentDataTable = "CREATE TABLE " + "updatemop" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "tranid" + " TEXT," + "cardno" + " TEXT,"
                + "terminalid" + " TEXT," + "swrespcode" + " TEXT," + "swrespdesc" + " TEXT,"
                + "rrn" + " TEXT," + "swappcode" + " TEXT"
                + ");";
        db.execSQL(createIntentDataTable);

        String createSaleTaskTranstatus = "CREATE TABLE " + "saletrnstatus" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "taskstatus" + " TEXT"
                + ");";
        db.execSQL(createSaleTaskTranstatus);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + "reversaldata");
        db.execSQL("DROP TABLE IF EXISTS " + "updatemop");
        db.execSQL("DROP TABLE IF EXISTS " + "saletrnstatus");

        // Create tables again
        onCreate(db);

    }


    /*
     * Delete All Reversal Data
     * */
    public int deleteAllReversalData() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Passing "1" as the where clause matches every row; the return value is the number of
        // rows deleted.
        return db.delete("reversaldata","1",null);
    }


    /*
     * Getting the Sale Task Transaction Status (first row)
     * */
    public SaleTransactionStatus getSaleTransactionStatus() {
        // Returned even when the table is empty or the query fails, with id 0 and a null
        // taskStatus, so the result alone does not separate "no row" from an error.
        SaleTransactionStatus currentStatus = new SaleTransactionStatus();
        try {

            // Select All Query
            String selectQuery = "SELECT  * FROM " + "saletrnstatus";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            try {
                // Only the first row is read; the query has no ORDER BY, so which row comes first
                // is left to SQLite.
                if (cursor.moveToFirst()) {

                        currentStatus.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        currentStatus.setTaskStatus(cursor.getString(cursor.getColumnIndex("taskstatus")));
                }
            } finally {
                // Closing in finally frees the cursor even when a column lookup throws.
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentStatus;
    }
}
