/*
 * Lists modifier groups as expandable headers with one checkbox row per modifier, and keeps each
 * group's selected count in step with which modifiers are checked. On a child bind, modifiers that
 * arrive pre-selected are marked checked once and counted, and the holder then draws the row from
 * childCheckStates. Taps go to onModifierClicked, which enforces the group's maximum and updates
 * childCheckStates and the group's selected quantity. It then reports each accepted change to the
 * ModifierListener.
 */
package com.ixvefen.application.mpos.activities.Product.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of modifier groups whose children are checkable modifiers. childCheckStates is
 * keyed by the row's modifier, so a state stays with it when a group above is collapsed or
 * expanded: 1 means checked, 0 means unchecked, and no entry means the row was never touched.
 */
public class ModifierAdapter extends ExpandableRecyclerViewAdapter<ModifierGroupViewHolder, ModifierChildViewHolder> {

    ModifierListener listener;
    SparseArray<Integer> groupQuantities = new SparseArray<>();
    Map<Modifier, Integer> childCheckStates = new HashMap<>();
    Context context;
    /**
     * Modifiers the screen opens with already chosen. Each bound row is matched against this list
     * with List.contains, so equals on Modifier decides a match.
     */
    ArrayList<Modifier> selectedModifiers;
    /**
     * Applied to every checkbox on bind; false leaves the rows drawn but not clickable.
     */
    Boolean enabled;
    List<? extends ExpandableGroup> groups;

    public ModifierAdapter(List<? extends ExpandableGroup> groups,
                           ModifierListener listener,
                           Context context ,
                           ArrayList<Modifier> modifiers,
                           Boolean enabled) {
        super(groups);
        this.listener = listener;
        this.context = context;
        this.groupQuantities = groupQuantities;
        this.childCheckStates = childCheckStates;
        this.selectedModifiers = modifiers;
        this.groups = groups;
        this.enabled = enabled;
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
    public void onBindChildViewHolder(ModifierChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        final Modifier modifier = (Modifier)group.getItems().get(childIndex);

        //automatic modifier selection for particular case
        if((selectedModifiers.contains(modifier) &&
                !childCheckStates.containsKey(modifier))){
            this.childCheckStates.put(modifier, 1);
            ((ModifierGroup)group).setSelectedQuantity(((ModifierGroup)group).getSelectedQuantity()+1);
        }

        holder.priceView.setText(StringUtils.getCurrencyFormate(
                StringUtils.roundDouble(modifier.getModifierPrice(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        holder.setUpModifier(modifier, childCheckStates, ((ModifierGroup) group));
        // The holder is recycled, so the click handler is replaced on every bind with this row's
        // modifier.
        holder.checkBox.setOnClickListener(view -> onModifierClicked(holder,group,modifier,view));

        holder.checkBox.setEnabled(enabled);
    }

    private void onModifierClicked(ModifierChildViewHolder holder, ExpandableGroup group, Modifier modifier, View view) {
        Boolean isChecked = false;
        // A stored 1 means the row was checked, so this tap unchecks it. A 0 or a missing entry
        // means the tap is a check attempt.
        if (Integer.valueOf(1).equals(childCheckStates.get(modifier))) {
            childCheckStates.put(modifier, 0);
            isChecked = false;
            ((ModifierGroup) group).setSelectedQuantity(((ModifierGroup) group).getSelectedQuantity() - 1);
        } else {
            isChecked = true;
            // A maximum of zero or less means no limit, so the else branch always accepts the
            // check.
            if (((ModifierGroup) group).getMaxSelectable() > 0) {
                // At the limit the check is refused. For a maximum of 2 with 2 already selected, a
                // third tap shows a toast and undoes the checkbox's own toggle. It then returns
                // before the count or the listener changes.
                if (((ModifierGroup) group).getSelectedQuantity() >=
                        ((ModifierGroup) group).getMaxSelectable()) {
                    if (((ModifierGroup) group).getMaxSelectable() > 0)
                        CommonUtils.showToast(context, context.getString(R.string.cannot_select_more_than_max_selectable, ((ModifierGroup) group).getMaxSelectable() + ""));
                    holder.checkBox.setChecked(false);
                    return;
                }
                childCheckStates.put(modifier, 1);
                ((ModifierGroup) group).setSelectedQuantity(((ModifierGroup) group).getSelectedQuantity() + 1);
            } else {
                childCheckStates.put(modifier, 1);
                ((ModifierGroup) group).setSelectedQuantity(((ModifierGroup) group).getSelectedQuantity() + 1);
            }
        }
        // Reached only for accepted changes and after the count has been updated, so the listener
        // sees the group's new selected quantity.
        this.listener.onModifierCheckedListener(modifier, isChecked,((ModifierGroup)group));
    }

    @Override
    public void onBindGroupViewHolder(ModifierGroupViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.setUpModifierGroup(((ModifierGroup) group), groupQuantities);
    }

    public void expandAll() {
        // getItemCount is read again on each pass, so the bound grows as groups open and add child
        // rows.
        for(int i= 0 ; i<getItemCount(); i++)
            if(!isGroupExpanded(i))
                toggleGroup(i);
    }

    public interface ModifierListener {
        void onModifierCheckedListener(Modifier modifier, Boolean selected, ModifierGroup group);
    }

}
