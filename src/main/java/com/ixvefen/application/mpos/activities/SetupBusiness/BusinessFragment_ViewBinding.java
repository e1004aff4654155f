/*
 * Binds BusinessFragment's view fields to views found by id in the given root view, and clears
 * them again. The constructor looks up each id with Utils.findRequiredViewAsType, which fails with
 * an exception naming the field when a view is missing or has the wrong type. unbind nulls the
 * same fields and may run only once. Together the two methods bound the window during which the
 * fragment holds views.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each instance binds one fragment to one view tree.
 */
public class BusinessFragment_ViewBinding implements Unbinder {
  /**
   * Kept non-null until unbind; a null value marks the bindings as cleared.
   */
  private BusinessFragment target;

  public BusinessFragment_ViewBinding(BusinessFragment target, View source) {
    this.target = target;

    // The quoted description, such as "field 'ivBack'", only appears in the exception message when
    // a lookup fails.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    // The id and the field name are not spelled alike, and both are used exactly as they stand.
    target.inputLayoutCpmpanyName = Utils.findRequiredViewAsType(source, R.id.input_layout_company_name, "field 'inputLayoutCpmpanyName'", TextInputLayout.class);
    target.inputLayoutStoreName = Utils.findRequiredViewAsType(source, R.id.input_layout_store_name, "field 'inputLayoutStoreName'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'etStoreName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_selected_country, "field 'tvCountry'", TextView.class);
    target.layoutCountrySelection = Utils.findRequiredViewAsType(source, R.id.layout_country, "field 'layoutCountrySelection'", RelativeLayout.class);
    target.tvPanLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_label, "field 'tvPanLabel'", TextViewSemiBold.class);
    target.tvCountryLabel = Utils.findRequiredViewAsType(source, R.id.tv_country_label, "field 'tvCountryLabel'", TextViewSemiBold.class);
    target.inputLayoutPan = Utils.findRequiredViewAsType(source, R.id.input_layout_pan, "field 'inputLayoutPan'", TextInputLayout.class);
    target.etPanNumber = Utils.findRequiredViewAsType(source, R.id.et_pan_number, "field 'etPanNumber'", EditText.class);
    target.tvEmailLabel = Utils.findRequiredViewAsType(source, R.id.tv_email_label, "field 'tvEmailLabel'", TextViewSemiBold.class);
    target.tvCompanyLabel = Utils.findRequiredViewAsType(source, R.id.tv_company_label, "field 'tvCompanyLabel'", TextViewSemiBold.class);
    target.tvStoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_store_label, "field 'tvStoreLabel'", TextViewSemiBold.class);
    target.spinnerCustomerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerCustomerType'", Spinner.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextViewSemiBold.class);
  }

  @Override
  public void unbind() {
    BusinessFragment target = this.target;
    // A second unbind call throws here instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    // After these assignments the fragment no longer refers to any view from the tree, and
    // touching a field throws NullPointerException.
    target.ivBack = null;
    target.tvContinue = null;
    target.inputLayoutCpmpanyName = null;
    target.inputLayoutStoreName = null;
    target.inputLayoutEmail = null;
    target.etCompanyName = null;
    target.etStoreName = null;
    target.etEmail = null;
    target.tvCountry = null;
    target.layoutCountrySelection = null;
    target.tvPanLabel = null;
    target.tvCountryLabel = null;
    target.inputLayoutPan = null;
    target.etPanNumber = null;
    target.tvEmailLabel = null;
    target.tvCompanyLabel = null;
    target.tvStoreLabel = null;
    target.spinnerCustomerType = null;
    target.tvTypeLabel = null;
  }
}
