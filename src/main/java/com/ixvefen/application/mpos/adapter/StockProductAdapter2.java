/*
 * Lists stock products as detail rows. Each row shows the name, the ordered quantity times the
 * formatted unit price, and the formatted line total, with a divider under every row but the last.
 * Currency formatting uses a country code worked out once in the constructor from the chain's
 * registered country. The constructor stores the same list as both products and
 * unfilteredProducts. The filter matches names against unfilteredProducts, and publishResults puts
 * the result into products.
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
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockProductAdapter2 extends RecyclerView.Adapter<StockProductAdapter2.StockProductViewHolder> implements Filterable{

    /**
     * Looks up the row's views once per inflated row, so binding does not search the layout again.
     */
    class StockProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameView,priceView,totalView,detailsView;
        LinearLayout discountContainer;
        LinearLayout modifierContainer;
        View divider;

        public StockProductViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.item_name);
            this.priceView = (TextView) itemView.findViewById(R.id.item_price);
            this.totalView = (TextView) itemView.findViewById(R.id.item_total_price);
            this.detailsView = (TextView) itemView.findViewById(R.id.item_extra_details);
            this.divider = itemView.findViewById(R.id.view);
            this.discountContainer = (LinearLayout) itemView.findViewById(R.id.discount_container);
            this.modifierContainer = (LinearLayout) itemView.findViewById(R.id.modifier_container);
        }
    }
    Context context;

    private LayoutInflater inflater;
    List<StockProduct> products = Collections.emptyList();
    /**
     * Same list object as products after construction; it keeps the full list while products is
     * replaced by filter results.
     */
    List<StockProduct> unfilteredProducts= Collections.emptyList();
    /**
     * Replaced in the constructor by the code CommonUtils.getCountryCode returns for the chain's
     * registered country.
     */
    String countryCode = "IN";
    public StockProductAdapter2(Context context, List<StockProduct> products, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.unfilteredProducts = products;
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
    }


    @Override
    public StockProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater passed to the constructor, not one taken from the parent.
        View v = inflater.inflate(R.layout.detail_item_snippet, parent, false);
        StockProductViewHolder vh;
        vh = new StockProductViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(StockProductViewHolder holder, int position) {
        StockProduct stockProduct = products.get(position);
        holder.nameView.setText(stockProduct.getProductName());
        // The unit price is rounded with CommonUtils.ROUNDING_NUMBER, then formatted for
        // countryCode, and shown after the quantity and an "x".
        holder.priceView.setText(stockProduct.getDisplayQuantityOrdered()+"x"+ StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(stockProduct.getProductBasePrice()),CommonUtils.ROUNDING_NUMBER),countryCode));

        // The line total is the base price times the displayed quantity, worked out before
        // rounding; for example 2.5 times 3 gives 7.5, which is then rounded and formatted like
        // the unit price.
        Double total  = Double.valueOf(stockProduct.getProductBasePrice()* stockProduct.getDisplayQuantityOrdered());

        holder.totalView.setText(""+ StringUtils.getCurrencyFormate(StringUtils.roundDouble(total,CommonUtils.ROUNDING_NUMBER),countryCode));

        // the last row has no divider below it
        if(position == products.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                products = (ArrayList<StockProduct>) results.values;
                StockProductAdapter2.this.notifyDataSetChanged();


            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<StockProduct> filteredArrayNames = new ArrayList<>();
                // Only applies when unfilteredProducts is null; a list given to the constructor is
                // used as it is.
                if(unfilteredProducts == null){
                    unfilteredProducts = new ArrayList<>(products);
                }

                // A null or empty search returns the full list itself.
                if (constraint == null || constraint.length() == 0){
                    results.count = unfilteredProducts.size();
                    results.values = unfilteredProducts;
                }
                else{
                    // Both the search text and each name are lowercased, so the match ignores
                    // case.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < unfilteredProducts.size(); i++){
                      StockProduct data = unfilteredProducts.get(i);
                        // Null entries and entries with a null name are skipped and never match.
                        if (data != null && data.getProductName() != null && data.getProductName().toLowerCase().contains(constraint.toString()))
                            filteredArrayNames.add(data);

                    }
                    // set the Filtered result to return
                    results.count = filteredArrayNames.size();
                    results.values = filteredArrayNames;
                }

                return results;

            }
        };
    }
}
