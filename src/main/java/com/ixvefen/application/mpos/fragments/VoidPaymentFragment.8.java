package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.google.gson.JsonObject;
import com.rennetix.lib.ResultData;

import j$.util.Collection$_EL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * Voids payments for an order across card, UPI and wallet terminals. Once a terminal confirms, it
 * builds the refund order list from the selected items and remarks. It also receives back presses
 * from the three host activities.
 */
public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {
    public static int REQUEST_CODE = 7001;

    private static Handler mainHandler;
    public static String TAG = VoidPaymentFragment.class.getSimpleName();
    private View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    private OrderPayment selectedPayment;
    private Order order;
    private List<OrderItem> orderItems;
    boolean isProcessing;
    double maxRefundAmount;
    List<CurrencyInfo> billDetails;
    @BindView(R.id.layout_issue_note2)
    LinearLayout layoutIssueNote2;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    public boolean isPaymentFinished;
    boolean cashRefundPending;
    private String countryCode;
    private List<OrderPayment> orderPayments;
    private HashMap<String, Double> amountByPaymentType;
    private double refundedTotal;
    private double changeBackBalance;
    Boolean currencySpinnerReady;
    Boolean amountConfirmed;
    String currentDate;
    String amountText;
    String paymentCode;
    String rennetixTransactionId;
    String bankCode;
    MSwipePayment.mSwipeVoidTransactionSuccessData mSwipeVoidData;
    String pendingBluetoothTxnId;
    double amountDue;
    List<Customer> customers;
    int selectedCustomerIndex;
    private final Handler messageHandler;

    /**
     * Handles the payment service reply to a Pine Labs void request sent through the app's
     * messenger.
     */
    private class VoidResponseHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            String responseString = msg.getData().getString(QBApp.responseKey);
            try{
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject response = jsonObject.getJSONObject("Response");
                // Only an "APPROVED" message, in any case, builds the refund list. Any other
                // message is only shown to the user, and nothing is retried.
                if(response.getString("ResponseMsg").equalsIgnoreCase("APPROVED")){
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else if (isAdded()){
                    CommonUtils.showToast(getActivity(), response.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception",e.getMessage());
            }
        }
    }

    /**
     * Sends a void request of the given transaction type for one payment. Any failure, including a
     * missing server messenger, is only logged.
     */
    public void pineLabsVoidByTxnType(OrderPayment payment, String transactionType){
        try {
            Message request = Message.obtain(null, QBApp.requestCode);
            Bundle requestBundle = new Bundle();
            JSONObject requestBody = new JSONObject();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            requestBody.put("Header", header);
            JSONObject detail = new JSONObject();
            detail.put("TransactionType", transactionType);
            detail.put("BillingRefNo", payment.getReferenceID());
            detail.put("InvoiceNo", payment.getTransactionID());
            detail.put("BankCode", payment.getAcquiringBankCode());
            // Amount in minor units, e.g. 250.75 becomes 25075.0. The product is a double, so the
            // JSON carries a decimal value, not an integer.
            detail.put("PaymentAmount", payment.getAmount() * 100);
            requestBody.put("Detail", detail);
            requestBundle.putString(QBApp.requestKey, requestBody.toString());
            request.setData(requestBundle);
            // The reply goes to a new VoidResponseHandler bound to the calling thread's Looper.
            // That thread must have one, such as the main thread, or the constructor throws and
            // the catch below logs it.
            request.replyTo = new Messenger(new VoidResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(request);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    public void completeVoid() {
        for(OrderPayment payment: order.getPaymentList()) {
            // Any payment made on a named terminal, other than "None", forces processing unless
            // cash refund settlement is on. The flag is only ever set here, so a true from an
            // earlier call is kept.
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && !payment.getPaymentTerminal().equalsIgnoreCase("None") && !AppPreferences.getEnableCashRefundSettlement()) {
                this.isProcessing = true;
            }
        }
        // MySquare forces processing even when every payment is cash.
        if (AppPreferences.isEnableMySquare()) {
            this.isProcessing = true;
        }
        if(this.isProcessing) {
            layoutIssueNote2.setVisibility(View.VISIBLE);
            setCompleteVoidPayments();
        }
    }

    /**
     * Queues a refund for the full amount of every payment on the order. selectedPayment is set
     * before each call and ends as the last payment in the list.
     */
    public void setCompleteVoidPayments() {
        Iterator<OrderPayment> iterator = order.getPaymentList().iterator();
        while (iterator.hasNext()) {
            OrderPayment payment = iterator.next();
            selectedPayment = payment;
            addRefundPayment(payment.getAmount());
        }
    }

    /**
     * Returns the first payment made on this terminal, compared without case, or null if there is
     * none. The find methods below follow the same rule for their own terminal names.
     */
    private OrderPayment findPineLabsPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPaytmPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PAYTM")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPhonePePayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PHONE_PE")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findGalnevexPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            // Two terminal names count as Galnevex.
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && (payment.getPaymentTerminal().equalsIgnoreCase("GALNEVEX") || payment.getPaymentTerminal().equalsIgnoreCase("GalneVex USB"))) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabBluetoothPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINE_LAB_BLUETOOTH")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPayphiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PAYPHI")) {
                return payment;
            }
        }
        return null;
    }

    /**
     * Matches on payment type rather than terminal.
     */
    private OrderPayment findMySquarePayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentType() != null && payment.getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findRennetixUpiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("RENNETIX_UPI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findRennetixBharatQrPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("RENNETIX_BHARAT_QR")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findMswipePayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("mswipe")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findDqrTerminalPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0  && payment.getPaymentTerminal().equalsIgnoreCase("PAYMENT_DQR")) {
                return payment;
            }
        }
        return null;
    }
    /**
     * Compared on payment type, with case sensitivity.
     */
    private OrderPayment findPayuSmsLinkPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentType().equals("PAYMENT_PAYU_SMS_LINK")) {
                return payment;
            }
        }
        return null;
    }

    /**
     * Matches the payment type, while findDqrTerminalPayment matches the same text as a terminal
     * name.
     */
    private OrderPayment findDqrPaymentType() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentType().equals("PAYMENT_DQR")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("ePOS")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposUpiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("EPOS_UPI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposAirtelMoneyPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("EPOS_AIRTEL_MONEY")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposWalletPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("EPOS_WALLET")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsWalletPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS_WALLET")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsUpiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS_UPI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsEmiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS_EMI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findWatchDataPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("WatchData")) {
                return payment;
            }
        }
        return null;
    }

    /**
     * Cash payments recorded against this terminal are excluded.
     */
    private OrderPayment findRennetixPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("Rennetix") && !payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPayswiffPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("Payswiff")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEzetapPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("Ezetap")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPoyntPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("POYNT")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsCloudPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS-CLOUD")) {
                return payment;
            }
        }
        return null;
    }

    /**
     * True only when every order line is selected and each void quantity equals the ordered
     * quantity. For example, ordered 3 and voiding 2 gives false. With both lists empty it returns
     * true.
     */
    public boolean checkForCompleteVoid() {
        // A different line count means a partial void, so the loops below never run.
        if (this.orderItems.size() != this.order.getProductsList().size()) {
            return false;
        }
        for (OrderItem orderItem : this.orderItems) {
            for (OrderItem itemToVoid : this.order.getProductsList()) {
                // Pairs are matched by sub ID. A selected line with no matching order line cannot
                // make this return false.
                if (orderItem.getOrderSubID() == itemToVoid.getOrderSubID() && itemToVoid.getQuantityOrdered() != orderItem.getVoidQuantity().doubleValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the same full-void test as checkForCompleteVoid, then also rules out orders already
     * partially cancelled.
     */
    public boolean shouldRefundViaCard() {
        if (this.orderItems.size() != this.order.getProductsList().size()) {
            return false;
        }
        for (OrderItem orderItem : this.orderItems) {
            for (OrderItem itemToVoid : this.order.getProductsList()) {
                if (orderItem.getOrderSubID() == itemToVoid.getOrderSubID() && itemToVoid.getQuantityOrdered() != orderItem.getVoidQuantity().doubleValue()) {
                    return false;
                }
            }
        }
        if (this.order.getStatus().equalsIgnoreCase("ORST_PARTIAL_CANCELLED")) {
            return false;
        }
        // Becomes false when any cash payment has sub ID -1.
        Boolean refundByCash = true;
        for(OrderPayment payment: this.orderPayments) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && payment.getPaymentSubID() == -1) {
                refundByCash = false;
            }
        }

        // Because refundByCash stays true when there are no cash payments, this is false only when
        // some cash payment has sub ID -1. It reads orderPayments, not order.getPaymentList().
        return Collection$_EL.stream(orderPayments).noneMatch(payment -> isCashPayment(payment)) || refundByCash;
    }

    private static boolean isCashPayment( OrderPayment payment) {
        return payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH");
    }


    /**
     * Progress is shown only for the three known host activities. The Rennetix user name comes
     * from preferences, and the userName and password arguments are passed alongside it.
     */
    public void makingPaymentByRennetix(String amount, String userName, String password) {
        if(getActivity() instanceof OrderHistoryActivity){
            ((OrderHistoryActivity)getActivity()).showProgress("Wait...", false);
        } else if(getActivity() instanceof CustomerListActivity){
            ((CustomerListActivity)getActivity()).showProgress("Wait...", false);
        } else if(getActivity() instanceof CreditInvoiceHistory){
            ((CreditInvoiceHistory)getActivity()).showProgress("Wait...", false);
        }

        RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
        rennetixPaymentManager.setContext(getActivity());
        rennetixPaymentManager.startProcessForVoid(getActivity(), rootView.findViewById(R.id.frameContainer), order.getOrderID(), AppPreferences.getRennetixUserName(getActivity()), amount, userName, password);
    }

    /**
     * A null result only clears the progress. Otherwise the outcome is posted to mainHandler,
     * which must already be set, so the UI and refund work run on its thread.
     */
    public void setData(final ResultData result) {
        if (result == null) {
            hideProgress();
        } else {
            Runnable task = new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            hideProgress();
                            if (result.getResult()) {

                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());

                            } else if (result.getReason() != null){
                                Toast.makeText(getActivity(), result.getReason(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.unable_to_void), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
            new Thread(task).start();
        }
    }

    /**
     * This only prints the command. Nothing on screen changes.
     */
    public void setCommand(final String command) {
        Runnable task = new Runnable() {
            public void run() {
                mainHandler.post(new Runnable() {
                    public void run() {
                        System.out.println("-textView.setText(command)---------------------" + command);
                    }
                });
            }
        };
        new Thread(task).start();
    }

    /**
     * Does nothing for any other host activity, and also once detached, because instanceof on null
     * is false.
     */
    public void hideProgress(){
        if(getActivity() instanceof OrderHistoryActivity){
            ((OrderHistoryActivity)getActivity()).hideProgress();
        } else if(getActivity() instanceof CustomerListActivity){
            ((CustomerListActivity)getActivity()).hideProgress();
        } else if(getActivity() instanceof CreditInvoiceHistory){
            ((CreditInvoiceHistory)getActivity()).hideProgress();
        }
    }

    /**
     * Same host rule as hideProgress. Other hosts get no progress indicator.
     */
    public void showProgress(String message){
        if(getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).showProgress(message, false);
        } else if(getActivity() instanceof CustomerListActivity){
            ((CustomerListActivity)getActivity()).showProgress(message, false);
        } else if(getActivity() instanceof CreditInvoiceHistory){
            ((CreditInvoiceHistory)getActivity()).showProgress(message, false);
        }
    }

    public void showLoader(boolean show, String message) {
        if(show){
            showProgress(message);
        } else {
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if(data.hasExtra("response")) {
                try {
                    JSONObject response = new JSONObject(data.getStringExtra("response"));
                    // getString throws when "error" is missing. The catch then logs it and falls
                    // through to the request-code check. A response that does carry an error code
                    // returns early, and the refund is not built.
                    JSONObject errorObject = new JSONObject(response.getString("error"));
                    if (errorObject.has("code")) {
                        // Only this one error code gets a toast. Other error codes return
                        // silently.
                        if (errorObject.getString("code").equalsIgnoreCase("EZECLI_323030")) {
                            CommonUtils.showToast(getActivity(), getString(R.string.error_in_void_transaction));
                        }
                        return;
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }

                ErrorHelper.LogI("SampleAppLogs", data.getStringExtra("response"));
            }
        }
        // The refund list is built only for this request code with RESULT_OK, and only when no
        // error code was found above.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            createRefundOrderList(this.orderItems, this.tvSelectedRemarks.getText().toString());

        }
    }

    /**
     * Called once an Ezetap swipe void succeeds. It builds the refund list straight away.
     */
    public void onEzswypeVoidTransaction() {
        // Remarks are read from the view when this runs, not when the void was started.
        createRefundOrderList(this.orderItems, this.tvSelectedRemarks.getText().toString());
    }

    private void startPineLabsCloudVoid(String transactionReferenceId, String Amount){
        // The loader callback is empty, so no progress is shown during this call.
        PineLabCloudPayment.getInstance().setLoader(new PineLabCloudPayment.Loader() {
            @Override
            public void onLoading(boolean isloading) {

            }
        })
                .withErrorListener(CommonUtils::showToast)
                .voidBuilder()
                .setUserName(EmployeeStore.getLoggedInEmployee().getUserName())
                .setAmount(Amount)
                .setTransactionNumber(order.getOrderID())
                .setPlutusTransactionReferenceID(transactionReferenceId)
                .voidBilledTransaction(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        ErrorHelper.LogD(TAG, "onResponse: "+response);
                        int onResponseCode = response.get("ResponseCode").getAsInt();
                        String onPlutusTransactionReferenceId = response.get("PlutusTransactionReferenceID").getAsString();
                        // Only ResponseCode 0 opens the dialog. Any other code is only logged. The
                        // reference ID returned by the service is passed along with the original
                        // one.
                        if(onResponseCode == 0){
                            showPineLabCloudDialog(transactionReferenceId, onPlutusTransactionReferenceId, Amount);
                        }
                    }
                });

    }

}
