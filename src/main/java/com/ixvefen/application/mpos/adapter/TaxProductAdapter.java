/*
 * Lists products with a remove control, and on one screen with their price. Removing a row deletes
 * the product from the list the caller passed in, because the adapter keeps that list by
 * reference. It then updates the rows and tells OnRemoveProductClick which product was removed.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ModifierActivity;
import com.ixvefen.application.mpos.models.Product;

import java.util.Collections;
import java.util.List;

public class TaxProductAdapter extends RecyclerView.Adapter<TaxProductAdapter.TaxProductViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    List<Product> products = Collections.emptyList();

    OnRemoveProductClick listener;

    public TaxProductAdapter(Context context, List<Product> products, LayoutInflater inflater, OnRemoveProductClick listener) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public TaxProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.selection_item_view, parent, false);
        return new TaxProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaxProductViewHolder holder, final int position) {
        final Product  product = products.get(position);
        // The price is appended only under a ModifierActivity context, as "name - price".
        if(context instanceof ModifierActivity) {
            holder.nameText.setText(product.getProductName() + " - "+product.getProductPrice());
        } else {
            holder.nameText.setText(product.getProductName());
        }

        // The last row hides its bottom line and the others show it, which also resets recycled
        // holders.
        if(position == products.size()-1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops the first element that equals the product.
                products.remove(product);
                // position is the value captured at bind time. Example: with 3 rows, removing
                // position 2 calls notifyItemRemoved(2) and then rebinds from row 1, which is now
                // last and hides its bottom line.
                notifyItemRemoved(position);
                // Rebinds rows from the one before the removed position on, so their captured
                // positions and last-row lines are refreshed.
                notifyItemRangeChanged(Math.max(0, position - 1), getItemCount());

                // The listener is told only after the list and rows are updated, so it sees the
                // list without the product.
                listener.onRemoverProduct(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class TaxProductViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView removeButton;
        RelativeLayout container;
        View bottomLine;

        public TaxProductViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            // The remove control is the view with ID category_item_toggle in selection_item_view.
            removeButton = (TextView) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    public interface OnRemoveProductClick{
        void onRemoverProduct(Product product);
    }
}
