/*
 * Copies chosen tables from an open SQLCipher database into a scratch database named export_db,
 * copies that database file to a timestamped .db file, and passes the copy to a listener. export
 * drives the whole path through the shared ExportDbWriter: it sets the source database, creates
 * the scratch database, and fills it one table at a time. It then closes the scratch database,
 * copies the file, and deletes the scratch database. The listener gets null if the copy fails.
 */
package com.ixvefen.application.mpos.dbexporter;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public class DBExporter {

    private Context context;
    private Listener listener;
    private ExportDbWriter writer;

    /**
     * Each call builds a new exporter with no listener, but all of them share one ExportDbWriter,
     * whose source database each export replaces.
     */
    public static DBExporter get(Context context) {
        return new DBExporter(context);
    }

    private DBExporter(Context context) {
        this.context = context;
        writer = ExportDbWriter.getInstance(context);
    }

    /**
     * The source is set on the writer first because the writer reads each CREATE statement from
     * that field. exportDb is closed before the file copy, and the scratch database is deleted
     * only after it. The listener is optional and runs synchronously.
     */
    public void export(String[] tableList, SQLiteDatabase database, String fileName) {
        writer.database = database;
        SQLiteDatabase exportDb = writer.createDB();
        for (int i = 0; i < tableList.length; i++) {
            Cursor cursor = writer.getCursor(database, tableList[i]);
            writer.createTable(exportDb, tableList[i], cursor);
            cursor.close();
        }
        exportDb.close();
        File file = exportDatabaseFile(context.getPackageName(), "export_db");
        writer.deleteDB();
        if (listener != null) listener.onExported(file);
    }

    public DBExporter setListener(Listener exashListener) {
        this.listener = exashListener;
        return this;
    }

    /**
     * The source path uses getDataDir on Android N and later and /data/data/<package> before that.
     * The copy goes into Logs/<chain ID>/ under the files directory and is named from the current
     * time. Returns null if either stream fails.
     */
    private File exportDatabaseFile(String packageName, String databaseName) {
        final String inFileName = "/databases/" + databaseName;
        File dbFile;

        File dir = new File(context.getFilesDir(), "/Logs/" + AppPreferences.getChainID(QBApp.getInstance()) + "/");
        if (!dir.exists()) dir.mkdirs();
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

        dbFile = new File(dir, formattedDate + ".db");
        File data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = new File(context.getDataDir(), inFileName);
        } else {
            data = new File(Environment.getDataDirectory() + "/data/" + packageName + inFileName);
        }
        try (FileChannel src = new FileInputStream(data.getAbsoluteFile()).getChannel();
             FileChannel dst = new FileOutputStream(dbFile).getChannel()) {
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            dbFile = null;
        }
        return dbFile;
    }

    public interface Listener {
        void onExported(File exportedFile);
    }
}
