/*
 * Shows purchase orders for a date range, lets the user filter and search them, and runs the steps
 * to create or edit an order as fragments stacked over the list. fetchVendorInvoice loads the list
 * through PostDataAsyncTask, and taskCompleted fills purchaseOrders, a list the adapter shares,
 * picking its branch by the URL the request went to. With IEMS integration on, fetchPoFromIEMS
 * first calls a Retrofit endpoint for one chosen date and then reloads the list the same way.
 * Submitting goes through sendAddStockJsonToServer, which reads the details and review fragments
 * still in the stack and passes their values to createStockInJson; the server's reply comes back
 * to taskCompleted. selectedTransaction is the order shared by the create, update, success sheet,
 * detail page, email and print steps.
 */
package com.ixvefen.application.mpos.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.PurchaseOrderAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.StockTransactionStore;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.dialogs.FilterSelectionDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SendPOEmailDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddEditProductFragment;
import com.ixvefen.application.mpos.fragments.AddOpenDiscountFragment;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.fragments.PODetailFragment;
import com.ixvefen.application.mpos.fragments.PurchaseOrderReviewFragment;
import com.ixvefen.application.mpos.fragments.StockDetailsFragment;
import com.ixvefen.application.mpos.fragments.StockProductsFragment;
import com.ixvefen.application.mpos.fragments.StockViewDetailPage;
import com.ixvefen.application.mpos.fragments.VendorInvoicePaymentFragment;
import com.ixvefen.application.mpos.fragments.StockInFragment;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterManager;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for managing purchase orders.
 * Handles purchase order listing, filtering, creation, and updates.
 */
public class PurchaseOrderActivity extends BaseSessionActivity implements PurchaseOrderAdapter.PurchaseOrderClick,
        PostDataAsyncTask.OnTaskCompleted,
        FilterSelectionDialog.OnSelectionListener, GlobalDialog.ItemSelectedListener {

    // region Member Variables
    private LayoutInflater layoutInflater;
    /**
     * Rows for the list. This same list object is passed to PurchaseOrderAdapter in
     * setupPurchaseOrderList, so fetchVendorInvoice clears it, and taskCompleted and updatePoList
     * append to it in place. The adapter only shows a change after a notify call.
     */
    private List<StockTransaction> purchaseOrders = new ArrayList<>();
    private PurchaseOrderAdapter purchaseOrderAdapter;

    /**
     * Picks the endpoint in createStockInJson. The add button sets it to false, which sends to the
     * create URL. updatePurchaseOrder sets it to true, which sends to the update URL.
     * taskCompleted then tells the two replies apart by URL. No other code shown resets it.
     */
    boolean editingPurchaseOrder;
    /**
     * A new dialog is made on every showProgress call. hideProgress dismisses whichever dialog was
     * made last.
     */
    ProgressDialog progressDialog;
    /**
     * Both dates start as today's date from CommonUtils, so the first load covers one day. The
     * range picker overwrites both dates, while the IEMS single-date picker overwrites only
     * fromDate.
     */
    String fromDate = CommonUtils.getCurrentDate();
    String toDate = CommonUtils.getCurrentDate();
    /**
     * These four filter values go to the adapter's sortFilterWise when Apply is tapped. Vendor and
     * store are read from the sheet's name labels; the two status values come from the chip
     * buttons.
     */
    String selectedVendor;
    String fulfillmentStatusFilter;
    String paymentStatusFilter;
    String selectedStore;
    /**
     * dispatchKeyEvent collects the characters sent by a scanner that types like a keyboard here.
     * A terminating key sends them as one barcode and empties the buffer.
     */
    String barcodeBuffer = "";
    boolean productShownInHome = false;
    /**
     * Maps product ID to quantity for each line of the last order built in createStockInJson. If a
     * product is listed twice, the later line's quantity overwrites the earlier one.
     */
    HashMap<Integer, Double> productQuantities = new HashMap<>();
    /**
     * The order being created or updated. createStockInJson fills it and makes a new one if it is
     * null. Afterwards the reply handling, success sheet, detail page, email dialog and printing
     * all read this same object.
     */
    StockTransaction selectedTransaction;
    /**
     * Both behaviors are made from their layouts at the end of onCreate. onBackPressed reads the
     * filter sheet's state, so these must be set before any back press.
     */
    UserLockBottomSheetBehavior filterSheetBehavior;
    UserLockBottomSheetBehavior successSheetBehavior;
    // endregion

    // region View Binding
    @BindView(R.id.tv_all_payment)
    TextView tvAllPayment;

    @BindView(R.id.tv_apply_filter)
    TextView tvApplyFilter;

    @BindView(R.id.tv_Paid)
    TextView tvPaid;

    @BindView(R.id.tv_unpaid)
    TextView tvUnPaid;

    @BindView(R.id.tv_done)
    TextView tvDone;

    @BindView(R.id.tv_all_po)
    TextView tvAll;

    @BindView(R.id.tv_unfulfilled)
    TextView tvUnfulFilled;

    @BindView(R.id.tv_fulfilled)
    TextView tvFulFilled;

    @BindView(R.id.tv_partial_paid)
    TextView tvPartialPaid;

    @BindView(R.id.rl_success_stock)
    RelativeLayout layoutSuccessStock;

    @BindView(R.id.iv_add_new)
    ImageView ivAddNew;

    @BindView(R.id.iv_calender)
    ImageView ivCalender;

    @BindView(R.id.layout_vendor)
    LinearLayout layoutVendors;

    @BindView(R.id.empty_msg_layout)
    LinearLayout layoutEmptyMsg;

    @BindView(R.id.layout_stores)
    LinearLayout layoutStores;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.layout_filter)
    RelativeLayout layoutFilter;

    @BindView(R.id.layout_stock_details)
    RelativeLayout layoutStockDetails;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.purchase_order_list_view)
    RecyclerView purchaseOrderListview;

    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.iv_search)
    ImageView headerSearch;

    @BindView(R.id.iv_cross)
    ImageView ivFilterCross;

    @BindView(R.id.iv_success_cross)
    ImageView ivCross;

    @BindView(R.id.tv_stock_msg)
    TextView tvStockMsg;

    @BindView(R.id.tv_vendor_name)
    TextView tvVendorName;

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    @BindView(R.id.tv_header_id)
    TextView tvPoID;

    @BindView(R.id.tv_source_name)
    TextView tvSourceName;

    @BindView(R.id.tv_total_products)
    TextView tvTotalProducts;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.retry_button)
    TextView tvRetryButton;

    @BindView(R.id.layout_send_report)
    RelativeLayout layoutStockSendReport;
    // endregion

    // region Lifecycle Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The binding has to come before any use of the @BindView fields. setupToolbar, the
        // listeners and the list setup below all touch them.
        ButterKnife.bind(this);
        selectedVendor = getString(R.string.all_vendor);
        // Both status filters start at the global enum value for the all label. Later the All
        // chips store the plain string All instead.
        paymentStatusFilter = CommonUtils.getGlobalEnumValues(this,getString(R.string.all));
        fulfillmentStatusFilter = CommonUtils.getGlobalEnumValues(this,getString(R.string.all));
        selectedStore = getString(R.string.all_store);
        setupToolbar();
        setStoreSpinner();
        setVendorSpinner();
        setPaymentStatusSpinner();
        setFulfillmentStatusSpinner();
        // With IEMS integration on, the first load goes to the IEMS endpoint for fromDate, and
        // that call then reloads the list. Otherwise the list is fetched directly for fromDate to
        // toDate.
        if (AppPreferences.getEnableIEMSIntegration()) {
            fetchPoFromIEMS();
        } else {
            fetchVendorInvoice();
        }
        setupSearch();
        setupListeners();
        // The adapter is made only after the first fetch has been started. fetchVendorInvoice
        // checks for a null adapter for this reason. The asynchronous reply comes back on the main
        // thread after onCreate returns, when the adapter already exists.
        setupPurchaseOrderList();
        // Bottom sheets for the success message and the filters
        successSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutSuccessStock);
        filterSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutFilter);
        // Keeps the soft keyboard closed when the screen opens, so focus in the search field does
        // not raise it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        layoutStockSendReport.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu_item, menu);
        // The menu's printer, search and calendar items are all hidden. The screen uses its own
        // search field and calendar icon instead.
        menu.findItem(R.id.action_printer).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_calender).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_calender:
                SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // Same date-string building as the calendar icon's range picker in
                                // setupListeners.
                                fromDate = yearStart  + "-" + StringUtils.parseInt(""+(monthStart+1)) + "-" + dayStart;
                                toDate = yearEnd  + "-" + StringUtils.parseInt(""+(monthEnd+1)) + "-" + dayEnd;
                                fetchVendorInvoice();
                            }
                        }).show(getFragmentManager(), "smoothDateRangePicker");
        }
        // Returns false for every item, including the case handled above.
        return false;
    }
    // endregion

    // region UI Setup Methods
    private void setupListeners() {
        ivFilterCross.setOnClickListener(v -> filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
        // Starting a new order clears editingPurchaseOrder, so the later submit goes to the create
        // URL and not the update URL.
        ivAddNew.setOnClickListener(v -> {
            editingPurchaseOrder = false;
            addStockDetailsFragment();
        });
        ivCalender.setOnClickListener(v -> {
            // Without IEMS integration, the icon opens a date-range picker and reloads with
            // fetchVendorInvoice. With it, datePicker picks one day and reloads through
            // fetchPoFromIEMS.
            if (!AppPreferences.getEnableIEMSIntegration()) {
                SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // The picker's months start at zero, so one is added: a monthStart
                                // of 0 becomes month 1. The day is joined as a plain number, so
                                // day 5 is written as 5, not 05. datePicker, by contrast,
                                // zero-pads.
                                fromDate = yearStart + "-" + StringUtils.parseInt("" + (monthStart + 1)) + "-" + dayStart;
                                toDate = yearEnd + "-" + StringUtils.parseInt("" + (monthEnd + 1)) + "-" + dayEnd;
                                fetchVendorInvoice();
                            }
                        }).show(getFragmentManager(), "smoothDateRangePicker");
            } else {
                datePicker();
            }

        });
        ivFilter.setOnClickListener(view -> filterSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        // Done and the close icon both bring back the toolbar that was hidden when the success
        // sheet opened, then collapse the sheet.
        tvDone.setOnClickListener( v -> {
            showToolBar();
            successSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
        ivCross.setOnClickListener(v -> {
            showToolBar();
            successSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
        // The store and vendor dialogs report the choice through onStoreSelection and
        // onEmployeeSelection, which only change the labels. Nothing is filtered until Apply is
        // tapped.
        layoutStores.setOnClickListener( v -> new FilterSelectionDialog(PurchaseOrderActivity.this).showStoreListDialog(PurchaseOrderActivity.this, layoutInflater,selectedStore));
        layoutVendors.setOnClickListener( v ->  new FilterSelectionDialog(PurchaseOrderActivity.this).showVendorDailog(PurchaseOrderActivity.this, layoutInflater,selectedVendor));
        tvApplyFilter.setOnClickListener(v -> {
            // The label text is read back as the filter value. When the label holds one fixed
            // non-English text, the store filter becomes All Store instead, and the vendor check
            // below does the same with All Vendor.
            if(tvStoreName.getText().toString().equals("सभी स्टोर")){
                selectedStore = "All Store";
            }else{
                selectedStore = tvStoreName.getText().toString();
            }
            if(tvVendorName.getText().toString().equals("सभी वेंडर")){
                selectedVendor = "All Vendor";
            }else{
                selectedVendor = tvVendorName.getText().toString();
            }
            if (purchaseOrderAdapter != null) {
                // sortFilterWise gets all four values together. A chip change only takes effect
                // here, when Apply is pressed.
                purchaseOrderAdapter.sortFilterWise(selectedVendor,paymentStatusFilter,fulfillmentStatusFilter,selectedStore);
            }
            filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
        tvFulFilled.setOnClickListener(v -> {
            // Each chip only records its filter value and restyles the chips. Filtering waits for
            // Apply.
            fulfillmentStatusFilter = CommonUtils.getGlobalEnumValues(this,getString(R.string.fulfilled));
            updateFulfillmentButtons();
        });
        tvUnfulFilled.setOnClickListener(v -> {
            fulfillmentStatusFilter = CommonUtils.getGlobalEnumValues(this,getString(R.string.unfulfilled));
            updateFulfillmentButtons();
        });
        tvAll.setOnClickListener(v -> {
            // The All chips store the plain string All, not a getGlobalEnumValues result. The
            // restyle methods treat any value that matches none of the other chips as All.
            fulfillmentStatusFilter = "All";
            updateFulfillmentButtons();
        });
        tvPaid.setOnClickListener(v -> {
            paymentStatusFilter = CommonUtils.getGlobalEnumValues(this,getString(R.string.paid));
            updatePaymentButtons();
        });
        tvUnPaid.setOnClickListener(v -> {
            paymentStatusFilter = CommonUtils.getGlobalEnumValues(this,getString(R.string.unpaid));
            updatePaymentButtons();
        });
        tvPartialPaid.setOnClickListener(v -> {
            paymentStatusFilter = CommonUtils.getGlobalEnumValues(this,getString(R.string.partially_paid));
            updatePaymentButtons();
        });
        tvAllPayment.setOnClickListener(v -> {
            paymentStatusFilter = "All";
            updatePaymentButtons();
        });
        layoutStockDetails.setOnClickListener(v -> {
            // Opens a detail page for selectedTransaction, the order last created or updated on
            // this screen and shown on the success sheet, passed as a Parcelable.
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_transaction", selectedTransaction);
            StockViewDetailPage stockViewDetail = new StockViewDetailPage();
            showFragment(stockViewDetail, "StockViewDetailPage", bundle);
        });

        tvRetryButton.setOnClickListener( v -> {
            // Retry repeats the same choice of load that onCreate made.
            if (AppPreferences.getEnableIEMSIntegration()) {
                fetchPoFromIEMS();
            } else {
                fetchVendorInvoice();
            }

        });
        // Emails selectedTransaction through SendPOEmailDialog. The listener ignores whether the
        // email was sent.
        layoutStockSendReport.setOnClickListener( v -> new SendPOEmailDialog().sendReceiptDialog(this, selectedTransaction, new SendPOEmailDialog.EmailSendListener() {
            @Override
            public void onEmailSent(boolean isSent) {

            }
        }));
    }

    private void setupPurchaseOrderList(){
        // The adapter and this activity hold the same purchaseOrders list. The activity is also
        // passed as the click listener, which routes row taps to onPurchaseOrderClick and
        // onPaymentClick.
        purchaseOrderAdapter = new PurchaseOrderAdapter(PurchaseOrderActivity.this, purchaseOrders, layoutInflater, this);
        purchaseOrderListview.setAdapter(purchaseOrderAdapter);
        purchaseOrderListview.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ivCalender.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getResources().getString(R.string.purchase_order));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The navigation icon is tinted blue by hand. addDiscountFragment and onBackPressed repeat
        // this tint each time they swap the icon.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With IEMS integration on, the add button is hidden here. Every place that shows the list
        // again checks the same preference before restoring the button.
        if(AppPreferences.getEnableIEMSIntegration()){
            ivAddNew.setVisibility(View.GONE);
        }
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_po_id));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Each edit refilters the adapter with the whole current text. An empty text goes
                // through the same filter call.
                purchaseOrderAdapter.getFilter().filter(text);

            }
        });
    }
    // endregion

    // region Fragment Management
    public void addStockDetailsFragment() {
        // Step one for a new order. The details fragment is added without arguments.
        StockDetailsFragment stockDetailsFragment = new StockDetailsFragment();
        tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
        showFragment(stockDetailsFragment,"StockDetailsFragment",null);
    }

    /**
     * Same step one, but the order is passed under stock_transaction as a Parcelable.
     */
    public void addStockDetailsFragment(StockTransaction stockTransaction) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_transaction", stockTransaction);
        StockDetailsFragment stockDetailsFragment = new StockDetailsFragment();
        tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
        showFragment(stockDetailsFragment,"StockDetailsFragment",bundle);
    }

    public void addStockProductsFragment(StockTransaction stockTransaction) {
        Bundle bundle = new Bundle();
        // A null order gives an empty bundle. Otherwise the order's product list is passed under
        // added_stocks, the same key the review step uses.
        if (stockTransaction != null) {
            bundle.putSerializable("added_stocks", (Serializable) stockTransaction.getProductsList());
        }
        showFragment(new StockProductsFragment(),"StockProductsFragment",bundle);
        tvHeaderTitle.setText(R.string.step2_select_products);
    }

    public void addDiscountFragment() {
        // The discount screen swaps the back arrow for a close icon and shows the toolbar.
        // onBackPressed puts the arrow back and hides the toolbar again when this fragment is
        // attached.
        showFragment(new AddOpenDiscountFragment(),"AddOpenDiscountFragment",null);
        tvHeaderTitle.setText(getString(R.string.add_discount));
        mToolbar.setNavigationIcon(R.drawable.ic_x_blue);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        showToolBar();
    }

    public void addPurchaseDetailFragment(StockTransaction stockTransaction) {
        PODetailFragment purchaseOrderDetailFragment = new PODetailFragment();
        Bundle bundle = new Bundle();
        // The tapped order is passed as a Serializable under stock_transaction. The details step
        // uses the same key but passes a Parcelable. The title is left empty.
        bundle.putSerializable("stock_transaction", stockTransaction);
        showFragment(purchaseOrderDetailFragment,"PODetailFragment",bundle);
        tvHeaderTitle.setText("");
    }

    public void addReviewStockFragment(List<StockProduct> addedStocks) {
        Bundle bundle = new Bundle();
        // Step three hides the toolbar. Going back from it shows the toolbar again with the step
        // two title.
        bundle.putSerializable("added_stocks", (Serializable) addedStocks);
        PurchaseOrderReviewFragment addStockProductsFragment = new PurchaseOrderReviewFragment();
        showFragment(addStockProductsFragment,"PurchaseOrderReviewFragment",bundle);
        tvHeaderTitle.setText(getString(R.string.step3_confirm_stocks));
        hideToolBar();
    }

    /**
     * Fragments are added on top of each other, not replaced. Earlier steps stay attached under
     * the new one and can be found by tag later, as sendAddStockJsonToServer does with the details
     * and review steps. While any fragment covers the list, the filter, add and calendar icons are
     * hidden. updateHeaderForBackStack, clearFragmentBackStack and onActivityResult show them
     * again.
     */
    private void showFragment(Fragment fragment, String tag, Bundle bundle) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag).commit();
        transaction.addToBackStack(null);
        ivFilter.setVisibility(View.GONE);
        ivAddNew.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The first matching case handles the press: an open filter sheet, then the discount
        // screen, then the review step, then the product step, and only after all of these the
        // default back handling.
        if(filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else {
            AddOpenDiscountFragment addOpenDiscountFragment = (AddOpenDiscountFragment) getSupportFragmentManager().findFragmentByTag("AddOpenDiscountFragment");
            // Leaving the discount screen returns to step three, so the arrow icon, the step three
            // title and the hidden toolbar are restored before the pop.
            if (addOpenDiscountFragment != null && addOpenDiscountFragment.isAdded()) {
                mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
                mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                tvHeaderTitle.setText(getString(R.string.step3_confirm_stocks));
                hideToolBar();
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                PurchaseOrderReviewFragment addStockProductsFragment = (PurchaseOrderReviewFragment) getSupportFragmentManager().findFragmentByTag("PurchaseOrderReviewFragment");
                if (addStockProductsFragment != null && addStockProductsFragment.isAdded()) {
                    // The review step closes its own sheets first. If hideAddStockSheet or
                    // hideCartOptionSheet returns true, this press ends there. Only when both
                    // return false does the step itself close.
                    if (addStockProductsFragment.hideAddStockSheet()) {
                        return;
                    } else if (addStockProductsFragment.hideCartOptionSheet()) {
                        return;
                    }
                    showToolBar();
                    tvHeaderTitle.setText(R.string.step2_select_products);
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
                    // The product step gets its own handling only when products are not shown on
                    // the home screen. Otherwise the press falls through to the default back
                    // handling below.
                    if (stockProductsFragment != null && stockProductsFragment.isAdded() && !AppPreferences.getShowProductsOnHome(this)) {
                        // The cases are tried in order. A true from hideAddStockSheet ends the
                        // press and shows the toolbar. An active barcode mode is toggled through
                        // onScanBarcodeClick. A visible category view leaves the step unless
                        // showWarnningDialog returns true. Otherwise, tablet layouts leave the
                        // step and other layouts go back to the category and subcategory view.
                        if (stockProductsFragment.hideAddStockSheet())
                        {
                            mToolbar.setVisibility(View.VISIBLE);
                            return;
                        }else if(stockProductsFragment.isBarcodeEnabled()){
                            stockProductsFragment.onScanBarcodeClick();
                            return;
                        }else if(stockProductsFragment.isCategoryVisible()){
                            if(stockProductsFragment.showWarnningDialog()){
                                return;
                            }
                            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getSupportFragmentManager().popBackStack();
                            }
                            return;
                        }else {
                            if (getResources().getBoolean(R.bool.isTabLayout)) {
                                getSupportFragmentManager().popBackStack();
                                return;
                            }
                            stockProductsFragment.showCatSubCatLayout();
                            return;
                        }
                    }
                    // The header is updated for the entry about to be removed before super pops
                    // it.
                    updateHeaderForBackStack();
                    super.onBackPressed();
                }
            }
        }
    }

    private void updateHeaderForBackStack() {
        // The count is read before the pop. A count of 1 means the last fragment is leaving and
        // the list comes back; 2 returns to step one's title and 3 to step two's. Any other count
        // leaves the header unchanged.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            tvHeaderTitle.setText(R.string.purchase_order);
            ivFilter.setVisibility(View.VISIBLE);
            if (!AppPreferences.getEnableIEMSIntegration()) {
                ivAddNew.setVisibility(View.VISIBLE);
            }
            ivCalender.setVisibility(View.VISIBLE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
            tvHeaderTitle.setText(R.string.step2_select_products);
        }
    }
    // endregion

    // region Progress Dialog Management
    @Override
    public void hideProgress() {
        // Only dismisses the last dialog made by showProgress, which is the only place
        // progressDialog is assigned.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress(String message, boolean isCancelable) {
        // Every call makes a new dialog. A dialog still showing from an earlier call is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    // endregion

    // region Data Fetching Methods
    public void fetchVendorInvoice() {
        try {
            // The rows are cleared and redrawn before the request, so stale orders vanish at once.
            // The new ones arrive through taskCompleted.
            purchaseOrders.clear();
            if (purchaseOrderAdapter != null) {
                purchaseOrderAdapter.notifyDataSetChanged();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceID", DatabaseHelper.getsInstance(this).getDeviceID());
            jsonObject.put("fromDate", fromDate);
            // With IEMS integration, the request covers only fromDate, because the IEMS picker
            // sets just that date. The range picker sets toDate for the other mode.
            if (AppPreferences.getEnableIEMSIntegration()) {
                jsonObject.put("toDate", fromDate);
            } else {
                jsonObject.put("toDate", toDate);
            }
            HashMap<String, String> urlMap = new HashMap<>();

            // The same key, po, ties the URL to its body for PostDataAsyncTask. taskCompleted
            // receives the URL back and matches it against getPurchaseOrderUrl.
            urlMap.put("po", ApiUrls.getPurchaseOrderUrl());

            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("po", jsonObject.toString());

            new PostDataAsyncTask(this, this, getString(R.string.fetching), true).execute(urlMap, paramMap);
        } catch (Exception e) {
            // An error while building the request is only logged. The list stays cleared and no
            // request is made.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void setVendorSpinner() {
        List<Vendor> vendorRecords = VendorRecords.getVendorList(false);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.all_vendor));
        for (Vendor vendor : vendorRecords) {
            list.add(vendor.getVendorName());
        }
    }

    public void setStoreSpinner() {
        List<String> list = new ArrayList<>();
        list.add("All");
        List<Warehouse> warehouseList = VendorRecords.getWarehouseList();
        List<Store> storeList = StoreDbUtils.getListOfStores();
        for (Warehouse warehouse : warehouseList) {
            list.add(warehouse.getWarehouseName());
        }
        if (storeList != null && storeList.size() > 0) {
            for (Store store : storeList) {
                list.add(store.getStoreName());
            }
        }
    }

    public void setPaymentStatusSpinner() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.all));
        list.add(getString(R.string.paid));
        list.add(getString(R.string.partially_paid));
        list.add(getString(R.string.unpaid));
    }

    public void setFulfillmentStatusSpinner() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.all));
        list.add(getString(R.string.fulfilled));
        list.add(getString(R.string.partial_fulfilled));
        list.add(getString(R.string.unfulfilled));
    }
    // endregion

    // region Barcode Handling
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        StockProductsFragment productsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (productsFragment != null && productsFragment.isAdded()) {
        }
        // Only key-down events are read, so each key press adds its character once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char pressedKey = (char) event.getUnicodeChar();
            // Letters, digits, hyphen, slash and space are kept. For a key with no character,
            // getUnicodeChar gives 0, which none of these match, so Enter and Shift add nothing.
            // The kept keys still reach the focused view through super at the end.
            if (Character.toString(pressedKey).matches("^[a-zA-Z0-9]*$") || Character.toString(pressedKey).equalsIgnoreCase("-") || Character.toString(pressedKey).equalsIgnoreCase("/") || Character.toString(pressedKey).equalsIgnoreCase(" ")) {
                barcodeBuffer += pressedKey;
            }
            // Enter, D-pad centre, or left Shift with something buffered ends the barcode. Left
            // Shift on an empty buffer passes through. For example, the keys A, 1, 2 then Enter
            // send A12.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || (event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT && !StringUtils.isEmpty(barcodeBuffer.toString()))) {
                // The barcode goes only to an attached product step. The scanned keys were also
                // typed into the focused field, so both the activity's search field and the
                // fragment's product search field are emptied.
                if (productsFragment != null && productsFragment.isAdded()) {
                    productsFragment.searchByBarcode(barcodeBuffer.trim());
                    etSearch.setText("");
                    EditText itemSearchView = productsFragment.getView().findViewById(R.id.et_product_search);
                    itemSearchView.setText("");
                    hideSoftKeyboard(this);
                }

                // The keyboard is hidden for every ending key, whether or not a product step was
                // attached.
                PurchaseOrderActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = PurchaseOrderActivity.this.getCurrentFocus();
                if (focusedView != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                // The buffer is cleared even when no product step took the code. Returning true
                // consumes the ending key so it never reaches the focused view.
                barcodeBuffer = "";
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }
    // endregion

    // region Event Handlers
    @Override
    public void onPurchaseOrderClick(StockTransaction items) {
        // A row tap opens the detail view over the list.
        addPurchaseDetailFragment(items);
    }

    @Override
    public void onActionSelected(boolean selectedPaid, int pos) {
    }

    @Override
    public void onPaymentClick(StockTransaction stockTransaction) {
        // The payment action on a row opens the vendor invoice payment screen for that order.
        showInvoicePaymentFragment(stockTransaction);
    }

    /**
     * Handles completion of API requests.
     */
    @Override
    public void taskCompleted(boolean requestSuccess, HashMap<Integer, String> response, String url) {

        try {

            // The empty message is shown and the list hidden first. Only a list reply with a
            // purchaseOrder array switches back, so errors and create or update replies leave this
            // state until the next list reply.
            layoutEmptyMsg.setVisibility(View.VISIBLE);
            purchaseOrderListview.setVisibility(View.GONE);
            // 404 and 422 are checked before the general validity check. A 422 shows the server's
            // message field when it is present, or a generic text otherwise.
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(this, getString(R.string.no_internet));
                return;
            }else if (ErrorHelper.getStatusCode(response) == 422) {
                // Convert error response to JSON
                JSONObject errorObjec = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                CommonUtils.showToast(this,errorObjec.has("message") ? errorObjec.getString("message") : getString(R.string.something_went_wrong));
                return;
            }

            else if (ErrorHelper.isResponseValid(response)) {

                JSONObject resultResponse = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                // Replies are told apart only by the URL they were sent to, compared ignoring
                // case.
                if (url.equalsIgnoreCase(ApiUrls.getPurchaseOrderUrl())) {


                    if (resultResponse != null && resultResponse.has("purchaseOrder")) {
                        JSONArray jsonArray = resultResponse.getJSONArray("purchaseOrder");
                        // Each entry becomes a StockTransaction through StockTransactionStore and
                        // is appended. fetchVendorInvoice cleared the list, so one reply holds the
                        // whole range. An empty array still switches to the list, which then has
                        // no rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            StockTransaction transaction = StockTransactionStore.setStockTransactionData(jsonObject);
                            purchaseOrders.add(transaction);
                        }
                        layoutEmptyMsg.setVisibility(View.GONE);
                        purchaseOrderListview.setVisibility(View.VISIBLE);
                        if(purchaseOrderAdapter!=null) {
                            // The adapter is handed the filled list before it is redrawn.
                            purchaseOrderAdapter.updatePurchaseData(purchaseOrders);
                        }
                        purchaseOrderAdapter.notifyDataSetChanged();
                    }
                } else if (url.equalsIgnoreCase(ApiUrls.getCreatePurchaseOrderUrl())) {
                    // Create reply: the server's purchaseOrderID is copied into
                    // selectedTransaction and its payment status set to PAYMENT_CREDIT before the
                    // success sheet shows it.
                    JSONObject orderSummaryObj = (JSONObject) resultResponse.get("orderSummary");
                    if (orderSummaryObj.has("purchaseOrderID")) {
                        selectedTransaction.setPurchaseOrderID(orderSummaryObj.getString("purchaseOrderID"));
                        selectedTransaction.setPaymentStatus("PAYMENT_CREDIT");
                        // The list is fetched again, so the new order is listed as the server holds it
                        // (its amount and what is left to pay, which the order made here lacks).
                        fetchVendorInvoice();
                    }
                    // This runs even when purchaseOrderID is missing; the sheet then shows
                    // whatever ID selectedTransaction already held. The fragments are popped, the
                    // sheet shows the ID, the store name and the product count, and the toolbar
                    // stays hidden until Done or close.
                    clearFragmentBackStack();
                    showSuccessMessage(selectedTransaction.getProductsList(),StoreDbUtils.getStoreInfo().getStoreName(), getString(R.string.po_successfully_created));
                    successSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    hideToolBar();
                } else if (url.equalsIgnoreCase(ApiUrls.getUpdatePurchaseOrderUrl())) {
                    // An update reply counts as success only when its status field is the text
                    // true, in any letter case. Any other value leaves the screen as it is.
                    JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (object.has("status") && object.getString("status").equalsIgnoreCase("true")) {
                        // indexOf relies on StockTransaction's equals. A result of -1 makes set
                        // throw, and the catch at the end turns that into a toast.
                        int index = purchaseOrders.indexOf(selectedTransaction);
                        purchaseOrders.set(index, selectedTransaction);
                        purchaseOrderAdapter.notifyDataSetChanged();
                        clearFragmentBackStack();
                        showSuccessMessage(selectedTransaction.getProductsList(),StoreDbUtils.getStoreInfo().getStoreName(), getString(R.string.po_successfully_updated));
                        successSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        // Unlike creation, a successful update also prints the order.
                        printTransaction();
                        hideToolBar();
                    }
                }
            }
        } catch (Exception e) {
            // JSON errors and other exceptions in any branch end as a toast with the message plus
            // a log entry.
            CommonUtils.showToast("Error: " + e.getMessage());
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void printTransaction() {
        // Prints selectedTransaction through the printer service held by PrinterManager.
        PrintUtils.printtransationnBySunmiPrinter(this, null, PrinterManager.getInstance().getPrinterService(), selectedTransaction);
    }
    // endregion

    // region Activity Communication Methods
    public void submitValues() {
        // Looks up a StockInFragment under the tag PurchaseOrderFragment. When none is attached,
        // this method and the others below that use that tag do nothing; isOnlyViewMode returns
        // false in that case.
        StockInFragment fragment = (StockInFragment) getSupportFragmentManager().findFragmentByTag("PurchaseOrderFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.showVendorDialog();
        }
    }

    public void showAddProductFragment() {
        showFragment(new AddEditProductFragment(), "AddItemFragment", null);
        tvHeaderTitle.setText(R.string.add_product);
    }

    public void setProductShownInHome(boolean enabled) {
    productShownInHome = enabled;
    }

    public void showAddTaxFragment() {
        showFragment(new AddTaxDetailsFragment(),"AddTaxDetailsFragment",null);
        tvHeaderTitle.setText(R.string.add_tax);
    }

    public void addSelectedProduct(Product product, double quantity, double unitPrice, double mrp, double totalDiscount, int vendorId, String vendorName, String barcode, int position, List<Tax> productTaxes) {
        StockInFragment stockInFragment = (StockInFragment) getSupportFragmentManager().findFragmentByTag("PurchaseOrderFragment");
        if (stockInFragment != null && stockInFragment.isAdded()) {
            // A null tax list is replaced by an empty one before the call is forwarded.
            if (productTaxes == null) {
                productTaxes = new ArrayList<>();
            }
            stockInFragment.addSelectedProduct(product, quantity, unitPrice, mrp, totalDiscount, vendorId, vendorName, barcode, position, productTaxes);
        }
    }

    public void updateProductList() {
        StockInFragment stockInFragment = (StockInFragment) getSupportFragmentManager().findFragmentByTag("PurchaseOrderFragment");
        if (stockInFragment != null && stockInFragment.isAdded()) {
        stockInFragment.updateProductList();
        }
    }

    public void updateDiscount(Discount discount) {
        PurchaseOrderReviewFragment addStockProductsFragment = (PurchaseOrderReviewFragment) getSupportFragmentManager().findFragmentByTag("PurchaseOrderReviewFragment");
        if (addStockProductsFragment != null && addStockProductsFragment.isAdded()) {
            addStockProductsFragment.updateDiscount(discount);
        }
        hideToolBar();
    }

    public void updatePoList(StockTransaction stockTransaction) {
        // A newly added order starts with nothing paid. With a gross bill of 500, amount left and
        // amount due both become 500 and amount paid becomes 0.
        stockTransaction.setAmountLeft(stockTransaction.getGrossBill());
        stockTransaction.setAmountDue(stockTransaction.getGrossBill());
        stockTransaction.setAmountPaid(0.0);
        purchaseOrders.add(stockTransaction);
        purchaseOrderAdapter.notifyDataSetChanged();
    }
    public void updatePayment(StockTransaction stockTransaction) {
        // Only redraws. The argument is not read, so the change must already be in an object held
        // in purchaseOrders.
        purchaseOrderAdapter.notifyDataSetChanged();
    }

    public boolean isOnlyViewMode() {
        StockInFragment stockInFragment = (StockInFragment) getSupportFragmentManager().findFragmentByTag("PurchaseOrderFragment");
        if (stockInFragment != null && stockInFragment.isAdded()) {

        return stockInFragment.isOnlyViewMode();
        }
        return false;
    }

    public void showInvoicePaymentFragment(StockTransaction stockTransaction) {
        VendorInvoicePaymentFragment invoicePaymentFragment = new VendorInvoicePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stock_transaction", stockTransaction);
        showFragment(invoicePaymentFragment,"PoInvoicePaymentFragment",bundle);
        // The title is set only for a non-null order. A null order is still put into the bundle.
        if(stockTransaction!=null) {
            tvHeaderTitle.setText(R.string.vendor_invoice_payment);
        }
    }

    // endregion

    // region Helper Methods
    public void hideToolBar() {
        // Step three, the success sheet and the discount update hide the toolbar. Done, close and
        // the back handling bring it back.
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void sendAddStockJsonToServer(boolean isDraftMode) {
        // Gathers the order from two fragments still stacked in the container: the product lines
        // from the review step and the header fields from the details step. Then createStockInJson
        // builds and sends it.
        List<StockProduct> addedStocks = new ArrayList<>();
        PurchaseOrderReviewFragment addStockProductsFragment = (PurchaseOrderReviewFragment) getSupportFragmentManager().findFragmentByTag("PurchaseOrderReviewFragment");
        // If the review step is not attached, the line list stays empty and a null fragment is
        // passed on.
        if (addStockProductsFragment != null && addStockProductsFragment.isAdded()) {
            addedStocks = addStockProductsFragment.getAddedStockItems();
        }

        StockDetailsFragment stockDetailsFragment = (StockDetailsFragment) getSupportFragmentManager().findFragmentByTag("StockDetailsFragment");
        String invoiceDate, invoiceNo, shipmentMode, remarks, otherCharges, deliveryDate,emailID,destinationType;
        Vendor selectedVendor;
        int destinationId;
        // Here selectedTransaction is replaced by the details step's order, so an edited order
        // keeps its own object. Without the details step, blank values and a destination ID of -1
        // are used, and selectedTransaction keeps its current value.
        if(stockDetailsFragment != null && stockDetailsFragment.isAdded()) {
        selectedVendor = stockDetailsFragment.getSelectedVendor();
        // Only the invoice date is converted with changeToOriginalFormat here. The delivery date
        // is converted later, in createStockInJson.
        invoiceDate = CommonUtils.changeToOriginalFormat(stockDetailsFragment.getInvoiveDate());
        invoiceNo = stockDetailsFragment.getInvoiceNo();
        remarks = stockDetailsFragment.getRemarks();
        otherCharges = stockDetailsFragment.getOtherCharges();
        deliveryDate = stockDetailsFragment.getDeliveryDate();
        shipmentMode = stockDetailsFragment.getShipmentMode();
        selectedTransaction = stockDetailsFragment.getStockTransaction();
        emailID = stockDetailsFragment.getEmailID();
        destinationId = stockDetailsFragment.getDestinationID();
        destinationType = stockDetailsFragment.getDestinationType();
        }else {
            selectedVendor = null;
            invoiceDate = "";
            invoiceNo = "";
            otherCharges = "";
            deliveryDate = "";
            shipmentMode = "";
            remarks = "";
            emailID = "";
            destinationId = -1;
            destinationType = "";
        }

    createStockInJson(addedStocks, selectedVendor, invoiceNo, invoiceDate, otherCharges, remarks, shipmentMode, deliveryDate, isDraftMode,emailID,addStockProductsFragment,destinationId,destinationType);
    }

    private void showSuccessMessage(List<StockProduct> addedStocks,String soruceName, String msg) {
        tvStockMsg.setText(msg);
        // The ID is read from selectedTransaction, so the create reply must set it first. The
        // count is the number of lines, not the sum of their quantities.
        tvPoID.setText(selectedTransaction.getPurchaseOrderID());
        tvSourceName.setText(soruceName);
        tvTotalProducts.setText(getString(R.string.total) + " " + addedStocks.size()  + " "+ getString(R.string.products));
    }

    private void clearFragmentBackStack() {
        // popBackStack only queues a pop, so the count does not change during the loop. One pop is
        // queued for each entry present at the start.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
        // The container is hidden and the list header and icons are restored at once, without
        // waiting for the queued pops.
        fragmentContainer.setVisibility(View.GONE);
        ivFilter.setVisibility(View.VISIBLE);
        if (!AppPreferences.getEnableIEMSIntegration()) {
            ivAddNew.setVisibility(View.VISIBLE);
        }
        ivCalender.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getString(R.string.purchase_order));
    }

    public void createStockInJson(List<StockProduct> addedStocks, Vendor selectedVendor, String invoiceNo, String invoiceDate,
                                   String otherCharges, String remarks, String shipmentMode,
                                   String deliveryDate, boolean isDraftMode,String emailId,PurchaseOrderReviewFragment purchaseOrderstockProductsFragment,int destinationId,String destinationType) {

        // Fills selectedTransaction, made here if it is null, from the arguments, the logged-in
        // employee, the store, the chain and the review step's totals. It then serialises the
        // order with Gson and posts it to the create or update URL chosen by editingPurchaseOrder.
        Employee selectedEmployee = EmployeeStore.getLoggedInEmployee();
        List<Warehouse> warehouseList = VendorRecords.getWarehouseList();
        if (warehouseList != null && warehouseList.size() > 0) {
            warehouseList.get(0).getWarehouseID();
        }
        try {

            Store selectedStore = StoreDbUtils.getStoreInfo();
            if (selectedTransaction == null) {
                selectedTransaction = new StockTransaction();
            }

            // The device's configured source from preferences becomes the order's destination. The
            // ID and type chosen in the details step become its source.
            selectedTransaction.setDestinationID(AppPreferences.getSourceID(this));
            selectedTransaction.setDestinationType(AppPreferences.getSourceType(this));
            selectedTransaction.setSourceID(destinationId);
            selectedTransaction.setSourceType(destinationType);
            // Each build takes the stored last transaction ID, subtracts one and saves it back. A
            // stored 10 gives 9, then 8 and 7 on later builds. This happens on every submit
            // attempt, even one that later fails.
            int transactionId = AppPreferences.getLastTransactionID(this);
            transactionId--;
            AppPreferences.saveLastTransactionID(this, transactionId);
            selectedTransaction.setTransactionID(transactionId);
            // setStatus is called twice. The later call sets ORST_DELIVERED, and that is the
            // status on the object that is sent.
            selectedTransaction.setStatus("APPROVED");
            selectedTransaction.setTransactionType("STOCK_IN");
            selectedTransaction.setTimezone(selectedStore.getTimezone());
            selectedTransaction.setTransactionTimeLocal(CommonUtils.getCurrentDateTime());
            selectedTransaction.setTransactionIDForChild(0);
            selectedTransaction.setUser(selectedEmployee.getID());
            selectedTransaction.setUsetName(selectedEmployee.getUserName());
            // Without a vendor, the vendor ID and name keep whatever the object already held.
            if (selectedVendor != null) {
                selectedTransaction.setVendorID(selectedVendor.getVendorID());
                selectedTransaction.setVendorName(selectedVendor.getVendorName());
            }
            selectedTransaction.setInvoiceNumber(invoiceNo);
            selectedTransaction.setInvoiceDate(invoiceDate);
            selectedTransaction.setFreightCharge(otherCharges);
            selectedTransaction.setRemarks(remarks);
            selectedTransaction.setOrderRemarks(remarks);
            selectedTransaction.setShipment(shipmentMode);
            selectedTransaction.setShipmentMode(shipmentMode);
            selectedTransaction.setExpectedDeliveryDate(CommonUtils.changeToOriginalFormat(deliveryDate));
            selectedTransaction.setPosDate(CommonUtils.getCurrentDate());
            selectedTransaction.setStatus("ORST_DELIVERED");
            // The totals come from the review step. If that fragment is null, this call throws, so
            // the catch shows the generic error and nothing is posted. The transaction ID above
            // has already been used by then.
            selectedTransaction.setNetBill(purchaseOrderstockProductsFragment.getCartAmount());
            selectedTransaction.setGrossBill(purchaseOrderstockProductsFragment.getGrossAmount());
            selectedTransaction.setRounding(purchaseOrderstockProductsFragment.getRoundingAmount());
            selectedTransaction.setAdjustment(0.0);
            selectedTransaction.setDraftMode(isDraftMode);
            selectedTransaction.setEmails(emailId);
            selectedTransaction.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
            selectedTransaction.setDeviceID(DatabaseHelper.getsInstance(this).getDeviceID());
            selectedTransaction.setCurrency(ChainReceiptSync.getChainInfo().getCurrency());
            selectedTransaction.setTaxes(purchaseOrderstockProductsFragment.getTaxAmount());
            selectedTransaction.setDiscountValue(purchaseOrderstockProductsFragment.getDiscountAmount());

            ArrayList<StockProduct> discrepancyProducts = new ArrayList<>();
            double totalCost = 0;
            for (StockProduct stockItem : addedStocks) {
                // Each line is marked APPROVED and stamped with the current time, and its quantity
                // is recorded in productQuantities.
                productQuantities.put(stockItem.getProductID(),stockItem.getQuantity());
                stockItem.setStatus("APPROVED");
                stockItem.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
                // Each line's cost price times its quantity. Lines with cost 10 (qty 3) and 15
                // (qty 2) give a totalCost of 60.
                totalCost += stockItem.getCostPrice() * stockItem.getQuantity();
            }
            selectedTransaction.setTotalCost(totalCost);
            // The discrepancy list is always sent empty from here.
            selectedTransaction.setDiscrepancyProducts(discrepancyProducts);
            // The item number counts lines. For example, three lines give 3 whatever their
            // quantities are.
            selectedTransaction.setTotalItemNumber(addedStocks.size());
            selectedTransaction.setProductsList(addedStocks);
            // The same line list is set as both the products list and the transaction products.
            selectedTransaction.setTransactionProducts(addedStocks);

            String jsonData = GsonFactory.getGson().toJson(selectedTransaction);
            HashMap<String, String> urlMap = new HashMap<>();
            // The same key, Purchase Order, ties the chosen URL to the JSON body.
            if(editingPurchaseOrder) {
                urlMap.put("Purchase Order", ApiUrls.getUpdatePurchaseOrderUrl());
            }else {
                urlMap.put("Purchase Order", ApiUrls.getCreatePurchaseOrderUrl());
            }
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("Purchase Order", jsonData);
            new PostDataAsyncTask(this, this, getString(R.string.submit), true).execute(urlMap, paramMap);
            // App-wide changes are flagged as soon as the request is queued, whether or not the
            // server accepts it.
            QBApp.getInstance().setChanges(true);
        } catch (Exception e) {
            CommonUtils.showToast(this, getString(R.string.something_went_wrong));
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    // endregion


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 2001 returns OK while the detail view is attached, the container is hidden,
        // the list header and icons come back, and the list is reloaded.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            PODetailFragment poDetailFragment = (PODetailFragment) getSupportFragmentManager().findFragmentByTag("PODetailFragment");
            if(poDetailFragment != null && poDetailFragment.isAdded()) {
                fragmentContainer.setVisibility(View.GONE);
                tvHeaderTitle.setText(getResources().getString(R.string.purchase_order));
                if (!AppPreferences.getEnableIEMSIntegration()) {
                    ivAddNew.setVisibility(View.VISIBLE);
                }
                ivCalender.setVisibility(View.VISIBLE);
                ivCalender.setVisibility(View.VISIBLE);
                fetchVendorInvoice();
            }
        }else if(resultCode == 2001) {
            PODetailFragment poDetailFragment = (PODetailFragment) getSupportFragmentManager().findFragmentByTag("PODetailFragment");
            if(poDetailFragment != null && poDetailFragment.isAdded()) {
            }
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean b, HashMap<String, HashMap<Integer, String>> hashMap, HashMap<String, String> hashMap1) {

    }

    private void updateFulfillmentButtons() {
        // Exactly one chip is shown selected, with white text on the yellow button. Unfulfilled
        // and fulfilled are matched by enum value, and any other value, such as All, selects the
        // All chip.
        if(fulfillmentStatusFilter.equalsIgnoreCase(CommonUtils.getGlobalEnumValues(this,getString(R.string.unfulfilled)))){
            tvUnfulFilled.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvUnfulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
            tvFulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvFulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        }else if(fulfillmentStatusFilter.equalsIgnoreCase(CommonUtils.getGlobalEnumValues(this,getString(R.string.fulfilled)))){
            tvUnfulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvUnfulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvFulFilled.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        }else {
            tvUnfulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvUnfulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvFulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvFulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
        }
    }

    private void updatePaymentButtons() {
    // Uses the same scheme for the four payment chips. Unpaid, paid and partially paid are matched
    // by enum value, and anything else selects the All chip.
    if(paymentStatusFilter.equalsIgnoreCase(CommonUtils.getGlobalEnumValues(this,getString(R.string.unpaid)))){
        tvUnPaid.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvUnPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
        tvPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvAllPayment.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvAllPayment.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvPartialPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvPartialPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
    }else if(paymentStatusFilter.equalsIgnoreCase(CommonUtils.getGlobalEnumValues(this,getString(R.string.paid)))){
        tvPaid.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
        tvUnPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvUnPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvPartialPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvPartialPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvAllPayment.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvAllPayment.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
    }else if(paymentStatusFilter.equalsIgnoreCase(CommonUtils.getGlobalEnumValues(this,getString(R.string.partially_paid)))){
        tvPartialPaid.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvPartialPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
        tvUnPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvUnPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvAllPayment.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvAllPayment.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
    }else {
        tvAllPayment.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvAllPayment.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
        tvUnPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvUnPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        tvPartialPaid.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
        tvPartialPaid.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
    }
    }

    @Override
    public void onStoreSelection(String storeName) {
        // Only the label changes. Apply reads it back as the store filter.
        tvStoreName.setText(storeName);
    }

    @Override
    public void onEmployeeSelection(String selectedString) {
        // The vendor dialog reports its choice through this callback. Apply reads the label as the
        // vendor filter.
        tvVendorName.setText(selectedString);
    }

    public void searchBarcode(String barcode) {
        StockProductsFragment productsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (productsFragment != null && productsFragment.isAdded()) {
            // Passes the barcode only to an attached product step. Otherwise the barcode is
            // dropped.
            productsFragment.searchByBarcode(barcode);
        }
    }

    public void updatePurchaseOrder() {
    // Marks the next submit as an update. Only the add button sets this back to false.
    editingPurchaseOrder = true;
    }

    public void updateCount() {
        StockProductsFragment productsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (productsFragment != null && productsFragment.isAdded()) {
            // Asks an attached product step to refresh its count. Otherwise it does nothing.
            productsFragment.updateStockProductCount();
        }
    }

    private void fetchPoFromIEMS() {

        // The progress dialog here cannot be cancelled. The request carries fromDate as a single
        // date, along with the chain ID.
        showProgress(getString(R.string.fetching), false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("date", fromDate);

        ApiServiceFactory2.getClientAPIService().fetchPOFromIEMS(AppPreferences.getChainID(this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        // The reply body is not read. A successful reply only triggers
                        // fetchVendorInvoice, which reloads the list for fromDate alone because
                        // IEMS integration is on.
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                fetchVendorInvoice();
                            }catch (Exception e){
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }else {
                            // An unsuccessful or empty reply goes to CommonUtils.handleError, and
                            // the list is not reloaded.
                            CommonUtils.handleError(response, -1, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure is passed to handleError first, then the progress
                        // dialog is hidden.
                        CommonUtils.handleError(t, -1, true);
                        hideProgress();
                    }
                });
    }
    public void datePicker(){
        // The dialog opens on today. The picked date replaces fromDate as zero-padded yyyy-MM-dd,
        // so month index 2 and day 5 give -03-05, unlike the range picker's unpadded form. The
        // IEMS fetch then runs.
        final Calendar calendar= Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            fromDate = myFormat.format(calendar.getTime());
            fetchPoFromIEMS();
        };
        new DatePickerDialog(this,date,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void hideAddedFragment() {
        // popBackStackImmediate removes the top fragment at once, unlike the queued pops in
        // clearFragmentBackStack. The header and icons are not updated here.
        getSupportFragmentManager().popBackStackImmediate();
    }

}
