/*
 * Shows order items in a RecyclerView, one row per item with name, quantity, optional remarks and
 * rounded price. Delete and quantity taps are passed back through OnFineDineProductListener. The
 * adapter keeps a reference to the caller's list and never modifies it, so the listener must
 * update the list and notify the adapter for a change to show.
 */
package com.ixvefen.application.mpos.activities.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class FineDineSelectedProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty default is always replaced by the list passed to the constructor.
     */
    List<OrderItem> items = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private OnFineDineProductListener listener;

    public FineDineSelectedProductAdapter(Context context, List<OrderItem> items, LayoutInflater inflater, OnFineDineProductListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.product_finedine_item, viewGroup, false);
        FineDineProductViewHolder holder = new FineDineProductViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handlers below capture this item at bind time, and rebinding a recycled row
        // installs new handlers for its new item.
        final OrderItem orderItem = items.get(position);
        FineDineProductViewHolder viewHolder = (FineDineProductViewHolder) holder;
        viewHolder.productName.setText(CommonUtils.FormatText(orderItem.getProductName()));
        viewHolder.quantity.setText(String.valueOf(orderItem.getQuantityOrdered()));
        if (StringUtils.isEmpty(orderItem.getKotRemarks())) {
            viewHolder.remarks.setVisibility(View.GONE);
        } else {
            viewHolder.remarks.setVisibility(View.VISIBLE);
            viewHolder.remarks.setText(orderItem.getKotRemarks());
        }
        // Math.round drops the fraction, so 12.5 shows as 13 and 12.4 as 12, after the app's
        // currency symbol and a space.
        viewHolder.productPrice.setText(QBApp.getInstance().getCurrencySymbol() + " " + Math.round(orderItem.getProductValue()));

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's adapter position at click time instead of the bound position,
                // so the index stays current if rows moved since binding. It can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed or laid out.
                listener.onProductDelete(orderItem, holder.getAdapterPosition());
            }
        });
        viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An increase always passes true with a step of 1.
                listener.onQuantityChange(orderItem, true, 1d);
            }
        });
        viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the quantity at least 1: at quantity 1 a minus tap is ignored, so removing
                // the row has to go through delete.
                if (orderItem.getQuantityOrdered() > 1)
                    listener.onQuantityChange(orderItem, false, 1d);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up each child view once per inflated row, so binding doesn't repeat findViewById.
     */
    class FineDineProductViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        TextView quantity;
        TextView remarks;
        TextView productPrice;
        ImageView deleteButton;
        ImageView plusButton;
        ImageView minusButton;

        public FineDineProductViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            remarks = (TextView) itemView.findViewById(R.id.tv_remarks);
            productPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            plusButton = (ImageView) itemView.findViewById(R.id.bt_plus);
            minusButton = (ImageView) itemView.findViewById(R.id.bt_minus);
        }
    }

    /**
     * The host implements these callbacks. For onQuantityChange, action true means increase, false
     * means decrease, and change is the step size.
     */
    public interface OnFineDineProductListener {

        void onProductDelete(OrderItem orderItem, int adapterPosition);

        void onQuantityChange(OrderItem item, Boolean action, double change);
    }
}
