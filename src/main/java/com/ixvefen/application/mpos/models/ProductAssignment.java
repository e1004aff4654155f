package com.ixvefen.application.mpos.models;

/**
 * Assigns a product variant to a store (or updates its store price), as sent to the server: the
 * IDs, the store's price and MRP, tax and charge IDs, the low-stock level and the user doing it.
 */
public class ProductAssignment {

    int productID;
    int variantID;
    int storeID;
    int userID;
    double price;
    double storeMRP;
    String taxIDs;
    String additionalChargeIDs;
    String lowStockAlertQuantity;

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getStoreMRP() {
        return storeMRP;
    }

    public void setStoreMRP(double storeMRP) {
        this.storeMRP = storeMRP;
    }

    public String getTaxIDs() {
        return taxIDs;
    }

    public void setTaxIDs(String taxIDs) {
        this.taxIDs = taxIDs;
    }

    public String getAdditionalChargeIDs() {
        return additionalChargeIDs;
    }

    public void setAdditionalChargeIDs(String additionalChargeIDs) {
        this.additionalChargeIDs = additionalChargeIDs;
    }

    public String getLowStockAlertQuantity() {
        return lowStockAlertQuantity;
    }

    public void setLowStockAlertQuantity(String lowStockAlertQuantity) {
        this.lowStockAlertQuantity = lowStockAlertQuantity;
    }
}
