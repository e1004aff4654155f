package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.EwayBillFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.CartData;
import com.ixvefen.application.mpos.models.EwayBill;
import com.ixvefen.application.mpos.models.EwayBillIRN;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import java.util.List;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener,
        GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    public Fragment currentFragment;
    String[] permissions;
    int retryCount = 0;
    public boolean closeWhenEmpty;
    public List<String> pendingIds;

    private FragmentDrawer drawer;
    boolean fineDine;
    Order currentOrder2;
    public List<String> assesmentList;

    String couponCode;
    private EwayBill ewayBill;
    private EwayBillIRN ewayBillIrn;

    String billNo;

    /**
     * Empties the list currently held before taking the argument, so any other holder of the old
     * list sees it cleared. Afterwards pendingIds is the caller's own list, not a copy, and later
     * changes by the caller show through. pendingIds must already be non-null, or the clear
     * throws.
     */
    public void setUppclValues(List<String> uppclId) {
        this.pendingIds.clear();
        this.pendingIds = uppclId;
    }

    public String getTmcData() {
        return this.couponCode;
    }

    public void setTmcData(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getRadiusInfo() {
        return this.billNo;
    }

    public void setRadiusInfo(String value) {
        this.billNo = value;
    }

    /**
     * Copies the entries into the existing list instead of keeping the argument. A reference from
     * getAssesmentList therefore stays valid and shows the new values. assesmentList must already
     * be non-null.
     */
    public void setAssesmentValue(List<String> assesmentList) {
        this.assesmentList.clear();
        this.assesmentList.addAll(assesmentList);

    }

    public List<String> getAssesmentList() {
        return this.assesmentList;
    }


    /**
     * The check is for fragment_cart_container, but the two-pane branch replaces the content of
     * fl_full_stretch_container. The single-pane branch adds over fragment_container. The order
     * goes on the app instance before the commit, which is scheduled rather than run at once.
     */
    public void showSplitBillFragment(Fragment fragment, String fragmentName, int splitBill, Order order) {

        if (findViewById(R.id.fragment_cart_container) != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle bundl = new Bundle();
            bundl.putInt("noOfBillSplits", splitBill);
            fragment.setArguments(bundl);
            QBApp.getInstance().order = order;
            ft.replace(R.id.fl_full_stretch_container, fragment, fragmentName);
            ft.addToBackStack(null);
            ft.commit();
            if (null != getHomeFragment()) {
                getHomeFragment().showDisableState(true);
            }
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle bundl = new Bundle();
            bundl.putInt("noOfBillSplits", splitBill);
            fragment.setArguments(bundl);
            QBApp.getInstance().order = order;

            ft.add(R.id.fragment_container, fragment, fragmentName);
            ft.addToBackStack(null);
            ft.commit();
        }

    }


    /**
     * If the details fragment is already added, only the cart is refreshed. Otherwise a new
     * fragment is added each time, and the earlier one is replaced only in the two-pane layout.
     */
    public void showOrderDetailsFragment() {
        final OrderDetailsFragment orderDetailsFragment;

        orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);

        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            updateOrderDetailCart();
            return;
        }

        // Any failure while reading or replaying the saved order is swallowed, so the details
        // screen still opens.
        try {
            if (!closeWhenEmpty) {
                ErrorHelper.LogD("QUICK_BILL3", "" + System.currentTimeMillis());
                String lastOrderData = AppPreferences.getLastOrderData();
                if (!StringUtils.isEmpty(lastOrderData) && getResources().getBoolean(R.bool.isTabLayout)) {

                    CartData cartData = OrderRepository.getOrderCopyFromJson(lastOrderData);

                    if (cartData.getOrderItemList() != null) {
                        // Only on this one device model, each saved item is sent through
                        // createProductJson. A saved order with no items sends a single
                        // requestToCustomer call instead.
                        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                            if (cartData.getOrderItemList().size() > 0)
                                for (int i = 0; i < cartData.getOrderItemList().size(); i++) {

                                    CommonUtils.createProductJson(MainActivity.this, cartData.getOrderItemList().get(i));

                                }
                            else {
                                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }


        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
        }


        // In two-pane layout the cart pane is replaced without a back stack entry, so Back does
        // not empty it. In single-pane layout it is added with one.
        if (findViewById(R.id.fragment_cart_container) != null) {
            OrderDetailsFragment orderDetailsFragment1 = new OrderDetailsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            orderDetailsFragment1.setCartItemList(QBApp.getInstance().getCartItems());
            orderDetailsFragment1.setSelectedDiscount();
            ft.replace(R.id.fragment_cart_container, orderDetailsFragment1, OrderDetailsFragment.TAG);
            // Allows the commit after the state has been saved without throwing. The transaction
            // may then be lost if the activity is recreated.
            ft.commitAllowingStateLoss();
        } else {
            OrderDetailsFragment orderDetailsFragment1 = new OrderDetailsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            orderDetailsFragment1.setCartItemList(QBApp.getInstance().getCartItems());
            orderDetailsFragment1.setSelectedDiscount();
            ft.add(R.id.fragment_container, orderDetailsFragment1, OrderDetailsFragment.TAG);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }

        ErrorHelper.LogD("QUICK_BILL5", "" + System.currentTimeMillis());

        // Delays the cart refresh by 50 ms so the transaction committed above has a chance to run
        // first.
        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                ErrorHelper.LogD("QUICK_BILL6", "" + System.currentTimeMillis());
                updateOrderDetailCart();
            }
        }, 50);
    }


    /**
     * Only the two-pane path sets the isForSplitPayment and type arguments and uses the order's
     * own products. The single-pane path gets no arguments and takes the app cart instead.
     */
    public void showPaymentFragmentForSplitPayment(Order order, int splitOption) {

        final NewPaymentFragment newPaymentFragment;

        if (findViewById(R.id.fl_full_stretch_container) != null) {

            // With GST validation on, any stored e-way bill is dropped so a new payment does not
            // carry over the previous one.
            if (AppPreferences.getEnableGSTValidation() && ewayBill != null) {
                ewayBill = null;
            }
            newPaymentFragment = new NewPaymentFragment();
            Bundle bundl = new Bundle();
            bundl.putBoolean("isForSplitPayment", true);
            bundl.putInt("type", splitOption);
            newPaymentFragment.setArguments(bundl);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            newPaymentFragment.setCartItemList(order.getProductsList());
            ft.add(R.id.fl_full_stretch_container, newPaymentFragment, NewPaymentFragment.TAG);
            ft.addToBackStack(null);

            if (null != getHomeFragment()) {
                getHomeFragment().showDisableState(true);
            }

            ft.commit();


            // An in-progress order in the repository takes priority over the order passed in.
            // These setters run right after commit(), before the fragment is necessarily attached.
            // Their failures are only logged.
            if (fineDine) {
                if (isPartialOrderExists()) {
                    try {
                        newPaymentFragment.setPartialOrderValues();
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {

                    newPaymentFragment.setFineDineOrder(order);
                }

            }

        } else {
            if (AppPreferences.getEnableGSTValidation() && ewayBill != null) {
                ewayBill = null;
            }
            newPaymentFragment = new NewPaymentFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            newPaymentFragment.setCartItemList(QBApp.getInstance().getCartItems());
            ft.add(R.id.fragment_container, newPaymentFragment, NewPaymentFragment.TAG);
            ft.addToBackStack(null);
            ft.commit();

            if (fineDine) {
                if (isPartialOrderExists()) {
                    try {

                        newPaymentFragment.setPartialOrderValues();
                        newPaymentFragment.setFineDineOrder(OrderRepository.getInProgressOrder());
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {

                    newPaymentFragment.setFineDineOrder(order);
                }

            }
        }


    }

    /**
     * In two-pane layout, HomeFragmentNew is added first, and the payment fragment goes into the
     * cart container one second later. The delayed code calls getHomeFragment() with no null
     * check, so the home fragment must exist by then.
     */
    public void showPaymentPage() {

        drawer.closeDrawer();

        if (findViewById(R.id.fragment_cart_container) != null) {
            HomeFragmentNew homeFragment = new HomeFragmentNew();
            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
            ft2.addToBackStack(null);
            ft2.add(R.id.fragment_container, homeFragment, HomeFragmentNew.TAG).commit();

            final Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NewPaymentFragment newPaymentFragment;
                    if (AppPreferences.getEnableGSTValidation() && ewayBill != null) {
                        ewayBill = null;
                    }
                    newPaymentFragment = new NewPaymentFragment();
                    newPaymentFragment.setCartItemList(QBApp.getInstance().getCartItems());
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.fragment_cart_container, newPaymentFragment, NewPaymentFragment.TAG);
                    ft.addToBackStack(null);
                    getHomeFragment().showDisableState(true);
                    ft.commit();

                    if (fineDine) {
                        if (isPartialOrderExists()) {
                            try {
                                newPaymentFragment.setPartialOrderValues();
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        } else {

                            // For a new fine-dine order, the app cart is overwritten with
                            // currentOrder2's products before being handed to the fragment.
                            // currentOrder2 must be set, normally through
                            // showFineDinePaymentFragment.
                            QBApp.getInstance().setCartItems(currentOrder2.getProductsList());
                            newPaymentFragment.setFineDineOrder(currentOrder2);
                            newPaymentFragment.setCartItemList(QBApp.getInstance().getCartItems());
                        }
                    }
                }
            }, 1000);


        } else {

            if (AppPreferences.getEnableGSTValidation() && ewayBill != null) {
                ewayBill = null;
            }
            final NewPaymentFragment newPaymentFragment;
            newPaymentFragment = new NewPaymentFragment();
            // This path reads currentOrder2 even when fineDine is false, so it must be non-null
            // here.
            newPaymentFragment.setCartItemList(currentOrder2.getProductsList());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, newPaymentFragment, NewPaymentFragment.TAG);
            ft.addToBackStack(null);
            ft.commit();

            if (fineDine) {
                if (isPartialOrderExists()) {
                    try {

                        newPaymentFragment.setPartialOrderValues();
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {

                    newPaymentFragment.setFineDineOrder(currentOrder2);
                }

            }
        }
    }

    /**
     * Always starts from the app cart items. For fine-dine without an in-progress order it then
     * uses currentOrder2.
     */
    public void showPaymentFragment() {

        final NewPaymentFragment newPaymentFragment;

        if (findViewById(R.id.fragment_cart_container) != null) {
            if (AppPreferences.getEnableGSTValidation() && ewayBill != null) {
                ewayBill = null;
            }
            newPaymentFragment = new NewPaymentFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            newPaymentFragment.setCartItemList(QBApp.getInstance().getCartItems());
            ft.add(R.id.fragment_cart_container, newPaymentFragment, NewPaymentFragment.TAG);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();

            if (null != getHomeFragment()) {
                getHomeFragment().showDisableState(true);
            }


            if (fineDine) {
                if (isPartialOrderExists()) {
                    try {
                        newPaymentFragment.setPartialOrderValues();
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {

                    newPaymentFragment.setFineDineOrder(currentOrder2);
                }

            }

        } else {

            if (AppPreferences.getEnableGSTValidation() && ewayBill != null) {
                ewayBill = null;
            }
            newPaymentFragment = new NewPaymentFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            newPaymentFragment.setCartItemList(QBApp.getInstance().getCartItems());
            ft.add(R.id.fragment_container, newPaymentFragment, NewPaymentFragment.TAG);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();


            if (fineDine) {
                if (isPartialOrderExists()) {
                    try {
                        newPaymentFragment.setPartialOrderValues();
                        // Unlike the two-pane path, the single-pane path also hands the
                        // in-progress order itself to the fragment.
                        newPaymentFragment.setFineDineOrder(OrderRepository.getInProgressOrder());
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {

                    newPaymentFragment.setFineDineOrder(currentOrder2);
                }

            }
        }


    }

    /**
     * Stores the order first, because showPaymentPage reads currentOrder2, including inside its
     * delayed callback.
     */
    public void showFineDinePaymentFragment(Order currentOrder) {

        this.currentOrder2 = currentOrder;
        showPaymentPage();

    }

    /**
     * Does nothing when there are no customers. The IRN setting chooses which bill object and
     * argument key are used. When that object is null, the fragment gets no arguments at all.
     */
    public void showEwayBillDetails() {

        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            EwayBillFragment eWayBillFragment = new EwayBillFragment();
            Bundle bundl = new Bundle();
            if (AppPreferences.getEnableIRN()) {
                if (this.ewayBillIrn != null) {
                    bundl.putSerializable("ewaybill", this.ewayBillIrn);
                    eWayBillFragment.setArguments(bundl);

                }
            } else {
                if (this.ewayBill != null) {
                    bundl.putSerializable("ewaybillNormal", this.ewayBill);
                    eWayBillFragment.setArguments(bundl);
                }
            }

            attachFragmentToActivity(eWayBillFragment, EwayBillFragment.TAG, true);
        }


    }

    /**
     * In two-pane layout the fragment is added without a tag, so findFragmentByTag cannot find it.
     * The tag is used only in single-pane layout.
     */
    public void showFragment(final Fragment fragment, final String tag, final boolean addToBackStack) {
        if (findViewById(R.id.fragment_cart_container) != null) {

            findViewById(R.id.fragment_container2).setVisibility(View.GONE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_cart_container, fragment);
            if (addToBackStack) {
                ft.addToBackStack(null);
            }
            ft.commit();
            if (null != getHomeFragment()) {
                getHomeFragment().showDisableState(true);
            }
        } else {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, fragment, tag);
            if (addToBackStack) {
                ft.addToBackStack(null);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * A payment screen still showing a completed sale is first reset through onNewSaleButtonClick.
     * In two-pane layout the fragment goes into the now-visible fragment_container2, and the home
     * screen stays enabled.
     */
    public void showFragmentNew(final Fragment fragment, final String tag, final boolean addToBackStack) {

        NewPaymentFragment paramFragment =
                (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        if (paramFragment != null && paramFragment.isAdded()) {
            if (paramFragment.isSuccessOrderShowing()) {
                paramFragment.onNewSaleButtonClick();
            }
        }

        if (findViewById(R.id.fragment_container2) != null) {
            findViewById(R.id.fragment_container2).setVisibility(View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container2, fragment, tag);
            if (addToBackStack) {
                ft.addToBackStack(null);
            }
            ft.commit();
            if (null != getHomeFragment()) {
                getHomeFragment().showDisableState(false);
            }
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, fragment, tag);
            if (addToBackStack) {
                ft.addToBackStack(null);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Returns false both when there is no in-progress order and when the lookup throws.
     */
    public boolean isPartialOrderExists() {
        try {
            Order order = OrderRepository.getInProgressOrder();
            if (order != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return false;
    }

    /**
     * Acts only when currentFragment is added. The removal is committed and the back stack popped
     * once, and both run asynchronously.
     */
    public void hideSelectedFragment() {
        try {
            if (currentFragment != null && currentFragment.isAdded()) {
                if (findViewById(R.id.fragment_container2) != null) {
                    findViewById(R.id.fragment_container2).setVisibility(View.GONE);
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Expects the bundle's RESPONSE_KEY string to be JSON with a "Response" object holding
     * "ResponseMsg". A missing key or bad JSON is only logged, and the delayed print below is then
     * never scheduled.
     */
    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {
                Bundle bundle = message.getData();
                String responseMessage = bundle.getString(QBApp.RESPONSE_KEY);
                JSONObject jObjectResponse = new JSONObject(responseMessage);


                jObjectResponse = jObjectResponse.getJSONObject("Response");
                String responseMsg = jObjectResponse.getString("ResponseMsg");


                // The toast is skipped for one fixed message value, compared ignoring case.
                if (!responseMsg.equalsIgnoreCase("h"))
                    CommonUtils.showToast(MainActivity.this, jObjectResponse.getString("ResponseMsg"));

                // Print the pending order on the Pinelab device after the response has been shown
                Handler handler = new Handler();
                // After one second, prints pendingOrder once if the flag is set. The flag is
                // cleared only when an order was present, so a flag with a null order stays set
                // for the next response.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint) {
                            if (pendingOrder != null) {
                                PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                                pendingPinelabPrint = false;
                            }
                        }
                    }
                }, 1000);


            } catch (Exception jsone) {
                ErrorHelper.LogD("Exception", jsone.getMessage());
            }
        }
    }


}
