/*
 * Runs card or UPI payments and voids against a payment aggregator backend through Retrofit, and
 * turns its JSON replies into toasts, dialogs and listener calls. A payment instance comes from
 * with(). Its createInvoiceOrder posts the invoice and, on the success description, opens a status
 * dialog and starts a Handler loop that calls checkWorldLinePaymentStatus every pollIntervalMs
 * until a final, error or failure reply removes pollRunnable. A refund instance comes from
 * withRefund() and only uses createRefundOrderForWorldLine, which reports to WorldRefundOrder. The
 * invoice callback, the polling loop and the dialog buttons share handler, pollRunnable,
 * paymentReported and paymentStatusDialog.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Retrofit delivers enqueue callbacks on the Android main thread, and the Handler runs posts on
 * the thread that built the instance. When that is the main thread, all the shared fields are
 * touched from one thread.
 */
public class WorldLinePayment {
    Order order;
    PaymentConfig aggregatorConfig;
    /**
     * Created only on the first successful invoice. Later invoices on the same instance reuse it
     * without calling checkPaymentStatusForWorldLine again, and final status replies dismiss it if
     * it is showing.
     */
    private PaymentDialogs paymentStatusDialog = null;
    private WorldLIneInterface callback;
    /**
     * Serves both as the first delay and as the gap between polls, so the first status check runs
     * 5000 ms after polling is scheduled.
     */
    int pollIntervalMs = 5000;
    WorldRefundOrder refundOrder;
    OrderPayment payment;
    /**
     * Replaced on every schedulePolling call, so removeCallbacks(pollRunnable) cancels the most
     * recently scheduled runnable; the same object is passed to the listener in
     * CreateInvoiceSuccess.
     */
    Runnable pollRunnable;
    /**
     * Per instance. The payment-flow constructor creates it, and the refund constructor never
     * sets it.
     */
    private Handler handler;
    /**
     * Set by the first SUC reply and cleared when an invoice is created, so
     * CheckStatusForWorldLine fires at most once per invoice.
     */
    private boolean paymentReported = false;
    private String orderId;
    private Activity activity;
    private String amount;
    private String referenceNo;
    private String customerMobile;
    private String storeRef;
    /**
     * Holds only the dialog from the latest showProgress2 call, which is the one hideProgress2
     * dismisses.
     */
    BusyDialog progressDialog;

    /**
     * Refund constructor: amount, referenceNo, orderId, callback and handler stay null; only
     * createRefundOrderForWorldLine reads payment and refundOrder.
     */
    public WorldLinePayment(Activity activity,OrderPayment payment, WorldRefundOrder refundOrder, Order order, PaymentConfig aggregatorConfig) {
        this.activity = activity;
        this.payment = payment;
        this.refundOrder = refundOrder;
        this.order = order;
        this.aggregatorConfig = aggregatorConfig;
    }
    /**
     * Payment constructor: stores the fields that createInvoiceOrder and
     * checkWorldLinePaymentStatus send; payment and refundOrder stay null.
     */
    public WorldLinePayment(Activity activity, String amount, String referenceNo, String customerMobile,
                            String storeRef,String orderId, WorldLIneInterface callback,PaymentConfig aggregatorConfig) {

        this.activity = activity;
        this.amount = amount;
        this.referenceNo = referenceNo;
        this.customerMobile = customerMobile;
        this.storeRef = storeRef;
        handler = new Handler();
        this.orderId = orderId;
        this.callback = callback;
        this.aggregatorConfig = aggregatorConfig;
    }
    /**
     * Refund-flow factory that wraps the refund constructor.
     */
    public static WorldLinePayment withRefund(Activity activity,OrderPayment payment, WorldRefundOrder refundOrder,Order order, PaymentConfig aggregatorConfig){
        return new WorldLinePayment(activity,payment, refundOrder, order,aggregatorConfig);
    }
    /**
     * Payment-flow factory. It creates the Handler on the calling thread, so that thread
     * needs a Looper.
     */
    public static WorldLinePayment with(Activity activity, String amount, String referenceNo, String customerMobile,
                                        String storeRef,String orderId, WorldLIneInterface callback,PaymentConfig aggregatorConfig){
        return new WorldLinePayment(activity,amount,referenceNo,customerMobile,storeRef,orderId,callback,aggregatorConfig);
    }
    /**
     * Posts the invoice after an internet check; offline it only shows a toast. The casts require
     * activity to be a MainActivity, and the progress shown here is hidden in both Retrofit
     * callbacks and in the catch block.
     */
    public void createInvoiceOrder() {
        if (CommonUtils.isConnectedToInternet(activity)) {
            try {
                ((MainActivity) activity).showProgress("Please wait . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("aggregatorId", aggregatorConfig.getAggregatorId1());
                // The amount text is sent with a literal "0" character appended to it.
                jsonObject.addProperty("chargeAmount", amount+"0");
                jsonObject.addProperty("currencyCode", "356");//356=INR
                jsonObject.addProperty("customerMobileNo",customerMobile);
                jsonObject.addProperty("desc", "Ok Not Null");
                jsonObject.addProperty("posAppId", aggregatorConfig.getAggregatorId2());
                jsonObject.addProperty("posTillNo", aggregatorConfig.getAggregatorId3());
                jsonObject.addProperty("orderID", orderId);
                jsonObject.addProperty("referenceNo",referenceNo);
                jsonObject.addProperty("storeCode", aggregatorConfig.getAggregatorId4());
                jsonObject.addProperty("storeID",((MainActivity)activity).getStoreInfo().getStoreID());
                // The chain ID from AppPreferences travels with the body; enqueue returns at once,
                // and the reply arrives later in onResponse or onFailure.
                Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().createOrderInvoiceForWorldLine(AppPreferences.getChainID(activity), jsonObject);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        ((MainActivity) activity).hideProgress();
                        // Polling starts only on HTTP 200 or 201 with status true and a
                        // respDescription equal, ignoring case, to "Invoice created successfully".
                        // Any other description is only shown as a toast, and a missing data or
                        // description shows nothing.
                        if (response.isSuccessful() && (response.code() == 200 || response.code() == 201)) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean())
                            {
                                if (response.body().has("data") && !response.body().get("data").isJsonNull()) {
                                    if (response.body().get("data").getAsJsonObject().has("respDescription") && !response.body().get("data").getAsJsonObject().get("respDescription").isJsonNull()) {
                                        if(response.body().get("data").getAsJsonObject().get("respDescription").getAsString().equalsIgnoreCase("Invoice created successfully")){
                                            CommonUtils.showToast(response.body().get("data").getAsJsonObject().get("respDescription").getAsString());
                                            // A null check keeps repeated invoices on one instance
                                            // from stacking status dialogs.
                                            if (paymentStatusDialog == null) {
                                                paymentStatusDialog = new PaymentDialogs();
                                                paymentStatusDialog.checkPaymentStatusForWorldLine(activity, StringUtils.parseDouble(amount), "", referenceNo, new GenericDialog.DialogClick() {
                                                    @Override
                                                    public void onDone(Dialog dialog) {
                                                        // The pending poll is removed first so it and this
                                                        // manual check do not both run. The manual check
                                                        // shows a progress dialog and reports a false
                                                        // status, and then a fresh loop is scheduled.
                                                        handler.removeCallbacks(pollRunnable);
                                                        checkWorldLinePaymentStatus(true);
                                                        schedulePolling();
                                                    }
                                                    @Override
                                                    public void onCancel(Dialog dialog) {
                                                        // Cancel stops the loop and closes the dialog, so no
                                                        // further status reaches the listener.
                                                        handler.removeCallbacks(pollRunnable);
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                            // Cleared so that this invoice's success can be
                                            // reported even if an earlier invoice on this instance
                                            // already was.
                                            paymentReported = false;
                                            // Scheduling must come before the listener call
                                            // because schedulePolling is what assigns
                                            // pollRunnable. The listener receives handler and
                                            // runnable so it can stop the loop itself.
                                            schedulePolling();
                                            callback.CreateInvoiceSuccess(handler,pollRunnable);
                                        }else {
                                            CommonUtils.showToast(response.body().get("data").getAsJsonObject().get("respDescription").getAsString());
                                        }
                                    }
                                }
                            }else {
                                // With status false, the description is shown only when message,
                                // non-null data and data.respDescription are all present;
                                // otherwise nothing is shown.
                                if (response.body().has("message") && response.body().has("data") && !response.body().get("data").isJsonNull() && response.body()
                                        .get("data").getAsJsonObject().has("respDescription")) {
                                    CommonUtils.showToast(response.body().get("data").getAsJsonObject().get("respDescription").getAsString());
                                }
                            }
                        }
                        else if (response.code() == 422) {
                            // A 422 body is parsed as JSON, and its message, or the generic text,
                            // goes to an alert dialog when StringUtils.isPinePos() is true and to
                            // a toast otherwise; read or parse errors are only logged.
                            try {
                                String errorString = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(errorString.trim());
                                if (StringUtils.isPinePos()) {
                                    new GenericDialog().showAlertDialog(activity, jsonObject.has("message") ? jsonObject.getString("message") : activity.getString(R.string.something_went_wrong));
                                } else {
                                    CommonUtils.showToast(activity, jsonObject.has("message") ? jsonObject.getString("message") : activity.getString(R.string.something_went_wrong));
                                }
                            } catch (IOException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            } catch (JSONException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        } else {
                            // Any other HTTP code gets the generic error toast, and no polling
                            // starts.
                            CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((MainActivity) activity).hideProgress();
                        // Network failure: the throwable's message is shown and no polling starts.
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception ex) {
                ((MainActivity) activity).hideProgress();
                // An exception while building or sending the request lands here, with the progress
                // already hidden.
                ex.printStackTrace();
            }
        } else {
            CommonUtils.showToast(activity.getResources().getString(R.string.no_internet));
        }
    }
    private void schedulePolling() {
        // The runnable reposts itself before it checks, so checks keep repeating every
        // pollIntervalMs until removeCallbacks(pollRunnable) drops the queued post. A check that
        // finds no internet only shows a toast, so the loop keeps retrying.
        handler.postDelayed(pollRunnable = new Runnable() {
            public void run() {
                handler.postDelayed(pollRunnable, pollIntervalMs);
                checkWorldLinePaymentStatus(false);
            }
        }, pollIntervalMs);
    }
    /**
     * shouldShowPrgDialog is true for the manual check from the dialog's done button and false for
     * background polls. It controls the progress dialog and whether a false status is shown and
     * reported.
     */
    public void checkWorldLinePaymentStatus(boolean shouldShowPrgDialog) {
        try {
            if (CommonUtils.isConnectedToInternet(activity)) {
                if (shouldShowPrgDialog) {
                    showProgress2();
                }
                JsonObject params = new JsonObject();
                params.addProperty("aggregatorId", aggregatorConfig.getAggregatorId1());
                params.addProperty("orderID", orderId);
                params.addProperty("posAppId", aggregatorConfig.getAggregatorId2());
                params.addProperty("referenceNo", referenceNo);
                params.addProperty("transactionType", "STATUS");
                params.addProperty("storeID",((MainActivity)activity).getStoreInfo().getStoreID());
                Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().checkWorldLinePaymentStatus(AppPreferences.getChainID(activity), params);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        if (shouldShowPrgDialog)
                            hideProgress2();
                        if (response.isSuccessful() && (response.code() == 200 || response.code() == 201)) {
                            // When status is true but txnStatus is neither SUC nor REJ, the loop
                            // keeps running and the next poll asks again.
                            if (response.body().has("status") && !response.body().get("status").isJsonNull() && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("data") && !response.body().get("data").isJsonNull()) {
                                    JsonObject jsonObject = response.body().get("data").getAsJsonObject();

                                    if (jsonObject.has("txnStatus") && !jsonObject.get("txnStatus").isJsonNull() && jsonObject.get("txnStatus").getAsString().equalsIgnoreCase("SUC")) {
                                        // Optional fields default to "" when absent or JSON null,
                                        // so the listener never receives null for them.
                                        String cardNetwork = jsonObject.has("cardNetwork") && !jsonObject.get("cardNetwork").isJsonNull() ? jsonObject.get("cardNetwork").getAsString() : "";
                                        String cardBank = jsonObject.has("paymentInstrumentId") && !jsonObject.get("paymentInstrumentId").isJsonNull() ? jsonObject.get("paymentInstrumentId").getAsString() : "";
                                        String cardReferenceId = jsonObject.has("referenceNo") && !jsonObject.get("referenceNo").isJsonNull() ? jsonObject.get("referenceNo").getAsString() : "";
                                        String txnID = jsonObject.has("txnID") && !jsonObject.get("txnID").isJsonNull() ? jsonObject.get("txnID").getAsString() : "";
                                        String txnAuthID = jsonObject.has("txnAuthID") && !jsonObject.get("txnAuthID").isJsonNull() ? jsonObject.get("txnAuthID").getAsString() : "";
                                        String merchantId = jsonObject.has("merchantId") && !jsonObject.get("merchantId").isJsonNull() ? jsonObject.get("merchantId").getAsString() : "";
                                        String paymentMode = jsonObject.has("paymentMode") && !jsonObject.get("paymentMode").isJsonNull() ? jsonObject.get("paymentMode").getAsString() : "";
                                        // A manual check and a scheduled poll can be in flight
                                        // together, so only the first SUC reply reaches the
                                        // listener; later ones return here.
                                        if (paymentReported) return;
                                        paymentReported = true;
                                        handler.removeCallbacks(pollRunnable);
                                        if (paymentStatusDialog != null && paymentStatusDialog.isShowing()){paymentStatusDialog.dismiss();}
                                        // Argument mapping: paymentId gets paymentInstrumentId,
                                        // orderId gets cardNetwork, signId is empty and
                                        // referenceNo gets the reply's referenceNo; isUPI is true
                                        // when paymentMode equals "upi" in any case.
                                        callback.CheckStatusForWorldLine(StringUtils.parseDouble(amount),cardBank,cardNetwork,"",cardReferenceId,txnID,txnAuthID,merchantId,paymentMode.equalsIgnoreCase("upi"));

                                    } else if (jsonObject.has("txnStatus") && !jsonObject.get("txnStatus").isJsonNull() && jsonObject.get("txnStatus").getAsString().equalsIgnoreCase("REJ")) {
                                        // A rejected transaction stops polling, closes the status
                                        // dialog and calls failureStatus.
                                        handler.removeCallbacks(pollRunnable);
                                        CommonUtils.showToast("This transaction is rejected");
                                        if (paymentStatusDialog != null && paymentStatusDialog.isShowing()){paymentStatusDialog.dismiss();}
                                        callback.failureStatus();
                                    }
                                }
                            } else {
                                // Background polls ignore a false or missing status and keep
                                // polling. Only a manual check shows the string message and calls
                                // failureStatus, or shows the generic text when message is missing
                                // or an object.
                                if (shouldShowPrgDialog) {
                                    if (response.body().has("status") && !response.body().get("status").getAsBoolean() && response.body().has("message") && !response.body().get("message").isJsonNull() && !response.body().get("message").isJsonObject()) {
                                        CommonUtils.showToast(response.body().get("message").getAsString());
                                        callback.failureStatus();
                                    } else {
                                        CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                                    }
                                }
                            }
                        }else if (response.code() == 422) {
                            // Same 422 handling as in createInvoiceOrder, except that polling
                            // stops and the status dialog closes first.
                            handler.removeCallbacks(pollRunnable);
                            if (paymentStatusDialog != null && paymentStatusDialog.isShowing()){paymentStatusDialog.dismiss();}
                            try {
                                String errorString = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(errorString.trim());
                                if (StringUtils.isPinePos()) {
                                    new GenericDialog().showAlertDialog(activity, jsonObject.has("message") ? jsonObject.getString("message") : activity.getString(R.string.something_went_wrong));
                                } else {
                                    CommonUtils.showToast(activity, jsonObject.has("message") ? jsonObject.getString("message") : activity.getString(R.string.something_went_wrong));
                                }
                            } catch (IOException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            } catch (JSONException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }else {
                            // Any other HTTP code also ends polling and closes the status dialog.
                            handler.removeCallbacks(pollRunnable);
                            if (paymentStatusDialog != null && paymentStatusDialog.isShowing()){paymentStatusDialog.dismiss();}
                            CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (shouldShowPrgDialog)
                            hideProgress2();
                        // A network failure stops polling too, so the loop does not retry after
                        // it.
                        handler.removeCallbacks(pollRunnable);
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } else {
                CommonUtils.showToast(activity.getString(R.string.no_internet));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Voids a payment. invoiceNo is the stored payment's reference ID, and referenceNo is that ID
     * with a "REF" prefix, so 12345 becomes REF12345. The store ID comes from AppPreferences
     * rather than MainActivity, and no polling follows.
     */
    public void createRefundOrderForWorldLine()
    {
        if (CommonUtils.isConnectedToInternet(activity)) {
            try
            {
                showProgress2();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("aggregatorId",aggregatorConfig.getAggregatorId1());
                jsonObject.addProperty("posAppId",aggregatorConfig.getAggregatorId2());
                jsonObject.addProperty("invoiceNo",payment.getReferenceID());
                jsonObject.addProperty("referenceNo","REF"+payment.getReferenceID());
                jsonObject.addProperty("posTillNo",aggregatorConfig.getAggregatorId3());
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(activity));
                Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().doVoidPaymentForWorldLine(AppPreferences.getChainID(activity),jsonObject);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        hideProgress2();

                        try
                        {
                            if (response.isSuccessful() && (response.code() == 201 || response.code() == 200)) {
                                if (response.body().has("status") && response.body().get("status").getAsBoolean()){
                                    if (response.body().has("data") && !response.body().get("data").isJsonNull() && response.body().get("data").isJsonObject()) {
                                        JsonObject jsonObject = response.body().getAsJsonObject("data");
                                        // Only responseCode 0 counts as a void success; any other
                                        // code or a missing field shows nothing.
                                        if (jsonObject.has("responseCode") &&  jsonObject.get("responseCode").getAsInt()==0) {
                                            refundOrder.voidSuccessForWorldLine();
                                        }
                                    } else {
                                        CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                                    }
                                }
                                else{
                                    // With status false, message may be a plain string or an
                                    // object whose respDescription is shown; other shapes fall
                                    // back to the generic text.
                                    if(response.body() != null && response.body().has("message") && !response.body().get("message").isJsonNull() && !response.body().get("message").isJsonObject()){
                                        CommonUtils.showToast(response.body().get("message").getAsString());
                                    }else if(response.body() != null && response.body().has("message") && !response.body().get("message").isJsonNull() && response.body().get("message").isJsonObject()){
                                        JsonObject object = response.body().getAsJsonObject("message");
                                        if (object.has("respDescription")){
                                            CommonUtils.showToast(object.get("respDescription").getAsString());
                                        }
                                    }else {
                                        CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                                    }
                                }
                            }
                            else if (response.code() == 422) {
                                try {
                                    String errorStr = response.errorBody().string();
                                    JSONObject jsonObj = new JSONObject(errorStr.trim());
                                    if(StringUtils.isPinePos()) {
                                        new GenericDialog().showAlertDialog(activity, jsonObj.has("message") ? jsonObj.getString("message") : activity.getString(R.string.something_went_wrong));
                                    }else {
                                        CommonUtils.showToast(activity, jsonObj.has("message") ? jsonObj.getString("message") : activity.getString(R.string.something_went_wrong));
                                    }
                                } catch (IOException e) {
                                    ErrorHelper.LogD("Exception",e.getMessage());
                                } catch (JSONException e) {
                                    ErrorHelper.LogD("Exception",e.getMessage());
                                }
                            }else {
                                CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                            }
                        }catch (Exception ex)
                        {
                            // The whole reply handling is wrapped so that a malformed body only
                            // prints a stack trace; the progress was already hidden above.
                            ex.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure closes the progress dialog and shows the error as a toast.
                        hideProgress2();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }else {
            CommonUtils.showToast(activity.getString(R.string.no_internet));
        }
    }
    /**
     * Each call creates a fresh BusyDialog, and only the newest is kept in progressDialog.
     */
    private void showProgress2() {
        progressDialog = new BusyDialog(activity,"Please wait...");
        progressDialog.show();
    }

    /**
     * With nothing shown, or only an older dialog open, this does nothing.
     */
    private void hideProgress2() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Payment-flow listener. CreateInvoiceSuccess runs once polling has started;
     * CheckStatusForWorldLine runs at most once until the next invoice clears paymentReported;
     * failureStatus runs on REJ or on a manual false status.
     */
    public interface WorldLIneInterface {
        void CreateInvoiceSuccess(Handler handler, Runnable pollRunnable);
        void CheckStatusForWorldLine(double amount, String paymentId, String orderId, String signId, String referenceNo, String txnID, String txnAuthID, String merchantId, boolean isUPI);
        void failureStatus();
    }
    /**
     * Void-flow listener, called only when the reply's responseCode is 0.
     */
    public interface WorldRefundOrder {
        void voidSuccessForWorldLine();
    }
}
