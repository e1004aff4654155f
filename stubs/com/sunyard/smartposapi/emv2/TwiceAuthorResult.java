// Stand-in for com.sunyard.smartposapi.emv2.TwiceAuthorResult of the EMV L2 API (as written under com.sunyard): the
// outcome of the second authorisation, kept as given.
package com.sunyard.smartposapi.emv2;

public class TwiceAuthorResult {
    private String status;
    private String tlv;
    private int result;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTlv() { return tlv; }
    public void setTlv(String tlv) { this.tlv = tlv; }
    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
}
