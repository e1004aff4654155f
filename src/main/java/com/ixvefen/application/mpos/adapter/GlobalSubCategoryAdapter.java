/*
 * Lists subcategories in a RecyclerView with a checkbox per row, keeping the checked ones in
 * selectedItems and reporting each toggle to the listener. getFilter narrows the shown items by a
 * case-insensitive substring match on the name, searched in allItems, the full list, while the
 * selection set survives filtering. The select-all and remove-all helpers act only on the items
 * shown at that moment, and getSelectedProductList hands out a copy of the selection.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class GlobalSubCategoryAdapter extends RecyclerView.Adapter<GlobalSubCategoryAdapter.CategoryViewHolder> implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    private OnAssignRemoveListener listener;
    /**
     * The rows shown now; the filter replaces it with its result list.
     */
    List<SubCategory> items = Collections.emptyList();
    /**
     * The unfiltered source the filter searches; the constructor sets it to the same list object
     * as items.
     */
    private List<SubCategory> allItems = new ArrayList<>();
    private HashSet<SubCategory> selectedItems;

    public GlobalSubCategoryAdapter(Context context, List<SubCategory> items, List<SubCategory> selectedItems, LayoutInflater inflater, OnAssignRemoveListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        this.allItems = items;
        this.listener = listener;
        // A new set is always made, so the caller's list is left as it was; a null or empty
        // selection just leaves it empty.
        this.selectedItems = new HashSet<>();
        if(selectedItems!= null && selectedItems.size()>0)
        this.selectedItems.addAll(selectedItems);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_item_view, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final SubCategory item = items.get(position);
        holder.name.setText(item.getSubName());

        // Membership uses SubCategory's equals and hashCode, so the check holds across filtering
        // and rebinding.
        if (selectedItems.contains(item)){
            holder.toggle.setChecked(true);
        }else {
            holder.toggle.setChecked(false);
        }
        // The sub-heading shows only when the adapter runs in MainActivity.
        if (context instanceof MainActivity) {
            holder.subHeading.setVisibility(View.VISIBLE);
        } else {
            holder.subHeading.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the set and the checkbox first, then tells the listener, then redraws
                // all rows.
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    holder.toggle.setChecked(false);
                    listener.onRemoveClick(item);
                }
                else {
                    selectedItems.add(item);
                    holder.toggle.setChecked(true);
                    listener.onAssignClick(item);
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView subHeading;
        RelativeLayout container;
        CheckBox toggle;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_product_name);
            toggle = (CheckBox) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            subHeading = (TextView) itemView.findViewById(R.id.tv_sub_heading);
        }
    }

    public interface OnAssignRemoveListener {
        public void onAssignClick(SubCategory item);
        public void onRemoveClick(SubCategory item);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // A null result value shows an empty list instead.
                if(results.values != null)
                items = (ArrayList<SubCategory>) results.values;
                else
                    items = new ArrayList<SubCategory>();

                notifyDataSetChanged();

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<SubCategory> FilteredArrayNames = new ArrayList<SubCategory>();

                // Rebuilds the source from the shown items if it is null.
                if(allItems == null)
                    allItems = new ArrayList<>(items);

                // An empty constraint restores the full list, e.g. after the search box is
                // cleared.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                }
                else {

                    // Both sides are lowercased, so "veg" matches "Vegetables" and "Frozen VEG";
                    // entries with a null or empty name never match.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        SubCategory dataNames = allItems.get(i);

                        if (dataNames != null && !StringUtils.isEmpty(dataNames.getSubName()) && dataNames.getSubName().toLowerCase().contains(constraint.toString()))  {

                            FilteredArrayNames.add(dataNames);
                        }
                    }

                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }
        };

        return filter;
    }

    /**
     * Selects only the rows shown now, so with 3 of 10 subcategories matching a filter, select-all
     * adds just those 3.
     */
    public void updateSelectionList(boolean checkAll, Boolean isCallNotify) {
        if (checkAll) {
                for (SubCategory product : items) {
                    if (!selectedItems.contains(product)) {
                        selectedItems.add(product);
                    }
                }
        }
        if (isCallNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Deselects the shown rows that were selected and returns them; selections hidden by the
     * filter stay, and checkAll has no effect.
     */
    public List<SubCategory> updateSelectionListRemove(boolean checkAll, Boolean isCallNotify) {
        List<SubCategory> removeSubCategory = new ArrayList<>();

        for (SubCategory product : items) {
            if (selectedItems.contains(product)) {
                removeSubCategory.add(product);
                selectedItems.remove(product);
            }
        }


        if (isCallNotify) {
            notifyDataSetChanged();
        }
        return removeSubCategory;
    }
    /**
     * Returns a copy of the selection in HashSet order, so callers can change it without touching
     * the adapter.
     */
    public List<SubCategory> getSelectedProductList() {
        List<SubCategory> categories = new ArrayList<>();
        categories.addAll(selectedItems);
        return categories;
    }

}
