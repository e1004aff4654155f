package com.ixvefen.application.mpos.fragments

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.activities.ScanQRCodeActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.database.CustomerDatabase
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.CustomerGroup
import com.ixvefen.application.mpos.utils.CommonUtils
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class CustomerDetailsFragment : Fragment(),
    MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener,
    PostDataAsyncTask.OnTaskCompleted,
    SelectionDialog.onSelectionListener {

    private var bottomSheet: com.google.android.material.bottomsheet.a_2? = null
    private var adapter: CustomerAddressAdapter? = null
    lateinit var phoneNo: String
    private var progressDialog: ProgressDialog? = null
    private var chain: Chain? = null
    private lateinit var binding: ChooseAddressBinding
    private var isSaveEnabled: Boolean = false
    private var isLoaded: Boolean = false
    private var selectedCustomer: Customer? = null
    private var currentCustomer: Customer? = null

    private var selectedCustomer2: Customer? = null

    private var searchText: String = ""
    private var customerList: List<Customer> = ArrayList()
    private var lastQuery: String = ""
    private var companyMode: Boolean = true
    private var customerGroups: List<com.ixvefen.application.mpos.models.CustomerGroup> = ArrayList()
    private val addressList: MutableList<CustomerAddress> = ArrayList()

    /**
     * Click Listeners
     */

    private fun onNextClicked(view: View) {
        showDateOfBirthPicker()
    }

    /**
     * In create mode (companyMode true) the customer is always prepared without a duplicate check.
     * Otherwise the phone field depends on the selected type, and the phone is checked against the
     * customer database before saving.
     */
    private fun onSaveClicked2(view: View) {

        if(!companyMode){
            if(getSelectedCustomerType().equals(getString(R.string.individual))){
                if(validateCustomerPhone()) {

                    // No customer is loaded, so this is a new entry. A phone already stored goes
                    // to confirmation with true instead of being saved directly.
                    if(selectedCustomer2 == null)
                    {
                        val isExist = CustomerDatabase.isCustomerExist(binding.customerDetails.etCustomerPhone.text.toString().trim())

                        if(!isExist){
                            QBApp.getInstance().sendFirebaseEvent("NewCustomerDetailFragment", "customer_updated", "Customer is updated")
                            prepareCustomerData()
                        }else{
                            confirmPhoneUpdate(true, binding.customerDetails.etCustomerPhone.text.toString().trim())
                        }

                    }else {
                        // lastQuery is the phone the loaded customer was found by. Confirmation is
                        // asked only when that phone exists and the field now holds a different
                        // one.
                        val contain = CustomerDatabase.isCustomerExist(lastQuery)
                        if (contain) {
                            // The comparison ignores case and uses the untrimmed field text, while
                            // the trimmed text is passed on.
                            if(!binding.customerDetails.etCustomerPhone.text.toString().equals(lastQuery, true)) {
                                confirmPhoneUpdate(false, binding.customerDetails.etCustomerPhone.text.toString().trim())
                            }else{
                                prepareCustomerData()
                            }
                        }else{
                            prepareCustomerData()
                        }
                    }

                }
            }else{
                if(validateCompanyPhone()) {

                    if(selectedCustomer2 == null)
                    {
                        val isExist = CustomerDatabase.isCustomerExist(binding.customerDetails.etCompanyPhone.text.toString().trim())
                        if(!isExist){
                            QBApp.getInstance().sendFirebaseEvent("NewCustomerDetailFragment", "customer_updated", "Customer is updated")
                            prepareCustomerData()
                        }else{
                            confirmPhoneUpdate(true, binding.customerDetails.etCompanyPhone.text.toString().trim())
                        }

                    }else {
                        val contain = CustomerDatabase.isCustomerExist(lastQuery)
                        if (contain) {
                            if(!binding.customerDetails.etCompanyPhone.text.toString().equals(lastQuery, true)) {
                                confirmPhoneUpdate(false, binding.customerDetails.etCompanyPhone.text.toString().trim())
                            }else{
                                prepareCustomerData()
                            }
                        }else{
                            prepareCustomerData()
                        }
                    }

                }
            }
        }else{
            QBApp.getInstance().sendFirebaseEvent("NewCustomerDetailFragment", "customer_created", "New customer is created")
            prepareCustomerData()
        }

            // This runs after whichever branch above was taken, including when phone validation
            // failed. The text comparison ignores case.
            if (CommonUtils.getManufacturerAndModelName().equals("Pax e700", true)) {
                if (activity is MainActivity) {
                    (activity as MainActivity).showOrderDetailsFragment()
                }
            }



    }

    private fun onPhoneValidate(view: View) {
        // phoneNo is assigned before validation, so it holds the last entered text even when that
        // text is rejected.
        phoneNo = binding.customerDetails.etCustomerPhone.text.toString()
        if (phoneNo.isNotEmpty() && CommonUtils.checkValidNumber(phoneNo)) {

            if(binding.customerDetails.etCustomerName.text.toString().isEmpty()){
                binding.customerDetails.tilCustomerName.error = getString(R.string.err_msg_name)
                focusView(binding.customerDetails.etCustomerName)
            }else {
                // Each valid tap toggles the address form. fillAddressForm runs both when the form
                // opens and when it closes.
                binding.layoutNewCustomer.layoutAddressForm.visibility =
                    if (binding.layoutNewCustomer.layoutAddressForm.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                fillAddressForm()
            }

        } else {
            binding.customerDetails.tilCustomerPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCustomerPhone)
        }
    }

    private fun onCompanyPhoneValidate(view: View) {
        phoneNo = binding.customerDetails.etCompanyPhone.text.toString()
        if (phoneNo.isNotEmpty() && CommonUtils.checkValidNumber(phoneNo)) {

            // The company name is required before the address form can open, just as the customer
            // name is for individuals.
            if(binding.customerDetails.etCompanyName.text.toString().isEmpty()){
                binding.customerDetails.tilCompanyName.error = getString(R.string.err_msg_company_name)
                focusView(binding.customerDetails.etCompanyName)
            }else {
                binding.layoutNewCustomer.layoutAddressForm.visibility =
                    if (binding.layoutNewCustomer.layoutAddressForm.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                fillAddressForm()
            }

        } else {
            binding.customerDetails.tilCompanyPhone.error = getString(R.string.err_msg_mobile)
            focusView(binding.customerDetails.etCompanyPhone)
        }
    }

    private fun hideSection(view: View) {
        binding.layoutNewCustomer.layoutAddressForm.visibility = View.GONE
    }

    /**
     * The group and checkedId arguments are ignored. The view follows the type read back from the
     * current selection.
     */
    private fun onCustomerTypeChanged(group: RadioGroup?, checkedId: Int) {
        if(getSelectedCustomerType().equals(getString(R.string.individual))){
            updateCustomerTypeView(true)
        }else{
            updateCustomerTypeView(false)
        }
    }

    private fun onDismissClicked(view: View) {
        binding.customerDetails.layoutCustomerInfo.visibility = View.GONE
        resetCustomerForm()
    }

    private fun onCustomerGroupClick(view: View) {
        SelectionDialog(this)
            .showCustomerGroup(activity,LayoutInflater.from(requireContext()), customerGroups)
    }

    // Opens the QR scanner when the drawable at the end of the field is tapped.
    private fun onDrawableTouch(p0: View?, event: MotionEvent): Boolean {
        // Cleared on every touch of the scan field, not only on taps that open the scanner.
        isSaveEnabled = false
        if (event.action == MotionEvent.ACTION_UP) {

                // Index 2 is the right-hand compound drawable. The tap counts when its x is inside
                // that drawable's width measured from the field's right edge. For example, right
                // 1000 and width 64 accept rawX from 936.
                if (event.rawX >= (binding.customerDetails.etScanCode.right - binding.customerDetails.etScanCode.compoundDrawables[2].bounds.width())) {
                    checkPermission()
                    // Returning true consumes the tap. Returning false leaves normal cursor and
                    // focus handling in place.
                    return true
                }

        }
        return false
    }

    private fun onLookupClick(view: View) {
        try {
            // If no customer is selected, the !! throws. The exception is caught and logged, so
            // the tap has no other effect.
            BalanceFetchTask().execute(selectedCustomer2!!.phone)
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    private fun onRetryLookupClick(view: View) {
        try {
            BalanceFetchTask().execute(selectedCustomer2!!.phone)
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    fun checkPermission() {
        Dexter.withActivity(activity)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    // Started from the activity, so the result with code 1001 is delivered to the
                    // activity's onActivityResult, not to this fragment.
                    activity!!.startActivityForResult(Intent(activity, ScanQRCodeActivity::class.java), 1001)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    // check for permanent denial of permission
                    if (response.isPermanentlyDenied) {
                        openSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing a rationale.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    fun openSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.permission_required))
        builder.setMessage(getString(R.string.permission_required_message))
        builder.setPositiveButton(
            getString(R.string.go_to_setting)
        ) { dialog: DialogInterface, which: Int -> onGoToSettingsClicked(dialog, which) }
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog: DialogInterface, which: Int -> onCancelClicked(dialog, which) }
        builder.show()
    }

    private fun onGoToSettingsClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        showsettings()
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    fun showsettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" URI with this app's package name opens its own details page, where the
        // camera permission can be granted by hand.
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        requireActivity().startActivityForResult(intent, 101)
    }

}
