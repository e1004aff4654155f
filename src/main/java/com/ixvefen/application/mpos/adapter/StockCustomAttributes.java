/*
 * Holds one custom stock attribute entry with its value, previous value and quantity, and is
 * Serializable so it can be passed as a whole. Its identity rests on listID alone: equals and
 * hashCode compare nothing else. In sets, maps or List.contains, two entries with the same listID
 * count as the same item even when their values differ.
 */
package com.ixvefen.application.mpos.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class StockCustomAttributes implements Serializable{

    @SerializedName("attributeID")
    @Expose
    private int attributeID;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("linkedTo")
    @Expose
    private String linkedTo;

    /**
     * The only field used by equals and hashCode; changing it while the object sits in a hash set
     * or map leaves it under its old hash.
     */
    int listID;

    private int isUnique;
    private int isMandatory;

    private double attributeQuantity;
    public double getAttributeQuantity() {
        return attributeQuantity;
    }

    public void setAttributeQuantity(double attributeQuantity) {
        this.attributeQuantity = attributeQuantity;
    }

    String previousAttributeValue;
    public String getPreviousAttributeValue() {
        return previousAttributeValue;
    }

    public void setPreviousAttributeValue(String previousAttributeValue) {
        this.previousAttributeValue = previousAttributeValue;
    }

    public int getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(int isUnique) {
        this.isUnique = isUnique;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setAttributeID(int attributeID) {
        this.attributeID = attributeID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLinkedTo(String linkedTo) {
        this.linkedTo = linkedTo;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    String attributeValue;

    public void setListID(int listID) {
        this.listID = listID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StockCustomAttributes that = (StockCustomAttributes) o;
        return listID == that.listID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(listID);
    }
}
