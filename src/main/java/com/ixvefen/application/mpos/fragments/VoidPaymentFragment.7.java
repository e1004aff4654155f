package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.VoidOrderStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {

    public static String TAG = "VoidPaymentFragment";
    boolean hasCustomer, fromOrderHistory;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    /**
     * Refund amount not yet assigned to a refund payment. applyPaymentAmount lowers it and
     * rebuildCreditNotePayment adds assigned amounts back.
     */
    double maxRefundAmount;
    private Order order;
    public boolean isPaymentFinished;
    private String countryCode;
    /*Local data lists*/
    List<OrderPayment> existingPayments;
    private List<OrderPayment> orderPayments;
    /**
     * originalOrderItems is the source orderItems is reset from when a refund fails.
     */
    private List<OrderItem> orderItems, originalOrderItems;
    List<Customer> customers;
    CurrencyChangeCalculator fragmentHelper;
    private final Handler handler;

    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.layout_issue_note2)
    LinearLayout layoutIssueNote2;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;

    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;

    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_order_creation_label)
    TextView tvSuccessfulLabel;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_print_kot)
    TextView tvPrintKot;
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;

    /**
     * The payment applyPaymentAmount appends, whatever payment is passed in.
     */
    OrderPayment creditNotePayment;

    /**
     * Handles the reply to a void request. Only a case-insensitive "APPROVED" ResponseMsg goes on
     * to build the refund from the current items and the selected remark text. Any other message
     * is shown to the user, and a parse error is only logged.
     */
    private class VoidResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            String jsonStr = bundle.getString(QBApp.W);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);//getting jsonObject from response
                JSONObject obj = jsonObject.getJSONObject("Response");
                if (obj.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else {//payment failed
                    // The reply can arrive after the fragment is detached, when getActivity()
                    // would be null, so the toast is shown only while it is added.
                    if (isAdded())
                        CommonUtils.showToast(getActivity(), obj.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Applies the credit-note amount to the order's PAYMENT_CREDIT entry, saves the order and
     * stock, then records each refund payment as a cancel transaction. Example: credit payment
     * 500, amount due 500, note 200 gives payment 200 and due 300. A note of 600 gives payment 0,
     * due 0 and status PAID.
     */
    public void updatePaymentDetails(OrderRecord orderRecord, String params, boolean isVoided) throws Exception {
        //make orderpayments, credit note payment amount = existing orderpayments credit payment amount. Make credit payment amount to user input credit note amount.
        double amountDue;
        for (OrderPayment payment : order.getPaymentList()) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                for (OrderPayment orderPayment : orderPayments) {
                    if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                        if (orderPayment.getAmount() <= payment.getAmount()) {
                            payment.setAmount(orderPayment.getAmount());
                            amountDue = order.getAmountDue() - orderPayment.getAmount();
                        } else {
                            payment.setAmount(0.0);
                            amountDue = 0;
                        }
                        order.setAmountDue(amountDue);
                        if (amountDue == 0) {
                            order.setPaymentStatus("PAID");
                        }
                    }
                }
            }
        }
        // Serialized after the credit adjustment so the stored JSON carries the new amounts and
        // status.
        String orderDetails = GsonFactory.getGson().toJson(order);
        DatabaseHelper databaseHelper2 = DatabaseHelper.getsInstance(getActivity());
        databaseHelper2.updateStockLevelOnVoidOrder(orderRecord.getOrderItemList());
        CommonUtils.sendBroadCast(getActivity());
        OrderRepository.updateInDB(orderDetails, order);
        for (OrderPayment orderPayment : orderPayments) {
            // With day and batch management on, the open day's POS date is used, and the date is
            // left as it is when no day is open. Otherwise today's date is used.
            if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
                if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null)
                    orderPayment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            } else {
                orderPayment.setPosDate(CommonUtils.getCurrentDate());
            }
            orderPayment.setBatchID(orderRecord.getBatchID());
            // The refund order number is used only when the payment has no transaction id of its
            // own.
            if (StringUtils.isEmpty(orderPayment.getTransactionID())) {
                orderPayment.setTransactionID(orderRecord.getRefundOrderNo());
            }
            OrderRepository.insertPaymentCancel(orderPayment, order.getOrderID(), CommonUtils.getCurrentDateTime(), "TRN_ORDER_CANCEL", order.getUserName());
        }
        printReceipt(orderRecord);
        try {
            // When isVoided is true the caller has already stored this record with its synced
            // variant. So it is stored here, and the sync service started, only when isVoided is
            // false.
            if (!isVoided) {
                VoidOrderStore.storeInDBSync(GsonFactory.getGson().toJson(orderRecord), order.getOrderID(), orderRecord.getRefundSettledTime(), orderRecord.getVoidAmount(), orderRecord.getOrderSource());
            }
            // Only the first customer of the record is saved.
            if (orderRecord.getCustomers().size() > 0) {
                CustomerDatabase.insertCustomerFromOrder(orderRecord.getCustomers().get(0));
            }

            if (CommonUtils.isConnectedToInternet(QBApp.getInstance()) && !isVoided) {
                Intent serviceIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
                CommonUtils.startServiceForeground(getContext(), serviceIntent);
            }
        } catch (Exception e) {
        }

        showRefundSuccess(orderRecord);
        // Refreshes whichever host list showed the order. Any other host is left untouched.
        if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).updateOrderList();
        } else if (getActivity() instanceof CreditInvoiceHistory) {
            ((CreditInvoiceHistory) getActivity()).fetchOrderDetails();
        }

    }

    private void showRefundSuccess(OrderRecord orderRecord) {
        rlSuccessOrder.setVisibility(View.VISIBLE);
        tvSuccessfulLabel.setText(getString(R.string.order_refunded_successfully));
        tvSuccessTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon) + StringUtils.getCurrencyFormate(StringUtils.roundDouble(orderRecord.getVoidAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));
        tvOrderID.setText("#" + order.getOrderID());
        layoutViewOrderDetails.setVisibility(View.GONE);
        rlSendOrderReceipt.setVisibility(View.GONE);
        tvChangeAmount.setVisibility(View.GONE);
        // The reprint button prints the same record that was just refunded.
        tvPrintKot.setText("Reprint Void");
        tvPrintKot.setVisibility(View.VISIBLE);
        tvPrintKot.setOnClickListener(view -> {
            printReceipt(orderRecord);
        });
    }

    /**
     * Adds creditNotePayment and deducts the argument's amount from what is left to refund.
     * Example: 300 left and a 300 payment leaves 0 and shows the confirm button. A 100 payment
     * leaves 200 and keeps the payment types open. Only an exact zero counts as finished.
     */
    final void applyPaymentAmount(OrderPayment orderPayment) {
        orderPayments.add(creditNotePayment);
        refreshAddedPayments();
        maxRefundAmount -= (orderPayment.getAmount());
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
        if (maxRefundAmount == 0) {
            isPaymentFinished = true;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            isPaymentFinished = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackClick() {
        // Back is consumed only to close the payment sheet. Returning false lets the host handle
        // it.
        if (isAdded() && !isRemoving() && rlPaymentProcessSheet.getVisibility() == View.VISIBLE) {
            rlPaymentProcessSheet.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public boolean isLoyaltyPaymentUsed() {
        // Guards on order but iterates existingPayments, so existingPayments must be set whenever
        // order is.
        if (order != null) {
            for (OrderPayment payment : existingPayments) {
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRemarksSelection(Remark remark) {
        tvSelectedRemarks.setText(remark.getRemark());
    }

    // Posts the refund to the server and, on success, stores it and updates the local order
    public void refundCreditSaleOrder(OrderRecord record) {
        String jsonOp = GsonFactory.getGson().toJson(record);
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("REFUND", ApiUrls.getPostCancelOrderURL());
        HashMap<String, String> params = new HashMap<>();
        params.put("REFUND", jsonOp);
        PostDataAsyncTask postDataAsyncTask =
                new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
                    @Override
                    public void taskCompleted(boolean error, HashMap<Integer, String> urlResponseMap, String identifier) {
                        try {
                            if (ErrorHelper.isResponseValid(urlResponseMap)) {
                                for (OrderPayment op : record.getPaymentList()) {
                                    // Matching relies on OrderPayment equality and on indexOf
                                    // finding the same entry.
                                    if (existingPayments.contains(op)) {
                                        OrderPayment existingOp = new OrderPayment(existingPayments.get(existingPayments.indexOf(op)));
                                        existingOp.setAmount(existingOp.getAmount() - op.getAmount());
                                    }
                                }
                                // The response body is read from the 201 entry of the map.
                                String resp = urlResponseMap.get(201);
                                JSONObject jsonObject = new JSONObject(resp);
                                if (jsonObject.has("reservationCancelledList")) {
                                    JSONArray refreshedList = jsonObject.getJSONArray("reservationCancelledList");
                                    if (refreshedList.length() > 0) {
                                        for (int j = 0; j < refreshedList.length(); j++) {
                                            if (refreshedList.get(j).toString() != null) {
                                                for (int k = 0; k < order.getProductsList().size(); k++) {
                                                    if (order.getProductsList().get(k).getProductType().equalsIgnoreCase("reservation")) {
                                                        // Works only on the first reservation of each
                                                        // reservation product. Example: "A,B,C" with B
                                                        // cancelled is written back as "A, C".
                                                        ArrayList<String> myList = new ArrayList<>(Arrays.asList(order.getProductsList().get(k).getReservationList().get(0).getBookingIDs().split(",")));
                                                        int index = myList.indexOf(refreshedList.get(j));
                                                        if (index >= 0) {
                                                            myList.remove(index);
                                                            String json = myList.stream()
                                                                    .map(Object::toString)
                                                                    .collect(Collectors.joining(", "));
                                                            order.getProductsList().get(k).getReservationList().get(0).setBookingIDs(json);
                                                        }
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                // Stored as already synced before updatePaymentDetails runs with
                                // isVoided true.
                                VoidOrderStore.storeInDBSyncWithSyncTrue(jsonOp, order.getOrderID(), record.getRefundSettledTime(), record.getVoidAmount(), record.getOrderSource());
                                updatePaymentDetails(record, jsonOp, true);
                            } else if (ErrorHelper.getStatusCode(urlResponseMap) == 422) {
                                JSONObject errorMsgJson =
                                        ErrorHelper.stringToJson(urlResponseMap.get(ErrorHelper.getStatusCode(urlResponseMap)));
                                if (errorMsgJson.has("message")) {
                                    new GenericDialog().showAlertDialog(getActivity(), errorMsgJson.getString("message"));
                                } else if (errorMsgJson.has("orderUpdationReport")) {
                                    JSONObject updationJson = errorMsgJson.getJSONObject("orderUpdationReport");
                                    if (updationJson.has("orderId")) {
                                        new GenericDialog().showAlertDialog(getActivity(), updationJson.getString("orderId"));
                                    }
                                } else {
                                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                                }
                                // Resets orderItems from originalOrderItems so a retry starts from
                                // the unchanged items.
                                orderItems = cloneList(originalOrderItems);
                            } else if (ErrorHelper.getStatusCode(urlResponseMap) == 404) {
                                orderItems = cloneList(originalOrderItems);
                                // A 404 is reported to the user as having no internet.
                                CommonUtils.showToast(getString(R.string.no_internet));
                            } else {
                                orderItems = cloneList(originalOrderItems);
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }

                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }

                    @Override
                    public void taskCompletedWithMultipleResponse(boolean b, HashMap<String,
                            HashMap<Integer, String>> hashMap, HashMap<String, String> hashMap2) {
                    }

                }, getString(R.string.submitting_order), true);
        // Runs on the thread pool rather than AsyncTask's default serial executor. The URL and
        // body maps share the "REFUND" key.
        postDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{urlMap, params});
    }

    public void hideKeyBoard() {
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    /**
     * The add-customer icon is hidden in both branches.
     */
    public void updateCustomerName(Customer customer) {
        if (customer != null) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);

            tvHeaderCustomerName.setText(customer.getFirstName());
        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            ivAddCustomer.setVisibility(View.GONE);

        }
    }

    /**
     * The list must hold at least one customer, since its first entry is read. The credit note is
     * rebuilt for that customer.
     */
    public void setCustomer(List<Customer> customerList) {
        hasCustomer = true;
        customers = customerList;
        updateCustomerName(customerList.get(0));
        rebuildCreditNotePayment();

    }

    /**
     * Plain sum of the refund payments built so far, with no rounding.
     */
    public double totalRefundAmount() {
        double amount = 0;
        for (OrderPayment orderPayment : orderPayments) {
            amount += orderPayment.getAmount();
        }
        return amount;
    }

    /**
     * Returns any amounts already in orderPayments to maxRefundAmount and clears the list, so one
     * credit note covers the whole remainder. Example: 100 left and 150 already assigned gives a
     * single note of 250.
     */
    private void rebuildCreditNotePayment() {
        if (orderPayments != null && orderPayments.size() > 0) {
            for (OrderPayment payment : orderPayments) {
                maxRefundAmount += payment.getAmount();
            }
            orderPayments.clear();
        }
        layoutIssueNote2.setVisibility(View.GONE);

        OrderPayment orderPayment = new OrderPayment();
        AccountInfo accountInfo = GlobalTypeParser.getPaymentAccountItem("CREDIT_NOTE");
        // With no CREDIT_NOTE account the list stays empty, while maxRefundAmount keeps the
        // restored total.
        if (accountInfo != null) {
            orderPayment.setAccountName(accountInfo.getAccountName());
            orderPayment.setAmount(maxRefundAmount);
            orderPayment.setAccountId(accountInfo.getAccountID());
            orderPayment.setPaymentSubID(-1);
            orderPayment.setPaymentType("PAYMENT_CREDIT_NOTE");
            orderPayment.setAccountType(accountInfo.getAccountType());
            orderPayment.setCardType("");
            orderPayment.setTransactionID("");
            orderPayment.setReferenceID("");
            orderPayment.setLastFourDigits("");
            // Replaces the -1 set above.
            orderPayment.setPaymentSubID(nextPaymentSubId());

            orderPayments.add(orderPayment);
            setAmountDetails(maxRefundAmount, "", "", "", "");
        } else {
            CommonUtils.showToast(getActivity(), "No account available");
        }
    }

    // One past the sub id of the last existing payment, -1 when there is none
    private int nextPaymentSubId() {
        int subId = -1;
        for (OrderPayment op : existingPayments) {
            // Takes the last element's id, not the highest. Sub ids 0, 3, 1 give 2.
            subId = op.getPaymentSubID() + 1;
        }
        return subId;
    }

    // Make void request using pos app
    public void MakePinelabssVoid(OrderPayment orderPayment) {
        Message msgObj = null;
        try {
            msgObj = Message.obtain(null, QBApp.U);
            Bundle bundle = new Bundle();
            JSONObject Header = new JSONObject();
            Header.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            Header.put("UserId", "SamplePos");
            Header.put("MethodId", "1001");
            Header.put("VersionNo", "1.0");
            JSONObject request = new JSONObject();
            request.put("Header", Header);
            JSONObject Detail = new JSONObject();
            // Only PAYMENT_CARD and PAYMENT_SODEXO set a TransactionType. Any other type is sent
            // without one.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                Detail.put("TransactionType", "4006");
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_SODEXO")) {
                Detail.put("TransactionType", "5107");
            }
            Detail.put("BillingRefNo", orderPayment.getReferenceID());
            Detail.put("InvoiceNo", orderPayment.getTransactionID());
            Detail.put("BankCode", orderPayment.getAcquiringBankCode());
            // The amount is sent in hundredths as a double. Example: 12.50 is sent as 1250.0.
            Detail.put("PaymentAmount", orderPayment.getAmount() * 100);

            request.put("Detail", Detail);
            bundle.putString(QBApp.V, request.toString());//set data in bundle
            msgObj.setData(bundle);
            msgObj.replyTo = new Messenger(new VoidPaymentFragment.VoidResponseHandler());

            QBApp.getInstance().getmServerMessenger().send(msgObj);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Same request as MakePinelabssVoid, except that the transaction type is fixed.
     */
    public void MakePinelabssVoidUPI(OrderPayment orderPayment) {
        Message msgObj = null;
        try {
            msgObj = Message.obtain(null, QBApp.U);
            Bundle bundle = new Bundle();
            JSONObject Header = new JSONObject();
            Header.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            Header.put("UserId", "SamplePos");
            Header.put("MethodId", "1001");
            Header.put("VersionNo", "1.0");
            JSONObject request = new JSONObject();
            request.put("Header", Header);
            JSONObject Detail = new JSONObject();
            Detail.put("TransactionType", "5121");
            Detail.put("BillingRefNo", orderPayment.getReferenceID());
            Detail.put("InvoiceNo", orderPayment.getTransactionID());
            Detail.put("BankCode", orderPayment.getAcquiringBankCode());
            Detail.put("PaymentAmount", orderPayment.getAmount() * 100);

            request.put("Detail", Detail);
            bundle.putString(QBApp.V, request.toString());//set data in bundle
            msgObj.setData(bundle);
            msgObj.replyTo = new Messenger(new VoidPaymentFragment.VoidResponseHandler());

            QBApp.getInstance().getmServerMessenger().send(msgObj);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
