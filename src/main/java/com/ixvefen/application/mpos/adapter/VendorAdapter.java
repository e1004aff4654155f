/*
 * Backs a ListView of vendor names with case-insensitive substring search. The Filter keeps the
 * full list in allVendors, copied from vendors the first time filtering runs. publishResults then
 * replaces vendors with a fresh copy of the matches and refreshes the list.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * The class declares no constructor. vendors must be assigned before the list calls getCount or
 * getView.
 */
public class VendorAdapter extends BaseAdapter implements Filterable {
    /**
     * vendors is the visible list that getCount, getItem and getView index. Each filter publish
     * replaces it.
     */
    List<Vendor> vendors;
    /**
     * allVendors stays null until the first filter run, which copies vendors at that moment.
     * Vendors assigned later are not seen unless this is reset to null.
     */
    List<Vendor> allVendors;


    @Override
    public int getCount() {
        // vendors must be non-null before the ListView asks for a count.
        return vendors.size();
    }

    @Override
    public Object getItem(int position) {
        return vendors.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports ID 0.
        return 0;
    }


    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        final VendorViewHolder holder;
        if (vi == null) {
            // The row is inflated from the parent's Context with a null root, so the layout params
            // from the XML root are dropped.
            vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.party_master_list_item, null);
            holder = new VendorViewHolder();
            holder.nameText = (TextView) vi.findViewById(R.id.tv_name);
            vi.setTag(holder);
        } else {
            holder = (VendorViewHolder) vi.getTag();
        }
        // If binding throws, the message is logged and the row keeps its old text.
        try {
            holder.nameText.setText(vendors.get(position).getVendorName());
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        return vi;
    }


    public class VendorViewHolder {
        TextView nameText;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Copying the result means later changes to vendors never reach allVendors, even
                // when an empty query publishes allVendors itself.
                vendors = new ArrayList<>((ArrayList)results.values);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Vendor> list = new ArrayList<>();
                if(allVendors == null) {
                    allVendors = new ArrayList<>(vendors);
                }
                // An empty or null query publishes the whole list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allVendors.size();
                    results.values = allVendors;
                }else {
                    // The query is lowercased with the default locale and matched anywhere in the
                    // name. For example, "ace" matches "Pacer Supplies". Null vendors and null
                    // names are skipped.
                    String filterString = constraint.toString().toLowerCase();
                    for(int i = 0; i< allVendors.size(); i++){
                        Vendor vendor = allVendors.get(i);
                        if(vendor != null && vendor.getVendorName() != null && vendor.getVendorName().toLowerCase().contains(filterString)){
                            list.add(vendor);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }
        };
    }
}
