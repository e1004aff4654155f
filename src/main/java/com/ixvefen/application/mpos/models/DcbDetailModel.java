/*
 * Holds one installment row with Gson-mapped description, demand, collected and balance amounts,
 * plus two UI-side flags that come with no JSON mapping.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DcbDetailModel implements Serializable {
    @SerializedName("InstallmentDesc")
    @Expose
    private String installmentDesc;
    /**
     * The amounts are boxed Double, so a key missing from the JSON leaves them null. Unboxing a
     * null to double throws NullPointerException.
     */
    @SerializedName("DemandValue")
    @Expose
    private Double demandValue;
    @SerializedName("CollectValue")
    @Expose
    private Double collectValue;
    @SerializedName("BalValue")
    @Expose
    private Double balValue;
    private boolean isChecked;
    private boolean isPeriodEnabled;

    public boolean isPeriodEnabled() {
        return isPeriodEnabled;
    }

    public void setPeriodEnabled(boolean periodEnabled) {
        isPeriodEnabled = periodEnabled;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getInstallmentDesc() {
        return installmentDesc;
    }

    public void setInstallmentDesc(String installmentDesc) {
        this.installmentDesc = installmentDesc;
    }

    public Double getDemandValue() {
        return demandValue;
    }

    public void setDemandValue(Double demandValue) {
        this.demandValue = demandValue;
    }

    public Double getCollectValue() {
        return collectValue;
    }

    public void setCollectValue(Double collectValue) {
        this.collectValue = collectValue;
    }

    public Double getBalValue() {
        return balValue;
    }

    public void setBalValue(Double balValue) {
        this.balValue = balValue;
    }
}
