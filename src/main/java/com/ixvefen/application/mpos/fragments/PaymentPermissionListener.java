/*
 * Handles the outcome of a single runtime permission request made through Dexter for the payment
 * fragment. A grant calls navigateToActivity(true) on the fragment, and a denial only shows a
 * toast and leaves the fragment as it was. When a rationale would be due, the request simply
 * continues without showing one.
 */
package com.ixvefen.application.mpos.fragments;

import com.ixvefen.application.mpos.utils.CommonUtils;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class PaymentPermissionListener implements PermissionListener {
    final NewPaymentFragment fragment;

    PaymentPermissionListener(NewPaymentFragment newPaymentFragment) {
        fragment = newPaymentFragment;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        CommonUtils.showToast("TextViewis required for payment");
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        fragment.navigateToActivity(true);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }
}
