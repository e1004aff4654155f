package com.evretec.smartposapi.emv2;

import evretec.middleware.emvl2lib.EmvAidCandidate;

/**
 * The app's side of an asynchronous EMV flow run by {@link EmvL2}: each question of the kernel comes with a handler
 * the app answers through, and processResult reports the outcome.
 */
public interface AsyncEmvCallback {
    void accountTypeSelect(EmvL2.AccountTypeSelectHandler handler);

    void aidSelect(EmvAidCandidate[] candidates, int selected, EmvL2.AidSelectHandler handler);

    void certConfirm(int certType, byte[] certNo, EmvL2.CertConfirmHandler handler);

    void confirmEC(EmvL2.ConfirmEcHandler handler);

    void getPin(int type, int count, EmvL2.GetPinHandler handler);

    void issuerReference(byte[] data, EmvL2.IssuerReferenceHandler handler);

    void lcdMsg(byte[] title, byte[] msg, boolean yesNo, int timeout, EmvL2.LcdMsgHandler handler);

    void panCofirm(byte[] pan, EmvL2.PanConfirmHandler handler);

    void processResult(int result);

    void termRiskManager(byte[] pan, int panSn, EmvL2.TermRiskManageHandler handler);
}
