/*
 * Shows a list of products as tappable rows, highlighting the ones found in a separate selected
 * list and showing a detail on those rows whose content depends on an integer mode. Each bind
 * looks up the row's product in the selected list by equals, copies the stored values from the
 * selected entry onto the displayed product, and formats them into the quantity text. Taps go to
 * the OnProductClickListener with the product and its current adapter position. The adapter never
 * changes the selected list itself, so callers must update it and refresh the rows.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssignItemAdapter extends RecyclerView.Adapter<AssignItemAdapter.ItemViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    List<Product> products = Collections.emptyList();
    /**
     * Rows are matched to entries with contains and indexOf, so a row counts as selected whenever
     * Product.equals matches, not only when it is the same object.
     */
    ArrayList<Product> selectedProducts;
    /**
     * Chooses the detail shown on selected rows: 2 is quantity, 3 is modifier price, 4 is quantity
     * with discount, and any other value is service time; mode 1 also hides the detail.
     */
    int mode;
    private final OnProductClickListener listener;


    public AssignItemAdapter(Context context, List<Product> products, LayoutInflater inflater, OnProductClickListener listener, ArrayList<Product> selectedObjects, int mode) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
        this.selectedProducts = selectedObjects;
        this.mode = mode;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.assign_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        Product product = products.get(position);
        // The context is cast to Activity here, so passing any other Context throws
        // ClassCastException on the first bind.
        CommonUtils.setImage((Activity) context, holder.productImage, product.getProductName(), product.getProductID(), product.getInitialTitle());
        holder.productName.setText(product.getProductName());
        holder.priceText.setText(QBApp.getInstance().getCurrencySymbol()+ " " +product.getProductPrice());
        // Unselected rows take the else branch, which resets the background and hides the detail,
        // so a recycled holder does not keep a previous row's highlight.
        if (selectedProducts.contains(product)) {
            if (mode == 1)
                holder.quantityText.setVisibility(View.GONE);
            else
                holder.quantityText.setVisibility(View.VISIBLE);

            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_light));
            if (mode == 2) {
                // The selected entry holds the edited values, and they are copied onto the
                // displayed product, so the list item itself is changed during binding.
                product.setQuantity(selectedProducts.get(selectedProducts.indexOf(product)).getQuantity());
                product.setDefault(selectedProducts.get(selectedProducts.indexOf(product)).getDefault());
                holder.quantityText.setText("x" + product.getQuantity());
            } else if (mode == 3) {
                product.setModifierPrice(selectedProducts.get(selectedProducts.indexOf(product)).getModifierPrice());
                // Symbol and price are joined with no space; a modifier price of 2.5 shows as the
                // currency symbol followed directly by 2.5.
                holder.quantityText.setText(String.format("%s%s", QBApp.getInstance().getCurrencySymbol(), product.getModifierPrice()));
            } else if (mode == 4){
              product.setQuantity(selectedProducts.get(selectedProducts.indexOf(product)).getQuantity());
              product.setDiscountValue(selectedProducts.get(selectedProducts.indexOf(product)).getDiscountValue());
              product.setDiscountType(selectedProducts.get(selectedProducts.indexOf(product)).getDiscountType());
              holder.quantityText.setText("x" + product.getQuantity());
            }else {
                // Mode 1 and any mode outside 2 to 4 end here; a duration of 30 plus extra time of
                // 15 shows "45 min". In mode 1 the text is set but stays hidden.
                int servicTime =product.getServiceInfo().getDuration()+product.getServiceInfo().getExtraTimeDuration();
                holder.quantityText.setText(String.format("%s min", servicTime ));
            }
        } else {
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.quantityText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            onProductItemClick(product, holder, v);
        });
    }

    private void onProductItemClick(Product product, ItemViewHolder holder, View v) {
        // The position is read at tap time rather than bind time, so it reflects later inserts and
        // removals. It is RecyclerView.NO_POSITION when the row currently has no position.
        listener.onProductClickListener(product, holder.getAbsoluteAdapterPosition());
    }

    public interface OnProductClickListener {
        void onProductClickListener(Product product, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView productName, quantityText, priceText;
        ImageView productImage;
        ConstraintLayout mainLayout;

        /**
         * Finds the row's views in the assign_item layout once, so each bind only sets their
         * contents.
         */
        public ItemViewHolder(@NonNull View v) {
            super(v);
            productImage = v.findViewById(R.id.product_image);
            productName = v.findViewById(R.id.tv_product_name);
            quantityText = v.findViewById(R.id.tv_quantity);
            priceText = v.findViewById(R.id.tv_product_price);
            mainLayout = v.findViewById(R.id.main_layout);
        }
    }

}
