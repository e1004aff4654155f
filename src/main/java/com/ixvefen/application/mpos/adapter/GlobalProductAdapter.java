/*
 * Shows Product2 items with name, barcode, image and an editable price, and lets the user add or
 * remove each product from a selection by tapping its row. products is the shown list and
 * allProducts is the search source for names; both begin as the constructor's list. selected holds
 * the chosen products: it is seeded from a set and changed by row taps, the bulk update methods
 * and setSelectedItems, and row taps also report through the listener. Price edits go through a
 * PriceWatcher per holder, which writes the parsed value into the product at the row's tagged
 * position.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class GlobalProductAdapter extends RecyclerView.Adapter<GlobalProductAdapter.ProductViewHolder> implements Filterable {
    List<Product2> products= Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * A List rather than a set, so contains, indexOf and remove depend on Product2's equals;
     * duplicates are avoided by checking contains before each add.
     */
    private List<Product2> selected;
    private List<Product2> allProducts = new ArrayList<>();
    public GlobalProductAdapter(Context context, List<Product2> products, HashSet<Product2> selectedSet, LayoutInflater inflater, OnAssignRemoveListener listener){
        this.context=context;
        this.inflater=inflater;
        this.products=products;
        this.allProducts = products;
        this.listener = listener;
        selected = new ArrayList<>();
        if(selectedSet!=null&&selectedSet.size()>0)
        {
            selected.addAll(selectedSet);
        }
    }
    private OnAssignRemoveListener listener;
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.global_product_item_view,parent,false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final Product2 product = products.get(position);
        holder.nameView.setText(product.getProductName());
        holder.barcodeView.setText(product.getProductBarcode());
        // The previous watcher is detached before the price text is replaced; otherwise setText
        // would fire it and write this row's price into the product at the old tagged position.
        if (holder.textWatcher != null)
            holder.priceEdit.removeTextChangedListener(holder.textWatcher);
        holder.priceEdit.setText(product.getProductPrice()+"");
        holder.barcodeView.setVisibility(StringUtils.isEmpty(product.getProductBarcode())?View.GONE:View.VISIBLE);
        if(!StringUtils.isEmpty(product.getProductImageURL()))
        {
            // Blank URLs clear the image so a recycled view does not keep the previous product's
            // picture, and failed loads show the default image.
            Glide.with(context).load(product.getProductImageURL()).error(R.drawable.default_image).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }
        // The tag stores the bound position, which PriceWatcher reads back whenever the text
        // changes.
        holder.priceEdit.setTag(position);
        holder.textWatcher = new PriceWatcher(holder.priceEdit,product);
        holder.priceEdit.addTextChangedListener(holder.textWatcher);
        // For a selected product the price is taken from the selected entry; this setText runs
        // after the watcher is attached, so it also writes that price into the product at this
        // position.
        if(selected.contains(product)){
            holder.checkBox.setChecked(true);
            holder.priceEdit.setText(selected.get(selected.indexOf(product)).getProductPrice()+"");
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected product is removed and reported through onRemoveClick, otherwise it
                // is added and reported through onAssignClick; the full redraw then rebinds every
                // row's checkbox and price.
                if(selected.contains(product))
                {
                    selected.remove(product);
                    holder.checkBox.setChecked(false);
                    listener.onRemoveClick(product);
                } else {
                    selected.add(product);
                    holder.checkBox.setChecked(true);
                    listener.onAssignClick(product);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
    class ProductViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView,barcodeView;
        EditText priceEdit;
        TextWatcher textWatcher;
        CheckBox checkBox;
        RelativeLayout container;
        ImageView imageView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_product_name);
            checkBox = itemView.findViewById(R.id.category_item_toggle);
            container = itemView.findViewById(R.id.rlContainer);
            barcodeView = itemView.findViewById(R.id.tv_sub_heading);
            priceEdit = itemView.findViewById(R.id.et_product_price);
            imageView = itemView.findViewById(R.id.iv_product_image);
        }
    }
    public interface OnAssignRemoveListener
    {
        void onAssignClick(Product2 product2);
        void onRemoveClick(Product2 product2);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            //Automatic on background thread
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults result = new FilterResults();
                List<Product2> filteredArrayNames = new ArrayList<>();
                if(allProducts==null)
                {
                    // If the source list is null, a copy of the currently shown products is used
                    // as the source.
                    allProducts = new ArrayList<>(products);
                }
                // A null or empty query shows all products; otherwise names are matched
                // case-insensitively as substrings, skipping null products and blank names.
                if(charSequence==null||charSequence.length()==0){
                    result.count = allProducts.size();
                    result.values = allProducts;
                } else {
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allProducts.size(); i++) {
                        Product2 dataNames = allProducts.get(i);
                        if (dataNames != null&&!StringUtils.isEmpty(dataNames.getProductName())) {
                            if (dataNames.getProductName().toLowerCase().contains(charSequence)) {
                                filteredArrayNames.add(dataNames);
                            }
                        }
                    }
                    result.count = filteredArrayNames.size();
                    result.values = filteredArrayNames;
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values != null) {
                    // A null result shows an empty list, and an empty match list is shown as is.
                    products = (ArrayList<Product2>) filterResults.values;
                }else
                {
                    products = new ArrayList<>();
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * With assignStatus true, every product currently shown (only the matches after a search) is
     * added to selected if not already there; with 3 rows shown and 1 already selected, 2 are
     * added. A redraw happens only when updateAdapter is true.
     */
    public void updateSelectionList(boolean assignStatus,Boolean updateAdapter) {
        if(assignStatus) {
            for (Product2 product2 : products) {
                if (!selected.contains(product2)) {
                    selected.add(product2);
                }
            }
        }
        if(updateAdapter) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes from selected each shown product that is in it and returns those products in display
     * order; selected products outside the current filter stay selected.
     */
    public List<Product2> updateSelectionListRemove(boolean removeStatus, Boolean updateAdapter) {
        List<Product2> removeList = new ArrayList<>();
        for (Product2 product2 : products) {
            if (selected.contains(product2)) {
                removeList.add(product2);
                selected.remove(product2);
            }
        }

        if(updateAdapter) {
            notifyDataSetChanged();
        }

        return removeList;

    }

    /**
     * Returns a new list, so callers can change it without altering the adapter's selection.
     */
    public List<Product2> getSelectedProductList() {
        List<Product2> seletedList = new ArrayList<>();
        seletedList.addAll(selected);
        return seletedList;
    }

    /**
     * Replaces the whole selection with the given set, or clears it for null or empty input, then
     * redraws.
     */
    public void setSelectedItems(HashSet<Product2> selectedProductsHash) {
        selected.clear();
        if(selectedProductsHash!=null&&selectedProductsHash.size()>0)
        {
            selected.addAll(selectedProductsHash);
        }
        notifyDataSetChanged();

    }
    /**
     * One watcher exists per bound row; on each edit it looks the product up again by the tagged
     * position.
     */
    public class PriceWatcher implements TextWatcher
    {

        private EditText editText;
        Product2 product;
        public PriceWatcher(EditText editText,Product2 product)
        {
            this.editText = editText;
            this.product = product;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int position = (int) editText.getTag();
            // The product is fetched from the shown list at the tagged position, replacing the one
            // captured in the constructor.
            product = products.get(position);
            String amountString = editText.getText().toString();
            // The text is parsed with StringUtils.parseDouble on every edit and stored straight
            // into the product, with no separate commit step.
            product.setProductPrice(StringUtils.parseDouble(amountString));
        }
    }
}
