/*
 * Runs the prepaid card screen, which offers four actions: issuance, top-up, withdrawal and
 * balance enquiry. Top-up and withdrawal first ask for an amount in a dialog, while balance goes
 * straight to card reading. CardPaymentActivity then returns card data to onActivityResult, which
 * builds a pipe-separated message and sends it over TCP with code 101, 102 or 103.
 * setResponseCallback routes each reply by that code to a handler, which parses the JSON status
 * and shows a result dialog or a receipt. Status "111" opens a PIN dialog that resends the same
 * request with the PIN typed into a hidden field. The amount field created by the amount dialog is
 * shared state: the send methods and the success dialog read it later, so the amount dialog has to
 * run before a top-up or withdrawal reply arrives.
 */
package com.evdania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.repository.model.EnumTransactionList;
import com.belrivio.activity.CardPaymentActivity;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources.LayoutIds;
import com.zalnetor.AppResources.StringIds;
import com.zalnetor.AppResources.ViewIds;
import com.zalnetor.WebServiceClient;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.EditTextAlwaysLast;
import com.selneno.utils.OfflineTxnFileUtils;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click, focus and key listener for all of its views and also as the
 * TCP reply callback, so the handler methods tell callers apart by view id or response code.
 */
public class HomeScreen_prepaid extends Activity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, responseCallback {

    RelativeLayout backLayout;
    LinearLayout issuanceLayout;
    LinearLayout topUpLayout;
    LinearLayout balanceEnquiryLayout;
    LinearLayout withdrawLayout;

    ImageView issuanceButton;
    ImageView topUpButton;
    ImageView balanceButton;
    ImageView withdrawButton;
    ImageView closeButton;

    /**
     * Set in onCreate and used by the keyboard helpers and by one error dialog.
     */
    private Context context;
    TextView titleView, promptView, balanceView, statusView, messageView, headerView;
    EditTextAlwaysLast amountInput;

    /**
     * The PIN is really typed into this field; the four digit boxes only show its characters one
     * per box.
     */
    EditText hiddenInput;
    EditText digitBox1;
    EditText digitBox2;
    EditText digitBox3;
    EditText digitBox4;

    /**
     * Overwritten by the hidden field's afterTextChanged, so it always holds the field's full
     * current text, whatever its length.
     */
    private String pin;
    /**
     * These card values come from the card reader's result in onActivityResult and are put into
     * every outgoing request.
     */
    String ksn;
    String trackData;
    String cardHolderName;
    String maskedPan;
    /**
     * Holds the latest reply; each response handler writes it before parsing.
     */
    String response;

    String terminalId;
    String merchantId;
    /**
     * Filled on every send by sendRequest.
     */
    String port = "";
    String status;
    String message;
    Intent intent;
    String callFrom;
    Bundle extras;
    String additionalMsg = "";
    Dialog dialog;
    /**
     * The trimmed amount text as displayed, for example "125.50", captured at send time so the
     * receipt shows what was entered.
     */
    String amount;
    private TextWatcher hiddenTextWatcher;
    private String TAG = HomeScreen_prepaid.class.getSimpleName();
    /**
     * Built in amountToDecimal with the locale's decimal separator and used by its watcher.
     */
    Pattern amountPattern, leadingZeroPattern;

    /**
     * Needs the PIN dialog's content view to be set first; each retry dialog inflates new views,
     * so the listeners are attached again to those new views.
     */
    private void bindInputViews() {
        hiddenInput = (EditText) dialog.findViewById(ViewIds.hiddenPinInput);
        digitBox1 = (EditText) dialog.findViewById(ViewIds.pinDigit1);
        digitBox2 = (EditText) dialog.findViewById(ViewIds.pinDigit2);
        digitBox3 = (EditText) dialog.findViewById(ViewIds.pinDigit3);
        digitBox4 = (EditText) dialog.findViewById(ViewIds.pinDigit4);
        setupListeners();
    }

    /**
     * index 0 resends a top-up and index 1 resends a withdrawal, matching the calls from
     * handleTopUpResponse and handleWithdrawResponse. The dialog is non-cancelable, so only the
     * close icon or a successful submit closes it.
     */
    private void showRetryDialog(final int index) {
        dialog = new Dialog(HomeScreen_prepaid.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutIds.dialogPinEntry);

        // Copies the window's current attributes and then widens them, so the dialog spans the
        // screen width and wraps its content height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        bindInputViews();
        if (index == 0) {
            ((TextView) dialog.findViewById(ViewIds.dialogTitle)).setText(StringIds.topUpPinTitle);
        } else if (index == 1) {
            ((TextView) dialog.findViewById(ViewIds.dialogTitle)).setText(StringIds.withdrawPinTitle);
        }
        dialog.show();
        (dialog.findViewById(ViewIds.closeIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        (dialog.findViewById(ViewIds.submitPinButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends the same request, now carrying the PIN collected by the hidden input's
                // watcher; the dialog closes once the request is sent.
                if (CommonUtils2.isInternetAvailable(HomeScreen_prepaid.this)) {
                    if (index == 0) {
                        sendTopUp(pin);
                    } else if (index == 1) {
                        sendWithdraw(pin);
                    }
                    dialog.dismiss();
                } else

                {
                    // The dialog stays open when offline, so the user can submit again later with
                    // the same PIN.
                    OfflineTxnFileUtils.showMessageDialog(HomeScreen_prepaid.this, getResources().getString(StringIds.noInternet));
                }
            }
        });

    }

    /**
     * request_code is one of 101, 102 or 103, the same values the switch in setResponseCallback
     * uses to pick a handler. If the stored port is empty or cannot be read, "7986" is used
     * instead.
     */
    private void sendRequest(String message, int request_code) {
        try {
            port = OfflineTxnFileUtils.funGetPortForRequest(this);
            if (port.isEmpty()) {
                port = "7986";
            }
        } catch (Exception e) {
            port = "7986";
        }
        try {
            // Any exception thrown while starting the request shows only a toast. Replies come
            // back through setResponseCallback, whose handlers post their work to the UI thread.
            new TcpActionRequest(this, this).DoAction(port, request_code, request_code, message, getResources().getString(StringIds.tcpServerAddress));
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * msg is the reply's AdditionalMsg split on "|". It is read at positions 1, 2, 4, 5, 6 and 13,
     * so it needs at least 14 fields, and Java's split drops trailing empty fields. Date and time
     * come from the device when the receipt is built, not from the reply.
     */
    private void openReceipt(String msg, String tranType, String amount) {
        String[] stringArray = msg.split("\\|");

        String cardNo = "";
        // Position 6 holds the card number after a "~"; for example "A~1234" gives "1234". Without
        // a "~" the card number stays empty.
        if (stringArray[6].contains("~")) {
            String[] cardNum = stringArray[6].split("\\~");
            cardNo = cardNum[1];
            Log.e(TAG, "CardNo" + cardNo);
        }

        ModelPrepaidReceipt list = new ModelPrepaidReceipt();
        list.setCardNo(cardNo);
        list.setInvoiceNo(stringArray[1]);
        list.setRrn(stringArray[2]);
        list.setTid(stringArray[4]);
        list.setMid(stringArray[5]);
        list.setAuthCode(stringArray[13]);
        list.setCardSwipeOrChip(getString(StringIds.cardSwipeOrChip));
        list.setCardType(getString(StringIds.cardType));
        list.setTranType(tranType);
        list.setDate(OfflineTxnFileUtils.getCurrentDate());
        list.setTime(OfflineTxnFileUtils.getCurrentTime());
        list.setState(PrefsHelper.getLocation("PREFERENCE", HomeScreen_prepaid.this, "LOCATION", null));
        list.setCity(PrefsHelper.getCity("PREFERENCE", HomeScreen_prepaid.this, "CITY", null));
        list.setMerchantName(PrefsHelper.getMerchantName("PREFERENCE", HomeScreen_prepaid.this, "MERCHANTNAME", null));
        list.setTotalAmount(amount);


        // The receipt model is passed as a Serializable under Prepaid_Receipt's own key, so that
        // screen can read it back.
        Bundle bundle = new Bundle();
        bundle.putSerializable(Prepaid_Receipt.receiptKey, list);
        Intent intent = new Intent(HomeScreen_prepaid.this, Prepaid_Receipt.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A fresh watcher is created for each PIN dialog before it is attached. Every box gets the key
     * listener, but onKey acts only on delete presses from the hidden field.
     */
    private void setupListeners() {
        createHiddenTextWatcher();

        digitBox1.setOnFocusChangeListener(this);
        digitBox2.setOnFocusChangeListener(this);
        digitBox3.setOnFocusChangeListener(this);
        digitBox4.setOnFocusChangeListener(this);

        hiddenInput.addTextChangedListener(hiddenTextWatcher);

        digitBox1.setOnKeyListener(this);
        digitBox2.setOnKeyListener(this);
        digitBox3.setOnKeyListener(this);
        digitBox4.setOnKeyListener(this);
        hiddenInput.setOnKeyListener(this);
    }

    /**
     * This dialog is a local variable, so the PIN dialog field is left alone. amountInput is
     * replaced each time this runs, and later sends and result dialogs read the newest one.
     */
    private void showAmountDialog(final String type) {
        final Dialog dialog = new Dialog(HomeScreen_prepaid.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialogAmount);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        titleView = (TextView) (dialog.findViewById(ViewIds.dialogTitle));
        promptView = (TextView) (dialog.findViewById(ViewIds.amountPrompt));
        amountInput = (EditTextAlwaysLast) (dialog.findViewById(ViewIds.amountEditText));
        // Starts the field at "0.00" (with the locale's separator) and keeps its content in fixed
        // two-decimal form while the user types.
        amountToDecimal(amountInput);

        // Any type other than "WITHDRAW" gets the top-up labels, but the OK button below acts only
        // on "WITHDRAW" or "TOPUP"; any other type just closes the dialog.
        if (type.equalsIgnoreCase("WITHDRAW")) {
            titleView.setText("Withdraw");
            promptView.setText("Enter Withdrawal amount in Rupees");
        } else {
            titleView.setText("Top Up");
            promptView.setText("Enter Top Up amount in Rupees");
        }
        closeButton = (ImageView) dialog.findViewById(ViewIds.closeIcon);
        Button okayButton = (Button) dialog.findViewById(ViewIds.okButton);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (type.equalsIgnoreCase("WITHDRAW")) {
                    // A zero amount is rejected whatever decimal separator the locale uses.
                    if (!formatAmount(amountInput.getText().toString()).matches("0+")) {
                        intent = new Intent(HomeScreen_prepaid.this, CardPaymentActivity.class);
                        intent.putExtra("CallFrom", EnumTransactionList.PREPAID_WITHDRAWAL.ordinal());
                        intent.putExtra("Type", 9);
                        intent.putExtra("amount", amountInput.getText().toString());
                        // Request code 2 brings the card data back to case 2 of onActivityResult,
                        // which sends the withdrawal without a PIN.
                        startActivityForResult(intent, 2);
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(HomeScreen_prepaid.this, "Enter valid amount");
                    }

                } else if (type.equalsIgnoreCase("TOPUP")) {
                    // "0.00" becomes "000000000000" in formatAmount, which matches "0+" and is
                    // rejected.
                    if (!formatAmount(amountInput.getText().toString()).matches("0+")) {
                        intent = new Intent(HomeScreen_prepaid.this, CardPaymentActivity.class);
                        intent.putExtra("CallFrom", EnumTransactionList.PREPAID_TOPUP.ordinal());
                        intent.putExtra("Type", 8);
                        intent.putExtra("amount", amountInput.getText().toString());
                        // Request code 3 brings the card data back to case 3 of onActivityResult,
                        // which sends the top-up without a PIN.
                        startActivityForResult(intent, 3);
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(HomeScreen_prepaid.this, "Enter valid amount");
                    }

                }
                // Runs on both branches, so the amount dialog also closes after the invalid-amount
                // message.
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //hidden input text watcher
    private void createHiddenTextWatcher() {
        // Copies each character of the hidden field into the box at its position and clears the
        // boxes after it. For example, going from "12" to "123" sets box 3 to "3" and clears box
        // 4. Lengths above 4 leave the boxes as they are.
        hiddenTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("hidden text value", "" + hiddenInput.getText().length());
                String hidden_input_string = hiddenInput.getText().toString();
                if (charSequence.length() == 4) {
                    digitBox4.setText(String.format("%s", hidden_input_string.charAt(3)));
                    // Once four digits are typed, the keyboard is hidden.
                    OfflineTxnFileUtils.hideSoftKeyboard(context, digitBox4);
                } else if (charSequence.length() == 3) {
                    digitBox3.setText(String.format("%s", hidden_input_string.charAt(2)));
                    digitBox4.setText("");
                } else if (charSequence.length() == 2) {
                    digitBox2.setText(String.format("%s", hidden_input_string.charAt(1)));
                    digitBox3.setText("");
                    digitBox4.setText("");
                } else if (charSequence.length() == 1) {
                    digitBox1.setText(String.format("%s", hidden_input_string.charAt(0)));
                    digitBox2.setText("");
                    digitBox3.setText("");
                    digitBox4.setText("");
                } else if (charSequence.length() == 0) {
                    digitBox1.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pin = editable.toString();
            }
        };
    }

    /**
     * Message layout: prefix, terminal id, merchant id, an empty field, the 12-digit amount, an
     * empty field, ksn, track data, four empty fields, app version, app name, PIN, and then two
     * trailing pipes. For example, "125.50" goes in as "000000012550". The first attempt sends an
     * empty PIN, and a status "111" reply causes a resend with the typed PIN.
     */
    private void sendTopUp(String pin) {
        amount = amountInput.getText().toString().trim();
        String message = OfflineTxnFileUtils.authIdLengthField + terminalId + "|" + merchantId + "||"
                + formatAmount(amountInput.getText().toString().trim()) + "||" + ksn + "|" + trackData
                + "|||||" + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName + "|" + pin + "||";

        try {
            sendRequest(message, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same layout as the top-up message but with no amount and no PIN field, and is sent
     * with code 101.
     */
    private void sendBalanceEnquiry() {

        String message = OfflineTxnFileUtils.feeSettlementField + terminalId + "|" + merchantId + "||||"
                + ksn + "|" + trackData + "|||||" + WebServiceClient.appVersionTag + "|"
                + WebServiceClient.appName + "||";
        try {
            sendRequest(message, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the top-up layout with a different prefix and is sent with code 103.
     */
    private void sendWithdraw(String pin) {
        amount = amountInput.getText().toString().trim();
        String message = OfflineTxnFileUtils.feeField + terminalId + "|" + merchantId + "||"
                + formatAmount(amountInput.getText().toString().trim()) + "||" + ksn + "|" + trackData
                + "|||||" + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName + "|" + pin + "||";

        try {
            sendRequest(message, 103);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the decimal separator and left-pads with zeros to 12 characters, e.g. "125.50" -> "12550" ->
     * "000000012550". Input already 12 or more characters long is returned without padding or
     * trimming.
     */
    String formatAmount(String input) {
        // Every non-digit character is removed, so both the separator and any other symbol are
        // stripped before padding.
        input = input.replaceAll("[^\\d]", "");
        int temp_length = input.length();
        int num_of_zeros = 12 - temp_length;
        for (int i = 0; i < num_of_zeros; i++) {
            input = "0" + input;
        }
        Log.e("New Amount", input);
        return input;
    }

    /**
     * Unlike the other handlers, this one stores the reply before posting to the UI thread. Status
     * "0" shows Msg as the current balance; any other status shows Msg as the failure text.
     */
    private void handleBalanceResponse(final String response) {

        this.response = response;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (HomeScreen_prepaid.this.response != null && !HomeScreen_prepaid.this.response.equalsIgnoreCase("")) {
                    // A reply that is not JSON, or lacks the "status" or "Msg" key, shows the
                    // request-failed message.
                    if (isJSONValid(HomeScreen_prepaid.this.response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(HomeScreen_prepaid.this.response);
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("Msg");
                            Log.e("status", "" + status);
                            Log.e("Message", "" + message);

                            if (status.equalsIgnoreCase("0")) {
                                showSuccessOrFail(message, "success", "BalanceEnquiry");
                            } else {
                                showSuccessOrFail(message, "fail", "BalanceEnquiry");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            OfflineTxnFileUtils.showMessageDialog(HomeScreen_prepaid.this, getString(StringIds.requestFailed));
                        }
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(HomeScreen_prepaid.this, getString(StringIds.requestFailed));
                    }
                } else if (!CommonUtils2.isInternetAvailable(HomeScreen_prepaid.this)) {
                    OfflineTxnFileUtils.showMessageDialog(HomeScreen_prepaid.this, getResources().getString(StringIds.noInternet));
                }

            }
        });
    }


    /**
     * Status "0" reads AdditionalMsg. If it contains "|" and its first field is "00", a receipt
     * opens; otherwise Msg is shown as the new balance. Status "111" asks for a PIN and resends. A
     * reply that is not JSON shows nothing, and a missing key is only logged through the
     * JSONException catch.
     */
    private void handleTopUpResponse(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                HomeScreen_prepaid.this.response = response;
                if (HomeScreen_prepaid.this.response != null && !HomeScreen_prepaid.this.response.equalsIgnoreCase("")) {
                    if (isJSONValid(HomeScreen_prepaid.this.response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(HomeScreen_prepaid.this.response);
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("Msg");
                            Log.e("status", "" + status);
                            Log.e("Message", "" + message);

                            if (status.equalsIgnoreCase("0")) {
                                // getString throws if the key is absent, which lands in the catch
                                // below and leaves no dialog on screen.
                                additionalMsg = jsonObject.getString("AdditionalMsg");
                                if (additionalMsg != null && additionalMsg.contains("|")) {
                                    String[] temp = additionalMsg.split("\\|");
                                    if (temp[0].equalsIgnoreCase("00")) {
                                        openReceipt(additionalMsg, getString(StringIds.tranTypeTopUp), amount);
                                    } else {
                                        showSuccessOrFail(message, "success", "Topup");
                                    }
                                } else {
                                    showSuccessOrFail(message, "success", "Topup");
                                }

                            } else {
                                // Status "111" leads to the PIN dialog in top-up mode (index 0).
                                if (status.equalsIgnoreCase("111")) {
                                    showRetryDialog(0);
                                } else {
                                    showSuccessOrFail(message, "fail", "Topup");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!CommonUtils2.isInternetAvailable(HomeScreen_prepaid.this)) {
                    OfflineTxnFileUtils.showCancelMessageDialog(HomeScreen_prepaid.this, getResources().getString(StringIds.noInternet));
                } else {
                    OfflineTxnFileUtils.showMessageDialog(context, getString(StringIds.requestFailed));
                }
            }
        });
    }

    /**
     * Works the same way as handleTopUpResponse, but labels the receipt as a withdrawal and opens
     * the PIN dialog with index 1.
     */
    private void handleWithdrawResponse(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeScreen_prepaid.this.response = response;
                if (HomeScreen_prepaid.this.response != null && !HomeScreen_prepaid.this.response.equalsIgnoreCase("")) {
                    if (isJSONValid(HomeScreen_prepaid.this.response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(HomeScreen_prepaid.this.response);
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("Msg");
                            Log.e("status", "" + status);
                            Log.e("Message", "" + message);

                            if (status.equalsIgnoreCase("0")) {
                                additionalMsg = jsonObject.getString("AdditionalMsg");
                                if (additionalMsg != null && additionalMsg.contains("|")) {
                                    String[] temp = additionalMsg.split("\\|");
                                    if (temp[0].equalsIgnoreCase("00")) {
                                        openReceipt(additionalMsg, getString(StringIds.tranTypeWithdraw), amount);
                                    } else {
                                        showSuccessOrFail(message, "success", "Withdraw");
                                    }
                                } else {
                                    showSuccessOrFail(message, "success", "Withdraw");
                                }

                            } else {
                                if (status.equalsIgnoreCase("111")) {
                                    showRetryDialog(1);
                                } else {
                                    showSuccessOrFail(message, "fail", "Withdraw");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!CommonUtils2.isInternetAvailable(HomeScreen_prepaid.this)) {
                    OfflineTxnFileUtils.showMessageDialog(HomeScreen_prepaid.this, getResources().getString(StringIds.noInternet));
                }
            }
        });
    }

    /**
     * The watcher treats input as a string of cents. Starting from "0.00", typing 5 gives "0.005",
     * whose digits "0005" shrink to "005" and become "0.05". Typing 1 next gives "0051", then
     * "051", then "0.51". A backspace on "0.51" leaves "05", which is padded to "005" and becomes
     * "0.05".
     */
    public void amountToDecimal(final EditText testAmount) {
        final DecimalFormatSymbols decimalSym = new DecimalFormatSymbols(getResources().getConfiguration().locale);
        final char decimalSep = decimalSym.getDecimalSeparator();
        // Allows one to seven integer digits, the separator, and exactly two decimals.
        amountPattern = Pattern.compile("^(\\d{1,7}[" + decimalSep + "]\\d{2}){1}$");
        // Catches text that matches the amount form but has surplus leading zeros, such as
        // "01.25", so it is rewritten as well.
        leadingZeroPattern = Pattern.compile("^([0]+\\d{1,6}[" + decimalSep + "]\\d{2})$");
        if (testAmount.getText().toString().equals("")) {
            testAmount.setText("0" + decimalSep + "00");
        }
        testAmount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // setText inside afterTextChanged fires this watcher again. The rewritten text
                // matches amountPattern and not leadingZeroPattern, so the second pass only moves
                // the cursor, and the recursion stops.
                if (!s.toString().matches(amountPattern.toString()) || s.toString().matches(leadingZeroPattern.toString())) {

                    String userInput = s.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);
                    // Leading zeros are dropped but at least three digits are kept, so one integer
                    // digit always remains in front of the two decimals.
                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }
                    // Keeps at most seven integer digits and two decimals, as amountPattern allows.
                    if (cashAmountBuilder.length() > 9) {
                        cashAmountBuilder.setLength(9);
                    }
                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }
                    // The separator goes before the last two digits; for example "12550" becomes
                    // "125.50".
                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, decimalSep);
                    testAmount.setText(cashAmountBuilder.toString());

                }
                // Keeps the cursor at the end, so new digits always go in as the lowest cents.
                testAmount.setSelection(testAmount.getText().length());

            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library's wrapper, so its font handling
        // applies to the views this activity inflates.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * Returns true if the text parses as either a JSON object or a JSON array. The handlers then
     * build a JSONObject, so an array reply passes this check but throws there and is handled by
     * their JSONException catch.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Request code 1 comes from balance enquiry, 2 from withdrawal and 3 from top-up. Each stores
     * the returned card data and then sends its request without a PIN. A result other than
     * RESULT_OK does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    extras = returnedIntent.getExtras();
                    maskedPan = extras.getString("masked_pan");
                    cardHolderName = extras.getString("cardHolderName");
                    ksn = extras.getString("ksn");
                    trackData = extras.getString("track_data");
                    if (CommonUtils2.isInternetAvailable(this)) {
                        sendBalanceEnquiry();
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(this, getResources().getString(StringIds.noInternet));
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    extras = returnedIntent.getExtras();
                    maskedPan = extras.getString("masked_pan");
                    cardHolderName = extras.getString("cardHolderName");
                    ksn = extras.getString("ksn");
                    trackData = extras.getString("track_data");
                    if (CommonUtils2.isInternetAvailable(this)) {
                        sendWithdraw("");
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(this, getResources().getString(StringIds.noInternet));
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // This local Bundle shadows the extras field, so the field keeps its earlier
                    // value in this case.
                    Bundle extras = returnedIntent.getExtras();
                    maskedPan = extras.getString("masked_pan");
                    cardHolderName = extras.getString("cardHolderName");
                    ksn = extras.getString("ksn");
                    trackData = extras.getString("track_data");
                    if (CommonUtils2.isInternetAvailable(this)) {
                        sendTopUp("");
                    } else {
                        OfflineTxnFileUtils.showMessageDialog(this, getResources().getString(StringIds.noInternet));
                    }
                }
                break;
        }
    }


    /**
     * Each action answers to both its row layout and its icon, so the two views behave the same.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == ViewIds.backLayout) {
            finish();
        } else if (vId == ViewIds.issuanceLayout || vId == ViewIds.issuanceIcon) {
            // Issuance gets no result back; it only opens its own screen.
            startActivity(intent = new Intent(this, Prepaid_Issuance.class));
        } else if (vId == ViewIds.topUpLayout || vId == ViewIds.topUpIcon) {
            String type = "TOPUP";
            showAmountDialog(type);
        } else if (vId == ViewIds.withdrawLayout || vId == ViewIds.withdrawIcon) {
            String type = "WITHDRAW";
            showAmountDialog(type);
        } else if (vId == ViewIds.balanceLayout || vId == ViewIds.balanceIcon) {

            intent = new Intent(this, CardPaymentActivity.class);
            intent.putExtra("Type", 10);
            intent.putExtra("amount", "");
            // Card reading returns through request code 1, which leads to the balance enquiry
            // send.
            startActivityForResult(intent, 1);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPrepaidHome);
        context = this;
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        backLayout.setOnClickListener(this);

        issuanceLayout = (LinearLayout) findViewById(ViewIds.issuanceLayout);
        issuanceLayout.setOnClickListener(this);
        topUpLayout = (LinearLayout) findViewById(ViewIds.topUpLayout);
        topUpLayout.setOnClickListener(this);
        withdrawLayout = (LinearLayout) findViewById(ViewIds.withdrawLayout);
        withdrawLayout.setOnClickListener(this);
        balanceEnquiryLayout = (LinearLayout) findViewById(ViewIds.balanceLayout);
        balanceEnquiryLayout.setOnClickListener(this);


        issuanceButton = (ImageView) findViewById(ViewIds.issuanceIcon);
        issuanceButton.setOnClickListener(this);
        topUpButton = (ImageView) findViewById(ViewIds.topUpIcon);
        topUpButton.setOnClickListener(this);
        withdrawButton = (ImageView) findViewById(ViewIds.withdrawIcon);
        withdrawButton.setOnClickListener(this);
        balanceButton = (ImageView) findViewById(ViewIds.balanceIcon);
        balanceButton.setOnClickListener(this);

        // Read once here, these ids are put into every request message this screen builds.
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", HomeScreen_prepaid.this, "TERMINALID", null);
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", HomeScreen_prepaid.this, "MERCHANTID", null);
        Log.e("merchant  id", "" + merchantId);

        // A missing extras bundle or missing key throws here and is caught, so the screen opens
        // without a dialog.
        try {
            String whichOption = getIntent().getExtras().getString("WHICHOPTION");
            if (whichOption.equalsIgnoreCase("PREPAIDOPTION")) {
                String type = "TOPUP";
                showAmountDialog(type);
            } else if (whichOption.equalsIgnoreCase("WITHDRAWOPTION")) {
                String type = "WITHDRAW";
                showAmountDialog(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check is separate from the one above, so an intent carrying both extras opens the
        // amount dialog and also starts the balance card read.
        try {
            callFrom = getIntent().getExtras().getString("CallFrom");
            if (callFrom.equalsIgnoreCase("BalEnquiry")) {
                intent = new Intent(this, CardPaymentActivity.class);
                intent.putExtra("Type", 10);
                intent.putExtra("amount", "");
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves focus from any digit box to the hidden field and shows the keyboard, so all typing
     * goes into the hidden field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int vId = v.getId();
        if (vId == ViewIds.pinDigit1 || vId == ViewIds.pinDigit2 || vId == ViewIds.pinDigit3 || vId == ViewIds.pinDigit4) {
            if (hasFocus) {
                OfflineTxnFileUtils.setFocus(hiddenInput);
                OfflineTxnFileUtils.showSoftKeyboard(context, hiddenInput);
            }
        }
    }

    /**
     * Handles delete itself and returns true, so the field does not also apply its own deletion.
     * For example, at length 3 it clears box 3, and cutting the text to 2 characters makes the
     * watcher rewrite box 2 and clear boxes 3 and 4. Any other key, or a key from another view,
     * returns false and gets default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (v.getId() == ViewIds.hiddenPinInput) &&
                (keyCode == KeyEvent.KEYCODE_DEL)) {

            if (hiddenInput.getText().length() == 4) {
                digitBox4.setText("");
            } else if (hiddenInput.getText().length() == 3) {
                digitBox3.setText("");
            } else if (hiddenInput.getText().length() == 2) {
                digitBox2.setText("");
            } else if (hiddenInput.getText().length() == 1) {
                digitBox1.setText("");
            }

            // Setting the shortened text also fires the hidden watcher, which updates the boxes
            // and pin.
            if(hiddenInput.length() > 0){
                hiddenInput.setText(hiddenInput.getText().subSequence(0, hiddenInput.getText().length() - 1));
                hiddenInput.requestFocus();
                hiddenInput.setSelection(hiddenInput.getText().length());
            }

            Log.d(TAG, "hidden====>" + hiddenInput.getText().length());
            Log.e(TAG, "======================================");
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches on the request code passed to sendRequest; codes other than 101, 102 and 103 are
     * ignored. An empty reply shows a toast, posted to the UI thread because the handlers assume
     * the callback can run off it.
     */
    @Override
    public void setResponseCallback(final String response, Integer responseType) {
        if (response != null && !response.equals("")) {
            switch (responseType) {
                case 101:
                    handleBalanceResponse(response);
                    break;
                case 102:
                    handleTopUpResponse(response);
                    break;
                case 103:
                    handleWithdrawResponse(response);
                    break;
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getResources().getString(StringIds.noResponse), Toast.LENGTH_LONG).show();
                }
            });

        }
    }


    /**
     * requestType is compared case-insensitively, so "Topup" matches top-up. The success texts for
     * top-up and withdrawal read amountInput, which means the amount dialog has to have been
     * created. responseMessage is shown as the balance on success and as the error text on
     * failure.
     */
    public void showSuccessOrFail(String responseMessage, String status, String requestType) {
        final Dialog dialog = new Dialog(HomeScreen_prepaid.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialogResult);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        dialog.setCanceledOnTouchOutside(false);
        headerView = (TextView) (dialog.findViewById(ViewIds.dialogTitle));
        messageView = (TextView) (dialog.findViewById(ViewIds.resultMessage));
        balanceView = (TextView) (dialog.findViewById(ViewIds.balanceMessage));
        statusView = (TextView) (dialog.findViewById(ViewIds.resultStatus));
        if (requestType.equalsIgnoreCase("Withdraw")) {
            headerView.setText("Withdrawal");
        } else if (requestType.equalsIgnoreCase("BalanceEnquiry")) {
            headerView.setText("Balance");
        } else {
            headerView.setText("Top Up");
        }

        if (status.equalsIgnoreCase("success") && requestType.equalsIgnoreCase("Topup")) {
            statusView.setText("Success!");
            messageView.setText("Top Up of Rs:" + amountInput.getText().toString() + " is successful!");
            balanceView.setText("Your new balance is" + responseMessage);
        } else if (status.equalsIgnoreCase("success") && requestType.equalsIgnoreCase("Withdraw")) {
            statusView.setText("Success!");
            messageView.setText("Withdrawal of Rs:" + amountInput.getText().toString() + " is successful!");
            balanceView.setText("Your new balance is" + responseMessage);
        } else if (status.equalsIgnoreCase("success") && requestType.equalsIgnoreCase("BalanceEnquiry")) {
            statusView.setText("Success!");
            messageView.setText("Your current balance is " + " Rs:" + responseMessage);
            // A balance reply already shows the amount in the main message, so the second line is
            // hidden.
            balanceView.setVisibility(View.GONE);
        } else {
            statusView.setText("Failed!");
            messageView.setText(responseMessage);
            balanceView.setVisibility(View.GONE);

        }
        // Overwrites the closeButton field with this dialog's icon, so the field always points at
        // the last dialog that set it.
        closeButton = (ImageView) dialog.findViewById(ViewIds.closeIcon);
        Button okayButton = (Button) dialog.findViewById(ViewIds.okButton);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
