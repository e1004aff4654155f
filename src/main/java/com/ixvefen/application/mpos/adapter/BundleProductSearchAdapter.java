/*
 * ListView adapter and search filter for products within one bundle. The product list starts empty
 * and is filled only by the filter, which queries DatabaseHelper.getProductByBundles with the
 * typed text, the fixed type "OTHER" and the bundle ID. getView recycles rows through a tag-held
 * holder and shows each product's name with its bundle name, price, image or initials, and
 * barcode/SKU extras. A tap on a row fires both click callbacks.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Context must be an Activity, since the filter casts it when querying the database.
 */
public class BundleProductSearchAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    private List<Product> products = new ArrayList<>();
    private OnProductClickListener listener;
    private int bundleId;
    private boolean showPrice;
    private boolean showImage;

    public interface OnProductClickListener {
        void onProductClick(Product product);

        /**
         * Default does nothing, so implementers that only need the product can ignore the
         * position.
         */
        default void onProductClick(Product product, int position) {
        }
    }

    public BundleProductSearchAdapter(Context context, LayoutInflater inflater, int bundledId, Boolean showPrice, Boolean showImage, OnProductClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = inflater;
        this.bundleId = bundledId;
        this.showPrice = showPrice;
        this.showImage = showImage;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item ID, so IDs are not stable across filter results.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        BundleProductViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            holder = new BundleProductViewHolder();
            holder.name = convertView.findViewById(R.id.tv_product_name);
            holder.price = convertView.findViewById(R.id.tv_product_price);
            holder.image = convertView.findViewById(R.id.product_image);
            holder.imageCopy = convertView.findViewById(R.id.product_image_copy);
            holder.initialTitle = convertView.findViewById(R.id.initial_title);
            holder.container = convertView.findViewById(R.id.container);
            holder.imageLayout = convertView.findViewById(R.id.image_layout);
            holder.extras = convertView.findViewById(R.id.tv_extras);

            // The holder is stored on the view so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (BundleProductViewHolder) convertView.getTag();
        }

        // Any exception while binding is logged and the view is returned without further changes.
        try {

            final Product product = products.get(position);
            // Set name and price
            holder.name.setText(product.getProductName() + " (" + product.getBundleName() + ")");
            // The price text is still set below for promotional products, but the view is hidden.
            if (product.getIsPromotionalProduct()) {
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
            }
            holder.price.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(product.getProductPrice()));

            holder.image.setVisibility(View.VISIBLE);
            holder.imageCopy.setVisibility(View.GONE);
            try {

                // A stored PNG named by product ID is tried first; if the lookup throws, the image
                // location is used, then initials on the product's color.
                Uri uri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
                holder.initialTitle.setVisibility(View.GONE);
                holder.image.setImageURI(uri);
            } catch (Exception exception) {
                if (!StringUtils.isEmpty(product.getImageLocation())) {
                    holder.initialTitle.setVisibility(View.GONE);
                    holder.image.setImageURI(product.getImageLocation());
                } else {
                    holder.initialTitle.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(product.getInitialTitle())) {

                        holder.initialTitle.setText(product.getInitialTitle());
                    } else {

                        // Initials are derived from the product name only when no initial title is
                        // stored.
                        holder.initialTitle.setText(CommonUtils.getProductInitials(product.getProductName()));
                    }
                    CommonUtils.setBackground(context, product.getColorCode(), holder.image, false);
                }
            }

            // The extras view is optional in the layout, so it is filled only when present.
            if(holder.extras != null) {
                String extra = "";
                if (!StringUtils.isEmpty(product.getBarcode())) {
                    extra = context.getString(R.string.barcode) + ": " + product.getBarcode();
                }

                if (!StringUtils.isEmpty(product.getSkus())) {
                    // The separator is added only when a barcode part already exists, giving
                    // "<barcode label>: 123, <sku label>: A1" when both are set and just the SKU
                    // part otherwise.
                    if(extra.length() > 0)
                        extra += ", ";
                    extra += context.getString(R.string.sku) + ": " + product.getSkus();
                }
                holder.extras.setText(extra);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProductClick(product);
                    // Both overloads are called on each tap; the two-argument one is a no-op
                    // unless the listener overrides it.
                    listener.onProductClick(product, position);
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                if (charSequence != null) {
                    List<Product> filteredList = new ArrayList<>();
                    DatabaseHelper dataBaseHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
                    filteredList.addAll(dataBaseHelper.getProductByBundles((Activity) context, charSequence.toString(),
                            "OTHER", bundleId));
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no matches the previous list is kept and the data set is invalidated rather
                // than cleared.
                if (results != null && results.count > 0) {
                    products = (List<Product>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    class BundleProductViewHolder {
        TextView name;
        TextView price;
        SimpleDraweeView image;
        TextView extras;
        TextView initialTitle;
        ImageView imageCopy;
        LinearLayout container;
        LinearLayout imageLayout;
    }
}
