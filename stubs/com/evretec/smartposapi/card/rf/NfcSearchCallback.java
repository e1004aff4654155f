// Stand-in for com.evretec.smartposapi.card.rf.NfcSearchCallback of the evretec smart-POS SDK (not served by any
// registry): told the outcome of a contactless card search.
package com.evretec.smartposapi.card.rf;

public interface NfcSearchCallback {
    void onSearchResult(int respCode, int cardType, byte[] serialNumber, byte[] ATQA, byte[] info);
}
