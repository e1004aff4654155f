/*
 * Lists stores in a RecyclerView with single selection and prefix search by name. selectedStoreID
 * is the only selection state. Binding checks the row whose store ID matches it, and a click
 * replaces it and rebinds every row, so the previous row is unchecked. The Filter swaps the
 * visible list for matches drawn from the full list kept in allStores. It then reports the new
 * count to the listener and refreshes.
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
import com.ixvefen.application.mpos.fragments.SwitchStoreFragment;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.OneLineCheckableListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreListAdapter2 extends RecyclerView.Adapter<StoreListAdapter2.StoreViewHolder> implements Filterable {
    /**
     * stores is the list that is currently shown and indexed by adapter position. It is replaced
     * by every filter result.
     */
    private List<Store> stores = Collections.emptyList();
    /**
     * allStores is the unfiltered source for filtering. The constructor sets it to the same list
     * object as stores, and filtering never modifies it.
     */
    private List<Store> allStores = Collections.emptyList();

    private LayoutInflater inflater;
    private Context context;
    /**
     * This holds only the most recently inflated row. Each onCreateViewHolder overwrites it.
     */
    View inflatedView;
    /**
     * The selection is stored by store ID, not by position, so it survives filtering that reorders
     * or hides rows.
     */
    int selectedStoreID;
    /**
     * The listener is called from publishResults with the size of each filter result.
     */
    SwitchStoreFragment.storeListCheck  listener;
    public StoreListAdapter2(Context context , LayoutInflater inflater, List<Store> stores, int selectedStoreID, SwitchStoreFragment.storeListCheck listener){
        this.context = context;
        this.inflater = inflater;
        this.stores = stores;
        allStores = stores;
        this.selectedStoreID = selectedStoreID;
        this.listener = listener;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = inflater.inflate(R.layout.layout_single_choice, parent, false);
        return new StoreViewHolder(inflatedView);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView subDescText;
        OneLineCheckableListItem checkItem;
        public StoreViewHolder(View itemView) {
            super(itemView);
            nameText =  itemView.findViewById(R.id.tv_sort_value);
            checkItem =  itemView.findViewById(R.id.check_layout);
            subDescText =  itemView.findViewById(R.id.tv_sub_desc);

        }
    }

    @Override
    public void onBindViewHolder(final StoreViewHolder holder, final int position) {
        // A null store name makes trim throw here.
        Store selectedstore = stores.get(position);
        holder.nameText.setText(selectedstore.getStoreName().trim());
        // Both branches set the checked state because recycled holders carry the state of their
        // previous row.
        if(selectedstore.getStoreID() == selectedStoreID)
        {
            holder.checkItem.setChecked(true);
        }
        else
        {
            holder.checkItem.setChecked(false);
        }
        // The click handler captures the bind-time position. This holds because
        // notifyDataSetChanged rebinds every row after each click and after each filter publish.
        holder.checkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedStoreID = stores.get(position).getStoreID();
                holder.checkItem.setChecked(true);
                // A full refresh is needed because the previously checked row may be anywhere in
                // the list and must be rebound to unchecked.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * Callers read the chosen store through this method. It reflects the last click, or the
     * constructor value if nothing was clicked.
     */
    public int getSelectedStoreID() {
        return selectedStoreID;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Store> list = new ArrayList<>();
                // When allStores is null, a copy of the current stores becomes the full list
                // before matching.
                if(allStores == null) {
                    allStores = new ArrayList<>(stores);
                }
                // A null or empty constraint publishes the full list itself, not a copy.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allStores.size();
                    results.values = allStores;
                }else {
                    // The match is a case-insensitive prefix test using the default locale. "ma"
                    // matches "Main Street" but not "Hillmart". Null entries are skipped, but a
                    // null name throws.
                    String filterString = constraint.toString().toLowerCase();

                    for(int i = 0; i< allStores.size(); i++){

                        Store storeItem = allStores.get(i);
                        if(storeItem != null && storeItem.getStoreName().toLowerCase().startsWith(filterString.toString())){
                            list.add(storeItem);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After an empty constraint, stores and allStores point to the same list again.
                stores = (List<Store>)results.values;
                if(stores.size() == 0) {
                    // Both branches pass the new size, so the listener gets 0 when nothing matched
                    // and the match count otherwise.
                    listener.noStoreFound(stores.size());
                }
                else {
                    listener.noStoreFound(stores.size());
                }
                notifyDataSetChanged();
            }
        };
    }


}
