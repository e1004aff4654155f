/*
 * Shows a checkable list of products, keeps a set of the chosen ones and narrows the shown rows
 * with a text search. The constructor seeds the chosen set from the assigned products. Tapping a
 * row flips that product's membership, reports the change through OnAssignRemoveListener and
 * rebinds every row. The filter reads the full source list and swaps in a new shown list. The bulk
 * methods add or drop every shown product at once, so they act only on the rows the current search
 * leaves visible. getSelectedProductList hands out a copy of the chosen set.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SelectionListAdapter extends RecyclerView.Adapter<SelectionListAdapter.SelectionViewHolder> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read this list, and the filter
     * replaces it.
     */
    List<Product> displayedProducts = Collections.emptyList();
    /**
     * Unfiltered source for searches; the constructor points it at the same list object as
     * displayedProducts, so until a filter runs both fields refer to one list.
     */
    private List<Product> allProducts = new ArrayList<>();
    private OnAssignRemoveListener listener;
    /**
     * Chosen products, looked up through Product's equals and hashCode, so a product counts as
     * chosen when an equal object is in the set, even if it is a different instance.
     */
    private HashSet<Product> selectedProducts;

    public SelectionListAdapter(Context context, List<Product> products, List<Product> assignedProducts, LayoutInflater inflater, OnAssignRemoveListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.displayedProducts = products;
        allProducts = products;
        this.listener = listener;
        selectedProducts = new HashSet<>();
        // A null or empty assigned list leaves the set empty instead of reaching addAll.
        if(assignedProducts != null && assignedProducts.size() >0){
            selectedProducts.addAll(assignedProducts);
        }
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.category_item_view, viewGroup, false);
        return new SelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectionViewHolder holder, int position) {
        final Product product = displayedProducts.get(position);
        holder.nameText.setText(product.getProductName());
        // The checkbox is set on every bind, both ways, because a recycled holder keeps the
        // checked state of the row it showed before.
        if(selectedProducts.contains(product)){
            holder.toggleCheckBox.setChecked(true);
        } else {
            holder.toggleCheckBox.setChecked(false);
        }

        // The sub-heading shows only when the adapter was built with a MainActivity context; any
        // other context hides it.
        if(context instanceof MainActivity){
            holder.subHeadingText.setVisibility(View.VISIBLE);
        } else {
            holder.subHeadingText.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips membership in the set, mirrors it on the checkbox at once, then
                // tells the listener which way it went.
                if(selectedProducts.contains(product)){
                    selectedProducts.remove(product);
                    holder.toggleCheckBox.setChecked(false);
                    listener.onRemoveClick(product);
                } else {
                    selectedProducts.add(product);
                    holder.toggleCheckBox.setChecked(true);
                    listener.onAssignClick(product);
                }

                // Rebinds all rows so each checkbox is recomputed from the set.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return displayedProducts.size();
    }

    @Override
    public Filter getFilter() {


        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // A null result becomes an empty list so getItemCount still has a list to count.
                if(results.values!=null){
                    displayedProducts = (ArrayList<Product>) results.values;
                } else {
                    displayedProducts = new ArrayList<Product>();
                }

                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Product> tempList = new ArrayList<Product>();
                //constraint is the text to filter against.
                if(allProducts ==null){
                    // If the source list is null, a copy of the current shown list becomes the
                    // source from then on.
                    allProducts = new ArrayList<>(displayedProducts);
                }
                // A null or empty query restores the full source list; otherwise matching is a
                // case-insensitive substring search.
                if(constraint != null && constraint.length() != 0) {
                    // Example: the query "TEA" becomes "tea" and matches a product named "Green
                    // Tea" or one whose brand contains "tea".
                    String key = constraint.toString().toLowerCase();
                    for (int i = 0; i < allProducts.size(); i++) {
                        Product product = allProducts.get(i);
                        if(product != null) {
                            // Fields are tried in the order name, category, brand, barcode, SKUs,
                            // skipping any that StringUtils.isEmpty reports as empty; the else-if
                            // chain adds a product once even when several fields match.
                            if (!StringUtils.isEmpty(product.getProductName()) && product.getProductName().toLowerCase().contains(key)) {
                                tempList.add(product);
                            } else if (!StringUtils.isEmpty(product.getCategoryName()) && product.getCategoryName().toLowerCase().contains(key)) {
                                tempList.add(product);
                            } else if (!StringUtils.isEmpty(product.getBrandName()) && product.getBrandName().toLowerCase().contains(key)) {
                                tempList.add(product);
                            }  else if (!StringUtils.isEmpty(product.getBarcode()) && product.getBarcode().toLowerCase().contains(key)) {
                                tempList.add(product);
                            } else if (!StringUtils.isEmpty(product.getSkus()) && product.getSkus().toLowerCase().contains(key)) {
                                tempList.add(product);
                            }
                        }
                    }

                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                } else {
                    filterResults.count = allProducts.size();
                    // Here values is the source list object itself, not a copy, so publishResults
                    // makes displayedProducts share it again.
                    filterResults.values = allProducts;
                }
                return filterResults;
            }
        };
    }


    /**
     * When isAssign is true, every currently shown product joins the chosen set and rows hidden by
     * the filter are left alone; with isAssign false, only the optional redraw happens. The
     * listener is not called for these additions.
     */
    public void updateSelectionList(boolean isAssign, Boolean notify){
        if(isAssign){
            for(Product product: displayedProducts) {
                if(!selectedProducts.contains(product)){
                    selectedProducts.add(product);
                }
            }
        }
        if(notify){
            notifyDataSetChanged();
        }
    }

    /**
     * Drops from the chosen set each shown product that was in it and returns those products in
     * shown order, so the caller learns exactly what was unassigned; chosen products hidden by the
     * filter stay chosen.
     */
    public List<Product> updateSelectionListRemove(boolean isAssign, Boolean notify){
        List<Product> products = new ArrayList<>();
        for(Product product: displayedProducts) {
            if(selectedProducts.contains(product)){
                products.add(product);
                selectedProducts.remove(product);
            }
        }

        if(notify){
            notifyDataSetChanged();
        }

        return products;
    }

    /**
     * Returns a new list, so callers can change it without touching the set; its order follows the
     * set's iteration, not the order of selection.
     */
    public List<Product> getSelectedProductList() {
        List<Product> products = new ArrayList<>();
        products.addAll(selectedProducts);
        return products;
    }

    /**
     * Holds the views of one category_item_view row, looked up once per holder rather than on
     * every bind.
     */
    class SelectionViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CheckBox toggleCheckBox;
        RelativeLayout container;
        TextView subHeadingText;
        public SelectionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            toggleCheckBox = (CheckBox) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            subHeadingText = (TextView) itemView.findViewById(R.id.tv_sub_heading);
        }
    }

    /**
     * Gets one call per tap: onAssignClick after a product joins the set, onRemoveClick after it
     * leaves.
     */
    public interface OnAssignRemoveListener{
        void onAssignClick(Product product);
        void onRemoveClick(Product product);
    }
}
