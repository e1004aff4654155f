/*
 * Lists the orders of a split bill, one row per order, with its ID and a pay-now action. Tapping
 * pay-now passes the order ID and the row's current position to onItemListListener. The adapter
 * itself neither changes the list nor tracks payment.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Order;

import java.util.ArrayList;

public class SplitBillPayAdapter extends RecyclerView.Adapter<SplitBillPayAdapter.SplitBillPayViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    ArrayList<Order> orders = new ArrayList<>();

    onItemListListener listener;

    public SplitBillPayAdapter(Context context, LayoutInflater inflater, ArrayList<Order> orders, onItemListListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public SplitBillPayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row inflates dialog_split_orders_payment, which must contain the tv_order_id and
        // tv_pay_now views the holder looks up.
        View view = inflater.inflate(R.layout.dialog_split_orders_payment, viewGroup, false);
        return new SplitBillPayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SplitBillPayViewHolder holder, int position) {
        // The ID is captured at bind time, so the click reports the order this row showed when it
        // was last bound.
        final String orderId = orders.get(position).getOrderID();
        holder.orderIdText.setText(orderId);

        holder.payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it reflects later moves in the
                // list, and it is RecyclerView.NO_POSITION while the row has no position.
                listener.onItemSelection(orderId, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    class SplitBillPayViewHolder extends RecyclerView.ViewHolder {

        TextView orderIdText;
        TextView payNowButton;
        public SplitBillPayViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) itemView.findViewById(R.id.tv_order_id);
            payNowButton = (TextView) itemView.findViewById(R.id.tv_pay_now);
        }
    }

    public interface onItemListListener{
        void onItemSelection(String order, int position);
    }
}
