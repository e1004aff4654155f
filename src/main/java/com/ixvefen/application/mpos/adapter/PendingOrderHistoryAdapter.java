/*
 * Lists proforma invoices with amount, age, item count, customer and discount tags and a fulfilled
 * or unfulfilled badge, and narrows them by search text. The filter matches the ID or gross bill
 * against an unfiltered snapshot taken on its first run. publishResults then replaces the shown
 * list, sorts it newest first with sortData and redraws. Tapping a row hands its invoice to the
 * OrderDetailClickListener. Binding reads context, invoices and clickListener, so they must hold
 * values before any row binds.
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
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PendingOrderHistoryAdapter extends RecyclerView.Adapter<PendingOrderHistoryAdapter.PendingOrderHistoryViewHolder>
        implements Filterable {

    Context context;
    List<ProformaInvoice> invoices;
    /**
     * Null until the first filter run, which snapshots invoices as they are then; every later
     * search uses that same snapshot.
     */
    List<ProformaInvoice> originalInvoices;
    OrderDetailClickListener clickListener;

    private LayoutInflater inflater;

    @Override
    public PendingOrderHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the parent's context and reused for every later row.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.orders_item_snippet, parent, false);
        return new PendingOrderHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingOrderHistoryViewHolder holder, int position) {
        final ProformaInvoice invoice = invoices.get(position);

        holder.orderAmount.setText(QBApp.getInstance().getCurrencySymbol() + " " + invoice.getGrossBill());
        // Uses the adapter's context field rather than the row view's context.
        holder.orderTime.setText(CommonUtils.getTimeDifference(invoice.getPICreationTimeLocal(), context));
        holder.orderId.setText(invoice.getProformaInvoiceID() + "");
        holder.syncStatus.setVisibility(View.GONE);

        // The count is followed by a literal " Items", so two products show "2 Items".
        holder.itemCount.setText(invoice.getProductsList().size() + " Items");

        if (invoice.getCustomers() != null && invoice.getCustomers().size() > 0)
            holder.customerTag.setVisibility(View.VISIBLE);
        else
            holder.customerTag.setVisibility(View.GONE);

        // The tag shows only for a discount strictly above zero; zero or a negative value hides
        // it.
        if (invoice.getDiscountValue() > 0)
            holder.discountTag.setVisibility(View.VISIBLE);
        else
            holder.discountTag.setVisibility(View.GONE);

        // Each branch sets text, colour and background together so a recycled row never keeps part
        // of the other badge. The case-insensitive match needs a non-null status.
        if (invoice.getStatus().equalsIgnoreCase("PIST_FULFILLED")) {
            holder.paymentStatus.setText(context.getString(R.string.fulfilled));
            holder.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.tag_green_outside));
            holder.paymentStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tag_rounded_corners));
        } else {
            holder.paymentStatus.setText(context.getString(R.string.unfulfilled));
            holder.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            holder.paymentStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        }

        // The listener is set again on every bind and captures this bind's invoice, so a recycled
        // holder reports the invoice it now shows.
        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onOrderDetailClick(invoice);
            }
        });

    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Sorting a fresh copy leaves the order of originalInvoices untouched, even when
                // the empty-query branch returns that list itself.
                invoices = new ArrayList<>((ArrayList<ProformaInvoice>) results.values);
                sortData();
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                ArrayList<ProformaInvoice> tempFilteredList = new ArrayList<>();
                // Keep a copy of the unfiltered list.
                if (originalInvoices == null) {
                    // Later additions to invoices are not seen, because this runs only while the
                    // snapshot is null.
                    originalInvoices = new ArrayList<>(invoices);
                }

                // If it is empty, then reload old list
                if (constraint == null || constraint.length() == 0) {
                    results.count = originalInvoices.size();
                    results.values = originalInvoices;
                } else {
                    // The query and each candidate field are lowercased, making the match a
                    // case-insensitive substring test.
                    constraint = constraint.toString().toLowerCase();

                    // Else compare all invoices
                    for (int i = 0; i < originalInvoices.size(); i++) {
                        // The result list holds new ProformaInvoice objects built from the
                        // snapshot entries, not the snapshot entries themselves.
                        ProformaInvoice tempInvoice = new ProformaInvoice(originalInvoices.get(i));

                        // getProformaInvoiceID must not return null. A query "50" matches a gross
                        // bill of 150.0, since String.valueOf gives "150.0".
                        if (tempInvoice.getProformaInvoiceID().toLowerCase().contains(constraint)
                                || String.valueOf(tempInvoice.getGrossBill()).toLowerCase().contains(constraint)) {
                            tempFilteredList.add(tempInvoice);
                        }
                    }
                    results.count = tempFilteredList.size();
                    results.values = tempFilteredList;
                }
                return results;
            }
        };
    }

    // Sorts by creation time, newest first.
    public void sortData() {
        // Sorts ascending by the natural order of the creation-time values, so times A < B < C
        // give A, B, C. A null creation time makes compareTo throw.
        Collections.sort(invoices, new Comparator<ProformaInvoice>() {
            @Override
            public int compare(ProformaInvoice app1, ProformaInvoice app2) {
                return app1.getPICreationTimeLocal().compareTo(app2.getPICreationTimeLocal());
            }
        });
        // Reversing the ascending list gives C, B, A; invoices with equal times also end up in the
        // reverse of their sorted order.
        Collections.reverse(invoices);
    }

    /**
     * Callbacks a host implements; only onOrderDetailClick is invoked by this adapter's row
     * binding.
     */
    public interface OrderDetailClickListener {
        void onOrderDetailClick(ProformaInvoice order);

        void onPrinterClick(ProformaInvoice order);

        void onSettledClick(ProformaInvoice order);

        void deleteProformaInvoice(ProformaInvoice order);

        void onCustomerIconClick(Customer3 customer, View view);

        void onMailOrder(ProformaInvoice order);
    }

    class PendingOrderHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView orderId;
        TextView orderTime;
        TextView orderAmount;
        ImageView customerTag;
        ImageView discountTag;
        TextView syncStatus;
        TextView paymentStatus;
        TextView itemCount;
        LinearLayout layoutParent;

        /**
         * Resolves every row view once, so binding only sets values.
         */
        public PendingOrderHistoryViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            itemCount = (TextView) itemView.findViewById(R.id.tv_item_count);
            orderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            orderAmount = (TextView) itemView.findViewById(R.id.tv_order_amount);
            paymentStatus = (TextView) itemView.findViewById(R.id.tv_payment_status);
            syncStatus = (TextView) itemView.findViewById(R.id.tv_sync_status);
            customerTag = (ImageView) itemView.findViewById(R.id.iv_customer_tag);
            discountTag = (ImageView) itemView.findViewById(R.id.iv_discount_tag);
            layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_parent);
        }
    }
}
