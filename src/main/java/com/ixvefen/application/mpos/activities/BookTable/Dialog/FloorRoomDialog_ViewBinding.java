/*
 * Links FloorRoomDialog's four view fields to views found by resource id under a root view, and
 * clears them again on unbind. The constructor looks up each id with findRequiredViewAsType, which
 * throws if the view is missing or has a different type. After unbind the dialog's view fields are
 * null again.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class FloorRoomDialog_ViewBinding implements Unbinder {
    private FloorRoomDialog target;

    public FloorRoomDialog_ViewBinding(FloorRoomDialog floorRoomDialog, View view) {
        this.target = floorRoomDialog;
        // Each lookup passes the field name so that a failed lookup can report which field it was
        // filling.
        floorRoomDialog.llFloorRoomLayout = Utils.findRequiredViewAsType(view, R.id.ll_floor_room, "field 'llFloorRoomLayout'", LinearLayout.class);
        floorRoomDialog.tvHeaderTxt = Utils.findRequiredViewAsType(view, R.id.header_text, "field 'tvHeaderTxt'", TextView.class);
        floorRoomDialog.ivCrossIcon = Utils.findRequiredViewAsType(view, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
        floorRoomDialog.layout = Utils.findRequiredViewAsType(view, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    /**
     * Clears the fields so the dialog no longer refers to the views; a second call throws
     * IllegalStateException, because target is already null.
     */
    @Override
    public void unbind() {
        FloorRoomDialog floorRoomDialog = this.target;
        if (floorRoomDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            floorRoomDialog.llFloorRoomLayout = null;
            floorRoomDialog.tvHeaderTxt = null;
            floorRoomDialog.ivCrossIcon = null;
            floorRoomDialog.layout = null;
        }
    }
}
