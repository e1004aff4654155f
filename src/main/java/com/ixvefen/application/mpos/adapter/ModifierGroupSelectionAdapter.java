/*
 * Lists modifier groups in a BaseAdapter with a checkbox per row, reusing the customer row layout
 * with its type, phone and extras fields hidden. Tapping a row's details area adds the group to or
 * removes it from the caller's selected list, which is changed in place, and then redraws the
 * rows. The filter matches group names case-insensitively against allGroups and swaps the result
 * into visibleGroups, the list that getCount, getItem and getView read.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.ModifierGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModifierGroupSelectionAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The rows currently shown; the filter replaces this reference with each new result.
     */
    List<ModifierGroup> visibleGroups = Collections.emptyList();
    /**
     * Held by reference, so toggles made here reach the caller's list without a callback.
     */
    private List<ModifierGroup> selectedGroups = new ArrayList<ModifierGroup>();
    /**
     * Starts as the same list object passed in for visibleGroups. The filter reassigns
     * visibleGroups but never this field, so it keeps the full set to search.
     */
    private List<ModifierGroup> allGroups = new ArrayList<>();

    public ModifierGroupSelectionAdapter(Context context,
                                         List<ModifierGroup> visibleGroups, List<ModifierGroup> selectedGroups, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.visibleGroups = visibleGroups;
        this.allGroups = visibleGroups;
        this.selectedGroups = selectedGroups;
    }

    @Override
    public int getCount() {

        return visibleGroups.size();
    }

    @Override
    public Object getItem(int position) {

        return visibleGroups.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int arg0, View holder, ViewGroup arg2) {

        ModifierGroupViewHolder modifierGroupViewHolder;
        // Only a new row is inflated and has its view references cached in the tag. A recycled row
        // gets its holder back from the tag.
        if (holder == null) {
            holder = inflater.inflate(R.layout.customer_list_item, null);
            modifierGroupViewHolder = new ModifierGroupViewHolder();
            modifierGroupViewHolder.typeText = (TextView) holder.findViewById(R.id.tv_customer_type);
            modifierGroupViewHolder.phoneText = (TextView) holder.findViewById(R.id.tv_customer_phone);
            modifierGroupViewHolder.nameText = (TextView) holder.findViewById(R.id.tv_customer_name);
            modifierGroupViewHolder.extrasText = (TextView) holder.findViewById(R.id.tv_customer_extras);
            modifierGroupViewHolder.detailsContainer = (LinearLayout) holder.findViewById(R.id.customer_details_container);
            modifierGroupViewHolder.selectToggle = (CheckBox) holder.findViewById(R.id.customer_select_toggle);
            holder.setTag(modifierGroupViewHolder);

        } else {
            modifierGroupViewHolder = (ModifierGroupViewHolder) holder.getTag();
        }

        // Any exception while binding is logged with its message, and the view is still returned,
        // possibly showing what it held from an earlier binding.
        try {
            final ModifierGroup modifierGroup = this.visibleGroups.get(arg0);
            modifierGroupViewHolder.nameText.setText(modifierGroup.getModifierGroupName());
            modifierGroupViewHolder.extrasText.setVisibility(View.GONE);
            modifierGroupViewHolder.typeText.setVisibility(View.GONE);
            modifierGroupViewHolder.phoneText.setVisibility(View.GONE);
            modifierGroupViewHolder.selectToggle.setVisibility(View.VISIBLE);

            // The checkbox state is set on every bind because recycled rows keep their old checked
            // state.
            if (selectedGroups.contains(modifierGroup)) {
                modifierGroupViewHolder.selectToggle.setChecked(true);
            } else {
                modifierGroupViewHolder.selectToggle.setChecked(false);
            }

            // A final copy lets the click listener reach this row's checkbox.
            final ModifierGroupViewHolder holderCopy = modifierGroupViewHolder;
            modifierGroupViewHolder.detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap toggles membership and ticks the box at once. notifyDataSetChanged
                    // then rebinds all rows from the same selected list, so the two views agree.
                    if(selectedGroups.contains(modifierGroup)){
                        selectedGroups.remove(modifierGroup);
                        holderCopy.selectToggle.setChecked(false);
                    }else{
                        selectedGroups.add(modifierGroup);
                        holderCopy.selectToggle.setChecked(true);
                    }
                    ModifierGroupSelectionAdapter.this.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return holder;
    }

    class ModifierGroupViewHolder {
        TextView nameText;
        TextView typeText;
        TextView phoneText;
        TextView extrasText;
        LinearLayout detailsContainer;
        CheckBox selectToggle;

    }

    /**
     * Callback pair that takes a Customer for assign and remove taps.
     */
    public interface OnAssignRemoveListener {
        void onAssignClick(Customer customer);
        void onRemoveClick(Customer customer);
    }

    public Filter getFilter(){

        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Shows the filter result. allGroups is left as it was, so the next query searches
                // the full set again.
                visibleGroups = (ArrayList<ModifierGroup>) results.values; // has
                // the
                // filtered
                // values
                notifyDataSetChanged(); // notifies the data with new filtered
                // values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults(); // Holds the
                // results of a
                // filtering
                // operation in values
                ArrayList<ModifierGroup> FilteredArrList = new ArrayList<>();

                // If allGroups is null, it is rebuilt as a copy of the currently shown groups
                // before matching.
                if (allGroups == null) {
                    allGroups = new ArrayList<>(
                            visibleGroups); // saves the original data
                }

                // A null or empty query shows every group. Otherwise null groups and null names
                // are skipped, and the rest are kept when their lower-cased name contains the
                // lower-cased query, so "sau" keeps "Sauces" but not "Toppings".
                if (constraint == null || constraint.length() == 0) {

                    results.count = allGroups.size();
                    results.values = allGroups;
                } else {

                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i <allGroups.size(); i++) {
                        ModifierGroup data = allGroups.get(i);
                        if (data == null)
                            continue;
                        if (data.getModifierGroupName() == null)
                            continue;

                        if (data.getModifierGroupName().toLowerCase().contains(constraint.toString()))
                            FilteredArrList.add(data);
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        return filter;

    }

}
