// Stand-in for the WisePad SDK's EMIData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class EMIData implements java.io.Serializable {
    public String bankCode = "";
    public String cashBackAmount = "";
    public String cashBackRate = "";
    public String emiAmount = "";
    public String emiBankCode = "";
    public String emiPeriod = "";
    public String emiRate = "";
    public String emiTenure = "";
    public String interestRate = "";
    public String totalAmount = "";
}
