/*
 * A RecyclerView adapter for combo products. Each row shows the product name and the category,
 * with "Default Category" when the category id is -1. The product image is loaded from local
 * storage by product id through Picasso. If finding or loading the image throws, the row shows
 * initials on a colored background instead. A row tap passes the product and its position to
 * onEditComboClick.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class SearchComboBoxItemAdapter extends RecyclerView.Adapter<SearchComboBoxItemAdapter.ComboItemViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list, without copying it.
     */
    List<Product> products = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    OnRemoveComboClick comboClickListener;

    public SearchComboBoxItemAdapter(Context context, List<Product> products, LayoutInflater inflater, OnRemoveComboClick comboClickListener) {
        this.context = context;
        this.inflater = inflater;
        this.products = products;
        this.comboClickListener = comboClickListener;
    }

    @Override
    public ComboItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.combo_box_item_view, parent, false);
        return new ComboItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ComboItemViewHolder holder, final int position) {
        final Product product = products.get(position);
        holder.productNameText.setText(product.getProductName());

        // A category id of -1 means the product has no category.
        if (product.getCategoryID() == -1) {
            holder.categoryNameText.setText("Default Category");
        } else {
            holder.categoryNameText.setText(product.getCategoryName());
        }
        try {
            // The image file is looked up with the product id as its name, the PNG extension and
            // the ProductImage type.
            final Uri imageUri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()),
                    GlobalEnum.ImageExtensions.PNG,
                    GlobalEnum.ImageTypesToStore.ProductImage);
            // With NO_CACHE and NO_STORE, Picasso neither reads from nor writes to its memory
            // cache, so every bind reloads the file from storage. A load that fails later shows
            // default_image and does not reach the catch block.
            Picasso.with(context).load(imageUri).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(R.drawable.default_image).into(holder.comboImage);
            // Once a load is started, the initials overlay is hidden so it does not sit over the
            // image.
            holder.initialTitleText.setVisibility(View.GONE);
        } catch (Exception e) {
            holder.initialTitleText.setVisibility(View.VISIBLE);
            // A stored initial title takes priority. Otherwise, initials are built from the
            // product name by CommonUtils.
            if (!StringUtils.isEmpty(product.getInitialTitle())) {
                holder.initialTitleText.setText(product.getInitialTitle());
            } else {
                holder.initialTitleText.setText(CommonUtils.getProductInitials(product.getProductName()));
            }
            // In the fallback the image view shows the product's color code as its background,
            // behind the initials.
            CommonUtils.setBackground(context, product.getColorCode(), holder.comboImage, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product and position are the ones captured when the row was bound.
                comboClickListener.onEditComboClick(product, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ComboItemViewHolder extends RecyclerView.ViewHolder {

        ImageView comboImage;
        TextView initialTitleText;
        private TextView productNameText;
        private TextView categoryNameText;

        public ComboItemViewHolder(View itemView) {
            super(itemView);
            productNameText = itemView.findViewById(R.id.tv_product_name);
            categoryNameText = itemView.findViewById(R.id.tv_category_name);
            comboImage = itemView.findViewById(R.id.combo_image);
            initialTitleText = itemView.findViewById(R.id.initial_title);
        }


    }

    public interface OnRemoveComboClick {
        void onRemoverComboBox(Product product, int position);

        void onEditComboClick(Product product, int position);
    }
}
