/*
 * Shows proforma invoices fetched from the server for a date range and lets the user filter them
 * by store, employee and fulfilment status, search them, and open one in a detail fragment.
 * LoadProformaInvoicesTask posts the fromDate and toDate fields to the server and fills the shared
 * invoices list. Its onPostExecute then builds the adapter, which applies the current filter
 * fields. The date pickers and a successful delete clear that list and run the task again. Rows
 * call back through the adapter listener to open details, print, email, settle or delete; deletes
 * go through PostDataAsyncTask and come back in taskCompleted.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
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

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ProformaInvoiceAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.CalendarRangePickerDialog;
import com.ixvefen.application.mpos.dialogs.FilterSelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.ProformaDetailDetailFragment;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * The one activity instance is passed as the listener to the adapter, the date pickers,
 * PostDataAsyncTask and FilterSelectionDialog, so all their results arrive in the callback methods
 * below.
 */
public class ProformaInvoiceHistory extends BaseSessionActivity implements com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener, ProformaInvoiceAdapter.OrderDetailClickListener, PostDataAsyncTask.OnTaskCompleted, CalendarRangePickerDialog.OnDateSelectedListener, FilterSelectionDialog.OnSelectionListener {
    /**
     * Created in setProformaAdapter only after a load returns at least one invoice, so it stays
     * null on an empty first load; the filter, search and date handlers check it for null before
     * use.
     */
    ProformaInvoiceAdapter adapter;
    /**
     * Set in setupToolbar and handed to the adapter and the filter dialogs, so setupToolbar must
     * run before any of them is created.
     */
    private LayoutInflater layoutInflater;
    /**
     * Kept as fields so that later callbacks (SendReceiptTask.onPostExecute and taskCompleted) can
     * reach the dialog that started the request; opening a new dialog replaces the previous
     * reference.
     */
    Dialog receiptDialog, deleteDialog;
    /**
     * Written by SendReceiptTask on its background thread and returned from there to
     * onPostExecute.
     */
    HashMap<Integer, String> responseMap;
    /**
     * Both are set in serviceConnection.onServiceConnected; the printer handle comes from the
     * bound device service.
     */
    IDeviceService deviceService;
    IPrinter printer;
    /**
     * A new dialog is created on each showProgress call, and hideProgress reads this field, so
     * showProgress has to run before hideProgress.
     */
    ProgressDialog progressDialog23;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tv_fulfilled)
    TextView tvFulFilled;
    @BindView(R.id.tv_unfulfilled)
    TextView tvUnfulFilled;
    @BindView(R.id.tv_apply_filter)
    TextView tvApplyFilter;
    @BindView(R.id.iv_cross)
    ImageView ivFilterCross;
    @BindView(R.id.tv_user_name)
    TextView tvEmployeeName;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_all_proforma)
    TextView tvAll;
    private ICallback callback = null;
    private static String TAG = "ProformaInvoiceHistory";
    /**
     * One list instance is shared with the adapter, so clearing it and calling
     * notifyDataSetChanged empties the visible rows. LoadProformaInvoicesTask refills it.
     */
    private List<ProformaInvoice> invoices = new ArrayList<>();
    @BindView(R.id.proforma_invoice_listview)
    RecyclerView proformaListview;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.layout_filter)
    RelativeLayout layoutFilter;
    /**
     * Wraps layoutFilter. The expanded state shows the filter panel and the collapsed state hides
     * it.
     */
    UserLockBottomSheetBehavior bottomSheet;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.layout_stores)
    LinearLayout layoutStores;
    @BindView(R.id.layout_users)
    LinearLayout layoutUsers;
    /**
     * The store, employee and status values "All Store", "All Employee" and "All" are the
     * no-filter values passed to adapter.sortStoreWise. The dates are set to the current date in
     * onCreate and replaced by the date pickers.
     */
    String fromDate = "", toDate = "", storeFilter = "All Store", employeeFilter = "All Employee", statusFilter = "All";
    //progressBar
    @BindView(R.id.circularProgressbar)
    RelativeLayout circularProgressbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. ButterKnife must bind before layoutFilter is wrapped in the
        // bottom sheet. setupToolbar provides layoutInflater. The dates must be set before the
        // load task starts, because doInBackground reads those fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proforma_invoice_history);
        ButterKnife.bind(this);
        bottomSheet = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutFilter);
        setupToolbar();
        setupSearch();
        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();
        // Runs on the shared thread pool rather than the serial AsyncTask executor; its result is
        // delivered on the main thread after onCreate returns.
        new LoadProformaInvoicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setupClickListeners();
    }

    /**
     * Builds an explicit intent from an action and a package. BIND_AUTO_CREATE starts the service
     * if it is not running. The bind result is recorded so that onPause unbinds only a connection
     * that was actually registered.
     */
    private void bindDeviceService() {
        Intent intent1 = new Intent();
        intent1.setAction("com.vfi.smartpos.device_service");
        intent1.setPackage("com.vfi.smartpos.deviceservice");
        boolean isBind = bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
        deviceServiceBound = isBind;
        if (isBind == false) {
            ErrorHelper.LogD("deviceService", "connect fail!");
        } else {
            ErrorHelper.LogD("deviceService", "connect success");
        }
    }

    /**
     * Guards unbindService, which throws IllegalArgumentException for a connection that is not
     * bound.
     */
    private boolean deviceServiceBound;

    @Override
    public void onPause() {
        // Pairs with the bind in onResume, so each resume and pause cycle binds at most once and
        // releases the connection.
        if (deviceServiceBound) {
            unbindService(serviceConnection);
            deviceServiceBound = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Binding happens only when the manufacturer and model string contains "X990"; on other
        // devices deviceService and printer stay null.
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
     * Wires the toolbar icons, the filter sheet controls and the detail delete button; every
     * handler works through the shared filter fields or the bottom sheet state.
     */
    private void setupClickListeners() {
        ivFilterCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangePicker();
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        layoutStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterSelectionDialog filter = new FilterSelectionDialog(ProformaInvoiceHistory.this);
                filter.showStoreListDialog(ProformaInvoiceHistory.this, layoutInflater, storeFilter);
            }
        });
        layoutUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterSelectionDialog filter = new FilterSelectionDialog(ProformaInvoiceHistory.this);
                filter.showUserDialog(ProformaInvoiceHistory.this, layoutInflater, employeeFilter);
            }
        });
        tvApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply reads the labels that onStoreSelection and onEmployeeSelection wrote, not
                // values from the dialogs themselves.
                storeFilter = tvStoreName.getText().toString();
                employeeFilter = tvEmployeeName.getText().toString();
                // The Hindi "all" labels are mapped back to the English no-filter values, so the
                // store lookup and sortStoreWise receive the same value in either language.
                if (storeFilter.equalsIgnoreCase("सभी स्टोर")) {
                    storeFilter = "All Store";
                }
                if (employeeFilter.equalsIgnoreCase("सभी कर्मचारी")) {
                    employeeFilter = "All Employee";
                }
                if (adapter != null) {
                    // The store name is turned into an id before filtering, and the status is
                    // whatever status button was tapped last.
                    adapter.sortStoreWise(StoreDbUtils.getStoreID(storeFilter), employeeFilter, statusFilter);
                }
                // Apply closes the filter sheet whether or not an adapter exists.
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        tvFulFilled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status buttons only record the choice and restyle themselves; the list is
                // filtered again only when Apply is tapped.
                statusFilter = getString(R.string.fulfilled);
                updateStatusFilterButtons();
            }
        });
        tvUnfulFilled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter = getString(R.string.unfulfilled);
                updateStatusFilterButtons();
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusFilter = "All";
                updateStatusFilterButtons();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the proforma shown in the detail fragment, which is found by its tag;
                // nothing happens if that fragment is not attached.
                ProformaDetailDetailFragment myFragment = (ProformaDetailDetailFragment)
                        getSupportFragmentManager().findFragmentByTag(ProformaDetailDetailFragment.TAG);
                if (myFragment != null && myFragment.isAdded()) {
                    showDeleteDialog(myFragment.getSelectedProforma());
                }
            }
        });
    }

    /**
     * Opens a range picker. Its callback formats both ends as year-MM-dd, reloads the list and
     * shows the chosen range in tv_selected_date.
     */
    private void showDateRangePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                new SmoothDateRangePickerFragment.OnDateRangeSetListener() {

                    @Override
                    public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                               int yearStart, int monthStart,
                                               int dayStart, int yearEnd,
                                               int monthEnd, int dayEnd) {
                        // Zero-pads days and months, and shifts the picker's zero-based month by
                        // one. For example, monthStart 2 and dayStart 7 give "03" and "07", so
                        // fromDate becomes the year followed by "-03-07".
                        String d = String.valueOf(dayStart).length() < 2 ? "0" + dayStart : String.valueOf(dayStart);
                        String d1 = String.valueOf(dayEnd).length() < 2 ? "0" + dayEnd : String.valueOf(dayEnd);
                        String month = String.valueOf(monthStart + 1).length() < 2 ? "0" + (monthStart + 1) : String.valueOf(monthStart + 1);
                        String month1 = String.valueOf(monthEnd + 1).length() < 2 ? "0" + (monthEnd + 1) : String.valueOf(monthEnd + 1);
                        fromDate = yearStart + "-" + month + "-" + d;
                        toDate = yearEnd + "-" + month1 + "-" + d1;
                        ((TextView) findViewById(R.id.tv_selected_date)).setText(CommonUtils.changeDateFormat(fromDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(toDate));
                        // Clears the old rows at once, so the previous range is not shown while
                        // the reload runs; onPreExecute clears the list again.
                        invoices.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ((TextView) findViewById(R.id.tv_selected_date)).setVisibility(View.VISIBLE);
                        // The reload request uses the fromDate and toDate fields set just above.
                        new LoadProformaInvoicesTask().execute(fromDate, toDate);
                    }
                });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    /**
     * Besides the toolbar, this also fetches layoutInflater. It looks up mToolbar and
     * tvHeaderTitle again by the same ids ButterKnife bound.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tvHeaderTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.proforma_invoice));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The icon is tinted with the app's blue color. Tapping it goes through onBackPressed, so
        // the filter sheet and fragment handling apply there too.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search, calendar and printer items are inflated and then hidden; the screen's own
        // search field and toolbar icons take their place.
        getMenuInflater().inflate(R.menu.history_menu_item, menu);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        MenuItem itemCal = menu.findItem(R.id.action_calender);
        itemSearch.setVisible(false);
        itemCal.setVisible(false);
        MenuItem itemPrinter = menu.findItem(R.id.action_printer);
        itemPrinter.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens a range DatePickerDialog that starts at today, with this activity as its listener;
        // the result arrives in onDateSet. The method always returns false.
        if (item.getItemId() == R.id.action_calender) {
            java.util.Calendar now = java.util.Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    now.get(java.util.Calendar.YEAR),
                    now.get(java.util.Calendar.MONTH),
                    now.get(java.util.Calendar.DAY_OF_MONTH)
            );
            dpd.setAutoHighlight(true);
            dpd.setAccentColor(getResources().getColor(R.color.button_color));
            dpd.setThemeDark(false);
            dpd.show(getFragmentManager(), "Datepickerdialog");

        }
        return false;
    }

    @Override
    public void onOrderDetailClick(ProformaInvoice proforma) {
        // Tapping a row opens its detail fragment through setupOrderDetailFragment.
        setupOrderDetailFragment(proforma);
    }

    @Override
    public void onPrinterClick(ProformaInvoice proforma) {
        printOrderDetails(proforma);
    }

    @Override
    public void onCustomerIconClick(Customer3 proforma, View v) {
    }

    @Override
    public void onSettledClick(ProformaInvoice proforma) {
        // Hands the proforma to CommonUtils.sendProformaBroadCast and then closes this screen.
        CommonUtils.sendProformaBroadCast(this, proforma, false);
        finish();
    }

    @Override
    public void onMailOrder(ProformaInvoice proforma) {
        sendReceiptDialog(proforma);

    }

    @Override
    public void deleteProformaInvoice(ProformaInvoice proforma) {
        showDeleteDialog(proforma);
    }

    @Override
    public void onStoreSelection(String storeName) {
        // Only updates the label; the choice takes effect when Apply is tapped.
        tvStoreName.setText(storeName);
    }

    @Override
    public void onEmployeeSelection(String employeeName) {
        tvEmployeeName.setText(employeeName);
    }

    /**
     * Builds a new adapter over the shared list on each successful load and then applies the
     * current store, employee and status filters, so a reload keeps the user's filter choice.
     */
    public void setProformaAdapter() {
        adapter = new ProformaInvoiceAdapter(this, invoices, layoutInflater, this);
        proformaListview.setAdapter(adapter);
        proformaListview.setLayoutManager(new LinearLayoutManager(this));
        adapter.sortStoreWise(CommonUtils.getStoreID(storeFilter), employeeFilter, statusFilter);
    }

    /**
     * Loads proformas for the current fromDate and toDate fields. The list is cleared on the main
     * thread, filled in the background from the server response, and then shown or replaced by the
     * empty message in onPostExecute.
     */
    class LoadProformaInvoicesTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            // Clears the list on the main thread before the request, so a failed load leaves the
            // list empty.
            invoices.clear();
            circularProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            // Starts as an empty map, so the map returned after a thrown exception is still not
            // null for onPostExecute.
            HashMap<Integer, String> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromDate", fromDate);
                jsonObject.put("toDate", toDate);
                // The request asks for every device ("ALL") and the date range taken from the
                // fields.
                jsonObject.put("deviceID", "ALL");
                map = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/oldPIDetail", null, ApiUrls.getHeaders(), jsonObject.toString());
                // On 401 or 403 the token is refreshed once and the same request is sent again; a
                // second failure is not retried.
                if (ErrorHelper.getStatusCode(map) == 403 || ErrorHelper.getStatusCode(map) == 401) {
                    ApiUrls.setOAuthToken();
                    map = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/oldPIDetail", null, ApiUrls.getHeaders(), jsonObject.toString());
                }
                if (ErrorHelper.isResponseValid(map)) {
                    // The response body is stored under its own status code as the key, so a reply
                    // of 200 is read back with map.get(200).
                    JSONObject responseObj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                    // Each element of the "invoice" array is turned into a ProformaInvoice. A
                    // missing key or bad JSON jumps to the catch block, which keeps any invoices
                    // added so far.
                    JSONArray proformaInvoiceArray = responseObj.getJSONArray("invoice");
                    for (int i = 0; i < proformaInvoiceArray.length(); i++) {
                        JSONObject invoiceObj = (JSONObject) proformaInvoiceArray.get(i);
                        ProformaInvoice proformaInvoice = ProformaInvoiceStore.getProformaInvoiceDetails(invoiceObj);
                        invoices.add(proformaInvoice);

                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> map) {
            // The spinner is hidden whatever the outcome.
            circularProgressbar.setVisibility(View.GONE);
            // A 404 is shown as no internet and a 422 as a generic error. Other invalid codes show
            // no message and leave the screen as it was.
            if (ErrorHelper.getStatusCode(map) == 404) {
                CommonUtils.showToast(ProformaInvoiceHistory.this, getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(map) == 422) {
                CommonUtils.showToast(ProformaInvoiceHistory.this, getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(map)) {
                if (invoices != null && invoices.size() > 0) {
                    emptyMsgLayout.setVisibility(View.GONE);
                    proformaListview.setVisibility(View.VISIBLE);
                    setProformaAdapter();
                    // On tablet layouts the first invoice is opened in the detail pane straight
                    // away.
                    if (getResources().getBoolean(R.bool.isTabLayout) && invoices.size() > 0) {
                        onOrderDetailClick(invoices.get(0));
                    }
                } else {
                    // If the result is empty on a tablet, the detail fragment hides its views, so
                    // details of a previous invoice do not stay on screen.
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        ProformaDetailDetailFragment myFragment = (ProformaDetailDetailFragment)
                                getSupportFragmentManager().findFragmentByTag(ProformaDetailDetailFragment.TAG);
                        if (myFragment != null && myFragment.isAdded()) {
                            myFragment.hideViewsForTablet();
                        }
                    }
                    emptyMsgLayout.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean b, HashMap<String, HashMap<Integer, String>> hashMap, HashMap<String, String> stringStringHashMap) {

    }

    /**
     * On phones the fragment is added on top of the list; on tablets it replaces whatever is in
     * the detail pane. commitAllowingStateLoss avoids an exception when this runs after the state
     * has been saved.
     */
    private void showFragment(final Fragment fragment, Bundle bundle, String tag, boolean addToBackStack) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        } else {
            transaction.replace(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
    }

    /**
     * Passes the proforma as a Serializable under "PROFORMA". A back stack entry is requested only
     * on phone layouts.
     */
    public void setupOrderDetailFragment(ProformaInvoice proformaInvoice) {
        ProformaDetailDetailFragment orderDetailFragment = new ProformaDetailDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("PROFORMA", proformaInvoice);
        showFragment(orderDetailFragment, args, ProformaDetailDetailFragment.TAG, !getResources().getBoolean(R.bool.isTabLayout));
    }

    @Override
    public void onBackPressed() {
        // An open filter sheet is closed first, and that takes the whole back press.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        // When exactly one entry is on the stack, a tablet finishes the activity. A phone hides
        // the detail container and restores the list toolbar, then falls through to pop the entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                finish();
                return;
            }
            fragmentContainer.setVisibility(View.GONE);
            showFilterIcon();
        }
        // With entries on the stack the top one is popped; with none, the default handling closes
        // the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void hideProgress() {
        // Expects showProgress to have created the dialog first.
        if (progressDialog23.isShowing()) {
            progressDialog23.dismiss();
        }
    }

    @Override
    public void showProgress(String message, boolean isCancelled) {
        // A new dialog is built each time, replacing the reference held by the field.
        progressDialog23 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog23.setCancelable(isCancelled);
        progressDialog23.setMessage(message);
        if (!progressDialog23.isShowing()) {
            progressDialog23.show();
        }
    }

    /**
     * Switches the toolbar to detail mode: the filter, calendar and title are hidden and the
     * delete action is shown.
     */
    public void hideFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.GONE);
        tvDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Switches back to list mode. onBackPressed calls it when the phone detail view closes.
     */
    public void showFilterIcon() {
        ivFilter.setVisibility(View.VISIBLE);
        ivCalender.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        String month = "" + StringUtils.parseInt((monthStart + 1) + "");
        String month1 = "" + StringUtils.parseInt((monthEnd + 1) + "");
        fromDate = yearStart + "-" + month + "-" + dayStart;
        toDate = yearEnd + "-" + month1 + "-" + dayEnd;
        ((TextView) findViewById(R.id.tv_selected_date)).setText(CommonUtils.changeDateFormat(fromDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(toDate));
        invoices.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ((TextView) findViewById(R.id.tv_selected_date)).setVisibility(View.VISIBLE);
        new LoadProformaInvoicesTask().execute(fromDate, toDate);

    }

    @Override
    public void onDateRangeSelected(String start, String end) {
    }

    /**
     * Delegates to PrintDispatcher2 with this activity as the context.
     */
    public void printOrderDetails(ProformaInvoice proforma) {
        PrintDispatcher2 printerService = new PrintDispatcher2(ProformaInvoiceHistory.this);
        printerService.PrintProformaInvoice(proforma);
    }

    /**
     * On connect, the binder is wrapped as IDeviceService and the printer is requested from it. A
     * RemoteException is logged and leaves printer unchanged. A disconnect is only logged; both
     * references keep their last values.
     */
    final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ErrorHelper.LogD("Service Status", " Connected");
            deviceService = IDeviceService.Stub.asInterface(iBinder);
            try {
                printer = deviceService.getPrinter();
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ErrorHelper.LogD("Service Status", " Not Connected");
        }
    };

    /**
     * Builds the email dialog. Suggestions come from the email ids saved in preferences. If the
     * first customer has an email address, it is filled in and added to the suggestions.
     */
    public void sendReceiptDialog(ProformaInvoice proforma) {
        receiptDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        receiptDialog.setContentView(R.layout.dialog_report_email);
        receiptDialog.setCanceledOnTouchOutside(true);
        ((TextView) receiptDialog.findViewById(R.id.tv_report_header)).setText(getString(R.string.send_receipt));
        final ContactsCompletionView emailView = (ContactsCompletionView) receiptDialog.findViewById(R.id.et_email_address);
        List<Person> personList = new ArrayList<>();
        if (personList.isEmpty()) {
            personList = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(this));
        }
        ArrayAdapter<Person> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                personList);
        // Checks for a null customer list, an empty list and a null email before reading the first
        // customer's email.
        if (proforma.getCustomers() != null && proforma.getCustomers().size() > 0 && proforma.getCustomers().get(0).getEmail() != null) {
            emailView.setText(proforma.getCustomers().get(0).getEmail());
            personList.add(new Person(proforma.getCustomers().get(0).getEmail()));
        }
        emailView.setAdapter(adapter);
        receiptDialog.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs at least one token in the field, or typed text that fully matches
                // the email pattern. The tokens are then deduplicated and checked again.
                if (!emailView.getObjects().isEmpty() || (emailView.getText().length() != 0 && isValidEmail(emailView.getText()))) {
                    if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), ProformaInvoiceHistory.this)) {
                        try {
                            // Hides the buttons and shows a spinner until
                            // SendReceiptTask.onPostExecute swaps them back.
                            receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                            receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                            JSONObject body = new JSONObject();
                            body.put("proformaInvoiceID", proforma.getProformaInvoiceID());
                            // Tokens are joined with semicolons; if there are none, the raw text
                            // is sent as a single address.
                            if (!emailView.getObjects().isEmpty()) {
                                body.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                            } else {
                                body.put("email", emailView.getText().toString());

                            }
                            // The request body holds the proformaInvoiceID and the email string.
                            new SendReceiptTask().execute(body.toString());
                        } catch (Exception e) {
                        }
                    } else {
                        emailView.setError(ProformaInvoiceHistory.this.getString(R.string.enter_valid_email));
                    }
                } else {
                    emailView.setError(ProformaInvoiceHistory.this.getString(R.string.enter_email_id));
                }
            }
        });
        receiptDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiptDialog.dismiss();
            }
        });
        receiptDialog.show();

    }

    /**
     * Posts the email request to the /sendPI endpoint, refreshing the token once on 401 or 403,
     * and reports the result through the receipt dialog.
     */
    class SendReceiptTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            try {
                String body = params[0];
                responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendPI",
                        null, ApiUrls.getHeaders(), body);
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendPI", null, ApiUrls.getHeaders(), body);
                }
            } catch (Exception e) {
            }
            // Any exception skips the assignment, so the field keeps whatever it held before.
            return responseMap;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> map) {
            super.onPostExecute(map);
            // The buttons are restored in every case. The dialog is dismissed only on a valid
            // response, so after a failure the user can edit the addresses and try again.
            receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            // A 404 gets the no-internet message; any other code gets the sent or failed message
            // depending on isResponseValid.
            if (ErrorHelper.getStatusCode(map) == 404) {
                com.h.a.a.a.a_2.make(getApplicationContext(), getApplicationContext().getString(R.string.no_internet), getApplicationContext().getResources().getColor(R.color.colorPrimary), getApplicationContext().getResources().getColor(R.color.colorPrimary));
            } else {
                if (ErrorHelper.isResponseValid(map)) {
                    receiptDialog.dismiss();
                    com.h.a.a.a.a_2.make(ProformaInvoiceHistory.this, ProformaInvoiceHistory.this.getString(R.string.pi_receipt_sent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                } else {
                    com.h.a.a.a.a_2.make(ProformaInvoiceHistory.this, ProformaInvoiceHistory.this.getString(R.string.pi_receipt_failed), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                }
            }
        }
    }

    /**
     * Null returns false. Otherwise the whole text must match Patterns.EMAIL_ADDRESS, because
     * matches() is used rather than find().
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Reuses the warning layout and relabels it: bt_resume becomes Cancel and tv_discard becomes
     * Done. The dialog stays open until taskCompleted reports a successful delete.
     */
    public void showDeleteDialog(ProformaInvoice proformaInvoice) {
        deleteDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        deleteDialog.setContentView(R.layout.dialog_warning);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
        ((TextView) deleteDialog.findViewById(R.id.bt_resume)).setText(getString(R.string.cancel));
        ((TextView) deleteDialog.findViewById(R.id.tv_discard)).setText(getString(R.string.done));
        ((TextView) deleteDialog.findViewById(R.id.tv_message)).setText(R.string.delete_proforma_invoice);
        ((TextView) deleteDialog.findViewById(R.id.tv_header)).setText(getString(R.string.confirm));
        deleteDialog.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject body = new JSONObject();
                    body.put("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());
                    // PostDataAsyncTask receives a URL map and a body map under the same "Order"
                    // key. This activity is its listener, so the result returns in taskCompleted.
                    HashMap<String, String> mUrl = new HashMap<>();
                    mUrl.put("Order", ApiUrls.getPostProformaInvoiceDeleteUrl());
                    HashMap<String, String> mParams = new HashMap<>();
                    mParams.put("Order", body.toString());
                    new PostDataAsyncTask(ProformaInvoiceHistory.this, ProformaInvoiceHistory.this, getString(R.string.deleting_pi), true).execute(new HashMap[]{mUrl, mParams});

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });


    }

    /**
     * Handles the delete response. A 404 shows no internet. A 422 shows the server's "message" if
     * it has one. On success the list is cleared, the dialog is dismissed, the detail view is left
     * through onBackPressed, and the list is reloaded.
     */
    @Override
    public void taskCompleted(boolean isSuccess, HashMap<Integer, String> responseMap, String requestCase) {
        try {
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 422) {
                JSONObject responseObj = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                if (responseObj.has("message")) {
                    CommonUtils.showToast(getApplicationContext(), responseObj.getString("message"));
                } else {
                    CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(responseMap)) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.proforma_delete_msg));
                // The shared list is cleared before notifying, so the deleted row is gone at once
                // while the reload runs.
                invoices.clear();
                deleteDialog.dismiss();
                adapter.notifyDataSetChanged();
                onBackPressed();
                new LoadProformaInvoicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Consumes the Enter key-down so that no view, such as the search field, acts on it. The
     * key-up and all other keys go through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            e.getUnicodeChar();
            if (e.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.dispatchKeyEvent(e);
    }

    /**
     * Every edit to the search field passes the full current text to applySearchText.
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_proforma_hint));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String enteredText = s.toString();
                applySearchText(enteredText);
            }
        });
    }

    /**
     * The clear icon is shown only while there is text. Filtering runs through the adapter's
     * Filter, so text typed before an adapter exists does not filter anything.
     */
    private void applySearchText(String enteredText) {

        if (enteredText.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.getFilter().filter(enteredText);
        }
    }

    /**
     * The chosen status button gets the yellow background and white text, and the other two are
     * reset. Any value other than the localized fulfilled or unfulfilled strings counts as All.
     */
    private void updateStatusFilterButtons() {
        if (statusFilter.equalsIgnoreCase(getString(R.string.unfulfilled))) {
            tvUnfulFilled.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvUnfulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
            tvFulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvFulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        } else if (statusFilter.equalsIgnoreCase(getString(R.string.fulfilled))) {
            tvUnfulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvUnfulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvFulFilled.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
        } else {
            tvUnfulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvUnfulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvFulFilled.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
            tvFulFilled.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            tvAll.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
        }
    }

    /**
     * Wraps the JSON in a Message under QBApp.masterAppRequest, with QBApp.requestCode as its what
     * value. The message is sent through the messenger held by QBApp. The reply is routed to a new
     * ServiceMessageHandler, and a failed send is thrown to the caller.
     */
    public void sendPrintData(JSONObject printJson) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle bundle = new Bundle();
        bundle.putString(QBApp.masterAppRequest, printJson.toString());
        msg.setData(bundle);
        msg.replyTo = new Messenger(new ServiceMessageHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    /**
     * This method receives result from service
     */
    private class ServiceMessageHandler extends Handler {
        /**
         * Reads the JSON stored under QBApp.masterAppResponse and takes Response.ResponseMsg. It
         * shows that message as a toast unless it equals "h", ignoring case. Missing keys or bad
         * JSON are only logged.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                String responseData = msg.getData().getString(QBApp.masterAppResponse);
                JSONObject responseArray = new JSONObject(responseData);
                JSONObject responseObj = responseArray.getJSONObject("Response");
                if (!responseObj.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(ProformaInvoiceHistory.this, responseObj.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

}
