/*
 * Binds the fragment's thirteen annotated view fields to views in the inflated layout, and clears
 * them again on unbind. The constructor fills every field when the fragment calls ButterKnife.bind
 * in onCreateView, and unbind sets them all back to null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class OpenItemTaxChargeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. It is set to null on unbind, which marks this binding as
   * cleared.
   */
  private OpenItemTaxChargeFragment target;

  /**
   * Each lookup finds the view by its ID, casts it to the field's type and assigns it. A view that
   * is missing or of the wrong type makes findRequiredViewAsType throw, naming the field in the
   * given description.
   */
  public OpenItemTaxChargeFragment_ViewBinding(OpenItemTaxChargeFragment target, View source) {
    this.target = target;

    target.labelTax = Utils.findRequiredViewAsType(source, R.id.label_tax, "field 'labelTax'", TextView.class);
    target.tvCreateTax = Utils.findRequiredViewAsType(source, R.id.tv_create_tax, "field 'tvCreateTax'", TextView.class);
    target.llTaxContainer = Utils.findRequiredViewAsType(source, R.id.ll_taxes, "field 'llTaxContainer'", LinearLayout.class);
    target.tvSelectedTaxLable = Utils.findRequiredViewAsType(source, R.id.tv_selected_tax_lable, "field 'tvSelectedTaxLable'", TextView.class);
    target.ivAddTax = Utils.findRequiredViewAsType(source, R.id.iv_add_tax, "field 'ivAddTax'", ImageView.class);
    target.labelCharge = Utils.findRequiredViewAsType(source, R.id.label_charge, "field 'labelCharge'", TextView.class);
    target.tvCreateCharge = Utils.findRequiredViewAsType(source, R.id.tv_create_charge, "field 'tvCreateCharge'", TextView.class);
    target.llChargeContainer = Utils.findRequiredViewAsType(source, R.id.ll_additional_charges, "field 'llChargeContainer'", LinearLayout.class);
    target.layoutTax = Utils.findRequiredViewAsType(source, R.id.layout_tax, "field 'layoutTax'", LinearLayout.class);
    target.layoutCharge = Utils.findRequiredViewAsType(source, R.id.layout_charge, "field 'layoutCharge'", LinearLayout.class);
    target.spinnerTaxName = Utils.findRequiredViewAsType(source, R.id.spinner_tax_name, "field 'spinnerTaxName'", Spinner.class);
    target.spinnerTaxPercentage = Utils.findRequiredViewAsType(source, R.id.spinner_tax_percentage, "field 'spinnerTaxPercentage'", Spinner.class);
    target.layooutTaxHeader = Utils.findRequiredViewAsType(source, R.id.tax_header, "field 'layooutTaxHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OpenItemTaxChargeFragment target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so the instance is marked unbound as soon
    // as this line runs.
    this.target = null;

    target.labelTax = null;
    target.tvCreateTax = null;
    target.llTaxContainer = null;
    target.tvSelectedTaxLable = null;
    target.ivAddTax = null;
    target.labelCharge = null;
    target.tvCreateCharge = null;
    target.llChargeContainer = null;
    target.layoutTax = null;
    target.layoutCharge = null;
    target.spinnerTaxName = null;
    target.spinnerTaxPercentage = null;
    target.layooutTaxHeader = null;
  }
}
