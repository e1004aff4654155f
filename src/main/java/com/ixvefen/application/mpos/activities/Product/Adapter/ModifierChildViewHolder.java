/*
 * Holds one modifier row, made of a checkbox labelled with the modifier name and a price text, and
 * redraws the check mark from the adapter's state map on each bind.
 */
package com.ixvefen.application.mpos.activities.Product.Adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.viewholders.ParentItemHolder;

import java.util.Map;

public class  ModifierChildViewHolder extends ParentItemHolder {

    CheckBox checkBox;
     TextView priceView;
    public ModifierChildViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.cb_modifier_name);
        priceView = itemView.findViewById(R.id.tv_modifier_price);
    }

    public void setUpModifier(Modifier modifier, Map<Modifier, Integer> childCheckStates, ModifierGroup modifierGroup) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setText(modifier.getModifierName());
        // Only a stored 1 checks the box; 0 or no entry unchecks it. Both branches set the box
        // because a recycled holder may carry the previous row's mark.
        if(Integer.valueOf(1).equals(childCheckStates.get(modifier))){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }
}
