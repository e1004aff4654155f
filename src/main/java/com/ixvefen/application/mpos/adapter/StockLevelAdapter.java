/*
 * Shows stock-level rows for Product3 items in a RecyclerView and narrows them three ways: a text
 * search through the Filter, a category and brand choice in sortCategoryWise, and an in-stock flag
 * with quantity ordering in applyFilter. Search and category selection rebuild the shown list from
 * originalList, which stays empty until updateOriginalValues supplies a copy, so that call must
 * come first. applyFilter works on whatever is currently shown, and its in-stock flag is also read
 * by later searches. Each path ends with notifyDataSetChanged so bound rows match the list.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StocklevelActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockLevelAdapter extends RecyclerView.Adapter<StockLevelAdapter.StockLevelViewHolder> implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows actually bound. The constructor stores the caller's list itself, so sortCategoryWise
     * and applyFilter change that list in place until a search replaces it.
     */
    List<Product3> displayList = Collections.emptyList();
    List<Product3> originalList = Collections.emptyList();
    /**
     * Set by applyFilter and read by performFiltering, so once it is on, every later search also
     * drops items whose inventory amount is zero or less.
     */
    private boolean inStockOnly = false;

    public StockLevelAdapter(Context context, List<Product3> displayList, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.displayList = displayList;
        // Starts empty rather than as a copy of displayList, so searching or choosing a category
        // before updateOriginalValues yields an empty list.
        originalList = new ArrayList<>();
    }

    @Override
    public StockLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stock_level_list_item, parent, false);
        return new StockLevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockLevelViewHolder holder, int position) {
        Product3 model = displayList.get(position);
        // Html.fromHtml turns markup in the name into styled text, and appending an empty string
        // turns it back into a plain String, so tags are stripped and no styling is kept.
        holder.productName.setText(Html.fromHtml(model.getProductName()) + "");
        holder.brandName.setText(context.getString(R.string.brand) + ": " + model.getBrandName());
        holder.categoryName.setText(context.getString(R.string.category) + ": " + model.getCategoryName());
        holder.unitName.setText(context.getString(R.string.unit) + ": " + model.getUnitName());
        holder.sku.setText(context.getString(R.string.sku) + ": " + model.getSku());
        holder.barcode.setText(context.getString(R.string.barcode) + ": " + model.getBarcode());
        // Cost is formatted with the app-wide QBApp.countryCode as it stands at bind time.
        holder.inventoryCost.setText(
                context.getString(R.string.stock_cost) + ": " + StringUtils.getCurrencyFormate(model.getInventoryCost(), QBApp.countryCode));
        holder.inventoryAmount.setText(CommonUtils.removeLastFromDouble(model.getInventoryAmount()));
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
                // Replaces the reference instead of copying, so after any search displayList is
                // the filter's own ArrayList and no longer the list passed to the constructor.
                displayList = (ArrayList<Product3>) results.values;
                // refresh the list with filtered data
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Product3> filteredArrayList = new ArrayList<>();
                ArrayList<Product3> nonFilterList = new ArrayList<>();
                if (originalList == null) {
                    originalList = new ArrayList<>(displayList);
                }
                // A query matches when it occurs, ignoring case, anywhere in the name, barcode,
                // category or brand. Barcode may be null, but name, category and brand must not
                // be. For example "mil" matches a product named "Milk".
                if (constraint != null && constraint.length() != 0) {
                    String constraintStr = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalList.size(); i++) {
                        Product3 data = originalList.get(i);
                        if (data.getProductName().toLowerCase().contains(constraintStr) ||
                                (data.getBarcode() != null && data.getBarcode().toLowerCase().contains(constraintStr)) ||
                                data.getCategoryName().toLowerCase().contains(constraintStr) ||
                                data.getBrandName().toLowerCase().contains(constraintStr) ||
                                String.valueOf(data.getBrandName()).toLowerCase().contains(constraintStr)) {
                            // Only amounts above zero pass the in-stock rule: amounts 0, 3.5 and
                            // -1 leave just the 3.5 item.
                            if (inStockOnly) {
                                if (data.getInventoryAmount() > 0) {
                                    filteredArrayList.add(data);
                                }
                            } else {
                                filteredArrayList.add(data);
                            }
                        }
                    }
                    // set the Filtered result to return
                    results.count = filteredArrayList.size();
                    results.values = filteredArrayList;
                } else {
                    for (int i = 0; i < originalList.size(); i++) {
                        Product3 data = originalList.get(i);
                        if (inStockOnly) {
                            if (data.getInventoryAmount() > 0) {
                                nonFilterList.add(data);
                            }
                        } else {
                            nonFilterList.add(data);
                        }
                    }
                    results.count = nonFilterList.size();
                    results.values = nonFilterList;
                }
                return results;
            }
        };
    }

    /**
     * Copies the given products, so later changes to the caller's list do not alter what search
     * and category selection draw from. The shown rows are not refreshed here.
     */
    public void updateOriginalValues(List<Product3> products) {
        originalList = new ArrayList<>(products);
    }

    /**
     * Rebuilds the shown list from originalList for a category and brand choice, after mapping the
     * localized "all" labels to the English sentinels. A single choice matches by case-sensitive
     * substring, so brand "Co" selects a brand "Coco". Choosing both needs case-insensitive
     * equality on each. The in-stock flag is not applied here.
     */
    public void sortCategoryWise(String cat, String brand) {
        if (cat.equalsIgnoreCase("सभी केटेगरी")) {
            cat = "All Category";
        }

        if (brand.equalsIgnoreCase("सभी ब्रांड")) {
            brand = "All Brand";
        }
        if (cat.equalsIgnoreCase("All Category") && brand.equalsIgnoreCase("All Brand")) {
            //get all list
            displayList.clear();
            displayList.addAll(originalList);
        } else {
            displayList.clear();
            for (Product3 product : originalList) {
                if (cat.equalsIgnoreCase("All Category")) {
                    if (product.getBrandName().contains(brand)) {
                        displayList.add(product);
                    }
                } else if (brand.equalsIgnoreCase("All Brand")) {
                    if (product.getCategoryName().contains(cat)) {
                        displayList.add(product);
                    }
                } else {
                    if (product.getCategoryName().equalsIgnoreCase(cat) && product.getBrandName().equalsIgnoreCase(brand)) {
                        displayList.add(product);
                    }
                }
            }
        }

        // Lets the hosting stock-level screen show its empty state whenever the rebuilt list has
        // no items.
        if (context instanceof StocklevelActivity) {
            ((StocklevelActivity) context).shoNoData(displayList.isEmpty());
        }

        notifyDataSetChanged(); // refreshes the adapter
    }

    public int listSize() {
        return displayList.size();
    }

    /**
     * Looks up the row's eight text views once, so binding only sets text.
     */
    class StockLevelViewHolder extends RecyclerView.ViewHolder {
        TextView productName, unitName, brandName, categoryName, sku, barcode, inventoryAmount, inventoryCost;

        public StockLevelViewHolder(View itemView) {
            super(itemView);

            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            unitName = (TextView) itemView.findViewById(R.id.tv_unit_name);
            brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
            categoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
            sku = (TextView) itemView.findViewById(R.id.tv_sku);
            barcode = (TextView) itemView.findViewById(R.id.tv_barcode);
            inventoryAmount = (TextView) itemView.findViewById(R.id.tv_inventory_amount);
            inventoryCost = (TextView) itemView.findViewById(R.id.tv_inventory_cost);
        }
    }

    /**
     * When the flag is on, removes out-of-stock items from the current list in place. It then
     * sorts by inventory amount: 0 is ascending, 1 is descending, and any other value keeps the
     * current order. For amounts 5, 0, 2, type 0 gives 0, 2, 5. Turning the flag off does not
     * bring removed items back; they return only when search or category selection rebuilds from
     * originalList.
     */
    public void applyFilter(boolean inStockOnly, int orderType) {
        this.inStockOnly = inStockOnly;

        if (this.inStockOnly) {
            List<Product3> filteredList = new ArrayList<>();
            for (Product3 product : displayList) {
                if (product.getInventoryAmount() > 0) {
                    filteredList.add(product);
                }
            }
            displayList.clear();
            displayList.addAll(filteredList);
        }

        if (orderType == 0) { // ascending by inventory amount
            Collections.sort(displayList, new Comparator<Product3>() {
                @Override
                public int compare(Product3 o1, Product3 o2) {
                    return Double.compare(o1.getInventoryAmount(), o2.getInventoryAmount());
                }
            });
        } else if (orderType == 1) { // descending by inventory amount
            Collections.sort(displayList, new Comparator<Product3>() {
                @Override
                public int compare(Product3 o1, Product3 o2) {
                    return Double.compare(o2.getInventoryAmount(), o1.getInventoryAmount());
                }
            });
        }

        notifyDataSetChanged();
    }
}
