/*
 * Relays a transaction outcome to the activity held in a shared static field, which must implement
 * OnSamrtPeakPOSTransactionListerner. Each reply first asks the service manager's pboc object to
 * stop its transfer, then calls OnError or OnSuccess on that activity; with no activity set, it
 * only logs.
 */
package com.interfaces;

import android.app.Activity;

import com.tormerix.services.ServiceManager;
import com.utils.LogUtils;

public class TransactionReplier {

    /**
     * Shared by every instance, and each constructor call replaces it, so replies go to the most
     * recently registered activity.
     */
    public static Activity activity;

    public TransactionReplier(Activity ref) {
        activity = ref;
    }

    public static void sendReplyError(String error) {
        if (activity != null) {
            OnSamrtPeakPOSTransactionListerner samrtPeakPOSTransactionListerner = (OnSamrtPeakPOSTransactionListerner) activity;
            try {
                // Any failure while stopping is swallowed so the listener is still notified.
                ServiceManager.getInstence().getPboc().stopTransfer();
            } catch (Exception ignore) {
            }
            samrtPeakPOSTransactionListerner.OnError(error);
        } else {
            LogUtils.d("NullCheck", "Referecne is null");
        }
    }

    public static void sendReplySuccess(String request) {
        if (activity != null) {
            OnSamrtPeakPOSTransactionListerner samrtPeakPOSTransactionListerner = (OnSamrtPeakPOSTransactionListerner) activity;
            try {
                ServiceManager.getInstence().getPboc().stopTransfer();
            } catch (Exception ignore) {
            }
            samrtPeakPOSTransactionListerner.OnSuccess(request);
        } else {
            LogUtils.d("NullCheck", "Referecne is null");
        }
    }
}
