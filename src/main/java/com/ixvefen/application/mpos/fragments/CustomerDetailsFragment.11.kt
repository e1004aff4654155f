package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity
import com.ixvefen.application.mpos.activities.CustomerListActivity
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.ApiUrls
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
import com.ixvefen.application.mpos.database.KhataDao
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.GenericResponse
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GsonFactory
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener,PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    private lateinit var binding: ChooseAddressBinding
    private var isEditMode = false
    private var isHomeDelivery = false
    private var editMode: Boolean = false
    private var selectedCustomer: Customer? = null
    private var currentCustomer: Customer? = null
    private var savedCustomer: Customer? = null
    private var selectedCustomer2: Customer? = null
    private var progressDialog: ProgressDialog? = null
    private var billingAddress: CustomerAddress? = null
    private var shippingAddress: CustomerAddress? = null
    lateinit var customerId: String
    private var filterText = ""
    private var customerList: MutableList<Customer> = ArrayList()
    private var isNewCustomer = true
    private var searchText = ""
    private var adapter: CustomerAddressAdapter? = null
    private var gstDetailsValid = true

    private val customerAddresses = mutableListOf<CustomerAddress>()
    private val addressList = mutableListOf<CustomerAddress>()

    private fun saveCustomer() {
        clearErrors()
        val customer = Customer()
        binding.customerForm.infoLayout.visibility = View.GONE
        customer.firstName = binding.customerForm.etFirstName.text.toString().trim()
        customer.customerType = "Individual"
        customer.notes = binding.customerForm.etNotes.text.toString()
        customer.gender  = getSelectedGender()
        customer.email = binding.customerForm.etEmail.text.toString()
        customer.groupIDs = getCustomerGroupIds()
        customer.panNumber = binding.customerForm.etPan.text.toString()

        customer.customerPhone = binding.customerForm.etPhone.text.toString()
        customer.countryCode = binding.customerForm.countryCodePicker.selectedCountryCode
        customer.customerAadhaarNumber = binding.customerForm.etAadhaar.text.toString()
        if (billingAddress != null && shippingAddress != null) {
            // Shipping goes first and billing second, because sendCustomerRequest sends element 0
            // as the single "address" field. If either address is null, no address list is set at
            // all.
            val addresss = arrayOf(shippingAddress!!, billingAddress!!)
            customer.addressList = addresss.toList()
        }
        // The placeholder label is compared ignoring case. An unset date is sent as an empty
        // string, not formatted.
        if (binding.customerForm.tvDob.text.toString().equals(getString(R.string.none_selected), true)) {
            customer.dob = ""
        } else {
            customer.dob = CommonUtils.getFormattedDate(binding.customerForm.tvDob.text.toString())
        }
        if (binding.customerForm.tvAnniversary.text.toString().equals(getString(R.string.none_selected), true)) {
            customer.anniversary = ""
        } else {
            customer.anniversary = CommonUtils.getFormattedDate(binding.customerForm.tvAnniversary.text.toString())
        }
        customer.isApplyIGST = isApplyIGST(customer)
        customer.phone = binding.customerForm.etPhone.text.toString()
        customer.balance = StringUtils.parseDouble(binding.customerForm.etBalance.text.toString())
        customer.customerPhone = binding.customerForm.etPhone.text.toString()
        // When QR capture is on, phone is overwritten with the QR phone field, while customerPhone
        // keeps the typed phone.
        if (AppPreferences.getCustomerQrCapture(context)) {
            customer.phone = binding.customerForm.etQrPhone.text.toString()
        }

        // This replaces the list instead of appending, so callers always receive exactly one
        // customer, the one just built.
        customerList = ArrayList()
        customerList.add(customer)

        // With EasyRewardz on MainActivity, the customer goes to the server first. Only the other
        // branch hands it straight to the host activity and updates khata records.
        if(AppPreferences.getEasyRewardSetting() && activity is MainActivity){
            try {
                sendCustomerRequest(customer)
            }
            catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
        else {
            if (activity is MainActivity) {
                QBApp.getInstance().customerList = customerList
                isNewCustomer = false
                binding.customerForm.etPan.clearFocus()
                binding.customerForm.infoLayout.visibility = View.GONE
                (requireActivity() as MainActivity).updateCustomerDetails(isHomeDelivery, false)
            } else if (activity is OrderHistoryActivity) {
                (requireActivity() as OrderHistoryActivity).setCustomerList(customerList)
                isNewCustomer = false
                (requireActivity() as OrderHistoryActivity).onBackPressed()
                (requireActivity() as OrderHistoryActivity).onBackPressed()
            } else if (activity is AdvanceSearchActivity) {
                (requireActivity() as AdvanceSearchActivity).setCustomerList(customerList)
                isNewCustomer = false
                (requireActivity() as AdvanceSearchActivity).onBackPressed()
                (requireActivity() as AdvanceSearchActivity).onBackPressed()
            } else if (activity is RefundWithoutInvoiceActivity) {
                QBApp.getInstance().customerList = customerList
                (requireActivity() as RefundWithoutInvoiceActivity).onBackPressed()
            }
            else if (activity is CustomerListActivity) {
                val activity=(activity as CustomerListActivity)
                activity.updateCustomerInfo(customer)
            }
            // Khata records are matched by the trimmed name and the untrimmed phone. A failure
            // here is logged and does not undo the activity update above.
            try {
                KhataDao.updateKhataTransactionInfo(binding.customerForm.etFirstName.text.toString().trim(), binding.customerForm.etPhone.text.toString()) //Updating khata Transaction details
            }
            catch (e:Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
    }

    private fun sendCustomerRequest(customer: Customer) {
        // An empty flag becomes "0". It is "1" only when the user accepted registration in the
        // EasyRewardz dialog. Once set, validateAndSubmit skips the EasyRewardz check on later
        // submits.
        if(filterText.isEmpty()){
            filterText="0"
        }
        val customerJson = GsonFactory.getGson().toJson(customer)
        val jobj= JSONObject(customerJson)

        // Both addressList and address are added only for a non-empty list. The first entry
        // (shipping, when built by saveCustomer) becomes the single address.
        if(customer.addressList != null && customer.addressList!!.isNotEmpty()) {

            val jobj_list = JSONArray(GsonFactory.getGson().toJson(customer.addressList))
            val jobj_add = JSONObject(GsonFactory.getGson().toJson(customer.addressList!![0]))
            jobj.put("addressList", jobj_list)
            jobj.put("address", jobj_add)
        }
        jobj.put("registerCustomerOnEasyRewardz",filterText)
        val hashmap = HashMap<String, String>()
        val hashmaps = HashMap<String, String>()
        val msg = if (isEditMode) {
            getString(R.string.updating_customer)
        } else {
            getString(R.string.adding_customer)
        }
        // Both maps use the key "Customer"; one holds the payload and the other the create URL.
        // The URL map is passed to execute first.
        hashmap["Customer"] = jobj.toString()
        hashmaps["Customer"] = ApiUrls.getCreateCustomerUrl()
        // The customer is stored before the async post starts, so it is still held after this
        // method returns.
        this.savedCustomer = customer
        // With GST validation on and details not yet valid, GST details are fetched instead of
        // posting.
        if(AppPreferences.getEnableGSTValidation()) {
            if (gstDetailsValid) {
                PostDataAsyncTask(this.requireContext(), this, msg, true).execute(*arrayOf(hashmaps, hashmap))
            } else {
                fetchGstDetails(customer)
            }
        }
        else{
            PostDataAsyncTask(this.requireContext(), this, msg, true).execute(*arrayOf(hashmaps, hashmap))
        }
    }

    private fun validateEasyRewardzCustomer(easyId: String, customerType: String) {
        val params = JsonObject()
        params.addProperty("easyId", easyId)
        // The country code is always sent as "91", whatever the picker shows.
        params.addProperty("countryCode", "91")
        if( CommonUtils.isConnectedToInternet(requireContext())) {
            showProgress("", false)
            ApiServiceFactory2.clientAPIService.checkValidCustomer(AppPreferences.getChainID(requireContext()), params)
                .enqueue(object : Callback<GenericResponse> {
                    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                        hideProgress()
                        // Both 200 and 201 count as success. On these codes the body is asserted
                        // non-null.
                        if (response.code()==200 || response.code() ==201) {
                            if (response.body()!!.status) {
                                // Individual customers are checked by the personal phone field;
                                // all other types by the company phone field.
                                if(getSelectedCustomerType() == getString(R.string.individual)){
                                    verifyPhoneAndProceed(customerType)
                                }
                                else {
                                    verifyAlternateAndProceed(customerType)
                                }

                            } else {
                                if (!response.body()!!.status) {
                                    // Either answer proceeds to verification or save. Confirming
                                    // sends "1" and cancelling sends "0".
                                    GenericDialog().showDialog(requireContext(), 0,
                                        getString(R.string.easy_rewardz_registration_heading),
                                        getString(R.string.easy_rewardz_registration_message),
                                        getString(R.string.no_cancel),
                                        getString(R.string.yes)) { which, confirmed ->
                                        if(confirmed){filterText="1"}else{filterText="0"}
                                        if(getSelectedCustomerType() == getString(R.string.individual)){
                                            verifyPhoneAndProceed(customerType)
                                        }
                                        else {
                                            verifyAlternateAndProceed(customerType)
                                        }
                                    }
                                }
                            }
                        } else {
                            // On an error code, a non-empty message in the body wins. Otherwise
                            // the "message" from the error body is shown, and if that is missing
                            // or unreadable, a generic toast.
                            if (response.body() != null && !response.body()!!.status
                                && response.body()!!.message != null && response.body()!!.message!!
                                    .isNotEmpty()) {
                                CommonUtils.showToast(response.body()!!.message)
                                return
                            }
                            if (response.errorBody() != null) {
                                try {
                                    val res = JSONObject(response.errorBody()!!.string())
                                    if (res.has("message")) {
                                        val returnedValue = res["message"]
                                        CommonUtils.showToast(returnedValue as String)
                                    }
                                } catch (e: Exception) {
                                    ErrorHelper.LogD("Exception", e.message)
                                    CommonUtils.showToast(getString(R.string.something_went_wrong))
                                }
                            } else {
                                CommonUtils.showToast(getString(R.string.something_went_wrong))
                            }
                        }
                    }

                    // A network failure only dismisses the progress dialog; no message is shown.
                    override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                        hideProgress()
                    }
                })
        }
        else{
            CommonUtils.showToast(getString(R.string.no_internet))
        }
    }


    private fun verifyPhoneAndProceed(customerType: String) {
        val verify: Boolean = AppPreferences.getVerifyCustomerOnOrder()
        if (verify) {
            // Verification uses the personal phone field. Without verification enabled, the
            // customer is saved directly.
            verifyCustomer(null, null,false, binding.customerForm.etPhone.text.toString(), customerType, false)
        }
        else{
            saveCustomer()
        }
    }

    private fun verifyAlternateAndProceed(customerType: String) {
        val verify: Boolean = AppPreferences.getVerifyCustomerOnOrder()
        if (verify) {
            // Verification here uses the company phone field.
            verifyCustomer(null, null,false, binding.customerForm.etCompanyPhone.text.toString(), customerType, false)
        }
        else{
            saveCompanyCustomer()
        }
    }

    private fun validateAndSubmit(customerType: String) {
        clearErrors()
        // The checks short-circuit left to right, so only the first failing field is flagged.
        if (validateCompanyName() && validateCompanyPhone() && validateCompanyEmail() && validatePhoneNumber() && validateCompanyPan()) {
            if (isHomeDelivery) {
                // Only a present address with an empty first line blocks a home-delivery order; a
                // null address passes.
                if (billingAddress != null) {
                    if (StringUtils.isEmpty(billingAddress!!.addressLine1)) {
                        CommonUtils.showToast("Address required for home delivery orders")
                        return
                    }
                }
                if (shippingAddress != null) {
                    if (StringUtils.isEmpty(shippingAddress!!.addressLine1)) {
                        CommonUtils.showToast("Address required for home delivery orders")
                        return
                    }
                }
            }

            val easyRewardSettings = AppPreferences.getEasyRewardSetting()
            // The EasyRewardz lookup runs only on MainActivity and only while no registration
            // choice has been recorded.
            if(easyRewardSettings && filterText.isEmpty() && activity is MainActivity){
                if (getSelectedCustomerType() == getString(R.string.individual)) {
                    validateEasyRewardzCustomer(binding.customerForm.etPhone.text.toString(), customerType)
                } else {
                    val eid = binding.customerForm.etCompanyPhone.text.toString()
                    validateEasyRewardzCustomer(eid, customerType)
                }
            }
            else{
                val verifyCustomerOnOrder: Boolean = AppPreferences.getVerifyCustomerOnOrder()
                if (verifyCustomerOnOrder) {
                    verifyCustomer(null, null,false, binding.customerForm.etCompanyPhone.text.toString(), customerType, false)
                }
                else{
                saveCompanyCustomer()}
            }
        }
    }
}
