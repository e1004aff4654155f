/*
 * Adapter that lists the products assigned to a modifier from assigned_product_item, showing each
 * product's name, its modifier price and its category name looked up through CategoryDao. The
 * delete icon removes the product from the shared list in place, updates the RecyclerView, and
 * then reports the removed product through OnRemoveProductClick. A divider separates the rows and
 * is hidden on the last one.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.models.Product;

import java.util.Collections;
import java.util.List;

public class AssignProductToModifierAdapter extends RecyclerView.Adapter<AssignProductToModifierAdapter.ModifierProductViewHolder> {
    List<Product> products = Collections.emptyList();
    private LayoutInflater inflater;
    OnRemoveProductClick removeListener;

    private Context context;

    /**
     * The product list is stored as passed, not copied, so the removals made below also change the
     * caller's list.
     */
    public AssignProductToModifierAdapter(Context context, List<Product> products, LayoutInflater inflater, OnRemoveProductClick removeListener) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public ModifierProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.assigned_product_item, parent, false);
        return new ModifierProductViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ModifierProductViewHolder holder, final int position) {
        final Product product = products.get(position);

        holder.productName.setText(product.getProductName());
        holder.modifierPrice.setText(context.getString(R.string.modifier_price)+": "+product.getModifierPrice());
        // Runs a CategoryDao lookup on each bind of a row.
        holder.categoryName.setText(CategoryDao.getCategoryName(product.getCategoryID()));

        // Set in both branches because a recycled holder may have been the last row earlier.
        if(position==products.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The row is removed by object, but the notification uses the bound position.
        // notifyItemRangeChanged rebinds the row before it and the rows after it so their captured
        // positions and last-row divider stay correct.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                products.remove(product);
                AssignProductToModifierAdapter.this.notifyItemRemoved(position);
                // For example, deleting position 3 out of six rows leaves five, so start is 2 and
                // rows 2 to 4 are rebound; deleting row 0 starts the range at 0.
                int start = Math.max(position - 1, 0);
                AssignProductToModifierAdapter.this.notifyItemRangeChanged(start, getItemCount() - start);

                // Called after the list has already changed, so the listener sees the list without
                // this product.
                removeListener.onRemoverProduct(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ModifierProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView categoryName;

        TextView modifierPrice;
        ImageView deleteIcon;
        View divider;

        public ModifierProductViewHolder(View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.tv_product_name);
            divider = itemView.findViewById(R.id.line);
            categoryName = itemView.findViewById(R.id.tv_category_name);
            modifierPrice = itemView.findViewById(R.id.tv_modifier_price);
            deleteIcon = itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * Single callback that receives the product that was just removed from the list.
     */
    public interface OnRemoveProductClick{
        void onRemoverProduct(Product product);
    }
}
