package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
import com.ixvefen.application.mpos.database.CustomerDatabase
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GlobalEnum.CustomerAddressType
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener,
    PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    companion object {
    }

    lateinit var customerOldPhone: String
    private var progressDialog: ProgressDialog? = null
    private var chain: Chain? = null
    private lateinit var binding: ChooseAddressBinding
    private var hasPendingCustomer = false
    private var isEditMode = false
    private var isAddressLoaded = false

    private var currentCustomer: Customer? = null
    private var previousCustomer: Customer? = null
    private var savedCustomer: Customer? = null
    private var selectedCustomer2: Customer? = null
    private var customerType: String = ""
    private var customerList: MutableList<Customer> = ArrayList()
    private var searchText: String = ""
    private var billingAddress: CustomerAddress? = null
    private var shippingAddress: CustomerAddress? = null
    private val customerAddresses: MutableList<CustomerAddress> = mutableListOf()
    private val addressList:MutableList<CustomerAddress> = mutableListOf()


    private fun updatePhoneNumber() {
        if (CommonUtils.isConnectedToInternet(activity)) {
            try {

                val payload = JsonObject()
                // Throws if selectedCustomer2 is null. The catch below only logs it, so no request
                // is sent and the user sees no message.
                payload.addProperty("customerID", selectedCustomer2!!.customerID)

                // Individual customers take the phone from etPassword and others from etCity.
                // saveAddress and the response handler below use the same split.
                if (getSelectedCustomerType() == getString(R.string.individual))
                    payload.addProperty("phone", binding.layoutNewAddress.etPassword.text.toString())
                else
                    payload.addProperty("phone", binding.layoutNewAddress.etCity.text.toString())


                ApiServiceFactory2.getClientAPIService().updateCustomerPhoneNumber(AppPreferences.getChainID(
                    activity
                ), payload).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        // Both checks must pass. A 201 or 204, for example, counts as successful
                        // but still falls through to the generic error toast.
                        if (response.isSuccessful && response.code() == 200) {
                            // response.body()!! throws on an empty body. Every later branch relies
                            // on it being non-null.
                            if (response.body()!!.has("status") && response.body()!!
                                    .get("status").asBoolean
                            ) {
                                // The local record is updated only when the body carries both a
                                // status and a message. This happens whether the status is true or
                                // false.
                                if (response.body()!!.has("message")) {
                                    CommonUtils.showToast(
                                        response.body()!!.get("message").asString
                                    )

                                    if (getSelectedCustomerType() == getString(R.string.individual))
                                        mSelectedCustomer!!.phone = binding.layoutNewAddress.etPassword.text.toString()
                                    else
                                        mSelectedCustomer!!.phone = binding.layoutNewAddress.etCity.text.toString()
                                    // customerOldPhone is lateinit and must be assigned before a
                                    // response arrives. Otherwise this call throws.
                                    CustomerDatabase.updateCustomer(mSelectedCustomer, customerOldPhone)

                                    prepareCustomerData()
                                }
                            } else if (response.body()!!.has("status") && !response.body()!!
                                    .get("status").asBoolean
                            ) {
                                if (response.body()!!.has("message")) {
                                    CommonUtils.showToast(
                                        response.body()!!.get("message").asString
                                    )

                                    if (getSelectedCustomerType() == getString(R.string.individual))
                                        mSelectedCustomer!!.phone = binding.layoutNewAddress.etPassword.text.toString()
                                    else
                                        mSelectedCustomer!!.phone = binding.layoutNewAddress.etCity.text.toString()
                                    CustomerDatabase.updateCustomer(mSelectedCustomer, customerOldPhone)

                                    prepareCustomerData()
                                }
                            }
                        } else {
                            CommonUtils.showToast(
                                activity!!.resources.getString(
                                    R.string.something_went_wrong
                                )
                            )
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        CommonUtils.showToast(t.message)
                    }
                })


            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        } else {
            // When offline, no request is made and nothing is changed locally.
            CommonUtils.showToast("No Internet Available")
        }
    }

    private fun confirmPhoneUpdate(account: Boolean, newPhone: String) {
        // When the number already exists, "yes" only reloads customer data and does not call
        // updatePhoneNumber.
        if (account) {
            GenericDialog().showDialog(activity, 0, "Alert!!",
                "Phone number($newPhone) is already exist. Do you want to update?",
                getString(R.string.no),
                getString(R.string.yes),
                { which, c ->
                    if (c) {
                        prepareCustomerData()
                    }
                })
        } else {
            GenericDialog().showDialog(activity, 0, "Alert!!", " Do you want to update Phone number - $newPhone ?",
                getString(R.string.no),
                getString(R.string.yes), { which, c ->
                    if (c) {
                        updatePhoneNumber()
                    }
                })
        }

    }



    private fun saveAddress(preselectedAddress: CustomerAddress?, type: CustomerAddressType?) {
        var addr = preselectedAddress

        // With GST validation on and etLastName filled, an address shared by billing and shipping
        // (same localId and id) is not edited in place. A fresh empty address takes the form
        // values instead.
        if (AppPreferences.getEnableGSTValidation()){
            if (!StringUtils.isEmpty(binding.layoutNewAddress.etLastName.text.toString())){
                if (addr != null && billingAddress != null && shippingAddress != null && billingAddress!!.localId == shippingAddress!!.localId
                    && billingAddress!!.id == shippingAddress!!.id
                )
                    addr = CustomerAddress.empty()
            }
        }

        if (addr == null) {
            addr = CustomerAddress.empty()
        }


        val address = addr!!
        val binding = binding.layoutNewCustomer

        // Falls back to 0 when no customer has been saved yet.
        address.customerId = savedCustomer?.customerID ?: 0
        address.addressLine1 = binding.addressLine1.text.toString()
        address.addressLine2 = binding.addressLine2.text.toString()
        address.city = binding.city.text.toString()
        address.pinCode = binding.zipCode.text.toString()

        val selectedChain = chainInfo
        // For a chain registered in India, the state comes from the spinner. Everywhere else it
        // comes from the free-text field.
        if (selectedChain != null && !StringUtils.isEmpty(selectedChain.regAddCountry)
            && selectedChain.regAddCountry.equals("India", ignoreCase = true)
        ) {
            address.state = binding.stateSpinner.selectedItem.toString()
        } else {
            address.state = binding.state.text.toString()
        }

        // The spinner's placeholder is stored as an empty state, not as a value.
        if (address.state == "Select State") {
            address.state = ""
        }

        address.country = binding.country.text.toString()

        address.name = binding.name.text.toString()
        address.email = binding.email.text.toString()
        address.phoneNumber = binding.phoneNumber.text.toString()
        address.countryCode = binding.phoneCodePicker.selectedCountryCode

        if (getSelectedCustomerType() == getString(R.string.individual))
            address.customerPhoneNumber = this.binding.layoutNewAddress.etPassword.text.toString()
        else
            address.customerPhoneNumber = this.binding.layoutNewAddress.etCity.text.toString()

        // When one slot pointed at the same address as the other (matching localId and id), the
        // other slot is refreshed too, so both keep showing the edit.
        when (type) {
            CustomerAddressType.SHIPPING -> {
                shippingAddress = address.clone().apply { this.addressType = CustomerAddressType.SHIPPING }

                if (billingAddress != null && billingAddress!!.localId == address.localId && billingAddress!!.id == address.id)
                    billingAddress = address.clone().apply { this.addressType = CustomerAddressType.BILLING }
            }

            CustomerAddressType.BILLING -> {
                billingAddress = address.clone().apply { this.addressType = CustomerAddressType.BILLING }

                if (shippingAddress != null && shippingAddress!!.localId == address.localId && shippingAddress!!.id == address.id)
                    shippingAddress = address.clone().apply { this.addressType = CustomerAddressType.SHIPPING }
            }

            // A null type assigns the address to both billing and shipping.
            null -> {
                billingAddress = address.clone().apply { this.addressType = CustomerAddressType.BILLING }
                shippingAddress = address.clone().apply { this.addressType = CustomerAddressType.SHIPPING }
            }

            else -> {
                // other address types leave both addresses unchanged
            }
        }
        // In GST mode the address is appended without removing an older entry with the same
        // localId. The list can then hold several entries per localId.
        if (AppPreferences.getEnableGSTValidation()) {
            if (!StringUtils.isEmpty(this.binding.layoutNewAddress.etLastName.text.toString())) {
                customerAddresses.add(address)
                refreshAddressViews()
                return
            }
        }
        // Outside GST mode, an entry is replaced by localId, so at most one entry per localId
        // remains. The updated one moves to the end.
        customerAddresses.removeIf { item ->
            item.localId == address.localId
        }
        customerAddresses.add(address)
        refreshAddressViews()
    }

    private fun refreshAddressViews() {
        val binding = binding.layoutNewAddress
        if (getSelectedCustomerType() == getString(R.string.individual)){
            // The empty-state section shows only when addressList is empty and at least one of
            // billing or shipping is unset. A non-empty addressList always leads to the summary
            // branch.
            if (addressList.isEmpty() && (billingAddress == null || shippingAddress == null)){
                binding.llSection9.visibility = View.GONE
                binding.llSection2.visibility = View.VISIBLE

            }else{
                binding.llSection9.visibility = View.VISIBLE
                binding.llSection2.visibility = View.GONE



                    // The shippingAddress!! and billingAddress!! reads below throw if either is
                    // still null after this call.
                    selectDefaultAddresses()

                binding.tvValue9.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2))
                binding.tvValue9.text = formatAddress(shippingAddress!!)
                // The listener reads shippingAddress at click time, so it opens whatever address
                // is current then, not the one shown now.
                binding.ivPhoneStatus.setOnClickListener {
                    showAddressChooser(
                        shippingAddress!!,
                        CustomerAddressType.SHIPPING
                    )
                }


                binding.tvLabel10.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2))
                binding.tvLabel10.text = formatAddress(billingAddress!!)
                binding.ivSsnStatus.setOnClickListener {
                    showAddressChooser(
                        billingAddress!!,
                        CustomerAddressType.BILLING
                    )
                }
            }
        }else{
            // Same rule as the individual branch, but applied to the non-individual sections and
            // views.
            if (addressList.isEmpty() && (billingAddress == null || shippingAddress == null)){
                binding.llSection8.visibility = View.GONE
                binding.llSection1.visibility = View.VISIBLE

            }else{
                binding.llSection8.visibility = View.VISIBLE
                binding.llSection1.visibility = View.GONE



                    selectDefaultAddresses()

                binding.tvValue8.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2))
                binding.tvValue8.text = formatAddress(shippingAddress!!)
                binding.ivEmailStatus.setOnClickListener {
                    showAddressChooser(
                        shippingAddress!!,
                        CustomerAddressType.SHIPPING
                    )
                }


                binding.tvLabel9.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2))
                binding.tvLabel9.text = formatAddress(billingAddress!!)
                // With GST validation on and etLastName filled, the billing chooser icon is
                // hidden. Its click listener is still set below.
                if (AppPreferences.getEnableGSTValidation()){
                    if (!StringUtils.isEmpty(binding.etLastName.text.toString())){
                        binding.ivDobStatus.visibility = View.GONE

                    }
                }
                binding.ivDobStatus.setOnClickListener {
                    showAddressChooser(
                        billingAddress!!,
                        CustomerAddressType.BILLING
                    )
                }
            }
        }

    }

}
