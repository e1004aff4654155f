/*
 * Backs the table-booking screen: it loads tables from the local database, reacts to table, room
 * and menu choices, and turns each choice into order or table changes before telling the view to
 * redraw. Most order actions read the table's saved order JSON on an IO thread, then run
 * handleOrderAction on the main thread, which parses it into an Order and picks a step by task
 * name. State is kept across calls in selectedTable, selectedTablePosition, selectedOrder,
 * selectedFloor and selectedRoom. Warning dialogs run first, and their confirm callbacks then read
 * that state. The amount fields are filled by recalculateAmount and then read by
 * printBillForOrder.
 */
package com.ixvefen.application.mpos.activities.BookTable.Presenter;

import android.content.ContentValues;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.BookTable.View.BookTableView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.RoomDao;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.KotVoidDetail;
import com.ixvefen.application.mpos.models.KotVoid;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class BookTablePresenter <V extends BookTableView> extends BaseMvpPresenter<V> implements BookTableMvpPresenter<V> {


    /**
     * Backing list for the table grid; fetchAllActiveTables replaces its contents in place rather
     * than assigning a new list, so any code holding this same reference sees the refreshed rows.
     */
    ArrayList<RestaurantTable> tableList;

    /**
     * Floor and room last chosen through onRoomClick; fetchAndRefreshTables replays them so a
     * refresh keeps the current filter.
     */
    Floor selectedFloor;
    Room selectedRoom;

    /**
     * Table an action is pending on, kept between a dialog opening and its confirm callback;
     * resetOrder clears it, and onOrderMenuSelected sets it to null for CLEAR_ORDER.
     */
    RestaurantTable selectedTable;
    int selectedTablePosition;

    /**
     * Order chosen from the ongoing-order menu for CLEAR_ORDER; resetTable only uses it when
     * selectedTable is null.
     */
    private Order selectedOrder;

    /**
     * Static remarks copied into the void record and into each void line by resetOrder; nothing in
     * this class assigns it, so it must be set before a reset is confirmed.
     */
    public static String voidRemarks = "";


    //Amount
    double subTotal, grossAmount, grossAmountDecimal, taxTotal, productChargeTotal, roundingAmount;


    /**
     * Sets up the list view, loads tables for every floor and room (-1, -1), then starts the async
     * count of ongoing orders.
     */
    @Override
    public void initData() {
        ((BookTableView) getMvpView()).initializeRecyclerView();

        fetchAllActiveTables(-1,-1);

        fetchHoldOrderCount();
    }

    /**
     * Counts ongoing orders on an IO thread and sends the number to the view on the main thread;
     * the empty doOnNext has no effect.
     */
    public void fetchHoldOrderCount() {

        final   Observable<Integer> orderCount
                //To fetch Hold Order
                =   Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {

                int orderCount = OngoingOrderStore.onGoingOrderCount();

                return orderCount;
            }
        });

        orderCount
                .doOnNext(count -> {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> refreshOrderCount(count));
    }

    /**
     * Runs on the main thread because of observeOn in fetchHoldOrderCount, so it can touch the
     * view directly.
     */
    private void refreshOrderCount(Integer orderCount) throws Exception {
        ((BookTableView) getMvpView()).updateOrderCount(orderCount);
    }

    /**
     * Keeps only tables not marked merged, so tables folded into a parent table don't show as
     * separate cards.
     */
    private ArrayList<RestaurantTable> filterUnmergedTables(ArrayList<RestaurantTable> tableList) {
        ArrayList<RestaurantTable> filteredTableList = new ArrayList<RestaurantTable>();
        for (RestaurantTable table : tableList){
            if(!table.isMerged()){
                filteredTableList.add(table);
            }
        }

        return filteredTableList;
    }


    /**
     * Loads tables with their status for a floor and room, where -1 means no filter, drops merged
     * tables, and asks the view to redraw. The header shows the selected room's name, or the
     * floor's if no room is chosen; when that id is -1 it shows the "all rooms" string. This runs
     * on the calling thread, not through Rx. The header lookup needs selectedRoom or selectedFloor
     * to be set.
     */
    public void fetchAllActiveTables(final int floorID, final  int roomID){

        DatabaseHelper db = DatabaseHelper.getsInstance(getContext());

        ArrayList<RestaurantTable> tableList = new ArrayList<RestaurantTable>();
        tableList.clear();

        tableList.addAll(db.getAllTablesWithStatus(floorID,roomID));

        this.tableList.clear();
        this.tableList.addAll(filterUnmergedTables(tableList));

        ((BookTableView) getMvpView()).refreshTableList();


        String tableName = selectedRoom != null ? selectedRoom.getRoomName() : selectedFloor.getFloorName();
        int tableId = selectedRoom != null ? selectedRoom.getRoomID() : selectedFloor.getFloorID();

        ((BookTableView) getMvpView()).updateRoomName(
                tableId ==-1
                        ? getContext().getResources().getString(R.string.all_rooms)
                        :tableName);
    }


    /**
     * Opening the option sheet does no database work; the chosen option comes back through
     * handleLeftClick, handleRightClick or onMenuSelected.
     */
    @Override
    public void onTableClick(RestaurantTable selectedTable, int position) {
        ((BookTableView) getMvpView()).showTableOption(selectedTable, position, null);
    }


    /**
     * Stores the selection before loading, so later refreshes reuse it. A floor id of -1 means all
     * floors, and then the room is ignored; a null room means all rooms on that floor. The floor
     * must not be null.
     */
    @Override
    public void onRoomClick(Room room,Floor floor) {
        selectedRoom  = room;
        selectedFloor = floor;
        if (floor.getFloorID() == -1) {
            fetchAllActiveTables(-1,-1);
        } else{
            int roomId = room==null ? -1 : room.getRoomID();
            fetchAllActiveTables(floor.getFloorID(),roomId);
        }

    }

    /**
     * For ADD ITEMS, the table's saved order is loaded and then shown in the sell screen. For
     * OPEN_ORDER, the table is remembered for reOpenOrder, and the warning learns whether the user
     * is not Staff by comparing role names without regard to case.
     */
    @Override
    public void handleLeftClick(RestaurantTable table, int position, String taskName) {
        if (taskName.equalsIgnoreCase("ADD ITEMS")) {
            getOldOrderObject(table.getTableID(),taskName);
        }else if (taskName.equalsIgnoreCase("OPEN_ORDER")) {

            selectedTable = table;
            selectedTablePosition = position;


            ((BookTableView) getMvpView()).showOpenOrderWarning(
                    !EmployeeStore.getLoggedInEmployee().getUserRole().getName()
                    .equalsIgnoreCase((getContext().getString(R.string.Staff))));

        }
    }

    /**
     * CHANGE, MERGE, SPLIT and EDIT only open dialogs; their results return through moveTable,
     * mergeTable, onSplitTable or onRemoveAllSplitTable.
     */
    @Override
    public void onMenuSelected(RestaurantTable selectedTable, int position, String taskName) {
        if (taskName.equalsIgnoreCase("VIEW CART")) {
            getOldOrderObject(selectedTable.getTableID(),taskName);
        }else if (taskName.equalsIgnoreCase("CHANGE_TABLE")) {
            ((BookTableView) getMvpView()).showChangeTableDialog(selectedTable,position);
        }else if (taskName.equalsIgnoreCase("MERGE_TABLE")) {
            ((BookTableView) getMvpView()).showMergeTableDialog(selectedTable,position);
        }else if (taskName.equalsIgnoreCase("SPLIT_TABLE")) {
            // A table that already holds merged tables can't be split; the user gets a toast and
            // no dialog opens.
            if(StringUtils.isEmpty(selectedTable.getMergedTableIds()))
            {
                ((BookTableView) getMvpView()).showSplitTableDialog(selectedTable,position);
            }
            else
            {
                CommonUtils.showToast(getContext().getString(R.string.table_merged_no_split));
            }

        }else if (taskName.equalsIgnoreCase("EDIT_TABLE")) {
            ((BookTableView) getMvpView()).addTableDetails(selectedTable,position, null);
        }
    }



    /**
     * Reads the table's saved order JSON on an IO thread, then hands it with the task name to
     * handleOrderAction on the main thread. The task name is carried through the chain, so the
     * same fetch serves every order action.
     */
    public void getOldOrderObject(final int tableId, final String taskName){

        final Observable<String> orderObjectObservable
                = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {

                String newOrderObject = fetchTableOrder(tableId);

                return newOrderObject;
            }
        });

        orderObjectObservable
                .doOnNext(s -> {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newOrderString -> handleOrderAction(taskName, newOrderString));
    }

    /**
     * Static, so the background callable captures no presenter state.
     */
    private static String fetchTableOrder(int tableId) throws Exception {
        return TableRepository.getTableOrderObject(tableId);
    }

    /**
     * A null or empty string means the table has no saved order, and then nothing happens, with no
     * message. The text goes through JSONObject and back to a string before Gson maps it to Order,
     * so malformed JSON fails at the JSONObject step. Task names match without regard to case, and
     * any unknown name is ignored.
     */
    private void handleOrderAction(String taskName, String newOrderString) throws Exception {

        if(newOrderString != null &&
                !StringUtils.isEmpty(newOrderString)
                && !newOrderString.equalsIgnoreCase("")){


            JSONObject newOrderObj = new JSONObject(newOrderString);
            Order order = GsonFactory.getGson()
                    .fromJson(newOrderObj.toString(),
                            Order.class);

            if (taskName.equalsIgnoreCase("ADD ITEMS")) {
                prepareAddItemsOrder(order);
            }else if (taskName.equalsIgnoreCase("VIEW CART")) {
                showCart(order);
            }else if (taskName.equalsIgnoreCase("RESET_ORDER")) {
                resetOrder(order);
            }else if (taskName.equalsIgnoreCase("PRINT_BILL")) {
                printBillForOrder(order);
            }else if (taskName.equalsIgnoreCase("CHECKOUT")) {
                prepareOrderCheckout(order);
            }else if (taskName.equalsIgnoreCase("OPEN_ORDER")) {
                openOrder(order);
            }
        }

    }

    /**
     * Reopens a billed order: it clears the printed flag and print count so the next print counts
     * as the first again, sets the status row to ORDER_RUNNING, and saves the updated order JSON.
     * The row is found by the order's temp id, not the table id.
     */
    private void openOrder(Order order) {

        //Remove Billing Status
        order.setBillPrinted(false);
        order.setNumReceiptPrints(0);


        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("currentTableStatus","ORDER_RUNNING");

        ContentValues contentValues = new ContentValues();
        contentValues.put("tableStatus","ORDER_RUNNING");
        contentValues.put("orderInformation",GsonFactory.getGson().toJson(order));
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("currentTableStatus"
                    ,contentValues,"orderID = ? ",new String[]{""+order.getTempOrderID()});
        }catch (Exception e){
            // A failed update is only logged, so the UI below still shows ORDER_RUNNING even if
            // the row was not written.
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        // Orders with no table (selectedTable null or id -1) have no card to update, so the work
        // stops after the database write.
        if (selectedTable == null || selectedTable.getTableID() == -1)
            return;
        selectedTable.setCurrentTableStatus("ORDER_RUNNING");
        ((BookTableView) getMvpView()).updateTableStatus(selectedTable,selectedTablePosition, "ORDER_RUNNING");
    }


    /**
     * Stores the table and position first, because PRINT_BILL and CHECKOUT finish later in
     * callbacks that read them.
     */
    @Override
    public void handleRightClick(RestaurantTable table, int position, String taskName) {
        selectedTable = table;
        selectedTablePosition = position;

        if (taskName.equalsIgnoreCase("PRINT_BILL")) {
            ((BookTableView) getMvpView()).showBillConfirmationDialog(table);
        }else if (taskName.equalsIgnoreCase("CHECKOUT")) {
            getOldOrderObject(table.getTableID(),taskName);
        }else if (taskName.equalsIgnoreCase("NEW_ORDER")) {
            ((BookTableView) getMvpView()).addTableDetails(table,position, null);
        }

    }

    /**
     * When day and batch management is on and no batch is open, the table is kept and the batch
     * screen opens. Printing then resumes through printBillForInProgressOrder, which reads this
     * stored table.
     */
    @Override
    public void printBill(RestaurantTable selectedTable) {

        if (AppPreferences.getManageDayAndBatchStatus(getContext()) && !BatchStore.batchAlreadyOpen()){
            this.selectedTable = selectedTable;
            ((BookTableView) getMvpView()).openBatchView();
        }else{
            getOldOrderObject(selectedTable.getTableID(),"PRINT_BILL");
        }

    }

    @Override
    public void printBillForInProgressOrder() {
        // Relies on selectedTable having been set by printBill or handleRightClick before the
        // batch screen opened.
        getOldOrderObject(selectedTable.getTableID(),"PRINT_BILL");
    }

    /**
     * An empty split table (split, with no current status) is removed at once without a prompt,
     * and its id is taken out of the parent's list. Any other table gets the reset warning, with
     * the dine-in flag always true and the non-Staff flag from the logged-in role.
     */
    @Override
    public void checkPermission(RestaurantTable selectedTable, int position) {
        this.selectedTable = selectedTable;
        selectedTablePosition = position;

        if (selectedTable.isTableSplit() && StringUtils.isEmpty(selectedTable.getCurrentTableStatus())){

            TableRepository.deleteSplitTable(selectedTable.getTableID());

            //Remove Current Table ID from splitTableIDs
            RestaurantTable parentTable = TableRepository.fetchTableDetails(selectedTable.getSplitParentTableID());
            String splitTableIDs = parentTable.getSplitTableIDs();
            // The contains test is on plain text, so id 7 also matches "5,17". The loop below only
            // blanks an exact token, so in that case the list is rebuilt unchanged as "5,17".
            if (splitTableIDs.contains(String.valueOf(selectedTable.getTableID()))){
                // Example: the parent holds "5,7,9" and table 7 is removed. The array
                // ["5","7","9"] becomes ["5","","9"], the builder makes "5,9,", and removing the
                // last character leaves "5,9".
                String[] splitArray = splitTableIDs.split(",");
                int replaceElementIndex = -1;
                for (int i = 0; i < splitArray.length; i++){
                    if (splitArray[i].equalsIgnoreCase(String.valueOf(selectedTable.getTableID()))){
                        replaceElementIndex = i;
                    }
                }
                if (replaceElementIndex != -1){
                    splitArray[replaceElementIndex] = "";
                }

                StringBuilder builder =  new StringBuilder();
                for (String id : splitArray){
                    if (!StringUtils.isEmpty(id)){
                        builder.append(id);
                        builder.append(",");
                    }

                }
                splitTableIDs = CommonUtils.removeLastChar(builder.toString());
            }

            // Writes the parent's list back whether or not the id was found, so an unchanged list
            // is simply written again.
            ContentValues contentValuesSplitTable = new ContentValues();
            contentValuesSplitTable.put("splitTableIDs",splitTableIDs);
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table",
                        contentValuesSplitTable,
                        "tableID = ? ",
                        new String[]{""+parentTable.getTableID()});
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }


            // Refreshes the grid and the ongoing count using the current floor and room filter.
            fetchAndRefreshTables();
        }else{
            ((BookTableView) getMvpView()).showResetOrderWarningDialog(true,
                    !EmployeeStore.getLoggedInEmployee().getUserRole().getName().equalsIgnoreCase((getContext().getString(R.string.Staff))));
        }
    }

    /**
     * Called after the reset warning is confirmed. A table reset first loads the saved order
     * asynchronously and ends in resetOrder, while an ongoing-order reset uses the stored order
     * directly. If neither is set, nothing happens.
     */
    @Override
    public void resetTable() {

        if (selectedTable != null){
            getOldOrderObject(selectedTable.getTableID(),"RESET_ORDER");
        }else {
            if (selectedOrder != null){
                resetOrder(selectedOrder);
            }
        }


    }

    /**
     * Voids the whole order: it builds an OrderRecord in which every line is voided for its full
     * ordered quantity, saves a KOT void record, prints the void ticket, deletes the status row,
     * and refreshes the counts. The void remarks and the current employee's user name are stamped
     * on the record and on each line.
     */
    private void resetOrder(Order order) {

        OrderRecord orderRecord = new OrderRecord(order);
        orderRecord.setVoidRemarks(voidRemarks);
        orderRecord.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
        orderRecord.setUserName(EmployeeStore.getLoggedInEmployee().getUserName());

        ArrayList<OrderLineItem> orderItemArrayList = new ArrayList<OrderLineItem>();
        ArrayList<KotVoidDetail> voidDetailsArrayList = new ArrayList<KotVoidDetail>();
        OrderLineItem orderItem;
        KotVoidDetail newOrderItem;
        for (OrderItem product : order.getProductsList()){
            orderItem = new OrderLineItem(product);
            orderItem.setVoidQuantity(product.getQuantityOrdered());
            orderItemArrayList.add(orderItem);


            //Void item
            newOrderItem = new KotVoidDetail(orderItem);
            newOrderItem.setOrderID(order.getOrderID());
            newOrderItem.setUserName(EmployeeStore.getLoggedInEmployee().getUserName());
            newOrderItem.setVoidRemarks(orderRecord.getVoidRemarks());
            newOrderItem.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
            voidDetailsArrayList.add(newOrderItem);
        }


        orderRecord.setOrderItemList(orderItemArrayList);


        //Void KOT

        if (voidDetailsArrayList.size() > 0){
            KotVoid kotVoid = new KotVoid();
            kotVoid.setKotVoidDetails(voidDetailsArrayList);

            OrderRepository.storeVoidInCatalogue(order.getOrderID(),
                    "insert",GsonFactory.getGson().toJson(kotVoid));
        }

        ((BookTableView) getMvpView()).printVoidOrderKot(order, orderRecord);

        // Deletes by table id when a table is selected, otherwise by the order's temp id, matching
        // how ongoing orders without a table are keyed.
        if (selectedTable != null) {
            selectedTable.setCurrentTableStatus("");
            ((BookTableView) getMvpView()).updateTableStatus(selectedTable,selectedTablePosition, "");

            ContentValues contentValues = new ContentValues();
            contentValues.put("currentTableStatus","");
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus"
                        ,
                        "tableID = ? ",new String[]{""+order.getTableID()});
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }

        }else {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus"
                    ,
                    "orderID = ? ",new String[]{""+order.getTempOrderID()});
        }

        fetchHoldOrderCount();

        ((BookTableView) getMvpView()).updateOnGoingView();

        // Clears both selections so a later resetTable can't act on this order again.
        selectedOrder = null;
        selectedTable = null;

    }



    /**
     * Fills the amount fields from the items. Each line is the base price with modifiers times
     * quantity, rounded by StringUtils.roundDouble; line discounts are subtracted from the sum,
     * then taxes and per-product charges are added. Example: lines of 100x2 and 50x1 give 250;
     * with a 10 discount that is 240; with tax 12.3 and charges 5 it is 257.3. With rounding on,
     * grossAmount is 257 and roundingAmount is -0.3.
     */
    public void recalculateAmount(List<OrderItem> orderItemList) {

        // The fields are reset first because they keep values from the last call; an empty list
        // leaves every total at 0.
        subTotal = 0.0;
        grossAmount = 0.0;
        grossAmountDecimal = 0.0;
        taxTotal = 0.0;
        productChargeTotal = 0.0;
        roundingAmount = 0.0;
        double discountValues = 0.0;


        for (OrderItem newOrderItem : orderItemList){


            subTotal += (StringUtils.roundDouble(CommonUtils.getProductBasePriceWithModifier(newOrderItem) * newOrderItem.getQuantityOrdered(),CommonUtils.ROUNDING_NUMBER));

            for (AdditionalCharge charge : newOrderItem.getOrderAdditionalChargeList())
                productChargeTotal += charge.getChargePrice();

            for (Tax tax : newOrderItem.getOrderTaxList())
                taxTotal += tax.getTaxValue();

            discountValues += newOrderItem.getDiscountValues();

        }

        subTotal = subTotal - discountValues;

        // The += adds to a value set to 0 above, so it is the same as a plain assignment.
        grossAmountDecimal  += subTotal + taxTotal + productChargeTotal;

        if (AppPreferences.getRoundFinalAmount(getContext())){
            grossAmount = Math.round(grossAmountDecimal);
            roundingAmount = grossAmount - grossAmountDecimal;
        }else {
            grossAmount = grossAmountDecimal;

        }


    }

    /**
     * Prepares an order for the receipt: it sets totals, metadata, print counters and the invoice
     * number, marks the table BILL_PRINTED in the UI and the database, then asks the view to
     * print. An empty order only shows a toast. It reads selectedTable, so that must be set
     * beforehand.
     */
    private void printBillForOrder(Order newOrder) {

        if (newOrder.getProductsList().size() == 0) {
            CommonUtils.showToast(getContext().getString(R.string.add_items_in_order));
            return;
        }

        recalculateAmount(newOrder.getProductsList());
        Store store = StoreDbUtils.getStoreInfo();
        DatabaseHelper db = DatabaseHelper.getsInstance(QBApp.getInstance());
        String deviceID = db.getDeviceID();
        double productLevelAdditionalChargeAmount = CommonUtils.getProductAdditionalChargeAmount(newOrder.getProductsList());

        newOrder.setChainID(store.getChainID());
        newOrder.setPosDate(CommonUtils.getCurrentDate());
        newOrder.setOrderRounded(AppPreferences.getRoundFinalAmount(getContext()));
        newOrder.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
        newOrder.setDeviceID(deviceID);
        newOrder.setNetBill(subTotal + productLevelAdditionalChargeAmount);
        newOrder.setGrossBill(grossAmount);
        newOrder.setGrossAmountDecimal(grossAmountDecimal);
        newOrder.setTaxes(taxTotal);
        newOrder.setProductLevelAdditionalChargeValue(productChargeTotal);
        newOrder.setRounding(roundingAmount);
        newOrder.setDiscountValue(CommonUtils.getDiscountAmount(newOrder.getProductsList()));

        newOrder.setTimezone(store.getTimezone());
        newOrder.setUserName(DatabaseHelper.getsInstance(getContext()).getLoggedInUserName());

        // The first print stamps the print time and sets the count to 1; each reprint after that
        // only adds one to the count.
        if (!newOrder.getBillPrinted()){
            newOrder.setBillPrintTimeLocal(CommonUtils.getCurrentDateTime());
            newOrder.setNumReceiptPrints(1);
            newOrder.setBillPrinted(true);
        }else{
            newOrder.setNumReceiptPrints(newOrder.getNumReceiptPrints() +1);
        }
        // A new invoice number, one more than the last one saved, is assigned only when the order
        // has none or holds the "zero" string, so reprints keep their number. Example: if the last
        // saved number is 41, the order gets "42" and 42 is saved.
        if (StringUtils.isEmpty(newOrder.getInvoiceNumber())
                ||newOrder.getInvoiceNumber().equalsIgnoreCase(getContext().getString(R.string.zero)) ){
            newOrder.setInvoiceNumber(String.valueOf(AppPreferences.getLastInvoiceNumber(getContext()) + 1));
            AppPreferences.saveLastInvoiceNumber(getContext(), (AppPreferences.getLastInvoiceNumber(getContext())+1));
        }

        //Round
        double roundingAmount = 0.0;
        double grossAmount = 0.0;
        double grossAmountDecimal = 0.0;
        for (OrderItem newOrderItem : newOrder.getProductsList()){
            grossAmountDecimal += newOrderItem.getProductValue();
        }

        if (AppPreferences.getRoundFinalAmount(getContext())){
            grossAmount = Math.round(grossAmountDecimal);
            grossAmount = Math.round(grossAmount);
            roundingAmount = grossAmount - grossAmountDecimal;
        }else{
            grossAmount = grossAmountDecimal;
        }

        newOrder.setGrossBill(grossAmount);
        newOrder.setRounding(roundingAmount);


        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("currentTableStatus","BILL_PRINTED");

        // The card is updated before the database write, so the UI shows BILL_PRINTED even if the
        // update below fails and is only logged.
        selectedTable.setCurrentTableStatus("BILL_PRINTED");
        ((BookTableView) getMvpView()).updateTableStatus(selectedTable,selectedTablePosition, "BILL_PRINTED");

        ContentValues contentValues = new ContentValues();
        contentValues.put("tableStatus","BILL_PRINTED");
        contentValues.put("OrderInformation",GsonFactory.getGson().toJson(newOrder));
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("currentTableStatus"
                    ,contentValues,"tableID = ? ",new String[]{""+selectedTable.getTableID()});
        }catch (Exception e){
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        ((BookTableView) getMvpView()).updateOnGoingView();

        ((BookTableView) getMvpView()).printReceiptForOrder(newOrder);
    }

    /**
     * Called after the open-order warning is confirmed; it uses the table stored by
     * handleLeftClick.
     */
    @Override
    public void reOpenOrder() {
        getOldOrderObject(selectedTable.getTableID(),"OPEN_ORDER");
    }


    /**
     * Only hands the order to the view's payment page; no amounts are calculated here.
     */
    public void prepareOrderCheckout(Order newOrder) {
        ((BookTableView) getMvpView()).showPaymentPage(newOrder);

    }

    /**
     * Moves the order from the old table to the new one on an IO thread; the grid and ongoing view
     * refresh on the main thread only when the move reports true.
     */
    @Override
    public void moveTable(RestaurantTable oldTable, int position, RestaurantTable newTable) {
        final Observable<Boolean> moveTableObservable
                = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                Boolean moveOldTableToNew = doMoveTable(oldTable, newTable);

                return moveOldTableToNew;
            }
        });


        moveTableObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tableMoved -> onTableMoved(tableMoved));
    }

    private static Boolean doMoveTable(RestaurantTable oldTable, RestaurantTable newTable) throws Exception {
        return TableRepository.moveTableOrder(oldTable,newTable);
    }

    private void onTableMoved(Boolean tableMoved) throws Exception {
        if (tableMoved){
            fetchAndRefreshTables();

            ((BookTableView) getMvpView()).updateOnGoingView();
        }
    }

    /**
     * Each chosen table is marked merged and pointed at the parent table, and the parent stores
     * the comma-joined ids. Example: merging tables 3 and 4 gives "3,4," and then "3,4". A failed
     * row update is only logged, and the loop goes on.
     */
    @Override
    public void mergeTable(RestaurantTable selectedTable, int position, ArrayList<RestaurantTable> newSelectedTables) {

        //Update Mergeable Table Details
        StringBuilder mergedTableIdsBuilder = new StringBuilder();
        for (RestaurantTable table : newSelectedTables){
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("mergeParentTableID",selectedTable.getTableID());
            contentValues1.put("isMerged", 1);
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table"
                        ,
                        contentValues1,
                        "tableID = ? ",
                        new String[]{""+table.getTableID()});
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }

            mergedTableIdsBuilder.append(table.getTableID());
            mergedTableIdsBuilder.append(",");
        }



        CommonUtils.removeLastChar(mergedTableIdsBuilder.toString());
        //Update Master Table Details
        ContentValues contentValues = new ContentValues();
        contentValues.put("mergedTableIds", CommonUtils.removeLastChar(mergedTableIdsBuilder.toString()));
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table",
                    contentValues,
                    "tableID = ? ",
                    new String[]{""+selectedTable.getTableID()});
        }catch (Exception e){
            ErrorHelper.LogD("Exception",e.getMessage());
        }


        fetchAndRefreshTables();

    }

    /**
     * Reverses mergeTable: each listed table gets an empty parent id and isMerged 0, and the
     * parent's merged id list is cleared. Then the grid reloads, so the freed tables show again
     * after the merged filter.
     */
    @Override
    public void removeMergeTable(RestaurantTable selectedTable, ArrayList<RestaurantTable> mergedTables) {

        //Update Mergeable Table Details
        for (RestaurantTable table : mergedTables){
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("mergeParentTableID","");
            contentValues1.put("isMerged", 0);
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table",
                        contentValues1,
                        "tableID = ? ",
                        new String[]{""+table.getTableID()});
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }

        }



        //Update Master Table Details
        ContentValues contentValues = new ContentValues();
        contentValues.put("mergedTableIds", "");

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table",
                    contentValues,
                    "tableID = ? ",
                    new String[]{""+selectedTable.getTableID()});
        }catch (Exception e){
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        fetchAndRefreshTables();

    }

    @Override
    public void fetchAndRefreshTables() {
        fetchHoldOrderCount();
        // With a selected floor the refresh repeats the floor and room selection. Otherwise it
        // requires selectedRoom to be non-null and filters by room only.
        if (selectedFloor != null)
        {
            onRoomClick(selectedRoom, selectedFloor);
        }
        else if (selectedRoom.getRoomID() == -1)
        {
            fetchAllActiveTables(-1,-1);
        }

        else
            fetchAllActiveTables(-1,selectedRoom.getRoomID());
    }

    /**
     * Runs the split on an IO thread and refreshes on the main thread only when it reports true;
     * the empty doOnNext has no effect.
     */
    @Override
    public void onSplitTable(final RestaurantTable selectedTable, final int position, final ArrayList<RestaurantTable> splitTables) {

        final Observable<Boolean> splitTableObservable
                = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                Boolean moveOldTableToNew = doSplitTable(selectedTable,splitTables);

                return moveOldTableToNew;
            }
        });


        splitTableObservable
                .doOnNext(s -> {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tableSplit -> onTableSplit(tableSplit));


    }

    private static Boolean doSplitTable(RestaurantTable selectedTable, ArrayList splitTables) throws Exception {
        return TableRepository.splitTable(selectedTable, splitTables);
    }

    private void onTableSplit(Boolean tableSplit) throws Exception {
        if (tableSplit){
            fetchAndRefreshTables();
        }
    }

    /**
     * Removes all split tables of the selected table off the main thread, and refreshes only on a
     * true result.
     */
    @Override
    public void onRemoveAllSplitTable(final RestaurantTable selectedTable, final int position, final ArrayList<RestaurantTable> splitTables) {

        final Observable<Boolean> removeSplitTableObservable
                = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                Boolean moveOldTableToNew = doRemoveAllSplitTables(selectedTable,splitTables);

                return moveOldTableToNew;
            }
        });


        removeSplitTableObservable
                .doOnNext(s -> {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tableSplit -> onSplitRemoved(tableSplit));

    }

    private static Boolean doRemoveAllSplitTables(RestaurantTable selectedTable, ArrayList splitTables) throws Exception {
        return TableRepository.removeAllSplitTable(selectedTable, splitTables);
    }

    private void onSplitRemoved(Boolean tableSplit) throws Exception {
        if (tableSplit){
            fetchAndRefreshTables();
        }
    }

    /**
     * Looks up the table's room and floor and sends them through onRoomClick, so the selection is
     * stored and the grid filters to that room.
     */
    @Override
    public void goToRoom(RestaurantTable selectedTable) {
        Room room = RoomDao.fetchRoomDetail(selectedTable.getRoomID());
        Floor floor = FloorStore.fetchFloorDetails(selectedTable.getFloorID());
        onRoomClick(room,floor);
    }


    //Cart

    private void showCart(Order newOrder) {
        // The cart is cleared before putOrderData and the new item list is set, so items from an
        // earlier order don't carry over.
        QBApp.getInstance().getCartItems().clear();
        QBApp.getInstance().putOrderData();

        // The product and customer lists are copied into new ArrayLists before being stored
        // app-wide.
        ArrayList newOrderList = new ArrayList<>(newOrder.getProductsList());

        QBApp.getInstance().setCartItems(newOrderList);
        QBApp.getInstance().setCustomerList(new ArrayList<>(newOrder.getCustomerList()));

        ((BookTableView) getMvpView()).showCartFragment(newOrder);


    }

    /**
     * Unlike showCart, it doesn't clear the cart or call putOrderData first; it just replaces the
     * cart items with a copy of the order's products.
     */
    public void prepareAddItemsOrder(Order order) {
        ArrayList newOrderList = new ArrayList<>(order.getProductsList());
        QBApp.getInstance().setCartItems(newOrderList);

        ((BookTableView) getMvpView()).showSellFragment(order);
    }


    /**
     * Handles menu actions for ongoing orders, which are passed in directly instead of being
     * loaded by table id. CLEAR_ORDER nulls selectedTable so resetTable takes the selectedOrder
     * branch. The dine-in flag comes from the order type. EDIT_TABLE matches any task name ending
     * in that text.
     */
    @Override
    public void onOrderMenuSelected(Order order, int position, String taskName) {
        if (taskName.equalsIgnoreCase("VIEW CART")) {
            showCart(order);
        }else if (taskName.equalsIgnoreCase("ADD ITEMS")) {
            prepareAddItemsOrder(order);
        } else if (taskName.equalsIgnoreCase(("CHECKOUT"))) {
            prepareOrderCheckout(order);
        }else if (taskName.equalsIgnoreCase("CLEAR_ORDER")) {
            selectedOrder = order;
            selectedTable = null;
            ((BookTableView) getMvpView()).showResetOrderWarningDialog(
                    order.getOrderType().equalsIgnoreCase(getContext().getString(R.string.Dine_In)),
                    !EmployeeStore.getLoggedInEmployee().getUserRole().getName()
                                    .equalsIgnoreCase((getContext().getString(R.string.Staff)))
            );
        }else if (taskName.endsWith("EDIT_TABLE")) {
            ((BookTableView) getMvpView()).addTableDetails(null,-1, order);
        }

    }

    /**
     * Passes nulls to the base presenter.
     */
    protected BookTablePresenter() {
        super(null, null);
    }
}
