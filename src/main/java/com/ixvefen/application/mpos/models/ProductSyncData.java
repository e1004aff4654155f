package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.List;

/**
 * A queued product sync entry: the user and device that changed the products, and the products
 * (with their variants, charges and stores), written to and read from the entry's JSON.
 */
public class ProductSyncData {

    int userID;
    String deviceID;
    List<Product> productList;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    /**
     * Reads an entry's JSON; null when it cannot be parsed.
     */
    public static ProductSyncData getProductSyncData(String data) {
        try {
            return GsonFactory.getGson().fromJson(data, ProductSyncData.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
