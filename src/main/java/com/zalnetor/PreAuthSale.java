/*
 * Runs a pre-authorization screen. It takes an amount, checks it against limits passed in the
 * launching intent, and hands it to the card payment activity for a result. onActivityResult sends
 * a successful result to handleEmvSaleResponse or handleSaleResponse. These build the receipt
 * bundle and open either signature capture or the receipt, chosen from the CVM result, the PIN
 * block and the offline flag. A failed result shows an error dialog that closes the screen. If a
 * stored reversal exists, the proceed click sends that reversal over TCP instead of starting a
 * payment, and the reply comes back through setResponseCallback. State is shared through fields
 * set on the proceed click and in onActivityResult, and through the systrace and invoice counters
 * kept in default shared preferences.
 */
package com.zalnetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerix.services.ServiceManager;
import com.lantavel.database.LastTransactionTable;
import com.repository.model.EMVResponseData;
import com.repository.model.EnumTransactionList;
import com.repository.model.ReversalResponse;
import com.belrivio.activity.CardPaymentActivity;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.EditTextAlwaysLast;
import com.selneno.utils.OfflineTxnFileUtils;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for its own back button and as the responseCallback for the TCP
 * reversal request, so reversal replies are delivered to setResponseCallback here.
 */
public class PreAuthSale extends Activity implements View.OnClickListener, responseCallback {
    public static String transactionStatus;
    public static String lastMessage;

    RelativeLayout mainLayout, backLayout;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView headerTextView;
    private EditTextAlwaysLast amountEditText;
    /**
     * Both patterns are built in initViews around the locale's decimal separator, and the amount
     * TextWatcher tests every edit against them.
     */
    Pattern amountPattern, leadingZeroPattern;
    /**
     * Holds the "parameters" extra from the launching intent. A null array turns off the limit
     * check; isAmountWithinLimits shows which index is which.
     */
    private String[] parameters;
    private String terminalId, merchantId;
    String merchantName, location, city, systrace;
    /**
     * Set by the response handlers to either the receipt or the signature screen, then given the
     * receipt bundle and started.
     */
    Intent nextIntent;
    LastTransactionTable dbHelper;
    LinearLayout additionalDataLayout;
    EditText additionalDataEditText;
    /**
     * amount and tip are captured on the proceed click and read again by the response handlers to
     * fill the receipt bundle. The click sets tip to "000000".
     */
    private String amount, tip, emvTags;
    private String rrn = null;
    String pinBlock = null;
    String responseMessage = "";
    String lastStatus = null;
    /**
     * Request code for the card payment activity; onActivityResult handles a result only when it
     * carries this code.
     */
    private final int cardPaymentRequestCode = 10;
    /**
     * Copied from the card payment result extras. When it is "YES" in any case, a transaction with
     * no PIN block goes to the receipt instead of signature capture.
     */
    private String isOfflineTrans = "";
    public String cardType = null;
    /**
     * Port for the reversal request, filled again on each requestReversalService call.
     */
    private String port = "";


    // The tip may not exceed a tenth of the amount
    private boolean isTipWithinLimit(String amountText, String tipText) {

        // An empty tip counts as zero. Example: amount "50.00" gives a limit of 5.0, so tip "5"
        // passes because equality is allowed, while "5.01" fails. Both strings must parse with
        // Float.parseFloat, or it throws NumberFormatException.
        float tip = Float.parseFloat((tipText.equalsIgnoreCase("") ? "0" : tipText));
        float tipLimit = Float.parseFloat(amountText) / 10;
        boolean isValid = true;
        if (tip > tipLimit) {
            isValid = false;
        }
        return isValid;
    }

    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(AppResources.ViewIds.mainLayout);
        headerTextView = (TextView) findViewById(AppResources.ViewIds.headerText);
        amountEditText = (EditTextAlwaysLast) findViewById(AppResources.ViewIds.amountInput);

        additionalDataLayout = (LinearLayout) findViewById(AppResources.ViewIds.additionalDataLayout);
        additionalDataEditText = (EditText) findViewById(AppResources.ViewIds.additionalDataInput);
        // The separator comes from the current configuration locale, for example '.' or ','. It is
        // placed inside the regex character classes and inserted by the watcher, so the field
        // shows this separator.
        DecimalFormatSymbols sym = new DecimalFormatSymbols(getResources().getConfiguration().locale);
        char c = sym.getDecimalSeparator();

        // Accepts one to seven whole digits, the separator and exactly two decimals, for example
        // "1234567.89" when the separator is '.'.
        amountPattern = Pattern.compile("^(\\d{1,7}[" + c + "]\\d{2}){1}$");
        // Catches amounts with redundant leading zeros such as "00.50" or "012.00". These can
        // still pass amountPattern, so the watcher must test for them on its own to rewrite
        // "012.00" as "12.00".
        leadingZeroPattern = Pattern.compile("^([0]+\\d{1,6}[" + c + "]\\d{2})$");
        // Starts the field at zero in its own format, for example "0.00" or "0,00", so the watcher
        // has a valid base to edit.
        if (amountEditText.getText().toString().equals("")) {
            amountEditText.setText("0" + c + "00");
        }

        // Keeps the input formatted as an amount with two decimal places
        amountEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable editable) {
                // Text that fails the check is reduced to its digits. Leading zeros are stripped
                // down to three digits, the result is padded to at least three, and the separator
                // goes before the last two. With '.', typing 5 after "0.00" gives "0.005", digits
                // "0005", trimmed to "005", result "0.05". Deleting from "0.50" gives "0.5",
                // digits "05", padded to "005", result "0.05".
                if (!editable.toString().matches(amountPattern.toString()) || editable.toString().matches(leadingZeroPattern.toString())) {
                    String userInput = editable.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }
                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }
                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, c);
                    // setText fires this watcher again. For up to seven whole digits the rewritten
                    // text matches amountPattern and not leadingZeroPattern, so the second pass
                    // only moves the cursor.
                    amountEditText.setText(cashAmountBuilder.toString());

                }
                // Keeps the cursor at the end so new digits are appended on the right, which is
                // what the shift-by-two-decimals scheme above expects.
                amountEditText.setSelection(amountEditText.getText().length());
            }
        });
        // getExtras() must be non-null here. An absent "parameters" entry leaves the array null
        // and turns off the limit check.
        parameters = getIntent().getExtras().getStringArray("parameters");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
        // The additional data field is shown only when the stored ADDITIONAL_DATA setting equals
        // "1". Its hint joins a string resource with the configured label.
        if (PrefsHelper.getAdditionalData("PREFERENCE", this, "ADDITIONAL_DATA", "").equalsIgnoreCase("1")) {
            additionalDataLayout.setVisibility(View.VISIBLE);
            additionalDataEditText.setVisibility(View.VISIBLE);
            additionalDataEditText.setHint(getResources().getString(AppResources.StringIds.additionalDataPrefix) + " " + PrefsHelper.getAdditionalLabel("PREFERENCE", this, "ADDITIONAL_LABEL", ""));
        }

    }


    /**
     * Returns true when parameters is null. Otherwise the amount must pass three checks, and each
     * is skipped when its entry is exactly "-1": amount <= parameters[1], amount plus
     * parameters[4] <= parameters[2], and amount <= parameters[3]. Example: amount 100 with
     * entries "500", "1000", "-1" and a running total of "950" fails, because 1050 exceeds 1000.
     */
    private boolean isAmountWithinLimits() {
        boolean isValid = false;
        if (parameters != null) {
            // amount must parse with Float.parseFloat, for example "12.50", or this line throws.
            Float totAmnt = Float.parseFloat(amount);

            double maxTxnLimit = 0, maxDailyTxnLimit = 0;
            double maxDailyTxnCount = 0, floorLimitAmount = 0, totDailyAmount = 0;

            // An entry that is not a number leaves its limit at 0, so that check then fails for
            // any positive amount. Entries 4 and 5 may be missing without harm, but entries 1 to 3
            // are read again outside these try blocks, so a non-null array needs at least four
            // elements.
            try {
                maxTxnLimit = Float.parseFloat(parameters[1]);
            } catch (Exception e) {
            }

            try {
                maxDailyTxnLimit = Float.parseFloat(parameters[2]);
            } catch (Exception e) {
            }

            try {
                totDailyAmount = Float.parseFloat(parameters[4]);

            } catch (Exception e) {
            }

            try {
                floorLimitAmount = Float.parseFloat(parameters[3]);
            } catch (Exception e) {
            }

            try {
                maxDailyTxnCount = Float.parseFloat(parameters[5]);
            } catch (Exception e) {
            }

            // A limit of "-1" means no limit
            if (((totAmnt <= maxTxnLimit) || (parameters[1].equalsIgnoreCase("-1")))) {
                // This check adds today's running total from parameters[4] to the new amount
                // before comparing it with the daily maximum.
                if (((totAmnt + totDailyAmount <= maxDailyTxnLimit) || (parameters[2].equalsIgnoreCase("-1")))) {
                    if (((totAmnt <= floorLimitAmount) || (parameters[3].equalsIgnoreCase("-1")))) {
                        isValid = true;
                    }
                }
            }

        } else {
            isValid = true;
        }
        return isValid;

    }

    /**
     * Reads the contactless flag, defaulting to "NO", then starts the card payment screen for a
     * result. It passes the current systrace, the amount and the pre-auth ordinal. The reply comes
     * back in onActivityResult under cardPaymentRequestCode.
     */
    private void startCardPayment() {
        String strNFCSTATUS = "";
        try {
            strNFCSTATUS = PrefsHelper.getData(PrefsHelper.PREF_KEY, PreAuthSale.this, "CLTS_FLAG", "NO");
            Log.e("NFCSTATUS", strNFCSTATUS);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NFCSTATUS", e.getMessage());
        }

        Intent in = new Intent(this, CardPaymentActivity.class);
        // The systrace is only read here. handleSaleResponse advances it after the next screen has
        // been started.
        in.putExtra("Systrace", PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", "000001"));
        in.putExtra("amount", amount);
        in.putExtra("Type", 12);
        in.putExtra("CallFrom", EnumTransactionList.PRE_AUTH.ordinal());
        in.putExtra("NFCSTATUS", strNFCSTATUS);
        startActivityForResult(in, cardPaymentRequestCode);
    }


    /**
     * Parses the stored counter, adds one, and passes it to PaddString with fill "0" and width 6
     * before saving. For example, "000041" parses to 41, and 42 is padded and stored. A
     * non-numeric stored value makes parseInt throw. commit() writes synchronously, so a read that
     * follows sees the new value.
     */
    void incrementSystrace() {
        String systrace_val;
        systrace_val = prefs.getString("Systrace", "000001");
        systrace_val = String.valueOf(Integer.parseInt(systrace_val) + 1);
        systrace_val = CommonUtils2.PaddString(systrace_val, "0", 6, true);
        Log.d("Zalnetor", "Systrace: " + systrace_val);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Systrace", systrace_val);
        editor.commit();
    }

    /**
     * The dialog cannot be cancelled, and its OK button finishes the activity, so every message
     * shown through this method closes the screen.
     */
    void showResultDialog(String result) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setCancelable(false);

        Typeface.createFromAsset(getAssets(), "fonts/Hero.otf");

        TextView message = new TextView(this);

        message.setText(result);
        message.setTextColor(Color.parseColor("#000000"));
        message.setPadding(10, 28, 10, 10);
        message.setGravity(Gravity.CENTER);

        message.setTextSize(15);

        alertDialog.setView(message);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    /**
     * Handles results whose ResponseCallFrom is not the EMV source string. It builds the receipt
     * bundle from the first entry of each list, so an empty list throws. It then picks the next
     * screen, starts it, and advances the systrace and invoice counters.
     */
    void handleSaleResponse(ArrayList<SaleResponseData> saleResponseData, ArrayList<EMVResponseData> arrEMVData, Bundle parentBundle) {

        // The stored reversal entry is overwritten with null first, and the pending edits of the
        // shared editor are committed.
        PrefsHelper.saveReversal("PREFERENCE", this, "REVERSAL", null);
        prefsEditor.commit();

        Log.e("PinpadDemo", "rrn" + rrn);
        Log.e("PinpadDemo", "AID" + arrEMVData.get(0).getEmv_AID());
        Log.e("PinpadDemo", "APPLName" + arrEMVData.get(0).getEmv_APPLName());
        Log.e("PinpadDemo", "TSI" + arrEMVData.get(0).getEmv_TSI());
        Log.e("PinpadDemo", "TVR" + arrEMVData.get(0).getEmv_TVR());

        Bundle b = new Bundle();
        b.putString("merchant_name", merchantName);
        b.putString("merchant_id", merchantId);
        b.putString("terminal_id", terminalId);
        b.putString("isOfflineTrans", isOfflineTrans);
        b.putString("city", city);
        b.putString("location", location);
        b.putString("transaction", "PRE_AUTH_SALE");
        b.putString("date", saleResponseData.get(0).getDate());
        b.putString("time", saleResponseData.get(0).getTime());
        b.putString("rrn", saleResponseData.get(0).getRrn());
        b.putString("batch_no", saleResponseData.get(0).getBatch_no());
        b.putString("stan", saleResponseData.get(0).getStan());
        b.putString("authcode", saleResponseData.get(0).getAuth_code());
        b.putString("TipAmt", "0.0");
        b.putString("SE_NUMBER", saleResponseData.get(0).getSE_Number());


        if (saleResponseData.get(0).getInternalnal_Card() != null) {
            b.putString("Internalnal_Card", saleResponseData.get(0).getInternalnal_Card());
        } else {
            b.putString("Internalnal_Card", "");
        }

        b.putString("emvAID", arrEMVData.get(0).getEmv_AID());
        b.putString("emvAPPLName", arrEMVData.get(0).getEmv_APPLName());
        b.putString("emvTSI", arrEMVData.get(0).getEmv_TSI());
        b.putString("emvTVR", arrEMVData.get(0).getEmv_TVR());
        b.putString("emvTc", arrEMVData.get(0).getEmvTc());

        b.putString("cardtype", arrEMVData.get(0).getCardType());
        b.putString("cardno", arrEMVData.get(0).getMasked_pan());
        b.putString("amount", CommonUtils2.formatAmountAsDecimal(amount));
        b.putString("tip", "0.00");
        // tip is "000000" from the proceed click, so amount "25.50" gives "25.5". That is the
        // float's own string form, not a two-decimal amount.
        b.putString("total_amount", String.valueOf(Float.parseFloat(amount) + Float.parseFloat(tip)));
        b.putString("card_name", arrEMVData.get(0).getCardHolderName());
        // This is read before incrementSystrace runs below, so the receipt carries the systrace
        // used for this transaction.
        b.putString("systraceVal", PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", "000001"));
        b.putString("CallFrom", "PRE_AUTH_SALE");

        Log.e("PINBLOCK 1", "" + arrEMVData.get(0).getPin_block());
        Log.e("EMV_TAG 1", "" + arrEMVData.get(0).getEmv_tags());
        if (arrEMVData.get(0).getEmv_tags().equalsIgnoreCase("fallback")) {
            emvTags = "";
        }

        // Routing uses the card data's tags, not the emvTags field, so any non-empty tag string,
        // including "fallback", goes through the CVM check. A CVM result in the listed set goes to
        // signature capture even when a PIN block exists. Otherwise a PIN block leads to the
        // receipt with receiptWithoutSignature set, and no PIN block leads to signature capture
        // unless isOfflineTrans is "YES".
        if (!arrEMVData.get(0).getEmv_tags().equalsIgnoreCase("")) {

            try {
                // A null or empty CVM result skips the listed-value check, and only the PIN block
                // and offline flag decide.
                if (arrEMVData.get(0).getEmv_CVMR() == null || arrEMVData.get(0).getEmv_CVMR().isEmpty()) {
                    if (arrEMVData.get(0).getPin_block() != null && arrEMVData.get(0).getPin_block().length() != 0) {
                        b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), Receipt.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    } else {
                        if (!isOfflineTrans.equalsIgnoreCase("YES")) {
                            b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                        } else {
                            b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), Receipt.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        }
                    }
                } else {
                    // These CVM results go to signature capture
                    if (arrEMVData.get(0).getEmv_CVMR().equals("00000011") || arrEMVData.get(0).getEmv_CVMR().equals("00000101") || arrEMVData.get(0).getEmv_CVMR().equals("00011110") || arrEMVData.get(0).getEmv_CVMR().equals("01011110") || arrEMVData.get(0).getEmv_CVMR().equals("00011111")) {
                        b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                    } else {
                        if (arrEMVData.get(0).getPin_block() != null && arrEMVData.get(0).getPin_block().length() != 0) {
                            b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), Receipt.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        } else {
                            if (!isOfflineTrans.equalsIgnoreCase("YES")) {
                                b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                                nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                            } else {
                                b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                                nextIntent = new Intent(getApplicationContext(), Receipt.class);
                                CardPaymentActivity.receiptWithoutSignature = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception during routing is only logged here.
                e.printStackTrace();
            }

        } else {
            // With no tags the CVM result is not consulted; the PIN block and offline flag alone
            // pick the screen.
            if (arrEMVData.get(0).getPin_block() != null && arrEMVData.get(0).getPin_block().length() != 0) {
                b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                nextIntent = new Intent(getApplicationContext(), Receipt.class);
                CardPaymentActivity.receiptWithoutSignature = true;
            } else {
                if (!isOfflineTrans.equalsIgnoreCase("YES")) {
                    b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                } else {
                    b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), Receipt.class);
                    CardPaymentActivity.receiptWithoutSignature = true;
                }
            }
        }

        try {
            // A missing key gives null, which is copied as it is. The catch stores "" only when
            // the lookup itself fails, for example on a null bundle.
            String callTo = parentBundle.getString("ResponseCallFrom");
            b.putString("ResponseCallFrom", callTo);
        } catch (Exception e) {
            e.printStackTrace();
            b.putString("ResponseCallFrom", "");
        }


        nextIntent.putExtra("bundle", b);

        // Both counters advance only after the next screen has been started. This handler is the
        // only place in the file that advances them.
        startActivity(nextIntent);
        incrementSystrace();
        incrementInvoice();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }


    /**
     * Uses the same scheme as incrementSystrace on the "Invoice" key. It starts from "0" when the
     * key is unset, so the first call stores 1 after passing it through PaddString.
     */
    void incrementInvoice() {
        String invoice_val;
        invoice_val = prefs.getString("Invoice", "0");
        invoice_val = String.valueOf(Integer.parseInt(invoice_val) + 1);
        invoice_val = CommonUtils2.PaddString(invoice_val, "0", 6, true);
        Log.d("Zalnetor", "Invoice: " + invoice_val);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Invoice", invoice_val);
        editor.commit();
    }

    /**
     * Handles results from the EMV source. When lastStatus is "Failed" in any case, it resets
     * lastStatus and shows a failure dialog that closes the screen. Otherwise it builds the same
     * receipt fields as handleSaleResponse plus the issuer script result, routes the same way,
     * starts the next screen and saves EMV details. Unlike handleSaleResponse, it neither clears
     * the reversal entry nor advances the counters.
     */
    void handleEmvSaleResponse(ArrayList<SaleResponseData> saleResponseData, ArrayList<EMVResponseData> arrEMVData, Bundle parentBundle) {
        if (lastStatus != null && lastStatus.equalsIgnoreCase("Failed")) {
            lastStatus = null;
            showResultDialog("Transaction Failed");
        } else {

            cardType = arrEMVData.get(0).getCardType();
            Bundle b = new Bundle();
            b.putString("merchant_name", merchantName);
            b.putString("merchant_id", merchantId);
            b.putString("terminal_id", terminalId);
            b.putString("city", city);
            b.putString("location", location);
            b.putString("transaction", "PRE_AUTH_SALE");
            b.putString("isOfflineTrans", isOfflineTrans);
            b.putString("date", saleResponseData.get(0).getDate());
            b.putString("time", saleResponseData.get(0).getTime());
            b.putString("rrn", saleResponseData.get(0).getRrn());

            b.putString("emvAID", arrEMVData.get(0).getEmv_AID());
            b.putString("emvAPPLName", arrEMVData.get(0).getEmv_APPLName());
            b.putString("emvTSI", arrEMVData.get(0).getEmv_TSI());
            b.putString("emvTc", arrEMVData.get(0).getEmvTc());
            b.putString("emvTVR", arrEMVData.get(0).getEmv_TVR());

            b.putString("batch_no", saleResponseData.get(0).getBatch_no());
            b.putString("stan", saleResponseData.get(0).getStan());
            b.putString("cardtype", arrEMVData.get(0).getCardType());
            b.putString("authcode", saleResponseData.get(0).getAuth_code());
            b.putString("TipAmt", "0.0");
            b.putString("cardno", arrEMVData.get(0).getMasked_pan());
            b.putString("amount", CommonUtils2.formatAmountAsDecimal(amount));
            b.putString("tip", "0.0");
            b.putString("totat_amount", CommonUtils2.formatAmountAsDecimal(amount));
            // A Bundle keeps one value per key, so this put replaces the "0.0" stored under "tip"
            // two lines earlier.
            b.putString("tip", tip);
            b.putString("total_amount", String.valueOf(Float.parseFloat(amount) + Float.parseFloat(tip)));
            b.putString("SE_NUMBER", saleResponseData.get(0).getSE_Number());
            // The systrace is read once and reused for both the bundle and the saved emv_stan, so
            // the receipt and the stored value agree.
            String systraceval = PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", "000001");
            b.putString("systraceVal", systraceval);
            b.putString("card_name", arrEMVData.get(0).getCardHolderName());
            b.putString("CallFrom", "PRE_AUTH_SALE");

            b.putString("mStr9F5BTag", arrEMVData.get(0).getIssuerScriptResult());

            if (saleResponseData.get(0).getInternalnal_Card() != null) {
                b.putString("Internalnal_Card", saleResponseData.get(0).getInternalnal_Card().trim());
            } else {
                b.putString("Internalnal_Card", "");
            }


            Log.e("PINBLOCK 2", "" + pinBlock);
            Log.e("EMV_TAG 2", "" + emvTags);
            if (arrEMVData.get(0).getEmv_tags().equalsIgnoreCase("fallback")) {
                emvTags = "";
            }
            if (!arrEMVData.get(0).getEmv_tags().equalsIgnoreCase("")) {
                // These CVM results go to signature capture
                if (arrEMVData.get(0).getEmv_CVMR() != null && (arrEMVData.get(0).getEmv_CVMR().equals("00000011") || arrEMVData.get(0).getEmv_CVMR().equals("00000101") || arrEMVData.get(0).getEmv_CVMR().equals("00011110") || arrEMVData.get(0).getEmv_CVMR().equals("01011110") || arrEMVData.get(0).getEmv_CVMR().equals("00011111"))) {
                    b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                } else {
                    if (arrEMVData.get(0).getPin_block() != null && arrEMVData.get(0).getPin_block().length() != 0) {
                        b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), Receipt.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    } else {
                        if (!isOfflineTrans.equalsIgnoreCase("YES")) {
                            b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                        } else {
                            b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), Receipt.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        }
                    }
                }
            } else {
                if (arrEMVData.get(0).getPin_block() != null && arrEMVData.get(0).getPin_block().length() != 0) {
                    b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), Receipt.class);
                    CardPaymentActivity.receiptWithoutSignature = true;
                } else {
                    if (!isOfflineTrans.equalsIgnoreCase("YES")) {
                        b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                    } else {
                        b.putString("PINBLOCK", arrEMVData.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), Receipt.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    }
                }
            }

            try {
                String callTo = parentBundle.getString("ResponseCallFrom");
                b.putString("ResponseCallFrom", callTo);
            } catch (Exception e) {
                e.printStackTrace();
                b.putString("ResponseCallFrom", "");
            }


            nextIntent.putExtra("bundle", b);

            startActivity(nextIntent);
            Log.e("PinpadDemo", "rrn" + saleResponseData.get(0).getRrn());
            Log.e("PinpadDemo", "AID" + arrEMVData.get(0).getEmv_AID());
            Log.e("PinpadDemo", "APPLName" + arrEMVData.get(0).getEmv_APPLName());
            Log.e("PinpadDemo", "TSI" + arrEMVData.get(0).getEmv_TSI());
            Log.e("PinpadDemo", "TVR" + arrEMVData.get(0).getEmv_TVR());

            // After the next screen starts, this transaction's tags, RRN, systrace and masked PAN
            // are stored in default preferences through the shared editor.
            prefsEditor.putString("emv_tags", arrEMVData.get(0).getEmv_tags());
            prefsEditor.putString("emv_rrn", saleResponseData.get(0).getRrn());
            prefsEditor.putString("emv_stan", systraceval);
            prefsEditor.putString("emv_maskedpan", arrEMVData.get(0).getMasked_pan());
            prefsEditor.commit();
        }
    }


    /**
     * Called from setResponseCallback for reply id 103. Parsing and the dialog run on the UI
     * thread. The dialog shows the "succesful" field of the first parsed reversal entry. Any
     * error, including an empty result list, is only logged.
     */
    public void getReversalResponse(final String responseString) {
        try {

            this.runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        ReversalTask reversalTask = new ReversalTask();
                        ArrayList<ReversalResponse> reversalOBJ = reversalTask.funGetReversalResponse(responseString, "", PreAuthSale.this);
                        String succesful = reversalOBJ.get(0).getSuccesful();
                        OfflineTxnFileUtils.showMessageDialog(PreAuthSale.this, succesful);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The merchant name, location and city are loaded before the dispatch below, because both
        // response handlers copy them into the receipt bundle.
        systrace = prefs.getString("Systrace", "0");
        merchantName = PrefsHelper.getMerchantName("PREFERENCE", this, "MERCHANTNAME", null);
        location = PrefsHelper.getLocation("PREFERENCE", this, "LOCATION", null);
        city = PrefsHelper.getCity("PREFERENCE", this, "CITY", null);
        // A result with any other request code is ignored once the fields above have been
        // refreshed.
        if (requestCode == cardPaymentRequestCode) {
            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                isOfflineTrans = b.getString("isOfflineTrans");
                assert b != null;
                ArrayList<SaleResponseData> saleResponseData = (ArrayList<SaleResponseData>) b.getSerializable("SalesData");
                ArrayList<EMVResponseData> arrEMVData = (ArrayList<EMVResponseData>) b.getSerializable("EmvData");

                // Any ResponseCallFrom other than the EMV source string, including the
                // other-source string, is handled by handleSaleResponse.
                if (data.getStringExtra("ResponseCallFrom").equals(getString(AppResources.StringIds.responseSourceEmv))) {
                    handleEmvSaleResponse(saleResponseData, arrEMVData, b);
                } else if (data.getStringExtra("ResponseCallFrom").equals(getString(AppResources.StringIds.responseSourceOther))) {
                    handleSaleResponse(saleResponseData, arrEMVData, b);
                } else {
                    handleSaleResponse(saleResponseData, arrEMVData, b);
                }

            } else {
                try {
                    // On a failed or cancelled payment, the transfer on ServiceManager's Pboc
                    // instance is stopped first. Errors from stopping are ignored.
                    ServiceManager.getInstence().getPboc().stopTransfer();
                } catch (Exception e) {
                }

                String strErrorMsg;
                String[] str = {};
                try {
                    // "Result" is split on '|' into a code and an optional text. A null intent or
                    // a missing extra leaves str empty, which shows the unknown error. An empty
                    // string gives one empty field, which shows the empty-code message.
                    str = data.getStringExtra("Result").split("\\|");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If getResponseString finds text, a code shorter than five characters shows
                    // that text and returns, and a longer code shows the raw code. If it finds
                    // none, "9999" shows the second field, so "9999|Timeout" shows "Timeout", and
                    // any other code shows the unknown error. "9999" with no second field throws
                    // and ends in the processing error message.
                    if (str.length > 0) {
                        if (!str[0].isEmpty()) {
                            String str1 = CommonUtils2.getResponseString(getApplicationContext(), str[0]);
                            Log.e("ResponseString", str1 + " Res Code" + str[0]);
                            if (str1 != null && !str1.isEmpty()) {
                                if (str[0].length() < 5) {
                                    strErrorMsg = str1;
                                    showResultDialog(strErrorMsg);

                                    return;
                                }

                                if (str[0].equalsIgnoreCase("9999")) {
                                    strErrorMsg = str[1];
                                } else {
                                    strErrorMsg = str[0];
                                }
                            } else {
                                if (str[0].equalsIgnoreCase("9999")) {
                                    strErrorMsg = str[1];
                                } else {
                                    strErrorMsg = getString(AppResources.StringIds.errorUnknown);
                                }

                            }
                        } else {
                            strErrorMsg = getString(AppResources.StringIds.errorEmptyCode);

                        }
                    } else {
                        strErrorMsg = getString(AppResources.StringIds.errorUnknown);

                    }
                    showResultDialog(strErrorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    showResultDialog(getString(AppResources.StringIds.errorProcessing));
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // finish() runs before super.onBackPressed(), and the default back handling also finishes
        // the activity.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // A tap on the main layout hides the keyboard, and a tap on the back button closes the
        // screen.
        int id = view.getId();
        if (id == AppResources.ViewIds.mainLayout) {
            OfflineTxnFileUtils.hideKeyboard(PreAuthSale.this);

        } else if (id == AppResources.ViewIds.backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activityPreAuthSale);

        dbHelper = new LastTransactionTable(this);
        dbHelper.open();
        backLayout = (RelativeLayout) findViewById(AppResources.ViewIds.backButton);
        backLayout.setOnClickListener(this);

        initViews();
        findViewById(AppResources.ViewIds.proceedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount is taken as typed, with the locale separator. tip is fixed at
                // "000000", which parses as zero, so the tip check below passes for any
                // non-negative amount.
                amount = amountEditText.getText().toString().trim();
                tip = "000000";
                if (tip.equalsIgnoreCase("")) {
                    tip = "000000";
                }
                Log.d("", "validation:" + CommonUtils2.validateamntSale(amount));

                // A pending reversal is sent before any new transaction
                if (OfflineTxnFileUtils.getReversalFileData().length() != 0) {
                    // When the reversal file has data, this click only sends the reversal. The
                    // amount is not checked and no payment starts, so a later click is needed to
                    // begin the pre-authorization.
                    String reversalRequest = ReversalTask.getReversalRequest();
                    requestReversalService(reversalRequest);
                } else {
                    String validation = "Enter valid amount";

                    // Checks run in order and stop at the first failure: the literal "0.00", the
                    // validateamntSale check, the limits from parameters, then the tip limit. Each
                    // failure shows its own message.
                    if (!amountEditText.getText().toString().equals("0.00")) {
                        if (CommonUtils2.validateamntSale(amount)) {
                            if (isAmountWithinLimits()) {
                                if (isTipWithinLimit(amount, tip)) {
                                    startCardPayment();
                                } else {

                                    validation = "Tip amount exceeds limit";
                                    OfflineTxnFileUtils.showMessageDialog(PreAuthSale.this, validation);
                                }

                            } else {

                                validation = "Your amount exceeds limit";
                                OfflineTxnFileUtils.showMessageDialog(PreAuthSale.this, validation);
                            }

                        } else {
                            validation = "Invalid Amount";
                            OfflineTxnFileUtils.showMessageDialog(PreAuthSale.this, validation);
                        }
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(PreAuthSale.this, validation);
                    }
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the enter and exit animations each time this screen is paused.
        overridePendingTransition(AppResources.AnimIds.enterAnim, AppResources.AnimIds.exitAnim);

    }


    /**
     * Sends the reversal request over TCP with 103 passed as both ids. The port comes from
     * funGetPortForRequest, or is the default "7986" when that returns empty or throws. This
     * activity is passed as the callback, so the reply arrives in setResponseCallback.
     */
    public void requestReversalService(String strRequest) {

        try {

            try {
                port = OfflineTxnFileUtils.funGetPortForRequest(PreAuthSale.this);
                if (port.isEmpty()) {
                    port = "7986";
                }
            } catch (Exception e) {
                port = "7986";
            }

            new TcpActionRequest(this, this).DoAction(port, 103, 103, strRequest, "Processing Reversal...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setResponseCallback(String responseString, Integer mId) {
        if (responseString == null || responseString.equals("")) {
            // An empty reply to the reversal request keeps the reversal file, so the reversal is
            // sent again. A toast is shown.

            this.runOnUiThread(new Runnable() {
                public void run() {

                    // The toast is posted through runOnUiThread so it runs on the UI thread,
                    // whichever thread delivers the reply.
                    Toast.makeText(getApplicationContext(), getResources().getString(AppResources.StringIds.errorNoResponse), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Only replies tagged 103, the id used by requestReversalService, are handled. Other
            // ids are ignored.
            if (mId == 103) {
                getReversalResponse(responseString);
            }
        }
    }

}
