/*
 * Owns the notification_db SQLite database and its three tables: reversaldata, updatemop and
 * saletrnstatus. SQLiteOpenHelper calls onCreate on the first open and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. An upgrade drops all three tables and recreates them, so
 * every stored row is lost. deleteAllReversalData clears only reversaldata.
 */
package com.lantavel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReversalDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Stored by the constructor; none of the methods shown read it.
     */
    private String userId = "";
    /* Database Properties */

    private static final String DATABASE_NAME = "notification_db"; // Database Name
    /**
     * Raising this number makes the next open call onUpgrade, which empties all three tables.
     */
    private static final int DATABASE_VERSION = 5; // Database Version

    public ReversalDatabaseHelper(Context context, String userId) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.userId = userId;
    }

    public int deleteAllReversalData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A where clause of "1" matches every row, and delete returns the number removed, so three
        // stored reversals give 3.
        return db.delete("reversaldata", "1", null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after rows are deleted.
        String CREATE_REVERSAL_TABLE = "CREATE TABLE reversaldata(id INTEGER PRIMARY KEY AUTOINCREMENT,reversalflag TEXT,reversalicc TEXT,reversaltrack TEXT,reversalsave TEXT,reversaltranid TEXT);";
        db.execSQL(CREATE_REVERSAL_TABLE);

        String CREATE_UPDATEMOP_TABLE = "CREATE TABLE updatemop(id INTEGER PRIMARY KEY AUTOINCREMENT,tranid TEXT,cardno TEXT,terminalid TEXT,swrespcode TEXT,swrespdesc TEXT,rrn TEXT,swappcode TEXT);";
        db.execSQL(CREATE_UPDATEMOP_TABLE);

        String CREATE_SALTRNSTATUS_TABLE = "CREATE TABLE saletrnstatus(id INTEGER PRIMARY KEY AUTOINCREMENT,taskstatus TEXT);";
        db.execSQL(CREATE_SALTRNSTATUS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /* Drop older table if exist */
        db.execSQL("DROP TABLE IF EXISTS reversaldata");

        db.execSQL("DROP TABLE IF EXISTS updatemop");

        db.execSQL("DROP TABLE IF EXISTS saletrnstatus");

        // Rebuilds the three tables with the current schema once the drops are done.
        onCreate(db);
    }
}
