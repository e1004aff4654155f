/*
 * Connects the fragment's annotated view fields to views of the inflated layout by ID, and clears
 * them again on unbind; the fragment's ButterKnife.bind call returns an instance of this class as
 * its Unbinder. Required lookups fail with an exception naming the field when a view is missing or
 * of the wrong type, while optional lookups leave the field null, which is why the fragment
 * null-checks the delete icon and more-option view. Writing the fields directly requires them to
 * be non-private and in this package.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class BarcodeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private BarcodeFragment target;

  @UiThread
  public BarcodeFragment_ViewBinding(BarcodeFragment target, View source) {
    this.target = target;

    // If any of these ten required views is missing from the layout, binding fails while the view
    // is being created rather than later on first use.
    target.mBarcodeScannerView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_view, "field 'mBarcodeScannerView'", DecoratedBarcodeView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivUpArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivUpArrow'", ImageView.class);
    target.rlProductContainer = Utils.findRequiredViewAsType(source, R.id.rl_product_container, "field 'rlProductContainer'", RelativeLayout.class);
    target.layoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'layoutBottomSheet'", RelativeLayout.class);
    target.itemListRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_item_list, "field 'itemListRecycleView'", RecyclerView.class);
    target.checkoutLayout = Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'checkoutLayout'", LinearLayout.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'tvItemCount'", TextView.class);
    target.tvTotalItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvTotalItemCount'", TextView.class);
    // These three views may be absent from the layout, in which case null is stored.
    target.moreOption = Utils.findOptionalViewAsType(source, R.id.ll_more_option, "field 'moreOption'", LinearLayout.class);
    target.ivDeleteCart = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'ivDeleteCart'", ImageView.class);
    target.mCoordinatorLayout = Utils.findOptionalViewAsType(source, R.id.main_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeFragment target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this check
    // catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views, so fragment code that runs after this
    // sees null views.
    target.mBarcodeScannerView = null;
    target.ivCross = null;
    target.ivUpArrow = null;
    target.rlProductContainer = null;
    target.layoutBottomSheet = null;
    target.itemListRecycleView = null;
    target.checkoutLayout = null;
    target.tvTotalAmount = null;
    target.tvItemCount = null;
    target.tvTotalItemCount = null;
    target.moreOption = null;
    target.ivDeleteCart = null;
    target.mCoordinatorLayout = null;
  }
}
