/*
 * Declares the calls a table order details screen must support for the code that drives it:
 * filling the order-type, staff, room, floor and table pickers, reading and setting selected
 * positions, and refreshing the toolbar, table status, customer, delivery address, pax and bottom
 * button views. It extends MVPView and holds no state itself; implementations decide how each
 * update is shown, while getters such as getCustomerAddressDetails and getTablePaxSize report
 * current input back.
 */
package com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.RestaurantTable;

import java.util.ArrayList;

public interface TableOrderDetailsView extends MVPView {
    void initializeOrderTypeSpinner(ArrayList<String> orderTypes);

    void showTableView(Boolean paymentType);

    void updateOrderTypeView(String orderType);

    void updateDeliveryAddress(Customer customerSelected);

    void setupToolbar(Boolean isReset, RestaurantTable tableInfo, Order tableOrder);

    void updateTableStatus(RestaurantTable table, int status, String s);

    void refreshOnGoingOrderView();

    int getSelectedOrderTypeIndex();

    void setSelectedOrderTypeIndex(int index);

    void hideOrderType(Boolean hide);

    void setStaffSpinnerItems(ArrayList<String> selectedWaiters);

    void setRoomSpinnerItems(ArrayList<String> tableRooms);

    void setFloorSpinnerItems(ArrayList<String> tableFloorList);

    void setTableSpinnerItems(ArrayList<String> tableListName);

    CustomerAddress getCustomerAddressDetails();

    void updatePaxView(int paxSize);

    int getSelectedStaffIndex();

    void setSelectedStaff(int index);

    void closeFragment();

    void updateCustomerViews(Customer customerSelected);

    String getTablePaxSize();

    void updateBottomBtnText(Boolean refresh);
}
