package com.ixvefen.application.mpos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * A card sale or a void on the merchant's Ezetap card reader, which is paired over Bluetooth (the
 * screens check isBluetoothEnable and ask for Bluetooth with enableBluetooth before a payment). The
 * request is pushed to the reader through Ezetap's push-to-pay API: setAppKey and setLoginInfo give the account (user name and mode, "DEMO" or live), setPayment
 * or setVoidPayment the request, and connect() runs it on a worker thread. A sale is pushed to the
 * device and its status polled until the device is done; device progress goes to onDeviceResponse,
 * the completed payment to onFinalPaymentResonse (as {"serverResp": {...}}), a void's success to
 * onVoidSuccess. A refusal, an unreachable service or a sale the device does not complete in time
 * goes to onTransactionFailed: nothing is reported as paid without Ezetap's answer. The calls go
 * through HttpClient, so the mpos.server setting redirects them.
 */
public class EzetapPayment {

    private static final String TAG = "EzetapPayment";
    private static final String DEMO_URL = "https://demo.ezetap.com/";
    private static final String LIVE_URL = "https://www.ezetap.com/";
    private static final long POLL_INTERVAL_MS = 3000;
    private static final int MAX_POLLS = 60;

    /**
     * What the screen hears; it overrides the calls it needs.
     */
    public interface PaymentListener {
        default void onDeviceResponse(String code, String message) {
            ErrorHelper.LogD(TAG, code + ": " + message);
        }

        default void onFinalPaymentResonse(String data) {
            ErrorHelper.LogD(TAG, "payment done: " + data);
        }

        default void onVoidSuccess(String transactionStatus) {
            ErrorHelper.LogD(TAG, "void done: " + transactionStatus);
        }

        default void onTransactionFailed(String errorCode, String errorDetails) {
            ErrorHelper.LogD(TAG, errorCode + ": " + errorDetails);
        }
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appKey = "";
    private String userName = "";
    private String mode = "DEMO";
    private String action;
    private double amount;
    private String externalRefNumber;
    private String voidTxnId;
    private PaymentListener listener;

    private EzetapPayment(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the device has Bluetooth and it is switched on.
     */
    public static boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to switch Bluetooth on; the answer comes to the fragment's onActivityResult
     * with requestCode.
     */
    public static void enableBluetooth(Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        } catch (RuntimeException e) {
            // no Bluetooth on this device, or the permission is missing
            ErrorHelper.LogD(TAG, e.getMessage());
        }
    }

    public static EzetapPayment with(Activity activity) {
        return new EzetapPayment(activity);
    }

    public EzetapPayment setAppKey(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
        return this;
    }

    /**
     * The account the request runs under; action is the account step ("LOGIN").
     */
    public EzetapPayment setLoginInfo(String userName, String mode, String action) {
        this.userName = userName == null ? "" : userName;
        this.mode = mode == null ? "DEMO" : mode;
        return this;
    }

    public EzetapPayment setPayment(String userName, String mode, String action, double amount, String externalRefNumber) {
        setLoginInfo(userName, mode, null);
        this.action = action;
        this.amount = amount;
        this.externalRefNumber = externalRefNumber;
        return this;
    }

    public EzetapPayment setVoidPayment(String txnId, String userName, String mode, String action) {
        setLoginInfo(userName, mode, null);
        this.action = action;
        this.voidTxnId = txnId;
        return this;
    }

    public EzetapPayment setPaymentListener(PaymentListener listener) {
        this.listener = listener;
        return this;
    }

    String baseUrl() {
        return "DEMO".equalsIgnoreCase(mode) ? DEMO_URL : LIVE_URL;
    }

    public void connect() {
        if (listener == null) {
            return;
        }
        if (appKey.isEmpty() || userName.isEmpty()) {
            failed("EZETAP_NOT_CONFIGURED", "Ezetap app key or user name is not set");
            return;
        }
        if ("VOID".equalsIgnoreCase(action) && voidTxnId != null) {
            new Thread(this::runVoid).start();
        } else if ("SALE".equalsIgnoreCase(action)) {
            new Thread(this::runSale).start();
        } else {
            failed("EZETAP_NO_REQUEST", "No payment request set");
        }
    }

    private JsonObject account() {
        JsonObject body = new JsonObject();
        body.addProperty("appKey", appKey);
        body.addProperty("username", userName);
        return body;
    }

    /**
     * POSTs body to path; null when the call fails or the reply is not JSON.
     */
    private JsonObject post(String path, JsonObject body) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        HashMap<Integer, String> result = HttpClient.postRequestForMap(baseUrl() + path, null, headers, body.toString());
        if (!ErrorHelper.isResponseValid(result)) {
            return null;
        }
        try {
            return JsonParser.parseString(result.values().iterator().next()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean success(JsonObject json) {
        JsonElement value = json == null ? null : json.get("success");
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private void runSale() {
        JsonObject request = account();
        request.addProperty("amount", String.format(java.util.Locale.US, "%.2f", amount));
        request.addProperty("externalRefNumber", externalRefNumber == null ? "" : externalRefNumber);
        JsonObject pushed = post("api/2.0/p2padapter/pay", request);
        if (pushed == null) {
            failed("EZETAP_UNREACHABLE", "Ezetap service not reachable");
            return;
        }
        if (!success(pushed)) {
            failed(text(pushed, "errorCode"), text(pushed, "errorMessage"));
            return;
        }
        String requestId = text(pushed, "p2pRequestId");
        device("P2P_PUSHED", "Payment sent to the Ezetap device");

        JsonObject status = account();
        status.addProperty("origP2pRequestId", requestId);
        for (int i = 0; i < MAX_POLLS; i++) {
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            JsonObject reply = post("api/2.0/p2padapter/status", status);
            if (reply == null) {
                continue;
            }
            if (!success(reply)) {
                failed(text(reply, "errorCode"), text(reply, "errorMessage"));
                return;
            }
            String messageCode = text(reply, "messageCode");
            if ("P2P_DEVICE_TXN_DONE".equalsIgnoreCase(messageCode)) {
                if ("AUTHORIZED".equalsIgnoreCase(text(reply, "status"))) {
                    finalResponse(reply);
                } else {
                    failed(text(reply, "status"), text(reply, "message"));
                }
                return;
            }
            if ("P2P_DEVICE_CANCELED".equalsIgnoreCase(messageCode) || "P2P_STATUS_IN_EXPIRED".equalsIgnoreCase(messageCode)) {
                failed(messageCode, text(reply, "message"));
                return;
            }
            device(messageCode, text(reply, "message"));
        }
        failed("EZETAP_TIMEOUT", "No result from the Ezetap device");
    }

    private void runVoid() {
        JsonObject request = account();
        request.addProperty("txnId", voidTxnId);
        JsonObject reply = post("api/2.0/payment/void", request);
        if (reply == null) {
            failed("EZETAP_UNREACHABLE", "Ezetap service not reachable");
        } else if (success(reply)) {
            String status = text(reply, "status");
            mainHandler.post(() -> listener.onVoidSuccess(status.isEmpty() ? "VOIDED" : status));
        } else {
            failed(text(reply, "errorCode"), text(reply, "errorMessage"));
        }
    }

    /**
     * The completed payment as the screens read it: {"serverResp": {cardLastFourDigit, cardType,
     * externalRefNumber, txnId}}.
     */
    private void finalResponse(JsonObject reply) {
        JsonObject serverResp = new JsonObject();
        String cardNumber = text(reply, "formattedPan");
        serverResp.addProperty("cardLastFourDigit", cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber);
        serverResp.addProperty("cardType", text(reply, "paymentCardType"));
        serverResp.addProperty("externalRefNumber", text(reply, "externalRefNumber").isEmpty() ? externalRefNumber : text(reply, "externalRefNumber"));
        serverResp.addProperty("txnId", text(reply, "txnId"));
        JsonObject data = new JsonObject();
        data.add("serverResp", serverResp);
        mainHandler.post(() -> listener.onFinalPaymentResonse(data.toString()));
    }

    private void device(String code, String message) {
        mainHandler.post(() -> listener.onDeviceResponse(code, message));
    }

    private void failed(String code, String message) {
        mainHandler.post(() -> listener.onTransactionFailed(code, message));
    }
}
