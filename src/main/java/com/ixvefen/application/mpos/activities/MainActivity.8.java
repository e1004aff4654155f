package com.ixvefen.application.mpos.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentFragment;
import com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess.AppointmentSuccessFragment;
import com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment.OngoingAppointmentFragment;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.OnGoingOrderFragment;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.DeleteFineDineOrderFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.AvailMembershipFragment;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.AddOpenDiscountFragment;
import com.ixvefen.application.mpos.fragments.AddOpenItemFragmentNew;
import com.ixvefen.application.mpos.fragments.ApplyChargeFragment;
import com.ixvefen.application.mpos.fragments.ApplyDiscountFragment;
import com.ixvefen.application.mpos.fragments.BundleSearchFragment;
import com.ixvefen.application.mpos.fragments.CreditNoteFragment;
import com.ixvefen.application.mpos.fragments.CustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.CustomerOrderHistoryFragment;
import com.ixvefen.application.mpos.fragments.DeliveryItemSelectionFragment;
import com.ixvefen.application.mpos.fragments.EStoreInfoFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.fragments.LensKartFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProductGroupFragment;
import com.ixvefen.application.mpos.fragments.RedeemLoyaltyFragment;
import com.ixvefen.application.mpos.fragments.RedeemLoyaltyFragment2;
import com.ixvefen.application.mpos.fragments.ReplicateOrderHistoryFragment;
import com.ixvefen.application.mpos.fragments.ReservationSlotFragment;
import com.ixvefen.application.mpos.fragments.SetupInfoFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.khata.fragment.KhataBookFragment;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import java.util.ArrayList;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Host activity for the selling, fine-dine and appointment flows. onBackPressed checks which
 * fragments are attached by tag, in a fixed priority order, and the first branch that returns
 * consumes the press.
 */
public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener,
        UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener,
        OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    public Fragment currentFragment;
    private FragmentDrawer drawer;
    BluetoothAdapter bluetoothAdapter;
    BluetoothDevice bluetoothDevice;
    /**
     * Static, so the value is shared by every instance of this activity and lasts as long as the
     * process. It starts at -1.
     */
    public static int selectedIndex = -1;
    public boolean isAppointmentMode;
    /**
     * When set, back from the order details screen can clear the cart and finish the activity
     * instead of only popping a screen.
     */
    public boolean closeWhenEmpty;
    String[] permissions;
    int retryCount = 0;
    boolean isOnlineOrder;
    boolean fineDine;
    String currentTag;
    String lastTag;
    Order currentOrder2;

    OnBackPressListener backPressListener;
    boolean backPressedOnce;
    boolean billingModuleSelected;
    boolean isPendingSaveRequired;

    /**
     * Return true from onBackClick to consume the press. It is only asked once the back stack is
     * empty and every earlier check has passed.
     */
    public interface OnBackPressListener {
        boolean onBackClick();
    }

    /**
     * Branch order matters here: overlays and sheets close before screens pop, and screens pop
     * before the activity can finish. popBackStack() only queues the pop, so checks made later in
     * the same press still see the fragment as added. Only popBackStackImmediate() takes effect at
     * once. finish() does not stop this method, so steps after it still run.
     */
    @Override
    public void onBackPressed() {
        // This flag is inherited. While it is set, back is ignored completely.
        if (backButtonDisabled) {
            return;
        }
        ErrorHelper.LogI("TIME_START", System.currentTimeMillis() + "");
        // The hold-order success overlay is dismissed first and the home screen is re-enabled.
        // Nothing else happens on this press.
        if (findViewById(R.id.rl_hold_order_success) != null && findViewById(R.id.rl_hold_order_success).getVisibility() == View.VISIBLE) {
            findViewById(R.id.rl_hold_order_success).setVisibility(View.GONE);
            if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                getHomeFragment().showDisableState(false);
            }
            return;
        }
        // The toolbar is restored before any other check, even when a later branch consumes the
        // press.
        showOrHideToolbar(true);
        if (drawer.isDrawerOpen()) {
            drawer.hideContaienr();
            drawer.closeDrawer();
            return;
        }
        // All lookups are made once, at the start of the press. Later queued pops do not change
        // these references or their isAdded() state during this call.
        DeliveryItemSelectionFragment deliveryItemFragment = (DeliveryItemSelectionFragment)
                getSupportFragmentManager().findFragmentByTag("DeliveryItemSelectionFragment");
        CreditNoteFragment creditNoteFragment = (CreditNoteFragment) getSupportFragmentManager().findFragmentByTag("CreditNoteFragment");
        NewPaymentFragment paymentFragment = (NewPaymentFragment)
                getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
        NewCustomerDetailsFragment newCustomerDetailsFragment = (NewCustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("CustomerDetailsFragment");
        CustomerDetailsFragment customerDetailsFragment = (CustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddEditCustomerDetailsFragment");
        RedeemLoyaltyFragment redeemLoyaltyFragment = (RedeemLoyaltyFragment) getSupportFragmentManager().findFragmentByTag("RedeemLoyaltyFragment");
        AppointmentSuccessFragment appointmentSuccessFragment = (AppointmentSuccessFragment) getSupportFragmentManager().findFragmentByTag(AppointmentSuccessFragment.TAG);
        ErrorHelper.LogI("TIME_END87", System.currentTimeMillis() + "");
        KhataBookFragment khataBookFragment = (KhataBookFragment) getSupportFragmentManager().findFragmentByTag(KhataBookFragment.TAG);
        AddOpenItemFragmentNew aoifn = (AddOpenItemFragmentNew) getSupportFragmentManager().findFragmentByTag("AddOpenItemFragmentNew");
        ApplyChargeFragment applyChargeFragment = (ApplyChargeFragment) getSupportFragmentManager().findFragmentByTag(ApplyChargeFragment.TAG);
        ApplyDiscountFragment applyDiscountFragment = (ApplyDiscountFragment) getSupportFragmentManager().findFragmentByTag(ApplyDiscountFragment.SCREEN_NAME);
        AvailMembershipFragment availMembershipFragment = (AvailMembershipFragment) getSupportFragmentManager().findFragmentByTag("AvailMembershipFragment");
        ProductGroupFragment productGroupFragment = (ProductGroupFragment) getSupportFragmentManager().findFragmentByTag(ProductGroupFragment.FRAGMENT_TAG);
        HistoryOrderDetailFragment historyOrderDetailFragment = (HistoryOrderDetailFragment)
                getSupportFragmentManager().findFragmentByTag(HistoryOrderDetailFragment.TAG);
        LensKartFragment lensKartFragment = (LensKartFragment) getSupportFragmentManager().findFragmentByTag(LensKartFragment.TAG);
        EStoreInfoFragment eStoreInfoFragment = (EStoreInfoFragment) getSupportFragmentManager().findFragmentByTag("QBEStoreInfoFragment");
        ReplicateOrderHistoryFragment replicateOrderHistoryFragment = (ReplicateOrderHistoryFragment) getSupportFragmentManager().findFragmentByTag(ReplicateOrderHistoryFragment.TAG);
        SplitBillFragment splitFragment = getSplitFragment();
        ReservationSlotFragment reservationSlotFragment = (ReservationSlotFragment) getSupportFragmentManager().findFragmentByTag(ReservationSlotFragment.LOG_TAG);
        DeleteFineDineOrderFragment deleteFineDineOrderFragment = (DeleteFineDineOrderFragment) getSupportFragmentManager().findFragmentByTag("DeleteFineDineOrderFragment");
        AddOpenDiscountFragment addOpenDiscountFragment = (AddOpenDiscountFragment) getSupportFragmentManager().findFragmentByTag("AddOpenDiscountFragment");
        BundleSearchFragment bundleSearchFragment = (BundleSearchFragment) getSupportFragmentManager().findFragmentByTag("SearchHamperFragment");
        RedeemLoyaltyFragment2 redeemEasyRewardzFragment = (RedeemLoyaltyFragment2) getSupportFragmentManager().findFragmentByTag("RedeemEasyRewardzFragment");
        // While the LensKart screen is attached, back does nothing at all. An attached bundle
        // search only refreshes order details and then falls through to the later checks.
        if (lensKartFragment != null && lensKartFragment.isAdded()) {
            return;
        } else if (bundleSearchFragment != null && bundleSearchFragment.isAdded()) {
            if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
                orderDetailsFragment.notifyDataNew();
            }
        }
        ProgressFragment progressFragment = getProgressFragment();
        // While a sync is running, back is blocked on the progress screen. Otherwise only the
        // progress screen is popped.
        if (progressFragment != null && progressFragment.isAdded()) {
            if (AppPreferences.getIsSyncRuning()) {
                return;
            }
            getSupportFragmentManager().popBackStack();
            return;
        } else if (deliveryItemFragment != null && deliveryItemFragment.isAdded() && deliveryItemFragment.hideCustomerAddress()) {
            return;
        } else if (paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isAmountEnterViewShowing()) {
            paymentFragment.hideBottomSheet();
            return;
        } else if (paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isQuickBill()) {
            if (paymentFragment.isSuccessOrderShowing()) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
            return;
        } else if (khataBookFragment != null && khataBookFragment.isAdded() && khataBookFragment.isBottomSheetOpen()) {
            khataBookFragment.closeBottomSheet();
            return;
        } else if (getHomeFragment() != null && getHomeFragment().isAdded() && replicateOrderHistoryFragment != null && replicateOrderHistoryFragment.isAdded()
                && AppPreferences.getEnableOneClickOrdering()) {
            if (historyOrderDetailFragment != null && historyOrderDetailFragment.isAdded()) {
                getSupportFragmentManager().popBackStack();
            } else {
                CommonUtils.showToast(getString(R.string.new_sale_click));
            }
            return;
        } else if (getHomeFragment() != null && getHomeFragment().isAdded() && reservationSlotFragment != null && reservationSlotFragment.isAdded()
                && newCustomerDetailsFragment != null && newCustomerDetailsFragment.isAdded()) {
            // The pop is only queued, so updateCustomerDetails() runs while the customer screen is
            // still attached.
            getSupportFragmentManager().popBackStack();
            reservationSlotFragment.updateCustomerDetails();
            return;
        } else if (getHomeFragment() != null && getHomeFragment().isAdded() && reservationSlotFragment != null && reservationSlotFragment.isAdded()) {
            getSupportFragmentManager().popBackStack();
            return;
        } else if (paymentFragment != null && paymentFragment.isAdded() && replicateOrderHistoryFragment != null && replicateOrderHistoryFragment.isAdded()) {
            if (historyOrderDetailFragment != null && historyOrderDetailFragment.isAdded()) {
                getSupportFragmentManager().popBackStack();
            } else {
                CommonUtils.showToast(getString(R.string.new_sale_click));
            }
            return;
        } else if (historyOrderDetailFragment == null && paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isSuccessOrderShowing()) {
            if (currentFragment != null && (currentFragment instanceof SetupInfoFragment)) {
                if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                    getHomeFragment().showDisableState(false);
                }
                hideSelectedFragment();
                paymentFragment.onNewSaleButtonClick();
            } else {
                CommonUtils.showToast(getString(R.string.new_sale_click));
            }
            return;
        } else if (getResources().getBoolean(R.bool.isTabLayout) && historyOrderDetailFragment == null && paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isSuccessOrderShowing() && isOnlineOrder && getQBEStoreFragment() != null) {
            showFragmentNew(getQBEStoreFragment(), "QBEStoreInfoFragment", false);
            return;
        } else if ((customerDetailsFragment != null && customerDetailsFragment.isAdded()) || (newCustomerDetailsFragment != null && newCustomerDetailsFragment.isAdded())
                || (redeemLoyaltyFragment != null && redeemLoyaltyFragment.isAdded()) || (redeemEasyRewardzFragment != null && redeemEasyRewardzFragment.isAdded())) {
            CustomerOrderHistoryFragment customerOrderHistoryFragment = (CustomerOrderHistoryFragment) getSupportFragmentManager().findFragmentByTag(CustomerOrderHistoryFragment.TAG);
            if (customerDetailsFragment != null && customerDetailsFragment.onBackClick()) {
                return;
            } else if (customerDetailsFragment == null && customerOrderHistoryFragment == null && newCustomerDetailsFragment != null && newCustomerDetailsFragment.isAdded() && getHomeFragment() != null && paymentFragment == null) {
                getHomeFragment().showDisableState(false);
            }
            getSupportFragmentManager().popBackStack();
            return;
        } else if (creditNoteFragment == null && paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isPaymentModeAdded()) {
            showToastInCenter(getString(R.string.half_payment_txt));
            return;
        } else if (splitFragment != null && splitFragment.isAdded()) {
            if (paymentFragment != null && paymentFragment.isAdded() && fineDine) {
                removePaymentFragmentNew();
            } else {
                new GenericDialog().showDialog(this, 0, "Cancel Split?", "Are you sure you don't want to split bills? It will complete order without split",
                        getString(R.string.no_cancel), getString(R.string.yes_clear), (Which, status) -> {
                            if (status) {
                                currentOrder2.setSplitted(false);
                                currentOrder2.setProductsList(null);
                                currentOrder2.setProductsList(splitFragment.getActualProductList());
                                removeSplitFragment();
                                showPaymentFragment();
                            }
                        });
            }
            return;
        } else if (paymentFragment != null && paymentFragment.isAdded() && isPartialOrderExists()) {
            OrderRepository.deletePartialOrder();
        } else if (paymentFragment != null && paymentFragment.isAdded() && fineDine && currentOrder2 != null) {
            // In fine dine, once the bill has been printed, every fragment is cleared instead of
            // stepping back. The exception is an open history detail.
            if (currentOrder2.getBillPrinted() && !(historyOrderDetailFragment != null && historyOrderDetailFragment.isAdded())) {
                removeAllFragment(null);
                return;
            }
        }


        CartItemDetailFragment cartItemDetailFragment = getCartItemDetailFragment();
        // The cart item detail screen is popped. Handling stops here unless a bundle search is
        // still attached and is not being removed, in which case the press carries on to handle
        // it.
        if (cartItemDetailFragment != null && cartItemDetailFragment.isAdded()) {
            if (getHomeFragment() != null) {
                getHomeFragment().showDisableState(false);
            }
            getSupportFragmentManager().popBackStack();
            if (bundleSearchFragment == null || bundleSearchFragment.isRemoving()) {
                return;
            }
        } else if (currentFragment != null && currentFragment instanceof CartItemDetailFragment) {
            if (bundleSearchFragment != null && bundleSearchFragment.isAdded()) {
                getSupportFragmentManager().popBackStack();
            }
        }
        if (deleteFineDineOrderFragment != null && deleteFineDineOrderFragment.isAdded()) {
            if (getHomeFragment() != null) {
                getHomeFragment().showDisableState(false);
            }
            getSupportFragmentManager().popBackStack();
            return;
        }

        // While search is open inside order details, the press is left to that screen.
        if (orderDetailsFragment != null && orderDetailsFragment.isAdded() && orderDetailsFragment.isSearchAdded()) {
            return;
        } else if (orderDetailsFragment != null && orderDetailsFragment.isAdded() && closeWhenEmpty && applyChargeFragment == null && applyDiscountFragment == null && newCustomerDetailsFragment == null) {
            if (orderDetailsFragment != null && orderDetailsFragment.isAdded() && orderDetailsFragment.onBackClick()) {
                return;
            } else if (paymentFragment != null && paymentFragment.isAdded()) {
                getSupportFragmentManager().popBackStackImmediate();
                return;
            }

            // No home screen, a non-empty cart and a back stack of exactly 0 or 2 entries ask for
            // confirmation. OK finishes the activity and clears the shared cart and customer list.
            if (getHomeFragment() == null && QBApp.getInstance().getCartItems().size() > 0 && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                new GenericDialog().showDialog(this, 0, "Alert!!",
                        "If you go back all the items in cart will be deleted", getString(R.string.cancel), getString(R.string.ok),
                        (v, doAction) -> {
                            finish();
                            QBApp.getInstance().clearCart();
                            QBApp.getInstance().clearCustomerList();
                        });
                return;
            } else if (getHomeFragment() == null && QBApp.getInstance().getCartItems().size() > 0 && getSupportFragmentManager().getBackStackEntryCount() == 2) {
                new GenericDialog().showDialog(this, 0, "Alert!!",
                        "If you go back all the items in cart will be deleted", getString(R.string.cancel), getString(R.string.ok),
                        (v, doAction) -> {
                            finish();
                            QBApp.getInstance().clearCart();
                            QBApp.getInstance().clearCustomerList();
                        });
                return;
            } else if (closeWhenEmpty && getHomeFragment() == null && getSupportFragmentManager().getBackStackEntryCount() == 2) {
                QBApp.getInstance().clearCart();
                finish();
                return;
            } else if (closeWhenEmpty && getHomeFragment() == null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                QBApp.getInstance().clearCart();
                finish();
            }
        }
        // Phone layout only: the open-item page closes itself on back when closeWhenEmpty is set.
        if (!getResources().getBoolean(R.bool.isTabLayout) && closeWhenEmpty) {
            if (aoifn != null && aoifn.isAdded()) {
                aoifn.closePage();
                return;
            }
        }
        // There is no return after finish(), so the voucher and back-stack checks below still run
        // on this press.
        if (orderDetailsFragment != null && orderDetailsFragment.shouldCloseActivity()) {
            finish();
        }

        HomeFragmentNew homeFragment = getHomeFragment();
        // Once a voucher has been applied, leaving is refused, on home and on order details alike.
        if (homeFragment != null && homeFragment.isAdded() && homeFragment.isVoucherAdded()) {
            showToastInCenter(getString(R.string.half_payment_txt));
            return;
        } else if (orderDetailsFragment != null && orderDetailsFragment.isAdded() && orderDetailsFragment.isVoucherAdded()) {
            showToastInCenter(getString(R.string.half_payment_txt));
            return;
        } else if (homeFragment != null && homeFragment.isAdded() && homeFragment.clearEditBox()) {
            return;
        }

        // While images are syncing, back is refused. The dialog result comes back through this
        // activity's ItemSelectedListener.
        if (QBApp.getInstance().isImageSyncingIsRunning()) {
            new GlobalDialog().openDialog(this, getString(R.string.image_syncing_msg), 77, this);
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            HomeFragmentNew homeFragmentByTag = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag("Home");
            if (homeFragmentByTag != null && homeFragmentByTag.isAdded()) {
                // The cart list is refreshed whenever the "Home" fragment is attached under a
                // non-empty back stack.
                setCartItemList();
            }
            if (isAppointmentMode || fineDine) {
                ErrorHelper.LogI("TIME_END88", System.currentTimeMillis() + "");
                if (!getResources().getBoolean(R.bool.isTabLayout)) {
                    // Phone layout, with products hidden on home, home on top and no order
                    // details. If categories are visible, the non-KOT printed list is reset and
                    // handling continues. Otherwise the category/sub-category layout is shown and
                    // the press ends.
                    if (!AppPreferences.getShowProductsOnHome(this) && getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragmentNew
                            && (orderDetailsFragment == null || !orderDetailsFragment.isAdded())) {
                        if (getHomeFragment().isCategoryVisible()) {
                            QBApp.getInstance().setNonKotPrintedItems(new ArrayList<>());
                        } else if ((productGroupFragment == null || !productGroupFragment.isAdded()) &&
                                (paymentFragment == null || !paymentFragment.isAdded()) && (orderDetailsFragment == null || !orderDetailsFragment.isAdded())) {
                            getHomeFragment().showCatSubCatLayout();
                            return;
                        }
                    }
                    if (appointmentSuccessFragment != null && appointmentSuccessFragment.isAdded()) {
                        getAppointmentFragment().showDisableState(false);
                    }
                } else {
                    if (fineDine) {
                        // Tablet fine dine with exactly 2 entries: the home cart is cleared when
                        // it holds items.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 2 && homeFragment != null && QBApp.getInstance().getCartItems().size() > 0) {
                            homeFragment.clearCart();
                        }
                    }
                    // With exactly 2 entries and no e-store screen, order details outside fine
                    // dine with items in the cart clear the cart and stop. In fine dine or
                    // appointment mode, the customer screen is popped instead.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                        if (!(eStoreInfoFragment != null && eStoreInfoFragment.isAdded())) {
                            if (orderDetailsFragment != null && QBApp.getInstance().getCartItems().size() > 0
                                    && !fineDine) {
                                orderDetailsFragment.clearCart();
                                return;
                            } else if (newCustomerDetailsFragment != null && newCustomerDetailsFragment.isAdded()) {
                                // popBackStackImmediate() is synchronous. The second pass checks
                                // isAdded() again and pops only if the customer screen is still
                                // attached.
                                for (int i = 0; i < 2; i++) {
                                    if (newCustomerDetailsFragment != null && newCustomerDetailsFragment.isAdded() && (fineDine || isAppointmentMode)) {
                                        getSupportFragmentManager().popBackStackImmediate();
                                    }
                                }
                                return;
                            }
                        }
                    } else if (getHomeFragment() != null && !(historyOrderDetailFragment != null && historyOrderDetailFragment.isAdded()) &&
                            !(paymentFragment != null && paymentFragment.isAdded()) && !fineDine) {
                        getHomeFragment().showDisableState(false);
                    }
                }
            }
        }
        ErrorHelper.LogI("TIME_END90", System.currentTimeMillis() + "");
        // With a single entry, unsaved appointment changes raise the exit dialog and stop the
        // press. Otherwise, a non-empty cart is cleared through home or order details.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (isAppointmentMode) {
                AddAppointmentFragment addAppointmentFragment = (AddAppointmentFragment)
                        getSupportFragmentManager().findFragmentByTag(AddAppointmentFragment.TAG);
                if (addAppointmentFragment != null && addAppointmentFragment.isAdded()) {
                    if (addAppointmentFragment.getChanges()) {
                        addAppointmentFragment.showExitDialog();
                        return;
                    }
                    getAppointmentFragment().showDisableState(false);
                } else {
                    HomeFragmentNew homeFragments = getHomeFragment();
                    if (homeFragments != null && QBApp.getInstance().getCartItems().size() > 0) {
                        homeFragments.handleDeleteCart();
                        return;
                    } else if (orderDetailsFragment != null && QBApp.getInstance().getCartItems().size() > 0) {
                        orderDetailsFragment.clearCart();
                        return;
                    }
                }
            } else if (fineDine) {
                HomeFragmentNew homeFragments = getHomeFragment();
                if (homeFragments != null && QBApp.getInstance().getCartItems().size() > 0) {
                    homeFragments.clearCart();
                }
            } else {
                ErrorHelper.LogI("TIME_END92", System.currentTimeMillis() + "");
                HomeFragmentNew homeFragmentNew = getHomeFragment();
                if (homeFragmentNew != null && homeFragmentNew.isAdded()) {
                    homeFragmentNew.showDisableState(false);
                }
            }
        }
        // Empty back stack: category view, appointment search and appointment calendar are each
        // closed, one per press, before the exit handling.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!getResources().getBoolean(R.bool.isTabLayout)) {
                if (!AppPreferences.getShowProductsOnHome(this) && getHomeFragment() != null && !getHomeFragment().isCategoryVisible() && getHomeFragment().isProductAvailable()) {
                    getHomeFragment().showCatSubCatLayout();
                    return;
                }
            }
            if (isAppointmentMode) {
                AppointmentFragment appointmentFragment = (AppointmentFragment) getSupportFragmentManager().findFragmentByTag(AppointmentFragment.TAG);
                if (appointmentFragment != null && appointmentFragment.isAdded() && appointmentFragment.isSearchOpen()) {
                    appointmentFragment.closeSearch();
                    return;
                } else if (appointmentFragment != null && appointmentFragment.isAdded() && appointmentFragment.isCalenderOpen()) {
                    appointmentFragment.onCalenderSelection();
                    return;
                }
            }

            if (getSupportFragmentManager().getBackStackEntryCount() == 2 && fineDine) {
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    HomeFragmentNew homeFragments = getHomeFragment();
                    if (homeFragments != null) {
                        if (QBApp.getInstance().getCartItems().size() > 0) {
                            homeFragments.clearCart();
                        }
                    }
                }

            }
            ErrorHelper.LogI("TIME_END93", System.currentTimeMillis() + "");
            // The registered listener can consume the press. If it does not, it is cleared, so it
            // gets at most one refusal-free chance.
            if (backPressListener != null) {
                if (backPressListener.onBackClick())
                    return; //stop further handling onBackPress
            }
            backPressListener = null;
            // A Handler() with no arguments runs on this thread's looper. A reset is posted on
            // every press that reaches here, so a reset left over from an earlier press can clear
            // the flag less than 3 s after the latest press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false; //set this to false after 3 sec
                }
            }, 3000);
            // Double-press-to-exit applies only when the billing module is selected. The first
            // press shows a hint and returns. When the UP_AGRICULTURE municipal setting is on and
            // Aadhaar has been verified, the second press asks for confirmation, and the answer
            // goes to finishOnAadhaarVerify().
            if (!backPressedOnce && billingModuleSelected) {
                backPressedOnce = true;
                CommonUtils.showToast(getString(R.string.press_again_txt));
                return;
            } else if (backPressedOnce && AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE")
                    && QBApp.getInstance().getIsAadhaarVerify()) {
                new GlobalDialog().openDialog(this, "Your finger validation will be deleted. Do you want to proceed ?", 5, (doAction, btnNumber) -> finishOnAadhaarVerify(doAction, btnNumber));
                return;
            }
        }
        // Quick bill reached from the open-item page with 3 entries finishes the activity. There
        // is no return, so later steps still run.
        if (aoifn != null && paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isQuickBill()
                && getSupportFragmentManager().getBackStackEntryCount() == 3) {
            finish();
        }
        // Tablet fine dine. With ongoing orders attached, two pops are queued together so that
        // both the order screen and its detail are left. Three entries take this path only when
        // table order details exists.
        if (getResources().getBoolean(R.bool.isTabLayout) && fineDine) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 2 || getSupportFragmentManager().getBackStackEntryCount() == 3) {
                TableOrderDetailsFragment tableOrderDetailsFragment = (TableOrderDetailsFragment)
                        getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG);
                if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                    if (tableOrderDetailsFragment != null) {
                        OnGoingOrderFragment onGoingOrderFragment = ((OnGoingOrderFragment)
                                getSupportFragmentManager().findFragmentByTag("OnGoingOrderFragment"));
                        if (onGoingOrderFragment != null && onGoingOrderFragment.isAdded()) {
                            for (int i = 0; i < 2; i++) {
                                getSupportFragmentManager().popBackStack();
                            }
                            return;
                        }
                    } else {
                        if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                            if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                                getHomeFragment().showDisableState(false);
                            }
                        }
                    }
                } else {
                    OnGoingOrderFragment onGoingOrderFragment = ((OnGoingOrderFragment)
                            getSupportFragmentManager().findFragmentByTag("OnGoingOrderFragment"));
                    if (onGoingOrderFragment != null && onGoingOrderFragment.isAdded()) {
                        for (int i = 0; i < 2; i++) {
                            getSupportFragmentManager().popBackStack();
                        }
                        return;
                    }
                }
            } else if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                TableOrderDetailsFragment tableOrderDetailsFragment = (TableOrderDetailsFragment)
                        getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG);
                if (getSupportFragmentManager().getBackStackEntryCount() == 4) {
                    if (tableOrderDetailsFragment != null) {
                        if (getHomeFragment() != null) {
                            getHomeFragment().showDisableState(false);
                        }
                    }
                }
                if (applyDiscountFragment != null && applyDiscountFragment.isAdded() && !(addOpenDiscountFragment != null && addOpenDiscountFragment.isAdded())) {
                    if (getHomeFragment() != null) {
                        getHomeFragment().showDisableState(false);
                    }
                }
                if (newCustomerDetailsFragment != null && newCustomerDetailsFragment.isAdded()) {
                    if (getHomeFragment() != null) {
                        getHomeFragment().showDisableState(false);
                    }
                }
                if (cartItemDetailFragment != null && cartItemDetailFragment.isAdded()) {
                    if (getHomeFragment() != null) {
                        getHomeFragment().showDisableState(false);
                    }
                }
                if (paymentFragment != null && paymentFragment.isAdded() && !(historyOrderDetailFragment != null && historyOrderDetailFragment.isAdded())) {
                    if (getHomeFragment() != null) {
                        getHomeFragment().showDisableState(false);
                    }
                }
            }
        }
        // Tablet appointment mode with 2 entries follows the same pattern as fine dine. The
        // assign-products screen blocks the rest of the handling, and ongoing appointments pop two
        // levels together.
        if (getResources().getBoolean(R.bool.isTabLayout) && isAppointmentMode && getSupportFragmentManager().getBackStackEntryCount() == 2) {

            AssignProductsFragment assignProductsFragment = (AssignProductsFragment)
                    getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");
            if (getAppointmentFragment() != null && !(assignProductsFragment != null && assignProductsFragment.isAdded())) {
                getAppointmentFragment().showDisableState(false);
            }

            if (assignProductsFragment != null && assignProductsFragment.isAdded()) {
                return;
            }

            if (getSupportFragmentManager().getBackStackEntryCount() == 2 || getSupportFragmentManager().getBackStackEntryCount() == 3) {
                AddAppointmentFragment addAppointmentFragment = (AddAppointmentFragment)
                        getSupportFragmentManager().findFragmentByTag(AddAppointmentFragment.TAG);
                if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                    if (addAppointmentFragment != null) {
                        OngoingAppointmentFragment ongoingAppointmentFragment = (OngoingAppointmentFragment)
                                getSupportFragmentManager().findFragmentByTag(OngoingAppointmentFragment.TAG);
                        if (ongoingAppointmentFragment != null && ongoingAppointmentFragment.isAdded()) {
                            for (int i = 0; i < 2; i++) {
                                getSupportFragmentManager().popBackStack();
                            }
                            return;
                        }
                    } else {
                        if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                            if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                                getHomeFragment().showDisableState(false);
                            }
                        }
                    }
                } else {
                    OngoingAppointmentFragment ongoingAppointmentFragment = (OngoingAppointmentFragment)
                            getSupportFragmentManager().findFragmentByTag(OngoingAppointmentFragment.TAG);
                    if (ongoingAppointmentFragment != null && ongoingAppointmentFragment.isAdded()) {
                        for (int i = 0; i < 2; i++) {
                            getSupportFragmentManager().popBackStack();
                        }
                        return;
                    }
                }
            } else if (getHomeFragment() != null && getHomeFragment().isAdded()) {
                AddAppointmentFragment addAppointmentFragment = (AddAppointmentFragment)
                        getSupportFragmentManager().findFragmentByTag(AddAppointmentFragment.TAG);
                if (getSupportFragmentManager().getBackStackEntryCount() == 4) {
                    if (addAppointmentFragment != null) {
                        if (getHomeFragment() != null) {
                            getHomeFragment().showDisableState(false);
                        }
                    }
                }
            }
        }
        // For a tablet in appointment mode, home is re-enabled when the same screens close, under
        // the same conditions as in fine dine.
        if (getResources().getBoolean(R.bool.isTabLayout) && isAppointmentMode) {
            if (applyDiscountFragment != null && applyDiscountFragment.isAdded() && !(addOpenDiscountFragment != null && addOpenDiscountFragment.isAdded())) {
                if (getHomeFragment() != null) {
                    getHomeFragment().showDisableState(false);
                }
            }
            if (newCustomerDetailsFragment != null && newCustomerDetailsFragment.isAdded()) {
                if (getHomeFragment() != null) {
                    getHomeFragment().showDisableState(false);
                }
            }
            if (cartItemDetailFragment != null && cartItemDetailFragment.isAdded()) {
                if (getHomeFragment() != null) {
                    getHomeFragment().showDisableState(false);
                }
            }
            if (paymentFragment != null && paymentFragment.isAdded() && !(historyOrderDetailFragment != null && historyOrderDetailFragment.isAdded())) {
                if (getHomeFragment() != null) {
                    getHomeFragment().showDisableState(false);
                }
            }
        }

        ErrorHelper.LogI("TIME_END", System.currentTimeMillis() + "");
        if (aoifn != null && paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isQuickBill()
                && getSupportFragmentManager().getBackStackEntryCount() == 3) {
            finish();
        }
        // Phone layout with counter management on and no counter selected: the activity is
        // finished instead of popping.
        if (AppPreferences.getEnableCounterManagement() && AppPreferences.getSelectedCounterName().equalsIgnoreCase("") && !getResources().getBoolean(R.bool.isTabLayout)) {
            finish();
            return;
        } else if (fineDine && homeFragment != null && homeFragment.isAdded()) {
            homeFragment.reCalculateHomeFragmentNewData();
        }
        // The 100 ms delay lets the pop queued by super.onBackPressed() take effect before the two
        // containers are inspected.
        if (isAppointmentMode && getResources().getBoolean(R.bool.isTabLayout)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    Fragment fragmentActual = getSupportFragmentManager().findFragmentById(R.id.fragment_cart_container);
                    if (fragmentById instanceof AppointmentFragment && fragmentActual instanceof OngoingAppointmentFragment) {
                        ((AppointmentFragment) fragmentById).showDisableState(false);
                    }
                }
            }, 100);
        }

        // Tablet with home, order details and payment attached, and a pending save or online
        // order: only the payment screen is popped, and order details is refreshed instead of
        // running the default back.
        if (getResources().getBoolean(R.bool.isTabLayout) && getHomeFragment() != null && getHomeFragment().isAdded() && orderDetailsFragment != null
                && orderDetailsFragment.isAdded() && paymentFragment != null && paymentFragment.isAdded() && (isPendingSaveRequired || isOnlineOrder)) {
            getSupportFragmentManager().popBackStack();
            orderDetailsFragment.notifyData();
            return;
        }
        // The default handling pops the top back-stack entry, or finishes the activity when the
        // stack is empty.
        super.onBackPressed();
    }

    /**
     * Reads a JSON reply stored in the message data under QBApp.RESPONSE_KEY. It expects a
     * "Response" object holding "ResponseMsg". Missing data or bad JSON throws, and the catch
     * below skips both the toast and the pending print.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                String response = msg.getData().getString(QBApp.RESPONSE_KEY);
                JSONObject obj = new JSONObject(response);
                JSONObject result = obj.getJSONObject("Response");
                String responseMsg = result.getString("ResponseMsg");
                // A ResponseMsg equal to "h", in any case, shows no toast. The pending print below
                // is still scheduled.
                if (!responseMsg.equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, result.getString("ResponseMsg"));
                }
                // The print runs 1000 ms later, and only when a Pinelab print is pending for a
                // known order. The flag is cleared after printing, so a later response does not
                // print the same order again.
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
}
