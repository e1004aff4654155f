/*
 * Shows permissions with name and description, and shows a row's container and divider only when
 * that permission is in the selected set. It narrows the list by a search over display names. The
 * selected set is built once in the constructor and read back as a copy through
 * getSelectedPermissionList. Filtering reads allPermissions, which starts as the same list object
 * the caller passed, and publishResults replaces permissions before redrawing.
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
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> implements Filterable {

    List<Permission> permissions = Collections.emptyList();
    private List<Permission> allPermissions = new ArrayList<>();
    private Context context;
    /**
     * A list owned by the adapter, so later changes to the caller's selectedList do not change
     * which rows show; membership checks use Permission's equals.
     */
    private List<Permission> selectedPermissions;
    private LayoutInflater inflater;

    public PermissionAdapter(Context context, List<Permission> permissions, List<Permission> selectedList, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.permissions = permissions;
        // No copy: allPermissions and permissions both start as the caller's list object.
        allPermissions = permissions;
        selectedPermissions = new ArrayList<>();
        // A null or empty selection leaves the set empty, so every row binds with its container
        // hidden.
        if (selectedList != null && selectedList.size() > 0) {
            selectedPermissions.addAll(selectedList);
        }
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.category_item_view, parent, false);
        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        final Permission permission = permissions.get(position);
        holder.productName.setText(permission.getDisplayName());
        holder.subHeading.setText(permission.getPermissionDescription());

        // Unselected rows collapse container and divider; both branches set every view because
        // holders are recycled.
        if (selectedPermissions.contains(permission)) {
            holder.container.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.toggle.setChecked(true);
        } else {
            holder.container.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.toggle.setChecked(false);
        }
        // The checkbox state is set above, yet the box is hidden on every bind.
        holder.toggle.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result list is assigned as is, so after an empty query permissions is the
                // same object as allPermissions.
                permissions = (ArrayList<Permission>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                ArrayList<Permission> tempFilteredList = new ArrayList<>();
                // Keep a copy of the unfiltered list.
                if (allPermissions == null) {
                    allPermissions = new ArrayList<>(permissions);
                }

                // If it is empty, then reload old list
                if (constraint == null || constraint.length() == 0) {
                    results.count = allPermissions.size();
                    results.values = allPermissions;
                } else {
                    constraint = constraint.toString().toLowerCase();

                    // Else compare all permissions
                    for (int i = 0; i < allPermissions.size(); i++) {
                        Permission tempPermission = allPermissions.get(i);

                        // Null entries and entries with a null display name never match. The match
                        // is a case-insensitive substring test, so "inv" matches "View Inventory".
                        if (tempPermission != null && tempPermission.getDisplayName() != null && tempPermission.getDisplayName().toLowerCase().contains(constraint.toString())) {
                            tempFilteredList.add(tempPermission);
                        }
                    }
                    results.count = tempFilteredList.size();
                    results.values = tempFilteredList;
                }
                return results;
            }
        };
    }

    /**
     * Returns a new list each call, so callers cannot change the adapter's selection through it.
     */
    public List<Permission> getSelectedPermissionList() {
        List<Permission> returnList = new ArrayList<>();
        returnList.addAll(selectedPermissions);
        return returnList;
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {
        TextView subHeading;
        TextView productName;
        RelativeLayout container;
        CheckBox toggle;
        View divider;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            subHeading = (TextView) itemView.findViewById(R.id.tv_sub_heading);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            toggle = (CheckBox) itemView.findViewById(R.id.category_item_toggle);
            divider = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Callbacks that each take the Customer the action applies to.
     */
    public interface OnAssignRemoveListener {
        void onAssignClick(Customer customer);

        void onRemoveClick(Customer customer);
    }

}
