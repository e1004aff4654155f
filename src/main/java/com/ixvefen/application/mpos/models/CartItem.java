/*
 * Represents one line of a cart: a product, its combo group, the modifiers chosen for it,
 * quantities, unit and variant details, and the summed modifier value. It can be built empty or
 * from an OrderItem2 by copying that item's fields. equals decides when two lines count as the
 * same. Against a Product it compares product and combo group IDs. Against another CartItem it
 * also requires both modifier lists to hold the same modifiers regardless of order, which
 * checkIfBothModEquals checks.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

public class CartItem {

    private int productID;
    private ArrayList<Modifier> modifierArrayList;
    private double quantity;
    private int comboGroupId;
    private Double totalModifierValue;
    private Double itemQuantity;
    private int unit;
    private String unitName;
    private String comboGroupName;
    private String productName;
    private int variantID;
    private String variantName;

    /**
     * productID and comboGroupId start at -1, with an empty modifier list and zero quantity and
     * modifier total. itemQuantity, unitName, comboGroupName, productName and variantName stay
     * null, and unit and variantID stay 0.
     */
    public CartItem() {
        this.productID = -1;
        this.modifierArrayList = new ArrayList<>();
        this.quantity = 0;
        this.comboGroupId = -1;
        this.totalModifierValue = 0.00;
    }

    /**
     * Reads the same productID field as getProductID, and setProductId and setProductID both write
     * that one field.
     */
    public int getProductId() {
        return productID;
    }

    public void setProductId(int productId) {
        this.productID = productId;
    }

    public ArrayList<Modifier> getModifierArrayList() {
        return modifierArrayList;
    }

    public void setModifierArrayList(ArrayList<Modifier> modifierArrayList) {
        this.modifierArrayList = modifierArrayList;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public int getComboGroupId() {
        return comboGroupId;
    }

    public void setComboGroupId(int comboGroupId) {
        this.comboGroupId = comboGroupId;
    }
    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public Double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(Double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getComboGroupName() {
        return comboGroupName;
    }

    public void setComboGroupName(String comboGroupName) {
        this.comboGroupName = comboGroupName;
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

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    @Override
    public boolean equals(Object obj) {
        // A Product matches when its product ID and combo group ID equal this item's; modifiers
        // are not compared in that case.
        if(obj instanceof Product){

            Product otherProduct = (Product)obj;
            if(this.productID == otherProduct.getProductID() && this.comboGroupId == otherProduct.getComboGroupID()){
                return true;
            }

            return false;
        } else if(obj instanceof CartItem){
            CartItem cartItem = (CartItem)obj;
            // A cart item must also carry the same modifiers, in any order, besides matching
            // product and combo group IDs.
            if(this.productID == cartItem.getProductId() && this.comboGroupId == cartItem.getComboGroupId() && checkIfBothModEquals(this.getModifierArrayList(), cartItem.getModifierArrayList())){
                return true;
            }
            return false;
        }

        // Any other type, null included, is never equal, because instanceof is false for null.
        return false;
    }

    // check if both Modifier List are same or not for checking this object are same or not
    private Boolean checkIfBothModEquals(List<Modifier> modifierList1, List<Modifier> modifierList2){
       // if both size is not same then return false
        if(modifierList1.size() != modifierList2.size()){
            // Lists of different sizes can never match one to one.
            return false;
        }
        // here we have to check both its object are same or not
        int equalCount = 0;
        // Works on a copy so the removals below do not change the caller's second list.
        List<Modifier> remaining = new ArrayList<>(modifierList2);
        for(int i =0 ; i < modifierList1.size() ;  i++){
            // Each modifier from the first list consumes one matching entry, found with
            // Modifier.equals, so a duplicate must appear equally often in both lists. Example:
            // for [A, A, B] against [A, B, B], A removes one A, the second A finds none, and B
            // removes one B. equalCount ends at 2, not 3, so the lists differ.
            if(remaining.remove(modifierList1.get(i))){
               equalCount ++;
            }
        }
        if(equalCount == modifierList1.size()){
            return true;
        } else {
            return false;
        }

    }

    public Double getTotalModifierValue() {
        return totalModifierValue;
    }

    public void setTotalModifierValue(Double totalModifierValue) {
        this.totalModifierValue = totalModifierValue;
    }

    /**
     * Fills every field from the order item's getters, including quantity and total modifier
     * value, instead of the empty constructor's defaults.
     */
    public CartItem(OrderItem2 orderItem) {
        this.productID = orderItem.getProductID();
        this.modifierArrayList = orderItem.getModifierArrayList();
        this.comboGroupId = orderItem.getComboGroupID();
        this.itemQuantity = orderItem.getItemQuantity();
        this.unit = orderItem.getunit();
        this.unitName = orderItem.getUnitName();
        this.comboGroupName = orderItem.getComboGroupName();
        this.productName = orderItem.getProductName();
        this.variantID = orderItem.getVariantID();
        this.variantName = orderItem.getVariantName();
        this.quantity = orderItem.getQuantity();
        this.totalModifierValue = orderItem.getTotalModifierValue();
    }
}
