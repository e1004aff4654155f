/*
 * Forwards a back-icon tap to onBackPressed of the activity, which must be assigned before any
 * click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

class EStoreQRCodeBackListener implements View.OnClickListener {
    EStoreQRCodeActivity activity;

    @Override
    public void onClick (View view) {
        activity.onBackPressed();
    }
}
