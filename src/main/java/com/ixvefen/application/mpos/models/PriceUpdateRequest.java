package com.ixvefen.application.mpos.models;

import java.util.List;

/**
 * A store price update queued for the server: the store, the user and the products' new prices.
 */
public class PriceUpdateRequest {

    int storeID;
    int userID;
    List<ProductAssignment> productList;

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public List<ProductAssignment> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductAssignment> productList) {
        this.productList = productList;
    }
}
