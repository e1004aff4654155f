/*
 * Runs one card sale against a server. A start method turns caller arguments and shared
 * WisepadSdkState values into an XML payload, encrypts it inside an envelope and sends it through
 * the inherited request machinery. The reply arrives in handleFailure, which decrypts it with
 * decodeResponseMessage, splits it into responseFields and receiptData with parseResponseXml,
 * checks it, and fills the single shared responseData. Broadcast receivers registered in the
 * constructor either deliver that result on a later notification or start an auto reversal, and
 * transactionState tells the nested ResponseRouter whether a follow-up reply belongs to a
 * network-interrupted retry, an incomplete-transaction lookup or an auto reversal. Results reach
 * the listener on the main looper, both receivers are unregistered before each listener call, and
 * neither is registered again afterwards.
 */
package sdk.mswipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Xml;

import com.mivanor.sdk.network.NetworkRequest;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.AutoReversalResponseData;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import com.mivanor.wisepad.sdk.data.InvoiceTrxData;
import com.mivanor.wisepad.sdk.data.LastTransactionResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.data.TransactionInfo;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CardSaleController extends NetworkRequest {

    /**
     * Each start method rejects a null listener with error 101 after the session and serial
     * checks, so the listener is set by the time a request is sent.
     */
    private MSWisepadControllerResponseListener responseListener = null;
    private Context context = null;

    /**
     * One result object per controller, not per call. handleFailure, onNotificationReceived,
     * handleInterruptedTrx, postLastTransactionResult and onAutoReversalResponse all write into
     * it, and the auto-reversal receiver reads its date, amount, stand id and FO39 tag, so values
     * from an earlier reply persist until they are overwritten.
     */
    private CardSaleResponseData responseData = new CardSaleResponseData();
    /**
     * Maps tag name to text for each element read directly inside the zz envelope. It also holds
     * the marker key "zz" once the envelope opens and "TxMessage" for the decrypted reply.
     * handleFailure clears it between decryption and parsing, so keys from an earlier reply do not
     * survive into the checks.
     */
    private HashMap<String, String> responseFields = new HashMap<String, String>();

    /**
     * Amounts are kept as text. recalculateAmounts rewrites totalAmount, and tipAmount on a
     * reverse sale, as two-decimal strings. totalAmount is the value the duplicate-sale guard
     * compares and the one handleFailure reports as the transaction amount.
     */
    private String totalAmount = "0.00";
    private String baseAmount = "0.00";
    private String tipAmount = "0.00";
    private String surchargeAmount = "0.00";

    /**
     * False after startCardSale and true after startCardSaleWithoutPin. It picks the receipt
     * element name in parseResponseXml ("l" or "p"), the checker handleFailure runs and which
     * reply tags it reads. Together with useBroadcasts, it also decides whether the result waits
     * for a notification broadcast.
     */
    public boolean isAppFlow = true;

    /**
     * Stays NONE until a follow-up request is issued. Nothing in this class sets it back, so
     * ResponseRouter keeps routing replies by the last follow-up kind.
     */
    private SaleState transactionState = SaleState.NONE;
    /**
     * Created by startIncompleteTrx with the full data retryWithCardSale needs. The start methods
     * also create it for APP and APK_KIT sources, holding only the network source that
     * sendRetryRequest reads for last-transaction lookups.
     */
    private TransactionInfo pendingTransaction = null;
    /**
     * Replaced with a fresh ReceiptData each time parseResponseXml opens a receipt element, so it
     * stays null when a reply has none; handleFailure passes it to responseData as is.
     */
    public ReceiptData receiptData = null;
    /**
     * Set only by startCardSaleWithoutPin, from reverseVAT, after that method's payload is built.
     * startCardSale reads it to decide whether product fields go into its payload, so a value left
     * by an earlier call on the same instance carries over.
     */
    private boolean isPreAuth = false;
    /**
     * Compared in handleFailure to choose how the fields of an approved startCardSale-flow reply
     * are mapped.
     */
    private String issuerCode = "";
    /**
     * When false, no receivers are registered, the unregister calls do nothing, and handleFailure
     * posts the result straight to the listener instead of waiting for a notification.
     */
    private boolean useBroadcasts = true;
    /**
     * Passed as the last argument of the auto-reversal submission.
     */
    private String offlineTag = "";

    /**
     * Holds the receipt element's recognised fields, re-serialised inside a ReceiptData wrapper.
     * It is reset to empty when a receipt element opens and copied into responseData on approval.
     */
    public String receiptText = "" ;
    /**
     * Kept in fields so the unregister methods can remove the same receiver instances that were
     * registered.
     */
    BroadcastReceiver notificationReceiver;
    BroadcastReceiver autoReversalReceiver;

    /**
     * Registers both receivers before any request exists, so a broadcast arriving during the sale
     * is handled. The super call must come first. url is then set to the sale endpoint under the
     * configured base URL, which startCardSaleWithoutPin may later replace with the invoice URL
     * for a pre-auth.
     */
    public CardSaleController(Context context, MSWisepadControllerResponseListener responseListener, boolean useBroadcasts) {
        super(context);
        this.context = context;
        this.responseListener = responseListener;
        this.useBroadcasts = useBroadcasts;
        registerNotificationReceiver();
        registerAutoReversalReceiver();
        this.url = AppPreferences.getBaseUrl() + "SaleApi6/api/Sale/sale";
    }

    /**
     * Swallows every exception because several completion paths unregister, and Android throws
     * IllegalArgumentException when a receiver is unregistered twice or was never registered. The
     * auto-reversal version below behaves the same way.
     */
    private void unregisterNotificationReceiver() {
        if (useBroadcasts) {
            try {
                context.unregisterReceiver(notificationReceiver);
            } catch (Exception ex) {}
        }
    }

    private void unregisterAutoReversalReceiver() {
        if (useBroadcasts) {
            try {
                context.unregisterReceiver(autoReversalReceiver);
            } catch (Exception ex) {}
        }
    }


    /**
     * Resends the sale from the data kept in pendingTransaction when handleIncompleteTrx's lookup
     * reply fails with the invalid-invoice reason or does not match the saved values.
     * pendingTransaction is filled because only startIncompleteTrx sets INCOMPLETE_TRX. Chip cards
     * (ICC scheme result) go through startCardSaleWithoutPin, all others through startCardSale,
     * with the product arguments empty. Any exception ends the sale: shared fields are cleared,
     * both receivers are removed and a failed CardSaleResponseData goes to the listener on the
     * main looper.
     */
    private void retryWithCardSale() {

        try {

            if (WisepadSdkState.getCardSchemeResult() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD) {

                if (useBroadcasts) {
                    // EMV is switched on in shared state only when broadcasts are in use; the two
                    // calls are otherwise identical.
                    WisepadSdkState.setEmvEnabled(true);
                    startCardSaleWithoutPin(WisepadSdkState.deviceSerial, WisepadSdkState.sessionId, pendingTransaction.getTransactionId(), pendingTransaction.getAuthCode(), pendingTransaction.getCardHolderName(), pendingTransaction.getInvoiceNo(), pendingTransaction.getResponseCode(), pendingTransaction.getCardNumber(), pendingTransaction.isApproved(), pendingTransaction.isRetry(), pendingTransaction.getBaseAmount(), pendingTransaction.getTipAmount(), pendingTransaction.isCashBack(), pendingTransaction.isEmi(), pendingTransaction.getEmiTenure(), pendingTransaction.isPreauth(), pendingTransaction.getReferenceNo(), pendingTransaction.getBatchNo(), "", "", "", "", "", "", "", "", "", "", "", "", "", pendingTransaction.getNetworkSource());
                } else {
                    startCardSaleWithoutPin(WisepadSdkState.deviceSerial, WisepadSdkState.sessionId, pendingTransaction.getTransactionId(), pendingTransaction.getAuthCode(), pendingTransaction.getCardHolderName(), pendingTransaction.getInvoiceNo(), pendingTransaction.getResponseCode(), pendingTransaction.getCardNumber(), pendingTransaction.isApproved(), pendingTransaction.isRetry(), pendingTransaction.getBaseAmount(), pendingTransaction.getTipAmount(), pendingTransaction.isCashBack(), pendingTransaction.isEmi(), pendingTransaction.getEmiTenure(), pendingTransaction.isPreauth(), pendingTransaction.getReferenceNo(), pendingTransaction.getBatchNo(), "", "", "", "", "", "", "", "", "", "", "", "", "", pendingTransaction.getNetworkSource());
                }

            }
            else {

                startCardSale(WisepadSdkState.deviceSerial, WisepadSdkState.sessionId, pendingTransaction.getTransactionId(), pendingTransaction.getAuthCode(), pendingTransaction.getCardHolderName(), pendingTransaction.getInvoiceNo(), pendingTransaction.getResponseCode(), pendingTransaction.getCardNumber(), pendingTransaction.isApproved(), pendingTransaction.isRetry(), pendingTransaction.getStatusMessage(), pendingTransaction.getBaseAmount(), pendingTransaction.getTipAmount(), pendingTransaction.isCashBack(), pendingTransaction.isEmi(), pendingTransaction.getEmiTenure(), pendingTransaction.isPreauth(), pendingTransaction.getReferenceNo(), pendingTransaction.getBatchNo(), "", "", "", "", "", "", "", "", "", "", "", "", "", pendingTransaction.getNetworkSource());
            }

        }
        catch(ServerException ex) {

            // A ServerException carries its own error number, code and logged trace, so all three
            // are copied. The runnable is posted to the main looper, like every other listener
            // call in this class.
            final Handler handler = new Handler(Looper.getMainLooper());
            final CardSaleResponseData responseData = new CardSaleResponseData();
            responseData.setResponseStatus(false);
            responseData.setResponseFailureReason(ex.getLocalizedMessage());
            responseData.setExceptoinStackTrace(ex.getExceptionStackTrace());
            responseData.setErrorNo(ex.getErrorNo());
            responseData.setErrorCode(ex.getErrorCode());

            handler.post(new Runnable() {
                @Override
                public void run() {

                    // When broadcasts are on, the online-process-result notification is still
                    // sent, with a null script, before the sale ends.
                    if (useBroadcasts) {
                        broadcastIssuerScript(null);
                    }

                    // Shared transaction fields are cleared before the listener runs, so a sale
                    // started from the callback does not see this card's values.
                    WisepadSdkState.clearTransactionFields();
                    unregisterAutoReversalReceiver();
                    unregisterNotificationReceiver();
                    responseListener.onReponseData(responseData);
                }
            });

        }
        catch(Exception ex) {

            // Any other exception has no error number or code, so only the message and a locally
            // captured stack trace are set.
            final Handler handler = new Handler(Looper.getMainLooper());
            final CardSaleResponseData responseData = new CardSaleResponseData();
            responseData.setResponseStatus(false);
            responseData.setResponseFailureReason(ex.getLocalizedMessage());

            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            responseData.setExceptoinStackTrace(errors.toString());

            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (useBroadcasts) {
                        broadcastIssuerScript(null);
                    }

                    WisepadSdkState.clearTransactionFields();
                    unregisterAutoReversalReceiver();
                    unregisterNotificationReceiver();
                    responseListener.onReponseData(responseData);
                }
            });
        }
    }

    /**
     * The notification carries nothing this class reads. It only triggers onNotificationReceived,
     * which delivers the shared responseData.
     */
    private void registerNotificationReceiver() {
        if (useBroadcasts) {
            notificationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNotificationReceived();
                }
            };
            try {
                registerAppReceiver(notificationReceiver, new IntentFilter("NOTIFICATION_sendMSResponseListener"));
            } catch(Exception ex) {}
        }
    }

    /**
     * On the auto-reversal broadcast, reads the offline decline tag extra and submits a reversal.
     * The reversal is built from the earlier reply held in responseData, plus the payment mode and
     * offlineTag, and a new ResponseRouter is its listener.
     */
    private void registerAutoReversalReceiver() {
        if (useBroadcasts) {
            autoReversalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // getStringExtra returns null when the extra is absent, and that null is
                    // passed through to the submission unchanged.
                    String cardTransactionData = intent.getStringExtra("aOfflineDeclineTag");
                    TransactionRequest request = new TransactionRequest(CardSaleController.this.context, new ResponseRouter());

                    try {
                        // The state is set before submitting, so the reversal reply coming back
                        // through ResponseRouter is routed to onAutoReversalResponse. A submit
                        // exception is swallowed with the state already changed.
                        transactionState = SaleState.AUTO_REVERSAL_TRX;
                        request.submitTransaction(responseData.getDate(), responseData.getTrxAmount(), WisepadSdkState.getPaymentMode(),
                                responseData.getStandId(), responseData.getFO39Tag(),
                                cardTransactionData, offlineTag);
                    }
                    catch(Exception ex) {
                    }
                }
            };
            try {
                registerAppReceiver(autoReversalReceiver, new IntentFilter("NOTIFICAION_processAutoReversalCardSaleNotification"));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Context.RECEIVER_NOT_EXPORTED and its overload exist from API 33 (TIRAMISU). Newer devices
     * therefore register the receiver as not exported, reachable only by this app's broadcasts,
     * and older ones fall back to the two-argument call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Validates a parsed app-flow reply (isAppFlow true) and returns "" when it counts as
     * approved. Checks run in order: no zz envelope or an empty ErrMsg throws WarningLogger 103, a
     * non-empty ErrMsg throws 100 with that text, then tag a decides. A missing a returns message
     * 20005 instead of throwing, which handleFailure treats as a plain failure text. Example:
     * a="true" with b="05" throws 100 with message 20016 followed by " (05)", while b="00" or "zz"
     * approves.
     */
    protected String checkApprovalErrors() throws Exception {

        if( responseFields.get("zz") == null) {
            throw new WarningLogger(MessageUtil.getMessage(context, 20005), 103, MessageUtil.getMessage(context, 20001));
        }

        String errMsg = responseFields.get("ErrMsg");


        if( errMsg != null && errMsg.length() == 0) {
            throw new WarningLogger(MessageUtil.getMessage(context, 20005), 103, MessageUtil.getMessage(context, 20001));
        }

        if( errMsg != null && errMsg.length() > 0) {
            throw new WarningLogger(errMsg, 100, MessageUtil.getMessage(context, 20001));
        }

        String a = responseFields.get("a");
        if (a == null) {
            return MessageUtil.getMessage(context, 20005);
        } else {
            // Any value of a other than "false" (case and surrounding spaces ignored) leads to the
            // response-code check on b. An empty or missing b throws 102.
            if (!a.trim().equalsIgnoreCase("false")) {

                String b = (responseFields.get("b") == null ? "" : responseFields.get("b"));

                if( b.length() == 0) {
                    throw new WarningLogger(MessageUtil.getMessage(context, 20016), 102, MessageUtil.getMessage(context, 20012));
                }
                else if (!b.equalsIgnoreCase("zz") && !b.equalsIgnoreCase("00")) {
                    throw new WarningLogger(MessageUtil.getMessage(context, 20016) + " (" + b + ")", 100, MessageUtil.getMessage(context, 20012));
                }
                else {
                    return "";
                }
            } else {
                // When a is "false", the text in c becomes the warning message with number 100;
                // without c, a generic 103 is thrown.
                String c = responseFields.get("c");
                if (c != null) {
                    throw new WarningLogger(c, 100, MessageUtil.getMessage(context, 20001));
                } else {
                    throw new WarningLogger(MessageUtil.getMessage(context, 20005), 103, MessageUtil.getMessage(context, 20001));

                }
            }
        }
    }

    /**
     * Checker for the startCardSale flow, with the same envelope and ErrMsg rules as
     * checkApprovalErrors. A missing a throws 103 instead of returning text, and tag b is never
     * examined, so any a other than "false" returns "" and counts as approved.
     */
    protected String checkResponseErrors() throws Exception {

        if( responseFields.get("zz") == null) {
            throw new WarningLogger(MessageUtil.getMessage(context, 20005), 103, MessageUtil.getMessage(context, 20001));
        }

        String errMsg = responseFields.get("ErrMsg");


        if( errMsg != null && errMsg.length() == 0) {
            throw new WarningLogger(MessageUtil.getMessage(context, 20005), 103, MessageUtil.getMessage(context, 20001));
        }

        if( errMsg != null && errMsg.length() > 0) {
            throw new WarningLogger(errMsg, 100, MessageUtil.getMessage(context, 20001));
        }

        String a = responseFields.get("a");
        if (a == null) {
            throw new WarningLogger(MessageUtil.getMessage(context, 20005), 103, MessageUtil.getMessage(context, 20001));
        }

        if (a.trim().equalsIgnoreCase("false")) {
            String c = responseFields.get("c");
            if (c != null) {
                throw new WarningLogger(c, 100, MessageUtil.getMessage(context, 20001));
            } else {
                throw new WarningLogger(MessageUtil.getMessage(context, 20005), 103, MessageUtil.getMessage(context, 20001));
            }
        }

        return "";
    }




    /**
     * Runs when the notification broadcast arrives. It copies three values from shared state into
     * responseData and, when present, its receipt, then unregisters both receivers so a second
     * notification cannot deliver again.
     */
    void onNotificationReceived() {

        // TSI comes from the device-name getter, TVR from the access-token getter and the
        // certificate from the reference-number getter, the same mapping handleFailure uses.
        responseData.setTSI(WisepadSdkState.getDeviceName());
        responseData.setTVR(WisepadSdkState.getAccessToken());
        responseData.setCertif(WisepadSdkState.getReferenceNo());

        try {

            // Any exception from the receipt update is swallowed, so the unregistering and
            // delivery below still happen.
            if (responseData.getReceiptData() != null) {
                responseData.getReceiptData().tsi = WisepadSdkState.getDeviceName();
                responseData.getReceiptData().tvr = WisepadSdkState.getAccessToken();
            }
        }
        catch(Exception ex){}

        unregisterAutoReversalReceiver();
        unregisterNotificationReceiver();

        // In the network-interrupted state the retry path owns delivery: handleInterruptedTrx
        // posts the result once the lookup answers, so posting here as well would reach the
        // listener twice.
        if (transactionState != SaleState.NETWORK_INTERUPTED_TRX)
        {
            responseListener.onReponseData(responseData);
        }
    }

    /**
     * Builds and sends the startCardSale-flow request (isAppFlow false, stream wm7, or wm54 when
     * reverseVAT). Validation exceptions keep their type. Any other failure, including a
     * non-numeric amount, becomes ServerException 104 with the stack trace logged. On success the
     * request has been started, the duplicate-sale values are saved, and the reply later arrives
     * in handleFailure.
     */
    public void startCardSale(String deviceSerial, String sessionId, String encryptedPin, String baseAmount, String tip, String snl, String pos0, String pos1, Boolean emvICCRequestedFlag, Boolean omitPinBlockFlag, String sdk, double serviceCharges, double vat, boolean reverseVAT, boolean isCashBackEnabled, String amountValue, boolean isEMITxn, String tenureValue, String bankNameValue, String staffIdValue, String storeFlowValue, String uscIdValue, String purchaseDLValue, String category, String brand, String model, String serial, String offer, String models, String code, String convenienceFee, String optins, MSWisepadController.NETWORK_SOURCE networkSource) throws Exception {

        // Checks run in this order, so with both session id and serial empty the caller gets 106,
        // not 107. All of them happen before any field or shared state changes.
        if (sessionId.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(context, 20007), 106, MessageUtil.getMessage(context, 20001));
        } else if (deviceSerial.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(context, 20014), 107, MessageUtil.getMessage(context, 20001));
        } else if (omitPinBlockFlag && encryptedPin.length() == 0) {
            throw new MissingFieldException(MessageUtil.getMessage(context, 20013), 101, MessageUtil.getMessage(context, 20012));
        } else if (this.responseListener == null) {
            throw new ValidationException(MessageUtil.getMessage(context, 20002), 101, MessageUtil.getMessage(context, 20001));
        }

        // Set before the try, so the chosen network source is already applied even when building
        // the request fails.
        MessageUtil.setNetworkSource(context, networkSource);

        try {

            // Amounts restart from the arguments on every call. An empty tip becomes "0.00", and
            // amountValue is carried as the surcharge that recalculateAmounts adds to the total.
            this.baseAmount = baseAmount;
            this.totalAmount = "0.00";
            this.tipAmount = (tip.length() == 0 ? "0.00" : tip);
            this.surchargeAmount = amountValue;

            boolean reverseSale = shouldReverseSale(serviceCharges, vat, reverseVAT, isCashBackEnabled, emvICCRequestedFlag.booleanValue());
            recalculateAmounts(reverseSale, serviceCharges, vat);

            // Duplicate guard: when the freshly computed total, the payment mode and the card
            // number all match the values saved after the previous sent request, it throws 108. It
            // must follow recalculateAmounts because it compares the new total. Those values are
            // saved only after start(), so a request that failed to start does not block a retry.
            if(AppPreferences.getPreviousAmount().trim().equalsIgnoreCase(this.totalAmount.trim()) && AppPreferences.getPreviousPaymentMode().trim().equalsIgnoreCase(WisepadSdkState.getPaymentMode().toString()) && AppPreferences.getPreviousCardNumber().trim().equalsIgnoreCase(WisepadSdkState.cardNumber)) {
                throw new ValidationException(MessageUtil.getMessage(context, 20008), 108, MessageUtil.getMessage(context, 20001));
            }

            String saleType = WisepadSdkState.getPaymentMode();
            String pos9 = "<an>C</an>";

            // A non-empty sdk value is appended to the sale type after a pipe. Only then can a
            // reverse sale switch the capture marker to T and send the plain base amount as total
            // with zero tip. Example: base "100" with service charge 2 and VAT 18 recalculates to
            // "102.36", but the payload's total becomes "100".
            if (sdk.length() > 0) {

                saleType += "|" + sdk;
                pos9 = reverseSale ? "<an>T</an>" : "<an>C</an>";

                if (reverseSale) {
                    this.totalAmount = baseAmount;
                    this.tipAmount = "0.00";
                }
            }

            // Tag b carries the card number, followed by "|" and the auth code when shared state
            // holds a non-empty auth code.
            String pos1Fed = WisepadSdkState.cardNumber;
            if ((this.isPreAuth && WisepadSdkState.authCode != null && WisepadSdkState.authCode.length() > 0) || (!this.isPreAuth && WisepadSdkState.authCode != null && WisepadSdkState.authCode.length() > 0)) {
                pos1Fed += "|" + WisepadSdkState.authCode;
            }

            // Tag h carries the order id, with "|" and the tip appended when shared state holds a
            // non-empty tip.
            String pos7Fed = WisepadSdkState.orderId;
            if (WisepadSdkState.tipAmount != null && WisepadSdkState.tipAmount.length() > 0) {
                pos7Fed += "|" + WisepadSdkState.tipAmount;
            }

            // Stored in shared state before the envelope is built, because the envelope header
            // below reads the session id from there and later follow-up lookups reuse both values.
            WisepadSdkState.sessionId = sessionId;
            WisepadSdkState.deviceSerial = deviceSerial;
            this.isAppFlow = false;

            // The plaintext payload is assembled tag by tag in a fixed order. Only the transaction
            // amount is wrapped in CDATA, and the empty p and q tags and the N in r are always
            // sent.
            String payloadXml = "<zz><a>" + WisepadSdkState.userName + "</a><b>" + pos1Fed + "</b>";
            payloadXml += "<c>" + encryptedPin + "</c><d><![CDATA[" + WisepadSdkState.getTransactionAmount() + "]]></d>";
            payloadXml += "<e>" + saleType + "</e><f>" + WisepadSdkState.getCardHolderName() + "</f>";
            payloadXml += "<g>" + WisepadSdkState.invoiceNo + "</g><h>" + pos7Fed + "</h>";
            payloadXml += "<i>" + this.totalAmount + "</i><j>" + snl + "</j>";
            payloadXml += "<k>" + pos0 + "</k><l>" + pos1 + "</l>";
            payloadXml += "<m>" + WisepadSdkState.getBankName() + "</m><n>" + this.baseAmount + "</n>";
            payloadXml += "<o>" + this.tipAmount + "</o>";
            payloadXml += "<p></p>";
            payloadXml += "<q></q>";
            payloadXml += "<r>N</r>";

            // Cashback tags appear only when cashback is enabled. A non-zero amount is sent with
            // Y, and "0" or "0.00" sends an empty s with N. A non-numeric amountValue throws here
            // and surfaces as error 104.
            if (isCashBackEnabled) {

                if (Double.parseDouble(amountValue) != 0) {
                    payloadXml += "<s>" + amountValue+ "</s><t>Y</t>";
                } else {
                    payloadXml += "<s></s>" + "<t>N</t>";
                }
            }

            payloadXml += "<aa>" + WisepadSdkState.isPrintReceipt() + "</aa>";

            // Tenure and bank name are sent only for an EMI transaction.
            if (isEMITxn) {
                payloadXml += "<z>" + tenureValue + "</z>";
                payloadXml += "<ac>" + bankNameValue + "</ac>";
            }

            // Product and store fields go into the payload only when isPreAuth, as left on this
            // instance, is false. The staff id tag is added only when it is non-empty.
            if (!this.isPreAuth) {
                payloadXml += "<ad>" + storeFlowValue + "</ad>";
                payloadXml += "<ae>" + uscIdValue + "</ae>";
                payloadXml += "<af>" + purchaseDLValue + "</af>";
                payloadXml += "<ag>" + category + "</ag>";
                payloadXml += "<ah>" + brand + "</ah>";
                payloadXml += "<ai>" + model + "</ai>";
                payloadXml += "<aj>" + serial + "</aj>";
                payloadXml += "<ak>" + offer + "</ak>";
                payloadXml += "<al>" + models + "</al>";
                payloadXml += "<am>" + code + "</am>";

                if (staffIdValue.length() > 0) {
                    payloadXml += "<aq>" + staffIdValue + "</aq>";
                }
            }

            // Opt-ins, convenience fee and card entry mode are always sent. The capture marker
            // chosen above is appended only for a reverse sale.
            payloadXml += "<ao>" + optins + "</ao>";
            payloadXml += "<ap>" + convenienceFee + "</ap>";
            payloadXml += "<ar>" + WisepadSdkState.getCardEntryMode() + "</ar>";

            if (reverseSale) {
                payloadXml += pos9;
            }

            payloadXml += "<aw></aw>";
            payloadXml += "<bo>" + isCashBackEnabled + "</bo>";
            payloadXml += "</zz>";

            // The stream type becomes the act attribute of the outer envelope.
            String streamType = (!reverseVAT ? "wm7" : "wm54");

            // The envelope keeps device serial, merchant id and session id encoded in a header and
            // puts the whole payload, encrypted, in the body. The finished envelope is wrapped in
            // double quotes to form the request body.
            StringBuffer encryptedUser = new StringBuffer();

            encryptedUser.append("<d act=" + streamType + ">")
                    .append("<a>")
                    .append("<b>" + MessageUtil.encode(deviceSerial) + "</b>")
                    .append("<c>" + MessageUtil.encode(AppPreferences.getMerchantId()) + "</c>")
                    .append("<d>" + MessageUtil.encode(WisepadSdkState.sessionId) + "</d>")
                    .append("</a>")
                    .append("<b><c>" + MessageUtil.encrypt(payloadXml, context) + "</c></b>")
                    .append("</d>");

            this.isPostRequest = true;
            this.isEncryptedRequest = true;
            this.requestData = "\"" + encryptedUser.toString() + "\"";

            this.start();

            // Saved only after start() returns, so the next start call meets the 108 guard for an
            // identical sale. The saved total is the one actually sent, which for a reverse sale
            // is the base amount.
            AppPreferences.setPreviousAmount(this.totalAmount);
            AppPreferences.setPreviousPaymentMode(WisepadSdkState.getPaymentMode());
            AppPreferences.setPreviousCardNumber(WisepadSdkState.cardNumber);

            // SDK sources keep no pending transaction. APP and APK_KIT get a fresh TransactionInfo
            // holding only the network source, which sendRetryRequest needs for a last-transaction
            // lookup.
            if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {

            }
            else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {
                pendingTransaction = new TransactionInfo();
                pendingTransaction.setNetworkSource(networkSource);
            }

        } catch (ValidationException ex) {
            // Caught separately and rethrown with the same message, number and code, so the
            // generic handler below does not turn a validation error into 104.
            throw new ValidationException(ex.getLocalizedMessage(), ex.getErrorNo(), ex.getErrorCode());

        } catch (Exception ex) {

            // Every other failure is reported as ServerException 104, with the original stack
            // trace logged through the new exception.
            ex.printStackTrace();
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            BaseLogger throwException = new ServerException(MessageUtil.getMessage(context, 20004), 104, MessageUtil.getMessage(context, 20012));
            throwException.log(errors.toString());
            throw throwException;
        }
    }


    /**
     * Sends the issuer-script notification. Callers pass null when there is no script, and null is
     * put into the extra as is.
     */
    private void broadcastIssuerScript(String issuerCode) {

        Intent intent = new Intent("NOTIFICAION_sendOnlineProcessResultNotification");
        intent.putExtra("issuerScript", issuerCode);
        context.sendBroadcast(intent);
    }

    /**
     * Walks the decrypted reply with a pull parser, returns "" when parsing finishes and rethrows
     * any error. Inside the outer zz envelope, recognised tags of the receipt element are copied
     * into a fresh receiptData and re-serialised into receiptText. Every other direct child is
     * stored in responseFields by its tag name. Example: "<zz><a>true</a><b></b></zz>" leaves
     * responseFields with zz="", a="true" and b="".
     */
    protected String parseResponseXml(String responseXml) throws Exception {

        String zzTag = "zz";
        XmlPullParser parser = Xml.newPullParser();
        // The receipt element is named l in the startCardSale flow and p in app flow, so the start
        // method must have set isAppFlow before the reply is parsed.
        String TAG_DATA = (this.isAppFlow == false ? "l" : "p");

        StringBuffer receiptBuffer = new StringBuffer();
        String temp;

        try {

            parser.setInput(new StringReader(responseXml));

            int zzCount = 0; // depth of the zz envelope, -1 once it has been closed
            int responseCounter = 0; // depth of the receipt data element
            // Seeded with START_TAG only so the loop condition passes on entry; the first real
            // event comes from next().
            int eventType = XmlPullParser.START_TAG;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String currentTag = parser.getName().toString();

                    // section for RECEIPT
                    if (zzCount == 1 && responseCounter == 1) {

                        if (currentTag.equalsIgnoreCase("MELOGOBANKNAME")) {
                            // nextText() consumes the element's text and its end tag, so the
                            // loop's next event is the following sibling. Every receipt branch
                            // relies on this.
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.meLogoBankName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("BANKLOGO")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.bankLogo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("BANKNAME")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.bankName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("MERCHANTNAME")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.merchantName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("MERCHANTADDRESS")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            // The merchant address is rendered through Html.fromHtml, so markup
                            // and entities become plain text in receiptData, while receiptText
                            // keeps the raw value.
                            this.receiptData.merchantAddress = Html.fromHtml((temp == null ? "" : temp)).toString();
                        } else if (currentTag.equalsIgnoreCase("DATETIME") || currentTag.equalsIgnoreCase("TrxDate")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.dateTime = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("MID")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.mid = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("TID")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.tid = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("BATCHNO")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.batchNo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("INVOICENO") || currentTag.equalsIgnoreCase("PrismInvoiceNo")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.invoiceNo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("REFNO") || currentTag.equalsIgnoreCase("MerInvoiceNo")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.refNo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("SALETYPE")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.saleType = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CARDNO")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.cardNo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("TXTYPE")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.txType = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CARDTYPE")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.cardType = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("EXPDT") || currentTag.equalsIgnoreCase("CardExpDt")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.expiryDate = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("EMVSIGEXPDT")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.emvSigExpDate = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CARDHOLDERNAME")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.cardHolderName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CURRENCY")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.currency = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CASHAMOUNT")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.cashAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("BASEAMOUNT")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.baseAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("TIPAMOUNT")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.tipAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CONVENIENCEFEE")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            // The convenience fee is stored in tipAmount, overwriting any
                            // TIPAMOUNT read earlier, and convenienceFeeFlag is set to the string
                            // "true".
                            this.receiptData.tipAmount = (temp == null ? "" : temp);
                            this.receiptData.convenienceFeeFlag = "true";
                        } else if (currentTag.equalsIgnoreCase("TOTALAMOUNT")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.totalAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("AUTHCODE")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.authCode = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("RRNO")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.rrNo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CERTIF")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + temp + "</" + currentTag + ">");
                            this.receiptData.certif = temp;
                        } else if (currentTag.equalsIgnoreCase("APPLICATIONIDENTIFIER")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.applicationIdentifier = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("APPLICATIONNAME")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.applicationName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("TVR")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + temp + "</" + currentTag + ">");
                            this.receiptData.tvr = temp;
                        } else if (currentTag.equalsIgnoreCase("TSI")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.tsi = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("APPVERSION") || currentTag.equalsIgnoreCase("VersionNo")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.appVersion = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("ISPINVERIFIED")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.isPinVerified = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("InstDiscPer")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.instDiscPer = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("STAN")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.stan = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("Tran_Batch_Id")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.tranBatchId = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("CardIssuuer")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.cardIssuer = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("EMI_PM_Amount")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.emiAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("Total_Pay_Amount")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.totalPayAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("NoOfEMI")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + temp + "</" + currentTag + ">");
                            this.receiptData.noOfEmi = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("ApplInttRate")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.applInttRate = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("BillNo")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + temp + "</" + currentTag + ">");
                            this.receiptData.billNo = temp;
                        } else if (currentTag.equalsIgnoreCase("FirstDigitsOfCard")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.firstDigitsOfCard = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("Brandname")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.brandName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("prodcategory")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.prodCategory = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("prodName")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.prodName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("prodsrno")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.prodSrNo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("offername")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.offerName = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("mobileno")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.mobileNo = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("AppIntrRate")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            // A blank or missing rate becomes "0.00" and is written to both
                            // applInttRate and appIntrRate, replacing any value read earlier from
                            // an ApplInttRate tag.
                            this.receiptData.applInttRate = (temp == null || temp.trim().length() == 0 ? "0.00" : temp);
                            this.receiptData.appIntrRate = (temp == null || temp.trim().length() == 0 ? "0.00" : temp);
                        } else if (currentTag.equalsIgnoreCase("EMIAmt")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.emiAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("totalAmtPayable")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.totalPayAmount = (temp == null ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("EmiTandC")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.emiTandC = (temp == null || temp.trim().length() == 0 ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("discountamount")) {
                            // Blank discount and brand-EMI values default to "0.00" rather than
                            // "", unlike most receipt fields.
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.discountAmount = (temp == null || temp.trim().length() == 0 ? "0.00" : temp);
                        } else if (currentTag.equalsIgnoreCase("Brandemipercentage")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.brandEmiPercentage = (temp == null || temp.trim().length() == 0 ? "0.00" : temp);
                        } else if (currentTag.equalsIgnoreCase("BrandemiloanAmount")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.brandEmiLoanAmount = (temp == null || temp.trim().length() == 0 ? "0.00" : temp);
                        } else if (currentTag.equalsIgnoreCase("CashbackTandC")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.cashbackTandC = (temp == null || temp.trim().length() == 0 ? "" : temp);
                        } else if (currentTag.equalsIgnoreCase("EmiTandC")) {
                            temp = parser.nextText();
                            receiptBuffer.append("<" + currentTag + ">" + (temp == null ? "" : temp) + "</" + currentTag + ">");
                            this.receiptData.emiTandCAlt = (temp == null || temp.trim().length() == 0 ? "" : temp);
                        }

                    } else if (zzCount == 1) {

                        // every other field inside the zz envelope is stored by its tag name
                        eventType = parser.next();
                        // The event after a top-level start tag decides the stored value: text is
                        // stored as read, and an immediate end tag stores "". When that empty
                        // element is the receipt tag, currentTag is cleared, so no receipt parsing
                        // begins and receiptData keeps its previous value.
                        if (eventType == XmlPullParser.TEXT) {
                            String value = parser.getText();
                            responseFields.put(currentTag, (value == null ? "" : value));
                        } else if (eventType == XmlPullParser.END_TAG) {
                            responseFields.put(currentTag, "");

                            if (currentTag.equalsIgnoreCase(TAG_DATA)) {
                                currentTag = "";
                            }
                        }
                    }

                    if (responseCounter > 0 && currentTag.trim().equalsIgnoreCase(TAG_DATA)) {
                        responseCounter++;
                    }

                    // The first receipt tag starts a fresh ReceiptData and clears receiptText.
                    // This runs after the field branch above, so the receipt element itself is
                    // also stored in responseFields when its next event is text.
                    if (responseCounter == 0 && currentTag.trim().equalsIgnoreCase(TAG_DATA)) {
                        this.receiptData = new ReceiptData();
                        receiptText = "";
                        responseCounter++;
                    }

                    if (zzCount > 0 && currentTag.trim().equalsIgnoreCase(zzTag)) {
                        zzCount++;
                    }

                    // Opening the outer zz sets depth one and records the "zz" marker that both
                    // checkers require; a nested zz only deepens the count.
                    if (zzCount == 0 && currentTag.equalsIgnoreCase(zzTag)) {
                        zzCount++;
                        responseFields.put(zzTag, "");
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = parser.getName().toString();

                    // Closing the receipt element at depth one wraps the collected tags in a
                    // ReceiptData element and ends receipt parsing.
                    if (responseCounter == 1 && tag.equalsIgnoreCase(TAG_DATA)) {
                        try {
                            this.receiptText = "<ReceiptData>" + receiptBuffer.toString() + "</ReceiptData>";
                        } catch (Exception ex) {}
                        responseCounter = 0;
                    }

                    if (responseCounter == 1 && tag.equalsIgnoreCase(TAG_DATA)) {
                        responseCounter--;
                    }

                    // Closing the outer envelope sets the depth to -1, so nothing after it is
                    // stored; closing a nested zz just decrements.
                    if (zzCount == 1 && tag.equalsIgnoreCase(zzTag)) {
                        zzCount = -1;
                    }

                    if (zzCount > 1 && tag.equalsIgnoreCase(zzTag)) {
                        zzCount--;
                    }
                }
            }

        } catch (IOException ex) {
            // IOException and every other exception are rethrown unchanged after printing, so
            // callers see the parser's own exception type.
            ex.printStackTrace();
            throw ex;
        }
        catch(Exception ex) {
            String errorMsg = ex.toString() + "\n";
            StackTraceElement elements[] = ex.getStackTrace();

            ex.printStackTrace();

            for (int i = 0; i < elements.length; i++){
                StackTraceElement element = elements[i];
                errorMsg += element.toString() + "\n" ;
            }

            throw ex;
        }

        return "";
    }

    /**
     * The payload either starts with "false", a separator and a message, or is an encrypted
     * response. Example: "false Session expired" throws WarningLogger 100 with "Session expired".
     * A payload with no text after "false" gets message 20005 in that warning. Anything shorter
     * than five characters skips the check and goes to decryption. A decryption failure becomes
     * ServerException 102. On success the decrypted text is stored under "TxMessage" and "" is
     * returned.
     */
    protected String decodeResponseMessage(String rESPONSEDATA) throws Exception {

        WarningLogger throwWarning;
        StringBuffer headerText = new StringBuffer();

        try {

            // The five-character header is collected only when the payload has at least five
            // characters, and the comparison ignores case, so "FALSE" also matches. A
            // six-character payload such as "false:" also gets message 20005, because the message
            // starts at index 6.
            for (int i = 0; i < 5; i++) {
                if (rESPONSEDATA.length() < 5) {
                    break;
                } else {
                    headerText.append(rESPONSEDATA.charAt(i));
                }
            }

            if (headerText.toString().equalsIgnoreCase("false")) {

                String message = rESPONSEDATA.length() > 6 ? rESPONSEDATA.substring(6) : MessageUtil.getMessage(context, 20005); // skips "false" and the following space
                throw new WarningLogger(message, 100, MessageUtil.getMessage(context, 20001));
            }
        }

        catch(WarningLogger ex) {

            // The warning's own stack trace is logged before it is rethrown, so handleFailure's
            // WarningLogger handler reads its number 100 and code.
            throwWarning = ex;
            throwWarning.printStackTrace();
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            throwWarning.log(errors.toString());
            throw throwWarning;
        }
        catch(Exception ex) {

            ex.printStackTrace();
            throw ex;
        }

        try {

            String decryptedMsg = MessageUtil.decrypt(rESPONSEDATA, context);
            // A null decryption result is stored as "", so the key is always present after a
            // successful decryption.
            responseFields.put("TxMessage", (decryptedMsg == null ? "" : decryptedMsg));
        }
        catch (Exception ex) {


            ex.printStackTrace();
            StringWriter errors = new StringWriter();

            ex.printStackTrace(new PrintWriter(errors));
            // Any decryption failure, whatever its type, becomes ServerException 102 with the
            // cause's trace logged.
            ServerException throwException = new ServerException(MessageUtil.getMessage(context, 20003), 102, MessageUtil.getMessage(context, 20001));
            throwException.log(errors.toString());
            throwException.printStackTrace();
            throw throwException;
        }

        return "";
    }

    /**
     * Handles the lookup reply after a network-interrupted sale; ResponseRouter passes it while
     * transactionState is NETWORK_INTERUPTED_TRX. The reply is cast by source, InvoiceTrxData for
     * SDK and LastTransactionResponseData for APP and APK_KIT, so a reply of the other type fails
     * the cast. Unless another lookup is sent, every branch ends by posting the shared
     * responseData, never the lookup object itself.
     */
    private void handleInterruptedTrx(MSDataStore responseData) {

        InvoiceTrxData invoiceTrxResponseData = null;
        LastTransactionResponseData lastTrxResponseData = null;

        Boolean responseStatus = false;

        if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {
            invoiceTrxResponseData = (InvoiceTrxData)responseData;
            responseStatus = invoiceTrxResponseData.getResponseStatus();
        } else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {
            lastTrxResponseData = (LastTransactionResponseData)responseData;
            responseStatus = lastTrxResponseData.getResponseStatus();
        }

        if (!responseStatus) {

            //failed
            if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {

                // check if last retry
                int currentRetries = lastTrxResponseData.getNoOfRetries();
                // Failed lookups are repeated while the reply's retry count is below 3, each time
                // one higher. Example: a failed reply reporting 2 sends a lookup with 3, and a
                // failed reply reporting 3 posts responseData unchanged as the result.
                if (currentRetries < 3) {
                    currentRetries ++;
                    sendRetryRequest(AppPreferences.getRequestPayload(), currentRetries);
                }
                else {
                    postCardSaleResult(this.responseData, false);
                }
            }
            else {

                postCardSaleResult(this.responseData, false);
            }

        } else if (responseStatus) {

            // For SDK a successful lookup is enough: the invoice's date, amount, auth code, RRN
            // and last digits replace the failed values, and the sale is reported approved.
            if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {
                this.responseData.setDate(invoiceTrxResponseData.getTxnDate());
                this.responseData.setTrxAmount(invoiceTrxResponseData.getAmount());
                this.responseData.setAuthCode(invoiceTrxResponseData.getAuthCode());
                this.responseData.setRRNO(invoiceTrxResponseData.getRRNO());
                this.responseData.setLast4Digits(invoiceTrxResponseData.getCard_Last_Digits());
                this.responseData.setResponseStatus(true);
                this.responseData.setCardSaleApprovedMessage("Approved");

            } else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {

                // For APP and APK_KIT the found transaction counts only when its KSN, amount and
                // last four digits match the values saved in preferences. Otherwise responseData
                // is posted with status false.
                if (lastTrxResponseData.getKSN().equalsIgnoreCase(AppPreferences.getSavedKsn()) && lastTrxResponseData.getTrxAmount().equals(AppPreferences.getSavedAmount()) && lastTrxResponseData.getCardLastFourDigits().equalsIgnoreCase(AppPreferences.getSavedLastFourDigits())) {

                    // The lookup date is parsed with the "dd MMM yy hh:mm a" pattern and
                    // reformatted twice: a short day/month/year form for responseData and a
                    // long-month, 24-hour form for a fallback receipt.
                    String formattedDate = MessageUtil.formatDate(lastTrxResponseData.getTrxDate(), "dd MMM yy hh:mm a", "dd/MM/yy, hh:mm a");
                    String receiptDateTime = MessageUtil.formatDate(lastTrxResponseData.getTrxDate(), "dd MMM yy hh:mm a", "dd-MMMM-yy HH:mm:ss");

                    this.responseData.setDate(formattedDate);
                    this.responseData.setTrxAmount(lastTrxResponseData.getTrxAmount());
                    this.responseData.setAuthCode(lastTrxResponseData.getAuthNo());
                    this.responseData.setRRNO(lastTrxResponseData.getRRNo());
                    this.responseData.setLast4Digits(lastTrxResponseData.getCardLastFourDigits());
                    this.responseData.setResponseFailedReason(lastTrxResponseData.getTerminalMessage());
                    this.responseData.setCardSaleApprovedMessage(lastTrxResponseData.getTrxStatus());
                    this.responseData.setErrorNo(100);
                    this.responseData.setTrxVerified(true);

                    // Even after the match above succeeds, status follows the reported transaction
                    // status, compared to "approved" ignoring case.
                    if (lastTrxResponseData.getTrxStatus().equalsIgnoreCase("approved")) {
                        this.responseData.setResponseStatus(true);
                    } else {
                        this.responseData.setResponseStatus(false);
                    }

                    ReceiptData receiptData = lastTrxResponseData.getReceiptData();

                    // When the lookup has no receipt, a minimal one is built. Base and total both
                    // take the transaction amount, and the card number is the last four digits,
                    // eight zeros and the last four again; for example "1234" gives
                    // "1234000000001234".
                    if (receiptData == null) {

                        receiptData = new ReceiptData();
                        receiptData.dateTime = receiptDateTime;
                        receiptData.totalAmount = lastTrxResponseData.getTrxAmount();
                        receiptData.baseAmount = lastTrxResponseData.getTrxAmount();
                        receiptData.authCode = lastTrxResponseData.getAuthNo();
                        receiptData.rrNo = lastTrxResponseData.getRRNo();
                        receiptData.cardType = lastTrxResponseData.getCardType();
                        receiptData.txType = lastTrxResponseData.getTrxType();
                        receiptData.cardNo = lastTrxResponseData.getCardLastFourDigits() + "00000000" + lastTrxResponseData.getCardLastFourDigits();
                    }

                    this.responseData.setReceiptData(receiptData);
                    WisepadSdkState.setNfcEnabled(true);

                    // The saved match values are cleared, so a later lookup cannot match this sale
                    // again.
                    AppPreferences.setSavedKsn("");
                    AppPreferences.setSavedAmount("");
                    AppPreferences.setSavedLastFourDigits("");

                } else {

                    this.responseData.setResponseStatus(false);
                }
            }

            // Posted with clearReceiptString true whether the match succeeded or not.
            postCardSaleResult(this.responseData, true);

        }
    }

    /**
     * App-flow counterpart of startCardSale (isAppFlow true, stream wm8, or wm55 when reverseVAT),
     * with the same validation, amount handling and duplicate guard. Its payload tag layout
     * differs, and it takes the reverse-sale capture marker only for bank names starting with "34"
     * or "37". It chooses product fields by reverseVAT and sends the merchant key in clear beside
     * the encrypted payload. A pre-auth, meaning reverseVAT true here, is sent to the invoice URL.
     */
    public void startCardSaleWithoutPin(String deviceSerial, String sessionId, String encryptedPin, String baseAmount, String tip, String snl, String pos0, String app_snl, Boolean emvICCRequestedFlag, Boolean omitPinBlockFlag, double serviceCharges, double vat, boolean reverseVAT, boolean isCashBackEnabled, String amountValue, boolean isAAVAInterestTxn, String tenureValue, String bankNameValue, String staffIdValue, String storeFlowValue, String uscIdValue, String purchaseDLValue, String category, String brand, String model, String serial, String offer, String models, String code, String convenienceFee, String optins, MSWisepadController.NETWORK_SOURCE networkSource) throws Exception {

        if (sessionId.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(context, 20007), 106, MessageUtil.getMessage(context, 20001));
        } else if (deviceSerial.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(context, 20014), 107, MessageUtil.getMessage(context, 20001));
        } else if (omitPinBlockFlag && encryptedPin.length() == 0) {
            throw new MissingFieldException(MessageUtil.getMessage(context, 20013), 101, MessageUtil.getMessage(context, 20012));
        } else if (this.responseListener == null) {
            throw new ValidationException(MessageUtil.getMessage(context, 20002), 101, MessageUtil.getMessage(context, 20001));
        }

        MessageUtil.setNetworkSource(context, networkSource);

        try {
            this.baseAmount = baseAmount;
            this.totalAmount = "0.00";
            this.tipAmount = (tip.length() == 0 ? "0.00" : tip);
            this.surchargeAmount = amountValue;

            boolean reverseSale = shouldReverseSale(serviceCharges, vat, reverseVAT, isCashBackEnabled, emvICCRequestedFlag.booleanValue());

            recalculateAmounts(reverseSale, serviceCharges, vat);

            if (AppPreferences.getPreviousAmount().trim().equalsIgnoreCase(this.totalAmount.trim()) && AppPreferences.getPreviousPaymentMode().trim().equalsIgnoreCase(WisepadSdkState.getPaymentMode().toString()) && AppPreferences.getPreviousCardNumber().trim().equalsIgnoreCase(WisepadSdkState.cardNumber)) {
                throw new ValidationException(MessageUtil.getMessage(context, 20008), 108, MessageUtil.getMessage(context, 20001));
            }

            String PosBankName = WisepadSdkState.getBankName();
            String pos9 = "<ao>C</ao>"; //capture transaction type

            // Only a bank name with one of these two prefixes can switch to the T capture marker.
            // For a reverse sale the total then falls back to the base amount and the tip to
            // "0.00", as in startCardSale.
            if (PosBankName.startsWith("34") || PosBankName.startsWith("37")) {
                pos9 = reverseSale ? "<ao>T</ao>" : "<ao>C</ao>";

                if (reverseSale) {
                    this.totalAmount = baseAmount;
                    this.tipAmount = "0.00";
                }
            }

            WisepadSdkState.sessionId = sessionId;
            WisepadSdkState.deviceSerial = deviceSerial;
            this.isAppFlow = true;

            // The tag layout differs from startCardSale's: here the PIN data is in b, the total in
            // f and the tip in l.
            String payloadXml = "<zz><a>" + WisepadSdkState.userName + "</a><b>" + encryptedPin + "</b>";
            payloadXml += "<c>" + WisepadSdkState.getTransactionAmount() + "</c><d>" + WisepadSdkState.getPaymentMode() + "</d>";
            payloadXml += "<e>" + WisepadSdkState.getCardHolderName() + "</e><f>" + this.totalAmount + "</f>";
            payloadXml += "<g>" + snl + "</g><h>" + pos0 + "</h>";
            payloadXml += "<i>" + app_snl + "</i><j>" + PosBankName + "</j>";
            payloadXml += "<k>" + baseAmount + "</k><l>" + this.tipAmount + "</l>";
            payloadXml += "<m>" + WisepadSdkState.getTransactionId() + "</m>";
            payloadXml += "<n>" + WisepadSdkState.getReferenceNo() + "</n><o>" + WisepadSdkState.getMerchantKey() + "</o>";
            payloadXml += "<p>" + WisepadSdkState.getAccessToken() + "</p><q>" + WisepadSdkState.getDeviceName() + "</q>";
            payloadXml += "<r></r>";
            payloadXml += "<s></s>";
            payloadXml += "<t>N</t>";

            if (isCashBackEnabled) {

                if (Double.parseDouble(amountValue) != 0) {
                    payloadXml += "<u>" + amountValue + "</u><v>Y</v>";
                } else {
                    payloadXml += "<u></u><v>N</v>";
                }
            }


            if (isAAVAInterestTxn) {
                payloadXml += "<ab>" + tenureValue + "</ab>";
                payloadXml += "<ad>" + bankNameValue + "</ad>";
            }


            // Product and store fields are sent only when reverseVAT is false; isPreAuth is not
            // consulted here.
            if (!reverseVAT) {
                payloadXml += "<ae>" + storeFlowValue + "</ae>";
                payloadXml += "<af>" + uscIdValue + "</af>";
                payloadXml += "<ag>" + purchaseDLValue + "</ag>";
                payloadXml += "<ah>" + category + "</ah>";
                payloadXml += "<ai>" + brand + "</ai>";
                payloadXml += "<aj>" + model + "</aj>";
                payloadXml += "<ak>" + serial + "</ak>";
                payloadXml += "<al>" + offer + "</al>";
                payloadXml += "<am>" + models + "</am>";
                payloadXml += "<an>" + code + "</an>";
                if (staffIdValue.length() > 0) {
                    payloadXml += "<ar>" + staffIdValue + "</ar>";
                }
            }

            payloadXml += "<ap>" + optins + "</ap>";
            payloadXml += "<aq>" + convenienceFee + "</aq>";

            payloadXml += "<as>" + WisepadSdkState.getCardEntryMode() + "</as>";

            if (reverseSale) {
                payloadXml += pos9;
            }

            payloadXml += "<ax></ax>";
            payloadXml += "<bo>" + isCashBackEnabled + "</bo>";
            payloadXml += "</zz>";

            String streamType = (!reverseVAT ? "wm8" : "wm55");
            // isPreAuth is set after the payload is built. It then picks the endpoint below, is
            // reported on responseData by handleFailure, and affects the next startCardSale call
            // on this instance.
            this.isPreAuth = reverseVAT;

            String strEncrDataZZ = MessageUtil.encrypt(payloadXml, context);

            StringBuffer encryptedUser = new StringBuffer();

            encryptedUser.append("<d act=" + streamType + ">")
                    .append("<a>")
                    .append("<b>" + MessageUtil.encode(deviceSerial) + "</b>")
                    .append("<c>" + MessageUtil.encode(AppPreferences.getMerchantId()) + "</c>")
                    .append("<d>" + MessageUtil.encode(WisepadSdkState.sessionId) + "</d>")
                    .append("</a>")
                    .append("<b><c>" + strEncrDataZZ + "</c><d>" + WisepadSdkState.merchantKey + "</d></b>")
                    .append("</d>");

            // The invoice URL replaces url on this instance and is not restored, so later requests
            // from the same controller also go there.
            if (this.isPreAuth) {
                this.url = AppPreferences.getInvoiceUrl();
            }

            this.isPostRequest = true;
            this.isEncryptedRequest = true;
            this.requestData = "\"" + encryptedUser.toString() + "\"";

            this.start();

            AppPreferences.setPreviousAmount(this.totalAmount);
            AppPreferences.setPreviousPaymentMode(WisepadSdkState.getPaymentMode());
            AppPreferences.setPreviousCardNumber(WisepadSdkState.cardNumber);

            if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {

            }
            else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {
                pendingTransaction = new TransactionInfo();
                pendingTransaction.setNetworkSource(networkSource);
            }

        } catch (ValidationException ex) {
            throw new ValidationException(ex.getLocalizedMessage(), ex.getErrorNo(), ex.getErrorCode());

        } catch (Exception ex) {

            ex.printStackTrace();

            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));

            BaseLogger throwException = new ServerException(MessageUtil.getMessage(context, 20004), 104, MessageUtil.getMessage(context, 20012));
            throwException.log(errors.toString());
            throw throwException;
        }
    }

    /**
     * Receives the raw reply with an optional failure text and error number and turns them into
     * the final responseData. With a failure text the reply is not parsed; without one it is
     * decrypted, parsed and checked, and any exception from those steps becomes the failure text
     * with its own number and code. A failure then either schedules a network-interrupted lookup
     * (non-zero errorNo) or is posted or left for the notification. An approval copies the flow's
     * reply tags into responseData.
     */
    @Override
    public void handleFailure(String response, String FailureMessage, String errorNo) {

        String errorNoText = errorNo;

        WisepadSdkState.clearTransactionFields();

        Boolean responseStatus = false;
        String failureMessage = FailureMessage;
        int errorNumber = 0;
        String errorCode = "";

        // Error numbers 803 and 804 get their own message templates, formatted with the number,
        // and replace any failure text that was passed in.
        if (errorNo != null && errorNo.length() > 0 && errorNo.equalsIgnoreCase("803")) {
            failureMessage = String.format(MessageUtil.getMessage(context, 803), errorNo);
        }
        else if (errorNo != null && errorNo.length() > 0 && errorNo.equalsIgnoreCase("804")) {
            failureMessage = String.format(MessageUtil.getMessage(context, 804), errorNo);
        }

        // A non-empty errorNo must be numeric, because Integer.parseInt here sits outside any try.
        // An empty or null errorNo leaves errorNumber at 0 and errorNoText at "0".
        if (errorNo != null && errorNo.length() > 0) {

            errorNumber = Integer.parseInt(errorNo);
            errorCode = MessageUtil.getMessage(context, 20037);
        } else {
            errorNoText = "0";
            errorNumber = 0;
            errorCode = "";
        }

        // Decrypting, parsing and checking run only when no failure text was supplied. Each step
        // returns "" on success, so the first non-empty result becomes the failure text.
        if (failureMessage.length() == 0) {

            try {

                failureMessage = decodeResponseMessage(response);

                if (failureMessage.length() == 0) {

                    String payload = responseFields.get("TxMessage");
                    if (payload == null) {
                        failureMessage = MessageUtil.getMessage(context, 20005);
                    } else {
                        // Cleared after TxMessage is read and before parsing, so only the current
                        // reply's tags reach the checkers.
                        responseFields.clear();

                        failureMessage = parseResponseXml(payload);

                        if (failureMessage.length() == 0) {

                            // App flow uses checkApprovalErrors, which also checks response code
                            // b; the startCardSale flow uses checkResponseErrors.
                            if (this.isAppFlow == true) {
                                failureMessage = checkApprovalErrors();
                            }
                            else {
                                failureMessage = checkResponseErrors();
                            }
                        }
                    }
                }
            } catch (WarningLogger ex) {
                // WarningLogger and ServerException keep their own number and code. Any other
                // exception is reported as 102 with message 20016.
                errorNoText = "" + ex.getErrorNo();
                errorCode = ex.getErrorCode();
                failureMessage = ex.getMessage();
            } catch (ServerException ex) {

                errorNoText = "" + ex.getErrorNo();
                errorCode = ex.getErrorCode();
                failureMessage = ex.getMessage();
            }
            catch(Exception ex) {

                ex.printStackTrace();
                errorCode = MessageUtil.getMessage(context, 20012);
                failureMessage = MessageUtil.getMessage(context, 20016);
                errorNoText = "102";
            }
        }

        final Handler handler = new Handler(context.getMainLooper());

        // These shared values are copied for success and failure alike, before the branch.
        responseData.setTrxAmount(this.totalAmount);
        responseData.setCardSchemeResults(WisepadSdkState.getCardSchemeResult());
        responseData.setCreditCardNo(WisepadSdkState.getCardNumber());
        responseData.setCardHolderName(WisepadSdkState.getTransactionAmount());
        responseData.setExpiryDate(WisepadSdkState.getCardHolderName());
        responseData.setFirst4Digits(WisepadSdkState.getBankName());
        responseData.setLast4Digits(WisepadSdkState.getPaymentMode());
        responseData.setServiceCode(WisepadSdkState.getCurrentMode());
        responseData.setTVR(WisepadSdkState.getAccessToken());
        responseData.setTSI(WisepadSdkState.getDeviceName());
        responseData.setDeviceId(WisepadSdkState.getDeviceId());
        responseData.setApplicationName(WisepadSdkState.getMerchantKey());
        responseData.setAppIdentifier(WisepadSdkState.getTransactionId());
        responseData.setCertif(WisepadSdkState.getReferenceNo());
        // Pin is reported true for the startCardSale flow and false for app flow. The pre-auth
        // flag follows isPreAuth as left by startCardSaleWithoutPin.
        responseData.setPin(!this.isAppFlow);
        responseData.setSignatureRequired(WisepadSdkState.isSandboxMode());
        responseData.setReceiptData(this.receiptData);
        responseData.setIsPreAuthSale(this.isPreAuth);

        // The failure branch takes card type from q in the startCardSale flow and from j in app
        // flow, date from g and response code from b; missing tags become "".
        if (failureMessage.length() > 0) {

            String fo33 = "";
            if (this.isAppFlow == false) {
                fo33 = responseFields.get("q");
                if (fo33 == null) {
                    fo33 = "";
                }
            } else {

                fo33 = responseFields.get("j");
                if (fo33 == null) {
                    fo33 = "";
                }
            }

            String fo13 = responseFields.get("g");
            if (fo13 == null) {
                fo13 = "";
            }

            String fo39 = responseFields.get("b");
            if (fo39 == null) {
                fo39 = "";
            }


            responseData.setDate(fo13);
            responseData.setSwitchCardType(fo33);
            responseData.setCardType(fo33);
            responseData.setResponseStatus(responseStatus);
            responseData.setResponseFailureReason(failureMessage);
            responseData.setFO39Tag(fo39);
            responseData.setResponseCode(fo39);

            // errorNumber 0 means no transport error number was supplied, so the reported number
            // comes from errorNoText, which a caught WarningLogger or ServerException may have
            // set. Example: a reply with a non-empty ErrMsg reports 100, while a failure text
            // passed in with no errorNo reports 0.
            if (errorNumber == 0) {

                try {

                    // In app flow with broadcasts, the issuer script from tag k is broadcast, or
                    // null when the tag is empty or missing. Any exception here is swallowed, so
                    // the error fields below are still set.
                    if (this.isAppFlow ==  true && useBroadcasts) {

                        String issuerScript = responseFields.get("k");
                        if (issuerScript == null) {
                            issuerScript = "";
                        }

                        if (issuerScript.length() > 0) {

                            broadcastIssuerScript(issuerScript);
                        }
                        else {
                            broadcastIssuerScript(null);
                        }

                    }

                }
                catch(Exception ex){}

                responseData.setErrorCode(errorCode);

                if (errorNoText != null && errorNoText.length() > 0) {
                    responseData.setErrorNo(Integer.parseInt(errorNoText));
                }

            } else {

                responseData.setErrorCode(MessageUtil.getMessage(context, 20037));
                responseData.setErrorNo(errorNumber);
            }

            //if error and is retrable
            if (errorNumber != 0) {

                transactionState = SaleState.NETWORK_INTERUPTED_TRX;


                if (this.isAppFlow == true) {
                    broadcastIssuerScript(null);
                }

                try {
                    Thread.sleep(3000L);
                }
                catch(InterruptedException ex){ ex.printStackTrace();}


                sendRetryRequest(AppPreferences.getRequestPayload(), 1);

            } else {

                // Without an error number, app flow with broadcasts posts nothing here; the result
                // is delivered by onNotificationReceived when the notification arrives. Every
                // other case posts now.
                if (this.isAppFlow == true) {

                    if (useBroadcasts == false) {
                        postCardSaleResult(responseData, true);
                    }
                }
                else {
                    postCardSaleResult(responseData, true);
                }

            }
        } else {

            // Approval path: the saved KSN, amount and last-four values are cleared before the
            // reply's fields are copied.
            AppPreferences.setSavedKsn("");
            AppPreferences.setSavedAmount("");
            AppPreferences.setSavedLastFourDigits("");

            responseData.setResponseStatus(true);
            responseData.setCardSaleApprovedMessage("Approved");

            // App flow reads MID, TID and batch from r, s and t, stand id from d, RRN from e, auth
            // code from f, date from g, expiry from i and card type from j. It also reads the
            // issuer script from k, voucher from u, balance from aa and response code from b. h
            // goes into the shared session token and q into the auto-void receipt setting.
            if (this.isAppFlow == true) {

                String fo0 = responseFields.get("r");
                if (fo0 == null) {
                    fo0 = "";
                }

                String fo1 = responseFields.get("s");
                if (fo1 == null) {
                    fo1 = "";
                }

                String fo2 = responseFields.get("t");
                if (fo2 == null) {
                    fo2 = "";
                }

                String fo38 = responseFields.get("d");
                if (fo38 == null) {
                    fo38 = "";
                }

                String fo6 = responseFields.get("e");
                if (fo6 == null) {
                    fo6 = "";
                }

                String fo8 = responseFields.get("f");
                if (fo8 == null) {
                    fo8 = "";
                }

                String fo13 = responseFields.get("g");
                if (fo13 == null) {
                    fo13 = "";
                }

                String fo30 = responseFields.get("h");
                if (fo30 == null) {
                    fo30 = "";
                }

                String fo36 = responseFields.get("i");
                if (fo36 == null) {
                    fo36 = "";
                }

                String fo33 = responseFields.get("j");
                if (fo33 == null) {
                    fo33 = "";
                }

                String fo15 = responseFields.get("k");
                if (fo15 == null) {
                    fo15 = "";
                }

                String fo48 = responseFields.get("u");
                if (fo48 == null) {
                    fo48 = "";
                }

                String fo6F = responseFields.get("aa");
                if (fo6F == null) {
                    fo6F = "";
                }

                String fo39 = responseFields.get("b");
                if (fo39 == null) {
                    fo39 = "";
                }

                String fo46 = responseFields.get("q");
                if (fo46 == null) {
                    fo46 = "";
                }

                fo6F = (fo6F == null ? "" : fo6F);

                responseData.setMID(fo0);
                responseData.setTID(fo1);
                responseData.setBatchNo(fo2);
                responseData.setStandId(fo38);
                responseData.setRRNO(fo6);
                responseData.setAuthCode(fo8);
                responseData.setDate(fo13);
                WisepadSdkState.sessionToken = fo30;
                responseData.setEmvCardExpdate(fo36);
                responseData.setSwitchCardType(fo33);
                responseData.setVoucherNo(fo48);
                responseData.setReceiptEnabledForAutoVoid(fo46);
                responseData.setStrReceiptData(this.receiptText);
                responseData.setFO39Tag(fo39);
                responseData.setResponseCode(fo39);
                responseData.setCardType(fo33);
                responseData.setCardBalance(fo6F);

                // With broadcasts, q also becomes the card entry mode, NFC is enabled and the
                // issuer script from k is broadcast, leaving delivery to onNotificationReceived.
                // Without broadcasts the result is posted at once.
                if (useBroadcasts) {

                    WisepadSdkState.setCardEntryMode(fo46);
                    WisepadSdkState.setNfcEnabled(true);
                    broadcastIssuerScript(fo15);
                }
                else {
                    postCardSaleResult(responseData, true);
                }


            } else {

                // In the startCardSale flow the tag mapping depends on issuerCode. The matching
                // case takes stand id, RRN, auth code and date from d, e, f and g, voucher from k,
                // and MID, TID and batch from h, i and j. Otherwise voucher comes from p and MID,
                // TID and batch from m, n and o, and card type, response code and card balances
                // are also set.
                if(this.issuerCode.equalsIgnoreCase("acmefinance")){

                    String fo3 = responseFields.get("d");
                    if(fo3 == null)
                    {
                        fo3 = "";
                    }

                    String fo6_2 = responseFields.get("e");
                    if(fo6_2 == null)
                    {
                        fo6_2 = "";
                    }

                    String fo8_2 = responseFields.get("f");
                    if(fo8_2 == null)
                    {
                        fo8_2 = "";
                    }

                    String fo13_2 = responseFields.get("g");
                    if(fo13_2 == null)
                    {
                        fo13_2 = "";
                    }


                    String fo15_2 = responseFields.get("k");
                    if(fo15_2 == null)
                    {
                        fo15_2= "";
                    }

                    String fo0_2 = responseFields.get("h");
                    if(fo0_2== null)
                    {
                        fo0_2 = "";
                    }

                    String fo1_2= responseFields.get("i");
                    if(fo1_2 == null)
                    {
                        fo1_2 = "";
                    }

                    String fo2_2= responseFields.get("j");
                    if(fo2_2 == null)
                    {
                        fo2_2 = "";
                    }

                    responseData.setStandId(fo3);
                    responseData.setRRNO(fo6_2);
                    responseData.setAuthCode(fo8_2);
                    responseData.setDate(fo13_2);
                    responseData.setVoucherNo(fo15_2);

                    responseData.setMID(fo0_2);
                    responseData.setTID(fo1_2);
                    responseData.setBatchNo(fo2_2);
                    responseData.setStrReceiptData(this.receiptText);
                }

                else {

                    String fo3 = responseFields.get("d");
                    if (fo3 == null) {
                        fo3 = "";
                    }

                    String fo6_2 = responseFields.get("e");
                    if (fo6_2 == null) {
                        fo6_2 = "";
                    }

                    String fo8_2 = responseFields.get("f");
                    if (fo8_2 == null) {
                        fo8_2 = "";
                    }

                    String fo13_2 = responseFields.get("g");
                    if (fo13_2 == null) {
                        fo13_2 = "";
                    }

                    String fo27_2 = responseFields.get("p");
                    if (fo27_2 == null) {
                        fo27_2 = "";
                    }

                    String fo46_2 = responseFields.get("q");
                    if (fo46_2 == null) {
                        fo46_2 = "";
                    }

                    String fo0_2 = responseFields.get("m");
                    if (fo0_2 == null) {
                        fo0_2 = "";
                    }

                    String fo1_2 = responseFields.get("n");
                    if (fo1_2 == null) {
                        fo1_2 = "";
                    }

                    String fo2_2 = responseFields.get("o");
                    if (fo2_2 == null) {
                        fo2_2 = "";
                    }

                    String fo39Tags = responseFields.get("b");
                    if (fo39Tags == null) {
                        fo39Tags = "";
                    }

                    String fo6_3 = responseFields.get("v");
                    if (fo6_3 == null) {
                        fo6_3 = "";
                    }
                    String fo6_4 = responseFields.get("w");
                    if (fo6_4 == null) {
                        fo6_4 = "";
                    }

                    String fo6_5 = responseFields.get("aa");
                    if (fo6_5 == null) {
                        fo6_5 = "";
                    }

                    fo6_5 = (fo6_5 == null ? "" : fo6_5);

                    responseData.setStandId(fo3);
                    responseData.setRRNO(fo6_2);
                    responseData.setAuthCode(fo8_2);
                    responseData.setDate(fo13_2);
                    responseData.setVoucherNo(fo27_2);

                    responseData.setMID(fo0_2);
                    responseData.setTID(fo1_2);
                    responseData.setBatchNo(fo2_2);
                    responseData.setStrReceiptData(this.receiptText);
                    responseData.setFO39Tag(fo39Tags);
                    responseData.setResponseCode(fo39Tags);
                    responseData.setSwitchCardType(fo46_2);
                    responseData.setCardType(fo46_2);
                    responseData.setmCardTicketNo(fo6_3);
                    responseData.setmCardBalanceAmount(fo6_4);
                    responseData.setCardBalance(fo6_5);

                }

                    // Both mappings end by posting the result immediately; this flow does not wait
                    // for a notification.
                    postCardSaleResult(responseData, true);

            }
        }
    }

    /**
     * Delivers a result on the main looper, first emptying the last stored receipt when
     * clearReceiptString is true. Testing mode is switched off and the update time stamped. Both
     * receivers are removed before the listener runs, so a late notification cannot deliver the
     * shared responseData a second time.
     */
    private void postCardSaleResult(final CardSaleResponseData data, final boolean clearReceiptString) {

        Handler handler = new Handler(context.getMainLooper());

        handler.post(new Runnable() {

            @Override
            public void run() {

                if (clearReceiptString) {
                    AppPreferences.setLastReceipt("");
                }

                WisepadSdkState.testingEnabled = false;
                WisepadSdkState.lastUpdated = System.currentTimeMillis();

                unregisterAutoReversalReceiver();
                unregisterNotificationReceiver();
                responseListener.onReponseData(data);
            }
        });
    }

    /**
     * Same delivery steps as postCardSaleResult, but the invoice lookup object itself is handed to
     * the listener.
     */
    private void postInvoiceResult(final InvoiceTrxData data, final boolean clearReceiptString) {

        Handler handler = new Handler(context.getMainLooper());

        handler.post(new Runnable() {

            @Override
            public void run() {

                if (clearReceiptString) {
                    AppPreferences.setLastReceipt("");
                }

                WisepadSdkState.testingEnabled = false;
                WisepadSdkState.lastUpdated = System.currentTimeMillis();

                unregisterAutoReversalReceiver();
                unregisterNotificationReceiver();
                responseListener.onReponseData(data);
            }
        });
    }

    /**
     * Same delivery steps, but the lookup's MID, TID, batch, STAN (as stand id), RRN, auth code,
     * date, voucher and card type are copied into the shared responseData. Expiry and switch card
     * type are blanked, and responseData, not the lookup object, is delivered.
     */
    private void postLastTransactionResult(final LastTransactionResponseData data, final boolean clearReceiptString) {

        Handler handler = new Handler(context.getMainLooper());

        handler.post(new Runnable() {

            @Override
            public void run() {


                if (clearReceiptString) {
                    AppPreferences.setLastReceipt("");
                }

                WisepadSdkState.testingEnabled = false;
                WisepadSdkState.lastUpdated = System.currentTimeMillis();

                responseData.setMID(data.getMID());
                responseData.setTID(data.getTID());
                responseData.setBatchNo(data.getBatchNo());
                responseData.setStandId(data.getStanNo());
                responseData.setRRNO(data.getRRNo());
                responseData.setAuthCode(data.getAuthNo());
                responseData.setDate(data.getTrxDate());
                responseData.setEmvCardExpdate("");
                responseData.setSwitchCardType("");
                responseData.setVoucherNo(data.getVoucherNo());
                responseData.setCardType(data.getCardType());

                unregisterAutoReversalReceiver();
                unregisterNotificationReceiver();
                responseListener.onReponseData(responseData);
            }
        });
    }

    /**
     * True only for a sale without reverseVAT or cashback, with the flag set and a positive
     * service charge; the start methods pass emvICCRequestedFlag as that flag. Example: service
     * charge 2 on an ICC-requested sale with neither option gives true, while any cashback gives
     * false.
     */
    private boolean shouldReverseSale(double serviceCharges, double vat, boolean reverseVAT, boolean isCashBackEnabled, boolean isAAVAInterestTxn) {

        return (!reverseVAT && !isCashBackEnabled && isAAVAInterestTxn && serviceCharges > 0);
    }

    /**
     * Normalises empty amounts to "0.0", then computes the total as two-decimal text. A reverse
     * sale adds a service charge (a percentage of base) and VAT (a percentage of that charge),
     * each rounded to cents, and also puts their sum in tipAmount. Example: base 250 with charge 2
     * and VAT 18 gives 5.00 and 0.90, total "255.90" and tip "5.90". Otherwise the total is base
     * plus tip plus surcharge: 100 + 10 + 0 gives "110.00". Non-numeric text throws
     * NumberFormatException, which the start methods turn into error 104.
     */
    private void recalculateAmounts(boolean reverseSale, double serviceCharges, double vat) {

        double totalDouble;

        if (this.baseAmount.length() == 0) {
            this.baseAmount = "0.0";
        }

        if (this.tipAmount.length() == 0) {
            this.tipAmount = "0.0";
        }

        if (this.surchargeAmount.length() == 0) {
            this.surchargeAmount = "0.0";
        }

        double baseDouble = Double.parseDouble(this.baseAmount);

        if (reverseSale) {
            // Math.round acts on the amount times the percentage, which is the value in cents, and
            // dividing by 100.0 converts back: 2 × 250 is 500 cents, giving 5.00.
            double svcChgDouble = Math.round(serviceCharges * baseDouble) / 100.0d;
            double vatDouble = Math.round(vat * svcChgDouble) / 100.0d;
            // Both parts are formatted to two decimals and parsed back, so total and tip are
            // summed from two-decimal values.
            String tempString_svcChg = String.format("%.2f", svcChgDouble);
            String tempString_vat = String.format("%.2f", vatDouble);

            totalDouble = baseDouble + Double.parseDouble(tempString_svcChg) + Double.parseDouble(tempString_vat);
            this.totalAmount = String.format("%.2f", new Object[]{totalDouble});
            this.tipAmount = String.format("%.2f", new Object[]{Double.parseDouble(tempString_svcChg) + Double.parseDouble(tempString_vat)});

        } else {
            totalDouble = baseDouble + Double.parseDouble(this.tipAmount) + Double.parseDouble(this.surchargeAmount);
            this.totalAmount = String.format("%.2f", new Object[]{Double.valueOf(totalDouble)});
        }
    }

    /**
     * Checks a sale whose outcome is unknown. It validates session, serial and listener (no PIN
     * check), stores every argument in a new pendingTransaction for a possible retryWithCardSale,
     * sets INCOMPLETE_TRX and sends a lookup. The duplicate guard compares the totalAmount already
     * on this instance, not one computed from the arguments; a fresh controller still holds
     * "0.00".
     */
    public void startIncompleteTrx(String deviceSerial, String sessionId, String transactionId, String cardHolderName, String terminalRef, String invoiceNo, String responseCode, String cardNumber, Boolean approved, Boolean retry, String statusMessage, double baseAmount, double tipAmount, boolean isCashBack, boolean isEmi, String emiTenure, boolean isPreAuth, String referenceNo, String batchNo, MSWisepadController.NETWORK_SOURCE networkSource) throws Exception {

        if (sessionId.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(context, 20007), 106, MessageUtil.getMessage(context, 20001));
        } else if (deviceSerial.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(context, 20014), 107, MessageUtil.getMessage(context, 20001));
        } else if (this.responseListener == null) {
            throw new ValidationException(MessageUtil.getMessage(context, 20002), 101, MessageUtil.getMessage(context, 20001));
        }

        MessageUtil.setNetworkSource(context, networkSource);

        try {

            if(AppPreferences.getPreviousAmount().trim().equalsIgnoreCase(this.totalAmount.trim()) && AppPreferences.getPreviousPaymentMode().trim().equalsIgnoreCase(WisepadSdkState.getPaymentMode().toString()) && AppPreferences.getPreviousCardNumber().trim().equalsIgnoreCase(WisepadSdkState.cardNumber)) {
                throw new ValidationException(MessageUtil.getMessage(context, 20008), 108, MessageUtil.getMessage(context, 20001));
            }

            transactionState = SaleState.INCOMPLETE_TRX;

            pendingTransaction = new TransactionInfo();
            pendingTransaction.setTransactionId(transactionId);
            pendingTransaction.setCardHolderName(cardHolderName);
            pendingTransaction.setTerminalRef(terminalRef);
            pendingTransaction.setInvoiceNo(invoiceNo);
            pendingTransaction.setResponseCode(responseCode);
            pendingTransaction.setCardNumber(cardNumber);
            pendingTransaction.setApproved(approved);
            pendingTransaction.setRetry(retry);
            pendingTransaction.setStatusMessage(statusMessage);
            pendingTransaction.setBaseAmount(baseAmount);
            pendingTransaction.setTipAmount(tipAmount);
            pendingTransaction.setCashBack(isCashBack);
            pendingTransaction.setEmi(isEmi);
            pendingTransaction.setEmiTenure(emiTenure);
            pendingTransaction.setPreauth(isPreAuth);
            pendingTransaction.setReferenceNo(referenceNo);
            pendingTransaction.setBatchNo(batchNo);
            pendingTransaction.setNetworkSource(networkSource);

            WisepadSdkState.deviceSerial = deviceSerial;
            WisepadSdkState.sessionId = sessionId;

            // The lookup is sent with retry count 3. handleIncompleteTrx never resends a lookup,
            // so this is its only attempt.
            sendRetryRequest(AppPreferences.getRequestPayload(), 3);

        } catch (ValidationException ex) {
            throw new ValidationException(ex.getLocalizedMessage(), ex.getErrorNo(), ex.getErrorCode());

        } catch (Exception ex) {

            ex.printStackTrace();

            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));

            BaseLogger throwException = new ServerException(MessageUtil.getMessage(context, 20004), 104, MessageUtil.getMessage(context, 20001));
            throwException.log(errors.toString());
            throw throwException;
        }
    }

    /**
     * Sends a follow-up whose reply returns through a new ResponseRouter. For SDK sources the
     * stored request payload is resent as a SaleRequest tagged with the current transactionState.
     * For APP and APK_KIT a last-transaction lookup goes out with the shared device serial and
     * session id, the retry count and pendingTransaction's network source. Other sources send
     * nothing, and any exception posts responseData as it stands.
     */
    private void sendRetryRequest(String payload, int retries) {

        try {

            ResponseRouter responseRouter = new ResponseRouter();

            if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {
                SaleRequest saleRequest = new SaleRequest(context, responseRouter, transactionState);
                saleRequest.send(payload);
            } else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {
                LastTransactionRequest lastTransactionRequest = new LastTransactionRequest(context, responseRouter);
                lastTransactionRequest.requestLastTransaction(WisepadSdkState.deviceSerial, WisepadSdkState.sessionId, retries, pendingTransaction.getNetworkSource());
            }
        } catch (Exception ex) {

            postCardSaleResult(this.responseData, true);
        }
    }

    /**
     * Handles the reply to the lookup started by startIncompleteTrx. The sale is sent again
     * through retryWithCardSale in two cases: an SDK failure whose reason contains "Invalid
     * invoice or Ref. No.", and an APP or APK_KIT success whose KSN, amount or last four digits
     * differ from the saved values. Every other outcome posts the lookup result with the stored
     * receipt kept, after a null issuer-script broadcast in app flow with broadcasts.
     */
    private void handleIncompleteTrx(MSDataStore responseData) {

        InvoiceTrxData invoiceTrxResponseData = null;
        LastTransactionResponseData lastTrxResponseData = null;

        boolean responseStatus = false;

        if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {

            invoiceTrxResponseData = (InvoiceTrxData)responseData;
            responseStatus = invoiceTrxResponseData.getResponseStatus();
        } else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {
            lastTrxResponseData = (LastTransactionResponseData)responseData;
            responseStatus = lastTrxResponseData.getResponseStatus();
        }

        if (!responseStatus) {

            //failed
            if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK && invoiceTrxResponseData.getResponseFailureReason().contains("Invalid invoice or Ref. No.")) {

                // retryWithCardSale reports its own failures to the listener, so this path returns
                // without posting.
                retryWithCardSale();
                return;
            }

            if (this.isAppFlow == true && useBroadcasts) {
                broadcastIssuerScript(null);
            }

                if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {
                    postInvoiceResult(invoiceTrxResponseData, false);
                } else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {
                    postLastTransactionResult(lastTrxResponseData, false);
                }

        } else if (responseStatus) {

            if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {

                if (lastTrxResponseData.getKSN().equalsIgnoreCase(AppPreferences.getSavedKsn()) && lastTrxResponseData.getTrxAmount().equals(AppPreferences.getSavedAmount()) && lastTrxResponseData.getCardLastFourDigits().equalsIgnoreCase(AppPreferences.getSavedLastFourDigits())) {
                } else {

                    retryWithCardSale();
                    return;
                }
            }

            if (this.isAppFlow == true && useBroadcasts) {
                broadcastIssuerScript(null);
            }

                if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {
                    postInvoiceResult(invoiceTrxResponseData, false);
                } else if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APP || WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.APK_KIT) {
                    postLastTransactionResult(lastTrxResponseData, false);
                }

        }
    }

    /**
     * The listener handed to every follow-up request. It dispatches by the current
     * transactionState, and a reply arriving in state NONE is ignored.
     */
    class ResponseRouter implements MSWisepadControllerResponseListener {

        @Override
        public void onReponseData(MSDataStore responseData) {

            if (transactionState == SaleState.NETWORK_INTERUPTED_TRX) {
                handleInterruptedTrx(responseData);
            }
            else if (transactionState == SaleState.INCOMPLETE_TRX) {
                handleIncompleteTrx(responseData);
            }
            else if (transactionState == SaleState.AUTO_REVERSAL_TRX) {
                onAutoReversalResponse(responseData);
            }
        }
    }

    /**
     * Records which kind of follow-up request is outstanding; ResponseRouter reads it.
     */
    public enum SaleState {

        NONE,
        INCOMPLETE_TRX,
        NETWORK_INTERUPTED_TRX,
        AUTO_REVERSAL_TRX;
    }

    /**
     * Ends a sale after its auto reversal answers. A failed reversal with error 803 or 804 marks
     * the sale as auto-voided with that number and its message, and error 0 or any other number
     * posts responseData unchanged. A successful reversal reports the sale as failed with message
     * 20015, auto-void set and error 100, and posts nothing if the listener is null.
     */
    public void onAutoReversalResponse(MSDataStore responseData) {

        AutoReversalResponseData autoReversalResponseData = (AutoReversalResponseData)responseData;

        Boolean responseStatus = false;
        responseStatus = autoReversalResponseData.getResponseStatus();

        if (!responseStatus) {

            if (autoReversalResponseData.getErrorNo() == 0) {
                postCardSaleResult(this.responseData, true);
            }
            else if(autoReversalResponseData.getErrorNo() == 803){

                this.responseData.setResponseStatus(false);
                this.responseData.setResponseFailureReason(MessageUtil.getMessage(context, 803));
                this.responseData.setISAutoVoid(true);
                this.responseData.setErrorCode(MessageUtil.getMessage(context, 20001));
                this.responseData.setErrorNo(803);

                postCardSaleResult(this.responseData, true);
            }
            else if(autoReversalResponseData.getErrorNo() == 804){

                this.responseData.setResponseStatus(false);
                this.responseData.setResponseFailureReason(MessageUtil.getMessage(context, 804));
                this.responseData.setISAutoVoid(true);
                this.responseData.setErrorCode(MessageUtil.getMessage(context, 20001));
                this.responseData.setErrorNo(804);

                postCardSaleResult(this.responseData, true);
            }
            else {
                postCardSaleResult(this.responseData, true);
            }

        } else if (responseStatus) {

            if (responseListener != null) {

                this.responseData.setResponseStatus(false);
                this.responseData.setResponseFailureReason(MessageUtil.getMessage(context, 20015));
                this.responseData.setISAutoVoid(true);
                this.responseData.setErrorCode(MessageUtil.getMessage(context, 20001));
                this.responseData.setErrorNo(100);

                postCardSaleResult(this.responseData, true);

            }
        }
    }
}
