/*
 * Shows a full-screen dialog that lists floors and reports the room (and its floor) the user picks
 * to an OnFloorRoomListener. The first row is a Floor built here with only its name set, from the
 * all_rooms string; the active floors from FloorStore follow it. showDialog stores the context,
 * inflater and listener and inflates the layout. It then calls populateFloors, which binds the
 * views, and wraps the bound `layout` view in a bottom-sheet behaviour that is expanded once the
 * dialog is shown. Tapping a floor that has rooms opens or closes its room list. Tapping a floor
 * with no rooms, or tapping any room, dismisses the dialog and then calls the listener.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;

import java.util.ArrayList;

/**
 * Every field is set by showDialog, so the click handlers below only work after showDialog has run
 * once on this instance.
 */
public class FloorRoomDialog {
    Dialog dialog;
    Context context;
    LayoutInflater inflater;
    OnFloorRoomListener listener;
    View rootView;
    Unbinder unbinder;
    /**
     * The bound views stay null until populateFloors calls ButterKnife.bind.
     */
    @BindView(R.id.ll_floor_room)
    LinearLayout llFloorRoomLayout;
    @BindView(R.id.header_text)
    TextView tvHeaderTxt;
    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * Assigned in showDialog right after binding; expandBottomSheet reads it when the dialog's
     * show event fires.
     */
    UserLockBottomSheetBehavior bottomSheet;

    /**
     * When the chosen floor has no rooms, onRoomClick gets a new Room with no fields set, not a
     * room from the list.
     */
    public interface OnFloorRoomListener {
        void onRoomClick(Room room, Floor floor);
    }

    public void showDialog(Context context, LayoutInflater inflater, OnFloorRoomListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        // The root is inflated with no parent, so the dialog's content view and the window
        // parameters below decide its size.
        rootView = inflater.inflate(R.layout.dialog_floor_room, null);
        dialog = new Dialog(this.context);
        dialog.setContentView(rootView);
        // The window is widened to fill the screen in both directions before it is shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        populateFloors();
        // The cast succeeds only if the layout gives this view a UserLockBottomSheetBehavior; any
        // other behaviour type throws ClassCastException here.
        bottomSheet = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layout);
        // The listener is registered before show() so that it catches this showing and expands the
        // sheet.
        dialog.setOnShowListener(this::expandBottomSheet);
        dialog.show();
        // On layouts whose isTabLayout resource is true, the window attributes are replaced after
        // show() with the result of the CommonUtils call, which receives 0.5. This overrides the
        // MATCH_PARENT size set above.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog,context,0.5));
        }
    }

    private void expandBottomSheet(DialogInterface dialogInterface) {
        bottomSheet.setState(UserLockBottomSheetBehavior.STATE_EXPANDED);
    }

    private void populateFloors() {
        unbinder = ButterKnife.bind(this, rootView);
        tvHeaderTxt.setText(context.getString(R.string.select_room));
        ivCrossIcon.setOnClickListener(this::onCrossClicked);
        // Clearing first means a second call rebuilds the list instead of adding rows again.
        llFloorRoomLayout.removeAllViews();
        ArrayList<Floor> floorList = new ArrayList();
        Floor myHouseFloor = new Floor();
        myHouseFloor.setFloorName(context.getResources().getString(R.string.all_rooms));
        floorList.add(myHouseFloor);
        // The store's floors come after the all-rooms entry, so that entry is always the first
        // row.
        floorList.addAll(FloorStore.getAllActiveFloors(true));
        for (Floor floor : floorList) {
            ViewGroup floorItem = (ViewGroup) inflater
                    .inflate(R.layout.floor_cat_item, null);
            TextView tvFloorName = floorItem.findViewById(R.id.tv_floor_name);
            ImageView ivToggle = floorItem.findViewById(R.id.iv_toggle);
            LinearLayout layout = floorItem.findViewById(R.id.ll_room_list);
            ConstraintLayout rlFloorContainer = floorItem.findViewById(R.id.rl_floor_container);
            // The toggle icon appears only for floors that onFloorClicked will expand; floors with
            // no rooms pick at once when tapped.
            if (floor.getRoomList().size() > 0) {
                ivToggle.setVisibility(View.VISIBLE);
            } else {
                ivToggle.setVisibility(View.GONE);
            }
            tvFloorName.setText(floor.getFloorName());
            // The lambda captures this row's floor and its own room container (the local `layout`,
            // which hides the field of the same name).
            rlFloorContainer.setOnClickListener(v -> onFloorClicked(floor, layout, v));
            llFloorRoomLayout.addView(floorItem);
        }
    }

    private void onCrossClicked(View view) {
        dismissDialog();
    }

    /**
     * For a floor with 3 rooms: the first tap shows the container and fills it with 3 rows, the
     * second tap hides it, and the third tap shows it again and refills it to 3 rows.
     */
    private void onFloorClicked(Floor floor, LinearLayout layout, View view) {
        if (floor.getRoomList().size() > 0) {
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                populateRooms(floor, layout);
            }
        } else {
            // The dialog is dismissed before the listener runs, and the listener gets a new empty
            // Room together with the floor.
            dismissDialog();
            Room obj = new Room();
            listener.onRoomClick(obj, floor);
        }
    }

    private void populateRooms(Floor floor, LinearLayout layout) {
        // Cleared every time the container opens, so reopening it does not stack duplicate room
        // rows.
        layout.removeAllViews();
        for (Room room : floor.getRoomList()) {
            ViewGroup roomItem = (ViewGroup) inflater
                    .inflate(R.layout.room_cat_item, null);
            TextView tvRoomName = roomItem.findViewById(R.id.tv_room_name);
            tvRoomName.setText(room.getRoomName());
            roomItem.setOnClickListener(v -> onRoomClicked(room, floor, v));
            layout.addView(roomItem);
        }
    }

    /**
     * The dialog is dismissed first, then the listener receives the room and the floor it belongs
     * to.
     */
    private void onRoomClicked(Room room, Floor floor, View view) {
        dismissDialog();
        listener.onRoomClick(room, floor);
    }

    /**
     * The guard makes this a no-op before showDialog and on repeated calls, such as a room tap
     * that arrives after the dialog has closed.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
