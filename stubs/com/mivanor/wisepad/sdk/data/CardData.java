// Stand-in for the WisePad SDK's CardData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class CardData implements java.io.Serializable {
    private String cardHolderName = "";
    public String getCardHolderName() { return cardHolderName; }
    private com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS cardSchemeResults;
    public com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS getCardSchemeResults() { return cardSchemeResults; }
    private String creditCardNo = "";
    public String getCreditCardNo() { return creditCardNo; }
    private String expiryDate = "";
    public String getExpiryDate() { return expiryDate; }
    private String first4Digits = "";
    public String getFirst4Digits() { return first4Digits; }
    private String last4Digits = "";
    public String getLast4Digits() { return last4Digits; }
}
