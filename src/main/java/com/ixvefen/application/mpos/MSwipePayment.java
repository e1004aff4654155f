/*
 * Runs payments through a card reader SDK and a QR payment gateway for the screen that creates it
 * with with() and setAmount(). A card sale hands the amount and first customer's contact details
 * to CardSaleTransactionView as intent extras. A void is a chain of asynchronous steps:
 * voidPayment fetches sale details, a confirmation dialog triggers sendOtpForVoid, an OTP dialog
 * triggers verifyOTP, and voidResultListener reports an approved result to the caller. The
 * reference, STAN and voucher fields carry state between those steps. QR payments first log in
 * when no session token is stored, then sign each request body with an HMAC token kept in
 * preferences.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.content.Intent;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.MswipeQrGenration;
import com.ixvefen.application.mpos.interfaces.mSwipeVoidInterface;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.MSWisepadView;
import com.google.gson.JsonObject;
import com.mivanor.sdk.network.MSGatewayConnectionListener;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.OTPResponseData;
import com.mivanor.wisepad.sdk.data.TransactionDetailsResponseData;
import com.mivanor.wisepad.sdk.data.VoidTransactionResponseData;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MSwipePayment extends MSWisepadView {

    private MSWisepadController controller;
    private MSWisepadController pendingController = null;
    mSwipeVoidTransactionSuccessData successCallback;
    /**
     * Read by processCardPayment, the void details query and the QR request, so setAmount must run
     * before them; left unset it stays 0 and is sent as "0.0".
     */
    double amount = 0;


    /**
     * These five fields let the later void steps reuse values, because the SDK listeners receive
     * only the response object.
     */
    String saleReference = "";
    String cardReference = "";
    String orderReference = "";
    String stanNumber = "";
    String voucherNumber = "";
    Activity  activity;

    private MSwipePayment(Activity  activity){
        this.activity = activity;
    }

    public static MSwipePayment with(Activity activity){
        return new MSwipePayment(activity);
    }

    public MSwipePayment setAmount(double amount){
        this.amount = amount;
        return this;
    }

    /**
     * Recreated on every card payment; its callbacks are empty, so gateway connection events are
     * not acted on.
     */
    protected MSwipePayment.GatewayListener gatewayListener;

    public void processCardPayment(){
        Customer currentCustomer = new Customer();

        // Falls back to an empty Customer when the app has no customers; otherwise only the first
        // one in the list is used.
        if(QBApp.getInstance().getCustomerList() != null
                && QBApp.getInstance().getCustomerList().size() > 0){
            currentCustomer = QBApp.getInstance().getCustomerList().get(0);
        }


        // Without a reference id the user is sent to LoginView and the method returns before the
        // gateway controller is set up or the sale screen opens.
        if(StringUtils.isEmpty(AppPreferences.getReferenceId())){
            try {
                Intent i = new Intent(activity, LoginView.class);
                activity.startActivity(i);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return;
        }

        gatewayListener = new MSwipePayment.GatewayListener();

        // The shared controller is created with the gateway listener here, before
        // CardSaleTransactionView starts.
        MSWisepadController.getSharedMSWisepadController(activity, getMSwipeEnvironment(),
                MSWisepadController.NETWORK_SOURCE.WIFI, gatewayListener);

        MSWisepadController.setNetworkSource(MSWisepadController.NETWORK_SOURCE.WIFI);

        Intent i = new Intent(activity, CardSaleTransactionView.class);
        i.putExtra("cardsale", true);
        // The amount goes out as text, so 250.5 becomes "250.5"; tip is fixed at "0.0", which
        // makes total equal to base.
        i.putExtra("baseamount", String.valueOf(amount));
        i.putExtra("tipamount", String.valueOf(0.0));
        i.putExtra("totalamount", String.valueOf(amount));
        i.putExtra("receiptno",CommonUtils.generateNextOrderID(activity));
        // The null check also covers a null entry taken from the customer list; a missing phone or
        // email is sent as an empty string.
        i.putExtra("mobileno", ((currentCustomer != null && !StringUtils.isEmpty(currentCustomer.getPhone()))?currentCustomer.getPhone():""));
        i.putExtra("email", ((currentCustomer != null && !StringUtils.isEmpty(currentCustomer.getEmail()))?currentCustomer.getEmail():""));
        i.putExtra("notes", "");
        i.putExtra("extra1", "");
        i.putExtra("extra2", "");
        i.putExtra("extra3", "");
        i.putExtra("extra4", "");
        i.putExtra("extra5", "");
        i.putExtra("extra6", "");
        i.putExtra("extra7", "");
        i.putExtra("extra8", "");
        i.putExtra("extra9", "");
        i.putExtra("extra10", "");
        i.putExtra("latitude", "");
        i.putExtra("longitude", "");
        // The sale result comes back to the calling activity's onActivityResult under request code
        // 50001.
        activity.startActivityForResult(i, 50001);
    }

    /**
     * Starts the void chain; the callback fires only once the final void response is approved.
     */
    public void voidPayment(String cardRef, String saleReference, String orderReference, mSwipeVoidTransactionSuccessData callback){
        successCallback = callback;
        this.cardReference = cardRef;
        this.orderReference = orderReference;
        this.saleReference = saleReference;

        // Built with a null gateway listener, so no connection events are delivered during a void.
        controller = MSWisepadController.getSharedMSWisepadController(activity, MSWisepadController.GATEWAY_ENVIRONMENT.PRODUCTION,
                MSWisepadController.NETWORK_SOURCE.WIFI, null);

        controller.setNetworkSource(MSWisepadController.NETWORK_SOURCE.WIFI);

        // Passes the stored amount, so it must equal the original sale amount set through
        // setAmount; the reply goes to transactionDetailsListener.
        controller.getCardSaleTrxDetailsForOTP(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(), saleReference, String.valueOf(amount), orderReference, transactionDetailsListener);

    }


    MSWisepadControllerResponseListener transactionDetailsListener = new MSWisepadControllerResponseListener() {
        @Override
        public void onReponseData(MSDataStore responseData) {
            // The cast expects the SDK to hand this listener a TransactionDetailsResponseData; any
            // other type would throw ClassCastException.
            TransactionDetailsResponseData transactionDetailsResponseData = (TransactionDetailsResponseData) responseData;

            if(activity instanceof OrderHistoryActivity){
                ((OrderHistoryActivity)activity).hideProgress();
            }
            if (transactionDetailsResponseData.getResponseStatus() == true) {

                // STAN and voucher number come only from this response and are needed later by
                // verifyOTP.
                stanNumber = transactionDetailsResponseData.getStanNo();
                voucherNumber = transactionDetailsResponseData.getVoucherNo();

                GenericDialog dialog = new GenericDialog();
                // Only confirmation() acts in this dialog; the user's approval moves the chain on
                // to requesting an OTP.
                dialog.mSwipeVoidConfirmationDialog(activity, transactionDetailsResponseData, new mSwipeVoidInterface() {
                    @Override
                    public void confirmation() {
                        if(activity instanceof OrderHistoryActivity){
                            ((OrderHistoryActivity)activity).showProgress("Generating OTP \nPlease Wait . . .", false);
                        }
                        sendOtpForVoid();
                    }

                    @Override
                    public void voidOTP(String encryptedSalt) {

                    }
                });
            } else {
                CommonUtils.showToast(transactionDetailsResponseData.getResponseFailureReason());
            }
        }
    };

    /**
     * Called after the user confirms the void; the OTP request result arrives in
     * otpRequestListener.
     */
    public void sendOtpForVoid() {
        controller = MSWisepadController.getSharedMSWisepadController(activity, getMSwipeEnvironment(),
                MSWisepadController.NETWORK_SOURCE.WIFI, null);

        controller.setNetworkSource(MSWisepadController.NETWORK_SOURCE.WIFI);
        controller.initiateVoidTransactionWithOTP(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(), otpRequestListener);
    }

    MSWisepadControllerResponseListener otpRequestListener = new MSWisepadControllerResponseListener() {
        @Override
        public void onReponseData(MSDataStore responseData) {
            OTPResponseData otpResponseData = (OTPResponseData) responseData;
            if(activity instanceof OrderHistoryActivity){
                ((OrderHistoryActivity)activity).hideProgress();
            }

            if (otpResponseData.getResponseStatus() == true) {

                GenericDialog genericDialog = new GenericDialog();
                // In this dialog only voidOTP() acts, receiving the value the user entered and
                // passing it on as the last argument of verifyOTP.
                genericDialog.otpForVoidMswipeTransaction(activity, new mSwipeVoidInterface() {
                    @Override
                    public void voidOTP(String encryptedSalt) {
                        if(activity instanceof  OrderHistoryActivity){
                            ((OrderHistoryActivity)activity).showProgress("Verifying OTP \nPlease Wait . . .", false);
                        }
                        // The sale reference fills the txId slot and the card reference the tRxRef
                        // slot of verifyOTP.
                        verifyOTP(saleReference, cardReference, orderReference, stanNumber, voucherNumber, encryptedSalt);
                    }

                    @Override
                    public void confirmation() {

                    }
                });

            } else {
                CommonUtils.showToast(otpResponseData.getResponseFailureReason());
            }
        }
    };

    /**
     * Last step of the void chain; its arguments come from the fields set in voidPayment and
     * transactionDetailsListener.
     */
    public void verifyOTP(String txId, String tRxRef, String oRef, String stanNo, String vNo, String enText) {
        controller = MSWisepadController.getSharedMSWisepadController(activity, getMSwipeEnvironment(),
                MSWisepadController.NETWORK_SOURCE.WIFI, null);

        controller.setNetworkSource(MSWisepadController.NETWORK_SOURCE.WIFI);

        // The empty string fills the SDK argument between the voucher number and the OTP text.
        controller.processVoidTransactionWithOTP(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(), txId, tRxRef, oRef, stanNo, vNo, "", enText, voidResultListener);
    }

    MSWisepadControllerResponseListener voidResultListener = new MSWisepadControllerResponseListener() {
        @Override
        public void onReponseData(MSDataStore responseData) {
            VoidTransactionResponseData voidTransactionResponseData = (VoidTransactionResponseData) responseData;
            if(activity instanceof OrderHistoryActivity){
                ((OrderHistoryActivity)activity).hideProgress();
            }
            if (voidTransactionResponseData.getResponseStatus() == true) {
                // The callback runs only when the status is true and the success message equals
                // "Approved" ignoring case; a true status with any other message does nothing.
                if (voidTransactionResponseData.getResponseSuccessMessage().equalsIgnoreCase("Approved")) {
                    successCallback.mSwipeSuccessVOid(voidTransactionResponseData);
                }
            } else {
                CommonUtils.showToast(voidTransactionResponseData.getResponseFailureReason());
            }
        }
    };


    /**
     * Implemented by the caller of voidPayment to learn that a void went through.
     */
    public interface mSwipeVoidTransactionSuccessData {

        void mSwipeSuccessVOid(VoidTransactionResponseData voidTransactionResponseData);

    }


    class GatewayListener implements MSGatewayConnectionListener {

        @Override
        public void Connecting(String source) {

        }

        @Override
        public void Connected(String source) {

        }

        @Override
        public void disConnect(String source) {

        }
    }

    /**
     * With no stored session token this calls loginAndGenerateQr and returns; that login stores a
     * token and calls this method again, which then takes the request path.
     */
    public void generateMswipeDyanamicQr(MswipeQrGenration qrGeneration){
        if(CommonUtils.isConnectedToInternet(activity)){
            try {

                if(StringUtils.isEmpty(AppPreferences.getSessionToken())){
                    try {
                        loginAndGenerateQr(qrGeneration);
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    return;
                }


                if(activity instanceof MainActivity){
                    ((MainActivity)activity).showProgress("Please Wait \nGenerating QR. . .", false);
                }
                JsonObject job = new JsonObject();
                // Gson keeps properties in insertion order, so the JSON text signed below depends
                // on this exact order and set of values; adding or reordering a property changes
                // the token.
                job.addProperty("amount",amount);
                job.addProperty("userid",AppPreferences.getmSwipeUsername(QBApp.getInstance()));
                job.addProperty("password",AppPreferences.getmSwipePassword(QBApp.getInstance()));
                job.addProperty("custcode","");
                job.addProperty("InvoiceNo","");
                job.addProperty("MobileNo","");
                job.addProperty("AddlNote1","");
                job.addProperty("AddlNote2","");
                job.addProperty("AddlNote3","");
                job.addProperty("AddlNote4","");
                job.addProperty("AddlNote5","");
                job.addProperty("AddlNote6","");
                job.addProperty("AddlNote7","");
                job.addProperty("AddlNote8","");
                job.addProperty("AddlNote9","");
                job.addProperty("AddlNote10","");

                String accessToken = null;
                // Signs the compact JSON text of the body; a 32-byte HMAC encodes to a
                // 44-character Base64 token.
                accessToken = hmacSha256Base64(job.toString(),"YOUR_MSWIPE_HMAC_KEY");
                // Each QR request overwrites the previously stored access token before its call is
                // enqueued.
                AppPreferences.setMswipeAccessToken(accessToken);

                ApiServiceFactory2.getClientForMswipeQR().generateQrForMswipe(job).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(activity instanceof MainActivity){
                            ((MainActivity)activity).hideProgress();
                        }

                        // isSuccessful accepts any 2xx code, but the added code check lets only
                        // exactly 200 reach displayQrDialog; a 201 shows the error toast.
                        if(response.code() == 200 && response.isSuccessful()){
                            qrGeneration.displayQrDialog(response.body());
                        }else{
                            CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if(activity instanceof MainActivity){
                            ((MainActivity)activity).hideProgress();
                        }
                    }
                });



            } catch (Exception e) {
                // Errors from signing or building the request are logged; the QR callback is not
                // invoked.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }else {
            CommonUtils.showToast(activity.getResources().getString(R.string.no_internet));
        }
    }


    /**
     * Logs in with the stored credentials, sending the user id under "user_id" rather than the
     * "userid" key used by the QR calls.
     */
    private void loginAndGenerateQr(MswipeQrGenration qrGeneration){
        if(activity instanceof MainActivity){
            ((MainActivity)activity).showProgress("Please Wait . . .",false);
        }
        JsonObject job = new JsonObject();
        job.addProperty("user_id",AppPreferences.getmSwipeUsername(QBApp.getInstance()));
        job.addProperty("password",AppPreferences.getmSwipePassword(QBApp.getInstance()));
        ApiServiceFactory2.getClientForMswipeQRForLogin().doMswipeLogin(job).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).hideProgress();
                }

                if(response.isSuccessful() && response.code() == 200){
                    // A true status with a token stores the token and retries QR generation; a
                    // true status without a token ends the flow with no message.
                    if(response.body().has("status") && response.body().get("status").getAsBoolean()){
                        if(response.body().has("token")){
                            AppPreferences.setSessionToken(response.body().get("token").getAsString());
                            generateMswipeDyanamicQr(qrGeneration);
                        }
                    }else if(response.body().has("status") && !response.body().get("status").getAsBoolean()){
                        if(response.body().has("response_message")){
                            CommonUtils.showToast(response.body().get("response_message").getAsString());
                        }
                    }

                }else{
                    CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).hideProgress();
                }
            }
        });
    }


    // Base64-encoded HMAC-SHA256 of the data, used as the QR gateway access token
    private static String hmacSha256Base64(String data,String key) throws InvalidKeyException, NoSuchAlgorithmException,
            UnsupportedEncodingException {
        SecretKeySpec secretKeySpec = null;
        try {
            secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
        } catch (UnsupportedEncodingException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(secretKeySpec);
        byte[] hmacBytes = mac.doFinal(data.getBytes("UTF-8"));
        byte[] base64Bytes = Base64.getEncoder().encode(hmacBytes);

        // The Base64 bytes are ASCII, so building the string with the default charset keeps them
        // unchanged.
        return new String(base64Bytes);
    }


    /**
     * The showProgress flag guards both showing and hiding the dialog, so repeated status checks
     * can run without a progress dialog; MSwipePayment$6 calls this again with the same QR id and
     * flag after a 200 "OK" result.
     */
    public void mswipeBqrTransactionStatusCheck(MswipeQrGenration qrGeneration,String qrId,boolean showProgress) {
        try {
            if(CommonUtils.isConnectedToInternet(activity)){
                if(showProgress){
                    if(activity instanceof MainActivity){
                        ((MainActivity)activity).showProgress("Getting Status\nPlease Wait . . .",false);
                    }
                }
                JsonObject job = new JsonObject();
                job.addProperty("userid", AppPreferences.getmSwipeUsername(QBApp.getInstance()));
                job.addProperty("custcode", "");
                job.addProperty("qrid", qrId);
                // Sent as a JSON boolean, so it also appears unquoted in the signed text.
                job.addProperty("isReceiptReq", true);
                String accessToken = null;
                // Signed the same way as the QR request, so the token in preferences always
                // belongs to the latest request body.
                accessToken = hmacSha256Base64(job.toString(), "YOUR_MSWIPE_HMAC_KEY");
                AppPreferences.setMswipeAccessToken(accessToken);

                ApiServiceFactory2.getClientForMswipeQR().mswipeTransactionCheck(job).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(showProgress)
                            if(activity instanceof MainActivity){
                                ((MainActivity)activity).hideProgress();
                            }
                        if(response.isSuccessful() && response.code() == 200){
                            // Both branches pass the body to checkTransactionStatus, so a status
                            // of "1" and any other status reach the callback alike; the return
                            // skips the error toast.
                            if(response.body().has("status") &&
                                    response.body().get("status").getAsString().equalsIgnoreCase("1")){
                                qrGeneration.checkTransactionStatus(response.body());
                            }else {
                                qrGeneration.checkTransactionStatus(response.body());
                            }
                            return;
                        }

                        CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed status call only hides the progress dialog, and only when it
                        // was shown.
                        if(showProgress)
                            if(activity instanceof MainActivity){
                                ((MainActivity)activity).hideProgress();
                            }
                    }
                });



            }else {
                CommonUtils.showToast(activity.getResources().getString(R.string.no_internet));
            }
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Always returns PRODUCTION; processCardPayment, sendOtpForVoid and verifyOTP take their
     * gateway environment from here.
     */
    public static MSWisepadController.GATEWAY_ENVIRONMENT getMSwipeEnvironment() {
        return MSWisepadController.GATEWAY_ENVIRONMENT.PRODUCTION;
    }


}
