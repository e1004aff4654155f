/*
 * Declares callbacks much like the EMV listener's, but without the online-processing and
 * PAN-display hooks, and its end callback carries only a return code.
 */
package com.bellevan.library.smartpos.emv;

import java.util.List;

public interface OnTransactionResponse {
    TransAmountInfo onUpdateTransAmount();

    void onAppSelect(boolean reselect, List<Object> appList);

    void onProcessInteractionPoint(int inpoint);

    void onPinEntry(int flag);

    void onObtainData(int tag, byte[] indata, byte[] outdata);

    void onEndProcess(int ret);

    void onSearchCard();

    void onSearchCardAgain();
}
