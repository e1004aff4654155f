/*
 * Binds the twelve view fields of AddModifierGroupFragment and releases them for ButterKnife. The
 * constructor looks up each view by ID in the inflated layout and assigns it to the fragment
 * field. A missing view or one of the wrong type makes the lookup fail at bind time.
 * ButterKnife.bind in onCreateView creates this object, and the fragment's onDestroy calls unbind,
 * which sets every field back to null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddModifierGroupFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a second unbind call is detected.
     */
    private AddModifierGroupFragment target;

    /**
     * The quoted string names the field in the error raised when its view cannot be found or cast.
     */
    public AddModifierGroupFragment_ViewBinding(AddModifierGroupFragment target, View view) {
        this.target = target;

        target.modifierListView = Utils.findRequiredViewAsType(view, R.id.modifier_listview, "field 'modifierListView'", RecyclerView.class);
        target.modifierGroupSave = Utils.findRequiredViewAsType(view, R.id.group_save, "field 'modifierGroupSave'", TextView.class);
        target.selectionMode = Utils.findRequiredViewAsType(view, R.id.rg_selection_mode, "field 'selectionMode'", RadioGroup.class);
        target.radioButtonSingle = Utils.findRequiredViewAsType(view, R.id.radio_single, "field 'radioButtonSingle'", RadioButton.class);
        target.radioButtonMultiple = Utils.findRequiredViewAsType(view, R.id.radio_multiple, "field 'radioButtonMultiple'", RadioButton.class);
        target.ivEditAssignProducts = Utils.findRequiredViewAsType(view, R.id.iv_edit_products, "field 'ivEditAssignProducts'", ImageView.class);
        target.tvAssignNewModifiers = Utils.findRequiredViewAsType(view, R.id.tv_assign_modifiers, "field 'tvAssignNewModifiers'", TextView.class);
        target.layoutAvailableItems = Utils.findRequiredViewAsType(view, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
        target.tvModifierCount = Utils.findRequiredViewAsType(view, R.id.tv_modifier_count, "field 'tvModifierCount'", TextView.class);
        target.llMinMaxSelectable = Utils.findRequiredViewAsType(view, R.id.ll_min_max_selectable, "field 'llMinMaxSelectable'", LinearLayout.class);
        target.etMinSelectable = Utils.findRequiredViewAsType(view, R.id.et_min_selectable, "field 'etMinSelectable'", EditText.class);
        target.etMaxSelectable = Utils.findRequiredViewAsType(view, R.id.et_max_selectable, "field 'etMaxSelectable'", EditText.class);
    }

    @Override
    public void unbind() {
        AddModifierGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modifierListView = null;
        target.modifierGroupSave = null;
        target.selectionMode = null;
        target.radioButtonSingle = null;
        target.radioButtonMultiple = null;
        target.ivEditAssignProducts = null;
        target.tvAssignNewModifiers = null;
        target.layoutAvailableItems = null;
        target.tvModifierCount = null;
        target.llMinMaxSelectable = null;
        target.etMinSelectable = null;
        target.etMaxSelectable = null;
    }
}
