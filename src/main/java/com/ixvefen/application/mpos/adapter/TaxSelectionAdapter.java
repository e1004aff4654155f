/*
 * Backs a checkbox list of taxes that the user can tick on and off, with search by tax name.
 * getView binds each row from displayedTaxes, and a tap adds the row's tax to selectedTaxes or
 * removes it. selectedTaxes is the list handed in by the caller and is changed in place, so the
 * caller reads the final selection from its own list. getFilter narrows displayedTaxes to a subset
 * of allTaxes and redraws the list. Both displayedTaxes and allTaxes start out as the same list
 * passed to the constructor.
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

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Tax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaxSelectionAdapter extends BaseAdapter implements Filterable {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Rows shown right now; the filter replaces this with its result list, while allTaxes stays
     * the full set that searches run against.
     */
    List<Tax> displayedTaxes = Collections.emptyList();
    private List<Tax> selectedTaxes = new ArrayList<>();

    private List<Tax> allTaxes = new ArrayList<>();

    public interface OnAssignRemoveListener {
        void onAssignClick(Customer customer);

        void onRemoveClick(Customer customer);
    }


    public TaxSelectionAdapter(Context context, List<Tax> taxes, List<Tax> selectedList,LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.displayedTaxes = taxes;
        this.allTaxes = taxes;
        // Stored by reference, so the row clicks below add to and remove from the caller's own
        // list.
        this.selectedTaxes = selectedList;

    }

    @Override
    public int getCount() {
        return displayedTaxes.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedTaxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TaxViewHolder holder;
        // Rows are recycled: a new row is inflated only when no old view is passed in, and its
        // child views are cached in the tag so later binds skip the lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.tax_list_item, null);

            holder = new TaxViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.checkBox = convertView.findViewById(R.id.tv_tax_name);

            convertView.setTag(holder);

        } else {
            holder = (TaxViewHolder) convertView.getTag();
        }

        try {
            final Tax tax = displayedTaxes.get(position);

            // Label is the tax name followed by its percent in parentheses, for example a tax
            // named VAT with percent 5 reads "VAT (5%)", with the percent shown as its getter
            // returns it.
            holder.checkBox.setText(tax.getTaxName()+" ("+tax.getTaxPercent()+"%)");

            // Checked state is set on every bind because a recycled row may still show the
            // previous tax's state; membership is decided by List.contains, which uses Tax.equals.
            if(selectedTaxes.contains(tax)){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

            final TaxViewHolder itemHolder = holder;
            // A new listener is set on each bind so that it captures this row's tax; tapping
            // anywhere in the container flips membership and the checkbox together.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(selectedTaxes.contains(tax)){
                        selectedTaxes.remove(tax);

                        itemHolder.checkBox.setChecked(false);
                    }else{
                        selectedTaxes.add(tax);

                        itemHolder.checkBox.setChecked(true);
                    }

                    // Redraws all rows so that every checkbox matches selectedTaxes again.
                    TaxSelectionAdapter.this.notifyDataSetChanged();

                }
            });

        } catch (Exception io) {
            // A failure while binding is only logged; the row view is still returned, possibly
            // still showing content from an earlier bind.
            ErrorHelper.LogD("Exception", io.getMessage());
        }
        return convertView;


    }

    class TaxViewHolder {
        LinearLayout container;
        CheckBox checkBox;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the UI thread after performFiltering; for an empty query the result is
                // allTaxes itself, so both fields then point at one list.
                displayedTaxes = (ArrayList<Tax>) filterResults.values;
                TaxSelectionAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                ArrayList<Tax> filteredList = new ArrayList<>();

                if (allTaxes == null) {
                    allTaxes = new ArrayList<>(displayedTaxes); // keeps a copy of the original data
                }
                // A null or empty query restores the full list.
                if (charSequence == null || charSequence.length() == 0) {

                    filterResults.count = allTaxes.size();
                    filterResults.values = allTaxes;

                } else {

                    // Matching is a case-insensitive substring test on the tax name only, so the
                    // query "tax" matches "Service Tax"; null entries and taxes with no name are
                    // skipped.
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i <allTaxes.size(); i++) {

                        Tax tax = allTaxes.get(i);

                        if (tax != null && tax.getTaxName() != null) {

                            if (tax.getTaxName().toLowerCase().contains(charSequence.toString())) {  // this filter is applied on tax name field
                                filteredList.add(tax);
                            }
                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;

                }

                return filterResults;
            }
        };
    }

}
