/*
 * Runs a payment terminal's transactions against a host. A public entry point records the request
 * in static fields, checks the printer's paper and sends a login request carrying the device
 * serial number and IMEI over TcpActionRequest. Replies come back through setResponseCallback,
 * which routes them by request code to handlers that run on the UI thread. A successful login
 * stores merchant and terminal settings in preferences, may set the clock, and then opens the
 * screen for the recorded transaction type, unless a stored reversal must be sent first. Each
 * request gets a fresh TransactionHandler as its callback, so data that must survive from the
 * entry call to the reply sits in static fields, while the UI and error replies go through
 * TransactionReplier.
 */
package com.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lantavel.database.ReceiptTable;
import com.printing.PrintWrapper;
import com.repository.model.ReversalResponse;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources;
import com.zalnetor.BalanceEnquiryERPCardMainActivity;
import com.zalnetor.BharatQRActivity;
import com.zalnetor.CaptureSignature;
import com.zalnetor.Receipt;
import com.zalnetor.ReversalTask;
import com.zalnetor.WebServiceClient;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;
import com.selneno.utils.ReversalFileManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHandler implements responseCallback {

    /**
     * Filled by fetchImei only when READ_PHONE_STATE is granted and left empty otherwise, which
     * makes startTransaction report that the IMEI could not be read.
     */
    String imei = "";

    private String state;

    /**
     * Built from the SERVER* login keys in the form yyyy/MM/dd HH:mm:ss, then used to set the
     * system clock and saved as SYSDATETIME.
     */
    private String serverDateTime;

    /**
     * Static so that the per-request callback instance reads the print choice made at the entry
     * point.
     */
    static boolean shouldPrintReceipt = false;

    /**
     * Login limits and settings that getLoginResponse splits from one pipe-joined string, then
     * passes to InitiatePaymentActivity for SALE and ERPCARD.
     */
    String[] parameters;

    private String remoteKeyFlag;

    /**
     * Set from the login JSON in getLoginResponse on the callback instance and copied into
     * preferences there.
     */
    private String terminalId, merchantId, menu, merchantName;

    private String address, city, dukptFlag, contactlessEnabled, discountRate;

    /**
     * Used here only to check for paper before a transaction starts.
     */
    PrintWrapper printWrapper;

    /**
     * Per-scheme limits rewritten on each successful login as three strings: scheme label, PIN
     * limit and transaction limit. They stay null until the first login reply.
     */
    public static String visaLimits[] = null;
    public static String masterLimits[] = null;
    public static String maestroLimits[] = null;
    public static String rupayLimits[] = null;
    Activity activity;
    /**
     * Sale values stored by sale() and read when the login reply opens the payment screen. They
     * are static so the separate callback instance can see them.
     */
    public static String amount;
    public static String tip;
    public static String extra;
    /**
     * Reassigned per request: sendRequest uses a fixed value, and requestReversalService uses a
     * stored port with that same value as its fallback.
     */
    String port = "";
    /**
     * Chooses what openTransactionScreen does after login, compared case-insensitively. The entry
     * points here set SALE, VOID and BHARATQRLOGIN, and ERPCARD, ERPBALANCE, LASTRECEIPT and
     * ANYRECEIPT are handled too. It must be non-null when a login reply arrives, or the
     * comparison throws into getLoginResponse's outer catch.
     */
    static String transactionType;

    /**
     * Invoice used by the VOID screen and by the ANYRECEIPT request.
     */
    public static String invoiceNumber;
    public static String qrAmount;

    /**
     * The TransactionReplier and PrintWrapper built here are built again for every callback
     * instance that sendRequest and requestReversalService create.
     */
    public TransactionHandler(Activity activity) {
        new TransactionReplier(activity);
        this.activity = activity;
        printWrapper = new PrintWrapper(activity);
    }

    /**
     * initiate VOID activity only if paper roll is available
     */
    public void voidTransation(boolean shouldPrint, String invoice) {
        // The type and invoice are stored before the paper check, so a refused void still
        // overwrites them. shouldPrintReceipt changes only when the transaction actually starts.
        transactionType = "VOID";
        invoiceNumber = invoice;
        if (printWrapper.isPaperRollAvailable(activity)) {
            shouldPrintReceipt = shouldPrint;
            startTransaction();
        } else {
            // A refusal is only shown as a toast; no reply goes out through TransactionReplier.
            Toast.makeText(activity, activity.getResources().getString(AppResources.StringIds.paperRollUnavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * initiate BharatQr activity only if paper roll is available
     */
    public void bharatQRTransation(String Amount, boolean shouldPrint) {
        // As with a void, the type and amount are stored whether or not paper is found, and the
        // print flag only when the login is sent.
        transactionType = "BHARATQRLOGIN";
        qrAmount = Amount;
        if (printWrapper.isPaperRollAvailable(activity)) {
           shouldPrintReceipt = shouldPrint;
            startTransaction();
        } else {
            Toast.makeText(activity, activity.getResources().getString(AppResources.StringIds.paperRollUnavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * initiate SALE activity only if paper roll is available
     */
    public void sale(String AMOUNT, String TIP, String EXTRA, boolean shouldPrint) {
        // Unlike the void and QR entry points, the print choice is stored before the paper check,
        // so it changes even when only the paper toast is shown.
        amount = AMOUNT;
        tip = TIP;
        extra = EXTRA;
        transactionType = "SALE";

        shouldPrintReceipt = shouldPrint;
        if (printWrapper.isPaperRollAvailable(activity)) {
           startTransaction();
        } else {
            Toast.makeText(activity, activity.getResources().getString(AppResources.StringIds.paperRollUnavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the request-104 reply on the UI thread. A status of 0 means Msg holds a JSON array
     * as text. The first object's merchant and QR fields are saved in the PREFERENCE store, and
     * BharatQRActivity opens with qrAmount. Any other status sends Msg back as an error.
     * setResponseCallback only calls this with non-empty text.
     */
    private void handleBharatQrResponse(String responce) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    Log.e("ClsBelriVioInf", "BHQR RSP : " + responce);
                    // This exact reply text is shown in a dialog rather than sent through
                    // sendReplyError.
                    if (responce != null && responce.equalsIgnoreCase("No Response From Server")) {
                        OfflineTxnFileUtils.showMessageDialog(TransactionReplier.activity, "No Response From Server");
                    } else if (responce != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(responce);
                            if (jsonObject.getInt("status") == 0) {
                                JSONArray msg = new JSONArray(jsonObject.getString("Msg"));
                                JSONObject merchantDetails = msg.getJSONObject(0);

                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "RupayMerchantID", merchantDetails.getString("RupayMerchantID"));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "MerchantID", merchantDetails.getString("MerchantID"));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "TerminalID", merchantDetails.getString("TerminalID"));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "MerchantDesc", merchantDetails.getString("MerchantDesc"));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "City", merchantDetails.getString("City"));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "CountryCode", merchantDetails.getString("CountryCode"));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "TotalTransCount", merchantDetails.getString("TotalTransCount"));
                                // Read with getDouble, so a numeric total of 1500 is stored as the
                                // text 1500.0.
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "TotalAmountCount", String.valueOf(merchantDetails.getDouble("TotalAmountCount")));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "QRCode", merchantDetails.getString("QRCode"));
                                PrefsHelper.saveStringData("PREFERENCE", TransactionReplier.activity, "DynamicQRCode", merchantDetails.getString("DynamicQRCode"));

                                Intent intent = new Intent(TransactionReplier.activity, BharatQRActivity.class);
                                intent.putExtra("CallFrom", "menu");
                                intent.putExtra("Amount", qrAmount);
                                TransactionReplier.activity.startActivity(intent);
                            } else {
                                String message = "" + jsonObject.getString("Msg");
                                TransactionReplier.sendReplyError(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String message = "" + responce;
                        TransactionReplier.sendReplyError(message);
                    }

                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    TransactionReplier.sendReplyError(message);
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Sends a request on the fixed port through TcpActionRequest. reqcode picks the reply handler
     * in setResponseCallback. Setup exceptions are only logged, so the caller then gets no reply.
     */
    private void sendRequest(String requestMsg, int reqcode) {
        try {
            Log.e("result", "request reques :" + requestMsg);
            port = "7986";
            // A fresh handler is the callback, so only static fields carry this call's transaction
            // data to the reply handler.
            TcpActionRequest clsAction = new TcpActionRequest(new TransactionHandler(TransactionReplier.activity), TransactionReplier.activity);
            clsAction.DoAction(port, reqcode, reqcode, requestMsg, "Processing...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device IMEI into the imei field when the phone-state permission allows it.
     */
    private void fetchImei() {
        TelephonyManager telephonyManager = (TelephonyManager) TransactionReplier.activity.getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE it returns and leaves imei unchanged, which is empty on a new
        // handler.
        if (ActivityCompat.checkSelfPermission(TransactionReplier.activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            // getDeviceId may return null, and startTransaction treats null the same as empty.
            imei = telephonyManager.getDeviceId();
        }
    }

    /**
     * Sends request 104 as a prefix, the saved terminal ID, BQR, 0, the version tag and the app
     * name, joined by pipes. Unlike the receipt requests, it does not check the network first. The
     * terminal ID is the one getLoginResponse saved under TERMINALID.
     */
    private void requestBharatQrLogin() {
        try {
            sendRequest((OfflineTxnFileUtils.field034 + PrefsHelper.getTerminalID("PREFERENCE", TransactionReplier.activity, "TERMINALID", null) + "|" + "BQR" + "|" + 0 + "|" + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName), 104);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends request 102 to fetch a receipt by invoice: prefix, terminal ID, merchant ID, A,
     * invoiceNumber, version tag and country code. The IDs come from preferences written during
     * login, which runs before openTransactionScreen calls this.
     */
    private void requestAnyReceipt() {
        if (CommonUtils2.isInternetAvailable(TransactionReplier.activity)) {
            sendRequest((OfflineTxnFileUtils.merchantCategoryField + PrefsHelper.getTerminalID("PREFERENCE", TransactionReplier.activity, "TERMINALID", null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", TransactionReplier.activity, "MERCHANTID", null) + "|A|" + invoiceNumber + "|" + WebServiceClient.appVersionTag + "|" + OfflineTxnFileUtils.countryCode), 102);
        } else {
            String message = "" + TransactionReplier.activity.getResources().getString(AppResources.StringIds.noInternetConnection);
            TransactionReplier.sendReplyError(message);
        }
    }

    /**
     * Uses the same reply code as requestAnyReceipt, so getAnyReceiptResponse parses both replies.
     * Here L takes the place of A, and no invoice field is sent.
     */
    private void requestLastReceipt() {
        if (CommonUtils2.isInternetAvailable(TransactionReplier.activity)) {
            sendRequest((OfflineTxnFileUtils.localDateField + PrefsHelper.getTerminalID("PREFERENCE", TransactionReplier.activity, "TERMINALID", null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", TransactionReplier.activity, "MERCHANTID", null) + "|" + "L" + "|" + WebServiceClient.appVersionTag + "|" + OfflineTxnFileUtils.countryCode), 102);
        } else {
            String message = "" + TransactionReplier.activity.getResources().getString(AppResources.StringIds.noInternetConnection);
            TransactionReplier.sendReplyError(message);
        }
    }

    /**
     * Sends the login request (101) that every transaction begins with. The checks run in order
     * (network, device serial number, IMEI), and the first failure is reported with nothing sent.
     */
    private void startTransaction() {
        if (CommonUtils2.isInternetAvailable(TransactionReplier.activity)) {
            String deviceSno = OfflineTxnFileUtils.funGetDeviceSerialNo();

            // The serial number is checked before the IMEI, so a device lacking both reports the
            // serial-number error.
            if (deviceSno != null && !deviceSno.isEmpty()) {
                fetchImei();
                if (imei != null && !imei.isEmpty()) {
                    // After the leading code come the serial, app version, app name, an empty
                    // field, platform code, version tag and IMEI, each followed by a pipe.
                    String request = OfflineTxnFileUtils.networkMgmtCode + deviceSno + "|" + WebServiceClient.appVersion + "|" + WebServiceClient.appName + "||" + WebServiceClient.platformCode
                            + "|" + WebServiceClient.appVersionTag + "|" + imei + "|";

                    try {
                        sendRequest(request, 101);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                } else {
                    String message = "Unable to get IMEI number";
                    TransactionReplier.sendReplyError(message);
                }
            } else {
                String message = "Unable to get serial number";
                TransactionReplier.sendReplyError(message);
            }
        } else {
            String message = "" + TransactionReplier.activity.getResources().getString(AppResources.StringIds.noInternetConnection);
            TransactionReplier.sendReplyError(message);
        }
    }

    /**
     * Runs after a successful login on the callback instance. It starts receipt cleanup in the
     * background and may drop a reversal that is already settled. It then either sends the stored
     * reversal as request 103 and stops, or acts on transactionType.
     */
    void openTransactionScreen() {
        try {
            // Runs on the shared thread pool so that file deletion does not block the UI thread.
            // Failures inside deleteOldReceipts are caught there.
            new ReceiptCleanupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // This must run before the reversal check below, because it can delete the reversal
            // file. Its exceptions are ignored so the flow goes on.
            checkReversaldeletefileStaus();
        } catch (Exception ex) {

        }

        // a pending reversal is sent before any new transaction
        if (OfflineTxnFileUtils.getReversalFileData().length() != 0) {
            try {
                if (CommonUtils2.isInternetAvailable(activity)) {
                    requestReversalService(ReversalTask.getReversalRequest());
                } else {
                    // When offline with a pending reversal, the caller gets the no-internet error
                    // and no transaction starts.
                    String message = "" + activity.getString(AppResources.StringIds.noInternetConnection);
                    TransactionReplier.sendReplyError(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The requested transaction is not started on this pass. The reversal reply goes to
            // getReversalResponse, which only reports the outcome.
            return;
        }

        // The comparison ignores case, so sale or Sale also take the payment path below.
        if (!transactionType.equalsIgnoreCase("SALE")) {
            if (transactionType.equalsIgnoreCase("VOID")) {
                // Opens the void screen straight on the stored invoice instead of a transaction
                // list.
                Intent intent = new Intent(TransactionReplier.activity, com.zalnetor.Void.class);
                intent.putExtra("byInvoiceOrList", "byInvoiceNumber");
                intent.putExtra("ByInvoiceID", invoiceNumber);
                intent.putExtra("shouldPrintReceipt", shouldPrintReceipt);
                TransactionReplier.activity.startActivity(intent);

                return;
            } else if (transactionType.equalsIgnoreCase("ERPCARD")) {
                // ERPCARD reuses the payment screen with the tip fixed at 0.00, an empty extra
                // value and one added flag.
                Intent intent = new Intent(TransactionReplier.activity, InitiatePaymentActivity.class);
                intent.putExtra("Amount", amount);
                intent.putExtra("Tip", "0.00");
                intent.putExtra("Extra", "");
                intent.putExtra("parameters", parameters);
                intent.putExtra("shouldPrintReceipt", shouldPrintReceipt);
                intent.putExtra("isSWADESHISAMRIDHI", "Yes");
                // Started for result with request code 102, so the activity's onActivityResult
                // gets the outcome.
                TransactionReplier.activity.startActivityForResult(intent, 102);
                return;
            } else if (transactionType.equalsIgnoreCase("ERPBALANCE")) {
                // A balance enquiry needs no amount, so only the print choice is passed.
                Intent intent = new Intent(TransactionReplier.activity, BalanceEnquiryERPCardMainActivity.class);
                intent.putExtra("shouldPrintReceipt", shouldPrintReceipt);
                TransactionReplier.activity.startActivity(intent);
                return;
            } else if (transactionType.equalsIgnoreCase("LASTRECEIPT")) {
                requestLastReceipt();
                return;
            } else if (transactionType.equalsIgnoreCase("ANYRECEIPT")) {
                requestAnyReceipt();
                return;
            } else if (transactionType.equalsIgnoreCase("BHARATQRLOGIN")) {
                requestBharatQrLogin();
                return;
            }
            // Any other type ends here with no screen and no reply.
            return;
        }
        // SALE path: the stored amount, tip and extra, plus the login parameters, go to the
        // payment screen.
        Intent intent = new Intent(TransactionReplier.activity, InitiatePaymentActivity.class);
        intent.putExtra("Amount", amount);
        intent.putExtra("Tip", tip);
        intent.putExtra("Extra", extra);
        intent.putExtra("parameters", parameters);
        intent.putExtra("shouldPrintReceipt", shouldPrintReceipt);
        TransactionReplier.activity.startActivityForResult(intent, 102);
    }

    /**
     * Deletes the stored reversal when a separate status record marks it as not to be sent. Both
     * records are pipe-separated. The status record gives a code and an invoice, and the reversal
     * record keeps its invoice in field 9. For example, status No|000123 deletes a reversal whose
     * tenth field is 000123, while any other code or a different invoice keeps it.
     */
    public void checkReversaldeletefileStaus() {
        String reversalFile = "";
        try {
            // Clears the static signature bitmap on every call, whether or not a reversal exists.
            CaptureSignature.signatureBitmap = null;
            reversalFile = OfflineTxnFileUtils.getReversalFileData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With no stored reversal, nothing more is read.
        if (reversalFile.length() != 0) {
            String status = "";
            try {
                status = ReversalFileManager.getReversalFileDeleteStatusData();
                // Newlines are removed so that a trailing line break does not become part of the
                // invoice field.
                status = status.replace("\n", "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String statusCode = "";
            String invoice = "";
            if (status.length() != 0) {
                try {
                    // Field 0 is the status code and field 1 is the invoice. A record with no pipe
                    // leaves the invoice empty.
                    statusCode = status.split("\\|")[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    invoice = status.split("\\|")[1];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // An empty or unreadable status leaves statusCode empty, so nothing is deleted.
            if (statusCode.equalsIgnoreCase("No")) {
                String reversalFileInvoiceNo = "";
                try {
                    // If either split fails, its value stays empty, and two empty values compare
                    // equal. So a status of just No deletes a reversal record that has fewer than
                    // ten fields.
                    reversalFileInvoiceNo = reversalFile.split("\\|")[9];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (reversalFileInvoiceNo.equalsIgnoreCase(invoice)) {
                    OfflineTxnFileUtils.deleteFile(activity);
                }
            }
        }
    }

    /**
     * The reply is pipe-separated and field 0 must be "00". Fields 1 to 16 and 18 are required,
     * and a missing one ends parsing through the outer catch, which sends an error reply. Fields 17 and 19 to 24 are
     * optional.
     */
    public void getAnyReceiptResponse(final String responce) {
        TransactionReplier.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This also handles the last-receipt lookup, since both use code 102.
                    if (responce.equalsIgnoreCase("No Response From Server")) {
                        TransactionReplier.sendReplyError("No Response From Server");
                    } else {
                        String resp = responce;
                        // Any first field other than 00 is sent back as the error text. For
                        // example, a reply starting 55| yields 55.
                        if (resp.split("\\|")[0].equalsIgnoreCase("00")) {
                            Bundle bundle = new Bundle();
                            String transTyp = "";
                            try {
                                transTyp = resp.split("\\|")[1];
                            } catch (Exception ex) {
                            }
                            // Maps host codes to receipt labels: tip adjustment becomes TIP, P
                            // becomes Pre-Auth Sale, PS becomes Pre-Auth Completion and
                            // SALESAELTIPE becomes SALE. The Tip branch only fixes the case, and
                            // every other code passes through unchanged.
                            if (transTyp.toLowerCase().equalsIgnoreCase("tip adjustment"))
                                transTyp = "TIP";
                            else if (transTyp.equalsIgnoreCase("Tip"))
                                transTyp = "Tip";
                            else if (transTyp.equalsIgnoreCase("P"))
                                transTyp = "Pre-Auth Sale";
                            else if (transTyp.equalsIgnoreCase("PS"))
                                transTyp = "Pre-Auth Completion";
                            else if (transTyp.equalsIgnoreCase("SALESAELTIPE"))
                                transTyp = "SALE";
                            else
                                transTyp = resp.split("\\|")[1];

                            bundle.putString("transaction", transTyp);
                            bundle.putString("date", resp.split("\\|")[2]);
                            bundle.putString("time", resp.split("\\|")[3]);
                            bundle.putString("rrn", resp.split("\\|")[4]);
                            bundle.putString("terminal_id", resp.split("\\|")[5]);
                            bundle.putString("merchant_id", resp.split("\\|")[6]);
                            bundle.putString("batch_no", resp.split("\\|")[7]);
                            bundle.putString("stan", resp.split("\\|")[8]);
                            bundle.putString("authcode", resp.split("\\|")[9]);
                            // Amounts arrive in hundredths. For example, field 10 of 10050 and
                            // field 11 of 500 give amnt 100.5 and tip 5.0, so the amount shown is
                            // 95.5.
                            Double amnt = Double.parseDouble(resp.split("\\|")[10]) / 100;
                            Double tip = Double.parseDouble(resp.split("\\|")[11]) / 100;
                            Log.e("tip->", "" + tip);
                            Double tar = 0.0;


                            Double dbleAmnt = amnt - tip;
                            Log.e("dbleAmnt->", "" + dbleAmnt);
                            // The total adds the tip back, so it equals field 10, which is treated
                            // as already including the tip: 95.5 + 5.0 = 100.5.
                            tar = (dbleAmnt + tip);
                            String amountDbl = String.valueOf(dbleAmnt);
                            bundle.putString("amount", "" + CommonUtils2.formatAmountAsDecimal(amountDbl));
                            // A zero tip stores the raw field text, such as 000, rather than 0.0.
                            if (tip == 0.0) {
                                bundle.putString("tip", "" + resp.split("\\|")[11]);
                                bundle.putString("TipAmt", "" + resp.split("\\|")[11]);
                            } else {
                                bundle.putString("tip", String.valueOf(tip));
                                bundle.putString("TipAmt", String.valueOf(tip));
                            }

                            String tarDbl = String.valueOf(tar);
                            bundle.putString("total_amount", CommonUtils2.formatAmountAsDecimal(tarDbl));
                            // Field 12 is never read. Fields 13 and 14 are required location and
                            // city.
                            bundle.putString("location", resp.split("\\|")[13]);
                            bundle.putString("city", resp.split("\\|")[14]);
                            // Only the first six characters are parsed for the card-type lookup.
                            // If field 15 is shorter or not numeric, this throws, and the outer
                            // catch sends an error reply instead of a receipt.
                            long cardNo = Integer.parseInt(resp.split("\\|")[15].toString().substring(0, 6));
                            // The six-digit prefix is looked up to name the card scheme, and field
                            // 29 may replace that name further down.
                            String cardType = CardTypeLookup.getCardType(TransactionReplier.activity, String.valueOf(cardNo));
                            bundle.putString("cardtype", cardType);
                            bundle.putString("cardno", resp.split("\\|")[15]);
                            bundle.putString("card_name", resp.split("\\|")[16]);
                            try {
                                // Field 17 is split on the underscore and its second part kept, so
                                // A_B gives B. A value without an underscore, or a missing field,
                                // gives an empty string.
                                bundle.putString("SWIPEORCHIP", resp.split("\\|")[17].split("_")[1]);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                bundle.putString("SWIPEORCHIP", "");
                            }
                            // Splitting with limit -1 keeps empty trailing fields, so an empty
                            // merchant name in field 18 gives an empty string rather than an
                            // exception. The other splits drop trailing empty fields, which is why
                            // the optional reads below sit in their own try blocks.
                            bundle.putString("merchant_name", resp.split("\\|", -1)[17] != null && !resp.split("\\|", -1)[18].isEmpty() ? resp.split("\\|", -1)[18] : "");
                            String emvAPPLName = "";
                            try {
                                // Fields 19 to 23 are optional. Each one becomes an empty string
                                // when it is missing or empty.
                                emvAPPLName = resp.split("\\|")[19] != null && !resp.split("\\|")[19].isEmpty() ? resp.split("\\|")[19] : "";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                emvAPPLName = "";
                            }
                            bundle.putString("emvAPPLName", emvAPPLName);
                            String emvAID = "";
                            try {
                                emvAID = resp.split("\\|")[20] != null && !resp.split("\\|")[20].isEmpty() ? resp.split("\\|")[20] : "";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                emvAID = "";
                            }
                            bundle.putString("emvAID", emvAID);
                            String emvTVR = "";
                            try {
                                emvTVR = resp.split("\\|")[21] != null && !resp.split("\\|")[21].isEmpty() ? resp.split("\\|")[21] : "";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                emvTVR = "";
                            }
                            bundle.putString("emvTVR", emvTVR);
                            String emvTSI = "";
                            try {
                                emvTSI = resp.split("\\|")[22] != null && !resp.split("\\|")[22].isEmpty() ? resp.split("\\|")[22] : "";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            String ResponseCallFrom = "";
                            try {
                                ResponseCallFrom = resp.split("\\|")[23] != null && !resp.split("\\|")[23].isEmpty() ? resp.split("\\|")[23] : "";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                ResponseCallFrom = "";
                            }
                            bundle.putString("ResponseCallFrom", ResponseCallFrom);
                            try{
                                // When field 29 exists, it replaces the looked-up card type, even
                                // with an empty string. When the reply is shorter, the lookup
                                // result stays.
                                cardType = resp.split("\\|")[29] != null && !resp.split("\\|")[29].isEmpty() ? resp.split("\\|")[29] : "";

                            }
                            catch (Exception ec)
                            {
                                ec.printStackTrace();

                            }
                            bundle.putString("cardtype", cardType);

                            try {
                                // Field 24 is stored as it is when present, and as an empty string
                                // when missing.
                                bundle.putString("systraceVal", "" + resp.split("\\|")[24]);
                            } catch (Exception ex) {
                                bundle.putString("systraceVal", "");
                            }

                            bundle.putString("emvTSI", emvTSI);


                            bundle.putString("CallFrom", "anyReceipt");

                            Intent intent = new Intent(TransactionReplier.activity, Receipt.class);
                            intent.putExtra("bundle", bundle);

                            // With printing off, the bundle goes to CommonUtils2.sendJSON instead
                            // of opening the Receipt screen.
                            if (shouldPrintReceipt == true)
                                TransactionReplier.activity.startActivity(intent);
                            else
                                CommonUtils2.sendJSON(bundle);

                            // Reset on both paths, so the next receipt lookup prints only if an
                            // entry point asks again.
                            shouldPrintReceipt = false;

                        } else {
                            TransactionReplier.sendReplyError("" + resp.split("\\|")[0]);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    TransactionReplier.sendReplyError("" + ex.getMessage());
                }
            }
        });
    }

    /**
     * Clears the Receipts folder on external storage when it holds more than 25 entries or the
     * receipt table is empty. Every entry is removed, not just the oldest. With 26 files all 26
     * are deleted, and with 10 files and 3 table rows nothing is deleted.
     */
    private void deleteOldReceipts() {
        try {
            File receiptsFolder = new File(Environment.getExternalStorageDirectory() + "/Receipts");
            ReceiptTable receiptTable = new ReceiptTable(this.activity);
            int i = receiptTable.getReceiptTableCount();
            System.out.println("ClsSmartPPeakInf :: funDeleteFileFromReceiptFolder :: getReceiptTableCount : " + i);

            if (receiptsFolder.isDirectory()) {
                // list() returns null when the folder cannot be read. The length access then
                // throws, and the outer catch logs it.
                String[] children = receiptsFolder.list();
                System.out.println("ClsSmartPPeakInf :: funDeleteFileFromReceiptFolder :: children : " + children.length);

                if (children.length > 25 || i < 1) {
                    for (int j = 0; j < children.length; j++) {
                        File file = new File(receiptsFolder, children[j]);
                        if (file.exists()) {
                            try {
                                System.out.println("ClsSmartPPeakInf :: funDeleteFileFromReceiptFolder :: file1.getName() : " + file.getName());
                                // Each file gets up to three attempts: a direct delete, a delete
                                // through the canonical path, then Context.deleteFile by name,
                                // which looks in the app's private files directory. Failures are
                                // swallowed per file so the loop goes on.
                                file.delete();
                                if (file.exists()) {
                                    file.getCanonicalFile().delete();
                                    if (file.exists()) {
                                        activity.deleteFile(file.getName());
                                    }
                                } else {
                                    Log.e("DownloadActivity", "Delete file successfully");
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the request-101 reply on the UI thread. With RespCode 00, it reads the merchant,
     * terminal and limit fields, fills optional ones with defaults and saves everything to
     * preferences. It then runs openTransactionScreen on this same instance, so the parameters
     * just built reach the payment screen. A missing required key, malformed JSON or an unparsable
     * server time ends in the outer catch.
     */
    public void getLoginResponse(final String responce) {
        TransactionReplier.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("result", responce);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // RespCode must be present even on failure, or the outer catch takes over.
                    if (jsonObject.getString("RespCode").equalsIgnoreCase("00")) {
                        merchantId = jsonObject.getString("MID");
                        terminalId = jsonObject.getString("TID");

                        try {
                            menu = jsonObject.getString("MENU");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            // This default is used only when MENU is absent.
                            menu = "11110011100000000001";
                        }

                        // Adds a single 0 when the menu is short, so a 19-character menu becomes
                        // 20 characters, while shorter ones stay under 20.
                        if (menu.length() < 20) {
                            menu = menu + "0";
                        }
                        merchantName = jsonObject.getString("Merchant_Name");
                        address = jsonObject.getString("Address");
                        city = jsonObject.getString("CITY");
                        state = jsonObject.getString("STATE");
                        dukptFlag = jsonObject.getString("IsDUKPT");
                        contactlessEnabled = jsonObject.getString("ISContactlessEnabled");
                        remoteKeyFlag = jsonObject.getString("ISREMOTEKEYDOWNLOAD");
                        discountRate = jsonObject.getString("DiscountRate");

                        // A missing SERVER* key skips the clock update and SYSDATETIME. A value
                        // that is present but invalid makes parse throw a ParseException, which
                        // this catch does not take.
                        try {
                            serverDateTime = jsonObject.getString("SERVERYEAR");
                            serverDateTime += "/" + jsonObject.getString("SERVERMONTH");
                            serverDateTime += "/" + jsonObject.getString("SERVERDAY");
                            serverDateTime += " " + jsonObject.getString("SERVERHH");
                            serverDateTime += ":" + jsonObject.getString("SERVERMM");
                            serverDateTime += ":" + jsonObject.getString("SERVERXX");

                            if (serverDateTime != null) {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                // Strict parsing rejects out-of-range parts such as month 13
                                // instead of rolling them over.
                                inputFormat.setLenient(false);
                                Date date = inputFormat.parse(serverDateTime);
                                long when = date.getTime();
                                // Converted to epoch milliseconds in the device's default time
                                // zone before the broadcast.
                                setSystemTime(when);

                                // Written only after a successful parse and broadcast.
                                PrefsHelper.saveData("PREFERENCE", activity, "SYSDATETIME", serverDateTime);
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }


                        // Missing keys fall back to the defaults in the catches. Only the Visa PIN
                        // limit also replaces an empty string.
                        visaLimits = new String[3];
                        visaLimits[0] = "VISA";
                        try {
                            visaLimits[1] = jsonObject.getString("visa_pin_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            visaLimits[1] = "5000.00";
                        }

                        if (visaLimits[1].isEmpty()) {
                            visaLimits[1] = "5000.00";
                        }

                        try {
                            visaLimits[2] = jsonObject.getString("visa_txn_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            visaLimits[2] = "8000.00";
                        }

                        masterLimits = new String[3];
                        masterLimits[0] = "MASTER";
                        try {
                            masterLimits[1] = jsonObject.getString("master_pin_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            masterLimits[1] = "5000.00";
                        }

                        try {
                            masterLimits[2] = jsonObject.getString("master_txn_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            masterLimits[2] = "8000.00";
                        }

                        maestroLimits = new String[3];
                        maestroLimits[0] = "MAESTRO";
                        try {
                            maestroLimits[1] = jsonObject.getString("maestro_pin_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            maestroLimits[1] = "3000.00";
                        }

                        try {
                            maestroLimits[2] = jsonObject.getString("maestro_txn_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            maestroLimits[2] = "5000.00";
                        }

                        rupayLimits = new String[3];
                        rupayLimits[0] = "RUPAY";
                        try {
                            rupayLimits[1] = jsonObject.getString("rupay_pin_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            rupayLimits[1] = "3000.00";
                        }

                        try {
                            rupayLimits[2] = jsonObject.getString("rupay_txn_limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            rupayLimits[2] = "5000.00";
                        }

                        // Missing or empty limits default to 10000000, and missing or empty totals
                        // to 0.00. A missing batch number defaults to 000001, but an empty one
                        // stays empty.
                        String max_txn_amount, max_daily_amount, max_monthly_amount, max_daily_amountTotal, batchNo, max_monthlyAmntTotal;

                        try {
                            max_txn_amount = jsonObject.getString("OneTime_Limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            max_txn_amount = "10000000";
                        }
                        if (max_txn_amount.isEmpty()) {
                            max_txn_amount = "10000000";
                        }

                        try {
                            max_daily_amount = jsonObject.getString("Daily_Limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            max_daily_amount = "10000000";
                        }
                        if (max_daily_amount.isEmpty()) {
                            max_daily_amount = "10000000";
                        }

                        try {
                            max_monthly_amount = jsonObject.getString("Monthly_Limit");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            max_monthly_amount = "10000000";
                        }
                        if (max_monthly_amount.isEmpty()) {
                            max_monthly_amount = "10000000";
                        }

                        try {
                            batchNo = jsonObject.getString("Batch_No");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            batchNo = "000001";
                        }

                        try {
                            max_daily_amountTotal = jsonObject.getString("DAILYTRAN");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            max_daily_amountTotal = "0.00";
                        }

                        if (max_daily_amountTotal.isEmpty())
                            max_daily_amountTotal = "0.00";


                        try {
                            max_monthlyAmntTotal = jsonObject.getString("MONTHLYTRAN");
                        } catch (JSONException je) {
                            je.printStackTrace();
                            max_monthlyAmntTotal = "0.00";
                        }


                        if (max_monthlyAmntTotal.isEmpty())
                            max_monthlyAmntTotal = "0.00";

                        // Splitting on pipes gives nine entries: index 0 is 1, indices 1 to 3 the
                        // per-transaction, daily and monthly limits, 4 and 5 the daily and monthly
                        // totals, 6 the menu, 7 the batch and 8 the merchant name. Java's split
                        // drops trailing empty strings, so an empty merchant name leaves only
                        // eight.
                        String response = "1|" + max_txn_amount + "|" + max_daily_amount + "|" + max_monthly_amount + "|" + max_daily_amountTotal + "|" + max_monthlyAmntTotal + "|" + menu + "|" + batchNo + "|" + merchantName;
                        parameters = response.split("\\|");

                        // These four keys are required. A missing one throws before any preference
                        // below is written.
                        String isFastLaneEnabled = jsonObject.getString("IsFastlaneEnabled");
                        String sponsorBankName = jsonObject.getString("sponsorBankName");
                        String fuelCompany = jsonObject.getString("FuelCompany");
                        String codenewPin = jsonObject.getString("ISManualEntryEnabled");

                        // Resets the MCC code and the login split flag on each successful login.
                        PrefsHelper.saveData(PrefsHelper.PREF_KEY, TransactionReplier.activity, PrefsHelper.MCC_CODE_KEY, "");
                        PrefsHelper.saveData(PrefsHelper.PREF_KEY, TransactionReplier.activity, PrefsHelper.LOGIN_SPLIT_KEY, "0");

                        try {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "DUKPTFLAG", dukptFlag);
                        } catch (Exception ex) {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "DUKPTFLAG", "0");
                        }
                        try {
                            // Any value other than 0, including an unexpected one, turns
                            // contactless on as CLTS_FLAG YES.
                            if (contactlessEnabled.equalsIgnoreCase("0")) {
                                PrefsHelper.saveData(PrefsHelper.PREF_KEY, TransactionReplier.activity, "CLTS_FLAG", "NO");
                            } else {
                                PrefsHelper.saveData(PrefsHelper.PREF_KEY, TransactionReplier.activity, "CLTS_FLAG", "YES");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            PrefsHelper.saveData(PrefsHelper.PREF_KEY, TransactionReplier.activity, "CLTS_FLAG", "NO");
                        }

                        try {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "REMOTEKEYFLAG", remoteKeyFlag);
                        } catch (Exception ex) {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "REMOTEKEYFLAG", "0");
                        }

                        try {
                            PrefsHelper.saveDiscountforNayara("PREFERENCE", TransactionReplier.activity, "DISCOUNT", discountRate);
                        } catch (Exception ex) {
                            PrefsHelper.saveDiscountforNayara("PREFERENCE", TransactionReplier.activity, "DISCOUNT", "0.0");
                        }

                        // The merchant and terminal IDs are saved under two sets of keys. The
                        // TERMINALID and MERCHANTID entries are the ones that the receipt and QR
                        // requests read back.
                        PrefsHelper.saveMerchantName("PREFERENCE", TransactionReplier.activity, "MERCHANTNAME", merchantName);
                        PrefsHelper.saveMerchantID("PREFERENCE", TransactionReplier.activity, "MERCHANT_ID", merchantId);
                        PrefsHelper.saveTID("PREFERENCE", TransactionReplier.activity, "LAST_TID", terminalId);

                        PrefsHelper.saveTerminalID("PREFERENCE", TransactionReplier.activity, "TERMINALID", terminalId);
                        PrefsHelper.saveMerchantID("PREFERENCE", TransactionReplier.activity, "MERCHANTID", merchantId);
                        PrefsHelper.saveMerchantName("PREFERENCE", TransactionReplier.activity, "MERCHANTNAME", merchantName);
                        PrefsHelper.saveLocation("PREFERENCE", TransactionReplier.activity, "LOCATION", address);
                        PrefsHelper.saveCity("PREFERENCE", TransactionReplier.activity, "CITY", city);
                        PrefsHelper.saveState("PREFERENCE", TransactionReplier.activity, "STATE", state);

                        try {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "PGMID", jsonObject.getString("PGMID"));
                        } catch (Exception e) {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "PGMID", "");
                        }

                        try {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "PGTID", jsonObject.getString("PGTID"));
                        } catch (Exception e) {
                            PrefsHelper.saveData("PREFERENCE", TransactionReplier.activity, "PGTID", "");
                        }
                        // Runs only after all preferences are written, because the requests it may
                        // send read them.
                        openTransactionScreen();
                    } else {
                        String respDesc = "";
                        // Either marker anywhere in the raw reply text replaces RespDesc with a
                        // serial-number message. Otherwise RespDesc is required, and if it is
                        // missing the outer catch takes over.
                        if (responce.contains("HPCLP1000") || responce.contains("update"))
                            respDesc = "Invalid serial number";
                        else
                            respDesc = "" + jsonObject.getString("RespDesc");

                        TransactionReplier.sendReplyError(respDesc);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // This one message covers JSON errors, missing required keys and date parse
                    // failures, so it does not always mean the server was silent.
                    TransactionReplier.sendReplyError("No response from server");
                }
            }
        });
    }

    /**
     * Broadcasts the given epoch milliseconds in the system_time extra for a receiver that handles
     * this action. Nothing checks whether the clock was changed.
     */
    private void setSystemTime(long timestamp) {
        Intent intent = new Intent("com.sfexpress.setSystemTime");
        intent.putExtra("system_time", timestamp);

        // lets the broadcast reach receivers in background apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            intent.addFlags(0x01000000);

        activity.sendBroadcast(intent);
    }

    @Override
    public void setResponseCallback(String responce, Integer reqCode) {
        // An empty reversal reply keeps the stored reversal, so the reversal is sent again, and
        // tells the caller nothing. An empty reply to any other request reports no response.
        // Unknown codes are ignored.
        if (responce != null && !responce.equals("")) {
            // The codes match those passed by sendRequest and requestReversalService: 101 for
            // login, 102 for both receipt lookups, 103 for a reversal and 104 for the QR login.
            switch (reqCode) {
                case 101:
                    getLoginResponse(responce);
                    break;
                case 102:
                    getAnyReceiptResponse(responce);
                    break;
                case 103:
                    getReversalResponse(responce);
                    break;
                case 104:
                    handleBharatQrResponse(responce);
                    break;
            }
        } else {
            if (reqCode != 103) {
                String message = TransactionReplier.activity.getResources().getString(AppResources.StringIds.noResponseFromServer);
                TransactionReplier.sendReplyError(message);
            }
        }
    }

    /**
     * Sends the stored reversal as request 103 on the port from OfflineTxnFileUtils. It falls back
     * to the fixed port when that lookup is empty or throws. The reply reaches getReversalResponse
     * on a new handler instance.
     */
    public void requestReversalService(String request) {
        try {
            port = OfflineTxnFileUtils.funGetPortForRequest(activity);
            if (port.isEmpty())
                port = "7986";
        } catch (Exception ex) {
            port = "7986";
        }
        try {
            TcpActionRequest clsAction = new TcpActionRequest(new TransactionHandler(TransactionReplier.activity), TransactionReplier.activity);
            clsAction.DoAction(port, 103, 103, request, "Processing Reversal...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reversal reply through ReversalTask and reports on its first entry. A status
     * starting with 00| is reported as success with the reversal-success text, and any other
     * status is sent back as it is as an error. An empty list or any parse failure is only logged,
     * so the caller hears nothing.
     */
    public void getReversalResponse(final String response) {
        try {
            TransactionReplier.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReversalTask reversalTask = new ReversalTask();
                        List<ReversalResponse> reversalResponse = reversalTask.funGetReversalResponse(response, "", activity);
                        String saveStatus = reversalResponse.get(0).getSuccesful();
                        // Only the first entry of the list is examined.
                        if (saveStatus.startsWith("00|")) {
                            TransactionReplier.sendReplySuccess(activity.getResources().getString(AppResources.StringIds.reversalSuccess));
                        } else {
                            TransactionReplier.sendReplyError(saveStatus);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs deleteOldReceipts off the UI thread. It returns nothing and has no step that runs on
     * completion.
     */
    private class ReceiptCleanupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            deleteOldReceipts();
            return null;
        }
    }
}
