// Stand-in for com.sunyard.smartposapi.emv2.SyncEmvCallback of the EMV L2 API (as written under com.sunyard): the
// kernel's questions, answered by return value.
package com.sunyard.smartposapi.emv2;

import com.sunyard.middleware.emvl2lib.EmvCallbackGetPinResult;
import com.sunyard.middleware.emvl2lib.EmvRiskManageResult;

public interface SyncEmvCallback {
    int accountTypeSelect();

    int aidSelect(String[] aids);

    int certConfirm(byte[] certType, byte[] certNo);

    int confirmEC();

    EmvCallbackGetPinResult getPin(int type, int count);

    int issuerReference(byte[] data);

    int lcdMsg(byte[] title, byte[] msg, boolean yesNo, int timeout);

    EmvOnlineResult onOnlineProc();

    int panCofirm(byte[] pan);

    void processResult(int result);

    EmvRiskManageResult termRiskManager(byte[] pan, int panSn);
}
