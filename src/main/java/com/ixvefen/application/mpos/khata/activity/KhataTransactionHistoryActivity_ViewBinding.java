/*
 * Wires the views of the khata transaction history screen into the fields of a
 * KhataTransactionHistoryActivity, and later releases them. The constructor looks up each view by
 * resource ID in the given source view tree, checks its type and stores it straight into the
 * matching activity field, so the activity can use those fields as soon as construction returns.
 * The binding keeps the activity as its target until unbind runs, which nulls the same fields and
 * drops the target. Construction must come before any use of the fields, and unbind succeeds only
 * once; a second call throws.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Implements ButterKnife's Unbinder, so the caller that created this binding can call unbind when
 * the activity's views go away; one binding serves one activity and cannot be reused after unbind.
 */
public class KhataTransactionHistoryActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it stays non-null from construction until the first
     * unbind, and unbind treats its null value as the sign of a repeated call.
     */
    private KhataTransactionHistoryActivity target;

    /**
     * Takes the activity to fill and the root view to search. Source must contain every ID looked
     * up below, both the history screen views and the customer form views. Otherwise construction
     * stops with an exception partway through, leaving earlier fields set and later ones
     * untouched.
     */
    public KhataTransactionHistoryActivity_ViewBinding(KhataTransactionHistoryActivity target, View source) {
        // Kept so that unbind can later reach the same activity and clear its fields.
        this.target = target;

        // Each lookup uses findRequiredViewAsType, which finds the ID in source and casts the view
        // to the given class. A missing view, or a view of another class, raises
        // IllegalStateException whose message includes the quoted description, such as "field
        // 'ivBack'", so the failing field can be named from the error. The lookups do not depend
        // on each other, so their order only decides which fields are already set when one of them
        // fails.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_history, "field 'ivBack'", ImageView.class);
        target.ivEditKhata = Utils.findRequiredViewAsType(source, R.id.iv_edit_khata, "field 'ivEditKhata'", ImageView.class);
        target.ivDeleteKhata = Utils.findRequiredViewAsType(source, R.id.iv_delete_khata, "field 'ivDeleteKhata'", ImageView.class);
        target.lableCustomerName = Utils.findRequiredViewAsType(source, R.id.lable_customer_name, "field 'lableCustomerName'", TextView.class);
        target.tvAvailableBalance = Utils.findRequiredViewAsType(source, R.id.tv_available_balance, "field 'tvAvailableBalance'", TextView.class);
        target.tvGiveCredit = Utils.findRequiredViewAsType(source, R.id.tv_give_credit, "field 'tvGiveCredit'", TextView.class);
        target.llGiveCredit = Utils.findRequiredViewAsType(source, R.id.ll_give_credit, "field 'llGiveCredit'", LinearLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        // The field named tvAcceptPayment is bound as a LinearLayout, not a TextView. The
        // activity's field must therefore accept a LinearLayout, and changing the
        // ll_accept_payment element to another class would make this lookup throw.
        target.tvAcceptPayment = Utils.findRequiredViewAsType(source, R.id.ll_accept_payment, "field 'tvAcceptPayment'", LinearLayout.class);
        target.llPayment = Utils.findRequiredViewAsType(source, R.id.ll_payment, "field 'llPayment'", LinearLayout.class);
        target.llRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'llRemind'", LinearLayout.class);
        target.rvTransactionnHistory = Utils.findRequiredViewAsType(source, R.id.rv_transactionn_history, "field 'rvTransactionnHistory'", RecyclerView.class);
        // From here on the lookups cover the add-customer form held in layoutAddNewCustomer. These
        // IDs are searched in the same source tree as the history views, so the form's views must
        // exist in the activity's layout even while the form is hidden, because visibility does
        // not affect the lookup.
        target.layoutAddNewCustomer = Utils.findRequiredViewAsType(source, R.id.layout_add_new_customer, "field 'layoutAddNewCustomer'", CoordinatorLayout.class);
        // Two state spinners are bound from different IDs, state_list here and state_list_new at
        // the end. They are separate fields holding separate views, so a state selection made in
        // one is not seen through the other.
        target.spinnerStateLst = Utils.findRequiredViewAsType(source, R.id.state_list, "field 'spinnerStateLst'", Spinner.class);
        // iv_back maps to ivCustomerBack, while iv_back_history above maps to ivBack; the two back
        // buttons are distinct views, each with its own field.
        target.ivCustomerBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivCustomerBack'", ImageView.class);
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
        // ivSaveCustomer is typed as TextView despite its prefix, matching the iv_save element;
        // the activity's field must accept a TextView for this assignment to hold.
        target.ivSaveCustomer = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSaveCustomer'", TextView.class);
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
        // layoutAddedGroups uses the app's own FlowLayout class from the utils package, so the
        // element with this ID must be that class or a subclass for the cast to succeed.
        target.layoutAddedGroups = Utils.findRequiredViewAsType(source, R.id.layout_added_groups, "field 'layoutAddedGroups'", FlowLayout.class);
        // Two CountryCodePicker views from the hbb20 library are bound, phone_code and
        // phone_code_company, so each of the two phone entries keeps its own country code
        // selection.
        target.mPhoneCodePicker = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'mPhoneCodePicker'", CountryCodePicker.class);
        target.mCompannyPhoneCodePicker = Utils.findRequiredViewAsType(source, R.id.phone_code_company, "field 'mCompannyPhoneCodePicker'", CountryCodePicker.class);
        target.tvQrCodeLabel = Utils.findRequiredViewAsType(source, R.id.qr_code_label, "field 'tvQrCodeLabel'", TextView.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.inputQrCode = Utils.findRequiredViewAsType(source, R.id.input_layout_qrcode, "field 'inputQrCode'", TextInputLayout.class);
        target.etQrCode = Utils.findRequiredViewAsType(source, R.id.et_qr_code, "field 'etQrCode'", EditText.class);
        // The last lookup; once it returns, every field assigned above has been set, and the
        // activity may use any of them.
        target.spinnerStateList = Utils.findRequiredViewAsType(source, R.id.state_list_new, "field 'spinnerStateList'", Spinner.class);
    }

    /**
     * Releases the view references so the activity no longer holds the view tree after its views
     * are torn down; it may be called at most once per binding.
     */
    @Override
    public void unbind() {
        // Read into a local first, so the field can be cleared before the per-view nulling below
        // while the local still reaches the activity.
        KhataTransactionHistoryActivity target = this.target;
        // A null target means unbind already ran; a second call throws IllegalStateException
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields marks the binding as spent, so any later unbind
        // call hits the check above; it also drops the binding's own reference to the activity.
        this.target = null;

        // Each field assigned in the constructor is set back to null here. A field added to the
        // constructor needs a matching line in this list, or the activity keeps that view
        // reachable after unbind. Code in the activity that reads these fields after unbind will
        // get null.
        target.ivBack = null;
        target.ivEditKhata = null;
        target.ivDeleteKhata = null;
        target.lableCustomerName = null;
        target.tvAvailableBalance = null;
        target.tvGiveCredit = null;
        target.llGiveCredit = null;
        target.tvNoData = null;
        target.tvAcceptPayment = null;
        target.llPayment = null;
        target.llRemind = null;
        target.rvTransactionnHistory = null;
        target.layoutAddNewCustomer = null;
        target.spinnerStateLst = null;
        target.ivCustomerBack = null;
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
        target.layoutAddedGroups = null;
        target.mPhoneCodePicker = null;
        target.mCompannyPhoneCodePicker = null;
        target.tvQrCodeLabel = null;
        target.tvHeader = null;
        target.inputQrCode = null;
        target.etQrCode = null;
        // The last cleared field, matching the last lookup in the constructor; after this the
        // activity holds none of the views bound above.
        target.spinnerStateList = null;
    }
}
