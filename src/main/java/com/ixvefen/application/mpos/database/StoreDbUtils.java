/*
 * Caches server store data in local tables and reads it back as Store and StateInfo objects. Each
 * writer clears its table, then copies from every JSON record only the keys that match the table's
 * column names. Keys the table lacks are dropped, and columns a record lacks are left out of its
 * insert. Writers come in pairs with the same flow, one for org.json and one for Gson trees.
 * Readers rebuild objects column by column, and the chain and store log IDs go to AppPreferences
 * instead of a table.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StateInfo;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDbUtils {

    /**
     * Replaces listStores with the storeDetails array, then hands the same response to
     * LoyaltyInfoDao. The table is cleared before the array is checked, so a response without
     * storeDetails leaves listStores empty and only reports the missing key.
     */
    public static void storeInDB(JSONObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("listStores");

        JSONArray stores = response.optJSONArray("storeDetails");
        if(stores != null){
            JSONObject currentStore;
            ContentValues storeValues;
            // Column names are read from the table once, so the local schema, not the response,
            // decides which fields are copied.
            List<String> columnNames =DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listStores");
            String[] currentColumnValue = new String[columnNames.size()];
            for (int i =0; i<stores.length(); i++){
                // Each element must be a JSON object. Anything else fails the cast and throws,
                // which leaves only the rows inserted so far.
                currentStore = (JSONObject) stores.get(i);
                storeValues = new ContentValues();
                for(int j=0; j<columnNames.size(); j++){
                    // A key absent from the record leaves that column out of the ContentValues
                    // rather than putting null in it.
                    if(currentStore.has(columnNames.get(j))) {
                        currentColumnValue[j] = currentStore.getString(columnNames.get(j));
                        storeValues.put(columnNames.get(j),currentColumnValue[j]);
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("listStores", storeValues);
                storeValues.clear();
            }
           // Loyalty data is stored only when storeDetails was present.
           LoyaltyInfoDao.storeInDB(response);
        } else {
            ErrorHelper.JsonMissing("ParseStore", "storeDetails");
        }
    }

    /**
     * Gson-tree twin of storeInDB. getAsJsonArray yields null when storeDetails is absent, which
     * reaches the same missing-key branch. A member that is present but is not an array throws
     * instead.
     */
    public static void storeInDBUpdated(JsonObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("listStores");

        JsonArray stores = response.getAsJsonArray("storeDetails");
        if(stores != null){
            JsonObject currentStore;
            ContentValues storeValues;
            List<String> columnNames =DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listStores");
            String[] currentColumnValue = new String[columnNames.size()];
            for (int i =0; i<stores.size(); i++){
                currentStore = (JsonObject) stores.get(i);
                storeValues = new ContentValues();
                for(int j=0; j<columnNames.size(); j++){
                    if(currentStore.has(columnNames.get(j))) {
                        // getAsString turns a JSON primitive into text, so numbers are stored in
                        // their string form. A JSON null here throws.
                        currentColumnValue[j] = currentStore.get(columnNames.get(j)).getAsString();
                        storeValues.put(columnNames.get(j),currentColumnValue[j]);
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("listStores", storeValues);
                storeValues.clear();
            }
            LoyaltyInfoDao.storeInDBUpdated(response);
        } else {
            ErrorHelper.JsonMissing("ParseStore", "storeDetails");
        }
    }

    /**
     * Same flow as storeInDB, but it fills storeList from the data array and has no loyalty step.
     */
    public static void storeListInDB(JSONObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("storeList");

        JSONArray outletDetails = response.optJSONArray("data");
        if(outletDetails != null){
            JSONObject currentOutlet;
            ContentValues storeValues;
            List<String> columnNames =DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("storeList");
            String[] currentColumnValue = new String[columnNames.size()];
            for (int i =0; i<outletDetails.length(); i++){
                currentOutlet = (JSONObject) outletDetails.get(i);
                storeValues = new ContentValues();
                for(int j=0; j<columnNames.size(); j++){
                    if(currentOutlet.has(columnNames.get(j))) {
                        currentColumnValue[j] = currentOutlet.getString(columnNames.get(j));
                        storeValues.put(columnNames.get(j),currentColumnValue[j]);
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("storeList", storeValues);
                storeValues.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseStore", "STORE_LIST");
        }
    }

    /**
     * Gson-tree version of storeListInDB. A missing data array takes the same null branch as in
     * storeInDBUpdated.
     */
    public static void storeListInDBUpdated(JsonObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("storeList");

        JsonArray outletDetails = response.getAsJsonArray("data");
        if(outletDetails != null){
            JsonObject currentOutlet;
            ContentValues storeValues;
            List<String> columnNames =DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("storeList");
            String[] currentColumnValue = new String[columnNames.size()];
            for (int i =0; i<outletDetails.size(); i++){
                currentOutlet = (JsonObject) outletDetails.get(i);
                storeValues = new ContentValues();
                for(int j=0; j<columnNames.size(); j++){
                    if(currentOutlet.has(columnNames.get(j))) {
                        currentColumnValue[j] = currentOutlet.get(columnNames.get(j)).getAsString();
                        storeValues.put(columnNames.get(j),currentColumnValue[j]);
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("storeList", storeValues);
                storeValues.clear();
            }
        } else {
            ErrorHelper.JsonMissing("ParseStore", "STORE_LIST");
        }
    }

    /**
     * Returns the listStores row for the store ID saved in AppPreferences. It returns null when no
     * row matches or the query fails.
     */
    public static Store getStoreInfo(){
        Cursor cursor = null;
        Store openInvoice = null;
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("listStores",null, "storeID = ?",new String[]{AppPreferences.getStoreID(QBApp.getInstance())}, null);

            if(cursor!=null && cursor.getCount()>0){
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listStores");
                // If several rows match, each new object replaces the previous one, so the last
                // row is returned.
                while(cursor.moveToNext()){
                    openInvoice = new Store();
                    for(String columnName : columnNames){
                        // Columns the cursor lacks are skipped, since getColumnIndex gives -1 for
                        // them.
                        if(cursor.getColumnIndex(columnName) != -1)
                            openInvoice.setStoreFields(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                }
            }

        }catch(Exception e){
            ErrorHelper.LogW("ParseStore", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return openInvoice;
    }

    /**
     * Saves both log IDs to preferences, then calls updateLogValues. If either ID is missing,
     * neither is saved. getJSONObject throws when logInfo itself is absent, and that exception
     * goes to the caller.
     */
    public static void storeChainLogInfo(JSONObject response) throws Exception {
        JSONObject logInfo = response.getJSONObject("logInfo");
        if(logInfo.has("chainLogID")&&logInfo.has("storeLogID")){
            AppPreferences.saveChainLogID(QBApp.getInstance(), logInfo.getInt("chainLogID"));
            AppPreferences.saveStoreLogID(QBApp.getInstance(), logInfo.getInt("storeLogID"));
            AppPreferences.updateLogValues(QBApp.getInstance());
        } else {
            ErrorHelper.JsonMissing("ParseStore", "log id missing");
        }
    }

    public static void storeChainLogInfoUpdated(JsonObject response) throws Exception {
        // get returns null when logInfo is absent, so getAsJsonObject throws before the has checks
        // are reached.
        JsonObject logInfo = response.get("logInfo").getAsJsonObject();
        if(logInfo.has("chainLogID")&&logInfo.has("storeLogID")){
            AppPreferences.saveChainLogID(QBApp.getInstance(), logInfo.get("chainLogID").getAsInt());
            AppPreferences.saveStoreLogID(QBApp.getInstance(), logInfo.get("storeLogID").getAsInt());
            AppPreferences.updateLogValues(QBApp.getInstance());
        } else {
            ErrorHelper.JsonMissing("ParseStore", "log id missing");
        }
    }

    /**
     * Reads every storeList row into a Store. The returned list is never null; it is empty when
     * the table has no rows or the query fails.
     */
    public static List<Store> getListOfStores() {
        Cursor cursor = null;
        List<Store> openInvoice = new ArrayList();
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("storeList", null, null, null, null);
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("storeList");
            // getCount and moveToFirst are checked together, so the do-while body runs only with
            // the cursor on a real row.
            if (cursor!=null&&cursor.getCount()>0&&cursor.moveToFirst()){
                do {
                    Store storeInfo = new Store();
                    for(String columnName : columnNames){
                        // The state column is stored under outletAddState instead of its own name.
                        // Every value goes through StringUtils.checkNull first.
                        if(columnName.equalsIgnoreCase("state")){
                            storeInfo.setStoreFields("outletAddState", StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        } else {
                            // Names come from the same table that was queried, so no -1 index
                            // check is made here.
                            storeInfo.setStoreFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }
                    }
                    openInvoice.add(storeInfo);
                } while (cursor.moveToNext());
            }

        }catch(Exception e){
            ErrorHelper.LogW("ParseStore", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return openInvoice;
    }

    /**
     * Looks up a storeList row by storeID and returns its name. It returns an empty string when no
     * row matches or the query fails.
     */
    public static String getStoreName(int storeID){
        Cursor cursor = null;
        Store openInvoice = null;
        String storeName="";
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("storeList",null, "storeID = ?",new String[]{storeID+""}, null);

            if(cursor!=null && cursor.getCount()>0){
                // Column names come from listStores while the cursor is over storeList. The -1
                // check therefore copies only the columns both tables share.
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listStores");
                while(cursor.moveToNext()){
                    openInvoice = new Store();
                    for(String columnName : columnNames){
                        if(cursor.getColumnIndex(columnName) != -1)
                            openInvoice.setStoreFields(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                }
            }

        }catch(Exception e){
            ErrorHelper.LogW("ParseStore", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        if(openInvoice!=null)
            storeName = openInvoice.getStoreName();
        return storeName;
    }

    /**
     * Reverse of getStoreName: it finds a storeList row by exact name and returns its storeID. It
     * returns -1 when none matches or the query fails, and with duplicate names the last matching
     * row decides.
     */
    public static int getStoreID(String storeName){
        Cursor cursor = null;
        Store openInvoice = null;
        int storeID=-1;
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("storeList",null, "storeName = ?",new String[]{storeName+""}, null);

            if(cursor!=null && cursor.getCount()>0){
                List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listStores");
                while(cursor.moveToNext()){
                    openInvoice = new Store();
                    for(String columnName : columnNames){
                        if(cursor.getColumnIndex(columnName) != -1)
                            openInvoice.setStoreFields(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                }
            }

        }catch(Exception e){
            ErrorHelper.LogW("ParseStore", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        if(openInvoice!=null)
            storeID = openInvoice.getStoreID();
        return storeID;
    }

    /**
     * Replaces stateList with the stateList array, using one bulkInsert call instead of row-by-row
     * inserts.
     */
    public static void storeStateList(JSONObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("stateList");
        JSONArray outletDetails = response.optJSONArray("stateList");
        if(outletDetails != null){
            // The array has one slot per record and each slot is filled below, so every entry
            // passed to bulkInsert is set.
            ContentValues bulkInsertArray[]=new ContentValues[outletDetails.length()];
            JSONObject currentOutlet;
            ContentValues storeValues;
            List<String> columnNames =DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("stateList");
            String[] currentColumnValue = new String[columnNames.size()];
            for (int i =0; i<outletDetails.length(); i++){
                currentOutlet = (JSONObject) outletDetails.get(i);
                storeValues = new ContentValues();
                for(int j=0; j<columnNames.size(); j++){
                    if(currentOutlet.has(columnNames.get(j))) {
                        currentColumnValue[j] = currentOutlet.getString(columnNames.get(j));
                        storeValues.put(columnNames.get(j),currentColumnValue[j]);
                    }
                }
                bulkInsertArray[i]=storeValues;
            }
            try{
                // A failed bulk insert is logged and swallowed, while errors raised while building
                // the rows propagate. In both cases the table has already been cleared.
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("stateList",bulkInsertArray);
            }catch (Exception e){
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        } else {
            ErrorHelper.JsonMissing("ParseStore", "stateDetails");
        }
    }

    /**
     * Gson-tree version of storeStateList, with the same clearing, missing-array branch and bulk
     * insert.
     */
    public static void storeStateListUpdated(JsonObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("stateList");
        JsonArray outletDetails = response.getAsJsonArray("stateList");
        if(outletDetails != null){
            ContentValues bulkInsertArray[]=new ContentValues[outletDetails.size()];
            JsonObject currentOutlet;
            ContentValues storeValues;
            List<String> columnNames =DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("stateList");
            String[] currentColumnValue = new String[columnNames.size()];
            for (int i =0; i<outletDetails.size(); i++){
                currentOutlet = (JsonObject) outletDetails.get(i);
                storeValues = new ContentValues();
                for(int j=0; j<columnNames.size(); j++){
                    if(currentOutlet.has(columnNames.get(j))) {
                        currentColumnValue[j] = currentOutlet.get(columnNames.get(j)).getAsString();
                        storeValues.put(columnNames.get(j),currentColumnValue[j]);
                    }
                }
                bulkInsertArray[i]=storeValues;
            }
            try{
                DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("stateList",bulkInsertArray);
            }catch (Exception e){
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        } else {
            ErrorHelper.JsonMissing("ParseStore", "stateDetails");
        }
    }

    /**
     * Reads every stateList row into a StateInfo through setFields. It returns an empty list when
     * there are no rows or the query fails.
     */
    public static List<StateInfo> getStateList() {
        Cursor cursor = null;
        List<StateInfo> openInvoice = new ArrayList();
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("stateList", null, null, null, null);
            List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("stateList");
            if (cursor!=null&&cursor.getCount()>0&&cursor.moveToFirst()){
                do {
                    StateInfo storeInfo = new StateInfo();
                    for(String columnName : columnNames){
                        storeInfo.setFields(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                    }
                    openInvoice.add(storeInfo);
                } while (cursor.moveToNext());
            }

        }catch(Exception e){
            ErrorHelper.LogW("ParseStore", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return openInvoice;
    }

}
