package com.belrivio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.tormerix.services.ServiceManager;
import com.pos.sdk.cardreader.PosCardReaderManager;
import com.pos.sdk.cardreader.PosIccCardReader;
import com.repository.model.EMVResponseData;
import com.repository.model.EnumTransactionList;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.codec.CardTypeLookup;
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
import com.zalnetor.LoadingDialog;
import com.zalnetor.R;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Card-read screen. Both exits, returnResult and handleResponse, hand back a Bundle with
 * "SalesData" and "EmvData" lists through setResult(RESULT_OK) and then finish.
 */
public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener,
        CheckTranStateResponseCallback, OnFindingCard, OnSelectApplication,
        OnConfirmCardInfo, OnError,
        OnRequestInputPIN, OnRequestSinature, OnTransactionResult,
        OnContactlessCardType, OnAARequestOnlineProcess, responseCallback {

    private LoadingDialog progressDialog;
    private ImageView cancelButton;
    private TextView amountText;
    private ImageView cardImageView;
    private String amount = "";
    private String otherAmount = "";
    private int entryMode = 0;
    private boolean online = true;
    private boolean awaitingCardResult = true;
    private String cardHolderName = "";
    private boolean isFallback = false;
    private String cardHolderName2;
    private String additionalData;
    private String cardSequence;
    private int transactionType3;
    private String cardAid;
    private String cardPan;
    private RelativeLayout confirmLayout;
    private String cvm = "";
    int attemptCount = 0;
    /**
     * Static, so the value is shared by every instance and outlives finish(). returnResult picks
     * "ResponseCallFrom" from whatever was last stored here.
     */
    public static String cardEntryMode = "";
    private boolean hasError = false;
    String ksn = "", trackData = "", emvTags2 = "", emvAid = "", emvTvr = "", emvTsi = "", emvAppName = "";
    String emvTc = "", emvCvmr = "", lastSwipeData = "";
    String merchantId = "", pinBlock = "";
    String maskedPan;
    private String issuerScriptResult = null;
    public String cardNumber;
    private boolean pinRequired = false;
    private String traceNumber = "000000";
    Bundle extras;
    int transactionType;
    private String offlineFlag = "";
    private SharedPreferences prefs;
    String pan = "";
    public String paymentReference = "";
    /**
     * Set by sendOnlineRequest. Once true, startCardDetection does nothing, so the reader is not
     * restarted after a request has gone out.
     */
    private boolean declined = false;
    private boolean shouldPrintReceipt = false;
    private String acquirerId = "";
    private String cardType = "";
    String isSwadeshiCard = "";//Swadeshi Card balanceEnquiry
    String balanceEnquiry = "";//Swadeshi Card balanceEnquiry

    /**
     * Needs prefs from loadIntentExtras, a maskedPan of at least six characters, and non-null
     * launch extras. Otherwise an exception escapes, because nothing here catches.
     */
    private void returnResult(ArrayList<SaleResponseData> saleList) {
        ArrayList<EMVResponseData> emvList = new ArrayList<>();

        EMVResponseData emvResponseData = new EMVResponseData();
        emvResponseData.setKsn(ksn.replace(" ", ""));
        emvResponseData.setTrack_data(trackData);
        emvResponseData.setMasked_pan(maskedPan);

        emvResponseData.setPin_block(pinBlock);
        emvResponseData.setCardHolderName(cardHolderName);
        emvResponseData.setFallback(isFallback);
        emvResponseData.setIssuerScriptResult("");
        // The first six characters of maskedPan are the lookup key. A null or shorter value
        // throws.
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
        // The putBoolean under the same key below replaces this string. A Bundle keeps only the
        // last value per key, so callers get !online.
        bundle.putString("isOfflineTrans", offlineFlag);
        bundle.putBoolean("shouldPrintReceipt", shouldPrintReceipt);
        bundle.putString("stan", prefs.getString("Systrace", "0"));
        bundle.putBoolean("isOfflineTrans", !online);
        // If cardEntryMode matches none of the three strings, "ResponseCallFrom" is left out of
        // the bundle.
        if (cardEntryMode.equalsIgnoreCase(getString(R.string.manual))) {
            bundle.putString("ResponseCallFrom", getString(R.string.manual));
        } else if (cardEntryMode.equalsIgnoreCase(getString(R.string.chip))) {
            bundle.putString("ResponseCallFrom", getString(R.string.chip));
        } else if (cardEntryMode.equalsIgnoreCase(getString(R.string.swipe))) {
            bundle.putString("ResponseCallFrom", getString(R.string.swipe));
        }
        // getExtras() is dereferenced directly, so the activity must be started with extras.
        if (getIntent().getExtras().getString("loadcashby") != null) {
            bundle.putString("loadcashby", getIntent().getExtras().getString("loadcashby"));
        }
        returnIntent.putExtras(bundle);

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Reads the values of tags 71, 72 and 91 from the tag string, whatever the local variable
     * names say.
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

            // A tag 71 or 72 value longer than five characters is enough for true. Tag 91 is
            // checked only when neither is.
            if (emvTags9F33.length() > 5 || emvTags9F15.length() > 5) {
                return true;
            } else if (emvTags9F40.length() > 5) {
                int tempAuthMethValue = -1;
                boolean authMethModeStatus = false;
                String authMeth = "";
                try {
                    // The tag 91 value needs at least 18 characters. A shorter one throws
                    // StringIndexOutOfBoundsException, which this catch does not handle, so it
                    // leaves the method. The two characters are parsed as decimal: "A0" fails
                    // parsing, authMeth stays "", and the result is false.
                    tempAuthMethValue = Integer.parseInt(emvTags9F40.substring(
                            16, 18));

                    // toBinaryString drops leading zeros, so the two characters tested below are
                    // the highest set bit and the one after it. For example, 5 gives "101", which
                    // starts with "10"; 0 gives "0", which is too short and ends as false.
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
     * Shows the prompt dialog, then probes the contact reader. A card already present (detect() ==
     * 0) goes to removeCardAgainStartTran. Otherwise any running transfer is stopped before
     * startTransaction.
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
                // With cvm "NO", the prompt leaves out tapping because contactless is off.
                // loadIntentExtras hides the NFC image under the same rule.
                if (cvm.equalsIgnoreCase("NO")) {
                    ((TextView) progressDialog.findViewById(R.id.tvText)).setText(getResources().getString(R.string.str_swipe_insert_card));
                } else {
                    ((TextView) progressDialog.findViewById(R.id.tvText)).setText(getResources().getString(R.string.str_tap_swipe_insert_card));
                }
            } catch (Exception e2) {
            }
            pinRequired = true;
            try {
                PosCardReaderManager cardReaderManager = PosCardReaderManager.getDefault(CardPaymentActivity.this);
                PosIccCardReader iccCardReader = cardReaderManager.getIccCardReader();
                if (iccCardReader != null) {
                    iccCardReader.open();
                    int status_ICC = iccCardReader.detect();
                    if (status_ICC == 0) {
                        CardPaymentActivity.this.removeCardAgainStartTran();
                    } else {
                        try {
                            // If stopping the previous transfer throws, pinRequired is reset, but
                            // the transaction still starts.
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
     * Sets declined before posting, so a detection restart racing with this request is already
     * blocked. Dialog work is posted to the UI thread because callers may run on a reader thread.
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
                    // The PIN pad dialog is closed here so it does not stay over the loader while
                    // the request is in flight.
                    if (PinPadActivity.pinDialog != null) {
                        PinPadActivity.pinDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    try {
                        // Falls back to "7986" both when the lookup returns empty and when it
                        // throws, so DoAction always gets a non-empty first argument.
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
     * Must run before loadIntentExtras, which writes into amountText.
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
     * Exact match on a six-character string. Any other length returns false, and a null argument
     * throws.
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

    private void loadIntentExtras() {
        Intent i = getIntent();
        extras = getIntent().getBundleExtra("bundle");
        // Falls back to the field's current value when the extra is absent.
        shouldPrintReceipt = i.getBooleanExtra("shouldPrintReceipt", shouldPrintReceipt);
        try {
            cvm = i.getStringExtra("NFCSTATUS");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                cvm = PrefsHelper.getData(PrefsHelper.PREF_KEY, this, "CLTS_FLAG", "NO");

            } catch (Exception e2) {
                e.printStackTrace();
            }
        }
        // A missing NFCSTATUS falls back to the stored CLTS_FLAG, default "NO". If that read also
        // fails, cvm stays null and the equalsIgnoreCase below throws.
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
        // Can become null when the extra is missing, replacing the "000000" default.
        traceNumber = i.getStringExtra("Systrace");
        amount = i.getStringExtra("amount");
        if (amount == null || amount.isEmpty()) {
            amount = "0.00";
        }
        cardHolderName2 = i.getStringExtra("TipAmt");
        if (cardHolderName2 == null || cardHolderName2.isEmpty()) {
            cardHolderName2 = "0.00";
        }
        // Adds the tip into amount with two decimals. For example, "100.00" + "10.50" gives
        // "110.50". A non-numeric amount or tip throws NumberFormatException out of this method.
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
        // For Type 11, other_amount is added into amount. For example, "50.00" + "20.00" gives
        // "70.00". Only NumberFormatException is caught, so a missing extra (null otherAmount)
        // throws out.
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
            // These types show no amount row.
            findViewById(R.id.tableAmount).setVisibility(View.GONE);
        }

        try {
            transactionType = getIntent().getExtras().getInt("CallFrom");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // prefs is set only here, and returnResult reads it, so this method must run first.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // lastSwipeData receives the terminal ID stored under TERMINALID.
        lastSwipeData = PrefsHelper.getTerminalID("PREFERENCE", this,
                "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this,
                "MERCHANTID", null);

        pinRequired = true;
    }


    /**
     * The response is '|'-separated. Token 0 is the response code, then 1 time, 2 date, 3 RRN, 4
     * auth code, 5 issuer script, 6 batch, 8 international-card flag and 9 SE number. Token 7 is
     * not read.
     */
    private void handleResponse(String requestField39) {
        try {
            // Stops any reader transfer still running before the result is built. A failure here
            // is ignored.
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {
        }
        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(CardPaymentActivity.this);
            String traceNo = prefs.getString("Systrace", "000001");

            SaleResponseData saleResponseData = new SaleResponseData();
            String respFld39TextStg = "";
            // split takes a regex, so the pipe is escaped. An unescaped "|" would split between
            // every character.
            String delims = "\\|";
            // Trailing empty fields are dropped: "00|a||" yields two tokens. An empty string still
            // yields one token, "", so tokens[0] always exists.
            String[] tokens = requestField39.split(delims);

            respFld39TextStg = CommonUtils2.getResponseString(
                    getApplicationContext(), tokens[0]);
            // Set the ResponseCode and response Text String value .
            saleResponseData.setResponseCode(tokens[0]);
            saleResponseData
                    .setResponsestring(respFld39TextStg);
            saleResponseData.setRequest_response(requestField39);

            // Approval is decided by the looked-up response text, not by the code itself. Only
            // then are the extra fields copied and ProperTxnResult set.
            if (respFld39TextStg.equalsIgnoreCase("Approved or completed successfully")) {


                try {
                    saleResponseData.setIssuerScript(tokens[5]);
                } catch (Exception e) {
                    saleResponseData.setIssuerScript("");
                }

                if (!saleResponseData.getIssuerScript().isEmpty()
                        || respFld39TextStg.equalsIgnoreCase("Approved or completed successfully")) {

                    // Each field has its own try, so a short response leaves the later fields null
                    // instead of dropping the whole result.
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
                        // The auth code, STAN and SE number are also persisted for later screens.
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
                        // The STAN is the stored Systrace, default "000001", not a value from the
                        // response.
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
                // The card type comes from the first six characters of pan. pan starts as "", so
                // with no PAN read the substring throws and the cardType field is used instead.
                emvResponseData.setCardType(CardTypeLookup
                        .getCardType(getApplicationContext(),
                                pan.substring(0, 6)));
            } catch (Exception e) {
                e.printStackTrace();
                emvResponseData.setCardType(cardType);
            }
            emvResponseData.setIssuerScriptWrite(false);

            // Always "00", whatever the host answered.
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
            bundle.putSerializable("isOfflineTrans", offlineFlag);
            bundle.putSerializable("RupayOfflineTran", "1");
            // ResponseCallFrom is keyed on entryMode here. Any other value leaves it out.
            if (entryMode == 258) {
                bundle.putString("ResponseCallFrom", getString(R.string.manual));
            } else if (entryMode == 259) {
                bundle.putString("ResponseCallFrom", getString(R.string.chip));
            } else if (entryMode == 260) {
                bundle.putString("ResponseCallFrom", getString(R.string.swipe));
            }
            // For a balance enquiry, acquirerId is returned as "updatedBalance".
            if (transactionType == EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal()) {
                bundle.putString("updatedBalance", acquirerId);
            }
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);

            finish();

        } catch (Exception e) {
            // Any failure above skips both setResult and finish, so the activity stays open with
            // no result set.
            e.printStackTrace();
        }

    }
}
