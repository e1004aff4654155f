/*
 * Lists Permission entries with a text toggle, shown as "P" in black for selected entries and "I"
 * in the normal font color otherwise. The user can filter the list by text and select or clear all
 * entries. The items list is the one on screen, and onSearch edits it in place, so the caller's
 * list is what changes. allItems keeps every permission seen so far and is the source for each
 * filter. The selection lives in selectedItems: row taps toggle it, updateSelectionList resets it
 * and getSelectedProductList returns it.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SearchableCategoryAdapter extends RecyclerView.Adapter<SearchableCategoryAdapter.SearchableViewHolder> {
    List<Permission> items = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private List<Permission> selectedItems = new ArrayList<>();
    /**
     * A HashSet, so entries that are equal collapse into one. Rebuilding items from it follows the
     * set's iteration order, not the order the caller gave.
     */
    private HashSet<Permission> allItems = new HashSet<>();

    public SearchableCategoryAdapter(Context context, List<Permission> items, List<Permission> selectedProductList, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        if (selectedProductList != null && selectedProductList.size() > 0) {
            // Copies a non-empty initial selection so that taps do not change the caller's list.
            this.selectedItems = new ArrayList<>(selectedProductList);
        }
        // Seeds the full set from the initial list, so the first filter searches every entry.
        allItems.addAll(items);
    }

    @Override
    public SearchableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_item_view, parent, false);
        return new SearchableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchableViewHolder holder, int position) {
        final Permission currentPermission = items.get(position);

        holder.nameView.setText(currentPermission.getDisplayName());
        // The toggle text and color are recomputed on each bind, so a recycled row shows its own
        // entry's state.
        if (selectedItems.contains(currentPermission)) {
            holder.toggleView.setText("P");
            holder.toggleView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.toggleView.setText("I");
            holder.toggleView.setTextColor(context.getResources().getColor(R.color.font_color));
        }
        // The listener captures this row's permission and updates the selection and the toggle in
        // place, without rebinding.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.contains(currentPermission)) {
                    selectedItems.remove(currentPermission);
                    holder.toggleView.setText("I");
                    holder.toggleView.setTextColor(context.getResources().getColor(R.color.font_color));
                } else {
                    selectedItems.add(currentPermission);
                    holder.toggleView.setText("P");
                    holder.toggleView.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A query that is blank after trimming restores items from allItems, but only when the set is
     * non-empty. Any other query matches as a case-insensitive substring against either the
     * display name or the permission name. For example, "rep" matches an entry whose display name
     * is "Reports".
     */
    public void onSearch(String query) {
        if (query.trim().length() == 0) {
            if (allItems.size() > 0) {
                items.clear();
                items.addAll(allItems);
            }
        } else {
            // Merges the visible entries into the full set before clearing them, so entries put
            // into items from outside the adapter are not lost from later searches.
            allItems.addAll(items);
            items.clear();
            for (Permission permission : allItems) {
                if (permission.getDisplayName().toLowerCase().contains(query.toLowerCase()) ||
                        permission.getPermissionName().toLowerCase().contains(query.toLowerCase())) {
                    items.add(permission);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing empties the whole selection, including entries hidden by the current filter.
     * Select-all adds only the entries currently visible.
     */
    public void updateSelectionList(boolean isSelectAll) {
        selectedItems.clear();
        if (isSelectAll)
            selectedItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Permission> getSelectedProductList() {
        return selectedItems;
    }

    class SearchableViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView toggleView;
        RelativeLayout container;

        public SearchableViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            toggleView = (TextView) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);

        }

    }

}
