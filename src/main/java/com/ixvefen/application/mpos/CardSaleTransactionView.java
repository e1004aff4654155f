/*
 * Runs a card sale through the card-reader SDK controller as a subclass of CreditSaleActivity and
 * returns the SDK's reply to the calling activity. onCreate obtains the shared controller over
 * Wi-Fi with a connection listener that animates the second top-bar icon. processCardSaleOnline
 * shows a progress dialog and submits the inherited saleData with the stored reference id and
 * session token. ResponseListener dismisses the dialog and returns any CardSaleResponseData under
 * the "CARD_DATA" extra with RESULT_OK. SoundPlayerTask plays a sound resource after a delay.
 */
package com.ixvefen.application.mpos;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.views.MessageProgressDialog;
import com.mivanor.sdk.network.MSGatewayConnectionListener;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class CardSaleTransactionView extends CreditSaleActivity {

    /**
     * Receives the SDK's reply to the sale; a reply of any other MSDataStore type only dismisses
     * the dialog and leaves the activity open.
     */
    class ResponseListener implements MSWisepadControllerResponseListener {

        @Override
        public void onReponseData(MSDataStore msData) {

            if (mProgressActivity != null)
                // disable spinner or hide animation
                mProgressActivity.dismiss();

            if (msData instanceof CardSaleResponseData) {

                responseData = (CardSaleResponseData) msData;
                // Both branches end the same way, because showSignature also returns the data with
                // RESULT_OK and finishes, so the caller has to read the response status itself.
                if (!responseData.getResponseStatus()) {
                    showSignature(responseData);
                } else {
                    Intent output = new Intent();
                    output.putExtra("CARD_DATA", responseData);
                    setResult(RESULT_OK, output);
                    finish();
                }
            }
        }

    }

    /**
     * Shows gateway connection state on secondTopbarIcon: it blinks while connecting, stays still
     * once connected, and switches to a close icon after a disconnect.
     */
    class ConnectionListener implements MSGatewayConnectionListener {

        @Override
        public void Connected(final String s) {

            // Clears the blink animation started in Connecting.
            secondTopbarIcon.setAnimation(null);

        }

        @Override
        public void Connecting(final String s) {

            secondTopbarIcon.startAnimation(blinkAnimation);

        }

        @Override
        public void disConnect(final String s) {

            secondTopbarIcon.setAnimation(null);
            secondTopbarIcon.setImageResource(R.drawable.ic_action_navigation_close);

        }

    }

    /**
     * Sleeps on a background thread for the given number of milliseconds, then plays soundResId on
     * the UI thread; soundResId and context must be set before execute.
     */
    private class SoundPlayerTask extends AsyncTask<Long, Void, Void> {

        int soundResId;

        CardSaleTransactionView context;

        @Override
        protected Void doInBackground(final Long... params) {

            // Only the first argument is read, so execute must be given at least one value.
            final long delay = params[0].longValue();

            try {

                Thread.sleep(delay);

            } catch (final InterruptedException e) {

                // An interrupted sleep is only logged, so the sound plays early rather than being
                // skipped.
                ErrorHelper.LogD("Exception", e.getMessage());

            }

            return null;

        }

        @Override
        protected void onPostExecute(final Void v) {

            // MediaPlayer.create returns an already prepared player, so start can be called
            // without a prepare step.
            final MediaPlayer mp = MediaPlayer.create(context, soundResId);

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(final MediaPlayer player) {

                    // The player releases itself when playback completes, so no other code needs
                    // to hold a reference to it.
                    player.reset();
                    player.release();

                }

            });

            mp.start();

        }

    }

    protected ConnectionListener connectionListener;

    /**
     * Set by ResponseListener to the latest card sale reply.
     */
    public CardSaleResponseData responseData = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        connectionListener = new ConnectionListener();
        MSWisepadController.getSharedMSWisepadController(this, MSwipePayment.getMSwipeEnvironment(), MSWisepadController.NETWORK_SOURCE.WIFI,
            connectionListener);
        // Repeats the Wi-Fi choice on the shared controller after it has been obtained with the
        // same source.
        MSWisepadController.setNetworkSource(MSWisepadController.NETWORK_SOURCE.WIFI);

        mCardSaleDlgTitle = getResources().getString(R.string.card);

        ((TextView) findViewById(R.id.topbar_LBL_heading)).setText(mCardSaleDlgTitle);

    }

    @Override
    public void processCardSaleOnline() {

        // This dialog is dismissed in ResponseListener.onReponseData once the SDK replies.
        mProgressActivity = new MessageProgressDialog(this, "Processing Card Tx...");
        // The sale fields come from the inherited saleData, and latitude and longitude come from
        // the launching intent's extras; getStringExtra passes null for a missing extra.
        mProgressActivity.show();

        // Calling the processCardSaleOnline in MSWisepadController
        MSWisepadController.getSharedMSWisepadController(this, MSwipePayment.getMSwipeEnvironment(), MSWisepadController.NETWORK_SOURCE.WIFI,
            connectionListener).processCardSaleOnline(AppPreferences.getReferenceId(), /* Reference Id */
            AppPreferences.getSessionToken(), /* Session Token */
            saleData.totalAmount,
            saleData.tipAmount,
            "910000000000", /* Phone Number */
            saleData.receiptNo,
            saleData.email,
            saleData.notes,
            false,
            false,
            saleData.pin,
            0.00,
            0.00,
            saleData.extra1,
            saleData.extra2,
            saleData.extra3,
            saleData.extra4,
            saleData.extra5,
            saleData.extra6,
            saleData.extra7,
            saleData.extra8,
            saleData.extra9,
            saleData.extra10,
            getIntent().getStringExtra("latitude"),
            getIntent().getStringExtra("longitude"),
            new ResponseListener()
        );

    }

    /**
     * Returns the reply to the caller exactly as the success path does, with RESULT_OK and the
     * "CARD_DATA" extra, then finishes.
     */
    public void showSignature(final CardSaleResponseData responseData) {

        Intent output = new Intent();
        output.putExtra("CARD_DATA", responseData);
        setResult(RESULT_OK, output);
        finish();

    }
}
