/*
 * Shows products as rows of image, name and currency-prefixed price, and lets the user toggle each
 * row's checked flag by tapping it. After each tap the checked row is highlighted and the new
 * number of checked products is passed to the productCount callback. The Filter narrows the rows
 * shown to a case-insensitive name match by replacing filteredProducts. products stays the full
 * source list, and selection is counted over it. Rows are bound by position in filteredProducts,
 * so a position always refers to the filtered view.
 */
package com.ixvefen.application.mpos.BulkListingProduct;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BulkListAdapter extends RecyclerView.Adapter<BulkListAdapter.ProductViewHolder> implements Filterable {

    private Context context;
    private List<Product> products;
    private List<Product> filteredProducts;
    private productCount countListener;
    /**
     * Recounted from the full list on every bind, then moved by one on each tap, so the value
     * reported also includes checked products that the filter is hiding.
     */
    private int checkedCount = 0;

    /**
     * While the search is empty, filteredProducts is the same list instance as products.
     */
    public BulkListAdapter(Context context, List<Product> products, productCount countListener) {
        this.context = context;
        this.products = products;
        this.countListener = countListener;
        this.filteredProducts = products;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View productView = LayoutInflater.from(context).inflate(R.layout.assign_item, parent, false);
        return new ProductViewHolder(productView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {

        // Indexes the filtered list, not products; the two are the same instance only while the
        // search is empty.
        Product product = filteredProducts.get(position);

        checkedCount = countSelected();
        // The cast needs the adapter to be built with an Activity as its context; any other
        // Context throws ClassCastException here.
        CommonUtils.setImage((Activity) context, holder.productImage, product.getProductName(), product.getProductID(), product.getInitialTitle());
        holder.nameText.setText(product.getProductName());
        holder.priceText.setText(QBApp.getInstance().getCurrencySymbol() + " " + product.getProductPrice());

        // Both branches set the background because a recycled row keeps the previous product's
        // colour; unchecked rows also hide the quantity text.
        if(product.isChecked()){
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_light));
        }else {
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.quantityText.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyItemChanged only schedules a rebind, so the plus or minus one is applied
                // to the count from the last bind. Example: with 2 products checked, tapping an
                // unchecked row reports 3.
                product.setChecked(!product.isChecked());
                notifyItemChanged(position);
                if(product.isChecked()){
                    checkedCount += 1;
                }else {
                    checkedCount -= 1;
                }

                countListener.productCountValue(checkedCount);
            }
        });
    }

    /**
     * Walks the full products list whatever the current filter is; an empty list gives 0.
     */
    private int countSelected(){

        int count=0;
        for(int i = 0; i < products.size(); i++){
            if(products.get(i).isChecked()){
                count += 1;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return filteredProducts.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView nameText, quantityText, priceText;
        ConstraintLayout mainLayout;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            nameText = itemView.findViewById(R.id.tv_product_name);
            quantityText = itemView.findViewById(R.id.tv_quantity);
            priceText = itemView.findViewById(R.id.tv_product_price);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering off the main thread
        // and publishResults on it.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charString) {
                FilterResults results = new FilterResults();
                ArrayList<Product> filteredList = new ArrayList<>();
                // A null or empty query matches everything, and the count is the full list size.
                if (charString == null || charString.length() == 0) {
                    results.count = products.size();
                    results.values = products;
                } else {
                    // The query is lowercased once and each name is lowercased before a substring
                    // test, so "tea" matches "Green Tea"; null products and null names are
                    // skipped.
                    CharSequence s = charString.toString().toLowerCase();
                    for (int i = 0; i < products.size(); i++) {
                        Product product = products.get(i);
                        if (product != null && product.getProductName() != null) {
                            if(product.getProductName().toLowerCase().contains(s.toString()))
                                filteredList.add(product);
                        }
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence contraint,
                                          FilterResults results) {
                // An empty query hands back the source list itself, so filteredProducts shares it
                // again and products appended to it show; a search's matches are a list of their own.
                filteredProducts = (List<Product>) results.values;

                // Zero matches shows a toast but still notifies, so the list is shown empty.
                if(filteredProducts.size()<1)
                { CommonUtils.showToast("No Record Found");}
                notifyDataSetChanged();
            }

        };
    }

    //Interface to get product count value to listen add_to_cart value...
    public interface productCount {
        /**
         * Receives the checked count after each row tap.
         */
        void productCountValue(int countValue);
    }
}
