package com.evretec.smartposapi.emv2;

/**
 * The host's answer the app hands back from {@link SyncEmvCallback#onOnlineProc()}: the result code (0 approved by the
 * host, negative codes for the failures EmvL2 maps), the response code of field 39 and the issuer data of field 55.
 */
public class EmvOnlineResult {
    private int resultCode;
    private byte[] field39;
    private byte[] field55;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public byte[] getField39() {
        return field39;
    }

    public void setField39(byte[] field39) {
        this.field39 = field39;
    }

    public byte[] getField55() {
        return field55;
    }

    public void setField55(byte[] field55) {
        this.field55 = field55;
    }
}
