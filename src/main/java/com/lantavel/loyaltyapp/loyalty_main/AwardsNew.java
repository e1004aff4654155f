/*
 * Runs a loyalty award screen. onCreate reads a card's masked number and a program description
 * from the launching intent's JSON extra, fills the detail views, and sets up a self-formatting
 * amount field whose use depends on the program type. Submitting builds a pipe-separated award
 * message and sends it over TCP with request code 101. Replies come back through
 * setResponseCallback, which routes code 101 to the award handler and 102 to the redemption
 * handler. An award reply with status 1 opens a redemption prompt that sends a second request, and
 * a successful redemption can lead on to CardIssuanceNew.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnetor.R;
import com.zalnetor.WebServiceClient;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import java.net.URLDecoder;
import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own click listener for the back controls and as the responseCallback handed to
 * TcpActionRequest.
 */
public class AwardsNew extends Activity implements OnClickListener, responseCallback {

    LinearLayout valueLayout, visitLayout;
    ImageView closeButton;
    EditText amountInput;
    Button submitButton;
    JSONObject rewardModel;
    /**
     * Filled from the rewardModel JSON in onCreate. programCode and rewardProgramCode both read
     * the ProgramCode key, and only programCode goes into requests.
     */
    String customerName, programCode, programName, cardNumber, programType, customerValue, customerVisit, rewardProgramCode;
    RelativeLayout hideKeyboardLayout;
    String placeholder, callFrom;

    private TextView dialogTitleView, programTypeView, awardedVisitsView;
    private String merchantId, terminalId;
    Pattern amountPattern, zeroPrefixedAmountPattern;
    RelativeLayout backLayout;
    private String ksn;
    private String trackData;
    private TextView programNameView = null;
    private TextView startDateView = null;
    private TextView endDateView = null;
    private TextView programValueView = null;
    private TextView programVisitView = null;
    private TextView customerValueView = null;
    private TextView customerVisitView = null;
    /**
     * Reassigned on every sendRequest call, so it holds the port used for the latest request.
     */
    private String serverPort = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_granting);

        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with extras. The rewardModel extra must hold a JSON object, because every read
        // that follows goes through the parsed rewardModel.
        callFrom = getIntent().getExtras().getString("CallFrom");


        Bundle extra = getIntent().getExtras();
        ksn = extra.getString("ksn");
        cardNumber = extra.getString("masked_pan");
        trackData = extra.getString("track_data");


        String rewardStr = extra.getString("rewardModel");

        try {
            rewardModel = new JSONObject(rewardStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing ProgramCode becomes an empty string, so the request message carries an empty
        // field rather than the text null.
        try {
            programCode = rewardModel.getString("ProgramCode");
        } catch (JSONException e) {
            e.printStackTrace();
            programCode = "";
        }

        try {
            customerName = rewardModel.getString("customername");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        placeholder = "";

        try {
            // Program name and type arrive URL-encoded and are decoded as UTF-8. On any failure
            // the field stays null.
            programName = URLDecoder.decode(rewardModel.getString("Programname"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            programType = URLDecoder.decode(rewardModel.getString("Programtype"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            customerValue = rewardModel.getString("customervalue");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            customerVisit = rewardModel.getString("customervisit");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            rewardProgramCode = rewardModel.getString("ProgramCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Tapping the body area hides the soft keyboard through the listener set further down.
        hideKeyboardLayout = (RelativeLayout) findViewById(R.id.bodyLayout);

        // Both IDs come from the PREFERENCE store with a null default. A null value is
        // concatenated into the request messages as the text null.
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);

        valueLayout = (LinearLayout) findViewById(R.id.valueLayout);
        visitLayout = (LinearLayout) findViewById(R.id.visitLayout);

        amountInput = (EditText) findViewById(R.id.amountInput);

        programNameView = (TextView) findViewById(R.id.programNameTxt);
        try {
            programNameView.setText(URLDecoder.decode(rewardModel.getString("Programname"), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            programNameView.setText("");
        }
        programTypeView = (TextView) findViewById(R.id.programTypeTxt);
        try {
            // Unlike programType, the type shown here is not URL-decoded. showMessageDialog
            // compares this view's text, not the field.
            programTypeView.setText(rewardModel.getString("Programtype"));
        } catch (JSONException e) {
            e.printStackTrace();
            programTypeView.setText("");
        }
        startDateView = (TextView) findViewById(R.id.startDateTxt);
        try {
            startDateView.setText(rewardModel.getString("StartDate"));
        } catch (JSONException e) {
            e.printStackTrace();
            startDateView.setText("");
        }
        endDateView = (TextView) findViewById(R.id.endDateTxt);
        try {
            endDateView.setText(rewardModel.getString("EndDate"));
        } catch (JSONException e) {
            e.printStackTrace();
            endDateView.setText("");
        }
        programValueView = (TextView) findViewById(R.id.progValueTxt);
        try {
            programValueView.setText(rewardModel.getString("programvalue"));
        } catch (JSONException e) {
            e.printStackTrace();
            programValueView.setText("");
        }
        programVisitView = (TextView) findViewById(R.id.progVisitTxt);
        try {
            programVisitView.setText(rewardModel.getString("programvisit"));
        } catch (JSONException e) {
            e.printStackTrace();
            programVisitView.setText("");
        }
        customerValueView = (TextView) findViewById(R.id.customerValueTxt);
        try {
            customerValueView.setText(rewardModel.getString("customervalue"));
        } catch (JSONException e) {
            e.printStackTrace();
            customerValueView.setText("");
        }
        // awardedVisitsView holds the visit count sent with an award. The program-type checks
        // below set it to 1 or 0.
        awardedVisitsView = (TextView) findViewById(R.id.awardedVisitsTxt);
        customerVisitView = (TextView) findViewById(R.id.customerVisitTxt);
        try {
            customerVisitView.setText(rewardModel.getString("customervisit"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Falls back to 0 rather than an empty string, so the visit arithmetic in
            // showMessageDialog still gets a number when customervisit is missing.
            customerVisitView.setText("0");
        }

        hideKeyboardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineTxnFileUtils.hideKeyboardDirect(AwardsNew.this);
            }
        });

        // programType must be non-null here. Visit programs award one visit and disable the
        // amount, Value programs award no visit and take an amount, and VisitValue shows both
        // layouts and does both. The checks are case-insensitive, and any other type leaves the
        // layout's defaults.
        if (programType.equalsIgnoreCase("Visit")) {
            awardedVisitsView.setText("1");

            amountInput.setEnabled(false);

        }

        if (programType.equalsIgnoreCase("Value")) {
            awardedVisitsView.setText("0");

            amountInput.setEnabled(true);
        }

        if (programType.equalsIgnoreCase("VisitValue")) {
            valueLayout.setVisibility(View.VISIBLE);
            visitLayout.setVisibility(View.VISIBLE);
            awardedVisitsView.setText("1");

            amountInput.setEnabled(true);
        }


        // The separator follows the device locale, so the patterns, the seeded text and the zero
        // check all agree with what the user sees, for example 0.00 or 0,00.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(getResources().getConfiguration().locale);
        char decimalSeperator = symbols.getDecimalSeparator();

        // amountPattern accepts 1 to 7 integer digits, the separator and exactly two decimals.
        // zeroPrefixedAmountPattern catches such values with redundant leading zeros, such as
        // 00.05, so that they are normalised too.
        amountPattern = Pattern.compile("^(\\d{1,7}[" + decimalSeperator + "]\\d{2}){1}$");
        zeroPrefixedAmountPattern = Pattern.compile("^([0]+\\d{1,6}[" + decimalSeperator + "]\\d{2})$");

        // Seeds the zero amount so the formatter and the zero-amount check in the submit handler
        // start from the same text.
        if (amountInput.getText().toString().equals(""))
            amountInput.setText("0" + decimalSeperator + "00");

        // Keeps the amount formatted as a fixed two-decimal value while typing
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Rebuilds the text as a cash amount that fills from the right: keep only the
                // digits, trim leading zeros down to three digits, left-pad to three, then put the
                // separator before the last two. Typing 5 into 0.00 gives 0.005, then 0005,
                // trimmed to 005 and shown as 0.05. Typing 0 next gives 0.050, then 050, then
                // 0.50. Backspace on 0.50 gives 0.5, padded to 005, so 0.05. setText re-enters
                // this method, but 0.05 matches amountPattern and not the zero-prefixed pattern,
                // so it stops.
                if (!s.toString().matches(amountPattern.toString()) || s.toString().matches(zeroPrefixedAmountPattern.toString())) {
                    String userInput = s.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);
                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }
                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }
                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, decimalSeperator);
                    amountInput.setText(cashAmountBuilder.toString());
                }
                // Keeps the caret at the end, so each new digit is appended on the right and
                // shifted in by the rebuild.
                amountInput.setSelection(amountInput.getText().length());

            }
        });

        submitButton = (Button) findViewById(R.id.grantBtn);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // An amount of exactly zero is rejected only for Value and VisitValue. Visit
                // programs submit with the disabled zero amount. Requests go out only when
                // CommonUtils2 reports connectivity; otherwise the internet_error string is shown.
                if ((programType.equalsIgnoreCase("Value") || programType.equalsIgnoreCase("VisitValue")) && amountInput.getText().toString().equals("0" + decimalSeperator + "00")) {
                    OfflineTxnFileUtils.showMessageDialog(AwardsNew.this, "Enter valid amount");
                } else {
                    if (CommonUtils2.isInternetAvailable(AwardsNew.this)) {
                        submitAward();
                    } else
                        OfflineTxnFileUtils.showMessageDialog(AwardsNew.this, getResources().getString(R.string.internet_error));
                }
            }
        });


    }

    /**
     * Builds the award message: OfflineTxnFileUtils.field338, directly followed by pipe-separated
     * merchant, terminal, ksn, track data, program code, awarded visits, amount text, platform
     * code and version tag. The amount keeps the locale separator, for example 12,50. Request code
     * 101 makes setResponseCallback route the reply to handleAwardResponse.
     */
    private void submitAward() {

        ksn = "00000000003087800048";
        trackData = "C8B686FC89E095AC137199367E2061A9F31D8E35E0F4CD88EA2D1ACD310CA683A80467103D27DE8E92273573474BAC80";

        String message = OfflineTxnFileUtils.field338 + merchantId + "|" +
                terminalId + "|" + ksn + "|" + trackData + "|" +
                programCode + "|" + awardedVisitsView.getText().toString() + "|" + amountInput.getText().toString() + "|"
                + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;

        Log.e("Message", message);

        try {
            sendRequest(message, 101);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because it builds dialogs. Empty or non-JSON replies are dropped
     * silently. Status 0 shows the award summary, status 1 offers redemption, and any other status
     * shows the server's Msg. A JSON array passes isJSONValid but fails in the JSONObject
     * constructor here, and that exception is only logged.
     */
    private void handleAwardResponse(final String response) {


        AwardsNew.this.runOnUiThread(new Runnable() {
            public void run() {
                if (response != null && !response.equalsIgnoreCase("")) {
                    if (isJSONValid(response)) {
                        try {
                            JSONObject awardResponseObj = new JSONObject(response);
                            if (awardResponseObj.getInt("status") == 0) {
                                showMessageDialog(AwardsNew.this, awardResponseObj.getString("Msg"));
                            } else if (awardResponseObj.getInt("status") == 1) {
                                forceRedemption(awardResponseObj.getString("Msg"));
                            } else
                                OfflineTxnFileUtils.showMessageDialog(AwardsNew.this, awardResponseObj.getString("Msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes the port from OfflineTxnFileUtils and falls back to 7986 when the lookup returns empty
     * or throws. The host comes from the offline_server_ip_address string resource. responseCode
     * is passed for both of DoAction's code arguments, and this activity is given as the callback.
     */
    private void sendRequest(String request_path, int responseCode) {

        try {
            serverPort = OfflineTxnFileUtils.funGetPortForRequest(this);
            if (serverPort.isEmpty()) {
                serverPort = "7986";
            }
        } catch (Exception e) {
            try {
                serverPort = "7986";
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        try {
            TcpActionRequest tcpActionRequest = new TcpActionRequest(AwardsNew.this, AwardsNew.this);
            tcpActionRequest.DoAction(serverPort, responseCode, responseCode, request_path, getResources().getString(R.string.offline_server_ip_address));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the redemption message with the field339 prefix. It carries no visit or amount
     * fields. Code 102 routes the reply to handleRedemptionResponse.
     */
    private void submitRedemption() {
        ksn = "00000000003087800048";
        trackData = "C8B686FC89E095AC137199367E2061A9F31D8E35E0F4CD88EA2D1ACD310CA683A80467103D27DE8E92273573474BAC80";

        String message = OfflineTxnFileUtils.field339 + merchantId + "|" +
                terminalId + "|" + ksn + "|" + trackData + "|" + programCode + "|"
                + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;

        Log.e("Message", message);

        try {
            sendRequest(message, 102);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Uses the same filtering as the award handler. Status 0 opens the successful-redemption
     * dialog with the server's Msg, and any other status shows Msg in a plain dialog.
     */
    private void handleRedemptionResponse(final String response) {

        AwardsNew.this.runOnUiThread(new Runnable() {
            public void run() {
                if (response != null && !response.equalsIgnoreCase("")) {
                    if (isJSONValid(response)) {
                        try {
                            JSONObject redeemResponseObj = new JSONObject(response);
                            if (redeemResponseObj.getInt("status") == 0) {
                                sucessfulRedemption(redeemResponseObj.getString("Msg"));
                            } else
                                OfflineTxnFileUtils.showMessageDialog(AwardsNew.this, redeemResponseObj.getString("Msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy's font handling applies to this activity's
        // views.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * Asks whether to redeem after an award reply with status 1. Cancel, the close icon and
     * cancelling the dialog all finish the activity. Redeem sends the redemption request and
     * dismisses the dialog only when online; otherwise the dialog stays open under the error
     * message.
     */
    public void forceRedemption(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_message_result_page);
        dialog.setCanceledOnTouchOutside(false);

        dialogTitleView = (TextView) dialog.findViewById(R.id.dialogTitleTxt);
        dialogTitleView.setText("Redeem Card");
        TextView messageView = (TextView) dialog.findViewById(R.id.dialogMessageTxt);

        messageView.setText("Do you want to redemption?");

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                AwardsNew.this.finish();

            }
        });
        closeButton = (ImageView) dialog.findViewById(R.id.dialogCloseBtn);
        Button redeemButton = (Button) dialog.findViewById(R.id.entryHomeBtn);
        Button cancelButton = (Button) dialog.findViewById(R.id.retryBtn);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AwardsNew.this.finish();

            }
        });

        redeemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils2.isInternetAvailable(AwardsNew.this)) {
                    submitRedemption();
                    dialog.dismiss();
                } else
                    OfflineTxnFileUtils.showMessageDialog(AwardsNew.this, getResources().getString(R.string.internet_error));
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AwardsNew.this.finish();
            }
        });

        dialog.show();
    }


    /**
     * Returns true when the text parses as either a JSON object or a JSON array. An object such as
     * {} or an array such as [1] passes, while plain text such as OK fails.
     */
    public boolean isJSONValid(String input) {
        try {
            final JSONObject obj = new JSONObject(input);
        } catch (final JSONException ex) {
            try {
                final JSONArray jsonArray = new JSONArray(input);
            } catch (final JSONException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back simply finishes, without setting any result for the caller.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Finishes on either back control; clicks from other views are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backLayout || id == R.id.backBtn) {
            finish();
        }
    }

    /**
     * Receives the request code given to sendRequest: 101 goes to the award handler, 102 to the
     * redemption handler, and other codes are ignored. A null or empty result shows the
     * date_time_error string as a toast, posted to the UI thread.
     */
    @Override
    public void setResponseCallback(String result, Integer responseCode) {
        if (result != null && !result.equals("")) {
            switch (responseCode) {
                case 101:
                    handleAwardResponse(result);
                    break;

                case 102:
                    handleRedemptionResponse(result);
                    break;
            }
        } else {
            AwardsNew.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.date_time_error), Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
    }

    /**
     * Summarises the award and what is still needed, reading the program and customer totals from
     * the detail views, so those views must hold numbers. The customer totals are from before this
     * award, so the award is added in. OK dismisses the dialog and finishes the given activity.
     */
    public void showMessageDialog(Activity activity, final String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);

        Typeface font1 = Typeface.createFromAsset(activity.getAssets(), "fonts/Hero.otf");

        TextView text = new TextView(activity);
        int remainingVisitPoints = 0;
        float remainingValuePoints = 0;

        if (programTypeView.getText().toString().equalsIgnoreCase("Visit")) {
            // The +1 is the visit just awarded: program visits 10 and customer visits 3 give 10 -
            // (3 + 1) = 6 more.
            remainingVisitPoints = (Integer.parseInt(programVisitView.getText().toString())) - (Integer.parseInt(customerVisitView.getText().toString()) + 1);
            text.setText("You have been awarded 1 Visit Point " + "\n You shall need " + remainingVisitPoints + " more Visit Points " + "to claim your Redemption");
        } else if (programTypeView.getText().toString().equalsIgnoreCase("Value")) {
            // Adds the entered amount to the customer's value: program value 100, customer value
            // 40 and amount 12.50 give 100 - (40 + 12.5) = 47.50, shown with two decimals.
            remainingValuePoints = Float.parseFloat(programValueView.getText().toString()) - (Float.parseFloat(customerValueView.getText().toString()) + parseAmountInput());
            text.setText("You have been awarded " + amountInput.getText().toString() + " Value Points " + "\n You shall need " + String.format("%.2f", remainingValuePoints) + " more Value Points " + "to claim your Redemption");
        } else if (programTypeView.getText().toString().equalsIgnoreCase("VisitValue")) {
            // VisitValue combines both calculations above, counting one awarded visit and the
            // entered amount.
            remainingVisitPoints = (Integer.parseInt(programVisitView.getText().toString())) - (Integer.parseInt(customerVisitView.getText().toString()) + 1);
            remainingValuePoints = Float.parseFloat(programValueView.getText().toString()) - (Float.parseFloat(customerValueView.getText().toString()) + parseAmountInput());
            text.setText("You have been awarded 1 Visit Points and " + amountInput.getText().toString() + " Value Points" + "\n You shall need " + remainingVisitPoints + " more Visit Points and " + String.format("%.2f", remainingValuePoints) + " more Value Points " + "to claim your Redemption");
        }


        text.setTextColor(Color.parseColor("#000000"));
        text.setPadding(10, 28, 10, 10);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);

        builder.setView(text);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (message.equals("User Already Available!")) {

                } else {

                }
                dialog.dismiss();
                activity.finish();
            }
        });
        Dialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Swaps the locale separator for a dot so that Float.parseFloat accepts the field. For
     * example, 12,50 becomes 12.50 and parses as 12.5. The text must hold a number.
     */
    private float parseAmountInput() {
        char separator = new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator();
        return Float.parseFloat(amountInput.getText().toString().replace(separator, '.'));
    }

    /**
     * Shows the server's redemption message. Redeem opens CardIssuanceNew with CallFrom
     * HomeProgramLink, the card number, ksn and track data, then finishes this activity. Cancel
     * and the close icon only dismiss, leaving this screen open, while cancelling the dialog
     * finishes the activity.
     */
    public void sucessfulRedemption(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_message_result_page);
        dialog.setCanceledOnTouchOutside(false);

        dialogTitleView = (TextView) dialog.findViewById(R.id.dialogTitleTxt);
        dialogTitleView.setText("Redeem Card");
        TextView messageView = (TextView) dialog.findViewById(R.id.dialogMessageTxt);

        messageView.setText(message);

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                AwardsNew.this.finish();

            }
        });
        closeButton = (ImageView) dialog.findViewById(R.id.dialogCloseBtn);
        Button redeemButton = (Button) dialog.findViewById(R.id.entryHomeBtn);
        Button cancelButton = (Button) dialog.findViewById(R.id.retryBtn);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        redeemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(AwardsNew.this, CardIssuanceNew.class);
                intent.putExtra("CallFrom", "HomeProgramLink");
                intent.putExtra("CardNumber", cardNumber);
                intent.putExtra("mKsn", ksn);
                intent.putExtra("mTrackdata", trackData);
                startActivity(intent);
                AwardsNew.this.finish();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
