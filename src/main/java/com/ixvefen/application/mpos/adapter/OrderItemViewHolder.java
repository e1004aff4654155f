/*
 * Holds the views of one order row, looked up once when the holder is created so OrderItemAdapter
 * can bind recycled rows without repeated findViewById calls.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;

class OrderItemViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView priceView;
    TextView totalPriceView;
    TextView extraDetailsView;
    /**
     * Row separator that the adapter hides under the last item.
     */
    View dividerView;
    LinearLayout discountContainer;
    /**
     * Receives inflated modifier and combo part rows; the adapter clears and refills it on each
     * bind.
     */
    LinearLayout modifierContainer;
    LinearLayout bundlesContainer;
    TextView comboView;

    public OrderItemViewHolder(View view) {
        super(view);
        nameView = (TextView) view.findViewById(R.id.item_name);
        priceView = (TextView) view.findViewById(R.id.item_price);
        totalPriceView = (TextView) view.findViewById(R.id.item_total_price);
        extraDetailsView = (TextView) view.findViewById(R.id.item_extra_details);
        dividerView = view.findViewById(R.id.view);
        discountContainer = (LinearLayout) view.findViewById(R.id.discount_container);
        modifierContainer = (LinearLayout) view.findViewById(R.id.modifier_container);
        bundlesContainer=view.findViewById(R.id.bundles_container);
        comboView = view.findViewById(R.id.item_combo);
    }
}
