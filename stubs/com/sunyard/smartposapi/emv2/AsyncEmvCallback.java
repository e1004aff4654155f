// Stand-in for com.sunyard.smartposapi.emv2.AsyncEmvCallback of the EMV L2 API (as written under com.sunyard): the
// kernel's questions, answered later through the handler passed with each.
package com.sunyard.smartposapi.emv2;

public interface AsyncEmvCallback {
    void accountTypeSelect(EmvL2.AccountTypeSelectHandler handler);

    void aidSelect(String[] aids, EmvL2.AidSelectHandler handler);

    void certConfirm(byte[] certType, byte[] certNo, EmvL2.CertConfirmHandler handler);

    void confirmEC(EmvL2.ConfirmEcHandler handler);

    void getPin(int type, int count, EmvL2.GetPinHandler handler);

    void issuerReference(byte[] data, EmvL2.IssuerReferenceHandler handler);

    void lcdMsg(byte[] title, byte[] msg, boolean yesNo, int timeout, EmvL2.LcdMsgHandler handler);

    void panConfirm(byte[] pan, EmvL2.PanConfirmHandler handler);

    void processResult(int result);

    void termRiskManager(byte[] pan, int panSn, EmvL2.TermRiskManageHandler handler);
}
