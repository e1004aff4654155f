/*
 * RecyclerView adapter and text filter for table bookings, each held as an Invoice whose first
 * reservation summary entry supplies the amount, day, ID, guest count and status. It keeps two
 * lists: invoices is the list on screen, and filteredInvoices is a copy of the full set taken at
 * construction. Filtering always searches that full copy, writes the matches into invoices, then
 * tells the hosting BookingActivity whether any rows remain. Tapping a row passes its invoice to
 * OrderDetailClickListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BookingActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.CustomerInfo;
import com.ixvefen.application.mpos.models.Invoice;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> implements Filterable {
    /**
     * Rows currently displayed; replaced by every filter result.
     */
    List<Invoice> invoices = Collections.emptyList();
    /**
     * Unfiltered copy that each search starts from, so narrowing one query and then widening it
     * brings rows back.
     */
    List<Invoice> filteredInvoices = Collections.emptyList();
    private LayoutInflater inflater;
    Context context;

    OrderDetailClickListener listener;

    public BookingAdapter(Context context, List<Invoice> invoices, LayoutInflater inflater,
                          OrderDetailClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.invoices = invoices;
        this.filteredInvoices = new ArrayList<>(invoices);
        this.listener = listener;

    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_booking, parent, false);
        BookingViewHolder bookingViewHolder = new BookingViewHolder(view);

        return bookingViewHolder;
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {

        // Every invoice must have at least one reservation summary entry, as index 0 is read for
        // each displayed field.
        Invoice invoice = invoices.get(position);

        holder.orderAmount.setText(QBApp.getInstance().getCurrencySymbol() + " " +
                invoice.getReservationSummary().get(0).getBookingAmount());

        holder.orderTime.setText(CommonUtils.getDaysInHindi(context,invoice.getReservationSummary().get(0).getSlotDay()));
        holder.orderId.setText(invoice.getReservationSummary().get(0).getReservationID() + "");
        holder.syncStatus.setVisibility(View.GONE);
        holder.itemCount.setText(context.getString(R.string.guest)+" : " +
                invoice.getReservationSummary().get(0).getGuestCount());

        holder.orderStatus.setText(context.getText(R.string.status)+" : "+CommonUtils.getOrderStatusInHindi(context,invoice.getReservationSummary().get(0).getBookingStatus()));
        setStatusColor(invoice.getReservationSummary().get(0).getBookingStatus(), holder.orderStatus);
        // The customer tag shows only when the customer info list is non-null and non-empty.
        if (invoice.getCustomerInfo() != null && invoice.getCustomerInfo().size() > 0) {
            holder.customerTag.setVisibility(View.VISIBLE);
        } else {
            holder.customerTag.setVisibility(View.GONE);
        }
        holder.paymentStatus.setVisibility(View.GONE);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOrderDetailClick(invoice);

            }
        });
    }

    /**
     * Matching is case-sensitive apart from the REJECTED/Rejected pair; for example "ACCEPTED"
     * turns yellow but "Accepted" falls to the default blue. A null status throws, as a String
     * switch does on null.
     */
    private void setStatusColor(String bookingStatus, TextView orderItemStatus) {
        switch (bookingStatus){
            case "Cancelled":
            case "REJECTED":
            case "Rejected":
            case "Expired":
            {
                orderItemStatus.setTextColor(context.getResources()
                        .getColor(R.color.orderRed));
                break;
            }
            case "ACCEPTED":
            case "Acknowledged":
                orderItemStatus.setTextColor(context.getResources()
                        .getColor(R.color.orderYellow));
                break;
            case "Food Ready":
                orderItemStatus.setTextColor(context.getResources()
                        .getColor(R.color.orderGreen));
                break;
            // RESERVED and INITIATED share the default branch, so they get the same blue as any
            // unlisted status.
            case "RESERVED":
            case "INITIATED":
            default:
                orderItemStatus.setTextColor(context.getResources()
                        .getColor(R.color.orderBlue));
                break;

        }
    }



    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Invoice> FilteredArrList = new ArrayList<>();
                if (filteredInvoices == null) {
                    filteredInvoices = new ArrayList<>(invoices);
                }
                // An empty query returns the full copy itself, so all bookings show again.
                if (constraint == null || constraint.length() == 0) {

                    results.count = filteredInvoices.size();
                    results.values = filteredInvoices;
                } else {
                    FilteredArrList = new ArrayList<>();
                    // The query is lowercased once, and ID and name are lowercased before
                    // contains, so those matches ignore case; the phone is compared as given.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < filteredInvoices.size(); i++) {
                        Invoice dataNames = new Invoice();
                        dataNames = filteredInvoices.get(i);
                        // The reservation ID matches on any substring, but the status must equal
                        // the whole query; for example "rej" finds ID "REJ-12" but no status,
                        // while "rejected" matches status "Rejected".
                        if (dataNames.getReservationSummary().get(0).getReservationID().toLowerCase().contains(constraint) ||
                        dataNames.getReservationSummary().get(0).getBookingStatus().equalsIgnoreCase(constraint.toString())) {
                            FilteredArrList.add(dataNames);
                        }
                        else {
                            // Customer fields are checked only when the ID and status miss, and
                            // only the first customer's first name and phone are used.
                            if(dataNames.getCustomerInfo() != null && dataNames.getCustomerInfo().size() > 0){
                                CustomerInfo customerInfo = dataNames.getCustomerInfo().get(0);
                                if (customerInfo.getFirstName().toLowerCase().contains(constraint) ||
                                customerInfo.getPhone().contains(constraint)) {
                                    FilteredArrList.add(dataNames);
                                }
                            }
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A new list is built from the results so that invoices never points at the full
                // copy that later searches read.
                invoices = new ArrayList<>((ArrayList) results.values);
                sortData();
                // Context must be a BookingActivity here; it is told false when no booking
                // matched, so it can show its empty state.
                if (invoices.size() == 0) {
                    ((BookingActivity)context).updateView(false);
                } else {
                    ((BookingActivity)context).updateView(true);
                }
                notifyDataSetChanged();
            }
        };
    }

    public void sortData() {
    }


    class BookingViewHolder extends RecyclerView.ViewHolder {

        TextView orderId;
        TextView itemCount;
        TextView orderTime;
        TextView orderAmount;
        TextView paymentStatus;
        TextView syncStatus;
        LinearLayout parentLayout;

        ImageView customerTag, discountTag;
        TextView orderStatus, platform;
        ImageView platformIcon;

        public BookingViewHolder(View itemView) {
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
            platform = (TextView) itemView.findViewById(R.id.tv_platform);
            platformIcon = itemView.findViewById(R.id.iv_platform);

            // orderStatus is shown for every row, while platform fields appear only when the host
            // is an OnlineOrderActivity.
            orderStatus.setVisibility(View.VISIBLE);
            if (context instanceof OnlineOrderActivity){
                platformIcon.setVisibility(View.VISIBLE);
                platform.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Of these callbacks, this adapter only invokes onOrderDetailClick.
     */
    public interface OrderDetailClickListener {
        void onCustomerIconClick(Customer3 customer, View selectedView);

        void onOrderDetailClick(Invoice invoice);

        void onPrinterClick(ProformaInvoice invoice);

        void onSettledClick(ProformaInvoice invoice);

        void onMailOrder(ProformaInvoice invoice);

        void deleteProformaInvoice(ProformaInvoice invoice);

    }
}
