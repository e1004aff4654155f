/*
 * Requests a dynamic payment QR from a payment gateway, shows it in a dialog and tracks the
 * payment over a WebSocket. The constructor must run first, because context, qrDialog and
 * httpClient are static fields shared by every call; context must be a MainActivity, since the
 * progress calls cast it. createFonePayDyanamicQr builds a request signed with an HMAC-SHA512 over
 * stored credentials. requestFonePayQr posts it and, on a CREATED reply, renders qrMessage, opens
 * the status socket and shows the dialog. Confirming the dialog sends a status check for the same
 * prn; cancelling it closes the socket.
 */
package com.ixvefen.application.mpos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.QrCodeGenerator;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class FonePayQrManager {


    /**
     * These fields are static, so each new instance replaces the context and dialog used by all
     * earlier ones.
     */
    private static Context context;
    private static OkHttpClient httpClient;
    private static PaymentDialogs qrDialog;
    /**
     * Holds the socket opened for the latest QR; it is cleared when the dialog is cancelled.
     */
    private static WebSocket statusSocket;

    public FonePayQrManager(Context context, PaymentDialogs qrDialog){
        this.context = context;
        this.qrDialog = qrDialog;
        httpClient = new OkHttpClient();
    }
    public static void createFonePayDyanamicQr(double amount) {
        try {
            // All four stored credentials must be non-empty; otherwise only a toast is shown and
            // no request is made.
            if (!AppPreferences.getFonePayMerchantCode().equalsIgnoreCase("") &&
                    !AppPreferences.getFonePayUsername().equalsIgnoreCase("") &&
                    !AppPreferences.getFonePayPassword().equalsIgnoreCase("") &&
                    !AppPreferences.getFonePaySecretKey().equalsIgnoreCase("")) {

                // The current time in milliseconds serves as the payment reference, and the same
                // value is reused later for the status check.
                String prn = String.valueOf(System.currentTimeMillis());

                JsonObject fonePayRequestBody = new JsonObject();
                // The signed text must match the body fields exactly, in the order amount, prn,
                // merchantCode, remarks1, remarks2. For amount 150.0, prn "123" and code "M" it is
                // "150.0,123,M,test1,test2"; the string form of a double keeps the ".0".
                String stringForHashing = amount + "," + prn + ","
                        + AppPreferences.getFonePayMerchantCode() + ","
                        + "test1" + "," + "test2";
                String dataValidation = generateHash(AppPreferences.getFonePaySecretKey(), stringForHashing);

                fonePayRequestBody.addProperty("merchantCode", AppPreferences.getFonePayMerchantCode());
                fonePayRequestBody.addProperty("username", AppPreferences.getFonePayUsername());
                fonePayRequestBody.addProperty("password", AppPreferences.getFonePayPassword());
                fonePayRequestBody.addProperty("amount", amount);
                fonePayRequestBody.addProperty("prn", prn);
                fonePayRequestBody.addProperty("remarks1", "test1");
                fonePayRequestBody.addProperty("remarks2", "test2");
                // The create request sends the hex digest in lowercase. If generateHash returned
                // null, this call throws, the outer catch logs it, and nothing is sent.
                fonePayRequestBody.addProperty("dataValidation", dataValidation.toLowerCase());

                requestFonePayQr(fonePayRequestBody, amount, prn);
            } else {
                CommonUtils.showToast("Security Data Not Available");
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    private static void requestFonePayQr(JsonObject fonePayRequestBody, double amount, String prn) {

        // Without connectivity, only a toast is shown.
        if (CommonUtils.isConnectedToInternet(context)) {
            try {
                ((MainActivity) context).showProgress("Generating QR . . .",false);
                Call<JsonObject> call = ApiServiceFactory2.genrateFonePayQr()
                        .generateFonePayQr(fonePayRequestBody);

                // Retrofit on Android delivers these callbacks on the main thread, so the dialog
                // and progress calls run there.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        ((MainActivity) context).hideProgress();

                        if (response.isSuccessful()) {
                            // isSuccessful already admits any 2xx code, but only 200 and 201 go
                            // further; any other outcome ends once progress is hidden.
                            if (response.code() == 201 || response.code() == 200) {
                                if (response.body().has("status")) {
                                    if (response.body().get("status").getAsString().equals("CREATED")) {

                                        // qrMessage is the payload that gets encoded into the QR
                                        // bitmap.
                                        Bitmap fonePayQrCode = QrCodeGenerator.generateQRcode(response.body().get("qrMessage").getAsString());
                                        // The status socket opens only when the reply carries both
                                        // the WebSocket URL and a deviceId.
                                        if(response.body().has("merchantWebSocketUrl") && response.body().has("deviceId")){
                                            openStatusSocket(response.body().get("merchantWebSocketUrl").getAsString(),response.body().get("deviceId").getAsString());
                                        }
                                        // The dialog is created lazily when none was passed to the
                                        // constructor.
                                        if (qrDialog == null) {
                                            qrDialog = new PaymentDialogs();
                                        }

                                        // While a QR dialog is already visible, the new QR is not
                                        // shown, although its socket has already been opened
                                        // above.
                                        if (!qrDialog.isQrDialogShowing()) {

                                            qrDialog.showQrDialogForImark(context, fonePayQrCode, String.valueOf(amount), new GenericDialog.DialogClick() {

                                                @Override
                                                public void onDone(Dialog dialog) {
                                                    try {
                                                        // Checks the status of the prn captured when this QR
                                                        // was created.
                                                        checkPaymentStatus(prn);
                                                    } catch (Exception ex) {
                                                        ErrorHelper.LogD("Exception",ex.getMessage());
                                                    }
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    if (statusSocket != null) {
                                                        // 1000 is the WebSocket normal-closure code; the
                                                        // field is cleared so that a later cancel does not
                                                        // close the socket again.
                                                        statusSocket.close(1000, null);
                                                        statusSocket = null;
                                                    }
                                                    qrDialog.qrDialogDismiss();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((MainActivity) context).hideProgress();
                        CommonUtils.handleError(t, -1,true);
                    }
                });
            } catch (Exception ex) {
                ((MainActivity) context).hideProgress();
                ErrorHelper.LogD("Exception",ex.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connection");
        }

    }


    private static void checkPaymentStatus(String prn) {

        if (CommonUtils.isConnectedToInternet(context)) {
            try {

                JsonObject fonePayPaymentStatusRequestBody = new JsonObject();
                // The status request signs "prn,merchantCode" with the same secret key and, unlike
                // the create request, sends the digest in the uppercase form that generateHash
                // returns.
                String stringForHashing=prn+","+AppPreferences.getFonePayMerchantCode();
                String dataValidation=generateHash(AppPreferences.getFonePaySecretKey(),stringForHashing);
                fonePayPaymentStatusRequestBody.addProperty("prn", prn);
                fonePayPaymentStatusRequestBody.addProperty("merchantCode", AppPreferences.getFonePayMerchantCode());
                fonePayPaymentStatusRequestBody.addProperty("dataValidation",dataValidation );
                fonePayPaymentStatusRequestBody.addProperty("username", AppPreferences.getFonePayUsername());
                fonePayPaymentStatusRequestBody.addProperty("password", AppPreferences.getFonePayPassword());

                Call<JsonObject> call = ApiServiceFactory2.genrateFonePayQr().checkFonePayStatus(fonePayPaymentStatusRequestBody);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.handleError(t, -1,true);
                    }
                });
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception",ex.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connection");
        }
    }

    private static void openStatusSocket(String merchantWebSocketUrl, String deviceId) {
        Request request = new Request.Builder().url(merchantWebSocketUrl).build();
        // deviceId becomes the listener's closeReason, which is sent back when the server reports
        // success.
        QrStatusWebSocketListener listener = new QrStatusWebSocketListener(deviceId);
        statusSocket = httpClient.newWebSocket(request, listener);
        statusSocket.request();
        // shutdown lets running work finish, but the client's dispatcher then rejects new
        // asynchronous calls, so a new client is built for the next socket.
        httpClient.dispatcher().executorService().shutdown();
        httpClient = new OkHttpClient();
    }

    /**
     * Computes an HMAC-SHA512 over the UTF-8 bytes of strToEncrypt, keyed with the UTF-8 bytes of
     * key; the 64-byte MAC becomes 128 uppercase hex characters. Any failure, including a null
     * key, is logged and null is returned.
     */
    public static String generateHash(String key, String strToEncrypt){
        try{
            byte[] bytesKey = key.getBytes("UTF-8");
            Mac sha512HMAC = Mac.getInstance("HmacSHA512");
            SecretKeySpec secretKey = new SecretKeySpec(bytesKey, "HmacSHA512");
            sha512HMAC.init(secretKey);
            byte[] result = sha512HMAC.doFinal(strToEncrypt.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            builder.append(FonePayQrManager.toHex(result));
            return builder.toString();
        }
        catch(Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
        return null;
    }

    /**
     * Each byte becomes two hex digits, high nibble first, and masking with 0xFF turns signed
     * bytes positive. For byte -85 (0xAB) the value is 171: 171 >>> 4 = 10 gives 'A', and 171 &
     * 0x0F = 11 gives 'B'.
     */
    private  static String toHex(byte[] bytesKey) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytesKey.length * 2];
        for (int index = 0; index < bytesKey.length; index++) {
            int value = bytesKey[index] & 0xFF;
            hexChars[index * 2] = hexArray[value >>> 4];
            hexChars[index * 2 + 1] = hexArray[value & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Closes the status socket once the server pushes a success message.
     */
    private static final class QrStatusWebSocketListener extends WebSocketListener {

        /**
         * Holds the deviceId from the QR reply, which is used as the close reason text.
         */
        String closeReason;

        public QrStatusWebSocketListener(String closeReason){
            this.closeReason=closeReason;
        }
        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            super.onOpen(webSocket, response);
            // An empty text frame is sent as soon as the socket opens.
            webSocket.send("");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            try{
                JSONObject jsonObject=new JSONObject(text);
                if(jsonObject.has("data")){
                    // The data field is itself a JSON string, so it is parsed a second time. For
                    // {"data":"{\"success\":true}"} the socket is closed with code 1000 and the
                    // deviceId as the reason.
                    JSONObject jsonData=new JSONObject(jsonObject.getString("data"));
                    if(jsonData.has("success")){
                        if(jsonData.getBoolean("success")){
                            webSocket.close(1000,closeReason);
                        }
                    }
                }
            }catch (JSONException e){
                // Reached when the text, or its data field, is not valid JSON; the error is only
                // logged.
                ErrorHelper.LogD("Exception",e.getMessage());
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames, closing and failure events are passed to the base class, whose
            // methods do nothing.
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
