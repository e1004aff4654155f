package com.ixvefen.application.mpos.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.VideoGuidoNewUser;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.models.ReprintRequest;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.galvedex.image.ILcdManager;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.mmsc.serial.SerialPortIOManage;
import com.rennetix.lib.ScanDataInterface;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseSessionActivity
implements ModifierAdapter.ModifierItemListener ,
        GlobalDialog.ItemSelectedListener ,
        UserLoginDialog.onSuccessPermissions ,
        WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification,
        BatteryStatusChangeEventListener, StatusChangeEventListener,
        OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    /**
     * This is set in onCreate and points at the latest created activity.
     */
    private static MainActivity instance;

    /**
     * This is static, so the list is shared by every instance and survives recreation of the
     * activity.
     */
    public static ArrayList<Modifier> modifiers = new ArrayList<>();
    boolean hasPendingAction;
    long paymentDueDays;
    String[] permissionNames;
    AgricultureIntegration aadhaarIntegration;
    private Toolbar toolbar;
    private FragmentDrawer drawer;
    public Bundle savedState;
    BluetoothAdapter bluetoothAdapter;
    Employee employee;
    boolean bluetoothActive;
    boolean fineDine;
    List<ProformaInvoiceRecord> proformaRecords;
    DayOpenDialog dayOpenDialog;
    boolean billingModuleSelected;
    int selectedPosition = 0;
    Order currentOrder;

    String externalOrderID, lastInProgressOrderID, deliveryPlatform, referenceId;
    boolean hasPendingSync;

    private ReprintRequest pendingKotPrint;


    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message responseMsg) {
            try {
                String jStatus = responseMsg.getData().getString(QBApp.W);
                JSONObject mResponse;
                mResponse = new JSONObject(jStatus).getJSONObject("Response");
                // A toast appears for every response message except "h", compared without case.
                if (!mResponse.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, mResponse.getString("ResponseMsg"));
                }

                // The print waits one second after the response. The flag is cleared after
                // printing so a later response does not print the same order again. If parsing
                // above throws, nothing is scheduled and the exception is only logged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint && pendingOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000L);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkStorageAndClearCache();


        initModuleFromIntent();
        AppPreferences.setISSignUpCall(this, false);

        readIntentExtras();
        handleOpenItemIntent();

        instance = this;


        if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE")) {


            aadhaarIntegration = new AgricultureIntegration(this, this, this);


        }

        // Toolbar setup and drawer lookup happen only in this branch. On the other branch toolbar
        // and drawer can still be null when setListener and openDayNew run below, which is why
        // both check for null.
        if (bluetoothActive) {
            setupToolbar();
            // The settlement dialog is skipped only when the MODULE extra is "settingsModule",
            // compared without case.
            if (getIntent() == null || !getIntent().hasExtra("MODULE") || !getIntent().getExtras().getString("MODULE").equalsIgnoreCase("settingsModule")) {
                DeviceSettlementDialog.INSTANCE.showDialog(this);
            }
            // With no MODULE extra, the drawer opens on the billing module.
            String module = getIntent()!=null && getIntent().hasExtra("MODULE")?getIntent().getExtras().getString("MODULE"):"billingModule";
            markUserLoggedOut(module);
            startBackgroundServices();
            registerActionReceivers();
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // The customer second screen is set up only on models whose name contains "T1-G" or
            // "T1mini-G".
            if(CommonUtils.getManufacturerAndModelName().contains("T1-G") || CommonUtils.getManufacturerAndModelName().contains("T1mini-G")){
                SunmiSecondScreenManager.with(MainActivity.this).initialize();
            }
            registerReceivers();
            showPaymentIfPartialOrder();
            setTableSideIconClick();
            // This runs on the shared thread pool, so it can overlap other AsyncTasks instead of
            // queueing behind them on the serial executor.
            new FetchDataTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            checkDayBatchState();


        } else {
            returnToWelcome();
        }
        setListener();



        // This must follow markUserLoggedOut, because openDayNew does nothing while drawer is null
        // or not yet added.
        openDayNew();

        checkDayBatchSync();


        SerialPortIOManage.getInstance().setScanInterface(this);


        // With day and batch management on, checkDayBatchSync above has already decided on
        // mandatory sync. This dialog covers only the case where that management is off.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            if (!AppPreferences.getManageDayAndBatchStatus(this)) {
                if (AppPreferences.getIsMandatorySync() && checkPosDate()) {
                    showSyncDataDialog();
                }
            }
            if(AppPreferences.getDisableBillingInClosureHours())
                checkStoreClosingTime();

        }


        if (getIntent().getBooleanExtra("onboard", false)) {
            Intent intent = new Intent(MainActivity.this, VideoGuidoNewUser.class);
            startActivity(intent);
        }


        connectWeighingScale();


        // The stored value is divided by 1000 and then by 60, 60 and 24, each an integer division,
        // so any part day is dropped. For example, 259200000 gives 3 and 259199999 gives 2.
        paymentDueDays = (AppPreferences.getPaymentDueInSec(getApplicationContext()) / 1000) / 60 / 60 / 24;


        findViewById(R.id.layout_khata).setVisibility(AppPreferences.getEnableAccountModule() ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_reports).setVisibility(AppPreferences.getEnableAccountModule() ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_inventory).setVisibility(AppPreferences.getInventoryModule() ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_billing).setVisibility(AppPreferences.getBillingModule() ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_estore).setVisibility(AppPreferences.geteComModule() ? View.VISIBLE : View.GONE);

        QBApp.getInstance().connectIgenicoPrinter(this);
        QBApp.getInstance().connectF20Device(this);

        connectTormeRix();
        if(CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")){
            resumeHook();
        }

        // A ParseException here is logged and startup carries on.
        try {
            checkShiftBatch();
        } catch (ParseException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        // The calendar shows today's date with dashes replaced by spaces, and only with DLF
        // integration on. Some layouts lack the view, hence the null checks.
        if(AppPreferences.getEnableDlfIntegration()){
            if(findViewById(R.id.layout_calender_display) != null) {
                ((TextView)findViewById(R.id.tv_calender_display)).setText(CommonUtils.getCurrDate().replace("-", " "));

            }
        }
        else if(findViewById(R.id.layout_calender_display) != null ){
            findViewById(R.id.layout_calender_display).setVisibility(View.GONE);
        }
    }


    public void connectTormeRix() {
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix") || CommonUtils.getManufacturerAndModelName().contains("szzcs Z91") ) {
            checkOnGoDevicePermission();
        }
    }


    /**
     * Mandatory sync starts only when the day is open. When batches are required, the batch must
     * be open too. It is skipped once marked completed.
     */
    private void checkDayBatchSync() {
        if (AppPreferences.getManageDayAndBatchStatus(this)) {
              if (StoreDayDb.dayAlreadyOpen()) {
                if (AppPreferences.shouldOpenBatch()) {
                    if (BatchStore.batchAlreadyOpen()) {
                        if (AppPreferences.getIsMandatorySync() && !AppPreferences.getIsMandatorySyncCompleted()) {
                            syncMandatory();
                        }
                    }
                } else {
                    if (AppPreferences.getIsMandatorySync() && !AppPreferences.getIsMandatorySyncCompleted()) {
                        syncMandatory();
                    }
                }
            }
        }
    }


    public void iMinCustomerLcd(double amount, String status) {
        // The LCD shows status, currency symbol, a space and the amount, in text size 30.
        ILcdManager.getInstance(this).sendLCDFillStringWithSize(status+QBApp.getInstance().getCurrencySymbol()+" "+amount, 30);
    }

    public void iMinDisplayQR(Bitmap bitmap) {
        ILcdManager.getInstance(this).sendLCDBitmap(bitmap);
    }
    public void iMinClearScreen() {
        ILcdManager.getInstance(this).sendLCDFillStringWithSize("Welcome ",35);
    }
    public void iMinCustomerLcdText(String data, int textSize) {
        ILcdManager.getInstance(this).sendLCDFillStringWithSize(data, textSize);
    }


    public void setReprintRequestModel(ReprintRequest reprintOrderKotModel) {
        pendingKotPrint = reprintOrderKotModel;
    }


    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android M, or with a null context or null permission list, this returns true
        // without checking. An empty list also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void syncMandatory() {
        // The running flag is set before the progress screen appears. onTaskComplete clears it on
        // both success and failure.
        AppPreferences.setIsSyncRuning(true);
        showProgressFragment();

    }

    public void showProgressFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container ,new ProgressFragment(), ProgressFragment.FRAGMENT_TAG).commit();
        fragmentTransaction.addToBackStack(null);
        // The cart stays hidden while syncing. onTaskComplete shows it again only when the sync
        // succeeds.
        if(findViewById(R.id.fragment_cart_container) != null){
            findViewById(R.id.fragment_cart_container).setVisibility(View.GONE);
        }
    }


    public void showDayBatchDialog() {
        if (AppPreferences.getManageDayAndBatchStatus(this)) {
          if (!StoreDayDb.dayAlreadyOpen()) {
                new DayOpenDialog(this, true, new DayOpenDialog.OnDayBatchStatusListener() {
                    @Override
                    public void onSuccessListener(boolean openBatch) {
                        openDayNew();
                        if (AppPreferences.shouldOpenBatch()) {
                            showBatchOpenDialog();
                        } else {
                            if (AppPreferences.getIsMandatorySync() && !AppPreferences.getIsMandatorySyncCompleted()) {
                                syncMandatory();
                            }
                        }

                    }

                    @Override
                    public void onCancelListener() {
                        // When mandatory sync is on, cancelling reopens the same dialog, so the
                        // day has to be opened before the user can go on.
                        if (AppPreferences.getIsMandatorySync()) {
                            showDayBatchDialog();
                        }
                        drawer.closeDrawer();
                    }

                    @Override
                    public void openCashDeclarationPage(boolean fromCloseBatch, String userName, StoreBatch storeBatch) {

                    }
                }).showDayOpenDialog(this);

            } else if (AppPreferences.shouldOpenBatch() && AppPreferences.getManageDayAndBatchStatus(this)) {
                if (StoreDayDb.dayAlreadyOpen() && !BatchStore.batchAlreadyOpen()) {
                    showBatchOpenDialog();
                }
            }
        }
    }

    private void showBatchOpenDialog() {
        if (AppPreferences.getManageDayAndBatchStatus(this)) {
          if (!BatchStore.batchAlreadyOpen()) {
                dayOpenDialog = new DayOpenDialog(this, false, new DayOpenDialog.OnDayBatchStatusListener() {
                    @Override
                    public void onSuccessListener(boolean openBatch) {
                        openDayNew();
                        if (AppPreferences.getIsMandatorySync() && !AppPreferences.getIsMandatorySyncCompleted()) {
                            syncMandatory();
                        }
                    }

                    @Override
                    public void onCancelListener() {
                        // Cancelling the batch dialog still starts any pending mandatory sync.
                        if (AppPreferences.getIsMandatorySync() && !AppPreferences.getIsMandatorySyncCompleted()) {
                            syncMandatory();
                        }
                    }

                    @Override
                    public void openCashDeclarationPage(boolean isCloseBatch, String username, StoreBatch storeBatch) {
                        // Request code 3001 marks the result returned from the cash declaration
                        // screen.
                        startActivityForResult(new Intent(MainActivity.this, NewCashDeclarationActivity.class).putExtra("userName", username).putExtra("storeBatch", storeBatch).putExtra("isCloseBatch", isCloseBatch), 3001);
                    }
                });
                dayOpenDialog.showDayOpenDialog(this);
            }
        }
    }


    public void setListener() {
        if(toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawer.openDrawer();
                }
            });
        }

        if(findViewById(R.id.tv_print_kot_hold) != null) {
            findViewById(R.id.tv_print_kot_hold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The KOT is printed from the last in-progress order with the current notes
                    // and the logged-in user's name. Nothing is printed when no order is in
                    // progress.
                    Order order = OrderRepository.getLastInprogressOrder();
                    if (order != null) {
                        order.setOrderRemarks(((EditText) findViewById(R.id.et_notes)).getText().toString());
                        order.setBillingUsername(employee.getUserName());
                        PrintKotDetails(order);
                    }
                }
            });
        }

        if(findViewById(R.id.tv_new_sale) != null) {
            findViewById(R.id.tv_new_sale).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Notes are saved into the in-progress order only when non-empty. The
                        // field is cleared only after that save.
                        if (((EditText) findViewById(R.id.et_notes)).getText().toString().length() > 0) {
                            Order order = OrderRepository.getLastInprogressOrder();
                            if (order != null) {
                                order.setOrderRemarks(((EditText) findViewById(R.id.et_notes)).getText().toString());
                                OrderRepository.updateInProgressOrder(GsonFactory.getGson().toJson(order), order.getOrderID());
                                ((EditText) findViewById(R.id.et_notes)).setText("");

                            }
                        }

                        findViewById(R.id.rl_hold_order_success).setVisibility(View.GONE);
                        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                            getHomeFragment().showDisableState(false);
                        }

                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }


                }
            });

        }

        if(findViewById(R.id.rl_order_details) != null) {
            findViewById(R.id.rl_order_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.rl_hold_order_success).setVisibility(View.GONE);
                    startActivity(new Intent(MainActivity.this, InprogressOrderHistoryActivity.class));


                }
            });

        }
        if(findViewById(R.id.layout_queue_display) != null) {
            findViewById(R.id.layout_queue_display).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, QueueDisplayActivity.class));
                }
            });
        }
    }



    /**
     * The running flag is cleared first. onBackPressed then removes the progress screen, whatever
     * the outcome.
     */
    public void onTaskComplete(boolean isSuccess, String msg) {
        AppPreferences.setIsSyncRuning(false);
        DatabaseHelper.getsInstance(this).updateUserStatus(employee.getUserName());
        onBackPressed();
        if (isSuccess) {
            if(findViewById(R.id.fragment_cart_container) != null){
                findViewById(R.id.fragment_cart_container).setVisibility(View.VISIBLE);
            }
            AppPreferences.setLastSyncDate(CommonUtils.getCurrentDate());
            // Completion is recorded only on success, so a failed sync is attempted again on later
            // checks.
            AppPreferences.setIsMandatorySyncCompleted(true);
        } else {
            // An empty message falls back to the generic fetch error, for both the toast and the
            // dialog.
            CommonUtils.showToast(this, StringUtils.isEmpty(msg) ? getString(R.string.error_in_fetching_data) : msg);
            new GenericDialog().showDialogSingleButton(this, 0 ,getString(R.string.error), StringUtils.isEmpty(msg) ? getString(R.string.error_in_fetching_data) : msg, "", getString(R.string.retry), this::retrySync);
        }

    }

    /**
     * Retry starts the whole mandatory sync again, including a new progress screen.
     */
    private void retrySync(int requestCode, boolean isdismissed) {
       syncMandatory();
    }

    /**
     * The drawer's day and batch views are set only when the drawer fragment is attached. Each is
     * updated only if not already visible, so repeated calls do not redo the work.
     */
    public void openDayNew() {
        if(drawer != null && drawer.isAdded()) {
            if (AppPreferences.getManageDayAndBatchStatus(this)) {
              if (StoreDayDb.dayAlreadyOpen()) {
                    if (!drawer.getBatchDayLauoutVisibility()) {
                        manageDayAndBatch();
                    }
                }


                if (AppPreferences.getManageDayAndBatchStatus(this)) {
                  if (BatchStore.batchAlreadyOpen()) {
                        if (!drawer.getLLbatchVisibility()) {
                            openBatch();
                        }
                    }
                }
            }

        }
    }


    public void manageDayAndBatch() {
        if (drawer != null) {
            drawer.isStoreOpen(true);
        }
    }

    /**
     * This assigns drawer for the rest of the activity, sets it to the given module, and opens it.
     * setUp uses toolbar as it stands at call time.
     */
    private void markUserLoggedOut(String module) {
        drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setSelectedModule(module);
        drawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawer.openDrawer();

    }


}
