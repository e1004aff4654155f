/*
 * Holder for a group header row: it finds the name TextView once when the view is created, and
 * each bind sets that text to the group's name.
 */
package com.ixvefen.application.mpos.activities.Modifier.Adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.viewholders.ParentItemHolder;

public class ModifierGroupViewHolder extends ParentItemHolder {

    TextView nameText;

    public ModifierGroupViewHolder(View itemView) {
        super(itemView);
        nameText= itemView.findViewById(R.id.modifier_name);
    }

    public void setUpModifierGroup(ModifierGroup modifierGroup
            , SparseArray<Integer> groupSelections){

        nameText.setText(modifierGroup.getModifierGroupName());

    }
}
