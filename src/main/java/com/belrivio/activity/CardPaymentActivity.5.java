package com.belrivio.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.define.h_2;
import com.tormerix.define.t;
import com.tormerix.services.ServiceManager;
import com.bw.jni.g_2;
import com.pos.sdk.emvcore.PosTermInfo;
import com.repository.model.EnumTransactionList;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.AppSession;
import com.belrivio.DeviceConfig;
import com.belrivio.codec.CardReaderHelper;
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
import com.zalnetor.AppResources.LayoutIds;
import com.zalnetor.AppResources.StringIds;
import com.zalnetor.LoadingDialog;
import com.telmelio.responseCallback;

import java.text.DecimalFormat;

// This file is an excerpt of the class CardPaymentActivity. It covers starting the card
// transaction, the message handler, the online authorization request and the card
// range check. Members used here but declared in other parts:
//   private void startPinPadActivity(int type)
//   private void submitTransaction(String s1, String s2, String s3)
//   sendOnlineResult(String s, h_2 response)
//   proceedByCardType(boolean flag)
//   showDeclineDialog(String message)
//   void showErrorAndRemoveCard(String message)
//   void loadChipCardData()
//   void loadSwipeCardData()
//   void reloadEmvCardData()
//   private void finishWithCardData()
//   public long formatAmount(String s)
public class CardPaymentActivity extends AppCompatActivity implements OnError, OnFindingCard, OnConfirmCardInfo, OnContactlessCardType,
        OnRequestInputPIN, OnRequestSinature, OnAARequestOnlineProcess, OnSelectApplication, OnTransactionResult, View.OnClickListener, responseCallback, CheckTranStateResponseCallback {

    /**
     * This field is static, so the entry mode set by the handler outlives this activity instance
     * and is shared with any other instance.
     */
    public static String cardEntryMode = "";
    private String amount = "";
    private String otherAmount = "";
    private int entryMode = 0;      // 磁条卡:0X0102      IC卡:0X0103      非接卡：0X0104
    public String cardNumber;

    /**
     * This is set true when a transaction starts and false when message 0 reports the card.
     */
    private boolean awaitingCardResult = true;
    private String track2Data = "";
    int attemptCount = 0;
    String ksn = "";
    String expiryDate = "";
    String maskedPan;
    String trackData = "";
    String emvTags2 = "";
    String emvTvr = "";
    String emvAppName = "";
    String emvTags = "";
    String balanceEnquiry = "";

    private void startTransaction() {
        try {
            activityActive = true;
            pinRequired = false;
            awaitingCardResult = true;
            AppSession.getInstance().init();
            AppSession.getInstance().cleanData();
            Intent intent = new Intent();
            // A null or non-numeric amount or cardHolderName2 throws here. The catch below then
            // resets the services and finishes with the start-failed message before any card
            // reading starts. For example, "12.50" plus "2.00" formats as "14.50".
            float sum = Float.parseFloat(amount) + Float.parseFloat(cardHolderName2);
            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);
            String total = String.valueOf(df.format(sum));

            // A zero amount is sent as zero only for balance update and balance enquiry, and only
            // then is the contactless kernel allowed a null amount. Any other 0.00 sale goes to
            // the reader as 1.00.
            if (amount.equals("0.00") && (transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal() || transactionType == EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal())) {
                intent.putExtra("amount", formatAmount("0.00"));
                ServiceManager.getInstence().getPboc().setIfSupportSetContactlessAmtNULL(true);
            } else if (amount.equals("0.00")) {
                intent.putExtra("amount", formatAmount("1.00"));
            } else {
                intent.putExtra("amount", formatAmount(amount));
            }

            // A null or empty other amount is sent as 0.0.
            intent.putExtra("otheramount", formatAmount(otherAmount == null || otherAmount.isEmpty() ? "0.0" : otherAmount));
            if (cvm.equalsIgnoreCase("NO")) {
                intent.putExtra("use_device", 3);
            } else {
                t.getInstance().setContatctlessLedDisplayType(2);
                // 1 | 2 | 4 evaluates to 7. The "NO" cvm branch uses 3 and does not change the
                // contactless LED display type.
                intent.putExtra("use_device", 1 | 2 | 4);
            }
            intent.putExtra("timeout", 30);

            if (cardMissing) {
                intent.putExtra("contactlessStartType", 17);
            }

            // All callbacks are registered before startTransfer, which reports through
            // AppSession's pbocListener. They must already point at this activity when the
            // transfer begins.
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
            // update and load money force online through g_2. Every other type clears
            // bForcedOnline, so a flag left by an earlier run does not carry over.
            PosTermInfo posTermInfo = ServiceManager.getInstence().getPboc().getPosTermInfo();

            if (transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal() || transactionType == EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                g_2.getInstance().setM_Force_Online(true);
                g_2.getInstance().synchronParams();
            } else {
                posTermInfo.bForcedOnline = 0;
            }
            posTermInfo.bTermEcSpt = 1;

            ServiceManager.getInstence().getPboc().setPosTermInfo(posTermInfo);
            ServiceManager.getInstence().getPboc().setEmvParamSetBySdk(false);

            // The force-online extra is added as false only outside transactionType3 5, balance
            // update and load money. Those three types do not carry the key.
            if (transactionType3 != 5 && transactionType != EnumTransactionList.SALE_BALANCE_UPDATE.ordinal() && transactionType != EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                intent.putExtra("is PBOC force online", false);
            }

            t.getInstance().setIfForceSupportPinByPass(false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("amex_support_drl", false);
            g_2.getInstance().UpdateCvmCvp_Amex(bundle);

            ServiceManager.getInstence().getPboc().setSupportContactlessSelectAid(true);

            // These seven transactionType3 values (3, 100, 7, 8, 9, 10, 12) are repeated in all
            // three entry-mode branches of the message handler, which read the card and finish
            // without PIN entry for them. The lists must stay identical. transactionType3 is
            // tested before PRE_AUTH, so a match here wins over transactionType.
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
            // This is reached only when startTransfer returns without throwing, so a failed start
            // leaves cardMissing set for the next attempt.
            cardMissing = false;
        } catch (Exception e) {
            ServiceManager.getInstence().init(this);
            DeviceConfig.getInstance().init(this);
            AppSession.getInstance().cleanData();
            finishWithResult(getString(StringIds.transactionStartFailed));
        }
    }

    /**
     * A stopTransfer failure is ignored so that the activity always finishes. The result code is
     * always RESULT_CANCELED, and the "Result" string is what varies.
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

    private void createMessageHandler() {
        // The Handler binds to the looper of the thread that calls createMessageHandler. Message 0
        // handles the card read, 1 starts PIN entry, 2 confirms the signature and 3 shows the
        // decline dialog.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    awaitingCardResult = false;

                    // entryMode 258, 259 and 260 are 0x0102, 0x0103 and 0x0104 from the note on
                    // entryMode. They are handled here as swipe, chip and tap.
                    if (entryMode == 258) {
                        cardEntryMode = getString(StringIds.swipeEntryMode);
                        if (transactionType3 == 3 || transactionType3 == 100 ||
                                transactionType3 == 7 || transactionType3 == 8 ||
                                transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {

                            Log.e("Message", "MAG CARD : " + getString(StringIds.swipeEntryMode));
                            // Within the listed types, a swipe with balanceEnquiry "Yes" still
                            // goes to PIN entry. Only the others finish straight away with swipe
                            // data. The return skips nothing, since this is the last statement.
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
                        cardEntryMode = "CHIP";
                        if (transactionType3 == 3 || transactionType3 == 100 ||
                                transactionType3 == 7 || transactionType3 == 8 ||
                                transactionType3 == 9 || transactionType3 == 10 || transactionType3 == 12) {

                            loadChipCardData();
                            finishWithCardData();
                        } else if (transactionType3 == 19) {
                            proceedByCardType(true);
                        } else {
                            // An already-filled track2Data is kept, so the session copy fills it
                            // only when it is still empty.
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
                        cardEntryMode = "TAP";
                        // track2 is taken from the session only when not cancelled. A cancelled
                        // tap keeps its current value, and the BIN parse below reads that value.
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
                                // The BIN is the first six characters of the track 2 PAN, before
                                // the 'D' separator; for track 2 "1234567890123456D2512..." it is
                                // 123456. Fewer than six digits or a non-digit throws, the catch
                                // below only logs it, and neither confirmCardInfo nor a card-data
                                // load runs.
                                long bin = Integer.parseInt(track2Data.split("D")[0].substring(0, 6));

                                // The BIN-range and 34/37-prefix cases only load the card data
                                // here and do not call finishWithCardData. Every other tap card
                                // lets the kernel continue through confirmCardInfo.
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
                    // Once the activity is no longer active, the PIN step is dropped. Any existing
                    // dialog is dismissed first so that only one loading dialog is showing.
                    if (activityActive) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progressDialog = new LoadingDialog(CardPaymentActivity.this, LayoutIds.loadingDialogLayout);
                        progressDialog.show();
                        progressDialog.startAnimation();

                        // pinDialog is static on PinPadActivity. A dialog left from an earlier PIN
                        // entry is closed before the pad starts again.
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

    private SharedPreferences preferences;
    int transactionType;
    private int transactionType3;
    private String cardAid;
    private String cardPan;
    private String cardHolderName2;
    private String cardSequence;
    private String additionalData;
    private String cvm = "";
    private LoadingDialog progressDialog;
    private boolean pinRequired = false;
    private Handler uiHandler;
    h_2 tormerixDevice;
    private boolean activityActive = true;
    private boolean cancelled = false;
    private boolean cardMissing = false;
    private boolean amexOfflineApproved = false;
    private String cardType = "";

    private void requestOnlineAuthorization() {
        String extraAmount = cardHolderName2;
        // additionalData comes from the intent and is persisted only when the ADDITIONAL_DATA
        // preference is "1". Otherwise it is sent as empty.
        if (PrefsHelper.getAdditionalData("PREFERENCE", this, "ADDITIONAL_DATA", "").equalsIgnoreCase("1")) {
            additionalData = getIntent().getStringExtra("additionalData");
            PrefsHelper.saveAdditionalDataValue("PREFERENCE", this, "ADDITIONAL_DATA_VALUE", this.additionalData);
        } else {
            additionalData = "";
        }

        // cardSequence is dereferenced only when transactionType3 is 2. Other types never read it
        // and may leave it null. The ORDERID case submits cardPan and cardAid where other types
        // submit amount and additionalData.
        if (transactionType3 == 2 && cardSequence.equalsIgnoreCase("ORDERID")) {
            if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                submitTransaction(cardPan, extraAmount, cardAid);
                return;
            } else if (cardType.toUpperCase().contains("AMEX") && entryMode == 259) {
                amexOfflineApproved = true;
                tormerixDevice = new h_2();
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
                tormerixDevice = new h_2();
                tormerixDevice.setResponseCode("Z3");
                sendOnlineResult("", tormerixDevice);
                return;
            }
        }

        showErrorAndRemoveCard(getString(StringIds.noInternetConnection));
    }

    /**
     * Each pair is an inclusive range on the first six digits of track2Data, and single values are
     * written as equal bounds. The ranges are OR-ed, so their order does not matter. A track2
     * shorter than six characters or starting with non-digits throws, which the caller catches.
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

}
