/*
 * Shows countries in a ListView, each labelled with its name and currency code, and filters them
 * by a typed query. The constructor stores one list as both items (the rows shown) and
 * originalItems (the unfiltered source). The Filter reads originalItems, and publishResults swaps
 * its result into items, so getCount, getItem and getView follow the latest filter. getView looks
 * up each country's currency through CommonUtils.getCurrencyCode and collapses rows that have
 * none. Tapping a visible name passes that Country to the OnCurrencySelectListener.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.mukesh.countrypicker.Country;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class CurrencyListAdapter extends BaseAdapter implements Filterable {

    int mode = 1;
    Context context;
    /**
     * Unfiltered source for the Filter. The filter builds new lists and never changes this one, so
     * it keeps the full country list.
     */
    List<Country> originalItems = new ArrayList<>();
    List<Country> items = new ArrayList<Country>();

    /**
     * Per instance, so each adapter uses the inflater passed to its own constructor.
     */
    private LayoutInflater inflater = null;

    OnCurrencySelectListener listener;

    public CurrencyListAdapter(Context mainActivity, List<Country> prgmNameList, LayoutInflater inflate,
                               OnCurrencySelectListener listener) {
        context = mainActivity;
        inflater = inflate;
        this.items = prgmNameList;
        originalItems = prgmNameList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi;

        final CurrencyListViewHolder holder;

        // A recycled view already has its holder in the tag, so the view lookup runs only when a
        // new row is inflated.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.currency_item, null);
            holder = new CurrencyListViewHolder();
            holder.nameView = (TextView) vi.findViewById(R.id.tv_item_name);
            vi.setTag(holder);
        } else {
            vi = convertView;
            holder = (CurrencyListViewHolder) convertView.getTag();
        }

        try {
            final Country item;
            item = items.get(position);
            // A null result means no currency is known for this country code. The row is then
            // collapsed but still counted by getCount.
            Currency currency = CommonUtils.getCurrencyCode(item.getCode());

            // Countries without a known currency are hidden
            if (currency!=null) {
                // Visibility is set again on every bind because a recycled view may have been set
                // to GONE for an earlier position.
                vi.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                String code = currency.getCurrencyCode();
                holder.nameView.setText(item.getName() + " ( " + code + " ) ");
            }
            else{
                holder.nameView.setVisibility(View.GONE);
                vi.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a recycled row reports the Country now
            // bound to it and not an earlier one.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCurrencySelect(item);
                }
            });

        }catch (Exception e){
            // A failure while binding is only logged, and the view is returned as far as it was
            // filled in.
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        return vi;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs publishResults on the UI thread after performFiltering has run on a
                // worker thread. Replacing items here keeps the list changes on the UI thread.
                items = (List<Country>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Country> countriesList = new ArrayList<>();
                if(originalItems == null)
                    originalItems = (ArrayList<Country>) items;
                if (constraint != null && constraint.length() !=0) {
                    // The query, the name and the code are all lower-cased, so matching ignores
                    // case. For example, "Eu" becomes "eu" and matches any country whose currency
                    // code is "EUR", because "eur" contains "eu".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalItems.size(); i++) {
                        Country post = originalItems.get(i);
                        if (post != null && post.getName() != null) {
                            Currency currency = CommonUtils.getCurrencyCode(post.getCode());
                            // Countries with a null name or no currency are left out of filtered
                            // results. The empty-query branch still returns them, and getView then
                            // collapses those rows.
                            if (currency != null) {
                                String code = currency.getCurrencyCode();
                                if (post.getName().toLowerCase().contains(constraint.toString()) ||
                                        code.toLowerCase().contains(constraint))
                                    countriesList.add(post);
                            }
                        }
                    }
                    results.count = countriesList.size();
                    results.values = countriesList;
                }else {
                    // A null or empty query restores the very originalItems list, not a copy.
                    results.count = originalItems.size();
                    results.values = originalItems;

                }
                return results;
            }

        };

    }

    public class CurrencyListViewHolder {
        TextView nameView;
    }

    public interface OnCurrencySelectListener {
        void onCurrencySelect(Country item);
    }
}
