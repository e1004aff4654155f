package com.ixvefen.application.mpos.activities.Modifier.Adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.viewholders.ChildItemHolder;

import java.util.Map;

public class ModifierChildViewHolder extends ChildItemHolder {

    TextView priceText;
    CheckBox checkBox;

    public ModifierChildViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.cb_modifier_name);
        priceText = itemView.findViewById(R.id.tv_modifier_price);
    }

    public void setUpModifier(Modifier modifier , Map<Modifier, Boolean> checkedStates
            , ModifierGroup modifierGroup){

        checkBox.setVisibility(View.VISIBLE);
        checkBox.setText(modifier.getModifierName());
        // Both branches are set because a recycled view keeps the previous row's check. The state
        // is read by the row's modifier, the same key the adapter writes.
        if(Boolean.TRUE.equals(checkedStates.get(modifier)))
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
    }
}
