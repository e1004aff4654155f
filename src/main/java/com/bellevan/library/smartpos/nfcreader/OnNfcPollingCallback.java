package com.bellevan.library.smartpos.nfcreader;

/**
 * Receives the outcome of a card poll: either an error code or the card data.
 */
public interface OnNfcPollingCallback {
    /**
     * Method called if error occurs during polling card
     * @param errCode error code of polling card
     */
    void onError(int errCode);
    /**
     * Method called when polling card success
     * @param pollingInfo card information
     */
    void onSuccess(Iso14443PollingInfo pollingInfo);
}
