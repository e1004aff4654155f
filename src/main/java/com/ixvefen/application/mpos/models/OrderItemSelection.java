/*
 * Holds a list of integer positions, starting empty, that callers read and replace. The getter
 * returns the live list, so changing that list changes this object.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

public class OrderItemSelection {

    List<Integer> orderItemPos = new ArrayList<>();

    public List<Integer> getOrderItemPos() {
        return orderItemPos;
    }

    public void setOrderItemPos(List<Integer> orderItemPos) {
        this.orderItemPos = orderItemPos;
    }
}
