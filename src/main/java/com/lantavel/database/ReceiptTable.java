/*
 * Stores payment receipt rows in the USER_RECEIPT table of LOYALTY_DB.db, which is opened through
 * LoyaltyDbHelper. open puts a writable handle in a static field that all instances share.
 * getReceiptTableCount calls open itself, but insertEntry uses whatever handle is already stored,
 * so open must run before the first insert.
 */
package com.lantavel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ReceiptTable {


    /**
     * The column names here must match the keys that insertEntry writes into ContentValues.
     */
    public static String createTableSql = "create table USER_RECEIPT( propic VARCHAR,rrn text,email  text,phoneno  text,transaction_name text,amount text,merchant_name text,cardno text,authcode text,card_name text,merchant_id text);";

    public ReceiptTable(Context context) {
        this.context = context;
        helper = new com.lantavel.loyaltyapp.database.LoyaltyDbHelper(context, "LOYALTY_DB.db",
                null, 1);
    }
    /**
     * Static, so it always holds the handle from the last open call made on any instance.
     */
    public static SQLiteDatabase database;
    private final Context context;

    private com.lantavel.loyaltyapp.database.LoyaltyDbHelper helper;

    public SQLiteDatabase getDatabaseInstance()
    {
        return database;
    }

    public ReceiptTable open() {
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Counts rows by selecting every row and reading the cursor's size; an empty table gives 0.
     */
    public int getReceiptTableCount()
    {
        String countQuery = "SELECT  * FROM USER_RECEIPT";
        // Calling open here sets the static database field before the query runs.
        Cursor cursor = this.open().getDatabaseInstance().rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void insertEntry( String propic,
                              String rrn,
                              String email, String phoneno, String  transaction_name ,
                              String  amount ,
                              String  merchant_name ,
                              String  cardno ,
                              String  authcode ,
                              String  card_name ,
                              String  merchant_id

                              ) {
                        ContentValues values = new ContentValues();
                        // Only up to the first 5 characters of propic are logged; a null
                        // propic is logged as null.
                        Log.e("SUCC propic ", "" + (propic == null ? null : propic.substring(0, Math.min(5, propic.length()))));
                        values.put("propic", propic);
                        values.put("rrn", rrn);
                        values.put("email", email);
                        values.put("phoneno", phoneno);
                        values.put("transaction_name", transaction_name);
                        values.put("amount", amount);
                        values.put("merchant_name", merchant_name);
                        values.put("cardno", cardno);
                        values.put("authcode", authcode);
                        values.put("card_name", card_name);
                        values.put("merchant_id", merchant_id);
                        // SQLiteDatabase.insert reports failure by returning -1 rather than
                        // throwing. The table has no key, so the same receipt inserted twice makes
                        // two rows.
                        database.insert("USER_RECEIPT", null, values);




    }

}
