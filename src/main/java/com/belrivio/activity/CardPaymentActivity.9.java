package com.belrivio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.tormerix.define.o;
import com.tormerix.define.p;
import com.tormerix.services.ServiceManager;
import com.repository.model.EnumTransactionList;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.AppSession;
import com.belrivio.Card;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.codec.ByteStrings;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.codec.DeviceUtils;
import com.belrivio.functions.PrefsHelper;
import com.belrivio.interfac.OnAARequestOnlineProcess;
import com.belrivio.interfac.OnConfirmCardInfo;
import com.belrivio.interfac.OnContactlessCardType;
import com.belrivio.interfac.OnError;
import com.belrivio.interfac.OnFindingCard;
import com.belrivio.interfac.OnRequestInputPIN;
import com.belrivio.interfac.OnRequestSinature;
import com.belrivio.interfac.OnSelectApplication;
import com.belrivio.interfac.OnTransactionResult;
import com.belrivio.tradepaypw.utils.BcdUtils;
import com.belrivio.tradepaypw.view.dialog.CustomAlertDialog;
import com.zalnetor.AppResources;
import com.zalnetor.LoadingDialog;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;
import java.util.ArrayList;

/**
 * Receives the card-kernel callbacks for one payment and routes each kernel result by result code,
 * entryMode and transactionType3 into finishing, reversal retry, offline saving or loading of the
 * card data.
 */
public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener,OnConfirmCardInfo, OnRequestSinature, OnFindingCard, OnSelectApplication, OnAARequestOnlineProcess, OnTransactionResult, OnError, CheckTranStateResponseCallback, OnContactlessCardType, OnRequestInputPIN,responseCallback {
    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static String cardEntryMode = "";
    int transactionType;
    ArrayList<SaleResponseData> saleResponses;
    public String cardNumber;
    private String amount = "";
    private int entryMode = 0;
    private String track2Data = "";
    private String cardHolderName2;
    private String cardPan;
    private String cardSequence;
    private String additionalData;
    private ImageView cardImageView;
    private LoadingDialog progressDialog;
    private CustomAlertDialog alertDialog;
    private Handler uiHandler;
    private SharedPreferences preferences;
    String maskedPan;
    int attemptCount = 0;
    String ksn = "";
    String trackData = "";
    String emvTags2 = "";
    String emvAid = "";
    String emvTvr = "";
    String emvTsi = "";
    String emvTc = "";
    String emvCvmr = "";
    String approvalCode = "";
    String cardData = "";
    String authCodeTag91 = "";
    String lastSwipeData = "";
    String cardType2 = "";
    String reversalTags = "";
    String cardCategory = "";
    private boolean pinRequired = false;
    private boolean autoSubmit = false;
    /**
     * Set once the result 64257 has been handled; a later 513 or 518 result then skips the
     * offline-save block and goes on to the online outcome.
     */
    private boolean finished = false;
    /**
     * Set when track 2 had to be taken from tag 9F6B, or for amex when the checked AIP bit is 0;
     * entry mode 260 then loads data through loadSwipeCardData instead of reloadEmvCardData.
     */
    private boolean cancelled = false;
    private String offlineFlag = "";
    String reversalFileData = "";
    String appLabel = "";
    String pan = "";
    /**
     * For entry mode 260, true means a second tap was shown; this picks "E2" over "E1" and decides
     * whether the cryptogram and TSI are read again.
     */
    private boolean isDialogShown = false;
    private boolean cardMissing = false;
    private boolean amexOfflineApproved = false;
    private String atcValue = "";
    private String appCryptogram = "";
    private String cardType = "";
    private int transactionType3;
    private String issuerScriptResult = null;

    /**
     * Handles every kernel result. Only results 514 with transactionType3 3 or 12, and 64257 with
     * the listed transaction types, go on to onCardDataRead; every other path returns early.
     */
    @Override
    public void transactionResult(int result, Intent intent) {
        String maskedPan2="";
        p emvDataIntent;
        new o(intent).getTCData();
        Log.e("onTransactionResult","result:"+result);
        if(entryMode== 260){
            emvDataIntent = new p(intent);
            AppSession.getInstance().card.qicCard = emvDataIntent;
            try {
                if (track2Data.isEmpty()) {
                    // A missing "track2" extra throws here, and the catch below then falls back to
                    // the same 9F6B read.
                    track2Data = intent.getExtras().get("track2").toString();
                    if (track2Data == null || track2Data.isEmpty()) {
                        // track 2 data as read by the contactless kernel (tag 9F6B)
                        byte[] track2Data = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F6B);
                        this.track2Data = ByteStrings.hex2DebugHexString(track2Data, track2Data.length);
                        if (this.track2Data.contains(" ")) {
                            this.track2Data = this.track2Data.replaceAll("\\s", "");
                        }
                        cancelled=true;
                        // Track 2 keeps the PAN before the 'D' separator, so the PAN is everything
                        // before the first "D".
                        maskedPan2 = this.track2Data.split("D")[0];
                        pan=maskedPan2;
                        // The first six and last four characters stay visible; a 16-digit PAN
                        // shows 6 digits, 6 stars, then 4 digits.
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
                // This runs only when no masked PAN came from track 2. If the PAN extra is absent,
                // the catch takes the PAN from emvDataIntent and masks it.
                if (this.maskedPan == null || this.maskedPan.isEmpty()) {
                    this.maskedPan = emvDataIntent.getMaskedPan();
                    pan = intent.getExtras().get("PAN").toString();
                    if(pan.isEmpty()) pan=emvDataIntent.getPAN();
                    // A value without '*' is treated as unmasked and is masked again from the PAN.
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
            // The first six PAN digits pick the card type. When pan is shorter than six
            // characters, as it is before any read, this throws and CardType stays "".
            CardType = CardTypeLookup.getCardType(getApplicationContext(), pan.substring(0, 6));
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (CardType.equalsIgnoreCase("RUPAY") || CardType.equalsIgnoreCase("RUPAYUI") || CardType.equalsIgnoreCase("RUPAIYA")){
                String tagdata="";
                if(entryMode== 260) {
                    tagdata = BcdUtils.bcd2Str(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F5B),5);
                    if (tagdata != null) {
                        Log.e("9F5B", "data:" + tagdata);
                        // Five zero bytes give ten '0' characters, which means no category is
                        // sent.
                        if (tagdata.contains("0000000000")) {
                            cardCategory = "";
                        } else {
                            // Built as tag 9F5B, length 05, then the five bytes as ten hex digits,
                            // and later appended to the reversal tags.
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
        // Any value holding the text "null" is dropped so it never reaches the reversal tags.
        if(cardCategory.contains("null")) cardCategory="";
        reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ");
        if (maskedPan == null || maskedPan.isEmpty()) {
            // Track 2 starts with the PAN, so its first six characters are the same digits used
            // for the lookup.
            if (!track2Data.isEmpty())
                cardType = CardTypeLookup.getCardType(getApplicationContext(), track2Data.substring(0, 6));

        } else {
            cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
        }
        if (cardType != null && !cardType.isEmpty() && cardType.equalsIgnoreCase("amex")) {
            try {
                // Application Interchange Profile (tag 82) as bits; the first bit of its second byte is checked
                String BIN = OfflineTxnFileUtils.byteToBinary(ServiceManager.getInstence().getPboc().getEmvTlvData(0x82));
                // Tag 82 is two bytes, so each half of the bit string is one byte, and binArray[1]
                // is the second byte.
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
            // With the checked bit clear, track2Data is replaced by the DF03 value before any
            // later use.
            if(cancelled){
                try {
                    track2Data=ByteStrings.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0xDF03));
                    Log.e("DF03", "track 2 data read");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if (result != 64257) {
            if (result == 516) {
                // A missing ui_code extra defaults to 21, which none of the checks below handle,
                // so the code falls through to the "code" checks.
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

                                // The Handler is created inside runOnUiThread, so it binds to the
                                // main looper; the retry runs on the UI thread five seconds later.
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
                if (bTemp == 34) {
                    // While pinRequired is set this error is ignored, and the PIN dialog is left
                    // open.
                    if (pinRequired) {
                        return;
                    }
                    if (PinPadActivity.pinDialog != null) {
                        PinPadActivity.pinDialog.dismiss();
                    }
                    finishWithResult(getResources().getString(AppResources.StringIds.msg_transaction_aborted));
                    return;
                }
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
                    // With no approval code, card data or tag 91 code, the outcome hinges on the
                    // reversal file: an empty file fails the transaction, while a non-empty one
                    // starts a reversal retry.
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
                        // Any approval data plus a second contactless tap marks the reversal "E2";
                        // otherwise it is "E1".
                        this.cardType2 = "E2";
                    } else {
                        this.cardType2 = "E1";
                    }
                    retryReversal(this.saleResponses, this.reversalTags + cardCategory, cardType2);
                }
                return;
            }
            if (result != 514) {
                if (result != 513 && result != 518) {
                    return;
                }
                // The first completion is saved as an offline transaction. The previous offline
                // file is deleted first, so only one record exists at a time.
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
                    // Drops the first two characters of the text read from tag 9A.
                    atcValue = atcValue.substring(2);
                    if (this.entryMode == 258) {
                        loadSwipeCardData();
                    } else if (this.entryMode == 259) {
                        loadChipCardData();
                    } else if (this.entryMode == 260) {
                        // Going through parseInt drops leading zeros, so a BIN "012345" is looked
                        // up as "12345".
                        CardType = CardTypeLookup.getCardType(this, String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                        if (CardType.equalsIgnoreCase("RUPAY") || CardType.equalsIgnoreCase("RUPAYUI") || CardType.equalsIgnoreCase("RUPAIYA")){
                            emvTags2 = Card.getICCDataForChip(CardType);
                        }
                        reloadEmvCardData();
                    }

                    OfflineTxnFileUtils.deleteFile(this, "CardPaymentActivity :: transactionresult :: offline txn");
                    ADDITIONAL_DATA = getIntent().getExtras().getString("loadcashby") != null ? getIntent().getExtras().getString("loadcashby") : "";
                    // After the 'D' come four expiry digits and then the three-digit service code.
                    // With a 16-digit PAN the 'D' is at index 16, and this takes indexes 21 to 23.
                    String cardcheckby1=this.track2Data.substring(this.track2Data.indexOf("D")+5,this.track2Data.indexOf("D")+8);
                    OfflineTxnFileUtils.saveOfflineDataToFile(this, transactionType, ADDITIONAL_DATA, emvTags2, formatAmount12(amount), pan,cardcheckby1);
                    // Builds a local response with code "00", the values read from tags 9F21 and
                    // 9A, and fixed zero fields, with '|' between the fields.
                    handleResponse("00"+"|"+appCryptogram+"|"+atcValue+"|0000000000|||000000|000000||||");

                    return;
                }

                // A contactless read without a second tap clears the RuPay TC. Other cases read
                // the cryptogram from 9F26 and the TSI from 9B again.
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
                        // 155 is 0x9B.
                        tsi2 = ByteStrings.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(155));
                    } catch (Exception e) {
                    }
                    if (!tsi2.equalsIgnoreCase(this.emvTsi)) {
                        this.emvTsi = tsi2;
                    }
                }

                // Approval data present means the issuer script result, or tag 9F5B for entry mode
                // 260, is handed on as five bytes in BCD text; a read failure passes "".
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
                if (this.saleResponses == null && offlineFlag.equals("YES")) {
                    showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.msg_no_sale_response));
                    return;
                }
                if (autoSubmit) {
                    // For entry mode 259 the card removal is posted to the UI thread, and the beep
                    // runs on its own thread so the UI thread is not blocked. The result is then
                    // returned on the UI thread.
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
                                                // Balance-update sales close this activity here; the
                                                // other sale types leave it open.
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
            // reaches onCardDataRead.
            if (this.transactionType3 != 3 && this.transactionType3 != 12) {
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
                    cardType = CardTypeLookup.getCardType(this, String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                    if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
                        this.cardType2 = "E1";
                    }
                    // A first sale response with a code other than "00" finishes with the EMV
                    // data. An approved, null or empty response list starts a reversal retry
                    // instead.
                    if (this.saleResponses != null && !this.saleResponses.isEmpty() && !this.saleResponses.get(0).getResponseCode().equalsIgnoreCase("00")) {
                        finishWithEmvData();
                    } else {
                        retryReversal(this.saleResponses, this.reversalTags + cardCategory, cardType2);
                    }

                    return;
                }
            }
            try {
                // 87 is 0x57, the same track 2 tag read above; the PAN is again the part before
                // "D".
                byte[] data2 = ServiceManager.getInstence().getPboc().getEmvTlvData(87);
                this.pan = ByteStrings.bcdToString(data2).split("D")[0];
                this.maskedPan=maskRange(this.pan, 6, this.pan.length() - 4, '*');
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a masked PAN the card data cannot be loaded, so the transaction stops with a
            // read-failed message.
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
            // Set before the result is routed, so a later 513 or 518 callback takes the online
            // path instead of saving offline again.
            this.finished = true;
            emvDataIntent = new p(intent);
            AppSession.getInstance().card.qicCard = emvDataIntent;
            new com.bw.jni.message.a_2().setPiccDataRecord(emvDataIntent.getKernelData(),null);


            int i2 = this.transactionType3;
            // These transaction types load the card data and continue to onCardDataRead. All other
            // types branch on the CVM code and return here.
            if (i2 == 3 || i2 == 100 || i2 == 7 || i2 == 8 || i2 == 9 || i2 == 10 || i2 == 12) {
                if (!cancelled)
                    reloadEmvCardData();
                else
                    loadSwipeCardData();
            } else {
                byte b = emvDataIntent.getCvmCode();
                // CVM codes 0, 16 and 48 continue by card type, and 32 sends message 1 to
                // uiHandler. Any other value does nothing.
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
        onCardDataRead();
    }
}
