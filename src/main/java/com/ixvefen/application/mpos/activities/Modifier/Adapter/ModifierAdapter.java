/*
 * Shows modifier groups as expandable headers, with one checkbox row for each modifier, using the
 * expandable RecyclerView library's adapter. Check state lives in checkedStates, keyed by
 * modifier. onBindChildViewHolder seeds it from existingModifiers, and each row's click listener
 * flips it. Each flip is reported to the listener together with the row's group. Child holders
 * read the same map to draw their checkbox, and group holders show only the group name.
 */
package com.ixvefen.application.mpos.activities.Modifier.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifierAdapter extends ExpandableRecyclerViewAdapter<ModifierGroupViewHolder, ModifierChildViewHolder> {

    /**
     * Keyed by the row's modifier, so a state stays with it when a group above is collapsed or
     * expanded.
     */
    Map<Modifier, Boolean> checkedStates = new HashMap<>();
    ModifierAdapter.ModifierListener listener;
    /**
     * Passed unchanged to each group holder when it is bound.
     */
    SparseArray<Integer> groupSelections;
    /**
     * Modifiers that start out checked; see onBindChildViewHolder.
     */
    ArrayList<Modifier> existingModifiers;
    List<? extends ExpandableGroup> groups;
    Context context;

    public interface ModifierListener{
        void onModifierCheckedListener(Modifier modifier , Boolean isChecked , ModifierGroup modifierGroup);
    }

    public ModifierAdapter(List<? extends ExpandableGroup> groups
            , ModifierAdapter.ModifierListener listener, Context context
            , SparseArray<Integer> groupSelections,ArrayList<Modifier> existingModifiers) {

        super(groups);
        this.listener = listener;
        this.context = context;
        this.groupSelections = groupSelections;
        checkedStates = new HashMap<>();
        this.existingModifiers = existingModifiers;
        this.groups = groups;
    }

    @Override
    public ModifierGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.modifier_group_item, parent, false);
        return new ModifierGroupViewHolder(view);
    }

    @Override
    public ModifierChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.modifier_item, parent, false);
        return new ModifierChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(final ModifierChildViewHolder holder, int flatPosition,
                                      final ExpandableGroup group, int childIndex) {

        final Modifier modifier = (Modifier)group.getItems().get(childIndex);
        // contains compares with equals. A listed modifier is set to checked on every bind, so its
        // row shows checked again whenever it is rebound after being unchecked.
        if(existingModifiers.contains(modifier)){
            if(!Boolean.TRUE.equals(checkedStates.get(modifier)))
                checkedStates.put(modifier,true);
        }

        // The text is "+ ", then the R.string.Rs text, then the price formatted by %s, with no
        // space between the last two.
        holder.priceText.setText(String.format("+ %s%s"
                , context.getString(R.string.Rs),modifier.getModifierPrice()));
        holder.setUpModifier(modifier , checkedStates,(ModifierGroup)group);
        // Each bind sets a new listener, which replaces the one a recycled view held, so a click
        // always acts on the modifier now shown.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isChecked = false;
                // Toggles by the map, not by the checkbox: a missing or false entry becomes true,
                // and a true entry becomes false.
                if (!Boolean.TRUE.equals(checkedStates.get(modifier))) {
                    checkedStates.put(modifier, true);
                    isChecked = true;
                }
                else {
                    checkedStates.put(modifier, false);
                }
                listener.onModifierCheckedListener(modifier,isChecked , (ModifierGroup)group);
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(ModifierGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setUpModifierGroup((ModifierGroup) group,groupSelections);
    }
    /**
     * The loop condition reads the item count again on each pass, since toggling a group changes
     * that count. Each index not reported as expanded is toggled.
     */
    public void expandAll() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!isGroupExpanded(i)) {
                toggleGroup(i);
            }
        }
    }
}
