/*
 * Lists product batch variants in a RecyclerView. Each row shows "product - variant" and detail
 * lines for whichever of serial number, barcode, manufacturing date and expiry date are present.
 * Row taps go to VariantClickListener. getFilter narrows items to variants whose product name or
 * serial number contains the query. On its first run it saves the unfiltered items in allItems so
 * that an empty query brings them all back.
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
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.utils.AlertImageDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.ProductViewHolder> implements
        Filterable {

    List<ProductBatchVariant> items;
    /**
     * Null until the first filtering pass, which fills it from items.
     */
    List<ProductBatchVariant> allItems;
    private LayoutInflater inflater;
    private VariantClickListener clickListener;
    private Context context;

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.product_list_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final ProductBatchVariant variant = items.get(position);
        holder.productName.setText(variant.getProductName() + " - " + variant.getBatchVariantName());
        holder.priceText.setVisibility(View.GONE);
        // Built line by line. With only serial "S1" and barcode "B2" present, the text is
        // "SerialNo: S1\nBarcode: B2\n". The manufacturing line has no trailing newline, so the
        // expiry line starts with its own newline.
        String extraString = "";
        if (!StringUtils.isEmpty(variant.getSerialNumber()))
            extraString =
                    extraString + "SerialNo: " + variant.getSerialNumber() + "\n";
        if (!StringUtils.isEmpty(variant.getBarcode()))
            extraString =
                    extraString + "Barcode: " + variant.getBarcode() + "\n";
        if (!StringUtils.isEmpty(variant.getManufacturingDate()))
            extraString =
                    extraString + "Manufacturing Date: " + variant.getManufacturingDate();
        if (!StringUtils.isEmpty(variant.getExpiryDate()))
            extraString = extraString + "\n" + context.getString(R.string.expiry_date) + ": " + variant.getExpiryDate();

        holder.extrasText.setText(extraString);
        // The image is hidden on every bind; this listener opens AlertImageDialog with the product
        // id and name only if the view is tapped.
        holder.productImage.setVisibility(View.GONE);
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertImageDialog.showAlertBox(context, inflater, variant.getProductID(),
                        variant.getProductName());
            }
        });

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole variant to the listener, not its position.
                clickListener.onVariantClick(variant);
            }
        });
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After filtering, items is either the allItems list itself or a newly built list
                // of matches.
                items = (ArrayList<ProductBatchVariant>) results.values;
                notifyDataSetChanged();
            }

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ProductBatchVariant> FilteredArrayNames = new ArrayList<ProductBatchVariant>();
                // Saved only once, so later filters always search the full set and not the last
                // result.
                if (allItems == null)
                    allItems = new ArrayList<>(items); // saves the original data in allItems

            /*
             * If there's nothing to filter on, return the original data for your list
             */
                if (constraint == null || constraint.length() == 0) {
                    results.values = allItems;
                    results.count = allItems.size();
                } else {
                    // Case-insensitive substring match: "ab" matches the product "Kabab" or the
                    // serial "XAB12".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        ProductBatchVariant dataNames = allItems.get(i);
                        // Variants with a null product name or a null serial number never match a
                        // non-empty query, even when the other field would.
                        if (dataNames != null && dataNames.getProductName() != null
                                && dataNames.getSerialNumber() != null) {
                            if (dataNames.getProductName().toLowerCase().contains(constraint.toString())||
                                    dataNames.getSerialNumber().toLowerCase().contains(constraint.toString()))
                                FilteredArrayNames.add(dataNames);
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;

                }
                return results;
            }
        };
    }

    /**
     * Implemented by the host screen to receive the tapped variant.
     */
    public interface VariantClickListener {
        void onVariantClick(ProductBatchVariant variant);

    }

    /**
     * Holds the product_list_item views; price, quantity and the plus and minus buttons are looked
     * up but this adapter shows no values in them.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView productName, priceText, quantityText, extrasText;
        View plusButton, minusButton;
        ImageView productImage;
        LinearLayout imageLayout, container;

        public ProductViewHolder(View view) {
            super(view);
            productName = view.findViewById(R.id.tv_product_name);
            priceText = view.findViewById(R.id.tv_product_price);
            quantityText = view.findViewById(R.id.tv_quantity);
            extrasText = view.findViewById(R.id.tv_extras);
            minusButton = view.findViewById(R.id.bt_minus);
            plusButton = view.findViewById(R.id.bt_plus);
            productImage = view.findViewById(R.id.product_image);
            container = view.findViewById(R.id.container);
            imageLayout = view.findViewById(R.id.image_layout);
        }
    }
}
