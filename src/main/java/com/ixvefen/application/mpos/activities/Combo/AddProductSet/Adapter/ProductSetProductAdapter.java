/*
 * Shows the products chosen for a product set in a RecyclerView, one row per product with image,
 * name, quantity and a "sold by default" label. A tap on a row's remove icon goes to the supplied
 * OnRemoveProductClick callback, with that row's product and its position at the moment of the
 * tap. The constructor stores the list reference it is given, so the caller's later changes to
 * that list appear on the next bind.
 */
package com.ixvefen.application.mpos.activities.Combo.AddProductSet.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class ProductSetProductAdapter extends RecyclerView.Adapter<ProductSetProductAdapter.ProductViewHolder> {

    /**
     * Callback for the remove icon; position is the holder's adapter position read at click time.
     */
    public interface OnRemoveProductClick {
        void onRemoverProduct(Product product, int position);
    }

    private final LayoutInflater inflater;
    private final Context context;
    OnRemoveProductClick listener;
    /**
     * The constructor replaces this empty default, so the list passed in must not be null or
     * getItemCount will throw.
     */
    List<Product> products = Collections.emptyList();

    public ProductSetProductAdapter(Context context, List<Product> products, LayoutInflater inflater, OnRemoveProductClick listener) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.product_set_product_item, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Product product = products.get(position);

        // The context is cast to Activity here, so the adapter must be built with an Activity
        // context or binding throws ClassCastException.
        CommonUtils.setImage((Activity) context, holder.productImage, product.getProductName(), product.getProductID(), product.getInitialTitle());
        holder.nameText.setText(product.getProductName());
        holder.quantityText.setText(CommonUtils.setQuantityName(product.getQuantity(), product.getSoldInValue()));
        // Both branches set visibility because holders are recycled, so a row reused from a
        // default product would otherwise keep showing the label.
        if (product.getDefault()) {
            holder.defaultLabel.setVisibility(View.VISIBLE);
        } else {
            holder.defaultLabel.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so it captures this row's product, while the
        // position is looked up only when the icon is tapped.
        holder.removeButton.setOnClickListener(view -> handleRemoveClick(product, holder, view));
    }

    private void handleRemoveClick(Product product, ProductViewHolder holder, View view) {
        // Rows can shift after inserts or removals without being rebound, so the position is read
        // now; NO_POSITION means the holder is no longer attached to an item, and the click is
        // dropped.
        int position = holder.getAbsoluteAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        listener.onRemoverProduct(product, position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does no
     * findViewById calls.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView quantityText;
        TextView defaultLabel;
        ImageView removeButton;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            nameText = itemView.findViewById(R.id.tv_product_name);
            quantityText = itemView.findViewById(R.id.tv_quantity);
            removeButton = itemView.findViewById(R.id.iv_product_cross);
            defaultLabel = itemView.findViewById(R.id.tv_sold_by_default);
        }
    }
}
