/*
 * Shows proforma invoices as cards in a RecyclerView and lets the screen narrow them by search
 * text, locality, store, employee and status. Two lists are kept: invoices is what is displayed,
 * and allInvoices is a copy taken at construction that the search filter and sortStoreWise both
 * start from. Both of those paths end in sortData, so the list is shown newest first before the
 * view is notified. On tablet layouts one card is highlighted through selectedPosition, which
 * moves when a card is tapped. The search filter also applies a locality set beforehand with
 * setFilterLocalityId, and that setting is used up after one run.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProformaInvoiceAdapter extends RecyclerView.Adapter<ProformaInvoiceAdapter.ProformaInvoiceViewHolder> implements Filterable {

    /**
     * This is the displayed list. The constructor makes it the very list passed in, so in-place
     * sorting and clearing also change the caller's list.
     */
    List<ProformaInvoice> invoices = Collections.emptyList();

    /**
     * A snapshot copied from the constructor argument. Search and store-wise filtering read from
     * it, and nothing here adds to it or removes from it.
     */
    List<ProformaInvoice> allInvoices = Collections.emptyList();
    OrderDetailClickListener listener;
    Context context;
    boolean isTabLayout;
    /**
     * Index of the highlighted card, used only on tablet layouts, where it starts at 0 so that the
     * first card is highlighted.
     */
    int selectedPosition = -1; // no selection by default
    private LayoutInflater inflater;

    /**
     * Locality to apply after the next search run. A value of -1 means none, and publishResults
     * resets it to -1 once it has been used.
     */
    int filterLocalityId = -1;
    public ProformaInvoiceAdapter(Context context, List<ProformaInvoice> orders, LayoutInflater inflater, OrderDetailClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        invoices = orders;
        allInvoices = new ArrayList<>(orders);
        this.listener = listener;
        isTabLayout = context.getResources().getBoolean(R.bool.isTabLayout);

        if(isTabLayout)
        selectedPosition = 0;
        // The starting order is newest first, the same as after each filter run.
        sortData();
    }

    @Override
    public ProformaInvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.orders_item_snippet, parent, false);
        return new ProformaInvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProformaInvoiceViewHolder holder, int position) {

        // Binding reads from invoices, so position indexes the current filtered and sorted list.
        final ProformaInvoice invoice = invoices.get(position);
        holder.orderAmount.setText(QBApp.getInstance().getCurrencySymbol()+" "+invoice.getGrossBill());
        holder.orderTime.setText(CommonUtils.getTimeDifferenceWithDay(invoice.getPICreationTimeLocal(),context));
        holder.orderId.setText(""+invoice.getProformaInvoiceID());
        holder.syncStatus.setVisibility(View.GONE);
        // The history screen counts the products on the invoice, while other screens use the
        // invoice's stored total.
        if(context instanceof ProformaInvoiceHistory) {
            holder.itemCount.setText(invoice.getProductsList().size() + " " + context.getString(R.string.items));
        } else {
            holder.itemCount.setText(invoice.getTotalProformaInvoice() + " " + context.getString(R.string.items));
        }
        holder.orderStatus.setText(context.getText(R.string.status)+" : "+  CommonUtils.getOrderStatusInHindi(context,invoice.getStatus()));
        holder.platform.setText(invoice.getDeliveryPlatform());
        // Only tablet layouts draw the selection border. On phones the card keeps the background
        // the layout defines.
        if(isTabLayout) {
            if (selectedPosition == position) {

                holder.receiptLayout.setBackground(holder.receiptLayout.getContext().getResources().getDrawable(R.drawable.blue_stoke_white_bg));

            } else {

                holder.receiptLayout.setBackground(holder.receiptLayout.getContext().getResources().getDrawable(R.drawable.white_rounded_corners));

            }
        }

        setStatusColor(invoice.getStatus(),holder.orderStatus);

        // Both branches set visibility, so a recycled card never keeps an icon from a previous
        // invoice. The customer icon needs at least one customer, and the discount icon needs a
        // discount above zero.
        if(invoice.getCustomers() != null && invoice.getCustomers().size() > 0) {
            holder.customerTag.setVisibility(View.VISIBLE);

        } else {
            holder.customerTag.setVisibility(View.GONE);
        }

        if(invoice.getDiscountValue() > 0.0f) {
            holder.discountTag.setVisibility(View.VISIBLE);
        } else {
            holder.discountTag.setVisibility(View.GONE);

        }


        // The status PIST_FULFILLED, matched ignoring case, gets the green fulfilled tag. Any
        // other status gets the red unfulfilled tag.
        if(invoice.getStatus().equalsIgnoreCase("PIST_FULFILLED")) {
            holder.paymentStatus.setText(context.getString(R.string.fulfilled));
            holder.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.tag_green_outside));
            holder.paymentStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tag_rounded_corners));
        } else {
            holder.paymentStatus.setText(context.getString(R.string.unfulfilled));
            holder.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            holder.paymentStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        }

        // The icon is chosen by a case-insensitive match against four known platform names, with a
        // generic icon for anything else. The platform must be non-null for these comparisons.
        if(invoice.getDeliveryPlatform().equalsIgnoreCase("swiggy")) {
            holder.platformIcon.setImageResource(R.drawable.swiggy);
        } else if(invoice.getDeliveryPlatform().equalsIgnoreCase("zomato")) {
            holder.platformIcon.setImageResource(R.drawable.zomato);
        } else if(invoice.getDeliveryPlatform().equalsIgnoreCase("food panda")) {
            holder.platformIcon.setImageResource(R.drawable.food_panda);
        } else if(invoice.getDeliveryPlatform().equalsIgnoreCase("ubereats")) {
            holder.platformIcon.setImageResource(R.drawable.uber_eats);
        } else {
            holder.platformIcon.setImageResource(R.drawable.generic);
        }
        holder.paymentStatus.setVisibility(View.GONE);


        // A tap tells the listener first, then on tablets moves the highlight. A full
        // notifyDataSetChanged rebinds both the old and the new selected card. The position used
        // is the one captured at bind time.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOrderDetailClick(invoice);
                if(isTabLayout) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Maps a status to a text colour by exact, case-sensitive match, with both Rejected and
     * REJECTED listed. Unknown statuses fall through to blue along with Placed and Confirmed. The
     * status must be non-null, because a switch on a null String throws.
     */
    private void setStatusColor(String status,TextView textView) {

        switch (status) {

            case "Accepted":
            case "Acknowledged":

                textView.setTextColor(context.getResources().getColor(R.color.orderYellow));
                break;
            case "Cancelled":
            case "Rejected":
            case "REJECTED":
            case "Expired":

                textView.setTextColor(context.getResources().getColor(R.color.orderRed));
                break;
            case "Food Ready":

                textView.setTextColor(context.getResources().getColor(R.color.orderGreen));
                break;
            case "Placed":
            case "Confirmed":
            default:

                textView.setTextColor(context.getResources().getColor(R.color.orderBlue));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    /**
     * Narrows the currently displayed list rather than allInvoices, so repeated calls compound. An
     * id of -2 keeps every invoice as a plain copy of the list. Any other id keeps only invoices
     * whose locality id equals it, as new objects made with the ProformaInvoice copy constructor.
     * The list is not re-sorted here.
     */
    public void filterLocality(int localityId) {

        List<ProformaInvoice> filteredInvoices = new ArrayList<>();
        if(localityId == -2) {
            invoices = new ArrayList<>(invoices);
        } else {
            filteredInvoices.clear();
            for (int i = 0; i < invoices.size(); i++) {
                ProformaInvoice clone = new ProformaInvoice(invoices.get(i));
                if(clone.getLocalityID() == localityId) {
                    filteredInvoices.add(clone);
                }
            }
            invoices = new ArrayList<>(filteredInvoices);
        }
        notifyDataSetChanged();
    }

    public interface OrderDetailClickListener {
        void onOrderDetailClick(ProformaInvoice invoice);
        void onCustomerIconClick(Customer3 customer, View view);
        void deleteProformaInvoice(ProformaInvoice invoice);
        void onMailOrder(ProformaInvoice invoice);
        void onPrinterClick(ProformaInvoice invoice);
        void onSettledClick(ProformaInvoice invoice);
    }

    /**
     * Stores a locality for the next search publish to apply, so it must be set before filter() is
     * called.
     */
    public void setFilterLocalityId(int filterLocalityId) {
        this.filterLocalityId = filterLocalityId;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result is copied because, for an empty query, performFiltering returns
                // allInvoices itself, and the in-place sort below would otherwise reorder the
                // snapshot.
                invoices = new ArrayList<>((ArrayList<ProformaInvoice>) results.values);
                // The locality is applied to the search result before sorting and then cleared, so
                // it affects one run only.
                if(filterLocalityId != -1) {
                    filterLocality(filterLocalityId);
                }
                sortData();
                filterLocalityId = -1;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<ProformaInvoice> filteredOrders = new ArrayList<>();

                if(allInvoices == null) {
                    allInvoices = new ArrayList<>(invoices);
                }

                // Null or empty text returns every invoice. Otherwise an invoice matches if the
                // lowercased query is contained in its lowercased id, the text of its gross bill
                // or its aggregator order id, or if the query equals its status ignoring case.
                // Failing those, the first customer's first name or phone number is checked.
                // Example: query "AB" becomes "ab" and matches id "PI-ab12".
                if(constraint != null && constraint.length() != 0) {
                    String filterPattern = constraint.toString().toLowerCase();

                    for (int i = 0; i < allInvoices.size(); i++) {


                        // Each candidate is a new object from the copy constructor, so the
                        // displayed list never holds the same instances as allInvoices.
                        ProformaInvoice order = new ProformaInvoice(allInvoices.get(i));
                        if (order.getProformaInvoiceID().toLowerCase().contains(filterPattern) ||
                                String.valueOf(order.getGrossBill()).toLowerCase().contains(filterPattern) || order.getAggregatorOrderID().toLowerCase().contains(filterPattern) ||
                                order.getStatus().equalsIgnoreCase(filterPattern.toString())) {
                            filteredOrders.add(order);
                        } else if(order.getCustomers() != null && order.getCustomers().size() > 0) {
                            Customer customer = order.getCustomers().get(0);

                            if(customer.getFirstName().toLowerCase().contains(filterPattern) || customer.getPhone().contains(filterPattern)) {

                                filteredOrders.add(order);
                            }
                        }
                    }
                    results.count = filteredOrders.size();
                    results.values = filteredOrders;
                } else {
                    results.count = allInvoices.size();
                    results.values = allInvoices;
                }


                return results;
            }

        };
    }

    /**
     * Rebuilds the displayed list from allInvoices using three filters. A storeId of -1, employee
     * "All Employee" and status "All" each mean no restriction, and employee and status compare
     * ignoring case. The eight branches cover every combination. Example: storeId 3 with "All
     * Employee" and "Placed" keeps only store 3 invoices whose status is placed, in any case.
     */
    public void sortStoreWise(int storeId, String employeeName, String orderStatus) {
        // The list is cleared in place, so invoices must be a mutable list.
        invoices.clear();

        if(storeId == -1 && employeeName.equalsIgnoreCase("All Employee") && orderStatus.equalsIgnoreCase("All")) {
            invoices.addAll(allInvoices);
        } else if(storeId==-1 && !employeeName.equalsIgnoreCase("All Employee") && !orderStatus.equalsIgnoreCase("All")) {
            for (ProformaInvoice order : allInvoices) {
                if (order.getStatus().equalsIgnoreCase(orderStatus) && order.getUserName().equalsIgnoreCase(employeeName)) {
                    invoices.add(order);
                }
            }
        } else if(storeId==-1 && !employeeName.equalsIgnoreCase("All Employee") && orderStatus.equalsIgnoreCase("All")) {
            for (ProformaInvoice order : allInvoices) {
                if (order.getUserName().equalsIgnoreCase(employeeName)) {
                    invoices.add(order);
                }
            }
        } else if(storeId != -1 && employeeName.equalsIgnoreCase("All Employee") && orderStatus.equalsIgnoreCase("All")) {
            for (ProformaInvoice order : allInvoices) {
                if (order.getStoreID() == storeId ) {
                    invoices.add(order);
                }
            }
        } else if(storeId != -1 && !employeeName.equalsIgnoreCase("All Employee") && orderStatus.equalsIgnoreCase("All")) {
            for (ProformaInvoice order : allInvoices) {
                if (order.getStoreID() == storeId && order.getUserName().equalsIgnoreCase(employeeName)) {
                    invoices.add(order);
                }
            }
        } else if(storeId != -1 && employeeName.equalsIgnoreCase("All Employee") && !orderStatus.equalsIgnoreCase("All")) {
            for (ProformaInvoice order : allInvoices) {
                if (order.getStoreID() == storeId && order.getStatus().equalsIgnoreCase(orderStatus)) {
                    invoices.add(order);
                }
            }
        } else if(storeId == -1 && employeeName.equalsIgnoreCase("All Employee") && !orderStatus.equalsIgnoreCase("All")) {
            for (ProformaInvoice order : allInvoices) {
                if (order.getStatus().equalsIgnoreCase(orderStatus)) {
                    invoices.add(order);
                }
            }
        } else  {
            for (ProformaInvoice order : allInvoices) {
                if (order.getStoreID() == storeId && order.getUserName().equalsIgnoreCase(employeeName) && order.getStatus().equalsIgnoreCase(orderStatus)) {
                    invoices.add(order);
                }
            }
        }
        sortData();
        notifyDataSetChanged();
    }

    /**
     * Sorts ascending by local creation time using the natural order of compareTo, then reverses
     * the list, which gives newest first.
     */
    public void sortData() {


        Comparator<ProformaInvoice> compareByArrivalTime = new Comparator<ProformaInvoice>() {
            public int compare(ProformaInvoice o1, ProformaInvoice o2) {
                return o1.getPICreationTimeLocal().compareTo(o2.getPICreationTimeLocal());
            }
        };
        // Sorting, newest first

        Collections.sort(invoices, compareByArrivalTime);
        Collections.reverse(invoices);
    }

    /**
     * As an inner class it reads the adapter's context. The platform name and icon are made
     * visible only under the online order screen; everywhere else they keep the visibility set in
     * the layout.
     */
    class ProformaInvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView orderId;
        TextView itemCount;
        TextView orderTime;
        TextView orderAmount;
        TextView paymentStatus;
        TextView syncStatus;
        TextView orderStatus;
        TextView platform;
        ImageView customerTag;
        ImageView discountTag;
        ImageView platformIcon;
        LinearLayout parentLayout;
        LinearLayout receiptLayout;

        public ProformaInvoiceViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            itemCount = (TextView) itemView.findViewById(R.id.tv_item_count);
            orderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            orderAmount = (TextView) itemView.findViewById(R.id.tv_order_amount);
            paymentStatus = (TextView) itemView.findViewById(R.id.tv_payment_status);
            syncStatus = (TextView) itemView.findViewById(R.id.tv_sync_status);
            customerTag = (ImageView) itemView.findViewById(R.id.iv_customer_tag);
            discountTag = (ImageView) itemView.findViewById(R.id.iv_discount_tag);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.layout_parent);
            orderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            platform = itemView.findViewById(R.id.tv_platform);
            platformIcon = itemView.findViewById(R.id.iv_platform);
            receiptLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_receipt);

            orderStatus.setVisibility(View.VISIBLE);

            if(context instanceof  OnlineOrderActivity) {
                platformIcon.setVisibility(View.VISIBLE);
                platform.setVisibility(View.VISIBLE);
            }

        }
    }

}
