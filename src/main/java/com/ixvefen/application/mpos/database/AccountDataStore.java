/*
 * Keeps the local "accountInformation" table in step with server JSON and reads it back as
 * AccountInfo objects. storeInDB empties the table and refills it from the "accountsInformation"
 * array, while insertAccount adds one row at a time. The readers either fetch all rows or filter
 * by accountID or accountName, then copy every column named by DatabaseHelper.getColumnNames into
 * an AccountInfo through setField. Each call goes through the DatabaseHelper singleton for the
 * QBApp instance. The readers catch their own errors and return whatever they have built, while
 * storeInDB rethrows insert failures.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * To store accounts related data
 */
public class AccountDataStore {

    /**
     * store entry in database
     * @param object
     * @throws Exception
     */
    public static void storeInDB(JSONObject object) throws Exception{
        // The whole table is cleared and filled again
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("accountInformation");
        // optJSONArray gives null when "accountsInformation" is missing or not an array, so the
        // else branch reports it; the table has already been emptied either way.
        JSONArray jsonArray = object.optJSONArray("accountsInformation");
        if(jsonArray != null){
            // One ContentValues slot per JSON element, so the whole batch goes to bulkInsert in
            // one call.
            ContentValues []data = new ContentValues[jsonArray.length()];
            // Only JSON keys that match a table column are copied; other keys are dropped, and a
            // column absent from an element is left out of that row.
            List<String> attrs = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("accountInformation");
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast throws if an element is not an object, which leaves storeInDB before
                // any insert.
                JSONObject objdata = (JSONObject)jsonArray.get(i);
                ContentValues values = new ContentValues();
                for (String colName : attrs) {
                    // Values are read with getString, so numbers are stored as their text form,
                    // e.g. 12 becomes "12".
                    if (objdata.has(colName))
                        values.put(colName, objdata.getString(colName));
                }
                data[i] = values;
            }
            try {
                // An insert failure is logged and rethrown to the caller; the table can stay empty
                // after the delete.
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("accountInformation",data);
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
                throw e;
            }

        }else ErrorHelper.JsonMissing("ParseAccount","accounts");

    }

    /**
     * get all accounts from database
     * @return
     */
    public static List<AccountInfo> getAccountList(){
        List<AccountInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Null selection and arguments select every row in the table.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("accountInformation", null, null, null, null);
            if(cursor!=null && cursor.getCount() > 0 ){
                List<String> attrs = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("accountInformation");

                while(cursor.moveToNext()){
                    AccountInfo info = new AccountInfo();
                    for (String colName : attrs)
                    {
                        // Each column is read as text and passed through StringUtils.checkNull
                        // before being set on the model.
                        String s = cursor.getString(cursor.getColumnIndex(colName));
                        info.setField(colName,StringUtils.checkNull(s));
                    }
                    list.add(info);
                }
            }
        }catch (Exception e){
            // On failure the rows read so far are still returned, so the caller gets a partial or
            // empty list rather than an exception.
            ErrorHelper.LogW("ParseAccount",e);
        }finally {
            // Closed in finally so the cursor is released on both the normal and the failed path.
            if( cursor!=null && !cursor.isClosed() )
                cursor.close();
        }
        return list;
    }

    /**
     * check account already exists
     * @param id
     * @return
     * @throws Exception
     */
    public static boolean isAccountExists(int id) throws Exception{
        Cursor cursor = null;
        try {
            // The int id is turned into text for the ? placeholder, e.g. 42 becomes "42".
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("accountInformation", null, "accountID = ?", new String[]{id + ""}, null);
            // Any matching row gives true, including when several rows share the id.
            if(cursor!=null && cursor.getCount() > 0 ){
                if(cursor.getCount()>0)
                    return true;
            }
        } catch(Exception e){
            // a failed lookup counts as not existing
        }
        finally {
        if( cursor!=null && !cursor.isClosed() )
            cursor.close();
    }
        // Reached when no row matched or when the query failed.
        return false;
    }


    /**
     * insert account to database
     * @param id
     * @param account
     * @param value
     */
    public static void insertAccount(int id, String account, String value){
        try {
            ContentValues value1 = new ContentValues();
            // Only these three columns are set; an insert failure is logged and not rethrown, so
            // the caller cannot tell that it failed.
            value1.put("accountID",id);
            value1.put("accountName",account);
            value1.put("accountTypeValueID",value);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("accountInformation", value1);
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * get particular account details from database
     * @param accountName
     * @return
     */
    public static AccountInfo getDiscountAccount(String accountName) {
        // Created up front so the method returns an empty AccountInfo, not null, when nothing
        // matches or the query fails.
        AccountInfo info = new AccountInfo();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("accountInformation", null, "accountName = ?", new String[]{accountName}, null);
            if(cursor!=null && cursor.getCount() > 0 ){
                List<String> attrs = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("accountInformation");

                // If several rows share the name, each pass overwrites the same fields, so the
                // last row read wins.
                while(cursor.moveToNext()){
                    for (String colName : attrs)
                    {
                        String s = cursor.getString(cursor.getColumnIndex(colName));
                        info.setField(colName,StringUtils.checkNull(s));
                    }
                }
            }
        }catch (Exception e){
            ErrorHelper.LogW("ParseAccount",e);
        }finally {
            if( cursor!=null && !cursor.isClosed() )
                cursor.close();
        }
        return info;
    }

    /**
     * Same lookup as getDiscountAccount but keyed by accountID; returns a blank AccountInfo when
     * there is no match or the query fails.
     */
    public static AccountInfo getAccountInfo(int accountID) {
        AccountInfo info = new AccountInfo();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("accountInformation", null, "accountID = ?", new String[]{accountID+""}, null);
            if(cursor!=null && cursor.getCount() > 0 ){
                List<String> attrs = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("accountInformation");

                while(cursor.moveToNext()){
                    for (String colName : attrs)
                    {
                        String s = cursor.getString(cursor.getColumnIndex(colName));
                        info.setField(colName,StringUtils.checkNull(s));
                    }
                }
            }
        }catch (Exception e){
            ErrorHelper.LogW("ParseAccount",e);
        }finally {
            if( cursor!=null && !cursor.isClosed() )
                cursor.close();
        }
        return info;
    }

}
