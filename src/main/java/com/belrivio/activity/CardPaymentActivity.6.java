package com.belrivio.activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.define.h_2;
import com.tormerix.define.n;
import com.tormerix.define.p;
import com.tormerix.services.ServiceManager;
import com.bw.jni.entity.KernelType;
import com.repository.model.EMVResponseData;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.AppSession;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.codec.ByteStrings;
import com.belrivio.codec.CardReaderHelper;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.codec.DeviceUtils;
import com.belrivio.functions.CommonUtils2;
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
import com.belrivio.tradepaypw.view.dialog.CustomAlertDialog;
import com.zalnetor.AppResources;
import com.zalnetor.LoadingDialog;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;
import java.util.ArrayList;

/**
 * Runs one card read for a payment. It receives the card kernel callbacks through the implemented
 * listeners and returns the card data to the caller through setResult.
 */
public class CardPaymentActivity extends AppCompatActivity implements OnConfirmCardInfo, OnAARequestOnlineProcess,
        OnSelectApplication, OnContactlessCardType, OnFindingCard, OnRequestInputPIN,
        OnError, OnTransactionResult, OnRequestSinature, View.OnClickListener, responseCallback, CheckTranStateResponseCallback {
    private LoadingDialog progressDialog;
    String ksn = "";
    String trackData = "";
    String maskedPan;
    private String track2Data = "";
    String emvTags = "";
    String emvTags2 = "";
    String emvAid = "";
    String emvTvr = "";
    String emvTsi = "";
    String emvAppName = "";
    String emvTc = "";
    String emvCvmr = "";
    private String cardHolderName = "";
    String approvalCode = "";
    String cardData = "";
    String cardCategory = "";
    String authCodeTag91 = "";
    String lastSwipeData = "";
    private String cvm = "";
    String pinBlock = "";
    String acquirerCode = "";
    String reversalFileData = "";
    String aidName = "";
    private ImageView cardImageView;
    KernelType kernelType;
    String pan = "";
    private int entryMode = 0;
    int attemptCount = 0;
    private String cardType = "";
    String balanceEnquiry = "";
    private CustomAlertDialog alertDialog;
    public String cardNumber;
    private int transactionType3;
    String reversalTags = "";
    String cardType2 = "";
    private Handler uiHandler;
    public static String cardEntryMode = "";
    String appVersion="";
    private boolean finished=false;
    private boolean cancelled=false;
    private boolean isDialogShown=false;
    private boolean cancelRequested=false;
    private boolean declined=false;

    ArrayList<SaleResponseData> saleResponses;

    private void finishWithCardData() {
        // Type 2 goes online. The listed types wait for the card to be removed and return the card
        // data. Any other type does nothing here.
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

                                // Beeps every 500 ms until the card leaves the reader, so the
                                // result is never returned while the card is still inserted.
                                while (CardReaderHelper.getInstance().isCardAvailable()) {

                                    DeviceUtils.beepError();
                                    Thread.sleep(500);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Failures here are ignored so that the result is still delivered.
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
                                    intent.putExtra("ksn", ksn.replace(" ", ""));
                                    intent.putExtra("track_data", trackData.replace(" ", ""));
                                    intent.putExtra("masked_pan", maskedPan);
                                    intent.putExtra("cardHolderName", cardHolderName);
                                    // emv_tags and ICC_Data both carry emvTags2, which is empty
                                    // for card types other than the RUPAY names.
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
                            // Three error beeps, about 1.5 seconds in all, before returning.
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
                                // Needs at least one entry in saleResponses. Otherwise get(0)
                                // throws on the UI thread.
                                intent.putExtra("Result", saleResponses.get(0).getRequest_response());
                                // Result code 0 is the value of RESULT_CANCELED, so the caller
                                // sees this as a cancel that carries data.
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

    @Override
    public void AARequestOnlineProcess(Intent intent) {
        // Posted to the UI thread and run later, while the card data processing below goes on in
        // the calling thread.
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
        // Set before any card data is read, so it stays true even if the reading below throws.
        this.finished=true;
        n data = new n(intent);
        AppSession.getInstance().transaction.emvData=data;
        try {
            // Track 2 comes from the "track2" extra only for contactless with no track 2 yet. If
            // the extras are missing, get() throws and the catch block repeats the tag 0x9F6B
            // fallback, so both paths end with the same track 2, PAN and mask.
            if (track2Data.isEmpty() && this.entryMode == 0x104) {
                track2Data = intent.getExtras().get("track2").toString();
                if (track2Data == null || track2Data.isEmpty()) {
                    byte[] emvData1 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F6B);
                    track2Data = ByteStrings.hex2DebugHexString(emvData1, emvData1.length);
                    if (track2Data.contains(" ")) {
                        track2Data = track2Data.replaceAll("\\s", "");
                    }
                    cancelled=true;
                    // The PAN is everything before the "D" separator in track 2.
                    pan = track2Data.split("D")[0];
                    int actualLenPan = pan.length();
                    int panFirst = 6;
                    // maskRange gets start 6 and end length minus 4, which for a 16-digit PAN is 6
                    // and 12.
                    maskedPan = maskRange(pan, panFirst, actualLenPan - 4, '*');
                }
            } else if (this.entryMode == 0x103) {
                this.track2Data = AppSession.getInstance().transaction.getTrack2();
                pan = AppSession.getInstance().transaction.getPan();
            }
        } catch (Exception e) {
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
            // Runs only if no mask was built above. If the kernel's masked PAN is empty or holds
            // no '*', a mask is built from the "PAN" extra instead. Any failure leaves maskedPan
            // as it was.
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
        // Throws with no catch here if track 2 has fewer than six characters before "D" or they
        // are not digits. parseInt also drops leading zeros, so "012345" is looked up as "12345".
        cardType = CardTypeLookup.getCardType(this, String.valueOf(Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
            // Only these three card type names carry the field 55 data; for every other type
            // emv_tags and ICC_Data are returned empty.
            emvTags2 = data.get55Field();
        } else {
            emvTags2 = "";
        }
        // This overrides the lookup above, using the masked PAN's first six characters when there
        // is one, else the first six of track 2.
        if (maskedPan != null && !maskedPan.isEmpty()) {
            cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
        } else {
            cardType = CardTypeLookup.getCardType(getApplicationContext(), track2Data.substring(0, 6));
        }
        if (cardType.equalsIgnoreCase("amex")) {
            try {
                byte[] emvData2 = ServiceManager.getInstence().getPboc().getEmvTlvData(0x82);
                // The two bytes are turned into a bit string and split in half; only the first bit
                // of the second half is tested. For bytes 0x19 0x80 the string is
                // "0001100110000000", the second half is "10000000", so cancelled becomes false.
                // Any failure leaves cancelled false.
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
            // cancelled may already be true from the contactless track 2 fallback above, but for
            // amex the tag 0x82 test overwrites it. When it ends up true, track 2 is read again
            // from tag 0xDF03 as BCD.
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
            case 0x104:
                // For these transaction types a contactless read skips the CVM check and ends in
                // finishWithCardData. Other types go through the CVM code.
                if (transactionType3 == 3 || transactionType3 == 100 ||transactionType3 == 7 || transactionType3 == 8 || transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {
                    if(cancelled) {
                        loadSwipeCardData();
                    }else{
                        reloadEmvCardData();
                    }
                    finishWithCardData();
                } else {
                    // CVM codes 0x00, 0x10 and 0x30 continue to authorization, and 0x20 sends
                    // message 1 to uiHandler. Any other code returns with nothing sent, so the
                    // progress dialog shown above stays up.
                    byte resultCvm = new p(intent).getCvmCode();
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

    void showDeclineDialog(final String responseMessage) {
        cancelRequested=true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is shown when none has been shown yet, or when no approval code,
                // card data or tag 91 auth code was received. Otherwise a reversal is sent with
                // type "E1" and the stored reversal tags followed by cardCategory.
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
                            // Runs after either branch above, so the transaction is always
                            // restarted once the dialog is confirmed.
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

    void stopTransferAndRetry() {
        try {
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {

        }
        try {
            // Sleeps 50 ms on the calling thread between stopping and starting. From the dialog
            // click, that is the UI thread.
            Thread.sleep(50);
            startTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendOnlineResult(String transactionResponse, h_2 transactionResponse2) {
        // The auth code is cleared before the result reaches the kernel.
        transactionResponse2.setAuthCode("");
        try {
            // Only chip, and contactless on the Rupay kernel, pass the host result to the kernel.
            // Other entry modes and kernels send nothing.
            if (this.entryMode == 0x103) {
                ServiceManager.getInstence().getPboc().inputOnlineProcessResult(transactionResponse2.getIntent());
            } else if (this.entryMode == 0x104 && kernelType == KernelType.RupayKernel) {
                ServiceManager.getInstence().getPboc().inputContactlessOnlineProcessResult(transactionResponse2.getIntent());
            }
        } catch (Exception e) {
            // Any kernel failure is reported as an empty response.
            processCardResponse("", true);
        }
    }

    void retryReversal(final ArrayList<SaleResponseData> transactionResponse, String errorCode, String s) {
        // Does nothing once declined is set.
        if (!declined) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // The reversal data is saved before the connection check, so it is stored even
                    // when no reversal can be sent.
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

    void proceedByCardType(boolean swipeCard) {
        if (this.entryMode == 0x103) {
            // cardEntryMode is static, so the value is shared by all instances and remains after
            // this activity finishes.
            cardEntryMode = "CHIP";
            try {
                // Chip entry confirms the PIN pad with the key held in the session transaction.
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
            // Unlike the contactless path in AARequestOnlineProcess, this always goes online,
            // whatever the transaction type.
            requestOnlineAuthorization();
        } else {
            showErrorAndRemoveCard(getResources().getString(AppResources.StringIds.unsupportedEntryMode));
        }
    }

    /**
     * Builds a 12-digit amount with the decimal point removed. Extra decimals are cut, not
     * rounded: "12.345" becomes "12.34", then "1234", then "000000001234". Null or empty input
     * gives "000000000000". A result longer than 12 digits is returned unpadded.
     */
    String formatAmount12(String amt) {
        int requiredLength = 12;
        String amount1 = "0.00";
        if (amt != null && !amt.equals("")) {
            if (amt.contains(".")) {
                String str2 = amt;
                String[] arr = str2.split("\\.");
                String leftPart = arr[0];
                String rightPart = arr[1];
                int rightLen = rightPart.length();
                if (rightLen > 2) {
                    rightPart = rightPart.substring(0, 2);
                    amt = leftPart + "." + rightPart;
                }
            }
            amount1 = String.format("%.2f", Double.parseDouble(amt));
        }
        amount1 = amount1.replace(".", "");
        int amountLength = amount1.length();
        for (int i = 0; i < requiredLength - amountLength; i++) {
            amount1 = "0" + amount1;
        }
        return amount1;
    }
}
