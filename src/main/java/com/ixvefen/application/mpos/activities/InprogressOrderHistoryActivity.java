/*
 * Shows the on-hold orders, which are loaded in the background, and lets the user search, open,
 * delete and print them. onCreate binds the views, sets up the toolbar and search, then starts
 * LoadOrdersTask. That task's onPostExecute calls updateOrderView, which builds the adapter over
 * the shared orders list and shows either the list or an empty message. Tapping an order adds a
 * HistoryOrderDetailFragment into the container, and back navigation hides the container and
 * restores the counted title. On the matching device model, the device service is bound in
 * onResume and unbound in onPause, so the binding follows the activity's visible lifetime.
 */
package com.ixvefen.application.mpos.activities;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.InProgressOrderAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.interfaces.OrderItemClickListener;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the dialog-result listener for delete confirmations and as the click listener that the
 * order adapter calls for each row action.
 */
public class InprogressOrderHistoryActivity extends BaseSessionActivity implements GlobalDialog.ItemSelectedListener, OrderItemClickListener {
    private static String TAG = "InprogressOrderHistoryActivity";
    /**
     * Stays null until the device service connects and getPrinter succeeds; a later reconnect
     * overwrites it.
     */
    IPrinter printer;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tv_delete)
    TextView tvDeleteOrder;
    /**
     * Replaced with a new dialog on every showProgress call, so hideProgress only dismisses the
     * most recently created one.
     */
    ProgressDialog progressDialog;
    IDeviceService deviceService;
    private LayoutInflater layoutInflater;
    /**
     * The background task replaces this list wholesale. Deletions then mutate it in place, and the
     * adapter is built over this same reference.
     */
    private List<Order> orders = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    InProgressOrderAdapter orderAdapter;
    /**
     * Set by onVoidOrder and consumed by onActionSelected for request id 1. It is cleared after a
     * confirmed delete, so each confirmation acts on the order chosen just before it.
     */
    Order selectedOrder;
    /**
     * Both callbacks arrive on the main thread. On connect, the binder is converted to the service
     * interface and the printer is fetched; a RemoteException is only logged, so printer keeps its
     * previous value.
     */
    final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ErrorHelper.LogD("Service Status", " Not Connected");
        }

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
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        ButterKnife.bind(this);
        setupToolbar();
        setupSearch();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs on the thread pool executor rather than the default serial one, so the load does
        // not queue behind other AsyncTasks in the app.
        new LoadOrdersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        tvDeleteOrder.setOnClickListener(view -> {
            // The permission named here blocks deletion when the logged-in employee holds it. The
            // delete therefore goes ahead only when the check returns false.
            if (!CommonUtils.checkPermissions("DISABLE_DELETE_HOLD_ORDER", EmployeeStore.getLoggedInEmployee())) {
                // The actual deletion is delegated to the open detail fragment found by its tag.
                // If no detail pane is attached, the click does nothing.
                HistoryOrderDetailFragment historyOrderDetailFragment = (HistoryOrderDetailFragment) InprogressOrderHistoryActivity.this.getSupportFragmentManager().findFragmentByTag(HistoryOrderDetailFragment.TAG);
                if (historyOrderDetailFragment != null && historyOrderDetailFragment.isAdded()) {
                    historyOrderDetailFragment.deleteInProgressOrder();
                }
            } else {
                CommonUtils.showToast(getString(R.string.err_no_permission));
            }
        });

        // Clearing the text fires the TextWatcher, which resets the adapter filter to the empty
        // query and hides this cross icon.
        ivSearchCross.setOnClickListener(view -> etSearch.setText(""));
        CommonUtils.hideKeyboard(this);
        CommonUtils.clearEditTextFocus(etSearch);
    }


    /**
     * Binds with an explicit action and package. The boolean result is stored so that onPause only
     * unbinds a connection that was actually bound.
     */
    private void bindDeviceService() {
        Intent intent = new Intent();
        intent.setAction(
                "com.vfi.smartpos.device_service");
        intent.setPackage("com.vfi.smartpos.deviceservice");

        boolean flag = bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        deviceServiceBound = flag;
        ErrorHelper.LogD("deviceService", flag ? "connect success" : "connect fail!");
    }

    private boolean deviceServiceBound;

    @Override
    public void onPause() {
        // Unbinding a connection that is not bound throws IllegalArgumentException. The flag is
        // reset so a later pause without a new bind skips the call.
        if (deviceServiceBound) {
            unbindService(serviceConnection);
            deviceServiceBound = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The service is bound only when the manufacturer-and-model string contains this marker,
        // so on other devices printer stays null.
        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            bindDeviceService();
        }
        CommonUtils.hideKeyboard(this);
        CommonUtils.clearEditTextFocus(etSearch);
        super.onResume();
    }

    /**
     * Creates a fresh PrintDispatcher2 per call; no dispatcher state is kept between prints.
     */
    public void PrintKotDetails(Order order) {
        PrintDispatcher2 printDispatcher = new PrintDispatcher2(this);
        printDispatcher.PrintKotDetails(order);
    }

    /**
     * The navigation click goes through onBackPressed, so closing the detail pane from the toolbar
     * also restores the title and hides the delete button.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.sales_on_hold));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(v -> InprogressOrderHistoryActivity.this.onBackPressed());
        ivCalender.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
    }

    /**
     * All three menu items are hidden. Returning true still lets the menu be shown with its
     * remaining items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_menu_item, menu);
        MenuItem item = menu.findItem(R.id.action_printer);
        item.setVisible(false);
        item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item = menu.findItem(R.id.action_calender);
        item.setVisible(false);
        return true;
    }

    /**
     * Returning false after handling the calendar item leaves the selection unconsumed for any
     * further handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_calender) {
            SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                    new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                        @Override
                        public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                   int yearStart, int monthStart,
                                                   int dayStart, int yearEnd,
                                                   int monthEnd, int dayEnd) {
                        }

                    });
            smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
        }
        return false;
    }


    /**
     * Called from updateOrderView each time the list is non-empty, so a new adapter replaces any
     * earlier one. The activity is passed as the row-action listener.
     */
    public void setOrderAdapter() {
        orderAdapter = new InProgressOrderAdapter(InprogressOrderHistoryActivity.this, orders, layoutInflater, this);
        RecyclerView myList = findViewById(R.id.inprogress_order_list);
        myList.setAdapter(orderAdapter);
        RecyclerView.LayoutManager mLayoutManager = new AppLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((RecyclerView) findViewById(R.id.inprogress_order_list)).setLayoutManager(mLayoutManager);
    }

    /**
     * Request id 1 is the delete confirmation opened by onVoidOrder. The order is deleted from the
     * repository by id first, then removed from the in-memory list by its index if it is still
     * there.
     */
    @Override
    public void onActionSelected(boolean isActionPositive, int actionRequestId) {
        if (isActionPositive) {
            if (actionRequestId == 1) {
                /* confirm order deletion */
                if (selectedOrder != null) {
                    OrderRepository.deleteOrder(selectedOrder.getOrderID());
                    if (orders.contains(selectedOrder)) {
                        int position = orders.indexOf(selectedOrder);
                        orders.remove(position);
                        orderAdapter.notifyDataSetChanged();
                    }
                    selectedOrder = null;
                }
            }
        }
    }

    @Override
    public void onCustomerIconClick(Customer3 customer, View view, String note) {

    }

    /**
     * A first print (count 0) always goes straight to printOrderReceipt. A reprint (count above 0)
     * needs ENABLE_RECEIPT_REPRINT. If the logged-in employee lacks it, a login dialog asks for
     * someone who has it, and printing happens only when that succeeds. For example, count 2
     * without the permission opens the dialog.
     */
    public void printReceipt(Order order) {
        if (order.getNumReceiptPrints() > 0) {
            if (!CommonUtils.checkPermissions("ENABLE_RECEIPT_REPRINT", EmployeeStore.getLoggedInEmployee())) {
                UserLoginDialog userLoginPopup = new UserLoginDialog(this, "ENABLE_RECEIPT_REPRINT", new UserLoginDialog.onSuccessPermissions() {
                    @Override
                    public void successPermission(boolean result, String permissionType) {
                        if (result) {
                            printOrderReceipt(order);
                        }
                    }
                });
                userLoginPopup.showUserLoginDialog();
            } else {
                printOrderReceipt(order);
            }
        } else {
            printOrderReceipt(order);
        }
    }

    public void printOrderReceipt(Order order) {
        PrintDispatcher2 printDispatcher = new PrintDispatcher2(this);
        printDispatcher.printOrder(order, false);
    }

    /**
     * Sends the JSON as a string through the app's server Messenger, with replyTo set so the reply
     * reaches ResponseHandler. The handler is created with no Looper argument, so it binds to the
     * calling thread's Looper. Send failures propagate to the caller.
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
     * Broadcasts the chosen order and then closes this screen, so whatever receives the broadcast
     * takes over handling that order.
     */
    @Override
    public void openOrPrintOrder(Order order) {
        CommonUtils.sendOrderBroadCast(this, order);
        finish();
    }

    /**
     * Only records the order and asks for confirmation. The delete itself happens in
     * onActionSelected when the dialog answers positively with id 1.
     */
    @Override
    public void onVoidOrder(Order order) {
        try {
            this.selectedOrder = order;
            new GlobalDialog().openDialog(this, getString(R.string.are_you_sure_you_want_to_delete_order), 1, this);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onMailOrder(Order order) {
        try {
            OrderRepository.getOrder(order.getOrderID());
        } catch (Exception e) {
        }
    }

    @Override
    public void onKotPrint(Order order) {
        try {
            Order newOrder = OrderRepository.getOrder(order.getOrderID());
            if (newOrder.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
                return;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Every edit triggers applySearchText with the full current text, not the changed range.
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_orderid_hint));
        etSearch.clearFocus();

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable text) {
                String query_str = text.toString();
                applySearchText(query_str);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * The cross icon is visible exactly when the query is non-empty. Until the load task has built
     * the adapter, a query only toggles the icon.
     */
    private void applySearchText(String query) {
        if (query.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }
        if (orderAdapter != null)
            orderAdapter.getFilter().filter(query);
    }

    @Override
    public void onOrderItemClick(Order order) {
        try {
            setupOrderDetailFragment(order);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Uses add rather than replace, so each opened order stacks a new fragment in the container.
     * On the non-tab layout, the delete button is shown and the header title cleared while a
     * detail is open.
     */
    private void showFragment(Fragment fragment, Bundle args, String fragmentTag) {
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentTransaction.add(R.id.fragment_container, fragment, fragmentTag).commitAllowingStateLoss();


        if (!getResources().getBoolean(R.bool.isTabLayout))
            fragmentTransaction.addToBackStack(null);
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            tvDeleteOrder.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText("");
        }

    }


    /**
     * The detail fragment receives the order as a Parcelable under the key "ORDER".
     */
    public void setupOrderDetailFragment(Order model) {
        HistoryOrderDetailFragment historyOrderDetailFragment = new HistoryOrderDetailFragment();
        Bundle notificationArgs = new Bundle();
        notificationArgs.putParcelable("ORDER", model);
        showFragment(historyOrderDetailFragment, notificationArgs, HistoryOrderDetailFragment.TAG);
    }

    /**
     * Removes by equality and then rebuilds the list view through updateOrderView. It always calls
     * onBackPressed afterwards, even when the order was not in the list.
     */
    public void removeOrder(Order order) {
        if (orders.contains(order)) {
            orders.remove(order);
            orderAdapter.notifyDataSetChanged();
            updateOrderView();
        }
        onBackPressed();
    }

    /**
     * A back-stack count of exactly 1 means the single detail entry is about to be popped, so the
     * container is hidden and the title restored with the count. For example, 3 orders give the
     * on-hold title followed by " (3)".
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            tvHeaderTitle.setText(getString(R.string.sales_on_hold) + " (" + orders.size() + ")");
            tvDeleteOrder.setVisibility(View.GONE);
        }
        super.onBackPressed();

    }

    @Override
    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a new dialog each time, so the isShowing check is always false here and the dialog is
     * always shown.
     */
    @Override
    public void showProgress(String message, boolean setCancelable) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(setCancelable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Consumes Enter on key-down so it never reaches the focused view, such as the search field.
     * Key-up events and all other keys fall through to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getUnicodeChar();

            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With 0 orders, the empty message replaces the list and the container is made invisible.
     * Otherwise the list is shown and the adapter rebuilt. On the tab layout, the first order is
     * also opened in the detail pane, so with 5 orders, orders.get(0) is shown beside the list.
     */
    public void updateOrderView() {
        tvHeaderTitle.setText(getString(R.string.sales_on_hold) + " (" + orders.size() + ")");
        if (orders.size() == 0) {
            tvHeaderTitle.setText(getString(R.string.sales_on_hold) + " (" + orders.size() + ")");
            findViewById(R.id.inprogress_order_list).setVisibility(View.GONE);
            findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.inprogress_order_list).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);
            setOrderAdapter();
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (orders.size() > 0) {
                    onOrderItemClick(orders.get(0));
                }
            }
        }
    }

    /**
     * doInBackground writes the shared orders field on a worker thread, and onPostExecute reads it
     * on the main thread. If loading throws, orders keeps its earlier value, starting as an empty
     * list, and the empty message is shown.
     */
    class LoadOrdersTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                orders = OrderRepository.getInProgressOrderList();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
            updateOrderView();
        }
    }

    /**
     * Parses the reply as JSON, reads the nested "Response" object and shows its ResponseMsg as a
     * toast unless it equals SUCCESS, ignoring case. A missing key or invalid JSON is only logged.
     */
    private class ResponseHandler extends Handler {
        ResponseHandler() {
        }

        @Override
        public void handleMessage(Message message) {

            try {
                Bundle bundle = message.getData();
                String responseMessage = bundle.getString(QBApp.masterAppResponse);
                JSONObject jsonObject = new JSONObject(responseMessage);
                jsonObject = jsonObject.getJSONObject("Response");
                if (!jsonObject.getString("ResponseMsg").equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(InprogressOrderHistoryActivity.this, jsonObject.getString("ResponseMsg"));

                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }
}
