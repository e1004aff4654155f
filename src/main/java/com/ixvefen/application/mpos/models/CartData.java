package com.ixvefen.application.mpos.models;

import java.util.List;

/**
 * The cart saved as the last order's JSON, so that it can be restored after the app restarts.
 */
public class CartData {

    List<OrderItem> orderItemList;

    public List<OrderItem> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItem> orderItemList) {
        this.orderItemList = orderItemList;
    }
}
