package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GlobalEnum

/**
 * Handles back presses from MainActivity and OrderHistoryActivity, async post results and
 * selection-dialog picks for the customer form.
 */
class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    private var isHomeDelivery: Boolean = false
    private var editMode: Boolean = false
    private var hasPendingCustomer = false
    private lateinit var binding: ChooseAddressBinding
    private var currentCustomer: Customer? = null
    private var selectedCustomer: Customer? = null
    private var adapter: CustomerAddressAdapter? = null
    private var billingAddress: CustomerAddress? = null
    private var shippingAddress: CustomerAddress? = null
    private val addressList: MutableList<CustomerAddress> = ArrayList()
    private var progressDialog: ProgressDialog? = null
    private var chain: Chain? = null
    private var filterText = ""
    private var lastQuery = ""

    private fun validatePhoneNumber(): Boolean {
        val customerPhone: String = binding.customerDetails.etCompanyPersonPhone.text.toString().trim()

        // Empty input fails here, before any country-specific rule runs.
        if (customerPhone.isNotEmpty() && CommonUtils.checkValidNumber(customerPhone)) {
            // Indian mobile numbers: ten digits starting with 6 to 9
            if (chain != null && chain!!.regAddCountry.equals("India", ignoreCase = true) && !CommonUtils.isPatterMatchingSuccess(
                    "[6-9]{1}\\d{9}$",
                    customerPhone
                )
            ) {
                binding.customerDetails.companyPersonPhoneLayout.error = getString(R.string.err_msg_mobile)
                focusView(binding.customerDetails.etCompanyPersonPhone)
                return false
            }
            // This minimum applies to every country, including numbers that passed the India rule.
            if (customerPhone.length < 7) {
                binding.customerDetails.companyPersonPhoneLayout.error = getString(R.string.err_msg_mobile)
                focusView(binding.customerDetails.etCompanyPersonPhone)
                return false
            }
            binding.customerDetails.companyPersonPhoneLayout.isErrorEnabled = false
        } else {
            binding.customerDetails.companyPersonPhoneLayout.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCompanyPersonPhone)
            return false
        }

        // Matches the untrimmed field text, not the trimmed value checked above.
        return Patterns.PHONE.matcher(binding.customerDetails.etCompanyPersonPhone.text.toString()).matches()
    }

    private fun validateCustomerPan(): Boolean {
        val customerPan = binding.customerDetails.etCustomerPan.text.toString().trim()
        // The PAN is optional: an empty field passes and clears any earlier error.
        if (customerPan.isNotEmpty() && !CommonUtils.checkValidPanNumber(customerPan)) {
            binding.customerDetails.customerPanLayout.error = getString(R.string.enter_valid_pan)
            focusView(binding.customerDetails.etCustomerPan)
            return false
        }
        binding.customerDetails.customerPanLayout.isErrorEnabled = false
        return true
    }

    private fun validateCompanyPan(): Boolean {
        val companyPan = binding.customerDetails.etCompanyPan.text.toString().trim()
        if (companyPan.isNotEmpty() && !CommonUtils.checkValidPanNumber(companyPan)) {
            binding.customerDetails.companyPanLayout.error = getString(R.string.enter_valid_pan)
            focusView(binding.customerDetails.etCompanyPan)
            return false
        }
        binding.customerDetails.companyPanLayout.error = null
        return true
    }

    private fun validateAadhaarNumber(): Boolean {
        val aadhaarNumber = binding.customerDetails.etCustomerAadhaar.text.toString().trim()
        // Like PAN, an empty Aadhaar field is accepted.
        if (aadhaarNumber.isNotEmpty() && !CommonUtils.checkValidAadhaarNumber(aadhaarNumber)) {
            binding.customerDetails.customerAadhaarLayout.error = getString(R.string.aadhar_number_error)
            focusView(binding.customerDetails.etCustomerAadhaar)
            return false
        }
        binding.customerDetails.customerAadhaarLayout.error = null
        return true
    }

    private fun focusView(view: View) {
        // The keyboard is forced open only when the view actually took focus.
        if (view.requestFocus()) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun prepareCustomerData() {
        // The individual and company types keep their mobile numbers in separate fields, so the
        // selected type picks the source.
        val customerMobile = if (getSelectedCustomerType() == getString(R.string.individual)) {
            binding.customerDetails.etCustomerPhone.text.toString()
        } else {
            binding.customerDetails.etCompanyPhone.text.toString()
        }

        // Billing is restamped only when GST validation is off and no GST number was entered.
        // Shipping is restamped every time.
        if (!AppPreferences.getEnableGSTValidation())
            if (StringUtils.isEmpty(binding.customerDetails.etGstNumber.text.toString())) {
                billingAddress = billingAddress?.cloneAddress()
                billingAddress?.customerPhoneNumber = customerMobile
                billingAddress?.addressType = GlobalEnum.CustomerAddressType.BILLING
            }
        shippingAddress = shippingAddress?.cloneAddress()
        shippingAddress?.customerPhoneNumber = customerMobile
        shippingAddress?.addressType = GlobalEnum.CustomerAddressType.SHIPPING
        if (getSelectedCustomerType() == getString(R.string.individual)) {
            submitDetails("Individual")
        } else {
            // Company customers go through validateAndSubmit rather than straight to
            // submitDetails.
            validateAndSubmit("Company")
        }

        clearFormErrors()
    }

    private fun submitDetails(customerType: String) {
        clearFormErrors()

        // Validators short-circuit, so only the first failing field gets an error and focus; the
        // later fields stay unchecked until it is corrected.
        if (validateCustomerName() && validateCustomerPhone() && validateCustomerEmail() && validateQrCode() && validateCustomerPan()) {

            // Aadhaar is checked only for chains registered in India, compared case-insensitively.
            // The chain must already be set here.
            if (chain!!.regAddCountry.equals("india", ignoreCase = true) && !validateAadhaarNumber())
                return

            // Under home delivery, each address that is present needs an addressLine1. An address
            // that is null skips this check.
            if (isHomeDelivery && billingAddress != null) {
                if (StringUtils.isEmpty(billingAddress?.addressLine1)) {
                    CommonUtils.showToast("Address required for home delivery orders")
                    return
                }
            }
            if (isHomeDelivery && shippingAddress != null) {
                if (StringUtils.isEmpty(shippingAddress?.addressLine1)) {
                    CommonUtils.showToast("Address required for home delivery orders")
                    return
                }
            }

            // The EasyRewardz lookup runs only when the setting is on, no filter text is pending
            // and the host is MainActivity. Otherwise order-time verification applies if it is
            // enabled, else the customer is saved directly.
            if (AppPreferences.getEasyRewardSetting() && filterText.isEmpty() && activity is MainActivity) {
                val customerMobile =
                    if (getSelectedCustomerType() == getString(R.string.individual)) {
                        binding.customerDetails.etCustomerPhone.text.toString()
                    } else {
                        binding.customerDetails.etCompanyPhone.text.toString()
                    }
                validateEasyRewardzCustomer(customerMobile, customerType)
            } else if (AppPreferences.getVerifyCustomerOnOrder()) {
                verifyCustomerOnOrder(
                    null, null, false,
                    binding.customerDetails.etCustomerPhone.text.toString(), customerType, false
                )
            } else {
                saveCustomer()
            }
        }
    }

}
