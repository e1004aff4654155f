/*
 * Shows global product search results as list rows that can each be toggled into a selection set
 * and have their price edited. A filter call runs searchProduct, which swaps in an empty products
 * list, fills it when the server responds, refreshes the list and tells the fragment through
 * updateView whether to show its empty view. Row clicks add or remove a product in
 * selectedProducts and report it to the listener, while PriceTextWatcher writes typed prices back
 * into the product at the row's position. Callers read the selection through
 * getSelectedProductList.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.GlobalSearchProductsFragments;
import com.ixvefen.application.mpos.models.Product2;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class GlobalSearchProductAdapter extends BaseAdapter implements Filterable
{
    private LayoutInflater inflater;
    private Activity activity;
    private OnAssignRemoveListener listener;
    /**
     * The list the rows show; the constructor keeps the caller's list by reference, and
     * searchProduct later swaps in a list of its own.
     */
    List<Product2> products = Collections.emptyList();
    /**
     * The adapter's own selection; membership uses Product2's equals and hashCode, so a product
     * from a new search counts as selected only if those call it equal to a stored one.
     */
    private HashSet<Product2> selectedProducts = new HashSet<>();
    private GlobalSearchProductsFragments fragment;


    public GlobalSearchProductAdapter(GlobalSearchProductsFragments fragment,Activity activity, LayoutInflater inflater,List<Product2> products,HashSet<Product2> selectedProducts,OnAssignRemoveListener listener)
    {
        this.activity = activity;
        this.inflater = inflater;
        this.listener = listener;
        this.products = products;
        // Copied into the adapter's set, so toggling rows leaves the caller's set as it was.
        this.selectedProducts.addAll(selectedProducts);
        this.fragment = fragment;
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product2 getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are positions, so they change whenever the list is replaced.
        return position;
    }

    /**
     * All rows share one view type: the list fixes its type count when the adapter is set, and a
     * later search can return more products than that. getView binds every part of a recycled row.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Reports one type per product, e.g. 5 for five rows, and the base count when the list is
        // empty.
        if (getCount() > 0)
            return getCount();
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;

        // A new row is inflated once and its child views are cached in a tag holder, so recycled
        // rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_product_item_view, null);

            holder = new ProductViewHolder();

            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.toggle = (CheckBox) convertView.findViewById(R.id.category_item_toggle);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            holder.subHeading = (TextView) convertView.findViewById(R.id.tv_sub_heading);
            holder.priceInput = (EditText) convertView.findViewById(R.id.et_product_price);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_product_image);
            convertView.setTag(holder);
        }
        else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        try {
            final Product2 product = products.get(position);
            holder.productName.setText(product.getProductName());
            holder.subHeading.setText(product.getProductBarcode());
            // A recycled row still carries the watcher of its previous product; removing it first
            // stops the setText below from writing this price into that product.
            if (holder.textWatcher != null)
                holder.priceInput.removeTextChangedListener(holder.textWatcher);
            holder.priceInput.setText(product.getProductPrice()+"");
            Glide.with(activity).load(product.getProductImageURL()).error(R.drawable.default_image).into(holder.image);

            // The watcher reads the position from this tag at each edit, so it resolves whichever
            // product the row shows now.
            holder.priceInput.setTag(position);
            holder.textWatcher = new PriceTextWatcher(holder.priceInput, product);
            holder.priceInput.addTextChangedListener(holder.textWatcher);

            if (selectedProducts.contains(product)) {
                holder.toggle.setChecked(true);
                // Runs after the watcher is attached, so the selected entry's price is also
                // written into the product at this position, and a price edited earlier shows
                // again when the row is rebound.
                holder.priceInput.setText(Product2.findIfPresent(product,selectedProducts).getProductPrice()+"");
            } else {
                holder.toggle.setChecked(false);
            }

            final ProductViewHolder finalHolder = holder;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the set and the checkbox together and then tells the listener which
                    // way it went; the redraw then rebinds every row from selectedProducts.
                    if (selectedProducts.contains(product)) {
                        selectedProducts.remove(product);
                        finalHolder.toggle.setChecked(false);
                        listener.onRemoveClick(product);
                    }
                    else {
                        selectedProducts.add(product);
                        finalHolder.toggle.setChecked(true);
                        listener.onAssignClick(product);
                    }

                    notifyDataSetChanged();
                    updateView();
                }
            });

        }
        catch(Exception e) {
            // A failure while binding is only logged, and the row is returned as far as it was
            // bound.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        return convertView;
    }

    /**
     * Row-click callback: onAssignClick on select, onRemoveClick on deselect, each called after
     * the set has changed.
     */
    public interface OnAssignRemoveListener {
        public void onAssignClick(Product2 p);
        public void onRemoveClick(Product2 p);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // With a null constraint the results stay empty, which publishResults treats like
                // no match.
                if (constraint != null) {
                    List<Product2> list = searchProduct(constraint.toString());
                    results.values = list;
                    results.count = list.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches redraw; only a non-empty result replaces products, so an empty one
                // leaves the list that searchProduct set.
                if (results != null && results.count > 0) {
                    products = (List<Product2>) results.values;
                    notifyDataSetChanged();
                    updateView();
                }
                else {
                    notifyDataSetChanged();
                    updateView();

                }
            }
        };

        return filter;
    }

    // Returns a fresh list that is filled once the server responds.
    public List<Product2> searchProduct(String searchStr){
        // Replaced before the request so old rows clear at once; the returned list is the same
        // object the callback fills later.
        products = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("searchString", searchStr);
        Call<Product2.GlobalProductsPage> myCall = ApiServiceFactory2.getClientAPIService().searchGlobalProducts(AppPreferences.getChainID(activity),jsonObject);
        myCall.enqueue(new Callback<Product2.GlobalProductsPage>() {
            @Override
            public void onResponse(Call<Product2.GlobalProductsPage> call, retrofit2.Response<Product2.GlobalProductsPage> response) {
                // The list is refilled only on an HTTP success whose body reports status true;
                // otherwise it stays empty, but the view still refreshes so the fragment can show
                // its empty state.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isStatus()) {
                        products.clear();
                        products.addAll(response.body().getData());
                    }
                }
                notifyDataSetChanged();
                updateView();

            }

            @Override
            public void onFailure(Call<Product2.GlobalProductsPage> call, Throwable t) {
                // On a network failure the list stays empty and only a toast is shown, with no
                // refresh.
                CommonUtils.showToast(activity, activity.getString(R.string.something_went_wrong));

            }
        });
        return products;
    }

    /**
     * Cached row views plus the watcher now attached to the price field, so the next bind can
     * detach it.
     */
    public class ProductViewHolder {
        TextView productName;
        TextView subHeading;
        CheckBox toggle;
        RelativeLayout container;
        EditText priceInput;
        TextWatcher textWatcher;
        ImageView image;
    }

    public class PriceTextWatcher implements TextWatcher {
        private EditText priceField;
        Product2 product;

        public PriceTextWatcher(EditText priceField, Product2 product) {
            this.priceField = priceField;
            this.product = product;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the tag set in getView, so the price goes to whichever product sits at that
            // position now, not the one given to the constructor.
            int pos = (Integer) priceField.getTag();
            product = products.get(pos);
            String price = priceField.getText().toString();

            if (product.getProductID()==1){
                ErrorHelper.LogD("QB_LOGSSS",product.getProductID()+" "+product.getProductPrice()+" "+price);
            }

            // The parsed price is stored on the product object in products, which can be the same
            // object held in selectedProducts.
            product.setProductPrice(StringUtils.parseDouble(price));
        }

    }
    /**
     * With checkAll true, adds every product in the current results to the selection; with false
     * it only redraws if asked.
     */
    public void updateSelectionList(boolean checkAll, Boolean isCallNotify) {
        if (checkAll) {
                for (Product2 product : products) {
                    if (!selectedProducts.contains(product)) {
                        selectedProducts.add(product);
                    }
                }
        }
        if (isCallNotify) {
            notifyDataSetChanged();
            updateView();
        }
    }
    /**
     * Deselects only the products in the current results and returns them, e.g. with 4 selected of
     * which 2 are shown, those 2 come back and the other 2 stay; checkAll has no effect here, and
     * updateView is not called.
     */
    public List<Product2> updateSelectionListRemove(boolean checkAll, Boolean isCallNotify) {
        List<Product2> removeSubCategory = new ArrayList<>();

        for (Product2 product : products) {
            if (selectedProducts.contains(product)) {
                removeSubCategory.add(product);
                selectedProducts.remove(product);
            }
        }


        if (isCallNotify) {
            notifyDataSetChanged();
        }
        return removeSubCategory;
    }
    /**
     * Returns a copy of the selection in HashSet order, so callers can change it without touching
     * the adapter.
     */
    public List<Product2> getSelectedProductList() {
        List<Product2> products1= new ArrayList<>();
        products1.addAll(selectedProducts);
        return products1;
    }
    /**
     * Lets the fragment choose its empty view from the current list.
     */
    public void updateView() {
        if (fragment != null)
            fragment.showEmptyView(products);
    }



}
