package com.ixvefen.application.mpos.gcm;

import android.content.Intent;

import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.gms.iid.InstanceIDListenerService;

public class TokenRefreshListener extends InstanceIDListenerService {
    private static final String TAG = "c";

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Restart registration so the updated token is sent to the app's server.
        com.ixvefen.application.mpos.error.ErrorHelper.LogE(TAG, "onTokenRefresh");

        // Registration is restarted through GcmIntentService, which calls startForeground in
        // onCreate on Android O and later, matching this foreground start.
        Intent intent = new Intent(this, GcmIntentService.class);

        CommonUtils.startServiceForeground(this,intent);
    }
}
