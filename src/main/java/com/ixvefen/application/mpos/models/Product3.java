/*
 * Holds one product variant's IDs, barcode, stock and cost figures and descriptive names, filled
 * field by field from string name/value pairs through setField. getFields lists the main keys, and
 * setField accepts those plus two aliases. A new instance has IDs of -1, zero amounts and empty
 * strings.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

import static com.ixvefen.application.mpos.error.SafeParser.parseDouble;
import static com.ixvefen.application.mpos.error.SafeParser.parseInt;

public class Product3 {
    int productID;
    int variantID;

    String barcode;
    /**
     * The field is named inventory, but its accessors are getInventoryAmount and
     * setInventoryAmount, and setField accepts both inventory and inventoryAmount.
     */
    double inventory;
    double inventoryCost;
    String productName;
    String unitName;
    String sku;
    String brandName;
    String categoryName;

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

    public Product3(){
        this.productID = -1;
        this.variantID = -1;
        this.barcode = "";
        this.inventory = 0.00;
        this.inventoryCost = 0.00;
        this.productName = "";
        this.unitName= "";
        this.sku = "";
        this.brandName = "";
        this.categoryName = "";
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public double getInventoryAmount() {
        return inventory;
    }

    public void setInventoryAmount(double inventoryAmount) {
        this.inventory = inventoryAmount;
    }

    public double getInventoryCost() {
        return inventoryCost;
    }

    public void setInventoryCost(double inventoryCost) {
        this.inventoryCost = inventoryCost;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * A non-static inner class, so each ProductVariants needs an enclosing Product3 to be created,
     * as in product.new ProductVariants(); its list starts empty rather than null.
     */
    public class ProductVariants{
        private List<Product3> variantList = new ArrayList<>();

        public List<Product3> getVariantList() {
            return variantList;
        }

        public void setVariantList(List<Product3> variantList) {
            this.variantList = variantList;
        }
    }

    /**
     * Builds a new list on each call, so a caller may change it without affecting others. It holds
     * the ten main keys and leaves out the aliases inventoryAmount and costPrice.
     */
    public static List<String> getFields(){
        List<String> jsonFields = new ArrayList<>();
        jsonFields.add("productID");
        jsonFields.add("productName");
        jsonFields.add("sku");
        jsonFields.add("variantID");
        jsonFields.add("barcode");
        jsonFields.add("inventory");
        jsonFields.add("inventoryCost");
        jsonFields.add("unitName");
        jsonFields.add("categoryName");
        jsonFields.add("brandName");
        return jsonFields;
    }

    /**
     * Names that match no case are ignored because there is no default branch.
     */
    public void setField(String fieldName, String fieldValue) {
        switch (fieldName){
            case "productID":
                setProductID(parseInt(fieldValue));
                break;

            case "variantID":
                setVariantID(parseInt(fieldValue));
                break;

            case "barcode":
                setBarcode(fieldValue);
                break;

            // Both keys fill the same field, so if both arrive, the one passed to setField last
            // wins.
            case "inventory":
            case "inventoryAmount":
                setInventoryAmount(parseDouble(fieldValue));
                break;

            case "productName":
                setProductName(fieldValue);
                break;

            // costPrice and inventoryCost both set inventoryCost, and the one passed to setField
            // last wins.
            case "costPrice":
            case "inventoryCost":
                setInventoryCost(parseDouble(fieldValue));
                break;

            case "unitName":
                setUnitName(fieldValue);
                break;

            case "brandName":
                setBrandName(fieldValue);
                break;

            case "categoryName":
                setCategoryName(fieldValue);
                break;

            case "sku":
                setSku(fieldValue);
                break;
        }
    }
}
