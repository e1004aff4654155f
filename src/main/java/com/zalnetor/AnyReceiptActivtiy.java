/*
 * Lets the user enter a six-character invoice number, sends a pipe-delimited receipt request over
 * TCP built from the stored terminal and merchant IDs, and turns the server's pipe-delimited reply
 * into a Bundle for the Receipt activity. The submit handler checks the input and connectivity
 * first. requestAnyReceiptService then resolves a port and starts TcpActionRequest with tag 101.
 * The reply returns through setResponseCallback, which passes non-empty tag-101 results to
 * handleResponse. Server errors are shown in dialogs, while any exception during parsing is caught
 * and logged, leaving the screen as it was.
 */
package com.zalnetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belrivio.codec.CardTypeLookup;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

public class AnyReceiptActivtiy extends AppCompatActivity implements responseCallback {

    EditText invoiceInput;
    Button submitButton;
    RelativeLayout backLayout;
    String receiptType;
    /**
     * Holds the port used by the latest request; requestAnyReceiptService overwrites it each time.
     */
    String port = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_any_receipt);
        // Keeps the display on while the user waits for the server reply.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        submitButton = (Button) findViewById(R.id.btn_submit);
        invoiceInput = (EditText) findViewById(R.id.edt_invoice_no);
        receiptType = getIntent().getStringExtra("receiptType");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts only a trimmed length of exactly six, so "12345" and "1234567" are both
                // rejected; the characters themselves are not checked.
                if (invoiceInput.getText().toString().trim().equalsIgnoreCase("") || !(invoiceInput.getText().toString().trim().length() == 6)) {
                    OfflineTxnFileUtils.showMessageDialog(AnyReceiptActivtiy.this, "Enter Valid Invoice Number.");
                } else {
                    // If no terminal ID is stored, the null default is concatenated into the
                    // request as the text "null".
                    String terminalId = PrefsHelper.getTerminalID("PREFERENCE", AnyReceiptActivtiy.this, "TERMINALID", null);
                    String message;
                    if (CommonUtils2.isInternetAvailable(AnyReceiptActivtiy.this)) {
                        // Request fields in order: a prefix field, terminal ID, merchant ID, the
                        // literal "A", the invoice as typed (untrimmed), the app version tag and a
                        // country code, joined by '|'.
                        message = OfflineTxnFileUtils.merchantCategoryField + terminalId + "|" + PrefsHelper.getMerchantID("PREFERENCE", AnyReceiptActivtiy.this, "MERCHANTID", null) + "|A|" + invoiceInput.getText().toString() + "|" + AppConstants.appVersionTag + "|" + OfflineTxnFileUtils.countryCode;
                        requestAnyReceiptService(message);
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(AnyReceiptActivtiy.this, "No Internet Connection");
                    }
                }
            }
        });
        // Focuses the invoice field and raises the soft keyboard once the view is set up.
        keyPadVisible();
    }

    /**
     * Falls back to the literal default port when the lookup returns empty or throws. Request and
     * response tag are both 101, and setResponseCallback filters on that value.
     */
    public void requestAnyReceiptService(String message) {
        try {
            try {
                port = OfflineTxnFileUtils.funGetPortForRequest(AnyReceiptActivtiy.this);
                if (port.isEmpty()) {
                    port = "7986";
                }
            } catch (Exception e) {
                port = "7986";
            }
            // The activity is both the context and the responseCallback, so the reply arrives in
            // setResponseCallback.
            new TcpActionRequest(AnyReceiptActivtiy.this, this).DoAction(port, 101, 101, message, "Processing...");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setResponseCallback(String result, Integer requestTag) {
        // A null or empty result only shows a "try again" toast. Non-empty results with any tag
        // other than 101 are ignored.
        if (result != null && !result.equals("")) {
            if (requestTag.intValue() == 101) {
                handleResponse(result);
            }
        } else {
            Toast.makeText(getApplicationContext(), "try again", Toast.LENGTH_LONG).show();
        }
    }

    // The response is pipe-delimited; field 0 is the response code
    private void handleResponse(String result) {
        try {
            // This exact text uses the local showMessageDialog, whose OK button also leaves the
            // screen. Other errors use the OfflineTxnFileUtils dialog instead.
            if (result.equalsIgnoreCase("No Response From Server")) {
                showMessageDialog(AnyReceiptActivtiy.this, "No Response From Server");
            } else {
                String[] getResponseArray = result.split("\\|");
                String responseCode = getResponseArray[0];

                if (responseCode.equalsIgnoreCase("00")) {
                    // Success
                    String statusCode = "";
                    // A reply with no field 1 leaves statusCode empty here. The final else below
                    // re-reads index 1 and then throws, so the outer catch ends the parse.
                    try {
                        statusCode = result.split("\\|")[1];
                    } catch (Exception e) {

                    }
                    Bundle bundle = new Bundle();

                    // Normalises the transaction label case-insensitively: "Tip Adjustment"
                    // becomes "TIP", "tip" becomes "Tip", "p" becomes "Pre-Auth Sale" and "ps"
                    // becomes "Pre-Auth Completion". Any other value keeps the raw field 1.
                    if (statusCode.toLowerCase().equalsIgnoreCase("tip adjustment")) {
                        statusCode = "TIP";
                    } else if (statusCode.equalsIgnoreCase("Tip")) {
                        statusCode = "Tip";
                    } else if (statusCode.equalsIgnoreCase("P")) {
                        statusCode = "Pre-Auth Sale";
                    } else if (statusCode.equalsIgnoreCase("PS")) {
                        statusCode = "Pre-Auth Completion";
                    } else if (statusCode.equalsIgnoreCase("SALESAELTIPE")) {
                        statusCode = "SALE";
                    } else {
                        statusCode = result.split("\\|")[1];
                    }

                    // Fields 2 to 9 sit at fixed positions with no local try. A reply shorter than
                    // ten fields throws here and no receipt opens.
                    bundle.putString("transaction", statusCode);
                    bundle.putString("date", result.split("\\|")[2]);
                    bundle.putString("time", result.split("\\|")[3]);
                    bundle.putString("rrn", result.split("\\|")[4]);
                    bundle.putString("terminal_id", result.split("\\|")[5]);
                    bundle.putString("merchant_id", result.split("\\|")[6]);
                    bundle.putString("batch_no", result.split("\\|")[7]);
                    bundle.putString("stan", result.split("\\|")[8]);
                    bundle.putString("authcode", result.split("\\|")[9]);

                    // Field 10 is in minor units and includes the tip, and field 11 is the tip.
                    // For "1250" and "250", the amount is 12.5 - 2.5 = 10.0 and the total is 10.0
                    // + 2.5 = 12.5, so the total always equals field 10.
                    Double dbleAmnt = Double.parseDouble(result
                            .split("\\|")[10]) / 100;
                    Double tipAmount = Double.parseDouble(result.split("\\|")[11]) / 100;
                    Log.e("tip->", tipAmount + "");
                    Double totalPrice = Double.valueOf("0.0");
                    dbleAmnt = dbleAmnt - tipAmount;
                    Log.e("dbleAmnt->", dbleAmnt + "");
                    totalPrice = dbleAmnt + tipAmount;
                    bundle.putString("amount", "" + CommonUtils2.formatAmountAsDecimal(String.valueOf(dbleAmnt)));

                    // A zero tip keeps the server's raw text (e.g. "000"). A non-zero tip is
                    // stored as the unformatted double, e.g. "2.5".
                    if (tipAmount == 0.0) {
                        bundle.putString("tip", "" + result
                                .split("\\|")[11]);
                        bundle.putString("TipAmt", "" + result
                                .split("\\|")[11]);
                    } else {
                        bundle.putString("tip", "" + tipAmount
                        );
                        bundle.putString("TipAmt", tipAmount
                                + "");
                    }
                    bundle.putString("total_amount", CommonUtils2.formatAmountAsDecimal(String.valueOf(totalPrice)));
                    // Field 12 is skipped; location and city come from fields 13 and 14.
                    bundle.putString("location",
                            result.split("\\|")[13]);
                    bundle.putString("city", result.split("\\|")[14]);
                    // Looks up the card type from the first six characters of field 15. This
                    // throws, ending the parse, if those characters are not digits or the field is
                    // shorter than six.
                    String cardType = CardTypeLookup.getCardType(
                            AnyReceiptActivtiy.this,
                            String.valueOf((long) Integer.parseInt(result
                                    .split("\\|")[15].toString().substring(
                                            0, 6))));

                    bundle.putString("cardtype", cardType);

                    bundle.putString("cardno",
                            result.split("\\|")[15]);
                    bundle.putString("card_name",
                            result.split("\\|")[16]);
                    // Takes the part after the first underscore of field 17, so "A_B" gives "B". A
                    // missing field or underscore gives "".
                    try {
                        bundle.putString("SWIPEORCHIP",
                                result.split("\\|")[17].split("_")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putString("SWIPEORCHIP",
                                "");
                    }

                    // The -1 limit keeps trailing empty fields, so index 18 exists whenever the
                    // reply has 18 separators. This has no local try, so a shorter reply ends the
                    // parse without a receipt.
                    bundle.putString("merchant_name",
                            result.split("\\|", -1)[17] != null && !result.split("\\|", -1)[18].isEmpty() ? result.split("\\|", -1)[18]
                                    : "");


                    // Optional EMV fields 19 to 22 default to "". A split without -1 drops
                    // trailing empty fields, so a blank trailing field throws and falls back to
                    // "".
                    String emvAPPLName = "";
                    try {
                        emvAPPLName = result.split("\\|")[19] != null && !result.split("\\|")[19].isEmpty() ? result.split("\\|")[19] : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString("emvAPPLName", ""
                            + emvAPPLName);

                    String emvAID = "";
                    try {
                        emvAID = result.split("\\|")[20] != null && !result.split("\\|")[20].isEmpty() ? result.split("\\|")[20] : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString("emvAID", "" + emvAID);

                    String emvTVR = "";
                    try {
                        emvTVR = result.split("\\|")[21] != null && !result.split("\\|")[21].isEmpty() ? result.split("\\|")[21] : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString("emvTVR", "" + emvTVR);

                    String emvTSI = "";
                    try {
                        emvTSI = result.split("\\|")[22] != null && !result.split("\\|")[22].isEmpty() ? result.split("\\|")[22] : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String ResponseCallFrom = "";
                    try {
                        ResponseCallFrom = result.split("\\|")[23] != null && !result.split("\\|")[23].isEmpty() ? result.split("\\|")[23] : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString("ResponseCallFrom", "" + ResponseCallFrom);

                    // Field 29, when present, replaces the card type from the lookup, and an empty
                    // field 29 stores "". If the field is absent, the lookup value put earlier
                    // stays.
                    try {
                        cardType = result.split("\\|")[29] != null && !result.split("\\|")[29].isEmpty() ? result.split("\\|")[29] : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString("cardtype", cardType);

                    try {
                        bundle.putString("systraceVal", result.split("\\|")[24]);
                    } catch (Exception e) {
                        bundle.putString("systraceVal", "");
                    }

                    // The bundle is keyed, so putting the TSI late has no effect on the result.
                    bundle.putString("emvTSI", emvTSI);
                    // Tells Receipt which screen produced the bundle.
                    bundle.putString("CallFrom", "anyReceipt");

                    // This activity is not finished, so leaving Receipt returns to the invoice
                    // entry.
                    Intent newIntent = new Intent(AnyReceiptActivtiy.this, Receipt.class);
                    newIntent.putExtra("bundle", bundle);
                    startActivity(newIntent);
                } else {
                    // The error text is field 1, except for the exact reply "No record found",
                    // which has no separator and is shown whole. Any other reply without '|'
                    // throws at index 1 and no dialog appears.
                    String err = "";
                    if (result.equals("No record found")) {
                        err = "" + result.split("\\|")[0];
                    } else {
                        err = "" + result.split("\\|")[1];
                    }
                    OfflineTxnFileUtils.showMessageDialog(AnyReceiptActivtiy.this, err);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog on the UI thread so it can be called from the TCP callback. It cannot be
     * cancelled, so the user must press OK, which pops this activity's fragment back stack or, if
     * that is empty, calls onBackPressed on the given activity.
     */
    public void showMessageDialog(final Activity activity, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setCancelable(false);

                Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Hero.otf");

                TextView viewContact = new TextView(activity);
                viewContact.setText(message);
                viewContact.setTextColor(Color.parseColor("#000000"));
                viewContact.setPadding(10, 28, 10, 10);
                // 17 is Gravity.CENTER.
                viewContact.setGravity(17);
                viewContact.setTextSize(15);
                alertDialogBuilder.setView(viewContact);

                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                if (getFragmentManager()
                                        .getBackStackEntryCount() == 0) {
                                    activity.onBackPressed();
                                } else {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        });
    }

    /**
     * Delays showSoftInput by 400 ms so the requested focus and window are in place. Showing the
     * keyboard before the view has focus can have no effect.
     */
    public void keyPadVisible() {
        invoiceInput.requestFocus();
        invoiceInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(invoiceInput, 0);
            }
        }, 400);
    }
}
