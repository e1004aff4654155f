package com.ixvefen.application.mpos.models;

import java.util.List;

/**
 * The orders of one POS (business) date, a group of the order history list.
 */
public class PosDateGroup {

    String posDate;
    List<Order> orderList;

    public PosDateGroup(String posDate, List<Order> orderList) {
        this.posDate = posDate;
        this.orderList = orderList;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }
}
