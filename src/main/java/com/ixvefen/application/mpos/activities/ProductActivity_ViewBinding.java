/*
 * Connects ProductActivity's view fields to the views found by id under the given root, each cast
 * to its declared type. Twenty of the twenty-two lookups are required and fail as soon as the
 * constructor runs if the id is absent. rlSearchItems and catSubCatRecycleview are optional and
 * stay null when the inflated layout lacks them, so ProductActivity code must allow null for those
 * two. unbind() clears every field and the target so the views can be freed. It may be called only
 * once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  /**
   * The layout must already be inflated under source when this runs, because each lookup searches
   * source for its id straight away.
   */
  public ProductActivity_ViewBinding(ProductActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_product_search, "field 'etSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivSearchCross'", ImageView.class);
    // The view with id tv_add_new is bound to ivAddNew as a TextView; the field's type must stay
    // TextView to match this cast.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'ivDelete'", TextView.class);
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
    // An optional lookup returns null instead of failing when rl_search_items is not in the
    // layout.
    target.rlSearchItems = Utils.findOptionalViewAsType(source, R.id.rl_search_items, "field 'rlSearchItems'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.ivCategoryDownClick = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivCategoryDownClick'", ImageView.class);
    target.tvImportProducts = Utils.findRequiredViewAsType(source, R.id.tv_import_product, "field 'tvImportProducts'", TextView.class);
    target.tvRennetixScan = Utils.findRequiredViewAsType(source, R.id.tv_rennetix_scan, "field 'tvRennetixScan'", TextView.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'searchProgress'", ProgressBar.class);
    // Also optional: catSubCatRecycleview is null when the layout has no category_subcat_layout.
    target.catSubCatRecycleview = Utils.findOptionalViewAsType(source, R.id.category_subcat_layout, "field 'catSubCatRecycleview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductActivity target = this.target;
    // A null target means unbind() already ran. A repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, including the two optional ones. Any
    // field added to the constructor needs a matching null here.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivAddNew = null;
    target.ivDelete = null;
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
    target.rlSearchItems = null;
    target.fragmentContainer = null;
    target.tvCategoryName = null;
    target.ivCategoryDownClick = null;
    target.tvImportProducts = null;
    target.tvRennetixScan = null;
    target.searchProgress = null;
    target.catSubCatRecycleview = null;
  }
}
