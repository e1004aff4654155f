/*
 * Shows ongoing orders as cards in a RecyclerView and narrows them by order type through an
 * Android Filter. The adapter keeps two lists: originalOrders, which every filter run reads, and
 * displayedOrders, which is counted and bound. publishResults swaps the filter output into
 * displayedOrders and redraws every row. Each card shows the table and its status for dine-in
 * orders, or the order type for other orders, plus the first customer's name when the order has
 * customers. Taps go to the OnOrderClickListener given at construction, together with the order
 * and its bound position.
 */
package com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnGoingOrderAdapter extends RecyclerView.Adapter<OnGoingOrderAdapter.OrderViewHolder>  implements Filterable {

    /**
     * Replaced as a whole by filter results or by updateOnGoingOrderDataSet; getItemCount and
     * onBindViewHolder read only this list.
     */
    private List<Order> displayedOrders = Collections.emptyList();
    /**
     * Filtering always starts from this list, so one filter's result never narrows the input of
     * the next filter.
     */
    List<Order> originalOrders = Collections.emptyList();
    private final Context context;
    private final OnOrderClickListener listener;

    public interface OnOrderClickListener {
        void onOrderClick(Order order, int position);
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView tableNameView;
        final TextView statusView;
        final TextView customerNameView;

        public OrderViewHolder(View view) {
            super(view);
            tableNameView = view.findViewById(R.id.tv_table_name);
            statusView = view.findViewById(R.id.tv_order_status);
            customerNameView = view.findViewById(R.id.tv_customer_name);
        }
    }

    // Constructor with click listener parameter
    public OnGoingOrderAdapter(Context context, ArrayList<Order> displayedOrders, OnOrderClickListener listener) {
        // Both fields start as the same list object, so an empty constraint hands back the
        // caller's list rather than a copy.
        this.displayedOrders = displayedOrders;
        this.context = context;
        this.listener = listener;
        this.originalOrders = displayedOrders;
    }

    // Update the dataSet of the Adapter
    public void updateOnGoingOrderDataSet(ArrayList<Order> onGoingOrderList) {
        displayedOrders = onGoingOrderList;
    }

    @Override
    @NonNull
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View orderCard = inflater.inflate(R.layout.order_item, parent, false);
        return new OrderViewHolder(orderCard);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Order currentOrder = displayedOrders.get(position);

        // Set status and table name based on order type
        if (currentOrder.getOrderType().equalsIgnoreCase("Dine In")) {
            holder.tableNameView.setText(currentOrder.getTableName());
            holder.statusView.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor(currentOrder.getStatus())));
            holder.statusView.setText(CommonUtils.getTableStatusText(context, currentOrder.getStatus()));
        } else {
            holder.tableNameView.setText(currentOrder.getOrderType());
            // Orders that are not dine-in show a fixed "Order Running" label for every status
            // except BILL_PRINTED. For example, a takeaway order in any other status shows its
            // type in the table slot and "Order Running" as its status.
            if (!currentOrder.getStatus().equalsIgnoreCase("BILL_PRINTED")) {
                holder.statusView.setText("Order Running");
                holder.statusView.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor("ORDER_RUNNING")));
            } else {
                holder.statusView.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor(currentOrder.getStatus())));
                holder.statusView.setText(CommonUtils.getTableStatusText(context, currentOrder.getStatus()));
            }
        }

        // Set customer name if available
        if (currentOrder.getCustomerList().size() > 0) {
            // Only the first customer is shown, as first and last name joined by a space and
            // passed through FormatText.
            Customer customer = currentOrder.getCustomerList().get(0);
            if (customer != null) {
                holder.customerNameView.setVisibility(View.VISIBLE);
                holder.customerNameView.setText(CommonUtils.FormatText(customer.getFirstName() + " " + customer.getLastName()));
            }
        } else {
            holder.customerNameView.setVisibility(View.GONE);
        }

        // Set click listener
        holder.itemView.setOnClickListener(view -> dispatchOrderClick(currentOrder, position, view));
    }

    /**
     * The position passed on is the one captured when the holder was bound, not looked up at click
     * time. The view argument is not forwarded to the listener.
     */
    private void dispatchOrderClick(Order selectedOrder, int position, View view) {
        listener.onOrderClick(selectedOrder, position);
    }

    @Override
    public int getItemCount() {
        return displayedOrders.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (results != null) {
                    // The filter output becomes the new displayed list. With null results the old
                    // list stays, but the rows are still redrawn.
                    displayedOrders = (ArrayList<Order>) results.values;
                }
                notifyDataSetChanged();
            }

            // Android's Filter runs this method on a worker thread and publishResults on the main
            // thread.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Holds the results of a filtering operation in values
                FilterResults filteredResults = new FilterResults();

                ArrayList<Order> FilteredList = new ArrayList<>();
                // A null source list is rebuilt as a copy of whatever is currently displayed.
                if (originalOrders == null) {
                    originalOrders = new ArrayList<>(displayedOrders);
                }
                // A null or empty constraint returns originalOrders itself, not a copy.
                if (charSequence == null || charSequence.length() == 0) {
                    // Set Original values
                    filteredResults.count = originalOrders.size();
                    filteredResults.values = originalOrders;
                } else {
                    String constraintString = charSequence.toString().toLowerCase();

                    // A constraint equal to the localized All_Orders string, ignoring case, copies
                    // every order into the result.
                    if (constraintString.equalsIgnoreCase(context.getString(R.string.All_Orders))) {
                        FilteredList.addAll(originalOrders);
                    } else {
                        for (int i = 0; i < originalOrders.size(); i++) {

                            Order dataModel = originalOrders.get(i);

                            if (dataModel != null) {
                                if (dataModel.getOrderType() != null) {
                                    // Any other constraint keeps an order only when its type
                                    // equals the constraint, ignoring case. For example,
                                    // "Takeaway" keeps orders typed "takeaway" or "TAKEAWAY" but
                                    // not "Dine In". Null orders and orders with a null type are
                                    // skipped.
                                    if (dataModel.getOrderType().toLowerCase().equalsIgnoreCase(constraintString)) {
                                        FilteredList.add(dataModel);
                                    }
                                }
                            }
                        }
                    }
                    // Set Filtered results to filtered values
                    filteredResults.count = FilteredList.size();
                    filteredResults.values = FilteredList;
                }
                return filteredResults;
            }
        };
    }

}
