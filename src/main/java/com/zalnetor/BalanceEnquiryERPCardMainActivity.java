/*
 * Runs a card balance enquiry. On first creation it opens CardPaymentActivity for a zero-amount
 * card read, stores the card data it returns, sends a pipe-delimited request over TCP and reports
 * the outcome as JSON through TransactionReplier before finishing. Control runs launchCardPayment,
 * then onActivityResult with request code 1, then requestToBalanceEnquiry, then
 * setResponseCallback, then getBalanceEnquiryResponse. The card fields pass between these steps in
 * instance fields. The loading dialog is shown before the send and dismissed when the callback
 * arrives.
 */
package com.zalnetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.interfaces.TransactionReplier;
import com.belrivio.activity.CardPaymentActivity;
import com.belrivio.activity.PinPadActivity;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceEnquiryERPCardMainActivity extends AppCompatActivity implements View.OnClickListener, responseCallback {
    RelativeLayout closeLayout;
    /**
     * Must exist before the request goes out, because setResponseCallback dismisses it without a
     * null check.
     */
    private LoadingDialog progressDialog;
    /**
     * The flag is per instance; a recreated activity sees its saved state and starts no new card
     * read.
     */
    private Boolean launched = false;
    /**
     * These card-read values are copied from CardPaymentActivity's result bundle and then
     * concatenated into the request.
     */
    private String maskedPan = "";
    private String emvTsi = "";
    private String emvTvr = "";
    private String emvApplName = "";
    private String emvAid = "";
    private String emvTc = "";
    private String reserved1 = "";
    private String ksn = "";
    private String cardHolderName;
    private String trackData = "";
    private String pinBlock = "";
    private String pinKsn = "";
    private String iccData = "";
    private String reserved2 = "";

    /**
     * Holds the port resolved by requestToBalanceEnquiry for the latest send.
     */
    public String port = "";

    @Override
    public void onClick(View v) {
        if (v == closeLayout) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_enquiry);
        if (savedInstanceState == null && !launched) {
            launched = true;
            launchCardPayment();
        }
    }

    private void launchCardPayment() {
        String NfcOn = "";

        try {
            NfcOn = "NO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks for a zero-amount read flagged as a balance enquiry. Request code 1 is the only
        // code onActivityResult acts on.
        Intent mainIntent = new Intent(BalanceEnquiryERPCardMainActivity.this, CardPaymentActivity.class);
        mainIntent.putExtra("Type", 3);
        mainIntent.putExtra("NFCSTATUS", NfcOn);
        mainIntent.putExtra("amount", "0.00");
        mainIntent.putExtra("BalanceEnq", "Yes");
        startActivityForResult(mainIntent, 1);
    }

    /**
     * Field 0 is the response code, and field 1 is the balance or the error text. "00|1500.00"
     * replies success with {"balance_amount":"1500.00"}, and "05|Declined" replies an error with
     * {"Result":"Declined"}. A reply without '|' throws at index 1, so the catch sends the whole
     * response as the error.
     */
    public void getBalanceEnquiryResponse(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] resultArray = response.split("\\|");
                    String resultField = resultArray[1];

                    if (resultArray[0].equalsIgnoreCase("00")) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("balance_amount", resultField);
                            TransactionReplier.sendReplySuccess(jsonObj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("Result", resultField);
                            TransactionReplier.sendReplyError(jsonObj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                } catch (Exception e) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("Result", response);
                        TransactionReplier.sendReplyError(jsonObj.toString());
                        finish();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        try {
            // data is null when the card screen returns without an Intent, which leaves bundle
            // null. Only the RESULT_OK branch reads bundle.
            bundle = data.getExtras();
        } catch (Exception e) {
        }

        if (requestCode == 1) {
            try {
                if (resultCode == RESULT_OK) {
                    maskedPan = bundle.getString("masked_pan");
                    cardHolderName = bundle.getString("cardHolderName");
                    // Writes a static flag on CardPaymentActivity, so the PIN state is shared
                    // beyond this instance.
                    CardPaymentActivity.isPinEntered = bundle.getBoolean("isPinEntered");
                    try {
                        // Bundle.getString returns null for a missing key rather than throwing, so
                        // an absent value becomes null here and "null" in the request.
                        emvAid = bundle.getString("emv_AID");
                    } catch (Exception e) {
                        emvAid = "";
                    }

                    try {
                        emvTsi = bundle.getString("emv_TSI");
                    } catch (Exception e) {
                        emvTsi = "";
                    }

                    try {
                        emvTvr = bundle.getString("emv_TVR");
                    } catch (Exception e) {
                        emvTvr = "";
                    }

                    try {
                        emvApplName = bundle.getString("emv_APPLName");
                    } catch (Exception e) {
                        emvApplName = "";
                    }

                    try {
                        emvTc = bundle.getString("emvTc");
                    } catch (Exception e) {
                        emvTc = "";
                    }

                    try {
                        ksn = bundle.getString("ksn");
                    } catch (Exception e) {
                        ksn = "";
                    }

                    try {
                        trackData = bundle.getString("track_data");
                    } catch (Exception e) {
                        trackData = "";
                    }

                    try {
                        iccData = bundle.getString("ICC_Data");
                    } catch (Exception e) {
                        iccData = "";
                    }

                    try {
                        pinKsn = bundle.getString("StrPINKSN");
                    } catch (Exception e) {
                        pinKsn = "";
                    }

                    try {
                        pinBlock = bundle.getString("PinBlock");
                    } catch (Exception e) {
                        pinBlock = "";
                    }

                    // Without connectivity, no request is sent; an error reply goes out and the
                    // activity finishes below.
                    if (CommonUtils2.isInternetAvailable(BalanceEnquiryERPCardMainActivity.this)) {
                        String strTerminalID = PrefsHelper.getTerminalID("PREFERENCE", getApplicationContext(), "TERMINALID", null);
                        String strMerchantID = PrefsHelper.getMerchantID("PREFERENCE", getApplicationContext(), "MERCHANTID", null);

                        // Request fields: a prefix field, terminal ID, merchant ID, PAN with
                        // spaces removed, KSN, track data, holder name, PIN block, ICC data, a
                        // fixed literal, app version tag, a fixed country literal, PIN KSN, and
                        // three trailing empty fields.
                        String message = OfflineTxnFileUtils.issuerCountryField + strTerminalID + "|" + strMerchantID + "|" + maskedPan.replace(" ", "") + "|" + ksn + "|" + trackData
                                + "|" + cardHolderName + "|" + pinBlock + "|" + iccData + "|EXAMPLECORP|" + AppConstants.appVersionTag + "|IN|" + pinKsn + "|||";


                        try {
                            try {
                                // Replaces any earlier loading dialog on the UI thread and closes
                                // the shared PIN pad dialog if one is open.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                        }

                                        progressDialog = new LoadingDialog(BalanceEnquiryERPCardMainActivity.this, R.layout.dialog_loading);
                                        progressDialog.show();
                                        progressDialog.startAnimation();

                                        if (PinPadActivity.pinDialog != null)
                                            PinPadActivity.pinDialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            requestToBalanceEnquiry(message);
                            // The activity stays open until the server response arrives
                            return;
                        } catch (Exception e) {
                            // If starting the request throws, the dialog is closed and the
                            // no-internet error is replied before the finish below.
                            try {
                                progressDialog.dismiss();
                                progressDialog = null;
                            } catch (Exception e1) {
                            }
                            TransactionReplier.sendReplyError(getString(R.string.No_Internet_Avaialble));
                        }
                    } else {
                        TransactionReplier.sendReplyError(getString(R.string.No_Internet_Avaialble));
                    }
                } else {
                    // A cancelled or failed card read replies "Transaction Aborted".
                    TransactionReplier.sendReplyError("Transaction Aborted");
                }
                // Reached on every branch that does not return after sending.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Port resolution and the send both run on the UI thread. The empty progress text leaves the
     * visible progress to this activity's own loading dialog.
     */
    public void requestToBalanceEnquiry(String message) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        port = OfflineTxnFileUtils.funGetPortForRequest(BalanceEnquiryERPCardMainActivity.this);
                        if (port.isEmpty()) {
                            port = "7986";
                        }
                    } catch (Exception e) {
                        port = "7986";
                    }
                    new TcpActionRequest(BalanceEnquiryERPCardMainActivity.this, BalanceEnquiryERPCardMainActivity.this).DoAction(port, 101, 101, message, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setResponseCallback(String result, Integer requestTag) {
        // The dialog is dismissed before checking the result or tag, so a reply with another tag
        // still closes it.
        progressDialog.dismiss();
        if (result != null && !result.equals("")) {
            if (requestTag.intValue() == 101) {
                getBalanceEnquiryResponse(result);
            }
        } else {
            // An empty result sends a "try again" error and finishes on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TransactionReplier.sendReplyError("try again");
                    finish();
                }
            });
        }
    }
}
