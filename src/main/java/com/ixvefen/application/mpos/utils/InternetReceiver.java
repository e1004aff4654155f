/*
 * Listens for the connectivity-change broadcast and passes the connection state from
 * CommonUtils.isConnectedToInternet to a single listener. register creates a receiver, attaches
 * the listener and registers it with the given context. Callers keep the returned receiver and
 * pass it to unregister, which removes it.
 */
package com.ixvefen.application.mpos.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixvefen.application.mpos.error.ErrorHelper;

public class InternetReceiver extends BroadcastReceiver {

    public interface InternetListener{
        void onConnectionChange(boolean connected);
    }



    private InternetListener internetListener;
    public static final String INTENT_CONNECTIVITY_CHANGE="android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // If no listener has been set, the broadcast is ignored.
        if (internetListener!=null)
        {
            internetListener.onConnectionChange(CommonUtils.isConnectedToInternet(context));
        }
    }

    public void setInternetListener(InternetListener internetListener) {
        this.internetListener = internetListener;
    }


    public static InternetReceiver register(Context context, InternetListener internetListener)
    {
        InternetReceiver internetReceiver=new InternetReceiver();
        internetReceiver.setInternetListener(internetListener);
        context.registerReceiver(internetReceiver,intentFilter());
        return internetReceiver;
    }

    public static void unregister(Context context, InternetReceiver internetReceiver)
    {
        try {
            if (internetReceiver!=null)
                context.unregisterReceiver(internetReceiver);
        } catch (Exception e) {
            // unregisterReceiver throws when the receiver was never registered or was already
            // removed, so calling unregister twice only logs.
            ErrorHelper.LogD("INTERNET_TAG","Internet Receiver is not registered");
        }
    }

    public static IntentFilter intentFilter()
    {
        return new IntentFilter(INTENT_CONNECTIVITY_CHANGE);
    }
}
