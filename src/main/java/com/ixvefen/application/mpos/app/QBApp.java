/*
 * Android application subclass that holds process-wide point-of-sale state and hardware
 * connections, reached from elsewhere through the getInstance singleton. onCreate loads the
 * logged-in employee, chain, store and measurement units. It sets up crash reporting and
 * analytics, then connects the printer, card-reader or payment service that matches the device
 * model string. Last it starts a background task whose currency-to-country map feeds
 * setCurrencyData. Cart state lives in cartItems alongside the tax and additional-charge lookup
 * maps. addItemToCart builds, prices and merges or appends order lines through OrderTaxCalculator,
 * editOrderItem reprices a changed line, and clearCart resets the order-scoped fields. Most
 * remaining members are getters, setters and lazy initializers for that shared state and for
 * device handles.
 */
package com.ixvefen.application.mpos.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.EposPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.DeviceHelper;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.CartData;
import com.ixvefen.application.mpos.models.Prescription;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.mvpmodule.api.ApiRequestHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.CryptoHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.ixvefen.application.mpos.utils.ImageCache;
import com.ixvefen.application.mpos.utils.AutoCloseAlarmReceiver;
import com.ixvefen.application.mpos.utils.PrinterManager;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.epson.eposprint.Print;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.bellevan.library.smartpos.servicemanager.OnServiceConnectCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.hp.android.possdk.IJPOSInitCompleteCallBack;
import com.galvedex.printerlib.IminPrintUtils;
import com.morefun.yapi.engine.DeviceServiceEngine;
import com.rennetix.lib.morefun.SDKManager;
import com.newland.sdk.ModuleManage;
import com.pax.dal.IDAL;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import jpos.MSR;
import jpos.d_2;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;

import pub.devrel.easypermissions.EasyPermissions;

import static com.ixvefen.application.mpos.error.ErrorHelper.LogD;
import static com.ixvefen.application.mpos.error.ErrorHelper.LogE;
import static com.ixvefen.application.mpos.error.ErrorHelper.LogI;
import static com.ixvefen.application.mpos.error.StringUtils.parseInt;
import static com.ixvefen.application.mpos.utils.CommonUtils.showToast;
import static com.ixvefen.application.mpos.utils.ThreadPoolHelper.setThreadPoolRunning;

public class QBApp extends MultiDexApplication {
    public static int requestCode = 1001;
    public static String masterAppRequest = "MASTERAPPREQUEST";
    public static String masterAppResponse = "MASTERAPPRESPONSE";

    private static IDAL dalDevice;
    /**
     * Assigned in onCreate; getInstance and getAppResources depend on it, so they return null or
     * throw if used before the application has been created.
     */
    private static QBApp instance;
    /**
     * Static and shared by every caller; it keeps this default until setCurrencyData derives a
     * code from the chain's currency code, which only happens once currencyCountryMapping is
     * non-null.
     */
    public static String countryCode = "IN";
    public static boolean flagEnabled = true;
    Store store;
    Chain chain;
    @SuppressWarnings("FieldCanBeLocal")
    Employee employee;
    public String easyRewardzOtp;
    public String easyRewardzCouponOrderId;
    Ringtone successRingtone, failureRingtone;
    String[] permissions;
    DeviceServiceEngine deviceServiceEngine;
    HashMap<String, String> currencyCountryMapping;
    Messenger serviceMessenger;
    Appointment appointment;
    com.printer.sdk.a_2 rennetixPrinter;
    StorageHolder dataManager;
    public Order order;
    public AlarmManager alarmManager = null;
    ArrayList<OrderItem> nonKotPrintedItems = new ArrayList<>();
    ArrayList<AdditionalCharge> appliedOrderLevelCharges = new ArrayList<>();
    ArrayList<Tax> appliedTaxes = new ArrayList<>();
    public List<OrderItem> orderItems = new ArrayList<>();
    public boolean changes = false;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private String serialDeviceName;
    private String serialPortPath;
    private int serialBaudRate;
    private boolean printerConnected;
    private Messenger ecrService;
    private Messenger serverMessenger;
    private IminPrintUtils iminPrintUtils;
    private UPrinter igenicoPrinter;
    public static Print epsonPrinter;
    private com.bellevan.library.smartpos.magreader.MagReader magReader;
    public static ReadCardOptV2 readCardOpt;
    public static boolean printerFlag;
    public boolean callFromStockIn = false, stockTransferCall = false;
    public boolean unusedFlag = false, parentRequisitionData = false;
    public int unusedCount = 0;
    private OpenBill openBill = null;
    public List<Discount> discountList = new ArrayList<>();
    public int lastUserId = -1;
    /**
     * Stays empty unless onCreate or setCurrencyData finds a non-empty currency-on-bill value on
     * the chain.
     */
    String currencySymbol = "";
    boolean imageSyncingIsRunning = false;
    Map<String, String> countryMap = new HashMap<>();
    /**
     * The live cart. addItemToCart appends or replaces lines here, nextOrderSubId scans it, and
     * clearCart empties it in place. setCartItems instead swaps in a different list object, so
     * earlier references stop seeing changes.
     */
    List<OrderItem> cartItems = new ArrayList<>();
    List<MeasurementUnit> measurementUnits = new ArrayList<>();

    /**
     * Keyed by the order sub ID that nextOrderSubId returned when the bundle was stored; each
     * value is a private copy of the lines chosen for that bundle.
     */
    private HashMap<Integer, List<OrderItem>> productBundleMap = new HashMap<>();
    /**
     * Tax ID to Tax lookup rebuilt from taxList by fetchTaxes and fetchTaxAndAdditionalTaxes.
     * getTotalPercentage and OrderTaxCalculator.getProductTaxList read it, so it has to be filled
     * before items are priced.
     */
    private HashMap<Integer, Tax> taxIdMap = new HashMap<>();
    private HashMap<Integer, AdditionalCharge> additionalChargeIdMap = new HashMap<>();

    boolean iminPrintRunning = false;
    List<Customer> customerList = new ArrayList<>();
    ProformaInvoice proformaInvoice = null;

    Order inProgressOrder = null;
    ArrayList<Tax> taxList = new ArrayList<>();

    boolean serviceBound = false;

    /**
     * Callbacks for the bind started by initializePinelabService. serviceMessenger is set on
     * connect and cleared on disconnect, and getmServerMessenger hands that messenger out, so it
     * is null until the bind completes.
     */
    private ServiceConnection pinelabsServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);
            serviceBound = true;
        }

        public void onServiceDisconnected(ComponentName arg0) {
            serviceMessenger = null;
            serviceBound = false;
        }


    };

    public String pinelabsServiceAction = "com.pinelabs.masterapp.SERVER";
    public String pinelabsPackage = "com.pinelabs.masterapp";
    boolean loyaltyDiscountAdded = false;

    // Receives the serial printer connection state
    private Handler messageHandler = new Handler() {
        // Codes -3 to 0 only show the code itself as a toast. 101 sets printerConnected; 102, 103
        // and 104 clear it, and the last two also show a toast. Any other code is ignored. The
        // no-argument Handler binds to the looper of the thread creating the application object,
        // which is the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    Toast.makeText(getApplicationContext(), "-3", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(getApplicationContext(), "-2", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(getApplicationContext(), "-1", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(getApplicationContext(), "0", Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    printerConnected = true;
                    break;
                case 102:
                    printerConnected = false;
                    break;
                case 103:
                    printerConnected = false;
                    Toast.makeText(getApplicationContext(), "Connection closed", Toast.LENGTH_SHORT).show();
                    break;
                case 104:
                    printerConnected = false;
                    Toast.makeText(getApplicationContext(), "No connection", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleHelper with the language LocaleHelper.getLanguage
        // reports before the superclass attaches it, so resources resolved through this
        // application follow that language.
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco is initialized before anything else in onCreate, ahead of any code that could
        // load images through it.
        Fresco.initialize(this);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Binding is asynchronous, so serviceMessenger and serviceBound stay unset until
        // pinelabsServiceConnection reports the connection.
        if (StringUtils.isPinePos())
            initializePinelabService();
        // instance must be set before the Crashlytics user ID line below, which passes
        // getInstance() to DatabaseHelper; set later, that call would receive null.
        instance = this;

        // dataManager pairs the private savedValues preferences with the database helper, and
        // getDataManager hands out this single instance.
        dataManager = new StorageHolder(getSharedPreferences("savedValues", Context.MODE_PRIVATE),
                DatabaseHelper.getsInstance(getApplicationContext()));

        // These reads run once at startup. chain, store and employee feed the analytics methods,
        // and store also feeds requestToCustomer and the Crashlytics key. setCurrencyData replaces
        // chain later, and fetchMeasurementUnit refreshes measurementUnits.
        employee = EmployeeStore.getLoggedInEmployee();
        chain = ChainReceiptSync.getChainInfo();
        store = StoreDbUtils.getStoreInfo();
        measurementUnits = MeasurementUnitDao.getMeasurementUnits();

        FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();
        // Pending crash reports are sent first. The user ID is set from the device ID, and the
        // store name key is added only when a store record exists.
        logger.sendUnsentReports();
        logger.setUserId("Device ID: " + DatabaseHelper.getsInstance(getInstance()).getDeviceID());
        if (store != null) {
            logger.setCustomKey("store_name", store.getStoreName() + ": " + store.getStoreID());
        }
        logger.setCustomKey("bool_key", true);
        logger.setCustomKey("DebugMode", false);

        setCountryMap();

        LogI("RENDERING:00002", "" + System.currentTimeMillis());

        // The bill currency symbol is taken from the chain only when it is non-empty; otherwise
        // the empty default stays.
        if (chain != null && !StringUtils.isEmpty(chain.getCurrencyOnBill()))
            currencySymbol = chain.getCurrencyOnBill();

        // When a hardware keyboard is attached and not hidden, the system input-method picker is
        // shown at startup.
        if (getResources().getConfiguration().hardKeyboardHidden
                == Configuration.HARDKEYBOARDHIDDEN_NO) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showInputMethodPicker();
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // A VmPolicy built from an untouched Builder detects nothing, so this replaces any
        // existing VM policy with one that performs no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        PrinterManager.getInstance().connectPrinterService(this);
        EposPayment.configure(getApplicationContext());

        // Device-specific setup below is chosen by substring or suffix matches on
        // CommonUtils.getManufacturerAndModelName; on a device matching none of them only the
        // generic printer service and payment configuration run.
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            connectBaswinDevice();
        }

        if (CommonUtils.getManufacturerAndModelName().endsWith("PAX")) {
            // Stores the handle from getDal in the static field; getDal itself returns early once
            // dalDevice is non-null.
            dalDevice = getDal();
        }

        PrinterManager.getInstance().connectPrinterService(this);

        if (CommonUtils.getManufacturerAndModelName().contains("CPOS")
                || CommonUtils.getManufacturerAndModelName().contains("newland")) {
            setNewlandPrinter();
        }

        // Registers this application as the context for the jpos layer; the completion callback
        // only shows a toast.
        initJposContext();

        // Both ringtones are resolved once here and reused by playBarcodeNotification, which skips
        // playback when either is null.
        initializeRingtoneFailure();
        initializeRingtoneSuccess();

        // Each start begins with no loyalty discount applied; clearCart resets the same flag.
        setLoyaltyDiscountAdded(false);

        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            connectVfiDevice();
        }

        // Initializes the USB payment terminal only when that terminal is the one selected in
        // preferences.
        initializeGalneVexPaymentTerminal();

        // Log location is set before the currency task starts, so background work after this point
        // logs to the chosen directory.
        setupLocalLogs();

        CurrencyMappingTask currencyMapping = new CurrencyMappingTask();
        // Runs on the shared thread pool instead of the serial AsyncTask executor, so it does not
        // queue behind other AsyncTasks. Its onPostExecute fills currencyCountryMapping and
        // recomputes countryCode on the main thread.
        currencyMapping.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // vibrator is used by playNotificationSound and cancelVivration, so both expect onCreate
        // to have run.
        vibrator = (Vibrator) getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void initializeGalneVexPaymentTerminal() {
        // The stored terminal name is compared ignoring case; any other value leaves the terminal
        // uninitialized. onTerminate closes the USB connection without checking this.
        if (AppPreferences.getPaymentTerminal(this).equalsIgnoreCase("GalneVex USB")) {
            GalneVexPaymentIntegration.INSTANCE.initialize(this);
        }
    }

    public void setupLocalLogs() {
        try {
            // The preferred log directory is PosApp/logs under the shared Documents folder.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PosApp/logs");
            // mkdirs fails without write access to shared storage. Both failure checks throw into
            // the catch block so the app-specific directory is used instead.
            if (!file.exists() && !file.mkdirs()) {
                throw new Exception("No Storage Permission");
            }

            if (file.canWrite()) {
                // Log files directory
                System.setProperty("tinylog.directory", file.getAbsolutePath());
            } else {
                throw new Exception("No Storage Permission");
            }
        } catch (Exception e) {
            // getExternalFilesDir returns null when external storage is unavailable; in that case
            // tinylog.directory keeps whatever value it had.
            File file = getExternalFilesDir(null);
            if (file != null) {
                System.setProperty("tinylog.directory", file.getAbsolutePath());
            }
        }
    }

    public void initializeRingtoneSuccess() {
        // The URI addresses the raw resource named success inside this package; the error sound
        // uses the same scheme with the name error.
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + "success");
        successRingtone = RingtoneManager.getRingtone(getApplicationContext(), path);
    }

    public void initializeRingtoneFailure() {
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + "error");
        failureRingtone = RingtoneManager.getRingtone(getApplicationContext(), path);
    }

    private void initJposContext() {
        jpos.b_2.setsContext(getInstance(), new IJPOSInitCompleteCallBack() {
            @Override
            public void onComplete() {
                showToast("Printer ");
            }
        });
    }

    public void connectBaswinDevice() {
        // With an empty permissions array the EasyPermissions check has nothing to deny, so the
        // printer setup proceeds on matching models.
        permissions = new String[]{};
        // The printer setup runs only for the two matching model strings, but init() below runs on
        // every call.
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix") || CommonUtils.getManufacturerAndModelName().contains("szzcs Z91")) {
            try {
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    ServiceManager.getInstence().init(getApplicationContext());
                    ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                    ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
                    ServiceManager.getInstence().getPrinter().cleanCache();
                }
            } catch (SecurityException e) {
                LogD("Exception", e.getMessage());
            }
        }
        init();
    }

    public void init() {
        Bundle bundle = new Bundle();
        try {
            // Failure to obtain the engine is only logged, leaving deviceServiceEngine at its
            // previous value, null on first use.
            deviceServiceEngine = SDKManager.getInstance().getDeviceServiceEngine();
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }
    }

    public void fetchTaxAndAdditionalTaxes() {
        // TaxRepository.getTaxList() must return an ArrayList, or this cast throws.
        taxList = (ArrayList<Tax>) TaxRepository.getTaxList();
        // Clearing first drops IDs of taxes that the repository no longer returns, before
        // CommonUtils.setTaxes refills the map from taxList.
        taxIdMap.clear();
        CommonUtils.setTaxes(taxList, taxIdMap);
        CommonUtils.setAdditionalCharge(TaxRepository.getAdditionalChargesListForOnlineOrders(), additionalChargeIdMap);
    }

    private static ApiRequestHelper loginManager;

    public static ApiRequestHelper loginManagerInstance() {
        // Created on the first call and reused for the rest of the process.
        if (loginManager == null) {
            loginManager = new ApiRequestHelper(new ApiServiceFactory2());
        }
        return loginManager;
    }

    public void fetchTaxes() {
        // Same reload as fetchTaxAndAdditionalTaxes without touching the additional-charge map;
        // addItemToCart calls this when taxList is empty.
        taxList = (ArrayList<Tax>) TaxRepository.getTaxList();
        taxIdMap.clear();
        CommonUtils.setTaxes(taxList, taxIdMap);
    }

    public void clearClearChargeList() {
        // Clearing taxList in place makes the next addItemToCart reload taxes, because it
        // refetches whenever the list is empty.
        taxList.clear();
        taxIdMap.clear();
        additionalChargeIdMap.clear();
    }

    /**
     * Returns the live map rather than a copy, so callers see later rebuilds and their own edits
     * reach this object.
     */
    public HashMap<Integer, Tax> getmTaxIdMap() {
        return taxIdMap;
    }

    public HashMap<Integer, AdditionalCharge> getmAdditionalChargeIdMap() {
        return additionalChargeIdMap;
    }

    public static synchronized QBApp getInstance() {
        return instance;
    }

    public static synchronized Resources getAppResources() {
        // Dereferences instance directly, so calling it before onCreate throws a
        // NullPointerException.
        return instance.getResources();
    }

    public String uniqueSerialNumber() {
        String androidID = "";
        UUID deviceUuid = null;
        // From Android 10 the ID is built from ANDROID_ID alone: its string hash becomes the high
        // 64 bits and the low bits are zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            androidID = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            deviceUuid = new UUID(androidID.hashCode(), 0);
        } else {
            final TelephonyManager tm = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                // Each value is prefixed with an empty string, so a null device ID or SIM serial
                // hashes as the text null rather than throwing.
                final String tmDevice = "" + tm.getDeviceId();
                final String tmSerial = "" + tm.getSimSerialNumber();
                androidID = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // The low 64 bits combine the device ID hash shifted into the upper 32 bits with
                // the SIM serial hash in the lower bits; the high 64 bits come from the ANDROID_ID
                // hash.
                deviceUuid = new UUID(androidID.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            }
        }
        String deviceId = deviceUuid.toString();
        if (deviceId != null && deviceId.isEmpty()) {
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                deviceId = wifiInfo.getMacAddress();
            }
        }
        try {
            // The UUID text is hashed through CryptoHelper.hashMD5; if that throws, the unhashed
            // value is returned.
            deviceId = CryptoHelper.hashMD5(deviceId);
        } catch (Exception e) {
        }
        return deviceId;
    }

    public String getAndroidId() {
        return "" + android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setIminPrintRunning(boolean iminPrintRunning) {
        this.iminPrintRunning = iminPrintRunning;
    }

    public boolean getIminPrintRunning() {
        return iminPrintRunning;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void clearCustomerList() {
        customerList.clear();
    }

    public static void setEpsonPrinter(Print epsonPrinter) {
        QBApp.epsonPrinter = epsonPrinter;
    }

    public static Print getEpsonPrinter() {
        return epsonPrinter;
    }

    public void setChanges(boolean changes) {
        this.changes = changes;
    }

    public boolean getChanges() {
        return changes;
    }

    public int getLastUserID() {
        return lastUserId;
    }

    public void setlastUserID(int lastUserId) {
        // The ID is written to preferences before the in-memory field, so the stored value
        // survives a process restart.
        AppPreferences.setLastLoginUserID(getInstance(), lastUserId);
        this.lastUserId = lastUserId;
    }

    public void setGenericDiscountList(List<Discount> discountList) {
        this.discountList = discountList;
    }

    public List<Discount> getDiscountList() {
        return discountList;
    }

    public boolean isCallFromStockIn() {
        return callFromStockIn;
    }

    public void setCallFromStockIn(boolean callFromStockIn) {
        this.callFromStockIn = callFromStockIn;
    }

    public boolean isParentRequisitionData() {
        return parentRequisitionData;
    }

    public void setParentRequisitionData(boolean parentRequisitionData) {
        this.parentRequisitionData = parentRequisitionData;
    }

    public boolean isStockTransferCall() {
        return stockTransferCall;
    }

    public void setStockTransferCall(boolean stockTransferCall) {
        this.stockTransferCall = stockTransferCall;
    }

    public void setOpenBill(OpenBill openBill) {
        this.openBill = openBill;
    }

    public OpenBill getOpenBill() {
        return openBill;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and reused, so all requests share one queue bound to the
        // application context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Calling getRequestQueue first guarantees requestQueue is non-null before the ImageLoader
        // is built on it; both are then reused for the life of the process.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue, new ImageCache());
        }
        return this.imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so cancelling by the tag QBApp on this queue cancels
        // everything added here.
        req.setTag("QBApp");
        getRequestQueue().add(req);
    }

    private String lastMLoyalRefId;
    private String lastMLoyalRefType;

    public String getLastMLoyalRefID() {
        return lastMLoyalRefId;
    }

    public void setLastMLoyalRefID(String lastMLoyalRefID) {
        lastMLoyalRefId = lastMLoyalRefID;
    }

    public void setLastMLoyalRefType(String lastMLoyalRefType) {
        this.lastMLoyalRefType = lastMLoyalRefType;
    }

    public void setProformaInvoice(ProformaInvoice proformaInvoice) {
        this.proformaInvoice = proformaInvoice;
    }

    public HashMap<String, String> getCurrencyCountryMapping() {
        return currencyCountryMapping;
    }

    public void setCurrencyCountryMapping(HashMap<String, String> currencyCountryMapping) {
        this.currencyCountryMapping = currencyCountryMapping;
    }

    public ProformaInvoice getProformaInvoice() {
        return proformaInvoice;
    }

    public Order getInProgressOrder() {
        return inProgressOrder;
    }

    public void setInProgressOrder(Order inProgressOrder) {
        this.inProgressOrder = inProgressOrder;
    }

    public boolean isImageSyncingIsRunning() {
        return imageSyncingIsRunning;
    }

    public void setImageSyncingIsRunning(boolean imageSyncingIsRunning) {
        this.imageSyncingIsRunning = imageSyncingIsRunning;
    }

    public void setCountryMap() {
        // Rebuilt on each call as a new map, so references from an earlier getCountryMap are not
        // updated.
        String[] countries = Locale.getISOCountries();
        countryMap = new HashMap<String, String>();
        for (String country : countries) {
            Locale locale = new Locale("", country);
            String iso = locale.getCountry();
            String name = locale.getDisplayCountry();
            // Keyed by the display name in the default locale at call time, so with an English
            // locale the code IN is stored under India. Two codes with the same display name keep
            // only the later one.
            countryMap.put(name, iso);
        }
    }

    public Map<String, String> getCountryMap() {
        return countryMap;
    }

    public List<Prescription> getPrescriptionList() {
        return prescriptionList;
    }

    public void setPrescriptionList(List<Prescription> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }

    List<Prescription> prescriptionList;

    /**
     * IDs are parsed with StringUtils.parseInt and one more than the largest is returned. Because
     * max starts at 0, negative IDs never win.
     */
    public long getNextPrescriptionID() {
        if (prescriptionList != null && prescriptionList.size() > 0) {
            int max = 0;
            for (Prescription p : prescriptionList) {
                if (max < parseInt(p.getPrescriptionID())) {
                    max = parseInt(p.getPrescriptionID());
                }
            }
            return max + 1;
        } else {
            // With no prescriptions loaded, numbering continues from the last ID saved in
            // preferences, e.g. a stored 41 gives 42.
            return AppPreferences.getLastPrescriptionID(getInstance()) + 1;
        }
    }

    public StorageHolder getDataManager() {
        return dataManager;
    }

    public List<OrderItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<OrderItem> cartItems) {
        this.cartItems = cartItems;
    }

    public void setCartItemsNew(List<OrderItem> cartItems) {
        // Appends to the current list instead of replacing it, so adding the same lines twice
        // duplicates them.
        this.cartItems.addAll(cartItems);
    }


    /**
     * Builds an OrderItem from the product and arguments, prices it, and either merges it into an
     * equal cart line or appends it. The built line is returned in every case. With isEdit set,
     * the line is priced but neither merged nor appended, leaving placement to the caller. Any
     * exception is logged and the partly filled line is still returned.
     */
    public OrderItem addItemToCart(Product product, double quantity, int batchVariantID, String batchVariantName,
                                   List<Modifier> selectedModifiers, double stockAdjustmentCost,
                                   ArrayList<OrderItem2> comboProducts, Store store, String id, String serialNumber,
                                   String imeiNumber, String productGroupBarcode, List<CustomAttributes> customAttributesList, boolean isEdit) {
        // This sets the shared rounding precision used everywhere CommonUtils.ROUNDING_NUMBER is
        // read, not only for this item, and nothing in this method restores it.
        if (AppPreferences.getCalculateQuantity()) {
            CommonUtils.ROUNDING_NUMBER = 3;
        }
        // Taxes load lazily. A null or empty taxList triggers fetchTaxes, which also rebuilds
        // taxIdMap for the tax lookup below.
        if (taxList == null || taxList.size() == 0)
            fetchTaxes();

        // When the quantity limit is exceeded, a blank OrderItem is returned that is not in the
        // cart; checkConsumedQty has already shown the toast.
        if (!checkConsumedQty(product, quantity)) {
            return new OrderItem();
        }

        // In case of When Return Stock
        if (product.getInventoryBehaviourOnSales().equalsIgnoreCase("increase")) {
            // For these products the ordered quantity is stored negative, so adding 2 records -2
            // and a merge subtracts from the existing line's quantity.
            quantity = -1.0 * quantity;
        }
        LogE("ADDING_ITEM_001", "" + System.currentTimeMillis());
        OrderItem orderItem = new OrderItem();
        try {
            if (AppPreferences.getEnablePunjabMunciple()
                    && AppPreferences.getEnableMuncipleType().equalsIgnoreCase(
                    "TATA_MEMORIAL")) {
                orderItem.setKotRemarks(product.getRemarks());
            }
            // Both IDs come from the same scan of cartItems with nothing added in between, so they
            // are equal. On a merge the order sub ID is later replaced by the existing line's.
            orderItem.setOrderSubID(nextOrderSubId());
            orderItem.setBundleSubID(nextOrderSubId());
            // Bundle fields are copied only for products that belong to a bundle. The bundle price
            // is left unset when the product uses dynamic pricing.
            if (product.getBundleID() > 0) {
                orderItem.setBundleID(product.getBundleID());
                orderItem.setBundleName(product.getBundleName());
                orderItem.setBundleQuantity(product.getBundleQuantity());
                orderItem.setBundleProductID(product.getBundleProductID());
                if (!product.getDynamicPricing()) {
                    orderItem.setBundlePrice(product.getBundlePrice());
                }
                orderItem.setMaximumQuantity(product.getMaximumQuantity());
                orderItem.setMinimumQuantity(product.getMinimumQuantity());
            }
            orderItem.setDynamicPricing(product.getDynamicPricing());
            orderItem.setSerialNumber(serialNumber);
            orderItem.setProductID(product.getProductID());
            orderItem.setIsPromotionalProduct(product.getIsPromotionalProduct());
            orderItem.setProductName(product.getProductName());
            orderItem.setQuantityOrdered(quantity);
            orderItem.setImeiNumber(imeiNumber);
            orderItem.setManufacturerID(product.getManufacturerID());
            orderItem.setManufacturerName(product.getManufacturerName());
            orderItem.setInventoryBehaviourOnSales(product.getInventoryBehaviourOnSales());
            orderItem.setProductGroupBarcode(productGroupBarcode);
            orderItem.setMaxSaleableQuantity(product.getMaxSaleableQuantity());
            orderItem.setAllowDynamicPricing(product.getAllowDynamicPricing());

            orderItem.setAllowVariablePricing(product.getAllowVariablePricing());
            orderItem.setCostPrice(product.getCostPrice());
            // A display unit ID of -1 makes the display quantity and unit follow the ordered
            // quantity and the sold-in unit; otherwise the product's own display values are
            // copied.
            if (product.getDisplayUnitID() == -1) {
                orderItem.setDisplayQuantity(quantity);
                orderItem.setDisplayUnitName(product.getSoldInValue());
                orderItem.setDisplayUnitID(product.getSoldIn());
            } else {
                orderItem.setDisplayQuantity(product.getDisplayQuantity());
                orderItem.setDisplayUnitName(product.getDisplayUnitName());
                orderItem.setDisplayUnitID(product.getDisplayUnitID());
            }
            orderItem.setTaxIDs(product.getTaxIds());
            orderItem.setSizeID(product.getSizeID());
            orderItem.setSizeName(product.getVariantName());
            orderItem.setStyleID(product.getStyleID());
            orderItem.setWeight(product.getWeight());
            orderItem.setWeightUnit(product.getWeightUnit());
            orderItem.setEnableLowStockAlertProduct(product.isEnableLowStockAlertProduct());
            LogE("ADDING_ITEM_002", "" + System.currentTimeMillis());
            orderItem.setStyleName(product.getStyleName());
            orderItem.setColourID(product.getColourID());
            orderItem.setColourName(product.getColourName());
            orderItem.setBatchVariantID(batchVariantID);
            orderItem.setBatchVariantName(batchVariantName);
            orderItem.setOrderModifierList(selectedModifiers);
            orderItem.setMRP(product.getMRP());
            orderItem.setBillingUsername(id);
            orderItem.setBrandID(product.getBrandID());
            orderItem.setBrandName(product.getBrandName());
            orderItem.setBarcode(product.getBarcode());
            orderItem.setSku(product.getSkus());
            orderItem.setInventoryAmount(product.getInventoryAmount());
            orderItem.setInventoryManaged(product.isInventryManaged());
            orderItem.setVariantID(product.getVariantID());
            orderItem.setVariantName(product.getVariantName());

            // Base, original and actual price all start at the product price. In the proforma or
            // in-progress case below, base and actual can be overwritten from the existing line.
            orderItem.setProductBasePrice(product.getProductPrice());
            orderItem.setProductOriginalPrice(product.getProductPrice());
            orderItem.setProductActualPrice(product.getProductPrice());

            orderItem.setTimezone(store.getTimezone());
            orderItem.setOrderTimeLocal(CommonUtils.getCurrentDateTime());
            orderItem.setStatus("ORST_DELIVERED");
            orderItem.setNoCharge(false);
            orderItem.setVoidRemarks("");

            LogE("ADDING_ITEM_003", "" + System.currentTimeMillis());
            orderItem.setCategoryID(product.getCategoryID());
            orderItem.setSubCategoryID(product.getSubCategoryID());
            orderItem.setCategoryName(product.getCategoryName());
            orderItem.setSubCategoryName(product.getSubCategoryName());
            orderItem.setMeasurementUnitID(String.valueOf(product.getSoldIn()));
            orderItem.setIncomeHead(product.getIncomeHead());
            orderItem.setGoldItem(product.isGoldItem());
            orderItem.setSoldIn(product.getSoldIn());
            orderItem.setMaxItemSaleableQuantity(product.getMaxItemSaleableQuantity());

            // A sold-in ID of -1 is labelled PIECE. Otherwise the product's own label is used, and
            // if that is empty the name is looked up by ID in measurementUnits.
            if (product.getSoldIn() == -1) {
                orderItem.setSoldInValue("PIECE");
            } else {
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(product.getSoldInValue())) {
                    orderItem.setSoldInValue(product.getSoldInValue());
                } else {
                    orderItem.setSoldInValue(CommonUtils.getMeasurementUnitName(product.getSoldIn(), measurementUnits));
                }
            }

            orderItem.setVoidQuantity(0);
            orderItem.setDiscount(new Discount());
            orderItem.setOpenItem(product.isOpenItem());

            orderItem.setHSNOrSACCode(product.getHsnOrSacCode());
            orderItem.setBatchID(product.getBatchID());
            orderItem.setProductType(product.getProductType());
            orderItem.setValidityDuration(product.getValidityDuration());
            orderItem.setValidityDurationUnit(product.getValidityDurationUnit());
            orderItem.setMembershipTracker(product.getMembershipTracker());
            orderItem.setKotRemarks(product.getRemarks());
            orderItem.setPrinterIDs(product.getPrinterIDs());
            orderItem.setAttributes(customAttributesList);
            LogE("ADDING_ITEM_004", "" + System.currentTimeMillis());
            // Each attribute is routed by its linkedTo key to one of ten attribute fields. Keys
            // outside attribute1 to attribute10 match no case and are skipped, and a later
            // attribute with the same key overwrites an earlier one.
            if (customAttributesList != null) {
                for (CustomAttributes attribute : customAttributesList) {
                    switch (attribute.getLinkedTo()) {
                        case "attribute1":
                            orderItem.setAttribute1(attribute.getAttibuteValue());
                            break;

                        case "attribute2":
                            orderItem.setAttribute2(attribute.getAttibuteValue());
                            break;

                        case "attribute3":
                            orderItem.setAttribute3(attribute.getAttibuteValue());
                            break;

                        case "attribute4":
                            orderItem.setAttribute4(attribute.getAttibuteValue());
                            break;

                        case "attribute5":
                            orderItem.setAttribute5(attribute.getAttibuteValue());
                            break;

                        case "attribute6":
                            orderItem.setAttribute6(attribute.getAttibuteValue());
                            break;

                        case "attribute7":
                            orderItem.setAttribute7(attribute.getAttibuteValue());
                            break;

                        case "attribute8":
                            orderItem.setAttribute8(attribute.getAttibuteValue());
                            break;

                        case "attribute9":
                            orderItem.setAttribute9(attribute.getAttibuteValue());
                            break;

                        case "attribute10":
                            orderItem.setAttribute10(attribute.getAttibuteValue());
                            break;
                    }
                }
            }
            LogE("ADDING_ITEM_004", "" + System.currentTimeMillis());
            // Combo lines carry their component products instead of modifiers, so any modifiers
            // passed in are replaced with an empty list.
            if (orderItem.getProductType().equalsIgnoreCase("COMBO")) {
                orderItem.setComboProductsList(comboProducts);
                orderItem.setOrderModifierList(new ArrayList<Modifier>());
            }
            if (orderItem.getProductType().equalsIgnoreCase("RESERVATION")) {
                orderItem.setReservationList(product.getReservationList());
            }
            LogE("DEVLOG_002", "" + System.currentTimeMillis());


            // With a proforma invoice or in-progress order open, a non-edit add that matches an
            // existing line keeps that line's base and actual price instead of the current product
            // price, and the merge below carries these values into the replacement line.
            if (getInstance().getProformaInvoice() != null || getInstance().getInProgressOrder() != null
                    ) {
                if (!isEdit) {
                    if (cartItems.contains(orderItem)) {
                        int index = cartItems.indexOf(orderItem);
                        OrderItem orderItem1 = cartItems.get(index);
                        orderItem.setProductBasePrice(orderItem1.getProductBasePrice());
                        orderItem.setProductActualPrice(orderItem1.getProductActualPrice());
                    }
                }
            }
            // contains and indexOf rely on OrderItem.equals, so that method decides when two lines
            // count as the same. On a match the new line takes the old sub ID and the summed
            // quantity, e.g. 2 in the cart plus 3 added gives 5, and replaces the old line at its
            // index.
            if (!isEdit && cartItems.contains(orderItem)) {
                int index = cartItems.indexOf(orderItem);
                OrderItem orderItem1 = cartItems.get(index);
                orderItem.setOrderSubID(orderItem1.getOrderSubID());
                orderItem.setQuantityOrdered(orderItem1.getQuantityOrdered() + quantity);

                if (product.getDisplayUnitID() == -1) {
                    // Without a separate display unit, the display quantity is recomputed from the
                    // summed quantity and the sold-in unit through CommonUtils.getQuantity. With
                    // one, the added quantity is added to the old display quantity.
                    orderItem.setDisplayQuantity(CommonUtils.getQuantity(product.getSoldInValue(),
                            orderItem.getQuantityOrdered(), measurementUnits));
                    orderItem.setDisplayUnitName(product.getSoldInValue());
                    orderItem.setDisplayUnitID(product.getSoldIn());
                } else {
                    orderItem.setDisplayQuantity(orderItem1.getDisplayQuantity() + quantity);
                    orderItem.setDisplayUnitName(product.getDisplayUnitName());
                    orderItem.setDisplayUnitID(product.getDisplayUnitID());
                }

                // Taxes come from the product's tax IDs resolved through taxIdMap; inclusive
                // prices are then split into taxable amount and tax by the reverse calculation.
                orderItem.setOrderTaxList(OrderTaxCalculator.getProductTaxList(product, taxIdMap));

                if (product.isPriceInclusive()) {
                    orderItem.setPriceIncludesTaxes(true);
                    OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, taxList);
                } else {
                    orderItem.setPriceIncludesTaxes(false);
                }
                // A discount ID of -1 marks a line without a discount. Otherwise the existing
                // amount is scaled by new over old quantity, e.g. 10 on 2 units with 3 more gives
                // 10 / 2 * 5 = 25, rounded to ROUNDING_NUMBER. The same Discount object is changed
                // and shared with the new line.
                if (orderItem1.getDiscount().getDiscountId() != -1) {
                    {
                        Discount discount = orderItem1.getDiscount();
                        discount.setDiscountPrice(StringUtils.roundDouble((discount.getDiscountPrice() / (orderItem1.getQuantityOrdered()) * (orderItem1.getQuantityOrdered() + quantity)), CommonUtils.ROUNDING_NUMBER));
                        orderItem.setDiscount(orderItem1.getDiscount());
                        orderItem.setDiscountValues(discount.getDiscountPrice());
                    }
                }

                if (orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
                    // Modifier quantity follows the line quantity cast to int, so 2.5 becomes 2,
                    // while modifier price uses the exact quantity, 2.5 times the modifier's
                    // actual price.
                    for (Modifier modifier : orderItem.getOrderModifierList()) {
                        modifier.setModifierQuantity((int) orderItem.getQuantityOrdered());
                        modifier.setModifierPrice(modifier.getModifierActualPrice() * orderItem.getQuantityOrdered());
                    }
                }
                // After quantity, discount and modifiers change, the modifier total, the
                // additional charges and their amount are recomputed, and the taxable amount is
                // calculated last against taxList.
                orderItem.setModifierValue(CommonUtils.getTotalModifierPrice(orderItem));
                orderItem.setOrderAdditionalChargeList(OrderTaxCalculator.getProductAdditionalChargeList(product, additionalChargeIdMap));
                OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
                OrderTaxCalculator.calculateItemTaxableAmount(orderItem, taxList);
                // The merged line takes the old line's slot, so the cart size does not change on a
                // merge.
                cartItems.set(index, orderItem);

                // Outside fine-dine, the merged line is swapped with the last line so the most
                // recently touched item sits at the end, and the former last line takes its old
                // position. nextOrderSubId() reads every line, so this does not change its result.
                if (!CommonUtils.isIndustryFineDine(chain))
                    Collections.swap(cartItems, cartItems.size() - 1, index);
            } else {
                // A new or edited line gets taxes, charges and taxable amount the same way, but
                // its quantity, modifiers and empty discount stay as set above.
                orderItem.setOrderTaxList(OrderTaxCalculator.getProductTaxList(product, taxIdMap));

                if (product.isPriceInclusive()) {
                    orderItem.setPriceIncludesTaxes(true);
                    OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, taxList);
                } else {
                    orderItem.setPriceIncludesTaxes(false);
                }
                orderItem.setOrderAdditionalChargeList(OrderTaxCalculator.getProductAdditionalChargeList(product, additionalChargeIdMap));
                orderItem.setModifierValue(CommonUtils.getTotalModifierPrice(orderItem));

                OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
                OrderTaxCalculator.calculateItemTaxableAmount(orderItem, taxList);
                LogE("DEVLOG_003", "" + System.currentTimeMillis());
                if (!isEdit) {
                    // Only non-edit adds grow the cart; an edited line is returned priced but
                    // placed by the caller.
                    cartItems.add(orderItem);
                }
            }
            // The customer-facing screen shows the line's product value. When the
            // round-final-amount preference is on it is rounded to a whole number, e.g. 99.6 shows
            // as 100.
            SunmiSecondScreenManager.with(getInstance()).showBackScreenAmount(orderItem.getProductName()+ ": ",
                    AppPreferences.getRoundFinalAmount(getInstance()) ? Math.round(orderItem.getProductValue()) : orderItem.getProductValue());
            LogE("DEVLOG_004", "" + System.currentTimeMillis());
        } catch (Exception ex) {
            LogD("Exception", ex.getMessage());
        }
        return orderItem;
    }

    /**
     * Returns false after showing a toast when adding addedQuantity would exceed the product's
     * limit. A null product, or a product with no applicable limit, passes.
     */
    public boolean checkConsumedQty(Product product,
            double addedQuantity) {
        if (product != null) {
            // Without the integration, or when the product has no positive maxSaleableQuantity,
            // only the per-item cap maxItemSaleableQuantity applies. A cap of 0 or less means no
            // limit at all.
            if (!AppPreferences.getEnableIEMSIntegration()
                    || product.getMaxSaleableQuantity() <= 0) {
                if (product != null && product.getMaxItemSaleableQuantity() > 0) {

                    List<OrderItem> orderItemList = getInstance().getCartItems();
                    // The cart is searched with the product object itself, so a match depends on
                    // the equals implementations involved.
                    if (orderItemList.contains(product)) {
                        int index = orderItemList.indexOf(product);
                        OrderItem orderItem = orderItemList.get(index);
                        double totalAddedQuantity = orderItem.getQuantityOrdered() + addedQuantity;
                        // With a cap of 5, 4 already in the cart and 2 added, 6 > 5 is refused;
                        // adding 1 instead reaches exactly 5 and passes.
                        if (totalAddedQuantity > product.getMaxItemSaleableQuantity()) {
                            showToast(getString(R.string.qty_cannot_be_greater) + product.getMaxItemSaleableQuantity() + " " + product.getSoldInValue());
                            return false;
                        }
                    } else if (addedQuantity > product.getMaxItemSaleableQuantity()) {
                        showToast(getString(R.string.qty_cannot_be_greater) + product.getMaxItemSaleableQuantity() + " " + product.getSoldInValue());
                        return false;
                    }
                }
                return true;
            }

            // With the integration on and a positive maxSaleableQuantity, the limit applies to
            // total weight, quantity times the parsed weight text. For example, 3 in the cart plus
            // 2 added at weight 0.5 gives 2.5, compared with maxSaleableQuantity. A matching
            // line's weight is used when one exists, otherwise the product's.
            List<OrderItem> orderItemList = getInstance().getCartItems();
            if (orderItemList.contains(product)) {
                int index = orderItemList.indexOf(product);
                OrderItem orderItem = orderItemList.get(index);
                double totalWeight = totalWeight(
                        addedQuantity + orderItem.getQuantityOrdered(),
                        StringUtils.parseDouble(orderItem.getWeight()));
                if (totalWeight > product.getMaxSaleableQuantity()) {
                    showToast(getString(R.string.qty_cannot_be_greater)
                            + product.getMaxSaleableQuantity() + " "
                            + product.getSoldInValue());
                    return false;
                }
            } else {
                addedQuantity = totalWeight(addedQuantity, StringUtils.parseDouble(product.getWeight()));
                if (addedQuantity > product.getMaxSaleableQuantity()) {
                    showToast(getString(R.string.qty_cannot_be_greater) + product.getMaxSaleableQuantity() + " "
                            + product.getSoldInValue());
                    return false;
                }
            }
        }
        return true;
    }

    public void clearSavedCartItems() {
        try {
            // Saving an empty CartData clears the persisted cart, so restoring the last order
            // afterwards yields no lines.
            CartData cartData = new CartData();
            cartData.setOrderItemList(new ArrayList<>());
            AppPreferences.setLastOrderData(GsonFactory.getGson().toJson(cartData));
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }

    }

    public void setCompleteOrderData() {
        try {
            CartData cartData = new CartData();
            // Persists the current cart lines as JSON; serialization errors are logged and the
            // previous saved copy stays.
            cartData.setOrderItemList(cartItems);
            AppPreferences.setLastOrderData(GsonFactory.getGson().toJson(cartData));
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }

    }

    /**
     * The next sub ID is the largest sub ID among the cart lines plus one, or 1 for an empty cart.
     * Every non-null line is read, so sub IDs 5, 2, 1 give 6.
     */
    private int nextOrderSubId() {
        int nextSubId = 1;
        for (OrderItem item : cartItems) {
            if (item != null && item.getOrderSubID() >= nextSubId) {
                nextSubId = item.getOrderSubID() + 1;
            }
        }
        return nextSubId;
    }

    /**
     * Reprices a line the caller has already changed. Modifiers come first, then the discount,
     * then additional charges and taxable amount against the current taxList. The line is neither
     * looked up in nor added to cartItems here.
     */
    public void editOrderItem(Context context, OrderItem orderItem, double orderedQty) {
        LogD("DATA_SAVE-15", "" + System.currentTimeMillis());
        orderItem.setModifierValue(CommonUtils.getTotalModifierPrice(orderItem));
        CommonUtils.calculateDiscountValue(orderItem);
        LogD("DATA_SAVE-16", "" + System.currentTimeMillis());


        OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
        OrderTaxCalculator.calculateItemTaxableAmount(orderItem, taxList);
        LogD("DATA_SAVE-17", "" + System.currentTimeMillis());
        SunmiSecondScreenManager.with(getInstance()).showBackScreenAmount(orderItem.getProductName()+ ": ",
                AppPreferences.getRoundFinalAmount(getInstance()) ? Math.round(orderItem.getProductValue()) : orderItem.getProductValue());
        getInstance().putOrderData();
    }


    @Override
    public void onTerminate() {
        // Android only calls onTerminate in emulated process environments, so on a real device the
        // USB connection is not closed through this path.
        GalneVexPaymentIntegration.INSTANCE.closeUsbConnection();
        super.onTerminate();
    }

    @SuppressWarnings("unused")
    boolean printerSettingChanges;

    public void setPrinterSettingChanges(boolean printerSettingChanges) {
        this.printerSettingChanges = printerSettingChanges;
    }

    public void initializePinelabService() {
        // The intent names both action and package so the bind targets the one service that
        // exports that action in that package.
        Intent intent = new Intent();
        intent.setAction(pinelabsServiceAction);
        intent.setPackage(pinelabsPackage);
        bindService(intent, pinelabsServiceConnection, BIND_AUTO_CREATE);
    }

    public Messenger getmServerMessenger() {
        // Despite the name, this returns serviceMessenger from the bound service, not the
        // serverMessenger stored by setServerMessenger.
        return serviceMessenger;
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    public void clearCart() {
        // Works through getInstance(), so it resets the singleton whichever object it is called
        // on. The customer and discount lists are replaced with new empty lists, so earlier
        // references keep their old contents. The cart and additional-charge lists are cleared in
        // place, and the saved cart is cleared in preferences.
        getInstance().setCustomerList(new ArrayList<Customer>());
        getInstance().clearAdditionalChargeList();
        getInstance().clearAdditionalChargeLTaxist();
        getInstance().setGenericDiscountList(new ArrayList<Discount>());
        getInstance().setAppointment(null);
        getInstance().setOpenBill(null);
        getInstance().setProformaInvoice(null);
        getInstance().setInProgressOrder(null);
        getInstance().setPrescriptionList(null);
        getInstance().getCartItems().clear();
        getInstance().clearSavedCartItems();
        getInstance().setLoyaltyDiscountAdded(false);
        getInstance().setLastMLoyalRefID(null);
        getInstance().setLastMLoyalRefType(null);
        // The bundle map is cleared in place, so sub IDs from the old cart cannot match bundles
        // recorded for it.
        getInstance().getProductBundleHashMap().clear();
    }

    public ArrayList<OrderItem> getNonKotPrintedItems() {
        return nonKotPrintedItems;
    }

    public void setNonKotPrintedItems(ArrayList<OrderItem> nonKotPrintedItems) {
        this.nonKotPrintedItems = nonKotPrintedItems;
    }

    public ArrayList<AdditionalCharge> getAppliedOrderLevelAdditionalCharges() {
        return appliedOrderLevelCharges;
    }

    public void setAppliedOrderLevelAdditionalCharges(
            ArrayList<AdditionalCharge> appliedOrderLevelCharges) {
        this.appliedOrderLevelCharges = appliedOrderLevelCharges;
    }

    public void clearAdditionalChargeList() {
        appliedOrderLevelCharges.clear();
    }

    public void clearAdditionalChargeLTaxist() {
        appliedTaxes.clear();
    }

    public boolean isLoyaltyDiscountAdded() {
        return loyaltyDiscountAdded;
    }

    public void setLoyaltyDiscountAdded(boolean loyaltyDiscountAdded) {
        this.loyaltyDiscountAdded = loyaltyDiscountAdded;
    }

    public ArrayList<Tax> getmTaxInfoList() {
        return taxList;
    }

    public void printer3G() {
        try {
            // Opens the printer on /dev/ttyMT0 at 115200 baud with messageHandler passed in.
            // Connected is reported only when opening succeeds and getCurrentStatus returns 0.
            serialDeviceName = "Serial device";
            serialPortPath = "/dev/ttyMT0";
            serialBaudRate = Integer.parseInt("115200");
            rennetixPrinter = com.printer.sdk.a_2.getPrinterInstance(new File(serialPortPath),
                    serialBaudRate, 0,
                    8, messageHandler);
            if (rennetixPrinter != null && rennetixPrinter.openConnection()
                    && rennetixPrinter.getCurrentStatus() == 0) {
                Toast.makeText(getApplicationContext(), "Connected.", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getApplicationContext(),
                        "No Printer available or Connection to printer Failed.", Toast.LENGTH_SHORT)
                        .show();
        } catch (NoSuchMethodError e) {
            // A NoSuchMethodError from the printer library is caught and reported as a failed
            // connection instead of crashing the app.
            Toast.makeText(getApplicationContext(), "Connection to printer Failed.", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    public void printer4G() {
        serialDeviceName = "Serial device";
        // Same setup as printer3G but on /dev/ttyMT2. Success here only requires openConnection;
        // no status check and no error catch follow.
        serialPortPath = "/dev/ttyMT2";
        serialBaudRate = Integer.parseInt("115200");
        rennetixPrinter = com.printer.sdk.a_2.getPrinterInstance(new File(serialPortPath),
                serialBaudRate, 0,
                8, messageHandler);
        if (!(rennetixPrinter != null && rennetixPrinter.openConnection())) {
            Toast.makeText(getApplicationContext(), "Connection to printer failed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public com.printer.sdk.a_2 getRennetixPrinterInstance() {
        return rennetixPrinter;
    }

    /**
     * Messages arrive as a Bundle with packageName, requestType and either responseData or error
     * fields. Only messages tagged with the expected sample package are handled; anything else
     * goes to the default Handler behaviour.
     */
    public class SemiLinkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogD("SemiLinkService", "handleMessage msg : " + msg.toString());
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String packageName = bundle.getString("packageName");
                String type = bundle.getString("requestType");

                if (packageName != null && packageName.equals("com.pinelabs.samplethirdpartyapp")) {

                    // arg1 of 1 carries a response and triggers acknowledge; arg1 of 0 carries
                    // errorID and errorMessage; other values are dropped.
                    if (msg.arg1 == 1) {
                        String response = bundle.getString("responseData");
                        LogD("SemiLinkService",
                                "Received Response : " + response);
                        // acknowledge runs on a new thread, so handleMessage returns immediately.
                        new Thread(() -> acknowledge()).start();
                    } else if (msg.arg1 == 0) {
                        int errorCode = bundle.getInt("errorID");
                        String errMsg = bundle.getString("errorMessage");
                    }
                } else {
                    super.handleMessage(msg);
                }
            } else {
                super.handleMessage(msg);
            }
        }

        private void acknowledge() {

        }

    }

    String fileIndex = "";

    public void setFileIndex(String fileIndex) {
        this.fileIndex = fileIndex;
    }

    public String getFileIndex() {
        return fileIndex;
    }

    private FirebaseAnalytics firebaseAnalytics;

    public void addLogEvent(String logEventName, String zone, String reason) {
    }

    public void sendFirebaseEvent(String event, String eventName, String description) {
        Bundle params = new Bundle();
        // The event is dropped unless chain, store and employee were all loaded, so before login
        // nothing is logged here.
        if (chain == null || store == null || employee == null)
            return;
        if (chain != null) {
            params.putString("company_name", chain.getCompanyName());
            params.putInt("chain_id", chain.getChainID());
        }

        if (store != null) {
            params.putString("store_name", store.getStoreName());
            params.putInt("store_id", store.getStoreID());
        }

        if (employee != null) {
            params.putString("user_name", employee.getUserName());
            params.putString("mobile", employee.getPhone());
        }

        // Besides the identity keys, every event records the page, device model, description and
        // app name.
        params.putString("page", event);
        params.putString("device_name", CommonUtils.getManufacturerAndModelName());
        params.putString("event", description);
        params.putString("app_name", getString(R.string.app_name));
        firebaseAnalytics.logEvent(eventName, params);
    }

    public void sendOnBoardingEvents(String event, String eventName, String description,
            String phone, String industry,
            String storeName, String author, String gst, String fssi) {
        // Unlike sendFirebaseEvent this logs with any of chain, store or employee missing, adding
        // only the keys it has.
        Bundle params = new Bundle();

        if (chain != null) {
            params.putString("company_name", chain.getCompanyName());
            params.putInt("chain_id", chain.getChainID());
        }

        if (store != null) {
            params.putString("store_name", store.getStoreName());
            params.putInt("store_id", store.getStoreID());
        }
        if (employee != null) {
            params.putString("user_name", employee.getUserName());
            params.putString("mobile", employee.getPhone());
        }
        // Keys set later overwrite earlier ones, so a non-empty phone replaces the employee's
        // mobile and a non-empty storeName replaces the loaded store's name.
        if (!StringUtils.isEmpty(phone)) {
            params.putString("mobile", phone);
        }
        params.putString("page", event);
        params.putString("device_name", CommonUtils.getManufacturerAndModelName());
        params.putString("event", description);
        params.putString("app_name", getString(R.string.app_name));
        if (!StringUtils.isEmpty(industry)) {
            params.putString("industry", industry);
        }
        if (!StringUtils.isEmpty(storeName)) {
            params.putString("store_name", storeName);
        }
        if (!StringUtils.isEmpty(author)) {
            // author is sent as email_id and gst as license_number.
            params.putString("email_id", author);
        }
        if (!StringUtils.isEmpty(gst)) {
            params.putString("license_number", gst);
        }
        firebaseAnalytics.logEvent(eventName, params);
    }

    public void setCurrencyData(Chain chain) {
        // The chain is stored even when null, which also makes sendFirebaseEvent stop logging
        // until a chain is set again.
        this.chain = chain;
        if (chain != null) {
            // countryCode is recomputed only after CurrencyMappingTask has produced a mapping.
            // Before that the previous code stays, and onPostExecute calls this method again to
            // catch up.
            if (getCurrencyCountryMapping() != null) {
                countryCode = StringUtils.getCountryCode(chain.getCurrencyCode());
            }

            // An empty currency-on-bill value leaves the current symbol unchanged rather than
            // clearing it.
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getCurrencyOnBill())) {
                currencySymbol = chain.getCurrencyOnBill();
            }
        }


    }

    public void setAlarm(long milliSeconds) {

        // Intent equality ignores extras, so this intent and the one built in cancelAlarm name the
        // same PendingIntent, since both use request code 0.
        Intent intent = new Intent(QBApp.this,
                AutoCloseAlarmReceiver.class);
                intent.putExtra("oldTime",milliSeconds);
        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent needs an explicit mutability flag, so S and later pass
        // FLAG_MUTABLE and older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(QBApp.this, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(QBApp.this, 0, intent, 0);
        }
        boolean alarmUp;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            alarmUp = (PendingIntent.getBroadcast(QBApp.this, 0,
                    intent,
                    PendingIntent.FLAG_MUTABLE) != null);
        } else {
            alarmUp = (PendingIntent.getBroadcast(QBApp.this, 0,
                    intent,
                    PendingIntent.FLAG_NO_CREATE) != null);
        }

        // Either way the alarm fires at milliSeconds as an absolute wall-clock time with
        // RTC_WAKEUP. When alarmUp is true, cancelAlarm runs first, which also briefly sets the
        // preference to false before it is set back to true below.
        if (!alarmUp) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, milliSeconds, pendingIntent);
        } else {
            cancelAlarm();
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, milliSeconds, pendingIntent);
        }
        // The preference records that an alarm is pending; cancelAlarm sets it back to false.
        AppPreferences.setIsAlarmSet(true);
    }

    public void cancelAlarm() {
        // A fresh AlarmManager is fetched here, so this works even if the alarmManager field was
        // never set.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(QBApp.this, AutoCloseAlarmReceiver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(QBApp.this, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(QBApp.this, 0, intent, 0);
        }
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
        AppPreferences.setIsAlarmSet(false);
    }

    boolean notificationSoundPlaying = false;
    CountDownTimer notificationTimer;
    MediaPlayer notificationPlayer;
    Vibrator vibrator;

    public void playNotificationSound() {
        // A new player is created on every call; it is either kept as notificationPlayer or
        // released at the end of this method.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.notification);
        AudioManager amanager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (AppPreferences.isPlayNotificationSound()) {
            try {
                // Raises the volume by one step on each call, so repeated notifications keep
                // raising it.
                amanager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                // Only one repeating sound runs at a time. Later calls while it plays only
                // re-check the stop condition.
                if (!notificationSoundPlaying) {
                    notificationPlayer = mediaPlayer;
                    // Runs for 300000 ms, five minutes, with a tick every 1150 ms, restarting the
                    // sound on each tick.
                    notificationTimer = new CountDownTimer(300000, 1150) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Playback stops once AppPreferences.getLastCount() reaches 0;
                            // otherwise each tick keeps the sound going.
                            if (AppPreferences.getLastCount() == 0) {
                                notificationSoundPlaying = false;
                                releaseNotificationPlayer(mediaPlayer);
                                this.cancel();
                            } else {
                                notificationSoundPlaying = true;
                                mediaPlayer.start();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // After five minutes the sound stops even if the count is still
                            // non-zero.
                            notificationSoundPlaying = false;
                            releaseNotificationPlayer(mediaPlayer);
                        }
                    }.start();
                }

                // When the count is already 0, playback stops right after this call, and the timer
                // started above is cancelled.
                if (AppPreferences.getLastCount() == 0) {
                    notificationSoundPlaying = false;
                    releaseNotificationPlayer(notificationPlayer);
                    notificationTimer.cancel();
                }
            } catch (Exception e) {
                LogD("Exception", e.getMessage());
            }
        }

        // Turning the preference off stops a running sound on the next call.
        if (!AppPreferences.isPlayNotificationSound()) {
            if (notificationSoundPlaying) {
                releaseNotificationPlayer(notificationPlayer);
                notificationTimer.cancel();
                notificationSoundPlaying = false;
            }
        }

        // Any player created on this call but not adopted as notificationPlayer is released, so
        // each call keeps at most one player.
        if (mediaPlayer != null && mediaPlayer != notificationPlayer) {
            mediaPlayer.release();
        }

        // The 1500 ms vibration runs on every call, whether or not sound is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(1500);
        }
    }

    public void cancelVivration(){
        if (vibrator != null){
            vibrator.cancel();
        }
    }

    private void releaseNotificationPlayer(MediaPlayer player) {
        // notificationPlayer is cleared only when it is the player being released, so releasing a
        // different player leaves the current reference intact.
        if (player != null) {
            player.stop();
            player.release();
            if (notificationPlayer == player) {
                notificationPlayer = null;
            }
        }
    }

    public void playBarcodeNotification(boolean positive) {
        try {
            // The success or error sound plays by flag, and a missing ringtone is skipped
            // silently; the 1000 ms vibration follows either way.
            if (positive) {
                if (successRingtone != null) {
                    successRingtone.play();
                }
            } else {
                if (failureRingtone != null) {
                    failureRingtone.play();
                }
            }
            Vibrator v = (Vibrator) getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                Vibrator vibrator = (Vibrator) getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
            }
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }
    }

    public void fetchMeasurementUnit() {
        // Reloads the units that addItemToCart uses to name sold-in units and convert display
        // quantities.
        measurementUnits = MeasurementUnitDao.getMeasurementUnits();
    }

    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            // Deletes the cache directory itself as well as its contents; errors are logged and
            // swallowed.
            deleteDir(dir);
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }
    }

    public static boolean deleteDir(File dir) {
        // Directories are emptied depth-first and then removed, and plain files are deleted
        // directly. A null or non-existent path returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Deletion stops at the first child that cannot be removed, leaving that directory
                // and its remaining entries in place.
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    public void setEcrService(Messenger ecrService) {
        this.ecrService = ecrService;
    }

    public void setServerMessenger(Messenger serverMessenger) {
        this.serverMessenger = serverMessenger;
    }

    public void requestToCustomer(JsonObject jsonObject, String requestType, boolean isUseStoreName, boolean
            shoppingVideo) {
        try {
            Bundle bundle = new Bundle();
            // With isUseStoreName, jsonObject is ignored and the request body holds only the store
            // name. Otherwise both jsonObject and requestType must be non-null or nothing is sent.
            if (isUseStoreName) {
                JsonObject jsonObjectStore = new JsonObject();
                // Falls back to the text Welcome when no store record was loaded.
                jsonObjectStore.addProperty("storeName", store != null ? store.getStoreName() : "Welcome");
                bundle.putString("requestData", jsonObjectStore.toString());
                bundle.putString("requestType", requestType);
                bundle.putString("packageName", "com.ixvefen.application.mpos");
                Message message = new Message();
                message.what = 3;
                message.setData(bundle);
                // Replies from the receiving service go to serverMessenger, which
                // setServerMessenger must have set beforehand.
                message.replyTo = serverMessenger;
                // Nothing is sent until setEcrService has supplied the service messenger.
                if (ecrService != null) {
                    ecrService.send(message);
                }
            } else if (jsonObject != null && requestType != null) {
                bundle.putString("requestData", jsonObject.toString());
                bundle.putString("requestType", requestType);
                bundle.putString("packageName", "com.ixvefen.application.mpos");
                Message message = new Message();
                message.what = 3;
                message.setData(bundle);
                message.replyTo = serverMessenger;
                if (ecrService != null) {
                    ecrService.send(message);
                }
            }

        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }
    }

    ModuleManage moduleManage;


    public void setNewlandPrinter() {
        moduleManage = ModuleManage.getInstance();
        moduleManage.setDebugMode(true);
        // If module initialization fails, the method returns without starting the thread pool;
        // getModuleManage still returns the instance.
        if (!moduleManage.init(this)) {
            return;
        }
        setThreadPoolRunning(true);
    }

    public ModuleManage getModuleManage() {
        return moduleManage;
    }

    MSR mmsrDevice;

    public void connectMSR() {
        try {
            // The reader is opened once; later calls reuse it while the field is non-null.
            if (mmsrDevice == null) {
                mmsrDevice = new MSR();
                mmsrDevice.open("HPSinglenoSRDMSR");
                mmsrDevice.claim(3000);
                setmMSRDevice(mmsrDevice);
            }
        } catch (Exception e) {
            // Resetting to null on failure makes the next connectMSR call retry from the start.
            mmsrDevice = null;
            LogD("Exception", e.getMessage());
        }
    }

    public MSR getmMSRDevice() {
        return mmsrDevice;
    }

    public void setmMSRDevice(MSR msrDevice) {
        mmsrDevice = msrDevice;
    }

    d_2 posPrinterHp;

    public void connectPOSPrinterHp(final int mobileCustomSettingID) {
        try {
            // Each call creates a new printer object and replaces posPrinterHp, even when one is
            // already open.
            posPrinterHp = new d_2();
            // open and claim are called only when getState() returns 1.
            if (posPrinterHp.getState() == 1) {
                posPrinterHp.open("HPValuePrinter");
                posPrinterHp.claim(5000);
            }
            posPrinterHp.addErrorListener(new ErrorListener() {
                @Override
                public void errorOccurred(ErrorEvent e) {
                    showToast(e.getErrorCode() + "");
                }
            });

            posPrinterHp.setPowerNotify(1);
            posPrinterHp.setDeviceEnabled(true);
            // The printer is stored under the setting ID as well as in posPrinterHp;
            // getPosPrinterHp uses the key -1.
            posPrinterHpMap.put(mobileCustomSettingID, posPrinterHp);
        } catch (Exception e) {
            showToast(e.getMessage());
            LogD("Exception", e.getMessage());
        }
    }

    HashMap<Integer, d_2> posPrinterHpMap = new HashMap<>();

    public d_2 getPosPrinterHp() {
        // Connects lazily on first access; if connecting throws, posPrinterHp keeps the new object
        // created before the failure.
        if (posPrinterHp == null) {
            connectPOSPrinterHp(-1);
        }
        return posPrinterHp;
    }


    public void connectIminPrinter(Activity activity) {

        if (CommonUtils.isMinDevice()) {
            // An existing helper is reused unless it reports SPI printing, in which case a fresh
            // one is obtained.
            if (iminPrintUtils == null) {
                iminPrintUtils = CommonUtils.getIminDevice(iminPrintUtils, activity);
            } else if (iminPrintUtils.isSPIPrint()) {
                iminPrintUtils = null;
                iminPrintUtils = CommonUtils.getIminDevice(null, activity);
            }

            // On the matched model the customer display gets two commands and then a welcome text.
            if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
                com.galvedex.image.b_2.getInstance(activity).sendLCDCommand(com.galvedex.image.c_2.getNumber("1"));
                com.galvedex.image.b_2.getInstance(activity).sendLCDCommand(com.galvedex.image.c_2.getNumber("4"));
                com.galvedex.image.b_2.getInstance(activity).sendLCDFillStringWithSize("Welcome ", 35);
            }

            if (iminPrintUtils != null) {
                // The SimSun.ttf asset is applied as the print typeface whenever a helper is
                // available.
                iminPrintUtils.setTextTypeface(Typeface.createFromAsset(getInstance().getAssets(), "SimSun.ttf"));
            }
        }
    }

    public IminPrintUtils getmIminPrintUtils() {
        return iminPrintUtils;
    }

    public void connectIgenicoPrinter(Activity activity) {
        try {
            if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                // Connects when no printer is held or the held one reports a status other than 0.
                if (igenicoPrinter == null || igenicoPrinter.getStatus() != 0) {
                    DeviceHelper.me().init(activity);
                    DeviceHelper.me().bindService();
                    DeviceHelper.me().setServiceListener(new DeviceHelper.ServiceReadyListener() {
                        @Override
                        public void onReady(String msg) {
                            // The printer is assigned only in this callback, so the field keeps
                            // its earlier value until the service is ready.
                            DeviceHelper.me().register(true);
                            igenicoPrinter = DeviceHelper.me().getPrinter();
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogD("Exception", e.getMessage());
        }
    }

    public UPrinter getInGenicoPrinter(Activity activity) {
        try {
            // Reconnects only when a printer exists with a non-zero status. The current reference
            // is returned at once, before any reconnect completes.
            if (igenicoPrinter != null && igenicoPrinter.getStatus() != 0) {
                connectIgenicoPrinter(activity);
            }
        } catch (RemoteException e) {
            LogD("Exception", e.getMessage());
        }
        return igenicoPrinter;
    }

    public com.bellevan.library.smartpos.printer.b_2 f20Printer;

    public void connectF20Device(Activity activity) {
        if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The printer and card reader are assigned only on a successful bind; on failure both
            // keep their previous values.
            com.bellevan.library.smartpos.servicemanager.a_2.bindPosServer(activity, new OnServiceConnectCallback() {
                @Override
                public void onSuccess() {
                    f20Printer = com.bellevan.library.smartpos.printer.b_2.getInstance(activity);
                    magReader = com.bellevan.library.smartpos.magreader.MagReader.getInstance(activity);
                }

                @Override
                public void onFail(int errCode) {

                }
            });
        }
    }

    public com.bellevan.library.smartpos.printer.b_2 getF20Printer() {
        return f20Printer;
    }

    public void setF20Printer(com.bellevan.library.smartpos.printer.b_2 f20Printer) {
        this.f20Printer = f20Printer;
    }

    public com.bellevan.library.smartpos.magreader.MagReader getMagReader() {
        return magReader;
    }

    public static IDAL getDal() {
        // Fetched once and cached in the static field. On failure the exception is logged, null is
        // returned, and the next call tries again.
        if (dalDevice == null) {
            try {
                long startTime = System.currentTimeMillis();
                dalDevice = NeptuneLiteUser.getInstance().getDal(getInstance());
                long costTime = System.currentTimeMillis() - startTime;
                ErrorHelper.LogI("Test", "get dal cost:" + costTime + " ms");
            } catch (Exception e) {
                LogD("Exception", e.getMessage());
            }
        }
        return dalDevice;
    }

    IDeviceService deviceService;

    private void connectVfiDevice() {
        Intent intent = new Intent();
        intent.setAction("com.vfi.smartpos.device_service");
        intent.setPackage("com.vfi.smartpos.deviceservice");
        // The bind result only reports whether binding started; iPrinter is set later in
        // onServiceConnected.
        boolean bindServiceFlag = bindService(intent, deviceServiceConnection, Context.BIND_AUTO_CREATE);
        if (!bindServiceFlag) {
            ErrorHelper.LogD("deviceService", "connect fail!");
        } else {
            ErrorHelper.LogD("deviceService", "connect success");
        }
    }

    final ServiceConnection deviceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Service Status", " Connected");
            // The printer is fetched as soon as the service connects; a RemoteException here
            // leaves iPrinter unchanged.
            deviceService = IDeviceService.Stub.asInterface(service);
            try {
                iPrinter = deviceService.getPrinter();
            } catch (RemoteException e) {
                LogD("Exception", e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ErrorHelper.LogD("Service Status", " Not Connected");
        }
    };

    public IPrinter getiPrinter() {
        // Returns null until the device service has connected.
        return iPrinter;
    }

    IPrinter iPrinter;

    public HashMap<Integer, List<OrderItem>> getProductBundleHashMap() {
        return productBundleMap;
    }

    public void addToProductBundleHashMap(int hashCode, List<OrderItem> selectedProductsList) {
        // Keyed by nextOrderSubId(), the sub ID that the next new cart line receives, so the key
        // matches that line only when this runs before the line is added. The list is copied, so
        // later changes to the caller's list do not reach the map.
        productBundleMap.put(nextOrderSubId(), new ArrayList<>(selectedProductsList));
    }

    public void deleteProductBundleItem(int hashCode) {
        // The key is an order sub ID as stored by addToProductBundleHashMap; a missing key is
        // ignored.
        if (productBundleMap.containsKey(hashCode)) {
            productBundleMap.remove(hashCode);
        }

    }

    public void calculateBundlePricing(Product bundleProduct, double quantity, List<Product> products) {

        // Tax IDs are set first, from the component products. Both steps index the first product,
        // so an empty products list throws.
        setTaxIdsForBundle(bundleProduct, products);
        double price = 0;
        for (Product product : products) {
            // Price is the sum of price times quantity over the components, divided by the bundle
            // quantity. For example, 100 x 2 plus 50 x 1 gives 250, so a bundle quantity of 2
            // prices each bundle at 125.
            price += (product.getProductPrice() * product.getQuantity());
        }
        price /= quantity;
        bundleProduct.setProductPrice(price);
        // The inclusive-price flag is copied from the first component only.
        bundleProduct.setPriceInclusive(products.get(0).isPriceInclusive());
    }

    public void setTaxIdsForBundle(Product bundleProduct, List<Product> products) {
        HashMap<String, Double> taxPercentages = new HashMap<>();
        for (Product product : products) {
            // Each distinct tax ID string is scored once with its total percentage.
            if (!taxPercentages.containsKey(product.getTaxIds())) {
                taxPercentages.put(product.getTaxIds(), getTotalPercentage(product.getTaxIds()));
            }
        }

        // The bundle gets the first key of the map returned by CommonUtils.sortHashmapValue, so
        // that method's ordering decides which components' taxes win.
        String maxTaxIds = (String) CommonUtils.sortHashmapValue(taxPercentages).keySet().toArray()[0];
        bundleProduct.setTaxIds(maxTaxIds);
        bundleProduct.setTaxIDs(maxTaxIds);

    }

    public double getTotalPercentage(String taxIds) {
        double totalPercentage = 0;
        // Splits on commas and sums the percentages of IDs found in taxIdMap. For example, 1,3
        // with 5 and 12 percent gives 17. Unknown IDs add nothing, so the result depends on
        // taxIdMap being loaded.
        for (String taxId : Arrays.asList(taxIds.split(","))) {
            if (taxIdMap.containsKey(parseInt(taxId))) {
                totalPercentage += taxIdMap.get(parseInt(taxId)).getTaxPercent();
            }
        }
        return totalPercentage;
    }

    private String easyRewardzTransactionCode, easyRewardzTransactionDate;
    private String easyRewardzCouponCode, easyRewardzCouponBillDate, easyRewardzCouponRequestId;

    public String getEasyRewardzTransactionCode() {
        return easyRewardzTransactionCode;
    }

    public void setEasyRewardzTransactionCode(String easyRewardzTransactionCode) {
        this.easyRewardzTransactionCode = easyRewardzTransactionCode;
    }

    public String getEasyRewardzTransactionDate() {
        return easyRewardzTransactionDate;
    }

    public void setEasyRewardzTransactionDate(String easyRewardzTransactionDate) {
        this.easyRewardzTransactionDate = easyRewardzTransactionDate;
    }

    public String getEasyRewardzCouponCode() {
        return easyRewardzCouponCode;
    }

    public void setEasyRewardzCouponCode(String easyRewardzCouponCode) {
        this.easyRewardzCouponCode = easyRewardzCouponCode;
    }

    public String getEasyRewardzCouponRequestId() {
        return easyRewardzCouponRequestId;
    }

    public void setEasyRewardzCouponRequestId(String easyRewardzCouponRequestId) {
        this.easyRewardzCouponRequestId = easyRewardzCouponRequestId;
    }

    public void setEasyRewardzOTP(String easyRewardzOTP) {
        this.easyRewardzOtp = easyRewardzOTP;
    }

    public String getEasyRewardzCouponBillDate() {
        return easyRewardzCouponBillDate;
    }

    public void setEasyRewardzCouponBillDate(String easyRewardzCouponBillDate) {
        this.easyRewardzCouponBillDate = easyRewardzCouponBillDate;
    }

    public String getEasyRewardzCouponOrderId() {
        return easyRewardzCouponOrderId;
    }

    public void setEasyRewardzCouponOrderId(String easyRewardzCouponOrderId) {
        this.easyRewardzCouponOrderId = easyRewardzCouponOrderId;
    }

    /**
     * Zero until a reward is applied; it is read together with easyRewardType.
     */
    private double easyRewardsAmount = 0;

    public double getEasyRewardsAmount() {
        return easyRewardsAmount;
    }

    public void setEasyRewardsAmount(double easyRewardsAmount) {
        this.easyRewardsAmount = easyRewardsAmount;
    }

    /**
     * Defaults to percentage until setEasyRewardType changes it.
     */
    private String easyRewardType = "PERCENTAGE";

    public String getEasyRewardType() {
        return easyRewardType;
    }

    public void setEasyRewardType(String easyRewardType) {
        this.easyRewardType = easyRewardType;
    }

    public List<MeasurementUnit> getMeasurementUnitList() {
        return measurementUnits;
    }

    public boolean isAadhaarVerify = false;

    public void setIsAadhaarVerify(boolean isAadhaarVerify) {
        this.isAadhaarVerify = isAadhaarVerify;
    }

    public boolean getIsAadhaarVerify() {
        return isAadhaarVerify;
    }

    public void putOrderData() {
    }

    public double totalWeight(double qty, double weight) {
        // Used by checkConsumedQty to turn a unit count into total weight, e.g. 4 units at 0.25
        // gives 1.0.
        return qty * weight;
    }

    class CurrencyMappingTask extends AsyncTask<String, Void, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... strings) {
            try {
                HashMap<String, String> map = new HashMap<>();
                // Maps each locale's currency code to its country. When several locales share a
                // currency, the locale iterated last wins.
                for (Locale locale : NumberFormat.getAvailableLocales()) {
                    map.put(NumberFormat.getCurrencyInstance(locale).getCurrency().getCurrencyCode(), locale.getCountry());
                }
                return map;
            } catch (Exception e) {
                // Any failure yields null. setCurrencyCountryMapping then stores null, and
                // setCurrencyData keeps skipping the country code update.
                return null;
            }
        }

        @Override
        protected void onPostExecute(HashMap<String, String> currencyMap) {
            // Runs on the main thread after the map is built. It stores the map and, when a chain
            // was loaded, recomputes countryCode and currencySymbol through setCurrencyData.
            setCurrencyCountryMapping(currencyMap);
            if (chain != null)
                setCurrencyData(chain);
            super.onPostExecute(currencyMap);
        }
    }
}
