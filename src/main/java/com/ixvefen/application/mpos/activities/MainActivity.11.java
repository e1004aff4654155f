package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddOpenItemFragmentNew;
import com.ixvefen.application.mpos.fragments.BarcodeFragment;
import com.ixvefen.application.mpos.fragments.BundleSearchFragment;
import com.ixvefen.application.mpos.fragments.DeliveryItemSelectionFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProductGroupFragment;
import com.ixvefen.application.mpos.fragments.StockInFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.MySquarePay;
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

public class MainActivity extends BaseSessionActivity
        implements ModifierAdapter.ModifierItemListener,
        GlobalDialog.ItemSelectedListener,
        UserLoginDialog.onSuccessPermissions,
        WarningDialog.OnActionButtonClick,
        AgricultureIntegration.aadhaarVerification,
        BatteryStatusChangeEventListener,
        StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable,
        EasyPermissions.PermissionCallbacks {

    private FragmentDrawer drawer;
    public Fragment currentFragment;
    String[] permissions;

    public boolean isAppointmentMode;
    boolean fineDine;
    public boolean closeWhenEmpty;
    boolean hasReservation;
    Product pendingProduct;
    /**
     * Parses the reply stored under QBApp.RESPONSE_KEY, which must hold a "Response" object with a
     * "ResponseMsg" string. The message is shown as a toast unless it equals "h", ignoring case.
     * Any parse failure, including a null reply, is only logged, and then no delayed print is
     * scheduled.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String response;
            try {
                response = message.getData().getString(QBApp.RESPONSE_KEY);
                JSONObject jsonObject_Response = new JSONObject(response);
                JSONObject jsonObject_JSONData = jsonObject_Response.getJSONObject("Response");
                if (!jsonObject_JSONData.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, jsonObject_JSONData.getString("ResponseMsg"));

                }
                // This Handler binds to the looper of the thread running handleMessage. The
                // pending Pinelab print runs one second (1000 ms) after the reply. The flag is
                // cleared only when pendingOrder is non-null, so a null order leaves the print
                // pending for a later reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPinelabPrint){
                            if (pendingOrder != null) {
                                PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                                pendingPinelabPrint = false;
                            }
                        }
                    }
                }, 1000);
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }

    /**
     * Does nothing when no fragment has this tag. commitAllowingStateLoss lets this run after
     * onSaveInstanceState, but the removal can be lost if the state is later restored.
     */
    public void detachFragmentFromActivity(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();

        }
    }


    /**
     * Forwards to the fragment tagged with the purchase_order string, which must be attached. The
     * currentFragment check does not test that fragment itself. A null tax list is passed on as an
     * empty list.
     */
    public void addSelectedProduct(Product product, double quantity, double price, double discount, double vendorPrice, int productId, String mMeasurement, String remark, int vendorId, List<Tax> taxList) {
        if (currentFragment != null && currentFragment.isAdded()) {
            ((StockInFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.purchase_order))).addSelectedProduct(product,
                    quantity, price, discount, vendorPrice, productId, mMeasurement, remark, vendorId, taxList == null ? new ArrayList<Tax>() : taxList);
        }
    }

    /**
     * Same precondition as addSelectedProduct: the purchase_order fragment must be attached under
     * that tag.
     */
    public void submitValues() {
        if (currentFragment != null && currentFragment.isAdded()) {
            ((StockInFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.purchase_order))).showVendorDialog();
        }
    }

    /**
     * True only while the payment page is attached under NewPaymentFragment.TAG.
     */
    public boolean isPaymentPageAdded() {
        NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);

        if (paymentFragment != null && paymentFragment.isAdded()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a scanned barcode to exactly one screen: the first attached fragment in the order
     * below wins, and the others are not told. An empty barcode is ignored. While the payment page
     * is attached, scans are dropped.
     */
    public void searchByBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        OrderDetailsFragment cartItemsFragment = (OrderDetailsFragment) getSupportFragmentManager()
                .findFragmentByTag(OrderDetailsFragment.TAG);
        NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        if (paymentFragment != null && paymentFragment.isAdded()) {
        } else {
            BarcodeFragment barcodeFragment = (BarcodeFragment) getSupportFragmentManager().findFragmentByTag("BarcodeFragment");
            HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
            ProductGroupFragment productGroupFragment = (ProductGroupFragment) getSupportFragmentManager().findFragmentByTag(ProductGroupFragment.FRAGMENT_TAG);
            CartItemDetailFragment cartItemDetailFragment = (CartItemDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag(CartItemDetailFragment.TAG);
            AddOpenItemFragmentNew addOpenItemFragment = (AddOpenItemFragmentNew) getSupportFragmentManager().findFragmentByTag("AddOpenItemFragmentNew");
            BundleSearchFragment bundleSearchFragment = (BundleSearchFragment) getSupportFragmentManager()
                    .findFragmentByTag("SearchHamperFragment");
            // The barcode and bundle search screens take priority over every layout-specific
            // target.
            if (barcodeFragment != null && barcodeFragment.isAdded()) {
                barcodeFragment.searchByBarcode(barcode);
            } else if (bundleSearchFragment != null && bundleSearchFragment.isAdded()) {
                bundleSearchFragment.searchByBarcode(barcode);
            } else if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (cartItemDetailFragment != null && cartItemDetailFragment.isAdded()) {
                    cartItemDetailFragment.setBarcode(barcode);
                } else if (productGroupFragment != null && productGroupFragment.isAdded()) {
                    productGroupFragment.setBarcode(barcode);
                } else if (homeFragment != null && homeFragment.isAdded()) {
                    homeFragment.searchByBarcode(barcode);
                }
            } else {
                // In one-click ordering the home screen adds the item straight away, and the cart
                // list is refreshed so the new line shows.
                if (AppPreferences.getEnableOneClickOrdering()) {
                    if (homeFragment != null && homeFragment.isAdded()) {
                        homeFragment.searchByBarcode(barcode);
                    }
                    if (cartItemsFragment != null && cartItemsFragment.isAdded()) {
                        cartItemsFragment.notifyData();
                    }
                } else {
                    if (productGroupFragment != null && productGroupFragment.isAdded()) {
                        productGroupFragment.setBarcode(barcode);
                    } else if (cartItemDetailFragment != null && cartItemDetailFragment.isAdded()) {
                        cartItemDetailFragment.setBarcode(barcode);
                    } else if (addOpenItemFragment != null && addOpenItemFragment.isAdded()) {
                        addOpenItemFragment.setBarcodeToFragment(barcode);
                    } else if (homeFragment != null && homeFragment.isAdded()) {
                        homeFragment.searchByBarcode(barcode);
                    }
                }
            }
        }
    }

    /**
     * On tablets the barcode screen is shown as a dialog. On phones it replaces the content and
     * becomes currentFragment. The cart list is cast to Serializable, which throws
     * ClassCastException at runtime if its type is not Serializable.
     */
    public void showBarcodefragment() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            BarcodeFragment barcodeFragment = new BarcodeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ORDER_ITEMS",
                    (Serializable) QBApp.getInstance().getCartItems());
            barcodeFragment.setArguments(bundle);
            barcodeFragment.show(getSupportFragmentManager(), "BarcodeFragment");
        } else {
            currentFragment = new BarcodeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ORDER_ITEMS",
                    (Serializable) QBApp.getInstance().getCartItems());
            currentFragment.setArguments(bundle);
            showFragment(currentFragment, "BarcodeFragment", true);
        }
    }

    /**
     * Clears any reservation in progress, including a product held back for it.
     */
    public void resetReservationData() {
        hasReservation = false;
        pendingProduct = null;
    }

    /**
     * Starting customer entry drops any pending reservation first. IS_EDIT_MODE is put only when
     * true, so its absence means a new customer.
     */
    public void showCustomerFragment(boolean isEdit) {
        resetReservationData();
        Bundle bundle = new Bundle();
        if (isEdit) {
            bundle.putBoolean("IS_EDIT_MODE", true);
        }
        currentFragment = new NewCustomerDetailsFragment();
        currentFragment.setArguments(bundle);
        attachFragmentToActivity(currentFragment, "CustomerDetailsFragment", true);
    }


    /**
     * Unlike showCustomerFragment, this keeps reservation state and does not update
     * currentFragment. IS_HOME_DELIVERY is honoured only when a customer is passed, and is forced
     * false otherwise.
     */
    public void showCustomerFragmentForHomeDelivery(boolean isEdit, boolean isBottomSheetNeeded, Customer customer, String customerPhone, boolean isHomeDelivery) {
        Bundle bundle = new Bundle();
        if (isEdit) {
            bundle.putBoolean("IS_EDIT_MODE", true);
        }
        if (customer != null) {
            bundle.putSerializable("customer", customer);
            bundle.putBoolean("IS_HOME_DELIVERY", isHomeDelivery);
        } else {
            bundle.putBoolean("IS_HOME_DELIVERY", false);
        }
        if (customerPhone != null) {
            bundle.putString("customerPhone", customerPhone);
        }
        bundle.putBoolean("Is_BottomSheetNeeded", isBottomSheetNeeded);
        NewCustomerDetailsFragment customerDetailsFragment = new NewCustomerDetailsFragment();
        customerDetailsFragment.setArguments(bundle);
        attachFragmentToActivity(customerDetailsFragment, "CustomerDetailsFragment", true);
    }

    /**
     * The list goes into the bundle through a Serializable cast, so its runtime type must be
     * Serializable.
     */
    public void showDeliveryItemFragment(List<OrderItem> orderItems) {
        currentFragment = new DeliveryItemSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_ITEMS",
                (Serializable) orderItems);
        currentFragment.setArguments(bundle);
        showFragment(currentFragment, "DeliveryItemSelectionFragment", true);
    }

    /**
     * Does nothing unless the drawer fragment is attached. With day and batch management on, an
     * open day or batch whose section is not shown yet is loaded before the drawer opens.
     */
    public void openDrawer() {
        if (drawer != null && drawer.isAdded()) {
            if (AppPreferences.getManageDayAndBatchStatus(this) && StoreDayDb.dayAlreadyOpen()
                    && !drawer.getBatchDayLauoutVisibility()) {
                manageDayAndBatch();
            }
            if (AppPreferences.getManageDayAndBatchStatus(this) && BatchStore.batchAlreadyOpen() && !drawer.getLLbatchVisibility()) {
                openBatch();
            }
            drawer.openDrawer();
        }
    }

    /**
     * Requires drawer to be set; unlockDrawer tolerates null.
     */
    public void lockDrawer() {
        drawer.lockDrawer();
    }

    public void unlockDrawer() {
        if (drawer != null) {
            drawer.unlockDrawer();
        }
    }

    /**
     * Both the home screen and the order details list must drop the item. Each is told only if it
     * is attached.
     */
    public void onDeleteItem(OrderItem orderItem) {
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().onCartItemDelete(orderItem);
        }
        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager()
                .findFragmentByTag(OrderDetailsFragment.TAG);
        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            orderDetailsFragment.clearOrderItem(orderItem);
        }
    }

    /**
     * Counts the sell screen as visible only when it is added and visible, not merely added. The
     * result is never null.
     */
    public Boolean isSellFragmentVisible() {
        HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager()
                .findFragmentByTag(HomeFragmentNew.TAG);
        if (homeFragment != null && homeFragment.isAdded() && homeFragment.isVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the full-width options dialog anchored to the bottom. Visibility rules are applied in
     * sequence, and a later GONE overrides an earlier one. For example, the fixed-price row may be
     * highlighted and then hidden because open bills are not allowed.
     */
    public void showOptionsDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.dialog_options, null);
        dialog.setContentView(view);
        dialog.show();
        // Highlights the fixed-price row when fixed-price values are already set.
        if (getFixedPriceValues() != null) {
            view.findViewById(R.id.ll_fixed_price_sale).setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
            ((TextView) view.findViewById(R.id.tv_proforma_discription)).setTextColor(ContextCompat.getColor(this, R.color.white));
            ((TextView) view.findViewById(R.id.tv_create_open_bill)).setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (!AppPreferences.getAllowOpenBill(getApplicationContext())) {
            view.findViewById(R.id.ll_fixed_price_sale).setVisibility(View.GONE);
            view.findViewById(R.id.view1).setVisibility(View.GONE);
        }
        if (isAppointmentMode) {
            view.findViewById(R.id.ll_fixed_price_sale).setVisibility(View.GONE);
            view.findViewById(R.id.ll_proforma_invoice).setVisibility(View.GONE);
            if (isSellFragmentVisible()) {
                view.findViewById(R.id.ll_add_items).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.ll_add_items).setVisibility(View.VISIBLE);
            }
        } else if (fineDine) {
            view.findViewById(R.id.ll_hold_order).setVisibility(View.GONE);
            view.findViewById(R.id.ll_proforma_invoice).setVisibility(View.GONE);
            if (isSellFragmentVisible()) {
                view.findViewById(R.id.ll_add_items).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.ll_add_items).setVisibility(View.VISIBLE);
            }
        }
        if (closeWhenEmpty) {
            view.findViewById(R.id.ll_hold_order).setVisibility(View.GONE);
        }
        view.findViewById(R.id.ll_check_balance).setVisibility(AppPreferences.isEnableMySquare() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_table_order).setVisibility(AppPreferences.isEnableMySquare() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.showDatabase).setVisibility(View.GONE);
        if (!AppPreferences.getEnableProformaInvoice(getApplicationContext())) {
            view.findViewById(R.id.ll_proforma_invoice).setVisibility(View.GONE);
        }
        // The "create new" header is hidden only when both proforma invoices and open bills are
        // disabled, since those are its only entries.
        if (!AppPreferences.getEnableProformaInvoice(getApplicationContext()) && !AppPreferences.getAllowOpenBill(getApplicationContext())) {
            view.findViewById(R.id.tv_createnew_header).setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_table_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachOrderQueueFragment();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_check_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMySquareBalance();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_hold_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds tighter than ||, so closeWhenEmpty alone is enough to allow holding,
                // even without the home fragment.
                if (getHomeFragment() != null && getHomeFragment().isAdded() || closeWhenEmpty) {
                    if (QBApp.getInstance().getCartItems() != null && QBApp.getInstance().getCartItems().size() > 0) {
                        QBApp.getInstance().sendFirebaseEvent("MainActivity", "hold_order", "Order is hold");
                        if (AppPreferences.getEnableKotPrint(getApplicationContext())) {
                            // This view is looked up in the activity's layout, not the dialog's.
                            findViewById(R.id.tv_print_kot_hold).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_print_kot_hold).setVisibility(View.GONE);

                        }
                        holdOrder();
                        dialog.dismiss();
                    } else {
                        CommonUtils.showToast(MainActivity.this, getString(R.string.insert_item_txt));
                    }
                }

            }
        });
        view.findViewById(R.id.ll_add_items).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before switching to the sell screen.
                dialog.dismiss();
                showSellFragment(true);
            }
        });
        view.findViewById(R.id.ll_proforma_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("MainActivity", "proforma_invoice", "Create new proforma invoice page opened");
                showProformaInvoiceFragment();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.showDatabase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AndroidDatabaseManager.class));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_fixed_price_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed-price sale is refused for online orders, and the dialog then stays open.
                if (!isOnLineOrder()) {
                    QBApp.getInstance().sendFirebaseEvent("MainActivity", "fixed_price_sale", "Fixed price sale page opened");
                    showFixedPriceFragment();
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface animation) {
                dialog.show();
            }
        });

        // When the dialog closes, the keyboard is hidden for whichever activity view holds focus.
        dialog.setOnDismissListener(new Dialog.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface MyDialog) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        // On tablets the window is resized after show(), using the 0.6 ratio passed to the helper.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.6));
        }
    }

    /**
     * Same hold logic as the dialog's hold-order row, without a dialog to close. A null or empty
     * cart shows a toast and holds nothing.
     */
    public void handleOrderClick() {
        if (getHomeFragment() != null && getHomeFragment().isAdded() || closeWhenEmpty) {
            if (QBApp.getInstance().getCartItems() != null && QBApp.getInstance().getCartItems().size() > 0) {
                QBApp.getInstance().sendFirebaseEvent("MainActivity", "hold_order", "Order is hold");
                if (AppPreferences.getEnableKotPrint(getApplicationContext())) {
                    findViewById(R.id.tv_print_kot_hold).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_print_kot_hold).setVisibility(View.GONE);

                }
                holdOrder();
            } else {
                CommonUtils.showToast(MainActivity.this, getString(R.string.insert_item_txt));
            }
        }
    }

    /**
     * An empty card number together with scanNewCard means the card comes from a fresh scan. Only
     * the card response is acted on, showing its balance in the country currency. The update and
     * queue callbacks are ignored.
     */
    public void checkMySquareBalance() {
        MySquarePay.with(this).setCardNumber("")
                .scanNewCard()
                .setVoidOperation(false)
                .setPaymentListener(new MySquarePay.PaymentListener() {
                    @Override
                    public void onCardResponse(CardDetails cardDetails) {
                        AlertDialogWindow.showAppAlertDialog(MainActivity.this, "Card Balance", "Balance: " + StringUtils.getCurrencyFormate(cardDetails.getCardValue(), QBApp.countryCode), R.drawable.ic_info);
                    }

                    @Override
                    public void onUpdateCard(boolean success, double amount) {

                    }

                    @Override
                    public void setQueueNumber(int queueNumber) {

                    }
                });
    }

}
