/*
 * Holds one modifier row for a product variant, with its price and remarks. It starts with -1 IDs,
 * a 0 price and empty remarks, and is filled field by field through setField, which converts
 * column values with StringUtils.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class ProductModifier {

    int productID;
    int variantID;
    double modifierPrice;
    String remarks;

    /**
     * Unknown column names, including ones with different capitalisation, match no case and are
     * ignored; a null columnName throws NullPointerException from the String switch.
     */
    public void setField(String columnName, String value) {
        switch (columnName){
            case "productID": setProductID(StringUtils.parseInt(value)); break;
            case "variantID": setVariantID(StringUtils.parseInt(value)); break;
            case "modifierPrice": setModifierPrice(StringUtils.parseDouble(value)); break;
            case "remarks": setRemarks(value); break;
        }
    }

    public ProductModifier(){
        productID = -1;
        variantID = -1;
        modifierPrice = 0;
        remarks = "";
    }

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

    public Double getModifierPrice() {
        return modifierPrice;
    }

    /**
     * The boxed argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setModifierPrice(Double modifierPrice) {
        this.modifierPrice = modifierPrice;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
