/*
 * Shows stock-movement rows from one static list of Variant items in RecyclerViews, either as a
 * bare product-name list or as a detail row with every stock figure. All adapters share the static
 * source list and the current filtered list, so applyFilter narrows what every adapter shows and
 * then updateList notifies each listed adapter. An adapter is listed when it is constructed and
 * dropped when its RecyclerView leaves the window or the adapter is detached from it. It is listed
 * again with a full refresh when the RecyclerView is reattached. Callers fill variants and then
 * call applyFilter or updateList to redraw.
 */
package com.ixvefen.application.mpos.activities.StockMovement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StockMovement.model.StockMovementModel.Variant;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StockMovementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source rows shared by every adapter and by applyFilter. filteredVariants may hold a
     * reference to this same list object, so assigning a new list to this field is not shown until
     * applyFilter runs or another adapter is constructed.
     */
    public static List<Variant> variants = new ArrayList<>();
    /**
     * Rows every adapter actually displays; getItemCount and onBindViewHolder both index into it.
     * It is either the same object as variants or a new list built by applyFilter.
     */
    private static List<Variant> filteredVariants = new ArrayList<>();
    /**
     * Every adapter constructed is added here, removed while its RecyclerView is detached from the
     * window, and added again when it is reattached. An adapter replaced on its RecyclerView is
     * removed. updateList notifies all listed adapters.
     */
    private static List<StockMovementAdapter> adapters = new ArrayList<>();
    /**
     * Fixed per adapter: 0 selects the product-name layout and 1 the detail layout.
     * onCreateViewHolder and onBindViewHolder switch on this field, not on RecyclerView's item
     * view type.
     */
    private final int viewType;
    /**
     * Watches window attachment of each RecyclerView this adapter is attached to, so updateList
     * reaches only adapters whose list is on screen.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The contains check prevents a second entry, since the constructor already listed the
            // adapter. The refresh runs only when the adapter is listed again, and it catches up
            // on updateList calls made while it was unlisted.
            if (!adapters.contains(StockMovementAdapter.this)) {
                adapters.add(StockMovementAdapter.this);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Once removed, the adapter gets no updateList notifications until its view is
            // attached again.
            adapters.remove(StockMovementAdapter.this);
        }
    };

    public StockMovementAdapter(int viewType) {
        this.viewType = viewType;
        // Points the shown list back at the full source list, so constructing any adapter drops a
        // filter applied earlier, for all adapters.
        filteredVariants = variants;
        adapters.add(this);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is added per RecyclerView and removed in onDetachedFromRecyclerView, so
        // each view this adapter serves gets one listener.
        recyclerView.addOnAttachStateChangeListener(windowListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        adapters.remove(this);
    }

    /**
     * Only notifies and does not rebuild filteredVariants, so call applyFilter instead when the
     * displayed subset must follow changes in variants.
     */
    public static void updateList() {
        for (StockMovementAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Chooses the layout by the adapter's own viewType; RecyclerView's viewType parameter is
        // not consulted.
        switch (this.viewType) {
            case 0:
                View viewProduct = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_movement_product, parent, false);
                holder = new StockMovementProductViewHolder(viewProduct);
                break;
            case 1:
                View viewDetails = LayoutInflater.from(parent.getContext()).inflate(R.layout.stockmoment_list, parent, false);
                holder = new StockMovementDetailViewHolder(viewDetails);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                StockMovementProductViewHolder stockMovementProductViewHolder = (StockMovementProductViewHolder) holder;
                // Case 0 shows only the product name of the row at this position in
                // filteredVariants.
                stockMovementProductViewHolder.productName.setText(filteredVariants.get(position).getProductName());
                break;
            case 1:
                Variant model = filteredVariants.get(position);
                StockMovementDetailViewHolder detailViewHolder = (StockMovementDetailViewHolder) holder;
                detailViewHolder.productName.setText(model.getProductName());
                // Each figure shows "-" when its field is null, as happens when the JSON row lacks
                // that key; otherwise it shows the value passed through
                // CommonUtils.removeLastFromDouble.
                detailViewHolder.stockOpening.setText(model.getStockOpening() != null ? CommonUtils.removeLastFromDouble(model.getStockOpening()) : "-");
                detailViewHolder.stockIn.setText(model.getStockIn() != null ? CommonUtils.removeLastFromDouble(model.getStockIn()) : "-");
                detailViewHolder.stockTransfer.setText(model.getStockTransfer() != null ? CommonUtils.removeLastFromDouble(model.getStockTransfer()) : "-");
                // The sold column is filled from stockOrder. Further down, the TA ratio and
                // inventory days columns come from itr and dsi.
                detailViewHolder.stockSold.setText(model.getStockOrder() != null ? CommonUtils.removeLastFromDouble(model.getStockOrder()) : "-");
                detailViewHolder.stockOut.setText(model.getStockOut() != null ? CommonUtils.removeLastFromDouble(model.getStockOut()) : "-");
                detailViewHolder.stockValidation.setText(model.getStockValidation() != null ? CommonUtils.removeLastFromDouble(model.getStockValidation()) : "-");
                detailViewHolder.stockNet.setText(model.getStockNet() != null ? CommonUtils.removeLastFromDouble(model.getStockNet()) : "-");
                detailViewHolder.stockClose.setText(model.getStockClosing() != null ? CommonUtils.removeLastFromDouble(model.getStockClosing()) : "-");
                detailViewHolder.avgCostPrice.setText(model.getAvgCost() != null ? CommonUtils.removeLastFromDouble(model.getAvgCost()) : "-");
                detailViewHolder.stockClosingCost.setText(model.getStockClosingCost() != null ? CommonUtils.removeLastFromDouble(model.getStockClosingCost()) : "-");
                detailViewHolder.taRatio.setText(model.getItr() != null ? CommonUtils.removeLastFromDouble(model.getItr()) : "-");
                detailViewHolder.inventoryDays.setText(model.getDsi() != null ? CommonUtils.removeLastFromDouble(model.getDsi()) : "-");
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Counts the filtered rows, so after applyFilter every adapter reports the narrowed size.
        return filteredVariants.size();
    }

    class StockMovementProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName;

        public StockMovementProductViewHolder(@NonNull View view) {
            super(view);
            productName = view.findViewById(R.id.textView_productNameDetails);
        }
    }

    class StockMovementDetailViewHolder extends RecyclerView.ViewHolder {
        /**
         * Thirteen views, each filled from one Variant field in case 1 of onBindViewHolder.
         */
        TextView productName, stockOpening, stockIn, stockTransfer, stockSold, stockOut, stockValidation, stockNet, stockClose, avgCostPrice, stockClosingCost, taRatio, inventoryDays;

        public StockMovementDetailViewHolder(@NonNull View view) {
            super(view);
            productName = view.findViewById(R.id.textView_productNameDetails);
            stockOpening = view.findViewById(R.id.textView_StockOpening);
            stockIn = view.findViewById(R.id.textView_StockIn);
            stockTransfer = view.findViewById(R.id.textView_StockTransfer);
            stockSold = view.findViewById(R.id.textView_StockSold);
            stockOut = view.findViewById(R.id.textView_StockOut);
            stockValidation = view.findViewById(R.id.textView_StockValidation);
            stockNet = view.findViewById(R.id.textView_StockNet);
            stockClose = view.findViewById(R.id.textView_StockClose);
            avgCostPrice = view.findViewById(R.id.textView_AvgCostPrice);
            stockClosingCost = view.findViewById(R.id.textView_AvgStockClosingCost);
            taRatio = view.findViewById(R.id.textView_TARatio);
            inventoryDays = view.findViewById(R.id.textView_InventoryDays);
        }
    }

    /**
     * Rebuilds filteredVariants from variants as a new list, keeping rows whose product name
     * contains the pattern regardless of case, then notifies every listed adapter. A null or empty
     * constraint copies all rows. The emptiness check runs before trimming, so a constraint of two
     * spaces trims to "", which every name contains, and all rows are kept. Example: " Milk "
     * becomes "milk" and matches "Skim Milk".
     */
    public static void applyFilter(CharSequence constraint) {
        List<Variant> filteredList = new ArrayList<>();

        if (constraint == null || constraint.length() == 0) {
            filteredList.addAll(variants);
        } else {
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (Variant item : variants) {
                if (item.getProductName().toLowerCase().contains(filterPattern)) {
                    filteredList.add(item);
                }
            }
        }

        // Assigning a fresh list leaves variants untouched, so a later empty constraint restores
        // all rows.
        filteredVariants = filteredList;
        updateList();
    }

}
