package com.ixvefen.application.mpos.activities;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.ApkDownloadTask;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.OpenBillDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddOpenItemFragmentNew;
import com.ixvefen.application.mpos.fragments.EStoreInfoFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.gcm.NotificationHelper;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.StorageFlusher;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import com.rennetix.lib.morefun.SDKManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    String[] stringValues;

    private BroadcastReceiver notificationReceiver;
    private FragmentDrawer drawer;

    public OrderDetailsFragment orderDetailsFragment;
    GlobalDialog globalDialog;

    Employee employee;

    boolean bluetoothActive;
    List<ProformaInvoiceRecord> cartItems2;

    int retryCount = 0;

    public boolean closeWhenEmpty;

    Order currentOrder2;
    String lastInProgressOrderID;
    String currentTag;
    String externalOrderID;
    String deliveryPlatform;


    public List<String> pendingIds;
    public List<String> assesmentList;
    String couponCode;

    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            try {

                String response = msg.getData().getString(QBApp.RESPONSE_KEY);
                JSONObject jResults = new JSONObject(response);
                JSONObject jobj = jResults.getJSONObject("Response");
                // A ResponseMsg equal to "h", in any case, is not shown as a toast. Every other
                // message is.
                if (!jobj.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, jobj.getString("ResponseMsg"));
                }

                // This runs only when the response parsed, so a malformed response also skips the
                // pending Pinelab print. The one-second delay comes before that print.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint && pendingOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            // The flag is cleared after printing, so a later response does not
                            // print the same order again.
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000);


            } catch (Exception e) {
                // Parse failures are only logged. The user sees no message and the delayed print
                // is not scheduled.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public void clearCartValues() {
        // When the home fragment is attached, it owns the cart and the pending, assessment and
        // coupon state is reset along with it. Otherwise the cart is cleared through the order
        // details fragment.
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().clearCart();
            getHomeFragment().showHoldOrderCount();
            if (pendingIds != null && !pendingIds.isEmpty()) {
                pendingIds.clear();
            }
            if (assesmentList != null && !assesmentList.isEmpty()) {
                assesmentList.clear();
            }
            if (!StringUtils.isEmpty(couponCode)) {
                couponCode = "";
            }
            OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
            if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
                orderDetailsFragment.clearDiscount();
                orderDetailsFragment.showHoldOrderCount();
            }
        } else {
            OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
            NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
            // A quick bill keeps its cart in QBApp, so that cart is cleared there directly.
            if (paymentFragment != null && paymentFragment.isQuickBill()) {
                QBApp.getInstance().clearCart();
            }
            if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
                clearCart();
            }
        }
        // The e-store screen also shares the QBApp cart. It is cleared whichever branch ran above.
        EStoreInfoFragment eStoreInfoFragment = (EStoreInfoFragment) getSupportFragmentManager().findFragmentByTag("QBEStoreInfoFragment");
        if (eStoreInfoFragment != null && eStoreInfoFragment.isAdded()) {
            QBApp.getInstance().clearCart();
        }
    }

    public void hidePrescriptionfragment() {
        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            orderDetailsFragment.hidePrescriptionFragment();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // The SDK service is bound on every resume, before the try block, so it happens even if a
        // later step throws.
        SDKManager.getInstance().bindService(getApplicationContext());
        try {
            CommonUtils.hideKeyboard(this);
            CommonUtils.analyseStorage(this);
            // Notification cleanup, intent handling, payment check and fragment refresh only run
            // while bluetoothActive is set.
            if (bluetoothActive) {
                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
                LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("pushNotification"));
                AppPreferences.removeNotifications(getApplicationContext());
                NotificationHelper.clearNotifications();
                handleIntentExtras();
                checkPaymentStatus(false);


                if (QBApp.getInstance().getChanges()) {
                    if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                        getHomeFragment().updateValuesOnChanges();
                        // The change flag is reset only when the home fragment consumed it.
                        // Otherwise it stays set for a later resume.
                        QBApp.getInstance().setChanges(false);
                    }
                    OrderDetailsFragment orderDetailsFragment = ((OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG));
                    if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
                        orderDetailsFragment.notifyData();
                    }
                    if (drawer != null && drawer.isAdded()) {
                        drawer.setChainImage();
                    }
                }
                if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                    getHomeFragment().onResume();
                }

                if (AppPreferences.getForceUpdate(this)) {
                    showAlertDialog("FORCEUPDATE", getString(R.string.update_version));
                }

            }
            // If the current date and time has passed the stored auto-logout time, the day is
            // closed automatically.
            if (AppPreferences.getIsAlarmSet() && !StringUtils.isEmpty(AppPreferences.getAutoLogoutDateTime())) {
                boolean isGreaterDate = CommonUtils.isOpenDayTimeGreater(CommonUtils.getCurrentDate() + " " + CommonUtils.getCurrentTime(), AppPreferences.getAutoLogoutDateTime());
                if (isGreaterDate) {
                    StorageFlusher storageFlusher = new StorageFlusher();
                    storageFlusher.autoCloseDay();
                }
            }

            // Module visibility is applied on every resume, whatever bluetoothActive is. An
            // earlier exception in this block skips it.
            findViewById(R.id.layout_khata).setVisibility(AppPreferences.getEnableAccountModule() ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_inventory).setVisibility(AppPreferences.getInventoryModule() ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_billing).setVisibility(AppPreferences.getBillingModule() ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_estore).setVisibility(AppPreferences.geteComModule() ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_reports).setVisibility(AppPreferences.getReportModule() ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            ErrorHelper.LogD("EXCEPTION", e.getMessage());
        }
    }

    public String getLastInProgressOrderID() {
        return lastInProgressOrderID;
    }

    /**
     * The reset setters store an empty string, not null.
     */
    public void setLastInProgressOrderID() {

        lastInProgressOrderID = "";
    }

    public String getLastProformaID () {
        return currentTag;
    }

    public void setLastProformaID(String pId) {
        currentTag = pId;
    }


    public void setLastProformaID() {

        currentTag = "";
    }

    public String getExternalOrderID() {
        return externalOrderID;
    }

    public void setExternalOrderID(String pId) {
        externalOrderID = pId;
    }

    public void setExternalOrderID() {
        externalOrderID = "";
    }

    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }


    public void setDeliveryPlatform(String pId) {
        deliveryPlatform = pId;
    }
    public void setDeliveryPlatform() {
        deliveryPlatform = "";
    }

    public void updateProformaValue(ProformaInvoice pInvoice) {
        // Two back-stack entries are popped before the invoice is loaded into the cart.
        onBackPressed();
        onBackPressed();

        setProformaInvoice(pInvoice);
    }


    public void setProformaInvoice(ProformaInvoice pInvoice) {


        currentTag = pInvoice.getProformaInvoiceID();
        // With the Bridgestone integration enabled, the external ID comes from the invoice's
        // external order ID. Otherwise it comes from the aggregator order ID.
        if (AppPreferences.getEnableBridgeStoneIntegration()) {
            externalOrderID = pInvoice.getExternalOrderID();
        } else {
            externalOrderID = pInvoice.getAggregatorOrderID();
        }

        deliveryPlatform = pInvoice.getDeliveryPlatform();
        drawer.closeDrawer();
        // Payments are copied before the cart is replaced. getPiPaymentList returns them for the
        // payment screen.
        loadPiPayments(pInvoice);
        //set Cart items to QB app
        QBApp.getInstance().getCartItems().clear();
        // The cart is cleared first so the invoice's products replace the current items rather
        // than being added to them.
        QBApp.getInstance().setCartItemsNew(pInvoice.getProductsList());
        QBApp.getInstance().setCustomerList(pInvoice.getCustomers());
        QBApp.getInstance().setAppliedOrderLevelAdditionalCharges((ArrayList) pInvoice.getAdditionalCharges());

        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().updateValuesOnChangesNew();
        } else  {
            if (!isFineDine()) {
                showSellFragment(true);

                // The 100 ms delay lets the sell fragment attach before its values are refreshed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHomeFragment().updateValuesOnChanges();
                    }
                }, 100);


            }
        }
        // Discounts and the customer name are reapplied to the order details fragment only for
        // orders without an external ID.
        if (StringUtils.isEmpty(externalOrderID)) {
            OrderDetailsFragment cartItemsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);

            if (cartItemsFragment != null && cartItemsFragment.isAdded()) {
                cartItemsFragment.setCartItemListNew(QBApp.getInstance().getCartItems());
                cartItemsFragment.setSelectedDiscount();
                cartItemsFragment.applyDiscount();

                cartItemsFragment.updatedCustomerName(true);
            }
        }

        showPaymentFragment();
    }

    /**
     * Unlike setProformaInvoice, this leaves the external order ID and delivery platform unchanged
     * and replaces the cart without clearing it first.
     */
    public void setProformaInvoiceForQbOnlineOrder(ProformaInvoice pInvoice) {

        if (findViewById(R.id.fragment_container2) != null) {
            findViewById(R.id.fragment_container2).setVisibility(View.GONE);
        }

        currentTag = pInvoice.getProformaInvoiceID();
        drawer.closeDrawer();
        loadPiPayments(pInvoice);
        //set Cart items to QB app
        QBApp.getInstance().setCartItems(pInvoice.getProductsList());
        QBApp.getInstance().setCustomerList(pInvoice.getCustomers());
        QBApp.getInstance().setAppliedOrderLevelAdditionalCharges((ArrayList) pInvoice.getAdditionalCharges());

        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().updateValuesOnChanges();
        } else {
            if (!isFineDine()) {
                showSellFragment(true);

                // The home fragment is null-checked after the 2000 ms delay because it may not
                // have attached by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getHomeFragment() != null) {
                            getHomeFragment().updateValuesOnChanges();
                        }

                    }
                }, 2000);


            } else {
                // In fine-dine mode no sell fragment is opened. The table view is shown disabled
                // instead.
                setTableBlur(true);

            }
        }
        OrderDetailsFragment cartItemsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);

        if (cartItemsFragment != null && cartItemsFragment.isAdded()) {
            cartItemsFragment.setCartItemList(QBApp.getInstance().getCartItems());
            cartItemsFragment.updateHoldOrders();
            cartItemsFragment.updatedCustomerName(true);
            cartItemsFragment.notifyData();
        }

        showPaymentFragment();
    }

    public void setTableBlur(boolean isBlur) {
        if (getBookTableFragment() != null && getBookTableFragment().isAdded()) {
            getBookTableFragment().showDisableState(isBlur);
        }

    }

    private void loadPiPayments(ProformaInvoice mProformaRecordlist) {
        // Each call builds a new list, replacing payments from any earlier invoice. Before the
        // first call the list is null.
        cartItems2 = new ArrayList<>();
        for (int i = 0; i < mProformaRecordlist.getPIPayment().size(); i++) {
            cartItems2.add(mProformaRecordlist.getPIPayment().get(i));
        }
    }

    public List<ProformaInvoiceRecord> getPiPaymentList() {

        return cartItems2;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * @description function to check payment status
     */
    public void checkPaymentStatus(boolean isForced) {
        // Any earlier payment dialog is hidden first, so at most one is shown.
        if (globalDialog != null) {
            globalDialog.hideDialog();
        }
        // Values of 172800000 or more return early, and the drawer payment status is not
        // refreshed.
        if (AppPreferences.getPaymentDueInSec(this) >= 172800000) {
            return;
        }
        if (!isForced) {
            if (AppPreferences.getPaymentDueInSec(this) <= 0) {
                if (AppPreferences.getShowPaymentDiaog(this)) {
                    if (AppPreferences.getTrialDuration(this) > 0) {
                        // The trial path only clears the show flag. No dialog is opened while
                        // trial time remains.
                        long diff = AppPreferences.getTrialDuration(this) / 1000;
                        long trialLeft = diff / 60 / 60 / 24;
                        AppPreferences.setShowPaymentDialog(this, false);
                    } else {
                        globalDialog = new GlobalDialog();
                        if (drawer != null && drawer.isAdded()) {
                            String selectedPage = drawer.getSelectedModule();
                            if (!closeWhenEmpty && selectedPage.equalsIgnoreCase("billingModule")
                                    && selectedPage.equalsIgnoreCase("inventoryModule")
                                    && selectedPage.equalsIgnoreCase("estoreModule")) {
                                globalDialog.openDialog(this, getString(R.string.payment_due_msg), 11, this);
                            }
                        } else {
                            globalDialog.openDialog(this, getString(R.string.payment_due_msg), 11, this);
                        }

                    }

                } else if (AppPreferences.getTrialDuration(this) <= 0) {

                    if (drawer != null && drawer.isAdded()) {
                        String selectedPage = drawer.getSelectedModule();
                        if (!closeWhenEmpty && selectedPage.equalsIgnoreCase("billingModule")
                                && selectedPage.equalsIgnoreCase("inventoryModule")
                                && selectedPage.equalsIgnoreCase("estoreModule")) {
                            globalDialog = new GlobalDialog();
                            globalDialog.openDialog(this, getString(R.string.payment_due_msg), 11, this);
                        } else {
                            globalDialog = new GlobalDialog();
                            globalDialog.openDialog(this, getString(R.string.payment_due_msg), 11, this);
                        }
                    } else {
                        globalDialog = new GlobalDialog();
                        globalDialog.openDialog(this, getString(R.string.payment_due_msg), 11, this);
                    }
                }
            } else if (AppPreferences.getPaymentDueInSec(this) <= 172800000) {
                if (AppPreferences.getShowPaymentDiaog(this)) {
                    // The due value is converted to whole days. For example, 86400000 / 1000 =
                    // 86400 seconds, which gives 1 day.
                    long diff = AppPreferences.getPaymentDueInSec(this) / 1000;
                    long days = diff / 60 / 60 / 24;
                    // The show flag is cleared even on PAX devices, where the dialog is then
                    // suppressed.
                    AppPreferences.setShowPaymentDialog(this, false);
                    if (!CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                        globalDialog = new GlobalDialog();
                        globalDialog.openDialog(this, getString(R.string.you_have) + " " + days + " " + getString(R.string.expiry_days_left), 10, this);
                    }
                }
            } else if (AppPreferences.getTrialDuration(this) <= 0) {
                showToastInCenter(getString(R.string.make_payment));
                finish();
            }
        } else {
            // A forced check only shows the payment-due dialog once the trial has run out.
            if (AppPreferences.getTrialDuration(this) <= 0) {
                globalDialog = new GlobalDialog();
                globalDialog.openDialog(this, getString(R.string.payment_due_msg), 11, this);
            }
        }
        // The drawer's payment status is refreshed after every path except the early return.
        if (drawer != null && drawer.isAdded()) {
            drawer.setPaymentStatus();
        }

    }

    @Override
    public void successPermission(boolean isSuccess, String serviceKey) {
        if (isSuccess) {
            // Open bill and open item are only offered after a successful permission login. Any
            // other key is ignored.
            if (serviceKey.equalsIgnoreCase("ENABLE_OPEN_BILL")) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                new OpenBillDialog().showDialog(MainActivity.this, layoutInflater);
            } else if (serviceKey.equalsIgnoreCase("ENABLE_OPEN_ITEM")) {
                // The open item screen is shown only when the home fragment is attached.
                if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                    showOpenItemFragment();
                }
            }
        }

    }

    @Override
    public void onActionSelected(boolean isPositiveAction, int dialogIndex) {
        if (isPositiveAction) {

            if (dialogIndex == 5) {
                // no action for this dialog

            } else if (dialogIndex == 6) {
                // Customer, charge, invoice, in-progress order, prescription and discount state is
                // reset before logout so the next session starts empty.
                QBApp.getInstance().setCustomerList(new ArrayList<>());
                QBApp.getInstance().clearAdditionalChargeList();
                QBApp.getInstance().clearAdditionalChargeLTaxist();
                QBApp.getInstance().setProformaInvoice(null);
                QBApp.getInstance().setInProgressOrder(null);
                QBApp.getInstance().setPrescriptionList(null);
                QBApp.getInstance().setGenericDiscountList(new ArrayList<>());
                QBApp.getInstance().setLoyaltyDiscountAdded(false);
                onLogout();

            } else if (dialogIndex == 7) {

                hideHomeFragment();

            } else if (dialogIndex == 18) {

                hideSelectedFragment();

            } else if (dialogIndex == 10) {
                // Dialogs 10 and 11 refetch data only when online. Offline, the positive action
                // does nothing.
                if (CommonUtils.isConnectedToInternet(MainActivity.this)) {
                    FetchDataTask2 fetchDataTask = new FetchDataTask2();
                    fetchDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else if (dialogIndex == 11) {
                if (CommonUtils.isConnectedToInternet(MainActivity.this)) {

                    FetchDataTask2 fetchDataTask = new FetchDataTask2();
                    fetchDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }

            } else if (dialogIndex == 12) {
                //FORCEUPDATE done
                ApkDownloadTask apkDownloadTask = new ApkDownloadTask(MainActivity.this, getString(R.string.app_name));
                // Dialog 12 downloads the update package from the server's download URL.
                apkDownloadTask.execute(ApiUrls.getDownloadUpdateUrl());
            } else if (dialogIndex == 77) {
                finish();
            }
        } else if (dialogIndex == 11) {
            // Declining payment-due dialog 11 opens the licence payment screen.
            startActivity(new Intent(MainActivity.this, LicensePaymentActivity.class));
        }
    }

    public void PrintOrderDetails(Order orderDetails, Boolean isFromOrdersList) {

        // A receipt that has already been printed needs ENABLE_RECEIPT_REPRINT. An employee
        // without it must pass a login dialog, and the receipt prints only on success.
        if (orderDetails.getNumReceiptPrints() > 0) {
            if (!CommonUtils.checkPermissions("ENABLE_RECEIPT_REPRINT", employee)) {
                new UserLoginDialog(MainActivity.this, "ENABLE_RECEIPT_REPRINT", new UserLoginDialog.onSuccessPermissions() {
                    @Override
                    public void successPermission(boolean isSuccess, String serviceKey) {
                        if (isSuccess) {
                            printOrder(orderDetails, isFromOrdersList);
                        }
                    }
                }).showUserLoginDialog();
            } else {
                printOrder(orderDetails, isFromOrdersList);

            }

        } else {
            printOrder(orderDetails, isFromOrdersList);
        }

    }

    /**
     * Each call creates a new dispatcher bound to this activity. The print methods below do the
     * same.
     */
    public void printOrder(Order orderDetails, Boolean isFromOrdersList){
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(MainActivity.this);
        printDispatcher2.printOrder(orderDetails, isFromOrdersList);

    }
    public void PrintProformaInvoice(ProformaInvoice proformaInvoice) {
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.PrintProformaInvoice(proformaInvoice);

    }

    /**
     * @param OrderDetails
     * @description function to print KOT details
     */
    public void PrintKotDetails(Order OrderDetails) {
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.PrintKotDetails(OrderDetails);
    }

    /**
     * @param order
     * @param OrderDetails
     * @description function to print KOT void details
     */
    public void PrintKotVoidDetails(OrderRecord order, Order OrderDetails) {
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.PrintKotVoidDetails(order, OrderDetails);
    }


    public void closeQuickBillPage() {

        OrderDetailsFragment fragment = ((OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG));
        AddOpenItemFragmentNew openItemFrag = ((AddOpenItemFragmentNew) getSupportFragmentManager().findFragmentByTag("AddOpenItemFragmentNew"));
        // Nothing happens unless the open item fragment is attached.
        if (openItemFrag != null && openItemFrag.isAdded()) {
            if (fragment != null && fragment.isAdded()) {
                openItemFrag.closePage();
            } else if (getHomeFragment() != null) {
                // If the home fragment exists but is not attached, no branch below runs and the
                // page stays open.
                if (getHomeFragment().isAdded()) {
                    openItemFrag.closePage();
                }
            } else if (openItemFrag.isDataEntered()) {
                openItemFrag.closePage();
            } else {
                finish();
            }

        }

    }


}
