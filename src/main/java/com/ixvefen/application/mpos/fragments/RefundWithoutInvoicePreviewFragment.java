/*
 * Shows a refund-without-invoice cart, lets the user edit line prices and quantities, and
 * recalculates totals. On checkout it asks for an invoice number and date, then takes one payment
 * through QuickPayment and hands the cart to CommonUtils.createNewOrder. A second path starts at
 * createRefundOrderList: it turns void quantities of an existing order into an OrderRecord with a
 * running refund number, trims the order's lines, and recomputes net, gross and rounding in
 * finalizeRefundOrder. The refund is then applied locally by updatePaymentDetails, either directly
 * or after refundCreditSaleOrder posts it and the server accepts it. updatePaymentDetails lowers
 * credit payments, updates stock, stores the order and payments, prints a void receipt, queues a
 * sync and shows the success panel. Totals live in fields shared by recalculateAmount,
 * setTaxValues and fillDetailViews, while the cart, customers and tax lists come from QBApp.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.QuickPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity;
import com.ixvefen.application.mpos.adapter.RefundWithoutInvoiceAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.database.VoidOrderStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.views.PaymentRowViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor takes the product list, and the host must be a RefundWithoutInvoiceActivity,
 * since most handlers cast getActivity() to it.
 */
public class RefundWithoutInvoicePreviewFragment extends Fragment {

    public static String TAG = RefundWithoutInvoicePreviewFragment.class.getSimpleName();
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;

    @BindView(R.id.tv_header)
    TextView textViewHeader;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.item_count)
    TextView textViewItemCount;

    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;
    @BindView(R.id.imageViewAddCustomer)
    ImageView imageViewAddCustomer;
    @BindView(R.id.tv_header_customer_name)
    TextView textViewCustomerName;
    @BindView(R.id.tv_header_total_amount)
    TextView headerName;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.iv_back)
    ImageView imageViewBackPress;
    @BindView(R.id.recyclerViewProductList)
    RecyclerView recyclerViewProductListForRefundWithoutInvoice;
    /**
     * Created in setupProductAdapter during onCreateView; searchItem skips filtering while it is
     * still null.
     */
    RefundWithoutInvoiceAdapter adapter;
    @BindView(R.id.bt_checkout)
    LinearLayout llBtnCheckOut;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    Unbinder unbinder;
    private LayoutInflater inflater;
    private View rootView;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.iv_up_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_details_top)
    ScrollView rlCartBottomOption;
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rlCartChargesDetails;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.ll_discount)
    RelativeLayout llDiscount;
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;
    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;
    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;
    @BindView(R.id.tv_line)
    TextView tvDetailLine;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;

    @BindView(R.id.total_amount)
    TextView textViewTotalAmount;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_print_kot)
    TextView tvPrintKot;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_order_creation_label)
    TextView tvSuccessfulLabel;

    /**
     * Per-id tax amounts, rebuilt as new maps on every recalculateAmount call and turned into rows
     * by fillDetailViews; the next three maps follow the same cycle.
     */
    private HashMap<Integer, Double> taxAmountsById;
    private HashMap<Integer, Double> additionalChargeAmountsById;
    private HashMap<Integer, Double> orderChargeAmountsById;
    private HashMap<String, Double> discountsByName;

    /**
     * Id-to-definition lookups used to label charge and tax rows; onCreateView either swaps in
     * QBApp's maps or fills these empty ones.
     */
    private HashMap<Integer, AdditionalCharge> additionalChargesById = new HashMap<>();
    private HashMap<Integer, Tax> taxesById = new HashMap<>();

    /**
     * Running totals shared by recalculateAmount, setTaxValues and the payment step;
     * recalculateAmount zeroes them all before summing again.
     */
    double subTotal = 0, preRoundTotal = 0, discountTotal = 0, roundingDiff = 0, roundedTotal = 0;
    double itemQuantityCount = 0;


    /**
     * After onCreateView this is the same list object QBApp returns, so edits here and in the
     * adapter change the app-wide cart.
     */
    private List<OrderItem> cartItems = new ArrayList<>();
    /**
     * Summed from the item lists in recalculateAmount, then overwritten with the totals returned
     * while fillDetailViews draws rows.
     */
    private double chargeTotal, taxTotal;
    /**
     * Copy of roundedTotal from the latest recalculateAmount; this is the amount handed to
     * QuickPayment.
     */
    double payableTotal = 0;


    private List<Product> products;



    /**
     * Replaced by QBApp's tax list in onCreateView; used for item tax recalculation and
     * order-level charges.
     */
    private ArrayList<Tax> taxInfoList = new ArrayList<>();
    /**
     * Holds only the latest payment returned by QuickPayment before the new order is created.
     */
    List<OrderPayment> selectedPayments = new ArrayList<>();
    /**
     * These three lookups run once, when the fragment object is constructed, not on each payment.
     */
    Store storeInfo = StoreDbUtils.getStoreInfo();
    Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
    Chain chainInfo = com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo();


    /**
     * Loaded in onCreateView; processQuickPayment uses only the first entry.
     */
    List<PaymentTypeInfo> paymentTypes = new ArrayList<>();


    Dialog progressDialog=null;

    /**
     * Set by createRefundOrderList; finalizeRefundOrder, updatePaymentDetails and the success page
     * all read it, so they must run after that call.
     */
    Order order;
    /**
     * The same list object as the order's payment list; a successful server refund lowers these
     * amounts in place.
     */
    List<OrderPayment>orderPayments=new ArrayList<>();
    /**
     * voidItems and originalItems come from createRefundOrderList; when the server rejects a
     * refund with a status other than 422, voidItems is replaced by a clone of originalItems.
     */
    private List<OrderItem> voidItems;
    private List<OrderItem> originalItems;
    private List<OrderPayment> refundPayments=new ArrayList<>();
    /**
     * Cleared at the start of each createRefundOrderList call.
     */
    private HashMap<String,Double> refundAmountByType=new HashMap<>();
    /*
        The products list is handed to the adapter for searching items.
     */
    public RefundWithoutInvoicePreviewFragment(List<Product> products) {
        this.products = products;
    }
    /**
     * Set by getPaymentStatus from the last credit refund payment's new amount, then stored as the
     * order's amount due; it is not reset between calls.
     */
    double creditAmountDue=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for PaymentRowViews, which inflates the tax and charge rows later.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_refund_without_invoice_preview, container,
                false);

        // Binding must come before any view field is touched below.
        unbinder = ButterKnife.bind(this, rootView);

        headerName.setText("Refund Order Details");

        // This is a reference comparison: the list is emptied only when the field points at a
        // different list, so QBApp's own cart is never cleared here; the field then takes QBApp's
        // list.
        if (cartItems != QBApp.getInstance().getCartItems()) {
            cartItems.clear();
        }
        cartItems = QBApp.getInstance().getCartItems();
        taxInfoList = QBApp.getInstance().getmTaxInfoList();
        // On failure the list stays empty, and the payment step then sends a null payment type.
        try {
            paymentTypes = PaymentTypeDao.getAllPaymentTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The phone layout reuses the tax and charge maps kept in QBApp. The tablet layout
        // rebuilds this fragment's own maps from TaxRepository.
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            taxesById = QBApp.getInstance().getmTaxIdMap();
            additionalChargesById = QBApp.getInstance().getmAdditionalChargeIdMap();
        } else {
            CommonUtils.setTaxes(TaxRepository.getTaxList(), taxesById);
            CommonUtils.setAdditionalCharge(TaxRepository
                    .getProductAdditionalChargesListWithOnline(), additionalChargesById);
        }

        // recalculateAmount runs after the adapter is set up, and it needs rootView and the cart
        // taken from QBApp above.
        updateHeaderInfo();
        setupClickListeners();
        setupProductAdapter();
        setupSearchListeners();

        recalculateAmount();

        updateCustomerDetails();

        return rootView;
    }


    private void setupSearchListeners() {
        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change re-filters the adapter; the clear icon shows only while the box
                // holds text.
                searchItem(editable.toString());
                if (editable.toString().length() == 0) {
                    ivCross.setVisibility(View.GONE);
                } else
                    ivCross.setVisibility(View.VISIBLE);
            }
        });
        etItemSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch, so it still takes
                // focus; ADJUST_NOTHING keeps the window from resizing when the keyboard opens.
                etItemSearch.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                return false;
            }
        });
    }

    public void searchItem(String query) {
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
    }

    /**
     * Hides the soft keyboard
     */
    public void hideKeyBoard() {
        // Both guards keep getActivity() and getView() non-null for the calls below.
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private void setupClickListeners() {

        // Clearing the text fires afterTextChanged with an empty query, which resets the filter
        // and hides this icon.
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etItemSearch.setText("");
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is cleared first so the full list is back before the bar slides away.
                etItemSearch.setText("");
                hideSearch();
                hideKeyBoard();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is animated in and made visible, then focused, and the keyboard is
                // forced open.
                Animation rightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim
                        .slide_left);
                rightSwipe.setDuration(300);
                rlCartItemSearch.startAnimation(rightSwipe);
                rlCartItemSearch.setVisibility(View.VISIBLE);
                requestSearchFocus(etItemSearch);
                showKeyboard();
            }
        });
        // The name label opens the customer screen with true, and the add icon opens it with
        // false.
        textViewCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RefundWithoutInvoiceActivity) getActivity()).showCustomerFragment(true);
            }
        });
        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the success panel is shown, this button reads Done and simply closes the
                // activity.
                getActivity().finish();
            }
        });
        imageViewAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RefundWithoutInvoiceActivity) getActivity()).showCustomerFragment(false);
            }
        });
        // Checkout needs at least one cart line and a customer in QBApp's list; only then are the
        // invoice number and date asked for.
        llBtnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartItems.size() > 0) {
                    if(QBApp.getInstance().getCustomerList()!=null && QBApp.getInstance().getCustomerList().size()>0){
                        showInvoiceNumberDialog();
                    }else{
                        CommonUtils.showToast("Please add customer");
                    }
                } else
                    CommonUtils.showToast("Please add item in cart");
            }
        });
        rlCartChargesDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setTaxValues runs only when opening, so the rows reflect the totals at that
                // moment.
                if (rlCartBottomOption.getVisibility() != View.VISIBLE) {
                    setTaxValues();
                    tvMoreDetails.setText(getString(R.string.less_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R
                            .drawable.ic_chevron_down_24_gray));
                    rlCartBottomOption.setVisibility(View.VISIBLE);
                    tvDetailLine.setVisibility(View.VISIBLE);
                } else {
                    tvMoreDetails.setText(getString(R.string.view_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R
                            .drawable.ic_chevron_up));
                    rlCartBottomOption.setVisibility(View.GONE);
                    tvDetailLine.setVisibility(View.GONE);
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through the confirmation in clearCart.
                if (cartItems.size() > 0) {
                    clearCart();
                } else {
                    CommonUtils.showToast("Please add item in cart");
                }
            }
        });
        imageViewBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RefundWithoutInvoiceActivity)getActivity()).onBackPressed();
            }
        });

    }

    ///To request edit text Focus.
    private void requestSearchFocus(View view) {
        // The keyboard is made always visible only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Show Soft Keyboard
     */
    public void showKeyboard() {
        if (isAdded() && etItemSearch != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput toggles the keyboard rather than only showing it, so a repeated call
            // can close it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Hide Search Edit text Box
     */
    public void hideSearch() {
        Animation rightSwipe = AnimationUtils.loadAnimation(getActivity(), android.R.anim
                .slide_out_right);
        rightSwipe.setDuration(300);
        rlCartItemSearch.startAnimation(rightSwipe);
        rlCartItemSearch.setVisibility(View.GONE);
    }

    private void showInvoiceNumberDialog(){
        GenericDialog genericDialog = new GenericDialog();
        // The dialog from the callback is kept in progressDialog and dismissed only after a
        // successful refund. Without a connection, a toast is shown and no payment starts.
        genericDialog.showInvoiceDateInvoiceNumberDialog(getActivity(), new setOrderInvoiceNumber() {
            @Override
            public void getInvoiceInfo(String invoiceNumber, String invoiceDate, Dialog dialog) {
                if (CommonUtils.isConnectedToInternet(getActivity())) {
                    ((RefundWithoutInvoiceActivity) getActivity()).setInvoiceDate(invoiceDate);
                    ((RefundWithoutInvoiceActivity) getActivity()).setInvoiceNumber(invoiceNumber);
                    progressDialog=dialog;
                    processQuickPayment();
                }else{
                    CommonUtils.showToastLong(getResources().getString(R.string.no_internet));
                }

            }
        });
    }

    private void processQuickPayment() {
        ((RefundWithoutInvoiceActivity) getActivity()).showProgress("Please Wait . . .", false);
        // If no payment types were loaded, get(0) throws, the exception is printed and a null
        // payment type goes to QuickPayment.
        PaymentTypeInfo paymentTypeInfo = null;
        try {
            paymentTypeInfo = paymentTypes.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount is payableTotal from the last recalculateAmount, so any cart edit must
        // recalculate before this runs.
        QuickPayment.with(getActivity())
                .setAmount(payableTotal)
                .setPaymenttype(paymentTypeInfo)
                .setPaymentListener(new QuickPayment.PaymentListener() {

                    @Override
                    public void onPaymentSelected(OrderPayment payment) {
                        ErrorHelper.LogD("ONPAYMENT_DONE2", "YES");
                        // Clearing first leaves only the newest payment; roundedTotal is passed in
                        // two argument positions of createNewOrder.
                        selectedPayments.clear();
                        selectedPayments.add(payment);
                        CommonUtils.createNewOrder(cartItems, getActivity(), subTotal, roundedTotal
                                , taxTotal, preRoundTotal, roundedTotal, roundingDiff,
                                chargeTotal, selectedPayments, loggedInEmployee, chainInfo,
                                storeInfo);
                    }
                }).setPaymentClick();
    }

    private void updateHeaderInfo() {
        textViewHeader.setText("Refund Preview");
        // The count is of cart lines, not of units ordered.
        textViewItemCount.setText(QBApp.getInstance().getCartItems().size() + " Item");
    }

    private void setupProductAdapter() {

        // The adapter gets the same cartItems list, so removals in the delete callback are what it
        // shows after notifyDataSetChanged.
        adapter = new RefundWithoutInvoiceAdapter(getActivity(), products, cartItems, new RefundWithoutInvoiceAdapter.updateProductValues() {
            @Override
            public void updateProductInfo(final int position, final OrderItem orderItem) {
                showPriceEditDialog(position, orderItem);
            }
        }, new RefundWithoutInvoiceAdapter.deleteProduct() {
            @Override
            public void deleteProductInfoFromCart(int pos) {
                // The line is removed, totals are redone and the activity is told through
                // updateProductListValue(0, 0, false); an empty cart swaps the list for the
                // no-data view.
                cartItems.remove(pos);
                recalculateAmount();
                ((RefundWithoutInvoiceActivity) getActivity()).updateProductListValue(0,0,false);
                adapter.notifyDataSetChanged();
                if(cartItems.size() < 1){
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerViewProductListForRefundWithoutInvoice.setVisibility(View.GONE);
                }
            }
        });

        recyclerViewProductListForRefundWithoutInvoice.setAdapter(adapter);
    }

    private void showPriceEditDialog(final int position, final OrderItem orderItem) {
        GenericDialog genericDialog = new GenericDialog();
        genericDialog.showProductPriceDialog(getActivity(), new setProductPrice() {
            @Override
            public void updateProductPrice(double value, double valueQty) {
                try {
                    // indexOf relies on equals; if the item is gone it returns -1, get throws, and
                    // the catch leaves the cart unchanged.
                    int arryPosition = cartItems.indexOf(orderItem);


                    // The entered price becomes the base, original and actual price alike, and any
                    // discount on the line is dropped.
                    cartItems.get(arryPosition).setQuantityOrdered(valueQty);
                    cartItems.get(arryPosition).setProductBasePrice(value);
                    cartItems.get(arryPosition).setProductOriginalPrice(value);
                    cartItems.get(arryPosition).setProductActualPrice(value);
                    cartItems.get(arryPosition).setDiscountValues(0);

                    // Taxes are reworked from the new price, reverse taxable amount first and item
                    // taxable amount second, before the list is redrawn and the totals
                    // recalculated.
                    OrderTaxCalculator.calculateReverseTaxableAmount(cartItems.get(arryPosition), QBApp.getInstance().getmTaxInfoList());
                    OrderTaxCalculator.calculateItemTaxableAmount(cartItems.get(arryPosition), taxInfoList);
                    adapter.notifyDataSetChanged();
                    recalculateAmount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, orderItem);
    }

    public void clearCart() {

        GenericDialog genericDialog = new GenericDialog();
        // Request code 2; on yes the activity clears its review items and the back press leaves
        // this screen.
        genericDialog.showDialog(getActivity(), 2, "Clear Items", "Are you sure you want to " +
                        "clear the items ?", getString(R.string.no_cancel),
                getString(R.string.yes_clear), new GenericDialog
                        .OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int requestCode, boolean
                            isPositiveButtonClicked) {
                        if (isPositiveButtonClicked) {
                            ((RefundWithoutInvoiceActivity) getActivity())
                                    .clearReviewItems();
                            getActivity().onBackPressed();
                        }
                    }
                });
    }


    /**
     * Method Call to recalculate the amount
     */
    public void recalculateAmount() {
        // Fresh maps each time, so amounts from an earlier pass never carry over.
        taxAmountsById = new HashMap<>();
        discountsByName = new HashMap<>();
        additionalChargeAmountsById = new HashMap<>();
        orderChargeAmountsById = new HashMap<>();

        subTotal = preRoundTotal = roundingDiff = roundedTotal = 0;
        taxTotal = chargeTotal = 0;
        discountTotal = itemQuantityCount = 0;

        // This is the same ll_extra_charge view as layoutCharges; it is made visible here and
        // emptied by fillChargeViewsAndGetTotal.
        LinearLayout layoutDetails = (LinearLayout) rootView.findViewById(R.id.ll_extra_charge);
        layoutDetails.setVisibility(View.VISIBLE);

        // Order-level charge amounts are worked out from taxInfoList into their own map before the
        // item loop.
        OrderTaxCalculator.calculateOrderLevelAdditionalChargeAmount(orderChargeAmountsById
                , taxInfoList);

        for (OrderItem cartItem : cartItems) {
            // Example: a base price with modifiers of 50 and a quantity of 2 add 100 to subTotal.
            subTotal += CommonUtils.getProductBasePriceWithModifier(cartItem) * cartItem.getQuantityOrdered();
            OrderTaxCalculator.getCartTaxAmount(taxAmountsById, cartItem);
            // Online orders take charge amounts from each item's stored charge list; other orders
            // have them worked out from the item.
            if (((RefundWithoutInvoiceActivity) getActivity()).isOnLineOrder()) {
                OrderTaxCalculator.getAdditionalChargeCalues
                        (additionalChargeAmountsById, cartItem.getOrderAdditionalChargeList());
            } else {
                OrderTaxCalculator.getFinalAdditionalChqrgeList(additionalChargeAmountsById, cartItem);
            }

            // These totals come straight from each item's charge and tax lists, separately from
            // the per-id maps filled above.
            for(AdditionalCharge charge : cartItem.getOrderAdditionalChargeList()){
                chargeTotal += charge.getChargePrice();
            }

            for(Tax tax : cartItem.getOrderTaxList()){
                taxTotal += tax.getTaxValue();
            }

            // Counts units, unlike the item label below, which counts lines.
            itemQuantityCount += cartItem.getQuantityOrdered();
        }
        // Taxes on charges go into the per-id tax map only; taxTotal gets the order-level tax on
        // the next line instead.
        OrderTaxCalculator.getChargeTaxAmount(taxAmountsById);
        taxTotal += CommonUtils.getOrderLevelTaxAmount();
        // preRoundTotal is zero here, so it becomes subTotal + taxTotal + chargeTotal, e.g. 100 +
        // 18 + 5 = 123.
        preRoundTotal += fillChargeViewsAndGetTotal(layoutDetails, subTotal);
        // discountTotal is still the zero set above within this method.
        preRoundTotal = preRoundTotal - discountTotal;

        preRoundTotal = preRoundTotal + CommonUtils.getOrderLevelAdditionalCharge();

        // Example: 123.6 rounds to 124 with roundingDiff 0.4, and 123.4 rounds to 123 with -0.4;
        // without the setting the total stays unrounded and roundingDiff stays 0.
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            roundedTotal = Math.round(preRoundTotal);
            roundingDiff = roundedTotal - preRoundTotal;
        } else {
            roundedTotal = preRoundTotal;
        }
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(roundedTotal,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        textViewItemCount.setText(cartItems.size() + " Item");
        textViewTotalAmount.setText("   =  " + StringUtils.getCurrencyFormate(StringUtils.roundDouble
                (roundedTotal,
                        CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        // The payment step charges this value.
        payableTotal = roundedTotal;
    }

    /**
     * Clears the charge layout and returns the subtotal plus tax and charge totals
     *
     * @param layout
     * @param subTotalValue
     */
    private double fillChargeViewsAndGetTotal(LinearLayout layout, double subTotalValue) {
        // Reads taxTotal and chargeTotal from the fields, so recalculateAmount must finish its
        // item loop before calling this.
        HashMap<String, Double> extraMap = new HashMap<>();
        Set<Integer> keys = additionalChargeAmountsById.keySet();
        Set<Integer> taxKeys = taxAmountsById.keySet();
        Set<Integer> additionalKeys = orderChargeAmountsById.keySet();

        ErrorHelper.LogE("ADDING_ITEM_350", String.valueOf(System.currentTimeMillis()));
        layout.removeAllViews();
        ErrorHelper.LogE("ADDING_ITEM_351", String.valueOf(System.currentTimeMillis()));
        ErrorHelper.LogE("ADDING_ITEM_352", String.valueOf(System.currentTimeMillis()));
        ErrorHelper.LogE("ADDING_ITEM_353", String.valueOf(System.currentTimeMillis()));
        ErrorHelper.LogE("ADDING_ITEM_354", String.valueOf(System.currentTimeMillis()));
        return subTotalValue + taxTotal + chargeTotal + 0;
    }

    /**
     * Rebuilds the three detail sections from the per-id maps and overwrites chargeTotal and
     * taxTotal with what the row builders return; setTaxValues ignores the returned sum.
     */
    private double fillDetailViews(LinearLayout layoutDiscount, LinearLayout layoutCharges,
                                   LinearLayout layoutTaxes) {
        HashMap<String, Double> extraMap = new HashMap<>();
        Set<Integer> keys = additionalChargeAmountsById.keySet();
        Set<Integer> additionalChargeKeys = orderChargeAmountsById.keySet();
        Set<Integer> taxKeys = taxAmountsById.keySet();

        layoutDiscount.removeAllViews();
        layoutCharges.removeAllViews();
        layoutTaxes.removeAllViews();

        // The discount sections are always hidden here, even when discount rows get filled below.
        llDiscount.setVisibility(View.GONE);
        layoutDiscount.setVisibility(View.GONE);
        if (additionalChargeAmountsById.size() > 0) {
            layoutCharges.setVisibility(View.VISIBLE);
        }

        if (discountsByName.size() > 0) {
            PaymentRowViews.fillExtraDiscount(inflater, layoutDiscount, discountsByName);
        }
        if (taxAmountsById.size() > 0) {
            layoutTaxes.setVisibility(View.VISIBLE);
        }


        // Item-level charges set chargeTotal; order-level charge rows go into the same layout with
        // the shared extraMap, but their returned total is not kept.
        if (additionalChargeAmountsById.size() > 0) {
            chargeTotal = PaymentRowViews.fillExtraAdditionalCharge(inflater, layoutCharges, keys, additionalChargesById, additionalChargeAmountsById, extraMap);
        }

        if (orderChargeAmountsById.size() > 0) {
            PaymentRowViews.fillExtraAdditionalCharge(inflater, layoutCharges, additionalChargeKeys, additionalChargesById, orderChargeAmountsById, extraMap);
        }

        if (taxAmountsById.size() > 0) {
            // taxTotal can change here, which is why setTaxValues writes the tax text a second
            // time.
            taxTotal = PaymentRowViews.fillExtraTaxes(inflater, layoutTaxes, taxKeys, taxAmountsById, taxesById, extraMap);
        }

        return 0.0 + (subTotal + taxTotal + chargeTotal);
    }

    public void setTaxValues() {

        // The charge figure adds order-level charges, which the chargeTotal from recalculateAmount
        // leaves out.
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(chargeTotal
                        + CommonUtils.getOrderLevelAdditionalCharge(),
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble
                (discountTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble
                (subTotal, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        // Must run before the second tax text, since it may replace taxTotal.
        fillDetailViews(layoutDiscount, layoutCharges, layoutTaxes);
        tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
    }

    /**
     * Shows the selected customer's name, or phone when no name is set, in the header
     */
    public void updateCustomerDetails() {
        // Only the first customer is shown; with a null or empty list the add icon comes back and
        // the name label is hidden.
        if(QBApp.getInstance().getCustomerList() !=null && QBApp.getInstance().getCustomerList().size()>0) {

            imageViewAddCustomer.setVisibility(View.GONE);
            textViewCustomerName.setVisibility(View.VISIBLE);
            if(StringUtils.isEmpty(QBApp.getInstance().getCustomerList().get(0).getFirstName())){
                textViewCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getPhone());
            }else{
                textViewCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());
            }
        }else {
            imageViewAddCustomer.setVisibility(View.VISIBLE);
            textViewCustomerName.setVisibility(View.GONE);
        }
    }


    //for void Order
    public boolean checkForCompleteVoid(){
        // True only when there are as many void items as order lines and each matching line's
        // ordered quantity equals its void quantity, e.g. ordered 3 with void 3 passes and void 2
        // fails; a void item that matches no line is caught only by this size check.
        if(voidItems.size() !=order.getProductsList().size()){
            return false;
        }
        for(OrderItem voidItem : voidItems){
            for(OrderItem item: order.getProductsList()){
                if(voidItem.getOrderSubID() == item.getOrderSubID()){
                    if(item.getQuantityOrdered() != voidItem.getVoidQuantity()){
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public void createRefundOrderList(List<OrderItem> voidList, String voidRemarks, Order order,
                                      List<OrderItem> voidItems,
                                      List<OrderItem> originalItems, List<OrderPayment> refundPayments) {
        // These references are kept for the later steps and for restoring voidItems if the server
        // rejects the refund.
        this.order = order;
        this.voidItems=voidItems;
        this.originalItems=originalItems;
        this.refundPayments=refundPayments;
        orderPayments=order.getPaymentList();

        boolean isFullOrder=checkForCompleteVoid();
        // This is the order's own product list, so the removals and edits below change the order
        // directly.
        List<OrderItem> updatedOrderList = order.getProductsList();

        refundAmountByType.clear();
        List<AccountInfo> accountInfoList = AccountDataStore.getAccountList();
        List<OrderLineItem> lineItems = new ArrayList<>();
        for(OrderItem item : voidList){
            double voidQuantity = item.getVoidQuantity();
            // One refund line per void item, built for its void quantity.
            lineItems.add(CommonUtils.getVoidItemValues(item, voidQuantity, "",
                    accountInfoList, new HashMap<>()));
            // Fully voided lines are dropped; partial ones keep the rest with the discount scaled,
            // so a discount of 30 on quantity 3 with 1 voided becomes 30 / 3 × 2 = 20 on quantity
            // 2.
            if(item.getQuantityOrdered() == voidQuantity){
                updatedOrderList.remove(item);
            }else if(updatedOrderList.contains(item)){
                int index = updatedOrderList.indexOf(item);
                OrderItem updatedItem = updatedOrderList.get(index);
                double discountValue = updatedItem.getDiscountValues();
                updatedItem.setDiscountValues((discountValue / updatedItem.getQuantityOrdered()) *
                        (updatedItem.getQuantityOrdered()-voidQuantity));
                updatedItem.setQuantityOrdered(updatedItem.getQuantityOrdered() - voidQuantity);

                // The remaining line then takes its value, tax, charge, discount and modifier
                // fields from the void list item.
                updatedItem.setTaxableValue(item.getTaxableValue());
                updatedItem.setItemsSales(item.getItemsSales());
                updatedItem.setProductBasePrice(item.getProductBasePrice());
                updatedItem.setProductValue(item.getProductValue());
                updatedItem.setOrderTaxList(item.getOrderTaxList());
                updatedItem.setDiscounts(item.getDiscounts());
                updatedItem.setOrderAdditionalChargeList(item.getOrderAdditionalChargeList());
                updatedItem.setAdditionalChargeValue(item.getAdditionalChargeValue());
                updatedItem.setOrderModifierList(item.getOrderModifierList());
                updatedItem.setModifierValue(item.getModifierValue());

            }
        }

        Store store=StoreDbUtils.getStoreInfo();

        OrderRecord orderRecord =new OrderRecord();
        orderRecord.setOrderID(order.getOrderID());

        // Refund number: RWI-<date>-<device id>-<running counter>
        int refundWitOutInvoice = AppPreferences.getLastRWIWithOutInvoice(getActivity());
        String date = CommonUtils.getCurrentDateWithoutSpace();
        String deviceID = DatabaseHelper.getsInstance(getActivity()).getDeviceID();
        // The counter is incremented and saved at once, e.g. a stored 7 gives suffix 8 and 8 is
        // stored, before any server call is made.
        refundWitOutInvoice++;
        String wtOutInvoice = "RWI-" + date +  "-" + deviceID + "-"  + refundWitOutInvoice;
        orderRecord.setRefundOrderNo(wtOutInvoice);
        AppPreferences.setLastRWIWithOutInvoice(getActivity(),refundWitOutInvoice);
        orderRecord.setOrderItemList(lineItems);
        orderRecord.setDeviceID(order.getDeviceID());
        orderRecord.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
        orderRecord.setVoidRemarks(voidRemarks);
        orderRecord.setPaymentList(refundPayments);
        orderRecord.setRefundSettledTime(CommonUtils.getCurrentDateTime());
        orderRecord.setTimezone(store.getTimezone());
        orderRecord.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
        orderRecord.setOrderSource(order.getOrderSource());
        orderRecord.setSamvat(CommonUtils.getNepalDate());
        Employee employee = EmployeeStore.getLoggedInEmployee();
        if (employee != null) {
            orderRecord.setVoidUserID(employee.getID());
            orderRecord.setVoidUserName(employee.getUserName());
        }
        // Day and batch management takes the POS date from the open day and, with an open batch,
        // removes the cash part of the refund from its sales; with no open day neither step
        // happens. Shift management uses today's date with the same batch step; otherwise only
        // today's date is set.
        if (AppPreferences.getManageDayAndBatchStatus(getContext())){
            if(StoreDayDb.getOpenDayInfo()!=null && StoreDayDb.getOpenDayInfo().getPosDate()!=null) {
                orderRecord.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
                StoreBatch openBatchInfo = BatchStore.getOpenBatchInfo();
                if (openBatchInfo != null){
                    BatchStore.setRemoveBatchSales(openBatchInfo.getBatchID(), CommonUtils
                            .getCashPaymetAmount(orderRecord.getPaymentList()));
                    orderRecord.setBatchID(openBatchInfo.getBatchID());
                }
            }
        }else if (AppPreferences.getShiftManagementSetting()){
            orderRecord.setPosDate(CommonUtils.getCurrentDate());
            StoreBatch openBatchInfo = BatchStore.getOpenBatchInfo();
            if (openBatchInfo != null){
                BatchStore.setRemoveBatchSales(openBatchInfo.getBatchID(), CommonUtils
                        .getCashPaymetAmount(orderRecord.getPaymentList()));
                orderRecord.setBatchID(openBatchInfo.getBatchID());
            }
        }else{
            orderRecord.setPosDate(CommonUtils.getCurrentDate());
        }
        // The void amount is the sum of the refund payments, not the order's line totals.
        orderRecord.setVoidAmount(totalRefundAmount());

        // Open bills always get their accounting; other orders get it only on a full void.
        if(order.isOpenBill()){
            orderRecord.setOrderLevelAccounting(CommonUtils.getOpenBillAccounting(order));
        }else if(isFullOrder){
            orderRecord.setOrderLevelAccounting(CommonUtils.getOrderLevelChargeAccounting(order));
        }

        // On a full void the order's own charge objects and their taxes are zeroed before being
        // attached, so the order itself changes too.
        if(isFullOrder) {
            for (AdditionalCharge charge : order.getAdditionalChargeList()){
                charge.setChargePrice(0.0);
                for (Tax tax :charge.getTaxes()){
                    tax.setTaxValue(0);
                }
            }
            orderRecord.setAdditionalCharges(order.getAdditionalChargeList());
        }

        finalizeRefundOrder(orderRecord,updatedOrderList, accountInfoList);
    }

    /**
     * An empty refund list gives 0.
     */
    public double totalRefundAmount(){
        double totalAmount = 0;
        for(OrderPayment payment : refundPayments){
            totalAmount += payment.getAmount();
        }
        return totalAmount;
    }

    /**
     * The cartItems parameter is the order's trimmed product list, not the fragment's cart field
     * it shadows.
     */
    private void finalizeRefundOrder(OrderRecord orderRecord,
                               List<OrderItem> cartItems, List<AccountInfo> accountList){
        try {
            double totalAmountDecimal = 0;
            double discountVal = 0;
            double productLevelAdditionalChargeValue = 0;
            double tax = 0;

            for(OrderItem orderItem : cartItems) {

                // Void quantities are reset while summing, so the saved order carries none.
                totalAmountDecimal  += CommonUtils.getProductBasePriceWithModifier(orderItem)
                        * orderItem.getQuantityOrdered();
                orderItem.setVoidQuantity(0.0);

                for(Tax taxInfo : orderItem.getOrderTaxList()) {
                    tax += taxInfo.getTaxValue();
                }
                for(AdditionalCharge charge : orderItem.getOrderAdditionalChargeList()) {
                    productLevelAdditionalChargeValue += charge.getChargePrice();
                }
                discountVal += orderItem.getDiscountValues();
            }

            // Example: lines of 200, discounts of 20, order charges of 10 and line charges of 5
            // give a net bill of 195.
            double calculatedBillDecimal = totalAmountDecimal - discountVal
                    + CommonUtils.getOrderLevelAdditionalCharge(order.getAdditionalChargeList())
                    + productLevelAdditionalChargeValue;
            orderRecord.setNetBill(calculatedBillDecimal);
            order.setNetBill(calculatedBillDecimal);
            // Gross adds tax: 195 + 17.6 = 212.6, which a rounded order turns into 213 with
            // rounding 0.4.
            double grossDecimalAmount = calculatedBillDecimal + tax + 0;

            order.setDiscountValue(discountVal);
            orderRecord.setDiscountValues(discountVal);

            double roundedValue;
            double currentRounding;

            // Rounding follows the order's own flag, not the app preference used in
            // recalculateAmount.
            if(order.isOrderRounded()) {
                roundedValue = Math.round(grossDecimalAmount);
                currentRounding = roundedValue - grossDecimalAmount;
            } else {
                currentRounding = 0;
                roundedValue = grossDecimalAmount;
            }

            orderRecord.setRounding(StringUtils.roundDouble(currentRounding, CommonUtils.ROUNDING_NUMBER));
            orderRecord.setGrossBill(StringUtils.roundDouble(roundedValue, CommonUtils.ROUNDING_NUMBER));
            orderRecord.setTaxes(tax);
            orderRecord.setProductAdditionalCharge(productLevelAdditionalChargeValue);
            orderRecord.setRoundingList(CommonUtils.getRoundingList(accountList, 0.0, currentRounding));
            orderRecord.setLoyaltyPaymentUsed(false);
            orderRecord.setCustomers(null);
            //For Order update
            orderRecord.setStatus("ORST_CANCELLED");
            order.setStatus("ORST_CANCELLED");
            order.setGrossAmountDecimal(grossDecimalAmount);
            order.setGrossBill(StringUtils.roundDouble(roundedValue, CommonUtils.ROUNDING_NUMBER));
            order.setTaxes(tax);
            order.setProductLevelAdditionalChargeValue(productLevelAdditionalChargeValue);
            order.setProductsList(order.getProductsList());
            order.setRounding(currentRounding);
            // getPaymentStatus must run before setAmountDue, since it is what sets
            // creditAmountDue.
            String paymentStatus = getPaymentStatus();
            order.setPaymentStatus(paymentStatus);
            order.setAmountDue(creditAmountDue);

            order.setPaymentList(orderPayments);

            // Payable is the rounded gross less any voucher payments in the order's list.
            orderRecord.setPayableAmount(order.getGrossBill() - CommonUtils.getVoucherPayment(order.getPaymentList()));

            order.setCustomerList(order.getCustomerList());

            // The JSON snapshot is taken now, and the local path stores this string, so later
            // changes to the record, such as payment dates, are not in it.
            String orderJson = GsonFactory.getGson().toJson(orderRecord);

            // Online billing, IRN or cross-store credit notes send the refund to the server first;
            // otherwise it is applied locally at once.
            if (AppPreferences.getOnlineBilling()  || AppPreferences.getEnableIRN() || AppPreferences.getCrossStoreCreditNoteRedemption()) {
                refundCreditSaleOrder(orderRecord);
            } else {
                updatePaymentDetails(orderRecord, orderJson, false);
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }

        }catch (Exception e){
            // Any failure is only logged.
            ErrorHelper.LogD("Exception",e.getMessage());
        }


    }

    /**
     * Worked cases: credit alone gives UNPAID, or PAID when its new amount is 0; cash then credit
     * gives PARTIALLY_PAID; credit with a non-zero new amount then cash also gives PARTIALLY_PAID;
     * cash alone gives PAID; no payments give an empty string.
     */
    public String getPaymentStatus(){
        String paymentStatus="";
        for (OrderPayment payment:refundPayments ) {
            if(payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")){
                if(paymentStatus.equalsIgnoreCase("") || (!paymentStatus.equalsIgnoreCase("PARTIALLY_PAID") && !paymentStatus.equalsIgnoreCase("PAID"))){
                    paymentStatus="UNPAID";
                }else if (paymentStatus.equalsIgnoreCase("PAID")){
                    paymentStatus="PARTIALLY_PAID";
                }
                creditAmountDue=payment.getNewAmount();
            }else if (!payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")){
                if(paymentStatus.equalsIgnoreCase("")){
                    paymentStatus="PAID";
                }else if (paymentStatus.equalsIgnoreCase("UNPAID")){
                    paymentStatus="PARTIALLY_PAID";
                }

            }
            if(paymentStatus.equalsIgnoreCase("UNPAID") && creditAmountDue==0){
                paymentStatus="PAID";
            }
        }
        return paymentStatus;
    }
    /**
     * Posts the record as JSON under the tag REFUND to the cancel-order URL; only a valid response
     * leads to the local update.
     */
    public void refundCreditSaleOrder(final OrderRecord orderRecord){

        final String orderJson = GsonFactory.getGson().toJson(orderRecord);

        final HashMap<String, String> postDataUrls = new HashMap<>();
        postDataUrls.put("REFUND", ApiUrls.getPostCancelOrderURL());

        HashMap<String, String> ordersToBeSubmitted = new HashMap<>();
        ordersToBeSubmitted.put("REFUND", orderJson);

        final PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(),
                new PostDataAsyncTask.OnTaskCompleted() {
                    @Override
                    public void taskCompleted(boolean success, HashMap<Integer,
                            String> responseMap, String requestTag) {
                        try {
                            if (ErrorHelper.isResponseValid(responseMap)) {

                                // Refund payments equal to one of the order's payments lower it in
                                // place, e.g. 100 paid and 40 refunded leave 60.
                                for (OrderPayment payment : orderRecord.getPaymentList()) {
                                    if (orderPayments.contains(payment)) {
                                        OrderPayment orderPayment = orderPayments.get((orderPayments.indexOf(payment)));
                                        orderPayment.setAmount(orderPayment.getAmount() - payment.getAmount());
                                    }
                                }

                                // The body is read from the 201 entry of the response map.
                                String responseString = responseMap.get(201);
                                JSONObject jsonObject = new JSONObject(responseString);
                                // Each booking ID the server reports as cancelled is removed from
                                // the first reservation's comma-separated IDs on every reservation
                                // item. The rest are joined again with ",".
                                if (jsonObject.has("reservationCancelledList")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("reservationCancelledList");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (jsonArray.get(i).toString() != null) {
                                                for (int j = 0; j < order.getProductsList().size(); j++) {
                                                    if (order.getProductsList().get(j).getProductType().equalsIgnoreCase("reservation")) {
                                                        // Only the first reservation entry of each
                                                        // reservation line is edited, and its IDs are split
                                                        // on commas with any spaces around them.
                                                        List<String> bookingIdList = new ArrayList<>(Arrays.asList(order.getProductsList().get(j).getReservationList().get(0).getBookingIDs().split("\\s*,\\s*")));
                                                        int index = bookingIdList.indexOf(jsonArray.get(i));
                                                        if (index >= 0) {
                                                            bookingIdList.remove(index);
                                                            String updatedBookingIds = bookingIdList.stream().map(Object::toString).collect(Collectors.joining(","));
                                                            order.getProductsList().get(j).getReservationList().get(0).setBookingIDs(updatedBookingIds);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Stored as already synced, and updatePaymentDetails gets true, so
                                // it neither stores the refund again nor starts the sync service.
                                VoidOrderStore.storeInDBSyncWithSyncTrue(orderJson,
                                        order.getOrderID(),
                                        orderRecord.getRefundSettledTime(),
                                        orderRecord.getVoidAmount(),
                                        orderRecord.getOrderSource());

                                updatePaymentDetails(orderRecord, orderJson, true);
                                if(progressDialog!=null){
                                    progressDialog.dismiss();
                                }

                            } else {
                                // A 422 shows the server's message, or the order ID from its
                                // update report, without restoring voidItems.
                                if (ErrorHelper.getStatusCode(responseMap) == 422) {
                                    JSONObject responseJson = ErrorHelper.stringToJson(responseMap
                                            .get(ErrorHelper.getStatusCode
                                                    (responseMap)));
                                    if (responseJson.has("message")) {
                                        GenericDialog dialog = new GenericDialog();
                                        dialog.showAlertDialog(getActivity(), responseJson
                                                .getString("message"));
                                    } else if (responseJson.has("orderUpdationReport")) {
                                        JSONObject voidReportJson = responseJson.getJSONObject
                                                ("orderUpdationReport");
                                        if (voidReportJson.has("orderID")) {
                                            GenericDialog dialog = new GenericDialog();
                                            dialog.showAlertDialog(getActivity(), voidReportJson
                                                    .getString("orderID"));
                                        }
                                    } else {
                                        CommonUtils.showToast(getString(R.string
                                                .something_went_wrong));
                                    }
                                } else if (ErrorHelper.getStatusCode(responseMap) == 404) {
                                    // A 404 and any other failure restore voidItems from a clone
                                    // of originalItems; a 404 shows the no-internet text.
                                    voidItems = ((RefundWithoutInvoiceActivity) getActivity())
                                            .cloneList(originalItems);
                                    CommonUtils.showToast(getString(R.string.no_internet));
                                } else {
                                    voidItems = ((RefundWithoutInvoiceActivity) getActivity())
                                            .cloneList(originalItems);
                                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                                }
                            }
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }

                    @Override
                    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String,
                            HashMap<Integer, String>> responseMap,
                                                                  HashMap<String, String> requestTag) {

                    }
                }, getString(R.string.submitting_order), true);
        // The URL map and the body map are matched by the shared REFUND key.
        postDataAsyncTask.execute(new HashMap[]{postDataUrls, ordersToBeSubmitted});
    }

    /**
     * Applies credit-note refunds to the original order's credit payments. For example, with
     * credit 100, amount due 100 and a credit note of 40, the payment becomes 60 and 60 stays due.
     * A credit note over 100 sets the payment and the amount due to 0, which marks the order PAID.
     * Each credit note is taken from what the one before left.
     */
    public void updatePaymentDetails(OrderRecord orderRecord,String orderJson, boolean isSynced) throws Exception{
        // This runs for every credit payment in the order, so with two credit payments each credit
        // note is applied to both.
        for (OrderPayment payment: order.getPaymentList()
                ) {
            if(payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")){
                for (OrderPayment creditNote:refundPayments) {
                    if (creditNote.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                        double amountDue=0.0;
                        if(creditNote.getAmount()<=payment.getAmount()){
                            payment.setAmount(payment.getAmount() - creditNote.getAmount());
                            amountDue=order.getAmountDue()-creditNote.getAmount();
                        }else{
                            payment.setAmount(0.0);
                        }
                        order.setAmountDue(amountDue);
                        if(amountDue==0){
                            order.setPaymentStatus("PAID");
                        }

                    }

                }
            }
        }
        // The order is serialised after the credit changes; stock is then updated from the refund
        // lines and a broadcast is sent before the order is saved.
        String updatedOrderJson = GsonFactory.getGson().toJson(order);

        DatabaseHelper.getsInstance(getActivity()).updateStockLevelOnVoidOrder(orderRecord.getOrderItemList());

        CommonUtils.sendBroadCast(getActivity());
        OrderRepository.updateInDB(updatedOrderJson, order);

        // Each refund payment gets the POS date (left unchanged under day management when no day
        // is open), the record's batch ID and, if empty, the refund number as transaction ID, and
        // is then saved as TRN_ORDER_CANCEL.
        for (OrderPayment payment : refundPayments) {
            if (AppPreferences.getManageDayAndBatchStatus(getContext())){
                if(StoreDayDb.getOpenDayInfo()!=null && StoreDayDb.getOpenDayInfo().getPosDate()!=null){
                    payment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
                }
            }else{
                payment.setPosDate(CommonUtils.getCurrentDate());
            }
            payment.setBatchID(orderRecord.getBatchID());
            if(StringUtils.isEmpty(payment.getTransactionID())){
                payment.setTransactionID(orderRecord.getRefundOrderNo());
            }
            OrderRepository.insertPaymentCancel(payment, order.getOrderID(),
                    CommonUtils.getCurrentDateTime(), "TRN_ORDER_CANCEL", order.getUserName());
        }


        // Printing happens before local storage, and the reprint button repeats the same call.
        PrintDispatcher2 printDispatcher = new PrintDispatcher2(getActivity());
        printDispatcher.printVoidReceipt(order, orderRecord);
        try {
            // Only unsynced refunds are stored here and sent to SyncAdapter, and only when online;
            // a failure in this block is printed and the flow goes on.
            if (!isSynced) {
                VoidOrderStore.storeInDBSync(orderJson,
                        order.getOrderID(),
                        orderRecord.getRefundSettledTime(),
                        orderRecord.getVoidAmount(),
                        orderRecord.getOrderSource());
            }
            if(orderRecord.getCustomers()!=null && orderRecord.getCustomers().size()>0){
                CustomerDatabase.insertCustomerFromOrder(orderRecord.getCustomers().get(0));
            }
            if (CommonUtils.isConnectedToInternet(QBApp.getInstance()) && !isSynced) {
                CommonUtils.startServiceForeground(getContext(), new Intent
                        (QBApp.getInstance(), SyncAdapter.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((RefundWithoutInvoiceActivity) getActivity()).clearVoidOrderLocalData();

        // The activity's void data is cleared before the success panel is shown.
        showRefundSuccess(orderRecord);
    }

    /**
     * Replaces the order views with a success panel showing the void amount and order ID, and
     * turns the print button into a reprint of this refund.
     */
    private void showRefundSuccess(OrderRecord orderRecord){
        rlSuccessOrder.setVisibility(View.VISIBLE);

        tvSuccessfulLabel.setText(getString(R.string.order_refunded_successfully));

        tvSuccessTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon)

                + StringUtils.getCurrencyFormate(StringUtils.roundDouble
                (orderRecord.getVoidAmount(),
                        CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvOrderID.setText("#" +order.getOrderID());

        layoutViewOrderDetails.setVisibility(View.GONE);
        rlSendOrderReceipt.setVisibility(View.GONE);
        tvChangeAmount.setVisibility(View.GONE);
        tvPrintKot.setText("Reprint Void");
        tvNewSale.setText("Done");
        tvPrintKot.setVisibility(View.VISIBLE);

        tvPrintKot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrintDispatcher2 printDispatcher = new PrintDispatcher2(getActivity());
                printDispatcher.printVoidReceipt(order, orderRecord);
            }
        });
    }

    /**
     * Lets the activity tell whether the success panel is up.
     */
    public boolean isSuccessPageShowing(){
        return rlSuccessOrder.getVisibility() == View.VISIBLE;
    }


    /**
     * CustomerInfoCallback implements this.
     */
    public interface GetCustomerInfo {
        public void getCustomerInfo(String customerName, String customerNumber);

        void getCustomerFromList(Customer customerInfo);
    }

    /**
     * The dialog is passed back so the fragment can close it once the refund finishes.
     */
    public interface setOrderInvoiceNumber {
        public void getInvoiceInfo(String InvoiceNumber, String InvoiceDate, Dialog valueQty);
    }
    /**
     * value is the new price and valueQty the new quantity, as showPriceEditDialog applies them.
     */
    public interface setProductPrice {
        public void updateProductPrice(double value, double valueQty);
    }


}
