/*
 * Binds the views of the GlobalDeleteCatalogActivity screen (search box, barcode scanner, product
 * and search lists, category list, bulk-select controls) into the activity's fields, and nulls
 * them on unbind. The constructor must run against an inflated layout that holds every required
 * id, or it throws at the first one missing. unbind works only once; the saved activity reference
 * doubles as the "still bound" flag.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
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

public class GlobalDeleteCatalogActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null so that a second call can be
   * rejected.
   */
  private GlobalDeleteCatalogActivity activity;

  public GlobalDeleteCatalogActivity_ViewBinding(GlobalDeleteCatalogActivity activity, View view) {
    this.activity = activity;

    // etSearch is cast to the app's DelayAutoCompleteTextView, so the view at et_product_search
    // must be that class or a subclass, otherwise the required lookup throws.
    activity.etSearch = Utils.findRequiredViewAsType(view, R.id.et_product_search, "field 'etSearch'", DelayAutoCompleteTextView.class);
    activity.ivSearchCross = Utils.findRequiredViewAsType(view, R.id.iv_cross, "field 'ivSearchCross'", ImageView.class);
    // ivAddNewOld is typed as a TextView, and tv_add_new must therefore be a TextView in this
    // layout.
    activity.ivAddNewOld = Utils.findRequiredViewAsType(view, R.id.tv_add_new, "field 'ivAddNewOld'", TextView.class);
    activity.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.ivScanBarcode = Utils.findRequiredViewAsType(view, R.id.scan_barcode_btn, "field 'ivScanBarcode'", ImageView.class);
    activity.rvProductView = Utils.findRequiredViewAsType(view, R.id.product_listview, "field 'rvProductView'", RecyclerView.class);
    activity.layoutCategory = Utils.findRequiredViewAsType(view, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
    // The barcode scanner view, from the journeyapps library, is bound like any other view, and
    // the activity receives the same instance that the layout inflated.
    activity.barcodeScannerView = Utils.findRequiredViewAsType(view, R.id.barcode_scanner_view, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
    activity.ivCancelBarcode = Utils.findRequiredViewAsType(view, R.id.iv_cancel_barcode, "field 'ivCancelBarcode'", ImageView.class);
    activity.layoutBarcode = Utils.findRequiredViewAsType(view, R.id.layout_barcode, "field 'layoutBarcode'", RelativeLayout.class);
    activity.emptyMsgLayout = Utils.findRequiredViewAsType(view, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    activity.rvSearchProductsView = Utils.findRequiredViewAsType(view, R.id.search_product_listview, "field 'rvSearchProductsView'", RecyclerView.class);
    // rl_search_items is the only optional lookup here, so rlSearchItems may be null and code
    // using it must check; every other field is guaranteed non-null after construction.
    activity.rlSearchItems = Utils.findOptionalViewAsType(view, R.id.rl_search_items, "field 'rlSearchItems'", RelativeLayout.class);
    activity.fragmentContainer = Utils.findRequiredViewAsType(view, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // The category list here is an ExpandableListView, while the catalog screen binds the same id
    // as a RecyclerView; each layout must supply the type its binding expects.
    activity.categoriesListView = Utils.findRequiredViewAsType(view, R.id.category_list_view, "field 'categoriesListView'", ExpandableListView.class);
    activity.tvRennetixScan = Utils.findRequiredViewAsType(view, R.id.tv_rennetix_scan, "field 'tvRennetixScan'", TextView.class);
    // searchProgress is bound to the generic progressbar id, so this layout should hold only one
    // view with that id for the lookup to return the intended one.
    activity.searchProgress = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'searchProgress'", ProgressBar.class);
    activity.ivEdit = Utils.findRequiredViewAsType(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    activity.ivFilter = Utils.findRequiredViewAsType(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    activity.selectAllCheckBox = Utils.findRequiredViewAsType(view, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    activity.tvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    activity.tvDeleteButton = Utils.findRequiredViewAsType(view, R.id.tv_bulk_delete, "field 'tvDeleteButton'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the reference into a local, checks it, then clears the field, so that a repeated
    // unbind throws IllegalStateException and does not silently succeed.
    GlobalDeleteCatalogActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulls all 23 fields assigned in the constructor so the activity stops holding view
    // references; keep this list in step with the constructor when adding a binding.
    activity.etSearch = null;
    activity.ivSearchCross = null;
    activity.ivAddNewOld = null;
    activity.tvHeaderTitle = null;
    activity.mToolbar = null;
    activity.ivScanBarcode = null;
    activity.rvProductView = null;
    activity.layoutCategory = null;
    activity.barcodeScannerView = null;
    activity.ivCancelBarcode = null;
    activity.layoutBarcode = null;
    activity.emptyMsgLayout = null;
    activity.rvSearchProductsView = null;
    activity.rlSearchItems = null;
    activity.fragmentContainer = null;
    activity.categoriesListView = null;
    activity.tvRennetixScan = null;
    activity.searchProgress = null;
    activity.ivEdit = null;
    activity.ivFilter = null;
    activity.selectAllCheckBox = null;
    activity.tvCount = null;
    activity.tvDeleteButton = null;
  }
}
