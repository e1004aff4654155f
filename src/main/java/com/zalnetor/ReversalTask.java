/*
 * Sends a pending card-transaction reversal to a web service in the background and records the
 * outcome. The caller sets the package-level fields (context, identifiers, transactionType) before
 * executing. onPreExecute shows a loading dialog. doInBackground removes "null" text from authCode
 * and invoiceNo, sends a pipe-separated request and keeps the reply in response. onPostExecute
 * dismisses the dialog and passes that reply to funGetReversalResponse, which then either calls
 * OfflineTxnFileUtils.deleteFile and writes null to the type's reversal preferences, or marks the
 * reversal as pending, and wraps the message in a ReversalResponse. The static getReversalRequest
 * builds a separate request string from the offline reversal file.
 */
package com.zalnetor;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.repository.model.ReversalResponse;
import com.belrivio.activity.CardPaymentActivity;
import com.belrivio.functions.PrefsHelper;
import com.belrivio.tradepaypw.view.dialog.CustomAlertDialog;
import com.selneno.utils.OfflineTxnFileUtils;

import java.util.ArrayList;

public class ReversalTask extends AsyncTask<Void, Void, Void> {

    LoadingDialog pDialog;
    Context context;
    String response;
    /**
     * The caller must set these before execute(). doInBackground concatenates them as they are, so
     * a null field is sent as the text "null"; only authCode and invoiceNo are normalised first.
     */
    String merchantId, terminalId, posId, cardNumber, batchNo, invoiceNo, traceNo, authCode, sessionKey;
    /**
     * Copied into each ReversalResponse. Only the success, no-records and already-reversed
     * branches set it to "3"; otherwise it keeps whatever value the caller gave it.
     */
    String responseCount;
    /**
     * Selects which preference keys funGetReversalResponse marks or clears. If it is null or empty
     * there, CardPaymentActivity.transactionType2 is used instead.
     */
    String transactionType;
    TextView processingText;
    private String pendingMessage = "";
    private String pendingStatus = "";

    /**
     * Reads the offline reversal record, splits it on "|" and reorders selected fields into a
     * request string. It returns "" when the file data is empty.
     */
    public static String getReversalRequest() {
        String fileData = OfflineTxnFileUtils.getReversalFileData();
        if (fileData.length() != 0) {
            String terminalId = "";
            String invoiceTraceNo, invoiceNo, invoiceAuth, terminalSequenceNo = "";
            String reversalInvoiceNo, reversalTraceNo;

            // Each field is read in its own try, so a short record blanks only the missing fields
            // instead of aborting. For example, a record with indexes 0..8 keeps
            // terminalSequenceNo but leaves reversalInvoiceNo and reversalTraceNo empty, and
            // invoiceAuth becomes "E1". String.split also drops trailing empty fields, so "a|b||"
            // has only two parts, and those later indexes land in the catch blocks too.
            try {
                terminalId = fileData.split("\\|")[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                invoiceTraceNo = fileData.split("\\|")[4];
            } catch (Exception e) {
                e.printStackTrace();
                invoiceTraceNo = "";
            }

            try {
                invoiceNo = fileData.split("\\|")[5];
            } catch (Exception e) {
                e.printStackTrace();
                invoiceNo = "";
            }
            try {
                invoiceAuth = fileData.split("\\|")[6];
            } catch (Exception e) {
                invoiceAuth = "";
            }
            try {
                terminalSequenceNo = fileData.split("\\|")[8];
            } catch (Exception e) {
                e.printStackTrace();
                terminalSequenceNo = "";
            }
            try {
                reversalInvoiceNo = fileData.split("\\|")[9];
            } catch (Exception e) {
                e.printStackTrace();
                reversalInvoiceNo = "";
            }
            try {
                reversalTraceNo = fileData.split("\\|")[10];
            } catch (Exception e) {
                e.printStackTrace();
                reversalTraceNo = "";
            }
            // The auth value that is finally used comes from field 11, replacing whatever was read
            // from field 6.
            try {
                invoiceAuth = fileData.split("\\|")[11];

            } catch (Exception e) {
                e.printStackTrace();
                invoiceAuth = "";
            }


            // A blank auth value, or one containing "null", is sent as "E1". The equalsIgnoreCase
            // covers "NULL", but contains() is case-sensitive, so "xNULL" is kept unchanged.
            if (invoiceAuth == null || invoiceAuth.isEmpty() || invoiceAuth.equalsIgnoreCase("null") || invoiceAuth.contains("null")) {
                invoiceAuth = "E1";
            }

            if (invoiceAuth == null) {
                invoiceAuth = "";
            }

            // settlementDateField is prepended with no separator of its own. The reversal invoice
            // and trace numbers follow invoiceNo, and the "||" leaves an empty field between
            // terminalSequenceNo and appName.
            return OfflineTxnFileUtils.settlementDateField + terminalId + "|"
                    + invoiceTraceNo + "|"
                    + invoiceNo + "|"
                    + reversalInvoiceNo + "|"
                    + reversalTraceNo + "|"
                    + invoiceAuth + "|"
                    + terminalSequenceNo + "||"
                    + WebServiceClient.appName + "|"
                    + OfflineTxnFileUtils.countryCode + "|"
                    + WebServiceClient.platformCode;
        } else {
            return "";
        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the UI thread, so it must not touch views. The reply is only stored in the
        // response field, and onPostExecute reads it on the UI thread.
        WebServiceClient service = new WebServiceClient();
        try {
            if (authCode == null) {
                authCode = "";
            } else {
                // Removes every occurrence of lowercase "null" and uppercase "NULL" but not mixed
                // case; for example "nullAB12" becomes "AB12" while "Null" is kept. The catch
                // falls back to an empty code.
                authCode = authCode.replace("null", "");
                authCode = authCode.replace("NULL", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            authCode = "";
        }

        try {
            if (invoiceNo == null) {
                invoiceNo = "";
            } else {
                invoiceNo = invoiceNo.replace("null", "");
                invoiceNo = invoiceNo.replace("NULL", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
            invoiceNo = "";
        }

        // Same layout as the request below, but the card number and session key are masked as
        // "****".
        Log.e("doReversal Request", terminalId + "|"
                + merchantId + "|"
                + "****" + "|"
                + invoiceNo + "|"
                + "mpos_" + posId + "|"
                + batchNo + "|"
                + traceNo + "|"
                + authCode + "|"
                + "****"
        );
        // The request order is terminal, merchant, card, invoice, "mpos_" plus posId (posId "17"
        // gives "mpos_17"), batch, trace, auth and session key, sent with the action name
        // "doReversal". The reply strings matched in funGetReversalResponse, such as "No Response
        // From Server", are what this call is expected to return.
        response = service.getDataFromUrl(context, terminalId + "|"
                        + merchantId + "|"
                        + cardNumber + "|"
                        + invoiceNo + "|"
                        + "mpos_" + posId + "|"
                        + batchNo + "|"
                        + traceNo + "|"
                        + authCode + "|"
                        + sessionKey
                , "doReversal");

        Log.e("doReversal Response: ", "> " + response);
        return null;
    }

    /**
     * Builds the dialog from the field this.context rather than the context parameter. It must run
     * on the UI thread, which is why every caller wraps it in runOnUiThread. The confirm button
     * only dismisses the dialog.
     */
    void showErrorDialog(String title, Context context) {
        final CustomAlertDialog pDialog = new CustomAlertDialog(this.context, 1);
        pDialog.setTitleText(title);
        pDialog.show();
        pDialog.showConfirmButton(true);
        pDialog.setConfirmClickListener(new CustomAlertDialog.OnCustomClickListener() {
            @Override
            public void onClick(CustomAlertDialog dialog) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the UI thread after doInBackground. A failure while dismissing the loading dialog is
     * only logged, so the reply is still handled. The list returned by funGetReversalResponse is
     * not used here.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            funGetReversalResponse(response, cardNumber, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null context that can inflate the loading layout. Any failure is only logged so
     * the request still runs; pDialog may then exist without showing, and onPostExecute checks
     * isShowing before dismissing it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            pDialog = new LoadingDialog(context, R.layout.card_loading_dialog);
            processingText = pDialog.findViewById(R.id.ht_selected_language);
            processingText.setText("Processing Reversal...");
            pDialog.show();
            pDialog.startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes null to both the flag key and the data key for the current transactionType. A type
     * that matches none of the branches changes nothing. transactionType must be non-null here,
     * which funGetReversalResponse tries to ensure before it calls this.
     */
    public void clearReversalData() {
        if (transactionType.equalsIgnoreCase("Sale")) {
            PrefsHelper.saveReversalData("PREFERENCE", context, "REVERSAL_DATA", null);
            PrefsHelper.saveReversal("PREFERENCE", context, "REVERSAL", null);
        } else if (transactionType.equalsIgnoreCase("CashAtPOS")) {
            PrefsHelper.saveReversalData("PREFERENCE", context, "CASH_REVERSAL_DATA", null);
            PrefsHelper.saveReversal("PREFERENCE", context, "CASH_REVERSAL", null);
        } else if (transactionType.equalsIgnoreCase("SaleEMI")) {
            PrefsHelper.saveReversal("PREFERENCE", context, "EMI_REVERSAL", null);
            PrefsHelper.saveReversalData("PREFERENCE", context, "EMI_REVERSAL_DATA", null);
        } else if (transactionType.equalsIgnoreCase("PRE_AUTH")) {
            PrefsHelper.saveReversalData("PREFERENCE", context, "PRE_AUTH_REVERSAL_DATA", null);
            PrefsHelper.saveReversal("PREFERENCE", context, "PRE_AUTH_REVERSAL", null);
        } else if (transactionType.equalsIgnoreCase("Sale load money") || transactionType.equalsIgnoreCase("Sale balance update") || transactionType.equalsIgnoreCase("Sale balance enquiry")) {
            if (transactionType.equalsIgnoreCase("Sale load money")) {
                PrefsHelper.saveReversalData("PREFERENCE", context, "LOAD_MONEY_REVERSAL_DATA", null);
                PrefsHelper.saveReversal("PREFERENCE", context, "LOAD_MONEY_REVERSAL", null);
            } else if (transactionType.equalsIgnoreCase("Sale balance enquiry")) {
                PrefsHelper.saveReversalData("PREFERENCE", context, "SALE_BALANCE_ENQUIRY_REVERSAL_DATA", null);
                PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_ENQUIRY_REVERSAL", null);
            } else {
                PrefsHelper.saveReversalData("PREFERENCE", context, "SALE_BALANCE_UPDATE_REVERSAL_DATA", null);
                PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_UPDATE_REVERSAL", null);
            }
        }
    }

    /**
     * Sorts the reply in a fixed order: exact "No Response From Server", then a first pipe field
     * of "00", then the no-records texts, then "already reversed", and finally anything else.
     * Because of this order, a reply such as "00|No records found" counts as a success. Each path
     * returns a list holding a single ReversalResponse, or an empty list if marking the type
     * fails.
     */
    public ArrayList<ReversalResponse> funGetReversalResponse(String response, String cardNumber, Context context) {
        ArrayList<ReversalResponse> reversalResponseList = new ArrayList<ReversalResponse>();
        ReversalResponse reversalResponse = new ReversalResponse();

        Log.e("infunction", response);
        if (transactionType == null || transactionType.isEmpty()) {
            try {
                transactionType = CardPaymentActivity.transactionType2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // With no reply, the type's flag key gets a non-null label so the reversal stays
            // pending. The data key and the offline file are left alone. A type that matches none
            // of these names writes nothing here.
            if (response.equalsIgnoreCase("No Response From Server")) {
                try {
                    if (transactionType.equalsIgnoreCase("Sale")) {
                        PrefsHelper.saveReversal("PREFERENCE", context, "REVERSAL", "Sale");
                    } else if (transactionType.equalsIgnoreCase("CashAtPOS")) {
                        PrefsHelper.saveReversal("PREFERENCE", context, "CASH_REVERSAL", "Cash");
                    } else if (transactionType.equalsIgnoreCase("SaleEMI")) {
                        // The stored EMI reversal state and offline file are left in place.
                    } else if (transactionType.equalsIgnoreCase("PRE_AUTH")) {
                        PrefsHelper.saveReversal("PREFERENCE", context, "PRE_AUTH_REVERSAL", "PRE_AUTH");
                    } else if (transactionType.equalsIgnoreCase("Sale load money") || transactionType.equalsIgnoreCase("Sale balance update") || transactionType.equalsIgnoreCase("Sale balance enquiry")) {
                        if (transactionType.equalsIgnoreCase("Sale load money")) {
                            PrefsHelper.saveReversal("PREFERENCE", context, "LOAD_MONEY_REVERSAL", "Load money reversal");
                        } else if (transactionType.equalsIgnoreCase("Sale balance enquiry")) {
                            PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_ENQUIRY_REVERSAL", "Balance enquiry reversal");
                        } else {
                            PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_UPDATE_REVERSAL", "Update balance reversal");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty list tells the caller that the reversal state could not be
                    // recorded, for example when transactionType is still null.
                    return reversalResponseList;
                }

                try {
                    // If building the result throws, the same message is shown in a dialog
                    // instead. That fallback needs context to be an Activity.
                    reversalResponse.setSuccesful(context.getString(R.string.reversal_no_response));
                    reversalResponse.setCard_no(cardNumber);
                    reversalResponse.setStrCount(responseCount);
                    reversalResponseList.add(reversalResponse);
                    return reversalResponseList;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog(context.getString(R.string.reversal_no_response), context);
                            }
                        });
                        return reversalResponseList;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else if (response.split("\\|")[0].equalsIgnoreCase("00")) {
                responseCount = "3";
                try {
                    OfflineTxnFileUtils.deleteFile(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clearReversalData();
                try {
                    reversalResponse.setSuccesful(context.getString(R.string.reversal_successful));
                    reversalResponse.setCard_no(cardNumber);
                    reversalResponse.setStrCount(responseCount);
                    reversalResponseList.add(reversalResponse);
                    return reversalResponseList;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(context.getString(R.string.reversal_successful), context);
                        }
                    });
                    return reversalResponseList;
                }

            } else if (response.contains("No records found") || response.contains("No Records Available to Reverse")) {
                responseCount = "3";
                try {
                    OfflineTxnFileUtils.deleteFile(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clearReversalData();
                try {
                    reversalResponse.setSuccesful(context.getString(R.string.no_reversal_records));
                    reversalResponse.setCard_no(cardNumber);
                    reversalResponse.setStrCount(responseCount);
                    reversalResponseList.add(reversalResponse);
                    return reversalResponseList;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(context.getString(R.string.no_reversal_records), context);
                        }
                    });
                    return reversalResponseList;
                }
            } else if (response.equalsIgnoreCase("Transaction already reversed") || response.toLowerCase().contains("already reversed")) {
                responseCount = "3";
                try {
                    OfflineTxnFileUtils.deleteFile(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clearReversalData();
                try {
                    reversalResponse.setSuccesful(response);
                    reversalResponse.setCard_no(cardNumber);
                    reversalResponse.setStrCount(responseCount);
                    reversalResponseList.add(reversalResponse);
                    return reversalResponseList;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(response, context);
                        }
                    });
                    return reversalResponseList;
                }
            } else {
                // Any other reply keeps the reversal pending by writing a label to the flag key.
                // Unlike the no-response branch, a type matching no name here falls into the final
                // else; for example "Refund" marks SALE_BALANCE_UPDATE_REVERSAL. responseCount is
                // left unchanged.
                if (transactionType.equalsIgnoreCase("Sale")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "REVERSAL", "Sale");
                } else if (transactionType.equalsIgnoreCase("CashAtPOS")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "CASH_REVERSAL", "Cash");
                } else if (transactionType.equalsIgnoreCase("SaleEMI")) {
                    // The stored EMI reversal state and offline file are left in place.
                } else if (transactionType.equalsIgnoreCase("PRE_AUTH")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "PRE_AUTH_REVERSAL", "PRE_AUTH");
                } else if (transactionType.equalsIgnoreCase("Sale load money")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "LOAD_MONEY_REVERSAL", "Load money reversal");
                } else if (transactionType.equalsIgnoreCase("Sale balance enquiry")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_ENQUIRY_REVERSAL", "Balance enquiry reversal");
                } else {
                    PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_UPDATE_REVERSAL", "Update balance reversal");
                }
                try {
                    reversalResponse.setSuccesful(response);
                    reversalResponse.setCard_no(cardNumber);
                    reversalResponse.setStrCount(responseCount);
                    reversalResponseList.add(reversalResponse);
                    return reversalResponseList;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(response, context);
                        }
                    });
                    return reversalResponseList;
                }
            }
        } catch (Exception ex) {
            // Reached when classification throws, for example on a null response, or a null
            // transactionType in the last branch. In the null-type case the marking below throws
            // again and the catch returns an empty list.
            ex.printStackTrace();
            // Processing failed: keep the reversal pending for the transaction type
            try {
                if (transactionType.equalsIgnoreCase("Sale")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "REVERSAL", "Sale");
                } else if (transactionType.equalsIgnoreCase("CashAtPOS")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "CASH_REVERSAL", "Cash");
                } else if (transactionType.equalsIgnoreCase("SaleEMI")) {
                    // Here SaleEMI is cleared: null is written to both its keys and deleteFile is
                    // called. This differs from the no-response and other-reply branches, where
                    // the EMI state is left in place.
                    PrefsHelper.saveReversal("PREFERENCE", context, "EMI_REVERSAL", null);
                    PrefsHelper.saveReversalData("PREFERENCE", context, "EMI_REVERSAL_DATA", null);
                    try {
                        OfflineTxnFileUtils.deleteFile(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (transactionType.equalsIgnoreCase("PRE_AUTH")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "PRE_AUTH_REVERSAL", "PRE_AUTH");
                } else if (transactionType.equalsIgnoreCase("Sale load money")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "LOAD_MONEY_REVERSAL", "Load money reversal");
                } else if (transactionType.equalsIgnoreCase("Sale balance enquiry")) {
                    PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_ENQUIRY_REVERSAL", "Balance enquiry reversal");
                } else {
                    PrefsHelper.saveReversal("PREFERENCE", context, "SALE_BALANCE_UPDATE_REVERSAL", "Update balance reversal");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return reversalResponseList;
            }
            try {
                // The message is the raw reply, which may be null on this path.
                reversalResponse.setSuccesful(response);
                reversalResponse.setCard_no(cardNumber);
                reversalResponse.setStrCount(responseCount);
                reversalResponseList.add(reversalResponse);
                return reversalResponseList;
            } catch (Exception e) {
                try {
                    ex.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(response, context);
                        }
                    });
                    return reversalResponseList;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }


        // Reached only when the inner dialog fallbacks themselves throw. The list may then be
        // empty.
        return reversalResponseList;
    }


}
