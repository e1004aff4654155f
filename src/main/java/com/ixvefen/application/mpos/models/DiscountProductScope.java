/*
 * A data holder for the set of products a discount covers. It carries the owning discount id, a
 * list of product ids, a count, and flags for whether the scope is active and whether it covers
 * all variants. Values come in through setters; there is no parsing or validation.
 */
package com.ixvefen.application.mpos.models;

import java.util.List;

public class DiscountProductScope {

    private int discountProductListID;
    private int discountID;
    /**
     * The setter stores the caller's list reference, so later changes to that list are visible
     * through the getter.
     */
    private List<Integer> discountProductList;
    private int discountProductNum;
    private boolean isActive;
    private boolean isApplicableToAllVariants;

    public int getDiscountProductListID() {
        return discountProductListID;
    }

    public int getDiscountID() {
        return discountID;
    }

    public List<Integer> getDiscountProductList() {
        return discountProductList;
    }

    public int getDiscountProductNum() {
        return discountProductNum;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isApplicableToAllVariants() {
        return isApplicableToAllVariants;
    }

    public void setDiscountProductListID(int discountProductListID) {
        this.discountProductListID = discountProductListID;
    }

    public void setDiscountID(int discountID) {
        this.discountID = discountID;
    }

    public void setDiscountProductList(List<Integer> discountProductList) {
        this.discountProductList = discountProductList;
    }

    public void setDiscountProductNum(int discountProductNum) {
        this.discountProductNum = discountProductNum;
    }

    /**
     * Writes the same isActive field as setActive, so either name may be used.
     */
    public void setIsActive(boolean active) {
        isActive = active;
    }

    public void setApplicableToAllVariants(boolean applicableToAllVariants) {
        isApplicableToAllVariants = applicableToAllVariants;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
