/*
 * Keeps one text value per key in the certi_auto table of the shared OfflineDatabaseHelper
 * database. Values pass through MessageUtil.encode on save and MessageUtil.decode on read.
 * saveCertificate calls deleteCertificate first, so each save replaces any earlier row for that
 * key. Every method reopens the writable database into the shared database field and prints
 * failures instead of throwing them.
 */
package com.mivanor.wisepad.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sdk.mswipe.ErrorLogger;
import sdk.mswipe.MessageUtil;

public class CertificateStore {
    OfflineDatabaseHelper helper = null;
    SQLiteDatabase database;

    public CertificateStore(Context context) {
        this.helper = OfflineDatabaseHelper.getInstance(context);

    }

    /**
     * Returns true only when the insert yields a row id; a failed insert or any exception leaves
     * ret at -1 and returns false. If encoding throws, the empty kycrdEnt is inserted instead.
     */
    public boolean saveCertificate(String krn, String kycrdt) {
        String kycrdEnt = "";
        try {
            kycrdEnt = MessageUtil.encode(kycrdt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long ret = -1;
        deleteCertificate(krn);
        try {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("kydmnm", krn);
            values.put("kycrdt", kycrdEnt);
            ret = database.insert("certi_auto", null, values);
        } catch (Exception sqle) {
            ErrorLogger.log("com.mivanor.wisepad.sdk", (sqle), true, true);
            sqle.printStackTrace();
        }

        if (ret == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns "" when no row matches or the query fails. If several rows match, the value from the
     * last row read wins. If decoding throws, null is returned instead of the stored text.
     */
    public String getCertificate(String kyd) {
        String cursorCrtDats = "";
        try {
            database = helper.getWritableDatabase();
            String queryString = "SELECT * FROM certi_auto where kydmnm = ?";
            Cursor cursor = database.rawQuery(queryString, new String[]{kyd});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            int ix = cursor.getColumnIndex("kycrdt");
                            if (ix != -1)
                                cursorCrtDats = cursor.getString(ix);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception sqe) {
            sqe.printStackTrace();
        }

        if (cursorCrtDats != null && cursorCrtDats.length() != 0) {
            String keyCrt = null;
            try {
                keyCrt = MessageUtil.decode(cursorCrtDats);
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursorCrtDats = keyCrt;
        }
        return cursorCrtDats;
    }

    /**
     * The key is bound as a query parameter. Failures are only printed, so a save still goes on to
     * insert even when this delete fails.
     */
    public void deleteCertificate(String kky) {
        try {
            database = helper.getWritableDatabase();
            String query = String.format("DELETE FROM certi_auto WHERE kydmnm = ?");
            database.execSQL(query, new Object[]{kky});

        } catch (Exception sqle) {
            sqle.printStackTrace();
        }
    }

}
