package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.OngoingAppointmentFragment;
import com.ixvefen.application.mpos.activities.BookTable.BookTableFragment;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.OnGoingOrderFragment;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.CatalogueInfoFragment;
import com.ixvefen.application.mpos.fragments.FixedPriceSaleFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.InventoryInfoFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProformaInvoiceFragment;
import com.ixvefen.application.mpos.fragments.NotificationFragment;
import com.ixvefen.application.mpos.fragments.EStoreInfoFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.integrations.ReplicateOrderDialog;
import com.ixvefen.application.mpos.khata.fragment.KhataBookFragment;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.LocationTracker;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.SunmiCommandBuilder;
import com.ixvefen.application.mpos.utils.PreferenceHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;
import sunmi.ds.DSKernel;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.callback.ISendFilesCallback;
import sunmi.ds.data.DataPacket;

/**
 * Main screen of the app. It swaps fragments in fragment_container, fills the side cart panel when
 * the layout has one, sends print jobs to the print service over a Messenger, and drives the
 * customer display on Sunmi T1 devices.
 */
public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    public static int selectedIndex = -1;
    private static String logTag = MainActivity.class.getSimpleName();
    public LocationTracker posConfig;
    AgricultureIntegration aadhaarIntegration;
    private FragmentDrawer drawer;
    public Fragment currentFragment;
    public Bundle savedBundle;
    public OrderDetailsFragment orderDetailsFragment;
    Employee employee;

    public boolean isAppointmentMode;
    boolean fineDine;
    List<ProformaInvoiceRecord> cartItems2;
    boolean billingModuleSelected;
    DSKernel dsService;
    int retryCount = 0;
    public boolean closeWhenEmpty;
    Order currentOrder2;
    String lastInProgressOrderID;
    String pendingAppointmentTime;
    StoreBatch storeBatch;
    String[] permissions;
    boolean bluetoothActive;

    public void checkManageDayAndBatch() {
        // Prompts only when day and batch management is enabled and no store day is open yet.
        if (AppPreferences.getManageDayAndBatchStatus(MainActivity.this) && !StoreDayDb.dayAlreadyOpen()) {
            DayOpenDialog dialog = new DayOpenDialog(MainActivity.this, true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean openNotifications) {
                    // After the day opens, switches to inventory unless an attached
                    // InventoryInfoFragment is already current.
                    if (MainActivity.this.currentFragment == null || !(MainActivity.this.currentFragment instanceof InventoryInfoFragment) || !MainActivity.this.currentFragment.isAdded()) {
                        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                            stopRennetixScanner();
                        }
                        hideSelectedFragment();

                        currentFragment = new InventoryInfoFragment();

                        showFragment(currentFragment, getResources().getString(R.string.inventory), true);
                    }
                }

                @Override
                public void onCancelListener() {
                    // With mandatory sync, cancelling opens a fresh dialog, so the user cannot
                    // proceed without opening the day. Every cancel still closes the drawer.
                    if (AppPreferences.getIsMandatorySync()) {
                        checkManageDayAndBatch();
                    }
                    drawer.closeDrawer();
                }

                @Override
                public void openCashDeclarationPage(boolean isManageDayAndBatch, String isCloseBatch, StoreBatch storeBatch) {

                }
            });
            dialog.showDayOpenDialog(this);
        }
    }

    public void openQbEStoreFragment(boolean addToBackStack) {
        hideSelectedFragment();

        currentFragment = new EStoreInfoFragment();
        showFragmentNew(currentFragment, "QBEStoreInfoFragment", addToBackStack);
        CommonUtils.hideKeyboard(currentFragment.getActivity());
    }

    /**
     * Returns true and closes the drawer whenever the employee has MANAGE_CATALOGUE, even if the
     * catalogue is already showing. Without the permission it shows a toast and returns false. In
     * billing mode the catalogue opens as a fragment; otherwise it opens as a separate activity
     * marked with the "Estore" extra.
     */
    public Boolean onCatalogueClick() {
        if (CommonUtils.checkPermissions("MANAGE_CATALOGUE", employee)) {
            if (currentFragment == null || !(currentFragment instanceof CatalogueInfoFragment) || !currentFragment.isAdded()) {
                if (billingModuleSelected) {
                    if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                            CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                        stopRennetixScanner();
                    }
                    hideSelectedFragment();
                    currentFragment = new CatalogueInfoFragment();

                    showFragment(currentFragment, "CatalogueInfoFragment", true);
                } else {
                    Intent catalogueIntent = new Intent(new Intent(MainActivity.this, CatalogueInfoActivity.class));
                    catalogueIntent.putExtra("Estore", "fromestore");
                    startActivity(catalogueIntent);
                }
            }
            drawer.closeDrawer();

            return true;
        }
        CommonUtils.showToast(getApplicationContext(), getString(R.string.err_no_permission));

        return false;

    }



    /**
     * Always returns true. The Khata fragment is not added to the back stack.
     */
    private Boolean openKhataBook() {
        if (currentFragment == null || !(currentFragment instanceof KhataBookFragment) || !currentFragment.isAdded()) {
            hideSelectedFragment();
            ErrorHelper.LogD("KHATA_LOAD-2", "" + System.currentTimeMillis());
            currentFragment = new KhataBookFragment();
            showFragmentNew(currentFragment, KhataBookFragment.TAG, false);
        }
        drawer.closeDrawer();

        return true;
    }


    /**
     * Sends the print request as a JSON string under PRINT_DATA_KEY. Replies go to
     * ResponseHandler, which binds to the Looper of the calling thread, so call this from a thread
     * that has one (normally the main thread). Failures from send propagate to the caller.
     */
    public void sendPrintData(JSONObject reqData) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle data = new Bundle();
        data.putString(QBApp.PRINT_DATA_KEY, reqData.toString());
        msg.setData(data);
        msg.replyTo = new Messenger(new ResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    public void sendReplicationPrintData(JSONObject reqData, int i, int j) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle data = new Bundle();
        data.putString(QBApp.PRINT_DATA_KEY, reqData.toString());
        msg.setData(data);
        // The handler is built with (j, i), the reverse of this method's parameter order. Each
        // call creates a new ReplicateOrderDialog just to own the reply handler.
        msg.replyTo = new Messenger(new ReplicateOrderDialog(this).new ReplicaResponseHandler(j, i));
        QBApp.getInstance().getmServerMessenger().send(msg);


    }


    /**
     * Expects a reply of the form {"Response":{"ResponseMsg":...}}. The message is toasted unless
     * it equals "h" (case-insensitive). Any parse failure is only logged, and the delayed Pinelabs
     * print below is then skipped.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                String rspData = bundle.getString(QBApp.RESPONSE_KEY);
                JSONObject res = new JSONObject(rspData).getJSONObject("Response");
                if (!res.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, res.getString("ResponseMsg"));
                }

                // One second after a reply, a pending Pinelabs print runs once. The flag is
                // cleared only after printing, and only when pendingOrder is non-null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint && pendingOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000);

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public void sendMenuVideos() {
        // Only T1-G and T1mini-G models get menu media. All other devices do nothing here.
        if (CommonUtils.getManufacturerAndModelName().contains("T1-G") || CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
            String dir = Environment.getExternalStorageDirectory().toString() + "/QueueBuster/Images/";
            if (AppPreferences.getSunmiMediaFormatVideo(MainActivity.this)) {
                dir = Environment.getExternalStorageDirectory().toString() + "/QueueBuster/Videos/";
            }
            List<String> paths = new ArrayList<>();
            File directory = new File(dir);
            File[] files = directory.listFiles();
            // A missing or unreadable folder makes listFiles return null. That case and an empty
            // folder both fall back to the welcome text.
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    paths.add(dir + files[i].getName());
                }
                // Every entry in the folder is sent. Both the per-file and the all-files success
                // callbacks call playMenuMedia, so the play command can be sent several times,
                // each with that callback's time value.
                dsService.sendFiles(DSKernel.getDSDPackageName(), "", paths, new ISendFilesCallback() {
                    @Override
                    public void onAllSendSuccess(final long time) {
                        playMenuMedia(time);
                    }

                    @Override
                    public void onSendSuccess(String path, final long time) {
                        playMenuMedia(time);
                    }

                    @Override
                    public void onSendFaile(int error, String msg) {
                        showWelcomeText();
                    }

                    @Override
                    public void onSendProcess(String path, long process, long total) {

                        CommonUtils.showToast(getApplicationContext(), "Error3");
                    }

                    @Override
                    public void onSendFileFaile(String path, int error, String msg) {

                    }
                });
            } else {
                showWelcomeText();
            }

        }
    }

    private void playMenuMedia(long time) {
        // The time is stored under "VIDEOS" even when images are being played.
        PreferenceHelper.setParam(this, "VIDEOS", time);
        ErrorHelper.LogD(logTag, "Play Videos: ------------>" + time);
        if (AppPreferences.getSunmiMediaFormatVideo(this)) {
            String json = SunmiCommandBuilder.createJson(com.ixvefen.application.mpos.utils.DataModel.VIDEOS, "true");
            dsService.sendCMD(DSKernel.getDSDPackageName(), json, time, null);
        } else {
            String json = SunmiCommandBuilder.createJson(com.ixvefen.application.mpos.utils.DataModel.IMAGES, "true");
            dsService.sendCMD(DSKernel.getDSDPackageName(), json, time, null);
        }
    }

    /**
     * The content field is empty and the title carries the store name. Any exception, including
     * one from reading store info, is only logged, and nothing is shown.
     */
    public void showWelcomeText() {
        try {
            JSONObject welcomeObj = new JSONObject();
            welcomeObj.put("content", "");
            welcomeObj.put("title", "Welcome to " + StoreDbUtils.getStoreInfo().getStoreName());
            String welcomeData = welcomeObj.toString();
            DataPacket welcomeTextPacket = SunmiCommandBuilder.buildShowText(DSKernel.getDSDPackageName(), welcomeData, new ISendCallback() {
                @Override
                public void onSendSuccess(long l) {

                }

                @Override
                public void onSendFail(int i, String s) {

                }

                @Override
                public void onSendProcess(long l, long l1) {

                }
            });
            dsService.sendData(welcomeTextPacket);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /*
     * Opens the screen requested by the "type" extra of the launching intent
     * */
    private void handleIntentExtras() {
        // The type 4 branch later calls setIntent(null), so getIntent() can be null on a later
        // call.
        if (getIntent() != null) {
            Intent intent = getIntent();

            int resultCode = intent.getIntExtra("type", -1);
            if (resultCode != -1) {
                switch (resultCode) {
                    // Type 2 only hides the current fragment, and only when a message extra is
                    // present. Unlike type 4, it leaves the intent in place.
                    case 2:
                        com.ixvefen.application.mpos.models.Message msg = (com.ixvefen.application.mpos.models.Message) intent.getSerializableExtra("message");
                        if (msg != null) {
                            hideSelectedFragment();
                        }
                        break;
                    case 4:
                        // Opens notifications after 200 ms and then drops the intent, so the same
                        // extra does not reopen the screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSelectedFragment();
                                currentFragment = new NotificationFragment();
                                showFragment(currentFragment, getString(R.string.notifications), true);
                                setIntent(null);
                            }
                        }, 200);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void checkCurrentCartState() {
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
        }

        userLogout();

        QBApp.getInstance().sendFirebaseEvent("MainActivity", "logout", "logout button is clicked");
    }

    /**
     * The logout status is saved before any screen change. The cart is cleared in the home
     * fragment, when it is attached, and in the activity.
     */
    public void onLogout() {

        DatabaseHelper.getsInstance(MainActivity.this).updateLogoutStatus();

        Intent welcomeActivity = new Intent(MainActivity.this, WelcomeActivity.class);
        welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().clearCart();
        }
        finish();
        clearCart();
        startActivity(welcomeActivity);

    }

    /**
     * The dialog names the open batch's user, or the current employee when no batch is open, so
     * employee must be set in that case. If cash declaration is enabled and the close-batch box is
     * checked, the declaration screen starts with request code 3001, the batch is kept in
     * storeBatch, and onLogout is not called on that path.
     */
    public void userLogout() {
        StoreBatch openBatchInfo = BatchStore.getOpenBatchInfo();

        GenericDialog.shiftManagementDialog(this, openBatchInfo != null ? openBatchInfo.getUserName() : employee.getUserName(), false,
                new GenericDialog.DialogClick() {
                    @Override
                    public void onDone(Dialog dialog) {
                        if (openBatchInfo != null && ((CheckBox) dialog.findViewById(R.id.cb_close_batch)).isChecked()) {
                            if (AppPreferences.isCashDeclarationEnabled(QBApp.getInstance())) {

                                storeBatch = openBatchInfo;
                                startActivityForResult(new Intent(MainActivity.this, NewCashDeclarationActivity.class)
                                        .putExtra("userName", openBatchInfo.getUserName())
                                        .putExtra("storeBatch", openBatchInfo)
                                        .putExtra("isCloseBatch", true), 3001);

                            } else {

                                // Closing without declaration passes no result data, so tender,
                                // variance and sales stay unset on the closed batch.
                                closeStoreBatch(openBatchInfo.getUserName(), openBatchInfo, null);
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

    /**
     * Builds a new close record. Only the batch ID, POS date and timezone come from the open
     * batch; the device ID comes from the local database and the close time is now. Tender amount
     * and variance default to 0.0 when their extras are missing.
     */
    private void closeStoreBatch(String userName, StoreBatch storeBatch, Intent data) {

        DatabaseHelper dbStore = DatabaseHelper.getsInstance(QBApp.getInstance());
        String deviceID = dbStore.getDeviceID();

        StoreBatch storeBatch1 = new StoreBatch();
        storeBatch1.setBatchID(storeBatch.getBatchID());
        storeBatch1.setDeviceID(deviceID);
        storeBatch1.setUserName(userName);
        storeBatch1.setCloseDateLocal(CommonUtils.getCurrentDateTime());
        storeBatch1.setActive(true);
        storeBatch1.setPosDate(storeBatch.getPosDate());
        storeBatch1.setTimezone(storeBatch.getTimezone());
        if (data != null) {
            storeBatch1.setBatchCloseTenderAmount(data.getDoubleExtra("tenderAmount", 0.0));
            storeBatch1.setBatchVariance(data.getDoubleExtra("batchVariance", 0.0));
            storeBatch1.setBatchVarianceRemarks(data.getStringExtra("varianceRemarks"));
            storeBatch1.setBatchSales(BatchStore.getBatchSales(storeBatch.getBatchID()));
        }

        BatchStore.setBatchClose(storeBatch1);


    }

    private void returnToWelcome() {
        startActivity(new Intent(MainActivity.this, WelcomeActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    /**
     * Adds a new home fragment on top of what is already in the container rather than replacing
     * it. Committing with state loss lets this run after state is saved, but the add is not kept
     * across a restore.
     */
    public void showSellFragment(boolean isFromSplitBill) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        HomeFragmentNew fragment = new HomeFragmentNew();

        if (findViewById(R.id.fragment_container2) != null) {
            findViewById(R.id.fragment_container2).setVisibility(View.GONE);
        }

        fragmentTransaction.add(R.id.fragment_container, fragment, HomeFragmentNew.TAG).commitAllowingStateLoss();

        if (isFromSplitBill)
            fragmentTransaction.addToBackStack(null);
    }

    public void showSellFragment(Order mSelectedOrder) {
        // Copied with Order's copy constructor before the new home fragment is created. The back
        // stack entry is set before commit, so Back removes this home fragment.
        currentOrder2 = new Order(mSelectedOrder);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        HomeFragmentNew fragment = new HomeFragmentNew();

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.add(R.id.fragment_container, fragment, HomeFragmentNew.TAG).commitAllowingStateLoss();


    }

    /**
     * Does nothing unless the billing module is selected.
     */
    public void showHomePage(boolean isHomeFragmentNeeded) {
        if (billingModuleSelected) {
            if (closeWhenEmpty && billingModuleSelected) {
                QBApp.getInstance().clearCart();
            }
            if (findViewById(R.id.fragment_container) != null) {
                if (findViewById(R.id.fragment_container2) != null) {
                    findViewById(R.id.fragment_container2).setVisibility(View.GONE);
                }
                // With a saved state bundle, no fragments are added and none of the delayed
                // cart-panel steps run.
                if (savedBundle != null) {
                    return;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // While a fixed-price sale or proforma invoice is showing, a home fragment tagged
                // "Home" is stacked on top with a back stack entry and receives the launching
                // intent's extras.
                if (!isFixedPriceSaleShowing() && !isProformaInvoiceShowing()) {
                    if (!isAppointmentMode || isHomeFragmentNeeded) {
                        if (fineDine) {
                            transaction.add(R.id.fragment_container, BookTableFragment.newInstance(), BookTableFragment.tag).commit();
                        } else {
                            transaction.add(R.id.fragment_container, new HomeFragmentNew(), HomeFragmentNew.TAG).commit();
                        }
                    } else {
                        transaction.add(R.id.fragment_container, AppointmentFragment.newInstance(), AppointmentFragment.TAG).commit();
                        if (pendingAppointmentTime != null) {
                            // Waits 500 ms for the appointment fragment to attach. The time is
                            // parsed as "yyyy-MM-dd HH:mm:ss" in the device time zone.
                            // pendingAppointmentTime is cleared only after a successful jump, so a
                            // parse failure or a missing fragment keeps it for a later call.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getAppointmentFragment() != null) {
                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            Date date = simpleDateFormat.parse(pendingAppointmentTime);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTimeInMillis(date.getTime());
                                            getAppointmentFragment().goToTime(calendar);
                                            pendingAppointmentTime = null;
                                        } catch (ParseException e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                        }
                                    }
                                }
                            }, 500);
                        }
                    }
                } else {
                    Fragment fragmentHome = new HomeFragmentNew();

                    fragmentHome.setArguments(getIntent().getExtras());

                    FixedPriceSaleFragment fixedPriceSaleFragment = (FixedPriceSaleFragment) getSupportFragmentManager().findFragmentByTag(FixedPriceSaleFragment.TAG);
                    ProformaInvoiceFragment proformaInvoiceFragment = (ProformaInvoiceFragment) getSupportFragmentManager().findFragmentByTag(ProformaInvoiceFragment.TAG);

                    transaction.addToBackStack(null);

                    transaction.add(R.id.fragment_container, fragmentHome, "Home").commitAllowingStateLoss();
                }

                // The side panel is filled only in layouts with fragment_cart_container, one
                // second later. It shows ongoing orders for fine dine, order details for retail
                // and ongoing appointments in appointment mode. This step also runs after the
                // fixed-price or proforma branch.
                if (!isAppointmentMode || isHomeFragmentNeeded) {
                    if (fineDine) {
                        if (findViewById(R.id.fragment_cart_container) != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    attachFragmentToActivity(OnGoingOrderFragment.newInstance(), "OnGoingOrderFragment", false);
                                }
                            }, 1000);
                        }
                    } else {
                        if (findViewById(R.id.fragment_cart_container) != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showOrderDetailsFragment();
                                }
                            }, 1000);
                        }
                    }
                } else {
                    if (findViewById(R.id.fragment_cart_container) != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                attachFragmentToActivity(OngoingAppointmentFragment.newInstance(), OngoingAppointmentFragment.tag, false);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Removes the home fragment rather than hiding it. executePendingTransactions makes the
     * removal take effect before this method returns.
     */
    public void hideHomeFragment() {
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            HomeFragmentNew fragmentHome = getHomeFragment();

            fragmentManager.beginTransaction()
                    .remove(fragmentHome)
                    .commitAllowingStateLoss();

            fragmentManager.executePendingTransactions();
        }
    }

}
