package com.ixvefen.application.mpos.fragments

import android.content.Context
import android.icu.text.MessageFormat
import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity
import com.ixvefen.application.mpos.activities.CustomerListActivity
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.database.CustomerDatabase
import com.ixvefen.application.mpos.database.KhataDao
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Brand
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.MeasurementUnit
import com.ixvefen.application.mpos.models.ModifierGroup
import com.ixvefen.application.mpos.models.Remark
import com.ixvefen.application.mpos.models.Tax
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener,
    PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    private lateinit var binding: ChooseAddressBinding
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private var savedCustomer: Customer? = null
    private var isNewCustomer = true
    private var isEditMode = false
    lateinit var customerId: String
    private var lastQuery = ""
    private var hasPendingCustomer = false
    private var editMode = false

    private var shippingAddress: CustomerAddress? = null
    private var isHomeDelivery = false
    private var currentCustomer: Customer? = null
    private var adapter: CustomerAddressAdapter? = null
    private var selectedCustomer: Customer? = null
    private val addressList: MutableList<CustomerAddress> = ArrayList()
    private var customerList: MutableList<Customer> = ArrayList()
    private var gstDetailsValid = true



    override fun onEmployeeSelection(employeeID: Int, employeeName: String?) {}

    override fun onMeasurementUnitSelection(measurementUnit: MeasurementUnit?) {}
    override fun onCategorySelection(categoryID: Int, categoryName: String?) {}
    override fun onBrandSelection(brand: Brand?) {}
    override fun onCardTypeSelection(cardType: String?, isWalletType: Boolean) {}
    override fun onModifierGroupSelection(customerGroups: List<ModifierGroup>?) {}
    override fun onTaxSelection(taxList: List<Tax>?) {}
    override fun onRemarksSelection(remark: Remark?) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }




    override fun taskCompleted(isComplete: Boolean, response: HashMap<Int, String>?, url: String?) {
        try {
            // 404 is taken to mean the request never reached the server, so the user sees the
            // no-internet message instead of a server error.
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(
                    activity as Context?,
                    getString(R.string.no_internet)
                )
            } else if (ErrorHelper.getStatusCode(response) == 422) {
                // The response map is keyed by status code, so the body for this call is looked up
                // under the same code that was checked.
                val obj = ErrorHelper.stringToJson(response!![ErrorHelper.getStatusCode(response)])
                if (obj.has("message")) {
                    CommonUtils.showToast(activity as Context?, obj.getString("message"))
                } else {
                    CommonUtils.showToast(
                        activity as Context?,
                        getString(R.string.something_went_wrong)
                    )
                }
            } else if (ErrorHelper.isResponseValid(response)) {
                CommonUtils.showToast(
                    activity as Context?,
                    getString(R.string.customer_update_msg)
                )

                //update local id to DB ID for customer and address locally
                val responseObj =
                    ErrorHelper.stringToJson(response!![ErrorHelper.getStatusCode(response)])
                // The customer id is copied only when the response carries custArray with a
                // customerID. It is then pushed onto every address so each one points at the saved
                // customer.
                if (responseObj.has("custArray") && responseObj.getJSONObject(
                        "custArray"
                    ).has(
                        "customerID"
                    )
                ) {
                    savedCustomer?.customerID = responseObj.getInt("customerID")
                    if (savedCustomer != null) {
                        for (address in savedCustomer!!.addressList) {
                            address.customerId = savedCustomer!!.customerID
                        }
                    }
                }
                if (responseObj.has("address")) {
                    val addresses = responseObj.getJSONArray("address")
                    val addressLength = addresses.length()
                    for (addressCounter in 0 until addressLength) {
                        val addressObj = addresses.getJSONObject(addressCounter)
                        // Each address entry is parsed in its own try, so a malformed entry, or a
                        // null savedCustomer, skips only that entry and the rest are still
                        // matched.
                        try {  //match addresses by their local id and store the server-side id
                            // The server echoes the local id it was sent as appAddressID. Every
                            // address whose local id matches takes the server ID, so duplicate
                            // local ids all get the same ID.
                            val localAddressId =
                                addressObj.getInt("appAddressID")
                            val dbAddressId = addressObj.getInt("ID")
                            savedCustomer!!.addressList.stream()
                                .filter { isMatchingLocalId(localAddressId, it) }
                                .forEach { assignAddressId(dbAddressId, it) }
                        } catch (e: Exception) {
                        }
                    }
                }
                // Each host activity gets the refreshed customer list in its own way.
                // OrderHistoryActivity and AdvanceSearchActivity get back dispatched twice, not
                // once.
                if (activity is MainActivity) {
                    QBApp.getInstance().setCustomerList(customerList)
                    isNewCustomer = false
                    binding.layoutNewAddress.customerInput.clearFocus()
                    binding.layoutNewAddress.customerFormLayout.visibility = View.GONE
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
                    QBApp.getInstance().setCustomerList(customerList)
                    (requireActivity() as RefundWithoutInvoiceActivity).onBackPressed()
                } else if (activity is CustomerListActivity) {
                    (activity as CustomerListActivity).updateCustomerInfo(savedCustomer)
                }
                //Update customer info in local DB
                if (isEditMode) {
                    CustomerDatabase.updateCustomer(savedCustomer, lastQuery)
                } else {
                    CustomerDatabase.insertCustomer(savedCustomer)
                }

                // The name is trimmed but the mobile number is passed as typed.
                KhataDao.updateKhataTransactionInfo(
                    binding.layoutNewAddress.nameInput.text.toString().trim(),
                    binding.layoutNewAddress.mobileInput.text.toString()
                )
            } else {
                CommonUtils.showToast(
                    activity as Context?,
                    getString(R.string.something_went_wrong)
                )
            }
        } catch (e: Exception) {
            // Any failure in this handler is only logged. No toast is shown and none of the later
            // steps run.
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    private fun isMatchingLocalId(localAddressId: Int, address: CustomerAddress): Boolean {
        // localId is converted to Int before comparing, so a value that does not fit or parse
        // throws. The per-address try catches that.
        return address.localId.toInt() == localAddressId
    }

    private fun assignAddressId(dbAddressId: Int, address: CustomerAddress) {
        address.id = dbAddressId
    }



    override fun taskCompletedWithMultipleResponse(
        isComplete: Boolean,
        response: HashMap<String, HashMap<Int, String>>?, map: HashMap<String, String>?
    ) {
    }

    /**
     * Routes each edit to the validator for the field it is attached to, chosen by view id.
     */
    inner class CustomerFieldWatcher internal constructor(private val view: View) :
        TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence, i: Int, i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable) {
            // An empty field clears its error instead of being validated, so a blank field never
            // shows an error. et_qr_code has no branch here, so clearing it leaves any earlier
            // error in place.
            if (editable.toString().isEmpty()) {
                when (view.id) {
                    R.id.et_customer_name-> binding.layoutNewAddress.customerNameInput.error = null
                    R.id.et_company_phone-> binding.layoutNewAddress.companyPhoneInput.error = null

                    R.id.et_company_person_phone-> binding.layoutNewAddress.companyPersonPhoneInput.error = null

                    R.id.et_customer_phone -> binding.layoutNewAddress.customerPhoneInput.error = null
                    R.id.et_customer_pan->binding.layoutNewAddress.customerPanInput.error = null
                    R.id.et_customer_aadhaar->binding.layoutNewAddress.customerAadhaarInput.error = null
                    R.id.et_customer_email-> binding.layoutNewAddress.customerEmailInput.error = null

                    R.id.et_company_pan->binding.layoutNewAddress.companyPanInput.error = null

                }
            } else {
                when (view.id) {
                    R.id.et_qr_code-> validateQrCode()
                    R.id.et_customer_name-> validateCustomerName()
                    R.id.et_company_phone-> validateCompanyPhone()

                    R.id.et_company_person_phone-> validatePhoneNumber()

                    R.id.et_customer_phone -> validateCustomerPhone()
                    R.id.et_customer_pan->validateCustomerPan()
                    R.id.et_customer_aadhaar->validateAadhaarNumber()
                    R.id.et_customer_email-> validateCustomerEmail()
                    R.id.et_company_pan->validateCompanyPan()

                }
            }
        }
    }

    inner class BalanceFetchTask internal constructor() :
        AsyncTask<String?, Void?, HashMap<Int, String>?>() {
        override fun onPreExecute() {
            // The progress shown here is hidden first thing in onPostExecute.
            showProgress(getString(R.string.fetching), false)
        }

        override fun onPostExecute(result: HashMap<Int, String>?) {
            super.onPostExecute(result)
            try {
                hideProgress()
                // Every branch that does not find a balance, including a 404, writes a zero amount
                // to both text views. Nothing is left showing an earlier customer's balance.
                if (ErrorHelper.getStatusCode(result) == 404) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    binding.layoutNewAddress.balanceText.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                    binding.layoutNewAddress.balanceSummaryText.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                } else if (ErrorHelper.isResponseValid(result)) {
                    val responseJson =
                        ErrorHelper.stringToJson(result!![ErrorHelper.getStatusCode(result)])
                    val customer = CustomerDatabase.getCustomerInfo(responseJson)
                    // Only the first customer returned is used. An empty or null list counts as
                    // zero balance.
                    if (customer != null && customer.size > 0) {
                        // The stored balance is shown with its sign flipped. For example, a
                        // balance of 250.0 is displayed as -250.0 and -40.0 as 40.0.
                        if (customer[0].balance != 0.0) {
                            binding.layoutNewAddress.balanceText.text = StringUtils.getCurrencyFormate(
                                -1 * customer[0].balance,
                                QBApp.countryCode
                            )
                            binding.layoutNewAddress.balanceSummaryText.text = StringUtils.getCurrencyFormate(
                                -1 * customer[0].balance,
                                QBApp.countryCode
                            )
                        } else {
                            binding.layoutNewAddress.balanceText.text =
                                StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                            binding.layoutNewAddress.balanceSummaryText.text =
                                StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                        }
                    } else {
                        binding.layoutNewAddress.balanceText.text =
                            StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                        binding.layoutNewAddress.balanceSummaryText.text =
                            StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                    }
                } else {
                    binding.layoutNewAddress.balanceText.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                    binding.layoutNewAddress.balanceSummaryText.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                }
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }

        /**
         * params[0] is the mobile number, sent as {"mobile": <number>}. If it cannot be added, the
         * search still runs with an empty object.
         */
        override fun doInBackground(vararg params: String?): HashMap<Int, String>? {
            val customer = JSONObject()
            try {
                customer.put("mobile", params[0])
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }

            return CustomerDatabase.searchCustomer(customer.toString())
        }
    }

    companion object {
        /**
         * Spells the amount out with ICU's spellout rules for the given language and country. Only
         * the first character is upper-cased, and only when it is lower case.
         */
        fun Double.toWords(language: String, country: String) : String {
            val formatter = MessageFormat("{0,spellout,currency}", Locale(language, country))
            // The value is wrapped in an array because MessageFormat takes its arguments
            // positionally, and {0} refers to the first one.
            return formatter.format(arrayOf(this)).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
        }
    }

}
