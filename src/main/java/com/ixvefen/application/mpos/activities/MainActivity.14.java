package com.ixvefen.application.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.OngoingAppointmentFragment;
import com.ixvefen.application.mpos.activities.BookTable.BookTableFragment;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.OnGoingOrderFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddOpenItemFragmentNew;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProductGroupFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.KotPrint;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosts the POS screens as fragments. Most public methods look up a fragment by tag and forward
 * the call only when that fragment is currently added, so calls made while it is absent are
 * silently dropped.
 */
public class MainActivity extends BaseSessionActivity
        implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks{

    public static int selectedIndex = -1;

    private Chain chain;
    private Store store;
    Employee employee;
    private FragmentDrawer drawer;
    public Fragment currentFragment;

    /**
     * elapsedRealtime in milliseconds of the last product group picker opened.
     */
    long lastFragmentOpenTime;
    String pendingAppointmentTime;
    String[] requiredPermissions ;
    String orderSource;
    boolean isOnlineOrder;
    List<ProformaInvoiceRecord> cartItems2;
    /**
     * The order being built for KOT printing, returned by getmKotOrder.
     */
    Order currentOrder2;
    /**
     * The print copy holding only the items of the latest KOT.
     */
    Order currentOrder;
    KotPrint billingInfo;
    int counter = 0;
    private BroadcastReceiver actionReceiver;
    /**
     * Expects the message bundle to hold a JSON string under QBApp.RESPONSE_KEY with a "Response"
     * object containing "ResponseMsg". Any parse failure, including a missing key or a null
     * string, is logged and also skips the delayed print below.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            try {
                Bundle bundle = msg.getData();
                String m = bundle.getString(QBApp.RESPONSE_KEY);
                JSONObject o = new JSONObject(m);
                JSONObject jo = o.getJSONObject("Response");
                String msgResponse = jo.getString("ResponseMsg");
                // A response message equal to "h", in any case, produces no toast.
                if (!msgResponse.equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, jo.getString("ResponseMsg"));
                }
                // Runs one second later on this thread's looper. The flag is cleared only after
                // the print call, so a pending order is printed once per response. Nothing happens
                // if no print is pending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint && pendingOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000);
            } catch(Exception ex) {
                com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception",ex.getMessage());
            }
        }
    }

    public void updateSearchVisibilityStatus(boolean status) {
        HomeFragmentNew hfn = getHomeFragment();
        if (hfn != null && hfn.isAdded()) {
            hfn.updateSearchVisibilityStatus(status);
        }
    }

    /**
     * Home is updated before order details is told to redraw, so order details shows the new
     * values.
     */
    public void updateFixedPriceSale(OpenBill openBill) {
        HomeFragmentNew hfn = (HomeFragmentNew)getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        if (hfn != null && hfn.isAdded()) {
            hfn.updateFixedPriceSale(openBill);
        }

        OrderDetailsFragment ods = (OrderDetailsFragment)getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        if (ods != null && ods.isAdded()) {
            ods.notifyData();
        }

    }

    /**
     * The picker is refused when the municipal flag is on, the type is "tamil_nadu" and the
     * product has no stock attribute IDs.
     */
    public void showProductGroupFragment(Product product, List<ProductBatchVariant> productGroup) {
        if(AppPreferences.getEnablePunjabMunciple()&&
                AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")
                && StringUtils.isEmpty(product.getStockAttributeIDs())){
            new GenericDialog().showAlertDialog(this, "This service is not available at this moment.\nPlease come back later.");
        }else {
            // A single variant is added straight to the cart instead of opening the picker.
            if (productGroup != null && productGroup.size() == 1) {
                HomeFragmentNew hfn = getHomeFragment();
                if (hfn != null && hfn.isAdded()) {
                    hfn.addProductBatchToCart(productGroup);
                    recalculateCartValues();
                }
            } else {
                // Drops repeat taps. With the last open at 5000 ms and a new call at 5800 ms, the
                // call returns without opening. elapsedRealtime is monotonic, so changing the wall
                // clock does not affect this. The field starts at 0, so the first call passes.
                if (SystemClock.elapsedRealtime() - lastFragmentOpenTime < 1000) {
                    return;
                }
                lastFragmentOpenTime = SystemClock.elapsedRealtime();

                currentFragment = new ProductGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("OTHER", product);
                // productGroup must be an ArrayList, or null, for this cast to succeed. A null or
                // multi-item group also lands in this branch.
                bundle.putParcelableArrayList("PRODUCT_LIST", (ArrayList<? extends Parcelable>) productGroup);
                currentFragment.setArguments(bundle);

                String tempString = ProductGroupFragment.FRAGMENT_TAG;
                showFragment(currentFragment, tempString, true);
            }
        }
    }

    public void updateAppointmentServiceList(ArrayList<Product> modifiedProductList) {
        AddAppointmentFragment aaf = (AddAppointmentFragment)getSupportFragmentManager().findFragmentByTag(AddAppointmentFragment.TAG);
        if (aaf != null && aaf.isAdded()) {
            aaf.updateServiceListWithMembership(modifiedProductList);
        }
    }

    /**
     * The literal tag must match the one used when this fragment was added.
     */
    public boolean isOpenItemAdded() {
        AddOpenItemFragmentNew oif = (AddOpenItemFragmentNew)getSupportFragmentManager().findFragmentByTag("AddOpenItemFragmentNew");
        return oif != null && oif.isAdded();
    }

    public void showAppointmentDetailsDialog(Appointment appointment, Boolean _location) {
        AppointmentFragment aaf = (AppointmentFragment)getSupportFragmentManager().findFragmentByTag(AppointmentFragment.TAG);
        if (aaf != null && aaf.isAdded()) {
            aaf.openAppointmentDetails(appointment, _location);
        }
    }

    /**
     * Reloads the store before the drawer refreshes the logged-in user.
     */
    public void updateStoreInfo() {
        this.store = StoreDbUtils.getStoreInfo();

        if (drawer != null && drawer.isAdded()) {
            drawer.setLoggedInUser();
        }
    }

    public Boolean isAddAppointmentAdded() {
        AddAppointmentFragment aaf = (AddAppointmentFragment)getSupportFragmentManager().findFragmentByTag(AddAppointmentFragment.TAG);
        return aaf != null && aaf.isAdded();
    }

    public void applyMembership(ArrayList<Product> selectedProductList) {
        OrderDetailsFragment ods = (OrderDetailsFragment)getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        if (ods != null && ods.isAdded()) {
            ods.applyMembership(selectedProductList);
        }
    }

    public void updateAppointmentStatus(Appointment appointment, String orderID) {
        AppointmentFragment aaf = (AppointmentFragment)getSupportFragmentManager().findFragmentByTag(AppointmentFragment.TAG);
        if (aaf != null && aaf.isAdded()) {
            aaf.updateAppointmentStatus(appointment, orderID);
        }
    }

    public void checkoutAppointment(Appointment appointment) {
        AppointmentFragment aaf = (AppointmentFragment)getSupportFragmentManager().findFragmentByTag(AppointmentFragment.TAG);
        if (aaf != null && aaf.isAdded()) {
            aaf.checkoutAppointment(appointment);
        }
    }

    public void showAddAppointmentFragment(Appointment appointment) {
        AppointmentFragment aaf = (AppointmentFragment)getSupportFragmentManager().findFragmentByTag(AppointmentFragment.TAG);
        if (aaf != null && aaf.isAdded()) {
            aaf.showAddAppointmentFragment(appointment, null, false);
        }
    }

    /**
     * Copies the order into currentOrder2 and its customer list into the app singleton before
     * checkout is shown.
     */
    public void showCheckoutPage(Order appointment) {
        QBApp.getInstance().setCustomerList(appointment.getCustomerList());
        currentOrder2 = new Order(appointment);
        showCheckoutPage();
    }

    /**
     * Needs drawer to be set. Without a cart container, the order details fragment is shown and
     * filled in place. With one, home goes into the main container and order details into the cart
     * container.
     */
    public void showCheckoutPage() {
        drawer.closeDrawer();
        if (findViewById(R.id.fragment_container) != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(findViewById(R.id.fragment_cart_container)==null) {
                showOrderDetailsFragment();
                OrderDetailsFragment ods = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
                if (ods != null && ods.isAdded()) {
                    ods.setCartItemList(QBApp.getInstance().getCartItems());
                    ods.updatedCustomerName(false);
                    ods.notifyData();
                }
            }
            else {
                transaction.add(R.id.fragment_container, new HomeFragmentNew(), HomeFragmentNew.TAG).commit();
                transaction.addToBackStack(null);

                OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();
                FragmentTransaction cartTransaction = getSupportFragmentManager().beginTransaction();
                orderDetailsFragment.setCartItemList(QBApp.getInstance().getCartItems());
                orderDetailsFragment.setSelectedDiscount();
                cartTransaction.add(R.id.fragment_cart_container, orderDetailsFragment, OrderDetailsFragment.TAG);
                cartTransaction.addToBackStack(null);
                // Allows the commit even after the activity state is saved, at the cost of that
                // state possibly being lost on restore.
                cartTransaction.commitAllowingStateLoss();

                // Commits run asynchronously. The 20 ms delay lets them run before the fragment is
                // looked up by tag, otherwise the lookup would find nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        OrderDetailsFragment ods = (OrderDetailsFragment)getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
                        if (ods != null && ods.isAdded()) {
                            ods.updateHoldOrders();
                            ods.updatedCustomerName(false);
                            ods.notifyData();
                        }
                    }
                }, 20);
            }
        }
    }
    public void updateOngoingFragment() {
        OngoingAppointmentFragment hfn = (OngoingAppointmentFragment)getSupportFragmentManager().findFragmentByTag(OngoingAppointmentFragment.TAG);
        if (hfn != null && hfn.isAdded()) {
            hfn.resetData();
        }
    }
    /**
     * actionReceiver must already be assigned. LocalBroadcastManager delivers only broadcasts sent
     * within this process.
     */
    private void registerActionReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONNECT_PRINTER");
        intentFilter.addAction("DAY_OPEN");
        intentFilter.addAction("SET_PROFORMA");
        intentFilter.addAction("SET_PROFORMA_FOR_QB_ONLINE_ORDER");
        intentFilter.addAction("SET_ORDER");
        intentFilter.addAction("CLEAR_MEMORY");
        intentFilter.addAction("RECEIPT_CHANGES");
        intentFilter.addAction("activity_close");
        intentFilter.addAction("ON_LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }
    /**
     * When ecom locality ordering is enabled, this always reports false, whatever the stored flag
     * says.
     */
    public boolean isOnLineOrder() {
        if(AppPreferences.getEnableEcomLocalittyOrdering()){
            return false;
        }
        return isOnlineOrder;
    }

    /**
     * Resets to a non-online order. cartItems2 is cleared in place, so anyone holding that same
     * list also sees it empty.
     */
    public void setOnlineOrder() {
        isOnlineOrder=false;
        orderSource="";
        if(cartItems2 !=null){
            cartItems2.clear();
        }
    }

    public void setOnlineOrder(boolean onlineOrder) {
        isOnlineOrder=onlineOrder;
    }

    public void updateNewCreatedAppointmentTime(String pendingAppointmentTime) {
        this.pendingAppointmentTime = pendingAppointmentTime;
    }

    public BookTableFragment getBookTableFragment(){
        BookTableFragment btf = (BookTableFragment)getSupportFragmentManager()
                .findFragmentByTag(BookTableFragment.tag);
        if (btf != null && btf.isAdded()) {
            return btf;
        }else {
            return null;
        }
    }

    public void refreshFineDineHomePage(RestaurantTable table, int numPax, String merge_table_status) {
        if (getBookTableFragment() != null) {
            getBookTableFragment().updateTableDetails(table,numPax,merge_table_status);
        }
        refreshOnGoingOrder();
    }

    public void updateTableDetailsInBookTableFragment(){
        if (getBookTableFragment() != null) {
            getBookTableFragment().fetchAllActiveTables(-1, -1);
        }
    }
    /**
     * Needs currentOrder2, employee and store to be set. The order ID, creation time and billing
     * user are assigned only on the first KOT. The KOT number is the last value plus one, so a
     * last KOT of 3 gives 4.
     */
    public void prepareKotPrintDetails() {
        DatabaseHelper dbTemp = DatabaseHelper.getsInstance(QBApp.getInstance());
        String deviceId = dbTemp.getDeviceID();

        if (StringUtils.isEmpty(currentOrder2.getOrderID())) {
            String orderId = CommonUtils.generateOrderID(this, AppPreferences.getDeviceID(QBApp.getInstance()), CommonUtils.isIndustryFineDine(chain));
            currentOrder2.setOrderID(orderId);
            currentOrder2.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
            currentOrder2.setBillingUsername(employee.getUserName());
        }

        KotPrint kotDetails = new KotPrint();
        kotDetails.setKotNumber(currentOrder2.getLastKotValue() + 1);
        kotDetails.setOrderID(currentOrder2.getOrderID());
        kotDetails.setOperation("OPRN_KOT_PRINT");
        kotDetails.setPrintCount(1);
        kotDetails.setPrintTimeLocal(CommonUtils.getCurrentDateTime());
        kotDetails.setTimezone(store.getTimezone());

        // Pending items are stamped with the KOT number before they are copied, so the copies
        // carry it too.
        for(OrderItem orderItem : QBApp.getInstance().getNonKotPrintedItems()) {
            orderItem.setKotNumber(kotDetails.getKotNumber());
        }

        currentOrder2.getKotDetails().add(kotDetails);

        // The pending items are copied before the shared list is cleared below, so the order keeps
        // them. The lists are separate, but they hold the same OrderItem objects.
        ArrayList<OrderItem> nonKotPrintedItems = new ArrayList<>();
        nonKotPrintedItems.addAll(QBApp.getInstance().getNonKotPrintedItems());

        currentOrder2.getProductsList().addAll(new ArrayList<>(nonKotPrintedItems));
        currentOrder2.setLastKotValue(kotDetails.getKotNumber());
        currentOrder2.setKotNotPrintedProductsList(nonKotPrintedItems);
        currentOrder2.setKotReprint(false);
        QBApp.getInstance().getNonKotPrintedItems().clear();
        printKot(currentOrder2, kotDetails);

        if (getHomeFragment() != null) {
            getHomeFragment().calculateCart();
        }
        if (getOrderDetailsFragment() != null) {
            getOrderDetailsFragment().updateValuesAfterKotPrint();
        }
    }
    /**
     * Table status is keyed by currentOrder2's temp ID, not by the passed order's. The print
     * copy's products are narrowed to the not-yet-printed items so the KOT lists only new ones.
     */
    public void printKot(Order order, KotPrint kotDetails) {
        billingInfo = new KotPrint(kotDetails);
        updateTableStatus("ORDER_RUNNING",currentOrder2.getTempOrderID());
        updateTableOrderDetails(order,true);
        currentOrder = new Order(order);
        currentOrder.setProductsList(currentOrder.getKotNotPrintedProductsList());
        // Replaces the list rather than clearing it, so the list the print copy references stays
        // intact.
        currentOrder2.setKotNotPrintedProductsList(new ArrayList<OrderItem>());
        PrintKotDetails(currentOrder);

    }

    /**
     * Serialises the order into the currentTableStatus row matching its temp order ID on an I/O
     * thread, then refreshes the hold order count on the main thread. A null temp ID becomes the
     * literal "null" in the query.
     */
    public void updateTableOrderDetails(Order order, Boolean refreshRequired) {
        io.reactivex.e_2.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                ContentValues values = new ContentValues();
                values.put("orderInformation", GsonFactory.getGson().toJson(order));
                return DatabaseHelper.getsInstance(QBApp.getInstance()).update("currentTableStatus",
                        values, "orderID = ? ", new String[]{"" + order.getTempOrderID()});
            }
        }).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        updateHoldOrderCount();
                    }
                });
    }

    public void updateHoldOrderCount() {
        BookTableFragment btf = (BookTableFragment) getSupportFragmentManager()
                .findFragmentByTag(BookTableFragment.tag);
        if (btf != null && btf.isAdded()) {
            btf.refreshOrderCount();
        }
    }
    /**
     * An invoice number is assigned only once, on the first bill. With the last number at 41 it
     * becomes "42", or "D7-42" when unique invoices are on and the device ID is "D7". The stored
     * counter is advanced to match.
     */
    public void PrintBillForFineDine(Order order, ArrayList<OrderPayment> orderPaymentList)
    {
        Boolean hasChanged = false;
        if (StringUtils.isEmpty(order.getInvoiceNumber())) {
            String invoiceNumber = String.valueOf(AppPreferences.getLastInvoiceNumber(this));
            String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
            if (AppPreferences.getEnableUniqueInvoice(this)) {
                invoiceNumber = deviceId + "-" + (StringUtils.parseInt(invoiceNumber) + 1);
            } else {
                invoiceNumber = String.valueOf(StringUtils.parseInt(invoiceNumber) + 1);
            }

            AppPreferences.saveLastInvoiceNumber(this, AppPreferences.getLastInvoiceNumber(this) + 1);
            order.setInvoiceNumber(String.valueOf(invoiceNumber));
        }
        // The first print sets the printed flag and time. Each later print only increments the
        // receipt print count.
        if (!order.getBillPrinted()) {
            order.setBillPrinted(true);
            order.setBillPrintTimeLocal(CommonUtils.getCurrentDateTime());
        } else {
            order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
        }
        updateTableOrderDetails(order,true);
        // A table ID of -1 marks an order without a table, so no table status is written for it.
        if(order.getTableID() != -1) {
            updateTableStatus("BILL_PRINTED",order.getTempOrderID());
        }

        Order nOrder = new Order(order);
        if(nOrder.getNumReceiptPrints() == 1 && nOrder.getBillPrinted()){
            nOrder.setNumReceiptPrints(0);
        }
        printOrder(order,false);
    }

    /**
     * LocalBroadcastManager queues delivery to the main thread. When this runs on the main thread,
     * receivers therefore run after the update below. Database failures are logged and otherwise
     * ignored.
     */
    public void updateTableStatus(String status , String orderID){
        Intent intent = new Intent("REFRESH_TABLE");
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        ContentValues contentValues = new ContentValues();
        contentValues.put("currentTableStatus", status);

        ContentValues values = new ContentValues();
        values.put("tableStatus", status);
        try {
            DatabaseHelper dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
            dbHelper.update("currentTableStatus",
                    values, "orderID = ? ", new String[]{"" + orderID});
        }catch (Exception ex){
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }
    public Order getmKotOrder() {
        return currentOrder2;
    }

    /**
     * Table orders reopen through the stored table details. Orders without a table (ID -1) are
     * passed directly.
     */
    public void onOnGoingOrderClick(Order order) {
        BookTableFragment btf = (BookTableFragment)getSupportFragmentManager()
                .findFragmentByTag(BookTableFragment.tag);
        if (btf != null && btf.isAdded()) {
            RestaurantTable restaurantTable = new RestaurantTable();
            // open ongoingBillingScreen based on order
            if(order.getTableID() != -1)
                btf.showTableOption(TableRepository.fetchTableDetails(order.getTableID()), -1,null);
            else
            {
                btf.showTableOption(null,-1,order);
            }
        }
    }

    public void refreshOnGoingOrder() {
        // The literal tag must match the one used when this fragment was added.
        OnGoingOrderFragment  orderFragment = (OnGoingOrderFragment)getSupportFragmentManager()
                .findFragmentByTag("OnGoingOrderFragment");
        if (orderFragment != null && orderFragment.isAdded()) {
            orderFragment.fetchOnGoingOrderListWithoutUpdate();
        }
    }

    /**
     * commit is asynchronous, so the fragment is still found by tag until the transaction runs.
     */
    public void removeAddAppointment() {
        AddAppointmentFragment aaf = (AddAppointmentFragment)getSupportFragmentManager().findFragmentByTag(AddAppointmentFragment.TAG);
        if (aaf != null && aaf.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(aaf);
            transaction.commit();
        }
    }

    /**
     * Moves the appointment view to the current date.
     */
    public void refreshTodayPage() {
        if(getAppointmentFragment() != null){
            Calendar day = Calendar.getInstance();
            getAppointmentFragment().goToDate(day);
        }

    }

    public Boolean isOrderDetailsFragment(){
        OrderDetailsFragment orderDetails = (OrderDetailsFragment)getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        if (orderDetails != null && orderDetails.isAdded()) {
            return true;
        }else   {
            return false;
        }
    }
}
