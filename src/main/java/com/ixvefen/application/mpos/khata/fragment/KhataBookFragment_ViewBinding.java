/*
 * Connects a Khata book fragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by its resource id under the given source view and assigns it,
 * cast to the expected widget type, to the matching field on the fragment. Most lookups are
 * required, and a missing or mistyped view fails the bind at once. Six lookups are optional and
 * can leave their field null. The unbind call later sets every one of those fields back to null
 * and can run only once per binding.
 */
package com.ixvefen.application.mpos.khata.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Implements the ButterKnife Unbinder contract. The instance keeps the fragment it filled, so a
 * later unbind can clear exactly those fields. A new instance is expected for each inflated view
 * hierarchy, because the constructor binds only once and unbind refuses a second call.
 */
public class KhataBookFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields were assigned. It stays non-null from construction until the
     * first unbind and acts as the flag that bindings are still live.
     */
    private KhataBookFragment target;

    /**
     * Binds every view as soon as the object is built, so the source view must already contain the
     * full layout when this runs. Typically this is the root returned from inflation. The fragment
     * fields must be at least package-visible, since they are written directly from this class.
     */
    public KhataBookFragment_ViewBinding(KhataBookFragment target, View source) {
        this.target = target;

        // Each required lookup finds the view under source by id and casts it to the given class.
        // It throws if the view is absent or of another type, and the quoted field string appears
        // in that error. A failure partway through leaves the earlier fields assigned and the
        // later ones untouched.
        target.layoutCustomerSearch = Utils.findRequiredViewAsType(source, R.id.layout_customer_search, "field 'layoutCustomerSearch'", LinearLayout.class);
        target.layoutAddNewCustomer = Utils.findRequiredViewAsType(source, R.id.layout_add_new_customer, "field 'layoutAddNewCustomer'", CoordinatorLayout.class);
        // This field and etKhataCustomerSearch below are two distinct search inputs bound from
        // different ids. Code that reads search text must pick the right one for the list it
        // filters.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_customer_name, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivSearchCross'", ImageView.class);
        target.ivSync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'ivSync'", ImageView.class);
        target.ivCloseSheet = Utils.findRequiredViewAsType(source, R.id.iv_close_sheet, "field 'ivCloseSheet'", ImageView.class);
        target.lableCustomer = Utils.findRequiredViewAsType(source, R.id.lable_customer, "field 'lableCustomer'", TextView.class);
        target.searchlayout = Utils.findRequiredViewAsType(source, R.id.searchlayout, "field 'searchlayout'", RelativeLayout.class);
        target.tvCreditAmount = Utils.findRequiredViewAsType(source, R.id.tv_credit_amount, "field 'tvCreditAmount'", TextView.class);
        target.tvDebitAmount = Utils.findRequiredViewAsType(source, R.id.tv_debit_amount, "field 'tvDebitAmount'", TextView.class);
        target.tvAddCustomer = Utils.findRequiredViewAsType(source, R.id.tv_add_customer, "field 'tvAddCustomer'", TextView.class);
        // Two separate RecyclerViews are bound here and on the next line. Adapters attached to one
        // do not affect the other.
        target.customerListview = Utils.findRequiredViewAsType(source, R.id.customerListview, "field 'customerListview'", RecyclerView.class);
        target.khataCustomerListview = Utils.findRequiredViewAsType(source, R.id.khataCustomerListview, "field 'khataCustomerListview'", RecyclerView.class);
        // Like the two RecyclerViews above, progressBar and loader are two independent ProgressBar
        // views from different ids. Showing or hiding one leaves the other as it was.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
        target.layoutEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'layoutEmptyMessage'", LinearLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.ivAddCustomer = Utils.findRequiredViewAsType(source, R.id.iv_add_new_customer, "field 'ivAddCustomer'", ImageView.class);
        target.ivAddCustomerBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivAddCustomerBack'", ImageView.class);
        target.ivClearSearch = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivClearSearch'", ImageView.class);
        // The first optional lookup. If the layout has no view with this id, ivHamburger is simply
        // left null instead of failing the bind. Any use of it in the fragment needs a null check.
        target.ivHamburger = Utils.findOptionalViewAsType(source, R.id.iv_hamburger, "field 'ivHamburger'", ImageView.class);
        target.rlNewAddress = Utils.findRequiredViewAsType(source, R.id.rl_new_address, "field 'rlNewAddress'", RelativeLayout.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        // spinnerStateLst here and spinnerStateList further down are bound from different ids, so
        // they are two separate Spinner views. The field names differ by only a few letters, so
        // take care to use the intended one when editing.
        target.spinnerStateLst = Utils.findRequiredViewAsType(source, R.id.state_list, "field 'spinnerStateLst'", Spinner.class);
        target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
        target.rgGender = Utils.findRequiredViewAsType(source, R.id.eg_gender, "field 'rgGender'", RadioGroup.class);
        target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
        target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'etCustomerName'", EditText.class);
        target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etCustomerPhone'", EditText.class);
        target.etCustomerEmail = Utils.findRequiredViewAsType(source, R.id.et_customer_email, "field 'etCustomerEmail'", EditText.class);
        target.etCustomerNotes = Utils.findRequiredViewAsType(source, R.id.et_customer_notes, "field 'etCustomerNotes'", EditText.class);
        target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
        target.rlAnniversary = Utils.findRequiredViewAsType(source, R.id.rl_anniversary, "field 'rlAnniversary'", RelativeLayout.class);
        target.llShippingAddress = Utils.findRequiredViewAsType(source, R.id.ll_shipping_address, "field 'llShippingAddress'", LinearLayout.class);
        target.llCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_shipping_address, "field 'llCompanyAddress'", LinearLayout.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvAnniversary = Utils.findRequiredViewAsType(source, R.id.tv_anniversary, "field 'tvAnniversary'", TextView.class);
        target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'inputLayoutName'", TextInputLayout.class);
        target.inputLayoutPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'inputLayoutPhone'", TextInputLayout.class);
        target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
        // Optional, and cast to TextView rather than ImageView. Code that treats this field as an
        // image view would not compile, and a layout lacking this id leaves the field null.
        target.ivSaveCustomer = Utils.findOptionalViewAsType(source, R.id.iv_save, "field 'ivSaveCustomer'", TextView.class);
        target.companyLayout = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'companyLayout'", LinearLayout.class);
        target.individualLayout = Utils.findRequiredViewAsType(source, R.id.ll_individual, "field 'individualLayout'", LinearLayout.class);
        target.inputLayoutCompanyName = Utils.findRequiredViewAsType(source, R.id.input_layout_company_name, "field 'inputLayoutCompanyName'", TextInputLayout.class);
        target.inputLayoutCompanyEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_company_email, "field 'inputLayoutCompanyEmail'", TextInputLayout.class);
        target.inputLayoutCompanyPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_company_phone, "field 'inputLayoutCompanyPhone'", TextInputLayout.class);
        target.inputLayoutCompanyGst = Utils.findRequiredViewAsType(source, R.id.input_layout_company_gst, "field 'inputLayoutCompanyGst'", TextInputLayout.class);
        target.inputLayoutCompanyPerson = Utils.findRequiredViewAsType(source, R.id.input_layout_company_person, "field 'inputLayoutCompanyPerson'", TextInputLayout.class);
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
        target.ivPlusCustomerAdd = Utils.findRequiredViewAsType(source, R.id.iv_plus_customer_address, "field 'ivPlusCustomerAdd'", ImageView.class);
        target.rlCustomerAddressDetails = Utils.findRequiredViewAsType(source, R.id.rl_customer_add_details, "field 'rlCustomerAddressDetails'", RelativeLayout.class);
        target.ivCustomerAddressEdit = Utils.findRequiredViewAsType(source, R.id.iv_customer_add_edit, "field 'ivCustomerAddressEdit'", ImageView.class);
        target.tvAddShippingLabel = Utils.findRequiredViewAsType(source, R.id.tv_shipping_address_label, "field 'tvAddShippingLabel'", TextView.class);
        target.tvCustomerDetails = Utils.findRequiredViewAsType(source, R.id.tv_customer_address_details, "field 'tvCustomerDetails'", TextView.class);
        target.ivPlusCompanyAdd = Utils.findRequiredViewAsType(source, R.id.iv_company_add_plus, "field 'ivPlusCompanyAdd'", ImageView.class);
        target.rlCompanyAddressDetails = Utils.findRequiredViewAsType(source, R.id.rl_company_add_details, "field 'rlCompanyAddressDetails'", RelativeLayout.class);
        target.ivCompanyAddEdit = Utils.findRequiredViewAsType(source, R.id.iv_company_add_edit, "field 'ivCompanyAddEdit'", ImageView.class);
        target.inputLayoutCompanyPersonPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_company_person_phone, "field 'inputLayoutCompanyPersonPhone'", TextInputLayout.class);
        target.tvCompanyAddLabel = Utils.findRequiredViewAsType(source, R.id.tv_company_add_label, "field 'tvCompanyAddLabel'", TextView.class);
        target.tvCompanyAddDetails = Utils.findRequiredViewAsType(source, R.id.tv_company_address_details, "field 'tvCompanyAddDetails'", TextView.class);
        target.spinnerCustomerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerCustomerType'", Spinner.class);
        target.layoutCustomerGroups = Utils.findRequiredViewAsType(source, R.id.layout_customer_group, "field 'layoutCustomerGroups'", LinearLayout.class);
        // Uses the project's own FlowLayout type. The layout must declare this exact class at that
        // id, or the required cast fails.
        target.layoutAddedGroups = Utils.findRequiredViewAsType(source, R.id.layout_added_groups, "field 'layoutAddedGroups'", FlowLayout.class);
        // Two CountryCodePicker widgets are bound, one for the individual phone field and one for
        // the company phone field on the next line. Each keeps its own selected country.
        target.mPhoneCodePicker = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'mPhoneCodePicker'", CountryCodePicker.class);
        target.mCompannyPhoneCodePicker = Utils.findRequiredViewAsType(source, R.id.phone_code_company, "field 'mCompannyPhoneCodePicker'", CountryCodePicker.class);
        target.tvQrCodeLabel = Utils.findRequiredViewAsType(source, R.id.qr_code_label, "field 'tvQrCodeLabel'", TextView.class);
        target.inputQrCode = Utils.findRequiredViewAsType(source, R.id.input_layout_qrcode, "field 'inputQrCode'", TextInputLayout.class);
        target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
        // Optional like ivHamburger, so it may be null when the layout in use has no sort sheet
        // close button.
        target.ivCloseSortSheet = Utils.findOptionalViewAsType(source, R.id.iv_close_sort_sheet, "field 'ivCloseSortSheet'", ImageView.class);
        target.etQrCode = Utils.findRequiredViewAsType(source, R.id.et_qr_code, "field 'etQrCode'", EditText.class);
        target.etKhataCustomerSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etKhataCustomerSearch'", EditText.class);
        // Optional radio button that can be null. Unlike the gender radio buttons above, no
        // RadioGroup for it is bound here.
        target.rb_credit_customer = Utils.findOptionalViewAsType(source, R.id.rb_credit_customer, "field 'rb_credit_customer'", RadioButton.class);
        target.spinnerStateList = Utils.findRequiredViewAsType(source, R.id.state_list_new, "field 'spinnerStateList'", Spinner.class);
        target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tvEmptyMsg'", TextView.class);
        target.tvNetBalance = Utils.findRequiredViewAsType(source, R.id.tv_net_balance, "field 'tvNetBalance'", TextView.class);
        target.tvBalanceStatus = Utils.findRequiredViewAsType(source, R.id.tv_balance_status, "field 'tvBalanceStatus'", TextView.class);
        // The header card and the details text on the next line are both optional. Code that
        // touches either must tolerate null, for example when a layout variant leaves them out.
        target.cvHeader = Utils.findOptionalViewAsType(source, R.id.cv_header, "field 'cvHeader'", CardView.class);
        target.tvViewDetails = Utils.findOptionalViewAsType(source, R.id.tv_view_details, "field 'tvViewDetails'", TextView.class);
    }

    /**
     * Should run once, when the fragment's view is torn down. After it, every bound field is null,
     * and the fragment must not touch them until a new binding is built.
     */
    @Override
    public void unbind() {
        // Copies the field into a local so the fragment can still be reached after the field
        // itself is cleared two lines below.
        KhataBookFragment target = this.target;
        // A second unbind on the same instance throws here instead of silently doing nothing.
        // Lifecycle code must therefore call it once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the back reference first makes any later unbind hit the guard above. It also
        // drops this object's hold on the fragment.
        this.target = null;

        // Each assignment below drops the fragment's reference to a view from the old hierarchy.
        // After this, those views can be collected even though the fragment instance lives on. Any
        // field left out of this list would keep its view reachable after teardown.
        target.layoutCustomerSearch = null;
        target.layoutAddNewCustomer = null;
        target.etSearch = null;
        target.ivSearchCross = null;
        target.ivSync = null;
        target.ivCloseSheet = null;
        target.lableCustomer = null;
        target.searchlayout = null;
        target.tvCreditAmount = null;
        target.tvDebitAmount = null;
        target.tvAddCustomer = null;
        target.customerListview = null;
        target.khataCustomerListview = null;
        target.progressBar = null;
        target.loader = null;
        target.layoutEmptyMessage = null;
        target.emptyLayout = null;
        target.ivAddCustomer = null;
        target.ivAddCustomerBack = null;
        target.ivClearSearch = null;
        // Optional fields are nulled the same way as required ones. For a field whose lookup found
        // nothing, this just sets null again.
        target.ivHamburger = null;
        target.rlNewAddress = null;
        target.tvHeader = null;
        target.spinnerStateLst = null;
        target.rbMale = null;
        target.rgGender = null;
        target.rbFemale = null;
        target.etCustomerName = null;
        target.etCustomerPhone = null;
        target.etCustomerEmail = null;
        target.etCustomerNotes = null;
        target.rlBirthday = null;
        target.rlAnniversary = null;
        target.llShippingAddress = null;
        target.llCompanyAddress = null;
        target.tvBirthday = null;
        target.tvAnniversary = null;
        target.inputLayoutName = null;
        target.inputLayoutPhone = null;
        target.inputLayoutEmail = null;
        // Cleared like the rest even though it was bound optionally. Null checks written for the
        // bound state stay valid after unbind as well.
        target.ivSaveCustomer = null;
        target.companyLayout = null;
        target.individualLayout = null;
        target.inputLayoutCompanyName = null;
        target.inputLayoutCompanyEmail = null;
        target.inputLayoutCompanyPhone = null;
        target.inputLayoutCompanyGst = null;
        target.inputLayoutCompanyPerson = null;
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
        target.ivPlusCustomerAdd = null;
        target.rlCustomerAddressDetails = null;
        target.ivCustomerAddressEdit = null;
        target.tvAddShippingLabel = null;
        target.tvCustomerDetails = null;
        target.ivPlusCompanyAdd = null;
        target.rlCompanyAddressDetails = null;
        target.ivCompanyAddEdit = null;
        target.inputLayoutCompanyPersonPhone = null;
        target.tvCompanyAddLabel = null;
        target.tvCompanyAddDetails = null;
        target.spinnerCustomerType = null;
        target.layoutCustomerGroups = null;
        // Releasing this FlowLayout reference also lets any child views that were added to it at
        // runtime be collected along with it.
        target.layoutAddedGroups = null;
        target.mPhoneCodePicker = null;
        target.mCompannyPhoneCodePicker = null;
        target.tvQrCodeLabel = null;
        target.inputQrCode = null;
        target.ivSort = null;
        // Optional sort sheet close button, nulled the same way as the required views.
        target.ivCloseSortSheet = null;
        target.etQrCode = null;
        target.etKhataCustomerSearch = null;
        target.rb_credit_customer = null;
        target.spinnerStateList = null;
        target.tvEmptyMsg = null;
        target.tvNetBalance = null;
        target.tvBalanceStatus = null;
        // The last two fields are optional bindings. Their clearing is unconditional, so their
        // state after unbind is always null whether or not the layout had them.
        target.cvHeader = null;
        target.tvViewDetails = null;
    }
}
