package com.ixvefen.application.mpos.fragments

import android.view.View
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GlobalEnum

class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
    SelectionDialog.onSelectionListener {
    private lateinit var binding: ChooseAddressBinding
    lateinit var customerId: String
    private var selectedCustomer: Customer? = null
    private var selectedCustomer2: Customer? = null
    private var billingAddress: CustomerAddress? = null
    private var shippingAddress: CustomerAddress? = null
    private var customerList: MutableList<Customer> = mutableListOf()
    private var lastQuery: String = ""
    private val customerAddresses: MutableList<CustomerAddress> = mutableListOf()
    private val addressList: MutableList<CustomerAddress> = mutableListOf()
    private var companyMode = true

    // Fills the customer form from the order customer, or from customer1 when there is none.
    private fun populateForm(customer: Customer?, customer1: Customer) {
        if(customer != null) {
            addressList.clear()
            // Cleared first so repeated calls do not pile up addresses from earlier customers.
            addressList.addAll(CustomerAddress.getAddress(customer.phone))
            val customerAddList = customer.addressList
            // Addresses, billing and shipping are only replaced when this customer has addresses;
            // with an empty list the previous values are kept.
            if(customerAddList.isNotEmpty()) {
                customerAddresses.clear()
                // Keeps the first address for each localId. Billing and shipping are searched in
                // the full list and take the first match of each type.
                customerAddresses.addAll(customer.addressList.distinctBy { it.localId })
                billingAddress = customer.addressList.find { it.addressType == GlobalEnum.CustomerAddressType.BILLING }
                shippingAddress = customer.addressList.find { it.addressType == GlobalEnum.CustomerAddressType.SHIPPING }
            }

            binding.layoutNewAddress.etCustomerName.setText(customer.firstName)
            binding.layoutNewAddress.etCustomerPhone.setText(customer.phone)
            // With QR capture on, the QR field takes phone and the phone field is overwritten by
            // customerPhone, so this must stay after the plain phone assignment above.
            if(AppPreferences.getCustomerQrCapture(context)) {
                binding.layoutNewAddress.etQrPhone.setText(customer.phone)
                binding.layoutNewAddress.etCustomerPhone.setText(customer.customerPhone)
            }
            binding.layoutNewAddress.etCustomerEmail.setText(customer.email)
            binding.layoutNewAddress.etCustomerNotes.setText(customer.notes)
            // Company and individual fields get the same values, so switching the customer type
            // keeps the entered data.
            binding.layoutNewAddress.etCompanyName.setText(customer.firstName)
            binding.layoutNewAddress.etCompanyEmail.setText(customer.email)
            binding.layoutNewAddress.etCompanyPhone.setText(customer.phone)
            binding.layoutNewAddress.etCustomerPan.setText(customer.panNumber)
            binding.layoutNewAddress.etCompanyPan.setText(customer.panNumber)
            binding.layoutNewAddress.etContactPersonName.setText(customer.companyContactPersonName)
            binding.layoutNewAddress.etContactPersonPhone.setText(customer.companyContactPersonPhone)
            binding.layoutNewAddress.etGstNumber.setText(customer.gstNumber)
            binding.layoutNewAddress.etAadhaarNumber.setText(customer.customerAadhaarNumber)
            // Read back from the field after it is filled, so with QR capture on an individual's
            // lastQuery is customerPhone rather than phone. The type is matched against the
            // localized label, not a fixed value.
            lastQuery = if (binding.layoutNewAddress.selectedCustomerType.equals(getString(R.string.individual))) {
                binding.layoutNewAddress.etCustomerPhone.text.toString()
            } else
                binding.layoutNewAddress.etCompanyPhone.text.toString()
            // Any other value, including an empty one, checks female.
            if (customer.gender.equals("Male", ignoreCase = true))
                binding.layoutNewAddress.rbMale.isChecked = true
            else
                binding.layoutNewAddress.rbFemale.isChecked = true

            // An empty date shows the none-selected text instead of a formatted date.
            binding.layoutNewAddress.tvDob.text = if (StringUtils.isEmpty(customer.dob)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer.dob)
            binding.layoutNewAddress.tvAnniversary.text = if (StringUtils.isEmpty(customer.anniversary)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer.anniversary)

            // Any customerType other than "Individual" (case-insensitive) is treated as a company.
            if(customer.customerType.equals("Individual", ignoreCase = true)) {
                binding.layoutNewAddress.rbIndividual.isChecked = true
                binding.layoutNewAddress.ccpCustomerPhone.setCountryForPhoneCode(StringUtils.parseInt(customer.countryCode))
            } else {
                companyMode = true
                binding.layoutNewAddress.rbCompany.isChecked = true
                binding.layoutNewAddress.layoutCompany.visibility = View.VISIBLE
                binding.layoutNewAddress.layoutIndividual.visibility = View.GONE
                binding.layoutNewAddress.ccpCompanyPhone.setCountryForPhoneCode(StringUtils.parseInt(customer.countryCode))
                binding.layoutNewAddress.ccpContactPersonPhone.setCountryForPhoneCode(StringUtils.parseInt(customer.companyContactPersonPhoneCountryCode))
            }
            // Runs after the address lists and billing/shipping are updated so the views show the
            // new addresses.
            refreshAddressViews()

            // Looks up GST details only when validation is enabled, a GST number exists, and at
            // least one of the two selected customers is still unset.
            if(AppPreferences.getEnableGSTValidation() && !StringUtils.isEmpty(customer.gstNumber) && (selectedCustomer == null || selectedCustomer2 == null)) {
                fetchGstDetails(customer, true)
            }
        } else {
            binding.layoutNewAddress.etCustomerName.setText(customer1.firstName)
            binding.layoutNewAddress.etCustomerPhone.setText(customer1.phone)
            if(AppPreferences.getCustomerQrCapture(context)) {
                binding.layoutNewAddress.etQrPhone.setText(customer1.phone)
                binding.layoutNewAddress.etCustomerPhone.setText(customer1.customerPhone)
            }
            binding.layoutNewAddress.etCustomerEmail.setText(customer1.email)
            binding.layoutNewAddress.etCustomerNotes.setText(customer1.notes)
            binding.layoutNewAddress.etCompanyName.setText(customer1.firstName)
            binding.layoutNewAddress.etCompanyEmail.setText(customer1.email)
            binding.layoutNewAddress.etCompanyPhone.setText(customer1.phone)
            binding.layoutNewAddress.etCustomerPan.setText(customer1.panNumber)
            binding.layoutNewAddress.etCompanyPan.setText(customer1.panNumber)
            binding.layoutNewAddress.etContactPersonName.setText(customer1.companyContactPersonName)
            binding.layoutNewAddress.etContactPersonPhone.setText(customer1.companyContactPersonPhone)
            binding.layoutNewAddress.etGstNumber.setText(customer1.gstNumber)
            binding.layoutNewAddress.etAadhaarNumber.setText(customer1.customerAadhaarNumber)
            if (customer1.gender.equals("Male", ignoreCase = true))
                binding.layoutNewAddress.rbMale.isChecked = true
            else
                binding.layoutNewAddress.rbFemale.isChecked = true

            binding.layoutNewAddress.tvDob.text = if (StringUtils.isEmpty(customer1.dob)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer1.dob)
            binding.layoutNewAddress.tvAnniversary.text = if (StringUtils.isEmpty(customer1.anniversary)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer1.anniversary)

            if(customer1.customerType.equals("Individual", ignoreCase = true)) {
                binding.layoutNewAddress.rbIndividual.isChecked = true
                // The company phone is filled for individuals too, so it is present if the type is
                // switched.
                binding.layoutNewAddress.etCompanyPhone.setText(customer1.phone)
            } else {
                companyMode = true
                binding.layoutNewAddress.etCompanyPhone.setText(customer1.phone)
                binding.layoutNewAddress.rbCompany.isChecked = true
                binding.layoutNewAddress.layoutCompany.visibility = View.VISIBLE
                binding.layoutNewAddress.layoutIndividual.visibility = View.GONE
            }
            refreshAddressViews()
        }
    }

}
