/*
 * Holds one importable product row and the page that wraps a list of them, both filled by Gson
 * from the server's JSON. The page's status and message tell whether the call worked, and its data
 * list carries ProductItem rows. The accessors only read and write fields; nothing here converts,
 * validates or checks the values.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product of the chain that this store does not sell yet, as the server lists it for import:
 * IDs, names, codes, prices, tax and charge IDs and the low-stock level.
 */
public class ProductItem {

    int productID;
    String productName;
    int variantID;
    int categoryID;
    int subCategoryID;
    String barcode;
    String sku;
    double productPrice;
    /**
     * Because the key follows the field name, the server must send it as upper-case MRP; a
     * lower-case mrp would leave this at 0.0.
     */
    double MRP;
    /**
     * Both ID fields are kept as single strings exactly as received; nothing in this class splits
     * or checks them.
     */
    String taxIDs;
    String additionalChargeIDs;
    /**
     * Held as a String, not a number, so a caller comparing it with stock must parse it and handle
     * null or non-numeric text.
     */
    String lowStockAlertQuantity;

    /**
     * One page of the products this store does not sell: the status flag, a message and the rows.
     */
    public static class NonStoreProductsPage {
        @SerializedName("status")
        boolean status;
        @SerializedName("message")
        String message;
        @SerializedName("data")
        List<ProductItem> data;

        public boolean isStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<ProductItem> getData() {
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

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public int getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getMRP() {
        return MRP;
    }

    public void setMRP(double MRP) {
        this.MRP = MRP;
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
