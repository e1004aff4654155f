/*
 * Shows products as checkable rows and keeps its own set of selected products, which the user
 * changes by tapping rows. Each tap flips the product's sell-online flag, adds it to or removes it
 * from the set, tells the OnAssignRemoveListener, and pushes the new count to the hosting
 * GlobalDeleteCatalogActivity. Bulk methods can add every shown product to the set, replace the
 * set's contents, or take the shown products out of it and return them. Search goes through a
 * Filter that either matches names in memory or queries the database, then swaps the shown list
 * and tells the hosting activity whether anything was found.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.EStoreProductActivity;
import com.ixvefen.application.mpos.activities.GlobalDeleteCatalogActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.activities.UrbanPiperProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nullable;

public class ProductDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list currently shown; every row position indexes into it, and the filter replaces it
     * when results are published.
     */
    List<Product> products=Collections.emptyList();
    /**
     * Unfiltered list used by in-memory search; it starts as the very same list object passed in,
     * not a copy.
     */
    List<Product> originalProducts = Collections.emptyList();
    private HashSet<Product> productSet = new HashSet<>();
    /**
     * The adapter's own selection; row binding, taps and the bulk methods all read and change this
     * set.
     */
    private HashSet<Product> selectedProducts;
    boolean gridMode = false;
    boolean showImages = false;
    int imageWidth = 0;
    int imageHeight = 0;
    boolean mainMode = false;
    /**
     * Together with onlineMode, switches search from the database query to in-memory name
     * matching.
     */
    boolean eStoreProduct = false;
    boolean onlineMode = false;
    private boolean sellOnlineFilter = false;
    /**
     * Called once per row tap, after the selection has already been changed.
     */
    OnAssignRemoveListener listener;
    public ProductDeleteAdapter(Context context, List<Product> products, HashSet<Product> selectedProducts, LayoutInflater inflater, boolean gridMode, OnAssignRemoveListener listener) {
        this.context=context;
        this.inflater=inflater;
        this.products=products;
        this.listener = listener;
        this.productSet.addAll(products);
        originalProducts=products;
        this.gridMode = gridMode;
        this.showImages = AppPreferences.getShowImages(context);
        if(!this.gridMode) {
            // In list mode both dimensions come from image_width, so list images are square; grid
            // mode uses separate width and height values.
            imageWidth = (int) this.context.getResources().getDimension(R.dimen.image_width);
            imageHeight = (int) this.context.getResources().getDimension(R.dimen.image_width);
        } else {
            imageWidth = (int) this.context.getResources().getDimension(R.dimen.grid_image_width);
            imageHeight = (int) this.context.getResources().getDimension(R.dimen.grid_image_height);
        }
        // Copying into a fresh set means later changes made by the caller to its own set do not
        // reach the adapter, and taps here do not change the caller's set.
        this.selectedProducts = new HashSet<>();
        this.selectedProducts.addAll(selectedProducts);
    }

    /**
     * Must be set before filtering starts to pick the in-memory search path.
     */
    public void setEStoreProduct(boolean eStoreProduct){
        this.eStoreProduct = eStoreProduct;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, matching the single view type.
        View view = inflater.inflate(R.layout.product_list_item,parent,false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position
) {
        // getItemViewType always returns 2, so every row takes this branch.
        if(holder.getItemViewType()== 2){
            final Product product  = products.get(position);
            ((ProductViewHolder)holder).nameView.setText(product.getProductName());
            ((ProductViewHolder)holder).priceView.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(product.getProductPrice()));

            ((ProductViewHolder)holder).productImage.setVisibility(View.VISIBLE);
            ((ProductViewHolder)holder).productImageCopy.setVisibility(View.GONE);

            ((ProductViewHolder)holder).bulkEditCheckBox.setClickable(false);

            // The stored PNG is looked up by product ID; if that throws, the image location is
            // used, and if there is none, initials are drawn on a coloured background.
            try {
                Uri imageUri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
                ((ProductViewHolder) holder).productImage.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).productImageCopy.setVisibility(View.GONE);
                ((ProductViewHolder) holder).initialTitleView.setVisibility(View.GONE);
                ((ProductViewHolder) holder).productImage.setImageURI(imageUri);
            } catch (Exception e) {
                // Fallback used only when the stored image lookup failed.
                if (!StringUtils.isEmpty(product.getImageLocation())) {
                    ((ProductViewHolder) holder).productImage.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).productImageCopy.setVisibility(View.GONE);
                    ((ProductViewHolder) holder).initialTitleView.setVisibility(View.GONE);
                    ((ProductViewHolder) holder).productImage.setImageURI(product.getImageLocation());
                }else {
                    ((ProductViewHolder) holder).productImage.setVisibility(View.GONE);
                    ((ProductViewHolder) holder).initialTitleView.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).productImageCopy.setVisibility(View.VISIBLE);
                    // setting initials
                    if (!StringUtils.isEmpty(product.getInitialTitle())) ((ProductViewHolder) holder).initialTitleView.setText(product.getInitialTitle());
                    else ((ProductViewHolder) holder).initialTitleView.setText(CommonUtils.getProductInitials(product.getProductName()));
                    // The background colour comes from the product's colour code, with the grid
                    // flag passed along.
                    CommonUtils.setBackground(context, product.getColorCode(), ((ProductViewHolder) holder).productImageCopy, gridMode);
                }
            }

            //extras
            if (((ProductViewHolder) holder).extrasView != null) {
                // Builds e.g. barcode 123 and SKU A1 into the barcode label, ": 123, ", the SKU
                // label, ": A1"; the comma appears only when a barcode part exists.
                String barcode = "";

                if (!StringUtils.isEmpty(product.getBarcode())) barcode = context.getString(R.string.barcode) + ": " + product.getBarcode();
                String sku = "";
                if (!StringUtils.isEmpty(product.getSkus())) {
                    if (barcode.length() > 0) sku += ", ";
                    sku += context.getString(R.string.sku) + ": " + product.getSkus();
                }
                // If neither barcode nor SKU is set, the extras line is emptied rather than left
                // showing a recycled row's text.
                String content = barcode + sku;
                ((ProductViewHolder) holder).extrasView.setText(content);
            }

            ((ProductViewHolder) holder).sellOnlineView.setVisibility(View.GONE);

            //check box
                ((ProductViewHolder) holder).bulkEditCheckBox.setVisibility(View.VISIBLE);

                // Rows are recycled, so the check state must be set from the selection on every
                // bind.
                if (selectedProducts.contains(product))((ProductViewHolder) holder).bulkEditCheckBox.setChecked(true);
                else ((ProductViewHolder) holder).bulkEditCheckBox.setChecked(false);

            ((ProductViewHolder)holder).containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Toggles membership: a selected product is unmarked for selling online
                        // and removed, any other product is marked and added.
                        if (selectedProducts.contains(product)) {
                            product.setSellOnline(0);
                            selectedProducts.remove(product);
                            ((ProductViewHolder) holder).bulkEditCheckBox.setChecked(false);
                            listener.onRemoveClick(product);
                        } else {
                            product.setSellOnline(1);
                            selectedProducts.add(product);
                            ((ProductViewHolder) holder).bulkEditCheckBox.setChecked(true);
                            listener.onAssignClick(product);
                        }
                        // Redraws all rows, then sends the new selection size to the host, which
                        // must be a GlobalDeleteCatalogActivity or the cast throws a
                        // ClassCastException.
                        notifyDataSetChanged();
                        ((GlobalDeleteCatalogActivity) context).updateCount(selectedProducts.size());
                }
            });

        }
    }

    /**
     * Returns the adapter's live set, not a copy, so changes by the caller alter what the rows
     * show.
     */
    public HashSet<Product> getSellOnlineProduct() {
        return selectedProducts;
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, which after a search may be shorter than the original.
        return products.size();
    }

    /**
     * Looks up each row's views once so binding does not search the layout again.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        TextView priceView;
        SimpleDraweeView productImage;
        ImageView productImageCopy;
        TextView initialTitleView;
        LinearLayout containerView;
        LinearLayout imageLayout;
        TextView extrasView;
        TextView sellOnlineView;
        @Nullable
        CheckBox bulkEditCheckBox;

        public ProductViewHolder(View itemView){
            super(itemView);

            nameView =(TextView)itemView.findViewById(R.id.tv_product_name);
            priceView = (TextView)itemView.findViewById(R.id.tv_product_price);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.product_image);
            productImageCopy = (ImageView) itemView.findViewById(R.id.product_image_copy);
            initialTitleView = (TextView) itemView.findViewById(R.id.initial_title);
            containerView = itemView.findViewById(R.id.container);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            extrasView = (TextView)itemView.findViewById(R.id.tv_extras);
            sellOnlineView = (TextView)itemView.findViewById(R.id.tv_sell_online);
            bulkEditCheckBox = (CheckBox)itemView.findViewById(R.id.cb_bulk_edit);
        }
    }

    /**
     * With sell true, every product in the shown list joins the selection; with false, the rows
     * are only redrawn.
     */
    public void updateSelectionList(boolean sell) {
        if(sell) {
            for (Product product : products) {
                if(!selectedProducts.contains(product)) selectedProducts.add(product);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents but keeps the same set object, so a set obtained earlier from
     * getSellOnlineProduct sees the new selection.
     */
    public void setSelectedItems(HashSet<Product> selectedItems) {
        selectedProducts.clear();
        selectedProducts.addAll(selectedItems);
        notifyDataSetChanged();
    }

    /**
     * Always returns 2, the value onBindViewHolder checks for.
     */
    @Override
    public int getItemViewType(int position){
        if(mainMode){
            boolean isMainActivity = context instanceof MainActivity;
        }
        return 2;

    }
    @Override
    public Filter getFilter() {
        // A new Filter is created on each call; it reads and writes the adapter's lists directly.
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //update grid items
                if (results != null && results.count > 0) {
                    // The shown list is replaced with what the filter found. On zero results the
                    // no-data status is signalled, and previous rows stay only without a result list.
                    products = (ArrayList<Product>) results.values;
                    // Only MainActivity and ProductActivity hosts are told whether the search
                    // found anything.
                    if(context instanceof MainActivity)((MainActivity) context).updateSearchVisibilityStatus(true);
                    else if(context instanceof ProductActivity)((ProductActivity) context).updateSearchVisibilityStatus(true);
                    notifyDataSetChanged();
                }else {
                    //no data
                    if (results != null && results.values != null) products = (List<Product>) results.values;
                    if(context instanceof MainActivity)((MainActivity) context).updateSearchVisibilityStatus(false);
                    else if(context instanceof ProductActivity)((ProductActivity) context).updateSearchVisibilityStatus(false);
                    notifyDataSetChanged();
                }
                // Runs after either branch, so these hosts get the final emptiness and size of the
                // shown list.
                if (context instanceof EStoreProductActivity) {
                    ((EStoreProductActivity) context).shoNoData(products.isEmpty(),products.size());
                }
                if (context instanceof UrbanPiperProductActivity) {
                    ((UrbanPiperProductActivity) context).shoNoData(products.isEmpty(),products.size());
                }
            }

            // Android runs this on a worker thread and hands its result to publishResults on the
            // main thread.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // In-memory path: matches names against originalProducts without touching the
                // database.
                if(eStoreProduct || onlineMode){
                    FilterResults filterResults = new FilterResults();
                    ArrayList<Product> tempList=new ArrayList<Product>();
                    //constraint is the result from text you want to filter against.
                    //originalProducts is the original list
                    if(originalProducts == null){
                        // If the original list is missing, the list currently shown becomes the
                        // base for matching.
                        originalProducts = new ArrayList<>(products);
                    }

                    // An empty or null query restores the whole original list.
                    if (constraint == null || constraint.length() == 0) {
                        filterResults.count = originalProducts.size();
                        filterResults.values = originalProducts;
                    } else {
                        // Both sides are lowercased, so the match is a case-insensitive substring;
                        // e.g. "tea" matches "Green Tea".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < originalProducts.size(); i++) {
                            Product product = originalProducts.get(i);
                            if (product.getProductName().toLowerCase().contains(constraint)){
                                if(sellOnlineFilter && product.getSellOnline() > 0) {
                                    tempList.add(product);
                                } else {
                                    tempList.add(product);
                                }
                            }
                        }
                        // Count and values come from the same list, so publishResults sees a
                        // consistent result.
                        filterResults.count = tempList.size();
                        filterResults.values = tempList;
                    }
                    return filterResults;
                } else {
                    // Database path; a null query returns empty results with count 0 and null
                    // values, so publishResults keeps the current rows and reports no data.
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        // The database results go into a new list, so the shown list is only
                        // replaced when the results are published.
                        ArrayList<Product> found = new ArrayList<>();
                        DatabaseHelper dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
                        // The category passed to the query depends on the host type; MainActivity
                        // is checked first, and any host not listed uses "OTHER".
                        if(context instanceof MainActivity) found.addAll(dbHelper.getSearchProductList((Activity) context, constraint.toString(), "All Items", false));
                        else if(context instanceof MemberShipActivity) found.addAll(dbHelper.getSearchProductList((Activity) context, constraint.toString(), "MEMBERSHIP", false));
                        else if(context instanceof ServiceActivity) found.addAll(dbHelper.getSearchProductList((Activity) context, constraint.toString(), "SERVICE", false));
                        else found.addAll(dbHelper.getSearchProductList((Activity) context, constraint.toString(), "OTHER", false));
                        filterResults.values = found;
                        filterResults.count = found.size();
                    }
                    return filterResults;
                }
            }
        };
        return filter;
    }

    /**
     * Implemented by the host to react to each single-row selection change.
     */
    public interface OnAssignRemoveListener {
        void onAssignClick(Product product);
        void onRemoveClick(Product product);
    }

    /**
     * Removes from the selection only the products in the shown list and returns them in list
     * order; selected products hidden by a search stay selected.
     */
    public List<Product> updateSelectionListRemove(boolean sell) {
        List<Product> removedProducts = new ArrayList<>();
        for (Product product : products) {
            if(selectedProducts.contains(product)) {
                removedProducts.add(product);
                selectedProducts.remove(product);
            }
        }
        notifyDataSetChanged();
        // The returned list is new, so the caller can keep it after the selection changes again.
        return removedProducts;
    }
}
