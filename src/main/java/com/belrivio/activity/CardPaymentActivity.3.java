package com.belrivio.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.define.h_2;
import com.tormerix.services.ServiceManager;
import com.printing.FailedReceiptPrinter;
import com.repository.model.EMVResponseData;
import com.repository.model.EnumTransactionList;
import com.repository.model.ReversalResponse;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.codec.CardReaderHelper;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.codec.DeviceUtils;
import com.belrivio.functions.CommonUtils;
import com.belrivio.functions.PrefsHelper;
import com.belrivio.interfac.OnAARequestOnlineProcess;
import com.belrivio.interfac.OnConfirmCardInfo;
import com.belrivio.interfac.OnContactlessCardType;
import com.belrivio.interfac.OnError;
import com.belrivio.interfac.OnFindingCard;
import com.belrivio.interfac.OnRequestInputPIN;
import com.belrivio.interfac.OnRequestSinature;
import com.belrivio.interfac.OnSelectApplication;
import com.belrivio.interfac.OnTransactionResult;
import com.zalnetor.LoadingDialog;
import com.zalnetor.R;
import com.zalnetor.WebServiceClient;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;
import java.util.ArrayList;

/**
 * Card-payment screen that takes the host's sale response and decides whether to send the result
 * back to the card, return EMV data to the caller, queue or send a reversal, or query the
 * transaction state.
 */
public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener, CheckTranStateResponseCallback, OnAARequestOnlineProcess, OnConfirmCardInfo, OnContactlessCardType, OnError, OnFindingCard, OnRequestInputPIN, OnRequestSinature, OnSelectApplication, OnTransactionResult, responseCallback {
    /**
     * Static, so one value is shared by every instance. returnResult compares it against three
     * caller string resources to decide which ResponseCallFrom extra to set.
     */
    public static String responseCallFrom = "";
    int transactionType;
    String cardTrack;
    private int transactionType3;
    private ImageView cardImageView;
    private LoadingDialog progressDialog;
    private SharedPreferences preferences;
    String maskedPan;
    h_2 tormerixDevice;
    ArrayList<SaleResponseData> saleResponses;
    private String amount = "";
    private int entryMode = 0;
    private String cardHolderName = "";
    int attemptCount = 0;
    private boolean hasError = false;
    /**
     * Every field starts as an empty string, so building the pipe-delimited requests and the
     * reversal data never inserts the text "null".
     */
    String ksn = "", trackData = "", emvTags2 = "", emvAid = "", emvTvr = "", emvTsi = "", emvAppName = "", emvTc = "", emvCvmr = "", cardData = "", lastSwipeData = "";
    String merchantId = "", pinBlock = "";
    private String issuerScriptResult = null;
    String cardType2 = "", reversalTags = "", cardCategory = "";
    private boolean autoSubmit = false;
    private String traceNumber = "000000";
    private String offlineFlag = "";
    String aidName = "", appPriority = "", appVersion = "", pan = "";
    private boolean isDialogShown = false;
    private boolean cancelRequested = false;
    private boolean shouldPrintReceipt = false;
    private String cardType = "";

    /**
     * Completes an approved auto-submitted sale and returns its result. Otherwise it handles a
     * failed or unanswered one through a state check, a reversal or an error.
     */
    private void processCardResponse(String rupayData, boolean retryOnFailure) {
        String issuerScriptTag = "";
        // When auto-submitted, save the masked PAN and process the response based on the card type.
        if (autoSubmit) {
            // The masked PAN is saved before any branching, so it is stored even when the response
            // is a decline.
            PrefsHelper.saveData("PREFERENCE", CardPaymentActivity.this, "masked_pan", maskedPan);
            String result = CommonUtils.getResponseString(getApplicationContext(), saleResponses.get(0).getResponseCode());
            if (result.equalsIgnoreCase("Approved or completed successfully")) {
                try {
                    // The card type is looked up from the first six PAN characters. A short or
                    // unknown PAN leaves cardType as "", so no RuPay branch is taken.
                    cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
                } catch (Exception e) {
                    e.printStackTrace();
                    cardType = "";
                }

                // Retrieve the reversal tags value from the shared preferences
                String response = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                // Split the response to extract the reversal tags
                if (response.contains("9F5B")) {
                    // Only the text before the first 9F5B is kept. For example, "AAAA9F5B05BBBB"
                    // becomes "AAAA". This drops any script-result tag already stored, so it is
                    // not repeated when cardCategory is appended.
                    reversalTags = response.split("9F5B")[0];
                } else {
                    reversalTags = response;
                }

                if (cardType.equalsIgnoreCase("RUPAY")
                        || cardType.equalsIgnoreCase("RUPAYUI")
                        || cardType.equalsIgnoreCase("RUPAIYA")) {
                    // Null script data, or data containing ten zeros, leaves the tag empty.
                    // Non-RuPay cards always get an empty tag.
                    if (rupayData != null && !rupayData.contains("0000000000")) {
                        // TLV layout: tag 9F5B, then length 05. rupayData is therefore appended as
                        // five bytes, which is ten hex characters.
                        issuerScriptTag = "9F5B05" + rupayData;
                    }
                }
                issuerScriptResult = issuerScriptTag;
                // cardCategory is appended after the stored reversal tags in every later reversal.
                // An empty value adds nothing.
                cardCategory = issuerScriptTag;

                AsyncTask asyncTask = new AsyncTask() {
                    @Override
                    protected String doInBackground(Object[] params) {
                        // removeCard is queued on the main thread before onPostExecute is posted,
                        // so it runs first.
                        CardPaymentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeCard();
                            }
                        });


                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // The beep runs on a worker thread so it does not block the UI. The result
                        // is then delivered back on the main thread.
                        new Thread() {
                            public void run() {
                                try {
                                    DeviceUtils.beepError();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                CardPaymentActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // With retry on and no script data, a reversal is sent
                                        // instead of returning a result. The early return skips
                                        // the finish check below.
                                        if (retryOnFailure) {
                                            if (rupayData == null || rupayData.isEmpty()) {
                                                boolean isInternetAvailable = CommonUtils.isInternetAvailable(CardPaymentActivity.this);
                                                if (isInternetAvailable) {
                                                    cardType2 = "E2";
                                                    // This uses the full stored tag string, not the
                                                    // value trimmed at 9F5B above.
                                                    reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                                                    retryReversal(saleResponses, reversalTags + cardCategory, cardType2);
                                                } else {
                                                    showErrorAndRemoveCard(getString(R.string.no_internet_connection));
                                                }
                                                return;
                                            } else if (entryMode != 259 && entryMode != 260) {
                                                returnSaleResult(saleResponses);
                                            } else {
                                                returnResult(saleResponses);
                                            }

                                        } else if (entryMode != 259 && entryMode != 260) {
                                            returnSaleResult(saleResponses);
                                        } else {
                                            returnResult(saleResponses);
                                        }

                                        // This runnable finishes the activity itself only when
                                        // transactionType3 is 18.
                                        if (transactionType3 != 18) {
                                            return;
                                        }
                                        finish();
                                    }
                                });
                            }

                        }.start();
                    }
                };
                asyncTask.execute();
            } else {
                showErrorAndRemoveCard(saleResponses.get(0).getRequest_response());
            }
        } else {
            AsyncTask asyncTask = new AsyncTask() {
                @Override
                protected String doInBackground(Object[] params) {
                    if (!saleResponses.get(0).getRequest_response().equalsIgnoreCase("No Response From Server")
                            || !saleResponses.get(0).getRequest_response().equalsIgnoreCase("Request Timeout")) {

                        // When cardTrack is "0", removeCard is not queued.
                        if (!cardTrack.equalsIgnoreCase("0")) {
                            CardPaymentActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeCard();
                                }
                            });
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (saleResponses.get(0).getRequest_response().equalsIgnoreCase("No Response From Server")
                            || saleResponses.get(0).getRequest_response().equalsIgnoreCase("Request Timeout")) {

                        // With no answer or a timeout, a cardTrack of "0" leads to a
                        // transaction-state query. Any other value sends an E1 reversal.
                        if (cardTrack.equalsIgnoreCase("0")) {
                            // The fields are joined with pipes in this order: SalesTxn immediately
                            // followed by lastSwipeData with no separator, then merchantId,
                            // traceNumber, amount, trackData, emvTags2, an empty field,
                            // platformCode and appVersionTag.
                            String checkTranStateRequest = OfflineTxnFileUtils.SalesTxn + lastSwipeData + "|" + merchantId + "|"
                                    + traceNumber + "|"
                                    + amount + "|" + trackData + "|" + emvTags2 + "||" + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;
                            requestCheckTransactionService(checkTranStateRequest);
                        } else {
                            reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                            cardType2 = "E1";
                            retryReversal(saleResponses, reversalTags + cardCategory, cardType2);
                        }
                    } else {
                        showErrorAndRemoveCard(saleResponses.get(0).getRequest_response());
                    }
                }
            };
            asyncTask.execute();
        }
    }

    /**
     * Packs the card and EMV fields together with the sale responses into the result Intent, then
     * closes the activity.
     */
    private void returnResult(ArrayList<SaleResponseData> saleResponses) {
        try {
            ArrayList<EMVResponseData> emvResponses = new ArrayList<EMVResponseData>();
            EMVResponseData emvResponse = new EMVResponseData();
            // Spaces are removed from the hex fields, but CVMR, the application name and the
            // card-holder name are passed through unchanged.
            emvResponse.setKsn(ksn.replace(" ", ""));
            emvResponse.setTrack_data(trackData.replace(" ", ""));
            emvResponse.setMasked_pan(maskedPan);
            emvResponse.setPin_block(pinBlock);
            emvResponse.setEmv_tags(emvTags2.replace(" ", ""));
            emvResponse.setEmv_AID(emvAid.replace(" ", ""));
            emvResponse.setEmv_TVR(emvTvr.replace(" ", ""));
            emvResponse.setEmv_CVMR(emvCvmr);
            emvResponse.setEmv_TSI(emvTsi.replace(" ", ""));
            emvResponse.setEmvTc(emvTc.replace(" ", ""));
            emvResponse.setEmv_APPLName(emvAppName);
            emvResponse.setCardHolderName(cardHolderName);
            if (pinBlock != null && pinBlock.isEmpty()) {
                emvResponse.setPinEntered(true);
            } else {
                emvResponse.setPinEntered(false);
            }
            // This throws for a masked PAN shorter than six characters. The catch below only logs
            // it, so no result is set.
            emvResponse.setCardType(CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6)));
            emvResponse.setIssuerScriptWrite(true);
            emvResponse.setEmvResponseCode("00");
            emvResponse.setIssuerScriptResult(issuerScriptResult);
            emvResponse.setEmvISOffline(hasError);
            emvResponses.add(emvResponse);
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SalesData", saleResponses);
            bundle.putSerializable("EmvData", emvResponses);
            bundle.putString("isOfflineTrans", offlineFlag);
            bundle.putBoolean("shouldPrintReceipt", shouldPrintReceipt);
            String callFrom;
            // ResponseCallFrom is only added when responseCallFrom matches one of the three caller
            // strings. Otherwise the key is absent.
            if (responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_sale))) {
                callFrom = getString(R.string.response_caller_sale);
                bundle.putString("ResponseCallFrom", callFrom);
            } else if (responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_service))) {
                callFrom = getString(R.string.response_caller_service);
                bundle.putString("ResponseCallFrom", callFrom);
            } else if (responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_card_load))) {
                callFrom = getString(R.string.response_caller_card_load);
                bundle.putString("ResponseCallFrom", callFrom);
            }
            // If no Systrace has been stored, the stan is "0".
            String stan = preferences.getString("Systrace", "0");
            bundle.putString("stan", stan);
            // This assumes the launching Intent has extras. loadcashby is copied only when
            // present.
            if (getIntent().getExtras().getString("loadcashby") != null) {
                bundle.putString("loadcashby", getIntent().getExtras().getString("loadcashby"));
            }
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns the reversal outcome with RESULT_CANCELED. A response starting with "00|" is
     * replaced by the localized success text, and any other response is returned as is.
     */
    private void returnReversalResult(ArrayList<ReversalResponse> reversalResponses, ReversalResponse reversalResponse) {
        String field039Value = reversalResponse.getSuccesful();
        String responseCode = field039Value;
        if (field039Value.startsWith("00|")) {
            responseCode = getResources().getString(R.string.reversal_successful);
        }

        ArrayList<EMVResponseData> emvResponses = new ArrayList<>();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Result", responseCode);
        EMVResponseData emvResponse = new EMVResponseData();
        emvResponse.setMasked_pan(maskedPan);
        emvResponses.add(emvResponse);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EmvData", emvResponses);
        returnIntent.putExtras(bundle);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Entry point for a sale response. The card track and auto-submit flag are stored in fields
     * first because processCardResponse reads them later.
     */
    private void handleSaleResult(ArrayList<SaleResponseData> saleResponses,
                                  boolean autoSubmit, String cardTrack) {
        this.cardTrack = cardTrack;
        this.autoSubmit = autoSubmit;

        SaleResponseData saleResponse = saleResponses.get(0);
        String field039Value = saleResponse.getRequest_response();
        Context context = this;

        String request_response = field039Value;


        // Response code 9987 carries the data of an earlier transaction with the same STAN
        if (request_response.split("\\|")[0].equalsIgnoreCase("9987")) {
            SaleResponseData saleResponseData = new SaleResponseData();
            saleResponseData.setSameStanTxnData(request_response);
            saleResponses.add(saleResponseData);
            showMessageDialog(context, saleResponses);
        } else if ("Request Timeout".equalsIgnoreCase(saleResponses.get(0).getRequest_response())) {
            try {
                // The card transaction is stopped before the card is removed. A failure here is
                // ignored so the timeout result is still returned.
                ServiceManager.getInstence().getPboc().stopTransfer();
            } catch (Exception ignored) {

            }
            final ArrayList<SaleResponseData> finalSaleResponses = saleResponses;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // removeCard and the error beep run on this worker thread. Only the result
                        // Intent is built on the main thread.
                        removeCard();
                        DeviceUtils.beepError();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    CardPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ArrayList<EMVResponseData> emvResponses = new ArrayList<EMVResponseData>();

                            Intent returnIntent = new Intent();
                            EMVResponseData emvResponse = new EMVResponseData();
                            emvResponse.setMasked_pan(maskedPan);
                            emvResponses.add(emvResponse);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EmvData", emvResponses);
                            returnIntent.putExtras(bundle);
                            // A timeout returns RESULT_CANCELED, with the response text, masked
                            // PAN and amount as extras.
                            returnIntent.putExtra("Result", finalSaleResponses.get(0).getRequest_response());
                            returnIntent.putExtra("CardNo", maskedPan);
                            returnIntent.putExtra("amount", amount);
                            setResult(RESULT_CANCELED, returnIntent);
                            finish();
                        }
                    });
                }
            }.start();
        } else if (request_response.equalsIgnoreCase("No Response From Server")) {
            boolean isInternetAvailable = CommonUtils.isInternetAvailable(this);
            if (isInternetAvailable) {
                // A cardTrack of "0" means the transaction state is queried. Other values send a
                // reversal right away.
                if (cardTrack.equalsIgnoreCase("0")) {
                    try {
                        ServiceManager.getInstence().getPboc().stopTransfer();
                    } catch (Exception ignored) {
                    }
                    String checkTranStateRequest = OfflineTxnFileUtils.SalesTxn + lastSwipeData + "|" + merchantId + "|"
                            + traceNumber + "|"
                            + amount + "|" + trackData + "|" + emvTags2 + "||" + WebServiceClient.platformCode + "|" + WebServiceClient.appVersionTag;
                    requestCheckTransactionService(checkTranStateRequest);
                } else {
                    cardType = CardTypeLookup.getCardType(context,
                            String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                    if (cardType.equalsIgnoreCase("RUPAY")
                            || cardType.equalsIgnoreCase("RUPAYUI")
                            || cardType.equalsIgnoreCase("RUPAIYA")) {
                        // Only RuPay types set cardType2 to "22". Other cards keep the previous
                        // cardType2, which starts as "".
                        cardType2 = "22";
                    }
                    reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                    retryReversal(saleResponses, reversalTags + cardCategory, cardType2);

                }
            } else {
                // With no connection, a failed receipt is printed for every type except balance
                // update. The reversal is then saved for later instead of being sent.
                if (transactionType != EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
                    try {
                        String data[] = {merchantId, lastSwipeData, maskedPan, amount};
                        new FailedReceiptPrinter().printFailedReceipt(this, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String cardType = CardTypeLookup.getCardType(context,
                        String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
                if (cardType.equalsIgnoreCase("RUPAY")
                        || cardType.equalsIgnoreCase("RUPAYUI")
                        || cardType.equalsIgnoreCase("RUPAIYA")) {
                    cardType2 = "22";
                }
                reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                saveReversalData(reversalTags + cardCategory, cardType2);
                String result = getString(R.string.no_internet_connection);
                showErrorAndRemoveCard(result);

            }
        } else {
            if (!autoSubmit) {
                String issuerScript = saleResponses.get(0).getIssuerScript();

                // Null, empty and "NA" all count as having no issuer script.
                if (null == issuerScript || issuerScript.isEmpty() || issuerScript.equalsIgnoreCase("NA")) {
                    try {
                        // A non-digit in those six characters throws. The catch then finishes with
                        // EMV data.
                        String cardType = CardTypeLookup.getCardType(context,
                                String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));

                        SaleResponseData data = saleResponses.get(0);
                        // The result is sent to the card only when the response code has at most
                        // two characters, the mode is not 258, and mode 260 is used only for RuPay
                        // types.
                        if (data.getResponseCode().length() <= 2 && entryMode != 258
                                && (entryMode != 260 || cardType
                                .equalsIgnoreCase("RUPAY")
                                || cardType.equalsIgnoreCase("RUPAYUI")
                                || cardType.equalsIgnoreCase("RUPAIYA"))) {
                            tormerixDevice = new h_2();
                            tormerixDevice.setResponseCode(data.getResponseCode());
                            sendOnlineResult("", tormerixDevice);
                        } else {
                            finishWithEmvData();
                        }
                    } catch (Exception ignored) {
                        finishWithEmvData();
                    }
                } else {
                    reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                    if (entryMode == 258) {

                        finishWithEmvData();
                    } else if (entryMode == 259) {
                        tormerixDevice = new h_2();
                        // For AMEX the response code is left unset before the issuer script is
                        // applied.
                        if (!cardType.toUpperCase().contains("AMEX")) {
                            tormerixDevice.setResponseCode(saleResponses.get(0).getResponseCode());
                        }
                        applyOnlineResponse(saleResponses.get(0).getIssuerScript(), tormerixDevice);
                        cardType2 = "E2";
                        // The E2 reversal is saved after the script is applied, so it is already
                        // stored if the transaction fails to complete.
                        saveReversalData(reversalTags + cardCategory, cardType2);
                    } else if (entryMode == 260) {

                        cardType2 = "E2";
                        // Here the reversal is saved before deciding whether to reply to the card
                        // or finish.
                        saveReversalData(reversalTags + cardCategory, cardType2);
                        if (cardType.equalsIgnoreCase("RUPAY")
                                || cardType.equalsIgnoreCase("RUPAYUI")
                                || cardType.equalsIgnoreCase("RUPAIYA")) {
                            tormerixDevice = new h_2();
                            tormerixDevice.setResponseCode(saleResponses.get(0)
                                    .getResponseCode());
                            sendOnlineResult("", tormerixDevice);
                        } else {
                            finishWithEmvData();
                        }
                    } else {
                        finishWithEmvData();
                    }
                }
            } else {
                try {
                    cardType = CardTypeLookup.getCardType(getApplicationContext(), maskedPan.substring(0, 6));
                } catch (Exception e) {
                    e.printStackTrace();
                    cardType = "";
                }

                // CardTypeLookup can return null. Setting it to "" keeps the equalsIgnoreCase
                // calls below from throwing.
                if (cardType == null) {
                    cardType = "";
                }

                if (entryMode == 259) {
                    // Mode 259 requires the card to still be in the reader. If it has been
                    // removed, an E2 reversal is sent instead.
                    if (CardReaderHelper.getInstance().isCardAvailable()) {
                        String responseString = saleResponses.get(0).getResponsestring();
                        if (responseString.equalsIgnoreCase("Approved or completed successfully")) {
                            // The card is checked again after the response check. If it is gone at
                            // this point, nothing is sent.
                            if (CardReaderHelper.getInstance().isCardAvailable()) {
                                String issuerSctript = saleResponses.get(0).getIssuerScript();
                                if (issuerSctript != null && !issuerSctript.isEmpty()) {
                                    tormerixDevice = new h_2();
                                    tormerixDevice.setResponseCode("00");
                                    applyOnlineResponse(saleResponses.get(0).getIssuerScript(), tormerixDevice);
                                } else {
                                    tormerixDevice = new h_2();
                                    tormerixDevice.setResponseCode("00");
                                    // An empty or null script still gets an online result with
                                    // response code "00".
                                    sendOnlineResult(saleResponses.get(0).getIssuerScript(), tormerixDevice);
                                }
                            }
                        } else {
                            String result = saleResponses.get(0).getRequest_response();
                            showErrorAndRemoveCard(result);
                            // A declined response deletes the stored offline transaction file.
                            OfflineTxnFileUtils.deleteFile(this);
                        }
                    } else {
                        reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                        cardType2 = "E2";
                        retryReversal(saleResponses, reversalTags + cardCategory, cardType2);
                    }
                } else if (entryMode == 260) {
                    boolean isRupayCard = cardType.equalsIgnoreCase("RUPAY")
                            || cardType.equalsIgnoreCase("RUPAYUI")
                            || cardType.equalsIgnoreCase("RUPAIYA");

                    if (saleResponses.get(0).getResponsestring().equalsIgnoreCase("Approved or completed successfully")) {
                        String issuerScriptRaw = saleResponses.get(0).getIssuerScript();

                        // A RuPay card-load that needs CVM gets the issuer script applied and must
                        // be tapped again. A null script skips this path.
                        if (issuerScriptRaw != null && responseCallFrom.equalsIgnoreCase(getString(R.string.response_caller_card_load)) && isRupayCard
                                && isEmvCvmRequired(issuerScriptRaw)) {

                            // Request for contactless card (Tap again)
                            tormerixDevice = new h_2();
                            tormerixDevice.setResponseCode("00");
                            applyOnlineResponse(issuerScriptRaw, tormerixDevice);
                            cardType2 = "E2";
                            reversalTags = PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ");
                            // The E2 reversal is stored before the second tap. It stays stored if
                            // the tap never happens.
                            saveReversalData(reversalTags + cardCategory, cardType2);
                            // A cancel request suppresses the double-tap prompt. The script and
                            // reversal are already applied.
                            if (!cancelRequested) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.dialog_loading);
                                            progressDialog.show();
                                            progressDialog.startAnimation();
                                            TextView message = (TextView) progressDialog.findViewById(R.id.loading_message);
                                            message.setText("Please double \n tap...");
                                            // The dialog can be cancelled. Any failure while
                                            // showing it is ignored, and isDialogShown then stays
                                            // unchanged.
                                            progressDialog.isCanclable(true, progressDialog);
                                            isDialogShown = true;
                                        } catch (Exception ee) {
                                        }
                                    }
                                });

                            }
                        } else {
                            // Final success response
                            h_2 onlineResult = new h_2();
                            onlineResult.setResponseCode("00");
                            try {
                                // A RuPay sale, but not a load or a balance update, is completed
                                // by the contactless kernel. Everything else goes through
                                // processCardResponse with no script and no retry.
                                if (isRupayCard
                                        && transactionType != EnumTransactionList.SALE_LOAD_MONEY.ordinal()
                                        && transactionType != EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
                                    ServiceManager.getInstence().getPboc().inputContactlessOnlineProcessResult(onlineResult.getIntent());
                                } else {
                                    issuerScriptRaw = "";
                                    processCardResponse(issuerScriptRaw, false); // No retry
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Handle failure case
                        String result = saleResponses.get(0).getRequest_response();
                        showErrorAndRemoveCard(result);
                        // A declined contactless response deletes the stored offline transaction
                        // file before the error is shown.
                        OfflineTxnFileUtils.deleteFile(this, "CardPaymentActivity :: funCallSaleResponse :: 2");
                    }
                } else {
                    // Other entry modes
                    String responseCode = saleResponses.get(0).getResponseCode();
                    // For other entry modes, success is judged from the response code's mapped
                    // text, not from the response string as in the branches above.
                    String result = CommonUtils.getResponseString(getApplicationContext(), responseCode);
                    if (result.equalsIgnoreCase("Approved or completed successfully")) {
                        returnSaleResult(saleResponses);
                    } else {
                        OfflineTxnFileUtils.deleteFile(this, "CardPaymentActivity :: funCallSaleResponse :: 3");
                        result = saleResponses.get(0).getRequest_response();
                        showErrorAndRemoveCard(result);
                    }
                }
            }
        }
    }
}
