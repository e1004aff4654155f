package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.utils.AppPreferences
import java.util.ArrayList

class CustomerDetailsFragment :Fragment(), MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
    SelectionDialog.onSelectionListener  {
    lateinit var source: String
    private var progressDialog: ProgressDialog? = null
    private var customerList: List<Customer> = ArrayList()
    private lateinit var binding: ChooseAddressBinding
    private var chain: Chain? = null
    private var lastQuery:String = ""
    private var isHomeDelivery = false
    private var editMode = false
    private var hasPendingCustomer = false
    private var selectedCustomer: Customer? = null
    private var customerCode: String? = null
    private val addressList: MutableList<CustomerAddress> = ArrayList()
    private var currentCustomer: Customer? = null
    private var selectedCustomer2: Customer? = null
    private var shippingAddress: CustomerAddress? = null
    var viewCache: Map<Int, View>? = null
    companion object
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.customerDetails.layoutCustomerForm.setVisibility(View.VISIBLE)
        binding.addressDetails.layoutAddressList.setVisibility(View.GONE)

        // Each host type has its own back-press listener interface, so registration goes through
        // the matching cast. Any other host gets no listener.
        if (requireActivity() is MainActivity) {
            val activity: MainActivity =
                requireActivity() as MainActivity
            activity.setOnBackPressedListener(this)
        } else if (requireActivity() is OrderHistoryActivity) {
            val activity: OrderHistoryActivity =
                requireActivity() as OrderHistoryActivity
            activity.setOnBackPressedListener(this)
        }else if (requireActivity() is AdvanceSearchActivity) {
            val activity: AdvanceSearchActivity =
                requireActivity() as AdvanceSearchActivity
            activity.setOnBackPressedListener(this)
        }
        // The chain must be loaded before the country checks below read regAddCountry.
        chain = getChainInfo()
        // Credit and due amounts start at zero, formatted for QBApp.countryCode.
        binding.customerDetails.tvCreditAmount.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode))
        binding.customerDetails.tvDueAmount.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode))
        setupStateSpinner()
        setupTypeSpinner()
        setupFonts()
        // This runs before the checks below that read hasPendingCustomer, customerCode and the
        // phone fields.
        applyArguments()
        // App flavour check
        val isImarkFlavor = "queueBusterAPP" == "imark"
        if (isImarkFlavor) {
            editMode = true
        }

        if (StringUtils.isImark()) {
            binding.customerDetails.etGstNumber.setVisibility(View.GONE)
            binding.customerDetails.tvGstNumberLabel.setVisibility(View.GONE)

            binding.customerDetails.layoutGstNumber.setVisibility(View.GONE)
            binding.customerDetails.etCustomerPan.setInputType(2)
            binding.customerDetails.etCompanyPan.setInputType(2)
            binding.customerDetails.etCustomerPan.setRawInputType(2)
            binding.customerDetails.etCompanyPan.setRawInputType(2)

        } else {
            // The raw and normal input types are both set to the same value on each PAN field.
            binding.customerDetails.etCustomerPan.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            binding.customerDetails.etCompanyPan.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)

            binding.customerDetails.etCustomerPan.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            binding.customerDetails.etCompanyPan.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)

            // AllCaps uppercases typed and pasted text alike. setFilters replaces any filters
            // already on the field rather than adding to them.
            binding.customerDetails.etCustomerPan.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
            binding.customerDetails.etCompanyPan.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))


        }

        // The country match ignores case, so "India" and "INDIA" both show the state fields. A
        // null chain hides them.
        if (chain != null && chain!!.regAddCountry.equals("india", ignoreCase = true)) {
            binding.customerDetails.tvStateLabel.setVisibility(View.VISIBLE)
            binding.customerDetails.layoutState.setVisibility(View.VISIBLE)
        } else {
            binding.customerDetails.tvStateLabel.setVisibility(View.GONE)
            binding.customerDetails.layoutState.setVisibility(View.GONE)
        }
        // Validate the GST number once enough characters are entered
        binding.customerDetails.etGstNumber.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Fires only from the fifteenth character on, so 14 characters do nothing and 15
                // trigger a lookup. Every further keystroke past that fires it again. Any earlier
                // error on the field is cleared first.
                if (s.length > 14) {
                    binding.customerDetails.etGstNumber.setError(null)
                    if (AppPreferences.getEnableGSTValidation()) {
                        if (!StringUtils.isEmpty(binding.customerDetails.etGstNumber.getText().toString())) {
                            fetchGstDetails(null, true)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {


            }
        })

        // For a new customer, the summary and the edit and delete icons are hidden. The phone
        // field is pre-filled with customerCode when it is non-empty and then focused. Both phone
        // fields are enabled.
        if (hasPendingCustomer) {
            QBApp.getInstance().sendFirebaseEvent(
                "NewCustomerDetailFragment", "new_customer_click",
                "Add new customer button is clicked"
            )
            binding.customerDetails.layoutCustomerSummary.setVisibility(View.GONE)
            binding.customerDetails.ivEditCustomer.setVisibility(View.GONE)
            binding.customerDetails.ivDeleteCustomer.setVisibility(View.GONE)
            if (!customerCode.isNullOrEmpty()) {
                binding.customerDetails.etCustomerPhone.setText(customerCode)
            }
            binding.customerDetails.etCustomerPhone.requestFocus()
            binding.customerDetails.etCustomerPhone.setEnabled(true)

            binding.customerDetails.etCompanyPhone.setEnabled(true)


        }
        // The PAN and address fields are shown whichever branch ran above.
        binding.customerDetails.etCustomerPan.setVisibility(View.VISIBLE)
        binding.customerDetails.tvCustomerPanLabel.setVisibility(View.VISIBLE)
        binding.customerDetails.tvCompanyPanLabel.setVisibility(View.VISIBLE)
        binding.customerDetails.layoutCustomerAddress.setVisibility(View.VISIBLE)
        binding.customerDetails.etCustomerAddress.setVisibility(View.VISIBLE)
        binding.customerDetails.etCompanyPan.setVisibility(View.VISIBLE)
        if (chain!!.regAddCountry.equals("india", ignoreCase = true)) {
            binding.customerDetails.tvStateLabel.setVisibility(View.VISIBLE)
            binding.customerDetails.layoutState.setVisibility(View.VISIBLE)
        }

        binding.customerDetails.etCustomerName.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCustomerName))
        binding.customerDetails.etCustomerPhone.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCustomerPhone))
        binding.customerDetails.etCustomerEmail.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCustomerEmail))

        binding.customerDetails.etCustomerPan.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCustomerPan))

        binding.customerDetails.etCompanyPan.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCompanyPan))



        binding.customerDetails.etCustomerAadhaar.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCustomerAadhaar))
        // The QR scan icon and label are only shown when customer QR capture is enabled for this
        // context.
        if (AppPreferences.getCustomerQrCapture(context)){
            binding.customerDetails.ivScanQr.setVisibility(View.VISIBLE)
            binding.customerDetails.tvScanQr.setVisibility(View.VISIBLE)
        }

        binding.customerDetails.etCompanyPhone.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCompanyPhone))
        binding.customerDetails.etCompanyPersonPhone.addTextChangedListener(CustomerFieldWatcher(binding.customerDetails.etCompanyPersonPhone))
        // Checking or unchecking the same-address box is handed to onSameAddressToggled along with
        // this fragment.
        binding.customerDetails.cbSameAddress.setOnCheckedChangeListener { buttonView, isChecked ->
            onSameAddressToggled(
                this,
                buttonView,
                isChecked
            )
        }
        setupClickListeners()

        // This runs after the arguments and any pending-customer phone have been applied, so a
        // phone number already filled in at this point is locked. This happens only when the host
        // is MainActivity.
        if(AppPreferences.getEasyRewardSetting()) {
            if(activity is MainActivity) {
                if(!binding.customerDetails.etCustomerPhone.text.isNullOrEmpty()){
                    binding.customerDetails.etCustomerPhone.isEnabled=false
                }

                if(!binding.customerDetails.etCompanyPhone.text.isNullOrEmpty()){
                    binding.customerDetails.etCompanyPhone.isEnabled=false
                }

            }
        }
    }

    /**
     * Each edit re-validates only the field that changed. The validation chain is rebuilt from all
     * eight customer and company fields on every keystroke, so it always sees their current text.
     */
    inner class CustomerFieldWatcher(private val view:View) : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun afterTextChanged(s: Editable) {
            val validationChain = StringUtils.getValidationChain(binding.customerDetails.etCustomerPhone, binding.customerDetails.etCompanyPhone, binding.customerDetails.etCustomerEmail, binding.customerDetails.etCustomerName, binding.customerDetails.etCustomerAddress, binding.customerDetails.etCustomerPan, binding.customerDetails.etCompanyPan, binding.customerDetails.etCustomerAadhaar)
            validationChain.validate(view)
        }
    }
}
