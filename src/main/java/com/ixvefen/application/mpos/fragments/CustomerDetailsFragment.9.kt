package com.ixvefen.application.mpos.fragments

import android.util.Patterns
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerGroup
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import java.util.ArrayList

// Manages the customer details form, including back-press handling and field validation.
class CustomerDetailsFragment : Fragment(),
        MainActivity.OnBackPressListener,
        OrderHistoryActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted,
        SelectionDialog.onSelectionListener {
    /**
     * This is read in onBackClick, so a back press before the binding is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ChooseAddressBinding
    private var isHomeDelivery = false
    private var editMode: Boolean = false
    private var selectedCustomer: Customer? = null
    private var currentCustomer: Customer? = null

    private var hasPendingCustomer: Boolean = false

    private var customerList: List<Customer> = ArrayList()
    private var lastQuery: String = ""
    private var adapter: CustomerAddressAdapter? = null

    /**
     * Each press closes one layer, the popup before the address list, and returning true marks the
     * press as handled. When neither layer is shown and the fragment is added, the customer type
     * is reset and false lets default back handling continue.
     */
    override fun onBackClick(): Boolean {
        if (binding.layoutNewCustomer.layoutPopup.visibility == View.VISIBLE) {
            binding.layoutNewCustomer.layoutPopup.visibility = View.GONE
            return true
        } else if (binding.chooseAddress.visibility == View.VISIBLE) {
            binding.chooseAddress.visibility = View.GONE
            // The adapter is dropped when the list closes, so later reads see null.
            adapter = null
            return true
        } else if (binding.customerDetails.rgCustomerType != null && isAdded) {
            /*Reset the customer type selection*/
            CommonUtils.getManufacturerAndModelName().equals("Pax e700", ignoreCase = true)
            binding.customerDetails.rgCustomerType.check(R.string.individual)
            return false
        }
        return false
    }

    override fun onCustomerGroupSelection(customerGroups: List<CustomerGroup>) {
        showCustomerGroups(customerGroups)
    }

    /**
     * Each validator follows one pattern: on failure it shows the error on the input layout,
     * focuses the field and returns false, and on success it clears the error.
     */
    private fun validateQrCode(): Boolean {
        // The QR code is required only while the capture preference is on; otherwise any value
        // passes.
        if (AppPreferences.getCustomerQrCapture(context)) {
            if (binding.customerDetails.etQrCode.text.toString().trim().length == 0) {
                binding.customerDetails.inputLayoutQrCode.error = getString(R.string.enter_qr_code)
                focusView(binding.customerDetails.etQrCode)
                return false
            } else {
                binding.customerDetails.inputLayoutQrCode.isErrorEnabled = false
            }
        }
        return true
    }

    private fun validateCustomerPhone(): Boolean {
        val phone = binding.customerDetails.etCustomerPhone.text.toString().trim()
        if (phone.length == 0 || !CommonUtils.checkValidNumber(phone)) {
            binding.customerDetails.inputLayoutCustomerPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCustomerPhone)
            return false
        } else if (CommonUtils.validateMobileNumber(binding.customerDetails.ccpCustomerPhone.selectedCountryCode, "[6-9]{1}\\d{9}$", phone)) {
            binding.customerDetails.inputLayoutCustomerPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCustomerPhone)
            return false
        } else if (phone.length < 7 || phone.length > 20) {
            binding.customerDetails.inputLayoutCustomerPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCustomerPhone)
            return false
        } else {
            binding.customerDetails.inputLayoutCustomerPhone.isErrorEnabled = false
            // The error is cleared before this check, so input that passes the length rules but
            // fails Patterns.PHONE returns false with no message shown and no field focused. This
            // check matches the untrimmed text, unlike the trimmed checks above.
            return Patterns.PHONE.matcher(binding.customerDetails.etCustomerPhone.text.toString()).matches()
        }
    }

    private fun validateCustomerEmail(): Boolean {
        val email = binding.customerDetails.etCustomerEmail.getText().toString().trim()
        // Email is optional: an empty field passes, and only non-empty text is checked for format.
        if (email.length > 0 && !CommonUtils.isValidEmail(email)) {
            binding.customerDetails.inputLayoutCustomerEmail.error = getString(R.string.err_msg_email)
            focusView(binding.customerDetails.etCustomerEmail)
            return false
        } else {
            binding.customerDetails.inputLayoutCustomerEmail.isErrorEnabled = false
        }
        return true
    }

    private fun validateCustomerName(): Boolean {
        val name = binding.customerDetails.etCustomerName.text.toString().trim()
        if (name.length == 0) {
            binding.customerDetails.inputLayoutCustomerName.error = getString(R.string.err_msg_customer_name)
            focusView(binding.customerDetails.etCustomerName)
            return false
        } else if (name.length == 0) {
            binding.customerDetails.inputLayoutCustomerName.error = getString(R.string.err_msg_customer_name_length1)
            focusView(binding.customerDetails.etCustomerName)
            return false
        } else {
            binding.customerDetails.inputLayoutCustomerName.isErrorEnabled = false
        }
        return true
    }

    private fun validateCompanyName(): Boolean {
        if (binding.customerDetails.etCompanyName.text.toString().trim().length == 0) {
            binding.customerDetails.inputLayoutCompanyName.error = getString(R.string.err_msg_company_name)
            focusView(binding.customerDetails.etCompanyName)
            return false
        } else {
            binding.customerDetails.inputLayoutCompanyName.isErrorEnabled = false
        }
        return true
    }

    private fun validateCompanyEmail(): Boolean {
        val email = binding.customerDetails.etCompanyEmail.text.toString().trim()
        if (email.length > 0 && !CommonUtils.isValidEmail(email)) {
            binding.customerDetails.inputLayoutCompanyEmail.error = getString(R.string.err_msg_email)
            focusView(binding.customerDetails.etCompanyEmail)
            return false
        } else {
            binding.customerDetails.inputLayoutCompanyEmail.isErrorEnabled = false
        }
        return true
    }

    private fun validateCompanyPhone(): Boolean {
        val phone = binding.customerDetails.etCompanyPhone.text.toString().trim()
        if (phone.length == 0 || !CommonUtils.checkValidNumber(phone)) {
            binding.customerDetails.inputLayoutCompanyPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCompanyPhone)
            return false
        } else if (CommonUtils.validateMobileNumber(binding.customerDetails.ccpCompanyPhone.selectedCountryCode, "[6-9]{1}\\d{9}$", phone)) {
            binding.customerDetails.inputLayoutCompanyPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCompanyPhone)
            return false
        } else if (phone.length < 7) {
            binding.customerDetails.inputLayoutCompanyPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCompanyPhone)
            return false
        } else {
            binding.customerDetails.inputLayoutCompanyPhone.isErrorEnabled = false
            // As with the customer phone, a Patterns.PHONE mismatch returns false with the error
            // already cleared.
            return Patterns.PHONE.matcher(binding.customerDetails.etCompanyPhone.text.toString()).matches()
        }
    }

}
