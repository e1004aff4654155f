/*
 * Creates a signed dynamic payment QR for an amount, shows it in a dialog and watches for the
 * payment's approval. The constructor writes the context, dialog, amount, listener, handler and
 * runnable into static fields, so it must run before createDynamicQrForImark, and a later instance
 * replaces them for every caller. createDynamicQrForImark builds a Base64 JSON payload signed with
 * HMAC-SHA256. sendQrRequest posts it, draws the returned payload as a QR bitmap, may open a
 * channel socket, and polls TransactionStatusLookUpCallForImark every 5 seconds. Polling and the
 * socket stop when the dialog is cancelled or a lookup reports APPROVED, which is passed on to
 * imarkDqrStatusCheck.
 */
package com.ixvefen.application.mpos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.QrCodeGenerator;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ImarkDynamicQR {

    /**
     * Base64 of "username:password", rebuilt on every create and lookup call.
     */
    public static String authHeader = "";
    /**
     * Seconds of the clock at the latest request: 1234567 ms gives 1234. A fresh value goes into
     * each payload before it is signed.
     */
    public static long nonce;
    /**
     * Transaction reference from the latest successful create response; it keeps its previous
     * value when the response carries no prn.
     */
    public static String lastPrn = "";
    private static Context context;
    private static double amount;
    private static PaymentDialogs qrDialog;
    private static OkHttpClient httpClient;
    private static imarkDqrStatusCheck statusListener;
    /**
     * Last string that was signed: the Base64 payload, a '+', then the sign secret.
     */
    private static String cipherText;
    private static Handler handler;
    /**
     * Replaced by the polling runnable once a QR is created, so removeCallbacks(pollRunnable)
     * always targets the poll that is currently scheduled.
     */
    private static Runnable pollRunnable;
    /**
     * Reset to false for each new QR and set by the first APPROVED lookup, so later lookups that
     * also return APPROVED do nothing.
     */
    private static boolean approvalHandled;
    /**
     * Socket opened for the create response's channel, or null; closeChannelSocket closes it and
     * clears this field.
     */
    private static WebSocket channelSocket;

    /**
     * Stores every argument in static fields that all the static methods share, makes a new
     * OkHttpClient for the channel socket and resets approvalHandled.
     */
    public ImarkDynamicQR(Context c, PaymentDialogs p, double amounts, imarkDqrStatusCheck statusListeners, Handler h, Runnable r) {
        context = c;
        amount = amounts;
        qrDialog = p;
        statusListener = statusListeners;
        handler = h;
        pollRunnable = r;
        httpClient = new OkHttpClient();
        approvalHandled = false;
    }

    /**
     * Runs only when the username, password and sign secret in AppPreferences are all non-empty;
     * otherwise it just shows a toast. Exceptions are logged and swallowed, so the caller gets no
     * failure signal.
     */
    public static void createDynamicQrForImark() {

        try {
            if (!AppPreferences.getKhaltiUsername().equalsIgnoreCase("") && !AppPreferences.getKhaltiPassword().equalsIgnoreCase("") && !AppPreferences.getKhaltiSignSecret().equalsIgnoreCase("")) {
                String header = AppPreferences.getKhaltiUsername() + ":" + AppPreferences.getKhaltiPassword();


                String auth = convertBase64(header);
                authHeader = auth;

                JsonObject object = new JsonObject();

                nonce = System.currentTimeMillis() / 1000;
                approvalHandled = false;

                // The local prn is the millisecond clock as text; polling and the Done button look
                // up status with this value, not with lastPrn.
                String prn = String.valueOf(System.currentTimeMillis());

                object.addProperty("prn", prn);
                object.addProperty("amount", amount);
                // vat_amount is the constant 25.50 whatever amount is passed.
                double vatAmount = 25.50;
                object.addProperty("vat_amount", vatAmount);
                object.addProperty("nonce", nonce);

                // The JSON is Base64-encoded and sent as payload; the same string is what gets
                // signed.
                String body = convertBase64(object.toString());

                ErrorHelper.LogD("IMARK_QR_00", body);

                // The signed text joins the Base64 body and the sign secret with '+'; the secret
                // is also the HMAC key in computeSignature.
                String cText = body.trim() + "+" + AppPreferences.getKhaltiSignSecret();
                cipherText = cText;


                // The TreeMap has a single key, so computeSignature's key-ordered concatenation
                // yields exactly cipherText.
                Map<String, Object> objectMap = new TreeMap<>();
                objectMap.put("cipher_text", cipherText);
                String signature = computeSignature((TreeMap<String, Object>) objectMap);

                ErrorHelper.LogD("IMARK_QR_02", signature);

                JsonObject qrObject = new JsonObject();

                qrObject.addProperty("payload", body);
                qrObject.addProperty("signature", signature);

                // The request is sent only when connected; offline, a toast is shown and nothing
                // is retried.
                if (CommonUtils.isConnectedToInternet(context))
                    sendQrRequest(qrObject, prn);
                else
                    CommonUtils.showToast("No Internet Connection");
            } else {
                CommonUtils.showToast("Security Data Not Available");
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Shows progress on the context cast to MainActivity, so context must be a MainActivity, then
     * posts the signed body asynchronously. Every response path hides the progress again.
     */
    private static void sendQrRequest(JsonObject qrObject, String prn) {

        ((MainActivity) context).showProgress("Generating QR . . .", false);

        ApiServiceFactory2.generateQrForImark().createQrForImark(
                qrObject
        )
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        try {
                            // The HTTP code and, below, the body's own status field must both be
                            // 200 before a QR is shown.
                            if (response.isSuccessful() && response.code() == HttpsURLConnection.HTTP_OK) {


                                ((MainActivity) context).hideProgress();
                                if (response.body().has("status") && response.body().get("status").getAsInt() == 200) {
                                    // Without data.payload no QR is shown, no listener is called
                                    // and no polling starts.
                                    if (response.body().has("data") && response.body().get("data").getAsJsonObject().has("payload")) {

                                        // The bitmap encodes the server's payload string, not the
                                        // request body.
                                        Bitmap qrCode = QrCodeGenerator.generateQRcode(response.body().get("data").getAsJsonObject().get("payload").getAsString());
                                        if (response.body().get("data").getAsJsonObject().has("prn"))
                                            lastPrn = response.body().get("data").getAsJsonObject().get("prn").getAsString();

                                        // The socket opens only when both socket_url and channel
                                        // are present; without them approval is detected by
                                        // polling alone.
                                        if (response.body().get("data").getAsJsonObject().has("socket_url") && response.body().get("data").getAsJsonObject().has("channel")) {
                                            String channel = response.body().get("data").getAsJsonObject().get("channel").getAsString();
                                            openChannelSocket(response.body().get("data").getAsJsonObject().get("socket_url").getAsString(), channel);
                                        }

                                        // The listener receives lastPrn, which is the response's
                                        // prn or whatever value it held before.
                                        statusListener.createdImarkQr(lastPrn);

                                        // Poll the transaction status every 5 seconds until it is approved or cancelled
                                        handler.postDelayed(pollRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rescheduling before the lookup keeps the 5-second
                                                // cycle independent of the lookup's result; only
                                                // removeCallbacks(pollRunnable) ends it.
                                                handler.postDelayed(pollRunnable, 5000);
                                                // An offline tick only shows a toast, and polling
                                                // continues.
                                                if (CommonUtils.isConnectedToInternet(context))
                                                    TransactionStatusLookUpCallForImark(prn, false);
                                                else
                                                    CommonUtils.showToast("No Internet Connection");
                                            }
                                        }, 5000);

                                        // A dialog is created when none was passed in. If a QR
                                        // dialog is already showing, it is left as it is and does
                                        // not get the new bitmap.
                                        if (qrDialog == null) {
                                            qrDialog = new PaymentDialogs();
                                        }
                                        if (!qrDialog.isQrDialogShowing())
                                            qrDialog.showQrDialogForImark(context, qrCode, String.valueOf(amount), new GenericDialog.DialogClick() {
                                                // Done runs an immediate lookup with progress shown,
                                                // alongside the periodic one.
                                                @Override
                                                public void onDone(Dialog dialoger) {
                                                    try {
                                                        if (CommonUtils.isConnectedToInternet(context))
                                                            TransactionStatusLookUpCallForImark(prn, true);
                                                        else
                                                            CommonUtils.showToast("No Internet Connection");
                                                    } catch (Exception e) {
                                                        ErrorHelper.LogD("Exception", e.getMessage());
                                                    }
                                                }

                                                // Cancel stops polling and closes the socket before
                                                // dismissing, so no later lookup can report approval
                                                // for this QR.
                                                @Override
                                                public void onCancel(Dialog dialoger) {
                                                    handler.removeCallbacks(pollRunnable);
                                                    closeChannelSocket();
                                                    qrDialog.qrDialogDismiss();
                                                }
                                            });

                                    }

                                } else {

                                    // Server error text is shown only when the body nests it as
                                    // error.error.details; any other error shape produces no
                                    // message.
                                    if (response.body().has("error") && response.body().get("error").getAsJsonObject().has("error") && response.body().get("error").getAsJsonObject().get("error").getAsJsonObject().has("details")) {
                                        CommonUtils.showToast(response.body().get("error").getAsJsonObject().get("error").getAsJsonObject().get("details").getAsString());
                                    }
                                }

                            } else {
                                ((MainActivity) context).hideProgress();
                                // An unsuccessful or non-200 HTTP reply shows the generic string
                                // resource.
                                CommonUtils.showToast(context.getResources().getString(R.string.something_went_wrong));
                            }
                        } catch (Exception e) {
                            ((MainActivity) context).hideProgress();
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((MainActivity) context).hideProgress();
                        // Network failures show the throwable's message as a toast.
                        CommonUtils.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Signs {prn, nonce} the same way as creation and posts it to the lookup endpoint.
     * showProgress is true for the Done button and false for polling, and it decides whether
     * progress is shown and hidden.
     */
    public static void TransactionStatusLookUpCallForImark(String prn, boolean showProgress) {


        JsonObject object = new JsonObject();
        try {


            String header = AppPreferences.getKhaltiUsername() + ":" + AppPreferences.getKhaltiPassword();


            String auth = convertBase64(header);
            authHeader = auth;

            // Each lookup gets a new nonce, and therefore a new signature.
            nonce = System.currentTimeMillis() / 1000;


            object.addProperty("prn", prn);
            object.addProperty("nonce", nonce);

            String body = convertBase64(object.toString());

            String cText = body.trim() + "+" + AppPreferences.getKhaltiSignSecret();
            cipherText = cText;

            Map<String, Object> objectMap = new TreeMap<>();
            objectMap.put("cipher_text", cipherText);
            String signatureTwo = computeSignature((TreeMap<String, Object>) objectMap);
            ErrorHelper.LogD("IMARK_QR_02", signatureTwo);

            JsonObject qrObject = new JsonObject();

            qrObject.addProperty("payload", body);
            qrObject.addProperty("signature", signatureTwo);


            if (showProgress)
                ((MainActivity) context).showProgress("Checking Transaction Status . . .", false);

            ApiServiceFactory2.generateQrForImark().checkTransactionLookUpStatus(
                    qrObject
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                   if(showProgress){
                       ((MainActivity) context).hideProgress();
                   }
                    // An unsuccessful HTTP reply hides progress even when this call did not show
                    // it.
                    if (response.isSuccessful()) {
                        if (response.code() == 200 && response.body().has("data") && response.body().get("data").getAsJsonObject() != null) {

                            // Only a data.status of APPROVED, in any case, acts; any other status
                            // leaves polling running.
                            if (!approvalHandled && response.body().get("data").getAsJsonObject().has("status") && response.body().get("data").getAsJsonObject().get("status").getAsString().equalsIgnoreCase("APPROVED")) {

                                // The flag and stopped polling keep the success handling to one
                                // run per payment.
                                approvalHandled = true;
                                handler.removeCallbacks(pollRunnable);
                                closeChannelSocket();

                                // Both the QR view and qrDialog itself are checked and dismissed
                                // if showing.
                                if (qrDialog.isQrDialogShowing())
                                    qrDialog.qrDialogDismiss();
                                if (qrDialog.isShowing())
                                    qrDialog.dismiss();


                                // If bill_number, idx or amount is missing, the approval is still
                                // handled (polling stopped, dialogs closed) but the listener is
                                // never called.
                                if (response.body().get("data").getAsJsonObject().has("bill_number") && response.body().get("data").getAsJsonObject().has("idx") && response.body().get("data").getAsJsonObject().has("amount")) {
                                    ErrorHelper.LogD("IMArK_SUCCESS","YES");
                                    String idx=response.body().get("data").getAsJsonObject().get("idx").getAsString();
                                    String bill_number=response.body().get("data").getAsJsonObject().get("bill_number").getAsString();
                                    // Minor units are converted exactly: 12345 becomes "123.45".
                                    String amount=response.body().get("data").getAsJsonObject().get("amount").getAsBigDecimal().movePointLeft(2).stripTrailingZeros().toPlainString();

                                    // The amount passed here has no trailing zeros: 10000 becomes
                                    // 100.00, stripTrailingZeros gives 1E+2, and toPlainString
                                    // prints "100".
                                    statusListener.transactionSuccessString(idx,bill_number,amount);
                                }
                            }

                        }
                    } else {
                        ((MainActivity) context).hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(showProgress){
                        ((MainActivity) context).hideProgress();
                    }
                    // A failed lookup shows the throwable's message, including during background
                    // polling.
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } catch (Exception e) {
            // Exceptions while building or signing the request are only logged; polling keeps
            // calling this method.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Encodes the string's bytes in the platform default charset, which is UTF-8 on Android, as
     * Base64 with NO_WRAP, so the result has no line breaks.
     */
    public static String convertBase64(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    // HMAC-SHA256 over the concatenated map values, returned as lowercase hex
    private static String computeSignature(TreeMap<String, Object> treeMap) throws NoSuchAlgorithmException, InvalidKeyException {

        // Values are appended in the TreeMap's ascending key order, so the signed string does not
        // depend on insertion order.
        String cipherRaw = "";
        for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
            cipherRaw += entry.getValue();
        }
        Charset asciiCs = Charset.forName("US-ASCII");
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key is the sign secret's ASCII bytes, and the message is the concatenated values
        // encoded the same way.
        SecretKeySpec secret = new SecretKeySpec(asciiCs.encode(AppPreferences.getKhaltiSignSecret()).array(), "HmacSHA256");
        mac.init(secret);

        final byte[] hmacBytes = mac.doFinal(asciiCs.encode(cipherRaw).array());

        String TEMP = "";
        for (byte b : hmacBytes) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 while
            // keeping a zero pad: byte 0x0A gives 10 + 256 = 266, then "10a", then "0a". The
            // 32-byte MAC therefore always gives 64 characters.
            TEMP += Integer.toString((b & 0xff) + 0x100, 16).substring(1);

        }
        return TEMP;
    }

    /**
     * Opens a WebSocket to the URL from the create response. PusherSocketListener subscribes to
     * channelName once the socket opens, and channelSocket keeps the socket so that cancel or
     * approval can close it.
     */
    private static void openChannelSocket(String socketUrl, String channelName) {
        Request request = new Request.Builder().url(socketUrl).build();
        PusherSocketListener listener = new PusherSocketListener(channelName);
        WebSocket ws = httpClient.newWebSocket(request, listener);
        channelSocket = ws;
        ws.request();
        httpClient.dispatcher().executorService().shutdown();
    }

    /**
     * Closes with normal-closure code 1000 and clears the field, so repeated calls do nothing.
     */
    private static void closeChannelSocket() {
        if (channelSocket != null) {
            channelSocket.close(1000, null);
            channelSocket = null;
        }
    }

    /**
     * Callbacks to the screen that started the QR: createdImarkQr after a QR is created, and
     * transactionSuccessString after an approval that carries idx, bill_number and amount.
     */
    public interface imarkDqrStatusCheck {

        void createdImarkQr(String prn);

        void transactionSuccessString(String idx,String bill_number,String amount);

        void transactionFailure();
    }

    /**
     * Subscribes to the payment channel when the socket opens, and closes the socket when a
     * message reports success.
     */
    private static final class PusherSocketListener extends WebSocketListener {
        String channel;

        public PusherSocketListener(String channel) {
            this.channel = channel;
        }

        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            super.onOpen(webSocket, response);
            // Subscribe to the payment channel
            JsonObject outerData = new JsonObject();
            JsonObject data = new JsonObject();
            // The frame sent is {"event": ..., "data": {"channel": channel}} as text.
            outerData.addProperty("event", "pusher:subscribe");
            data.addProperty("channel", channel);
            outerData.add("data", data);
            webSocket.send(outerData.toString());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            try {
                JSONObject response = new JSONObject(text);
                if (response.has("data")) {
                    // The data field holds JSON as a string, so it is parsed a second time; a
                    // message that is not JSON is logged and ignored.
                    JSONObject dataObject = new JSONObject(response.getString("data"));
                    if (dataObject.has("success"))
                        if (dataObject.getBoolean("success")) {
                            // A success message only closes the socket, with the channel name as
                            // reason; it neither calls the listener nor stops polling, so approval
                            // is still reported through the status lookup.
                            webSocket.close(1000, channel);
                        }
                }
            } catch (JSONException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        /**
         * Binary frames, closing and failure events only reach WebSocketListener's defaults; a
         * socket failure leaves polling untouched.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            super.onFailure(webSocket, t, response);
        }
    }

}
