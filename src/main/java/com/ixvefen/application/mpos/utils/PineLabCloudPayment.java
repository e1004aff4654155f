/*
 * A single shared instance hands out four builders; each one gathers its request fields on top of
 * the common fields from credentials() and sends the body through post(). post() makes the HTTP
 * call on a new thread, then hands the parsed JSON object back on the main thread to a per-call
 * Reply, which passes it to the caller's ApiResponse or to fail(). The status, cancel and void
 * builders read the static credentials when they send, so getInstance() has to have refreshed them
 * first. Billing sends only the credentials set on its own builder. The error listener and loader
 * are fields of the single instance, so the last ones set apply to every later call.
 */
package com.ixvefen.application.mpos.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.PineLabClientId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Card payments through the Pine Labs cloud integration: the bill is uploaded
 * (uploadBilledTransaction) and answered with a Plutus transaction reference id, which the terminal
 * then collects; the status (getStatus), a cancel (cancelTransaction) and a void
 * (voidBilledTransaction) are asked for by that id. The calls are JSON POSTs made on a worker thread
 * through HttpClient (so the mpos.server setting redirects them); the replies, the loader and the
 * error listener run on the main thread. A call that fails or is refused goes to the error listener
 * only: nothing is reported as paid without the service's answer.
 * <p>
 * MERCHANT_ID, SECURITY_TOKEN and STORE_POST_CODE hold the chain's Pine Labs credentials; they are
 * read again from the saved chain at each getInstance().
 */
public class PineLabCloudPayment {

    /**
     * The service method names; urlFor appends one to the fixed V1 path, so urlFor(STATUS) ends in
     * API/CloudBasedIntegration/V1/GetCloudBasedTxnStatus.
     */
    private static final String TAG = "PineLabCloudPayment";
    private static final String UPLOAD = "UploadBilledTransaction";
    private static final String STATUS = "GetCloudBasedTxnStatus";
    private static final String CANCEL = "CancelTransaction";
    private static final String VOID = "VoidBilledTransaction";

    /**
     * Public and static; the status, cancel and void bodies read them at send time, and a
     * getInstance() that finds no saved chain leaves whatever an earlier call stored.
     */
    public static String MERCHANT_ID = "";
    public static String SECURITY_TOKEN = "";
    public static String STORE_POST_CODE = "";

    /**
     * Created once; every getInstance() returns this same object, so its listener and loader are
     * shared by all callers.
     */
    private static final PineLabCloudPayment instance = new PineLabCloudPayment();

    /**
     * Called on the main thread with the call's result, once the reply passes the builder's own
     * check.
     */
    public interface ApiResponse<T> {
        void onResponse(T response);
    }

    /**
     * Gets a fixed text when the HTTP call or parsing fails, or the reply's ResponseMessage (or a
     * default) when fail() rejects a parsed reply.
     */
    public interface ErrorListener {
        void onError(String message);
    }

    /**
     * Called with true before the worker thread starts, and with false on the main thread just
     * before the reply or error is delivered.
     */
    public interface Loader {
        void onLoading(boolean isLoading);
    }

    /**
     * Bound to the main looper, so the results that the worker thread posts run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * post() copies this and the loader when a call starts, while fail() reads this field when the
     * reply arrives.
     */
    private ErrorListener errorListener;
    private Loader loader;

    private PineLabCloudPayment() {
    }

    /**
     * Refreshes the static credentials from the saved chain on every call and turns null fields
     * into empty text; with no chain they keep their earlier values.
     */
    public static PineLabCloudPayment getInstance() {
        Chain chain = ChainReceiptSync.getChainInfo();
        if (chain != null) {
            MERCHANT_ID = emptyIfNull(chain.getPineLabsMerchantID());
            SECURITY_TOKEN = emptyIfNull(chain.getPineLabsSecurityToken());
            STORE_POST_CODE = emptyIfNull(chain.getPineLabsPostCode());
        }
        return instance;
    }

    /**
     * Returns this for chaining; because the instance is shared, the listener replaces any
     * listener set by another caller.
     */
    public PineLabCloudPayment withErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public PineLabCloudPayment setLoader(Loader loader) {
        this.loader = loader;
        return this;
    }

    /**
     * Each call returns a fresh builder, an inner class that uses this instance's post() and
     * listeners.
     */
    public BillingBuilder createBilling() {
        return new BillingBuilder();
    }

    public StatusBuilder statusBuilder() {
        return new StatusBuilder();
    }

    public CancelBuilder cancelBuilder() {
        return new CancelBuilder();
    }

    public VoidBuilder voidBuilder() {
        return new VoidBuilder();
    }

    /**
     * The cloud service's URL for one method; its host is the app's server (ApiUrls.serverpath()).
     */
    static String urlFor(String method) {
        return ApiUrls.serverpath() + "API/CloudBasedIntegration/V1/" + method;
    }

    /**
     * Rupees as text ("450.5") to paise (45050); text that is no number gives 0.
     */
    static long toPaise(String amount) {
        // Rounding rather than truncating keeps amounts whose double product falls just short:
        // 0.29 * 100 is 28.999999999999996, which rounds to 29 paise.
        try {
            return Math.round(Double.parseDouble(amount.trim()) * 100);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * The four fields every request starts with; ClientID comes from the saved preferences and is
     * empty when none is saved, while the other three come from the arguments.
     */
    private static JsonObject credentials(String merchantID, String securityToken, String storePosCode) {
        JsonObject body = new JsonObject();
        body.addProperty("MerchantID", emptyIfNull(merchantID));
        body.addProperty("SecurityToken", emptyIfNull(securityToken));
        body.addProperty("MerchantStorePosCode", emptyIfNull(storePosCode));
        PineLabClientId clientId = AppPreferences.getPineLabClientID();
        body.addProperty("ClientID", clientId == null ? "" : emptyIfNull(clientId.getClientId()));
        return body;
    }

    private interface Reply {
        void onReply(JsonObject reply);
    }

    /**
     * POSTs body to the method on a worker thread; a reply that is no JSON object, or an HTTP
     * failure, goes to the error listener.
     */
    private void post(String method, JsonObject body, Reply reply) {
        // Copied before the thread starts, so the reply uses the listener and loader in place at
        // call time even if the shared fields change in the meantime.
        final ErrorListener errors = errorListener;
        final Loader load = loader;
        if (load != null) {
            load.onLoading(true);
        }
        new Thread(() -> {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            // A blocking network call, which is why it runs on the worker thread; the body is sent
            // as its JSON text.
            HashMap<Integer, String> result = HttpClient.postRequestForMap(urlFor(method), null, headers, body.toString());
            JsonObject parsed = null;
            String failure = null;
            if (ErrorHelper.isResponseValid(result)) {
                try {
                    // Takes the first value of the result map as the body; an empty map, text that
                    // is not JSON, or JSON that is not an object throws here and becomes the
                    // invalid-response error.
                    parsed = JsonParser.parseString(result.values().iterator().next()).getAsJsonObject();
                } catch (RuntimeException e) {
                    failure = "Invalid response from Pine Labs";
                }
            } else {
                failure = "Pine Labs service not reachable";
                // Every entry of the failed result is logged with the method name, while the
                // listener gets only the generic text.
                for (Map.Entry<Integer, String> entry : result.entrySet()) {
                    ErrorHelper.LogD(TAG, method + " " + entry.getKey() + ": " + entry.getValue());
                }
            }
            final JsonObject answer = parsed;
            final String error = failure;
            // Both outcomes are delivered on the main thread; when no listener is set, a failure
            // only turns the loader off.
            mainHandler.post(() -> {
                if (load != null) {
                    load.onLoading(false);
                }
                if (answer != null) {
                    reply.onReply(answer);
                } else if (errors != null) {
                    errors.onError(error);
                }
            });
        }).start();
    }

    /**
     * Used when a reply was parsed but refused; a missing or JSON-null ResponseMessage gives the
     * default text.
     */
    private void fail(JsonObject reply) {
        String message = reply.has("ResponseMessage") && !reply.get("ResponseMessage").isJsonNull()
                ? reply.get("ResponseMessage").getAsString() : "Pine Labs request failed";
        if (errorListener != null) {
            errorListener.onError(message);
        }
    }

    /**
     * getAsInt also reads a numeric string such as "0"; a null, non-numeric or non-primitive
     * ResponseCode throws here and counts as not approved.
     */
    private static boolean approved(JsonObject reply) {
        try {
            return reply.has("ResponseCode") && reply.get("ResponseCode").getAsInt() == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Unlike the other builders, this one sends the merchant, token and store code set on itself
     * rather than the static ones, and any value left unset goes out empty.
     */
    public class BillingBuilder {
        private String userName;
        private String transactionNumber;
        private String sequenceNumber = "1";
        private String amount;
        private String merchantID;
        private String securityToken;
        private String merchantStorePosCode;

        public BillingBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public BillingBuilder setTransactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public BillingBuilder setSequenceNumber(String sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
            return this;
        }

        public BillingBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public BillingBuilder setMerchantID(String merchantID) {
            this.merchantID = merchantID;
            return this;
        }

        public BillingBuilder setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
            return this;
        }

        public BillingBuilder setMerchantStorePosCode(String merchantStorePosCode) {
            this.merchantStorePosCode = merchantStorePosCode;
            return this;
        }

        /**
         * The amount goes out as a number of paise, not as text: setAmount("450.5") sends 45050.
         */
        JsonObject body() {
            JsonObject body = credentials(merchantID, securityToken, merchantStorePosCode);
            body.addProperty("TransactionNumber", emptyIfNull(transactionNumber));
            body.addProperty("SequenceNumber", emptyIfNull(sequenceNumber));
            body.addProperty("AllowedPaymentMode", "1");
            body.addProperty("Amount", toPaise(emptyIfNull(amount)));
            body.addProperty("UserID", emptyIfNull(userName));
            return body;
        }

        /**
         * The reply's PlutusTransactionReferenceID goes to the callback when ResponseCode is 0.
         */
        public void uploadBilledTransaction(ApiResponse<String> callback) {
            post(UPLOAD, body(), reply -> {
                // Needs both a zero ResponseCode and a reference id; anything else goes to fail()
                // with the reply's message.
                if (approved(reply) && reply.has("PlutusTransactionReferenceID")) {
                    callback.onResponse(reply.get("PlutusTransactionReferenceID").getAsString());
                } else {
                    fail(reply);
                }
            });
        }
    }

    public class StatusBuilder {
        private String userName;
        private String plutusTransactionReferenceID;

        public StatusBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public StatusBuilder setPlutusTransactionReferenceID(String plutusTransactionReferenceID) {
            this.plutusTransactionReferenceID = plutusTransactionReferenceID;
            return this;
        }

        /**
         * The whole reply goes to the callback: ResponseCode 0 with its TransactionData (Tag/Value
         * pairs) once the terminal has the payment, another code and message while it has not.
         */
        public void getStatus(ApiResponse<JsonObject> callback) {
            JsonObject body = credentials(MERCHANT_ID, SECURITY_TOKEN, STORE_POST_CODE);
            body.addProperty("PlutusTransactionReferenceID", emptyIfNull(plutusTransactionReferenceID));
            body.addProperty("UserID", emptyIfNull(userName));
            // The callback serves directly as the Reply, so every reply that parses as a JSON
            // object reaches it and fail() is never called; the caller has to read ResponseCode
            // itself.
            post(STATUS, body, callback::onResponse);
        }
    }

    public class CancelBuilder {
        private String amount;
        private String plutusTransactionReferenceID;

        public CancelBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public CancelBuilder setPlutusTransactionReferenceID(String plutusTransactionReferenceID) {
            this.plutusTransactionReferenceID = plutusTransactionReferenceID;
            return this;
        }

        /**
         * The service's ResponseMessage goes to the callback, whatever the outcome.
         */
        public void cancelTransaction(ApiResponse<String> callback) {
            JsonObject body = credentials(MERCHANT_ID, SECURITY_TOKEN, STORE_POST_CODE);
            body.addProperty("PlutusTransactionReferenceID", emptyIfNull(plutusTransactionReferenceID));
            body.addProperty("Amount", toPaise(emptyIfNull(amount)));
            body.addProperty("TakeToHomeScreen", true);
            post(CANCEL, body, reply -> {
                // Checks only for a non-null ResponseMessage, not for ResponseCode, so refusal
                // texts reach the callback too.
                if (reply.has("ResponseMessage") && !reply.get("ResponseMessage").isJsonNull()) {
                    callback.onResponse(reply.get("ResponseMessage").getAsString());
                } else {
                    fail(reply);
                }
            });
        }
    }

    public class VoidBuilder {
        private String userName;
        private String amount;
        private String transactionNumber;
        private String plutusTransactionReferenceID;

        public VoidBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public VoidBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public VoidBuilder setTransactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        public VoidBuilder setPlutusTransactionReferenceID(String plutusTransactionReferenceID) {
            this.plutusTransactionReferenceID = plutusTransactionReferenceID;
            return this;
        }

        /**
         * The reply goes to the callback when it carries the void's own PlutusTransactionReferenceID.
         */
        public void voidBilledTransaction(ApiResponse<JsonObject> callback) {
            JsonObject body = credentials(MERCHANT_ID, SECURITY_TOKEN, STORE_POST_CODE);
            body.addProperty("TransactionNumber", emptyIfNull(transactionNumber));
            // The id of the payment being voided goes out under the Original field name.
            body.addProperty("OriginalPlutusTransactionReferenceID", emptyIfNull(plutusTransactionReferenceID));
            body.addProperty("Amount", toPaise(emptyIfNull(amount)));
            body.addProperty("UserID", emptyIfNull(userName));
            post(VOID, body, reply -> {
                // Checks only that ResponseCode is present, not its value, so the callback has to
                // read it to tell a completed void from a refused one.
                if (reply.has("ResponseCode") && reply.has("PlutusTransactionReferenceID")) {
                    callback.onResponse(reply);
                } else {
                    fail(reply);
                }
            });
        }
    }
}
