package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CartItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Cart and checkout screen. It registers itself for back presses, task results, dialog selections,
 * login permissions and cart item clicks, and keeps the cart totals in the fields below.
 */
public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, CartItemClickListener {
    private final String roundingLabel = "ROUNDING";
    public static String TAG = "OrderDetailsFragment";
    /**
     * Static, so these flags are shared by every instance of this fragment, not kept per screen.
     */
    public static boolean isSessionActive;
    public static boolean isCartSynced;
    public boolean detailsExpanded;
    Customer currentCustomer;
    ProgressDialog progressDialog;
    @BindView(R.id.paymentList)
    HorizontalScrollView paymentList;
    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;
    @BindView(R.id.iv_payment_image)
    ImageView ivPaymentImage;
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;
    @BindView(R.id.tv_review_item_amount)
    TextView tvReviewItemAmount;
    @BindView(R.id.tv_review_item_count)
    TextView tvReviewItemCount;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rlCartChargesDetails;
    @BindView(R.id.ll_print_bill)
    LinearLayout llPrintBill;
    @BindView(R.id.ll_details_top)
    ScrollView rlCartBottomOption;
    @BindView(R.id.iv_up_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_line)
    TextView tvDetailLine;
    @BindView(R.id.collapsed_header)
    RelativeLayout collapsedHeader;
    @BindView(R.id.cartItemListView)
    RecyclerView rvCartItems;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottomView;
    @BindView(R.id.bottom)
    LinearLayout bottomView;
    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;
    @BindView(R.id.layout_blur_background)
    LinearLayout blurBackground;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_header_total_amount)
    TextView tvHeaderTotalAmount;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.tv_customer)
    TextView tvAddCustomer;
    @BindView(R.id.tv_add_custom_item)
    TextView tvAddCustomItem;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.tv_print_kot)
    TextView tvPrintKot;
    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.tv_hold_order)
    TextView tvHoldOrder;
    @BindView(R.id.tv_discard)
    TextView tvDiscardOrder;
    @BindView(R.id.textView_voucherAddedSuccess)
    TextView textView_voucherAddedSuccess;
    @BindView(R.id.iv_delete)
    ImageView ivDeleteCart;
    @BindView(R.id.iv_delete_fine_dine)
    ImageView ivFineDineDelete;
    @BindView(R.id.tv_payment_type)
    TextView tvPaymentType;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.total_amount)
    TextView tvTotalButtonAmount;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.item_count)
    TextView tvTotalItemCount;
    @BindView(R.id.ll_oneclick_more_option)
    LinearLayout llOneClickForHoldOrder;
    @BindView(R.id.tv_oneclick_hold_order)
    TextView tvOneClickForHoldOrder;
    @BindView(R.id.rl_hold_order_view)
    @Nullable
    RelativeLayout rlHoldOrderView;
    @BindView(R.id.iv_success_cross)
    @Nullable
    ImageView ivHoldSucessCross;
    @BindView(R.id.product_table_layout)
    TableLayout productTableLayout;
    @BindView(R.id.ll_quick_pay)
    LinearLayout layoutQuickPay;
    @BindView(R.id.rl_hold_order_success)
    @Nullable
    RelativeLayout layoutHoldOrderSuccess;
    @BindView(R.id.tv_hold_order_view)
    @Nullable
    TextView tvHoldOrderView;
    @BindView(R.id.tv_new_sale)
    @Nullable
    TextView tvNewSale;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewHoldOrder;
    @BindView(R.id.tv_total_hold)
    @Nullable
    TextView tvHoldOrderTotalAmount;
    @BindView(R.id.tv_temp_id)
    @Nullable
    TextView tvHoldOrdertemID;
    @BindView(R.id.tv_hold_order_count)
    TextView tvHoldOrderCount;
    @BindView(R.id.tv_print_kot_hold)
    TextView tvPrintKotHold;
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.iv_search)
    ImageView ivItemSearch;
    @BindView(R.id.rl_avail_memberships)
    RelativeLayout rlAvailMemberships;
    @BindView(R.id.tv_check_balance)
    TextView tvCheckBalance;
    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;
    @BindView(R.id.tv_add_discount_button)
    TextView tvDiscountButton;
    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;
    @BindView(R.id.tv_add_charge_button)
    TextView tvChargeButton;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;
    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;
    @BindView(R.id.tv_apply_discount)
    TextView tvApplyDiscount;
    @BindView(R.id.tv_display_orders)
    TextView tvDisplayOrders;
    @BindView(R.id.tv_RemainingAmount)
    TextView tv_RemainingAmount;
    @BindView(R.id.ll_disable)
    LinearLayout disableLayout;
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;
    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;

    
    ModifierGroupFragment modifierFragment;

    ProgressDialog loadingDialog;
    boolean isUpdating, discountPending;
    public OrderItem selectedItem;
    PrescriptionFragment pendingAction;
    Unbinder unbinder;
    MenuItem holdMenuItem;
    Dialog confirmDialog;
    Dialog assignProductDialog;
    private View rootView;
    private CartItemAdapter cartAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Per-item amounts, keyed by an integer id.
     */
    private HashMap<Integer, Double> itemRoundedAmounts;
    private HashMap<Integer, Double> itemDiscountAmounts;
    private HashMap<Integer, Double> itemChargeAmounts;
    /**
     * Discount amounts keyed by discount name, so two discounts with the same name share one
     * entry.
     */
    private HashMap<String, Double> discountAmountsByName;
    private DecimalFormat decimalFormat;
    private GlobalDialog.ItemSelectedListener itemSelectedListener;
    private BigDecimal zeroAmount;
    private double taxTotal;
    private double chargeTotal;
    private DayOpenDialog dayOpenDialog;
    boolean cartChanged;
    private List<OrderItem> cartItems = new ArrayList<>();
    private HashMap<Integer, Tax> taxIdMap = new HashMap<>();
    private HashMap<Integer, AdditionalCharge> additionalChargeIdMap = new HashMap<>();
    private ArrayList<Tax> taxes = new ArrayList<>();
    private ArrayList<AdditionalCharge> additionalCharges = new ArrayList<>();
    double discountAmount = 0;
    // Store Info
    Store store = StoreDbUtils.getStoreInfo();
    Employee employee = EmployeeStore.getLoggedInEmployee();
    private long lastCheckoutClickTime = 0;
    private boolean isLoaded;
    boolean hasSinglePaymentType = false;
    boolean isProcessing = false;
    double discountValue = 0;
    double cartSubtotal = 0;
    double cartTaxAmount = 0;
    double cartChargeAmount = 0;
    double cartRoundingAmount = 0;
    double cartTotal = 0;
    boolean isFirstLoad = true;
    List<Discount> appliedDiscounts = new ArrayList<>();
    long lastActionTime = 0;
    List<OrderPayment> orderPayments = new ArrayList<>();
    boolean paymentPending = false;
    boolean orderCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment's onCreateOptionsMenu and onOptionsItemSelected callbacks to be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With ADJUST_NOTHING the window is neither resized nor panned when the keyboard opens, so
        // the bottom bars stay where they are.
        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                );
        CommonUtils.hideKeyboard(getActivity());
        zeroAmount = new BigDecimal(0);

        this.layoutInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_order_details, container, false);
        // The Unbinder is kept so the view bindings can be released when the view is destroyed.
        unbinder = ButterKnife.bind(this, rootView);

        QBApp.getInstance().sendFirebaseEvent("Order detail", "order_detail_landing", "Landed on order detail page");

        tvTotalButtonAmount.setVisibility(View.VISIBLE);
        tvTotalButtonAmount.setGravity(Gravity.CENTER);
        tvTotalItemCount.setVisibility(View.GONE);
        // One-click ordering starts the screen in processing mode.
        isProcessing = AppPreferences.getEnableOneClickOrdering();
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        taxes = QBApp.getInstance().getmTaxInfoList();
        showHoldOrderCount();
        if (AppPreferences.getEnableOneClickOrdering()) {
            this.populatePaymentOptions();
        }
        if (etNotes != null) {
            etNotes.clearFocus();
        }
        if (etItemSearch != null) {
            etItemSearch.clearFocus();
        }
        if(tvApplyDiscount != null){
            tvApplyDiscount.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvApplyDiscount.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvApplyDiscount.setVisibility(View.VISIBLE);   
        }
        
        if(AppPreferences.getEnableOneClickOrdering()){
            if(tvOneClickForHoldOrder != null){
                tvOneClickForHoldOrder.setVisibility(View.VISIBLE);
            }
        }
        if(AppPreferences.getEnableOneClickOrdering()){
            if(llOneClickForHoldOrder != null){
                llOneClickForHoldOrder.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the one-click checks, so in municipal mode the hold label stays hidden even
        // when one-click is on.
        if(AppPreferences.getEnablePunjabMunciple()){
            if(tvOneClickForHoldOrder != null){
                tvOneClickForHoldOrder.setVisibility(View.GONE);
            }
        }

        if (AppPreferences.getEnableDlfIntegration()) {
            ((MainActivity) getActivity()).setWeightFoDlfCartPage(false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ErrorHelper.LogD("ORDER_START2", "" + System.currentTimeMillis());
        // The product table is shown only on tablets with the DLF integration on.
        if (getResources().getBoolean(R.bool.isTablet) && AppPreferences.getEnableDlfIntegration()) {
            if (productTableLayout != null) {
                productTableLayout.setVisibility(View.VISIBLE);
            }
        }

        setUpClickListeners();
        updatedCustomerName(false);

        if (AppPreferences.getEnableOneClickOrdering()) {
            rlBottomView.setVisibility(View.GONE);
            // In one-click mode the bottom bar is hidden, so the header total is enlarged and set
            // in the bold font instead.
            Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.Bold);
            tvHeaderTotalAmount.setTextSize(19);
            tvHeaderTotalAmount.setTypeface(tf);
        } else {
            rlBottomView.setVisibility(View.VISIBLE);
        }
        if (tvCheckBalance != null) {
            tvCheckBalance.setVisibility(AppPreferences.isEnableMySquare() ? View.VISIBLE : View.GONE);
            tvDisplayOrders.setVisibility(AppPreferences.isEnableMySquare() ? View.VISIBLE : View.GONE);
        }
        // Outside the tab layout the maps are the shared ones from QBApp, held by reference. With
        // the tab layout they are filled from the database into this fragment's own maps.
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            taxIdMap = QBApp.getInstance().getmTaxIdMap();
            additionalChargeIdMap = QBApp.getInstance().getmAdditionalChargeIdMap();
        } else {
            CommonUtils.setTaxes(TaxRepository.getTaxList(), taxIdMap);
            CommonUtils.setAdditionalCharge(TaxRepository.getProductAdditionalChargesListWithOnline(), additionalChargeIdMap);
        }

        itemSelectedListener = this;
        ((MainActivity) getActivity()).getChainInfo();
        // Builds a pattern with ROUNDING_NUMBER zeros after the point, for example 2 gives "0.00".
        // If ROUNDING_NUMBER is zero or less the loop never runs and decimalFormat stays null.
        String roundingFormat = "0.";
        for (int i = 0; i < CommonUtils.ROUNDING_NUMBER; i++) {
            roundingFormat += "0";
            decimalFormat = new DecimalFormat(roundingFormat);
        }
        // Auto-applied discounts are merged in before updateView, so the first render already
        // includes them.
        setDiscountData();
        updateView();
        addSearchTextListeners();
        updateFixedPriceHeader();

        // The thread pool executor lets this run alongside other AsyncTasks instead of queuing on
        // the serial executor.
        new MembershipValidationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The first customer in the app-wide list is taken as the current customer. An empty list
        // leaves it unset.
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            currentCustomer = QBApp.getInstance().getCustomerList().get(0);
        }
        // The header shows the first name of the first customer on the active KOT order, if that
        // order has any customers.
        if (((MainActivity) getActivity()).getmKotOrder() != null
                && ((MainActivity) getActivity()).getmKotOrder().getCustomerList() != null
                && ((MainActivity) getActivity()).getmKotOrder().getCustomerList().size() > 0) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            tvHeaderCustomerName.setText(((MainActivity) getActivity()).getmKotOrder().getCustomerList().get(0).getFirstName());
        }
        CommonUtils.hideKeyboard(getActivity());
        if (etNotes != null) {
            etNotes.clearFocus();
        }
        if (etItemSearch != null) {
            etItemSearch.clearFocus();
        }
        if (((MainActivity) getActivity()).getmKotOrder() != null
                && ((MainActivity) getActivity()).getmKotOrder().getCustomerList() != null
                && QBApp.getInstance().getCustomerList().size() > 0) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            tvHeaderCustomerName.setText(((MainActivity) getActivity()).getmKotOrder().getCustomerList().get(0).getFirstName());
        }
        // Municipal mode removes discount, charge and hold actions and disables the more-options
        // menu.
        if(AppPreferences.getEnablePunjabMunciple()){
            tvDiscountButton.setVisibility(View.GONE);
            tvChargeButton.setVisibility(View.GONE);
            moreOption.setEnabled(false);
            if(tvHoldOrder != null){
                tvHoldOrder.setVisibility(View.GONE);
            }
            // For these municipal types, compared without case, adding a customer is also hidden.
            if(AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES"))
                    ivAddCustomer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the auto-applied discounts from the database to the applied list. The contains check,
     * which uses Discount.equals, keeps repeated calls from adding the same discount twice.
     */
    public void setDiscountData() {
        List<Discount> dbList = DiscountDao.getAutoAppliedDiscountList();
        for (Discount d : dbList) {
            if (!appliedDiscounts.contains(d)) {
                appliedDiscounts.add(d);
            }
        }
    }

    private void updateFixedPriceHeader() {
        if (((MainActivity) getActivity()).isFixedPriceSaleShowing()) {
            tvHeader.setText(getString(R.string.fixed_price_sale));
            detailsExpanded = true;
            ((MainActivity) getActivity()).getFixedPriceValues();
        }
    }


    // Re-applies valid membership discounts to cart items, resets invalid ones, then recalculates the cart.
    private class MembershipValidationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread and changes the cart items in place.
            for (OrderItem item : cartItems) {
                // A membership ID of -1 marks an item with no membership, so such items are
                // skipped.
                if (item.getMembershipTracker().getMembershipID() != -1) {
                    if (MembershipDao.isMembershipValid(item.getMembershipTracker(), item)) {
                        applyMembershipDiscount(item.getMembershipTracker(), item);
                    } else {
                        // A fresh MembershipDiscount replaces a tracker that is no longer valid,
                        // which removes that membership from the item.
                        item.setMembershipTracker(new MembershipDiscount());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. If the fragment is detached, getActivity() is null and
            // instanceof is false, so the cart is not recalculated.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).recalculateCartValues();
            }
        }
    }

}
