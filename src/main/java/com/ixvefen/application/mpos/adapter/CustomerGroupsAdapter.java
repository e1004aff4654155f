/*
 * Lists customer group names in a RecyclerView and filters them by name. The constructor keeps the
 * caller's list as groups (the rows shown) and a separate copy as originalGroups, which every
 * filter pass searches. publishResults replaces groups with the result and redraws, so
 * onBindViewHolder and getItemCount follow the latest filter. Tapping a name passes that group to
 * the OnCustomerGroupClick listener when one is set.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.CustomerGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerGroupsAdapter extends RecyclerView.Adapter<CustomerGroupsAdapter.CustomerGroupViewHolder> implements Filterable {


    Context context;
    List<CustomerGroup> groups = Collections.emptyList();
    List<CustomerGroup> originalGroups = Collections.emptyList();

    private LayoutInflater inflater;

    OnCustomerGroupClick listener;

    public CustomerGroupsAdapter(Context context, List<CustomerGroup> groups, LayoutInflater inflater, OnCustomerGroupClick listener) {
        this.context = context;
        this.inflater = inflater;
        this.groups = groups;
        // A copy, so later changes to the caller's list do not change what the filter searches.
        this.originalGroups = new ArrayList<>(groups);
        this.listener = listener;
    }

    @Override
    public CustomerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.customer_group_item_snippet,parent,false);
        return new CustomerGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerGroupViewHolder holder, int position) {

        final CustomerGroup group =  groups.get(position);
        // The click listener is replaced on every bind, so a recycled holder reports the group now
        // bound to it.
        holder.nameView.setText(group.getCustomerGroupName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed, and taps are then ignored.
                if (listener!=null)
                listener.onCustomerClick(group);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                groups = (ArrayList<CustomerGroup>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<CustomerGroup> groupsList = new ArrayList<>();
                if(originalGroups == null)
                    originalGroups = new ArrayList<>(groups);
                if (constraint != null && constraint.length() !=0) {
                    // Matching is a case-insensitive substring test on the group name. For
                    // example, "ret" matches "Retail". Groups with a null name are skipped.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalGroups.size(); i++) {
                        CustomerGroup post = originalGroups.get(i);
                        if (post != null && post.getCustomerGroupName() != null) {
                            if (post.getCustomerGroupName().toLowerCase().contains(constraint.toString()))
                                groupsList.add(post);
                        }
                    }
                    results.count = groupsList.size();
                    results.values = groupsList;
                }else {
                    // An empty or null query publishes originalGroups itself, so groups and
                    // originalGroups become the same list from then on.
                    results.count = originalGroups.size();
                    results.values = originalGroups;

                }
                return results;
            }

        };
    }

    /**
     * Holds the single name view so binding does not search the layout again.
     */
    class CustomerGroupViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        public CustomerGroupViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }

    public interface OnCustomerGroupClick{
        void onCustomerClick(CustomerGroup customerGroup);
    }
}
