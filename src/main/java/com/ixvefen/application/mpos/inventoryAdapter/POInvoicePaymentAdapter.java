/*
 * Shows the payments made against one purchase order as a RecyclerView list and lets the user
 * narrow it with a text query. The constructor stores the same list as both the shown list and the
 * full source. Each filter pass builds its matches from the full source and then swaps the shown
 * list, so getItemCount and onBindViewHolder read whatever result was published last. Tapping a
 * row hands that row's payment to the InvoiceClickListener supplied by the caller. The purchase
 * order shown on every row comes from the single StockTransaction given at construction, not from
 * the payment.
 */
package com.ixvefen.application.mpos.inventoryAdapter;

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
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class POInvoicePaymentAdapter extends RecyclerView.Adapter<POInvoicePaymentAdapter.PaymentViewHolder> implements Filterable {
    /**
     * The list currently displayed. Each published filter result replaces it.
     */
    List<OrderPayment> payments = Collections.emptyList();
    /**
     * Unfiltered source for filtering. No filter result replaces it, so clearing the query brings
     * back every payment.
     */
    List<OrderPayment> allPayments = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    InvoiceClickListener invoiceClickListener;
    StockTransaction stockTransaction;

    public POInvoicePaymentAdapter(Context context, List<OrderPayment> payments, LayoutInflater inflater, InvoiceClickListener invoiceClickListener, StockTransaction stockTransaction) {
        this.context = context;
        this.inflater = inflater;
        this.payments = payments;
        this.allPayments = payments;
        this.invoiceClickListener = invoiceClickListener;
        this.stockTransaction = stockTransaction;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.invoice_payment_list_item, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, final int position) {
        final OrderPayment orderPayment = payments.get(position);
        // Every row shows the same PO ID, taken from the one transaction this adapter was built
        // with.
        holder.poNo.setText(context.getString(R.string.po_id) + ": " + stockTransaction.getPurchaseOrderID());
        // The amount is rounded by StringUtils.roundDouble to CommonUtils.ROUNDING_NUMBER and
        // prefixed with the app-wide currency symbol and a space.
        holder.amount.setText(context.getString(R.string.amount) + ": " + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER));
        holder.paymentDate.setText(context.getString(R.string.payment_date) + ":  " + orderPayment.getOrderTime());
        holder.paymentMode.setText(context.getString(R.string.mode) + ":  " + CommonUtils.getPaymentName(orderPayment.getPaymentType()));
        // This text shows the transaction ID, which the filter below matches on.
        holder.remarks.setText("Reference: " + orderPayment.getTransactionID());
        // The listener captures the payment bound at this moment, so a recycled holder reports the
        // payment it was last bound to.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceClickListener.onInvoiceClick(orderPayment);
            }
        });

    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the main
        // thread, so only publishResults swaps the shown list and notifies the adapter.
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                payments = (ArrayList<OrderPayment>) filterResults.values;
                // A full refresh is used because the new result can differ from the previous list
                // at any position.
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {

                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<OrderPayment> filterList = new ArrayList<>();
                // If no source list is held, the currently shown list is copied so later passes
                // have a base to filter from.
                if (allPayments == null) {
                    allPayments = new ArrayList<>(payments);
                }

                // Matching is a case-insensitive substring search: the query is lowercased once
                // here and each field is lowercased before contains. For example, the query "AB"
                // becomes "ab" and matches a transaction ID "xab12".
                if (charSequence != null && charSequence.length() != 0) {
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allPayments.size(); i++) {
                        OrderPayment stockPayment = allPayments.get(i);
                        // A payment with a null type or a null transaction ID never matches a
                        // non-empty query, even if the other field would. The type is matched on
                        // its String.valueOf text, not on the name that getPaymentName shows in
                        // the row.
                        if (stockPayment != null && stockPayment.getPaymentType() != null && stockPayment.getTransactionID() != null &&
                                (String.valueOf(stockPayment.getPaymentType()).toLowerCase().contains(charSequence.toString()) ||
                                        stockPayment.getTransactionID().toLowerCase().contains(charSequence.toString()))) {
                            filterList.add(stockPayment);
                        }

                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    // An empty or null query returns the full source list itself, which undoes any
                    // earlier narrowing.
                    results.count = allPayments.size();
                    results.values = allPayments;
                }
                return results;
            }
        };
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView poNo;
        TextView amount;
        TextView paymentMode, paymentDate, invoiceUser, remarks;
        LinearLayout container;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            poNo = (TextView) itemView.findViewById(R.id.tv_po_no);
            paymentMode = (TextView) itemView.findViewById(R.id.tv_payment_mode);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            paymentDate = (TextView) itemView.findViewById(R.id.tv_payment_date);
            invoiceUser = (TextView) itemView.findViewById(R.id.tv_invoice_user);
            remarks = (TextView) itemView.findViewById(R.id.tv_remarks);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * Implemented by the hosting screen to react when a payment row is tapped.
     */
    public interface InvoiceClickListener {
        void onInvoiceClick(OrderPayment orderPayment);
    }
}
