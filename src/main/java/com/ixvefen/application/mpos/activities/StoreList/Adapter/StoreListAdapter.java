/*
 * Shows the stores as a single-choice list, each row with a name and, when present, an address,
 * and lets the user search and pick one. The constructor puts the same list into both allStores
 * and displayedStores. Filtering builds a new displayedStores from allStores, and tapping a row
 * records its parsed store ID. The screen reads that choice back through getSelectedStoreID.
 */
package com.ixvefen.application.mpos.activities.StoreList.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.StoreListItem;
import com.ixvefen.application.mpos.utils.OneLineCheckableListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> implements Filterable {

    /**
     * The filter replaces this list, and it is the only list that binding and getItemCount read.
     */
    List<StoreListItem> displayedStores = Collections.emptyList();     // stores currently shown, after filtering
    /**
     * The source the filter always searches, so clearing the search can bring back every store.
     */
    List<StoreListItem> allStores = Collections.emptyList();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds -1 until a row is tapped. After that it holds the parsed ID of the tapped store, and
     * every bound row compares its own parsed ID against it.
     */
    int selectedStoreID = -1;



    // data is passed into the constructor
    public StoreListAdapter(Context context, List<StoreListItem> stores, LayoutInflater layoutInflater) {
        this.context = context;
        this.layoutInflater = layoutInflater;
        this.displayedStores = stores;
        this.allStores = stores;
    }

    // inflates the row layout from xml when needed
    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.layout_single_choice, parent, false);
        return new StoreViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(StoreViewHolder holder, final int position) {
        final StoreListItem store = displayedStores.get(position);
        holder.storeNameView.setText(store.getStoreName().trim());
        holder.addressView.setText(store.getAddress() == null ? "" : store.getAddress().trim());

        holder.addressView.setVisibility(View.VISIBLE);
        // Hides the address line when StringUtils.isEmpty reports the address empty, so a store
        // with no address takes up only one text line.
        holder.addressView.setVisibility(StringUtils.isEmpty(store.getAddress()) ? View.GONE : View.VISIBLE);
        // The checked state is set on every bind, in both branches, so a recycled holder never
        // keeps the tick of the row it showed before.
        if (StringUtils.parseInt(store.getStoreID()) == selectedStoreID) {
            holder.checkView.setChecked(true);
        } else {
            holder.checkView.setChecked(false);

        }

        holder.checkView.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the ID of the store at this bound position. The full rebind then clears
                // the tick on every other row, which keeps only one store checked.
                selectedStoreID = StringUtils.parseInt(displayedStores.get(position).getStoreID());
                holder.checkView.setChecked(true);
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // that same position.
        return position;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return displayedStores.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering off the main thread and then hands its result to
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                displayedStores = (ArrayList<StoreListItem>) results.values;
                // Rebinds all rows, because the new list can differ from the old one in both
                // length and order.
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                ArrayList<StoreListItem> FilteredArrayNames = new ArrayList<>();

                // keeps stores whose name starts with the constraint, ignoring case
                if (allStores ==null)
                    allStores=new ArrayList<>(displayedStores);
                // A null or empty search returns the allStores list itself, not a copy, and shows
                // every store again.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = allStores.size();
                    filterResults.values = allStores;
                } else {

                    // The search and each store name are both lowercased, so the prefix match
                    // ignores case. For example, the search "Ma" becomes "ma" and keeps "Main
                    // Street" but drops "Downtown Market".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allStores.size(); i++) {
                        StoreListItem store = allStores.get(i);
                        // Null entries are skipped. A store is kept only if its name starts with
                        // the search, not if the search appears later in the name.
                        if (store != null && store.getStoreName().toLowerCase().startsWith(constraint.toString()))
                            FilteredArrayNames.add(store);

                    }
                    filterResults.count = FilteredArrayNames.size();
                    filterResults.values = FilteredArrayNames;
                }
                return filterResults;
            }
        };
    }

    // stores and recycles views as they are scrolled off screen
    class StoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * All three views are looked up once when the holder is created, so binding does not
         * search the row layout again.
         */
        TextView storeNameView;
        TextView addressView;
        OneLineCheckableListItem checkView;

        public StoreViewHolder(View itemView) {
            super(itemView);
            storeNameView = itemView.findViewById(R.id.tv_sort_value);
            checkView = itemView.findViewById(R.id.check_layout);
            addressView = itemView.findViewById(R.id.tv_sub_desc);
        }
    }

    public int getSelectedStoreID() {
        return selectedStoreID;
    }

    /**
     * Callback that receives a ProductBatchVariant.
     */
    public interface VariantClickListener {
        void onVariantClick(ProductBatchVariant variant);
    }
}
