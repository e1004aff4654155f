package com.evretec.smartposapi.emv2;

import evretec.middleware.emvl2lib.EmvAidCandidate;
import evretec.middleware.emvl2lib.EmvCallbackGetPinResult;
import evretec.middleware.emvl2lib.EmvRiskManageResult;

/**
 * The app's side of a synchronous EMV flow run by {@link EmvL2}: each question of the kernel is answered by the return
 * value, and processResult reports the outcome.
 */
public interface SyncEmvCallback {
    int accountTypeSelect();

    int aidSelect(EmvAidCandidate[] candidates, int selected);

    int certConfirm(int certType, byte[] certNo);

    int confirmEC();

    EmvCallbackGetPinResult getPin(int type, int count);

    int issuerReference(byte[] data);

    int lcdMsg(byte[] title, byte[] msg, boolean yesNo, int timeout);

    EmvOnlineResult onOnlineProc();

    int panCofirm(byte[] pan);

    void processResult(int result);

    EmvRiskManageResult termRiskManager(byte[] pan, int panSn);
}
