/*
 * Lists DailyCashSummary entries in a RecyclerView, with an edit icon and a delete icon on each
 * row, and filters them by currency code or name. items (the rows shown) and originalItems (the
 * filter source) start as the same caller list. The Filter builds a new list from originalItems
 * and publishResults swaps it into items before redrawing. Each bound row shows either a currency
 * label or a card label, plus the closing balance. Its icons report the summary and its position
 * to the OnCurrencyValidationListener.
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
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.DailyCashSummary;
import com.ixvefen.application.mpos.views.IconView;

import java.util.ArrayList;
import java.util.List;

public class CurrencyValidationAdaptor extends RecyclerView.Adapter<CurrencyValidationAdaptor.CurrencyValidationViewHolder> implements Filterable {

    int mode = 1;
    Context context;
    List<DailyCashSummary> originalItems = new ArrayList<>();
    List<DailyCashSummary> items = new ArrayList<>();

    LayoutInflater inflater;

    OnCurrencyValidationListener listener;

    public CurrencyValidationAdaptor(Context mainActivity, List<DailyCashSummary> prgmNameList,
                                     LayoutInflater inflater,
                                     OnCurrencyValidationListener listener) {
        context = mainActivity;
        items = prgmNameList;
        // Both fields point at the caller's list. Filtering never changes originalItems, because
        // matches are copied into a new list.
        originalItems = prgmNameList;
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public CurrencyValidationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the RecyclerView attach the row
        // itself while the layout params from the parent still apply.
        View view = inflater.inflate(R.layout.currency_validation_item,parent,false);
        return new CurrencyValidationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyValidationViewHolder holder, final int position) {

        final DailyCashSummary summary = items.get(position);

        // Rows with a card type show a "CARD: " label. All other rows show the currency name
        // followed by its code in parentheses.
        if(StringUtils.isEmpty(summary.getCardType()))
            holder.nameView.setText(summary.getCurrencyName()+"( "+summary.getCurrencyCode()+" )");
        else
            holder.nameView.setText("CARD: "+summary.getCurrencyName());
        holder.balanceView.setText(String.valueOf(summary.getClosingBalanceUser()));

        // The position is taken at bind time and indexes items. After a filter, that is the
        // filtered list, not originalItems.
        final int pos = position;

        // The click listeners are set on every bind, so a recycled holder reports the summary now
        // bound to it.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCurrencyBalanceEdit(summary,pos);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCurrencyBalanceRemove(summary,pos);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Assumes items is not null. There is no null guard here, unlike the list adapter for
        // currencies.
        return items.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (List<DailyCashSummary>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<DailyCashSummary> countriesList = new ArrayList<>();
                if(originalItems == null)
                    originalItems = (ArrayList<DailyCashSummary>) items;
                if (constraint != null && constraint.length() !=0) {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalItems.size(); i++) {
                        DailyCashSummary post = originalItems.get(i);
                        // Entries with a null currency code are skipped. For the rest,
                        // getCurrencyName must not be null, because it is lower-cased without a
                        // check.
                        if (post != null && post.getCurrencyCode() != null) {
                                // Matching is a case-insensitive substring test on either field.
                                // For example, the query "us" matches the code "USD".
                                if (post.getCurrencyCode().toLowerCase().contains(constraint.toString()) ||
                                        post.getCurrencyName().toLowerCase().contains(constraint))
                                    countriesList.add(post);

                        }
                    }
                    results.count = countriesList.size();
                    results.values = countriesList;
                }else {
                    // A null or empty query restores the original list itself, so items and
                    // originalItems are the same list again.
                    results.count = originalItems.size();
                    results.values = originalItems;

                }
                return results;
            }

        };

    }

    /**
     * Looks up the four row views once per holder so binding does not search the layout again.
     */
    class CurrencyValidationViewHolder extends RecyclerView.ViewHolder{
        IconView deleteIcon;
        IconView editIcon;
        TextView nameView;
        TextView balanceView;

        public CurrencyValidationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.currency_name);
            balanceView = (TextView) itemView.findViewById(R.id.currency_balance);
            deleteIcon = (IconView) itemView.findViewById(R.id.item_delete);
            editIcon = (IconView) itemView.findViewById(R.id.edit_price_icon);
        }
    }

    /**
     * Receives the edit and remove taps, each with the summary and its position in the shown list.
     */
    public interface OnCurrencyValidationListener {
        void onCurrencyBalanceEdit(DailyCashSummary summary, int position);
        void onCurrencyBalanceRemove(DailyCashSummary summary, int position);
    }
}
