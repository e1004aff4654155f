package com.ixvefen.application.mpos.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity
import com.ixvefen.application.mpos.activities.CustomerListActivity
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.database.KhataDao
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.CustomerGroup
import com.ixvefen.application.mpos.models.Store
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener,
        OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    private var bottomSheetDialog: BottomSheetDialog? = null
    lateinit var searchKey: String
    private var chain: Chain? = null
    private lateinit var binding: ChooseAddressBinding
    private var isHomeDelivery = false
    private var selectedCustomer: Customer? = null
    private var billingAddress: CustomerAddress? = null
    private var customerList = mutableListOf<Customer>()
    private var isNewCustomer = true
    private var customerGroups = mutableListOf<CustomerGroup>()
    private val billingAddresses = mutableListOf<CustomerAddress>()
    private val shippingAddresses = mutableListOf<CustomerAddress>()
    private var isFirstLoad = true

    // Sends the customer to EasyRewards when enabled on the main screen, otherwise hands it back to the calling screen
    fun saveCustomerData(customer: Customer) {
        // The field is replaced with a list holding only this customer while the request is sent.
        // A failure is only logged, so the calling screen gets no customer in this branch.
        if (AppPreferences.getEasyRewardSetting() && activity is MainActivity) {
            customerList = mutableListOf()
            customerList.add(customer)
            try {
                sendCustomerRequest(customer)
            }catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
        else {
            // This local shadows the field, so customerList is left untouched on this path.
            val customerList: MutableList<Customer> = ArrayList()
            customerList.add(customer)
            if (activity is MainActivity) {
                QBApp.getInstance().setCustomerList(customerList)
                isNewCustomer = false
                (requireActivity() as MainActivity).updateCustomerDetails(isHomeDelivery, false)
            } else if (activity is OrderHistoryActivity) {
                // The list is handed over before the back presses so the calling screen already
                // has it when this screen closes.
                isNewCustomer = false
                (requireActivity() as OrderHistoryActivity).setCustomerList(customerList)
                (requireActivity() as OrderHistoryActivity).onBackPressed()
                (requireActivity() as OrderHistoryActivity).onBackPressed()

            } else if (activity is AdvanceSearchActivity) {
                isNewCustomer = false
                (requireActivity() as AdvanceSearchActivity).setCustomerList(customerList)
                (requireActivity() as AdvanceSearchActivity).onBackPressed()
                (requireActivity() as AdvanceSearchActivity).onBackPressed()
            } else if (activity is RefundWithoutInvoiceActivity) {
                QBApp.getInstance().setCustomerList(customerList)
                (requireActivity() as RefundWithoutInvoiceActivity).onBackPressed()

            } else if (activity is CustomerListActivity) {
                (activity as CustomerListActivity).updateCustomerInfo(customer)
            }

            // This runs for every caller on this path, including CustomerListActivity. It takes
            // the company name and email from the form fields, not from the customer object, and
            // any failure is only logged.
            try {
                KhataDao.updateKhataTransactionInfo(binding.customerDetails.etCompanyName.text.toString().trim(), binding.customerDetails.etEmail.text.toString())
            }catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
    }

    // IGST applies to SEZ customers and to GST customers whose address state differs from the outlet's state
    fun isApplyIGST(customer: Customer): Boolean {
        if(customer.taxType.equals("SEZ"))
            return true

        val storeInfo: Store? = storeInfo
        // For other customers, store info, an outlet state, a billing address, a GST number and a
        // billing state must all be present, or the result is false.
        if (null != storeInfo && !StringUtils.isEmpty( storeInfo.outletAddState) && null != billingAddress) {
            val customerGst = customer.gstNumber
            if (customerGst.isNotEmpty()) {
                if (billingAddress!!.state.isNotEmpty()) {
                    // The state comparison ignores case, so "Karnataka" and "karnataka" count as
                    // the same state and give false.
                    if (!billingAddress!!.state.equals(storeInfo.outletAddState, ignoreCase = true))
                        return true
                }
            }
        }
        return false
    }

    /**
     * Falls back to male when no radio button is checked.
     */
    private fun getSelectedGender(): String {
        var gender = getString(R.string.male)
        when (binding.customerDetails.rgGender.checkedRadioButtonId) {
            R.id.rb_male -> gender = getString(R.string.male)
            R.id.rb_female -> gender = getString(R.string.female)
        }
        return gender
    }

    /**
     * Falls back to individual when no radio button is checked.
     */
    private fun getSelectedCustomerType(): String {
        var customerType = getString(R.string.individual)
        when (binding.customerDetails.rgCustomerType.checkedRadioButtonId) {
            R.id.rb_individual -> customerType = getString(R.string.individual)
            R.id.rb_company -> customerType = getString(R.string.company)
        }
        return customerType
    }

    private fun updateCustomerTypeView(isIndividual: Boolean) {
        if (isIndividual) {
            binding.customerDetails.companyDetailsLayout.visibility = View.GONE
            binding.customerDetails.individualDetailsLayout.visibility = View.VISIBLE
            // India and GST fields appear only for individuals whose chain country is India,
            // compared without case. Company customers always hide them.
            if(null != chain && chain!!.regAddCountry.equals("india", ignoreCase = true)) {
                binding.customerDetails.indiaFields.visibility = View.VISIBLE
                binding.customerDetails.gstFields.visibility = View.VISIBLE
            }else{
                binding.customerDetails.indiaFields.visibility = View.GONE
                binding.customerDetails.gstFields.visibility = View.GONE
            }
            focusView(binding.customerDetails.etCustomerName)
        }else{
            focusView(binding.customerDetails.etCompanyName)
            binding.customerDetails.companyDetailsLayout.visibility = View.VISIBLE
            binding.customerDetails.individualDetailsLayout.visibility = View.GONE
            binding.customerDetails.indiaFields.visibility = View.GONE
            binding.customerDetails.gstFields.visibility = View.GONE
        }
        // Address views are refreshed after every type switch because the visible layout has
        // changed.
        refreshAddressViews()
    }

    private fun resetCustomerForm() {
        binding.customerDetails.companyDetailsLayout.visibility = View.GONE
        binding.customerDetails.individualDetailsLayout.visibility = View.VISIBLE
        binding.customerDetails.etCustomerName.setText("")
        binding.customerDetails.etPan.setText("")
        binding.customerDetails.etNotes.setText("")
        binding.customerDetails.etPincode.setText("")
        binding.customerDetails.cbSameAddress.isChecked = true
        binding.customerDetails.tvShippingAddress.text = getString(R.string.none_selected)
        binding.customerDetails.tvBillingAddress.text = getString(R.string.none_selected)
        binding.customerDetails.etPhone.error = null

        binding.customerDetails.tilEmail.error = null
        binding.customerDetails.tilPan.error = null
        focusView(binding.customerDetails.etCustomerName)
        // Clears the app-wide customer selection, and on the main screen also removes the customer
        // shown there.
        QBApp.getInstance().clearCustomerList()
        binding.customerDetails.extraDetailsLayout.visibility = View.GONE
        binding.customerDetails.etCity.setText("")
        if (activity is MainActivity) {
            (activity as MainActivity).removeCustomerDetails()
        }
    }

    /**
     * A null customer sends an empty list, which clears the caller's selection. Other activities
     * receive nothing.
     */
    private fun sendCustomerToCaller(customer: Customer?) {
        val customerList: MutableList<Customer> = ArrayList()
        customer?.let {
            customerList.add(customer)
        }

        if (activity is MainActivity) {
            QBApp.getInstance().setCustomerList(customerList)
            (requireActivity() as MainActivity).updateCustomerDetails(isHomeDelivery, false)
        } else if (activity is OrderHistoryActivity) {
            (activity as OrderHistoryActivity).setCustomerList(customerList)
            (activity as OrderHistoryActivity).onBackPressed()
            (activity as OrderHistoryActivity).onBackPressed()

        } else if (activity is AdvanceSearchActivity) {
            (activity as AdvanceSearchActivity).setCustomerList(customerList)
            (activity as AdvanceSearchActivity).onBackPressed()
            (activity as AdvanceSearchActivity).onBackPressed()
        }
    }

    /**
     * Earlier groups are cleared so the list and the chips always match the latest data.
     */
    private fun showCustomerGroups(groups: List<CustomerGroup>) {
        customerGroups.clear()
        customerGroups.addAll(groups)
        if(groups.isNotEmpty()) {
            binding.customerDetails.customerGroupsContainer.visibility = View.VISIBLE
        }else{
            binding.customerDetails.customerGroupsContainer.visibility = View.GONE
        }
        binding.customerDetails.customerGroupsContainer.removeAllViews()
        val mLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // One LayoutParams object is shared by every chip, giving each chip a left margin of 10
        // pixels.
        mLayoutParams.setMargins(10, 0, 0, 0);
        for (group in groups) {
            // The view is inflated without a parent, so its layout params are set by hand before
            // it is added.
            val groupView: ViewGroup = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_customer_groups, null) as ViewGroup
            groupView.layoutParams = mLayoutParams
            val groupName: TextView = groupView.findViewById(R.id.tv_group_name)
            val crossButton: TextView = groupView.findViewById(R.id.tv_cross)

            groupName.text = group.customerGroupName

            binding.customerDetails.customerGroupsContainer.addView(groupView)
            // The listener captures the group itself rather than a position, so the index is
            // looked up again at click time after earlier removals.
            crossButton.setOnClickListener {
                removeCustomerGroup(group, it)
            }
        }
    }

    /**
     * The index is read before removal because chips were added in the same order as
     * customerGroups. Removing from both keeps them aligned, so later chips still map to the right
     * list entries.
     */
    private fun removeCustomerGroup(customerGroup: CustomerGroup, it: View) {
        if (customerGroups.contains(customerGroup)) {
            val index = customerGroups.indexOf(customerGroup)
            customerGroups.remove(customerGroup)
            binding.customerDetails.customerGroupsContainer.removeViewAt(index)
        }
    }

    /**
     * Builds a comma-separated ID list. For example, groups with IDs 3 and 7 give "3,7," and the
     * trailing comma is then removed to give "3,7".
     */
    private fun getCustomerGroupIds(): String {
        val groupIdList = StringBuilder()
        for (group in customerGroups) {
            val groupId = group.customerGroupID.toString()
            groupIdList.append(groupId).append(",")
        }
        return CommonUtils.removeLastChar(groupIdList.toString())
    }

}
