/*
 * Wraps a stock-out list response as Gson parses it: the entries under data, together with a count
 * and a status flag.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockOutResponse {

    /**
     * count and status are boxed, so each is null when its key is absent. Unboxing getStatus() in
     * a condition would then throw NullPointerException.
     */
    @SerializedName("count")
    private Long mCount;
    @SerializedName("data")
    private List<StockOutProduct> mData;
    @SerializedName("status")
    private Boolean mStatus;

    public Long getCount() {
        return mCount;
    }

    public void setCount(Long mCount) {
        this.mCount = mCount;
    }

    public List<StockOutProduct> getData() {
        return mData;
    }

    public void setData(List<StockOutProduct> mData) {
        this.mData = mData;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

}
