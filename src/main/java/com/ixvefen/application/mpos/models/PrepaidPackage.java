/*
 * Holds one prepaid package: ids, credit type, credit count, titles, value and tax rate. It is
 * meant to be read from and written to JSON with Gson, which matches each JSON key named in
 * @SerializedName to the prefixed field. The getters and setters use the plain names without the
 * prefix.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.SerializedName;

public class PrepaidPackage {
    @SerializedName("chainID")
    private int mChainID;
    @SerializedName("creditType")
    private String mCreditType;
    @SerializedName("globalPackageID")
    private int mGlobalPackageID;
    @SerializedName("ID")
    private int mID;
    /**
     * Stored as an int, not a boolean, so the JSON "isActive" value must be numeric for Gson to
     * read it into this field.
     */
    @SerializedName("isActive")
    private int mIsActive;
    @SerializedName("packageCredits")
    private int mPackageCredits;
    @SerializedName("packageSubTitle")
    private String mPackageSubTitle;
    @SerializedName("packageTitle")
    private String mPackageTitle;
    @SerializedName("packageValue")
    private int mPackageValue;
    /**
     * The only field without the m prefix. The annotation still ties it to the JSON key "taxRate",
     * and the value is a double so it can hold fractions.
     */
    @SerializedName("taxRate")
    private double taxRate;

    public int getChainID() {
        return mChainID;
    }

    public void setChainID(int chainID) {
        mChainID = chainID;
    }

    public String getCreditType() {
        return mCreditType;
    }

    public void setCreditType(String creditType) {
        mCreditType = creditType;
    }

    public int getGlobalPackageID() {
        return mGlobalPackageID;
    }

    public void setGlobalPackageID(int globalPackageID) {
        mGlobalPackageID = globalPackageID;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }

    public int getIsActive() {
        return mIsActive;
    }

    public void setIsActive(int isActive) {
        mIsActive = isActive;
    }

    public int getPackageCredits() {
        return mPackageCredits;
    }

    public void setPackageCredits(int packageCredits) {
        mPackageCredits = packageCredits;
    }

    public String getPackageSubTitle() {
        return mPackageSubTitle;
    }

    public void setPackageSubTitle(String packageSubTitle) {
        mPackageSubTitle = packageSubTitle;
    }

    public String getPackageTitle() {
        return mPackageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        mPackageTitle = packageTitle;
    }

    public int getPackageValue() {
        return mPackageValue;
    }

    public void setPackageValue(int packageValue) {
        mPackageValue = packageValue;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }


}
