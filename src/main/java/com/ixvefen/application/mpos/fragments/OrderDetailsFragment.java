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
import android.widget.CheckBox;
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
import android.content.Intent;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.DeleteFineDineOrderFragment;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.AvailMembershipFragment;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.GsonFactory;
import android.util.DisplayMetrics;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import android.util.Patterns;
import android.view.Menu;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Prescription;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.views.PaymentRowViews;
import com.google.gson.JsonObject;
import java.util.Iterator;
import java.util.Set;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ixvefen.application.mpos.adapter.OrderItemAdapter2;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.PriceUpdateRequest;
import com.ixvefen.application.mpos.models.ProductAssignment;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Product;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.ixvefen.application.mpos.QuickPayment;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import android.app.Activity;
import android.text.InputType;
import android.widget.Toast;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderRecord;

/**
 * Cart and checkout screen. It registers itself for back presses, task results, dialog selections,
 * login permissions and cart item clicks, and keeps the cart totals in the fields below.
 *
 * Cart and order-details screen. It wires the checkout, discount, charge, hold, KOT and customer
 * actions, and hands most of the work to MainActivity.
 *
 * Cart and order-details screen. It keeps the cart list, recomputes subtotal, tax, charge,
 * discount and rounding figures, and swaps child fragments into fragment_container while hiding
 * main_layout.
 *
 * Cart side of the order screen. It keeps the cart lines, applies membership, loyalty and selected
 * discounts to them, and builds the quick payment buttons.
 *
 * Order screen that shows the cart totals, takes one or more payments for the current cart and
 * shows the result once the order is created.
 */
public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, CartItemClickListener {
    private final String roundingLabel = "ROUNDING";
    public static String TAG = "OrderDetailsFragment";
    public static boolean isSessionActive;
    public static boolean isCartSynced;

    /**
     * Set true by updateFixedPriceHeader and calculateOpenBillValues, and false by resetHeader and
     * onResume. While it is true, setCartTextValue shows the fixed-price-sale title instead of the
     * item count.
     */
    public boolean detailsExpanded = false;
    /**
     * Snapshot of the first customer in QBApp's list. hasCustomerChanged compares its phone with
     * the current first customer's phone to decide whether membership discounts have to be
     * stripped from the lines.
     */
    Customer currentCustomer;
    /**
     * Only one dialog exists at a time. showProgress builds it only when this field is null, and
     * hideProgress dismisses it and sets the field back to null, so the next showProgress call
     * creates a fresh dialog with its own message.
     */
    ProgressDialog progressDialog;
    /**
     * In one-click mode this scrolling list is shown instead of llSinglePayment when more than one
     * payment type is offered. recalculateAmount hides it again while QBApp's cart is empty.
     */
    @BindView(R.id.paymentList)
    HorizontalScrollView paymentList;
    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;
    @BindView(R.id.iv_payment_image)
    ImageView ivPaymentImage;
    /**
     * Review-cart bar. recalculateAmount writes the pay label, the total and the line count into
     * it and enables it only while the cart has lines; a tap leaves for the payment screen.
     */
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;
    @BindView(R.id.tv_review_item_amount)
    TextView tvReviewItemAmount;
    @BindView(R.id.tv_review_item_count)
    TextView tvReviewItemCount;
    /**
     * Container that populatePaymentOptions empties and then fills with one inflated quick-pay row
     * per offered payment type.
     */
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    /**
     * Header row whose tap opens or closes the details panel held in rlCartBottomOption.
     */
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rlCartChargesDetails;
    @BindView(R.id.ll_print_bill)
    LinearLayout llPrintBill;
    /**
     * The collapsible details panel, which is a ScrollView. The header tap toggles it, onBackClick
     * collapses it, and updateChargeAndDiscountButtons collapses it after each recalculation of a
     * non-empty cart when the hold controls are bound.
     */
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
    /**
     * Cart list. updateView sets its adapter and layout manager and caps its height at 70 percent
     * of the screen.
     */
    @BindView(R.id.cartItemListView)
    RecyclerView rvCartItems;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottomView;
    @BindView(R.id.bottom)
    LinearLayout bottomView;
    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;
    /**
     * Overlay shown whenever the cart is empty: by showEmptyMsg, and by
     * updateChargeAndDiscountButtons when the hold controls are bound.
     */
    @BindView(R.id.layout_blur_background)
    LinearLayout blurBackground;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    /**
     * Shows the payable amount in one-click mode, and the item count with the summed quantity
     * otherwise, as written by updateHeaderTotal.
     */
    @BindView(R.id.tv_header_total_amount)
    TextView tvHeaderTotalAmount;
    /**
     * Shows the first customer's first name, or the phone when the name is empty. A tap opens
     * customer change, subject to the checks in its listener.
     */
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
    /**
     * More-options button. It is disabled under municipal billing and while a part payment is
     * outstanding, and re-enabled when the order is created.
     */
    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.tv_hold_order)
    TextView tvHoldOrder;
    @BindView(R.id.tv_discard)
    TextView tvDiscardOrder;
    /**
     * Shown with the transaction ID and amount after a part payment of any type other than credit
     * note or loyalty.
     */
    @BindView(R.id.textView_voucherAddedSuccess)
    TextView textView_voucherAddedSuccess;
    /**
     * Clears the whole cart after the rewards and loyalty checks; handlePaymentResult disables it
     * while a split payment is partly collected.
     */
    @BindView(R.id.iv_delete)
    ImageView ivDeleteCart;
    @BindView(R.id.iv_delete_fine_dine)
    ImageView ivFineDineDelete;
    @BindView(R.id.tv_payment_type)
    TextView tvPaymentType;
    /**
     * Both views show the rounded payable total; the button version is prefixed with the pay
     * label.
     */
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.total_amount)
    TextView tvTotalButtonAmount;
    /**
     * Free-text note. The new-sale and hold-KOT actions copy it into the remarks of the last
     * in-progress order.
     */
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
    /**
     * Shown only on tablets with the integration preference checked in onActivityCreated on, and
     * then only while QBApp's cart holds items.
     */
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
    /**
     * Tapping this panel refreshes MainActivity, hides the hold-success panel and opens the
     * in-progress order history.
     */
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
    /**
     * Slide-in search bar over the cart list. While it is visible, hideSearchNew and isSearchAdded
     * clear it and close it.
     */
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.iv_search)
    ImageView ivItemSearch;
    /**
     * Shown only when the current customer's phone has memberships and the activity is not in
     * close-when-empty mode.
     */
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
    /**
     * startPayment writes the amount due here on each run. The separate tv_RemainingAmount view
     * below shows what is left after a part payment.
     */
    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;
    @BindView(R.id.tv_apply_discount)
    TextView tvApplyDiscount;
    @BindView(R.id.tv_display_orders)
    TextView tvDisplayOrders;
    @BindView(R.id.tv_RemainingAmount)
    TextView tv_RemainingAmount;
    /**
     * Shown while a split payment is partly collected, together with disabling the cart controls.
     * handlePaymentResult hides it once the order is created.
     */
    @BindView(R.id.ll_disable)
    LinearLayout disableLayout;
    /**
     * Shows paidValue, the amount that final rounding added to or removed from the total.
     */
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;
    /**
     * Breakdown containers. fillExtraLayouts clears and refills them each time the details panel
     * opens; calculateTotal also clears the charge container.
     */
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;
    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;

    
    /**
     * Child screen that showModifierFragment adds into fragment_container.
     */
    ModifierGroupFragment modifierFragment;

    /**
     * Created by PaymentPrecheckTask before its background check, and dismissed afterwards if it
     * is showing.
     */
    ProgressDialog loadingDialog;
    boolean isUpdating;

    /**
     * Set by the checkout button when discounts must be re-applied first.
     * ApplyDiscountTask.onPostExecute clears it and calls proceedToCheckout, so checkout waits
     * until the discount pass has finished.
     */
    boolean discountPending;
    /**
     * The line waiting for delete confirmation. onCartItemDelete stores it; case 4 of
     * onActionSelected removes it from the cart and sets this field back to null.
     */
    public OrderItem selectedItem;
    /**
     * The PrescriptionFragment currently placed in fragment_container. hidePrescriptionFragment
     * acts only while this fragment is added.
     */
    PrescriptionFragment pendingAction;
    Unbinder unbinder;
    /**
     * Taken from the action_search menu entry in onPrepareOptionsMenu. showPrescriptionFragment
     * and hidePrescriptionFragment change its visibility, so the menu must have been prepared
     * before either of them runs.
     */
    MenuItem holdMenuItem;
    /**
     * SendReceiptTask reads this dialog's ll_bottom and progress_dialog views and dismisses it on
     * success, so the field must hold that dialog before the task finishes.
     */
    Dialog confirmDialog;
    /**
     * Full-screen dialog built by showAssignProductDialog for cart lines whose products are
     * missing from the local product table.
     */
    Dialog assignProductDialog;
    private View rootView;
    /**
     * Rebuilt by every updateView call around the cartItems reference held at that moment.
     */
    private CartItemAdapter cartAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Per-tax amounts rebuilt on each recalculation. fillExtraLayouts resolves their keys through
     * taxIdMap to draw the tax rows.
     */
    private HashMap<Integer, Double> itemRoundedAmounts;
    private HashMap<Integer, Double> itemDiscountAmounts;
    /**
     * Order-level charge amounts filled by calculateOrderLevelAdditionalChargeAmount. Their count
     * is added to the charges-button label, and their keys are resolved through
     * additionalChargeIdMap when the rows are drawn.
     */
    private HashMap<Integer, Double> itemChargeAmounts;
    /**
     * Discount totals keyed by discount name. The number of entries is the count shown on the
     * discount button, and the map feeds the discount rows.
     */
    private HashMap<String, Double> discountAmountsByName;
    /**
     * Built in onActivityCreated with as many decimal places as CommonUtils.ROUNDING_NUMBER. Used
     * to format the rounding row of a fixed-price bill.
     */
    private DecimalFormat decimalFormat;
    private GlobalDialog.ItemSelectedListener itemSelectedListener;
    private BigDecimal zeroAmount;
    /**
     * Sum of every line's tax values plus the order-level tax. When tax rows exist,
     * fillExtraLayouts replaces it with the total returned by the tax-row builder.
     */
    private double taxTotal;
    /**
     * Sum of every line's charge prices. When order charges exist, fillExtraLayouts replaces it
     * with the total of the charge rows.
     */
    private double chargeTotal;
    /**
     * Kept in a field so that onActivityResult can hand the cash-declaration result back to the
     * batch dialog that launched it.
     */
    private DayOpenDialog dayOpenDialog;
    boolean cartChanged;
    /**
     * setCartItemList and setCartItemListNew replace this reference instead of copying the list,
     * so edits made through this field reach the list the caller passed in.
     */
    private List<OrderItem> cartItems = new ArrayList<>();
    /**
     * Lookup maps used to label the tax and charge rows. onActivityCreated fills them from QBApp
     * on phone layouts and from TaxRepository on tab layouts.
     */
    private HashMap<Integer, Tax> taxIdMap = new HashMap<>();
    private HashMap<Integer, AdditionalCharge> additionalChargeIdMap = new HashMap<>();
    /**
     * Tax definitions from QBApp, used for reverse-tax, membership and loyalty calculations.
     * onCreateView replaces the initial empty list.
     */
    private ArrayList<Tax> taxes = new ArrayList<>();
    private ArrayList<AdditionalCharge> additionalCharges = new ArrayList<>();
    /**
     * The amount still due for the current cart. recalculateAmount sets it to totalAmount,
     * handlePaymentResult subtracts each part payment, and startPayment validates it and charges
     * it.
     */
    double discountAmount = 0;
    // Store Info
    Store store = StoreDbUtils.getStoreInfo();
    /**
     * Both fields are read once, when the fragment object is constructed, so a later login or
     * store change is not seen by this instance.
     */
    Employee employee = EmployeeStore.getLoggedInEmployee();
    /**
     * Elapsed-realtime stamp of the last accepted checkout tap, used for the 1000 ms double-tap
     * guard.
     */
    private long lastCheckoutClickTime = 0;
  /**
   * Becomes true after a part payment that shows the voucher banner, and false once the order is
   * created. isVoucherAdded reports it.
   */
  boolean isLoaded = false;
    /**
     * Set by populatePaymentOptions when exactly one payment type is left after filtering. It
     * decides whether llSinglePayment or paymentList is shown.
     */
    boolean hasSinglePaymentType = false;
    /**
     * Copy of the one-click ordering preference taken in onCreateView. It switches the header to
     * the payable amount and shows the quick-pay area.
     */
    boolean isProcessing = false;
    /**
     * Holds the total ordered quantity. recalculateAmount adds each line's quantity here, so lines
     * of 2 and 3 units give 5, which updateHeaderTotal shows as "(Qty 5)".
     */
    double discountValue = 0;
    double cartSubtotal = 0;
    double cartTaxAmount = 0;
    double cartChargeAmount = 0;
    double cartRoundingAmount = 0;
    double cartTotal = 0;
    boolean isFirstLoad = true;
    /**
     * The discount set that ApplyDiscountTask applies. It is filled from auto-applied discounts,
     * the global list, line discounts and user selections, with contains checks (by equals) used
     * to skip duplicates.
     */
    List<Discount> appliedDiscounts = new ArrayList<>();
    long lastActionTime = 0;
    /**
     * Part payments collected for the current cart. They go to CommonUtils.createNewOrder with the
     * final payment and are then cleared.
     */
    List<OrderPayment> orderPayments = new ArrayList<>();
    boolean paymentPending = false;
    boolean orderCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called, which is where holdMenuItem is picked up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With SOFT_INPUT_ADJUST_NOTHING the window is neither resized nor panned when the
        // keyboard opens, so the cart layout keeps its size. The search field's touch listener
        // sets the same mode again on every touch.
        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                );
        CommonUtils.hideKeyboard(getActivity());
        zeroAmount = new BigDecimal(0);

        this.layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_order_details, container, false);
        // Binding has to follow the inflate; every @BindView field stays null until this call.
        unbinder = ButterKnife.bind(this, rootView);

        QBApp.getInstance().sendFirebaseEvent("Order detail", "order_detail_landing", "Landed on order detail page");

        tvTotalButtonAmount.setVisibility(View.VISIBLE);
        tvTotalButtonAmount.setGravity(Gravity.CENTER);
        tvTotalItemCount.setVisibility(View.GONE);
        // Read only once here, so toggling one-click ordering takes effect only when the view is
        // created again. The next statement registers this fragment so that onBackClick gets the
        // first chance at the back key.
        isProcessing = AppPreferences.getEnableOneClickOrdering();
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        taxes = QBApp.getInstance().getmTaxInfoList();
        showHoldOrderCount();
        // Quick-pay rows are built only in one-click mode, the only mode in which
        // recalculateAmount shows them.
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
        // Runs after the two one-click checks above, so under the municipal-billing preference the
        // one-click hold button stays hidden even when one-click ordering is on.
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
        // The product table shows only on tablets with the integration preference on.
        // recalculateAmount later hides it again whenever the cart is empty.
        if (getResources().getBoolean(R.bool.isTablet) && AppPreferences.getEnableDlfIntegration()) {
            if (productTableLayout != null) {
                productTableLayout.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached before the first recalculation, so the buttons that recalculation
        // enables already respond to taps.
        setUpClickListeners();
        // Passing false records the current customer without the change check, so opening the
        // screen never triggers membership removal.
        updatedCustomerName(false);

        // In one-click mode the bottom checkout bar is replaced by the quick-pay area, and the
        // header total is drawn larger and in bold.
        if (AppPreferences.getEnableOneClickOrdering()) {
            rlBottomView.setVisibility(View.GONE);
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
        // Phone layouts reuse QBApp's cached maps. Tab layouts fill this fragment's own maps from
        // the repository, including online charges.
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            taxIdMap = QBApp.getInstance().getmTaxIdMap();
            additionalChargeIdMap = QBApp.getInstance().getmAdditionalChargeIdMap();
        } else {
            CommonUtils.setTaxes(TaxRepository.getTaxList(), taxIdMap);
            CommonUtils.setAdditionalCharge(TaxRepository.getProductAdditionalChargesListWithOnline(), additionalChargeIdMap);
        }

        itemSelectedListener = this;
        ((MainActivity) getActivity()).getChainInfo();
        // For a ROUNDING_NUMBER of 2 the pattern grows to "0.0" and then "0.00", and the last pass
        // leaves "0.00". With 0 the loop body never runs and decimalFormat stays null.
        String roundingFormat = "0.";
        for (int i = 0; i < CommonUtils.ROUNDING_NUMBER; i++) {
            roundingFormat += "0";
            decimalFormat = new DecimalFormat(roundingFormat);
        }
        // Auto-applied discounts must be in appliedDiscounts before updateView, because updateView
        // calls checkAllDiscounts, which starts ApplyDiscountTask with that list.
        setDiscountData();
        updateView();
        addSearchTextListeners();
        // Runs after updateView so that the fixed-price title and values replace the plain cart
        // header set during recalculation.
        updateFixedPriceHeader();

        // Revalidates the memberships already attached to cart lines on a worker thread;
        // MainActivity then recalculates the cart.
        new MembershipValidationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Seeds the customer snapshot that hasCustomerChanged compares against later.
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            currentCustomer = QBApp.getInstance().getCustomerList().get(0);
        }
        // A table order that already carries a customer shows that customer's first name in the
        // header.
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
        // Municipal billing removes the discount, charge and hold actions and disables more
        // options. Three of the municipal types also hide the add-customer icon.
        if(AppPreferences.getEnablePunjabMunciple()){
            tvDiscountButton.setVisibility(View.GONE);
            tvChargeButton.setVisibility(View.GONE);
            moreOption.setEnabled(false);
            if(tvHoldOrder != null){
                tvHoldOrder.setVisibility(View.GONE);
            }
            if(AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES"))
                    ivAddCustomer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the database's auto-applied discounts to appliedDiscounts, skipping any already present
     * by equals, so calling it a second time adds nothing new.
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
        // Fixed-price sale mode switches the header title and marks details as expanded, so later
        // header refreshes keep that title until resetHeader or onResume clears the flag.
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
            // Only lines whose membership ID is not -1 are checked. A membership that is still
            // valid is re-applied as a discount; an invalid one is replaced by a fresh
            // MembershipDiscount.
            for (OrderItem item : cartItems) {
                if (item.getMembershipTracker().getMembershipID() != -1) {
                    if (MembershipDao.isMembershipValid(item.getMembershipTracker(), item)) {
                        applyMembershipDiscount(item.getMembershipTracker(), item);
                    } else {
                        item.setMembershipTracker(new MembershipDiscount());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Skipped when the fragment is no longer attached to MainActivity, since there is then
            // no activity to recalculate.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).recalculateCartValues();
            }
        }
    }
    /**
     * Final payable amount after optional rounding. Checkout and payment checks read it, and
     * getTotalAmount returns it.
     */
    double totalAmount;
    private HashMap<Integer, Double> itemQuantities;

    private void setUpClickListeners() {
        if (tvCheckBalance != null) {
            tvCheckBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).checkMySquareBalance();
                }
            });
        }
        if (tvOneClickForHoldOrder != null)
            tvOneClickForHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).handleOrderClick();
                }
            });
        if (tvDisplayOrders != null) {
            tvDisplayOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)getActivity()).attachOrderQueueFragment();
                }
            });
        }
        // The prescription entry is looked up by id rather than bound, so the layout must contain
        // tv_prescription.
        rootView.findViewById(R.id.tv_prescription).setOnClickListener(v -> showPrescriptionTypeDialog());
        if (tvApplyDiscount != null) {
            tvApplyDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A copy is passed because addSelectedDiscountList clears appliedDiscounts
                    // before adding the given list. Passing the live list would empty it first and
                    // lose those entries.
                    addSelectedDiscountList(new ArrayList<>(appliedDiscounts));
                }
            });
        }
        if (tvAddCustomItem != null) {
            // The custom-item entry shows only in quick-bill mode.
            tvAddCustomItem.setVisibility(((MainActivity) getActivity()).isQuickBill() ? View.VISIBLE : View.GONE);
            tvAddCustomItem.setOnClickListener(v -> openOpenItemFragment(v));
        }
        if (moreOption != null) {
            moreOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online orders cannot be edited here, so the options dialog and its analytics
                    // event happen only for other orders.
                    if (!((MainActivity) getActivity()).isOnLineOrder()) {
                        ((MainActivity) getActivity()).showOptionsDialog();
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "more_option_clicked_cart", "More option button is clicked from the order detail page");
                    }
                }
            });
        }
        if (llOneClickForHoldOrder != null) {
            llOneClickForHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((MainActivity) getActivity()).isOnLineOrder()) {
                        ((MainActivity) getActivity()).showOptionsDialog();
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "more_option_clicked_cart", "More option button is clicked from the order detail page");
                    }
                }
            });
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            });
        }
        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expired slotted discounts are pruned before the double-tap guard, so even an
                // ignored second tap refreshes the cart if a slot has closed. The boolean result
                // is not used on this path.
                removeInactiveSlottedDiscounts();
                // Prevent double checkout
                if (SystemClock.elapsedRealtime() - lastCheckoutClickTime < 1000L) {
                    return;
                }
                // Only taps that pass the guard update the stamp. With a first tap at 5000 ms, a
                // tap at 5600 ms is ignored and one at 6100 ms proceeds.
                lastCheckoutClickTime = SystemClock.elapsedRealtime();
                // The maximum order value is stored as a preference string and parsed before the
                // comparison. Over the limit, checkout stops with a message naming the limit.
                if (totalAmount > StringUtils.parseDouble(AppPreferences.getMaxOrderValue())) {
                    CommonUtils.showToast(getString(R.string.order_value_more_max_order_value, AppPreferences.getMaxOrderValue()));
                    return;
                }
                // One terminal model, matched by its manufacturer-and-model string, is sent a
                // customer-display request before checkout continues.
                if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("pax e700")) {
                    ((MainActivity) getActivity()).requestToCustomer(null, null, false, false);
                }
                // Table orders may not check out while any item still lacks a printed KOT; the
                // analytics event fires only when checkout proceeds.
                if (getActivity() != null && ((MainActivity) getActivity()).isFineDine()) {
                    if (QBApp.getInstance().getNonKotPrintedItems().size() > 0) {
                        CommonUtils.showToast(getString(R.string.print_kot_before_proceeding));
                    } else {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "order_detail_checkout", "OrderDetail page checkout button clicked");
                        proceedToCheckout();
                    }
                } else {
                    QBApp.getInstance().sendFirebaseEvent("OrderDetail", "order_detail_checkout", "OrderDetail page checkout button clicked");
                    // With the integration preference on, discounts are re-applied first.
                    // discountPending makes ApplyDiscountTask continue to proceedToCheckout when
                    // it finishes, and performClick runs the apply-discount button's own listener.
                    if(AppPreferences.getEnableDlfIntegration()) {
                        discountPending = true;
                        if (tvApplyDiscount != null) {
                            tvApplyDiscount.performClick();
                        } else {
                            addSelectedDiscountList(new ArrayList<>(appliedDiscounts));
                        }
                    } else {
                        proceedToCheckout();
                    }
                }
            }
        });
        tvDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discounts cannot be added to online orders or to a fixed-price sale, and an
                // empty cart gets a prompt to add items instead.
                if (!((MainActivity) getActivity()).isOnLineOrder() &&
                        ((MainActivity) getActivity()).getFixedPriceValues() == null) {
                    if (cartItems.size() > 0) {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "click_on_add_discount", "Clicked on add discount button");
                         ((MainActivity) getActivity()).showDiscountFragment(cartItems);
                    } else {
                        CommonUtils.showToast(getString(R.string.insert_item_txt));
                    }
                }
            }
        });
        tvChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Charges follow the same rules as discounts, except that a fixed-price sale is
                // allowed here.
                if (!((MainActivity) getActivity()).isOnLineOrder()) {
                    if (cartItems.size() > 0) {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "click_on_add_charge", "Clicked on add charge button");
                         ((MainActivity) getActivity()).showApplyChargeFragment(cartItems);
                    } else {
                        CommonUtils.showToast(getString(R.string.insert_item_txt));
                    }
                }
            }
        });
        if (ivDeleteCart != null) {
            ivDeleteCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing is refused while a rewards-points discount or a loyalty coupon is
                    // in the cart. Table orders go to the deletion screen with the cart lines;
                    // other carts get the clear-cart confirmation.
                    if (cartItems.size() > 0) {
                        if (CommonUtils.checkForEasyRewards()) {
                            CommonUtils.showToastLong(getString(R.string.easy_rewardz_clear_cart, AppPreferences.getEasyRewardzDiscountName()));
                            return;
                        } else if (CommonUtils.checkForMLoyalImplemented()) {
                            CommonUtils.showToastLong(getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
                            return;
                        }

                        if (getActivity() != null && ((MainActivity) getActivity()).isFineDine()) {
                            ((MainActivity) getActivity()).attachFragmentToActivity(DeleteFineDineOrderFragment.newInstance(cartItems), "DeleteFineDineOrderFragment", true);
                        } else {
                            clearCart();
                        }
                        // The product table is hidden at once, before the user answers the
                        // confirmation.
                        if(AppPreferences.getEnableDlfIntegration() && getContext().getResources().getBoolean(R.bool.isTablet)) {
                            productTableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.insert_item_txt));
                    }
                }
            });
        }
        if (tvDiscardOrder != null) {
            tvDiscardOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearCart();
                }
            });
        }
        // Slides the search bar in over 300 ms, focuses the field and forces the keyboard open.
        ivItemSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
                animation.setDuration(300);
                rlCartItemSearch.startAnimation(animation);
                rlCartItemSearch.setVisibility(View.VISIBLE);
                focusViewAndShowKeyboard(etItemSearch);
                showKeyboard();
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers the TextWatcher, which refilters with an empty query
                // and hides the cross.
                etItemSearch.setText("");
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is cleared before hiding so that the full cart list shows again.
                etItemSearch.setText("");
                hideSearch();
                hideKeyBoard();
            }
        });
        if (layoutViewHoldOrder != null) {
            layoutViewHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).updateUI();
                    layoutHoldOrderSuccess.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));
                }
            });
        }
        if (ivAddCustomer != null) {
            ivAddCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Customer selection is locked while an appointment is attached to the sale.
                    if (QBApp.getInstance().getAppointment() == null) {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetailPage", "add_customer_click", "Clicked on add customer icon from order detail page");
                        ((MainActivity) getActivity()).showCustomerFragment(false);
                    }
                }
            });
        }
        if (tvAddCustomer != null) {
            tvAddCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QBApp.getInstance().getAppointment() == null) {
                        ((MainActivity) getActivity()).showCustomerFragment(false);
                    }
                }
            });
        }
        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the customer is refused for online orders, with an appointment
                // attached, or while a rewards-points or loyalty discount is in the cart, each
                // case with its own message. Otherwise the customer screen opens with true, where
                // the add-customer buttons pass false.
                if (QBApp.getInstance().getAppointment() == null && !((MainActivity) getActivity()).isOnLineOrder()) {
                    if (AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())) {
                        CommonUtils.showToast(getActivity(), getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()));
                    } else if (CommonUtils.isLoyaltyDiscountAdded(QBApp.getInstance().getCartItems())) {
                        CommonUtils.showToast(getActivity(), getString(R.string.remove_loyalty_discount));
                    } else {
                        ((MainActivity) getActivity()).showCustomerFragment(true);
                    }
                }
            }
        });
        rlCartChargesDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening first fills the tax, charge and discount breakdown through setTaxValues;
                // closing only hides the panel and restores the label and arrow.
                if (rlCartBottomOption.getVisibility() != View.VISIBLE) {
                    setTaxValues();
                    tvMoreDetails.setText(getString(R.string.less_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down_24_gray));
                    rlCartBottomOption.setVisibility(View.VISIBLE);
                    tvDetailLine.setVisibility(View.VISIBLE);
                } else {
                    tvMoreDetails.setText(getString(R.string.view_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                    rlCartBottomOption.setVisibility(View.GONE);
                    tvDetailLine.setVisibility(View.GONE);
                }
            }
        });
        // Leaves the cart for the payment screen. MainActivity removes this fragment, takes the
        // cart list, removes the home screen and then shows payment, in that order.
        llReviewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removeOrderDetailsFragment();
                ((MainActivity) getActivity()).setCartItemList();
                ((MainActivity) getActivity()).removeHomeFragment();
                ((MainActivity) getActivity()).showPaymentFragment();
            }
        });
        if (tvHoldOrder != null) {
            tvHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QBApp.getInstance().sendFirebaseEvent("orderDetailPage", "hold_order", "Order is hold");
                    ((MainActivity) getActivity()).holdOrder();
                }
            });
        }
        if (tvHoldOrderView != null) {
            tvHoldOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });
        }
        if (tvNewSale != null) {
            tvNewSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty note is saved as remarks on the last in-progress order before
                    // the hold-success panel closes. A failed update is only logged, and the note
                    // is still cleared.
                    if (etNotes.getText().toString().length() > 0) {
                        Order order = OrderRepository.getLastInprogressOrder();
                        if (order != null) {
                            order.setOrderRemarks(etNotes.getText().toString());
                            try {
                                OrderRepository.updateInProgressOrder(GsonFactory.getGson().toJson(order), order.getOrderID());
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                            etNotes.setText("");

                        }
                    }
                    layoutHoldOrderSuccess.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).updateUI();
                }
            });
        }
        if (ivHoldSucessCross != null) {
            ivHoldSucessCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutHoldOrderSuccess.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).updateUI();
                }
            });
        }
        if (rlAvailMemberships != null) {
            rlAvailMemberships.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).attachFragmentToActivity(AvailMembershipFragment.newInstance(null, (ArrayList<OrderItem>) cartItems), "AvailMembershipFragment", true);
                }
            });
        }

        if (tvPrintKot != null) {
            // The KOT button shows only for table orders on tab layouts.
            if (getResources().getBoolean(R.bool.isTabLayout) && getActivity() != null && ((MainActivity) getActivity()).isFineDine()) {
                tvPrintKot.setVisibility(View.VISIBLE);
            } else {
                tvPrintKot.setVisibility(View.GONE);
            }
            tvPrintKot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        // With unprinted items a confirmation appears, and a positive answer asks
                        // MainActivity to prepare the KOT. With none, a message says there is
                        // nothing to print.
                        if (QBApp.getInstance().getNonKotPrintedItems().size() > 0) {
                            new GenericDialog().showDialog(getActivity(), 34, getString(R.string.print_kot), getString(R.string.print_kot_message), getString(R.string.no_cancel), getString(R.string.yes_print), new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int itemId, boolean isPositive) {
                                    if (isPositive) {
                                        ((MainActivity) getActivity()).prepareKotPrintDetails();
                                    }
                                }
                            });
                        } else {
                            CommonUtils.showToast(getString(R.string.no_items_to_print));
                        }
                    }
                }
            });
        }
        if (tvPrintKotHold != null) {
            tvPrintKotHold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prints the KOT of the most recently held order, stamped with the current
                    // note and the logged-in employee's user name. Nothing happens when no
                    // in-progress order exists.
                    Order order = OrderRepository.getLastInprogressOrder();
                    if (order != null) {
                        order.setOrderRemarks(etNotes.getText().toString());
                        order.setBillingUsername(employee.getUserName());
                        ((MainActivity) getActivity()).PrintKotDetails(order);
                    }
                }
            });
        }
    }
    /**
     * Charge amounts gathered from the lines. Their keys are resolved through
     * additionalChargeIdMap when the charge rows are drawn.
     */
    private HashMap<Integer, Double> additionalChargeAmounts;

    private void openOpenItemFragment(View view) {
        ((MainActivity) getActivity()).showOpenItemFragment();
    }
    /**
     * Totals rebuilt by recalculateAmount: subtotal is before tax, charges and discounts;
     * chargeTotal2 is the running grand total before rounding; discountTotal is summed from line
     * discounts; paidValue is the rounding difference.
     */
    double subtotal;
    double chargeTotal2;
    double discountTotal;
    double paidValue;

    private void proceedToCheckout() {
        // An empty cart only shows an insert-items message and never reaches payment.
        if (cartItems.size() > 0) {
            rlCartItemSearch.setVisibility(View.GONE);
            // With a proforma invoice set, lines whose products are missing from the local table
            // must first be assigned through showAssignProductDialog.
            if (QBApp.getInstance().getProformaInvoice() != null) {
                List<OrderItem> unassignedProduct = checkProductExists(cartItems);
                if (unassignedProduct != null && unassignedProduct.size() > 0) {
                    showAssignProductDialog(unassignedProduct);
                } else {
                    // When a customer is mandatory: with one, payment opens; without one and
                    // without an appointment, customer selection opens; with an appointment but no
                    // customer, nothing happens. A negative total stops either step with a
                    // message.
                    if (AppPreferences.getMandateCustomerInfoInOrder(getContext())) {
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
                // Without a proforma invoice, PaymentPrecheckTask checks for membership and
                // reservation lines on a worker thread before payment opens.
                new PaymentPrecheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
        } else {
            if (isAdded())
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.insert_item_txt),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
        }
    }

    public void hideSearch() {
        // Slides the search bar out over 300 ms. The text is left as it is, so callers that want
        // the full list clear it first.
        Animation animSlideOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        animSlideOut.setDuration(300);
        rlCartItemSearch.startAnimation(animSlideOut);
        rlCartItemSearch.setVisibility(View.GONE);
    }

    public void clearCart() {
        // Dialog id 2 with its own callback; only the positive answer clears anything.
        new GenericDialog().showDialog(getActivity(), 2, getString(R.string.clear_cart),
                getString(R.string.clear_cart_txt),
                getString(R.string.no_cancel), getString(R.string.yes_clear), new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int id, boolean flag) {
                        if (flag) {
                            // Scrolls to the top, resets the customer-facing displays on two
                            // device models, then asks MainActivity to clear the cart.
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

    public void editOrderItem(OrderItem orderItem, double quantityDifference) {
        // Hands the line and the quantity difference to QBApp.editOrderItem, then recalculates
        // here and in MainActivity before redrawing and scrolling to the last line.
        cartChanged = false;
        QBApp.getInstance().editOrderItem(getActivity(), orderItem, quantityDifference);
        recalculateAmount();
        ((MainActivity) getActivity()).recalculateCartValues();
        cartAdapter.notifyDataSetChanged();
        rvCartItems.requestLayout();
        scrollToBottom();
    }

    public void changeOrderItemPrice(OrderItem orderItem) {
        // Order matters here: discounts are zeroed, the taxable base is backed out of a
        // tax-inclusive price, and then discount, charge and tax are recomputed, each step using
        // the previous one's result.
        orderItem.setDiscountValues(0);
        if (orderItem.getPriceIncludesTaxes())
            OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, taxes);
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
        // Rebuilds the adapter and layout manager on every call, so the adapter always wraps the
        // current cartItems reference.
        AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        cartAdapter = new CartItemAdapter(getActivity(), getActivity(), (ArrayList<OrderItem>) cartItems, layoutInflater, this);
        rvCartItems.setAdapter(cartAdapter);
        rvCartItems.setLayoutManager(layoutManager);
        // Starts a fresh discount pass with its progress dialog; the pass's onPostExecute calls
        // notifyData again.
        checkAllDiscounts();
        cartChanged = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Limit the cart list to 70% of the screen height
        int maxHEight = (height * 70) / 100;
        // Example: on a display 1920 px tall the list is capped at 1344 px.
        ViewGroup.LayoutParams params = rvCartItems.getLayoutParams();
        params.height = maxHEight;
        recalculateAmount();
    }

    public void setCartItemList(List<OrderItem> orderItems) {
        // clear() runs on the list held before the swap, so that previous list is emptied. If
        // orderItems is that same list object, it is emptied too.
        cartItems.clear();
        cartItems = orderItems;
    }
    public void setCartItemListNew(List<OrderItem> orderItems) {
        // Swaps the reference without clearing the old list.
        cartItems= orderItems;
    }

    public void setSelectedDiscount()
    {
        // A line's applied discounts are taken first. Only lines without them contribute their
        // plain discount list, skipping ID -1 and looking the level up in the database before
        // adding.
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
        // Full rebuild of the list, followed by a new discount pass.
        updateView();
    }

    public void recalculateAmount() {
        // Does nothing while the fragment is not attached or is being removed, apart from the
        // product-table step at the end.
        if (isAdded() && !isRemoving()) {
            // A fixed-price bill takes calculateOpenBillValues. Otherwise every accumulator and
            // map is reset before the lines are summed.
            if (((MainActivity) getActivity()).getFixedPriceValues() == null) {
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
                    // Order-level charges go into itemChargeAmounts before the lines are walked.
                    OrderTaxCalculator.calculateOrderLevelAdditionalChargeAmount(itemChargeAmounts, taxes);
                    for (OrderItem item : cartItems) {
                        // The subtotal uses the base price with modifiers times the quantity:
                        // lines of 100 x 2 and 50 x 1 give 250.
                        subtotal += (CommonUtils.getProductBasePriceWithModifier(item) * item.getQuantityOrdered());
                        OrderTaxCalculator.getCartTaxAmount(itemRoundedAmounts, item);
                        // Online orders take charge values straight from each line's charge list;
                        // other orders go through getFinalAdditionalChqrgeList.
                        if (((MainActivity) getActivity()).isOnLineOrder())
                            OrderTaxCalculator.getAdditionalChargeCalues(additionalChargeAmounts,item.getOrderAdditionalChargeList());
                        else
                        OrderTaxCalculator.getFinalAdditionalChqrgeList(additionalChargeAmounts, item);
                        OrderTaxCalculator.getCartDiscountAmount(discountAmountsByName, item);
                        for (Discount discount : item.getAppliedDiscount()) {
                            // Discounts with ID -1 are skipped when summing discountTotal.
                            if (discount != null && discount.getDiscountId() != -1)
                                discountTotal += discount.getDiscountPrice();
                        }
                        for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                            chargeTotal += charge.getChargePrice();
                        }
                        for (Tax tax : item.getOrderTaxList()) {
                            taxTotal += tax.getTaxValue();
                        }
                        discountValue += item.getQuantityOrdered();
                    }
                    OrderTaxCalculator.getChargeTaxAmount(itemRoundedAmounts);
                    setCartTextValue();
                    // The order-level tax is added before calculateTotal runs, so it is part of
                    // the grand total.
                    taxTotal += CommonUtils.getOrderLevelTaxAmount();
                    // calculateTotal returns subtotal plus taxTotal plus chargeTotal; for 250, 20
                    // and 5 that gives 275.
                    chargeTotal2 += calculateTotal(llCharge, subtotal);
                    updateChargeAndDiscountButtons();
                    ErrorHelper.LogE("ADDING_ITEM_36", System.currentTimeMillis() + "");
                    // Then the discounts come off and the order-level charge goes on: 275 minus 15
                    // plus 0 gives 260.
                    chargeTotal2 = chargeTotal2 - discountTotal;
                    chargeTotal2 = chargeTotal2 + CommonUtils.getOrderLevelAdditionalCharge();
                    // With final rounding on, Math.round gives the nearest whole amount and
                    // paidValue keeps the difference: 259.6 becomes 260 with 0.4, and 260.4
                    // becomes 260 with -0.4. Otherwise the total is used as it is and paidValue
                    // stays 0.
                    if (AppPreferences.getRoundFinalAmount(getActivity())) {
                        totalAmount = (double) Math.round(chargeTotal2);
                        paidValue = totalAmount - chargeTotal2;
                    } else
                        totalAmount = chargeTotal2;
                    tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    tvTotalButtonAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    // A customer display on one device model shows the total when it is positive.
                    if (CommonUtils.getManufacturerAndModelName().contains("iMin D1") && totalAmount > 0)
                        ((MainActivity) getActivity()).iMinCustomerLcd(totalAmount, "Total :");

                    updateHeaderTotal();
                    tvReviewItemAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paidValue, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                    tvReviewItemCount.setText(getResources().getString(R.string.n_items_total, cartItems.size()));
                    // Checkout, discount, charge and review are enabled only while the cart has
                    // lines, and the quick-pay area shows only in one-click mode.
                    if (cartItems.size() > 0) {
                        checkoutLayout.setEnabled(true);
                        tvDiscountButton.setEnabled(true);
                        tvChargeButton.setEnabled(true);
                        llReviewCart.setEnabled(true);
                        layoutQuickPay.setVisibility(isProcessing ? View.VISIBLE : View.GONE);
                    } else {
                        checkoutLayout.setEnabled(false);
                        tvDiscountButton.setEnabled(false);
                        tvChargeButton.setEnabled(false);
                        llReviewCart.setEnabled(false);
                        layoutQuickPay.setVisibility(View.GONE);

                    }

                    // Uses QBApp's cart count, not cartItems, to decide whether the single payment
                    // button or the scrolling list of payment types shows.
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

            // Every recalculation resets the amount due to the full total, and MainActivity's
            // payment page is then recalculated too.
            discountAmount = totalAmount;
            ((MainActivity) getActivity()).recalculatePaymentPage();
        }
        // Runs even when the guard above skipped the calculation.
        if (AppPreferences.getEnableDlfIntegration() && getContext().getResources().getBoolean(R.bool.isTablet)) {
            if (QBApp.getInstance().getCartItems().size() > 0) {
                productTableLayout.setVisibility(View.VISIBLE);
            } else {
                productTableLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateHeaderTotal() {
        // One-click mode shows the payable amount. Otherwise the item count shows, with the summed
        // quantity appended when it is above 0.
        if (isProcessing) {
            tvHeaderTotalAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        } else {
            tvHeaderTotalAmount.setText(getResources().getString(R.string.n_items_total, cartItems.size()) + (discountValue > 0 ? " (" + "Qty " + CommonUtils.removeLastFromDouble(discountValue) + ")" : ""));
        }
    }

    private void updateChargeAndDiscountButtons() {
        // The charges button is highlighted when any order or line charges exist, and it counts
        // both maps: 1 order charge and 2 line charges show "3)" after the label.
        if (additionalChargeAmounts.size() > 0 || itemChargeAmounts.size() > 0) {
            tvChargeButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
            tvChargeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvChargeButton.setText(getString(R.string.charges_txt) + (additionalChargeAmounts.size() + itemChargeAmounts.size()) + ")");
        } else {
            tvChargeButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvChargeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvChargeButton.setText(getString(R.string.add_charges));
        }

        // The discount button is highlighted only when discountTotal is positive, and it counts
        // distinct discount names.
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
        // A non-empty cart enables checkout and review and, when the hold controls are bound,
        // collapses the details panel and shows the bottom bar. An empty cart disables them and
        // shows the overlay.
        if (cartItems.size() > 0) {
            checkoutLayout.setEnabled(true);
            llReviewCart.setEnabled(true);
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
            // The same device model as at checkout is sent a display request once the cart is
            // empty.
            if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
            }
        }
    }
    /**
     * Static, so it is shared by all instances. Set while the prescription screen is showing and
     * cleared when that screen is removed.
     */
    public static boolean isOrderSaving;
    /**
     * Set by showModifierFragment when the modifier screen opens.
     */
    boolean isModifierShown;

    /**
     * Shows the tax, charge, discount and subtotal values and fills their breakdown rows.
     */
    public void setTaxValues() {
        // The charge figure adds the order-level charge to chargeTotal.
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(chargeTotal + CommonUtils.getOrderLevelAdditionalCharge(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(subtotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        // fillExtraLayouts may replace taxTotal and chargeTotal with the totals of the rows it
        // draws, so the tax text is written again from the updated value.
        fillExtraLayouts(layoutDiscount, layoutCharges, layoutTaxes);
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

    }

    public void calculateOpenBillValues() {
        // Fixed-price path: detailsExpanded keeps the fixed-price title, and the sums start from
        // zero as on the cart path.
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

        // A fixed-price bill has no line charges, so the charge container stays hidden.
        layoutCharges.setVisibility(View.GONE);

        // A price-inclusive amount is first split into a taxable subtotal and its tax; otherwise
        // the amount is the subtotal and the tax is added on top.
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
        chargeTotal2 = calculateTotal(layoutCharges, subtotal);

        /** Adding order level tax and additional charge*/
        taxTotal += CommonUtils.getOrderLevelTaxAmount();
        // The grand total here is subtotal plus tax plus the order-level charge, and it is always
        // rounded, whatever the final-rounding preference: 118.25 gives 118 and a paidValue of
        // -0.25.
        chargeTotal2 = subtotal + taxTotal;
        updateChargeAndDiscountButtons();
        chargeTotal2 = chargeTotal2 - 0.0;
        double extraCharge = CommonUtils.getOrderLevelAdditionalCharge();
        chargeTotal2 = chargeTotal2 + extraCharge;
        totalAmount = Math.round(chargeTotal2);
        paidValue = totalAmount - chargeTotal2;
        // Adds the rounding row to the charge container, formatted with the pattern built in
        // onActivityCreated.
        PaymentRowViews.fillRoundingInfo(getActivity(), layoutCharges, paidValue, "ROUNDING", layoutInflater, decimalFormat);

        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvTotalButtonAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        if (CommonUtils.getManufacturerAndModelName().contains("iMin D1") && totalAmount > 0) {
            ((MainActivity) getActivity()).iMinCustomerLcd(totalAmount, "Total :");
        }

        updateHeaderTotal();

        tvReviewItemAmount.setText(getString(R.string.pay_txt) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paidValue, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvReviewItemCount.setText(getResources().getString(R.string.n_items_total, cartItems.size()));

    }
    public void setCartTextValue(){
        // Returns early when the view is not bound yet.
        if (tvHeader == null) {
            return;
        }
        // The fixed-price title shows while detailsExpanded is set. Otherwise the count title
        // shows for one or more lines, and the plain cart title for an empty cart.
        if (detailsExpanded) {
            tvHeader.setText(getString(R.string.fixed_price_sale));
        } else {
            if (cartItems != null && cartItems.size() > 1) {
                tvHeader.setText(getString(R.string.cart_txt) + getResources().getString(R.string.n_items_total, cartItems.size())+")");
            } else if (cartItems != null && cartItems.size() == 1) {
                tvHeader.setText(getString(R.string.cart_txt) + getResources().getString(R.string.n_items_total, cartItems.size())+")");
            } else {
                tvHeader.setText(getString(R.string.cart));
            }
        }
    }
    private double calculateTotal(LinearLayout layoutCharges, double subtotal) {
        // Clears the charge rows and returns subtotal plus the current taxTotal and chargeTotal.
        // The parameter shadows the subtotal field.
        double total = 0.0;
        HashMap<String, Double> chargeMap = new HashMap<>();
        Set<Integer> chargedKeys = additionalChargeAmounts.keySet();
        Set<Integer> itemTaxKeys = itemRoundedAmounts.keySet();
        Set<Integer> chargedKeysItem = itemChargeAmounts.keySet();
        ErrorHelper.LogE("ADDING_ITEM_350", System.currentTimeMillis() + "");
        layoutCharges.removeAllViews();
        ErrorHelper.LogE("ADDING_ITEM_351", System.currentTimeMillis() + "");
        ErrorHelper.LogE("ADDING_ITEM_352", System.currentTimeMillis() + "");
        ErrorHelper.LogE("ADDING_ITEM_353", System.currentTimeMillis() + "");
        ErrorHelper.LogE("ADDING_ITEM_354", System.currentTimeMillis() + "");
        total = subtotal + taxTotal + chargeTotal;
        return total;
    }

    private double fillExtraLayouts(LinearLayout layoutDiscount, LinearLayout layoutCharges, LinearLayout layoutTaxes) {
        // Empties the three breakdown containers and refills each one only when its map has
        // entries. chargeMap is shared by the charge and tax row builders.
        double total = 0.0;
        HashMap<String, Double> chargeMap = new HashMap<>();
        Set<Integer> chargedKeys = additionalChargeAmounts.keySet();
        Set<Integer> chargedKeysItem = itemChargeAmounts.keySet();
        Set<Integer> itemTaxKeys = itemRoundedAmounts.keySet();
        layoutDiscount.removeAllViews();
        layoutCharges.removeAllViews();
        layoutTaxes.removeAllViews();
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
        // The total of the order-charge rows replaces chargeTotal. Line-charge rows are drawn, but
        // their total is not kept.
        if (additionalChargeAmounts.size() > 0) {
            chargeTotal = PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layoutCharges, chargedKeys, additionalChargeIdMap, additionalChargeAmounts, chargeMap);
        }
        if (itemChargeAmounts.size() > 0) {
            PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layoutCharges, chargedKeysItem, additionalChargeIdMap, itemChargeAmounts, chargeMap);
        }
        if (itemRoundedAmounts.size() > 0) {
            // The total of the tax rows replaces taxTotal.
            taxTotal = PaymentRowViews.fillExtraTaxes(layoutInflater, layoutTaxes, itemTaxKeys, itemRoundedAmounts, taxIdMap, chargeMap);
        }
        // Returns subtotal plus the updated tax and charge totals.
        total = subtotal + taxTotal + chargeTotal;
        return total;
    }
    @Override
    public void onActionSelected(boolean result, int id) {
        // GlobalDialog callback. Id 4 comes from onCartItemDelete's confirmation. A negative
        // answer with id 20 opens the payment screen instead.
        if (result) {
            switch (id) {
                case 2:
                    // Drops the customer snapshot and clears the cart through MainActivity.
                    currentCustomer = null;
                    ((MainActivity) getActivity()).clearCart();
                    break;
                case 3:
                    // Saves the cart as an in-progress order before clearing it.
                    saveInProgressOrder();
                    ((MainActivity) getActivity()).clearCart();
                    break;
                case 4:
                    // Deleting a line also drops any coupons that MainActivity reports as applied,
                    // which matches the warning onCartItemDelete shows.
                    List<Discount> appliedCoupons = ((MainActivity) getActivity()).checkAppliedCoupon();
                    if (!appliedCoupons.isEmpty()) {
                        appliedDiscounts.removeAll(appliedCoupons);
                    }
                    // With the rewards-points setting on, that discount is removed from the
                    // selection by a case-insensitive name match.
                    if (AppPreferences.getEasyRewardSetting()) {
                        Iterator<Discount> iterator = appliedDiscounts.iterator();
                        while (iterator.hasNext()) {
                            Discount discount = iterator.next();
                            if (discount.getDiscountName() != null && !discount.getDiscountName().isEmpty() && discount.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
                                iterator.remove();
                            }
                        }
                    }

                    // One device model is told which product, quantity and amount left the cart.
                    if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                        JsonObject body = new JsonObject();
                        body.addProperty("productID", selectedItem.getProductID());
                        body.addProperty("productName", selectedItem.getProductName());
                        body.addProperty("productQty", selectedItem.getQuantityOrdered());
                        body.addProperty("Amount", selectedItem.getProductValue());
                        QBApp.getInstance().requestToCustomer(body, "8005", false, false);
                    }

                    // Removes the line, clears QBApp's cart when nothing is left, and deletes the
                    // line's bundle entry by its sub ID.
                    if (cartItems.contains(selectedItem)) {
                        cartItems.remove(cartItems.indexOf(selectedItem));
                    }
                    if (cartItems.size() == 0) {
                        QBApp.getInstance().clearCart();
                    }
                    cartAdapter.notifyDataSetChanged();
                    rvCartItems.requestLayout();
                    QBApp.getInstance().deleteProductBundleItem(selectedItem.getBundleSubID());
                    cartChanged = false;

                    // The discount pass runs in the background, so the recalculation right after
                    // it uses pre-discount values. The task's notifyData recalculates again when
                    // it finishes.
                    new ApplyDiscountTask(getActivity(), appliedDiscounts).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    recalculateAmount();
                    showEmptyMsg();
                    selectedItem = null;
                    ((MainActivity) getActivity()).recalculateCartValues();
                    QBApp.getInstance().clearSavedCartItems();
                    // Also clears the saved cart items and shows the new last line on the
                    // secondary screen.
                    showLastItemOnCustomerDisplay();
                    break;
                default:
                    break;
            }
        } else if (id == 20) {
            ((MainActivity) getActivity()).showPaymentFragment();
        }
    }

    private void showLastItemOnCustomerDisplay() {
        // Shows the name and value of the last line on the secondary screen; an empty cart shows
        // nothing.
        if (!cartItems.isEmpty()) {
            OrderItem orderItem = cartItems.get(cartItems.size() - 1);
            SunmiSecondScreenManager.with(getContext()).showBackScreenAmount(orderItem.getProductName() + ": ", orderItem.getProductValue());
        }
    }

    public void clearOrderItem(OrderItem item) {
        // Removes the line without confirmation and without re-running discounts, then
        // recalculates here and in MainActivity.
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
        // Hides main_layout behind fragment_container. executePendingTransactions attaches the
        // child at once, and commitAllowingStateLoss lets the add go through even after state has
        // been saved, at the risk of losing that state.
        isModifierShown = true;
        modifierFragment = new ModifierGroupFragment();
        modifierFragment.setArguments(bundle);
        rootView.findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().add(R.id.fragment_container, modifierFragment).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }


    public void showPrescriptionFragment(String prescriptionType, Prescription prescription) {
        // The type and prescription are set on the fragment before it is added, and the hold menu
        // item is hidden while it shows.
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
        holdMenuItem.setVisible(false);

    }

    /**
     * Lists the bill's prescriptions to open again, and asks the type of a new one.
     */
    public void showPrescriptionTypeDialog() {
        // Builds the prescription dialog: one row per prescription, labelled with its type and ID,
        // plus checkboxes and buttons whose listeners receive the dialog, the other checkbox or
        // this fragment.
        Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.setContentView(R.layout.dialog_prescription_type);
        List<Prescription> prescriptions = QBApp.getInstance().getPrescriptionList();
        // A null or empty prescription list leaves the row container empty.
        for (int i = 0; prescriptions != null && i < prescriptions.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(prescriptions.get(i).getPrescriptionType() + " " + prescriptions.get(i).getPrescriptionID());
            OpenPrescriptionClickListener open = new OpenPrescriptionClickListener();
            open.prescription = prescriptions.get(i);
            open.fragment = this;
            row.setOnClickListener(open);
            ((LinearLayout) dialog.findViewById(R.id.ll_prescriptions)).addView(row);
        }
        CheckBox spectacles = dialog.findViewById(R.id.cb_spectacles);
        CheckBox contactLenses = dialog.findViewById(R.id.cb_contact_lenses);
        ShowPrescriptionTypesClickListener showTypes = new ShowPrescriptionTypesClickListener();
        showTypes.dialog = dialog;
        dialog.findViewById(R.id.tv_new_prescription).setOnClickListener(showTypes);
        SpectaclesCheckedChangeListener spectaclesOnly = new SpectaclesCheckedChangeListener();
        spectaclesOnly.otherCheckBox = contactLenses;
        spectacles.setOnCheckedChangeListener(spectaclesOnly);
        ContactLensesCheckedChangeListener contactLensesOnly = new ContactLensesCheckedChangeListener();
        contactLensesOnly.otherCheckBox = spectacles;
        contactLenses.setOnCheckedChangeListener(contactLensesOnly);
        PrescriptionDialogCancelClickListener cancel = new PrescriptionDialogCancelClickListener();
        cancel.dialog = dialog;
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(cancel);
        NewPrescriptionDoneClickListener done = new NewPrescriptionDoneClickListener();
        done.contactLensesCheck = contactLenses;
        done.spectaclesCheck = spectacles;
        done.dialog = dialog;
        done.fragment = this;
        dialog.findViewById(R.id.tv_done).setOnClickListener(done);
        dialog.show();
    }

    public void hidePrescriptionFragment() {
        // Reverses showPrescriptionFragment, but only while that fragment is added: it removes the
        // fragment, restores main_layout, and shows the toolbar and the hold menu item again.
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
        // Full refresh: customer check, header reset and recalculation, then the recycled row pool
        // is cleared so that every row rebinds.
        if (!isAdded() || isRemoving()) return; // if not added to activity, return
        updatedCustomerName(true);
        cartChanged = false;
        resetHeader();
        recalculateAmount();
        rvCartItems.getRecycledViewPool().clear();
        cartAdapter.notifyDataSetChanged();
        rvCartItems.requestLayout();
        // The hold count and the scroll follow the redraw.
        showHoldOrderCount();
        scrollToBottom();
    }

    public void updateValuesAfterKotPrint() {
        // Only redraws the rows so that KOT state shows; totals are untouched.
        if (cartAdapter != null)
            cartAdapter.notifyDataSetChanged();
    }
    public void notifyDataNew() {
        // Same as notifyData, but without clearing the recycled pool or refreshing the hold count,
        // and it tolerates a missing adapter or list.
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
        // The button stays disabled until ApplyDiscountTask.onPostExecute re-enables it.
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
        // Leaves fixed-price mode for the header and redraws the title.
        detailsExpanded = false;
        setCartTextValue();
    }
    public void setSelectedDiscounts(List<Discount> discounts) {
        // Replaces the selection but starts no discount pass; the rows are only redrawn.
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
        // Only the action_search item is kept, as holdMenuItem.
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
        // The overlay covers the list when the cart is empty; the apply-discount button shows in
        // either case.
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
        // Filters through the adapter. Before updateView has built the adapter, nothing happens.
        if (cartAdapter != null) {
            cartAdapter.getFilter().filter(item);
        }
    }

    public void checkAllDiscounts() {
        // The same pass as applyDiscount, but without disabling the apply button.
        showProgress(getString(R.string.applying_discount), false);
        new ApplyDiscountTask(getActivity(), appliedDiscounts).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public static boolean isValidEmail(CharSequence target) {
        // Null gives false; otherwise the platform's email pattern must match the whole text.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    @Override
    public boolean onBackClick() {
        // Consumes the back key only to collapse an open details panel; otherwise it returns false
        // and the activity handles the key.
        if (isAdded() && rlCartBottomOption.getVisibility() == View.VISIBLE) {
            rlCartBottomOption.setVisibility(View.GONE);
            tvDetailLine.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCartLocked;
    private HashMap<Integer, Double> quantityByProductId;
    boolean cartStateFlag;

    private class RemoveMembershipDiscountTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Strips membership discounts from every line in the background. MainActivity then
            // recalculates, if the fragment is still attached.
            MembershipDao.removeMembershipDiscount(cartItems, taxes);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (getActivity() instanceof MainActivity) {

                ((MainActivity) getActivity()).recalculateCartValues();
            }
        }
    }

    public void showAssignProductDialog(List<OrderItem> list) {

        // Full-screen dialog listing the unassigned lines; touching outside it cancels it.
        assignProductDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        assignProductDialog.setContentView(R.layout.assign_product_dialog);
        assignProductDialog.setCanceledOnTouchOutside(true);

        OrderItemAdapter2 orderItemAdapter = new OrderItemAdapter2(getActivity(), list, layoutInflater);
        ((RecyclerView) assignProductDialog.findViewById(R.id.product_list_view)).setAdapter(orderItemAdapter);
        ((RecyclerView) assignProductDialog.findViewById(R.id.product_list_view)).setLayoutManager(new LinearLayoutManager(getActivity()));
        assignProductDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignProductDialog.dismiss();
            }
        });

        assignProductDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter returns the taxes and charges chosen per product ID, so two lines of
                // the same product share one choice.
                HashMap<Integer, List<Tax>> taxList = orderItemAdapter.getTaxList();
                HashMap<Integer, List<AdditionalCharge>> additionalChargeList = orderItemAdapter.getChargeList();

                List<ProductAssignment> priceChangeItems = new ArrayList<>();

                List<AdditionalCharge> additionalChargeList1 = TaxRepository.getAdditionalChargesList();
                List<Tax> taxList1 = TaxRepository.getTaxList();
                // Each line becomes a ProductAssignment carrying its IDs and base price, and the
                // same IDs are written back onto the line before the request is sent.
                for (OrderItem orderItem : list) {

                    ProductAssignment productAssignment = new ProductAssignment();
                    productAssignment.setProductID(orderItem.getProductID());
                    productAssignment.setVariantID(orderItem.getVariantID());
                    productAssignment.setAdditionalChargeIDs(CommonUtils.getAdditionalChargeIDs(additionalChargeList.get(orderItem.getProductID()), additionalChargeList1));
                    productAssignment.setTaxIDs(CommonUtils.getTaxIds(taxList.get(orderItem.getProductID()), taxList1));
                    productAssignment.setPrice(orderItem.getProductBasePrice());
                    priceChangeItems.add(productAssignment);

                    orderItem.setTaxIDs(productAssignment.getTaxIDs());
                    orderItem.setAdditionalChargeIds(productAssignment.getAdditionalChargeIDs());
                }

                // The request carries the store and the logged-in user, and it is posted under the
                // "Order" key, which pairs the URL with its body for PostDataAsyncTask.
                PriceUpdateRequest priceUpdateRequest = new PriceUpdateRequest();
                priceUpdateRequest.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
                priceUpdateRequest.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
                priceUpdateRequest.setProductList(priceChangeItems);

                String orderJson = GsonFactory.getGson().toJson(priceUpdateRequest);
                HashMap<String, String> urls = new HashMap<>();
                urls.put("Order", ApiUrls.getAssignProductUrl());
                HashMap<String, String> requests = new HashMap<>();
                requests.put("Order", orderJson.toString());
                PostDataAsyncTask postData = new PostDataAsyncTask(getActivity(), OrderDetailsFragment.this, getString(R.string.assigning_product_to_store), true);
                postData.execute(urls, requests);

            }
        });

        assignProductDialog.show();
    }

    public List<OrderItem> checkProductExists(List<OrderItem> items) {

        // Returns the lines whose product IDs are missing from the local product table. The list
        // is empty when all of them exist; it is never null.
        List<OrderItem> lists = new ArrayList<>();
        for (OrderItem orderItem : items) {

            boolean exists = ProductDao.isProductExists(orderItem.getProductID());
            if (!exists) {

                lists.add(orderItem);
            }
        }
        return lists;
    }

    @Override
    public void onResume() {

        // Resets the flag so that the next header refresh shows the cart title;
        // calculateOpenBillValues sets it again while a fixed-price sale is active.
        detailsExpanded = false;
        CommonUtils.hideKeyboard(getActivity());


        if (etNotes != null) {
            etNotes.clearFocus();
        }
        if (etItemSearch != null) {

            etItemSearch.clearFocus();
        }
        super.onResume();
    }

    public void saveInProgressOrder() {
        Order inProgressOrder;

        // Reuses QBApp's in-progress order, or creates one with a new temporary ID. The same check
        // later decides whether MainActivity updates or submits it.
        if (QBApp.getInstance().getInProgressOrder() != null) {
            inProgressOrder = QBApp.getInstance().getInProgressOrder();
        } else {
            inProgressOrder = new Order();
            inProgressOrder.setOrderID(CommonUtils.generateTempOrderID(getActivity()));
        }

        inProgressOrder.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        inProgressOrder.setCustomerList(QBApp.getInstance().getCustomerList());
        inProgressOrder.setProductsList(cartItems);
        // The gross bill is the current totalAmount, so it reflects the last recalculation.
        inProgressOrder.setGrossBill(totalAmount);

        if (QBApp.getInstance().getInProgressOrder() != null) {
            ((MainActivity) getActivity()).updateRunningOrder(inProgressOrder);

        } else {
            ((MainActivity) getActivity()).submitRunningOrder(inProgressOrder);
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            // Releases the view bindings taken in onCreateView.
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onCartItemClick(OrderItem item, double position) {
        // The second argument is passed on as the quantity difference for editOrderItem.
        hideSearchNew();
        editOrderItem(item, position);
    }

    @Override
    public void onCartItemPriceChangeClick(OrderItem item) {
        changeOrderItemPrice(item);
    }

    @Override
    public void onCartItemDelete(OrderItem item) {
        hideSearchNew();
        selectedItem = item;

        // Online order lines cannot be removed. Otherwise a confirmation opens, with a coupon
        // warning when any line carries a coupon code, and its answer returns to onActionSelected
        // as id 4.
        if (!((MainActivity) getActivity()).isOnLineOrder()) {

            int message = R.string.confirm_delete_item;
        if (hasCouponDiscount()) {

            message = R.string.confirm_delete_item_coupon_will_be_removed;
        }
        new GlobalDialog().openDialog(
                getActivity(),
                getString(message),
                4,
                this
        );
    }
        else {
            CommonUtils.showToast(getContext(), "online order can't remove from cart");
        }

    }

    @Override
    public void onModifierClick(OrderItem item) {
        Bundle bundle = new Bundle();
        // The line goes to the modifier screen under "ARG_ORDER_ITEM", and the toolbar is hidden
        // first.
        bundle.putParcelable("ARG_ORDER_ITEM", item);
        if (getActivity() instanceof MainActivity) {

            ((MainActivity) getActivity()).showOrHideToolbar(false);
        }
        showModifierFragment(bundle);
    }

    @Override
    public void openCartDetail(OrderItem orderItem) {
        hideKeyBoard();
        hideSearchNew();
        // In close-when-empty mode the open-item editor opens. Otherwise lines with a membership
        // (an ID other than -1) are refused, and all other lines open the detail screen.
        if (((MainActivity) getActivity()).closeWhenEmpty)
            ((MainActivity) getActivity()).showOpenItemFragment(orderItem);
        else {
            if (orderItem.getMembershipTracker().getMembershipID() != -1) {
                CommonUtils.showToast(getString(R.string.remove_membership));
            } else {
                ((MainActivity) getActivity()).showCartItemDetailsFragment(orderItem);
            }
        }
    }

    @Override
    public void onCartItemKotReprint(
            OrderItem kotItem) {

        new GenericDialog().showDialog(
                getActivity(),
                34,
                getString(R.string.re_print_kot),
                getString(R.string.reprint_kot_message),
                getString(R.string.no_cancel),
                getString(R.string.yes_print),
                new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int which, boolean value) {
                        if (value) {

                            if (getActivity() instanceof MainActivity) {
                                // Collects every cart line that shares the tapped line's KOT
                                // number, and they are reprinted together.
                                List<OrderItem> items = new ArrayList<>();

                                for (OrderItem item : cartItems) {
                                    if (item.getKotNumber() == kotItem.getKotNumber()) {
                                        items.add(item);
                                    }
                                }
                                ((MainActivity) getActivity()).prepareKOTRePrintDetails(kotItem.getKotNumber(), items);
                            }
                        }
                    }
                });
    }

    @Override
    public void onCartItemQuantityChange(OrderItem orderItem, double quantity, int adapterPosition) {
        // A quantity of 0 opens the typed-quantity dialog instead of applying a change.
        if (quantity != 0) {

            // Mandatory unique attributes (e.g. serial numbers) limit electronic items to a quantity of one
            Chain chain = ((MainActivity) requireActivity()).getChainInfo();
            // Only a chain whose industry is ELECTRONIC is checked. The alert names the first
            // attribute found that is both mandatory and unique, and the change stops there.
            if (chain != null) {
                if (chain.getIndustry().equalsIgnoreCase("ELECTRONIC")) {
                    if (orderItem != null) {
                        if (orderItem.getAttributes() != null && orderItem.getAttributes().size() > 0) {
                            if (quantity >= 1) {
                                for (int i = 0; i < orderItem.getAttributes().size(); i++) {
                                    if (orderItem.getAttributes().get(i).getIsMandatory() == 1 && orderItem.getAttributes().get(i).getIsUnique() == 1) {
                                        new GenericDialog().showDialogSingleButton(
                                                getActivity(),
                                                0,
                                                "Alert",
                                                orderItem.getAttributes().get(i).getName() + " is mandatory and unique. So can't add more than 1 quantity",
                                                getString(R.string.no),
                                                getString(R.string.ok),
                                                new GenericDialog.OnActionButtonClick() {
                                                    @Override
                                                    public void onActionSelected(int which, boolean value) {

                                                    }
                                                });
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every other case goes through the full quantity checks.
            updateCartItemQuantity(orderItem, quantity);

        } else {
            // For lines whose inventory behaviour is "Increase", the dialog negates the typed
            // value.
            showQuantityInputDialog(orderItem, adapterPosition,
                    orderItem.getInventoryBehaviourOnSales().equalsIgnoreCase("Increase"));

        }
    }

    @Override
    public void showDialog(HashMap<String, String> ingredients, String productName) {

        // Shows the ingredients map in a details dialog; closing it does nothing else.
        new GenericDialog().showProductDetailsDialog(
                getContext(), productName,
                ingredients, "Done",
                new GenericDialog.SingleClick() {
                    @Override
                    public void onClick(boolean canProceed, String inputValue) {

                    }
                });
    }

    public void hideKeyBoard() {
        // Acts only while the fragment is attached and has a view whose window token can be used.
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private void addSearchTextListeners() {

        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters the cart list, and the cross shows only while there is
                // text.
                searchItem(editable.toString());

                if (editable.toString().length() == 0)
                    ivCross.setVisibility(View.GONE);
                else
                    ivCross.setVisibility(View.VISIBLE);
            }
        });

        etItemSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Reapplies ADJUST_NOTHING on each touch. Returning false leaves the touch to the
                // field, so it still takes focus and places the cursor.
                etItemSearch.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

                return false;
            }
        });
    }

    public void updatedCustomerName(Boolean checkCustomerChanged) {
        if (isAdded() && !isRemoving()) {
            // With a customer, the header shows the first name, or the phone when the name is
            // empty, and the add-customer controls are hidden.
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {


                if (tvHeaderCustomerName != null) {
                        tvHeaderCustomerName.setVisibility(View.VISIBLE);

                }
                if (tvAddCustomer != null) {
                        tvAddCustomer.setVisibility(View.GONE);

                }
                if (ivAddCustomer != null) {
                    ivAddCustomer.setVisibility(View.GONE);
                }


                if (StringUtils.isEmpty(QBApp.getInstance().getCustomerList().get(0).getFirstName()))
                    tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getPhone());
                else
                    tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());


                // The memberships row shows only when this phone has memberships and the activity
                // is not in close-when-empty mode.
                int membershipCount = MembershipDao.getMembershipCount(QBApp.getInstance()
                        .getCustomerList().get(0).getPhone());

                if (rlAvailMemberships != null) {
                    if (membershipCount > 0 && !((MainActivity) getActivity()).closeWhenEmpty) {

                        rlAvailMemberships.setVisibility(View.VISIBLE);
                    } else {

                        rlAvailMemberships.setVisibility(View.GONE);
                    }
                }

                // For a table order, the KOT order's customer list is replaced by the current
                // customer.
                if (getActivity() != null && ((MainActivity) getActivity()).isFineDine()
                        && ((MainActivity) getActivity()).getmKotOrder() != null) {

                    ((MainActivity) getActivity()).getmKotOrder().getCustomerList().clear();
                    ((MainActivity) getActivity()).getmKotOrder()
                            .getCustomerList().add(QBApp.getInstance().getCustomerList().get(0));
                }

            } else {

                // Without a customer, the name is hidden and the add-customer controls show,
                // except that one municipal type keeps the icon hidden.
                if (tvHeaderCustomerName != null) {
                        tvHeaderCustomerName.setVisibility(View.GONE);

                }
                if (ivAddCustomer != null) {

                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi")) {
                        ivAddCustomer.setVisibility(View.GONE);
                    } else {
                        ivAddCustomer.setVisibility(View.VISIBLE);
                    }

                }
                if (tvAddCustomer != null) {
                        tvAddCustomer.setVisibility(View.VISIBLE);

                }

                if (rlAvailMemberships != null) {
                    rlAvailMemberships.setVisibility(View.GONE);
                }

                if (tvHeaderCustomerName != null) {
                    tvHeaderCustomerName.setText("");

                }

                if (getActivity() != null) {
                    ((MainActivity) getActivity()).isFineDine();
                }
            }
            // With the check on, membership discounts are removed in the background only when the
            // customer actually changed. With it off, the snapshot is simply refreshed.
            if (checkCustomerChanged) {

                if (hasCustomerChanged()) {
                    if (QBApp.getInstance().getCustomerList().size() > 0) {
                        currentCustomer = QBApp.getInstance().getCustomerList().get(0);
                    } else {
                        currentCustomer = null;
                    }
                    new RemoveMembershipDiscountTask().executeOnExecutor(AsyncTask
                            .THREAD_POOL_EXECUTOR);
                }
            } else {

                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                    currentCustomer = QBApp.getInstance().getCustomerList().get(0);
                } else {
                    currentCustomer = null;
                }
            }

            if (requireActivity() != null) {
                // An open discount screen is told to check loyalty again for the current customer.
                ApplyDiscountFragment discountFragment = (ApplyDiscountFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(ApplyDiscountFragment.SCREEN_NAME);
                if (discountFragment != null && discountFragment.isAdded()) {
                    discountFragment.checkLoyaltyCall();
                }
            }

        }
    }

    private Boolean hasCustomerChanged() {

        // Cases: having had a customer and now none, or none and now one, gives true. Two
        // customers are compared by phone, ignoring case. None before and none now gives false.
        if (currentCustomer != null) {

            if (QBApp.getInstance().getCustomerList().size() > 0) {

                if (!currentCustomer.getPhone().equalsIgnoreCase(QBApp.getInstance().getCustomerList().get(0).getPhone())) {
                    return true;
                }
            } else {

                return true;
            }
        } else {
            if (QBApp.getInstance().getCustomerList().size() > 0) {
                return true;
            }
        }

        return false;
    }

    public void showHoldOrderCount() {
        // With three held orders the label reads "3 " followed by the sales-on-hold string; with
        // none, the bar is hidden.
        long count = OrderRepository.getInProgressOrderCount();
        if (count > 0) {
            if (rlHoldOrderView != null) {

                rlHoldOrderView.setVisibility(View.VISIBLE);
                tvHoldOrderCount.setText(count + " " + getString(R.string.sales_on_hold));
            }
        } else {
            if (rlHoldOrderView != null) {

                rlHoldOrderView.setVisibility(View.GONE);
            }
        }
    }

    public void successHoldOrder(Order order) {
        // Shows the hold-success panel with the held order's gross bill and ID.
        layoutHoldOrderSuccess.setVisibility(View.VISIBLE);
        if (tvHoldOrderTotalAmount != null)
            tvHoldOrderTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER));
        tvHoldOrdertemID.setText("#" + order.getOrderID());

    }

    private void focusViewAndShowKeyboard(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void showKeyboard() {

        if (isAdded() && etItemSearch != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED toggles the keyboard open even when the field was not touched.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public boolean isSearchAdded() {
        // Closes and clears an open search and returns true; returns false when the search is not
        // showing.
        if (rlCartItemSearch.getVisibility() == View.VISIBLE) {
            etItemSearch.setText("");
            hideSearch();
            return true;
        } else {

            return false;
        }
    }

    public boolean isVoucherAdded() {
        return isLoaded;
    }

    public void hideSearchNew() {
        if (rlCartItemSearch.getVisibility() == View.VISIBLE) {
            etItemSearch.setText("");
            hideSearch();
        }
    }
    private HashMap<Integer, Double> valuesById;
    /**
     * Shared by all quick-pay rows, so a tap on any row within 2000 ms of the last accepted tap is
     * ignored.
     */
    long lastClickTime;
    public void applyMembership(ArrayList<Product> products) {
        // Starts from a clean state: all membership discounts are stripped and the totals
        // recalculated before the chosen products are matched.
        MembershipDao.removeMembershipDiscount(cartItems,taxes);
        recalculateAmount();
        for (Product product : products) {
            // Matches the first line with the same product and variant.
            OrderItem item = findOrderItem(product);
            if (item != null) {
                if (item.getMembershipTracker().getMembershipID() == -1) {
                    // A line without a membership and with the same quantity simply takes the
                    // membership.
                    if (item.getQuantityOrdered() == product.getQuantity()) {
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                    } else if (item.getQuantityOrdered() > product.getQuantity()) {
                        double remaining = (item.getQuantityOrdered() - product.getQuantity());
                        item.setQuantityOrdered(remaining);
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                        OrderItem newItem = new OrderItem(item);
                        newItem.setDiscountValues(0);
                        newItem.setDiscount(new Discount());
                        newItem.setQuantityOrdered(product.getQuantity());
                        newItem.setMembershipTracker(new MembershipDiscount());
                        cartItems.add(newItem);
                    } else {
                        // A line smaller than the offer keeps its units with the membership, and a
                        // copy covering the rest is added with the membership too: a line of 2 for
                        // an offer of 5 adds a copy of 3.
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                        double rem = (product.getQuantity() - item.getQuantityOrdered());
                        OrderItem newItem = new OrderItem(item);
                        newItem.setDiscountValues(0);
                        newItem.setQuantityOrdered(rem);
                        newItem.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), newItem);
                        cartItems.add(newItem);
                    }
                } else {
                    // A line already on the same membership grows by the offered quantity. A line
                    // on a different membership leaves a new line to be added through
                    // QBApp.addItemToCart.
                    if (item.getMembershipTracker().getMembershipID() == product.getMembershipTracker().getMembershipID()) {
                        item.setQuantityOrdered(item.getQuantityOrdered() + product.getQuantity());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                    } else {
                        OrderItem newItem = QBApp.getInstance().addItemToCart(product, product.getQuantity(), -1, "", new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), "", "", "", null, false);
                        applyMembershipDiscount(product.getMembershipTracker(), newItem);
                    }
                }
            } else {
                // With no matching line, the product is added as a new line and then discounted.
                OrderItem newItem = QBApp.getInstance().addItemToCart(product, product.getQuantity(), -1, "", new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), "", "", "", null, false);
                applyMembershipDiscount(product.getMembershipTracker(), newItem);
            }
        }
        // MainActivity recalculates once, after all products are handled.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).recalculateCartValues();
        }
        showEmptyMsg();
    }

    private OrderItem findOrderItem(Product product) {
        // Returns null when no line matches.
        for (OrderItem item : cartItems) {
            if (item.getProductID() == product.getProductID() && item.getVariantID() == product.getVariantID()) {
                return item;
            }
        }
        return null;
    }
    private void applyMembershipDiscount(MembershipDiscount membershipDiscount, OrderItem item) {
        // Builds a runtime, taxed, product-level discount from the membership's name, value, type
        // and total, booked to the RuntimeDiscount account.
        Discount membershipDiscountValue = new Discount();
        membershipDiscountValue.setDiscountName(membershipDiscount.getMembershipName());
        membershipDiscountValue.setDiscountValue(membershipDiscount.getDiscountValue());
        membershipDiscountValue.setOrderLevelAppliedDiscountValue(membershipDiscount.getdiscountTotalValue());
        membershipDiscountValue.setOrderLevelDiscountType(membershipDiscount.getDiscountType());
        membershipDiscountValue.setDiscountType(membershipDiscount.getDiscountType());
        membershipDiscountValue.setDiscountLevel("PRODUCT");
        membershipDiscountValue.setRuntimeDiscount(true);
        membershipDiscountValue.setTaxed(true);
        AccountInfo autoDiscountAccount = AccountDataStore.getDiscountAccount("RuntimeDiscount");
        membershipDiscountValue.setAccountID(autoDiscountAccount.getAccountID());
        membershipDiscountValue.setAccountName(autoDiscountAccount.getAccountName());
        membershipDiscountValue.setMembershipDiscount(true);
        // Each call takes a fresh ID one below the stored last open-discount ID and stores it
        // back: a stored -3 gives -4, and -4 is saved.
        int runtimeAutoDiscountID = AppPreferences.getLastOpenDiscountID(getActivity()) - 1;
        membershipDiscountValue.setDiscountId(runtimeAutoDiscountID);
        AppPreferences.saveLastOpenDiscountID(getActivity(), runtimeAutoDiscountID);
        List<Integer> applicableList = new ArrayList<>();
        applicableList.add(item.getVariantID());
        // The discount applies only to this line's variant ID.
        membershipDiscountValue.setDiscountProductList(CommonUtils.joinList(applicableList, ","));
        membershipDiscountValue.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        // This local store shadows the field of the same name.
        Store store = StoreDbUtils.getStoreInfo();
        if (store != null) {
            List<Integer> storeList = new ArrayList<>();
            storeList.add(store.getStoreID());
            membershipDiscountValue.setStores(storeList);
        }
        membershipDiscountValue.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        membershipDiscountValue.setCreatingTimeLocal(CommonUtils.getCurrentDateTime());
        membershipDiscountValue.setOldStoreList("");
        // Replaces an equal entry in the global discount list, then stores the list back in QBApp.
        List<Discount> globalDiscountList = QBApp.getInstance().getDiscountList();
        if (globalDiscountList.contains(membershipDiscountValue)) {
            globalDiscountList.set(globalDiscountList.indexOf(membershipDiscountValue), membershipDiscountValue);
        }
        QBApp.getInstance().setGenericDiscountList(globalDiscountList);
        ArrayList<OrderItem> items = new ArrayList<>();
        items.add(item);
        ArrayList<Discount> itemDiscountList = new ArrayList<>();
        itemDiscountList.add(membershipDiscountValue);
        // Applies the new discount to this one line; the line's applied list is then set to the
        // single discount that CommonUtils left on it.
        CommonUtils.applyDiscount(taxes,itemDiscountList,items);
        itemDiscountList = new ArrayList<>();
        itemDiscountList.add(item.getDiscount());
        item.setAppliedDiscount(itemDiscountList);
    }


    public void updateCartItems(OrderRecord order) {
        // Voids run in the background; VoidItemsTask matches them to the cart lines.
        new VoidItemsTask(order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void calculateTaxAndCharges() {
        // Starts a discount pass and shows chargeTotal2 on the secondary screen at once, so the
        // screen gets the value from before the pass finishes.
        checkAllDiscounts();
        SunmiSecondScreenManager.with(getContext()).showBackScreenAmount("Total Amount: ", chargeTotal2);
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public double getSubTotalAmount() {
        return this.subtotal;
    }

    public void applyLoyaltyDiscount(int loyaltyPoints, double loyaltyValue, String loyaltyMoneyValue, int loyaltyPointsRedemption, double loyaltyUpperThreshold) {
        // Records the redeemed points on the first customer, applies the discount under the name
        // "Loyalty Discount" with ID -999, and recalculates.
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        if (customerList != null && customerList.size() > 0) {
            Customer customer = customerList.get(0);
            customer.setLoyaltyPointsRedeemed(loyaltyPoints);
        }
        CommonUtils.setLoyaltyDiscount(loyaltyPoints, taxes, loyaltyValue, this.cartItems, loyaltyMoneyValue, loyaltyPointsRedemption, loyaltyUpperThreshold, "Loyalty Discount",-999);
        recalculateAmount();
    }

    public void applyEasyRewardzDiscount(int actualPoints, double pointsValueMoney, String easyRewardzPointName, int pointsThreshold, int loyaltyUpperThreshold, double easyRewardConv, String easyRewardzTxnRequest) {
        // Records the redeemed rewards points on the first customer, applies the rewards discount
        // under its configured name, and recalculates.
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        if (customerList != null && customerList.size() > 0) {
            Customer customer = customerList.get(0);
            customer.setEasyRewardzPointRedeemed(actualPoints);
        }
        CommonUtils.setEasyRewardzDiscount(actualPoints, taxes, pointsValueMoney, cartItems, easyRewardzPointName, pointsThreshold, loyaltyUpperThreshold, AppPreferences.getEasyRewardzDiscountName(), easyRewardConv, easyRewardzTxnRequest);
        recalculateAmount();
    }

    public void scrollToBottom() {
        try {
            // Only tab layouts scroll; any exception is only logged.
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (cartAdapter != null) {
                    rvCartItems.scrollToPosition(cartItems.size() - 1);
                }
            }
        } catch (Exception e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    public void scrollToTop() {
        try {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (rvCartItems != null) {
                    rvCartItems.scrollToPosition(0);
                }
            }
        } catch (Exception e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void hideProgress() {
        // Setting the field to null lets the next showProgress create a new dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    private void createProductJsonForItems() {
        // Builds per-line product JSON only on one device model.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            for (OrderItem item : cartItems) {
                CommonUtils.createProductJson(getContext(), item);
            }
        }
    }

    public void showProgress(String message, boolean isCancellable) {
        // A second call while a dialog exists changes nothing, so the first message and cancel
        // setting stay in place.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(isCancellable);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    public void addSelectedDiscountList(List<Discount> list) {
        // The button stays disabled until the discount pass finishes.
        if (tvApplyDiscount != null) {
            tvApplyDiscount.setEnabled(false);
        }
        // Rebuild order: global discounts, then auto-applied discounts, then the passed list. The
        // first and last sources skip entries that are already present.
        appliedDiscounts.clear();
        if (QBApp.getInstance().getDiscountList() != null && QBApp.getInstance().getDiscountList().size() > 0) {
            for (Discount discount : QBApp.getInstance().getDiscountList()) {
                if (!appliedDiscounts.contains(discount))
                    appliedDiscounts.add(discount);
            }
        }
        this.appliedDiscounts.addAll(DiscountDao.getAutoAppliedDiscountList());
        for (Discount discount : list) {
            if (!appliedDiscounts.contains(discount))
                appliedDiscounts.add(discount);
        }
        showProgress(getString(R.string.applying_discount), false);
        new ApplyDiscountTask(getActivity(), appliedDiscounts).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private void populatePaymentOptions() {
        // Clears the rows first, so a second call rebuilds them instead of appending. An exception
        // is logged and leaves whatever rows were already added.
        llLeftPaymentOptions.removeAllViews();
        try {
            List<PaymentTypeInfo> paymentTypes = PaymentTypeDao.getPaymentTypes();
            // Loyalty is dropped unless the CRM loyalty mode allows it; see getPaymentTypes.
            List<PaymentTypeInfo> list = getPaymentTypes(paymentTypes);
            // Check For Single Payment Type
            if (list.size() == 1) {
                hasSinglePaymentType = true;
                updatePaymentType(list);
            } else {
                hasSinglePaymentType = false;
                for (int i = 0; i < list.size(); i++) {
                    final PaymentTypeInfo paymentType = list.get(i);

                    // Each row is inflated without a parent and added to llLeftPaymentOptions
                    // before its icon and label are set.
                    ViewGroup rowView = (ViewGroup) layoutInflater.inflate(
                            R.layout.item_quick_pay, null);
                    ImageView ivPaymentType = (ImageView) rowView.findViewById(R.id.iv_payment_type);
                    TextView tvPaymentType = (TextView) rowView.findViewById(R.id.tv_payment_name);
                    LinearLayout llPaymentType = (LinearLayout) rowView.findViewById(R.id.ll_payment_type);
                    LinearLayout llDisabledLayout = (LinearLayout) rowView.findViewById(R.id.ll_disabled_layout);

                    llLeftPaymentOptions.addView(rowView);

                    // Icons come from the type key; keys not listed keep the layout's default
                    // image.
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_nocharge));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));

                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));

                    }
                    // The label comes from the display name through getPaymentNameNew.
                    tvPaymentType.setText(CommonUtils.getPaymentNameNew(getActivity(), paymentType.getPaymentTypeDisplayName()));
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_upi));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_STATIC_UPI")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                    }

                    // Select payment type
                    rowView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Mis-clicking prevention
                            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            // Stop if a discount on the order has expired
                            if(removeInactiveSlottedDiscounts()){
                                CommonUtils.showToast(getString(R.string.discount_expired));
                                return;
                            }
                            // Check if Customer Name is Mandatory in
                            // Order or Not
                            if (AppPreferences.getMandateCustomerInfoInOrder(getActivity())) {
                                if (QBApp.getInstance().getCustomerList() == null
                                        || QBApp.getInstance().getCustomerList().size() == 0) {
                                    CommonUtils
                                            .showToast("Please add customer");
                                    return;
                                }
                            }

                            // Credit, credit-note and loyalty payments need a first customer with
                            // a non-empty phone.
                            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT") ||
                                    paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE") ||
                                    paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {

                                if (QBApp.getInstance().getCustomerList() == null
                                        || QBApp.getInstance().getCustomerList().size() <= 0
                                        || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    CommonUtils.showToast(getString(R.string.add_customer_payment_type));
                                    return;
                                }

                                startPayment(paymentType);
                            } else {
                                startPayment(paymentType);
                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception",e.getMessage());
        }
    }
  /**
   * Copied from MainActivity.closeWhenEmpty when a payment is selected; shouldCloseActivity
   * returns it.
   */
  boolean isHoldOrderShown;
  private HashMap<Integer, Double> amountMap;

  private void updatePaymentType(List<PaymentTypeInfo> paymentTypeInfoList) {
    // Single-type path: the first and only type sets the icon and label of llSinglePayment, and a
    // tap on it goes to onPaymentTypeClicked.
    PaymentTypeInfo paymentType = paymentTypeInfoList.get(0);
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_nocharge));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_upi));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_DQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    tvPaymentType.setText(CommonUtils.getPaymentNameNew(getActivity(), paymentType.getPaymentTypeDisplayName()));
    llSinglePayment.setOnClickListener(v -> onPaymentTypeClicked(paymentType, v));

  }

  private void onPaymentTypeClicked(PaymentTypeInfo paymentType, View v) {
    // Only credit and credit-note payments check for a customer phone here; other types start
    // payment directly.
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT") ||
      paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
      // Credit payments need a customer with a phone number
      if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
        CommonUtils.showToast(getString(R.string.add_customer_payment_type));
      } else {
        startPayment(paymentType);
      }
    } else {
      startPayment(paymentType);
    }
  }
  /**
   * Set when a reservation line is found while no customer is selected.
   */
  boolean isPaymentInProgress = false;

  private void startPayment(PaymentTypeInfo paymentType) {
    // A negative total, or an amount due above the maximum order value, stops payment with a
    // message.
    if (totalAmount < 0) {
      CommonUtils.showToast(getString(R.string.amount_cant_less_than_zero));
      return;
    }

    if (discountAmount > StringUtils.parseDouble(AppPreferences.getMaxOrderValue())) {
      CommonUtils.showToast(getString(R.string.order_value_more_max_order_value, AppPreferences.getMaxOrderValue()));
      return;
    }

    if (tvRemainingAmount != null) {
      tvRemainingAmount.setText(getString(R.string.remaining_amout) + StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
    }

    // Reservation lines need a customer. Without one, the flag stops payment below; with one, an
    // empty contact on the first reservation is filled from the customer.
    for (OrderItem orderItem : cartItems) {
      if (orderItem.getProductType().equalsIgnoreCase("RESERVATION")) {
        if (QBApp.getInstance().getCustomerList().size() < 1) {
          isPaymentInProgress = true;
          break;
        } else {
          // Fill the reservation contact from the selected customer when missing
          if (orderItem.getReservationList().get(0).getContactName() == null || StringUtils.isEmpty(orderItem.getReservationList().get(0).getContactName())) {
            orderItem.getReservationList().get(0).setContactName(QBApp.getInstance().getCustomerList().get(0).getFirstName());
            orderItem.getReservationList().get(0).setContactPhone(QBApp.getInstance().getCustomerList().get(0).getPhone());
          }
        }
      }
    }

    if (isPaymentInProgress && QBApp.getInstance().getCustomerList().size() < 1) {
      CommonUtils.showToast(getString(R.string.please_add_customer));
      return;
    }
    // With online billing on and a connection, the totals are recalculated first, which also
    // resets discountAmount to totalAmount before it is handed to QuickPayment.
    if (AppPreferences.getOnlineBilling() && CommonUtils.isConnectedToInternet(getActivity())) {
      recalculateAmount();
    }

    // QuickPayment takes the amount due and the payment type; its listener receives the finished
    // OrderPayment.
    QuickPayment.with(getActivity()).setAmount(discountAmount).setPaymenttype(paymentType).setPaymentListener(new QuickPayment.PaymentListener() {
      @Override
      public void onPaymentSelected(OrderPayment orderPayment) {
        if (((MainActivity) getActivity()).closeWhenEmpty) {
          isHoldOrderShown = true;
        } else {
          isHoldOrderShown = false;
        }
        // With day and batch management on, the day and batch must be open first. Otherwise,
        // online billing needs a connection and offline billing goes straight on.
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
          checkManageDayAndBatch(orderPayment);
        } else {
          if (AppPreferences.getOnlineBilling() && CommonUtils.isConnectedToInternet(getActivity())) {
            handlePaymentResult(orderPayment);
          } else if (!AppPreferences.getOnlineBilling()) {
            handlePaymentResult(orderPayment);
          } else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
          }
        }


      }
    }).setPaymentClick();

  }

  private void handlePaymentResult(OrderPayment orderPayment) {
    // Every payment is kept. Only a payment equal to the amount due, compared with ==, closes the
    // order.
    orderPayments.add(orderPayment);
    if (orderPayment.getAmount() == discountAmount) {
      // Creates the order from the lines with subtotal minus discountTotal, the rounded total,
      // tax, the pre-rounding total, the rounding difference, the charges and every collected
      // payment. It then resets the amount due and unlocks the cart controls.
      CommonUtils.createNewOrder(cartItems, getActivity(), subtotal - discountTotal, totalAmount, taxTotal, chargeTotal2,
        totalAmount, paidValue, chargeTotal, orderPayments, ((MainActivity) getActivity()).getLoggedInEmployee(),
        ((MainActivity) getActivity()).getChainInfo(), ((MainActivity) getActivity()).getStoreInfo());

      discountAmount = 0.0;
      orderPayments.clear();

      disableLayout.setVisibility(View.GONE);
      moreOption.setEnabled(true);
      ivDeleteCart.setEnabled(true);
      checkoutLayout.setEnabled(true);
      tvDiscountButton.setEnabled(true);
      tvChargeButton.setEnabled(true);
      ivArrow.setEnabled(true);
      tvMoreDetails.setEnabled(true);
      isLoaded = false;
    } else {
      // A part payment locks the cart controls, lowers the amount due and shows what remains: with
      // 500 due, a payment of 200 leaves 300.
      if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
        moreOption.setEnabled(false);
        ivDeleteCart.setEnabled(false);
        checkoutLayout.setEnabled(false);
        tvDiscountButton.setEnabled(false);
        tvChargeButton.setEnabled(false);
        ivArrow.setEnabled(false);
        tvMoreDetails.setEnabled(false);
        disableLayout.setVisibility(View.VISIBLE);
        discountAmount = discountAmount - orderPayment.getAmount();
        tv_RemainingAmount.setText("Remaining Amt: "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tv_RemainingAmount.setVisibility(View.VISIBLE);
      }else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
        moreOption.setEnabled(false);
        ivDeleteCart.setEnabled(false);
        checkoutLayout.setEnabled(false);
        tvDiscountButton.setEnabled(false);
        tvChargeButton.setEnabled(false);
        ivArrow.setEnabled(false);
        tvMoreDetails.setEnabled(false);
        disableLayout.setVisibility(View.VISIBLE);
        discountAmount = discountAmount - orderPayment.getAmount();

        tv_RemainingAmount.setText("Remaining Amt: "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tv_RemainingAmount.setVisibility(View.VISIBLE);
      } else {
        // Part payments of the other types also set isLoaded and show a banner with the
        // transaction ID and amount.
        isLoaded = true;
        moreOption.setEnabled(false);
        ivDeleteCart.setEnabled(false);
        checkoutLayout.setEnabled(false);
        tvDiscountButton.setEnabled(false);
        tvChargeButton.setEnabled(false);
        ivArrow.setEnabled(false);
        tvMoreDetails.setEnabled(false);
        disableLayout.setVisibility(View.VISIBLE);
        discountAmount = discountAmount - orderPayment.getAmount();

        tv_RemainingAmount.setText("Remaining Amt: "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        textView_voucherAddedSuccess.setVisibility(View.VISIBLE);
        tv_RemainingAmount.setVisibility(View.VISIBLE);
        textView_voucherAddedSuccess.setText("Voucher Applied \n( "+orderPayment.getTransactionID()+":  ₹ "+orderPayment.getAmount()+" )");
      }
    }
  }

  public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> info) {
    // With no CRM loyalty config, loyalty payment is dropped; all other types pass through in
    // their original order.
    LoyaltyConfig data = LoyaltyInfoDao.getCrmInfo();
    List<PaymentTypeInfo> infoList = new ArrayList<>();
    for (PaymentTypeInfo myData : info) {
      // Loyalty is offered only when the CRM loyalty mode is "payment"
      if (myData.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
        if (data != null && data.getLoyaltyMode().equalsIgnoreCase("payment")) {
          infoList.add(myData);
        }
      } else {
        infoList.add(myData);
      }
    }
    return infoList;
  }

  public void showSuccessDialog(Order order) {
    // Bottom-anchored, full-width success dialog with a transparent background.
    final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View dialogView = getLayoutInflater().inflate(R.layout.layout_home_payment_success, null);
    dialog.setContentView(dialogView);

    TextView tvOrderId = dialogView.findViewById(R.id.tv_order_id);
    TextView tvChangeAmount = dialogView.findViewById(R.id.tv_change_amount);
    TextView tvTotalAmount = dialogView.findViewById(R.id.tv_success_total_amount);
    TextView tvNewSale = dialogView.findViewById(R.id.tv_new_sale);
    TextView tvPrintOrder = dialogView.findViewById(R.id.tv_print_order);
    TextView tvPrintKot = dialogView.findViewById(R.id.tv_print_kot);
    RelativeLayout llSendOrder = dialogView.findViewById(R.id.rl_send_order);
    RelativeLayout rlOrderDetails = dialogView.findViewById(R.id.rl_order_details);

    // The KOT button shows only when KOT printing is enabled.
    if (AppPreferences.getEnableKotPrint(getActivity()))
      tvPrintKot.setVisibility(View.VISIBLE);

    tvNewSale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() instanceof MainActivity) {
          dialog.dismiss();
          // For one municipal type with the verification flag set, new sale clears the flag and
          // finishes the activity.
          if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
            QBApp.getInstance().setIsAadhaarVerify(false);
            getActivity().finish();
          }
        }
      }
    });
    // The order-details row is hidden in this dialog.
    rlOrderDetails.setVisibility(View.GONE);

    tvPrintOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        printReceipt(order);
      }
    });

    tvPrintKot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MainActivity) getActivity()).PrintKotDetails(order);
      }
    });

    llSendOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SendInvoiceDialog().sendOrderInvoice(getActivity(), layoutInflater, order);
      }
    });

    dialog.setOnShowListener(dialogInterface -> showDialogOnShow(dialog, dialogInterface));

    // The change line shows only when the change amount is positive.
    tvChangeAmount.setVisibility((order.getChangeAmount() > 0) ? View.VISIBLE : View.GONE);
    tvChangeAmount.setText(getString(R.string.change_amount) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
    tvTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
    tvOrderId.setText("#" + order.getOrderID());
    dialog.show();

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        // Dismissing repeats the municipal check; otherwise it triggers a back press, unless
        // multiple replications of orders are allowed.
        if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
          QBApp.getInstance().setIsAadhaarVerify(false);
          getActivity().finish();
        } else {
          if (!AppPreferences.getAllowMultipleReplicationOfOrders()) {
            ((MainActivity) getActivity()).onBackPressed();
          }
        }
      }
    });
  }

  private static void showDialogOnShow(Dialog dialog, DialogInterface dialogInterface) {
    dialog.show();
  }
    private HashMap<Integer, Double> quantityCache;
    boolean isTaxInclusive;

    public void printReceipt(Order order) {
        // A first print goes straight out. A reprint needs the receipt-reprint permission, asked
        // for through a login dialog when the employee lacks it, and every path passes false as
        // the reprint flag.
        int numReceiptPrints = order.getNumReceiptPrints();
        boolean reprintBill = false;
        if (numReceiptPrints > 0) {
            if (!CommonUtils.checkPermissions("ENABLE_RECEIPT_REPRINT", EmployeeStore.getLoggedInEmployee())) {
                new UserLoginDialog(getActivity(), "ENABLE_RECEIPT_REPRINT", new UserLoginDialog.onSuccessPermissions() {
                    @Override
                    public void successPermission(boolean success, String pin) {
                        if (success) {
                            ((MainActivity) getActivity()).printOrder(order, false);
                        }
                    }
                }).showUserLoginDialog();
            } else {
                ((MainActivity) getActivity()).printOrder(order, reprintBill);
            }
        } else {
            ((MainActivity) getActivity()).printOrder(order, reprintBill);
        }
    }

    public boolean shouldCloseActivity() {
        return isHoldOrderShown;
    }

    public void clearDiscount() {
        // Empties the selection without a discount pass; the lines keep their applied discounts
        // until the next pass.
        appliedDiscounts.clear();
    }

    public void checkManageDayAndBatch(OrderPayment orderPayment) {
        // Day closed: a day dialog opens, and its success opens the batch step. Day open but batch
        // closed: the batch step. Both open: the payment is handled. Cancelling drops the payment.
        if (!StoreDayDb.dayAlreadyOpen()) {
            // This local dialog shadows the field; only the batch dialog built in openBatchView is
            // kept for onActivityResult.
            DayOpenDialog dayOpenDialog = new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean isDaySuccess) {
                    openBatchView(orderPayment);
                }

                @Override
                public void onCancelListener() {
                    //Do nothing
                }

                @Override
                public void openCashDeclarationPage(boolean isCloseBatch, String openingAmount, StoreBatch storeBatch) {
                    //Do nothing
                }
            });
            dayOpenDialog.showDayOpenDialog(requireActivity());
        } else {
            if (!BatchStore.batchAlreadyOpen()) {
                openBatchView(orderPayment);
            } else {
                if (StoreDayDb.dayAlreadyOpen() && BatchStore.batchAlreadyOpen()) {
                    handlePaymentResult(orderPayment);
                }
            }
        }

    }

    public void openBatchView(OrderPayment orderPayment) {
        // Acts only with day and batch management on and no batch open; success hands the payment
        // on to handlePaymentResult.
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
            if (!BatchStore.batchAlreadyOpen()) {
                dayOpenDialog = new DayOpenDialog(getActivity(), false, new DayOpenDialog.OnDayBatchStatusListener() {
                    @Override
                    public void onSuccessListener(boolean isDaySuccess) {
                        handlePaymentResult(orderPayment);
                    }

                    @Override
                    public void onCancelListener() {
                        //Do nothing
                    }

                    @Override
                    public void openCashDeclarationPage(boolean isCloseBatch, String openingAmount, StoreBatch storeBatch) {
                        // Opens cash declaration with request code 3001, which onActivityResult
                        // routes back to this dialog. The opening amount travels under the
                        // "userName" extra.
                        startActivityForResult(new Intent(getActivity(), NewCashDeclarationActivity.class)
                                .putExtra("userName", openingAmount)
                                .putExtra("storeBatch", storeBatch)
                                .putExtra("isCloseBatch", isCloseBatch), 3001);
                    }
                });
                dayOpenDialog.showDayOpenDialog(requireActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 3001 reaches the batch dialog.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            dayOpenDialog.setBatchOpenClose(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void updateGeidaPaymet(Intent intent) {
        // Both methods forward a payment-app result to QuickPayment's parser for that format.
        QuickPayment.with(getActivity()).parseGalnevexJson(intent);
    }

    public void updatePaytmPayment(String json) {
        QuickPayment.with(getActivity()).parsePaytmJson(json);
    }

    private void updateCartItemQuantity(OrderItem orderItem, double quantity) {
        ErrorHelper.LogD("DATA_SAVE-1", "" + System.currentTimeMillis());

        // A configured maximum counts cart lines: with a limit of 5 and 5 lines, every quantity
        // change is refused.
        if (AppPreferences.getMaxLineItemPerOrder() > 0) {
            if (QBApp.getInstance().getCartItems().size() >= AppPreferences.getMaxLineItemPerOrder()) {
                CommonUtils.showToast("Item Already Added, Please make payment or delete item");
                return;
            }
        }

        // Further guards follow: the maximum saleable weight, then a rewards-points or loyalty
        // discount already in the cart.
        if (!isWithinMaxSaleableQuantity(orderItem, quantity))
            return;

        if (AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())) {
            Toast.makeText(getContext(), getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()), Toast.LENGTH_SHORT).show();
            return;
        }

        if (QBApp.getInstance().isLoyaltyDiscountAdded()) {
            Toast.makeText(getContext(), getString(R.string.remove_loyalty_discount), Toast.LENGTH_SHORT).show();
            return;
        }
        ErrorHelper.LogD("DATA_SAVE-2", "" + System.currentTimeMillis());

        // The typed quantity is converted through the measurement-unit table before the stock
        // check.
        double calculatedQuantity = CommonUtils.getQuantity(orderItem.getDisplayUnitName(), quantity, MeasurementUnitDao.getMeasurementUnits());

        if (checkQuantity(orderItem, calculatedQuantity)) {
            // After the checks, the display quantity, tax-inclusive base and ordered quantity are
            // updated. QBApp.editOrderItem gets the previous quantity, then discounts run again
            // and the view refreshes.
            double originalQuantity = orderItem.getQuantityOrdered();
            orderItem.setDisplayQuantity(quantity);
            if (orderItem.getPriceIncludesTaxes()) {
                OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, QBApp.getInstance().getmTaxInfoList());
                CommonUtils.calculateDiscountValue(orderItem);
            }
            orderItem.setQuantityOrdered(quantity);
            QBApp.getInstance().editOrderItem(getContext(), orderItem, originalQuantity);
            applyDiscount();
            notifyDataNew();
        }
    }

    private boolean isWithinMaxSaleableQuantity(OrderItem orderItem, double quantity) {
        // Applies only with the integration preference on and a positive limit: quantity 3 of
        // weight 0.5 gives 1.5, which is refused against a limit of 1.
        if (AppPreferences.getEnableIEMSIntegration() && orderItem != null && orderItem.getMaxSaleableQuantity() > 0 &&
                totalWeight(quantity, StringUtils.parseDouble(orderItem.getWeight())) > orderItem.getMaxSaleableQuantity()) {
            CommonUtils.showToast(getString(R.string.qty_cannot_be_greater) + orderItem.getMaxSaleableQuantity() + " " + orderItem.getSoldInValue());
            return false;
        }
        return true;
    }

    public double totalWeight(double quantity, double weight) {
        return quantity * weight;
    }

    public boolean checkQuantity(OrderItem orderItem, double quantity) {
        // Only inventory-managed lines of type "Other" with low-stock alert are checked, and only
        // while stock alerts are on; open items always pass.
        if (orderItem != null) {
            if (orderItem.getProductType().equalsIgnoreCase("Other")) {
                if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && orderItem.isEnableLowStockAlertProduct()) {
                    List<OrderItem> cartItems = QBApp.getInstance().getCartItems();
                    if (cartItems.contains(orderItem)) {
                        OrderItem cartItem = cartItems.get(cartItems.indexOf(orderItem));
                        // Asking for more than the stock shows an alert, with or without the stock
                        // figure depending on the hide-stock preference, and returns false: stock
                        // 4 with quantity 5 fails.
                        if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !orderItem.isOpenItem() && quantity > orderItem.getInventoryAmount()) {
                            if (AppPreferences.getHideStockLevel(requireContext())) {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message_without_quantity),
                                        R.drawable.ic_info);
                            } else {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(orderItem.getInventoryAmount()),
                                        R.drawable.ic_info);

                            }
                            return false;
                        }
                    } else {
                        if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !orderItem.isOpenItem() && quantity > orderItem.getInventoryAmount()) {
                            if (AppPreferences.getHideStockLevel(requireContext())) {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message_without_quantity),
                                        R.drawable.ic_info);
                            } else {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(orderItem.getInventoryAmount()),
                                        R.drawable.ic_info);
                            }
                            return false;
                        }
                    }
                }
            }
        }
        // Every other case allows the change.
        return true;
    }

    private void showQuantityInputDialog(final OrderItem orderItem, final int position, final boolean reduceQuantity) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_input_value, null);
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        final EditText etQuantity = dialogView.findViewById(R.id.et_quantity);
        // Piece items accept whole numbers and are prefilled with the current quantity truncated;
        // other items accept decimals.
        if (!orderItem.getSoldInValue().equalsIgnoreCase("PIECE")) {
            etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etQuantity.setText(orderItem.getQuantityOrdered() + "");
        } else {
            etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            etQuantity.setText(((int) orderItem.getQuantityOrdered()) + "");
        }
        etQuantity.requestFocus();
        dialogView.findViewById(R.id.iv_voucher_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_apply_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or zero input is ignored, and the dialog stays open.
                if (etQuantity.getText().toString().isEmpty()) {
                    return;
                }
                if (StringUtils.parseDouble(etQuantity.getText().toString()) == 0) {
                    return;
                }
                // Minus signs are stripped and the sign is set by reduceQuantity: "3" or "-3"
                // becomes -3 when reducing and 3 otherwise. The result is never 0, so
                // onCartItemQuantityChange does not reopen this dialog.
                double reduceValue = StringUtils.parseDouble(etQuantity.getText().toString().replace("-", "")) * (reduceQuantity ? -1 : 1);
                onCartItemQuantityChange(orderItem, reduceValue, position);
                dialog.dismiss();
            }
        });
    }

    private boolean hasCouponDiscount() {
        // Reads QBApp's cart, not cartItems, and returns true when any applied discount has a
        // non-empty coupon code.
        List<OrderItem> cartItems = QBApp.getInstance().getCartItems();
        boolean hasCoupon = false;
        for (OrderItem orderItem : cartItems) {
            List<Discount> appliedDiscounts = orderItem.getAppliedDiscount();
            for (Discount discount : appliedDiscounts) {
                if (!StringUtils.isEmpty(discount.getCouponCode())) {
                    hasCoupon = true;
                    break;
                }
            }
        }
        return hasCoupon;
    }

    private boolean removeInactiveSlottedDiscounts() {
        // Works on a copy, so entries can be removed from appliedDiscounts while iterating.
        if (!appliedDiscounts.isEmpty()) {
            List<Discount> previousDiscounts = new ArrayList<>(appliedDiscounts);
            for (Discount discount : previousDiscounts) {
                // A slotted discount whose slots are no longer active is dropped, and its coupon
                // code is released through MainActivity.
                if (discount.getSlotted() && !DiscountDao.checkDiscountedSlotsActive(String.valueOf(discount.getDiscountId()))) {
                    appliedDiscounts.remove(discount);
                    if (!StringUtils.isEmpty(discount.getCouponCode())) {
                        ((MainActivity) requireActivity()).unblockCouponApi(discount.getCouponCode());
                    }
                }
            }
            // If all discounts are gone, expired offers are stripped and the view is refreshed. If
            // some are gone, the same happens and the remaining discounts are then applied again
            // on the main thread. Both cases return true; no change, or no discounts at all,
            // returns false.
            if (appliedDiscounts.isEmpty()) {
                CommonUtils.removeExpiredDiscountOffer(cartItems);
                notifyData();
                return true;
            } else if (appliedDiscounts.size() != previousDiscounts.size()) {
                CommonUtils.removeExpiredDiscountOffer(cartItems);
                notifyData();
                DiscountDao.applyDiscount(cartItems, requireContext(), appliedDiscounts);
                return true;
            }
        }
        return false;
    }

    /**
     * Strips every line's discounts and re-applies the given set on a worker thread, then
     * refreshes on the main thread.
     */
    private class ApplyDiscountTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The constructor copies the given list, so later changes to appliedDiscounts do not reach
         * a pass that is already running.
         */
        List<Discount> discounts = new ArrayList<>();
        Context context;

        public ApplyDiscountTask(Context context, List<Discount> discounts) {
            this.context = context;
            this.discounts.clear();
            this.discounts.addAll(discounts);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (context instanceof MainActivity) {
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            ErrorHelper.LogD("DISCOUNT_BEGIN", "" + System.currentTimeMillis());

            for (OrderItem orderItem : cartItems) {

                // For each line, a tax-inclusive price is returned to its original base when
                // discounts apply on MRP or a REPRICE discount is present. Discounts are then
                // cleared and charges and taxes recomputed, before the whole cart is discounted
                // again.
                if (AppPreferences.getApplyDiscountOnMrp() &&
                        orderItem.getPriceIncludesTaxes()) {
                    CommonUtils.calculateOriginalBasePrice(orderItem);
                }

                boolean repriceDiscount = false;
                for (Discount discount : orderItem.getAppliedDiscount()) {
                    if (discount.getDiscountType().equalsIgnoreCase("REPRICE")) {
                        repriceDiscount = true;
                        break;
                    }
                }

                if (repriceDiscount) {
                    if (orderItem.getPriceIncludesTaxes()) {
                        CommonUtils.calculateOriginalBasePrice(orderItem);
                    }
                }

                orderItem.setAppliedDiscount(new ArrayList<>());
                orderItem.setDiscountValues(0.00);
                OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
                OrderTaxCalculator.calculateItemTaxableAmount(orderItem, QBApp.getInstance().getmTaxInfoList());
            }
            DiscountDao.applyDiscount(cartItems, context, discounts);

            ErrorHelper.LogD("DISCOUNT_END", "" + System.currentTimeMillis());

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            // The refresh runs only while the fragment is attached; discountPending then sends a
            // waiting checkout on.
            if (isAdded() && !isRemoving() && !isDetached()) {
                notifyData();
                if (tvApplyDiscount != null)
                    tvApplyDiscount.setEnabled(true);
                hideProgress();
                if (context instanceof MainActivity) {
                    isTaxInclusive = true;
                }
                createProductJsonForItems();
            }
            createProductJsonForItems();
            if (discountPending) {
                discountPending = false;
                proceedToCheckout();
            }

        }
    }

    @Override
    public void onDiscountButtonClick(OrderItem orderItem) {

    }

    @Override
    public void onEditComboClick(OrderItem orderItem) {

    }

    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> response, String tag) {

    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> responses,
            HashMap<String, String> tags) {

    }

    /**
     * Decides on a worker thread whether the cart needs a customer, then on the main thread routes
     * to payment or to customer selection.
     */
    private class PaymentPrecheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(getContext(), 5);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(getString(R.string.please_wait));
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // True when any line is a membership or reservation product; the loop stops at the
            // first such line.
            boolean require = false;
            for (OrderItem orderItem : cartItems) {
                if (orderItem.getProductType().equalsIgnoreCase("MEMBERSHIP")) {
                    require = true;
                    break;
                }
                if (orderItem.getProductType().equalsIgnoreCase("RESERVATION")) {
                    require = true;
                    break;
                }
            }
            return require;
        }

        @Override
        protected void onPostExecute(Boolean isRequired) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Those lines need a customer. Otherwise an empty contact on the first reservation is
            // filled from the customer.
            if (isRequired && QBApp.getInstance().getCustomerList().size() < 1) {
                CommonUtils.showToast(getString(R.string.please_add_customer));
                return;
            }
            for (int i = 0; i < cartItems.size(); i++) {
                OrderItem mCartItem = cartItems.get(i);

                if (mCartItem.getProductType().equalsIgnoreCase("RESERVATION")) {
                    if (QBApp.getInstance().getCustomerList().size() > 0) {
                        if (mCartItem.getReservationList() != null && mCartItem.getReservationList().size() > 0) {
                            if (mCartItem.getReservationList().get(0).getContactName() == null || StringUtils.isEmpty(mCartItem.getReservationList().get(0).getContactName())) {
                                mCartItem.getReservationList().get(0).setContactName(QBApp.getInstance().getCustomerList().get(0).getFirstName());
                                mCartItem.getReservationList().get(0).setContactPhone(QBApp.getInstance().getCustomerList().get(0).getPhone());
                            }
                        }
                    }
                }
            }


            // Same customer rules as proceedToCheckout; the negative-total check runs only when a
            // customer is not mandatory.
            if (AppPreferences.getMandateCustomerInfoInOrder(getContext())) {
                if (QBApp.getInstance().getCustomerList() != null && (QBApp.getInstance().getCustomerList().size() > 0)) {
                    ((MainActivity) getActivity()).showPaymentFragment();
                } else if (QBApp.getInstance().getAppointment() == null) {
                    ((MainActivity) getActivity()).showCustomerFragment(false);
                }
            } else {
                if (totalAmount < 0) {
                    CommonUtils.showToast("Amount can not be less than 0");
                    return;
                }
                ((MainActivity) getActivity()).showPaymentFragment();
            }

        }
    }
    private HashMap<Integer, Double> itemPriceMap;

    /**
     * Applies a void request to the cart on a worker thread, then updates the table order and
     * refreshes on the main thread.
     */
    private class VoidItemsTask extends AsyncTask<Void, Void, Void> {

        OrderRecord voidRequest;

        public VoidItemsTask(OrderRecord voidRequest) {
            this.voidRequest = voidRequest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each voided line is matched to cart lines by product, variant, KOT number, modifiers
            // and combo products, and its void quantity is subtracted from the ordered and
            // displayed quantities.
            for(OrderLineItem lineItem : voidRequest.getOrderItemList()) {
                for (OrderItem item : cartItems) {
                    if (item.getProductID() == lineItem.getProductID() && item.getVariantID() == lineItem.getVariantID() && item.getKotNumber() == lineItem.getKotNumber() && item.getOrderModifierList().equals(lineItem.getModifiersList()) &&
                            item.getComboProductsList().equals(lineItem.getComboProductsList())) {
                        item.setQuantityOrdered(item.getQuantityOrdered() - lineItem.getVoidQuantity());
                        item.setDisplayQuantity(item.getDisplayQuantity() - lineItem.getVoidQuantity());
                        if(item.getProductType().equalsIgnoreCase("COMBO")) {
                            for(OrderItem2 comboProductItem : item.getComboProductsList()){
                                if(comboProductItem != null && comboProductItem.getModifierArrayList().size() > 0) {
                                    double modifiersTotal = 0;
                                    for(Modifier comboModifier : comboProductItem.getModifierArrayList()) {
                                        // Combo modifier totals are recomputed: a modifier of 10
                                        // with a line quantity of 2 and a combo quantity of 1
                                        // gives 20.
                                        modifiersTotal = modifiersTotal + comboModifier.getModifierPrice() * item.getQuantityOrdered() * comboProductItem.getQuantity();
                                    }
                                    comboProductItem.setTotalModifierValue(modifiersTotal);
                                }
                            }
                        }
                        if( item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0) {
                            for(Modifier modifier : item.getOrderModifierList()) {
                                // The modifier quantity takes the whole-number part of the new
                                // line quantity, and the price is the actual price times that
                                // quantity.
                                modifier.setModifierQuantity((int) item.getQuantityOrdered());
                                double modifierPrice = modifier.getModifierActualPrice() * item.getQuantityOrdered();
                                modifier.setModifierPrice(modifierPrice);
                            }
                        }
                    }else {
                        // Cart lines that do not match also have their modifier quantity and price
                        // recomputed.
                        for(Modifier modifier : item.getOrderModifierList()) {
                            modifier.setModifierQuantity((int) item.getQuantityOrdered());
                            double modifierPrice = modifier.getModifierActualPrice() * item.getQuantityOrdered();
                            modifier.setModifierPrice(modifierPrice);
                        }
                    }
                    // Every cart line, matched or not, has its prices reset and
                    // QBApp.editOrderItem called with 1.0 once per voided line. Tax-inclusive
                    // lines also get their taxable base and discount recomputed.
                    if (item.getPriceIncludesTaxes()) {
                        item.setProductBasePrice(item.getProductActualPrice());
                        item.setProductOriginalPrice(item.getProductActualPrice());
                        item.setDiscountValues(0.0);
                        OrderTaxCalculator.calculateReverseTaxableAmount(item, QBApp.getInstance().getmTaxInfoList());
                        CommonUtils.calculateDiscountValue(item);
                    }else {
                        item.setProductBasePrice(item.getProductBasePrice());
                        item.setProductOriginalPrice(item.getProductActualPrice());
                    }
                    QBApp.getInstance().editOrderItem(getActivity(), item, 1.0);
                }
            }

            // Drop items whose whole quantity has been voided
            for (Iterator<OrderItem> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                OrderItem orderItem = iterator.next();
                if (StringUtils.isEmpty(Double.valueOf(orderItem.getQuantityOrdered()))) {
                    iterator.remove();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ((MainActivity)getContext()).updateDiscount();
            // Refreshes discounts first; the KOT order then keeps only lines with a KOT number
            // above 0, and the table order is updated before the view refreshes.
            List<OrderItem> newKotItems = new ArrayList<>();
            for(OrderItem item : cartItems) {
                if(item.getKotNumber() > 0) {
                    newKotItems.add(item);
                }
            }
            ((MainActivity)getActivity()).getmKotOrder().setProductsList(new ArrayList<>(newKotItems));
            ((MainActivity)getActivity()).updateTableOrderDetails(((MainActivity) getActivity()).getmKotOrder(), false);
            notifyData();
        }
    }

    /**
     * Sends the JSON in strings[0] from a worker thread and updates confirmDialog on the main
     * thread.
     */
    class SendReceiptTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected HashMap<Integer,String> doInBackground(String ... strings) {

            String jsonData = strings[0];
            // Posts the JSON to the stock service's "/sendPI" path; a 401 or 403 response
            // refreshes the OAuth token and retries once.
            HashMap<Integer, String> sendResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath()+"/sendPI", null, ApiUrls.getHeaders(), jsonData);
            if(ErrorHelper.getStatusCode(sendResponse) == 403 || ErrorHelper.getStatusCode(sendResponse) == 401){
                ApiUrls.setOAuthToken();
                sendResponse = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath()+"/sendPI", null, ApiUrls.getHeaders(), jsonData);
            }
            return sendResponse;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> sendResponse) {
            super.onPostExecute(sendResponse);
            // Restores the dialog's buttons and hides its progress. A 404 shows a no-internet
            // message, a valid response closes the dialog with a sent message, and anything else
            // shows a failure message.
            confirmDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            confirmDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            if(ErrorHelper.getStatusCode(sendResponse) ==  404){
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
            }else {
                if(ErrorHelper.isResponseValid(sendResponse)){
                    confirmDialog.dismiss();
                    if(isAdded()) {
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.pi_receipt_sent), getActivity().getResources().getColor(R.color.colorPrimary),
                                getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                }else {
                    if(isAdded()) {
                        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.pi_receipt_failed), getActivity().getResources().getColor(R.color.colorPrimary),
                                getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                }
            }

        }
    }

}
