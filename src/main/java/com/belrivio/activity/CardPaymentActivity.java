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

public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener, responseCallback,
        OnTransactionResult, OnContactlessCardType, OnFindingCard, OnRequestInputPIN,
        OnSelectApplication, OnConfirmCardInfo, OnAARequestOnlineProcess, OnError, OnRequestSinature, CheckTranStateResponseCallback {

    private ImageView cancelButton;
    private RelativeLayout confirmLayout;
    private CustomAlertDialog alertDialog;
    private SharedPreferences preferences;

    private Handler uiHandler;

    private LoadingDialog progressDialog;

    private TextView amountText;

    private String amount = "";
    private String otherAmount = "";
    private String pendingAmount;

    private int transactionType3;

    private int entryMode = 0;

    private boolean online = true;
    private boolean awaitingCardResult = true;

    private ImageView cardImageView;
    private String track2Data = "";
    private int cardFlag;
    private String cardPan;
    private String cardHolderName = "";
    private String cardHolderName2;
    private String cardSequence;
    private String additionalData;
    private String cardAid;

    private boolean isFallback = false;

    int attemptCount = 0;

    private boolean hasError = false;

    String ksn = "";
    String trackData = "";
    String emvTags2 = "";
    String emvAid = "";
    String emvTvr = "";
    String emvTsi = "";
    String emvAppName = "";
    String emvTc = "";
    String emvCvmr = "";
    String cardTrackInfo = "";
    String approvalCode = "";
    String cardData = "";
    String authCodeTag91 = "";
    String lastSwipeData = "";

    public String cardNumber;
    /**
     * This is static, so the value is shared by every instance and outlives this activity. It is
     * copied into the reversal record.
     */
    public static String cardEntryMode = "";

    String merchantId = "";

    String pinBlock = "";

    String acquirerCode = "";

    private String issuerScriptResult = null;

    String cardType2 = "";

    String reversalTags = "";
    String cardCategory = "";

    private boolean pinRequired = false;

    private boolean activityActive = true;

    private boolean autoSubmit = false;

    private boolean finished = false;

    private boolean cancelled = false;

    private String cvm = "";
    /**
     * The trace number starts as six zeros until it is replaced.
     */
    private String traceNumber = "000000";
    private String offlineFlag = "";
    String cardReadMode = "";

    String reversalFileData = "";

    String emvTags = "";
    String emvResult = "";
    String emvCryptogram = "";
    String aidName = "";
    String appLabel = "";
    String appPriority = "";
    String appVersion = "";

    boolean isRequestSent = false;

    String lastTraceNumber = "";

    String pan = "";

    public String paymentReference = "";
    private boolean isDialogShown = false;
    private boolean cancelRequested = false;

    private boolean declined = false;

    private boolean shouldPrintReceipt = false;

    private boolean cardMissing = false;

    private boolean amexOfflineApproved = false;
    private String atcValue = "";

    private String appCryptogram = "";

    private String acquirerId = "";

    private String cryptogramType = "";

    private String cardType = "";

    String isSwadeshiCard = "";

    String balanceEnquiry = "";

    int transactionType;
    String transactionId;
    TransactionResponse tormerixDevice;
    KernelType kernelType;

    public static String transactionType2 = "";

    ArrayList<SaleResponseData> saleResponses;

    Bundle extras;

    public static boolean isReady;

    String maskedPan;

    /**
     * Replaces the characters between startIndex and endIndex with maskChar.
     */
    private static String maskRange(String str, int startIndex,
                                    int endIndex, char maskChar) throws Exception {

        // Return empty string if null or empty
        if (str == null || str.equals("")) {
            return "";
        }

        // Adjust start index
        if (startIndex < 0) {
            // Out-of-range bounds are clamped rather than rejected. A negative start masks from
            // the first character, and an end past the length masks to the last.
            startIndex = 0;
        }

        // Adjust end index
        if (endIndex > str.length()) {
            endIndex = str.length();
        }

        // Validate range
        if (startIndex > endIndex) {
            // After clamping, a start past the string's end or a negative end still lands here.
            // For example, start 20 on a 16-character string clamps the end to 16, so this throws.
            throw new Exception(
                    "End index cannot be greater than start index");
        }

        // If nothing to mask, return original
        int maskLength = endIndex - startIndex;
        // An empty range returns the input unchanged without building a mask.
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

    private void startPinPadActivity(int request_code) {

        // The PIN pad is only launched while activityActive is true. The result comes back through
        // onActivityResult under request_code.
        if (activityActive) {

            Intent pinIntent =
                    new Intent(CardPaymentActivity.this,
                            PinPadActivity.class);

            // The PIN pad receives the current online flag, the amount and the PAN.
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

        String rrn = "";
        try {
            // If saleResponses is null or empty, the exception is swallowed and the RRN field is
            // written empty. The record is still saved in that case.
            rrn = saleResponses.get(0).getRrn();
        } catch (Exception e) {
            // ignore
        }

        // This is a pipe-delimited record in the order swipe data, merchant, masked PAN, RRN,
        // entry mode, app version, KSN plus track data, trace, digest. KSN and track data are
        // joined into one field with their spaces removed.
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

            // ICC and track fields are set to empty, so the second and third fields of the written
            // line are blank.
            reversalData.setReversaliccdata("");
            reversalData.setReversaltrackdata("");

            // Only these five transaction types set a reversal flag. Any other type never calls
            // setReversalflag.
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
                // The written line is ordered flag, ICC data, track data, saved record, tran id.
                // The tran id is never set in this method.
                OfflineTxnFileUtils.replaceReveralFile(
                        reversalData.getReversalflag() + "|" +
                                reversalData.getReversaliccdata() + "|" +
                                reversalData.getReversaltrackdata() + "|" +
                                reversalData.getReversalsavedata() + "|" +
                                reversalData.getReversaltranid()
                );
            } catch (Exception e) {
                // Write failures are only logged. The caller is not told the reversal record was
                // not written.
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
