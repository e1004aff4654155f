/*
 * Shows pending orders as RecyclerView rows bound from Order objects, and narrows them by a search
 * text. The constructor keeps the caller's list as the shown list and a separate copy as the
 * unfiltered source. getFilter matches the query against that copy on a worker thread, and
 * publishResults swaps the shown list and redraws every row. Each row's customer icon depends on
 * whether the order has customers, and its bill and print actions depend on whether the status is
 * PIST_FULFILLED.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PendingOrderAdapter extends RecyclerView.Adapter<PendingOrderAdapter.PendingOrderViewHolder> implements Filterable {

    /**
     * orders is what the rows show and count, while originalOrders is the unfiltered source every
     * search starts from, so typing a second query never narrows an already narrowed list.
     */
    List<Order> orders = Collections.emptyList();
    List<Order> originalOrders = Collections.emptyList();
    OrderDetailClickListener clickListener;
    private LayoutInflater inflater;

    public PendingOrderAdapter(Context context, List<Order> orders, LayoutInflater inflater, OrderDetailClickListener clickListener) {
        this.inflater = inflater;
        this.orders = orders;
        // A copy, so replacing orders with filter results leaves the search source intact; entries
        // added to the caller's list after construction are not seen by the filter.
        originalOrders = new ArrayList<>(orders);
        this.clickListener = clickListener;
    }

    @Override
    public PendingOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.proforma_invoice_list_item, parent, false);
        return new PendingOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingOrderViewHolder holder, int position) {

        final Order order = orders.get(position);

        // The label from R.string.items, then ": " and the product count, so an order with three
        // products ends in ": 3".
        holder.itemCount.setText(inflater.getContext().getString(R.string.items) + ": " + order.getProductsList().size());
        holder.orderAmount.setText(QBApp.getInstance().getCurrencySymbol() + " " + order.getGrossBill());
        // Both time views read the same local creation value: orderTime gets the helper's
        // time-difference text and time gets the reformatted date.
        holder.orderTime.setText(CommonUtils.getTimeDifference(order.getOrderCreationTimeLocal(), holder.orderTime.getContext()));
        holder.time.setText(CommonUtils.convertDateStringFormat(order.getOrderCreationTimeLocal()));

        holder.orderStatus.setText(CommonUtils.getProformaInvoiceStatus(order.getStatus()));
        // The status text is filled, yet this view is hidden on every bind in this list.
        holder.orderStatus.setVisibility(View.GONE);

        // Appending "" turns the ID into a String whatever type the getter returns.
        holder.orderId.setText(order.getOrderID() + "");

        // A null customer list and an empty one both hide the icon.
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            holder.customerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.customerIcon.setVisibility(View.GONE);
        }
        holder.mailIcon.setVisibility(View.VISIBLE);

        // getStatus must not return null; the match ignores case, so "pist_fulfilled" also hides
        // both actions. Both branches set both views because recycled holders keep the visibility
        // of the row they showed before.
        if (order.getStatus().equalsIgnoreCase("PIST_FULFILLED")) {
            holder.createBill.setVisibility(View.GONE);
            holder.printLayout.setVisibility(View.GONE);
        } else {
            holder.createBill.setVisibility(View.VISIBLE);
            holder.printLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Copying results.values keeps orders from becoming the same object as
                // originalOrders, which the empty-query branch returns directly.
                orders = new ArrayList<>((ArrayList<Order>) results.values);
                // The whole list is redrawn because no per-item change is computed.
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // performFiltering runs on a worker thread; publishResults then runs on the main
                // thread with what this returns.
                FilterResults results = new FilterResults();

                ArrayList<Order> tempFilteredList = new ArrayList<>();
                // Keep a copy of the unfiltered list.
                if (originalOrders == null) {
                    originalOrders = new ArrayList<>(orders);
                }

                // If it is empty, then reload old list
                if (constraint == null || constraint.length() == 0) {
                    results.count = originalOrders.size();
                    results.values = originalOrders;
                } else {
                    // Lowercasing the query once and each candidate field below makes the match a
                    // case-insensitive substring test. For example, "12" matches ID "ORD-120" or a
                    // gross bill of 1299.0, because String.valueOf gives "1299.0".
                    constraint = constraint.toString().toLowerCase();

                    // Else compare all orders
                    for (int i = 0; i < originalOrders.size(); i++) {
                        // Each candidate is a new Order built from the source entry, and that new
                        // object, not the source one, is what the result list holds.
                        Order tempOrder = new Order(originalOrders.get(i));

                        // getOrderID must not return null, or this throws during filtering.
                        if (tempOrder.getOrderID().toLowerCase().contains(constraint) || String.valueOf(tempOrder.getGrossBill()).toLowerCase().contains(constraint)) {
                            tempFilteredList.add(tempOrder);
                        }
                    }
                    results.count = tempFilteredList.size();
                    results.values = tempFilteredList;
                }
                return results;
            }
        };
    }

    /**
     * Row actions a host implements; each passes the ProformaInvoice concerned, except the
     * customer-icon callback, which gets a Customer3 and the tapped View.
     */
    public interface OrderDetailClickListener {
        void onOrderDetailClick(ProformaInvoice order);

        void onPrinterClick(ProformaInvoice order);

        void deleteProformaInvoice(ProformaInvoice order);

        void onSettledClick(ProformaInvoice order);

        void onCustomerIconClick(Customer3 customer, View view);

        void onMailOrder(ProformaInvoice order);
    }

    class PendingOrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderId;
        TextView orderTime;
        TextView orderAmount;
        TextView orderStatus;
        TextView itemCount;

        TextView createBill;

        TextView printLayout;
        TextView time;
        View customerIcon;
        View mailIcon;
        View deleteIcon;
        RelativeLayout mainLayout;

        /**
         * Looks up every row view once, so binding sets values without searching the view tree
         * again.
         */
        public PendingOrderViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            itemCount = (TextView) itemView.findViewById(R.id.tv_item_count);
            orderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            orderAmount = (TextView) itemView.findViewById(R.id.tv_order_amount);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            orderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            createBill = (TextView) itemView.findViewById(R.id.create_bill);
            printLayout = (TextView) itemView.findViewById(R.id.print_layout);
            mailIcon = itemView.findViewById(R.id.mail_icon);
            customerIcon = itemView.findViewById(R.id.customer_icon);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
