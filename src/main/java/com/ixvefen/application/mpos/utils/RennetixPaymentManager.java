/*
 * Each public operation follows the same sequence. It records the calling activity in mActivity
 * and creates a fresh MosCallback. It initialises that callback with credentials and this object
 * as the listener, disables the SDK's internal UI, and issues one request. The SDK reports back
 * through onCommand and onResult. Both dispatch on mActivity's runtime type, so only the activity
 * of the latest call receives the callback. For HomeActivity, onResult either hands off to the
 * settlement summary screen or parses the transaction JSON in getSummaryReport. getReceipt and
 * stopProcess build their callback from the context set by setContext, so setContext must be
 * called first.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.FrameLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.SettlementSummaryReport;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.rennetix.lib.Currency;
import com.rennetix.lib.MosCallback;
import com.rennetix.lib.ResultData;
import com.rennetix.lib.TransactionResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the app's screens to the Rennetix SDK. Each entry point records the calling activity
 * and builds a MosCallback with this object as its TransactionResult. SDK callbacks are then
 * routed back by that activity's type.
 */
public class RennetixPaymentManager implements TransactionResult {

    /**
     * Log tag used for the result fields written in onResult.
     */
    private static final String TAG = "JARClass";
    private double Amount = 0;
    /**
     * Set only through setContext. Used by getReceipt and stopProcess.
     */
    private Context context;
    /**
     * Replaced on most requests. sendUPICollect uses a local callback and leaves this field
     * untouched.
     */
    MosCallback moscCallback;
    /**
     * Routing target for SDK callbacks. generateUPIQR and getReceipt do not set it, so their
     * results go to whichever activity was recorded last.
     */
    private Activity mActivity;
    String user = "9000000000", pass = "1234";


    /**
     * Field defaults are replaced by the stored credentials. These are used by the QR, UPI,
     * receipt, void and settlement calls.
     */
    public RennetixPaymentManager() {
        this.user = AppPreferences.getRennetixUserName(QBApp.getInstance());
        this.pass = AppPreferences.getRennetixUserPassword(QBApp.getInstance());
    }

    /**
     * Starts a card sale with signature capture. The amount is stored in the field and also passed
     * on directly.
     */
    public void startProcess(Activity activity, FrameLayout signPad, String userName, String userPassword, double Amount
            , String mobile, String custName) {
        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        this.Amount = Amount;
        moscCallback = new MosCallback(activity);
        // A null or empty userName skips the SDK entirely. A failed ResultData with reason code
        // MD031 is built and delivered through onResult, so the caller sees a normal failure
        // callback.
        if (userName == null || userName.equals("")) {

            ResultData rd = new ResultData();

            rd.setAmount(null);
            rd.setReason("Enter both the user id and order id properly");
            rd.setReasonCode("MD031");
            rd.setResult(false);
            rd.setTransactionData(null);
            rd.setTransactionId(null);

            // Runs synchronously, so routing uses the mActivity set above.
            onResult(rd);

        } else {

            // Takes the caller's password plus the stored one, unlike the other operations, which
            // use the user and pass fields.
            moscCallback.initialise(userPassword, AppPreferences.getRennetixUserPassword(activity), this);
            moscCallback.setInternalUi(activity, false);
            moscCallback.initializeSignatureView(signPad, "#55004A", "#750F5A");
            moscCallback.initialiseFields("sale", custName, activity.getString(R.string.rennetix_api_key),
                    false, mobile, userName, "", CommonUtils.getCurrentDateTime(), "0");
            moscCallback.setSleepTime(0);
            // The sale is charged in Currency.INR, and userName is passed in two parameter
            // positions.
            moscCallback.processTransaction(userName, userName, this.Amount, Amount, "879209", Currency.INR);

        }


    }

    /**
     * Records a cash payment through doChequeCash, with the same empty-userName check and MD031
     * failure as startProcess.
     */
    public void startCashTransaction(Activity activity, FrameLayout signPad, String userName, String userPassword, double Amount
            , String mobile, String custName) {

        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        this.Amount = Amount;
        moscCallback = new MosCallback(activity);
        if (userName == null || userName.equals("")) {

            ResultData rd = new ResultData();

            rd.setAmount(null);
            rd.setReason("Enter both the user id and order id properly");
            rd.setReasonCode("MD031");
            rd.setResult(false);
            rd.setTransactionData(null);
            rd.setTransactionId(null);

            onResult(rd);

        } else {

            moscCallback.initialise(userPassword, AppPreferences.getRennetixUserPassword(activity), this);
            moscCallback.setInternalUi(activity, false);
            moscCallback.initializeSignatureView(signPad, "#55004A", "#750F5A");
            moscCallback.initialiseFields("CASH", custName, activity.getString(R.string.rennetix_api_key),
                    false, mobile, userName, "", CommonUtils.getCurrentDateTime(), "0");
            moscCallback.setSleepTime(0);
            moscCallback.doChequeCash("CASH", this.Amount, userName, "", userName, "879209", false);

        }
    }

    /**
     * Voids txnid with signature capture. There is no userName check here, unlike sale and cash.
     */
    public void startProcessForVoid(Activity activity, FrameLayout signPad, String userName, String userPassword, String txnid
            , String mobile, String custName) {
        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        moscCallback = new MosCallback(activity);
        moscCallback.initialise(userPassword, AppPreferences.getRennetixUserPassword(activity), this);
        moscCallback.setInternalUi(activity, false);
        moscCallback.initializeSignatureView(signPad, "#55004A", "#750F5A");
        moscCallback.initialiseFields("VOID", custName, activity.getString(R.string.rennetix_api_key),
                false, mobile, userName, "", CommonUtils.getCurrentDateTime(), "");
        moscCallback.setSleepTime(0);

        moscCallback.doVoid(txnid);

    }

    /**
     * Fetches transaction metadata using the context from setContext. mActivity is not updated, so
     * the result goes to the last recorded activity.
     */
    public void getReceipt(String txnId) {
        moscCallback = new MosCallback(context);
        moscCallback = new MosCallback(context);
        moscCallback.initialise("", "1234", this);
        moscCallback.getMetaData(txnId);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void generateUPIQR(Context activity, Double am) {

        moscCallback = new MosCallback(activity);
        moscCallback.initialise(AppPreferences.getRennetixUserName(activity), AppPreferences.getRennetixUserPassword(activity), RennetixPaymentManager.this);

    }

    /**
     * Requests a Bharat QR for the amount. The result arrives in onResult for this activity.
     */
    public void generateBQR(Double amount, Activity activity) {

        this.mActivity = activity;

        moscCallback = new MosCallback(activity);
        moscCallback.initialise(user, pass, RennetixPaymentManager.this);
        moscCallback.setInternalUi(activity, false);
        moscCallback.generateBharatQR(amount, "", "", false);

    }

    /**
     * The body string is parsed as a double and sent as the amount. refId fills two parameter
     * positions.
     */
    public void checkQrStatus(Activity activity, String refId, String body, String reff) {
        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        moscCallback.initialise(user, pass, RennetixPaymentManager.this);
        moscCallback.setInternalUi(activity, false);
        moscCallback.checkBharatQRStatus(StringUtils.parseDouble(body), reff, refId, refId);
    }

    /**
     * Starts a UPI collect request on a separate callback, so the moscCallback field keeps its
     * previous instance.
     */
    public void sendUPICollect(Double amount, String qrBody, Activity activity) {
        this.mActivity = activity;
        MosCallback callUpi = new MosCallback(activity);
        callUpi.initialise(user, pass, RennetixPaymentManager.this);
        callUpi.setInternalUi(activity, false);
        callUpi.callToUPI("", amount, "", qrBody);
    }

    public void checkUpiStatus(Activity activity, String txnodwe) {
        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        moscCallback.initialise(user, pass, RennetixPaymentManager.this);
        moscCallback.setInternalUi(activity, false);
        moscCallback.checkUPIStatus(txnodwe);
    }

    public void getReceiptData(Activity activity, String txnId) {
        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        moscCallback.initialise(user, pass, RennetixPaymentManager.this);
        moscCallback.setInternalUi(activity, false);
        moscCallback.getReceipt(txnId);

    }

    public void voidTxn(Activity voidBinding, String s) {
        this.mActivity = voidBinding;
        moscCallback = new MosCallback(voidBinding);
        moscCallback.initialise(user, pass, RennetixPaymentManager.this);
        moscCallback.setInternalUi(voidBinding, false);
        moscCallback.doVoid(s);
    }

    /**
     * Forwards SDK command strings to one of four activity types. Any other activity, including
     * SettlementSummaryReport, gets nothing.
     */
    @Override
    public void onCommand(String command) {

        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setCommand(command);

        } else if (mActivity instanceof CreditInvoiceHistory) {
            ((CreditInvoiceHistory) mActivity).setCommand(command);

        } else if (mActivity instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) mActivity).setCommand(command);
        } else if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).setCommand(command);
        }
    }

    /**
     * Logs every result field, then dispatches. HomeActivity results go to the settlement summary
     * handler when that screen started the request; otherwise the transaction JSON is inspected.
     * SettlementSummaryReport hides its progress before receiving the data.
     */
    @Override
    public void onResult(ResultData resultData) {

        ErrorHelper.LogD(TAG, "RESULT : " + resultData.getResult() + "\n");

        ErrorHelper.LogD(TAG, "RESULT TRANSACTION ID : "
                + resultData.getTransactionId() + "\n");

        ErrorHelper.LogD(TAG, "RESULT TRANSACTION DATA : "
                + resultData.getTransactionData() + "\n");

        ErrorHelper.LogD(TAG, "RESULT TRANSACTION REASON : "
                + resultData.getReason() + "\n");

        ErrorHelper.LogD(TAG, "RESULT TRANSACTION REASON CODE : "
                + resultData.getReasonCode() + "\n");

        ErrorHelper.LogD(TAG, "RESULT TRANSACTION REASON AMOUNT : "
                + resultData.getAmount() + "\n");
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setData(resultData);

        } else if (mActivity instanceof CreditInvoiceHistory) {
            ((CreditInvoiceHistory) mActivity).setData(resultData);

        } else if (mActivity instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) mActivity).setData(resultData);
        } else if (mActivity instanceof HomeActivity) {


            if (((HomeActivity) mActivity).isFromSettlementSummary()) {

                ((HomeActivity) mActivity).getRennetixSummaryReport(resultData);
            } else {
                getSummaryReport(resultData.getTransactionData(), resultData);

            }


        } else if (mActivity instanceof SettlementSummaryReport) {
            ((SettlementSummaryReport) mActivity).hideProgress();
            ((SettlementSummaryReport) mActivity).setData(resultData);

        }


    }

    /**
     * Only reached when mActivity is a HomeActivity, so the casts below hold. A "transactionType"
     * of SETTLEMENT gives the final settlement value. Otherwise the data is shown only when
     * settlementSummary.transactionSummary[0].transactionDetails is non-empty.
     */
    private void getSummaryReport(String transactionData, ResultData resultData) {

        try {
            JSONObject jResponse = new JSONObject(transactionData);

            if (jResponse.has("transactionType") && jResponse.getString("transactionType").equalsIgnoreCase("SETTLEMENT")) {

                ((HomeActivity) mActivity).setFinalSettleMentValue(jResponse);
            } else {

                if (jResponse.has("settlementSummary")) {

                    if (jResponse.getJSONObject("settlementSummary").has("transactionSummary")) {


                        // An empty transactionSummary array means the batch holds nothing to
                        // settle.
                        if (jResponse.getJSONObject("settlementSummary").getJSONArray("transactionSummary").length() > 0) {

                            if (jResponse.getJSONObject("settlementSummary").getJSONArray("transactionSummary").getJSONObject(0).has("transactionDetails")) {

                                // Example:
                                // {"settlementSummary":{"transactionSummary":[{"transactionDetails":[]}]}}
                                // hides the dialog and shows the already-settled toast.
                                if (jResponse.getJSONObject("settlementSummary").getJSONArray("transactionSummary").getJSONObject(0).getJSONArray("transactionDetails").length() > 0) {
                                    ((HomeActivity) mActivity).setData(resultData);
                                } else {
                                    ((HomeActivity) mActivity).hideProgressDialog();
                                    CommonUtils.showToast("No data to display.\nBatch is already settled");
                                }
                            }


                        } else {

                            ((HomeActivity) mActivity).hideProgressDialog();
                            CommonUtils.showToast("No data to display.\nBatch is already settled");
                        }

                    }
                } else {
                    ((HomeActivity) mActivity).hideProgressDialog();
                    // With no settlementSummary, the dialog is hidden, and a toast appears only
                    // when the server sent a message.
                    if (jResponse.has("message")) {
                        CommonUtils.showToast(jResponse.getString("message"));
                    }

                }
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged; no dialog is hidden and no message is shown.
            ErrorHelper.LogD("Exception",e.getMessage());
        }


    }

    /**
     * Resets the terminal through a new callback built from the context set by setContext.
     */
    public void stopProcess() {
        moscCallback = new MosCallback(context);
        moscCallback.posReset();
    }

    /**
     * Decodes Base64 text into a Bitmap. Returns null when decoding throws, and BitmapFactory also
     * returns null for bytes that are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
            e.getMessage();
            return null;
        }
    }

    /**
     * Requests details of one settlement batch by number. The result is routed to this activity.
     */
    public void getSettlementDetails(Activity activity, int batchNo) {
        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        moscCallback.initialise(user, pass, RennetixPaymentManager.this);
        moscCallback.setInternalUi(activity, false);
        moscCallback.getSettlementBatchDetails(batchNo);
    }

    /**
     * Asks the SDK to settle the current batch. For HomeActivity, a response with transactionType
     * SETTLEMENT leads to setFinalSettleMentValue.
     */
    public void doFinalSettlement(Activity activity) {
        this.mActivity = activity;
        moscCallback = new MosCallback(activity);
        moscCallback.initialise(user, pass, RennetixPaymentManager.this);
        moscCallback.setInternalUi(activity, false);
        moscCallback.doSettlement();

    }
}
