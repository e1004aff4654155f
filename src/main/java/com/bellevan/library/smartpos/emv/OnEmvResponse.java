/*
 * Declares the callbacks a caller implements to take part in an EMV card flow: card search, amount
 * update, application choice, PIN and online steps, and an end result with both a code and a
 * message.
 */
package com.bellevan.library.smartpos.emv;

import java.util.List;

public interface OnEmvResponse {

    TransAmountInfo onUpdateTransAmount();

    void onAppSelect(boolean reselect, List<Object> appList);

    void onProcessInteractionPoint(int inpoint);

    void onPinEntry(int flag);

    void onObtainData(int tag, byte[] indata, byte[] outdata);

    void onOnlineProcess(String authorizationCode);

    void onEndProcess(int ret, String errmsg);

    void onDisplayPanInfo(String appPan);

    void onSearchCard();

    void onSearchCardAgain();
}
