/*
 * Keeps a local table that maps payment types to accounts and reads it back joined with the
 * account rows. storeInDB replaces the whole table from the "payments" array of a server response.
 * The two readers run the same inner join on accountID and build one PaymentTypeInfo per row, each
 * holding an AccountInfo filled from that same row; they differ only in whether inactive rows are
 * filtered out. updatePaymentTypes writes just the isActive flag back, and every method reaches
 * the database through the shared DatabaseHelper instance obtained from the application object.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentTypeDao {

    public static void storeInDB(JSONObject object) throws Exception {
        // The table is emptied before the array is checked, so a response without "payments"
        // leaves it empty. An exception part way through the loop leaves only the rows inserted so
        // far.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("globalTypePaymentAccountIDMapping");
        JSONArray array = object.optJSONArray("payments");
        if (array != null) {
            ContentValues values = null;
            // Column names come from the table itself, so only JSON keys that match a column are
            // copied and every value is stored in its string form; extra keys are ignored and
            // absent columns are left out of the insert.
            List<String> fieldName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalTypePaymentAccountIDMapping");
            for (int i = 0; i < array.length(); i++) {
                // The cast throws if an element is not a JSON object, and the exception goes up to
                // the caller.
                JSONObject source = (JSONObject) array.get(i);
                values = new ContentValues();
                for (String field : fieldName) {
                    if (source.has(field))
                        values.put(field, source.getString(field));
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("globalTypePaymentAccountIDMapping", values);
                values.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParsePaymentType", "storeDetails");
        }
    }

    // Get active payment types with their account info
    public static List<PaymentTypeInfo> getPaymentTypes() throws Exception {
        List<PaymentTypeInfo> paymentTypeInfos = new ArrayList<>();
        List<String> accountFields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("accountInformation");
        List<String> paymentTypeFields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalTypePaymentAccountIDMapping");
        // The projection array is sized for both tables; the account columns are generated with
        // start index 0 and the payment-type columns with start index accountFields.size(), so
        // both share this one array.
        String[] projection = new String[paymentTypeFields.size() + accountFields.size()];
        projection = CommonUtils.generateProjectionArray(paymentTypeFields, CommonUtils.generateProjectionArray(accountFields, projection, "A", 0), "PT", accountFields.size());
        String query = "accountInformation AS A INNER JOIN globalTypePaymentAccountIDMapping AS PT ON A.accountID = PT.accountID";
        String selection = "PT.isActive = ?";  // Only display those payments which are set as active
        String[] selectionArgs = new String[]{"1"};
        // Because the join is inner, a mapping row whose accountID has no account row is not
        // returned at all.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(query, projection, selection, selectionArgs, null);
        try {
        if (cursor != null && cursor.getCount() > 0) {
            List<String> accountCursorColumns = new ArrayList<>();
            List<String> typeCursorColumns = new ArrayList<>();
            // Result columns are sorted by prefix: names starting with "A_" feed the AccountInfo,
            // names starting with "PT_" feed the PaymentTypeInfo, and any other column is skipped.
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                String columnName = cursor.getColumnName(j);
                if (columnName.startsWith("A_"))
                    accountCursorColumns.add(columnName);
                else if (columnName.startsWith("PT_"))
                    typeCursorColumns.add(columnName);
            }
            while (cursor.moveToNext()) {
                PaymentTypeInfo paymentTypeInfo = new PaymentTypeInfo();
                for (String fieldName : typeCursorColumns) {
                    // The field name is the second piece of the split, so "PT_isActive" gives
                    // "isActive"; a field whose own name holds an underscore would reach setField
                    // cut short at it.
                    if (cursor.getColumnIndex(fieldName) != -1)
                        paymentTypeInfo.setField(fieldName.split("_")[1], StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(fieldName))));
                }
                AccountInfo info = new AccountInfo();
                for (String fieldName : accountCursorColumns) {
                    if (cursor.getColumnIndex(fieldName) != -1)
                        info.setField(fieldName.split("_")[1], StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(fieldName))));
                }
                paymentTypeInfo.setAccount(info);
                paymentTypeInfos.add(paymentTypeInfo);
            }
        }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // When no active row matches, an empty list is returned rather than null.
        return paymentTypeInfos;

    }

    /**
     * Same join and row mapping as getPaymentTypes, but with no selection, so inactive payment
     * types are returned too.
     */
    public static List<PaymentTypeInfo> getAllPaymentTypes() throws Exception {
        List<PaymentTypeInfo> paymentTypeInfos = new ArrayList<>();
        List<String> accountFields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("accountInformation");
        List<String> paymentTypeFields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalTypePaymentAccountIDMapping");
        String[] projection = new String[paymentTypeFields.size() + accountFields.size()];
        projection = CommonUtils.generateProjectionArray(paymentTypeFields, CommonUtils.generateProjectionArray(accountFields, projection, "A", 0), "PT", accountFields.size());
        String query = "accountInformation AS A INNER JOIN globalTypePaymentAccountIDMapping AS PT ON A.accountID = PT.accountID";
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(query, projection, null, null, null);
        try {
        if (cursor != null && cursor.getCount() > 0) {
            List<String> accountCursorColumns = new ArrayList<>();
            List<String> typeCursorColumns = new ArrayList<>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                String columnName = cursor.getColumnName(j);
                if (columnName.startsWith("A_"))
                    accountCursorColumns.add(columnName);
                else if (columnName.startsWith("PT_"))
                    typeCursorColumns.add(columnName);
            }
            while (cursor.moveToNext()) {
                PaymentTypeInfo paymentTypeInfo = new PaymentTypeInfo();
                for (String fieldName : typeCursorColumns) {
                    if (cursor.getColumnIndex(fieldName) != -1)
                        paymentTypeInfo.setField(fieldName.split("_")[1], StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(fieldName))));

                }
                AccountInfo info = new AccountInfo();
                for (String fieldName : accountCursorColumns) {
                    if (cursor.getColumnIndex(fieldName) != -1)
                        info.setField(fieldName.split("_")[1], StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(fieldName))));
                }
                paymentTypeInfo.setAccount(info);
                paymentTypeInfos.add(paymentTypeInfo);
            }
        }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return paymentTypeInfos;

    }

    /**
     * Sets isActive on every mapping row carrying this account's ID, so all payment types sharing
     * one account change together. Any failure, including a null account, is logged and swallowed
     * instead of thrown.
     */
    public static void updatePaymentTypes(PaymentTypeInfo paymentTypeInfo) {
        ContentValues values = new ContentValues();
        values.put("isActive", paymentTypeInfo.getIsActive());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("globalTypePaymentAccountIDMapping", values, "accountID = ? ", new String[]{paymentTypeInfo.getAccount().getAccountID() + ""});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


}
