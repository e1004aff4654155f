/*
 * Writes voided-order records into the VoidOrderInformation table and reads void orders back from
 * JSON. Both store methods build the same row from the order JSON, ID, time, amount and source,
 * and stamp posDate with CommonUtils.getCurrentDate. They differ only in the isSync flag. Parsing
 * uses the shared Gson from GsonFactory.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

public class VoidOrderStore {

    /**
     * Marks the row unsynced with isSync 0. Failures from the helper propagate to the caller.
     */
    public static void storeInDBSync(String orderJSON, String orderID, String currentTime,double voidAmount,String orderSourceType) throws Exception {
        ContentValues cvOrder = new ContentValues();
        cvOrder.put("orderID", orderID);
        cvOrder.put("orderInformation", orderJSON);
        cvOrder.put("orderTime", currentTime);
        cvOrder.put("isSync", 0);
        cvOrder.put("posDate", CommonUtils.getCurrentDate());

        cvOrder.put("orderSource", orderSourceType);
        cvOrder.put("voidAmount", voidAmount);

        DatabaseHelper databaseHelperPos = DatabaseHelper.getsInstance(QBApp.getInstance());
        databaseHelperPos.insert("VoidOrderInformation", cvOrder);

    }



    /**
     * Builds the same row but marks it synced (isSync 1) from the start.
     */
    public static void storeInDBSyncWithSyncTrue(String orderJSON, String orderID, String currentTime,double voidAmount,String orderSourceType) throws Exception {
        ContentValues cvOrder = new ContentValues();
        cvOrder.put("orderID", orderID);
        cvOrder.put("orderInformation", orderJSON);
        cvOrder.put("orderTime", currentTime);
        cvOrder.put("isSync", 1);
        cvOrder.put("posDate", CommonUtils.getCurrentDate());
        cvOrder.put("orderSource", orderSourceType);
        cvOrder.put("voidAmount", voidAmount);


        DatabaseHelper databaseHelperPos = DatabaseHelper.getsInstance(QBApp.getInstance());
        databaseHelperPos.insert("VoidOrderInformation", cvOrder);

    }

    /**
     * Returns null when Gson cannot parse the string, because the exception is caught and ignored.
     */
    public static OrderRecord getRefundOrderFromJson(String str) throws Exception {
        OrderRecord activeOrder = null;
        try {
            Gson gson = GsonFactory.getGson();
            activeOrder = gson.fromJson(str, OrderRecord.class);
        } catch (Exception ex) {
        }
        return activeOrder;
    }


}
