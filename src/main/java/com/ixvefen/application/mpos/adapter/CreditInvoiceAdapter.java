/*
 * Lists orders as selectable credit invoices, with a search filter and a select-all helper. The
 * full list and the displayed list start as the same reference. Filtering replaces only the
 * displayed list, so searches always run against the full set. Each bind sets the row's text,
 * tags, payment-status styling and checkbox state, and routes row clicks and checkbox clicks to
 * two separate listeners. Selection state for select-all lives in selectedOrders, while individual
 * checkbox clicks are only reported to the listener.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.CheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreditInvoiceAdapter extends RecyclerView.Adapter<CreditInvoiceAdapter.CreditInvoiceViewHolder> implements Filterable {

    Context context;
    /**
     * originalOrders keeps the unfiltered list. displayedOrders is what getItemCount and binding
     * use, and it is swapped by publishResults.
     */
    List<Order> displayedOrders = Collections.emptyList(), originalOrders = Collections.emptyList();
    /**
     * Changed only by setSelectAllItemList. Single checkbox clicks notify checkListener but do not
     * add to or remove from this list.
     */
    List<Order> selectedOrders = new ArrayList<>();
    OrderDetailClickListener detailListener;
    CheckBoxClickListener checkListener;
    private LayoutInflater inflater;

    public CreditInvoiceAdapter(Context context, List<Order> displayedOrders, LayoutInflater inflater, OrderDetailClickListener detailListener, CheckBoxClickListener checkListener) {
        this.context = context;
        this.inflater = inflater;
        this.displayedOrders = displayedOrders;
        this.originalOrders = displayedOrders;
        this.detailListener = detailListener;
        this.checkListener = checkListener;
    }

    @Override
    public CreditInvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.orders_item_snippet, parent, false);
        return new CreditInvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreditInvoiceViewHolder holder, int position) {
        final Order order = displayedOrders.get(position);
        // Concatenating with an empty string turns the store ID into text. bindText then hides the
        // view when the result is empty.
        bindText(holder.storeIdText, "" + order.getStoreID());
        bindText(holder.storeNameText, order.getStoreName());
        // In this list the checkbox carries the order ID as its label, so the separate order ID
        // text is hidden.
        holder.orderCheckBox.setVisibility(View.VISIBLE);
        holder.orderIdText.setVisibility(View.GONE);
        holder.amountText.setText(QBApp.getInstance().getCurrencySymbol() + " " + order.getAmountDue());
        holder.timeText.setText(CommonUtils.getTimeDifferenceWithDay(order.getOrderCreationTimeLocal(), context));
        holder.orderCheckBox.setText(order.getOrderID() + "");
        holder.syncStatusText.setVisibility(View.GONE);
        holder.itemCountText.setVisibility(View.GONE);

        // The customer tag appears only when the order has at least one customer.
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            holder.customerTag.setVisibility(View.VISIBLE);
        } else {
            holder.customerTag.setVisibility(View.GONE);
        }
        if (order.getDiscountValue() > 0) {
            holder.discountTag.setVisibility(View.VISIBLE);
        } else {
            holder.discountTag.setVisibility(View.GONE);
        }
        // The status is compared case-insensitively. Any value other than PAID or PARTIALLY_PAID
        // falls to the last branch and shows as unpaid in red.
        if (order.getPaymentStatus().equalsIgnoreCase("PAID")) {
            holder.paymentStatusText.setText(context.getString(R.string.paid));
            holder.paymentStatusText.setTextColor(ContextCompat.getColor(context, R.color.tag_green_outside));
            holder.paymentStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tag_rounded_corners));
        } else if (order.getPaymentStatus().equalsIgnoreCase("PARTIALLY_PAID")) {
            holder.paymentStatusText.setText(context.getString(R.string.partially_paid));
            holder.paymentStatusText.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            holder.paymentStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        } else {
            holder.paymentStatusText.setText(context.getString(R.string.unpaid));
            holder.paymentStatusText.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            holder.paymentStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        }
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailListener.onOrderDetailClick(order);
            }
        });

        // Set on every bind because holders are recycled. Without this, a reused row would keep
        // the previous order's checked state.
        if (selectedOrders.contains(order)) {
            holder.orderCheckBox.setChecked(true);
        } else {
            holder.orderCheckBox.setChecked(false);
        }
        holder.orderCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled by the time this click runs, so isChecked
                // reports the new state.
                if (holder.orderCheckBox.isChecked()) {
                    checkListener.settleOrderCheckBOx(order, true);
                } else {
                    checkListener.settleOrderCheckBOx(order, false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return displayedOrders.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults results) {
                // Replaces the displayed list with the filter result and redraws every row.
                displayedOrders = (ArrayList<Order>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<Order> orders = new ArrayList<Order>();
                // Rebuilds the full list from a copy of the displayed list when it is null, so
                // later filters run against that snapshot.
                if (originalOrders == null) {
                    originalOrders = new ArrayList<Order>(displayedOrders);
                }
                // An empty or null query restores the full list.
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = originalOrders.size();
                    results.values = originalOrders;

                } else {
                    // Matches case-insensitively on the order ID or on the text form of the gross
                    // bill. For example, the query "12" keeps an order with ID "ORD123" and also
                    // one whose gross bill prints as "120.5".
                    final String filterPattern = charSequence.toString().toLowerCase();

                    for (int i = 0; i < originalOrders.size(); i++) {
                        Order order = originalOrders.get(i);
                        if (order.getOrderID().toLowerCase().contains(filterPattern)
                                || String.valueOf(order.getGrossBill()).toLowerCase().contains(filterPattern)) {
                            orders.add(order);
                        }
                    }
                    results.count = orders.size();
                    results.values = orders;
                }
                return results;
            }
        };
    }

    class CreditInvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView orderIdText, itemCountText, timeText, amountText, paymentStatusText, syncStatusText, storeIdText, storeNameText;
        ImageView customerTag, discountTag;
        LinearLayout parentLayout;
        CheckBox orderCheckBox;
        RelativeLayout storeIdLayout, storeNameLayout;

        public CreditInvoiceViewHolder(View v) {
            super(v);

            orderIdText = v.findViewById(R.id.tv_order_id);
            itemCountText = v.findViewById(R.id.tv_item_count);
            timeText = v.findViewById(R.id.tv_order_time);
            amountText = v.findViewById(R.id.tv_order_amount);
            paymentStatusText = v.findViewById(R.id.tv_payment_status);
            syncStatusText = v.findViewById(R.id.tv_sync_status);
            customerTag = v.findViewById(R.id.iv_customer_tag);
            discountTag = v.findViewById(R.id.iv_discount_tag);
            parentLayout = v.findViewById(R.id.layout_parent);
            orderCheckBox = v.findViewById(R.id.cb_order);
            storeIdLayout = v.findViewById(R.id.layout_store_id);
            storeNameLayout = v.findViewById(R.id.layout_store_name);
            storeIdText = v.findViewById(R.id.tv_store_id_value);
            storeNameText = v.findViewById(R.id.tv_store_name_value);
        }
    }

    public interface OrderDetailClickListener {

        void onOrderDetailClick(Order order);
    }

    public interface CheckBoxClickListener {
        void settleOrderCheckBOx(Order order, boolean isChecked);
    }

    /**
     * Acts only on the currently displayed, possibly filtered, orders. Selecting all adds each
     * displayed order not yet present, so no duplicates appear. Deselecting removes only displayed
     * orders, and selections hidden by the filter stay. Returns the live selectedOrders list after
     * redrawing all rows so the checkboxes match.
     */
    public List<Order> setSelectAllItemList(boolean isSelectAll) {
        if (isSelectAll) {
            for (Order order : displayedOrders) {
                if (!selectedOrders.contains(order)) {
                    selectedOrders.add(order);
                }
            }
        } else {
            for (Order order : displayedOrders) {
                if (selectedOrders.contains(order)) {
                    selectedOrders.remove(order);
                }
            }
        }
        notifyDataSetChanged();
        return selectedOrders;
    }

    /**
     * Casts the view to TextView. An empty value hides the view instead of showing blank text.
     */
    private void bindText(View v, String data) {
        if (!StringUtils.isEmpty(data)) {
            v.setVisibility(View.VISIBLE);
            ((TextView) v).setText(data);
        } else {
            v.setVisibility(View.GONE);
        }
    }
}
