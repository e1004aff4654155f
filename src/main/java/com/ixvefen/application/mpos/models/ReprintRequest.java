package com.ixvefen.application.mpos.models;

/**
 * A receipt print held back until the printer is ready: the order and whether its KOT is to be
 * printed too.
 */
public class ReprintRequest {

    Order order;
    boolean printKot;

    public ReprintRequest(Order order, boolean printKot) {
        this.order = order;
        this.printKot = printKot;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public boolean getPrintKot() {
        return printKot;
    }

    public void setPrintKot(boolean printKot) {
        this.printKot = printKot;
    }
}
