/*
 * Binds VendorInvoiceActivity's view fields to the views of its layout and releases them again.
 * The constructor writes all nine fields from the source view tree. unbind clears the same nine
 * fields and the stored target, so it may run only once per binding: a second call throws
 * IllegalStateException.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * ButterKnife view binding for VendorInvoiceActivity. Every id is required: findRequiredViewAsType
 * throws if activity_vendorinvoice lacks it or holds a view of another type.
 */
public class VendorInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; null afterwards marks the binding as cleared.
   */
  private VendorInvoiceActivity target;

  public VendorInvoiceActivity_ViewBinding(VendorInvoiceActivity target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.spinnerPaymentStatus = Utils.findRequiredViewAsType(source, R.id.spinner_payment_status, "field 'spinnerPaymentStatus'", Spinner.class);
    target.spinnerVendor = Utils.findRequiredViewAsType(source, R.id.spinner_vendor, "field 'spinnerVendor'", Spinner.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    // The ivAddNew field receives a TextView from tv_add_new, so its declared type must be
    // TextView or a supertype.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VendorInvoiceActivity target = this.target;
    // The target is read and cleared before the fields are nulled. A repeated unbind therefore
    // fails here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.etSearch = null;
    target.ivEdit = null;
    target.spinnerPaymentStatus = null;
    target.spinnerVendor = null;
    target.ivSearchCross = null;
    target.ivAddNew = null;
    target.fragmentContainer = null;
  }
}
