// Stand-in for the WisePad SDK's gateway controller: the SDK's calls to the acquirer's host (login, card/cash/EMI
// sales, voids, receipts, last transaction). No registry serves this SDK, and no host can be reached through the
// stand-in: every request is answered, on the main thread, with a failed response of the kind the caller waits for
// (a login it cannot check is refused; a sale is never approved). Members are only those the sources call.
package com.mivanor.wisepad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivanor.sdk.network.MSGatewayConnectionListener;
import com.mivanor.wisepad.sdk.component.CardSaleReceiptView;
import com.mivanor.wisepad.sdk.component.CashSaleReceiptView;
import com.mivanor.wisepad.sdk.data.CardSaleReceiptResponseData;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import com.mivanor.wisepad.sdk.data.CashSaleReceiptResponseData;
import com.mivanor.wisepad.sdk.data.CashSaleResponseData;
import com.mivanor.wisepad.sdk.data.ChangePasswordResponseData;
import com.mivanor.wisepad.sdk.data.EMITransactionDetailsResponseData;
import com.mivanor.wisepad.sdk.data.LastTransactionResponseData;
import com.mivanor.wisepad.sdk.data.LoginResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.OTPResponseData;
import com.mivanor.wisepad.sdk.data.TransactionDetailsResponseData;
import com.mivanor.wisepad.sdk.data.VoidTransactionResponseData;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class MSWisepadController {
    public enum GATEWAY_ENVIRONMENT { LABS, PRODUCTION }

    public enum NETWORK_SOURCE { WIFI, SIM }

    private static MSWisepadController shared;
    private static NETWORK_SOURCE networkSource = NETWORK_SOURCE.WIFI;
    private static int requestTimeOut;

    private GATEWAY_ENVIRONMENT environment;
    private MSGatewayConnectionListener gatewayListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MSWisepadController getSharedMSWisepadController(Context context,
            GATEWAY_ENVIRONMENT environment, NETWORK_SOURCE source, MSGatewayConnectionListener listener) {
        if (shared == null) shared = new MSWisepadController();
        shared.environment = environment;
        shared.gatewayListener = listener;
        networkSource = source;
        return shared;
    }

    public static void setNetworkSource(NETWORK_SOURCE source) {
        networkSource = source;
    }

    public static void setRequestTimeOut(int seconds) {
        requestTimeOut = seconds;
    }

    /** Same controller, for callers that pass the merchant and terminal ids: the environment stays as it is. */
    public static synchronized MSWisepadController getSharedMSWisepadController(Context context, String merchantId,
            String terminalId, MSGatewayConnectionListener listener) {
        return getSharedMSWisepadController(context, shared == null ? GATEWAY_ENVIRONMENT.PRODUCTION : shared.environment,
                networkSource, listener);
    }

    /** No gateway is reachable: the listener hears the attempt, then the disconnection. */
    public void startMSGatewayConnection(Context context) {
        final MSGatewayConnectionListener listener = gatewayListener;
        if (listener == null) return;
        mainHandler.post(() -> {
            listener.Connecting("connecting to the gateway");
            listener.disConnect("the gateway could not be reached");
        });
    }

    public void stopMSGatewayConnection() {
        final MSGatewayConnectionListener listener = gatewayListener;
        if (listener != null) mainHandler.post(() -> listener.disConnect("gateway connection stopped"));
    }

    /** The login cannot be checked against the host, so it is refused. */
    public void authenticateMerchant(String userId, String password, MSWisepadControllerResponseListener listener) {
        refuse(new LoginResponseData(), "the login could not be verified: the gateway is not reachable", listener);
    }

    public void changePassword(String referenceId, String sessionToken, String oldPassword, String newPassword,
            MSWisepadControllerResponseListener listener) {
        refuse(new ChangePasswordResponseData(), "the password could not be changed: the gateway is not reachable", listener);
    }

    public void processCardSaleOnline(String referenceId, String sessionToken, String amount, String tipAmount,
            String mobileNumber, String receiptNumber, String email, String notes, boolean isSmsRequired,
            boolean isEmailRequired, String sessionKey, double latitudeValue, double longitudeValue, String extra1,
            String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, String extra8,
            String extra9, String extra10, String latitude, String longitude, MSWisepadControllerResponseListener listener) {
        declineSale(amount, listener);
    }

    public void processSaleWithCashOnline(String referenceId, String sessionToken, String amount, String tipAmount,
            String mobileNumber, String receiptNumber, String email, String notes, boolean isSmsRequired,
            boolean isEmailRequired, String sessionKey, String cashAmount, String extra1, String extra2, String extra3,
            String extra4, String extra5, String extra6, String extra7, String extra8, String extra9, String extra10,
            String latitude, String longitude, MSWisepadControllerResponseListener listener) {
        declineSale(amount, listener);
    }

    public void processPreauthSaleOnline(String referenceId, String sessionToken, String amount, String tipAmount,
            String mobileNumber, String receiptNumber, String email, String notes, boolean isSmsRequired,
            boolean isEmailRequired, String sessionKey, String extra1, String extra2, String extra3, String extra4,
            String extra5, String extra6, String extra7, String extra8, String extra9, String extra10, String latitude,
            String longitude, MSWisepadControllerResponseListener listener) {
        declineSale(amount, listener);
    }

    public void processEMISaleOnline(String referenceId, String sessionToken, String amount, String tipAmount,
            String mobileNumber, String receiptNumber, String email, String notes, boolean isSmsRequired,
            boolean isEmailRequired, String sessionKey, String emiPeriod, String emiBankCode, String extra1,
            String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, String extra8,
            String extra9, String extra10, String latitude, String longitude, MSWisepadControllerResponseListener listener) {
        declineSale(amount, listener);
    }

    public void processEMITokenSaleOnline(String referenceId, String sessionToken, String amount, String tipAmount,
            String mobileNumber, String receiptNumber, String email, String notes, boolean isSmsRequired,
            boolean isEmailRequired, String transactionId, String tenure, String bankEmiCode, String extra1,
            String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, String extra8,
            String extra9, String extra10, String tokenNumber, String latitude, String longitude,
            MSWisepadControllerResponseListener listener) {
        declineSale(amount, listener);
    }

    public void processCashSaleOnline(String userId, String secretKey, String amount, String receipt, String mobileNumber,
            String email, String notes, String extra1, String extra2, String extra3, String extra4, String extra5,
            String extra6, String extra7, String extra8, String extra9, String extra10, String latitude,
            String longitude, MSWisepadControllerResponseListener listener) {
        refuse(new CashSaleResponseData(), "the sale could not be sent: the gateway is not reachable", listener);
    }

    public void processBankSaleOnline(String userId, String secretKey, String amount, String receipt,
            String mobileNumber, String email, String notes, String chequeDate, String chequeNumber, String extra1,
            String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, String extra8,
            String extra9, String extra10, String latitude, String longitude, MSWisepadControllerResponseListener listener) {
        refuse(new CashSaleResponseData(), "the sale could not be sent: the gateway is not reachable", listener);
    }

    public void processCardSaleReceipt(String referenceId, String sessionToken, CardSaleResponseData sale,
            CardSaleReceiptView receiptView, MSWisepadControllerResponseListener listener) {
        refuse(new CardSaleReceiptResponseData(), "the receipt could not be sent: the gateway is not reachable", listener);
    }

    public void processCashSaleReceipt(String referenceId, String sessionToken, CashSaleResponseData sale,
            CashSaleReceiptView receiptView, MSWisepadControllerResponseListener listener) {
        refuse(new CashSaleReceiptResponseData(), "the receipt could not be sent: the gateway is not reachable", listener);
    }

    public void getLastTransactionDetails(String referenceId, String sessionToken,
            MSWisepadControllerResponseListener listener) {
        refuse(new LastTransactionResponseData(), "the last transaction could not be fetched: the gateway is not reachable", listener);
    }

    public void getEMISaleTrxDetails(String referenceId, String sessionToken, String cardFirstSixDigits, String amount,
            MSWisepadControllerResponseListener listener) {
        refuse(new EMITransactionDetailsResponseData(), "the EMI options could not be fetched: the gateway is not reachable", listener);
    }

    public void getCardSaleTrxDetailsForOTP(String referenceId, String sessionToken, String saleReference, String amount,
            String orderReference, MSWisepadControllerResponseListener listener) {
        refuse(new TransactionDetailsResponseData(), "the transaction could not be fetched: the gateway is not reachable", listener);
    }

    public void initiateVoidTransactionWithOTP(String referenceId, String sessionToken,
            MSWisepadControllerResponseListener listener) {
        refuse(new OTPResponseData(), "the OTP could not be requested: the gateway is not reachable", listener);
    }

    public void processVoidTransactionWithOTP(String referenceId, String sessionToken, String transactionId,
            String transactionReference, String orderReference, String stanNo, String voucherNo, String notes,
            String otp, MSWisepadControllerResponseListener listener) {
        refuse(new VoidTransactionResponseData(), "the void could not be sent: the gateway is not reachable", listener);
    }

    /** A card sale the host never saw: declined, carrying the amount it was asked for. */
    private void declineSale(String amount, MSWisepadControllerResponseListener listener) {
        CardSaleResponseData response = new CardSaleResponseData();
        response.setTrxAmount(amount);
        refuse(response, "the sale could not be sent: the gateway is not reachable", listener);
    }

    private void refuse(final MSDataStore response, String reason, final MSWisepadControllerResponseListener listener) {
        response.setResponseStatus(false);
        response.setResponseFailureReason(reason);
        if (listener != null) mainHandler.post(() -> listener.onReponseData(response));
    }
}
