/*
 * Backs a searchable, checkable product list. A Filter fetches products matching typed text from
 * the database, and each row shows the name, price, the stored image or initials, barcode and SKU,
 * and a checkbox. The adapter owns the selection list, which is seeded from the constructor.
 * Tapping a row toggles the product in or out of that list, flips its sell-online flag, notifies
 * the OnAssignRemoveListener and reports the new selection size to the hosting
 * GlobalDeleteCatalogActivity. The list shows nothing until the filter first publishes results,
 * because displayedProducts starts empty.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.GlobalDeleteCatalogActivity;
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
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nullable;

public class ProductDeleteSearchAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows currently shown. Each filter publish replaces this list as a whole, and nothing is ever
     * appended to it.
     */
    private List<Product> displayedProducts = new ArrayList<>();
    private OnAssignRemoveListener listener;
    /**
     * Checked products, matched through equals by contains and remove. It is a separate ArrayList
     * filled from the caller's set, so toggling rows here never changes that HashSet.
     */
    private List<Product> selectedProducts = new ArrayList<>();

    public ProductDeleteSearchAdapter(Context context, LayoutInflater inflater, HashSet<Product> selectedProductsList ,OnAssignRemoveListener onAssignRemoveListener) {
        this.context = context;
        this.inflater = inflater;
        selectedProducts.addAll(selectedProductsList);
        this.listener = onAssignRemoveListener;
    }


    @Override
    public int getCount() {
        return displayedProducts.size();
    }

    @Override
    public Product getItem(int position) {
        return displayedProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the same product can get a different id after another
        // search.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductDeleteSearchViewHolder holder;
        // Inflates only when there is no recycled row. The holder caches the view lookups in the
        // row's tag, so rebinding a recycled row skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            holder = new ProductDeleteSearchViewHolder();
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_image);
            holder.imageCopy = (ImageView) convertView.findViewById(R.id.product_image_copy);
            holder.initialTitle = (TextView) convertView.findViewById(R.id.initial_title);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
            holder.extras = convertView.findViewById(R.id.tv_extras);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_bulk_edit);
            convertView.setTag(holder);
        } else {
            holder = (ProductDeleteSearchViewHolder) convertView.getTag();
        }
        try {
            final Product product = displayedProducts.get(position);
            holder.productName.setText(product.getProductName());
            // The currency symbol and the formatted price are joined with one space, such as the
            // symbol, a space, then the price text.
            holder.price.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(product.getProductPrice()));
            holder.image.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.imageCopy.setVisibility(View.GONE);

            // Both branches set the checkbox because a recycled row still shows the previous
            // product's checked state.
            if(selectedProducts.contains(product)){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

            // A fresh listener is attached on every bind so it captures this row's product, not
            // one from an earlier bind of the same view.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: a selected product is deselected and gets sell-online 0, an
                    // unselected one is added with 1, and the listener hears the matching remove
                    // or assign call.
                    if(selectedProducts.contains(product)){
                        product.setSellOnline(0);
                        selectedProducts.remove(product);
                        holder.checkBox.setChecked(false);
                        listener.onRemoveClick(product);
                    }else{
                        product.setSellOnline(1);
                        selectedProducts.add(product);
                        holder.checkBox.setChecked(true);
                        listener.onAssignClick(product);
                    }
                    // Redraws every row so the checkboxes agree with selectedProducts, then
                    // reports the count. The cast requires the adapter's context to be a
                    // GlobalDeleteCatalogActivity, otherwise the click throws ClassCastException.
                    notifyDataSetChanged();
                    ((GlobalDeleteCatalogActivity)context).updateCount(selectedProducts.size());
                }
            });

            // If loading the stored image throws, the catch shows the initials view instead: the
            // product's own initial title when it has one, otherwise initials derived from the
            // name, over a background set from its color code.
            try {
                Uri imageUri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()),
                        GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
                holder.initialTitle.setVisibility(View.GONE);
                holder.image.setImageURI(imageUri);
            } catch (Exception e) {
                holder.initialTitle.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(product.getInitialTitle())) {
                    holder.initialTitle.setText(product.getInitialTitle());
                } else {
                    holder.initialTitle.setText(CommonUtils.getProductInitials(product.getProductName()));
                }
                CommonUtils.setBackground(context, product.getColorCode(), holder.image, false);
            }

            if (holder.extras != null) {
                // Builds the extras line from whichever fields are present, with a comma only when
                // both are. With both present it reads barcode label and value, a comma, then SKU
                // label and value; with neither it is empty, which clears text left by a recycled
                // row.
                String extra = "";
                if (!StringUtils.isEmpty(product.getBarcode())) {
                    extra = context.getString(R.string.barcode) + ": " + product.getBarcode();
                }

                if (!StringUtils.isEmpty(product.getSkus())) {
                    if (!extra.isEmpty()) {
                        extra = extra + ", ";
                    }
                    extra = extra + context.getString(R.string.sku) + ": " + product.getSkus();
                }
                holder.extras.setText(extra);
            }
        } catch (Exception e) {
            // Any failure while binding is only logged, and the row is still returned with
            // whatever fields were set before the failure.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return convertView;
    }

    /**
     * Each call creates a new Filter. Results come from a database search rather than from
     * filtering the rows already shown.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // A null constraint leaves the results with count 0, so publishResults clears the
                // list.
                if (charSequence != null) {
                    final List<Product> filteredResults = new ArrayList<>();
                    // The category string passed to the search depends on which activity the
                    // context is, and every branch casts the context to Activity. For example, a
                    // ServiceActivity searches with SERVICE, and any unmatched context type falls
                    // to OTHER.
                    if (context instanceof MainActivity) {
                        filteredResults.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "All Items", false));
                    } else if (context instanceof MemberShipActivity) {
                        filteredResults.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "MEMBERSHIP", false));

                    } else if (context instanceof ServiceActivity) {
                        filteredResults.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "SERVICE", false));
                    } else {
                        filteredResults.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchProductList((Activity) context, charSequence.toString(), "OTHER", false));
                    }
                    results.values = filteredResults;
                    results.count = filteredResults.size();
                }
                return results;
            }

            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                // When there are no results, the displayed list is cleared.
                if (results != null && results.count > 0) {
                    // Takes the list from the results directly and shows it in the order the
                    // search returned.
                    displayedProducts = (List<Product>) results.values;
                    notifyDataSetChanged();

                } else {
                    displayedProducts = new ArrayList<>();
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getViewTypeCount() {
        // Returning super's count keeps the value at least 1 when the list is empty.
        return getCount() > 0 ? getCount() : super.getViewTypeCount();
    }

    // All rows share one view type: the list fixes its type count when the adapter is set, and a
    // later search can return more products than that.
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * Caches the views of one inflated row so a recycled row can be rebound without looking them
     * up again.
     */
    class ProductDeleteSearchViewHolder {
        TextView productName;
        TextView price;
        TextView initialTitle;
        SimpleDraweeView image;
        TextView extras;
        LinearLayout container;
        LinearLayout imageLayout;
        ImageView imageCopy;

        @Nullable
        CheckBox checkBox;
    }

    /**
     * Called after a row's selection toggles; the product's sell-online flag has already been
     * changed when either method runs.
     */
    public interface OnAssignRemoveListener{

        void onAssignClick(Product product);
        void onRemoveClick(Product product);
    }

    public interface OnProductClickListener {
        void onProductClick(Product product);

        /**
         * The two-argument form does nothing by default, so an implementer only has to provide the
         * one-argument method.
         */
        default void onProductClick(Product product, int from) {

        }
    }
}
