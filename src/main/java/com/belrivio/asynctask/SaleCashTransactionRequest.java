/*
 * Sends one card transaction (cash at POS, sale or pre-auth) to the web service on a background
 * thread and turns the pipe-delimited reply into a SaleResponseData list for the calling screen.
 * AsyncTask fixes the order of steps. onPreExecute shows a loading dialog, and doInBackground runs
 * sendRequest, which stores the raw reply in response. onPostExecute then runs handleResult, which
 * dismisses the dialog, parses response with funGetSaleResponse and passes the list to the context
 * if it implements SaleResponseCallBack. Parsing also sets the shared result field and, depending
 * on the reply, saves values to preferences or deletes offline and reversal data.
 */
package com.belrivio.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.repository.model.EnumTransactionList;
import com.repository.model.TransactionDbHelper;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources;
import com.zalnetor.LoadingDialog;
import com.zalnetor.WebServiceClient;
import com.selneno.utils.OfflineTxnFileUtils;

import java.util.ArrayList;

public class SaleCashTransactionRequest extends AsyncTask<Void, Void, Void> {

    /**
     * Used to build the loading dialog and passed to the web client and the parser; it receives
     * the parsed list only if it implements SaleResponseCallBack.
     */
    Context context;
    /**
     * Outcome of the last parse, written inside funGetSaleResponse and read by handleResult
     * afterwards; it keeps its default false if parsing throws before any branch assigns it.
     */
    boolean result;
    private LoadingDialog progressDialog;
    /**
     * Compared against EnumTransactionList ordinals to pick the request; a value matching none of
     * COP, SALE or PRE_AUTH sends nothing and leaves response null.
     */
    int transactionType;
    /**
     * Raw server reply, written on the worker thread in sendRequest and read on the UI thread in
     * handleResult.
     */
    private String response;
    private String bankCode;
    private String merchantId;
    private String terminalId;
    private String invoiceNo;
    private String currency;
    private String deviceId;
    private String sessionId;
    private String customerId;
    private String accountNo;
    private String track2;
    private String pinBlock;
    private String cardSeq;
    private String transmitDate;
    private String stanNo;
    private String batchNo;
    private String rrnNo;
    private String expiry;
    private String serviceCode;
    private String countryCode;
    private String cardHolder;
    private String pin;
    private String amount;
    private String extraData = "";
    String reference = "";
    String extraInfo = "";


    /**
     * Builds the pipe-delimited request for the chosen type, logs a copy, and calls getDataFromUrl
     * with the matching operation name, storing the reply in response. Any exception is swallowed,
     * so response keeps its earlier value, null on a fresh task, and the parser then receives
     * null.
     */
    protected Void sendRequest(Void... params) {


        try {
            WebServiceClient wsc = new WebServiceClient();

            String strRequest = null;
            String reqType = null;

            // card data and PIN values are masked in the logs
            if (this.transactionType == EnumTransactionList.COP.ordinal()) {
                Log.e("CASH-ATPOS PARAMS: ", "> " + bankCode + "|" + merchantId + "|" + terminalId + "|" + invoiceNo + "|" + currency + "|" + deviceId + "|" + sessionId + "|" + customerId
                        + "|" + "****" + "|" + "****" + "|" + "****" + "|" + cardSeq + "|" + transmitDate + "|" + stanNo + "|" + batchNo + "|" + rrnNo + "|" + "****" + "|" + serviceCode
                        + "|" + countryCode + "|" + "****" + "|" + "1" + "|" + "****" + "|" + extraInfo + "|" + reference);
                // The request has 24 fields in a fixed order: merchant and session data, then card
                // data, then transmission numbers, then the constant "1" between cardHolder and
                // pin, and finally extraInfo and reference.
                strRequest = bankCode + "|" + merchantId + "|" + terminalId + "|" + invoiceNo + "|" + currency + "|" + deviceId + "|" + sessionId + "|" + customerId
                        + "|" + accountNo + "|" + track2 + "|" + pinBlock + "|" + cardSeq + "|" + transmitDate + "|" + stanNo + "|" + batchNo + "|" + rrnNo + "|" + expiry + "|" + serviceCode
                        + "|" + countryCode + "|" + cardHolder + "|" + "1" + "|" + pin + "|" + extraInfo + "|" + reference;

                reqType = "doCashPOS";
                response = wsc.getDataFromUrl(context, strRequest, reqType);
            }
            else if (this.transactionType == EnumTransactionList.SALE.ordinal()) {
                Log.e("SALE PARAMS: ", "> " + bankCode + "|" + merchantId + "|" + terminalId + "|" + invoiceNo + "|" + currency + "|" + deviceId + "|" + sessionId + "|" + customerId +
                        "|" + "****" + "|" + "****" + "|" + "****" + "|" + cardSeq + "|" + transmitDate + "|" + stanNo + "|" + batchNo + "|" + rrnNo + "|" + "****" + "|" + serviceCode
                        + "|" + countryCode + "|" + "****" + "|" + "1" + "|" + "****" + "|" + extraInfo + "|" + reference + "|" + reference + "|" + amount);
                // Same layout as the cash request, except that reference appears twice and amount
                // is appended, giving 26 fields for doPurchase.
                strRequest = bankCode + "|" + merchantId + "|" + terminalId + "|" + invoiceNo + "|" + currency + "|" + deviceId + "|" + sessionId + "|" + customerId +
                        "|" + accountNo + "|" + track2 + "|" + pinBlock + "|" + cardSeq + "|" + transmitDate + "|" + stanNo + "|" + batchNo + "|" + rrnNo + "|" + expiry + "|" + serviceCode
                        + "|" + countryCode + "|" + cardHolder + "|" + "1" + "|" + pin + "|" + extraInfo + "|" + reference + "|" + reference + "|" + amount;
                reqType = "doPurchase";


                response = wsc.getDataFromUrl(context, strRequest, reqType);

            }
            else if (this.transactionType == EnumTransactionList.PRE_AUTH.ordinal())
            {
                Log.e("PREAUTH SALE PARAMS: ", "> " + bankCode + "|" + merchantId + "|" + terminalId + "|" + invoiceNo + "|" + currency + "|" + deviceId + "|" + sessionId + "|" + customerId
                        + "|" + "****" + "|" + "****" + "|" + "****" + "|" + cardSeq + "|" + transmitDate + "|" + stanNo + "|" + batchNo + "|" + rrnNo + "|" + "****" + "|" + serviceCode
                        + "|" + "****" + "|" + extraInfo + "|" + reference);
                // Matches the cash request field for field; only the operation name doPreAuth
                // differs.
                strRequest = bankCode + "|" + merchantId + "|" + terminalId + "|" + invoiceNo + "|" + currency + "|" + deviceId + "|" + sessionId + "|" + customerId
                        + "|" + accountNo + "|" + track2 + "|" + pinBlock + "|" + cardSeq + "|" + transmitDate + "|" + stanNo + "|" + batchNo + "|" + rrnNo + "|" + expiry + "|" + serviceCode
                        + "|" + countryCode + "|" + cardHolder + "|" + "1" + "|" + pin + "|" + extraInfo + "|" + reference;

                reqType = "doPreAuth";
                response = wsc.getDataFromUrl(context, strRequest, reqType);

            }

        } catch (Exception e) {
        }

        return null;
    }


    /**
     * Runs on the UI thread after the request. A failing dismiss is ignored so the result still
     * reaches the caller. funGetSaleResponse must run before this.result is read, because the
     * parser sets it. If response is null, the parser's first call on it throws, its catch returns
     * an empty list, and the callback receives that empty list with result false.
     */
    protected void handleResult(Void result) {
        super.onPostExecute(result);
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception ignored) {
        }

        /*Get Sale Response from web service client class*/
        ArrayList<SaleResponseData> responses = funGetSaleResponse(response, context);
        if (context instanceof SaleResponseCallBack) {
            ((SaleResponseCallBack) context).saleResponseCallBack(responses, this.result);
        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendRequest(params);
    }


    /**
     * API is implemented to parse response of Sale Transaction
     *
     * @param responseString response of Sale Transaction
     * @param mContext       Application Context
     */

    public ArrayList<SaleResponseData> funGetSaleResponse(String responseString, Context mContext) {
        // The returned list is never null; it holds one SaleResponseData unless an exception
        // escapes the branches, in which case it is empty.
        ArrayList<SaleResponseData> responses = new ArrayList<>();
        try {
            SaleResponseData saleResponseData = new SaleResponseData();
            Log.e("SaleResponse", "Sale Response" + responseString);

            // The two fixed failure texts are matched before any splitting; both keep only the raw
            // text and set result false, leaving the response code unset.
            if (responseString.equalsIgnoreCase("No Response From Server")) {
                saleResponseData.setRequest_response(responseString);
                saleResponseData.setProperTxnResult(false);
                result = false;
                saleResponseData.setResult(result);
            } else if (responseString.equalsIgnoreCase("Request Timeout")) {
                // This call has no try of its own, so if deletion throws, the outer catch returns
                // an empty list.
                OfflineTxnFileUtils.deleteFile(mContext);
                saleResponseData.setRequest_response(responseString);
                saleResponseData.setProperTxnResult(false);
                result = false;
                saleResponseData.setResult(result);
            } else {

                // split drops trailing empty fields, so "00|t|d|r|a|" yields five elements and any
                // index above 4 throws; each read below catches its own failure.
                String[] response_string_array1 = responseString.split("\\|");

                // Field 0 is the response code; its looked-up text, not the code itself, decides
                // approval below.
                String mResponsestring = CommonUtils2.getResponseString(mContext, response_string_array1[0]);

                // Whole-reply matches for no-record replies set result false and delete the
                // offline file, but leave the response code unset and properTxnResult at false, so
                // getResponseCode() returns null.
                if (responseString.equalsIgnoreCase("98|No Record Found") || responseString.equalsIgnoreCase("99|No Record Found") || responseString.equalsIgnoreCase("9986|No Record Found")) {
                    result = false;
                    try {
                         /*delete file from the internal memory*/
                        OfflineTxnFileUtils.deleteFile(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saleResponseData.setResponsestring(mResponsestring);
                    saleResponseData.setRequest_response(responseString);

                }

                else {
                    // Result is set provisionally to true here; the decline branch below resets it
                    // to false, so in this parser it stays true only on approval.
                    saleResponseData.setResponseCode(response_string_array1[0]);
                    result = true;
                    saleResponseData.setResponsestring(mResponsestring);
                    saleResponseData.setRequest_response(responseString);

                    if (mResponsestring.equalsIgnoreCase("Approved or completed successfully")) {

                        try {
                            // A missing issuer script becomes an empty string here, while the
                            // decline branch stores null, so getIssuerScript() is non-null after
                            // an approval.
                            saleResponseData.setIssuerScript(response_string_array1[5]);
                        } catch (Exception e) {
                            saleResponseData.setIssuerScript("");
                        }
                        /**Check if issuer script is empty*/
                        if (!saleResponseData.getIssuerScript().isEmpty() || mResponsestring.equalsIgnoreCase("Approved or completed successfully")) {

                            // Remaining fields by index: 1 time, 2 date, 3 RRN, 4 auth code, 6
                            // batch number, 7 STAN, 8 international card, 9 SE number. With the
                            // five-field reply above, time through auth code are set, while batch,
                            // STAN, card and SE number become null.
                            try {
                                saleResponseData.setTime(response_string_array1[1]);
                                Log.d("Time :", saleResponseData.getTime());

                            } catch (Exception e) {
                                saleResponseData.setTime(null);
                            }

                            try {
                                saleResponseData.setDate(response_string_array1[2]);
                                Log.d("Date :", saleResponseData.getDate());

                            } catch (Exception e) {
                                saleResponseData.setDate(null);

                            }

                            try {
                                saleResponseData.setRrn(response_string_array1[3]);
                                Log.d("RRN :", saleResponseData.getRrn());

                            } catch (Exception e) {
                                saleResponseData.setRrn(null);

                            }

                            try {
                                // Auth code, STAN and SE number are saved to the PREFERENCE store
                                // only when their field exists, because each save follows the
                                // array read inside the same try.
                                saleResponseData.setAuth_code(response_string_array1[4]);
                                /**Save AuthCode in Shared Preferences*/
                                PrefsHelper.saveAuth("PREFERENCE", mContext, "AUTH", saleResponseData.getAuth_code());
                                Log.d("AuthCode :", saleResponseData.getAuth_code());

                            } catch (Exception e) {
                                saleResponseData.setAuth_code(null);

                            }
                            try {
                                saleResponseData.setBatch_no(response_string_array1[6]);
                                Log.d("BatchNo :", saleResponseData.getBatch_no());

                            } catch (Exception e) {
                                saleResponseData.setBatch_no(null);

                            }
                            try {
                                saleResponseData.setStan(response_string_array1[7]);
                                Log.d("Stan :", saleResponseData.getStan());
                                /**Save Stan in Shared Preferences*/
                                PrefsHelper.saveStan("PREFERENCE",mContext,"STAN",saleResponseData.getStan());


                            } catch (Exception e) {
                                saleResponseData.setStan(null);

                            }
                            try {
                                saleResponseData.setInternalnal_Card(response_string_array1[8]);
                                Log.d("InternationalCard :", saleResponseData.getInternalnal_Card());

                            } catch (Exception e) {
                                saleResponseData.setInternalnal_Card(null);

                            }
                            try {
                                saleResponseData.setSE_Number(response_string_array1[9]);
                                Log.d("SE NO :", saleResponseData.getSE_Number());
                                /**Save SE number in Shared Preferences*/
                                PrefsHelper.saveSENo("PREFERENCE",mContext,"SE_NUMBER",saleResponseData.getSE_Number());

                            } catch (Exception e) {
                                saleResponseData.setSE_Number(null);

                            }
                        }
                        // Marks an approved reply; every other path leaves properTxnResult false.
                        saleResponseData.setProperTxnResult(true);

                    }
                    else {
                        // A decline clears stored reversal data and the offline file. A failing
                        // reversal cleanup is caught, but a failing file deletion is not, and that
                        // ends the parse with an empty list.
                        result = false;
                        /*Delete reversal data*/
                        try {
                            TransactionDbHelper tRDB = new TransactionDbHelper(mContext, "reversaldata");
                            tRDB.deleteAllReversalData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /*delete file from the internal memory*/
                        OfflineTxnFileUtils.deleteFile(mContext);

                        try {
                            // Declined replies are still read for fields 4 and 5, and the auth
                            // code is saved to preferences just as on approval.
                            saleResponseData.setAuth_code(response_string_array1[4]);
                            /**Save AuthCode in Shared Preferences*/
                            PrefsHelper.saveAuth("PREFERENCE",mContext,"AUTH",saleResponseData.getAuth_code());
                            Log.d("AuthCode :", saleResponseData.getAuth_code());

                        } catch (Exception e) {
                            saleResponseData.setAuth_code(null);

                        }

                        try {
                            saleResponseData.setResponseCode(response_string_array1[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            saleResponseData.setResponseCode(null);
                        }
                        try {
                            saleResponseData.setIssuerScript(response_string_array1[5]);
                        }
                        catch (Exception e)
                        {
                            saleResponseData.setIssuerScript(null);
                        }

                        saleResponseData.setProperTxnResult(false);
                    }

                }
                saleResponseData.setResult(result);

            }

            responses.add(saleResponseData);


        }
        catch (Exception e) {
            e.printStackTrace();

        }

        return responses;
    }


    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);

    }

    /**
     * Runs on the UI thread before doInBackground. If building the dialog fails, progressDialog
     * stays null and handleResult skips dismissal; any other failure here is ignored and the task
     * still runs.
     */
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            progressDialog = new LoadingDialog(context, AppResources.LayoutIds.progress_dialog);
            progressDialog.show();
            progressDialog.startAnimation();
        } catch (Exception ignored) {

        }

    }

    /**
     * Implemented by the Context that starts the task; it receives the one-element or empty list
     * together with the final result flag.
     */
    public interface SaleResponseCallBack {
        void saleResponseCallBack(ArrayList<SaleResponseData> saleResponseData, boolean result);
    }
}
