/*
 * Posts a task to ReceiveCreditNoteFragment.uiHandler that makes the fragment's tvProcessing
 * visible with the given text; set fragment and text before running it.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

class ProcessingTextRunnable implements Runnable
{
    ReceiveCreditNoteFragment fragment;
    String text;

    @Override
    public void run() {
        ReceiveCreditNoteFragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.tvProcessing.setVisibility(View.VISIBLE);
                fragment.tvProcessing.setText(text);
            }
        });
    }
}
