/*
 * Describes one voided order line: product and variant, voided quantity, product value, KOT
 * number, modifiers as one comma-joined string, and who voided it, when and why. It can be built
 * empty with fixed defaults, or from an OrderLineItem. That constructor copies the product details
 * and flattens the item's Modifier objects into the modifiersList string.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class KotVoidDetail {

        String orderID,modifiersList,variantName,productName;
        int orderSubID,productID,variantID,kotNumber;
        /**
         * Held as doubles, so fractional voids such as 0.5 can be stored.
         */
        double voidQuantity, productValue;
        String userName,voidTimeLocal,voidRemarks;

    /**
     * IDs and kotNumber start at -1, amounts at 0, and text fields at empty strings.
     */
    public KotVoidDetail(){
        orderID = "";
        orderSubID = -1;
        voidQuantity = 0;
        productID = -1;
        productName = "";
        variantID = -1;
        variantName = "";
        modifiersList = "";
        kotNumber = -1;
        userName = "";
        voidTimeLocal="";
        voidRemarks="";
        productValue = 0;
    }

    /**
     * Copies product, variant, quantity, KOT number and value from the line item. orderID,
     * userName, voidTimeLocal and voidRemarks are not assigned here, so they stay null until set
     * through their setters.
     */
    public KotVoidDetail(OrderLineItem orderLineItem){
        this.orderSubID = orderLineItem.getOrderSubID();
        this.voidQuantity = orderLineItem.getVoidQuantity();
        this.productID = orderLineItem.getProductID();
        this.productName = orderLineItem.getProductName();
        this.variantID = orderLineItem.getVariantID();
        this.variantName = orderLineItem.getVariantName();
        // Appends a comma after each modifier name. For modifiers Cheese and Onion the builder
        // holds "Cheese,Onion," before CommonUtils.removeLastChar is applied, and with no
        // modifiers it passes an empty string.
        StringBuilder builder=new StringBuilder();
        for(Modifier modifier:orderLineItem.getModifiersList()){
            builder.append(modifier.getModifierName());
            builder.append(",");
        }
        this.modifiersList=CommonUtils.removeLastChar( builder.toString() );
        this.kotNumber = orderLineItem.getKotNumber();
        this.productValue = orderLineItem.getProductValue();
    }

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public int getOrderSubID() {
            return orderSubID;
        }

        public void setOrderSubID(int orderSubID) {
            this.orderSubID = orderSubID;
        }

        public double getVoidQuantity() {
            return voidQuantity;
        }

        public void setVoidQuantity(double voidQuantity) {
            this.voidQuantity = voidQuantity;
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

        public String getVariantName() {
            return variantName;
        }

        public void setVariantName(String variantName) {
            this.variantName = variantName;
        }

        /**
         * Returns the joined modifier names as one string, not a collection of Modifier objects.
         */
        public String getModifiersList() {
            return modifiersList;
        }

        public void setModifiersList(String modifiersList) {
            this.modifiersList = modifiersList;
        }

        public int getKotNumber() {
            return kotNumber;
        }

        public void setKotNumber(int kotNumber) {
            this.kotNumber = kotNumber;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getVoidTimeLocal() {
            return voidTimeLocal;
        }

        public void setVoidTimeLocal(String voidTimeLocal) {
            this.voidTimeLocal = voidTimeLocal;
        }

        public String getVoidRemarks() {
            return voidRemarks;
        }

        public void setVoidRemarks(String voidRemarks) {
            this.voidRemarks = voidRemarks;
        }

    public double getProductValue() {
        return productValue;
    }

    public void setProductValue(double productValue) {
        this.productValue = productValue;
    }
}
