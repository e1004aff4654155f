/*
 * Shows order items as a checkable list and tracks which ones the user has picked. Each row shows
 * the product name, with a green "(%)" marker when a discount applies, and a barcode line that is
 * hidden when the barcode is empty. Tapping a row adds the item to selectedItems or removes it,
 * and sets the checkbox in place. Callers read the live selection through getSelectedProductList,
 * or replace it through updateSelectedListIte, which rebinds every row. Membership checks use the
 * list's contains and remove, so they depend on how OrderItem defines equality.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderItemSelectAdapter extends RecyclerView.Adapter<OrderItemSelectAdapter.OrderItemViewHolder> {
    List<OrderItem> orderItems = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * The selection owned by this adapter. Row taps, the checkbox state on bind and
     * getSelectedProductList all read this same list.
     */
    private List<OrderItem> selectedItems = new ArrayList<>();

    public OrderItemSelectAdapter(Context context, List<OrderItem> orderItems, List<OrderItem> selectedItems, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.orderItems = orderItems;
        // Copies a non-empty initial selection, so later taps do not change the caller's list. A
        // null or empty selection keeps the fresh empty list.
        if (selectedItems != null && selectedItems.size() > 0) {
            this.selectedItems = new ArrayList<>(selectedItems);
        }
    }

    public void updateSelectedListIte(List<OrderItem> selectedProducts) {
        // Stores the given list itself, without copying, so later taps add to and remove from the
        // caller's list.
        this.selectedItems = selectedProducts;
        notifyDataSetChanged();
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_item_view, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        final OrderItem orderItem = orderItems.get(position);
        // Sets the plain name first. The discount branch below replaces it, so a recycled row
        // never keeps an old marker.
        holder.nameView.setText(orderItem.getProductName());

        if (orderItem.isDiscountAvailable()) {
            holder.nameView.setText(orderItem.getProductName() + " (%)");
            // Colors only the "(%)" part of the name text.
            CommonUtils.setSpan(holder.nameView, "(%)", ContextCompat.getColor(context, R.color.green));
        }
        holder.subHeadingView.setText("Barcode: " + orderItem.getBarcode());
        // Visibility is set in both branches because a recycled view may carry the other state
        // from its previous row.
        if (StringUtils.isEmpty(orderItem.getBarcode())) {
            holder.subHeadingView.setVisibility(View.GONE);
        } else {
            holder.subHeadingView.setVisibility(View.VISIBLE);
        }
        // Syncs the checkbox from the selection on each bind, so a recycled view does not keep
        // another item's check state.
        if (selectedItems.contains(orderItem)) {
            holder.selectionCheckBox.setChecked(true);
        } else {
            holder.selectionCheckBox.setChecked(false);
        }
        // Registered again on each bind, so the listener captures this row's item. It updates the
        // checkbox directly instead of notifying the adapter.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.contains(orderItem)) {
                    selectedItems.remove(orderItem);
                    holder.selectionCheckBox.setChecked(false);
                } else {
                    selectedItems.add(orderItem);
                    holder.selectionCheckBox.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    public List<OrderItem> getSelectedProductList() {
        return selectedItems;
    }

    class OrderItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView subHeadingView;
        CheckBox selectionCheckBox;
        RelativeLayout container;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            selectionCheckBox = (CheckBox) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            subHeadingView = (TextView) itemView.findViewById(R.id.tv_sub_heading);
        }

    }

}
