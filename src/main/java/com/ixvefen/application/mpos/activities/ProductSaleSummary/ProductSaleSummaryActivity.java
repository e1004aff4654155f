/*
 * Shows a product-wise sales summary for a date range, optionally narrowed to one batch,
 * manufacturer, brand, category or billing user, and can print it. onCreate sets today's range and
 * the open batch, then calls fetchSummary. fetchSummary posts a request built by buildRequest,
 * refills the shared productList, re-applies sort and search, and adds up the totals. The filter
 * dialog and the pickers only change fields such as batchId, brandId, sortOrder and billingUser;
 * nothing is fetched until "generate report", a new date range or startup. The printer icon sends
 * the adapter's selected rows and the cached totals to PrintDispatcher2, and on the device model
 * checked in onResume a device printer service is bound while the screen is visible.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesResponse;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.ManufacturerListResponse;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that both receives hardware key events and acts as the SelectionDialog listener, so user
 * picks from SelectionDialog come back through the on...Selection callbacks below. Only
 * onEmployeeSelection does anything.
 */
public class ProductSaleSummaryActivity extends BaseSessionActivity implements KeyEvent.Callback,
        SelectionDialog.onSelectionListener {

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_batch_id)
    TextView tvBatchIDHeader;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_printer)
    ImageView ivPrinter;
    @BindView(R.id.rcv_product_sale)
    RecyclerView rcvProductSale;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.llForTabView)
    LinearLayout llForTabView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.total_no_charge_quantity)
    TextView tvNcQty;
    @BindView(R.id.tv_total_no_charge_amount)
    TextView tvNcSales;
    @BindView(R.id.total_order_quantity)
    TextView tvRegularOrderQuantity;
    @BindView(R.id.total_order_sales)
    TextView tvtotalRegularsales;

    @BindView(R.id.tv_avg_transaction_amount)
    TextView tvAvgTransactionAmount;
    @BindView(R.id.tv_average_product_count)
    TextView tvAvgProductCount;
    @BindView(R.id.tv_gross_margin_value)
    TextView tvGrossMarginValue;
    @BindView(R.id.layout_transaction_count)
    LinearLayout layoutTrancsactionCount;

    @BindView(R.id.layout_nc_quantity)
    LinearLayout layoutNcQty;
    @BindView(R.id.layout_nc_sales)
    LinearLayout layoutNcSales;
    @BindView(R.id.layout_avg_product_count)
    LinearLayout layoutAvgProductCount;

    @BindView(R.id.layout_gross_margin)
    LinearLayout layoutGrossMargin;
    @BindView(R.id.tv_showmore)
    TextView tvShowMore;
    @BindView(R.id.tv_sync_error)
    TextView tvSyncError;

    /**
     * Current report range, set at startup, by the date picker and again inside buildRequest. It
     * is reused by reloadSummary and by printing.
     */
    private String fromDate, toDate;

    /**
     * Backing list shared by reference with ProductSummaryAdapter. It is cleared and refilled in
     * place rather than replaced, so the adapter keeps pointing at the same object.
     */
    private List<ProductSalesItem> productList = new ArrayList<>();
    private List<ProductSalesItem> tempList = new ArrayList<>();
    private ProductSummaryAdapter adapter;
    /**
     * Running totals for the summary footer and the printout. fetchSummary resets them (regularQty
     * comes straight from the response) before accumulateTotals adds each row, so they describe
     * only the latest response.
     */
    private double regularQty = 0, grossSales = 0, ncCount = 0, ncAmount = 0, avgProductQty = 0,
            avgOrderValue = 0, grossMargin = 0;
    /**
     * Sent as billingUsername in every request. It stays "All" until an employee is picked in the
     * user dialog.
     */
    String billingUser = "All";
    /**
     * Built once on first use and then reused, so switch, radio and picker states carry over
     * between openings.
     */
    private Dialog filterDialog;
    /**
     * Set by deviceServiceConnection once the bound device service connects; printer stays null
     * until then or if getPrinter throws.
     */
    IDeviceService deviceService;
    IPrinter printer;

    TextView userNameView;

    private List<ManufacturerListResponse.Manufacturer> manufacturers = new ArrayList<>();
    private AlertDialog.Builder searchDialogBuilder;
    /**
     * A value of -1 matches the "All" entries that loadBrands and loadCategories put at the top of
     * their lists. It is sent as-is in the request.
     */
    private int manufacturerId = -1, brandId = -1, categoryId = -1;

    TextView manufacturerView, brandView, categoryView;
    /**
     * Count of orders not yet synced, filled by the DatabaseHelper callback in onCreate and passed
     * to the printout.
     */
    private int unsyncedCount = 0;

    /**
     * Connection for the device service bound in bindDeviceService. On connect it wraps the binder
     * and asks for the printer; a RemoteException there is only logged, which leaves printer null.
     */
    final ServiceConnection deviceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ErrorHelper.LogD("Service Status", " Connected");
            deviceService = IDeviceService.Stub.asInterface(service);
            try {
                printer = deviceService.getPrinter();
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception",e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ErrorHelper.LogD("Service Status", " Not Connected");

        }
    };
    /**
     * Filter state set by the filter dialog's switches and radio group. sortOrder is -1 for no
     * sort, 0 for ascending and 1 for descending variant count.
     */
    private boolean showRawProductsOnly = false;
    private boolean showNoChargeProducts = false;
    private int sortOrder = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sale_summary);

        // Binds the @BindView fields and @OnClick handlers; every later step that touches a view
        // needs this first.
        ButterKnife.bind(this);

        setupToolbar();
        setupSearch();
        ivPrinter.setVisibility(View.VISIBLE);

        // The range starts as a single day, today, for both ends.
        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();

        rcvProductSale.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets productList itself, so notifyDataSetChanged after in-place edits is
        // enough to refresh the list.
        adapter = new ProductSummaryAdapter(this, productList);
        rcvProductSale.setAdapter(adapter);

        tvDate.setText(CommonUtils.changeDateFormat(fromDate) + " To " + CommonUtils.changeDateFormat(toDate));

        setupClickListeners();

        // The open batch only narrows the first report when shift management or day-and-batch
        // management is on; otherwise batchId stays empty and buildRequest leaves batchID out.
        String batchId = "";
        StoreBatch storeBatch = BatchStore.getOpenBatchInfo();
        if (storeBatch != null) {
            if (AppPreferences.getShiftManagementSetting() || AppPreferences.getManageDayAndBatchStatus(QBApp.getInstance())) {
                batchId = storeBatch.getBatchID();
            }
        }
        this.batchId = batchId;
        // The first fetch always asks for all products (isRawProduct false), whatever the
        // raw-product switch later shows.
        fetchSummary(buildRequest(fromDate, toDate, false, batchId));


        fetchManufacturers(fromDate, toDate);

        try {
            // Asks asynchronously for the number of unsynced orders; only orderCount is used, and
            // any exception from starting the query is logged.
            DatabaseHelper.getsInstance(this).getUnsyncedOrderCount(new DatabaseHelper.Callback<Integer>() {

                @Override
                public void orderCount(int unsyncedOrderCount) {
                    // The banner is shown only for a positive count and only while the activity is
                    // still alive, since the callback can arrive after finish.
                    if (unsyncedOrderCount > 0 && !ProductSaleSummaryActivity.this.isFinishing()) {
                        ProductSaleSummaryActivity.this.unsyncedCount = unsyncedOrderCount;
                        tvSyncError.setVisibility(View.VISIBLE);
                        tvSyncError.setText(getString(R.string.unsynced_orders, "" + ProductSaleSummaryActivity.this.unsyncedCount));
                    }
                }

                @Override
                public void callback(Boolean status) {
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exceptions",e);
        }
    }

    /**
     * Binds explicitly to the vendor device-service package by action and package name.
     * BIND_AUTO_CREATE starts the service if needed.
     */
    private void bindDeviceService() {
        Intent service = new Intent();
        service.setAction("com.vfi.smartpos.device_service");
        service.setPackage("com.vfi.smartpos.deviceservice");
        boolean ret = bindService(service, deviceServiceConnection, Context.BIND_AUTO_CREATE);
        // Records whether binding succeeded, so onPause only unbinds a connection that was
        // actually registered; unbindService throws for an unregistered connection.
        deviceServiceBound = ret;
        if (!ret) {
            ErrorHelper.LogD("deviceService", "connect fail!");
        } else {
            ErrorHelper.LogD("deviceService", "connect success");
        }
    }

    private boolean deviceServiceBound;

    @Override
    public void onPause() {
        // Unbinds on every pause and clears the flag, so each onResume makes a fresh bind.
        if (deviceServiceBound) {
            unbindService(deviceServiceConnection);
            deviceServiceBound = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Binds the device service only when the manufacturer/model string contains "X990"; on
        // other devices printer stays null.
        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            bindDeviceService();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the footer toggle that shows or hides the five extra summary rows.
     */
    private void setupClickListeners() {
        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the label text itself, compared case-insensitively, so
                // the two setText calls below must keep the same words.
                if (tvShowMore.getText().toString().equalsIgnoreCase("show more")) {
                    tvShowMore.setText("Show Less");
                    layoutNcSales.setVisibility(View.VISIBLE);
                    layoutTrancsactionCount.setVisibility(View.VISIBLE);
                    layoutNcQty.setVisibility(View.VISIBLE);
                    layoutAvgProductCount.setVisibility(View.VISIBLE);
                    layoutGrossMargin.setVisibility(View.VISIBLE);
                } else {
                    tvShowMore.setText("Show More");
                    layoutNcSales.setVisibility(View.GONE);
                    layoutTrancsactionCount.setVisibility(View.GONE);
                    layoutNcQty.setVisibility(View.GONE);
                    layoutAvgProductCount.setVisibility(View.GONE);
                    layoutGrossMargin.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Key code 32 opens the date-range picker by clicking the calendar icon, which still goes
     * through the permission check in tappedCalender. Any other key falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 32:
                findViewById(R.id.iv_calender).setFocusable(true);
                findViewById(R.id.iv_calender).performClick();
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        // Returning true marks the handled key as consumed.
        return true;
    }

    /**
     * Builds the JSON body for the product-sale summary call from the arguments and the current
     * filter fields. It also stores the range back into fromDate and toDate and updates the batch
     * label in the header, so calling it has side effects even before the request is sent.
     */
    private JsonObject buildRequest(String fromDate, String toDate, boolean isRawProduct, String batchId) {
        Store store = StoreDbUtils.getStoreInfo();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fromDate", fromDate);
        jsonObject.addProperty("toDate", toDate);
        // StoreDbUtils.getStoreInfo() is used without a null check, so a store record must already
        // exist.
        jsonObject.addProperty("storeID", store.getStoreID());
        jsonObject.addProperty("category", categoryId);
        jsonObject.addProperty("regionID", "ALL");
        Employee employee = EmployeeStore.getLoggedInEmployee();
        // userID is added only when a logged-in employee exists; otherwise the key is absent from
        // the body.
        if (employee != null) {
            jsonObject.addProperty("userID", employee.getID());
        }
        jsonObject.addProperty("showRawProductsOnly", isRawProduct);
        jsonObject.addProperty("billingUsername", billingUser);
        jsonObject.addProperty("manufacturerID", manufacturerId);
        jsonObject.addProperty("brand", brandId);

        // batchID is sent only when non-empty; the empty string that "ALL" in the batch picker
        // sets means no batch filter.
        if (!StringUtils.isEmpty(batchId)) {
            jsonObject.addProperty("batchID", batchId);
        }

        this.fromDate = fromDate;
        this.toDate = toDate;
        ErrorHelper.LogD("ProductSaleSummaryActivity", "createJsonObject: " + jsonObject.toString());
        // The header shows "Batch ID: ..." while a batch filter is active and hides the label
        // otherwise.
        if (tvBatchIDHeader != null) {
            if (!StringUtils.isEmpty(batchId)) {
                tvBatchIDHeader.setVisibility(View.VISIBLE);
                tvBatchIDHeader.setText("Batch ID: " + batchId);
            } else {
                tvBatchIDHeader.setVisibility(View.GONE);
            }
        }
        return jsonObject;
    }

    @OnClick(R.id.iv_calender)
    void tappedCalender() {
        // The date picker opens only when the employee lacks the SHOW_ONLY_POSDATE_ORDERS
        // permission; holders of it get a no-permission toast and stay on the current range.
        if (!CommonUtils.checkPermissions("SHOW_ONLY_POSDATE_ORDERS", EmployeeStore.getLoggedInEmployee())) {
            openDatePicker();
        } else {
            CommonUtils.showToast(getString(R.string.err_no_permission));
        }

    }

    @OnClick(R.id.iv_printer)
    void tappedPrinter() {
        // Prints the adapter's selected rows with the cached totals from the last fetch.
        // grossMargin is rounded to a whole number here, for example 152.6 becomes 153.
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.PrintProductSalesSummary(adapter.getSelectedItemList(), fromDate, toDate,
                avgProductQty, avgOrderValue, regularQty, ncCount, ncAmount, batchId, Math.round(grossMargin), unsyncedCount);
    }

    @OnClick(R.id.iv_filter)
    void tappedFilter() {
        showFilterDialog();
    }

    /**
     * On first call builds the bottom-anchored, full-width filter dialog and wires all its
     * controls; later calls skip straight to show(), reusing the same views and listeners.
     */
    private void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new Dialog(ProductSaleSummaryActivity.this, R.style.AppTheme_Dialog_NoFloating);
            filterDialog.getWindow().setGravity(Gravity.BOTTOM);
            filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            filterDialog.setContentView(R.layout.dialog_sale_summary_filter);
            filterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    filterDialog.show();
                }
            });
            Switch rawProductSwitch = (Switch) filterDialog.findViewById(R.id.sw_raw_product);
            Switch noChargeSwitch = (Switch) filterDialog.findViewById(R.id.sw_no_charge_product);
            RadioGroup sortGroup = (RadioGroup) filterDialog.findViewById(R.id.rg_sort);
            TextView tvGenerateReport = (TextView) filterDialog.findViewById(R.id.tv_generate_report);
            RadioButton rbLowToHigh = filterDialog.findViewById(R.id.rb_low_to_high);
            RadioButton rbHighToLow = filterDialog.findViewById(R.id.rb_high_to_low);
            manufacturerView = filterDialog.findViewById(R.id.spinner_manufacturer_list);
            brandView = filterDialog.findViewById(R.id.spinner_brand_filter);
            categoryView = filterDialog.findViewById(R.id.spinner_category_filter);


            /*batch info*/
            TextView tvSelectedBatch = filterDialog.findViewById(R.id.tv_selected_batch);
            TextView tvBatchLabel = filterDialog.findViewById(R.id.tv_batch_label);

            userNameView = filterDialog.findViewById(R.id.tv_user_name);

            // The batch row appears only when day-and-batch management or shift management is on,
            // matching the condition onCreate uses for the initial batch.
            if (AppPreferences.getManageDayAndBatchStatus(getApplicationContext()) || AppPreferences.getShiftManagementSetting()) {
                tvBatchLabel.setVisibility(View.VISIBLE);
                tvSelectedBatch.setVisibility(View.VISIBLE);
                StoreBatch storeBatch = BatchStore.getOpenBatchInfo();
                bindBatchInfo(filterDialog, storeBatch);


            } else {
                tvBatchLabel.setVisibility(View.GONE);
                tvSelectedBatch.setVisibility(View.GONE);
            }

            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
            rbHighToLow.setTypeface(typeface);
            rbLowToHigh.setTypeface(typeface);


            // The no-charge switch starts from the stored showNoChargeProducts flag, so it
            // reflects the last choice.
            if (isShowNoChargeProduct()) {
                noChargeSwitch.setChecked(true);
            } else {
                noChargeSwitch.setChecked(false);
            }


            // The manufacturer picker uses the manufacturers list as it stands when tapped; before
            // fetchManufacturers succeeds that list is empty.
            manufacturerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showManufacturerPicker(manufacturerView, "Search Manufacturer", manufacturers);
                }
            });

            brandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Brands are reloaded from the local repository on every tap, with an "All
                    // Brands" entry on top.
                    showBrandPicker(brandView, "Search Brand", loadBrands());
                }
            });

            // The switches only update fields; their values take effect on the next reloadSummary.
            rawProductSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    showRawProductsOnly = isChecked;
                }
            });

            noChargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    showNoChargeProducts = isChecked;
                }
            });


            // Sort choice maps to sortOrder 0 (low to high) or 1 (high to low); any other id
            // leaves the previous order.
            sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_low_to_high) {
                        sortOrder = 0;
                    } else if (checkedId == R.id.rb_high_to_low) {
                        sortOrder = 1;
                    }
                }
            });

            // "Generate report" is the only control in the dialog that triggers a fetch, using the
            // current range and all stored filters.
            tvGenerateReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterDialog.dismiss();
                    reloadSummary();
                }
            });

            filterDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                }
            });

            // Opens the user list; the chosen employee comes back through onEmployeeSelection,
            // which sets billingUser and this dialog's user label.
            filterDialog.findViewById(R.id.ll_users).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectionDialog dialog = new SelectionDialog(ProductSaleSummaryActivity.this);
                    dialog.showUserDialog(ProductSaleSummaryActivity.this, getLayoutInflater());
                }
            });

            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCategoryPicker(categoryView, loadCategories());
                }
            });

        }


        filterDialog.show();
    }

    /**
     * Fills the batch section of the filter dialog with the given batch and wires a picker over
     * the active batches for the relevant day.
     */
    private void bindBatchInfo(Dialog filterDialog, StoreBatch storeBatch) {
        LinearLayout batchParentLayout = (LinearLayout) filterDialog.findViewById(R.id.layout_batch_parent);
        TextView tvBatchLabel = filterDialog.findViewById(R.id.tv_batch_label);
        RelativeLayout batchInfoLayout = filterDialog.findViewById(R.id.layout_batch_info);
        TextView tvBatchID = filterDialog.findViewById(R.id.tv_batch_id);
        TextView tvUserName = filterDialog.findViewById(R.id.tv_username);
        TextView tvBatchStatus = filterDialog.findViewById(R.id.tv_batch_status);
        TextView tvBatchTime = filterDialog.findViewById(R.id.tv_batch_close_time);
        TextView tvSelectedBatch = filterDialog.findViewById(R.id.tv_selected_batch);


        List<String> batchidList = new ArrayList<>();
        StoreDay storeDay = StoreDayDb.getOpenDayInfo();
        ArrayList<StoreBatch> activeBatchList;
        // With day management on and a day open, active batches are taken for that day's POS date;
        // otherwise for today's date.
        if (storeDay != null && AppPreferences.getManageDayAndBatchStatus(ProductSaleSummaryActivity.this)) {
            activeBatchList = (ArrayList<StoreBatch>) BatchStore.getActiveBatchList(storeDay.getPosDate());
        } else {
            activeBatchList = (ArrayList<StoreBatch>) BatchStore.getActiveBatchList(CommonUtils.getCurrentDate());
        }

        batchidList.add("ALL");
        for (StoreBatch batches : activeBatchList) {
            String batchidText = batches.getUserName() + "(" + CommonUtils.convertDateStringFormat(batches.getStartDateLocal()) + ")" + "\n" + batches.getBatchID();
            batchidList.add(batchidText);
        }

        // With no open batch the detail block keeps its layout default; with one, it shows that
        // batch's id, user and status.
        if (storeBatch != null) {
            tvSelectedBatch.setVisibility(View.GONE);
            batchInfoLayout.setVisibility(View.VISIBLE);
            tvBatchID.setText("Batch ID: " + storeBatch.getBatchID());
            tvUserName.setText("User: " + storeBatch.getUserName());
            // A batch counts as open when its close date is empty: green "Open" with start time
            // only. Otherwise it shows red "Closed" with start and close times.
            if (StringUtils.isEmpty(storeBatch.getCloseDateLocal())) {
                tvBatchTime.setText(CommonUtils.convertDateStringFormat(storeBatch.getStartDateLocal().toString()));
                tvBatchStatus.setText("Open");
                tvBatchStatus.setTextColor(ContextCompat.getColor(ProductSaleSummaryActivity.this, R.color.green));
            } else {
                tvBatchTime.setText(CommonUtils.convertDateStringFormat(storeBatch.getStartDateLocal().toString()) + " to " + CommonUtils.convertDateStringFormat(storeBatch.getCloseDateLocal()));
                tvBatchStatus.setText("Closed");
                tvBatchStatus.setTextColor(ContextCompat.getColor(ProductSaleSummaryActivity.this, R.color.red));

            }
        }
        // Tapping the batch row opens the batch chooser. Its result only changes batchId and the
        // labels here; the report is refetched only on "generate report".
        batchParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionDialog selectionDialog1 = new SelectionDialog(null);
                selectionDialog1.showBatchInfo(ProductSaleSummaryActivity.this, LayoutInflater.from(ProductSaleSummaryActivity.this), activeBatchList, new SelectionDialog.BatchSelectionListener() {
                    @Override
                    public void OnBatchSelection(StoreBatch item, boolean isAll) {
                        // A specific batch sets batchId and shows its details using the same
                        // open/closed rule as above.
                        if (!isAll) {
                            ProductSaleSummaryActivity.this.batchId = item.getBatchID();
                            tvSelectedBatch.setVisibility(View.GONE);
                            batchInfoLayout.setVisibility(View.VISIBLE);
                            tvBatchID.setText("Batch ID: " + item.getBatchID());
                            tvUserName.setText("User: " + item.getUserName());
                            if (StringUtils.isEmpty(item.getCloseDateLocal())) {
                                tvBatchTime.setText(CommonUtils.convertDateStringFormat(item.getStartDateLocal().toString()));
                                tvBatchStatus.setText("Open");
                                tvBatchStatus.setTextColor(ContextCompat.getColor(ProductSaleSummaryActivity.this, R.color.green));
                            } else {
                                tvBatchTime.setText(CommonUtils.convertDateStringFormat(item.getStartDateLocal().toString()) + " To " + CommonUtils.convertDateStringFormat(item.getCloseDateLocal()));
                                tvBatchStatus.setText("Closed");
                                tvBatchStatus.setTextColor(ContextCompat.getColor(ProductSaleSummaryActivity.this, R.color.red));

                            }
                        } else {
                            // "All" clears batchId, so buildRequest leaves out batchID, and the
                            // detail block is swapped for the "selected" label.
                            ProductSaleSummaryActivity.this.batchId = "";
                            tvSelectedBatch.setVisibility(View.VISIBLE);
                            batchInfoLayout.setVisibility(View.GONE);
                        }


                    }
                });
            }
        });
    }


    /**
     * Opens a searchable list of manufacturers; choosing one sets the given label and
     * manufacturerId. It is not sent until the next fetch.
     */
    private void showManufacturerPicker(TextView view, String tag, List<ManufacturerListResponse.Manufacturer> list) {

        searchDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.searchable_view, null, false);
        searchDialogBuilder.setView(dialogView);
        final Dialog mDialog = searchDialogBuilder.create();
        mDialog.setCancelable(true);

        int width = getResources().getDisplayMetrics().widthPixels;

        // The dialog takes six sevenths of the screen width using integer math, for example 1080
        // px gives 1080*6/7 = 925 px.
        mDialog.getWindow().setLayout(width * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        final EditText editText = (EditText) dialogView.findViewById(R.id.edit_search);
        final ListView lv = (ListView) dialogView.findViewById(R.id.lv);
        final ImageView ivClear = (ImageView) dialogView.findViewById(R.id.iv_clear);
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText(tag);

        ivClear.setVisibility(View.GONE);

        // ArrayAdapter's built-in filter matches on each item's toString(), so that is what the
        // search box searches.
        final ArrayAdapter<ManufacturerListResponse.Manufacturer> customerArrayAdapter = new ArrayAdapter<>(getApplicationContext()
                , R.layout.spinner_item_black, list);
        lv.setAdapter(customerArrayAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs as the user types, and the ListView then shows only matching
                // items.
                customerArrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arrayAdapter, View itemView, int position, long l) {
                // getItem(position) reads from the filtered adapter, so the position refers to the
                // filtered list the user actually sees.
                view.setText(customerArrayAdapter.getItem(position).getManufacturerName());
                try {
                    // An exception while reading the id is only logged, so the label can change
                    // while manufacturerId keeps its old value.
                    manufacturerId = (customerArrayAdapter.getItem(position).getManufacturerID());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * Same searchable picker as the manufacturer one, but for brands; it sets brandId from the
     * chosen Brand.
     */
    private void showBrandPicker(TextView view, String tag, List<Brand> list) {

        searchDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.searchable_view, null, false);
        searchDialogBuilder.setView(dialogView);
        final Dialog mDialog = searchDialogBuilder.create();
        mDialog.setCancelable(true);

        int width = getResources().getDisplayMetrics().widthPixels;

        mDialog.getWindow().setLayout(width * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        final EditText editText = (EditText) dialogView.findViewById(R.id.edit_search);
        final ListView lv = (ListView) dialogView.findViewById(R.id.lv);
        final ImageView ivClear = (ImageView) dialogView.findViewById(R.id.iv_clear);
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText(tag);

        ivClear.setVisibility(View.GONE);

        final ArrayAdapter<Brand> customerArrayAdapter = new ArrayAdapter<>(getApplicationContext()
                , R.layout.spinner_item_black, list);
        lv.setAdapter(customerArrayAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                customerArrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arrayAdapter, View itemView, int position, long l) {
                view.setText(customerArrayAdapter.getItem(position).getBrandName());
                try {
                    brandId = (customerArrayAdapter.getItem(position).getBrandID());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * Puts a synthetic "All Brands" entry with id -1 at index 0 of the repository list, so picking
     * it clears the brand filter.
     */
    private List<Brand> loadBrands() {
        List<Brand> list = BrandRepository.getBrandList();
        Brand brand = new Brand();
        brand.setBrandID(-1);
        brand.setBrandName("All Brands");
        list.add(0, brand);
        return list;
    }

    /**
     * Puts a synthetic "All Category" entry with id -1 at index 0 of the DAO list; picking it
     * sends category -1.
     */
    private List<Category> loadCategories() {
        List<Category> list = CategoryDao.getCategoryList();
        List<Category> mFotoOnList = new ArrayList<>();
        Category category = new Category();
        category.setCategoryID(-1);
        category.setCategoryName("All Category");
        list.add(0, category);
        return list;
    }


    @Override
    public void onBrandSelection(Brand brand) {

    }


    /**
     * Refetches with the stored range, the raw-product flag and the batch, plus the other filter
     * fields that buildRequest reads.
     */
    private void reloadSummary() {
        fetchSummary(buildRequest(this.fromDate, this.toDate, this.showRawProductsOnly, batchId));
    }

    public void updateCount(int selectedCount) {
    }

    public boolean isShowNoChargeProduct() {
        return showNoChargeProducts;
    }

    /**
     * Sorts productList in place by variant count, ascending for sortOrder 0 and descending for 1;
     * -1 leaves the server order.
     */
    private void sortItems() {
        if (sortOrder == 0) {
            Collections.sort(productList, new Comparator<ProductSalesItem>() {
                @Override
                public int compare(ProductSalesItem lhs, ProductSalesItem rhs) {
                    // Double.compare gives a consistent order even for values that == handles
                    // badly, such as NaN.
                    return Double.compare(lhs.getVariantCount(), rhs.getVariantCount());
                }
            });
        }

        if (sortOrder == 1) {
            Collections.sort(productList, new Comparator<ProductSalesItem>() {
                @Override
                public int compare(ProductSalesItem lhs, ProductSalesItem rhs) {
                    return Double.compare(rhs.getVariantCount(), lhs.getVariantCount());
                }
            });
        }

        // Refreshes the list after sorting, since productList is the adapter's own list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the chain's manufacturer list for the manufacturer picker; errors become toasts, and
     * exceptions while building the call are logged.
     */
    private void fetchManufacturers(String fromDate, String todate) {
        try {
            JsonObject manufacturerRequest = new JsonObject();
            manufacturerRequest.addProperty("fromDate", "");
            manufacturerRequest.addProperty("toDate", "");

            ApiServiceFactory2.getClientAPIService().fetchManufacturerData(AppPreferences.getChainID(this), manufacturerRequest).enqueue(new Callback<ManufacturerListResponse>() {
                @Override
                public void onResponse(Call<ManufacturerListResponse> call, Response<ManufacturerListResponse> response) {
                    if (response.isSuccessful()) {
                        // Accepts only 200 or 201 among successful responses; any other code gets
                        // the generic error toast.
                        if (response.code() == 200 || response.code() == 201) {
                            if (response.body().getStatus()) {
                                manufacturers.clear();
                                // On a true status the field is replaced by the response's list;
                                // the picker reads it on each tap.
                                manufacturers = response.body().getData();
                            } else {
                                // A false status shows the raw error body plus the code if there
                                // is one, else a generic message.
                                if (response.errorBody() != null) {
                                    try {
                                        CommonUtils.showToast(response.errorBody().string() + "Error Code: " + response.code());
                                    } catch (IOException e) {
                                        ErrorHelper.LogD("Exception",e.getMessage());
                                    }
                                } else {
                                    CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                                }
                            }
                        } else {
                            CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                        }
                    } else {
                        CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<ManufacturerListResponse> call, Throwable t) {
                    CommonUtils.handleError(t, -1, true);
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * Shows the spinner, posts the summary request for the chain, and on success rebuilds the list
     * and totals. The spinner is hidden on success, error and failure alike.
     */
    private void fetchSummary(JsonObject jsonObject) {
        progressBar.setVisibility(View.VISIBLE);

        ApiServiceFactory2.getClientAPIService().productSaleSummary(AppPreferences.getChainID(this), jsonObject).enqueue(new Callback<ProductSalesResponse>() {
            @Override
            public void onResponse(Call<ProductSalesResponse> call, Response<ProductSalesResponse> response) {
                // A missing body is handled like an error response.
                if (response.isSuccessful() && response.body() != null) {
                    // Brand and manufacturer filters go back to -1 after each successful fetch, so
                    // the next request sends "all" unless a new pick is made. Category, batch and
                    // user filters are kept.
                    brandId = -1;
                    manufacturerId = -1;
                    ncAmount = 0;
                    ncCount = 0;
                    // Totals are reset here because accumulateTotals adds to the current values;
                    // without this they would pile up across fetches.
                    regularQty = response.body().getTotalRegularQty();
                    grossSales = 0;
                    grossMargin = 0;
                    bottomLayout.setVisibility(View.VISIBLE);

                    // A null data list leaves the previous rows in place; only a non-null list
                    // replaces them.
                    if (response.body().getData() != null) {
                        productList.clear();
                        productList.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                    }

                    // The chosen sort is applied again after each refill, because new data arrives
                    // in server order.
                    if (sortOrder != -1) {
                        sortItems();
                    }

                    if (adapter != null) {
                        // The adapter filter is reset first, then the current search text is
                        // applied again below, so the visible rows match the search box.
                        adapter.getFilter().filter("");
                    }

                    if (etSearch.getText().toString().length() > 0) {
                        applySearchText(etSearch.getText().toString());
                    }

                    // Cached for printing; the same values also go to accumulateTotals for
                    // display.
                    avgProductQty = response.body().getAvgProductQty();
                    avgOrderValue = response.body().getAvgOrderValue();

                    // Empty-state and totals are worked out from the whole productList, not only
                    // the rows visible after a search.
                    showNoData(productList.isEmpty());
                    accumulateTotals(productList, response.body().getAvgProductQty(), response.body().getAvgOrderValue());
                } else {
                    // Unsuccessful responses show the error body and code; with no error body
                    // nothing is shown.
                    if (response.errorBody() != null) {
                        try {
                            CommonUtils.showToast(response.errorBody().string() + "Error Code: " + response.code());
                        } catch (IOException e) {
                            ErrorHelper.LogD("Exception",e.getMessage());
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ProductSalesResponse> call, Throwable t) {

                // Network or parse failures go to the shared error handler.
                CommonUtils.handleError(t, -1, true);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds each row's no-charge amount, gross sales, no-charge count and rounded average profit
     * into the fields fetchSummary just reset, then updates the footer.
     */
    private void accumulateTotals(List<ProductSalesItem> items, double avgProductQty, double avgOrderValue) {

        for (int i = 0; i < items.size(); i++) {
            ncAmount = ncAmount + items.get(i).getNCAmount();
            grossSales = grossSales + items.get(i).getGrossSales();
            // The no-charge count comes as text; after removeLastFromDouble trims it, it is parsed
            // as a double, so a value that does not parse throws here.
            ncCount = ncCount + Double.parseDouble(CommonUtils.removeLastFromDouble(items.get(i).getNCCount()));
            // Each row's profit is rounded to ROUNDING_NUMBER before it is added, so the margin is
            // a sum of rounded values.
            grossMargin = grossMargin + StringUtils.roundDouble(items.get(i).getAvgProfitPerVariant(), CommonUtils.ROUNDING_NUMBER);
        }

        updateTotals(avgProductQty, avgOrderValue);
    }

    /**
     * Writes the totals to the footer. Money values go through the currency formatter for the
     * app's country code; counts are shown as plain numbers.
     */
    private void updateTotals(double avgProductQty, double avgOrderValue) {
        // regularQty is a double, so it shows with a decimal part, for example 12.0.
        tvRegularOrderQuantity.setText(regularQty + "");
        tvtotalRegularsales.setText("" + StringUtils.getCurrencyFormate(grossSales, QBApp.countryCode));
        tvAvgProductCount.setText(avgProductQty + "");
        tvAvgTransactionAmount.setText("" + StringUtils.getCurrencyFormate(avgOrderValue, QBApp.countryCode));
        tvNcSales.setText("" + StringUtils.getCurrencyFormate(ncAmount, QBApp.countryCode));
        // The no-charge count is rounded half up for display, for example 3.5 shows as 4.
        tvNcQty.setText(Math.round(ncCount) + "");
        tvGrossMarginValue.setText("" + StringUtils.getCurrencyFormate(grossMargin, QBApp.countryCode));
    }

    @Override
    public void onTaxSelection(List<Tax> selectedTaxes) {
    }

    @Override
    public void onCategorySelection(int id, String categoryName) {
    }

    /**
     * The chosen employee name becomes billingUsername for later requests; userNameView exists
     * only after the filter dialog has been built.
     */
    @Override
    public void onEmployeeSelection(int id, String employeeName) {
        billingUser = employeeName;
        userNameView.setText(employeeName);
    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> selectedModifierGroups) {
    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit selectedUnit) {
    }

    @Override
    public void onRemarksSelection(Remark remarks) {
    }

    @Override
    public void onCardTypeSelection(String id, boolean isDefaultCardType) {
    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> selectedCustomerGroups) {
    }


    /**
     * Sets the toolbar as the action bar with a blue back arrow that calls onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        // The title switches to "Item wise collection" when the municipal preference is on, else
        // the product-wise-sale string.
        tvHeaderTitle.setText(AppPreferences.getEnablePunjabMunciple() ? "Item wise collection" : getResources().getString(R.string.product_wise_sale));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Switches between the empty message and the list/footer; the tab-only container is toggled
     * only when the isTabLayout resource is true.
     */
    public void showNoData(boolean isEmpty) {
        if (getResources().getBoolean(R.bool.isTabLayout))
            llForTabView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        tvNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the range picker; the chosen range arrives in onDateRangeSelected.
     */
    private void openDatePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment
                .newInstance(ProductSaleSummaryActivity.this::onDateRangeSelected);
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    /**
     * Batch filter for requests; empty means no batchID is sent. It is set in onCreate and by the
     * batch picker.
     */
    String batchId = "";

    /**
     * Turns the picked range into request dates, fetches right away and updates the date label.
     */
    private void onDateRangeSelected(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                     int dayStart, int yearEnd, int monthEnd,
                                     int dayEnd) {
        // The picker's month is zero-based, hence +1, so month index 0 becomes 1.
        this.fromDate = yearStart + "-" + StringUtils.parseInt((monthStart + 1) + "") + "-" + (dayStart);
        this.toDate = yearEnd + "-" + StringUtils.parseInt((monthEnd + 1) + "") + "-" + (dayEnd);
        // A new range always requests all products (false), whatever the raw-product switch shows,
        // but keeps the current batch and other filters.
        fetchSummary(buildRequest(this.fromDate, this.toDate, false, this.batchId));
        tvDate.setText(CommonUtils.changeDateFormat(this.fromDate) + " To " + CommonUtils.changeDateFormat(this.toDate));
    }

    /**
     * Sets up live search: every text change filters the adapter, and the cross icon clears the
     * box, which in turn refilters with empty text.
     */
    private void setupSearch() {

        etSearch.setHint(getString(R.string.search));
        etSearch.clearFocus();
        CommonUtils.hideKeyboard(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = editable.toString();

                applySearchText(searchText);

            }
        });

        // Clearing the text fires afterTextChanged, which hides the cross and resets the filter.
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });
    }

    /**
     * Shows the clear icon only while there is text and passes the text to the adapter's filter;
     * empty text shows all rows.
     */
    private void applySearchText(String searchText) {
        if (searchText.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.getFilter().filter(searchText);
        }
    }

    /**
     * Handles replies to sendPrintData through the replyTo messenger.
     */
    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            String responseData;
            try {

                Bundle b = msg.getData();
                responseData = b.getString(QBApp.masterAppResponse);
                // Expects a JSON string under masterAppResponse with a "Response" object. Any
                // missing key or bad JSON is caught and logged.
                JSONObject response = new JSONObject(responseData).getJSONObject("Response");

                // Only replies whose ResponseMsg is not SUCCESS (compared case-insensitively) are
                // shown, as a toast with that message.
                if (!response.getString("ResponseMsg").equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(ProductSaleSummaryActivity.this, response.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception",e.getMessage());
            }

        }
    }

    /**
     * Sends the JSON to the app's server messenger as a message with QBApp.requestCode. Send
     * errors are thrown to the caller.
     */
    public void sendPrintData(JSONObject parms) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle b = new Bundle();
        b.putString(QBApp.masterAppRequest, parms.toString());
        msg.setData(b);
        // The no-argument Handler attaches to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        msg.replyTo = new Messenger(new ProductSaleSummaryActivity.ResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }


    /**
     * Searchable category picker; choosing an entry sets the label to the category's toString()
     * and sets categoryId.
     */
    private void showCategoryPicker(TextView view, List<Category> categoryList) {
            List<Category> categoryList1 = new ArrayList<>();
        searchDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.searchable_view, null, false);
        searchDialogBuilder.setView(dialogView);
        final Dialog mDialog = searchDialogBuilder.create();
        mDialog.setCancelable(true);

        int width = getResources().getDisplayMetrics().widthPixels;

        // Same width rule as the other pickers: six sevenths of the screen width.
        mDialog.getWindow().setLayout(width * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        final EditText editText = (EditText) dialogView.findViewById(R.id.edit_search);
        final ListView lv = (ListView) dialogView.findViewById(R.id.lv);
        final ImageView ivClear = (ImageView) dialogView.findViewById(R.id.iv_clear);
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        FrameLayout frameLayout = (FrameLayout) dialogView.findViewById(R.id.frame_layout_search);
        tvTitle.setText("Category");

        ivClear.setVisibility(View.GONE);

        // Filtering matches on Category.toString(), which is also the text written to the label on
        // selection.
        final ArrayAdapter<Category> customerArrayAdapter = new ArrayAdapter<>(getApplicationContext()
                , R.layout.spinner_item_black, categoryList);
        lv.setAdapter(customerArrayAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                customerArrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arrayAdapter, View itemView, int position, long l) {

                view.setText(customerArrayAdapter.getItem(position).toString());
                try {
                    // The id of the "All Category" entry is -1, which buildRequest sends as
                    // category; the chosen id is also shown in a toast.
                    categoryId = (customerArrayAdapter.getItem(position).getCategoryID());
                    CommonUtils.showToast(getApplicationContext(), categoryId + "");
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }
                mDialog.dismiss();
            }
        });
    }
}
