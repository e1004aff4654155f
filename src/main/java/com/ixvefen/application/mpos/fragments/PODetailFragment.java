/*
 * Shows one purchase order, read as a serialized StockTransaction from the fragment arguments,
 * with its header, product list, bill breakdown, fulfillment tag and payments. onActivityCreated
 * drives the flow in a fixed order: the transaction and the tax and charge lookup maps must be
 * loaded before setOrderAdapter, whose recalculateAmount sums the product lines, fills the tax and
 * charge rows and writes the rounded total. The running totals and the per-id amount maps are
 * fields shared by recalculateAmount, addExtraViews, updateAmountViews and
 * addDiscountChargeTaxViews, and they are reset at the start of each recalculation. The button
 * handlers hand the order back to the host activity, which they cast to MainActivity or
 * PurchaseOrderActivity.
 */
package com.ixvefen.application.mpos.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.adapter.StockProductAdapter2;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ProductTaxCalculator;
import com.ixvefen.application.mpos.views.PaymentRowViews;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PODetailFragment extends Fragment {

    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.tv_edit)
    TextView tvEditOrder;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.tv_order_status)
    TextView paymentStatus;
    /**
     * Replaced by a new adapter on every setOrderAdapter call.
     */
    StockProductAdapter2 orderAdapter;
    Unbinder unbinder;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;

    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;

    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;

    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;

    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;

    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;

    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;

    @BindView(R.id.tv_notes)
    TextView tvNotes;

    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_order_tag)
    ImageView ivOrderTag;
    @BindView(R.id.layout_payment_types)
    LinearLayout layoutPaymentTypes;

    private View rootView;
    private StockTransaction stockTransaction;
    private LayoutInflater inflater;
    private final String roundingLabel = "ROUNDING";
    /**
     * The default is replaced in onCreateView by the code derived from the chain's registered
     * country, and it is passed to every currency formatting call.
     */
    String countryCode = "IN";
    /**
     * Running bill totals, reset to zero by recalculateAmount; subTotal excludes tax, charges and
     * discount, and roundedTotal is the value the total label shows.
     */
    double subTotal = 0;
    double totalAmount = 0;
    double discountTotal = 0;
    double roundingDifference = 0;
    double roundedTotal = 0;
    private double taxTotal;
    private double chargeTotal;
    /**
     * Per-tax and per-charge amounts for the current order keyed by id, plus discounts keyed by
     * name; recalculateAmount recreates them empty, and their key sets decide which rows are
     * filled.
     */
    private HashMap<Integer, Double> taxAmountsById;
    private HashMap<String, Double> discountAmountsByName;
    private HashMap<Integer, Double> additionalChargeAmountsById;
    /**
     * This stays null if TaxRepository returns no list, because setTaxes then returns early.
     */
    private HashMap<Integer, Tax> taxesById;
    /**
     * Like taxesById, this stays null when TaxRepository returns no list.
     */
    private HashMap<Integer, AdditionalCharge> additionalChargesById;
    /**
     * Set in onCreateView to a pattern with CommonUtils.ROUNDING_NUMBER decimal places; it stays
     * null if that number is zero.
     */
    private DecimalFormat decimalFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called, where the host's search, calendar and
        // printer items are hidden.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_po_details, container, false);
        this.inflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        // The stock-in label set here survives only when setFullfillmentStatus relabels nothing,
        // that is, when the order is not a draft and its status is not "UnFulfilled".
        if(AppPreferences.getEnableIEMSIntegration()){
            tvEditOrder.setText(R.string.stock_in_);

        }
        // Builds "0." followed by ROUNDING_NUMBER zeros: with 2, the first pass gives "0.0" and
        // the second "0.00"; the format is replaced on each pass, so the last pattern wins.
        String pattern = "0.";
        for (int i = 0; i < CommonUtils.ROUNDING_NUMBER; i++) {
            pattern = pattern + "0";
            decimalFormat = new DecimalFormat(pattern);
        }
        // Dismisses the soft keyboard if some view in the activity has focus.
        hideKeyboard();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first: every later step reads stockTransaction, so a fragment created without
        // arguments ends in a NullPointerException.
        readStockTransaction();
        // The lookup maps are filled before setOrderAdapter because recalculateAmount passes them
        // to PaymentRowViews along with the per-id amounts.
        setTaxes(TaxRepository.getTaxList());
        setAdditionalCharge(TaxRepository.getAdditionalChargesList());
        setOrderAdapter();
        bindOrderDetails();
        setHeaderVisibility();
        setClickListeners();
        // Payment rows are appended without clearing layoutPaymentTypes, so this must run only
        // once per created view.
        addPaymentViews();

    }

    /**
     * The in-fragment header is shown only under MainActivity, which is the activity type the back
     * icon's handler casts to.
     */
    private void setHeaderVisibility() {

        if (getActivity() instanceof MainActivity) {
            layoutHeader.setVisibility(View.VISIBLE);
        } else {
            layoutHeader.setVisibility(View.GONE);
        }

    }

    private void bindOrderDetails() {
        // Concatenating with "" forces the setText(CharSequence) overload; a bare int would select
        // setText(int), which treats the value as a string resource id.
        tvOrderID.setText("" + stockTransaction.getPurchaseOrderID());
        tvOrderTime.setText("" + CommonUtils.changeDateTimeFormat(stockTransaction.getOrderCreationTimeLocal()));
        // The label is the items prefix, then the product count, then " )"; for example, 3
        // products shows the prefix followed by "3 )".
        tvItemCount.setText("" + getString(R.string.items_open_bracket) + stockTransaction.getProductsList().size() + " )");
        // The header shows the stored gross bill, not the roundedTotal recalculated below.
        tvOrderAmount.setText(StringUtils.getCurrencyFormate(stockTransaction.getGrossBill(), countryCode));
        tvNotes.setText(stockTransaction.getRemarks());
        setFullfillmentStatus();

        // Only a positive order-level discount swaps in the discount tag image; otherwise the
        // layout's own image stays.
        if (stockTransaction.getDiscountValue() > 0) {
            ivOrderTag.setBackground(null);
            ivOrderTag.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.discount_tag));
        }
    }

    private void readStockTransaction() {
        if (getArguments() != null) {
            // The key must match the one the caller used when putting the transaction into the
            // Bundle.
            stockTransaction = (StockTransaction) getArguments().getSerializable("stock_transaction");
        }
    }

    private void setClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast succeeds only under MainActivity, the one host under which
                // setHeaderVisibility shows the header.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.onBackPressed();
            }
        });
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only for non-draft orders, because setFullfillmentStatus hides
                // tvPayment for drafts; the host must be PurchaseOrderActivity.
                PurchaseOrderActivity purchaseOrderActivity = (PurchaseOrderActivity) getActivity();
                purchaseOrderActivity.showInvoicePaymentFragment(stockTransaction);
            }
        });
        tvEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the integration on, any order not marked fulfilled opens AddStockActivity;
                // this test uses the literal "fulfilled", not the string resource that
                // setFullfillmentStatus compares against.
                if(AppPreferences.getEnableIEMSIntegration()){
                    if(!stockTransaction.getFulfillmentStatus().equalsIgnoreCase("fulfilled")){
                        Intent intent = new Intent(getActivity(), AddStockActivity.class);
                        intent.putExtra("stock_transaction", (Serializable) stockTransaction);
                        intent.putExtra("POCALL",true);
                        // Started through the activity, so the result for request code 2001
                        // arrives at the activity's onActivityResult rather than this fragment's.
                        getActivity().startActivityForResult(intent, 2001);
                    } else {
                        CommonUtils.showToast(getString(R.string.this_po_is_already_fullfilled));
                    }
                }else {
                    // Without the integration, drafts go straight to the stock details screen, and
                    // non-drafts first call updatePurchaseOrder on the host.
                    if (stockTransaction.isDraftMode()) {
                        PurchaseOrderActivity purchaseOrderActivity = (PurchaseOrderActivity) getActivity();
                        purchaseOrderActivity.addStockDetailsFragment(stockTransaction);
                    } else {
                        PurchaseOrderActivity purchaseOrderActivity = (PurchaseOrderActivity) getActivity();
                        purchaseOrderActivity.updatePurchaseOrder();
                        purchaseOrderActivity.addStockDetailsFragment(stockTransaction);
                    }
                }

            }
        });
    }

    /**
     * Sets the status tag text and colours, plus the edit label and payment button;
     * getFulfillmentStatus must not be null, or the equalsIgnoreCase call throws.
     */
    public void setFullfillmentStatus() {
        // Matching is case-insensitive against the localized strings, so any other status,
        // including an empty one, shows as unfulfilled in red.
        if (stockTransaction.getFulfillmentStatus().equalsIgnoreCase(getActivity().getString(R.string.fulfilled))) {
            paymentStatus.setText(getActivity().getString(R.string.fulfilled));
            paymentStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.tag_green_outside));
            paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green_tag_rounded_corners));
        } else if (stockTransaction.getFulfillmentStatus().equalsIgnoreCase(getActivity().getString(R.string.partial_fulfilled))) {
            paymentStatus.setText(getActivity().getString(R.string.partial_fulfilled));
            paymentStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
            paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_tag_rounded_corners));
        } else {
            paymentStatus.setText(getActivity().getString(R.string.unfulfilled));
            paymentStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
            paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_tag_rounded_corners));
        }
        if (stockTransaction.isDraftMode()) {
            tvPayment.setVisibility(View.GONE);
            tvEditOrder.setText(getString(R.string.edit_order));
        } else {
            // getStatus is a separate field from the fulfillment status; only "UnFulfilled", in
            // any letter case, switches the label to fulfill.
            if (stockTransaction.getStatus().equalsIgnoreCase("UnFulfilled")) {
                tvEditOrder.setText(getString(R.string.fulfill));
                tvEditOrder.setVisibility(View.VISIBLE);
            } else {
                tvEditOrder.setVisibility(View.GONE);
            }
        }
        // This line overrides the visibility set by the branches above: the edit button always
        // ends visible, so the branches only decide the edit label.
        tvEditOrder.setVisibility(View.VISIBLE);

    }

    /**
     * Each call builds a new adapter and layout manager for the product list and then recalculates
     * all amounts.
     */
    public void setOrderAdapter() {
        orderAdapter = new StockProductAdapter2(getActivity(), stockTransaction.getProductsList(), inflater);
        ((RecyclerView) rootView.findViewById(R.id.detailListView)).setAdapter(orderAdapter);
        ((RecyclerView) rootView.findViewById(R.id.detailListView)).setLayoutManager(new LinearLayoutManager(getActivity()));
        recalculateAmount();
    }

    /**
     * Worked example: 2 units at 50 give subTotal 100; taxes of 5 and charges of 2.6 give 107.6; a
     * discount of 10 leaves 97.6; with rounding on, the label shows 98 and roundingDifference is
     * 0.4.
     */
    public void recalculateAmount() {
        // Fresh maps on each call keep amounts from an earlier calculation from being counted
        // again.
        taxAmountsById = new HashMap<>();
        discountAmountsByName = new HashMap<>();
        additionalChargeAmountsById = new HashMap<>();
        this.subTotal = 0;
        this.totalAmount = 0;
        this.roundingDifference = 0;
        this.roundedTotal = 0;
        this.taxTotal = 0;
        this.chargeTotal = 0;
        discountTotal = 0;
        // ll_extra_charge is the same layout as layoutCharges: addExtraViews fills it, then
        // addDiscountChargeTaxViews clears and refills it.
        LinearLayout layoutBill = (LinearLayout) rootView.findViewById(R.id.ll_extra_charge);

        for (StockProduct product : stockTransaction.getProductsList()) {
            // Uses the price before the product discount; discounts are summed separately into
            // discountTotal and subtracted once, after taxes and charges are added.
            double productPriceWODiscount = CommonUtils.getStockProductWithoutDiscount(product);
            subTotal += productPriceWODiscount * product.getDisplayQuantityOrdered();
            ProductTaxCalculator.getCartTaxAmount(taxAmountsById, product);
            discountTotal += product.getDiscountTotalValues();
        }
        // totalAmount starts at zero, so after this it equals subtotal plus taxTotal plus
        // chargeTotal.
        totalAmount += addExtraViews(layoutBill, subTotal);
        // The labels are written from the totals as they stand after addExtraViews, and the row
        // layouts are rebuilt afterwards.
        updateAmountViews();
        totalAmount = totalAmount - discountTotal;
        // Math.round rounds to the nearest whole number with halves going up, for example 97.5 to
        // 98; roundingDifference holds the signed adjustment and stays 0 when rounding is off.
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            roundedTotal = Math.round(totalAmount);
            roundingDifference = roundedTotal - totalAmount;
        } else {
            roundedTotal = totalAmount;
        }

        ((TextView) rootView.findViewById(R.id.total_amount_price)).setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(roundedTotal, CommonUtils.ROUNDING_NUMBER));
    }


    /**
     * Writes the four amount labels, each rounded to ROUNDING_NUMBER places and formatted for
     * countryCode, then rebuilds the discount, charge and tax row layouts.
     */
    private void updateAmountViews() {
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal, CommonUtils.ROUNDING_NUMBER), countryCode));
        tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(chargeTotal, CommonUtils.ROUNDING_NUMBER), countryCode));
        tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountTotal, CommonUtils.ROUNDING_NUMBER), countryCode));
        tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(subTotal, CommonUtils.ROUNDING_NUMBER), countryCode));
        addDiscountChargeTaxViews(layoutDiscount, layoutCharges, layoutTaxes);
    }


    // Fills the bill layout with charge and tax rows and returns the amount including them
    private double addExtraViews(LinearLayout layoutBill, double totalAmount) {
        // One local name-to-amount map is shared by the charge fill and the tax fill within this
        // call.
        HashMap<String, Double> nameTaxAmounts = new HashMap<>();

        Set<Integer> additionalChargeIds = additionalChargeAmountsById.keySet();
        Set<Integer> taxIds = taxAmountsById.keySet();
        // Clearing first keeps repeated calls from stacking duplicate rows.
        layoutBill.removeAllViews();

        chargeTotal += PaymentRowViews.fillExtraAdditionalCharge(inflater, layoutBill, additionalChargeIds,
                additionalChargesById, additionalChargeAmountsById, nameTaxAmounts);
        taxTotal += PaymentRowViews.fillExtraTaxes(inflater, layoutBill, taxIds,
                taxAmountsById, taxesById, nameTaxAmounts);
        // The parameter carries the subtotal, so the returned value is the subtotal plus the
        // accumulated tax and charge totals.
        totalAmount += taxTotal + chargeTotal;
        return totalAmount;
    }


    /**
     * Clears the three layouts, makes each visible only when its map has entries, and refills
     * them; nothing here hides a layout again, so visibility from an earlier call persists.
     */
    private double addDiscountChargeTaxViews(LinearLayout layoutDiscount, LinearLayout layoutCharges, LinearLayout layoutTaxes) {
        HashMap<String, Double> nameTaxAmounts = new HashMap<>();
        Set<Integer> additionalChargeIds = additionalChargeAmountsById.keySet();
        Set<Integer> taxIds = taxAmountsById.keySet();
        layoutDiscount.removeAllViews();
        layoutCharges.removeAllViews();
        layoutTaxes.removeAllViews();
        if (additionalChargeAmountsById.size() > 0) {
            layoutCharges.setVisibility(View.VISIBLE);
        }
        if (discountAmountsByName.size() > 0) {
            layoutDiscount.setVisibility(View.VISIBLE);
            for (String discountName : discountAmountsByName.keySet()) {
                // Each discount gets a freshly inflated row appended before fillDiscountInfo
                // writes that discount's name and amount into layoutDiscount.
                layoutDiscount.addView(((ViewGroup) inflater.inflate(R.layout.payment_tax_view, null)));
                PaymentRowViews.fillDiscountInfo(layoutDiscount, discountName, discountAmountsByName.get(discountName));
            }
        }
        if (taxAmountsById.size() > 0) {
            layoutTaxes.setVisibility(View.VISIBLE);
        }

        chargeTotal += PaymentRowViews.fillExtraAdditionalCharge(inflater, layoutCharges, additionalChargeIds,
                additionalChargesById, additionalChargeAmountsById, nameTaxAmounts);
        taxTotal += PaymentRowViews.fillExtraTaxes(inflater, layoutTaxes, taxIds,
                taxAmountsById, taxesById, nameTaxAmounts);
        double totalAmount = 0;
        // The result is the subtotal plus the current tax and charge totals, without the discount.
        totalAmount += subTotal + taxTotal + chargeTotal;
        return totalAmount;
    }

    public void setTaxes(List<Tax> taxes) {
        // A null list leaves the previous map in place, which is null on the first call; duplicate
        // ids keep the last tax in the list.
        if (taxes == null) return;
        this.taxesById = new HashMap<>();
        for (Tax tax : taxes) {
            this.taxesById.put(tax.getTaxID(), tax);
        }
    }

    public void setAdditionalCharge(List<AdditionalCharge> additionalCharges) {
        // Same rules as setTaxes: a null list keeps the previous map, and for a duplicate id the
        // last charge wins.
        if (additionalCharges == null) return;
        this.additionalChargesById = new HashMap<>();
        for (AdditionalCharge additionalCharge : additionalCharges) {
            this.additionalChargesById.put(additionalCharge.getAdditionalChargeID(), additionalCharge);
        }
    }


    public void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        // hideSoftInputFromWindow needs the focused view's window token, so nothing happens when
        // no view has focus.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search and calendar are null-checked, but printerItem is used directly, so the host menu
        // must contain action_printer.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem calendarItem = menu.findItem(R.id.action_calender);
        MenuItem printerItem = menu.findItem(R.id.action_printer);
        if (searchItem != null)
            searchItem.setVisible(false);
        if (calendarItem != null) {
            calendarItem.setVisible(false);
        }
        // Both branches hide the printer item, so it ends hidden under every host activity.
        if ((getActivity() instanceof OrderHistoryActivity) ||
                getActivity() instanceof InprogressOrderHistoryActivity) {
            printerItem.setVisible(false);
        } else {
            printerItem.setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls every bound view field, so no code may touch those views after this
        // point.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }
    private void addPaymentViews() {
        // One row per payment, showing the type name from CommonUtils and the amount rounded to
        // ROUNDING_NUMBER places and formatted for countryCode.
        for(OrderPayment orderPayment : stockTransaction.getPaymentList()){
            // Inflated with no parent, so the row root's layout attributes from XML are not
            // applied, and addView gives it default layout params instead.
            ViewGroup paymentView = (ViewGroup) inflater.inflate(R.layout.payment_type_view,null);
            TextView tvPaymentType = paymentView.findViewById(R.id.tv_payment_type);
            TextView tvAmount = paymentView.findViewById(R.id.tv_payment_amount);
            tvPaymentType.setText(CommonUtils.getPaymentTypeName(orderPayment.getPaymentType()));
            tvAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(orderPayment.getAmount(),
                    CommonUtils.ROUNDING_NUMBER),countryCode));
            layoutPaymentTypes.addView(paymentView);
        }
    }
}
