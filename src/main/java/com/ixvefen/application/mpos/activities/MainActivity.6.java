package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.DeviceHelper;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.OnGoingOrderFragment;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.WeighingMachineStore;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.fragments.AddEditProductFragment;
import com.ixvefen.application.mpos.fragments.CustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.FixedPriceSaleFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProformaInvoiceFragment;
import com.ixvefen.application.mpos.fragments.ReservationSlotFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Prescription;
import com.ixvefen.application.mpos.models.DeviceInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.PreferenceHelper;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

import static com.ixvefen.application.mpos.error.ErrorLogger.LogD;
import static com.ixvefen.application.mpos.error.ErrorLogger.LogE;
import static com.ixvefen.application.mpos.error.SafeParser.parseLong;

public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener,
        GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions,
        WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification,
        BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, EasyPermissions.PermissionCallbacks, Runnable {

    public static BluetoothSPP bluetoothSpp;
    public static int selectedIndex = -1;
    public static List<BluetoothSocket> bluetoothSockets = new ArrayList<>();
    /**
     * True while the weighing scale is connected; set and cleared by the connection listener.
     */
    public boolean shouldRefresh;
    public Bundle savedBundle;
    public boolean isAppointmentMode;
    /**
     * When set and no home fragment exists, clearCart finishes this activity.
     */
    public boolean closeWhenEmpty;
    ProgressDialog connectDialog;
    boolean bluetoothActive;
    Product pendingProduct;
    /**
     * Set together with pendingProduct; updateCustomerDetails consumes and resets both.
     */
    boolean hasReservation;
    int retryCount = 0;
    BusyDialog busyDialog;
    AddEditProductFragment addProductFragment;
    String barcodeBuffer;
    private BroadcastReceiver notificationReceiver;
    private Chain chain;
    private final BroadcastReceiver pendingCountReceiver;
    private BroadcastReceiver actionReceiver;

    public void updateCustomerDetails(boolean isQuickServe, boolean isFromHomeScreen) {
        // Closes either customer-details screen still on top before refreshing the order screens.
        // This is skipped when called from the home screen.
        if (!isFromHomeScreen) {
            CustomerDetailsFragment customerDetailsFragment = (CustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddEditCustomerDetailsFragment");
            if (customerDetailsFragment != null && customerDetailsFragment.isAdded() && !customerDetailsFragment.isRemoving()) {
                onBackPressed();
            }

            NewCustomerDetailsFragment customerDetailsFragmentNew = (NewCustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("CustomerDetailsFragment");
            if (customerDetailsFragmentNew != null && customerDetailsFragmentNew.isAdded() && !customerDetailsFragmentNew.isRemoving()) {
                onBackPressed();
            }

        }
        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        NewPaymentFragment newPaymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        ProformaInvoiceFragment proformaInvoiceFragment = (ProformaInvoiceFragment) getSupportFragmentManager().findFragmentByTag(ProformaInvoiceFragment.TAG);
        FixedPriceSaleFragment fixedPriceSaleFragment = (FixedPriceSaleFragment) getSupportFragmentManager().findFragmentByTag(FixedPriceSaleFragment.TAG);
        AddAppointmentFragment addAppointmentFragment = (AddAppointmentFragment) getSupportFragmentManager().findFragmentByTag(AddAppointmentFragment.TAG);
        TableOrderDetailsFragment tableOrderDetailsFragment = (TableOrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG);
        HomeFragmentNew hfn = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);

        // The home screen is re-enabled only while no payment screen exists.
        if (hfn != null && hfn.isAdded() && newPaymentFragment == null) {
            hfn.showDisableState(false);
        }

        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            orderDetailsFragment.updatedCustomerName(true);
            orderDetailsFragment.calculateTaxAndCharges();
        }

        if (newPaymentFragment != null && newPaymentFragment.isAdded()) {
            newPaymentFragment.updateCustomerName(isQuickServe);
        }

        if (proformaInvoiceFragment != null && proformaInvoiceFragment.isAdded()) {
            proformaInvoiceFragment.updateCustomerName();
        }

        if (fixedPriceSaleFragment != null && fixedPriceSaleFragment.isAdded()) {
            fixedPriceSaleFragment.updateCustomerName();
        }

        if (addAppointmentFragment != null && addAppointmentFragment.isAdded()) {
            addAppointmentFragment.updateCustomer();
        }

        if (tableOrderDetailsFragment != null && tableOrderDetailsFragment.isAdded()) {
            // Assumes the customer list holds at least one customer; get(0) throws on an empty or
            // null list.
            tableOrderDetailsFragment.updateCustomerViews(QBApp.getInstance().getCustomerList().get(0));
        }
        // A product waiting for a reservation slot opens once a customer is set. Both fields are
        // reset so the slot screen opens only once.
        if (hasReservation && pendingProduct != null) {
            showFragment(new ReservationSlotFragment(pendingProduct, "", false, null), ReservationSlotFragment.LOG_TAG, true);
            hasReservation = false;
            pendingProduct = null;
        }
    }

    public void removeCustomerDetails() {
        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        NewPaymentFragment newPaymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        ProformaInvoiceFragment proformaInvoiceFragment = (ProformaInvoiceFragment) getSupportFragmentManager().findFragmentByTag(ProformaInvoiceFragment.TAG);
        FixedPriceSaleFragment fixedPriceSaleFragment = (FixedPriceSaleFragment) getSupportFragmentManager().findFragmentByTag(FixedPriceSaleFragment.TAG);
        HomeFragmentNew hfn = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        TableOrderDetailsFragment tableOrderDetailsFragment = (TableOrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG);
        OnGoingOrderFragment onGoingOrderFragment = (OnGoingOrderFragment) getSupportFragmentManager().findFragmentByTag("OnGoingOrderFragment");

        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            orderDetailsFragment.updatedCustomerName(true);
            orderDetailsFragment.calculateTaxAndCharges();
        }

        if (hfn != null && hfn.isAdded()) {
            hfn.updateCustomerName();
        }

        if (newPaymentFragment != null && newPaymentFragment.isAdded()) {
            newPaymentFragment.removeCustomerName();
            newPaymentFragment.recalculateAmount(false);
        }

        if (proformaInvoiceFragment != null && proformaInvoiceFragment.isAdded()) {
            proformaInvoiceFragment.removeCustomerName();
        }

        if (fixedPriceSaleFragment != null && fixedPriceSaleFragment.isAdded()) {
            fixedPriceSaleFragment.removeCustomerName();
        }

        if (tableOrderDetailsFragment != null && tableOrderDetailsFragment.isAdded()) {
            tableOrderDetailsFragment.removeCustomer();
        }

        // For fine-dine, the table's stored order is rewritten with the current customer list,
        // matched on its temporary order ID. A database failure is only logged; the in-memory
        // order keeps the change.
        if (CommonUtils.isIndustryFineDine(chain)) {
            ContentValues values = new ContentValues();
            Order order = getmKotOrder();
            if (order != null) {
                order.setCustomerList(QBApp.getInstance().getCustomerList());
                values.put("orderInformation", GsonFactory.getGson().toJson(order));
                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("currentTableStatus", values, "orderID = ? ", new String[]{"" + order.getTempOrderID()});
                } catch (Exception ex) {
                    LogD("Exception", ex.getMessage());
                }
            }
        }
    }

    public void submitPrescriptionDetails(List<Prescription> prescriptionList, Order order) {
        try {
            // Each prescription overwrites the stored last ID, so the order ends up pointing at
            // the final prescription in the list. An exception stops the loop and leaves earlier
            // prescriptions stored.
            for (Prescription prescription : prescriptionList) {
                prescription.setOrderID(order.getOrderID());
                AppPreferences.setLastPrescriptionID(this, parseLong(prescription.getPrescriptionID()));
                order.setPrescriptionID("" + AppPreferences.getLastPrescriptionID(this));
                OrderRepository.storePrescriptionInDB(GsonFactory.getGson().toJson(prescription), prescription, order);
                QBApp.getInstance().setPrescriptionList(null);
            }
        } catch (Exception ex) {
            LogD("Exception", ex.getMessage());
        }
    }

    public void submitRunningOrder(Order order) {
        // Stores the whole order as JSON, keyed by its order ID, with the current time. Failures
        // are only logged.
        String tokenInfo = GsonFactory.getGson().toJson(order);
        try {
            OrderRepository.storeInProgressDBSync(tokenInfo, order.getOrderID(), CommonUtils.getCurrentDateTime());
        } catch (Exception ex) {
            LogD("Exception", ex.getMessage());
        }
    }

    public void updateRunningOrder(Order order) {
        String tokenInfo = GsonFactory.getGson().toJson(order);
        try {
            OrderRepository.updateInProgressDBSync(tokenInfo, order.getOrderID(), CommonUtils.getCurrentDateTime());
            // Reached only if the update did not throw, so the last in-progress ID does not move
            // after a failed update.
            setLastInProgressOrderID();
        } catch (Exception ex) {
            LogD("Exception", ex.getMessage());
        }
    }

    public void submitNewOrderDetails(Order order) {
        // Runs on the thread pool, so it does not wait behind other tasks on AsyncTask's default
        // serial executor.
        new MembershipSaveTask(order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void hideProgress() {

        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }

    }

    @Override
    public void showProgress(String message, boolean flag) {
        // Each call builds a new dialog and replaces connectDialog, so hideProgress dismisses only
        // the latest one.
        connectDialog = new ProgressDialog(this, com.ixvefen.application.mpos.R.style.AppCompatAlertDialogStyle);
        connectDialog.setCancelable(flag);
        connectDialog.setMessage(message);
        if (!connectDialog.isShowing()) {
            connectDialog.show();
        }
    }

    public void checkForWeighingScale() {
        // shouldRefresh is true while the scale is connected, so this connects only when no
        // connection is up.
        if (!shouldRefresh) {
            connectWeighingScale();
        }
    }

    public void connectWeighingScale() {
        try {
            DatabaseHelper mydbHelper = DatabaseHelper.getsInstance(this);
            long weighingMachineCount = mydbHelper.getWeighingScaleCount();
            if (weighingMachineCount > 0) {
                // Only the first stored weighing machine is used.
                List<DeviceInfo> deviceInfos = WeighingMachineStore.getWeighingMachine();
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    // bluetoothSpp is static and shared by every instance of this activity. The
                    // old connection is closed before the instance is replaced.
                    if (bluetoothSpp != null && bluetoothSpp.isBluetoothEnabled()) {
                        bluetoothSpp.disconnect();
                    }
                    bluetoothSpp = new BluetoothSPP(this);
                    if (bluetoothSpp != null && bluetoothSpp.isBluetoothEnabled()) {
                        bluetoothSpp.setupService();
                        bluetoothSpp.startService(false);
                        bluetoothSpp.connect(deviceInfos.get(0).getDevice_mac_address());
                        // Listeners are attached after connect() has started. Through them,
                        // shouldRefresh follows the connected state.
                        bluetoothSpp.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
                            public void onDeviceConnected(String name, String address) {
                                shouldRefresh = true;
                                CommonUtils.showToast("Weighing Scale Connected");
                                LogD("DEVICE_CONNECTEDNNECTED ---------->", System.currentTimeMillis() + "");
                            }

                            public void onDeviceDisconnected() {
                                shouldRefresh = false;
                                CommonUtils.showToast("Weighing Scale Disconnected");
                                LogD("DEVICE_DISCONNECTED ---------->", System.currentTimeMillis() + "");
                            }

                            public void onDeviceConnectionFailed() {
                                CommonUtils.showToast("Weighing Scale Failed to Connect");
                                LogD("DEVICE_FAILED ---------->", System.currentTimeMillis() + "");
                            }
                        });
                        bluetoothSpp.setBluetoothStateListener(new BluetoothSPP.BluetoothStateListener() {
                            public void onServiceStateChanged(int state) {
                                // 3 is the connected state
                                if (state != 3) {
                                    LogD("DEVICE_FAILED1 ---------->", System.currentTimeMillis() + "");
                                }
                            }
                        });
                    }
                }
            }

        } catch (Exception ex) {
            LogD("Exception", ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Device-specific teardown is keyed on the manufacturer and model string.
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            dismissSnackbar();
        }

        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            QBApp.getInstance().requestToCustomer(null, "7999", true, false);
        }
        if (bluetoothSpp != null && bluetoothSpp.isBluetoothEnabled()) {
            bluetoothSpp.disconnect();
            bluetoothSpp.stopService();
        }
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                DeviceHelper.me().unbindService();
                DeviceHelper.me().unregister();
                DeviceHelper.me().setServiceListener(null);
            } catch (Exception e) {
                LogD("Exception", e.getMessage());
            }
        }
		if (CommonUtils.getManufacturerAndModelName().contains("T1-G") || CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
            long videoSize = (long) PreferenceHelper.getParam(this, "VIDEOS", 0L);
            checkMenuVideoFile(videoSize);
        }
        QBApp.getInstance().setCompleteOrderData();

        // Printer, receiver and socket cleanup run only when bluetoothActive is set.
        if (bluetoothActive) {
            if (QBApp.getEpsonPrinter() != null && QBApp.getEpsonPrinter() != null) {
                // The printer reference is cleared even if closing throws, so a failed close does
                // not leave it set.
                try {
                    QBApp.getEpsonPrinter().closePrinter();
                    QBApp.setEpsonPrinter(null);
                } catch (Exception e) {
                    QBApp.setEpsonPrinter(null);
                }
            }
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so failures here are ignored.
                unregisterReceiver(pendingCountReceiver);
            } catch (Exception ignored) {

            }
            try {
                // An exception while closing one socket ends the loop, so the remaining sockets
                // are not closed.
                if (bluetoothSockets != null && bluetoothSockets.size() > 0) {
                    for (BluetoothSocket socket : bluetoothSockets) {
                        if (socket != null) {
                            closeSocket(socket);
                        }
                    }
                }
            } catch (Exception e) {
                LogE("Tag", "Exe " + e);
            }
        }

        SunmiSecondScreenManager.with(this).destroy();
        QBApp.getInstance().setIsAadhaarVerify(false);
        QBApp.getInstance().setCartItems(new ArrayList<>());
        QBApp.getInstance().clearClearChargeList();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        // Shared cart and customer state in QBApp are cleared before super.onDestroy(), so they do
        // not carry over past this activity.
        QBApp.getInstance().clearCart();
        QBApp.getInstance().clearCustomerList();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogE("Main activity", "onpause");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onPause();

    }

    public Bundle getSavedInstanceState() {
        return savedBundle;
    }


    public void clearCart() {
        checkAppliedCoupon();
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            QBApp.getInstance().requestToCustomer(null, "7999", true, false);
        }
        // Read before the home fragment clears its cart, so the loyalty check below sees the value
        // from before that call.
        boolean loyaltyAdded = QBApp.getInstance().isLoyaltyDiscountAdded();
        // Only one of three paths runs: the home fragment is attached, there is no home fragment
        // and closeWhenEmpty is set, or appointment mode is on. If none holds, only the coupon
        // check above takes effect.
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().clearCart();
            // On phone layouts the order details screen is removed. On tablet layouts it stays
            // beside the home screen, so only its discount and list are reset.
            if (!getResources().getBoolean(com.ixvefen.application.mpos.R.bool.isTabLayout)) {
                removeOrderDetailsFragment();
            } else {
                OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
                if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
                    orderDetailsFragment.clearDiscount();
                    orderDetailsFragment.notifyData();
                }
            }
            removeBarcode();
            // With EasyRewardz, redeemed points on the first customer are released; otherwise the
            // coupon is unblocked. This method clears the shared cart only when neither a reward
            // release nor a loyalty reversal runs.
            if (CommonUtils.checkForEasyRewards()) {
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() != 0 && QBApp.getInstance().getCustomerList().get(0).getEasyRewardzPointRedeemed() > 0) {
                    releaseEasyRewardzPoints();
                } else {
                    unblockEasyRewardzCoupon();
                }

            } else if (AppPreferences.getMobiquestIntegrationSetting() && loyaltyAdded) {
                reverseLoyaltyPoints();
            } else {
                QBApp.getInstance().clearCart();
            }
        } else if (getHomeFragment() == null && closeWhenEmpty) {
            if (CommonUtils.checkForEasyRewards()) {
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() != 0 && QBApp.getInstance().getCustomerList().get(0).getEasyRewardzPointRedeemed() > 0) {
                    releaseEasyRewardzPoints();
                } else {
                    unblockEasyRewardzCoupon();
                }
            } else if (AppPreferences.getMobiquestIntegrationSetting() && QBApp.getInstance().isLoyaltyDiscountAdded()) {
                reverseLoyaltyPoints();
            } else {
                QBApp.getInstance().clearCart();
            }
            finish();
        } else if (isAppointmentMode) {
            setOnlineOrder();
            setLastProformaID();
            setDeliveryPlatform();
            QBApp.getInstance().clearCart();
            OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
            if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
                orderDetailsFragment.clearDiscount();
                orderDetailsFragment.notifyData();
            }
        }

    }
    /**
     * Writes membership purchase data off the UI thread, then saves the order locally and reports
     * completion.
     */
    private class MembershipSaveTask extends AsyncTask<Void, Void, Boolean> {
        Order order;

        public MembershipSaveTask(Order order) {
            this.order = order;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled while membership data is being written.
            showProgress(getString(com.ixvefen.application.mpos.R.string.saving_info), false);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the UI thread. The purchase is stored before membership items are reduced.
            MembershipDao.storePurchasedMembership(order);
            MembershipDao.reduceMembershipItem(order);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean o) {
            super.onPostExecute(o);
            // Runs on the UI thread after both membership writes return. Only then is the order
            // saved locally and completion reported.
            hideProgress();
            saveOrderInLocalDB(order, false);
            onSaveFinished();
        }
    }

    /**
     * Parses a JSON reply, shows its message and schedules any pending Pinelab print.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            try {
                String ste = b.getString(QBApp.RESPONSE_KEY);
                JSONObject s1 = new JSONObject(ste);
                JSONObject s2 = s1.getJSONObject("Response");
                // The reply must hold a "Response" object with a "ResponseMsg" string. A missing
                // key throws, which also skips the delayed print below. A message equal to "h", in
                // any letter case, is not shown.
                if (!s2.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, s2.getString("ResponseMsg"));
                }
                // A no-argument Handler posts to the looper of the thread running handleMessage.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs one second after the reply is handled. The flag is cleared after
                        // printing, so a later reply does not print pendingOrder again.
                        if (pendingPinelabPrint && pendingOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000);

            } catch (Exception ex) {
                LogD("Exception", ex.getMessage());
            }
        }
    }


}
