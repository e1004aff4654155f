package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.OrderItemClickListener;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PosDateGroup;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order history as an expandable list: one group per POS date, its orders as children.
 * visibleGroups is the caller's own list, so the positions of a child click index what is shown;
 * allGroups is the snapshot taken at construction that filterData searches.
 */
public class OrderHistoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PosDateGroup> visibleGroups;
    private ArrayList<PosDateGroup> allGroups;
    private OrderItemClickListener clickListener;
    private getPaymentStatusCall paymentStatusCall;
    boolean isTabLayout;
    int selectedPosition = -1; // no selection by default

    public OrderHistoryAdapter(Context context, LayoutInflater inflater, List<PosDateGroup> visibleGroups,
                               OrderItemClickListener clickListener, getPaymentStatusCall paymentStatusCall) {
        this.context = context;
        this.inflater = inflater;
        this.visibleGroups = visibleGroups;
        this.clickListener = clickListener;
        this.paymentStatusCall = paymentStatusCall;
        allGroups = new ArrayList<>(visibleGroups);
        isTabLayout = context.getResources().getBoolean(R.bool.isTabLayout);
        // On tablet layouts the first order is opened at once, so it starts as the selected row.
        if (isTabLayout)
            selectedPosition = 0;
    }

    @Override
    public int getGroupCount() {
        return visibleGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Order> orders = visibleGroups.get(groupPosition).getOrderList();
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return visibleGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return visibleGroups.get(groupPosition).getOrderList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, which filterData shifts, so they are not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.order_history_header, parent, false);
        TextView posDateText = convertView.findViewById(R.id.tv_pos_date);
        PosDateGroup group = visibleGroups.get(groupPosition);
        posDateText.setText(CommonUtils.changeDateFormat(group.getPosDate()));
        return convertView;
    }

    /**
     * A row's tap opens its order, as the list's child click does; the tags handle their own taps.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.orders_item_snippet, parent, false);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        try {
            final Order order = (Order) getChild(groupPosition, childPosition);
            convertView.setOnClickListener(v -> clickListener.onOrderItemClick(order));
            holder.orderId.setText(order.getOrderID());
            holder.itemCount.setText(order.getTotalItems() + " " + context.getString(R.string.items));
            holder.orderTime.setText(CommonUtils.getTimeDifferenceWithDay(order.getOrderCreationTimeLocal(), context));
            holder.orderAmount.setText(QBApp.getInstance().getCurrencySymbol() + " " + order.getGrossBill());

            // Recycled rows keep the last order's state, so every visibility is set on each bind.
            if (order.isSync()) {
                holder.syncStatus.setVisibility(View.GONE);
            } else {
                holder.syncStatus.setVisibility(View.VISIBLE);
                holder.syncStatus.setText(context.getString(R.string.order_not_synced));
            }

            if (order.getDiscountValue() != null && order.getDiscountValue() > 0) {
                holder.discountTag.setVisibility(View.VISIBLE);
            } else {
                holder.discountTag.setVisibility(View.GONE);
            }

            if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
                final Customer3 customer3 = toCustomer3(order.getCustomerList().get(0));
                holder.customerTag.setVisibility(View.VISIBLE);
                holder.customerTag.setOnClickListener(v -> clickListener.onCustomerIconClick(customer3, v, order.getOrderID()));
            } else {
                holder.customerTag.setVisibility(View.GONE);
                holder.customerTag.setOnClickListener(null);
            }

            setPaymentStatus(holder.paymentStatus, order);

            if (isTabLayout) {
                if (isSelected(order, childPosition)) {
                    holder.receiptLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_stoke_white_bg));
                } else {
                    holder.receiptLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.white_rounded_corners));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return convertView;
    }

    /**
     * Paid orders show a green tag. Any other status shows red; with an amount still due, tapping
     * the tag opens the order (making it the screen's selected order) and asks the server for its
     * payment status. A tap on a paid tag shows the order's payment breakdown.
     */
    private void setPaymentStatus(TextView paymentStatus, final Order order) {
        String status = StringUtils.checkNull(order.getPaymentStatus());
        if (status.isEmpty() || status.equalsIgnoreCase("PAID")) {
            paymentStatus.setText(context.getString(R.string.paid));
            paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.tag_green_outside));
            paymentStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tag_rounded_corners));
            paymentStatus.setOnClickListener(v -> clickListener.onCustomerIconClick(null, v, order.getOrderID()));
            return;
        }
        if (status.equalsIgnoreCase("PARTIALLY_PAID")) {
            paymentStatus.setText(context.getString(R.string.partially_paid));
        } else {
            paymentStatus.setText(context.getString(R.string.unpaid));
        }
        paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
        paymentStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        paymentStatus.setOnClickListener(v -> {
            if (order.getAmountDue() > 0) {
                clickListener.onOrderItemClick(order);
                paymentStatusCall.paymentStatusCall();
            } else {
                clickListener.onCustomerIconClick(null, v, order.getOrderID());
            }
        });
    }

    /**
     * The selected row is the one at the last tapped child position that is also the order the
     * screen shows, so the same position in another date group is not marked.
     */
    private boolean isSelected(Order order, int childPosition) {
        if (childPosition != selectedPosition)
            return false;
        if (context instanceof OrderHistoryActivity) {
            Order shown = ((OrderHistoryActivity) context).getOrderDetails();
            return shown == null || order.getOrderID().equals(shown.getOrderID());
        }
        return true;
    }

    /**
     * Records the tapped child position as the selected row and redraws the list.
     */
    public void getPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring search on order ID, gross bill, and the first customer's name and
     * phone. An empty query restores every group; a date group with no matching order is dropped.
     */
    public void filterData(String query) {
        query = query.toLowerCase();
        visibleGroups.clear();
        if (query.isEmpty()) {
            visibleGroups.addAll(allGroups);
        } else {
            for (PosDateGroup group : allGroups) {
                List<Order> matches = new ArrayList<>();
                if (group.getOrderList() != null) {
                    for (Order order : group.getOrderList()) {
                        if (matches(order, query))
                            matches.add(order);
                    }
                }
                if (matches.size() > 0)
                    visibleGroups.add(new PosDateGroup(group.getPosDate(), matches));
            }
        }
        notifyDataSetChanged();
    }

    private boolean matches(Order order, String query) {
        if (StringUtils.checkNull(order.getOrderID()).toLowerCase().contains(query)
                || String.valueOf(order.getGrossBill()).toLowerCase().contains(query))
            return true;
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            Customer customer = order.getCustomerList().get(0);
            return StringUtils.checkNull(customer.getFirstName()).toLowerCase().contains(query)
                    || StringUtils.checkNull(customer.getPhone()).contains(query);
        }
        return false;
    }

    /**
     * The customer popup reads name, phone and address line 1; the address comes from the
     * customer's first saved address.
     */
    private Customer3 toCustomer3(Customer customer) {
        Customer3 customer3 = new Customer3();
        customer3.setCustID(customer.getCustomerID());
        customer3.setFirstName(customer.getFirstName());
        customer3.setLastName(customer.getLastName());
        customer3.setPhone(customer.getPhone());
        customer3.setEmail(customer.getEmail());
        if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
            CustomerAddress address = customer.getAddressList().get(0);
            customer3.setField("addressLine1", address.getAddressLine1());
            customer3.setField("addressLine2", address.getAddressLine2());
            customer3.setField("city", address.getCity());
            customer3.setField("state", address.getState());
            customer3.setField("pincode", address.getPinCode());
        }
        return customer3;
    }

    /**
     * Asks the host to refresh the payment status of its selected order.
     */
    public interface getPaymentStatusCall {
        void paymentStatusCall();
    }

    static class OrderViewHolder {
        TextView orderId;
        TextView itemCount;
        TextView orderTime;
        TextView orderAmount;
        TextView paymentStatus;
        TextView syncStatus;
        ImageView customerTag;
        ImageView discountTag;
        LinearLayout receiptLayout;

        OrderViewHolder(View itemView) {
            orderId = itemView.findViewById(R.id.tv_order_id);
            itemCount = itemView.findViewById(R.id.tv_item_count);
            orderTime = itemView.findViewById(R.id.tv_order_time);
            orderAmount = itemView.findViewById(R.id.tv_order_amount);
            paymentStatus = itemView.findViewById(R.id.tv_payment_status);
            syncStatus = itemView.findViewById(R.id.tv_sync_status);
            customerTag = itemView.findViewById(R.id.iv_customer_tag);
            discountTag = itemView.findViewById(R.id.iv_discount_tag);
            receiptLayout = itemView.findViewById(R.id.ll_order_receipt);
        }
    }
}
