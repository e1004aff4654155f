/*
 * RecyclerView adapter that shows products as selectable rows, each with an image, name and
 * currency-prefixed price. A row looks selected when its product is in the shared selectedProducts
 * list. The adapter only reads that list and reports clicks through OnProductClickListener. The
 * caller must update the list and refresh the adapter to change how rows look.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Context must be an Activity, because binding casts it to Activity to load product images.
 */
public class AssignRecipeItemAdapter extends RecyclerView.Adapter<AssignRecipeItemAdapter.ItemViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    List<Product> products = Collections.emptyList();
    private OnProductClickListener listener;
    /**
     * Held by reference and read on each bind with contains, so membership follows Product
     * equality.
     */
    ArrayList<Product> selectedProducts;

    public interface OnProductClickListener {
        void onProductClickListener(Product product, int pos);
    }

    /**
     * The product and selection lists are stored as given, not copied, so later changes by the
     * caller appear after a notify call.
     */
    public AssignRecipeItemAdapter(Context context, List<Product> products, LayoutInflater inflater, OnProductClickListener listener, ArrayList<Product> selectedProducts) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.listener = listener;
        this.selectedProducts=selectedProducts;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View view = inflater.inflate(R.layout.assign_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Product product = products.get(position);

        CommonUtils.setImage((Activity) context, holder.image, product.getProductName(), product.getProductID(), product.getInitialTitle());
        holder.name.setText(product.getProductName());
        holder.price.setText(QBApp.getInstance().getCurrencySymbol() + " " + product.getProductPrice());

        // Unselected rows get a white background with the quantity hidden; selected rows keep the layout's look.
        if (!selectedProducts.contains(product)) {
            holder.mainLayout.setBackground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.white)));
            holder.quantity.setVisibility(View.GONE);
        } else {
            holder.mainLayout.setBackground(holder.defaultBackground);
            holder.quantity.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind so the click reports the product bound most
        // recently to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the row is bound, so it
                // follows later moves and may be -1 if the row has left the adapter.
                listener.onProductClickListener(product, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        //Set Views
        ImageView image;
        TextView name;
        TextView quantity;
        TextView price;
        ConstraintLayout mainLayout;
        Drawable defaultBackground;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.product_image);
            name = (TextView) itemView.findViewById(R.id.tv_product_name);
            quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            price = (TextView) itemView.findViewById(R.id.tv_product_price);
            mainLayout = itemView.findViewById(R.id.main_layout);
            // The layout's own background is captured before any bind replaces it, so selected
            // rows can restore it later.
            defaultBackground = mainLayout.getBackground();
        }
    }

}
