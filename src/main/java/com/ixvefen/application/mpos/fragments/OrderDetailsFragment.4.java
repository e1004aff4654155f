package com.ixvefen.application.mpos.fragments;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CartItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Prescription;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.views.PaymentRowViews;
import com.google.gson.JsonObject;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Cart and order-details screen. It keeps the cart list, recomputes subtotal, tax, charge,
 * discount and rounding figures, and swaps child fragments into fragment_container while hiding
 * main_layout.
 */
public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, CartItemClickListener {

    @BindView(R.id.cartItemListView)
    RecyclerView rvCartItems;

    @BindView(R.id.tv_review_item_count)
    TextView tvReviewItemCount;
    @BindView(R.id.tv_review_item_amount)
    TextView tvReviewItemAmount;
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;

    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;
    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;

    @BindView(R.id.tv_apply_discount)
    TextView tvApplyDiscount;
    @BindView(R.id.total_amount)
    TextView tvTotalButtonAmount;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;

    @BindView(R.id.tv_header)
    TextView tvHeader;

    @BindView(R.id.ll_details_top)
    ScrollView rlCartBottomOption;

    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;
    @BindView(R.id.layout_blur_background)
    LinearLayout blurBackground;

    @BindView(R.id.tv_line)
    TextView tvDetailLine;

    ModifierGroupFragment modifierFragment;
    private View rootView;
    private List<OrderItem> cartItems;
    private CartItemAdapter cartAdapter;
    private LayoutInflater layoutInflater;

    /**
     * Per-key amounts, keyed by Integer ids, that the breakdown rows are built from. These maps
     * must be non-null before calculateTotal or fillExtraLayouts runs, because both read their key
     * sets.
     */
    private HashMap<Integer, Double> itemRoundedAmounts;
    private HashMap<Integer, Double> additionalChargeAmounts;

    private HashMap<Integer, Double> itemChargeAmounts;
    private HashMap<String, Double> discountAmountsByName;
    private HashMap<Integer, Tax> taxIdMap;
    private HashMap<Integer, AdditionalCharge> additionalChargeIdMap;
    private DecimalFormat decimalFormat;
    private double taxTotal, chargeTotal;
    /**
     * Static, so one value is shared by every instance. It is true from showPrescriptionFragment
     * until hidePrescriptionFragment removes that fragment.
     */
    public static boolean isOrderSaving;
    public boolean detailsExpanded;
    public static String TAG = "OrderDetailsFragment";
    boolean cartChanged, discountPending;
    MenuItem holdMenuItem;
    public OrderItem selectedItem;
    boolean isModifierShown;
    Customer currentCustomer;
    PrescriptionFragment pendingAction;
    /**
     * paidValue holds the rounding difference (totalAmount minus the unrounded total), not an
     * amount paid.
     */
    double discountAmount, subtotal, chargeTotal2, discountTotal, paidValue, totalAmount;
    List<Discount> appliedDiscounts;

    /**
     * Shows the tax, charge, discount and subtotal values and fills their breakdown rows.
     */
    public void setTaxValues() {
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(chargeTotal + CommonUtils.getOrderLevelAdditionalCharge(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(subtotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        fillExtraLayouts(layoutDiscount, layoutCharges, layoutTaxes);
        // fillExtraLayouts may reassign taxTotal from the tax rows it builds, so the tax text is
        // written again after it runs.
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

    }

    /**
     * Fills the totals for an open bill. All maps and totals are reset first, so values from an
     * earlier cart never leak into this bill.
     */
    public void calculateOpenBillValues() {
        // Set before setCartTextValue runs below, so the header shows the fixed-price title
        // instead of the item count.
        detailsExpanded = true;
        OpenBill openBill = ((MainActivity) getActivity()).getFixedPriceValues();

        itemRoundedAmounts = new HashMap<>();
        additionalChargeAmounts = new HashMap<>();
        itemChargeAmounts = new HashMap<>();
        discountAmountsByName = new HashMap<>();
        chargeTotal2 = 0.0;
        subtotal = 0.0;
        paidValue = 0.0;
        totalAmount = 0.0;
        taxTotal = 0.0;
        chargeTotal = 0.0;
        LinearLayout layoutCharges = rootView.findViewById(R.id.ll_extra_charge);

        rootView.findViewById(R.id.tv_more_details).setVisibility(View.VISIBLE);

        layoutCharges.setVisibility(View.GONE);

        // When the price is inclusive, the bill amount already contains tax, so the taxable base
        // is worked back out of it. Otherwise the amount itself is the base and tax is added on
        // top.
        if (openBill.getPriceInclusive()) {
            subtotal = OrderTaxCalculator.calculateReverseOpenBillTaxableAmount(openBill.getAmount(), (ArrayList) openBill.getOpenBillTaxes());
            taxTotal = OrderTaxCalculator.calculateOpenBillTaxAmount(subtotal, (ArrayList) openBill.getOpenBillTaxes());
        } else {
            subtotal = openBill.getAmount();
            taxTotal = OrderTaxCalculator.calculateOpenBillTaxAmount(subtotal, (ArrayList) openBill.getOpenBillTaxes());
        }
        setCartTextValue();
        OrderTaxCalculator.getOpenBillTaxAmount(itemRoundedAmounts, (ArrayList) openBill.getOpenBillTaxes());
        OrderTaxCalculator.getChargeTaxAmount(itemRoundedAmounts);
        // The returned value is replaced just below. What carries forward from this call is that
        // layoutCharges is emptied before the rounding row is added.
        chargeTotal2 = calculateTotal(layoutCharges, subtotal);

        /** Adding order level tax and additional charge*/
        taxTotal += CommonUtils.getOrderLevelTaxAmount();
        // Order-level tax must already be in taxTotal here, so it is counted once in the total.
        chargeTotal2 = subtotal + taxTotal;
        updateChargeAndDiscountButtons();
        chargeTotal2 = chargeTotal2 - 0.0;
        double extraCharge = CommonUtils.getOrderLevelAdditionalCharge();
        chargeTotal2 = chargeTotal2 + extraCharge;
        // Math.round rounds to the nearest whole unit, with halves going up. For example, 104.60
        // becomes 105 with paidValue 0.40, and 104.40 becomes 104 with paidValue -0.40.
        totalAmount = Math.round(chargeTotal2);
        paidValue = totalAmount - chargeTotal2;
        PaymentRowViews.fillRoundingInfo(getActivity(), layoutCharges, paidValue, "ROUNDING", layoutInflater, decimalFormat);

        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvTotalButtonAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        // The customer LCD is updated only when the model name contains "iMin D1" and the total is
        // positive, so a zero total is never pushed to it.
        if (CommonUtils.getManufacturerAndModelName().contains("iMin D1") && totalAmount > 0) {
            ((MainActivity) getActivity()).iMinCustomerLcd(totalAmount, "Total :");
        }

        updateHeaderTotal();

        tvReviewItemAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paidValue, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvReviewItemCount.setText(getResources().getString(R.string.n_items_total, cartItems.size()));

    }
    public void setCartTextValue(){
        // The views may not be bound yet, and then there is nothing to update.
        if (tvHeader == null) {
            return;
        }
        if (detailsExpanded) {
            tvHeader.setText(getString(R.string.fixed_price_sale));
        } else {
            if (cartItems != null && cartItems.size() > 1) {
                // Both branches build the same text, so one item and several items give the same
                // header.
                tvHeader.setText(getString(R.string.cart_txt) + getResources().getString(R.string.n_items_total, cartItems.size())+")");
            } else if (cartItems != null && cartItems.size() == 1) {
                tvHeader.setText(getString(R.string.cart_txt) + getResources().getString(R.string.n_items_total, cartItems.size())+")");
            } else {
                tvHeader.setText(getString(R.string.cart));
            }
        }
    }
    private double calculateTotal(LinearLayout layoutCharges, double subtotal) {
        double total = 0.0;
        HashMap<String, Double> chargeMap = new HashMap<>();
        Set<Integer> chargedKeys = additionalChargeAmounts.keySet();
        Set<Integer> itemTaxKeys = itemRoundedAmounts.keySet();
        Set<Integer> chargedKeysItem = itemChargeAmounts.keySet();
        ErrorHelper.LogE("ADDING_ITEM_350", System.currentTimeMillis() + "");
        // Clears old charge rows so repeated recalculation does not stack duplicate rows.
        layoutCharges.removeAllViews();
        ErrorHelper.LogE("ADDING_ITEM_351", System.currentTimeMillis() + "");
        ErrorHelper.LogE("ADDING_ITEM_352", System.currentTimeMillis() + "");
        ErrorHelper.LogE("ADDING_ITEM_353", System.currentTimeMillis() + "");
        ErrorHelper.LogE("ADDING_ITEM_354", System.currentTimeMillis() + "");
        total = subtotal + taxTotal + chargeTotal;
        return total;
    }

    private double fillExtraLayouts(LinearLayout layoutDiscount, LinearLayout layoutCharges, LinearLayout layoutTaxes) {
        double total = 0.0;
        HashMap<String, Double> chargeMap = new HashMap<>();
        Set<Integer> chargedKeys = additionalChargeAmounts.keySet();
        Set<Integer> chargedKeysItem = itemChargeAmounts.keySet();
        Set<Integer> itemTaxKeys = itemRoundedAmounts.keySet();
        layoutDiscount.removeAllViews();
        layoutCharges.removeAllViews();
        layoutTaxes.removeAllViews();
        // Visibility is only ever switched to VISIBLE here. A section hidden earlier stays hidden
        // when its map is empty.
        if (additionalChargeAmounts.size() > 0) {
            layoutCharges.setVisibility(View.VISIBLE);
        }
        if (discountAmountsByName.size() > 0) {
            layoutDiscount.setVisibility(View.VISIBLE);
            PaymentRowViews.fillExtraDiscount(layoutInflater, layoutDiscount, discountAmountsByName);
        }
        if (itemRoundedAmounts.size() > 0) {
            layoutTaxes.setVisibility(View.VISIBLE);
        }
        // chargeTotal and taxTotal are reassigned only when their maps are non-empty. Otherwise
        // they keep their earlier values.
        if (additionalChargeAmounts.size() > 0) {
            chargeTotal = PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layoutCharges, chargedKeys, additionalChargeIdMap, additionalChargeAmounts, chargeMap);
        }
        // The same chargeMap is passed to all three fill calls. This call's return value is not
        // stored.
        if (itemChargeAmounts.size() > 0) {
            PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layoutCharges, chargedKeysItem, additionalChargeIdMap, itemChargeAmounts, chargeMap);
        }
        if (itemRoundedAmounts.size() > 0) {
            taxTotal = PaymentRowViews.fillExtraTaxes(layoutInflater, layoutTaxes, itemTaxKeys, itemRoundedAmounts, taxIdMap, chargeMap);
        }
        total = subtotal + taxTotal + chargeTotal;
        return total;
    }
    @Override
    public void onActionSelected(boolean result, int id) {
        if (result) {
            switch (id) {
                // Id 2 drops the customer and clears the cart. Id 3 saves first, so the order
                // still holds its items when it is stored.
                case 2:
                    currentCustomer = null;
                    ((MainActivity) getActivity()).clearCart();
                    break;
                case 3:
                    saveInProgressOrder();
                    ((MainActivity) getActivity()).clearCart();
                    break;
                case 4:
                    // Coupons and the reward discount are taken out before the remaining discounts
                    // are reapplied to the reduced cart.
                    List<Discount> appliedCoupons = ((MainActivity) getActivity()).checkAppliedCoupon();
                    if (!appliedCoupons.isEmpty()) {
                        appliedDiscounts.removeAll(appliedCoupons);
                    }
                    if (AppPreferences.getEasyRewardSetting()) {
                        // The iterator's remove is used because removing from appliedDiscounts
                        // inside a for-each loop would throw ConcurrentModificationException.
                        Iterator<Discount> iterator = appliedDiscounts.iterator();
                        while (iterator.hasNext()) {
                            Discount discount = iterator.next();
                            // Matched by name, ignoring case. Discounts with a null or empty name
                            // are never removed here.
                            if (discount.getDiscountName() != null && !discount.getDiscountName().isEmpty() && discount.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
                                iterator.remove();
                            }
                        }
                    }

                    // Only on this exact model, matched ignoring case, is the removed item's id,
                    // name, quantity and value sent with requestToCustomer.
                    if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                        JsonObject body = new JsonObject();
                        body.addProperty("productID", selectedItem.getProductID());
                        body.addProperty("productName", selectedItem.getProductName());
                        body.addProperty("productQty", selectedItem.getQuantityOrdered());
                        body.addProperty("Amount", selectedItem.getProductValue());
                        QBApp.getInstance().requestToCustomer(body, "8005", false, false);
                    }

                    // The contains check prevents remove(-1). Only the first equal occurrence is
                    // removed.
                    if (cartItems.contains(selectedItem)) {
                        cartItems.remove(cartItems.indexOf(selectedItem));
                    }
                    if (cartItems.size() == 0) {
                        QBApp.getInstance().clearCart();
                    }
                    cartAdapter.notifyDataSetChanged();
                    rvCartItems.requestLayout();
                    // selectedItem is still needed here for its bundle id, so it is cleared only
                    // after this call.
                    QBApp.getInstance().deleteProductBundleItem(selectedItem.getBundleSubID());
                    cartChanged = false;

                    new ApplyDiscountTask(getActivity(), appliedDiscounts).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    recalculateAmount();
                    showEmptyMsg();
                    selectedItem = null;
                    ((MainActivity) getActivity()).recalculateCartValues();
                    QBApp.getInstance().clearSavedCartItems();
                    showLastItemOnCustomerDisplay();
                    break;
                default:
                    break;
            }
        } else if (id == 20) {
            ((MainActivity) getActivity()).showPaymentFragment();
        }
    }

    /**
     * Shows the item last in the list on the second screen. An empty cart shows nothing.
     */
    private void showLastItemOnCustomerDisplay() {
        if (!cartItems.isEmpty()) {
            OrderItem orderItem = cartItems.get(cartItems.size() - 1);
            SunmiSecondScreenManager.with(getContext()).showBackScreenAmount(orderItem.getProductName() + ": ", orderItem.getProductValue());
        }
    }

    /**
     * Removes one item without reapplying discounts, unlike action 4.
     */
    public void clearOrderItem(OrderItem item) {
        selectedItem = item;
        if (cartItems.contains(selectedItem)) {
            cartItems.remove(cartItems.indexOf(selectedItem));
        }
        cartAdapter.notifyDataSetChanged();
        rvCartItems.requestLayout();
        cartChanged = false;
        recalculateAmount();
        showEmptyMsg();
        selectedItem = null;
        ((MainActivity) getActivity()).recalculateCartValues();
    }

    public void showModifierFragment(Bundle bundle) {
        isModifierShown = true;
        modifierFragment = new ModifierGroupFragment();
        modifierFragment.setArguments(bundle);
        rootView.findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        FragmentManager fragmentManager = getFragmentManager();
        // commitAllowingStateLoss avoids an exception if state is already saved.
        // executePendingTransactions attaches the fragment immediately instead of on a later
        // frame.
        fragmentManager.beginTransaction().add(R.id.fragment_container, modifierFragment).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }


    public void showPrescriptionFragment(String prescriptionType, Prescription prescription) {
        isOrderSaving = true;
        pendingAction = new PrescriptionFragment();
        rootView.findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        pendingAction.setSelectedPrescriptionType(prescriptionType);
        pendingAction.setSelectedPrescription(prescription);
        fragmentTransaction.add(R.id.fragment_container, pendingAction).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        // holdMenuItem is assigned in onPrepareOptionsMenu, so this relies on the menu having been
        // prepared.
        holdMenuItem.setVisible(false);

    }

    public void hidePrescriptionFragment() {
        // Removal is attempted only while the prescription fragment is attached.
        if (pendingAction != null && pendingAction.isAdded()) {
            isOrderSaving = false;
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction();
            fragmentManager.beginTransaction().remove(pendingAction).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            rootView.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fragment_container).setVisibility(View.GONE);
            ((MainActivity) getActivity()).showOrHideToolbar(true);
            holdMenuItem.setVisible(true);
        }
    }


    public void notifyData() {
        // Views and getActivity() are not usable once the fragment is detached or leaving.
        if (!isAdded() || isRemoving()) return; // if not added to activity, return
        updatedCustomerName(true);
        cartChanged = false;
        resetHeader();
        recalculateAmount();
        // Clearing the pool forces fresh view holders, so recycled rows do not carry stale
        // layouts.
        rvCartItems.getRecycledViewPool().clear();
        cartAdapter.notifyDataSetChanged();
        rvCartItems.requestLayout();
        showHoldOrderCount();
        scrollToBottom();
    }

    public void updateValuesAfterKotPrint() {
        if (cartAdapter != null)
            cartAdapter.notifyDataSetChanged();
    }
    /**
     * A lighter refresh than notifyData. It null-checks the adapter and list, keeps the view pool,
     * and skips the hold-order count.
     */
    public void notifyDataNew() {
        if (!isAdded() || isRemoving()) return; // if not added to activity, return
        updatedCustomerName(true);
        cartChanged = false;
        resetHeader();
        recalculateAmount();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        if (rvCartItems != null) {
            rvCartItems.requestLayout();
        }

        scrollToBottom();
    }


    public void applyDiscount() {
        if (tvApplyDiscount != null)
            tvApplyDiscount.setEnabled(false);
        showProgress(getString(R.string.applying_discount), false);
        new ApplyDiscountTask(getActivity(), appliedDiscounts).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void applyDiscountOnItemAdd() {
        if (appliedDiscounts != null) {
            final int sizeDiscount = appliedDiscounts.size();
        }
    }

    public void resetHeader() {
        detailsExpanded = false;
        setCartTextValue();
    }
    public void setSelectedDiscounts(List<Discount> discounts) {
        // The contents are replaced in place, so the same list object stays in use.
        // appliedDiscounts must be non-null here.
        appliedDiscounts.clear();
        appliedDiscounts.addAll(discounts);
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void successPermission(boolean result, String title) {
        if (result) {
            title.equalsIgnoreCase("ENABLE_APPLY_DISCOUNT");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        holdMenuItem = menu.findItem(R.id.action_search);
        MenuItem openBillMenuItem = menu.findItem(R.id.action_open_bill);
        MenuItem printInvoice = menu.findItem(R.id.action_printer);


        MenuItem CustomerDetails = menu.findItem(R.id.action_showdb);
        MenuItem tokenMenuItem = menu.findItem(R.id.action_token);
        MenuItem calendar = menu.findItem(R.id.action_calender);
        MenuItem mail = menu.findItem(R.id.action_mail);

        MenuItem sharePrinter = menu.findItem(R.id.action_report_printer);
        MenuItem openItem = menu.findItem(R.id.action_open_item);
    }

    public void showEmptyMsg() {
        // The blur background covers the area only when the cart is empty. The apply-discount view
        // stays visible either way.
        if (cartItems.size() == 0) {
            blurBackground.setVisibility(View.VISIBLE);
            if (tvApplyDiscount != null) {
                tvApplyDiscount.setVisibility(View.VISIBLE);
            }
        } else {
            blurBackground.setVisibility(View.GONE);
            if (tvApplyDiscount != null) {
                tvApplyDiscount.setVisibility(View.VISIBLE);
            }
        }
    }

    public void searchItem(String item) {
        if (cartAdapter != null) {
            cartAdapter.getFilter().filter(item);
        }
    }

    public void checkAllDiscounts() {
        showProgress(getString(R.string.applying_discount), false);
        new ApplyDiscountTask(getActivity(), appliedDiscounts).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public static boolean isValidEmail(CharSequence target) {
        // A null input returns false. Any other input is matched against Android's email pattern.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    @Override
    public boolean onBackClick() {
        // Returns true to consume the back press while the bottom details panel is open, closing
        // it instead. Returns false so the caller handles back otherwise.
        if (isAdded() && rlCartBottomOption.getVisibility() == View.VISIBLE) {
            rlCartBottomOption.setVisibility(View.GONE);
            tvDetailLine.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }
}
