/*
 * Keeps two local tables, khataCustomers (customer accounts, matched by phone) and customerLedger
 * (transactions, matched by transactionID or phone), in step with server responses and with edits
 * made in the app. The bulk sync methods parse a "data" array into model objects, clear the table,
 * and then hand the whole list to DatabaseHelper. The single-row methods build ContentValues keyed
 * by column name and insert or update. The read methods map cursor columns back onto models
 * through setField, and the totals methods run SUM statements through simpleQueryForDouble, which
 * turns the text result into a double and closes the statement.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state: every method is static and reaches the database through the
 * DatabaseHelper singleton built from QBApp.getInstance(), so callers need no handle of their own.
 */
public class KhataDao {

    /**
     * Used only by the totals methods, which open the database through getWritableDatabase and
     * compile raw SUM statements instead of going through the DatabaseHelper query wrappers.
     */
    private static final String DATABASE_PASSPHRASE = "YOUR_DATABASE_PASSPHRASE";

    /**
     * Gson variant that replaces every khataCustomers row with the customers in the response. A
     * null jsonObject does nothing. An empty "data" array still clears the table, and then nothing
     * is saved because the list is empty.
     */
    public static void saveAllKhataCustomer(JsonObject jsonObject) {
        List<CustomerAccount> list = new ArrayList<>();
        if (jsonObject != null) {
            try {

                // The table is cleared only after "data" is read. A missing or malformed "data"
                // array therefore throws before any rows are removed, and the exception is logged
                // and swallowed, leaving khataCustomers as it was.
                List<String> allField = CustomerAccount.getListOfAllField();
                JsonArray response = jsonObject.get("data").getAsJsonArray();
                for (int i = 0; i < response.size(); i++) {
                    JsonObject json = ErrorHelper.getJsonObject(response, i);
                    CustomerAccount customerAccount = new CustomerAccount();
                    // Only names returned by getListOfAllField are copied, and only when the JSON
                    // object has them. Any other keys in the response are ignored, and absent keys
                    // leave the model's default value in place.
                    for (String name : allField) {
                        if (json.has(name)) {
                            // Gson's getAsString throws for a JSON null or a nested object or
                            // array. One such value in any element aborts the whole sync before
                            // the delete runs.
                            customerAccount.setField(name, StringUtils.checkNull(json.get(name).getAsString()));
                        }
                    }
                    list.add(customerAccount);
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("khataCustomers");
                if (list.size() > 0) {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).saveKhataCustomerInformation(list);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * org.json counterpart of the Gson overload above, with the same order: it parses every
     * element first, then deletes the table, then saves the list only if it is non-empty.
     */
    public static void saveAllKhataCustomer(JSONObject jsonObject) {
        List<CustomerAccount> list = new ArrayList<>();
        if (jsonObject != null) {
            try {

                List<String> allField = CustomerAccount.getListOfAllField();
                // getJSONArray throws JSONException when "data" is missing or is not an array.
                // That exception reaches the catch below before deleteTable is called, so the
                // stored customers stay.
                JSONArray response = jsonObject.getJSONArray("data");
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = ErrorHelper.getJsonObject(response, i);
                    CustomerAccount customerAccount = new CustomerAccount();
                    for (String name : allField) {
                        if (json.has(name)) {
                            customerAccount.setField(name, StringUtils.checkNull(json.getString(name)));
                        }
                    }
                    list.add(customerAccount);
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("khataCustomers");
                if (list.size() > 0) {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).saveKhataCustomerInformation(list);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Replaces all of customerLedger with the transactions in the response's "data" array. The
     * field copying follows the same rule as the customer sync, using the field list from
     * KhataTransactions.
     */
    public static void saveAllKhataTransactionHistory(JSONObject jsonObject) {
        List<KhataTransactions> list = new ArrayList<>();
        if (jsonObject != null) {
            try {

                // The ledger is cleared only after the response is read. If parsing fails, the
                // exception is caught below and customerLedger keeps its rows.
                List<String> allField = KhataTransactions.getListOfAllField();
                JSONArray response = jsonObject.getJSONArray("data");
                ContentValues[] cValues = new ContentValues[response.length()];
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = ErrorHelper.getJsonObject(response, i);
                    KhataTransactions khataTransactions = new KhataTransactions();
                    for (String name : allField) {
                        if (json.has(name)) {
                            // json.getString fails when a listed key holds a value it cannot
                            // return as a string. The failure is caught below, and that skips the
                            // delete as well as the save.
                            khataTransactions.setField(name, StringUtils.checkNull(json.getString(name)));
                        }
                    }
                    list.add(khataTransactions);
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("customerLedger");
                if (list.size() > 0) {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).saveKhataTransactionInformation(list);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Gson counterpart of saveAllKhataTransactionHistory, with the same parse-then-delete order.
     */
    public static void saveAllKhataTransactionHistoryUpdated(JsonObject jsonObject) {
        List<KhataTransactions> list = new ArrayList<>();
        if (jsonObject != null) {
            try {

                // As in saveAllKhataTransactionHistory, the ledger is emptied only after "data" is
                // read, so a failure while reading it keeps the old rows.
                List<String> allField = KhataTransactions.getListOfAllField();
                JsonArray response = jsonObject.get("data").getAsJsonArray();
                ContentValues[] cValues = new ContentValues[response.size()];
                for (int i = 0; i < response.size(); i++) {
                    JsonObject json = ErrorHelper.getJsonObject(response, i);
                    KhataTransactions khataTransactions = new KhataTransactions();
                    for (String name : allField) {
                        if (json.has(name)) {
                            khataTransactions.setField(name, StringUtils.checkNull(json.get(name).getAsString()));
                        }
                    }
                    list.add(khataTransactions);
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("customerLedger");
                if (list.size() > 0) {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).saveKhataTransactionInformation(list);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }


    /**
     * Inserts one ledger row built column by column. It throws to the caller instead of logging,
     * so the caller sees a failed insert.
     */
    public static void storeKhataTransactionInfo(KhataTransactions khataTransactions) throws Exception {
        ContentValues contentValues = new ContentValues();

        contentValues.put("customerID", khataTransactions.getCustomerID());
        contentValues.put("storeID", khataTransactions.getStoreID());
        contentValues.put("deviceID", khataTransactions.getDeviceID());
        contentValues.put("userID", khataTransactions.getUserID());
        contentValues.put("transactionID", khataTransactions.getTransactionID());
        contentValues.put("transactionSubID", khataTransactions.getTransactionSubID());
        contentValues.put("transactionType", khataTransactions.getTransactionType());
        contentValues.put("transactionActivity", khataTransactions.getTransactionActivity());
        contentValues.put("transactionAmount", khataTransactions.getTransactionAmount());
        contentValues.put("paymentType", khataTransactions.getPaymentType());
        contentValues.put("lastTransactionID", khataTransactions.getLastTransactionID());
        // posDate and the two local time columns are stored as String.valueOf text.
        // getAllTransactions and the ranged totals compare transactionTimeLocal with BETWEEN on
        // strings, so this text must sort in time order for those filters to select the right
        // rows.
        contentValues.put("posDate", String.valueOf(khataTransactions.getPosDate()));
        contentValues.put("transactionTimeLocal", String.valueOf(khataTransactions.getTransactionTimeLocal()));
        contentValues.put("lastUpdatedAtLocal", String.valueOf(khataTransactions.getLastUpdatedAtLocal()));
        contentValues.put("timezone", khataTransactions.getTimezone());
        contentValues.put("transactionRemarks", khataTransactions.getTransactionRemarks());
        contentValues.put("phone", khataTransactions.getPhone());
        // Requires getCustomerList to hold at least one customer. Otherwise get(0) throws before
        // insert, and no row is written.
        contentValues.put("customerName", khataTransactions.getCustomerList().get(0).getFirstName());
        contentValues.put("isActive", khataTransactions.isActive());


        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("customerLedger", contentValues);

        contentValues.clear();
    }

    /**
     * Overwrites every listed column on the rows whose transactionID matches. It uses the same
     * column set as storeKhataTransactionInfo, so a column added to one should be added to the
     * other. imageLocation is not in the set, so an update keeps the path written by
     * updateImageLocationn.
     */
    public static void updateKhataTrannsaction(KhataTransactions khataTransactions) throws Exception {
        ContentValues contentValues = new ContentValues();

        contentValues.put("customerID", khataTransactions.getCustomerID());
        contentValues.put("storeID", khataTransactions.getStoreID());
        contentValues.put("deviceID", khataTransactions.getDeviceID());
        contentValues.put("userID", khataTransactions.getUserID());
        contentValues.put("transactionID", khataTransactions.getTransactionID());
        contentValues.put("transactionSubID", khataTransactions.getTransactionSubID());
        contentValues.put("transactionType", khataTransactions.getTransactionType());
        contentValues.put("transactionActivity", khataTransactions.getTransactionActivity());
        contentValues.put("transactionAmount", khataTransactions.getTransactionAmount());
        contentValues.put("paymentType", khataTransactions.getPaymentType());
        contentValues.put("lastTransactionID", khataTransactions.getLastTransactionID());
        contentValues.put("posDate", String.valueOf(khataTransactions.getPosDate()));
        contentValues.put("transactionTimeLocal", String.valueOf(khataTransactions.getTransactionTimeLocal()));
        contentValues.put("lastUpdatedAtLocal", String.valueOf(khataTransactions.getLastUpdatedAtLocal()));
        contentValues.put("timezone", khataTransactions.getTimezone());
        contentValues.put("transactionRemarks", khataTransactions.getTransactionRemarks());
        contentValues.put("phone", khataTransactions.getPhone());
        contentValues.put("customerName", khataTransactions.getCustomerList().get(0).getFirstName());
        contentValues.put("isActive", khataTransactions.isActive());

        // Every row carrying this transactionID is rewritten. Zero matches updates nothing and
        // raises no error here.
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("customerLedger", contentValues, "transactionID = ? ", new String[]{String.valueOf(khataTransactions.getTransactionID())});
    }

    /**
     * Never returns null. When no row has this phone, or the query throws, the caller gets a
     * freshly constructed CustomerAccount with default fields. If several rows match, each one
     * overwrites the same object, so the last row's values win.
     */
    public static CustomerAccount getKhataCustomer(String phone) {
        CustomerAccount customerAccount = new CustomerAccount();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("khataCustomers", null, "phone = ? ", new String[]{phone}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> list = CustomerAccount.getListOfAllField();
                if (cursor.moveToFirst()) {
                    do {
                        for (String name : list) {
                            int index = cursor.getColumnIndex(name);
                            // A field name with no column in khataCustomers gets index -1 and is
                            // skipped instead of failing the read.
                            if (index != -1) {
                                customerAccount.setField(name, StringUtils.checkNull(cursor.getString(index)));
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            // Fields set before the exception stay on the returned object, so a failure partway
            // through a row yields a partly filled account.
            ErrorHelper.LogW("ParseKhataCustomer", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return customerAccount;
    }


    /**
     * Same lookup pattern keyed on transactionID. It returns an empty KhataTransactions when
     * nothing matches, and the last matching row wins when there are duplicates.
     */
    public static KhataTransactions getTransactionByID(String ID) {
        KhataTransactions account = new KhataTransactions();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customerLedger", null, "transactionID = ? ", new String[]{ID}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> list = KhataTransactions.getListOfAllField();
                if (cursor.moveToFirst()) {
                    do {
                        for (String name : list) {
                            int index = cursor.getColumnIndex(name);
                            if (index != -1) {
                                account.setField(name, StringUtils.checkNull(cursor.getString(index)));
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseKhataCustomer", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Removes every ledger row with this id. Customer totals in khataCustomers are not touched
     * here, so any change to balances must be written separately through updateKhataCustomer.
     */
    public static void deleteKhataTransaction(String id) {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("customerLedger", "transactionID = ?", new String[]{id});
    }

    /**
     * Builds one KhataTransactions per ledger row with this phone, in the order the cursor returns
     * them. With no match the result is an empty list, not null.
     */
    public static List<KhataTransactions> getTransactionByPhone(String phone) {
        List<KhataTransactions> khataTransactionsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customerLedger", null, "phone = ? ", new String[]{phone}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> list = KhataTransactions.getListOfAllField();
                if (cursor.moveToFirst()) {
                    do {
                        KhataTransactions account = new KhataTransactions();
                        for (String name : list) {
                            // Unlike the single-row readers, this loop does not check for -1.
                            // Every name from getListOfAllField must be a customerLedger column,
                            // or getString throws and the method returns only the rows read before
                            // that point.
                            account.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                        }
                        khataTransactionsList.add(account);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseKhataCustomer", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return khataTransactionsList;
    }

    /**
     * Inserts one customer row and logs any exception instead of throwing. No check for an
     * existing row with the same phone is made here; isKhataCustomerist answers that. The keys
     * ammountCredit and availabeBalace are the column names that getTotalCredit and getNetBalance
     * sum.
     */
    public static void addKhataCustomer(CustomerAccount customerAccount) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("customerID", customerAccount.getCustomerID());
            contentValues.put("customerName", customerAccount.getCustomerName());
            contentValues.put("storeName", customerAccount.getStoreName());
            contentValues.put("storeID", customerAccount.getStoreID());
            contentValues.put("amountDebit", customerAccount.getAmountDebit());
            contentValues.put("ammountCredit", customerAccount.getAmmountCredit());
            contentValues.put("availabeBalace", customerAccount.getAvailabeBalace());
            contentValues.put("phone", customerAccount.getPhone());
            contentValues.put("email", customerAccount.getEmail());
            contentValues.put("customerType", customerAccount.getCustomerType());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("khataCustomers", contentValues);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Writes the three amounts and the name onto every customer row with this phone. The amounts
     * replace the stored values rather than being added to them, so the caller must pass the
     * already updated totals.
     */
    public static void updateKhataCustomer(String customerName, String phone, double amountCredit, double amountDebit, double amountBalance) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("amountDebit", amountDebit);
        contentValues.put("ammountCredit", amountCredit);
        contentValues.put("availabeBalace", amountBalance);
        contentValues.put("customerName", customerName);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("khataCustomers", contentValues, "phone = ? ", new String[]{String.valueOf(phone)});
    }

    /**
     * Changes only email, customerType and customerName for the rows with this phone. The amounts
     * and the phone itself stay as they were.
     */
    public static void updateKhataCustomerInfo(String customerName, String phone, String email, String customerType) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("email", email);
        contentValues.put("customerType", customerType);
        contentValues.put("customerName", customerName);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("khataCustomers", contentValues, "phone = ? ", new String[]{String.valueOf(phone)});
    }

    /**
     * Writes the same three columns, with the same phone match, as updateKhataCustomerInfo.
     */
    public static void updateKhataCustomerDetail(String customerName, String phone, String email, String customerType) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("email", email);
        contentValues.put("customerType", customerType);
        contentValues.put("customerName", customerName);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("khataCustomers", contentValues, "phone = ? ", new String[]{String.valueOf(phone)});
    }

    /**
     * Sets imageLocation on the ledger rows matching this transactionID and leaves every other
     * column unchanged.
     */
    public static void updateImageLocationn(String id, String imageLocation) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("imageLocation", imageLocation);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("customerLedger", contentValues, "transactionID = ? ", new String[]{id});
    }

    /**
     * Returns every customer row as a CustomerAccount. An empty table, or a query that throws,
     * gives an empty list.
     */
    public static List<CustomerAccount> getkhataCustomerList() {
        List<CustomerAccount> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("khataCustomers", null, null, null, null);
            // The names come from the table itself and the query selects all columns, so each name
            // has a cursor index. Every column, not just the model's field list, is passed to
            // setField.
            List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("khataCustomers");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CustomerAccount account = new CustomerAccount();
                        for (String name : columnName) {
                            account.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                        }
                        list.add(account);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseKhataCustomer", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return list;
    }

    /**
     * Returns all ledger rows when either bound is empty; otherwise only rows whose
     * transactionTimeLocal lies between the bounds. BETWEEN includes both ends, so a row whose
     * text equals startDate or endDate is included.
     */
    public static List<KhataTransactions> getAllTransactions(String startDate, String endDate) {
        List<KhataTransactions> transactionsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customerLedger", null, null, null, null);
            } else {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customerLedger", null, "transactionTimeLocal BETWEEN ? AND ?", new String[]{startDate, endDate}, null);
            }
            // Column names are read from customerLedger, so the getColumnIndex lookups below match
            // the selected columns.
            List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("customerLedger");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        KhataTransactions transactions = new KhataTransactions();
                        for (String name : columnName) {
                            transactions.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                        }
                        transactionsList.add(transactions);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseKhataCustomer", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return transactionsList;
    }


    /**
     * Sums amountDebit over all customers. SUM over an empty table yields SQL NULL, which
     * simpleQueryForDouble returns as 0.
     */
    public static double getTotalDebit() {
        double amountDebit = 0;
        SQLiteDatabase db = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase(DATABASE_PASSPHRASE);
        SQLiteStatement statement = db.compileStatement("Select sum(amountDebit)from khataCustomers");
        amountDebit = simpleQueryForDouble(statement);
        return amountDebit;
    }

    /**
     * Sums transactionAmount over ledger rows whose transactionActivity is exactly 'DEBIT', a
     * case-sensitive match. It uses the same empty-bound rule as getAllTransactions, so the total
     * covers the same rows that method lists.
     */
    public static double getTotalDebitWithDateRange(String startDate, String endDate) {
        double amountDebit = 0;
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            SQLiteDatabase db = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase(DATABASE_PASSPHRASE);
            SQLiteStatement statement = db.compileStatement("Select sum(transactionAmount)from customerLedger where transactionActivity = 'DEBIT'");
            if (statement != null) {
                amountDebit = simpleQueryForDouble(statement);
            }
        } else {
            String sql = "SELECT sum(transactionAmount) FROM customerLedger where transactionActivity = 'DEBIT' and transactionTimeLocal between ? and ?";
            SQLiteDatabase db = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase(DATABASE_PASSPHRASE);
            SQLiteStatement statement = db.compileStatement(sql);
            if (statement != null) {
                // Bind indices are 1-based and follow the order of the two ? placeholders, so
                // startDate fills the lower bound and endDate the upper.
                statement.bindString(1, startDate);
                statement.bindString(2, endDate);
                amountDebit = simpleQueryForDouble(statement);
            }
        }
        return amountDebit;
    }

    /**
     * Credit counterpart of getTotalDebitWithDateRange, matching rows whose transactionActivity is
     * 'CREDIT'. Rows with any other activity value count toward neither total.
     */
    public static double getTotalCreditWithDateRange(String startDate, String endDate) {
        double amountCredit = 0;
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            SQLiteDatabase db = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase(DATABASE_PASSPHRASE);
            SQLiteStatement statement = db.compileStatement("Select sum(transactionAmount)from customerLedger where transactionActivity = 'CREDIT'");
            if (statement != null) {
                amountCredit = simpleQueryForDouble(statement);
            }
        } else {
            String sql = "SELECT sum(transactionAmount) FROM customerLedger where transactionActivity = 'CREDIT' and transactionTimeLocal between ? and ?";
            SQLiteDatabase db = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase(DATABASE_PASSPHRASE);
            SQLiteStatement statement = db.compileStatement(sql);
            if (statement != null) {
                statement.bindString(1, startDate);
                statement.bindString(2, endDate);
                amountCredit = simpleQueryForDouble(statement);
            }
        }
        return amountCredit;
    }

    /**
     * Sums the stored ammountCredit of all customers. It returns 0 when the table is empty,
     * because the NULL sum is mapped to zero.
     */
    public static double getTotalCredit() {
        double amountDebit = 0;
        SQLiteDatabase db = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase(DATABASE_PASSPHRASE);
        SQLiteStatement statement = db.compileStatement("Select sum(ammountCredit)from khataCustomers");
        if (statement != null) {
            amountDebit = simpleQueryForDouble(statement);
        }
        return amountDebit;
    }

    /**
     * Adds up the availabeBalace values stored on each customer. Nothing is recomputed from the
     * ledger, so the result is only as current as the last updateKhataCustomer call or sync.
     */
    public static double getNetBalance() {
        double balance = 0;
        SQLiteDatabase db = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase(DATABASE_PASSPHRASE);
        SQLiteStatement statement = db.compileStatement("Select sum(availabeBalace)from khataCustomers");
        if (statement != null) {
            balance = simpleQueryForDouble(statement);
        }
        return balance;
    }

    /**
     * Reads the first column of the first result row as text. A NULL result gives 0; otherwise the
     * text is parsed, so "150.5" returns 150.5. The finally block closes the statement even when
     * parsing throws, so callers must not reuse a statement after passing it here. A
     * NumberFormatException is not caught and reaches the totals method's caller.
     */
    private static double simpleQueryForDouble(SQLiteStatement statement) {
        try {
            String value = statement.simpleQueryForString();
            return value == null ? 0 : Double.parseDouble(value);
        } finally {
            statement.close();
        }
    }

    /**
     * True as soon as any customer row has this phone, including when duplicates exist. Exceptions
     * are logged and reported as false.
     */
    public static boolean isKhataCustomerist(String phone) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // "" + phone turns a null phone into the text "null", so the query then matches rows
            // stored with that text rather than failing on a null argument.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("khataCustomers", null, "phone = ?", new String[]{"" + phone}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Same existence check against customerLedger. It reports whether any transaction has been
     * recorded for this phone.
     */
    public static boolean isKhataTransactionExist(String phone) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customerLedger", null, "phone = ?", new String[]{"" + phone}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Renames the customer on every ledger row with this phone. The matching khataCustomers row is
     * not changed here.
     */
    public static void updateKhataTransactionInfo(String customerName, String phone) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("customerName", customerName);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("customerLedger", contentValues, "phone = ? ", new String[]{String.valueOf(phone)});
    }

    /**
     * Moves every ledger row from phone to newPhone and sets the name in the same update. Calling
     * updateKhataCustomerInfoUpdated with the same arguments keeps both tables keyed on the same
     * phone, which the phone-based lookups above rely on.
     */
    public static void updateKhataTransactionInfoUpdated(String customerName, String phone, String newPhone) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("customerName", customerName);
        contentValues.put("phone", newPhone);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("customerLedger", contentValues, "phone = ? ", new String[]{String.valueOf(phone)});
    }

    /**
     * Customer-table half of a phone change: the rows matching the old phone receive newPhone and
     * the new name.
     */
    public static void updateKhataCustomerInfoUpdated(String customerName, String phone, String newPhone) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("customerName", customerName);
        contentValues.put("phone", newPhone);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("khataCustomers", contentValues, "phone = ? ", new String[]{String.valueOf(phone)});
    }

}
