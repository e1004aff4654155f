/*
 * Loads the payment type entries for cards and wallets from the local database and attaches the
 * linked account to each one. Each list method does the same two-step lookup. It finds the first
 * globalType row for the requested type and takes its typeID, then reads every matching
 * globalTypeValues row into a TypeEntry, passing each table column as a string to setField.
 * getPaymentAccountItem follows a similar chain from a key mapping table to accountInformation,
 * and it is called once per entry. Failures are logged and swallowed, so callers get an empty or
 * partly filled list rather than an exception.
 */
package com.ixvefen.application.mpos.models;

import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;

import java.util.ArrayList;
import java.util.List;

public class GlobalTypeParser {

    /**
     * Log tag for card and account lookup failures; wallet lookups log under TAG1.
     */
    public static final String TAG = "ParseGlobalTypes";
    public static final String TAG1 = "ParseWalletTypes";

    /**
     * Returns every value row of the CARD type and never null. The list is empty when there is no
     * CARD row, no typeID column or no value rows, or when an error happens before the first entry
     * is added.
     */
    public static List<TypeEntry> getCardGlobalTypes() {

        List<TypeEntry> cardGlobalTypes = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalType", null, "type = ?", new String[] {"CARD"}, null);

            int typeID = -1;

            // Only the first matching globalType row is used; if more rows have type CARD, their
            // IDs are ignored.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();

                // A missing typeID column leaves -1, which skips the second query and returns an
                // empty list.
                typeID = (cursor.getColumnIndex("typeID") != -1) ? cursor.getInt(cursor.getColumnIndex("typeID")) : -1;

                // The first cursor is closed before the variable is reused for the second query;
                // the finally block checks isClosed, so it is not closed twice.
                cursor.close();
            }

            if (typeID != -1) {
                // typeID is passed as a text argument, so an ID of 7 becomes "7".
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypeValues", null, "typeID" + " = ?", new String[] {typeID + ""}, null);

                if (cursor != null && cursor.getCount() > 0) {

                    // Column names come from the table schema rather than the cursor, and the
                    // getColumnIndex check skips any name the cursor lacks.
                    List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalTypeValues");
                    TypeEntry typeEntry;
                    while (cursor.moveToNext()) {
                        typeEntry = new TypeEntry();
                        for (String field : fields)
                        {
                            if(cursor.getColumnIndex(field)!=-1) {
                                // Every column is read as a string; TypeEntry.setField decides how
                                // each value is used.
                                typeEntry.setField(field, cursor.getString(cursor.getColumnIndex(field)));
                            }
                        }
                        // The account is looked up again for each row, so each entry gets its own
                        // AccountInfo instance, or null when no account is mapped.
                        typeEntry.setAccountItem(getPaymentAccountItem("CARD"));
                        // Entries are added as they are built, so an exception midway still
                        // returns the rows read before it.
                        cardGlobalTypes.add(typeEntry);
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(TAG, e);
        } finally {
            // Closes whichever cursor is still open, including one left mid-read by an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return cardGlobalTypes;
    }

    /**
     * Same flow as getCardGlobalTypes for type WALLET, with failures logged under TAG1.
     */
    public static List<TypeEntry> getWalletGlobalTypes() {

        List<TypeEntry> walletGlobalType = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalType", null, "type = ? ", new String[] {"WALLET"}, null);

            int typeID = -1;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();

                typeID = (cursor.getColumnIndex("typeID") != -1) ? cursor.getInt(cursor.getColumnIndex("typeID")) : -1;

                cursor.close();
                cursor = null;
            }

            if (typeID != -1) {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypeValues", null, "typeID" + " = ?", new String[] {typeID + ""}, null);

                if (cursor != null && cursor.getCount() > 0) {

                    List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalTypeValues");
                    TypeEntry typeEntry;
                    while (cursor.moveToNext()) {
                        typeEntry = new TypeEntry();
                        for (String field : fields)
                        {
                            if(cursor.getColumnIndex(field)!=-1) {
                                typeEntry.setField(field,cursor.getString(cursor.getColumnIndex(field)));
                            }
                        }
                        typeEntry.setAccountItem(getPaymentAccountItem("WALLET"));
                        walletGlobalType.add(typeEntry);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW(TAG1, e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return walletGlobalType;
    }


    /**
     * Like getWalletGlobalTypes, but both the globalType row and each value row must have isActive
     * equal to "1". An inactive WALLET type therefore yields an empty list even if it has active
     * value rows.
     */
    public static List<TypeEntry> getActiveWalletGlobalTypes() {

        List<TypeEntry> walletGlobalType = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalType", null, "type = ? AND isActive = ? ", new String[] {"WALLET", "1"}, null);

            int typeID = -1;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();

                typeID = (cursor.getColumnIndex("typeID") != -1) ? cursor.getInt(cursor.getColumnIndex("typeID")) : -1;

                cursor.close();
                cursor = null;
            }

            if (typeID != -1) {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypeValues", null, "typeID = ? AND isActive = ? ", new String[] {typeID + "", "1"}, null);

                if (cursor != null && cursor.getCount() > 0) {

                    List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalTypeValues");
                    TypeEntry typeEntry;
                    while (cursor.moveToNext()) {
                        typeEntry = new TypeEntry();
                        for (String field : fields)
                        {
                            if(cursor.getColumnIndex(field)!=-1) {
                                typeEntry.setField(field, cursor.getString(cursor.getColumnIndex(field)));
                            }
                        }
                        typeEntry.setAccountItem(getPaymentAccountItem("WALLET"));
                        walletGlobalType.add(typeEntry);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW(TAG1, e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return walletGlobalType;
    }

    /**
     * Resolves the account for a payment type key through two tables.
     * globalTypePaymentAccountIDMapping maps the key, prefixed with PAYMENT_, to an accountID, and
     * accountInformation supplies the fields. For key WALLET, the mapping row searched is
     * PAYMENT_WALLET. Returns null when either row is missing.
     */
    public static AccountInfo getPaymentAccountItem(String key) {

        Cursor cursor = null;
        // On an error while reading fields, the partly filled item is still returned
        AccountInfo accountInfo = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalTypePaymentAccountIDMapping", null, "key" + " = ?", new String[] {"PAYMENT_"+key}, null);
            int accountID = -1;
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first mapping row for the key is used.
                cursor.moveToNext();

                accountID = (cursor.getColumnIndex("accountID") != -1) ? cursor.getInt(cursor.getColumnIndex("accountID")) : -1;
                cursor.close();
                cursor = null;
            }

            if (accountID != -1) {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("accountInformation", null
                        , "accountID = ?", new String[] {accountID + ""}, null);

                if (cursor != null && cursor.getCount() > 0) {

                    List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("accountInformation");
                    // Only the first accountInformation row with this accountID is copied.
                    cursor.moveToNext();
                    accountInfo = new AccountInfo();
                    for (String field : fields)
                    {
                        if(cursor.getColumnIndex(field)!=-1) {
                            accountInfo.setField(field, cursor.getString(cursor.getColumnIndex(field)));
                        }
                    }
                    // Returning here still runs the finally block, which closes this cursor.
                    return accountInfo;
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW(TAG, e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return accountInfo;
    }
}
