/*
 * Periodically uploads locally stored stock requisitions and stock transactions whose rows have
 * isSync = 0, and records the server's reply on each row. onStartCommand restarts a Timer, and
 * each tick, when a connection is available, posts one message per table to a SyncHandler on a
 * dedicated HandlerThread. The database reads and HTTP posts therefore run one at a time, off the
 * main thread. For each unsynced row, negative local IDs are swapped for assigned ones, the JSON
 * is posted and retried once after a token refresh on 401 or 403, and the response handlers mark
 * the row synced, store a 422 message or store the error status.
 */
package com.ixvefen.application.mpos.connections;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.RequisitionStore;
import com.ixvefen.application.mpos.database.StockTransactionStore;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Requisition;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class InventorySyncAdapter extends Service {

    /**
     * Only one timer is kept; each start command cancels the previous timer before scheduling a
     * new one.
     */
    private Timer syncTimer = null;
    private boolean manualSync = false;
    /**
     * Rows marked synced during the current table pass; reset to 0 at the end of every pass.
     */
    private int successCount = 0;
    private SyncHandler handler = null;
    private Bundle lastExtras;
    /**
     * Created with the service instance and started in onCreate; onDestroy quits it.
     */
    HandlerThread handlerThread = new HandlerThread("InventorySyncAdapterHandlerThread");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        // A thread can be started only once, hence the isAlive check.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }
        // getLooper blocks until the started thread has prepared its looper, so the handler is
        // bound to that thread's queue.
        handler = new SyncHandler(handlerThread.getLooper());
        // On Android 8.0 and later the service runs in the foreground under notice id 106; on
        // older versions it does not.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("TillFlow", "TillFlow App", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "TillFlow")
                    .setContentTitle(getString(R.string.app_name))
                    .setTicker(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setGroup("com.ixvefen.application.mpos.connections.Services")
                    .setContentText("App running").build();

            notificationManager.notify(106, notification);
            startForeground(106, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        lastExtras = extras;
        if (extras != null) {
            // A manual_sync value of 1 sets manualSync; without extras, the previous value is
            // kept.
            manualSync = extras.getInt("manual_sync") == 1;
        }
        // The stored sync time is treated as seconds and multiplied by 1000L to give a period in
        // milliseconds, for example 60 becomes 60000. A period of zero or less makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        long time = AppPreferences.getOrderSyncTime(QBApp.getInstance()) * 1000L;
        // A cancelled Timer cannot be scheduled again, so each start creates a new one; with a
        // delay of 0 the first tick runs at once.
        if (syncTimer != null) syncTimer.cancel();
        syncTimer = new Timer();
        syncTimer.scheduleAtFixedRate(new SyncTask(), 0, time);
        // START_REDELIVER_INTENT has the system restart the service with the last intent if it is
        // killed, so the schedule is rebuilt from the same extras.
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs on the Timer's own thread and only queues messages; the handler thread does the work.
     */
    class SyncTask extends TimerTask {

        @Override
        public void run() {
            performTask();
        }
    }

    public void performTask() {
        // Without a connection the tick does nothing, and rows stay unsynced until a later tick.
        if (CommonUtils.isConnectedToInternet(QBApp.getInstance())) {
            // Requisitions are queued before transactions, and the handler thread handles messages
            // in that order, one at a time.
            sendSyncRequest("stockRequisitionSummary", 153);
            sendSyncRequest("stockTransactionSummary", 253);
        }
    }

    /**
     * The table name travels in the message bundle and the request type in what; SyncHandler
     * switches on what, then syncs the named table.
     */
    void sendSyncRequest(String table, int requestType) {

        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("table", table);
        msg.setData(data);
        msg.what = requestType;
        handler.sendMessage(msg);
    }

    private class SyncHandler extends Handler {

        SyncHandler(Looper handler) {
            super(handler);
        }

        @Override
        public void handleMessage(Message msg) {

            // Both codes lead to the same syncTable call on the named table; any other code is
            // ignored.
            switch (msg.what) {

                case 153:
                    // An exception from a pass is dropped, and its rows wait for the next tick.
                    try {
                        Bundle data = msg.getData();
                        if (data != null) {
                            String table = data.getString("table");
                            syncTable(table);
                        }
                    } catch (Exception error) {

                    }
                    break;
                case 253:
                    try {
                        Bundle data = msg.getData();
                        if (data != null) {
                            String table = data.getString("table");
                            syncTable(table);
                        }
                    } catch (Exception error) {

                    }
                    break;
            }
        }
    }

    /**
     * Reads every row of the given table with isSync = '0' and sends each one through
     * syncRequisition or syncTransaction. An exception on one row is logged, and the loop goes on
     * to the next row. An exception outside the row loop is logged, the cursor is closed and
     * successCount is reset. A table name that matches neither case does nothing.
     */
    private void syncTable(String table) {
        Cursor cursor = null;
        String productsToSync;
        try {
            switch (table) {
                case "stockRequisitionSummary":
                    // The selection argument passes "0" as text, matching the string values the
                    // response handlers write to isSync.
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(table, null, "isSync = ?",
                            new String[]{"0"}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            try {
                                int transactionId = -1;
                                productsToSync = "";

                                // Requisition rows are keyed by ID, and the same value is the
                                // WHERE argument in handleRequisitionResponse; -1 remains if the
                                // column is absent.
                                if (cursor.getColumnIndex("ID") != -1) {
                                    transactionId = cursor.getInt(cursor.getColumnIndex("ID"));
                                }
                                if (cursor.getColumnIndex("json") != -1) {
                                    productsToSync = cursor.getString(cursor.getColumnIndex("json"));
                                }

                                // Rows are posted only when SyncQueueStore.isAllProductSync() is
                                // true; otherwise the row keeps isSync 0 for a later tick.
                                if (SyncQueueStore.isAllProductSync()) {
                                    syncRequisition(ApiUrls.getStockUrlPath() + "/stockRequisition",
                                            transactionId, productsToSync);
                                }
                            } catch (Exception error) {
                                ErrorHelper.LogD("InventorySyncAdapter", error);
                            }
                        }
                    }
                    // The cursor is closed after the loop in both table cases; the outer catch
                    // also closes it if an exception escapes.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    successCount = 0;
                    break;
                case "stockTransactionSummary":
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(table, null, "isSync = ?",
                            new String[]{"0"}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            try {
                                int transactionId = -1;
                                productsToSync = "";

                                // Transaction rows are keyed by transactionID, which
                                // handleTransactionResponse both matches on and then overwrites
                                // with the server's value.
                                if (cursor.getColumnIndex("transactionID") != -1) {
                                    transactionId = cursor.getInt(cursor.getColumnIndex("transactionID"));
                                }
                                if (cursor.getColumnIndex("json") != -1) {
                                    productsToSync = cursor.getString(cursor.getColumnIndex("json"));
                                }

                                if (SyncQueueStore.isAllProductSync()) {
                                    syncTransaction(ApiUrls.getStockUrlPath() + "/stockTransaction",
                                            transactionId, productsToSync);
                                }

                            } catch (Exception error) {
                                ErrorHelper.LogD("InventorySyncAdapter", error);
                            }
                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    successCount = 0;
                    break;

            }

        } catch (Exception error) {
            ErrorHelper.LogE("InventorySyncAdapter", error);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            successCount = 0;
        }
    }

    /**
     * Returns without posting when the JSON does not parse to a Requisition, which leaves the row
     * unsynced. Before posting, each negative product, variant, unit or display unit ID is swapped
     * for the value ProductDao maps it to, looked up by a prefix plus the ID: a product ID of -7
     * uses the key "Prod-7". Both unit fields share the "Unit" prefix.
     */
    private void syncRequisition(String requestURL, int transactionId, String json) throws Exception {

        Requisition requisition = RequisitionStore.getRequisitionFromJson(json);
        if (requisition != null) {
            // Replace locally assigned temporary (negative) IDs with their server IDs
            for (StockProduct product : requisition.getRequisitionProducts()) {
                if (product.getProductID() < 0) {
                    product.setProductID(ProductDao.getAssignTemIDList("Prod"+product.getProductID(),product.getProductID()));
                }
                if (product.getVariantID() < 0) {
                    product.setVariantID(ProductDao.getAssignTemIDList("Var"+product.getVariantID(),product.getVariantID()));
                }

                if (product.getUnitID() < 0) {
                    product.setUnitID(ProductDao.getAssignTemIDList("Unit"+product.getUnitID(),product.getUnitID()));
                }

                if (product.getDisplayUnitID() < 0 ) {
                    product.setDisplayUnitID(ProductDao.getAssignTemIDList("Unit"+product.getDisplayUnitID(),product.getDisplayUnitID()));
                }
                // Serialising inside the loop rebuilds the body after each product; with no
                // products, the original JSON is sent unchanged.
                json = GsonFactory.getGson().toJson(requisition);
            }
            HashMap<Integer, String> requisitionSync = HttpClient.postRequestForMap(requestURL, null, ApiUrls.getHeaders(), json);

            if (ErrorHelper.getStatusCode(requisitionSync) == 403 || ErrorHelper.getStatusCode(requisitionSync) == 401) {
                // There is one token refresh and one retry; a second 401 or 403 goes to the
                // response handler like any other error.
                ApiUrls.setOAuthToken();

                requisitionSync = HttpClient.postRequestForMap(requestURL, null, ApiUrls.getHeaders(), json);
            }
            
            // tableId is the row's ID column value read in syncTable.
            handleRequisitionResponse(requisitionSync, json, transactionId);
        }
    }

    /**
     * Follows the same flow as syncRequisition for stock transactions: unparseable JSON posts
     * nothing, negative IDs are mapped before sending, and a 401 or 403 triggers one token refresh
     * and retry.
     */
    private void syncTransaction(String requestURL, int transactionId, String json) throws Exception {
        StockTransaction transaction = StockTransactionStore.getTransactionFromJson(json);

        if (transaction != null) {
            for (StockProduct product : transaction.getTransactionProducts()) {
                if (product.getProductID() < 0) {
                    product.setProductID(ProductDao.getAssignTemIDList("Prod"+product.getProductID(),product.getProductID()));
                }
                if (product.getVariantID() < 0) {
                    product.setVariantID(ProductDao.getAssignTemIDList("Var"+product.getVariantID(),product.getVariantID()));
                }

                if (product.getUnitID() < 0) {
                    product.setUnitID(ProductDao.getAssignTemIDList("Unit"+product.getUnitID(),product.getUnitID()));
                }

                if (product.getDisplayUnitID() < 0 ) {
                    product.setDisplayUnitID(ProductDao.getAssignTemIDList("Unit"+product.getDisplayUnitID(),product.getDisplayUnitID()));
                }
                json = GsonFactory.getGson().toJson(transaction);
            }
            HashMap<Integer, String> requisitionSync = HttpClient.postRequestForMap(requestURL, null, ApiUrls.getHeaders(), json);
            if (ErrorHelper.getStatusCode(requisitionSync) == 403 || ErrorHelper.getStatusCode(requisitionSync) == 401) {
                ApiUrls.setOAuthToken();

                requisitionSync = HttpClient.postRequestForMap(requestURL, null, ApiUrls.getHeaders(), json);
            }

            handleTransactionResponse(requisitionSync, json, transactionId);
        }
    }

    /**
     * Writes the outcome onto the requisition row with this ID. A 422 stores the status and the
     * server's message, empty when absent, and keeps isSync 0. A valid response marks the row
     * synced and stores the server's requisitionID. Any other status stores that status with
     * isSync 0. Every branch except success leaves the row to be sent again on the next tick.
     */
    private void handleRequisitionResponse(HashMap<Integer, String> responseMap, String body, int tableId) throws Exception {
        if (ErrorHelper.getStatusCode(responseMap) == 422) {
            JSONObject responseJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));

            ContentValues values = new ContentValues();
            values.put("isError", ErrorHelper.getStatusCode(responseMap));
            values.put("isSync", "0");
            values.put("errorMessage", responseJson.has("message") ? responseJson.getString("message") : "");

            DatabaseHelper.getsInstance(QBApp.getInstance()).update("stockRequisitionSummary", values,
                    "ID = ?", new String[]{"" + tableId});

        } else if (ErrorHelper.isResponseValid(responseMap)) {

            JSONObject responseJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));

            // getString throws if requisitionID is missing; the exception propagates to
            // syncTable's per-row catch, and the row stays unsynced.
            String requisitionID = responseJson.getString("requisitionID");

            ContentValues values = new ContentValues();
            values.put("isSync", "1");
            values.put("requisitionID", requisitionID);

            int result = DatabaseHelper.getsInstance(QBApp.getInstance()).update("stockRequisitionSummary",
                    values, "ID = ?", new String[]{"" + tableId});
            // update returns the number of rows changed, so only a real update counts as a
            // success.
            if (result > 0) {
                successCount++;
            }

        } else {
            ContentValues values = new ContentValues();
            values.put("isError", ErrorHelper.getStatusCode(responseMap));
            values.put("isSync", "0");

            DatabaseHelper.getsInstance(QBApp.getInstance()).update("stockRequisitionSummary", values,
                    "ID = ?", new String[]{"" + tableId});
        }
    }

    /**
     * Produces the same outcomes as handleRequisitionResponse for stock transactions, but rows are
     * matched by transactionID.
     */
    private void handleTransactionResponse(HashMap<Integer, String> responseMap, String body, int tableId) throws Exception {
        if (ErrorHelper.getStatusCode(responseMap) == 422) {

            JSONObject responseJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));

            ContentValues values = new ContentValues();
            values.put("isError", ErrorHelper.getStatusCode(responseMap));
            values.put("isSync", "0");
            values.put("errorMessage", responseJson.has("message") ? responseJson.getString("message") : "");

            DatabaseHelper.getsInstance(QBApp.getInstance()).update("stockTransactionSummary", values,
                    "transactionID = ?", new String[]{"" + tableId});

        } else if (ErrorHelper.isResponseValid(responseMap)) {
            JSONObject responseJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));

            int transactionID = responseJson.getInt("transactionID");

            ContentValues values = new ContentValues();
            values.put("isSync", "1");
            // The row's transactionID is replaced by the server's: a row matched as 12 takes
            // whatever transactionID the response holds, so any later update must use the new
            // value.
            values.put("transactionID", transactionID);

            int result = DatabaseHelper.getsInstance(QBApp.getInstance()).update("stockTransactionSummary", values,
                    "transactionID = ?", new String[]{"" + tableId});
            if (result > 0) {
                successCount++;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("isError", ErrorHelper.getStatusCode(responseMap));
            values.put("isSync", "0");

            DatabaseHelper.getsInstance(QBApp.getInstance()).update("stockTransactionSummary", values,
                    "transactionID = ?", new String[]{"" + tableId});
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so no new ticks queue messages; quitting the handler thread
        // then drops any messages still queued.
        if (syncTimer != null) syncTimer.cancel();
        if (handlerThread != null && handlerThread.isAlive()) handlerThread.quit();
        stopSelf();
        super.onDestroy();
    }
}
