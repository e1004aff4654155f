/*
 * Looks up a customer's unpaid credit orders by phone number, lists them with tick boxes, sums the
 * amount due on the ticked ones and opens a payment screen for an amount the user enters.
 * UnpaidOrdersTask posts the number to the server and refills the shared orderList and
 * creditInvoice, and the adapter draws from orderList. Ticks flow into selectedOrders, from which
 * getTotalCreditDueAmount rebuilds the total and the settle button. Detail, payment, void and
 * loyalty screens are stacked in fragmentContainer through addFragment, and onBackPressed unwinds
 * them and restores the toolbar. onActivityResult routes results from external payment apps to
 * whichever fragment is attached under its tag, and the print methods pass receipts to printer
 * helpers.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.CreditInvoiceAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.fragments.NewCreditPaymentFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.NewVoidOrderFragment;
import com.ixvefen.application.mpos.fragments.ReceiveCreditNoteFragment;
import com.ixvefen.application.mpos.fragments.RedeemLoyaltyFragment;
import com.ixvefen.application.mpos.fragments.VoidPaymentFragment;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrinter5;
import com.ixvefen.application.mpos.utils.PrinterManager;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.views.CheckBox;
import com.rennetix.lib.ResultData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own date-range listener and the target of the adapter's detail-click and
 * tick callbacks, so all list events land in this class.
 */
public class CreditInvoiceHistory extends BaseSessionActivity implements
        DatePickerDialog.OnDateSetListener, CreditInvoiceAdapter.CheckBoxClickListener, CreditInvoiceAdapter.OrderDetailClickListener {
    private static String logTag = "CreditInvoiceHistory";
    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.customer_order_list)
    RecyclerView rvCustomerOrderList;

    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.tv_record_payment)
    TextView tvRecordPayment;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_added_customer_name)
    TextView tvCustomerName;

    @BindView(R.id.tv_mobile_no)
    TextView tvMobileNo;

    @BindView(R.id.iv_calender)
    ImageView ivCalender;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_store_name)
    TextView tvCreditStoreName;

    @BindView(R.id.layout_cusomer_info)
    LinearLayout layoutCustomerInfo;

    @BindView(R.id.cb_order_select)
    CheckBox cbSelectAllOrder;

    @BindView(R.id.empty_msg_layout)
    LinearLayout layoutEmptyMsg;

    @BindView(R.id.tv_store_id)
    TextView tvCreditStoreID;


    /**
     * setOrderAdapter hands this list instance to the adapter. The code only clears and refills it
     * in place and then calls notifyDataSetChanged; it never assigns a new list to the field.
     */
    private List<Order> orderList = new ArrayList<>();;
    /**
     * Holds the ticked orders in tick order. The select-all listener replaces it with the list the
     * adapter returns, and single ticks add to or remove from whichever list it then holds.
     */
    private List<Order> selectedOrders = new ArrayList<>();;

    CreditInvoiceAdapter adapter;
    private LayoutInflater layoutInflater;
    /**
     * Set by a fragment through setOnBackPressedListener. onBackPressed asks it first and drops it
     * after that press unless the listener consumes the press.
     */
    OnBackPressListener backPressListener;
    /**
     * showProgress creates a new dialog on every call, so hideProgress can dismiss only the latest
     * one, and it expects showProgress to have run first.
     */
    ProgressDialog progressDialog;
    /**
     * Written on the background thread by OrderDetailTask and read in its onPostExecute. It is
     * reset to null before each fetch, so a failed fetch shows the error message and never a stale
     * order.
     */
    Order selectedOrder;

    /**
     * Both dates start as today's date in onCreate. onDateSet rebuilds them as year-month-day with
     * no zero padding.
     */
    String fromDate;
    String toDate = "";

    /**
     * Copied from the server's totalAmountDue on each successful fetch. It is a separate value
     * from the local of the same name in getTotalCreditDueAmount and from the parameter of
     * printCreditThroughSunmi.
     */
    double totalAmountDue;

    /**
     * Replaced by a new object at the start of every fetch. showAmountDialog overwrites its total
     * due with the amount the user typed before the payment and loyalty fragments receive it.
     */
    CreditInvoice creditInvoice = new CreditInvoice();

    /**
     * Order matters: views must be bound before use, and setupToolbar sets layoutInflater,
     * which setOrderAdapter and getTotalCreditDueAmount need. The listeners wired in setupClickListeners
     * read adapter only when fired, after setOrderAdapter has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_invoice);

        ButterKnife.bind(this);
        setupToolbar();
        setupSearchField();

        setupClickListeners();

        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();

        setOrderAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume after onCreate the list is still empty, so the select-all box starts
        // hidden. UnpaidOrdersTask shows it once orders arrive.
        if (orderList.size() > 0)
            cbSelectAllOrder.setVisibility(View.VISIBLE);
        else
            cbSelectAllOrder.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupClickListeners() {
        tvRecordPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ticked orders, the total is refreshed and the amount dialog opens. With
                // none, only the label is refreshed, and that leaves the button disabled.
                if (selectedOrders.size() > 0) {

                    getTotalCreditDueAmount(selectedOrders);
                    showAmountDialog();
                } else
                    getTotalCreditDueAmount(selectedOrders);

            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fetch starts only when the text passes checkValidNumber. Otherwise the tap
                // does nothing and shows no error.
                if (checkValidNumber(etSearch.getText().toString())) {

                    new UnpaidOrdersTask().execute(etSearch.getText().toString(), "");
                }
            }
        });

        cbSelectAllOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The adapter marks all rows and returns the orders it now treats as selected.
                // That list becomes selectedOrders, so later single ticks change the adapter's
                // returned list.
                selectedOrders = adapter.setSelectAllItemList(isChecked);

                if (selectedOrders.size() > 0) {

                    getTotalCreditDueAmount(selectedOrders);
                } else {

                    getTotalCreditDueAmount(selectedOrders);
                }
            }
        });
    }

    /**
     * Sets up the toolbar and caches layoutInflater. Many string lookups
     * use that inflater, and it stays null until this runs.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.credit_invoice));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivCalender.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
    }

    /**
     * Patterns.PHONE must match the whole string. An empty field returns false, while "98765
     * 43210" matches because spaces are allowed between the digits.
     */
    public boolean checkValidNumber(String number) {
        boolean flag = false;
        Pattern p = Patterns.PHONE;
        if (p.matcher(number).matches())
            flag = true;
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem calenderItem = menu.findItem(R.id.action_calender);
        // Search, calendar and printer items are all hidden, because this screen searches through
        // its own field and icon.
        searchItem.setVisible(false);
        calenderItem.setVisible(false);
        menu.findItem(R.id.action_printer).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_calender) {
            Calendar calendar = Calendar.getInstance();
            // The range picker opens on today. Its result comes back through onDateSet.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAutoHighlight(true);
            datePickerDialog.setAccentColor(getResources().getColor(R.color.button_color));
            datePickerDialog.setThemeDark(false);
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        }
        // Returning false leaves the item unconsumed, so the framework may pass it to other
        // handlers.
        return false;
    }

    @Override
    public void onOrderDetailClick(Order order) {
        // The full order is fetched off the UI thread. On success it opens in
        // HistoryOrderDetailFragment.
        new OrderDetailTask().execute(order.getOrderID());
    }

    @Override
    public void settleOrderCheckBOx(Order order, boolean isChecked) {

        // An untick removes the first list element equal to the order, so this relies on Order's
        // equals (by default, the same object).
        if (isChecked)
            selectedOrders.add(order);
        else
            selectedOrders.remove(order);

        // Both branches do the same thing: they recompute the total and the settle label from
        // selectedOrders.
        if (selectedOrders.size() <= 0)
            getTotalCreditDueAmount(selectedOrders);
        else
            getTotalCreditDueAmount(selectedOrders);
    }

    public void setOrderAdapter() {
        // Needs layoutInflater, which setupToolbar sets. The adapter gets orderList itself
        // together with callbacks into this activity.
        adapter = new CreditInvoiceAdapter(this, orderList, layoutInflater, this::onOrderDetailClick, this::settleOrderCheckBOx);
        rvCustomerOrderList.setAdapter(adapter);
        rvCustomerOrderList.setLayoutManager(new LinearLayoutManager(this));
    }

    public void setupOrderDetailFragment(Order selectedOrder) {
        HistoryOrderDetailFragment historyOrderDetailFragment = new HistoryOrderDetailFragment();
        Bundle args = new Bundle();
        // The order travels as a Parcelable under "ORDER". Unlike the payment and void screens,
        // the toolbar stays visible here.
        args.putParcelable("ORDER", selectedOrder);
        addFragment(historyOrderDetailFragment, args, "CREDIT_INVOICE");
    }

    private void addFragment(Fragment fragment, Bundle args, String tag) {
        fragment.setArguments(args);
        // The fragment is added on top of the container, not swapped in, so earlier fragments stay
        // underneath. commitAllowingStateLoss lets the add run from an AsyncTask callback even
        // after the activity's state has been saved.
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);
        // Fragment screens hide the toolbar title. showFilterIcon brings it back when the last
        // back-stack entry is popped.
        hideFilterIcon();
    }

    public void setupCreditPaymentFragment() {
        NewCreditPaymentFragment baseCreditPaymentFragment = new NewCreditPaymentFragment();
        Bundle args = new Bundle();
        // The payment fragment gets the invoice as Serializable, with its total due already set to
        // the amount entered in showAmountDialog. The toolbar stays hidden until onBackPressed
        // reaches the last back-stack entry.
        args.putSerializable("CREDIT_INVOICE", creditInvoice);
        mToolbar.setVisibility(View.GONE);
        addFragment(baseCreditPaymentFragment, args, NewCreditPaymentFragment.TAG);
    }

    public void hideCreditPaymentFragment() {
        // Popping with a null name and the inclusive flag removes every back-stack entry, not just
        // the payment screen. The pop runs asynchronously.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        // backButtonDisabled comes from the base session activity, and while it is set every back
        // press is ignored. The payment check runs first, so leaving a payment that already has a
        // method added is refused with a toast.
        if (!backButtonDisabled) {
            NewCreditPaymentFragment creditPaymentFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
            if (creditPaymentFragment != null && creditPaymentFragment.isAdded() && creditPaymentFragment.isPaymentMethodAdded()) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.half_payment_txt));
                return;
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                fragmentContainer.setVisibility(View.GONE);
                showFilterIcon();
                mToolbar.setVisibility(View.VISIBLE);
            }

            if (backPressListener != null) {
                if (backPressListener.onBackClick()) {
                    return;
                }
            }
            // Cleared so the listener of a fragment that is being popped is not asked again. A
            // fragment that wants the next press must register again.
            this.backPressListener = null;
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void hideProgress() {
        // A precondition holds here: showProgress must have created the dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void showProgress(String message, boolean flag) {
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(flag);
        progressDialog.setMessage(message);
        // The isFinishing check keeps the dialog from being shown on an activity that is closing.
        if (!progressDialog.isShowing() && !isFinishing())
            progressDialog.show();
    }

    /**
     * Filter and calendar stay hidden in both states. Only the title's visibility changes between
     * hideFilterIcon and showFilterIcon.
     */
    public void hideFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.GONE);

    }

    public void showFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker's months are zero-based, hence the +1: month index 2 becomes "3". The day is
        // added unpadded.
        fromDate = year + "-" + StringUtils.parseInt("" + (monthOfYear + 1)) + "-" + dayOfMonth;
        toDate = yearEnd + "-" + StringUtils.parseInt("" + (monthOfYearEnd + 1)) + "-" + dayOfMonthEnd;

        // UnpaidOrdersTask reads params[0] as the mobile number, so the task receives fromDate in
        // that slot.
        new UnpaidOrdersTask().execute(fromDate, toDate);
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the search field's window token. Both tasks call this in onPreExecute so the
        // keyboard doesn't cover the progress dialog or the results.
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    public void clearPayment() {
        // Empties the list and disables settling. It then pops every fragment through
        // hideCreditPaymentFragment.
        orderList.clear();
        adapter.notifyDataSetChanged();
        tvRecordPayment.setEnabled(false);
        layoutCustomerInfo.setVisibility(View.GONE);

        hideCreditPaymentFragment();
    }

    public void printCreditThroughSunmi(CreditInvoice creditInvoice, List<OrderPayment> orderPaymentList, double remainingAmt, List<String> orderID, double totalAmountDue, double amount) throws Exception {

        // Delegates to PrintDispatcher2. Any exception it throws reaches the caller because of the
        // throws clause.
        new PrintDispatcher2(this).printCreditSales(creditInvoice, orderPaymentList, remainingAmt, orderID, totalAmountDue, amount);
    }

    public void printOrderDetails(Order order) {
        new PrintDispatcher2(this).printOrder(order, false);
    }

    public void setData(ResultData result) {
        // Data and commands for the payment fragment are passed on only while it is attached under
        // its tag. Otherwise they are dropped.
        NewCreditPaymentFragment eSwypeCreditFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
        if (eSwypeCreditFragment != null && eSwypeCreditFragment.isAdded()) {
            eSwypeCreditFragment.setData(result);
        }
    }

    public void setCommand(String command) {
        NewCreditPaymentFragment eSwypeCreditFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
        if (eSwypeCreditFragment != null && eSwypeCreditFragment.isAdded()) {
            eSwypeCreditFragment.setCommand(command);
        }
    }

    private void setupSearchField() {
        etSearch.clearFocus();
        etSearch.setHint(getString(R.string.enter_mobileno_hint));
        // A numeric keypad with a search action. The action runs the same validated fetch as the
        // search icon.
        etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (checkValidNumber(etSearch.getText().toString()))
                        new UnpaidOrdersTask().execute(etSearch.getText().toString(), "");

                    // The search action counts as handled even when the number fails validation,
                    // so the keyboard doesn't fall back to its default action.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnBackPressedListener(CreditInvoiceHistory.OnBackPressListener listener) {
        this.backPressListener = listener;
    }

    public interface OnBackPressListener {
        boolean onBackClick();
    }

    public void setupVoidOrderFragment(Order selectedOrder) {
        NewVoidOrderFragment newVoidOrderFragment = new NewVoidOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("ORDER", selectedOrder);
        mToolbar.setVisibility(View.GONE);
        addFragment(newVoidOrderFragment, args, "VOID_ORDER");
    }

    public void setupVoidOrderPaymentFragment(Order selectedOrder, List<OrderItem> selectedOrderItemsArray) {
        VoidPaymentFragment voidPaymentFragment = new VoidPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("ORDER", selectedOrder);
        args.putSerializable("ORDER_ITEMS", (Serializable) selectedOrderItemsArray);
        mToolbar.setVisibility(View.GONE);
        addFragment(voidPaymentFragment, args, "VOID_ORDER_PAYMENT");
    }


    public void showLoyaltyFragment(double doubleAmount) {
        RedeemLoyaltyFragment redeemLoyaltyFragment = new RedeemLoyaltyFragment();
        Bundle bundle = new Bundle();
        // Unlike the payment fragment, this one gets the invoice as a Parcelable, along with the
        // amount under "Total_Amount". The toolbar is left as it is.
        bundle.putDouble("Total_Amount", doubleAmount);
        bundle.putParcelable("CREDIT_DETAILS", creditInvoice);
        addFragment(redeemLoyaltyFragment, bundle, getString(R.string.loyalty));
    }

    public void makeLoyaltyPayment(double voucherApplied) {
        NewCreditPaymentFragment baseCreditPaymentFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
        if (baseCreditPaymentFragment != null && baseCreditPaymentFragment.isAdded()) {
            // The voucher amount goes into the payment fragment with every text field empty. The
            // immediate pop then removes the top entry, which is expected to be the loyalty screen
            // added by showLoyaltyFragment.
            baseCreditPaymentFragment.setAmountDetails(voucherApplied, "", "", "", "", "", "");
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public void fetchOrderDetails() {
        // Re-runs the search with whatever is in the field, without the phone check that the icon
        // and keyboard paths apply. refreshData does the same.
        new UnpaidOrdersTask().execute(etSearch.getText().toString(), "");
    }

    public void hideFragment() {
        // Two back presses unwind two screens, and each goes through onBackPressed's rules. The
        // payment-in-progress check can therefore stop either press.
        fragmentContainer.setVisibility(View.GONE);
        onBackPressed();
        onBackPressed();
    }

    public void printReceipt(Order order) {
        new PrintDispatcher2(this).printOrder(order, false);
    }

    public void printVoidKotOrder(Order removedOrder, OrderRecord orderRecord, long delayInMilliSecond) {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one. Even a zero delay defers printing to a later message.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The arguments are swapped to match PrintKotVoidDetails, which takes the record
                // first and the order second.
                PrintKotVoidDetails(orderRecord, removedOrder);
            }

        }, delayInMilliSecond);
    }

    public void PrintKotVoidDetails(OrderRecord orderRecord, Order order) {
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.PrintKotVoidDetails(orderRecord, order);
    }

    public void printVoidOrder(Order removedOrder, OrderRecord orderRecord, long delayInMilliSecond) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                printVoidReceipt(removedOrder, orderRecord);
            }

        }, delayInMilliSecond);
    }

    public void printVoidReceipt(Order removedOrder, OrderRecord orderRecord) {
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.printVoidReceipt(removedOrder, orderRecord);
    }

    /**
     * Sends the print JSON to the app's bound messenger under QBApp.masterAppRequest. Replies arrive
     * at ResponseHandler, and a RemoteException from send propagates to the caller.
     */
    public void sendPrintData(JSONObject printDetailsJSONObj) throws Exception {
        // The message's what field is QBApp.requestCode, and the JSON travels as a string inside
        // the bundle.
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle bundle = new Bundle();
        bundle.putString(QBApp.masterAppRequest, printDetailsJSONObj.toString());
        msg.setData(bundle);
        // Each call creates a new reply Messenger, so every reply is handled by its own
        // ResponseHandler on this thread.
        msg.replyTo = new Messenger(new ResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    public void showAmountDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        // A full-width sheet at the bottom of the screen. On tablet layouts it is resized further
        // down through CommonUtils with a 0.6 factor.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View layout = getLayoutInflater().inflate(R.layout.dialog_amount, null);
        dialog.setContentView(layout);

        dialog.show();
        final EditText etAmount = dialog.findViewById(R.id.et_amount);
        TextView tvHeader = dialog.findViewById(R.id.header_text);
        tvHeader.setText(layoutInflater.getContext().getString(R.string.enter_amount_to_pay));
        // Pre-filled with the full total of the ticked orders in Java's default double form, for
        // example 200.5. Each call to getTotalCreditDueAmount also rewrites the settle button's
        // label.
        etAmount.setText(getTotalCreditDueAmount(selectedOrders) + "");

        TextView tvAmount = dialog.findViewById(R.id.tv_remaining_amount);
        tvAmount.setText(layoutInflater.getContext().getString(R.string.total_amount) + " " + StringUtils.getCurrencyFormate(getTotalCreditDueAmount(selectedOrders), QBApp.countryCode));

        ImageView ivCross = dialog.findViewById(R.id.crossIcon);

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_amount_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field or an amount above the ticked total shows an error; anything else
                // proceeds. With a total of 500, entering 600 is rejected, while 300 becomes the
                // invoice's total due and opens the payment fragment. Entering exactly 500 is
                // accepted.
                if (etAmount.getText().length() == 0) {
                    etAmount.setError(layoutInflater.getContext().getString(R.string.enter_amount));
                } else if (StringUtils.parseDouble(etAmount.getText().toString()) > getTotalCreditDueAmount(selectedOrders)) {
                    etAmount.setError(layoutInflater.getContext().getString(R.string.enter_valid_amount));
                } else {
                    creditInvoice.setTotalAmountDue(StringUtils.parseDouble(etAmount.getText().toString()));

                    setupCreditPaymentFragment();
                    dialog.dismiss();
                }
            }
        });

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            WindowManager.LayoutParams params = CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.6);
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch tests resultCode, not requestCode. A result code of 1001 from any request
        // carries a voucher code for the payment fragment.
        if (resultCode == 1001) {
            NewCreditPaymentFragment baseCreditPaymentFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
            if (baseCreditPaymentFragment != null && baseCreditPaymentFragment.isAdded()) {
                if (data != null) {
                    String returnedResult = data.getExtras().getString("VoucherCode");
                    baseCreditPaymentFragment.setVoucherCode(returnedResult);
                }
            }
        } else if (requestCode == 5001) {
            NewCreditPaymentFragment baseCreditPaymentFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
            if (baseCreditPaymentFragment != null) {
                baseCreditPaymentFragment.parseWatchDataResponse(resultCode, data);
            }
        }

        if (requestCode == 5001) {
            ReceiveCreditNoteFragment creditNoteFragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
            if (creditNoteFragment != null) {
                creditNoteFragment.parseWatchDataResponse(resultCode, data);
            }
        }

        if (requestCode == 1212) {
            try {
                // Only an OK result is forwarded, to the new-payment fragment with the amount and
                // both transaction ids. A missing data intent ends in the catch below.
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    String transactionId = data.getStringExtra("transactionid");
                    String ezeServerTxnId = data.getStringExtra("ezServerTxnId");

                    NewPaymentFragment newPaymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
                    if (newPaymentFragment != null && newPaymentFragment.isAdded()) {
                        newPaymentFragment.updateEzetap(true, data.getStringExtra("amount"), data.getStringExtra("transactionid"), data.getStringExtra("ezServerTxnId"));
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    String result = data.getStringExtra("result");
                    String transactionId = data.getStringExtra("transactionid");
                    String ezServerTxnId = data.getStringExtra("ezServerTxnId");
                } else if (resultCode == CommonUtils.RESULT_FAILED) {
                    String result = data.getStringExtra("result");
                    String transactionId = data.getStringExtra("transactionid");
                    String ezServerTxnId = data.getStringExtra("ezServerTxnId");
                }
            } catch (NullPointerException e) {
                // a result without data is ignored
            }

        } else if (requestCode == 10011) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    String response = data.getStringExtra("result");
                    String transactionid = data.getStringExtra("transactionid");
                    String ezeServerTxnId = data.getStringExtra("ezServerTxnId");

                    com.h.a.a.a.a_2
                            .make(this,"RESULT_OK" + "\n" + "Response " + response + "\n" + "Transaction ID : " + transactionid + "\n" + " EzSwype TId : " + ezeServerTxnId, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

                    // After the result message is shown, an OK result tells the void payment
                    // fragment to complete its void.
                    VoidPaymentFragment voidPaymentFragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
                    if (voidPaymentFragment != null && voidPaymentFragment.isAdded()) {
                        voidPaymentFragment.onEzswypeVoidTransaction();
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    String response = data.getStringExtra("result");
                    String transactionid = data.getStringExtra("transactionid");
                    String ezeServerTxnId = data.getStringExtra("ezServerTxnId");

                    com.h.a.a.a.a_2
                            .make(this,"RESULT_CANCELED" + "\n" + "Response " + response + "\n" + "Transaction ID : " + transactionid + "\n" + " EzSwype TId : " + ezeServerTxnId, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

                } else if (resultCode == CommonUtils.RESULT_FAILED) {
                    String response = data.getStringExtra("result");
                    String transactionid = data.getStringExtra("transactionid");
                    String ezeServerTxnId = data.getStringExtra("ezServerTxnId");

                    com.h.a.a.a.a_2
                            .make(this,"RESULT_FAILED" + "\n" + "Response " + response + "\n" + "Transaction ID : " + transactionid + "\n" + " EzSwype TId : " + ezeServerTxnId, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

                }
            } catch (NullPointerException e) {
                // a result without data is ignored
            }
        } else if (requestCode == 7001) {
            // When the payment fragment is attached it parses this result, and the early return
            // skips the generic response handling below. Otherwise the generic handling still
            // runs.
            NewCreditPaymentFragment baseCreditPaymentFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
            if (baseCreditPaymentFragment != null && baseCreditPaymentFragment.isAdded()) {
                baseCreditPaymentFragment.parseGalnevexJson(data);
                return;
            }
        }

        // Any result whose data carries a "response" JSON string reaches here unless it returned
        // at 7001. That includes results already handled above.
        if (data != null && data.hasExtra("response")) {
            try {
                JSONObject jObj = new JSONObject(data.getStringExtra("response"));
                // optString returns an empty string when there is no "error" key, so that case
                // falls to the status branch. An error object without "code" is ignored.
                if (!StringUtils.isEmpty(jObj.optString("error"))) {
                    JSONObject errorObj = new JSONObject(jObj.getString("error"));
                    if (errorObj.has("code")) {
                        if (errorObj.getString("code").equalsIgnoreCase("EZECLI_323006")) {
                            buildEzetapConfig();
                        } else {
                            NewCreditPaymentFragment baseCreditPaymentFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
                            if (baseCreditPaymentFragment != null && baseCreditPaymentFragment.isAdded()) {
                                baseCreditPaymentFragment.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                } else {
                    // Pass the result on to the credit payment fragment
                    if (jObj.has("status")) {
                        NewCreditPaymentFragment baseCreditPaymentFragment = (NewCreditPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG);
                        if (baseCreditPaymentFragment != null && baseCreditPaymentFragment.isAdded()) {
                            baseCreditPaymentFragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    private void buildEzetapConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("demoAppKey", AppPreferences.getEzeTapApiKey(this));
            jsonObject.put("prodAppKey", AppPreferences.getEzeTapApiKey(this));
            jsonObject.put("merchantName", AppPreferences.getEzetapMerchantName(this));
            jsonObject.put("userName", AppPreferences.getEzeTapUsername(this));
            jsonObject.put("currencyCode", "INR");
            jsonObject.put("appMode", "PROD");
            jsonObject.put("captureSignature", "false");
            jsonObject.put("prepareDevice", "false");
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void doSaleTxn(String requestType, double amount) {

    }



    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            try {
                /*Process the response data
                 * */
                String responseData = msg.getData().getString(QBApp.masterAppResponse);
                JSONObject responseJson = new JSONObject(responseData);
                JSONObject jResponseObj = responseJson.getJSONObject("Response");
                String responseMsg = jResponseObj.getString("ResponseMsg");
                if (!responseMsg.equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(CreditInvoiceHistory.this, jResponseObj.getString("ResponseMsg"));
                }

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    class OrderDetailTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            hideSoftKeyboard();
            // Cleared before the fetch because onPostExecute decides success by this field, not by
            // the response map.
            selectedOrder = null;
            showProgress(getString(R.string.fetching_order_details), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            HashMap<Integer, String> result = new HashMap<>();
            try {
                JSONObject requestJsonObj = new JSONObject();
                // params[0] is the order id passed from onOrderDetailClick.
                requestJsonObj.put("orderID", params[0]);
                result = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeaders(), requestJsonObj.toString());
                // A 401 or 403 refreshes the OAuth token and retries once. A second failure is not
                // retried and simply leaves selectedOrder null.
                if (ErrorHelper.getStatusCode(result) == 403 || ErrorHelper.getStatusCode(result) == 401) {
                    ApiUrls.setOAuthToken();
                    result = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeaders(), requestJsonObj.toString());
                }
                if (ErrorHelper.isResponseValid(result)) {
                    // Local tax, charge, payment-type and runtime-discount data are read here
                    // because OrderJsonParser needs them to rebuild the order from the server
                    // JSON.
                    List<Tax> taxList = TaxRepository.getTaxList();
                    List<AdditionalCharge> additionalChargeList = TaxRepository.getAdditionalChargesList();
                    List<PaymentTypeInfo> paymentTypeList = PaymentTypeDao.getPaymentTypes();

                    JSONObject json = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                    AccountInfo discountAccount = AccountDataStore.getDiscountAccount("RuntimeDiscount");
                    selectedOrder = OrderJsonParser.saveOrderDetails(json, taxList, additionalChargeList, paymentTypeList, discountAccount);
                }
                return result;
            } catch (Exception e) {
                // An exception returns null, but onPostExecute ignores the return value and shows
                // the fetch error because selectedOrder is still null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            hideProgress();

            if (selectedOrder != null)
                setupOrderDetailFragment(selectedOrder);
            else {
                com.h.a.a.a.a_2.make(CreditInvoiceHistory.this,
                        getString(R.string.error_in_order_fetching), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * The branch is chosen by the size of the selectedOrders field, while the sum runs over the
     * argument, and every caller here passes selectedOrders. With two ticked orders due 120.0 and
     * 80.5, it returns 200.5 and the button reads the settle text, a colon, the currency symbol
     * and 200.5. Every call also enables or disables the button, and it needs layoutInflater.
     */
    public double getTotalCreditDueAmount(List<Order> selectedOrderList) {
        double totalAmountDue = 0;
        int i = selectedOrders.size();
        if (i <= 0) {
            tvRecordPayment.setEnabled(false);
            tvRecordPayment.setText(layoutInflater.getContext().getString(R.string.settle) + " amount");
        } else {
            for (Order selectedOrder : selectedOrderList) {
                totalAmountDue += selectedOrder.getAmountDue();
            }
            tvRecordPayment.setEnabled(true);
            tvRecordPayment.setText(layoutInflater.getContext().getString(R.string.settle) + ": " + QBApp.getInstance().getCurrencySymbol() + " " + totalAmountDue);
        }
        return totalAmountDue;
    }

    /**
     * Returns ids in the order the orders were ticked. The list is empty when nothing is ticked.
     */
    public List<String> getOderIdList() {
        List<String> orderId = new ArrayList<>();
        for (Order should_settle_order : selectedOrders) {
            orderId.add(should_settle_order.getOrderID());
        }
        return orderId;
    }

    public void removeOrderFromCheckedOrderList() {
        // Iterating a copy lets elements be removed without a ConcurrentModificationException.
        // Every copied order is present, duplicates included, so the net effect is an empty
        // selectedOrders and a disabled settle button.
        ArrayList<Order> copy = new ArrayList<>();
        copy.addAll(selectedOrders);
        for (Order order : copy) {
            if (selectedOrders.contains(order)) {
                selectedOrders.remove(order);
            }
        }
        copy.clear();
        getTotalCreditDueAmount(selectedOrders);
    }

    public void refreshData() {
        new UnpaidOrdersTask().execute(etSearch.getText().toString(), "");
    }

    class UnpaidOrdersTask extends AsyncTask<String, Void, CreditInvoice> {
        @Override
        protected void onPreExecute() {
            // Cleared on the UI thread before the request. The adapter is told about the change
            // only in onPostExecute.
            orderList.clear();
            showProgress(layoutInflater.getContext().getString(R.string.fetching_order), false);
            hideSoftKeyboard();
        }

        @Override
        protected CreditInvoice doInBackground(String... params) {
            HashMap<Integer, String> result = new HashMap<>();
            // A fresh invoice for each fetch, so a failed request returns one with no orders,
            // which onPostExecute treats as an empty result.
            creditInvoice = new CreditInvoice();

            try {
                JSONObject requestJsonObj = new JSONObject();
                requestJsonObj.put("mobile", params[0]);
                requestJsonObj.put("storeID", AppPreferences.getStoreID(CreditInvoiceHistory.this));

                // Sends the mobile number and this store's id. The 401/403 handling matches
                // OrderDetailTask: refresh the token and retry once.
                result = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/unpaidOrders", null, ApiUrls.getHeaders(), requestJsonObj.toString());
                if (ErrorHelper.getStatusCode(result) == 403 || ErrorHelper.getStatusCode(result) == 401) {
                    ApiUrls.setOAuthToken();
                    result = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/unpaidOrders", null, ApiUrls.getHeaders(), requestJsonObj.toString());
                }
                if (ErrorHelper.isResponseValid(result)) {
                    // This local shadows the orderList field. Orders reach the field only in
                    // onPostExecute, on the UI thread.
                    List<Order> orderList = new ArrayList<>();
                    JSONObject json = ErrorHelper.stringToJson(result.get(ErrorHelper.getStatusCode(result)));
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Order order = OrderJsonParser.getCreditOrder((JSONObject) jsonArray.get(i));
                        orderList.add(order);
                    }

                    // getDouble throws if totalAmountDue is missing, and the exception skips
                    // setmOrders, so that response shows as empty even when it held orders.
                    creditInvoice.setTotalAmountDue(json.getDouble("totalAmountDue"));
                    totalAmountDue = creditInvoice.getTotalAmountDue();
                    // customerAccountID, name and customerID are optional and are set only when
                    // present.
                    if (json.has("customerAccountID")) {
                        creditInvoice.setCustomerAccountID(json.getInt("customerAccountID"));
                    }

                    if (json.has("name")) {
                        creditInvoice.setName(json.getString("name"));
                    }

                    if (json.has("customerID")) {
                        creditInvoice.setCustomerID(json.getInt("customerID"));
                    }
                    creditInvoice.setmOrders(orderList);

                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return creditInvoice;
        }

        @Override
        protected void onPostExecute(CreditInvoice result) {
            hideProgress();
            // Ticks are cleared on every fetch because the listed orders are replaced, the select-all
            // box's too. This also resets the settle button to its disabled state.
            cbSelectAllOrder.setChecked(false);
            // The selection is cleared to match the new list. This also resets the settle button,
            // even when the fetch fails.
            selectedOrders.clear();
            getTotalCreditDueAmount(selectedOrders);

            if (result != null && result.getmOrders() != null && result.getmOrders().size() > 0) {
                // The invoice takes the phone number currently in the search field, not one
                // returned by the server.
                result.setCustomerPhone(etSearch.getText().toString());
                layoutEmptyMsg.setVisibility(View.GONE);
                orderList.addAll(result.getmOrders());
                adapter.notifyDataSetChanged();
                // The customer panel and the select-all box are shown only when the server sent a
                // non-empty name. Otherwise the orders are listed without them.
                if (result.getName().length() > 0) {
                    layoutCustomerInfo.setVisibility(View.VISIBLE);
                    tvCustomerName.setText(result.getName());
                    tvMobileNo.setText(result.getCustomerPhone());
                    tvCreditStoreID.setText("Store ID: " + AppPreferences.getStoreID(CreditInvoiceHistory.this));

                    if (orderList.size() > 0)
                        cbSelectAllOrder.setVisibility(View.VISIBLE);
                    else
                        cbSelectAllOrder.setVisibility(View.GONE);
                }
            } else {
                // No orders or a failed fetch: the list is emptied and the empty-message layout is
                // shown.
                orderList.clear();
                adapter.notifyDataSetChanged();
                tvRecordPayment.setEnabled(false);
                layoutCustomerInfo.setVisibility(View.GONE);
                layoutEmptyMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void printOrderKot(Order adnlOrder) {
        // The printer-type preference picks at most one receipt path: the first type string, or a
        // Bluetooth type with a 2-inch and a default layout. Bluetooth printing uses
        // MainActivity's shared sockets.
        if (AppPreferences.getPrinterType(CreditInvoiceHistory.this).equalsIgnoreCase("The Magic Box")) {
            ReceiptPrinter5.printBySunmiPrinter(null, PrinterManager.getInstance().getPrinterService(), adnlOrder);
        } else if (AppPreferences.getPrinterType(CreditInvoiceHistory.this).contains("Other Bluetooth")) {
            if (AppPreferences.getPrinterType(CreditInvoiceHistory.this).equalsIgnoreCase("Other Bluetooth Printer (2 inch)")) {
                ReceiptPrinter5.printDefaultReceiptForTwoInch(CreditInvoiceHistory.this, adnlOrder, MainActivity.bluetoothSockets);
            } else {
                ReceiptPrinter5.printDefaultReceipt(CreditInvoiceHistory.this, adnlOrder, MainActivity.bluetoothSockets);
            }
        }
        // These three calls run after the type-specific branch on every call, whatever printer
        // type is set.
        PrinterHelper.printThroughWifiPrinter(CreditInvoiceHistory.this, adnlOrder);
        PrinterHelper.printKotUsb(CreditInvoiceHistory.this, adnlOrder);
        PrinterHelper.watchData(CreditInvoiceHistory.this, adnlOrder);
    }
}
