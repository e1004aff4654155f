/*
 * Implements the display-service send callback with no-op success, failure and progress handlers,
 * so any send result is silently ignored.
 */
package com.ixvefen.application.mpos.activities;

import sunmi.ds.callback.ISendCallback;

class EmptySendCallbackSecond implements ISendCallback {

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
