// Stand-in for the WisePad SDK's EMITransactionDetailsResponseData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

import java.util.ArrayList;

public class EMITransactionDetailsResponseData extends MSDataStore {
    private ArrayList<EMIData> emiTxtArrayListData;
    public ArrayList<EMIData> getEmiTxtArrayListData() { return emiTxtArrayListData; }
    public void setEmiTxtArrayListData(ArrayList<EMIData> emiTxtArrayListData) { this.emiTxtArrayListData = emiTxtArrayListData; }
    private String emiTxtResultData = "";
    public void setEmiTxtResultData(String emiTxtResultData) { this.emiTxtResultData = emiTxtResultData; }
}
