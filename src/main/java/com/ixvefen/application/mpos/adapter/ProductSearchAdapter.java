/*
 * Feeds a list or dropdown of product search results. The filter queries the database on a worker
 * thread for products matching the typed text, then publishResults swaps the result into the
 * products list, refreshes the view and reports the count to the listener. getView binds each row
 * from that list through a reused view holder, chooses a stored image, an image location or
 * coloured initials, and routes taps to the listener. The list starts empty, so nothing is shown
 * until a filter run returns at least one product.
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
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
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

public class ProductSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Used for string resources and row backgrounds, and to pick the search category in
     * performFiltering, where it is cast to Activity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced as a whole by publishResults and never edited in place. getCount, getItem and
     * getView all read it, so positions refer to the latest non-empty search result.
     */
    private List<Product> products = new ArrayList<>();
    private ProductSearchAdapter.OnProductClickListener clickListener;

    public ProductSearchAdapter(Context context, LayoutInflater inflater, OnProductClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.inflater = inflater;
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
        // The row id is just the position, so ids are not stable from one search to the next.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ProductSearchViewHolder productSearchViewHolder;
        // Child views are inflated and looked up only for a fresh row. A recycled row carries its
        // holder in its tag, which avoids repeated findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.product_list_item, null);
            productSearchViewHolder = new ProductSearchViewHolder();
            productSearchViewHolder.name = view.findViewById(R.id.tv_product_name);
            productSearchViewHolder.price = view.findViewById(R.id.tv_product_price);
            productSearchViewHolder.image = view.findViewById(R.id.product_image);
            productSearchViewHolder.imageCopy = view.findViewById(R.id.product_image_copy);
            productSearchViewHolder.initialTitle = view.findViewById(R.id.initial_title);
            productSearchViewHolder.container = view.findViewById(R.id.container);
            productSearchViewHolder.imageLayout = view.findViewById(R.id.image_layout);
            productSearchViewHolder.extras = view.findViewById(R.id.tv_extras);

            view.setTag(productSearchViewHolder);
        } else {
            productSearchViewHolder = (ProductSearchViewHolder) view.getTag();
        }

        // Any failure while binding, such as a position past the end of the list, is only logged,
        // and the row is returned with whatever it showed before.
        try {
            final Product product = products.get(position);

            productSearchViewHolder.name.setText(product.getProductName());
            // Promotional products hide the price, but the price text below is still set in both
            // cases.
            if (product.getIsPromotionalProduct()) {
                productSearchViewHolder.price.setVisibility(View.GONE);
            } else {
                productSearchViewHolder.price.setVisibility(View.VISIBLE);
            }

            String price = QBApp.getInstance().getCurrencySymbol() +" "+ CommonUtils.removeLastFromDouble(product.getProductPrice());
            productSearchViewHolder.price.setText(price);
            // Image state is reset for recycled rows before the image source is chosen.
            productSearchViewHolder.image.setVisibility(View.VISIBLE);
            productSearchViewHolder.imageCopy.setVisibility(View.GONE);
            try {
                // The first choice is a PNG saved under the product ID. The fallbacks below run
                // only when this lookup throws: the product's image location comes next, and after
                // that an initials badge.
                Uri imageURI = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
                productSearchViewHolder.initialTitle.setVisibility(View.GONE);
                productSearchViewHolder.image.setImageURI(imageURI);
            }catch (Exception e) {
                if(!StringUtils.isEmpty(product.getImageLocation())){
                    productSearchViewHolder.initialTitle.setVisibility(View.GONE);
                    productSearchViewHolder.image.setImageURI(product.getImageLocation());
                }else {
                    productSearchViewHolder.initialTitle.setVisibility(View.VISIBLE);

                    // The initials badge uses the stored initial title if there is one, or else
                    // initials derived from the product name, drawn over a background taken from
                    // the product's colour code.
                    if(!StringUtils.isEmpty(product.getInitialTitle()))
                        productSearchViewHolder.initialTitle.setText(product.getInitialTitle() );
                    else
                        productSearchViewHolder.initialTitle.setText(CommonUtils.getProductInitials(product.getProductName()));

                    CommonUtils.setBackground(context, product.getColorCode(), productSearchViewHolder.image,false);
                }
            }

            // The extras view may be absent from the layout, so it is checked for null. Barcode
            // and SKU are joined with a comma: barcode 123 and SKU A1 give "<barcode label>: 123,
            // <sku label>: A1". When there is only a SKU, the leading comma is skipped.
            if(productSearchViewHolder.extras != null) {
                String extraLabel = "";
                if (!StringUtils.isEmpty(product.getBarcode())) {
                    extraLabel = context.getString(R.string.barcode) + ": " + product.getBarcode();
                }

                if (!StringUtils.isEmpty(product.getSkus())) {
                    extraLabel = (extraLabel.isEmpty() ? "" : extraLabel + ", ") + context.getString(R.string.sku) + ": " + product.getSkus();
                }
                productSearchViewHolder.extras.setText(extraLabel);
            }
            // Both callback forms fire on every tap. The two-argument one does nothing unless the
            // listener overrides it.
            productSearchViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onProductClick(product);
                    clickListener.onProductClick(product, position);
                }
            });


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return view;

    }

    @Override
    public Filter getFilter() {
        // A fresh Filter is built on each call. As android.widget.Filter arranges,
        // performFiltering runs off the main thread and publishResults runs on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                // A null constraint leaves the results empty with count 0, which publishResults
                // treats as no match.
                if (constraint != null) {
                    List<Product> results = new ArrayList<>();

                    // The hosting screen picks the search category: membership and service screens
                    // search their own category, and every other screen searches all items. The
                    // context is cast to Activity, so it must be one.
                    if(context instanceof MainActivity) {

                        results.addAll(
                                DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, constraint.toString(),"All Items",false));
                    } else if(context instanceof MemberShipActivity) {
                        results.addAll((
                                DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, constraint.toString(),"MEMBERSHIP",false)));
                    } else if(context instanceof ServiceActivity) {
                        results.addAll((
                                DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, constraint.toString(),"SERVICE",false)));
                    } else {
                        results.addAll((
                                DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, constraint.toString(),"All Items",false)));
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Only a non-empty result replaces the list. On zero results the list field is
                // left as it was and the views are invalidated instead.
                if (filterResults != null && filterResults.count > 0) {
                    products = (List<Product>) filterResults.values;
                    notifyDataSetChanged();
                    clickListener.onDataChange(filterResults.count);
                } else {
                    notifyDataSetInvalidated();
                    // Zero is reported only for a non-empty query, so clearing the search text
                    // sends no zero-count callback.
                    if(constraint!=null && constraint.length() >0) {
                        clickListener.onDataChange(0);
                    }
                }
            }
        };
    }

    /**
     * Only onProductClick(Product) must be implemented. The positional click and the result-count
     * callback default to doing nothing.
     */
    public interface OnProductClickListener {
        void onProductClick(Product product);
        default void onProductClick(Product product, int position) {}
        default void onDataChange(int dataCount) {}
    }

    /**
     * Caches one row's child views. It is created in getView and stored as the row's tag.
     */
    class ProductSearchViewHolder {
        TextView name;
        TextView price;
        TextView extras;
        TextView initialTitle;
        SimpleDraweeView image;
        ImageView imageCopy;
        LinearLayout container;
        LinearLayout imageLayout;
    }
}
