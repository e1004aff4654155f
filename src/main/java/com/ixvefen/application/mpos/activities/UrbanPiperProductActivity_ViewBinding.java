/*
 * Binds an activity's view fields to views in its inflated layout and later releases them. The
 * constructor looks up each view by resource id inside the given source view and writes it
 * straight into the activity's fields, so those fields must be reachable from this class in the
 * same package. The binding keeps the activity as shared state. Calling unbind drops that
 * reference and nulls every field, so it must come after the constructor, once, when the views are
 * no longer needed, and the activity must not use the fields afterwards.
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

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.views.CheckBox;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class UrbanPiperProductActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and cleared by unbind, so null here
   * means the bindings were already released.
   */
  private UrbanPiperProductActivity target;

  public UrbanPiperProductActivity_ViewBinding(UrbanPiperProductActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field through the quoted description, when the id is
    // not found under source or the view is not of the given class. A layout change that drops one
    // of these ids therefore fails when binding, not later with a null field.
    target.etSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_product_search, "field 'etSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivSearchCross'", ImageView.class);
    target.tvHeaderTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivScanBarcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scan_barcode_btn, "field 'ivScanBarcode'", ImageView.class);
    target.rvProductView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product_listview, "field 'rvProductView'", RecyclerView.class);
    target.layoutCategory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
    target.barcodeScannerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.barcode_scanner_view, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
    target.ivCancelBarcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cancel_barcode, "field 'ivCancelBarcode'", ImageView.class);
    target.layoutBarcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_barcode, "field 'layoutBarcode'", RelativeLayout.class);
    target.emptyMsgLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.rvSearchProductsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_product_listview, "field 'rvSearchProductsView'", RecyclerView.class);
    // Optional lookup: if this id is absent from the layout the field is left null instead of
    // failing, so code using rlSearchItems must check for null.
    target.rlSearchItems = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rl_search_items, "field 'rlSearchItems'", RelativeLayout.class);
    target.fragmentContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvCategoryName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    // Also optional, so catSubCatLayout can be null, unlike the scroll view bound on the next
    // line, which is required.
    target.catSubCatLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.cat_sub_cat_Layout, "field 'catSubCatLayout'", LinearLayout.class);
    target.catSubCatScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cat_sub_cat_scroll_view, "field 'catSubCatScrollView'", ScrollView.class);
    target.ivCategoryDownClick = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivCategoryDownClick'", ImageView.class);
    target.tvImportProducts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_import_product, "field 'tvImportProducts'", TextView.class);
    target.tvRennetixScan = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_rennetix_scan, "field 'tvRennetixScan'", TextView.class);
    target.searchProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'searchProgress'", ProgressBar.class);
    target.ivFilter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.ivCalender = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.tvSave = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // CheckBox is the app's own class from its views package, not the platform widget; the layout
    // must inflate that class or the type check in this lookup fails.
    target.cbSelectAll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before the field is cleared so the nulling below can still
    // reach the activity.
    UrbanPiperProductActivity target = this.target;
    // A second call to unbind throws here instead of doing nothing, which exposes double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference marks this binding as spent, which is what the check above detects on
    // any later call.
    this.target = null;

    // Nulling each field lets the activity stop holding the old view hierarchy; every field bound
    // in the constructor needs a matching line in this list.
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
