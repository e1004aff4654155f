/*
 * Shows online orders of type QB_ONLINE_ORDER for a date range as a list of proforma invoices,
 * with search, a status and locality filter panel, a detail pane, and actions to delete, email,
 * print or settle an order. Each fetch goes through OnlineOrderForPerformaInvoice, which calls
 * back into proformaInfo or proformaFailure; proformaInfo rebuilds the shared invoices list, then
 * setProformaAdapter wraps that same list in a new ProformaInvoiceAdapter. The fromDate and toDate
 * fields hold the range that every refetch sends, and they change only through the two date
 * pickers. Deleting runs a PostDataAsyncTask whose result arrives in taskCompleted, which clears
 * the list and fetches again. On devices whose model name contains X990 a vendor device service is
 * bound in onResume and unbound in onPause, to obtain a printer handle.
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
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixvefen.application.mpos.OnlineOrderForPerformaInvoice;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ProformaInvoiceAdapter;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.dialogs.CalendarRangePickerDialog;
import com.ixvefen.application.mpos.dialogs.FilterSelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.ProformaDetailDetailFragment;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.LocalityItem;
import com.ixvefen.application.mpos.models.OrdersResponse;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.h.a.a.a.a_2;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * Acts as the callback target for the fetch helper, the list adapter, the delete task and the date
 * and filter dialogs, so most work is started by those objects calling the interface methods
 * below.
 */
public class QbOnlineOrderActivity extends BaseSessionActivity implements DatePickerDialog.OnDateSetListener,
        OnlineOrderForPerformaInvoice.PiInfo, ProformaInvoiceAdapter.OrderDetailClickListener,
        PostDataAsyncTask.OnTaskCompleted, CalendarRangePickerDialog.OnDateSelectedListener ,
        FilterSelectionDialog.OnSelectionListener{

    /**
     * Tag string for this activity; the logging calls shown here pass literal tags instead.
     */
    private static String logTag = "QbOnlineOrderActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_delivered_orders)
    TextView tvDeliveredOrders;
    @BindView(R.id.circularProgressbar)
    RelativeLayout circularProgressbar;

    @BindView(R.id.proforma_invoice_listview)
    RecyclerView proformaListview;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_cross)
    ImageView ivFilterCross;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.sp_locality)
    Spinner spinnnerLocality;

    @BindView(R.id.layout_order_status)
    FlowLayout filterOrderStatus;


    @BindView(R.id.layout_filter)
    RelativeLayout layoutFilter;

    @BindView(R.id.tv_apply_filter)
    TextView tvApplyFilter;

    @BindView(R.id.ll_locality)
    LinearLayout layoutLocality;

    @BindView(R.id.locality_border)
    View localityBorder;



    /**
     * Obtained in setupToolbar and handed to every new ProformaInvoiceAdapter, so setupToolbar
     * must run before the first adapter is built.
     */
    private LayoutInflater layoutInflater;

    private ICallback callback = null;
    /**
     * The one list shared with the adapter: the adapter is built on this instance, so code here
     * clears and refills it in place and calls notifyDataSetChanged rather than replacing it.
     */
    private List<ProformaInvoice> invoices = new ArrayList<>();
    ProformaInvoiceAdapter adapter;


    /**
     * Start and end of the order range in year-month-day form; set to the current date in onCreate
     * and rewritten only by onDateRangeSet or onDateSet.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * Default store, employee and generic filter values passed to adapter.sortStoreWise each time
     * the adapter is rebuilt; nothing in this class changes them.
     */
    String storeFilter = "All Store";
    String employeeFilter = "All Employee";
    String defaultFilter = "All";
    Dialog deleteDialog;
    Dialog emailDialog;
    /**
     * Written by SendReceiptTask on its background thread and returned from there to
     * onPostExecute.
     */
    HashMap<Integer, String> responseMap;
    /**
     * Recreated on every showProgress call, so hideProgress only ever reaches the most recent
     * dialog.
     */
    ProgressDialog progressDialog24;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    IDeviceService deviceService;
    IPrinter printer;
    /**
     * Locality chosen in the spinner: -1 means no locality has been matched yet, -2 means "All"
     * was picked, and any other value is a LocalityItem ID.
     */
    int localityId = -1;
    /**
     * Not read or written anywhere else in this class.
     */
    boolean isActive = true;
    ArrayList<LocalityItem> localities = new ArrayList<>();
    /**
     * Spinner labels, rebuilt from localities by updateLocalitySpinner with "All" first.
     */
    ArrayList<String> localityNames = new ArrayList<>();
    /**
     * Set only through updateStatusSelection, so it always holds a value returned by
     * toFilterStatus.
     */
    private String selectedStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before any bound view is touched, since the
        // setup calls below read etSearch, the toolbar and the filter views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order);
        ButterKnife.bind(this);
        if (etSearch.hasFocus()) {
            hideSoftKeyboard(this);
        }
        setupToolbar();
        setupSearch();
        // Both ends of the range start at the current date, so the first fetch asks for a single
        // day of orders.
        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();
        // The delivered-orders link is hidden from the start; its click listener is still set in
        // setupListeners.
        tvDeliveredOrders.setVisibility(View.GONE);
        // Starts the first fetch; the result comes back asynchronously through proformaInfo or
        // proformaFailure on this activity.
        OnlineOrderForPerformaInvoice.with(this, this, circularProgressbar).fetchOnlineOrderForAppProformaInfo("QB_ONLINE_ORDER", "ALL", fromDate,
               toDate);

        setupListeners();
        // Called last so the "All" chip is added to the filter panel and highlighted as the
        // initial status choice.
        setupStatusFilters();
    }
    /**
     * Binds to the vendor device service by explicit action and package; the printer handle is
     * only filled later, in onServiceConnected, not by this method.
     */
    private void bindDeviceService() {
        Intent intent = new Intent();
        intent.setAction("com.vfi.smartpos.device_service");
        intent.setPackage("com.vfi.smartpos.deviceservice");
        Boolean succeed = false;
        succeed = bindService(intent, deviceServiceConnection, Context.BIND_AUTO_CREATE);
        // The flag records whether bindService accepted the request, so onPause calls
        // unbindService only for a binding that was actually made.
        deviceServiceBound = succeed;
        if (!succeed) {
            ErrorHelper.LogD("deviceService", "connect fail!");
            return;
        } else {
            ErrorHelper.LogD("deviceService", "connect success");
        }
    }

    /**
     * True between a successful bindService call and the matching unbind in onPause.
     */
    private boolean deviceServiceBound;

    @Override
    public void onPause() {
        // Unbinding before super.onPause keeps the bind in onResume and the unbind here paired
        // across each pause and resume.
        if (deviceServiceBound) {
            unbindService(deviceServiceConnection);
            deviceServiceBound = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only device models whose name contains "X990" bind the service; on others deviceService
        // and printer stay null.
        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            bindDeviceService();
        }
        super.onResume();
    }

    /**
     * Receives the binder once the service is up, turns it into an IDeviceService and asks it for
     * the printer; a RemoteException is logged and leaves printer unset.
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
            // The deviceService and printer fields keep their earlier values after a disconnect;
            // only a log line is written here.
            ErrorHelper.LogD("Service Status", " Not Connected");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds the spinner labels as "All" followed by each locality's society name, e.g. two
     * localities A and B give All, A, B. When localities is empty the old labels are kept, and a
     * fresh adapter is still set on them.
     */
    private void updateLocalitySpinner() {
        if (localities != null && localities.size() > 0) {
            localityNames.clear();
            localityNames.add("All");
            for (LocalityItem localityItem : localities) {
                localityNames.add(localityItem.getSocietyName());
            }
        }


        // A new ArrayAdapter is made on every call, so the spinner's selection is reset each time
        // this runs.
        ArrayAdapter<String> deviceTagAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_black, localityNames);
        spinnnerLocality.setAdapter(deviceTagAdapter);
    }

    /**
     * Adds one chip per order status to the status filter panel, seven in all. Each chip's click
     * handler passes its text, mapped through CommonUtils.getGlobalEnumValues, on to
     * setFilterOnClick.
     */
    private void setupStatusFilters() {
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.all));
        strings.add(getString(R.string.placed));
        strings.add(getString(R.string.accepted));
        strings.add(getString(R.string.invoiced_filter));
        strings.add(getString(R.string.dispatched_filter));
        strings.add(getString(R.string.rejected));
        strings.add(getString(R.string.expired));
        for (String string : strings) {
            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (LAYOUT_INFLATER_SERVICE);
            // Each chip is inflated from its own layout, and setFilterOnClick later expects it to
            // be a LinearLayout whose first child is the TextView.
            ViewGroup convertView = (ViewGroup) inflater.inflate(R.layout.filter_payment_type_view, null);
            TextView filterView = (TextView) convertView.findViewById(R.id.tv_filter_payment_type);
            filterOrderStatus.addView(convertView);

            filterView.setText(string);

                // Only the chip whose text equals "All" ignoring case starts out highlighted; the
                // others keep the layout's default look.
                if (filterView.getText().toString().equalsIgnoreCase("All")) {
                    filterView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    filterView.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
                }
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterOnClick(filterOrderStatus, CommonUtils.getGlobalEnumValues(QbOnlineOrderActivity.this,filterView.getText().toString()));
                }
            });
        }
    }

    /**
     * Highlights the one chip whose mapped value matches selectedFilter ignoring case and restores
     * the plain style on all the others. For the matching chip it also records the choice through
     * updateStatusSelection. Values are compared after mapping, so a chip matches even if its
     * visible text differs only in case.
     */
    public void setFilterOnClick(FlowLayout linearLayout, String selectedFilter) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Relies on each child being a LinearLayout with the chip TextView at index 0; any
            // other child type would throw a ClassCastException here.
            TextView textView = ((TextView) (((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0)));
            if (textView != null) {
                if (CommonUtils.getGlobalEnumValues(this, textView.getText().toString()).equalsIgnoreCase(selectedFilter)) {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    textView.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
                    updateStatusSelection(linearLayout.getId(), selectedFilter);
                } else {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
                    textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
                }
            }
        }
    }

    /**
     * Records a status only for taps in the order-status panel; the panel id is checked so other
     * FlowLayouts passed to setFilterOnClick leave selectedStatus alone.
     */
    private void updateStatusSelection(int id, String item) {
        if (id == R.id.layout_order_status) {
            selectedStatus = toFilterStatus(item);
        }
    }

    /**
     * Maps a status name, matched in lowercase, to the fixed spelling used for filtering:
     * "INVOICED" gives "Invoiced", "PLACED" gives "placed", and "Food Ready" gives "food ready". A
     * value matching no case, such as "all", gives an empty string.
     */
    private static String toFilterStatus(String item) {
        switch (item.toLowerCase()) {
            case "placed":
                return "placed";
            case "invoiced":
                return "Invoiced";
            case "accepted":
                return "accepted";
            case "rejected":
                return "Rejected";
            case "dispatched":
                return "Dispatched";
            case "delivered":
                return "Delivered";
            case "expired":
                return "Expired";
            case "cancelled":
            case "food ready":
                return item.toLowerCase();

        }
        return "";
    }

    /**
     * Wires every click, spinner and swipe listener for the screen. It is called once from
     * onCreate, after ButterKnife has bound the views.
     */
    private void setupListeners() {
        ivFilterCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutFilter.setVisibility(View.GONE);
            }
        });
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangePicker();
            }

        });

        tvDeliveredOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderHistoryActivity = new Intent(QbOnlineOrderActivity.this, OrderHistoryActivity.class);
                orderHistoryActivity.putExtra("showDeliveredOrder", true);
                startActivity(orderHistoryActivity);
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
                layoutFilter.setVisibility(View.VISIBLE);
            }
        });

        // Applies the chosen status and locality to the current adapter and then closes the panel.
        // Nothing is applied when no adapter exists yet, meaning no order list has been shown so
        // far.
        tvApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Runs the adapter's text filter with the status value, the same filter used
                    // by search, so an empty status filters with an empty string.
                    if (!selectedStatus.equals("all"))
                        adapter.getFilter().filter(selectedStatus);
                    // Locality is applied only when locality ordering is enabled and the spinner
                    // has matched something, i.e. localityId is not -1; -2 for "All" is still
                    // passed to the adapter.
                    if (AppPreferences.getEnableEcomLocalittyOrdering()) {
                        if (localityId != -1) {
                            // The two adapter calls differ: setFilterLocalityId is used alongside
                            // the status filter just applied, while filterLocality is used on its
                            // own.
                            if (!selectedStatus.equals("all"))
                                adapter.setFilterLocalityId(localityId);
                            else adapter.filterLocality(localityId);
                        }
                    }


                }
                layoutFilter.setVisibility(View.GONE);
                CommonUtils.hideKeyboard(QbOnlineOrderActivity.this);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the detail fragment by its tag; the delete dialog opens only while that
                // fragment is attached, and it acts on the invoice the fragment has selected.
                ProformaDetailDetailFragment fragment = (ProformaDetailDetailFragment) getSupportFragmentManager().findFragmentByTag(ProformaDetailDetailFragment.TAG);

                if (fragment != null && fragment.isAdded()) {
                    ProformaInvoice proformaInvoice = fragment.getSelectedProforma();
                    showDeleteDialog(proformaInvoice);
                }


            }

        });

        // Turns the spinner label back into a locality ID by matching society names ignoring case;
        // the first match wins and ends the loop. If no name matches, localityId keeps its
        // previous value.
        spinnnerLocality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                String selectedItem = arg0.getSelectedItem().toString();
                if (!selectedItem.equalsIgnoreCase("All")) {
                    for (LocalityItem localityItem : localities) {
                        if (selectedItem.equalsIgnoreCase(localityItem.getSocietyName())) {
                            localityId = localityItem.getLocalityID();
                            return;
                        }
                    }
                } else {
                    localityId = -2;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // A pull-to-refresh fetches the same range again; the refresh spinner is stopped in
        // proformaInfo or proformaFailure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
            }
        });

    }

    /**
     * Fetches again for the current fromDate and toDate; the same call is made in onCreate,
     * onDateSet and taskCompleted.
     */
    private void refreshOrders() {
        OnlineOrderForPerformaInvoice.with(this, this, circularProgressbar).fetchOnlineOrderForAppProformaInfo("QB_ONLINE_ORDER", "ALL", fromDate,
                toDate);
    }


    /**
     * Opens the range picker. The chosen range replaces fromDate and toDate, the shown list is
     * emptied, the range label is updated and shown, and a new fetch starts.
     */
    private void showDateRangePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                new SmoothDateRangePickerFragment.OnDateRangeSetListener() {

                    @Override
                    public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                               int dayStart, int yearEnd, int monthEnd, int dayEnd) {
                        // The +1 turns the picker's zero-based month into a calendar month, so
                        // monthStart 0 with dayStart 5 gives the form year-1-5.
                        fromDate = yearStart + "-" + StringUtils.parseInt((monthStart + 1) + "") + "-" + dayStart;
                        toDate = yearEnd + "-" + StringUtils.parseInt((monthEnd + 1) + "") + "-" + dayEnd;
                        ((TextView)findViewById(R.id.tv_selected_date)).setText(CommonUtils.changeDateFormat(fromDate)+" "+getString(R.string.to)+" "+CommonUtils.changeDateFormat(toDate));
                        // The shared list is cleared and the adapter notified before fetching, so
                        // old orders are not shown under the new range while the request runs.
                        invoices.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        ((TextView)findViewById(R.id.tv_selected_date)).setVisibility(View.VISIBLE);
                        refreshOrders();
                    }
                });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    /**
     * Sets the toolbar as the action bar, stores the layout inflater that later adapters use, and
     * routes the back arrow through onBackPressed so the filter-panel and fragment handling there
     * also applies to the arrow.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       tvHeaderTitle = mToolbar.findViewById(R.id.toolbar_title);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        tvHeaderTitle.setText(getString(R.string.ongoing_online_order));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // Tinting uses the navigation icon set on the line before, so the order of these two calls
        // matters.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_menu_item, menu);
        // Every item this method looks up is hidden, so the action_calender branch in
        // onOptionsItemSelected cannot be reached from this menu as set up here.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem item = menu.findItem(R.id.action_calender);
        searchItem.setVisible(false);
        item.setVisible(false);
        menu.findItem(R.id.action_printer).setVisible(false);
        return true;
    }

    /**
     * Opens the single-date picker for the calendar item, whose result arrives in onDateSet. The
     * method returns false for every item, so no selection is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_calender) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            dpd.setAutoHighlight(true);
            dpd.setAccentColor(getResources().getColor(R.color.button_color));
            dpd.setThemeDark(false);
            dpd.show(getFragmentManager(), "Datepickerdialog");

        }
        return false;
    }

    @Override
    public void onOrderDetailClick(ProformaInvoice itemsByFloor) {
        setupOrderDetailFragment(itemsByFloor);
    }


    @Override
    public void onPrinterClick(ProformaInvoice invoices) {
            printOrderDetails(invoices);
    }

    /**
     * Sends the order out through a broadcast and closes this screen, but only when
     * OrderRepository does not report it as already invoiced; otherwise a toast is shown and the
     * screen stays.
     */
    @Override
    public void onSettledClick(ProformaInvoice invoice) {
        if (!OrderRepository.isPIOrderInvoiced(invoice.getProformaInvoiceID())) {
            CommonUtils.sendProformaBroadCast(QbOnlineOrderActivity.this, invoice, true);
            finish();
        } else CommonUtils.showToast("Order Already Invoiced");
    }

    @Override
    public void onMailOrder(ProformaInvoice invoice) {
        sendReceiptDialog(invoice);
    }


    @Override
    public void onStoreSelection(String selectedStore) {

    }

    @Override
    public void deleteProformaInvoice(ProformaInvoice invoice) {
        showDeleteDialog(invoice);
    }

    @Override
    public void onEmployeeSelection(String employee) {

    }

    @Override
    public void onDateRangeSelected(String fromDate, String toDate) {

    }


    /**
     * Handles a fetch result by rebuilding the invoices list in place from the response's
     * aggregator orders. The list is then shown with a new adapter, or the empty message is shown
     * when there is no data.
     */
    @Override
    public void proformaInfo(OrdersResponse orderResponse) {
        if (orderResponse.getData() != null && orderResponse.getData().size() > 0) {
            // The list is cleared only when data arrived; an empty or null result leaves the old
            // entries in the list and just swaps in the empty message.
            invoices.clear();
            for (OrdersResponse.AggregatorOrder order : orderResponse.getData()) {
                // Each invoice copies only six fields from the order: ID, gross bill, creation
                // time, status, delivery platform and item total.
                ProformaInvoice invoice = new ProformaInvoice();
                invoice.setProformaInvoiceID(order.getProformaInvoiceID());
                invoice.setGrossBill(order.getGrossBill());
                invoice.setPICreationTimeLocal(order.getPICreationTimeLocal());
                invoice.setStatus(order.getStatus());
                invoice.setDeliveryPlatform(order.getDeliveryPlatform());
                invoice.setTotalProformaInvoice(order.getTotalItems());
                invoices.add(invoice);
            }
            swipeRefreshLayout.setRefreshing(false);
            if (invoices != null && invoices.size() > 0) {
                emptyMsgLayout.setVisibility(View.GONE);
                proformaListview.setVisibility(View.VISIBLE);
                setProformaAdapter();
                // Runs after the adapter is built; the count it stores comes from each invoice's
                // delivery tracker.
                updateQbOrderCount();
                // The locality row is shown or hidden on every successful result, based on the
                // current preference value.
                if (AppPreferences.getEnableEcomLocalittyOrdering()) {
                    layoutLocality.setVisibility(View.VISIBLE);
                    spinnnerLocality.setVisibility(View.VISIBLE);
                    localityBorder.setVisibility(View.VISIBLE);
                    updateLocalitySpinner();
                } else {
                    layoutLocality.setVisibility(View.GONE);
                    spinnnerLocality.setVisibility(View.GONE);
                    localityBorder.setVisibility(View.GONE);

                }
            } else {
                emptyMsgLayout.setVisibility(View.VISIBLE);
                proformaListview.setVisibility(View.GONE);

            }
        } else {
            // On the tablet layout an open detail pane is told to hide its views, since no order
            // remains to show in it.
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                ProformaDetailDetailFragment fragment = (ProformaDetailDetailFragment) getSupportFragmentManager().findFragmentByTag(ProformaDetailDetailFragment.TAG);

                if (fragment != null && fragment.isAdded()) {
                    fragment.hideViewsForTablet();
                }
            }
            swipeRefreshLayout.setRefreshing(false);
            emptyMsgLayout.setVisibility(View.VISIBLE);
            proformaListview.setVisibility(View.GONE);

        }
    }

    /**
     * A failed fetch ends the refresh spinner and shows the empty message; the invoices list and
     * adapter are left as they were.
     */
    @Override
    public void proformaFailure() {
        swipeRefreshLayout.setRefreshing(false);
        emptyMsgLayout.setVisibility(View.VISIBLE);
        proformaListview.setVisibility(View.GONE);


    }

    /**
     * Counts invoices whose delivery tracker has exactly two entries with the second one
     * "Accepted" ignoring case, and saves the count to preferences. A tracker of Placed then
     * Accepted counts; one with a third entry does not.
     */
    private void updateQbOrderCount() {
        int qbCount = 0;
        for (int i = 0; i < invoices.size(); i++) {

            if (invoices.get(i).getOrderDeliveryTracker().size() == 2 && invoices.get(i).getOrderDeliveryTracker().get(1).getOrderStatus().equalsIgnoreCase("Accepted")) {
                qbCount++;
            }
        }
        AppPreferences.setQbOrderCount(qbCount);
    }

    /**
     * Copies the status of item onto the first listed invoice with the same ID ignoring case, then
     * refreshes the list. Any exception, such as a null adapter, is caught and printed.
     */
    public void updateOrderStatus(ProformaInvoice item) {

        try {
            for (ProformaInvoice invoice : invoices) {
                if (invoice.getProformaInvoiceID().equalsIgnoreCase(item.getProformaInvoiceID())) {

                    invoice.setStatus(item.getStatus());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the shared invoices list and applies the default store, employee
     * and generic sort. On the tablet layout it also opens the first invoice in the detail pane,
     * so a detail is always visible there.
     */
    public void setProformaAdapter() {
        adapter = new ProformaInvoiceAdapter(this, invoices, layoutInflater, this);
        proformaListview.setAdapter(adapter);
        proformaListview.setLayoutManager(new LinearLayoutManager(this));
        adapter.sortStoreWise(CommonUtils.getStoreID(storeFilter), employeeFilter, defaultFilter);
        if (getResources().getBoolean(R.bool.isTabLayout) && invoices.size() > 0) {
            onOrderDetailClick(invoices.get(0));
        }
    }

    /**
     * Shows the detail container and commits the fragment. On phones it is added on top of the
     * list; on tablets it replaces whatever is in the container.
     */
    private void showFragment(Fragment fragment, Bundle fragmentArgs, String fragmentTag, boolean addToBackstack) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(fragmentArgs);
        FragmentTransaction fragmentManager = getSupportFragmentManager()
                .beginTransaction();
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            fragmentManager.add(R.id.fragment_container, fragment,
                    fragmentTag).commitAllowingStateLoss();
        } else {
            fragmentManager.replace(R.id.fragment_container, fragment,
                    fragmentTag).commitAllowingStateLoss();
        }

        if (addToBackstack) fragmentManager.addToBackStack(null);

    }

    /**
     * Opens the detail fragment for one invoice, passed as a serializable argument under
     * "PROFORMA". The back-stack flag is true only on phones, where the detail covers the list.
     */
    public void setupOrderDetailFragment(ProformaInvoice pi) {
        ProformaDetailDetailFragment fragment = new ProformaDetailDetailFragment();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("PROFORMA", pi);
        showFragment(fragment, fragmentArgs, ProformaDetailDetailFragment.TAG, !getResources().getBoolean(R.bool.isTabLayout));

    }

    /**
     * Back is handled in steps. An open filter panel is closed first. With exactly one back-stack
     * entry, a tablet finishes the activity while a phone hides the detail container and restores
     * the toolbar icons. Any remaining entry is then popped, and with none the activity's default
     * back runs.
     */
    @Override
    public void onBackPressed() {
        if (layoutFilter.getVisibility() == View.VISIBLE) {
            layoutFilter.setVisibility(View.GONE);
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                finish();
                return;
            } else {
                fragmentContainer.setVisibility(View.GONE);
                showFilterIcon();
            }

        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else super.onBackPressed();

    }


    @Override
    public void hideProgress() {
        // progressDialog24 is assigned only in showProgress, so this must be called after
        // showProgress at least once. The dialog is dismissed.
        if (progressDialog24.isShowing())
            progressDialog24.dismiss();
    }

    /**
     * Builds a new dialog on every call and shows it; isCancelable decides whether the user can
     * dismiss it.
     */
    @Override
    public void showProgress(final String message, boolean isCancelable) {
        progressDialog24 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog24.setCancelable(isCancelable);
        progressDialog24.setMessage(message);
        if (!progressDialog24.isShowing())
            progressDialog24.show();
    }

    /**
     * Hides the filter, calendar and title views, leaving room in the toolbar while a detail view
     * is shown.
     */
    public void hideFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.GONE);
    }

    /**
     * Restores the filter, calendar and title views and hides the delete action, which belongs
     * only to an open detail.
     */
    public void showFilterIcon() {
        ivFilter.setVisibility(View.VISIBLE);
        ivCalender.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * Callback for the range picker opened from the menu. Like showDateRangePicker's listener, it
     * rewrites the range, empties the list, updates the label and fetches again.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        fromDate = yearStart + "-" + StringUtils.parseInt((monthStart + 1) + "") + "-" + dayStart;
        toDate = yearEnd + "-" + StringUtils.parseInt((monthEnd + 1) + "") + "-" + dayEnd;
        ((TextView)findViewById(R.id.tv_selected_date)).setText(CommonUtils.changeDateFormat(fromDate)+" "+getString(R.string.to)+" "+CommonUtils.changeDateFormat(toDate));
        invoices.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        ((TextView)findViewById(R.id.tv_selected_date)).setVisibility(View.VISIBLE);
        OnlineOrderForPerformaInvoice.with(this, this, circularProgressbar).fetchOnlineOrderForAppProformaInfo("QB_ONLINE_ORDER", "ALL", fromDate,
                toDate);
    }

    /**
     * Printing goes through PrintDispatcher2; the device printer handle obtained in
     * onServiceConnected is not used here.
     */
    public void printOrderDetails(ProformaInvoice invoice) {
        new PrintDispatcher2(QbOnlineOrderActivity.this).PrintProformaInvoice(invoice);
    }

    /**
     * Opens the email dialog with stored addresses as suggestions and pre-fills the invoice's
     * first customer email when one exists. Send posts the chosen addresses through
     * SendReceiptTask.
     */
    public void sendReceiptDialog(ProformaInvoice invoice) {
        emailDialog = new Dialog(QbOnlineOrderActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        emailDialog.setContentView(R.layout.dialog_report_email);
        emailDialog.setCanceledOnTouchOutside(true);
        ((TextView)emailDialog.findViewById(R.id.tv_report_header)).setText(getString(R.string.send_receipt));
        ContactsCompletionView emailView = (ContactsCompletionView)emailDialog.findViewById(R.id.et_email_address);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList = CommonUtils.getAllEmailIdFromPref(QbOnlineOrderActivity.this);
        List<Person> consPeople = CommonUtils.getPersonEmailArray(arrayList);
        ArrayAdapter<Person> consAdapter = new ArrayAdapter<Person>(QbOnlineOrderActivity.this, android.R.layout.simple_list_item_1,consPeople);
        // Only the first customer is looked at, and it needs a non-null email to be used.
        if (invoice.getCustomers() != null && invoice.getCustomers().size() > 0 && invoice.getCustomers().get(0).getEmail() != null) {
            emailView.setText(invoice.getCustomers().get(0).getEmail());
            consPeople.add(new Person(invoice.getCustomers().get(0).getEmail()));
        }

        emailView.setAdapter(consAdapter);
        emailDialog.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An error is shown when there are no address chips and the typed text is empty or
                // not a valid email. Otherwise the deduplicated chips are checked with
                // validateEmailPatter before anything is sent.
                if (emailView.getObjects().isEmpty() && (emailView.getText().length() == 0 || !isValidEmail(emailView.getText()))) {
                    emailView.setError(getString(R.string.enter_email_id));
                } else if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), QbOnlineOrderActivity.this)) {

                    try {

                    // The buttons are hidden and a progress view shown until
                    // SendReceiptTask.onPostExecute swaps them back.
                    emailDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    emailDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                    JSONObject object = new JSONObject();

                        object.put("proformaInvoiceID", invoice.getProformaInvoiceID());
                        // Chips win over typed text: when any chip exists, the deduplicated chip
                        // addresses are sent joined by semicolons, and the raw text is sent only
                        // when there are none.
                        if(!emailView.getObjects().isEmpty()){
                            object.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                        }
                        else
                            object.put("email", emailView.getText().toString());

                        new SendReceiptTask().execute(object.toString());

                    } catch (Exception e) {

                    }
                } else {
                    emailView.setError("Enter Valid Email");
                }
            }
        });
        emailDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailDialog.dismiss();
            }
        });
        emailDialog.show();
    }
    /**
     * Posts the receipt request to the sendPI endpoint off the main thread and reports the outcome
     * through a toast-like notice on the main thread.
     */
    class SendReceiptTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            try {
                String jsonString = params[0];
                responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendPI", null, ApiUrls.getHeaders(), jsonString);
                // On a 401 or 403 the token is renewed with ApiUrls.setOAuthToken and the request
                // is retried once; the second response is kept whatever its status.
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendPI", null, ApiUrls.getHeaders(), jsonString);

                }
            } catch (Exception e) {
            }

            // The shared field is returned, so if the first request throws, the map from an
            // earlier send can be what onPostExecute sees.
            return responseMap;

        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> responseJson) {
            super.onPostExecute(responseJson);
            emailDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            emailDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            // A 404 status is treated as no connection. Only a valid response closes the dialog;
            // every other case leaves it open for another try.
            if (ErrorHelper.getStatusCode(responseJson) == 404) {
                a_2.make(getApplicationContext(), getApplicationContext().getString(R.string.no_internet), getApplicationContext().getResources().getColor(R.color.colorPrimary), getApplicationContext().getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.isResponseValid(responseJson)) {
                emailDialog.dismiss();
                a_2.make(QbOnlineOrderActivity.this, getString(R.string.pi_receipt_sent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else {
                a_2.make(QbOnlineOrderActivity.this, getString(R.string.pi_receipt_failed), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Returns false for null, otherwise whether the whole text matches Android's EMAIL_ADDRESS
     * pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Shows a confirmation dialog for deleting one invoice; the dialog stays open until the delete
     * result comes back.
     */
    public void showDeleteDialog(ProformaInvoice invoice) {
        deleteDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        deleteDialog.setContentView(R.layout.dialog_warning);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
        ((TextView)deleteDialog.findViewById(R.id.bt_resume)).setText(getString(R.string.cancel));
        ((TextView)deleteDialog.findViewById(R.id.tv_discard)).setText(getString(R.string.done));
        ((TextView)deleteDialog.findViewById(R.id.tv_message)).setText(R.string.delete_proforma_invoice);
        ((TextView)deleteDialog.findViewById(R.id.tv_header)).setText(getString(R.string.confirm));
        // Cancel just closes the dialog without contacting the server.
        deleteDialog.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        // Done posts the invoice ID to the delete URL. PostDataAsyncTask takes a URL map and a
        // body map under the same "Order" key and reports back through taskCompleted.
        deleteDialog.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("proformaInvoiceID", invoice.getProformaInvoiceID());
                    HashMap<String, String> urlMap = new HashMap<String, String>();
                    urlMap.put("Order", ApiUrls.getPostProformaInvoiceDeleteUrl());
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Order", jsonObject.toString());
                    new PostDataAsyncTask(QbOnlineOrderActivity.this, QbOnlineOrderActivity.this, QbOnlineOrderActivity.this.getString(R.string.deleting_pi), true).execute(
                            urlMap, params);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });


    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> responseMap, HashMap<String, String> inputValueMap) {


    }

    /**
     * Handles the delete result: 404 is shown as no connection, and a 422 shows the server's
     * message field, or a generic error when there is none. Success clears the list, closes the
     * dialog, steps back once and fetches again. Exceptions are logged.
     */
    @Override
    public void taskCompleted(boolean status, HashMap<Integer, String> responseMap, String tag) {
        try {
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 422) {
                JSONObject resultJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                if (resultJson.has("message"))
                    CommonUtils.showToast(getApplicationContext(), resultJson.getString("message"));
                else
                    CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));

            } else if (ErrorHelper.isResponseValid(responseMap)) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.proforma_delete_msg));
                invoices.clear();
                deleteDialog.dismiss();
                adapter.notifyDataSetChanged();
                // Stepping back first closes the detail for the deleted invoice, by popping it on
                // phones or finishing on tablets when it is the only entry.
                onBackPressed();
                OnlineOrderForPerformaInvoice.with(this, this, circularProgressbar).fetchOnlineOrderForAppProformaInfo("QB_ONLINE_ORDER", "ALL", fromDate,
                        toDate);
            } else {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Background fetch that sends PIType, deviceID and the current range to onlinePIDetail, then
     * fills the activity's invoices and localities lists from the response.
     */
    class FetchOrdersTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        QbOnlineOrderActivity activity;

        @Override
        protected void onPreExecute() {


            // Both lists are emptied on the main thread before the request, so the background step
            // only appends to them.
            activity.invoices.clear();
            activity.localities.clear();

            activity.circularProgressbar.setVisibility(View.VISIBLE);

        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            HashMap<Integer, String> responseMap = new HashMap<Integer, String>();
            ProformaInvoice order = null;


            try {
                JSONObject object = new JSONObject();
                object.put("PIType", "QB_ONLINE_ORDER");
                object.put("deviceID", "ALL");
                object.put("fromDate", activity.fromDate);
                object.put("toDate", activity.toDate);
                responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/onlinePIDetail", null, ApiUrls.getHeaders(), object.toString());
                // Same single token renewal and retry on 401 or 403 as SendReceiptTask uses.
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/onlinePIDetail", null, ApiUrls.getHeaders(), object.toString());

                }

                if (ErrorHelper.isResponseValid(responseMap)) {
                    JSONObject resultJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                    // Each entry of the "invoice" array is parsed into a full invoice by
                    // ProformaInvoiceStore.
                    JSONArray jsonArray = resultJson.getJSONArray("invoice");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            order = ProformaInvoiceStore.getProformaInvoiceDetails((JSONObject) jsonArray.get(i));
                            activity.invoices.add(order);
                        }

                        // Localities are read only when locality ordering is enabled and the
                        // response has a localityList; each entry gives an ID and a society name.
                        if (AppPreferences.getEnableEcomLocalittyOrdering() && resultJson.has("localityList")) {
                            JSONArray localityIds = resultJson.getJSONArray("localityList");
                            if (localityIds != null) {
                                for (int i = 0; i < localityIds.length(); i++) {
                                    LocalityItem localityItem;
                                    localityItem = new LocalityItem();
                                    JSONObject localityObject = new JSONObject();
                                    localityObject = (JSONObject) localityIds.get(i);

                                    localityItem.setLocalityID(localityObject.getInt("ID"));
                                    localityItem.setSocietyName(localityObject.getString("societyName"));
                                    activity.localities.add(localityItem);

                                }

                            }

                        }
                    }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            return responseMap;
        }

        /**
         * Mirrors proformaInfo on the main thread, reusing setProformaAdapter, updateQbOrderCount
         * and updateLocalitySpinner, and also maps 404 and 422 to toasts.
         */
        @Override
        protected void onPostExecute(HashMap<Integer, String> responseMap) {
            activity.circularProgressbar.setVisibility(View.GONE);
            activity.swipeRefreshLayout.setRefreshing(false);
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(activity, activity.getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 422) {
                CommonUtils.showToast(activity, activity.getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(responseMap)) {

                if (activity.invoices != null && activity.invoices.size() > 0) {
                    activity.emptyMsgLayout.setVisibility(View.GONE);
                    activity.proformaListview.setVisibility(View.VISIBLE);
                    activity.setProformaAdapter();
                    activity.updateQbOrderCount();
                    if (AppPreferences.getEnableEcomLocalittyOrdering()) {
                        activity.layoutLocality.setVisibility(View.VISIBLE);
                        activity.spinnnerLocality.setVisibility(View.VISIBLE);
                        activity.localityBorder.setVisibility(View.VISIBLE);
                        activity.updateLocalitySpinner();
                    } else {
                        activity.layoutLocality.setVisibility(View.GONE);
                        activity.spinnnerLocality.setVisibility(View.GONE);
                        activity.localityBorder.setVisibility(View.GONE);

                    }
                } else {
                    activity.emptyMsgLayout.setVisibility(View.VISIBLE);
                    activity.proformaListview.setVisibility(View.GONE);

                }
            }


        }


    }

    /**
     * Swallows the Enter key on key-down so it does not reach the focused view; every other key
     * and action is passed on unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char pressedKey = (char) event.getUnicodeChar();
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets the search hint and filters the list after every text change; focus is cleared so the
     * field is not active when the screen opens.
     */
    private void setupSearch() {
        etSearch.setHint("Search By Online Order ID");

        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String text = arg0.toString();

                filterBySearch(text);
            }
        });


    }

    /**
     * Shows the clear icon only while text is present, and passes the text to the adapter filter
     * when an adapter exists. An empty string is passed too.
     */
    private void filterBySearch(String text) {
        if (text.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);

        } else {
            ivSearchCross.setVisibility(View.GONE);
        }
        if (adapter != null)
            adapter.getFilter().filter(text);

    }

    /**
     * Prints the kitchen details of one invoice through PrintDispatcher2.
     */
    public void PrintKotDetails(ProformaInvoice invoice) {
        new PrintDispatcher2(QbOnlineOrderActivity.this).PrintProformaKotDetails(invoice);
    }

    @Override
    public void onCustomerIconClick(Customer3 customer3, View view) {

    }
}
