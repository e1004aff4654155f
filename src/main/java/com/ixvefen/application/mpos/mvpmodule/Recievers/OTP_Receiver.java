/*
 * Listens for the SMS Retriever result broadcast and forwards it: on success the message text goes
 * to onOtpSuccess, on timeout onOtpTimeout is called. The listener must be set with initListener
 * before a broadcast arrives; until then broadcasts are dropped.
 */
package com.ixvefen.application.mpos.mvpmodule.Recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast: passes the text of the retrieved SMS to the listener,
 * or tells it that the retriever timed out without an SMS.
 */
public class OTP_Receiver extends BroadcastReceiver {

    public interface OtpReceiverListener {
        void onOtpSuccess(String otp);

        void onOtpTimeout();
    }

    private OtpReceiverListener listener;

    public void initListener(OtpReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, as are ones that arrive before a listener
        // is set.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || listener == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) return;
        // Status codes other than success and timeout reach no callback.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // The whole SMS body is passed as it is; nothing here extracts a code from it, and
                // a success without message text reaches no callback.
                if (message != null) listener.onOtpSuccess(message);
                break;
            case CommonStatusCodes.TIMEOUT:
                listener.onOtpTimeout();
                break;
            default:
                break;
        }
    }
}
