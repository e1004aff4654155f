package com.ixvefen.application.mpos.fragments;

import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CartItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions,
        CartItemClickListener {

    public static String TAG = "OrderDetailsFragment";
    private View rootView;

    @BindView(R.id.cartItemListView)
    RecyclerView rvCartItems;

    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;
    @BindView(R.id.tv_add_charge_button)
    TextView tvChargeButton;
    @BindView(R.id.tv_add_discount_button)
    TextView tvDiscountButton;
    @BindView(R.id.tv_discard)
    TextView tvDiscardOrder;
    @BindView(R.id.iv_up_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_hold_order)
    TextView tvHoldOrder;
    @BindView(R.id.layout_blur_background)
    LinearLayout blurBackground;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.tv_line)
    TextView tvDetailLine;
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.total_amount)
    TextView tvTotalButtonAmount;
    @BindView(R.id.ll_details_top)
    ScrollView rlCartBottomOption;
    @BindView(R.id.bottom)
    LinearLayout bottomView;
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rlCartChargesDetails;
    @BindView(R.id.tv_header_total_amount)
    TextView tvHeaderTotalAmount;
    @BindView(R.id.tv_review_item_count)
    TextView tvReviewItemCount;
    @BindView(R.id.tv_review_item_amount)
    TextView tvReviewItemAmount;
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;

    @BindView(R.id.ll_quick_pay)
    LinearLayout layoutQuickPay;

    @BindView(R.id.paymentList)
    HorizontalScrollView paymentList;

    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;

    @BindView(R.id.product_table_layout)
    TableLayout productTableLayout;

    Unbinder unbinder;

    public boolean detailsExpanded;
    private LayoutInflater layoutInflater;
    private HashMap<Integer, Double> itemRoundedAmounts;
    private HashMap<Integer, Double> additionalChargeAmounts;
    private HashMap<Integer, Double> itemChargeAmounts;
    private HashMap<String, Double> discountAmountsByName;
    private double taxTotal;
    private double chargeTotal;
    private List<OrderItem> cartItems;
    private ArrayList<Tax> taxes;
    boolean cartChanged;
    double discountAmount;
    private CartItemAdapter cartAdapter;
    Employee employee;
    boolean hasSinglePaymentType;

    boolean isProcessing;

    List<Discount> appliedDiscounts;

    private void openOpenItemFragment(View view) {
        ((MainActivity) getActivity()).showOpenItemFragment();
    }

    double discountValue;
    double subtotal;
    double chargeTotal2;
    double discountTotal;
    double paidValue;
    double totalAmount;

    /**
     * An empty cart only shows a message. Every path that opens the payment screen first rejects a
     * negative total.
     */
    private void proceedToCheckout() {
        if (cartItems.size() > 0) {
            rlCartItemSearch.setVisibility(View.GONE);
            // With a proforma invoice, products that checkProductExists returns must be assigned
            // before anything else happens.
            if (QBApp.getInstance().getProformaInvoice() != null) {
                List<OrderItem> unassignedProduct = checkProductExists(cartItems);
                if (unassignedProduct != null && unassignedProduct.size() > 0) {
                    showAssignProductDialog(unassignedProduct);
                } else {
                    if (AppPreferences.getMandateCustomerInfoInOrder(getContext())) {
                        // When customer info is mandatory and there are no customers, the customer
                        // screen opens only if no appointment is set. If an appointment exists,
                        // nothing happens.
                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                            if (totalAmount < 0) {
                                CommonUtils.showToast("Amount can not be less than 0");
                            } else {
                                ((MainActivity) getActivity()).showPaymentFragment();
                            }
                        } else if (QBApp.getInstance().getAppointment() == null) {
                            if (totalAmount < 0) {
                                CommonUtils.showToast("Amount can not be less than 0");
                            } else {
                                ((MainActivity) getActivity()).showCustomerFragment(false);
                            }
                        }
                    } else {
                        if (totalAmount < 0) {
                            CommonUtils.showToast("Amount can not be less than 0");
                        } else {
                            ((MainActivity) getActivity()).showPaymentFragment();
                        }
                    }
                }
            } else {
                // The precheck runs on the thread pool executor rather than the default serial
                // executor, so it does not wait behind other AsyncTasks.
                new PaymentPrecheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
        } else {
            if (isAdded())
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.insert_item_txt),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Visibility is set to GONE right after the slide-out animation starts, so the view stops
     * taking layout space at once.
     */
    public void hideSearch() {
        Animation animSlideOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        animSlideOut.setDuration(300);
        rlCartItemSearch.startAnimation(animSlideOut);
        rlCartItemSearch.setVisibility(View.GONE);
    }

    /**
     * The cart is cleared only when the dialog reports flag as true. Before clearing, the
     * customer-facing display on the listed devices is reset.
     */
    public void clearCart() {
        new GenericDialog().showDialog(getActivity(), 2, getString(R.string.clear_cart),
                getString(R.string.clear_cart_txt),
                getString(R.string.no_cancel), getString(R.string.yes_clear), new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int id, boolean flag) {
                        if (flag) {
                            scrollToTop();
                            if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
                            }

                            if (CommonUtils.isMinDevice() && CommonUtils.getManufacturerAndModelName().contains("iMin D1"))
                                com.galvedex.image.b_2.getInstance(getActivity()).sendLCDFillStringWithSize("Welcome ", 35);
                            ((MainActivity) getActivity()).clearCart();
                        }
                    }
                });
    }

    /**
     * Editing goes through QBApp first, so the totals and the adapter reflect the edited item. The
     * list then scrolls to the bottom.
     */
    public void editOrderItem(OrderItem orderItem, double quantityDifference) {
        cartChanged = false;
        QBApp.getInstance().editOrderItem(getActivity(), orderItem, quantityDifference);
        recalculateAmount();
        ((MainActivity) getActivity()).recalculateCartValues();
        cartAdapter.notifyDataSetChanged();
        rvCartItems.requestLayout();
        scrollToBottom();
    }

    /**
     * Discount values are zeroed first, so a discount computed for the old price is not carried
     * into the new one. The reverse tax step runs only for prices that include taxes.
     */
    public void changeOrderItemPrice(OrderItem orderItem) {
        orderItem.setDiscountValues(0);
        if (orderItem.getPriceIncludesTaxes())
            OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, taxes);
        // cartChanged is cleared before the totals are recomputed.
        cartChanged = false;
        CommonUtils.calculateDiscountValue(orderItem);
        OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
        OrderTaxCalculator.calculateItemTaxableAmount(orderItem, taxes);
        recalculateAmount();
        ((MainActivity) getActivity()).recalculateCartValues();
        cartAdapter.notifyDataSetChanged();
        rvCartItems.requestLayout();
    }

    public void updateView() {
        AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The adapter needs an ArrayList, so cartItems must be an ArrayList here or this cast
        // throws.
        cartAdapter = new CartItemAdapter(getActivity(), getActivity(), (ArrayList<OrderItem>) cartItems, layoutInflater, this);
        rvCartItems.setAdapter(cartAdapter);
        rvCartItems.setLayoutManager(layoutManager);
        checkAllDiscounts();
        cartChanged = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Limit the cart list to 70% of the screen height
        int maxHEight = (height * 70) / 100;
        ViewGroup.LayoutParams params = rvCartItems.getLayoutParams();
        params.height = maxHEight;
        recalculateAmount();
    }

    /**
     * The current list is emptied before the reference is replaced. Any other holder of that list
     * sees it empty. Passing the same list as cartItems would empty the new list too.
     */
    public void setCartItemList(List<OrderItem> orderItems) {
        cartItems.clear();
        cartItems = orderItems;
    }
    /**
     * Unlike setCartItemList, this does not clear the previous list.
     */
    public void setCartItemListNew(List<OrderItem> orderItems) {
        cartItems= orderItems;
    }

    /**
     * Adds each line's discounts to appliedDiscounts, skipping ones already there as judged by
     * contains. A line's applied discounts take precedence over its plain discounts. Only the
     * plain discounts get their level loaded from DiscountDao, and those with id -1 are skipped.
     */
    public void setSelectedDiscount()
    {
        for (OrderItem orderItem : cartItems) {
            if (orderItem.getAppliedDiscount() != null && orderItem.getAppliedDiscount().size() > 0) {
                for (Discount discount : orderItem.getAppliedDiscount()) {
                    if (!appliedDiscounts.contains(discount)) {
                        appliedDiscounts.add(discount);
                    }
                }
            } else if (orderItem.getDiscounts() != null && orderItem.getDiscounts().size() > 0) {
                for (Discount discount : orderItem.getDiscounts()) {
                    if (discount.getDiscountId() != -1 && !appliedDiscounts.contains(discount)) {
                        discount.setDiscountLevel(DiscountDao.getDiscountLevel(discount.getDiscountId()));
                        appliedDiscounts.add(discount);
                    }
                }
            }
        }
    }



    public void updateHoldOrders() {
        updateView();
    }

    /**
     * Rebuilds every cart total from scratch, so it can be called after any cart change. It does
     * nothing unless the fragment is attached and not being removed. When the activity has fixed
     * price values, calculateOpenBillValues is used instead and the fields below are not reset
     * here.
     */
    public void recalculateAmount() {
        if (isAdded() && !isRemoving()) {
            if (((MainActivity) getActivity()).getFixedPriceValues() == null) {
                // The maps are recreated on each call, so the counts shown on the charge and
                // discount buttons reflect only the current cart.
                itemRoundedAmounts = new HashMap<Integer, Double>();
                discountAmountsByName = new HashMap<String, Double>();
                additionalChargeAmounts = new HashMap<Integer, Double>();
                itemChargeAmounts = new HashMap<Integer, Double>();
                subtotal = 0;
                chargeTotal2 = 0;
                paidValue = 0;
                totalAmount = 0;
                taxTotal = 0;
                chargeTotal = 0;
                discountTotal = 0;
                discountValue = 0;
                if (isAdded() && !isRemoving() && rootView != null) {
                    LinearLayout llCharge = (LinearLayout) rootView.findViewById(R.id.ll_extra_charge);
                    llCharge.setVisibility(View.VISIBLE);
                    OrderTaxCalculator.calculateOrderLevelAdditionalChargeAmount(itemChargeAmounts, taxes);
                    for (OrderItem item : cartItems) {
                        subtotal += (CommonUtils.getProductBasePriceWithModifier(item) * item.getQuantityOrdered());
                        OrderTaxCalculator.getCartTaxAmount(itemRoundedAmounts, item);
                        if (((MainActivity) getActivity()).isOnLineOrder())
                            OrderTaxCalculator.getAdditionalChargeCalues(additionalChargeAmounts,item.getOrderAdditionalChargeList());
                        else
                        OrderTaxCalculator.getFinalAdditionalChqrgeList(additionalChargeAmounts, item);
                        OrderTaxCalculator.getCartDiscountAmount(discountAmountsByName, item);
                        // Null discounts and those with id -1 do not add to discountTotal.
                        for (Discount discount : item.getAppliedDiscount()) {
                            if (discount != null && discount.getDiscountId() != -1)
                                discountTotal += discount.getDiscountPrice();
                        }
                        for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                            chargeTotal += charge.getChargePrice();
                        }
                        for (Tax tax : item.getOrderTaxList()) {
                            taxTotal += tax.getTaxValue();
                        }
                        // This sums the quantities of all lines, for example 2 + 0.5 gives 2.5.
                        // The header shows it as "Qty". The item count shown elsewhere uses the
                        // number of lines instead.
                        discountValue += item.getQuantityOrdered();
                    }
                    OrderTaxCalculator.getChargeTaxAmount(itemRoundedAmounts);
                    setCartTextValue();
                    // The order-level tax is added once, after the per-item taxes.
                    taxTotal += CommonUtils.getOrderLevelTaxAmount();
                    chargeTotal2 += calculateTotal(llCharge, subtotal);
                    updateChargeAndDiscountButtons();
                    ErrorHelper.LogE("ADDING_ITEM_36", System.currentTimeMillis() + "");
                    // The running total is the value from calculateTotal, minus the item
                    // discounts, plus the order-level additional charge.
                    chargeTotal2 = chargeTotal2 - discountTotal;
                    chargeTotal2 = chargeTotal2 + CommonUtils.getOrderLevelAdditionalCharge();
                    // With rounding on, the total goes to the nearest whole unit and paidValue
                    // holds the difference shown as the rounding amount. For example, 12.40 gives
                    // a total of 12 and -0.40, and 12.60 gives 13 and +0.40. Math.round sends
                    // 12.50 up to 13. With rounding off, paidValue stays 0.
                    if (AppPreferences.getRoundFinalAmount(getActivity())) {
                        totalAmount = (double) Math.round(chargeTotal2);
                        paidValue = totalAmount - chargeTotal2;
                    } else
                        totalAmount = chargeTotal2;
                    tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    tvTotalButtonAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    if (CommonUtils.getManufacturerAndModelName().contains("iMin D1") && totalAmount > 0)
                        ((MainActivity) getActivity()).iMinCustomerLcd(totalAmount, "Total :");

                    updateHeaderTotal();
                    tvReviewItemAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paidValue, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    tvReviewItemCount.setText(getResources().getString(R.string.n_items_total, cartItems.size()));
                    if (cartItems.size() > 0) {
                        checkoutLayout.setEnabled(true);
                        tvDiscountButton.setEnabled(true);
                        tvChargeButton.setEnabled(true);
                        llReviewCart.setEnabled(true);
                        // Quick pay is shown only while isProcessing is set and the cart has at
                        // least one line.
                        layoutQuickPay.setVisibility(isProcessing ? View.VISIBLE : View.GONE);
                    } else {
                        checkoutLayout.setEnabled(false);
                        tvDiscountButton.setEnabled(false);
                        tvChargeButton.setEnabled(false);
                        llReviewCart.setEnabled(false);
                        layoutQuickPay.setVisibility(View.GONE);

                    }

                    // These checks use the cart held by QBApp, not this fragment's cartItems.
                    if (isProcessing) {
                        if (QBApp.getInstance().getCartItems().size() > 0) {
                            if (hasSinglePaymentType)
                                llSinglePayment.setVisibility(View.VISIBLE);
                            else
                                paymentList.setVisibility(View.VISIBLE);
                        } else {
                            if (hasSinglePaymentType)
                                llSinglePayment.setVisibility(View.GONE);
                            else
                                paymentList.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                calculateOpenBillValues();
            }

            // discountAmount keeps a copy of the last computed total.
            discountAmount = totalAmount;
            ((MainActivity) getActivity()).recalculatePaymentPage();
        }
        if (AppPreferences.getEnableDlfIntegration() && getContext().getResources().getBoolean(R.bool.isTablet)) {
            if (QBApp.getInstance().getCartItems().size() > 0) {
                productTableLayout.setVisibility(View.VISIBLE);
            } else {
                productTableLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * While processing, the header shows the amount to pay. Otherwise it shows the item count,
     * plus the quantity sum when that sum is above zero.
     */
    private void updateHeaderTotal() {
        if (isProcessing) {
            tvHeaderTotalAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        } else {
            tvHeaderTotalAmount.setText(getResources().getString(R.string.n_items_total, cartItems.size()) + (discountValue > 0 ? " (" + "Qty " + CommonUtils.removeLastFromDouble(discountValue) + ")" : ""));
        }
    }

    /**
     * The charge count adds order-level and item-level charge entries. The discount count is the
     * number of distinct discount names, shown only when discountTotal is above zero.
     */
    private void updateChargeAndDiscountButtons() {
        if (additionalChargeAmounts.size() > 0 || itemChargeAmounts.size() > 0) {
            tvChargeButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
            tvChargeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvChargeButton.setText(getString(R.string.charges_txt) + (additionalChargeAmounts.size() + itemChargeAmounts.size()) + ")");
        } else {
            tvChargeButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvChargeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvChargeButton.setText(getString(R.string.add_charges));
        }

        if (discountTotal > 0) {
            tvDiscountButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
            tvDiscountButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvDiscountButton.setText(getString(R.string.discount_txt) + discountAmountsByName.size() + ")");
        } else {
            tvDiscountButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvDiscountButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvDiscountButton.setText(getString(R.string.add_discount));
        }

        ErrorHelper.LogE("ADDING_ITEM_355", System.currentTimeMillis() + "");
        if (cartItems.size() > 0) {
            checkoutLayout.setEnabled(true);
            llReviewCart.setEnabled(true);
            // The hold and discard views may be absent from some layouts, so they are touched only
            // when tvHoldOrder was bound.
            if (tvHoldOrder != null) {
                tvHoldOrder.setEnabled(true);
                tvDiscardOrder.setEnabled(true);
                blurBackground.setVisibility(View.GONE);
                rlCartBottomOption.setVisibility(View.GONE);
                tvMoreDetails.setText(getString(R.string.view_details));
                ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                tvDetailLine.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                rlCartChargesDetails.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvHoldOrder != null) {
                tvDiscardOrder.setEnabled(false);
                tvHoldOrder.setEnabled(false);
                blurBackground.setVisibility(View.VISIBLE);
                rlCartBottomOption.setVisibility(View.GONE);
                tvDetailLine.setVisibility(View.GONE);
            }
            checkoutLayout.setEnabled(false);
            llReviewCart.setEnabled(false);
            if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
            }
        }
    }

    /**
     * Checks each line's membership off the main thread. An invalid membership is replaced with an
     * empty MembershipDiscount, which drops it from the item.
     */
    private class MembershipValidationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (OrderItem orderItem : cartItems) {
                // A membership id of -1 means the line has no membership to check.
                if (orderItem.getMembershipTracker().getMembershipID() != -1) {
                    if (MembershipDao.isMembershipValid(orderItem.getMembershipTracker(), orderItem)) {
                        applyMembershipDiscount(orderItem.getMembershipTracker(), orderItem);
                    } else {
                        orderItem.setMembershipTracker(new MembershipDiscount());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The totals are recomputed only if the fragment is still attached to a MainActivity.
            // getActivity returns null once detached, so the check fails then.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).recalculateCartValues();
            }
        }
    }
}
