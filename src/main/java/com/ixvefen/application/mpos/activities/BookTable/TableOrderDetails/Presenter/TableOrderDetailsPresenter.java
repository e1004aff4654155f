/*
 * Drives the screen that opens or edits an order, either for a table passed in through the
 * arguments or for a new order whose type, floor, room and table the user picks. initData fills
 * the order-type list and starts background loads of staff and, when no table is given, of floors.
 * It then restores any held order from JSON into the shared fields order, customer and
 * selectedStaff. The floor, room and table spinner callbacks cascade: each pick reloads the next
 * level and resets the ones below. validateData is meant to run before saveDetails, which inserts
 * or updates the order JSON in the currentTableStatus table, then hands the order to MainActivity
 * and closes the view.
 */
package com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.Presenter;

import android.content.ContentValues;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.View.TableOrderDetailsView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.RoomDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableOrderDetailsPresenter<V extends TableOrderDetailsView> extends BaseMvpPresenter<V>
        implements TableOrderDetailsMvpPresenter<V> {

    /**
     * Floor functionality
     */
    
    private String floorPlaceholder;
    /**
     * floors, rooms and tables keep the loaded models in spinner order, minus the leading
     * placeholder entry, so spinner position p maps to list index p-1.
     */
    ArrayList<Floor> floors = new ArrayList<>();
    ArrayList<Room> rooms = new ArrayList<>();
    ArrayList<RestaurantTable> tables = new ArrayList<>();
    private String roomPlaceholder;

    /**
     * End
     */

    ArrayList<User> staffUsers = new ArrayList<>();
    /**
     * Rebuilt on each staff load so that name i always describes staffUsers entry i;
     * saveDineInOrder depends on this when it reads the spinner index.
     */
    ArrayList<String> staffNames;
    ArrayList<String> orderTypes = new ArrayList<>();
    RestaurantTable selectedTable;
    /**
     * True when no table arrived in the arguments; saveDetails and validateData use it to choose
     * between the type-based path and the dine-in-only path.
     */
    Boolean isNewOrder;
    Order order;
    Customer customer;
    /**
     * Set to true only after a held order's JSON parses; otherwise left unset, and in both cases
     * it is passed to setupToolbar.
     */
    Boolean isExistingOrder;
    /**
     * Position of the table in the caller's list, passed back to updateTableStatus so the view can
     * refresh that row.
     */
    int itemPosition;
    User selectedStaff;
    private String tablePlaceholder;

    @Override
    public void initData(Bundle arguments) {
        // The order of these adds fixes the spinner indices: 0 Dine In, 1 Home Delivery, 2
        // Takeaway, and every index lookup in this presenter goes through this list. Because
        // entries are appended, initData is expected to run once per presenter.
        orderTypes.add("Dine In");
        orderTypes.add("Home Delivery");
        orderTypes.add("Takeaway");
        loadStaff();
        getMvpView().initializeOrderTypeSpinner(orderTypes);

        if (arguments != null) {
            // The table's saved order loads in the background, so restoreOrder runs later on the
            // main thread rather than before the branch below.
            selectedTable = arguments.getParcelable("table");
            itemPosition = arguments.getInt("ITEM_POSITION");

            if (selectedTable != null) {
                loadTableOrder();
            }
        }

        if (selectedTable != null) {
            isNewOrder = false;
            getMvpView().hideOrderType(true);
        } else {
            // New-order path: pax starts at 1, the order type and table pickers are shown, and the
            // floor list begins loading.
            isNewOrder = true;
            getMvpView().updatePaxView(1);
            getMvpView().hideOrderType(false);
            getMvpView().showTableView(true);
            loadFloors();

            assert arguments != null;
            Order orderObj = arguments.getParcelable("ORDER");
            // An absent ORDER argument serializes with Gson to the text "null", which restoreOrder
            // treats as no order, so the screen starts empty.
            restoreOrder(GsonFactory.getGson().toJson(orderObj));
        }
    }

    private void loadFloors() {
        loadFloorList();
    }

    private void loadFloorList() {
                // The query runs on the io scheduler and showFloors receives the list on the main
                // thread; the doOnNext stage has an empty body and passes the list on unchanged.
                Observable.fromCallable(TableOrderDetailsPresenter::fetchActiveFloors)
                        .doOnNext(TableOrderDetailsPresenter::consumeFloors)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showFloors);
    }

    private static ArrayList fetchActiveFloors() throws Exception {
        return FloorStore.getAllActiveFloors(false);
    }

    private void showFloors(ArrayList<Floor> list) {
        ArrayList<String> floorNames = new ArrayList<>();
        // The placeholder goes first so that position 0 means no floor. With floors A and B, the
        // names become [placeholder, A, B], and position 2 maps to floors.get(1).
        floorNames.add(floorPlaceholder);
        floors.clear();
        floors.addAll(list);

        if (list != null && list.size() > 0) {
            for (Floor item : list) {
                floorNames.add(item.getFloorName());
            }
        }
        getMvpView().setFloorSpinnerItems(floorNames);
    }

    private static void consumeFloors(ArrayList list) throws Exception {

    }

    private void loadTableOrder() {
                Observable.fromCallable(this::fetchTableOrderJson)
                        .doOnNext(TableOrderDetailsPresenter::consumeJson)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::restoreOrder);
    }

    private String fetchTableOrderJson() throws Exception {
        return TableRepository.getTableOrderObject(
                selectedTable.getTableID());
    }

    private static void consumeJson(String list) throws Exception {

    }

    private void restoreOrder(String orderDetail) {
        // Null, empty and the literal text "null" all count as no saved order and take the else
        // branch.
        if (orderDetail != null && !StringUtils.isEmpty(orderDetail) && !orderDetail.equalsIgnoreCase("")
                && !orderDetail.equals("null")) {
            JSONObject orderDetailJson = null;
            try {
                orderDetailJson = new JSONObject(orderDetail);
            } catch (JSONException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                CommonUtils.showToast(getContext().getString(R.string.error_while_parsing_order));
                // On malformed JSON the user sees a toast, and the method runs again with null so
                // the view is still set up as for a fresh order.
                restoreOrder(null);
                return;
            }
            isExistingOrder = true;

            assert orderDetailJson != null;
            order = GsonFactory.getGson().fromJson(orderDetailJson.toString(), Order.class);
            // Rebuilds the server as a User from the id and username stored in the order, so
            // selectStaffMember can find its spinner row by name.
            selectedStaff = new User(String.valueOf(order.getServerID()), order.getServerUserName(), null);
            selectStaffMember();

            List<Customer> customerList = order.getCustomerList();
            if (customerList != null && customerList.size() > 0) {
                // Only the first customer fills the customer views, but the whole list is handed
                // to QBApp.
                customer = customerList.get(0);
                QBApp.getInstance().setCustomerList(customerList);
                getMvpView().updateCustomerViews(customer);
            }
            getMvpView().updatePaxView(order.getPaxSize());
            // indexOf returns -1 when the stored type is not one of the three names, and that
            // value goes to the view unchanged.
            getMvpView().setSelectedOrderTypeIndex(orderTypes.indexOf(order.getOrderType()));
            getMvpView().updateBottomBtnText(true);
            getMvpView().setupToolbar(isExistingOrder, selectedTable, order);
        } else {
            getMvpView().updatePaxView(1);
            selectStaffMember();
            getMvpView().updateBottomBtnText(false);
            getMvpView().setupToolbar(isExistingOrder, selectedTable, null);
        }
    }

    private void loadStaff() {
        loadStaffUsers();
    }

    private void loadStaffUsers() {
                // Same background pattern as the floors. showStaff reselects the staff member
                // after filling the spinner, because restoreOrder may have set selectedStaff
                // before the list arrived.
                Observable.fromCallable(this::fetchAllUsers)
                        .doOnNext(TableOrderDetailsPresenter::consumeStaff)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showStaff);
    }

    private ArrayList fetchAllUsers() throws Exception {
        return DatabaseHelper.getsInstance(getContext()).getAllUsers();
    }

    private void showStaff(ArrayList<User> list) {
        staffUsers.clear();
        staffUsers.addAll(list);
        staffNames = new ArrayList<>();

        if (staffUsers != null && staffUsers.size() > 0) {
            for (User item : staffUsers) {
                // Display names take the form "first last" with one space; selectStaffMember
                // builds the same form from an Employee to find the matching index.
                staffNames.add(item.getFirstName() + " " + item.getLastName());
            }
        }
        getMvpView().setStaffSpinnerItems(staffNames);
        selectStaffMember();
    }

    private static void consumeStaff(ArrayList list) throws Exception {

    }

    private void selectStaffMember() {
        try {
            // Defaults to the first row. With no staff member chosen, the first user becomes
            // selectedStaff when the list is non-empty.
            int indexToBeSelected = 0;

            if (selectedStaff == null) {
                if (staffNames.size() > 0)
                    selectedStaff = staffUsers.get(0);
            } else {
                String firstLastName = "", name = selectedStaff.getName();
                // Looks up the employee by the stored username. If none is found the index stays
                // 0; if one is found but its name is not in the spinner, indexOf yields -1.
                Employee employee = EmployeeStore.getSelectedEmployeeData(name);
                if (employee != null) {
                    firstLastName = employee.getFirstName() + " " + employee.getLastName();
                    indexToBeSelected = staffNames.indexOf(firstLastName);
                }
            }
            getMvpView().setSelectedStaff(indexToBeSelected);
        } catch (Exception e) {
            // Exceptions here, for example when the staff names have not loaded yet, are logged
            // and the selection is skipped; showStaff calls this method again once the list is in.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void saveDetails() {
        // Three routes: a new Dine In order and any order on a passed-in table go through
        // saveDineInOrder, while a new Home Delivery or Takeaway order either updates the restored
        // order or creates one with no table.
        if (isNewOrder) {
            int orderTypeIndex = getMvpView().getSelectedOrderTypeIndex();
            String orderType = orderTypes.get(orderTypeIndex);
            if (orderType.equalsIgnoreCase("Dine In")) {
                saveDineInOrder();
            } else {
                if (orderType.equalsIgnoreCase("Home Delivery")) {
                    // For delivery, the customer's address list is replaced by the single address
                    // currently shown in the view.
                    CustomerAddress origAddress = getMvpView().getCustomerAddressDetails();
                    if (customer != null) {
                        customer.getAddressList().clear();
                        customer.getAddressList().add(origAddress);
                    }
                }

                if (order != null) { // Restore order
                    if (customer != null) {
                        order.getCustomerList().clear();
                        order.getCustomerList().add(customer);
                    } else {
                        // Without a customer, the held order's customer list becomes empty, which
                        // drops any earlier customer.
                        order.setCustomerList(new ArrayList<>());
                    }
                    order.setOrderType(orderType);
                    updateHeldOrder(order);
                } else {
                    // The fresh order gets its temp ID from initOrderDefaults; that ID is the key
                    // that later updates of the row match on.
                    Order order = new Order();
                    if (customer != null) {
                        List<Customer> customerList = new ArrayList<>();
                        customerList.add(customer);
                        order.setCustomerList(customerList);
                    }
                    initOrderDefaults(order);
                    order.setOrderType(orderType);
                    saveOrderWithoutTable(order);
                }
            }
        } else {
            saveDineInOrder();
        }
    }

    private void saveOrderWithoutTable(final Order order) {
                Observable.fromCallable(() -> insertTableStatusRecord(order))
                        .doOnNext(TableOrderDetailsPresenter::consumeSaveResult)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> finishHoldOrder(order, s));
    }

    private static Boolean insertTableStatusRecord(Order order) throws Exception {
        // The row stores only the order JSON and its temp ID, with no table columns, since these
        // orders have no table.
        ContentValues values = new ContentValues();
        values.put("orderInformation", GsonFactory.getGson().toJson(order));
        values.put("orderID", order.getTempOrderID());
        return DatabaseHelper.getsInstance(QBApp.getInstance()).
                insert("currentTableStatus", values);
    }

    private static void consumeSaveResult(Boolean flag) throws Exception {

    }

    private void finishHoldOrder(Order order, Boolean isSaved) throws Exception {
        // MainActivity refreshes the held-order count and the ongoing list only when the context
        // is one; after that the view closes and the order is passed on to prepareOrder.
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).updateHoldOrderCount();
            ((MainActivity) getContext()).refreshOnGoingOrder();
        }
        getMvpView().closeFragment();
        ((MainActivity) getContext()).prepareOrder(order);
    }

    private void saveDineInOrder() {
        int staffIndex = getMvpView().getSelectedStaffIndex();
        // The staff spinner index picks from staffUsers, so both lists must stay in the same
        // order.
        selectedStaff = staffUsers.get(staffIndex);
        if (order != null) { // Restore order
            if (customer != null) {
                List<Customer> customerList = new ArrayList<>();
                customerList.add(customer);
                order.setCustomerList(customerList);
            } else {
                order.setCustomerList(new ArrayList<>());
            }
            // Pax comes from the view's text through StringUtils.parseInt; the server ID is parsed
            // with Integer.parseInt, which throws on a non-numeric id.
            order.setPaxSize(StringUtils.parseInt(getMvpView().getTablePaxSize()));
            order.setServerID(Integer.parseInt(selectedStaff.getId()));
            order.setServerUserName(selectedStaff.getName());
            order.setTableID(selectedTable.getTableID());
            order.setTableName(selectedTable.getTableName());
            int orderTypeIndex = getMvpView().getSelectedOrderTypeIndex();
            String orderType = orderTypes.get(orderTypeIndex);
            order.setOrderType(orderType);
            updateHeldOrder(order);
        } else {
            // Stops a second order on a table that already has a running one: a toast is shown and
            // nothing is saved.
            if (OngoingOrderStore.isOrderRunning(selectedTable.getTableID())) {
                CommonUtils.showToast(getContext().getString(R.string.order_already_running_on_selected_table));
                return;
            }
            Order order = new Order();
            initOrderDefaults(order);
            if (customer != null) {
                List<Customer> customerList = new ArrayList<>();
                customerList.add(customer);
                order.setCustomerList(customerList);
            }
            order.setPaxSize(StringUtils.parseInt(getMvpView().getTablePaxSize()));
            order.setServerID(Integer.parseInt(selectedStaff.getId()));
            order.setServerUserName(selectedStaff.getName());
            order.setTableID(selectedTable.getTableID());
            order.setTableName(selectedTable.getTableName());
            order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
            order.setOrderType("Dine In");
            // Marks the in-memory table as occupied before the insert, so the row update in
            // onTableOrderInserted shows the new status.
            selectedTable.setCurrentTableStatus("TABLE_OCCUPIED");
            insertTableOrder(order); // Occupy table
        }
    }

    private void insertTableOrder(final Order order) {
                Observable.fromCallable(() -> insertOccupiedTable(order))
                        .doOnNext(TableOrderDetailsPresenter::consumeFlag)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> onTableOrderInserted(order, s));
    }

    private Boolean insertOccupiedTable(Order order) throws Exception {

        ContentValues values = new ContentValues();
        // The row ties the table to the order JSON and the temp order ID, with status
        // TABLE_OCCUPIED.
        values.put("tableID", selectedTable.getTableID());
        values.put("tableStatus", "TABLE_OCCUPIED");
        values.put("orderInformation", GsonFactory.getGson().toJson(order));
        values.put("orderID", order.getTempOrderID());
        values.put("tableName", selectedTable.getTableName());

        ContentValues statusValues = new ContentValues();
        statusValues.put("currentTableStatus", "TABLE_OCCUPIED");

        Boolean result = DatabaseHelper.getsInstance(QBApp.getInstance()).
                insert("currentTableStatus", values);

        return result;
    }

    private void onTableOrderInserted(Order order, Boolean result) throws Exception {
        // Only a true insert result updates the counts and the table row and closes the screen; on
        // false the screen stays open with no message.
        if (result) {
            ((MainActivity) getContext()).updateHoldOrderCount();
            getMvpView().updateTableStatus(selectedTable, itemPosition, "TABLE_OCCUPIED");
            ((MainActivity) getContext()).updateTableDetailsInBookTableFragment();
            getMvpView().closeFragment();
            ((MainActivity) getContext()).prepareOrder(order);
        }
    }

    private void updateHeldOrder(Order order) {
                Observable.fromCallable(() -> updateTableStatusRecord(order))
                        .doOnNext(TableOrderDetailsPresenter::consumeCount)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> onHeldOrderUpdated(order, s));
    }

    private static Integer updateTableStatusRecord(Order order) throws Exception {
        ContentValues values = new ContentValues();
        values.put("orderInformation", GsonFactory.getGson().toJson(order));

        // Matches rows by temp order ID and replaces only the JSON; the returned row count reaches
        // onHeldOrderUpdated, which does not read it.
        return DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "currentTableStatus",
                values,
                "orderID = ? ",
                new String[]{"" + order.getTempOrderID()});
    }

    private void onHeldOrderUpdated(Order order, Integer s) throws Exception {
        ((MainActivity) getContext()).updateHoldOrderCount();
        // Orders on a table refresh that table row with no status override; orders without a table
        // refresh the ongoing-orders view instead.
        if (selectedTable != null) {
            getMvpView().updateTableStatus(selectedTable, itemPosition, null);
        } else {
            getMvpView().refreshOnGoingOrderView();
        }
        getMvpView().closeFragment();
        ((MainActivity) getContext()).prepareOrder(order);
    }

    private static void consumeCount(Integer count) throws Exception {

    }

    
    /**
     * Floor functionality
     */

    @Override
    public void onFloorClick(int position) {
        // Changing the floor clears the chosen table and resets the table spinner to the
        // placeholder. Position 0 also resets the rooms; any other position loads rooms for
        // floors.get(position-1).
        selectedTable = null;
        ArrayList<String> tables = new ArrayList<>();
        tables.add(tablePlaceholder);
        getMvpView().setTableSpinnerItems(tables);

        if (position == 0) {
            ArrayList<String> rooms = new ArrayList<>();
            rooms.add(roomPlaceholder);
            getMvpView().setRoomSpinnerItems(rooms);
        } else {
            Floor floor = floors.get(position-1);
            loadRooms(floor);
        }
    }

    @Override
    public void onRoomClick(int position) {
        // Changing the room also clears the table, so validateData rejects a Dine In order until a
        // table is picked again.
        selectedTable = null;
        if (position == 0) {
            ArrayList<String> tables = new ArrayList<>();
            tables.add(tablePlaceholder);
            getMvpView().setTableSpinnerItems(tables);
        } else {
            Room room = rooms.get(position-1);
            loadTables(room);
        }
    }

    @Override
    public void onTableClick(int position) {
        if (position == 0) {
            selectedTable = null;
        } else {
            // Position 3 picks tables.get(2) because the placeholder sits at index 0.
            selectedTable = tables.get(position-1);
        }
    }

    private void loadRooms(Floor floor) {
        Observable.fromCallable(() -> fetchRoomsForFloor(floor))
                .doOnNext(TableOrderDetailsPresenter::consumeRooms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRooms);
    }

    private static ArrayList fetchRoomsForFloor(Floor floor) throws Exception {
                return RoomDao.getAllRooms(
                        floor.getFloorID(), true);
    }

    private void showRooms(ArrayList<Room> list) {

        ArrayList<String> roomNames = new ArrayList<>();
        // Same placeholder-first layout as the floors; the rooms list is replaced on each load.
        roomNames.add(roomPlaceholder);
        rooms.clear();
        rooms.addAll(list);

        if (list != null && list.size() > 0) {
            for (Room item : list) {
                roomNames.add(item.getRoomName());
            }
        }
        getMvpView().setRoomSpinnerItems(roomNames);
    }

    private static void consumeRooms(ArrayList list) throws Exception {

    }

    private void loadTables(Room room) {
        Observable.fromCallable(() -> fetchTablesForRoom(room))
                .doOnNext(TableOrderDetailsPresenter::consumeTables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTables);
    }

    private static ArrayList fetchTablesForRoom(Room room) throws Exception {
                return TableRepository.getAllTablesForRoom(
                        room.getRoomID(), true);
    }

    private void showTables(ArrayList<RestaurantTable> list) {
        ArrayList<String> tableNames = new ArrayList<>();
        // Same layout again. The table chosen later through onTableClick comes from this list.
        tableNames.add(tablePlaceholder);
        tables.clear();
        tables.addAll(list);

        if (list != null && list.size() > 0) {
            for (RestaurantTable item : list) {
                tableNames.add(item.getTableName());
            }
        }
        getMvpView().setTableSpinnerItems(tableNames);
    }

    private static void consumeTables(ArrayList list) throws Exception {

    }

    private static void consumeFlag(Boolean flag) throws Exception {

    }

    /**
     * End
     */

    private void initOrderDefaults(Order order) {
        DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        StoreDbUtils.getStoreInfo();

        // Sets the temp ID, the local creation time and the logged-in billing user.
        // saveDineInOrder later overwrites the creation time with a fresh value.
        String tempOrderID = CommonUtils.generateTempOrderID(getContext());
        order.setTempOrderID(tempOrderID);
        order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        order.setBillingUsername(DatabaseHelper.getsInstance(getContext()).getLoggedInUserName());
    }

    @Override
    public Boolean validateData() {
        // Only new orders are checked, so orders opened from a table always pass. Dine In needs a
        // table that is not merged, Home Delivery needs a customer, and Takeaway always passes.
        if (isNewOrder) {
            int orderTypeIndex = getMvpView().getSelectedOrderTypeIndex();
            String orderType = orderTypes.get(orderTypeIndex);
            if (orderType.equalsIgnoreCase("Dine In")) {
                if (selectedTable == null) {
                    CommonUtils.showToast(getContext().getString(R.string.please_choose_table));
                    return false;
                }
                if (selectedTable.isMerged()) {
                    CommonUtils.showToast(getContext().getString(R.string.selected_table_merged_with_other_table));
                    return false;
                }
            } else if (orderType.equalsIgnoreCase("Home Delivery")) {
                if (customer == null) {
                    CommonUtils.showToast(getContext().getString(R.string.please_add_customer));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void updateCustomerAddress() {
        if (customer != null) {
            getMvpView().updateDeliveryAddress(customer);
        }
    }

    @Override
    public void removeCustomer() {
        // Clears the customer and pushes null to both the customer and address views, so a later
        // save stores an empty customer list or none at all.
        customer = null;
        getMvpView().updateCustomerViews(customer);
        getMvpView().updateDeliveryAddress(customer);
    }

    /**
     * Passes null for both base-class constructor parameters.
     */
    protected TableOrderDetailsPresenter() {
        super(null, null);
    }
}
