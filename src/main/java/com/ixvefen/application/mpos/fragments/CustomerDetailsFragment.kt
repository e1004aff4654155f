/*
 * Runs the screen that adds or edits a customer: it fills the form from a customer passed in the
 * arguments, checks the individual or company fields as they are typed, keeps the billing and
 * shipping addresses, and saves the result. On save, prepareCustomerData puts the current phone on
 * the addresses and hands off to submitDetails for individuals or validateAndSubmit for companies.
 * Either may first go through a reward check, an OTP sheet or a GST lookup. The finished customer
 * is then either posted through PostDataAsyncTask, with the result arriving in taskCompleted, or
 * handed straight to the host activity. Fields such as billingAddress, shippingAddress,
 * customerList, savedCustomer, lastQuery and filterText carry values between these asynchronous
 * steps, so the order in which they run matters.
 */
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
import com.ixvefen.application.mpos.databinding.ChooseAddressBinding
import com.ixvefen.application.mpos.dialogs.DatePickerDialog
import com.ixvefen.application.mpos.dialogs.SelectionDialog
import com.ixvefen.application.mpos.models.Chain
import com.ixvefen.application.mpos.models.Customer
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.CustomerGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.utils.AppPreferences
import java.util.ArrayList
import android.annotation.SuppressLint
import android.os.Message
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import com.ixvefen.application.mpos.activities.CustomerListActivity
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.StoreDbUtils
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.models.Store
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.gson.JsonObject
import org.json.JSONObject
import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.widget.RadioGroup
import com.ixvefen.application.mpos.activities.ScanQRCodeActivity
import com.ixvefen.application.mpos.database.CustomerDatabase
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import androidx.core.content.ContextCompat
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.utils.GlobalEnum.CustomerAddressType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvefen.application.mpos.utils.GlobalEnum
import com.ixvefen.application.mpos.views.TextViewSemiBold
import android.graphics.Typeface
import android.os.Handler
import android.util.Patterns
import android.view.WindowManager
import com.ixvefen.application.mpos.connections.ApiUrls
import com.ixvefen.application.mpos.database.KhataDao
import com.ixvefen.application.mpos.models.GenericResponse
import com.ixvefen.application.mpos.utils.GsonFactory
import org.json.JSONArray
import java.util.Locale
import android.widget.LinearLayout
import android.widget.TextView
import android.app.Dialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ixvefen.application.mpos.database.CustomerGroupDatabase
import com.ixvefen.application.mpos.utils.CryptoHelper
import java.util.Objects
import android.icu.text.MessageFormat
import android.os.AsyncTask
import android.widget.Toast
import com.ixvefen.application.mpos.models.Brand
import com.ixvefen.application.mpos.models.MeasurementUnit
import com.ixvefen.application.mpos.models.ModifierGroup
import com.ixvefen.application.mpos.models.Remark
import com.ixvefen.application.mpos.models.Tax
import java.util.HashMap

/**
 * Implements the back-press listeners of both MainActivity and OrderHistoryActivity, so either
 * activity can forward back presses to this fragment.
 *
 * Handles back presses from MainActivity and OrderHistoryActivity, async post results and
 * selection-dialog picks for the customer form.
 */
class CustomerDetailsFragment : Fragment(),
    MainActivity.OnBackPressListener,
    OrderHistoryActivity.OnBackPressListener,
    PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    /**
     * Data-binding root created in onCreateView. Every other method reads its views through it, so
     * none of them may run before the view is inflated, because reading a lateinit property before
     * it is set throws.
     */
    private lateinit var binding: ChooseAddressBinding
    /**
     * Set from the loaded customer in showCustomer, or from the phone field when a validate button
     * is tapped. It is lateinit, so reading it before either of those has run throws.
     */
    lateinit var phoneNo: String
    private var editMode = false
    private var isNewCustomer = true
    /**
     * Gate for setQrcode: a scanned code is written into the QR field only while this is false.
     * onDrawableTouch sets it to false on every touch of that field, before the scanner can open.
     */
    private var isSaveEnabled = false
    /**
     * Taken from the IS_HOME_DELIVERY argument. When true, submitDetails and validateAndSubmit
     * refuse to continue while a billing or shipping address that is present has an empty first
     * line. It is also passed on to MainActivity.updateCustomerDetails.
     */
    private var isHomeDelivery = false
    /**
     * Read from the Is_BottomSheetNeeded argument in applyArguments. When true, onViewCreated
     * treats the screen as a brand-new customer entry: it hides the summary and opens the phone
     * fields for typing.
     */
    private var hasPendingCustomer = false
    /**
     * Holds the dialog from the latest showProgress call. hideProgress dismisses only this
     * instance.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Groups attached to the customer being edited. The order of this list matches the tag views
     * in flTags, and removeCustomerGroup relies on that when it removes a view at the same index.
     * getCustomerGroupIds joins the list into the groupIDs string that is saved.
     */
    private var customerGroups: MutableList<CustomerGroup> = ArrayList()
    /**
     * Adapter of the address chooser list. It is set to null each time the chooser or the address
     * form closes.
     */
    private var adapter: CustomerAddressAdapter? = null
    /**
     * Status of the last GST lookup. It starts true, so sendCustomerRequest posts directly until a
     * lookup reports a false or missing status. From then on, sendCustomerRequest runs a lookup
     * again before it posts.
     */
    private var gstDetailsValid = true
    /**
     * Addresses added or edited in this session, plus the customer's own list when one is loaded.
     * showAddressChooser merges it with addressList. saveAddress replaces entries here by localId.
     */
    private val customerAddresses: MutableList<CustomerAddress> = ArrayList()
    private val shippingAddresses: MutableList<CustomerAddress> = ArrayList()
    /**
     * One picker is shared by both date fields. Opening either picker replaces it, and each pick
     * callback dismisses whichever picker is current.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Taken from IS_EDIT_MODE, and false when that key is missing. It controls whether the edit
     * sections show and which progress text sendCustomerRequest uses. It also decides whether
     * taskCompleted updates or inserts the local customer row.
     */
    private var isEditMode = false
    private var isFirstLoad = true
    /**
     * Chain info captured once in onViewCreated. The India checks in layout and validation read
     * this copy, and onViewCreated and submitDetails dereference it with !!, so chain info must be
     * available when the fragment is shown.
     */
    private var chain: Chain ?= null
    /**
     * The OTP bottom sheet built by showOtpDialog. A resend with isResendOtp dismisses the one
     * still showing once the new OTP has arrived.
     */
    private var bottomSheetDialog: BottomSheetDialog?=null
    /**
     * Read-only view of selectedCustomer, which only the customer argument sets. updatePhoneNumber
     * writes the new phone through it with !!, so that path needs the customer argument to have
     * been given.
     */
    val mSelectedCustomer: Customer?
        get() = selectedCustomer

    /**
     * Customer from the customer argument. populateForm runs a GST refresh for a loaded customer
     * only while this or selectedCustomer2 is still null.
     */
    private var selectedCustomer: Customer? = null
    private var setSelectedCustomer: Customer? = null
    /**
     * The customer last sent by sendCustomerRequest. taskCompleted writes the server IDs into this
     * same object and stores it locally. The IRN checks in validateAndSubmit also read its type,
     * GST number and addresses.
     */
    private var savedCustomer: Customer? = null

    /**
     * Billing and shipping addresses chosen for the customer. saveAddress, the chooser,
     * populateForm, selectDefaultAddresses and the GST lookup all assign them. Both save paths
     * attach them to the customer only when both are non-null.
     */
    var billingAddress: CustomerAddress? = null
    var shippingAddress: CustomerAddress? = null

    /**
     * Registration flag that sendCustomerRequest sends to the reward service. It is empty until
     * the reward check answers, then "1" or "0" from the registration dialog, or "0" set by
     * sendCustomerRequest. Once it is non-empty, submitDetails and validateAndSubmit skip the
     * reward check.
     */
    private var filterText = ""

    /**
     * One-customer list filled by saveCustomer or by the reward branch of saveCustomerData before
     * the post. taskCompleted hands this same list to the host, so it must be filled before the
     * post returns.
     */
    private var customerList: MutableList<Customer> = ArrayList()

    /**
     * Phone of the loaded customer. populateForm takes it from the individual or company phone
     * field, depending on the type spinner. The save flow compares the edited phone with it to
     * detect a change, and local updates use it as the old key.
     */
    private var lastQuery: String = ""





    private var currentCustomer: Customer? = null


    /**
     * Exposes lastQuery. It is empty until populateForm has run for a loaded customer.
     */
    val customerOldPhone: String
        get() = lastQuery
    /**
     * Phone from the customerPhone argument. applyArguments writes it into the phone field, and
     * onViewCreated writes it again when hasPendingCustomer is set.
     */
    private var customerCode: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through DataBindingUtil so that binding is ready before onViewCreated reads any
        // view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_edit_customer_details, container, false)
        return binding.root
    }
    lateinit var source: String
    /**
     * Addresses stored locally for the loaded customer's phone, reloaded by populateForm. A GST
     * lookup also appends its address here when no shipping address existed.
     * selectDefaultAddresses takes the primary entry, or the first one, from this list.
     */
    private val addressList: MutableList<CustomerAddress> = ArrayList()

    /**
     * The customer being edited, set through either customer argument. The save flow treats null
     * as a new customer and non-null as an edit. The balance lookup and the phone update read its
     * phone and ID.
     */
    private var selectedCustomer2: Customer? = null
    var viewCache: Map<Int, View>? = null

    companion object NumberToWords {
        /**
         * Formats the Double with ICU MessageFormat using the spellout type in the locale built
         * from language and country. It then upper-cases the first character when that character
         * is lower case, so the words start with a capital.
         */
        fun Double.toWords(language: String, country: String) : String {
            val formatter = MessageFormat("{0,spellout,currency}", Locale(language, country))
            return formatter.format(arrayOf(this)).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
        }
    }
    /**
     * Order matters here. The chain is read before setupStateSpinner and applyArguments, because
     * both use it. The type spinner is set up before applyArguments, because populateForm reads
     * its selection. The text watchers are attached only after applyArguments, so text filled from
     * the arguments does not run the validators.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutNewAddress.rlItem6.setVisibility(View.VISIBLE)
        binding.chooseAddress.setVisibility(View.GONE)

        // Registers back-press forwarding with whichever of these three hosts holds the fragment.
        // Under any other host onBackClick is never called, and overlays are not closed by the
        // back key.
        if (requireActivity() is MainActivity) {
            val activity: MainActivity =
                requireActivity() as MainActivity
            activity.setOnBackPressedListener(this)
        } else if (requireActivity() is OrderHistoryActivity) {
            val activity: OrderHistoryActivity =
                requireActivity() as OrderHistoryActivity
            activity.setOnBackPressedListener(this)
        }else if (requireActivity() is AdvanceSearchActivity) {
            val activity: AdvanceSearchActivity =
                requireActivity() as AdvanceSearchActivity
            activity.setOnBackPressedListener(this)
        }
        // The chain is cached in both chain and mChainInfo. The address form and its save button
        // read mChainInfo, and the rest of the class reads chain.
        chain = getChainInfo()
        mChainInfo = chain
        // Credit and due amounts start as a formatted zero in the app country's currency, until
        // BalanceFetchTask or other code fills them.
        binding.layoutNewAddress.tvCreditAmount.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode))
        binding.layoutNewAddress.tvDueAmount.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode))
        setupStateSpinner()
        setupTypeSpinner()
        setupFonts()
        // applyArguments must come after setupStateSpinner and setupTypeSpinner. It can reach
        // fillAddressForm through showCustomer and populateForm, which read the state spinner and
        // the type spinner.
        applyArguments()
        // App flavour check
        val isImarkFlavor = "queueBusterAPP" == "imark"
        if (isImarkFlavor) {
            editMode = true
        }

        // In the StringUtils.isImark() case, the GST field and its label and tilMiddleName are
        // hidden, and both PAN fields accept numbers only. Otherwise both PAN fields accept text
        // with sentence capitals, and an AllCaps filter upper-cases every typed letter.
        if (StringUtils.isImark()) {
            binding.layoutNewAddress.etLastName.setVisibility(View.GONE)
            binding.layoutNewAddress.tvLabel1.setVisibility(View.GONE)

            binding.layoutNewAddress.tilMiddleName.setVisibility(View.GONE)
            binding.layoutNewAddress.etPhone.setInputType(InputType.TYPE_CLASS_NUMBER)
            binding.layoutNewAddress.etDob.setInputType(InputType.TYPE_CLASS_NUMBER)
            binding.layoutNewAddress.etPhone.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            binding.layoutNewAddress.etDob.setRawInputType(InputType.TYPE_CLASS_NUMBER)

        } else {
            binding.layoutNewAddress.etPhone.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            binding.layoutNewAddress.etDob.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)

            binding.layoutNewAddress.etPhone.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            binding.layoutNewAddress.etDob.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)

            binding.layoutNewAddress.etPhone.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
            binding.layoutNewAddress.etDob.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))


        }

        // The state label and picker show only for chains whose registered country is India,
        // compared ignoring case. A null chain hides them here.
        if (chain != null && chain!!.regAddCountry.equals("india", ignoreCase = true)) {
            binding.layoutNewAddress.tvStateLabel.setVisibility(View.VISIBLE)
            binding.layoutNewAddress.layoutState.setVisibility(View.VISIBLE)
        } else {
            binding.layoutNewAddress.tvStateLabel.setVisibility(View.GONE)
            binding.layoutNewAddress.layoutState.setVisibility(View.GONE)
        }
        // Validate the GST number once enough characters are entered
        binding.layoutNewAddress.etLastName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // This runs on every change once the text is longer than 14 characters, so the
                // 15th character starts the first lookup and each later keystroke starts another.
                // The null customer means the lookup only fills the company name and address, and
                // saves nothing.
                if (s.length > 14) {
                    binding.layoutNewAddress.etLastName.setError(null)
                    if (AppPreferences.getEnableGSTValidation()) {
                        if (!StringUtils.isEmpty(binding.layoutNewAddress.etLastName.getText().toString())) {
                            fetchGstDetails(null, true)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {


            }
        })

        // New-customer entry: hides the summary, the edit icon and one value label, prefills the
        // phone from customerCode when given, focuses it, and enables both the individual and
        // company phone fields.
        if (hasPendingCustomer) {
            QBApp.getInstance().sendFirebaseEvent(
                "NewCustomerDetailFragment", "new_customer_click",
                "Add new customer button is clicked"
            )
            binding.layoutNewAddress.layoutCustomerSummary.setVisibility(View.GONE)
            binding.layoutNewAddress.ivEditCustomer.setVisibility(View.GONE)
            binding.layoutNewAddress.tvValue6.setVisibility(View.GONE)
            if (!customerCode.isNullOrEmpty()) {
                binding.layoutNewAddress.etPassword.setText(customerCode)
            }
            binding.layoutNewAddress.etPassword.requestFocus()
            binding.layoutNewAddress.etPassword.setEnabled(true)

            binding.layoutNewAddress.etCity.setEnabled(true)


        }
        binding.layoutNewAddress.etPhone.setVisibility(View.VISIBLE)
        binding.layoutNewAddress.tvValue5.setVisibility(View.VISIBLE)
        binding.layoutNewAddress.tvTitle3.setVisibility(View.VISIBLE)
        binding.layoutNewAddress.layoutCustomerAddress.setVisibility(View.VISIBLE)
        binding.layoutNewAddress.etCustomerAddress.setVisibility(View.VISIBLE)
        binding.layoutNewAddress.etDob.setVisibility(View.VISIBLE)
        // These fields are shown whatever the arguments say. The India check here uses chain!!, so
        // onViewCreated throws when no chain info is available.
        if (chain!!.regAddCountry.equals("india", ignoreCase = true)) {
            binding.layoutNewAddress.tvStateLabel.setVisibility(View.VISIBLE)
            binding.layoutNewAddress.layoutState.setVisibility(View.VISIBLE)
        }

        // Each watcher keeps its own EditText so that afterTextChanged can choose a validator by
        // that view's resource id.
        binding.layoutNewAddress.etCountry.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etCountry))
        binding.layoutNewAddress.etPassword.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etPassword))
        binding.layoutNewAddress.etZip.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etZip))

        binding.layoutNewAddress.etPhone.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etPhone))

        binding.layoutNewAddress.etDob.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etDob))



        binding.layoutNewAddress.etState.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etState))
        // With QR capture enabled, the scan icon and its title are shown. The icon's touch handler
        // is onDrawableTouch.
        if (AppPreferences.getCustomerQrCapture(context)){
            binding.layoutNewAddress.ivScanQr.setVisibility(View.VISIBLE)
            binding.layoutNewAddress.tvTitle4.setVisibility(View.VISIBLE)
        }

        binding.layoutNewAddress.etCity.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etCity))
        binding.layoutNewAddress.etAddress.addTextChangedListener(CustomerFieldWatcher(binding.layoutNewAddress.etAddress))
        // The same-address checkbox copies the customer address text into the delivery field, or
        // clears it when unchecked.
        binding.layoutNewAddress.cbSameAddress.setOnCheckedChangeListener { buttonView, isChecked ->
            onSameAddressToggled(
                buttonView,
                isChecked
            )
        }
        setupClickListeners()

        // With the reward setting on in MainActivity, any phone field that already holds a number
        // after applyArguments is locked, so a loaded phone cannot be edited here.
        if(AppPreferences.getEasyRewardSetting()) {
            if(activity is MainActivity) {
                if(!binding.layoutNewAddress.etPassword.text.isNullOrEmpty()){
                    binding.layoutNewAddress.etPassword.isEnabled=false
                }

                if(!binding.layoutNewAddress.etCity.text.isNullOrEmpty()){
                    binding.layoutNewAddress.etCity.isEnabled=false
                }

            }
        }
    }

    /**
     * Checks one field after each change, chosen by the view's resource id. Emptying a listed
     * field clears the error on its paired input layout, and a non-empty value runs the matching
     * validator. Ids that are not listed do nothing. The validators also move focus to the field
     * when they fail.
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
            // An emptied field only loses its error and is not validated, so clearing an optional
            // field never leaves an old message behind.
            if (editable.toString().isEmpty()) {
                when (view.id) {
                    R.id.et_customer_name-> binding.layoutNewAddress.tilCountry.error = null
                    R.id.et_company_phone-> binding.layoutNewAddress.tilState.error = null

                    R.id.et_company_person_phone-> binding.layoutNewAddress.tilCity.error = null

                    R.id.et_customer_phone -> binding.layoutNewAddress.tilPassword.error = null
                    R.id.et_customer_pan->binding.layoutNewAddress.tilPhone.error = null
                    R.id.et_customer_aadhaar->binding.layoutNewAddress.tilFirstName.error = null
                    R.id.et_customer_email-> binding.layoutNewAddress.tilZip.error = null

                    R.id.et_company_pan->binding.layoutNewAddress.tilSsn.error = null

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

    lateinit var customerId: String
    private var companyMode = true

    /**
     * Checking the box copies the current customer address text. Unchecking it clears the delivery
     * field and does not restore earlier text.
     */
    private fun onSameAddressToggled(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            binding.layoutNewAddress.etDeliveryAddress.setText(binding.layoutNewAddress.etCustomerAddress.text)
        } else {
            binding.layoutNewAddress.etDeliveryAddress.setText("")
        }
    }

    /**
     * Sets all three phone country pickers to the app country first, so populateForm can change
     * them for a loaded customer afterwards. A missing key keeps the field's default, except
     * IS_EDIT_MODE, which reads as false when absent. The customer and selectedCustomer arguments
     * each run showCustomer; when both are present, the second one fills the form last.
     */
    private fun applyArguments() {
        binding.layoutNewAddress.ccpPhone1.setDefaultCountryUsingNameCode(QBApp.countryCode)
        binding.layoutNewAddress.ccpPhone1.setCountryForPhoneCode(StringUtils.parseInt(binding.layoutNewAddress.ccpPhone1.getDefaultCountryCode()))
        binding.layoutNewAddress.ccpPhone2.setDefaultCountryUsingNameCode(QBApp.countryCode)
        binding.layoutNewAddress.ccpPhone2.setCountryForPhoneCode(StringUtils.parseInt(binding.layoutNewAddress.ccpPhone2.getDefaultCountryCode()))
        binding.layoutNewAddress.ccpPhone3.setDefaultCountryUsingNameCode(QBApp.countryCode)
        binding.layoutNewAddress.ccpPhone3.setCountryForPhoneCode(StringUtils.parseInt(binding.layoutNewAddress.ccpPhone2.getDefaultCountryCode()))

        val args = arguments
        if (args != null) {
            isEditMode = args.getBoolean("IS_EDIT_MODE")
            if (args.containsKey("IS_HOME_DELIVERY"))
                isHomeDelivery = args.getBoolean("IS_HOME_DELIVERY")
            if (args.containsKey("Is_BottomSheetNeeded"))
                hasPendingCustomer = args.getBoolean("Is_BottomSheetNeeded")
            if (args.containsKey("customerPhone")) {
                customerCode = args.getString("customerPhone")
                binding.layoutNewAddress.etPassword.setText(customerCode)
            }
            if (args.containsKey("customer")) {
                selectedCustomer = args.getSerializable("customer") as Customer?
                selectedCustomer?.let { showCustomer(it) }
            }
            if (args.containsKey("selectedCustomer")) {
                selectedCustomer2 = args.getSerializable("selectedCustomer") as Customer?
                selectedCustomer2?.let { showCustomer(it) }
            }
            if (args.containsKey("title")) {
                binding.layoutNewAddress.tvValue7.setText(args.getString("title"))
            }
        }

        // isEditFirstTime, when present, sets companyMode directly, shows the edit sections, and
        // enables etPassword and etCustomerAddress. Without it, edit mode forces companyMode true
        // and shows the sections, and non-edit mode hides them.
        if (args != null && args.containsKey("isEditFirstTime")) {
            companyMode = args.getBoolean("isEditFirstTime")
            binding.layoutNewAddress.layoutEditDetails.visibility = View.VISIBLE
            binding.layoutNewAddress.layoutEditOptions.visibility = View.VISIBLE
            binding.layoutNewAddress.layoutEditExtras.visibility = View.VISIBLE
            binding.layoutNewAddress.etPassword.isEnabled      = true
            binding.layoutNewAddress.etCustomerAddress.isEnabled   = true
        } else {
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

    /**
     * MainActivity supplies its cached chain, and other hosts read it from ChainReceiptSync. The
     * result may be null, and setupStateSpinner and fillAddressForm apply !! to it.
     */
    fun getChainInfo(): Chain? {
        return if (activity is MainActivity) (activity as MainActivity).chainInfo else ChainReceiptSync.getChainInfo()
    }

    /**
     * Same source rule as getChainInfo, for the store. isApplyIGST allows null, while
     * sendCustomerOtp applies !! inside its try.
     */
    fun getStoreInfo(): Store? {
        return if (activity is MainActivity) (activity as MainActivity).storeInfo else StoreDbUtils.getStoreInfo()
    }

    /**
     * For chains in India, the free-text state field is swapped for a spinner with "Select State"
     * at position 0, followed by the stored state names in database order. The address save button
     * rejects position 0, and saveAddress turns the placeholder into an empty state. This throws
     * when there is no chain info.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun setupStateSpinner() {
        val chain = getChainInfo()!!
            if (chain.regAddCountry.equals("India", ignoreCase = true)) {

                binding.layoutNewCustomer.stateSpinner.visibility = View.VISIBLE
                binding.layoutNewCustomer.state.visibility     = View.GONE
                binding.layoutNewCustomer.country.setText("India")
                val localStateList = StoreDbUtils.getStateList()

                val stateNames = mutableListOf<String>()
                stateNames.add(0, "Select State")

                for (info in localStateList) {
                    stateNames.add(info.stateName)
                }

                val adapter = ArrayAdapter<String>(
                    requireContext(),
                    R.layout.spinner_item_black,
                    stateNames
                )
                binding.layoutNewCustomer.stateSpinner.adapter = adapter

            }

    }

    /**
     * Opens an existing customer for editing. It shows the edit sections, fills the form, and
     * records the customer in selectedCustomer2 so the save flow takes the edit branch. It then
     * restores the customer's groups and sets the edit title.
     */
    private fun showCustomer(customer: Customer) {
        currentCustomer = customer

        companyMode = true

        binding.layoutNewAddress.layoutEditDetails.visibility = View.VISIBLE
        binding.layoutNewAddress.layoutEditOptions.visibility = View.VISIBLE
        binding.layoutNewAddress.layoutEditExtras.visibility = View.VISIBLE

        phoneNo = customer.phone
        populateForm(customer, customer)
        selectedCustomer2 = customer
        loadCustomerGroups(customer)
        binding.layoutNewAddress.tvValue7.setText(getString(R.string.edit_customer))
        binding.layoutNewAddress.layoutEditCustomer.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun sendData(jsonObject: JSONObject?, msg: Message?) {
        if (jsonObject != null) {
            try {
                binding.layoutNewAddress.etCountry.setText(jsonObject.get("customerName").toString())
                binding.layoutNewAddress.etPassword.setText(jsonObject.get("customerPhone").toString())
                binding.layoutNewAddress.etZip.setText(jsonObject.get("customerEmail").toString())
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
    }

    /**
     * Individual sits at index 0 and Company at index 1. populateForm compares the selected item
     * with the Individual string to choose which phone becomes lastQuery.
     */
    private fun setupTypeSpinner() {
        val typeList = mutableListOf<String>()

        typeList.add(getString(R.string.individual))
        typeList.add(getString(R.string.company))

        val typeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item_black, typeList)

        binding.layoutNewAddress.spinnerCountry.adapter = typeAdapter
    }

    /**
     * Called once from onViewCreated, after the text watchers are attached. Each later call would
     * only replace the same listeners.
     */
    private fun setupClickListeners() {
        binding.layoutNewAddress.btnBack.setOnClickListener              { onBackClicked(it) }
        binding.layoutNewAddress.rlItem1.setOnClickListener               { onSaveClicked(it) }
        binding.layoutNewAddress.btnNext.setOnClickListener               { onNextClicked(it) }
        binding.layoutNewAddress.tvTitle1.setOnClickListener                { onSaveClicked2(it) }
        binding.layoutNewAddress.btnValidatePhone.setOnClickListener                { onPhoneValidate(it) }
        binding.layoutNewAddress.btnValidateCompanyPhone.setOnClickListener               { onCompanyPhoneValidate(it) }
        binding.layoutNewCustomer.crossButton.setOnClickListener          { hideSection(it) }
        binding.layoutNewAddress.rgPreference.setOnCheckedChangeListener { group, id -> onCustomerTypeChanged(group, id) }
        binding.layoutNewAddress.ivAddressStatus.setOnClickListener              { onDismissClicked(it) }
        binding.layoutNewAddress.llSection5.setOnClickListener                      { onCustomerGroupClick(it) }
        binding.layoutNewAddress.etConfirmPassword.setOnTouchListener                         { v, event -> onDrawableTouch(v, event) }
        binding.layoutNewAddress.btnLookup.setOnClickListener                        { onLookupClick(it) }
        binding.layoutNewAddress.btnRetryLookup.setOnClickListener                      { onRetryLookupClick(it) }
    }

    /**
     * On one specific device model, QBApp.requestToCustomer is first sent code 8009 with an empty
     * JSON object. Back is then passed to whichever of the five known hosts holds the fragment;
     * under any other host nothing happens.
     */
    private fun onBackClicked(v: View) {
        if (CommonUtils.getManufacturerAndModelName().equals("Pax e700", ignoreCase = true))
            QBApp.getInstance().requestToCustomer(JsonObject(), "8009", false, false)
        when (val host = activity) {
            is MainActivity                -> host.onBackPressed()
            is CustomerListActivity        -> host.onBackPressed()
            is OrderHistoryActivity        -> host.onBackPressed()
            is AdvanceSearchActivity       -> host.onBackPressed()
            is RefundWithoutInvoiceActivity -> host.onBackPressed()
        }
    }

    private fun onSaveClicked(v: View) {
        // This row opens the anniversary picker. The chosen date is saved later, from tvLabel5.
        showAnniversaryPicker()
    }

    private var bottomSheet: BottomSheetDialog? = null
    private var isLoaded: Boolean = false

    private var searchText: String = ""

    /**
     * Click Listeners
     */

    private fun onNextClicked(view: View) {
        showDateOfBirthPicker()
    }

    /**
     * Save entry point. When companyMode is false, it validates the phone for the selected type
     * and checks the local database. A new customer whose phone is already stored is asked whether
     * to update that record. An edited customer whose phone differs from lastQuery is asked
     * whether to update the phone on the server first. When companyMode is true, all of this is
     * skipped and the data goes straight to prepareCustomerData.
     */
    private fun onSaveClicked2(view: View) {

        if(!companyMode){
            if(getSelectedCustomerType().equals(getString(R.string.individual))){
                if(validateCustomerPhone()) {

                    // A null selectedCustomer2 means a new customer, so the entered phone is
                    // checked against the phones already stored.
                    if(selectedCustomer2 == null)
                    {
                        val isExist = CustomerDatabase.isCustomerExist(binding.layoutNewAddress.etPassword.text.toString().trim())

                        if(!isExist){
                            QBApp.getInstance().sendFirebaseEvent("NewCustomerDetailFragment", "customer_updated", "Customer is updated")
                            prepareCustomerData()
                        }else{
                            confirmPhoneUpdate(true, binding.layoutNewAddress.etPassword.text.toString().trim())
                        }

                    }else {
                        // Edit branch. Example: lastQuery "9876543210" is stored and the field now
                        // reads "9876543211", so the phone-update dialog opens. If the field still
                        // matches lastQuery, ignoring case, or lastQuery is not stored at all, the
                        // save continues directly.
                        val contain = CustomerDatabase.isCustomerExist(lastQuery)
                        if (contain) {
                            if(!binding.layoutNewAddress.etPassword.text.toString().equals(lastQuery, true)) {
                                confirmPhoneUpdate(false, binding.layoutNewAddress.etPassword.text.toString().trim())
                            }else{
                                prepareCustomerData()
                            }
                        }else{
                            prepareCustomerData()
                        }
                    }

                }
            }else{
                // The company branch repeats the same checks against etCity, which holds the
                // company phone, and validates it with validateCompanyPhone.
                if(validateCompanyPhone()) {

                    if(selectedCustomer2 == null)
                    {
                        val isExist = CustomerDatabase.isCustomerExist(binding.layoutNewAddress.etCity.text.toString().trim())
                        if(!isExist){
                            QBApp.getInstance().sendFirebaseEvent("NewCustomerDetailFragment", "customer_updated", "Customer is updated")
                            prepareCustomerData()
                        }else{
                            confirmPhoneUpdate(true, binding.layoutNewAddress.etCity.text.toString().trim())
                        }

                    }else {
                        val contain = CustomerDatabase.isCustomerExist(lastQuery)
                        if (contain) {
                            if(!binding.layoutNewAddress.etCity.text.toString().equals(lastQuery, true)) {
                                confirmPhoneUpdate(false, binding.layoutNewAddress.etCity.text.toString().trim())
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

            // On one device model, MainActivity's order details are shown as soon as the save has
            // been started. This does not wait for any network step or dialog started above.
            if (CommonUtils.getManufacturerAndModelName().equals("Pax e700", true)) {
                if (activity is MainActivity) {
                    (activity as MainActivity).showOrderDetailsFragment()
                }
            }



    }

    /**
     * Opens the address form for an individual only when the phone is non-empty and passes
     * checkValidNumber, and a name has been entered. The form's visibility toggles, so a second
     * tap hides it, and each tap refills it as a new empty address.
     */
    private fun onPhoneValidate(view: View) {
        phoneNo = binding.layoutNewAddress.etPassword.text.toString()
        if (phoneNo.isNotEmpty() && CommonUtils.checkValidNumber(phoneNo)) {

            if(binding.layoutNewAddress.etCountry.text.toString().isEmpty()){
                binding.layoutNewAddress.tilCountry.error = getString(R.string.err_msg_name)
                focusView(binding.layoutNewAddress.etCountry)
            }else {
                binding.layoutNewCustomer.rootLayout.visibility =
                    if (binding.layoutNewCustomer.rootLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                fillAddressForm(null)
            }

        } else {
            binding.layoutNewAddress.tilPassword.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etPassword)
        }
    }

    /**
     * Company version of onPhoneValidate: it needs a valid etCity phone and a company name in
     * etMiddleName before it toggles and clears the address form.
     */
    private fun onCompanyPhoneValidate(view: View) {
        phoneNo = binding.layoutNewAddress.etCity.text.toString()
        if (phoneNo.isNotEmpty() && CommonUtils.checkValidNumber(phoneNo)) {

            if(binding.layoutNewAddress.etMiddleName.text.toString().isEmpty()){
                binding.layoutNewAddress.tilDob.error = getString(R.string.err_msg_company_name)
                focusView(binding.layoutNewAddress.etMiddleName)
            }else {
                binding.layoutNewCustomer.rootLayout.visibility =
                    if (binding.layoutNewCustomer.rootLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                fillAddressForm(null)
            }

        } else {
            binding.layoutNewAddress.tilState.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etCity)
        }
    }

    private fun hideSection(view: View) {
        binding.layoutNewCustomer.rootLayout.visibility = View.GONE
    }

    /**
     * The checked id is not used. The selection is read back through getSelectedCustomerType, so
     * the result depends only on which type button is checked now.
     */
    private fun onCustomerTypeChanged(group: RadioGroup?, checkedId: Int) {
        if(getSelectedCustomerType().equals(getString(R.string.individual))){
            updateCustomerTypeView(true)
        }else{
            updateCustomerTypeView(false)
        }
    }

    /**
     * Hides the info panel and clears the form. resetCustomerForm also empties the app's current
     * customer list and, in MainActivity, removes the customer details.
     */
    private fun onDismissClicked(view: View) {
        binding.layoutNewAddress.layoutCustomerInfo.visibility = View.GONE
        resetCustomerForm()
    }

    /**
     * Opens the group picker with the groups currently attached. The picked list comes back
     * through onCustomerGroupSelection, which replaces them.
     */
    private fun onCustomerGroupClick(view: View) {
        SelectionDialog(this)
            .showCustomerGroup(activity,LayoutInflater.from(requireContext()), customerGroups)
    }

    // Opens the QR scanner when the drawable at the end of the field is tapped.
    private fun onDrawableTouch(view: View?, event: MotionEvent): Boolean {
        // Every touch clears isSaveEnabled first, so setQrcode will accept the next scan result
        // even when the touch misses the icon.
        isSaveEnabled = false
        if (event.action == MotionEvent.ACTION_UP) {

                // The press counts only on ACTION_UP with a raw X inside the end drawable's width
                // from the field's right edge. Example: right is 600 and the drawable is 48 wide,
                // so a release at 560 opens the scanner and one at 540 does not. A hit consumes
                // the event by returning true.
                if (event.rawX >= (binding.layoutNewAddress.etConfirmPassword.right - binding.layoutNewAddress.etConfirmPassword.compoundDrawables[2].bounds.width())) {
                    checkPermission()
                    return true
                }

        }
        return false
    }

    private fun onLookupClick(view: View) {
        try {
            // With no customer loaded, selectedCustomer2!! throws, the catch only logs it, and the
            // tap does nothing. Otherwise the balance is fetched for that customer's phone.
            BalanceFetchTask().execute(selectedCustomer2!!.phone)
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    private fun onRetryLookupClick(view: View) {
        try {
            // Retry runs the same balance lookup again for the loaded customer's phone.
            BalanceFetchTask().execute(selectedCustomer2!!.phone)
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    /**
     * Requests the camera permission through Dexter. Once granted, the scanner starts with request
     * code 1001 on the activity, so the result arrives at the activity and not at this fragment;
     * setQrcode is the public way to write that result into the field. A permanent denial opens
     * the settings dialog, and a rationale request simply continues.
     */
    fun checkPermission() {
        Dexter.withActivity(activity)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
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
                    token.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * Shown only after a permanent camera denial. Go to settings opens the app's detail page, and
     * Cancel just closes the dialog.
     */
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
        // Opens this app's system details page, found by package name, where the permission can be
        // granted by hand. It starts on the activity with request code 101.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        requireActivity().startActivityForResult(intent, 101)
    }
    private var isAddressLoaded = false
    private var previousCustomer: Customer? = null
    private var customerType: String = ""


    /**
     * Changes the edited customer's phone on the server. On HTTP 200 with a true status and a
     * message, it writes the new phone into the local customer, updates the stored row found by
     * the old phone, and continues the save through prepareCustomerData. A false status shows the
     * server message, other HTTP results show a generic error, and without a network nothing is
     * sent.
     */
    private fun updatePhoneNumber() {
        if (CommonUtils.isConnectedToInternet(activity)) {
            try {

                val payload = JsonObject()
                // The phone sent is from the individual or company field, matching the selected
                // type. selectedCustomer2!! throws when no customer is loaded, and the catch below
                // only logs it.
                payload.addProperty("customerID", selectedCustomer2!!.customerID)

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
                        if (response.isSuccessful && response.code() == 200) {
                            if (response.body()!!.has("status") && response.body()!!
                                    .get("status").asBoolean
                            ) {
                                // The local record is updated only when the status is true and
                                // the body carries a message.
                                if (response.body()!!.has("message")) {
                                    CommonUtils.showToast(
                                        response.body()!!.get("message").asString
                                    )

                                    if (getSelectedCustomerType() == getString(R.string.individual))
                                        mSelectedCustomer!!.phone = binding.layoutNewAddress.etPassword.text.toString()
                                    else
                                        mSelectedCustomer!!.phone = binding.layoutNewAddress.etCity.text.toString()
                                    // customerOldPhone is lastQuery, the phone the customer was last looked up
                                    // by ("" before any lookup).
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
            CommonUtils.showToast("No Internet Available")
        }
    }

    /**
     * account true means the entered phone already belongs to a stored customer, and Yes saves
     * anyway. account false means the edited customer's phone changed, and Yes updates it on the
     * server first. No does nothing in both cases.
     */
    private fun confirmPhoneUpdate(account: Boolean, newPhone: String) {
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



    /**
     * Fills preselectedAddress, or a new empty address, from the address form. It then assigns
     * copies to billing, shipping or both according to type, and records the address itself in
     * customerAddresses. Normally an entry with the same localId is replaced. With GST validation
     * on and a GST number entered, every saved address is appended instead.
     */
    private fun saveAddress(preselectedAddress: CustomerAddress?, type: CustomerAddressType?) {
        var addr = preselectedAddress

        if (AppPreferences.getEnableGSTValidation()){
            if (!StringUtils.isEmpty(binding.layoutNewAddress.etLastName.text.toString())){
                // This holds when the current billing and shipping are the same record by both
                // localId and id. The edit then goes into a new empty address, and the shared
                // record is left unchanged.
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
        // This local name hides the outer binding for the rest of the method, so the customer
        // phone fields below are reached through this.binding.
        val binding = binding.layoutNewCustomer

        // customerId stays 0 until a customer has been sent and savedCustomer exists.
        address.customerId = savedCustomer?.customerID ?: 0
        address.addressLine1 = binding.addressLine1.text.toString()
        address.addressLine2 = binding.addressLine2.text.toString()
        address.city = binding.city.text.toString()
        address.pinCode = binding.zipCode.text.toString()

        val selectedChain = getChainInfo()
        if (selectedChain != null && !StringUtils.isEmpty(selectedChain.regAddCountry)
            && selectedChain.regAddCountry.equals("India", ignoreCase = true)
        ) {
            // For India chains the spinner's selected text is the state, and the placeholder text
            // is turned into an empty string just below.
            address.state = binding.stateSpinner.selectedItem.toString()
        } else {
            address.state = binding.state.text.toString()
        }

        if (address.state == "Select State") {
            address.state = ""
        }

        address.country = binding.country.text.toString()

        address.name = binding.name.text.toString()
        address.email = binding.email.text.toString()
        address.phoneNumber = binding.phoneNumber.text.toString()
        address.countryCode = binding.phoneCodePicker.selectedCountryCode

        // Each address carries the customer's phone from the field of the selected type, so that
        // it stays linked to the customer record.
        if (getSelectedCustomerType() == getString(R.string.individual))
            address.customerPhoneNumber = this.binding.layoutNewAddress.etPassword.text.toString()
        else
            address.customerPhoneNumber = this.binding.layoutNewAddress.etCity.text.toString()

        // Example: editing the address currently used for billing, with type BILLING, also
        // replaces shipping when shipping is that same record by localId and id, so the two stay
        // in step. With type null, for example a new address from the validate buttons, the
        // address becomes both billing and shipping.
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

            null -> {
                billingAddress = address.clone().apply { this.addressType = CustomerAddressType.BILLING }
                shippingAddress = address.clone().apply { this.addressType = CustomerAddressType.SHIPPING }
            }

            else -> {
                // other address types leave both addresses unchanged
            }
        }
        // On this path the address is appended without removing an older entry that has the same
        // localId.
        if (AppPreferences.getEnableGSTValidation()) {
            if (!StringUtils.isEmpty(this.binding.layoutNewAddress.etLastName.text.toString())) {
                customerAddresses.add(address)
                refreshAddressViews()
                return
            }
        }
        // Matching on localId means that saving an edited address replaces its earlier entry
        // instead of adding a second one.
        customerAddresses.removeIf { item ->
            item.localId == address.localId
        }
        customerAddresses.add(address)
        refreshAddressViews()
    }

    /**
     * Switches the individual or company address area between the empty prompt and the summary,
     * whichever matches the selected type. The summary shows when addressList has entries or both
     * roles are set. selectDefaultAddresses then fills whichever role is null before the !! reads.
     * Each edit icon opens the chooser for its role.
     */
    private fun refreshAddressViews() {
        val binding = binding.layoutNewAddress
        if (getSelectedCustomerType() == getString(R.string.individual)){
            // Example: addressList is empty, billing is set and shipping is null, so the prompt
            // stays. addressList has one entry and both roles are null, so the defaults take that
            // entry for both.
            if (addressList.isEmpty() && (billingAddress == null || shippingAddress == null)){
                binding.llSection9.visibility = View.GONE
                binding.llSection2.visibility = View.VISIBLE

            }else{
                binding.llSection9.visibility = View.VISIBLE
                binding.llSection2.visibility = View.GONE



                    selectDefaultAddresses()

                binding.tvValue9.setTextColor(ContextCompat.getColor(requireActivity(), R.color.font_color2))
                binding.tvValue9.text = formatAddress(shippingAddress!!)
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
                // With GST validation on and a GST number entered, billing comes from the GST
                // lookup, so its edit icon is hidden. The click listener is still set below.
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
    private var searchQuery = ""
    private var customers: MutableList<Customer> = ArrayList()
    /**
     * first() cannot fail here, because refreshAddressViews calls this only when addressList has
     * entries or both roles are already set. A primary address is preferred. When both roles are
     * null, both end up holding the same object.
     */
    private fun selectDefaultAddresses() {
        if (shippingAddress==null)
        {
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
        // Nothing opens when there are no addresses of either kind. The list merges stored and
        // session addresses and keeps the first address for each id, so a session address that
        // shares an id with a stored one is not listed separately.
        if (addressList.isEmpty() && customerAddresses.isEmpty()) return

        binding.chooseAddress.visibility = View.VISIBLE

        val heading = if (addressType == GlobalEnum.CustomerAddressType.BILLING) "Billing" else "Shipping"
        binding.chooseAddress.findViewById<TextViewSemiBold>(R.id.tvChooseAddressTitle)!!.text = "Choose $heading Address"

        binding.chooseAddress.findViewById<View>(R.id.noAddressView)!!.visibility = View.GONE

        binding.chooseAddress.findViewById<RecyclerView>(R.id.rvAddresses)!!.visibility = View.VISIBLE
        val mergedList = (addressList + customerAddresses)
            .distinctBy { it.id }
        adapter = CustomerAddressAdapter(
            mergedList,
            { selectedAddress ->
                // On select
                binding.layoutNewCustomer.rootLayout.visibility = View.GONE
                binding.chooseAddress.visibility = View.GONE
                adapter = null

                // Selecting an entry copies it, gives the copy the role type of the address being
                // replaced, marks it primary, and assigns it to the role the chooser was opened
                // for. The entry in the list is not changed.
                val newAddr = selectedAddress.copy().apply {
                    this.addressType = currentAddress.addressType
                    this.isPrimaryAddress = true
                }

                if (addressType == GlobalEnum.CustomerAddressType.BILLING) {
                    billingAddress = newAddr
                } else {
                    shippingAddress = newAddr
                }

                refreshAddressViews()
            },
            { editedAddress ->
                // On edit
                binding.layoutNewCustomer.rootLayout.visibility =
                    if (binding.layoutNewCustomer.rootLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE

                // Edit toggles the address form and fills it from this entry. The form's save
                // button then passes this same object to saveAddress, which updates it in place.
                fillAddressForm(editedAddress)
            }
        )
        binding.chooseAddress.findViewById<RecyclerView>(R.id.rvAddresses)!!.adapter = adapter
        binding.chooseAddress.findViewById<RecyclerView>(R.id.rvAddresses)!!.layoutManager = LinearLayoutManager(activity)

        binding.chooseAddress.findViewById<TextViewSemiBold>(R.id.tvAddNewAddress)!!
            .setOnClickListener { onAddressToggleClick(it) }
        binding.chooseAddress.findViewById<ImageView>(R.id.ivClose)!!
            .setOnClickListener { onCloseClick(it) }
    }
    /**
     * Add new address: toggles the form and clears it, so the save button passes null and
     * saveAddress creates a new address.
     */
    private fun onAddressToggleClick(view: View) {
        binding.layoutNewCustomer.rootLayout.visibility = if (binding.layoutNewCustomer.rootLayout.visibility == View.VISIBLE)
            View.GONE else View.VISIBLE

        fillAddressForm(null)
    }
    /**
     * Closing only hides the chooser and drops its adapter. The chosen roles stay as they were.
     */
    private fun onCloseClick(view: View) {
        binding.chooseAddress.visibility = View.GONE
        adapter = null
    }

    // Fills the customer form from the order customer, or from customer1 when there is none.
    private fun populateForm(customer: Customer?, customer1: Customer) {
        // Reloads the addresses stored for the phone. The session list and both roles are replaced
        // only when the customer carries its own address list; when that list is empty, the
        // earlier billing and shipping stay.
        if(customer != null) {
            addressList.clear()
            addressList.addAll(CustomerAddress.getAddress(customer.phone))
            val customerAddList = customer.addressList
            if(customerAddList.isNotEmpty()) {
                customerAddresses.clear()
                customerAddresses.addAll(customer.addressList.distinctBy { it.localId })
                billingAddress = customer.addressList.find { it.addressType == GlobalEnum.CustomerAddressType.BILLING }
                shippingAddress = customer.addressList.find { it.addressType == GlobalEnum.CustomerAddressType.SHIPPING }
            }

            binding.layoutNewAddress.etCountry.setText(customer.firstName)
            binding.layoutNewAddress.etPassword.setText(customer.phone)
            // With QR capture on, phone holds the QR code and customerPhone holds the mobile
            // number, so the QR field gets phone and the phone field gets customerPhone.
            // saveCustomer writes them back the same way.
            if(AppPreferences.getCustomerQrCapture(context)) {
                binding.layoutNewAddress.etConfirmPassword.setText(customer.phone)
                binding.layoutNewAddress.etPassword.setText(customer.customerPhone)
            }
            binding.layoutNewAddress.etZip.setText(customer.email)
            binding.layoutNewAddress.etEmail.setText(customer.notes)
            binding.layoutNewAddress.etMiddleName.setText(customer.firstName)
            binding.layoutNewAddress.etFirstName.setText(customer.email)
            binding.layoutNewAddress.etCity.setText(customer.phone)
            binding.layoutNewAddress.etPhone.setText(customer.panNumber)
            binding.layoutNewAddress.etDob.setText(customer.panNumber)
            binding.layoutNewAddress.etSsn.setText(customer.companyContactPersonName)
            binding.layoutNewAddress.etAddress.setText(customer.companyContactPersonPhone)
            binding.layoutNewAddress.etLastName.setText(customer.gstNumber)
            binding.layoutNewAddress.etState.setText(customer.customerAadhaarNumber)
            // The type spinner is read here, before the radio buttons below are set for this
            // customer, so lastQuery follows the spinner's current selection.
            lastQuery = if (binding.layoutNewAddress.spinnerCountry.selectedItem.equals(getString(R.string.individual))) {
                binding.layoutNewAddress.etPassword.text.toString()
            } else
                binding.layoutNewAddress.etCity.text.toString()
            // Any gender other than Male, compared ignoring case and including an empty one,
            // checks the other button.
            if (customer.gender.equals("Male", ignoreCase = true))
                binding.layoutNewAddress.rbOptionFour.isChecked = true
            else
                binding.layoutNewAddress.rbOptionTwo.isChecked = true

            // An empty date shows the none-selected text. saveCustomer turns that text back into
            // an empty date.
            binding.layoutNewAddress.tvLabel6.text = if (StringUtils.isEmpty(customer.dob)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer.dob)
            binding.layoutNewAddress.tvLabel5.text = if (StringUtils.isEmpty(customer.anniversary)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer.anniversary)

            // A company customer forces companyMode true, shows the company section and restores
            // both company phone pickers. An individual only restores the individual picker.
            if(customer.customerType.equals("Individual", ignoreCase = true)) {
                binding.layoutNewAddress.rbOptionThree.isChecked = true
                binding.layoutNewAddress.ccpPhone1.setCountryForPhoneCode(StringUtils.parseInt(customer.countryCode))
            } else {
                companyMode = true
                binding.layoutNewAddress.rbOptionOne.isChecked = true
                binding.layoutNewAddress.llSection10.visibility = View.VISIBLE
                binding.layoutNewAddress.llSection11.visibility = View.GONE
                binding.layoutNewAddress.ccpPhone3.setCountryForPhoneCode(StringUtils.parseInt(customer.countryCode))
                binding.layoutNewAddress.ccpPhone2.setCountryForPhoneCode(StringUtils.parseInt(customer.companyContactPersonPhoneCountryCode))
            }
            refreshAddressViews()

            // A loaded customer's GST details are refreshed with gstFromSaved true. This only
            // fills the name and address and never saves.
            if(AppPreferences.getEnableGSTValidation() && !StringUtils.isEmpty(customer.gstNumber) && (selectedCustomer == null || selectedCustomer2 == null)) {
                fetchGstDetails(customer, true)
            }
        } else {
            binding.layoutNewAddress.etCountry.setText(customer1.firstName)
            binding.layoutNewAddress.etPassword.setText(customer1.phone)
            if(AppPreferences.getCustomerQrCapture(context)) {
                binding.layoutNewAddress.etConfirmPassword.setText(customer1.phone)
                binding.layoutNewAddress.etPassword.setText(customer1.customerPhone)
            }
            binding.layoutNewAddress.etZip.setText(customer1.email)
            binding.layoutNewAddress.etEmail.setText(customer1.notes)
            binding.layoutNewAddress.etMiddleName.setText(customer1.firstName)
            binding.layoutNewAddress.etFirstName.setText(customer1.email)
            binding.layoutNewAddress.etCity.setText(customer1.phone)
            binding.layoutNewAddress.etPhone.setText(customer1.panNumber)
            binding.layoutNewAddress.etDob.setText(customer1.panNumber)
            binding.layoutNewAddress.etSsn.setText(customer1.companyContactPersonName)
            binding.layoutNewAddress.etAddress.setText(customer1.companyContactPersonPhone)
            binding.layoutNewAddress.etLastName.setText(customer1.gstNumber)
            binding.layoutNewAddress.etState.setText(customer1.customerAadhaarNumber)
            if (customer1.gender.equals("Male", ignoreCase = true))
                binding.layoutNewAddress.rbOptionFour.isChecked = true
            else
                binding.layoutNewAddress.rbOptionTwo.isChecked = true

            binding.layoutNewAddress.tvLabel6.text = if (StringUtils.isEmpty(customer1.dob)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer1.dob)
            binding.layoutNewAddress.tvLabel5.text = if (StringUtils.isEmpty(customer1.anniversary)) requireContext().getString(R.string.none_selected) else CommonUtils.changeDateFormat(customer1.anniversary)

            if(customer1.customerType.equals("Individual", ignoreCase = true)) {
                binding.layoutNewAddress.rbOptionThree.isChecked = true
                binding.layoutNewAddress.etCity.setText(customer1.phone)
            } else {
                companyMode = true
                binding.layoutNewAddress.etCity.setText(customer1.phone)
                binding.layoutNewAddress.rbOptionOne.isChecked = true
                binding.layoutNewAddress.llSection10.visibility = View.VISIBLE
                binding.layoutNewAddress.llSection11.visibility = View.GONE
            }
            refreshAddressViews()
        }
    }
    private var mChainInfo: Chain? = null
    private var existingCustomer: Customer? = null
    private var selectedAddressId = ""
    private var isAddressSaved = false

    /**
     * Loads the address form either from an address to edit or, for null, as a blank form whose
     * name and phone come from the customer fields. It also sets the save button's listener on
     * every call, capturing this address, so the most recently opened form decides what
     * saveAddress receives.
     */
    private fun fillAddressForm(address: CustomerAddress?) {

        if (address != null) {
            binding.layoutNewCustomer.addressLine1.setText(address.addressLine1)
            binding.layoutNewCustomer.addressLine2.setText(address.addressLine2)
            binding.layoutNewCustomer.city.setText(address.city)
            if (getChainInfo()!!.regAddCountry.equals("India",true)) {
                binding.layoutNewCustomer.state.setText(address.state)
                binding.layoutNewCustomer.stateSpinner
                    .setSelection(
                        AppPreferences.getIndex(
                            binding.layoutNewCustomer.stateSpinner,
                            address.state
                        )
                    )
            } else {
                binding.layoutNewCustomer.state.setText(address.state)
            }

            binding.layoutNewCustomer.zipCode.setText(address.pinCode)
            binding.layoutNewCustomer.country.setText(address.country)

            // When the address has a blank name or phone, the customer's name or phone is used
            // instead, from the individual or company fields according to the selected type.
            if(address.name?.isEmpty() == true){
                if(getSelectedCustomerType() == getString(R.string.individual)){
                    binding.layoutNewCustomer.name.setText(binding.layoutNewAddress.etCountry.text.toString())
                }
                else{
                    binding.layoutNewCustomer.name.setText(binding.layoutNewAddress.etMiddleName.text.toString())
                }

            }
            else {
                binding.layoutNewCustomer.name.setText(address.name)
            }
            if(address.phoneNumber.isEmpty()) {
                if(getSelectedCustomerType() == getString(R.string.individual)) {
                    binding.layoutNewCustomer.phoneNumber.setText(binding.layoutNewAddress.etPassword.text.toString())
                    binding.layoutNewCustomer.phoneCodePicker.setCountryForPhoneCode(
                        StringUtils.parseInt(
                            binding.layoutNewAddress.ccpPhone1.selectedCountryCode
                        )
                    )
                }
                else{
                    binding.layoutNewCustomer.phoneNumber.setText(binding.layoutNewAddress.etCity.text.toString())
                    binding.layoutNewCustomer.phoneCodePicker.setCountryForPhoneCode(
                        StringUtils.parseInt(
                            binding.layoutNewAddress.ccpPhone3.selectedCountryCode
                        )
                    )
                }
            } else {

                binding.layoutNewCustomer.phoneNumber.setText(address.phoneNumber)
                binding.layoutNewCustomer.phoneCodePicker
                    .setCountryForPhoneCode(StringUtils.parseInt(address.countryCode))

            }
            binding.layoutNewCustomer.email.setText(address.email)
        } else {
            binding.layoutNewCustomer.addressLine1.setText("")
            binding.layoutNewCustomer.addressLine2.setText("")
            binding.layoutNewCustomer.city.setText("")
            binding.layoutNewCustomer.state.setText("")
            binding.layoutNewCustomer.stateSpinner
                .setSelection(
                    AppPreferences.getIndex(
                        binding.layoutNewCustomer.stateSpinner,
                        "Select State"
                    )
                )
            binding.layoutNewCustomer.zipCode.setText("")
            // A new address starts with the chain's registered country, or an empty one when there
            // is no chain info.
            binding.layoutNewCustomer.country.setText(mChainInfo?.regAddCountry ?: "")
            if(getSelectedCustomerType() == getString(R.string.individual)){
                binding.layoutNewCustomer.name.setText(binding.layoutNewAddress.etCountry.text.toString())
            }
            else{
                binding.layoutNewCustomer.name.setText(binding.layoutNewAddress.etMiddleName.text.toString())
            }
            if(getSelectedCustomerType() == getString(R.string.individual)) {
                binding.layoutNewCustomer.phoneNumber.setText(binding.layoutNewAddress.etPassword.text.toString())


                binding.layoutNewCustomer.phoneCodePicker.setCountryForPhoneCode(
                    StringUtils.parseInt(
                        binding.layoutNewAddress.ccpPhone1.selectedCountryCode
                    )
                )
            }
            else{

                binding.layoutNewCustomer.phoneNumber.setText(binding.layoutNewAddress.etCity.text.toString())


                binding.layoutNewCustomer.phoneCodePicker.setCountryForPhoneCode(
                    StringUtils.parseInt(
                        binding.layoutNewAddress.ccpPhone3.selectedCountryCode
                    )
                )
            }
            binding.layoutNewCustomer.email.setText("")
        }

        // Validates the address form, then hides it and saves the address
        binding.layoutNewCustomer.saveButton
            .setOnClickListener(View.OnClickListener {
                val phoneNumber =
                    binding.layoutNewCustomer.phoneNumber.text.toString().trim()
                if (binding.layoutNewCustomer.addressLine1.text.isEmpty()) {
                    binding.layoutNewCustomer.addressLine1
                        .setError("Please enter address line1")
                    return@OnClickListener
                }
                if (binding.layoutNewCustomer.country.text.isEmpty()) {
                    binding.layoutNewCustomer.country.setError("Please select Country")

                    return@OnClickListener
                }
                if (mChainInfo!!.regAddCountry.equals("India")) {
                    if (binding.layoutNewCustomer.stateSpinner
                            .selectedItemPosition == 0
                    ) {
                        CommonUtils.showToast("Please select State")

                        return@OnClickListener
                    }
                }
                if (binding.layoutNewCustomer.zipCode.text.isEmpty()) {
                    binding.layoutNewCustomer.zipCode
                        .setError("Please enter Pincode")
                    return@OnClickListener
                } else if (AppPreferences.getEnableGSTValidation()) {
                    // With GST validation on, a pincode needs at least 6 characters. Example:
                    // "41100" is rejected, and "411001" passes.
                    if (binding.layoutNewCustomer.zipCode.text.length < 6) {
                        binding.layoutNewCustomer.zipCode
                            .setError(getString(R.string.please_enter_valid_pincode))

                        return@OnClickListener
                    }
                }
                if (binding.layoutNewCustomer.city.text.isEmpty()) {
                    binding.layoutNewCustomer.city
                        .setError("Please enter city")
                    return@OnClickListener
                }
                // Country code 91 needs exactly 10 characters, and any other code allows 7 to 20.
                // Example: code 91 with "98765" fails, and code 44 with "2071234567" passes.
                if (binding.layoutNewCustomer.phoneCodePicker.selectedCountryCode
                        .equals("91", ignoreCase = true) && phoneNumber.length != 10
                ) {
                    binding.layoutNewCustomer.phoneNumber
                        .error = getString(R.string.err_msg_mobile)
                    return@OnClickListener
                }

                if (!binding.layoutNewCustomer.phoneCodePicker.selectedCountryCode
                        .equals("91", ignoreCase = true) &&
                    (phoneNumber.length < 7 || phoneNumber.length > 20)
                ) {
                    binding.layoutNewCustomer.phoneNumber
                        .error = getString(R.string.err_msg_mobile)
                    return@OnClickListener
                }
                // The role comes from the chooser's title only when the chooser is still open. A
                // form opened from the validate buttons gives null, so saveAddress sets both
                // billing and shipping.
                binding.layoutNewCustomer.rootLayout.visibility=View.GONE
                adapter=null
                var addressType: GlobalEnum.CustomerAddressType? = null
               if(binding.chooseAddress.visibility == View.VISIBLE) {
                   addressType =
                       if (binding.chooseAddress.findViewById<TextViewSemiBold>(R.id.title)!!.text == "Choose Billing Address") GlobalEnum.CustomerAddressType.BILLING else GlobalEnum.CustomerAddressType.SHIPPING
               }
                binding.chooseAddress.visibility=View.GONE
                saveAddress(address, addressType)
            })
    }

    private fun setupFonts() {
        // The semi-bold asset font is applied to the two type radio buttons only.
        val typeface = Typeface.createFromAsset(resources.assets, CommonUtils.SemiBold)
        binding.layoutNewAddress.rbOptionThree.typeface = typeface
        binding.layoutNewAddress.rbOptionOne.typeface = typeface
    }

    /**
     * Opens the picker on the date currently in the field. After a pick, the keyboard is hidden
     * 500 ms after the new text is set.
     */
    private fun showDateOfBirthPicker() {
        // The label's current text is parsed back into a date so the picker opens on it. The
        // picked date replaces the label text.
        val date = CommonUtils.getFormattedDate(binding.layoutNewAddress.tvLabel6.text.toString())

        datePickerDialog = DatePickerDialog(requireActivity(), "Date of Birth", date) { year, monthOfYear, dayOfMonth ->
            datePickerDialog!!.dismiss()
            binding.layoutNewAddress.tvLabel6.setText(
                CommonUtils.getNewReadableDate(
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            )
            // Handler() binds to the current thread's looper. The picker callback runs on the UI
            // thread, so the delayed hiding runs there too.
            Handler().postDelayed(
                { hideKeyboard() },
                500
            )
        }
        datePickerDialog!!.show()
    }

    /**
     * Anniversary version of the date-of-birth picker. It writes into tvLabel5, which saveCustomer
     * reads back as the anniversary.
     */
    private fun showAnniversaryPicker() {

        val date = CommonUtils.getFormattedDate(binding.layoutNewAddress.tvLabel5.text.toString())
        datePickerDialog = DatePickerDialog(
            requireActivity(),
            "Date of Anniversary",
            date
        ) { year, monthOfYear, dayOfMonth ->
            datePickerDialog!!.dismiss()
            // The keyboard is hidden twice: once before the new anniversary text is written,
            // and again 500 ms later.
            hideKeyboard()

            binding.layoutNewAddress.tvLabel5.setText(
                CommonUtils.getNewReadableDate(
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            )
            Handler().postDelayed({ hideKeyboard() }, 500)
        }
        datePickerDialog!!.show()
    }

    /**
     * Closes one overlay per back press, the address form first and then the chooser, and each of
     * those consumes the press. With neither open, it resets the type to Individual and returns
     * false, so the host handles the back press itself.
     */
    override fun onBackClick(): Boolean {
        if (binding.layoutNewCustomer.rootLayout.visibility == View.VISIBLE) {
            binding.layoutNewCustomer.rootLayout.visibility = View.GONE
            return true
        } else if (binding.chooseAddress.visibility == View.VISIBLE) {
            binding.chooseAddress.visibility = View.GONE
            adapter = null
            return true
        } else if (binding.layoutNewAddress.rgPreference != null && isAdded) {
            /*Reset the customer type selection*/
            CommonUtils.getManufacturerAndModelName().equals("Pax e700", ignoreCase = true)
            binding.layoutNewAddress.rgPreference.check(R.id.rb_individual)
            return false
        }
        return false
    }

    override fun onCustomerGroupSelection(customerGroups: List<CustomerGroup>) {
        // The groups picked in the dialog replace the current ones, together with their tag views.
        showCustomerGroups(customerGroups)
    }

    private fun validateQrCode(): Boolean {
        // Checked only when QR capture is enabled; otherwise it always passes. A value that is
        // blank after trimming fails.
        if (AppPreferences.getCustomerQrCapture(context)) {
            if (binding.layoutNewAddress.etConfirmPassword.text.toString().trim().length == 0) {
                binding.layoutNewAddress.tilConfirmPassword.error = getString(R.string.enter_qr_code)
                focusView(binding.layoutNewAddress.etConfirmPassword)
                return false
            } else {
                binding.layoutNewAddress.tilConfirmPassword.isErrorEnabled = false
            }
        }
        return true
    }

    private fun validateCustomerPhone(): Boolean {
        // Rejects, in order: an empty number or one failing checkValidNumber; a true result from
        // validateMobileNumber for the chosen country code and the pattern of one digit 6 to 9
        // followed by nine digits; and lengths outside 7 to 20. Each failure sets the error and
        // focuses the field.
        val phone = binding.layoutNewAddress.etPassword.text.toString().trim()
        if (phone.length == 0 || !CommonUtils.checkValidNumber(phone)) {
            binding.layoutNewAddress.tilPassword.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etPassword)
            return false
        } else if (CommonUtils.validateMobileNumber(binding.layoutNewAddress.ccpPhone1.selectedCountryCode, "[6-9]{1}\\d{9}$", phone)) {
            binding.layoutNewAddress.tilPassword.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etPassword)
            return false
        } else if (phone.length < 7 || phone.length > 20) {
            binding.layoutNewAddress.tilPassword.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etPassword)
            return false
        } else {
            binding.layoutNewAddress.tilPassword.isErrorEnabled = false
            // After the checks above, the result comes from Android's PHONE pattern with the error
            // already cleared, so a false here shows no message.
            return Patterns.PHONE.matcher(binding.layoutNewAddress.etPassword.text.toString()).matches()
        }
    }

    private fun validateCustomerEmail(): Boolean {
        // Email is optional, so empty input passes. Only a non-empty value has to satisfy
        // isValidEmail.
        val email = binding.layoutNewAddress.etZip.getText().toString().trim()
        if (email.length > 0 && !CommonUtils.isValidEmail(email)) {
            binding.layoutNewAddress.tilZip.error = getString(R.string.err_msg_email)
            focusView(binding.layoutNewAddress.etZip)
            return false
        } else {
            binding.layoutNewAddress.tilZip.isErrorEnabled = false
        }
        return true
    }

    private fun validateCustomerName(): Boolean {
        // The name is trimmed first, so a name of only spaces counts as empty.
        val name = binding.layoutNewAddress.etCountry.text.toString().trim()
        if (name.length == 0) {
            binding.layoutNewAddress.tilCountry.error = getString(R.string.err_msg_customer_name)
            focusView(binding.layoutNewAddress.etCountry)
            return false
        } else if (name.length == 0) {
            binding.layoutNewAddress.tilCountry.error = getString(R.string.err_msg_customer_name_length1)
            focusView(binding.layoutNewAddress.etCountry)
            return false
        } else {
            binding.layoutNewAddress.tilCountry.isErrorEnabled = false
        }
        return true
    }

    private fun validateCompanyName(): Boolean {
        // The company name in etMiddleName is required. A blank value sets the error on tilDob and
        // focuses the field.
        if (binding.layoutNewAddress.etMiddleName.text.toString().trim().length == 0) {
            binding.layoutNewAddress.tilDob.error = getString(R.string.err_msg_company_name)
            focusView(binding.layoutNewAddress.etMiddleName)
            return false
        } else {
            binding.layoutNewAddress.tilDob.isErrorEnabled = false
        }
        return true
    }

    private fun validateCompanyEmail(): Boolean {
        // The company email in etFirstName is optional, and a non-empty value must pass
        // isValidEmail.
        val email = binding.layoutNewAddress.etFirstName.text.toString().trim()
        if (email.length > 0 && !CommonUtils.isValidEmail(email)) {
            binding.layoutNewAddress.tilLastName.error = getString(R.string.err_msg_email)
            focusView(binding.layoutNewAddress.etFirstName)
            return false
        } else {
            binding.layoutNewAddress.tilLastName.isErrorEnabled = false
        }
        return true
    }

    private fun validateCompanyPhone(): Boolean {
        // Runs the same checks as validateCustomerPhone on the company phone in etCity, with
        // ccpPhone3's code, but with a minimum length of 7 and no upper limit.
        val phone = binding.layoutNewAddress.etCity.text.toString().trim()
        if (phone.length == 0 || !CommonUtils.checkValidNumber(phone)) {
            binding.layoutNewAddress.tilState.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etCity)
            return false
        } else if (CommonUtils.validateMobileNumber(binding.layoutNewAddress.ccpPhone3.selectedCountryCode, "[6-9]{1}\\d{9}$", phone)) {
            binding.layoutNewAddress.tilState.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etCity)
            return false
        } else if (phone.length < 7) {
            binding.layoutNewAddress.tilState.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etCity)
            return false
        } else {
            binding.layoutNewAddress.tilState.isErrorEnabled = false
            return Patterns.PHONE.matcher(binding.layoutNewAddress.etCity.text.toString()).matches()
        }
    }

    private fun validatePhoneNumber(): Boolean {
        // Checks the company contact person's phone in etAddress. Unlike the customer email and
        // PAN, it is required, so empty input fails.
        val customerPhone: String = binding.layoutNewAddress.etAddress.text.toString().trim()

        if (customerPhone.isNotEmpty() && CommonUtils.checkValidNumber(customerPhone)) {
            // Indian mobile numbers: ten digits starting with 6 to 9
            if (chain != null && chain!!.regAddCountry.equals("India", ignoreCase = true) && !CommonUtils.isPatterMatchingSuccess(
                    "[6-9]{1}\\d{9}$",
                    customerPhone
                )
            ) {
                binding.layoutNewAddress.tilCity.error = getString(R.string.err_msg_mobile)
                focusView(binding.layoutNewAddress.etAddress)
                return false
            }
            // Outside India only a minimum of 7 characters applies. Example: "123456" fails and
            // "1234567" passes.
            if (customerPhone.length < 7) {
                binding.layoutNewAddress.tilCity.error = getString(R.string.err_msg_mobile)
                focusView(binding.layoutNewAddress.etAddress)
                return false
            }
            binding.layoutNewAddress.tilCity.isErrorEnabled = false
        } else {
            binding.layoutNewAddress.tilCity.error = getString(R.string.err_msg_mobile)
            focusView(binding.layoutNewAddress.etAddress)
            return false
        }

        return Patterns.PHONE.matcher(binding.layoutNewAddress.etAddress.text.toString()).matches()
    }

    private fun validateCustomerPan(): Boolean {
        // PAN is optional. A non-empty value must pass checkValidPanNumber.
        val customerPan = binding.layoutNewAddress.etPhone.text.toString().trim()
        if (customerPan.isNotEmpty() && !CommonUtils.checkValidPanNumber(customerPan)) {
            binding.layoutNewAddress.tilPhone.error = getString(R.string.enter_valid_pan)
            focusView(binding.layoutNewAddress.etPhone)
            return false
        }
        binding.layoutNewAddress.tilPhone.isErrorEnabled = false
        return true
    }

    private fun validateCompanyPan(): Boolean {
        // The company PAN in etDob follows the same optional rule. Its error is cleared by setting
        // it to null.
        val companyPan = binding.layoutNewAddress.etDob.text.toString().trim()
        if (companyPan.isNotEmpty() && !CommonUtils.checkValidPanNumber(companyPan)) {
            binding.layoutNewAddress.tilSsn.error = getString(R.string.enter_valid_pan)
            focusView(binding.layoutNewAddress.etDob)
            return false
        }
        binding.layoutNewAddress.tilSsn.error = null
        return true
    }

    private fun validateAadhaarNumber(): Boolean {
        // Aadhaar is optional here. submitDetails calls this only for chains in India, and a
        // non-empty value must pass checkValidAadhaarNumber.
        val aadhaarNumber = binding.layoutNewAddress.etState.text.toString().trim()
        if (aadhaarNumber.isNotEmpty() && !CommonUtils.checkValidAadhaarNumber(aadhaarNumber)) {
            binding.layoutNewAddress.tilFirstName.error = getString(R.string.aadhar_number_error)
            focusView(binding.layoutNewAddress.etState)
            return false
        }
        binding.layoutNewAddress.tilFirstName.error = null
        return true
    }

    private fun focusView(view: View) {
        // The keyboard is forced visible only when the view accepts focus. The soft input mode is
        // a window setting, so it stays in effect for the window afterwards.
        if (view.requestFocus()) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun prepareCustomerData() {
        // Last step before the submit for the chosen type. Billing is cloned and given the current
        // phone and BILLING type only when GST validation is off and no GST number is entered.
        // Shipping, when present, is always cloned and given the phone and SHIPPING type.
        val customerMobile = if (getSelectedCustomerType() == getString(R.string.individual)) {
            binding.layoutNewAddress.etPassword.text.toString()
        } else {
            binding.layoutNewAddress.etCity.text.toString()
        }

        if (!AppPreferences.getEnableGSTValidation())
            if (StringUtils.isEmpty(binding.layoutNewAddress.etLastName.text.toString())) {
                billingAddress = billingAddress?.clone()
                billingAddress?.customerPhoneNumber = customerMobile
                billingAddress?.addressType = GlobalEnum.CustomerAddressType.BILLING
            }
        shippingAddress = shippingAddress?.clone()
        shippingAddress?.customerPhoneNumber = customerMobile
        shippingAddress?.addressType = GlobalEnum.CustomerAddressType.SHIPPING
        if (getSelectedCustomerType() == getString(R.string.individual)) {
            submitDetails("Individual")
        } else {
            validateAndSubmit("Company")
        }

        clearFieldErrors()
    }

    /**
     * Individual path. The validators stop at the first failure, and Aadhaar is checked only for
     * chains in India. Home delivery needs a first line on every address that is present. The flow
     * then goes to the reward check while filterText is empty in MainActivity, otherwise to an OTP
     * when customers must be verified, and otherwise saves directly.
     */
    private fun submitDetails(customerType: String) {
        clearFieldErrors()

        if (validateCustomerName() && validateCustomerPhone() && validateCustomerEmail() && validateQrCode() && validateCustomerPan()) {

            if (chain!!.regAddCountry.equals("india", ignoreCase = true) && !validateAadhaarNumber())
                return

            if (isHomeDelivery && billingAddress != null) {
                if (StringUtils.isEmpty(billingAddress?.addressLine1)) {
                    CommonUtils.showToast("Address required for home delivery orders")
                    return
                }
            }
            if (isHomeDelivery && shippingAddress != null) {
                if (StringUtils.isEmpty(shippingAddress?.addressLine1)) {
                    CommonUtils.showToast("Address required for home delivery orders")
                    return
                }
            }

            if (AppPreferences.getEasyRewardSetting() && filterText.isEmpty() && activity is MainActivity) {
                val customerMobile =
                    if (getSelectedCustomerType() == getString(R.string.individual)) {
                        binding.layoutNewAddress.etPassword.text.toString()
                    } else {
                        binding.layoutNewAddress.etCity.text.toString()
                    }
                validateEasyRewardzCustomer(customerMobile, customerType)
            } else if (AppPreferences.getVerifyCustomerOnOrder()) {
                sendCustomerOtp(
                    null, null, false,
                    binding.layoutNewAddress.etPassword.text.toString(), customerType, false
                )
            } else {
                saveCustomer()
            }
        }
    }

    /**
     * Builds an Individual customer from the form. phone and customerPhone both come from the
     * phone field, except that with QR capture phone takes the QR code. With the reward setting on
     * in MainActivity the customer is posted to the server. Otherwise it is handed to the host,
     * and khata entries are updated for this name and phone.
     */
    private fun saveCustomer() {
        clearFieldErrors()
        val customer = Customer()
        binding.layoutNewAddress.layoutCustomerInfo.visibility = View.GONE
        customer.firstName = binding.layoutNewAddress.etCountry.text.toString().trim()
        customer.customerType = "Individual"
        customer.notes = binding.layoutNewAddress.etEmail.text.toString()
        customer.gender  = getSelectedGender()
        customer.email = binding.layoutNewAddress.etZip.text.toString()
        customer.groupIDs = getCustomerGroupIds()
        customer.panNumber = binding.layoutNewAddress.etPhone.text.toString()

        customer.customerPhone = binding.layoutNewAddress.etPassword.text.toString()
        customer.countryCode = binding.layoutNewAddress.ccpPhone1.selectedCountryCode
        customer.customerAadhaarNumber = binding.layoutNewAddress.etState.text.toString()
        // Addresses are attached only as a pair, shipping first. The company path puts billing
        // first.
        if (billingAddress != null && shippingAddress != null) {
            val addresss = arrayOf(shippingAddress!!, billingAddress!!)
            customer.addressList = addresss.toList()
        }
        // The none-selected placeholder is saved as an empty date. Any other label text is parsed
        // back into the stored date format.
        if (binding.layoutNewAddress.tvLabel6.text.toString().equals(getString(R.string.none_selected), true)) {
            customer.dob = ""
        } else {
            customer.dob = CommonUtils.getFormattedDate(binding.layoutNewAddress.tvLabel6.text.toString())
        }
        if (binding.layoutNewAddress.tvLabel5.text.toString().equals(getString(R.string.none_selected), true)) {
            customer.anniversary = ""
        } else {
            customer.anniversary = CommonUtils.getFormattedDate(binding.layoutNewAddress.tvLabel5.text.toString())
        }
        customer.isApplyIGST = isApplyIGST(customer)
        customer.phone = binding.layoutNewAddress.etPassword.text.toString()
        customer.balance = StringUtils.parseDouble(binding.layoutNewAddress.etBalance.text.toString())
        customer.customerPhone = binding.layoutNewAddress.etPassword.text.toString()
        if (AppPreferences.getCustomerQrCapture(context)) {
            customer.phone = binding.layoutNewAddress.etConfirmPassword.text.toString()
        }

        // The list is replaced, not appended to, so it holds only this customer when taskCompleted
        // hands it on.
        customerList = ArrayList()
        customerList.add(customer)

        if(AppPreferences.getEasyRewardSetting() && activity is MainActivity){
            try {
                sendCustomerRequest(customer)
            }
            catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
        else {
            // Hand-off by host: MainActivity gets the customer through the app's customer list,
            // OrderHistoryActivity and AdvanceSearchActivity receive the list and call
            // onBackPressed twice, RefundWithoutInvoiceActivity calls it once, and
            // CustomerListActivity receives the customer directly.
            if (activity is MainActivity) {
                QBApp.getInstance().customerList = customerList
                isNewCustomer = false
                binding.layoutNewAddress.etPhone.clearFocus()
                binding.layoutNewAddress.layoutCustomerInfo.visibility = View.GONE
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
            try {
                KhataDao.updateKhataTransactionInfo(binding.layoutNewAddress.etCountry.text.toString().trim(), binding.layoutNewAddress.etPassword.text.toString()) //Updating khata Transaction details
            }
            catch (e:Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
    }

    /**
     * Serializes the customer with Gson, adds its address list and the first address, sets the
     * registration flag (defaulting to "0"), and posts it to the create-customer URL. The result
     * arrives in taskCompleted. With GST validation on and the last lookup invalid, a lookup runs
     * instead. That lookup, given this customer and gstFromSaved false, calls saveCustomerData on
     * success, which comes back here with gstDetailsValid now true.
     */
    private fun sendCustomerRequest(customer: Customer) {
        if(filterText.isEmpty()){
            filterText="0"
        }
        val customerJson = GsonFactory.getGson().toJson(customer)
        val jobj= JSONObject(customerJson)

        if(customer.addressList != null && customer.addressList!!.isNotEmpty()) {

            val jobj_list = JSONArray(GsonFactory.getGson().toJson(customer.addressList))
            // The first list entry is also sent as the single address, so individuals send
            // shipping there and companies send billing.
            val jobj_add = JSONObject(GsonFactory.getGson().toJson(customer.addressList!![0]))
            jobj.put("addressList", jobj_list)
            jobj.put("address", jobj_add)
        }
        jobj.put("registerCustomerOnEasyRewardz",filterText)
        // PostDataAsyncTask receives two maps: the first holds the URL and the second the JSON
        // body, both under the key Customer.
        val hashmap = HashMap<String, String>()
        val hashmaps = HashMap<String, String>()
        val msg = if (isEditMode) {
            getString(R.string.updating_customer)
        } else {
            getString(R.string.adding_customer)
        }
        hashmap["Customer"] = jobj.toString()
        hashmaps["Customer"] = ApiUrls.getCreateCustomerUrl()
        // Set before the post so that taskCompleted can write the server IDs into this same
        // object.
        this.savedCustomer = customer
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

    /**
     * Asks the server whether the phone is a valid reward member, always sending country code 91.
     * A true status continues to verification for the selected type. A false status asks whether
     * to register, sets filterText to "1" or "0", and continues either way. HTTP codes other than
     * 200 and 201 show the body or error-body message. A network failure only hides the progress.
     */
    private fun validateEasyRewardzCustomer(easyId: String, customerType: String) {
        val params = JsonObject()
        params.addProperty("easyId", easyId)
        params.addProperty("countryCode", "91")
        if( CommonUtils.isConnectedToInternet(requireContext())) {
            showProgress("", false)
            ApiServiceFactory2.getClientAPIService().checkValidCustomer(AppPreferences.getChainID(requireContext()), params)
                .enqueue(object : Callback<GenericResponse> {
                    override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                        hideProgress()
                        if (response.code()==200 || response.code() ==201) {
                            if (response.body()!!.status) {
                                if(getSelectedCustomerType() == getString(R.string.individual)){
                                    verifyPhoneAndProceed(customerType)
                                }
                                else {
                                    verifyAlternateAndProceed(customerType)
                                }

                            } else {
                                if (!response.body()!!.status) {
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

                    override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                        hideProgress()
                    }
                })
        }
        else{
            CommonUtils.showToast(getString(R.string.no_internet))
        }
    }


    /**
     * Individual continuation after the reward check: an OTP on the individual phone when
     * verification is required, otherwise saveCustomer.
     */
    private fun verifyPhoneAndProceed(customerType: String) {
        val verify: Boolean = AppPreferences.getVerifyCustomerOnOrder()
        if (verify) {
            sendCustomerOtp(null, null,false, binding.layoutNewAddress.etPassword.text.toString(), customerType, false)
        }
        else{
            saveCustomer()
        }
    }

    /**
     * Company continuation: an OTP on the company phone when verification is required, otherwise
     * the no-argument validateAndSubmit, which builds and saves the company.
     */
    private fun verifyAlternateAndProceed(customerType: String) {
        val verify: Boolean = AppPreferences.getVerifyCustomerOnOrder()
        if (verify) {
            sendCustomerOtp(null, null,false, binding.layoutNewAddress.etCity.text.toString(), customerType, false)
        }
        else{
            validateAndSubmit()
        }
    }

    private fun validateAndSubmit(customerType: String) {
        clearFieldErrors()
        if (validateCompanyName() && validateCompanyPhone() && validateCompanyEmail() && validatePhoneNumber() && validateCompanyPan()) {
            if (isHomeDelivery) {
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
            if(easyRewardSettings && filterText.isEmpty() && activity is MainActivity){
                if (getSelectedCustomerType() == getString(R.string.individual)) {
                    validateEasyRewardzCustomer(binding.layoutNewAddress.etPassword.text.toString(), customerType)
                } else {
                    val eid = binding.layoutNewAddress.etCity.text.toString()
                    validateEasyRewardzCustomer(eid, customerType)
                }
            }
            else{
                val verifyCustomerOnOrder: Boolean = AppPreferences.getVerifyCustomerOnOrder()
                if (verifyCustomerOnOrder) {
                    sendCustomerOtp(null, null,false, binding.layoutNewAddress.etCity.text.toString(), customerType, false)
                }
                else{
                validateAndSubmit()}
            }
        }
    }

    /**
     * Builds the Company customer from the form. customerPhone comes from the individual phone
     * field, and the GST number is upper-cased. With GST validation on, the save continues only
     * inside the lookup's callback. Otherwise the IRN checks run before saveCustomerData.
     */
    private fun validateAndSubmit(){
        clearFieldErrors()
        val c=Customer()
        c.firstName=binding.layoutNewAddress.etMiddleName.text.toString().trim()
        c.phone=binding.layoutNewAddress.etCity.text.toString()
        c.panNumber=binding.layoutNewAddress.etDob.text.toString()
        c.customerPhone=binding.layoutNewAddress.etPassword.text.toString()
        c.countryCode=binding.layoutNewAddress.ccpPhone3.selectedCountryCode
        c.companyContactPersonName=binding.layoutNewAddress.etSsn.text.toString()
        c.companyContactPersonPhone=binding.layoutNewAddress.etAddress.text.toString()
        c.companyContactPersonPhoneCountryCode=binding.layoutNewAddress.ccpPhone2.selectedCountryCode
        c.gstNumber=binding.layoutNewAddress.etLastName.text.toString().uppercase(Locale.ROOT)
        c.email=binding.layoutNewAddress.etFirstName.text.toString()
        c.groupIDs=getCustomerGroupIds()
        c.balance=StringUtils.parseDouble(binding.layoutNewAddress.etBalance.text.toString())
        c.customerType="Company"
        if (billingAddress != null && shippingAddress != null)
            // Billing goes first and shipping second, the reverse of the individual path.
            c.addressList = listOf(billingAddress!!, shippingAddress!!)
        c.isApplyIGST=isApplyIGST(c)
        if(AppPreferences.getEnableGSTValidation()){
            val gstNumber=binding.layoutNewAddress.etLastName.text.toString()
            if(StringUtils.isEmpty(gstNumber)){
                binding.layoutNewAddress.etLastName.error=getString(R.string.err_gst_empty)
                return
            }
            // Example: a 14-character GST number is rejected as invalid here, and a 15-character
            // one goes on to the lookup.
            if(binding.layoutNewAddress.etLastName.text.length<=14){
                binding.layoutNewAddress.etLastName.error=getString(R.string.err_gst_invalid)
                return
            }
            fetchGstDetails(c,false)
        }else{
            if((AppPreferences.getEnableIRN()) && savedCustomer?.customerType.equals("company",true) ) {
                if ((savedCustomer?.gstNumber?.length ?:0) > 0) {
                    if ((c.addressList==null || c.addressList?.size==0 ||  StringUtils.isEmpty(c.addressList?.get(0)?.addressLine1))) {
                        CommonUtils.showToast(getString(R.string.please_add_customer_address))
                        return
                    }
                }
            }
            if((AppPreferences.getEnableIRN()) && savedCustomer?.customerType.equals("company",true) ) {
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
        // Runs only with a network connection. A false or missing status marks gstDetailsValid
        // false and stops after showing any message. On success, a non-empty TradeName replaces
        // the company name, and a primary India address built from the data becomes billing, and
        // also shipping when shipping was null.
        if (CommonUtils.isConnectedToInternet(activity)) {
            showProgress(getString(R.string.fetching_gst_details),true)
            val requestObject = JsonObject().apply {
                addProperty("GSTNNumber",binding.layoutNewAddress.etLastName.text.toString())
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
                    if (response.code() == 200 || response.code() == 201) {
                        if(!response.body()!!.has("status") || !response.body()!!.get("status").asBoolean){
                            gstDetailsValid=response.body()!!.has("status") && response.body()!!.get("status").asBoolean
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
                                binding.layoutNewAddress.etMiddleName.setText(response.body()!!.get("data").asJsonObject.get("TradeName").asString)
                            val address = CustomerAddress.empty()
                            address.addressLine1=response.body()!!.get("data").asJsonObject.get("AddrBnm").asString+" "+response.body()!!.get("data").asJsonObject.get("AddrBno").asString
                            address.addressLine2=response.body()!!.get("data").asJsonObject.get("AddrSt").asString
                            address.pinCode=response.body()!!.get("data").asJsonObject.get("AddrPncd").asString
                            address.city=response.body()!!.get("data").asJsonObject.get("AddrLoc").asString
                            address.state=response.body()!!.get("data").asJsonObject.get("state").asString
                            address.country="India"
                            address.isPrimaryAddress = true
                            billingAddress=address
                            billingAddress?.addressType=GlobalEnum.CustomerAddressType.BILLING
                            // The same object becomes shipping when none was set, and it is added
                            // to addressList so the summary can show it.
                            if(shippingAddress==null) {
                                address.isPrimaryAddress = true
                                shippingAddress=address
                                shippingAddress?.addressType=GlobalEnum.CustomerAddressType.SHIPPING
                                addressList.add(address)
                            }
                            refreshAddressViews()
                            if(s!=null && !gstFromSaved){
                                if(billingAddress!=null && !StringUtils.isEmpty(billingAddress!!.addressLine1) && shippingAddress!=null && !StringUtils.isEmpty(shippingAddress!!.addressLine1)) {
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

                                    s.taxType=response.body()!!.get("data").asJsonObject.get("TxpType").asString
                                    s.isApplyIGST=isApplyIGST(s)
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

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    hideProgress()
                    CommonUtils.showToast(t.message)
                }
            })
        } else {
            CommonUtils.showToast("No Internet Available")
        }
    }

    fun hideProgress() {
        // Dismisses only the dialog from the latest showProgress, and only while it is showing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    fun showProgress(message: String, cancelStatus: Boolean) {
        // Creates a new dialog on every call. cancelStatus decides whether the user can dismiss
        // it.
        progressDialog = ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle)
        progressDialog!!.setCancelable(cancelStatus)
        progressDialog!!.setMessage(message)
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }
    lateinit var searchKey: String
    private val billingAddresses = mutableListOf<CustomerAddress>()

    // Sends the customer to EasyRewards when enabled on the main screen, otherwise hands it back to the calling screen
    fun saveCustomerData(customer: Customer) {
        // The reward branch replaces customerList with just this customer, because taskCompleted
        // hands customerList to the host after the post.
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
            // This local list hides the field of the same name, so on the direct path the field
            // customerList keeps its earlier contents.
            val customerList: MutableList<Customer> = ArrayList()
            customerList.add(customer)
            if (activity is MainActivity) {
                QBApp.getInstance().setCustomerList(customerList)
                isNewCustomer = false
                (requireActivity() as MainActivity).updateCustomerDetails(isHomeDelivery, false)
            } else if (activity is OrderHistoryActivity) {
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
            // the company name and phone from the form fields, not from the customer object, and
            // any failure is only logged.
            try {
                KhataDao.updateKhataTransactionInfo(binding.layoutNewAddress.etMiddleName.text.toString().trim(), binding.layoutNewAddress.etCity.text.toString())
            }catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
    }

    // IGST applies to SEZ customers and to GST customers whose address state differs from the outlet's state
    fun isApplyIGST(customer: Customer): Boolean {
        // Reads the form's billingAddress, not the customer's own list. Example: GST number
        // present, billing state "Kerala", outlet state "Goa" gives true. The same state in any
        // letter case gives false, and no GST number gives false unless the tax type is exactly
        // "SEZ".
        if(customer.taxType.equals("SEZ"))
            return true

        val storeInfo: Store? = getStoreInfo()
        if (null != storeInfo && !StringUtils.isEmpty( storeInfo.outletAddState) && null != billingAddress) {
            val customerGst = customer.gstNumber
            if (customerGst.isNotEmpty()) {
                if (billingAddress!!.state.isNotEmpty()) {
                    if (!billingAddress!!.state.equals(storeInfo.outletAddState, ignoreCase = true))
                        return true
                }
            }
        }
        return false
    }

    private fun getSelectedGender(): String {
        // Male is the default when neither gender button is checked.
        var gender = getString(R.string.male)
        when (binding.layoutNewAddress.rgOptions.checkedRadioButtonId) {
            R.id.rb_male -> gender = getString(R.string.male)
            R.id.rb_female -> gender = getString(R.string.female)
        }
        return gender
    }

    private fun getSelectedCustomerType(): String {
        // Individual is the default when neither type button is checked. Every save path branches
        // on the string returned here.
        var customerType = getString(R.string.individual)
        when (binding.layoutNewAddress.rgPreference.checkedRadioButtonId) {
            R.id.rb_individual -> customerType = getString(R.string.individual)
            R.id.rb_company -> customerType = getString(R.string.company)
        }
        return customerType
    }

    /**
     * India-only fields appear only for individuals of chains in India. refreshAddressViews
     * follows because individuals and companies use separate address areas.
     */
    private fun updateCustomerTypeView(isIndividual: Boolean) {
        if (isIndividual) {
            binding.layoutNewAddress.llSection10.visibility = View.GONE
            binding.layoutNewAddress.llSection11.visibility = View.VISIBLE
            if(null != chain && chain!!.regAddCountry.equals("india", ignoreCase = true)) {
                binding.layoutNewAddress.indiaFields.visibility = View.VISIBLE
                binding.layoutNewAddress.tilMiddleName.visibility = View.VISIBLE
            }else{
                binding.layoutNewAddress.indiaFields.visibility = View.GONE
                binding.layoutNewAddress.tilMiddleName.visibility = View.GONE
            }
            focusView(binding.layoutNewAddress.etCountry)
        }else{
            focusView(binding.layoutNewAddress.etMiddleName)
            binding.layoutNewAddress.llSection10.visibility = View.VISIBLE
            binding.layoutNewAddress.llSection11.visibility = View.GONE
            binding.layoutNewAddress.indiaFields.visibility = View.GONE
            binding.layoutNewAddress.tilMiddleName.visibility = View.GONE
        }
        refreshAddressViews()
    }

    /**
     * Clears the main individual fields, the company phone and the app's current customer list,
     * and in MainActivity removes the customer details. Addresses and groups are not touched.
     */
    private fun resetCustomerForm() {
        binding.layoutNewAddress.llSection10.visibility = View.GONE
        binding.layoutNewAddress.llSection11.visibility = View.VISIBLE
        binding.layoutNewAddress.etCountry.setText("")
        binding.layoutNewAddress.etPhone.setText("")
        binding.layoutNewAddress.etEmail.setText("")
        binding.layoutNewAddress.etPincode.setText("")
        binding.layoutNewAddress.cbSameAddress.isChecked = true
        binding.layoutNewAddress.tvValue9.text = getString(R.string.none_selected)
        binding.layoutNewAddress.tvLabel10.text = getString(R.string.none_selected)
        binding.layoutNewAddress.etPassword.error = null

        binding.layoutNewAddress.tilZip.error = null
        binding.layoutNewAddress.tilPhone.error = null
        focusView(binding.layoutNewAddress.etCountry)
        QBApp.getInstance().clearCustomerList()
        binding.layoutNewAddress.extraDetailsLayout.visibility = View.GONE
        binding.layoutNewAddress.etCity.setText("")
        if (activity is MainActivity) {
            (activity as MainActivity).removeCustomerDetails()
        }
    }

    // Clears the error of every input layout of the individual and company forms.
    private fun clearFieldErrors() {
        val form = binding.layoutNewAddress
        for (til in listOf(form.tilFirstName, form.tilLastName, form.tilMiddleName, form.tilDob, form.tilSsn,
                form.tilAddress, form.tilCity, form.tilState, form.tilZip, form.tilCountry, form.tilEmail,
                form.tilPhone, form.tilPassword, form.tilConfirmPassword)) {
            // Turning error mode off after clearing the message also removes the space reserved
            // for it.
            til.error = null
            til.isErrorEnabled = false
        }
    }

    /**
     * Used after an OTP when going on to the invoice. It hands zero or one customer to
     * MainActivity, OrderHistoryActivity or AdvanceSearchActivity, and other hosts get nothing.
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

    private fun showCustomerGroups(groups: List<CustomerGroup>) {
        // The argument is copied first because loadCustomerGroups passes customerGroups itself,
        // and clear() would otherwise empty it before addAll.
        val groupsCopy = ArrayList(groups)
        customerGroups.clear()
        customerGroups.addAll(groupsCopy)
        if(groups.isNotEmpty()) {
            binding.layoutNewAddress.flTags.visibility = View.VISIBLE
        }else{
            binding.layoutNewAddress.flTags.visibility = View.GONE
        }
        binding.layoutNewAddress.flTags.removeAllViews()
        val mLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        mLayoutParams.setMargins(10, 0, 0, 0);
        for (group in groups) {
            val groupView: ViewGroup = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_customer_groups, null) as ViewGroup
            groupView.layoutParams = mLayoutParams
            val groupName: TextView = groupView.findViewById(R.id.tv_group_name)!!
            val crossButton: TextView = groupView.findViewById(R.id.tv_cross)!!

            groupName.text = group.customerGroupName

            binding.layoutNewAddress.flTags.addView(groupView)
            crossButton.setOnClickListener {
                removeCustomerGroup(group, it)
            }
        }
    }

    private fun removeCustomerGroup(customerGroup: CustomerGroup, it: View) {
        // Uses the group's index in customerGroups as the view index in flTags. This holds because
        // showCustomerGroups fills both in the same order. indexOf uses equals, so with duplicates
        // the first one is removed.
        if (customerGroups.contains(customerGroup)) {
            val index = customerGroups.indexOf(customerGroup)
            customerGroups.remove(customerGroup)
            binding.layoutNewAddress.flTags.removeViewAt(index)
        }
    }

    private fun getCustomerGroupIds(): String {
        // Joins the ids with commas and drops the last character. Example: ids 3 and 7 give "3,7".
        val groupIdList = StringBuilder()
        for (group in customerGroups) {
            val groupId = group.customerGroupID.toString()
            groupIdList.append(groupId).append(",")
        }
        return CommonUtils.removeLastChar(groupIdList.toString())
    }
    private var updatedCustomer: Customer? = null
    private var selectedAddress: CustomerAddress? = null
    private var customerAddressAdapter: CustomerAddressAdapter? = null
    lateinit var fragmentSource: String

    private fun loadCustomerGroups(customer: Customer?) {
        // Matches the customer's comma-separated groupIDs against all stored groups, keeping
        // stored order. Example: "2,5" against stored groups 1, 2 and 5 keeps 2 and 5. Empty
        // groupIDs leave customerGroups cleared and the tags unchanged.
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
        // Public way to fill in a scanned code. It is ignored while isSaveEnabled is true.
        if (!isSaveEnabled) {
            binding.layoutNewAddress.etConfirmPassword.setText(qrcode)
        }
    }

    private fun hideKeyboard() {
        // Guarded by isAdded because it also runs from delayed handlers that may fire after the
        // fragment has left its activity. Any failure is swallowed.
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

    /**
     * When verification is enabled, sends the phone and the store ID to request an OTP; when
     * proceeding to the invoice, the customer's own phone is sent. A true status with an otp value
     * opens the OTP sheet with that value. Otherwise the server message is shown, or the error is
     * handled for non-success codes.
     */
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
                            // The earlier sheet is closed only after the new OTP has arrived, so a
                            // failed resend leaves it open.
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

    /**
     * Resend wrapper. requireNonNull throws for a null customer, and the catch logs it, so in that
     * case nothing is sent. Otherwise it passes everything through to sendCustomerOtp.
     */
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

    /**
     * Builds a non-cancelable-by-outside-touch sheet. Proceed compares a hash of the entered code
     * with the value the server returned. A match closes the sheet and continues through
     * onOtpVerified, and resend asks for a fresh value.
     */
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

        val tvOtpDialogMessage = dialogView.findViewById<TextView>(R.id.tv_otp_dialog_message)!!
        tvOtpDialogMessage.text =
                "Enter the 4 digit One Time Password (OTP) received on the \ncustomer's registered phone number"

        // Resend OTP
        dialogView.findViewById<View>(R.id.tv_resend_otp)!!
            .setOnClickListener {
                // Resend passes the open sheet so that the next successful request can close it.
                sendCustomerOtpSafely(
                    bottomSheetDialog, customer, proceedToInvoice, if (proceedToInvoice) customer?.phone else phone,
                    if (proceedToInvoice) customer?.customerType else customerType, true
                )
            }
        dialogView.findViewById<View>(R.id.tv_otp_proceed)!!
            .setOnClickListener {
                try {
                    // An empty entry asks for the OTP. Otherwise the text goes through MD5, SHA-1,
                    // MD5, SHA-1 and SHA-1 in that order, and the final string must equal the
                    // server value, ignoring case.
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
                        // The sheet is dismissed before this call, and onOtpVerified dismisses it
                        // again when proceeding to the invoice.
                        onOtpVerified(bottomSheetDialog, customer, proceedToInvoice, customerType)
                    }
                } catch (e: Exception) {
                    ErrorHelper.LogD("Exception", e.message)
                }
            }

        dialogView.findViewById<View>(R.id.iv_otp_cross)!!.setOnClickListener {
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
        // On tablet layouts the sheet window is resized with a factor of 0.6 through CommonUtils.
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
        // After a matching OTP, proceeding to the invoice hands the customer back with IGST
        // recomputed. Otherwise the type string, compared ignoring case, picks saveCustomer or the
        // company builder. The keyboard is hidden 50 ms later.
        if (proceedToInvoice) {
            if (dialog != null) dialog.dismiss()
            if (customer != null) customer.isApplyIGST = isApplyIGST(customer)
            sendCustomerToCaller(customer)
        } else if ("individual".equals(customerType, ignoreCase = true)) {
            this.saveCustomer()
        } else {
            this.validateAndSubmit()
        }
        Handler().postDelayed(Runnable { this.hideKeyboard() }, 50)
    }

    private fun hideInfoLayout() {
        binding.layoutNewAddress.layoutCustomerInfo.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment pauses, so it does not stay open over the next
        // screen.
        hideKeyboard()
    }



    /**
     * The remaining selection callbacks come from the listener interface and do nothing here.
     */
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




    /**
     * Result of the create-customer post. A 404 shows as no internet, and a 422 shows the server
     * message. On a valid response the server customer ID is copied into savedCustomer and its
     * addresses, returned addresses are matched by appAddressID to take their server IDs,
     * customerList goes to the host, and the local row is updated or inserted depending on
     * isEditMode. Any exception is logged.
     */
    override fun taskCompleted(isComplete: Boolean, response: HashMap<Int, String>?, url: String?) {
        try {
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(
                    activity as Context?,
                    getString(R.string.no_internet)
                )
            } else if (ErrorHelper.getStatusCode(response) == 422) {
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
                if (responseObj.has("custArray") && responseObj.getJSONObject(
                        "custArray"
                    ).has(
                        "customerID"
                    )
                ) {
                    savedCustomer?.customerID = responseObj.getJSONObject("custArray").getInt("customerID")
                    if (savedCustomer != null) {
                        // Every address of savedCustomer takes the new customer ID.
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
                        try {  //match addresses by their local id and store the server-side id
                            val localAddressId =
                                addressObj.getInt("appAddressID")
                            val dbAddressId = addressObj.getInt("ID")
                            // Example: a returned entry with appAddressID 5 and ID 812 sets id 812
                            // on every saved address whose localId is 5. A malformed entry is
                            // skipped by the empty catch.
                            savedCustomer!!.addressList.stream()
                                .filter { isMatchingLocalId(localAddressId, it) }
                                .forEach { assignAddressId(dbAddressId, it) }
                        } catch (e: Exception) {
                        }
                    }
                }
                // customerList holds the same object as savedCustomer, so the host receives the
                // server IDs that were just written.
                if (activity is MainActivity) {
                    QBApp.getInstance().setCustomerList(customerList)
                    isNewCustomer = false
                    binding.layoutNewAddress.etPassword.clearFocus()
                    binding.layoutNewAddress.rlItem6.visibility = View.GONE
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
                    // Edit mode updates the row found by lastQuery, the phone the customer was
                    // loaded with. A new customer is inserted.
                    CustomerDatabase.updateCustomer(savedCustomer, lastQuery)
                } else {
                    CustomerDatabase.insertCustomer(savedCustomer)
                }

                // Khata details are updated from the individual name and phone fields.
                KhataDao.updateKhataTransactionInfo(
                    binding.layoutNewAddress.etCountry.text.toString().trim(),
                    binding.layoutNewAddress.etPassword.text.toString()
                )
            } else {
                CommonUtils.showToast(
                    activity as Context?,
                    getString(R.string.something_went_wrong)
                )
            }
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    private fun isMatchingLocalId(localAddressId: Int, address: CustomerAddress): Boolean {
        // localId is narrowed to Int before the comparison.
        return address.localId.toInt() == localAddressId
    }

    private fun assignAddressId(dbAddressId: Int, address: CustomerAddress) {
        address.id = dbAddressId.toLong()
    }



    /**
     * Results with multiple responses are ignored by this screen.
     */
    override fun taskCompletedWithMultipleResponse(
        isComplete: Boolean,
        response: HashMap<String, HashMap<Int, String>>?, map: HashMap<String, String>?
    ) {
    }

    /**
     * Looks up the balance on a background thread through CustomerDatabase.searchCustomer, then
     * fills both amount labels on the UI thread. A non-zero balance is shown negated: a balance of
     * -250.0 shows as 250.0 in currency format. A 404, an invalid result or an empty result shows
     * zero.
     */
    inner class BalanceFetchTask internal constructor() :
        AsyncTask<String?, Void?, HashMap<Int, String>?>() {
        override fun onPreExecute() {
            showProgress(getString(R.string.fetching), false)
        }

        override fun onPostExecute(result: HashMap<Int, String>?) {
            super.onPostExecute(result)
            try {
                hideProgress()
                if (ErrorHelper.getStatusCode(result) == 404) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    binding.layoutNewAddress.tvLabel7.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                    binding.layoutNewAddress.tvLabel8.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                } else if (ErrorHelper.isResponseValid(result)) {
                    val responseJson =
                        ErrorHelper.stringToJson(result!![ErrorHelper.getStatusCode(result)])
                    val customer = CustomerDatabase.getCustomerInfo(responseJson)
                    if (customer != null && customer.size > 0) {
                        if (customer[0].balance != 0.0) {
                            binding.layoutNewAddress.tvLabel7.text = StringUtils.getCurrencyFormate(
                                -1 * customer[0].balance,
                                QBApp.countryCode
                            )
                            binding.layoutNewAddress.tvLabel8.text = StringUtils.getCurrencyFormate(
                                -1 * customer[0].balance,
                                QBApp.countryCode
                            )
                        } else {
                            binding.layoutNewAddress.tvLabel7.text =
                                StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                            binding.layoutNewAddress.tvLabel8.text =
                                StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                        }
                    } else {
                        binding.layoutNewAddress.tvLabel7.text =
                            StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                        binding.layoutNewAddress.tvLabel8.text =
                            StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                    }
                } else {
                    binding.layoutNewAddress.tvLabel7.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                    binding.layoutNewAddress.tvLabel8.text =
                        StringUtils.getCurrencyFormate(0.0, QBApp.countryCode)
                }
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }

        override fun doInBackground(vararg params: String?): HashMap<Int, String>? {
            // params[0] is the phone. It goes into a JSON body under the key mobile, and that body
            // is passed to the search.
            val customer = JSONObject()
            try {
                customer.put("mobile", params[0])
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }

            return CustomerDatabase.searchCustomer(customer.toString())
        }
    }

}
