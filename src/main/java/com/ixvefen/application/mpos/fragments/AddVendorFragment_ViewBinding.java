/*
 * Connects each view field of an AddVendorFragment to its widget inside an inflated layout, and
 * later releases those views. The constructor looks up all twenty-four ids in the source view with
 * ButterKnife's Utils.findRequiredViewAsType, which throws an exception naming the field when a
 * view is missing or has the wrong type. unbind nulls the same fields so the fragment no longer
 * holds the views. Each instance is meant to be constructed once for an inflated view and unbound
 * once.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddVendorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set in the constructor and cleared by unbind, which treats
   * null as already unbound.
   */
  private AddVendorFragment target;

  /**
   * The source must be the root of a layout that contains every id below, or construction fails on
   * the first missing one. Several ids differ from their field names: etVendorPhone uses
   * et_vendor_mobile, layoutAddedAddressDetails uses rl_customer_add_details, tvAddressHeader uses
   * tv_header and tvVendorSave uses vendor_save. Search by id, not by field name, when editing the
   * layout.
   */
  public AddVendorFragment_ViewBinding(AddVendorFragment target, View source) {
    this.target = target;

    target.ivVendorCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivVendorCross'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etVendorName = Utils.findRequiredViewAsType(source, R.id.et_vendor_name, "field 'etVendorName'", EditText.class);
    target.etVendorEmail = Utils.findRequiredViewAsType(source, R.id.et_vendor_email, "field 'etVendorEmail'", EditText.class);
    target.etVendorCompany = Utils.findRequiredViewAsType(source, R.id.et_vendor_company, "field 'etVendorCompany'", EditText.class);
    target.etVendorPhone = Utils.findRequiredViewAsType(source, R.id.et_vendor_mobile, "field 'etVendorPhone'", EditText.class);
    target.etGstNumber = Utils.findRequiredViewAsType(source, R.id.et_gst_number, "field 'etGstNumber'", EditText.class);
    target.etMargin = Utils.findRequiredViewAsType(source, R.id.et_margin, "field 'etMargin'", EditText.class);
    target.ivAddressCross = Utils.findRequiredViewAsType(source, R.id.iv_address_cross, "field 'ivAddressCross'", ImageView.class);
    target.ivAddressSave = Utils.findRequiredViewAsType(source, R.id.iv_address_save, "field 'ivAddressSave'", ImageView.class);
    target.etAddressLine1 = Utils.findRequiredViewAsType(source, R.id.et_address_line1, "field 'etAddressLine1'", EditText.class);
    target.etAddressLine2 = Utils.findRequiredViewAsType(source, R.id.et_address_line2, "field 'etAddressLine2'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZipcode = Utils.findRequiredViewAsType(source, R.id.et_zip_code, "field 'etZipcode'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'etState'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.rlNewAddress = Utils.findRequiredViewAsType(source, R.id.rl_new_address, "field 'rlNewAddress'", RelativeLayout.class);
    target.layoutAddedAddressDetails = Utils.findRequiredViewAsType(source, R.id.rl_customer_add_details, "field 'layoutAddedAddressDetails'", LinearLayout.class);
    target.layoutAddAddress = Utils.findRequiredViewAsType(source, R.id.layout_add_new_address, "field 'layoutAddAddress'", LinearLayout.class);
    target.ivAddressEdit = Utils.findRequiredViewAsType(source, R.id.iv_customer_add_edit, "field 'ivAddressEdit'", ImageView.class);
    target.tvCustomerAddressDetails = Utils.findRequiredViewAsType(source, R.id.tv_customer_address_details, "field 'tvCustomerAddressDetails'", TextView.class);
    target.tvAddressHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvAddressHeader'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvVendorSave = Utils.findRequiredViewAsType(source, R.id.vendor_save, "field 'tvVendorSave'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken before this.target is cleared, so the fields can still be nulled after
    // the binding forgets its target.
    AddVendorFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added there must also be
    // added here, or the fragment keeps that view reachable after unbinding.
    target.ivVendorCross = null;
    target.tvHeaderTitle = null;
    target.etVendorName = null;
    target.etVendorEmail = null;
    target.etVendorCompany = null;
    target.etVendorPhone = null;
    target.etGstNumber = null;
    target.etMargin = null;
    target.ivAddressCross = null;
    target.ivAddressSave = null;
    target.etAddressLine1 = null;
    target.etAddressLine2 = null;
    target.etCity = null;
    target.etZipcode = null;
    target.etState = null;
    target.etCountry = null;
    target.rlNewAddress = null;
    target.layoutAddedAddressDetails = null;
    target.layoutAddAddress = null;
    target.ivAddressEdit = null;
    target.tvCustomerAddressDetails = null;
    target.tvAddressHeader = null;
    target.tvDelete = null;
    target.tvVendorSave = null;
  }
}
