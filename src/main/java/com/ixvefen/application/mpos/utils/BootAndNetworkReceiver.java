/*
 * Reacts to three kinds of system broadcast, each checked by its own if against the intent action.
 * On shutdown it stores the current date-time in AppPreferences. On boot it subtracts the time
 * elapsed since that stored value from either the payment-due or the trial value, then opens
 * WelcomeActivity. On airplane-mode, connectivity or Wi-Fi state changes it starts a background
 * request built from ApiUrls.getLicenseInfoUrlMap. Every broadcast ends with a log line.
 */
package com.ixvefen.application.mpos.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.BackgroundAsyncTask;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;

public class BootAndNetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() is compared without a null check, so the receiver expects every delivered
        // intent to carry an action.
        if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
            String shutdownTime = CommonUtils.getCurrentDateTime();
            AppPreferences.setShutDownTime(context, shutdownTime);
            ErrorHelper.LogD(TAG, "OnShutdown");
        }
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ErrorHelper.LogD(TAG, "OnReceive");
            String strShutdown = AppPreferences.getShutDownTime(context);
            ErrorHelper.LogD("TRIAL_SHUT", strShutdown + "");
            // The boot step relies on the shutdown branch having saved a time earlier; the
            // difference CommonUtils.getDateDiff returns for it is subtracted from one value only.
            long timeDifInSecons = CommonUtils.getDateDiff(strShutdown);
            // Payment-due takes priority over trial. With payment due at 3600 and a difference of
            // 600, payment due becomes 3000 and the trial value is left alone. The trial value
            // drops only when payment due is zero or less.
            if(AppPreferences.getPaymentDueInSec(context)>0){
                AppPreferences.savePaymentDueInSec(context, AppPreferences.getPaymentDueInSec(context) - timeDifInSecons);
            } else if(AppPreferences.getTrialDuration(context)>0){
                AppPreferences.saveTrialDuration(context, AppPreferences.getTrialDuration(context) - timeDifInSecons);
            }
            ErrorHelper.LogD("TRIAL_TIME", AppPreferences.getTrialDuration(context) + "");
            Intent in = new Intent(context, WelcomeActivity.class);
            // The context a receiver gets is not an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
        if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // An AsyncTask can be executed only once, so each matching broadcast builds a fresh
            // BackgroundAsyncTask.
            BackgroundAsyncTask backgroundAsyncTask = new BackgroundAsyncTask(context, null);
            backgroundAsyncTask.execute(ApiUrls.getLicenseInfoUrlMap());
            ErrorHelper.LogD(TAG, "Wifi Changes");
        }
        ErrorHelper.LogD(TAG, "Received Broadcast");
    }
}
