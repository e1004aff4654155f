/*
 * Connects the view fields of a RefundWithoutInvoiceActivity to the widgets found by id under a
 * root view, and sets them back to null when unbinding. The constructor does every lookup in one
 * pass. Most fields use the required lookup, which throws if the id is missing or the view has the
 * wrong type. rlSearchItems and catSubCatRecycleview use the optional lookup and may end up null.
 * unbind can run only once, because it clears target before it clears the fields.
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

public class RefundWithoutInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set to null by unbind, and unbind treats null as
   * proof that the bindings were already cleared.
   */
  private RefundWithoutInvoiceActivity target;

  /**
   * source is the root view searched for each id. The last string argument only names the field in
   * the exception message when a required view is missing or has the wrong type.
   */
  public RefundWithoutInvoiceActivity_ViewBinding(RefundWithoutInvoiceActivity target,
      View source) {
    this.target = target;

    // Each required lookup casts the found view to the given class. The field's declared type in
    // the activity must therefore accept that class, for example DelayAutoCompleteTextView for
    // etSearch.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_product_search, "field 'etSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivSearchCross'", ImageView.class);
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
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
    // Optional lookup: if R.id.rl_search_items is not in the inflated layout, this field stays
    // null, so any activity code that uses it has to check for null first.
    target.rlSearchItems = Utils.findOptionalViewAsType(source, R.id.rl_search_items, "field 'rlSearchItems'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.ivCategoryDownClick = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivCategoryDownClick'", ImageView.class);
    target.tvRennetixScan = Utils.findRequiredViewAsType(source, R.id.tv_rennetix_scan, "field 'tvRennetixScan'", TextView.class);
    target.textViewSaveProduct = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'textViewSaveProduct'", TextView.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'searchProgress'", ProgressBar.class);
    target.rlParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_home_parent, "field 'rlParentLayout'", RelativeLayout.class);
    // Optional as well, so catSubCatRecycleview can be null when the layout has no
    // R.id.category_subcat_layout.
    target.catSubCatRecycleview = Utils.findOptionalViewAsType(source, R.id.category_subcat_layout, "field 'catSubCatRecycleview'", RecyclerView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    RefundWithoutInvoiceActivity target = this.target;
    // A second unbind reaches this check with target already null and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a failure in the field resets below cannot leave the binding
    // able to run again.
    this.target = null;

    // Dropping every view reference means the activity object no longer holds the widget tree
    // after unbinding.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.tvAddNew = null;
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
    target.tvRennetixScan = null;
    target.textViewSaveProduct = null;
    target.searchProgress = null;
    target.rlParentLayout = null;
    target.catSubCatRecycleview = null;
    target.ivSearch = null;
  }
}
