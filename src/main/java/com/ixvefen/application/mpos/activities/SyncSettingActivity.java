/*
 * Screen that lets the logged-in employee start separate downloads of server data, such as master
 * data, discounts, users, settings, complete data, orders, images, customers, appointments,
 * tables, memberships and the last order. Every row tap goes through syncData, which uses
 * syncInProgress to allow one run at a time. It then either hands a map of named URLs to
 * SetupQueueBuster, runs one of the inner AsyncTasks, or starts a foreground image service.
 * SetupQueueBuster runs that name this activity as listener come back through taskCompleted, which
 * reports the run with updateSyncStatusOnServer and may end in logoutUser. Progress shows in
 * tvSyncStatus and in the ivSync spinner: showSyncing starts the spinner and stopSyncAnimation
 * ends it. On opening, the screen also sends a heartbeat when local data is not fully synced.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.ImageDownloadService;
import com.ixvefen.application.mpos.connections.KhataImageDownloadingService;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CompleteDataSync;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SetupQueueBuster.OnTaskCompleted, so URL-map downloads started with this as listener
 * report to taskCompleted. Implements CompleteDataSync, so DataSyncTaskCompleted and
 * DataSyncTaskError can also end a run. It also overrides showProgress, hideProgress and
 * logoutUser from a supertype or one of these interfaces.
 */
public class SyncSettingActivity extends BaseSessionActivity implements SetupQueueBuster.OnTaskCompleted, CompleteDataSync {

    /**
     * The bound view fields below stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sync_status)
    TextView tvSyncStatus;
    @BindView(R.id.layout_complete_sync)
    RelativeLayout layoutCompleteSync;
    @BindView(R.id.layout_master_sync)
    RelativeLayout layoutMasterSync;
    @BindView(R.id.layout_users_sync)
    RelativeLayout layoutUsersSync;
    @BindView(R.id.layout_discount_sync)
    RelativeLayout layoutDiscountSync;
    @BindView(R.id.layout_settings_sync)
    RelativeLayout layoutSettingsSync;
    @BindView(R.id.layout_orders_sync)
    RelativeLayout layoutOrdersSync;
    @BindView(R.id.layout_images_sync)
    RelativeLayout layoutImagesSync;
    @BindView(R.id.layout_customers_sync)
    RelativeLayout layoutCustomersSync;
    @BindView(R.id.layout_appointment_fetch)
    RelativeLayout layoutAppointmentSync;
    @BindView(R.id.layout_membership_info)
    RelativeLayout layoutMembershipInfo;
    @BindView(R.id.layout_table_fetch)
    RelativeLayout layoutTableSync;
    @BindView(R.id.layout_khata_images_sync)
    RelativeLayout layoutKhataImagesSync;
    /**
     * setupToolbar hides this toolbar action, and nothing on this screen shows it again.
     */
    @BindView(R.id.tv_add_new)
    TextView ivPlus;
    @BindView(R.id.layout_last_order_sync)
    RelativeLayout layoutLastOrderSync;
    @BindView(R.id.layout_unsynced_data)
    RelativeLayout layoutUnsyncedData;
    /**
     * Spins while a run is active; showSyncing starts it and stopSyncAnimation stops it.
     */
    @BindView(R.id.iv_sync)
    ImageView ivSync;
    /**
     * Each showSyncing call replaces this with a new animation, so stopSyncAnimation cancels only
     * the latest one.
     */
    RotateAnimation syncAnimation;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Holds the dialog built by the latest showProgress call; hideProgress acts on this reference
     * only.
     */
    ProgressDialog progressDialog28;

    /**
     * Guard for one run at a time. syncData sets it before its switch. It is cleared by
     * taskCompleted, by each inner task's onPostExecute, by the membership listener, by
     * DataSyncTaskCompleted and DataSyncTaskError, and at once by the image and last-order cases.
     * onBackPressed refuses to leave while it is true.
     */
    boolean syncInProgress;
    /**
     * Label sent as "type" in updateSyncStatusOnServer and compared with "settings" in
     * taskCompleted. It is set only for runs that report to this activity's taskCompleted:
     * masterData, discounts, users, settings, completeData, customers and fetchLastOrderId.
     * Orders, appointment, table and membership runs leave the earlier value in place.
     */
    String syncType;
    @BindView(R.id.view_customer_sync)
    View viewCustomerSync;
    @BindView(R.id.view_table)
    View viewTable;
    @BindView(R.id.view_appointment)
    View viewAppointment;
    @BindView(R.id.view_membership)
    View viewMembership;
    /**
     * True only for user sync and complete sync. It is read after the server confirms the sync
     * status, so the logout happens once that report comes back with status true, or when there
     * is no connection to send the report.
     */
    boolean logoutAfterSync = false;
    /**
     * Set to true only by DataSyncTaskError and never reset while this screen lives.
     */
    boolean syncFailed = false;
    double progressValue = 0;
    /**
     * Map from HTTP status code to response body text, as read through ErrorHelper.getStatusCode.
     * AppointmentSyncTask and OrdersSyncTask write it from their background threads and then read
     * it back.
     */
    HashMap<Integer, String> lastResponse = null;
    /**
     * Employee ID taken in onCreate. It stays 0 when no employee is logged in. It is sent in the
     * table request and in the sync status report.
     */
    int userId;
    String userName = "";
    /**
     * Set by the master-sync row and never cleared in this class. After the first master sync,
     * every later taskCompleted call also sends the general broadcast.
     */
    boolean masterSyncRequested;
    /**
     * Requested together before either image download (choices 7 and 12).
     * onRequestPermissionsResult reads only the first result, which matches the read permission
     * because results follow this array's order.
     */
    String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Remembers which image download (7 or 12) to start once the permission dialog answers;
     * startSyncWithPermission sets it even when permission is already held.
     */
    int pendingSyncType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sync_settings);
        // Views must be bound before sendHeartbeat and the other setup steps touch them.
        ButterKnife.bind(this);
        sendHeartbeat();
        // Only reveals extra rows, for spa and for fine-dine; it never hides any.
        showIndustrySyncOptions();
        setupToolbar();
        setListener();
        // Read once when the screen is created. A null employee leaves userId at 0 and userName
        // empty, and both are sent later as they are.
        Employee employee = EmployeeStore.getLoggedInEmployee();
        // Keeps the soft keyboard hidden when this window opens.
        SyncSettingActivity.this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (employee != null) {
            userId = employee.getID();
            userName = employee.getUserName();
        }
        // With online customer search on, the customer row and its divider are hidden.
        // taskCompleted makes them visible again after any successful run if the preference is off
        // by then.
        if (AppPreferences.getSearchCustomerOnline()) {
            layoutCustomersSync.setVisibility(View.GONE);
            viewCustomerSync.setVisibility(View.GONE);
        }
    }

    // Sends a heartbeat to the server when local data is not fully synced and shows any error in the status bar
    private void sendHeartbeat() {
        // The catch covers the package lookup's NameNotFoundException and any failure in the store
        // checks; both are only logged and nothing is shown.
        try {
            // A heartbeat goes out only when at least one of four stores still holds unsynced
            // entries: catalog queue, orders, stock operations or refund orders. When all four
            // report synced, no request is made.
            if (!SyncQueueStore.isAllCatalogSync()
                    || !OrderRepository.isAllOrderSync() || !BatchStore.isAllStockOperationSynced() || !OrderRepository.isAllRefundOrderSync()) {
                JsonObject jsonObject = new JsonObject();
                // Payload fields are apkVersion, current time, serial number, store ID, chain ID,
                // licence number and app name, all read at call time.
                jsonObject.addProperty("apkVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                jsonObject.addProperty("lastSyncTime", CommonUtils.getCurrentDateTime());
                jsonObject.addProperty("serialNumber", AppPreferences.getSerialNumber(QBApp.getInstance()));
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                jsonObject.addProperty("chainID", AppPreferences.getChainID(QBApp.getInstance()));
                jsonObject.addProperty("licenseNumber", AppPreferences.getLicenceNumber(QBApp.getInstance()));
                jsonObject.addProperty("apkName", getString(R.string.app_name));
                // enqueue returns at once. Retrofit on Android delivers these callbacks on the
                // main thread, so they touch the status views directly.
                ApiServiceFactory2.getClientAPIService().generalPostRequest(ApiUrls.getPathGetHeartBeatUrl(), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A successful HTTP status leaves the label untouched. Any other status
                        // shows the code followed by the server's error text, for example 500 and
                        // then the error body.
                        if (!response.isSuccessful()) {
                            try {
                                // errorBody().string() reads the body stream and can throw
                                // IOException; in that case the exception message is shown
                                // instead.
                                tvSyncStatus.setText(response.code() + " " + response.errorBody().string());
                            } catch (IOException e) {
                                tvSyncStatus.setText(e.getMessage());
                            }
                            tvSyncStatus.setVisibility(View.VISIBLE);
                            // Red background with white text marks a heartbeat problem, and
                            // onFailure uses the same styling.
                            tvSyncStatus.setBackgroundColor(Color.parseColor(getResources().getString(R.color.red)));
                            tvSyncStatus.setTextColor(Color.parseColor(getResources().getString(R.color.white)));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        String errorMsg = t.getMessage();
                        // UnknownHostException is raised when the host name cannot be resolved, so
                        // the message gets an extra line under the exception text.
                        if (t instanceof UnknownHostException) {
                            errorMsg += "\nNo Internet Connection";
                        }
                        tvSyncStatus.setText(errorMsg);
                        tvSyncStatus.setVisibility(View.VISIBLE);
                        tvSyncStatus.setBackgroundColor(Color.parseColor(getResources().getString(R.color.red)));
                        tvSyncStatus.setTextColor(Color.parseColor(getResources().getString(R.color.white)));
                    }
                });
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Error Checker", e.getMessage());
        }
    }

    // Shows the industry specific sync options
    private void showIndustrySyncOptions() {
        // The two industry checks are independent; an industry matching neither leaves these rows
        // as the layout defines them.
        if (CommonUtils.isIndustrySpa()) {
            layoutAppointmentSync.setVisibility(View.VISIBLE);
            viewAppointment.setVisibility(View.VISIBLE);
            layoutMembershipInfo.setVisibility(View.VISIBLE);
            viewMembership.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isIndustryFineDine()) {
            layoutTableSync.setVisibility(View.VISIBLE);
            viewTable.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        // getSupportActionBar can return null, hence the guard before enabling the up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ivPlus.setVisibility(View.GONE);
        tvHeaderTitle.setText(getString(R.string.sync));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is not null here because the previous line set it; the icon is tinted
        // blue.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing the arrow through onBackPressed makes it obey the same in-progress guard
                // as the system back key.
                onBackPressed();
            }
        });

    }

    /**
     * Maps each row to a choice number for syncData: 1 master, 2 discounts, 3 users, 4 settings, 5
     * complete, 6 orders, 7 images, 8 customers, 9 appointments, 10 tables, 11 memberships, 12
     * Khata images, 13 last order. The unsynced-data row opens another screen instead.
     */
    public void setListener() {

        layoutMasterSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before syncData is called, so it stays true even when syncData
                // refuses because another run is active.
                masterSyncRequested = true;
                syncData(1);
            }
        });
        layoutDiscountSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(2);
            }
        });
        layoutUsersSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(3);
            }
        });
        layoutSettingsSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(4);
            }
        });
        layoutCompleteSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete sync needs stored chain info, which syncData case 5 dereferences to
                // read the industry. On fine-dine, a running order blocks the sync with an
                // information dialog whose dismiss does nothing.
                if (ChainReceiptSync.getChainInfo() != null) {
                    if (CommonUtils.isIndustryFineDine() &&
                            OngoingOrderStore.isCurrentlyOrderRunning()) {
                        AlertDialogWindow.showDialogWithCallback(SyncSettingActivity.this, getString(R.string.failure), getString(R.string.order_running_on_table_not_able_delete), R.drawable.default_image, new AlertDialogWindow.onDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    } else {
                        syncData(5);
                    }
                } else
                    CommonUtils.showToast(getString(R.string.please_sync_your_setting_first));

            }
        });
        layoutOrdersSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(6);
            }
        });
        layoutImagesSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Image downloads first pass the storage permission check; the choice number is
                // replayed after the permission dialog.
                startSyncWithPermission(7);
            }
        });
        layoutKhataImagesSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSyncWithPermission(12);
            }
        });
        layoutCustomersSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(8);
            }
        });
        layoutAppointmentSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(9);
            }
        });
        layoutTableSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Table sync is refused while any order is running, whatever the industry,
                // although the row is made visible only for fine-dine.
                if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                    AlertDialogWindow.showDialogWithCallback(SyncSettingActivity.this, getString(R.string.failure), getString(R.string.order_running_on_table_not_able_delete), R.drawable.default_image, new AlertDialogWindow.onDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                } else {
                    syncData(10);
                }
            }
        });
        layoutMembershipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(11);
            }
        });
        layoutLastOrderSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData(13);
            }
        });

        layoutUnsyncedData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the unsynced-data list neither checks nor changes syncInProgress.
                CommonUtils.startActivity(SyncSettingActivity.this, new Intent(SyncSettingActivity.this, UnsyncedDataActivity.class));
            }
        });
    }

    @Override
    public void DataSyncTaskCompleted(boolean status) {
        // On true, the flags are cleared and the user is logged out at once, without a server
        // report. False is ignored and leaves syncInProgress as it was.
        if (status) {
            logoutAfterSync = false;
            syncInProgress = false;
            logoutUser();
        }
    }

    @Override
    public void DataSyncTaskError(Throwable throwable) {
        // Posted to the UI thread so the caller may run on any thread. The finally block stops the
        // spinner even if styling the label throws.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    tvSyncStatus.setText(getString(R.string.sync_failed));
                    tvSyncStatus.setTextColor(ContextCompat.getColor(SyncSettingActivity.this, R.color.alert_red));
                    tvSyncStatus.setBackground(ContextCompat.getDrawable(SyncSettingActivity.this, R.drawable.red_tag_rounded_corners));
                    logoutAfterSync = false;
                    syncInProgress = false;
                    syncFailed = true;

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                } finally {
                    stopSyncAnimation();
                }
            }
        });
    }


    /**
     * Starts the download for a choice number from setListener. When a run is already active it
     * only shows a toast. For example, tapping Discounts while Users is running returns without
     * changing any state.
     */
    public void syncData(int user_choice) {
        if (syncInProgress) {
            CommonUtils.showToast(SyncSettingActivity.this, getString(R.string.syncing_already_in_progress));
            return;
        }
        // Set before the switch, so cases that finish immediately (7, 12, 13 and the early return
        // of 5) clear it again themselves.
        syncInProgress = true;

        switch (user_choice) {
            case 1:
                showSyncing(getString(R.string.master_data));
                syncType = "masterData";
                logoutAfterSync = false;
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task alongside other
                // AsyncTasks, unlike execute, which queues on AsyncTask's shared serial executor.
                new SetupQueueBuster(this, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.getMasterDataSync());
                break;
            case 2:
                showSyncing(getString(R.string.discounts));
                syncType = "discounts";
                logoutAfterSync = false;
                new SetupQueueBuster(this, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.getDiscountURLMap());
                break;
            case 3:
                showSyncing(getString(R.string.users));
                syncType = "users";
                // Users and complete syncs set logoutAfterSync, so the user is sent to the welcome
                // screen once the run is confirmed.
                logoutAfterSync = true;
                new SetupQueueBuster(this, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.SyncUserUrlMap());
                break;
            case 4:
                showSyncing(getString(R.string.settings));
                syncType = "settings";
                logoutAfterSync = false;
                new SetupQueueBuster(this, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.getSyncSettingUrl());
                break;
            case 5:
                // Stays false if the check throws, so a failing check counts as unsynced orders
                // and blocks complete sync when inventory is on.
                boolean isAllOrderSync = false;
                try {
                    isAllOrderSync = OrderRepository.isAllOrderSync();
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                // The block applies only when both inventory preferences are on; otherwise
                // complete sync proceeds even with unsynced orders.
                if (AppPreferences.getInventoryManagement(getApplicationContext()) && AppPreferences.getInventoryModule()) {
                    if (!isAllOrderSync) {
                        syncInProgress = false;
                        CommonUtils.showToast(getString(R.string.order_not_synced));
                        return;
                    }
                }
                showSyncing(getString(R.string.complete_data));
                syncType = "completeData";
                logoutAfterSync = true;
                // URL map choice: spa first, then chain industry "FOOD" compared ignoring case,
                // otherwise the general complete-data map. The row listener has already ensured
                // chain info is not null.
                HashMap<String, String> url = new HashMap<>();
                if (CommonUtils.isIndustrySpa()) {
                    url = ApiUrls.getUrlForSpaAndSalon(true);
                } else if (ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("FOOD")) {
                    url = ApiUrls.getCompleteDataSyncUrlForFood();
                } else {
                    url = ApiUrls.getCompleteDataSyncUrl();
                }
                new SetupQueueBuster(this, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                break;
            case 6:
                showSyncing(getString(R.string.orders));
                logoutAfterSync = false;
                // OrdersSyncTask clears the guard in its own onPostExecute. taskCompleted is not
                // involved, so no server report is sent and syncType is not changed.
                new OrdersSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 7:
                // Image downloads run as foreground services outside this screen, so the guard is
                // cleared at once. QBApp's image-syncing flag, shared with case 12, stops a second
                // download from starting.
                logoutAfterSync = false;
                syncInProgress = false;
                if (!QBApp.getInstance().isImageSyncingIsRunning()) {
                    logoutAfterSync = false;
                    syncInProgress = false;
                    CommonUtils.startServiceForeground(SyncSettingActivity.this, new Intent(SyncSettingActivity.this, ImageDownloadService.class));
                } else {
                    CommonUtils.showToast(SyncSettingActivity.this, getString(R.string.image_syncing_running));
                }
                break;
            case 8:
                showSyncing(getString(R.string.customers));
                syncType = "customers";
                logoutAfterSync = false;
                LinkedHashMap<String, String> customers = ApiUrls.getCustomersUrls();
                // execute rather than executeOnExecutor puts this run on AsyncTask's serial
                // executor, behind any task already queued there.
                new SetupQueueBuster(this, this, false).execute(customers);
                break;
            case 9:
                showSyncing(getString(R.string.appointment));
                logoutAfterSync = false;
                new AppointmentSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case 13:
                // Cleared first because the password dialog returns before the user answers; it is
                // set true again only inside the submit callback on a match.
                syncInProgress = false;
                boolean isOrderSync = false;
                try {
                    isOrderSync = OrderRepository.isAllOrderSync();
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                // Refused while any order is unsynced; a check that throws counts as unsynced.
                if (!isOrderSync) {
                    CommonUtils.showToast(getString(R.string.order_not_synced));
                    return;
                }
                GenericDialog.askForPassword(SyncSettingActivity.this, "Enter Password", new GenericDialog.PasswordTextListener() {
                    @Override
                    public void onPasswordSubmit(String password) {
                        // The entry is compared with a fixed string, ignoring case. A non-matching
                        // entry does nothing and shows no message.
                        if (password.equalsIgnoreCase("YOUR_ADMIN_PASSWORD")) {
                            syncInProgress = true;
                            showSyncing(getString(R.string.fetch_last_order_id));
                            syncType = "fetchLastOrderId";
                            logoutAfterSync = false;
                            // The "Last Order" URL is added to the settings URL map; if the key is
                            // new, LinkedHashMap keeps it last in iteration order.
                            LinkedHashMap<String, String> map = ApiUrls.getSyncSettingUrl();
                            map.put("Last Order", ApiUrls.getLastOrderURL());
                            new SetupQueueBuster(SyncSettingActivity.this, SyncSettingActivity.this, false).execute(map);
                        }
                    }
                });
                break;
            case 10:
                showSyncing(getString(R.string.table));
                logoutAfterSync = false;
                new TableSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 11:
                showSyncing(getString(R.string.membership));
                logoutAfterSync = false;
                // A plain HashMap with two named URLs, so their iteration order is not fixed. The
                // anonymous listener bypasses taskCompleted: no user status update, no server
                // report and no logout follow a membership run.
                HashMap<String, String> membershipUrls = new HashMap<>();
                membershipUrls.put("Membership", ApiUrls.getMembershipUrl());
                membershipUrls.put("Purchased Membership Details", ApiUrls.getPurchasedMembershipUrl());
                new SetupQueueBuster(this, new SetupQueueBuster.OnTaskCompleted() {
                    @Override
                    public void taskCompleted(boolean isSuccess, String message) {
                        // Both outcomes clear the guard and stop the spinner. Failure also shows
                        // the returned message, or a generic fetch error when it is empty.
                        if (isSuccess) {
                            syncInProgress = false;
                            stopSyncAnimation();
                            tvSyncStatus.setText(getString(R.string.completed));
                        } else {
                            syncInProgress = false;
                            stopSyncAnimation();
                            tvSyncStatus.setText(getString(R.string.failed));
                            CommonUtils.showToast(SyncSettingActivity.this,
                                    StringUtils.isEmpty(message) ? getString(R.string.error_in_fetching_data) : message);
                        }
                    }
                }, false).execute(membershipUrls);

                break;
            case 12:
                // Same flow as case 7, but starts KhataImageDownloadingService, checked against
                // the same QBApp image-syncing flag.
                logoutAfterSync = false;
                syncInProgress = false;
                if (!QBApp.getInstance().isImageSyncingIsRunning()) {
                    logoutAfterSync = false;
                    syncInProgress = false;
                    CommonUtils.startServiceForeground(SyncSettingActivity.this, new Intent(SyncSettingActivity.this, KhataImageDownloadingService.class));
                } else {
                    CommonUtils.showToast(SyncSettingActivity.this, getString(R.string.image_syncing_running));
                }
                break;
        }
    }

    /**
     * Receives the result of every SetupQueueBuster run that names this activity as listener. On
     * success it leaves the final status to updateSyncStatusOnServer. On failure it stops the
     * spinner and shows the message in red.
     */
    @Override
    public void taskCompleted(boolean isSuccess, String message) {
        syncInProgress = false;
        // A users or complete download empties and refills users (even one that fails later on): the
        // one who started the sync is marked logged in again, as the setup download does.
        DatabaseHelper.getsInstance(this).updateUserStatus(userName);
        if (isSuccess) {
            // Only a settings run sends the settings-update broadcast. syncType is not null here
            // because every run reporting to this method set it first.
            if (syncType.equalsIgnoreCase("settings")) {
                CommonUtils.sendSettinUpdateBroadCast(this);
            }
            if (!AppPreferences.getSearchCustomerOnline()) {
                layoutCustomersSync.setVisibility(View.VISIBLE);
                viewCustomerSync.setVisibility(View.VISIBLE);
            }
            // The spinner keeps running until the status report comes back or the offline branch
            // ends it.
            updateSyncStatusOnServer(syncType);

        } else {
            stopSyncAnimation();
            CommonUtils.showToast(SyncSettingActivity.this, StringUtils.isEmpty(message) ? getString(R.string.error_in_fetching_data) : message);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast(SyncSettingActivity.this, StringUtils.isEmpty(message) ? getString(R.string.error_in_fetching_data) : message);
                    // The label shows the sync-failed text followed by the raw message from
                    // SetupQueueBuster.
                    tvSyncStatus.setText(getString(R.string.sync_failed) + ": " + message);
                    tvSyncStatus.setTextColor(ContextCompat.getColor(SyncSettingActivity.this, R.color.alert_red));
                    tvSyncStatus.setBackground(ContextCompat.getDrawable(SyncSettingActivity.this, R.drawable.red_tag_rounded_corners));
                }
            });
        }
        // Sent after both success and failure once a master sync has been requested on this
        // screen.
        if (masterSyncRequested) {
            CommonUtils.sendBroadCast(this);
        }

    }

    @Override
    public void logoutUser() {
        // One intent carrying the ON_LOGOUT extra is first broadcast locally and then used to
        // start the welcome screen.
        Intent signOutIntent = new Intent(SyncSettingActivity.this, WelcomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ON_LOGOUT", true);
        signOutIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(SyncSettingActivity.this).sendBroadcast(signOutIntent);
        SyncSettingActivity.this.startActivity(signOutIntent);
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back cannot return into the session.
        SyncSettingActivity.this.finishAffinity();
    }

    /**
     * Records the choice before asking, so onRequestPermissionsResult can start the same download
     * after a grant.
     */
    void startSyncWithPermission(int type) {
        pendingSyncType = type;
        if (!hasPermissions(this, storagePermissions)) {
            // Request code 1 is the only code onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        } else
            syncData(type);
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null or the array is empty. Otherwise it returns false at the first
     * permission not granted; for example, read granted and write denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fetches all appointments for this device and stores them. The result stays in lastResponse
     * so onPostExecute can tell a 404 or an invalid response apart.
     */
    class AppointmentSyncTask extends AsyncTask<Void, Void, HashMap<Integer, String>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(Void... voids) {
            try {
                ErrorHelper.LogE("fetching ", ApiUrls.getAppointmentUrl());
                JSONObject requestObject = new JSONObject();
                requestObject.put("deviceID", DatabaseHelper.getsInstance(SyncSettingActivity.this).getDeviceID());
                // The body carries the device ID and requestedAll set to 1.
                requestObject.put("requestedAll", 1);
                lastResponse = HttpClient.postRequestForMap(ApiUrls.getAppointmentUrl(), null, ApiUrls.getHeadersForAppointment(), requestObject.toString());
                // On 401 or 403 the token is refreshed with setOAuthToken and the same request is
                // sent once more; a second rejection is kept as the result.
                if (ErrorHelper.getStatusCode(lastResponse) == 403 || ErrorHelper.getStatusCode(lastResponse) == 401) {
                    ApiUrls.setOAuthToken();
                    lastResponse = HttpClient.postRequestForMap(ApiUrls.getAppointmentUrl(), null, ApiUrls.getHeadersForAppointment(), requestObject.toString());
                }
                // Stores data only when the response is valid, its JSON is not empty and it has a
                // "data" key. Parse or store errors are logged and do not change the returned map.
                if (ErrorHelper.isResponseValid(lastResponse)) {

                    try {

                        JSONObject response = ErrorHelper.stringToJson(lastResponse.get(ErrorHelper.getStatusCode(lastResponse)));
                        if (response.length() > 0) {

                            if (response.has("data")) {

                                AppointmentStore.storeInDB(response);

                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }
            } catch (JSONException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            // Returns the shared field, so onPostExecute sees the final response, including the
            // retry.
            return lastResponse;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> data) {
            super.onPostExecute(data);
            // Always clears the guard, stops the spinner, labels the run completed and sends the
            // refresh broadcast. Only after that does it check for a 404 or an invalid response.
            syncInProgress = false;

            stopSyncAnimation();
            tvSyncStatus.setText(getString(R.string.completed));

            // A local broadcast with action REFRESH_APPOINTMENT and empty extras, reaching
            // receivers registered for that action in this process.
            Intent refreshIntent = new Intent("REFRESH_APPOINTMENT");
            Bundle b = new Bundle();
            refreshIntent.putExtras(b);
            LocalBroadcastManager.getInstance(SyncSettingActivity.this).sendBroadcast(refreshIntent);
            if (ErrorHelper.getStatusCode(data) == 404) {
                CommonUtils.showToast(SyncSettingActivity.this, getString(R.string.no_internet));

            } else if (!ErrorHelper.isResponseValid(data)) {
                com.h.a.a.a.a_2.make(SyncSettingActivity.this, getString(R.string.customer_fetch_failed), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Downloads every table for the current store and saves it through TableRepository. Screens
     * are told to refresh only when the response was valid.
     */
    class TableSyncTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            // Starts as an empty map, so a failure before the first request returns an empty map
            // rather than null.
            HashMap<Integer, String> data = new HashMap<>();
            try {
                JSONObject params = new JSONObject();
                // Sends the store ID from the stored store info and userId, which is 0 when no
                // employee was logged in.
                params.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
                params.put("userID", userId);
                data = HttpClient.postRequestForMap(ApiUrls.getAllTableInfoURL(), null, ApiUrls.getHeaders(), params.toString());
                if (ErrorHelper.getStatusCode(data) == 403 || ErrorHelper.getStatusCode(data) == 401) {
                    ApiUrls.setOAuthToken();
                    data = HttpClient.postRequestForMap(ApiUrls.getAllTableInfoURL(), null, ApiUrls.getHeaders(), params.toString());
                }
                // An invalid response is thrown into the catch. data still holds that response, so
                // onPostExecute can classify it.
                if (ErrorHelper.isResponseValid(data))
                    TableRepository.saveIntoDb(ErrorHelper.stringToJson(data.get(ErrorHelper.getStatusCode(data))), StoreDbUtils.getStoreInfo().getStoreID());
                else
                    throw new Exception();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return data;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> data) {
            // The label reads completed in every case; the outcome is then shown by the toast, the
            // broadcast or the failure message.
            syncInProgress = false;

            stopSyncAnimation();
            tvSyncStatus.setText(getString(R.string.completed));

            if (ErrorHelper.getStatusCode(data) == 404) {
                CommonUtils.showToast(SyncSettingActivity.this, getString(R.string.no_internet));

            } else if (ErrorHelper.isResponseValid(data)) {

                Intent refreshIntent = new Intent("REFRESH_TABLE");
                Bundle b = new Bundle();
                refreshIntent.putExtras(b);
                LocalBroadcastManager.getInstance(SyncSettingActivity.this).sendBroadcast(refreshIntent);

            } else {
                com.h.a.a.a.a_2.make(SyncSettingActivity.this, getString(R.string.table_sync_failed), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

            }
        }
    }


    /**
     * Re-downloads past orders for this device within the local retention window and saves each
     * through OrderJsonParser. It returns true on success or when the server has none.
     */
    class OrdersSyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {

                // The start date is today minus getClearLocalStorageIn days: with 7 it is the day
                // seven days before today, with 0 it is today. Locale.ENGLISH keeps the yyyy-MM-dd
                // digits ASCII whatever the device locale.
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DATE, -AppPreferences.getClearLocalStorageIn());
                Date calculatedDate = date.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String currentDate = sdf.format(calculatedDate);
                JSONObject order = new JSONObject();
                order.put("fromDate", currentDate);
                order.put("toDate", CommonUtils.getCurrentDate());
                order.put("deviceID", DatabaseHelper.getsInstance(SyncSettingActivity.this).getDeviceID());
                // Same 401/403 handling as the other tasks: refresh the token, then retry once.
                lastResponse = HttpClient.postRequestForMap(ApiUrls.getOldOrderUrl(), null, ApiUrls.getHeaders(), order.toString());
                if (ErrorHelper.getStatusCode(lastResponse) == 403 || ErrorHelper.getStatusCode(lastResponse) == 401) {
                    ApiUrls.setOAuthToken();
                    lastResponse = HttpClient.postRequestForMap(ApiUrls.getOldOrderUrl(), null, ApiUrls.getHeaders(), order.toString());
                }
                if (ErrorHelper.isResponseValid(lastResponse)) {
                    try {
                        JSONObject response = ErrorHelper.stringToJson(lastResponse.get(ErrorHelper.getStatusCode(lastResponse)));
                        // An empty response means there are no old orders to fetch
                        if (response.length() <= 0) {
                            return true;
                        }
                        // A valid, non-empty body without an "order" key falls through to return
                        // false, so the screen reports failure.
                        if (response.has("order")) {
                            JSONArray orderResponse = response.getJSONArray("order");
                            new ArrayList<>();
                            // Taxes, charges, payment types and the RuntimeDiscount account are
                            // read once and shared by every saveOrderDetails call in the loop.
                            List<Tax> taxes = TaxRepository.getTaxList();
                            List<AdditionalCharge> additionalCharges = TaxRepository.getAdditionalChargesList();
                            List<PaymentTypeInfo> paymentTypeInfos = PaymentTypeDao.getPaymentTypes();
                            AccountInfo discountAccountInfo = AccountDataStore.getDiscountAccount("RuntimeDiscount");
                            // An exception in one order ends the loop and sends the task to
                            // failure; the orders before it were already passed to
                            // saveOrderDetails.
                            for (int i = 0; i < orderResponse.length(); i++) {
                                OrderJsonParser.saveOrderDetails((JSONObject) orderResponse.get(i), taxes, additionalCharges, paymentTypeInfos, discountAccountInfo);
                            }
                            return true;
                        }
                    } catch (final Exception e) {
                        // doInBackground runs on a worker thread, so the toast is posted to the UI
                        // thread.
                        SyncSettingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast("" + e.getMessage());
                            }
                        });
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            } catch (JSONException e) {

                ErrorHelper.LogD("Exception", e.getMessage());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
            stopSyncAnimation();
            syncInProgress = false;
            if (data) {
                tvSyncStatus.setText(getString(R.string.completed));
                com.h.a.a.a.a_2.make(SyncSettingActivity.this, getString(R.string.order_fetch_success), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else {
                tvSyncStatus.setTextColor(ContextCompat.getColor(SyncSettingActivity.this, R.color.alert_red));
                tvSyncStatus.setBackground(ContextCompat.getDrawable(SyncSettingActivity.this, R.drawable.red_tag_rounded_corners));

                tvSyncStatus.setText(getString(R.string.failed));
                com.h.a.a.a.a_2.make(SyncSettingActivity.this, getString(R.string.something_went_wrong), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            }

        }
    }

    /**
     * Downloads all customers with a GET through ServerSync and stores them with CustomerDatabase.
     * onPostExecute reaches the screen through the activity field, not the enclosing instance, so
     * that field must be assigned before the task runs.
     */
    class CustomerSyncTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        SyncSettingActivity activity;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            HashMap<Integer, String> data = new HashMap<>();
            try {

                data = ServerSync.getRequestForMap(ApiUrls.getAllCustomerInfoURL(), ApiUrls.getHeaders());
                // Same 401/403 handling: refresh the token, then retry once.
                if (ErrorHelper.getStatusCode(data) == 403 || ErrorHelper.getStatusCode(data) == 401) {
                    ApiUrls.setOAuthToken();
                    data = ServerSync.getRequestForMap(ApiUrls.getAllCustomerInfoURL(), ApiUrls.getHeaders());
                }
                if (ErrorHelper.isResponseValid(data)) {

                    CustomerDatabase.getAllCustomerInfo(ErrorHelper.stringToJson(data.get(ErrorHelper.getStatusCode(data))));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return data;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> data) {
            activity.syncInProgress = false;

            activity.stopSyncAnimation();
            activity.tvSyncStatus.setText(activity.getString(R.string.completed));

            if (ErrorHelper.getStatusCode(data) == 404) {
                CommonUtils.showToast(activity, activity.getString(R.string.no_internet));

            } else if (!ErrorHelper.isResponseValid(data)) {
                com.h.a.a.a.a_2.make(activity, activity.getString(R.string.customer_fetch_failed), activity.getResources().getColor(R.color.colorPrimary), activity.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Replaces the label with "Syncing" plus the given text. It does not start the spinner or
     * change colors.
     */
    public void setCustomText(String text) {
        tvSyncStatus.setText("Syncing" + " " + text);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Denial or a cancelled request starts nothing and shows
        // no message.
        if (requestCode == 1) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // syncData applies its in-progress guard again before starting the remembered
                // download.
                syncData(pendingSyncType);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the superclass cleanup runs here.
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        // dismiss releases the dialog's window, and each showProgress call builds a new one.
        if (progressDialog28 != null && progressDialog28.isShowing()) {
            progressDialog28.dismiss();
        }
    }

    @Override
    public void showProgress(String msg, boolean isCancelable) {
        // A new dialog is built on every call. A freshly built dialog is never showing, so show
        // always runs.
        progressDialog28 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog28.setCancelable(isCancelable);
        progressDialog28.setMessage(msg);
        if (!progressDialog28.isShowing()) {
            progressDialog28.show();
        }
    }

    // Shows the "syncing" status for the given data type and starts the spinning sync icon
    private void showSyncing(String type) {
        // The label gets the syncing text, the data type and an ellipsis, in green on a green
        // rounded tag.
        tvSyncStatus.setText(getString(R.string.syncing) + " " + type + "...");
        tvSyncStatus.setVisibility(View.VISIBLE);
        tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
        tvSyncStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.green_tag_rounded_corners));

        // Turns around its own center, a half width and half height pivot, once every 1000 ms and
        // repeats forever. The linear interpolator keeps the speed even across loops.
        syncAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        syncAnimation.setDuration(1000);
        syncAnimation.setRepeatCount(Animation.INFINITE);
        syncAnimation.setInterpolator(new LinearInterpolator());
        ivSync.startAnimation(syncAnimation);
    }

    private void stopSyncAnimation() {
        // syncAnimation is created only in showSyncing, so this must run after that method
        // has been called at least once.
        syncAnimation.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back is refused while a run is active, and the toolbar arrow goes through here too.
        if (syncInProgress) {
            CommonUtils.showToast(getString(R.string.syncing_in_progress));
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reports a finished SetupQueueBuster run (type, userID, apkVersion) under the chain ID. The
     * answer decides the final label and whether logoutUser runs.
     */
    public void updateSyncStatusOnServer(String type) {

        // When offline, the sync is not reported. The spinner stops, the status shows failed, and
        // the logout follows when logoutAfterSync is set.
        if (CommonUtils.isConnectedToInternet(this)) {
            try {
                // If the version lookup fails, the version stays empty and the report is still
                // sent.
                String version = "";
                try {
                    version = QBApp.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception ignore) {
                }
                JsonObject requestObject = new JsonObject();
                requestObject.addProperty("type", type);
                requestObject.addProperty("userID", userId);
                requestObject.addProperty("apkVersion", version);
                // For example, a users run by employee 12 sends type "users" and userID 12 in the
                // body, with the chain ID as the request's path argument.
                ApiServiceFactory2.getClientAPIService().updateSyncStatusOnServer(AppPreferences.getChainID(this), requestObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only status code 200 counts; any other code, including other 2xx codes,
                        // takes the failure branch.
                        if (response.isSuccessful() && response.code() == 200) {
                            stopSyncAnimation();
                            // A body status of true marks the run completed and logs out when
                            // logoutAfterSync is set.
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                stopSyncAnimation();
                                tvSyncStatus.setText(getString(R.string.completed));
                                if (logoutAfterSync) {
                                    SyncSettingActivity.this.logoutUser();
                                }
                            } else if (response.body().has("status") && !response.body().get("status").getAsBoolean() && response.body().has("message")) {
                                stopSyncAnimation();
                                CommonUtils.showToast(response.body().get("message").getAsString());
                                tvSyncStatus.setText(response.body().get("message").getAsString());
                                tvSyncStatus.setTextColor(ContextCompat.getColor(SyncSettingActivity.this, R.color.alert_red));
                                tvSyncStatus.setBackground(ContextCompat.getDrawable(SyncSettingActivity.this, R.drawable.red_tag_rounded_corners));
                            }
                        } else {
                            stopSyncAnimation();
                            tvSyncStatus.setText(getString(R.string.failed));
                            tvSyncStatus.setTextColor(ContextCompat.getColor(SyncSettingActivity.this, R.color.alert_red));
                            tvSyncStatus.setBackground(ContextCompat.getDrawable(SyncSettingActivity.this, R.drawable.red_tag_rounded_corners));
                            CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // No logout happens on a failed call, so a users or complete run whose
                        // report fails stays logged in.
                        stopSyncAnimation();
                        tvSyncStatus.setText(getString(R.string.failed));
                        tvSyncStatus.setTextColor(ContextCompat.getColor(SyncSettingActivity.this, R.color.alert_red));
                        tvSyncStatus.setBackground(ContextCompat.getDrawable(SyncSettingActivity.this, R.drawable.red_tag_rounded_corners));
                        CommonUtils.showToast(t.getMessage());

                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            stopSyncAnimation();
            tvSyncStatus.setText(getString(R.string.failed));
            tvSyncStatus.setTextColor(ContextCompat.getColor(SyncSettingActivity.this, R.color.alert_red));
            tvSyncStatus.setBackground(ContextCompat.getDrawable(SyncSettingActivity.this, R.drawable.red_tag_rounded_corners));
            CommonUtils.showToast("No Internet Connection");
            if (logoutAfterSync) {
                logoutUser();
            }
        }
    }


}
