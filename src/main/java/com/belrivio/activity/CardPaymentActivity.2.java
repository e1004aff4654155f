package com.belrivio.activity;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.tormerix.services.ServiceManager;
import com.lantavel.database.ReversalData;
import com.repository.model.EnumTransactionList;
import com.repository.model.SaleTransactionStatus;
import com.repository.model.TransactionDbHelper;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.codec.HexDump;
import com.belrivio.functions.CommonUtils2;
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

public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener, OnRequestInputPIN,OnSelectApplication,OnConfirmCardInfo,OnRequestSinature, OnError, responseCallback, CheckTranStateResponseCallback, OnTransactionResult, OnAARequestOnlineProcess, OnFindingCard,OnContactlessCardType{


    private boolean cancelled = false;
    private String traceNumber = "000000";
    private String amount = "";
    String cardReadMode = "";
    int transactionType;
    public String cardNumber;
    public static String transactionType2 = "";
    String reversalFileData = "";

    private boolean isFallback = false;
    int attemptCount = 0;
    private boolean hasError = false;


    //Card Details
    private int entryMode = 0;//How the card was read
    private String track2Data = "";
    private String cardHolderName = "";

    String ksn = "";
    String trackData = "";
    String maskedPan;
    String emvTags2 = "";
    String emvAid = "";
    String emvAppName = "";
    String emvCvmr = "";
    String cardTrackInfo = "";

    private LoadingDialog progressDialog;
    public static String cardEntryMode = "";
    String lastSwipeData = "";

    String merchantId = "";
    String pinBlock = "";

    String appLabel = "";
    String acquirerCode = "";
    String cardType2 = "";

    boolean isRequestSent = false;
    String lastTraceNumber = "";

    private String atcValue = "";
    private String appCryptogram = "";
    private String acquirerId = "";
    private String cryptogramType = "";
    private String cardType = "";
    String isSwadeshiCard = "";


    private void submitTransaction(String walletAmount, String totalAmount, String finalcardno) {
        try {
            //Store tag values for reversal
            PrefsHelper.saveReversalTagValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", emvTags2);
            PrefsHelper.saveReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", ksn.replace(" ", "") + trackData.replace(" ", ""));
        }catch (Exception exp){

        }

        if(transactionType==EnumTransactionList.SALE.ordinal()) {
            //store Reversal Data Sale
            String reversaldataSale = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +  "|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", " ")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ") + "| ";

            PrefsHelper.saveReversalData("PREFERENCE", this, "REVERSAL_DATA",
                    reversaldataSale
            );
        }else if(transactionType==EnumTransactionList.COP.ordinal()){
            //store Reversal Data Cash At POS
            String reversaldataCash = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan + "|" + null + "|" + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGSVALUE", " ") + "| ";

            PrefsHelper.saveReversalData("PREFERENCE", this, "CASH_REVERSAL_DATA",
                    reversaldataCash
            );
        }else if(transactionType==EnumTransactionList.PRE_AUTH.ordinal()){
            //store Reversal Data Pre Auth
            String reversaldataPreAuth = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ") + "| ";
            PrefsHelper.saveReversalData("PREFERENCE", this, "PRE_AUTH_REVERSAL_DATA",
                    reversaldataPreAuth
            );
        } else if (transactionType==EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
            //Store reversal data sale load money
            String reversaldataPreAuth = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ") + "| ";
            PrefsHelper.saveReversalData("PREFERENCE", this, "LOAD_MONEY_REVERSAL_DATA",
                    reversaldataPreAuth
            );
        }else if(transactionType==EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()){
            //Store reversal data sale balance update
            String reversaldataPreAuth = PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                    null) + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                    + cardEntryMode+"|"+ WebServiceClient.appVersionTag
                    +"|" + PrefsHelper.getReversalTags("PREFERENCE", CardPaymentActivity.this, "REVERSALTAGS", "")
                    + "|" + PrefsHelper.getReversalTagsValue("PREFERENCE", this, "REVERSALTAGSVALUE", " ") + "| ";
            PrefsHelper.saveReversalData("PREFERENCE", this, "SALE_BALANCE_UPDATE_REVERSAL_DATA",
                    reversaldataPreAuth
            );
        }else if (transactionType==EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal()){
            try {
                atcValue = HexDump.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0x009A));
            } catch (Exception pbocexception) {

            }

            try {
                appCryptogram = HexDump.bcdToString(ServiceManager.getInstence().getPboc().getEmvTlvData(0x9F21));
            } catch (Exception pbocexp) {

            }

            try {
                acquirerId = acquirerId.replaceAll("\\s","");
                acquirerId = acquirerId.substring(22,34);
                String amountIntegral = acquirerId.substring(0, acquirerId.length() - 2);
                String decimal = acquirerId.substring(acquirerId.length() - 2, acquirerId.length());
                acquirerId = String.valueOf(Double.parseDouble(amountIntegral + "." + decimal));

            }catch (Exception ex){
                acquirerId = "0";
            }
            handleResponse("00|"+appCryptogram+"|"+atcValue+"|0000000000|000000||000000|000000||||");
        }

        try {
            if (entryMode == 258) {
                if(isFallback){
                    emvTags2 = "fallback";
                }else {
                    emvTags2 = "";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (entryMode == 260) {
            if (cancelled) {
                cardReadMode = "2";
            } else {
                cardReadMode = "1";
            }
        }else{
            cardReadMode = "0";
        }

        if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {

                    SaleTransactionStatus saleTransactionStatus = null;
                    try {
                        TransactionDbHelper db = new TransactionDbHelper(CardPaymentActivity.this,
                                "saletrnstatus");
                        saleTransactionStatus = db.getSaleTransactionStatus();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    if (saleTransactionStatus.getTaskStatus() != null) {
                        String sError = getString(R.string.sale_transaction_pending);
                        showErrorAndRemoveCard(sError);
                    }else{

                        if (transactionType == EnumTransactionList.SALE.ordinal()) {
                            try {
                                ReversalData reversalData = new ReversalData();
                                reversalData.setReversalflag("Sale");
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");

                                cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(maskedPan.split("D")[0].substring(0, 6))));
                                String rupayUIflag = "";
                                if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
                                    rupayUIflag = "22";
                                }

                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode + "|" + WebServiceClient.appVersionTag + "|"
                                        +   ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2 +"|"+ rupayUIflag);



                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            //Removing slash from card holder name
                            if(cardHolderName.contains("/")){
                                cardHolderName = cardHolderName.replace("/","").trim();
                            }

                            if(totalAmount.equalsIgnoreCase("0.00")){
                                totalAmount = "";
                            }else{
                                totalAmount = formatAmount12(totalAmount);
                            }

                            String cardType ="";
                            try {
                                if(isSwadeshiCard.equalsIgnoreCase("Yes")){
                                    cardType = "SWADESHI SAMRIDHI";
                                }else {
                                    cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));
                                }
                            }catch (Exception exp){
                                exp.printStackTrace();
                                cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf(Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));
                            }

                            transactionType2 = "Sale";
                            cardNumber = OfflineTxnFileUtils.getTimeStamp();
                            if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                                    String finalRequest = OfflineTxnFileUtils.panField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                                            null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                                            null) + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(walletAmount) + "|" + totalAmount + "|"
                                            + ksn.replace(" ", "") + "|" + trackData.replace(" ", "")
                                            + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "") + "|" + cardType + "|"
                                            + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|"
                                            + totalAmount + "|" + finalcardno + "|" + traceNumber +"|||0|IN|"
                                            + acquirerCode +"|||"+WebServiceClient.platformCode;

                                try {
                                    isRequestSent = true;
                                    lastTraceNumber = traceNumber;
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Wait Dialog
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }

                                                progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.custom_loadingdialog);
                                                progressDialog.show();
                                                progressDialog.startAnimation();

                                                //Close Pin Pad
                                                if (PinPadActivity.pinPadDialog != null) {
                                                    PinPadActivity.pinPadDialog.dismiss();
                                                }
                                            }
                                        });
                                    }catch (Exception exp){
                                        exp.printStackTrace();
                                    }

                                    requestToSaleTransaction(finalRequest);
                                    return;
                                } catch (Exception ex) {
                                    try {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    } catch (Exception ex1) {

                                    }

                                }
                            }
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        } else if (transactionType == EnumTransactionList.COP.ordinal()) {
                            try {
                                ReversalData reversalData = new ReversalData();
                                reversalData.setReversalflag("COP");
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");
                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                                        + "|" + ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2 + "| ");

                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            transactionType2 = "CashAtPOS";
                            if (!CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                                return;
                            }
                            cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(track2Data.split("D")[0].substring(0, 6))));

                            final String finalRequest = OfflineTxnFileUtils.amountField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                                        null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                                        null) + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(walletAmount) + "|000000000000|"
                                        + ksn.replace(" ", "") + "|" + trackData.replace(" ", "")
                                        + "|" + cardHolderName + "|" + pinBlock + "|"+ emvTags2.replace(" ", "") + "|" + cardType + "|"
                                        + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|0.00|" + finalcardno+"|"+ traceNumber +"||0|0|"
                                            + OfflineTxnFileUtils.countryCode + "|" + acquirerCode +"||"+WebServiceClient.platformCode;

                                try {
                                    isRequestSent = true;
                                    lastTraceNumber = traceNumber;
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Wait Dialog
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }

                                                progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.custom_loadingdialog);
                                                progressDialog.show();
                                                progressDialog.startAnimation();
                                                //Close Pin Pad
                                                if (PinPadActivity.pinPadDialog != null) {
                                                    PinPadActivity.pinPadDialog.dismiss();
                                                }
                                            }
                                        });
                                    }catch (Exception exp){
                                        exp.printStackTrace();
                                    }
                                    requestToSaleTransaction(finalRequest);
                                    return;
                                } catch (Exception ex) {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception ex1) {

                                    }

                                }
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        } else if (transactionType == EnumTransactionList.SALE_LOAD_MONEY.ordinal() ||
                                transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {

                            try {
                                ReversalData reversalData = new ReversalData();
                                if(transactionType == EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                                    transactionType2 = "Sale load money";
                                    reversalData.setReversalflag("Sale_load_money");
                                }else if(transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()){
                                    transactionType2 = "Sale balance update";
                                    reversalData.setReversalflag("Sale_balance_update");
                                }
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");
                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                                    + "|" + ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2 + "| ");

                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            final String finalRequest;
                            if(transactionType == EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()){ //SALE BALANCE UPDATE TRANSACTION
                                cryptogramType = "03";
                                finalRequest = OfflineTxnFileUtils.secondaryMacField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",null)
                                        + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",null)
                                        + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(amount) + "|" + formatAmount12(totalAmount) + "|" + ksn.replace(" ", "")
                                        + "|" + trackData.replace(" ", "") + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "")
                                        + "|" + cardType + "|" + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|"
                                        + totalAmount + "||" + traceNumber+ "||0|0|" + OfflineTxnFileUtils.countryCode + "|" + acquirerCode + "|||"+cryptogramType;
                            }else{ //SALE LOAD MONEY TRANSACTION
                                if(getIntent().getExtras().getString("loadcashby") != null &&
                                        !getIntent().getExtras().getString("loadcashby").equalsIgnoreCase("01")){
                                    cryptogramType = "02";
                                }else{
                                    cryptogramType = "01";
                                }
                                finalRequest = OfflineTxnFileUtils.macField + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",null)
                                        + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",null)
                                        + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(amount) + "|" + formatAmount12(totalAmount) + "|" + ksn.replace(" ", "")
                                        + "|" + trackData.replace(" ", "") + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "")
                                        + "|" + cardType + "|" + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|"
                                        + totalAmount + "||" + traceNumber+ "||0|0|" + OfflineTxnFileUtils.countryCode + "|" + acquirerCode + "|||"+cryptogramType;
                            }

                                if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
                                    sendOnlineRequest(finalRequest);
                                } else {
                                    String sError = getString(R.string.ec_error_occurred);
                                    showErrorAndRemoveCard(sError);
                                }
                        } else if (transactionType == EnumTransactionList.PRE_AUTH.ordinal()) {
                            //Now Submit Record to Backend Server
                            //Pre-Auth Flag
                            try {
                                ReversalData reversalData = new ReversalData();
                                reversalData.setReversalflag("PreAuth");
                                reversalData.setReversaliccdata("");
                                reversalData.setReversaltrackdata("");
                                cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(maskedPan.split("D")[0].substring(0, 6))));
                                String rupayUIflag = "";
                                if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA")) {
                                    rupayUIflag = "22";
                                }
                                reversalData.setReversalsavedata(lastSwipeData + "|" + merchantId + "|" + maskedPan.replace(" ", "") + "|" + null + "|"
                                        + cardEntryMode +"|"+ WebServiceClient.appVersionTag
                                        + "|" + ksn.replace(" ", "") + trackData.replace(" ", "")
                                        + "|" + emvTags2+"|"+rupayUIflag);

                                //write reversal data to file
                                try {
                                    OfflineTxnFileUtils.writeToFileReversal(reversalData.getReversalflag() + "|"
                                            + reversalData.getReversaliccdata() + "|" + reversalData.getReversaltrackdata() + "|"
                                            + reversalData.getReversalsavedata() + "|" + reversalData.getReversaltranid());
                                }catch (Exception exp){
                                    exp.printStackTrace();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            if(cardHolderName.contains("/")){
                                cardHolderName = cardHolderName.replace("/","").trim();
                            }

                            transactionType2 = "PreAuth";
                            final String finalRequest = OfflineTxnFileUtils.acquirerId + PrefsHelper.getTerminalID("PREFERENCE", CardPaymentActivity.this, "TERMINALID",
                                    null) + "|" + PrefsHelper.getMerchantID("PREFERENCE", CardPaymentActivity.this, "MERCHANTID",
                                    null) + "|" + maskedPan.replace(" ", "") + "|" + formatAmount12(amount) + "||"
                                    + ksn.replace(" ", "") + "|" + trackData.replace(" ", "")
                                    + "|" + cardHolderName + "|" + pinBlock + "|" + emvTags2.replace(" ", "") + "|" + cardType + "|"
                                    + WebServiceClient.appVersionTag + "|" + WebServiceClient.appName+ "||" + cardReadMode + "|0.00|" +"" +"|"+ traceNumber+ "||0|0|"
                                        + OfflineTxnFileUtils.countryCode + "|" + acquirerCode + "|" + amount + "|0|0|0|" + amount + "|0356|2|0|"+CardPaymentActivity.cardEntryMode ;

                                try {
                                    isRequestSent = true;
                                    lastTraceNumber = traceNumber;
                                    try {runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Wait Dialog
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }

                                            progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.custom_loadingdialog);
                                            progressDialog.show();
                                            progressDialog.startAnimation();

                                            //Close Pin Pad
                                            if (PinPadActivity.pinPadDialog != null) {
                                                PinPadActivity.pinPadDialog.dismiss();
                                            }
                                        }
                                    });
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }

                                requestToSaleTransaction(finalRequest);
                                return;
                            } catch (Exception ex){
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex1) {

                                }

                            }
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        } else {
                            //Unknown Transaction type
                            String sError = getString(R.string.ec_error_occurred);
                            showErrorAndRemoveCard(sError);
                        }
                    }
        }else{
            //No Internet Connection
            String sError = getString(R.string.ec_error_occurred);
            showErrorAndRemoveCard(sError);
        }
    }

}
