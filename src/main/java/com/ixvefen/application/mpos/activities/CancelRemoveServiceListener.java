/*
 * Closes the remove-service confirmation dialog that the activity holds, without sending any
 * request.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

class CancelRemoveServiceListener implements View.OnClickListener {
    ServiceActivity activity;

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
