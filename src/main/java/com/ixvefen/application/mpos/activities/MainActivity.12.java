package com.ixvefen.application.mpos.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddOpenItemFragmentNew;
import com.ixvefen.application.mpos.fragments.BarcodeFragment;
import com.ixvefen.application.mpos.fragments.FixedPriceSaleFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProformaInvoiceFragment;
import com.ixvefen.application.mpos.fragments.ReservationSlotFragment;
import com.ixvefen.application.mpos.fragments.EStoreInfoFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener,  GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface , Runnable, EasyPermissions.PermissionCallbacks {

    public static int lastSelectedPosition = -1;
    public Fragment currentFragment;
    String[] permissions;
    private FragmentDrawer drawer;
    BluetoothAdapter bluetoothAdapter;
    BluetoothDevice bluetoothDevice;
    public boolean isAppointmentMode;
    boolean fineDine;
    int counter = 0;
    public boolean closeWhenEmpty;
    String extraData;
    String pendingAppointmentTime;

    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                String result = msg.getData().getString(QBApp.RESPONSE_KEY) ;
                JSONObject Jobj = new JSONObject(result);
                JSONObject jobject = Jobj.getJSONObject("Response");
                // Any parse failure above or here skips both the toast and the delayed print
                // below; the exception is only logged.
                if (!jobject.getString("ResponseMsg").equalsIgnoreCase("h"))
                    CommonUtils.showToast(MainActivity.this,jobject.getString("ResponseMsg"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs a second after the response so the device result handling can
                        // finish first; the flag is cleared only after a print, so each pending
                        // order prints once.
                        if (pendingPinelabPrint && pendingOrder != null){
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this,pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                },1000);


            } catch (Exception e) {
                com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    // holds the current cart as an in-progress order and clears the cart
    public void holdOrder() {
        // Holding is refused while a reward or loyalty discount sits in the cart; the user is told
        // and nothing is saved or cleared.
        if(AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())){
            CommonUtils.showToast(this, getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()));
            return;
        }
        if(AppPreferences.getMobiquestIntegrationSetting() && QBApp.getInstance().isLoyaltyDiscountAdded()){
            CommonUtils.showToast(MainActivity.this, getString(R.string.please_remove_loyalty_discount));
            return;
        }
        Order order;
        // Without a home fragment the activity saves the order itself; otherwise the fragment's
        // own save is used.
        if(getHomeFragment() == null) {
            //no home fragment available, so save the order from here
            order = saveInProgressOrder();

        }else{
            order = getHomeFragment().saveInProgressOrder();
        }
        // Must follow the save, since the save reads the cart items; clearing first would hold an
        // empty order.
        clearCart();

        if(getHomeFragment() != null) {
            getHomeFragment().showDisableState(true);
            getHomeFragment().showHoldOrderCount();
        }
        if(getResources().getBoolean(R.bool.isTabLayout)){
            OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
            if(orderDetailsFragment != null && orderDetailsFragment.isAdded()){
                orderDetailsFragment.successHoldOrder(order);
                orderDetailsFragment.showHoldOrderCount();
            }
        }else{
            findViewById(R.id.rl_hold_order_success).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_total_hold)).setText(QBApp.getInstance().getString(R.string.total_colon) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));
            ((TextView) findViewById(R.id.tv_temp_id)).setText("#" + order.getOrderID());
            findViewById(R.id.rl_hold_order_success).setVisibility(View.VISIBLE);
        }
    }

    public Order saveInProgressOrder(){
        String lastInProgressOrderID = getLastInProgressOrderID();
        Order inprogressOrderModel;
        // Reuses the app-wide in-progress order if one exists; only a new order takes the last
        // in-progress ID, or a fresh temporary ID when there is none.
        if (QBApp.getInstance().getInProgressOrder() != null) {
            inprogressOrderModel = QBApp.getInstance().getInProgressOrder();
        } else {
            inprogressOrderModel = new Order();
            if (!StringUtils.isEmpty(lastInProgressOrderID))
                inprogressOrderModel.setOrderID(lastInProgressOrderID);
            else
                inprogressOrderModel.setOrderID(CommonUtils.generateTempOrderID(this));
        }
        // Creation time is reset on every save, so a held order shows the time it was last held.
        inprogressOrderModel.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        inprogressOrderModel.setCustomerList(QBApp.getInstance().getCustomerList());
        inprogressOrderModel.setProductsList(CommonUtils.getFinalOrderItemList(QBApp.getInstance().getCartItems()));
        inprogressOrderModel.setGrossBill(calculateTotalAmout());
        inprogressOrderModel.setTaxes(calculateTotalTax());

        //update the existing running order, otherwise submit a new one
        if(!StringUtils.isEmpty(lastInProgressOrderID) && lastInProgressOrderID.length() > 0){
            // A known in-progress ID means the order already exists, so it is updated rather than
            // submitted again.
            updateRunningOrder(inprogressOrderModel);
        }else {
            submitRunningOrder(inprogressOrderModel);
        }
        return inprogressOrderModel;
    }

    public double calculateTotalTax(){

        // Adds every tax line of every cart item; an empty cart gives 0.0.
        double taxValue = 0.0;
        for (OrderItem orderItem : QBApp.getInstance().getCartItems()){
            for (Tax tax : orderItem.getOrderTaxList()){
                taxValue = taxValue + tax.getTaxValue();
            }
        }
        return taxValue;
    }

    public double calculateTotalAmout(){
        double total = 0.0;
        for (OrderItem orderItem : QBApp.getInstance().getCartItems()){
            total += orderItem.getProductValue();
        }
        // The total is rounded to a whole number, e.g. items of 10.4 and 5.3 give 16.0; the tax
        // sum above is not rounded.
        return Math.round(total);
    }

    public void showFixedPriceFragment(){
        currentFragment = new FixedPriceSaleFragment();
        Bundle bundle = new Bundle();
        // The cart list is put in the bundle as Serializable, so the list held by the app must be
        // a serializable implementation.
        bundle.putSerializable("ORDER_ITEMS",(Serializable) QBApp.getInstance().getCartItems());
        currentFragment.setArguments(bundle);
        showFragment(currentFragment,FixedPriceSaleFragment.TAG, true);
    }

    private void showProformaInvoiceFragment(){
        currentFragment = new ProformaInvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_ITEMS",(Serializable) QBApp.getInstance().getCartItems());
        currentFragment.setArguments(bundle);
        showFragment(currentFragment,ProformaInvoiceFragment.TAG, true);
    }

    OnBackPressListener backPressListener;

    public interface OnBackPressListener {
        boolean onBackClick();
    }

    public void setOnBackPressedListener(OnBackPressListener onBackPressedListener) {
        this.backPressListener = onBackPressedListener;
    }

    public boolean isFixedPriceSaleShowing(){
        HomeFragmentNew homeFragment = (HomeFragmentNew)  getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        // Decided by the home fragment's open-bill value, not by whether a FixedPriceSaleFragment
        // is present.
        if(homeFragment != null && homeFragment.isAdded() && homeFragment.getOpenBillValue() != null)
            return true;
        return false;
    }

    public boolean isProformaInvoiceShowing(){
        ProformaInvoiceFragment proformaInvoiceFragment = (ProformaInvoiceFragment) getSupportFragmentManager().findFragmentByTag(ProformaInvoiceFragment.TAG);
        if(proformaInvoiceFragment != null && proformaInvoiceFragment.isAdded())
            return true;
        return false;
    }

    public void removeOrderDetailsFragment(){
        final OrderDetailsFragment fragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        if(fragment != null){
            // Posted so the removal runs after the current message instead of in the middle of the
            // caller's work.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(!getResources().getBoolean(R.bool.isTabLayout)){
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.remove(fragment);
                        // Allows the commit even when the state was already saved, at the risk of
                        // losing it on restore.
                        ft.commitAllowingStateLoss();
                        // Flag 0 pops down to the entry with this tag but keeps that entry itself.
                        fragmentManager.popBackStack(OrderDetailsFragment.TAG, 0);
                    }else {
                        // On tablet layout the fragment stays on screen and is only refreshed.
                        fragment.notifyData();
                    }
                }
            });

        }
    }

    public void removeAddOpenItemFragment(){
        final AddOpenItemFragmentNew fragment = (AddOpenItemFragmentNew) getSupportFragmentManager().findFragmentByTag("AddOpenItemFragmentNew");
        if(fragment != null){
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // On tablet layout nothing is removed.
                    if(!getResources().getBoolean(R.bool.isTabLayout)) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.remove(fragment);
                        ft.commitAllowingStateLoss();
                        fragmentManager.popBackStack(OrderDetailsFragment.TAG, 0);
                    }
                }
            });

        }
    }

    public boolean isQuickBillFragmentAdded(){
        // On phone layout this checks for the quick-bill fragment by tag; on tablet layout it
        // returns the closeWhenEmpty flag instead.
        if(!getResources().getBoolean(R.bool.isTabLayout)) {
            AddOpenItemFragmentNew fragment = (AddOpenItemFragmentNew) getSupportFragmentManager().findFragmentByTag("AddOpenItemFragmentNew");
            return !(fragment == null);
        }else {
            return closeWhenEmpty;
        }
    }

    public void removeFixedPriceFragment(){
        FixedPriceSaleFragment fragment = (FixedPriceSaleFragment) getSupportFragmentManager().findFragmentByTag(FixedPriceSaleFragment.TAG);
        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // Inclusive pop also removes the entry with this tag, not only the ones above it.
            fragmentManager.popBackStack(FixedPriceSaleFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void removeBarcode(){
        BarcodeFragment fragment = (BarcodeFragment) getSupportFragmentManager().findFragmentByTag("BarcodeFragment");
        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fragmentManager.popBackStack("BarcodeFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void removePaymentFragment(){
        // With at least one entry, one entry is popped, and a second one as well unless the drawer
        // is on the estore module.
        if(getSupportFragmentManager().getBackStackEntryCount() >= 1){
            if (!isAppointmentMode  && getHomeFragment() != null)
                getHomeFragment().showDisableState(false);
            getSupportFragmentManager().popBackStackImmediate();
            if(!drawer.getSelectedModule().equalsIgnoreCase("estoreModule"))
                getSupportFragmentManager().popBackStackImmediate();
            else {
                // In the estore module only one entry is popped and the second container is shown
                // again instead.
                if(findViewById(R.id.fragment_container2) != null) {
                    findViewById(R.id.fragment_container2).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void removeAllFragment(Appointment appointment){
        if (!fineDine && !isAppointmentMode && getHomeFragment()!=null)
            getHomeFragment().showDisableState(false);
        // The count is taken once before the loop, so the whole back stack present now is popped,
        // one entry at a time.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for(int i = 0 ; i < count ; i++){
            getSupportFragmentManager().popBackStackImmediate();
        }
        // Only appointment and fine-dine modes rebuild the home page and drawer selection after
        // clearing.
        if (isAppointmentMode || fineDine) {
            showHomePage(false);
            updateFragmentDrawerSelectionPosition();
        }
    }

    public void removeHomeFragment(){
        HomeFragmentNew fragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag("Home");
        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fragmentManager.popBackStack();
        }
    }

    public void removeSplitFragment(){
        SplitBillFragment fragment = (SplitBillFragment) getSupportFragmentManager().findFragmentByTag(SplitBillFragment.TAG);
        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // Pops whatever entry is on top of the back stack, which is not checked to be the
            // removed fragment.
            fragmentManager.popBackStack();
        }
    }

    public void removePaymentFragmentNew(){
        NewPaymentFragment fragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fragmentManager.popBackStack();
        }
    }

    public void removeSellFragment(){
        HomeFragmentNew fragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fragmentManager.popBackStack();
        }
        if (isAppointmentMode){
            // The commit is asynchronous, so the fragment is looked up after a delay before
            // jumping to the pending time.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,AppointmentFragment.newInstance(),
                    AppointmentFragment.TAG).commit();
            if (pendingAppointmentTime != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getAppointmentFragment() != null) {
                            try {
                                // The pending time must match this pattern; a parse failure is
                                // only logged and leaves the time pending.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                Date mDate = sdf.parse(pendingAppointmentTime);
                                Calendar startTime = Calendar.getInstance();
                                startTime.setTimeInMillis(mDate.getTime());
                                getAppointmentFragment().goToTime(startTime);
                                // Cleared only after a successful jump; if the fragment is still
                                // missing after the delay, the time stays pending.
                                pendingAppointmentTime = null;
                            } catch (ParseException e) {
                                com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }
                },500);

            }
        }
    }

    public void setCartItemList(){
        FixedPriceSaleFragment fragment = (FixedPriceSaleFragment) getSupportFragmentManager().findFragmentByTag(FixedPriceSaleFragment.TAG);
        // The fixed-price screen takes precedence; the proforma screen is updated only when the
        // fixed-price screen is not added.
        if(fragment != null && fragment.isAdded()){
            fragment.setListItems(QBApp.getInstance().getCartItems());
            return;
        }

        ProformaInvoiceFragment proformaInvoiceFragment = (ProformaInvoiceFragment) getSupportFragmentManager().findFragmentByTag(ProformaInvoiceFragment.TAG);
        if(proformaInvoiceFragment != null && proformaInvoiceFragment.isAdded()){
            proformaInvoiceFragment.setListItems(QBApp.getInstance().getCartItems());
        }
    }

    public HomeFragmentNew getHomeFragment(){
        return (HomeFragmentNew) MainActivity.getInstance().getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
    }

    public EStoreInfoFragment getQBEStoreFragment(){
        EStoreInfoFragment eStoreInfoFragment = (EStoreInfoFragment) MainActivity.getInstance().getSupportFragmentManager().findFragmentByTag("QBEStoreInfoFragment");
        // Returns null unless the fragment is found and currently added.
        if (eStoreInfoFragment != null && eStoreInfoFragment.isAdded()){
            return eStoreInfoFragment;
        }
        return null;
    }

    public OrderDetailsFragment getOrderDetailsFragment(){
        return (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
    }

    public AppointmentFragment getAppointmentFragment(){
        return (AppointmentFragment) getSupportFragmentManager().findFragmentByTag(AppointmentFragment.TAG);
    }


    private CartItemDetailFragment getCartItemDetailFragment(){
        return (CartItemDetailFragment) getSupportFragmentManager().findFragmentByTag(CartItemDetailFragment.TAG);
    }

    private ProgressFragment getProgressFragment(){
        return (ProgressFragment) getSupportFragmentManager().findFragmentByTag(ProgressFragment.FRAGMENT_TAG);
    }

    public SplitBillFragment getSplitFragment(){
        return (SplitBillFragment) getSupportFragmentManager().findFragmentByTag(SplitBillFragment.TAG);
    }

    public OpenBill getFixedPriceValues(){
        // Reads the open-bill value from the home fragment; null when that fragment is absent or
        // not added.
        HomeFragmentNew fixedPriceSaleFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        if(fixedPriceSaleFragment != null && fixedPriceSaleFragment.isAdded()){
            return fixedPriceSaleFragment.getOpenBillValue();
        }
        return null;
    }

    public void setReservationData(List<Product> selectedReservationPoductList) {
        HomeFragmentNew fixedPriceSaleFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        // Each selected product is passed to the home fragment only while it is added; the
        // keyboard is hidden after the delay either way.
        if(fixedPriceSaleFragment != null && fixedPriceSaleFragment.isAdded()){
            for(Product product : selectedReservationPoductList)
                fixedPriceSaleFragment.setReservationValue(product);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.hideKeyboard(MainActivity.this);
            }
        },500);
    }
    public boolean isCartItemDetailFragmentAdded() {
        CartItemDetailFragment fragment = (CartItemDetailFragment) getSupportFragmentManager().findFragmentByTag(CartItemDetailFragment.TAG);
        return getHomeFragment() != null && getHomeFragment().isAdded() && fragment!= null && fragment.isAdded();
    }


    public void refreshReservationInformation(Product product){
        CartItemDetailFragment fragment = (CartItemDetailFragment) getSupportFragmentManager().findFragmentByTag(CartItemDetailFragment.TAG);
        if(getHomeFragment() != null && getHomeFragment().isAdded() && fragment!= null && fragment.isAdded()) {
            OrderItem orderItem = fragment.getSelectedOrderItem();
            // Only a selected item of type RESERVATION takes the new reservation list; other item
            // types are left as they are.
            if (orderItem.getProductType().equalsIgnoreCase("RESERVATION")){
                orderItem.setReservationList(product.getReservationList());
                fragment.getReservationProductInfo(orderItem,product,true);
            }
        }

        // The keyboard is hidden after a short delay whether or not the item was updated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.hideKeyboard(MainActivity.this);
            }
        },300);
    }

    public void openReservationSlotFragment(Product selectedReservationProduct, String seatNo,
                                      boolean isFromChart,OrderItem orderItem) {
        ReservationSlotFragment fragment = new ReservationSlotFragment(selectedReservationProduct, seatNo,isFromChart,orderItem);
        attachFragmentToActivity(fragment,ReservationSlotFragment.LOG_TAG,true);
    }

    public void openCartItemDetailsFragment(Product product) {
        if (product != null && product.getProductID() < 0) {
            // A negative product ID is treated as temporary; the assigned ID is looked up under
            // "Prod" plus that ID, e.g. -5 gives "Prod-5", and 0 means none was assigned, so the
            // ID stays as it is.
            int id = ProductDao.getAssignTemIDList("Prod"+product.getProductID(),product.getProductID());
            if (id != 0)
                product.setProductID(id);
        }
        // The quantity is kept before the product is reloaded from the database, since the
        // reloaded copy would replace the cart quantity.
        double lastQuantity = product.getQuantity();
        product = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(this, product.getProductID());
        if (product != null) {
            product.setQuantity(lastQuantity);
            CartItemDetailFragment fragment = CartItemDetailFragment.newInstance(product,null);
            showFragment(fragment,CartItemDetailFragment.TAG,true);
        } else {
            // Shown when the product ID has no row in the database.
            CommonUtils.showToast("Please reload products again");
        }
    }
}
