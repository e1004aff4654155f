/*
 * Keeps the local batchInfo table in step with server data and with batches opened and closed on
 * the device. A batch counts as open while its isActive column is 1. Opening or closing a batch
 * also queues a JSON copy of it in catalogueSyncTable for later upload. Stored rows are read back
 * into StoreBatch objects column by column through setField. The batch sales total is kept by
 * reading the stored value, adjusting it and writing it back. Every method goes through the shared
 * DatabaseHelper instance, and setBatchOpen depends on batchAlreadyOpen to avoid a second open
 * row.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store Batch DB Calls
 */
public class BatchStore {

    /**
     * Replaces the whole batchInfo table with the server's batchDetails array. The table is
     * emptied before the array is checked, so a response without batchDetails leaves the table
     * empty and only logs the missing key.
     */
    public static void storeInDB(JSONObject jsonObject) throws Exception {

        //table delete
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("batchInfo");
        JSONArray jsonArray = jsonObject.optJSONArray("batchDetails");

        if(jsonArray!=null) {

            // The table's own columns decide which JSON keys are stored, and every value is stored
            // as a string. Payload keys with no matching column are dropped.
            List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchInfo");
            for (int i = 0; i < jsonArray.length(); i++) {

                // The cast throws ClassCastException for an element that is not an object. That
                // exception propagates to the caller because this method rethrows.
                JSONObject eachDetails = (JSONObject) jsonArray.get(i);
                ContentValues batchValues = new ContentValues();

                for (String field : columnName) {
                    if (eachDetails.has(field)) {
                        // An isActive key only triggers the copy, and the value comes from
                        // isBatchOpen. getString throws JSONException if isBatchOpen is absent.
                        if (field.equalsIgnoreCase("isActive"))
                                batchValues.put(field, eachDetails.getString("isBatchOpen"));
                            else
                                batchValues.put(field, eachDetails.getString(field));
                    }
                }

                // Rows are inserted one at a time. An exception part way through keeps the earlier
                // rows and loses the rest, because the old table is already gone.
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("batchInfo", batchValues);
                batchValues.clear();
            }
        }else
            ErrorHelper.JsonMissing("ParseBatchInfo","accounts");

    }

    /**
     * Gson counterpart of storeInDB with the same rules. getAsJsonArray returns null when
     * batchDetails is absent, which takes the logging branch after the table has been cleared.
     */
    public static void storeInDBUpdated(JsonObject jsonObject) throws Exception {

        //table delete
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("batchInfo");
        JsonArray jsonArray = jsonObject.getAsJsonArray("batchDetails");

        if(jsonArray!=null) {

           List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchInfo");
            for (int i = 0; i < jsonArray.size(); i++) {

                JsonObject eachDetails = (JsonObject) jsonArray.get(i);
                ContentValues batchValues = new ContentValues();
                for (String field : columnName) {
                    if (eachDetails.has(field)) {
                        if (field.equalsIgnoreCase("isActive"))
                            batchValues.put(field, eachDetails.get("isBatchOpen").getAsString());
                        else
                            batchValues.put(field, eachDetails.get(field).getAsString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("batchInfo", batchValues);
                batchValues.clear();
            }
        }else
            ErrorHelper.JsonMissing("ParseBatchInfo","accounts");

    }

    //set batch open
    public static void setBatchOpen(StoreBatch storeBatch){
        try{
            // Opens a batch only when no row has isActive 1, so repeat calls while a batch is open
            // do nothing.
            if(!batchAlreadyOpen()){

                StoreBatch batchOpenSet = new StoreBatch(storeBatch);
                // The ID is the MD5 of the start date string followed by the device ID. For
                // example, start date "S" on device "D" hashes "SD". Reopening with the same start
                // date on the same device gives the same ID.
                batchOpenSet.setBatchID(CryptoHelper.hashMD5(storeBatch.getStartDateLocal() + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID()));
                //queue the batch open for sync
                storeBatchInDb(batchOpenSet.getBatchID(), "insert", getBatchOpenJson(batchOpenSet));
                //setting batch data to BatchInfo table
                ContentValues contentValues = new ContentValues();
                // The sync record is queued before this insert. If the insert fails, the queued
                // record stays, because storeBatchInDb handles its own errors.
                contentValues.put("batchID",  StringUtils.checkNull(batchOpenSet.getBatchID()));
                contentValues.put("deviceID", StringUtils.checkNull(batchOpenSet.getDeviceID()));
                // userName is stored as given, without the checkNull applied to the other text
                // fields.
                contentValues.put("userName", batchOpenSet.getUserName());
                contentValues.put("posDate", StringUtils.checkNull(batchOpenSet.getPosDate()));
                contentValues.put("startDateLocal", StringUtils.checkNull(batchOpenSet.getStartDateLocal()));
                contentValues.put("closeDateLocal", StringUtils.checkNull(batchOpenSet.getCloseDateLocal()));
                contentValues.put("timezone", StringUtils.checkNull(batchOpenSet.getTimezone()));
                // 1 is the value batchAlreadyOpen, getOpenBatchInfo and setAllBatchToClose look
                // for, which they pass as the string "1".
                contentValues.put("isActive", 1);// 1=true
                contentValues.put("batchOpenTenderAmount", batchOpenSet.getBatchOpenTenderAmount());

                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("batchInfo", contentValues);
            }
        }catch (Exception e){
            // Failures are only logged, so the caller cannot tell whether a batch was opened.
            ErrorHelper.LogE("ParseBatchInfo", e);
        }

    }

    //set batch close
    public static void setBatchClose(StoreBatch batchClose){
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        // The close is queued for sync before any lookup, so the sync record is written even when
        // no local row has this batchID.
        try{
            //queue the batch close for sync
            storeBatchInDb(batchClose.getBatchID(), "delete", getBatchOpenJson(batchClose));

            // The cursor is used only to check that the row exists before updating it.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "batchID = ?",
                    new String[]{batchClose.getBatchID()},
                    null);
            if(cursor!=null && cursor.getCount()>0) {

                contentValues.clear();
                // SQLite column names ignore case, so "username" updates the same column that
                // setBatchOpen writes as "userName".
                contentValues.put("username",StringUtils.checkNull(batchClose.getUserName()));
                contentValues.put("closeDateLocal", StringUtils.checkNull(batchClose.getCloseDateLocal()));
                contentValues.put("batchCloseTenderAmount", batchClose.getBatchCloseTenderAmount());
                contentValues.put("batchVariance", batchClose.getBatchVariance());
                contentValues.put("batchVarianceRemarks", batchClose.getBatchVarianceRemarks());
                // Setting isActive to 0 removes the batch from every isActive = 1 query in this
                // class, which lets setBatchOpen open a new one.
                contentValues.put("isActive", 0);// 0=false

                DatabaseHelper.getsInstance(QBApp.getInstance()).update("batchInfo",
                        contentValues,
                        "batchID = ?",
                        new String[]{batchClose.getBatchID()});
            }

        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
    }

    //set batch close local
    public static void setBatchCloseLocally(StoreBatch batchClose){
        // Makes the same local update as setBatchClose but queues no sync record.
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try{

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "batchID = ?",
                    new String[]{batchClose.getBatchID()},
                    null);
            if(cursor!=null && cursor.getCount()>0) {

                contentValues.clear();
                contentValues.put("username",StringUtils.checkNull(batchClose.getUserName()));
                contentValues.put("closeDateLocal", StringUtils.checkNull(batchClose.getCloseDateLocal()));
                contentValues.put("batchCloseTenderAmount", batchClose.getBatchCloseTenderAmount());
                contentValues.put("batchVariance", batchClose.getBatchVariance());
                contentValues.put("batchVarianceRemarks", batchClose.getBatchVarianceRemarks());
                contentValues.put("isActive", 0);// 0=false

                DatabaseHelper.getsInstance(QBApp.getInstance()).update("batchInfo",
                        contentValues,
                        "batchID = ?",
                        new String[]{batchClose.getBatchID()});
            }

        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * String.valueOf turns a null batchId into the text "null". The update then matches only a row
     * whose batchID is literally "null" and does not throw.
     */
    public static void updateBatchVarianceRemarks(String batchId, String remarks){
        ContentValues cv = new ContentValues();
        cv.put("batchVarianceRemarks", remarks);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("batchInfo",
                    cv,
                    "batchID = ? ",
                    new String[]{String.valueOf(batchId)});
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Closes every active batch using the current time, this device's ID and the logged-in
     * employee's name. Each batch also gets a queued sync record through setBatchClose.
     */
    public static void setAllBatchToClose(){
        ContentValues contentValues = new ContentValues();
        ArrayList<StoreBatch> batchList = new ArrayList<>();
        Cursor cursor = null;
        try{

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "isActive = ?",
                    new String[]{"1"},
                    null);
            // Every active row is copied into StoreBatch objects before any update runs. Closing
            // them does not touch the cursor while it is being read.
            List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchInfo");
            if(cursor!=null && cursor.getCount()> 0) {
                if (cursor.moveToFirst()) {
                    do {
                        StoreBatch storeBatch = new StoreBatch();
                        for (String column : columnName) {
                            // The query returns all columns, so each name from getColumnNames has
                            // an index here.
                            storeBatch.setField(column, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column))));
                        }
                        batchList.add(storeBatch);
                    } while (cursor.moveToNext());
                }
            }

            // If building any batch throws, for example while reading the logged-in employee, the
            // catch ends the loop and the later batches stay active.
            for(StoreBatch storeBatch : batchList){

                storeBatch.setCloseDateLocal(CommonUtils.getCurrentDateTime());
                storeBatch.setDeviceID(DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
                storeBatch.setUserName(EmployeeStore.getLoggedInEmployee().getUserName());

                setBatchClose(storeBatch);
            }


        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
    }


    /**
     * check for active batch
     * value is (isActive:1)
     */
    public static boolean batchAlreadyOpen(){
        Cursor cursor = null;
        try{

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "isActive = ?",
                    new String[]{"1"},
                    null);

            // Returns true when one or more rows are active. The catch path returns false, and
            // setBatchOpen then proceeds with opening.
            return (cursor!=null? cursor.getCount() : 0)>0;

        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
        return false;
    }

    /**
     * get the current open batch info
     */
    public static StoreBatch getOpenBatchInfo(){
        Cursor cursor = null;
        StoreBatch currentBatchInfo = null;
        try{

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "isActive = ?",
                    new String[]{"1"},
                    null);

            if(cursor!=null && cursor.getCount()>0){

                List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchInfo");
                currentBatchInfo = new StoreBatch();
                // Moving from before the first row lands on the first row, and only that row is
                // read.
                cursor.moveToNext();


                for (String column : columnName) {
                    // Columns missing from the cursor are skipped, so their fields on the result
                    // are never set.
                    if(cursor.getColumnIndex(column)!=-1)
                        currentBatchInfo.setField(column, cursor.getString(cursor.getColumnIndex(column)));
                }
            }
        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }

        return currentBatchInfo;
    }

    /**
     * get the latest batch info
     */
    public static StoreBatch getLastBatchInfo(){
        Cursor cursor = null;
        StoreBatch currentBatchInfo = null;
        try{

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    null,
                    null,
                    "posDate DESC");

            if(cursor!=null && cursor.getCount()>0){

                cursor.moveToNext();
                currentBatchInfo = new StoreBatch();
                if(cursor.getColumnIndex("closeDateLocal")!=-1){
                    String value = cursor.getString(cursor.getColumnIndex("closeDateLocal"));
                    // SQL NULL, an empty string and the text "null" all count as a missing close
                    // time.
                    if(value == null || value.isEmpty() || value.equalsIgnoreCase("null")) {
                        // a batch that is still open yields no result
                        currentBatchInfo = null;
                        // Throwing sends control to the catch, which logs a warning and returns
                        // null. An older closed batch is not used as a fallback.
                        throw new Exception("open batch is null");
                    }
                }

                List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchInfo");

                for (String column : columnName) {
                    if(cursor.getColumnIndex(column)!=-1)
                        currentBatchInfo.setField(column, cursor.getString(cursor.getColumnIndex(column)));
                }
            }
        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }

        return currentBatchInfo;
    }

    /**
     * Returns the row with the highest rowid, or null when the table is empty or an error occurs.
     */
    public static StoreBatch getLastInsertion(){
        StoreBatch storeBatch = null;
        Cursor cursor= null;
        try{

            //limit order by descending
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    null,
                    null,
                    "rowid DESC LIMIT 1");
            // The LIMIT is passed inside the order argument, which keeps the result to one row.
            // The do-while loop therefore runs at most once.
            List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchInfo");
            if(cursor!=null && cursor.getCount()>0){
                storeBatch = new StoreBatch();
                if(cursor.moveToFirst()){// send the latest inserted value ( got 1 value because = LIMIT 1)
                    do {
                        for(String field : columnName){
                            // Unlike the other readers, this one does not check for -1. A column
                            // name missing from the cursor would make getString fail, and the
                            // catch would leave a partly filled object.
                            storeBatch.setField(field, cursor.getString(cursor.getColumnIndex(field)));
                        }
                    }while(cursor.moveToNext());
                }
            }

        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
        return storeBatch;
    }

    /**
     * Looks in DBSyncTable for a row whose fieldID equals operationType and whose isSync is 1, and
     * returns true when none exists. A matched row always has isSync 1, so it also yields true.
     * The only false result comes when the cursor has no isSync column. Query errors propagate to
     * the caller.
     */
    public static boolean isBatchSync(String operationType) throws Exception{
        boolean isSync = false;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("DBSyncTable",
                null,
                "fieldID = ? AND isSync = ? ",
                new String[]{operationType, "1"},
                null);

        if(cursor!=null&& cursor.getCount()>0) {
            cursor.moveToNext();
            if(cursor.getColumnIndex("isSync")!=-1){
                isSync = (cursor.getInt(cursor.getColumnIndex("isSync")) > 0);
                cursor.close();
            }else {
                cursor.close();
                return false;
            }
        }else{//batch synced was not called
            cursor.close();
            return true;
        }


        return isSync;
    }

    /**
     * Counts stockTransactionSummary rows with isSync 0. For example, three such rows give count 3
     * and a false result, while none gives true.
     */
    public static boolean isAllStockOperationSynced() throws Exception{
        boolean isSync = true;
        int count = 0;


        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("stockTransactionSummary",
                null,
                "isSync = ? ",
                new String[]{"0"},
                null);

        if(cursor!=null&& cursor.getCount()>0) {

            count = cursor.getCount();
            cursor.close();

        }else{//no unsynced stock operation
            cursor.close();
            return true;
        }
        if(count>0)
            isSync = false;

        return isSync;
    }


    //helpers
    public static void storeBatchInDb(String sourceUniqueId, String queryType, String jsonString){

        // fieldID is the current time in milliseconds. Two calls within the same millisecond
        // therefore share a fieldID.
        ContentValues contentValue= new ContentValues();
        contentValue.put("fieldID", System.currentTimeMillis());
        // Only "insert" and "delete" pick an endpoint, in either case. Any other queryType stores
        // the row with no fieldURL.
        if(queryType.equalsIgnoreCase("insert"))
            contentValue.put("fieldURL", ApiUrls.getBatchOpenURL());
        else if (queryType.equalsIgnoreCase("delete"))
            contentValue.put("fieldURL", ApiUrls.getBatchClose());

        contentValue.put("fieldInformation", jsonString);
        contentValue.put("logID", sourceUniqueId);
        contentValue.put("operations", queryType);
        // Every queued batch record is tagged with the table name "daysInfo" and keyed by the
        // batch ID in logID. Insert failures are logged, not thrown.
        contentValue.put("tableName", "daysInfo");
        contentValue.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValue);
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * The whole StoreBatch is serialized with the shared Gson instance. The same form is used for
     * both open and close sync records.
     */
    public static String getBatchOpenJson(StoreBatch storeBatch) {
        return GsonFactory.getGson().toJson(storeBatch);
    }

    //set batch sales
    public static void setBatchSales(String batchId, double sales){
        // The total is read first and then rewritten, so two updates that interleave can lose one
        // amount. For example, a stored 100.0 plus 25.5 is written as 125.5.
        double currentBatchSales = 0;
        currentBatchSales = getBatchSales(batchId);
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "batchID = ?",
                    new String[]{batchId},
                    null);
            // With no row for batchId, getBatchSales has already returned 0 and nothing is
            // written.
            if(cursor!=null && cursor.getCount()>0) {

                contentValues.clear();
                contentValues.put("batchSales", currentBatchSales + sales); //add the value
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("batchInfo",
                        contentValues,
                        "batchID = ?",
                        new String[]{batchId});
            }

        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Mirror of setBatchSales that subtracts the amount. There is no lower bound, so a stored 20.0
     * minus 30.0 becomes -10.0.
     */
    public static void setRemoveBatchSales(String batchId, double sales){
        double currentBatchSales = 0;
        currentBatchSales = getBatchSales(batchId);
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "batchID = ?",
                    new String[]{batchId},
                    null);
            if(cursor!=null && cursor.getCount()>0) {

                contentValues.clear();
                contentValues.put("batchSales", currentBatchSales - sales); //remove the value
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("batchInfo",
                        contentValues,
                        "batchID = ?",
                        new String[]{batchId});
            }

        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Returns 0 when the row or the batchSales column is missing, or when the query throws.
     */
    public static double getBatchSales(String batchId){
        Cursor cursor = null;
        double currentSales = 0;
        try{
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                    null,
                    "batchID = ? ",
                    new String[]{batchId},
                    null);

            if(cursor!=null && cursor.getCount() > 0){

                cursor.moveToNext();
                if(cursor.getColumnIndex("batchSales")!=-1)
                    currentSales = cursor.getDouble(cursor.getColumnIndex("batchSales"));
                cursor.close();
            }else
                cursor.close();
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        return currentSales;
    }


    /**
     * Returns every batchInfo row with the given posDate, open or closed, because isActive is not
     * filtered. The result is an empty list when nothing matches or an error occurs.
     */
    public static List<StoreBatch> getActiveBatchList(String posDate){
        ArrayList<StoreBatch> activeBatches  = new ArrayList<>();
        Cursor cursor = null;
        try{

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchInfo",
                   null,
                    "posDate = ? ",
                    new String[]{posDate},
                    null);

            if(cursor!=null && cursor.getCount()>0) {

                List<String> columnName = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("batchInfo");
                // The cursor starts before the first row, so moveToNext visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    StoreBatch storeBatch = new StoreBatch();
                    for (String column : columnName) {

                        storeBatch.setField(column, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column))));
                    }
                    activeBatches.add(storeBatch);
                }
            }

        }catch (Exception e){
            ErrorHelper.LogW("ParseBatchInfo", e);
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
        return activeBatches;
    }
}
