/*
 * Runs the cash-at-POS screen: the user keys in an amount, it is checked, and a card payment is
 * started; the result is then turned into a receipt or signature step. onCreate calls initViews,
 * which sets up the amount field and loads merchant settings, then wires the proceed button.
 * Proceed either sends a pending reversal over TcpActionRequest, whose reply comes back through
 * setResponseCallback, or validates the amount and calls startCardPayment. onActivityResult sends
 * the returned data to handleSaleResponse or handleSaleSuccess, or shows an error dialog that
 * closes the screen. The amount, offlineTransaction and nextIntent fields carry state between
 * these steps.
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
import android.view.inputmethod.InputMethodManager;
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

public class CashAtPOS extends Activity implements View.OnClickListener,responseCallback {

    /**
     * Compiled in initViews with the locale's decimal separator; the text watcher matches the
     * field text against its source string.
     */
    Pattern amountPattern;
    /**
     * Catches text that is well formed but starts with a zero, such as "012.34", so the watcher
     * strips it to "12.34".
     */
    Pattern leadingZeroAmountPattern;

    TextView titleText;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    LastTransactionTable dbHelper;

    /**
     * amount holds the field text with the locale separator replaced by '.', set on each proceed
     * tap and later read by startCardPayment and both result handlers.
     */
    private String merchantName, location, city, terminalId, merchantId,amount,rrn=null,traceNumber;
    /**
     * Static, so the card type of the last sale-response transaction stays readable after this
     * activity is gone; only handleSaleResponse sets it here.
     */
    public static String lastCardType;

    private String[] parameters;


    /**
     * Shows the amount as digits with a separator fixed before the last two, rewritten on every
     * edit by the watcher in initViews.
     */
    private EditTextAlwaysLast amountField;

    RelativeLayout rootLayout;

    RelativeLayout backButton;

    //if additional data is required
    TextView additionalLabel;

    LinearLayout additionalDataLayout;

    EditText additionalDataInput;

    /**
     * Set only when the launching intent carries an "apiExtra" bundle; onBackPressed uses it to
     * decide whether to return a result.
     */
    private Bundle apiExtras;
     /**
      * Shared by both result handlers: each picks CaptureSignature or Receipt, stores the intent
      * here, then starts it.
      */
     Intent nextIntent;
    /**
     * handleSaleResponse reads "Failed" here as a signal to show the error dialog, and resets it
     * to null once consumed.
     */
    String transactionStatus = null;
    /**
     * Passed to startActivityForResult and matched in onActivityResult; a result with any other
     * code is ignored.
     */
    final int requestCode = 10;

    /**
     * Filled from the payment result's "isOfflineTrans" extra; a case-insensitive "YES" sends
     * PIN-less transactions to the receipt without a signature.
     */
    private String offlineTransaction = "";

    /**
     * Filled by requestReversalService, falling back to "7986" when the lookup is empty or fails.
     */
    private  String reversalPort = "";
    String additionalData;

    /**
     * Must run after setContentView, since every findViewById here depends on the loaded layout,
     * and before the proceed listener reads amountField.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(AppResources.ViewIds.rootLayout);
        rootLayout.setOnClickListener(this);
        additionalLabel = (TextView) findViewById(AppResources.ViewIds.additionalLabel);
        additionalDataLayout = (LinearLayout) findViewById(AppResources.ViewIds.additionalDataLayout);
        additionalDataInput = (EditText) findViewById(AppResources.ViewIds.additionalDataInput);

        //if additional data is required
        if(PrefsHelper.getAdditionalData("PREFERENCE", this,
                "ADDITIONAL_DATA", "").equalsIgnoreCase("1")){
            additionalDataLayout.setVisibility(View.VISIBLE);
            additionalDataInput.setVisibility(View.VISIBLE);
            additionalLabel.setText(getResources().getString(AppResources.StringIds.additionalDataPrefix) + " " +
                    PrefsHelper.getAdditionalLabel("PREFERENCE",this,
                            "ADDITIONAL_LABEL",""));
            additionalDataInput.setHint(getResources().getString(AppResources.StringIds.additionalDataPrefix) + " " +
                    PrefsHelper.getAdditionalLabel("PREFERENCE",this,
                            "ADDITIONAL_LABEL",""));
        }

        // Reads the field as EditTextAlwaysLast; the watcher below also moves the cursor to the
        // end after each change.
        amountField = (EditTextAlwaysLast) findViewById(AppResources.ViewIds.amountInput);

        // The separator follows the device locale, so on a comma locale both patterns and the
        // default text use ',' instead of '.'.
        final char decimalDot= new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator();

        // value below 10000000 with exactly 2 decimal digits
        amountPattern = Pattern.compile("^(\\d{1,7}["+decimalDot+"]\\d{2}){1}$");

        //check for leading 0s followed by values less than 1000000
        leadingZeroAmountPattern = Pattern.compile("^([0]+\\d{1,6}["+decimalDot+"]\\d{2})$");

        // Only an empty field gets the default, for example "0.00" or "0,00", so the watcher has a
        // valid starting value.
        if(amountField.getText().toString().equals("")) amountField.setText("0"+decimalDot+"00");
        // Gives cash-register style entry: digits shift in from the right. With "0.00", typing 5
        // gives "0.005", which fails the pattern; the digits "0005" lose leading zeros down to
        // three, "005", and the separator goes before the last two, giving "0.05". Typing 2 then
        // gives "0.52", and 1 gives "5.21". Deleting from "5.21" leaves "5.2", whose digits "52"
        // are padded to "052" and shown as "0.52".
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText inside this method calls afterTextChanged again; the rewritten text
                // matches amountPattern and has no leading zero, so the second pass only moves the
                // cursor and the recursion stops.
                if ((!s.toString().matches(amountPattern.toString()) || (s.toString().matches(leadingZeroAmountPattern.toString())))) {
                    // Drops every non-digit, including the separator and any pasted symbols, so
                    // the amount is rebuilt from digits alone.
                    String userInput = "" + s.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                    // Keeps at least three digits so there is always one integer digit before the
                    // two decimals.
                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }
                    // Pads short input, such as one remaining digit after a delete, so the insert
                    // below never gets a negative index.
                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }
                    // Inserts the separator two characters from the end, so "123" becomes "1.23"
                    // in the device's separator.
                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, decimalDot);
                    amountField.setText(cashAmountBuilder.toString());
                }
                    // keeps the cursor always to the right
                    amountField.setSelection(amountField.getText().length());

            }
        });

        // getExtras() is null when the launching intent has no extras, so this line needs the
        // caller to pass at least one extra.
        parameters = getIntent().getExtras().getStringArray("parameters");

        // These are the default shared preferences, the same store that holds the "Systrace" and
        // "Invoice" counters and the emv_* values saved after a sale.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        merchantName = PrefsHelper.getMerchantName("PREFERENCE", this,
                "MERCHANTNAME", null);
        location = PrefsHelper.getLocation("PREFERENCE", this,
                "LOCATION", null);
        city = PrefsHelper.getCity("PREFERENCE", this,
                "CITY", null);
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", this,
                "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this,
                "MERCHANTID", null);
        // The catch leaves apiExtras null when the lookup throws, which onBackPressed treats as a
        // normal, non-API launch.
        try {
            apiExtras = getIntent().getBundleExtra("apiExtra");
        }catch (Exception e){
        }

        titleText = (TextView) findViewById(AppResources.ViewIds.title);
        titleText.setText(getResources().getString(AppResources.StringIds.cashAtPosTitle));
    }

    /**
     * Starts CardPaymentActivity for a result with request code 10; onActivityResult receives the
     * outcome. It does nothing unless amount is non-null, non-empty and not "0.00", so a call with
     * a blank field is a no-op.
     */
    private void startCardPayment() {
        // Comparing with "0.00" works in any locale because the proceed listener has already
        // replaced the locale separator with '.'.
        if(amount != null) {
            if(!amount.equals("0.00")) {
                if(!amount.equals("")) {
                    String isClts = "";
                    try {
                        // Passes the "CLTS_FLAG" setting on as NFCSTATUS, "NO" when unset; if
                        // reading it throws, the empty string is passed instead.
                        isClts = PrefsHelper.getData(PrefsHelper.PREFERENCE_FILE, CashAtPOS.this,
                                "CLTS_FLAG","NO");
                        Log.e("NFCSTATUS", isClts);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e("NFCSTATUS", e.getMessage());
                    }
                    // The card screen gets the current systrace without incrementing it; the
                    // result handlers increment it only after a sale goes through.
                    Intent i = new Intent(CashAtPOS.this, CardPaymentActivity.class);
                    i.putExtra("Systrace", PreferenceManager.getDefaultSharedPreferences(CashAtPOS.this).getString("Systrace", "000001"));
                    i.putExtra("amount", amount);
                    i.putExtra("NFCSTATUS", isClts);
                    i.putExtra("Type", 5);
                    i.putExtra("CallFrom", EnumTransactionList.COP.ordinal());
                    startActivityForResult(i, requestCode);
                }
            }
        }
    }

    /**
     * When launched with API extras, returns RESULT_OK with an "apiResult" bundle marked as
     * cancelled by the user, along with the rrn field and the caller's tranNovoPayID. Otherwise it
     * just finishes with no result set.
     */
    @Override
    public void onBackPressed() {
        if(apiExtras != null){
            Log.e("PinpadDemo","API Extra");
            Bundle bundle = new Bundle();
            bundle.putString("tranStatus","Canceled By User");
            bundle.putString("tranRRN",rrn);
            bundle.putString("tranNovoPayID",apiExtras.getString("tranNovoPayID"));
            Intent data = new Intent();
            data.putExtra("apiResult",bundle);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * A tap on the background hides the keyboard. The back button finishes directly, so unlike
     * onBackPressed it never sets an API result.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.ViewIds.rootLayout){
            OfflineTxnFileUtils.hideKeyboard(this);
        }else if(id == AppResources.ViewIds.backButton){
            finish();
        }
    }

    /**
     * Sets the layout, opens the LastTransactionTable helper, builds the views, wires the proceed
     * button and raises the keyboard, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.cashAtPos);
        backButton = (RelativeLayout) findViewById(AppResources.ViewIds.backButton);
        backButton.setOnClickListener(this);
        dbHelper = new LastTransactionTable(this);
        dbHelper.open();
        traceNumber = "000000";
        Log.d("PinpadDemo", "Cash at pos");
        initViews();
        // A pending reversal takes priority: while reversal file data exists, a tap only sends the
        // reversal and no payment starts. Otherwise the amount is checked before startCardPayment
        // runs.
        findViewById(AppResources.ViewIds.proceedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Normalises the separator so "1500,00" becomes "1500.00", which parseFloat and
                // the "0.00" checks accept.
                amount = amountField.getText().toString().trim().replace(new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator(), '.');
                if (OfflineTxnFileUtils.getReversalFileData().length() != 0){
                    requestReversalService(ReversalTask.getReversalRequest());
                }else {
                    // with additional data enabled, the additional data is also required before the payment starts
                    if (PrefsHelper.getAdditionalData("PREFERENCE", CashAtPOS.this,
                            "ADDITIONAL_DATA", "").equalsIgnoreCase("1")) {
                        if (amount.isEmpty()) {
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                    getResources().getString(AppResources.StringIds.amountEmptyMessage));
                        }

                        // The two numeric checks together allow whole multiples of 100 from 100 to
                        // 2000. For example, 150.00 leaves 50 and fails as not a multiple, 1500.00
                        // passes, and 2100.00 is a multiple but exceeds 2001 and gets the limit
                        // message.
                        if(amount.equals("0.00")){
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                    getResources().getString(AppResources.StringIds.amountZeroMessage));
                        } else if (Float.parseFloat(amount) % 100 != 0) {
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                    getResources().getString(AppResources.StringIds.amountNotMultipleMessage));
                        } else if (Float.parseFloat(amount) > 2001) {
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                    getResources().getString(AppResources.StringIds.amountLimitMessage));
                        } else {
                            // Only whitespace-free content counts. The untrimmed input is saved
                            // under "ADDITIONAL_DATA_VALUE" before the payment starts, so later
                            // screens can read it from preferences.
                            if(additionalDataInput.getText().toString().trim().length()>0) {
                                additionalData = additionalDataInput.getText().toString();
                                PrefsHelper.saveAdditionalDataValue("PREFERENCE", CashAtPOS.this,
                                        "ADDITIONAL_DATA_VALUE", "" + additionalData);

                                startCardPayment();
                            }else {
                                OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                        getResources().getString(AppResources.StringIds.additionalDataEmptyMessage));
                            }
                        }
                    } else {

                        if (amount.toString().isEmpty()) {
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this, getResources().getString(AppResources.StringIds.amountEmptyMessage));
                        }
                        if(amount.equals("0.00")){
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                    getResources().getString(AppResources.StringIds.amountZeroMessage));
                        }
                        else if (Float.parseFloat(amount) % 100 != 0) {
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                    getResources().getString(AppResources.StringIds.amountNotMultipleMessage));
                        } else if (Float.parseFloat(amount) > 2001) {
                            OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this,
                                    getResources().getString(AppResources.StringIds.amountLimitMessage));
                        } else {
                            startCardPayment();
                        }
                    }
                }
            }
        });
        // Runs last, after initViews has assigned amountField, which it focuses.
        KeyPadVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(AppResources.AnimIds.enterAnimation, AppResources.AnimIds.exitAnimation);
    }

    /**
     * Focuses the amount field, then asks the input method to show the keyboard 400 ms later
     * rather than right away.
     */
    public void KeyPadVisible() {
        amountField.requestFocus();
        amountField.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(amountField, 0);
            }
        }, 400);
    }

    /**
     * Reads "Invoice" from the default preferences ("000001" when unset), adds one and stores it
     * back padded through CommonUtils2.PaddString. A stored value that is not a whole number makes
     * parseInt throw.
     */
    void incrementInvoiceNumber() {
        String str = preferences.getString("Invoice", "000001");
        Integer number = Integer.parseInt(str);
        number += 1;
        String invoice = String.valueOf(number);
        invoice = CommonUtils2.PaddString(invoice, "0", 6, true);
        Log.d("Zalnetor", "Invoice: " + invoice);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Invoice", invoice);

        // commit writes at once, so a later read in this process already sees the new value.
        editor.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * Systrace defaults to "000001" when unset, matching the value sent with the payment, so the
     * first increment stores 2 padded to width 6.
     */
    void incrementSystraceNumber() {
        String str = preferences.getString("Systrace", "000001");
        Integer number = Integer.parseInt(str);
        number += 1;
        String systrace = String.valueOf(number);
        systrace = CommonUtils2.PaddString(systrace, "0", 6, true);
        Log.d("Zalnetor", "Systrace: " + systrace);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Systrace", systrace);

        editor.commit();
    }

    /**
     * Shows msg in a dialog that cannot be dismissed by tapping outside; its OK button finishes
     * the activity, so every error path through here ends the screen.
     */
    void showErrorDialog(String msg) {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(this, 3);
        alertDialog.setCancelable(false);
        Typeface.createFromAsset(getAssets() , "fonts/Hero.otf");

        TextView tv = new TextView(this);
        tv.setText(msg);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setPadding(10, 28, 10, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        alertDialog.setView(tv);
        alertDialog
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        });
        alertDialog.create().show();
    }

    /**
     * Builds the receipt bundle from the first entry of each list and routes to CaptureSignature
     * or Receipt. Both lists must hold at least one entry, or get(0) throws. Saved reversal data
     * is cleared first, because this sale went through.
     */
    void handleSaleSuccess(ArrayList<SaleResponseData> saleResponseDatas, ArrayList<EMVResponseData> emvResponseDatas, Bundle bundle){

        PrefsHelper.saveReversalData("PREFERENCE", CashAtPOS.this, "CASH_REVERSAL_DATA", null);
        PrefsHelper.saveReversal("PREFERENCE", CashAtPOS.this, "CASH_REVERSAL", null);
        // Commits the activity-wide editor, writing out any edits still pending on it.
        preferencesEditor.commit();

        Log.e("PinpadDemo","rrn"+rrn);
        Log.e("PinpadDemo","AID"+emvResponseDatas.get(0).getEmv_AID());
        Log.e("PinpadDemo","APPLName"+emvResponseDatas.get(0).getEmv_APPLName());
        Log.e("PinpadDemo","TSI"+emvResponseDatas.get(0).getEmv_TSI());
        Log.e("PinpadDemo","TVR"+emvResponseDatas.get(0).getEmv_TVR());
        // Keys here are what CaptureSignature and Receipt read. ICCData and mStr9F5BTag stay empty
        // in this path, while handleSaleResponse fills them from the EMV data.
        Bundle b = new Bundle();
        b.putString("merchant_name", merchantName);
        b.putString("merchant_id", merchantId);

        b.putString("terminal_id", terminalId);
        b.putString("isOfflineTrans", offlineTransaction);
        b.putString("city", city);
        b.putString("location", location);
        b.putString("transaction", "CashAtPOS");
        // Bundle keeps the last value per key, so the later "CallFrom" put of "Sale" replaces
        // "CashAtPOS" in this path.
        b.putString("CallFrom", "CashAtPOS");

        b.putString("date", saleResponseDatas.get(0).getDate());
        b.putString("time", saleResponseDatas.get(0).getTime());
        b.putString("rrn", saleResponseDatas.get(0).getRrn());
        b.putString("batch_no", saleResponseDatas.get(0).getBatch_no());
        b.putString("stan", saleResponseDatas.get(0).getStan());

        b.putString("authcode", saleResponseDatas.get(0).getAuth_code());
        b.putString("SE_NUMBER",  saleResponseDatas.get(0).getSE_Number());

            if(saleResponseDatas.get(0).getInternalnal_Card() != null)
                b.putString("Internalnal_Card", saleResponseDatas.get(0).getInternalnal_Card());
        else
            b.putString("Internalnal_Card", "");
        b.putString("emvAID", emvResponseDatas.get(0).getEmv_AID());
        b.putString("emvAPPLName", emvResponseDatas.get(0).getEmv_APPLName());
        b.putString("emvTSI", emvResponseDatas.get(0).getEmv_TSI());
        b.putString("emvTVR", emvResponseDatas.get(0).getEmv_TVR());
        b.putString("emvTc", emvResponseDatas.get(0).getEmvTc());

        b.putString("cardtype", emvResponseDatas.get(0).getCardType());
        b.putString("cardno", emvResponseDatas.get(0).getMasked_pan());
        b.putString("card_name", emvResponseDatas.get(0).getCardHolderName());
        b.putString("TrackData", emvResponseDatas.get(0).getTrack_data());
        b.putString("ICCData", "");
        b.putString("mStr9F5BTag", "");
        b.putString("TipAmt", "0.00");

        // "amount" comes from the raw field text, in the locale's separator, while "total_amount"
        // comes from the normalised amount field; both go through formatAmountAsDecimal.
        String inputAmt = amountField.getText().toString().trim();
        Log.e("inputAmt",inputAmt);
        b.putString("amount", CommonUtils2.formatAmountAsDecimal(inputAmt));
        b.putString("tip", "0.00");

        b.putString("total_amount", CommonUtils2.formatAmountAsDecimal(amount));

        Log.e("totalAmt",b.getString("total_amount"));
        // Read before the increment at the end, so the receipt shows the systrace sent with this
        // payment. For example, with "000041" stored, the receipt shows 000041 and the next
        // payment uses 42.
        b.putString("systraceVal", PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", "000001"));

        b.putString("CallFrom", "Sale");
        // Routing: with EMV tags present and a CVM result equal to one of the five listed strings,
        // signature capture follows. Otherwise the PIN rule applies: a PIN block goes to the
        // receipt without a signature; no PIN block goes to the receipt on an offline transaction
        // and to signature capture on an online one.
        if(!emvResponseDatas.get(0).getEmv_tags().equalsIgnoreCase("")) {
            try {
                // A null or empty CVM result falls through to the PIN rule in the else branch, the
                // same as having no EMV tags.
                if (emvResponseDatas.get(0).getEmv_CVMR() != null && !emvResponseDatas.get(0).getEmv_CVMR().isEmpty()) {
                    if (emvResponseDatas.get(0).getEmv_CVMR().equals("00000011") || emvResponseDatas.get(0).getEmv_CVMR().equals("00000101") ||
                            emvResponseDatas.get(0).getEmv_CVMR().equals("00011110") || emvResponseDatas.get(0).getEmv_CVMR().equals("01011110") || emvResponseDatas.get(0).getEmv_CVMR().equals("00011111")) {
                        b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                    } else {
                        if(emvResponseDatas.get(0).getPin_block() == null || emvResponseDatas.get(0).getPin_block().length() == 0) {
                            if(offlineTransaction.equalsIgnoreCase("YES")) {
                                b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                                nextIntent = new Intent(getApplicationContext(), Receipt.class);
                                // Set true on each path that goes to Receipt, marking that no
                                // signature was captured.
                                CardPaymentActivity.receiptWithoutSignature = true;
                            }else {
                                b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                                nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                            }
                        }else {
                            b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), Receipt.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        }
                    }
                } else {
                    if(emvResponseDatas.get(0).getPin_block() == null || emvResponseDatas.get(0).getPin_block().length() == 0) {
                        if(offlineTransaction.equalsIgnoreCase("YES")) {
                            b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), Receipt.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        }else {
                            b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                        }
                    }else {
                        b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), Receipt.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if(emvResponseDatas.get(0).getPin_block() == null || emvResponseDatas.get(0).getPin_block().length() == 0) {
                if(offlineTransaction.equalsIgnoreCase("YES")) {
                    b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), Receipt.class);
                    CardPaymentActivity.receiptWithoutSignature = true;
                }else {
                    b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                }
            }else {
                b.putString("PINBLOCK",  emvResponseDatas.get(0).getPin_block());
                nextIntent = new Intent(getApplicationContext(), Receipt.class);
                CardPaymentActivity.receiptWithoutSignature = true;
            }
        }

        // The catch covers a bundle without that key, passing an empty string instead.
        try{
            b.putString("ResponseCallFrom", bundle.getString("ResponseCallFrom"));
        }catch (Exception e){
            e.printStackTrace();
            b.putString("ResponseCallFrom", "");
        }
        nextIntent.putExtra("bundle", b);
        startActivity(nextIntent);

        // Both counters advance only after the next screen has been started, so each successful
        // sale uses up exactly one systrace and one invoice number.
        incrementSystraceNumber();
        incrementInvoiceNumber();
    }

    /**
     * Handles the sale-response outcome. It routes to CaptureSignature or Receipt by the same CVM
     * and PIN rule as handleSaleSuccess, but also passes the ICC data and issuer script result and
     * saves EMV details to preferences. Both lists must be non-empty.
     */
    void handleSaleResponse(ArrayList<SaleResponseData> saleResponseDatas, ArrayList<EMVResponseData> emvResponseDatas, Bundle bundle){

        PrefsHelper.saveReversalData("PREFERENCE", CashAtPOS.this, "CASH_REVERSAL_DATA", null);
        PrefsHelper.saveReversal("PREFERENCE", CashAtPOS.this, "CASH_REVERSAL", null);

        // Reversal preferences are cleared above before this check, so a failed status also leaves
        // no saved reversal behind.
        if(transactionStatus != null && transactionStatus.equalsIgnoreCase("Failed")) {
            transactionStatus = null;
            showErrorDialog("Transaction Failed");
        } else {
            lastCardType = emvResponseDatas.get(0).getCardType();

            Bundle b = new Bundle();
            b.putString("merchant_name", merchantName);
            b.putString("merchant_id", merchantId);
            b.putString("terminal_id", terminalId);
            b.putString("city", city);
            b.putString("location", location);
            b.putString("transaction", "CashAtPOS");
            b.putString("CallFrom", "CashAtPOS");
            b.putString("isOfflineTrans",offlineTransaction);
            b.putString("date", saleResponseDatas.get(0).getDate());
            b.putString("time", saleResponseDatas.get(0).getTime());
            b.putString("rrn", saleResponseDatas.get(0).getRrn());

            b.putString("emvAID", emvResponseDatas.get(0).getEmv_AID());
            b.putString("emvAPPLName", emvResponseDatas.get(0).getEmv_APPLName());
            b.putString("emvTSI", emvResponseDatas.get(0).getEmv_TSI());
            b.putString("emvTc", emvResponseDatas.get(0).getEmvTc());
            b.putString("emvTVR", emvResponseDatas.get(0).getEmv_TVR());

            b.putString("batch_no", saleResponseDatas.get(0).getBatch_no());
            b.putString("stan", saleResponseDatas.get(0).getStan());

            b.putString("cardtype", emvResponseDatas.get(0).getCardType());
            b.putString("authcode", saleResponseDatas.get(0).getAuth_code());
            b.putString("TipAmt", "0.00");

            b.putString("cardno", emvResponseDatas.get(0).getMasked_pan());
            b.putString("TrackData", emvResponseDatas.get(0).getTrack_data());
            // Forwards the raw EMV tags and issuer script result, which handleSaleSuccess sends as
            // empty strings.
            b.putString("ICCData", emvResponseDatas.get(0).getEmv_tags());
            b.putString("mStr9F5BTag", emvResponseDatas.get(0).getIssuerScriptResult());

            // Raw field text keeps the locale separator; total_amount below uses the
            // '.'-normalised copy.
            String inputAmt = amountField.getText().toString().trim();

            b.putString("amount", CommonUtils2.formatAmountAsDecimal(inputAmt));
            b.putString("tip", "0.00");
            b.putString("total_amount", CommonUtils2.formatAmountAsDecimal(amount));

            b.putString("SE_NUMBER",  saleResponseDatas.get(0).getSE_Number());
            b.putString("card_name",  emvResponseDatas.get(0).getCardHolderName());
            // Kept in a local variable so the bundle and the emv_stan preference both record the
            // pre-increment value.
            String Systrace = PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", "000001");
            b.putString("systraceVal", Systrace);
            if (saleResponseDatas.get(0).getInternalnal_Card() != null)
                b.putString("Internalnal_Card", saleResponseDatas.get(0).getInternalnal_Card().trim());
            else
                b.putString("Internalnal_Card", "");
            if (!emvResponseDatas.get(0).getEmv_tags().equalsIgnoreCase("")) {
                // Uses the same routing as handleSaleSuccess: a missing CVM result falls back to
                // the PIN rule.
                if (emvResponseDatas.get(0).getEmv_CVMR() != null && (emvResponseDatas.get(0).getEmv_CVMR().equals("00000011") || emvResponseDatas.get(0).getEmv_CVMR().equals("00000101") ||
                        emvResponseDatas.get(0).getEmv_CVMR().equals("00011110") || emvResponseDatas.get(0).getEmv_CVMR().equals("01011110") || emvResponseDatas.get(0).getEmv_CVMR().equals("00011111"))) {
                    b.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                } else {
                    if (emvResponseDatas.get(0).getPin_block() == null || emvResponseDatas.get(0).getPin_block().length() == 0) {
                        if (offlineTransaction.equalsIgnoreCase("YES")) {
                            b.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), Receipt.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        } else {
                            b.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                        }
                    } else {
                        b.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), Receipt.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    }
                }
            } else {
                if (emvResponseDatas.get(0).getPin_block() == null || emvResponseDatas.get(0).getPin_block().length() == 0) {
                    if (offlineTransaction.equalsIgnoreCase("YES")) {
                        b.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), Receipt.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    } else {
                        b.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                    }
                } else {
                    b.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), Receipt.class);
                    CardPaymentActivity.receiptWithoutSignature = true;
                }
            }

            try{
                b.putString("ResponseCallFrom", bundle.getString("ResponseCallFrom"));
            }catch (Exception e){
                e.printStackTrace();
                b.putString("ResponseCallFrom", "");
            }
            nextIntent.putExtra("bundle", b);
            startActivity(nextIntent);

            // Stores this sale's tags, RRN, systrace and masked PAN in the default preferences,
            // overwriting the previous sale's values.
            preferencesEditor.putString("emv_tags", emvResponseDatas.get(0).getEmv_tags());
            preferencesEditor.putString("emv_rrn", saleResponseDatas.get(0).getRrn());
            preferencesEditor.putString("emv_stan", Systrace);
            preferencesEditor.putString("emv_maskedpan", emvResponseDatas.get(0).getMasked_pan());
            preferencesEditor.commit();

            incrementSystraceNumber();
            incrementInvoiceNumber();
        }
    }

    /**
     * Parses the reversal reply with ReversalTask and shows the first entry's getSuccesful text in
     * a dialog. It runs on the UI thread through runOnUiThread; any exception, including an empty
     * result list, is printed and no dialog appears.
     */
    public void getReversalResponse(final String responseMessage) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String message = "";
                        ArrayList<ReversalResponse> reversalResponseArrayList=new ReversalTask().funGetReversalResponse(responseMessage,"",CashAtPOS.this);
                        message = reversalResponseArrayList.get(0).getSuccesful();
                        OfflineTxnFileUtils.showMessageDialog(CashAtPOS.this, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RESULT_OK sends the sale data to a handler. Any other result stops the PBOC transfer and
     * turns the "|"-separated "Result" extra into an error dialog that closes the screen.
     */
    @Override
    protected void onActivityResult(int _requestCode, int resultCode, Intent data) {
        super.onActivityResult(_requestCode, resultCode, data);

        if (_requestCode == requestCode) {
            Bundle b;
            if (resultCode == RESULT_OK) {
                b = data.getExtras();
                assert b != null;
                // Must be set before either handler runs, since both read offlineTransaction for
                // PIN-less routing.
                offlineTransaction = b.getString("isOfflineTrans");
                ArrayList<SaleResponseData> saleResponseDatas = (ArrayList<SaleResponseData>) b.getSerializable("SalesData");
                ArrayList<EMVResponseData> emvResponseDatas = (ArrayList<EMVResponseData>) b.getSerializable("EmvData");
                // Exactly the sale-response string goes to handleSaleResponse; any other value,
                // including the sale-success string, reaches handleSaleSuccess.
                if(data.getStringExtra("ResponseCallFrom").equals(getString(AppResources.StringIds.saleResponseCallFrom))){
                    handleSaleResponse(saleResponseDatas, emvResponseDatas, b);
                }else {
                    data.getStringExtra("ResponseCallFrom").equals(getString(AppResources.StringIds.saleSuccessCallFrom));
                    handleSaleSuccess(saleResponseDatas, emvResponseDatas, b);
                }
            } else {
                // Errors from stopping the transfer are ignored so the error message is still
                // shown.
                try {
                    ServiceManager.getInstence().getPboc().stopTransfer();
                } catch (Exception e){};

                // Starts empty so a null data intent or missing "Result" extra, which throw inside
                // the try, falls through to the unknown-response message.
                String[] str = new String[0];
                try {
                    str = data.getStringExtra("Result").split("\\|");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String msg = "";
                try {
                    if (str.length > 0) {
                        // "|X" gives an empty first field and the empty-code message. A code with
                        // no mapped text shows the second field when it is "9999", and the unknown
                        // message otherwise.
                        if (str[0].isEmpty()) {

                            msg = getString(AppResources.StringIds.emptyResponseCodeMessage);

                        } else {
                            String res = CommonUtils2.getResponseString(getApplicationContext(), str[0]);
                            Log.e("ResponseString", res + " Res Code" + str[0]);
                            if (res == null || res.isEmpty()) {
                                if (str[0].equalsIgnoreCase("9999"))
                                    msg = str[1];
                                else {
                                    msg = getString(AppResources.StringIds.unknownResponseMessage);
                                }
                            } else {
                                // A mapped code under five characters, such as "05", shows the
                                // mapped text and returns early. Longer mapped codes show the
                                // second field for "9999" and the code itself otherwise.
                                if (str[0].length() < 5)
                                {
                                    showErrorDialog(res);
                                    return;
                                } else
                                    if (str[0].equalsIgnoreCase("9999"))
                                        msg = str[1];
                                else
                                    msg = str[0];
                            }
                        }
                    } else
                        msg = getString(AppResources.StringIds.unknownResponseMessage);
                    showErrorDialog(msg);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                    // Reached when, for example, "9999" arrives with no second field and str[1]
                    // throws; a generic transaction error is shown instead.
                    msg = getString(AppResources.StringIds.transactionErrorMessage);
                    showErrorDialog(msg);
                }
            }
        }
    }


    // sends the pending reversal request
    public void requestReversalService(String rRequest){
        // The activity passes itself as both context and callback, so the reply arrives in
        // setResponseCallback.
        try {
            try{
                reversalPort = OfflineTxnFileUtils.funGetPortForRequest(CashAtPOS.this);
                if(reversalPort.isEmpty()){
                    reversalPort = "7986";
                }

            }catch(Exception e){
                reversalPort = "7986";

            }
            TcpActionRequest tcpActionRequest = new TcpActionRequest(CashAtPOS.this, CashAtPOS.this);
            // The 103 passed here comes back as callFor, which setResponseCallback checks before
            // handling the reply as a reversal.
            tcpActionRequest.DoAction(reversalPort, 103, 103, rRequest, "Processing Reversal...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handles the reversal response
    @Override
    public void setResponseCallback(String response, Integer callFor) {
        // A non-empty reply for any code other than 103 is ignored.
        if (response != null && !response.equals("")) {
            if (callFor == 103) {
                getReversalResponse(response);
            }
        } else {
            // With no reply to a reversal, the reversal file is kept, so the next proceed tap
            // sends the reversal again.

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getResources().getString(AppResources.StringIds.noResponseMessage), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
