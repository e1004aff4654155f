/*
 * Lets the user void all or part of a selected order. Void quantities come from the item list,
 * prepareRefund turns them into a refund amount, and showConfirmDeleteDialog collects a refund
 * amount per payment and a remark. When the amounts add up, createRefundOrderList builds a refund
 * OrderRecord, and recalculateAmount rewrites the remaining order's totals, saves both locally,
 * prints and starts the sync service. setSelectedOrder must be called before onActivityCreated,
 * because most methods dereference selectedOrder. A text watcher separately searches cached order
 * IDs, either at once or through debounced background tasks.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.adapter.SearchOrderAdapter;
import com.ixvefen.application.mpos.adapter.VoidOrderDetailAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.VoidOrderStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.views.CustomRemarksView;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class VoidOrderFragment extends Fragment implements SearchOrderAdapter.SearchClickListener {
    /**
     * The refund dialog built most recently. showConfirmDeleteDialog dismisses a showing one
     * before replacing it, and setAmountValue writes its running total into it.
     */
    Dialog refundDialog;
    double totalAmount;
    private View rootView;
    private Order selectedOrder;
    private LayoutInflater inflater;
    private List<OrderItem> orderItems;
    private VoidOrderDetailAdapter voidOrderAdapter;
    /**
     * Holds at most slotCount debounced search tasks. slotIndex points at the slot the next
     * keystroke reuses and cycles 0, 1, 0.
     */
    private ArrayList<DebouncedSearchTask> pendingSearchTasks;
    private final int slotCount = 2;
    private int slotIndex = 0;
    public boolean searchShown = false;
    /**
     * Starts false, so each keystroke searches at once. When true, searches go through
     * DebouncedSearchTask and wait debounceDelayMs first.
     */
    private boolean debounceEnabled = false;
    public final int debounceDelayMs = 500;
    private List<AccountInfo> accountList = new ArrayList<>();
    private List<OrderPayment> refundPayments = new ArrayList<>();
    /**
     * Result of isOtherPaymentTerminalAdded, taken in onActivityCreated. When true, each refund
     * amount is locked to the full payment, and the done button does not write the refund itself.
     */
    private boolean otherPaymentTerminalAdded = false;
    String countryCode = "IN";
    /**
     * The latest text in the order ID box. Debounced tasks compare their own query with it after
     * the delay, which lets them drop stale searches.
     */
    private String currentSearchText;
    private SearchOrderAdapter.SearchClickListener searchClickListener;

    /**
     * Static so PostRunnable can post to it. It is replaced with a new main-thread handler on
     * every onCreateView.
     */
    static Handler mainHandler;
    private ListView searchListView;
    /**
     * voidAmount is the amount to refund. prepareRefund sets it and the done button checks the
     * typed payment total against it. roundOffAmount holds the rounding of the remaining bill in
     * that step.
     */
    double voidAmount = 0, roundOffAmount = 0;
    List<OrderItem> selectedItems = new ArrayList<>();
    String voidRemarks = "";
    /**
     * Cleared at the start of each refund and handed to CommonUtils.getVoidItemValues for every
     * refunded line.
     */
    private HashMap<String, Double> itemValueMap = new HashMap<>();
    /**
     * roundingDifference is the original order's rounding, set by prepareRefund and later fed into
     * the refund's rounding list. amountDue is set by getPaymentStatus and stored on the order.
     */
    double roundingDifference, amountDue = 0;
    int refundCount = 0;
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

        }
    };
    /**
     * Refund entry built for a terminal payment while its external void runs. onActivityResult
     * adds it to refundPayments for request code 10011.
     */
    OrderPayment pendingPayment;
    /**
     * Typed refund amount per payment sub ID, summed by setAmountValue. Two payments that share a
     * sub ID overwrite each other's entry.
     */
    HashMap<Integer, Double> paymentAmounts = new HashMap<>();
    /**
     * Order IDs that OrderSearchTask filters, loaded by getAllOrders in onActivityCreated. If the
     * list is empty, every search reports no result.
     */
    private List<String> orderIdList = new ArrayList<>();
    private View searchCrossIcon;
    private EditText orderIdEditText;

    public VoidOrderFragment() {
        pendingSearchTasks = new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called and can hide the calendar action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_void_order, container, false);

        QBApp.getInstance().addLogEvent("2", "PAGE", "REFUND ORDER PAGE");
        // Country code used to format currency in the refund dialog, derived from the chain's
        // registered country.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        // Created here on the main thread, so anything posted through it runs on the UI thread.
        mainHandler = new Handler();
        // Setting even an empty listener makes the root layout clickable, so taps on its blank
        // area are consumed here.
        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Starts a refund from the void quantities chosen in the item list. With no adapter or no
        // chosen items, it only shows the select-item message.
        rootView.findViewById(R.id.bt_void_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OrderItem> items = new ArrayList<>();
                if (voidOrderAdapter != null) {
                    items = voidOrderAdapter.getVoidItemList();
                }
                if (!items.isEmpty() && items.size() > 0) {
                    prepareRefund(items);
                } else {
                    a_2.make(getActivity(), getActivity().getString(R.string.select_void_item), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));

                }
            }
        });

        return rootView;
    }

    /**
     * Wires up search and builds the item list for selectedOrder, which must already be set.
     * Orders paid through an external terminal, and open bills, skip item picking: every item is
     * voided in full and the refund dialog opens at once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the searchable order IDs before the watcher can fire.
        getAllOrders();
        searchListView = rootView.findViewById(R.id.search_list);
        orderIdEditText = rootView.findViewById(R.id.et_order_id);
        searchClickListener = this;
        searchCrossIcon = rootView.findViewById(R.id.searchCrossIcon);
        // Clearing the text fires the watcher's empty branch, which hides the search list and
        // brings the details back.
        searchCrossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderIdEditText.setText("");
            }
        });
        orderIdEditText.addTextChangedListener(searchTextWatcher);
        setVoidOrderDetailsAdapter("");
        otherPaymentTerminalAdded = isOtherPaymentTerminalAdded();
        if (otherPaymentTerminalAdded || selectedOrder.isOpenBill()) {
            List<OrderItem> items = new ArrayList<>();
            if (voidOrderAdapter != null) {
                // Sets every item's void quantity to its ordered quantity. items then refers to
                // the copied list, whose elements are the same OrderItem objects the adapter
                // shows.
                getVoidQuantityMap();
                items = orderItems;
            }
            if (!items.isEmpty()) {
                prepareRefund(items);
            }
        }
    }



    /**
     * Returns nothing. It marks each item in orderItems as fully voided, so a refund built from
     * them removes every item.
     */
    public void getVoidQuantityMap() {
        for (OrderItem item : orderItems) {
            item.setVoidQuantity(item.getQuantityOrdered());
        }
    }

    /**
     * Replaces the searchable ID list with the one OrderRepository returns.
     */
    public void getAllOrders() {
        orderIdList = OrderRepository.getOrderIdList();
    }


    /**
     * Sends the refund JSON in params[0] to the cancel-order endpoint with a PUT. On a valid
     * response it stores the refund locally with its sync flag set, passing params[2] along. Every
     * callback reads fragment for its activity and selected order.
     */
    class SubmitRefundTask extends AsyncTask<String, Void, Boolean> {
        VoidOrderFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((OrderHistoryActivity) fragment.getActivity()).showProgress(fragment.getString(R.string.submitting_order), false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Stays false on an invalid response or on any exception, and onPostExecute reports
            // that as a failure.
            boolean status = false;

            try {
                HashMap<Integer, String> responseMap = HttpClient.putRequestForMap(ApiUrls.getPostCancelOrderURL(), ApiUrls.getHeadersForPutRequest(), params[0]);

                if (ErrorHelper.isResponseValid(responseMap)) {

                    // Parses the JSON that was sent again, to get the refund's void amount for the
                    // local record.
                    OrderRecord refundRecord = VoidOrderStore.getRefundOrderFromJson(params[0]);
                    List<OrderPayment> payments = new ArrayList<>(fragment.selectedOrder.getPaymentList());

                    for (OrderPayment refundPayment : refundRecord.getPaymentList()) {
                        if (payments.contains(refundPayment)) {
                            OrderPayment paymentClone = new OrderPayment(payments.get(payments.indexOf(refundPayment)));
                            paymentClone.setAmount(paymentClone.getAmount() - refundPayment.getAmount());
                        }

                    }

                    // Stored only after the server accepts the request. The order ID comes from
                    // the fragment's selected order.
                    VoidOrderStore.storeInDBSyncWithSyncTrue(params[0], fragment.selectedOrder.getOrderID(), params[2], refundRecord.getVoidAmount(), "");
                    status = true;
                }
            } catch (Exception e) {
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);

            ((OrderHistoryActivity) fragment.getActivity()).hideProgress();
            if (status) {
                a_2.make(fragment.getActivity(), fragment.getActivity().getString(R.string.refund_order_txt), fragment.getActivity().getResources().getColor(R.color.colorPrimary), fragment.getActivity().getResources().getColor(R.color.colorPrimary));
            } else {
                a_2.make(fragment.getActivity(), fragment.getActivity().getString(R.string.something_went_wrong), fragment.getActivity().getResources().getColor(R.color.colorPrimary), fragment.getActivity().getResources().getColor(R.color.colorPrimary));
            }

        }
    }

    /**
     * Fetches one order by ID on a background thread. On the UI thread it accepts the order only
     * when it belongs to this device and is not already cancelled.
     */
    class FetchOrderTask extends AsyncTask<String, Void, Order> {

        VoidOrderFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ((OrderHistoryActivity) fragment.getActivity()).showProgress(fragment.getString(R.string.fetching_order), false);

        }

        @Override
        protected Order doInBackground(String... params) {

            Order orderToReturn = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // The request body is only {"orderID": id}, with the ID taken from params[0].
                jsonObject.put("orderID", params[0]);

                HashMap<Integer, String> responseMap = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeadersForPutRequest(), jsonObject.toString());
                // A 401 or 403 refreshes the OAuth token and retries the same request once. If the
                // retry also fails, the validity check below rejects it and the task returns null.
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(ApiUrls.getOrderDetails(), null, ApiUrls.getHeadersForPutRequest(), jsonObject.toString());
                }
                if (ErrorHelper.isResponseValid(responseMap)) {
                    // The response map is keyed by status code, so the body is read back using the
                    // code just received.
                    orderToReturn = OrderJsonParser.getOrderDetails(ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap))));
                }


            } catch (Exception e) {

            }

            // Null on an invalid response or any exception, and onPostExecute reports that as no
            // order.
            return orderToReturn;
        }

        @Override
        protected void onPostExecute(Order streamingOrder) {
            super.onPostExecute(streamingOrder);

            ((OrderHistoryActivity) fragment.getActivity()).hideProgress();
            if (streamingOrder != null) {

                // Device IDs are compared ignoring case. An order taken on another device is
                // refused before its status is even checked.
                if (!streamingOrder.getDeviceID().equalsIgnoreCase(DatabaseHelper.getsInstance(fragment.getActivity()).getDeviceID())) {
                    a_2.make(fragment.getActivity(), fragment.getActivity().getString(R.string.order_different_device_msg),
                            fragment.getActivity().getResources().getColor(R.color.colorPrimary),
                            fragment.getActivity().getResources().getColor(R.color.colorPrimary));
                } else if (streamingOrder.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
                    a_2.make(fragment.getActivity(), fragment.getActivity().getString(R.string.already_voided), fragment.getActivity().getResources().getColor(R.color.colorPrimary), fragment.getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    // Selecting the order and rebuilding the list replaces the items and void
                    // quantities shown before.
                    fragment.setSelectedOrder(streamingOrder);
                    fragment.setVoidOrderDetailsAdapter("");
                }
            } else {
                a_2.make(fragment.getActivity(), fragment.getActivity().getString(R.string.no_order), fragment.getActivity().getResources().getColor(R.color.colorPrimary), fragment.getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }


    }

    /**
     * Filters the cached order IDs against the typed query off the UI thread. The second parameter
     * that callers pass is not read.
     */
    private class OrderSearchTask extends AsyncTask<String, Void, ArrayList<String>> {
        private String query;

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            ArrayList<String> response = new ArrayList<String>();

            // Kept on the task so that onPostExecute can pass it to showOrderSearch.
            query = params[0];

            for (String order : orderIdList) {
                if (matchesQuery(query, order)) {
                    response.add(order);
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // When nothing matches, it only shows a toast, and the empty adapter the watcher
            // installed stays on screen.
            if (!result.isEmpty())
                showOrderSearch(result, query);
            else
                CommonUtils.showToast(getActivity(), getResources().getString(R.string.no_result));
        }
    }

    /**
     * Replaces the search list's adapter and shows its container. The watcher calls it with an
     * empty list to clear old results before the new search returns.
     */
    public void showOrderSearch(ArrayList<String> result, String query) {
        if (result != null) {
            SearchOrderAdapter arrayAdapter = new SearchOrderAdapter(getActivity(), R.layout.order_item_search, result, inflater, searchClickListener);
            searchListView.setAdapter(arrayAdapter);
            rootView.findViewById(R.id.search_list_container).setVisibility(View.VISIBLE);
            searchShown = true;
        }
    }

    /**
     * Case-insensitive substring test on the trimmed query. For example, query " 12 " matches
     * "A123" because "a123" contains "12". A null target never matches.
     */
    private boolean matchesQuery(String query, String targetText) {
        if (targetText != null && targetText.toLowerCase().contains(query.toLowerCase().trim())) {
            return true;
        } else {
            return false;
        }
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after each edit. Non-empty text hides the order details and starts a search. Empty
        // text hides the search views, and shows the details again only when an order is selected.
        @Override
        public void afterTextChanged(Editable s) {

            final String query = s.toString();
            currentSearchText = query;
            if (query.length() > 0) {
                rootView.findViewById(R.id.order_details_layout).setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                searchCrossIcon.setVisibility(View.VISIBLE);
                // Clears the previous results at once, so stale matches are not shown while the
                // new search runs.
                showOrderSearch(new ArrayList<String>(), s.toString());
                if (!debounceEnabled) {
                    new OrderSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "false");
                } else {

                    // Replace the task in the current slot, then rotate to the next slot
                    if (slotIndex < pendingSearchTasks.size() && pendingSearchTasks.get(slotIndex) != null) {
                        // A task that is still waiting or searching is cancelled, so its
                        // onPostExecute never runs. A finished task is only removed from the list.
                        if (pendingSearchTasks.get(slotIndex).getStatus() != AsyncTask.Status.FINISHED)
                            pendingSearchTasks.get(slotIndex).cancel(true);
                        pendingSearchTasks.remove(slotIndex);
                    } else if (slotIndex > pendingSearchTasks.size())
                        slotIndex = pendingSearchTasks.size();

                    // Trace from an empty list. The first key inserts at slot 0 and moves to 1.
                    // The second inserts at 1 and moves to 0. The third cancels and replaces the
                    // task in slot 0, so no more than two tasks are ever held.
                    DebouncedSearchTask debouncedSearchTask = new DebouncedSearchTask(query, slotIndex);
                    pendingSearchTasks.add(slotIndex, debouncedSearchTask);
                    try {
                        // THREAD_POOL_EXECUTOR lets waiting tasks run side by side instead of
                        // queuing behind each other on AsyncTask's default serial executor.
                        debouncedSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (RejectedExecutionException e) {
                    }
                    slotIndex = (slotIndex + 1) % slotCount;
                }

            } else {
                if (selectedOrder != null) {
                    rootView.findViewById(R.id.order_details_layout).setVisibility(View.VISIBLE);
                }
                searchListView.setVisibility(View.GONE);
                searchCrossIcon.setVisibility(View.GONE);
                rootView.findViewById(R.id.search_list_container).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Waits debounceDelayMs from when it was queued. It then starts a real search only if the text
     * did not change meanwhile and is at least two characters long.
     */
    private class DebouncedSearchTask extends AsyncTask<Void, Void, Boolean> {
        String searchQuery;
        int startTime;
        int taskIndex;

        public DebouncedSearchTask(String searchQuery, int taskIndex) {
            this.searchQuery = searchQuery;
            this.taskIndex = taskIndex;
        }

        @Override
        protected void onPreExecute() {
            // Recorded on the UI thread. The millisecond clock is cut to int, but the difference
            // of two cut values still comes out right for short waits, even across a wrap.
            startTime = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Wait out the debounce delay, then check the query is still the current text
            while (((int) System.currentTimeMillis() - startTime) < debounceDelayMs) {
            }

            // True only when no newer keystroke changed currentSearchText during the wait. For
            // example, typing "ab" and then "abc" within 500 ms makes the "ab" task return false.
            return searchQuery.equals(currentSearchText);

        }

        @Override
        protected void onPostExecute(Boolean tillTextLengthSame) {

            // Because of this length check, a one-character query never reaches OrderSearchTask
            // through this path.
            if (tillTextLengthSame && searchQuery.length() >= 2) {
                new OrderSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchQuery, "true");
            }
        }

    }

    public void setSelectedOrder(Order selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    /**
     * orderItems becomes a new list holding the same OrderItem objects as the order, so void
     * quantities set through either list are seen by both. The adapter gets the order's own list,
     * cast to ArrayList.
     */
    public void setVoidOrderDetailsAdapter(String query) {
        this.orderItems = new ArrayList<>(selectedOrder.getProductsList());
        rootView.findViewById(R.id.order_details_layout).setVisibility(View.VISIBLE);
        voidOrderAdapter = new VoidOrderDetailAdapter(getActivity(), (ArrayList<OrderItem>) selectedOrder.getProductsList(), inflater);
        RecyclerView orderList = rootView.findViewById(R.id.void_order_item_listview);
        orderList.setAdapter(voidOrderAdapter);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Works out voidAmount from the chosen void quantities. It then opens the refund dialog with
     * that amount passed through StringUtils.roundDouble.
     */
    private void prepareRefund(List<OrderItem> items) {
        // Rebuilds the unrounded gross as net bill plus taxes. Both the rounding difference and
        // the rounded void amount start from this value.
        selectedOrder.setGrossAmountDecimal(selectedOrder.getNetBill() + selectedOrder.getTaxes());
        roundOffAmount = 0;

        if (selectedOrder.isOrderRounded()) {
            // roundingDifference is the gap between the unrounded gross and the rounded bill. For
            // example, a gross decimal of 105.4 with a gross bill of 105 takes the else branch and
            // gives 105.4 - 105 = 0.4.
            if (Math.round(selectedOrder.getGrossAmountDecimal()) > selectedOrder.getGrossBill()) {
                roundingDifference = (Math.round(selectedOrder.getGrossBill()) - StringUtils.roundDouble(selectedOrder.getGrossAmountDecimal(), CommonUtils.ROUNDING_NUMBER)) * -1;
            } else
                roundingDifference = selectedOrder.getGrossAmountDecimal() - Math.round(selectedOrder.getGrossBill());

        }
        if (!selectedOrder.isOpenBill()) {
            double value = 0;
            // Each item adds its per-unit value times its void quantity. For example, a product
            // value of 60 over 3 ordered with 1 voided adds 20.
            for (OrderItem item : items) {
                double voidQuantity = item.getVoidQuantity();
                value += (item.getProductValue() / item.getQuantityOrdered()) * voidQuantity;
            }
            if (selectedOrder.isOrderRounded()) {
                // For rounded orders, the refund is the difference between two rounded bills, not
                // the raw item value. With gross decimal 105.4, gross bill 105 and value 20, 85.4
                // is left, which rounds to 85 with roundOffAmount -0.4, so voidAmount is 105 - 85
                // = 20.
                voidAmount = selectedOrder.getGrossAmountDecimal() - value;
                double roundedVoidAmount = Math.round(voidAmount);
                roundOffAmount = roundedVoidAmount - voidAmount;
                voidAmount = selectedOrder.getGrossBill() - roundedVoidAmount;

            } else {

                voidAmount = value;
            }
        } else {
            // Open bills are refunded in full, whatever the void quantities are.
            voidAmount = selectedOrder.getGrossBill();
        }

        showConfirmDeleteDialog(items, StringUtils.roundDouble(voidAmount, CommonUtils.ROUNDING_NUMBER));


    }

    /**
     * Attached to each editable refund amount in the dialog. It keeps the entry within the
     * payment's received amount and refreshes the dialog's running total.
     */
    public class RefundAmountWatcher implements TextWatcher {

        // the editText that this listener is attached to
        private EditText amountEditText;
        OrderPayment payment;

        public RefundAmountWatcher(EditText amountEditText, OrderPayment payment) {

            this.amountEditText = amountEditText;
            this.payment = payment;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // StringUtils.parseDouble turns the typed text into a number before the comparison.
            double amount = StringUtils.parseDouble(s.toString());

            // An entry that is too large is replaced by the full payment amount. That setText
            // fires this watcher again with an equal amount, which takes the else branch and is
            // recorded. So typing 80 against 50 received ends up storing 50.
            if (amount > payment.getAmount()) {

                amountEditText.setText("" + payment.getAmount());
            } else {
                // Keyed by payment sub ID, so retyping replaces that payment's earlier value
                // instead of adding to it.
                paymentAmounts.put(payment.getPaymentSubID(), amount);
                setAmountValue();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Builds and shows the non-cancellable refund dialog, with one row per original payment, a
     * remarks selector and done and cancel buttons. totalAmount is only displayed; the done button
     * checks the typed total against voidAmount instead.
     */
    public void showConfirmDeleteDialog(List<OrderItem> items, double totalAmount) {
        if (refundDialog != null && refundDialog.isShowing())
            refundDialog.dismiss();
        selectedItems = new ArrayList<>(items);
        this.totalAmount = totalAmount;
        refundDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        refundDialog.setContentView(R.layout.dialog_refund_payment);
        refundDialog.setCancelable(false);
        final LinearLayout refundDetailsLayout = refundDialog.findViewById(R.id.ll_refund_details);
        ((TextView) refundDialog.findViewById(R.id.total_amount_label)).setText(getActivity().getResources().getString(R.string.total_amount_to_be_refund));
        ((TextView) refundDialog.findViewById(R.id.tv_total_amount)).setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
        final CustomRemarksView remarksView = refundDialog.findViewById(R.id.remarks_layout);


        // Payments of type TRN_ORDER_CANCEL are refunds recorded by earlier voids, so only
        // original payments get a row. The rows below are added in this list's order, and the done
        // button depends on that.
        List<OrderPayment> orderPaymentList = new ArrayList<>();
        for (OrderPayment payment : selectedOrder.getPaymentList()) {
            if (!payment.getTransactionType().equalsIgnoreCase("TRN_ORDER_CANCEL"))
                orderPaymentList.add(payment);
        }

        for (int i = 0; i < orderPaymentList.size(); i++) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, getActivity().getResources().getDimensionPixelOffset(R.dimen.medium), 0, 0);
            // Rows are added to refundDetailsLayout in the same order as orderPaymentList, so row
            // index i maps back to payment i.
            ViewGroup paymentView = (ViewGroup) inflater.inflate(R.layout.refund_payment_item_view, null);
            TextView accountName = paymentView.findViewById(R.id.refund_payment_name);
            TextView receivedAmount = paymentView.findViewById(R.id.refund_payment_amount);
            TextView refundLabel = paymentView.findViewById(R.id.refund_label);
            final EditText refundPaymentAmount = paymentView.findViewById(R.id.refund_payment_amount_edit);
            refundLabel.setText(QBApp.getInstance().getCurrencySymbol());
            // When the order includes an external terminal, each row is fixed to the whole payment
            // amount and cannot be edited.
            if (otherPaymentTerminalAdded) {
                refundPaymentAmount.setText("" + orderPaymentList.get(i).getAmount());
                refundPaymentAmount.setEnabled(false);
            }
            RefundAmountWatcher refundAmountWatcher = new RefundAmountWatcher(refundPaymentAmount, orderPaymentList.get(i));
            // The watcher is added after the prefill above, so the prefilled amount is not
            // recorded in paymentAmounts or in the running total.
            refundPaymentAmount.addTextChangedListener(refundAmountWatcher);
            accountName.setText(CommonUtils.getReceivedPaymentName(orderPaymentList.get(i).getAccountName(), getContext()));
            receivedAmount.setText(getString(R.string.received) + " " + StringUtils.roundDouble(orderPaymentList.get(i).getAmount(), CommonUtils.ROUNDING_NUMBER));
            refundDetailsLayout.addView(paymentView, linearParams);
            // Presets the remarks selector with the ORDER_CANCEL value.
            setVoidRemarks(remarksView);

        }


        final TextView cancelText = (TextView) refundDialog.findViewById(R.id.btCancel);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isOtherPaymentTerminalAdded() && !selectedOrder.isOpenBill()) {

                }
                refundDialog.dismiss();


            }
        });


        final TextView doneText = (TextView) refundDialog.findViewById(R.id.btDone);

        // Done checks, in order: items were chosen, a real remark was picked, each typed amount is
        // within its payment, and the typed total equals voidAmount. Refund payments are built
        // only after all of these pass.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (items.size() > 0) {
                    voidRemarks = remarksView.getSelectedRemarks();
                    // An empty remark, or the select_remarks placeholder text, counts as no remark
                    // and only shows a toast.
                    if (voidRemarks.length() != 0 && !voidRemarks.equalsIgnoreCase(getString(R.string.select_remarks))) {
                        refundPayments = new ArrayList<>();
                        double refundedAmount = 0;
                        for (int ind = 0; ind < orderPaymentList.size(); ind++) {
                            // Child 2 of each row is taken as the amount EditText, so the row
                            // layout's child order must not change.
                            RelativeLayout paymentDetailsView = (RelativeLayout) refundDetailsLayout.getChildAt(ind);
                            EditText editPaymentAmount = (EditText) paymentDetailsView.getChildAt(2);
                            if (editPaymentAmount.getText().toString().length() != 0) {
                                // Each amount is checked against the rounded received amount. The
                                // first row that fails gets an error, and the whole click stops
                                // there.
                                if (StringUtils.parseDouble(editPaymentAmount.getText().toString()) > StringUtils.roundDouble(orderPaymentList.get(ind).getAmount(), CommonUtils.ROUNDING_NUMBER)) {
                                    editPaymentAmount.setError(getActivity().getResources().getString(R.string.error_valid_amount));
                                    return;
                                }
                                // Blank rows add nothing. For example, voidAmount 20 passes with
                                // rows of 15 and 5, while 15 and 4 shows the amount error.
                                refundedAmount += StringUtils.parseDouble(editPaymentAmount.getText().toString());
                            }
                        }
                        // Both sides go through roundDouble first, so floating-point leftovers
                        // such as 20.000000000000004 do not fail the match.
                        if (StringUtils.roundDouble(refundedAmount, CommonUtils.ROUNDING_NUMBER) != StringUtils.roundDouble(voidAmount, CommonUtils.ROUNDING_NUMBER)) {
                            a_2.make(getActivity(), getActivity().getString(R.string.error_valid_amount), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        } else {
                            for (int ind = 0; ind < orderPaymentList.size(); ind++) {
                                RelativeLayout paymentDetailsView = (RelativeLayout) refundDetailsLayout.getChildAt(ind);
                                EditText editPaymentAmount = (EditText) paymentDetailsView.getChildAt(2);
                                if (editPaymentAmount.getText().toString().length() != 0) {
                                    OrderPayment payment = orderPaymentList.get(ind);
                                    // Each named terminal branch copies the payment into
                                    // pendingPayment with its full received amount, not the typed
                                    // one. It then lowers the matching order payment by that
                                    // amount.
                                    if (payment.getPaymentTerminal().equalsIgnoreCase("Ezetap")) {
                                        // Only warns when the transaction ID is missing. The
                                        // refund entry is still built and added.
                                        checkTxnId(payment.getTransactionID());
                                        pendingPayment = new OrderPayment();
                                        pendingPayment.setAccountName(payment.getAccountName());
                                        pendingPayment.setAmount(payment.getAmount());
                                        pendingPayment.setAccountId(payment.getAccountId());
                                        pendingPayment.setPaymentSubID(payment.getPaymentSubID());
                                        pendingPayment.setPaymentType(payment.getPaymentType());
                                        pendingPayment.setAccountType(payment.getAccountType());
                                        pendingPayment.setCardType(payment.getCardType());
                                        pendingPayment.setTransactionID(payment.getTransactionID());
                                        pendingPayment.setReferenceID(payment.getReferenceID());
                                        pendingPayment.setLastFourDigits(payment.getLastFourDigits());
                                        List<OrderPayment> paymentList = selectedOrder.getPaymentList();

                                        // contains and indexOf rely on OrderPayment.equals to find
                                        // the order's own entry. setNewAmount records what stays
                                        // on it, and the entry's amount is reduced in place, so 50
                                        // received and refunded in full leaves 0.
                                        if (paymentList.contains(pendingPayment)) {
                                            OrderPayment receivedPayment = paymentList.get(paymentList.indexOf(pendingPayment));
                                            pendingPayment.setNewAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                            receivedPayment.setAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                        }

                                        // Only this terminal branch adds its refund entry right
                                        // away. The other terminal branches leave theirs in
                                        // pendingPayment.
                                        refundPayments.add(pendingPayment);
                                    } else if (payment.getPaymentTerminal().equalsIgnoreCase("Payswiff")) {
                                        try {
                                            pendingPayment = new OrderPayment();
                                            pendingPayment.setAccountName(payment.getAccountName());
                                            pendingPayment.setAmount(payment.getAmount());
                                            pendingPayment.setAccountId(payment.getAccountId());
                                            pendingPayment.setAccountType(payment.getAccountType());
                                            pendingPayment.setPaymentSubID(payment.getPaymentSubID());
                                            pendingPayment.setPaymentType(payment.getPaymentType());
                                            pendingPayment.setCardType(payment.getCardType());
                                            pendingPayment.setTransactionID(payment.getTransactionID());
                                            pendingPayment.setReferenceID(payment.getReferenceID());
                                            pendingPayment.setLastFourDigits(payment.getLastFourDigits());
                                            List<OrderPayment> paymentList = selectedOrder.getPaymentList();
                                            if (paymentList.contains(pendingPayment)) {
                                                OrderPayment receivedPayment = paymentList.get(paymentList.indexOf(pendingPayment));
                                                pendingPayment.setNewAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                                receivedPayment.setAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                            }
                                            ((OrderHistoryActivity) getActivity()).showProgress(getString(R.string.void_transaction), false);
                                        } catch (RuntimeException exception) {
                                            ErrorHelper.LogD("Exception", exception.getMessage());
                                        }
                                    } else if (payment.getPaymentTerminal().equalsIgnoreCase("Rennetix")) {
                                        try {
                                            pendingPayment = new OrderPayment();
                                            pendingPayment.setAccountName(payment.getAccountName());
                                            pendingPayment.setAmount(payment.getAmount());
                                            pendingPayment.setAccountId(payment.getAccountId());
                                            pendingPayment.setAccountType(payment.getAccountType());
                                            pendingPayment.setPaymentSubID(payment.getPaymentSubID());
                                            pendingPayment.setPaymentType(payment.getPaymentType());
                                            pendingPayment.setCardType(payment.getCardType());
                                            pendingPayment.setTransactionID(payment.getTransactionID());
                                            pendingPayment.setReferenceID(payment.getReferenceID());
                                            pendingPayment.setLastFourDigits(payment.getLastFourDigits());
                                            List<OrderPayment> paymentList = selectedOrder.getPaymentList();
                                            if (paymentList.contains(pendingPayment)) {
                                                OrderPayment receivedPayment = paymentList.get(paymentList.indexOf(pendingPayment));
                                                pendingPayment.setNewAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                                receivedPayment.setAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                            }
                                            // Passes the original transaction ID to the terminal
                                            // void method below. The empty strings fill its
                                            // terminal name and MAC ID parameters.
                                            makingPaymentByRennetix(payment.getTransactionID(), "", "");
                                        } catch (RuntimeException e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                        }
                                    } else if (payment.getPaymentTerminal().equalsIgnoreCase("Ezswype")) {
                                        try {
                                            pendingPayment = new OrderPayment();
                                            pendingPayment.setAccountName(payment.getAccountName());
                                            pendingPayment.setAmount(payment.getAmount());
                                            pendingPayment.setAccountId(payment.getAccountId());
                                            pendingPayment.setAccountType(payment.getAccountType());
                                            pendingPayment.setPaymentSubID(payment.getPaymentSubID());
                                            pendingPayment.setPaymentType(payment.getPaymentType());
                                            pendingPayment.setCardType(payment.getCardType());
                                            pendingPayment.setTransactionID(payment.getTransactionID());
                                            pendingPayment.setReferenceID(payment.getReferenceID());
                                            pendingPayment.setLastFourDigits(payment.getLastFourDigits());
                                            List<OrderPayment> paymentList = selectedOrder.getPaymentList();
                                            if (paymentList.contains(pendingPayment)) {
                                                OrderPayment receivedPayment = paymentList.get(paymentList.indexOf(pendingPayment));
                                                pendingPayment.setNewAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                                receivedPayment.setAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                            }
                                            // Launches the external void screen, whose result uses
                                            // request code 1213.
                                            makeEzswypeVoidTransaction(payment.getTransactionID());
                                        } catch (RuntimeException e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                        }
                                    } else if (payment.getPaymentTerminal().equalsIgnoreCase("mSwipe")) {
                                        try {
                                            pendingPayment = new OrderPayment();
                                            pendingPayment.setAccountName(payment.getAccountName());
                                            pendingPayment.setAmount(payment.getAmount());
                                            pendingPayment.setAccountId(payment.getAccountId());
                                            pendingPayment.setAccountType(payment.getAccountType());
                                            pendingPayment.setPaymentSubID(payment.getPaymentSubID());
                                            pendingPayment.setPaymentType(payment.getPaymentType());
                                            pendingPayment.setCardType(payment.getCardType());
                                            pendingPayment.setTransactionID(payment.getTransactionID());
                                            pendingPayment.setReferenceID(payment.getReferenceID());
                                            pendingPayment.setLastFourDigits(payment.getLastFourDigits());
                                            List<OrderPayment> paymentList = selectedOrder.getPaymentList();
                                            if (paymentList.contains(pendingPayment)) {
                                                OrderPayment receivedPayment = paymentList.get(paymentList.indexOf(pendingPayment));
                                                pendingPayment.setNewAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                                receivedPayment.setAmount(receivedPayment.getAmount() - pendingPayment.getAmount());
                                            }
                                            // This branch identifies the transaction by the card's
                                            // last four digits and passes the full payment amount.
                                            makeMswipeVoidTransaction(payment.getLastFourDigits(), pendingPayment.getAmount());

                                        } catch (RuntimeException e) {
                                            ErrorHelper.LogD("Exception", e.getMessage());
                                        }
                                    } else {
                                        // Payments without an external terminal refund exactly the
                                        // typed amount, so one refund can be split across several
                                        // payments.
                                        OrderPayment refundPayment = new OrderPayment();
                                        refundPayment.setAccountName(payment.getAccountName());
                                        refundPayment.setAmount(StringUtils.parseDouble(editPaymentAmount.getText().toString()));
                                        refundPayment.setAccountId(payment.getAccountId());
                                        refundPayment.setPaymentSubID(payment.getPaymentSubID());
                                        refundPayment.setPaymentType(payment.getPaymentType());
                                        refundPayment.setAccountType(payment.getAccountType());
                                        refundPayment.setCardType(payment.getCardType());
                                        refundPayment.setTransactionID(payment.getTransactionID());
                                        refundPayment.setReferenceID(payment.getReferenceID());
                                        refundPayment.setLastFourDigits(payment.getLastFourDigits());

                                        List<OrderPayment> paymentList = selectedOrder.getPaymentList();

                                        // A typed 15 against 50 received sets the new amount to 35
                                        // and lowers the order's entry to 35.
                                        if (paymentList.contains(refundPayment)) {
                                            OrderPayment receivedPayment = paymentList.get(paymentList.indexOf(refundPayment));
                                            refundPayment.setNewAmount(receivedPayment.getAmount() - refundPayment.getAmount());
                                            receivedPayment.setAmount(receivedPayment.getAmount() - refundPayment.getAmount());
                                        }

                                        refundPayments.add(refundPayment);
                                    }
                                }

                            }
                        }


                        // The refund is written only when no external terminal is involved and at
                        // least one refund entry exists. Otherwise the dialog stays open.
                        if (!otherPaymentTerminalAdded && refundPayments.size() > 0) {
                            createRefundOrderList(new ArrayList<>(items), voidRemarks);
                            refundDialog.dismiss();
                        }
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.enter_remarks));
                    }

                } else {
                    a_2.make(getActivity(), getActivity().getString(R.string.select_items), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    refundDialog.dismiss();
                }
            }

        });

        refundDialog.getWindow().setAttributes(CommonUtils.getDialogSize(refundDialog, getActivity()));
        refundDialog.show();

    }

    public void setVoidRemarks(CustomRemarksView remarksView) {
        remarksView.setRemarksSpinnerValue("ORDER_CANCEL");
    }


    private void checkTxnId(String transactionId) {
        boolean isPresent = isTxnIdPresent(transactionId);

        if (!isPresent) {
            CommonUtils.showToast(getActivity(), getString(R.string.incorrect_txn_id_please_make_txn));
        }
    }

    /**
     * Presence only means non-null, so an empty string counts as present.
     */
    private boolean isTxnIdPresent(String transactionId) {
        return transactionId != null;
    }

    /**
     * Turns the voided items into refund lines and shrinks the remaining items, then builds the
     * refund record and passes both to recalculateAmount. The parameter shadows the field, so
     * removals and quantity changes go to this.orderItems, which is the remaining list.
     */
    public void createRefundOrderList(List<OrderItem> orderItems, String voidRemarks) {
        itemValueMap.clear();
        accountList = AccountDataStore.getAccountList();
        List<OrderLineItem> refundedItemList = new ArrayList<>();

        for (OrderItem modalItem : orderItems) {
            double voidQuantity = modalItem.getVoidQuantity();
            // Combo items get no refund line of their own, but their quantity and discount are
            // still reduced like any other item.
            if (modalItem.getProductType().equalsIgnoreCase("COMBO")) {
                if (modalItem.getQuantityOrdered() == voidQuantity) {
                    this.orderItems.remove(modalItem);
                } else {
                    // Discount is kept per remaining unit. A discount of 6 on 3 ordered with 1
                    // voided becomes 6 / 3 * 2 = 4, and the quantity becomes 2.
                    modalItem.setDiscountValues(modalItem.getDiscountValues() / modalItem.getQuantityOrdered() * (modalItem.getQuantityOrdered() - voidQuantity));
                    modalItem.setQuantityOrdered(modalItem.getQuantityOrdered() - voidQuantity);
                }
                continue;
            }
            refundedItemList.add(CommonUtils.getVoidItemValues(modalItem, voidQuantity, "", accountList, itemValueMap));
            // A full void removes the item from the remaining list. remove matches it by
            // OrderItem.equals.
            if (modalItem.getQuantityOrdered() == voidQuantity) {
                this.orderItems.remove(modalItem);
            } else {
                // Same per-unit scaling of discount and quantity as the combo branch above.
                modalItem.setDiscountValues(modalItem.getDiscountValues() / modalItem.getQuantityOrdered() * (modalItem.getQuantityOrdered() - voidQuantity));
                modalItem.setQuantityOrdered(modalItem.getQuantityOrdered() - voidQuantity);
            }
        }


        Store store = StoreDbUtils.getStoreInfo();
        OrderRecord orderRecord = new OrderRecord();
        orderRecord.setOrderID(selectedOrder.getOrderID());
        // Refund numbers come from a counter in preferences: REF, the current date, the device ID
        // and the counter plus one. The new value is saved at once, so the next refund gets the
        // next number.
        int currentOrderId = AppPreferences.getLastRefundOrderNumber(getActivity());
        orderRecord.setRefundOrderNo("REF" + CommonUtils.getCurrentDateWithoutSpace() + DatabaseHelper.getsInstance(getActivity()).getDeviceID() + (currentOrderId + 1));
        AppPreferences.setLastRefundOrderNumber(getActivity(), currentOrderId + 1);

        orderRecord.setOrderItemList(refundedItemList);
        orderRecord.setDeviceID(selectedOrder.getDeviceID());
        orderRecord.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
        orderRecord.setVoidRemarks(voidRemarks);
        // refundPayments is filled by the dialog's done handler, or by onActivityResult for
        // terminal payments.
        orderRecord.setPaymentList(refundPayments);
        orderRecord.setRefundSettledTime(CommonUtils.getCurrentDateTime());
        orderRecord.setTimezone(store.getTimezone());
        orderRecord.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
        orderRecord.setPosDate(CommonUtils.getCurrentDate());
        // voidAmount is the figure computed in prepareRefund.
        orderRecord.setVoidAmount(voidAmount);

        if (selectedOrder.isOpenBill()) {
            // Open bills also carry order-level accounting derived from the whole selected order.
            orderRecord.setOrderLevelAccounting(CommonUtils.getOpenBillAccounting(selectedOrder));
        }
        // Passes the remaining items, not the voided ones, so the totals computed there describe
        // what is left of the order.
        recalculateAmount(orderRecord, this.orderItems);
    }

    /**
     * Recomputes the remaining order's totals from its items and writes them to both the refund
     * record and selectedOrder. It then saves, prints and starts sync. Each of the two save blocks
     * catches its own exception, so a failure in the first still stores the refund record, but a
     * failure in either marks the refund as not saved.
     */
    public void recalculateAmount(OrderRecord refundRecord, List<OrderItem> orderItems) {
        double originalBasePriceSum = 0;
        double productLevelAdditionalChargeSum = 0;
        double taxSum = 0;
        double netBill = 0;
        double roundOff = 0;
        double grossBill;
        double discountValue = 0;

        for (OrderItem modalItem : orderItems) {
            // Base price with modifiers counts for every item, combos included. Taxes and product
            // charges are summed only for non-combo items.
            originalBasePriceSum = originalBasePriceSum + (CommonUtils.getProductBasePriceWithModifier(modalItem)) * modalItem.getQuantityOrdered();
            if (!modalItem.getProductType().equalsIgnoreCase("COMBO")) {

                for (Tax modalTax : modalItem.getOrderTaxList()) {
                    taxSum = taxSum + modalTax.getTaxValue();
                }

                for (AdditionalCharge modalItemCharges : modalItem.getOrderAdditionalChargeList()) {
                    productLevelAdditionalChargeSum = productLevelAdditionalChargeSum + modalItemCharges.getChargePrice();
                }

            }
            discountValue += modalItem.getDiscountValues();
        }
        // For example, base 80, discount 4, no charges and tax 3.6 give a net of 76 and a gross of
        // 79.6.
        netBill = originalBasePriceSum - discountValue + productLevelAdditionalChargeSum;
        refundRecord.setNetBill(netBill);
        selectedOrder.setNetBill(netBill);

        // roundOff is still 0 here, so grossBill starts unrounded. grossAmountDecimal keeps that
        // unrounded value for the order.
        grossBill = netBill + taxSum + roundOff;
        double grossAmountDecimal = grossBill;


        selectedOrder.setDiscountValue(discountValue);
        refundRecord.setDiscountValues(discountValue);

        if (selectedOrder.isOrderRounded()) {
            // With rounding, 79.6 becomes 80 and roundOff becomes 0.4. Without rounding, the bill
            // stays as it is.
            double roundedGrossBill = Math.round(grossBill);
            roundOff = roundedGrossBill - grossBill;
            grossBill = roundedGrossBill;
        } else {
            roundOff = 0;
        }

        refundRecord.setRounding(StringUtils.roundDouble(roundOff, CommonUtils.ROUNDING_NUMBER));
        refundRecord.setGrossBill(StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER));
        refundRecord.setTaxes(taxSum);
        refundRecord.setProductAdditionalCharge(productLevelAdditionalChargeSum);
        // The rounding list is built from the original order's roundingDifference, set in
        // prepareRefund, together with this new roundOff, so prepareRefund has to run first.
        refundRecord.setRoundingList(CommonUtils.getRoundingList(accountList, roundingDifference, roundOff));
        refundRecord.setPosDate(CommonUtils.getCurrentDate());


        refundRecord.setLoyaltyPaymentUsed(isLoyaltyPaymentUsed());
        // No remaining items means the whole order is cancelled. Otherwise it is partially
        // cancelled, on both the refund and the order.
        if (orderItems.size() == 0) {
            refundRecord.setStatus("ORST_CANCELLED");
            selectedOrder.setStatus("ORST_CANCELLED");
        } else {
            refundRecord.setStatus("ORST_PARTIAL_CANCELLED");
            selectedOrder.setStatus("ORST_PARTIAL_CANCELLED");
        }

        selectedOrder.setGrossAmountDecimal(grossAmountDecimal);
        selectedOrder.setGrossBill(StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER));
        selectedOrder.setTaxes(taxSum);
        selectedOrder.setProductLevelAdditionalChargeValue(productLevelAdditionalChargeSum);
        selectedOrder.setProductsList(orderItems);
        selectedOrder.setRounding(roundOff);
        // getPaymentStatus also sets amountDue, so it has to run before setAmountDue reads it.
        selectedOrder.setPaymentStatus(getPaymentStatus());
        selectedOrder.setAmountDue(amountDue);

        // The order is serialised to JSON after all its new totals are set, so the stored copy
        // matches them.
        String s = GsonFactory.getGson().toJson(selectedOrder);
        boolean refundSaved = true;

        try {
            // Stock is adjusted for the refunded lines only.
            DatabaseHelper.getsInstance(getActivity()).updateStockLevelOnVoidOrder(refundRecord.getOrderItemList());
            QBApp.getInstance().setChanges(true);
            OrderRepository.updateInDB(s, selectedOrder);
            // Each refund entry is stored as a TRN_ORDER_CANCEL payment. The refund dialog skips
            // those the next time this order is voided.
            for (OrderPayment payment : refundPayments) {
                OrderRepository.insertPaymentCancel(payment, selectedOrder.getOrderID(), CommonUtils.getCurrentDateTime(), "TRN_ORDER_CANCEL", selectedOrder.getUserName());
            }
            // A partially cancelled order prints a fresh receipt and a void slip, with 3000 passed
            // to printVoidOrder. A fully cancelled order prints only the void receipt.
            if (!selectedOrder.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
                ((OrderHistoryActivity) getActivity()).printReceipt(selectedOrder);
                ((OrderHistoryActivity) getActivity()).printVoidOrder(selectedOrder, refundRecord, 3000);
            } else {
                ((OrderHistoryActivity) getActivity()).printVoidReceipt(selectedOrder, refundRecord);
            }
        } catch (Exception e) {
            refundSaved = false;
            ErrorHelper.LogD("Exception", e.getMessage());
        }


        String refundRecordJson = GsonFactory.getGson().toJson(refundRecord);
        try {


            // The refund is always written locally first. The sync service is started as a
            // foreground service only when a connection is present.
            VoidOrderStore.storeInDBSync(refundRecordJson, selectedOrder.getOrderID(), refundRecord.getRefundSettledTime(), refundRecord.getVoidAmount(), "");
            if (CommonUtils.isConnectedToInternet(QBApp.getInstance())) {
                // Sending to webserver as a service
                Intent voidOrderSyncIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
                CommonUtils.startServiceForeground(getActivity(), voidOrderSyncIntent);
            }


        } catch (Exception e) {
            refundSaved = false;
            ErrorHelper.LogD("Exception", e.getMessage());
        }


        if (refundSaved) {
            a_2.make(getActivity(), getActivity().getString(R.string.refund_order_txt), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        } else {
            a_2.make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        }
        ((OrderHistoryActivity) getActivity()).updateOrderList();

    }

    /**
     * Walks the payments in order as a small state machine. A credit payment turns an empty or
     * unpaid status into UNPAID and a paid one into PARTIALLY_PAID. Any other payment turns empty
     * into PAID and unpaid into PARTIALLY_PAID. amountDue takes the amount of the last credit
     * payment and keeps its earlier value when there is none.
     */
    public String getPaymentStatus() {
        String paymentStatus = "";
        for (OrderPayment payment : selectedOrder.getPaymentList()) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase("") || !paymentStatus.equalsIgnoreCase("PARTIALLY_PAID") && !paymentStatus.equalsIgnoreCase("PAID"))
                    paymentStatus = "UNPAID";
                else if (paymentStatus.equalsIgnoreCase("PAID"))
                    paymentStatus = "PARTIALLY_PAID";
                amountDue = payment.getAmount();
            } else if (!payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase(""))
                    paymentStatus = "PAID";
                else if (paymentStatus.equalsIgnoreCase("UNPAID"))
                    paymentStatus = "PARTIALLY_PAID";
            }
        }
        // An unpaid result whose credit amount is zero counts as PAID. Cash 30 then credit 20
        // gives PAID, then PARTIALLY_PAID, with amountDue 20.
        if (paymentStatus.equalsIgnoreCase("UNPAID") && amountDue == 0)
            paymentStatus = "PAID";
        return paymentStatus;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search);
        // Hides the calendar action while this page is shown. The menu must contain
        // action_calender, because findItem returns null for a missing item.
        menu.findItem(R.id.action_calender).setVisible(false);
    }

    /**
     * Receives results from external payment screens. A response whose error object has a code
     * stops here without adding anything. One that fails to parse is logged, and handling
     * continues.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("response")) {
            try {
                JSONObject jsonResponse = new JSONObject(data.getStringExtra("response"));
                // The error field is itself a JSON string and is parsed a second time. A response
                // without it throws, and that is only logged.
                JSONObject errorObj = new JSONObject(jsonResponse.getString("error"));
                if (errorObj.has("code")) {
                    // Only this code shows a toast, but any error code returns before the pending
                    // payment is added.
                    if (errorObj.getString("code").equalsIgnoreCase("EZECLI_323030")) {
                        CommonUtils.showToast(getActivity(), "Error occurred in VOID TRANSACTION.");
                    }
                    return;
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            ErrorHelper.LogI("SampleAppLogs", data.getStringExtra("response"));
        }
        // Only request code 10011 adds pendingPayment to the refund entries. Other codes, such as
        // 1213 used for void intents here, add nothing.
        if (requestCode == 10011) {
            refundPayments.add(pendingPayment);
        }
    }


    /**
     * True as soon as any payment has a terminal that is not null, not empty and not None in any
     * letter case.
     */
    public boolean isOtherPaymentTerminalAdded() {
        for (OrderPayment payment : selectedOrder.getPaymentList()) {
            if (payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && !payment.getPaymentTerminal().equalsIgnoreCase("None")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launches the external sale screen by its intent action, with the stored credentials, the
     * transaction ID and the void transaction type.
     */
    public void makeEzswypeVoidTransaction(String transactionId) {
        Intent saleActivityIntent = new Intent("com.ezswypelocal.mpos.home.SaleActivity");
        saleActivityIntent.putExtra("userName", AppPreferences.getEzeswypeUsername(getActivity()));
        saleActivityIntent.putExtra("password", AppPreferences.getEzeswypePassword(getActivity()));
        saleActivityIntent.putExtra("transactionid", transactionId);
        saleActivityIntent.putExtra("transactionType", CommonUtils.TXN_TYPE_VOID);
        getActivity().startActivityForResult(saleActivityIntent, 1213);
    }


    /**
     * Shows a wait indicator on the activity and creates a payment manager for the void.
     */
    public void makingPaymentByRennetix(String paymentTransactionId, String terminalName, String terminalMacId) {
        ((OrderHistoryActivity) getActivity()).showProgress("Wait...", false);
        RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
    }

    /**
     * Sums every amount recorded by RefundAmountWatcher and shows the total in the dialog. For
     * example, 15 and 5 show as 20 in the country's currency format.
     */
    public void setAmountValue() {
        double totalPaymentAmount = 0;
        for (Integer id : paymentAmounts.keySet()) {
            totalPaymentAmount += paymentAmounts.get(id);
        }
        ((TextView) refundDialog.findViewById(R.id.tv_total_sum_amount)).setText(StringUtils.getCurrencyFormate(totalPaymentAmount, countryCode));
    }


    /**
     * True if any payment of the selected order has type PAYMENT_LOYALTY. False when no order is
     * selected.
     */
    public boolean isLoyaltyPaymentUsed() {
        if (selectedOrder != null) {
            for (OrderPayment modalPayment : selectedOrder.getPaymentList()) {
                if (modalPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void makeMswipeVoidTransaction(String transactionId, double paymentAmount) {
    }

    @Override
    public void onSearchItemClick(String searchItem) {
    }
}
