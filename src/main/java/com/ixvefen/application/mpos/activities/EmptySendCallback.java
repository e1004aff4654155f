/*
 * Implements the display-service send callback with success, failure and progress handlers that
 * all do nothing, so every outcome is discarded.
 */
package com.ixvefen.application.mpos.activities;

import sunmi.ds.callback.ISendCallback;

class EmptySendCallback implements ISendCallback {

    @Override
    public void onSendSuccess(long icount) {

    }

    @Override
    public void onSendFail(int errorCode, String downloadnumber) {

    }

    @Override
    public void onSendProcess(long progress, long sendDataLen) {

    }
}
