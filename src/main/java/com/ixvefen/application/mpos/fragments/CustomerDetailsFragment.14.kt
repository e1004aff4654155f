package com.ixvefen.application.mpos.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.activities.OrderHistoryActivity
import com.ixvefen.application.mpos.adapter.CustomerAddressAdapter
import com.ixvefen.application.mpos.connections.PostDataAsyncTask
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
import com.ixvefen.application.mpos.database.CustomerGroupDatabase
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.DatePickerDialog
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.CustomerGroup
import com.ixvefen.application.mpos.models.Store
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.CryptoHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Objects

class CustomerDetailsFragment : Fragment(), MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
    SelectionDialog.onSelectionListener {

    // Customer groups-related controls
    private var customerGroups = mutableListOf<CustomerGroup>()

    private var selectedCustomer: Customer? = null
    private var existingCustomer: Customer? = null
    private var updatedCustomer: Customer? = null
    private var selectedAddress: CustomerAddress? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var customerAddressAdapter: CustomerAddressAdapter? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var progressDialog: ProgressDialog? = null
    private lateinit var binding: ChooseAddressBinding
    private var isSaveEnabled = false
    private var isEditMode = false
    lateinit var fragmentSource: String

    private fun loadCustomerGroups(customer: Customer?) {
        if (customer != null) {
            val allCustomerGroups = CustomerGroupDatabase.getCustomerGroupList()

            customerGroups.clear()
            val customerGroupIds = customer.groupIDs
            val customerGroupIdList = customerGroupIds.split(",".toRegex()).toTypedArray()
            if (customerGroupIds.isNotEmpty()) {
                for (customerGroup in allCustomerGroups) {
                    if (customerGroupIdList.contains(customerGroup.customerGroupID.toString())) {
                        customerGroups.add(customerGroup)
                    }
                }
                if (customerGroups.size > 0) {
                    showCustomerGroups(customerGroups)
                }
            }
        }
    }

    fun setQrcode(qrcode: String?) {
        if (!isSaveEnabled) {
            binding.layoutNewAddress.qrcodeField.setText(qrcode)
        }
    }

    private fun hideKeyboard() {
        try {
            if (isAdded) {
                (requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager).hideSoftInputFromWindow(
                    requireView().windowToken, 0
                )
            }
        } catch (e: Exception) {
        }
    }

    private fun sendCustomerOtp(
        dialog: Dialog?,
        customer: Customer?,
        proceedToInvoice: Boolean,
        phone: String?,
        customerType: String?,
        isResendOtp: Boolean
    ) {
        val objLoginResponse = JsonObject()
        showProgress(
            "Verifying Customer...", false
        )
        val storeInfo: Store
        if (AppPreferences.getVerifyCustomerOnOrder()) {
            try {
                objLoginResponse.addProperty(
                    "phone", if (proceedToInvoice) customer?.phone else phone
                )
                storeInfo = getStoreInfo()!!
                objLoginResponse.addProperty("storeID", storeInfo.storeID)
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
            val loyaltyPointsCall =
                ApiServiceFactory2.getClientAPIService().CustomerOtpVerifictaion(
                    AppPreferences.getChainID(context), objLoginResponse
                )
            loyaltyPointsCall.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                        hideProgress()
                        if (response.body() != null && response.body()!!.has("status") && response.body()!!
                                .get("status").asBoolean && response.body()!!
                                .has("otp") && response.body()!!.get("otp") != null
                        ) {
                            if (dialog != null) dialog.dismiss()
                            if (isResendOtp) if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                                bottomSheetDialog!!.dismiss()
                            }
                            val generatedOtp = response.body()!!.get("otp").asString
                            showOtpDialog(
                                generatedOtp,
                                customer,
                                proceedToInvoice,
                                customerType,
                                phone
                            )
                        } else {
                            CommonUtils.showToast(response.body()!!["message"].asString)
                        }
                    } else {
                        CommonUtils.handleError(response, response.code(), true)
                        hideProgress()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                }
            })
        }
    }

    private fun sendCustomerOtpSafely(
        dialog: Dialog?,
        customer: Customer?,
        proceedToInvoice: Boolean,
        phone: String?,
        customerType: String?,
        isResendOtp: Boolean
    ) {
        try {
            this.sendCustomerOtp(
                dialog,
                Objects.requireNonNull(customer),
                proceedToInvoice,
                phone,
                customerType,
                isResendOtp
            )
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    private fun showOtpDialog(
        generatedOtp: String,
        customer: Customer?,
        proceedToInvoice: Boolean,
        customerType: String?,
        phone: String?) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_loyalty_otp, null)
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        bottomSheetDialog!!.setContentView(dialogView)
        bottomSheetDialog!!.show()
        bottomSheetDialog!!.setCanceledOnTouchOutside(false)

        val tvOtpDialogMessage = dialogView.findViewById<TextView>(R.id.tv_otp_dialog_message)
        tvOtpDialogMessage.text =
                "Enter the 4 digit One Time Password (OTP) received on the \ncustomer's registered phone number"

        // Resend OTP
        dialogView.findViewById<View>(R.id.tv_resend_otp)
            .setOnClickListener {
                sendCustomerOtpSafely(
                    bottomSheetDialog, customer, proceedToInvoice, if (proceedToInvoice) customer?.phone else phone,
                    if (proceedToInvoice) customer?.customerType else customerType, true
                )
            }
        dialogView.findViewById<View>(R.id.tv_otp_proceed)
            .setOnClickListener {
                try {
                    if ((dialogView.findViewById<View>(R.id.et_otp) as EditText).text.length == 0) {
                        (dialogView.findViewById<View>(R.id.et_otp) as EditText).error =
                                "Enter OTP"
                    } else if (!(CryptoHelper().generateSHA1(CryptoHelper().generateSHA1(CryptoHelper().generateMD5(
                                CryptoHelper().generateSHA1(
                                    CryptoHelper().generateMD5(
                                        (dialogView.findViewById<View>(R.id.et_otp) as EditText).text.toString()
                                    )
                                )
                            ))
                        ).equals(generatedOtp, ignoreCase = true))
                    ) {
                        (dialogView.findViewById<View>(R.id.et_otp) as EditText).error =
                                "Enter Valid OTP"
                    } else if (CryptoHelper().generateSHA1(CryptoHelper().generateSHA1(
                            CryptoHelper().generateMD5(
                                CryptoHelper().generateSHA1(
                                    CryptoHelper().generateMD5(
                                        (dialogView.findViewById<View>(R.id.et_otp) as EditText).text.toString()
                                    )
                                )
                            ))
                        ).equals(generatedOtp, ignoreCase = true)
                    ) {
                        //Verified
                        bottomSheetDialog!!.dismiss()
                        onOtpVerified(bottomSheetDialog, customer, proceedToInvoice, customerType)
                    }
                } catch (e: Exception) {
                    ErrorHelper.LogD("Exception", e.message)
                }
            }

        dialogView.findViewById<View>(R.id.iv_otp_cross).setOnClickListener {
            bottomSheetDialog!!.dismiss()
        }
        // Dismiss listener to hide the keyboard
        bottomSheetDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
            if (this.isAdded) {
                val view = requireActivity().currentFocus
                if (view != null) {
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                    Objects.requireNonNull<Any>(
                        imm, "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                    )

                    (imm as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        })
        if (resources.getBoolean(R.bool.isTabLayout)) {
            bottomSheetDialog?.window?.setAttributes(
                CommonUtils.getDialogSizeWithHeightInRight(
                    bottomSheetDialog, activity, 0.6
                )
            )
        }
    }

    private fun onOtpVerified(
        dialog: Dialog?,
        customer: Customer?,
        proceedToInvoice: Boolean,
        customerType: String?
    ) {
        if (proceedToInvoice) {
            if (dialog != null) dialog.dismiss()
            if (customer != null) customer.applyIGST = isApplyIGST(customer)
            sendCustomerToCaller(customer)
        } else if ("individual".equals(customerType, ignoreCase = true)) {
            this.saveCustomer()
        } else {
            this.validateAndSubmit()
        }
        Handler().postDelayed(Runnable { this.hideKeyboard() }, 50)
    }

    private fun hideInfoLayout() {
        binding.layoutNewAddress.infoLayout.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

}
