/*
 * Lets the user pick several customer groups from a filterable ListView. Each group is shown in
 * the customer row layout with a checkbox, and the customer-only fields are hidden. The caller's
 * selected list is held by reference. Tapping a row adds or removes its group from that list and
 * redraws, and each bind sets its checkbox from the list. filteredGroups keeps the unfiltered
 * groups as the filter source, and publishResults swaps the filtered result into groups, which
 * getCount, getItem and getView read.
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
import com.ixvefen.application.mpos.models.CustomerGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerGroupSelectionAdapter extends BaseAdapter implements Filterable {

    /**
     * Rows currently shown. After a filter is published, this holds the filter result.
     */
    List<CustomerGroup> groups = Collections.emptyList();
    private List<CustomerGroup> selected = new ArrayList<>();
    /**
     * Despite its name, this holds the full list from the constructor and is the source every
     * filter pass searches.
     */
    private List<CustomerGroup> filteredGroups = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public CustomerGroupSelectionAdapter(Context context, List<CustomerGroup> groups, List<CustomerGroup> selected, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.groups = groups;
        this.filteredGroups = groups;
        // Stored by reference with no copy, so toggles here change the caller's own list and the
        // caller sees the selection directly.
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        final CustomerGroupSelectionViewHolder holder;

        if(convertView == null){
            // Reuses the customer row layout. The fields that do not apply to a group are hidden
            // below on every bind.
            view = inflater.inflate(R.layout.customer_list_item,null);
            holder = new CustomerGroupSelectionViewHolder();
            holder.typeView = (TextView) view.findViewById(R.id.tv_customer_type);
            holder.phoneView = (TextView) view.findViewById(R.id.tv_customer_phone);
            holder.nameView = (TextView) view.findViewById(R.id.tv_customer_name);
            holder.extrasView = (TextView) view.findViewById(R.id.tv_customer_extras);
            holder.detailsContainer = (LinearLayout) view.findViewById(R.id.customer_details_container);
            holder.selectToggle = (CheckBox) view.findViewById(R.id.customer_select_toggle);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (CustomerGroupSelectionViewHolder) convertView.getTag();
        }

        try{
            final CustomerGroup item = groups.get(position);
            holder.nameView.setText(item.getCustomerGroupName());
            holder.extrasView.setVisibility(View.GONE);
            holder.typeView.setVisibility(View.GONE);
            holder.phoneView.setVisibility(View.GONE);

            // The checkbox is only ever set to visible here, so every row shows it.
            holder.selectToggle.setVisibility(View.VISIBLE);

            // Checked state comes from selected.contains, which uses CustomerGroup's equals.
            // Deriving it on every bind keeps recycled rows from showing another group's state.
            if (selected.contains(item)){
                holder.selectToggle.setChecked(true);
            }else{
                holder.selectToggle.setChecked(false);
            }

            final CustomerGroupSelectionViewHolder finalHolder = holder;
            holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole details container is the tap target. A tap toggles membership, so
                    // a second tap on the same group removes it again.
                    if (selected.contains(item)){
                        selected.remove(item);
                        finalHolder.selectToggle.setChecked(false);
                    }else{
                        selected.add(item);
                        finalHolder.selectToggle.setChecked(true);
                    }

                    // Redraws every row, so each checkbox is rebuilt from the selected list.
                    notifyDataSetChanged();

                }
            });

        }catch (Exception e){
            // A failure while binding is only logged, and the partly filled view is still
            // returned.
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        return view;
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
                ArrayList<CustomerGroup> filteredList = new ArrayList<>();
                // Fallback used only when the source is null: the shown groups are copied and used
                // as the source.
                if(filteredGroups == null)
                    filteredGroups = new ArrayList<>(groups);
                if (constraint != null && constraint.length() !=0) {
                    // The query and group names are lower-cased, so "vip" matches a group named
                    // "VIP Customers". Groups with a null name never match.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < filteredGroups.size(); i++) {
                        CustomerGroup post = filteredGroups.get(i);
                        if (post != null && post.getCustomerGroupName() != null) {
                            if (post.getCustomerGroupName().toLowerCase().contains(constraint.toString()))
                                    filteredList.add(post);
                        }
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                }else {
                    // A null or empty query returns the full source list itself, so it becomes the
                    // shown list again.
                    results.count = filteredGroups.size();
                    results.values = filteredGroups;

                }
                return results;
            }

        };

    }

    class CustomerGroupSelectionViewHolder{
        TextView nameView;
        TextView phoneView;
        TextView typeView;
        TextView extrasView;
        LinearLayout detailsContainer;
        CheckBox selectToggle;
    }

    /**
     * Callback shape with an assign action and a remove action, each taking a Customer.
     */
    public interface OnAssignRemoveListener {
        void onAssignClick(Customer customer);
        void onRemoveClick(Customer customer);
    }

}
