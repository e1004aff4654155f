/*
 * Binds the views of the stock-products screen to fields of a StockProductsFragment and releases
 * them again. The constructor finds each view by resource id under the supplied root, casts it to
 * the field's declared type and stores it on the fragment. unbind forgets the fragment and resets
 * every one of those fields to null. Most lookups are required, so a layout missing one of those
 * ids stops construction with an exception. A smaller group of optional lookups instead leaves its
 * fields null on layouts that lack them. Fields are valid only between construction and the single
 * allowed unbind call.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class StockProductsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings are already
     * released.
     */
    private StockProductsFragment target;

    /**
     * A required lookup throws IllegalStateException, naming the quoted field, when its id is
     * absent under source. Such a throw leaves the earlier fields assigned and the later ones
     * untouched. Every id passed to findRequiredViewAsType must therefore exist in the inflated
     * layout with a compatible view class.
     */
    public StockProductsFragment_ViewBinding(StockProductsFragment target, View source) {
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_product_search, "field 'etSearch'", DelayAutoCompleteTextView.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivSearchCross'", ImageView.class);
        target.ivScanBarcode = Utils.findRequiredViewAsType(source, R.id.scan_barcode_btn, "field 'ivScanBarcode'", ImageView.class);
        target.rvProductView = Utils.findRequiredViewAsType(source, R.id.product_listview, "field 'rvProductView'", RecyclerView.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
        // The scanner is bound as a DecoratedBarcodeView from the ZXing embedded scanner library,
        // so the layout element with this id must be that class for the cast to succeed.
        target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_view, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
        target.ivCancelBarcode = Utils.findRequiredViewAsType(source, R.id.iv_cancel_barcode, "field 'ivCancelBarcode'", ImageView.class);
        target.layoutBarcode = Utils.findRequiredViewAsType(source, R.id.layout_barcode, "field 'layoutBarcode'", RelativeLayout.class);
        target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
        target.rvSearchProductsView = Utils.findRequiredViewAsType(source, R.id.search_product_listview, "field 'rvSearchProductsView'", RecyclerView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
        target.ivAddStockCross = Utils.findRequiredViewAsType(source, R.id.iv_add_stock_cross, "field 'ivAddStockCross'", ImageView.class);
        // The cast target is the app's TextViewSemiBold, so the view with id tv_add_stock_done
        // must be of that class. Using a plain TextView in the layout would fail this required
        // lookup.
        target.ivAddStockDone = Utils.findRequiredViewAsType(source, R.id.tv_add_stock_done, "field 'ivAddStockDone'", TextViewSemiBold.class);
        target.tvNextAddtoBatch = Utils.findRequiredViewAsType(source, R.id.tv_next_to_add_batch, "field 'tvNextAddtoBatch'", TextView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        target.ivPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'ivPlus'", ImageView.class);
        target.ivMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'ivMinus'", ImageView.class);
        target.etPurchasePrice = Utils.findRequiredViewAsType(source, R.id.et_purchase_price, "field 'etPurchasePrice'", EditText.class);
        target.tvPurchasePriceLabel = Utils.findRequiredViewAsType(source, R.id.purchase_price_label, "field 'tvPurchasePriceLabel'", TextView.class);
        target.layoutUnit = Utils.findRequiredViewAsType(source, R.id.layout_units, "field 'layoutUnit'", LinearLayout.class);
        target.tvSelectedUnit = Utils.findRequiredViewAsType(source, R.id.tv_selected_unit, "field 'tvSelectedUnit'", TextView.class);
        target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
        target.tvStockProductNext = Utils.findRequiredViewAsType(source, R.id.tv_stock_products_next, "field 'tvStockProductNext'", TextView.class);
        target.layoutAddStockItem = Utils.findRequiredViewAsType(source, R.id.layout_stock_add, "field 'layoutAddStockItem'", RelativeLayout.class);
        target.productImageview = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'productImageview'", ImageView.class);
        target.layoutTaxContainer = Utils.findRequiredViewAsType(source, R.id.ll_tax_container, "field 'layoutTaxContainer'", LinearLayout.class);
        target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.layout_taxes, "field 'layoutTaxes'", LinearLayout.class);

        // Unlike the lookups around it, this one is optional. The category/subcategory list can be
        // null on a layout without this id, while the arrow and scan views just below are still
        // required.
        target.catSubCatRecycleview = Utils.findOptionalViewAsType(source, R.id.category_subcat_layout, "field 'catSubCatRecycleview'", RecyclerView.class);
        target.ivCategoryDownClick = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivCategoryDownClick'", ImageView.class);
        target.tvRennetixScan = Utils.findRequiredViewAsType(source, R.id.tv_rennetix_scan, "field 'tvRennetixScan'", TextView.class);

        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_products, "field 'layoutMain'", LinearLayout.class);

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);

        // Every lookup from here down is optional. The category filter list, all-item row, search
        // back button, toolbar, sorting, disable, filter and title views stay null when the layout
        // lacks their ids. Code that touches them has to check for null first.
        target.recyclerViewCategoryFilter = Utils.findOptionalViewAsType(source, R.id.recyclerViewCategoryFilter, "field 'recyclerViewCategoryFilter'", RecyclerView.class);

        target.llAllItem = Utils.findOptionalViewAsType(source, R.id.ll_allItem, "field 'llAllItem'", LinearLayout.class);

        target.ivSearchBack = Utils.findOptionalViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);

        target.relativeLayoutToolBar = Utils.findOptionalViewAsType(source, R.id.relativeLayoutToolBar, "field 'relativeLayoutToolBar'", RelativeLayout.class);

        target.ivSorting = Utils.findOptionalViewAsType(source, R.id.iv_sorting, "field 'ivSorting'", ImageView.class);

        target.llDisableLayout = Utils.findOptionalViewAsType(source, R.id.ll_disable, "field 'llDisableLayout'", LinearLayout.class);

        target.llFilter = Utils.findOptionalViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);

        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared first. A second unbind call
        // then sees null and throws IllegalStateException rather than clearing the fields again.
        StockProductsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 40 fields assigned in the constructor are reset, both required and optional ones.
        // This keeps the fragment from holding views of a layout it no longer shows, and any field
        // added to the constructor needs a matching line here.
        target.etSearch = null;
        target.ivSearchCross = null;
        target.ivScanBarcode = null;
        target.rvProductView = null;
        target.layoutCategory = null;
        target.barcodeScannerView = null;
        target.ivCancelBarcode = null;
        target.layoutBarcode = null;
        target.emptyMsgLayout = null;
        target.rvSearchProductsView = null;
        target.tvCategoryName = null;
        target.ivAddStockCross = null;
        target.ivAddStockDone = null;
        target.tvNextAddtoBatch = null;
        target.tvProductName = null;
        target.ivPlus = null;
        target.ivMinus = null;
        target.etPurchasePrice = null;
        target.tvPurchasePriceLabel = null;
        target.layoutUnit = null;
        target.tvSelectedUnit = null;
        target.etQuantity = null;
        target.tvStockProductNext = null;
        target.layoutAddStockItem = null;
        target.productImageview = null;
        target.layoutTaxContainer = null;
        target.layoutTaxes = null;
        target.catSubCatRecycleview = null;
        target.ivCategoryDownClick = null;
        target.tvRennetixScan = null;
        target.layoutMain = null;
        target.progressBar = null;
        target.recyclerViewCategoryFilter = null;
        target.llAllItem = null;
        target.ivSearchBack = null;
        target.relativeLayoutToolBar = null;
        target.ivSorting = null;
        target.llDisableLayout = null;
        target.llFilter = null;
        target.tvTitle = null;
    }
}
