/*
 * Holds one entry of a stock-out list as Gson deserializes it: product, variant and brand
 * identifiers and labels, plus the quantity under stockOutQuantity. Gson fills the annotated
 * fields directly. The getter names, most of which keep the m prefix as in getmBarcode, therefore
 * do not affect parsing.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary.model;

import com.google.gson.annotations.SerializedName;

public class StockOutProduct {

    @SerializedName("barcode")
    private String mBarcode;
    /**
     * IDs are primitive ints and read 0 when their key is missing, while string fields read null.
     */
    @SerializedName("brandID")
    private int mBrandID;
    @SerializedName("brandName")
    private String mBrandName;
    @SerializedName("HSNOrSACCode")
    private String mHSNOrSACCode;
    @SerializedName("productID")
    private int mProductID;
    /**
     * Unlike most fields this one has no m prefix, so its accessors are getProductName and
     * setProductName. getVariantName and getVariantID also drop the prefix.
     */
    @SerializedName("productName")
    private String productName;
    @SerializedName("sku")
    private String mSku;
    /**
     * Primitive double, so an absent stockOutQuantity key yields 0.0 rather than null and needs no
     * null check before arithmetic.
     */
    @SerializedName("stockOutQuantity")
    private double stockOutQuantity;
    /**
     * The key is unitName, stored as mUnitName and read through getmUnitName.
     */
    @SerializedName("unitName")
    private String mUnitName;

    @SerializedName("variantID")
    private int mVariantID;
    @SerializedName("variantName")
    private String mVariantName;

    public String getmBarcode() {
        return mBarcode;
    }

    public void setmBarcode(String mBarcode) {
        this.mBarcode = mBarcode;
    }

    public int getmBrandID() {
        return mBrandID;
    }

    public void setmBrandID(int mBrandID) {
        this.mBrandID = mBrandID;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getmHSNOrSACCode() {
        return mHSNOrSACCode;
    }

    public void setmHSNOrSACCode(String mHSNOrSACCode) {
        this.mHSNOrSACCode = mHSNOrSACCode;
    }

    public int getmProductID() {
        return mProductID;
    }

    public void setmProductID(int mProductID) {
        this.mProductID = mProductID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getmSku() {
        return mSku;
    }

    public void setmSku(String mSku) {
        this.mSku = mSku;
    }

    public double getStockOutQuantity() {
        return stockOutQuantity;
    }

    public void setStockOutQuantity(double stockOutQuantity) {
        this.stockOutQuantity = stockOutQuantity;
    }

    public String getmUnitName() {
        return mUnitName;
    }

    public void setmUnitName(String mUnitName) {
        this.mUnitName = mUnitName;
    }

    public int getVariantID() {
        return mVariantID;
    }

    public void setVariantID(int mVariantID) {
        this.mVariantID = mVariantID;
    }

    public String getVariantName() {
        return mVariantName;
    }

    public void setVariantName(String mVariantName) {
        this.mVariantName = mVariantName;
    }
}
