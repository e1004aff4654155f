/*
 * Wraps a product sales report response as Gson parses it: the per-row ProductSalesItem list under
 * data, plus four summary figures for the whole report.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSalesResponse {

    @SerializedName("data")
    private List<ProductSalesItem> mData;
    /**
     * The summary figures are primitive doubles, so a missing key reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    @SerializedName("avgProductQty")
    private double avgProductQty;
    @SerializedName("totalOrderCount")
    private double totalOrderCount;
    @SerializedName("totalRegularQty")
    private double totalRegularQty;
    @SerializedName("avgOrderValue")
    private double avgOrderValue;

    /**
     * Returns the list field itself, which is null when the data key is absent. Changes made to
     * the returned list show up in this response.
     */
    public List<ProductSalesItem> getData() {
        return mData;
    }

    public void setData(List<ProductSalesItem> mData) {
        this.mData = mData;
    }

    public double getAvgProductQty() {
        return avgProductQty;
    }

    public void setAvgProductQty(double avgProductQty) {
        this.avgProductQty = avgProductQty;
    }

    public double getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(double totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public double getTotalRegularQty() {
        return totalRegularQty;
    }

    public void setTotalRegularQty(double totalRegularQty) {
        this.totalRegularQty = totalRegularQty;
    }

    public double getAvgOrderValue() {
        return avgOrderValue;
    }

    public void setAvgOrderValue(double avgOrderValue) {
        this.avgOrderValue = avgOrderValue;
    }
}
