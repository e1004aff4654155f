/*
 * Binds views from EStoreProductActivity's layout to that activity's fields and releases them on
 * unbind. The constructor looks up each id in the source view; the search-items layout and the
 * category/subcategory layout are optional lookups, and every other field is required. unbind
 * clears the stored target first and then nulls all twenty-five bound fields, so a second unbind
 * fails fast. Field types include the app's DelayAutoCompleteTextView and views.CheckBox, plus
 * DecoratedBarcodeView from the journeyapps barcode scanner library.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.views.CheckBox;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class EStoreProductActivity_ViewBinding implements Unbinder {
  private EStoreProductActivity target;

  /**
   * Lookups run in order, so a missing required id stops binding partway: fields assigned before
   * it keep their views, later ones stay unset, and the exception leaves the constructor.
   */
  public EStoreProductActivity_ViewBinding(EStoreProductActivity target, View source) {
    this.target = target;

    // Requesting DelayAutoCompleteTextView means the layout must declare that subclass at
    // et_product_search, or the type check fails.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_product_search, "field 'etSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivSearchCross'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivScanBarcode = Utils.findRequiredViewAsType(source, R.id.scan_barcode_btn, "field 'ivScanBarcode'", ImageView.class);
    target.rvProductView = Utils.findRequiredViewAsType(source, R.id.product_listview, "field 'rvProductView'", RecyclerView.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
    target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_view, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
    target.ivCancelBarcode = Utils.findRequiredViewAsType(source, R.id.iv_cancel_barcode, "field 'ivCancelBarcode'", ImageView.class);
    target.layoutBarcode = Utils.findRequiredViewAsType(source, R.id.layout_barcode, "field 'layoutBarcode'", RelativeLayout.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.rvSearchProductsView = Utils.findRequiredViewAsType(source, R.id.search_product_listview, "field 'rvSearchProductsView'", RecyclerView.class);
    // findOptionalViewAsType leaves rlSearchItems null when rl_search_items is absent, so code in
    // the activity that uses this field has to handle null, unlike the required fields.
    target.rlSearchItems = Utils.findOptionalViewAsType(source, R.id.rl_search_items, "field 'rlSearchItems'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    // The same optional rule applies here; cat_sub_cat_Layout differs in case from
    // cat_sub_cat_scroll_view below, and resource ids are case-sensitive, so the layout id must
    // match exactly.
    target.catSubCatLayout = Utils.findOptionalViewAsType(source, R.id.cat_sub_cat_Layout, "field 'catSubCatLayout'", LinearLayout.class);
    target.catSubCatScrollView = Utils.findRequiredViewAsType(source, R.id.cat_sub_cat_scroll_view, "field 'catSubCatScrollView'", ScrollView.class);
    target.ivCategoryDownClick = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivCategoryDownClick'", ImageView.class);
    target.tvImportProducts = Utils.findRequiredViewAsType(source, R.id.tv_import_product, "field 'tvImportProducts'", TextView.class);
    target.tvRennetixScan = Utils.findRequiredViewAsType(source, R.id.tv_rennetix_scan, "field 'tvRennetixScan'", TextView.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'searchProgress'", ProgressBar.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // CheckBox here is com.ixvefen.application.mpos.views.CheckBox per the import, not
    // android.widget.CheckBox; the view at cb_select_all must be of that class.
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
  }

  @Override
  public void unbind() {
    EStoreProductActivity target = this.target;
    // The target is copied to a local and this.target is nulled before the fields are cleared, so
    // a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchCross = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.ivScanBarcode = null;
    target.rvProductView = null;
    target.layoutCategory = null;
    target.barcodeScannerView = null;
    target.ivCancelBarcode = null;
    target.layoutBarcode = null;
    target.emptyMsgLayout = null;
    target.rvSearchProductsView = null;
    // Optional fields are cleared like the rest, even when binding already left them null.
    target.rlSearchItems = null;
    target.fragmentContainer = null;
    target.tvCategoryName = null;
    target.catSubCatLayout = null;
    target.catSubCatScrollView = null;
    target.ivCategoryDownClick = null;
    target.tvImportProducts = null;
    target.tvRennetixScan = null;
    target.searchProgress = null;
    target.ivFilter = null;
    target.ivCalender = null;
    target.tvSave = null;
    target.cbSelectAll = null;
  }
}
