package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;

/**
 * A product of the global catalogue, offered for import into the chain with a price the user may
 * change; products are the same product when their IDs match.
 */
public class Product2 {

    int productID;
    String productName;
    String productBarcode;
    String productImageURL;
    double productPrice;

    /**
     * The entry of the set that stands for the same product (same ID), or null when there is none.
     */
    public static Product2 findIfPresent(Product2 product, HashSet<Product2> products) {
        for (Product2 p : products) {
            if (p.equals(product)) return p;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Product2 && ((Product2) obj).productID == productID;
    }

    @Override
    public int hashCode() {
        return productID;
    }

    /**
     * One page of the global catalogue's products: the status flag, a message and the rows.
     */
    public static class GlobalProductsPage {
        @SerializedName("status")
        boolean status;
        @SerializedName("message")
        String message;
        @SerializedName("data")
        List<Product2> data;

        public boolean isStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<Product2> getData() {
            return data;
        }
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public String getProductImageURL() {
        return productImageURL;
    }

    public void setProductImageURL(String productImageURL) {
        this.productImageURL = productImageURL;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }
}
