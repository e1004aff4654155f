package com.ixvefen.application.mpos.fragments;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ixvefen.application.EposPayment;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.WorldLinePayment;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentIntegration;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;
import com.interfaces.TransactionHandler;

import j$.util.Collection$_EL;
import j$.util.Optional;

import java.io.IOException;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen logic for voiding or refunding a paid order through several payment gateways. Every
 * success path ends in the same call, createRefundOrderList(orderItems, remark text), so the local
 * refund order is only created after the gateway confirms.
 */
public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {
    public static String TAG = "VoidPaymentFragment";
    private Order order;
    private List<OrderItem> orderItems;
    boolean isProcessing;
    double refundAmount;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    public boolean isRefundFlow;
    boolean isVoidRequested;
    Boolean isPaymentVoided;
    String currentDate;
    String amountText;
    String paymentCode;
    String selectedReason;
    MSwipePayment.mSwipeVoidTransactionSuccessData mSwipeVoidData;
    private final Handler refreshHandler;


    /**
     * Parses the gateway reply stored under QBApp.RESPONSE_KEY. It expects {"Response":
     * {"ResponseMsg": ...}}, and only "APPROVED" in any letter case creates the refund order.
     */
    private class VoidResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String jsongString = bundle.getString(QBApp.RESPONSE_KEY);
            try {
                JSONObject jsonResponseObj = new JSONObject(jsongString).getJSONObject("Response");
                String responseMessage = jsonResponseObj.getString("ResponseMsg");
                if (responseMessage.equalsIgnoreCase("APPROVED")) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else {
                    // The toast needs an attached activity. A reply that arrives after the
                    // fragment is detached is dropped without a message.
                    if (isAdded()) {
                        CommonUtils.showToast(VoidPaymentFragment.this.getActivity(), jsonResponseObj.getString("ResponseMsg"));
                    }
                }
            } catch (Exception e) {
                // A missing key or malformed JSON is only logged, so the user sees nothing and no
                // refund order is created.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Matches the dynamic QR mode together with the PHONE_PE aggregator. Both checks ignore letter
     * case.
     */
    private static boolean isPhonePeDynamicQrConfig(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR") && paymentConfig.getPaymentAggregator().equalsIgnoreCase("PHONE_PE");
    }

    /**
     * Refunds the given payment through the dynamic QR integration. It uses any one matching
     * config, so if several match, which one is used is not fixed.
     */
    private void refundViaPhonePe(OrderPayment orderPayment) {
        Optional<PaymentConfig> paymentConfigOptional = Collection$_EL.stream(PaymentConfig.Companion.getAllPaymentConfigs()).filter(VoidPaymentFragment::isPhonePeDynamicQrConfig).findAny();

        if (paymentConfigOptional.isPresent()) {
            PaymentConfig paymentConfig = paymentConfigOptional.get();
            BusyDialog busyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");
            // Bound to the main looper so that the toast and the dismissal of the busy dialog run
            // on the UI thread, whatever thread posts the result.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    // The outer "Status" check ignores letter case, but the inner "status" must be
                    // exactly "SUCCESS" before the refund order is created.
                    if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                        try {
                            JSONObject responseObject = new JSONObject(bundle.getString("data"));
                            CommonUtils.showToast(bundle.getString("message"));
                            if (responseObject.getString("status").equals("SUCCESS")) {
                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } finally {
                            // Runs in finally so the dialog closes even when the "data" payload
                            // fails to parse.
                            CommonUtils.hideProgressDialog(getActivity(), busyDialog);
                        }
                    } else {
                        CommonUtils.showToast(bundle.getString("Error"));
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);
                    }
                }
            };

            PhonePeDynamicQrPaymentIntegration.INSTANCE.initiateTransaction(paymentConfig.getAggregatorId1(), paymentConfig.getAggregatorId2(), paymentConfig.getAggregatorId3(), PhonePeDynamicQrPaymentIntegration.ENDPOINTS.REFUND, order.getOrderID(), orderPayment.getAmount(), handler, orderPayment.getReferenceID(), orderPayment.getTransactionID());
        } else {
            CommonUtils.showToast("Payment Configurations are not available!");
        }
    }

    /**
     * Matches a config whose mode equals this payment's type (ignoring case) and whose aggregator
     * is PAYPHI.
     */
    private static boolean matchesPayphiConfig(OrderPayment orderPayment, PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(orderPayment.getPaymentType()) && paymentConfig.getPaymentAggregator().equalsIgnoreCase("PAYPHI");
    }

    /**
     * Takes its config from the PAYPHI match above, not from an aggregator of its own name.
     */
    private void refundViaWorldLine(OrderPayment orderPayment) {
        Optional<PaymentConfig> paymentConfigOptional = Collection$_EL.stream(PaymentConfig.Companion.getAllPaymentConfigs()).filter(paymentConfig -> matchesPayphiConfig(orderPayment, paymentConfig)).findAny();

        if (paymentConfigOptional.isPresent()) {
            PaymentConfig paymentConfig = paymentConfigOptional.get();

            WorldLinePayment.WorldRefundOrder worldRefundOrder = new WorldLinePayment.WorldRefundOrder() {
                @Override
                public void voidSuccessForWorldLine() {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                }
            };

            WorldLinePayment.withRefund(getActivity(), orderPayment, worldRefundOrder, order, paymentConfig).createRefundOrderForWorldLine();
        } else {
            CommonUtils.showToast("Payment Configuration not available");
        }
    }

    /**
     * Only the listed terminal models are handled. On any other device this method does nothing
     * and gives no message.
     */
    private void voidMSwipePayment(String paymentCode, OrderPayment orderPayment) {
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {

            if (getActivity() instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) getActivity()).showProgress("Getting Detail \nPlease Wait . . .", false);
            }
            // Amount, code and date are kept in fields for later use. amountText is the plain
            // double text, for example 150.0 becomes "150.0".
            this.amountText = String.valueOf(orderPayment.getAmount());

            this.paymentCode = paymentCode;

            this.currentDate = CommonUtils.getCurrentDate();

            MSwipePayment.with(getActivity()).setAmount(orderPayment.getAmount()).voidPayment(this.amountText, CommonUtils.getCurrentDate(), paymentCode, mSwipeVoidData);

        }
    }

    /**
     * The refund order is created only when data.order_data.order_status is "REFUNDED". Any other
     * status is ignored without a message.
     */
    private void voidPluralPayment(String pluralOrderID, double orderAmount) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                final BusyDialog busyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderID", pluralOrderID);
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                jsonObject.addProperty("amount", orderAmount);

                ApiServiceFactory2.getClientAPIService().madeVoidRequestForPluralPayment(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);
                        // Retrofit's isSuccessful covers all 2xx codes, so a 201 or 204 falls
                        // through silently.
                        if (response.isSuccessful() && response.code() == 200) {

                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("data")) {
                                    if (response.body().get("data").getAsJsonObject().has("order_data")) {
                                        if (response.body().get("data").getAsJsonObject().get("order_data").getAsJsonObject().has("order_status")) {
                                            if (response.body().get("data").getAsJsonObject().get("order_data").getAsJsonObject().get("order_status").getAsString().equalsIgnoreCase("REFUNDED")) {
                                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                                            }
                                        }
                                    } else if (response.body().get("data").getAsJsonObject().has("error_message")) {
                                        CommonUtils.showToast(response.body().get("data").getAsJsonObject().get("error_message").getAsString());
                                    }
                                }
                            }

                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    private void voidTransaction(String originalMerchantTxnNo) {
        TransactionHandler transactionHandler = new TransactionHandler(getActivity());
        transactionHandler.voidTransation(true, originalMerchantTxnNo);

    }


    /**
     * Returns the first payment whose type is exactly "PAYMENT_CARD" (case-sensitive), or null
     * when the order has none.
     */
    private OrderPayment findCardPayment() {
        for (OrderPayment orderPayment : this.order.getPaymentList()) {
            if (orderPayment.getPaymentType().equals("PAYMENT_CARD")) {
                return orderPayment;
            }
        }
        return null;
    }

    private void refundPaytm(String txnID, String orderId, String refundAmount) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            final BusyDialog busyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");
            try {

                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("orderId", orderId);

                // The counter is only read here, never advanced. Until something else updates it,
                // repeated calls send the same refId. For example, a stored value of 41 gives
                // "REF-<deviceId>-42".
                int lastRefReceiptKey = AppPreferences.getLastRefundOrderNumber(getActivity());
                String mRefId = "REF-" + DatabaseHelper.getsInstance(getActivity()).getDeviceID() + "-" + (lastRefReceiptKey + 1);

                requestBody.addProperty("refId", mRefId);
                requestBody.addProperty("txnId", txnID);
                // The refund amount is sent as the string passed in, not as a number.
                requestBody.addProperty("refundAmount", refundAmount);

                ApiServiceFactory2.getClientAPIService().createPaytmRefundRequest(AppPreferences.getChainID(getActivity()), requestBody).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                        // Success means HTTP 200 or 201, status true, and a resultMsg under
                        // response.body.resultInfo. The message is shown before the refund order
                        // is created.
                        if (response.code() == 201 || response.code() == 200) {
                            if (response.isSuccessful()) {

                                try {
                                    if (response.body() != null) {
                                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                            if (response.body().has("response") && response.body().getAsJsonObject("response") != null) {
                                                if (response.body().getAsJsonObject("response").has("body") && response.body().getAsJsonObject("response").getAsJsonObject("body") != null) {
                                                    if (response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo") != null) {
                                                        if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg")) {
                                                            CommonUtils.showToast(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").getAsString());

                                                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }


                            }
                        } else if (response.code() == 422) {
                            if (!response.isSuccessful()) {
                                try {
                                    // The OkHttp error body can be read only once, so it is read
                                    // into a string before parsing.
                                    String errorBody = response.errorBody().string();
                                    if (!StringUtils.isEmpty(errorBody)) {
                                        JSONObject jsonObjectErrorBody = new JSONObject(errorBody);

                                        if (jsonObjectErrorBody.has("status") && !jsonObjectErrorBody.getBoolean("status")) {
                                            if (jsonObjectErrorBody.has("message") && jsonObjectErrorBody.getJSONObject("message") != null) {
                                                if (jsonObjectErrorBody.getJSONObject("message").has("body") && jsonObjectErrorBody.getJSONObject("message").getJSONObject("body") != null) {
                                                    if (jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").has("resultInfo") && jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").getJSONObject("resultInfo") != null) {
                                                        if (jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").getJSONObject("resultInfo").has("resultMsg")) {
                                                            CommonUtils.showToast(jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").getJSONObject("resultInfo").getString("resultMsg"));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        CommonUtils.showToast(VoidPaymentFragment.this.getString(R.string.something_went_wrong));
                                    }
                                } catch (JSONException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                } catch (NullPointerException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                } catch (IOException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                        CommonUtils.showToast(t.getMessage());
                    }
                });

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast(getString(R.string.no_network_ava));
        }
    }

    /**
     * The argument s is passed straight through as the EPOS transaction type. Batch number and ROC
     * come from the original payment so the terminal can locate it.
     */
    private void voidEposPayment(OrderPayment orderPayment, int s) {
        EposPayment eposPayment = new EposPayment.EposPaymentBuilder().setApplicationID(ChainReceiptSync.getChainInfo().getPineLabsApiKey()).setUserID("Queuebuster").setPaymentAmount(orderPayment.getAmount()).setBillingRefNo(orderPayment.getReferenceID()).setTransactionType(s).setBatchNo(orderPayment.getBatchNo()).setRoc(orderPayment.getRoc()).create();
        eposPayment.setListener(new EposPayment.Listener() {
            @Override
            public void onResponse(String response, int code, String message) {
                // Code 0 is the only value treated as success. Any other code shows the returned
                // message and creates no refund order.
                if (code == 0) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else {
                    CommonUtils.showToast(message);
                }
                // The raw response is logged whether or not the void succeeded.
                ErrorHelper.LogD("EposVoid", response);
            }

            @Override
            public void onError(String errorMessage, int code) {
                CommonUtils.showToast(errorMessage);
            }
        });
        // Initiates application for payment transaction.
        eposPayment.initiate();
    }

    /**
     * Shows progress on whichever of the three host activities is attached. Under any other host,
     * no progress is shown.
     */
    private void voidEzetapPayment(String payID) {
        if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).showProgress("Wait...", false);
        } else if (getActivity() instanceof CustomerListActivity) {
            ((CustomerListActivity) getActivity()).showProgress("Wait...", false);
        } else if (getActivity() instanceof CreditInvoiceHistory) {
            ((CreditInvoiceHistory) getActivity()).showProgress("Wait...", false);
        }
        EzetapPayment.with(getActivity()).setAppKey(AppPreferences.getEzeTapApiKey(QBApp.getInstance())).setLoginInfo(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "LOGIN").setVoidPayment(payID, AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "VOID").setPaymentListener(new EzetapPayment.PaymentListener() {
            @Override
            public void onTransactionFailed(String errorCode, String errorDetails) {
                // Failure only hides the progress, and no error text reaches the user.
                hideProgress();
            }

            @Override
            public void onVoidSuccess(String transactionStatus) {
                // Progress is hidden before the refund order is created, on both outcomes.
                hideProgress();
                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
            }
        }).connect();
    }
}
