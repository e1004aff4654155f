/*
 * Shows the stock products picked for a stock entry as a filterable RecyclerView list, with each
 * row's name, quantity with unit, line cost and an attributes link. The constructor keeps one list
 * as both the shown list and the filter source, and filter results replace only the shown list.
 * Row taps, delete taps and attribute taps go to the OnProductItemListener with the bound product
 * or its attribute list. The adapter itself never changes the product list, so the caller owns any
 * removal and must refresh the adapter after it.
 */
package com.ixvefen.application.mpos.inventoryAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.StockCustomAttributes;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockConfirmationAdapter extends RecyclerView.Adapter<StockConfirmationAdapter.StockViewHolder> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list currently displayed. Each published filter result replaces it.
     */
    private List<StockProduct> products = Collections.emptyList();
    /**
     * Unfiltered source for the filter. It is kept apart from the shown list so that an empty
     * query can restore every product.
     */
    private List<StockProduct> allProducts = Collections.emptyList();
    private List<ValidationFormAdapter.ValidationViewHolder> validationHolders = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    /**
     * This is a field initializer, so the units are read from MeasurementUnitDao each time an
     * adapter is constructed, before the constructor body runs.
     */
    List<MeasurementUnit> measurementUnits = MeasurementUnitDao.getMeasurementUnits();

    boolean editable;

    private OnProductItemListener listener;

    public StockConfirmationAdapter(Context context, boolean editable, List<StockProduct> products, LayoutInflater inflater, OnProductItemListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.products = products;
        this.editable = editable;
        allProducts = products;
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stock_confirm_list_item, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {
        final StockProduct product = products.get(position);
        holder.name.setText(product.getProductName());
        // A positive purchase order sub ID marks a line tied to a purchase order, which is priced
        // at its base price. Other lines use the display cost price. Either way the price is
        // multiplied by the display quantity, so 2.5 × 4 gives 10, and the result is formatted
        // with the app's country code.
        if (product.getPurchaseOrderSubID() > 0)
            holder.cost.setText("" + StringUtils.getCurrencyFormate(product.getProductBasePrice() * product.getDisplayQuantity(), QBApp.countryCode));
        else
            holder.cost.setText("" + StringUtils.getCurrencyFormate(product.getDisplayCostPrice() * product.getDisplayQuantity(), QBApp.countryCode));
        // The quantity text is the display quantity passed through removeLastFromDouble, then a
        // space and the display unit name.
        holder.quantity.setText(CommonUtils.removeLastFromDouble(product.getDisplayQuantity()) + " " + product.getDisplayUnitName());

        // The attributes link shows only when the product has at least one custom attribute. A
        // null list hides it just as an empty list does.
        if (product.getStockCustomAttributesList() != null && product.getStockCustomAttributesList().size() > 0)
            holder.showAttributes.setVisibility(View.VISIBLE);
        else
            holder.showAttributes.setVisibility(View.GONE);

        if (product.getPurchaseOrderSubID() > 0 && product.getQuantityFulfilled() > 0) {
            holder.extraQuantity.setVisibility(View.GONE);
            holder.extraQuantity.setText("Remaining Qty: " + (product.getQuantityOrdered() - product.getQuantityFulfilled()));
        } else
            holder.extraQuantity.setVisibility(View.GONE);


        // Each listener captures the product bound now, so its callback carries the product the
        // row last showed.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductRemove(product);
            }
        });
        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductClick(product);
            }
        });

        holder.showAttributes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onStockAttributeList(product.getStockCustomAttributesList());
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public Filter getFilter() {
        // As with any Android Filter, performFiltering runs off the main thread and publishResults
        // runs on it, so only publishResults swaps the shown list.
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                products = (ArrayList<StockProduct>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {

                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<StockProduct> filterList = new ArrayList<>();
                ArrayList<MeasurementUnit> filterListMeasurementUnit = new ArrayList<>();
                // If no source list is held, the shown list is copied so that filtering has a
                // base.
                if (allProducts == null) {
                    allProducts = new ArrayList<>(products);
                }

                // The query and the fields are lowercased and checked as substrings of the product
                // name or the variant name. A product with a null variant name never matches a
                // non-empty query, even if its name does. For example, "Tea" finds product "Green
                // tea" with variant "Large".
                if (charSequence != null && charSequence.length() != 0) {
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allProducts.size(); i++) {
                        StockProduct stockProduct = allProducts.get(i);
                        if (stockProduct != null && stockProduct.getProductName() != null && stockProduct.getVariantName() != null &&
                                (stockProduct.getProductName().toLowerCase().contains(charSequence.toString()) || stockProduct.getVariantName().toLowerCase().contains(charSequence.toString()))) {
                            filterList.add(stockProduct);
                        }

                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    // An empty or null query hands back the full source list itself.
                    results.count = allProducts.size();
                    results.values = allProducts;
                }
                return results;
            }
        };
    }

    /**
     * Implemented by the hosting screen, which decides what a row tap, a delete tap or an
     * attributes tap does.
     */
    public interface OnProductItemListener {
        void onProductClick(StockProduct product);

        void onProductRemove(StockProduct product);

        void onStockAttributeList(List<StockCustomAttributes> stockCustomAttributes);
    }

    /**
     * The delete view is looked up as an ImageView but kept as a plain View, because only its
     * click listener is used.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        LinearLayout productLayout;
        TextView showAttributes;
        TextView name, quantity, cost;
        TextView extraQuantity;
        View deleteButton;

        public StockViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.selected_product_name);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_delete);
            quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            extraQuantity = (TextView) itemView.findViewById(R.id.tv_extra_qty);
            cost = (TextView) itemView.findViewById(R.id.tv_cost);
            productLayout = (LinearLayout) itemView.findViewById(R.id.layout_stock_product);
            showAttributes = (TextView) itemView.findViewById(R.id.textView_showAttributeData);
        }
    }
}
