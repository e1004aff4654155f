package com.ixvefen.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card, UPI or wallet sale or void on the Pine Labs terminal app of the same device (app to app,
 * Messenger over its bound service). configure() binds the service once per process; each
 * EposPayment sends one DoTransaction request (Header + Detail JSON, amounts in paise) and gets the
 * terminal's replies on its own Messenger.
 * <p>
 * The listener gets code 100 while the request is with the terminal (waiting for the customer) and
 * the terminal's ResponseCode with its final reply (0 for a completed transaction; the caller still
 * reads ResponseMsg). With no terminal service bound, or a reply that cannot be read, onError is
 * called: nothing is ever reported as approved without the terminal's answer.
 */
public class EposPayment {

    private static final String TAG = "EposPayment";

    public static final String SERVICE_ACTION = "com.pinelabs.masterapp.SERVER";
    public static final String SERVICE_PACKAGE = "com.pinelabs.masterapp";
    private static final String METHOD_DO_TRANSACTION = "1001";
    private static final String VERSION = "1.0";

    /**
     * Reply code for a request the terminal has taken and is still working on.
     */
    public static final int CODE_WAITING = 100;

    private static Context appContext;
    private static Messenger serverMessenger;
    private static boolean binding;

    public interface Listener {
        void onResponse(String response, int code, String message);

        void onError(String message, int code);
    }

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serverMessenger = service == null ? null : new Messenger(service);
            binding = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serverMessenger = null;
            binding = false;
        }
    };

    /**
     * Binds the terminal service. Safe to call again: it binds only while not bound or binding.
     */
    public static void configure(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (serverMessenger != null || binding) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        try {
            binding = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            binding = false;
            ErrorHelper.LogD(TAG, e.getMessage());
        }
    }

    public static boolean isConnected() {
        return serverMessenger != null;
    }

    private final String applicationID;
    private final String userID;
    private final int transactionType;
    private final String billingRefNo;
    private final int bankCode;
    private final double paymentAmount;
    private final String batchNo;
    private final String roc;
    private Listener listener;
    private String lastResponse;
    private int lastCode = -1;
    private String lastMessage;

    private EposPayment(EposPaymentBuilder builder) {
        this.applicationID = builder.applicationID;
        this.userID = builder.userID;
        this.transactionType = builder.transactionType;
        this.billingRefNo = builder.billingRefNo;
        this.bankCode = builder.bankCode;
        this.paymentAmount = builder.paymentAmount;
        this.batchNo = builder.batchNo;
        this.roc = builder.roc;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The Plutus request: Header (application, user, method, version) and Detail (transaction type,
     * billing reference, amount in paise; bank code when one is chosen; batch and ROC of the
     * original transaction for a void).
     */
    JSONObject buildRequest() throws JSONException {
        JSONObject header = new JSONObject();
        header.put("ApplicationId", applicationID == null ? "" : applicationID);
        header.put("UserId", userID == null ? "" : userID);
        header.put("MethodId", METHOD_DO_TRANSACTION);
        header.put("VersionNo", VERSION);

        JSONObject detail = new JSONObject();
        detail.put("TransactionType", String.valueOf(transactionType));
        detail.put("BillingRefNo", billingRefNo == null ? "" : billingRefNo);
        detail.put("PaymentAmount", String.valueOf(Math.round(paymentAmount * 100)));
        if (bankCode >= 0) {
            detail.put("BankCode", String.valueOf(bankCode));
        }
        if (batchNo != null && !batchNo.isEmpty()) {
            detail.put("OriginalBatchNo", batchNo);
        }
        if (roc != null && !roc.isEmpty()) {
            detail.put("OriginalROC", roc);
        }

        JSONObject request = new JSONObject();
        request.put("Header", header);
        request.put("Detail", detail);
        return request;
    }

    /**
     * Sends the request to the terminal. The waiting reply (code 100) is given at once when the
     * terminal took the message; the final reply comes from the terminal.
     */
    public void initiate() {
        if (serverMessenger == null) {
            if (appContext == null && QBApp.getInstance() != null) {
                configure(QBApp.getInstance());
            }
            error("Payment terminal service is not connected", -1);
            return;
        }
        try {
            Message message = Message.obtain(null, QBApp.requestCode);
            Bundle data = new Bundle();
            data.putString(QBApp.masterAppRequest, buildRequest().toString());
            message.setData(data);
            message.replyTo = new Messenger(new ReplyHandler());
            serverMessenger.send(message);
            lastCode = CODE_WAITING;
            lastMessage = "Waiting for terminal response";
            lastResponse = new JSONObject().put("Detail", new JSONObject().put("BillingRefNo", billingRefNo)).toString();
            respond(lastResponse, lastCode, lastMessage);
        } catch (Exception e) {
            error(e.getMessage() == null ? "Payment terminal request failed" : e.getMessage(), -1);
        }
    }

    /**
     * Gives the listener the latest state of this transaction again: the terminal's final reply
     * once it has come, else the waiting state, else an error when nothing was sent.
     */
    public void checkStatus() {
        if (lastCode == -1) {
            error("No transaction in progress", -1);
        } else {
            respond(lastResponse, lastCode, lastMessage);
        }
    }

    private void respond(String response, int code, String message) {
        if (listener != null) {
            listener.onResponse(response, code, message);
        }
    }

    private void error(String message, int code) {
        ErrorHelper.LogD(TAG, message);
        if (listener != null) {
            listener.onError(message, code);
        }
    }

    private class ReplyHandler extends Handler {
        ReplyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            String response = msg.getData() == null ? null : msg.getData().getString(QBApp.masterAppResponse);
            if (response == null) {
                error("Empty response from payment terminal", -1);
                return;
            }
            try {
                JSONObject result = new JSONObject(response).getJSONObject("Response");
                lastResponse = response;
                lastCode = result.getInt("ResponseCode");
                lastMessage = result.optString("ResponseMsg");
                respond(lastResponse, lastCode, lastMessage);
            } catch (JSONException e) {
                error("Invalid response from payment terminal", -1);
            }
        }
    }

    public static class EposPaymentBuilder {
        private String applicationID;
        private String userID;
        private int transactionType;
        private String billingRefNo;
        private int bankCode = -1;
        private double paymentAmount;
        private String batchNo;
        private String roc;

        public EposPaymentBuilder setApplicationID(String applicationID) {
            this.applicationID = applicationID;
            return this;
        }

        public EposPaymentBuilder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public EposPaymentBuilder setTransactionType(int transactionType) {
            this.transactionType = transactionType;
            return this;
        }

        public EposPaymentBuilder setBillingRefNo(String billingRefNo) {
            this.billingRefNo = billingRefNo;
            return this;
        }

        /**
         * A negative code (the callers pass -1) sends no bank code.
         */
        public EposPaymentBuilder setBankCode(int bankCode) {
            this.bankCode = bankCode;
            return this;
        }

        public EposPaymentBuilder setPaymentAmount(double paymentAmount) {
            this.paymentAmount = paymentAmount;
            return this;
        }

        public EposPaymentBuilder setBatchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public EposPaymentBuilder setRoc(String roc) {
            this.roc = roc;
            return this;
        }

        public EposPayment create() {
            return new EposPayment(this);
        }
    }
}
