/*
 * Asks the server for a transaction's state and turns the pipe-delimited reply into one
 * SaleResponseData, which it hands to a callback. As an AsyncTask, onPreExecute shows a loading
 * dialog on the UI thread. doInBackground sends the joined request fields under the GetTxnDetails
 * operation and keeps the raw reply in responseData. onPostExecute then dismisses the dialog and
 * parses that reply. funGetCheckTransactionStausResponse applies the same parsing to a reply the
 * caller supplies and also returns the list. Both parsers write the shared responseValid flag and
 * save the auth code to preferences, plus the STAN and SE number for approvals.
 */
package com.zalnetor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.lantavel.database.ReversalDatabaseHelper;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.selneno.utils.OfflineTxnFileUtils;

import java.util.ArrayList;

public class CheckTransactionStatusTask extends AsyncTask<Void, Void, Void> {

    /**
     * Set to true once a reply other than the two fixed failure texts has been split, and passed
     * to the callback alongside the list, so a declined transaction still counts as a valid
     * response.
     */
    boolean responseValid = false;
    /**
     * These request values are joined in doInBackground and are not assigned anywhere in this
     * class; any left null is sent as the text null through string concatenation.
     */
    String requestTag,amount,invoiceNo,terminalId,merchantId,txnType,currency,receiptNo,cardNo;
    Context context;
    LoadingDialog dialog;
    /**
     * Receives the parsed list and responseValid from both parsers; if it is null the call throws
     * and the surrounding catch only prints the trace.
     */
    private CheckTranStateResponseCallback callback;
    TextView text;
    String responseData;
    /**
     * Rebuilt on every onPostExecute, so each callback receives a fresh list.
     */
    private ArrayList<SaleResponseData> result;


    //Get Response
    @Override
    protected Void doInBackground(Void... voids) {
        // Runs on the background thread; the reply is only stored here and is read later in
        // onPostExecute on the UI thread.
        WebServiceClient client = new WebServiceClient();
        // Fields are sent in a fixed pipe-separated order: terminal, merchant, amount, currency,
        // type, receipt, card, invoice, tag; for example an amount of 100 with a null currency
        // appears as ...|100|null|... in the request text.
        responseData = client.getDataFromUrl(context,
                terminalId + "|"
                        + merchantId + "|"
                        + amount + "|"
                        + currency + "|"
                        + txnType + "|"
                        + receiptNo + "|"
                        + cardNo + "|"
                        + invoiceNo + "|"
                        + requestTag,
                "GetTxnDetails");

        return null;
    }

    //Parse fetched Response and pass it to the callback
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            // The dialog from onPreExecute is dismissed first; if it was never built, dismiss
            // throws, the outer catch swallows it, and no callback is made.
            dialog.dismiss();
            try {

                result = new ArrayList<>();
                SaleResponseData responseData1 = new SaleResponseData();

                // The reply is compared case-insensitively with two fixed failure texts before any
                // splitting; a null reply throws here and the inner catch swallows it, so the
                // callback is skipped in that case too.
                if (responseData.equalsIgnoreCase("No Response From Server")) {

                    responseData1.setRequest_response(responseData);

                    responseData1.setProperTxnResult(false);
                    responseValid = false;

                } else if (responseData.equalsIgnoreCase("Request Timeout")) {

                    // On a timeout all stored reversal rows are removed; a failure while removing
                    // them is printed and does not stop the result from being reported.
                    try {
                        new ReversalDatabaseHelper(context,
                                "reversaldata").deleteAllReversalData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    responseData1.setRequest_response(responseData);

                    responseData1.setProperTxnResult(false);
                    responseValid = false;

                } else {
                    // Field layout by index: 0 response code, 1 time, 2 date, 3 RRN, 4 auth code,
                    // 5 issuer script, 6 batch, 7 STAN, 8 international card, 9 SE number.
                    // String.split drops trailing empty fields, so a reply ending in empty fields
                    // gives a shorter array.
                    String[] responseArray = responseData.split("\\|");
                    // Approval is decided from the text CommonUtils2 maps the response code to,
                    // not from the code itself, so the comparison below depends on that lookup
                    // returning exactly the approved wording.
                    String responseText = CommonUtils2.getResponseString(context, responseArray[0]);


                    responseData1.setResponseCode(responseArray[0]);
                    responseValid = true;
                    responseData1.setResponsestring(responseText);
                    responseData1.setRequest_response(responseData);

                    if (responseText.equalsIgnoreCase("Approved or completed successfully")) {
                        // Issuer Script required only for Approved transactions!
                        try {
                            // A missing index throws and is caught, which leaves an empty script
                            // rather than null, so the isEmpty check below cannot fail on null.
                            responseData1.setIssuerScript(responseArray[5]);
                        } catch (Exception e) {
                            responseData1.setIssuerScript("");
                        }
                        if (!responseData1.getIssuerScript().isEmpty() || responseText.equalsIgnoreCase
                                ("Approved or completed successfully")) {

                            // Each optional field sits in its own try, so a short reply fills what
                            // exists and leaves the rest null; a six-field reply, for instance,
                            // sets time through issuer script and leaves batch, STAN,
                            // international card and SE number null.
                            try {
                                responseData1.setTime(responseArray[1]);
                                Log.d("Time :", responseData1.getTime());
                            } catch (Exception ex) {
                                responseData1.setTime(null);
                            }

                            try {
                                responseData1.setDate(responseArray[2]);
                                Log.d("Date :", responseData1.getDate());
                            } catch (Exception ex) {
                                responseData1.setDate(null);
                            }

                            try {
                                responseData1.setRrn(responseArray[3]);
                                Log.d("RRN :", responseData1.getRrn());
                            } catch (Exception ex) {
                                responseData1.setRrn(null);
                            }

                            try {
                                responseData1.setAuth_code(responseArray[4]);
                                // saveAuth runs only when index 4 exists, because the exception is
                                // thrown before it; otherwise the AUTH value saved earlier stays
                                // in preferences.
                                PrefsHelper.saveAuth("PREFERENCE",
                                        context, "AUTH",
                                        responseData1.getAuth_code());
                            } catch (Exception ex) {
                                responseData1.setAuth_code(null);
                            }

                            try {
                                responseData1.setBatch_no(responseArray[6]);
                                Log.d("BatchNo :", responseData1.getBatch_no());
                            } catch (Exception ex) {
                                responseData1.setBatch_no(null);
                            }

                            try {
                                responseData1.setStan(responseArray[7]);
                                Log.d("Stan :", responseData1.getStan());

                                // STAN is stored under the STAN key of the PREFERENCE store, and
                                // likewise only when index 7 is present.
                                PrefsHelper.saveStan("PREFERENCE", context, "STAN", responseData1.getStan());
                            } catch (Exception ex) {
                                responseData1.setStan(null);
                            }

                            try {
                                responseData1.setInternalnal_Card(responseArray[8]);
                                Log.d("InternationalCard :", responseData1.getInternalnal_Card());
                            } catch (Exception ex) {
                                responseData1.setInternalnal_Card(null);
                            }
                            try {
                                responseData1.setSE_Number(responseArray[9]);
                                Log.d("SE NO :", responseData1.getSE_Number());

                                // The SE number goes to the SE_NUMBER key and is skipped when the
                                // reply has fewer than ten fields.
                                PrefsHelper.saveSENo("PREFERENCE", context, "SE_NUMBER", responseData1.getSE_Number());
                            } catch (Exception ex) {
                                responseData1.setSE_Number(null);
                            }
                        }
                        // Marks the transaction as completed, however many optional fields were
                        // found.
                        responseData1.setProperTxnResult(true);
                    } else {

                        try {
                            // Any response text other than the approved wording also clears the
                            // stored reversal rows, the same as a timeout.
                            new ReversalDatabaseHelper(context,
                                    "reversaldata").deleteAllReversalData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A declined reply may still carry an auth code at index 4; when
                            // present it overwrites the saved AUTH value.
                            responseData1.setAuth_code(responseArray[4]);
                            PrefsHelper.saveAuth("PREFERENCE",
                                    context, "AUTH",
                                    responseData1.getAuth_code());
                        } catch (Exception ex) {
                            responseData1.setAuth_code(null);
                        }

                        try {
                            responseData1.setResponseCode(responseArray[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            responseData1.setResponseCode(null);
                        }

                        try {
                            // Here a missing script becomes null rather than empty, since nothing
                            // later in this branch calls isEmpty on it.
                            responseData1.setIssuerScript(responseArray[5]);
                        } catch (Exception e) {
                            responseData1.setIssuerScript(null);
                        }

                        responseData1.setProperTxnResult(false);
                    }

                }

                // Each path that reaches this point adds exactly one entry, so the callback
                // receives a one-element list.
                result.add(responseData1);
                callback.checkTranStateResponseCallBack(result, responseValid);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Leaves every field at its default; the dialog is created later in onPreExecute.
     */
    public CheckTransactionStatusTask() {
    }

    /**
     * Parses a reply the caller already holds, using the same index layout and preference writes
     * as onPostExecute, then both notifies the callback and returns the list. It neither shows nor
     * dismisses a dialog, it writes the shared responseValid field, and its local list shadows the
     * result field.
     */
    public ArrayList<SaleResponseData> funGetCheckTransactionStausResponse(String response, Context context) {


        ArrayList<SaleResponseData> result = new ArrayList<>();

        try {

            SaleResponseData responseData1 = new SaleResponseData();
            String responseData = response;

            // A null response throws here; the catch below only prints it, and the method returns
            // an empty list.
            if (responseData.equalsIgnoreCase("No Response From Server")) {

                responseData1.setRequest_response(responseData);

                responseData1.setProperTxnResult(false);
                responseValid = false;

            } else if (responseData.equalsIgnoreCase("Request Timeout")) {

                try {
                    // Unlike onPostExecute, a timeout here deletes the offline transaction file
                    // through OfflineTxnFileUtils instead of clearing reversal rows.
                    OfflineTxnFileUtils.deleteFile(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                responseData1.setRequest_response(responseData);

                responseData1.setProperTxnResult(false);
                responseValid = false;

            } else {
                // A reply with no pipe gives a one-element array, so only index 0 is read
                // unguarded; every later index is read inside its own try.
                String[] responseArray = responseData.split("\\|");
                String responseText = CommonUtils2.getResponseString(context, responseArray[0]);

                responseData1.setResponseCode(responseArray[0]);
                responseValid = true;
                responseData1.setResponsestring(responseText);
                responseData1.setRequest_response(responseData);

                if (responseText.equalsIgnoreCase("Approved or completed successfully")) {
                    // Issuer Script required only for Approved transactions!
                    try {
                        responseData1.setIssuerScript(responseArray[5]);
                    } catch (Exception e) {
                        responseData1.setIssuerScript("");
                    }
                    if (!responseData1.getIssuerScript().isEmpty() || responseText.equalsIgnoreCase
                            ("Approved or completed successfully")) {

                        try {
                            responseData1.setTime(responseArray[1]);
                            Log.d("Time :", responseData1.getTime());
                        } catch (Exception ex) {
                            responseData1.setTime(null);
                        }

                        try {
                            responseData1.setDate(responseArray[2]);
                            Log.d("Date :", responseData1.getDate());
                        } catch (Exception ex) {
                            responseData1.setDate(null);
                        }

                        try {
                            responseData1.setRrn(responseArray[3]);
                            Log.d("RRN :", responseData1.getRrn());
                        } catch (Exception ex) {
                            responseData1.setRrn(null);
                        }

                        try {
                            responseData1.setAuth_code(responseArray[4]);
                            PrefsHelper.saveAuth("PREFERENCE",
                                    context, "AUTH",
                                    responseData1.getAuth_code());
                        } catch (Exception ex) {
                            responseData1.setAuth_code(null);
                        }

                        try {
                            responseData1.setBatch_no(responseArray[6]);
                            Log.d("BatchNo :", responseData1.getBatch_no());
                        } catch (Exception ex) {
                            responseData1.setBatch_no(null);
                        }

                        try {
                            responseData1.setStan(responseArray[7]);
                            Log.d("Stan :", responseData1.getStan());

                            PrefsHelper.saveStan("PREFERENCE", context, "STAN", responseData1.getStan());
                        } catch (Exception ex) {
                            responseData1.setStan(null);
                        }

                        try {
                            responseData1.setInternalnal_Card(responseArray[8]);
                            Log.d("InternationalCard :", responseData1.getInternalnal_Card());
                        } catch (Exception ex) {
                            responseData1.setInternalnal_Card(null);
                        }
                        try {
                            responseData1.setSE_Number(responseArray[9]);
                            Log.d("SE NO :", responseData1.getSE_Number());

                            PrefsHelper.saveSENo("PREFERENCE", context, "SE_NUMBER", responseData1.getSE_Number());
                        } catch (Exception ex) {
                            responseData1.setSE_Number(null);
                        }
                    }
                    responseData1.setProperTxnResult(true);
                } else {

                    try {
                        // Declined replies clear the reversal rows here as well, even though this
                        // method's timeout branch leaves them alone.
                        new ReversalDatabaseHelper(context,
                                "reversaldata").deleteAllReversalData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        responseData1.setAuth_code(responseArray[4]);
                        PrefsHelper.saveAuth("PREFERENCE",
                                context, "AUTH",
                                responseData1.getAuth_code());
                    } catch (Exception ex) {
                        responseData1.setAuth_code(null);
                    }

                    try {
                        responseData1.setResponseCode(responseArray[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseData1.setResponseCode(null);
                    }

                    try {
                        responseData1.setIssuerScript(responseArray[5]);
                    } catch (Exception e) {
                        responseData1.setIssuerScript(null);
                    }

                    responseData1.setProperTxnResult(false);
                }

            }


            // The entry is added before the callback runs, so the returned list still holds it if
            // the callback call throws.
            result.add(responseData1);
            callback.checkTranStateResponseCallBack(result, responseValid);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }


        // The list is empty only when parsing threw before the add.
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Builds and starts the loader on the UI thread before the request; a failure is only
        // printed, which leaves dialog null for onPostExecute.
        try {
            //Initialize and start loader
            dialog = new LoadingDialog(context, AppResources.LayoutIds.loadingDialog);
            text = (TextView) dialog.findViewById(AppResources.ViewIds.loadingMessageText);
            text.setText("Processing check trasaction status...");
            dialog.show();
            dialog.startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
