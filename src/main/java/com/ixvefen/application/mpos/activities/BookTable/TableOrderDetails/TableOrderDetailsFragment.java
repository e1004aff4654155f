/*
 * Collects the details for starting or editing an order (order type, floor, room and table,
 * server, pax, customer and delivery address) and saves the order as JSON in the
 * currentTableStatus table before handing it to MainActivity and going back. newInstance packs a
 * table, its list position and an optional order. With a table, the saved order for that table is
 * loaded and bound; without one, the user picks a floor, then a room, then a table from cascaded
 * spinners whose index 0 is a placeholder. Floors, rooms, tables, staff and the saved order are
 * read with RxJava on the io scheduler and applied on the main thread, and failures are only
 * logged. The start button runs validateData, then saveDetails chooses between inserting a table
 * order, inserting a held order with no table, and updating an existing order by its temp order
 * id.
 */
package com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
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
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableOrderDetailsFragment extends BaseFragment2 {
    public static String TAG = "TableOrderDetailsFragment";
    LayoutInflater inflater;
    Unbinder unbinder;
    /**
     * These views are filled by ButterKnife.bind in setUp, so none of them can be used before
     * onCreateView has run setUp.
     */
    @BindView(R.id.spinner_floor)
    Spinner spinnerFloor;
    @BindView(R.id.server_type)
    Spinner spinnerServerType;
    @BindView(R.id.order_type)
    Spinner spinnerOrderType;
    @BindView(R.id.spinner_room)
    Spinner spinnerRoom;
    @BindView(R.id.spinner_table)
    Spinner spinnerTable;
    @BindView(R.id.tv_customer_phone)
    TextView tvCustomerPhone;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;
    @BindView(R.id.tv_add_customer)
    LinearLayout llAddCustomer;
    @BindView(R.id.iv_customer_edit)
    ImageView ivCustomerEdit;
    @BindView(R.id.ll_dine_in_details)
    LinearLayout llDineInDetails;
    @BindView(R.id.ll_customer_address)
    LinearLayout llCustomerAddress;
    @BindView(R.id.et_address_line1)
    EditText etAddressLine1;
    @BindView(R.id.et_address_line2)
    EditText etAddressLine2;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_state)
    EditText etState;
    @BindView(R.id.et_zip_code)
    EditText etZipcode;
    @BindView(R.id.et_country)
    EditText etCountry;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_choose_table)
    LinearLayout llChooseTable;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_start_order)
    TextView tvStartOrder;
    @BindView(R.id.bt_plus)
    ImageView btPlus;
    @BindView(R.id.bt_minus)
    ImageView btMinus;
    /**
     * Bound as an EditText despite its name. Its text is the pax count that the plus and minus
     * buttons step and that getTablePaxSize returns when the order is saved.
     */
    @BindView(R.id.et_quantity)
    EditText tvCustomerPax;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.customer_details_container)
    RelativeLayout llCustomerDetails;
    @BindView(R.id.iv_customer_del)
    ImageView ivCustomerRemove;

    /**
     * The table the order is for: either the one passed in the arguments or the one picked in the
     * table spinner for a new order. Null means no table is chosen, which validateData rejects for
     * Dine In.
     */
    RestaurantTable selectedTable = null;
    /**
     * Staff loaded from the database. staffNames is built in the same order, so a staff spinner
     * position is also an index into this list.
     */
    ArrayList<User> users = new ArrayList<>();
    ArrayList<String> staffNames = new ArrayList<>();
    /**
     * Position of the table in the caller's list, read from the ITEM_POSITION argument and handed
     * back to MainActivity when the table status is refreshed. It stays -1 until the arguments are
     * read.
     */
    int itemPosition = -1;
    /**
     * Floors, rooms and tables currently offered in the cascaded spinners. Each spinner has a
     * placeholder at index 0, so spinner position p maps to element p - 1 here.
     */
    ArrayList<Floor> floors = new ArrayList<>();
    ArrayList<Room> rooms = new ArrayList<>();
    ArrayList<RestaurantTable> tables = new ArrayList<>();
    /**
     * True when no table was passed in, which enables the order type choice and the floor, room
     * and table pickers. False means the order is tied to the given table.
     */
    Boolean newOrder = false;
    ArrayList<String> orderTypes = new ArrayList<>();
    /**
     * Set once bindOrderData receives non-empty order JSON, and it switches the bottom button to
     * its update label.
     */
    Boolean hasExistingOrder = false;
    /**
     * Order parsed from JSON in bindOrderData. When it is present, saving updates its row instead
     * of inserting a new one.
     */
    Order currentOrder;
    /**
     * Server for the order. It is seeded from the loaded order or from the first user, then
     * overwritten from the staff spinner in saveDineInOrder.
     */
    User selectedServer;
    /**
     * Customer attached to the order. It is set from the loaded order or through
     * updateCustomerViews, and validateData requires it for Home Delivery.
     */
    Customer selectedCustomer = null;

    /**
     * Placeholder labels shown at index 0 of the floor, room and table spinners. They are read
     * from the context in onAttach, before any spinner is filled.
     */
    private String chooseFloorText;
    private String chooseRoomText;
    private String chooseTableText;

    public TableOrderDetailsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.chooseFloorText = context.getString(R.string.choose_floor);
        this.chooseRoomText = context.getString(R.string.choose_room);
        this.chooseTableText = context.getString(R.string.choose_table);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container. setUp binds the views and reads the
        // arguments before the view is returned, so the data loads start while the view is being
        // created.
        View view = inflater.inflate(R.layout.fragment_table_order_details, container, false);
        this.inflater = inflater;
        setUp(view);
        return view;
    }

    /**
     * Packs the table, its list position and an optional order under the keys that initData reads
     * back. Passing a null table opens the new-order flow with the floor, room and table pickers.
     */
    public static TableOrderDetailsFragment newInstance(RestaurantTable table, int itemPosition, Order order) {
        TableOrderDetailsFragment fragment = new TableOrderDetailsFragment();
        Bundle b = new Bundle();
        b.putParcelable("table", table);
        b.putInt("ITEM_POSITION", itemPosition);
        b.putParcelable("ORDER", order);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void setUp(View view) {
        // Binding must come first, because initData writes to the bound spinners and text views.
        unbinder = ButterKnife.bind(this, view);
        initData(getArguments());
        ivBack.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBackPressed();
        }
    }

    public void setStaffSpinnerItems(ArrayList<String> list) {
        spinnerServerType.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item_black, list));
    }

    public void setSelectedStaff(int staffIndex) {
        spinnerServerType.setSelection(staffIndex);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached on every resume. setOnClickListener and setOnItemSelectedListener
        // replace any earlier listener, so repeated resumes do not stack handlers.
        llAddCustomer.setOnClickListener(this::onAddCustomerClick);
        ivCustomerEdit.setOnClickListener(this::onEditCustomerClick);
        tvStartOrder.setOnClickListener(this::onStartOrderClick);
        btPlus.setOnClickListener(this::onPaxPlusClick);
        btMinus.setOnClickListener(this::onPaxMinusClick);
        spinnerOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label at this position is mapped through getGlobalEnumValues, and
                // updateOrderTypeView compares the result to decide which detail block to show.
                updateOrderTypeView(CommonUtils.getGlobalEnumValues(requireActivity(), getOrderTypes().get(position)));
                CommonUtils.hideKeyboard(getActivity());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each level change resets the levels below it; see onFloorClick and onRoomClick.
                onFloorClick(position);
                CommonUtils.hideKeyboard(getActivity());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onRoomClick(position);
                CommonUtils.hideKeyboard(getActivity());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerTable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onTableClick(position);
                CommonUtils.hideKeyboard(getActivity());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The chosen server is only read later, in saveDineInOrder, through getSelectedStaffIndex.
        spinnerServerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.hideKeyboard(getActivity());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ivCustomerRemove.setOnClickListener(this::onRemoveCustomerClick);
    }

    private void onAddCustomerClick(View view) {
        // showCustomerFragment(false) opens customer selection for adding; the edit handler passes
        // true instead.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCustomerFragment(false);
        }
    }

    private void onEditCustomerClick(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCustomerFragment(true);
        }
    }

    private void onStartOrderClick(View view) {
        if (validateData()) {
            // clear non print items if exists newly added this time
            QBApp.getInstance().getNonKotPrintedItems().clear();

            //clears all temp discount values, if any set this time before editting the order
            QBApp.getInstance().setGenericDiscountList(new ArrayList<>());

            saveDetails();
        }
    }

    private void onPaxPlusClick(View view) {
        // Steps the pax count up by one from whatever number the field currently holds.
        int tempPax = StringUtils.parseInt(tvCustomerPax.getText().toString());
        tempPax++;
        tvCustomerPax.setText(String.valueOf(tempPax));
    }

    private void onPaxMinusClick(View view) {
        int tempPax = StringUtils.parseInt(tvCustomerPax.getText().toString());
        // The minus button never takes the pax count below 1; at 1 it does nothing.
        if (tempPax > 1) {
            tempPax--;
            tvCustomerPax.setText(String.valueOf(tempPax));
        }
    }


    /**
     * Only resets the customer views. Unlike removeCustomer, it leaves the address fields filled.
     */
    private void onRemoveCustomerClick(View view) {
        updateCustomerViews(null);
    }

    /**
     * Stores the customer, then toggles between the details card and the add-customer button.
     * Passing null also clears the app-wide customer list held by QBApp.
     */
    public void updateCustomerViews(Customer selectedCustomer) {
        setOrderCustomer(selectedCustomer);
        if (selectedCustomer != null) {
            llCustomerDetails.setVisibility(View.VISIBLE);
            llAddCustomer.setVisibility(View.GONE);
            tvCustomerType.setText(selectedCustomer.getCustomerType());
            tvCustomerPhone.setText(selectedCustomer.getPhone());
            // The name is first and last name joined by one space, then passed through
            // CommonUtils.FormatText.
            tvCustomerName.setText(CommonUtils.FormatText(selectedCustomer.getFirstName() + " " + selectedCustomer.getLastName()));
            // Fills the address fields from the customer's first address, or clears them when the
            // customer has none.
            updateCustomerAddress();
        } else {
            llCustomerDetails.setVisibility(View.GONE);
            llAddCustomer.setVisibility(View.VISIBLE);
            QBApp.getInstance().getCustomerList().clear();
        }
        CommonUtils.hideKeyboard(getActivity());
    }

    public void updatePaxView(int pax) {
        tvCustomerPax.setText(String.valueOf(pax));
    }

    public void initializeOrderTypeSpinner(ArrayList<String> orderTypes) {
        spinnerOrderType.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item_black, orderTypes));
    }

    public void setSelectedOrderTypeIndex(int index) {
        spinnerOrderType.setSelection(index);
    }

    public String getTablePaxSize() {
        return tvCustomerPax.getText().toString();

    }

    public int getSelectedStaffIndex() {
        return spinnerServerType.getSelectedItemPosition();
    }

    public int getSelectedOrderTypeIndex() {
        return spinnerOrderType.getSelectedItemPosition();
    }

    /**
     * Forwards to MainActivity so that the table grid entry at this position reflects the new
     * status. Does nothing when the host is another activity.
     */
    public void updateTableStatus(RestaurantTable selectedTable, int position, String tableStatus) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshFineDineHomePage(selectedTable, position, tableStatus);
        }
    }

    /**
     * The title is the table name when a table is known. Otherwise it is Order Details for an
     * existing order and New Order when there is none.
     */
    public void setupToolbar(Boolean newOrder, RestaurantTable tableData, Order currentOrder) {
        if (tableData != null) {
            tvHeaderTitle.setText(tableData.getTableName());
        } else {
            if (currentOrder != null) {
                tvHeaderTitle.setText(getString(R.string.order_details));
            } else {
                tvHeaderTitle.setText(getString(R.string.new_order));
            }
        }
    }

    /**
     * Compares the value ignoring case. Dine In shows the table and pax controls, Home Delivery
     * shows the address form, and any other type, such as takeaway, hides both.
     */
    public void updateOrderTypeView(String orderType) {
        if (orderType.equalsIgnoreCase("Dine In")) {
            llDineInDetails.setVisibility(View.VISIBLE);
            llCustomerAddress.setVisibility(View.GONE);
        } else if (orderType.equalsIgnoreCase("Home Delivery")) {
            llDineInDetails.setVisibility(View.GONE);
            llCustomerAddress.setVisibility(View.VISIBLE);
        } else {
            llDineInDetails.setVisibility(View.GONE);
            llCustomerAddress.setVisibility(View.GONE);
        }
    }

    /**
     * The order type can only be changed on new orders; initData hides it when a table was passed
     * in.
     */
    public void hideOrderType(Boolean hide) {
        if (hide){
            tvOrderType.setVisibility(View.GONE);
            spinnerOrderType.setVisibility(View.GONE);
        }else {
            tvOrderType.setVisibility(View.VISIBLE);
            spinnerOrderType.setVisibility(View.VISIBLE);
        }
    }

    public void setFloorSpinnerItems(ArrayList<String> list) {
        spinnerFloor.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item_black, list));
    }

    public void setRoomSpinnerItems(ArrayList<String> list) {
        spinnerRoom.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item_black, list));
    }

    public void setTableSpinnerItems(ArrayList<String> list) {
        spinnerTable.setAdapter(new ArrayAdapter(requireActivity(), R.layout.spinner_item_black, list));
    }

    public void showTableView(Boolean show) {
        if (show) {
            llChooseTable.setVisibility(View.VISIBLE);
        } else {
            llChooseTable.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first entry of the customer's address list is shown. A null customer, a null list
     * or an empty list clears all six fields.
     */
    public void updateDeliveryAddress(Customer selectedCustomer) {
        if (selectedCustomer!=null && selectedCustomer.getAddressList() != null && selectedCustomer.getAddressList().size() > 0) {
            CustomerAddress customerAddress = selectedCustomer.getAddressList().get(0);
            etAddressLine1.setText(customerAddress.getAddressLine1());
            etAddressLine2.setText(customerAddress.getAddressLine2());
            etCity.setText(customerAddress.getCity());
            etState.setText(customerAddress.getState());
            etZipcode.setText(customerAddress.getPinCode());
            etCountry.setText(customerAddress.getCountry());
        } else {
            etAddressLine1.getText().clear();
            etAddressLine2.getText().clear();
            etCity.getText().clear();
            etState.getText().clear();
            etZipcode.getText().clear();
            etCountry.getText().clear();
        }
    }

    /**
     * Builds a fresh address from the six text fields as typed and tags it with the given phone
     * number.
     */
    public CustomerAddress getCustomerAddressDetails(String phone) {
        CustomerAddress customerAddress = CustomerAddress.Companion.empty();
        customerAddress.setAddressLine1(etAddressLine1.getText().toString());
        customerAddress.setAddressLine2(etAddressLine2.getText().toString());
        customerAddress.setCity(etCity.getText().toString());
        customerAddress.setState(etState.getText().toString());
        customerAddress.setPinCode(etZipcode.getText().toString());
        customerAddress.setCountry(etCountry.getText().toString());
        customerAddress.setCustomerPhoneNumber(phone);
        return customerAddress;
    }

    /**
     * Existing orders get the update label and new ones get the start label.
     */
    public void updateBottomBtnText(Boolean hasExistingOrder) {

        if (hasExistingOrder) {
            tvStartOrder.setText(R.string.update_order);
        } else {
            tvStartOrder.setText(requireActivity().getString(R.string.start_order));
        }
    }

    /**
     * Refreshes the ongoing-order list in MainActivity. When the book-table fragment exists, it
     * also reloads that fragment's tables and data.
     */
    public void refreshOnGoingOrderView() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshOnGoingOrder();
            /*Refresh Booktable tab if existing when going back*/
            if (((MainActivity) getActivity()).getBookTableFragment() !=null){
                ((MainActivity) getActivity()).getBookTableFragment().refreshTableList();

                ((MainActivity) getActivity()).getBookTableFragment().updateData();
            }
        }
    }

    /**
     * Order type labels are added in a fixed order. Indexes into orderTypes match the order type
     * spinner positions, and bindOrderData finds a saved order's type by calling indexOf on this
     * list.
     */
    public void initData(Bundle bundle) {
        orderTypes.add(getString(R.string.dine_in));
        orderTypes.add(getString(R.string.home_delivery));
        orderTypes.add(getString(R.string.takeaway));
        // Staff loading starts first and finishes asynchronously, then calls selectStaff.
        // bindOrderData also calls selectStaff, so whichever of the two finishes last settles the
        // server spinner.
        loadUsers();
        initializeOrderTypeSpinner(orderTypes);
        if (bundle != null) {
            selectedTable = bundle.getParcelable("table");
            itemPosition = bundle.getInt("ITEM_POSITION");

            //fetch table order details, if any
            if (selectedTable != null) {
                // For a table, the saved order JSON is fetched on a background thread and later
                // bound through bindOrderData.
                loadTableOrder();
            }

        }

        // With a table, the order type choice is hidden. Without one, pax starts at 1, the order
        // type and table chooser are shown, and floors are loaded.
        if (selectedTable != null) {
            newOrder = false;
            hideOrderType(true);

        } else {
            newOrder = true;
            updatePaxView(1);
            hideOrderType(false);
            showTableView(true);
            requestFloors();
            // A new order may still arrive pre-filled through the ORDER argument. It is serialized
            // with Gson so that the same JSON path used for a saved table order binds it, and null
            // falls through to the defaults branch.
            Order order = bundle != null ? bundle.getParcelable("ORDER") : null;
            bindOrderData(order != null ? GsonFactory.getGson().toJson(order) : null);
        }
    }

    private void requestFloors() {
        loadFloors();
    }

    private void loadFloors() {
        // Reads the active floors on the io scheduler and delivers them to showFloors on the main
        // thread. A failure is only logged and leaves the floor spinner as it was.
        Observable.fromCallable(TableOrderDetailsFragment::getActiveFloors)
                .doOnNext(TableOrderDetailsFragment::onFloorsLoaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(floors -> showFloors(floors), throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    private static void onFloorsLoaded(ArrayList<Floor> floors) throws Exception {}

    private static ArrayList<Floor> getActiveFloors() throws Exception {
        return FloorStore.getAllActiveFloors(false);
    }

    /**
     * Rebuilds the label list and the floors cache together. The placeholder at index 0 keeps
     * spinner position p aligned with floors.get(p - 1); with two floors the spinner reads
     * placeholder, first floor, second floor.
     */
    private void showFloors(ArrayList<Floor> list) {
        ArrayList<String> floorText = new ArrayList<>();
        floorText.add(chooseFloorText);
        floors.clear();
        floors.addAll(list);

        if (list != null && list.size() > 0) {
            for (Floor floor : list) {
                floorText.add(floor.getFloorName());
            }
        }
        setFloorSpinnerItems(floorText);
    }

    private void loadTableOrder() {
        Observable.fromCallable(this::getTableOrderJson)
                .doOnNext(TableOrderDetailsFragment::onTableOrderLoaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTableOrderFetched, throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    private static void onTableOrderLoaded(String tableOrderJson) throws Exception {
    }

    private String getTableOrderJson() throws Exception {
        // Looks up the saved order JSON for the passed table. It runs on the io thread, so
        // selectedTable must already be set when loadTableOrder is called.
        return TableRepository.getTableOrderObject(selectedTable.getTableID());
    }

    private void onTableOrderFetched(String tableOrderJson) throws Exception {
        bindOrderData(tableOrderJson);
    }

    private void bindOrderData(String json) {
        // Any non-empty JSON counts as an existing order. Null or empty text goes to the defaults
        // instead: one pax, the first loaded staff member and the start label.
        if (json!= null && !StringUtils.isEmpty(json) &&!json.equalsIgnoreCase("")) {
            hasExistingOrder = true;
            JSONObject tableOrderJson = null;
            try {
                // Parsing into a JSONObject first checks that the text is valid JSON. On failure a
                // toast is shown and no views are updated.
                tableOrderJson = new JSONObject(json);
            } catch (JSONException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                CommonUtils.showToast(requireActivity().getString(R.string.error_while_parsing_order));
                return;
            }

            assert tableOrderJson != null;
            // Gson maps the re-serialized JSON onto Order, and that object becomes the order that
            // saving later updates.
            currentOrder = GsonFactory.getGson().fromJson(tableOrderJson.toString(), Order.class);

            // The server id and name come from the order. The id is the numeric server id turned
            // into a string, so Integer.parseInt in saveDineInOrder can read it back.
            selectedServer = new User(String.valueOf(currentOrder.getServerID()), currentOrder.getServerUserName(), null);
            selectStaff();

            List<Customer> customerList = currentOrder.getCustomerList();

            // Only the first customer is shown, while the whole list is shared through QBApp.
            if (customerList != null && customerList.size() > 0) {
                selectedCustomer = customerList.get(0);
                QBApp.getInstance().setCustomerList(customerList);
                updateCustomerViews(selectedCustomer);
            }

            /*Update views*/
            updatePaxView(currentOrder.getPaxSize());
            // Selects the spinner entry whose label equals the stored type. indexOf yields -1 when
            // the stored text matches none of the labels.
            setSelectedOrderTypeIndex(orderTypes.indexOf(currentOrder.getOrderType()));
            updateBottomBtnText(hasExistingOrder);
            setupToolbar(hasExistingOrder, selectedTable, currentOrder);
        } else {
            updatePaxView(1);
            selectStaff();
            updateBottomBtnText(false);
            setupToolbar(hasExistingOrder, selectedTable, null);
        }
    }

    private void loadUsers() {
        fetchUsers();
    }

    private void fetchUsers() {
        Observable.fromCallable(this::getUsersFromDb)
                .doOnNext(TableOrderDetailsFragment::onUsersLoaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUsersReady, throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    private static void onUsersLoaded(ArrayList<User> users) throws Exception {
    }

    private ArrayList<User> getUsersFromDb() throws Exception {
        // Reads all users through the shared DatabaseHelper on the io thread.
        return DatabaseHelper.getsInstance(getContext()).getAllUsers();
    }

    private void onUsersReady(ArrayList<User> list) throws Exception {
        showUsers(list);
    }

    /**
     * users is cleared and refilled in place, and staffNames is rebuilt in the same order, so
     * spinner position i stays bound to users.get(i). Each name is the first name and last name
     * joined by one space.
     */
    private void showUsers(ArrayList<User> list) {
        this.users.clear();
        users.addAll(list);
        staffNames = new ArrayList<>();

        if (this.users != null && this.users.size() > 0) {
            for (User user : this.users) {
                staffNames.add(user.getFirstName() + " " + user.getLastName());
            }
        }

        // selectStaff runs only after the spinner is filled, because it positions the spinner by
        // an index into staffNames.
        setStaffSpinnerItems(staffNames);
        selectStaff();
    }

    /**
     * With a known server, the employee record found by the server's name is turned back into a
     * display name and located in staffNames; without an employee record, position 0 is used. With
     * no server yet, the first user becomes the server when any staff are loaded. Any exception is
     * logged and swallowed.
     */
    private void selectStaff() {
        try {
            if (selectedServer != null) {
                Employee selectedEmployee = EmployeeStore.getSelectedEmployeeData(selectedServer.getName());
                // indexOf returns -1 when the display name is not among the loaded staff names,
                // for example before the staff have loaded.
                int selectedPosition = selectedEmployee != null
                        ? staffNames.indexOf(selectedEmployee.getFirstName() + " " + selectedEmployee.getLastName())
                        : 0;
                setSelectedStaff(selectedPosition);
            } else {
                if (staffNames.size() > 0) {
                    selectedServer = users.get(0);
                }
                setSelectedStaff(0);
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public void setOrderCustomer(Customer customer) {
        selectedCustomer = customer;
    }

    /**
     * Routes the save. New Dine In orders and all table-bound orders go to saveDineInOrder. Other
     * new orders either update currentOrder, when one was passed in, or insert a new held order
     * that has no table.
     */
    public void saveDetails() {
        ErrorHelper.LogD("START_ORDER1", System.currentTimeMillis() + "");
        if (newOrder) {
            // Reads the label at the spinner position and compares its mapped value, the same
            // check that validateData uses.
            String selectedOrderType = orderTypes.get(getSelectedOrderTypeIndex());
            if (CommonUtils.getGlobalEnumValues(requireActivity(), selectedOrderType).equalsIgnoreCase("Dine In")) {
                saveDineInOrder();
            } else {
                // For Home Delivery, the typed address replaces the customer's address list with a
                // single entry.
                if (CommonUtils.getGlobalEnumValues(requireActivity(), selectedOrderType).equalsIgnoreCase("Home Delivery")) {
                    //update customer address
                    CustomerAddress deliveryAddress = getCustomerAddressDetails(selectedCustomer.getPhone());
                    if (selectedCustomer != null) {
                        ArrayList<CustomerAddress> addList = new ArrayList<>();
                        selectedCustomer.setAddressList(addList);
                        selectedCustomer.getAddressList().add(deliveryAddress);
                    }
                }

                // An order passed in through ORDER is updated in place and keeps its temp order
                // id, so its row is found by orderID.
                if (currentOrder != null) {
                    if (selectedCustomer != null) {
                        currentOrder.getCustomerList().clear();
                        currentOrder.getCustomerList().add(selectedCustomer);
                    } else {
                        currentOrder.setCustomerList(new ArrayList<>());
                    }
                    currentOrder.setOrderType(selectedOrderType);
                    updateExistingOrder(currentOrder);
                } else {
                    // A fresh order gets a temp id, a creation time and a billing user from
                    // prepareNewOrder, then its type is set and it is inserted.
                    Order holdOrder = new Order();
                    if (selectedCustomer != null) {
                        List<Customer> customerList = new ArrayList<>();
                        customerList.add(selectedCustomer);
                        holdOrder.setCustomerList(customerList);
                    }
                    prepareNewOrder(holdOrder);
                    holdOrder.setOrderType(selectedOrderType);
                    saveNewOrder(holdOrder);
                }
            }
        } else {
            saveDineInOrder();
        }
    }

    private void saveNewOrder(Order holdOrder) {
        // Inserts on the io thread. Only after the insert reports back does the main thread
        // refresh the counts, hand the order to MainActivity and pop this screen.
        Observable.fromCallable(() -> insertCurrentTableStatus(holdOrder))
                .doOnNext(TableOrderDetailsFragment::onInsertResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onNewOrderSaved(holdOrder, result), throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    private static void onInsertResult(Boolean result) throws Exception {}

    /**
     * Stores the order as Gson JSON keyed by its temp order id, with no table columns, in the same
     * currentTableStatus table that table orders use.
     */
    private static Boolean insertCurrentTableStatus(Order holdOrder) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("orderInformation", GsonFactory.getGson().toJson(holdOrder));
        cv.put("orderID", holdOrder.getTempOrderID());
        return DatabaseHelper.getsInstance(QBApp.getInstance()).insert("currentTableStatus", cv);
    }

    /**
     * Updates the held-order count and the ongoing list, then opens the order in MainActivity and
     * goes back.
     */
    private void onNewOrderSaved(Order holdOrder, Boolean aBoolean) throws Exception {
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).updateHoldOrderCount();
            ((MainActivity) getContext()).refreshOnGoingOrder();
        }
        ((MainActivity) requireActivity()).prepareOrder(holdOrder);
        ((MainActivity) getActivity()).onBackPressed();
    }

    /**
     * Used for every table-bound save. It reads the staff spinner into selectedServer before
     * building or updating the order.
     */
    private void saveDineInOrder() {
        ErrorHelper.LogD("START_ORDER2", System.currentTimeMillis() + "");
        // The guard keeps a spinner index past the end of users from being read. For example, with
        // 3 users an index of 2 is taken and an index of 3 keeps the previous selectedServer, as
        // does -1, before the staff list has loaded.
        if (getSelectedStaffIndex() >= 0 && users.size() - 1 >= getSelectedStaffIndex()) {
            selectedServer = users.get(getSelectedStaffIndex());
        }
        // For an existing order, the customers, pax, server, table and type are overwritten from
        // the screen, then the row is updated and the ongoing list is refreshed.
        if (currentOrder != null) {
            if (selectedCustomer != null) {
                List<Customer> list = new ArrayList<>();
                list.add(selectedCustomer);
                currentOrder.setCustomerList(list);
            } else {
                currentOrder.setCustomerList(new ArrayList<>());
            }
            currentOrder.setPaxSize(StringUtils.parseInt(getTablePaxSize()));
            // Integer.parseInt throws NumberFormatException when the user id is not a plain
            // integer.
            currentOrder.setServerID(Integer.parseInt(selectedServer.getId()));
            currentOrder.setServerUserName(selectedServer.getName());
            currentOrder.setTableID(selectedTable.getTableID());
            currentOrder.setTableName(selectedTable.getTableName());
            // Stores the label at the spinner position; the insert path below stores the literal
            // Dine In instead.
            currentOrder.setOrderType(orderTypes.get(getSelectedOrderTypeIndex()));
            updateExistingOrder(currentOrder);
            refreshOnGoingOrderView();
        } else {
            // Refuses a second order on a table that already has one running. The toast is the
            // only feedback and nothing is saved.
            if (OngoingOrderStore.isOrderRunning(selectedTable.getTableID())) {
                CommonUtils.showToast(requireActivity().getString(R.string.order_already_running_on_selected_table));
                return;
            }
            Order order = new Order();
            prepareNewOrder(order);

            if (selectedCustomer != null) {
                List<Customer> list = new ArrayList<>();
                list.add(selectedCustomer);
                order.setCustomerList(list);
            }

            // Pax is read from the text field as it currently reads.
            order.setPaxSize(StringUtils.parseInt(getTablePaxSize()));
            order.setServerID(Integer.parseInt(selectedServer.getId()));
            order.setServerUserName(selectedServer.getName());
            order.setTableID(selectedTable.getTableID());
            order.setTableName(selectedTable.getTableName());
            order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
            order.setOrderType("Dine In");

            // Marks the in-memory table occupied before its row is written with the same status.
            selectedTable.setCurrentTableStatus("TABLE_OCCUPIED");
            ErrorHelper.LogD("START_ORDER3", System.currentTimeMillis() + "");
            saveNewTableOrder(order);
        }
    }

    /**
     * Unlike the other writes, this insert runs on the calling thread. If it fails, the error is
     * printed and the screen still refreshes, opens the order and goes back.
     */
    private void saveNewTableOrder(Order tableOrder) {
        ContentValues cv = new ContentValues();
        // The row ties the table to its order: the table id and name, TABLE_OCCUPIED, the order
        // JSON, and the temp order id that later updates use as their key.
        cv.put("tableID", selectedTable.getTableID());
        cv.put("tableStatus", "TABLE_OCCUPIED");
        cv.put("orderInformation", GsonFactory.getGson().toJson(tableOrder));
        cv.put("orderID", tableOrder.getTempOrderID());
        cv.put("tableName", selectedTable.getTableName());

        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put("currentTableStatus", "TABLE_OCCUPIED");
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("currentTableStatus", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) requireActivity()).updateHoldOrderCount();
        // Tells the home page that the table at itemPosition is now occupied.
        updateTableStatus(selectedTable, itemPosition, "TABLE_OCCUPIED");
        ((MainActivity) requireActivity()).updateTableDetailsInBookTableFragment(); // a picked table has no grid position
        ((MainActivity) requireActivity()).prepareOrder(tableOrder);
        ((MainActivity) getActivity()).onBackPressed();
    }

    private void updateExistingOrder(Order order) {
        Observable.fromCallable(() -> updateCurrentTableStatus(order))
                .doOnNext(TableOrderDetailsFragment::onUpdateResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(table -> onOrderUpdated(order, table), throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    /**
     * Writes the new JSON and table fields to the row whose orderID matches the order's temp id.
     */
    private static Integer updateCurrentTableStatus(Order order) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("orderInformation", GsonFactory.getGson().toJson(order));
        cv.put("tableID", order.getTableID());
        cv.put("tableName", order.getTableName());
        return DatabaseHelper.getsInstance(QBApp.getInstance())
                .update("currentTableStatus", cv,
                        "orderID = ? ",
                        new String[]{"" + order.getTempOrderID()});
    }

    private static void onUpdateResult(Integer update) throws Exception {
    }

    /**
     * With a table, the home page entry is refreshed with a null status; otherwise the ongoing
     * list is refreshed. In both cases the order is reopened in MainActivity and this screen is
     * popped.
     */
    private void onOrderUpdated(Order order, Integer integer) throws Exception {
        ((MainActivity) requireActivity()).updateHoldOrderCount();
        if (selectedTable != null) {
            updateTableStatus(selectedTable, itemPosition, null);
        } else {
            refreshOnGoingOrderView();
        }
        ((MainActivity) requireActivity()).prepareOrder(order);
        ((MainActivity) getActivity()).onBackPressed();
    }

    public ArrayList<String> getOrderTypes() {
        return orderTypes;
    }

    /**
     * Changing the floor drops the chosen table and resets the table spinner to its placeholder.
     * Position 0 also resets the rooms, and any other position loads rooms for floors.get(pos -
     * 1); for example, position 2 loads the second floor.
     */
    public void onFloorClick(int pos) {
        selectedTable = null;
        ArrayList<String> tableText = new ArrayList<>();
        tableText.add(chooseTableText);
        setTableSpinnerItems(tableText);

        if (pos == 0) {
            ArrayList<String> roomText = new ArrayList<>();
            roomText.add(chooseRoomText);
            setRoomSpinnerItems(roomText);
        } else {
            loadRooms(floors.get(pos - 1));
        }
    }

    /**
     * Changing the room drops the chosen table. Position 0 leaves only the table placeholder, and
     * any other position loads tables for rooms.get(pos - 1).
     */
    public void onRoomClick(int pos) {
        selectedTable = null;

        if (pos == 0) {
            ArrayList<String> floorText = new ArrayList<>();
            floorText.add(chooseTableText);
            setTableSpinnerItems(floorText);
        } else {
            loadTables(rooms.get(pos - 1));
        }
    }

    /**
     * Position 0 is the placeholder and clears the choice; position p picks tables.get(p - 1).
     */
    public void onTableClick(int pos) {
        if (pos == 0) {
            selectedTable = null;
        } else {
            selectedTable = tables.get(pos - 1);
        }
    }

    private void loadRooms(Floor floor) {
        // Uses the same io-then-main-thread pattern as loadFloors, and the results replace the
        // rooms cache in showRooms.
        Observable.fromCallable(() -> getRoomsForFloor(floor))
                .doOnNext(TableOrderDetailsFragment::onRoomsLoaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoomsReady, throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    private static void onRoomsLoaded(ArrayList<Room> rooms) throws Exception {}

    private static ArrayList<Room> getRoomsForFloor(Floor floor) throws Exception {
        return RoomDao.getAllRooms(floor.getFloorID(), true);
    }

    private void onRoomsReady(ArrayList<Room> list) throws Exception {
        showRooms(list);
    }

    /**
     * Mirrors showFloors: the placeholder comes first, then one label per room, so rooms.get(p -
     * 1) matches spinner position p.
     */
    private void showRooms(ArrayList<Room> list) {
        ArrayList<String> roomText = new ArrayList<>();
        roomText.add(chooseRoomText);
        rooms.clear();
        rooms.addAll(list);

        if (list != null && list.size() > 0) {
            for (Room room : list) {
                roomText.add(room.getRoomName());
            }
        }
        setRoomSpinnerItems(roomText);
    }

    private void loadTables(Room room) {
        // Tables for the room are loaded off the main thread and passed straight to showTables.
        Observable.fromCallable(() -> getTablesForRoom(room))
                .doOnNext(TableOrderDetailsFragment::onTablesLoaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTables, throwable -> ErrorHelper.LogD("Exception", throwable.getMessage()));
    }

    private static void onTablesLoaded(ArrayList<RestaurantTable> tables) throws Exception {
    }

    private static ArrayList<RestaurantTable> getTablesForRoom(Room room) throws Exception {
        return TableRepository.getAllTablesForRoom(room.getRoomID(), true);
    }

    /**
     * The placeholder comes first, then the table names, which keeps tables.get(p - 1) aligned
     * with spinner position p for onTableClick.
     */
    private void showTables(ArrayList<RestaurantTable> list) {
        ArrayList<String> tableText = new ArrayList<>();
        tableText.add(chooseTableText);
        tables.clear();
        tables.addAll(list);

        if (list != null && list.size() > 0) {
            for (RestaurantTable table : list) {
                tableText.add(table.getTableName());
            }
        }

        setTableSpinnerItems(tableText);
    }

    /**
     * Checks new orders only. Dine In needs a chosen table that is not merged, Home Delivery needs
     * a customer, and any other type passes. Table-bound orders always pass, and every false
     * result comes with a toast.
     */
    public Boolean validateData() {
        if (newOrder) {
            String selectedOrderType = orderTypes.get(getSelectedOrderTypeIndex());
            if (CommonUtils.getGlobalEnumValues(requireActivity(), selectedOrderType).equalsIgnoreCase("Dine In")) {
                if (selectedTable == null) {
                    CommonUtils.showToast(requireActivity().getString(R.string.please_choose_table));
                    return false;
                } else if (selectedTable.isMerged()) {
                    CommonUtils.showToast(requireActivity().getString(R.string.selected_table_merged_with_other_table));
                    return false;
                }
            } else if (CommonUtils.getGlobalEnumValues(requireActivity(), selectedOrderType).equalsIgnoreCase("Home Delivery")) {
                if (selectedCustomer == null) {
                    CommonUtils.showToast(requireActivity().getString(R.string.please_add_customer));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing without a customer, so the address fields keep their current text.
     */
    public void updateCustomerAddress() {
        if (selectedCustomer != null) {
            updateDeliveryAddress(selectedCustomer);
        }
    }

    /**
     * Gives a new order its temp order id, a local creation time and the logged-in user as billing
     * user. The temp id is what later updates use to find the order's row.
     */
    private void prepareNewOrder(Order order) {
        DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        StoreDbUtils.getStoreInfo();
        order.setTempOrderID(CommonUtils.generateTempOrderID(getContext()));
        order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        order.setBillingUsername(DatabaseHelper.getsInstance(getContext()).getLoggedInUserName());
    }

    /**
     * Clears the customer, the customer views and all address fields. The remove icon only calls
     * updateCustomerViews, which leaves the address text in place.
     */
    public void removeCustomer() {
        selectedCustomer = null;
        updateCustomerViews(null);
        updateDeliveryAddress(selectedCustomer);
    }
}
