/*
 * Shows order items as rows in which the user picks items to deliver and sets how many of each.
 * Selection lives in the caller's selectedItems list, which the adapter changes directly. Each
 * row's Deliver label, plus and minus buttons and quantity field add or remove the item there and
 * write a quantity back through setDeliveryQuantity. After each such change, the whole selected
 * list goes to the onItemSelction listener. A Filter narrows displayedItems by product name
 * against the unfiltered allItems, and rows for items sold in a unit other than PIECE hide the
 * stepper buttons and show the unit instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeliveryItemAdapter extends RecyclerView.Adapter<DeliveryItemAdapter.ItemViewHolder> implements Filterable {

    /**
     * Rows are bound from this list; it starts as the same list as allItems and is replaced by
     * each published filter result.
     */
    List<OrderItem> displayedItems = Collections.emptyList();

    /**
     * Holds the caller's list reference, so adding or removing items here is visible to the
     * caller, and getSelectedItems returns this same list.
     */
    private List<OrderItem> selectedItems = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by all rows and rewritten on each Deliver label click with that item's ordered
     * quantity.
     */
    private double lastQuantity = 1;
    private onItemSelction selectionListener;
    /**
     * Unfiltered source that the filter always searches; it is only replaced when it is null.
     */
    private List<OrderItem> allItems = Collections.emptyList();
    /**
     * Used to format prices; the constructor overwrites it from the chain's registered address
     * country.
     */
    private String countryCode = "IN";

    public DeliveryItemAdapter(Context context, List<OrderItem> items, List<OrderItem> selectedItems, LayoutInflater inflater,
                               onItemSelction selectionListener) {
        this.context = context;
        this.inflater = inflater;
        displayedItems = items;
        this.selectedItems = selectedItems;
        lastQuantity = 1;
        this.allItems = items;
        // Needs ChainReceiptSync.getChainInfo to return chain data when the adapter is built,
        // since getRegAddCountry is called on it.
        this.countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.void_order_item_snippet, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Positions index displayedItems, so after filtering they refer to the filtered list, not
        // to allItems.
        final OrderItem item = displayedItems.get(position);

        // A batch variant ID of -1 gets the plain product name; any other value adds the variant
        // name in parentheses on a second line.
        if (item.getBatchVariantID() == -1) {
            holder.nameView.setText(item.getProductName());
        } else {
            holder.nameView.setText(item.getProductName() + "\n" + "(" + item.getBatchVariantName() + ")");
        }

        // The old watcher is taken off before setText, so this programmatic text does not reach
        // the item this recycled holder was bound to earlier.
        if (holder.textWatcher != null)
            holder.quantityEdit.removeTextChangedListener(holder.textWatcher);
        holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(item.getQuantityOrdered()));
        // Builds the price line as ordered quantity, an "x", then the base price rounded to
        // CommonUtils.ROUNDING_NUMBER places and currency-formatted for countryCode.
        holder.priceView.setText(ReceiptPrinter7.removeLastFromDouble(item.getQuantityOrdered())+"x"+StringUtils.getCurrencyFormate(StringUtils.roundDouble((item.getProductBasePrice()),
                CommonUtils.ROUNDING_NUMBER), countryCode));
        // Captured for the plus button, which never raises the quantity past this value.
        final double quantityOrdered = item.getQuantityOrdered();

        // A non-empty soldInValue other than PIECE (case-insensitive) counts as a measured unit
        // with no stepping; null or empty counts as pieces.
        if ((item.getSoldInValue() != null && item.getSoldInValue().length() > 0) &&
                !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.plusButton.setVisibility(View.GONE);
            holder.minusButton.setVisibility(View.GONE);
            holder.unitView.setText("" + item.getSoldInValue());
            holder.unitView.setVisibility(View.VISIBLE);

        } else {
            holder.plusButton.setVisibility(View.VISIBLE);
            holder.minusButton.setVisibility(View.VISIBLE);
            holder.unitView.setVisibility(View.GONE);
        }
        // The setText calls after this point run with the new watcher attached, so each passes
        // through QuantityWatcher.afterTextChanged for this item.
        holder.textWatcher = new QuantityWatcher(holder.quantityEdit, item, holder);
        holder.quantityEdit.addTextChangedListener(holder.textWatcher);
        holder.removeView.setText(context.getString(R.string.deliver));

        // Selected rows get enabled controls and a visible quantity layout; unselected rows show
        // the Deliver label and hide the quantity layout.
        if (selectedItems.contains(item)) {
            holder.removeView.setVisibility(View.GONE);
            holder.minusButton.setEnabled(true);
            holder.plusButton.setEnabled(true);
            holder.quantityEdit.setEnabled(true);
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity()));

        } else {
            holder.removeView.setVisibility(View.VISIBLE);
            holder.minusButton.setEnabled(false);
            holder.plusButton.setEnabled(false);
            holder.quantityEdit.setEnabled(false);
            holder.quantityLayout.setVisibility(View.GONE);
            holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity()));
        }

        // Only items with an ordered quantity above zero toggle, but the listener is notified on
        // every click.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getQuantityOrdered() > 0) {
                    // Deselect path: the delivery quantity is zeroed and the item leaves the
                    // selection before the text is reset.
                    if (selectedItems.contains(item)) {
                        item.setDeliveryQuantity(0);
                        selectedItems.remove(item);
                        holder.removeView.setVisibility(View.GONE);
                        holder.minusButton.setEnabled(false);
                        holder.plusButton.setEnabled(false);
                        holder.quantityEdit.setEnabled(false);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        lastQuantity = item.getQuantityOrdered();

                        if ((item.getSoldInValue() != null && item.getSoldInValue().length() > 0) &&
                                !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
                            // For measured units the ordered quantity is cut to an int in the
                            // text, so 2.5 shows as "2".
                            holder.quantityEdit.setText("" + (int)lastQuantity);

                        } else {
                            holder.quantityEdit.setText("" + lastQuantity);
                        }

                    } else {
                        // Select path: the quantity field is prefilled with the full ordered
                        // quantity, which also becomes the delivery quantity.
                        selectedItems.add(item);
                        holder.removeView.setVisibility(View.GONE);
                        holder.minusButton.setEnabled(true);
                        holder.plusButton.setEnabled(true);
                        holder.quantityEdit.setEnabled(true);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        lastQuantity = item.getQuantityOrdered();

                        if ((item.getSoldInValue() != null && item.getSoldInValue().length() > 0) &&
                                !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
                            holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(lastQuantity));

                        } else {
                            holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(lastQuantity));
                        }
                        item.setDeliveryQuantity(lastQuantity);
                    }
                }
                if (selectionListener != null) {
                    selectionListener.onOrderItemClick(selectedItems);
                }
            }
        });

        // Steps down by one while the quantity is above 1, so 3 becomes 2. At 1 or below, the item
        // is deselected, the field shows the ordered quantity again and the Deliver label returns.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems.contains(item)) {
                    double q = item.getVoidQuantity();

                    if (q > 1) {
                        q = q - 1;
                        holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(q));
                        item.setDeliveryQuantity(q);
                    } else {
                        selectedItems.remove(item);
                        holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(item.getQuantityOrdered()));
                        item.setDeliveryQuantity(0);
                        holder.quantityLayout.setVisibility(View.GONE);
                        holder.removeView.setVisibility(View.VISIBLE);
                    }
                }
                if (selectionListener != null) {
                    selectionListener.onOrderItemClick(selectedItems);
                }
            }
        });

        // Steps up by one but clamps at the ordered quantity, so with 2.5 ordered a value of 2
        // becomes 2.5. The text is the raw double, so 3 shows as "3.0".
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems.contains(item)) {
                    double q = item.getVoidQuantity();

                    // Once the quantity reaches the ordered amount, further presses change nothing
                    // but still notify the listener.
                    if (q < quantityOrdered) {
                        q = Math.min(q + 1, quantityOrdered);
                        holder.quantityEdit.setText("" + q);
                        item.setDeliveryQuantity(q);
                    }
                }
                if (selectionListener != null) {
                    selectionListener.onOrderItemClick(selectedItems);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering off the main thread and publishResults on it, so
        // displayedItems is only swapped on the UI thread.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                displayedItems = (ArrayList<OrderItem>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<OrderItem> FilteredArrayNames = new ArrayList<>();

                // If the adapter was built with a null list, the full list is rebuilt from what is
                // currently displayed.
                if (allItems == null) {
                    allItems = new ArrayList<>(displayedItems);
                }

                // An empty or null constraint publishes the allItems list itself rather than a
                // copy.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    // Matching is a case-insensitive substring test on product name, so "tea"
                    // matches "Green Tea". Null items and items with null names are skipped.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        OrderItem dataNames = allItems.get(i);
                        if (dataNames != null) {
                            if (dataNames.getProductName() != null) {
                                if (dataNames.getProductName().toLowerCase().contains(constraint.toString())) {
                                    FilteredArrayNames.add(dataNames);
                                }
                            }
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }
        };
    }

    /**
     * Applies typed quantities to the one item bound to its row; onBindViewHolder replaces it on
     * each bind.
     */
    public class QuantityWatcher implements TextWatcher {

        private EditText editText;
        OrderItem item;
        ItemViewHolder holder;

        public QuantityWatcher(EditText editText, OrderItem item, ItemViewHolder holder) {
            this.editText = editText;
            this.item = item;
            this.holder = holder;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            // A parsed value of zero is treated as clearing the quantity.
            double currQuantity = StringUtils.parseDouble(s.toString());
            if (currQuantity == 0) {

                // Zero deselects a selected item and resets the field to the ordered quantity. An
                // unselected item is left as it is.
                if (selectedItems.contains(item)) {
                    item.setDeliveryQuantity(0);
                    selectedItems.remove(item);
                    holder.quantityEdit.setText("" + ReceiptPrinter7.removeLastFromDouble(item.getQuantityOrdered()));
                    item.setDeliveryQuantity(0);
                    holder.quantityLayout.setVisibility(View.GONE);
                    holder.removeView.setVisibility(View.VISIBLE);
                }
            } else if (currQuantity > item.getQuantityOrdered()) {
                editText.setText("" + item.getQuantityOrdered());
                item.setDeliveryQuantity(item.getQuantityOrdered());
            } else {
                item.setDeliveryQuantity(currQuantity);
            }
            // The listener hears of every text change, including ones made by code.
            if (selectionListener != null) {
                selectionListener.onOrderItemClick(selectedItems);
            }
        }
    }

    /**
     * Caches the row's views; textWatcher records the watcher now on quantityEdit so the next bind
     * can remove it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView priceView;
        TextView removeView;
        ImageView minusButton;
        ImageView plusButton;
        LinearLayout quantityLayout;
        EditText quantityEdit;
        TextWatcher textWatcher;
        TextView unitView;

        public ItemViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name);
            removeView = (TextView) view.findViewById(R.id.tv_item_remove);
            minusButton = (ImageView) view.findViewById(R.id.bt_minus);
            plusButton = (ImageView) view.findViewById(R.id.bt_plus);
            quantityEdit = (EditText) view.findViewById(R.id.et_quantity);
            quantityLayout = (LinearLayout) view.findViewById(R.id.layout_quantity);

            quantityEdit = (EditText) view.findViewById(R.id.et_quantity);
            unitView = view.findViewById(R.id.tv_unit);
            priceView = view.findViewById(R.id.item_price);
        }
    }


    /**
     * Returns the live selection list, the same one the caller passed in.
     */
    public List<OrderItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Called with the full current selection after each toggle, step or quantity edit.
     */
    public interface onItemSelction {
        public void onOrderItemClick(List<OrderItem> itemList);
    }
}
