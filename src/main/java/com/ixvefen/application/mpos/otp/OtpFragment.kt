/*
 * Drives a four-box OTP screen in the sign-up flow. It reads the phone, country code, request id
 * and a sign-up JSON from the fragment arguments, starts a two-minute countdown, and listens
 * through the SMS Retriever API for a message whose first run of four digits fills the boxes on
 * its own. Whether the boxes are filled by SMS or typed and confirmed with the next button,
 * verifyOtp builds a request and hands it to the shared ApiRequestHelper, passing this fragment as
 * the callback. Progress then runs through the presenter callbacks: a verified OTP sends the
 * sign-up request, a successful sign-up stores the returned credentials and asks for an access
 * token, and openBusinessPage moves the hosting WelcomeActivity on. Each network step shows a
 * BusyDialog that the next callback hides.
 */
package com.ixvefen.application.mpos.otp

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.databinding.OtpBindingBase
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.LoginResponse
import com.ixvefen.application.mpos.models.SignUpResponse
import com.ixvefen.application.mpos.mvpmodule.BaseFragment
import com.ixvefen.application.mpos.mvpmodule.Interface.Presenter
import com.ixvefen.application.mpos.mvpmodule.Recievers.OTP_Receiver
import com.ixvefen.application.mpos.mvpmodule.api.ApiRequestHelper
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.views.BusyDialog
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.regex.Pattern

/**
 * Implements both the login and the sign-up presenter callbacks so a single instance can be passed
 * to every ApiRequestHelper call; only the OTP, sign-up and token callbacks do any work.
 */
class OtpFragment : BaseFragment(), Presenter.loginPresenter, Presenter.signUpPresenter {
    lateinit var kotlinSignInKotlinBinding: OtpBindingBase
    /**
     * Assigned each time a request starts; the callbacks that hide it rely on a show having
     * assigned it first.
     */
    lateinit var mCustomProgressDialog: BusyDialog
    private var otpFromArgs: String? = null

    private var countryCode: String? = null
    private var phone: String? = null
    private var requestId: String? = null
    private var serialNumber: String?=null

    private var smsReceiver: OTP_Receiver? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * 2 * 60 * 1000 gives 120000 ms, used with the one-second tick by startCountdownTimer.
     */
    private val timeoutMillis = 2 * 60 * 1000 // 2 minutes
    private val tickIntervalMillis = 1000 // Update interval (1 second)
    /**
     * Each OTP box holds one digit; the key listeners compare box lengths against this to decide
     * when to move focus.
     */
    private var otpDigitLength = 1

    private var authManager: ApiRequestHelper = QBApp.loginManagerInstance()

    /**
     * Starts empty and is replaced in loadArguments by the parsed "json" argument; the same object
     * is sent both for resending the OTP and for the final sign-up.
     */
    private var signUpRequest = JsonObject()

    private val requestCode = 200

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        kotlinSignInKotlinBinding = DataBindingUtil.inflate(inflater,R.layout.layout_new_otp1,container, false)
        // The SMS listener is started before arguments are read; its receiver is only registered
        // once the retriever task succeeds.
        setupSmsRetriever()
        loadArguments()
        QBApp.getInstance().sendOnBoardingEvents("onBoarding","otp_page_open","show otp page",phone,"","","","","")
        // Ensures a serial number exists in preferences before generateAccessToken reads it back
        // later in the flow.
        loadSerialNumber()
        setupClickListeners()
        setupOtpKeyListeners()
        startCountdownTimer()
        return kotlinSignInKotlinBinding.root
    }

    private fun startCountdownTimer() {
        countDownTimer = object : CountDownTimer(timeoutMillis.toLong(), tickIntervalMillis.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                // Update UI with remaining time
                kotlinSignInKotlinBinding.tvResentCountdown.text = "${millisUntilFinished / 1000} seconds."
            }

            override fun onFinish() {
                // Countdown completed, hide the countdown text
                kotlinSignInKotlinBinding.tvResentCountdown.visibility = View.GONE
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (smsReceiver != null) {
            // onDestroyView has already unregistered the receiver and set it to null, so this
            // branch only runs if that cleanup did not happen.
            activity?.unregisterReceiver(smsReceiver)
        }
    }

    private fun setupSmsRetriever() {
        val client = SmsRetriever.getClient(context!!)
        val task = client.startSmsRetriever()
        // If the retriever fails to start, only a log line is written and the user must type the
        // code.
        task.addOnSuccessListener {
            val otpReceiverListener: OTP_Receiver.OtpReceiverListener = object : OTP_Receiver.OtpReceiverListener {
                override fun onOtpSuccess(otp: String) {
                    fillOtpBoxes(otp)
                }

                override fun onOtpTimeout() {}
            }
            smsReceiver = OTP_Receiver()
            smsReceiver!!.initListener(otpReceiverListener)
            this@OtpFragment.context?.registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            )
        }
        task.addOnFailureListener { ErrorHelper.LogD("AppSignatureHelper", "Problem to start listener") }
    }

    private fun fillOtpBoxes(otp: String) {
        // The empty alternative lets a match start anywhere, so this finds the first four
        // consecutive digits: "Code 482199" yields "4821".
        val p = Pattern.compile("(|^)\\d{4}")
        val m = p.matcher(otp)
        if (m.find()) {
            // group(0) is the whole match, always exactly four characters, so indexes 0 to 3
            // exist.
            val otpCode = m.group(0).toString()
            kotlinSignInKotlinBinding.etOtp1.setText(otpCode[0].toString())
            kotlinSignInKotlinBinding.etOtp2.setText(otpCode[1].toString())
            kotlinSignInKotlinBinding.etOtp3.setText(otpCode[2].toString())
            kotlinSignInKotlinBinding.etOtp4.setText(otpCode[3].toString())
            // Verification is started right away; isOtpInputComplete passes because all four boxes
            // were just filled.
            verifyOtp()
        }
    }

    private fun loadSerialNumber(){
        // When the field is empty, a new value from uniqueSerialNumber is saved, and the field is
        // then read back from preferences so it matches what is stored.
        if (serialNumber.isNullOrEmpty()) {
            // If serial number is not saved, generate and save it
            AppPreferences.saveSerialNumber(context, QBApp.getInstance().uniqueSerialNumber())
            serialNumber = AppPreferences.getSerialNumber(context)
        } else {
            // If serial number is already saved, reuse it
            serialNumber = AppPreferences.getSerialNumber(context)
        }
    }

    private fun setupOtpKeyListeners() {
        // The listener runs before the EditText handles the key. On key down an empty box still
        // has length 0; after the digit is inserted, key up sees length 1 and focus moves on.
        kotlinSignInKotlinBinding.etOtp1.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (kotlinSignInKotlinBinding.etOtp1.length() == otpDigitLength && event.keyCode != KeyEvent.KEYCODE_DEL) {
                kotlinSignInKotlinBinding.etOtp2.requestFocus()
            }
            // Returning false lets the EditText still handle the key, so the typed digit or
            // deletion is applied.
            false
        })
        kotlinSignInKotlinBinding.etOtp2.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_DEL && kotlinSignInKotlinBinding.etOtp2.length() == 0) {
                kotlinSignInKotlinBinding.etOtp1.requestFocus()
            } else if (kotlinSignInKotlinBinding.etOtp2.length() == otpDigitLength && event.keyCode != KeyEvent.KEYCODE_DEL) {
                // The next box is enabled before focusing it; a disabled view cannot take focus.
                kotlinSignInKotlinBinding.etOtp3.isEnabled = true
                kotlinSignInKotlinBinding.etOtp3.requestFocus()
            }
            // When both neighbours are full, a delete keeps focus on this box rather than letting
            // it jump.
            if (event.keyCode == KeyEvent.KEYCODE_DEL && kotlinSignInKotlinBinding.etOtp1.length() == otpDigitLength && kotlinSignInKotlinBinding.etOtp3.length() == otpDigitLength) {
                kotlinSignInKotlinBinding.etOtp2.requestFocus()
            }
            false
        })
        kotlinSignInKotlinBinding.etOtp3.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_DEL && kotlinSignInKotlinBinding.etOtp3.length() == 0) {
                kotlinSignInKotlinBinding.etOtp2.requestFocus()
            } else if (kotlinSignInKotlinBinding.etOtp3.length() == otpDigitLength && event.keyCode != KeyEvent.KEYCODE_DEL) {
                kotlinSignInKotlinBinding.etOtp4.isEnabled = true
                kotlinSignInKotlinBinding.etOtp4.requestFocus()
            }
            if (event.keyCode == KeyEvent.KEYCODE_DEL && kotlinSignInKotlinBinding.etOtp2.length() == otpDigitLength && kotlinSignInKotlinBinding.etOtp4.length() == otpDigitLength) {
                kotlinSignInKotlinBinding.etOtp3.requestFocus()
            }
            false
        })
        kotlinSignInKotlinBinding.etOtp4.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_DEL && kotlinSignInKotlinBinding.etOtp4.length() == 0) {
                kotlinSignInKotlinBinding.etOtp3.requestFocus()
            } else if (kotlinSignInKotlinBinding.etOtp4.length() == otpDigitLength && event.keyCode != KeyEvent.KEYCODE_DEL) {
                // The last box has no next box, so a completed digit closes the keyboard instead.
                CommonUtils.hideKeyboard(activity)
            }
            false
        })
    }


    private fun setupClickListeners() {
        kotlinSignInKotlinBinding.tvResendOtp.setOnClickListener {
            QBApp.getInstance().sendOnBoardingEvents("onBoarding","resend_otp","resend otp",phone,"","","","","")
            try {
                // Resend reuses the original sign-up JSON; the reply arrives in sendOtpRequest,
                // which stores the new request id.
                if (signUpRequest != null) {
                    val internetConnected = CommonUtils.isConnectedToInternet(activity)
                    if (internetConnected) {
                        mCustomProgressDialog = CommonUtils.showProgressDialog(context, context?.getString(R.string.resend_otp))
                        authManager.sendOtpRequest(this, signUpRequest, activity)
                    } else {
                        showToast(context,context?.getString(R.string.no_internet))
                    }
                }
            } catch (e: Exception) {
                ErrorHelper.LogD("Exception", e.message)
            }
        }
        kotlinSignInKotlinBinding.tvNext.setOnClickListener {
            QBApp.getInstance().sendOnBoardingEvents("OnBoarding","verify_otp","click on verify otp",phone,"","","","","")
            // The countdown text is hidden on a manual verify; the timer itself keeps running
            // until onDestroyView cancels it.
            kotlinSignInKotlinBinding.tvResentCountdown.visibility = View.GONE
            verifyOtp()
        }
        kotlinSignInKotlinBinding.backImage?.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Nothing happens when a box is empty, since isOtpInputComplete has already shown a toast.
     * Otherwise the request carries phone, country code, the current requestId and the joined
     * digits, e.g. "4","8","2","1" becomes "4821".
     */
    private fun verifyOtp() {
        val validOtp=isOtpInputComplete()
        if (validOtp == true) {
            // Check internet connection
            val internetConnected = CommonUtils.isConnectedToInternet(activity)
            if (internetConnected) {
                mCustomProgressDialog = CommonUtils.showProgressDialog(
                    context, context?.resources?.getString(R.string.validating_otp)
                )
                // Validate OTP
                val otp = kotlinSignInKotlinBinding.etOtp1.text.toString() + kotlinSignInKotlinBinding.etOtp2.text.toString() + kotlinSignInKotlinBinding.etOtp3.text.toString() + kotlinSignInKotlinBinding.etOtp4.text.toString()
                val jsonObject = JsonObject()
                jsonObject.addProperty("phone", phone)
                jsonObject.addProperty("phoneCode", countryCode)
                jsonObject.addProperty("requestID", requestId)
                jsonObject.addProperty("otp", otp)
                jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().getClientId())
                jsonObject.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber())
                jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId())
                // Gson's addProperty replaces an existing key, so off Pine POS devices
                // partnerDeviceRefID holds the device serial instead of the client id.
                if (!StringUtils.isPinePos()) {
                    jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber())
                }
                // The result comes back through isOtpVerified or OtpFailure, which hide the dialog
                // shown above.
                authManager.verifyOtp(jsonObject, activity, this)
            } else {
                showToast(activity, "No Internet ConnectdoLoginion")
            }
        }
    }

    private fun isOtpInputComplete(): Boolean {
        // Only checks that each box is non-empty; box contents are not checked to be digits here.
        val otpIsValid=if (kotlinSignInKotlinBinding.etOtp1.getText().toString().length>0 &&
            kotlinSignInKotlinBinding.etOtp2.getText().toString().length>0 &&
            kotlinSignInKotlinBinding.etOtp3.getText().toString().length>0 &&
            kotlinSignInKotlinBinding.etOtp4.getText().toString().length>0) {
            true
        } else {
            showToast(activity,"Please Enter OTP !!")
            false
        }
        return otpIsValid
    }

    private fun loadArguments() {
        val action: String? = arguments!!.getString("otp")
        if (arguments != null) {
            otpFromArgs = requireArguments().getString("otp")
            val parser = JsonParser()
            // The "json" argument is parsed as a JSON object and becomes the body for both resend
            // and sign-up.
            signUpRequest = parser.parse(arguments!!.getString("json")).asJsonObject
            // Each field is taken from the arguments only while it is still null, so values
            // already set are not overwritten.
            if (countryCode==null) {
                countryCode = arguments!!.getString("countryCode")
            }
            if (countryCode==null) {
                countryCode = arguments!!.getString("countryCode")
            }
            if (phone==null) {
                phone = arguments!!.getString("phone")
            }
            if (requestId==null) {
                requestId = arguments!!.getString("requestID")
            }
            if (kotlinSignInKotlinBinding.tvOtpMobileNumber!=null) {
                // Shows the number as "+" then code then " - " then phone, e.g. "+44 -
                // 7000000000".
                kotlinSignInKotlinBinding.tvOtpMobileNumber!!.setText("+" + countryCode + " - " + phone)
                kotlinSignInKotlinBinding.tvOtpMobileNumber!!.setText("+$countryCode - $phone")
            }
        }
    }

    override fun sendOtpRequest(otpValue: String?, requestID: String?) {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        // Later verifications send this new request id, and the boxes are cleared so the old code
        // cannot be resubmitted by mistake.
        requestId = requestID
        clearOtpFields()
    }

    private fun clearOtpFields() {
        kotlinSignInKotlinBinding.etOtp1.text.clear()
        kotlinSignInKotlinBinding.etOtp2.text.clear()
        kotlinSignInKotlinBinding.etOtp3.text.clear()
        kotlinSignInKotlinBinding.etOtp4.text.clear()
    }

    override fun OtpFailure() {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
    }

    override fun isOtpVerified(verified: Boolean) {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        if (verified) {
            // Only a verified OTP proceeds to sign-up; the reply arrives in parseSignUpData. When
            // not verified, the dialog is just hidden.
            authManager.sendSignUpRequest(signUpRequest, activity, this)
        }
    }

    override fun parseSignUpData(du1: SignUpResponse?) {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        // signUp is parsed as an integer: "1" stores the returned credentials and continues, while
        // any other value such as "0" shows the server message, or a generic error when it is
        // empty.
        if (StringUtils.parseInt(du1?.signUp) == 1) {
            QBApp.getInstance().setlastUserID(StringUtils.parseInt(du1?.userID))
            AppPreferences.saveClientId(context, du1?.clientID)
            AppPreferences.saveClientSecret(context, du1?.clientSecret)
            AppPreferences.saveGcmUserID(context, StringUtils.parseInt(du1?.gcmUserID))
            AppPreferences.saveLicenceNumber(context, du1?.licenseNumber)
            AppPreferences.setISSignUpCall(context, true)
            // The freshly returned client id and secret are used directly rather than read back
            // from preferences.
            generateAccessToken(du1?.clientID, du1?.clientSecret)
        } else {
            showToast(activity, if (StringUtils.isEmpty(du1?.message)) activity?.getString(R.string.something_went_wrong) else du1?.message)
        }
    }

    override fun generateAccessToken(clienId: String?, clientSecret: String?) {
        mCustomProgressDialog = CommonUtils.showProgressDialog(context, context?.getString(R.string.please_wait))
        // Uses the serial number saved by loadSerialNumber; the outcome is openBusinessPage on
        // success or onFailure otherwise.
        authManager.generateAccessToken(this, clienId, clientSecret, AppPreferences.getSerialNumber(activity), activity)
    }

    override fun openBusinessPage() {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        // Navigation happens only when the host is a WelcomeActivity; otherwise the dialog is just
        // hidden.
        if (activity is WelcomeActivity) {
            // When chain info exists but has no industry, the user picks one first; when chain
            // info is missing or the industry is already set, the business page opens.
            if (ChainReceiptSync.getChainInfo() != null && StringUtils.isEmpty(ChainReceiptSync.getChainInfo().getIndustry())
            ) {
                (activity as WelcomeActivity?)!!.showIndustrySelection()
            } else {
                (activity as WelcomeActivity?)!!.OpenBusinessFragment(false)
            }
        }
    }

    /**
     * This and the other empty overrides below are required by the presenter interfaces but play
     * no part in the OTP sign-up path.
     */
    override fun showStoreList(loginResponse: LoginResponse?) {
        //nothing
    }

    /**
     * Shared failure callback: hides whichever dialog the last request showed and shows a generic
     * error.
     */
    override fun onFailure() {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        showToast(activity,activity?.getString(R.string.something_went_wrong))
    }

    override fun setCheckStatus(loginResponse: LoginResponse?) {
        //nothing
    }

    override fun resetPassword(jsonObject: JsonObject?) {
        //nothing
    }

    override fun updateForgetPasswordOtpView(jsonObject: JsonObject?) {
        //nothing
    }

    override fun updateVerifyOtpResponse(jsonObject: JsonObject?) {
        //nothing
    }

    override fun LoginServerCall(loginResponse: LoginResponse?) {
        //nothing
    }

    override fun createOtpJsonNew(isNewUser: Boolean?, loginResponse: LoginResponse?) {
        //nothing!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops onTick from writing to views that are being torn down.
        countDownTimer?.cancel()
        countDownTimer = null
        if (smsReceiver != null) {
            activity?.unregisterReceiver(smsReceiver)
            // Setting this to null makes the later check in onDestroy skip a second unregister of
            // the same receiver.
            smsReceiver = null
        }
    }

}
