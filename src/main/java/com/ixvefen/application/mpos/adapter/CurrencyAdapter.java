/*
 * Shows currency codes in a searchable list and reports the tapped currency to a listener.
 * currencies holds the full list and displayedCurrencies the current view of it. Both start as the
 * same list passed to the constructor. Filtering matches the query against each currency's code
 * and name, then swaps in the result.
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
import com.ixvefen.application.mpos.models.CurrencyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder> implements Filterable {

    Context context;
    List<CurrencyInfo> currencies = Collections.emptyList(), displayedCurrencies = Collections.emptyList();
    private LayoutInflater inflater;
    OnCurrencySelectListener listener;
    /**
     * Assigned from a Double parameter, so unboxing throws if a null amount is passed to the
     * constructor.
     */
    double amount = 0.0;


    public CurrencyAdapter(Context context, List<CurrencyInfo> supportedCurrencies, LayoutInflater inflater, Double amount, OnCurrencySelectListener listener) {
        this.context = context;
        this.displayedCurrencies = supportedCurrencies;
        this.currencies = supportedCurrencies;
        this.listener = listener;
        this.inflater = inflater;
        this.amount = amount;
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.currency_item, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, int position) {

        // Binds only the currency code. The tap hands the whole CurrencyInfo to the listener.
        final CurrencyInfo currency = displayedCurrencies.get(position);
        holder.codeText.setText(currency.getCurrencyCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCurrencySelect(currency);
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedCurrencies.size();
    }

    class CurrencyViewHolder extends RecyclerView.ViewHolder {

        TextView codeText;
        View divider;

        public CurrencyViewHolder(View v) {
            super(v);

            codeText = v.findViewById(R.id.tv_item_name);
            divider = v.findViewById(R.id.line);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // For an empty query this is the full list itself, so both fields point to the
                // same list again.
                displayedCurrencies = (List<CurrencyInfo>) results.values;
                notifyDataSetChanged();
            }

            // Matches the constraint against currency code and name
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<CurrencyInfo> retrigCurrencies = new ArrayList<CurrencyInfo>();
                // Falls back to the displayed list when the full list is null. The cast requires
                // that list to be an ArrayList.
                if (currencies == null)
                    currencies = (ArrayList<CurrencyInfo>) displayedCurrencies;
                if (constraint == null || constraint.length() == 0) {
                    results.count = currencies.size();
                    results.values = currencies;
                } else {
                    // The query is lowercased once, and each code and name is lowercased before
                    // comparison. For example, "us" keeps a code of "USD" and also a name of
                    // "Australian Dollar".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < currencies.size(); i++) {
                        CurrencyInfo currencyInfo = currencies.get(i);
                        // Entries that are null or lack a code are skipped. A missing name only
                        // rules out the name match.
                        if (currencyInfo == null || currencyInfo.getCurrencyCode() == null)
                            continue;

                        if (currencyInfo.getCurrencyCode().toLowerCase().contains(constraint.toString())
                                || (currencyInfo.getCurrencyName() != null
                                && currencyInfo.getCurrencyName().toLowerCase().contains(constraint))) {
                            retrigCurrencies.add(currencyInfo);
                        }
                    }
                    results.count = retrigCurrencies.size();
                    results.values = retrigCurrencies;
                }
                return results;
            }
        };
    }

    /**
     * Receives the tapped currency's CurrencyInfo as bound.
     */
    public interface OnCurrencySelectListener {
        void onCurrencySelect(CurrencyInfo currencyInfo);
    }
}
