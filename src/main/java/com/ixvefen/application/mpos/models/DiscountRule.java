/*
 * Holds one discount's matching conditions. These are an ordered map of product ids and an ordered
 * map of target ids, each mapped to a Pair of an Integer and a Double, plus a cart value and a
 * flag for applying to targets. A Discount object and an applicable id can be attached later
 * through setters.
 */
package com.ixvefen.application.mpos.models;

import android.util.Pair;

import java.util.LinkedHashMap;

public class DiscountRule {
    private int discountId;
    private int discountApplicableId;
    /**
     * LinkedHashMap keeps insertion order, so iterating the map visits ids in the order they were
     * added.
     */
    private LinkedHashMap<Integer, Pair<Integer, Double>> productIdQtyMap;
    private LinkedHashMap<Integer, Pair<Integer, Double>> targetIdQtyMap;
    private double cartValue;
    private boolean applyOnTarget;
    private Discount discount;

    /**
     * Leaves both maps and discount null, the ids and cartValue 0, and applyOnTarget false.
     */
    public DiscountRule() {

    }

    /**
     * Stores the given map references without copying them. discount stays null and
     * discountApplicableId stays 0 until their setters are called.
     */
    public DiscountRule(int discountId, LinkedHashMap<Integer, Pair<Integer, Double>> productIdQtyMap,
                        LinkedHashMap<Integer, Pair<Integer, Double>> targetIdQtyMap, boolean applyOnTarget, double cartValue) {
        this.discountId = discountId;
        this.productIdQtyMap = productIdQtyMap;
        this.targetIdQtyMap = targetIdQtyMap;
        this.applyOnTarget = applyOnTarget;
        this.cartValue = cartValue;
    }

    public int getDiscountId() {
        return discountId;
    }

    public LinkedHashMap<Integer, Pair<Integer, Double>> getProductIdQtyMap() {
        return productIdQtyMap;
    }

    public double getCartValue() {
        return cartValue;
    }

    public Discount getDiscount() {
        return discount;
    }

    public boolean isApplyOnTarget() {
        return applyOnTarget;
    }

    public LinkedHashMap<Integer, Pair<Integer, Double>> getTargetIdQtyMap() {
        return targetIdQtyMap;
    }

    public int getDiscountApplicableId() {
        return discountApplicableId;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public void setProductIdQtyMap(LinkedHashMap<Integer, Pair<Integer, Double>> productIdQtyMap) {
        this.productIdQtyMap = productIdQtyMap;
    }

    public void setCartValue(double cartValue) {
        this.cartValue = cartValue;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public void setApplyOnTarget(boolean applyOnTarget) {
        this.applyOnTarget = applyOnTarget;
    }

    public void setTargetIdQtyMap(LinkedHashMap<Integer, Pair<Integer, Double>> targetIdQtyMap) {
        this.targetIdQtyMap = targetIdQtyMap;
    }

    public void setDiscountApplicableId(int discountApplicableId) {
        this.discountApplicableId = discountApplicableId;
    }
}
