package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.DatePickerDialog
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GlobalEnum
import com.ixvefen.application.mpos.views.TextViewSemiBold

/**
 * Implements the back-press listeners of both MainActivity and OrderHistoryActivity, so either
 * activity can forward back presses to this fragment.
 */
class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    private var progressDialog: ProgressDialog? = null
    private lateinit var binding: ChooseAddressBinding
    private var adapter: CustomerAddressAdapter? = null
    private val addressList: MutableList<CustomerAddress> = ArrayList()
    private var mChainInfo: Chain? = null
    private var datePickerDialog: DatePickerDialog? = null
    lateinit var customerId: String
    private var selectedCustomer: Customer? = null
    private var existingCustomer: Customer? = null
    private var customerList: MutableList<Customer> = ArrayList()
    private var searchText = ""
    private var selectedAddressId = ""
    private var isEditMode = false
    private var isAddressSaved = false

    /**
     * Fills the address form from the given address, or resets it for a new entry when it is null.
     * Each call also replaces the save button's listener, so a save always acts on the address
     * from the latest call.
     */
    private fun fillAddressForm(address: CustomerAddress?) {

        if (address != null) {
            binding.addAddress.etAddressLine1.setText(address.addressLine1)
            binding.addAddress.addressLine2.setText(address.addressLine2)
            binding.addAddress.etCity.setText(address.city)
            // The state text is set in both branches. For India the state spinner is also moved to
            // the entry matching the stored state.
            if (chainInfo!!.regAddCountry.equals("India",true)) {
                binding.addAddress.state.setText(address.state)
                binding.addAddress.stateSpinner
                    .setSelection(
                        AppPreferences.getIndex(
                            binding.addAddress.stateSpinner,
                            address.state
                        )
                    )
            } else {
                binding.addAddress.state.setText(address.state)
            }

            binding.addAddress.etZipCode.setText(address.pinCode)
            binding.addAddress.etCountry.setText(address.country)

            // Only a non-null, empty name falls back to the name typed in the new-customer form.
            // Which field is used depends on whether the customer type is individual or company.
            if(address.name!=null && address.name.isEmpty()){
                if(getSelectedCustomerType() == getString(R.string.individual)){
                    binding.addAddress.name.setText(binding.layoutNewAddress.individualName.text.toString())
                }
                else{
                    binding.addAddress.name.setText(binding.layoutNewAddress.companyName.text.toString())
                }

            }
            else {
                binding.addAddress.name.setText(address.name)
            }
            // An address without a phone number takes both the number and its country code from
            // the individual or company fields of the new-customer form.
            if(address.phoneNumber.isEmpty()) {
                if(getSelectedCustomerType() == getString(R.string.individual)) {
                    binding.addAddress.phoneNumber.setText(binding.layoutNewAddress.individualPhone.text.toString())
                    binding.addAddress.phoneCodePicker.setCountryForPhoneCode(
                        StringUtils.parseInt(
                            binding.layoutNewAddress.individualPhoneCodePicker.selectedCountryCode
                        )
                    )
                }
                else{
                    binding.addAddress.phoneNumber.setText(binding.layoutNewAddress.companyPhone.text.toString())
                    binding.addAddress.phoneCodePicker.setCountryForPhoneCode(
                        StringUtils.parseInt(
                            binding.layoutNewAddress.companyPhoneCodePicker.selectedCountryCode
                        )
                    )
                }
            } else {

                binding.addAddress.phoneNumber.setText(address.phoneNumber)
                binding.addAddress.phoneCodePicker
                    .setCountryForPhoneCode(StringUtils.parseInt(address.countryCode))

            }
            binding.addAddress.email.setText(address.email)
        } else {
            // A null address means a new entry. The country is prefilled from the chain's
            // registered country, or left empty when no chain info is set.
            binding.addAddress.etAddressLine1.setText("")
            binding.addAddress.addressLine2.setText("")
            binding.addAddress.etCity.setText("")
            binding.addAddress.state.setText("")
            // Moves the spinner back to the "Select State" placeholder entry.
            binding.addAddress.stateSpinner
                .setSelection(
                    AppPreferences.getIndex(
                        binding.addAddress.stateSpinner,
                        "Select State"
                    )
                )
            binding.addAddress.etZipCode.setText("")
            binding.addAddress.etCountry.setText(mChainInfo?.regAddCountry ?: "")
            if(getSelectedCustomerType() == getString(R.string.individual)){
                binding.addAddress.name.setText(binding.layoutNewAddress.individualName.text.toString())
            }
            else{
                binding.addAddress.name.setText(binding.layoutNewAddress.companyName.text.toString())
            }
            if(getSelectedCustomerType() == getString(R.string.individual)) {
                binding.addAddress.phoneNumber.setText(binding.layoutNewAddress.individualPhone.text.toString())


                binding.addAddress.phoneCodePicker.setCountryForPhoneCode(
                    StringUtils.parseInt(
                        binding.layoutNewAddress.individualPhoneCodePicker.selectedCountryCode
                    )
                )
            }
            else{

                binding.addAddress.phoneNumber.setText(binding.layoutNewAddress.companyPhone.text.toString())


                binding.addAddress.phoneCodePicker.setCountryForPhoneCode(
                    StringUtils.parseInt(
                        binding.layoutNewAddress.companyPhoneCodePicker.selectedCountryCode
                    )
                )
            }
            binding.addAddress.email.setText("")
        }

        // Validates the address form, then hides it and saves the address
        binding.addAddress.saveButton
            .setOnClickListener(View.OnClickListener {
                // Only the phone number is trimmed before checking. The other fields are tested on
                // their raw text.
                val phoneNumber =
                    binding.addAddress.phoneNumber.text.toString().trim()
                // Each check marks the first failing field and returns early. In that case the
                // form stays open and nothing is saved.
                if (binding.addAddress.etAddressLine1.text.isEmpty()) {
                    binding.addAddress.etAddressLine1
                        .setError("Please enter address line1")
                    return@OnClickListener
                }
                if (binding.addAddress.etCountry.text.isEmpty()) {
                    binding.addAddress.etCountry.setError("Please select Country")

                    return@OnClickListener
                }
                // Unlike the India check when filling the form, this comparison is case-sensitive.
                // Position 0 of the state spinner counts as no state chosen.
                if (mChainInfo!!.regAddCountry.equals("India")) {
                    if (binding.addAddress.stateSpinner
                            .selectedItemPosition == 0
                    ) {
                        CommonUtils.showToast("Please select State")

                        return@OnClickListener
                    }
                }
                if (binding.addAddress.etZipCode.text.isEmpty()) {
                    binding.addAddress.etZipCode
                        .setError("Please enter Pincode")
                    return@OnClickListener
                } else if (AppPreferences.enableGSTValidation) {
                    if (binding.addAddress.etZipCode.text.length < 6) {
                        binding.addAddress.etZipCode
                            .setError(getString(R.string.please_enter_valid_pincode))

                        return@OnClickListener
                    }
                }
                if (binding.addAddress.etCity.text.isEmpty()) {
                    binding.addAddress.etCity
                        .setError("Please enter city")
                    return@OnClickListener
                }
                // With country code 91 the number must be exactly 10 characters, so "98765" is
                // rejected. Any other code accepts 7 to 20 characters inclusive.
                if (binding.addAddress.phoneCodePicker.selectedCountryCode
                        .equals("91", ignoreCase = true) && phoneNumber.length != 10
                ) {
                    binding.addAddress.phoneNumber
                        .error = getString(R.string.err_msg_mobile)
                    return@OnClickListener
                }

                if (!binding.addAddress.phoneCodePicker.selectedCountryCode
                        .equals("91", ignoreCase = true) &&
                    (phoneNumber.length < 7 || phoneNumber.length > 20)
                ) {
                    binding.addAddress.phoneNumber
                        .error = getString(R.string.err_msg_mobile)
                    return@OnClickListener
                }
                binding.addAddress.rootLayout.visibility=View.GONE
                adapter=null
                var addressType: GlobalEnum.CustomerAddressType? = null
               // The address type has to be read before the choose-address panel is hidden below.
               // A title of "Choose Billing Address" gives BILLING, and any other title gives
               // SHIPPING. When the panel is not visible, the type stays null.
               if(binding.chooseAddress.visibility == View.VISIBLE) {
                   addressType =
                       if (binding.chooseAddress.findViewById<TextViewSemiBold>(R.id.title).text == "Choose Billing Address") GlobalEnum.CustomerAddressType.BILLING else GlobalEnum.CustomerAddressType.SHIPPING
               }
                binding.chooseAddress.visibility=View.GONE
                saveAddress(address, addressType)
            })
    }

    private fun setupFonts() {
        val typeface = Typeface.createFromAsset(resources.assets, CommonUtils.SemiBold)
        binding.layoutNewAddress.individualLabel.typeface = typeface
        binding.layoutNewAddress.businessLabel.typeface = typeface
    }

    /**
     * Opens the picker on the date currently in the field. After a pick, the details are refreshed
     * 500 ms after the new text is set.
     */
    private fun showDateOfBirthPicker() {
        val date = CommonUtils.getFormattedDate(binding.layoutNewAddress.dateOfBirth.text.toString())

        datePickerDialog = DatePickerDialog(requireActivity(), "Date of Birth", date) { year, monthOfYear, dayOfMonth ->
            datePickerDialog!!.dismiss()
            binding.layoutNewAddress.dateOfBirth.setText(
                CommonUtils.getNewReadableDate(
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            )
            // Handler() binds to the current thread's looper. The picker callback runs on the UI
            // thread, so the delayed refresh runs there too.
            Handler().postDelayed(
                { refreshDetails() },
                500
            )
        }
        datePickerDialog!!.show()
    }

    private fun showAnniversaryPicker() {

        val date = CommonUtils.getFormattedDate(binding.layoutNewAddress.anniversary.text.toString())
        datePickerDialog = DatePickerDialog(
            requireActivity(),
            "Date of Anniversary",
            date
        ) { year, monthOfYear, dayOfMonth ->
            datePickerDialog!!.dismiss()
            // The details are refreshed twice: once before the new anniversary text is written,
            // and again 500 ms later.
            refreshDetails()

            binding.layoutNewAddress.anniversary.setText(
                CommonUtils.getNewReadableDate(
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            )
            Handler().postDelayed({ refreshDetails() }, 500)
        }
        datePickerDialog!!.show()
    }

}
