/*
 * Creates the app's SQLite schema and rebuilds it on a version change, by way of SQLiteOpenHelper.
 * onCreate runs four CREATE TABLE statements kept as constants in other classes. onUpgrade drops
 * those same tables, losing their rows, and then calls onCreate again. The drop names are parsed
 * from the same CREATE statements, so the two lists stay in step.
 */
package com.lantavel.loyaltyapp.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantavel.database.LastTransactionTable;
import com.lantavel.database.ReceiptTable;
import com.lantavel.loyaltyapp.database2.TransactionCountSchema;

public class LoyaltyDbHelper extends SQLiteOpenHelper {
    public static SQLiteDatabase database;
    public LoyaltyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A failing statement skips the ones after it, and the error is only printed, so the
        // database opens with tables missing.
        try {
            db.execSQL(com.lantavel.loyaltyapp.database2.DatabaseManager.createProgramTableSql);
            db.execSQL(TransactionCountSchema.createTransactionCountTableSql);
            db.execSQL(ReceiptTable.createTableSql);
            db.execSQL(LastTransactionTable.createTableSql);


        } catch (SQLException readException) {
            readException.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName(com.lantavel.loyaltyapp.database2.DatabaseManager.createProgramTableSql));
        db.execSQL("DROP TABLE IF EXISTS " + tableName(TransactionCountSchema.createTransactionCountTableSql));
        db.execSQL("DROP TABLE IF EXISTS " + tableName(ReceiptTable.createTableSql));
        db.execSQL("DROP TABLE IF EXISTS " + tableName(LastTransactionTable.createTableSql));
        onCreate(db);
    }

    // Takes the table name from a "CREATE TABLE [IF NOT EXISTS] name (...)" statement.
    private static String tableName(String createSql) {
        // E.g. "CREATE TABLE IF NOT EXISTS receipts (id INTEGER)" splits into five words before
        // '(' and returns receipts; SQL without '(' makes indexOf return -1 and substring throw.
        String[] head = createSql.substring(0, createSql.indexOf('(')).trim().split("\\s+");
        return head[head.length - 1];
    }
}
