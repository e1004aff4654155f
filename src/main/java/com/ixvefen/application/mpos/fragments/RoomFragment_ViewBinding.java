/*
 * Wires five views of RoomFragment's layout, the name field, the save text, the floor spinner and
 * the two availability radio buttons, into its fields, and clears them on unbind. Each lookup uses
 * Utils.findRequiredViewAsType, which throws if the ID is missing under the source view or holds a
 * view of another class. So the layout must contain all five, with matching types, before the
 * fragment can bind.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class RoomFragment_ViewBinding implements Unbinder {
    private RoomFragment fragment;

    public RoomFragment_ViewBinding(RoomFragment target, View source) {
        this.fragment = target;
        target.etRoomName = Utils.findRequiredViewAsType(source, R.id.et_room_name, "field 'etRoomName'", EditText.class);
        target.tvSaveRoom = Utils.findRequiredViewAsType(source, R.id.tv_save_room, "field 'tvSaveRoom'", TextView.class);
        target.spinnerFloor = Utils.findRequiredViewAsType(source, R.id.spinner_floor, "field 'spinnerFloor'", Spinner.class);
        target.available = Utils.findRequiredViewAsType(source, R.id.rb_available, "field 'available'", RadioButton.class);
        target.unavailable = Utils.findRequiredViewAsType(source, R.id.rb_unavailable, "field 'unavailable'", RadioButton.class);
    }

    @Override
    public void unbind() {
        // The binding's reference is read, then cleared, so unbind works once: a repeat call sees
        // null and throws "Bindings already cleared.".
        RoomFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Only the fields set in the constructor are nulled. The fragment's other state, such as
        // the room and the floor lists, is left untouched.
        target.etRoomName = null;
        target.tvSaveRoom = null;
        target.spinnerFloor = null;
        target.available = null;
        target.unavailable = null;
    }
}
