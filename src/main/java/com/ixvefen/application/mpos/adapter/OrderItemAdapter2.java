/*
 * Shows order lines in a RecyclerView where each row lets the user edit the item's price and
 * choose which taxes and product-level additional charges apply to it. Binding fills the row's
 * text and attaches a PriceTextWatcher that writes price edits straight back into the OrderItem.
 * It then rebuilds the charge and tax toggle rows from the lists fetched from TaxRepository in the
 * constructor. Toggle choices live in two maps keyed by product ID; these outlive any single row
 * and are handed out by getTaxList and getChargeList. The filter narrows the shown rows by product
 * name, searching the list that was given to the constructor.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class OrderItemAdapter2 extends RecyclerView.Adapter<OrderItemAdapter2.OrderItemViewHolder> implements Filterable {


    /**
     * Used only to look up strings and colours while binding rows.
     */
    Context context;

    /**
     * The list rows are drawn from; the filter replaces it with its result, so position and count
     * refer to the filtered list.
     */
    List<OrderItem> items = Collections.emptyList();
    /**
     * Starts as the same list as items and is not replaced by publishResults, so it stays the full
     * source that every filter pass searches.
     */
    List<OrderItem> filteredItems = Collections.emptyList();

    /**
     * Both lists are fetched once in the constructor; every row builds its toggles from whatever
     * they hold when it is bound.
     */
    List<Tax> taxes = new ArrayList<>();
    List<AdditionalCharge> additionalCharges = new ArrayList<>();

    // Selected taxes and charges, keyed by product ID
    HashMap<Integer, List<Tax>> productTaxes = new HashMap<>();
    HashMap<Integer, List<AdditionalCharge>> productCharges = new HashMap<>();

    private LayoutInflater inflater;

    public OrderItemAdapter2(Context context, List<OrderItem> items, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        // Both fields point at one list at first, so an empty filter query shows every item again.
        this.filteredItems = items;
        this.taxes = TaxRepository.getTaxList();
        this.additionalCharges = TaxRepository.getAdditionalChargesList();
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.assign_list_item, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {

        final OrderItem item = items.get(position);

        holder.productName.setText(item.getProductName());

        // The old watcher must come off before setText, or setting this item's price would fire
        // the watcher of the item this recycled row showed before and overwrite that item's
        // prices.
        if (holder.textWatcher != null)
            holder.amountEdit.removeTextChangedListener(holder.textWatcher);
        // The box shows the actual price rounded with CommonUtils.ROUNDING_NUMBER; the new watcher
        // is attached only after this, so filling the box writes nothing back.
        holder.amountEdit.setText(""+ StringUtils.roundDouble(item.getProductActualPrice(), CommonUtils.ROUNDING_NUMBER));

        String extra = "";

        // A size name takes priority over a variant name, and both appear under the size label.
        // For size "M" and category "Tea" the text is "<size label> : M\n<category label> :
        // Tea\n".
        if (!StringUtils.isEmpty(item.getSizeName())) {
            extra = extra + context.getString(R.string.size) + " : " + item.getSizeName() + "\n";
        } else if (!StringUtils.isEmpty(item.getVariantName())) {
            extra = extra + context.getString(R.string.size) + " : " + item.getVariantName() + "\n";
        } if (!StringUtils.isEmpty(item.getCategoryName())) {
            extra = extra + context.getString(R.string.category) + " : " + item.getCategoryName() + "\n";
        } if (!StringUtils.isEmpty(item.getBarcode())) {
            extra = extra + context.getString(R.string.barcode) + " : " + item.getBarcode() + "\n";
        } if (!StringUtils.isEmpty(item.getSku())) {
            extra = extra + context.getString(R.string.sku) + " : " + item.getSku();
        } if (!StringUtils.isEmpty(item.getHSNOrSACCode())) {
            extra = extra + context.getString(R.string.hsn_sac_code) + " : " + item.getHSNOrSACCode();
        }

        holder.itemExtras.setText(extra);

        // A new watcher is bound to this bind's item and kept on the holder so that the next bind
        // can detach it.
        holder.textWatcher = new PriceTextWatcher(item);
        holder.amountEdit.addTextChangedListener(holder.textWatcher);

        // Each fill method clears its own layout first, so binding a row again does not stack
        // duplicate toggle rows.
        fillCharges(item, holder);
        fillTax(item, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * textWatcher holds the watcher currently attached to amountEdit; it is null until the first
     * bind.
     */
    class OrderItemViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView additionalChargeLabel;
        TextView taxChargeLabel;
        TextView itemExtras;
        EditText amountEdit;
        TextWatcher textWatcher;
        LinearLayout taxesLayout;
        LinearLayout additionalChargesLayout;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            this.productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            this.additionalChargeLabel = (TextView) itemView.findViewById(R.id.additional_charge_label);
            this.taxChargeLabel = (TextView) itemView.findViewById(R.id.tax_charge_label);
            this.itemExtras = (TextView) itemView.findViewById(R.id.item_extras);
            this.amountEdit = (EditText) itemView.findViewById(R.id.et_item_amount);
            this.taxesLayout = (LinearLayout) itemView.findViewById(R.id.ll_taxes);
            this.additionalChargesLayout = (LinearLayout) itemView.findViewById(R.id.ll_additional_charges);
        }
    }

    /**
     * Builds one toggle row per repository tax and marks the taxes already chosen for this item's
     * product ID; a click adds or removes that tax in the per-product map.
     */
    public void fillTax(final OrderItem orderItem, OrderItemViewHolder holder) {

        holder.taxesLayout.removeAllViews();

        if (this.taxes != null && this.taxes.size() > 0) {
            for (int index = 0; index < this.taxes.size(); index++) {
                ViewGroup root = (ViewGroup) this.inflater.inflate(R.layout.charge_selection_view, null);
                LinearLayout layout = (LinearLayout) root.findViewById(R.id.create_product_tax_parent);
                final View checkView = root.findViewById(R.id.create_product_tax_check);
                TextView labelView = ((TextView) root.findViewById(R.id.create_product_tax_name));
                labelView.setText(taxes.get(index).getTaxName());

                // With no map entry the product counts as having no taxes; this empty list is not
                // stored at bind time.
                List<Tax> productTaxes = new ArrayList<>();

                if (this.productTaxes.containsKey(orderItem.getProductID())) {
                    productTaxes = this.productTaxes.get(orderItem.getProductID());
                }

                // contains relies on Tax.equals, because the stored entries are copies (see the
                // click handler), not the repository objects themselves.
                if (productTaxes.contains(this.taxes.get(index))) {
                    ((TextView) checkView).setText("P");
                    ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    ((TextView) checkView).setText("I");
                    ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.black));
                }

                // The loop index is copied to a final local so that the click listener can read
                // it.
                final int position = index;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map is read at click time, not at bind time, so every row for the
                        // same product ID edits one shared list.
                        List<Tax> productTaxes = new ArrayList<>();

                        if (OrderItemAdapter2.this.productTaxes.containsKey(orderItem.getProductID())) {
                            productTaxes = OrderItemAdapter2.this.productTaxes.get(orderItem.getProductID());
                        }

                        if (productTaxes.contains(taxes.get(position))) {
                            // remove also matches through Tax.equals, so the stored copy is
                            // dropped even though it is a different object.
                            productTaxes.remove(taxes.get(position));
                            ((TextView) checkView).setText("I");
                            ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.black));
                        } else {
                            // A copy made with the Tax copy constructor is stored, so later
                            // changes to the stored entry do not reach the repository list.
                            productTaxes.add(new Tax(taxes.get(position)));
                            ((TextView) checkView).setText("P");
                            ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        }
                        // The put is needed when the list was just created; for an existing entry
                        // it stores the same list again.
                        OrderItemAdapter2.this.productTaxes.put(orderItem.getProductID(), productTaxes);
                    }
                });

                holder.taxesLayout.addView(root);
            }
        } else {
            // With no taxes at all, the label text is replaced by a red notice and no toggle rows
            // are added.
            holder.taxChargeLabel.setText(context.getString(R.string.no_tax_available));
            holder.taxChargeLabel.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Works like fillTax, but only for additional charges whose applied-on level is product,
     * keeping choices in productCharges.
     */
    public void fillCharges(final OrderItem orderItem, OrderItemViewHolder holder) {

        holder.additionalChargesLayout.removeAllViews();

        if  (this.additionalCharges != null && this.additionalCharges.size() > 0) {
            for (int position = 0; position < this.additionalCharges.size(); position++) {

                // The level is compared to "PRODUCT" ignoring case; a charge at any other level
                // gets no row.
                if(this.additionalCharges.get(position).getAppliedOnLevel().equalsIgnoreCase("PRODUCT")) {
                    ViewGroup root = (ViewGroup) this.inflater.inflate(R.layout.charge_selection_view, null);
                    LinearLayout layout = (LinearLayout) root.findViewById(R.id.create_product_tax_parent);
                    final View checkView = root.findViewById(R.id.create_product_tax_check);
                    TextView labelView = ((TextView) root.findViewById(R.id.create_product_tax_name));
                    labelView.setText(additionalCharges.get(position).getName());

                    List<AdditionalCharge> productCharges = new ArrayList<>();

                    if (this.productCharges.containsKey(orderItem.getProductID())) {
                        productCharges = this.productCharges.get(orderItem.getProductID());
                    }

                    if (productCharges.contains(this.additionalCharges.get(position))) {
                        ((TextView) checkView).setText("P");
                        ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        ((TextView) checkView).setText("I");
                        ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.black));
                    }

                    final int adpos = position;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<AdditionalCharge> productCharges = new ArrayList<>();

                            if (OrderItemAdapter2.this.productCharges.containsKey(orderItem.getProductID())) {
                                productCharges = OrderItemAdapter2.this.productCharges.get(orderItem.getProductID());
                            }

                            if (productCharges.contains(additionalCharges.get(adpos))) {
                                productCharges.remove(additionalCharges.get(adpos));
                                ((TextView) checkView).setText("I");
                                ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.black));
                            } else {
                                // A copy is stored, so edits to the chosen charge do not touch the
                                // repository object.
                                productCharges.add(new AdditionalCharge(additionalCharges.get(adpos)));
                                ((TextView) checkView).setText("P");
                                ((TextView) checkView).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            }
                            OrderItemAdapter2.this.productCharges.put(orderItem.getProductID(), productCharges);
                        }
                    });

                    holder.additionalChargesLayout.addView(root);
                }
            }
        } else {
            holder.additionalChargeLabel.setText(context.getString(R.string.no_charge_available));
        }

        // The label colour turns red in both branches, whether or not any charges exist.
        holder.additionalChargeLabel.setTextColor(context.getResources().getColor(R.color.red));
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter whose two steps share state only through the adapter's
        // fields.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android runs publishResults on the UI thread; it swaps in the result list and
                // redraws every row from it.
                items = (ArrayList<OrderItem>)results.values;
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<OrderItem> items = new ArrayList<>();

                // filteredItems is null only if the constructor received null, in which case a
                // copy of items becomes the source.
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>(OrderItemAdapter2.this.items);
                }

                // Matching lowercases both sides and tests for a substring, so "tea" matches
                // "Green Tea"; null items and null names never match.
                if (constraint != null && constraint.length() != 0) {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < filteredItems.size(); i++) {
                        final OrderItem data = filteredItems.get(i);
                        if (data !=null && data.getProductName()!=null &&
                                data.getProductName().toLowerCase().contains(constraint.toString())) {
                            items.add(data);
                        }
                    }
                    results.count = items.size();
                    results.values = items;
                } else {
                    // A null or empty query returns the whole source list.
                    results.count = filteredItems.size();
                    results.values = filteredItems;
                }
                return results;
            }
        };
    }

    /**
     * Returns the live map, so the caller sees toggles made after this call, and changes the
     * caller makes show up the next time a row is bound.
     */
    public HashMap<Integer, List<Tax>> getTaxList() {
        return productTaxes;
    }

    public HashMap<Integer, List<AdditionalCharge>> getChargeList() {
        return productCharges;
    }

    /**
     * Watches one row's price box and writes each edit back into the OrderItem it was created for.
     */
    public class PriceTextWatcher implements TextWatcher {

        OrderItem item;

        public PriceTextWatcher(OrderItem orderItem) {
            this.item = orderItem;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Base price and actual price are both set to the same parsed value, so any earlier
            // gap between them is gone after an edit.
            double price = StringUtils.parseDouble(editable.toString());
            item.setProductBasePrice(price);
            item.setProductActualPrice(price);
        }
    }
}
