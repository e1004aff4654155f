package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.BulkListingProduct.BulkListingFragment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementDialog;
import com.ixvefen.application.mpos.error.ErrorLogger;
import com.ixvefen.application.mpos.fragments.AddOpenDiscountFragment;
import com.ixvefen.application.mpos.fragments.AddOpenItemFragmentNew;
import com.ixvefen.application.mpos.fragments.ApplyChargeFragment;
import com.ixvefen.application.mpos.fragments.ApplyDiscountFragment;
import com.ixvefen.application.mpos.fragments.CreditNoteFragment;
import com.ixvefen.application.mpos.fragments.CustomerOrderHistoryFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProformaDetailDetailFragment;
import com.ixvefen.application.mpos.fragments.RedeemLoyaltyFragment;
import com.ixvefen.application.mpos.fragments.ReplicateOrderHistoryFragment;
import com.ixvefen.application.mpos.fragments.RedeemLoyaltyFragment2;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Host activity for the sales screens. It opens most screens by fragment tag and passes results
 * back to fragments that are already added. It also receives device, printer, scanner and
 * permission callbacks through the interfaces it implements.
 */
public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the last screen opened by most show methods. The tablet discount path, customer
     * history, loyalty, rewards and credit note screens do not update it.
     */
    public Fragment currentFragment;
    int retryCount = 0;
    /**
     * When true, a tap on the side Home icon clears the cart before the clear-cart prompt is
     * checked.
     */
    public boolean closeWhenEmpty;
    String currentTag;

    // Handles the Pinelab device response and prints the pending order shortly after
    private class PinelabResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
                String response = message.getData().getString(QBApp.RESPONSE_KEY);
                // A body without a "Response" object or a "ResponseMsg" string throws. The catch
                // below then logs it, and no delayed print is scheduled.
                JSONObject responseObject = new JSONObject(response).getJSONObject("Response");
                // Every message is toasted except one equal to "h", ignoring case. The print step
                // below runs either way.
                if (!responseObject.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, responseObject.getString("ResponseMsg"));
                }
                // The print waits 1000 ms. The flag is read when the delay ends, so a print that
                // was cancelled in the meantime is skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPinelabPrintPending && pendingPrintOrder != null) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingPrintOrder);
                            // The flag is cleared only after the print call returns, so a second
                            // response cannot print the same pending order twice.
                            isPinelabPrintPending = false;
                        }
                    }
                }, 1000L);
            } catch (Exception e) {
                // Parse or lookup failures are only logged. The user sees no toast, and the
                // pending print is left untouched.
                ErrorLogger.LogD("Exception", e.getMessage());
            }
        }
    }

    public void showBulkProductListFragment(Category category, SubCategory subCategory) {
        currentFragment = new BulkListingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category_value", category);
        bundle.putParcelable("sub_category_value", subCategory);
        currentFragment.setArguments(bundle);
        showFragment(currentFragment, BulkListingFragment.TAG, true);
    }

    public void showCartItemDetailsFragment(OrderItem orderItem) {
        currentFragment = CartItemDetailFragment.newInstance(null, orderItem);
        showFragment(currentFragment, CartItemDetailFragment.TAG, true);
    }

    public void showOpenItemFragment(OrderItem orderItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_ORDER_ITEM", orderItem);
        bundle.putBoolean("isEdit", true);

        // On tablets the open item editor is a dialog that cannot be cancelled and takes the
        // bundle above. On phones it is a full-screen fragment built by newInstance, and the
        // bundle is not used.
        if(getResources().getBoolean(R.bool.isTabLayout)){
            AddOpenItemFragmentNew openItemFragment = new AddOpenItemFragmentNew();
            openItemFragment.setCancelable(false);
            openItemFragment.setArguments(bundle);
            openItemFragment.show(getSupportFragmentManager(),"AddOpenItemFragmentNew");
        }else{
            currentFragment = AddOpenItemFragmentNew.newInstance(orderItem, true);
            showFragment(currentFragment, "AddOpenItemFragmentNew", true);
        }
    }



    public void removeCartDetailsFragment() {
        // The lookup uses the literal tag "CartItemFragment" and the CartItemDetailFragment from
        // the fragments package, not the imported one. If no fragment has that tag, nothing
        // happens.
        com.ixvefen.application.mpos.fragments.CartItemDetailFragment cartDetailFragment = (com.ixvefen.application.mpos.fragments.CartItemDetailFragment) getSupportFragmentManager().findFragmentByTag("CartItemFragment");
        if (cartDetailFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(cartDetailFragment);
            fragmentTransaction.commit();
            // Flag 0 pops every back stack entry above the one named "CartItemFragment" and keeps
            // that entry itself. The pop is asynchronous.
            fragmentManager.popBackStack("CartItemFragment", 0);
        }
    }

    public void showDiscountFragment(List<OrderItem> orderItemList) {
        // On tablets the discount screen is attached without becoming currentFragment. On phones
        // it replaces currentFragment and goes through showFragment.
        if(getResources().getBoolean(R.bool.isTabLayout)){
            ApplyDiscountFragment discountFragment = new ApplyDiscountFragment();
            Bundle args = new Bundle();
            // The cast throws ClassCastException if the list implementation is not Serializable.
            // An ArrayList works.
            args.putSerializable("ORDER_ITEMS", (Serializable) orderItemList);
            discountFragment.setArguments(args);
            attachFragmentToActivity(discountFragment, ApplyDiscountFragment.SCREEN_NAME, true);
        }else{
            currentFragment = new ApplyDiscountFragment();
            Bundle args = new Bundle();
            args.putSerializable("ORDER_ITEMS", (Serializable) orderItemList);
            currentFragment.setArguments(args);
            showFragment(currentFragment, ApplyDiscountFragment.SCREEN_NAME, true);
        }
    }

    public void showApplyChargeFragment(List<OrderItem> orderItemList) {
        currentFragment = new ApplyChargeFragment();
        Bundle args = new Bundle();
        args.putSerializable("ORDER_ITEMS", (Serializable) orderItemList);
        currentFragment.setArguments(args);
        showFragment(currentFragment, ApplyChargeFragment.TAG, true);
    }

    public void showRuntimeDiscountFragment(List<OrderItem> orderItemList, Discount discount) {
        currentFragment = new AddOpenDiscountFragment();
        Bundle args = new Bundle();
        args.putSerializable("ORDER_ITEMS", (Serializable) orderItemList);
        args.putParcelable("Discount", discount);
        currentFragment.setArguments(args);
        showFragment(currentFragment, "RuntimeDiscount", true);
    }

    //UPDATE DISCOUNT
    public void updateDiscountList() {
        Fragment discountFragment = getSupportFragmentManager().findFragmentByTag(ApplyDiscountFragment.SCREEN_NAME);
        if (discountFragment != null && discountFragment.isAdded()) {
            ((ApplyDiscountFragment) discountFragment).createDiscountList();
        }
    }

    public void showCustomerOrderFragment(Customer currentCustomer) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CUSTOMER", currentCustomer);
        Fragment fragment = new CustomerOrderHistoryFragment();
        fragment.setArguments(bundle);
        attachFragmentToActivity(fragment, CustomerOrderHistoryFragment.TAG, true);

    }

    public void showOrderDetailsReplicate() {
        currentFragment = new ReplicateOrderHistoryFragment();
        attachFragmentToActivity(currentFragment, ReplicateOrderHistoryFragment.TAG, true);
    }

    public void showLoyaltyFragment(double totalAmount) {
        Bundle bundle = new Bundle();
        bundle.putDouble("Total_Amount", totalAmount);
        Fragment fragment = new RedeemLoyaltyFragment();
        fragment.setArguments(bundle);
        attachFragmentToActivity(fragment, "RedeemLoyaltyFragment", true);
    }

    public void showEasyRewardzFragment(double totalAmount, double subTotal, String openedFrom){
        Bundle bundle = new Bundle();
        bundle.putDouble("Total_Amount", totalAmount);
        bundle.putDouble("SubTotal_Amount", subTotal);
        bundle.putString("KEY_EASY_REWARDZ_PAGE_OPENING_FROM", openedFrom);
        Fragment fragment = new RedeemLoyaltyFragment2();
        fragment.setArguments(bundle);
        attachFragmentToActivity(fragment, "RedeemEasyRewardzFragment", true);
    }

    public void showCreditNotePaymentFragment(double amount, int storeId, List<OrderPayment> payUsing) {
        Bundle bundle = new Bundle();
        bundle.putDouble("AMOUNT", amount);
        // The int store id is stored as a double. The reader must use getDouble("PAYMENT_SUB_ID"),
        // because getInt finds no int under that key.
        bundle.putDouble("PAYMENT_SUB_ID", storeId);
        // This cast requires payUsing to be an ArrayList. Any other List type throws
        // ClassCastException.
        bundle.putParcelableArrayList("ADDED_PAYMENT_LIST", (ArrayList<? extends Parcelable>) payUsing);
        Fragment fragment = new CreditNoteFragment();
        fragment.setArguments(bundle);
        attachFragmentToActivity(fragment, "CreditNoteFragment", true);
    }

    public void makeLoyaltyPayment(int spentPoints, double amount) {
        NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        RedeemLoyaltyFragment loyaltyFragment = (RedeemLoyaltyFragment) getSupportFragmentManager().findFragmentByTag("RedeemLoyaltyFragment");
        RedeemLoyaltyFragment2 easyRewardzFragment = (RedeemLoyaltyFragment2) getSupportFragmentManager().findFragmentByTag("RedeemEasyRewardzFragment");
        // In one-click ordering the amount goes to the home screen and the payment fragment is
        // ignored. Otherwise it goes only to the payment fragment.
        if(AppPreferences.getEnableOneClickOrdering()){
            // && binds tighter than ||, so either rewards screen being added is enough.
            if (loyaltyFragment != null && loyaltyFragment.isAdded() || easyRewardzFragment != null && easyRewardzFragment.isAdded()) {
                HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
                if (homeFragment != null && homeFragment.isAdded()) {
                    // Points are passed as text, for example 150 points becomes "150". The back
                    // stack is popped only when the home screen is present.
                    homeFragment.setAmount(amount, spentPoints + "");
                    getSupportFragmentManager().popBackStack();
                }
            }
        }else{
            if (paymentFragment != null && paymentFragment.isAdded()) {
                // Only the amount and the spent points, in the fourth slot, are filled. The
                // remaining text fields are empty and the flags are false.
                paymentFragment.setAmountDetails(amount, "", "", spentPoints + "", "", "", "", "", "", false, false, "",false,"",false);
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void makeCreditNotePayment(double amount, String balancePoint, double totalAmount) {
        NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        CreditNoteFragment creditNoteFragment = (CreditNoteFragment) getSupportFragmentManager().findFragmentByTag("CreditNoteFragment");
        if(AppPreferences.getEnableOneClickOrdering()){
            if (creditNoteFragment != null && creditNoteFragment.isAdded()) {
                HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
                if (homeFragment != null && homeFragment.isAdded()) {
                    // If balancePoint is null, the string "null" reaches the home screen only
                    // through string concatenation below. Here null is passed straight through.
                    homeFragment.setAmount(amount, balancePoint);
                    getSupportFragmentManager().popBackStack();
                }
            }
        }else{
            if (paymentFragment != null && paymentFragment.isAdded()) {
                // Concatenation turns numbers into text. For example, a totalAmount of 250.0
                // becomes "250.0", and a null balancePoint becomes "null".
                paymentFragment.setAmountDetails(amount, "", "", balancePoint + "", totalAmount + "", "", "", "", "", false, false, "",false,"",false);
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void makeLoyaltyDiscount(int spentPoints, double amount, String description,int type, double discount) {
        // The order details screen and the discount list are updated independently, so both can
        // receive the same loyalty discount in one call.
        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            orderDetailsFragment.applyLoyaltyDiscount(spentPoints, amount, description, type, discount);
            getSupportFragmentManager().popBackStack();
        }
        Fragment  discountFragment = getSupportFragmentManager().findFragmentByTag(ApplyDiscountFragment.SCREEN_NAME);
        // isRemoving excludes a discount screen that is already being taken down, so it is not
        // refreshed on its way out.
        if (discountFragment != null && discountFragment.isAdded() && !discountFragment.isRemoving()) {
            ((ApplyDiscountFragment) discountFragment).applyLoyaltyDiscount();
        }

    }
    
    public void makeEasyRewardzDiscount(int spentPoints, double amount, String description, int type, int easyRewardId, double discountValue, String easyRewardType){
        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            orderDetailsFragment.applyEasyRewardzDiscount(spentPoints, amount, description, type, easyRewardId, discountValue, easyRewardType);
            getSupportFragmentManager().popBackStack();
        }
        Fragment  discountFragment = getSupportFragmentManager().findFragmentByTag(ApplyDiscountFragment.SCREEN_NAME);
        // Easy Rewardz also refreshes the discount list through applyLoyaltyDiscount.
        if (discountFragment != null && discountFragment.isAdded() && !discountFragment.isRemoving()) {
            ((ApplyDiscountFragment) discountFragment).applyLoyaltyDiscount();
        }
    }

    public void showCartItemPage(Fragment fragment, String tag) {
        currentFragment = fragment;
        attachFragmentToActivity(fragment, tag, true);
    }

    public Order getLastorder(){
        return lastOrder;
    }

    public void showOrderDetails(Order order, boolean canGoForward) {
            // The order is handed over through lastOrder, not through the empty arguments bundle.
            // The fragment must read it back with getLastorder.
            currentFragment = new HistoryOrderDetailFragment();
            Bundle bundle = new Bundle();
            lastOrder = order;
            currentFragment.setArguments(bundle);
            attachFragmentToActivity(currentFragment, HistoryOrderDetailFragment.TAG, true);
    }

    Order lastOrder;

    public void showProformaDetails(ProformaInvoice proformaInvoice) {
        currentFragment = new ProformaDetailDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROFORMA", proformaInvoice);
        currentFragment.setArguments(bundle);
        showFragment(currentFragment, ProformaDetailDetailFragment.TAG, true);
    }

    public void updateFragmentDrawerSelectionPosition() {
        if (drawer != null && drawer.isAdded()) {
            drawer.updateSelectedDrawerPosition();
        }
    }

    public void updateDeliveryItems(List<OrderItem> orderItemList, String remark) {
        NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        if (paymentFragment != null && paymentFragment.isAdded()) {
            paymentFragment.setDeliveryDetails(orderItemList, remark);
        }
        // Back is pressed even when no payment fragment is found, so this call always leaves the
        // current screen.
        onBackPressed();
    }

    String[] titles;
    private FragmentDrawer drawer;

    /**
     * Listeners are wired only on tablet layouts. On phones this method does nothing.
     */
    public void setTableSideIconClick() {
    if(getResources().getBoolean(R.bool.isTabLayout)){
        findViewById(R.id.layout_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeWhenEmpty) {
                    clearCart();
                }
                // Home navigation runs only when showClearCartDialog returns true.
                if(showClearCartDialog()){
                    drawer.onHomeClick();
                }
            }
        });
        if (!isQuickBill() && getResources().getBoolean(R.bool.isTabLayout)) {
            findViewById(R.id.layout_billing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the device settlement dialog is shown, the billing tap is consumed and
                    // nothing else happens.
                    if(DeviceSettlementDialog.INSTANCE.showDialog(MainActivity.this)){
                        return;
                    }
                    NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                    if (paymentFragment != null && paymentFragment.isAdded()) {
                        // While a payment is in progress, the tap is ignored silently. After a
                        // successful order, the payment page is reset to a new sale before
                        // navigating.
                        if (!paymentFragment.isSuccessOrderShowing()) {
                            return;
                        }else{
                            paymentFragment.onNewSaleButtonClick();
                        }
                    }
                    if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                        // Billing re-enables the home screen, which may have been put into its
                        // disabled state.
                        getHomeFragment().showDisableState(false);
                    }
                    changeColorToOriginal(R.id.layout_billing);
                    drawer.onBillingClick();
                }
            });
        }

            findViewById(R.id.layout_inventory).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                    if (paymentFragment != null && paymentFragment.isAdded()) {
                        if (!paymentFragment.isSuccessOrderShowing()) {
                            // Inventory, khata and e-store tell the user to close the payment
                            // page. Billing, reports, customer and settings ignore the tap without
                            // a message.
                            CommonUtils.showToast("Please close payment page");
                            return;
                        } else {
                            paymentFragment.onNewSaleButtonClick();
                        }
                    }
                    changeColorToOriginal(R.id.layout_inventory);
                    drawer.onInventoryClick();
                }
            });

            findViewById(R.id.layout_khata).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the account module off, the khata tap does nothing at all.
                    if (AppPreferences.getEnableAccountModule())
                    {
                        changeColorToOriginal(R.id.layout_khata);
                        NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                        if (paymentFragment != null && paymentFragment.isAdded()) {
                            if (!paymentFragment.isSuccessOrderShowing()) {
                                CommonUtils.showToast("Please close payment page");
                                return;
                            } else {
                                paymentFragment.onNewSaleButtonClick();
                            }
                        }
                        drawer.onKhataClick();
                    }
                }
            });

            findViewById(R.id.layout_reports).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                    if (paymentFragment != null && paymentFragment.isAdded()) {
                        if (!paymentFragment.isSuccessOrderShowing()) {
                            return;
                        } else {
                            paymentFragment.onNewSaleButtonClick();
                        }
                    }
                    // The payment page is reset before this module check. A completed sale is
                    // therefore closed even when the module is off and no navigation follows.
                    if (AppPreferences.getEnableAccountModule()) {
                        changeColorToOriginal(R.id.layout_reports);
                        drawer.onReportsClick();
                    }
                }
            });

            findViewById(R.id.layout_estore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                    if (paymentFragment != null && paymentFragment.isAdded()) {
                        if (!paymentFragment.isSuccessOrderShowing()) {
                            CommonUtils.showToast("Please close payment page");
                            return;
                        } else {
                            paymentFragment.onNewSaleButtonClick();
                        }
                    }
                    changeColorToOriginal(R.id.layout_estore);
                    drawer.oneStoreClick();
                }
            });

            findViewById(R.id.layout_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                    if (paymentFragment != null && paymentFragment.isAdded()) {
                        if (!paymentFragment.isSuccessOrderShowing()) {
                            return;
                        } else {
                            paymentFragment.onNewSaleButtonClick();
                        }
                    }
                    changeColorToOriginal(R.id.layout_customer);
                    drawer.onCustomerClick();
                }
            });
            // The hamburger, like logout, skips the payment page check and acts even while a
            // payment is in progress.
            findViewById(R.id.iv_hamburger).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer();
                }
            });

            findViewById(R.id.layout_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                    if (paymentFragment != null && paymentFragment.isAdded()) {
                        if (!paymentFragment.isSuccessOrderShowing()) {
                            return;
                        } else {
                            paymentFragment.onNewSaleButtonClick();
                        }
                    }
                    changeColorToOriginal(R.id.layout_settings);
                    drawer.onSetingsClick();
                }
            });
            findViewById(R.id.layout_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.onLogoutClick();
                }
            });

        }
    }

}
