/*
 * Shows products as selectable rows, each with a checkbox, a price field and a remarks field. What
 * the user picks is kept in the adapter, not in the rows: selectedProducts holds the ticked
 * products, and productPrices and productRemarks hold values keyed by product id. Each holder owns
 * one PriceWatcher and one RemarksWatcher, and binding points them at the id of the product shown,
 * so edits are stored under the right key when rows are recycled. Tapping a row toggles its
 * selection, updateSelectionList selects or clears the shown products, and updateProductList
 * reloads everything from sourceProducts.
 */
package com.ixvefen.application.mpos.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductAdapter2 extends RecyclerView.Adapter<ProductAdapter2.ProductViewHolder> implements Filterable {

    /**
     * Writes each edit of the price field into productPrices as the value parsed by
     * StringUtils.parseDouble, under the id last given to updateData.
     */
    public class PriceWatcher implements TextWatcher{
        int productId;

        public void updateData(int id){
            // bind the watcher to the product currently shown in the holder
            this.productId=id;

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String numberString = editable.toString();
           double amount =  StringUtils.parseDouble(numberString);
            productPrices.put(this.productId,amount);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    /**
     * Works like PriceWatcher, but stores the raw remarks text in productRemarks.
     */
    public class RemarksWatcher implements TextWatcher{
        int productId;

        public void updateData(int id){
            // bind the watcher to the product currently shown in the holder
            this.productId=id;

        }

        @Override
        public void afterTextChanged(Editable editable) {
            productRemarks.put(this.productId,editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText priceInput;
        EditText remarksInput;
        RelativeLayout container;
        CheckBox selectToggle;
        PriceWatcher priceWatcher;
        RemarksWatcher remarksWatcher;
        /**
         * The watchers are attached once here and stay with the holder for its whole life; only
         * their product id changes on each bind.
         */
        public ProductViewHolder(View itemView, PriceWatcher priceWatcher, RemarksWatcher remarksWatcher) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            this.priceInput = (EditText) itemView.findViewById(R.id.et_product_price);
            this.remarksInput = (EditText) itemView.findViewById(R.id.et_product_remarks);
            this.selectToggle = (CheckBox) itemView.findViewById(R.id.category_item_toggle);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            this.priceWatcher = priceWatcher;
            this.remarksWatcher = remarksWatcher;
            remarksInput.addTextChangedListener(this.remarksWatcher);
            priceInput.addTextChangedListener(this.priceWatcher);
        }
    }

    private LayoutInflater inflater;
    /**
     * Rows shown; each filter result replaces it.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Products that updateProductList loads into the selection, prices and remarks.
     */
    private List<Product> sourceProducts = new ArrayList<>();
    /**
     * Copy of the unfiltered list; null until the first filter runs.
     */
    private List<Product> originalProducts;
    /**
     * Checked with contains, so Product.equals decides whether a row shows as selected.
     */
    private List<Product> selectedProducts = new ArrayList<>();
    /**
     * Keyed by product id, so remarks and prices stay attached to the product through filtering
     * and row recycling.
     */
    private HashMap<Integer,String> productRemarks = new HashMap<>();

    private HashMap<Integer,Double> productPrices = new HashMap<>();


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View v = inflater.inflate(R.layout.modifier_product_item_view, parent, false);
        ProductViewHolder vh;
        vh = new ProductViewHolder(v,new PriceWatcher(),new RemarksWatcher());
        return vh;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        Product product = products.get(position);
        String productName = product.getProductName();
        holder.nameView.setText(productName);
        holder.priceWatcher.updateData(product.getProductID());
        holder.remarksWatcher.updateData(product.getProductID());
        if (selectedProducts.contains(product)){
            holder.selectToggle.setChecked(true);
        }
        else {
            holder.selectToggle.setChecked(false);
        }

        if(productPrices.containsKey(product.getProductID())){
            // Concatenating the Double gives its Java string form; for example 12.5 shows as
            // "12.5" and 0.0 as "0.0".
            holder.priceInput.setText(""+productPrices.get(product.getProductID())+"");
        }
        else {
            holder.priceInput.setText("0");
        }

        if(productRemarks.containsKey(product.getProductID())){
            holder.remarksInput.setText(""+productRemarks.get(product.getProductID())+"");
        }else {
            holder.remarksInput.setText("");
        }

        // Unselected rows are forced to price "0" and empty remarks. Through the watchers this
        // also sets the stored values for that product to 0.0 and "".
        if(holder.selectToggle.isChecked()){
            holder.priceInput.setEnabled(true);
            holder.remarksInput.setEnabled(true);
        }
        else {
            holder.priceInput.setEnabled(false);
            holder.priceInput.setText("0");
            holder.remarksInput.setText("");
            holder.remarksInput.setEnabled(false);
        }

        // A new listener is set on each bind and captures this product and holder, so a tap acts
        // on the product the row shows now.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deselecting clears the fields, which through the watchers resets the stored
                // price to 0.0 and the remarks to "". Selecting keeps whatever the fields already
                // hold.
                if (selectedProducts.contains(product)){
                    selectedProducts.remove(product);
                    holder.selectToggle.setChecked(false);
                    holder.priceInput.setEnabled(false);
                    holder.remarksInput.setEnabled(false);
                    holder.remarksInput.setText("");
                    holder.priceInput.setText("0");
                }
                else {
                    selectedProducts.add(product);
                    holder.selectToggle.setChecked(true);
                     holder.priceInput.setEnabled(true);
                    holder.remarksInput.setEnabled(true);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * With checked true, selects every product in the current list, which holds only the matches
     * while a filter is active; with false, clears the selection. All rows are then rebound.
     */
    public void updateSelectionList(boolean checked){
        if (checked){
            selectedProducts.clear();
            selectedProducts.addAll(products);
        }
        else {
            selectedProducts.clear();
        }
        ProductAdapter2.this.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

       return new Filter() {


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                products = (ArrayList<Product>) results.values;
                ProductAdapter2.this.notifyDataSetChanged();


            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Product> FilteredArrayNames = new ArrayList<>();

                // keep the full list the first time a filter is applied
                if(originalProducts == null){
                    originalProducts = new ArrayList<>(products);
                }
                // A null or empty search returns the copy itself, which brings back the full list.
                if (constraint == null || constraint.length() == 0){
                    results.count = originalProducts.size();
                    results.values = originalProducts;
                }
                else{
                    // Both the search text and each name are lowercased, so the match ignores
                    // case.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalProducts.size(); i++){
                        Product data = originalProducts.get(i);
                        if (data != null && data.getProductName() != null && data.getProductName().toLowerCase().contains(constraint.toString()))
                            FilteredArrayNames.add(data);

                    }
                    // set the Filtered result to return
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }

                return results;

            }
        };
    }

    /**
     * Replaces all selection state from sourceProducts: each product is selected and its price and
     * remarks are stored under its id. Values for products not in sourceProducts are removed by
     * the clear calls.
     */
    public void updateProductList(){
        selectedProducts.clear();
        productPrices.clear();
        productRemarks.clear();
        for (Product product : sourceProducts){
            selectedProducts.add(product);
            productPrices.put(product.getProductID(),product.getProductPrice());
            productRemarks.put(product.getProductID(),product.getRemarks());
        }
        ProductAdapter2.this.notifyDataSetChanged();
    }

}
