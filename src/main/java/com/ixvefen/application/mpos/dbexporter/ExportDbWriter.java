/*
 * Writes copies of tables from a source SQLCipher database into an encrypted scratch database file
 * named export_db. One instance is kept per process. Its public database field holds the source
 * and must be set before createTable, because copyTableSchema reads each table's CREATE statement
 * from it. For each table, createTable recreates the table from that statement and inserts the
 * rows of a cursor from getCursor, all inside one transaction. deleteDB removes the scratch file
 * when the caller is done.
 */
package com.ixvefen.application.mpos.dbexporter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvefen.application.mpos.error.ErrorHelper;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class ExportDbWriter {

    private static ExportDbWriter instance;
    private final Context context;
    public SQLiteDatabase database;

    private ExportDbWriter(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for every later call, and contexts passed
     * afterwards are ignored.
     */
    public static ExportDbWriter getInstance(Context c) {
        if (instance == null) {
            instance = new ExportDbWriter(c);
        }
        return instance;
    }

    /**
     * Opens the file at getDatabasePath("export_db") if it exists, or creates it. Tables already
     * in it are kept, so a CREATE for a name still present throws and copyTableRows skips that
     * table.
     */
    public SQLiteDatabase createDB() {
        File databaseFile = context.getDatabasePath("export_db");
        // the source database stays in the field; the schema is read from it
        return SQLiteDatabase.openOrCreateDatabase(databaseFile, "EXPORT_DB_PASSWORD", null);
    }

    /**
     * Context.deleteDatabase removes the file along with its journal files. The log line is
     * written only when something was actually deleted.
     */
    public void deleteDB() {
        boolean result = context.deleteDatabase("export_db");
        if (result) {
            ErrorHelper.LogD("DBMaster", "deleteDB: DELETED");
        }
    }

    public void createTable(SQLiteDatabase dbExport, String table, Cursor cursor) {
        copyTableRows(dbExport, cursor, table);
    }

    /**
     * Reads every column and every row of the named table from the given database.
     */
    public Cursor getCursor(SQLiteDatabase db, String table) {
        return db.rawQuery("SELECT * FROM " + table, null);
    }

    /**
     * Runs the schema copy and all inserts in one transaction. If the CREATE statement throws, the
     * transaction ends without being marked successful and no rows are copied. If the source has
     * no schema row for the name, no table is created, tableExists returns false, and the
     * transaction also ends unmarked.
     */
    private boolean copyTableRows(SQLiteDatabase dbExport, Cursor cursor, String tableName) {
        dbExport.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            copyTableSchema(dbExport, tableName);
        } catch (Exception e) {
            // a table that cannot be created is skipped silently
            dbExport.endTransaction();
            return false;
        }
        if (tableExists(dbExport, tableName)) {
            // Rewinds to before the first row, so every row is read even if the cursor was moved
            // earlier.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                values.clear();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each column is copied under its source name with its stored type. NULL
                    // values match no case and are left out of the row, so the insert gives that
                    // column its default.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_FLOAT:
                            values.put(cursor.getColumnName(i), cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            values.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            values.put(cursor.getColumnName(i), cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            values.put(cursor.getColumnName(i), cursor.getBlob(i));
                            break;
                    }
                }
                dbExport.insert(tableName, null, values);
            }
            // The transaction is marked successful only after the loop finishes, and
            // endTransaction then commits it.
            dbExport.setTransactionSuccessful();
        }
        dbExport.endTransaction();
        return false;
    }

    /**
     * Checks the target's own sqlite_master and returns true when at least one table row has this
     * name.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.query("sqlite_master",
                null, "type = 'table' AND name = ?", new String[]{tableName}, null, null, null);
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    /**
     * Takes the CREATE TABLE text from the source's sqlite_master rather than from db, then runs
     * it on db, so the copy keeps the source's columns and constraints.
     */
    private void copyTableSchema(SQLiteDatabase db, String tableName) {
        String query = "SELECT sql from sqlite_master WHERE type = 'table' AND name = ?";
        Cursor c = database.rawQuery(query, new String[]{tableName});

        try {
            if (c.moveToNext()) {
                db.execSQL(c.getString(0));
            }
        } finally {
            c.close();
        }
    }
}
