/*
 * Actions on an order row: KOT print, open, open or print, void and mail. A customer-icon tap also
 * passes the tapped View and a string.
 */
package com.ixvefen.application.mpos.interfaces;

import android.view.View;

import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Customer3;

public interface OrderItemClickListener {
    void onKotPrint(Order order);

    void onOrderItemClick(Order order);

    void openOrPrintOrder(Order order);
    void onVoidOrder(Order order);

    void onCustomerIconClick(Customer3 customer3, View view, String s);

    void onMailOrder(Order order);
}
