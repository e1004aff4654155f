/*
 * Shows purchase orders in a RecyclerView and narrows them in two ways, both starting from the
 * full set kept in orderListOriginal. Text search through getFilter matches vendor name, invoice
 * number or purchase order ID. sortFilterWise keeps rows equal to every chosen vendor, payment,
 * fulfilment and source value. Neither reads the other's result, so whichever runs last decides
 * what orderList holds. onBindViewHolder renders each row of orderList with date, time, amount,
 * discount tag and a colored fulfilment badge, and a row tap hands the transaction to the
 * PurchaseOrderClick callback. New data arrives through the constructor or updatePurchaseData, and
 * both reset orderListOriginal to a copy of it.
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
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class PurchaseOrderAdapter extends RecyclerView.Adapter<PurchaseOrderAdapter.PurchaseOrderViewHolder> implements Filterable{

    /**
     * Rows currently displayed and counted by getItemCount. Searching replaces this list and
     * sortFilterWise refills it, so it is not the full data set.
     */
    List<StockTransaction> orderList = Collections.emptyList();
    /**
     * Unfiltered snapshot that every search and every sortFilterWise call starts from. It is a
     * separate list, so clearing orderList does not empty it.
     */
    List<StockTransaction> orderListOriginal = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private PurchaseOrderClick purchaseOrderClick;



    /**
     * A new Filter is built on each call. Under Android's Filter contract, performFiltering runs
     * on a worker thread and publishResults runs afterwards on the UI thread, so orderList is only
     * reassigned on the UI thread.
     */
    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence query, FilterResults results) {
                // The result is copied into a fresh list instead of keeping results.values. For an
                // empty query that value is orderListOriginal itself, and without the copy a later
                // sortFilterWise would clear the original through orderList and then have nothing
                // to add back.
                orderList = new ArrayList<StockTransaction>((ArrayList<StockTransaction>) results.values);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults results = new FilterResults();
                ArrayList<StockTransaction> FilteredArrayNames = new ArrayList<StockTransaction>();

                // If the snapshot is null, a copy of the rows currently shown becomes the base for
                // this search.
                if (orderListOriginal == null) {
                    orderListOriginal = new ArrayList<>(orderList);
                }

                // A null or empty query restores every original row.
                if (query == null || query.length() == 0) {
                    results.count = orderListOriginal.size();
                    results.values = orderListOriginal;
                } else {
                    // The query is lowercased once with the default locale and each field is
                    // lowercased the same way, so the match is a case-insensitive substring test:
                    // the query "ACME" keeps a row whose vendor is "Acme Supplies".
                    query = query.toString().toLowerCase();
                    for (int i = 0; i < orderListOriginal.size(); i++) {
                        final StockTransaction transaction = orderListOriginal.get(i);
                        // A row is skipped when any one of the three searched fields is null, even
                        // if one of the other two would match.
                        if (transaction != null && transaction.getInvoiceNumber() != null && transaction.getVendorName() != null && transaction.getPurchaseOrderID() != null) {
                            if (transaction.getVendorName().toLowerCase().contains(query.toString()) ||
                                    transaction.getInvoiceNumber().toLowerCase().contains(query.toString()) ||
                                    transaction.getPurchaseOrderID().toLowerCase().contains(query.toString())                                  ) {
                                FilteredArrayNames.add(transaction);
                            }
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }
        };
        return filter;
    }

    /**
     * Looks up the row's child views once per inflated layout so that each bind only sets values.
     */
    class PurchaseOrderViewHolder extends RecyclerView.ViewHolder {

        TextView poId;
        TextView poAmount;
        TextView poDate;
        TextView poTime;
        TextView poStatus;
        ImageView discountTag;
        LinearLayout container;

        public PurchaseOrderViewHolder(View itemView) {
            super(itemView);
            poId = (TextView) itemView.findViewById(R.id.tv_po_id);
            poAmount = (TextView) itemView.findViewById(R.id.tv_po_amount);
            poDate = (TextView) itemView.findViewById(R.id.tv_po_date);
            poTime = (TextView) itemView.findViewById(R.id.tv_po_time);
            poStatus = (TextView) itemView.findViewById(R.id.tv_po_status);
            discountTag = (ImageView) itemView.findViewById(R.id.iv_discount_tag);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * The caller's list is stored as orderList itself, so sortFilterWise clears and refills that
     * same list object. orderListOriginal gets its own copy.
     */
    public PurchaseOrderAdapter(Context context, List<StockTransaction> orderList, LayoutInflater inflater, PurchaseOrderClick purchaseOrderClick){
        this.context = context;
        this.inflater = inflater;
        this.orderList = orderList;
        this.orderListOriginal = new ArrayList<>(orderList);
        this.purchaseOrderClick = purchaseOrderClick;
    }

    /**
     * Swaps in new data and a fresh snapshot but does not notify the RecyclerView, so the caller
     * has to request a refresh for the new rows to appear. An active text query is not reapplied
     * to the new data.
     */
    public void updatePurchaseData(List<StockTransaction> stockTransactions) {
        this.orderList = stockTransactions;
        this.orderListOriginal = new ArrayList<>(stockTransactions);
    }

    @Override
    public PurchaseOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.po_item_snippet, parent, false);
        return new PurchaseOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchaseOrderViewHolder holder, int position) {
        // position indexes orderList, the filtered view, not orderListOriginal.
        final StockTransaction transaction = orderList.get(position);
        String orderDate = transaction.getOrderCreationTimeLocal();
        String orderTime = transaction.getOrderCreationTimeLocal();
        // Splits the local creation time on whitespace, taking the first token as the date and the
        // second as the time. With a single token the time text stays the whole unsplit string,
        // and with no tokens both stay unchanged.
        StringTokenizer stringTokenizer = new StringTokenizer(transaction.getOrderCreationTimeLocal());
        if (stringTokenizer.hasMoreTokens()) {
            orderDate = stringTokenizer.nextToken();
        }
        if (stringTokenizer.hasMoreTokens()) {
            orderTime = stringTokenizer.nextToken();
        }

        // Shows the amount due, formatted for the app-wide country code.
        holder.poAmount.setText(StringUtils.getCurrencyFormate(transaction.getAmountDue(), QBApp.countryCode));
        holder.poId.setText(transaction.getPurchaseOrderID());
        holder.poDate.setText(CommonUtils.changeDateFormat(orderDate));
        holder.poTime.setText(orderTime);
        // Both branches set visibility because holders are recycled. Setting only VISIBLE would
        // leave the tag showing on later rows that have no discount.
        if (transaction.getDiscountValue() > 0) {
            holder.discountTag.setVisibility(View.VISIBLE);
        } else {
            holder.discountTag.setVisibility(View.GONE);
        }

        // The status is compared case-insensitively with the localized string resources. Any other
        // value, including an unexpected one, is shown as unfulfilled in red. getFulfillmentStatus
        // must not be null here, because equalsIgnoreCase is called on it.
        if (transaction.getFulfillmentStatus().equalsIgnoreCase(context.getString(R.string.fulfilled))) {
            holder.poStatus.setText(context.getString(R.string.fulfilled));
            holder.poStatus.setTextColor(ContextCompat.getColor(context, R.color.tag_green_outside));
            holder.poStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tag_rounded_corners));

        } else if (transaction.getFulfillmentStatus().equalsIgnoreCase(context.getString(R.string.partial_fulfilled))) {
            holder.poStatus.setText(context.getString(R.string.partial_fulfilled));
            holder.poStatus.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            holder.poStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        } else {
            holder.poStatus.setText(context.getString(R.string.unfulfilled));
            holder.poStatus.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            holder.poStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.red_tag_rounded_corners));
        }

        // A new listener is set on every bind, so a tap reports the transaction bound to this
        // holder now, not the one it showed before it was recycled.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseOrderClick.onPurchaseOrderClick(transaction);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Receiver of row actions. This adapter calls onPurchaseOrderClick when a row's container is
     * tapped.
     */
    public interface PurchaseOrderClick {

        void onPurchaseOrderClick(StockTransaction stockTransaction);

        void onPaymentClick(StockTransaction stockTransaction);
    }

    // "All Vendor", "All" and "All Store" mean that the respective filter is not applied
    public void sortFilterWise(String vendorFilter, String paymentFilterText, String fulFilmentFilterText, String sourceFilterText) {
        // When all four sentinels are given at once, every original row comes back. Otherwise each
        // original row is tested only against the filters that are not at their sentinel, and the
        // nested branches together cover all fifteen other combinations, so a row is kept only if
        // it equals every active value. For example, vendor "All Vendor", payment "All",
        // fulfilment "X" and source "Y" take the fulfilment-and-source branch and keep rows whose
        // status is X and whose source is Y, ignoring case.
        if (vendorFilter.equalsIgnoreCase("All Vendor") && paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
            // orderList is cleared and refilled in place rather than replaced, so it must be a
            // mutable list. A caller still holding the list passed to the constructor sees the
            // same changes.
            orderList.clear();
            orderList.addAll(orderListOriginal);
        } else {
            orderList.clear();
            // Iterates the original snapshot, so any earlier text-search result is dropped.
            for (StockTransaction stockTransaction : orderListOriginal) {
                // Comparisons are whole-value equality ignoring case, unlike the substring match
                // of the text search. The getters are called on each row's own values, so a
                // vendor, source or fulfilment status must be non-null whenever a branch reaches
                // its comparison.
                if (vendorFilter.equalsIgnoreCase("All Vendor")){
                    if (!paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
                        // In every branch the payment filter is compared to the value mapped by
                        // CommonUtils.getPaymentStatus, not the raw status.
                        if (CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText) && stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (!paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText) && CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (!paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText) &&
                                CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (!paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText) && stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText) &&
                                CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    }
                } else {
                    // a specific vendor is selected
                    if (paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (!paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter) && CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter) && stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter) && stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter) && stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText) && stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (!paymentFilterText.equalsIgnoreCase("All") && fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter) && stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText) && CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (!paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter)  && stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText) &&
                                CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    } else if (!paymentFilterText.equalsIgnoreCase("All") && !fulFilmentFilterText.equalsIgnoreCase("All") && !sourceFilterText.equalsIgnoreCase("All Store")) {
                        if (stockTransaction.getVendorName().equalsIgnoreCase(vendorFilter) && stockTransaction.getSourceName().equalsIgnoreCase(sourceFilterText) && stockTransaction.getFulfillmentStatus().equalsIgnoreCase(fulFilmentFilterText) &&
                                CommonUtils.getPaymentStatus(stockTransaction.getPaymentStatus()).equalsIgnoreCase(paymentFilterText)) {
                            orderList.add(stockTransaction);
                        }
                    }
                }
            }
        }
        // Refreshes the whole list after either path, because rows may have been removed at any
        // position.
        notifyDataSetChanged();
    }
}
