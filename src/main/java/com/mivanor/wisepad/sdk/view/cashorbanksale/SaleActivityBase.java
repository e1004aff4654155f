/*
 * Base screen for the cash and bank sale activities: it shows a progress dialog on create, sends
 * the sale held in saleData to the shared MSWisepadController, and turns the reply into an
 * Activity result before finishing. A subclass fills saleData and isBankSale and then calls
 * submitCashSale or submitBankSale, and the SaleResponseListener passed with the request reads
 * both fields when the reply arrives. A successful sale returns RESULT_OK with the response
 * details and plays a short sound. A rejected sale, a thrown exception or a non-empty HTTP error
 * returns RESULT_CANCELED with status false.
 */
package com.mivanor.wisepad.sdk.view.cashorbanksale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivanor.sdk.network.GatewaySocket;
import com.mivanor.wisepad.sdk.AppResources;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.CashSaleResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.SaleDetails;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class SaleActivityBase extends Activity {

    /**
     * Holds the last CashSaleResponseData received. The listener sets it just before the result
     * Intent is built from it.
     */
    CashSaleResponseData cashSaleResponse;
    private ProgressDialog progressDialog = null;
    /**
     * Must be filled by the subclass before either submit method runs, since both pass its fields
     * straight through and the success path reads amount for mAmt.
     */
    public SaleDetails saleData;
    /**
     * Picks only the bank or cash title in the success result. The request type depends on which
     * submit method is called.
     */
    public boolean isBankSale = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (progressDialog != null) {
            progressDialog = null;
        }
        // Shown before the subclass sets any content view. It is dismissed only by the response
        // listener or by threadErrorHandler.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * handleMessage runs there and may touch the dialog and call finish().
     */
    Handler threadErrorHandler = new Handler() {

        public void handleMessage(Message message) {

            /*Handle http error - close connection*/
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
                progressDialog=null;
            }

            String httpError = (message.getData().getString("httperror"));
            // An empty httperror string only dismisses the dialog and leaves the screen open. A
            // non-empty one closes the gateway connection and is returned as both cancel messages.
            if(httpError.length() != 0){
                GatewaySocket.closeConnection();
                Intent intentCancel = new Intent();
                intentCancel.putExtra("status",false);
                intentCancel.putExtra("statusMessage",httpError);
                intentCancel.putExtra("errMsg",httpError);
                setResult(RESULT_CANCELED, intentCancel);
                finish();
            }
        }
    };

    /**
     * Receives the controller's reply. A response that is not CashSaleResponseData only dismisses
     * the dialog and leaves the screen open with no result set.
     */
    class SaleResponseListener implements MSWisepadControllerResponseListener {

        @Override
        public void onReponseData(MSDataStore response) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (response instanceof CashSaleResponseData) {

                cashSaleResponse = (CashSaleResponseData) response;
                if (cashSaleResponse.getResponseStatus()) {

                    // The sound task starts before finish() and does not wait for it: it sleeps
                    // 100 ms in the background and then plays.
                    playSound(100, AppResources.RawResources.successSound);
                    Intent intentSuccess = new Intent();
                    if(isBankSale == true) {
                        intentSuccess.putExtra("title",getString(AppResources.StringRes.bankSaleTitle));
                    }
                    else {
                        intentSuccess.putExtra("title",getString(AppResources.StringRes.cashSaleTitle));
                    }
                    intentSuccess.putExtra("mInvoiceNo", cashSaleResponse.getInvoiceNo());
                    intentSuccess.putExtra("mVoucherNo", cashSaleResponse.getVoucherNo());
                    intentSuccess.putExtra("mDate", cashSaleResponse.getDate());
                    intentSuccess.putExtra("mMID", cashSaleResponse.getMID());
                    intentSuccess.putExtra("mTID", cashSaleResponse.getTID());
                    // mAmt is the raw amount from saleData, not a value from the response, and
                    // receiptDetail is always sent empty.
                    intentSuccess.putExtra("mAmt", saleData.amount);
                    intentSuccess.putExtra("receiptDetail", "");
                    intentSuccess.putExtra("receiptData", cashSaleResponse.getReceiptData());
                    intentSuccess.putExtra("cashSaleResponseData", cashSaleResponse);
                    setResult(RESULT_OK, intentSuccess);
                    finish();
                }
                else{
                    // A rejected sale closes the gateway connection before its failure reason is
                    // returned as both statusMessage and errMsg.
                    GatewaySocket.closeConnection();
                    Intent cancelIntent = new Intent();
                    cancelIntent.putExtra("status", false);
                    cancelIntent.putExtra("statusMessage", cashSaleResponse.getResponseFailureReason());
                    cancelIntent.putExtra("errMsg", cashSaleResponse.getResponseFailureReason());
                    setResult(RESULT_CANCELED, cancelIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Builds the request from the merchant id, terminal id, user id and secret key in
     * AppPreferences plus the saleData fields. Exceptions thrown by these two calls land in the
     * catch, while the reply arrives through SaleResponseListener.
     */
    public void submitCashSale() {

        try {
            MSWisepadController msWisepadController = MSWisepadController.getSharedMSWisepadController(this,AppPreferences.getMerchantId(), AppPreferences.getTerminalId(), null);
            msWisepadController.processCashSaleOnline(AppPreferences.getUserId(),AppPreferences.getSecretKey(),saleData.amount, saleData.receipt, saleData.mobileNumber, saleData.mailId,saleData.notes, saleData.extra1, saleData.extra2, saleData.extra3, saleData.extra4, saleData.extra5, saleData.extra6, saleData.extra7, saleData.extra8, saleData.extra9, saleData.extra10, saleData.latitude, saleData.longitude, new SaleResponseListener());
        }
        catch(Exception e)
        {
            Intent intentCancel = new Intent();
            intentCancel.putExtra("status", false);
            // Unlike the other cancel paths, statusMessage and errMsg are stored as the int 20003
            // rather than a String, so reading them with getStringExtra yields null.
            intentCancel.putExtra("statusMessage", 20003);
            intentCancel.putExtra("errMsg", 20003);
            setResult(RESULT_CANCELED, intentCancel);
            finish();
        }
    }

    /**
     * Same flow as submitCashSale, but calls processBankSaleOnline, which also takes formattedDate
     * and cheque right after notes.
     */
    public void submitBankSale() {
        try {
            MSWisepadController msWisepadController = MSWisepadController.getSharedMSWisepadController(this,AppPreferences.getMerchantId(), AppPreferences.getTerminalId(), null);
            msWisepadController.processBankSaleOnline(AppPreferences.getUserId(),AppPreferences.getSecretKey(),saleData.amount, saleData.receipt, saleData.mobileNumber, saleData.mailId,saleData.notes, saleData.formattedDate, saleData.cheque, saleData.extra1, saleData.extra2, saleData.extra3, saleData.extra4, saleData.extra5, saleData.extra6, saleData.extra7, saleData.extra8, saleData.extra9, saleData.extra10, saleData.latitude, saleData.longitude, new SaleResponseListener());
        }
        catch(Exception e)
        {
            Intent intentCancel = new Intent();
            intentCancel.putExtra("status", false);
            intentCancel.putExtra("statusMessage", 20003);
            intentCancel.putExtra("errMsg", 20003);
            setResult(RESULT_CANCELED, intentCancel);
            finish();
        }
    }

    /**
     * Waits on a background thread and then plays a raw sound resource on the main thread once the
     * delay ends.
     */
    private class SoundTask extends AsyncTask<Long, Void, Void> {

        int soundResId;

        SoundTask(int id) {
            soundResId = id;
        }

        @Override
        protected Void doInBackground(Long... params) {

            try {
                // params[0] is the delay in milliseconds. An interrupt is only logged, and the
                // sound then plays early.
                Thread.sleep(params[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Creates a new MediaPlayer for each playback, and its completion listener resets and
            // releases that same player.
            MediaPlayer mp = MediaPlayer.create(SaleActivityBase.this, soundResId);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    mp.reset();
                    mp.release();
                }
            });

            mp.start();
        }
    }

    /**
     * Starts a new SoundTask on each call; e.g. playSound(100, id) sleeps 100 ms, then plays id.
     */
    private void playSound(long delay, int soundResId) {

        new SoundTask(soundResId).execute(delay);
    }
}
