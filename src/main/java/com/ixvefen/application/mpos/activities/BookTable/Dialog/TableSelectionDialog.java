/*
 * Shows a bottom-anchored dialog where the user picks a new table for a given current table by
 * walking three cascading spinners: floor, then room, then table. Item 0 of each spinner is a
 * prompt string, so each list index equals the spinner position minus one in floors, rooms and
 * tables. Choosing a floor or room clears selectedTable and the spinners below it, then queries
 * the next level on an io thread and fills the spinner on the main thread. Confirm validates the
 * choice, dismisses the dialog and passes the table to the listener, while the close icon only
 * dismisses.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.RoomDao;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TableSelectionDialog {
    /**
     * Receives the chosen table only after validation passes, so the table is non-null and its ID
     * differs from the current table's.
     */
    public interface OnTableSelectionListener {
        void onTableSelected(RestaurantTable table);
    }

    Context context;
    OnTableSelectionListener listener;
    Dialog dialog;
    View contentView;
    @BindView(R.id.header_text)
    TextView tvHeaderText;
    @BindView(R.id.spinner_floor)
    Spinner spinnerFloor;
    @BindView(R.id.spinner_room)
    Spinner spinnerRoom;
    @BindView(R.id.spinner_table)
    Spinner spinnerTable;
    @BindView(R.id.tv_add_table)
    TextView tvAddTable;
    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;

    Unbinder unbinder;
    RestaurantTable currentTable;
    LayoutInflater inflater;


    /**
     * Holds the table picked in the third spinner. It is null while the prompt is shown and after
     * every floor or room change.
     */
    RestaurantTable selectedTable;
    /**
     * Prompt labels placed at position 0 of each spinner; they are read from app resources when
     * the dialog object is constructed.
     */
    private final String floorPrompt = QBApp.getAppResources().getString(R.string.choose_floor);
    private final String roomPrompt = QBApp.getAppResources().getString(R.string.choose_room);
    private final String tablePrompt = QBApp.getAppResources().getString(R.string.choose_table);

    /**
     * Backing lists for the spinners, cleared and refilled on each query result; floors.get(i) is
     * shown at spinner position i + 1, and the same holds for rooms and tables.
     */
    ArrayList<Floor> floors = new ArrayList<>();
    ArrayList<Room> rooms = new ArrayList<>();
    ArrayList<RestaurantTable> tables = new ArrayList<>();

    /**
     * Stores the arguments, builds the window and wires the views before showing. setUpViews must
     * run after setContentView because it binds views from contentView.
     */
    public void showDialog(Context context, LayoutInflater inflater, RestaurantTable currentTable, OnTableSelectionListener onTableSelectionListener) {
        this.context = context;
        this.inflater=inflater;
        this.listener = onTableSelectionListener;
        this.currentTable=currentTable;
        contentView = inflater.inflate(R.layout.dialog_table_selection, null);
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
        // Bottom gravity, full width and content height, with a transparent window background so
        // only the inflated layout is drawn.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(contentView);
        setUpViews();
        // On tablet layouts, the window attributes are replaced with those returned by
        // CommonUtils.getDialogSizeWithHeightInRight with a 0.5 factor.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.5));
        }
        dialog.setOnShowListener(di -> reshowDialog(di));
        dialog.show();
    }

    private void reshowDialog(DialogInterface di) {
        dialog.show();
    }

    /**
     * With a null current table, only the close icon is wired: the spinners are never loaded and
     * confirm does nothing.
     */
    private void setUpViews() {
        unbinder = ButterKnife.bind(this, contentView);
        if (currentTable!=null) {
            tvHeaderText.setText(currentTable.getTableName());
            // The floor query is asynchronous, so the listeners below are attached before its
            // result fills the spinner.
            loadFloors();
            spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
                    onFloorSelected(arg2);
                }

                @Override
                public void onNothingSelected(final AdapterView<?> arg0) {
                }
            });
            spinnerRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
                    onRoomSelected(arg2);
                }

                @Override
                public void onNothingSelected(final AdapterView<?> arg0) {
                }
            });
            spinnerTable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
                    // Position 0 is the prompt; otherwise it is shifted down one, e.g. position 2
                    // selects tables.get(1).
                    if (arg2 == 0) {
                        selectedTable = null;
                    } else {
                        selectedTable = tables.get(arg2 - 1);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> arg0) {
                }
            });
            tvAddTable.setOnClickListener(view -> onConfirmClicked(view));
        }
        ivCrossIcon.setOnClickListener(view -> onCloseClicked(view));
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closed; nothing
     * happens while validation fails.
     */
    private void onConfirmClicked(View view) {
        if (validateSelection()) {
            dismissDialog();
            listener.onTableSelected(selectedTable);
        }
    }

    private void onCloseClicked(View view) {
        dismissDialog();;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a toast and returns false when no table is picked or when the pick has the same table
     * ID as the current one. The ID check needs a non-null currentTable, which holds because
     * confirm is wired only in that case.
     */
    private Boolean validateSelection() {
        if (selectedTable == null) {
            CommonUtils.showToast(context.getString(R.string.please_select_new_table));
            return false;
        } else if (selectedTable.getTableID() == currentTable.getTableID()) {
            CommonUtils.showToast(context.getString(R.string.table_cant_merge_in_same_table));
            return false;
        }
        return true;
    }

    private void loadFloors() {
        fetchFloors();
    }

    /**
     * Loads active floors off the main thread and fills the floor spinner on it. On error the
     * stack trace is only printed and the spinner is left as it was.
     */
    private void fetchFloors() {
        Observable.fromCallable(TableSelectionDialog::queryActiveFloors)
                .doOnNext(TableSelectionDialog::ignoreFloors)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateFloorSpinner, Throwable::printStackTrace);
    }

    private static ArrayList queryActiveFloors() throws Exception {
        return FloorStore.getAllActiveFloors(false);
    }

    private static void ignoreFloors(ArrayList arrayList) throws Exception {
    }

    /**
     * Adds the prompt first, then one name per floor in the same order as this.floors, which keeps
     * position minus one aligned with the list index.
     */
    private void populateFloorSpinner(ArrayList<Floor> floors) {
        ArrayList<String> floorNameSpinnerData = new ArrayList<>();
        floorNameSpinnerData.add(floorPrompt);
        this.floors.clear();
        this.floors.addAll(floors);

        if (floors != null && floors.size() > 0) {
            for (Floor floor : floors) {
                floorNameSpinnerData.add(floor.getFloorName());
            }
        }

        spinnerFloor.setAdapter(new ArrayAdapter(context, R.layout.spinner_item_black, floorNameSpinnerData));
    }

    /**
     * Every floor change first resets the table spinner to just its prompt, so a table from the
     * previous floor cannot stay selected. Position 0 resets rooms to the prompt; otherwise
     * floors.get(position - 1) has its rooms loaded, e.g. position 1 loads the first floor's
     * rooms.
     */
    private void onFloorSelected(int position) {
        selectedTable = null;
        ArrayList<String> tableNameSpinnerData = new ArrayList<>();
        tableNameSpinnerData.add(tablePrompt);
        setTableAdapter(tableNameSpinnerData);

        if (position == 0) {
            ArrayList<String> roomNameSpinnerData = new ArrayList<>();
            roomNameSpinnerData.add(roomPrompt);
            setRoomAdapter(roomNameSpinnerData);
        } else {
            Floor selectedFloor = floors.get(position - 1);
            loadRoomsForFloor(selectedFloor);
        }
    }

    private void setTableAdapter(ArrayList<String> data) {
        spinnerTable.setAdapter(new ArrayAdapter(context, R.layout.spinner_item_black, data));
    }

    private void setRoomAdapter(ArrayList<String> data) {
        spinnerRoom.setAdapter(new ArrayAdapter(context, R.layout.spinner_item_black, data));
    }

    /**
     * Uses the same io-then-main-thread pattern as the floor query, fetching rooms for the floor's
     * ID with true passed to RoomDao.getAllRooms.
     */
    private void loadRoomsForFloor(Floor selectedFloor) {
        Observable.fromCallable(() -> queryRoomsForFloor(selectedFloor))
                .doOnNext(TableSelectionDialog::ignoreRooms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateRoomSpinner, Throwable::printStackTrace);
    }

    private static ArrayList queryRoomsForFloor(Floor selectedFloor) throws Exception {
        return RoomDao.getAllRooms(selectedFloor.getFloorID(), true);
    }

    private static void ignoreRooms(ArrayList arrayList) throws Exception {
    }

    /**
     * Puts the prompt at position 0 followed by the room names in list order, mirroring
     * populateFloorSpinner.
     */
    private void populateRoomSpinner(ArrayList<Room> rooms) {
        ArrayList<String> roomNameSpinnerData = new ArrayList<>();
        roomNameSpinnerData.add(roomPrompt);
        this.rooms.clear();
        this.rooms.addAll(rooms);
        if (rooms != null && rooms.size() > 0) {
            for (Room room : rooms) {
                roomNameSpinnerData.add(room.getRoomName());
            }
        }
        setRoomAdapter(roomNameSpinnerData);
    }

    /**
     * Clears selectedTable on every room change. Position 0 leaves only the table prompt;
     * otherwise rooms.get(position - 1) has its tables queried.
     */
    private void onRoomSelected(int position) {
        selectedTable = null;
        if (position == 0) {
            ArrayList<String> tableNameSpinnerData = new ArrayList<>();
            tableNameSpinnerData.add(tablePrompt);
            setTableAdapter(tableNameSpinnerData);
        } else {
            Room selectedRoom = rooms.get(position - 1);
            loadTablesForRoom(selectedRoom);
        }
    }

    /**
     * Queries the room's tables on an io thread, with true passed to
     * TableRepository.getAllTablesForRoom, and fills the table spinner on the main thread.
     */
    private void loadTablesForRoom(Room room) {
        Observable.fromCallable(() -> queryTablesForRoom(room))
                .doOnNext(TableSelectionDialog::ignoreTables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateTableSpinner, Throwable::printStackTrace);
    }

    private static ArrayList queryTablesForRoom(Room room) throws Exception {
        return TableRepository.getAllTablesForRoom(room.getRoomID(), true);
    }

    private static void ignoreTables(ArrayList arrayList) throws Exception {
    }

    /**
     * The order of this list defines the mapping used by the table spinner listener, which reads
     * tables.get(position - 1).
     */
    private void populateTableSpinner(ArrayList<RestaurantTable> tables) {
        ArrayList<String> tableNameSpinnerData = new ArrayList<>();
        tableNameSpinnerData.add(tablePrompt);
        this.tables.clear();
        this.tables.addAll(tables);
        if (tables != null && tables.size() > 0) {
            for (RestaurantTable table : tables) {
                tableNameSpinnerData.add(table.getTableName());
            }
        }
        setTableAdapter(tableNameSpinnerData);
    }
}
