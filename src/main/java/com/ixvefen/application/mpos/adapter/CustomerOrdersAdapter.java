/*
 * Lists order id strings in a RecyclerView and filters them by substring. Each row shows the id
 * with the order-number view hidden, and a tap calls OnOrderClick.onOrder with that id. The filter
 * searches originalIds, which starts as the constructor's list. publishResults swaps orderIds for
 * the matches and redraws.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CustomerOrdersAdapter extends RecyclerView.Adapter<CustomerOrdersAdapter.OrderViewHolder> implements Filterable {

    private LayoutInflater inflater;
    Context context;
    private OnOrderClick orderClickListener;
    List<String> orderIds=Collections.emptyList();
    List<String> originalIds=Collections.emptyList();
    private HashSet<String> hashSet = new HashSet<>();

    public interface OnOrderClick{
        public void onOrder(String orderId);
    }

    /**
     * orderIds and originalIds share the caller's list, so an empty query shows that same list
     * again.
     */
    public CustomerOrdersAdapter(Context context, List<String> orderIds, LayoutInflater inflater, OnOrderClick orderClickListener) {
        this.context=context;
        this.inflater=inflater;
        this.orderIds=orderIds;
        this.originalIds=orderIds;
        this.orderClickListener = orderClickListener;
        hashSet.addAll(orderIds);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.orderid_view, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {

        final String orderId=orderIds.get(position);
        holder.tvOrderId.setText(orderId);
        holder.tvOrderNo.setVisibility(View.GONE);
        holder.orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a non-null listener must be passed to the
                // constructor.
                orderClickListener.onOrder(orderId);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderIds.size();
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the position
     * it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder{

        LinearLayout orderView;
        TextView tvOrderId,tvOrderNo;

        public OrderViewHolder(View itemView) {
            super(itemView);

            tvOrderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            tvOrderNo = (TextView) itemView.findViewById(R.id.order_no);
            orderView = (LinearLayout) itemView.findViewById(R.id.order_view);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // With an empty query values is originalIds itself, so the cast needs the
                // constructor list to be an ArrayList.
                orderIds = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                final List<String> allItems = new ArrayList<String>();
                // originalIds is set by the constructor, so this copy runs only when a null list
                // was passed in.
                if (originalIds == null) {
                    originalIds = new ArrayList<String>(orderIds);
                }
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = originalIds.size();
                    filterResults.values = originalIds;
                } else {
                    // The query and the ids are both lowercased, so matching ignores case.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalIds.size(); i++) {
                        String orderId = originalIds.get(i);

                        // For example, query "A12" becomes "a12" and matches id "ORD-a123",
                        // because that id lowercases to "ord-a123".
                        if (orderId.toLowerCase().contains(constraint)) {
                            allItems.add(originalIds.get(i));
                        }
                    }
                    filterResults.count = allItems.size();
                    filterResults.values = allItems;
                }
                return filterResults;
            }
        };
    }
}
