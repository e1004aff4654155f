/*
 * Shows a sales summary for a chosen date and time range, built either from the local order
 * database or from a remote daily sales report. Filter controls (preset ranges, custom dates and
 * times, last hour, this device or all devices) update the shared startDate, endDate, startTime,
 * endTime and allDevices fields and then call checkReportDate. That method either calls
 * updateValues for a local computation or posts a request whose reply reaches parseDsrData through
 * taskCompleted. Both paths fill reportValues and paymentValues, which the printer button, the
 * tablet sales table and the payment rows read. The same range can be emailed through
 * SendReportTask, and a device service connection supplies a printer handle while the activity is
 * resumed.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.WalletInfoDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the summary screen, receiving remote report results through
 * PostDataAsyncTask.OnTaskCompleted. Many bound views exist only in the phone or only in the
 * tablet layout, so the code checks for null or branches on R.bool.isTablet before using them. The
 * report maps and the date and time fields are shared by every filter handler, the local loader
 * and the remote parser, so a handler that changes a range field must call checkReportDate
 * afterwards before the screen shows the new range.
 */
public class SummaryActivity extends BaseSessionActivity implements PostDataAsyncTask.OnTaskCompleted {
    //*************Views*****************
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_timer)
    ImageView ivTime;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.iv_printer)
    ImageView ivPrinter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tvFinalSalesTitle)
    TextView tvFinalSalesTitle;
    @BindView(R.id.tv_final_sales)
    TextView tvFinalSales;
    @BindView(R.id.dlf_final_sales_layout)
    LinearLayout dlfFinalSales;
    @BindView(R.id.tvNetSalesTitle)
    TextView tvNetSalesTitle;
    @BindView(R.id.tvSalesTitle)
    TextView tvSalesTitle;
    @BindView(R.id.tvGrossSalesTitle)
    TextView tvGrossSalesTitle;
    @BindView(R.id.tvPaymentSummary)
    TextView tvPaymentSummary;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.tv_net_sales)
    TextView tvNetSales;
    @BindView(R.id.tv_final_amt)
    TextView tvFinalAmount;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;
    @BindView(R.id.tv_total_charges)
    TextView tvTotalCharges;
    @BindView(R.id.tv_total_tax)
    TextView tvTotalTax;
    @BindView(R.id.tv_rounding_off)
    TextView tvRoundingOff;
    @BindView(R.id.tv_gross_sales)
    TextView tvTotalGrossAmount;
    @BindView(R.id.tv_total_orders)
    TextView tvTotalOrders;
    @BindView(R.id.tv_void_orders)
    TextView tvVoidOrders;
    @BindView(R.id.tv_void_amount)
    TextView tvVoidAmount;
    @BindView(R.id.tv_online_order_count)
    TextView tvOnlineOrders;
    @BindView(R.id.tv_online_order_sale)
    TextView tvOnlineOrderSales;
    @BindView(R.id.tv_acp)
    TextView tvAcp;
    @BindView(R.id.tv_upt)
    TextView tvUPT;
    @BindView(R.id.tv_aur)
    TextView tvAUR;
    @BindView(R.id.tv_avg_transaction_amount)
    TextView tvATV;
    @BindView(R.id.tv_net_qty)
    TextView tvNetQty;
    @BindView(R.id.acp_layout)
    LinearLayout llAcpLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_sync_error)
    TextView tvSyncError;
    @BindView(R.id.tb_payment_data)
    TableLayout tablePaymentLayout;
    @BindView(R.id.table_row_header)
    TableRow tableRowHeading;
    @BindView(R.id.table_payment_value)
    TableRow tableRowPaymentValue;
    @BindView(R.id.layout_filter)
    RelativeLayout layoutFilter;
    @BindView(R.id.layout_calender_display)
    LinearLayout layoutCalenderDisplay;
    @BindView(R.id.layout_sales_data)
    LinearLayout layoutSalesTable;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.this_device)
    TextView tvThisDevice;
    @BindView(R.id.tv_all_device)
    TextView tvAllDevice;
    @BindView(R.id.layout_report_filter)
    RelativeLayout layoutReportFilter;
    @BindView(R.id.payment_type_layout)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.nocharge_count_layout)
    LinearLayout layoutNoChargeCount;
    @BindView(R.id.nocharge_amount_layout)
    LinearLayout layoutNoChargeAmount;
    @BindView(R.id.nocharge_void_amount_layout)
    LinearLayout layoutNoChargeVoidAmount;
    @BindView(R.id.tv_nocharge_orders)
    TextView tvNoChargeOrders;
    @BindView(R.id.tv_nocharge_amount)
    TextView tvNoChargeAmount;
    @BindView(R.id.tv_nocharge_void_amount)
    TextView tvNoChargeVoidAmount;
    @BindView(R.id.tv_pos_date)
    TextView tvPosDate;
    @BindView(R.id.layout_report_container)
    LinearLayout layoutReportContainer;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.online_orders_layout)
    LinearLayout onlineOrderCountLayout;
    @BindView(R.id.online_order_sale_layout)
    LinearLayout onlineOrderGrossLayout;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.layout_final_sales)
    LinearLayout layoutFinalSales;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.tv_last_hour)
    TextView tvLastHour;

    //*************Object*****************
    private LinkedHashMap<String, String> reportValues = new LinkedHashMap<>();
    /**
     * Maps each payment type display name to "symbol amount" text for printing. It is filled by
     * setPaymentTypes and parseDsrData and cleared only when the device scope buttons are tapped.
     */
    private LinkedHashMap<String, String> paymentValues = new LinkedHashMap<>();
    /**
     * Maps each payment type display name to the formatted amount shown on screen. setPaymentTypes
     * clears it before refilling; parseDsrData only adds to it.
     */
    LinkedHashMap<String, String> paymentTypeValues = new LinkedHashMap<>();
    private LayoutInflater inflater;
    /**
     * Country code passed to StringUtils.getCurrencyFormate for every amount; onCreate replaces
     * the default with the code derived from the chain's registered country.
     */
    private String countryCode = "IN";
    /**
     * Dates of the current range, without a time; report calls append startTime and endTime to
     * them with a single space between date and time.
     */
    String startDate = CommonUtils.getCurrentDate();
    String endDate = CommonUtils.getCurrentDate();
    /**
     * Times of the current range. The default spans the full day and is restored by getReports and
     * the date range picker, except when the last hour filter is active.
     */
    String startTime = "00:00:00";
    String endTime = "23:59:59";
    @BindView(R.id.iv_filter_cross)
    ImageView ivFilterCross;
    /**
     * Bottom sheet behaviour for the report filter panel; set only when layoutReportFilter exists
     * in the inflated layout.
     */
    private BottomSheetBehavior reportFilterSheet;
    @BindView(R.id.tv_apply_filter)
    TextView tvApplyFilter;
    /**
     * Selected preset range used by getReports: 0 today, 1 this week, 2 this month, 3 this year, 4
     * the open day's POS date.
     */
    int dateFilterType = 0;
    /**
     * User name sent to every local query and remote request; stays "ALL" because nothing in this
     * activity changes it.
     */
    String userFilter = "ALL";
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_selected_date)
    TextView tvSelectedDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    HashMap<String, String> reportParams = new HashMap<>();
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_this_week)
    TextView tvThisWeek;
    @BindView(R.id.tv_this_month)
    TextView tvThisMonth;
    @BindView(R.id.tv_this_year)
    TextView tvThisYear;
    Set<String> selectedItems = new HashSet<>();
    /**
     * True while the last hour preset is active, which stops getReports from resetting the time
     * fields to the full day.
     */
    boolean lastHourSelected = false;

    /**
     * Currency prefix used in the printable and payment maps; set by updateValues, where a symbol
     * equal to R.string.Rs is replaced with "Rs.".
     */
    String currencySymbol;
    Dialog emailDialog;
    /**
     * Number of orders not yet synced, filled by the database callback in onCreate and added to
     * the printed report under "unsynced_orders".
     */
    int unsyncedOrderCount = 0;
    /**
     * Handles obtained from the bound device service; printer stays null if getPrinter throws or
     * if the service never connects.
     */
    IDeviceService deviceService;
    IPrinter printer;
    /**
     * True when the logged-in employee has SHOW_PREVIOUS_DAY_SALES_SUMMARY_ONLY; both loaders then
     * pull the range back to before the open POS day.
     */
    boolean showPreviousDayOnly;
    /**
     * True only when day and batch management is enabled and an open day exists at creation. Local
     * queries then receive plain dates without time parts.
     */
    boolean manageDayAndBatch;

    /**
     * Receives the device service binder and asks it for a printer. A RemoteException from
     * getPrinter is logged and leaves printer unset; disconnection is only logged.
     */
    final ServiceConnection deviceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ErrorHelper.LogD("Service Status", " Connected");
            deviceService = IDeviceService.Stub.asInterface(service);
            try {
                printer = deviceService.getPrinter();
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ErrorHelper.LogD("Service Status", " Not Connected");
        }
    };

    /**
     * Builds the screen in a fixed order: views are bound, the toolbar is set up, the range fields
     * are shown, the initial local totals are loaded, and then listeners are attached.
     * createTextViewList must run before filterListener, because filterListener may click tvToday,
     * and that handler recolours every view in filterTextViews through updateButtonColor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        ButterKnife.bind(this);

        setupToolbar();

        // Both checks must pass: the preference alone does not switch on date-only queries unless
        // StoreDayDb has an open day. The POS date button is revealed only in that case.
        if (AppPreferences.getManageDayAndBatchStatus(this)) {
            if (StoreDayDb.getOpenDayInfo() != null) {
                manageDayAndBatch = true;
                if (tvPosDate != null) {
                    tvPosDate.setVisibility(View.VISIBLE);
                }
            }
        }
        // Derives the currency formatting country from the chain record; a null chain from
        // ChainReceiptSync would throw here before the screen finishes building.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutReportFilter != null) {
            reportFilterSheet = BottomSheetBehavior.from(layoutReportFilter);
        }
        if (tvSelectedDate != null) {
            tvSelectedDate.setText(CommonUtils.getMonthWiseDate(startDate));
        }
        tvStartDate.setText(CommonUtils.changeDateFormat(startDate));
        tvEndDate.setText(CommonUtils.changeDateFormat(endDate));
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        // The permission is read once at creation, so a change made while the screen stays open
        // takes effect only after the activity is recreated.
        showPreviousDayOnly = CommonUtils.checkPermissions("SHOW_PREVIOUS_DAY_SALES_SUMMARY_ONLY", EmployeeStore.getLoggedInEmployee());
        // First load uses local data for today's full range. It goes straight to updateValues, so
        // the device scope and the seven-day rule in checkReportDate are not applied on this call.
        updateValues(startDate + " " + startTime, endDate + " " + endTime);
        if (tvSelectedDate != null) {
            // Rewrites the range label set a few lines earlier in a longer "start to end" form,
            // using fields that updateValues may have clamped.
            tvSelectedDate.setText(CommonUtils.changeDateFormat(startDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(endDate));
        }

        setupClickListeners();
        createTextViewList();
        filterListener();
        // Online order rows and their separators appear only when one of the two online ordering
        // preferences is on; otherwise they keep the visibility given in the layout.
        if (AppPreferences.getQbOnlineOrderStatus(this) || AppPreferences.getUrbanPiperStatus(this)) {
            if (onlineOrderCountLayout != null) {
                onlineOrderCountLayout.setVisibility(View.VISIBLE);
            }
            if (onlineOrderGrossLayout != null) {
                onlineOrderGrossLayout.setVisibility(View.VISIBLE);
            }
            if (view1 != null) {
                view1.setVisibility(View.VISIBLE);
            }
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
        }
        if (AppPreferences.isEnableMySquare()) {
            if (llAcpLayout != null) {
                llAcpLayout.setVisibility(View.VISIBLE);
            }
        }

        // getEnableDlfIntegration changes the first load. On phones the final sales block is
        // swapped for its alternative layout. On tablets the year preset is hidden and the last
        // hour preset is clicked, which also switches to all devices. Without the flag, the last
        // hour button is hidden and tablets start on this device's report.
        if (AppPreferences.getEnableDlfIntegration()) {
            if (!getResources().getBoolean(R.bool.isTablet)) {
                layoutFinalSales.setVisibility(View.GONE);
                dlfFinalSales.setVisibility(View.VISIBLE);
            } else {
                tvThisYear.setVisibility(View.GONE);
                if (tvLastHour != null) {
                    tvLastHour.performClick();
                }
            }
        } else {
            if (tvLastHour != null) {
                tvLastHour.setVisibility(View.GONE);
            }
            if (getResources().getBoolean(R.bool.isTablet)) {
                tvThisDevice.performClick();
            }
        }
        try {
            // Asks the database for the unsynced order count. The callback checks isFinishing so
            // that views of a closing activity are not updated, and shows the warning only for a
            // positive count.
            DatabaseHelper.getsInstance(this).getUnsyncedOrderCount(new DatabaseHelper.Callback<Integer>() {
                @Override
                public void orderCount(int orderCount) {
                    if (orderCount > 0) {
                        if (!isFinishing()) {
                            unsyncedOrderCount = orderCount;
                            tvSyncError.setVisibility(View.VISIBLE);
                            tvSyncError.setText(getString(R.string.unsynced_orders, "" + unsyncedOrderCount));
                        }
                    }

                }

                @Override
                public void callback(Boolean result) {

                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exceptions", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Binds the smart POS device service, which provides the printer
    private void bindDeviceService() {
        Intent intent = new Intent();
        intent.setAction("com.vfi.smartpos.device_service");
        intent.setPackage("com.vfi.smartpos.deviceservice");
        // bindService returns whether the bind request was accepted; the flag records that so
        // onPause unbinds only a connection that was actually requested.
        boolean isSuccess = bindService(intent, deviceServiceConnection, Context.BIND_AUTO_CREATE);
        deviceServiceBound = isSuccess;
        if (!isSuccess) {
            ErrorHelper.LogD("deviceService", "connect fail!");
        } else {
            ErrorHelper.LogD("deviceService", "connect success");
        }
    }

    private boolean deviceServiceBound;

    /**
     * Unbinds before super.onPause and clears the flag, so each pause releases the connection made
     * by the matching onResume.
     */
    @Override
    public void onPause() {
        if (deviceServiceBound) {
            unbindService(deviceServiceConnection);
            deviceServiceBound = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The device service is bound only when the manufacturer and model string contains "X990".
        // On other devices the printer handle stays unset and printing goes through
        // PrintDispatcher2 alone.
        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            bindDeviceService();
        }
        super.onResume();
    }

    /**
     * Sets the toolbar as the action bar with an up arrow tinted blue that runs onBackPressed, so
     * an open filter sheet closes before the activity does.
     */
    private void setupToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // With getEnablePunjabMunciple on, the title and the section labels below say "Collection"
        // in place of the sales resource strings; the report map keys follow the same switch.
        tvHeaderTitle.setText(AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : getResources().getString(R.string.summary));
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
            mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        }
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Phones hide the calendar icon and show the print and email icons; the tablet layout
        // keeps what it declares.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            ivCalender.setVisibility(View.GONE);
            ivPrinter.setVisibility(View.VISIBLE);
            ivEmail.setVisibility(View.VISIBLE);
        }
        if (AppPreferences.getEnablePunjabMunciple()) {
            if (tvSalesTitle != null) {
                tvSalesTitle.setText("Collection");
            }
            tvFinalSalesTitle.setText("Final Collection");
            tvGrossSalesTitle.setText("Gross Collection");
            if (tvNetSalesTitle != null) {
                tvNetSalesTitle.setText("Net Collection");
            }
            tvPaymentSummary.setText("Payment Collection");

        }
    }

    /**
     * Wires the toolbar icons and the device scope buttons. Every listener is attached only when
     * its view exists in the current layout.
     */
    private void setupClickListeners() {
        if (layoutFilter != null) {
            layoutFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An employee holding SHOW_ONLY_POSDATE_ORDERS cannot open the filter sheet
                    // and only sees a no-permission toast.
                    if (!CommonUtils.checkPermissions("SHOW_ONLY_POSDATE_ORDERS", EmployeeStore.getLoggedInEmployee())) {
                        reportFilterSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        CommonUtils.showToast(getString(R.string.err_no_permission));
                    }
                }
            });
        }

        if (layoutCalenderDisplay != null) {
            layoutCalenderDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDateRangePicker();
                }
            });
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (ivTime != null) {
            ivTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTimeFilterChanged();
                }
            });
        }
        if (ivFilter != null) {
            ivFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterDialog();
                }
            });
        }
        if (ivPrinter != null) {
            ivPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The print title uses the stored date fields as they are. The unsynced count
                    // is put into reportValues just before printing, so on a first print it
                    // becomes the last line of the map, after the totals.
                    String title = startDate + " to " + endDate;
                    reportValues.put("unsynced_orders", "" + unsyncedOrderCount);
                    printReport(title, reportValues, paymentValues);
                }
            });
        }
        if (ivEmail != null) {
            ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendReportDialog();
                }
            });
        }
        // Tapping this device clears both report maps so values from an earlier remote fetch do
        // not remain. It sets allDevices before calling checkReportDate, which reads that flag to
        // pick a local or remote source. Only tablets show the selected button state.
        if (tvThisDevice != null) {
            tvThisDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paymentValues.clear();
                    reportValues.clear();
                    allDevices = false;
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        tvThisDevice.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                        tvThisDevice.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                        tvAllDevice.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.blue));
                        tvAllDevice.setBackground(null);
                    }
                    checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                }
            });
        }

        // Same as the this device button, but sets allDevices to true, so checkReportDate always
        // fetches the server report for the whole store.
        if (tvAllDevice != null) {
            tvAllDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allDevices = true;
                    paymentValues.clear();
                    reportValues.clear();
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        tvAllDevice.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                        tvAllDevice.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                        tvThisDevice.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.blue));
                        tvThisDevice.setBackground(null);
                    }
                    checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                }
            });
        }
    }

    /**
     * Opens the two-ended range picker; the chosen range goes to onDateRangeSelected.
     */
    private void showDateRangePicker() {
        final SmoothDateRangePickerFragment smoothDateRangePickerFragment =
                SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                onDateRangeSelected(view, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd);
                            }
                        });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    /**
     * Stores both ends of the picked range, resets the times to the full day and reloads at once.
     * The labels use getNewReadableDate while the fields use getReadableDate, because the fields
     * are later joined with times and sent to queries.
     */
    private void onDateRangeSelected(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        tvStartDate.setText(CommonUtils.getNewReadableDate(yearStart, monthStart, dayStart));
        startDate = CommonUtils.getReadableDate(yearStart, monthStart, dayStart);
        endDate = CommonUtils.getReadableDate(yearEnd, monthEnd, dayEnd);
        tvEndDate.setText(CommonUtils.getNewReadableDate(yearEnd, monthEnd, dayEnd));
        startTime = "00:00:00";
        endTime = "23:59:59";
        tvStartTime.setText("00:00:00");
        tvEndTime.setText(endTime);
        checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
    }

    /**
     * Hands the title, the report map and the payment map to PrintDispatcher2, which lays out the
     * printed summary in the maps' insertion order.
     */
    public void printReport(String reportsTitile, LinkedHashMap<String, String> reports, LinkedHashMap<String, String> paymentTypes) {
        new PrintDispatcher2(SummaryActivity.this).printReport(reportsTitile, reports, paymentTypes);
    }


    /**
     * Sends a JSON print request to the server Messenger held by QBApp under QBApp.requestCode.
     * The reply comes back to a new ResponseHandler through replyTo. A RemoteException from send
     * is passed on to the caller.
     */
    public void sendPrintData(JSONObject jsonObject) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle bundle = new Bundle();
        bundle.putString(QBApp.masterAppRequest, jsonObject.toString());
        msg.setData(bundle);
        msg.replyTo = new Messenger(new ResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }


    /**
     * Reads the reply JSON stored under QBApp.masterAppResponse and shows ResponseMsg only when it
     * is not "SUCCESS". A missing or malformed reply is caught and logged, with no toast.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                String value = bundle.getString(QBApp.masterAppResponse);
                JSONObject jsonObject = new JSONObject(value);
                jsonObject = jsonObject.getJSONObject("Response");

                if (!jsonObject.getString("ResponseMsg").equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(SummaryActivity.this, jsonObject.getString("ResponseMsg"));
                }

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }


    /**
     * Computes every total locally for the range "date time" to "date time" and writes it to the
     * phone views, reportValues and, on tablets, the sales table; it then fills the payment rows.
     * The parameters hide the fields of the same names, so assigning them changes only this call,
     * while the SummaryActivity.this forms write back to the shared range.
     */
    public void updateValues(String startDate, String endDate) {
        // With the previous-day-only permission and day management on, when checkDates(posDate,
        // end) holds, the end date becomes the day before the open POS date. The start is pulled
        // to that same day when checkStartDates holds, so the range never reaches the open day.
        // The new dates are written to the fields and labels too, so the next reload and the email
        // request use the clamped range.
        if (showPreviousDayOnly && AppPreferences.getManageDayAndBatchStatus(this)) {
            if (StoreDayDb.getOpenDayInfo() != null) {
                String[] endDateTimeArray = endDate.split("\\s+");
                String endDate1 = endDateTimeArray[0];
                String endTime1 = endDateTimeArray[1];
                if (CommonUtils.checkDates(StoreDayDb.getOpenDayInfo().getPosDate(), endDate1)) {
                    endDate1 = CommonUtils.getPreviousDate(StoreDayDb.getOpenDayInfo().getPosDate());
                    endDate = endDate1 + " " + endTime1;
                    SummaryActivity.this.endDate = endDate1;
                    String[] endDateRecentTimeArray = startDate.split("\\s+");
                    String recentEndDate = endDateRecentTimeArray[0];
                    String recentEndTime = endDateRecentTimeArray[1];
                    if (CommonUtils.checkStartDates(recentEndDate, endDate1)) {
                        recentEndDate = endDate1;
                        startDate = endDate1 + " " + recentEndTime;
                        SummaryActivity.this.startDate = endDate1;
                    }
                    if (tvSelectedDate != null) {
                        tvSelectedDate.setText(CommonUtils.changeDateFormat(SummaryActivity.this.startDate) + "  " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(SummaryActivity.this.endDate));
                    }
                    tvStartDate.setText(CommonUtils.changeDateFormat(recentEndDate));
                    tvEndDate.setText(CommonUtils.changeDateFormat(endDate1));
                }
            }
        }
        // In day and batch mode the queries take dates only, so each argument is cut at its first
        // run of spaces. For example, "<date> 00:00:00" becomes "<date>", and the time filter is
        // dropped.
        if (manageDayAndBatch) {
            String[] endDateTimeArray = startDate.split("\\s+");
            String[] endDateRecentTimeArray = endDate.split("\\s+");
            startDate = endDateTimeArray[0];
            endDate = endDateRecentTimeArray[0];
        }
        // "-1" is the batch value used when batch management is off or when getActiveBatchId finds
        // no batch matching batchFilter.
        String batchID = "-1";
        if (AppPreferences.getManageDayAndBatchStatus(getApplicationContext())) {
            batchID = getActiveBatchId();
        }

        // getOrderValues returns six sums in a fixed order: charges, discount, net sales, gross
        // sales, tax and rounding. Sales is net minus charges plus discount; for example, net
        // 1100, charges 50 and discount 100 give 1150.
        List<Double> values = OrderRepository.getOrderValues(manageDayAndBatch, startDate, endDate, batchID, "totalCharges", userFilter);
        double totalCharges = StringUtils.roundDouble(values.get(0), CommonUtils.ROUNDING_NUMBER);
        double totalDiscount = StringUtils.roundDouble(values.get(1), CommonUtils.ROUNDING_NUMBER);
        double netSales = StringUtils.roundDouble(values.get(2), CommonUtils.ROUNDING_NUMBER);
        double finalSales = StringUtils.roundDouble((netSales - totalCharges) + totalDiscount, CommonUtils.ROUNDING_NUMBER);
        double grossSales = StringUtils.roundDouble(values.get(3), CommonUtils.ROUNDING_NUMBER);
        double totalTax = StringUtils.roundDouble(values.get(4), CommonUtils.ROUNDING_NUMBER);
        double totalRounding = StringUtils.roundDouble(values.get(5), CommonUtils.ROUNDING_NUMBER);

        // Counts are limited by the same mode, dates, batch and user filter. The item quantity a
        // few lines below takes only the two dates, so it ignores batch and user.
        int totalOrders = OrderRepository.getTotalRegularOrders(manageDayAndBatch, startDate, endDate, batchID, userFilter);
        int totalVoidOrders = DatabaseHelper.getsInstance(getApplicationContext()).getTotalVoidOrders(manageDayAndBatch, startDate, endDate, batchID, userFilter);
        double totalVoidOrderAmount = StringUtils.roundDouble(OrderRepository.getTotalVoidAmount(manageDayAndBatch, startDate, endDate, batchID, userFilter), CommonUtils.ROUNDING_NUMBER);

        double totalOnlineOrdersAmount = StringUtils.roundDouble(OrderRepository.getOnlineOrderGrossSales(manageDayAndBatch, startDate, endDate, batchID, userFilter), CommonUtils.ROUNDING_NUMBER);
        double totalOnlineOrdersCount = OrderRepository.getTotalOnlineOrders(manageDayAndBatch, startDate, endDate, batchID, userFilter);
        int totalItemQty = OrderRepository.getTotalOrdersQty(startDate, endDate);
        // Units per sale stays 0 when there are no regular orders. For example, 30 items over 12
        // orders give 2.5; with gross 6000 the average transaction value is 500, and the average
        // unit retail is 500 / 2.5 = 200.
        double ups = 0;
        if (totalOrders > 0) {
            ups = StringUtils.roundDouble((double) totalItemQty / (double) totalOrders, CommonUtils.ROUNDING_NUMBER);
        }
        double atv = StringUtils.roundDouble(grossSales / totalOrders, CommonUtils.ROUNDING_NUMBER);
        double aur = StringUtils.roundDouble(atv / ups, CommonUtils.ROUNDING_NUMBER);
        double netAcp = StringUtils.roundDouble(netSales / totalOrders, CommonUtils.ROUNDING_NUMBER);
        // Phones write each total to its own view. Tablets skip this block and show the same
        // figures through the table built from reportValues further down.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            if (tvAcp != null) {
                tvAcp.setText(StringUtils.getCurrencyFormate(netAcp, countryCode));
            }
            tvNetSales.setText(StringUtils.getCurrencyFormate(netSales, countryCode));
            tvSales.setText(StringUtils.getCurrencyFormate(finalSales, countryCode));
            tvDiscountValue.setText("(-) " + StringUtils.getCurrencyFormate(totalDiscount, countryCode));
            tvTotalCharges.setText(" (+) " + StringUtils.getCurrencyFormate(totalCharges, countryCode));
            tvTotalGrossAmount.setText("(=) " + StringUtils.getCurrencyFormate(grossSales, countryCode));
            // Final amount is gross sales minus the void amount; the sales row itself shows the
            // value derived from net sales, charges and discount.
            tvFinalAmount.setText(StringUtils.getCurrencyFormate(grossSales - totalVoidOrderAmount, countryCode));
            if (tvFinalSales != null) {
                tvFinalSales.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(grossSales, CommonUtils.ROUNDING_NUMBER), countryCode));
            }
            tvTotalTax.setText("(+) " + StringUtils.getCurrencyFormate(totalTax, countryCode));
            tvRoundingOff.setText(StringUtils.getCurrencyFormate(totalRounding, countryCode));
            tvTotalOrders.setText("" + totalOrders);
            tvVoidOrders.setText("" + totalVoidOrders);
            tvVoidAmount.setText("" + StringUtils.getCurrencyFormate(totalVoidOrderAmount, countryCode));
            tvOnlineOrders.setText("" + (int) totalOnlineOrdersCount);
            tvOnlineOrderSales.setText("" + StringUtils.getCurrencyFormate(totalOnlineOrdersAmount, countryCode));

            // The four extra metrics are shown and filled only with getEnableDlfIntegration on;
            // otherwise they keep the layout's visibility.
            if (AppPreferences.getEnableDlfIntegration()) {
                tvUPT.setVisibility(View.VISIBLE);
                tvATV.setVisibility(View.VISIBLE);
                tvAUR.setVisibility(View.VISIBLE);
                tvNetQty.setVisibility(View.VISIBLE);
                tvUPT.setText("" + ups);
                tvATV.setText("" + StringUtils.getCurrencyFormate(atv, countryCode));
                tvAUR.setText("" + StringUtils.getCurrencyFormate(aur, countryCode));
                tvNetQty.setText("" + totalItemQty);
            }
        }
        double noChargeAmount = StringUtils.roundDouble(OrderRepository.getGrossSalesForNocharge(manageDayAndBatch, startDate, endDate, batchID, userFilter), CommonUtils.ROUNDING_NUMBER);
        double noChargeVoidAmount = StringUtils.roundDouble(OrderRepository.getTotalNCVoidAmount(manageDayAndBatch, startDate, endDate, batchID, userFilter), CommonUtils.ROUNDING_NUMBER);
        int noChargeOrderCount = OrderRepository.getTotalNochargeOrders(startDate, endDate, manageDayAndBatch, batchID, userFilter);
        // The symbol is fetched again on every reload; a symbol equal to the R.string.Rs resource
        // is printed as "Rs.".
        currencySymbol = QBApp.getInstance().getCurrencySymbol();
        if (currencySymbol.equalsIgnoreCase(getString(R.string.Rs))) {
            currencySymbol = "Rs.";
        }
        // Insertion order here sets the order of the printed report and the tablet table. A later
        // put on an existing key replaces its value but keeps its first position, so a stale key
        // left from a parse is not moved.
        reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Collection" : getString(R.string.report_sales), currencySymbol + " " + finalSales);
        reportValues.put(getString(R.string.total_discount), currencySymbol + " " + totalDiscount);
        reportValues.put(getString(R.string.total_charge), currencySymbol + " " + totalCharges);
        reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Net Collection" : getString(R.string.net_sales), currencySymbol + " " + netSales);
        reportValues.put(getString(R.string.total_tax), currencySymbol + " " + totalTax);
        reportValues.put(getString(R.string.rounding_off), currencySymbol + " " + totalRounding);
        reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Gross Collection" : getString(R.string.gross_sales), currencySymbol + " " + grossSales);
        reportValues.put(getString(R.string.total_void_amount), currencySymbol + " " + totalVoidOrderAmount);
        reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Final Collection" : getString(R.string.final_sales), currencySymbol + " " + StringUtils.roundDouble(grossSales - totalVoidOrderAmount, CommonUtils.ROUNDING_NUMBER));
        reportValues.put(getString(R.string.regular_orders), "" + totalOrders);
        // The item quantity and the average metrics are added only with the integration flag on.
        // They sit between regular orders and void orders in the printed order.
        if (AppPreferences.getEnableDlfIntegration()) {
            reportValues.put("Total Item Qty", "" + totalItemQty);
            reportValues.put("ATV", currencySymbol + " " + atv);
            reportValues.put("UPT", " " + ups);
            reportValues.put("AUR", currencySymbol + " " + aur);
        }
        reportValues.put(getString(R.string.total_void_orders), "" + totalVoidOrders);
        reportValues.put(getString(R.string.total_nocharge_orders), "" + noChargeOrderCount);
        reportValues.put(getString(R.string.total_nocharge_amount), currencySymbol + " " + noChargeAmount);
        reportValues.put(getString(R.string.total_nocharge_void_amount), currencySymbol + " " + noChargeVoidAmount);
        reportValues.put(getString(R.string.total_online_order_amount), currencySymbol + " " + totalOnlineOrdersAmount);
        reportValues.put(getString(R.string.total_online_orders), " " + (int) totalOnlineOrdersCount);
        if (AppPreferences.isEnableMySquare()) {
            reportValues.put("APC", currencySymbol + " " + netAcp);
        }

        // The three no-charge rows appear only when at least one no-charge figure is above zero,
        // and are hidden again when a later range has none.
        if (noChargeAmount > 0 || noChargeOrderCount > 0 || noChargeVoidAmount > 0) {
            if (layoutNoChargeCount != null) {
                layoutNoChargeCount.setVisibility(View.VISIBLE);
            }
            if (layoutNoChargeAmount != null) {
                layoutNoChargeAmount.setVisibility(View.VISIBLE);
            }
            if (layoutNoChargeVoidAmount != null) {
                layoutNoChargeVoidAmount.setVisibility(View.VISIBLE);
            }
            if (tvNoChargeAmount != null) {
                tvNoChargeAmount.setText(StringUtils.getCurrencyFormate(noChargeAmount, countryCode));
            }
            if (tvNoChargeOrders != null) {
                tvNoChargeOrders.setText("" + noChargeOrderCount);
            }
            if (tvNoChargeVoidAmount != null) {
                tvNoChargeVoidAmount.setText(StringUtils.getCurrencyFormate(noChargeVoidAmount, countryCode));
            }
        } else {
            if (layoutNoChargeCount != null) {
                layoutNoChargeCount.setVisibility(View.GONE);
            }
            if (layoutNoChargeAmount != null) {
                layoutNoChargeAmount.setVisibility(View.GONE);
            }
            if (layoutNoChargeVoidAmount != null) {
                layoutNoChargeVoidAmount.setVisibility(View.GONE);
            }
        }
        // Tablets rebuild the sales table from reportValues. Each label is split at its first
        // space onto two lines; for example, "Total Void Amount" becomes "Total" above "Void
        // Amount", and a one-word label stays on one line.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutSalesTable.removeAllViews();
            for (String key : reportValues.keySet()) {
                ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.layout_sales_row_column, null);
                TextView tvSalesKey = salesView.findViewById(R.id.tv_sales_header);
                TextView tvSalesValue = salesView.findViewById(R.id.tv_sales_value);
                List<String> headerList = new ArrayList<>();
                headerList.addAll(Arrays.asList(key.split(" ")));

                String text = headerList.get(0);
                if (headerList.size() > 1) {
                    headerList.remove(0);
                    String result = headerList.stream().collect(Collectors.joining(" "));
                    text = text + "\n" + result;
                }
                tvSalesKey.setText(text);
                tvSalesValue.setText(reportValues.get(key));
                layoutSalesTable.addView(salesView);
            }
        }
        // Payment rows are loaded with the same dates and batch used above, so in day and batch
        // mode they too receive dates without times.
        setPaymentTypes(startDate, endDate, batchID);
    }

    /**
     * Loads each configured payment type's collection for the range and shows it: a vertical list
     * on phones, a heading row and a value row on tablets. The Wallet and Card labels are
     * underlined and open WalletInfoDialog, which gets the same range, mode, batch and user so it
     * can break the amount down. Any exception is logged and leaves the rows built before it in
     * place.
     */
    public void setPaymentTypes(String startDate, String endDate, String batchID) {
        paymentTypeValues.clear();
        try {
            List<PaymentTypeInfo> paymentTypes = PaymentTypeDao.getAllPaymentTypes();  //PaymentTypes list
            // The phone list is emptied first, so a reload replaces the rows rather than adding to
            // them.
            if (!getResources().getBoolean(R.bool.isTablet)) {
                layoutPaymentTypes.removeAllViews();
                for (PaymentTypeInfo innerData : paymentTypes) {
                    ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.collection_item_view, null);
                    TextView tvOrderId = salesView.findViewById(R.id.tv_order_id);
                    TextView tvCollection = salesView.findViewById(R.id.tv_collection);
                    tvOrderId.setText(CommonUtils.getPaymentNameNew(SummaryActivity.this, innerData.getPaymentTypeDisplayName()));
                    if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                        tvOrderId.setPaintFlags(tvOrderId.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tvOrderId.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WalletInfoDialog walletInfoDialog =
                                        new WalletInfoDialog(SummaryActivity.this, startDate, endDate, manageDayAndBatch, batchID, userFilter, innerData.getPaymentTypeDisplayName());
                                walletInfoDialog.show();
                            }
                        });
                    }
                    if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Card")) {
                        tvOrderId.setPaintFlags(tvOrderId.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tvOrderId.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WalletInfoDialog walletInfoDialog =
                                        new WalletInfoDialog(SummaryActivity.this, startDate, endDate, manageDayAndBatch, batchID, userFilter, innerData.getPaymentTypeDisplayName());
                                walletInfoDialog.show();
                            }
                        });
                    }
                    // Each amount is queried by the payment type's key, while both maps are keyed
                    // by its display name.
                    double paymentAmount = StringUtils.roundDouble(OrderRepository.getPaymentTypeCollections(manageDayAndBatch, innerData.getKey(), startDate, endDate, batchID, userFilter), CommonUtils.ROUNDING_NUMBER);
                    tvCollection.setText(StringUtils.getCurrencyFormate(paymentAmount, countryCode));
                    layoutPaymentTypes.addView(salesView);
                    paymentTypeValues.put(innerData.getPaymentTypeDisplayName(), tvCollection.getText().toString());
                    paymentValues.put(innerData.getPaymentTypeDisplayName(), currencySymbol + " " + paymentAmount);
                }
            } else {
                // Tablets build two rows with matching indexes: the first pass adds the name cells
                // and the second adds the value cells, so column i in both rows refers to
                // paymentTypes.get(i).
                tableRowHeading.removeAllViews();
                tableRowPaymentValue.removeAllViews();
                for (int i = 0; i < paymentTypes.size(); i++) {
                    ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.layout_table_row, null);
                    TextView row = salesView.findViewById(R.id.tv_row);
                    if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                        row.setPaintFlags(row.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WalletInfoDialog walletInfoDialog =
                                        new WalletInfoDialog(SummaryActivity.this, startDate, endDate, manageDayAndBatch, batchID, userFilter, "Wallet");
                                walletInfoDialog.show();
                            }
                        });
                    } else if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Card")) {
                        row.setPaintFlags(row.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WalletInfoDialog walletInfoDialog =
                                        new WalletInfoDialog(SummaryActivity.this, startDate, endDate, manageDayAndBatch, batchID, userFilter, "Card");
                                walletInfoDialog.show();
                            }
                        });
                    }
                    row.setText(paymentTypes.get(i).getPaymentTypeDisplayName());
                    tableRowHeading.addView(row, i);
                }

                for (int i = 0; i < paymentTypes.size(); i++) {
                    ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.layout_payment_value, null);
                    TextView tvValue = salesView.findViewById(R.id.tv_row_value);
                    double paymentAmount = StringUtils.roundDouble(OrderRepository.getPaymentTypeCollections(manageDayAndBatch, paymentTypes.get(i).getKey(), startDate, endDate, batchID, userFilter), CommonUtils.ROUNDING_NUMBER);
                    tvValue.setText(StringUtils.getCurrencyFormate(paymentAmount, countryCode));
                    tableRowPaymentValue.addView(tvValue, i);
                    paymentValues.put(paymentTypes.get(i).getPaymentTypeDisplayName(), currencySymbol + " " + paymentAmount);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Device scope chosen by the scope buttons, the filter dialog or the last hour preset; read by
     * checkReportDate and by the email request.
     */
    boolean allDevices;

    /**
     * Picks the data source for a range. All devices always posts to the server report endpoint.
     * This device uses the server only when isPreviousDate(startDate, cutoff) is true, where the
     * cutoff is the current time minus seven days as "yyyy-MM-dd HH:mm:ss"; otherwise it loads
     * local totals. Remote results arrive later in taskCompleted.
     */
    public void checkReportDate(String startDate, String endDate) {
        if (allDevices) {
            try {
                // Applies the same previous-day limit as updateValues before the request is built,
                // here without checking that an open day exists. Any exception in this block or
                // while building the request is caught and dropped, so no request is sent and
                // nothing is shown.
                if (showPreviousDayOnly && AppPreferences.getManageDayAndBatchStatus(this)) {
                    String[] endDateArray = endDate.split("\\s+");
                    String endDate1 = endDateArray[0];
                    String endTime1 = endDateArray[1];

                    if (CommonUtils.checkDates(StoreDayDb.getOpenDayInfo().getPosDate(), endDate1)) {
                        endDate1 = CommonUtils.getPreviousDate(StoreDayDb.getOpenDayInfo().getPosDate());
                        endDate = endDate1 + " " + endTime1;
                        this.endDate = endDate1;

                        String[] endDateRecentTimeArray = startDate.split("\\s+");
                        String recentEndDate = endDateRecentTimeArray[0];
                        String recentEndTime = endDateRecentTimeArray[1];

                        if (CommonUtils.checkStartDates(recentEndDate, endDate1)) {
                            recentEndDate = endDate1;
                            startDate = endDate1 + " " + recentEndTime;
                            this.startDate = endDate1;
                        }
                        if (tvSelectedDate != null) {
                            tvSelectedDate.setText(CommonUtils.changeDateFormat(this.startDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(this.endDate));
                        }
                        tvStartDate.setText(CommonUtils.changeDateFormat(recentEndDate));
                        tvEndDate.setText(CommonUtils.changeDateFormat(endDate1));
                    }
                }
                // The request body carries storeID (only when a store record exists), fromDate,
                // toDate and userName. It is sent under the key "REPORT" to getDSR with a loading
                // message, and PostDataAsyncTask runs it on the thread pool executor.
                JSONObject jsonObject = new JSONObject();
                Store store = StoreDbUtils.getStoreInfo();
                if (store != null) {
                    jsonObject.put("storeID", store.getStoreID());
                }
                jsonObject.put("fromDate", startDate);
                jsonObject.put("toDate", endDate);
                jsonObject.put("userName", userFilter);
                HashMap<String, String> url = new HashMap<>();
                url.put("REPORT", ApiUrls.getStockUrlPath() + "/getDSR");
                HashMap<String, String> params = new HashMap<>();
                params.put("REPORT", jsonObject.toString());
                PostDataAsyncTask asyncTask = new PostDataAsyncTask(this, this, getString(R.string.fetchingdata) + "...", true);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params);
            } catch (Exception e) {
            }

        } else {
            // The cutoff is built from the device clock at call time, so whether a range counts as
            // older than seven days changes as time passes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -7);
            Date dateToCheck = cal.getTime();


            if (CommonUtils.isPreviousDate(startDate, dateFormat.format(dateToCheck))) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    Store store = StoreDbUtils.getStoreInfo();
                    if (store != null) {
                        jsonObject.put("storeID", store.getStoreID());
                    }
                    jsonObject.put("fromDate", startDate);
                    jsonObject.put("toDate", endDate);
                    // The single-device request adds this device's ID so the server limits the
                    // report to its own orders.
                    jsonObject.put("deviceID", DatabaseHelper.getsInstance(this).getDeviceID());
                    jsonObject.put("userName", userFilter);
                    HashMap<String, String> url = new HashMap<>();
                    url.put("REPORT", ApiUrls.getStockUrlPath() + "/getDSR");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("REPORT", jsonObject.toString());
                    PostDataAsyncTask asyncTask = new PostDataAsyncTask(this, this, getString(R.string.fetchingdata) + "...", true);
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params);
                } catch (Exception e) {
                }
            } else {
                updateValues(startDate, endDate);
            }
        }
    }

    /**
     * Handles the getDSR reply. A 404 is shown as no internet and a 422 shows the body's "message"
     * when present. Other statuses are parsed only when ErrorHelper.isResponseValid accepts them.
     * An exception from parseDsrData, such as a missing required key, ends in the generic error
     * toast.
     */
    @Override
    public void taskCompleted(boolean successful, HashMap<Integer, String> response, String apiEndPoint) {
        try {
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(SummaryActivity.this, getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(response) == 422) {
                JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                if (jsonObject != null && jsonObject.has("message")) {
                    CommonUtils.showToast(SummaryActivity.this, jsonObject.getString("message"));
                } else {
                    CommonUtils.showToast(SummaryActivity.this, getString(R.string.something_went_wrong));
                }
            } else {
                if (ErrorHelper.isResponseValid(response)) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    parseDsrData(jsonObject);
                } else {
                    CommonUtils.showToast(SummaryActivity.this, getString(R.string.something_went_wrong));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showToast(SummaryActivity.this, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Left empty; this activity handles request results only through taskCompleted.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean successful, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> apiEndPoint) {

    }

    /**
     * Back first collapses an expanded filter sheet and stops there; only a second back leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (layoutReportFilter != null) {
            if (reportFilterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                reportFilterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Turns a getDSR reply into the same views and maps used by the local path. reportValues is
     * cleared first, but paymentValues and paymentTypeValues are not. Each element of "data"
     * rewrites every view, so when the array has several elements the screen ends up showing the
     * last one. Most fields are optional, yet grossSales and totalVoidAmount are read without a
     * check, so a reply without them throws.
     */
    public void parseDsrData(JSONObject mainObject) throws Exception {
        reportValues.clear();
        JSONArray jsonArray = mainObject.getJSONArray("data");
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject paymentObject = jsonArray.getJSONObject(j);
            double totalDiscount = 0;
            double totalCharges = 0;
            // Per-element name-to-amount maps for wallet and card breakdowns. The Wallet and Card
            // click listeners below capture them, so the dialogs show the response's figures and
            // run no new query.
            LinkedHashMap<String, Double> walletMap = new LinkedHashMap<>();
            if (paymentObject.has("wallet")) {
                JSONArray walletArray = paymentObject.getJSONArray("wallet");
                for (int k = 0; k < walletArray.length(); k++) {
                    JSONObject walletObject = walletArray.getJSONObject(k);
                    walletMap.put(walletObject.getString("name"), walletObject.getDouble("amount"));
                }
            }

            LinkedHashMap<String, Double> cardMap = new LinkedHashMap<>();
            if (paymentObject.has("cardTypes")) {
                JSONArray cardArray = paymentObject.getJSONArray("cardTypes");
                for (int k = 0; k < cardArray.length(); k++) {
                    JSONObject walletObject = cardArray.getJSONObject(k);
                    cardMap.put(walletObject.getString("name"), walletObject.getDouble("amount"));
                }
            }

            if (paymentObject.has("Sales")) {
                if (tvSales != null) {
                    tvSales.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("Sales"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Collection" : getString(R.string.report_sales), currencySymbol + " " + String.valueOf(StringUtils.roundDouble(paymentObject.getDouble("Sales"), CommonUtils.ROUNDING_NUMBER)));
            }
            // Discounts and charges default to 0 when absent, so the net figure and the signed
            // rows below still get a value.
            if (paymentObject.has("discounts")) {
                totalDiscount = paymentObject.getDouble("discounts");
                reportValues.put(getString(R.string.total_discount), currencySymbol + " " + totalDiscount);
            }
            if (paymentObject.has("charges")) {
                totalCharges = paymentObject.getDouble("charges");
                reportValues.put(getString(R.string.total_charge), currencySymbol + " " + totalCharges);
            }

            // Net sales here is Sales plus charges minus discounts; for example, Sales 1000,
            // charges 50 and discounts 100 give 950. The local path works in the other direction,
            // from net back to sales.
            if (paymentObject.has("Sales")) {
                if (tvNetSales != null) {
                    tvNetSales.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("Sales") + totalCharges - totalDiscount, CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Net Collection" : getString(R.string.net_sales), currencySymbol + " " + String.valueOf(StringUtils.roundDouble(paymentObject.getDouble("Sales") + totalCharges - totalDiscount, CommonUtils.ROUNDING_NUMBER)));
                // The average per customer divides Sales by regularOrderCount; getInt throws when
                // that key is missing, which ends the parse. The map entry uses the QBApp symbol
                // directly, so the "Rs." replacement does not apply to it.
                double netAcp = StringUtils.roundDouble(paymentObject.getDouble("Sales") / paymentObject.getInt("regularOrderCount"), CommonUtils.ROUNDING_NUMBER);
                if (tvAcp != null) {
                    tvAcp.setText(StringUtils.getCurrencyFormate(netAcp, countryCode));
                }
                if (AppPreferences.isEnableMySquare()) {
                    reportValues.put("APC", QBApp.getInstance().getCurrencySymbol() + " " + netAcp);
                }
            }

            if (paymentObject.has("taxes")) {
                if (tvTotalTax != null) {
                    tvTotalTax.setText("(+) " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("taxes"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(getString(R.string.total_tax), currencySymbol + " " + StringUtils.roundDouble(paymentObject.getDouble("taxes"), CommonUtils.ROUNDING_NUMBER));
            }

            if (paymentObject.has("roundingAmount")) {
                if (tvRoundingOff != null) {
                    tvRoundingOff.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("roundingAmount"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(getString(R.string.rounding_off), currencySymbol + " " + StringUtils.roundDouble(paymentObject.getDouble("roundingAmount"), CommonUtils.ROUNDING_NUMBER));
            }

            if (paymentObject.has("grossSales")) {
                if (tvTotalGrossAmount != null) {
                    tvTotalGrossAmount.setText("(=) " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("grossSales"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Gross Collection" : getString(R.string.gross_sales), currencySymbol + " " + StringUtils.roundDouble(paymentObject.getDouble("grossSales"), CommonUtils.ROUNDING_NUMBER));
            }

            if (paymentObject.has("totalVoidAmount")) {
                if (tvVoidAmount != null) {
                    tvVoidAmount.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("totalVoidAmount"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(getString(R.string.total_void_amount), currencySymbol + " " + StringUtils.roundDouble(paymentObject.getDouble("totalVoidAmount"), CommonUtils.ROUNDING_NUMBER));
            }

            // The final amount is gross sales minus the void amount, read whether or not the
            // optional blocks above found those keys.
            double finalSales = paymentObject.getDouble("grossSales") - paymentObject.getDouble("totalVoidAmount");
            if (tvFinalAmount != null) {
                tvFinalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(finalSales, CommonUtils.ROUNDING_NUMBER), countryCode));
            }
            if (tvFinalSales != null) {
                tvFinalSales.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(finalSales, CommonUtils.ROUNDING_NUMBER), countryCode));
            }
            reportValues.put(AppPreferences.getEnablePunjabMunciple() ? "Final Collection" : getString(R.string.final_sales), currencySymbol + " " + StringUtils.roundDouble(finalSales, CommonUtils.ROUNDING_NUMBER));

            if (paymentObject.has("regularOrderCount")) {
                if (tvTotalOrders != null) {
                    tvTotalOrders.setText("" + paymentObject.getInt("regularOrderCount"));
                }
                reportValues.put(getString(R.string.regular_orders), "" + paymentObject.getInt("regularOrderCount"));
            }

            // Quantity and the average metrics go into the map and the views only with
            // getEnableDlfIntegration on. In the map they carry a leading space in place of a
            // currency symbol.
            if (paymentObject.has("totalItemQuantity")) {
                if (AppPreferences.getEnableDlfIntegration()) {
                    reportValues.put("Total Item Qty", " " + StringUtils.roundDouble(paymentObject.getDouble("totalItemQuantity"), CommonUtils.ROUNDING_NUMBER));
                    if (tvNetQty != null) {
                        tvNetQty.setText("" + StringUtils.roundDouble(paymentObject.getDouble("totalItemQuantity"), CommonUtils.ROUNDING_NUMBER));
                    }

                }
            }

            if (paymentObject.has("averageTransactionValue")) {
                if (AppPreferences.getEnableDlfIntegration()) {
                    if (tvATV != null) {
                        tvATV.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("averageTransactionValue"), CommonUtils.ROUNDING_NUMBER), countryCode));
                    }
                    reportValues.put("ATV", " " + StringUtils.roundDouble(paymentObject.getDouble("averageTransactionValue"), CommonUtils.ROUNDING_NUMBER));
                }
            }

            if (paymentObject.has("unitsPerTransaction")) {
                if (AppPreferences.getEnableDlfIntegration()) {
                    if (tvUPT != null) {
                        tvUPT.setText("" + StringUtils.roundDouble(paymentObject.getDouble("unitsPerTransaction"), CommonUtils.ROUNDING_NUMBER));
                    }
                    // UPT goes into the map unrounded while its view shows the rounded value.
                    reportValues.put("UPT", " " + paymentObject.getDouble("unitsPerTransaction"));
                }
            }
            // The average unit retail is derived as the average transaction value divided by units
            // per transaction; for example, 500 / 2.5 = 200. It is computed only when both keys
            // are present.
            if (paymentObject.has("unitsPerTransaction") && paymentObject.has("averageTransactionValue")) {
                if (AppPreferences.getEnableDlfIntegration()) {
                    if (tvAUR != null) {
                        double aur = paymentObject.getDouble("averageTransactionValue") / paymentObject.getDouble("unitsPerTransaction");
                        tvAUR.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(aur, CommonUtils.ROUNDING_NUMBER), countryCode));
                    }
                    reportValues.put("AUR", " " + StringUtils.roundDouble(paymentObject.getDouble("averageTransactionValue") / paymentObject.getDouble("unitsPerTransaction"), CommonUtils.ROUNDING_NUMBER));
                }
            }
            if (paymentObject.has("voidOrderCount")) {
                if (tvVoidOrders != null) {
                    tvVoidOrders.setText("" + paymentObject.getInt("voidOrderCount"));
                }
                // The void order count uses the R.string.void_orders label, while the local path
                // uses total_void_orders, so the printed label depends on which source filled the
                // map.
                reportValues.put(getString(R.string.void_orders), "" + paymentObject.getInt("voidOrderCount"));
            }
            if (paymentObject.has("ncOrderCount")) {
                if (tvNoChargeOrders != null) {
                    tvNoChargeOrders.setText("" + paymentObject.getInt("ncOrderCount"));
                }
                reportValues.put(getString(R.string.total_nocharge_orders), "" + paymentObject.getInt("ncOrderCount"));
            }

            if (paymentObject.has("totalNCAmount")) {
                if (tvNoChargeAmount != null) {
                    tvNoChargeAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("totalNCAmount"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(getString(R.string.total_nocharge_amount), currencySymbol + " " + StringUtils.roundDouble(paymentObject.getDouble("totalNCAmount"), CommonUtils.ROUNDING_NUMBER));
            }
            if (paymentObject.has("totalNCVoidAmount")) {
                if (tvNoChargeVoidAmount != null) {
                    tvNoChargeVoidAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("totalNCVoidAmount"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(getString(R.string.total_nocharge_void_amount), currencySymbol + " " + StringUtils.roundDouble(paymentObject.getDouble("totalNCVoidAmount"), CommonUtils.ROUNDING_NUMBER));
            }

            if (tvDiscountValue != null) {
                tvDiscountValue.setText(" (-) " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalDiscount, CommonUtils.ROUNDING_NUMBER), countryCode));
            }
            if (tvTotalCharges != null) {
                tvTotalCharges.setText(" (+) " + StringUtils.getCurrencyFormate(totalCharges, countryCode));
            }

            if (paymentObject.has("totalOnlineGrossAmt")) {
                if (tvOnlineOrderSales != null) {
                    tvOnlineOrderSales.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(paymentObject.getDouble("totalOnlineGrossAmt"), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
                reportValues.put(getString(R.string.total_online_order_amount), currencySymbol + " " + StringUtils.roundDouble(paymentObject.getDouble("totalOnlineGrossAmt"), CommonUtils.ROUNDING_NUMBER));

            }
            if (paymentObject.has("totalOnlineOrders")) {
                if (tvOnlineOrders != null) {
                    tvOnlineOrders.setText("" + paymentObject.getInt("totalOnlineOrders"));
                }
                reportValues.put(getString(R.string.total_online_orders), " " + paymentObject.getInt("totalOnlineOrders"));
            }
            // Payment rows are matched to the response by name. Each display name is turned into a
            // key by removing spaces and lowercasing, so "Credit Card" is looked up as
            // "creditcard".
            List<PaymentTypeInfo> paymentTypes = PaymentTypeDao.getAllPaymentTypes();  //PaymentTypes list
            if (!getResources().getBoolean(R.bool.isTablet)) {
                layoutPaymentTypes.removeAllViews();
                for (PaymentTypeInfo innerData : paymentTypes) {
                    // A type gets a row when its derived key exists in the response, or when it is
                    // Credit Sale, Wallet, Loyalty or Credit Note, whose amounts are stored under
                    // fixed keys. No Charge is shown only when a "nocharge" key exists.
                    if (paymentObject.has(innerData.getPaymentTypeDisplayName().replace(" ", "").toLowerCase()) || innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Credit Sale") ||
                            innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Wallet") || innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Loyalty") || innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Credit Note")) {

                        ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.collection_item_view, null);
                        TextView tvOrderId = salesView.findViewById(R.id.tv_order_id);
                        TextView tvCollection = salesView.findViewById(R.id.tv_collection);
                        tvOrderId.setText(CommonUtils.getPaymentNameNew(SummaryActivity.this, innerData.getPaymentTypeDisplayName()));
                        if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                            tvOrderId.setPaintFlags(tvOrderId.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            tvOrderId.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WalletInfoDialog walletInfoDialog = new WalletInfoDialog(SummaryActivity.this, walletMap, innerData.getPaymentTypeDisplayName());
                                    walletInfoDialog.show();
                                }
                            });
                        }
                        if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Card")) {
                            tvOrderId.setPaintFlags(tvOrderId.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            tvOrderId.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WalletInfoDialog walletInfoDialog = new WalletInfoDialog(SummaryActivity.this, cardMap, innerData.getPaymentTypeDisplayName());
                                    walletInfoDialog.show();
                                }
                            });
                        }
                        double doubleValue;
                        // Fixed response keys: Credit Sale reads creditPayment, Wallet reads
                        // onlinewallet, No Charge reads nocharge, Loyalty reads Loyalty and Credit
                        // Note reads creditNote. Any other type reads its derived key.
                        if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Credit Sale")) {
                            doubleValue = StringUtils.roundDouble(paymentObject.getDouble("creditPayment"), CommonUtils.ROUNDING_NUMBER);
                            tvCollection.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                        } else if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                            doubleValue = StringUtils.roundDouble(paymentObject.getDouble("onlinewallet"), CommonUtils.ROUNDING_NUMBER);
                            tvCollection.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                        } else if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("No Charge")) {
                            doubleValue = StringUtils.roundDouble(paymentObject.getDouble("nocharge"), CommonUtils.ROUNDING_NUMBER);
                            tvCollection.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                        } else if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Loyalty")) {
                            doubleValue = StringUtils.roundDouble(paymentObject.getDouble("Loyalty"), CommonUtils.ROUNDING_NUMBER);
                            tvCollection.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                        } else if (innerData.getPaymentTypeDisplayName().equalsIgnoreCase("Credit Note")) {
                            doubleValue = StringUtils.roundDouble(paymentObject.getDouble("creditNote"), CommonUtils.ROUNDING_NUMBER);
                            tvCollection.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                        } else {
                            doubleValue = StringUtils.roundDouble(paymentObject.getDouble(innerData.getPaymentTypeDisplayName().replace(" ", "").toLowerCase()), CommonUtils.ROUNDING_NUMBER);
                            tvCollection.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                        }
                        layoutPaymentTypes.addView(salesView);
                        paymentValues.put(innerData.getPaymentTypeDisplayName(), currencySymbol + " " + doubleValue);
                        paymentTypeValues.put(innerData.getPaymentTypeDisplayName(), tvCollection.getText().toString());
                    }
                }

            } else {
                // Tablets rebuild both rows. Heading cells use the same name filter as the phone
                // list, while the value pass walks every configured type in order, inserting each
                // cell at index i.
                tableRowHeading.removeAllViews();
                tableRowPaymentValue.removeAllViews();
                for (int i = 0; i < paymentTypes.size(); i++) {
                    if (paymentObject.has(paymentTypes.get(i).getPaymentTypeDisplayName().replace(" ", "").toLowerCase()) || paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Credit Sale") ||
                            paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Wallet") || paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Loyalty") || paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Credit Note")) {
                        ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.layout_table_row, null);
                        TextView row = salesView.findViewById(R.id.tv_row);
                        if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                            row.setPaintFlags(row.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WalletInfoDialog walletInfoDialog = new WalletInfoDialog(SummaryActivity.this, walletMap, "Wallet");
                                    walletInfoDialog.show();
                                }
                            });
                        } else if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Card")) {
                            row.setPaintFlags(row.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WalletInfoDialog walletInfoDialog = new WalletInfoDialog(SummaryActivity.this, cardMap, "Card");
                                    walletInfoDialog.show();
                                }
                            });
                        }
                        row.setText(paymentTypes.get(i).getPaymentTypeDisplayName());
                        tableRowHeading.addView(row, i);
                    }
                }

                // Values use the same fixed and derived key rules as the phone branch and update
                // both payment maps.
                for (int i = 0; i < paymentTypes.size(); i++) {
                    ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.layout_payment_value, null);
                    TextView tvValue = salesView.findViewById(R.id.tv_row_value);
                    double doubleValue;
                    if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Credit Sale")) {
                        doubleValue = StringUtils.roundDouble(paymentObject.getDouble("creditPayment"), CommonUtils.ROUNDING_NUMBER);
                        tvValue.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                    } else if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Wallet")) {
                        doubleValue = StringUtils.roundDouble(paymentObject.getDouble("onlinewallet"), CommonUtils.ROUNDING_NUMBER);
                        tvValue.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                    } else if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("No Charge")) {
                        doubleValue = StringUtils.roundDouble(paymentObject.getDouble("nocharge"), CommonUtils.ROUNDING_NUMBER);
                        tvValue.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                    } else if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Loyalty")) {
                        doubleValue = StringUtils.roundDouble(paymentObject.getDouble("Loyalty"), CommonUtils.ROUNDING_NUMBER);
                        tvValue.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                    } else if (paymentTypes.get(i).getPaymentTypeDisplayName().equalsIgnoreCase("Credit Note")) {
                        doubleValue = StringUtils.roundDouble(paymentObject.getDouble("creditNote"), CommonUtils.ROUNDING_NUMBER);
                        tvValue.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                    } else {
                        doubleValue = StringUtils.roundDouble(paymentObject.getDouble(paymentTypes.get(i).getPaymentTypeDisplayName().replace(" ", "").toLowerCase()), CommonUtils.ROUNDING_NUMBER);
                        tvValue.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                    }
                    tvValue.setText(StringUtils.getCurrencyFormate(doubleValue, countryCode));
                    tableRowPaymentValue.addView(tvValue, i);
                    paymentTypeValues.put(paymentTypes.get(i).getPaymentTypeDisplayName(), tvValue.getText().toString());
                    paymentValues.put(paymentTypes.get(i).getPaymentTypeDisplayName(), currencySymbol + " " + doubleValue);
                }
                // Only the tablet branch redraws the sales table, once per response element, after
                // the payment rows are rebuilt.
                populateSalesTable();
            }
        }

    }

    /**
     * Rebuilds the tablet sales table from reportValues, splitting each label after its first
     * word; for example, "Net Sales" shows "Net" above "Sales". Phones are left as they are.
     */
    private void populateSalesTable() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutSalesTable.removeAllViews();
            for (String key : reportValues.keySet()) {
                ViewGroup salesView = (ViewGroup) inflater.inflate(R.layout.layout_sales_row_column, null);
                TextView tvSalesKey = salesView.findViewById(R.id.tv_sales_header);
                TextView tvSalesValue = salesView.findViewById(R.id.tv_sales_value);
                List<String> headerList = new ArrayList<>();
                headerList.addAll(Arrays.asList(key.split(" ")));

                String text = headerList.get(0);
                if (headerList.size() > 1) {
                    headerList.remove(0);
                    String result = headerList.stream().collect(Collectors.joining(" "));
                    text = text + "\n" + result;
                }
                tvSalesKey.setText(text);
                tvSalesValue.setText(reportValues.get(key));
                layoutSalesTable.addView(salesView);
            }

        }
    }

    /**
     * Preset filter buttons that updateButtonColor resets to the unselected style; the POS date
     * and last hour buttons are added only when present.
     */
    List<TextView> filterTextViews = new ArrayList<>();

    public void createTextViewList() {
        filterTextViews.add(tvToday);
        filterTextViews.add(tvThisWeek);
        filterTextViews.add(tvThisMonth);
        filterTextViews.add(tvThisYear);
        if (tvPosDate != null) {
            filterTextViews.add(tvPosDate);
        }
        if (tvLastHour != null) {
            filterTextViews.add(tvLastHour);
        }
    }

    /**
     * Wires the presets and the custom date and time fields. A preset sets dateFilterType, lets
     * getReports fill the range and enables the custom fields. Tablets reload at once, while
     * phones wait for the apply button. The today preset is clicked here unless
     * getEnableDlfIntegration is on.
     */
    public void filterListener() {
        if (tvToday != null) {
            tvToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastHourSelected = false;
                    updateButtonColor();
                    tvToday.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                    tvToday.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                    dateFilterType = 0;
                    getReports();
                    enableDateFilterClick(true);
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                    }
                }
            });
            if (!AppPreferences.getEnableDlfIntegration()) {
                tvToday.performClick();
            }
        }
        tvThisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastHourSelected = false;
                updateButtonColor();
                tvThisWeek.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                tvThisWeek.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                dateFilterType = 1;
                getReports();
                enableDateFilterClick(true);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                }
            }
        });
        tvThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastHourSelected = false;
                updateButtonColor();
                tvThisMonth.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                tvThisMonth.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                dateFilterType = 2;
                getReports();
                enableDateFilterClick(true);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                }
            }
        });
        tvThisYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastHourSelected = false;
                updateButtonColor();
                tvThisYear.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                tvThisYear.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                dateFilterType = 3;
                getReports();
                enableDateFilterClick(true);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                }
            }
        });
        // The POS date preset pins both dates to the open day and disables the custom date and
        // time fields. It does not reload by itself and leaves lastHourSelected as it was.
        if (tvPosDate != null) {
            tvPosDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateButtonColor();
                    tvPosDate.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                    tvPosDate.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                    dateFilterType = 4;
                    getReports();
                    enableDateFilterClick(false);
                }
            });
        }


        // On phones the picker only stores the new start date; nothing reloads until apply is
        // tapped. The keyboard is hidden 500 ms later so it is not left open over the sheet.
        // Tablets open the range picker.
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getResources().getBoolean(R.bool.isTablet)) {
                    DatePickerDialog dialog = new DatePickerDialog(SummaryActivity.this, getString(R.string.select_date), new DatePickerDialog.OnDoneClickedListener() {
                        @Override
                        public void onDoneClicked(int year, int month, int day) {
                            tvStartDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                            startDate = CommonUtils.getReadableDate(year, month, day);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideKeyboard();
                                }
                            }, 500);
                        }
                    });
                    dialog.show();
                } else {
                    showDateRangePicker();
                }

            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getResources().getBoolean(R.bool.isTablet)) {
                    DatePickerDialog dialog = new DatePickerDialog(SummaryActivity.this, getString(R.string.select_date), new DatePickerDialog.OnDoneClickedListener() {
                        @Override
                        public void onDoneClicked(int year, int month, int day) {
                            tvEndDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                            endDate = CommonUtils.getReadableDate(year, month, day);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideKeyboard();
                                }
                            }, 500);
                        }
                    });
                    dialog.show();
                } else {
                    showDateRangePicker();
                }
            }
        });

        // The picked start time is zero-padded to "HH:mm:00"; for example, 9:05 becomes
        // "09:05:00". The label drops the seconds.
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(SummaryActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hourString;
                        hourString = selectedHour < 10 ? "0" + selectedHour : selectedHour + "";
                        String minuteString;
                        minuteString = selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "";
                        startTime = hourString + ":" + minuteString + ":00";
                        tvStartTime.setText(hourString + ":" + minuteString);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle(getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(SummaryActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hourString;
                        hourString = selectedHour < 10 ? "0" + selectedHour : selectedHour + "";
                        String minuteString;
                        minuteString = selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "";

                        // The stored end time is zero-padded, while the label uses the hour
                        // unpadded; for example, 9:05 shows "9:05" and stores "09:05:00". Tablets
                        // reload at once.
                        endTime = hourString + ":" + minuteString + ":00";
                        tvEndTime.setText(selectedHour + ":" + minuteString);
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle(getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        // Apply collapses the sheet, reloads using the stored fields and then shows the range,
        // which checkReportDate may have clamped.
        if (tvApplyFilter != null) {
            tvApplyFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportFilterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                    if (tvSelectedDate != null) {
                        tvSelectedDate.setText(CommonUtils.changeDateFormat(SummaryActivity.this.startDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(SummaryActivity.this.endDate));
                    }
                }
            });
        }
        if (ivFilterCross != null) {
            ivFilterCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseFilterSheet();
                }
            });
        }
        // Last hour works only with getEnableDlfIntegration on. It takes the current minute and
        // sets the range to the hour before it; for example, at 14:37 the times become 13:37:00
        // and 14:37:00. The dates come from the current preset. Clicking all devices then reloads
        // from the server.
        if (tvLastHour != null) {
            tvLastHour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppPreferences.getEnableDlfIntegration()) {
                        lastHourSelected = true;
                        Calendar calendar = Calendar.getInstance();
                        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = calendar.get(Calendar.MINUTE);

                        String previousHour = (currentHour - 1) < 10 ? "0" + (currentHour - 1) : (currentHour - 1) + "";
                        String hourStringCurrent = currentHour < 10 ? "0" + currentHour : currentHour + "";
                        String minuteString;
                        minuteString = currentMinute < 10 ? "0" + currentMinute : currentMinute + "";

                        startTime = previousHour + ":" + minuteString + ":00";
                        endTime = hourStringCurrent + ":" + minuteString + ":00";

                        tvStartTime.setText(startTime);
                        tvEndTime.setText(endTime);
                        updateButtonColor();
                        tvLastHour.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.white));
                        tvLastHour.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.yellow_rounded_button));
                        getReports();
                        enableDateFilterClick(true);
                        tvAllDevice.performClick();
                    }
                }
            });
        }
    }

    /**
     * Turns the four custom date and time fields on or off together; only the POS date preset
     * turns them off.
     */
    public void enableDateFilterClick(boolean b) {
        if (b) {
            tvStartDate.setEnabled(true);
            tvEndDate.setEnabled(true);
            tvStartTime.setEnabled(true);
            tvEndTime.setEnabled(true);
        } else {
            tvStartDate.setEnabled(false);
            tvEndDate.setEnabled(false);
            tvStartTime.setEnabled(false);
            tvEndTime.setEnabled(false);
        }
    }

    /**
     * Resets every preset button to the unselected style before a handler highlights its own
     * button.
     */
    public void updateButtonColor() {
        for (TextView textView : filterTextViews) {
            textView.setTextColor(ContextCompat.getColor(SummaryActivity.this, R.color.blue));
            textView.setBackground(ContextCompat.getDrawable(SummaryActivity.this, R.drawable.gray_rounded_transparent_with_stroke));
        }
    }

    /**
     * Fills startDate and endDate from dateFilterType using CommonUtils calendar helpers. Case 4
     * reads the open day's POS date and needs an open day. The labels are updated, and the times
     * reset to the full day unless last hour is active. It does not reload.
     */
    public void getReports() {
        switch (dateFilterType) {
            case 0:
                startDate = CommonUtils.getCurrentDate();
                endDate = CommonUtils.getCurrentDate();
                break;
            case 1:
                startDate = CommonUtils.getFirstDayOfWeek();
                endDate = CommonUtils.getLastDayOfWeekNew();
                break;
            case 2:
                startDate = CommonUtils.getFirstDayOfMonth();
                endDate = CommonUtils.getLastDayOfMonthNew();
                break;
            case 3:
                startDate = CommonUtils.getFirstDayOfYear();
                endDate = CommonUtils.getLastDayOfYearNew();
                break;
            case 4:
                startDate = endDate = StoreDayDb.getOpenDayInfo().getPosDate();
                break;
        }
        tvStartDate.setText(CommonUtils.changeDateFormat(startDate));
        tvEndDate.setText(CommonUtils.changeDateFormat(endDate));
        if (!lastHourSelected) {
            startTime = "00:00:00";
            endTime = "23:59:59";
            tvStartTime.setText("00:00:00");
            tvEndTime.setText(endTime);
        }
    }

    /**
     * A throwaway View supplies a window token when nothing has focus; any failure is ignored
     * because hiding the keyboard only affects display.
     */
    private void hideKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    void collapseFilterSheet() {
        reportFilterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Batch label matched by getActiveBatchId; "ALL" matches no batch, so queries receive "-1".
     */
    String batchFilter = "ALL";

    /**
     * Shows a bottom dialog whose only visible choice is the device scope, because the batch and
     * user controls are hidden whatever the branch above decides. Apply stores the radio choice in
     * allDevices, reloads the current range through checkReportDate and closes the dialog.
     */
    public void showFilterDialog() {
        Dialog dialog = new Dialog(SummaryActivity.this, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(getLayoutInflater().inflate(R.layout.report_filter_sheet, null));
        dialog.show();
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        Spinner batchSpinner = dialog.findViewById(R.id.batch_spinner);
        TextView tvBatchText = dialog.findViewById(R.id.tv_batch_label);
        TextView tvUserText = dialog.findViewById(R.id.tv_user_label);
        Spinner userSpinner = dialog.findViewById(R.id.user_spinner);

        if (AppPreferences.getManageDayAndBatchStatus(getApplicationContext())) {
            tvBatchText.setVisibility(View.VISIBLE);
            batchSpinner.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(batchFilter)) {
                StoreBatch currentActiveBatch = BatchStore.getOpenBatchInfo();
                if (currentActiveBatch != null) {
                    batchFilter = currentActiveBatch.getUserName() + currentActiveBatch.getStartDateLocal();
                }
            }
        } else {
            tvBatchText.setVisibility(View.GONE);
            batchSpinner.setVisibility(View.GONE);
        }
        batchSpinner.setVisibility(View.GONE);
        userSpinner.setVisibility(View.GONE);
        tvBatchText.setVisibility(View.GONE);
        tvUserText.setVisibility(View.GONE);
        ((RadioButton) dialog.findViewById(R.id.this_device)).setTypeface(typeface);
        ((RadioButton) dialog.findViewById(R.id.all_device)).setTypeface(typeface);
        ((RadioButton) dialog.findViewById(R.id.all_device)).setChecked(allDevices);
        ((RadioButton) dialog.findViewById(R.id.this_device)).setChecked(!allDevices);
        dialog.findViewById(R.id.tv_apply_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((RadioButton) dialog.findViewById(R.id.this_device)).isChecked()) {
                    allDevices = false;
                } else {
                    allDevices = true;
                }
                checkReportDate(startDate + " " + startTime, endDate + " " + endTime);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // On tab layouts the dialog is resized by CommonUtils with a factor of 0.6.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getApplicationContext(), 0.6));
        }
    }

    /**
     * Returns the ID of the batch on the open POS day whose "userName(startDateLocal)" text equals
     * batchFilter, ignoring case. It returns "-1" when there is no open day or no match.
     */
    private String getActiveBatchId() {
        String batchId = "-1";
        if (StoreDayDb.getOpenDayInfo() != null) {
            List<StoreBatch> storeBatchList = BatchStore.getActiveBatchList(StoreDayDb.getOpenDayInfo().getPosDate());
            for (StoreBatch batch : storeBatchList) {
                if (batchFilter.equalsIgnoreCase(batch.getUserName() + "(" + batch.getStartDateLocal() + ")")) {
                    batchId = batch.getBatchID();
                    break;
                }
            }
        }
        return batchId;
    }

    /**
     * Builds the email dialog. Suggestions come from saved addresses plus the chain's brand email,
     * which is also prefilled with spaces removed. The field is editable only with
     * ENABLE_SEND_DSR_APP. Sending posts the current range to the mail endpoint through
     * SendReportTask.
     */
    public void sendReportDialog() {

        emailDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        emailDialog.getWindow().setGravity(Gravity.CENTER);
        emailDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        emailDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.dialog_report_email, null);
        emailDialog.setContentView(view);
        emailDialog.setCanceledOnTouchOutside(false);
        ContactsCompletionView emailView = emailDialog.findViewById(R.id.et_email_address);
        List<String> allContacts = new ArrayList<>();
        List<Person> savedContacts = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(this));
        ArrayAdapter<Person> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, savedContacts);
        Chain chain = ChainReceiptSync.getChainInfo();
        if (ChainReceiptSync.getChainInfo().getBrandEmail() != null) {
            savedContacts.add(new Person(ChainReceiptSync.getChainInfo().getBrandEmail()));
        }
        emailView.setAdapter(adapter);
        if (chain != null && chain.getBrandEmail() != null && chain.getBrandEmail().length() > 0) {
            String email = ChainReceiptSync.getChainInfo().getBrandEmail().replace(" ", "");
            emailView.setText(email);
        }
        if (CommonUtils.checkPermissions("ENABLE_SEND_DSR_APP", EmployeeStore.getLoggedInEmployee())) {
            emailView.setEnabled(true);
        } else {
            emailView.setEnabled(false);
        }
        emailDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                emailDialog.show();
            }
        });
        emailDialog.findViewById(R.id.tv_send_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The error is shown only when there are no address chips and the typed text is
                // empty or fails isValidEmail. Otherwise the chips, with duplicates removed, are
                // checked by validateEmailPatter.
                if (emailView.getObjects().isEmpty() && (emailView.getText().length() == 0 || !isValidEmail(emailView.getText()))) {
                    emailView.setError(getString(R.string.enter_email_id));
                } else {
                    if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), SummaryActivity.this)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            Store store = StoreDbUtils.getStoreInfo();
                            if (store != null) {
                                jsonObject.put("storeID", store.getStoreID());
                            }
                            jsonObject.put("fromDate", startDate);
                            jsonObject.put("toDate", endDate);
                            // Sent without a device ID when the scope is all devices, so the
                            // mailed report follows the scope on screen. Chips are joined with
                            // semicolons; with no chips the typed text is sent as it is.
                            if (!allDevices) {
                                jsonObject.put("deviceID", DatabaseHelper.getsInstance(SummaryActivity.this).getDeviceID());
                            }
                            if (!emailView.getObjects().isEmpty()) {
                                jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                            } else {
                                jsonObject.put("email", emailView.getText().toString());
                            }
                            // While sending, the progress view replaces the button bar;
                            // onPostExecute restores it on failure.
                            emailDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                            emailDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                            new SendReportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonObject.toString());
                            emailDialog.getWindow().setGravity(Gravity.BOTTOM);
                        } catch (Exception e) {

                        }
                    } else {
                        ContactsCompletionView completionView = emailDialog.findViewById(R.id.et_email_address);
                        completionView.setError(getString(R.string.err_msg_email));
                    }
                }
            }
        });
        ((ContactsCompletionView) emailDialog.findViewById(R.id.et_email_address)).setDuplicateParentStateEnabled(false);
        emailDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailDialog.dismiss();
            }
        });
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            emailDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(emailDialog, SummaryActivity.this, 0.6));
        }
        emailDialog.show();
    }

    /**
     * Returns false for null; otherwise it returns whether the whole sequence matches Android's
     * Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Posts the email request JSON to the mailRTP endpoint. On a 401 or 403 it refreshes the OAuth
     * token and retries once. An exception leaves the response null or at the first result, which
     * onPostExecute treats as a failure.
     */
    class SendReportTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            HashMap<Integer, String> response = null;
            try {
                String json = strings[0];
                response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/mailRTP", null, ApiUrls.getHeaders(), json);
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/mailRTP", null, ApiUrls.getHeaders(), json);
                }
            } catch (Exception e) {

            }
            return response;
        }

        /**
         * Restores the send button and hides the progress view. A valid response closes the dialog
         * with a sent toast; otherwise the button bar returns so the user can try again.
         */
        @Override
        protected void onPostExecute(HashMap<Integer, String> stringHashMap) {
            super.onPostExecute(stringHashMap);
            emailDialog.findViewById(R.id.tv_send_invoice).setVisibility(View.VISIBLE);
            emailDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            if (ErrorHelper.isResponseValid(stringHashMap)) {
                emailDialog.dismiss();
                CommonUtils.showToast(getString(R.string.report_sent));
            } else {
                emailDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                CommonUtils.showToast(getString(R.string.report_failed));
            }
        }
    }

    /**
     * Empty, so tapping the timer icon has no effect.
     */
    private void onTimeFilterChanged() {

    }

}
