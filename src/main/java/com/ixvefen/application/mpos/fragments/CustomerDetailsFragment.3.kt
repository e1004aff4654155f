package com.ixvefen.application.mpos.fragments

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Message
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity
import com.ixvefen.application.mpos.activities.CustomerListActivity
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.StoreDbUtils
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.Store
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.gson.JsonObject
import org.json.JSONObject

class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener,
        OrderHistoryActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted,
        SelectionDialog.onSelectionListener {

    companion object Companion

    lateinit var customerId: String
    private    lateinit var binding         : ChooseAddressBinding
    private    var          progressDialog  : ProgressDialog? = null
    private    var          chain           : Chain? = null
    private    var          isEditMode      : Boolean = false
    private    var          isHomeDelivery  : Boolean = false
    private    var          editMode        : Boolean = false
    private    var          hasPendingCustomer: Boolean = false
    private    var          selectedCustomer: Customer?  = null
    private    var          customerCode    : String?     = null
    private    var          currentCustomer : Customer?   = null
    private    var          selectedCustomer2: Customer?  = null
    lateinit var viewCache : Map<Int, View>
    private var filterText   = ""
    private var customerList : MutableList<Customer> = mutableListOf()
    private var companyMode = true

    private fun onSameAddressToggled(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // The address is copied only when the box is toggled. Later edits to the address are
            // not mirrored into the delivery address.
            binding.layoutNewAddress.etDeliveryAddress.setText(binding.layoutNewAddress.etAddress.text)
        } else {
            binding.layoutNewAddress.etDeliveryAddress.setText("")
        }
    }

    private fun applyArguments() {
        binding.layoutNewAddress.ccpPhone.setDefaultCountryUsingNameCode(QBApp.countryNameCode)
        // The default country's dialling code is parsed to an int, and the country is selected by
        // that code.
        binding.layoutNewAddress.ccpPhone.setCountryForPhoneCode(StringUtils.parseInt(binding.layoutNewAddress.ccpPhone.getDefaultCountryCode()))
        binding.layoutNewAddress.ccpAlternatePhone.setDefaultCountryUsingNameCode(QBApp.countryNameCode)
        binding.layoutNewAddress.ccpAlternatePhone.setCountryForPhoneCode(StringUtils.parseInt(binding.layoutNewAddress.ccpAlternatePhone.getDefaultCountryCode()))
        binding.layoutNewAddress.ccpCompanyPhone.setDefaultCountryUsingNameCode(QBApp.countryNameCode)
        binding.layoutNewAddress.ccpCompanyPhone.setCountryForPhoneCode(StringUtils.parseInt(binding.layoutNewAddress.ccpAlternatePhone.getDefaultCountryCode()))

        val args = arguments
        if (args != null) {
            // getBoolean returns false when the key is absent, so edit mode is off by default.
            isEditMode = args.getBoolean("IS_EDIT_MODE")
            if (args.containsKey("IS_HOME_DELIVERY"))
                isHomeDelivery = args.getBoolean("IS_HOME_DELIVERY")
            if (args.containsKey("Is_BottomSheetNeeded"))
                hasPendingCustomer = args.getBoolean("Is_BottomSheetNeeded")
            if (args.containsKey("customerPhone")) {
                customerCode = args.getString("customerPhone")
                binding.layoutNewAddress.etPhone.setText(customerCode)
            }
            if (args.containsKey("customer")) {
                selectedCustomer = args.getSerializable("customer") as Customer?
                selectedCustomer?.let { showCustomer(it) }
            }
            // If both "customer" and "selectedCustomer" are supplied, this second showCustomer
            // call wins and its customer fills the form and currentCustomer.
            if (args.containsKey("selectedCustomer")) {
                selectedCustomer2 = args.getSerializable("selectedCustomer") as Customer?
                selectedCustomer2?.let { showCustomer(it) }
            }
            if (args.containsKey("title")) {
                binding.layoutNewAddress.tvTitle.setText(args.getString("title"))
            }
        }

        // When this key is present it overrides the edit-mode branch: the edit sections show and
        // phone and address stay editable whatever IS_EDIT_MODE says.
        if (args != null && args.containsKey("isEditFirstTime")) {
            companyMode = args.getBoolean("isEditFirstTime")
            binding.layoutNewAddress.layoutEditDetails.visibility = View.VISIBLE
            binding.layoutNewAddress.layoutEditOptions.visibility = View.VISIBLE
            binding.layoutNewAddress.layoutEditExtras.visibility = View.VISIBLE
            binding.layoutNewAddress.etPhone.isEnabled      = true
            binding.layoutNewAddress.etAddress.isEnabled   = true
        } else {
            // Outside edit mode, companyMode keeps its current value, which is the default true or
            // whatever showCustomer set.
            if (isEditMode) companyMode = true
            if (isEditMode) {
                binding.layoutNewAddress.layoutEditDetails.visibility = View.VISIBLE
                binding.layoutNewAddress.layoutEditOptions.visibility = View.VISIBLE
                binding.layoutNewAddress.layoutEditExtras.visibility = View.VISIBLE
            } else {
                binding.layoutNewAddress.layoutEditDetails.visibility = View.GONE
                binding.layoutNewAddress.layoutEditOptions.visibility = View.GONE
                binding.layoutNewAddress.layoutEditExtras.visibility = View.GONE
            }
        }
    }

    fun getChainInfo(): Chain? {
        // When the host is not MainActivity, chain info is read from the local database instead.
        return if (activity is MainActivity) (activity as MainActivity).chainInfo else ChainReceiptSync.getChainInfo()
    }

    fun getStoreInfo(): Store? {
        return if (activity is MainActivity) (activity as MainActivity).storeInfo else StoreDbUtils.getStoreInfo()
    }

    @SuppressLint("SuspiciousIndentation")
    private fun setupStateSpinner() {
        // This requires chain info. A null result from getChainInfo() throws here.
        val chain = getChainInfo()!!
            // For any other country the spinner is left unset and the visibility of state and
            // country fields stays as the layout defines it.
            if (chain.regAddCountry.equals("India", ignoreCase = true)) {

                binding.layoutNewCustomer.spinnerState.visibility = View.VISIBLE
                binding.layoutNewCustomer.etState.visibility     = View.GONE
                binding.layoutNewCustomer.etCountry.setText("India")
                val localStateList = StoreDbUtils.getStateList()

                val stateNames = mutableListOf<String>()
                // Index 0 is a placeholder, so spinner position n maps to localStateList[n - 1].
                stateNames.add(0, "Select State")

                for (info in localStateList) {
                    stateNames.add(info.stateName)
                }

                val adapter = ArrayAdapter<String>(
                    requireContext(),
                    R.layout.spinner_item_black,
                    stateNames
                )
                binding.layoutNewCustomer.spinnerState.adapter = adapter

            }

    }

    private fun showCustomer(customer: Customer) {
        currentCustomer = customer

        companyMode = true

        binding.layoutNewAddress.layoutEditDetails.visibility = View.VISIBLE
        binding.layoutNewAddress.layoutEditOptions.visibility = View.VISIBLE
        binding.layoutNewAddress.layoutEditExtras.visibility = View.VISIBLE

        setPhoneNo(customer.phone)
        populateForm(customer, customer)
        // showCustomer always sets selectedCustomer2, even when it is called for the "customer"
        // argument.
        selectedCustomer2 = customer
        populateCustomer(customer)
        binding.layoutNewAddress.tvTitle.setText(getString(R.string.edit_customer))
        binding.layoutNewAddress.layoutEditCustomer.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun sendData(jsonObject: JSONObject?, msg: Message?) {
        // A missing key makes get() throw, which the catch below logs. Fields filled before the
        // failure keep their new text. For example, with no "customerEmail", the name and phone
        // are still set.
        if (jsonObject != null) {
            try {
                binding.layoutNewAddress.etCustomerName.setText(jsonObject.get("customerName").toString())
                binding.layoutNewAddress.etPhone.setText(jsonObject.get("customerPhone").toString())
                binding.layoutNewAddress.etEmail.setText(jsonObject.get("customerEmail").toString())
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
    }

    private fun setupTypeSpinner() {
        val typeList = mutableListOf<String>()

        // The order fixes spinner positions: individual is 0 and company is 1.
        typeList.add(getString(R.string.individual))
        typeList.add(getString(R.string.company))

        val typeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item_black, typeList)

        binding.layoutNewAddress.spinnerCustomerType.adapter = typeAdapter
    }

    private fun setupClickListeners() {
        binding.layoutNewAddress.btnBack.setOnClickListener              { onBackClicked(it) }
        // onSaveClicked opens the anniversary picker. btnSave goes to onSaveClicked2.
        binding.layoutNewAddress.btnAnniversary.setOnClickListener               { onSaveClicked(it) }
        binding.layoutNewAddress.btnNext.setOnClickListener               { onNextClicked(it) }
        binding.layoutNewAddress.btnSave.setOnClickListener                { onSaveClicked2(it) }
        binding.layoutNewAddress.btnValidatePhone.setOnClickListener                { onPhoneValidate(it) }
        binding.layoutNewAddress.btnValidateCompanyPhone.setOnClickListener               { onCompanyPhoneValidate(it) }
        binding.layoutNewCustomer.btnHideSection.setOnClickListener          { hideSection(it) }
        binding.layoutNewAddress.rgCustomerType.setOnCheckedChangeListener { group, id -> onCustomerTypeChanged(group, id) }
        binding.layoutNewAddress.btnDismiss.setOnClickListener              { onDismissClicked(it) }
        binding.layoutNewAddress.tvCustomerGroup.setOnClickListener                      { onCustomerGroupClick(it) }
        binding.layoutNewAddress.etDrawableInput.setOnTouchListener                         { v, event -> onDrawableTouch(v, event) }
        binding.layoutNewAddress.btnLookup.setOnClickListener                        { onLookupClick(it) }
        binding.layoutNewAddress.btnRetryLookup.setOnClickListener                      { onRetryLookupClick(it) }
    }

    private fun onBackClicked(v: View) {
        // On the matched device model, the customer request goes out before the host handles back,
        // so it is sent even if the host then finishes.
        if (CommonUtils.getManufacturerAndModelName().equals("Pax e700", ignoreCase = true))
            QBApp.getInstance().requestToCustomer(JsonObject(), "8009", false, false)
        // For a host not listed here, the back button does nothing beyond the request above.
        when (val host = activity) {
            is MainActivity                -> host.onBackPressed()
            is CustomerListActivity        -> host.onBackPressed()
            is OrderHistoryActivity        -> host.onBackPressed()
            is AdvanceSearchActivity       -> host.onBackPressed()
            is RefundWithoutInvoiceActivity -> host.onBackPressed()
        }
    }

    private fun onSaveClicked(v: View) {
        showAnniversaryPicker()
    }

}
