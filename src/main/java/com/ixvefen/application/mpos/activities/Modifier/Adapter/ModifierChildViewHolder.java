package com.ixvefen.application.mpos.activities.Modifier.Adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.viewholders.ChildItemHolder;

public class ModifierChildViewHolder extends ChildItemHolder {

    TextView priceText;
    CheckBox checkBox;

    public ModifierChildViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.cb_modifier_name);
        priceText = itemView.findViewById(R.id.tv_modifier_price);
    }

    public void setUpModifier(Modifier modifier , SparseBooleanArray checkedStates
            , ModifierGroup modifierGroup){

        checkBox.setVisibility(View.VISIBLE);
        checkBox.setText(modifier.getModifierName());
        // Both branches are set because a recycled view keeps the previous row's check. The state
        // is read by this holder's adapter position, the same key the adapter writes.
        if(checkedStates.get(getAdapterPosition(),false))
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
    }
}
