package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.BackGroundAppKillService;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.OnGoingOrderFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ChatMessageService;
import com.ixvefen.application.mpos.connections.InventorySyncAdapter;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddOrderFragment;
import com.ixvefen.application.mpos.fragments.CustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.ImportProductFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.NotificationFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.interfaces.StorageSettingInterface;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.EwayBill;
import com.ixvefen.application.mpos.models.EwayBillIRN;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.CurrencyValidator;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.CurrencyDeclarationDialogs;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.gson.JsonObject;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.morefun.yapi.device.scanner.InnerScanner;
import com.morefun.yapi.device.scanner.OnScannedListener;
import com.rennetix.lib.ScanDataInterface;
import com.rennetix.lib.morefun.SDKManager;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import sunmi.paylib.SunmiPayKernel;

/**
 * Main screen that hosts the billing fragments and routes device scanner, printer, payment SDK and
 * notification events to them.
 */
public class MainActivity extends BaseSessionActivity
        implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener,
        UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick,
        AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    private Toolbar toolbar = null;
    private Chain chain;
    public boolean isAppointmentMode;

    private Handler messageHandler;
    private SunmiPayKernel payKernel;
    private EwayBillIRN ewayBillIrn;
    private EwayBill ewayBill;
    Timer storeClosingTimer;
    private BroadcastReceiver notificationReceiver;
    public Bundle savedBundle;
    String[] requiredPermissions;

    boolean bluetoothActive = false;
    Employee employee;
    /**
     * Static, so the sockets are shared by every instance of this activity.
     */
    public static List<BluetoothSocket> bluetoothSockets = new ArrayList<>();
    private Store store;
    boolean fineDine = false;
    List<ProformaInvoiceRecord> proformaInvoiceRecords;
    DayOpenDialog dayOpenDialog;
    int count = 0;
    Order order;
    String firstText;
    String secondText;
    String thirdText;
    String fourthText;

    public Fragment currentFragment;

    boolean billingModuleSelected;

    public boolean closeWhenEmpty;
    boolean backPressedOnce;
    private final BroadcastReceiver pendingCountReceiver;
    private SunmiPayKernel.ConnectCallback payConnectCallback;


    List<String> bsesAttributes;
    List<String> aurangabadAttributes;


    /**
     * Parses the RESPONSE_KEY string as JSON that must hold a "Response" object with
     * "ResponseMsg". Every message except "h" (any case) is shown as a toast. A missing key or bad
     * JSON throws before the delayed task is posted, so a pending print is skipped for that
     * message.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                String jsonString = msg.getData().getString(QBApp.RESPONSE_KEY);
                JSONObject jo = new JSONObject(jsonString);
                JSONObject response = jo.getJSONObject("Response");
                if(!response.getString("ResponseMsg").equalsIgnoreCase("h")){
                    CommonUtils.showToast(MainActivity.this,response.getString("ResponseMsg"));
                }

                // Runs 1000 ms later. The flag is cleared after printing, so later responses do
                // not print the same pending order again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(pendingPinelabPrint && pendingOrder!= null){
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this,pendingOrder);
                            pendingPinelabPrint= false ;
                        }
                    }
                },1000);

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }

    }

    /**
     * Re-initialises the ongoing orders list with null, and only when that fragment is attached.
     */
    public void getOnGoingOrderFragment() {
        OnGoingOrderFragment fragment = (OnGoingOrderFragment) getSupportFragmentManager().findFragmentByTag("OnGoingOrderFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.init(null);
        }
    }



    /**
     * payConnectCallback must be assigned before this call, since it is handed to initPaySDK.
     */
    private void initSunmiPaySdk() {
        payKernel = SunmiPayKernel.getInstance();
        payKernel.initPaySDK(this, payConnectCallback);
    }


    public void attachOrderQueueFragment() {
        currentFragment = new AddOrderFragment();
        showFragment(currentFragment, AddOrderFragment.TAG, true);
    }

    /**
     * Hides the current fragment before replacing it with the import screen.
     */
    public void showImportProductFragment() {
        hideSelectedFragment();
        currentFragment = new ImportProductFragment();
        showFragment(currentFragment, ImportProductFragment.TAG, true);
    }

    //Bses attributes
    public void setBsesDetails(String deliveryAddress, String account, String disucount, String roundOff){
        bsesAttributes.clear();
        bsesAttributes.add(0,deliveryAddress);
        bsesAttributes.add(1,account);
        bsesAttributes.add(2 ,disucount);
        bsesAttributes.add(3,roundOff);


    }

    /**
     * Returns the field itself, so callers see later set calls.
     */
    public List<String> getBsesAttributeList(){
        return bsesAttributes;
    }

    //Aurangabad attributes
    public void setAurangabadDetails(String deliveryAddress, String account, double disucount, double roundOff){
        aurangabadAttributes.clear();
        aurangabadAttributes.add(0,deliveryAddress);
        aurangabadAttributes.add(1,account);
        aurangabadAttributes.add(2 , String.valueOf(disucount));
        aurangabadAttributes.add(3,String.valueOf(roundOff));


    }
    /**
     * Returns the field itself, so callers see later set calls.
     */
    public List<String> getAurangabadAttributeList(){
        return aurangabadAttributes;
    }

    /**
     * The value is kept even when the payment fragment is not attached. It is pushed to the
     * fragment, with a toast, only when the fragment is attached.
     */
    public void setEwayBillData(EwayBillIRN ewayBill){
        ewayBillIrn = ewayBill;
        Fragment freshFragment = getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        if (freshFragment != null && freshFragment.isAdded()) {
            ((NewPaymentFragment) freshFragment).setEwayBill(ewayBill);
            CommonUtils.showToast("Details Saved Successfully");
        }

    }

    /**
     * Same rule as setEwayBillData: the value is always stored, and it is forwarded only to an
     * attached payment fragment.
     */
    public void setEwayBillNormalData(EwayBill ewayBill){
        this.ewayBill = ewayBill;
        Fragment freshFragment = getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        if (freshFragment != null && freshFragment.isAdded()) {
            ((NewPaymentFragment) freshFragment).setEwayBillNormal(ewayBill);
            CommonUtils.showToast("Details Saved Successfully");
        }
    }

    /**
     * Compares whole days ("yyyy-MM-dd"). It returns true when no last sync date is stored or
     * today is strictly after it. The same day, or any parse error, gives false.
     */
    public boolean checkPosDate() {
        try {
            if (StringUtils.isEmpty(AppPreferences.getLastSyncDate()))
                return true;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date1 = sdf.parse(CommonUtils.getCurrentDate());
            Date date2 = sdf.parse(AppPreferences.getLastSyncDate());

            if (date1.after(date2)) {
                return true;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return false;
    }

    /**
     * The click handler ignores isSecondAction, so either button marks sync as running and shows
     * progress. The dialog cannot be cancelled.
     */
    private void showSyncDataDialog() {
        GenericDialog dialog = new GenericDialog();
        dialog.showError(MainActivity.this, "Sync Data!", "Please Sync Data First", "Sync Now", getString(R.string.next),
                new GenericDialog.SingleClick() {
                    @Override
                    public void onClick(boolean isSecondAction, String enteredValue) {
                        AppPreferences.setIsSyncRuning(true);
                        showProgressFragment();
                    }
                }).setCancelable(false);
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it only posts message 1 through
     * messageHandler. It posts immediately and then every 2000 ms. messageHandler must be set
     * before this is called. Each call creates a new Timer.
     */
    protected void checkStoreClosingTime() {
        storeClosingTimer = new Timer();
        storeClosingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                messageHandler.obtainMessage(1).sendToTarget();
            }
        }, 0, 2000);
    }

    /**
     * The scanner is initialised with the bundle before startScan. The result arrives off the UI
     * thread, so fragment access and the search are moved onto it. The bytes are decoded with the
     * platform default charset and trimmed before searching.
     */
    private void startRennetixScan() {
        try {
            InnerScanner innerScanner = MainActivity.getInnerScanner();
            Bundle bnd = new Bundle();
            bnd.putInt("scanner_type", 3);
            innerScanner.initScanner(bnd);
            innerScanner.startScan(3, new OnScannedListener.a_2() {
                @Override
                public void onScanResult(int code, final byte[] data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final HomeFragmentNew fragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
                            if (fragment != null && fragment.isAdded()) {
                                fragment.setRennetixBarcodeState(false);
                            }
                            String barcode = new String(data).trim();
                            searchByBarcode(barcode);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Initialises the scanner with the same bundle before stopping it.
     */
    private void stopRennetixScan() {
        try {
            InnerScanner innerScanner = MainActivity.getInnerScanner();
            Bundle bnd = new Bundle();
            bnd.putInt("scanner_type", 3);
            innerScanner.initScanner(bnd);
            innerScanner.stopScan();
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns null when the device service call throws RemoteException.
     */
    public static InnerScanner getInnerScanner() {
        try {
            return SDKManager.getInstance().getDeviceServiceEngine().getInnerScanner();
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return null;
    }

    /**
     * Compares times of day only ("HH:mm:ss"), with strict bounds. With opening 09:00:00 and
     * closing 21:00:00, 12:30:00 gives true but exactly 09:00:00 or 21:00:00 gives false. If
     * closing is earlier than opening, no time can satisfy both checks, so the result is always
     * false. A null store or a parse failure returns true.
     */
    public boolean checkStoreTimeOperation() {
        try {
            if (store != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                Date currentDate = sdf.parse(CommonUtils.getCurrentTime());
                Date openingDate = sdf.parse(store.getOpeningTime());
                Date closingDate = sdf.parse(store.getClosingTime());
                if (currentDate.after(openingDate) && currentDate.before(closingDate)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return true;
    }


    /**
     * Skips recalculation while a payment is in progress, so totals do not change during a
     * payment.
     */
    public void recalculatePaymentPage() {
        NewPaymentFragment fragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        if (fragment != null && fragment.isAdded() && !fragment.isPaymentInProgress)
            fragment.recalculateOnCustomerChange();
    }


    /**
     * The cache is deleted only on tablet layouts. The storage dialog opens system storage
     * settings when checkDeviceFreeMemory returns true.
     */
    private void checkStorageAndClearCache() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            QBApp.getInstance().deleteCache(this);
        }
        if (CommonUtils.checkDeviceFreeMemory(this)) {
            GenericDialog genericDialog = new GenericDialog();
            genericDialog.freeDeviceStorageDialog(this, new StorageSettingInterface() {
                @Override
                public void moveToSetting(Dialog dialog) {
                    Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    startActivity(intent);
                }
            }, true);
        }
    }

    /**
     * A missing MODULE extra defaults to billing. A present one is compared case-insensitively.
     * The queue display view may be absent from the layout, hence the null check.
     */
    private void initModuleFromIntent() {

        if (getIntent().hasExtra("MODULE")) {
            billingModuleSelected = getIntent().getExtras().getString("MODULE").equalsIgnoreCase("billingModule") ? true : false;
        } else {
            billingModuleSelected = true;
        }
        if (findViewById(R.id.layout_queue_display) != null) {
            findViewById(R.id.layout_queue_display).setVisibility(AppPreferences.isEnableMySquare() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * bluetoothActive follows whether an employee was passed. Without a chain, the industry flags
     * keep their current values.
     */
    private void readIntentExtras() {
        chain = (Chain) getIntent().getSerializableExtra("CHAIN");
        employee = (Employee) getIntent().getSerializableExtra("EMPLOYEE");
        bluetoothActive = employee != null;
        if (chain != null) {
            isAppointmentMode = CommonUtils.isIndustrySpa(chain);
            fineDine = CommonUtils.isIndustryFineDine(chain);
        }
    }

    /**
     * A settlement dialog takes precedence and ends the method. Otherwise the cart is emptied
     * before the open item screen is shown, and closeWhenEmpty is set.
     */
    private void handleOpenItemIntent() {
        if (getIntent() != null && getIntent().hasExtra("showOpenItem") && getIntent().getBooleanExtra("showOpenItem", false)) {
            if (DeviceSettlementDialog.INSTANCE.showDialog(this))
                return;
            if (QBApp.getInstance().getCartItems().size() > 0) {
                QBApp.getInstance().clearCart();
            }
            showOpenItemFragment();
            closeWhenEmpty = true;
        } else {
            showHomePage(false);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        savedBundle = savedBundle;
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation);
        toolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
    }

    /**
     * pendingCountReceiver is registered with the local broadcast manager for "pendingPICount".
     * notificationReceiver is only built here and is not registered by this method.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
                pendingCountReceiver, new IntentFilter("pendingPICount"));

        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // "type" defaults to -1. 3 checks payment status, 4 refreshes the notifications
                // fragment after 200 ms, and 6 shows the update alert. Any other value is ignored.
                final int orderID = intent.getIntExtra("type", -1);
                if (intent.getAction().equals("pushNotification")) {
                    if (orderID == 3) {
                        checkPaymentStatus(false);
                    } else if (orderID == 4) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Fragment freshFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.notifications));
                                if (freshFragment != null && freshFragment.isAdded()) {
                                    ((NotificationFragment) freshFragment).receivedNotifications();
                                }

                            }
                        }, 200);
                    } else if (orderID == 6) {
                        showAlertDialog("FORCEUPDATE", getString(R.string.app_update_available));
                    }

                }
            }
        };
    }

    /**
     * Waits 1000 ms before checking for a partial order.
     */
    private void showPaymentIfPartialOrder() {
        new Handler().postDelayed(() -> {
            if (isPartialOrderExists())
                showPaymentFragment();

        }, 1000);
    }

    /**
     * Order matters here. A pending currency variance shows its remark dialog and returns early,
     * so the day batch dialog is not shown on that pass. The first-load flag is cleared once,
     * whatever the chain is.
     */
    private void checkDayBatchState() {
        int batchCount = AppPreferences.getLastCount();
        if (batchCount > 0) {
            QBApp.getInstance().playNotificationSound();
        }
        if (AppPreferences.getFirstLoadStatus(this)) {
            if (chain != null) {
                chain.getRegAddCountry().equalsIgnoreCase("India");
            }
            AppPreferences.saveFirstLoadStatus(false, this);
        }
        if (AppPreferences.isVariance(this)) {
            GenericDialog dialog = new GenericDialog();
            dialog.showBatchVarianceRemarksDialog(this, Double.parseDouble(AppPreferences.getBatchVarianceAmount(this)));
        }
        if (AppPreferences.isCurrencyVariance(this)) {
            CommonUtils.showToast(MainActivity.this, "Please do the currency declaration first");
            List<CurrencyValidator> logs = CurrencyValidator.Companion.getAllCurrencyValidators(AppPreferences.currencyVarianceBatchId(this));
            // The one remark is written to every log of the batch. Only then is the variance flag
            // cleared and the logs queued for syncing.
            CurrencyDeclarationDialogs.INSTANCE.openRemarkDialog(MainActivity.this, logs, (remark) -> {
                for (CurrencyValidator log : logs) {
                    log.setRemark(remark);
                    log.update();
                }
                AppPreferences.setCurrencyVariance(QBApp.getInstance(), false);
                CurrencyValidator.Companion.addCurrencyDeclarationForSyncing(logs);
                return null;
            });
            return;
        }

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            showDayBatchDialog();
        }

    }

    /**
     * All starts share one try block. If one service fails to start, the ones after it are not
     * started, and the failure is only logged.
     */
    private void startBackgroundServices() {
        try {
            Intent syncAdapterIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
            CommonUtils.startServiceForeground(this, syncAdapterIntent);

            Intent inventorySyncAdapterIntent = new Intent(QBApp.getInstance(), InventorySyncAdapter.class);
            CommonUtils.startServiceForeground(this, inventorySyncAdapterIntent);

            Intent service = new Intent(QBApp.getInstance(), ChatMessageService.class);
            CommonUtils.startServiceForeground(this, service);

            if (StringUtils.isPinePos()) {
                Intent serviceKillApp = new Intent(QBApp.getInstance(), BackGroundAppKillService.class);
                CommonUtils.startServiceForeground(this, serviceKillApp);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void startSyncAdapter() {
        try {
            Intent syncAdapterIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
            CommonUtils.startServiceForeground(this, syncAdapterIntent);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * The annotation's request code 1 must match the code passed to requestPermissions, so that
     * this method runs again once the permissions are granted.
     */
    @AfterPermissionGranted(1)
    public void checkOnGoDevicePermission() {
        requiredPermissions = new String[]{};
        if (!EasyPermissions.hasPermissions(this, requiredPermissions)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1, requiredPermissions)
                            .setRationale("Dear users\nneed required permissions for better use of this application")
                            .setPositiveButtonText("YES")
                            .setNegativeButtonText("")
                            .build());
        }
    }

    /**
     * ServiceManager is initialised before the printer settings are applied through it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        ServiceManager.getInstence().init(getApplicationContext());
        ServiceManager.getInstence().getPrinter().setPrintGray(2000);
        ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
        com.belrivio.b_2.getInstance().init(this);
        com.belrivio.b_2.getInstance().setPinpadVersion(4);
    }

    /**
     * Asks again only when some permission is permanently denied. Other denials are left as they
     * are.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            checkOnGoDevicePermission();
        }
    }


    /**
     * Resets all seven navigation layouts to white, then highlights the given one. layoutId must
     * exist in the current layout.
     */
    public void changeColorToOriginal(int layoutId) {
        findViewById(R.id.layout_billing).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.layout_inventory).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.layout_khata).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.layout_reports).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.layout_estore).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.layout_customer).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.layout_settings).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        findViewById(layoutId).setBackgroundColor(ContextCompat.getColor(this, R.color.color_new1));
    }

    /**
     * Both lookups use the tag "CustomerDetailsFragment". Only an attached CustomerDetailsFragment
     * receives the data.
     */
    public void updateCustomerDataFromBackScreen(JSONObject object, Message msg) {

        NewCustomerDetailsFragment fragment2 = (NewCustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("CustomerDetailsFragment");
        if (fragment2 != null) {
            fragment2.isAdded();
        }
        CustomerDetailsFragment fragment = (CustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("CustomerDetailsFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.sendData(object, msg);
        }
    }


    public void requestToCustomer(JsonObject jsonObject, String requestType, boolean isFinanceChargeClicked, boolean isFromSettlement) {
        QBApp.getInstance().requestToCustomer(jsonObject, requestType, isFinanceChargeClicked, isFromSettlement);
    }


    /**
     * Looks up the "CustomerDetailsFragment" tag as a NewCustomerDetailsFragment and goes back
     * only when it is attached.
     */
    public void customerSheetSkipRequest() {
        NewCustomerDetailsFragment fragment2 = (NewCustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("CustomerDetailsFragment");
        if (fragment2 != null && fragment2.isAdded()) {
            fragment2.onBackClick();
        }
    }


}
