/*
 * Looks up every view the customer add/edit screen uses inside an inflated layout and stores each
 * one in a field of the fragment, then clears those same fields on unbind. The constructor takes
 * the fragment and the root view, records the fragment first, then resolves each id in turn. A
 * missing id, or a view of the wrong class, makes the ButterKnife helper throw and stops
 * construction. Calling unbind once releases every reference; a second call fails, because the
 * stored fragment is already null by then.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.views.CheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release the bindings through
 * that interface without knowing the concrete class.
 */
public class CustomerAddEditFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is set in the constructor and nulled by unbind,
   * which treats null as the sign of a repeated call.
   */
  private CustomerAddEditFragment target;

  /**
   * source must be a root that contains every id below, including the address form, customer
   * groups, QR code, PAN, Aadhaar and choose-address views. The fragment's fields are written
   * directly from this class in the same package, so none of them can be private.
   */
  public CustomerAddEditFragment_ViewBinding(CustomerAddEditFragment target, View source) {
    // Stored before any lookup runs. If a later lookup throws, this binding is discarded with the
    // exception, and the fragment keeps whatever fields were already assigned before the failure.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // text names the field in the exception message when the view is absent or of another class,
    // so it should be kept in step when a field is renamed.
    target.rlNewAddress = Utils.findRequiredViewAsType(source, R.id.rl_new_address, "field 'rlNewAddress'", RelativeLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.customer_header, "field 'tvHeader'", TextView.class);
    target.spinnerStateList = Utils.findRequiredViewAsType(source, R.id.state_list, "field 'spinnerStateList'", Spinner.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.customer_back, "field 'ivBack'", ImageView.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    // The gender group is read from the id eg_gender, so renaming that id in the layout must be
    // matched here or the lookup throws.
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.eg_gender, "field 'rgGender'", RadioGroup.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'etCustomerName'", EditText.class);
    target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etCustomerPhone'", EditText.class);
    target.etCustomerEmail = Utils.findRequiredViewAsType(source, R.id.et_customer_email, "field 'etCustomerEmail'", EditText.class);
    target.etCustomerNotes = Utils.findRequiredViewAsType(source, R.id.et_customer_notes, "field 'etCustomerNotes'", EditText.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    target.rlAnniversary = Utils.findRequiredViewAsType(source, R.id.rl_anniversary, "field 'rlAnniversary'", RelativeLayout.class);
    target.tvShippingAddressIndividual = Utils.findRequiredViewAsType(source, R.id.tv_shipping_address_individual, "field 'tvShippingAddressIndividual'", TextView.class);
    target.ivShippingAddressEditIndividual = Utils.findRequiredViewAsType(source, R.id.iv_shipping_address_edit_individual, "field 'ivShippingAddressEditIndividual'", ImageView.class);
    target.tvBillingAddressIndividual = Utils.findRequiredViewAsType(source, R.id.tv_customer_billing_individual, "field 'tvBillingAddressIndividual'", TextView.class);
    target.ivBillingAddressEditIndividual = Utils.findRequiredViewAsType(source, R.id.iv_billing_address_edit_individual, "field 'ivBillingAddressEditIndividual'", ImageView.class);
    target.tvShippingAddressCompany = Utils.findRequiredViewAsType(source, R.id.tv_shipping_address_company, "field 'tvShippingAddressCompany'", TextView.class);
    target.ivShippingAddressEditCompany = Utils.findRequiredViewAsType(source, R.id.iv_shipping_address_edit_company, "field 'ivShippingAddressEditCompany'", ImageView.class);
    target.tvBillingAddressCompany = Utils.findRequiredViewAsType(source, R.id.tv_customer_billing_company, "field 'tvBillingAddressCompany'", TextView.class);
    target.ivBillingAddressEditCompany = Utils.findRequiredViewAsType(source, R.id.iv_billing_address_edit_company, "field 'ivBillingAddressEditCompany'", ImageView.class);
    target.layoutAddShippingAddressIndividual = Utils.findRequiredViewAsType(source, R.id.layout_add_shipping_address_individual, "field 'layoutAddShippingAddressIndividual'", LinearLayout.class);
    target.layoutSavedAddressIndividual = Utils.findRequiredViewAsType(source, R.id.layout_saved_address_individual, "field 'layoutSavedAddressIndividual'", LinearLayout.class);
    target.layoutAddShippingAddressCompany = Utils.findRequiredViewAsType(source, R.id.layout_add_shipping_address_company, "field 'layoutAddShippingAddressCompany'", LinearLayout.class);
    target.layoutSavedAddressCompany = Utils.findRequiredViewAsType(source, R.id.layout_saved_address_company, "field 'layoutSavedAddressCompany'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAnniversary = Utils.findRequiredViewAsType(source, R.id.tv_anniversary, "field 'tvAnniversary'", TextView.class);
    // The name, phone and email TextInputLayout wrappers are bound separately from the EditTexts
    // above, so the fragment holds both the wrapper and the inner field for each input.
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputLayoutPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'inputLayoutPhone'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    // ivSaveCustomer is resolved as a TextView, so the view with the id iv_save must be a TextView
    // or a subclass of it, or the cast fails.
    target.ivSaveCustomer = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSaveCustomer'", TextView.class);
    target.companyLayout = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'companyLayout'", LinearLayout.class);
    target.individualLayout = Utils.findRequiredViewAsType(source, R.id.ll_individual, "field 'individualLayout'", LinearLayout.class);
    target.inputLayoutCompanyName = Utils.findRequiredViewAsType(source, R.id.input_layout_company_name, "field 'inputLayoutCompanyName'", TextInputLayout.class);
    target.inputLayoutCompanyEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_company_email, "field 'inputLayoutCompanyEmail'", TextInputLayout.class);
    target.inputLayoutCompanyPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_company_phone, "field 'inputLayoutCompanyPhone'", TextInputLayout.class);
    target.inputLayoutCompanyGst = Utils.findRequiredViewAsType(source, R.id.input_layout_company_gst, "field 'inputLayoutCompanyGst'", TextInputLayout.class);
    target.inputLayoutCompanyPerson = Utils.findRequiredViewAsType(source, R.id.input_layout_company_person, "field 'inputLayoutCompanyPerson'", TextInputLayout.class);
    target.inputLayoutCompanyPersonPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_company_person_phone, "field 'inputLayoutCompanyPersonPhone'", TextInputLayout.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    target.etCompanyEmail = Utils.findRequiredViewAsType(source, R.id.et_company_email, "field 'etCompanyEmail'", EditText.class);
    target.etCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'etCompanyPhone'", EditText.class);
    target.etCompanyGst = Utils.findRequiredViewAsType(source, R.id.et_company_gst, "field 'etCompanyGst'", EditText.class);
    target.etCompanyPersonName = Utils.findRequiredViewAsType(source, R.id.et_company_person, "field 'etCompanyPersonName'", EditText.class);
    target.etCompanyPersonPhone = Utils.findRequiredViewAsType(source, R.id.et_company_person_phone, "field 'etCompanyPersonPhone'", EditText.class);
    target.ivAddressCross = Utils.findRequiredViewAsType(source, R.id.iv_address_cross, "field 'ivAddressCross'", ImageView.class);
    target.ivAddressSave = Utils.findRequiredViewAsType(source, R.id.iv_address_save, "field 'ivAddressSave'", ImageView.class);
    target.etAddressLine1 = Utils.findRequiredViewAsType(source, R.id.et_address_line1, "field 'etAddressLine1'", EditText.class);
    target.etAddressLine2 = Utils.findRequiredViewAsType(source, R.id.et_address_line2, "field 'etAddressLine2'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZipcode = Utils.findRequiredViewAsType(source, R.id.et_zip_code, "field 'etZipcode'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'etState'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    // The address form's contact fields come from the short ids etName, etPhoneNumber and etEmail,
    // which follow a different naming style from the other ids in this list.
    target.addressCustomerName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'addressCustomerName'", EditText.class);
    target.addressPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'addressPhoneNumber'", EditText.class);
    target.addressEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'addressEmail'", EditText.class);
    target.spinnerCustomerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerCustomerType'", Spinner.class);
    target.layoutCustomerGroups = Utils.findRequiredViewAsType(source, R.id.layout_customer_group, "field 'layoutCustomerGroups'", LinearLayout.class);
    // The added-groups container is resolved as the app's own FlowLayout class, so the layout must
    // declare that class, or a subclass, at this id.
    target.layoutAddedGroups = Utils.findRequiredViewAsType(source, R.id.layout_added_groups, "field 'layoutAddedGroups'", FlowLayout.class);
    target.tvQrCodeLabel = Utils.findRequiredViewAsType(source, R.id.qr_code_label, "field 'tvQrCodeLabel'", TextView.class);
    target.inputQrCode = Utils.findRequiredViewAsType(source, R.id.input_layout_qrcode, "field 'inputQrCode'", TextInputLayout.class);
    target.etQrCode = Utils.findRequiredViewAsType(source, R.id.et_qr_code, "field 'etQrCode'", EditText.class);
    target.textView_gst = Utils.findRequiredViewAsType(source, R.id.textView_gst, "field 'textView_gst'", TextView.class);
    target.tvIndividualPan = Utils.findRequiredViewAsType(source, R.id.tv_header_individual_pan, "field 'tvIndividualPan'", TextView.class);
    target.tvInputInvidualPan = Utils.findRequiredViewAsType(source, R.id.textinput_layout_individual_pan, "field 'tvInputInvidualPan'", TextInputLayout.class);
    target.etCustomerpan = Utils.findRequiredViewAsType(source, R.id.et_individual_customer_pan, "field 'etCustomerpan'", EditText.class);
    target.tvCompanyPan = Utils.findRequiredViewAsType(source, R.id.tv_header_company_pan, "field 'tvCompanyPan'", TextView.class);
    target.tvInputCompanyPan = Utils.findRequiredViewAsType(source, R.id.textinput_layout_company_pan, "field 'tvInputCompanyPan'", TextInputLayout.class);
    target.etCompanyPan = Utils.findRequiredViewAsType(source, R.id.et_company_pan, "field 'etCompanyPan'", EditText.class);
    // The Aadhaar label, its wrapper and its EditText are bound in that order; the EditText comes
    // from the id et_customer_aadhaar.
    target.tvAadhaarNumber = Utils.findRequiredViewAsType(source, R.id.tv_aadhaar_number, "field 'tvAadhaarNumber'", TextView.class);
    target.inputLayoutAadhaarNumber = Utils.findRequiredViewAsType(source, R.id.input_layout_aadhaar_number, "field 'inputLayoutAadhaarNumber'", TextInputLayout.class);
    target.etAadhaarNumber = Utils.findRequiredViewAsType(source, R.id.et_customer_aadhaar, "field 'etAadhaarNumber'", EditText.class);
    // From here to the back button, the views belong to the choose-address panel. Their ids
    // (tv_header, search_view, rv_customer_list, tv_add_customer, iv_back) are generic. If the
    // same id also appears elsewhere under source, findViewById returns whichever match it reaches
    // first.
    target.layoutChooseAddress = Utils.findRequiredViewAsType(source, R.id.chooseAddress, "field 'layoutChooseAddress'", LinearLayout.class);
    target.chooseAddressHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'chooseAddressHeader'", TextView.class);
    // The search view is fetched without a class argument, so any View is accepted and stored with
    // no cast.
    target.chooseAddressSearchView = Utils.findRequiredView(source, R.id.search_view, "field 'chooseAddressSearchView'");
    target.chooseAddressRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_customer_list, "field 'chooseAddressRecyclerView'", RecyclerView.class);
    target.chooseAddressNewAddressButton = Utils.findRequiredViewAsType(source, R.id.tv_add_customer, "field 'chooseAddressNewAddressButton'", TextView.class);
    target.chooseAddressBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'chooseAddressBackButton'", ImageView.class);
    target.rgCustomerType = Utils.findRequiredViewAsType(source, R.id.rg_customer_type, "field 'rgCustomerType'", RadioGroup.class);
    // Bound to the app's CheckBox class from its views package rather than the platform one, so
    // the layout must use that class at this id.
    target.cbCompanyToPerson = Utils.findRequiredViewAsType(source, R.id.cb_company_to_person_phone, "field 'cbCompanyToPerson'", CheckBox.class);
    // Four hbb20 CountryCodePicker views follow, one each for the customer, company, company
    // contact person and address phone inputs. Each must be that picker class in the layout.
    target.spinnerCountryCode = Utils.findRequiredViewAsType(source, R.id.spinner_CountryCode, "field 'spinnerCountryCode'", CountryCodePicker.class);
    target.spinnerCountryCodeForCompanyPhone = Utils.findRequiredViewAsType(source, R.id.spinnerCountryCodeForCompanyPhone, "field 'spinnerCountryCodeForCompanyPhone'", CountryCodePicker.class);
    target.spinnerCountryCodeForCompanyPersonPhone = Utils.findRequiredViewAsType(source, R.id.spinnerCountryCodeForCompanyPersonPhone, "field 'spinnerCountryCodeForCompanyPersonPhone'", CountryCodePicker.class);
    target.spinnerAddressPhoneNumber = Utils.findRequiredViewAsType(source, R.id.spinnerAddressPhoneNumber, "field 'spinnerAddressPhoneNumber'", CountryCodePicker.class);
  }

  /**
   * Releases the fragment's view references. It may be called only once per binding object.
   */
  @Override
  public void unbind() {
    // Copied to a local variable so the fragment's fields can still be cleared after the shared
    // reference is dropped.
    CustomerAddEditFragment target = this.target;
    // A second unbind finds null here and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call on this object fails at the check above.
    this.target = null;

    // Every field the constructor assigned is reset here, in the same order, so the fragment no
    // longer references the views. A field added to the constructor needs a matching line in this
    // list.
    target.rlNewAddress = null;
    target.tvHeader = null;
    target.spinnerStateList = null;
    target.ivBack = null;
    target.rbMale = null;
    target.rgGender = null;
    target.rbFemale = null;
    target.etCustomerName = null;
    target.etCustomerPhone = null;
    target.etCustomerEmail = null;
    target.etCustomerNotes = null;
    target.rlBirthday = null;
    target.rlAnniversary = null;
    target.tvShippingAddressIndividual = null;
    target.ivShippingAddressEditIndividual = null;
    target.tvBillingAddressIndividual = null;
    target.ivBillingAddressEditIndividual = null;
    target.tvShippingAddressCompany = null;
    target.ivShippingAddressEditCompany = null;
    target.tvBillingAddressCompany = null;
    target.ivBillingAddressEditCompany = null;
    target.layoutAddShippingAddressIndividual = null;
    target.layoutSavedAddressIndividual = null;
    target.layoutAddShippingAddressCompany = null;
    target.layoutSavedAddressCompany = null;
    target.tvBirthday = null;
    target.tvAnniversary = null;
    target.inputLayoutName = null;
    target.inputLayoutPhone = null;
    target.inputLayoutEmail = null;
    target.ivSaveCustomer = null;
    target.companyLayout = null;
    target.individualLayout = null;
    target.inputLayoutCompanyName = null;
    target.inputLayoutCompanyEmail = null;
    target.inputLayoutCompanyPhone = null;
    target.inputLayoutCompanyGst = null;
    target.inputLayoutCompanyPerson = null;
    target.inputLayoutCompanyPersonPhone = null;
    target.etCompanyName = null;
    target.etCompanyEmail = null;
    target.etCompanyPhone = null;
    target.etCompanyGst = null;
    target.etCompanyPersonName = null;
    target.etCompanyPersonPhone = null;
    target.ivAddressCross = null;
    target.ivAddressSave = null;
    target.etAddressLine1 = null;
    target.etAddressLine2 = null;
    target.etCity = null;
    target.etZipcode = null;
    target.etState = null;
    target.etCountry = null;
    target.addressCustomerName = null;
    target.addressPhoneNumber = null;
    target.addressEmail = null;
    target.spinnerCustomerType = null;
    target.layoutCustomerGroups = null;
    target.layoutAddedGroups = null;
    target.tvQrCodeLabel = null;
    target.inputQrCode = null;
    target.etQrCode = null;
    target.textView_gst = null;
    target.tvIndividualPan = null;
    target.tvInputInvidualPan = null;
    target.etCustomerpan = null;
    target.tvCompanyPan = null;
    target.tvInputCompanyPan = null;
    target.etCompanyPan = null;
    target.tvAadhaarNumber = null;
    target.inputLayoutAadhaarNumber = null;
    target.etAadhaarNumber = null;
    // The choose-address panel's views are released along with the rest, including the untyped
    // search view.
    target.layoutChooseAddress = null;
    target.chooseAddressHeader = null;
    target.chooseAddressSearchView = null;
    target.chooseAddressRecyclerView = null;
    target.chooseAddressNewAddressButton = null;
    target.chooseAddressBackButton = null;
    target.rgCustomerType = null;
    target.cbCompanyToPerson = null;
    target.spinnerCountryCode = null;
    target.spinnerCountryCodeForCompanyPhone = null;
    target.spinnerCountryCodeForCompanyPersonPhone = null;
    target.spinnerAddressPhoneNumber = null;
  }
}
