/*
 * Holds one row of a product sales report as Gson deserializes it from JSON, with one field for
 * each key named in its @SerializedName annotation. Gson writes the fields directly, so the
 * getters and setters play no part in parsing. They only let callers read or adjust the row
 * afterwards. Numeric measures are boxed Double and stay null when a key is missing or null, while
 * the int identifiers and the void count fall back to 0. The class computes nothing from the
 * values it holds.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary.model;

import com.google.gson.annotations.SerializedName;

public class ProductSalesItem {

    /**
     * Every Double field in this class is boxed, so when the response omits a key or sends null
     * the field stays null rather than 0.0. A caller that unboxes it, for example double c =
     * item.getAvgCost(), then throws NullPointerException.
     */
    @SerializedName("avgCost")
    private Double mAvgCost;
    @SerializedName("avgCostSale")
    private Double mAvgCostSale;
    @SerializedName("avgProfitPerUnitVariant")
    private Double mAvgProfitPerUnitVariant;
    @SerializedName("avgProfitPerVariant")
    private Double mAvgProfitPerVariant;
    @SerializedName("avgVariantProfitPerc")
    private Double mAvgVariantProfitPerc;
    @SerializedName("barcode")
    private String mBarcode;
    /**
     * Primitive int, so a missing brandID key leaves 0 rather than null, and callers cannot tell
     * an absent brand from one whose ID is 0.
     */
    @SerializedName("brandID")
    private int mBrandID;
    @SerializedName("brandName")
    private String mBrandName;
    @SerializedName("category")
    private String mCategory;
    @SerializedName("colour")
    private String mColour;
    @SerializedName("discounts")
    private Double mDiscounts;
    @SerializedName("grossSales")
    private Double mGrossSales;
    /**
     * Gson matches keys exactly, including case, so this field is filled only when the JSON spells
     * the key HSNOrSACCode with that capitalisation.
     */
    @SerializedName("HSNOrSACCode")
    private String mHSNOrSACCode;
    /**
     * The field and its key are both spelled inventryLevel. The Java field can be renamed freely,
     * but the annotation string must keep matching the key the server sends, or the value stays
     * null.
     */
    @SerializedName("inventryLevel")
    private Double inventryLevel;

    /**
     * Both NC keys start with uppercase letters and are matched case-sensitively. The count is a
     * Double, unlike voidCount below, so it accepts fractional values.
     */
    @SerializedName("NCAmount")
    private Double mNCAmount;
    @SerializedName("NCCount")
    private Double mNCCount;
    @SerializedName("netSales")
    private Double mNetSales;
    @SerializedName("orderRegularValue")
    private Double mOrderRegularValue;
    /**
     * productID and variantID are primitive ints, so a row lacking either key reports 0 for it.
     */
    @SerializedName("productID")
    private int mProductID;
    @SerializedName("productName")
    private String mProductName;
    @SerializedName("size")
    private String mSize;
    @SerializedName("sku")
    private String mSku;
    @SerializedName("style")
    private String mStyle;
    @SerializedName("subCategory")
    private String mSubCategory;
    @SerializedName("totalCharges")
    private Double mTotalCharges;
    @SerializedName("totalCost")
    private Double mTotalCost;
    @SerializedName("totalTaxes")
    private Double mTotalTaxes;
    @SerializedName("totalVoidAmount")
    private Double mTotalVoidAmount;
    @SerializedName("variantCount")
    private Double mVariantCount;
    @SerializedName("variantID")
    private int mVariantID;
    @SerializedName("variantName")
    private String mVariantName;
    /**
     * Unlike the other counts this is an int. Gson rejects a fractional JSON number here with a
     * parse error that fails the whole response, and an absent key gives 0.
     */
    @SerializedName("voidCount")
    private int mVoidCount;
    /**
     * The JSON key avgSellingPrice fills a field named avgProductSellingPrice, so searching the
     * code by key name alone will not find its accessors.
     */
    @SerializedName("avgSellingPrice")
    private Double avgProductSellingPrice;

    @SerializedName("manufacturerName")
    private String manufacturerName;


    @SerializedName("unitName")
    private String unitName;

    /**
     * The weight total comes with two text labels, weightUnit and weightUnitName. Each maps to its
     * own field and they are never combined here, so formatting a weight for display is up to the
     * caller.
     */
    @SerializedName("totalWeightSold")
    private Double totalWeightSold;
    @SerializedName("weightUnit")
    private String weightUnit;
    @SerializedName("weightUnitName")
    private String weightUnitName;

    /**
     * The key orderCount is stored as mProductTotalCount and read through getProductTotalCount.
     * Renaming the field keeps parsing intact as long as the annotation keeps orderCount.
     */
    @SerializedName("orderCount")
    private Double mProductTotalCount;


    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public Double getInventryLevel() {
        return inventryLevel;
    }

    public void setInventryLevel(Double inventryLevel) {
        this.inventryLevel = inventryLevel;
    }

    /**
     * Getters and setters pass values through unchanged. Gson writes the fields directly, so logic
     * added to a setter would not run during deserialization.
     */
    public Double getAvgCost() {
        return mAvgCost;
    }

    public void setAvgCost(Double mAvgCost) {
        this.mAvgCost = mAvgCost;
    }

    public Double getAvgCostSale() {
        return mAvgCostSale;
    }

    public void setAvgCostSale(Double mAvgCostSale) {
        this.mAvgCostSale = mAvgCostSale;
    }

    public Double getAvgProfitPerUnitVariant() {
        return mAvgProfitPerUnitVariant;
    }

    public void setAvgProfitPerUnitVariant(Double mAvgProfitPerUnitVariant) {
        this.mAvgProfitPerUnitVariant = mAvgProfitPerUnitVariant;
    }

    public Double getAvgProfitPerVariant() {
        return mAvgProfitPerVariant;
    }

    public void setAvgProfitPerVariant(Double mAvgProfitPerVariant) {
        this.mAvgProfitPerVariant = mAvgProfitPerVariant;
    }

    public Double getAvgVariantProfitPerc() {
        return mAvgVariantProfitPerc;
    }

    public void setAvgVariantProfitPerc(Double mAvgVariantProfitPerc) {
        this.mAvgVariantProfitPerc = mAvgVariantProfitPerc;
    }

    public String getBarcode() {
        return mBarcode;
    }

    public void setBarcode(String mBarcode) {
        this.mBarcode = mBarcode;
    }

    public int getBrandID() {
        return mBrandID;
    }

    public void setBrandID(int mBrandID) {
        this.mBrandID = mBrandID;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getColour() {
        return mColour;
    }

    public void setColour(String mColour) {
        this.mColour = mColour;
    }

    public Double getDiscounts() {
        return mDiscounts;
    }

    public void setDiscounts(Double mDiscounts) {
        this.mDiscounts = mDiscounts;
    }

    public Double getGrossSales() {
        return mGrossSales;
    }

    public void setGrossSales(Double mGrossSales) {
        this.mGrossSales = mGrossSales;
    }

    public String getHSNOrSACCode() {
        return mHSNOrSACCode;
    }

    public void setHSNOrSACCode(String mHSNOrSACCode) {
        this.mHSNOrSACCode = mHSNOrSACCode;
    }

    public Double getNCAmount() {
        return mNCAmount;
    }

    public void setNCAmount(Double mNCAmount) {
        this.mNCAmount = mNCAmount;
    }

    public Double getNCCount() {
        return mNCCount;
    }

    public void setNCCount(Double mNCCount) {
        this.mNCCount = mNCCount;
    }

    public Double getNetSales() {
        return mNetSales;
    }

    public void setNetSales(Double mNetSales) {
        this.mNetSales = mNetSales;
    }

    public int getProductID() {
        return mProductID;
    }

    public void setProductID(int mProductID) {
        this.mProductID = mProductID;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String mSize) {
        this.mSize = mSize;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String mSku) {
        this.mSku = mSku;
    }

    public String getStyle() {
        return mStyle;
    }

    public void setStyle(String mStyle) {
        this.mStyle = mStyle;
    }

    public String getSubCategory() {
        return mSubCategory;
    }

    public void setSubCategory(String mSubCategory) {
        this.mSubCategory = mSubCategory;
    }

    public Double getTotalCharges() {
        return mTotalCharges;
    }

    public void setTotalCharges(Double mTotalCharges) {
        this.mTotalCharges = mTotalCharges;
    }

    public Double getTotalCost() {
        return mTotalCost;
    }

    public void setTotalCost(Double mTotalCost) {
        this.mTotalCost = mTotalCost;
    }

    public Double getTotalTaxes() {
        return mTotalTaxes;
    }

    public void setTotalTaxes(Double mTotalTaxes) {
        this.mTotalTaxes = mTotalTaxes;
    }

    public Double getTotalVoidAmount() {
        return mTotalVoidAmount;
    }

    public void setTotalVoidAmount(Double mTotalVoidAmount) {
        this.mTotalVoidAmount = mTotalVoidAmount;
    }

    public Double getVariantCount() {
        return mVariantCount;
    }

    public void setVariantCount(Double mVariantCount) {
        this.mVariantCount = mVariantCount;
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

    /**
     * Reads 0 both when no voids occurred and when the key was missing.
     */
    public int getVoidCount() {
        return mVoidCount;
    }

    public void setVoidCount(int mVoidCount) {
        this.mVoidCount = mVoidCount;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }


    public Double getTotalWeightSold() {
        return totalWeightSold;
    }

    public void setTotalWeightSold(Double totalWeightSold) {
        this.totalWeightSold = totalWeightSold;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getWeightUnitName() {
        return weightUnitName;
    }

    public void setWeightUnitName(String weightUnitName) {
        this.weightUnitName = weightUnitName;
    }

    public Double getOrderRegularValue() {
        return mOrderRegularValue;
    }

    public void setOrderRegularValue(Double mOrderRegularValue) {
        this.mOrderRegularValue = mOrderRegularValue;
    }

    /**
     * Returns the value of the orderCount key, or null if the row lacked it.
     */
    public Double getProductTotalCount() {
        return mProductTotalCount;
    }

    public void setProductTotalCount(Double mProductTotalCount) {
        this.mProductTotalCount = mProductTotalCount;
    }

    /**
     * Returns the value parsed from the avgSellingPrice key, or null when that key was absent.
     */
    public Double getAvgProductSellingPrice() {
        return avgProductSellingPrice;
    }

    public void setAvgProductSellingPrice(Double avgProductSellingPrice) {
        this.avgProductSellingPrice = avgProductSellingPrice;
    }
}
