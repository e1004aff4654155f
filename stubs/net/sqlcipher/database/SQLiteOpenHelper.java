// Stand-in for SQLCipher for Android (net.sqlcipher): opens, creates and upgrades a named database in the app's
// database directory, with the same lifecycle as the platform's SQLiteOpenHelper (onConfigure, onCreate or
// onUpgrade/onDowngrade in one transaction, onOpen). See SQLiteDatabase: the file is not encrypted.
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;
    private boolean initializing;

    /**
     * The factory is not kept, so every database opens with no cursor factory, unlike SQLCipher's
     * helper, which passes it on.
     */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return open(password);
    }

    public synchronized SQLiteDatabase getWritableDatabase(char[] password) {
        return open(password == null ? null : new String(password));
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return open(password);
    }

    public synchronized SQLiteDatabase getReadableDatabase(char[] password) {
        return open(password == null ? null : new String(password));
    }

    private SQLiteDatabase open(String password) {
        if (database != null && database.isOpen()) return database;
        if (initializing) throw new IllegalStateException("getDatabase called recursively");
        initializing = true;
        try {
            SQLiteDatabase db;
            if (name == null) {
                db = SQLiteDatabase.create(null, password);
            } else {
                File file = context.getDatabasePath(name);
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                db = SQLiteDatabase.openOrCreateDatabase(file, password, null);
            }
            onConfigure(db);
            int current = db.getVersion();
            if (current != version) {
                db.beginTransaction();
                try {
                    if (current == 0) onCreate(db);
                    else if (current > version) onDowngrade(db, current, version);
                    else onUpgrade(db, current, version);
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            database = db;
            return db;
        } finally {
            initializing = false;
        }
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) database.close();
        database = null;
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
