// Stand-in for com.evretec.smartposapi.emv.emvl2.TwiceAuthorResult of the evretec smart-POS SDK (not served by any registry): the outcome of the second authorisation, kept as given.
package com.evretec.smartposapi.emv.emvl2;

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
