// Stand-in for the WisePad SDK's SaleDetails: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class SaleDetails implements java.io.Serializable {
    public String amount = "";
    public String cheque = "";
    public String extra1 = "";
    public String extra10 = "";
    public String extra2 = "";
    public String extra3 = "";
    public String extra4 = "";
    public String extra5 = "";
    public String extra6 = "";
    public String extra7 = "";
    public String extra8 = "";
    public String extra9 = "";
    public String formattedDate = "";
    public String latitude = "";
    public String longitude = "";
    public String mailId = "";
    public String mobileNumber = "";
    public String notes = "";
    public String receipt = "";
    public boolean signatureRequired;
    public String totalAmount = "";
}
