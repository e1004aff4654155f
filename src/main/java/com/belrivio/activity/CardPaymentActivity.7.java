package com.belrivio.activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.define.h_2;
import com.tormerix.define.j;
import com.tormerix.define.l;
import com.tormerix.services.PBOCBinder;
import com.tormerix.services.ServiceManager;
import com.bw.jni.entity.KernelType;
import com.lantavel.loyaltyapp.loyalty_utils.HexUtils;
import com.lantavel.loyaltyapp.loyalty_utils.PadUtils;
import com.pos.sdk.utils.PosByteArray;
import com.repository.model.ReversalResponse;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.AppSession;
import com.belrivio.Card;
import com.belrivio.asynctask.SaleCashTransactionRequest;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.interfac.OnAARequestOnlineProcess;
import com.belrivio.interfac.OnConfirmCardInfo;
import com.belrivio.interfac.OnContactlessCardType;
import com.belrivio.interfac.OnError;
import com.belrivio.interfac.OnFindingCard;
import com.belrivio.interfac.OnRequestInputPIN;
import com.belrivio.interfac.OnRequestSinature;
import com.belrivio.interfac.OnSelectApplication;
import com.belrivio.interfac.OnTransactionResult;
import com.belrivio.loadmoney.LoadMoneyResponseParser;
import com.belrivio.tradepaypw.view.dialog.CustomAlertDialog;
import com.belrivio.utils.AmountUtils;
import com.belrivio.codec.ByteStrings;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.codec.DeviceUtils;
import com.belrivio.codec.HexCodec;
import com.zalnetor.CheckTransactionStatusTask;
import com.zalnetor.R;
import com.zalnetor.ReversalTask;
import com.telmelio.responseCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Card-payment screen that handles swipe, chip and tap reads, PIN entry results, online responses
 * and reversals. Card fields are kept as strings and are overwritten on each read.
 */
public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener, OnError, OnTransactionResult, OnRequestInputPIN, OnRequestSinature, OnConfirmCardInfo, OnSelectApplication, OnContactlessCardType, OnFindingCard, OnAARequestOnlineProcess, responseCallback, CheckTranStateResponseCallback {
    /**
     * Static, so the last entry mode ("TAP", "CHIP" or "SWIPE") stays visible to other classes
     * after this activity ends.
     */
    public static String cardEntryMode = "";
    KernelType kernelType;
    private CustomAlertDialog alertDialog;
    private int transactionType3;
    private Handler uiHandler;
    private int cardFlag;
    String maskedPan;
    ArrayList<SaleResponseData> saleResponses;
    private int entryMode = 0;
    private boolean awaitingCardResult = true;
    private String track2Data = "";
    private String cardHolderName = "";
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
    String additionalData = "";
    String pinBlock = "";
    String acquirerCode = "";
    private boolean finished = false;
    private boolean cancelled = false;
    private String offlineFlag = "";
    boolean isRequestSent = false;
    String lastTraceNumber = "";
    String pan = "";
    private String issuerAppData = "";
    private String cardType = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the PIN entry screen. With a non-OK result, data may be null. The
        // catch then falls back to the generic PIN failure message.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                boolean isNonePin = data.getBooleanExtra("isNonePin", false);
                hasError = data.getBooleanExtra("isCancel", false);
                offlineFlag = data.getStringExtra("isOfflineTransaction");
                // Keeps the text before the first 'D' separator and reads its first six digits as
                // the BIN.
                String track2 = track2Data.split("D")[0];
                long cardNo = Integer.parseInt(track2.substring(0, 6));
                // A cancelled PIN entry may continue without PIN only for UnionPay cards or BINs
                // starting 34 or 37, and never for transaction type 3. Any other card ends with
                // the PIN-mandatory message.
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

    void loadChipCardData() {
        Map map;
        Card card = AppSession.getInstance().card;
        map = AppSession.getInstance().sessionData;
        String ttags;

        String bin = pan.split("D")[0];
        long cardNo = Integer.parseInt(bin.substring(0, 6));
        cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(cardNo));
        // RuPay-type cards add their chip data to the existing emvTags2. Every other card type
        // replaces it.
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA"))
            ttags = emvTags2 + Card.getICCDataForChipRupay(cardType);
        else
            ttags = Card.getICCDataForChip(cardType);
        emvTags2 = ttags;

        if (track2Data.isEmpty())
            track2Data = AppSession.getInstance().card.getTrack2();

        maskedPan = card.getMaskPan();
        String trackData = getTrackdata(card.getTrack2());
        try {
            // getTrackdata returns "" on failure. Index 1 then throws, so trackData and ksn keep
            // their previous values.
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
                                // Returning here skips the AID, name, CVM and PIN-block reads, so
                                // those fields keep earlier values. The TVR must be exactly 10 hex
                                // characters, which is 5 bytes.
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
                emvAppName = CommonUtils2.hexToString(emvAppName);
            } catch (Exception e) {
                emvAppName = null;
            }
            // Result not used. Only the call is made.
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
            // Expects at least 20 hex characters. Characters 2 to 17 (16 characters, 8 bytes)
            // become the PIN block, and everything from character 20 on becomes the acquirer code.
            // Characters 0, 1, 18 and 19 are dropped. A shorter string throws and leaves
            // cardTrackInfo empty.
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

    void applyOnlineResponse(String data, h_2 res) {
        HashMap<String, String> tags = CommonUtils2.getTags(data);
        if (data != null) {
            // The auth code is the tag 91 value with its first 4 characters dropped.
            if (tags.containsKey("91")) {
                authCodeTag91 = tags.get("91");
                res.setAuthCode(authCodeTag91.substring(4));
            }
            if (tags.containsKey("71")) {
                approvalCode = tags.get("71");
                res.setICData(approvalCode);
            }
            // Checked after tag 71, so when both tags are present, tag 72 is the IC data that is
            // sent.
            if (tags.containsKey("72")) {
                cardData = tags.get("72");
                res.setICData(cardData);
            }
            // With neither script tag present, the IC data is cleared so no earlier script is
            // forwarded.
            if (tags.containsKey("72") || tags.containsKey("71")) ; else {
                res.setICData(null);
            }
            try {
                // Contact chip results always go back to the kernel. Contactless results go back
                // only when the RuPay kernel is active. Any other tap gets no call.
                if (entryMode == 259)
                    ServiceManager.getInstence().getPboc().inputOnlineProcessResult(res.getIntent());
                else if (entryMode == 260 && kernelType == KernelType.RupayKernel)
                    ServiceManager.getInstence().getPboc().inputContactlessOnlineProcessResult(res.getIntent());
            } catch (Exception e) {
                // If the kernel rejects the online result, the card response is processed with
                // empty data.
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
        // Pads to 48 characters with spaces, then turns every 'F' into a space. For example, a
        // 37-character track 2 gets 11 trailing spaces.
        String TrackDataHex = PadUtils.padRight(CardNo,48,' ').replace("F"," ");
        int nRet = 1;
        //--------------MAC-------------
        PosByteArray MacOut = new PosByteArray();
        PosByteArray KsnOut = new PosByteArray();

        try {
            String ValueHex = HexCodec.stringToHex(TrackDataHex);
            // The MAC output is never used. Only a zero return lets the DES step run.
            nRet = ServiceManager.getInstence().getPinpad().calMacForDukpt(1,2,HexUtils.hexStringToByteArray(ValueHex),MacOut,KsnOut);
            if(nRet != 0)
            {
                return "";
            }
            //--------------DES-------------
            PosByteArray DesOut = new PosByteArray();
            // Fresh buffer, so the KSN returned is the one from the DES call.
            KsnOut = new PosByteArray();
            nRet = ServiceManager.getInstence().getPinpad().calDesForDukpt(1,1,null,3,HexUtils.hexStringToByteArray(HexCodec.stringToHex(TrackDataHex)),DesOut,KsnOut);
            if(nRet != 0)
            {
                return "";
            }

            String encryptedTrackData = ByteStrings.bcdToString(DesOut.buffer,0,DesOut.len);
            String KsnData = ByteStrings.bcdToString(KsnOut.buffer,0,KsnOut.len);

            // Callers split on '|'. Index 0 is the encrypted track and index 1 is the KSN.
            return encryptedTrackData +"|"+KsnData;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Loads data from card
     */
    void loadSwipeCardData() {
        AppSession sessions = AppSession.getInstance();
        Card card = sessions.card;

        byte[] tags = card.password;

        String trackData;
        // After a cancel, the track 2 stored from the swipe event is used, and the card's mask,
        // PAN and name are not refreshed.
        if (cancelled) {
            trackData = getTrackdata(track2Data);
        } else {
            trackData = getTrackdata(card.getTrack2());
            maskedPan = card.getMaskPan();
            pan = AppSession.getInstance().card.getPan();

            if (cardHolderName.isEmpty()) {
                String s = card.magCardInfo.getTrack(1);
                try {
                    // In track 1 the holder name is the second '^'-separated field.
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
            // The activity is finished, but this method still goes on to parse the PIN block.
            finishWithResult(this.getResources().getString(R.string.track_read_error));
        }

        if (tags != null) {
            String pinBlockTemp = ByteStrings.bcdToString(tags);
            if (pinBlockTemp!="" && pinBlockTemp!= null)
                cardTrackInfo = pinBlockTemp.substring(2, 18) + "|" + pinBlockTemp.substring(20);
            else cardTrackInfo="";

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

        // removeCard runs on the UI thread first. The finish is delayed until after it.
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
                // Waits up to 3 × 500 ms = 1.5 s so the card can be pulled before the screen
                // closes. An interrupt ends the wait early.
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


    public long formatAmount(String amount) {

        // Dropping the decimal point gives minor units, for example "12.50" becomes 1250. Any
        // non-digit left behind makes parseLong throw.
        String amountStrTemp = AmountUtils.changeAmout(amount).replace(".","");
        long amountf = Long.parseLong(amountStrTemp);

        return amountf;
    }

    public void getCheckTransactionStatusResponse(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CheckTransactionStatusTask funGetCheckTransactionStausResponseTask= new CheckTransactionStatusTask();
                    ArrayList<SaleResponseData> saleResponseStr = funGetCheckTransactionStausResponseTask.funGetCheckTransactionStausResponse(data, CardPaymentActivity.this);
                    // An empty result list throws here. The exception is only logged, so no result
                    // is shown.
                    handleSaleResult(saleResponseStr, saleResponseStr.get(0).isResult(), "1");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    public void getSaleTransactionResponse(final String data) {
        // A response is handled only while a request with a trace number is pending. The flags are
        // cleared before parsing, so any later response for the same request is ignored.
        if (isRequestSent && !lastTraceNumber.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isRequestSent = false;
                    lastTraceNumber = "";
                    SaleCashTransactionRequest saleCashTransactionTask = new SaleCashTransactionRequest();
                    saleResponses = saleCashTransactionTask.funGetSaleResponse(data, CardPaymentActivity.this);
                    // "0" marks a direct sale response, and "1" marks a status-check result.
                    handleSaleResult(saleResponses,saleResponses.get(0).isResult(),"0");
                }
            });
        }else {
            isRequestSent = false;
            lastTraceNumber = "";
        }
    }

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


    @Override
    public void confirmCardInfo(Intent i) {
        // Card data is confirmed, so the read is no longer pending.
        awaitingCardResult = false;

        j cardData = new j(i);
        AppSession.getInstance().card.icCardInfo = cardData;
        pan = cardData.getPAN();

        // Message 0 moves on to the next step of card processing.
        uiHandler.sendEmptyMessage(0);
    }


    /**
     * Same reads as loadChipCardData, with these differences. The PAN has no 'D' split. A failed
     * tag read keeps the earlier value instead of nulling it. There is no TVR check. The AID falls
     * back to tag 9F06.
     */
    void reloadEmvCardData() {
        Card card = AppSession.getInstance().card;
        String ttags;

        // After the flow has finished, an empty track 2 is not refilled from the card.
        if (track2Data.isEmpty() && !finished)
            track2Data = AppSession.getInstance().card.getTrack2();

        String bin = pan.substring(0, 6);
        long cardNo = Integer.parseInt(bin);
        cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(cardNo));
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA"))
            ttags = emvTags2 + Card.getICCDataForChipRupay(cardType);
        else
            ttags = Card.getICCDataForChip(cardType);
        emvTags2 = ttags;

        // A masked PAN from an earlier read is kept.
        if (maskedPan == null || maskedPan.isEmpty())
            maskedPan = card.getMaskPan();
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

    @Override
    public void findingCard(int i, Intent intent) {
        // Any prompt still showing is closed once a card is found.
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
                l track = new l(intent);
                pan = track.getPAN();
                track2Data = track.getTrack2HexString();
                // Takes the 7th character after '=', which is the third digit of the service code
                // after the 4-digit expiry. For example, "=2512206..." gives 6.
                cardFlag = Integer.parseInt(track2Data.substring(track2Data.indexOf("=") + 7, track2Data.indexOf("=") + 8));
                // A first service-code digit of 2 marks a chip card. Message 3 sends the user to
                // the chip unless this swipe is already a fallback. For example, "=2512201..."
                // gives 2.
                if (Integer.parseInt(track2Data.split("=")[1].substring(4, 5)) == 2 && !isFallback) {
                    uiHandler.sendEmptyMessage(3);
                } else if (cardFlag == 6 && isEligibleBin(pan.substring(0, 6))&& (transactionType3 == 2 || transactionType3 == 5)) {
                    hasError = false;
                    proceedByCardType(false);
                } else {
                    // The track is stored only on the normal swipe path. The chip-prompt and
                    // no-PIN paths above do not store it.
                    AppSession.getInstance().card.magCardInfo = track;
                    uiHandler.sendEmptyMessage(0);
                }
                break;

            default:
                break;
        }
        // Records the raw event code for every case, including codes not handled above.
        AppSession.getInstance().card.setType(i);
    }


    @Override
    public void contactlessCardType(final int type) {
        Log.e("contactlessCardType", " : " + type);
        // Codes 1 to 8 select the contactless kernel. Any other code leaves kernelType as it was,
        // which may be null.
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


    @Override
    public void checkTranStateResponseCallBack(ArrayList<SaleResponseData> saleResponseData, boolean isSync) {
        // A status-check callback is handled like a status-check response, with "1".
        handleSaleResult(saleResponseData, isSync, "1");
    }
}
