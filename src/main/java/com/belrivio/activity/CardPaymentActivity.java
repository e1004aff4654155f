/*
 * Runs one card payment from card detection to the result the caller receives. onCreate prepares
 * the views, extras and main-thread handler, and onStart begins the read through
 * startCardDetection and startTransaction. startTransaction registers this activity for every
 * card-service callback through AppSession. Those callbacks (findingCard, confirmCardInfo,
 * requestInputPIN, AARequestOnlineProcess, transactionResult, onError) either post to uiHandler or
 * load card data and continue to requestOnlineAuthorization, which builds a request in
 * submitTransaction and sends it over TcpActionRequest. Replies return through setResponseCallback
 * to handleSaleResult, which passes the host's answer back to the card service; the next
 * transactionResult then finishes through processCardResponse, a status check or a reversal. Many
 * fields are shared across these steps, and the flags declined, finished, cancelled,
 * cancelRequested and pinRequired decide which path each later callback takes.
 */
package com.belrivio.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.define.TransactionResponse;
import com.bw.jni.entity.KernelType;
import com.lantavel.database.ReversalData;
import com.repository.model.EnumTransactionList;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.interfac.OnAARequestOnlineProcess;
import com.belrivio.interfac.OnConfirmCardInfo;
import com.belrivio.interfac.OnContactlessCardType;
import com.belrivio.interfac.OnError;
import com.belrivio.interfac.OnFindingCard;
import com.belrivio.interfac.OnRequestInputPIN;
import com.belrivio.interfac.OnRequestSinature;
import com.belrivio.interfac.OnSelectApplication;
import com.belrivio.interfac.OnTransactionResult;
import com.belrivio.tradepaypw.view.dialog.CustomAlertDialog;
import com.zalnetor.LoadingDialog;
import com.zalnetor.WebServiceClient;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;
import java.util.ArrayList;
import android.content.res.Resources;
import com.tormerix.services.ServiceManager;
import com.repository.model.SaleTransactionStatus;
import com.repository.model.TransactionDbHelper;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.codec.HexDump;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.R;
import android.content.Context;
import android.os.AsyncTask;
import com.printing.FailedReceiptPrinter;
import com.repository.model.EMVResponseData;
import com.repository.model.ReversalResponse;
import com.belrivio.codec.CardReaderHelper;
import com.belrivio.codec.DeviceUtils;
import com.belrivio.functions.CommonUtils;
import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;
import com.pos.sdk.cardreader.PosCardReaderManager;
import com.pos.sdk.cardreader.PosIccCardReader;
import com.telmelio.TcpActionRequest;
import java.text.DecimalFormat;
import java.util.HashMap;
import android.os.Message;
import com.tormerix.define.SdkConfig;
import com.bw.jni.EmvParamManager;
import com.pos.sdk.emvcore.PosTermInfo;
import com.belrivio.AppSession;
import com.belrivio.DeviceConfig;
import com.zalnetor.AppResources.LayoutIds;
import com.zalnetor.AppResources.StringIds;
import com.tormerix.define.IccDataIntent;
import com.tormerix.define.EmvDataIntent;
import com.belrivio.codec.ByteStrings;
import com.zalnetor.AppResources;
import com.tormerix.define.CardDataIntent;
import com.tormerix.define.TrackDataIntent;
import com.tormerix.services.PBOCBinder;
import com.lantavel.loyaltyapp.loyalty_utils.HexUtils;
import com.lantavel.loyaltyapp.loyalty_utils.PadUtils;
import com.pos.sdk.utils.PosByteArray;
import com.belrivio.Card;
import com.belrivio.asynctask.SaleCashTransactionRequest;
import com.belrivio.loadmoney.LoadMoneyResponseParser;
import com.belrivio.utils.AmountUtils;
import com.belrivio.codec.HexCodec;
import com.zalnetor.CheckTransactionStatusTask;
import com.zalnetor.ReversalTask;
import java.util.Map;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;
import com.tormerix.define.ErrorMessages;
import com.belrivio.OfflineTransaction.interfaces.OnChoseListener;
import com.belrivio.codec.LedController;
import com.belrivio.dialog.ChoiceDialog;
import com.zalnetor.ServiceURL;
import java.util.List;
import android.graphics.BitmapFactory;
import com.tormerix.define.TransactionResultIntent;
import com.belrivio.tradepaypw.utils.BcdUtils;

/**
 * Card-payment screen that takes the host's sale response and decides whether to send the result
 * back to the card, return EMV data to the caller, queue or send a reversal, or query the
 * transaction state.
 *
 * Card-read screen. Both exits, returnResult and handleResponse, hand back a Bundle with
 * "SalesData" and "EmvData" lists through setResult(RESULT_OK) and then finish.
 *
 * Runs one card read for a payment. It receives the card kernel callbacks through the implemented
 * listeners and returns the card data to the caller through setResult.
 *
 * Card-payment screen that handles swipe, chip and tap reads, PIN entry results, online responses
 * and reversals. Card fields are kept as strings and are overwritten on each read.
 *
 * Card payment screen. It reads the card through the SDK callbacks, sends sale, status-check and
 * reversal requests over TCP (service codes 101, 102, 103), and handles their replies.
 *
 * Receives the card-kernel callbacks for one payment and routes each kernel result by result code,
 * entryMode and transactionType3 into finishing, reversal retry, offline saving or loading of the
 * card data.
 */
public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener, responseCallback,
        OnTransactionResult, OnContactlessCardType, OnFindingCard, OnRequestInputPIN,
        OnSelectApplication, OnConfirmCardInfo, OnAARequestOnlineProcess, OnError, OnRequestSinature, CheckTranStateResponseCallback {

    private ImageView cancelButton;
    private RelativeLayout confirmLayout;
    private CustomAlertDialog alertDialog;

    /**
     * Created in onCreate by createMessageHandler, so it is bound to the main looper. Callbacks
     * post what 0 (card data ready), 1 (open the PIN pad), 2 (confirm the signature) and 3 (show
     * the decline dialog), and the handling then runs on the UI thread.
     */
    private Handler uiHandler;

    /**
     * One shared loading dialog for every prompt. Each step dismisses the current dialog and sets
     * the field to null before showing a new layout, so only the latest prompt stays on screen;
     * onStop dismisses whatever is still showing.
     */
    private LoadingDialog progressDialog;

    private TextView amountText;

    /**
     * Taken from the "amount" extra and set to "0.00" when missing. loadIntentExtras adds the
     * TipAmt value and, for Type 11, other_amount to it before it is shown, so later requests send
     * the combined figure.
     */
    private String amount = "";
    /**
     * Filled only for Type 11. startTransaction sends "0.0" to the card service as "otheramount"
     * when this is null or empty.
     */
    private String otherAmount = "";
    private String pendingAmount;

    /**
     * Value of the "Type" launch extra. Types 3, 100, 7, 8, 9, 10 and 12 form a group that reads
     * the card and returns its data through finishWithCardData. Type 2 goes online from there, and
     * Types 5, 17, 18 and 19 select other startTransfer codes.
     */
    private int transactionType3;

    /**
     * Set by findingCard to 258, 259 or 260, which the switch statements write as 0x102, 0x103 and
     * 0x104. It stays 0 until a card is found, and most routing in the callbacks branches on it.
     */
    private int entryMode = 0;

    /**
     * Online-PIN flag from the last requestInputPIN call. It is passed to PinPadActivity as
     * "ifOnlinePin".
     */
    private boolean online = true;
    private boolean awaitingCardResult = true;

    private ImageView cardImageView;
    /**
     * Track 2 as a string. A swipe fills it from the track intent, where '=' separates the PAN.
     * Chip and tap paths fill it from the session card or from tags 9F6B, 57 or DF03 and split it
     * on 'D'. Several paths fill it only while it is empty, so a value set by an earlier step is
     * kept.
     */
    private String track2Data = "";
    /**
     * A single digit taken from the swipe track at the seventh position after '='. The value 6,
     * together with an eligible BIN and Type 2 or 5, sends the swipe straight online.
     */
    private int cardFlag;
    private String cardPan;
    /**
     * Filled from tag 5F20 on chip and tap reads. On a swipe it comes from the second '^' field of
     * track 1 when it is still empty. The Sale and PreAuth branches strip '/' from it before
     * building their requests.
     */
    private String cardHolderName = "";
    /**
     * Holds the "TipAmt" extra despite its name, with "0.00" when missing. loadIntentExtras adds
     * it into amount, and requestOnlineAuthorization passes it to submitTransaction as the total
     * amount.
     */
    private String cardHolderName2;
    /**
     * From the "whichOptionCall" extra, "NORMAL" by default. "ORDERID" together with Type 2 makes
     * requestOnlineAuthorization send the order amount and order data in place of amount and
     * additionalData.
     */
    private String cardSequence;
    /**
     * The "additionalData" extra. requestOnlineAuthorization reloads it from the intent and stores
     * it under ADDITIONAL_DATA_VALUE when the ADDITIONAL_DATA preference is "1", and clears it
     * otherwise; it then becomes the extra-data field of the sale request.
     */
    String additionalData = "";
    /**
     * Holds the "orederid_additional_data" extra, which becomes the extra-data field of an ORDERID
     * sale request.
     */
    private String cardAid;

    /**
     * Set by onError for the chip-failure codes. A later swipe then sends "fallback" as its EMV
     * tag field and passes the findingCard check that would otherwise show the decline dialog.
     */
    private boolean isFallback = false;

    int attemptCount = 0;

    /**
     * Copied from the PIN pad's "isCancel" result and returned to the caller through
     * setEmvISOffline. The eligible-BIN swipe shortcut in findingCard clears it.
     */
    private boolean hasError = false;

    /**
     * ksn and trackData hold the two halves of getTrackdata's "encrypted|ksn" result: trackData
     * takes the encrypted track and ksn the key serial number. Both are sent with spaces removed,
     * and their concatenation is stored as the REVERSALTAGS preference.
     */
    String ksn = "";
    String trackData = "";
    /**
     * The EMV tag string sent in requests and returned as EmvData. AARequestOnlineProcess seeds it
     * with field 55 for RuPay cards, the chip and tap loaders then append to it or replace it, and
     * swipe reads set it to "fallback" or "". submitTransaction stores it as the REVERSALTAGSVALUE
     * preference.
     */
    String emvTags2 = "";
    String emvAid = "";
    String emvTvr = "";
    String emvTsi = "";
    String emvAppName = "";
    String emvTc = "";
    String emvCvmr = "";
    String cardTrackInfo = "";
    /**
     * approvalCode, cardData and authCodeTag91 hold tags 71, 72 and 91 from the host's issuer
     * script, set by applyOnlineResponse. While all three are empty, transactionResult and
     * showDeclineDialog treat the flow as having no host script data, which decides between a
     * plain failure and a reversal.
     */
    String approvalCode = "";
    String cardData = "";
    String authCodeTag91 = "";
    /**
     * Holds the terminal ID read from preferences in loadIntentExtras, despite its name. It is the
     * first field of each reversal record and of the status-check request. reversalRequest
     * overwrites it with field 3 of the reversal file.
     */
    String lastSwipeData = "";

    /**
     * Set to a timestamp in the Sale branch of submitTransaction. requestCheckTransactionService
     * appends it as the last field of the status request.
     */
    public String cardNumber;
    /**
     * Entry-mode label: "TAP", "CHIP", "SWIPE" or a resource string. Because it is public and
     * static, its value is shared by every instance and outlives this activity. The PreAuth
     * request ends with it, and returnSaleResult and removeCard compare it against string
     * resources.
     */
    public static String cardEntryMode = "";

    String merchantId = "";

    /**
     * Characters 2 to 17 of the hex form of the session card's password bytes, set by the three
     * data loaders. It is sent in requests as the PIN block field.
     */
    String pinBlock = "";

    /**
     * Characters from 20 onward of the same hex string that gives pinBlock. It is returned as
     * "StrPINKSN" by finishWithCardData and sent as a request field.
     */
    String acquirerCode = "";

    /**
     * Set only by processCardResponse, to the "9F5B05…" string built for RuPay cards or to "". It
     * is null until then and is returned through setIssuerScriptResult.
     */
    private String issuerScriptResult = null;

    /**
     * Reversal code passed with each reversal: "E1", "E2" or "22", and "" by default. It becomes
     * the last field of the saved reversal record, and retryReversal passes it to reversalRequest
     * as that method's first argument.
     */
    String cardType2 = "";

    /**
     * Reloaded from the REVERSALTAGSVALUE preference before each reversal. processCardResponse
     * cuts it at the first "9F5B" before combining it with cardCategory.
     */
    String reversalTags = "";
    /**
     * Either "" or "9F5B05" followed by the script result read in transactionResult. It is
     * appended to reversalTags for every reversal.
     */
    String cardCategory = "";

    /**
     * True while a read is being prepared (loadIntentExtras, startCardDetection) and false once
     * startTransaction runs. While it is true, transactionResult ignores the abort and error cases
     * of result 516.
     */
    private boolean pinRequired = false;

    /**
     * Cleared while removeCardAgainStartTran waits for the card to leave. During that window a PIN
     * request does not open the PIN pad; startTransaction sets it again.
     */
    private boolean activityActive = true;

    /**
     * Copied from the parsed reply's isResult flag in handleSaleResult. It selects the approval
     * paths there, in processCardResponse and in transactionResult.
     */
    private boolean autoSubmit = false;

    /**
     * Set when the card service asks for online processing, or reports result 64257. Before it is
     * set, transactionResult handles result 513 or 518 as an offline approval; after it is set, it
     * handles them as the end of an online flow. reloadEmvCardData skips its session track read
     * while it is set.
     */
    private boolean finished = false;

    /**
     * Despite its name, this marks that track 2 came from a tag (9F6B on tap, or DF03 on Amex
     * cards) rather than from the session card. While it is set, tap paths load data with
     * loadSwipeCardData, which encrypts track2Data, and cardReadMode becomes "2".
     */
    private boolean cancelled = false;

    /**
     * From the "NFCSTATUS" extra, or the CLTS_FLAG preference when the extra is missing. "NO"
     * hides the NFC image, limits startTransaction to use_device 3 and selects the prompts without
     * tap. Any other value enables all three readers.
     */
    private String cvm = "";
    /**
     * Replaced by the "Systrace" extra in loadIntentExtras. It is sent in every request and copied
     * to lastTraceNumber when a sale request goes out.
     */
    private String traceNumber = "000000";
    /**
     * The PIN pad's "isOfflineTransaction" result. It is returned as "isOfflineTrans", and
     * transactionResult compares it with "YES".
     */
    private String offlineFlag = "";
    /**
     * Request field: "0" for swipe and chip, "1" for tap, and "2" for a tap whose track 2 came
     * from a tag. It is set in submitTransaction.
     */
    String cardReadMode = "";

    /**
     * Pipe-separated record read back from the reversal file. An empty value means there is
     * nothing to reverse.
     */
    String reversalFileData = "";

    /**
     * Checked together with emvTags1 and emvTags2 in onBackPressed to tell whether any card data
     * has been read.
     */
    String emvTags = "";
    /**
     * emvResult, emvCryptogram, aidName, appLabel, appPriority and appVersion are filled by
     * reversalRequest, from the reversal file or from ServiceURL, just before the reversal request
     * is built.
     */
    String emvResult = "";
    String emvCryptogram = "";
    String aidName = "";
    String appLabel = "";
    String appPriority = "";
    String appVersion = "";

    /**
     * Set together with lastTraceNumber just before a code-101 request. getSaleTransactionResponse
     * handles a reply only while both are set and clears them either way, so a second reply to the
     * same request is dropped.
     */
    boolean isRequestSent = false;

    String lastTraceNumber = "";

    /**
     * Clear PAN taken from the card service, the track or tag 57. Its first six digits are looked
     * up in CardTypeLookup, and maskRange builds maskedPan from it.
     */
    String pan = "";

    /**
     * Port passed to TcpActionRequest. It comes from OfflineTxnFileUtils.funGetPortForRequest, and
     * "7986" is used when that value is empty or the call throws.
     */
    public String paymentReference = "";
    /**
     * Set only when the RuPay card-load "double tap" prompt is shown. With entryMode 260,
     * transactionResult then uses reversal code "E2", and showDeclineDialog reverses instead of
     * showing the dialog once host script tags exist.
     */
    private boolean isDialogShown = false;
    /**
     * Set while the decline dialog is open. onStart and removeCardAgainStartTran do not restart
     * the read, and handleSaleResult does not show the double-tap prompt, while it is set.
     */
    private boolean cancelRequested = false;

    /**
     * True from the moment a TCP request is sent until setResponseCallback receives any reply.
     * While it is set, retryReversal does nothing and startCardDetection does not start a read, so
     * a pending request is not followed by a reversal or by a new card read.
     */
    private boolean declined = false;

    private boolean shouldPrintReceipt = false;

    /**
     * Set when result 516 reports ui_code 32. The next startTransaction passes
     * contactlessStartType 17 and then clears it.
     */
    private boolean cardMissing = false;

    /**
     * Set when an Amex chip card has no network and "Z3" was sent to the card service. It selects
     * the Amex read-failed message in transactionResult.
     */
    private boolean amexOfflineApproved = false;
    /**
     * Read from tag 9A. It goes into the third field of the local approval string, which
     * handleResponse stores as the date.
     */
    private String atcValue = "";

    /**
     * Read from tag 9F21. It goes into the second field of the local approval string, which
     * handleResponse stores as the time.
     */
    private String appCryptogram = "";

    /**
     * For a balance enquiry, characters 22 to 33 of this value are read as an amount with two
     * decimals and returned as "updatedBalance". It becomes "0" on any failure.
     */
    private String acquirerId = "";

    /**
     * Last field of the load-money request ("01" or "02") and of the balance-update request
     * ("03").
     */
    private String cryptogramType = "";

    /**
     * Scheme name from CardTypeLookup for the current BIN. RUPAY, RUPAYUI and RUPAIYA select the
     * RuPay paths, and AMEX selects the tag 82 check.
     */
    private String cardType = "";

    /**
     * "Yes" makes the Sale request send "SWADESHI SAMRIDHI" as the card type instead of the BIN
     * lookup.
     */
    String isSwadeshiCard = "";

    /**
     * "Yes" makes a swipe return its card data through finishWithCardData instead of going online.
     */
    String balanceEnquiry = "";

    /**
     * Ordinal of EnumTransactionList from the "CallFrom" extra. It chooses the request format, the
     * reversal flag, the preference key and the startTransfer code for PreAuth.
     */
    int transactionType;
    String transactionId;
    /**
     * Response object handed to the card service with the host result. Each path that passes a
     * result builds a new one.
     */
    TransactionResponse tormerixDevice;
    /**
     * Set by contactlessCardType. sendOnlineResult and applyOnlineResponse pass a tap result to
     * the contactless input only when it is RupayKernel.
     */
    KernelType kernelType;

    /**
     * Static label for the request being sent: "Sale", "CashAtPOS", "Sale load money", "Sale
     * balance update" or "PreAuth".
     */
    public static String transactionType2 = "";

    /**
     * Parsed reply to the last sale or balance-update request. It is null until a reply arrives
     * and is then handed to the return and reversal methods.
     */
    ArrayList<SaleResponseData> saleResponses;

    /**
     * Bundle from the "bundle" launch extra.
     */
    Bundle extras;

    public static boolean isReady;

    /** Set by the payment screens that go to the receipt without capturing a signature. */
    public static boolean receiptWithoutSignature;
    /** Whether a PIN was entered; the void and balance screens copy it from the "isPinEntered" extra. */
    public static boolean isPinEntered;
    /** Cleared by CommonUtils2.sendJSON when it builds its reply. */
    public static boolean awaitingResponse;

    /**
     * PAN with every digit except the first six and the last four replaced by '*' when maskRange
     * builds it. Some paths take the masked value from the card session or the EMV intent instead.
     */
    String maskedPan;

    /**
     * Replaces the characters between startIndex and endIndex with maskChar.
     */
    private static String maskRange(String str, int startIndex,
                                    int endIndex, char maskChar) throws Exception {

        // Return empty string if null or empty
        if (str == null || str.equals("")) {
            // A null or empty input returns "" without checking the indexes.
            return "";
        }

        // Adjust start index
        if (startIndex < 0) {
            startIndex = 0;
        }

        // Adjust end index
        if (endIndex > str.length()) {
            endIndex = str.length();
        }

        // Validate range
        if (startIndex > endIndex) {
            // Clamping only limits each end to the string, so a start beyond the end still throws.
            // An 8-digit PAN masked from 6 to length - 4 = 4 reaches this line; every caller
            // catches the exception.
            throw new Exception(
                    "End index cannot be greater than start index");
        }

        // If nothing to mask, return original
        int maskLength = endIndex - startIndex;
        // maskLength is end minus start. For "1234567890123456" masked from 6 to 12 it is 6,
        // giving "123456******3456".
        if (maskLength == 0) {
            return str;
        }

        // Create mask
        StringBuilder maskString = new StringBuilder(maskLength);
        for (int i = 0; i < maskLength; i++) {
            maskString.append(maskChar);
        }

        // Build final string
        return str.substring(0, startIndex)
                + maskString.toString()
                + str.substring(startIndex + maskLength);
    }

    /**
     * Opens the PIN pad only while activityActive is set. Its result comes back to
     * onActivityResult with this request code, and the handler always passes 1.
     */
    private void startPinPadActivity(int request_code) {

        if (activityActive) {

            Intent pinIntent =
                    new Intent(CardPaymentActivity.this,
                            PinPadActivity.class);

            pinIntent.putExtra("ifOnlinePin", online);
            pinIntent.putExtra("amount", amount);
            pinIntent.putExtra("cardno", pan);

            startActivityForResult(pinIntent, request_code);
        }
    }

    /**
     * Builds the reversal record for the current transaction and writes it to the reversal file.
     */
    private void saveReversalData(String traceNumber, String digest) {

        // The RRN comes from the first sale reply. With no reply yet the call throws, and the
        // field stays empty.
        String rrn = "";
        try {
            rrn = saleResponses.get(0).getRrn();
        } catch (Exception e) {
            // ignore
        }

        // Callers pass the reversal tag string as traceNumber and the cardType2 code as digest, so
        // the record ends with …|tags|code. The earlier fields are terminal ID, merchant ID,
        // masked PAN, RRN, entry mode, app version tag, and KSN joined with the encrypted track.
        String reversalRecord =
                lastSwipeData + "|" +
                        merchantId + "|" +
                        maskedPan + "|" +
                        rrn + "|" +
                        cardEntryMode + "|" +
                        WebServiceClient.appVersionTag + "|" +
                        ksn.replace(" ", "") +
                        trackData.replace(" ", "") + "|" +
                        traceNumber + "|" +
                        digest;

        try {

            ReversalData reversalData = new ReversalData();

            reversalData.setReversaliccdata("");
            reversalData.setReversaltrackdata("");

            // Transaction types not listed here leave the flag unset.
            if (transactionType == EnumTransactionList.COP.ordinal()) {
                reversalData.setReversalflag("COP");
            } else if (transactionType == EnumTransactionList.SALE.ordinal()) {
                reversalData.setReversalflag("Sale");
            } else if (transactionType == EnumTransactionList.PRE_AUTH.ordinal()) {
                reversalData.setReversalflag("PreAuth");
            } else if (transactionType == EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                reversalData.setReversalflag("Sale_load_money");
            } else if (transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
                reversalData.setReversalflag("Sale_balance_update");
            }

            reversalData.setReversalsavedata(reversalRecord);

            try {
                // The line written is flag|icc|track|record|tran id, with empty icc and track
                // fields.
                OfflineTxnFileUtils.replaceReveralFile(
                        reversalData.getReversalflag() + "|" +
                                reversalData.getReversaliccdata() + "|" +
                                reversalData.getReversaltrackdata() + "|" +
                                reversalData.getReversalsavedata() + "|" +
                                reversalData.getReversaltranid()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and sends the host request for the current transaction type. walletAmount fills the
     * amount field, totalAmount the total field and finalcardno the extra-data field. Before
     * anything is sent, reversal data is stored in preferences and in the reversal file, so a
     * reversal can be built if no reply arrives. A balance enquiry sends nothing and answers
     * locally.
     */
    private void submitTransaction(String walletAmount, String totalAmount, String finalcardno) {
        try {
            //Store tag values for reversal
            PrefsHelper.saveReversalTagValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", emvTags2);
            PrefsHelper.saveReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", ksn.replace(" ", "") + trackData.replace(" ", ""));
        }catch (Exception exp){

        }

        // Each type keeps its reversal string under its own preference key, in the layout
        // terminal|merchant|masked PAN|null|entry mode|app version|stored tags|stored tag value|.
        if(transactionType==EnumTransactionList.SALE.ordinal()) {
            //store Reversal Data Sale
            String reversaldataSale = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +  "|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", " ")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ") + "| ";

            PrefsHelper.saveReversalData("PREFERENCE", this, "REVERSAL_DATA",
                    reversaldataSale
            );
        }else if(transactionType==EnumTransactionList.COP.ordinal()){
            //store Reversal Data Cash At POS
            String reversaldataCash = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan + "|" + null + "|" + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ") + "| ";

            PrefsHelper.saveReversalData("PREFERENCE", this, "CASH_REVERSAL_DATA",
                    reversaldataCash
            );
        }else if(transactionType==EnumTransactionList.PRE_AUTH.ordinal()){
            //store Reversal Data Pre Auth
            String reversaldataPreAuth = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ") + "| ";
            PrefsHelper.saveReversalData("PREFERENCE", this, "PRE_AUTH_REVERSAL_DATA",
                    reversaldataPreAuth
            );
        } else if (transactionType==EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
            //Store reversal data sale load money
            String reversaldataPreAuth = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ") + "| ";
            PrefsHelper.saveReversalData("PREFERENCE", this, "LOAD_MONEY_REVERSAL_DATA",
                    reversaldataPreAuth
            );
        }else if(transactionType==EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()){
            //Store reversal data sale balance update
            String reversaldataPreAuth = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode+"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ") + "| ";
            PrefsHelper.saveReversalData("PREFERENCE", this, "SALE_BALANCE_UPDATE_REVERSAL_DATA",
                    reversaldataPreAuth
            );
        }else if (transactionType==EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal()){
            // A balance enquiry reads tags 9A and 9F21 and answers through handleResponse without
            // contacting the host.
            try {
                atcValue = HexDump.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0x009A));
            } catch (Exception pbocexception) {

            }

            try {
                appCryptogram = HexDump.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F21));
            } catch (Exception pbocexp) {

            }

            try {
                // Example: if characters 22 to 33 are "000000012345", the integral part is
                // "0000000123" and the decimals are "45"; parsing gives 123.45, stored as
                // "123.45". A shorter value throws in substring and gives "0".
                acquirerId = acquirerId.replaceAll("\\s","");
                acquirerId = acquirerId.substring(22,34);
                String amountIntegral = acquirerId.substring(0, acquirerId.length() - 2);
                String decimal = acquirerId.substring(acquirerId.length() - 2, acquirerId.length());
                acquirerId = String.valueOf(Double.parseDouble(amountIntegral + "." + decimal));

            }catch (Exception ex){
                acquirerId = "0";
            }
            // handleResponse splits this on '|': code "00", time appCryptogram, date atcValue, RRN
            // "0000000000", auth code "000000", an empty script and batch "000000".
            handleResponse("00|"+appCryptogram+"|"+atcValue+"|0000000000|000000||000000|000000||||");
        }

        try {
            // Swipe reads send "fallback" as the EMV tag field after a chip failure and an empty
            // field otherwise.
            if (entryMode == 258) {
                if(isFallback){
                    emvTags2 = "fallback";
                }else {
                    emvTags2 = "";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (entryMode == 260) {
            if (cancelled) {
                cardReadMode = "2";
            } else {
                cardReadMode = "1";
            }
        }else{
            cardReadMode = "0";
        }

        // Every request branch below needs the network. Without it the card is removed and the
        // generic error is shown.
        if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {

                    // A stored sale status whose task status is not null stops the request with
                    // the pending-sale message.
                    SaleTransactionStatus saleTransactionStatus = null;
                    try {
                        TransactionDbHelper db = new TransactionDbHelper(CardPaymentActivity.this,
                                "saletrnstatus");
                        saleTransactionStatus = db.getSaleTransactionStatus();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    if (saleTransactionStatus.getTaskStatus() != null) {
                        String sError = getString(R.string.sale_transaction_pending);
                        showErrorAndRemoveCard(sError);
                    }else{

                        // The Sale reversal record is written to the file before the request is
                        // sent, so it exists even when no reply arrives. RuPay cards add "22" as
                        // its last field.
                        if (transactionType == EnumTransactionList.SALE.ordinal()) {
                            try {
                                ReversalData reversalData = new ReversalData();
                                reversalData.setReversalflag("Sale");
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");

                                // The BIN is the first six characters of maskedPan before any 'D'.
                                // If the lookup throws, the catch below skips the file write, but
                                // the request is still built.
                                cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(maskedPan.split("D")[0].substring(0, 6))));
                                String rupayUIflag = "";
                                if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
                                    rupayUIflag = "22";
                                }

                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode + "|" + WebServiceClient.appVersionTag + "|"
                                        +   ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2 +"|"+ rupayUIflag);



                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            //Removing slash from card holder name
                            if(cardHolderName.contains("/")){
                                cardHolderName = cardHolderName.replace("/","").trim();
                            }

                            // A total of "0.00" is sent as an empty field; any other total is sent
                            // as 12 digits, e.g. "10.50" becomes "000000001050".
                            if(totalAmount.equalsIgnoreCase("0.00")){
                                totalAmount = "";
                            }else{
                                totalAmount = formatAmount12(totalAmount);
                            }

                            String cardType ="";
                            try {
                                if(isSwadeshiCard.equalsIgnoreCase("Yes")){
                                    cardType = "SWADESHI SAMRIDHI";
                                }else {
                                    cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));
                                }
                            }catch (Exception exp){
                                exp.printStackTrace();
                                cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));
                            }

                            transactionType2 = "Sale";
                            // The timestamp ties a later status check to this sale, because
                            // requestCheckTransactionService appends cardNumber.
                            cardNumber = OfflineTxnFileUtils.getTimeStamp();
                            if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                                    // Field order: prefix, terminal, merchant, masked PAN,
                                    // 12-digit amount, total, KSN, encrypted track, holder name,
                                    // PIN block, EMV tags, card type, app version, app name, an
                                    // empty field, read mode, total again, extra data, trace,
                                    // fixed fields, acquirer code and platform code.
                                    String finalRequest = OfflineTxnFileUtils.panField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                                            null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                                            null) + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(walletAmount) + "|" + totalAmount + "|"
                                            + ksn.replace(" ", "") + "|" + trackData.replace(" ", "")
                                            + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "") + "|" + cardType + "|"
                                            + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|"
                                            + totalAmount + "|" + finalcardno + "|" + traceNumber +"|||0|IN|"
                                            + acquirerCode +"|||"+WebServiceClient.platformCode;

                                try {
                                    // Both markers are set before the send so that
                                    // getSaleTransactionResponse accepts the reply.
                                    isRequestSent = true;
                                    lastTraceNumber = traceNumber;
                                    try {
                                        // runOnUiThread lets the dialog work whichever thread
                                        // called this method; the PIN dialog is closed in the same
                                        // step.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Wait Dialog
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }

                                                progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.custom_loadingdialog);
                                                progressDialog.show();
                                                progressDialog.startAnimation();

                                                //Close Pin Pad
                                                if (PinPadActivity.pinDialog != null) {
                                                    PinPadActivity.pinDialog.dismiss();
                                                }
                                            }
                                        });
                                    }catch (Exception exp){
                                        exp.printStackTrace();
                                    }

                                    requestToSaleTransaction(finalRequest);
                                    // Returning here skips the error below. Only an exception
                                    // while preparing the send reaches it.
                                    return;
                                } catch (Exception ex) {
                                    try {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    } catch (Exception ex1) {

                                    }

                                }
                            }
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        } else if (transactionType == EnumTransactionList.COP.ordinal()) {
                            try {
                                ReversalData reversalData = new ReversalData();
                                reversalData.setReversalflag("COP");
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");
                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                                        + "|" + ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2 + "| ");

                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            transactionType2 = "CashAtPOS";
                            // Without network this branch returns with no message, after the
                            // reversal record has been written.
                            if (!CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                                return;
                            }
                            cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));

                            final String finalRequest = OfflineTxnFileUtils.amountField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                                        null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                                        null) + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(walletAmount) + "|000000000000|"
                                        + ksn.replace(" ", "") + "|" + trackData.replace(" ", "")
                                        + "|" + cardHolderName + "|" + pinBlock + "|"+ emvTags2.replace(" ", "") + "|" + cardType + "|"
                                        + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|0.00|" + finalcardno+"|"+ traceNumber +"||0|0|"
                                            + OfflineTxnFileUtils.countryCode + "|" + acquirerCode +"||"+WebServiceClient.platformCode;

                                try {
                                    isRequestSent = true;
                                    lastTraceNumber = traceNumber;
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Wait Dialog
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }

                                                progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.custom_loadingdialog);
                                                progressDialog.show();
                                                progressDialog.startAnimation();
                                                //Close Pin Pad
                                                if (PinPadActivity.pinDialog != null) {
                                                    PinPadActivity.pinDialog.dismiss();
                                                }
                                            }
                                        });
                                    }catch (Exception exp){
                                        exp.printStackTrace();
                                    }
                                    requestToSaleTransaction(finalRequest);
                                    return;
                                } catch (Exception ex) {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception ex1) {

                                    }

                                }
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        } else if (transactionType == EnumTransactionList.SALE_LOAD_MONEY.ordinal() ||
                                transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {

                            try {
                                ReversalData reversalData = new ReversalData();
                                if(transactionType == EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                                    transactionType2 = "Sale load money";
                                    reversalData.setReversalflag("Sale_load_money");
                                }else if(transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()){
                                    transactionType2 = "Sale balance update";
                                    reversalData.setReversalflag("Sale_balance_update");
                                }
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");
                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                                    + "|" + ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2 + "| ");

                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            final String finalRequest;
                            if(transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()){ //SALE BALANCE UPDATE TRANSACTION
                                cryptogramType = "03";
                                finalRequest = OfflineTxnFileUtils.secondaryMacField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",null)
                                        + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",null)
                                        + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(amount) + "|" + formatAmount12(totalAmount) + "|" + ksn.replace(" ", "")
                                        + "|" + trackData.replace(" ", "") + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "")
                                        + "|" + cardType + "|" + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|"
                                        + totalAmount + "||" + traceNumber+ "||0|0|" + OfflineTxnFileUtils.countryCode + "|" + acquirerCode + "|||"+cryptogramType;
                            }else{ //SALE LOAD MONEY TRANSACTION
                                // cryptogramType is "02" when loadcashby is present and not "01",
                                // and "01" otherwise. getExtras() on the launch intent must not be
                                // null here.
                                if(getIntent().getExtras().getString("loadcashby") != null &&
                                        !getIntent().getExtras().getString("loadcashby").equalsIgnoreCase("01")){
                                    cryptogramType = "02";
                                }else{
                                    cryptogramType = "01";
                                }
                                finalRequest = OfflineTxnFileUtils.macField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",null)
                                        + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",null)
                                        + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(amount) + "|" + formatAmount12(totalAmount) + "|" + ksn.replace(" ", "")
                                        + "|" + trackData.replace(" ", "") + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "")
                                        + "|" + cardType + "|" + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|"
                                        + totalAmount + "||" + traceNumber+ "||0|0|" + OfflineTxnFileUtils.countryCode + "|" + acquirerCode + "|||"+cryptogramType;
                            }

                                // This is the second network check on this path. Losing the
                                // network between the two checks ends in the generic error after
                                // the reversal record was written.
                                if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                                    sendOnlineRequest(finalRequest);
                                } else {
                                    String sError = getString(R.string.ec_error_occurred);
                                    showErrorAndRemoveCard(sError);
                                }
                        } else if (transactionType == EnumTransactionList.PRE_AUTH.ordinal()) {
                            //Now Submit Record to Backend Server
                            //Pre-Auth Flag
                            try {
                                ReversalData reversalData = new ReversalData();
                                reversalData.setReversalflag("PreAuth");
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");
                                cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(maskedPan.split("D")[0].substring(0, 6))));
                                String rupayUIflag = "";
                                if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
                                    rupayUIflag = "22";
                                }
                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                                        + "|" + ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2+"|"+rupayUIflag);

                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            if(cardHolderName.contains("/")){
                                cardHolderName = cardHolderName.replace("/","").trim();
                            }

                            transactionType2 = "PreAuth";
                            final String finalRequest = OfflineTxnFileUtils.acquirerId + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                                    null) + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(amount) + "||"
                                    + ksn.replace(" ", "") + "|" + trackData.replace(" ", "")
                                    + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "") + "|" + cardType + "|"
                                    + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|0.00|" +"" +"|"+ traceNumber+ "||0|0|"
                                        + OfflineTxnFileUtils.countryCode + "|" + acquirerCode + "|" + amount + "|0|0|0|" + amount + "|0356|2|0|"+CardPaymentActivity.cardEntryMode ;

                                try {
                                    isRequestSent = true;
                                    lastTraceNumber = traceNumber;
                                    try {runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Wait Dialog
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }

                                            progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.custom_loadingdialog);
                                            progressDialog.show();
                                            progressDialog.startAnimation();

                                            //Close Pin Pad
                                            if (PinPadActivity.pinDialog != null) {
                                                PinPadActivity.pinDialog.dismiss();
                                            }
                                        }
                                    });
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }

                                requestToSaleTransaction(finalRequest);
                                return;
                            } catch (Exception ex){
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex1) {

                                }

                            }
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        } else {
                            //Unknown Transaction type
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        }
                    }
        }else{
            //No Internet Connection
            String sError = getString(R.string.ec_error_occurred);
            showErrorAndRemoveCard(sError);
        }
    }
    /**
     * Static caller label. returnResult copies it to "ResponseCallFrom" only when it matches one
     * of the three response_caller strings.
     */
    public static String responseCallFrom = "";
    /**
     * "0" when the reply answered the sale or balance-update request, "1" when it answered a
     * status check. On timeout or no response, "0" leads to a status check and "1" to a reversal,
     * so the app queries the host once before reversing.
     */
    String cardTrack;

    /**
     * Ends a flow after the card service has taken the host result. rupayData is the script result
     * read from the card service, or "" after a failure; retryOnFailure asks for a reversal when
     * that data is empty. With autoSubmit set it returns the approved sale; without it, it handles
     * the host failure cases.
     */
    private void processCardResponse(String rupayData, boolean retryOnFailure) {
        String issuerScriptTag = "";
        // When auto-submitted, save the masked PAN and process the response based on the card type.
        if (autoSubmit) {
            PrefsHelper.saveData("PREFERENCE", CardPaymentActivity.this, "masked_pan", maskedPan);
            // Approval is decided by comparing the text for the first reply's response code with
            // the approval text, not by the raw code.
            String result = CommonUtils.getResponseString(getApplicationContext(), saleResponses.get(0).getResponseCode());
            if (result.equalsIgnoreCase("Approved or completed successfully")) {
                try {
                    cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
                } catch (Exception e) {
                    e.printStackTrace();
                    cardType = "";
                }

                // Retrieve the reversal tags value from the shared preferences
                String response = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                // Split the response to extract the reversal tags
                if (response.contains("9F5B")) {
                    reversalTags = response.split("9F5B")[0];
                } else {
                    reversalTags = response;
                }

                if (cardType.equalsIgnoreCase("RUPAY")
                        || cardType.equalsIgnoreCase("RUPAYUI")
                        || cardType.equalsIgnoreCase("RUPAIYA")) {
                    // A script result containing ten zeros counts as no result; any other value is
                    // wrapped as tag 9F5B with length 05.
                    if (rupayData != null && !rupayData.contains("0000000000")) {
                        issuerScriptTag = "9F5B05" + rupayData;
                    }
                }
                issuerScriptResult = issuerScriptTag;
                cardCategory = issuerScriptTag;

                AsyncTask asyncTask = new AsyncTask() {
                    @Override
                    protected String doInBackground(Object[] params) {
                        // removeCard shows a dialog, so it is posted to the UI thread from the
                        // background step.
                        CardPaymentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeCard();
                            }
                        });


                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        new Thread() {
                            public void run() {
                                try {
                                    DeviceUtils.beepError();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                CardPaymentActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // With retryOnFailure and no script data, the sale is
                                        // reversed with code E2 instead of being returned.
                                        // Otherwise entry modes other than chip and tap go to
                                        // returnSaleResult, and chip and tap go to returnResult.
                                        if (retryOnFailure) {
                                            if (rupayData == null || rupayData.isEmpty()) {
                                                boolean isInternetAvailable = CommonUtils.isInternetAvailable(CardPaymentActivity.this);
                                                if (isInternetAvailable) {
                                                    cardType2 = "E2";
                                                    reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                                                    retryReversal(saleResponses, reversalTags + cardCategory, cardType2);
                                                } else {
                                                    showErrorAndRemoveCard(getString(R.string.no_internet_connection));
                                                }
                                                return;
                                            } else if (entryMode != 259 && entryMode != 260) {
                                                returnSaleResult(saleResponses);
                                            } else {
                                                returnResult(saleResponses);
                                            }

                                        } else if (entryMode != 259 && entryMode != 260) {
                                            returnSaleResult(saleResponses);
                                        } else {
                                            returnResult(saleResponses);
                                        }

                                        // Both return methods already call finish; this extra
                                        // finish runs only for Type 18.
                                        if (transactionType3 != 18) {
                                            return;
                                        }
                                        finish();
                                    }
                                });
                            }

                        }.start();
                    }
                };
                asyncTask.execute();
            } else {
                showErrorAndRemoveCard(saleResponses.get(0).getRequest_response());
            }
        } else {
            // Without autoSubmit the host did not approve: a timeout or missing reply leads to a
            // status check or a reversal, and any other reply to an error screen.
            AsyncTask asyncTask = new AsyncTask() {
                @Override
                protected String doInBackground(Object[] params) {
                    // A reply cannot equal both strings at once, so this condition is always true,
                    // and whether the removal prompt appears depends only on cardTrack.
                    if (!saleResponses.get(0).getRequest_response().equalsIgnoreCase("No Response From Server")
                            || !saleResponses.get(0).getRequest_response().equalsIgnoreCase("Request Timeout")) {

                        if (!cardTrack.equalsIgnoreCase("0")) {
                            CardPaymentActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeCard();
                                }
                            });
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (saleResponses.get(0).getRequest_response().equalsIgnoreCase("No Response From Server")
                            || saleResponses.get(0).getRequest_response().equalsIgnoreCase("Request Timeout")) {

                        if (cardTrack.equalsIgnoreCase("0")) {
                            // Status-check fields: prefix with terminal ID, merchant ID, trace,
                            // amount, encrypted track, EMV tags, an empty field, platform code and
                            // app version. requestCheckTransactionService appends cardNumber.
                            String checkTranStateRequest = OfflineTxnFileUtils.SalesTxn + lastSwipeData + "|" + merchantId + "|"
                                    + traceNumber + "|"
                                    + amount + "|" + trackData + "|" + emvTags2 + "||" + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;
                            requestCheckTransactionService(checkTranStateRequest);
                        } else {
                            reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                            cardType2 = "E1";
                            retryReversal(saleResponses, reversalTags + cardCategory, cardType2);
                        }
                    } else {
                        showErrorAndRemoveCard(saleResponses.get(0).getRequest_response());
                    }
                }
            };
            asyncTask.execute();
        }
    }

    /**
     * Returns an approved chip or tap result: the reply list and one EMVResponseData with the
     * card's EMV fields, under RESULT_OK. An exception is only logged, and the activity then stays
     * open.
     */
    private void returnResult(ArrayList<SaleResponseData> saleResponses) {
        try {
            ArrayList<EMVResponseData> emvResponses = new ArrayList<EMVResponseData>();
            EMVResponseData emvResponse = new EMVResponseData();
            emvResponse.setKsn(ksn.replace(" ", ""));
            emvResponse.setTrack_data(trackData.replace(" ", ""));
            emvResponse.setMasked_pan(maskedPan);
            emvResponse.setPin_block(pinBlock);
            emvResponse.setEmv_tags(emvTags2.replace(" ", ""));
            emvResponse.setEmv_AID(emvAid.replace(" ", ""));
            emvResponse.setEmv_TVR(emvTvr.replace(" ", ""));
            emvResponse.setEmv_CVMR(emvCvmr);
            emvResponse.setEmv_TSI(emvTsi.replace(" ", ""));
            emvResponse.setEmvTc(emvTc.replace(" ", ""));
            emvResponse.setEmv_APPLName(emvAppName);
            emvResponse.setCardHolderName(cardHolderName);
            if (pinBlock != null && pinBlock.isEmpty()) {
                emvResponse.setPinEntered(true);
            } else {
                emvResponse.setPinEntered(false);
            }
            // maskedPan must hold at least six characters; otherwise substring throws and the
            // catch leaves the activity open.
            emvResponse.setCardType(CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6)));
            emvResponse.setIssuerScriptWrite(true);
            emvResponse.setEmvResponseCode("00");
            emvResponse.setIssuerScriptResult(issuerScriptResult);
            emvResponse.setEmvISOffline(hasError);
            emvResponses.add(emvResponse);
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SalesData", saleResponses);
            bundle.putSerializable("EmvData", emvResponses);
            bundle.putString("isOfflineTrans", offlineFlag);
            bundle.putBoolean("shouldPrintReceipt", shouldPrintReceipt);
            String callFrom;
            if (responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_sale))) {
                callFrom = getString(R.string.response_caller_sale);
                bundle.putString("ResponseCallFrom", callFrom);
            } else if (responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_service))) {
                callFrom = getString(R.string.response_caller_service);
                bundle.putString("ResponseCallFrom", callFrom);
            } else if (responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_card_load))) {
                callFrom = getString(R.string.response_caller_card_load);
                bundle.putString("ResponseCallFrom", callFrom);
            }
            // prefs is set in loadIntentExtras. The STAN comes from the "Systrace" default
            // preference, "0" when absent.
            String stan = prefs.getString("Systrace", "0");
            bundle.putString("stan", stan);
            // getExtras() on the launch intent is assumed to be non-null here.
            if (getIntent().getExtras().getString("loadcashby") != null) {
                bundle.putString("loadcashby", getIntent().getExtras().getString("loadcashby"));
            }
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

//Swadeshi Card balanceEnquiry

    private void returnSaleResult(ArrayList<SaleResponseData> saleList) {
        // Same return shape as returnResult, with fewer EMV fields, the fallback flag and an empty
        // issuer script result. ResponseCallFrom follows cardEntryMode instead of
        // responseCallFrom.
        ArrayList<EMVResponseData> emvList = new ArrayList<>();

        EMVResponseData emvResponseData = new EMVResponseData();
        emvResponseData.setKsn(ksn.replace(" ", ""));
        emvResponseData.setTrack_data(trackData);
        emvResponseData.setMasked_pan(maskedPan);

        emvResponseData.setPin_block(pinBlock);
        emvResponseData.setCardHolderName(cardHolderName);
        emvResponseData.setFallback(isFallback);
        emvResponseData.setIssuerScriptResult("");
        emvResponseData.setCardType(CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6)));
        emvResponseData.setEmv_tags(emvTags2.replace(" ", ""));

        emvResponseData.setEmv_CVMR(emvCvmr);
        if (pinBlock != null && pinBlock.isEmpty() == true) {
            emvResponseData.setPinEntered(true);
        } else {
            emvResponseData.setPinEntered(false);
        }
        emvResponseData.setEmvISOffline(hasError);
        emvList.add(emvResponseData);
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SalesData", saleList);
        bundle.putSerializable("EmvData", emvList);
        bundle.putString("isOfflineTrans", offlineFlag);
        bundle.putBoolean("shouldPrintReceipt", shouldPrintReceipt);
        bundle.putString("stan", prefs.getString("Systrace", "0"));
        // This second put replaces the offlineFlag string stored under the same key, so the caller
        // receives the boolean !online.
        bundle.putBoolean("isOfflineTrans", !online);
        if (cardEntryMode.equalsIgnoreCase(getString(R.string.manual))) {
            bundle.putString("ResponseCallFrom", getString(R.string.manual));
        } else if (cardEntryMode.equalsIgnoreCase(getString(R.string.chip))) {
            bundle.putString("ResponseCallFrom", getString(R.string.chip));
        } else if (cardEntryMode.equalsIgnoreCase(getString(R.string.swipe))) {
            bundle.putString("ResponseCallFrom", getString(R.string.swipe));
        }
        if (getIntent().getExtras().getString("loadcashby") != null) {
            bundle.putString("loadcashby", getIntent().getExtras().getString("loadcashby"));
        }
        returnIntent.putExtras(bundle);

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * A reply whose field text starts with "00|" is reported with the reversal-successful text;
     * any other reply is passed through unchanged. The result code is RESULT_CANCELED in both
     * cases.
     */
    private void returnReversalResult(ArrayList<ReversalResponse> reversalResponses, ReversalResponse reversalResponse) {
        String field039Value = reversalResponse.getSuccesful();
        String responseCode = field039Value;
        if (field039Value.startsWith("00|")) {
            responseCode = getResources().getString(R.string.reversal_successful);
        }

        ArrayList<EMVResponseData> emvResponses = new ArrayList<>();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Result", responseCode);
        EMVResponseData emvResponse = new EMVResponseData();
        emvResponse.setMasked_pan(maskedPan);
        emvResponses.add(emvResponse);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EmvData", emvResponses);
        returnIntent.putExtras(bundle);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Main handler for a parsed host reply. autoSubmit is the parser's isResult flag, and
     * cardTrack says whether the reply answers the sale ("0") or a status check ("1"). Its
     * branches handle same-STAN data, timeout, no response, replies that are not auto-submitted
     * (the code or script goes to the card service, or the flow ends), and auto-submitted
     * approvals by entry mode.
     */
    private void handleSaleResult(ArrayList<SaleResponseData> saleResponses,
                                  boolean autoSubmit, String cardTrack) {
        this.cardTrack = cardTrack;
        this.autoSubmit = autoSubmit;

        SaleResponseData saleResponse = saleResponses.get(0);
        String field039Value = saleResponse.getRequest_response();
        Context context = this;

        String request_response = field039Value;


        // Response code 9987 carries the data of an earlier transaction with the same STAN
        if (request_response.split("\\|")[0].equalsIgnoreCase("9987")) {
            SaleResponseData saleResponseData = new SaleResponseData();
            saleResponseData.setSameStanTxnData(request_response);
            // The extra entry keeps the whole reply as same-STAN data after the original reply
            // entry.
            saleResponses.add(saleResponseData);
            showMessageDialog(context, saleResponses);
        } else if ("Request Timeout".equalsIgnoreCase(saleResponses.get(0).getRequest_response())) {
            // On timeout the card service is stopped. A worker thread then shows the removal
            // prompt and beeps, and the UI thread returns RESULT_CANCELED with the reply text,
            // masked PAN and amount. No reversal is made here.
            try {
                ServiceManager.getInstence().getPboc().stopTransfer();
            } catch (Exception ignored) {

            }
            final ArrayList<SaleResponseData> finalSaleResponses = saleResponses;
            new Thread() {
                @Override
                public void run() {
                    try {
                        removeCard();
                        DeviceUtils.beepError();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    CardPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ArrayList<EMVResponseData> emvResponses = new ArrayList<EMVResponseData>();

                            Intent returnIntent = new Intent();
                            EMVResponseData emvResponse = new EMVResponseData();
                            emvResponse.setMasked_pan(maskedPan);
                            emvResponses.add(emvResponse);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EmvData", emvResponses);
                            returnIntent.putExtras(bundle);
                            returnIntent.putExtra("Result", finalSaleResponses.get(0).getRequest_response());
                            returnIntent.putExtra("CardNo", maskedPan);
                            returnIntent.putExtra("amount", amount);
                            setResult(RESULT_CANCELED, returnIntent);
                            finish();
                        }
                    });
                }
            }.start();
        } else if (request_response.equalsIgnoreCase("No Response From Server")) {
            boolean isInternetAvailable = CommonUtils.isInternetAvailable(this);
            if (isInternetAvailable) {
                // With network, a silent sale reply leads to a status check, and a silent status
                // reply leads to a reversal.
                if (cardTrack.equalsIgnoreCase("0")) {
                    try {
                        ServiceManager.getInstence().getPboc().stopTransfer();
                    } catch (Exception ignored) {
                    }
                    String checkTranStateRequest = OfflineTxnFileUtils.SalesTxn + lastSwipeData + "|" + merchantId + "|"
                            + traceNumber + "|"
                            + amount + "|" + trackData + "|" + emvTags2 + "||" + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;
                    requestCheckTransactionService(checkTranStateRequest);
                } else {
                    // The BIN is the part of pan before 'D', cut to six digits. RuPay cards set
                    // cardType2 to "22" for the reversal.
                    cardType = CardTypeLookup.getCardType(context,
                            String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                    if (cardType.equalsIgnoreCase("RUPAY")
                            || cardType.equalsIgnoreCase("RUPAYUI")
                            || cardType.equalsIgnoreCase("RUPAIYA")) {
                        cardType2 = "22";
                    }
                    reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                    retryReversal(saleResponses, reversalTags + cardCategory, cardType2);

                }
            } else {
                // Without network, a failed receipt is printed (except for balance update), the
                // reversal record is saved for later and the error is shown.
                if (transactionType != EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
                    try {
                        String data[] = {merchantId, lastSwipeData, maskedPan, amount};
                        new FailedReceiptPrinter().printFailedReceipt(this, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String cardType = CardTypeLookup.getCardType(context,
                        String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                if (cardType.equalsIgnoreCase("RUPAY")
                        || cardType.equalsIgnoreCase("RUPAYUI")
                        || cardType.equalsIgnoreCase("RUPAIYA")) {
                    cardType2 = "22";
                }
                reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                saveReversalData(reversalTags + cardCategory, cardType2);
                String result = getString(R.string.no_internet_connection);
                showErrorAndRemoveCard(result);

            }
        } else {
            if (!autoSubmit) {
                // With no issuer script, an empty script or "NA", only the response code is sent
                // on to the card service.
                String issuerScript = saleResponses.get(0).getIssuerScript();

                if (null == issuerScript || issuerScript.isEmpty() || issuerScript.equalsIgnoreCase("NA")) {
                    try {
                        String cardType = CardTypeLookup.getCardType(context,
                                String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));

                        SaleResponseData data = saleResponses.get(0);
                        // Example: code "00" from a chip read goes to the card service. A swipe, a
                        // tap on a non-RuPay card, or a code longer than two characters ends in
                        // finishWithEmvData.
                        if (data.getResponseCode().length() <= 2 && entryMode != 258
                                && (entryMode != 260 || cardType
                                .equalsIgnoreCase("RUPAY")
                                || cardType.equalsIgnoreCase("RUPAYUI")
                                || cardType.equalsIgnoreCase("RUPAIYA"))) {
                            tormerixDevice = new TransactionResponse();
                            tormerixDevice.setResponseCode(data.getResponseCode());
                            sendOnlineResult("", tormerixDevice);
                        } else {
                            finishWithEmvData();
                        }
                    } catch (Exception ignored) {
                        finishWithEmvData();
                    }
                } else {
                    // With a script present: a swipe ends; a chip card receives the script and the
                    // code (an Amex card receives no code), and an E2 reversal record is saved; a
                    // tap saves E2 first and passes only the code, and only for RuPay.
                    reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                    if (entryMode == 258) {

                        finishWithEmvData();
                    } else if (entryMode == 259) {
                        tormerixDevice = new TransactionResponse();
                        if (!cardType.toUpperCase().contains("AMEX")) {
                            tormerixDevice.setResponseCode(saleResponses.get(0).getResponseCode());
                        }
                        applyOnlineResponse(saleResponses.get(0).getIssuerScript(), tormerixDevice);
                        cardType2 = "E2";
                        saveReversalData(reversalTags + cardCategory, cardType2);
                    } else if (entryMode == 260) {

                        cardType2 = "E2";
                        saveReversalData(reversalTags + cardCategory, cardType2);
                        if (cardType.equalsIgnoreCase("RUPAY")
                                || cardType.equalsIgnoreCase("RUPAYUI")
                                || cardType.equalsIgnoreCase("RUPAIYA")) {
                            tormerixDevice = new TransactionResponse();
                            tormerixDevice.setResponseCode(saleResponses.get(0)
                                    .getResponseCode());
                            sendOnlineResult("", tormerixDevice);
                        } else {
                            finishWithEmvData();
                        }
                    } else {
                        finishWithEmvData();
                    }
                }
            } else {
                try {
                    // The BIN for this lookup is the first six characters of maskedPan. A failed
                    // or null lookup becomes "" so that the comparisons below do not throw.
                    cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
                } catch (Exception e) {
                    e.printStackTrace();
                    cardType = "";
                }

                if (cardType == null) {
                    cardType = "";
                }

                if (entryMode == 259) {
                    // While the chip card is still present, the approval "00" goes to it, with the
                    // script through applyOnlineResponse or without one through sendOnlineResult.
                    // If the card has been removed, the sale is reversed with E2.
                    if (CardReaderHelper.getInstance().isCardAvailable()) {
                        String responseString = saleResponses.get(0).getResponsestring();
                        if (responseString.equalsIgnoreCase("Approved or completed successfully")) {
                            if (CardReaderHelper.getInstance().isCardAvailable()) {
                                String issuerSctript = saleResponses.get(0).getIssuerScript();
                                if (issuerSctript != null && !issuerSctript.isEmpty()) {
                                    tormerixDevice = new TransactionResponse();
                                    tormerixDevice.setResponseCode("00");
                                    applyOnlineResponse(saleResponses.get(0).getIssuerScript(), tormerixDevice);
                                } else {
                                    tormerixDevice = new TransactionResponse();
                                    tormerixDevice.setResponseCode("00");
                                    sendOnlineResult(saleResponses.get(0).getIssuerScript(), tormerixDevice);
                                }
                            }
                        } else {
                            String result = saleResponses.get(0).getRequest_response();
                            showErrorAndRemoveCard(result);
                            // A declined chip reply also deletes the stored offline transaction
                            // file.
                            OfflineTxnFileUtils.deleteFile(this);
                        }
                    } else {
                        reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                        cardType2 = "E2";
                        retryReversal(saleResponses, reversalTags + cardCategory, cardType2);
                    }
                } else if (entryMode == 260) {
                    boolean isRupayCard = cardType.equalsIgnoreCase("RUPAY")
                            || cardType.equalsIgnoreCase("RUPAYUI")
                            || cardType.equalsIgnoreCase("RUPAIYA");

                    if (saleResponses.get(0).getResponsestring().equalsIgnoreCase("Approved or completed successfully")) {
                        String issuerScriptRaw = saleResponses.get(0).getIssuerScript();

                        // For a RuPay card-load tap whose script needs CVM processing
                        // (isEmvCvmRequired), the script is applied, an E2 reversal record is
                        // saved, and the "double tap" prompt sets isDialogShown.
                        if (issuerScriptRaw != null && responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_card_load)) && isRupayCard
                                && isEmvCvmRequired(issuerScriptRaw)) {

                            // Request for contactless card (Tap again)
                            tormerixDevice = new TransactionResponse();
                            tormerixDevice.setResponseCode("00");
                            applyOnlineResponse(issuerScriptRaw, tormerixDevice);
                            cardType2 = "E2";
                            reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                            saveReversalData(reversalTags + cardCategory, cardType2);
                            if (!cancelRequested) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.dialog_loading);
                                            progressDialog.show();
                                            progressDialog.startAnimation();
                                            TextView message = (TextView) progressDialog.findViewById(R.id.loading_message);
                                            message.setText("Please double \n tap...");
                                            progressDialog.isCanclable(true, progressDialog);
                                            isDialogShown = true;
                                        } catch (Exception ee) {
                                        }
                                    }
                                });

                            }
                        } else {
                            // Final success response
                            TransactionResponse onlineResult = new TransactionResponse();
                            onlineResult.setResponseCode("00");
                            try {
                                // Other RuPay taps send "00" to the contactless input. Load money,
                                // balance update and non-RuPay taps skip the card service and
                                // finish through processCardResponse with no retry.
                                if (isRupayCard
                                        && transactionType != EnumTransactionList.SALE_LOAD_MONEY.ordinal()
                                        && transactionType != EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
                                    ServiceManager.getInstence().getPboc().inputContactlessOnlineProcessResult(onlineResult.getIntent());
                                } else {
                                    issuerScriptRaw = "";
                                    processCardResponse(issuerScriptRaw, false); // No retry
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Handle failure case
                        String result = saleResponses.get(0).getRequest_response();
                        showErrorAndRemoveCard(result);
                        OfflineTxnFileUtils.deleteFile(this, "CardPaymentActivity :: funCallSaleResponse :: 2");
                    }
                } else {
                    // Other entry modes
                    String responseCode = saleResponses.get(0).getResponseCode();
                    String result = CommonUtils.getResponseString(getApplicationContext(), responseCode);
                    if (result.equalsIgnoreCase("Approved or completed successfully")) {
                        returnSaleResult(saleResponses);
                    } else {
                        OfflineTxnFileUtils.deleteFile(this, "CardPaymentActivity :: funCallSaleResponse :: 3");
                        result = saleResponses.get(0).getRequest_response();
                        showErrorAndRemoveCard(result);
                    }
                }
            }
        }
    }
    /**
     * Default shared preferences, set in loadIntentExtras and read for "Systrace" by the return
     * methods.
     */
    private SharedPreferences prefs;

    /**
     * Parses the issuer script with CommonUtils2.getTags. It returns true when tag 71 or 72 is
     * longer than five characters, or else when characters 16 and 17 of tag 91 pass the bit test
     * below. The locals named for 9F33, 9F15 and 9F40 hold tags 71, 72 and 91.
     */
    private boolean isEmvCvmRequired(String emvTags) {
        HashMap<String, String> tagValuesHashMap = CommonUtils2
                .getTags(emvTags);
        String emvTags9F33 = "", emvTags9F15 = "", emvTags9F40 = "";

        if (emvTags != null) {
            if (tagValuesHashMap.containsKey("71")) {
                emvTags9F33 = tagValuesHashMap.get("71");
            }
            if (tagValuesHashMap.containsKey("72")) {
                emvTags9F15 = tagValuesHashMap.get("72");
            }
            if (tagValuesHashMap.containsKey("91")) {
                emvTags9F40 = tagValuesHashMap.get("91");
            }

            if (emvTags9F33.length() > 5 || emvTags9F15.length() > 5) {
                return true;
            } else if (emvTags9F40.length() > 5) {
                int tempAuthMethValue = -1;
                boolean authMethModeStatus = false;
                String authMeth = "";
                try {
                    // The two characters are parsed as a decimal number. For example "45" gives
                    // 45, binary "101101", leading bits "10", so true; "25" gives "11001", leading
                    // bits "11", so false.
                    tempAuthMethValue = Integer.parseInt(emvTags9F40.substring(
                            16, 18));

                    authMeth = Integer.toBinaryString(tempAuthMethValue);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    // the two leading bits decide the result
                    if (authMeth.substring(0, 2).equalsIgnoreCase("01")
                            || authMeth.substring(0, 2).equalsIgnoreCase("10")) {
                        authMethModeStatus = true;
                    }
                } catch (Exception e) {
                    return authMethModeStatus;
                }
                return authMethModeStatus;

            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * Shows the insert or tap prompt and starts a read unless a request is pending (declined).
     * When the chip reader's detect() returns 0, removeCardAgainStartTran waits until no card is
     * reported before starting; any other status stops a running transfer and calls
     * startTransaction at once.
     */
    private void startCardDetection() {
        if (declined == false) {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.loader_two);
                progressDialog.show();
                progressDialog.startAnimation();
                progressDialog.isCanclable(true, progressDialog);
                if (cvm.equalsIgnoreCase("NO")) {
                    ((TextView) progressDialog.findViewById(R.id.tvText)).setText(getResources().getString(R.string.str_swipe_insert_card));
                } else {
                    ((TextView) progressDialog.findViewById(R.id.tvText)).setText(getResources().getString(R.string.str_tap_swipe_insert_card));
                }
            } catch (Exception e2) {
            }
            // pinRequired stays set until startTransaction clears it. If stopTransfer throws, it
            // is cleared here first.
            pinRequired = true;
            try {
                PosCardReaderManager cardReaderManager = PosCardReaderManager.getDefault(CardPaymentActivity.this);
                PosIccCardReader iccCardReader = cardReaderManager.getIccCardReader();
                // With no chip reader returned, no read is started.
                if (iccCardReader != null) {
                    iccCardReader.open();
                    int status_ICC = iccCardReader.detect();
                    if (status_ICC == 0) {
                        CardPaymentActivity.this.removeCardAgainStartTran();
                    } else {
                        try {
                            ServiceManager.getInstence().getPboc().stopTransfer();
                        } catch (Exception e) {
                            pinRequired = false;
                        }
                        startTransaction();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends a request under code 104, the code used for load money and balance update, and shows
     * the processing dialog. declined is set first, so no reversal or new read starts before the
     * reply.
     */
    private void sendOnlineRequest(String strData) {
        declined = true;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.loader_layout);
                    progressDialog.show();
                    progressDialog.startAnimation();
                    if (PinPadActivity.pinDialog != null) {
                        PinPadActivity.pinDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    try {
                        // The port defaults to "7986" when the lookup is empty or throws.
                        paymentReference = OfflineTxnFileUtils.funGetPortForRequest(CardPaymentActivity.this);

                        if (paymentReference.isEmpty() == true) {
                            paymentReference = "7986";
                        }
                    } catch (Exception e) {
                        paymentReference = "7986";
                    }

                    TcpActionRequest objEtp = new TcpActionRequest(CardPaymentActivity.this, CardPaymentActivity.this);

                    objEtp.DoAction(paymentReference, 104, 104, strData, "");


                } catch (Exception ecx) {

                    ecx.printStackTrace();
                }
            }
        });

    }

    /**
     * Binds the views that loadIntentExtras later fills, so it must run first. The card image
     * starts hidden.
     */
    private void initViews() {
        awaitingCardResult = true;

        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        cardImageView = (ImageView) findViewById(R.id.imageCard);
        cardImageView.setVisibility(View.GONE);

        cancelButton.setOnClickListener(this);
        amountText = (TextView) findViewById(R.id.textAmount);
        confirmLayout = (RelativeLayout) findViewById(R.id.confirmLayout);
        confirmLayout.setClickable(true);
        confirmLayout.setOnClickListener(this);

    }

    /**
     * Returns true only for the six-digit BINs listed. findingCard uses it for the cardFlag 6
     * swipe shortcut.
     */
    private boolean isEligibleBin(String mBinNo) {
        switch (mBinNo) {
            case "428414":
            case "434676":
            case "437501":
            case "437502":
            case "437503":
            case "442411":
            case "461732":
            case "462244":
            case "462851":
            case "483580":
            case "483581":
            case "511878":
            case "512652":
            case "512968":
            case "514260":
            case "514834":
            case "514837":
            case "515748":
            case "519617":
            case "521074":
            case "521075":
            case "526419":
            case "528095":
            case "528756":
            case "531820":
            case "531831":
            case "532673":
            case "532676":
            case "532700":
            case "532711":
            case "532728":
            case "535930":
            case "535938":
            case "543765":
            case "549752":
            case "549753":
            case "555942":
            case "557554":
            case "557582":
            case "557633":
            case "557664":
            case "557665":
            case "557677":
            case "558963":
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads every launch extra into fields. It must run after initViews because it writes
     * amountText and changes view visibility.
     */
    private void loadIntentExtras() {
        Intent i = getIntent();
        extras = getIntent().getBundleExtra("bundle");
        shouldPrintReceipt = i.getBooleanExtra("shouldPrintReceipt", shouldPrintReceipt);
        try {
            // When the extra is missing or reading it throws, the CLTS_FLAG preference is used,
            // with "NO" by default.
            cvm = i.getStringExtra("NFCSTATUS");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                cvm = PrefsHelper.getData(PrefsHelper.PREF_KEY, this, "CLTS_FLAG", "NO");

            } catch (Exception e2) {
                e.printStackTrace();
            }
        }
        if (cvm == null) {
            try {
                cvm = PrefsHelper.getData(PrefsHelper.PREF_KEY, this, "CLTS_FLAG", "NO");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("NFCSTATUS", e.getMessage());
            }

        }

        try {
            isSwadeshiCard = i.getStringExtra("isSWADESHISAMRIDHI");
            if (isSwadeshiCard == null) {
                isSwadeshiCard = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSwadeshiCard = "";
        }
        try {
            balanceEnquiry = i.getStringExtra("BalanceEnq");
            if (balanceEnquiry == null) {
                balanceEnquiry = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            balanceEnquiry = "";
        }
        if (cvm.equalsIgnoreCase("NO")) {
            findViewById(R.id.imageNFC).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imageNFC).setVisibility(View.VISIBLE);
        }
        traceNumber = i.getStringExtra("Systrace");
        amount = i.getStringExtra("amount");
        if (amount == null || amount.isEmpty()) {
            amount = "0.00";
        }
        cardHolderName2 = i.getStringExtra("TipAmt");
        if (cardHolderName2 == null || cardHolderName2.isEmpty()) {
            cardHolderName2 = "0.00";
        }
        // The tip is added before display. For example, amount "100.00" and TipAmt "10.50" give
        // 110.5, formatted as "110.50".
        if (!cardHolderName2.equalsIgnoreCase("0.00")) {
            float ba = Float.parseFloat(amount) + Float.parseFloat(cardHolderName2);
            DecimalFormat f = new DecimalFormat("0.00");
            f.setMaximumFractionDigits(2);
            amount = String.valueOf(f.format(ba));
        }
        amountText.setText(amount);
        additionalData = i.getStringExtra("additionalData");
        cardSequence = i.getStringExtra("whichOptionCall");
        if (cardSequence == null) {
            cardSequence = "NORMAL";
        }
        cardAid = i.getStringExtra("orederid_additional_data");
        cardPan = i.getStringExtra("orderid_amount");
        transactionType3 = getIntent().getIntExtra("Type", 0);
        // Type 11 adds other_amount; for example "50.00" plus "20.00" becomes "70.00" through
        // String.format with two decimals.
        if (transactionType3 == 11) {
            try {
                otherAmount = i.getStringExtra("other_amount");
            } catch (Exception e) {
                e.printStackTrace();
                otherAmount = "0.00";
            }
            try {
                if (!otherAmount.equalsIgnoreCase("0.00")) {
                    double a = Double.parseDouble(amount);
                    double b = Double.parseDouble(otherAmount);
                    double c = a + b;
                    amount = String.valueOf(c);
                    amount = String.format("%.2f", c);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (transactionType3 == 3 ||
                transactionType3 == 100 ||
                transactionType3 == 7 ||
                transactionType3 == 8 ||
                transactionType3 == 9 ||
                transactionType3 == 10 ||
                transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal() ||
                transactionType == EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal() ||
                transactionType3 == 12) {
            // These types hide the amount table.
            findViewById(R.id.tableAmount).setVisibility(View.GONE);
        }

        try {
            // CallFrom is read here, after the amount-table check above.
            transactionType = getIntent().getExtras().getInt("CallFrom");
        } catch (Exception e) {
            e.printStackTrace();
        }


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The terminal ID is kept in lastSwipeData and the merchant ID in merchantId; both lead
        // every reversal record.
        lastSwipeData = PrefsHelper.getTerminalID("PREFERENCE", this,
                "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this,
                "MERCHANTID", null);

        pinRequired = true;
    }


    /**
     * Builds a local result from a '|' string and returns it without contacting the host. It is
     * used for balance enquiries and for offline approvals from transactionResult. Field 0 is the
     * code, 1 time, 2 date, 3 RRN, 4 auth code, 5 issuer script, 6 batch, 8 international card and
     * 9 SE number; each field missing from the string is set to null.
     */
    private void handleResponse(String requestField39) {
        try {
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {
        }
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(CardPaymentActivity.this);
            // The STAN comes from the "Systrace" preference, not from traceNumber, with "000001"
            // when absent.
            String traceNo = prefs.getString("Systrace", "000001");

            SaleResponseData saleResponseData = new SaleResponseData();
            String respFld39TextStg = "";
            String delims = "\\|";
            // String.split drops trailing empty fields, so "00|a|b|0000000000|||000000|000000||||"
            // gives eight tokens; tokens[8] then throws, and the international card field becomes
            // null.
            String[] tokens = requestField39.split(delims);

            respFld39TextStg = CommonUtils2.getResponseString(
                    getApplicationContext(), tokens[0]);
            // Set the ResponseCode and response Text String value .
            saleResponseData.setResponseCode(tokens[0]);
            saleResponseData
                    .setResponsestring(respFld39TextStg);
            saleResponseData.setRequest_response(requestField39);

            // The fields after the code are copied only when the code's text is the approval text.
            // Any other code returns just the code, its text and the raw string.
            if (respFld39TextStg.equalsIgnoreCase("Approved or completed successfully")) {


                try {
                    saleResponseData.setIssuerScript(tokens[5]);
                } catch (Exception e) {
                    saleResponseData.setIssuerScript("");
                }

                if (!saleResponseData.getIssuerScript().isEmpty()
                        || respFld39TextStg.equalsIgnoreCase("Approved or completed successfully")) {

                    try {
                        saleResponseData.setTime(tokens[1]);
                        Log.d("Time :", saleResponseData.getTime());
                    } catch (Exception e) {
                        saleResponseData.setTime(null);
                    }

                    try {
                        saleResponseData.setDate(tokens[2]);
                        Log.d("Date :", saleResponseData.getDate());
                    } catch (Exception e) {
                        saleResponseData.setDate(null);
                    }

                    try {
                        saleResponseData.setRrn(tokens[3]);
                        Log.d("RRN :", saleResponseData.getRrn());
                    } catch (Exception e) {
                        saleResponseData.setRrn(null);
                    }

                    try {
                        saleResponseData.setAuth_code(tokens[4]);
                        // The auth code is also stored under "AUTH" in preferences.
                        PrefsHelper.saveAuth("PREFERENCE", getApplicationContext(),
                                "AUTH", saleResponseData.getAuth_code());
                        Log.d("AuthCode :", saleResponseData.getAuth_code());
                    } catch (Exception e) {
                        saleResponseData.setAuth_code(null);
                    }

                    try {
                        saleResponseData.setBatch_no(tokens[6]);
                        Log.d("BatchNo :", saleResponseData.getBatch_no());
                    } catch (Exception e) {
                        saleResponseData.setBatch_no(null);
                    }

                    try {
                        saleResponseData.setStan(traceNo);

                        Log.d("Stan :", saleResponseData.getStan());
                        PrefsHelper.saveStan("PREFERENCE",
                                getApplicationContext(), "STAN", saleResponseData.getStan());

                    } catch (Exception e) {
                        saleResponseData.setStan(null);
                    }


                    try {
                        saleResponseData.setInternalnal_Card(tokens[8]);
                        Log.d("InternationalCard :",
                                saleResponseData.getInternalnal_Card());
                    } catch (Exception e) {
                        saleResponseData.setInternalnal_Card(null);
                    }

                    try {
                        saleResponseData.setSE_Number(tokens[9]);
                        Log.d("SE NO :", saleResponseData.getSE_Number());
                        PrefsHelper.saveSENo("PREFERENCE",
                                getApplicationContext(), "SE_NUMBER",
                                saleResponseData.getSE_Number());
                    } catch (Exception e) {
                        saleResponseData.setSE_Number(null);
                    }

                }
                // properTxnResult is set only on the approval path.
                saleResponseData.setProperTxnResult(true);
            }


            ArrayList<SaleResponseData> arrayList = new ArrayList<SaleResponseData>();
            arrayList.add(saleResponseData);

            ArrayList<EMVResponseData> emvList = new ArrayList<EMVResponseData>();

            EMVResponseData emvResponseData = new EMVResponseData();
            emvResponseData.setKsn(ksn.replace(" ", ""));
            emvResponseData.setTrack_data(trackData.replace(" ", ""));
            emvResponseData.setMasked_pan(maskedPan);
            emvResponseData.setPin_block(pinBlock);
            emvResponseData
                    .setEmv_tags(emvTags2.replace(" ", ""));
            emvResponseData.setEmv_AID(emvAid.replace(" ", ""));
            emvResponseData.setEmv_TVR(emvTvr.replace(" ", ""));
            emvResponseData.setEmv_CVMR(emvCvmr);
            emvResponseData.setEmv_TSI(emvTsi.replace(" ", ""));
            emvResponseData.setEmvTc(emvTc.replace(" ", ""));
            emvResponseData.setEmv_APPLName(emvAppName);
            emvResponseData.setCardHolderName(cardHolderName);
            if (pinBlock != null && pinBlock.isEmpty() == true) {
                emvResponseData.setPinEntered(true);
            } else {
                emvResponseData.setPinEntered(false);
            }

            try {
                // The BIN here is the first six characters of pan. If that throws, the cardType
                // field is used instead.
                emvResponseData.setCardType(CardTypeLookup
                        .getCardType(getApplicationContext(),
                                pan.substring(0, 6)));
            } catch (Exception e) {
                e.printStackTrace();
                emvResponseData.setCardType(cardType);
            }
            emvResponseData.setIssuerScriptWrite(false);

            emvResponseData.setEmvResponseCode("00");
            emvResponseData.setEmv_CVMR(emvCvmr);
            emvResponseData
                    .setIssuerScriptResult(issuerScriptResult);
            emvResponseData.setEmvISOffline(hasError);
            emvList.add(emvResponseData);
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SalesData", arrayList);
            bundle.putSerializable("EmvData", emvList);
            // isOfflineTrans is stored here as a Serializable String, while returnSaleResult ends
            // with a boolean under the same key.
            bundle.putSerializable("isOfflineTrans", offlineFlag);
            bundle.putSerializable("RupayOfflineTran", "1");
            // ResponseCallFrom by entry mode: 258 gives the manual string, 259 the chip string and
            // 260 the swipe string.
            if (entryMode == 258) {
                bundle.putString("ResponseCallFrom", getString(R.string.manual));
            } else if (entryMode == 259) {
                bundle.putString("ResponseCallFrom", getString(R.string.chip));
            } else if (entryMode == 260) {
                bundle.putString("ResponseCallFrom", getString(R.string.swipe));
            }
            // Only a balance enquiry carries the parsed balance from acquirerId.
            if (transactionType == EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal()) {
                bundle.putString("updatedBalance", acquirerId);
            }
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);

            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    String expiryDate = "";

    /**
     * Resets the session, configures the card service and starts one card read. All callbacks come
     * back to this activity through AppSession, and the startTransfer code depends on
     * transactionType3 and PreAuth. On any exception the services are re-initialised and the
     * activity finishes with the start-failed message.
     */
    private void startTransaction() {
        try {
            activityActive = true;
            pinRequired = false;
            awaitingCardResult = true;
            AppSession.getInstance().init();
            AppSession.getInstance().cleanData();
            Intent intent = new Intent();
            float sum = Float.parseFloat(amount) + Float.parseFloat(cardHolderName2);
            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);
            String total = String.valueOf(df.format(sum));

            // Zero amounts: balance update and balance enquiry send 0 and allow a null contactless
            // amount; any other zero amount is sent as 1.00.
            if (amount.equals("0.00") && (transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal() || transactionType == EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal())) {
                intent.putExtra("amount", formatAmount("0.00"));
                ServiceManager.getInstence().getPboc().setIfSupportSetContactlessAmtNULL(true);
            } else if (amount.equals("0.00")) {
                intent.putExtra("amount", formatAmount("1.00"));
            } else {
                intent.putExtra("amount", formatAmount(amount));
            }

            intent.putExtra("otheramount", formatAmount(otherAmount == null || otherAmount.isEmpty() ? "0.0" : otherAmount));
            // use_device is 3 when cvm is "NO"; otherwise it is 1|2|4 = 7, with the contactless
            // LED display type set to 2.
            if (cvm.equalsIgnoreCase("NO")) {
                intent.putExtra("use_device", 3);
            } else {
                SdkConfig.getInstance().setContatctlessLedDisplayType(2);
                intent.putExtra("use_device", 1 | 2 | 4);
            }
            // The read waits 30 for a card, in the unit the card service uses for "timeout".
            intent.putExtra("timeout", 30);

            // After a re-tap request (cardMissing), the restart passes contactlessStartType 17.
            if (cardMissing) {
                intent.putExtra("contactlessStartType", 17);
            }

            // Every listener points back to this activity; the transfer below delivers its
            // callbacks through AppSession.pbocListener.
            AppSession.getInstance().setOnFindingCard(this);
            AppSession.getInstance().setOnConfirmCardInfo(this);
            AppSession.getInstance().setOnRequestInputPIN(this);
            AppSession.getInstance().setOnRequestSinature(this);
            AppSession.getInstance().setOnError(this);
            AppSession.getInstance().setOnSelectApplication(this);
            AppSession.getInstance().setOnAARequestOnlineProcess(this);
            AppSession.getInstance().setOnTransactionResult(this);
            AppSession.getInstance().setOnContactlessCardType(this);
            CardReaderHelper.getInstance().setContext(this);
            DeviceConfig.getInstance().setPinpadVersion(4);

            // The terminal info is read, changed and written back before startTransfer. Balance
            // update and load money force online through EmvParamManager. Every other type clears
            // bForcedOnline, so a flag left by an earlier run does not carry over.
            PosTermInfo posTermInfo = ServiceManager.getInstence().getPboc().getPosTermInfo();

            if (transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal() || transactionType == EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                EmvParamManager.getInstance().setM_Force_Online(true);
                EmvParamManager.getInstance().synchronParams();
            } else {
                posTermInfo.bForcedOnline = 0;
            }
            posTermInfo.bTermEcSpt = 1;

            ServiceManager.getInstence().getPboc().setPosTermInfo(posTermInfo);
            ServiceManager.getInstence().getPboc().setEmvParamSetBySdk(false);

            // The force-online extra is set to false for every type except Type 5, balance update
            // and load money.
            if (transactionType3 != 5 && transactionType != EnumTransactionList.SALE_BALANCE_UPDATE.ordinal() && transactionType != EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                intent.putExtra("is PBOC force online", false);
            }

            SdkConfig.getInstance().setIfForceSupportPinByPass(false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("amex_support_drl", false);
            EmvParamManager.getInstance().UpdateCvmCvp_Amex(bundle);

            ServiceManager.getInstence().getPboc().setSupportContactlessSelectAid(true);

            // The first match wins: the card-data group, then Types 5, 17, 18 and 19, then
            // PreAuth, and 258 for everything else.
            if (transactionType3 == 3 || transactionType3 == 100 ||
                    transactionType3 == 7 || transactionType3 == 8 ||
                    transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {
                ServiceManager.getInstence().getPboc().startTransfer(260, intent, AppSession.getInstance().pbocListener);
            } else if (transactionType3 == 5) {
                ServiceManager.getInstence().getPboc().startTransfer(291, intent, AppSession.getInstance().pbocListener);
            } else if (transactionType3 == 17) {
                ServiceManager.getInstence().getPboc().startTransfer(294, intent, AppSession.getInstance().pbocListener);
            } else if (transactionType3 == 18) {
                ServiceManager.getInstence().getPboc().startTransfer(296, intent, AppSession.getInstance().pbocListener);
            } else if (transactionType3 == 19) {
                ServiceManager.getInstence().getPboc().startTransfer(293, intent, AppSession.getInstance().pbocListener);
            } else if (transactionType == EnumTransactionList.PRE_AUTH.ordinal()) {
                ServiceManager.getInstence().getPboc().startTransfer(261, intent, AppSession.getInstance().pbocListener);
            } else {
                ServiceManager.getInstence().getPboc().startTransfer(258, intent, AppSession.getInstance().pbocListener);
            }
            cardMissing = false;
        } catch (Exception e) {
            // After a failed start the service manager and device config are re-initialised and
            // the session cleared before the cancel result is returned.
            ServiceManager.getInstence().init(this);
            DeviceConfig.getInstance().init(this);
            AppSession.getInstance().cleanData();
            finishWithResult(getString(StringIds.transactionStartFailed));
        }
    }

    /**
     * Common cancel exit: stops the card service, returns RESULT_CANCELED with the "Result" text
     * and finishes.
     */
    private void finishWithResult(String result) {
        try {
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("Result", result);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * Builds the main-thread handler that turns callbacks into UI steps. Message 0 routes the read
     * card by entry mode, 1 opens the PIN pad, 2 confirms the signature and 3 shows the decline
     * dialog.
     */
    private void createMessageHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    awaitingCardResult = false;

                    // Swipe: the card-data types return the track at once unless this is a balance
                    // enquiry; every other case asks for a PIN first.
                    if (entryMode == 258) {
                        cardEntryMode = getString(StringIds.swipeEntryMode);
                        if (transactionType3 == 3 || transactionType3 == 100 ||
                                transactionType3 == 7 || transactionType3 == 8 ||
                                transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {

                            Log.e("Message", "MAG CARD : " + getString(StringIds.swipeEntryMode));
                            if (balanceEnquiry.equalsIgnoreCase("Yes")) {
                                uiHandler.sendEmptyMessage(1);
                            } else {
                                loadSwipeCardData();
                                finishWithCardData();
                                return;
                            }
                        } else {
                            uiHandler.sendEmptyMessage(1);
                        }
                    } else if (entryMode == 259) {
                        // Chip: the card-data types return the chip data, Type 19 continues as if
                        // the PIN step were done, and other types confirm the card info to the
                        // card service, which continues the chip flow.
                        cardEntryMode = "CHIP";
                        if (transactionType3 == 3 || transactionType3 == 100 ||
                                transactionType3 == 7 || transactionType3 == 8 ||
                                transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {

                            loadChipCardData();
                            finishWithCardData();
                        } else if (transactionType3 == 19) {
                            proceedByCardType(true);
                        } else {
                            if (track2Data.isEmpty()) {
                                track2Data = AppSession.getInstance().cardInfo.getTrack2();
                            }
                            try {
                                ServiceManager.getInstence().getPboc().confirmCardInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (entryMode == 260) {
                        // Tap: track 2 is taken from the session card only when it did not come
                        // from a tag and is still empty.
                        cardEntryMode = "TAP";
                        if(!cancelled) {
                            if(track2Data.isEmpty()) {
                                track2Data = AppSession.getInstance().cardInfo.getTrack2();
                            }
                        }
                        if (transactionType3 == 3 || transactionType3 == 100 ||
                                transactionType3 == 7 || transactionType3 == 8 ||
                                transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {
                            if (!cancelled) {
                                reloadEmvCardData();
                            } else {
                                loadSwipeCardData();
                            }
                            finishWithCardData();
                        } else {
                            try {
                                // A BIN accepted by isUnionPayCard or starting with 34 or 37 loads
                                // its data here; any other tap confirms the card info to the card
                                // service instead. A parse failure is only logged.
                                long bin = Integer.parseInt(track2Data.split("D")[0].substring(0, 6));

                                if (isUnionPayCard()) {
                                    if (cancelled) {
                                        loadSwipeCardData();
                                    } else {
                                        reloadEmvCardData();
                                    }
                                } else if (String.valueOf(bin).substring(0, 2).equalsIgnoreCase("34") || String.valueOf(bin).substring(0, 2).equalsIgnoreCase("37")) {
                                    if (cancelled) {
                                        loadSwipeCardData();
                                    } else {
                                        reloadEmvCardData();
                                    }
                                } else {
                                    try {
                                        ServiceManager.getInstence().getPboc().confirmCardInfo();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (msg.what == 1) {
                    // The PIN pad opens only while activityActive is set, so a request during
                    // removeCardAgainStartTran's wait is skipped.
                    if (activityActive) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progressDialog = new LoadingDialog(CardPaymentActivity.this, LayoutIds.loadingDialogLayout);
                        progressDialog.show();
                        progressDialog.startAnimation();

                        if (PinPadActivity.pinDialog != null) {
                            PinPadActivity.pinDialog.dismiss();
                        }
                        startPinPadActivity(1);
                    }
                } else if (msg.what == 3) {
                    showDeclineDialog(getResources().getString(StringIds.transactionDeclined));
                } else if (msg.what == 2) {
                    try {
                        ServiceManager.getInstence().getPboc().comfirmSinature();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Decides how a read card goes online. With network it calls submitTransaction. An Amex chip
     * card without network is sent "Z3" through sendOnlineResult. Anything else ends with the
     * no-internet error.
     */
    private void requestOnlineAuthorization() {
        String extraAmount = cardHolderName2;
        // The additionalData extra is used only when the ADDITIONAL_DATA preference is "1";
        // otherwise an empty value is sent.
        if (PrefsHelper.getAdditionalData("PREFERENCE", this, "ADDITIONAL_DATA", "").equalsIgnoreCase("1")) {
            additionalData = getIntent().getStringExtra("additionalData");
            PrefsHelper.saveAdditionalDataValue("PREFERENCE", this, "ADDITIONAL_DATA_VALUE", this.additionalData);
        } else {
            additionalData = "";
        }

        // Type 2 ORDERID sales send the "orderid_amount" extra as the amount and the
        // "orederid_additional_data" extra as the extra-data field.
        if (transactionType3 == 2 && cardSequence.equalsIgnoreCase("ORDERID")) {
            if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                submitTransaction(cardPan, extraAmount, cardAid);
                return;
            } else if (cardType.toUpperCase().contains("AMEX") && entryMode == 259) {
                amexOfflineApproved = true;
                tormerixDevice = new TransactionResponse();
                tormerixDevice.setResponseCode("Z3");
                sendOnlineResult("", tormerixDevice);
                return;
            }
        } else {
            if (CommonUtils2.isInternetAvailable(this)) {
                submitTransaction(amount, extraAmount, additionalData);
                return;
            } else if (cardType.toUpperCase().contains("AMEX") && entryMode == 259) {
                amexOfflineApproved = true;
                tormerixDevice = new TransactionResponse();
                tormerixDevice.setResponseCode("Z3");
                sendOnlineResult("", tormerixDevice);
                return;
            }
        }

        showErrorAndRemoveCard(getString(StringIds.noInternetConnection));
    }

    /**
     * Range test on the first six characters of track2Data; unlike other BIN reads, it does not
     * split on 'D' first. Each clause is an inclusive range, and a track shorter than six digits
     * throws.
     */
    private boolean isUnionPayCard() {
        long bin = Integer.parseInt(track2Data.substring(0, 6));

        return (bin >= 620003 && bin <= 620003) ||
                (bin >= 620009 && bin <= 620011) ||
                (bin >= 620013 && bin <= 620013) ||
                (bin >= 620015 && bin <= 620017) ||
                (bin >= 620019 && bin <= 620019) ||
                (bin >= 620021 && bin <= 620021) ||
                (bin >= 620024 && bin <= 620024) ||
                (bin >= 620035 && bin <= 620035) ||
                (bin >= 620037 && bin <= 620041) ||
                (bin >= 620043 && bin <= 620043) ||
                (bin >= 620046 && bin <= 620046) ||
                (bin >= 620048 && bin <= 620048) ||
                (bin >= 620050 && bin <= 620056) ||
                (bin >= 620058 && bin <= 620064) ||
                (bin >= 620067 && bin <= 620068) ||
                (bin >= 620070 && bin <= 620070) ||
                (bin >= 620072 && bin <= 620073) ||
                (bin >= 620076 && bin <= 620077) ||
                (bin >= 620079 && bin <= 620079) ||
                (bin >= 620081 && bin <= 620082) ||
                (bin >= 620085 && bin <= 620091) ||
                (bin >= 620093 && bin <= 620094) ||
                (bin >= 620096 && bin <= 620096) ||
                (bin >= 620101 && bin <= 620082) ||
                (bin >= 620103 && bin <= 620103) ||
                (bin >= 620105 && bin <= 620108) ||
                (bin >= 620110 && bin <= 620110) ||
                (bin >= 620114 && bin <= 620114) ||
                (bin >= 620118 && bin <= 620118) ||
                (bin >= 620120 && bin <= 620120) ||
                (bin >= 620123 && bin <= 620126) ||
                (bin >= 620129 && bin <= 620129) ||
                (bin >= 620131 && bin <= 620132) ||
                (bin >= 620134 && bin <= 620134) ||
                (bin >= 620136 && bin <= 620136) ||
                (bin >= 620138 && bin <= 620144) ||
                (bin >= 620146 && bin <= 620150) ||
                (bin >= 620152 && bin <= 620153) ||
                (bin >= 620155 && bin <= 620156) ||
                (bin >= 620158 && bin <= 620159) ||
                (bin >= 620161 && bin <= 620163) ||
                (bin >= 620175 && bin <= 620175) ||
                (bin >= 620180 && bin <= 620181) ||
                (bin >= 620183 && bin <= 620187) ||
                (bin >= 620190 && bin <= 620194) ||
                (bin >= 620196 && bin <= 620200) ||
                (bin >= 620202 && bin <= 620211) ||
                (bin >= 620213 && bin <= 620214) ||
                (bin >= 620218 && bin <= 620218) ||
                (bin >= 620220 && bin <= 620221) ||
                (bin >= 620223 && bin <= 620226) ||
                (bin >= 620228 && bin <= 620236) ||
                (bin >= 620239 && bin <= 620239) ||
                (bin >= 620242 && bin <= 620242) ||
                (bin >= 620244 && bin <= 620251) ||
                (bin >= 620253 && bin <= 620254) ||
                (bin >= 620256 && bin <= 620257) ||
                (bin >= 620259 && bin <= 620259) ||
                (bin >= 620262 && bin <= 620268) ||
                (bin >= 620271 && bin <= 620299) ||
                (bin >= 620500 && bin <= 620599) ||
                (bin >= 620614 && bin <= 621109) ||
                (bin >= 621120 && bin <= 621829) ||
                (bin >= 621840 && bin <= 621859) ||
                (bin >= 621870 && bin <= 621877) ||
                (bin >= 621879 && bin <= 621879) ||
                (bin >= 621890 && bin <= 621975) ||
                (bin >= 622126 && bin <= 623796) ||
                (bin >= 623798 && bin <= 627081) ||
                (bin >= 628183 && bin <= 628998) ||
                (bin >= 629030 && bin <= 629440) ||
                (bin >= 638888 && bin <= 638888) ||
                (bin >= 685800 && bin <= 685800) ||
                (bin >= 810000 && bin <= 817199) ||
                (bin >= 601382 && bin <= 601382) ||
                (bin >= 601428 && bin <= 601428) ||
                (bin >= 602907 && bin <= 602907) ||
                (bin >= 602969 && bin <= 602969) ||
                (bin >= 603265 && bin <= 603265) ||
                (bin >= 603367 && bin <= 603367) ||
                (bin >= 603601 && bin <= 603601) ||
                (bin >= 603694 && bin <= 603694) ||
                (bin >= 603708 && bin <= 603708) ||
                (bin >= 621977 && bin <= 621977) ||
                (bin >= 632062 && bin <= 632062) ||
                (bin >= 690750 && bin <= 690759) ||
                (bin >= 900105 && bin <= 900105) ||
                (bin >= 900205 && bin <= 900205) ||
                (bin >= 900300 && bin <= 900309) ||
                (bin >= 905920 && bin <= 905929) ||
                (bin >= 911100 && bin <= 911199) ||
                (bin >= 940001 && bin <= 940001) ||
                (bin >= 940003 && bin <= 940003) ||
                (bin >= 940010 && bin <= 940010) ||
                (bin >= 940013 && bin <= 940013) ||
                (bin >= 940015 && bin <= 940015) ||
                (bin >= 940018 && bin <= 940018) ||
                (bin >= 940020 && bin <= 940021) ||
                (bin >= 940023 && bin <= 940023) ||
                (bin >= 940027 && bin <= 940028) ||
                (bin >= 940030 && bin <= 940031) ||
                (bin >= 940035 && bin <= 940035) ||
                (bin >= 940037 && bin <= 940037) ||
                (bin >= 940039 && bin <= 940040) ||
                (bin >= 940046 && bin <= 940050) ||
                (bin >= 940055 && bin <= 940056) ||
                (bin >= 940061 && bin <= 940063) ||
                (bin >= 940066 && bin <= 940066) ||
                (bin >= 940068 && bin <= 940068) ||
                (bin >= 940073 && bin <= 940074) ||
                (bin >= 955100 && bin <= 955100) ||
                (bin >= 955550 && bin <= 955550) ||
                (bin >= 955590 && bin <= 955593) ||
                (bin >= 955880 && bin <= 955882) ||
                (bin >= 955888 && bin <= 955888) ||
                (bin >= 955990 && bin <= 955999) ||
                (bin >= 966666 && bin <= 966666) ||
                (bin >= 968807 && bin <= 968809) ||
                (bin >= 984300 && bin <= 984303) ||
                (bin >= 990027 && bin <= 990027) ||
                (bin >= 998800 && bin <= 998802);

    }

    /**
     * Type 2 goes online through requestOnlineAuthorization. The card-data types wait until the
     * card leaves, beeping every 500 ms, then stop the card service and return the read fields as
     * extras with RESULT_OK. Other types do nothing here.
     */
    private void finishWithCardData() {
        if (transactionType3 == 2) {
            requestOnlineAuthorization();
        } else if (transactionType3 == 3 || transactionType3 == 100 || transactionType3 == 7 ||
                transactionType3 == 8 || transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeCard();
                        }
                    });
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Thread t = new Thread() {
                        public void run() {
                            try {

                                while (CardReaderHelper.getInstance().isCardAvailable()) {

                                    DeviceUtils.beepError();
                                    Thread.sleep(500);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                ServiceManager.getInstence().getPboc().stopTransfer();
                            } catch (Exception e) {
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    Intent intent = new Intent();
                                    // emv_tags and ICC_Data both carry emvTags2, and StrPINKSN
                                    // carries acquirerCode.
                                    intent.putExtra("ksn", ksn.replace(" ", ""));
                                    intent.putExtra("track_data", trackData.replace(" ", ""));
                                    intent.putExtra("masked_pan", maskedPan);
                                    intent.putExtra("cardHolderName", cardHolderName);
                                    intent.putExtra("emv_tags", emvTags2);
                                    intent.putExtra("emv_AID", emvAid);
                                    intent.putExtra("emv_TSI", emvTsi);
                                    intent.putExtra("emv_TVR", emvTvr);
                                    intent.putExtra("emv_APPLName", emvAppName);
                                    intent.putExtra("emvTc", emvTc);
                                    intent.putExtra("PinBlock", pinBlock);
                                    intent.putExtra("StrPINKSN", acquirerCode);
                                    intent.putExtra("ICC_Data", emvTags2);

                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    };
                    t.start();
                }
            }.execute();
        }
    }

    /**
     * Failure exit after a host reply: removal prompt, three beeps 500 ms apart, deletion of the
     * offline file, then result code 0 (RESULT_CANCELED) with the first reply's text.
     * saleResponses must hold at least one entry.
     */
    private void finishWithEmvData() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeCard();
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Thread t = new Thread() {
                    public void run() {
                        try {
                            for (int i = 0; i < 3; i++) {
                                DeviceUtils.beepError();
                                Thread.sleep(500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OfflineTxnFileUtils.deleteFile(CardPaymentActivity.this, "CardPaymentActivity :: funCallSaleResponse :: 3");
                                ArrayList<EMVResponseData> emvArray = new ArrayList<>();
                                Intent intent = new Intent();
                                EMVResponseData emvResponseData = new EMVResponseData();
                                emvResponseData.setMasked_pan(maskedPan);
                                emvArray.add(emvResponseData);
                                Bundle data = new Bundle();
                                data.putSerializable("EmvData", emvArray);
                                intent.putExtras(data);
                                intent.putExtra("Result", saleResponses.get(0).getRequest_response());
                                setResult(0, intent);
                                finish();
                            }
                        });

                    }
                };
                t.start();
            }
        }.execute();
    }

    /**
     * Callback asking for online authorisation. It marks the flow finished, stores the ICC data
     * and fills track 2 and the masked PAN when they are still missing. It then applies the RuPay
     * and Amex rules and routes by entry mode to a PIN prompt, a card-data return or
     * requestOnlineAuthorization.
     */
    @Override
    public void AARequestOnlineProcess(Intent intent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                progressDialog = new LoadingDialog(CardPaymentActivity.this, AppResources.LayoutIds.processingDialog);
                progressDialog.show();
                progressDialog.startAnimation();
                if(PinPadActivity.pinDialog!=null) {
                    PinPadActivity.pinDialog.dismiss();
                }

            }
        });
        // finished makes a later 513 or 518 result count as the end of an online flow rather than
        // an offline approval.
        this.finished=true;
        IccDataIntent data = new IccDataIntent(intent);
        AppSession.getInstance().transaction.emvData=data;
        try {
            // For a tap with no track 2 yet, the intent's "track2" extra is used. An empty extra
            // falls back to tag 9F6B, which also sets cancelled.
            if (track2Data.isEmpty() && this.entryMode == 0x104) {
                track2Data = intent.getExtras().get("track2").toString();
                if (track2Data == null || track2Data.isEmpty()) {
                    byte[] emvData1 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F6B);
                    track2Data = ByteStrings.hex2DebugHexString(emvData1, emvData1.length);
                    if (track2Data.contains(" ")) {
                        track2Data = track2Data.replaceAll("\\s", "");
                    }
                    cancelled=true;
                    pan = track2Data.split("D")[0];
                    int actualLenPan = pan.length();
                    int panFirst = 6;
                    maskedPan = maskRange(pan, panFirst, actualLenPan - 4, '*');
                }
            } else if (this.entryMode == 0x103) {
                this.track2Data = AppSession.getInstance().transaction.getTrack2();
                pan = AppSession.getInstance().transaction.getPan();
            }
        } catch (Exception e) {
            // The catch repeats the tag 9F6B fallback, so a missing "track2" extra, which makes
            // toString throw, ends in the same state.
            if (track2Data.isEmpty() && this.entryMode == 0x104) {
                if (track2Data == null || track2Data.isEmpty()) {
                    try {
                        byte[] emvData1 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F6B);
                        track2Data = ByteStrings.hex2DebugHexString(emvData1, emvData1.length);
                        if (track2Data.contains(" ")) {
                            track2Data = track2Data.replaceAll("\\s", "");
                        }
                        cancelled=true;
                        pan = track2Data.split("D")[0];
                        int actualLenPan = pan.length();
                        int panFirst = 6;
                        maskedPan = maskRange(pan, panFirst, actualLenPan - 4, '*');
                    } catch (Exception e1) {
                    }
                }
            } else if (this.entryMode == 0x103) {
                this.track2Data = AppSession.getInstance().transaction.getTrack2();
                pan = AppSession.getInstance().transaction.getPan();
            }
        }
        try {
            // A masked PAN still missing is taken from the ICC data. If that value has no '*', it
            // is rebuilt from the intent's "PAN" extra.
            if (maskedPan == null || maskedPan.isEmpty()) {
                maskedPan = data.getMaskedPan();
                pan = intent.getExtras().get("PAN").toString();
                if (maskedPan == null || maskedPan.isEmpty() || !maskedPan.contains("*")) {
                    int actualLenPan = pan.length();
                    int panFirst = 6;
                    maskedPan = maskRange(pan, panFirst, actualLenPan - 4, '*');
                }
            }
        } catch (Exception e) {
        }
        // RuPay cards take field 55 of the ICC data as the base of emvTags2; other cards start
        // from "". track2Data must hold six digits here, because this lookup is not guarded.
        cardType = CardTypeLookup.getCardType(this, String.valueOf(Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
            emvTags2 = data.get55Field();
        } else {
            emvTags2 = "";
        }
        if (maskedPan != null && !maskedPan.isEmpty()) {
            cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
        } else {
            cardType = CardTypeLookup.getCardType(getApplicationContext(), track2Data.substring(0, 6));
        }
        // Amex: tag 82 is turned into a bit string and split in half. A '0' as the first bit of
        // the second half sets cancelled, and track 2 is then read from tag DF03.
        if (cardType.equalsIgnoreCase("amex")) {
            try {
                byte[] emvData2 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x82);
                String getBinaryByte = OfflineTxnFileUtils.byteToBinary(emvData2);
                int mid = getBinaryByte.length() / 2; //get the middle of the String
                String[] parts = {getBinaryByte.substring(0, mid), getBinaryByte.substring(mid)};
                Log.e("82byte2", String.valueOf(parts[1]));
                try {
                    if(parts[1].substring(0,1).equalsIgnoreCase("0")){
                        cancelled=true;
                    }else {
                        cancelled=false;
                    }
                } catch (Exception e1) {
                    cancelled=false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(cancelled){
                try {
                    byte[] emvData2 = ServiceManager.getInstence().getPboc().getEmvTlvData(0xDF03);
                    track2Data = ByteStrings.bcdToString(emvData2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Entry modes: 0x102 swipe, 0x103 chip, 0x104 contactless
        switch (this.entryMode) {
            // Tap: CVM codes 0x00, 0x10 and 0x30 continue without a PIN, and 0x20 opens the PIN
            // pad. Any other code returns without action.
            case 0x104:
                if (transactionType3 == 3 || transactionType3 == 100 ||transactionType3 == 7 || transactionType3 == 8 || transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {
                    if(cancelled) {
                        loadSwipeCardData();
                    }else{
                        reloadEmvCardData();
                    }
                    finishWithCardData();
                } else {
                    byte resultCvm = new EmvDataIntent(intent).getCvmCode();
                    if (resultCvm == 0x10 || resultCvm == 0x00) {
                        proceedByCardType(false);
                    } else if (resultCvm == 0x20) {
                        uiHandler.sendEmptyMessage(1);
                    } else if (resultCvm == 0x30) {
                        proceedByCardType(false);
                    } else {
                        return;
                    }
                }
                return;
            // Swipe: a balance enquiry returns the card data; any other swipe goes online.
            case 0x102:
                boolean balEnquiryy = false;
                if (balanceEnquiry.equalsIgnoreCase("Yes")) {
                    balEnquiryy = true;
                }
                loadSwipeCardData();
                if (balEnquiryy) {
                    finishWithCardData();
                } else {
                    requestOnlineAuthorization();
                }
                return;
            case 0x103:
                loadChipCardData();
                requestOnlineAuthorization();
                return;
            default:
                return;
        }
    }

    /**
     * Shows a decline message with an OK button. When the double-tap prompt was shown and host
     * script tags exist, it reverses with E1 instead. OK clears cancelRequested and restarts the
     * read; with the card still present, the restart waits for its removal.
     */
    void showDeclineDialog(final String responseMessage) {
        cancelRequested=true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDialogShown || (approvalCode.isEmpty() && cardData.isEmpty() && authCodeTag91.isEmpty())) {
                    if (alertDialog != null) {
                        alertDialog = null;
                    }
                    alertDialog = new CustomAlertDialog(CardPaymentActivity.this,
                            1);
                    alertDialog.setTitleText(responseMessage);
                    alertDialog.show();
                    alertDialog.showConfirmButton(true);
                    alertDialog.setConfirmClickListener(new CustomAlertDialog.OnCustomClickListener() {
                        @Override
                        public void onClick(CustomAlertDialog customAlertDialog) {
                            cancelRequested=false;
                            alertDialog.dismiss();
                            if (CardReaderHelper.getInstance().isCardAvailable()) {
                                removeCardAgainStartTran();
                            } else {
                                if(!cancelRequested) {
                                    try {
                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                        }
                                        progressDialog = new LoadingDialog(CardPaymentActivity.this, AppResources.LayoutIds.cardPromptDialog);
                                        progressDialog.show();
                                        progressDialog.startAnimation();
                                        progressDialog.isCanclable(true, progressDialog);
                                        if (cvm.equalsIgnoreCase("NO")) {
                                            ((TextView) progressDialog.findViewById(AppResources.ViewIds.dialogMessage)).setText(getResources().getString(AppResources.StringIds.cardPromptNo));
                                        } else {

                                            ((TextView) progressDialog.findViewById(AppResources.ViewIds.dialogMessage)).setText(getResources().getString(AppResources.StringIds.cardPrompt));
                                        }

                                    } catch (Exception e) {

                                    }

                                }
                            }
                            // stopTransferAndRetry runs after either branch and starts a read
                            // itself.
                            stopTransferAndRetry();


                        }
                    });
                } else {
                    cardType2 = "E1";
                    reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                    retryReversal(saleResponses, reversalTags + cardCategory, cardType2);
                }
            }
        });
    }

    /**
     * Stops the card service, sleeps 50 ms on the calling thread and starts a new read.
     */
    void stopTransferAndRetry() {
        try {
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {

        }
        try {
            Thread.sleep(50);
            startTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a host result without script to the card service: chip results go to
     * inputOnlineProcessResult, and tap results go to the contactless input only for RupayKernel.
     * Other cases send nothing. Any exception falls back to processCardResponse with retry.
     */
    void sendOnlineResult(String transactionResponse, TransactionResponse transactionResponse2) {
        transactionResponse2.setAuthCode("");
        try {
            if (this.entryMode == 0x103) {
                ServiceManager.getInstence().getPboc().inputOnlineProcessResult(transactionResponse2.getIntent());
            } else if (this.entryMode == 0x104 && kernelType == KernelType.RupayKernel) {
                ServiceManager.getInstence().getPboc().inputContactlessOnlineProcessResult(transactionResponse2.getIntent());
            }
        } catch (Exception e) {
            processCardResponse("", true);
        }
    }

    /**
     * Saves the reversal record and sends it when the network is up. It does nothing while
     * declined is set. errorCode and s become the record's last two fields, and s (E1, E2, 22 or
     * "") is passed to reversalRequest as its first argument.
     */
    void retryReversal(final ArrayList<SaleResponseData> transactionResponse, String errorCode, String s) {
        if (!declined) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    saveReversalData(errorCode, s);
                    if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                        reversalRequest(s, "");
                    } else {
                        showErrorAndRemoveCard(getString(AppResources.StringIds.noInternet));
                    }
                }
            });
        }
    }

    /**
     * Continues after CVM handling by entry mode. Chip confirms the PIN pad data to the card
     * service; swipe loads the track and goes online, or returns the card data for a balance
     * enquiry; tap loads its data and goes online.
     */
    void proceedByCardType(boolean swipeCard) {
        if (this.entryMode == 0x103) {
            cardEntryMode = "CHIP";
            try {
                // pinpadData comes from the session's transaction object.
                byte[] pinKey = AppSession.getInstance().transaction.pinpadData;
                ServiceManager.getInstence().getPboc().comfirmPinpad(pinKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.entryMode == 0x102) {
            cardEntryMode = "SWIPE";
            boolean balEnquiryy = false;
            if (balanceEnquiry.equalsIgnoreCase("Yes")) {
                balEnquiryy = true;
            }
            loadSwipeCardData();
            if (balEnquiryy) {
                finishWithCardData();
            } else {
                requestOnlineAuthorization();
            }
        } else if (this.entryMode == 0x104) {
            cardEntryMode = "TAP";
            if(cancelled) {
                loadSwipeCardData();
            }else{
                reloadEmvCardData();
            }
            requestOnlineAuthorization();
        } else {
            showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.unsupportedEntryMode));
        }
    }

    /**
     * Formats an amount as 12 digits with two implied decimals. Extra decimals are cut, not
     * rounded: "12.345" becomes "12.34", then "1234", then "000000001234". A null or empty amount
     * gives "000000000000".
     */
    String formatAmount12(String amt) {
        int requiredLength = 12;
        String amount1 = "0.00";
        if (amt != null && !amt.equals("")) {
            if (amt.contains(".")) {
                String[] arr = amt.split("\\.");
                String leftPart = arr[0];
                String rightPart = arr[1];
                int rightLen = rightPart.length();
                if (rightLen > 2) {
                    rightPart = rightPart.substring(0, 2);
                    amt = leftPart + "." + rightPart;
                }
            }
            // A whole number such as "5" becomes "5.00" and then "000000000500".
            amount1 = String.format("%.2f", Double.parseDouble(amt));
        }
        amount1 = amount1.replace(".", "");
        int amountLength = amount1.length();
        for (int i = 0; i < requiredLength - amountLength; i++) {
            amount1 = "0" + amount1;
        }
        return amount1;
    }
    private String issuerAppData = "";

    /**
     * Receives the PIN pad result (request code 1). OK continues unless the PIN was cancelled; a
     * cancelled PIN is still accepted for Type 3, for BINs starting with 34 or 37 and for
     * isUnionPayCard matches, and otherwise ends with pin_mandatory. A non-OK result shows the
     * pad's "result" text, or pin_entry_failed when that throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                boolean isNonePin = data.getBooleanExtra("isNonePin", false);
                hasError = data.getBooleanExtra("isCancel", false);
                offlineFlag = data.getStringExtra("isOfflineTransaction");
                // Splitting on 'D' leaves a '='-separated swipe track intact, and its first six
                // digits are still the BIN.
                String track2 = track2Data.split("D")[0];
                long cardNo = Integer.parseInt(track2.substring(0, 6));
                if (hasError && transactionType3 != 3) {

                    if (isUnionPayCard() || String.valueOf(cardNo).substring(0, 2).equalsIgnoreCase("34") || String.valueOf(cardNo).substring(0, 2).equalsIgnoreCase("37")) {
                             proceedByCardType(true);
                    } else {
                        finishWithResult(getResources().getString(R.string.pin_mandatory));
                    }
                } else {
                    proceedByCardType(isNonePin);
                }
            } else {
                try {
                    showErrorAndRemoveCard(data.getStringExtra("result"));
                } catch (Exception e) {
                    showErrorAndRemoveCard(getResources().getString(R.string.pin_entry_failed));
                }
            }
        }
    }

    /**
     * Fills the chip fields from the session card and card-service tags: EMV tag string, masked
     * PAN, encrypted track and KSN, then tags 9F10, 9F26, 95, 4F, 50, 9B, 5F20 and 9F34, and
     * finally the PIN block and acquirerCode. A failed tag read sets that field to null, or to ""
     * for the cardholder name and CVM results.
     */
    void loadChipCardData() {
        Map map;
        Card card = AppSession.getInstance().card;
        map = AppSession.getInstance().sessionData;
        String ttags;

        // The BIN comes from pan, so pan must be set before this runs.
        String bin = pan.split("D")[0];
        long cardNo = Integer.parseInt(bin.substring(0, 6));
        cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(cardNo));
        // RuPay cards keep the earlier emvTags2 (field 55 from AARequestOnlineProcess) and append
        // the RuPay chip data; other schemes replace it.
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA"))
            ttags = emvTags2 + Card.getICCDataForChipRupay(cardType);
        else
            ttags = Card.getICCDataForChip(cardType);
        emvTags2 = ttags;

        if (track2Data.isEmpty())
            track2Data = AppSession.getInstance().card.getTrack2();

        maskedPan = card.getMaskPan();
        // getTrackdata returns "encrypted|ksn" or "". On "" the split below throws, and trackData
        // and ksn keep their previous values.
        String trackData = getTrackdata(card.getTrack2());
        try {
            this.trackData = trackData.split("\\|")[0];
            ksn = trackData.split("\\|")[1];
        } catch (Exception a) {
            a.printStackTrace();
        }

        try {
            PBOCBinder mPboc = ServiceManager.getInstence().getPboc();
            byte[] iad_back = null;
            try {
                iad_back = mPboc.getEmvTlvData(0x9F10);
                if (null != iad_back) {
                    issuerAppData = ByteStrings.hex2DebugHexString(iad_back, iad_back.length);
                    if (issuerAppData.contains(" ")) {
                        issuerAppData = issuerAppData.replaceAll("\\s", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            byte[] tc_back = null;
            try {
                tc_back = mPboc.getEmvTlvData(0x9F26);
                emvTc = ByteStrings.bcdToString(tc_back);
            } catch (Exception e) {
                emvTc = null;
            }
            try {
                byte[] tvr_back = mPboc.getEmvTlvData(0x95);
                emvTvr = ByteStrings.bcdToString(tvr_back);
                // An all-zero TVR is only accepted for transaction types 3, 100, 7, 8, 9 and 10
                if ((emvTvr.equalsIgnoreCase("0000000000") && transactionType3 != 3 && transactionType3 != 100 && transactionType3 != 7 && transactionType3 != 8 && transactionType3 != 9 && transactionType3 != 10) || emvTvr.length() != 10) {
                                showErrorAndRemoveCard(getString(R.string.tvr_error));
                                return;
                            }

            } catch (Exception e) {

            }
            byte[] aid_back = null;
            try {
                aid_back = mPboc.getEmvTlvData(0x4f);//bcd
                emvAid = ByteStrings.bcdToString(aid_back);
            } catch (Exception e) {
                emvAid = null;
            }
            byte[] app_back = null;
            try {
                app_back = mPboc.getEmvTlvData(0x50);//ascii
                emvAppName = ByteStrings.bcdToString(app_back);
                // Tags 50 and 5F20 are converted from hex to text.
                emvAppName = CommonUtils2.hexToString(emvAppName);
            } catch (Exception e) {
                emvAppName = null;
            }
            mPboc.getEmvTlvData(0x9F12);

            byte[] tsi_back = null;
            try {
                tsi_back = mPboc.getEmvTlvData(0x9B);//bcd
                emvTsi = ByteStrings.bcdToString(tsi_back);
            } catch (Exception e) {
                emvTsi = null;
            }

            byte[] cb_back = null;
            try {

                cb_back = mPboc.getEmvTlvData(0x5F20);//ascii
                cardHolderName = new String(ByteStrings.bcdToString(cb_back).getBytes(), "UTF-8");
                cardHolderName = CommonUtils2.hexToString(cardHolderName);
            } catch (Exception e) {
                cardHolderName = "";
            }

            try {

                 cb_back = mPboc.getEmvTlvData(0x9F34);
                 emvCvmr = new String(ByteStrings.bcdToString(cb_back).getBytes(), "UTF-8");
            } catch (Exception e) {
               emvCvmr ="";
            }

            mPboc.getEmvTlvData(0x9F36);

        } catch (Exception e) {

        }
        byte[] pinkey = card.password;
        try {
            String pinBlockTemp = ByteStrings.bcdToString(pinkey);
            // From the hex form of the password bytes, characters 2 to 17 become the PIN block and
            // characters from 20 onward become acquirerCode; a 40-character string gives 16 and 20
            // characters.
            if (pinBlockTemp!="" && pinBlockTemp!= null)
                cardTrackInfo = pinBlockTemp.substring(2, 18) + "|" + pinBlockTemp.substring(20);
            else cardTrackInfo="";
        } catch (Exception e) {
            cardTrackInfo="";
        }
        try {
            if (!cardTrackInfo .isEmpty() && cardTrackInfo!= null) {
                pinBlock = cardTrackInfo.split("\\|")[0];
                acquirerCode = cardTrackInfo.split("\\|")[1];
            }
        }catch (Exception e){
            pinBlock = "";
                acquirerCode = "";
        }
    }

    /**
     * Applies a host script to the card. Tag 91 sets the auth code; tag 71 or 72 sets the IC data,
     * which is null when neither exists. The result goes to the chip or RuPay contactless input,
     * and any exception falls back to processCardResponse with retry.
     */
    void applyOnlineResponse(String data, TransactionResponse res) {
        HashMap<String, String> tags = CommonUtils2.getTags(data);
        if (data != null) {
            if (tags.containsKey("91")) {
                authCodeTag91 = tags.get("91");
                // The first four characters of tag 91 are dropped; for example "11223344556677"
                // gives the auth code "3344556677".
                res.setAuthCode(authCodeTag91.substring(4));
            }
            if (tags.containsKey("71")) {
                approvalCode = tags.get("71");
                // When both tags are present, 72 is set last and replaces 71.
                res.setICData(approvalCode);
            }
            if (tags.containsKey("72")) {
                cardData = tags.get("72");
                res.setICData(cardData);
            }
            if (tags.containsKey("72") || tags.containsKey("71")) ; else {
                res.setICData(null);
            }
            try {
                if (entryMode == 259)
                    ServiceManager.getInstence().getPboc().inputOnlineProcessResult(res.getIntent());
                else if (entryMode == 260 && kernelType == KernelType.RupayKernel)
                    ServiceManager.getInstence().getPboc().inputContactlessOnlineProcessResult(res.getIntent());
            } catch (Exception e) {
                processCardResponse("", true);
            }
        }
    }

    /**
     * Encrypts the track data on the pinpad.
     *
     * @return encrypted track data and KSN separated by '|', or an empty string on failure
     */
    public String getTrackdata(String CardNo)
    {
        // The track is padded with spaces to 48 characters and every 'F' becomes a space before it
        // is turned into hex.
        String TrackDataHex = PadUtils.padRight(CardNo,48,' ').replace("F"," ");
        int nRet = 1;
        //--------------MAC-------------
        PosByteArray MacOut = new PosByteArray();
        PosByteArray KsnOut = new PosByteArray();

        try {
            String ValueHex = HexCodec.stringToHex(TrackDataHex);
            // Only the return code of the MAC call is checked; any nonzero code returns "" before
            // the encryption step.
            nRet = ServiceManager.getInstence().getPinpad().calMacForDukpt(1,2,HexUtils.hexStringToByteArray(ValueHex),MacOut,KsnOut);
            if(nRet != 0)
            {
                return "";
            }
            //--------------DES-------------
            PosByteArray DesOut = new PosByteArray();
            KsnOut = new PosByteArray();
            nRet = ServiceManager.getInstence().getPinpad().calDesForDukpt(1,1,null,3,HexUtils.hexStringToByteArray(HexCodec.stringToHex(TrackDataHex)),DesOut,KsnOut);
            if(nRet != 0)
            {
                return "";
            }

            // The encrypted track and its KSN are returned as hex joined by '|', which callers
            // split into trackData and ksn.
            String encryptedTrackData = ByteStrings.bcdToString(DesOut.buffer,0,DesOut.len);
            String KsnData = ByteStrings.bcdToString(KsnOut.buffer,0,KsnOut.len);

            return encryptedTrackData +"|"+KsnData;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Loads data from card
     */
    void loadSwipeCardData() {
        // Fills track, KSN, PIN block and acquirerCode for swipe reads and for taps whose track 2
        // came from a tag. With cancelled set it encrypts track2Data and leaves maskedPan, pan and
        // the name as they are; otherwise it uses the session card's track 2, masked PAN and PAN,
        // and the name from track 1.
        AppSession sessions = AppSession.getInstance();
        Card card = sessions.card;

        byte[] tags = card.password;

        String trackData;
        if (cancelled) {
            trackData = getTrackdata(track2Data);
        } else {
            trackData = getTrackdata(card.getTrack2());
            maskedPan = card.getMaskPan();
            pan = AppSession.getInstance().card.getPan();

            if (cardHolderName.isEmpty()) {
                String s = card.magCardInfo.getTrack(1);
                try {
                    // The track 1 name is the second '^' field; if it is missing the name is "".
                    cardHolderName = s.split("\\^")[1];
                } catch (Exception a) {
                    cardHolderName = "";
                }
            }
        }


        try {
            this.trackData = trackData.split("\\|")[0];
            ksn = trackData.split("\\|")[1];
        } catch (Exception a) {
            a.printStackTrace();
            // An unusable encryption result ends the read with the track error, but the rest of
            // the method still runs.
            finishWithResult(this.getResources().getString(R.string.track_read_error));
        }

        if (tags != null) {
            String pinBlockTemp = ByteStrings.bcdToString(tags);
            if (pinBlockTemp!="" && pinBlockTemp!= null)
                cardTrackInfo = pinBlockTemp.substring(2, 18) + "|" + pinBlockTemp.substring(20);
            else cardTrackInfo="";

            // When password bytes exist, a fallback swipe sends "fallback" as its EMV tags;
            // otherwise the field is "".
            if(isFallback)
                emvTags2 = "fallback";
            else emvTags2 ="";
        } else {
            emvTags2 ="";
            cardTrackInfo="";
        }


        try {
            if (!cardTrackInfo .isEmpty() && cardTrackInfo!= null) {
                pinBlock = cardTrackInfo.split("\\|")[0];
                acquirerCode = cardTrackInfo.split("\\|")[1];
            }
        }catch (Exception e){
            pinBlock  = "";
            acquirerCode = "";
        }
    }

    /**
     * Shows an error and removes the card
     *
     * @param message The error message
     */
    void showErrorAndRemoveCard(final String message) {

        // Error exit: the removal prompt on the main thread, about 1.5 s of waiting in three 500
        // ms sleeps, a beep, then finishWithResult with the message. It does not check whether the
        // card has left.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeCard();
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                final int maxAttempts = 3;
                Thread th = new Thread() {
                    @Override
                    public void run() {
                        int cnt = 0;
                        while (cnt < maxAttempts) {
                            cnt++;
                            try {
                                Thread.sleep(500);

                            } catch (Exception a) {
                                a.printStackTrace();
                                break;
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceUtils.beepError();
                                finishWithResult(message);
                            }
                        });
                    }
                };
                th.start();
            }
        }.execute();


    }


    /**
     * Turns the amount into a long by removing '.' from AmountUtils.changeAmout's output.
     * startTransaction passes it as the "amount" and "otheramount" extras.
     */
    public long formatAmount(String amount) {

        String amountStrTemp = AmountUtils.changeAmout(amount).replace(".","");
        long amountf = Long.parseLong(amountStrTemp);

        return amountf;
    }

    /**
     * Parses a code-102 reply on the main thread and passes it to handleSaleResult with cardTrack
     * "1", so a second missing reply leads to a reversal.
     */
    public void getCheckTransactionStatusResponse(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CheckTransactionStatusTask funGetCheckTransactionStausResponseTask= new CheckTransactionStatusTask();
                    ArrayList<SaleResponseData> saleResponseStr = funGetCheckTransactionStausResponseTask.funGetCheckTransactionStausResponse(data, CardPaymentActivity.this);
                    handleSaleResult(saleResponseStr, saleResponseStr.get(0).isResult(), "1");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Handles a code-101 reply only while a sale request is marked as sent. Both markers are
     * cleared on every call, so any later reply is dropped.
     */
    public void getSaleTransactionResponse(final String data) {
        if (isRequestSent && !lastTraceNumber.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isRequestSent = false;
                    lastTraceNumber = "";
                    SaleCashTransactionRequest saleCashTransactionTask = new SaleCashTransactionRequest();
                    saleResponses = saleCashTransactionTask.funGetSaleResponse(data, CardPaymentActivity.this);
                    handleSaleResult(saleResponses,saleResponses.get(0).isResult(),"0");
                }
            });
        }else {
            isRequestSent = false;
            lastTraceNumber = "";
        }
    }

    /**
     * Parses a code-104 reply for load money or balance update and passes it on with cardTrack
     * "0", the same as a sale reply.
     */
    public void getBalanceUpdateResponse(final String data) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LoadMoneyResponseParser parsedResponse = new LoadMoneyResponseParser();
                        saleResponses = parsedResponse.funGetLoadMoneyResponse(data, CardPaymentActivity.this);
                        handleSaleResult(saleResponses,saleResponses.get(0).isResult(),"0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses a code-103 reply with the masked PAN and returns its first entry through
     * returnReversalResult.
     */
    public void getReversalResponse(final String data) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReversalTask reversalTask = new ReversalTask();
                        ArrayList<ReversalResponse>  responses = reversalTask.funGetReversalResponse(data, maskedPan, CardPaymentActivity.this);
                        returnReversalResult(responses, responses.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Callback with chip or tap card data: stores it in the session, keeps the PAN and posts
     * message 0 so that routing happens on the main thread.
     */
    @Override
    public void confirmCardInfo(Intent i) {
        awaitingCardResult = false;

        CardDataIntent cardData = new CardDataIntent(i);
        AppSession.getInstance().card.icCardInfo = cardData;
        pan = cardData.getPAN();

        uiHandler.sendEmptyMessage(0);
    }


    /**
     * Tap counterpart of loadChipCardData. It reads the same tags, plus 9F06 when 4F is empty, has
     * no TVR check, and keeps the previous value when a tag read fails. Track 2 comes from the
     * session card only while it is empty and before the online step.
     */
    void reloadEmvCardData() {
        Card card = AppSession.getInstance().card;
        String ttags;

        if (track2Data.isEmpty() && !finished)
            track2Data = AppSession.getInstance().card.getTrack2();

        // The BIN is the first six characters of pan, without a 'D' split.
        String bin = pan.substring(0, 6);
        long cardNo = Integer.parseInt(bin);
        cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(cardNo));
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA"))
            ttags = emvTags2 + Card.getICCDataForChipRupay(cardType);
        else
            ttags = Card.getICCDataForChip(cardType);
        emvTags2 = ttags;

        if (maskedPan == null || maskedPan.isEmpty())
            maskedPan = card.getMaskPan();
        // track2Data is encrypted instead of the session card's track, so a track taken from a tag
        // is what gets sent.
        String trackData = getTrackdata(track2Data);
        try {
            this.trackData = trackData.split("\\|")[0];
            ksn = trackData.split("\\|")[1];
        } catch (Exception a) {
            a.printStackTrace();
        }


        try {
            PBOCBinder mPboc = ServiceManager.getInstence().getPboc();
            byte[] iad_back = null;
            try {
                iad_back = mPboc.getEmvTlvData(0x9F10);
                if (null != iad_back) {
                    issuerAppData = ByteStrings.hex2DebugHexString(iad_back, iad_back.length);
                    if (issuerAppData.contains(" ")) {
                        issuerAppData = issuerAppData.replaceAll("\\s", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            byte[] tc_back = null;
            try {
                tc_back = mPboc.getEmvTlvData(0x9F26);
                emvTc = ByteStrings.bcdToString(tc_back);
            } catch (Exception e) {
            }
            try {
                byte[] tvr_back = mPboc.getEmvTlvData(0x95);
                emvTvr = ByteStrings.bcdToString(tvr_back);
            } catch (Exception e) {
            }
            byte[] aid_back = null;
            try {
                aid_back = mPboc.getEmvTlvData(0x4f);//bcd
                emvAid = ByteStrings.bcdToString(aid_back);
            } catch (Exception e) {
            }if (emvAid.isEmpty()) {
                try {
                    aid_back = mPboc.getEmvTlvData(0x9F06);//bcd
                    emvAid = ByteStrings.bcdToString(aid_back);
                } catch (Exception epx) {
                }
            }
            byte[] app_back = null;
            try {
                app_back = mPboc.getEmvTlvData(0x50);//ascii
                emvAppName = ByteStrings.bcdToString(app_back);
                emvAppName = CommonUtils2.hexToString(emvAppName);
            } catch (Exception e) {
            }
            mPboc.getEmvTlvData(0x9F12);

            byte[] tsi_back = null;
            try {
                tsi_back = mPboc.getEmvTlvData(0x9B);//bcd
                emvTsi = ByteStrings.bcdToString(tsi_back);
            } catch (Exception epx) {
            }

            byte[] cb_back = null;
            try {

                cb_back = mPboc.getEmvTlvData(0x5F20);//ascii
                cardHolderName = new String(ByteStrings.bcdToString(cb_back).getBytes(), "UTF-8");
                cardHolderName = CommonUtils2.hexToString(cardHolderName);
            } catch (Exception e) {
            }

            try {

                cb_back = mPboc.getEmvTlvData(0x9F34);
                emvCvmr = new String(ByteStrings.bcdToString(cb_back).getBytes(), "UTF-8");
            } catch (Exception e) {
            }

            mPboc.getEmvTlvData(0x9F36);
        } catch (Exception e) {

        }
        byte[] pinkey = card.password;
        try{
        String pinBlockTemp = ByteStrings.bcdToString(pinkey);
        if (pinBlockTemp!="" && pinBlockTemp!= null)
            cardTrackInfo = pinBlockTemp.substring(2, 18) + "|" + pinBlockTemp.substring(20);
        else cardTrackInfo="";
        } catch (Exception e) {
        cardTrackInfo="";
    }
        try {
            if (!cardTrackInfo .isEmpty() && cardTrackInfo!= null) {
                pinBlock = cardTrackInfo.split("\\|")[0];
                acquirerCode = cardTrackInfo.split("\\|")[1];
            }
        }catch (Exception e){
            pinBlock  = "";
            acquirerCode = "";
        }
    }

    /**
     * Callback naming the reader that found the card. Tap and chip only set the mode. Swipe reads
     * the track and either shows the decline dialog, takes the eligible-BIN shortcut to
     * proceedByCardType, or stores the track and posts message 0. The session card type is set
     * last in every case.
     */
    @Override
    public void findingCard(int i, Intent intent) {
        if (alertDialog != null)
            alertDialog.dismiss();
        // 258: magnetic stripe, 259: contact chip, 260: contactless
        switch (i) {
            case 260:
                cardEntryMode = "TAP";
                entryMode = 260;
                break;
            case 259:
                cardEntryMode = "CHIP";
                entryMode = 259;
                break;
            case 258:
                entryMode = 258;
                cardEntryMode = "SWIPE";
                TrackDataIntent track = new TrackDataIntent(intent);
                pan = track.getPAN();
                track2Data = track.getTrack2HexString();
                // Example: with '=' at index 16, cardFlag is the digit at index 23, and the check
                // below reads the digit at index 21, the fifth after '='.
                cardFlag = Integer.parseInt(track2Data.substring(track2Data.indexOf("=") + 7, track2Data.indexOf("=") + 8));
                // A 2 in that position shows the decline dialog unless an earlier chip failure set
                // isFallback.
                if (Integer.parseInt(track2Data.split("=")[1].substring(4, 5)) == 2 && !isFallback) {
                    uiHandler.sendEmptyMessage(3);
                } else if (cardFlag == 6 && isEligibleBin(pan.substring(0, 6))&& (transactionType3 == 2 || transactionType3 == 5)) {
                    hasError = false;
                    proceedByCardType(false);
                } else {
                    AppSession.getInstance().card.magCardInfo = track;
                    uiHandler.sendEmptyMessage(0);
                }
                break;

            default:
                break;
        }
        AppSession.getInstance().card.setType(i);
    }


    /**
     * Maps the kernel number 1 to 8 to a KernelType; any other number keeps the previous value.
     * Only RupayKernel changes behaviour in this class.
     */
    @Override
    public void contactlessCardType(final int type) {
        Log.e("contactlessCardType", " : " + type);
        switch (type) {
            case 1:
                kernelType = KernelType.QuicsKernel;
                break;
            case 2:
                kernelType = KernelType.QvsdcKernel;
                break;
            case 3:
                kernelType = KernelType.MastrtKernel;
                break;
            case 4:
                kernelType = KernelType.DiscoveKernel;
                break;
            case 5:
                kernelType = KernelType.AmexKernel;
                break;
            case 6:
                kernelType = KernelType.JCBKernel;
                break;
            case 7:
                kernelType = KernelType.MirKernel;
                break;
            case 8:
                kernelType = KernelType.RupayKernel;
                break;
            default:
                break;
        }
    }


    /**
     * Status results from this callback are handled like a status reply, with cardTrack "1".
     */
    @Override
    public void checkTranStateResponseCallBack(ArrayList<SaleResponseData> saleResponseData, boolean isSync) {
        handleSaleResult(saleResponseData, isSync, "1");
    }

    /**
     * Handler message codes used by requestInputPIN and requestSinature.
     */
    private static final int MSG_SHOW_DIALOG_INPUT_PIN = 1;
    private static final int MSG_SHOW_DIALOG_SIGNATURE = 2;
    /**
     * Transaction id from the launch bundle's "TRX_ID", sent with the reversal request.
     */
    private String trxId;
    private String track;
    /**
     * Checked together with emvTags2 and emvTags in onBackPressed.
     */
    String emvTags1 = "";

    /**
     * Back cancels outright while no EMV tag string has been built. Once one exists, back saves
     * and sends a reversal instead, with E1 for RuPay cards; while a request is pending,
     * retryReversal ignores it.
     */
    @Override
    public void onBackPressed() {

        // Nothing read from the card yet: just cancel
        if (emvTags1.isEmpty()) {
            if (emvTags2.isEmpty()) {
                if (emvTags.isEmpty()) {
                    finishWithResult("Transaction cancelled");
                    return;
                }
            }
        }

        // Determine card type and send reversal request with the stored reversal tags
        String cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA"))
        {
            cardType2="E1";
        }

        reversalTags= PrefsHelper.getReversalTagsValue("PREFERENCE",CardPaymentActivity.this,"REVERSALTAGSVALUE"," ");

        retryReversal(saleResponses,reversalTags+cardCategory,cardType2);


    }
    @Override
    public void onClick(View v) {
        // The screen's cancel button, the close button and submit1 all cancel with the same message.
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_card_close_jpos:
                finishWithResult(getString(R.string.Err_Card_Cancel));
                break;
            case R.id.submit1:
                try {
                    // Cancel button tapped
                    finishWithResult(getString(R.string.Err_Card_Cancel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sets up the views, then reads the extras, then creates the handler; the card read itself
     * starts in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_machine_jpos);
        // Keeps the screen on while the card read is in progress.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        loadIntentExtras();
        createMessageHandler();

    }
    /**
     * Error callback. -3 shows the timeout message, -11 the blocked-card message, -8 restarts the
     * read, 170 shows the incompatible-card message and -5 the card-failed message. -1, -2, -4,
     * -6, -9 and -70001 mark fallback, so the next swipe is accepted and flagged. A missing code
     * defaults to 65282 and falls to the generic message.
     */
    @Override
    public void onError(Intent intent) {
        int errorCode = intent.getIntExtra("code", 65282);
        ErrorMessages.getErrorMsgByCode(errorCode);

        switch (errorCode) {
            case -3:
                showErrorAndRemoveCard(getResources().getString(R.string.time_out));
                break;
            case -11:
                showErrorAndRemoveCard(getResources().getString(R.string.ErrCardBlocked));
                break;
            case -8:
                stopTransferAndRetry();
                break;
            case 170:
                finishWithResult(getResources().getString(R.string.smart_card_not_compatible));
                break;
            case -1:
            case -2:
            case -4:
            case -6:
            case -9:
            case -70001:
                isFallback = true;
                // The chip-error preference is set to "1"; onStart resets it to "".
                PrefsHelper.saveIsChipError(this,"1");
                showErrorAndRemoveCard(getResources().getString(R.string.fallback_on_card));
                break;
            case -5:
                finishWithResult(getResources().getString(R.string.Err_Card_Failed));
                break;
            default:
                showErrorAndRemoveCard(getResources().getString(R.string.somethingisnotprocessing));
                break;
        }
    }

    /**
     * Runs on every return to the foreground, so a new read starts each time unless the decline
     * dialog is open.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PrefsHelper.saveIsChipError(this,"");
        if(!cancelRequested) {
            startCardDetection();
        }
    }

    /**
     * The card service is stopped, the dialog dismissed and the LEDs closed whenever the screen
     * leaves the foreground.
     */
    @Override
    protected void onStop() {

        // Stop any active SDK transfer on screen exit
        try {
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {
        }

        super.onStop();

        // Dismiss any showing progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        LedController.closeAll();
    }
    /**
     * Shows the remove-card prompt only for chip entry (cardEntryMode equal to the chip_card_entry
     * string); other modes show nothing.
     */
    public void removeCard()
    {
        // Prompt the user to remove the chip card
        if(cardEntryMode.equalsIgnoreCase(getString(R.string.chip_card_entry)))
        {
            try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            } progressDialog = new LoadingDialog(this, R.layout.remove_card_jpos);
            progressDialog.show();
            progressDialog.startAnimation();
        }catch (Exception e){}}
    }
    /**
     * Shows the remove-card prompt and waits on a worker thread for the card to leave, then shows
     * the card prompt and starts a new read. activityActive stays cleared until startTransaction
     * sets it again.
     */
    public  void removeCardAgainStartTran(){
        // Wait in the background for the card to be removed, then start the transaction again
        activityActive=false;
        try {
            // Close any existing progress dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Show the remove-card prompt
        progressDialog = new LoadingDialog(this, R.layout.remove_card_jpos);
        progressDialog.show();
        progressDialog.startAnimation();
        }catch (Exception e){}

        new Thread() {
            public void run() {
                try {
                    // Polls every 500 ms and beeps on each pass until no card is reported.
                    while (CardReaderHelper.getInstance().isCardAvailable()) {
                        DeviceUtils.beepError();
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A decline dialog opened during the wait (cancelRequested) stops the restart.
                if(!cancelRequested) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                // Show the card prompt again
                                try {
                                    progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.jpos_card_payment_led);
                                    progressDialog.show();
                                    progressDialog.startAnimation();
                                    progressDialog.isCanclable(true, progressDialog);
                                    if (cvm.equalsIgnoreCase("NO")) {
                                        ((TextView) progressDialog.findViewById(R.id.text2_card)).setText(getResources().getString(R.string.chip_card_atmMode));
                                    } else {
                                        ((TextView) progressDialog.findViewById(R.id.text2_card)).setText(getResources().getString(R.string.chip_card));
                                    }
                                } catch (Exception ex) {
                                }
                                startTransaction();

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

            ;
        } .start();
    }
    /**
     * Sends the status-check request under code 102 with the "Check Transaction Status..."
     * message. declined is set first, so no reversal or new read starts before the reply.
     */
    public void requestCheckTransactionService(String strData)
    {
            declined=true;
            try {
                try {
                    paymentReference = OfflineTxnFileUtils.funGetPortForRequest(CardPaymentActivity.this);
                    if (paymentReference.isEmpty())
                        paymentReference = "7986";
                } catch (Exception e) {
                    paymentReference = "7986";
                }

                TcpActionRequest tcpClientAsyncRequest = new TcpActionRequest(CardPaymentActivity.this, this);
                // transType 102 = Check Transaction Status service
                String transType = "" + 102;
                // cardNumber is appended as the last field. Unless a Sale request set it, it is
                // still null and appears as the text "null".
                tcpClientAsyncRequest.DoAction(paymentReference, 102, Integer.parseInt(transType), strData + "|" + cardNumber, "Check Transaction Status...");
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Stores the online-PIN flag and posts message 1, which opens the PIN pad on the main thread.
     */
    @Override
    public void requestInputPIN(boolean onlinePin, int tryCnt) {
        online = onlinePin;
        uiHandler.sendEmptyMessage(MSG_SHOW_DIALOG_INPUT_PIN);
    }

    /* Builds the reversal request and sends it when the network is available */
    public void requestReCallReversalServive(String amount, String date_time, String ksn, String appversion_tag, String appLable_tag, String lastfourDigits) {
        // The transaction id falls back to "" when the bundle or key is missing.
        try {
            trxId = getIntent().getBundleExtra("bundle").getString("TRX_ID");
        } catch (Exception e) {
            e.printStackTrace();
            trxId = "";
        }
        if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
            // Request: settlement-date prefix, the six arguments in order, app version, an empty
            // field, app name, country code, transaction id and platform code. reversalRequest
            // fills the first five arguments with terminal ID, merchant ID, KSN and two fields
            // from the reversal file.
            String strData = OfflineTxnFileUtils.settlementDateField +
                    amount + "|" + date_time + "|" + ksn + "|" + appversion_tag + "|" + appLable_tag + "|" + lastfourDigits
                    + "|" + ServiceURL.appVersionTag + "||" + ServiceURL.appName + "|" + OfflineTxnFileUtils.countryCode + "|" + trxId + "|" + ServiceURL.platformCode;
            requestReversalService(strData);
        } else {
            finishWithResult(getString(R.string.no_network));
        }
    }

    /**
     * Sends the reversal under code 103 with the "Processing Reversal..." message; declined is set
     * first, as for the other requests.
     */
    public void requestReversalService(final String strData) {
        declined=true;
        try {
            try {
                paymentReference = OfflineTxnFileUtils.funGetPortForRequest(CardPaymentActivity.this);
                if (paymentReference.isEmpty())
                    paymentReference = "7986";
            } catch (Exception e) {
                paymentReference = "7986";
            }

            TcpActionRequest tcpClientAsyncRequest = new TcpActionRequest(CardPaymentActivity.this, this);
            // transType 103 = Reversal service
            String transType = "" + 103;
            tcpClientAsyncRequest.DoAction(paymentReference, 103, Integer.parseInt(transType), strData, "Processing Reversal...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts message 2, which confirms the signature to the card service on the main thread.
     */
    @Override
    public void requestSinature() {
        uiHandler.sendEmptyMessage(MSG_SHOW_DIALOG_SIGNATURE);
    }
    /**
     * Sends the sale, cash or pre-auth request under code 101 on the main thread. The port falls
     * back to "7986"; declined is set before the send.
     */
    public void requestToSaleTransaction(final String entityResult)

    {
        declined=true;
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Port for the request; default 7986
                        paymentReference = OfflineTxnFileUtils.funGetPortForRequest(CardPaymentActivity.this);
                        if(paymentReference.isEmpty())
                            paymentReference="7986";
                    } catch (Exception e) {
                        paymentReference="7986";
                    }
                    TcpActionRequest tcpClientAsyncRequest = new TcpActionRequest(CardPaymentActivity.this,CardPaymentActivity.this);
                    // transType 101 = Sale Transaction service
                    String transType=""+101;
                    tcpClientAsyncRequest.DoAction(paymentReference,101,Integer.parseInt(transType),  entityResult, "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a failed receipt (except for balance update), reads the reversal file and sends its
     * data through requestReCallReversalServive. With an empty file it finishes with the
     * no-prior-transaction message.
     */
    public void reversalRequest(String lastFourdigitPan,String strData)
    {
        // Print a failed receipt before requesting reversal
        if(transactionType!=EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
            try {

                FailedReceiptPrinter printer = new FailedReceiptPrinter();
                String[] params = {merchantId, lastSwipeData, maskedPan, amount};
                printer.printFailedReceipt(this, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            reversalFileData= OfflineTxnFileUtils.getReversalFileData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Indexes follow the written layout flag|icc|track|record. With a record from
        // submitTransaction, field 3 is the terminal ID, 4 the merchant ID, 5 the masked PAN, 8
        // the app version tag, 9 the KSN and track block, and 10 the EMV tags.
        if(reversalFileData.length()!=0) {
            try {
                lastSwipeData=reversalFileData.split("\\|")[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                merchantId=reversalFileData.split("\\|")[4];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                maskedPan=reversalFileData.split("\\|")[5];
            } catch (Exception e) {
                e.printStackTrace();
            }

            emvResult="";

            try {
                emvCryptogram=ServiceURL.platformCode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                aidName=reversalFileData.split("\\|")[8];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                appVersion=reversalFileData.split("\\|")[9];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                appLabel=reversalFileData.split("\\|")[10];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // lastFourdigitPan holds cardType2 as passed by retryReversal; "", null and "null"
            // become "".
            String lastFour = lastFourdigitPan!=null&&!lastFourdigitPan.equalsIgnoreCase("")&&!lastFourdigitPan.isEmpty()&&!lastFourdigitPan.equals("null") ? lastFourdigitPan : "";


            requestReCallReversalServive(lastSwipeData,merchantId,ksn,appVersion,appLabel,lastFour);

        }
        else
        {
            finishWithResult(getResources().getString(R.string.no_prior_to_cancel_comp));
        }

    }
    /**
     * Looper.prepare throws if the calling thread already has a looper, so this expects a thread
     * without one, and loop blocks that thread while the dialog runs. The chosen list index is
     * sent to the card service plus one; a negative choice cancels.
     */
    @Override
    public void selectApplication(final List<String> aidList) {
        Looper.prepare();
        ChoiceDialog choiceDialog = new ChoiceDialog(this);
        choiceDialog.showListChoseDialog("please choose application!", aidList.toArray(new String[aidList.size()]), new OnChoseListener() {
            @Override
            public void Chose(int which) {
                try {
                    if (which >= 0) {
                        ServiceManager.getInstence().getPboc().selectApplication(which + 1);
                    } else {
                        finishWithResult(getString(R.string.Err_Card_Cancel));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Looper.loop();
    }

    /**
     * Reply from TcpActionRequest, where httpCode carries the service code the request was sent
     * with. declined is cleared first, so reversals and restarts are allowed again even when the
     * reply is empty.
     */
    @Override
    public void setResponseCallback(String response, Integer httpCode) {
        declined=false;
        if (response != null && !response.equals("")) {
            // Request codes: 101 sale, 102 check status, 103 reversal, 104 balance update
            switch (httpCode) {
                case 101:
                    getSaleTransactionResponse(response);
                    break;
                case 102:
                    getCheckTransactionStatusResponse(response);
                    break;
                case 103:
                    getReversalResponse(response);
                    break;
                case 104:
                    getBalanceUpdateResponse(response);
                    break;
                default:
                    break;
            }
        } else {
            // An empty reply shows only a toast; the screen and its dialogs stay as they are.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "try again", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * Shows the same-STAN message from the reply's second '|' field in a dialog that cannot be
     * cancelled. OK returns the replies through returnResult.
     */
    public void showMessageDialog(Context context,ArrayList<SaleResponseData> responseData) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        Typeface.createFromAsset(context.getAssets(),"fonts/Hero.otf");
        TextView msg = new TextView(context);
        String message = responseData.get(0).getRequest_response().split("\\|")[1];
        msg.setText(message);
        msg.setTextColor(Color.parseColor("#000000"));
        msg.setPadding(10, 28, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(14);
        builder.setView(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                returnResult(responseData);
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Handles every kernel result. Only results 514 with transactionType3 3 or 12, and 64257 with
     * the listed transaction types, go on to finishWithCardData; every other path returns early.
     */
    @Override
    public void transactionResult(int result, Intent intent) {
        // Before the result code is examined, tap reads complete track 2, PAN and masked PAN;
        // RuPay cards get their script result as cardCategory, and Amex cards get the tag 82
        // check.
        String maskedPan2="";
        EmvDataIntent emvDataIntent;
        new TransactionResultIntent(intent).getTCData();
        Log.e("onTransactionResult","result:"+result);
        // For a tap, track 2 comes from the intent's "track2" extra or from tag 9F6B, as in
        // AARequestOnlineProcess, and the PAN is masked from it.
        if(entryMode== 260){
            emvDataIntent = new EmvDataIntent(intent);
            AppSession.getInstance().card.qicCard = emvDataIntent;
            try {
                if (track2Data.isEmpty()) {
                    track2Data = intent.getExtras().get("track2").toString();
                    if (track2Data == null || track2Data.isEmpty()) {
                        // track 2 data as read by the contactless kernel (tag 9F6B)
                        byte[] track2Data = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F6B);
                        this.track2Data = ByteStrings.hex2DebugHexString(track2Data, track2Data.length);
                        if (this.track2Data.contains(" ")) {
                            this.track2Data = this.track2Data.replaceAll("\\s", "");
                        }
                        cancelled=true;
                        maskedPan2 = this.track2Data.split("D")[0];
                        pan=maskedPan2;
                        this.maskedPan=maskRange(maskedPan2, 6, maskedPan2.length() - 4, '*');
                    }
                }
                else {
                    if (entryMode == 259){
                        track2Data= AppSession.getInstance().card.getTrack2();
                        pan= AppSession.getInstance().card.getPan();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (track2Data.isEmpty() || track2Data == null || track2Data.isEmpty()) {

                    try {
                        byte[] track2Data = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F6B);
                        this.track2Data = ByteStrings.hex2DebugHexString(track2Data, track2Data.length);
                        if (this.track2Data.contains(" ")) {
                            this.track2Data = this.track2Data.replaceAll("\\s", "");
                        }
                        cancelled=true;
                        maskedPan2 = this.track2Data.split("D")[0];
                        pan=maskedPan2;
                        this.maskedPan=maskRange(maskedPan2, 6, maskedPan2.length() - 4, '*');
                    } catch (Exception ex) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (entryMode == 259){
                       track2Data= AppSession.getInstance().card.getTrack2();
                       pan= AppSession.getInstance().card.getPan();
                    }
                }
            }
            try {
                // A masked PAN still missing is taken from the EMV data, and if it has no '*' it
                // is rebuilt from the "PAN" extra or the EMV data's PAN.
                if (this.maskedPan == null || this.maskedPan.isEmpty()) {
                    this.maskedPan = emvDataIntent.getMaskedPan();
                    pan = intent.getExtras().get("PAN").toString();
                    if(pan.isEmpty()) pan=emvDataIntent.getPAN();
                    if (this.maskedPan == null || this.maskedPan.isEmpty() || !this.maskedPan.contains("*")) {
                        this.maskedPan=maskRange(pan, 6, pan.length() - 4, '*');
                    }
                }
            } catch (Exception e_m) {
                e_m.printStackTrace();
                pan = emvDataIntent.getPAN();
                try{
                    this.maskedPan=maskRange(pan, 6, pan.length() - 4, '*');
                }catch (Exception e_m2){
                    e_m.printStackTrace();
                }
            }
        }
        String CardType="";
        try {
            CardType = CardTypeLookup.getCardType(getApplicationContext(), pan.substring(0, 6));
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // RuPay: cardCategory becomes "9F5B05" plus five bytes of script result, taken from
            // tag 9F5B on tap or from getScriptResult otherwise. On tap, ten zeros mean no result.
            if (CardType.equalsIgnoreCase("RUPAY") || CardType.equalsIgnoreCase("RUPAYUI") || CardType.equalsIgnoreCase("RUPAIYA")){
                String tagdata="";
                if(entryMode== 260) {
                    tagdata = BcdUtils.bcd2Str(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F5B),5);
                    if (tagdata != null) {
                        Log.e("9F5B", "data:" + tagdata);
                        if (tagdata.contains("0000000000")) {
                            cardCategory = "";
                        } else {
                            cardCategory = "9F5B05" + tagdata;
                        }
                    }
                }else {
                    tagdata= BcdUtils.bcd2Str(ServiceManager.getInstence().getPboc().getScriptResult(),5);
                    cardCategory="9F5B05"+tagdata;
                }
            } else {
                cardCategory = "";
            }
        }catch (Exception e){
            e.printStackTrace();
            cardCategory = "";
        }
        // A value built from a null read contains "null" and is dropped.
        if(cardCategory.contains("null")) cardCategory="";
        reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ");
        if (maskedPan == null || maskedPan.isEmpty()) {
            if (!track2Data.isEmpty())
                cardType = CardTypeLookup.getCardType(getApplicationContext(), track2Data.substring(0, 6));

        } else {
            cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
        }
        if (cardType != null && !cardType.isEmpty() && cardType.equalsIgnoreCase("amex")) {
            try {
                // Application Interchange Profile (tag 82) as bits; the first bit of its second byte is checked
                String BIN = OfflineTxnFileUtils.byteToBinary(ServiceManager.getInstence().getPboc().getEmvTlvData(0x82));
                String[] binArray = {BIN.substring(0, BIN.length() / 2), BIN.substring(BIN.length() / 2)};
                Log.e("82byte2", binArray[1]);
                try{
                    String cc = binArray[1].substring(0, 1);
                    if(cc.equalsIgnoreCase("0")){
                        cancelled=true;
                    }else{
                        cancelled=false;
                    }
                }catch (Exception e){
                    cancelled=false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A '0' in that bit sets cancelled, and track 2 is then reread from tag DF03.
            if(cancelled){
                try {
                    track2Data=ByteStrings.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0xDF03));
                    Log.e("DF03", "track 2 data read");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Results other than 64257 are handled below; 64257 runs the else branch at the end.
        if (result != 64257) {
            if (result == 516) {
                // ui_code 32 asks for a new tap: a dialog is shown, and the read restarts after 5
                // s with cardMissing set.
                byte bTemp = intent.getByteExtra("ui_code", (byte) 21);
                int sErr = intent.getIntExtra("code", 0);

                if (bTemp == 32) {
                    this.cardMissing = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (alertDialog != null)
                                alertDialog = null;
                            if (alertDialog == null) {
                                alertDialog = new CustomAlertDialog(CardPaymentActivity.this, 6);
                                alertDialog.show();
                                alertDialog.setImage(BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.ic_card_retap));
                                alertDialog.setCancelable(false);
                                alertDialog.setTitleText(getString(AppResources.StringIds.txt_card_retap));

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopTransferAndRetry();
                                    }
                                }, 5000);

                            }
                            alertDialog.setContentText(getString(AppResources.StringIds.txt_swipe_again));
                        }
                    });
                    return;
                }
                // ui_code 34 ends the read as aborted unless pinRequired is still set.
                if (bTemp == 34) {
                    if (pinRequired) {
                        return;
                    }
                    if (PinPadActivity.pinDialog != null) {
                        PinPadActivity.pinDialog.dismiss();
                    }
                    finishWithResult(getResources().getString(AppResources.StringIds.msg_transaction_aborted));
                    return;
                }
                // ui_codes 28, 29 and 33 show the decline dialog with the declined or rejected
                // message.
                if (bTemp == 28 || bTemp == 29) {
                    showDeclineDialog(getResources().getString(AppResources.StringIds.msg_card_declined));
                    return;
                }
                if (bTemp == 33) {
                    showDeclineDialog(getResources().getString(AppResources.StringIds.msg_card_rejected));
                    return;
                }
                if (sErr == -3) {
                    if (pinRequired) {
                        return;
                    }
                    if (PinPadActivity.pinDialog != null) {
                        PinPadActivity.pinDialog.dismiss();
                    }
                    finishWithResult(getResources().getString(AppResources.StringIds.msg_transaction_error));
                    return;
                } else if (sErr == -5) {
                    if (pinRequired) {
                        return;
                    }
                    if (PinPadActivity.pinDialog != null) {
                        PinPadActivity.pinDialog.dismiss();
                    }
                    finishWithResult(getResources().getString(AppResources.StringIds.msg_transaction_aborted));
                    return;
                } else {
                    // Other 516 results without host script tags send a stored reversal record, or
                    // simply fail when none exists. With script tags, the reversal code is E2
                    // after a double-tap prompt on tap and E1 otherwise.
                    if (approvalCode.isEmpty() && cardData.isEmpty() && authCodeTag91.isEmpty()) {
                        try {
                            reversalFileData = OfflineTxnFileUtils.getReversalFileData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (this.reversalFileData.length() == 0) {
                            if (pinRequired) {

                                return;
                            }
                            if (PinPadActivity.pinDialog != null) {
                                PinPadActivity.pinDialog.dismiss();
                            }
                            finishWithResult(getResources().getString(AppResources.StringIds.msg_transaction_failed));
                            return;
                        } else {
                            retryReversal(this.saleResponses, this.reversalTags + cardCategory, cardType2);
                            return;
                        }
                    } else if (this.isDialogShown && this.entryMode == 260) {
                        this.cardType2 = "E2";
                    } else {
                        this.cardType2 = "E1";
                    }
                    retryReversal(this.saleResponses, this.reversalTags + cardCategory, cardType2);
                }
                return;
            }
            // Only 513, 514 and 518 continue; any other result is ignored.
            if (result != 514) {
                if (result != 513 && result != 518) {
                    return;
                }
                // A 513 or 518 before any online request is an offline approval. Tags 9A and 9F21
                // are read, card data loaded, the offline file rewritten through
                // saveOfflineDataToFile, and a local "00" result returned by handleResponse.
                if (!this.finished) {
                    String ADDITIONAL_DATA;

                    try {
                        atcValue = ByteStrings.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9A));
                    } catch (Exception e) {
                    }
                    try {
                        appCryptogram = ByteStrings.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F21));
                    } catch (Exception e) {
                    }

                    try {
                        byte[] track2Data;
                        if (this.track2Data == null || this.track2Data.isEmpty()) {
                            // Without a track 2 yet, tag 57 supplies it, and the PAN and masked
                            // PAN are taken from it.
                            track2Data = ServiceManager.getInstence().getPboc().getEmvTlvData(0x57);
                            this.track2Data = ByteStrings.hex2DebugHexString(track2Data, track2Data.length);
                            if (this.track2Data.contains(" ")) {
                                this.track2Data = this.track2Data.replaceAll("\\s", "");
                            }
                            String track2Pan = this.track2Data.split("D")[0];
                            pan=track2Pan;
                            this.maskedPan=maskRange(track2Pan, 6, track2Pan.length() - 4, '*');
                        }

                    } catch (Exception e) {
                        showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.err_track2));
                    }
                    // The first two characters are dropped, so a six-character value keeps four.
                    atcValue = atcValue.substring(2);
                    if (this.entryMode == 258) {
                        loadSwipeCardData();
                    } else if (this.entryMode == 259) {
                        loadChipCardData();
                    } else if (this.entryMode == 260) {
                        CardType = CardTypeLookup.getCardType(this, String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                        if (CardType.equalsIgnoreCase("RUPAY") || CardType.equalsIgnoreCase("RUPAYUI") || CardType.equalsIgnoreCase("RUPAIYA")){
                            emvTags2 = Card.getICCDataForChip(CardType);
                        }
                        reloadEmvCardData();
                    }

                    OfflineTxnFileUtils.deleteFile(this, "CardPaymentActivity :: transactionresult :: offline txn");
                    ADDITIONAL_DATA = getIntent().getExtras().getString("loadcashby") != null ? getIntent().getExtras().getString("loadcashby") : "";
                    // The three characters starting five after the first 'D' are saved with the
                    // offline record.
                    String cardcheckby1=this.track2Data.substring(this.track2Data.indexOf("D")+5,this.track2Data.indexOf("D")+8);
                    OfflineTxnFileUtils.saveOfflineDataToFile(this, transactionType, ADDITIONAL_DATA, emvTags2, formatAmount12(amount), pan,cardcheckby1);
                    handleResponse("00"+"|"+appCryptogram+"|"+atcValue+"|0000000000|||000000|000000||||");

                    return;
                }

                // After the online step, a RuPay tap without the double-tap prompt clears emvTc.
                // Otherwise the TC and TSI are read again, since 155 is 0x9B.
                if (entryMode == 260 && !isDialogShown) {
                    Log.e("no", "double tap");
                    if (CardType.equalsIgnoreCase("RUPAY") || CardType.equalsIgnoreCase("RUPAYUI") || CardType.equalsIgnoreCase("RUPAIYA")){
                        emvTc = "";
                        Log.e("strTc", "");
                    }
                }else {
                    String tc1 = "";
                    try {
                        tc1 = ByteStrings.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F26));
                    } catch (Exception e) {
                    }
                    if (!tc1.equalsIgnoreCase(emvTc)) {
                        emvTc = tc1;
                    }
                    String tsi2 = "";
                    try {
                        tsi2 = ByteStrings.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(155));
                    } catch (Exception e) {
                    }
                    if (!tsi2.equalsIgnoreCase(this.emvTsi)) {
                        this.emvTsi = tsi2;
                    }
                }

                // When the host sent script tags, the card's script result goes to
                // processCardResponse, which returns the sale or reverses it.
                if (!approvalCode.isEmpty() || !cardData.isEmpty()) {
                    try {
                        if (this.entryMode != 260) {

                            processCardResponse(BcdUtils.bcd2Str(ServiceManager.getInstence().getPboc().getScriptResult(), 5), true);
                        } else {
                            processCardResponse(BcdUtils.bcd2Str(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F5B), 5), true);
                        }
                    } catch (Exception e) {
                        processCardResponse("", true);
                    }
                    return;
                }
                // An offline PIN result with no reply ends with the no-sale-response message.
                if (this.saleResponses == null && offlineFlag.equals("YES")) {
                    showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.msg_no_sale_response));
                    return;
                }
                // Auto-submitted approvals return by entry mode: chip after the removal prompt and
                // a beep, tap at once, other modes through returnResult. Otherwise the flow ends
                // through finishWithEmvData.
                if (autoSubmit) {
                    if (entryMode == 259)
                        new AsyncTask<Void, Void, String>() {

                            @Override
                            protected String doInBackground(Void... params) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeCard();
                                    }
                                });
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                new Thread() {

                                    @Override
                                    public void run() {

                                        try {
                                            DeviceUtils.beepError();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                returnSaleResult(saleResponses);
                                                if (transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                }.start();
                            }
                        }.execute();
                    else if (entryMode == 260)
                        returnSaleResult(saleResponses);
                    else
                        returnResult(saleResponses);
                } else {
                    finishWithEmvData();
                }
                return;
            }
            // Result 514 for any transactionType3 other than 3 and 12 is settled here and never
            // reaches finishWithCardData.
            if (this.transactionType3 != 3 && this.transactionType3 != 12) {
                // Without host script tags, a stored reversal record is sent. With no record, the
                // flow ends through finishWithEmvData when a reply exists, and with a read-failed
                // error when none does.
                if (this.approvalCode.isEmpty() && cardData.isEmpty() && this.authCodeTag91.isEmpty()) {
                    try {
                        reversalFileData = OfflineTxnFileUtils.getReversalFileData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (this.reversalFileData.length() == 0) {

                        if (saleResponses != null && !saleResponses.isEmpty()) {
                            finishWithEmvData();
                        } else {
                            if (PinPadActivity.pinDialog != null) {
                                PinPadActivity.pinDialog.dismiss();
                            }
                            if (amexOfflineApproved) {
                                showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.msg_card_read_failed_amex));
                            } else {
                                showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.msg_card_read_failed));
                            }
                        }
                        return;
                    } else {
                        retryReversal(saleResponses, this.reversalTags + cardCategory, cardType2);
                        return;
                    }
                } else {
                    // With script tags, RuPay cards use E1. A reply whose code is not "00" ends
                    // without a reversal; otherwise the sale is reversed.
                    cardType = CardTypeLookup.getCardType(this, String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                    if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
                        this.cardType2 = "E1";
                    }
                    if (this.saleResponses != null && !this.saleResponses.isEmpty() && !this.saleResponses.get(0).getResponseCode().equalsIgnoreCase("00")) {
                        finishWithEmvData();
                    } else {
                        retryReversal(this.saleResponses, this.reversalTags + cardCategory, cardType2);
                    }

                    return;
                }
            }
            try {
                // 87 is 0x57, so the PAN is read from tag 57 up to 'D' and then masked.
                byte[] data2 = ServiceManager.getInstence().getPboc().getEmvTlvData(87);
                this.pan = ByteStrings.bcdToString(data2).split("D")[0];
                this.maskedPan=maskRange(this.pan, 6, this.pan.length() - 4, '*');
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a masked PAN the read fails here, before any data is loaded.
            if (this.maskedPan == null || this.maskedPan.isEmpty()) {
                if (PinPadActivity.pinDialog != null) {
                    PinPadActivity.pinDialog.dismiss();
                }
                showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.msg_card_read_failed));
                return;
            }
            if (this.entryMode == 258) {
                loadSwipeCardData();
            } else if (this.entryMode == 259) {
                loadChipCardData();
            } else if (this.entryMode == 260) {
                if (cancelled) {
                    loadSwipeCardData();
                } else {
                    reloadEmvCardData();
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    progressDialog = new LoadingDialog(CardPaymentActivity.this, AppResources.LayoutIds.dialog_processing);
                    progressDialog.show();
                    progressDialog.startAnimation();

                    if (PinPadActivity.pinDialog != null) {
                        PinPadActivity.pinDialog.dismiss();
                    }
                }
            });
            this.finished = true;
            emvDataIntent = new EmvDataIntent(intent);
            AppSession.getInstance().card.qicCard = emvDataIntent;
            // The kernel data from the intent is passed to EmvTlvHolder.setPiccDataRecord before
            // the data loaders run.
            new com.bw.jni.message.EmvTlvHolder().setPiccDataRecord(emvDataIntent.getKernelData(),null);


            int type = this.transactionType3;
            // These transaction types load the card data and continue to finishWithCardData. All other
            // types branch on the CVM code and return here.
            if (type == 3 || type == 100 || type == 7 || type == 8 || type == 9 || type == 10 || type == 12) {
                if (!cancelled)
                    reloadEmvCardData();
                else
                    loadSwipeCardData();
            } else {
                // The CVM codes 0, 16, 32 and 48 are 0x00, 0x10, 0x20 and 0x30, handled as in
                // AARequestOnlineProcess; other codes return without action.
                byte b = emvDataIntent.getCvmCode();
                if (b == 0 || b == 16) {
                    proceedByCardType(false);
                } else if (b == 32) {
                    uiHandler.sendEmptyMessage(1);
                } else if(b == 48){
                    proceedByCardType(false);
                }
                return;
            }
        }
        finishWithCardData();
    }

}
