/*
 * Edits one room: its name, its floor, chosen from a spinner of active floors, and whether it
 * counts toward table availability. Once the host activity exists, the radio buttons are styled,
 * the floor spinner is filled, a room passed as the "room" argument is loaded into the form, and
 * the save listener is attached. Saving or deleting turns the shared room field into JSON and
 * posts it with PostDataAsyncTask. handleServerResponse then writes the result to the local store
 * through RoomDao and tells the host TableManagementActivity to refresh its room list. A null room
 * field means the next save inserts a new room rather than updating one.
 */
package com.ixvefen.application.mpos.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.RoomDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RoomFragment extends Fragment {
    @BindView(R.id.rb_available)
    RadioButton available;
    Unbinder unbinder;
    Room room;
    private View rootView;
    private LayoutInflater inflater;
    @BindView(R.id.et_room_name)
    EditText etRoomName;
    @BindView(R.id.spinner_floor)
    Spinner spinnerFloor;
    @BindView(R.id.tv_save_room)
    TextView tvSaveRoom;
    @BindView(R.id.rb_unavailable)
    RadioButton unavailable;
    private List<String> roomNames = new ArrayList<>();
    private List<String> floorNames = new ArrayList<>();
    /**
     * Read once, when the fragment object is built. Spinner positions and floorNames indices line
     * up with this list's order, and selectedFloorId and setSelectedFloorPosition depend on that.
     */
    List<Floor> floors = FloorStore.getAllActiveFloors(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here, because the fragment's container attaches the
        // returned root itself.
        rootView = inflater.inflate(R.layout.fragment_room, container, false);
        // The returned Unbinder is kept so onDestroy can null the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyTypeface();
        // The adapter must be in place before getBundleData runs, because populateFields selects a
        // floor position in this spinner.
        populateFloorSpinner();
        getBundleData();
        setupSaveListener();
    }

    private void applyTypeface() {
        Typeface bold = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        available.setTypeface(bold);
        unavailable.setTypeface(bold);
    }

    private void setupSaveListener() {
        tvSaveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name marks the text field with an error, and a missing floor shows a
                // toast. saveRoom runs only when both checks pass.
                if (etRoomName.getText().length() == 0) {
                    etRoomName.setError(getString(R.string.enter_room_name));
                } else if (selectedFloorId() == -1) {
                    CommonUtils.showToast(getActivity(), getString(R.string.please_select_floor));
                } else {
                    saveRoom();
                }
            }
        });
    }

    public void getBundleData() {
        // Without a "room" argument the room field stays null, the form stays blank, and saving
        // will insert.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("room")) {
                room = bundle.getParcelable("room");
                populateFields();
            }
        }
    }

    private void populateFields() {
        etRoomName.setText(room.getRoomName());
        // A flag of 1 checks "available" and any other value checks "unavailable", so exactly one
        // button ends up checked.
        available.setChecked(room.getIncludeRoomInTableAvailabilityCalculations() == 1);
        unavailable.setChecked(room.getIncludeRoomInTableAvailabilityCalculations() != 1);
        setSelectedFloorPosition();
    }

    public void setSelectedFloorPosition() {
        // The first floor whose ID matches is selected. If none matches, for example because the
        // room's floor is not among the active floors, the spinner keeps its current selection.
        for (int i = 0; i < floors.size(); i++) {
            if (floors.get(i).getFloorID() == room.getFloorID()) {
                spinnerFloor.setSelection(i);
                return;
            }
        }
    }

    private void saveRoom() {
        String action;
        // The action follows from whether a room was loaded: none means a new Room is built and
        // inserted, otherwise the loaded one is updated in place.
        if (room == null) {
            room = new Room();
            action = "insert";
        } else {
            action = "update";
        }
        room.setRoomName(etRoomName.getText().toString());
        room.setFloorID(selectedFloorId());
        // Creator, creation time, timezone, store and user are written on every save, updates
        // included. Size and the active flag are always sent as 1.
        room.setCreatedBy(EmployeeStore.getLoggedInEmployee().getID());
        room.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        room.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        room.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        room.setUserID(EmployeeStore.getLoggedInEmployee().getUserID());
        room.setIncludeRoomInTableAvailabilityCalculations(available.isChecked() ? 1 : 0);
        room.setSize(1);
        room.setIsActive(1);
        String jsonRequest = GsonFactory.getGson().toJson(room);

        HashMap<String, String> apiUrl = new HashMap<>();
        // The URL and the body go in two maps that share the key "Rooms". The delete request uses
        // "Room" in both.
        apiUrl.put("Rooms", action.equals("insert") ? ApiUrls.getAddRoomUrl() : ApiUrls.getEditRoomUrl());

        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("Rooms", jsonRequest);
        new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
            @Override
            public void taskCompleted(boolean status, HashMap<Integer, String> getResponse, String message) {
                // The status flag and message are not read here. handleServerResponse judges the
                // result from the response map alone, with isDelete false.
                handleServerResponse(getResponse, false);
            }

            @Override
            public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> getResponse, HashMap<String, String> sendResponse) {

            }
        }, getString(action.equals("insert") ? R.string.adding_room : R.string.updating_room), true).execute(apiUrl, requestData);
    }

    /**
     * Asks for confirmation through GlobalDialog and sends a delete request only when the positive
     * action is chosen. It expects the room field to hold a loaded room, since it reads and
     * serializes it directly.
     */
    public void deleteTable() {
        new GlobalDialog().openDialog(getActivity(), getString(R.string.delete_room_txt), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean action, int index) {
                if (action) {
                    // The creator, store and user are refreshed from the logged-in employee and
                    // store before the room is serialized for deletion.
                    room.setCreatedBy(EmployeeStore.getLoggedInEmployee().getID());
                    room.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
                    room.setUserID(EmployeeStore.getLoggedInEmployee().getUserID());
                    String jsonRequest = GsonFactory.getGson().toJson(room);
                    HashMap<String, String> apiUrl = new HashMap<>();
                    apiUrl.put("Room", ApiUrls.getDeleteRoomUrl());
                    HashMap<String, String> requestData = new HashMap<>();
                    requestData.put("Room", jsonRequest);
                    new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
                        @Override
                        public void taskCompleted(boolean status, HashMap<Integer, String> getResponse, String message) {
                            handleServerResponse(getResponse, true);
                        }

                        @Override
                        public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> getResponse, HashMap<String, String> sendResponse) {

                        }
                    }, getString(R.string.deleting_room), true).execute(apiUrl, requestData);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The unbinder is null if onCreateView never ran, so the check avoids calling unbind on
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void populateFloorSpinner() {
        // floorNames is filled in the same order as floors, so the spinner item at position i
        // names floors.get(i).
        for (Floor floor : floors) {
            floorNames.add(floor.getFloorName());
        }

        spinnerFloor.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item_black, floorNames));
    }

    private int selectedFloorId() {
        // The floor is found by its displayed name. If two floors share a name, the first one's ID
        // is used. With no floor the spinner holds no item and -1 is answered.
        if (floorNames.size() > 0) {
            int index = floorNames.indexOf(spinnerFloor.getSelectedItem().toString());
            // Example: floors are [A with ID 5, B with ID 9] and the spinner shows "B"; indexOf
            // gives 1, so 9 is returned.
            return floors.get(index).getFloorID();
        }
        return -1;
    }

    // A room whose ID is still -1 was never saved on the server, so it is dropped on failure.
    private void handleServerResponse(HashMap<Integer, String> getResponse, boolean isDelete) {
        try {
            // Status 404 is reported to the user as a no-internet message, not as a server error.
            if (ErrorHelper.getStatusCode(getResponse) == 404) {
                if (room.getRoomID() == -1) {
                    room = null;
                }
                a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(getResponse) == 422) {
                if (room.getRoomID() == -1) {
                    room = null;
                }
                // The response map is keyed by status code, so the body is fetched with the same
                // code that was just tested.
                JSONObject jsonResponse = ErrorHelper.stringToJson(getResponse.get(ErrorHelper.getStatusCode(getResponse)));
                CommonUtils.showToast(getActivity(), jsonResponse.has("message") ? jsonResponse.getString("message") : getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(getResponse)) {
                JSONObject jsonResponse = ErrorHelper.stringToJson(getResponse.get(ErrorHelper.getStatusCode(getResponse)));
                // For a new room the server's reply carries the new ID. Example: the room has ID
                // -1 and the reply is {"roomID": 42}, so the room is stored locally as 42 and
                // added to the list. A new room whose reply lacks roomID falls through all three
                // branches, and nothing is stored.
                if (jsonResponse.has("roomID") && room.getRoomID() == -1) {
                    int serverRoomId = jsonResponse.getInt("roomID");
                    room.setRoomID(serverRoomId);
                    RoomDao.insertRoom(room);
                    ((TableManagementActivity) getActivity()).updateRoomList(room, false);
                } else if (room.getRoomID() != -1 && !isDelete) {
                    // An existing room that is not being deleted is updated locally, and the list
                    // is refreshed with the removal flag false.
                    RoomDao.updateRoom(room);
                    ((TableManagementActivity) getActivity()).updateRoomList(room, false);
                } else if (isDelete) {
                    // The room is removed from the local store, and the list is told to drop it by
                    // passing true.
                    RoomDao.deleteRoom(room.getRoomID());
                    ((TableManagementActivity) getActivity()).updateRoomList(room, true);
                    // The local broadcast reaches only receivers in this app that are registered
                    // for the "REFRESH_TABLE" action, so dependent table views can reload.
                    Intent intent = new Intent("REFRESH_TABLE");
                    intent.putExtras(new Bundle());
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            } else {
                if (room.getRoomID() == -1) {
                    room = null;
                }
                a_2.make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception ex) {
            // Any exception ends up here, such as a malformed JSON body, or a ClassCastException
            // when the host is not a TableManagementActivity. A room still at ID -1 is discarded,
            // and the message is logged.
            if (room.getRoomID() == -1) {
                room = null;
            }
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
}
