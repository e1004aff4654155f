/*
 * Lists vendor invoices with amounts, dates, remarks and a colour-coded payment status, and
 * forwards row taps and payment-button taps to an InvoiceClickListener. Two narrowing paths share
 * the same pair of lists: getFilter searches vendor name and invoice number as text, and
 * sortFilterWise picks invoices by a vendor and a status chosen in spinners. allInvoices is a
 * private copy taken at construction, and this class never changes what it contains.
 * displayedInvoices holds what the rows show: the text filter replaces it with a new list, while
 * sortFilterWise clears and refills it in place.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Invoice2;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VendorInvoiceAdapter extends RecyclerView.Adapter<VendorInvoiceAdapter.InvoiceViewHolder>  implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    List<Invoice2> displayedInvoices = Collections.emptyList();
    /**
     * Copied at construction, so later changes to the caller's list are not seen by either filter.
     */
    List<Invoice2> allInvoices = Collections.emptyList();
    public interface InvoiceClickListener {

        void onInvoiceClick(Invoice2 invoice);

        void onInvoicePaymentClick(Invoice2 invoice);
    }

    InvoiceClickListener clickListener;

    public VendorInvoiceAdapter(Context context, List<Invoice2> invoices, LayoutInflater inflater,
                                InvoiceClickListener listener) {

        this.context = context;
        this.inflater = inflater;
        this.displayedInvoices = invoices;
        this.allInvoices = new ArrayList<>(invoices);
        this.clickListener = listener;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.vendor_invoice_list_item, parent, false);
        return new InvoiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        final Invoice2 invoice = displayedInvoices.get(position);


        holder.vendorNameView.setText(invoice.getVendorName());

        // Amounts are shown exactly as the invoice returns them, after the currency symbol;
        // nothing is rounded or formatted here.
        holder.amountDueView.setText(QBApp.getInstance().getCurrencySymbol() + " " + invoice.getAmountDue());

        holder.amountPaidView.setText(context.getString(R.string.amount_paid) + ": " + QBApp.getInstance().getCurrencySymbol() +
                " "+ invoice.getAmountPaid());

        holder.amountLeftView.setText(context.getString(R.string.amount_left) + ": " + QBApp.getInstance().getCurrencySymbol() +
                " "+ invoice.getAmountLeft());

        holder.invoiceNoView.setText(context.getString(R.string.invoice_no) + invoice.getInvoiceNumber());

        holder.creationDateView.setText(context.getString(R.string.creation_date) +
                ": " + CommonUtils.getMonthWiseDate(invoice.getInvoiceCreationDate()));

        holder.dueDateView.setText(context.getString(R.string.due_date) +
                ": " + CommonUtils.getMonthWiseDate(invoice.getInvoiceDueDate()));

        holder.remarksView.setText(context.getString(R.string.remarks) +
                ": " + invoice.getRemarks());

        // Status is matched ignoring case, and the partially paid state is accepted in both its
        // underscore and spaced spellings. Any other value sets no colour or background, so the
        // view keeps what its layout or an earlier bind gave it.
        if(invoice.getInvoiceStatus().equalsIgnoreCase("UNPAID")){
            holder.paymentStatusView.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            holder.paymentStatusView.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        }else if(invoice.getInvoiceStatus().equalsIgnoreCase("PARTIALLY_PAID") || invoice.getInvoiceStatus().equalsIgnoreCase("Partially Paid")){
            holder.paymentStatusView.setTextColor(ContextCompat.getColor(context, R.color.dark_orange));
            holder.paymentStatusView.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_light_rounded_corners_with_stroke));

        }else if(invoice.getInvoiceStatus().equalsIgnoreCase("PAID")){
            holder.paymentStatusView.setTextColor(ContextCompat.getColor(context, R.color.tag_green_outside));
            holder.paymentStatusView.setBackground(ContextCompat.getDrawable(context, R.drawable.light_green_tag_rounded_corners));

        }

        // The label text comes from the raw status through two CommonUtils steps, while the
        // colours above test the raw status directly.
        holder.paymentStatusView.setText(CommonUtils.getOrderStatusInHindi(context,CommonUtils.getVendorPaymentStatusName(invoice.getInvoiceStatus())));
        // Both listeners are set on every bind so that each one captures the invoice for this
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onInvoiceClick(invoice);
            }
        });

        holder.paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onInvoicePaymentClick(invoice);
            }
        });


    }

    @Override
    public int getItemCount() {
        return displayedInvoices.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Copies the result into a fresh list: for an empty query the result is
                // allInvoices itself, and without the copy the clear() in sortFilterWise would
                // then empty the master list.
                displayedInvoices = new ArrayList<>((ArrayList<Invoice2>) filterResults.values);
                VendorInvoiceAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                ArrayList<Invoice2> filteredList = new ArrayList<>();

                if (allInvoices == null) {
                    allInvoices = new ArrayList<>(displayedInvoices); // keeps a copy of the original data
                }
                if (charSequence == null || charSequence.length() == 0) {

                    filterResults.count = allInvoices.size();
                    filterResults.values = allInvoices;

                } else {

                    // The query is lower-cased once, and an invoice matches if its vendor name or
                    // its invoice number contains it, so "inv-1" matches invoice number "INV-102".
                    // Invoices missing either field are left out even when the other field would
                    // match.
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allInvoices.size(); i++) {

                        Invoice2 invoice = allInvoices.get(i);

                        if (invoice != null && invoice.getInvoiceNumber() != null && invoice.getVendorName() != null) {

                            if (invoice.getVendorName().toLowerCase().contains(charSequence.toString()) ||
                                    invoice.getInvoiceNumber().toLowerCase().contains(charSequence.toString())) {  // this filter is applied on vendor name and invoice number fields
                                filteredList.add(invoice);
                            }
                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                }

                return filterResults;
            }
        };
    }

    public void sortFilterWise(String vendorSpinner, String statusSpinner) {
        // The literal values "All Vendor" and "All Invoice Status" mean no restriction, and with
        // both set every invoice is restored.
        if (vendorSpinner.equalsIgnoreCase("All Vendor") && statusSpinner.equalsIgnoreCase("All Invoice Status")) {
            // Until a text filter has published a result, displayedInvoices is the list given to
            // the constructor, so this clears and refills the caller's list.
            displayedInvoices.clear();
            displayedInvoices.addAll(allInvoices);
        }
        else {
            displayedInvoices.clear();

            // With the vendor set to all, an invoice is kept when its mapped status name equals
            // statusSpinner, ignoring case; with the status set to all, it is kept when its vendor
            // name matches; otherwise both must match. For example, vendor "Vendor A" with status
            // "Paid" keeps only Vendor A's invoices whose mapped status is Paid.
            for (Invoice2 invoice : allInvoices) {

                //Only Vendor filter set to All
                if (vendorSpinner.equalsIgnoreCase("All Vendor")) {
                    if ((CommonUtils.getVendorPaymentStatusName(invoice.getInvoiceStatus())).equalsIgnoreCase(statusSpinner)) {
                        displayedInvoices.add(invoice);
                        continue;
                    }
                } else {
                    if (statusSpinner.equalsIgnoreCase("All Invoice Status")) {
                        if (invoice.getVendorName().equalsIgnoreCase(vendorSpinner)) {
                            displayedInvoices.add(invoice);
                            continue;
                        }
                    } else {
                        if ((invoice.getVendorName().equalsIgnoreCase(vendorSpinner))
                                && (CommonUtils.getVendorPaymentStatusName(invoice.getInvoiceStatus())).equalsIgnoreCase(statusSpinner)) {
                            displayedInvoices.add(invoice);
                            continue;
                        }
                    }
                }

            }
        }
        // Redraws after either branch; any text filter applied earlier is not applied again on top
        // of this selection.
        notifyDataSetChanged();
    }

    class InvoiceViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView vendorNameView;
        TextView amountDueView;
        TextView amountPaidView;
        TextView amountLeftView;
        TextView creationDateView;
        TextView dueDateView;
        TextView paymentStatusView;
        TextView invoiceNoView;
        TextView remarksView;
        TextView paymentButton;

        public InvoiceViewHolder(View v) {

            super(v);

            vendorNameView = (TextView) v.findViewById(R.id.tv_vendor_name);
            invoiceNoView = (TextView) v.findViewById(R.id.tv_invoice_no);
            amountDueView = (TextView) v.findViewById(R.id.tv_amount_due);
            amountPaidView = (TextView) v.findViewById(R.id.tv_amount_paid);
            amountLeftView = (TextView) v.findViewById(R.id.tv_amount_left);
            creationDateView = (TextView) v.findViewById(R.id.tv_creation_date);
            dueDateView = (TextView) v.findViewById(R.id.tv_due_date);
            paymentStatusView = (TextView) v.findViewById(R.id.tv_payment_status);
            remarksView = (TextView) v.findViewById(R.id.tv_remarks);
            paymentButton = (TextView) v.findViewById(R.id.payment_button);
            container = (LinearLayout) v.findViewById(R.id.ll_container);

        }

    }
}
