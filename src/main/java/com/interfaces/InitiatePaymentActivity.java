/*
 * Runs one card payment from start to finish. It takes amount, tip and extra data from the
 * launching intent, reloads the EMV terminal parameters in the background on a new day, then
 * checks the device serial number and the network and calls startTransaction. That method either
 * sends a pending reversal over TCP or checks the amounts and starts CardPaymentActivity for a
 * result. onActivityResult passes that result to the success or failure receipt builders, or
 * fetches a receipt over TCP whose reply generateReceipt parses. The Systrace and Invoice counters
 * in default shared preferences are advanced after each completed response, and errors go back
 * through sendReply, which finishes the activity.
 */
package com.interfaces;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.services.ServiceManager;
import com.tormerix.utils.EmvParamLoader;
import com.bw.jni.EmvParamManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.repository.model.EMVResponseData;
import com.repository.model.EnumTransactionList;
import com.belrivio.activity.CardPaymentActivity;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.config.ConfigTables;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.CaptureSignature;
import com.zalnetor.Receipt;
import com.zalnetor.SendReceiptToCustomer;
import com.zalnetor.WebServiceClient;
import com.zalnetor.AppResources;
import com.zalnetor.ReversalTask;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;
import com.selneno.utils.ReversalFileManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements responseCallback so that TcpActionRequest hands every TCP reply to
 * setResponseCallback along with the request code the call was made with (101 for the receipt
 * fetch, 103 for a reversal). Most fields are filled once in onCreate from the launching intent
 * and shared preferences. They are then read by the receipt builders after the card screen
 * returns.
 */
@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
public class InitiatePaymentActivity extends AppCompatActivity implements responseCallback {
    public static String activeDisplayText;
    public static String activeStatusText;
    public static String additionalData;
    // Card type of the first EMV record, stored when handleFailedSaleResponse builds a receipt for
    // a declined sale.
    public static String lastCardType;

    // Default shared preferences, set in onCreate. They hold the "Systrace" and "Invoice" counters
    // that incrementSystrace and incrementInvoice advance, and prefsEditor edits this same store.
    private SharedPreferences preferences;

    String location;

    // String array from the "reply" intent extra. checkAmountLimits reads entries 1 to 5, and a
    // null array turns that check off.
    private String[] replyParams;
    // Copy of the "ResponseCallFrom" extra returned by the card screen. The receipt builders read
    // the same value again from the result bundle.
    String responseCallFrom;
    // Reply text from the order-details web call. It is written on the OrderDetailsTask background
    // thread and read in its onPostExecute, where a "$"-separated reply carries the order amount
    // in field 3.
    private String orderDetails;
    private String merchantId;
    // Whole order-details reply. It is forwarded to the card screen when a sale is started through
    // startCardPayment.
    String orderAdditionalData;

    // Progress view hidden when the card screen starts, and the response view shown when
    // onActivityResult takes the TCP receipt-fetch path.
    LinearLayout progressLayout;
    RelativeLayout responseLayout;
    // Tip from the launching intent. onCreate replaces an empty value with "0.0", and the receipt
    // builders replace an empty value with "0.00" before adding it to the amount.
    String tipAmount;

    // Extra text from the "Extra" intent extra. When the ADDITIONAL_DATA preference is "1" it must
    // be exactly 10 characters, and it is then saved as ADDITIONAL_DATA_VALUE.
    String extraData;
    // Set to "NORMAL" by startTransaction or "ORDERID" by OrderDetailsTask, and forwarded to the
    // card screen as "whichOptionCall".
    String transactionType = null;
    SharedPreferences.Editor prefsEditor;
    // TCP port, resolved again before each request. Both request methods use "7986" when the
    // lookup is empty or throws.
    private String port = "";
    String orderAmount;
    String failureStatus = null;
    String city;
    private String terminalId;
    String merchantName;
    // Next screen after a card result: CaptureSignature when a signature is needed, otherwise
    // SendReceiptToCustomer. It is chosen by the PIN block, the offline flag and the EMV data, and
    // started only when shouldPrintReceipt is true.
    Intent nextIntent;
    // Formats amounts with exactly two decimals, so a tip-adjusted total of 105.5f becomes
    // "105.50".
    DecimalFormat amountFormat;
    // Snapshot of the Systrace counter taken at the start of every onActivityResult, before any
    // increment.
    String systraceValue;
    // Value of the "isfrom" extra. Null means a plain sale. It selects the receipt's transaction
    // labels and the reversal preference keys that saveReversalState clears.
    private String sourceFrom;
    String amount;
    // Offline marker returned by the card screen. "YES" sends a result that has no PIN block
    // straight to the receipt screen without a signature.
    private String isOfflineTrans;
    // When this equals "Yes" (ignoring case), the stored NFC status is not forwarded to the card
    // screen, which then gets an empty status.
    String isSwadeshiSamridhi = "";
    // Whether a receipt screen is shown. It starts from the launching intent and is overwritten by
    // the card screen's result, and false sends the receipt data out as JSON instead.
    boolean shouldPrintReceipt;
    // Day of the year computed by isNewDay and saved as "last_time_started" by EmvSetupTask once
    // parameter loading has run.
    int dayOfYear = 0;
    // Request code for the card screen. onActivityResult returns early for any other code.
    final int cardPaymentRequestCode = 10;

    // Sets the defaults that onCreate later overwrites from the intent, so string flags start as
    // "" rather than null.
    public InitiatePaymentActivity() {
        isOfflineTrans = "";
        dayOfYear = 0;
        shouldPrintReceipt = false;
        isSwadeshiSamridhi = "";
    }

    // Sends the receipt-fetch request over TCP with request code 101. setResponseCallback
    // therefore routes its reply to generateReceipt, and any exception is only logged.
    private void sendTcpRequest(String requestString) {
        try {
            try {
                // The port comes from the offline-transaction utility on each call. An empty
                // result or an exception both fall back to the default port.
                this.port = OfflineTxnFileUtils.funGetPortForRequest(this);
                if (this.port.isEmpty()) {
                    this.port = "7986";
                }
            } catch (Exception e) {
                this.port = "7986";
            }
            // The two 101 arguments are the codes that come back in setResponseCallback, and the
            // last argument is the progress text shown while the request runs.
            new TcpActionRequest(this, this).DoAction(this.port, 101, 101, requestString, "Processing...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts the card-reading screen with a result request. Its reply arrives in onActivityResult
    // under cardPaymentRequestCode.
    private void startCardPayment(String saleAmount, String saleTip, String saleExtraData) {
        String nfcStatus = "";
        progressLayout.setVisibility(View.GONE);
        String storedNfcStatus;
        try {
            // If reading the stored NFC status throws, an empty status is used instead.
            storedNfcStatus = PrefsHelper.getData(PrefsHelper.PREF_KEY, this, "", "");
        } catch (Exception e) {
            e.printStackTrace();
            storedNfcStatus = nfcStatus;
        }
        // The NFC status is copied only when the isSwadeshiSamridhi flag is not "Yes".
        if (!isSwadeshiSamridhi.equalsIgnoreCase("Yes")) {
            nfcStatus = storedNfcStatus;
        }
        Intent intent = new Intent(this, CardPaymentActivity.class);
        // The amount is normalised to decimal form before it is handed to the card screen.
        intent.putExtra("amount", CommonUtils2.formatAmountAsDecimal(saleAmount));
        intent.putExtra("", tipAmount);
        intent.putExtra("NFCSTATUS", nfcStatus);
        // CallFrom is passed as the ordinal of the SALE constant, not as text.
        intent.putExtra("CallFrom", EnumTransactionList.SALE.ordinal());
        intent.putExtra("Type", 2);
        intent.putExtra("shouldPrintReceipt", shouldPrintReceipt);
        // Passes the current trace number, which has not been incremented yet, so the card screen
        // and the receipt use the same value.
        intent.putExtra("Systrace", PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", ""));
        intent.putExtra("additionalData", additionalData);
        intent.putExtra("whichOptionCall", transactionType);
        intent.putExtra("orderid_amount", orderAmount);
        intent.putExtra("orederid_additional_data", orderAdditionalData);
        intent.putExtra("isSWADESHISAMRIDHI", isSwadeshiSamridhi);
        startActivityForResult(intent, cardPaymentRequestCode);
    }

    // Accepts a tip of at most one tenth of the base amount. For a base of "200.00", a tip of "20"
    // passes (20 > 20 is false) and "25" fails. An empty tip counts as 0. Text that is not numeric
    // throws NumberFormatException to the caller.
    private boolean isTipWithinLimit(String baseAmountStr, String tipStr) {
        float baseAmtf = Float.parseFloat(baseAmountStr);
        float tipAmtf = Float.parseFloat(tipStr.equalsIgnoreCase("") ? "0" : tipStr);
        boolean isTipTooLarge = (tipAmtf > baseAmtf / 10);
        return !isTipTooLarge;
    }

    // Starts the transaction only when the device reports a non-empty serial number and the
    // network is available, otherwise it replies with an error and finishes. The order-ID check
    // below runs whichever branch was taken.
    private void proceedWithTransaction() {
        String serialNumber = "";
        try {
            // An exception from the device service is swallowed, so serialNumber stays "" and the
            // serial-number error is sent.
            serialNumber = ServiceManager.getInstence().getDeviceinfo().getSN();
        } catch (Exception e) {
        }
        if (serialNumber != null && !serialNumber.isEmpty()) {
            if (CommonUtils2.isInternetAvailable(this)) {
                startTransaction(amount, tipAmount, extraData);
            } else {
                sendReply(getResources().getString(AppResources.StringIds.noInternetConnection));
            }
        } else {
            sendReply("Unable to get the serial number.");
        }

        // When the ORDER_ID preference is "1", the order-ID dialog is shown so a sale can also be
        // started from an order number.
        String checkOrderID = PrefsHelper.getAdditionalData("PREFERENCE", this, "ORDER_ID", "");

        if (checkOrderID.equalsIgnoreCase("1")) {
            showIfOrderIDAvailableDialog();
        }
    }

    // Parses the stored trace number (a stored "000041" becomes 41), adds one, pads the result to
    // six characters with "0" through PaddString, and applies it through the shared prefsEditor. A
    // stored value that is not numeric throws NumberFormatException.
    private void incrementSystrace() {
        String systrace = String.valueOf(Integer.parseInt(preferences.getString("Systrace", "0")) + 1);
        systrace = CommonUtils2.PaddString(systrace, "0", 6, true);
        prefsEditor.putString("Systrace", systrace);
        prefsEditor.apply();
    }

    // Same step as incrementSystrace for the "Invoice" counter, but it uses a fresh editor instead
    // of the shared one.
    private void incrementInvoice() {
        String invoiceNumber = String.valueOf(Integer.parseInt(preferences.getString("Invoice", "0")) + 1);
        invoiceNumber = CommonUtils2.PaddString(invoiceNumber, "0", 6, true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Invoice", invoiceNumber);
        editor.apply();
    }

    // Builds the receipt bundle for an approved card result from the first entry of each list. It
    // then picks the next screen and advances both counters. An empty list, or any other
    // exception, is caught by the outer catch, so neither the next screen nor the counters are
    // reached.
    void handleSaleResponse(ArrayList<SaleResponseData> saleResponseDatas, ArrayList<EMVResponseData> emvResponseDatas, Bundle data) {
        // The pending reversal keys are cleared first, because a response has arrived for this
        // transaction.
        saveReversalState();
        try {
            // commit writes any edits pending on the shared editor synchronously before the
            // receipt work starts.
            prefsEditor.commit();
            Bundle receiptData = new Bundle();
            receiptData.putString("merchant_name", merchantName);
            receiptData.putString("merchant_id", merchantId);
            receiptData.putString("terminal_id", terminalId);
            receiptData.putString("isOfflineTrans", isOfflineTrans);
            receiptData.putString("city", city);
            receiptData.putString("location", location);
            // Each known sourceFrom value gets its own transaction and CallFrom labels. Any other
            // non-null value leaves both keys unset.
            if (sourceFrom == null) {
                receiptData.putString("transaction", "SALE");
                receiptData.putString("CallFrom", "Sale");
            } else if (sourceFrom.equalsIgnoreCase("balance")) {
                receiptData.putString("transaction", getResources().getString(AppResources.StringIds.balanceTransaction));
                receiptData.putString("CallFrom", getResources().getString(AppResources.StringIds.balanceTransaction));
            } else if (sourceFrom.equalsIgnoreCase("loadmoney")) {
                receiptData.putString("transaction", getResources().getString(AppResources.StringIds.loadMoneyTransaction));
                receiptData.putString("CallFrom", getResources().getString(AppResources.StringIds.loadMoneyTransaction));
            } else if (sourceFrom.equalsIgnoreCase("balance_enquiry")) {
                receiptData.putString("transaction", getResources().getString(AppResources.StringIds.balanceEnquiryTransaction));
                receiptData.putString("CallFrom", getResources().getString(AppResources.StringIds.balanceEnquiryTransaction));
            }
            // Only the first response record is used. Date, time, batch, trace and auth code all
            // come from it.
            receiptData.putString("date", saleResponseDatas.get(0).getDate());
            receiptData.putString("time", saleResponseDatas.get(0).getTime());
            receiptData.putString("", saleResponseDatas.get(0).getRrn());
            receiptData.putString("batch_no", saleResponseDatas.get(0).getBatch_no());
            receiptData.putString("stan", saleResponseDatas.get(0).getStan());
            receiptData.putString("authcode", saleResponseDatas.get(0).getAuth_code());
            receiptData.putString("SE_NUMBER", saleResponseDatas.get(0).getSE_Number());
            // A null internal-card value is stored as "", so receipt code never reads a null for
            // this key.
            if (saleResponseDatas.get(0).getInternalnal_Card() != null) {
                receiptData.putString("Internalnal_Card", saleResponseDatas.get(0).getInternalnal_Card());
            } else {
                receiptData.putString("Internalnal_Card", "");
            }
            receiptData.putString("", emvResponseDatas.get(0).getEmv_AID());
            receiptData.putString("", emvResponseDatas.get(0).getEmv_APPLName());
            receiptData.putString("", emvResponseDatas.get(0).getEmv_TSI());
            receiptData.putString("", emvResponseDatas.get(0).getEmv_TVR());
            receiptData.putString("", emvResponseDatas.get(0).getEmvTc());
            receiptData.putString("cardtype", emvResponseDatas.get(0).getCardType());
            receiptData.putString("cardno", emvResponseDatas.get(0).getMasked_pan());
            receiptData.putString("card_name", emvResponseDatas.get(0).getCardHolderName());
            receiptData.putString("TrackData", emvResponseDatas.get(0).getTrack_data());
            receiptData.putString("", "");
            receiptData.putString("", "");
            receiptData.putString("amount", CommonUtils2.formatAmountAsDecimal(amount));
            receiptData.putString("", tipAmount);
            receiptData.putString("", tipAmount);
            // The empty-tip default is applied only after the tip has been stored and before
            // parsing, because Float.parseFloat("") would throw. Amount "100.00" and tip "5.00"
            // give total "105.0", since String.valueOf(float) does not pad decimals.
            if (tipAmount.isEmpty()) {
                tipAmount = "0.00";
            }
            receiptData.putString("total_amount", String.valueOf(Float.parseFloat(amount) + Float.parseFloat(tipAmount)));
            // A balance enquiry shows the updated balance from the result extras as both the
            // amount and the total, replacing the computed sum.
            if (sourceFrom != null && sourceFrom.equalsIgnoreCase("balance_enquiry")) {
                receiptData.putString("total_amount", data.getString("updatedBalance"));
                receiptData.putString("amount", data.getString("updatedBalance"));
            }
            // Read before incrementSystrace runs at the end, so the receipt carries the trace
            // number of this transaction.
            receiptData.putString("systraceVal", PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", "0"));
            // With no EMV tags the rule is: a PIN block means no signature and the
            // customer-receipt screen; otherwise an offline "YES" also skips the signature;
            // everything else goes to signature capture.
            if (emvResponseDatas.get(0).getEmv_tags().equalsIgnoreCase("")) {
                if (emvResponseDatas.get(0).getPin_block() != null && emvResponseDatas.get(0).getPin_block().length() != 0) {
                    receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                    // This static flag tells the card payment code that the receipt is being
                    // produced without a signature.
                    CardPaymentActivity.receiptWithoutSignature = true;
                } else if (isOfflineTrans.equalsIgnoreCase("YES")) {
                    receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                    CardPaymentActivity.receiptWithoutSignature = true;
                } else {
                    receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                }
            } else {
                try {
                    // When EMV tags exist but the CVM result is null or empty, the same PIN block,
                    // offline and signature rule as the no-tags case applies.
                    if (emvResponseDatas.get(0).getEmv_CVMR() == null || emvResponseDatas.get(0).getEmv_CVMR().isEmpty()) {
                        if (emvResponseDatas.get(0).getPin_block() != null && emvResponseDatas.get(0).getPin_block().length() != 0) {
                            receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        } else if (isOfflineTrans.equalsIgnoreCase("YES")) {
                            receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                            CardPaymentActivity.receiptWithoutSignature = true;
                        } else {
                            receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                            nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                        }
                    } else if (emvResponseDatas.get(0).getEmv_CVMR().equals("") ||
                            emvResponseDatas.get(0).getEmv_CVMR().equals("") ||
                            emvResponseDatas.get(0).getEmv_CVMR().equals("") ||
                            emvResponseDatas.get(0).getEmv_CVMR().equals("") ||
                            emvResponseDatas.get(0).getEmv_CVMR().equals("")
                    ) {
                        receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                    } else if (emvResponseDatas.get(0).getPin_block() != null && emvResponseDatas.get(0).getPin_block().length() != 0) {
                        receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    } else if (isOfflineTrans.equalsIgnoreCase("YES")) {
                        receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                        CardPaymentActivity.receiptWithoutSignature = true;
                    } else {
                        receiptData.putString("PINBLOCK", emvResponseDatas.get(0).getPin_block());
                        nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null result bundle throws here, and "" is stored as ResponseCallFrom instead.
            try {
                receiptData.putString("ResponseCallFrom", data.getString("ResponseCallFrom"));
            } catch (Exception e) {
                e.printStackTrace();
                receiptData.putString("ResponseCallFrom", "");
            }

            nextIntent.putExtra("bundle", receiptData);
            // With printing on, the chosen screen is started and this activity finishes. Otherwise
            // checkIssuerVoidTags uploads any issuer script, updates the reversal files and sends
            // the bundle as JSON.
            if (shouldPrintReceipt) {
                startActivity(nextIntent);
                finish();
            }else {
                checkIssuerVoidTags(receiptData);
            }
            // finish() does not stop the method, so both counters still advance on either path.
            incrementSystrace();
            incrementInvoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Posts an issuer-script update to the web service on a background thread, with a loading
    // dialog shown while it runs. The reply is only written to the log.
    public class IssuerVoidTagsTask extends AsyncTask<Void, Void, Void> {
        String cardNumber;
        private com.zalnetor.LoadingDialog progressDialog;
        String issuerScript;
        String clientKey;
        String clientSecret;
        String rrn;
        String terminalId;
        String merchantId;

        public IssuerVoidTagsTask(String terminalId, String merchantId, String cardNumber, String rrn, String issuerScript, String clientKey, String clientSecret) {
            this.terminalId = terminalId;
            this.merchantId = merchantId;
            this.cardNumber = cardNumber;
            this.rrn = rrn;
            this.issuerScript = issuerScript;
            this.clientKey = clientKey;
            this.clientSecret = clientSecret;
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            // The seven values are joined with "|" in the order terminal, merchant, card number,
            // RRN, script, client key and client secret, and sent to the "setIssuerScriptValue"
            // operation. Failures are swallowed.
            try {
                Log.e("VOID TAGS Response: ", "> " + new WebServiceClient().getDataFromUrl(InitiatePaymentActivity.this, terminalId + "|" + merchantId + "|" + cardNumber + "|" + rrn + "|" + issuerScript + "|" + clientKey + "|" + clientSecret, "setIssuerScriptValue"));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // result is always null here because doInBackground returns null, so only the dialog
            // dismissal does any work.
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                Log.e("Response", "Update Issuer script response : " + result);
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The dialog is created and shown on the UI thread and kept in progressDialog so
                // onPostExecute can dismiss it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new com.zalnetor.LoadingDialog(InitiatePaymentActivity.this, AppResources.LayoutIds.loadingDialog);
                        progressDialog.show();
                        progressDialog.startAnimation();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    // After a receipt is built without printing, this method may start the issuer-script upload,
    // then deletes the offline transaction file and records the outcome in the reversal check and
    // status files. It finally sends the bundle as JSON and finishes the activity.
    public void checkIssuerVoidTags(Bundle bundle) {
        String issuerVoidTags = null;
        String reversalRecordField = "";
        try {
            // A null card type throws and is caught by the catch that closes this block, which
            // skips only the issuer-script upload. The file steps below still run.
            String upperCase = bundle.getString("cardtype").toUpperCase();
            if ((upperCase.contains("RUPAY") || upperCase.contains("RUPAYUI") || upperCase.contains("")) && (bundle.getString("CallFrom").equalsIgnoreCase("Sale") || bundle.getString("CallFrom").equalsIgnoreCase("CashAtPOS"))) {
                try {
                    issuerVoidTags = bundle.getString("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("ISSUER_VOIDTAGS", issuerVoidTags);
                if (!(issuerVoidTags == null || issuerVoidTags.isEmpty())) {
                    // Terminal and merchant IDs are read again from preferences rather than taken
                    // from the bundle.
                    String terminalIdVal = PrefsHelper.getTerminalID("PREFERENCE", InitiatePaymentActivity.this, "TERMINALID", null);
                    String merchantIdVal = PrefsHelper.getMerchantID("PREFERENCE", InitiatePaymentActivity.this, "MERCHANTID", null);
                    String cardNumber = bundle.getString("cardno");
                    String rrnVal = bundle.getString("");
                    InitiatePaymentActivity.IssuerVoidTagsTask issuerVTags = new InitiatePaymentActivity.IssuerVoidTagsTask(terminalIdVal, merchantIdVal, cardNumber, rrnVal, issuerVoidTags, WebServiceClient.platformCode, WebServiceClient.appVersionTag);
                    issuerVTags.execute(new Void[0]);
                }
            }
        } catch (Exception e) {
        }
        // bool is never set to true in this method, so TransactionHandler.shouldPrintReceipt ends
        // up false on every path.
        boolean bool = false;
        try {
            // Clears the existing delete-status file before a new status is written below.
            ReversalFileManager.getInstance();
            ReversalFileManager.deleteFileforReversalFileDeleteStatus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Field 9 of the stored reversal record is written to the delete status
        try {
            // A record with fewer than ten "|" fields throws inside the inner try, and the field
            // stays "".
            String reverseFileData = OfflineTxnFileUtils.getReversalFileData();

            if (reverseFileData.length() != 0) {
                try {
                    reversalRecordField = reverseFileData.split("\\|")[9];
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When the delete succeeds, the check file gets "Yes" and the status gets "Yes|" plus
            // the saved field. When it fails, the check is empty. When it throws, the check holds
            // the exception message.
            if (OfflineTxnFileUtils.deleteFile(this)) {
                ReversalFileManager.getInstance().writeToFileReversalFileCheck("Yes");
                ReversalFileManager.getInstance().writeToFileReversalFileDeleteStatus("Yes|" + reversalRecordField);
            } else {
                ReversalFileManager.getInstance().writeToFileReversalFileCheck("");
                ReversalFileManager.getInstance().writeToFileReversalFileDeleteStatus("" + reversalRecordField);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
            ReversalFileManager.getInstance().writeToFileReversalFileCheck("" + e.getMessage());
            ReversalFileManager.getInstance().writeToFileReversalFileDeleteStatus("" + reversalRecordField);
        }
        TransactionHandler.shouldPrintReceipt = bool;

        // The receipt bundle is handed to CommonUtils2.sendJSON before the activity closes.
        CommonUtils2.sendJSON(bundle);
        finish();
    }

    // Builds the receipt bundle for a card result marked as failed. The layout matches
    // handleSaleResponse but adds EMV tags and the issuer script result and leaves out SE_NUMBER.
    // It too ends on a receipt screen or on checkIssuerVoidTags, and then advances the counters.
    void handleFailedSaleResponse(final ArrayList<SaleResponseData> saleResponseDataArr, final ArrayList<EMVResponseData> emvResponseDataArr, final Bundle data) {
        saveReversalState();
        // A "Failed" marker is reset to null so the next response is handled normally. This call
        // then replies with a failure and finishes without building a receipt or advancing the
        // counters.
        if (failureStatus != null && failureStatus.equalsIgnoreCase("Failed")) {
            failureStatus = null;
            sendReply("Transaction Failed");
            return;
        }

        try {
            // Saved before the bundle is built, so the last card type is kept even if a later step
            // throws.
            lastCardType = emvResponseDataArr.get(0).getCardType();
            Bundle receiptData = new Bundle();
            receiptData.putString("merchant_name", merchantName);
            receiptData.putString("merchant_id", merchantId);
            receiptData.putString("terminal_id", terminalId);
            receiptData.putString("city", city);
            receiptData.putString("location", location);
            if (sourceFrom == null) {
                receiptData.putString("transaction", "SALE");
                receiptData.putString("CallFrom", "Sale");
            } else if (sourceFrom.equalsIgnoreCase("balance")) {
                receiptData.putString("transaction", getResources().getString(AppResources.StringIds.balanceTransaction));
                receiptData.putString("CallFrom", getResources().getString(AppResources.StringIds.balanceTransaction));
            } else if (sourceFrom.equalsIgnoreCase("loadmoney")) {
                receiptData.putString("transaction", getResources().getString(AppResources.StringIds.loadMoneyTransaction));
                receiptData.putString("CallFrom", getResources().getString(AppResources.StringIds.loadMoneyTransaction));
            } else if (sourceFrom.equalsIgnoreCase("balance_enquiry")) {
                receiptData.putString("transaction", getResources().getString(AppResources.StringIds.balanceEnquiryTransaction));
                receiptData.putString("CallFrom", getResources().getString(AppResources.StringIds.balanceEnquiryTransaction));
            }
            receiptData.putString("isOfflineTrans", isOfflineTrans);
            receiptData.putString("date", saleResponseDataArr.get(0).getDate());
            receiptData.putString("time", saleResponseDataArr.get(0).getTime());
            receiptData.putString("", saleResponseDataArr.get(0).getRrn());
            receiptData.putString("", emvResponseDataArr.get(0).getEmv_AID());
            receiptData.putString("", emvResponseDataArr.get(0).getEmv_APPLName());
            receiptData.putString("", emvResponseDataArr.get(0).getEmv_TSI());
            receiptData.putString("", emvResponseDataArr.get(0).getEmvTc());
            receiptData.putString("", emvResponseDataArr.get(0).getEmv_TVR());
            receiptData.putString("batch_no", saleResponseDataArr.get(0).getBatch_no());
            receiptData.putString("stan", saleResponseDataArr.get(0).getStan());
            receiptData.putString("cardtype", emvResponseDataArr.get(0).getCardType());
            receiptData.putString("authcode", saleResponseDataArr.get(0).getAuth_code());
            receiptData.putString("cardno", emvResponseDataArr.get(0).getMasked_pan());
            receiptData.putString("TrackData", emvResponseDataArr.get(0).getTrack_data());
            receiptData.putString("", emvResponseDataArr.get(0).getEmv_tags());
            receiptData.putString("", emvResponseDataArr.get(0).getIssuerScriptResult());
            receiptData.putString("amount", CommonUtils2.formatAmountAsDecimal(amount));
            receiptData.putString("", tipAmount);
            receiptData.putString("", tipAmount);
            // As in the success path, the empty-tip default must come before the parse. Amount
            // "50.00" with tip "" gives total "50.0".
            if (tipAmount.isEmpty()) {
                tipAmount = "0.00";
            }
            receiptData.putString("total_amount", String.valueOf(Float.parseFloat(amount) + Float.parseFloat(tipAmount)));
            receiptData.putString("card_name", emvResponseDataArr.get(0).getCardHolderName());
            // Trace number read before the increment at the end, so it matches this transaction.
            receiptData.putString("systraceVal", PreferenceManager.getDefaultSharedPreferences(this).getString("Systrace", "0"));
            if (sourceFrom != null && sourceFrom.equalsIgnoreCase("balance_enquiry")) {
                receiptData.putString("total_amount", data.getString("updatedBalance"));
                receiptData.putString("amount", data.getString("updatedBalance"));
            }
            if (saleResponseDataArr.get(0).getInternalnal_Card() != null) {
                // The failure path trims the internal-card value, which the success path does not.
                receiptData.putString("Internalnal_Card", saleResponseDataArr.get(0).getInternalnal_Card().trim());
            } else {
                receiptData.putString("Internalnal_Card", "");
            }

            if (!emvResponseDataArr.get(0).getEmv_tags().equalsIgnoreCase("")) {
                if (emvResponseDataArr.get(0).getEmv_CVMR().equals("") ||
                        emvResponseDataArr.get(0).getEmv_CVMR().equals("") ||
                        emvResponseDataArr.get(0).getEmv_CVMR().equals("") ||
                        emvResponseDataArr.get(0).getEmv_CVMR().equals("") ||
                        emvResponseDataArr.get(0).getEmv_CVMR().equals("")) {
                    receiptData.putString("PINBLOCK", emvResponseDataArr.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                } else if (emvResponseDataArr.get(0).getPin_block() != null && emvResponseDataArr.get(0).getPin_block().length() != 0) {
                    receiptData.putString("PINBLOCK", emvResponseDataArr.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                    CardPaymentActivity.receiptWithoutSignature = true;
                } else if (isOfflineTrans.equalsIgnoreCase("YES")) {
                    receiptData.putString("PINBLOCK", emvResponseDataArr.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                    CardPaymentActivity.receiptWithoutSignature = true;
                } else {
                    receiptData.putString("PINBLOCK", emvResponseDataArr.get(0).getPin_block());
                    nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
                }

            } else if (emvResponseDataArr.get(0).getPin_block() != null && emvResponseDataArr.get(0).getPin_block().length() != 0) {
                receiptData.putString("PINBLOCK", emvResponseDataArr.get(0).getPin_block());
                nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                CardPaymentActivity.receiptWithoutSignature = true;
            } else if (isOfflineTrans.equalsIgnoreCase("YES")) {
                receiptData.putString("PINBLOCK", emvResponseDataArr.get(0).getPin_block());
                nextIntent = new Intent(getApplicationContext(), SendReceiptToCustomer.class);
                CardPaymentActivity.receiptWithoutSignature = true;
            } else {
                receiptData.putString("PINBLOCK", emvResponseDataArr.get(0).getPin_block());
                nextIntent = new Intent(getApplicationContext(), CaptureSignature.class);
            }

            try {
                receiptData.putString("ResponseCallFrom", data.getString("ResponseCallFrom"));
            } catch (Exception e) {
                e.printStackTrace();
                receiptData.putString("ResponseCallFrom", "");
            }
            // Attached before the print decision, so either path can use the bundle.
            nextIntent.putExtra("bundle", receiptData);

            // Printing starts the chosen screen and finishes. Otherwise the bundle goes through
            // checkIssuerVoidTags as JSON.
            if (shouldPrintReceipt) {
                startActivity(nextIntent);
                finish();
            }else {
                checkIssuerVoidTags(receiptData);
            }

            // Reached after either branch, so a failed sale still uses up a trace and an invoice
            // number.
            incrementSystrace();
            incrementInvoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parses the "|"-separated reply to the TCP receipt fetch on the UI thread. Field 0 "00" means
    // success and builds a receipt bundle from fixed positions: 1 transaction, 2 date, 3 time, 5
    // terminal, 6 merchant, 7 batch, 8 trace, 9 auth code, 10 and 11 amount and tip, 13 location,
    // 14 city, 15 card, 16 name, 18 merchant name, 23 call source, 24 systrace and 29 card type.
    // Any other reply is sent back as an error.
    public void generateReceipt(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = "";
                try {
                    if (responseStr.split("\\|")[0].equalsIgnoreCase("00")) {
                        String fieldValue = str;
                        Bundle receiptData = new Bundle();
                        String responseCode = responseStr.split("\\|")[1];
                        // The tip-adjustment label is blanked, so such receipts carry an empty
                        // transaction name.
                        if (responseCode.toLowerCase().equalsIgnoreCase("tip adjustment"))
                            responseCode = "";
                        receiptData.putString("transaction", responseCode);
                        receiptData.putString("date", responseStr.split("\\|")[2]);
                        receiptData.putString("time", responseStr.split("\\|")[3]);
                        receiptData.putString("", responseStr.split("\\|")[4]);
                        receiptData.putString("terminal_id", responseStr.split("\\|")[5]);
                        receiptData.putString("merchant_id", responseStr.split("\\|")[6]);
                        receiptData.putString("batch_no", responseStr.split("\\|")[7]);
                        receiptData.putString("stan", responseStr.split("\\|")[8]);
                        receiptData.putString("authcode", responseStr.split("\\|")[9]);
                        receiptData.putString("SaleAnyReceipt", "SaleAnyReceipt");
                        // Amounts arrive in minor units. Field 10 "10500" and field 11 "500" give
                        // 105.0 and 5.0, so the base amount is 100.0 and the grand total is back
                        // to 105.0.
                        Double dbleAmnt = Double.parseDouble(responseStr.split("\\|")[10]) / 100;
                        Double dbleTip = Double.parseDouble(responseStr.split("\\|")[11]) / 100;
                        Log.e(str, "" + dbleTip);
                        Double totalamount = dbleAmnt - dbleTip;
                        Log.e("dbleAmnt->", "" + dbleTip);
                        Double grandTotal = totalamount + dbleTip;
                        receiptData.putString("amount", "" + CommonUtils2.formatAmountAsDecimal(totalamount.toString()));

                        // A zero tip is stored as "0.0". Any other tip keeps the raw field text,
                        // which is still in minor units.
                        if (dbleTip == 0.0) {
                            fieldValue = "" + dbleTip;
                        } else {
                            fieldValue = responseStr.split("\\|")[11];
                        }

                        receiptData.putString("", fieldValue);
                        receiptData.putString("total_amount", "" + CommonUtils2.formatAmountAsDecimal(grandTotal.toString()));
                        receiptData.putString("location", responseStr.split("\\|")[13]);
                        receiptData.putString("city", responseStr.split("\\|")[14]);
                        String cardnumber = responseStr.split("\\|")[15];
                        // The card type is first looked up from the first six characters of field
                        // 15. A shorter card number throws, and the outer catch stops processing
                        // with nothing sent.
                        String newcvtType = CardTypeLookup.getCardType(InitiatePaymentActivity.this, cardnumber.substring(0, 6));
                        receiptData.putString("cardno", responseStr.split("\\|")[15]);
                        receiptData.putString("card_name", responseStr.split("\\|")[16]);
                        try {
                            // The entry mode is the part of field 17 after the first "_". A field
                            // without "_" stores an empty SWIPEORCHIP.
                            String address = responseStr.split("\\|")[17];
                            fieldValue = address.split("_")[1];
                            receiptData.putString("SWIPEORCHIP", fieldValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                            receiptData.putString("SWIPEORCHIP", "");
                        }

                        // The -1 limit keeps trailing empty fields, so index 18 exists even when
                        // the reply ends with an empty field.
                        if (responseStr.split("\\|", -1)[17] == null || responseStr.split("\\|", -1)[18].isEmpty()) {
                            fieldValue = str;
                        } else {
                            fieldValue = responseStr.split("\\|", -1)[18];
                        }

                        receiptData.putString("merchant_name", fieldValue);
                        try {
                            // Without a limit, split drops trailing empty fields, so a missing
                            // index throws and the catch treats it like an empty field.
                            if (responseStr.split("\\|")[19] == null || responseStr.split("\\|")[19].isEmpty()) {
                                fieldValue = str;
                            } else {
                                fieldValue = responseStr.split("\\|")[19];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fieldValue = str;
                        }
                        receiptData.putString(str, fieldValue);

                        try {
                            if (responseStr.split("\\|")[20] == null || responseStr.split("\\|")[20].isEmpty()) {
                                fieldValue = str;
                            } else {
                                fieldValue = responseStr.split("\\|")[20];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fieldValue = str;
                        }
                        receiptData.putString(str, fieldValue);

                        try {
                            if (responseStr.split("\\|")[21] == null || responseStr.split("\\|")[21].isEmpty()) {
                                fieldValue = str;
                            } else {
                                fieldValue = responseStr.split("\\|")[21];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fieldValue = str;
                        }
                        receiptData.putString(str, fieldValue);

                        try {
                            if (responseStr.split("\\|")[22] == null || responseStr.split("\\|")[22].isEmpty()) {
                                fieldValue = str;
                            } else {
                                fieldValue = responseStr.split("\\|")[22];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fieldValue = str;
                        }
                        receiptData.putString(str, fieldValue);
                        // These markers tell the receipt screen that the bundle came from a
                        // receipt fetch and not from a card result.
                        receiptData.putString("CallFrom", "anyReceipt");
                        receiptData.putString("whichCallFrom", "ANY_RECEIPT");
                        try {
                            if (responseStr.split("\\|")[23] == null || responseStr.split("\\|")[23].isEmpty()) {
                                fieldValue = str;
                            } else {
                                fieldValue = responseStr.split("\\|")[23];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fieldValue = str;
                        }
                        // Field 23 becomes ResponseCallFrom, or "" when it is missing.
                        receiptData.putString("ResponseCallFrom", fieldValue);
                        try {
                            if (responseStr.split("\\|")[24] == null || responseStr.split("\\|")[24].isEmpty()) {
                                fieldValue = str;
                            } else {
                                fieldValue = responseStr.split("\\|")[24];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fieldValue = str;
                        }
                        // Field 24 supplies the receipt's trace number, or "" when it is missing.
                        receiptData.putString("systraceVal", fieldValue);
                        try {
                            // A non-empty field 29 replaces the looked-up card type. An empty
                            // field 29 blanks it, and a missing one keeps the lookup.
                            if (!(responseStr.split("\\|")[29] == null || responseStr.split("\\|")[29].isEmpty())) {
                                newcvtType = responseStr.split("\\|")[29];
                            } else {
                                newcvtType = str;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        receiptData.putString("cardtype", newcvtType);
                        // Counters advance before the print decision, so both outcomes use up a
                        // number.
                        incrementSystrace();
                        incrementInvoice();
                        // Printing opens the Receipt screen. Otherwise the bundle is sent as JSON,
                        // and the activity finishes either way.
                        if (shouldPrintReceipt) {
                            Intent receiptIntent = new Intent(InitiatePaymentActivity.this, Receipt.class);
                            receiptIntent.putExtra("bundle", receiptData);
                            InitiatePaymentActivity.this.startActivity(receiptIntent);
                            InitiatePaymentActivity.this.finish();
                            return;
                        }
                        CommonUtils2.sendJSON(receiptData);
                        InitiatePaymentActivity.this.finish();
                    } else if (responseStr.equals("No record found")) {
                        sendReply(responseStr.split("\\|")[0]);
                    } else {
                        try {
                            // Field 1 usually holds the error text. A reply with a single field
                            // throws here, and field 0 is sent instead.
                            sendReply(responseStr.split("\\|")[1]);
                        } catch (Exception e) {
                            sendReply(responseStr.split("\\|")[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Turns the reply to a reversal request into a result on the UI thread. A first record whose
    // status starts with "00|" sends a success reply. Otherwise the leading code is mapped to a
    // message and sent as an error. The sale that was requested is not started on this path.
    public void getReversalResponse(final String responseStr) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String response = new ReversalTask().funGetReversalResponse(responseStr, "", InitiatePaymentActivity.this).get(0).getSuccesful();
                        if (response.startsWith("00|")) {
                            // Unlike sendReply, this success reply does not call finish().
                            TransactionReplier.sendReplySuccess(getResources().getString(AppResources.StringIds.reversalSuccessful));
                        } else {
                            String errorCode = response.split("\\|")[0];
                            String strmsg = CommonUtils2.getResponseString(InitiatePaymentActivity.this.getApplicationContext(), errorCode);
                            sendReply(strmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets to null the reversal flag and reversal data preferences whose keys match sourceFrom.
    // Null or "Sale" clears the base keys, and each named source clears its own pair. A value that
    // matches no branch clears nothing.
    private void saveReversalState() {
        if (sourceFrom == null || sourceFrom.equalsIgnoreCase("Sale")) {
            PrefsHelper.saveReversalData("PREFERENCE", this, "REVERSAL_DATA", null);
            PrefsHelper.saveReversal("PREFERENCE", this, "REVERSAL", null);
        } else if (sourceFrom.equalsIgnoreCase("CashAtPOS")) {
            PrefsHelper.saveReversalData("PREFERENCE", this, "CASH_REVERSAL_DATA", null);
            PrefsHelper.saveReversal("PREFERENCE", this, "CASH_REVERSAL", null);
        } else {
            if (sourceFrom.equalsIgnoreCase("")) {
                PrefsHelper.saveReversal("PREFERENCE", this, "EMI_REVERSAL", null);
                PrefsHelper.saveReversalData("PREFERENCE", this, "EMI_REVERSAL_DATA", null);
                return;
            }
            if (sourceFrom.equalsIgnoreCase("")) {
                PrefsHelper.saveReversalData("PREFERENCE", this, "PRE_AUTH_REVERSAL_DATA", null);
                PrefsHelper.saveReversal("PREFERENCE", this, "PRE_AUTH_REVERSAL", null);
            } else if (sourceFrom.equalsIgnoreCase("Sale load money")) {
                PrefsHelper.saveReversalData("PREFERENCE", this, "LOAD_MONEY_REVERSAL_DATA", null);
                PrefsHelper.saveReversal("PREFERENCE", this, "LOAD_MONEY_REVERSAL", null);
            } else if (sourceFrom.equalsIgnoreCase("Sale balance enquiry")) {
                PrefsHelper.saveReversalData("PREFERENCE", this, "SALE_BALANCE_ENQUIRY_REVERSAL_DATA", null);
                PrefsHelper.saveReversal("PREFERENCE", this, "SALE_BALANCE_ENQUIRY_REVERSAL", null);
            } else if (sourceFrom.equalsIgnoreCase("Sale balance update")) {
                PrefsHelper.saveReversalData("PREFERENCE", this, "SALE_BALANCE_UPDATE_REVERSAL_DATA", null);
                PrefsHelper.saveReversal("PREFERENCE", this, "SALE_BALANCE_UPDATE_REVERSAL", null);
            }
        }
    }

    // Handles the card screen's result. Other request codes are ignored, but the Systrace snapshot
    // is taken before that check.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        systraceValue = preferences.getString("Systrace", "0");
        if (requestCode != cardPaymentRequestCode) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            isOfflineTrans = extras.getString("isOfflineTrans");
            shouldPrintReceipt = extras.getBoolean("shouldPrintReceipt");
            assert extras != null;
            // The response and EMV lists come back as serializable extras. The EMV extra is read
            // under its own key.
            ArrayList<SaleResponseData> saleResponseDataArr = (ArrayList) extras.getSerializable("SalesData");
            ArrayList<EMVResponseData> emvResponseDataArr = (ArrayList) extras.getSerializable("");
            responseCallFrom = data.getStringExtra("ResponseCallFrom");
            String requestResponse = saleResponseDataArr.get(0).getRequest_response();
            // This response code switches from building a receipt to fetching one over TCP, using
            // field 2 of the stored request/response.
            if (requestResponse.split("\\|")[0].equalsIgnoreCase("9987")) {
                String pendingData1;
                progressLayout.setVisibility(View.GONE);
                responseLayout.setVisibility(View.VISIBLE);
                try {
                    pendingData1 = requestResponse.split("\\|")[2];
                } catch (Exception e) {
                    e.printStackTrace();
                    pendingData1 = "";
                }
                // Only the text before the first "~" is sent, so "AB12~XY" becomes "AB12".
                if (pendingData1.contains("~")) {
                    try {
                        pendingData1 = pendingData1.split("~")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (CommonUtils2.isInternetAvailable(this)) {
                    try {
                        // Request layout: the merchant-category prefix, the terminal ID, "|", the
                        // merchant ID joined directly to the pending data, then "|" with the
                        // version tag and "|" with the country code.
                        sendTcpRequest(OfflineTxnFileUtils.merchantCategoryField + PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null) + "" + pendingData1 + "|" + WebServiceClient.appVersionTag + "|" + OfflineTxnFileUtils.countryCode);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // Without a network only a dialog is shown. The activity stays open and sends
                    // no reply.
                    OfflineTxnFileUtils.showMessageDialog(this, "No Internet Connection");
                }

            } else if (sourceFrom == null || !sourceFrom.equalsIgnoreCase("balance")) {
                // The failure builder runs only when ResponseCallFrom exactly matches the
                // failed-response string resource.
                if (data.getStringExtra("ResponseCallFrom").equals(getString(AppResources.StringIds.responseCallFromFailed))) {
                    handleFailedSaleResponse(saleResponseDataArr, emvResponseDataArr, extras);
                } else {
                    handleSaleResponse(saleResponseDataArr, emvResponseDataArr, extras);
                }
            }
        } else {
            // A missing "Result" extra leaves this array empty, so errData[0] throws below and the
            // transaction-error message is sent.
            String[] errData = new String[0];
            try {
                String[] resultParts = data.getStringExtra("Result").split("\\|");
                errData = resultParts;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                // Maps the result code to a description. An empty description becomes the
                // unknown-response text. A code of one or two characters sends the description,
                // for example "05". The "9987" code advances both counters and sends its
                // description. Any other longer code sends the raw code itself.
                String errDesc = CommonUtils2.getResponseString(getApplicationContext(), errData[0]);
                if (errDesc == null || errDesc.isEmpty()) {
                    errDesc = getString(AppResources.StringIds.unknownResponse);
                } else if (errData[0].length() < 3) {
                    sendReply(errDesc);
                    return;
                } else if (errData[0].equalsIgnoreCase("9987")) {
                    incrementSystrace();
                    incrementInvoice();
                    sendReply(errDesc);
                    return;
                } else {
                    errDesc = errData[0];
                }
                sendReply(errDesc);
            } catch (Exception exception) {
                exception.printStackTrace();
                sendReply(getString(AppResources.StringIds.transactionError));
            }
        }
    }

    // finish() runs before the default handling, so the activity closes without sending any reply.
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    // Reads the launch parameters and the merchant profile, then either reloads the EMV parameters
    // first or goes straight to proceedWithTransaction.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppResources.LayoutIds.activityInitiatePayment);
        try {
            // A missing action bar throws, and the exception is only logged.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressLayout = (LinearLayout) findViewById(AppResources.ViewIds.progressLayout);
        responseLayout = (RelativeLayout) findViewById(AppResources.ViewIds.responseLayout);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();
        Intent intent = getIntent();
        shouldPrintReceipt = intent.getBooleanExtra("shouldPrintReceipt", false);
        amount = intent.getStringExtra("Amount");

        tipAmount = intent.getStringExtra("");
        // An empty tip becomes "0.0" here. Later steps treat "0.0" as a numeric zero.
        if (tipAmount.isEmpty()) {
            tipAmount = "0.0";
        }
        try {
            // A missing isSwadeshiSamridhi flag becomes "", so later equalsIgnoreCase calls never
            // see null.
            isSwadeshiSamridhi = intent.getStringExtra("isSWADESHISAMRIDHI");
            if (isSwadeshiSamridhi == null) {
                isSwadeshiSamridhi = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSwadeshiSamridhi = "";
        }

        extraData = intent.getStringExtra("Extra");

        try {
            // Without any extras this throws, and sourceFrom becomes "" instead of null.
            sourceFrom = getIntent().getExtras().getString("isfrom");
        } catch (Exception e) {
            e.printStackTrace();
            sourceFrom = "";
        }
        // Merchant identity and address come from the "PREFERENCE" store and are copied into every
        // receipt bundle.
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);
        merchantName = PrefsHelper.getMerchantName("PREFERENCE", this, "MERCHANTNAME", null);
        location = PrefsHelper.getLocation("PREFERENCE", this, "LOCATION", null);
        city = PrefsHelper.getCity("PREFERENCE", this, "CITY", null);
        replyParams = getIntent().getExtras().getStringArray("reply");

        // Pattern "0.00" with at most two fraction digits, used for tip-adjusted totals.
        amountFormat = new DecimalFormat("0.00");
        amountFormat.setMaximumFractionDigits(2);

        // EMV parameters are reloaded once per day before the transaction starts
        if (isNewDay() && !OfflineTxnFileUtils.offlineFlag) {
            // isNewDay is evaluated first, so dayOfYear is always set before the task saves it.
            // Both branches end in proceedWithTransaction, which the task calls from
            // onPostExecute. While offlineFlag is true the reload is skipped even on a new day.
            new InitiatePaymentActivity.EmvSetupTask().execute();
        } else {
            proceedWithTransaction();
        }
    }

    // Applies the app's enter and exit animations when the activity leaves the foreground.
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(AppResources.AnimIds.enterAnim, AppResources.AnimIds.exitAnim);
    }

    // Sends the pending reversal over TCP with request code 103, so setResponseCallback passes the
    // reply to getReversalResponse. The port fallback is the same as in sendTcpRequest.
    public void requestReversalService(String reversalRequest) {
        try {
            try {
                this.port = OfflineTxnFileUtils.funGetPortForRequest(this);
                if (this.port.isEmpty()) {
                    this.port = "7986";
                }
            } catch (Exception e) {
                this.port = "7986";
            }
            new TcpActionRequest(this, this).DoAction(this.port, 103, 103, reversalRequest, "Processing Reversal...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Every error outcome goes through this method: it sends the message as an error reply and
    // closes the activity.
    public void sendReply(String message) {
        TransactionReplier.sendReplyError(message);
        finish();
    }

    // Receives each TCP reply together with the request code it was sent with. Both handlers move
    // their work onto the UI thread themselves, and codes other than 101 and 103 are ignored.
    @Override
    public void setResponseCallback(String response, Integer num) {
        if (response == null || response.equals("")) {
            // An empty reply to the reversal request keeps the reversal file, so it is sent again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InitiatePaymentActivity.this.getApplicationContext(), InitiatePaymentActivity.this.getResources().getString(AppResources.StringIds.noServerResponse), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        switch (num.intValue()) {
            case 101:
                generateReceipt(response);
                return;
            case 103:
                getReversalResponse(response);
                return;
            default:
        }
    }

    // Asks for an order identifier in a dialog that has no title (feature 1 is
    // Window.FEATURE_NO_TITLE) and cannot be closed by touching outside it. The input hint uses
    // the stored ORDER_ID_VALUE label.
    public void showIfOrderIDAvailableDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(AppResources.LayoutIds.dialogOrderId);
        dialog.setCanceledOnTouchOutside(false);
        TextView cancel = (TextView) dialog.findViewById(AppResources.ViewIds.cancelButton);
        TextView submit = (TextView) dialog.findViewById(AppResources.ViewIds.submitButton);
        final EditText editText = (EditText) dialog.findViewById(AppResources.ViewIds.orderIdInput);
        String type = PrefsHelper.getOrderIdValue("PREFERENCE", this, "ORDER_ID_VALUE", "");
        editText.setHint("Enter " + type);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    if (CommonUtils2.isInternetAvailable(InitiatePaymentActivity.this)) {
                        // Runs on the thread-pool executor with the trimmed input and the "mPOS_"
                        // prefix. The lookup's onPostExecute launches the card screen with the
                        // order amount.
                        new InitiatePaymentActivity.OrderDetailsTask(editText.getText().toString().trim(), "mPOS_", WebServiceClient.appVersionTag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    }
                    sendReply(getResources().getString(AppResources.StringIds.noInternetConnection));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    // Checks amount and tip, then starts the card screen. A stored reversal record takes priority,
    // so only the reversal is sent and the sale does not start in that call. The amount rules
    // differ between additional-data mode, which needs a 10-character extra value, and normal
    // mode, which also checks the amount limits.
    public void startTransaction(String amount, String tipAmount, String extraData) {
        String tip;
        // An empty tip becomes "000000", which parses as zero in the tip checks.
        if (tipAmount.equalsIgnoreCase("")) {
            tip = "000000";
        } else {
            tip = tipAmount;
        }
        String reversalFileData = OfflineTxnFileUtils.getReversalFileData();
        if (reversalFileData.length() != 0) {
            try {
                if (CommonUtils2.isInternetAvailable(this)) {
                    requestReversalService(ReversalTask.getReversalRequest());
                } else {
                    sendReply(getString(AppResources.StringIds.noInternetConnection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String tipAdjustment = PrefsHelper.getTipAdjustment("PREFERENCE", this, "TIP_ADJUSTMENT", "");

            // With tip adjustment on, a tip over 20% of the amount is rejected. Amount "100.00"
            // with tip "25" gives 20.0 < 25, so the reply is sent. A tip of exactly "0.00" is
            // exempt.
            if (tipAdjustment.equalsIgnoreCase("1")) {
                Double percentageTip = Double.parseDouble(amount.toString()) * 0.2;
                if (percentageTip < Double.parseDouble(tip) && !tip.equals("0.00")) {
                    sendReply("Tip amount too large, max 20% of base amount");
                    return;
                }
            }
            String additionalData = PrefsHelper.getAdditionalData("PREFERENCE", this, "ADDITIONAL_DATA", "");

            if (additionalData.equalsIgnoreCase("1")) {
                // In additional-data mode a zero amount is rejected first, then an extra value
                // that is not exactly 10 characters after trimming.
                if (amount.trim().equals("0.00")) {
                    sendReply(getString(AppResources.StringIds.zeroAmount));
                } else if (extraData.trim().length() != 10) {
                    sendReply("Enter valid mobile no");
                } else {
                    PrefsHelper.saveAdditionalDataValue("PREFERENCE", this, "ADDITIONAL_DATA_VALUE", "" + extraData);
                    if (CommonUtils2.validateamntSale(amount)) {
                        // This check applies a 10% limit on the tip, which is stricter than the
                        // 20% adjustment limit above.
                        if (isTipWithinLimit(amount, tip)) {
                            transactionType = "NORMAL";
                            if (tipAdjustment.equalsIgnoreCase("1")) {
                                // With tip adjustment on, the tip is folded into the amount sent
                                // to the card screen. Tip "5" and amount "100.00" give "105.00".
                                Float totalamntFloat = Float.parseFloat(tip) + Float.parseFloat(amount);
                                amount = String.valueOf(amountFormat.format(totalamntFloat));
                            }
                            startCardPayment(amount, tip, extraData);
                            return;
                        }
                        sendReply(getString(AppResources.StringIds.tipTooLarge));
                    } else {
                        sendReply(getString(AppResources.StringIds.invalidAmount));
                    }
                }
            } else if (amount.trim().equals("0.00")) {
                sendReply(getString(AppResources.StringIds.zeroAmount));
            } else if (CommonUtils2.validateamntSale(amount)) {
                // In normal mode the configured amount limits are checked before the tip.
                if (checkAmountLimits()) {
                    if (isTipWithinLimit(amount, tip)) {

                        transactionType = "NORMAL";

                        if (tipAdjustment.equalsIgnoreCase("1")) {
                            // This total uses the field tipAmount, which onCreate set to "0.0"
                            // when empty, rather than the local tip.
                            Float totalamntFloat = Float.parseFloat(this.tipAmount) + Float.parseFloat(amount);
                            amount = String.valueOf(amountFormat.format(totalamntFloat));
                        }
                        startCardPayment(amount, "", "");
                        return;
                    }
                    sendReply(getString(AppResources.StringIds.tipTooLarge));
                } else {
                    // Exceeding the limits only shows a dialog. The activity stays open and sends
                    // no reply.
                    OfflineTxnFileUtils.showMessageDialog(this, getResources().getString(AppResources.StringIds.amountLimitExceeded));
                }
            } else {
                sendReply(getString(AppResources.StringIds.invalidAmount));
            }
        }
    }

    // Loads the EMV terminal parameters off the UI thread, records today as the day they were
    // loaded, and then continues with proceedWithTransaction.
    private class EmvSetupTask extends AsyncTask<Void, Void, Void> {
        EmvSetupTask() {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // The returned flag is stored in the offline utility's offlineFlag, which onCreate
                // checks before starting this task again.
                OfflineTxnFileUtils.offlineFlag = loadEmvParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(InitiatePaymentActivity.this);
            SharedPreferences.Editor editor = sharedPref.edit();
            // Saving today's day of the year makes isNewDay return false for the rest of that day.
            // The save happens after loading even if loading threw.
            editor.putInt("last_time_started", dayOfYear);
            editor.apply();
            proceedWithTransaction();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so the font library can apply its
        // fonts to this activity's views.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    // Looks up an order by identifier through the "getOrderDetails" web operation on a background
    // thread. A reply containing "$" starts the card screen with the order's amount, and any other
    // reply is shown in a dialog.
    public class OrderDetailsTask extends AsyncTask<Void, Void, Void> {
        String clientKey;
        private com.zalnetor.LoadingDialog progressDialog;
        String orderId;
        String orderPrefix;

        public OrderDetailsTask(String orderId, String orderPrefix, String clientKey) {
            this.orderId = orderId;
            this.orderPrefix = orderPrefix;
            this.clientKey = clientKey;
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // The request is the order ID, the prefix and the version tag joined with "|".
                // Failures are swallowed and leave orderDetails unchanged.
                orderDetails = new WebServiceClient().getDataFromUrl(InitiatePaymentActivity.this, orderId + "|" + orderPrefix + "|" + WebServiceClient.appVersionTag, "getOrderDetails");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                if (orderDetails.contains("$")) {
                    transactionType = "ORDERID";
                    // Field 3 of the "$"-separated reply is the amount, so "A$B$C$250.00" gives
                    // "250.00".
                    orderAmount = orderDetails.split("\\$")[3];
                    orderAdditionalData = orderDetails;
                    Intent intent = new Intent(getApplicationContext(), CardPaymentActivity.class);
                    intent.putExtra("Type", 2);
                    intent.putExtra("amount", CommonUtils2.formatAmountAsDecimal(orderDetails.split("\\$")[3]));
                    // This launch uses request code 1, and onActivityResult returns early for
                    // every code except cardPaymentRequestCode.
                    startActivityForResult(intent, 1);
                    return;
                }
                // Without "$" the reply text itself is shown as the message. A null reply throws
                // and is caught silently.
                OfflineTxnFileUtils.showMessageDialog(InitiatePaymentActivity.this, "" + orderDetails);
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new com.zalnetor.LoadingDialog(InitiatePaymentActivity.this, AppResources.LayoutIds.loadingDialog);
                        progressDialog.show();
                        progressDialog.startAnimation();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    // Compares today's day of the year with the one stored by EmvSetupTask. The default of -1
    // makes the first run true. Because only the day number is compared, day 45 of one year
    // matches day 45 of the next.
    private boolean isNewDay() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int infoSaved = sharedPref.getInt("last_time_started", -1);
        dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return dayOfYear != infoSaved;
    }

    // Returns true when no reply parameters were given. Otherwise entries 1 to 5 must parse as
    // numbers and three conditions must hold, each turned off by a "-1". For example, with amount
    // 600, [1]="-1", [2]="500", [4]="0" and [3]="-1", the second condition gives 600 ≤ 500, which
    // is false, so the sale is refused. The array needs at least six entries.
    private boolean checkAmountLimits() {
        if (replyParams == null)
            return true;

        Float totalAmount = Float.parseFloat(amount);
        Float minSale = Float.parseFloat(replyParams[1]);
        Float maxSale = Float.parseFloat(replyParams[2]);
        Float minMoto = Float.parseFloat(replyParams[4]);
        Float maxMoto = Float.parseFloat(replyParams[3]);
        Float minPinless = Float.parseFloat(replyParams[5]);

        // A limit of "-1" means that limit is not applied
        boolean isSaleAllowed = (
                totalAmount <= minSale || replyParams[1].equalsIgnoreCase("-1")
        ) && (
                totalAmount + minMoto <= maxSale || replyParams[2].equalsIgnoreCase("-1")
        ) && (
                totalAmount + minPinless <= maxMoto || replyParams[3].equalsIgnoreCase("-1")
        );
        return isSaleAllowed;
    }

    boolean loadEmvParameters() {
        try {
            // Deletes the existing public keys and application IDs before the new tables are
            // loaded, so no old entries remain.
            ServiceManager.getInstence().getPboc().DelCapk();
            ServiceManager.getInstence().getPboc().DelAid();
            PosEmvParam posEmvParam = ServiceManager.getInstence().getPboc().getPosTermPara();
            // Turns off SDK-managed parameters, so the terminal parameters written below are the
            // ones used.
            ServiceManager.getInstence().getPboc().setEmvParamSetBySdk(false);

            byte[] transCurrCode = {};
            System.arraycopy(transCurrCode, 0, posEmvParam.TransCurrCode, 0, 2);
            byte[] countryCode = {};
            System.arraycopy(countryCode, 0, posEmvParam.CountryCode, 0, 2);
            byte[] exCapability = {};
            System.arraycopy(exCapability, 0, posEmvParam.ExCapability, 0, 5);
            posEmvParam.TerminalType = 34;
            byte[] capability = {};
            System.arraycopy(capability, 0, posEmvParam.Capability, 0, 3);
            // Writes the edited parameters back and then reads them again, so the log shows what
            // the kernel actually stored.
            ServiceManager.getInstence().getPboc().setPosTermPara(posEmvParam);
            PosEmvParam posEmvParam1 = ServiceManager.getInstence().getPboc().getPosTermPara();
            com.tormerix.log.SdkLog.i(getClass(), "posEmvParam:" + posEmvParam1.toString());

            EmvParamLoader.getInstance().DeleteAllTerParamFile();
            Bundle cvmParams = new Bundle();
            cvmParams.putBoolean("m_Support_RRP", true);
            // Turns on m_Support_RRP in the CVM settings through the EMV parameter manager.
            EmvParamManager.getInstance().UpdateCvmCvp_Mastrt(cvmParams);
            boolean needLoadAid = false;
            // Each contact table entry is loaded, then each contactless one. needLoadAid keeps
            // only the result of the last call, and that result decides whether the public keys
            // are loaded.
            for (int i = 0; i < ConfigTables.aids.length; i++) {
                needLoadAid = ServiceManager.getInstence().getPboc().updateAID(0, ConfigTables.aids[i]);
            }
            for (int i = 0; i < ConfigTables.contactlessAids.length; i++) {
                needLoadAid = ServiceManager.getInstence().getPboc().updateContactlessAID(0, ConfigTables.contactlessAids[i]);
            }
            // The public-key table is loaded only when the last AID update returned true.
            if (needLoadAid) {
                for (int i = 0; i < ConfigTables.rids.length; i++) {
                    ServiceManager.getInstence().getPboc().updateRID(0, ConfigTables.rids[i]);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
