// Stand-in for com.sunyard.middleware.emvl2lib.EmvTermConfig of the EMV L2 middleware (as written under com.sunyard):
// the terminal configuration, kept as given.
package com.sunyard.middleware.emvl2lib;

public class EmvTermConfig {
    private byte[] merchantCategoryCode, merchantID, merchantName, additionalTermCap, termCap, termCountryCode, termID;
    private byte termType;

    public void setMerchantCategoryCode(byte[] v) { merchantCategoryCode = v; }
    public void setMerchantID(byte[] v) { merchantID = v; }
    public void setMerchantName(byte[] v) { merchantName = v; }
    public void setAdditionalTermCap(byte[] v) { additionalTermCap = v; }
    public void setTermCap(byte[] v) { termCap = v; }
    public void setTermCountryCode(byte[] v) { termCountryCode = v; }
    public void setTermID(byte[] v) { termID = v; }
    public void setTermType(byte v) { termType = v; }

    @Override
    public String toString() {
        return "EmvTermConfig{termType=" + termType + ", termID=" + (termID == null ? null : new String(termID))
                + ", merchantID=" + (merchantID == null ? null : new String(merchantID)) + "}";
    }
}
