/*
 * Connects StoreInfoFragment's view fields to the views inside an inflated layout and later
 * releases them, following the Butter Knife Unbinder contract. The constructor resolves each field
 * by resource id in source and assigns it straight into the fragment. The fragment's fields
 * therefore cannot be private, and the layout must contain every id. The order is fixed: construct
 * once the layout exists, use the fields, then call unbind exactly once, which nulls every field
 * and the stored target.
 */
package com.ixvefen.application.mpos.activities.StoreDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;

public class StoreInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  private StoreInfoFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is absent from source or its
   * view has another class. The quoted field description goes into that message, so a failure
   * names the field and not only the id. A failure aborts the constructor, leaving later fields
   * unset.
   */
  public StoreInfoFragment_ViewBinding(StoreInfoFragment target, View source) {
    this.target = target;

    target.mSaveChangeButton = Utils.findRequiredViewAsType(source, R.id.tv_store_done, "field 'mSaveChangeButton'", TextView.class);
    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'etStoreName'", EditText.class);
    target.spinnerCustomerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerCustomerType'", Spinner.class);
    // tv_type_label and a few labels below are looked up as the custom TextViewSemiBold class. The
    // lookup checks that exact type, so declaring these ids as plain TextView in the layout would
    // throw here.
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextViewSemiBold.class);
    target.etPanNumber = Utils.findRequiredViewAsType(source, R.id.et_pan_number, "field 'etPanNumber'", EditText.class);
    target.etStorePhone = Utils.findRequiredViewAsType(source, R.id.et_store_phone, "field 'etStorePhone'", EditText.class);
    target.etStoreEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etStoreEmail'", EditText.class);
    target.etAddress1 = Utils.findRequiredViewAsType(source, R.id.et_address1, "field 'etAddress1'", EditText.class);
    // The field etEtAddress2 is bound to et_address2; renaming either side means updating both
    // this line and its matching line in unbind.
    target.etEtAddress2 = Utils.findRequiredViewAsType(source, R.id.et_address2, "field 'etEtAddress2'", EditText.class);
    target.etTinNumber = Utils.findRequiredViewAsType(source, R.id.et_tin_number, "field 'etTinNumber'", EditText.class);
    target.inputLayoutState = Utils.findRequiredViewAsType(source, R.id.input_layout_state, "field 'inputLayoutState'", TextInputLayout.class);
    // Tax and registration entries come in groups of an EditText, a TextInputLayout wrapper and a
    // label, each bound separately. For example, CIN uses et_cin_number, layout_input_cin and
    // tv_cin_label.
    target.etCinNumber = Utils.findRequiredViewAsType(source, R.id.et_cin_number, "field 'etCinNumber'", EditText.class);
    target.etGstNumber = Utils.findRequiredViewAsType(source, R.id.et_gst_number, "field 'etGstNumber'", EditText.class);
    target.etFassaiNo = Utils.findRequiredViewAsType(source, R.id.et_fassai_no, "field 'etFassaiNo'", EditText.class);
    target.editTextStoreTaxNumber = Utils.findRequiredViewAsType(source, R.id.editTextStoreTaxNumber, "field 'editTextStoreTaxNumber'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'etState'", EditText.class);
    target.tvTin = Utils.findRequiredViewAsType(source, R.id.tv_tin_label, "field 'tvTin'", TextView.class);
    target.tvCin = Utils.findRequiredViewAsType(source, R.id.tv_cin_label, "field 'tvCin'", TextView.class);
    target.tvGST = Utils.findRequiredViewAsType(source, R.id.tv_gst_label, "field 'tvGST'", TextView.class);
    // tvFassai is bound to tv_fssai_label while etFassaiNo uses et_fassai_no, and the FSSAI
    // wrapper uses layout_fssai_number. The ids differ in spelling, so search for both forms when
    // editing the layout.
    target.tvFassai = Utils.findRequiredViewAsType(source, R.id.tv_fssai_label, "field 'tvFassai'", TextView.class);
    target.etPincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'etPincode'", EditText.class);
    target.inputLayoutContact = Utils.findRequiredViewAsType(source, R.id.input_layout_contact, "field 'inputLayoutContact'", TextInputLayout.class);
    target.inputLayoutStoreName = Utils.findRequiredViewAsType(source, R.id.input_layout_store_name, "field 'inputLayoutStoreName'", TextInputLayout.class);
    target.inputLayoutPanNumber = Utils.findRequiredViewAsType(source, R.id.input_layout_pan, "field 'inputLayoutPanNumber'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'layoutHeader'", RelativeLayout.class);
    target.tvCountryLabel = Utils.findRequiredViewAsType(source, R.id.country_label, "field 'tvCountryLabel'", TextView.class);
    target.inputCountry = Utils.findRequiredViewAsType(source, R.id.input_layout_country, "field 'inputCountry'", TextInputLayout.class);
    target.rlStoreEnable = Utils.findRequiredViewAsType(source, R.id.rl_store_enable, "field 'rlStoreEnable'", RelativeLayout.class);
    // The switch is looked up as SwitchCompat, so the layout must declare that widget class or a
    // subclass of it.
    target.swStoreEnable = Utils.findRequiredViewAsType(source, R.id.sw_store_enable, "field 'swStoreEnable'", SwitchCompat.class);
    target.llAddedPlatformContainer = Utils.findRequiredViewAsType(source, R.id.ll_added_platform_container, "field 'llAddedPlatformContainer'", LinearLayout.class);
    target.inputLayoutFssaiNo = Utils.findRequiredViewAsType(source, R.id.layout_fssai_number, "field 'inputLayoutFssaiNo'", TextInputLayout.class);
    target.inputLayoutCin = Utils.findRequiredViewAsType(source, R.id.layout_input_cin, "field 'inputLayoutCin'", TextInputLayout.class);
    target.inputLayoutTin = Utils.findRequiredViewAsType(source, R.id.layout_input_tin, "field 'inputLayoutTin'", TextInputLayout.class);
    target.inputLayoutGST = Utils.findRequiredViewAsType(source, R.id.layout_input_gst, "field 'inputLayoutGST'", TextInputLayout.class);
    // layout_tax_number, textViewStoreTaxNumber and llTaxNumber group with editTextStoreTaxNumber,
    // which is bound above.
    target.layout_tax_number = Utils.findRequiredViewAsType(source, R.id.layout_tax_number, "field 'layout_tax_number'", TextInputLayout.class);
    target.textViewStoreTaxNumber = Utils.findRequiredViewAsType(source, R.id.textViewStoreTaxNumber, "field 'textViewStoreTaxNumber'", TextView.class);
    target.llTaxNumber = Utils.findRequiredViewAsType(source, R.id.llTaxNumber, "field 'llTaxNumber'", LinearLayout.class);
    target.tvPanNumberLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_label, "field 'tvPanNumberLabel'", TextViewSemiBold.class);
    target.layout_city = Utils.findRequiredViewAsType(source, R.id.layout_city, "field 'layout_city'", LinearLayout.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextViewSemiBold.class);
    // Last binding. Each field set here has a matching null assignment in unbind, so a new field
    // needs a line in both places.
    target.llCinGSTDetails = Utils.findRequiredViewAsType(source, R.id.llCinGSTDetails, "field 'llCinGSTDetails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing it, so the nulling below still reaches the
    // fragment after this.target is gone.
    StoreInfoFragment target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree, so those views are
    // not kept alive for as long as the fragment is. The fields must not be used again until a new
    // binding fills them.
    target.mSaveChangeButton = null;
    target.etStoreName = null;
    target.spinnerCustomerType = null;
    target.tvTypeLabel = null;
    target.etPanNumber = null;
    target.etStorePhone = null;
    target.etStoreEmail = null;
    target.etAddress1 = null;
    target.etEtAddress2 = null;
    target.etTinNumber = null;
    target.inputLayoutState = null;
    target.etCinNumber = null;
    target.etGstNumber = null;
    target.etFassaiNo = null;
    target.editTextStoreTaxNumber = null;
    target.etCountry = null;
    target.etState = null;
    target.tvTin = null;
    target.tvCin = null;
    target.tvGST = null;
    target.tvFassai = null;
    target.etPincode = null;
    target.inputLayoutContact = null;
    target.inputLayoutStoreName = null;
    target.inputLayoutPanNumber = null;
    target.inputLayoutEmail = null;
    target.layoutHeader = null;
    target.tvCountryLabel = null;
    target.inputCountry = null;
    target.rlStoreEnable = null;
    target.swStoreEnable = null;
    target.llAddedPlatformContainer = null;
    target.inputLayoutFssaiNo = null;
    target.inputLayoutCin = null;
    target.inputLayoutTin = null;
    target.inputLayoutGST = null;
    target.layout_tax_number = null;
    target.textViewStoreTaxNumber = null;
    target.llTaxNumber = null;
    target.tvPanNumberLabel = null;
    target.layout_city = null;
    target.tv_city = null;
    target.llCinGSTDetails = null;
  }
}
