/*
 * Backs a searchable inventory list in which each row shows a Product3's name, brand, category,
 * unit, SKU, barcode, stock cost and amount, with labels taken from string resources. getFilter
 * replaces the shown items with the result of a database inventory search for the typed text, so
 * the list given to the constructor is shown only until the first filter result arrives. Rows
 * reuse their inflated views through a holder kept in each view's tag.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InventorySearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Reassigned, not modified, by publishResults; getCount, getItem and getView all read
     * whichever list is current.
     */
    private List<Product3> items;
    private Context context;
    private LayoutInflater inflater;

    public InventorySearchAdapter(List<Product3> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Product3 getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it does not stay attached to a product when the list
        // changes.
        return i;
    }

    /**
     * The two-argument overload has an empty default body, so an implementer only has to supply
     * onProductClick(Product).
     */
    public interface OnProductClickListener {
        void onProductClick(Product m);

        default void onProductClick(Product m, int position) {
        }
    }

    class InventoryViewHolder {
        TextView productName;
        TextView unitName;
        TextView categoryName;
        TextView brandName;
        TextView skuView;
        TextView barcodeView;
        TextView amountView;
        TextView costView;
        LinearLayout container;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InventoryViewHolder holder;
        // With no recyclable row, the layout is inflated and its child views are looked up once
        // and cached in a holder; later calls fetch that holder from the tag instead of searching
        // the hierarchy again.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.stock_level_list_item, null);
            holder = new InventoryViewHolder();
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.unitName = (TextView) convertView.findViewById(R.id.tv_unit_name);
            holder.brandName = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.categoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.skuView = (TextView) convertView.findViewById(R.id.tv_sku);
            holder.barcodeView = (TextView) convertView.findViewById(R.id.tv_barcode);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_inventory_amount);
            holder.costView = (TextView) convertView.findViewById(R.id.tv_inventory_cost);
            holder.container = (LinearLayout)convertView.findViewById(R.id.ll_container);

            convertView.setTag(holder);
        } else {
            holder = (InventoryViewHolder) convertView.getTag();
        }
        try {
            final Product3 orderItem = items.get(position);

            holder.productName.setText(orderItem.getProductName());

            // This is the name that ends up shown: Html.fromHtml turns markup and entities into
            // text, and concatenating with "" keeps only the plain characters, so a stored name of
            // Tom &amp; Jerry shows as Tom & Jerry, unstyled.
            holder.productName.setText(""+ Html.fromHtml(orderItem.getProductName()));
            holder.brandName.setText(context.getString(R.string.brand)+": "+orderItem.getBrandName());
            holder.categoryName.setText(context.getString(R.string.category)+": "+orderItem.getCategoryName());
            holder.unitName.setText(context.getString(R.string.unit)+": "+orderItem.getUnitName());
            holder.skuView.setText(context.getString(R.string.sku)+": "+orderItem.getSku());
            holder.barcodeView.setText(context.getString(R.string.barcode)+": "+orderItem.getBarcode());
            // Cost is formatted as currency using the app-wide country code, while the amount goes
            // through CommonUtils and gets no label.
            holder.costView.setText(context.getString(R.string.stock_cost)+": "+StringUtils.getCurrencyFormate(orderItem.getInventoryCost(),QBApp.countryCode));
            holder.amountView.setText(CommonUtils.removeLastFromDouble(orderItem.getInventoryAmount()));

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception e) {
            // Any failure while filling the row is only logged and the view is still returned, so
            // fields not yet reached may keep text from the row this view showed before.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // With null input no values are set, which publishResults handles by invalidating
                // the list while leaving items unchanged.
                if (charSequence != null) {
                    ArrayList<Product3> filteredList = new ArrayList<>();
                    filteredList.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getSearchInventoryLevel((Activity) context, charSequence.toString(),"OTHER",false));

                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // A search with no hits replaces the items with the empty result, so the old rows
                // are cleared.
                if (filterResults != null && filterResults.values != null) {
                    items = (List<Product3>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
