package com.ixvefen.application.mpos.activities;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.BookTable.BookTableFragment;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.KotPrint;
import com.ixvefen.application.mpos.models.KotVoid;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.KotVoidDetail;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.mmsc.serial.SerialPortIOManage;
import com.mmsc.serial.SerialPortService;
import com.rennetix.lib.ScanDataInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.ICheckFileCallback;

public class MainActivity extends BaseSessionActivity
        implements
        ModifierAdapter.ModifierItemListener,
        GlobalDialog.ItemSelectedListener,
        UserLoginDialog.onSuccessPermissions,
        WarningDialog.OnActionButtonClick,
        AgricultureIntegration.aadhaarVerification,
        BatteryStatusChangeEventListener,
        StatusChangeEventListener,
        OnSamrtPeakPOSTransactionListerner, ScanDataInterface,
        Runnable, EasyPermissions.PermissionCallbacks {
    private static String logTag = com.ixvefen.application.mpos.activities.MainActivity.class.getSimpleName();
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static int selectedIndex = -1;
    private Chain chain;
    private Store store;
    private Receipt receipt;
    private List<PaymentTypeInfo> pendingPayments;
    public boolean isAppointmentMode;
    boolean billingModuleSelected;
    DayOpenDialog dayOpenDialog;
    Employee employee;
    Order currentOrder;
    Order currentOrder2;
    private FragmentDrawer drawer;
    public boolean closeWhenEmpty;
    List<ProformaInvoiceRecord> cartItems2;
    DSKernel dsService;
    int counter = 0;

    /**
     * Parses the payment device reply. A null or malformed response, or missing
     * "Response"/"ResponseMsg" keys, throws before the delayed print is scheduled, so the pending
     * print is skipped and only logged.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle extras = msg.getData();
                String response = extras.getString(QBApp.RESPONSE_KEY);
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonResponse = jsonObject.getJSONObject("Response");

                if (!jsonResponse.getString("ResponseMsg").equalsIgnoreCase("h"))
                    CommonUtils.showToast(MainActivity.this, jsonResponse.getString("ResponseMsg"));

                // Runs one second later on this thread's looper. The flag is cleared after
                // printing, so replies arriving close together still print the pending order only
                // once.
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

    /**
     * Only line items with a KOT number above zero become void records. If none qualify, nothing
     * is stored or printed, but the cart is still updated. With no currentOrder2 only a toast is
     * shown and the cart is left as is.
     */
    public void printVoidKotAndUpdateCart(OrderRecord updatedOrderRecord) {
        if (currentOrder2 != null) {
            ArrayList<KotVoidDetail> kotDetails = new ArrayList<>();
            for (OrderLineItem lineItem : updatedOrderRecord.getOrderItemList()) {
                if (lineItem.getKotNumber() > 0) {
                    KotVoidDetail kotDetail = new KotVoidDetail(lineItem);
                    kotDetail.setOrderID(currentOrder2.getOrderID());
                    kotDetail.setUserName(EmployeeStore.getLoggedInEmployee().getUserName());
                    kotDetail.setVoidRemarks(updatedOrderRecord.getVoidRemarks());
                    kotDetail.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
                    kotDetails.add(kotDetail);
                }
            }
            if (kotDetails.size() > 0) {

                KotVoid kotVoid = new KotVoid();
                kotVoid.setKotVoidDetails(kotDetails);
                OrderRepository.storeVoidInCatalogue(currentOrder2.getOrderID(), "insert", GsonFactory.getGson().toJson(kotVoid));
                PrintKotVoidDetails(updatedOrderRecord, currentOrder2);
            }
            if (getOrderDetailsFragment() != null) {
                getOrderDetailsFragment().updateCartItems(updatedOrderRecord);
            }
        } else {
            CommonUtils.showToast(getString(R.string.something_went_wrong));
        }

    }

    /**
     * currentOrder2 must be non-null. The reprint entry is added to its KOT history and saved
     * before printing. A copy holding only the given items, blank remarks and the reprint flag is
     * printed. currentOrder is reset to null afterwards.
     */
    public void prepareKOTRePrintDetails(int kotNumber, List<OrderItem> orderItems) {
        KotPrint kotPrint = new KotPrint();
        kotPrint.setKotNumber(kotNumber);
        kotPrint.setOrderID(currentOrder2.getOrderID());
        kotPrint.setOperation("OPRN_KOT_REPRINT");
        kotPrint.setPrintTimeLocal(CommonUtils.getCurrentDateTime());
        kotPrint.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        currentOrder2.getKotDetails().add(kotPrint);

        updateTableOrderDetails(currentOrder2, false);
        currentOrder = new Order(currentOrder2);
        currentOrder.setProductsList(orderItems);
        currentOrder2.setKotNotPrintedProductsList(new ArrayList<>());//clear the temporary list of items not yet printed on a KOT
        currentOrder.setOrderRemarks("");
        currentOrder.setKotReprint(true);

        PrintKotDetails(currentOrder);
        currentOrder = null;
        CommonUtils.showToast("KOT Reprint Successfully");


    }

    public void openBatch() {
        if (drawer != null) {
            drawer.openBatch();
        }
    }

    /**
     * Does nothing unless day/batch management is on and no batch is open; in that case printBill
     * is also ignored. printBill must be non-null, or unboxing it in the success callback throws.
     */
    public void openBatchView(Boolean printBill) {
        if (AppPreferences.getManageDayAndBatchStatus(this) && !BatchStore.batchAlreadyOpen()) {
            dayOpenDialog = new DayOpenDialog(this, false, new DayOpenDialog.OnDayBatchStatusListener() {

                @Override
                public void onSuccessListener(boolean isCreate) {

                    openBatch();
                    if (printBill && getBookTableFragment() != null) {
                        getBookTableFragment().printBillForInProgressTable();
                    }

                }

                @Override
                public void onCancelListener() {
                    // Cancelling while the payment page is shown backs out of it.
                    NewPaymentFragment fragment = (NewPaymentFragment) getSupportFragmentManager()
                            .findFragmentByTag(NewPaymentFragment.TAG);
                    if (fragment != null && fragment.isAdded()) {
                        onBackPressed();

                    }
                }

                @Override
                public void openCashDeclarationPage(boolean startBatch, String userName, StoreBatch storeBatch) {

                    Intent intent = new Intent(MainActivity.this, NewCashDeclarationActivity.class).
                            putExtra("userName", userName).
                            putExtra("storeBatch", storeBatch).
                            putExtra("isCloseBatch", startBatch);
                    // Request code 3001 identifies this cash declaration result.
                    startActivityForResult(intent, 3001);

                }
            });
            dayOpenDialog.showDayOpenDialog(MainActivity.this);
        }
    }

    public void closeNewPaymentPage() {

        NewPaymentFragment fragment = (NewPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            onBackPressed();

        }

    }

    /**
     * Returns 0 when the order details page is not attached, the same value an empty order may
     * give.
     */
    public double getPayableAmount() {
        OrderDetailsFragment fragment = (OrderDetailsFragment) getSupportFragmentManager()
                .findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            return fragment.getTotalAmount();
        }
        return 0d;
    }

    /**
     * Returns 0 when the order details page is not attached.
     */
    public double getSubTotalAmount() {
        OrderDetailsFragment fragment = (OrderDetailsFragment) getSupportFragmentManager()
                .findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            return fragment.getSubTotalAmount();
        }
        return 0d;
    }

    /**
     * Does nothing without the second-screen service. A fileId of zero or less, a missing file or
     * a failed check all resend the menu videos.
     */
    private void checkMenuVideoFile(final long fileId) {
        if (dsService != null) {
            if (fileId <= 0) {
                sendMenuVideos();
                return;
            }
            dsService.checkFileExist(fileId, new ICheckFileCallback() {
                @Override
                public void onResult(boolean isExist) {
                    if (isExist) {
                        ErrorHelper.LogD(logTag, "onResult: --------->file is exist");
                        playMenuMedia(fileId);
                    } else {
                        sendMenuVideos();
                    }
                }

                @Override
                public void onCheckFail() {
                    ErrorHelper.LogD(logTag, "onCheckFail: ------------>file not exist");
                    sendMenuVideos();
                }
            });
        }
    }


    /**
     * Runs 200 ms later so a table fragment just shown can be found. If it is still not attached
     * then, the order is dropped.
     */
    public void prepareOrder(Order order) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BookTableFragment fragment = (BookTableFragment) getSupportFragmentManager()
                        .findFragmentByTag(BookTableFragment.tag);
                if (fragment != null && fragment.isAdded()) {
                    fragment.prepareOrder(order);
                }

            }
        }, 200);

    }


    public void goForScanner() {
        try {

            Intent intent = new Intent(MainActivity.this, SerialPortService.class);
            intent.putExtra("serial", "dev/ttyMT1");
            startService(intent);
            // After this block, 888 (due in 1000 ms) is the only one of these message codes left
            // queued. The 999 sent just above is removed again unless it already ran within its 10
            // ms delay.
            printCommandHandler.removeMessages(1000);
            printCommandHandler.removeMessages(1001);
            printCommandHandler.removeMessages(999);
            printCommandHandler.sendEmptyMessageDelayed(999, 10);
            SerialPortIOManage.getInstance().resetBuffer();
            printCommandHandler.removeMessages(888);
            printCommandHandler.removeMessages(999);
            printCommandHandler.removeMessages(1000);
            printCommandHandler.removeMessages(1001);

            printCommandHandler.sendEmptyMessageDelayed(888, 1000);

        } catch (NoSuchMethodError | Exception e) {
            Toast.makeText(getApplicationContext(), "Connection to scanner failed." + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The device is matched by substring of the manufacturer and model name. Devices matching none
     * of these do nothing. The port is opened through an explicit intent to the service named
     * here.
     */
    public void startRennetixScanner() {
        if (AppPreferences.getMosamabeeScannerSetting()) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.putExtra("openPort", true);
                    serviceIntent.putExtra("deviceType", "Scanner");
                    serviceIntent.setClassName("com.rennetix.printService4G",
                            "com.rennetix.printService.PrinterService");
                    startService(serviceIntent);

                } else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    startMf9Scanner();
                }

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Mirrors startRennetixScanner with openPort false. On Vertex and SPP devices it then also
     * calls printer4G.
     */
    public void stopRennetixScanner() {
        if (AppPreferences.getMosamabeeScannerSetting()) {
            try {
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.putExtra("openPort", false);
                    serviceIntent.putExtra("deviceType", "Scanner");
                    serviceIntent.setClassName("com.rennetix.printService4G",
                            "com.rennetix.printService.PrinterService");
                    startService(serviceIntent);
                    QBApp.getInstance().printer4G();
                } else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    stopMf9Scanner();
                }
            } catch (NoSuchMethodError | Exception e) {
                Toast.makeText(getApplicationContext(), "Connection to scanner failed." + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A barcode holding U+FFFD, the Unicode replacement character, is dropped silently with no
     * sound. A null barcode throws inside the try, is logged, and processing goes on.
     */
    public void readBarcode(String barcode) {
        ErrorHelper.LogD("BBARCODE", barcode);
        try {

            if (barcode.contains("\uFFFD"))
                return;
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();

        searchByBarcode(barcode);
    }

    /**
     * The home page takes precedence. If neither page is attached, no dialog is shown.
     */
    public void successDialog(Order order) {

        HomeFragmentNew fragment = (HomeFragmentNew) getSupportFragmentManager()
                .findFragmentByTag(HomeFragmentNew.TAG);
        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager()
                .findFragmentByTag(OrderDetailsFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.showSuccessDialog(order);
        } else if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            orderDetailsFragment.showSuccessDialog(order);
        }
    }

    /**
     * Any name other than "billingModule", ignoring case, clears the flag. A null name throws.
     */
    public void updateSelectedModule(String moduleName) {
        if (moduleName.equalsIgnoreCase("billingModule")) {
            billingModuleSelected = true;
        } else {
            billingModuleSelected = false;
        }
    }


    public Employee getLoggedInEmployee() {
        return employee;
    }

    public Chain getChainInfo() {
        return chain;
    }

    public Store getStoreInfo() {
        return store;
    }

    public Receipt getReceiptInfo() {
        return receipt;
    }


    @Override
    public void OnError(String message) {
        CommonUtils.showToast(message);
    }

    /**
     * Only acts while the payment page is attached, otherwise the result is dropped. A message
     * containing "Bharat QR(UPI)" has every non-alphanumeric character replaced by a comma, so
     * "Bharat QR(UPI)" becomes "Bharat,QR,UPI,". Arrays.asList wraps that as a one-element list;
     * the string is not split.
     */
    @Override
    public void OnSuccess(String message) {

        NewPaymentFragment fragment = (NewPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            if (message.contains("Bharat QR(UPI)")) {
                fragment.BharatQrOnGoSuccessResponse(Arrays.asList(message.replaceAll("[^A-Za-z0-9]", ",")));
            } else
                fragment.successOnGoDeviceResponse(message);
        }

    }

    /**
     * On tablet layouts it returns to checkout in appointment mode, otherwise home. On other
     * layouts it shows the sell page. In appointment mode an open add-appointment page is
     * detached.
     */
    @Override
    public void verificationCompleted() {

        hideSelectedFragment();
        if (getHomeFragment() == null) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (isAppointmentMode)
                    showCheckoutPage();
                else
                    showHomePage(true);
            } else {
                showSellFragment(false);
            }
        } else {
            getHomeFragment().showDisableState(false);
        }
        if (isAppointmentMode) {
            if (isAddAppointmentAdded()) {
                detachFragmentFromActivity(AddAppointmentFragment.TAG);
            }
            if (getHomeFragment() == null) {
                showSellFragment(false);

            }
        }
    }


    /**
     * Indexes at or past totalOrders are ignored. An index outside the replicated list is caught
     * and logged.
     */
    public void printReceiptForPineLabReplicationOrder(int totalOrders, int index) {

        if (index < totalOrders) {
            try {
                Order order = getReplicateOrderList().get(index);
                ReceiptPrinter4.PrintThroughPinlabDeviceForOrderReplication(this, order, totalOrders, index);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

    }

    /**
     * Steps run in order: store the order and its payments, print, add to batch sales, save the
     * customer, adjust stock, clear the cart. An exception skips every later step and starts a
     * sync. A run with no exception starts no sync here.
     */
    public void saveOrderInLocalDB(Order order, boolean isReplication) {
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("T1-G")) {

            SunmiSecondScreenManager.with(this).showBackScreenAmount("Total Amount: ", order.getGrossBill());

        }
        String orderJSON = GsonFactory.getGson().toJson(order);
        try {
            OrderRepository.storeInDBSync(orderJSON, order);
            OrderRepository.storePaymentsInfoOrder(order);
            if (isFineDine())
                OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
            if (!(AppPreferences.getDisableAutomaticPrint(this)) && !CommonUtils.isIndustryFineDine()) {
                // P1 devices print even for replicated orders, and never with the KOT flag. Other
                // devices print only when the order is not a replication.
                if (CommonUtils.getManufacturerAndModelName().contains("P1")) {
                    printOrder(order, false);
                } else if (!isReplication) {
                    printOrder(order, (AppPreferences.isEnableMySquare() && AppPreferences.getEnableKotPrint(this)));

                }
            }

            // Only the cash part of the payments is added to the open batch. With no open batch
            // nothing is recorded.
            double cashPayAmount = CommonUtils.getCashPaymetAmount(order.getPaymentList());

            if (AppPreferences.getManageDayAndBatchStatus(getApplicationContext()) || AppPreferences.getShiftManagementSetting()) {
                StoreBatch batch = BatchStore.getOpenBatchInfo();
                if (batch != null) {
                    BatchStore.setBatchSales(batch.getBatchID(), cashPayAmount);
                }
            }
            // Only the first customer on the order is saved.
            if (order.getCustomerList().size() > 0) {
                CustomerDatabase.insertCustomerFromOrder(order.getCustomerList().get(0));
            }
            if (AppPreferences.getInventoryManagement(this)) {
                DatabaseHelper.getsInstance(this).updateStockLevelOnOrder(order.getProductsList());
            }
            if (!isReplication && getHomeFragment() != null && getHomeFragment().isAdded()) {
                getHomeFragment().clearCart();
                getHomeFragment().loadProduct();
                QBApp.getInstance().setChanges(false);

            }
        } catch (Exception e) {
            startSyncAdapter();
        }
    }


    /**
     * Unlike saveOrderInLocalDB, the sync always starts at the end, whether the steps succeeded or
     * threw. The cart is cleared regardless of replication.
     */
    public void submitOrderOnline(Order order) {
        MembershipDao.storePurchasedMembership(order);
        MembershipDao.reduceMembershipItem(order);
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("T1-G")) {

            SunmiSecondScreenManager.with(this).showBackScreenAmount("Total Amount: ", order.getGrossBill());

        }

        try {
            if (!(AppPreferences.getDisableAutomaticPrint(this)) && !CommonUtils.isIndustryFineDine()) {
                if (CommonUtils.getManufacturerAndModelName().contains("P1")) {
                    printOrder(order, false);
                } else {
                    if (AppPreferences.getEnablePunjabMunciple() || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                        printOrder(order, (AppPreferences.isEnableMySquare() && AppPreferences.getEnableKotPrint(this)));
                    } else {
                        printOrder(order, (AppPreferences.isEnableMySquare() && AppPreferences.getEnableKotPrint(this)));
                    }
                }
            }

            double cashPayAmount = CommonUtils.getCashPaymetAmount(order.getPaymentList());

            if (AppPreferences.getManageDayAndBatchStatus(getApplicationContext()) || AppPreferences.getShiftManagementSetting()) {
                StoreBatch batch = BatchStore.getOpenBatchInfo();
                if (batch != null) {
                    BatchStore.setBatchSales(batch.getBatchID(), cashPayAmount);
                }
            }

            if (order.getCustomerList().size() > 0) {
                CustomerDatabase.insertCustomerFromOrder(order.getCustomerList().get(0));
            }

            if (AppPreferences.getInventoryManagement(this)) {
                DatabaseHelper.getsInstance(this).updateStockLevelOnOrder(order.getProductsList());
            }


            if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                getHomeFragment().clearCart();
                getHomeFragment().loadProduct();
                QBApp.getInstance().setChanges(false);

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        startSyncAdapter();
    }


    /**
     * Null until getStorePaymentTypesFromDB has loaded them.
     */
    public List<PaymentTypeInfo> getStorePaymentTypes() {
        return pendingPayments;
    }

    /**
     * The payment adapter is refreshed only when paymentCompleted is true and the payment page is
     * attached and not being removed. A null paymentCompleted throws on unboxing and is logged.
     */
    public void getStorePaymentTypesFromDB(Boolean paymentCompleted) {
        try {
            pendingPayments = PaymentTypeDao.getPaymentTypes();
            if (paymentCompleted) {
                NewPaymentFragment fragment = (NewPaymentFragment) getSupportFragmentManager()
                        .findFragmentByTag(NewPaymentFragment.TAG);
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                    fragment.setPaymentAdapter();
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Quick bill is stored in closeWhenEmpty.
     */
    public boolean isQuickBill() {
        return closeWhenEmpty;
    }

    public void setQuickBill(boolean enableQuickBill) {
        this.closeWhenEmpty = enableQuickBill;
    }

    @Override
    public void handleScannedData(String scannedData) {
        readBarcode(scannedData);
    }


    /**
     * Returns nothing; re-initialises the table page only when it is attached.
     */
    public void getTableFragment() {

        BookTableFragment fragment = (BookTableFragment) getSupportFragmentManager()
                .findFragmentByTag(BookTableFragment.tag);
        if (fragment != null && fragment.isAdded()) {
            fragment.initData();
        }
    }
}
