/*
 * Displays modifiers in a RecyclerView, one row per modifier with its name and its price after the
 * app's currency symbol, and filters them by name. Rows are always bound from the modifiers list.
 * The first time the filter runs it copies that list into originalModifiers, and every later
 * search reads from this copy, so clearing the search text brings back the full list. Matching
 * runs in performFiltering, and publishResults puts the result into modifiers and redraws the
 * rows.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ModifierAdapter2 extends RecyclerView.Adapter<ModifierAdapter2.ModifierViewHolder> implements Filterable {

    /**
     * Looks up the row's views once per inflated row, so binding does not search the layout again.
     */
    class ModifierViewHolder extends RecyclerView.ViewHolder {
        TextView nameView,priceView,selectIconView;

        public ModifierViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.modifier_name);
            this.priceView = (TextView) itemView.findViewById(R.id.modifier_price);
            this.selectIconView = (TextView) itemView.findViewById(R.id.modifier_select_icon);
        }
    }

    /**
     * List the rows are bound from; each filter result replaces it, so it can be the caller's
     * list, the copy or a list of matches.
     */
    List<Modifier> modifiers;
    /**
     * Copy of the unfiltered list; null until the first filter runs.
     */
    List<Modifier> originalModifiers;

    public ModifierAdapter2(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public ModifierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.modifier_list_item, parent, false);
        ModifierViewHolder vh;
        vh = new ModifierViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ModifierViewHolder holder, int position) {
        Modifier modifier = modifiers.get(position);
        holder.nameView.setText(modifier.getModifierName());
        // The symbol and the price are joined by a single space; how the number is shortened is
        // left to CommonUtils.removeLastFromDouble.
        holder.priceView.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(modifier.getModifierPrice()));
    }

    @Override
    public int getItemCount() {
        return modifiers.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The cast holds because performFiltering stores an ArrayList in both branches:
                // the copy or a new list of matches.
                modifiers = (ArrayList<Modifier>) results.values;
                notifyDataSetChanged();


            }



            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Modifier> FilteredArrayNames = new ArrayList<>();

                // keep the full list the first time a filter is applied
                if(originalModifiers == null){
                    originalModifiers = new ArrayList<>(modifiers);
                }
                // A null or empty search returns the copy itself, not a new list.
                if (constraint == null || constraint.length() == 0){
                    results.count = originalModifiers.size();
                    results.values = originalModifiers;
                }
                else{
                    // Both the search text and each name are lowercased, so the match ignores
                    // case; for example "che" matches "Extra Cheese".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalModifiers.size(); i++){
                        Modifier data = originalModifiers.get(i);
                        // Null entries and entries with a null name are skipped and never match.
                        if (data != null && data.getModifierName() != null && data.getModifierName().toLowerCase().contains(constraint.toString()))
                            FilteredArrayNames.add(data);

                    }
                    // set the Filtered result to return
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }

                return results;

            }
        };
    }
}
