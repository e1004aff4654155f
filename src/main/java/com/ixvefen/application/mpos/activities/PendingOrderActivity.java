/*
 * Lists in-progress orders loaded from OrderRepository by a background task, filters them as the
 * user types, and lets the user resume or delete an order. onCreate binds the views, sets up the
 * toolbar and search, then starts OrderLoadTask; its onPostExecute either shows the empty message
 * or builds the adapter over the shared orders list. Choosing an order stores it in QBApp as the
 * in-progress order and finishes the activity. Deletion is two steps: onVoidOrder remembers
 * selectedOrder and opens a GlobalDialog, and onActionSelected removes the order from storage and
 * from the list. Back closes an open void or detail fragment before leaving the screen.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.PendingOrderAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.fragments.VoidOrderFragment;
import com.ixvefen.application.mpos.interfaces.OrderItemClickListener;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's click listener, the dialog's result listener and the order-item
 * listener, so callbacks from all three arrive in this one object.
 */
public class PendingOrderActivity extends AppCompatActivity implements PendingOrderAdapter.OrderDetailClickListener, GlobalDialog.ItemSelectedListener, OrderItemClickListener {



    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    private static String TAG=PendingOrderActivity.class.getSimpleName();


    /**
     * Replaced as a whole by OrderLoadTask on a background thread and then handed to the adapter;
     * onActionSelected removes entries from the same list.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Order waiting for the delete confirmation; set by onVoidOrder and cleared once
     * onActionSelected has deleted it.
     */
    Order selectedOrder;
    private List<String> orderIdList = new ArrayList<>();
    private HistoryOrderDetailFragment orderDetailFragment;
    VoidOrderFragment voidOrderFragment;
    PendingOrderAdapter adapter;
    /**
     * Passed to the adapter to build rows; it is obtained in onCreate before the load task starts,
     * so it is set by the time setOrderAdapter runs.
     */
    private LayoutInflater inflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hold_orders);
        // Binding must come before setupToolbar and setupSearch, because both use the bound
        // toolbar and search views.
        ButterKnife.bind(this);

        setupToolbar();

        setupSearch();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs on the thread pool executor, so this load does not queue behind other AsyncTasks on
        // the default serial executor.
        new OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.pending_orders));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // Must follow setNavigationIcon, because it tints the drawable that call installed.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the toolbar arrow through onBackPressed, so it also closes an open
                // fragment before leaving.
                onBackPressed();
            }
        });
        // This screen offers no date range or filter, so those toolbar icons are hidden.
        ivCalender.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
    }

    public void setActionBarTitle(String title) {
        tvHeaderTitle.setText(title);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_menu_item, menu);
        // Reuses the shared history menu with its printer, search and calendar entries hidden.
        menu.findItem(R.id.action_printer).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        menu.findItem(R.id.action_calender).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_calender:
                SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {

                            }
                        }).show(getFragmentManager(), "smoothDateRangePicker");


                break;

            case R.id.action_printer:
                if(orderDetailFragment!=null)
                {
                    if(orderDetailFragment.isAdded()) {
                    }

                }
                break;
        }
        // Returns false in every case, so the selection is still offered to other handlers.
        return false;
    }

    /**
     * Builds a new adapter over the current orders list on each call; the RecyclerView is looked
     * up twice by the same id, once to set the adapter and once to set the vertical layout
     * manager.
     */
    public void setOrderAdapter() {
        adapter = new PendingOrderAdapter(this, orders, inflater, this);
        RecyclerView rv_payment_request = findViewById(R.id.inprogress_order_list);
        rv_payment_request.setAdapter(adapter);
        AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.inprogress_order_list);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onActionSelected(boolean status, int action) {

        // Action 1 is the code that onVoidOrder passes to the dialog, so only a confirmed deletion
        // reaches this branch; a refusal leaves selectedOrder set until the next void request
        // replaces it.
        if (status && action == 1) {
            if (selectedOrder != null) {
                // Deletes from storage first, then from the in-memory list; if the order is no
                // longer in the list, only storage changes.
                OrderRepository.deleteOrder(selectedOrder.getOrderID());
                if (orders.contains(selectedOrder)) {
                    int adapterPosition = orders.indexOf(selectedOrder);
                    orders.remove(adapterPosition);
                    // Refreshes the whole list rather than the single removed row.
                    adapter.notifyDataSetChanged();
                }

                selectedOrder = null;
            }
        }
    }

    @Override
    public void deleteProformaInvoice(ProformaInvoice proformaInvoice) {

    }

    public void hideOrderDetailFragment() {
        // The removal is committed with state loss allowed and then executed at once, so the
        // fragment is gone before the title and container are updated.
        if (orderDetailFragment != null && orderDetailFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(orderDetailFragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            setActionBarTitle(getString(R.string.inprogress_history));
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            orderDetailFragment = null;
        }

        // An open void fragment is closed too, so one call clears both fragments.
        if (voidOrderFragment != null && voidOrderFragment.isAdded()) {
            hideVoidOrderFragment();
        }
    }

    public void hideVoidOrderFragment() {
        // The container is hidden even when no void fragment is attached.
        findViewById(R.id.fragment_void_container).setVisibility(View.GONE);
        if (voidOrderFragment != null && voidOrderFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(voidOrderFragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            setActionBarTitle(getString(R.string.history));
            voidOrderFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The void fragment is checked first, so when both fragments are open one back press
        // closes only the void fragment.
        if (voidOrderFragment != null && voidOrderFragment.isAdded()) {
            hideVoidOrderFragment();
        } else if (orderDetailFragment != null && orderDetailFragment.isAdded()) {
            hideOrderDetailFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Consumes Enter on key down so it never reaches the focused view; key-up events and all
        // other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            char pressedKey = (char) event.getUnicodeChar();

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

    @Override
    public void onCustomerIconClick(Customer3 customer, View view) {

    }

    @Override
    public void onCustomerIconClick(Customer3 customer, View view, String msg) {

    }

    @Override
    public void onMailOrder(ProformaInvoice proformaInvoice) {

    }

    @Override
    public void onSettledClick(ProformaInvoice proformaInvoice) {

    }

    @Override
    public void onPrinterClick(ProformaInvoice proformaInvoice) {

    }

    @Override
    public void onOrderDetailClick(ProformaInvoice proformaInvoice) {

    }


    @Override
    public void onOrderItemClick(Order order) {
        try {
            // Puts the order in the app-wide in-progress slot and closes, returning to the screen
            // underneath; a failure is only logged and the activity stays open.
            QBApp.getInstance().setInProgressOrder(order);
            finish();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void openOrPrintOrder(Order order) {
        // Same as onOrderItemClick but without the exception guard.
        QBApp.getInstance().setInProgressOrder(order);
        finish();
    }

    @Override
    public void onVoidOrder(Order order) {
        try {
            selectedOrder = order;
            // Action code 1 ties the dialog's answer to the deletion branch in onActionSelected.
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
            // Reloads the order by id, so the status check uses the stored order rather than the
            // object passed in; a missing order or a null status throws, and the exception is only
            // logged.
            Order order1 = OrderRepository.getOrder(order.getOrderID());
            if (order1.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {

                return;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void setupSearch(){
        etSearch.setHint(getString(R.string.search_by_orderid_hint));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, including when the field is cleared.
                String enteredText = editable.toString();
                filterOrders(enteredText);
            }
        });
    }

    private void filterOrders(String query){
        // The clear icon is visible only while the field has text.
        if(query.length()>0) ivSearchCross.setVisibility(View.VISIBLE);
        else   ivSearchCross.setVisibility(View.GONE);

        if (orderDetailFragment != null && orderDetailFragment.isAdded()) {  //Show Detail
            // In detail mode the query is sent only when it is empty or has two or more
            // characters; for example, typing "A" does nothing until it becomes "AB".
            if (query.length() == 0 || query.length() > 1) {
                orderDetailFragment.searchData(query);
            }
        } else { // Show Order List
            if (adapter != null) {
                // Before loading finishes, or when the list came back empty, no adapter exists and
                // typing has no effect on the list.
                adapter.getFilter().filter(query);
            }
        }
    }

    /**
     * Loads the in-progress orders off the main thread: orders is assigned in doInBackground and
     * read in onPostExecute, which runs on the main thread.
     */
    class OrderLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... string) {
            try {
                // On an exception, orders keeps its previous value (initially the empty list), so
                // onPostExecute shows the empty message.
                orders = OrderRepository.getInProgressOrderList();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
            // An empty result hides the list and shows the message; the adapter is created only
            // when there is at least one order.
            if (orders.size() == 0) {
                findViewById(R.id.inprogress_order_list).setVisibility(View.GONE);
                findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.inprogress_order_list).setVisibility(View.VISIBLE);
                findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);
                setOrderAdapter();

            }
        }
    }

}
