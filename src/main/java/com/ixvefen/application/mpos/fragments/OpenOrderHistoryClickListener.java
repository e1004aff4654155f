package com.ixvefen.application.mpos.fragments;

import android.content.Intent;
import android.view.View;

import com.ixvefen.application.mpos.activities.OrderHistoryActivity;

/**
 * Opens the order history screen from the eStore info fragment.
 */
class OpenOrderHistoryClickListener implements View.OnClickListener  {

    /**
     * Must be assigned before the first click; it supplies both context and the launch.
     */
    EStoreInfoFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getContext(),OrderHistoryActivity.class));
    }
}
