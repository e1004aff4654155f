/*
 * Handles the Dexter permission result that starts a QR payment for the fragment. On a grant it
 * calls navigateToActivity(true), disables the accept-amount view, stores the parsed amount in the
 * fragment's cashAmount, and two seconds later asks RennetixPaymentManager to generate the QR for
 * that amount. A denial only shows a toast.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Handler;

import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class QrPermissionListener implements PermissionListener {
    final NewPaymentFragment fragment;

    QrPermissionListener(NewPaymentFragment newPaymentFragment) {
        fragment = newPaymentFragment;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        CommonUtils.showToast("Permission is required for payment");
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        fragment.navigateToActivity(true);
        fragment.tvAcceptAmount.setEnabled(false);
        // Every character except digits and dots is removed before parsing, so an entry such as
        // "1,250.50" becomes 1250.50.
        fragment.cashAmount = StringUtils.parseDouble(fragment.etAmount.getText().toString().replaceAll("[^0-9.]", ""));
        // The delayed task reads cashAmount and getActivity() when it runs, not now; if the
        // fragment is detached by then, getActivity() returns null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new RennetixPaymentManager().generateBQR(fragment.cashAmount, fragment.getActivity());
            }
        }, 2000);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }
}
