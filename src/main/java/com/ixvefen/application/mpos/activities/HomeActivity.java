package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.AppUpdateHelper;
import com.ixvefen.application.mpos.BackGroundAppKillService;
import com.ixvefen.application.mpos.PaymentDisplayHelper;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.ServiceConnections;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.SetupBusiness.EnableKhataFragment;
import com.ixvefen.application.mpos.activities.SetupBusiness.OnboardQbPocketFragment;
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment;
import com.ixvefen.application.mpos.adapter.HomeAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.connections.SyncStatusChecker;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.SettingsImporter;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.DeviceSessionDb;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fingerprint.FingerprintLoginActivity;
import com.ixvefen.application.mpos.fragments.StartDemoFragment;
import com.ixvefen.application.mpos.fragments.SupportInfoFragment;
import com.ixvefen.application.mpos.fragments.VideoGuidoNewUser;
import com.ixvefen.application.mpos.gcm.GcmIntentService;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.integrations.StoreCounterDialog;
import com.ixvefen.application.mpos.interfaces.SettlementSummaryInterface;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.PineLabClientId;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.CurrencyValidator;
import com.ixvefen.application.mpos.models.DeviceSession;
import com.ixvefen.application.mpos.models.EnabledName;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyDeclarationDialogs;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.felhr.usbserial.UsbSerialDevice;
import com.felhr.usbserial.UsbSerialInterface;
import com.google.gson.JsonObject;
import com.galvedex.printerlib.IminPrintUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rennetix.lib.ResultData;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the home screen, the activity listens for two callbacks: onSendRequest receives
 * the ECR and server messengers from ServiceConnections, and verificationCompleted opens billing
 * once AgricultureIntegration reports a finished verification.
 */
public class HomeActivity extends BaseSessionActivity implements ServiceConnections.sendRequest, AgricultureIntegration.aadhaarVerification {

    /**
     * Set in onCreate unless the device matches one of the two named model strings or
     * CommonUtils.isMinDevice holds. Every lifecycle hand-off to it (onResume, onActivityResult,
     * onDestroy) therefore checks for null first.
     */
    public AppUpdateHelper deviceHelper;
    /**
     * Hosts the fragments added by showFragment and showProgressFragment. While one is shown, the
     * container is visible and the header hidden, and onBackPressed swaps them back.
     */
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.ll_home_header)
    LinearLayout header;
    @BindView(R.id.rv_options)
    RecyclerView rvOptions;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_license_no)
    TextView tvLicenceNo;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceID;
    @BindView(R.id.iv_store)
    ImageView ivStore;
    UsbManager usbManager;
    @BindView(R.id.cv_quick_bill)
    CardView cvQuickBill;
    @BindView(R.id.tv_license_purchase)
    TextView tvLicensePurchase;
    @BindView(R.id.tv_buy)
    TextView tvBuyLicense;
    @BindView(R.id.tv_demo)
    TextView tvDemo;
    @BindView(R.id.tv_cancel)
    ImageView tvCancelTrial;
    @BindView(R.id.relativeLayout_SettleBatch)
    RelativeLayout relativeLayoutSettleBatch;
    @BindView(R.id.layout_bottom_views)
    LinearLayout layoutTabletBottomView;
    @BindView(R.id.layout_pinelabs_bottom)
    LinearLayout layoutPinelabsBottom;
    @BindView(R.id.layout_qb_bottom)
    LinearLayout layoutQbBottom;
    @BindView(R.id.bt_checkout)
    LinearLayout pinelabsLogout;
    @BindView(R.id.iv_logout)
    ImageView logout;
    @BindView(R.id.iv_logout_icon)
    ImageView ivLogoutIcon;
    @BindView(R.id.layout_logout)
    LinearLayout layoutLogout;
    @BindView(R.id.ll_settle_batch)
    LinearLayout llSettleBatch;
    @BindView(R.id.ll_settings)
    LinearLayout llSettings;
    @BindView(R.id.ll_support)
    LinearLayout llSupport;
    @BindView(R.id.layout_license_expire_info)
    RelativeLayout layoutLicenseNotify;
    @BindView(R.id.tv_backup_complete)
    TextView tvBackupComplte;
    @BindView(R.id.layout_employee_attendence)
    RelativeLayout layoutEmployeeAttendance;
    @BindView(R.id.tv_last_sync_time)
    TextView tvLastSyncTime;
    @BindView(R.id.layout_chat)
    RelativeLayout layoutChat;
    @BindView(R.id.layout_about_us)
    RelativeLayout layoutAboutUs;
    @BindView(R.id.layout_video_guide)
    RelativeLayout layoutVideoGuide;
    @BindView(R.id.layout_user_guide)
    RelativeLayout llUserGuide;
    @BindView(R.id.tvLableQuickBill)
    TextView tvQuickBillLabel;
    @BindView(R.id.quick_bill_sub_heading)
    TextView tvQuickBillSubHeading;
    @BindView(R.id.tv_logout_txt)
    TextView tvLogoutTxt;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.layout_brand_typemark)
    LinearLayout layoutTypeMark;
    @BindView(R.id.iv_logo)
    ImageView ivBrandLogoTablet;
    @BindView(R.id.iv_brand_image)
    ImageView ivBrandImage;
    @BindView(R.id.tv_version_type)
    TextView tvVersionType;

    /**
     * Last JSON object parsed from a USB serial reply. Every chunk that usbReadCallback parses
     * overwrites it, and serialNumber is taken from its "serialno" key.
     */
    private JSONObject serialResponse;
    private String serialNumber;
    Chain chain;
    Employee loggedInEmployee;
    private Messenger ecrService, serverMessenger;
    Boolean loggedIn;
    Store store;
    Receipt receipt;
    AgricultureIntegration agricultureIntegration;
    DayOpenDialog dayOpenDialog;
    HomeAdapter homeAdapter;
    ArrayList<EnabledName> homeOptions = new ArrayList<>();
    /**
     * Reply handler for every port opened by sendToDevice. Each chunk is decoded as UTF-8 and
     * parsed as one complete JSON object, so a reply split across chunks fails to parse and is
     * only logged. When "serialno" is present and the stored last offer sync date is not today,
     * offer images for that serial are downloaded with the chain's third-party credentials. When
     * the date is today, the display's home screen is shown instead.
     */
    private UsbSerialInterface.UsbReadCallback usbReadCallback = new UsbSerialInterface.UsbReadCallback() {
        @Override
        public void onReceivedData(byte[] bytes) {
            try {
                String dataUtf8 = new String(bytes, "UTF-8");
                serialResponse = new JSONObject(dataUtf8);
                if (serialResponse.has("serialno")) {
                    serialNumber = serialResponse.getString("serialno");
                    if (!AppPreferences.getLastOfferSyncDate().equals(CommonUtils.getCurrentDate())) {
                        PaymentDisplayHelper.downloadOfferImage(HomeActivity.this, chain.getThirdPartyPaymentUsername(), chain.getThirdPartyPaymentAppKey(), serialNumber);
                    } else {
                        // A partial order in progress keeps its content on the display; the home
                        // screen is pushed only when isPartialOrderExists finds none.
                        if (!isPartialOrderExists()) {
                            new PaymentDisplayHelper(HomeActivity.this, "", "initial");
                            PaymentDisplayHelper.showHomeScreen(HomeActivity.this, chain.getThirdPartyPaymentUsername());
                        }

                    }
                }
            } catch (UnsupportedEncodingException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            } catch (Throwable throwable) {
                // Rethrowing the caught Throwable lets the inner catch pick out JSONException for
                // logging. Any unchecked exception or error rethrown here leaves onReceivedData
                // uncaught.
                try {
                    throw throwable;
                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    };

    String unusedText = "";

    /**
     * Created with this activity as both context and request listener. setPinelabsEcr binds it on
     * a single model string, and onDestroy unbinds it under the same model check.
     */
    private ServiceConnections ecrServiceConnection = new ServiceConnections(this,this);

    /**
     * Action of the broadcast the system sends back after a USB permission prompt. Both the
     * PendingIntent in sendToDevice and the filter of usbPermissionReceiver use it, so the two
     * must stay equal.
     */
    private static final String ACTION_USB_PERMISSION = "com.ixvefen.application.mpos.USB_PERMISSION";

    /**
     * Registered in onCreate only when DqrEnable is set, and unregistered at the end of
     * onDestroy's try block. When it was never registered, the exception from unregisterReceiver
     * is caught there; because it is the last step of that block, no other cleanup is skipped.
     */
    private final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CommonUtils.showToast(action);
            if (ACTION_USB_PERMISSION.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // A granted device is not opened as a serial port here. resetUsbDevice refreshes
                // the display and probes the device, while ports are opened by sendToDevice, which
                // this class calls from onCreate.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && device != null) {
                    //call method to set up device communication
                    resetUsbDevice(device);
                } else {
                    ErrorHelper.LogD("UsbHost", "permission denied for device " + device);
                }
            }
        }
    };

    /**
     * Walks every attached USB device. Each device that already has permission is opened as a
     * serial port, given the read callback, and sent the request bytes. At the first device
     * without permission, a permission request is made and the scan stops. Ports opened before
     * that point stay open until the activity is destroyed.
     */
    public void sendToDevice() throws Exception {
        int flag = 0;
        // From Android 12 (S), a PendingIntent must declare its mutability or creation throws, so
        // FLAG_MUTABLE is set there, letting the system add the device and grant extras. Below S
        // the flag stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        }
        // setPackage makes the permission result an explicit broadcast to this app. With request
        // code 0 and the same intent, repeated calls resolve to the same PendingIntent.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION).setPackage(getPackageName()), flag);
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

        // getDeviceList is a HashMap keyed by device name, so the order of the walk is not fixed,
        // and neither is which unpermitted device is prompted for first.
        HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
        if (!usbDevices.isEmpty()) {
            boolean keep = true;
            for (Map.Entry<String, UsbDevice> entry : usbDevices.entrySet()) {
                UsbDevice device = entry.getValue();
                    if ((usbManager.hasPermission(device))) {

                        UsbDeviceConnection connection = usbManager.openDevice(device);
                        UsbSerialDevice serialPort = UsbSerialDevice.createUsbSerialDevice(device, connection);
                        if (serialPort.open()) {
                            // The port is recorded as soon as it opens, before configuration and
                            // the write, so onDestroy closes it even if a later step throws.
                            openSerialPorts.add(serialPort);
                            // Sets 115200 baud, 8 data bits and 1 stop bit; the two zeros are the
                            // library's no-parity and flow-control-off values.
                            serialPort.setBaudRate(115200);
                            serialPort.setDataBits(8);
                            serialPort.setStopBits(1);
                            serialPort.setParity(0);
                            serialPort.setFlowControl(0);
                            // The read callback is armed before the request is written, so a reply
                            // that arrives straight after the write still reaches usbReadCallback.
                            serialPort.read(usbReadCallback);
                            serialPort.write(downloadHomeScreen());
                            long dateinMillisStart = System.currentTimeMillis();
                        } else {
                            // When the serial port fails to open, the connection from openDevice
                            // is released, since no port object will own it.
                            connection.close();
                        }
                    } else {
                        //Ask for permission
                        usbManager.requestPermission(device, permissionIntent);
                        keep = false;
                    }

                if (!keep)
                    break;
            }
        }
    }

    /**
     * Ports opened by sendToDevice; onDestroy closes each one and clears the list. Devices granted
     * permission later are added only when sendToDevice runs again.
     */
    private final List<UsbSerialDevice> openSerialPorts = new ArrayList<>();

    /**
     * Builds a fresh 18-byte request on each call. sendToDevice writes it to every port it opens,
     * and the answer is parsed by usbReadCallback.
     */
    public byte[] downloadHomeScreen() throws Exception {
        return new byte[]{123, 34, 99, 109, 100, 34, 58, 34, 115, 101, 114, 105, 97, 108, 110, 111, 34, 125};
    }

    /**
     * Handles extras put on the start intent. "message" is read with getInt, which yields 0 when
     * absent; 0 is not a string resource ID, so onMenuOptionSelected opens nothing in that case.
     */
    private void handleIntentExtras() {
        if (getIntent().getExtras() != null) {
            onMenuOptionSelected(getIntent().getExtras().getInt("message"));
            try {
                // When "URL" is absent, getString returns null and isEmpty throws. The empty catch
                // swallows this, so no web view opens and the type check below still runs.
                if (!getIntent().getExtras().getString("URL").isEmpty()) {
                    String url = getIntent().getExtras().getString("URL");
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
            // A push's notification (type 4) opens the notifications inbox, which the billing screen shows.
            if (getIntent().getIntExtra("type", -1) == 4) {
                moveToBillingPage();
            }
        }
    }

    /**
     * The order of steps matters. Views are bound before anything touches them, and background
     * services start before the login check. When no employee is logged in, the method stops right
     * after logoutUser, so none of the receivers, dialogs or layout setup below run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home3);
        ButterKnife.bind(this);
        setIminPermissionCheck();
        setPineLabsCheck();
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // uiHandler is static and is rebuilt on the main thread in each onCreate, so setCommand
        // always has a main-looper handler to post to.
        uiHandler = new Handler();

        if (scroll_view != null) {
            scroll_view.smoothScrollTo(0, 0);
        }
        QBApp.getInstance().deleteCache(this);
        if (StringUtils.isPinePos()) {
            layoutLicenseNotify.setVisibility(View.GONE);
        }
        QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_activity_landing", "Landed on home activity");
        ErrorHelper.LogD("CURRENT_TIME3", System.currentTimeMillis() + "");
        // The options grid can be built before the chain and employee are loaded because
        // loadHomeOptions reads only AppPreferences and resources.
        setupOptionsGrid();
        ErrorHelper.LogD("CURRENT_TIME4", System.currentTimeMillis() + "");
        chain = ChainReceiptSync.getChainInfo();
        loggedInEmployee = EmployeeStore.getLoggedInEmployee();
        loggedIn = (loggedInEmployee != null);
        if (!loggedIn) {
            logoutUser();
            return;
        }
        // Home is reached once sign-up is over, so the store form no longer fills in the chain's details.
        AppPreferences.setISSignUpCall(this, false);
        store = StoreDbUtils.getStoreInfo();
        receipt = ChainReceiptSync.getReceiptInfo();
        QBApp.getInstance().setCurrencyData(chain);//set currency(symbol and  name )
        updateLicenseViews();//updating the license views i.e. day left etc.
        setChainImage();
        setupClickListeners();//calling all the click listener
        // The permission receiver is registered before sendToDevice runs, so the answer to a
        // permission prompt raised during the scan has a receiver waiting for it.
        if(AppPreferences.getDqrEnable()){
            IntentFilter usbPermissionFilter = new IntentFilter(ACTION_USB_PERMISSION);
            // The flagged overload of registerReceiver exists from API 33; RECEIVER_NOT_EXPORTED
            // keeps the receiver closed to broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(usbPermissionReceiver, usbPermissionFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(usbPermissionReceiver, usbPermissionFilter);
            }
            try {
                sendToDevice();
            }catch (Exception e){
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        // AgricultureIntegration is created only under this pair of settings. The billing case
        // reads it under the same two settings, so it is set there as long as they have not
        // changed since onCreate.
        if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE")) {
            agricultureIntegration = new AgricultureIntegration(HomeActivity.this, this,HomeActivity.this);
        }

        ErrorHelper.LogD("CURRENT_TIME7", System.currentTimeMillis() + "");
        updateLicenseViews();
        ErrorHelper.LogD("CURRENT_TIME8", System.currentTimeMillis() + "");
        // A null store makes getStoreName throw; the user is sent to WelcomeActivity and the task
        // is finished, but the rest of onCreate still runs afterwards.
        try {
            tvStoreName.setText(store.getStoreName());
        } catch (Exception e) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finishAffinity();
        }

        checkPineLabsClientId();
        ErrorHelper.LogD("CURRENT_TIME9", System.currentTimeMillis() + "");
        AppPreferences.saveFirstLoadStatus(false, this);
        ErrorHelper.LogD("CURRENT_TIME10", System.currentTimeMillis() + "");
        updateStartDemoButton();
        if (tvDemo != null) {
            if (!AppPreferences.getDisablePosIDCheck()) {
                tvDemo.setVisibility(View.GONE);
            } else {
                tvDemo.setVisibility(View.GONE);
            }
        }
        // With a pending currency variance, the user must add a remark before the day and batch
        // dialog appears. The return below ends onCreate here, so the quick-bill, sync, receiver,
        // layout, intent-extra and push-registration setup further down is skipped for this
        // creation.
        if (AppPreferences.isCurrencyVariance(QBApp.getInstance())) {
            if (AppPreferences.isCurrencyVariance(HomeActivity.this)) {
                CommonUtils.showToast(HomeActivity.this, "Please do the currency declaration first");
                List<CurrencyValidator> validators = CurrencyValidator.Companion.getAllCurrencyValidators(AppPreferences.currencyVarianceBatchId(this));
                // The remark is written to every validator of the variance batch, each updated in
                // place. The variance flag is then cleared and the validators are queued for sync
                // before the day and batch dialog runs.
                CurrencyDeclarationDialogs.INSTANCE.openRemarkDialog(HomeActivity.this, validators, remark -> {
                    for (CurrencyValidator validator : validators) {
                        validator.setRemark(remark);
                        validator.update();
                    }
                    AppPreferences.setCurrencyVariance(QBApp.getInstance(), false);
                    CurrencyValidator.Companion.addCurrencyDeclarationForSyncing(validators);
                    showDayBatchDialog(HomeActivity.this);
                    return null;
                });
                return;
            }
        } else {
            showDayBatchDialog(this);
        }


        if (cvQuickBill != null) {
            if (AppPreferences.getQuickBillModule() && !CommonUtils.isIndustryFineDine(chain)) {
                cvQuickBill.setVisibility(View.VISIBLE);
            } else {
                cvQuickBill.setVisibility(View.GONE);
            }

        }
        // Mandatory sync starts here when the sync has not completed, the day is already open, and
        // either batches are in use and one is open, or batches are not in use. Example: day open,
        // batches required, none open — nothing starts here, because showDayBatchDialog above is
        // already opening the batch.
        if (AppPreferences.getManageDayAndBatchStatus(HomeActivity.this) && StoreDayDb.dayAlreadyOpen()) {
            if (AppPreferences.shouldOpenBatch() && BatchStore.batchAlreadyOpen()) {
                if (AppPreferences.getIsMandatorySync() && !AppPreferences.getIsMandatorySyncCompleted()) {
                    syncMandatory();
                }
            } else if (!AppPreferences.shouldOpenBatch() && AppPreferences.getIsMandatorySync() && !AppPreferences.getIsMandatorySyncCompleted()) {
                syncMandatory();
            }
        }

        ErrorHelper.LogD("CURRENT_TIME12", System.currentTimeMillis() + "");

        if (StringUtils.isPinePos() && AppPreferences.getSettleBatchModule() && !getResources().getBoolean(R.bool.isTabLayout)) {

            if (llSettleBatch != null) {
                llSettleBatch.setVisibility(View.VISIBLE);
            } else {
                if (llSettleBatch != null) {
                    llSettleBatch.setVisibility(View.GONE);
                }
            }
        }

        // Local broadcasts stay inside this process; logoutReceiver is released in onDestroy
        // outside the try block.
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("ON_LOGOUT");
        logoutFilter.addAction("SETTING_UPDATED");
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(logoutReceiver,
                logoutFilter);
        // pendingCountReceiver follows the started lifetime: registered here and in onRestart, and
        // unregistered in onStop and again in onDestroy.
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(pendingCountReceiver,
                new IntentFilter("pendingPICount"));
        AppPreferences.setSplashState(this, false);

        if (layoutEmployeeAttendance != null) {
            layoutEmployeeAttendance.setVisibility(AppPreferences.isAttendanceEnable() ? View.VISIBLE : View.INVISIBLE);
        }

        // With day and batch management on, mandatory sync is driven by the dialogs above. Without
        // it, the sync prompt appears when checkPosDate finds no sync recorded for today.
        if (AppPreferences.getManageDayAndBatchStatus(HomeActivity.this)) {

        } else {
            if (AppPreferences.getIsMandatorySync()) {
                if (checkPosDate()) {
                    showSyncRequiredDialog();
                }
            }
        }
        // Starts the two-second closure check, which logs the user out once
        // checkStoreTimeOperation reports the store closed.
        if (AppPreferences.getDisableBillingInClosureHours()) {
            checkStoreClosingTime();
        }

        if (cvQuickBill != null) {
            cvQuickBill.setVisibility(AppPreferences.getQuickBillModule() ? View.VISIBLE : View.GONE);
        }

        // The onboarded flag is cleared before the video guide opens, so the guide is shown once
        // per onboarding.
        if (AppPreferences.getIsMerchantOnboarded() && !StringUtils.isImark()) {
            AppPreferences.setIsMerchantOnboarded(false);
            startActivity(new Intent(this, VideoGuidoNewUser.class));
        }

        // The bottom bar and branding follow the build. The isPinePos phone layout shows its own
        // bottom bar, logout control and brand image; the isPinePos tablet layout hides every
        // bottom bar and swaps in its logo; other builds show the standard bottom bar. The isImark
        // block that follows then overrides logout, colours and the brand image.
        if (StringUtils.isPinePos()) {
            if (!getResources().getBoolean(R.bool.isTabLayout)) {
                if (layoutPinelabsBottom != null) {
                    layoutPinelabsBottom.setVisibility(View.VISIBLE);
                }
                if (layoutQbBottom != null) {
                    layoutQbBottom.setVisibility(View.GONE);
                }
                ivBrandImage.setVisibility(View.VISIBLE);
                if (layoutTypeMark != null) {
                    layoutTypeMark.setVisibility(View.GONE);
                }
                if (logout != null) {
                    logout.setVisibility(View.GONE);
                }

                if (pinelabsLogout != null) {
                    pinelabsLogout.setVisibility(View.VISIBLE);
                }
            } else {
                if (layoutTabletBottomView != null) {
                    layoutTabletBottomView.setVisibility(View.GONE);
                }
                if (layoutPinelabsBottom != null) {
                    layoutPinelabsBottom.setVisibility(View.GONE);
                }
                if (layoutQbBottom != null) {
                    layoutQbBottom.setVisibility(View.GONE);
                }
                ivBrandLogoTablet.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pinelabs_icon_new));
                if (logout != null) {
                    logout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (layoutPinelabsBottom != null) {
                layoutPinelabsBottom.setVisibility(View.GONE);
            }
            if (layoutQbBottom != null) {
                layoutQbBottom.setVisibility(View.VISIBLE);
            }
            if (ivBrandImage != null) {
                ivBrandImage.setVisibility(View.GONE);
            }
            if (logout != null) {
                logout.setVisibility(View.VISIBLE);
            }
        }
        if (StringUtils.isImark()) {
            layoutChat.setVisibility(View.GONE);
            layoutVideoGuide.setVisibility(View.GONE);
            if (logout != null) {
                logout.setVisibility(View.GONE);
            }
            if (pinelabsLogout != null) {
                pinelabsLogout.setVisibility(View.VISIBLE);
            }
            if (ivLogoutIcon != null) {
                ivLogoutIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
            }
            if (pinelabsLogout != null) {
                pinelabsLogout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_double_rounded_corners));
            }
            if (cvQuickBill != null) {
                cvQuickBill.getBackground().setTint(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
            if (ivBrandImage != null) {
                ivBrandImage.setVisibility(View.VISIBLE);
                ivBrandImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.app_logo_new));
            }
            if (tvQuickBillLabel != null) {
                tvQuickBillLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
            if (tvQuickBillSubHeading != null) {
                tvQuickBillSubHeading.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
            if (tvLogoutTxt != null) {
                tvLogoutTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        }
        setPinelabsEcr();

        setFlowLayoutOption();
        // Intent extras are handled after the layout and data setup, so any module they open
        // receives the loaded chain, employee, store and receipt.
        handleIntentExtras();
        ErrorHelper.LogD("CURRENT_TIME14", System.currentTimeMillis() + "");
        registerGCM();
        ErrorHelper.LogD("CURRENT_TIME15", System.currentTimeMillis() + "");
        // The device ID is copied from the database into preferences before it is displayed; later
        // requests read it from there.
        AppPreferences.saveDeviceID(HomeActivity.this, DatabaseHelper.getsInstance(HomeActivity.this).getDeviceID());
        if (tvDeviceID != null) {
            tvDeviceID.setText("Device ID: " + AppPreferences.getDeviceID(HomeActivity.this));
        }

        syncSettings();
        // AppUpdateHelper is skipped on the two named model strings and on devices matched by
        // isMinDevice.
        if (!CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("tormerix") && !CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("szzcs Z91") && !CommonUtils.isMinDevice()) {
            deviceHelper = new AppUpdateHelper(this);
        }
        ErrorHelper.LogD("CURRENT_TIME17", System.currentTimeMillis() + "");
        // Each check has its own try block, so a parse failure in the force-sync check does not
        // stop the shift-logout check.
        try {
            updateForceSyncing();
        } catch (Exception exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
        }
        try {
            checkShiftLogout();
        } catch (Exception exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
        }

        // SETTING_UPDATED also reaches logoutReceiver, so one broadcast both reloads the chain
        // there and re-runs the shift-logout check here.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("SETTING_UPDATED");
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(settingUpdatedReceiver,
                intentFilter1);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("switchStore");
        LocalBroadcastManager.getInstance(this).registerReceiver(switchStoreReceiver,
                intentFilter2);
        String selectedPaymentMode = AppPreferences.getPaymentTerminal(HomeActivity.this);

        if (selectedPaymentMode.equalsIgnoreCase("GalneVex USB")) {
            GalneVexPaymentIntegration.INSTANCE.openUsbConnection(this);
        }

        if (relativeLayoutSettleBatch != null) {
            relativeLayoutSettleBatch.setVisibility(StringUtils.isSmartME() ? View.VISIBLE : View.GONE);
        }
        requestStoragePermissions();
    }

    /**
     * On the one model string matched here, binds the ECR service and sends request "7999" through
     * QBApp one second later. bindService returns before the connection exists, and the messengers
     * arrive later in onSendRequest, so the request is posted with a delay rather than sent
     * inline.
     */
    public void setPinelabsEcr() {
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            onPinelabsEcrServiceStart();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    QBApp.getInstance().requestToCustomer(null, "7999", true, false);
                }
            }, 1000);
        }
    }

    /**
     * The binding uses an explicit package because the platform rejects implicit service intents,
     * and BIND_AUTO_CREATE starts the service if needed. Setting the listener after bindService is
     * still in time, because connection callbacks are delivered later on the main thread.
     */
    public void onPinelabsEcrServiceStart() {
        Intent usbEcrService = new Intent();
        usbEcrService.setAction("com.pinelabs.ecradapterservice.ACTION_BIND");
        usbEcrService.setPackage("com.pinelabs.ecradapterservice");
        HomeActivity.this.bindService(usbEcrService, ecrServiceConnection, Context.BIND_AUTO_CREATE
        );
        ecrServiceConnection.setListener(this);
    }


    /**
     * Builds a fresh StoreBatch instead of editing the given one. Only the batch ID, this device's
     * ID, the closing user, a local close time of now, the active flag, the POS date and the
     * timezone carry over. With a declaration result intent, the tender amount and variance (0
     * when missing), the remarks and the batch's sales are added; a null intent closes the batch
     * without amounts.
     */
    private void saveBatchClose(String userName, StoreBatch storeBatch, Intent intent) {
        DatabaseHelper dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
        String deviceID = dbHelper.getDeviceID();
        StoreBatch updatedBatch = new StoreBatch();
        updatedBatch.setBatchID(storeBatch.getBatchID());
        updatedBatch.setDeviceID(deviceID);
        updatedBatch.setUserName(userName);
        updatedBatch.setCloseDateLocal(CommonUtils.getCurrentDateTime());
        updatedBatch.setActive(true);
        updatedBatch.setPosDate(storeBatch.getPosDate());
        updatedBatch.setTimezone(storeBatch.getTimezone());
        if (intent != null) {
            updatedBatch.setBatchCloseTenderAmount(intent.getDoubleExtra("tenderAmount", 0));
            updatedBatch.setBatchVariance(intent.getDoubleExtra("batchVariance", 0));
            updatedBatch.setBatchVarianceRemarks(intent.getStringExtra("varianceRemarks"));
            updatedBatch.setBatchSales(BatchStore.getBatchSales(storeBatch.getBatchID()));
        }
        BatchStore.setBatchClose(updatedBatch);
    }

    /**
     * Refreshes the display's home screen, then opens the device and issues one standard USB
     * GET_DESCRIPTOR control request for the configuration descriptor into a 64-byte buffer, with
     * a 2000 ms timeout. The bytes read are discarded and the connection is closed at once.
     */
    private void resetUsbDevice(UsbDevice usbDevice) {
        new PaymentDisplayHelper(this, "", "inital");
        PaymentDisplayHelper.showHomeScreen(this, chain.getThirdPartyPaymentUsername());
        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
        connection.controlTransfer(0x80, 0x06, 0x0200, 0, new byte[64], 64, 2000);
        connection.close();
    }

    /**
     * Stops the checker last stored in backupStatusChecker; onResume builds new ones through
     * checkBackupStatus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (backupStatusChecker != null) {
            backupStatusChecker.onDestroy();
        }
    }

    /**
     * Pairs with the registrations in onCreate and onRestart, so pending-count updates are handled
     * only while the activity is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pendingCountReceiver);

        } catch (Exception e) {
        }
    }

    /**
     * Every resume re-checks backup status, shows the device settlement dialog, refreshes licence
     * data from the server unless the printer is a Pine printer, and empties MainActivity's cached
     * items.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkBackupStatus();
        DeviceSettlementDialog.INSTANCE.showDialog(this);
        if (!CommonUtils.isPinePrinter()) {
            getPaymentInfoCall();
        }
        MainActivity.cachedItems.clear();
        if (StringUtils.isPinePos()) {
            // On Pine builds, package ID 3 shows the LITE label and 4 shows PRO; any other ID, and
            // every other build, hides the label.
            if (AppPreferences.getPackageId() == 3) {
                tvVersionType.setText("LITE");
                tvVersionType.setVisibility(View.VISIBLE);
            } else if (AppPreferences.getPackageId() == 4) {
                tvVersionType.setText("PRO");
                tvVersionType.setVisibility(View.VISIBLE);
            } else {
                tvVersionType.setVisibility(View.GONE);
            }
        } else {
            tvVersionType.setVisibility(View.GONE);
        }
        if (deviceHelper != null) {
            deviceHelper.onResume();
        }
        checkBackupStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (agricultureIntegration != null) {
                agricultureIntegration.givePowerOnOffCommandToPaxDeveice("fp_pwr 0");
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pendingCountReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(switchStoreReceiver);
            // Unbinds under the same model check used when binding; unbinding a connection that
            // was never bound would throw and skip the rest of this block.
            if (ecrServiceConnection != null && CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                unbindService(ecrServiceConnection);
            }
            QBApp.getInstance().clearCart();
            QBApp.getInstance().setIsAadhaarVerify(false);
            unregisterReceiver(usbPermissionReceiver);
        } catch (Exception e) {
        }
        if (deviceHelper != null) {
            deviceHelper.onDestroy();
        }

        // Kept outside the try block so these receivers are released even when an earlier cleanup
        // step threw.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingUpdatedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        if (storeClosingTimer != null) {
            storeClosingTimer.cancel();
        }
        // Closes every port opened by sendToDevice, then clears the list so no closed port stays
        // in it.
        for (UsbSerialDevice serialPort : openSerialPorts) {
            serialPort.close();
        }
        openSerialPorts.clear();
    }

    /**
     * Re-registers the pending-count receiver that onStop removed, so count updates resume when
     * the screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(pendingCountReceiver,
                new IntentFilter("pendingPICount"));
    }

    /**
     * The sync-running flag is set first so that onBackPressed ignores back presses while the
     * progress fragment is shown; onTaskComplete clears it when the sync ends.
     */
    public void syncMandatory() {
        AppPreferences.setIsSyncRuning(true);
        layoutLicenseNotify.setVisibility(View.GONE);
        showProgressFragment();

    }

    /**
     * Adds ProgressFragment under its FRAGMENT_TAG, which findProgressFragment and onBackPressed
     * use to find it again.
     */
    public void showProgressFragment() {
        container.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container, new ProgressFragment(), ProgressFragment.FRAGMENT_TAG).commit();
        ft.addToBackStack(null);
    }

    /**
     * Day and batch gate. With day management on and no day open, the day-open dialog appears; on
     * success it opens a batch when batches are required, or else starts a pending mandatory sync.
     * When batches are required, the day is open and no batch is, the batch dialog opens directly.
     * In every other case nothing is shown.
     */
    public void showDayBatchDialog(Activity activity) {
        if (AppPreferences.getManageDayAndBatchStatus(HomeActivity.this) && !StoreDayDb.dayAlreadyOpen()) {
            new DayOpenDialog(HomeActivity.this, true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean isCountingType) {
                    if (AppPreferences.shouldOpenBatch()) {
                        showOpenBatchDialog();
                    } else {
                        if (AppPreferences.getIsMandatorySync()) {
                            if (!AppPreferences.getIsMandatorySyncCompleted()) {
                                syncMandatory();
                            }
                        }
                    }
                }

                // With mandatory sync configured, cancelling reopens the dialog, so the day cannot
                // be left unopened.
                @Override
                public void onCancelListener() {
                    if (AppPreferences.getIsMandatorySync()) {
                        showDayBatchDialog(HomeActivity.this);
                    }
                }

                @Override
                public void openCashDeclarationPage(boolean isCloseBatch, String btn, StoreBatch batch) {

                }
            }).showDayOpenDialog(activity);
        } else if (AppPreferences.shouldOpenBatch() && AppPreferences.getManageDayAndBatchStatus(HomeActivity.this) && StoreDayDb.dayAlreadyOpen() && !BatchStore.batchAlreadyOpen()) {
            showOpenBatchDialog();
        }
    }

    /**
     * The dialog is kept in dayOpenDialog so onActivityResult can hand the cash declaration result
     * to setBatchOpenClose. Both success and cancel start a pending mandatory sync, so cancelling
     * the batch does not skip the sync.
     */
    private void showOpenBatchDialog() {
        if (AppPreferences.getManageDayAndBatchStatus(HomeActivity.this)) {
            if (!BatchStore.batchAlreadyOpen()) {
                dayOpenDialog = new DayOpenDialog(HomeActivity.this, false, new DayOpenDialog.OnDayBatchStatusListener() {
                    @Override
                    public void onSuccessListener(boolean isCountingType) {
                        if (AppPreferences.getIsMandatorySync()) {
                            if (!AppPreferences.getIsMandatorySyncCompleted()) {
                                syncMandatory();
                            }
                        }
                    }

                    @Override
                    public void onCancelListener() {
                        if (AppPreferences.getIsMandatorySync()) {
                            if (!AppPreferences.getIsMandatorySyncCompleted()) {
                                syncMandatory();
                            }
                        }

                    }

                    // The declaration screen answers under request code 3001. pendingCloseBatch is
                    // set only by the shift logout dialog, so on this path onActivityResult
                    // normally just forwards the data to the dialog and does not log out.
                    @Override
                    public void openCashDeclarationPage(boolean isCloseBatch, String btn, StoreBatch batch) {

                        startActivityForResult(new Intent(HomeActivity.this, NewCashDeclarationActivity.class)
                                .putExtra("userName", btn)
                                .putExtra("storeBatch", batch)
                                .putExtra("isCloseBatch", isCloseBatch), 3001);
                    }

                });
                dayOpenDialog.showDayOpenDialog(this);
            }
        }
    }

    /**
     * The adapter keeps the homeOptions list itself, so getPaymentInfoCall can refill that list
     * through loadHomeOptions and then simply notify the adapter.
     */
    private void setupOptionsGrid() {
        loadHomeOptions();
        homeAdapter = new HomeAdapter(HomeActivity.this, homeOptions,
                option -> onOptionClicked(option));

        GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this,
                getResources().getInteger(R.integer.home_column_count));
        rvOptions.setLayoutManager(layoutManager);
        rvOptions.setHasFixedSize(true);
        rvOptions.setAdapter(homeAdapter);
    }

    /**
     * Disabled options show the subscription alert instead of opening; enabled ones are routed by
     * their string resource ID.
     */
    private void onOptionClicked(EnabledName option) {
        if (!option.isEnabled()) {
            AlertDialogWindow.showAppAlertDialogNew(this, getString(R.string.action_required),
                    getString(R.string.supscription_message), R.drawable.ic_info);
        } else {
            onMenuOptionSelected(option.getNameID());
        }
    }

    /**
     * The "type" extra is forwarded once and then removed from the start intent. Example: a start
     * with type 4 opens billing with 4, and a second call sends -1.
     */
    public void moveToBillingPage() {
        loggedInEmployee = EmployeeStore.getLoggedInEmployee();
        QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_billing", "Billing module is clicked from home page");
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        intent.putExtra("MODULE", "billingModule");
        intent.putExtra("CHAIN", chain);
        intent.putExtra("EMPLOYEE", loggedInEmployee);
        intent.putExtra("STORE", store);
        intent.putExtra("RECEIPT", receipt);
        intent.putExtra("type", getIntent().getIntExtra("type", -1));
        getIntent().removeExtra("type");
        CommonUtils.startActivityResultWithAnimation(HomeActivity.this, intent, 1001);
    }

    /**
     * Debounce time shared by the tablet quick-bill option and the quick-bill card; a tap less
     * than 1000 ms after the last accepted one is dropped. Example: accepted at 5000 ms, dropped
     * at 5600 ms, accepted at 6100 ms. elapsedRealtime is monotonic, so wall-clock changes do not
     * affect it.
     */
    private long lastClickTime = 0;

    /**
     * Maps a string resource ID to a module; IDs without a case fall through the switch and do
     * nothing. Module cases start MainActivity with request code 1001, whose OK result finishes
     * this screen in onActivityResult.
     */
    private void onMenuOptionSelected(int optionResId) {
        switch (optionResId) {
            case R.string.accept_payment:
                if (CommonUtils.isConnectedToInternet(HomeActivity.this)) {
                    QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_accept_payment", "Accept payment button is clicked from home page");
                    startActivity(new Intent(HomeActivity.this, PinelabPaymentActivity.class));
                } else {
                    CommonUtils.showToast(getString(R.string.no_internet));
                }

                break;

            case R.string.quick_bill:
                // On tablets, quick bill opens MainActivity in open-item mode, with the same
                // debounce as the quick-bill card.
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    intent.putExtra("showOpenItem", true);
                    intent.putExtra("CHAIN", chain);
                    intent.putExtra("EMPLOYEE", loggedInEmployee);
                    intent.putExtra("STORE", store);
                    intent.putExtra("RECEIPT", receipt);
                    CommonUtils.startActivityResultWithAnimation(HomeActivity.this, intent, 1001);
                    break;
                }
                // on phones quick bill falls through to billing

            case R.string.billing:
                // Under the agricultural municipal setting, billing is blocked until Aadhaar
                // verification: the consent dialog starts it, and verificationCompleted opens
                // billing afterwards.
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && !QBApp.getInstance().getIsAadhaarVerify()) {
                    agricultureIntegration.showConsentDialog();
                    return;
                }
                // With counter management on and no counter chosen, billing does not open in this
                // call. Online, the counter selection dialog is shown and the user taps billing
                // again afterwards; offline, only a toast appears.
                if (AppPreferences.getEnableCounterManagement() && AppPreferences.getSelectedCounterName().equalsIgnoreCase("")) {
                    if (CommonUtils.isConnectedToInternet(HomeActivity.this)) {
                        if (AppPreferences.getSelectedCounterName().equalsIgnoreCase("")) {
                            StoreCounterDialog storeCounterDialog = new StoreCounterDialog(this);
                            storeCounterDialog.showStoreCounterSeletionDialog();
                        }
                    } else {
                        CommonUtils.showToast(getString(R.string.no_internet));
                    }
                } else {
                    QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_billing", "Billing module is clicked from home page");
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    intent.putExtra("MODULE", "billingModule");
                    intent.putExtra("CHAIN", chain);
                    intent.putExtra("EMPLOYEE", loggedInEmployee);
                    intent.putExtra("STORE", store);
                    intent.putExtra("RECEIPT", receipt);
                    CommonUtils.startActivityResultWithAnimation(HomeActivity.this, intent, 1001);
                }
                break;

            case R.string.customers:
                QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_customer", "Customer module is clicked from home page");
                Intent customersIntent = new Intent(HomeActivity.this, MainActivity.class);
                customersIntent.putExtra("MODULE", "customersModule");
                customersIntent.putExtra("CHAIN", chain);
                customersIntent.putExtra("EMPLOYEE", loggedInEmployee);
                customersIntent.putExtra("STORE", store);
                customersIntent.putExtra("RECEIPT", receipt);
                CommonUtils.startActivityResultWithAnimation(HomeActivity.this, customersIntent, 1001);
                break;

            // Inventory needs both the subscribed module and the inventory-management setting. A
            // missing subscription shows the subscription alert; a disabled setting shows only a
            // toast.
            case R.string.inventory:
                if (AppPreferences.getInventoryModule()) {
                    if (AppPreferences.getInventoryManagement(HomeActivity.this)) {
                        QBApp.getInstance().sendFirebaseEvent("HomeActivity", "inventory_module", "Billing module is clicked from home page");
                        Intent inventoryIntent = new Intent(HomeActivity.this, MainActivity.class);
                        inventoryIntent.putExtra("MODULE", "inventoryModule");
                        inventoryIntent.putExtra("CHAIN", chain);
                        inventoryIntent.putExtra("EMPLOYEE", loggedInEmployee);
                        inventoryIntent.putExtra("STORE", store);
                        inventoryIntent.putExtra("RECEIPT", receipt);
                        CommonUtils.startActivityResultWithAnimation(HomeActivity.this, inventoryIntent, 1001);
                    } else {
                        CommonUtils.showToast(getString(R.string.err_enable_inventory));
                    }
                } else {
                    AlertDialogWindow.showAppAlertDialogNew(this, getString(R.string.action_required),
                            getString(R.string.supscription_message), R.drawable.ic_info);
                }

                break;

            case R.string.reports:
                QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_reports", "Reports module is clicked from home page");
                Intent reportsIntent = new Intent(HomeActivity.this, MainActivity.class);
                reportsIntent.putExtra("MODULE", "reportsModule");
                reportsIntent.putExtra("CHAIN", chain);
                reportsIntent.putExtra("EMPLOYEE", loggedInEmployee);
                reportsIntent.putExtra("STORE", store);
                reportsIntent.putExtra("RECEIPT", receipt);
                CommonUtils.startActivityResultWithAnimation(HomeActivity.this, reportsIntent, 1001);
                break;

            // Without accounts enabled, the onboarding fragment is shown in place of the module.
            case R.string.khata:
                QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_khata", "Khata module is clicked from home page");
                if (AppPreferences.getEnableAccount()) {
                    Intent KhataIntent = new Intent(HomeActivity.this, MainActivity.class);
                    KhataIntent.putExtra("MODULE", "khataModule");
                    KhataIntent.putExtra("CHAIN", chain);
                    KhataIntent.putExtra("EMPLOYEE", loggedInEmployee);
                    KhataIntent.putExtra("STORE", store);
                    KhataIntent.putExtra("RECEIPT", receipt);
                    CommonUtils.startActivityResultWithAnimation(HomeActivity.this, KhataIntent, 1001);
                } else {
                    showFragment(EnableKhataFragment.newInstance(), "OnboardKhata", true);
                }
                break;


            // Without online orders enabled, the onboarding fragment is shown in place of the
            // module.
            case R.string.qb_estore:
                QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_estore", "Estore module is clicked from home page");
                if (AppPreferences.getQbOnlineOrderStatus(HomeActivity.this)) {
                    Intent onlineOrdersIntent = new Intent(HomeActivity.this, MainActivity.class);
                    onlineOrdersIntent.putExtra("MODULE", "estoreModule");
                    onlineOrdersIntent.putExtra("CHAIN", chain);
                    onlineOrdersIntent.putExtra("EMPLOYEE", loggedInEmployee);
                    onlineOrdersIntent.putExtra("STORE", store);
                    onlineOrdersIntent.putExtra("RECEIPT", receipt);
                    CommonUtils.startActivityResultWithAnimation(HomeActivity.this, onlineOrdersIntent, 1001);
                } else {
                    showFragment(OnboardQbPocketFragment.newInstance(), "OnboardQBPocket", true);
                }
                break;

            case R.string.setup:
                Intent settingsIntent = new Intent(HomeActivity.this, MainActivity.class);
                settingsIntent.putExtra("MODULE", "settingsModule");
                settingsIntent.putExtra("CHAIN", chain);
                settingsIntent.putExtra("EMPLOYEE", loggedInEmployee);
                settingsIntent.putExtra("STORE", store);
                settingsIntent.putExtra("RECEIPT", receipt);
                CommonUtils.startActivityResultWithAnimation(HomeActivity.this, settingsIntent, 1001);
                break;
        }
    }

    /**
     * Called when the mandatory sync ends. The sync-running flag is cleared before onBackPressed,
     * so back is no longer ignored and the progress fragment is popped. Success then reports
     * "completeData" to the server; failure shows a toast and a retry dialog.
     */
    public void onTaskComplete(boolean flag, String errorMessage) {
        AppPreferences.setIsSyncRuning(false);
        DatabaseHelper.getsInstance(this).updateUserStatus(loggedInEmployee.getUserName());
        onBackPressed();
        if (flag) {
            updateSyncStatusOnServer("completeData");
        } else {
            CommonUtils.showToast(HomeActivity.this, StringUtils.isEmpty(errorMessage) ? getString(R.string.error_in_fetching_data) : errorMessage);
            new GenericDialog().showDialogSingleButton(HomeActivity.this, 0, getString(R.string.error),
                    StringUtils.isEmpty(errorMessage) ? getString(R.string.error_in_fetching_data) : errorMessage,
                    "", getString(R.string.retry), (update, confirm) -> retrySync(update, confirm));
        }
    }

    /**
     * Retry ignores the dialog's arguments and starts mandatory sync again, which adds a new
     * progress fragment.
     */
    private void retrySync(int update, boolean confirm) {
        syncMandatory();
    }

    private void setupClickListeners() {
        if (relativeLayoutSettleBatch != null) {
            relativeLayoutSettleBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog stays up until one of the public settlement callbacks
                    // below calls hideProgress.
                    showProgress("Fetching Summary\nPlease Wait . . .", false);
                    new RennetixPaymentManager().getSettlementDetails(HomeActivity.this, 0);
                }
            });
        }
        tvCancelTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutLicenseNotify.setVisibility(View.GONE);
            }
        });
        ivStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, BusinessProfileActivity.class);
                CommonUtils.startActivityResultWithAnimation(HomeActivity.this, intent, 1001);
            }
        });
        if (layoutEmployeeAttendance != null) {
            layoutEmployeeAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, FingerprintLoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        tvBuyLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendOnBoardingEvents("License Operation", "license_buy_now",
                        "Click on  Buy now on home page", "", "",
                        store.getStoreName(), "", AppPreferences.getLicenceNumber(HomeActivity.this), CommonUtils.getManufacturerAndModelName());

                Intent intenLicense = new Intent(HomeActivity.this, LicensePaymentActivity.class);
                intenLicense.putExtra("isFromHome", true);
                // Request code 2: an OK result reloads licence info in onActivityResult unless the
                // printer is a Pine printer.
                startActivityForResult(intenLicense, 2);
            }
        });
        if (cvQuickBill != null) {
            cvQuickBill.setOnClickListener((View v) -> onQuickBillClick(v));
        }
        if (tvDemo != null) {
            tvDemo.setOnClickListener(v -> onDemoClick(v));
        }
        if (logout != null) {
            logout.setOnClickListener(v -> onLogoutClick(v));
        }
        if (pinelabsLogout != null) {
            pinelabsLogout.setOnClickListener(v -> onPinelabsLogoutClick(v));
        }
        if (layoutLogout != null) {
            layoutLogout.setOnClickListener(v -> onLogoutLayoutClick(v));
        }
        if (llSettleBatch != null) {
            llSettleBatch.setOnClickListener(v -> onSettleBatchClick(v));
        }
        if (llSettings != null) {
            llSettings.setOnClickListener(v -> onSettingsClick(v));
        }
        if (tvBackupComplte != null) {
            tvBackupComplte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(HomeActivity.this, SyncSettingActivity.class);
                    CommonUtils.startActivity(HomeActivity.this, intent1);
                }
            });
        }
        if (llSupport != null) {
            llSupport.setOnClickListener(v -> onSupportClick(v));
        }


        layoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Prefills a chat message with the store name, chain ID, store ID and device
                    // ID, URL-encoded as UTF-8, and aims it at the messaging app's package. When
                    // no activity can handle it, the in-app ChatActivity opens instead.
                    String url = "https://api.whatsapp.com/send?phone=5550100100&text=" + URLEncoder.encode("Hi ShopDesk Team!\nHere are my store details\nCompany Name: " + store.getStoreName() + "\nChain ID: " + chain.getChainID() + "\nStore ID: " + store.getStoreID() + "\nDevice ID: " + DatabaseHelper.getsInstance(HomeActivity.this).getDeviceID(), "UTF-8");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (canHandleIntent(i)) {
                        startActivity(i);
                    } else {
                        Intent chatIntent = new Intent(HomeActivity.this, ChatActivity.class);
                        CommonUtils.startActivity(HomeActivity.this, chatIntent);
                    }
                } catch (UnsupportedEncodingException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());

                }
            }
        });

        layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutUsIntent = new Intent(HomeActivity.this, AboutUs.class);
                aboutUsIntent.putExtra("MODULE", "khataModule");
                CommonUtils.startActivity(HomeActivity.this, aboutUsIntent);
            }
        });

        layoutVideoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, VideoGuideActivity.class);
                CommonUtils.startActivity(HomeActivity.this, intent);
            }
        });

        llUserGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                {
                    // isImark builds open a hosted manual page; other builds open a PDF and set
                    // the "pdf" extra for WebViewActivity.
                    String url = StringUtils.isImark() ? "https://partnerstore.example/usermanual.php" :
                            "https://shopdesk.example/assets/user_manual.pdf";
                    bundle.putString("URL", url);
                    Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                    if (!StringUtils.isImark()) {
                        intent.putExtra("pdf", true);
                    }
                    intent.putExtras(bundle);
                    CommonUtils.startActivity(HomeActivity.this, intent);
                }
            }
        });
    }

    /**
     * Performs the same open-item launch as the tablet quick-bill option and shares its
     * lastClickTime, so taps on either within 1000 ms of the last accepted one are dropped.
     */
    private void onQuickBillClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        intent.putExtra("showOpenItem", true);
        intent.putExtra("CHAIN", chain);
        intent.putExtra("EMPLOYEE", loggedInEmployee);
        intent.putExtra("STORE", store);
        intent.putExtra("RECEIPT", receipt);
        CommonUtils.startActivity(HomeActivity.this, intent);
    }

    /**
     * Toggles the demo session: an open session asks for confirmation to end it, and otherwise the
     * start-demo fragment is shown.
     */
    private void onDemoClick(View view) {
        QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_demo_button", "Demo button is clicked from home page");
        if (DeviceSessionDb.getOpenSession() != null) {
            new GenericDialog().showDialog(this, 1, getString(R.string.confirm), "Are you sure you want to close this session", getString(R.string.no), getString(R.string.yes), (update, confirm) -> endDemoSession(update, confirm));
        } else {
            showFragment(StartDemoFragment.newInstance(), StartDemoFragment.StartDemoFragmentCompanion.getTag(), true);
        }
    }

    /**
     * On confirm, the session gets an end time and is stored as closed. It is then queued for sync
     * with the current millisecond time as its key and its JSON as payload, and the demo button is
     * refreshed.
     */
    private void endDemoSession(int update, boolean confirm) {
        if (confirm) {
            DeviceSession session = DeviceSessionDb.getOpenSession();
            session.setEndTimeLocal(CommonUtils.getCurrentDateTime());
            DeviceSessionDb.insertClose(session);
            SyncQueueStore.insertDeviceSession("" + System.currentTimeMillis(), "deviceSessions", "insert", GsonFactory.getGson().toJson(session), false);
            updateStartDemoButton();
            CommonUtils.showToast("Session ended");
        }
    }

    /**
     * isImark builds hide this control in onCreate and use pinelabsLogout instead; the check here
     * makes it inert for them as well.
     */
    private void onLogoutClick(View view) {
        if (!StringUtils.isImark()) {
            showShiftLogoutDialog();
        }
    }

    private void onPinelabsLogoutClick(View view) {
        showShiftLogoutDialog();
    }

    private void onLogoutLayoutClick(View view) {
        showShiftLogoutDialog();
    }

    /**
     * Settlement needs a connection; offline, a toast is shown and nothing is sent.
     */
    private void onSettleBatchClick(View view) {
        if (CommonUtils.isConnectedToInternet(HomeActivity.this)) {
            QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_settle_batch", "Settle batch button is clicked from home page");
            settleBatch("6001");
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    private void onSettingsClick(View view) {
        QBApp.getInstance().sendFirebaseEvent("HomeActivity", "setting__module", "Settins module is clicked from home page");
        Intent settingsIntent = new Intent(HomeActivity.this, MainActivity.class);
        settingsIntent.putExtra("MODULE", "settingsModule");
        settingsIntent.putExtra("CHAIN", chain);
        settingsIntent.putExtra("EMPLOYEE", loggedInEmployee);
        settingsIntent.putExtra("STORE", store);
        settingsIntent.putExtra("RECEIPT", receipt);
        CommonUtils.startActivityResultWithAnimation(HomeActivity.this, settingsIntent, 1001);
    }

    private void onSupportClick(View view) {
        QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_support", "Support module is clicked from home page");
        showFragment(new SupportInfoFragment(), "SupportInfoFragment", true);
    }

    /**
     * Sets the licence banner text from the remaining day count. Under 8 days: 0 or less reads
     * expired, and 1 to 7 reads "Licence will expire in N days", both with an underlined pay-now
     * link. At 8 or more, a trial licence reads "N Days left in trial" with buy-now, and any other
     * licence hides the banner. Example: a trial with 12 days shows "12 Days left in trial"; a
     * non-trial licence with 12 days hides it.
     */
    private void updateLicenseViews() {
        if (StringUtils.isPinePos() || StringUtils.isImark()) {
            tvBuyLicense.setVisibility(View.GONE);
        }
        // A suspended licence hides the banner. Otherwise the licence number is shown, and the
        // banner turns red at exactly 0 days.
        if (!AppPreferences.getLicenceStatus(getApplicationContext()).equalsIgnoreCase("suspended")) {
            tvLicenceNo.setText("Licence no: " + AppPreferences.getLicenceNumber(HomeActivity.this));
            if (CommonUtils.getLicenseDays() == 0) {
                layoutLicenseNotify.setBackgroundColor(ContextCompat.getColor(this, R.color.red));

            } else {
                layoutLicenseNotify.setBackgroundColor(ContextCompat.getColor(this, R.color.checked_text));
            }
        } else {
            layoutLicenseNotify.setVisibility(View.GONE);
        }
        // setPaintFlags replaces all of the view's paint flags with the single underline flag.
        if (CommonUtils.getLicenseDays() < 8) {
            if (CommonUtils.getLicenseDays() <= 0) {
                tvLicensePurchase.setText(getString(R.string.license_expired));
                tvBuyLicense.setText(" " + getString(R.string.licence_pay_now));
                tvBuyLicense.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                tvLicensePurchase.setText("Licence will expire in " + CommonUtils.getLicenseDays() + " days");
                tvBuyLicense.setText(" " + getString(R.string.licence_pay_now));
                tvBuyLicense.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        } else {
            if (AppPreferences.getLicenceStatus(HomeActivity.this).equalsIgnoreCase("TRIAL")) {
                tvLicensePurchase.setText(CommonUtils.getLicenseDays() + " Days left in trial");
                tvBuyLicense.setText(" " + getString(R.string.buy_now));
                tvBuyLicense.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                layoutLicenseNotify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when at least one activity resolves the intent under the default category.
     */
    private boolean canHandleIntent(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Fragments are added over the existing ones rather than swapped in. The header stays hidden
     * while the container is visible, and onBackPressed restores it for the known tags.
     */
    private void showFragment(Fragment fragment, String fragmentTag, boolean addToStack) {
        container.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container, fragment, fragmentTag).commit();
        if (addToStack)
            ft.addToBackStack(null);
    }

    /**
     * While the progress fragment is showing and sync is running, back is ignored entirely.
     * Otherwise the header is restored for a progress fragment that is the only back stack entry,
     * or for any onboarding or support fragment that is added. The default handling then pops the
     * stack or leaves the screen.
     */
    @Override
    public void onBackPressed() {
        ProgressFragment fragment = findProgressFragment();
        if (fragment != null && fragment.isAdded() && AppPreferences.getIsSyncRuning()) {
            return;
        } else if (fragment != null && fragment.isAdded() && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            container.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }

        EnableKhataFragment enableKhataFragment = (EnableKhataFragment) getSupportFragmentManager().findFragmentByTag("OnboardKhata");
        if (enableKhataFragment != null && enableKhataFragment.isAdded()) {
            container.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }

        OnboardQbPocketFragment onboardQbPocketFragment = (OnboardQbPocketFragment) getSupportFragmentManager().findFragmentByTag("OnboardQBPocket");
        if (onboardQbPocketFragment != null && onboardQbPocketFragment.isAdded()) {
            container.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }

        SupportInfoFragment supportInfoFragment = (SupportInfoFragment)
                getSupportFragmentManager()
                        .findFragmentByTag("SupportInfoFragment");
        if (supportInfoFragment != null && supportInfoFragment.isAdded()) {
            container.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }

        super.onBackPressed();
    }

    /**
     * Acts only on model strings containing PAX. The button reads End Demo on red while a session
     * is open, and Start Demo on green otherwise.
     */
    public void updateStartDemoButton() {
        if (CommonUtils.getManufacturerAndModelName().contains("PAX") && (tvDemo != null)) {
            if (DeviceSessionDb.getOpenSession() != null) {
                tvDemo.setText("End Demo");
                tvDemo.setBackgroundDrawable(getDrawable(R.drawable.circle_red_new));
            } else {
                tvDemo.setText("Start Demo");
                tvDemo.setBackgroundDrawable(getDrawable(R.drawable.circle_green));
            }
        }
    }

    /**
     * A missing client ID, or one flagged as manually set, is fetched again from the service; a
     * stored ID is only shown in a debug toast.
     */
    private void checkPineLabsClientId() {
        if (StringUtils.isPinePos()) {
            PineLabClientId pineLabClientID = AppPreferences.getPineLabClientID();
            if (StringUtils.isEmpty(pineLabClientID.getClientId()) || pineLabClientID.getManualStatus()) {
                fetchPineLabsClientID("1004");
            } else {
                CommonUtils.showDebugToast("" + pineLabClientID.getClientId());
            }
        }
    }

    /**
     * Asks the remote service for its terminal ID. The request is a JSON string under
     * QBApp.masterAppRequest whose Header carries the chain's API key, user, method 1004 and
     * version 1.0. The reply arrives through the replyTo messenger, where Detail.PlutusTerminalId
     * is read and passed to updatePineLabsPosId. Any failure to build or send the request is
     * logged.
     */
    public void fetchPineLabsClientID(String methodId) {
        try {
            Chain chain = ChainReceiptSync.getChainInfo();
            Message txnMessage = Message.obtain(null, QBApp.requestCode);
            Bundle extras = new Bundle();

            JSONObject requestHeader = new JSONObject();
            requestHeader.put("ApplicationId", chain.getPineLabsApiKey());
            requestHeader.put("UserId", "ShopDesk");
            requestHeader.put("MethodId", "1004");
            requestHeader.put("VersionNo", "1.0");

            JSONObject request = new JSONObject();
            request.put("Header", requestHeader);

            extras.putString(QBApp.masterAppRequest, request.toString());
            txnMessage.setData(extras);

            // The no-argument Handler binds to the calling thread's looper, so the reply is
            // handled on that thread — the main thread when called from onCreate.
            Messenger responseMessanger = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle pineLabsResponse = msg.getData();
                    String response = pineLabsResponse.getString(QBApp.masterAppResponse);
                    try {
                        JSONObject jsonRoot = new JSONObject(response);
                        JSONObject detail = jsonRoot.getJSONObject("Detail");
                        String clientId = detail.getString("PlutusTerminalId");
                        CommonUtils.showDebugToast("" + clientId);
                        updatePineLabsPosId(clientId);
                    } catch (JSONException je) {
                        ErrorHelper.LogD("Exception", je.getMessage());
                    }
                }
            });

            txnMessage.replyTo = responseMessanger;
            QBApp.getInstance().getmServerMessenger().send(txnMessage);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sends a request of the same shape with method 1003; the reply's terminal ID is only shown in
     * a debug toast.
     */
    public void settleBatch(String methodId) {
        try {
            Chain chain = ChainReceiptSync.getChainInfo();
            Message txnMessage = Message.obtain(null, QBApp.requestCode);
            Bundle extras = new Bundle();

            JSONObject requestHeader = new JSONObject();
            requestHeader.put("ApplicationId", chain.getPineLabsApiKey());
            requestHeader.put("UserId", "ShopDesk");
            requestHeader.put("MethodId", "1003");
            requestHeader.put("VersionNo", "1.0");

            JSONObject request = new JSONObject();
            request.put("Header", requestHeader);

            extras.putString(QBApp.masterAppRequest, request.toString());
            txnMessage.setData(extras);

            Messenger responseMessanger = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle pineLabsResponse = msg.getData();
                    String response = pineLabsResponse.getString(QBApp.masterAppResponse);
                    try {
                        JSONObject jsonRoot = new JSONObject(response);
                        JSONObject detail = jsonRoot.getJSONObject("Detail");
                        String clientId = detail.getString("PlutusTerminalId");
                        CommonUtils.showDebugToast("" + clientId);
                    } catch (JSONException je) {
                        ErrorHelper.LogD("Exception", je.getMessage());
                    }
                }
            });

            txnMessage.replyTo = responseMessanger;
            QBApp.getInstance().getmServerMessenger().send(txnMessage);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Refills, in place, the list the adapter shares. Order: quick bill (tablets), billing,
     * inventory, khata, e-store, customers and reports; then setup outside Pine builds, accept
     * payment on Pine builds with that module, and settle batch (when enabled), support and
     * settings on Pine tablets. Example: a non-Pine phone gets 7 entries and a non-Pine tablet
     * gets 8.
     */
    private ArrayList<EnabledName> loadHomeOptions() {
        homeOptions.clear();

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            homeOptions.add(new EnabledName(R.string.quick_bill, AppPreferences.getQuickBillModule()));
        }

        homeOptions.add(new EnabledName(R.string.billing, AppPreferences.getBillingModule()));
        homeOptions.add(new EnabledName(R.string.inventory, AppPreferences.getInventoryModule()));
        homeOptions.add(new EnabledName(R.string.khata, AppPreferences.getEnableAccountModule()));
        homeOptions.add(new EnabledName(R.string.qb_estore, AppPreferences.geteComModule() ? AppPreferences.geteComModule() : false));
        homeOptions.add(new EnabledName(R.string.customers, AppPreferences.getCRMModule()));
        homeOptions.add(new EnabledName(R.string.reports, AppPreferences.getReportModule()));
        if (!StringUtils.isPinePos())
            homeOptions.add(new EnabledName(R.string.setup, true));
        if (StringUtils.isPinePos() && AppPreferences.getAcceptPaymentsModule()) {
            homeOptions.add(new EnabledName(R.string.accept_payment, AppPreferences.getEnablePineLabsAcceptPaymentModule()));
        }

        if (StringUtils.isPinePos() && getResources().getBoolean(R.bool.isTabLayout)) {
            if (AppPreferences.getSettleBatchModule()) {
                homeOptions.add(new EnabledName(R.string.settle_batch, AppPreferences.getSettleBatchModule()));
            }
            homeOptions.add(new EnabledName(R.string.support, true));
            homeOptions.add(new EnabledName(R.string.setting, true));
        }
        return homeOptions;
    }

    /**
     * Marks the logout in the database, finishes this screen and opens WelcomeActivity with the
     * clear-task and clear-top flags.
     */
    public void onLogout() {
        DatabaseHelper dbStore = DatabaseHelper.getsInstance(this);
        dbStore.updateLogoutStatus();
        Intent welcomeIntent = new Intent(HomeActivity.this, WelcomeActivity.class);
        welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.finish();
        startActivity(welcomeIntent);
    }


    /**
     * Shows the shift dialog under the open batch's user, or under the logged-in user when no
     * batch is open; without a logged-in employee, no dialog appears.
     */
    private void showShiftLogoutDialog() {
        StoreBatch batch = BatchStore.getOpenBatchInfo();
        Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
        if (loggedInEmployee != null) {

            GenericDialog.shiftManagementDialog(HomeActivity.this, batch != null ? batch.getUserName() :
                            loggedInEmployee.getUserName(),
                    false, new GenericDialog.DialogClick() {
                        @Override
                        public void onDone(Dialog dialog) {
                            if (batch != null) {
                                CheckBox checkBox = dialog.findViewById(R.id.cb_close_batch);
                                // When the close-batch box is ticked and cash declaration is
                                // enabled, everything waits for the 3001 result: pendingCloseBatch
                                // remembers the batch, and onActivityResult closes it with the
                                // declared amounts and logs out. Without declaration, the batch is
                                // closed with no amounts and the user is logged out at once.
                                if (checkBox.isChecked()) {
                                    if (AppPreferences.isCashDeclarationEnabled(QBApp.getInstance())) {
                                        pendingCloseBatch = batch;
                                        startActivityForResult(new Intent(HomeActivity.this, NewCashDeclarationActivity.class)
                                                .putExtra("userName", batch.getUserName())
                                                .putExtra("storeBatch", batch)
                                                .putExtra("isCloseBatch", true), 3001);
                                    } else {
                                        saveBatchClose(batch.getUserName(), batch, null);
                                        onLogout();
                                    }

                                } else {
                                    onLogout();
                                }
                            } else {
                                onLogout();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Starts push registration only when Play services are available and no push token has been
     * stored yet.
     */
    public void registerGCM() {
        if (CommonUtils.checkPlayServices(HomeActivity.this) && StringUtils.isEmpty(AppPreferences.getGcmToken(HomeActivity.this))) {
            Intent intent = new Intent(this, GcmIntentService.class);
            intent.putExtra("key", "register");
            startService(intent);
        }
    }

    /**
     * The result callback skips UI work once the activity is finishing. false shows backup
     * incomplete on red; true shows backup complete on green.
     */
    protected void checkBackupStatus() {
        backupStatusChecker = new SyncStatusChecker(this, false, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                ErrorHelper.LogD("QUERY_DATA_H1", System.currentTimeMillis() + "");
                if (!isFinishing()) {
                    if (!aBoolean) {
                        tvBackupComplte.setText(R.string.backup_incomplete);
                        tvBackupComplte.setBackground(ContextCompat.getDrawable(HomeActivity.this, R.drawable.red_rounded_corners));
                    } else {
                        tvBackupComplte.setText(R.string.backup_complete);
                        tvBackupComplte.setBackground(ContextCompat.getDrawable(HomeActivity.this, R.drawable.green_rounded_button));
                    }
                    ErrorHelper.LogD("QUERY_DATA_H2", System.currentTimeMillis() + "");
                }
                return null;
            }
        });
    }

    /**
     * Latest checker created by checkBackupStatus; onPause stops it.
     */
    SyncStatusChecker backupStatusChecker;

    private ProgressFragment findProgressFragment() {
        return (ProgressFragment) getSupportFragmentManager().findFragmentByTag(ProgressFragment.FRAGMENT_TAG);
    }

    /**
     * ON_LOGOUT logs out directly. For SETTING_UPDATED, a true IS_SETTING_UPDATED reloads the
     * chain, and false shows the sync dialog.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ON_LOGOUT")) {
                onLogout();
            }
            if (intent.getAction().equalsIgnoreCase("SETTING_UPDATED")) {
                Boolean isSettingUpdated = intent.getExtras().getBoolean("IS_SETTING_UPDATED");
                if (isSettingUpdated) {
                    chain = ChainReceiptSync.getChainInfo();
                } else {
                    CommonUtils.showSyncDialog(HomeActivity.this);
                }
            }
        }
    };
    /**
     * Tracks the pending count in preferences: any change in the count is stored, and when the
     * same positive count arrives again, the notification sound plays. Example: with 3 stored,
     * receiving "5" stores 5, receiving "5" again plays the sound, and receiving "0" stores 0.
     */
    private final BroadcastReceiver pendingCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String count = intent.getStringExtra("pendingPICount");
            if (AppPreferences.getLastCount() == 0 && Integer.parseInt(count) > 0) {
                AppPreferences.setLastCount(StringUtils.parseInt(count));
            } else if (AppPreferences.getLastCount() < StringUtils.parseInt(count)) {
                AppPreferences.setLastCount(StringUtils.parseInt(count));
            } else if (StringUtils.parseInt(count) < AppPreferences.getLastCount()) {
                AppPreferences.setLastCount(StringUtils.parseInt(count));
            } else if (AppPreferences.getLastCount() == 0 && Integer.parseInt(count) == 0) {
                AppPreferences.setLastCount(StringUtils.parseInt(count));
            } else if (Integer.parseInt(count) == 0) {
                AppPreferences.setLastCount(StringUtils.parseInt(count));
            } else if (AppPreferences.getLastCount() == Integer.parseInt(count)) {
                QBApp.getInstance().playNotificationSound();
            }
        }
    };
    /**
     * Batch waiting for its cash declaration during shift logout; set by showShiftLogoutDialog and
     * read when result 3001 arrives.
     */
    StoreBatch pendingCloseBatch = null;

    /**
     * Request codes: 3001 cash declaration, 2 licence purchase, 1001 module screens (an OK result
     * finishes this screen), 7078 biometric device info and 3621 biometric capture. Every result
     * is also passed on to deviceHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            // this is to store the cash summary of the shift management.
            if (pendingCloseBatch != null) {
                saveBatchClose(pendingCloseBatch.getUserName(), pendingCloseBatch, data);
                onLogout();
            }
            // The same 3001 result also reaches an open-batch dialog that started the declaration.
            if (dayOpenDialog != null) {
                dayOpenDialog.setBatchOpenClose(data);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (!CommonUtils.isPinePrinter()) {
                getPaymentInfoCall();
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }

        // XmlToJson maps the RDService element and its attributes to nested keys. A "ready" status
        // starts the fingerprint capture; any other status is shown as a toast.
        if (requestCode == 7078 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                try {
                    String deviceInfo = extras.getString("DEVICE_INFO", "");
                    String rdServiceInfo = extras.getString("RD_SERVICE_INFO", "");
                    XmlToJson.Builder rdServiceInfoConverter = new XmlToJson.Builder(rdServiceInfo);
                    JSONObject rdServiceInfoJson = rdServiceInfoConverter.build().toJson();
                    ErrorHelper.LogD("RD_SERVICE_INFO Result Result :", rdServiceInfoJson.toString());


                    if (rdServiceInfoJson.getJSONObject("RDService").has("status")
                            && rdServiceInfoJson.getJSONObject("RDService").getString("status").equalsIgnoreCase("ready")) {
                        agricultureIntegration.captureFinger();
                    } else {
                        CommonUtils.showToast(rdServiceInfoJson.getJSONObject("RDService").getString("status"));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        // The PID_DATA XML is converted only to read Resp.errCode. "0" sends the raw XML on for
        // Aadhaar verification; any other code is shown with errInfo.
        if (requestCode == 3621 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                try {
                    String pidData = extras.getString("PID_DATA");
                    ErrorHelper.LogD("PID_DATA Result :", pidData);
                    if (pidData != null && !StringUtils.isEmpty(pidData)) {
                        XmlToJson.Builder captureConverter = new XmlToJson.Builder(pidData);
                        JSONObject captureJson = captureConverter.build().toJson();
                        JSONObject data1 = captureJson.getJSONObject("PidData");
                        if (data1.has("Resp")) {
                            JSONObject respObj = data1.getJSONObject("Resp");
                            if (respObj.getString("errCode").equals("0")) {
                                agricultureIntegration.verifyAadhaarInfo(pidData);
                            } else {
                                CommonUtils.showToast("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"));
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        if (deviceHelper != null) {
            deviceHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when an in-progress order exists; a failed lookup counts as no order.
     */
    public boolean isPartialOrderExists() {
        try {
            if (OrderRepository.getInProgressOrder() != null) {
                return true;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return false;
    }

    /**
     * Reloads the chain when the field is null, and shows the sync dialog when none is stored
     * locally.
     */
    public void setChainImage() {
        if (chain != null) {
            AppPreferences.getChainID(HomeActivity.this);
            chain.getChainID();
        } else {
            chain = ChainReceiptSync.getChainInfo();
            if (chain == null) {
                CommonUtils.showSyncDialog(HomeActivity.this);
            }
        }
    }

    /**
     * The banner is first set from stored values and refreshed after the licence call. A 200 or
     * 201 body holding both "data" and "moduleList" is stored, module switches are applied, and
     * the option grid is rebuilt in place before the licence views update; other bodies change
     * nothing. Retrofit delivers these callbacks on the main thread, so views are touched
     * directly.
     */
    public void getPaymentInfoCall() {
        setLicenseTrialView();
        ApiServiceFactory2.getClientAPIService().getLicenseInfoUrl(ApiUrls.getLicenceInfoUrl()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body().has("data") && response.body().has("moduleList")) {
                        try {
                            if (response.isSuccessful()) {
                                LicenseDb.storeInDBUpdated(response.body());
                                SettingsImporter.setUpModuleList(response.body());
                                setLicenseTrialView();
                                if (homeAdapter != null) {
                                    loadHomeOptions();
                                    homeAdapter.notifyDataSetChanged();
                                }
                                updateLicenseViews();
                            } else {
                                handleErrorResponse(HomeActivity.this, response.errorBody());
                            }
                        } catch (Exception exception) {
                            ErrorHelper.LogD("Exception", exception.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t);

            }
        });
    }

    /**
     * Reports the terminal ID to the server together with the licence, store and device IDs. The
     * ID is saved locally only after a 200 or 201 success, so a failed report leaves the stored
     * value unchanged and checkPineLabsClientId asks again on the next creation.
     */
    public void updatePineLabsPosId(String posId) {
        ErrorHelper.LogD("update_pine_labs_id", "Pine Labs Id Update Call");

        JsonObject request = new JsonObject();
        request.addProperty("licenseNumber", AppPreferences.getLicenceNumber(QBApp.getInstance()));
        request.addProperty("partnerDeviceRefID", posId);
        request.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        request.addProperty("deviceID", AppPreferences.getDeviceID(QBApp.getInstance()));

        ApiServiceFactory2.getClientAPIService().updatePineLabsId(AppPreferences.getChainID(QBApp.getInstance()), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 || response.code() == 201) {
                    if (response.isSuccessful()) {

                        PineLabClientId pineLabClientID1 = new PineLabClientId(posId);
                        AppPreferences.setPineLabClientID(pineLabClientID1);
                    } else {
                        handleErrorResponse(HomeActivity.this, response.errorBody());
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t);

            }
        });
    }

    /**
     * Reads the error body, which can be consumed only once, and shows its "message" field, or the
     * whole JSON when that field is missing; a non-JSON body is only logged.
     */
    public static void handleErrorResponse(Activity context, ResponseBody body) {
        try {
            String errorData = body.string();
            JSONObject errorJsonObject = new JSONObject(errorData.trim());
            String key = "message";
            if (errorJsonObject.has(key)) {
                new GenericDialog().showAlertDialog(context, errorJsonObject.getString(key));
            } else {
                new GenericDialog().showAlertDialog(context, errorJsonObject.toString());
            }

        } catch (JSONException | IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * A suspended licence raises the suspend dialog. Otherwise, outside Pine builds, the banner
     * shows for a trial or when fewer than 7 days are left. Example: a non-trial licence with 6
     * days shows it; with 10 days it is hidden.
     */
    public void setLicenseTrialView() {
        String LicenceStatus = AppPreferences.getLicenceStatus(getApplicationContext());
        long licenceDays = CommonUtils.getLicenseDays();
        if (LicenceStatus.equalsIgnoreCase("SUSPENDED")) {
            AlertDialogWindow.showSuspendDialog(this, LicenceStatus, AppPreferences.getLicenceNumber(getApplicationContext()));
        } else {
            if (!StringUtils.isPinePos()) {
                if (LicenceStatus.equalsIgnoreCase("trial") || licenceDays < 7) {
                    layoutLicenseNotify.setVisibility(View.VISIBLE);
                } else {
                    layoutLicenseNotify.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns true when no sync is recorded, or when today is strictly after the last sync date,
     * both read as yyyy-MM-dd. A sync earlier today gives false, and so does a parse failure.
     */
    public boolean checkPosDate() {
        try {
            if (StringUtils.isEmpty(AppPreferences.getLastSyncDate())) {
                return true;
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date posDateOrg = dateFormat.parse(CommonUtils.getCurrentDate());
                Date lastSyncDate = dateFormat.parse(AppPreferences.getLastSyncDate());
                if (posDateOrg.after(lastSyncDate)) {
                    return true;
                }
            }
        } catch (Exception exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled. Its click handler marks sync as running and shows the
     * progress fragment, whatever arguments it receives.
     */
    private void showSyncRequiredDialog() {
        new GenericDialog().showError(HomeActivity.this, "Sync Data!",
                "Please Sync Data First",
                "Sync Now", getString(R.string.next), new GenericDialog.SingleClick() {
                    @Override
                    public void onClick(boolean update, String confirm) {
                        AppPreferences.setIsSyncRuning(true);
                        showProgressFragment();
                    }
                }).setCancelable(false);
    }

    /**
     * Timer for the closure check; cancelled once the store is found closed, and in onDestroy.
     */
    Timer storeClosingTimer;


    /**
     * Each call starts a fresh timer that fires at once and then every 2000 ms. The Timer thread
     * only posts a message, so the check and the logout run on the handler's thread.
     */
    protected void checkStoreClosingTime() {
        storeClosingTimer = new Timer();
        storeClosingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                storeTimeHandler.obtainMessage(1).sendToTarget();
            }
        }, 0, 2000L);
    }

    /**
     * Initialised as a field while the activity is built on the main thread, so this handler runs
     * there. A closed store logs the user out, shows a toast and cancels the timer.
     */
    private Handler storeTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!checkStoreTimeOperation()) {
                    logoutUser();
                    CommonUtils.showToast("Store is Closed");
                    if (storeClosingTimer != null) {
                        storeClosingTimer.cancel();
                    }
                }
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    };

    /**
     * Compares times of day in HH:mm:ss; the store counts as open only strictly between opening
     * and closing time. Example: with opening at 09:00:00 and closing at 21:00:00, 20:59:59 is
     * open and 21:00:00 is closed. A null store or an unparsable time counts as open.
     */
    public boolean checkStoreTimeOperation() {
        try {
            if (store != null) {
                Date currentTime, openingTime, closingTime;
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                currentTime = dateFormat.parse(CommonUtils.getCurrentTime());
                openingTime = dateFormat.parse(store.getOpeningTime());
                closingTime = dateFormat.parse(store.getClosingTime());
                if (currentTime.after(openingTime) && currentTime.before(closingTime)) {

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
     * On tablets, each help tile gets a third of the screen width less 72 px. Example: a 1920 px
     * wide screen gives 640 - 72 = 568 px.
     */
    public void setFlowLayoutOption() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llUserGuide.getLayoutParams().width = width / 3 - 72;
            layoutAboutUs.getLayoutParams().width = width / 3 - 72;
            layoutVideoGuide.getLayoutParams().width = width / 3 - 72;
            layoutChat.getLayoutParams().width = width / 3 - 72;
            if (layoutEmployeeAttendance != null) {
                layoutEmployeeAttendance.getLayoutParams().width = width / 3 - 72;
            }
        }
    }

    /**
     * Receives the messengers once the ECR service connects and publishes them on QBApp for later
     * requests.
     */
    @Override
    public void onSendRequest(Messenger ecrService, Messenger serverMessenger) {
        this.ecrService = ecrService;
        this.serverMessenger = serverMessenger;
        QBApp.getInstance().setEcrService(this.ecrService);
        QBApp.getInstance().setServerMessenger(serverMessenger);
    }

    /**
     * Shows the sync prompt when CommonUtils.compareDateandTIme holds for now and the stored
     * force-sync time, and force sync is on. A ParseException is left to the caller.
     */
    public void updateForceSyncing() throws ParseException {
        String currentDate = CommonUtils.getCurrentDateTime();
        if (CommonUtils.compareDateandTIme(currentDate, AppPreferences.getForceSyncingTime())) {
            if (AppPreferences.getForceSync()) {
                showSyncRequiredDialog();
            }
        }
    }

    /**
     * Runs a one-off settings sync after an app update, but only when online, with the
     * setting-sync flag set and the version code at 242, 243 or 244. Success clears the flag and
     * refreshes the user status; in both outcomes the progress is hidden. Example: version 243
     * with the flag set runs the sync; version 245 does not.
     */
    public void syncSettings() {
        // Fallback for when the package lookup fails; 240 is outside the accepted codes, so no
        // sync runs in that case.
        int versionCode = 240;
        if (CommonUtils.isConnectedToInternet(HomeActivity.this)) {
            try {
                PackageInfo pInfo = QBApp.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = pInfo.versionCode;
            } catch (Exception e) {
            }

            String userName = EmployeeStore.getLoggedInEmployee().getUserName();
            if (AppPreferences.getSettigSyncOnAppUpdate()) {
                if (versionCode == 242 || versionCode == 243 || versionCode == 244) {
                    showProgress("Syncing...", false);
                    String appSettingUrl = ApiUrls.getAppSettingUrl();
                    // The LinkedHashMap keeps Settings first, ahead of the user URLs, in the order
                    // handed to SetupQueueBuster.
                    LinkedHashMap<String, String> urlMap = new LinkedHashMap<>();
                    urlMap.put("Settings", appSettingUrl);
                    urlMap.putAll(ApiUrls.getUserURLMap());
                    (new SetupQueueBuster(this, new SetupQueueBuster.OnTaskCompleted() {
                        @Override
                        public void taskCompleted(boolean status, String message) {
                            if (status) {
                                CommonUtils.showToast("Sync Completed");
                                AppPreferences.setSettigSyncOnAppUpdate(false);
                                DatabaseHelper.getsInstance(HomeActivity.this).updateUserStatus(userName);
                            } else { // fail
                                CommonUtils.showToast("Failed: " + message);
                            }
                            hideProgress();
                        }
                    }, false)).execute(new HashMap[]{urlMap});
                }
            }
        }
    }

    /**
     * On devices matched by isMinDevice that do not print over SPI, writes this package name under
     * a system setting key. The write can throw SecurityException, which is logged.
     */
    public void setIminPermissionCheck() {
        if (CommonUtils.isMinDevice()) {
            IminPrintUtils iminPrintUtils = IminPrintUtils.getInstance(this);
            if (iminPrintUtils != null) {
                boolean isSpiCalled = iminPrintUtils.isSPIPrint();
                if (!isSpiCalled) {
                    try {
                        Settings.System.putString(getContentResolver(), "imin_system_add", "com.ixvefen.application.mpos");
                    } catch (SecurityException securityException) {
                        ErrorHelper.LogD("Exception", securityException.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Starts SyncAdapter on every build and BackGroundAppKillService on Pine builds, as foreground
     * services from API 26. Each start has its own try block, so a refused first start does not
     * block the second.
     */
    public void setPineLabsCheck() {
        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getBaseContext(), SyncAdapter.class));
            } else {
                startService(new Intent(getBaseContext(), SyncAdapter.class));
            }
        } catch (ForegroundServiceStartNotAllowedException exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        if (StringUtils.isPinePos()) {
            try {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(getBaseContext(), BackGroundAppKillService.class));
                } else {
                    startService(new Intent(getBaseContext(), BackGroundAppKillService.class));
                }
            } catch (ForegroundServiceStartNotAllowedException exception) {
                ErrorHelper.LogD("Exception", exception.getMessage());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * A true IS_SETTING_UPDATED re-runs the shift-logout check under the new settings.
     */
    private BroadcastReceiver settingUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("SETTING_UPDATED")) {
                Boolean isSettingUpdated = intent.getExtras().getBoolean("IS_SETTING_UPDATED");
                if (isSettingUpdated) {
                    try {
                        checkShiftLogout();
                    } catch (ParseException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * After a store switch, reloads the store and chain and updates the displayed store name.
     */
    private BroadcastReceiver switchStoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("switchStore")) {
                store = StoreDbUtils.getStoreInfo();
                chain = ChainReceiptSync.getChainInfo();
                tvStoreName.setText(store.getStoreName());
            }
        }
    };

    /**
     * With shift management on, the user is logged out in three cases: no batch is open; the open
     * batch belongs to another user; or the batch is theirs and compareDatesOccurance holds for
     * its start time and now. In that last case the batch is closed first.
     */
    private void checkShiftLogout() throws ParseException {
        if (AppPreferences.getShiftManagementSetting()) {
            StoreBatch openBatch = BatchStore.getOpenBatchInfo();
            if (openBatch == null) {
                logoutUser();
            } else {
                if (openBatch != null && !openBatch.getUserName().equalsIgnoreCase(EmployeeStore.getLoggedInEmployee().getUserName())) {
                    logoutUser();
                } else {
                    if (openBatch != null && isSameDayOccurrence(openBatch.getStartDateLocal(), CommonUtils.getCurrentDateTime())) {
                        saveBatchClose(openBatch.getUserName(), openBatch, null);
                        logoutUser();
                    }
                }
            }
        }
    }


    private boolean isSameDayOccurrence(String oldTime, String currentTime) throws ParseException {
        return CommonUtils.compareDatesOccurance(oldTime, currentTime);
    }

    /**
     * Reports the sync type, with the user ID when one is known. A 200 reply whose "status" is
     * true clears force sync, logs out, stores today as the last sync date and marks mandatory
     * sync complete; offline, only a toast is shown.
     */
    public void updateSyncStatusOnServer(String type) {

        if (CommonUtils.isConnectedToInternet(HomeActivity.this)) {
            try {
                JsonObject request = new JsonObject();
                request.addProperty("type", type);
                if (loggedInEmployee != null) {
                    request.addProperty("userID", loggedInEmployee.getID());
                }
                ApiServiceFactory2.getClientAPIService().updateSyncStatusOnServer(AppPreferences.getChainID(HomeActivity.this), request).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            // logout current user
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                AppPreferences.setForceSync(false);
                                logoutUser();
                                AppPreferences.setLastSyncDate(CommonUtils.getCurrentDate());
                                AppPreferences.setIsMandatorySyncCompleted(true);
                            } else if (response.body().has("status")) {
                                boolean status = response.body().get("status").getAsBoolean();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connection");
        }
    }

    /**
     * Shows the settlement details carried in the result as JSON. Its settle action asks for final
     * confirmation, and its print action prints the summary.
     */
    public void setData(ResultData resultData) {
        try {
            hideProgress();
            JSONObject jsonObject = new JSONObject(resultData.getTransactionData());
            new GenericDialog().lastSettlementDetailsDialog(this, jsonObject, new SettlementSummaryInterface() {
                @Override
                public void doSettlementCall(Dialog dialog) {
                    showFinalSettlementConfirmation(dialog);

                }

                @Override
                public void printSettleMentSummary(JSONObject summaryData) {
                    new PrintDispatcher2(HomeActivity.this).printSettlementBatchDetails(summaryData);
                }
            });
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * Confirming closes both the confirmation and the details dialogs, shows progress and starts
     * the final settlement, with fromSettlementSummary reset.
     */
    private void showFinalSettlementConfirmation(Dialog dialog) {
        new GenericDialog().settlementConfirmationDialog(this, new GenericDialog.doFinalSettlementForRennetixDevice() {
            @Override
            public void proceedToDoFinalSettlement(Dialog dialog1) {
                dialog1.dismiss();
                dialog.dismiss();
                showProgress("Please Wait . . .", false);
                new RennetixPaymentManager().doFinalSettlement(HomeActivity.this);
                fromSettlementSummary = false;
            }
        }, false, null);
    }

    public boolean isFromSettlementSummary() {
        return fromSettlementSummary;
    }

    /**
     * Set by setFinalSettleMentValue after it requests details with mode 2, and cleared when a
     * summary report arrives or the final settlement starts; exposed through
     * isFromSettlementSummary.
     */
    private boolean fromSettlementSummary = false;

    /**
     * Shows the summary from the result in the confirmation dialog's summary mode; proceeding
     * prints it.
     */
    public void getRennetixSummaryReport(ResultData resultData) {
        hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(resultData.getTransactionData());
            fromSettlementSummary = false;
            new GenericDialog().settlementConfirmationDialog(this, new GenericDialog.doFinalSettlementForRennetixDevice() {
                @Override
                public void proceedToDoFinalSettlement(Dialog dialog1) {
                    dialog1.dismiss();
                    new PrintDispatcher2(HomeActivity.this).printSettlementSummaryDetails(jsonObject);
                }
            }, true, jsonObject);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Requests settlement details again with mode 2 and marks the request as coming from the
     * settlement summary.
     */
    public void setFinalSettleMentValue(JSONObject resultData) {
        new RennetixPaymentManager().getSettlementDetails(this, 2);
        fromSettlementSummary = true;
    }

    /**
     * Shows the message as a toast on the main thread through uiHandler, whichever thread calls
     * this method.
     */
    public void setCommand(String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Post to main thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(message);

                    }
                });
            }

        };
        new Thread(r).start();
    }

    /**
     * Static, so the posting thread in setCommand can reach it; reassigned on each onCreate.
     */
    private static Handler uiHandler;


    /**
     * Permission to read and write data on the SD card using the Dexter library.
     */
    private void requestStoragePermissions() {
        // Requested only below Android 13 (TIRAMISU). The font asset is copied either way, but
        // local logs are set up only when both permissions are granted. A denial that is not
        // permanent requests them again at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                Dexter.withContext(this)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    CommonUtils.writeAssetToStorage("SimSun.ttf");
                                    QBApp.getInstance().setupLocalLogs();
                                } else {
                                    if (!report.isAnyPermissionPermanentlyDenied()) {
                                        requestStoragePermissions();
                                    }
                                    CommonUtils.writeAssetToStorage("SimSun.ttf");
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(
                                    List<PermissionRequest> permissions,
                                    PermissionToken token) {
                            }
                        })
                        .check();
            } catch (Exception exception) {
                ErrorHelper.LogD("Exceptions", exception);
            }
        }
    }

    /**
     * Sends the JSON to the remote service through QBApp's server messenger, with replies going to
     * a ResponseHandler. Messenger.send can throw RemoteException to the caller.
     */
    public void sendPrintData(JSONObject jsonObject) throws Exception {

        Message txnMessage = Message.obtain(null, QBApp.requestCode);
        Bundle extras = new Bundle();
        extras.putString(QBApp.masterAppRequest, jsonObject.toString());
        txnMessage.setData(extras);

        Messenger responseMessanger = new Messenger(new HomeActivity.ResponseHandler());

        txnMessage.replyTo = responseMessanger;
        QBApp.getInstance().getmServerMessenger().send(txnMessage);
    }

    /**
     * Uses the looper of the thread that created it in sendPrintData. Shows the reply's
     * Response.ResponseMsg as a toast unless it equals "h", ignoring case; parse errors are
     * logged.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {

                Bundle extras = msg.getData();
                String response = extras.getString(QBApp.masterAppResponse);
                JSONObject jsonResponse = new JSONObject(response);
                JSONObject responseObject = jsonResponse.getJSONObject("Response");
                if (!responseObject.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(HomeActivity.this, responseObject.getString("ResponseMsg"));
                }
            } catch (Exception exception) {
                ErrorHelper.LogD("Exception", exception.getMessage());
            }
        }
    }

    /**
     * Opens billing like the billing option, but without the counter-selection check.
     */
    @Override
    public void verificationCompleted() {
        QBApp.getInstance().sendFirebaseEvent("HomeActivity", "home_billing", "Billing module is clicked from home page");
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        intent.putExtra("MODULE", "billingModule");
        intent.putExtra("CHAIN", chain);
        intent.putExtra("EMPLOYEE", loggedInEmployee);
        intent.putExtra("STORE", store);
        intent.putExtra("RECEIPT", receipt);
        CommonUtils.startActivityResultWithAnimation(HomeActivity.this, intent, 1001);
    }
}
