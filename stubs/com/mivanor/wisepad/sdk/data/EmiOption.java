// Stand-in for the WisePad SDK's EmiOption: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class EmiOption implements java.io.Serializable {
    private String bank_EMI_Code = "";
    public String getBank_EMI_Code() { return bank_EMI_Code; }
    private String bank_Name = "";
    public String getBank_Name() { return bank_Name; }
    private String binNo = "";
    public String getBinNo() { return binNo; }
    private String cash_Back_Amt = "";
    public String getCash_Back_Amt() { return cash_Back_Amt; }
    private String cash_Back_Rate = "";
    public String getCash_Back_Rate() { return cash_Back_Rate; }
    private String emI_Amt = "";
    public String getEmI_Amt() { return emI_Amt; }
    private String emI_Rate = "";
    public String getEmI_Rate() { return emI_Rate; }
    private String item_file_name = "";
    public String getItem_file_name() { return item_file_name; }
    private String minAmount = "";
    public String getMinAmount() { return minAmount; }
    private String payable_amt = "";
    public String getPayable_amt() { return payable_amt; }
    private String tenure = "";
    public String getTenure() { return tenure; }
}
