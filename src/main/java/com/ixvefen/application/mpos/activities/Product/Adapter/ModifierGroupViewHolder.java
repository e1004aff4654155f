/*
 * Draws a modifier group header by writing the group's name into its title view. ModifierAdapter
 * creates it from modifier_group_item and calls setUpModifierGroup on every group bind.
 */
package com.ixvefen.application.mpos.activities.Product.Adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.viewholders.ChildItemHolder;

public class ModifierGroupViewHolder extends ChildItemHolder {

    TextView nameView;

    public ModifierGroupViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.modifier_name);
    }

    public void setUpModifierGroup(ModifierGroup modifierGroup, SparseArray<Integer> groupQuantities) {
        nameView.setText(modifierGroup.getModifierGroupName());
    }
}
