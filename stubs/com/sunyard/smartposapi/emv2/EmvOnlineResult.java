// Stand-in for com.sunyard.smartposapi.emv2.EmvOnlineResult of the EMV L2 API (as written under com.sunyard): the host's
// answer handed to the kernel (result code, field 39, field 55), kept as given.
package com.sunyard.smartposapi.emv2;

public class EmvOnlineResult {
    private int resultCode;
    private byte[] field39;
    private byte[] field55;

    public int getResultCode() { return resultCode; }
    public void setResultCode(int v) { resultCode = v; }
    public byte[] getField39() { return field39; }
    public void setField39(byte[] v) { field39 = v; }
    public byte[] getField55() { return field55; }
    public void setField55(byte[] v) { field55 = v; }
}
