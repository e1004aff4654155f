/*
 * Searches past orders by order ID, customer phone or date through an autocomplete field, and
 * opens the order it finds in a detail fragment inside a container layered over the search screen.
 * The shared searchMode field ties the filter popup, the field's input settings and the suggestion
 * adapter together. The adapter reports a picked query back through searchOrder. searchOrder
 * checks the local repository first and fetches from the server only when no local order matches.
 * Further screens (void, void payment, customer details) are stacked into the same container, and
 * several print paths go through PrintDispatcher2 or a messenger to a server process.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.OrderSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewVoidOrderFragment;
import com.ixvefen.application.mpos.fragments.VoidPaymentFragment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.RadioButton;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for order lookups; the toolbar, the filter and email icons and the fragment container are
 * switched between search and detail states by the methods below.
 */
public class AdvanceSearchActivity extends BaseSessionActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.auto_search_product)
    DelayAutoCompleteTextView etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.search_progressbar)
    ProgressBar searchProgressBar;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    /**
     * Starts in order-ID mode; setUpSearchField hands this initial value to the adapter, and later
     * changes reach the adapter only through setThresholdValue.
     */
    String searchMode = GlobalEnum.ADVANCE_SEARCH_BY_ORDERID;
    private DatePickerDialog datePickerDialog;
    private LayoutInflater layoutInflater;
    private OrderSearchAdapter orderSearchAdapter;
    /**
     * Only set through setOnBackPressedListener; onBackPressed here does not consult it.
     */
    OrderHistoryActivity.OnBackPressListener backPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search2);
        // Binding must come before the setup calls, because each of them touches the bound views.
        ButterKnife.bind(this);
        setUpToolbar();
        setupClickListeners();
        setUpSearchField();
        changeFont();
        // Assigned last because it is only needed later, when onMailOrder passes it to the invoice
        // dialog.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setUpToolbar() {
        setSupportActionBar(mToolbar);
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.advance_search));

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Tints the drawable that was just set as the navigation icon, so the order of these two
        // calls matters.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Initial search state: calendar hidden and filter shown, the same icon state that
        // showFilterIcon restores.
        ivCalender.setVisibility(View.GONE);
        ivFilter.setVisibility(View.VISIBLE);
    }

    private void setupClickListeners() {
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                // The cross icon is hidden together with the cleared text, so it only shows while
                // there is something to clear.
                ivSearchCross.setVisibility(View.GONE);
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchModePopup();
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In date mode the field is made non-focusable, so tapping it reopens the date
                // picker instead of the keyboard.
                if (searchMode.equals(GlobalEnum.ADVANCE_SEARCH_BY_DATE)) {
                    showDatePicker();
                }
            }
        });
    }

    /**
     * shows the popup to choose the search mode
     */
    private void showSearchModePopup() {
        // Inflated without a parent because the PopupWindow, not a view group, hosts it.
        final View popupView = LayoutInflater.from(this).inflate(R.layout.advance_search_filter_popup_window, null, false);
        RadioGroup rgSearchType = popupView.findViewById(R.id.rg_AdvanceSearch);
        RadioButton rbOrderID = popupView.findViewById(R.id.rb_OrderId);
        RadioButton rbCustomerPhone = popupView.findViewById(R.id.rb_CustomerPhone);
        RadioButton rbDate = popupView.findViewById(R.id.rb_Date);

        // Created non-focusable and then made focusable before showing, so the popup takes focus
        // and an outside touch dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(ivFilter, 0, 0, 0);
        // Pre-checks the button for the current mode. This runs before the change listener is
        // attached, so the pre-check does not clear the field or reset the mode.
        if (!searchMode.isEmpty()) {
            if (searchMode.equals(GlobalEnum.ADVANCE_SEARCH_BY_ORDERID))
                rbOrderID.setChecked(true);
            else if (searchMode.equals(GlobalEnum.ADVANCE_SEARCH_BY_PHONE))
                rbCustomerPhone.setChecked(true);
            else if (searchMode.equals(GlobalEnum.ADVANCE_SEARCH_BY_DATE))
                rbDate.setChecked(true);
        }
        rgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id, which equals checkedId here; each branch resets
                // the text, hint, input type and focusability to suit its mode.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_OrderId:
                        searchMode = GlobalEnum.ADVANCE_SEARCH_BY_ORDERID;
                        etSearch.setText("");
                        etSearch.setHint(getString(R.string.type_order_id));
                        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                        etSearch.setFocusable(true);
                        etSearch.setFocusableInTouchMode(true);
                        popupWindow.dismiss();
                        // searchMode is assigned first because setThresholdValue pushes it to the
                        // adapter; in order-ID mode two typed characters are enough to start
                        // suggestions, e.g. "A1".
                        setThresholdValue(2);
                        break;

                    case R.id.rb_CustomerPhone:
                        searchMode = GlobalEnum.ADVANCE_SEARCH_BY_PHONE;
                        etSearch.setText("");
                        etSearch.setHint(getString(R.string.type_customer_phone));
                        etSearch.setInputType(InputType.TYPE_CLASS_PHONE);
                        etSearch.setFocusable(true);
                        etSearch.setFocusableInTouchMode(true);
                        popupWindow.dismiss();
                        // Phone searches wait for 10 characters before suggesting, so a partial
                        // number does not trigger lookups.
                        setThresholdValue(10);
                        break;

                    case R.id.rb_Date:
                        searchMode = GlobalEnum.ADVANCE_SEARCH_BY_DATE;
                        etSearch.setText("");
                        etSearch.setHint(getString(R.string.select_date));
                        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                        // The field cannot take focus or typing in date mode; its text comes only
                        // from the picker callback.
                        etSearch.setFocusable(false);
                        etSearch.setFocusableInTouchMode(false);
                        popupWindow.dismiss();
                        setThresholdValue(10);
                        // Opens the picker at once, so choosing date mode leads straight to
                        // picking a date.
                        showDatePicker();

                        break;
                }
            }
        });
    }

    /**
     * Builds today's date as a "yyyy-MM-dd" string, e.g. "2024-03-05" style, to seed the dialog.
     * When Done is pressed, the readable form of the picked day, month and year is written into
     * the search field.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = CommonUtils.getDateInFormat(formatter, calendar);
        // The callback dismisses through this field, so it must be assigned before show; each call
        // replaces any earlier dialog instance.
        datePickerDialog = new DatePickerDialog(this, currentDate, new DatePickerDialog.OnDoneClickedListener() {
            @Override
            public void onDoneClicked(int day, int month, int year) {
                datePickerDialog.dismiss();
                String date = CommonUtils.getReadableDate(day, month, year);
                etSearch.setText(date);
            }
        });
        datePickerDialog.show();
    }

    /**
     * to show all list
     */
    public void updateView() {
        etSearch.showDropDown();
        etSearch.setSelection(etSearch.getText().length());
    }


    private void setUpSearchField() {
        etSearch.setHint(getString(R.string.type_order_id));
        etSearch.setThreshold(2);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        // The lambda sends each selected suggestion to searchOrder with its query and store ID.
        orderSearchAdapter = new OrderSearchAdapter(this, searchMode, (query, storeID) -> searchOrder(query, storeID));
        etSearch.setAdapter(orderSearchAdapter);
        // The field uses the progress bar and cross icon as its loading indicator while
        // suggestions load.
        etSearch.setLoadingIndicator(searchProgressBar, ivSearchCross);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        // Makes the drop-down as wide as the display in pixels, e.g. 1080 on a display 1080 pixels
        // wide.
        etSearch.setDropDownWidth(width);
    }

    /**
     * Also copies searchMode into the adapter, so callers must set searchMode before calling this.
     */
    public void setThresholdValue(int threshold) {
        etSearch.setThreshold(threshold);
        orderSearchAdapter.setAdvanceSearchMode(searchMode);
    }

    /**
     * Resolves a query to an order. A local match that is cancelled only shows the already-voided
     * toast; any other local match opens the detail screen. With no local match, a non-empty query
     * is looked up on the server; an empty one does nothing.
     */
    private void searchOrder(String query, int storeID) {

        if (OrderRepository.isOrderExist(query)) {
            try {
                Order order = OrderRepository.getOrder(query);
                if (order != null) {
                    // Cancellation is detected by a case-insensitive compare of the status with
                    // "ORST_CANCELLED".
                    if (order.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
                        CommonUtils.showToast(getString(R.string.already_voided));
                    } else {
                        setupOrderDetailFragment(order);
                    }
                } else {
                    CommonUtils.showToast(getString(R.string.no_order));
                }
            } catch (Exception e) {
                // A failure while reading the local order is logged and shown to the user.
                ErrorHelper.LogD("Exception", e.getMessage());
                CommonUtils.showToast(getString(R.string.something_went_wrong));
            }
        } else if (query.length() > 0) {
            // The thread pool executor lets this fetch run beside other AsyncTasks instead of
            // queueing behind them; the store ID travels as text, e.g. 12 becomes "12".
            new FetchOrderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, String.valueOf(storeID));
        }
    }

    /**
     * Turns the screen into order detail. The suggestion list is closed so it does not sit over
     * the fragment. The email icon is shown on non-tab layouts only, while its listener is always
     * rebound to this order, replacing any earlier one.
     */
    public void setupOrderDetailFragment(Order order) {
        ivFilter.setVisibility(View.GONE);
        etSearch.dismissDropDown();
        HistoryOrderDetailFragment fragment = new HistoryOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER", order);

        if (getResources().getBoolean(R.bool.isTabLayout) == false)
            ivEmail.setVisibility(View.VISIBLE);
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onMailOrder(order);
            }
        });
        addFragment(fragment, bundle, "ORDER", true);

        if (getResources().getBoolean(R.bool.isTabLayout) == false)
            hideFilterIcon();
    }

    /**
     * Failures while building or sending the invoice are caught, logged and reported with a
     * generic toast.
     */
    public void onMailOrder(Order order) {
       try {
           SendInvoiceDialog sendInvoiceDialog = new SendInvoiceDialog();
           sendInvoiceDialog.sendOrderInvoice(AdvanceSearchActivity.this, layoutInflater, order);
       }catch (Exception e){
           ErrorHelper.LogD("Exception", e.getMessage());
           CommonUtils.showToast(getString(R.string.something_went_wrong));
       }
    }

    public void setupVoidOrderFragment(Order order) {
        // Closes the keyboard left from the search field before the void screen covers it.
        hideKeyboard(this);
        NewVoidOrderFragment fragment = new NewVoidOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER", order);
        // On non-tab layouts the toolbar is hidden here; onBackPressed shows it again when two
        // back stack entries remain.
        if (getResources().getBoolean(R.bool.isTabLayout) == false)
            mToolbar.setVisibility(View.GONE);
        addFragment(fragment, bundle, "NewVoidOrderFragment", true);
    }


    public void setupVoidOrderPaymentFragment(Order order, List<OrderItem> orderItemsList) {
        VoidPaymentFragment fragment = new VoidPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER", order);
        // The cast needs the list to be Serializable at runtime, otherwise it throws
        // ClassCastException.
        bundle.putSerializable("ORDER_ITEMS", (Serializable) orderItemsList);
        if (getResources().getBoolean(R.bool.isTabLayout) == false)
            mToolbar.setVisibility(View.GONE);
        // Tagged with VoidPaymentFragment.TAG so setCustomerList can find this fragment again.
        addFragment(fragment, bundle, VoidPaymentFragment.TAG, true);
    }

    /**
     * Shows the container, attaches the arguments and adds the fragment under the given tag.
     * commitAllowingStateLoss lets the add go through even after the activity state was saved, at
     * the cost of the change not being restored.
     */
    private void addFragment(Fragment fragment, Bundle bundle, String tag, boolean isAddToBack) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        if (isAddToBack)
            transaction.addToBackStack(null);
    }

    @Override
    public void onBackPressed() {
        // Counts are read before popping: with 2 entries the toolbar hidden by a nested screen
        // comes back; with 1 entry the container is hidden and the search icons return.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2)
            mToolbar.setVisibility(View.VISIBLE);
        else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            showFilterIcon();
        }
        // Pops one entry while any remain; only an empty back stack falls through to the default
        // behaviour.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Detail-state icons, the inverse of showFilterIcon.
     */
    public void hideFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.GONE);
        ivEmail.setVisibility(View.VISIBLE);
    }

    /**
     * Search-state icons; the calendar stays hidden in both states.
     */
    public void showFilterIcon() {
        ivFilter.setVisibility(View.VISIBLE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivEmail.setVisibility(View.GONE);
    }


    /**
     * to print order
     *
     * @param order order object
     */
    public void printReceipt(Order order) {
        // Each print builds a new PrintDispatcher2 bound to this activity.
        new PrintDispatcher2(this).printOrder(order, false);
    }

    /**
     * Waits delay milliseconds on a Handler bound to the calling thread's looper, so it must be
     * called from a thread with a looper, such as the main thread.
     */
    public void printVoidOrder(final Order order, final OrderRecord orderRecord, long delay) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                printVoidReceipt(order, orderRecord);
            }
        }, delay);
    }

    /**
     * Same delayed pattern as printVoidOrder, but for the void details printed by
     * PrintKotVoidDetails.
     */
    public void printVoidKotOrder(final Order order, final OrderRecord orderRecord, long delay) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PrintKotVoidDetails(orderRecord, order);
            }
        }, delay);
    }

    public void PrintKotVoidDetails(OrderRecord orderRecord, Order order) {
        new PrintDispatcher2(this).PrintKotVoidDetails(orderRecord, order);
    }

    /**
     * method to send print data to the server messenger
     *
     * @param printData data to be printed
     * @throws Exception error while sending the message
     */
    public void sendPrintData(JSONObject printData) throws Exception {
        // The message carries QBApp.requestCode as its what value and the JSON text under the
        // request key.
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle b = new Bundle();
        b.putString(QBApp.masterAppRequest, printData.toString());
        msg.setData(b);
        // The reply Messenger sends the server's answer back to a new MessageHandler; any
        // exception from send propagates to the caller.
        msg.replyTo = new Messenger(new AdvanceSearchActivity.MessageHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    /**
     * Expects a reply shaped like {"Response":{"ResponseMsg":...}}. Any message other than
     * "SUCCESS" (case-insensitive) is shown as a toast, and parse failures are only logged.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
                String responseFromServer = message.getData().getString(QBApp.masterAppResponse);
                JSONObject jObjectResult = new JSONObject(responseFromServer);
                JSONObject responseObject = jObjectResult.getJSONObject("Response");
                String response = responseObject.getString("ResponseMsg");

                if (!response.equalsIgnoreCase("SUCCESS"))
                    CommonUtils.showToast(AdvanceSearchActivity.this, responseObject.getString("ResponseMsg"));

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Prints the void receipt for the order and its record through a new PrintDispatcher2.
     */
    public void printVoidReceipt(Order order, OrderRecord orderRecord) {

        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(AdvanceSearchActivity.this);
        printDispatcher2.printVoidReceipt(order, orderRecord);
    }


    /**
     * Calls popBackStack once per entry counted at the start, then restores the toolbar and hides
     * the container and email icon.
     */
    public void hideOrderFragment() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i)
            getSupportFragmentManager().popBackStack();
        mToolbar.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        ivEmail.setVisibility(View.GONE);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Callback whose onBackClick returns a boolean.
     */
    public interface OnBackPressListener {
        boolean onBackClick();
    }

    public void changeFont() {
        // The font asset is loaded from the CommonUtils.SemiBold path on every call.
        Typeface faceSubHeadDescription = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etSearch.setTypeface(faceSubHeadDescription);
    }

    /**
     * Edit mode and the customer are only added to the arguments when isEdit is true; otherwise
     * the fragment gets an empty bundle. Unlike the void screens, the toolbar is hidden on every
     * layout.
     */
    public void setupCustomerFragment(boolean isEdit, Customer customer) {
        Bundle args = new Bundle();
        if (isEdit) {
            args.putBoolean("IS_EDIT_MODE", true);
            args.putParcelable("CUSTOMER", customer);
        }
        NewCustomerDetailsFragment customerDetailsFragment = new NewCustomerDetailsFragment();
        mToolbar.setVisibility(View.GONE);
        addFragmentAndHideFilter(customerDetailsFragment, args, "CustomerDetailsFragment", true);
    }

    /**
     * Same add as addFragment, followed by switching to detail-state icons on non-tab layouts.
     */
    private void addFragmentAndHideFilter(Fragment fragment, Bundle bundle, String tag, boolean isAddToBack) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        if (isAddToBack)
            transaction.addToBackStack(null);

        if (getResources().getBoolean(R.bool.isTabLayout) == false)
            hideFilterIcon();
    }

    public void setOnBackPressedListener(OrderHistoryActivity.OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * Customer lists are passed on only while the void payment fragment is found by its tag and
     * attached; otherwise they are dropped.
     */
    public void setCustomerList(List<Customer> customerList) {
        VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);

        if (fragment != null && fragment.isAdded()) {
            fragment.setCustomer(customerList);
        }
    }

    /**
     * Uses commit rather than commitAllowingStateLoss, so calling it after the activity state is
     * saved throws; the back stack entry is requested before the commit.
     */
    public void attachFragmentToActivity(Fragment fragment, String tag, boolean addToBackStatck) {
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.add(R.id.fragment_container, fragment, tag).commit();
    }

    /**
     * params[0] is the order ID and params[1] the store ID, both as text; a BusyDialog stays up
     * for the whole fetch.
     */
    class FetchOrderTask extends AsyncTask<String, Void, Order> {
        BusyDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.showProgressDialog(AdvanceSearchActivity.this, getString(R.string.fetching));
        }

        @Override
        protected Order doInBackground(String... params) {
            Order order = null;
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("orderID", params[0]);
                requestObject.put("storeID", params[1]);
                // Posts {"orderID":..., "storeID":...} to the order details endpoint; the response
                // map is keyed by HTTP status code.
                HashMap<Integer, String> response = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeadersForPutRequest(), requestObject.toString());

                // On 401 or 403 the OAuth token is refreshed and the same request is retried once.
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeadersForPutRequest(), requestObject.toString());
                }

                if (ErrorHelper.isResponseValid(response)) {
                    // The body is read under its own status code, e.g. the entry for 200, before
                    // it is parsed into an Order.
                    JSONObject responseObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    order = OrderJsonParser.getOrderDetails(responseObject);
                }
            } catch (Exception e) {
                // Any failure is printed and its message shown on the UI thread; the null result
                // then also produces the no-order toast.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(e.getMessage());
                    }
                });
            }
            return order;
        }

        @Override
        protected void onPostExecute(final Order order) {
            // The busy dialog is closed before any result is shown.
            CommonUtils.hideProgressDialog(AdvanceSearchActivity.this, progressDialog);

            if (order != null) {
                // With cross-store redemption on, orders from any device are accepted and only
                // cancelled ones are refused. With it off, an order whose device ID differs from
                // this device's (case-insensitive) is refused before the status is checked.
                if (AppPreferences.getCrossStoreCreditNoteRedemption()){
                    if (order.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
                        AdvanceSearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AdvanceSearchActivity.this, getString(R.string.already_voided),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        setupOrderDetailFragment(order);
                    }
                } else if (!order.getDeviceID().equalsIgnoreCase(DatabaseHelper.getsInstance(AdvanceSearchActivity.this).getDeviceID())) {
                    AdvanceSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(getString(R.string.order_different_device_msg));
                        }
                    });
                } else {
                    if (order.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
                        AdvanceSearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(getString(R.string.already_voided));
                            }
                        });
                    } else {
                        setupOrderDetailFragment(order);
                    }
                }
            } else {
                AdvanceSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(getString(R.string.no_order));
                    }
                });
            }
        }
    }
}
