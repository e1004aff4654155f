/*
 * Lists StockProduct lines in a RecyclerView and supports searching them by product name. Quantity
 * and price are formatted differently depending on which stock activity hosts the adapter.
 * displayList and originalList start as the same list passed in, so an empty search hands that
 * list back unchanged, while a non-empty one shows a new filtered ArrayList. Prices use a country
 * code taken from the chain's registered country when the adapter is built.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockRequistionActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockProductAdapter extends RecyclerView.Adapter<StockProductAdapter.StockProductViewHolder> implements Filterable {
    private LayoutInflater inflater;
    List<StockProduct> displayList = Collections.emptyList();
    List<StockProduct> originalList = Collections.emptyList();
    Context context;
    String countryCode = "IN";

    public StockProductAdapter(Context context, List<StockProduct> displayList, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.displayList = displayList;
        // Shares the caller's list rather than copying it, so changes the caller makes to that
        // list also appear in search results.
        this.originalList = displayList;
        // Replaces the "IN" default once at construction, and every later bind uses this value.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
    }

    @Override
    public StockProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.detail_item_snippet, parent, false);
        return new StockProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockProductViewHolder holder, int position) {
        // After a search this is the filtered list, so positions refer to filtered items.
        StockProduct model = displayList.get(position);

        holder.itemName.setText(model.getProductName());
        // Requisition screens show only quantity and unit, with the total hidden.
        if (context instanceof StockRequistionActivity) {
            holder.itemPrice.setText(CommonUtils.removeLastFromDouble(model.getDisplayQuantity()) + " " + model.getDisplayUnitName());
            holder.itemTotalPrice.setVisibility(View.GONE);
        } else if (context instanceof PurchaseOrderActivity || context instanceof AddStockActivity || context instanceof RemoveStockActivity || context instanceof StockTransferActivity) {
            holder.itemTotalPrice.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(CommonUtils.removeLastFromDouble(model.getDisplayQuantityOrdered()) + " " + model.getDisplaySoldIn() + " x " +
                    StringUtils.getCurrencyFormate(StringUtils.roundDouble(model.getProductValue() / model.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER), countryCode));
            holder.itemTotalPrice.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(model.getProductValue(), CommonUtils.ROUNDING_NUMBER), countryCode));
        } else {
            // Other screens multiply display cost price by display quantity, so 3 at 12.5 shows a
            // total of 37.5.
            holder.itemTotalPrice.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(CommonUtils.removeLastFromDouble(model.getDisplayQuantity()) + " " + model.getDisplayUnitName() + " x " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(model.getDisplayCostPrice(), CommonUtils.ROUNDING_NUMBER), countryCode));
            holder.itemTotalPrice.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(model.getDisplayCostPrice() * model.getDisplayQuantity(), CommonUtils.ROUNDING_NUMBER), countryCode));
            // Lines tied to a purchase order overwrite both texts just set, pricing by base price
            // instead of cost price.
            if (model.getPurchaseOrderSubID() > 0) {
                holder.itemPrice.setText(CommonUtils.removeLastFromDouble(model.getDisplayQuantity()) + " " + model.getDisplayUnitName() + " x " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(model.getProductBasePrice(), CommonUtils.ROUNDING_NUMBER), countryCode));
                holder.itemTotalPrice.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(model.getProductBasePrice() * model.getDisplayQuantity(), CommonUtils.ROUNDING_NUMBER), countryCode));
            }
        }
        final int pos = position;
        // Hides the divider under the last row only, judged against the list size at bind time.
        if (pos == displayList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the result list by reference. For a non-empty query this is a fresh
                // list, no longer tied to the caller's list.
                displayList = (ArrayList<StockProduct>) results.values;
                // refresh the list with filtered data
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<StockProduct> filteredArrayList = new ArrayList<>();

                if (originalList == null) {
                    originalList = new ArrayList<>(displayList);
                }

                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = originalList.size();
                    // Returns originalList itself, which publishResults then makes displayList, so
                    // both fields again point to one list.
                    results.values = originalList;
                } else {
                    // The query is lowercased once and matched as a substring of each lowercased
                    // product name. Items or names that are null are skipped rather than failing.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalList.size(); i++) {
                        StockProduct data = originalList.get(i);
                        if (data != null && data.getProductName() != null && data.getProductName().toLowerCase().contains(constraint.toString())) {
                            filteredArrayList.add(data);
                        }
                    }
                    // set the Filtered result to return
                    results.count = filteredArrayList.size();
                    results.values = filteredArrayList;
                }

                return results;
            }
        };
    }

    /**
     * Caches the row views from the snippet layout so binding avoids repeated lookups. The divider
     * is found under the id view.
     */
    class StockProductViewHolder extends RecyclerView.ViewHolder {
        TextView itemName, itemPrice, itemTotalPrice, itemExtraDetails;
        View divider;
        LinearLayout discountContainer, modifierContainer;

        public StockProductViewHolder(View itemView) {
            super(itemView);

            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemPrice = (TextView) itemView.findViewById(R.id.item_price);
            itemTotalPrice = (TextView) itemView.findViewById(R.id.item_total_price);
            itemExtraDetails = (TextView) itemView.findViewById(R.id.item_extra_details);
            divider = (View) itemView.findViewById(R.id.view);
            discountContainer = (LinearLayout) itemView.findViewById(R.id.discount_container);
            modifierContainer = (LinearLayout) itemView.findViewById(R.id.modifier_container);
        }
    }
}
