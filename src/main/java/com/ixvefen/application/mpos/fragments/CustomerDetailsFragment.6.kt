package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.utils.GlobalEnum
import com.ixvefen.application.mpos.views.TextViewSemiBold

// Customer details screen: picks default billing and shipping addresses, formats an
// address for display and shows the address chooser list.
class CustomerDetailsFragment : Fragment() , MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
    SelectionDialog.onSelectionListener {
    lateinit var source: String
    private var progressDialog: ProgressDialog? = null
    private lateinit var binding: ChooseAddressBinding
    private var isHomeDelivery: Boolean = false
    private var selectedCustomer: Customer? = null
    private var billingAddress: CustomerAddress? = null
    private var shippingAddress: CustomerAddress? = null
    private var chain: Chain? = null
    private var searchQuery = ""
    private var customers: MutableList<Customer> = ArrayList()
    private var filterText = ""
    private val customerAddresses = mutableListOf<CustomerAddress>()
    private val addressList = mutableListOf<CustomerAddress>()
    private var adapter: CustomerAddressAdapter? = null
    private fun selectDefaultAddresses() {
        if (shippingAddress==null)
        {
            // Throws NoSuchElementException when addressList is empty, so callers must load at
            // least one address first. With no primary address, the first entry becomes the
            // default.
            val address=addressList.firstOrNull {it.isPrimaryAddress} ?: addressList.first  ()
            address .addressType= GlobalEnum.CustomerAddressType.SHIPPING
            shippingAddress=address
        }
        if (billingAddress==null)
        {
            val address=addressList.firstOrNull {it.isPrimaryAddress} ?: addressList.first  ()
            address .addressType= GlobalEnum.CustomerAddressType.BILLING
            billingAddress=address
        }
    }
    /**
     * Builds up to three lines: street, then city/state/pin/country, then contact. Example: line1
     * "12 Main St", line2 "Flat 4", city "Pune", country "India" gives "12 Main St, Flat 4\nPune,
     * India\n". Missing fields are skipped with their separators, so a line can end in ", ".
     */
    private fun formatAddress(address: CustomerAddress): String {
        val sb = StringBuilder()

        if (!StringUtils.isEmpty(address.addressLine1)) {
            sb.append("${address.addressLine1}, ")
        }
        if (!StringUtils.isEmpty(address.addressLine2)) {
            sb.append("${address.addressLine2}\n")
        }
        if (!StringUtils.isEmpty(address.city)) {
            sb.append("${address.city}, ")
        }
        if (!StringUtils.isEmpty(address.state)) {
            sb.append("${address.state}, ")
        }
        if (!StringUtils.isEmpty(address.pinCode)) {
            sb.append("${address.pinCode}, ")
        }
        if (!StringUtils.isEmpty(address.country)) {
            sb.append("${address.country}\n")
        }
        if (!StringUtils.isEmpty(address.name)) {
            sb.append("${address.name}, ")
        }
        if (!StringUtils.isEmpty(address.phoneNumber)) {
            sb.append("${address.phoneNumber}\n")
        }
        if (!StringUtils.isEmpty(address.email)) {
            sb.append("${address.email}\n")
        }

        return sb.toString()
    }

    //region Choose Address
    private fun showAddressChooser(currentAddress: CustomerAddress, addressType: GlobalEnum.CustomerAddressType) {
        // Nothing to choose from, so the panel is never shown.
        if (addressList.isEmpty() && customerAddresses.isEmpty()) return

        binding.chooseAddress.visibility = View.VISIBLE

        val heading = if (addressType == GlobalEnum.CustomerAddressType.BILLING) "Billing" else "Shipping"
        binding.chooseAddress.findViewById<TextViewSemiBold>(R.id.tvChooseAddressTitle).text = "Choose $heading Address"

        binding.chooseAddress.findViewById<View>(R.id.noAddressView).visibility = View.GONE

        binding.chooseAddress.findViewById<RecyclerView>(R.id.rvAddresses).visibility = View.VISIBLE
        // distinctBy keeps the first entry per id, so an addressList entry wins over a
        // customerAddresses entry with the same id.
        val mergedList = (addressList + customerAddresses)
            .distinctBy { it.id }
        adapter = CustomerAddressAdapter(
            mergedList,
            { selectedAddress ->
                // On select
                binding.layoutNewCustomer.addressFormLayout.visibility = View.GONE
                binding.chooseAddress.visibility = View.GONE
                // The chooser builds a fresh adapter each time it opens, so the old one is dropped
                // on selection.
                adapter = null

                val newAddr = selectedAddress.copy().apply {
                    // The type comes from currentAddress. The addressType parameter only decides
                    // which setter runs below.
                    this.addressType = currentAddress.addressType
                    this.isPrimaryAddress = true
                }

                if (addressType == GlobalEnum.CustomerAddressType.BILLING) {
                    setBillingAddress(newAddr)
                } else {
                    setShippingAddress(newAddr)
                }

                refreshAddressViews()
            },
            { editedAddress ->
                // On edit
                binding.layoutNewCustomer.addressFormLayout.visibility =
                    if (binding.layoutNewCustomer.addressFormLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE

                fillAddressForm(editedAddress)
            }
        )
        binding.chooseAddress.findViewById<RecyclerView>(R.id.rvAddresses).adapter = adapter
        binding.chooseAddress.findViewById<RecyclerView>(R.id.rvAddresses).layoutManager = LinearLayoutManager(activity)

        // Listeners are set again on every open, replacing the earlier ones.
        binding.chooseAddress.findViewById<TextViewSemiBold>(R.id.tvAddNewAddress)
            .setOnClickListener { onAddressToggleClick(it) }
        binding.chooseAddress.findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener { onCloseClick(it) }
    }
    private fun onAddressToggleClick(view: View) {
        binding.layoutNewCustomer.addressFormLayout.visibility = if (binding.layoutNewCustomer.addressFormLayout.visibility == View.VISIBLE)
            View.GONE else View.VISIBLE

        fillAddressForm()
    }
    private fun onCloseClick(view: View) {
        binding.chooseAddress.visibility = View.GONE
        adapter = null
    }
    //endregion

}
