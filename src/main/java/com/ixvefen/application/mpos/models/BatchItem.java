/*
 * Carries one line of a batch: ids linking it to a batch, variant and product, cost and MRP
 * figures in a base and a display form, a quantity with its units, and an active flag. Values come
 * in by typed setters or by name through setField, which maps each of the eighteen fields to its
 * setter and turns text into int, double or boolean with StringUtils. The constructor seeds every
 * field, so a partly loaded item has known defaults and no null strings.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class BatchItem {
    /**
     * Each id field starts at -1 in the constructor until it is set.
     */
    int batchID;
    int variantID;
    int batchVariantID;
    int productID;
    double costPrice;
    /**
     * Kept apart from costPrice and starts at 0; nothing in this class converts between the two.
     */
    double displayCostPrice;
    /**
     * Starts at -1 rather than 0, unlike the price fields, so an item whose quantity was never
     * loaded stays distinguishable from one with a quantity of zero.
     */
    double quantity;
    /**
     * Also starts at -1. setField parses it as a double, and this class enforces no range on it.
     */
    double yieldPercentage;
    int unitID;
    String unitName;
    int displayUnitID;
    String displayUnitName;
    /**
     * Stored as given; nothing here derives it from quantity and costPrice, so callers must keep
     * the three consistent.
     */
    double totalPrice;
    double MRPPerUnit;
    double displayMRPPerUnit;
    /**
     * Like totalPrice, it is set independently of MRPPerUnit and quantity.
     */
    double totalMRP;
    String remarks;
    /**
     * A primitive flag that starts false; its accessors are isActive and setActive.
     */
    boolean isActive;

    public BatchItem () {
        batchID = -1;
        variantID = -1;
        batchVariantID = -1;
        productID = -1;
        costPrice = 0;
        displayCostPrice = 0;
        quantity = -1;
        yieldPercentage = -1;
        unitID = -1;
        unitName = "";
        displayUnitID = -1;
        displayUnitName = "";
        totalPrice = 0;
        MRPPerUnit = 0;
        displayMRPPerUnit = 0;
        totalMRP = 0;
        remarks = "";
        isActive = false;
    }

    /**
     * Keys are the exact field names, including the upper-case "MRPPerUnit", and an unmatched name
     * falls through the switch and changes nothing. Numeric keys go through StringUtils.parseInt
     * or parseDouble and "isActive" through parseBoolean, so what malformed text yields depends on
     * those helpers. Text keys store value unchanged.
     */
    public void setField (String field_name, String value) {
        switch (field_name) {
            case "batchID":
                this.setBatchID(StringUtils.parseInt(value));
                break;
            case "variantID":
                this.setVariantID(StringUtils.parseInt(value));
                break;
            case "batchVariantID":
                this.setBatchVariantID(StringUtils.parseInt(value));
                break;
            case "productID":
                this.setProductID(StringUtils.parseInt(value));
                break;
            case "costPrice":
                this.setCostPrice(StringUtils.parseDouble(value));
                break;
            case "displayCostPrice":
                this.setDisplayCostPrice(StringUtils.parseDouble(value));
                break;
            case "quantity":
                this.setQuantity(StringUtils.parseDouble(value));
                break;
            case "yieldPercentage":
                this.setYieldPercentage(StringUtils.parseDouble(value));
                break;
            case "unitID":
                this.setUnitID(StringUtils.parseInt(value));
                break;
            case "unitName":
                this.setUnitName(value);
                break;
            case "displayUnitID":
                this.setDisplayUnitID(StringUtils.parseInt(value));
                break;
            case "displayUnitName":
                this.setDisplayUnitName(value);
                break;
            case "totalPrice":
                this.setTotalPrice(StringUtils.parseDouble(value));
                break;
            case "MRPPerUnit":
                this.setMRPPerUnit(StringUtils.parseDouble(value));
                break;
            case "displayMRPPerUnit":
                this.setDisplayMRPPerUnit(StringUtils.parseDouble(value));
                break;
            case "totalMRP":
                this.setTotalMRP(StringUtils.parseDouble(value));
                break;
            case "remarks":
                this.setRemarks(value);
                break;
            case "isActive":
                // The key keeps the field's "is" prefix, although the setter is named setActive.
                this.setActive(StringUtils.parseBoolean(value));
                break;
        }
    }

    public int getBatchID() {
        return batchID;
    }

    public void setBatchID(int batchID) {
        this.batchID = batchID;
    }

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public int getBatchVariantID() {
        return batchVariantID;
    }

    public void setBatchVariantID(int batchVariantID) {
        this.batchVariantID = batchVariantID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getDisplayCostPrice() {
        return displayCostPrice;
    }

    public void setDisplayCostPrice(double displayCostPrice) {
        this.displayCostPrice = displayCostPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getYieldPercentage() {
        return yieldPercentage;
    }

    public void setYieldPercentage(double yieldPercentage) {
        this.yieldPercentage = yieldPercentage;
    }

    public int getUnitID() {
        return unitID;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public int getDisplayUnitID() {
        return displayUnitID;
    }

    public void setDisplayUnitID(int displayUnitID) {
        this.displayUnitID = displayUnitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDisplayUnitName() {
        return displayUnitName;
    }

    public void setDisplayUnitName(String displayUnitName) {
        this.displayUnitName = displayUnitName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getMRPPerUnit() {
        return MRPPerUnit;
    }

    public void setMRPPerUnit(double MRPPerUnit) {
        this.MRPPerUnit = MRPPerUnit;
    }

    public double getDisplayMRPPerUnit() {
        return displayMRPPerUnit;
    }

    public void setDisplayMRPPerUnit(double displayMRPPerUnit) {
        this.displayMRPPerUnit = displayMRPPerUnit;
    }

    public double getTotalMRP() {
        return totalMRP;
    }

    public void setTotalMRP(double totalMRP) {
        this.totalMRP = totalMRP;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
