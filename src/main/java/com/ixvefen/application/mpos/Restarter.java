package com.ixvefen.application.mpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Starts the background sync service (SyncAdapter) again when it has been destroyed: SyncAdapter
 * sends the "restartservice" broadcast to this receiver from its onDestroy.
 */
public class Restarter extends BroadcastReceiver {

    public static final String ACTION_RESTART_SERVICE = "restartservice";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RESTART_SERVICE.equals(intent.getAction())) {
            return;
        }
        ErrorHelper.LogI("Restarter", "restarting SyncAdapter");
        try {
            CommonUtils.startServiceForeground(context, new Intent(context, SyncAdapter.class));
        } catch (IllegalStateException e) {
            // background start not allowed at this moment; the next app start starts it again
            ErrorHelper.LogD("Restarter", e.getMessage());
        }
    }
}
