/*
 * Shows a toast with the text of the ACTION_TIME_TICK constant for each broadcast received,
 * whatever the incoming intent.
 */
package com.ixvefen.application.mpos.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.showToast(context,Intent.ACTION_TIME_TICK);
    }
}
