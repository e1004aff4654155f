/*
 * Links MergeTableDialog's six view fields to views found by resource id under the dialog's root
 * view, and clears them again on unbind. Each lookup uses findRequiredViewAsType, so a missing id
 * or a view of the wrong class throws while the dialog binds, before any listener is set. unbind
 * drops the target first and then nulls every field, so a second call throws
 * IllegalStateException. Until binding runs, and again after unbind, the dialog's views are null;
 * any click handler or loaded-table callback that touches them at those times would fail.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;

public class MergeTableDialog_ViewBinding implements Unbinder {
    private MergeTableDialog target;

    /**
     * The id for mFlowLayout must resolve to a FlowLayout, the custom container that holds the
     * merge chips.
     */
    public MergeTableDialog_ViewBinding(MergeTableDialog mergeTableDialog, View view) {
        this.target = mergeTableDialog;
        mergeTableDialog.tvAssignTable = Utils.findRequiredViewAsType(view, R.id.tv_assign_table, "field 'tvAssignTable'", TextView.class);
        mergeTableDialog.crossIcon = Utils.findRequiredViewAsType(view, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
        mergeTableDialog.tvMergeTable = Utils.findRequiredViewAsType(view, R.id.tv_merge_table, "field 'tvMergeTable'", TextView.class);
        mergeTableDialog.mFlowLayout = Utils.findRequiredViewAsType(view, R.id.layout_selected_table, "field 'mFlowLayout'", FlowLayout.class);
        mergeTableDialog.mHeaderText = Utils.findRequiredViewAsType(view, R.id.header_text, "field 'mHeaderText'", TextView.class);
        mergeTableDialog.tvRemoveMergeTable = Utils.findRequiredViewAsType(view, R.id.tv_remove_merge_table, "field 'tvRemoveMergeTable'", TextView.class);
    }

    /**
     * After unbind, any callback that still touches these fields, such as a merged-tables load
     * finishing late, would meet null views.
     */
    @Override
    public void unbind() {
        MergeTableDialog mergeTableDialog = this.target;
        if (mergeTableDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            mergeTableDialog.tvAssignTable = null;
            mergeTableDialog.crossIcon = null;
            mergeTableDialog.tvMergeTable = null;
            mergeTableDialog.mFlowLayout = null;
            mergeTableDialog.mHeaderText = null;
            mergeTableDialog.tvRemoveMergeTable = null;
        }
    }
}
