/*
 * Reports a card search outcome: a card type with its result, or an error code.
 */
package com.bellevan.library.smartpos.emv;

public interface OnSearchCardCallback {
    void onSuccess(int cardType, SearchCardResult searchCardResult);
    void onError(int retcode);
}
