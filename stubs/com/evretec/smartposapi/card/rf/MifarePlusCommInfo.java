// Stand-in for com.evretec.smartposapi.card.rf.MifarePlusCommInfo of the evretec smart-POS SDK (not served by any
// registry): a MIFARE Plus command's answer; only the response code is used, kept as given.
package com.evretec.smartposapi.card.rf;

public class MifarePlusCommInfo {
    private byte respCode;

    public byte getRespCode() {
        return respCode;
    }

    public void setRespCode(byte respCode) {
        this.respCode = respCode;
    }
}
