// Stand-in for com.evretec.smartposapi.emv.emvl2.ICCardLog of the evretec smart-POS SDK (not served by any registry): one card transaction-log record, kept as given.
package com.evretec.smartposapi.emv.emvl2;

public class ICCardLog {
    private String transDate, transTime, transAmount, otherAmount, termCountryCode, transCurrencyCode, merchantName,
            transCount;
    private int transTypeInt;

    public String getTransDate() { return transDate; }
    public void setTransDate(String v) { transDate = v; }
    public String getTransTime() { return transTime; }
    public void setTransTime(String v) { transTime = v; }
    public String getTransAmount() { return transAmount; }
    public void setTransAmount(String v) { transAmount = v; }
    public String getOtherAmount() { return otherAmount; }
    public void setOtherAmount(String v) { otherAmount = v; }
    public String getTermCountryCode() { return termCountryCode; }
    public void setTermCountryCode(String v) { termCountryCode = v; }
    public String getTransCurrencyCode() { return transCurrencyCode; }
    public void setTransCurrencyCode(String v) { transCurrencyCode = v; }
    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String v) { merchantName = v; }
    public int getTransTypeInt() { return transTypeInt; }
    public void setTransTypeInt(byte v) { transTypeInt = v & 0xFF; }
    public String getTransCount() { return transCount; }
    public void setTransCount(String v) { transCount = v; }
}
