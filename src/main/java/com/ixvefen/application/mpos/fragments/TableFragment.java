/*
 * Drives the add/edit/delete form for a restaurant table: the floor spinner is filled from active
 * floors, choosing a floor reloads the room spinner for that floor, and a minus/plus pair adjusts
 * the seat count. A "table" parcelable in the arguments puts the form in edit mode and prefills
 * it; without one, saving builds a new table and posts it to the add URL. Every server reply, for
 * save or delete, goes through handleSaveResponse, which on success updates TableRepository, calls
 * updateTableList on the host (which must be a TableManagementActivity) and sends a REFRESH_TABLE
 * local broadcast.
 */
package com.ixvefen.application.mpos.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.TableManagementActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.GlobalTypeDb;
import com.ixvefen.application.mpos.database.RoomDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.GlobalTypeEntry;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TableFragment extends Fragment {

    Unbinder binder;

    @BindView(R.id.et_table_name)
    EditText etTableName;

    @BindView(R.id.tv_save_table)
    TextView tvSaveTable;

    @BindView(R.id.spinner_floor)
    Spinner spinnerFloor;

    @BindView(R.id.spinner_room)
    Spinner spinnerRoom;

    @BindView(R.id.bt_minus)
    ImageView btMinus;

    @BindView(R.id.bt_plus)
    ImageView btPlus;

    @BindView(R.id.tv_quantity)
    TextView tvQuantity;

    @BindView(R.id.rb_available)
    RadioButton available;

    @BindView(R.id.rb_unavailable)
    RadioButton unavailable;

    private View rootView;
    /**
     * Null means add mode; set from the arguments for edit mode, or created in saveTable, and
     * reset to null after a failed add so the next save uses the add URL again.
     */
    RestaurantTable table;
    private LayoutInflater inflater;

    /**
     * Rooms of the currently selected floor, kept in the same order as roomNames so that an index
     * into one is valid in the other.
     */
    List<Room> rooms;

    private List<String> roomNames = new ArrayList<>();
    private List<String> floorNames = new ArrayList<>();

    /**
     * Loaded once when the fragment object is constructed; floorNames is built from it in the same
     * order, so spinner positions index straight into this list.
     */
    List<Floor> floors = FloorStore.getAllActiveFloors();


    /**
     * Wraps the roomNames list itself, so getRoomNames refills that list in place and only calls
     * notifyDataSetChanged.
     */
    private ArrayAdapter<String> roomAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_create_table, container, false);

        binder = ButterKnife.bind(this, rootView);

        this.inflater = inflater;

        // The seat count starts at 1, the lowest value the minus button steps down to.
        tvQuantity.setText("1");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: both adapters must exist before getBundleData, because selecting the
        // table's floor fires the floor listener, which calls getRoomNames and
        // notifyDataSetChanged on roomAdapter.
        applyTypeface();
        populateFloorSpinner();
        setupRoomAdapter(-1);
        setupListeners();
        getBundleData();

    }

    /**
     * Edit mode only when the arguments hold a "table" entry; otherwise the form stays empty and
     * table stays null.
     */
    public void getBundleData() {
        if(getArguments() != null) {
            Bundle bundle = getArguments();
            if(bundle.containsKey("table")) {
                table = bundle.getParcelable("table");
                fillFormFromTable();
            }
        }
    }

    private void applyTypeface() {
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        available.setTypeface(tf);
        unavailable.setTypeface(tf);
    }

    private void setupListeners() {
        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The spinner position indexes floors directly, since the floor adapter shows
                // floorNames in the same order.
                getRoomNames(getFloorIdAt(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements unless the value is exactly 1: 3 becomes 2, 1 stays 1.
                int value = StringUtils.parseInt(tvQuantity.getText().toString());
                if(value != 1) {
                    value = value - 1;
                    tvQuantity.setText(value + "");
                }
            }
        });

        btPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = StringUtils.parseInt(tvQuantity.getText().toString());
                // No upper limit on the seat count.
                value = value + 1;
                tvQuantity.setText(value + "");
            }
        });

        tvSaveTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order name, floor, room; the first failing one shows its message
                // and saveTable is not called.
                if(etTableName.getText().length() == 0) {
                    etTableName.setError(inflater.getContext().getString(R.string.enter_table_name));
                } else if(getSelectedFloorId() == -1) {
                    CommonUtils.showToast(getActivity(), getString(R.string.please_select_floor));
                } else if(getSelectedRoomId() == -1) {
                    CommonUtils.showToast(getActivity(), getString(R.string.please_select_room));
                } else {
                    saveTable();
                }
            }
        });
    }

    /**
     * An availability flag of 1 checks "available"; any other value checks "unavailable".
     * Selecting the floor last lets the floor listener then pick the table's room.
     */
    private void fillFormFromTable() {
        etTableName.setText(table.getTableName());
        tvQuantity.setText("" + table.getSeatCountMax());
        if(table.getIncludeTableInTableAvailabilityCalculations().intValue() == 1) {
            available.setChecked(true);
            unavailable.setChecked(false);
        } else {
            available.setChecked(false);
            unavailable.setChecked(true);
        }
        setSelectedFloorPosition();
    }


    /**
     * Linear search by floor ID; if no active floor matches, the spinner keeps its current
     * selection and the floor listener is not triggered here.
     */
    public void setSelectedFloorPosition(){
        for(int i=0;i <floors.size(); i++){
            if(floors.get(i).getFloorID() == table.getFloorID()){
                spinnerFloor.setSelection(i);
                break;
            }
        }
    }

    /**
     * Copies the whole form into table on both add and edit, so creator, creation time, timezone
     * and store are overwritten on every edit too. The request is sent asynchronously and the
     * reply is handled in handleSaveResponse.
     */
    private void saveTable() {
        String url;
        boolean add = true;
        if(table == null) {
            table = new RestaurantTable();
            url = ApiUrls.getAddTableUrl();
        } else {
            url = ApiUrls.getEditTableUrl();
            add = false;
        }

        table.setTableName(etTableName.getText().toString());
        table.setRoomID(getSelectedRoomId());
        table.setFloorID(getSelectedFloorId());
        table.setSeatCountMax(StringUtils.parseInt(tvQuantity.getText().toString()));
        table.setCreatedBy(EmployeeStore.getLoggedInEmployee().getID());
        table.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        table.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        table.setIncludeTableInTableAvailabilityCalculations(available.isChecked() ? 1 : 0);
        table.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        // The table type is taken from the first entry the lookup returns; an empty list throws
        // here before any request is sent.
        List<GlobalTypeEntry> list = GlobalTypeDb.getGroupTypesValues(15);
        GlobalTypeEntry entry = list.get(0);
        table.setTableTypeID(entry.getGlobalTypeID());
        table.setIsActive(1);
        Gson gson = GsonFactory.getGson();
        String activeTableUrl = gson.toJson(table);
        // The header map holds the URL and the post map the JSON body, both under the same
        // "Tables" key.
        HashMap<String, String> headerData = new HashMap<>();
        headerData.put("Tables", url);

        HashMap<String, String> postData = new HashMap<>();
        postData.put("Tables", activeTableUrl);

        PostDataAsyncTask task = new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
            @Override
            public void taskCompleted(boolean success, HashMap<Integer, String> response, String responseString) {
                // The success flag is not used; handleSaveResponse decides from the status code,
                // with deleted false for both add and edit.
                handleSaveResponse(response, false);
            }

            @Override
            public void taskCompletedWithMultipleResponse(boolean success,
                                                          HashMap<String, HashMap<Integer, String>> multipleResponse,
                                                          HashMap<String, String> responseString) {

            }
        }, getString(add ? R.string.adding_table : R.string.updating_table), true);
        task.execute(headerData, postData);


    }

    /**
     * Nothing is sent unless the user confirms the dialog; table must already be set, as in edit
     * mode, since it is serialised as the delete body.
     */
    public void deleteTable() {
        GlobalDialog dialog = new GlobalDialog();
        dialog.openDialog(getActivity(), getString(R.string.delete_table_txt), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean positive, int position) {
                if(positive) {
                    table.setCreatedBy(EmployeeStore.getLoggedInEmployee().getID());
                    table.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
                    table.setUserID(EmployeeStore.getLoggedInEmployee().getID());
                    Gson gson = GsonFactory.getGson();
                    String activeTableUrl = gson.toJson(table);
                    HashMap<String, String> headerData = new HashMap<>();
                    headerData.put("Tables", ApiUrls.getDeleteTableUrl());

                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("Tables", activeTableUrl);

                    PostDataAsyncTask task = new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
                        @Override
                        public void taskCompleted(boolean success, HashMap<Integer, String> response, String responseString) {
                            // Passing true makes a valid reply remove the table locally instead of
                            // inserting or updating it.
                            handleSaveResponse(response, true);
                        }

                        @Override
                        public void taskCompletedWithMultipleResponse(boolean success,
                                                                      HashMap<String, HashMap<Integer, String>> multipleResponse,
                                                                      HashMap<String, String> responseString) {

                        }
                    }, getString(R.string.deleting_table), true);
                    task.execute(headerData, postData);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // binder stays null if onCreateView never ran, so the check avoids a null dereference.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroy();
    }

    private void populateFloorSpinner() {
        for ( Floor floor : floors ) {
            floorNames.add(floor.getFloorName());
        }
        ArrayAdapter<String> adapterGroup = new ArrayAdapter<>(getActivity(),R.layout.spinner_item_black, floorNames);
        spinnerFloor.setAdapter(adapterGroup);
    }

    private void setupRoomAdapter(int pos) {
        roomAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item_black, roomNames);
        spinnerRoom.setAdapter(roomAdapter);
    }

    private int getFloorIdAt(int position) {
        return floors.get(position).getFloorID();
    }

    /**
     * Returns -1 when the floor has no rooms. The selected label is mapped back through indexOf,
     * so with duplicate room names the first matching room's ID is returned.
     */
    private int getSelectedRoomId() {
        if(roomNames != null && roomNames.size() > 0) {
            int position = roomNames.indexOf(spinnerRoom.getSelectedItem().toString());
            return rooms.get(position).getRoomID();
        }
        return -1;
    }

    /**
     * Same lookup as getSelectedRoomId, over floors; -1 when there are no active floors.
     */
    private int getSelectedFloorId() {
        if(floorNames.size() > 0) {
            int position = floorNames.indexOf(spinnerFloor.getSelectedItem().toString());
            return floors.get(position).getFloorID();
        }
        return -1;
    }

    /**
     * Reloads the rooms of the given floor and refreshes the spinner; in edit mode it also selects
     * the table's room, and if none matches the spinner keeps its default position.
     */
    public void getRoomNames(int floorId) {
        rooms = RoomDao.getAllRooms(floorId, false);
        roomNames.clear();
        for ( Room room : rooms ) {
            roomNames.add(room.getRoomName());
        }
        roomAdapter.notifyDataSetChanged();
        if(table != null) {  // Edit event. Hence select current room in spinner

            for (int i = 0; i < rooms.size(); i++) {
                Room r = rooms.get(i);
                if(r.getRoomID() == table.getRoomID()) {
                    spinnerRoom.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Branches on the status code: 404 shows the no-internet message, 422 shows the server's
     * message, a valid reply updates local storage, and anything else shows a generic error. In
     * every failure path a table whose ID is still -1 is treated as unsaved and reset to null.
     */
    private void handleSaveResponse(HashMap<Integer, String> response, boolean deleted) {

        try {
            if(ErrorHelper.getStatusCode(response) == 404) {
                if (table.getTableID() == -1){
                    table = null;
                }
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.no_internet),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(response) == 422) {
                if(table.getTableID() == -1)
                    table = null;
                JSONObject obj = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                // Uses the reply's "message" field when present, otherwise the generic error text.
                String msg = obj.has("message") ? obj.getString("message") : getString(R.string.something_went_wrong);
                CommonUtils.showToast(getActivity(), msg);
            } else if (ErrorHelper.isResponseValid(response)) {
                final String responseString = response.get(ErrorHelper.getStatusCode(response));
                JSONObject obj = ErrorHelper.stringToJson(responseString);
                // A returned tableID with a local ID of -1 means a new table: the ID is stored and
                // the table inserted. A known ID without deletion means an update; deletion
                // removes it by ID and passes true to updateTableList.
                if(obj.has("tableID") &&  table.getTableID() == -1) {
                    int id = obj.getInt("tableID");
                    table.setTableID(id);
                    TableRepository.insertTable(table);
                    ((TableManagementActivity)getActivity()).updateTableList(table, false);
                } else if (table.getTableID() != -1 && !deleted) {
                    TableRepository.updateTable(table);
                    ((TableManagementActivity)getActivity()).updateTableList(table, false);
                } else if (deleted) {
                    TableRepository.deleteTableNew(table.getTableID());
                    ((TableManagementActivity)getActivity()).updateTableList(table, true);
                }
                // Sent after any valid reply, including one that matched none of the branches
                // above.
                sendRefreshBroadcast();
            } else {
                if (table.getTableID() == -1){
                    table = null;
                }
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.something_went_wrong),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e){
            // Parsing failures, a null JSON object or a host that is not a TableManagementActivity
            // all end here with the same reset; the toast is skipped once the fragment is
            // detached.
            if (table.getTableID() == -1) {
                table = null;
            }
            ErrorHelper.LogD("Exception", e.getMessage());
            if (getActivity() != null) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.something_went_wrong));
            }
        }
    }

    private void sendRefreshBroadcast() {
        // Local broadcast with action "REFRESH_TABLE" and empty extras, delivered only inside this
        // app's process.
        Intent refresh = new Intent("REFRESH_TABLE");
        refresh.putExtras(new Bundle());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
