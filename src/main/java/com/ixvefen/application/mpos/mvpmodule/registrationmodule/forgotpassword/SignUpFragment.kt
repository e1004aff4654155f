/*
 * Sign-up screen that takes a mobile number and starts onboarding. When the view is created it
 * inflates the layout, stores a device serial, switches texts for the PineLab variant, wires the
 * buttons, builds the terms text and launches the phone number hint picker. Continue checks the
 * number, then either asks loginManager to check a PineLab user (when a client id is stored) or
 * sends an OTP request built in otpRequest. loginManager answers through the Presenter callbacks
 * below: sendOtpRequest opens OtpFragment, setCheckStatus picks OTP, store list or access-token
 * generation, and openBusinessPage ends the flow.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ixvefen.application.mpos.BuildConfig
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.databinding.SignupBindingBase
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.LoginResponse
import com.ixvefen.application.mpos.models.SignUpResponse
import com.ixvefen.application.mpos.mvpmodule.BaseFragment
import com.ixvefen.application.mpos.mvpmodule.Interface.Presenter
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity
import com.ixvefen.application.mpos.otp.OtpFragment
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.views.BusyDialog
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.gson.JsonObject

/**
 * Implements both presenter callback interfaces so loginManager can hand results back to this
 * fragment with `this`.
 */
class SignUpFragment : BaseFragment(), Presenter.loginPresenter, Presenter.signUpPresenter {

    lateinit var signupFragmentkotlinBinding: SignupBindingBase
    /**
     * Assigned in sendOtp and generateAccessToken, and hidden in sendOtpRequest, OtpFailure and
     * openBusinessPage, so one of those two must have run before any of the hiding callbacks, or
     * the lateinit read throws.
     */
    lateinit var mCustomProgressDialog: BusyDialog
    private var phone: String? = null
    /**
     * When true, the next sendOtp takes mobile, username and email from phone and hintEmail
     * instead of the input field, then resets it, so it affects a single request.
     */
    private var hintPhoneUsed = false
    private var hintEmail: String? = null
    private var serialNumber: String? = null
    /**
     * Shared login manager from the application object; every server call here goes through it
     * with this fragment as the callback target.
     */
    private var loginManager = QBApp.loginManagerInstance()
    /**
     * One request object reused by every sendOtp call: addProperty replaces a key's value but keys
     * are never removed. Its JSON text is passed to OtpFragment under "json".
     */
    private var otpRequest = JsonObject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the binding's root is returned at the end of this
        // method.
        signupFragmentkotlinBinding = DataBindingUtil.inflate(inflater, R.layout.layout_new_signup, container, false)

        // The window is neither resized nor panned when the keyboard opens, so the keyboard may
        // cover part of the form.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // With no serial yet, a fresh one from uniqueSerialNumber is saved to preferences first;
        // both branches then read the field back from preferences, so it holds the stored value.
        if (serialNumber.isNullOrEmpty()) {
            AppPreferences.saveSerialNumber(context, QBApp.getInstance().uniqueSerialNumber())

            serialNumber = AppPreferences.getSerialNumber(context)
        } else
            serialNumber = AppPreferences.getSerialNumber(context)

        // The debug label exists only in some layout variants, hence the null check; it is shown
        // only for the "debug" build type.
        if (signupFragmentkotlinBinding.debugBuildText != null && BuildConfig.BUILD_TYPE == "debug") {
            signupFragmentkotlinBinding.debugBuildText?.visibility = View.VISIBLE
        }
        // The PineLab wording applies on a PineLab device or whenever a PineLab client id is
        // stored, even on other devices.
        var isPineLabs = false
        if (CommonUtils.isPineLabDevice())
            isPineLabs = true
        else if (AppPreferences.getPineLabClientID().clientId.isNotEmpty())
            isPineLabs = true
        if (isPineLabs) {
            signupFragmentkotlinBinding.loginOptionText.text =
                context?.getString(R.string.pinelab_login_option)
            signupFragmentkotlinBinding.secondaryOptionText.visibility = View.GONE
            if (signupFragmentkotlinBinding.pineLabsHeader != null) {
                signupFragmentkotlinBinding.pineLabsHeader.visibility = View.VISIBLE
            }
            if (signupFragmentkotlinBinding.headerText != null) {
                signupFragmentkotlinBinding.headerText.text = context?.getString(R.string.login)
            }
            signupFragmentkotlinBinding.mobilePromptText.text = context?.getString(R.string.enter_your_mobile)
            signupFragmentkotlinBinding.onboardText.text = context?.getString(R.string.onboard)
            signupFragmentkotlinBinding.continueButton.text = context?.getString(R.string.continue_msg)
        }

        setupClickListeners()

        // termsText is nullable in the binding, so the spans are built only when that view is
        // present.
        signupFragmentkotlinBinding.termsText?.let { applyTermsSpans(it) }
        // The picker is launched every time the view is created; its answer reaches
        // onActivityResult with request code 1001.
        requestPhoneHint()
        // "NP" is the ISO country code the picker is preset to for this build flavour.
        if (StringUtils.isImark()) {
            signupFragmentkotlinBinding.countryCodePicker.setCountryForNameCode("NP")
        }

        return signupFragmentkotlinBinding.root
    }

    private fun setupClickListeners() {
        // Each handler is handed the fragment explicitly and calls back into its private methods.
        signupFragmentkotlinBinding.continueButton.setOnClickListener { view -> handleNextClick(this, view) }

        signupFragmentkotlinBinding.backButton?.setOnClickListener { view -> handleBackClick(this, view) }

        signupFragmentkotlinBinding.loginOptionText.setOnClickListener { view -> handleLoginClick(this, view) }
    }

    /**
     * Nothing happens unless the number passes isPhoneValid. A stored PineLab client id sends the
     * number to the user check; otherwise an OTP is requested directly.
     */
    private fun handleNextClick(fragment: SignUpFragment, view: View) {
        if (fragment.isPhoneValid()) {
            if (AppPreferences.getPineLabClientID().clientId.isNotEmpty()) {
                fragment.signUpWithPineLabs()
            } else {
                fragment.sendOtp()
            }
        }
    }

    /**
     * Back is forwarded only when the host is WelcomeActivity; in any other host the tap does
     * nothing.
     */
    private fun handleBackClick(fragment: SignUpFragment, view: View) {
        if (fragment.activity is WelcomeActivity) {
            val activity = fragment.activity as WelcomeActivity
            activity.onBackPressed()
        }
    }

    /**
     * The back stack is cleared before LoginFragment is added, so it replaces the sign-up entries
     * rather than stacking on them.
     */
    private fun handleLoginClick(fragment: SignUpFragment, view: View) {
        fragment.removeBackStack()
        fragment.addFragmentToActivity(LoginFragment(), "LogInFragment", true)
    }

    /**
     * Builds "signup_message terms_and_services and privacy_policy" as one spannable. The first
     * clickable and colour spans are set over the whole text before the appends, so the terms link
     * covers the sign-up message as well.
     */
    private fun applyTermsSpans(textView: TextView) {
        try {
            val termsAndServices = getString(R.string.terms_and_services)
            val text = getString(R.string.signup_message) + " " + termsAndServices

            val ss = SpannableStringBuilder(text)
            var clickable: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val browserIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://app.example/termsAndServices")
                        )
                    this@SignUpFragment.startActivity(browserIntent)
                }
            }
            // At this point ss holds only the sign-up message and the terms text, so this span
            // ends where the later appends begin.
            ss.setSpan(clickable, 0, ss.length, 0)
            ss.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.font_color2
                    )
                ), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.append(" " + getString(R.string.and))
            ss.append(" " + getString(R.string.privacy_policy))
            clickable = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val browserIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://app.example/privacyPolicy")
                        )
                    this@SignUpFragment.startActivity(browserIntent)
                }
            }
            // Covers exactly the trailing privacy_policy text: for example, with a 60-character
            // total and a 14-character privacy_policy string the span runs from 46 to 60.
            ss.setSpan(
                clickable,
                ss.length - getString(R.string.privacy_policy).length,
                ss.length,
                0
            )
            // Colours from a fixed offset of 23 to the end; the offset is not derived from the
            // lengths of the string resources.
            ss.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.font_color2
                    )
                ), 23, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Without LinkMovementMethod the TextView ignores taps on ClickableSpan.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.setText(ss, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    /**
     * The emptiness test runs first, so checkValidNumber only sees non-empty input. On failure the
     * user gets a toast and the caller does nothing further.
     */
    private fun isPhoneValid(): Boolean {
        if (signupFragmentkotlinBinding.phoneInput.text.toString()
                .isNotEmpty() && CommonUtils.checkValidNumber(signupFragmentkotlinBinding.phoneInput.text.toString())
        ) {
            return true
        }
        showToast(activity, "Enter Valid Phone Number")
        return false
    }

    /**
     * Builds the PineLab user-check payload from preferences, the input field and the device
     * serial. A missing connection shows a toast and sends nothing; exceptions are only logged.
     */
    private fun signUpWithPineLabs() {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("serialNumber", AppPreferences.getSerialNumber(context))
            jsonObject.addProperty("phone", signupFragmentkotlinBinding.phoneInput.text.toString())
            jsonObject.addProperty("apkName", getString(R.string.app_name))
            // Both branches give the client id when it is non-empty and "" otherwise.
            jsonObject.addProperty(
                "posID",
                if (!StringUtils.isEmpty(AppPreferences.getPineLabClientID().clientId))
                    AppPreferences.getPineLabClientID().clientId
                else
                    ""
            )
            jsonObject.addProperty(
                "plutusTerminalID",
                AppPreferences.getPineLabClientID().clientId
            )

            jsonObject.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber())
            jsonObject.addProperty(
                "partnerDeviceRefID",
                AppPreferences.getPineLabClientID().clientId
            )
            // Outside PinePos builds this replaces the client id set just above with the device
            // serial, because addProperty overwrites an existing key.
            if (!StringUtils.isPinePos()) {
                jsonObject.addProperty(
                    "partnerDeviceRefID",
                    CommonUtils.getSerialNumber()
                )
            }
            jsonObject.addProperty("thirdPartyChainID", 3)

            if (CommonUtils.isConnectedToInternet(activity))
                loginManager.checkPineLabsUser(activity, jsonObject, this)
            else
                CommonUtils.showToast(activity, requireActivity().getString(R.string.no_internet))

        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }

    }

    /**
     * Shows the progress dialog, fills otpRequest and calls sendOtpRequest on loginManager. The
     * dialog is hidden later by the sendOtpRequest or OtpFailure callback. Without a connection
     * only a toast is shown.
     */
    private fun sendOtp() {
        try {
            if (CommonUtils.isConnectedToInternet(context)) {

                mCustomProgressDialog =
                    CommonUtils.showProgressDialog(context, context?.getString(R.string.sending_otp))

                // The hint branch also adds hintEmail, while the field branch uses a fixed support
                // address for email.
                if (hintPhoneUsed) {
                    otpRequest.addProperty("mobile", phone)
                    otpRequest.addProperty("username", phone)
                    otpRequest.addProperty("email", hintEmail)
                    hintPhoneUsed = false
                } else {
                    otpRequest.addProperty("mobile", signupFragmentkotlinBinding.phoneInput.text.toString())
                    otpRequest.addProperty("username", signupFragmentkotlinBinding.phoneInput.text.toString())
                    otpRequest.addProperty("email", "support@app.example")
                }
                otpRequest.addProperty("phoneCode", signupFragmentkotlinBinding.countryCodePicker.selectedCountryCode)
                otpRequest.addProperty("country", signupFragmentkotlinBinding.countryCodePicker.selectedCountryName)
                otpRequest.addProperty("apkName", getString(R.string.app_name))
                otpRequest.addProperty(
                    "plutusTerminalID",
                    AppPreferences.getPineLabClientID().clientId
                )

                otpRequest.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber())
                otpRequest.addProperty(
                    "partnerDeviceRefID",
                    AppPreferences.getPineLabClientID().clientId
                )
                // Same overwrite as in signUpWithPineLabs: on non-PinePos builds
                // partnerDeviceRefID ends up as the device serial.
                if (!StringUtils.isPinePos()) {
                    otpRequest.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber())
                }
                // Added only on PinePos builds, with the value chosen by build type. On other
                // builds any value left from an earlier call stays, since keys are never removed.
                if (StringUtils.isPinePos()) {
                    otpRequest.addProperty(
                        "thirdPartyChainID",
                        if (BuildConfig.BUILD_TYPE == "release") 3 else 27
                    )
                }
                // The analytics event records the trimmed number, while the request above uses the
                // untrimmed field text.
                QBApp.getInstance().sendOnBoardingEvents(
                    "OnBoarding", "sign_up",
                    "on signup button click after entering mobile number",
                    signupFragmentkotlinBinding.phoneInput.text.toString().trim(), "", "", "", "", ""
                )
                loginManager.sendOtpRequest(this, otpRequest, activity)
            } else {
                showToast(activity, requireActivity().getString(R.string.no_internet))
            }
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    /**
     * Asks Play services for a phone-number hint. Started through the fragment's
     * startIntentSenderForResult, so the result is delivered to this fragment's onActivityResult
     * under 1001. Only the launch is inside the try; building the intent and requireActivity are
     * not.
     */
    private fun requestPhoneHint() {
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .build()

        // Obtain the CredentialsClient object
        val intent = Credentials.getClient(requireActivity()).getHintPickerIntent(hintRequest)

        // Launch Intent for result
        try {
            startIntentSenderForResult(
                intent.intentSender,
                1001,
                null,
                0,
                0,
                0,
                Bundle()
            )
        } catch (e: IntentSender.SendIntentException) {
            ErrorHelper.LogD("Exception", e.message)
        } catch (e: ActivityNotFoundException) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    /**
     * Result of the phone number hint picker: on RESULT_OK the picked number, without the
     * selected country's "+" and code prefix, fills the phone field and the form is submitted.
     * Result code 1002 means no phone number was available.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // data is force-unwrapped, so a RESULT_OK with no intent throws here.
            val credential: Credential? = data!!.getParcelableExtra(Credential.EXTRA_KEY)
            // A leading "+" and the selected country code are dropped from the picked id, whatever
            // the code's length. If no credential is in the intent, the field keeps whatever it
            // already held.
            credential?.let {
                // Example: with selected code 91, the id "+919876543210" becomes "9876543210"; an
                // id without that exact prefix is set unchanged.
                signupFragmentkotlinBinding.phoneInput.setText(
                    it.id.removePrefix("+" + signupFragmentkotlinBinding.countryCodePicker.selectedCountryCode)
                )
            }
            // Runs even when credential is null, so isPhoneValid then checks whatever the field
            // already contained.
            signupFragmentkotlinBinding.continueButton.performClick()
        } else if (requestCode == 1001 && resultCode == 1002) {
            // The "no numbers" toast is suppressed on PineLab devices.
            if (!CommonUtils.isPineLabDevice()) {
                CommonUtils.showToast("No phone numbers found")
            }
        }
    }

    /**
     * OTP sent: hides the dialog and opens OtpFragment with the OTP, the request JSON, country
     * code, field phone and request id. The phone comes from the input field, not from otpRequest.
     */
    override fun sendOtpRequest(otpValue: String?, requestID: String?) {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        val bundle = Bundle()
        val fragment = OtpFragment()
        bundle.putString("otp", otpValue)
        bundle.putString("json", otpRequest.toString())
        bundle.putString("countryCode",signupFragmentkotlinBinding.countryCodePicker.selectedCountryCode)
        bundle.putString("phone",signupFragmentkotlinBinding.phoneInput.text.toString())
        bundle.putString("requestID",requestID)
        fragment.arguments = bundle
        addFragmentToActivity(fragment, "SignInFragmentKotlin", true)
    }

    /**
     * Only closes the progress dialog; no message is shown here.
     */
    override fun OtpFailure() {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
    }

    //Login Interface methods
    override fun LoginServerCall(loginResponse: LoginResponse?) {
    }

    override fun isOtpVerified(verified: Boolean) {
    }

    override fun updateForgetPasswordOtpView(jsonObject: JsonObject?) {
    }

    override fun updateVerifyOtpResponse(jsonObject: JsonObject?) {
    }

    override fun resetPassword(jsonObject: JsonObject?) {
    }

    override fun onFailure() {
    }

    /**
     * Routes the user-check result: a new user with isNewPosID 0 gets a mismatch dialog, a new
     * user otherwise goes to createOtpJsonNew(true), a new POS ID goes to createOtpJsonNew(false),
     * and anything else is a known user who is logged in. A null response does nothing.
     */
    override fun setCheckStatus(loginResponse: LoginResponse?) {
        if (loginResponse != null) {
            if (loginResponse.isNewUser > 0 && loginResponse.isNewPosID == 0) {
                GenericDialog().showAlertDialog(activity, "Mobile number and POS ID mismatch")
            } else if (loginResponse.isNewUser > 0) {
                createOtpJsonNew(true, loginResponse)
            } else if (loginResponse.isNewPosID > 0) {
                createOtpJsonNew(false, loginResponse)
            } else {
                val loginFragment =
                    activity?.supportFragmentManager?.findFragmentByTag(LoginFragment.TAG) as LoginFragment?
                AppPreferences.saveGcmUserID(context, StringUtils.parseInt(loginResponse.gcmUserID))
                AppPreferences.saveLicenceNumber(context, loginResponse.licenseNumber)

                // The TMC token is saved when non-null; the PMC token below also has to be
                // non-empty.
                if (loginResponse.getTMCAccessToken() != null) {
                    AppPreferences.setTMCAccessToken(loginResponse.getTMCAccessToken())
                }
                if (loginResponse.getPMCAccessToken() != null && !loginResponse.getPMCAccessToken().equals("", ignoreCase = true))
                    AppPreferences.setPMCAccessToken(loginResponse.getPMCAccessToken())
                // With no clientInfo entries the store list opens at once. Otherwise an access
                // token is requested for every entry, using the serial from preferences rather
                // than the serialNumber field.
                if (loginResponse.clientInfo == null || loginResponse.clientInfo.size <= 0) {
                    if (activity is WelcomeActivity) {
                        var activity = activity as WelcomeActivity
                        activity.OpenStoreListFragment(loginResponse)
                    }
                } else {
                    for (i in 0 until loginResponse.clientInfo.size) {
                        QBApp.getInstance()
                            .setlastUserID(StringUtils.parseInt(loginResponse.userID))
                        loginManager.generateAccessToken(
                            this, loginResponse.clientInfo[i].client_id,
                            loginResponse.clientInfo[i].client_secret,
                            AppPreferences.getSerialNumber(activity), activity
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds a PineLab OTP payload, but only the isNewUser 0 and isNewPosID 1 case sends it
     * through generateOtpForPineLabs. From setCheckStatus, isNewUser 1 goes to sendOtp, which
     * builds its own otpRequest, and so does isNewPosID 2. A null loginResponse also goes to
     * sendOtp.
     */
    override fun createOtpJsonNew(isNewUser: Boolean?, loginResponse: LoginResponse?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("mobile", signupFragmentkotlinBinding.phoneInput.text.toString())
        jsonObject.addProperty("username", signupFragmentkotlinBinding.phoneInput.text.toString())
        jsonObject.addProperty("email", "support@app.example")
        jsonObject.addProperty("phoneCode", signupFragmentkotlinBinding.countryCodePicker.selectedCountryCode)
        jsonObject.addProperty("country", signupFragmentkotlinBinding.countryCodePicker.selectedCountryName)
        jsonObject.addProperty("apkName", getString(R.string.app_name))
        jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().clientId)
        if (loginResponse != null &&
            loginResponse.isNewUser == 0 &&
            loginResponse.isNewPosID == 1
        ) {
            loginManager.generateOtpForPineLabs(activity, jsonObject, this, isNewUser)

        } else {
            sendOtp()
        }
    }

    //SignUpInterface
    override fun parseSignUpData(signUpResponse: SignUpResponse?) {

    }

    /**
     * loginResponse is force-unwrapped, so a null response throws when the host is
     * WelcomeActivity.
     */
    override fun showStoreList(loginResponse: LoginResponse?) {
        if (activity is WelcomeActivity) {
            val activity = activity as WelcomeActivity
            activity.OpenStoreListFragment(loginResponse!!)
        }
    }

    /**
     * Saves the client id and secret to preferences and then requests a token with the serial read
     * in onCreateView. The progress dialog shown here is hidden in openBusinessPage.
     */
    override fun generateAccessToken(clienId: String?, clientSecret: String?) {
        AppPreferences.saveClientId(activity, clienId)
        AppPreferences.saveClientSecret(activity, clientSecret)
        mCustomProgressDialog =
            CommonUtils.showProgressDialog(context, context?.getString(R.string.logging_in))

        loginManager.generateAccessToken(this, clienId, clientSecret, serialNumber, activity)
    }

    /**
     * Closes the login dialog. If chain info exists with an empty industry, industry selection is
     * shown; in every other case, including missing chain info, the business screen opens with
     * false. A host other than WelcomeActivity gets neither.
     */
    override fun openBusinessPage() {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        if (activity is WelcomeActivity) {
            if (ChainReceiptSync.getChainInfo() != null && StringUtils.isEmpty(ChainReceiptSync.getChainInfo().industry)) {
                activity as WelcomeActivity
                (activity as WelcomeActivity).showIndustrySelection()
            } else {
                activity as WelcomeActivity
                (activity as WelcomeActivity)!!.OpenBusinessFragment(false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
