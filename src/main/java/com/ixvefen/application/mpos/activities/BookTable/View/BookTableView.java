/*
 * Declares the operations a table booking screen exposes on top of MVPView: setting up the toolbar
 * and table list, refreshing table status, order count, room name and ongoing orders, and opening
 * dialogs or screens for table options, change, split and merge, bill confirmation, reset
 * warnings, cart, sell, batch and payment. It also asks the screen to print a void-order KOT or an
 * order receipt. Only method signatures are given, so behavior and call order depend on the
 * implementing class.
 */
package com.ixvefen.application.mpos.activities.BookTable.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.RestaurantTable;

public interface BookTableView extends MVPView {

    void showResetOrderWarningDialog(boolean isKot, Boolean onGoing);

    void showTableOption(RestaurantTable tableInfo, int position, Order table);

    void setUpToolbar(Appointment appointment);

    void updateOrderCount(int orderCount);

    void updateRoomName(String tableRoomName);

    void showSellFragment(Order table);

    void initializeRecyclerView();

    void refreshTableList();

    void updateTableStatus(RestaurantTable tableList, int position, String paymentId);

    void openBatchView();

    void showBillConfirmationDialog(RestaurantTable selectedTable);

    void printVoidOrderKot(Order tableOrder, OrderRecord orderRecord);

    void printReceiptForOrder(Order tableOrder);

    void addTableDetails(RestaurantTable tableInfo, int position, Order table);

    void showCartFragment(Order table);

    void showChangeTableDialog(RestaurantTable tableInfo, int position);

    void showSplitTableDialog(RestaurantTable tableInfo, int position);

    void showMergeTableDialog(RestaurantTable tableInfo, int position);

    void showPaymentPage(Order tableOrder);

    void showOpenOrderWarning(Boolean isKot);

    void updateOnGoingView();
}
