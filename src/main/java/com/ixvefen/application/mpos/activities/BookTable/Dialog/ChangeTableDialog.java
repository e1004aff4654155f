/*
 * Shows a bottom-aligned dialog in which the user picks a replacement for an existing table
 * through three cascading spinners: floor, then room, then table. Floors load when the views are
 * bound. Choosing a floor resets the table spinner and loads that floor's rooms, and choosing a
 * room loads its tables. Each load runs on an IO thread and applies its result on the main thread.
 * Every spinner keeps a prompt at index 0, so list element i-1 matches spinner item i. On confirm,
 * the selection is validated, and the listener then receives the original table, its position and
 * the chosen table.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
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

public class ChangeTableDialog {
    private final String floorPrompt = "Choose Floor";
    private final String roomPrompt = "Choose Room";
    private final String tablePrompt = "Choose Table";
    OnTableChangeListener listener;
    @BindView(R.id.header_text)
    TextView tvHeaderText;
    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;
    @BindView(R.id.spinner_floor)
    Spinner spinnerFloor;
    @BindView(R.id.spinner_room)
    Spinner spinnerRoom;
    @BindView(R.id.spinner_table)
    Spinner spinnerTable;
    @BindView(R.id.tv_change_table)
    TextView tvChangeTable;
    Dialog dialog;
    /**
     * Stays -1 until showDialog sets it, and is passed back to the listener unchanged.
     */
    int position = -1;
    LayoutInflater inflater;
    /**
     * These three lists mirror the spinner contents without the prompt and are refilled by the
     * populate methods.
     */
    ArrayList<Floor> floors = new ArrayList<>();
    ArrayList<Room> rooms = new ArrayList<>();
    ArrayList<RestaurantTable> tables = new ArrayList<>();
    Context context;
    View view;
    /**
     * newTable holds the current table choice, or null while a prompt is selected. table is the
     * source table being changed.
     */
    RestaurantTable newTable, table;
    Unbinder unbinder;

    public void showDialog(Context context, LayoutInflater inflater, RestaurantTable table,
                           int position, OnTableChangeListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.position =position;
        this.table = table;

        // Inflated with no parent because the dialog's window becomes its container through
        // setContentView.
        view = inflater.inflate(R.layout.dialog_table_change, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        // Views are bound and listeners wired before the dialog is shown.
        bindViews();

        dialog.setOnShowListener(this::onDialogShow);
        dialog.show();

        // On tab layouts the window attributes are replaced after show, using a size from
        // CommonUtils computed with a factor of 0.5.
        if (this.context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.5));
        }
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        dialog.show();
    }

    private void bindViews() {
        unbinder = ButterKnife.bind(this, view);

        // When table is null, only the view binding happens: the header, spinners and buttons are
        // never wired, and floors are never loaded.
        if (table != null) {
            tvHeaderText.setText(context.getString(R.string.change)+" "+table.getTableName());

            // The load is asynchronous, so the floor adapter is set on a later main-thread pass,
            // after the listeners below are attached.
            setupFloors();
            spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    onFloorSelected(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            spinnerRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    onRoomSelected(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            ivCrossIcon.setOnClickListener(this::onCrossClick);
            spinnerTable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the prompt entry
                    if (i == 0)
                        newTable = null;
                    else {
                        // Spinner item i maps to tables[i-1]. For example, picking the second
                        // table name gives i=2, which selects tables.get(1).
                        newTable = tables.get(i - 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            tvChangeTable.setOnClickListener(this::onConfirmClick);

        }
    }

    private void onCrossClick(View view) {
        dialog.dismiss();
    }


    /**
     * Does nothing beyond the validation toast when the check fails. On success the dialog is
     * dismissed before the listener is called.
     */
    private void onConfirmClick(View view) {
        if (validateSelection()) {
            dismissDialog();
            listener.onChangeTableListener(table, position, newTable);
        }
    }

    private void dismissDialog() {
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    /**
     * Checks run in order: a table must be chosen, its ID must differ from the source table's ID,
     * and the source table must not be merged. The first failure shows its toast and returns
     * false. Because the merged check comes last, a missing selection always reports that error
     * first.
     */
    private Boolean validateSelection() {
        if (newTable== null) {
            CommonUtils.showToast(context.getString(R.string.please_select_new_table));
            return false;
        } else if (newTable.getTableID()==table.getTableID()) {
            CommonUtils.showToast(context.getString(R.string.source_destiination_same_error));
            return false;
        } else if (table.isMerged()) {
            CommonUtils.showToast(context.getString(R.string.selected_table_merged_err));
            return false;
        }
        return true;
    }

    private void setupFloors() {
        loadFloors();
    }

    /**
     * Puts the prompt first, then one name per floor, keeping floors aligned with spinner index
     * minus one.
     */
    private void populateFloorSpinner(ArrayList<Floor> result) {
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(context.getString(R.string.choose_floor));
        floors.clear();
        floors.addAll(result);
        if (result != null && result.size() > 0) {
            for (Floor floor : result) {
                spinnerArray.add(floor.getFloorName());
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_item_black, spinnerArray);
        spinnerFloor.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Clears the choice and resets the table spinner to its prompt first, so a table list from the
     * previous floor never stays on screen. Index 0 resets the room spinner to its prompt. Any
     * other index loads rooms for floors.get(i-1); for example, i=1 loads the first floor's rooms.
     */
    private void onFloorSelected(int i) {
        newTable = null;
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(context.getString(R.string.choose_table));
        setTableSpinner(spinnerArray);

        if (i == 0) {
            spinnerArray = new ArrayList<>();
            spinnerArray.add(context.getString(R.string.choose_room));
            setRoomSpinner(spinnerArray);
        } else {
            Floor floor = floors.get(i - 1);
            loadRooms(floor);
        }
    }

    private void setTableSpinner(ArrayList<String> spinnerArray) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_item_black, spinnerArray);
        spinnerTable.setAdapter(spinnerArrayAdapter);
    }

    private void setRoomSpinner(ArrayList<String> spinnerArray) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_item_black, spinnerArray);
        spinnerRoom.setAdapter(spinnerArrayAdapter);
    }

    /**
     * FloorStore.getAllActiveFloors(false) runs on Schedulers.io and the spinner is filled on the
     * main thread. Errors are only printed, and the floor spinner then never receives an adapter.
     */
    private void loadFloors() {
        Observable.fromCallable(() -> FloorStore.getAllActiveFloors(false))
                .doOnNext(floor -> acceptFloors(floor))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateFloorSpinner, Throwable::printStackTrace);
    }

    private static void acceptFloors(ArrayList<Floor> floor) throws Exception {

    }

    /**
     * Replaces rooms and the room spinner together, so spinner index i still maps to rooms[i-1].
     */
    private void populateRoomSpinner(ArrayList<Room> result) {
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(context.getString(R.string.choose_room));
        rooms.clear();
        rooms.addAll(result);
        if (result != null && result.size() > 0) {
            for (Room room : result) {
                spinnerArray.add(room.getRoomName());
            }
        }
        setRoomSpinner(spinnerArray);
    }

    /**
     * Uses the same IO-then-main-thread pattern as loadFloors, keyed by the selected floor's ID.
     */
    private void loadRooms(Floor floor) {
        Observable.fromCallable(() -> RoomDao.getAllRooms(floor.getFloorID(), true))
                .doOnNext(rooms -> acceptRooms(rooms))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateRoomSpinner, Throwable::printStackTrace);
    }

    private static void acceptRooms(ArrayList<Room> rooms) throws Exception {

    }

    /**
     * Index 0 resets the table spinner to its prompt. Otherwise it loads tables for
     * rooms.get(i-1), with newTable cleared either way until a table is picked.
     */
    private void onRoomSelected(int i) {
        newTable = null;
        if (i == 0) {
            ArrayList<String> spinnerArray = new ArrayList<>();
            spinnerArray.add(context.getString(R.string.choose_table));
            setTableSpinner(spinnerArray);
        } else {
            Room room = rooms.get(i - 1);
            loadTables(room);
        }
    }

    /**
     * Replaces tables and the table spinner together, keeping the i-1 mapping the table listener
     * relies on.
     */
    private void populateTableSpinner(ArrayList<RestaurantTable> result) {
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(context.getString(R.string.choose_table));
        tables.clear();
        tables.addAll(result);
        if (result != null && result.size() > 0) {
            for (RestaurantTable table : result) {
                spinnerArray.add(table.getTableName());
            }
        }
        setTableSpinner(spinnerArray);
    }

    /**
     * Uses the same IO-then-main-thread pattern, keyed by the selected room's ID.
     */
    private void loadTables(Room room) {
        Observable.fromCallable(() -> TableRepository.getAllTablesForRoom(room.getRoomID(), true))
                .doOnNext(tables -> acceptTables(tables))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateTableSpinner, Throwable::printStackTrace);
    }

    private static void acceptTables(ArrayList<RestaurantTable> restaurantTables) throws Exception {

    }

    /**
     * Called only after validation passes, with the source table, the position given to
     * showDialog, and the chosen table.
     */
    public interface OnTableChangeListener {
        void onChangeTableListener(RestaurantTable table,int position,RestaurantTable newTable);
    }

}
