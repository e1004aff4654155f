/*
 * Lists in-progress orders as cards that show the order ID, age, time, gross bill, item count, an
 * optional note and a customer marker, and passes a tapped order to an OrderItemClickListener. A
 * search filter narrows the list by order ID, remarks, or the first customer's first name or
 * phone. Binding and the item count read displayedOrders, and the filter searches
 * unfilteredOrders. The constructor points both at the caller's list, and each filter pass
 * replaces displayedOrders with its result.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.OrderItemClickListener;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class InProgressOrderAdapter extends RecyclerView.Adapter<InProgressOrderAdapter.OrderViewHolder> implements Filterable {


    private HashSet<Order> seenOrders = new HashSet<>();
    private OrderItemClickListener clickListener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list that binding and getItemCount read; a filter pass swaps it for its result.
     */
    List<Order> displayedOrders = Collections.emptyList();
    /**
     * Source list for searches; it stays the caller's list whatever the filter shows.
     */
    List<Order> unfilteredOrders = Collections.emptyList();

    public InProgressOrderAdapter(Context context, List<Order> dataList, LayoutInflater inflater, OrderItemClickListener clickListener){
        this.context = context;
        this.inflater = inflater;
        // displayedOrders and unfilteredOrders are the same list object until a filter publishes,
        // so changes the caller makes to dataList appear in both.
        this.displayedOrders = dataList;
        this.clickListener = clickListener;
        for (Order order : dataList) {
            seenOrders.add(order);
        }

        unfilteredOrders = dataList;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inprogress_item_snippet, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {

        Order order = displayedOrders.get(position);

        holder.orderIdText.setText("#" + order.getOrderID());
        holder.orderTimeText.setText(CommonUtils.getTimeDifference(order.getOrderCreationTimeLocal(), context));
        holder.timeText.setText(CommonUtils.convertDateStringFormat(order.getOrderCreationTimeLocal()));
        holder.orderAmountText.setText(StringUtils.getCurrencyFormate(order.getGrossBill().doubleValue() , QBApp.countryCode));
        // Counts entries in the order's product list.
        holder.itemCountText.setText( order.getProductsList().size() + " " + context.getString(R.string.items));
        // The note line shows only for non-empty remarks; a null remark becomes an empty string
        // after the label.
        holder.remarksText.setVisibility(order.getOrderRemarks()!= null && order.getOrderRemarks().length() > 0 ? View.VISIBLE : View.GONE);
        holder.remarksText.setText(context.getString(R.string.note_colon) + (order.getOrderRemarks()!= null ? order.getOrderRemarks() : ""));

        if(order.getCustomerList() != null && order.getCustomerList().size() > 0){
            holder.customerIcon.setVisibility(View.VISIBLE);
        }else {
            holder.customerIcon.setVisibility(View.GONE);
        }

        // holder.itemView here is the RelativeLayout field declared in OrderViewHolder, so the tap
        // target is that inner layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onOrderItemClick(order);
            }
        });

    }

    @Override
    public int getItemCount() {
        return displayedOrders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderIdText, itemCountText, orderTimeText, orderAmountText, timeText, remarksText;
        /**
         * Hides ViewHolder.itemView. Code typed as OrderViewHolder gets the R.id.item_view layout,
         * not the root passed to super.
         */
        RelativeLayout itemView;
        ImageView customerIcon;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderIdText = itemView.findViewById(R.id.tv_order_id);
            itemCountText = itemView.findViewById(R.id.tv_item_count);
            orderTimeText = itemView.findViewById(R.id.tv_order_time);
            orderAmountText = itemView.findViewById(R.id.tv_order_amount);
            timeText = itemView.findViewById(R.id.tv_time);
            this.itemView = itemView.findViewById(R.id.item_view);
            remarksText = itemView.findViewById(R.id.tv_remarks);
            customerIcon = itemView.findViewById(R.id.iv_customer);
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. By the Android Filter contract, performFiltering runs
        // off the main thread and publishResults runs on it.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Update the list with the filtered results
                displayedOrders = (ArrayList<Order>) results.values;

                // Triggers a full rebind, because the whole list may have changed.
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();
                ArrayList<Order> filteredProducts = new ArrayList<>();

                // If the source list is null, a copy of the shown list becomes the source.
                if (unfilteredOrders == null) {
                    unfilteredOrders = new ArrayList<>(displayedOrders);        // Backup original list once
                }

                // If search text is empty, handle it
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = unfilteredOrders.size();
                    filterResults.values = unfilteredOrders;
                } else {
                    String lowerCaseQuery = charSequence.toString().toLowerCase();

                    for (int i = 0; i < unfilteredOrders.size(); i++) {
                        Order order = unfilteredOrders.get(i);

                        // Orders without an ID or gross bill never match a non-empty query.
                        if (order != null && order.getOrderID() != null && order.getGrossBill() != null) {
                            // Matching is a substring test on the lowercased ID or remarks: query
                            // "12" matches order ID "A123" because "a123" contains "12".
                            if ((order.getOrderID().toLowerCase().contains(lowerCaseQuery.toString()))
                                    || (order.getOrderRemarks() != null && order.getOrderRemarks().toLowerCase().contains(lowerCaseQuery.toString()))) {
                                filteredProducts.add(order);
                            }else {
                                // Only when ID and remarks both miss is the first customer
                                // checked: first name lowercased, phone as stored.
                                if(order.getCustomerList() != null && order.getCustomerList().size() > 0){
                                    if(order.getCustomerList().get(0).getFirstName().toLowerCase().contains(lowerCaseQuery) ||
                                            order.getCustomerList().get(0).getPhone().contains(lowerCaseQuery)){
                                        filteredProducts.add(order);
                                    }
                                }
                            }
                        }
                    }

                    filterResults.count = filteredProducts.size();
                    filterResults.values = filteredProducts;
                }

                return filterResults;
            }
        };
    }

    /**
     * Callback carrying a product together with its category, item and sub-category positions.
     */
    public interface ProductItemClick{
        public void onProductItemClick(Product product, int catPos, int itemPos, int subCatPos);
    }
}
