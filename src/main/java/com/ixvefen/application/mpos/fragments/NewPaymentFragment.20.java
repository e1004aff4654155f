package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * Payment screen that takes results from several card, UPI and QR terminals. Each success path
 * increments callbackCount and then records the payment with the amount currently in etAmount.
 */
public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewPaymentFragment";
    
    private List<OrderItem> orderItems;
    private List<OrderPayment> orderPayments;
    private Employee employee;

    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;

    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;

    private PaymentTypeInfo selectedPaymentType;
    private String couponCode;
    /**
     * Last amount parsed from a declined or pending response. The timeout dialog and the Mswipe
     * result both read it.
     */
    double cashAmount;
    /**
     * Incremented once for each successful terminal callback, just before the payment is recorded.
     */
    private int callbackCount;
    double changeAmount;
    boolean isProcessing;
    String pineLabsRoc;
    String batchNumber;
    
    /**
     * Reference used for the status query and shown in the pending dialog.
     */
    String pendingReference;

    /**
     * Missing keys stay empty strings. The stan goes in the reference slot and the date in the
     * expiry slot. Malformed JSON is only logged and nothing is recorded.
     */
    public void successOnGoDeviceResponse(String successOnGoData) {
        try
        {
            JSONObject json = new JSONObject(successOnGoData);
            String cardType = "";
            String cardNumber = "";
            String stan = "";
            String txnDate = "";
            if (json.has("cardtype")) {
                cardType = json.getString("cardtype");
            }
            if (json.has("cardno")) {
                cardNumber = json.getString("cardno");
            }
            if (json.has("stan")) {
                stan = json.getString("stan");
            }

            if (json.has("date")) {
                txnDate = json.getString("date");
            }
            callbackCount++;
            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), cardNumber,
                    cardType, txnDate, "", stan, "", "", "");
        }
        catch (Exception ex){
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
 /**
  * Uses entries 1 and 2 of the list and ignores entry 0.
  */
 public void BharatQrOnGoSuccessResponse(List<String> successOnGoData) {
         try
        {
            // The counter is bumped before the list is read. A list with fewer than three entries
            // then throws after counting, and the exception is only logged.
            callbackCount++;
            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()),"", "",
                    "", successOnGoData.get(1).toString(), successOnGoData.get(2).toString(), "", "", "");

        }
        catch (Exception ex){
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Re-enables the accept button first, so it is usable again even if parsing fails.
     */
    public void ParseJSON(String response) {
        try {
            tvAcceptAmount.setEnabled(true);
            JSONObject json = new JSONObject(response);
            JSONObject responseJson = json.getJSONObject("Response");
            if (responseJson.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                JSONObject detail = json.getJSONObject("Detail");
                if (detail.has("CouponCode") && !StringUtils.isEmpty(detail.getString("CouponCode"))) {
                    // split() takes a regex and a bare "|" means alternation, so the pipe is
                    // wrapped in a character class to split on the literal character.
                    List<String> couponParts = Arrays.asList(detail.getString("CouponCode").split("[|]"));
                    // Coupon type 101 carries a bank discount followed by the remaining card amount, both in paise
                    if (couponParts != null && couponParts.size() > 0 && couponParts.get(0).equalsIgnoreCase("101")) {
                        // The code takes the discount from part 3 and the card amount from part 2.
                        // For example, "101|x|45000|5000" gives a discount of 50.0 and a card
                        // amount of 450.0. With fewer than four parts this throws, and the outer
                        // catch drops the whole response.
                        double discountAmount = StringUtils.parseDouble(couponParts.get(3)) / 100.0;
                        StringUtils.parseDouble(etAmount.getText().toString());
                        // The discount is recorded as soon as its type is found. If several types
                        // share a key, it is added once per match, and the last card match wins.
                        Iterator<PaymentTypeInfo> iterator = ((MainActivity) getActivity()).getStorePaymentTypes().iterator();
                        PaymentTypeInfo cardPaymentType = null;
                        while (iterator.hasNext()) {
                            PaymentTypeInfo paymentType = iterator.next();
                            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BANKDISCOUNT")) {
                                selectedPaymentType = paymentType;
                                setAmountDetails(discountAmount, "", "", "", "", "", "", "", "", false, false, "", false, "", false);
                            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                                cardPaymentType = paymentType;
                            }
                        }
                        // This overwrites the entered amount with the remaining card amount, so
                        // the update below records only the card share. For example, 45000 becomes
                        // "450.0".
                        etAmount.setText("" + StringUtils.parseDouble(couponParts.get(2)) / 100.0);
                        selectedPaymentType = cardPaymentType;
                    }
                }
                String cardNumber = detail.has("CardNumber") ? detail.getString("CardNumber") : "";
                String cardType = detail.has("CardType") ? detail.getString("CardType") : "";
                String expiryDate = detail.has("ExpiryDate") ? detail.getString("ExpiryDate") : "";
                String invoiceNumber = detail.has("InvoiceNumber") ? detail.getString("InvoiceNumber") : "";
                String billingRefNo = detail.has("BillingRefNo") ? detail.getString("BillingRefNo") : "";
                String acquiringBankCode = detail.has("AcquiringBankCode") ? detail.getString("AcquiringBankCode") : "";
                String approvalCode = detail.has("ApprovalCode") ? detail.getString("ApprovalCode") : "";
                if (detail.has("CouponCode")) {
                    couponCode = detail.getString("CouponCode");
                }
                if (detail.has("BatchNumber")) {
                    batchNumber = detail.getString("BatchNumber");
                }
                if (detail.has("PineLabsRoc")) {
                    pineLabsRoc = detail.getString("PineLabsRoc");
                }
                int transactionType = detail.has("TransactionType") ? detail.getInt("TransactionType") : 0;
                String transactionLogId = detail.has("PlutusTransactionLogID") ? detail.getString("PlutusTransactionLogID") : "";
                String retrievalReferenceNumber = detail.has("RetrievalReferenceNumber")
                        ? detail.getString("RetrievalReferenceNumber") : "";
                String upiReference;
                // For UPI and QR with an RRN, the amount is replaced by AmountProcessed, given in
                // paise. For example, "12000" becomes 120.0. Every other case uses the invoice
                // number as its reference.
                if (!StringUtils.isEmpty(retrievalReferenceNumber)
                        && (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")
                        || selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR"))) {
                    if (detail.has("AmountProcessed")) {
                        double processedAmount = StringUtils.parseDouble(detail.getString("AmountProcessed")) / 100.0;
                        etAmount.setText("" + processedAmount);
                    }
                    upiReference = retrievalReferenceNumber;
                } else {
                    retrievalReferenceNumber = invoiceNumber;
                    upiReference = "";
                }
                // Transaction type 4507 is referenced by its Plutus log id
                String referenceNumber = transactionType != 4507 ? retrievalReferenceNumber : transactionLogId;
                // The reference is the Plutus log id for card payments, the RRN for UPI or QR, and
                // otherwise empty.
                String transactionReference = detail.has("PlutusTransactionLogID")
                        && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")
                        ? detail.getString("PlutusTransactionLogID") : upiReference;
                callbackCount++;
                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), cardNumber, cardType,
                        expiryDate, billingRefNo, referenceNumber, acquiringBankCode, approvalCode, transactionReference);
                GenericDialog.closePineLabTimeOutDialog();
                // Runs on the looper of the calling thread, so this must be called from a thread
                // that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyBoard();
                    }
                }, 500L);
            } else {
                // The value is unused, but this throws when ResponseCode is missing or not
                // numeric, which skips the dialog and the toast.
                responseJson.getInt("ResponseCode");
                // Keeps only digits and dots. For example, "1,250.50" becomes 1250.5. It is stored
                // in a field because the dialog callback reads it later.
                cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                // Shown only when no such dialog is already open, so repeated pending responses do
                // not stack dialogs.
                if (responseJson.getString("ResponseMsg").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS")
                        && !GenericDialog.isPineTimeOutDialogShowing()) {
                    GenericDialog.pineLabTimeOutDialog(getContext(), String.valueOf(cashAmount),
                            new GenericDialog.DialogClick() {
                        @Override
                        public void onDone(Dialog dialog) {
                            // Queries the status with the reference kept from when the payment
                            // started.
                            PinelabPaymentStatus(pendingReference, cashAmount);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // Cancelling discards the stored partial order for this payment.
                            OrderRepository.deletePartialOrder();
                            dialog.dismiss();
                        }
                    }, selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") ? "Bharat QR Payment" : "UPI Payment",
                            responseJson.getString("ResponseMsg") + "\n Trans ID: " + pendingReference);
                }
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then.
                if (isAdded()) {
                    CommonUtils.showToast(getActivity(), responseJson.getString("ResponseMsg"));
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Loads ORDER remarks off the main thread. When the preference is on, the first remark is
     * preselected on the main thread afterwards.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            remarkList = RemarkStore.getRemarkList("ORDER");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(AppPreferences.getDefaultRemarksOnOrder()){
                if(remarkList != null && remarkList.size() > 0) {
                    tvSelectedRemarks.setText(remarkList.get(0).getRemark());
                }
            }
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Both buttons are disabled before launching so the payment cannot be started twice. The
     * result comes back to the activity, not this fragment, under request code 8001. The 1001
     * inside the bundle is a separate value read by the receiving app.
     */
    private void launchPrinterPayment(String transactionId, double amount) {
        tvAcceptAmount.setEnabled(false);
        ivAmountViewCross.setEnabled(false);
        try {
            JSONObject payload = new JSONObject();
            JSONObject bill = new JSONObject();
            JSONObject data = new JSONObject();
            payload.put("bill", bill);
            // String.valueOf(double) always keeps a decimal, so 250 is sent as "250.0".
            data.put("payable_amount",String.valueOf(amount));
            payload.put("data", data);

            Bundle innerBundle = new Bundle();
            innerBundle.putInt("requestCode", 1001);
            innerBundle.putString("action", "PAY");


            innerBundle.putString("payload", payload.toString());

            Intent call = new Intent();
            call.setAction("com.ipayprint.IminPrinterActivity");//Activity Action
            call.putExtra("data", innerBundle);
            call.setType("text/plain");

            PackageManager packageManager = getActivity().getPackageManager();
            if (packageManager != null) {
                getActivity().startActivityForResult(call, 8001);
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * The ROC number goes in the billing-reference slot and batchreturnval in the reference slot.
     */
    public void updateEzetap(boolean success, String batchnumber, String rocnumber, String batchreturnval) {
        if (success) {
            callbackCount++;
            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()),"", "",
                    "", rocnumber, batchreturnval, "", "", "");
        } else {
            CommonUtils.showToast(getActivity(), "Transaction cancelled");
        }
    }

    /**
     * Only RESULT_OK with data is read. The amount comes from the cashAmount field, not from
     * etAmount. Failures are shown in tvProcessing and nothing is recorded.
     */
    public void handleMswipeData(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {

            Bundle responseBundle = data.getExtras();

            CardSaleResponseData cardSaleResponseData = (CardSaleResponseData) responseBundle.getSerializable("CARD_DATA");

            if (cardSaleResponseData != null) {

                if (cardSaleResponseData.getResponseStatus()) {
                    String rrno = cardSaleResponseData.getRRNO();
                    // The auth code is passed in the batch-number position.
                    String batchno = cardSaleResponseData.getAuthCode();
                    setAmountDetails(cashAmount, batchno, "", rrno, cardSaleResponseData.getLast4Digits(),
                            cardSaleResponseData.getCardHolderName(), cardSaleResponseData.getExpiryDate()
                            , "", "", false, false, "", false, "", false);
                } else {
                    CommonUtils.showToast(cardSaleResponseData.getResponseFailureReason());
                    tvProcessing.setText("Error: " + cardSaleResponseData.getResponseFailureReason());

                }
            } else {
                tvProcessing.setText("Error: " + "Unable to Process th transaction");

            }
        } else {
            tvProcessing.setText("Error: " + "Unable to Process th transaction");

        }
    }

    /**
     * Online orders are never persisted here. Any earlier partial order is deleted first, so at
     * most one is stored. An exception after the delete leaves none stored.
     */
    public void putPartiallyPaidOrder(String transactionId, boolean  pielabCloud, double pinelabAmount,String userName,String status) {
        try {
            if (((MainActivity) getActivity()).isOnLineOrder()) {
                return;
            }
            OrderRepository.deletePartialOrder();
            Order order = new Order();
            order.setProductsList(orderItems);
            order.setPaymentList(orderPayments);
            order.setCustomerList(QBApp.getInstance().getCustomerList());
            order.setOpenBill(QBApp.getInstance().getOpenBill());
            order.setPINumber(((MainActivity) getActivity()).getLastProformaID());
            order.setOnlineOrder(((MainActivity) getActivity()).isOnLineOrder());
            if (pielabCloud) {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
                    // Needs at least six consumer-detail entries, in this fixed order.
                    order.setConsumerNumber(((MainActivity) getActivity()).uppclConsumerDetails.get(0));
                    order.setUPPCLBillID(((MainActivity) getActivity()).uppclConsumerDetails.get(1));
                    order.setConnectionType(((MainActivity) getActivity()).uppclConsumerDetails.get(2));
                    order.setUppclDiscom(((MainActivity) getActivity()).uppclConsumerDetails.get(3));
                    order.setUppclDivisionName(((MainActivity) getActivity()).uppclConsumerDetails.get(4));
                    order.setUppclConsumnerName(((MainActivity) getActivity()).uppclConsumerDetails.get(5));
                    order.setBatchID(employee.getPhotoLocation());
                }
                order.setPineLabTransactionID(transactionId);
                order.setPielabCloud(pielabCloud);
                order.setPinelabAmount(pinelabAmount);
            }
            // Requires a selected payment type. Without one this throws and nothing is stored.
            order.setPaymentTerminal(selectedPaymentType.getKey());
            order.setPineLabTransactionID(transactionId);
            order.setPinelabAmount(pinelabAmount);
            order.setUserName(userName);
            order.setStatus(status);
            order.setOrderCreationTimeLocal(CommonUtils.getCurrentDate());
            order.setSamvat(CommonUtils.getNepalDate());
            OrderRepository.storePartialOrder(GsonFactory.getGson().toJson(order));
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Variant for EPOS terminals. It does not skip online orders, and it falls back to the stored
     * terminal preference when no type is selected.
     */
    public void putPartiallyPaidOrder(String transactionId, int eposTxnType, int eposBankCode, double pinelabAmount) {
        try {
            OrderRepository.deletePartialOrder();
            Order order = new Order();
            order.setProductsList(orderItems);
            order.setPaymentList(orderPayments);
            order.setCustomerList(QBApp.getInstance().getCustomerList());
            order.setOpenBill(QBApp.getInstance().getOpenBill());
            order.setPaymentTerminal(selectedPaymentType != null ? selectedPaymentType.getKey() : AppPreferences.getPaymentTerminal(QBApp.getInstance()));
            order.setPineLabTransactionID(transactionId);
            order.setPinelabAmount(pinelabAmount);
            order.setEposTxnType(eposTxnType);
            order.setEposBankCode(eposBankCode);
            OrderRepository.storePartialOrder(GsonFactory.getGson().toJson(order));
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * fragment must be assigned before execute(), because onPreExecute() reads its activity.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {

        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            mainActivity.showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }


    }


}
