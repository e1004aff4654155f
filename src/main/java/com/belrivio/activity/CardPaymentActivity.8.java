package com.belrivio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.tormerix.define.ErrorMessages;
import com.tormerix.services.ServiceManager;
import com.repository.model.EnumTransactionList;
import com.repository.service_callback.CheckTranStateResponseCallback;
import com.belrivio.OfflineTransaction.interfaces.OnChoseListener;
import com.belrivio.asynctask.SaleResponseData;
import com.belrivio.codec.LedController;
import com.belrivio.codec.CardReaderHelper;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.codec.DeviceUtils;
import com.belrivio.dialog.ChoiceDialog;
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
import com.zalnetor.ServiceURL;
import com.telmelio.responseCallback;
import com.telmelio.TcpActionRequest;
import com.selneno.utils.OfflineTxnFileUtils;
import com.printing.FailedReceiptPrinter;
import java.util.ArrayList;
import java.util.List;

/**
 * Card payment screen. It reads the card through the SDK callbacks, sends sale, status-check and
 * reversal requests over TCP (service codes 101, 102, 103), and handles their replies.
 */
public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener, 
        OnSelectApplication,
        OnContactlessCardType,
        OnFindingCard,
        OnConfirmCardInfo,
        OnRequestInputPIN,
        OnRequestSinature,
        OnError,
        OnTransactionResult,
        OnAARequestOnlineProcess, CheckTranStateResponseCallback,
        responseCallback {

    /**
     * What uiHandler receives to show the PIN dialog (1) or the signature dialog (2).
     */
    private static final int MSG_SHOW_DIALOG_INPUT_PIN = 1;
    private static final int MSG_SHOW_DIALOG_SIGNATURE = 2;

    /**
     * Static, so the value is shared by all instances and outlives this activity.
     */
    public static String cardEntryMode = "";
    int transactionType;
    public String cardNumber;
    private String trxId;
    private ImageView cardImageView;
    private LoadingDialog progressDialog;
    private Handler uiHandler;
    private String track;
    String maskedPan;
    ArrayList<SaleResponseData> saleResponses;
    private String amount = "";
    private boolean online = true;
    private boolean isFallback = false;
    int attemptCount = 0;
    String emvAid = "";
    String approvalCode = "";
    String cardData = "";
    String authCodeTag91 = "";
    String emvTags1 = "";
    String emvTags2 = "";
    String emvTags = "";
    String lastSwipeData = "";
    String merchantId = "";
    String cardType2 = "";
    String reversalTags = "";
    String cardCategory = "";
    private boolean activityActive = true;
    private String cvm = "";
    String reversalFileData = "";
    String ksn = "";
    String emvResult = "";
    String emvCryptogram = "";
    String aidName = "";
    String appLabel = "";
    String appVersion = "";
    boolean isRequestSent = false;
    String pan = "";
    public String paymentReference = "";
    private boolean cancelRequested = false;
    private boolean declined = false;

    @Override
    public void onBackPressed() {

        // Nothing read from the card yet: just cancel
        if (emvTags1.isEmpty()) {
            if (emvTags2.isEmpty()) {
                if (emvTags.isEmpty()) {
                    finishWithMessage("Transaction cancelled");
                    return;
                }
            }
        }

        // Determine card type and send reversal request with the stored reversal tags
        String cardType = CardTypeLookup.getCardType(CardPaymentActivity.this, String.valueOf((long) Integer.parseInt(pan.split("D")[0].substring(0, 6))));
        // Only these three card types set cardType2 to "E1"; any other type leaves whatever value
        // it already holds, which starts as "".
        if (cardType.equalsIgnoreCase("RUPAY") || cardType.equalsIgnoreCase("RUPAYUI") || cardType.equalsIgnoreCase("RUPAIYA"))
        {
            cardType2="E1";
        }

        // Falls back to a single space when no reversal tags were stored; cardCategory is appended
        // to whatever comes back.
        reversalTags= PrefsHelper.getReversalTagsValue("PREFERENCE",CardPaymentActivity.this,"REVERSALTAGSVALUE"," ");

        startReversal(saleResponses,reversalTags+cardCategory,cardType2);


    }
    @Override
    public void onClick(View v) {
        // The close button and submit1 both cancel with the same message.
        switch (v.getId()) {
            case R.id.btn_card_close_jpos:
                cancelTransaction(getString(R.string.Err_Card_Cancel));
                break;
            case R.id.submit1:
                try {
                    // Cancel button tapped
                    cancelTransaction(getString(R.string.Err_Card_Cancel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_machine_jpos);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        initData();
        initListeners();

    }
    @Override
    public void onError(Intent intent) {
        // With no "code" extra, 65282 is used, which falls to the default message.
        int errorCode = intent.getIntExtra("code", 65282);
        ErrorMessages.getErrorMsgByCode(errorCode);

        switch (errorCode) {
            case -3:
                showCardError(getResources().getString(R.string.time_out));
                break;
            case -11:
                showCardError(getResources().getString(R.string.ErrCardBlocked));
                break;
            case -8:
                handleCardError();
                break;
            case 170:
                cancelTransaction(getResources().getString(R.string.smart_card_not_compatible));
                break;
            case -1:
            case -2:
            case -4:
            case -6:
            case -9:
            case -70001:
                // These codes mark a chip read failure. The fallback flag and the saved chip-error
                // value let the next attempt take another entry path.
                isFallback = true;
                PrefsHelper.saveIsChipError(this,"1");
                showCardError(getResources().getString(R.string.fallback_on_card));
                break;
            case -5:
                cancelTransaction(getResources().getString(R.string.Err_Card_Failed));
                break;
            default:
                showCardError(getResources().getString(R.string.somethingisnotprocessing));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the chip-error flag on each start. onError sets it to "1" for codes that need
        // fallback.
        PrefsHelper.saveIsChipError(this,"");
        // After a cancel, coming back to the foreground must not start a new card read.
        if(!cancelRequested) {
            initTransaction();
        }
    }

    @Override
    protected void onStop() {

        // Stop any active SDK transfer on screen exit
        try {
            // Stops the SDK card read before the screen goes away; any error from the SDK is
            // ignored.
            ServiceManager.getInstence().getPboc().stopTransfer();
        } catch (Exception e) {
        }

        super.onStop();

        // Dismiss any showing progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        LedController.closeAll();
    }
    public void removeCard()
    {
        // Prompt the user to remove the chip card
        if(cardEntryMode.equalsIgnoreCase(getString(R.string.chip_card_entry)))
        {
            try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            } progressDialog = new LoadingDialog(this, R.layout.remove_card_jpos);
            progressDialog.show();
            progressDialog.startAnimation();
        }catch (Exception e){}}
    }
    public  void removeCardAgainStartTran(){
        // Wait in the background for the card to be removed, then start the transaction again
        activityActive=false;
        try {
            // Close any existing progress dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Show the remove-card prompt
        progressDialog = new LoadingDialog(this, R.layout.remove_card_jpos);
        progressDialog.show();
        progressDialog.startAnimation();
        }catch (Exception e){}

        new Thread() {
            public void run() {
                try {
                    // Beeps every 500 ms until the card is removed. This runs off the UI thread,
                    // so the wait never blocks the screen.
                    while (CardReaderHelper.getInstance().isCardAvailable()) {
                        DeviceUtils.beepError();
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A cancel made during the wait stops the restart.
                if(!cancelRequested) {
                    // Dialogs and startTransaction are touched only on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                // Show the card prompt again
                                try {
                                    progressDialog = new LoadingDialog(CardPaymentActivity.this, R.layout.jpos_card_payment_led);
                                    progressDialog.show();
                                    progressDialog.startAnimation();
                                    progressDialog.isCanclable(true, progressDialog);
                                    // A CVM of "NO" uses the ATM-mode card prompt text.
                                    if (cvm.equalsIgnoreCase("NO")) {
                                        ((TextView) progressDialog.findViewById(R.id.text2_card)).setText(getResources().getString(R.string.chip_card_atmMode));
                                    } else {
                                        ((TextView) progressDialog.findViewById(R.id.text2_card)).setText(getResources().getString(R.string.chip_card));
                                    }
                                } catch (Exception ex) {
                                }
                                startTransaction();

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

            ;
        } .start();
    }
    public void requestCheckTransactionService(String strData)
    {
            declined=true;
            try {
                try {
                    // Port for the request. Both an empty result and an exception fall back to
                    // "7986".
                    paymentReference = OfflineTxnFileUtils.funGetPortForRequest(CardPaymentActivity.this);
                    if (paymentReference.isEmpty())
                        paymentReference = "7986";
                } catch (Exception e) {
                    paymentReference = "7986";
                }

                TcpActionRequest tcpClientAsyncRequest = new TcpActionRequest(CardPaymentActivity.this, this);
                // transType 102 = Check Transaction Status service
                String transType = "" + 102;
                // The card number is appended as the last pipe-separated field of the status
                // query.
                tcpClientAsyncRequest.DoAction(paymentReference, 102, Integer.parseInt(transType), strData + "|" + cardNumber, "Check Transaction Status...");
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void requestInputPIN(boolean onlinePin, int tryCnt) {
        // Keeps whether the PIN is online for the PIN dialog, which the handler shows on
        // MSG_SHOW_DIALOG_INPUT_PIN.
        online = onlinePin;
        uiHandler.sendEmptyMessage(MSG_SHOW_DIALOG_INPUT_PIN);
    }

    /* Builds the reversal request and sends it when the network is available */
    public void requestReCallReversalServive(String amount, String date_time, String ksn, String appversion_tag, String appLable_tag, String lastfourDigits) {
        try {
            // A missing "bundle" extra throws and is caught, which leaves the transaction id
            // empty.
            trxId = getIntent().getBundleExtra("bundle").getString("TRX_ID");
        } catch (Exception e) {
            e.printStackTrace();
            trxId = "";
        }
        if (CommonUtils2.isInternetAvailable(CardPaymentActivity.this)) {
            // Field order is fixed. "||" leaves an empty field between the app version tag and the
            // app name.
            String strData = OfflineTxnFileUtils.settlementDateField +
                    amount + "|" + date_time + "|" + ksn + "|" + appversion_tag + "|" + appLable_tag + "|" + lastfourDigits
                    + "|" + ServiceURL.appVersionTag + "||" + ServiceURL.appName + "|" + OfflineTxnFileUtils.countryCode + "|" + trxId + "|" + ServiceURL.platformCode;
            requestReversalService(strData);
        } else {
            finishWithMessage(getString(R.string.no_network));
        }
    }

    public void requestReversalService(final String strData) {
        declined=true;
        try {
            try {
                paymentReference = OfflineTxnFileUtils.funGetPortForRequest(CardPaymentActivity.this);
                if (paymentReference.isEmpty())
                    paymentReference = "7986";
            } catch (Exception e) {
                paymentReference = "7986";
            }

            TcpActionRequest tcpClientAsyncRequest = new TcpActionRequest(CardPaymentActivity.this, this);
            // transType 103 = Reversal service
            String transType = "" + 103;
            tcpClientAsyncRequest.DoAction(paymentReference, 103, Integer.parseInt(transType), strData, "Processing Reversal...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSinature() {
        uiHandler.sendEmptyMessage(MSG_SHOW_DIALOG_SIGNATURE);
    }
    public void requestToSaleTransaction(final String entityResult)

    {
        declined=true;
        try {
            // The TCP request is created and started on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Port for the request; default 7986
                        paymentReference = OfflineTxnFileUtils.funGetPortForRequest(CardPaymentActivity.this);
                        if(paymentReference.isEmpty())
                            paymentReference="7986";
                    } catch (Exception e) {
                        paymentReference="7986";
                    }
                    TcpActionRequest tcpClientAsyncRequest = new TcpActionRequest(CardPaymentActivity.this,CardPaymentActivity.this);
                    // transType 101 = Sale Transaction service
                    String transType=""+101;
                    tcpClientAsyncRequest.DoAction(paymentReference,101,Integer.parseInt(transType),  entityResult, "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reversalRequest(String lastFourdigitPan,String strData)
    {
        // Print a failed receipt before requesting reversal
        if(transactionType!=EnumTransactionList.SALE_BALANCE_UPDATE.ordinal()) {
            try {

                FailedReceiptPrinter printer = new FailedReceiptPrinter();
                String[] params = {merchantId, lastSwipeData, maskedPan, amount};
                printer.printFailedReceipt(this, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            reversalFileData= OfflineTxnFileUtils.getReversalFileData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty reversal record means there is nothing to reverse. If reading the file threw,
        // the value kept from the last read is used.
        if(reversalFileData.length()!=0) {
            // The record is pipe-separated. Fields 3, 4, 5, 8, 9 and 10 are read one by one, so a
            // short record only loses the missing fields and keeps their previous values.
            try {
                lastSwipeData=reversalFileData.split("\\|")[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                merchantId=reversalFileData.split("\\|")[4];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                maskedPan=reversalFileData.split("\\|")[5];
            } catch (Exception e) {
                e.printStackTrace();
            }

            emvResult="";

            try {
                emvCryptogram=ServiceURL.platformCode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                aidName=reversalFileData.split("\\|")[8];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                appVersion=reversalFileData.split("\\|")[9];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                appLabel=reversalFileData.split("\\|")[10];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null, "" and the literal text "null" all turn into an empty last-four field.
            String lastFour = lastFourdigitPan!=null&&!lastFourdigitPan.equalsIgnoreCase("")&&!lastFourdigitPan.isEmpty()&&!lastFourdigitPan.equals("null") ? lastFourdigitPan : "";


            // Field 3 goes into the amount slot of the payload and field 4 into the date_time
            // slot.
            requestReCallReversalServive(lastSwipeData,merchantId,ksn,appVersion,appLabel,lastFour);

        }
        else
        {
            finishWithMessage(getResources().getString(R.string.no_prior_to_cancel_comp));
        }

    }
    @Override
    public void selectApplication(final List<String> aidList) {
        // Lets this thread build the dialog and receive its callbacks. Looper.prepare throws if
        // the thread already has a looper, and Looper.loop blocks the thread from here on.
        Looper.prepare();
        ChoiceDialog choiceDialog = new ChoiceDialog(this);
        choiceDialog.showListChoseDialog("please choose application!", aidList.toArray(new String[aidList.size()]), new OnChoseListener() {
            @Override
            public void Chose(int which) {
                try {
                    if (which >= 0) {
                        // The chooser index is zero-based but the SDK takes a one-based position,
                        // so item 0 selects application 1.
                        ServiceManager.getInstence().getPboc().selectApplication(which + 1);
                    } else {
                        // A negative index means nothing was chosen; that cancels the whole
                        // transaction.
                        cancelTransaction(getString(R.string.Err_Card_Cancel));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Looper.loop();
    }

    @Override
    public void setResponseCallback(String response, Integer httpCode) {
        // Any reply clears the flag that the request senders set to true just before sending.
        declined=false;
        if (response != null && !response.equals("")) {
            // Request codes: 101 sale, 102 check status, 103 reversal, 104 balance update
            switch (httpCode) {
                case 101:
                    getSaleTransactionResponse(response);
                    break;
                case 102:
                    getCheckTransactionStatusResponse(response);
                    break;
                case 103:
                    getReversalResponse(response);
                    break;
                case 104:
                    getBalanceUpdateResponse(response);
                    break;
                default:
                    break;
            }
        } else {
            // Toast must be shown on the UI thread, and this callback may not run on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "try again", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    public void showMessageDialog(Context context,ArrayList<SaleResponseData> responseData) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
        // Not cancelable, so OK is the only way out, and it always processes the response and then
        // finishes.
        builder.setCancelable(false);
        Typeface.createFromAsset(context.getAssets(),"fonts/Hero.otf");
        TextView msg = new TextView(context);
        // Shows the second pipe-separated field of the first response; an empty list or a
        // one-field response throws here.
        String message = responseData.get(0).getRequest_response().split("\\|")[1];
        msg.setText(message);
        msg.setTextColor(Color.parseColor("#000000"));
        msg.setPadding(10, 28, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(14);
        builder.setView(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                processSaleResponse(responseData);
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
