/*
 * Connects ChainInfoFragment to the views of its inflated layout: edit texts, labels, Material
 * TextInputLayout wrappers, image views and containers. The constructor resolves each id under the
 * given root and assigns it to the named field, throwing if a view is missing or of the wrong
 * class. unbind clears the same fields. The single stored fragment reference limits use to
 * construct once, then unbind at most once.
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
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements Unbinder, so the fragment's holder can release every bound view through one unbind
 * call.
 */
public class ChainInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; it is null only after unbind, and that null is checked to reject a
   * repeated unbind.
   */
  private ChainInfoFragment fragment;

  /**
   * Lookups run in the order written. If, for example, et_email is missing from the layout, the
   * exception names field 'etEmail', and the fields after it are never assigned.
   */
  public ChainInfoFragment_ViewBinding(ChainInfoFragment fragment, View source) {
    this.fragment = fragment;
    fragment.mSaveChangeButton = Utils.findRequiredViewAsType(source, R.id.tv_chain_done, "field 'mSaveChangeButton'", TextView.class);
    fragment.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    fragment.etBrandName = Utils.findRequiredViewAsType(source, R.id.et_brand_name, "field 'etBrandName'", EditText.class);
    // The field and id names differ: etPhone is filled from R.id.et_contact_info, so the layout
    // id, not the field name, decides which view is bound.
    fragment.etPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'etPhone'", EditText.class);
    fragment.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    fragment.etAddress1 = Utils.findRequiredViewAsType(source, R.id.et_address1, "field 'etAddress1'", EditText.class);
    fragment.etAddress2 = Utils.findRequiredViewAsType(source, R.id.et_address2, "field 'etAddress2'", EditText.class);
    fragment.etTinNumber = Utils.findRequiredViewAsType(source, R.id.et_tin_number, "field 'etTinNumber'", EditText.class);
    fragment.tvTin = Utils.findRequiredViewAsType(source, R.id.tv_tin_label, "field 'tvTin'", TextView.class);
    fragment.tvCin = Utils.findRequiredViewAsType(source, R.id.tv_cin_label, "field 'tvCin'", TextView.class);
    fragment.etCinNumber = Utils.findRequiredViewAsType(source, R.id.et_cin_number, "field 'etCinNumber'", EditText.class);
    // The view at inputLayoutCin must pass the cast to TextInputLayout from the Material
    // components library; a view of another class there makes the constructor throw.
    fragment.inputLayoutCin = Utils.findRequiredViewAsType(source, R.id.inputLayoutCin, "field 'inputLayoutCin'", TextInputLayout.class);
    fragment.inputLayoutTin = Utils.findRequiredViewAsType(source, R.id.inputLayoutTin, "field 'inputLayoutTin'", TextInputLayout.class);
    fragment.etServiceTaxNumber = Utils.findRequiredViewAsType(source, R.id.et_service_tax_no, "field 'etServiceTaxNumber'", EditText.class);
    // The requested class is the app's own TextViewSemiBold, so the view declared at tv_city must
    // pass a cast to that class, or binding fails here.
    fragment.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextViewSemiBold.class);
    fragment.etState = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'etState'", EditText.class);
    fragment.etPincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'etPincode'", EditText.class);
    fragment.inputLayoutContact = Utils.findRequiredViewAsType(source, R.id.input_layout_contact, "field 'inputLayoutContact'", TextInputLayout.class);
    fragment.inputLayoutCompanyName = Utils.findRequiredViewAsType(source, R.id.input_layout_company_name, "field 'inputLayoutCompanyName'", TextInputLayout.class);
    fragment.inputLayoutFssaiNo = Utils.findRequiredViewAsType(source, R.id.layout_fssai_number, "field 'inputLayoutFssaiNo'", TextInputLayout.class);
    fragment.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    fragment.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency_select, "field 'tvCurrency'", TextView.class);
    fragment.ivChainLogo = Utils.findRequiredViewAsType(source, R.id.iv_chain_logo, "field 'ivChainLogo'", ImageView.class);
    fragment.ivDefaultImage = Utils.findRequiredViewAsType(source, R.id.iv_default_image, "field 'ivDefaultImage'", ImageView.class);
    // The only view bound here as a RelativeLayout; the view at layout_image must pass that cast.
    fragment.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", RelativeLayout.class);
    fragment.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    fragment.layout_city = Utils.findRequiredViewAsType(source, R.id.layout_city, "field 'layout_city'", LinearLayout.class);
    fragment.textViewGstNumber = Utils.findRequiredViewAsType(source, R.id.textViewGstNumber, "field 'textViewGstNumber'", TextView.class);
    fragment.etGstNumber = Utils.findRequiredViewAsType(source, R.id.et_gst_number, "field 'etGstNumber'", EditText.class);
    fragment.textViewFssaiNo = Utils.findRequiredViewAsType(source, R.id.textViewFssaiNo, "field 'textViewFssaiNo'", TextView.class);
    fragment.etFassaiNo = Utils.findRequiredViewAsType(source, R.id.et_fassai_no, "field 'etFassaiNo'", EditText.class);
    fragment.textInputLayoutGstNumber = Utils.findRequiredViewAsType(source, R.id.textInputLayoutGstNumber, "field 'textInputLayoutGstNumber'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ChainInfoFragment fragment = this.fragment;
    // The stored fragment is null only after a successful unbind, so a second call throws instead
    // of silently doing nothing.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binder's link is dropped before the field resets, so the binder no longer refers to the
    // fragment from this point on.
    this.fragment = null;

    // Each field set in the constructor is reset here in the same order. A field added to the
    // constructor must get a matching line, or the fragment keeps that view after unbind.
    fragment.mSaveChangeButton = null;
    fragment.etCompanyName = null;
    fragment.etBrandName = null;
    fragment.etPhone = null;
    fragment.etEmail = null;
    fragment.etAddress1 = null;
    fragment.etAddress2 = null;
    fragment.etTinNumber = null;
    fragment.tvTin = null;
    fragment.tvCin = null;
    fragment.etCinNumber = null;
    fragment.inputLayoutCin = null;
    fragment.inputLayoutTin = null;
    fragment.etServiceTaxNumber = null;
    fragment.tv_city = null;
    fragment.etState = null;
    fragment.etPincode = null;
    fragment.inputLayoutContact = null;
    fragment.inputLayoutCompanyName = null;
    fragment.inputLayoutFssaiNo = null;
    fragment.inputLayoutEmail = null;
    fragment.tvCurrency = null;
    fragment.ivChainLogo = null;
    fragment.ivDefaultImage = null;
    fragment.layoutImage = null;
    fragment.etCountry = null;
    fragment.layout_city = null;
    fragment.textViewGstNumber = null;
    fragment.etGstNumber = null;
    fragment.textViewFssaiNo = null;
    fragment.etFassaiNo = null;
    fragment.textInputLayoutGstNumber = null;
  }
}
