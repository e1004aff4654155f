/*
 * Shows stock audit line items in a RecyclerView, with each row bound to a data-bound layout, and
 * narrows the list with a text search. The adapter holds two list references: the list currently
 * shown and a master list that every search scans. Because of this, a new query filters the full
 * set instead of the previous result. getFilter drives the search, and its results replace the
 * shown list and trigger a full refresh.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.ProductSaleSummaryActivity;
import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditItem;
import com.ixvefen.application.mpos.databinding.StockAuditDetailBinding;

import java.util.ArrayList;
import java.util.List;

public class StockAuditItemAdapter extends RecyclerView.Adapter<StockAuditItemAdapter.ItemViewHolder> implements Filterable {
    /**
     * List currently shown, which getItemCount and onBindViewHolder read; publishResults swaps it
     * for each filter result.
     */
    private List<StockAuditItem> items;
    /**
     * Master list that each search scans; it starts as the same instance passed to the
     * constructor, and filter results never replace it.
     */
    private List<StockAuditItem> filteredItems;
    private Context context;

    public StockAuditItemAdapter(Context context, List<StockAuditItem> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StockAuditDetailBinding binding = (StockAuditDetailBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_audit_detail, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                final List<StockAuditItem> filtered = new ArrayList<>();
                // Runs only when the constructor received no master list, and copies whatever list
                // is shown at that moment.
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>(items);
                }
                // An empty or null query gives back the full master list, not an empty result.
                if (constraint == null || constraint.length() == 0) {
                    results.count = filteredItems.size();
                    results.values = filteredItems;
                } else {
                    String search = constraint.toString().toLowerCase();
                    for (StockAuditItem item : filteredItems) {
                        // Case-insensitive substring match on product, brand, variant or unit
                        // name; for example, "Cola" lowercases to "cola" and keeps an item whose
                        // brand is "Coca Cola" even if its product name does not match.
                        if (item.getProductName().toLowerCase().startsWith(search)
                                || item.getProductName().toLowerCase().contains(search)
                                || item.getBrandName().toLowerCase().contains(search)
                                || item.getVariantName().toLowerCase().contains(search)
                                || item.getUnitName().toLowerCase().contains(search)
                        ) {
                            filtered.add(item);
                        }
                    }
                    results.count = filtered.size();
                    results.values = filtered;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering, so the shown list becomes either
                // the master list itself or a new filtered copy.
                items = (List<StockAuditItem>) results.values;
                // The empty-state message is updated only when the hosting context is a
                // ProductSaleSummaryActivity; under any other host the list simply goes blank.
                if (context instanceof ProductSaleSummaryActivity)
                    ((ProductSaleSummaryActivity) context).showNoData(items != null && items.size() == 0);
                notifyDataSetChanged();
            }
        };
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private StockAuditDetailBinding binding;

        public ItemViewHolder(StockAuditDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindData(StockAuditItem item) {
            binding.setDetail(item);
        }
    }
}
