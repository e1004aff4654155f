/*
 * Wraps a product result: a list of Category2 entries, a status flag and two product counts. data
 * starts as an empty list, status as null and the counts as 0. The chain count's accessors are
 * named getChainProductCount and setChainProductCount, while the field is chainProdCount.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

public class ProductResponse {
    private List<Category2> data = new ArrayList<>();
    private Boolean status;
    private int globalProdCount;
    private int chainProdCount;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Category2> getData() {
        return data;
    }

    public void setData(List<Category2> data) {
        this.data = data;
    }

    public int getGlobalProdCount() {
        return globalProdCount;
    }

    public void setGlobalProdCount(int globalProdCount) {
        this.globalProdCount = globalProdCount;
    }

    public int getChainProductCount() {
        return chainProdCount;
    }

    public void setChainProductCount(int chainProdCount) {
        this.chainProdCount = chainProdCount;
    }
}
