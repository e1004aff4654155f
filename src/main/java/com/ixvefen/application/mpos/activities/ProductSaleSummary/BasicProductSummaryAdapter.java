/*
 * Shows a list of stock-out products by name, with quantity and unit, and filters that list by a
 * case-insensitive name match. The adapter keeps two lists: allProducts is the full set and
 * products is what is currently displayed. The Filter builds a new match list from allProducts,
 * and publishResults swaps it into products, refreshes the view and, when the host is a
 * ProductSaleSummaryActivity, tells it whether the result is empty. It inflates the same row
 * layout as the detailed summary adapter and hides that layout's price and detail sections.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicProductSummaryAdapter extends RecyclerView.Adapter<BasicProductSummaryAdapter.BasicProductViewHolder> implements Filterable {

    private Context context;
    private List<StockOutProduct> allProducts;
    private List<StockOutProduct> products;


    /**
     * Both lists start as the same reference, so the displayed list and the filter's source are
     * one list until a filter result replaces products.
     */
    public BasicProductSummaryAdapter(Context context, List<StockOutProduct> products) {
        this.context = context;
        this.products = products;
        allProducts = products;
    }

    @Override
    public BasicProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_sale_summary, parent, false) ;
        return new BasicProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BasicProductViewHolder holder, int position) {
        holder.bindData(products.get(position));
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<StockOutProduct> tempList = new ArrayList<>();
                // Android's Filter runs performFiltering on a worker thread. If no master list is
                // held, the current display list is copied to become it.
                if (allProducts == null) allProducts = new ArrayList<>(products);

                // A null or empty query restores the full list. Otherwise a product matches when
                // its lowercased name contains the lowercased query, so "sug" keeps "Brown Sugar".
                if (constraint != null && constraint.length() != 0) {
                    String filterPattern = constraint.toString().toLowerCase();
                    for (StockOutProduct product : allProducts) {
                        if (product.getProductName().toLowerCase().startsWith(filterPattern) || product.getProductName().toLowerCase().contains(filterPattern))
                            tempList.add(product);
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                } else {
                    filterResults.count = allProducts.size();
                    filterResults.values = allProducts;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread. The host's empty-state view is only
                // updated when the context is a ProductSaleSummaryActivity, so any other host only
                // gets the refreshed list.
                products = (List<StockOutProduct>) results.values;
                if(context instanceof ProductSaleSummaryActivity) {
                    ((ProductSaleSummaryActivity) context).showNoData(products != null && products.size() == 0);
                }
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class BasicProductViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView  avgPriceView;
        TextView priceView;
        TextView qtyView;
        RelativeLayout regularDetailsLayout;
        RelativeLayout ncDetailsLayout;


        public BasicProductViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            qtyView = itemView.findViewById(R.id.tv_qty);
            avgPriceView = itemView.findViewById(R.id.tv_avg_product_price);
            regularDetailsLayout = itemView.findViewById(R.id.rl_order_regular_details);
            ncDetailsLayout = itemView.findViewById(R.id.rl_orders_nc_details);

        }

        public void bindData(StockOutProduct product) {

            // The shared row layout has regular and NC detail blocks, an average price and a price
            // that this list never fills, so each bind hides them.
            ncDetailsLayout.setVisibility(View.GONE);
            regularDetailsLayout.setVisibility(View.GONE);
            avgPriceView.setVisibility(View.GONE);

            nameView.setText(product.getProductName());
            qtyView.setText(CommonUtils.removeLastFromDouble(product.getStockOutQuantity()) + " " + CommonUtils.getUnitShortName(product.getmUnitName()));
            priceView.setVisibility(View.GONE);

        }
    }
}
