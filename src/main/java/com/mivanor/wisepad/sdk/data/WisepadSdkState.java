/*
 * Process-wide holder for the SDK's session and transaction state. Nearly all fields and methods
 * are static, so every caller shares one copy that any code can read or overwrite. The singleton
 * from getInstance() owns only the Android Context, the SharedPreferences handle opened through
 * it, and four typefaces. init(context) must run before loadFonts(), which reads appContext.
 * clearTransactionFields() empties six per-payment values, while resetAll() empties payment and
 * login values together.
 */
package com.mivanor.wisepad.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.bbpos.bbdevice.BBDeviceController;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.evretec.smartposapi.magcard.CardInfo;

import java.util.Hashtable;

public class WisepadSdkState {

    /**
     * Created on the first getInstance() call and kept for the life of the process. Nothing here
     * clears it.
     */
    private static WisepadSdkState instance = null;

    /**
     * lastGatewayEnvironment and gatewayEnvironment are separate fields that both start at LABS.
     * Writing one does not change the other.
     */
    public static MSWisepadController.GATEWAY_ENVIRONMENT lastGatewayEnvironment = MSWisepadController.GATEWAY_ENVIRONMENT.LABS;

    /**
     * Held in lowercase as "inr", so an equals check against "INR" is false.
     */
    public static String currencyCode = "inr";

    /**
     * Static, but assigned only by the instance method init(context), so it stays null until init
     * has run.
     */
    public static SharedPreferences preferences;

    public static String sessionToken;

    /**
     * sdkSource, vendor and environment are final and fixed when the class loads, so code cannot
     * switch them at runtime.
     */
    public static final SdkSource sdkSource = SdkSource.SDK;

    public static final Vendor vendor = Vendor.MSWIPE;

    public static final ServerEnvironment environment = ServerEnvironment.UAT;

    public static long lastUpdated = 0L;

    public static boolean testingEnabled = false;

    /**
     * Holds the single RUPEE entry. The array is public and not final, so any caller can replace
     * the array or change its element.
     */
    public static BBDeviceController.CurrencyCharacter currencyCharacters[] = {BBDeviceController.CurrencyCharacter.RUPEE};

    public static MSWisepadController.GATEWAY_ENVIRONMENT gatewayEnvironment = MSWisepadController.GATEWAY_ENVIRONMENT.LABS;

    /**
     * Set by init(context). loadFonts reads it, so calling loadFonts before init throws
     * NullPointerException.
     */
    public Context appContext;


    public static CardInfo cardInfo = null;

    /**
     * Starts null, unlike the String fields, and resetAll does not touch it, so readers must
     * handle null.
     */
    public static Hashtable<String, String> keyValues = null;

    public static String sessionId = "";

    public static String userName = "";

    public static String deviceSerial = "";

    public static String terminalKey = "";

    public static String orderId = "";

    public static String invoiceNo = "";

    public static String tipAmount = "";

    public static String cardNumber = "";

    public static String authCode = "";

    public static String transactionId = "";

    public static String referenceNo = "";

    public static String merchantKey = "";

    public static String accessToken = "";

    public static String deviceName = "";

    /**
     * Starts as ICC_CARD, and resetAll restores ICC_CARD.
     */
    public static MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS cardSchemeResult = MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD;

    public static String transactionAmount = "";

    public static String serviceFee = "";

    public static String paymentMode = "";

    public static String cardHolderName = "";

    public static String bankName = "";

    /**
     * The flags below are boxed Booleans. Their setters accept null, and unboxing a null result
     * from an is-method, as in an if test, throws NullPointerException.
     */
    public static Boolean loggedIn = false;

    public static String currentMode = "";

    public static Boolean printReceipt = false;

    public static Boolean emvEnabled = false;

    public static Boolean nfcEnabled = false;

    /**
     * Text, not a Boolean. It starts as the string "false", while resetAll sets it to "true", so
     * after a reset getCardEntryMode() returns a different value than at first load.
     */
    public static String cardEntryMode = "false";

    public static Boolean debugMode = false;

    /**
     * Starts true, and resetAll sets it back to true.
     */
    public static Boolean sandboxMode = true;

    public static Boolean qrEnabled = false;

    /**
     * Instance fields, so the typefaces belong to the getInstance() object and stay null until
     * loadFonts runs.
     */
    public Typeface regularTypeface = null;

    public Typeface boldTypeface = null;

    public Typeface mediumTypeface = null;

    public Typeface lightTypeface = null;


    /**
     * SdkSource, Vendor and ServerEnvironment list the values that the three final constants above
     * can hold.
     */
    public enum SdkSource {
        SDK, APP, APK_KIT;
    }

    public enum Vendor {
        MSWIPE, JET, MVENTRY, OTHER;
    }

    public enum ServerEnvironment {
        CHIP, UAT;
    }

    public static void setMerchantKey(String key)
    {
        merchantKey=key;
    }

    public static void setTransactionAmount(String transactionAmt)
    {
        transactionAmount=transactionAmt;
    }

    public static String getTransactionId()
    {
        return transactionId;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. Its
     * appContext is null until init runs.
     */
    public static WisepadSdkState getInstance()
    {
        if (instance == null)
            instance = new WisepadSdkState();
        return instance;
    }

    public static String getMerchantKey() {
        return merchantKey;
    }

    public static String getTransactionAmount() {
        return transactionAmount;
    }

    public static MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS getCardSchemeResult() {
        return cardSchemeResult;
    }

    public static String getReferenceNo() {
        return referenceNo;
    }

    public static void setDeviceName(String DeviceName) {
        deviceName = DeviceName;
    }

    public static void setAccessToken(String accessTokenParam) {
        accessToken = accessTokenParam;
    }

    /**
     * The value is stored in userName.
     */
    public static void setUserId(String userIdParam) {
        userName = userIdParam;
    }

    public static void setAuthCode(String authCodeParam) {
        authCode = authCodeParam;
    }

    public static void setOrderId(String orderIdParam) {
        orderId = orderIdParam;
    }

    public static void setCardNumber(String cardNumberParam) {
        cardNumber = cardNumberParam;
    }

    public static void setInvoiceNo(String invoiceNoParam) {
        invoiceNo = invoiceNoParam;
    }

    public static Boolean isQrEnabled() {
        return qrEnabled;
    }

    public static String getPaymentMode() {
        return paymentMode;
    }

    public static Boolean isNfcEnabled() {
        return nfcEnabled;
    }

    public static Boolean isEmvEnabled() {
        return emvEnabled;
    }

    public static String getCardEntryMode() {
        return cardEntryMode;
    }

    public static String getCurrentMode() {
        return currentMode;
    }

    /**
     * Returns deviceSerial, which starts empty and is not cleared by resetAll. getDeviceName reads
     * the separate deviceName field.
     */
    public static String getDeviceId() {
        return deviceSerial;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getCardNumber() {
        return cardNumber;
    }

    /**
     * Stores the context and opens a SharedPreferences file private to the app into the static
     * preferences field. A second call replaces both with the new context's values.
     */
    public void init(Context context) {
        appContext = context;
        preferences = appContext.getSharedPreferences("mswipeprefrences", Context.MODE_PRIVATE);
    }


    public static void setLoggedIn(Boolean loggedInParam) {
        loggedIn = loggedInParam;
    }

    public static void setSandboxMode(Boolean sandboxModeParam) {
        sandboxMode = sandboxModeParam;
    }

    public static void setReferenceNo(String referenceNoParam) {
        referenceNo = referenceNoParam;
    }

    public static void setCardHolderName(String cardHolderNameParam) {
        cardHolderName = cardHolderNameParam;
    }

    public static void setBankName(String bankNameParam) {
        bankName = bankNameParam;
    }

    public static void setPaymentMode(String paymentModeParam) {
        paymentMode = paymentModeParam;
    }

    public static void setCardEntryMode(String cardEntryModeParam) {
        cardEntryMode = cardEntryModeParam;
    }

    public static String getServiceFee() {
        return serviceFee;
    }

    public static String getCardHolderName() {
        return cardHolderName;
    }

    public static String getBankName() {
        return bankName;
    }

    public static Boolean isPrintReceipt() {
        return printReceipt;
    }

    public static Boolean isLoggedIn() {
        return loggedIn;
    }

    public static Boolean isDebugMode() { return debugMode; }

    public static Boolean isSandboxMode() {
        return sandboxMode;
    }

    public static void setTransactionId(String transactionIdParam) {
        transactionId = transactionIdParam;
    }

    /**
     * Clears the per-payment values and also merchantKey, accessToken, deviceName and the login
     * flag, and restores cardSchemeResult to ICC_CARD and sandboxMode to true. It leaves
     * sessionId, sessionToken, userName, deviceSerial, keyValues, cardInfo and the printReceipt,
     * emv, nfc, qr and debug flags as they were, so those survive a reset.
     */
    public static void resetAll() {


        terminalKey = "";

        orderId = "";

        invoiceNo = "";

        tipAmount = "";

        cardNumber = "";

        authCode = "";

        transactionId = "";

        referenceNo = "";

        merchantKey = "";

        accessToken = "";

        deviceName = "";

        cardSchemeResult = MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD;

        transactionAmount = "";

        serviceFee = "";

        paymentMode = "";

        cardHolderName = "";

        bankName = "";

        loggedIn = false;

        currentMode = "";

        cardEntryMode = "true";

        sandboxMode = true;
    }

    /**
     * Empties only terminalKey, orderId, invoiceNo, tipAmount, cardNumber and authCode. Unlike
     * resetAll, it leaves transactionId, referenceNo, transactionAmount and the login state
     * untouched.
     */
    public static void clearTransactionFields() {
        terminalKey = "";

        orderId = "";

        invoiceNo = "";

        tipAmount = "";

        cardNumber = "";

        authCode = "";
    }

    public static void setQrEnabled(Boolean qrEnabledParam) {
        qrEnabled = qrEnabledParam;
    }

    public static void setEmvEnabled(Boolean emvEnabledParam) {
        emvEnabled = emvEnabledParam;
    }

    public static void setCardSchemeResult(MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS cardSchemeResultParam) {
        cardSchemeResult = cardSchemeResultParam;
    }

    public static void setPrintReceipt(Boolean printReceiptParam) {
        printReceipt = printReceiptParam;
    }

    public static void setServiceFee(String serviceFeeParam) {
        serviceFee = serviceFeeParam;
    }

    public static void setNfcEnabled(Boolean nfcEnabledParam) {
        nfcEnabled = nfcEnabledParam;
    }

    /**
     * Needs init(context) first, because it reads the assets through appContext. Each
     * createFromAsset call loads one file from the app's assets. If a file is missing, the call
     * throws and the typefaces after it keep their previous values.
     */
    public void loadFonts() {
        regularTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/english/roboto/Roboto-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/english/roboto/Roboto-Bold.ttf");
        mediumTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/english/roboto/Roboto-Medium.ttf");
        lightTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/english/roboto/Roboto-Light.ttf");
        Typeface.createFromAsset(appContext.getAssets(), "fonts/english/roboto/Roboto-LightItalic.ttf");
    }

}
