package com.interfaces;

/**
 * Implemented by the screen that started a card transaction; TransactionReplier reports the
 * outcome to it.
 */
public interface OnSamrtPeakPOSTransactionListerner {

    void OnSuccess(String response);

    void OnError(String error);
}
