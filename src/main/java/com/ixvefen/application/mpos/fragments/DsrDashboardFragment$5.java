/*
 * Closes the dashboard's shared mail dialog when tapped.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

class DsrDashboardFragment$5 implements View.OnClickListener {
    DsrDashboardFragment dashboard;

    @Override
    public void onClick(View v) {
        dashboard.dialog.dismiss();
    }
}
