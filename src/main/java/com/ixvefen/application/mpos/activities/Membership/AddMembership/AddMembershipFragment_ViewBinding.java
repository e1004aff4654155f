/*
 * Binds the fragment's annotated fields to views in its layout and releases them again. The
 * constructor looks up each id under the source view and assigns it, typed, to the matching field.
 * Utils.findRequiredViewAsType fails when a required view is absent or of the wrong type, with the
 * quoted field description in its message. unbind nulls every field, and it can run only once per
 * binding.
 */
package com.ixvefen.application.mpos.activities.Membership.AddMembership;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddMembershipFragment_ViewBinding implements Unbinder {
  private AddMembershipFragment target;

  /**
   * Runs when the fragment calls ButterKnife.bind(this, view) in setUp. The resulting instance is
   * what the fragment stores as unbinder.
   */
  public AddMembershipFragment_ViewBinding(AddMembershipFragment target, View source) {
    this.target = target;

    target.addProductbtn = Utils.findRequiredViewAsType(source, R.id.ll_add_product, "field 'addProductbtn'", LinearLayout.class);
    target.rvProductsList = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rvProductsList'", RecyclerView.class);
    target.membershipSave = Utils.findRequiredViewAsType(source, R.id.membership_save, "field 'membershipSave'", TextView.class);
    // Name and validity are bound as TextView, matching the types the fragment declares for those
    // fields.
    target.etMembershipName = Utils.findRequiredViewAsType(source, R.id.et_membership_name, "field 'etMembershipName'", TextView.class);
    target.etMembershipValidity = Utils.findRequiredViewAsType(source, R.id.et_validity_in_days, "field 'etMembershipValidity'", TextView.class);
    target.etMembershipPrice = Utils.findRequiredViewAsType(source, R.id.et_membership_price, "field 'etMembershipPrice'", EditText.class);
    target.cbPriceInclusive = Utils.findRequiredViewAsType(source, R.id.cb_price_inclusive, "field 'cbPriceInclusive'", CheckBox.class);
    target.etMembershipBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'etMembershipBarcode'", EditText.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.ll_spinner, "field 'layoutCategory'", RelativeLayout.class);
    target.spinnerTax = Utils.findRequiredViewAsType(source, R.id.ll_tax_spinner, "field 'spinnerTax'", RelativeLayout.class);
    target.spinnerCharges = Utils.findRequiredViewAsType(source, R.id.ll_charges_spinner, "field 'spinnerCharges'", RelativeLayout.class);
    target.tvCatSubCatName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCatSubCatName'", TextView.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_tax_container, "field 'layoutTaxes'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_charges_container, "field 'layoutCharges'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDelete'", ImageView.class);
    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvToolbarTitle'", TextView.class);
    target.swAvailMembership = Utils.findRequiredViewAsType(source, R.id.sw_avail_membership, "field 'swAvailMembership'", Switch.class);
  }

  @Override
  public void unbind() {
    AddMembershipFragment target = this.target;
    // A second unbind on the same binding throws. The fragment calls it once per view, in
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding holds no reference to the fragment
    // afterwards.
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed view hierarchy while the
    // fragment instance itself may live on.
    target.addProductbtn = null;
    target.rvProductsList = null;
    target.membershipSave = null;
    target.etMembershipName = null;
    target.etMembershipValidity = null;
    target.etMembershipPrice = null;
    target.cbPriceInclusive = null;
    target.etMembershipBarcode = null;
    target.layoutCategory = null;
    target.spinnerTax = null;
    target.spinnerCharges = null;
    target.tvCatSubCatName = null;
    target.layoutTaxes = null;
    target.layoutCharges = null;
    target.ivDelete = null;
    target.ivBackButton = null;
    target.tvToolbarTitle = null;
    target.swAvailMembership = null;
  }
}
