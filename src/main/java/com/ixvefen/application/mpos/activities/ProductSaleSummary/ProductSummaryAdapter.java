/*
 * Lists per-product sales lines for the product sale summary. Each row shows the name, the
 * quantity sold with its unit and a total value, plus optional category, brand, manufacturer,
 * barcode and stock level, a regular/no-charge split and, on tablet layouts, cost and profit
 * figures. As in the basic adapter, allProducts is the master list and products is the displayed
 * one. getFilter's Filter derives a new list from allProducts, and publishResults installs it,
 * updates the host activity's empty state and item count, and redraws. The filter needs the
 * context to be a ProductSaleSummaryActivity, whose isShowNoChargeProduct setting decides what an
 * empty query shows.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSummaryAdapter extends RecyclerView.Adapter<ProductSummaryAdapter.ProductSummaryViewHolder> implements Filterable {

    private Context context;
    private List<ProductSalesItem> allProducts;
    private List<ProductSalesItem> products;
    private String query = "";
    /**
     * Returns the currently displayed list, that is, the latest filter result rather than the full
     * set.
     */
    public List<ProductSalesItem> getSelectedItemList() {
        return products;
    }

    /**
     * products and allProducts begin as the same list reference.
     */
    public ProductSummaryAdapter(Context context, List<ProductSalesItem> products) {
        this.context = context;
        this.products = products;
        allProducts = products;
    }

    @Override
    public ProductSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_sale_summary, parent, false) ;
        return new ProductSummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductSummaryViewHolder holder, int position) {
        holder.bindData(products.get(position));
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<ProductSalesItem> tempList = new ArrayList<>();
                // Runs on Filter's worker thread. A missing master list is rebuilt as a copy of
                // what is currently displayed.
                if (allProducts == null) allProducts = new ArrayList<>(products);

                // A non-empty query keeps products whose lowercased name contains it, whatever the
                // no-charge setting is. For example, "cola" keeps "Diet Cola 500ml".
                if (constraint != null && constraint.length() != 0) {
                    String filterPattern = constraint.toString().toLowerCase();
                    for (ProductSalesItem product : allProducts) {
                        if (product.getProductName().toLowerCase().startsWith(filterPattern) || product.getProductName().toLowerCase().contains(filterPattern))
                            tempList.add(product);
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                } else {
                    // Without a query, optionally keep only products that had no-charge sales
                    if (((ProductSaleSummaryActivity) context).isShowNoChargeProduct()) {
                        for (ProductSalesItem variant : allProducts) {
                            // A product counts as no-charge when getNCCount is above zero. With
                            // the setting on, counts of 0, 2 and 0 leave only the second product.
                            if (variant.getNCCount() > 0) tempList.add(variant);
                        }
                        filterResults.count = tempList.size();
                        filterResults.values = tempList;
                    } else {
                        filterResults.count = allProducts.size();
                        filterResults.values = allProducts;
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. It replaces the displayed list, then lets the host toggle
                // its no-data view and show the new count before the RecyclerView redraws.
                products = (List<ProductSalesItem>) results.values;
                if(context instanceof ProductSaleSummaryActivity) {
                    ProductSaleSummaryActivity activity = ((ProductSaleSummaryActivity)context);
                    activity.showNoData(products != null && products.size() == 0);
                    activity.updateCount(products.size());

                }
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductSummaryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView  regularChargeView;
        TextView ncView ;
        TextView ncCountView ;
        TextView ncPriceView ;
        TextView priceView;
        TextView qtyView;
        TextView regularQtyView;
        TextView regularPriceView;
        TextView avgPriceView;
        TextView weightView;

        RelativeLayout regularDetailsLayout;
        RelativeLayout ncDetailsLayout;
        LinearLayout detailsLayout,tabView;

        TextView categoryView,brandView,manufacturerView,barcodeView,stockLevelView;
        TextView cogsView,grossProfitView,grossProfitPerUnitView,grossProfitPercentView;


        public ProductSummaryViewHolder(View itemView) {
            super(itemView);

            categoryView =  itemView.findViewById(R.id.textView_Categoryname);
            brandView =  itemView.findViewById(R.id.textViewBrandName);
            manufacturerView =  itemView.findViewById(R.id.textViewManufacturerName);
            barcodeView =  itemView.findViewById(R.id.textViewBarCode);
            stockLevelView = itemView.findViewById(R.id.textView_Closing);
            cogsView = itemView.findViewById(R.id.textViewCostOfGoodSold);
            grossProfitView = itemView.findViewById(R.id.textViewGrossProfit);
            grossProfitPerUnitView = itemView.findViewById(R.id.textViewGrossProfitPerUnit);
            grossProfitPercentView = itemView.findViewById(R.id.textViewGrossProfitPercentage);
            tabView = itemView.findViewById(R.id.llForTabView);

            nameView = itemView.findViewById(R.id.tv_name);
            qtyView = itemView.findViewById(R.id.tv_qty);
            priceView = itemView.findViewById(R.id.tv_price);

            regularChargeView = itemView.findViewById(R.id.tv_regular_charge);
            regularQtyView = itemView.findViewById(R.id.tv_regular_qty);
            regularPriceView = itemView.findViewById(R.id.tv_regular_price);
            ncView = itemView.findViewById(R.id.tv_no_charge);
            ncCountView = itemView.findViewById(R.id.tv_nc_count);
            ncPriceView = itemView.findViewById(R.id.tv_nc_price);
            detailsLayout = itemView.findViewById(R.id.rl_product_details);
            regularDetailsLayout = itemView.findViewById(R.id.rl_order_regular_details);
            ncDetailsLayout = itemView.findViewById(R.id.rl_orders_nc_details);
            weightView = itemView.findViewById(R.id.tv_weight);
            avgPriceView = itemView.findViewById(R.id.tv_avg_product_price);

        }

        /**
         * Each visibility below is set in both branches because row holders are reused: a view
         * hidden for one product must be shown again for the next.
         */
        public void bindData(ProductSalesItem product) {

            nameView.setText(Html.fromHtml(product.getProductName()));

            // The isTabLayout boolean resource selects the tablet row. Only that row shows cost of
            // goods sold, gross profit, profit per unit and profit percentage, each rounded to
            // CommonUtils.ROUNDING_NUMBER places.
            if(context.getResources().getBoolean(R.bool.isTabLayout)){
                cogsView.setVisibility(View.VISIBLE);
                grossProfitView.setVisibility(View.VISIBLE);
                grossProfitPerUnitView.setVisibility(View.VISIBLE);
                grossProfitPercentView.setVisibility(View.VISIBLE);
                cogsView.setText(""+ StringUtils.roundDouble(product.getAvgCostSale(),CommonUtils.ROUNDING_NUMBER));
                grossProfitView.setText(""+StringUtils.roundDouble(product.getAvgProfitPerVariant(),CommonUtils.ROUNDING_NUMBER));
                grossProfitPerUnitView.setText(""+StringUtils.roundDouble(product.getAvgProfitPerUnitVariant(),CommonUtils.ROUNDING_NUMBER));
                grossProfitPercentView.setText(""+StringUtils.roundDouble(product.getAvgVariantProfitPerc(),CommonUtils.ROUNDING_NUMBER));
            }else{
                cogsView.setVisibility(View.GONE);
                grossProfitView.setVisibility(View.GONE);
                grossProfitPerUnitView.setVisibility(View.GONE);
                grossProfitPercentView.setVisibility(View.GONE);
            }

            // The regular and no-charge breakdown appears only when the product had no-charge
            // units. Its texts are still filled in below in every case.
            if(product.getNCCount() > 0){
                regularDetailsLayout.setVisibility(View.VISIBLE);
                ncDetailsLayout.setVisibility(View.VISIBLE);
            }else{
                regularDetailsLayout.setVisibility(View.GONE);
                ncDetailsLayout.setVisibility(View.GONE);
            }

            nameView.setText(product.getProductName());
            // Shows the total count and the printable unit short name, ending in " X ", so the row
            // reads as quantity times the value in priceView.
            qtyView.setText(CommonUtils.removeLastFromDouble(product.getProductTotalCount()) + " " + CommonUtils.getUnitShortNameForPrint(product.getUnitName())+" X ");
            // The value adds the no-charge amount to gross sales, then rounds it and formats it as
            // currency with the app country code. For example, gross 90.0 plus NC 10.0 gives 100.0
            // before formatting.
            priceView.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble((product.getGrossSales() + product.getNCAmount()), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));

            // Category and brand are hidden when null or equal to "none" in any letter case.
            // Manufacturer and barcode below are hidden when null or empty.
            if(product.getCategory() != null && !product.getCategory().equalsIgnoreCase("none")){
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText("Category : " + product.getCategory());
            }else{
                categoryView.setVisibility(View.GONE);
            }

            if(product.getBrandName() != null && !product.getBrandName().equalsIgnoreCase("none")){
                brandView.setVisibility(View.VISIBLE);
                brandView.setText("Brand : "+product.getBrandName());
            }else{
                brandView.setVisibility(View.GONE);
            }

            if(product.getManufacturerName() != null && !product.getManufacturerName().equalsIgnoreCase("")){
                manufacturerView.setVisibility(View.VISIBLE);
                manufacturerView.setText("Manufacturer Name : "+product.getManufacturerName());
            }else{
                manufacturerView.setVisibility(View.GONE);
            }

            if(product.getBarcode() != null && !product.getBarcode().equalsIgnoreCase("")){
                barcodeView.setVisibility(View.VISIBLE);
                barcodeView.setText("Barcode : "+product.getBarcode());
            }else{
                barcodeView.setVisibility(View.GONE);
            }

            // The stock level needs both a non-null value and the inventory management preference
            // turned on.
            if(product.getInventryLevel() != null && AppPreferences.getInventoryManagement(context)){
                stockLevelView.setVisibility(View.VISIBLE);
                stockLevelView.setText("Current Stock Level : "+CommonUtils.removeLastFromDouble(product.getInventryLevel()));
            }else{
                stockLevelView.setVisibility(View.GONE);
            }

            regularChargeView.setText("Regular: ");
            // The regular quantity comes from getVariantCount and the regular value from
            // getOrderRegularValue, shown beside the NC count and amount.
            regularQtyView.setText(CommonUtils.removeLastFromDouble(product.getVariantCount())+ " " + CommonUtils.getUnitShortName(product.getUnitName()));
            regularPriceView.setText("" + StringUtils.getCurrencyFormate(StringUtils.roundDouble((product.getOrderRegularValue()), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));
            ncView.setText("NC: ");
            ncCountView.setText(CommonUtils.removeLastFromDouble(product.getNCCount()) +" "+CommonUtils.getUnitShortName(product.getUnitName()));
            ncPriceView.setText(""+ StringUtils.getCurrencyFormate(StringUtils.roundDouble(product.getNCAmount() , CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));
            // The average selling price is rounded and currency-formatted in the same way as the
            // other amounts.
            avgPriceView.setText("Avg Product Price:  "+ StringUtils.getCurrencyFormate(StringUtils.roundDouble(product.getAvgProductSellingPrice() , CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));


        }
    }
}
