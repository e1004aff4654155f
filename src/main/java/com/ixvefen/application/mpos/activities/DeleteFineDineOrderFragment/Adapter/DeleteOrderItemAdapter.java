/*
 * Lists the items of an existing order so each can be marked for voiding, with a KOT header
 * whenever the KOT number changes from the row above. Each row shows either a remove button or a
 * quantity editor, and tapping remove opens the editor. A per-row text watcher writes typed
 * quantities straight into the item's void quantity, capped at the ordered quantity. Plus and
 * minus taps change nothing here; they go to the host's listener together with the row position.
 */
package com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class DeleteOrderItemAdapter extends RecyclerView.Adapter<DeleteOrderItemAdapter.OrderItemViewHolder> {

    /**
     * Replaced by the constructor's list; the adapter keeps that list object and writes void
     * quantities into its items in place, so the host sees them without any copy.
     */
    List<OrderItem> items = Collections.emptyList();
    private final LayoutInflater inflater;
    /**
     * Receives plus and minus taps; the adapter never changes quantities for those itself.
     */
    OnDeleteOrderItemListener listener;
    public DeleteOrderItemAdapter(Context context, List<OrderItem> nonKotItemList, LayoutInflater layoutInflater, OnDeleteOrderItemListener listener) {
        inflater = layoutInflater;
        this.items = nonKotItemList;
        this.listener = listener;
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.delete_order_item, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, final int position) {
        // Headers appear only at the start of each run of equal KOT numbers, so rows of one KOT
        // must sit next to each other; for KOT numbers 4, 4, 7 the headers show on rows 0 and 2.
        OrderItem kotItem = items.get(position);
        if (position == 0) {
            holder.kotLayout.setVisibility(View.VISIBLE);
            holder.kotNumberText.setText("KOT " + kotItem.getKotNumber());
        } else if (items.get(position - 1).getKotNumber() == items.get(position).getKotNumber()) {
            holder.kotLayout.setVisibility(View.GONE);
        } else {
            holder.kotLayout.setVisibility(View.VISIBLE);
            holder.kotNumberText.setText("KOT " + kotItem.getKotNumber());
        }

        if (StringUtils.isEmpty(kotItem.getBatchVariantName())) {
            holder.nameText.setText(kotItem.getProductName());
        } else {
            holder.nameText.setText(kotItem.getProductName() + " - " + kotItem.getBatchVariantName());
        }
        // Items sold in a unit other than PIECE show the quantity as a decimal with the unit's
        // short name; piece items drop the fraction, so an ordered 2.0 shows as "2 X ".
        if (kotItem.getSoldInValue() != null && !kotItem.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.unitNameText.setVisibility(View.VISIBLE);
            holder.quantityText.setText(kotItem.getQuantityOrdered() + " X ");
            holder.unitNameText.setText("" + CommonUtils.getUnitShortName(kotItem.getSoldInValue()));
        } else {
            holder.unitNameText.setVisibility(View.GONE);
            holder.quantityText.setText((int) kotItem.getQuantityOrdered() + " X ");
        }
        // A row whose void quantity is already above zero opens with the editor shown, so a
        // rebound row keeps the state the user left it in.
        if(kotItem.getVoidQuantity() > 0){
            holder.removeButton.setVisibility(View.GONE);
            holder.quantityLayout.setVisibility(View.VISIBLE);
        }else{
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.quantityLayout.setVisibility(View.GONE);
        }
        // The tag must be set before the watcher is attached, because afterTextChanged finds the
        // item by this position rather than by the item it was built with.
        holder.quantityEdit.setTag(position);
        QuantityTextWatcher textWatcher = new QuantityTextWatcher(holder.quantityEdit, kotItem, holder);
        // A recycled holder still carries the watcher from its previous binding; removing it first
        // stops edits on this row from also landing in the previously bound item.
        if (holder.textWatcher != null)
            holder.quantityEdit.removeTextChangedListener(holder.textWatcher);
        holder.textWatcher = textWatcher;
        holder.quantityEdit.addTextChangedListener(textWatcher);
        // Each setText fires the new watcher, which writes the shown value back into the void
        // quantity; for piece items the next setText replaces it with the whole-number form, so
        // 1.0 becomes "1".
        holder.quantityEdit.setText(String.valueOf(kotItem.getVoidQuantity()));
        if (kotItem.getSoldInValue() != null && !kotItem.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.quantityEdit.setText(String.valueOf(kotItem.getVoidQuantity()));
            // Decimal input is allowed only for non-piece units; piece items accept digits only.
            holder.quantityEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            holder.quantityEdit.setText("" + (int)StringUtils.parseDouble(String.valueOf(kotItem.getVoidQuantity())));
            holder.quantityEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            holder.quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        // Remove only swaps the button for the editor; minus and plus report a step of 1 to the
        // listener.
        holder.removeButton.setOnClickListener(view -> showQuantityEditor(holder, kotItem, view));
        holder.minusButton.setOnClickListener(view -> onMinusClicked(kotItem,holder,view));
        holder.plusButton.setOnClickListener(view -> onPlusClicked(kotItem,holder,view));
    }

    /**
     * Rewriting the text with the whole-number void quantity passes through the watcher, so the
     * item's void quantity is set to that value as well.
     */
    private static void showQuantityEditor(OrderItemViewHolder holder, OrderItem kotItem, View view) {
        holder.removeButton.setVisibility(View.GONE);
        holder.quantityLayout.setVisibility(View.VISIBLE);
        holder.quantityEdit.setText(""+(int) StringUtils.parseDouble(String.valueOf(kotItem.getVoidQuantity())));
    }

    /**
     * The position is read when the button is tapped, not when the row was bound, so a row that
     * moved since binding reports where it is now.
     */
    private void onMinusClicked(OrderItem kotItem, OrderItemViewHolder holder, View view) {
        listener.onCartItemQuantityChanges(kotItem, false, 1, holder.getAbsoluteAdapterPosition());
    }

    private void onPlusClicked(OrderItem kotItem, OrderItemViewHolder holder, View view) {
        listener.onCartItemQuantityChanges(kotItem, true, 1, holder.getAbsoluteAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implemented by the host: isIncreased gives the direction, quantity the step size and
     * position the row to redraw.
     */
    public interface OnDeleteOrderItemListener {
        void onCartItemQuantityChanges(OrderItem orderItem, Boolean isIncreased, double quantity, int position);
    }

    /**
     * Keeps the row's views and the watcher now attached to its quantity editor, so the next
     * binding can detach it.
     */
    static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout kotLayout;
        TextView kotNumberText;
        TextView quantityText;
        TextView nameText;
        TextView removeButton;
        ImageView minusButton;
        ImageView plusButton;
        TextView unitNameText;
        EditText quantityEdit;
        View quantityLayout;
        QuantityTextWatcher textWatcher;
        public OrderItemViewHolder(View itemView) {
            super(itemView);
            kotLayout = (RelativeLayout) itemView.findViewById(R.id.ll_kot);
            kotNumberText = itemView.findViewById(R.id.tv_kot_no);
            quantityText = (TextView) itemView.findViewById(R.id.item_qty);
            nameText = (TextView) itemView.findViewById(R.id.item_name);
            removeButton = (TextView) itemView.findViewById(R.id.bt_remove);
            minusButton = itemView.findViewById(R.id.bt_minus);
            plusButton = itemView.findViewById(R.id.bt_plus);
            unitNameText = itemView.findViewById(R.id.tv_unit_name);
            quantityEdit = itemView.findViewById(R.id.et_quantity);
            quantityLayout = itemView.findViewById(R.id.ll_item_quantity);
        }
    }

    /**
     * Not static because it reads the adapter's item list; a new one is made at each binding and
     * replaces the previous one.
     */
    public class QuantityTextWatcher implements TextWatcher {
        private final EditText editText;
        OrderItem item;
        OrderItemViewHolder holder;

        public QuantityTextWatcher(EditText editText, OrderItem item, OrderItemViewHolder holder) {
            this.editText = editText;
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Views are recycled, so look the item up by the position stored in the tag.
            int pos = (int) editText.getTag();
            item = items.get(pos);
            // An empty field counts as 0, so clearing the editor resets the void quantity to zero.
            String quantity = String.valueOf(editable);
            if (quantity.isEmpty())
                quantity = "0";
            // A parse result of -1 leaves the void quantity as it was.
            double d = StringUtils.parseDouble(quantity);
            if (d == -1)
                return;

            // Piece items drop any fraction, so typing 2.7 stores 2.
            if(item.getSoldInValue() == null || item.getSoldInValue().equalsIgnoreCase("PIECE"))
            {
                d = (int)d;
            }

            // The void quantity can't exceed what was ordered: with 3 ordered, typing 5 stores 3
            // and rewrites the field to "3", which runs this watcher again and stores 3 through
            // the first branch.
            if (d <= item.getQuantityOrdered()) {
                item.setVoidQuantity(d);
            } else {
                d = (int)item.getQuantityOrdered();
                item.setVoidQuantity(d);
                if(item.getSoldInValue() == null || item.getSoldInValue().equalsIgnoreCase("PIECE"))
                    holder.quantityEdit.setText("" + (int)d);
                else
                    holder.quantityEdit.setText("" + d);
            }
        }
    }
}
