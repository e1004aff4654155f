/*
 * Background Android service that pushes locally queued records to the server: orders, void
 * orders, proforma invoices, prescriptions, catalogue changes and generic DB rows. It also sends a
 * heartbeat, polls pending counts and refreshes stock levels. A Timer fires SyncTimerTask at the
 * stored order-sync interval, and performTask turns each tick into one message per job;
 * MessageHandler runs those jobs one at a time on a single HandlerThread, so syncTable passes
 * never overlap and can share syncedCount without locking. For most tables, negative local
 * placeholder IDs in a row's JSON are swapped through ProductDao.getAssignTemIDList and related
 * lookups before posting, and most posts retry once after a 401 or 403 refreshes the OAuth token.
 * The response handlers then set isSync to 1, or record isError and errorMessage so the row is
 * tried again on a later tick, while a second Timer counts down payment or trial time in
 * preferences.
 */
package com.ixvefen.application.mpos.connections;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.Restarter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.BatchVariantDao;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChatMessageStore;
import com.ixvefen.application.mpos.database.ColorRepository;
import com.ixvefen.application.mpos.database.ComboGroupRepository;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.InventoryLevelDb;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.OrderFormatter;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.database.SizeDbUtils;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.database.VoidOrderStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.gcm.NotificationHelper;
import com.ixvefen.application.mpos.models.AccountingEntry;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Color2;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Invoice2;
import com.ixvefen.application.mpos.models.InvoicePayment;
import com.ixvefen.application.mpos.models.MembershipItem;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Product4;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.ProductSize;
import com.ixvefen.application.mpos.models.ProductSyncData;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.models.VoidOrderRequest;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.StorageFlusher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started-only service. onCreate builds the worker thread and handler, onStartCommand (re)creates
 * the two timers, and onDestroy stops the sync timer and worker thread and asks Restarter to start
 * the service again.
 */
public class SyncAdapter extends Service {
    /**
     * Drives SyncTimerTask. A start that carries an intent cancels and replaces it so only one
     * sync schedule runs; a null-intent restart keeps an existing one.
     */
    private Timer orderSyncTimer = null;
    /**
     * Set from the manual_sync extra: 1 makes it true and any other value makes it false, because
     * Bundle.getInt returns 0 for an absent key. A start without extras leaves it unchanged.
     */
    private boolean manualSync = false;
    /**
     * Counts rows the server accepted during one syncTable pass (orders, prescriptions,
     * proformas). Only the handler thread touches it, and syncTable sets it back to 0 when the
     * pass ends.
     */
    private int syncedCount = 0;
    /**
     * Built in onCreate on handlerThread's looper. Both timer tasks post to it, so it must exist
     * before onStartCommand schedules them; Android's onCreate-before-onStartCommand order ensures
     * this.
     */
    private MessageHandler handler = null;

    /**
     * Used both to create the channel and to build the foreground notification. The two must
     * match, because on API 26 and later a notification posted to a channel that does not exist is
     * not shown.
     */
    public String channelId = "Countertop";
    /**
     * The single worker thread whose looper runs MessageHandler. Since there is only one, queued
     * jobs run strictly in the order performTask sends them, and a slow request delays every job
     * behind it.
     */
    HandlerThread handlerThread = new HandlerThread("SyncAdapterHandlerThread");

    /**
     * Drives PaymentCheckTask every 1500 ms; a start that carries an intent cancels it before
     * building the next one.
     */
    Timer syncTimer;
    /**
     * Extras of the most recent non-null start intent; it is null when that intent had no extras.
     */
    private Bundle lastExtras;
    /**
     * Refreshed from getApplicationContext on every start command.
     */
    Context appContext;

    /**
     * Returns null, so clients cannot bind; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per service instance, before any onStartCommand. The order matters: the thread
     * starts first, the four StorageFlusher passes finish synchronously, and only then does the
     * handler exist that timer tasks post to.
     */
    @Override
    public void onCreate() {
        // Guarded because calling start() on a thread that is already running throws
        // IllegalThreadStateException.
        if (!handlerThread.isAlive())
            handlerThread.start();

        // Each flush uses a fresh StorageFlusher and runs on the main thread. All four finish
        // before the handler is created, so no sync job can run against the data while they work.
        new StorageFlusher().flushCatalogueData();
        new StorageFlusher().flushOrders();
        new StorageFlusher().flushInProgressOrders();
        new StorageFlusher().flushLogs();

        // Must follow start(): HandlerThread.getLooper blocks until the thread has prepared its
        // looper, and returns null for a thread that was never started.
        handler = new SyncAdapter.MessageHandler(handlerThread.getLooper());

        // Foreground setup runs only on API 26 and later, where NotificationChannel exists; on
        // older versions the service runs without this notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW keeps the channel's notifications silent, with no sound or heads-up
            // pop-up.
            NotificationChannel chan = new NotificationChannel(channelId,
                    "Countertop App", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            // Group key for the service's notifications; setGroupSummary(true) makes this
            // notification the summary entry of that group.
            String GROUP_KEY_WORK_EMAIL = "com.ixvefen.application.mpos.connections.Services";
            Notification notification = new Notification.Builder(this,channelId)
                    .setContentTitle(getText(R.string.app_name))
                    .setOngoing(false)
                    .setGroupSummary(true)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setGroup(GROUP_KEY_WORK_EMAIL)
                    .build();

            // notify and startForeground both use ID 102, so entering the foreground updates the
            // already posted notification instead of adding a second one.
            manager.notify(102, notification);
            startForeground(102, notification);
        }
    }

    /**
     * Called on every startService. With an intent it rebuilds both timers, so a newly saved sync
     * interval takes effect at once, and delay 0 makes the first sync run immediately. It always
     * returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appContext = getApplicationContext();
        // A null intent arrives when the system restarts a sticky service. In that case manualSync
        // is left as it is, the sync timer is started only if none exists yet, and the payment
        // countdown is started.
        if (intent != null) {
            // The old payment timer is cancelled before its replacement is built, so one countdown
            // runs; two live timers would each subtract 1000 from the stored value per tick.
            if (syncTimer != null)
                syncTimer.cancel();
            lastExtras = intent.getExtras();
            if (lastExtras != null) {
                if (lastExtras.getInt("manual_sync") == 1) {
                    manualSync = true;
                } else
                    manualSync = false;
            }
            // The stored interval is in seconds; for example 30 becomes 30000 ms.
            // Timer.scheduleAtFixedRate throws IllegalArgumentException for a period of 0 or less,
            // so the stored value must be at least 1.
            long orderSyncTime = AppPreferences.getOrderSyncTime(QBApp.getInstance()) * 1000L;

            if (orderSyncTimer != null)
                orderSyncTimer.cancel();

            // A cancelled Timer cannot take new tasks, so a new one is built for each schedule.
            orderSyncTimer = new Timer();
            orderSyncTimer.scheduleAtFixedRate(new SyncTimerTask(), 0, orderSyncTime);
        } else if (orderSyncTimer == null) {
            orderSyncTimer = new Timer();
            orderSyncTimer.scheduleAtFixedRate(new SyncTimerTask(), 0, AppPreferences.getOrderSyncTime(QBApp.getInstance()) * 1000L);
        }
        // Built on every start, with or without an intent. The countdown begins immediately and
        // ticks every 1500 ms.
        syncTimer = new Timer();
        syncTimer.scheduleAtFixedRate(new PaymentCheckTask(), 0, 1500);
        // START_STICKY makes the system recreate the service after it is killed; that recreation
        // arrives as the null-intent case handled above.
        return START_STICKY;
    }

    /**
     * run() executes on the Timer's own thread. performTask only checks state and queues messages,
     * so all network work happens later on handlerThread.
     */
    class SyncTimerTask extends TimerTask {
        @Override
        public void run() {
            performTask();
        }
    }

    /**
     * The countdown is posted to the handler, so its preference reads and writes run on
     * handlerThread between sync jobs rather than on the Timer thread.
     */
    class PaymentCheckTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A non-zero payment-due value takes priority; only when it is exactly 0 does
                    // the trial duration count down instead. Each tick subtracts 1000 from the
                    // stored millisecond value.
                    if (AppPreferences.getPaymentDueInSec(SyncAdapter.this) != 0) {
                        AppPreferences.savePaymentDueInSec(SyncAdapter.this, AppPreferences.getPaymentDueInSec(SyncAdapter.this) - 1000);
                        long dueDate = AppPreferences.getPaymentDueInSec(SyncAdapter.this);
                        int dueInDays = 0;
                        // Only the last two days (172800000 ms) can raise the dialog, and only
                        // when the remaining value is a whole number of days. Example: 86401000
                        // becomes 86400000, dueInDays is 1 and 86400000 / 86400000.0 is 1.0, so
                        // the flag is set; 86399000 gives 0.99998 against 0, so it is not. At
                        // exactly 0 the flag is also set, and the next tick takes the trial
                        // branch.
                        if (dueDate <= (2 * 86400000)) {
                            dueInDays = (int) (dueDate / 86400000);
                            if (AppPreferences.getPaymentDueInSec(SyncAdapter.this) / 86400000D == dueInDays) {
                                AppPreferences.setShowPaymentDialog(SyncAdapter.this, true);
                            }
                        }

                    } else {
                        // Same whole-day test as above, applied to the trial duration and with no
                        // two-day limit. Example: 259200000 ms gives days = 3 and 259200000 /
                        // 86400000.0 = 3.0, so the flag is set.
                        AppPreferences.saveTrialDuration(SyncAdapter.this, (AppPreferences.getTrialDuration(SyncAdapter.this)) - 1000);
                        int days = (int) (AppPreferences.getTrialDuration(SyncAdapter.this) / 86400000);

                        if (AppPreferences.getTrialDuration(SyncAdapter.this) / 86400000D == days) {
                            AppPreferences.setShowPaymentDialog(SyncAdapter.this, true);
                            // The type 3 in-app broadcast goes out only while the app is in the
                            // foreground; otherwise only the preference flag is set.
                            if (!NotificationHelper.isAppIsInBackground(SyncAdapter.this.getApplicationContext())) {
                                Intent pushNotification = new Intent("pushNotification");
                                pushNotification.putExtra("type", 3);
                                LocalBroadcastManager.getInstance(SyncAdapter.this).sendBroadcast(pushNotification);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Queues the jobs for one timer tick and makes no request itself, so a slow server never
     * blocks the Timer thread. Nothing is sent while offline.
     */
    public void performTask() {
        // Besides testing the displays, isScreenOn calls increaseVolume, so the media volume check
        // runs on every tick.
        boolean isScreenOn = isScreenOn(QBApp.getInstance());
        // When the screen is off and this store preference is on, a wake lock with
        // ACQUIRE_CAUSES_WAKEUP turns the screen on. It is released at once, so the screen then
        // follows the normal timeout. Failures, for example a SecurityException when WAKE_LOCK is
        // not granted, are only logged.
        if (!isScreenOn && AppPreferences.getUrbanPiperStatus(QBApp.getInstance())) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
                wl.acquire();
                wl.release();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        // Offline ticks queue nothing; rows stay at isSync = 0 until a later tick finds a
        // connection.
        if (CommonUtils.isConnectedToInternet(QBApp.getInstance())) {

            // The message code picks the job, not the table string: in MessageHandler, 553 runs
            // the heartbeat and 1153 the stock-level fetch, and both are throttled there.
            sendTableMessage("catalogueSyncTable", 553);
            sendTableMessage("catalogueSyncTable", 1153);

            // Pending-count polling (953) is queued only when online-order sync is enabled, and
            // MessageHandler checks the same preference again before posting.
            if (AppPreferences.getEnableSyncOnlineOrders()) {
                sendTableMessage("ONLINE_ORDER_SYNC", 953);
            }
            // Sends run on handlerThread in this order. Orders (153) go before prescriptions (853)
            // and catalogue rows (453), and syncTable posts an order only once its prescription
            // and the whole catalogue are synced. An order that waits on rows queued in the same
            // tick is therefore posted on a later tick at the earliest.
            sendTableMessage("OrderInformation", 153);
            sendTableMessage("OrderInformationPinelabs", 1053);
            sendTableMessage("prescriptionInfo", 853);
            sendTableMessage("VoidOrderInformation", 253);
            sendTableMessage("DBSyncTable", 353);
            sendTableMessage("catalogueSyncTable", 453);
            sendTableMessage("proformaInvoiceTable", 753);
        }
    }

    /**
     * Returns true if any display reports a state other than STATE_OFF, so dozing or unknown
     * states count as on. Before API 20 it uses PowerManager.isScreenOn instead.
     */
    public boolean isScreenOn(Context context) {
        increaseVolume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // on API >= 20
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    return true;
                }
            }
            return false;
        } else {
            // on API < 20
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm.isScreenOn();
        }
    }

    /**
     * Wraps the table name in a Bundle under the key "table" and sends it with the given code; the
     * table-sync cases read it back. Messages are handled first in, first out on handlerThread.
     */
    void sendTableMessage(String tableName, int messageType) {
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("table", tableName);
        msg.setData(b);
        msg.what = messageType;
        handler.sendMessage(msg);
    }


    /**
     * Walks every pending row of one table, oldest ID first, and sends it through the matching
     * sync method for its table name. Each row has its own try/catch, so one bad row is logged and
     * the rest still go out. Both cursors are closed in finally, whatever fails.
     */
    private void syncTable(String tableName) {
        Cursor cc = null;
        Cursor mc = null;
        try {
            if (tableName.equalsIgnoreCase("OrderInformationPinelabs")) {
                cc = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderInformation", null, "isPineLabSync = ? AND isCashOrder =? ", new String[]{"0","1"}, "ID ASC");
                // rows are only read here, nothing is posted
                if (cc != null && cc.getCount() > 0) {
                    while (cc.moveToNext()) {
                        if (cc.getColumnIndex("orderID") != -1)
                            cc.getString(cc.getColumnIndex("orderID"));
                        if (cc.getColumnIndex("orderInformation") != -1)
                            cc.getDouble(cc.getColumnIndex("grossSale"));
                    }
                }
            } else {
                // Pending rows are matched as isSync = "0", the same value the response handlers
                // write back on failure. ID ASC sends older records first.
                cc = DatabaseHelper.getsInstance(QBApp.getInstance()).query(tableName, null, "isSync = ?", new String[]{"0"}, "ID ASC");

                if (cc != null && cc.getCount() > 0) {
                    while (cc.moveToNext()) {
                        String orderId = "";
                        String proformaInvoiceId = "";
                        String jsonInformation = "";
                        String prescriptionId = "";
                        try {
                            // Each column is read only if getColumnIndex finds it, because one
                            // loop serves several tables. A column the table lacks leaves its
                            // variable as the empty string.
                            if (cc.getColumnIndex("orderID") != -1)
                                orderId = cc.getString(cc.getColumnIndex("orderID"));
                            if (cc.getColumnIndex("proformaInvoiceID") != -1)
                                proformaInvoiceId = cc.getString(cc.getColumnIndex("proformaInvoiceID"));
                            if (cc.getColumnIndex("orderInformation") != -1)
                                jsonInformation = cc.getString(cc.getColumnIndex("orderInformation"));
                            if (cc.getColumnIndex("prescriptionID") != -1)
                                prescriptionId = cc.getString(cc.getColumnIndex("prescriptionID"));
                            switch (tableName) {
                                case "prescriptionInfo":
                                    String prescriptionInfo = cc.getString(cc.getColumnIndex("prescriptionInformation"));
                                    syncPrescription(ApiUrls.getPathPrescriptionUrl(), prescriptionId, prescriptionInfo);
                                    break;
                                case "OrderInformation":
                                    // An order is posted only when every catalogue change, its
                                    // batch, all stock operations and its prescription are synced.
                                    // Otherwise the row is skipped and waits for a later tick.
                                    if (SyncQueueStore.isAllCatalogSync() && BatchStore.isBatchSync(OrderRepository.getBatchID(orderId)) && BatchStore.isAllStockOperationSynced() && SyncQueueStore.isPrescriptionSynced(orderId)) {
                                        syncOrder(ApiUrls.getPostOrderURL(), orderId, jsonInformation);
                                    }
                                    break;
                                case "proformaInvoiceTable":
                                    // Proformas need only the catalogue and their batch to be
                                    // synced. The batch ID is looked up from orderId, which is the
                                    // empty string when the table has no orderID column.
                                    if (SyncQueueStore.isAllCatalogSync() && BatchStore.isBatchSync(OrderRepository.getBatchID(orderId))) {
                                        syncProforma(ApiUrls.getPostProformaInvoiceUrl(), proformaInvoiceId, jsonInformation);
                                    }
                                    break;
                                case "VoidOrderInformation":
                                    int id = cc.getInt(cc.getColumnIndex("ID"));
                                    // A void row is sent only after its order is posted and
                                    // isFirstVoidPosted(orderId, id) is true for this row ID;
                                    // otherwise it stays pending.
                                    if (OrderRepository.isOrderPosted(orderId) && OrderRepository.isFirstVoidPosted(orderId, id)) {
                                        if (cc.getColumnIndex("ID") != -1) {
                                            syncVoidOrder(id, ApiUrls.getPostCancelOrderURL(), orderId, jsonInformation);
                                        }
                                    }
                                    break;
                                case "DBSyncTable":
                                    // Generic rows carry their own endpoint, key and body, and no
                                    // placeholder IDs are swapped for them.
                                    syncDbRecord(cc.getString(cc.getColumnIndex("fieldURL")), cc.getString(cc.getColumnIndex("fieldID")), cc.getString(cc.getColumnIndex("fieldInformation")));
                                    break;
                                case "catalogueSyncTable":
                                    String url = cc.getString(cc.getColumnIndex("fieldURL"));
                                    String fieldId = cc.getString(cc.getColumnIndex("fieldID"));
                                    String operations = cc.getString(cc.getColumnIndex("operations"));
                                    String tableNameForCatalogue = cc.getString(cc.getColumnIndex("tableName"));
                                    // Closes the previous row's sub-cursor before the variable is
                                    // reused.
                                    if (mc != null && !mc.isClosed())
                                        mc.close();
                                    // Re-queries all pending rows with this fieldID, and the loop
                                    // keeps the last payload, which is the highest ID. Example:
                                    // rows 4 and 9 for fieldID 12 both send row 9's
                                    // fieldInformation. A success marks both rows synced, so when
                                    // the outer loop reaches row 9 this query returns nothing and
                                    // the row is skipped.
                                    mc = DatabaseHelper.getsInstance(QBApp.getInstance()).query(tableName, null, "isSync = ? AND fieldID = ? ", new String[]{"0", fieldId}, "ID ASC");
                                    if (mc != null && mc.getCount() > 0) {
                                        while (mc.moveToNext()) {
                                            jsonInformation = mc.getString(mc.getColumnIndex("fieldInformation"));
                                        }

                                        // Category, brand, tax and additional-charge changes wait
                                        // until every product change is synced.
                                        if (tableNameForCatalogue.equalsIgnoreCase("category") ||
                                                tableNameForCatalogue.equalsIgnoreCase("brand") ||
                                                tableNameForCatalogue.equalsIgnoreCase("taxes") ||
                                                tableNameForCatalogue.equalsIgnoreCase("additionalCharges")) {
                                            if (SyncQueueStore.isAllProductSync()) {
                                                syncCatalogueItem(url, fieldId, jsonInformation, operations, tableNameForCatalogue);
                                            }
                                        } else {
                                            if(tableName.equalsIgnoreCase("OrderInformation"))
                                            {
                                                String orderID = new JSONObject(jsonInformation).getString("orderID");
                                                if(OrderRepository.isOrderSynced(orderID))
                                                    syncCatalogueItem(url, fieldId, jsonInformation, operations, tableNameForCatalogue);
                                            }
                                            else
                                                syncCatalogueItem(url, fieldId, jsonInformation, operations, tableNameForCatalogue);
                                        }
                                    }
                                    break;

                            }

                        } catch (Exception ex) {
                            ErrorHelper.LogD("SyncAdapter", ex);
                        }

                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogE("SyncAdapter", e);
        } finally {
            if (cc != null && !cc.isClosed())
                cc.close();
            if (mc != null && !mc.isClosed())
                mc.close();
        }
        // Reset after each pass, so the count covers one table pass only.
        syncedCount = 0;
    }

    /**
     * Posts one generic record without the token-refresh retry used by the other senders. Success
     * marks every DBSyncTable row with this fieldID synced. Failure stores the status code in
     * isError and leaves isSync at 0, so the next tick sends the row again.
     */
    private void syncDbRecord(String url, String fieldId, String json) throws Exception {
        HashMap<Integer, String> response = null;
        response = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), json);
        ContentValues values = null;
        if (ErrorHelper.isResponseValid(response)) {
            values = new ContentValues();
            values.put("isSync", "1");
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("DBSyncTable", values, "fieldID = ?", new String[]{fieldId});
        } else {
            values = new ContentValues();
            values.put("isError", ErrorHelper.getStatusCode(response));
            values.put("isSync", "0");
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("DBSyncTable", values, "fieldID = ?", new String[]{fieldId});
        }
    }

    /**
     * A null body is skipped and the row stays pending. A 401 or 403 refreshes the OAuth token and
     * posts once more, and the second reply is handled whatever its status.
     */
    private void syncPrescription(String url, String prescriptionId, String json) throws Exception {
        if (json != null) {
            HashMap<Integer, String> response = null;
            response = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), json);
            if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                ApiUrls.setOAuthToken();
                response = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), json);
                handlePrescriptionResponse(response, json, prescriptionId);
            } else {
                handlePrescriptionResponse(response, json, prescriptionId);
            }
        }
    }

    /**
     * Swaps an order's local placeholders before posting. A negative prescription ID goes through
     * getNewPrescriptionID; negative charge, tax and item IDs go through
     * ProductDao.getAssignTemIDList; unsaved customer addresses take stored IDs. The order is
     * formatted by OrderFormatter and posted only while isOrderSynced is false, so an order the
     * server already accepted is not posted twice.
     */
    private void syncOrder(String url, String orderId, String json) throws Exception {
        Order order = OrderRepository.getOrderFromJson(json);
        String prescriptionId = order.getPrescriptionID();
        // Example: a prescription ID of "-4" parses to -4 and is replaced, while a positive or
        // empty ID is kept.
        if (!StringUtils.isEmpty(prescriptionId) && StringUtils.parseInt(prescriptionId) < 0) {
            order.setPrescriptionID(OrderRepository.getNewPrescriptionID(prescriptionId));
        }
        List<AdditionalCharge> orderAdditionalChargeList = order.getAdditionalChargeList();
        int id;
        if (orderAdditionalChargeList != null && orderAdditionalChargeList.size() > 0) {
            for (AdditionalCharge additionalCharge :
                    orderAdditionalChargeList) {
                // A charge is remapped if either its charge ID or its account ID is negative. The
                // lookup key is the type prefix plus the old ID: charge -2 is looked up as
                // "Charge-2" with -2. Account ID and name are then copied from the charge stored
                // under the new ID.
                if (additionalCharge.getAdditionalChargeID() < 0 || additionalCharge.getAccountID() < 0) {
                    id = ProductDao.getAssignTemIDList("Charge" + additionalCharge.getAdditionalChargeID(), additionalCharge.getAdditionalChargeID());
                    additionalCharge.setAdditionalChargeID(id);
                    AdditionalCharge charge = TaxRepository.getChargeDetails(id);
                    additionalCharge.setAccountID(charge.getAccountID());
                    additionalCharge.setAccountName(charge.getAccountName());
                }
            }
        }

        //order taxes sync start
        List<OrderItem> orderItemList1 = new ArrayList<>();
        if (order.getOpenBill() != null) {
            List<Tax> openBillTaxes = order.getOpenBill().getOpenBillTaxes();
            if (openBillTaxes != null && openBillTaxes.size() > 0) {
                for (Tax tax : openBillTaxes) {
                    // Open-bill taxes follow the same rule with the prefix "Tax". The tax record
                    // is read after the lookup, so the copied account belongs to the new tax ID.
                    if (tax.getTaxID() < 0 || tax.getAccountID() < 0) {
                        int temId = ProductDao.getAssignTemIDList("Tax" + tax.getTaxID(), tax.getTaxID());
                        Tax taxObject = TaxRepository.getTaxDetails(temId);
                        tax.setTaxID(temId);
                        tax.setAccountID(taxObject.getAccountID());
                        tax.setAccountName(taxObject.getAccountName());
                    }
                }
            }
        }
        //order taxes sync end
        List<OrderItem> orderItem = new ArrayList<>(order.getProductsList());
        for (OrderItem orderItem1 : orderItem) {
            checkOrderItemValues(orderItem1);
        }
        order.getProductsList().addAll(orderItemList1);

        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            for (Customer customer : order.getCustomerList()) {
                if (customer.getAddressList() != null && (customer.getAddressList().size() > 0)) {
                    for (CustomerAddress address : customer.getAddressList()) {
                        // An address with a negative ID is matched by local ID to the stored
                        // address. When that stored copy exists, its ID is written onto the list
                        // entry with the same local ID. Example: ID -1 with local ID 7 takes
                        // whatever ID stored address 7 holds. get() cannot throw here, because
                        // anyMatch has just found a match.
                        if (address.getId() < 0) {
                            CustomerAddress customerAddress = CustomerAddress.Companion.getAddressByID(address.getLocalId());
                            if (customerAddress != null && customer.getAddressList().stream().anyMatch(address1 -> (customerAddress.getLocalId() == address1.getLocalId()))) {
                                customer.getAddressList().stream().filter(addressDto -> customerAddress.getLocalId() == addressDto.getLocalId()).findFirst().get().setId(customerAddress.getId());
                            }
                        }
                    }
                }
            }
        }

        if (order != null) {
            String orderFormat = new OrderFormatter().getOrderFormat(order);
            HashMap<Integer, String> response = null;
            // The synced state is read from the database at this point, not taken from the cursor
            // row read earlier.
            if (!OrderRepository.isOrderSynced(orderId)) {
                response = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), orderFormat);
                // Same token refresh and single retry as the other senders; handleOrderResponse
                // receives whichever reply came last.
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), orderFormat);
                }
                handleOrderResponse(response, orderFormat, orderId);
            }
        }
    }

    /**
     * Same placeholder swapping as syncOrder, applied to a ProformaInvoice: open-bill taxes, then
     * for each product its category, brand, product, variant, colour, size, taxes, charges and
     * first discount. The object is serialized with GsonFactory's Gson and posted, retrying once
     * after a token refresh.
     */
    private void syncProforma(String url, String proformaInvoiceId, String json) throws Exception {

        ProformaInvoice order = ProformaInvoiceStore.getProformaFromJson(json);
        if (order.getOpenBill() != null) {
            List<Tax> openBillTaxes = order.getOpenBill().getOpenBillTaxes();
            if (openBillTaxes != null && openBillTaxes.size() > 0) {
                for (Tax tax : openBillTaxes) {
                    if (tax.getTaxID() < 0 || tax.getAccountID() < 0) {
                        int id = ProductDao.getAssignTemIDList("Tax" + tax.getTaxID(), tax.getTaxID());
                        Tax taxDao = TaxRepository.getTaxDetails(id);
                        tax.setTaxID(id);
                        tax.setAccountID(taxDao.getAccountID());
                        tax.setAccountName(taxDao.getAccountName());
                    }
                }
            }
        }

        for (OrderItem product : order.getProductsList()) {
            if (product.getCategoryID() < 0)
                product.setCategoryID(ProductDao.getAssignTemIDList("Cat" + product.getCategoryID(), product.getCategoryID()));
            if (product.getBrandID() < 0)
                product.setBrandID(ProductDao.getAssignTemIDList("Brand" + product.getBrandID(), product.getBrandID()));
            if (product.getProductID() < 0)
                product.setProductID(ProductDao.getAssignTemIDList("Prod" + product.getProductID(), product.getProductID()));
            if (product.getVariantID() < 0)
                product.setVariantID(ProductDao.getAssignTemIDList("Var" + product.getVariantID(), product.getVariantID()));
            // Colour and size are remapped only below -1, so -1 is sent unchanged; the other IDs
            // in this loop are remapped below 0.
            if (product.getColourID() < -1)
                product.setColourID(ProductDao.getAssignTemIDList("Color" + product.getColourID(), product.getColourID()));
            if (product.getSizeID() < -1)
                product.setSizeID(ProductDao.getAssignTemIDList("Size" + product.getSizeID(), product.getSizeID()));
            List<Tax> orderTaxList = product.getOrderTaxList();
            int id;
            if (orderTaxList != null && orderTaxList.size() > 0) {
                for (Tax tax : orderTaxList) {
                    if (tax.getTaxID() < 0 || tax.getAccountID() < 0) {
                        id = ProductDao.getAssignTemIDList("Tax" + tax.getTaxID(), tax.getTaxID());
                        Tax taxDao = TaxRepository.getTaxDetails(id);
                        tax.setTaxID(id);
                        tax.setAccountID(taxDao.getAccountID());
                        tax.setAccountName(taxDao.getAccountName());
                    }
                }
            }
            List<AdditionalCharge> orderAdditionalChargeList = product.getOrderAdditionalChargeList();
            if (orderAdditionalChargeList != null && orderAdditionalChargeList.size() > 0) {
                for (AdditionalCharge additionalCharge :
                        orderAdditionalChargeList) {
                    if (additionalCharge.getAdditionalChargeID() < 0 || additionalCharge.getAccountID() < 0) {
                        id = ProductDao.getAssignTemIDList("Charge" + additionalCharge.getAdditionalChargeID(), additionalCharge.getAdditionalChargeID());
                        additionalCharge.setAdditionalChargeID(id);
                        AdditionalCharge charge = TaxRepository.getChargeDetails(id);
                        additionalCharge.setAccountID(charge.getAccountID());
                        additionalCharge.setAccountName(charge.getAccountName());
                    }
                }
            }
            // Only the first discount is rewritten. Its product list is a comma-separated string
            // of variant IDs.
            if (product.getDiscounts().size() > 0) {
                List<Discount> discounts = product.getDiscounts();
                Discount discount = discounts.get(0);
                if (discount != null) {
                    // Arrays.asList returns a fixed-size list backed by the split array, so set()
                    // works in place while add or remove would throw. Example: "12,-3" keeps 12
                    // and replaces -3 with the result for the key "Var-3".
                    List<String> discountProductList = Arrays.asList(discount.getDiscountProductList().split(","));

                    for (int i = 0; i < discountProductList.size(); i++) {
                        if (StringUtils.parseInt(discountProductList.get(i)) < 0) {
                            discountProductList.set(i, String.valueOf(ProductDao.getAssignTemIDList("Var" + discountProductList.get(i), StringUtils.parseInt(discountProductList.get(i)))));
                        }
                    }

                    // Discount IDs below -1 are remapped, except -999; a negative account ID also
                    // forces the lookup. The account fields are copied only if DiscountDao finds a
                    // discount under the new ID.
                    if ((discount.getDiscountId() < -1 && discount.getDiscountId() != -999) || (discount.getAccountID() < 0)) {
                        id = ProductDao.getAssignTemIDList("Dis" + discount.getDiscountId(), discount.getDiscountId());
                        discount.setDiscountId(id);
                        Discount discount1 = DiscountDao.getDiscount(id);
                        if (discount1 != null) {
                            discount.setAccountID(discount1.getAccountID());
                            discount.setAccountName(discount1.getAccountName());
                        }
                    }
                    // Joined back with commas so the field keeps its string form.
                    discount.setDiscountProductList(CommonUtils.joinList(discountProductList, ","));
                }
            }
        }

        if (order != null) {
            Gson gson = GsonFactory.getGson();
            String s = gson.toJson(order);
            HashMap<Integer, String> response = null;
            response = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), s);
            if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                ApiUrls.setOAuthToken();
                response = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), s);
                handleProformaResponse(response, s, proformaInvoiceId);
            } else {
                handleProformaResponse(response, s, proformaInvoiceId);
            }
        }
    }

    /**
     * Swaps placeholders inside catalogue payloads for product updates, membership items, and
     * colour or size updates and deletes, then posts json with table-specific headers. Payloads of
     * every other table are sent as stored, and one token refresh with a retry covers 401 and 403.
     */
    private void syncCatalogueItem(String url, String fieldId, String json, String operation, String tableName) throws Exception {

        // Each product's negative IDs are remapped. New category, brand and sub-category IDs are
        // also passed, with their names, to the matching ProductDao update methods.
        if (tableName.equalsIgnoreCase("products") && operation.equalsIgnoreCase("update")) {

            //change in product variant
            ProductSyncData data = ProductSyncData.getProductSyncData(json);

            for (Product product : data.getProductList()) {

                if (product.getProductID() < 0) {
                    int id = ProductDao.getAssignTemIDList("Prod" + product.getProductID(), product.getProductID());
                    product.setProductID(id);
                }
                if (product.getVariantID() < 0) {
                    int id = ProductDao.getAssignTemIDList("Var" + product.getVariantID(), product.getVariantID());
                    product.setVariantID(id);
                }
                if (product.getCategoryID() < 0) {
                    int id = ProductDao.getAssignTemIDList("Cat" + product.getCategoryID(), product.getCategoryID());
                    product.setCategoryID(id);
                    ProductDao.updateCategoryInProduct(product, product.getCategoryID(), product.getCategoryName());
                }
                if (product.getBrandID() < 0) {
                    int id = ProductDao.getAssignTemIDList("Brand" + product.getBrandID(), product.getBrandID());
                    product.setBrandID(id);
                    ProductDao.updateBrandIDInProduct(product, product.getBrandID(), product.getBrandName());
                }
                if (product.getSubCategoryID() < 0) {
                    int id = ProductDao.getAssignTemIDList("SubCat" + product.getSubCategoryID(), product.getSubCategoryID());
                    product.setSubCategoryID(id);
                    ProductDao.updateSubCategoryProduct(product, product.getSubCategoryID(), product.getSubCategoryName());
                }

                // json is re-serialized from data after each product, so after the loop it holds
                // every rewritten product; an empty product list leaves json unchanged.
                Gson gson = GsonFactory.getGson();
                json = gson.toJson(data);
            }
        }
        if (tableName.equalsIgnoreCase("membershipItem")) {
            Product data = MembershipDao.getProductSyncData(json);
            for (MembershipItem membershipItem : data.getProductsList()) {
                if (membershipItem.getProductID() < 0)
                    membershipItem.setProductID(ProductDao.getAssignTemIDList("Prod" + membershipItem.getProductID(), membershipItem.getProductID()));
                if (membershipItem.getVariantID() < 0)
                    membershipItem.setVariantID(ProductDao.getAssignTemIDList("Var" + membershipItem.getVariantID(), membershipItem.getVariantID()));
            }
            // Item IDs are remapped for every operation, but the membership product's own ID only
            // for "update".
            if (operation.equalsIgnoreCase("update") && data.getProductID() < 0)
                data.setProductID(ProductDao.getAssignTemIDList("Prod" + data.getProductID(), data.getProductID()));
            Gson gson = GsonFactory.getGson();
            json = gson.toJson(data);
        }
        if (tableName.equalsIgnoreCase("colours") && (operation.equalsIgnoreCase("update") || operation.equalsIgnoreCase("delete"))) {
            Color2 color = ColorRepository.getColorObject(json);
            // Colours use ColorRepository's lookup and sizes use ProductDao's, each keyed as a
            // prefix plus the old ID, for example "Color-3".
            if (color.getColorID() < 0)
                color.setColorID(ColorRepository.getAssignTemIDList("Color" + color.getColorID(), color.getColorID()));
            Gson gson = GsonFactory.getGson();
            json = gson.toJson(color);
        }

        if (tableName.equalsIgnoreCase("sizes") && (operation.equalsIgnoreCase("update") || operation.equalsIgnoreCase("delete"))) {
            ProductSize size = SizeDbUtils.getSizeObject(json);
            if (size.getID() < 0)
                size.setID(ProductDao.getAssignTemIDList("Size" + size.getID(), size.getID()));
            Gson gson = GsonFactory.getGson();
            json = gson.toJson(size);
        }

        HashMap<Integer, String> response = null;
        response = HttpClient.postRequestForMap(url, null, getRequestHeaders(tableName), json);
        if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
            ApiUrls.setOAuthToken();
            response = HttpClient.postRequestForMap(url, null, getRequestHeaders(tableName), json);
            handleCatalogueResponse(response, json, fieldId, operation, tableName);
        } else {
            handleCatalogueResponse(response, json, fieldId, operation, tableName);
        }
    }

    /**
     * appointmentSummary rows get the appointment header set; every other table gets the default
     * headers. The retry in syncCatalogueItem calls this again, so it picks up the refreshed
     * token.
     */
    private HashMap<String, String> getRequestHeaders(String tableName) {
        if (tableName.equalsIgnoreCase("appointmentSummary")) {
            return ApiUrls.getHeadersForAppointment();
        }
        return ApiUrls.getHeaders();
    }

    /**
     * Swaps placeholders in a refund order and sends it with PUT. Accounting entries still at
     * accountID -1 take account ID and name from the tax, charge or discount they point to, after
     * a negative pointed-to ID is remapped. The row is marked by its orderID and row ID together,
     * so other void rows of the same order keep their own state.
     */
    private void syncVoidOrder(int voidRowId, String url, String orderId, String orderJson) throws Exception {
        OrderRecord order = VoidOrderStore.getRefundOrderFromJson(orderJson);
        for (AccountingEntry accountingEntry : order.getOrderLevelAccounting()) {
            // At order level only ACC_TAX entries are filled in. Example: tax ID -6 is looked up
            // as "Tax-6", and the entry takes that tax's account.
            if (accountingEntry.getAccountID() == -1 && accountingEntry.getAccountType().equalsIgnoreCase("ACC_TAX")) {
                int id = accountingEntry.getTaxID();
                if (id < 0) {
                    id = ProductDao.getAssignTemIDList("Tax" + id, id);
                    Tax taxDao = TaxRepository.getTaxDetails(id);
                    accountingEntry.setAccountID(taxDao.getAccountID());
                    accountingEntry.setAccountName(taxDao.getAccountName());
                } else {
                    Tax tax = TaxRepository.getTaxDetails(id);
                    accountingEntry.setAccountID(tax.getAccountID());
                    accountingEntry.setAccountName(tax.getAccountName());
                }
            }
        }
        for (OrderLineItem orderLineItem : order.getOrderItemList()) {
            if (orderLineItem.getProductID() < 0)
                orderLineItem.setProductID(ProductDao.getAssignTemIDList("Prod" + orderLineItem.getProductID(), orderLineItem.getProductID()));
            if (orderLineItem.getVariantID() < 0) {
                orderLineItem.setVariantID(ProductDao.getAssignTemIDList("Var" + orderLineItem.getVariantID(), orderLineItem.getVariantID()));
            }
            // Combo group and combo product are remapped only below -1. Combo products use the
            // "Prod" prefix, the same as ordinary products.
            if (orderLineItem.getComboGroupID() < -1) {
                orderLineItem.setComboGroupID(ProductDao.getAssignTemIDList("ComboGroup" + orderLineItem.getComboGroupID(), orderLineItem.getComboGroupID()));
            }
            if (orderLineItem.getComboProductID() < -1) {
                orderLineItem.setComboProductID(ProductDao.getAssignTemIDList("Prod" + orderLineItem.getComboProductID(), orderLineItem.getComboProductID()));
            }
            for (AccountingEntry accountingEntry : orderLineItem.getAccountList()) {
                // Only entries whose account ID is still -1 are filled; entries with any other
                // account ID are sent as they are.
                if (accountingEntry.getAccountID() == -1) {
                    if (accountingEntry.getAccountType().equalsIgnoreCase("ACC_TAX")) {
                        int id = accountingEntry.getTaxID();
                        if (id < 0) {
                            id = ProductDao.getAssignTemIDList("Tax" + id, id);
                            Tax taxDao = TaxRepository.getTaxDetails(id);
                            accountingEntry.setAccountID(taxDao.getAccountID());
                            accountingEntry.setAccountName(taxDao.getAccountName());
                        } else {
                            Tax tax = TaxRepository.getTaxDetails(id);
                            accountingEntry.setAccountID(tax.getAccountID());
                            accountingEntry.setAccountName(tax.getAccountName());
                        }
                    } else if (accountingEntry.getAccountType().equalsIgnoreCase("ACC_ADD_CHARGE")) {
                        int id = accountingEntry.getChargeID();
                        if (id < 0) {
                            id = ProductDao.getAssignTemIDList("Charge" + id, id);
                            AdditionalCharge charge = TaxRepository.getChargeDetails(id);
                            accountingEntry.setAccountID(charge.getAccountID());
                            accountingEntry.setAccountName(charge.getAccountName());
                        } else {
                            AdditionalCharge charge = TaxRepository.getChargeDetails(id);
                            accountingEntry.setAccountID(charge.getAccountID());
                            accountingEntry.setAccountName(charge.getAccountName());
                        }
                    } else if (accountingEntry.getAccountType().equalsIgnoreCase("ACC_DISCOUNT")) {
                        int id = accountingEntry.getDiscountID();
                        if (id < 0) {
                            id = ProductDao.getAssignTemIDList("Dis" + id, id);
                            Discount discount = DiscountDao.getDiscount(id);
                            if (discount != null) {
                                accountingEntry.setAccountID(discount.getAccountID());
                                accountingEntry.setAccountName(discount.getAccountName());
                            }
                        } else {
                            Discount discount = DiscountDao.getDiscount(id);
                            if (discount != null) {
                                accountingEntry.setAccountID(discount.getAccountID());
                                accountingEntry.setAccountName(discount.getAccountName());
                            }
                        }
                    }
                }
            }
            List<Tax> taxes = orderLineItem.getTaxes();
            // Here taxes and charges are remapped only when their own ID is negative; a negative
            // account ID alone does not trigger it as it does in syncOrder.
            if (taxes != null && taxes.size() > 0) {
                for (Tax tax : taxes) {
                    if (tax.getTaxID() < 0) {
                        int id = ProductDao.getAssignTemIDList("Tax" + tax.getTaxID(), tax.getTaxID());
                        Tax tax1 = TaxRepository.getTaxDetails(id);
                        tax.setTaxID(id);
                        tax.setAccountID(tax1.getAccountID());
                        tax.setAccountName(tax1.getAccountName());
                    }
                }
            }
            List<AdditionalCharge> additionalCharges = orderLineItem.getAdditionalCharges();
            if (additionalCharges != null && additionalCharges.size() > 0) {
                for (AdditionalCharge additionalCharge : additionalCharges) {
                    if (additionalCharge.getAdditionalChargeID() < 0) {
                        int id = ProductDao.getAssignTemIDList("Charge" + additionalCharge.getAdditionalChargeID(), additionalCharge.getAdditionalChargeID());
                        AdditionalCharge charge = TaxRepository.getChargeDetails(id);
                        additionalCharge.setAdditionalChargeID(id);
                        additionalCharge.setAccountID(charge.getAccountID());
                        additionalCharge.setAccountName(charge.getAccountName());
                    }
                }
            }
            List<Discount> discounts = orderLineItem.getDiscounts();
            if (discounts != null && discounts.size() > 0) {
                Discount discount = discounts.get(0);
                List<String> discountProductList = Arrays.asList(discount.getDiscountProductList().split(","));

                for (int i = 0; i < discountProductList.size(); i++) {
                    if (StringUtils.parseInt(discountProductList.get(i)) < 0) {
                        discountProductList.set(i, String.valueOf(ProductDao.getAssignTemIDList("Var" + discountProductList.get(i), StringUtils.parseInt(discountProductList.get(i)))));
                    }
                }

                // The discount ID is remapped only when it lies strictly between -999 and -1: -5
                // is remapped, while -1 and -999 are not.
                if ((discount.getDiscountId() < -1 && discount.getDiscountId() > -999)) {
                    int id = ProductDao.getAssignTemIDList("Dis" + discount.getDiscountId(), discount.getDiscountId());
                    Discount discount1 = DiscountDao.getDiscount(id);
                    discount.setDiscountId(id);
                    if (discount1 != null) {
                        discount.setAccountID(discount1.getAccountID());
                        discount.setAccountName(discount1.getAccountName());
                    }
                }
                discount.setDiscountProductList(CommonUtils.joinList(discountProductList, ","));
            }
        }
        if (order != null) {
            VoidOrderRequest voidOrderRequest = new VoidOrderRequest(order);
            String putOrder = voidOrderRequest.getVoidOrderJson();
            HashMap<Integer, String> response = null;
            // PUT uses its own header set, with one token refresh and retry on 401 or 403.
            response = HttpClient.putRequestForMap(url, ApiUrls.getHeadersForPutRequest(), putOrder);
            if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                ApiUrls.setOAuthToken();
                response = HttpClient.putRequestForMap(url, ApiUrls.getHeadersForPutRequest(), putOrder);
                if (ErrorHelper.isResponseValid(response)) {
                    ContentValues values = new ContentValues();
                    values.put("isSync", "1");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("VoidOrderInformation", values, "orderID = ? AND ID =? ", new String[]{orderId, voidRowId + ""});
                } else {
                    // On failure the server's message field is stored in errorMessage together
                    // with the status code in isError, and isSync stays 0.
                    JSONObject jsonObject = null;
                    String errorMessage = "";
                    jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    ContentValues values = new ContentValues();
                    values.put("isError", ErrorHelper.getStatusCode(response));
                    values.put("isSync", "0");
                    values.put("errorMessage", errorMessage);
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("VoidOrderInformation", values, "orderID = ? AND ID =? ", new String[]{orderId, voidRowId + ""});

                }

            } else {
                if (ErrorHelper.isResponseValid(response)) {
                    ContentValues values = new ContentValues();
                    values.put("isSync", "1");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("VoidOrderInformation", values, "orderID = ? AND ID =? ", new String[]{orderId, voidRowId + ""});
                } else {
                    JSONObject jsonObject = null;
                    String errorMessage = "";
                    jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    ContentValues values = new ContentValues();
                    values.put("isError", ErrorHelper.getStatusCode(response));
                    values.put("isSync", "0");
                    values.put("errorMessage", errorMessage);
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("VoidOrderInformation", values, "orderID = ? AND ID =? ", new String[]{orderId, voidRowId + ""});

                }
            }
            // Runs after the success or failure update. A 422 whose orderUpdationReport says the
            // order is already fully voided, by its scope or orderId text compared ignoring case,
            // marks the row synced so it is not resent on every tick.
            if (ErrorHelper.getStatusCode(response) == 422) {
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                object = object.getJSONObject("orderUpdationReport");
                if (object.has("scope")) {
                    if (object.getString("scope").equalsIgnoreCase("Already fully voided (Quantity voided )")) {
                        ContentValues values = new ContentValues();
                        values.put("isSync", "1");
                        DatabaseHelper.getsInstance(QBApp.getInstance()).update("VoidOrderInformation", values, "orderID = ? AND ID =? ", new String[]{orderId, voidRowId + ""});
                    }
                } else if (object.has("orderId")) {
                    if (object.getString("orderId").equalsIgnoreCase("Already fully voided")) {
                        ContentValues values = new ContentValues();
                        values.put("isSync", "1");
                        DatabaseHelper.getsInstance(QBApp.getInstance()).update("VoidOrderInformation", values, "orderID = ? AND ID =? ", new String[]{orderId, voidRowId + ""});
                    }
                }
            }
        }
    }

    /**
     * Success marks every prescriptionInfo row with this ID synced and raises syncedCount if a row
     * changed. A 422 changes nothing, so the row is tried again on the next tick. Any other
     * failure stores the status code in isError.
     */
    private void handlePrescriptionResponse(HashMap<Integer, String> response, String json, String prescriptionId) throws Exception {
        if (ErrorHelper.getStatusCode(response) == 422) {
            JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
            if (jsonObject.has("orderCreationReport")) {
                JSONObject createOrderReport = jsonObject.getJSONObject("orderCreationReport");
            }
        } else {
            if (ErrorHelper.isResponseValid(response)) {

                JSONObject createPrescriptionReport = null;
                createPrescriptionReport = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));

                ContentValues values = new ContentValues();
                values.put("prescriptionID", prescriptionId);
                values.put("isSync", "1");
                int rows = DatabaseHelper.getsInstance(QBApp.getInstance()).update("prescriptionInfo", values, "prescriptionID = ?", new String[]{prescriptionId});
                if (rows > 0) {
                    syncedCount++;
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("isError", ErrorHelper.getStatusCode(response));
                values.put("isSync", "0");
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("prescriptionInfo", values, "prescriptionID = ?", new String[]{prescriptionId});
            }
        }
    }

    /**
     * Sets the order row's state from the reply and applies the same isSync value to the
     * OrderInformation and UpdatedOrderInformation rows of that order. Success needs a valid
     * response and orderCreationReport.status equal to "Created", ignoring case; a valid reply
     * without that status is recorded as an error.
     */
    private void handleOrderResponse(HashMap<Integer, String> response, String orderJson, String orderId) throws Exception {
        if (ErrorHelper.getStatusCode(response) == 422) {
            JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
            if (jsonObject.has("orderCreationReport")) {
                JSONObject object = jsonObject.getJSONObject("orderCreationReport");
                // A 422 saying the order ID is already present means the server holds the order,
                // so both tables are marked synced instead of being retried.
                if (object.has("orderId") && object.getString("orderId").equalsIgnoreCase("Already Present (Incorrect)")) {
                    ContentValues values = new ContentValues();
                    values.put("isSync", "1");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("OrderInformation", values, "orderID = ?", new String[]{orderId});
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("UpdatedOrderInformation", values, "orderID = ?", new String[]{orderId});
                } else if (jsonObject.has("errorMessage")) {
                    String errorMessage = "";
                    errorMessage = jsonObject.has("errorMessage") ? jsonObject.getString("errorMessage") : "";
                    ContentValues values = new ContentValues();
                    values.put("isError", ErrorHelper.getStatusCode(response));
                    values.put("isSync", "0");
                    values.put("errorMessage", errorMessage);
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("OrderInformation", values, "orderID = ?", new String[]{orderId});
                    // isError is removed before the second update, so UpdatedOrderInformation
                    // receives only isSync and errorMessage.
                    values.remove("isError");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("UpdatedOrderInformation", values, "orderID = ?", new String[]{orderId});
                }
            } else {
                String errorMessage = "";
                errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                ContentValues values = new ContentValues();
                values.put("isError", ErrorHelper.getStatusCode(response));
                values.put("isSync", "0");
                values.put("errorMessage", errorMessage);
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("OrderInformation", values, "orderID = ?", new String[]{orderId});
                values.remove("isError");
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("UpdatedOrderInformation", values, "orderID = ?", new String[]{orderId});
            }
        } else {
            if (ErrorHelper.isResponseValid(response)) {
                JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                if (jsonObject.has("orderCreationReport") && jsonObject.getJSONObject("orderCreationReport").has("status") && jsonObject.getJSONObject("orderCreationReport").getString("status").equalsIgnoreCase("Created")) {

                    ContentValues values = new ContentValues();
                    values.put("isSync", "1");
                    long rows = DatabaseHelper.getsInstance(QBApp.getInstance()).update("OrderInformation", values, "orderID = ?", new String[]{orderId + ""});
                    // UpdatedOrderInformation and the counter are changed only if an
                    // OrderInformation row actually changed.
                    if (rows > 0) {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).update("UpdatedOrderInformation", values, "orderID = ?", new String[]{orderId + ""});
                        syncedCount++;
                    }
                    JSONObject createOrderReport = jsonObject.getJSONObject("orderCreationReport");
                    if (createOrderReport.has("customerAddress")) {
                        // replaceAll renames every appAddressID text in the report to localID
                        // before Gson parses the customerAddress array into CustomerAddress
                        // objects. Each object's local and server IDs are then stored through
                        // updateId.
                        createOrderReport = new JSONObject(createOrderReport.toString().replaceAll("appAddressID", "localID"));
                        Gson gson = GsonFactory.getGson();
                        Type listType = new TypeToken<ArrayList<CustomerAddress>>() {
                        }.getType();
                        ArrayList<CustomerAddress> customerAddressList = gson.fromJson(String.valueOf(createOrderReport.getJSONArray("customerAddress")), listType);
                        for (CustomerAddress customerAddress : customerAddressList) {
                            CustomerAddress.Companion.updateId(customerAddress.getLocalId(), customerAddress.getId());
                        }
                    }
                } else {
                    String errorMessage = "";
                    errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    ContentValues values = new ContentValues();
                    values.put("isError", ErrorHelper.getStatusCode(response));
                    values.put("isSync", "0");
                    values.put("errorMessage", errorMessage);
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("OrderInformation", values, "orderID = ?", new String[]{orderId});
                    values.remove("isError");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("UpdatedOrderInformation", values, "orderID = ?", new String[]{orderId});
                }
            } else {
                // A rejected reply stores the server's message field and status code; the row
                // stays pending.
                JSONObject jsonObject = null;
                String errorMessage = "";
                jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                ContentValues values = new ContentValues();
                values.put("isError", ErrorHelper.getStatusCode(response));
                values.put("isSync", "0");
                values.put("errorMessage", errorMessage);
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("OrderInformation", values, "orderID = ?", new String[]{orderId});
                values.remove("isError");
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("UpdatedOrderInformation", values, "orderID = ?", new String[]{orderId});
            }
        }
    }

    /**
     * Same scheme for proforma invoices, keyed by proformaInvoiceID, which arrives in the orderId
     * parameter. Success, or a 422 whose PICreationReport reports "Already Present (Incorrect)",
     * marks the row synced. Any other 422 changes nothing, and other failures store isError
     * without a message.
     */
    private void handleProformaResponse(HashMap<Integer, String> response, String json, String orderId) throws Exception {
        if (ErrorHelper.getStatusCode(response) == 422) {
            JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
            if (object.has("PICreationReport")) {
                object = object.getJSONObject("PICreationReport");
                if (object.has("proformaInvoiceID") && object.getString("proformaInvoiceID").equalsIgnoreCase("Already Present (Incorrect)")) {
                    ContentValues values = new ContentValues();
                    values.put("isSync", "1");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("proformaInvoiceTable", values, "proformaInvoiceID = ?", new String[]{orderId});
                }
            }
        } else {
            if (ErrorHelper.isResponseValid(response)) {
                ContentValues values = new ContentValues();
                values.put("isSync", "1");
                int rows = DatabaseHelper.getsInstance(QBApp.getInstance()).update("proformaInvoiceTable", values, "proformaInvoiceID = ?", new String[]{orderId});
                if (rows > 0) {
                    syncedCount++;
                }
            }
            else {
                ContentValues values = new ContentValues();
                values.put("isError", ErrorHelper.getStatusCode(response));
                values.put("isSync", "0");
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("proformaInvoiceTable", values, "proformaInvoiceID = ?", new String[]{orderId});
            }
        }
    }

    /**
     * On success it marks all catalogue rows of this fieldID synced, then passes the server reply
     * to the matching store's update method for that entity table; several tables do this only for
     * "insert". On failure it records the status and message, and a 422 on a product update is
     * handled at the end.
     */
    private void handleCatalogueResponse(HashMap<Integer, String> response, String json, String fieldId, String operation, String tableName) throws Exception {
        if (ErrorHelper.isResponseValid(response)) {
            ContentValues values = new ContentValues();
            values.put("isSync", "1");
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("catalogueSyncTable", values, "fieldID = ?", new String[]{fieldId});
            // The returned path is appended to the transaction's existing image list. Example:
            // existing "a.jpg" and path "b.jpg" give "a.jpg,b.jpg"; an empty existing value gives
            // just "b.jpg".
            if (tableName.equalsIgnoreCase("customerLedgerImage")) {
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                JSONObject orders = new JSONObject(json);

                String transctionId = orders.getString("transactionID");
                String imageLoc = KhataDao.getTransactionByID(transctionId).getImageLocation();
                if (object.has("path")) {
                    String path = object.getString("path");
                    path = StringUtils.isEmpty(imageLoc) ? path : imageLoc.concat("," + path);
                    KhataDao.updateImageLocationn(transctionId, path);
                }
            } else if (tableName.equalsIgnoreCase("category")) {
                Category category = CategoryDao.getOrderFromJson(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject orders = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    CategoryDao.updateCatIfoInDB(orders, category);
                }
            } else if (tableName.equalsIgnoreCase("subCategory")) {
                SubCategory subCategory = SubCategoryDao.getSubCategoryFromJson(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject orders = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    SubCategoryDao.updateSubCatIfoInDB(orders, subCategory);
                }

            } else if (tableName.equalsIgnoreCase("modifierGroups")) {
                ModifierGroup modifierGroup = ModifierDao.getGroupJson(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject objcet = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    ModifierDao.updateModifierGroupID(objcet, modifierGroup);
                }

            } else if (tableName.equalsIgnoreCase("modifiers")) {
                Modifier modifier = ModifierDao.getModifierJson(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    ModifierDao.updateModifierID(object, modifier);
                }


            } else if (tableName.equalsIgnoreCase("brand")) {
                Brand brand = BrandRepository.getBrandJson(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    BrandRepository.updateBrandInfo(object, brand);
                }
            } else if (tableName.equalsIgnoreCase("products")) {
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                ProductDao.updateProductID(object, json);
            } else if (tableName.equalsIgnoreCase("taxes")) {
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                TaxRepository.updateTaxAndAccountID(object, operation, json);
            } else if (tableName.equalsIgnoreCase("additionalCharges")) {
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                TaxRepository.updateAdditionalChargeAndAccountID(object, operation, json);
            } else if (tableName.equalsIgnoreCase("discountMaster")) {
                Discount discount = DiscountDao.getDiscountFromJson(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    DiscountDao.updateDiscountIfoInDB(jsonObject, discount);
                }
            } else if (tableName.equalsIgnoreCase("measurementUnits")) {
                MeasurementUnitDao.updateMeasurementUnitID(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))), operation, json);
            } else if (tableName.equalsIgnoreCase("loyaltyInfo")) {
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                // The loyalty ID is updated only if the reply has loyaltyID. The old ID is read
                // from the stored payload.
                if (object.has("loyaltyID")) {
                    int id = object.getInt("loyaltyID");
                    LoyaltyInfoDao.updateLoyaltyID(id, LoyaltyInfoDao.getLoyaltyJson(json).getLoyaltyID());
                }
            } else if (tableName.equalsIgnoreCase("vendors")) {
                Vendor vendor = VendorRecords.getVendorObj(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    VendorRecords.updateVendorIfoInDB(jsonObject, vendor);
                }
            } else if (tableName.equalsIgnoreCase("vendorInvoice")) {
                Invoice2 invoice = VendorRecords.getVendorInvoiceObj(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    VendorRecords.updateVendorInvoiceIfoInDB(jsonObject, invoice);
                }
            } else if (tableName.equalsIgnoreCase("vendorInvoicePayments")) {
                InvoicePayment invoice = VendorRecords.getInvoicePaymentObject(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    VendorRecords.updateVendorInvoicePaymentIfoInDB(jsonObject, invoice);
                }
            } else if (tableName.equalsIgnoreCase("comboGroups")) {
                Product4 product4 = ComboGroupRepository.getComboFromJson(json);
                if (operation.equalsIgnoreCase("insert")) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    ComboGroupRepository.updateComboID(jsonObject, product4);
                }
            } else if (tableName.equalsIgnoreCase("appointmentSummary")) {
                // appointment summaries need no local update
            } else if (tableName.equalsIgnoreCase("colours")) {
                if (operation.equalsIgnoreCase("insert")) {
                    Color2 colorObject = ColorRepository.getColorToJson(json);
                    ColorRepository.updateColorID(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))), colorObject);
                }
            } else if (tableName.equalsIgnoreCase("sizes")) {
                if (operation.equalsIgnoreCase("insert")) {
                    ProductSize productSize = SizeDbUtils.getSizeToJson(json);
                    SizeDbUtils.updateSizeID(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))), productSize);
                }
            } else if (tableName.equalsIgnoreCase("batchProductVariants")) {
                if (operation.equalsIgnoreCase("insert")) {
                    ProductBatchVariant productBatchVariants = BatchVariantDao.getProductBatchVariants(json);
                    BatchVariantDao.updateProductBatchID(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))), productBatchVariants);
                }
            } else if (tableName.equalsIgnoreCase("membershipItem")) {
                if (operation.equalsIgnoreCase("insert")) {
                    Product product = MembershipDao.getProductSyncData(json);
                    MembershipDao.updateMembershipID(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))), product);
                }
            } else if (tableName.equalsIgnoreCase("chain_table")) {
                if (operation.equalsIgnoreCase("insert")) {
                    RestaurantTable table = TableRepository.getTableToJson(json);
                    TableRepository.insertTable(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))), table);
                } else {
                    RestaurantTable table = TableRepository.getTableToJson(json);
                    TableRepository.updateTable(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))), table);
                }
            }

        } else {
            // Failure path: stores the status code and the server's message on every row of this
            // fieldID, with isSync 0, so they are sent again on a later tick.
            JSONObject jsonObject = null;
            String errorMessage = "";
            jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
            errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
            ContentValues values = new ContentValues();
            values.put("isError", ErrorHelper.getStatusCode(response));
            values.put("isSync", "0");
            values.put("errorMessage", errorMessage);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("catalogueSyncTable", values, "fieldID = ?", new String[]{fieldId});
        }
        // Runs after the failure branch has already set isSync to 0. When a product update is
        // refused because a product ID is negative, each negative ID is remapped and that
        // product's JSON is passed to ProductDao.updateCategoryData with this fieldId; the row
        // stays pending.
        if (ErrorHelper.getStatusCode(response) == 422) {
            if (tableName.equalsIgnoreCase("products") && operation.equalsIgnoreCase("update")) {
                JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                if (jsonObject.has("update_")) {
                    JSONObject updateObject = jsonObject.getJSONObject("update_");
                    if (updateObject.has("message") && updateObject.getString("message").equalsIgnoreCase("Product ID cannot be negative")) {
                        ProductSyncData data = ProductSyncData.getProductSyncData(json);
                        for (Product product : data.getProductList()) {
                            if (product.getProductID() < 0) {
                                int id = ProductDao.getAssignTemIDList("Prod" + product.getProductID(), product.getProductID());
                                product.setProductID(id);
                                ProductDao.updateCategoryData(fieldId, GsonFactory.getGson().toJson(product));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the heartbeat and applies the instructions in the reply. A forceSync request stores
     * the flag and time; an invoiceReset with status true refetches every sync-setting URL plus
     * the last order and routes each reply through ResponseRouter.
     */
    public void handleLastHeartBeat(String url, String json) {
        HashMap<Integer, String> response = null;
        // Uses the postRequestForMapNew variant with the content-type header set. A 401 or 403
        // gets one token refresh and a retry.
        response = HttpClient.postRequestForMapNew(url, null, ApiUrls.getHeadersWithContentType(), json);
        if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
            ApiUrls.setOAuthToken();
            response = HttpClient.postRequestForMapNew(url, null, ApiUrls.getHeadersWithContentType(), json);
        }
        if (ErrorHelper.isResponseValid(response)) {
            try {
                // Both forceSync and forceSyncTime must be present. forceSync is compared with
                // Integer 0 through equals, so a numeric 0 leaves the flag off, while any other
                // value sets it and stores forceSyncTime.
                if (ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).has("forceSync") && ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).has("forceSyncTime")) {
                    ErrorHelper.LogD("forcesync", ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).get("forceSync").toString());
                    if (!ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).get("forceSync").equals(0)) {
                        AppPreferences.setForceSync(true);
                        String forceSyncTime = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).getString("forceSyncTime");
                        AppPreferences.setForceSyncingTime(forceSyncTime);
                    }
                }

                if (ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).has("status"))
                    if (ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).getBoolean("status")) {
                        // For the refetch, any invalid reply throws, which skips the remaining
                        // URLs; the catch logs it.
                        if (ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).has("invoiceReset") && ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).getInt("invoiceReset") != 0) {
                            LinkedHashMap<String, String> urlMap = ApiUrls.getSyncSettingUrl();
                            urlMap.put("Last Order", ApiUrls.getLastOrderURL());
                            // urlMap is a LinkedHashMap, so URLs are fetched in insertion order,
                            // with "Last Order" last unless the map already had that key.
                            for (String curUrl : urlMap.values()) {
                                HashMap<Integer, String> response1 = ServerSync.getRequestForMap(curUrl, ApiUrls.getHeaders());
                                if (ErrorHelper.getStatusCode(response1) == 403 || ErrorHelper.getStatusCode(response1) == 401) {
                                    ApiUrls.setOAuthToken();
                                    response1 = ServerSync.getRequestForMap(curUrl, ApiUrls.getHeaders());
                                }

                                if (ErrorHelper.isResponseValid(response1))
                                    ResponseRouter.Parse(curUrl, ErrorHelper.stringToJson(response1.get(ErrorHelper.getStatusCode(response1))));
                                else
                                    throw new Exception();

                            }
                        }
                    }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            // Saved whenever the heartbeat itself was accepted, even if the refetch failed, so the
            // next heartbeat waits the full ten minutes. A rejected heartbeat saves nothing and is
            // tried again on the next tick.
            AppPreferences.saveLastHeartBeatTime(QBApp.getInstance(), System.currentTimeMillis());
        }
    }

    /**
     * Posts the store and chain IDs and broadcasts the returned count as pendingPICount. The poll
     * time is saved only for a valid reply, so failures are tried again on the next tick; a reply
     * without a count is logged, but its time is still saved.
     */
    public void handlePendingPICounts(String url, String json) {
        HashMap<Integer, String> response = null;
        response = HttpClient.postRequestForMapNew(url, null, ApiUrls.getHeadersWithContentType(), json);
        if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
            ApiUrls.setOAuthToken();
            response = HttpClient.postRequestForMapNew(url, null, ApiUrls.getHeadersWithContentType(), json);
            if (ErrorHelper.isResponseValid(response)) {
                try {
                    String count = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).getString("count");
                    Intent pushNotification = new Intent("pendingPICount");
                    pushNotification.putExtra("pendingPICount", count);
                    LocalBroadcastManager.getInstance(QBApp.getInstance()).sendBroadcast(pushNotification);
                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                AppPreferences.saveLastPendingOrderTime(QBApp.getInstance(), System.currentTimeMillis());
            }
        } else {
            if (ErrorHelper.isResponseValid(response)) {
                try {
                    String count = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))).getString("count");
                    Intent pushNotification = new Intent("pendingPICount");
                    pushNotification.putExtra("pendingPICount", count);
                    LocalBroadcastManager.getInstance(QBApp.getInstance()).sendBroadcast(pushNotification);
                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                AppPreferences.saveLastPendingOrderTime(QBApp.getInstance(), System.currentTimeMillis());
            }
        }
    }

    /**
     * Sends one chat message. On success it is broadcast with type 7 and marked sent locally. Any
     * exception is logged and the message stays unsent.
     */
    public void handleMessageSync(com.ixvefen.application.mpos.models.Message message) {
        try {
            ErrorHelper.LogE("MessageRequest", System.currentTimeMillis() + "");
            // A stored receiver of -1 adds no one. A receiver of 0 is sent as an empty toUserIDs;
            // for example, receiver 15 gives "15".
            List<String> receivers = new ArrayList<>();
            if (AppPreferences.getReceiverID(QBApp.getInstance()) != -1)
                receivers.add(String.valueOf(AppPreferences.getReceiverID(QBApp.getInstance())));
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("fromUserID", message.getUserID());
            if (CommonUtils.joinList(receivers, ",").equalsIgnoreCase("0"))
                jsonRequest.put("toUserIDs", "");
            else
                jsonRequest.put("toUserIDs", CommonUtils.joinList(receivers, ","));
            jsonRequest.put("message", message.getMessage());
            // The local creation time is sent with a constant Asia/Kolkata timezone label.
            jsonRequest.put("creationTimeLocal", CommonUtils.getCurrentDateTime());
            jsonRequest.put("timezone", "Asia/Kolkata");
            HashMap<Integer, String> response = HttpClient.postRequestForMap(ApiUrls.getSendMessageUrl(), null, ApiUrls.getHeaders(), jsonRequest.toString());
            if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                ApiUrls.setOAuthToken();
                response = HttpClient.postRequestForMap(ApiUrls.getSendMessageUrl(), null, ApiUrls.getHeaders(), jsonRequest.toString());
            }
            ErrorHelper.LogE("MessageResponse", System.currentTimeMillis() + "");
            if (ErrorHelper.isResponseValid(response)) {
                // The status is set on the object before the broadcast, so listeners receive the
                // message as sent; the store is then updated by message ID.
                message.setSendStatus(true);
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("type", 7);
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                ChatMessageStore.updateMessageStatus(true, message.getId());
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());

        }
    }

    /**
     * Runs every queued job on handlerThread, one at a time. Each case catches its own exceptions,
     * so a failing job does not reach the looper and later messages are still handled.
     */
    private class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String tableName = "";
            Bundle b;
            switch (msg.what) {
                // Sends each unsent chat message in the order the store returns them.
                // handleMessageSync catches its own errors, so only a failure while fetching the
                // list is swallowed here.
                case 653:
                    try {
                        ErrorHelper.LogE("MessageStarted", System.currentTimeMillis() + "");
                        List<com.ixvefen.application.mpos.models.Message> messageList = ChatMessageStore.getUnsyncMessageList();
                        ErrorHelper.LogE("MessageFetched", System.currentTimeMillis() + "");
                        if (messageList != null && messageList.size() > 0) {
                            for (com.ixvefen.application.mpos.models.Message message : messageList) {
                                handleMessageSync(message);
                            }
                        }
                    } catch (Exception ex) {

                    }
                    break;

                case 953:
                    try {

                        // Polls at most once every 5000 ms, measured from the last poll that got a
                        // valid reply.
                        if (AppPreferences.getEnableSyncOnlineOrders() && AppPreferences.getLastPendingOrderTime() < System.currentTimeMillis() - 5000) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                            jsonObject.addProperty("chainID", AppPreferences.getChainID(QBApp.getInstance()));
                            handlePendingPICounts(getURL(true), jsonObject.toString());
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    break;
                case 553:
                    try {
                        // Heartbeat at most every 600000 ms (10 minutes) since the last accepted
                        // one. The payload carries the app version and name, serial number, store
                        // and chain IDs and licence number.
                        if (AppPreferences.getLastHeatBeatTime(QBApp.getInstance()) < System.currentTimeMillis() - 600000) {
                            JSONObject jsonObject = new JSONObject();
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            jsonObject.put("apkVersion", pInfo.versionName);
                            jsonObject.put("lastSyncTime", CommonUtils.getCurrentDateTime());
                            jsonObject.put("serialNumber", AppPreferences.getSerialNumber(QBApp.getInstance()));
                            jsonObject.put("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                            jsonObject.put("chainID", AppPreferences.getChainID(QBApp.getInstance()));
                            jsonObject.put("licenseNumber", AppPreferences.getLicenceNumber(QBApp.getInstance()));
                            jsonObject.put("apkName", getString(R.string.app_name));
                            handleLastHeartBeat(getURL(false), jsonObject.toString());
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    break;

                case 1153:
                    try {
                        // Stock levels are fetched at most every 300000 ms (5 minutes), and only
                        // when device inventory sync and inventory management are on and no stock
                        // operation or order is still pending.
                        if (AppPreferences.getLastStockLevelSync(QBApp.getInstance()) < System.currentTimeMillis() - 300000 && AppPreferences.getEnableInventorySyncOnDevice() && BatchStore.isAllStockOperationSynced() && OrderRepository.isAllOrderSync() && AppPreferences.getInventoryManagement(QBApp.getInstance()))
                            fetchInventoryLevel();
                    } catch (Exception ex) {
                    }
                    break;
                // All the table-sync codes do the same thing: read the table name from the bundle
                // and run syncTable on it. Only 153 logs failures; the others ignore them.
                case 753:
                    try {
                        b = msg.getData();
                        if (b != null) {
                            tableName = b.getString("table");
                            syncTable(tableName);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case 253:
                    try {
                        b = msg.getData();
                        if (b != null) {
                            tableName = b.getString("table");
                            syncTable(tableName);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case 453:
                    try {
                        b = msg.getData();
                        if (b != null) {
                            tableName = b.getString("table");
                            syncTable(tableName);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case 353:
                    try {
                        b = msg.getData();
                        if (b != null) {
                            tableName = b.getString("table");
                            syncTable(tableName);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case 853:
                    try {
                        b = msg.getData();
                        if (b != null) {
                            tableName = b.getString("table");
                            syncTable(tableName);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case 153:
                    try {
                        b = msg.getData();
                        if (b != null) {
                            tableName = b.getString("table");
                            syncTable(tableName);
                        }
                    } catch (Exception ex) {
                        ErrorHelper.LogE("SyncAdapter", ex.getMessage() + "");
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stops the sync timer and worker thread, then broadcasts "restartservice" to Restarter;
     * super.onDestroy runs last. HandlerThread.quit drops any messages still queued.
     */
    @Override
    public void onDestroy() {
        if (orderSyncTimer != null)
            orderSyncTimer.cancel();
        if (handlerThread != null && handlerThread.isAlive())
            handlerThread.quit();

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("restartservice");
        broadcastIntent.setClass(this, Restarter.class);
        this.sendBroadcast(broadcastIntent);
        super.onDestroy();
    }

    /**
     * Replaces placeholder IDs on one order item in place, with the type prefix plus the old ID as
     * the lookup key. Category, sub-category, brand, product and variant are remapped below 0;
     * combo group, colour, size and combo product only below -1. Taxes and charges are remapped
     * when their own or account ID is negative, and the first discount as in syncProforma.
     */
    public void checkOrderItemValues(OrderItem orderitem) {
        if (orderitem.getComboGroupId() < -1) {
            orderitem.setComboGroupId(ProductDao.getAssignTemIDList("ComboGroup" + orderitem.getComboGroupId(), orderitem.getComboGroupId()));
        }
        if (orderitem.getCategoryID() < 0) {
            orderitem.setCategoryID(ProductDao.getAssignTemIDList("Cat" + orderitem.getCategoryID(), orderitem.getCategoryID()));
        }
        if (orderitem.getSubCategoryID() < 0) {
            orderitem.setSubCategoryID(ProductDao.getAssignTemIDList("SubCat" + orderitem.getSubCategoryID(), orderitem.getSubCategoryID()));
        }
        if (orderitem.getBrandID() < 0) {
            orderitem.setBrandID(ProductDao.getAssignTemIDList("Brand" + orderitem.getBrandID(), orderitem.getBrandID()));
        }
        if (orderitem.getProductID() < 0) {
            orderitem.setProductID(ProductDao.getAssignTemIDList("Prod" + orderitem.getProductID(), orderitem.getProductID()));
        }
        if (orderitem.getVariantID() < 0) {
            orderitem.setVariantID(ProductDao.getAssignTemIDList("Var" + orderitem.getVariantID(), orderitem.getVariantID()));
        }
        if (orderitem.getColourID() < -1) {
            orderitem.setColourID(ProductDao.getAssignTemIDList("Color" + orderitem.getColourID(), orderitem.getColourID()));
        }
        if (orderitem.getSizeID() < -1) {
            orderitem.setSizeID(ProductDao.getAssignTemIDList("Size" + orderitem.getSizeID(), orderitem.getSizeID()));
        }
        if (orderitem.getComboProductId() < -1) {
            orderitem.setComboProductId(ProductDao.getAssignTemIDList("Prod" + orderitem.getComboProductId(), orderitem.getComboProductId()));
        }
        List<Tax> orderTaxList = orderitem.getOrderTaxList();
        int id;
        if (orderTaxList != null && orderTaxList.size() > 0) {
            for (Tax tax : orderTaxList) {
                if (tax.getTaxID() < 0 || tax.getAccountID() < 0) {
                    id = ProductDao.getAssignTemIDList("Tax" + tax.getTaxID(), tax.getTaxID());
                    Tax taxDao = TaxRepository.getTaxDetails(id);
                    tax.setTaxID(id);
                    tax.setAccountID(taxDao.getAccountID());
                    tax.setAccountName(taxDao.getAccountName());
                }
            }
        }
        List<AdditionalCharge> orderAdditionalChargeList = orderitem.getOrderAdditionalChargeList();
        if (orderAdditionalChargeList != null && orderAdditionalChargeList.size() > 0) {
            for (AdditionalCharge additionalCharge :
                    orderAdditionalChargeList) {
                if (additionalCharge.getAdditionalChargeID() < 0 || additionalCharge.getAccountID() < 0) {
                    id = ProductDao.getAssignTemIDList("Charge" + additionalCharge.getAdditionalChargeID(), additionalCharge.getAdditionalChargeID());
                    additionalCharge.setAdditionalChargeID(id);
                    AdditionalCharge charge = TaxRepository.getChargeDetails(id);
                    additionalCharge.setAccountID(charge.getAccountID());
                    additionalCharge.setAccountName(charge.getAccountName());
                }
            }
        }
        if (orderitem.getDiscounts() != null && orderitem.getDiscounts().size() > 0) {
            List<Discount> discounts = orderitem.getDiscounts();
            Discount discount = discounts.get(0);
            if (discount != null) {

                List<String> discountProductList = Arrays.asList(discount.getDiscountProductList().split(","));

                for (int i = 0; i < discountProductList.size(); i++) {
                    if (StringUtils.parseInt(discountProductList.get(i)) < 0) {
                        discountProductList.set(i, String.valueOf(ProductDao.getAssignTemIDList("Var" + discountProductList.get(i), StringUtils.parseInt(discountProductList.get(i)))));
                    }
                }

                if ((discount.getDiscountId() < -1 && discount.getDiscountId() != -999) || (discount.getAccountID() < 0)) {
                    id = ProductDao.getAssignTemIDList("Dis" + discount.getDiscountId(), discount.getDiscountId());
                    discount.setDiscountId(id);
                    Discount discount1 = DiscountDao.getDiscount(id);
                    if (discount1 != null) {
                        discount.setAccountID(discount1.getAccountID());
                        discount.setAccountName(discount1.getAccountName());
                    }
                }
                discount.setDiscountProductList(CommonUtils.joinList(discountProductList, ","));
            }
        }

    }

    /**
     * Asynchronous Retrofit call: enqueue returns at once, so the handler moves on before the
     * reply arrives. The fetch time is saved before parsing, so a parse error still holds off the
     * next fetch for 5 minutes; an unsuccessful or empty reply saves nothing.
     */
    private void fetchInventoryLevel() {
        JsonObject sourceObj = new JsonObject();
        sourceObj.addProperty("sourceID", AppPreferences.getStoreID(this));
        sourceObj.addProperty("sourceType", "STORE");
        ApiServiceFactory2.getClientAPIService().getInventoryLevel(AppPreferences.getChainID(this), sourceObj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        AppPreferences.saveLastStockLevel(QBApp.getInstance(), System.currentTimeMillis());
                        InventoryLevelDb.getInventoryLevelList(response.body(), AppPreferences.getStoreID(QBApp.getInstance()));
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                } else {
                    CommonUtils.handleError(response, -1, true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
            }
        });
    }

    /**
     * true selects the pending-count endpoint and false the heartbeat. A StringUtils flag picks
     * ApiUrls' paths; otherwise constant endpoints are used.
     */
    public String getURL(boolean isPendingCount) {
        if (isPendingCount) {
            if (StringUtils.isImark())
                return ApiUrls.getPathPendingPIPath();
            else
                return "https://serverless.countertop.example/pendingpicounts";
        } else {
            if (StringUtils.isImark())
                return ApiUrls.getPathGetHeartBeatUrl();
            else
                return "https://serverless.countertop.example/heartbeat";
        }
    }


    /**
     * If the music stream volume is below 2, sets it to 20% of the maximum, truncated, with no UI
     * flags, and sends the volume broadcast. Example: a maximum of 15 gives (int) 3.0 = 3, while a
     * maximum of 7 gives (int) 1.4 = 1, which stays below 2, so it is set again on every tick.
     */
    public void increaseVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume < 2) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * 0.2f), 0);
            CommonUtils.setVolumeBroadCast();
        }
    }
}
