// Stand-in for SQLCipher for Android (net.sqlcipher): database helpers, handed on to android.database.DatabaseUtils
// on the platform database that the SQLiteDatabase stand-in wraps.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
    /**
     * These helpers let failures surface as the platform's SQLite exceptions, unwrapped, whereas
     * SQLCipher throws its own net.sqlcipher types.
     */
    public static long queryNumEntries(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db.getPlatformDatabase(), table);
    }

    public static long queryNumEntries(SQLiteDatabase db, String table, String selection) {
        return android.database.DatabaseUtils.queryNumEntries(db.getPlatformDatabase(), table, selection);
    }

    public static long queryNumEntries(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        return android.database.DatabaseUtils.queryNumEntries(db.getPlatformDatabase(), table, selection, selectionArgs);
    }

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        return android.database.DatabaseUtils.longForQuery(db.getPlatformDatabase(), query, selectionArgs);
    }
}
