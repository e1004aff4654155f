package com.ixvefen.application.mpos.fragments

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.databinding.FragmentAddEditCustomerDetailsBinding
import com.ixvefen.application.mpos.dialogs.DatePickerDialog
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.CustomerGroup
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Implements the back-press listeners of both MainActivity and OrderHistoryActivity, so either
 * activity can forward back presses to this fragment.
 */
class CustomerDetailsFragment : Fragment(),
    MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener,
    PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    /**
     * Assigned only in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAddEditCustomerDetailsBinding
    /**
     * Must be assigned before first read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var phoneNo: String
    private var editMode = false
    private var isNewCustomer = true
    private var isSaveEnabled = false
    private var isHomeDelivery = false
    private var hasPendingCustomer = false
    private var progressDialog: ProgressDialog? = null
    private var customerGroups: List<CustomerGroup> = ArrayList()
    private var adapter: CustomerAddressAdapter? = null
    private var gstDetailsValid = true
    private val customerAddresses: MutableList<CustomerAddress> = ArrayList()
    private val shippingAddresses: MutableList<CustomerAddress> = ArrayList()
    private var datePickerDialog: DatePickerDialog? = null
    private var isEditMode = false
    private var isFirstLoad = true
    private var chain: Chain ?= null
    private var bottomSheetDialog: BottomSheetDialog?=null
    /**
     * Read-only view of selectedCustomer, so callers cannot replace it.
     */
    val mSelectedCustomer: Customer?
        get() = selectedCustomer

    private var selectedCustomer: Customer? = null
    private var setSelectedCustomer: Customer? = null
    private var savedCustomer: Customer? = null

    var billingAddress: CustomerAddress? = null
    var shippingAddress: CustomerAddress? = null

    private var filterText = ""

    private var customerList: List<Customer> = ArrayList()

    private var lastQuery: String = ""





    private var currentCustomer: Customer? = null


    /**
     * Returns lastQuery under another name; it is an empty string until lastQuery is assigned.
     */
    val customerOldPhone: String
        get() = lastQuery
    private var customerCode: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_edit_customer_details, container, false)
        return binding.root
    }

}
