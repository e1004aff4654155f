/*
 * Shows an order's lines so the user can choose which ones to void and how much of each. The
 * chosen items are kept in voidItems, and each item's void quantity is stored on the item itself.
 * A row can be changed by its remove button, which selects the full ordered quantity, by its plus
 * and minus buttons, or by typing in its quantity field. After each change the
 * OnVoidOrderItemClick listener receives the current voidItems. checkVoidQty rebuilds voidItems
 * from the void quantities of the shown items, and the filter narrows the shown items while
 * originalItems keeps the full list.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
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

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoidOrderDetailAdapter extends RecyclerView.Adapter<VoidOrderDetailAdapter.VoidOrderItemViewHolder> implements Filterable {

    /**
     * Rows currently on screen. The filter replaces this list, and the position stored in each
     * quantity field's tag indexes into it.
     */
    List<OrderItem> items = Collections.emptyList();
    /**
     * Items chosen for voiding. The listener and getVoidItemList get this same list object, not a
     * copy.
     */
    private List<OrderItem> voidItems = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch value shared by every row. It holds the ordered quantity of whichever row was bound
     * or clicked last, so it means nothing per row.
     */
    private double lastQuantity = 1;
    private OnVoidOrderItemClick clickListener;
    boolean selectAll;
    /**
     * Unfiltered list that every filter pass searches. It starts as the same list object as items.
     */
    private List<OrderItem> originalItems = Collections.emptyList();

    /**
     * With this constructor the listener stays null, so the button and watcher handlers skip
     * notifying anyone.
     */
    public VoidOrderDetailAdapter(Context context, List<OrderItem> orderList, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.items = orderList;
        this.voidItems = new ArrayList<>();
        this.lastQuantity = 1;
        this.originalItems = orderList;
    }

    /**
     * When selectAll is true, the listener is called here without a null check, so it must be
     * non-null. For example, a line ordered at 3 gets a void quantity of 3 and is added to
     * voidItems before the first bind.
     */
    public VoidOrderDetailAdapter(Context context, List<OrderItem> orderList, LayoutInflater inflater, OnVoidOrderItemClick listener, boolean selectAll) {
        this.context = context;
        this.inflater = inflater;
        this.items = orderList;
        this.voidItems = new ArrayList<>();
        this.lastQuantity = 1;
        this.originalItems = orderList;
        this.clickListener = listener;
        this.selectAll = selectAll;
        if (selectAll){
            for (OrderItem item : orderList) {
                item.setVoidQuantity(item.getQuantityOrdered());
                voidItems.add(item);
            }
            clickListener.onOrderItemClick(voidItems);
        }
    }

    @Override
    public VoidOrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.void_order_item_snippet, parent, false);
        return new VoidOrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VoidOrderItemViewHolder holder, final int position) {
        final OrderItem item = items.get(position);
        String name = item.getProductName();
        // If a batch variant is present, the name is rebuilt from the product name alone. So
        // product "Rice" with bundle "Combo" and variant "B1" shows "Rice - B1" and drops the
        // bundle.
        if (!item.getBundleName().isEmpty()) {
            name = name + " (" + item.getBundleName() + ")";
        }
        if (!StringUtils.isEmpty(item.getBatchVariantName())) {
            name = item.getProductName() + " - " + item.getBatchVariantName();
            if (!StringUtils.isEmpty(item.getSerialNumber())) {
                name = name + "\nSNo.: " + item.getSerialNumber();
            }
        }
        holder.itemName.setText(name);
        // Items sold in units other than PIECE accept decimal and signed input. PIECE items accept
        // whole numbers only.
        if (!item.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.quantityInput.setRawInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            holder.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            holder.quantityInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            holder.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (item.getProductType().equalsIgnoreCase("MEMBERSHIP")) {
            holder.removeButton.setEnabled(false);
        } else {
            holder.removeButton.setEnabled(true);
        }
        // Shows the ordered quantity, followed by "x" and the rounded, currency-formatted base
        // price unless the item is promotional.
        String itemText = "" + CommonUtils.removeLastFromDouble(item.getQuantityOrdered());
        if (!item.getIsPromotionalProduct()) {
            itemText = itemText + "x" + StringUtils.getCurrencyFormate(StringUtils.roundDouble(item.getProductBasePrice(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode);
        }
        holder.priceText.setText(itemText);
        if (StringUtils.isEmpty(item.getBarcode())) {
            holder.barcodeText.setVisibility(View.GONE);
        } else {
            holder.barcodeText.setVisibility(View.VISIBLE);
            holder.barcodeText.setText("Barcode: " + item.getBarcode());
        }
        if (StringUtils.isEmpty(item.getHSNOrSACCode())) {
            holder.hsnText.setVisibility(View.GONE);
        } else {
            holder.hsnText.setVisibility(View.VISIBLE);
            holder.hsnText.setText("HSN: " + item.getHSNOrSACCode());
        }

        // Captured once per bind. The plus button uses it as the cap for the void quantity.
        final double maxVal = item.getQuantityOrdered();
        // Unit-based items are edited only by typing, so the plus and minus buttons are hidden and
        // the unit name is shown. Items with no unit or PIECE get the buttons.
        if (item.getSoldInValue() != null && item.getSoldInValue().length() > 0 && !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.plusButton.setVisibility(View.GONE);
            holder.minusButton.setVisibility(View.GONE);
            holder.unitText.setText("" + item.getSoldInValue());
            holder.unitText.setVisibility(View.VISIBLE);
        } else {
            holder.plusButton.setVisibility(View.VISIBLE);
            holder.minusButton.setVisibility(View.VISIBLE);
            holder.unitText.setVisibility(View.GONE);
        }

        // The last bind's watcher goes before any setText below, so it can't write this row's text
        // into the item it was bound to.
        if (holder.textWatcher != null)
            holder.quantityInput.removeTextChangedListener(holder.textWatcher);

        // In select-all mode the row is locked to its full ordered quantity. No watcher is
        // attached, so the field's text never updates the item.
        if (selectAll){
            lastQuantity = item.getQuantityOrdered();
            if (item.getSoldInValue() != null && item.getSoldInValue().length() > 0 && !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
                // Units other than PIECE get the quantity cast to int, so 2.5 shows as "2". PIECE
                // items show the double as is, such as "3.0".
                holder.quantityInput.setText("" + (int) lastQuantity);
            } else {
                holder.quantityInput.setText("" + lastQuantity);
            }
            holder.quantityInput.setEnabled(false);
            holder.removeButton.setVisibility(View.GONE);
            item.setVoidQuantity(lastQuantity);
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.minusButton.setEnabled(false);
            holder.plusButton.setEnabled(false);
            clickListener.onOrderItemClick(voidItems);
        } else {
            // The watcher reads this tag to find its item in items. Because of that, after
            // filtering it follows the row's current position rather than the item it was created
            // with.
            holder.quantityInput.setTag(position);
            holder.textWatcher = new QuantityTextWatcher(holder.quantityInput, item, holder);
            holder.quantityInput.addTextChangedListener(holder.textWatcher);
        }

        // In normal mode the watcher is already attached, so the setText calls in both branches
        // fire it. The item's void quantity is then re-applied from that text, and the listener is
        // notified during binding.
        if (voidItems.contains(item)) {
            // A selected item with a negative ordered quantity is dropped from voidItems whenever
            // it is bound. Unselected negative lines get no remove button.
            if (item.getQuantityOrdered() < 0) {
                voidItems.remove(item);
            }
            holder.removeButton.setVisibility(View.GONE);
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.quantityInput.setText(""+ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity()));
        } else {
            if (item.getQuantityOrdered() < 0) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            holder.quantityLayout.setVisibility(View.GONE);
            holder.quantityInput.setText(""+ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity()));
        }

        // Acts only on positive ordered quantities or on lines whose inventory behaviour is
        // "Increase". Even when it does nothing else, it still notifies the listener.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getQuantityOrdered() > 0 || item.getInventoryBehaviourOnSales().equalsIgnoreCase("Increase")) {
                    // Deselects the item. The setText below fires the row's watcher, which writes
                    // the ordered quantity back as the void quantity and lets checkVoidQty decide
                    // membership again.
                    if (voidItems.contains(item)) {
                        item.setVoidQuantity(0.00);
                        voidItems.remove(item);
                        holder.removeButton.setVisibility(View.GONE);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        lastQuantity = item.getQuantityOrdered();
                        if (item.getSoldInValue() != null && item.getSoldInValue().length() > 0 && !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
                            holder.quantityInput.setText("" + (int)lastQuantity);
                        } else {
                            holder.quantityInput.setText("" + lastQuantity);
                        }
                    } else {
                        // Selects the full ordered quantity. The watcher fired by setText already
                        // runs checkVoidQty, which drops the item again if its inventory behaviour
                        // is "Increase".
                        voidItems.add(item);
                        holder.removeButton.setVisibility(View.GONE);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        lastQuantity = item.getQuantityOrdered();
                        if (item.getSoldInValue() != null && item.getSoldInValue().length() > 0 && !item.getSoldInValue().equalsIgnoreCase("PIECE")) {
                            holder.quantityInput.setText("" + ReceiptPrinter7.removeLastFromDouble(lastQuantity));
                        } else {
                            holder.quantityInput.setText("" + ReceiptPrinter7.removeLastFromDouble(lastQuantity));
                        }
                        item.setVoidQuantity(lastQuantity);
                    }
                }

                if (clickListener != null)
                    clickListener.onOrderItemClick(voidItems);
            }
        });

        // Works only on selected items. For example, a void quantity of 3 becomes 2, while 1 or
        // less deselects the item and shows the remove button again.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (voidItems.contains(item)) {
                    double value = item.getVoidQuantity();
                    if (value > 1) {
                        value = value - 1;
                        holder.quantityInput.setText("" + CommonUtils.removeLastFromDouble(value));
                        item.setVoidQuantity(value);
                    } else {
                        // setVoidQuantity(0) must follow setText, because the watcher fired by
                        // setText writes the ordered quantity back. The checkVoidQty call below
                        // then removes the item, now that its void quantity is 0.
                        voidItems.remove(item);
                        holder.quantityInput.setText("" + CommonUtils.removeLastFromDouble(item.getQuantityOrdered()));
                        holder.quantityLayout.setVisibility(View.GONE);
                        holder.removeButton.setVisibility(View.VISIBLE);
                        item.setVoidQuantity(0.00);
                    }
                }

                checkVoidQty();

                if (clickListener != null)
                    clickListener.onOrderItemClick(voidItems);
            }
        });

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voidItems.contains(item)) {
                    double value = item.getVoidQuantity();
                    // This compares by exact equality with the ordered quantity, not less-than.
                    // With 5 ordered, 4 becomes 5 and then stays at 5.
                    if (value != maxVal) {
                        value = value + 1;
                        holder.quantityInput.setText("" + CommonUtils.removeLastFromDouble(value));
                        item.setVoidQuantity(value);
                    }
                }

                checkVoidQty();

                if (clickListener != null)
                    clickListener.onOrderItemClick(voidItems);
            }
        });

    }

    /**
     * Writes typed quantities back to the row's item and keeps voidItems and the listener in step.
     * The item passed in is replaced on each change by the one at the field's tagged position.
     */
    public class QuantityTextWatcher implements TextWatcher {
        private EditText editText;
        OrderItem item;
        VoidOrderItemViewHolder holder;

        public QuantityTextWatcher(EditText editText, OrderItem item, VoidOrderItemViewHolder holder) {
            this.editText = editText;
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag holds the position from the last bind in normal mode. Each change therefore
            // updates the item now shown at that position in items.
            int tag = (int)editText.getTag();
            item = items.get(tag);
            double enteredAmt = StringUtils.parseDouble(s.toString());
            // A value of 0 deselects the item, but only if it was selected. An unselected item is
            // left untouched.
            if (enteredAmt == 0.00){
                if (voidItems.contains(item)) {
                    item.setVoidQuantity(0.00);
                    voidItems.remove(item);
                }
            } else if (enteredAmt > item.getQuantityOrdered()){
                editText.setText(""+item.getQuantityOrdered());
                item.setVoidQuantity(item.getQuantityOrdered());
            } else {
                // Negative values, which unit-based items allow, are stored as they are.
                // checkVoidQty then keeps such an item out of voidItems, since it only keeps
                // positive quantities.
                item.setVoidQuantity(enteredAmt);
                checkVoidQty();
            }

            if (clickListener != null)
                clickListener.onOrderItemClick(voidItems);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list, so later taps change what the caller holds.
     */
    public List<OrderItem> getVoidItemList() {
        return voidItems;
    }

    public interface OnVoidOrderItemClick {
        void onOrderItemClick(List<OrderItem> voidItems);
    }

    /**
     * Keeps the last attached watcher in textWatcher so that a rebind can detach it before reusing
     * the row.
     */
    class VoidOrderItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView removeButton;
        ImageView plusButton;
        ImageView minusButton;
        LinearLayout quantityLayout;
        EditText quantityInput;
        TextWatcher textWatcher;
        TextView unitText;
        TextView priceText;
        TextView barcodeText;
        TextView hsnText;

        public VoidOrderItemViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            removeButton = (TextView) itemView.findViewById(R.id.tv_item_remove);

            minusButton = (ImageView) itemView.findViewById(R.id.bt_minus);
            plusButton = (ImageView) itemView.findViewById(R.id.bt_plus);
            quantityInput = (EditText) itemView.findViewById(R.id.et_quantity);
            quantityLayout = (LinearLayout) itemView.findViewById(R.id.layout_quantity);
            quantityInput = (EditText) itemView.findViewById(R.id.et_quantity);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);

            priceText = (TextView) itemView.findViewById(R.id.item_price);
            barcodeText = (TextView) itemView.findViewById(R.id.item_barcode);
            hsnText = (TextView) itemView.findViewById(R.id.item_hsn);
        }

    }


    /**
     * Matches against originalItems, so a narrower query never searches an already filtered list.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Swapping items makes every row rebind. That resets each field's position tag to
                // match the new list.
                items = (ArrayList<OrderItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<OrderItem> results = new ArrayList<OrderItem>();
                // If originalItems is null, a copy of the shown items becomes the base for this
                // and later passes.
                if (originalItems == null)
                    originalItems = new ArrayList<OrderItem>(items);
                // An empty or null query restores the full list.
                if (constraint == null || constraint.length() == 0) {
                    oReturn.count = originalItems.size();
                    oReturn.values = originalItems;
                } else {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalItems.size(); i++) {
                        OrderItem data = originalItems.get(i);
                        // A product name matches case-insensitively. A barcode matches when it
                        // contains the lowercased query, for example "ab12" finds barcode "xab12y"
                        // but not "XAB12Y".
                        if (data != null && data.getProductName() != null && data.getProductName().toLowerCase().contains(constraint.toString())
                                || data.getBarcode() != null && data.getBarcode().contains(constraint)) {
                            results.add(data);
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                return oReturn;
            }
        };

    }
    /**
     * Scans only the shown items, so items hidden by the filter keep their current membership. An
     * item stays selected only if its void quantity is above 0 and its inventory behaviour is not
     * "Increase". The contains check stops duplicates from being added.
     */
    public void checkVoidQty(){
        for (int i = 0; i < items.size(); i++) {
            OrderItem item = items.get(i);
            if (item.getVoidQuantity() > 0 && !item.getInventoryBehaviourOnSales().equalsIgnoreCase("Increase")) {
                if (!voidItems.contains(item)) {
                    voidItems.add(item);
                }
            } else {
                if (voidItems.contains(item)) {
                    voidItems.remove(item);
                }
            }
        }
    }
}
