/*
 * Presenter contract for the table-booking screen, bound to a BookTableView. It declares the
 * actions the screen forwards: table taps, left and right clicks carrying a time and a type, room
 * selection, and menu choices for tables or orders. It also covers splitting, merging and moving
 * tables against a table list, resetting or reopening, refreshing the tables, checking permission
 * for a table, and printing bills for a table or an order in progress.
 */
package com.ixvefen.application.mpos.activities.BookTable.Presenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.BookTable.View.BookTableView;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.models.Room;

import java.util.ArrayList;

interface BookTableMvpPresenter<V extends BookTableView> extends MVPPresenter<V> {
    void initData();

    void onTableClick(RestaurantTable selectedTable, int position) ;

    void handleLeftClick(RestaurantTable table,int time, String type);
    void handleRightClick(RestaurantTable table,int time, String type);
    void onRoomClick(Room room, Floor floor);
    void onMenuSelected(RestaurantTable table,int id, String roomId);
    void onOrderMenuSelected(Order table,int id, String roomId);

    void onSplitTable(RestaurantTable table, int tableId, ArrayList<RestaurantTable> tableList);
    void onRemoveAllSplitTable(RestaurantTable table, int tableId, ArrayList<RestaurantTable> tableList);


    void moveTable(RestaurantTable selectedTable, int tableId, RestaurantTable destinationTable);

    void fetchAndRefreshTables();

    void checkPermission(RestaurantTable table,int pos);

    void resetTable();
    void reOpenOrder();

    void goToRoom(RestaurantTable table);

    void mergeTable(RestaurantTable selectedTable, int tableId, ArrayList<RestaurantTable> tableList);
    void removeMergeTable(RestaurantTable selectedTable, ArrayList<RestaurantTable> tableList);

    void printBill(RestaurantTable table);
    void printBillForInProgressOrder();

}
