/*
 * Parses the pipe-delimited reply of a load-money request into a one-element SaleResponseData list
 * and reports it through a LoadMoneyResponseCallback. Field positions and preference saves match
 * the sale parser in SaleCashTransactionRequest. Unlike that parser, it has no no-record case, a
 * decline leaves result true and does not touch reversal data, and the callback is invoked from
 * inside the parse. Each branch assigns the shared result field before it is copied into the
 * object and passed to the callback.
 */
package com.belrivio.loadmoney;

import android.content.Context;
import android.util.Log;

import com.repository.service_callback.LoadMoneyResponseCallback;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.selneno.utils.OfflineTxnFileUtils;

import java.util.ArrayList;

public class LoadMoneyResponseParser {

    /**
     * Reassigned by every branch of funGetLoadMoneyResponse, so no value carries over between
     * parses that reach a branch.
     */
    boolean result = false;

    /**
     * Notified once per parse, after the object has been added to the list.
     */
    private LoadMoneyResponseCallback callback;




    /**
     * this method is used to parse and set response to Transaction
     * @param responseString
     * @param mContext
     */
    public ArrayList<SaleResponseData> funGetLoadMoneyResponse(String responseString, Context mContext) {

        // Returned whether or not the callback ran; it is empty if an exception escapes before the
        // add, for example when the reply is null.
        ArrayList<SaleResponseData> responses = new ArrayList<>();
        try {

            SaleResponseData saleResponseData = new SaleResponseData();
            Log.e("CheckTransactionService", "Sale Response" + responseString);

            // Both text-match branches leave the response code and parsed fields unset; their
            // result false is copied into the object after the branches.
            if (responseString.equalsIgnoreCase("No Response From Server")) {
                saleResponseData.setRequest_response(responseString);
                saleResponseData.setProperTxnResult(false);
                result = false;
            } else if (responseString.equalsIgnoreCase("Request Timeout")) {
                // Unlike the sale parser, a failed deletion here is caught, so parsing continues
                // and the callback still runs.
                try {
                    OfflineTxnFileUtils.deleteFile(mContext);

                } catch (Exception e) {
                 e.printStackTrace();
                }

                saleResponseData.setRequest_response(responseString);
                saleResponseData.setProperTxnResult(false);
                result = false;
            } else {
                // split drops trailing empty fields; every read above index 0 has its own catch,
                // so a short reply yields null or empty fields instead of failing.
                String[] response_string_array1 = responseString.split("\\|");

                String mResponsestring = CommonUtils2.getResponseString(mContext, response_string_array1[0]);

                    saleResponseData.setResponseCode(response_string_array1[0]);
                    // Set true for every split reply and never reset by the decline branch below,
                    // so only properTxnResult and the response code tell a decline from an
                    // approval.
                    result = true;
                    saleResponseData.setResponsestring(mResponsestring);
                    saleResponseData.setRequest_response(responseString);

                    // Approval is judged by the looked-up text for field 0. Fields by index: 1
                    // time, 2 date, 3 RRN, 4 auth code, 5 issuer script, 6 batch, 7 STAN, 8
                    // international card, 9 SE number.
                    if (mResponsestring.equalsIgnoreCase("Approved or completed successfully")) {

                        try {
                            // A missing script becomes an empty string on approval but null on
                            // decline.
                            saleResponseData.setIssuerScript(response_string_array1[5]);
                        } catch (Exception e) {
                            saleResponseData.setIssuerScript("");
                        }
                        /**Check if issuer script is empty*/
                        if (!saleResponseData.getIssuerScript().isEmpty() || mResponsestring.equalsIgnoreCase("Approved or completed successfully")) {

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
                                // array read in the same try.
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
                                PrefsHelper.saveStan("PREFERENCE", mContext, "STAN", saleResponseData.getStan());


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
                                PrefsHelper.saveSENo("PREFERENCE", mContext, "SE_NUMBER", saleResponseData.getSE_Number());

                            } catch (Exception e) {
                                saleResponseData.setSE_Number(null);

                            }
                        }
                        saleResponseData.setProperTxnResult(true);

                    } else {
                        // A decline deletes the offline transaction file but, unlike the sale
                        // parser, does not clear reversal data.
                        try {
                            /*delete file from the internal memory*/
                            OfflineTxnFileUtils.deleteFile(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            saleResponseData.setAuth_code(response_string_array1[4]);
                            /**Save AuthCode in Shared Preferences*/
                            PrefsHelper.saveAuth("PREFERENCE", mContext, "AUTH", saleResponseData.getAuth_code());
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
                        } catch (Exception e) {
                            saleResponseData.setIssuerScript(null);
                        }

                        saleResponseData.setProperTxnResult(false);
                    }

            }

            // Applied after all branches, so the no-response and timeout objects also get result
            // false here.
            saleResponseData.setResult(result);

            responses.add(saleResponseData);

            // Called inside the try, so if the callback itself throws, the catch below absorbs it
            // and the list is still returned.
            callback.loadMoneyResponseCallBack(responses, result);

        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }

        return responses;
    }
}
