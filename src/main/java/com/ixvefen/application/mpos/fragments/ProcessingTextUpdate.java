/*
 * Runnable that, from any thread, posts an update to the fragment's static UI handler that makes
 * the processing text visible and shows message; fragment and message must be set before run.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;

class ProcessingTextUpdate implements Runnable {
    String message;
    CreditPaymentFragment fragment;

    @Override
    public void run() {

        CreditPaymentFragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ((TextView) fragment.rootView.findViewById(R.id.processing_text)).setVisibility(View.VISIBLE);
                ((TextView) fragment.rootView.findViewById(R.id.processing_text)).setText(message);
            }
        });
    }
}
