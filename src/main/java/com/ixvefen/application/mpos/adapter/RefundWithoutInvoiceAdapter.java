/*
 * A RecyclerView adapter for the refund-without-invoice screen, with one row per order item. Each
 * row shows the quantity and unit, the rounded and currency-formatted price, the product name and
 * an optional barcode. The delete and edit icons pass the row position to the two listeners given
 * to the constructor. The filter narrows the shown list by product name and swaps it into
 * orderItems, while allItems keeps the list that was passed in.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefundWithoutInvoiceAdapter extends RecyclerView.Adapter<RefundWithoutInvoiceAdapter.RefundItemViewHolder> implements Filterable {
    /**
     * The constructor sets this to the same list object as orderItems, not a copy, so changes the
     * caller makes to that list show up in both.
     */
    List<OrderItem> allItems = Collections.emptyList();
    private Context context;
    private List<Product> products;
    private List<OrderItem> orderItems;
    private updateProductValues updateListener;
    private deleteProduct deleteListener;

    public RefundWithoutInvoiceAdapter(Context context, List<Product> products, List<OrderItem> orderItems, updateProductValues updateProductValues, deleteProduct deleteProduct) {
        this.context = context;
        this.products = products;
        this.orderItems = orderItems;
        this.updateListener = updateProductValues;
        this.deleteListener = deleteProduct;
        allItems = orderItems;
    }

    @Override
    public RefundItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.refund_invoice_preview_list, viewGroup, false);
        return new RefundItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RefundItemViewHolder holder, int position) {
        // The position indexes the list shown now, which after filtering is the filtered list and
        // not the caller's list. The delete and edit listeners receive this index.
        final OrderItem orderItem = orderItems.get(position);
        // The quantity and the short unit name are followed by "  X  ", so the row reads as
        // quantity times the price shown in priceText.
        holder.quantityText.setText( CommonUtils.removeLastFromDouble(orderItem.getQuantityOrdered())+ " " + CommonUtils.getUnitShortName(orderItem.getSoldInValue()) + "  X  ");
        // The actual price goes through Double.valueOf and is rounded to
        // CommonUtils.ROUNDING_NUMBER places. It is then formatted as currency for the country
        // code held in QBApp.
        holder.priceText.setText(StringUtils.getCurrencyFormate((StringUtils.roundDouble(Double.valueOf(orderItem.getProductActualPrice()), CommonUtils.ROUNDING_NUMBER)), QBApp.countryCode));
        holder.nameText.setText(orderItem.getProductName());
        // Holders are recycled, so the empty case has to clear the text and hide the view.
        // Otherwise it would keep showing the barcode from an earlier row.
        if (!StringUtils.isEmpty(orderItem.getBarcode())) {
            holder.barcodeText.setVisibility(View.VISIBLE);
            holder.barcodeText.setText(context.getString(R.string.barcode)+": "+orderItem.getBarcode());
        } else {
            holder.barcodeText.setText("");
            holder.barcodeText.setVisibility(View.GONE);
        }

       holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               deleteListener.deleteProductInfoFromCart(position);
           }
       });

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row is rebound before the edit listener gets the position and the item
                // bound at this position.
                notifyDataSetChanged();
                updateListener.updateProductInfo(position, orderItem);
            }
        });

    }


    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    class RefundItemViewHolder extends RecyclerView.ViewHolder {
        TextView quantityText;
        TextView nameText;
        TextView priceText;
        TextView barcodeText;
        ImageView deleteIcon;
        ImageView editIcon;

        public RefundItemViewHolder(View itemView) {
            super(itemView);

            quantityText = itemView.findViewById(R.id.textViewItemQty);
            nameText = itemView.findViewById(R.id.textViewItemName);
            priceText = itemView.findViewById(R.id.textViewItemPrice);
            barcodeText = itemView.findViewById(R.id.textViewProductBarCode);
            deleteIcon = itemView.findViewById(R.id.imageViewDeleteItem);
            editIcon = itemView.findViewById(R.id.imageViewEditPricing);
        }
    }


    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and its results replace orderItems on the UI thread in
        // publishResults.
        return  new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After an empty query the shown list is allItems itself again. After any other
                // query it is a new ArrayList that holds only the matches.
                orderItems = (ArrayList<OrderItem>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<OrderItem> FilteredArrList = new ArrayList<OrderItem>();

                if (allItems == null) {
                    allItems = new ArrayList<>(orderItems);
                }

                if (charSequence == null || charSequence.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    // The query is lowercased once and each product name is lowercased before a
                    // substring check. For example, "Tea" matches "Green tea". Items that are null
                    // or have no name are skipped.
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        OrderItem dataNames = allItems.get(i);
                        if (dataNames != null && dataNames.getProductName() != null && dataNames.getProductName().toLowerCase().contains(charSequence.toString())) {
                            FilteredArrList.add(dataNames);
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    /**
     * Called from the edit icon with the row position and the item bound there.
     */
    public interface updateProductValues {
        void updateProductInfo(int pos, OrderItem orderItem);
    }

    /**
     * Called from the delete icon with the row position only. The caller removes the item and
     * refreshes the list.
     */
    public interface deleteProduct {
        void deleteProductInfoFromCart(int position);
    }
}
