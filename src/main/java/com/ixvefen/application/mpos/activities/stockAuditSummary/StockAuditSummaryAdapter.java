/*
 * Lists stock audit summaries, with each row showing its POS date and ID, passes row taps to a
 * listener that can be set, and narrows the rows by a search string. One reference holds the rows
 * shown and another holds the master list that each search scans. The master is the list instance
 * the activity refills after each fetch. Filter results replace the shown rows and are reported to
 * StockAuditSummaryActivity through showNoData.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditDate;
import com.ixvefen.application.mpos.interfaces.ListItemClick;

import java.util.ArrayList;
import java.util.List;

public class StockAuditSummaryAdapter extends RecyclerView.Adapter<StockAuditSummaryAdapter.SummaryViewHolder> implements Filterable {
    private Context context;
    /**
     * Rows currently shown; each filter result replaces it, so it may be the master list or a
     * filtered copy.
     */
    private List<StockAuditDate> summaries;
    /**
     * Master list that every search scans; it stays the constructor's list instance.
     */
    private List<StockAuditDate> filteredSummaries;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private ListItemClick<StockAuditDate> itemClickListener;

    public void setListItemClick(ListItemClick<StockAuditDate> listItemClick) {
        this.itemClickListener = listItemClick;
    }

    public StockAuditSummaryAdapter(Context context, List<StockAuditDate> summaries) {
        this.context = context;
        this.summaries = summaries;
        this.filteredSummaries = summaries;
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stock_audit, parent, false));
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        holder.bindData(summaries.get(position));
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                final List<StockAuditDate> filtered = new ArrayList<>();
                if (filteredSummaries == null) {
                    filteredSummaries = new ArrayList<>(summaries);
                }
                // A null or empty query returns the master list itself, which undoes any earlier
                // filtering.
                if (constraint == null || constraint.length() == 0) {
                    results.count = filteredSummaries.size();
                    results.values = filteredSummaries;
                } else {
                    String search = constraint.toString().toLowerCase();
                    for (StockAuditDate summary : filteredSummaries) {
                        // Case-insensitive substring match on the POS date or the ID's decimal
                        // text; for example, the query "12" keeps ID 112 as well as any date
                        // containing "12".
                        if (summary.getPosDate().toLowerCase().contains(search)
                                || String.valueOf(summary.getID()).toLowerCase().contains(search)) {
                            filtered.add(summary);
                        }
                    }
                    results.count = filtered.size();
                    results.values = filtered;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering, and the shown rows become
                // whatever list the filter produced.
                summaries = (List<StockAuditDate>) results.values;
                if (context instanceof StockAuditSummaryActivity)
                    ((StockAuditSummaryActivity) context).showNoData(summaries != null && summaries.size() == 0);
                notifyDataSetChanged();
            }
        };
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, idText;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            idText = itemView.findViewById(R.id.tv_id);
        }

        public void bindData(StockAuditDate saleSummary) {
            nameText.setText(saleSummary.getPosDate());
            // The label is built by plain concatenation, so ID 42 shows as "ID: 42".
            idText.setText("ID: " + saleSummary.getID());

            // The listener is reattached on every bind, so a recycled row reports the summary it
            // now shows and not the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(saleSummary);
                    }
                }
            });
        }
    }
}
