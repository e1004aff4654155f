/*
 * Adapter that lists ProductItems from assign_list_item and lets the user pick products into
 * selectedItems. It keeps two lists: items is what is shown, and allItems is a copy taken at
 * construction that serves as the source for both the text filter and category narrowing. Each
 * bind also rebuilds that product's tax and additional-charge lists into taxMap and chargeMap,
 * matching ID strings against master lists read from TaxRepository in the constructor. When
 * MySquare is enabled, a tap toggles selection directly; otherwise ProductEditDialog must confirm
 * before the item is added. The selection is read back through getAssignItemList.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.ProductEditDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductItem;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AssignProductAdapter extends RecyclerView.Adapter<AssignProductAdapter.ProductViewHolder> implements Filterable {

    /**
     * Displayed rows; at first it is the caller's own list, and after filtering it becomes a fresh
     * ArrayList.
     */
    List<ProductItem> items = Collections.emptyList();
    List<ProductItem> allItems = Collections.emptyList();
    List<Tax> taxes = new ArrayList<>();
    List<AdditionalCharge> additionalCharges = new ArrayList<>();
    /**
     * Keyed by product ID and filled only in setTaxAndChargeValue during binding, so products
     * whose rows were never bound have no entry.
     */
    HashMap<Integer, List<Tax>> taxMap = new HashMap<>();
    HashMap<Integer, List<AdditionalCharge>> chargeMap = new HashMap<>();
    /**
     * Membership is tested with contains and remove, so it depends on ProductItem equality.
     */
    List<ProductItem> selectedItems = new ArrayList<>();
    private LayoutInflater inflater;
    onProductItemClick listener;
    Context context;

    private boolean selectionEnabled;

    boolean showCheckboxes;

    /**
     * items shares the caller's list while allItems is an independent copy; in-place changes to
     * items, such as clear in sortCategoryWise, therefore also change the caller's list.
     */
    public AssignProductAdapter(Context context, Boolean showCheckboxes,
                                List<ProductItem> items, LayoutInflater inflater, onProductItemClick listener) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        allItems = new ArrayList<>(items);
        taxes = TaxRepository.getTaxList();
        additionalCharges = TaxRepository.getAdditionalChargesList();
        this.listener = listener;
        this.showCheckboxes = showCheckboxes;
    }


    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.assign_list_item, parent, false);
        return new ProductViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, final int position) {
        // Any exception thrown while binding is only logged, which can leave the row partly bound.
        try {
            ProductItem item = items.get(position);

            holder.productName.setText(item.getProductName());
            holder.amountEdit.setText("" + StringUtils.roundDouble(item.getProductPrice(), CommonUtils.ROUNDING_NUMBER));
            // Called for its side effect of refreshing taxMap and chargeMap for this product.
            setTaxAndChargeValue(item);

            // Tax, charge and amount views are hidden on every row; only the price, MRP and
            // low-stock texts in infoLayout are shown, and only for selected items.
            holder.taxChargeLabel.setVisibility(View.GONE);
            holder.taxesLayout.setVisibility(View.GONE);
            holder.additionalChargeLabel.setVisibility(View.GONE);
            holder.additionalChargesLayout.setVisibility(View.GONE);
            holder.amountEdit.setVisibility(View.GONE);
            holder.priceText.setText(context.getString(R.string.price) + " : " + QBApp.getInstance().getCurrencySymbol() + StringUtils.roundDouble(item.getProductPrice(), CommonUtils.ROUNDING_NUMBER));
            holder.mrpText.setText(context.getString(R.string.mrp) + " : " + QBApp.getInstance().getCurrencySymbol() + StringUtils.roundDouble(item.getMRP(), CommonUtils.ROUNDING_NUMBER));
            // An empty low-stock quantity shows as NA.
            holder.lowStockText.setText(context.getString(R.string.low_stock_alert) + ": "
                    + (StringUtils.isEmpty(item.getLowStockAlertQuantity()) ? "NA" : item.getLowStockAlertQuantity()));

            if (showCheckboxes) {
                holder.selectToggle.setVisibility(View.VISIBLE);
            } else {
                holder.selectToggle.setVisibility(View.GONE);
            }
            // Set in both branches because holders are recycled; a selected product shows a ticked
            // box and its expanded info panel.
            if (selectedItems.contains(item)) {
                holder.selectToggle.setChecked(true);
                holder.infoLayout.setVisibility(View.VISIBLE);

            } else {
                holder.selectToggle.setChecked(false);
                holder.infoLayout.setVisibility(View.GONE);


            }
            // The handler is recreated on each bind and captures this row's item and holder.
            holder.checkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppPreferences.isEnableMySquare()) {
                        if (selectedItems.contains(item)) {
                            selectedItems.remove(item);
                            holder.selectToggle.setChecked(false);
                        } else {
                            selectedItems.add(item);
                            holder.selectToggle.setChecked(true);
                        }
                        // notifyDataSetChanged rebinds every row, so the checkbox and info panel
                        // are redrawn from selectedItems.
                        notifyDataSetChanged();
                    } else {
                        // Without MySquare a new selection is confirmed through the edit dialog first
                        if (!selectedItems.contains(item)) {
                            // The item is added only inside the dialog's callback, so until that
                            // callback runs, the item stays unselected.
                            new ProductEditDialog(context, item, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedItems.add(item);
                                    holder.selectToggle.setChecked(true);
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            if (selectedItems.contains(item)) {
                                selectedItems.remove(item);

                            }
                            holder.selectToggle.setChecked(false);
                            notifyDataSetChanged();
                        }
                    }

                }
            });
            // A tap outside the checkbox area opens the item through the listener and does not
            // change the selection.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

        } catch (Exception e) {
            // Only the message is logged; the stack trace is not.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView additionalChargeLabel;
        TextView taxChargeLabel;
        TextView extras;
        EditText amountEdit;
        LinearLayout taxesLayout;
        LinearLayout additionalChargesLayout;
        LinearLayout container;
        LinearLayout checkContainer;
        CheckBox selectToggle;
        TextView priceText, mrpText, lowStockText;
        LinearLayout infoLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.tv_product_name);
            additionalChargeLabel = itemView.findViewById(R.id.additional_charge_label);
            taxChargeLabel = itemView.findViewById(R.id.tax_charge_label);
            extras = itemView.findViewById(R.id.item_extras);
            amountEdit = itemView.findViewById(R.id.et_item_amount);
            taxesLayout = itemView.findViewById(R.id.ll_taxes);
            additionalChargesLayout = itemView.findViewById(R.id.ll_additional_charges);
            container = itemView.findViewById(R.id.llContainer);
            checkContainer = itemView.findViewById(R.id.checkContainer);
            selectToggle = itemView.findViewById(R.id.assign_select_toggle);
            priceText = itemView.findViewById(R.id.tv_price);
            mrpText = itemView.findViewById(R.id.tv_mrp);
            lowStockText = itemView.findViewById(R.id.tv_low_stock);
            infoLayout = itemView.findViewById(R.id.ll_info);
            infoLayout.setVisibility(View.GONE);
        }
    }

    public interface onProductItemClick {
        void onItemClick(ProductItem item);

        void updateView(boolean viewState);
    }

    /**
     * afterTextChanged writes straight into product, so product must be assigned before the
     * watcher sees any text change.
     */
    public class PriceTextWatcher implements TextWatcher {
        Product product;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Parses the whole field text on each edit and sets the price from it.
            double price = StringUtils.parseDouble(s.toString());
            product.setProductPrice(price);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<Integer, List<Tax>> getTaxList() {
        return taxMap;
    }

    public HashMap<Integer, List<AdditionalCharge>> getChargeList() {
        return chargeMap;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Copies the result, so items becomes a new list separate from both allItems and
                // the caller's list.
                items = new ArrayList<>((ArrayList<ProductItem>) filterResults.values);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<ProductItem> FilteredList = new ArrayList();
                if (allItems == null) {
                    allItems = new ArrayList<>(items);
                }

                // An empty or null query restores every product from allItems.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = allItems.size();
                    filterResults.values = allItems;
                } else {
                    // Names are compared in lowercase; barcode and SKU are checked in their stored
                    // case against the lowercased query. For example, the query "AB12" becomes
                    // "ab12" and so does not match a SKU stored as "AB12".
                    charSequence = charSequence.toString().toLowerCase();

                    for (int i = 0; i < allItems.size(); i++) {
                        ProductItem product = allItems.get(i);
                        // A product with a null name is skipped even if its barcode or SKU would
                        // match.
                        if (product != null) {
                            if (product.getProductName() != null) {
                                if (product.getProductName().toLowerCase().contains(charSequence.toString())
                                        || product.getBarcode().contains(charSequence.toString())
                                        || product.getSku().contains(charSequence.toString())
                                ) {
                                    FilteredList.add(product);
                                }
                            }

                        }
                    }
                    filterResults.count = FilteredList.size();
                    filterResults.values = FilteredList;
                }
                return filterResults;
            }
        };
    }

    public void setTaxAndChargeValue(ProductItem item) {
        // Splits the comma-separated ID string. For example, "1,3" gives ["1","3"], and against
        // master taxes with IDs 1, 2 and 3 it selects taxes 1 and 3. IDs are compared as exact
        // strings, so " 3" with a space would not match.
        List<String> taxes1 = Arrays.asList(item.getTaxIDs().split(","));
        List<String> charges = Arrays.asList(item.getAdditionalChargeIDs().split(","));

        List<Tax> taxList = new ArrayList<>();
        List<AdditionalCharge> chargeList = new ArrayList<>();

        // split() always returns at least one element, so these checks always pass. The result
        // keeps the order of the master list from TaxRepository, not the order of the ID string.
        if (taxes1 != null && taxes1.size() > 0) {
            for (Tax tax : taxes) {
                if (taxes1.contains(String.valueOf(tax.getTaxID()))) {
                    taxList.add(tax);
                }
            }
        }
        if (charges != null && charges.size() > 0) {
            for (AdditionalCharge charge : additionalCharges) {
                if (charges.contains(String.valueOf(charge.getAdditionalChargeID()))) {
                    chargeList.add(charge);
                }
            }
        }

        // Overwrites any earlier entry for the same product ID, so the maps always hold the lists
        // from that product's latest bind.
        taxMap.put(item.getProductID(), taxList);
        chargeMap.put(item.getProductID(), chargeList);

    }

    /**
     * A category or subcategory value of -1 means no filter on that level. For example, (5, -1)
     * keeps every product in category 5, and (5, 2) keeps only those in subcategory 2. The lists
     * are rebuilt from allItems, which discards any active text filter, and the results are then
     * sorted by product ID.
     */
    public void sortCategoryWise(int categoryId, int subCategoryId) {
        // Clears items in place, so items must be a mutable list.
        items.clear();
        if (categoryId == -1) {
            items.addAll(allItems);
        } else {
            if (subCategoryId != -1) {
                for (ProductItem productItem : allItems) {
                    if (productItem.getCategoryID() == categoryId && productItem.getSubCategoryID() == subCategoryId) {
                        items.add(productItem);
                    }
                }
            } else {
                for (ProductItem productItem : allItems) {
                    if (productItem.getCategoryID() == categoryId) {
                        items.add(productItem);
                    }
                }

            }
        }
        if (listener != null) {
            // Passes true when no product matches, so the caller can show its empty state.
            listener.updateView(items.size() > 0 ? false : true);
        }
        sortData();
        notifyDataSetChanged();
    }

    public void sortData() {
        // Sorts in ascending order of product ID.
        Collections.sort(items, (object1, object2) -> (object1.getProductID() - object2.getProductID()));
    }

    /**
     * Select-all adds only the rows currently in items, so filtered-out products are not selected.
     * Items already in selectedItems are skipped rather than appended again.
     */
    public void updateSelectionList(boolean enableSelection) {
        if (enableSelection) {
            for (ProductItem productItem : items) {
                if (!selectedItems.contains(productItem)) {
                    selectedItems.add(productItem);
                }
            }
        } else {
            selectedItems.clear();
        }
        selectionEnabled = enableSelection;
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, so later taps keep changing what the caller holds.
     */
    public List<ProductItem> getAssignItemList() {
        return selectedItems;
    }
}
