package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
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
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

// This file holds one section of the customer details screen: the save flow,
// the GST lookup over the network, and the progress dialog helpers.
// Members used here but declared in other sections:
//   fun getCustomerGroupIds(): String
//   fun refreshAddressViews()
//   fun clearFieldErrors()
//   fun refreshAddressSummary()
//   fun isApplyIGST(customer: Customer): Boolean
//   fun saveCustomerData(customer: Customer)
class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
    SelectionDialog.onSelectionListener {
    companion object {

    }
    private var customerList: MutableList<Customer> = arrayListOf()
    var selectedCustomer: Customer? = null
    var selectedCustomer2:Customer? = null
    private var adapter: CustomerAddressAdapter? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var chain: Chain? = null

    var billingAddress: CustomerAddress? = null
    var shippingAddress: CustomerAddress? = null

    private val addressList: MutableList<CustomerAddress> = arrayListOf()

    private lateinit var binding: ChooseAddressBinding


    private var editMode=false
    private var savedCustomer:Customer?=null

    private var gstDetailsValid = true

    lateinit var customerId:String

    private var progressDialog:ProgressDialog?=null

    private fun validateAndSubmit(){
        clearFieldErrors()
        val c=Customer()
        c.firstName=binding.layoutNewAddress.etCompanyName.text.toString().trim()
        c.phone=binding.layoutNewAddress.etPhone.text.toString()
        c.panNumber=binding.layoutNewAddress.etPanNumber.text.toString()
        c.customerPhone=binding.layoutNewAddress.etCustomerPhone.text.toString()
        c.countryCode=binding.layoutNewAddress.countryCodePicker.selectedCountryCode
        c.companyContactPersonName=binding.layoutNewAddress.etContactPersonName.text.toString()
        c.companyContactPersonPhone=binding.layoutNewAddress.etContactPersonPhone.text.toString()
        c.companyContactPersonPhoneCountryCode=binding.layoutNewAddress.contactPersonCountryCodePicker.selectedCountryCode
        // Locale.ROOT keeps the upper-casing the same whatever the device locale is.
        c.gstNumber=binding.layoutNewAddress.etGstNumber.text.toString().uppercase(Locale.ROOT)
        c.email=binding.layoutNewAddress.etEmail.text.toString()
        c.groupIDs=getCustomerGroupIds()
        c.balance=StringUtils.parseDouble(binding.layoutNewAddress.etBalance.text.toString())
        c.customerType="Company"
        // Addresses are attached only when both are set. Otherwise addressList keeps its default.
        if (billingAddress != null && shippingAddress != null)
            c.addressList = listOf(billingAddress!!, shippingAddress!!)
        c.applyIGST=isApplyIGST(c)
        // With GST validation on, the save happens only inside the lookup callback, after a
        // successful response. A failed lookup leaves the customer unsaved.
        if(AppPreferences.enableGSTValidation){
            val gstNumber=binding.layoutNewAddress.etGstNumber.text.toString()
            if(StringUtils.isEmpty(gstNumber)){
                binding.layoutNewAddress.etGstNumber.error=getString(R.string.err_gst_empty)
                return
            }
            // Numbers of 14 characters or fewer are rejected, so at least 15 are needed.
            if(binding.layoutNewAddress.etGstNumber.text.length<=14){
                binding.layoutNewAddress.etGstNumber.error=getString(R.string.err_gst_invalid)
                return
            }
            fetchGstDetails(c,false)
        }else{
            // These IRN checks read savedCustomer, not the customer being built. They apply only
            // when the saved customer is a company with a GST number. The new list needs a first
            // address with addressLine1.
            if((AppPreferences.enableIRN) && savedCustomer?.customerType.equals("company",true) ) {
                if ((savedCustomer?.gstNumber?.length ?:0) > 0) {
                    if ((c.addressList==null || c.addressList?.size==0 ||  StringUtils.isEmpty(c.addressList?.get(0)?.addressLine1))) {
                        CommonUtils.showToast(getString(R.string.please_add_customer_address))
                        return
                    }
                }
            }
            // The saved customer's first address must also carry a pin code.
            if((AppPreferences.enableIRN) && savedCustomer?.customerType.equals("company",true) ) {
                if ((savedCustomer?.gstNumber?.length ?:0) > 0) {
                    if (savedCustomer?.addressList!!.isNotEmpty() && StringUtils.isEmpty(savedCustomer?.addressList!![0].pinCode)) {
                        CommonUtils.showToast(getString(R.string.please_select_valid_customer_address))
                        return
                    }
                }
            }
            saveCustomerData(c)
        }
    }

    // Looks up the entered GST number, fills the company name and address from the result
    // and, when a customer is given, saves it with the looked-up tax type.
    private fun fetchGstDetails(s: Customer?, gstFromSaved: Boolean = false) {
        if (CommonUtils.isConnectedToInternet(activity)) {
            showProgress(getString(R.string.fetching_gst_details),true)
            val requestObject = JsonObject().apply {
                // The request sends the field text as typed, not the upper-cased copy on the
                // customer.
                addProperty("GSTNNumber",binding.layoutNewAddress.etGstNumber.text.toString())
            }
            ApiServiceFactory2.getClientAPIService().getGstDetails(
                AppPreferences.getChainID(activity),
                requestObject
            ).enqueue(object : Callback<JsonObject> {

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    hideProgress()
                    // Only 200 and 201 count as success. Any other code shows a generic error.
                    if (response.code() == 200 || response.code() == 201) {
                        // A missing or false status ends the flow here. The server message, if
                        // any, is shown and nothing is saved.
                        if(!response.body()!!.has("status") || !response.body()!!.get("status").asBoolean){
                            gstDetailsValid=response.body()!!.get("status").asBoolean
                            if(response.body()!!.has("message") && response.body()!!.get("message")!=null){
                                CommonUtils.showToast(response.body()!!.get("message").asString)
                            }
                            return
                        }
                        gstDetailsValid=response.body()!!.get("status").asBoolean
                        CommonUtils.showToast(getString(R.string.gst_details_added))
                        if(response.body()!!.has("data") && response.body()!!.get("data").asJsonObject.has("TradeName")) {
                            if (!response.body()!!.get("data").asJsonObject.get("TradeName").asString
                                    .equals("", true)
                            )
                                binding.layoutNewAddress.etCompanyName.setText(response.body()!!.get("data").asJsonObject.get("TradeName").asString)
                            val address = CustomerAddress.empty()
                            // The first line joins the two lookup fields with a single space. For
                            // example, "A" and "12" give "A 12".
                            address.addressLine1=response.body()!!.get("data").asJsonObject.get("AddrBnm").asString+" "+response.body()!!.get("data").asJsonObject.get("AddrBno").asString
                            address.addressLine2=response.body()!!.get("data").asJsonObject.get("AddrSt").asString
                            address.pinCode=response.body()!!.get("data").asJsonObject.get("AddrPncd").asString
                            address.city=response.body()!!.get("data").asJsonObject.get("AddrLoc").asString
                            address.state=response.body()!!.get("data").asJsonObject.get("state").asString
                            // The country is fixed rather than taken from the response.
                            address.country="India"
                            address.primaryAddress = true
                            // The billing address is always replaced by the looked-up one. The
                            // shipping address is filled only when none was chosen. In that case
                            // both fields point to the same object, so its addressType ends as
                            // SHIPPING because that is set last.
                            billingAddress=address
                            billingAddress?.addressType=GlobalEnum.CustomerAddressType.BILLING
                            if(shippingAddress==null) {
                                address.primaryAddress = true
                                shippingAddress=address
                                shippingAddress?.addressType=GlobalEnum.CustomerAddressType.SHIPPING
                                addressList.add(address)
                            }
                            refreshAddressViews()
                            refreshAddressSummary()
                            // With gstFromSaved true, the lookup only fills the form and never
                            // saves.
                            if(s!=null && !gstFromSaved){
                                if(billingAddress!=null && !StringUtils.isEmpty(billingAddress!!.addressLine1) && shippingAddress!=null && !StringUtils.isEmpty(shippingAddress!!.addressLine1)) {
                                    // Both addresses need a pin code before saving, because the
                                    // lookup can return an empty one.
                                    if((billingAddress!=null && StringUtils.isEmpty(billingAddress!!.pinCode))){
                                        CommonUtils.showToast(getString(R.string.please_select_valid_customer_address))
                                        return
                                    }
                                    if((shippingAddress!=null && StringUtils.isEmpty(shippingAddress!!.pinCode))){
                                        CommonUtils.showToast(getString(R.string.please_select_valid_customer_address))
                                        return
                                    }
                                    if (billingAddress != null && shippingAddress != null)
                                        s.addressList = listOf(billingAddress!!, shippingAddress!!)

                                    // applyIGST is worked out again after the addresses and tax
                                    // type are replaced. The value set in validateAndSubmit was
                                    // computed before them.
                                    s.taxType=response.body()!!.get("data").asJsonObject.get("TxpType").asString
                                    s.applyIGST=isApplyIGST(s)
                                    saveCustomerData(s)
                                }else{
                                    CommonUtils.showToast(getString(R.string.please_add_customer_address))
                                    return
                                }
                            }
                        }
                    } else {
                        CommonUtils.showToast(resources.getString(R.string.something_went_wrong))
                    }
                }

                // On network failure, the throwable's message is shown and nothing is saved.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    hideProgress()
                    CommonUtils.showToast(t.message)
                }
            })
        } else {
            // Without a connection, no request is sent and nothing is saved.
            CommonUtils.showToast("No Internet Available")
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already closed.
     */
    fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    fun showProgress(message: String, cancelStatus: Boolean) {
        // Each call creates a new dialog and drops the previous reference. hideProgress then
        // dismisses only the latest one.
        progressDialog = ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle)
        progressDialog!!.setCancelable(cancelStatus)
        progressDialog!!.setMessage(message)
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }


}
