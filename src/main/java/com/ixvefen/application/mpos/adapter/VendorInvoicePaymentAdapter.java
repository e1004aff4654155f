/*
 * Lists the payments recorded against a vendor invoice, showing each payment's formatted amount,
 * date, mode, user and optional remarks, and passes a tapped payment to an InvoiceClickListener.
 * getFilter narrows the shown rows by text on the invoice ID and the payment mode.
 * displayedPayments and allPayments both start as the caller's list. The filter only replaces
 * displayedPayments with a result list, so the full set stays searchable.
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
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.InvoicePayment;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VendorInvoicePaymentAdapter  extends RecyclerView.Adapter<VendorInvoicePaymentAdapter.PaymentViewHolder> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    List<InvoicePayment> displayedPayments = Collections.emptyList();
    List<InvoicePayment> allPayments = Collections.emptyList();
    public interface InvoiceClickListener {

        void onInvoiceClick(InvoicePayment payment);
    }

    InvoiceClickListener clickListener;
    String invoiceId;

    public VendorInvoicePaymentAdapter(Context context, List<InvoicePayment> payments, LayoutInflater inflater,
                                       InvoiceClickListener listener, String invoiceId) {

        this.context = context;
        this.inflater = inflater;
        this.displayedPayments = payments;
        this.allPayments = payments;
        this.clickListener = listener;
        this.invoiceId = invoiceId;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.invoice_payment_list_item, parent, false);
        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        final InvoicePayment payment = displayedPayments.get(position);


        // The amount is turned into a Double, rounded using CommonUtils.ROUNDING_NUMBER, then
        // formatted as currency for QBApp.countryCode.
        holder.amountView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(payment.getAmount()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        holder.paymentDateView.setText(payment.getInvoicePaymentDate());

        holder.paymentModeView.setText(payment.getPaymentMode());

        holder.invoiceUserView.setText(context.getString(R.string.user) + ": " + payment.getUser());

        holder.remarksView.setText(payment.getRemarks());
        // The remarks line collapses when empty; visibility is set on every bind so a recycled row
        // does not keep the previous row's setting.
        holder.remarksView.setVisibility(StringUtils.isEmpty(payment.getRemarks()) ? View.GONE : View.VISIBLE);

        // Set on every bind so the listener captures this row's payment.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onInvoiceClick(payment);
            }
        });

    }

    @Override
    public int getItemCount() {
        return displayedPayments.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // For an empty query this is allPayments itself, so both fields again point at one
                // list.
                displayedPayments = (ArrayList<InvoicePayment>) filterResults.values;
                VendorInvoicePaymentAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                ArrayList<InvoicePayment> filteredList = new ArrayList<>();

                if (allPayments == null) {
                    allPayments = new ArrayList<>(displayedPayments); // keeps a copy of the original data
                }
                if (charSequence == null || charSequence.length() == 0) {

                    filterResults.count = allPayments.size();
                    filterResults.values = allPayments;

                } else {

                    // Case-insensitive substring match against the invoice ID as decimal text or
                    // against the payment mode, so "12" matches invoice ID 3125 and "ca" matches
                    // mode "Cash". Payments with ID -1 or with no mode never match.
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i <allPayments.size(); i++) {

                        InvoicePayment payment = allPayments.get(i);

                        if (payment != null && payment.getInvoiceID() != -1 && payment.getPaymentMode() != null) {

                            if (String.valueOf(payment.getInvoiceID()).toLowerCase().contains(charSequence.toString()) ||
                                    payment.getPaymentMode().toLowerCase().contains(charSequence.toString())) {  // this filter is applied on invoice id and payment mode fields
                                filteredList.add(payment);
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

    class PaymentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView amountView;
        TextView paymentModeView;
        TextView paymentDateView;
        TextView invoiceUserView;
        TextView remarksView;

        public PaymentViewHolder(View v) {

            super(v);

            paymentModeView = (TextView) v.findViewById(R.id.tv_payment_mode);
            amountView = (TextView) v.findViewById(R.id.tv_amount);
            paymentDateView = (TextView) v.findViewById(R.id.tv_payment_date);
            invoiceUserView = (TextView) v.findViewById(R.id.tv_invoice_user);
            remarksView = (TextView) v.findViewById(R.id.tv_remarks);
            container = (LinearLayout) v.findViewById(R.id.ll_container);

        }

    }
}
