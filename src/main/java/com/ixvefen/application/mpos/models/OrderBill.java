/*
 * Mutable holder for one order's ID, its local creation time as text, a gross bill amount and a
 * store number, filled through the single constructor and then read or changed through getters and
 * setters.
 */
package com.ixvefen.application.mpos.models;

public class OrderBill {

    String orderID;
    String orderCreationTimeLocal;
    double grossBill;
    /**
     * The zero initializer never survives construction, because the only constructor always
     * assigns storeID from its argument.
     */
    int storeID=0;

    public OrderBill(String orderID, String orderCreationTimeLocal, double grossBill,int storeID) {
        this.orderID = orderID;
        this.orderCreationTimeLocal = orderCreationTimeLocal;
        this.grossBill = grossBill;
        this.storeID=storeID;
    }
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderCreationTimeLocal() {
        return orderCreationTimeLocal;
    }

    public void setOrderCreationTimeLocal(String orderCreationTimeLocal) {
        this.orderCreationTimeLocal = orderCreationTimeLocal;
    }

    public double getGrossBill() {
        return grossBill;
    }

    public void setGrossBill(double grossBill) {
        this.grossBill = grossBill;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }



}
