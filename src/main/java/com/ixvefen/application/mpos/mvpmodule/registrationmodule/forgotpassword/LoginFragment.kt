/*
 * Runs the login screen: it inflates the layout, settles the device serial number, and on pine POS
 * builds asks a payment service over a Messenger for a terminal ID. A login tap is checked, packed
 * into a JSON body and sent through loginManager with this fragment as the callback. Results come
 * back through LoginServerCall, then handleLoginResponse, which either requests an access token
 * for each clientInfo entry or opens the store list; openBusinessPage and onFailure end that chain
 * by hiding mCustomProgressDialog. A second path handles OTP results on otpDialog, opens a
 * reset-password bottom sheet, and finishes in resetPassword.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.ixvefen.application.mpos.BuildConfig
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.databinding.LoginFragmentBinding
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.interfaces.ListItemClick
import com.ixvefen.application.mpos.models.LoginResponse
import com.ixvefen.application.mpos.models.PineLabClientId
import com.ixvefen.application.mpos.mvpmodule.BaseFragment
import com.ixvefen.application.mpos.mvpmodule.Interface.Presenter
import com.ixvefen.application.mpos.mvpmodule.api.ApiRequestHelper
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity
import com.ixvefen.application.mpos.utils.AlertDialogWindow
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.views.BusyDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.h.a.a.a.a_2
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the presenter callback for ApiRequestHelper: each network call passes this fragment,
 * so server results arrive through the overridden methods below.
 */
class LoginFragment : BaseFragment(), TextWatcher, Presenter.loginPresenter {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentLoginBinding: LoginFragmentBinding
    /**
     * Assigned only in handleLogin and generateAccessToken, while LoginServerCall,
     * openBusinessPage and onFailure hide it, so one of those two must have run before any of the
     * callbacks.
     */
    lateinit var mCustomProgressDialog: BusyDialog
    private val loginManager: ApiRequestHelper = QBApp.loginManagerInstance()
    /**
     * Null until onCreateView fills it on phone layouts, or until saveSerialNumber sets it; it is
     * sent as serialNumber in the login body and to generateAccessToken.
     */
    private var serialNumber: String? = null
    /**
     * Filled from Detail.PlutusTerminalId in the Messenger reply inside fetchPineLabsClientID.
     */
    var plutusTerminalID: String = ""
    /**
     * Both tap counters go back to 0 once they reach three, so each reveal needs a fresh run of
     * three taps.
     */
    private var serialTapCount: Int = 0
    private var posIdTapCount: Int = 0
    /**
     * Set to true when showSyncDialog starts a retry, and back to false by any reply that carries
     * Detail; while it is true, a failed fetch neither reopens the sync dialog nor reports false.
     */
    var isPinelabsIDFetched: Boolean = false
    private var pinelabsEnabled: Boolean = false
    private var otpDialog: Dialog? = null
    private var bottomSheetDialog: Dialog? = null
    private var resetPasswordDialog: Dialog? = null
    /**
     * These four are set by showResetPasswordDialog; the validators dereference them with !!, so
     * they need that dialog to have been built first.
     */
    private var newPasswordEdit: EditText? = null
    private var confirmPasswordEdit: EditText? = null
    private var newPasswordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned root view itself.
        fragmentLoginBinding = DataBindingUtil.inflate(
            inflater, R.layout.layout_new_login,
            container, false
        )
        // ADJUST_NOTHING keeps the login layout from resizing or panning when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Only non-tablet layouts resolve the serial here; on tablets the field keeps whatever
        // saveSerialNumber set, or null.
        if (!requireActivity().resources.getBoolean(R.bool.isTabLayout)) {
            // With no serial handed in, a new one from uniqueSerialNumber is first saved to
            // preferences and then read back. Either branch ends with the stored preference value
            // in the field, not the value given to saveSerialNumber.
            serialNumber=if (serialNumber.isNullOrEmpty()) {
                AppPreferences.saveSerialNumber(context, QBApp.getInstance().uniqueSerialNumber())
                AppPreferences.getSerialNumber(context)
            }else{
                AppPreferences.getSerialNumber(context)
            }
        }

        // On pine POS builds the terminal-ID request starts as soon as the view is created, and
        // the listener copies the reported flag into pinelabsEnabled.
        if (StringUtils.isPinePos()){
            fetchPineLabsClientID("1004", object : ListItemClick<Boolean> {
                override fun onItemClick(item: Boolean?) {
                    pinelabsEnabled = item!!
                }
            })
        }

        setupClickListeners()
        customTextView(fragmentLoginBinding.tvSignUp)
        return fragmentLoginBinding.root
    }

    /**
     * Builds the sign-up prompt: the fixed prefix in font_color2, then a space and the sign_up
     * string, which is blue and clickable; LinkMovementMethod is set so the span receives taps.
     */
    fun customTextView(view: TextView) {
    val mPlayCasualTypeface = Typeface.create(context?.let {
        ResourcesCompat.getFont(
            it,
            R.font.gothamrounded_book
        )
    }, Typeface.NORMAL)
    val firstText = "Don’t have an Account?"

        try {
            val boldText = " " + getString(R.string.sign_up)
            val text = SpannableStringBuilder(firstText)
            val color = ContextCompat.getColor(requireActivity(), R.color.font_color2)
            // This span covers only the prefix because it is set before the append, and
            // EXCLUSIVE_EXCLUSIVE keeps it from growing over the appended text.
            text.setSpan(
                ForegroundColorSpan(color),
                0, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            text.append(boldText)
            // The range starts at text.length minus the label length, so the leading space stays
            // outside the link. With a 7-character label, only the last 7 characters react to
            // taps.
            text.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens sign-up only when the activity's permission check passes; the cast
                        // fails if the host is not a WelcomeActivity.
                        if ((activity as WelcomeActivity?)!!.checkPermissionUpdateNew(true, false)) {
                            val signupFragment = SignUpFragment()
                            addFragmentToActivity(signupFragment, "SignUpPhoneFragmentKotlin", true)
                        }
                    }
                },
                (text.length - getString(R.string.sign_up).length),
                text.length,
                0
            )
            val text2Color = ContextCompat.getColor(requireActivity(), R.color.blue)
            text.setSpan(
                ForegroundColorSpan(text2Color),
                text.length - (getString(R.string.sign_up).length),
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.movementMethod = LinkMovementMethod.getInstance()
            view.setText(text, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
            // Any exception, such as requireActivity throwing on a detached fragment, is logged
            // and leaves the TextView unchanged.
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    /**
     * Takes effect only if called before onCreateView. On phone layouts a non-empty value just
     * picks the branch that reloads the stored serial.
     */
    fun saveSerialNumber(serialNumber: String) {
        this.serialNumber = serialNumber
    }

    private fun setupClickListeners() {
        fragmentLoginBinding.btLogin.setOnClickListener { v -> handleLogin(v) }

        // ivBack is nullable in the binding, so layouts without a back button skip this listener.
        fragmentLoginBinding.ivBack?.setOnClickListener {v ->
            handleBack(v)
        }
        fragmentLoginBinding.serialRevealView.setOnClickListener { v ->
            handleSerialTap(v)
        }
        fragmentLoginBinding.tvSerialNumber.setOnClickListener { v ->
            handlePosIdTap(v)
        }
        fragmentLoginBinding.tvForgotPassword.setOnClickListener { v ->
            handleForgotPassword(v)
        }
    }

    /**
     * Runs in this order: permission check, then isValidate, then build the body, then the
     * connectivity check; any step that fails stops the login without sending a request.
     */
    private fun handleLogin(view: View) {
        if ((activity as WelcomeActivity?)!!.checkPermissionUpdateNew(true, false)){
            if(isValidate()){
                val loginObject = JsonObject()
                // The username is trimmed but the password is sent exactly as typed.
                loginObject.addProperty("username", fragmentLoginBinding.etUsername.text.trim().toString())
                loginObject.addProperty("password", fragmentLoginBinding.etPassword.text.toString())
                loginObject.addProperty("apkName", getString(R.string.app_name))
                loginObject.addProperty("serialNumber", serialNumber)
                loginObject.addProperty("manufacturer", CommonUtils.getDeviceManufacturer())
                loginObject.addProperty("modelNumber", CommonUtils.getDeviceName())
                // Both plutusTerminalID and partnerDeviceRefID start from the stored PineLab
                // client ID.
                loginObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().clientId)
                loginObject.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber())
                loginObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().clientId)
                // Gson's addProperty replaces an existing key, so non-pine builds send the device
                // serial as partnerDeviceRefID instead.
                if (!StringUtils.isPinePos()) loginObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber())
                if (CommonUtils.isConnectedToInternet(activity)) {
                    // The progress dialog is shown only when a request actually goes out;
                    // LoginServerCall or onFailure later hides it.
                    mCustomProgressDialog = CommonUtils.showProgressDialog(context, context?.getString(R.string.logging_in))
                    loginManager.loginCall(this, activity, loginObject)
                } else {
                    showToast(activity, "No Internet Connection")
                }
            }
        }

    }



    /**
     * On status true, turns otpDialog into OTP entry mode: the resend, OTP text, input and label
     * views are shown and the done button becomes Verify. On false, the server message is shown in
     * a toast, or a generic one if there is none.
     */
    override fun updateForgetPasswordOtpView(jsonObject: JsonObject?) {
        try {
            if (jsonObject!!["status"].asBoolean) {
                // The listener is only registered here, so it runs the next time otpDialog is
                // shown, not for a dialog already on screen.
                otpDialog!!.setOnShowListener { di ->
                    bottomSheetDialog = di as BottomSheetDialog
                    val bottomSheetInternal =
                        (bottomSheetDialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
                    val behaviour = BottomSheetBehavior.from(bottomSheetInternal as FrameLayout)
                    behaviour.state = -1
                }

                val tvResendOtp = otpDialog!!.findViewById<View>(R.id.bt_resend_otp)
                tvResendOtp.visibility = View.VISIBLE
                val tvOtp = otpDialog!!.findViewById<View>(R.id.otp_txt)
                tvOtp.visibility = View.VISIBLE


                val btnDone = otpDialog!!.findViewById<View>(R.id.done) as TextView
                btnDone.text = getString(R.string.verify)
                val etEnterOtp = otpDialog!!.findViewById<View>(R.id.et_enter_otp)
                etEnterOtp.visibility = View.VISIBLE

                otpDialog!!.findViewById<View>(R.id.input_otp).visibility = View.VISIBLE
                otpDialog!!.findViewById<View>(R.id.otp_label).visibility = View.VISIBLE
            } else {
                Toast.makeText(activity,
                    if (jsonObject.has("message")) jsonObject["message"].asString else getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT).show()
            }
        } catch (e: JsonIOException) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    /**
     * On success with a userID, reads the email typed into otpDialog and opens the reset sheet for
     * that user. The OTP dialog is dismissed on success even without a userID; a failure without a
     * message does nothing.
     */
    override fun updateVerifyOtpResponse(jsonObject: JsonObject?) {
        if (jsonObject!!["status"].asBoolean) {
            if (jsonObject.has("userID")) {
                val userId = jsonObject["userID"].asInt
                val etEmailAddress = otpDialog!!.findViewById<View>(R.id.et_email_address) as EditText
                showResetPasswordDialog(etEmailAddress.text.toString(), userId)
            }
            otpDialog!!.dismiss()
        } else if (jsonObject.has("message")) {
            AlertDialogWindow.showDialog(
                activity,
                getString(R.string.error),
                jsonObject["message"].asString,
                R.drawable.ic_error_black_24dp
            )
        }
    }

    /**
     * Back is passed to the activity only when it is a WelcomeActivity; any other host ignores the
     * tap.
     */
    private fun handleBack(v: View) {
        if (activity is WelcomeActivity) {
            (activity as WelcomeActivity).onBackPressed()
        }
    }

    // Every third tap shows the device serial number
    private fun handleSerialTap(v: View) {
        serialTapCount++
        if (serialTapCount == 3) {
            // Shows the serial stored in preferences, which can differ from the serialNumber field
            // on tablet layouts.
            fragmentLoginBinding.tvSerialNumber.text = AppPreferences.getSerialNumber(activity)
            fragmentLoginBinding.tvSerialNumber.visibility = View.VISIBLE
            serialTapCount = 0
        }
    }

    // After three taps the POS ID can be entered by hand
    private fun handlePosIdTap(v: View) {
        posIdTapCount++
        if (posIdTapCount >= 3) {
            // When saved is true, the label shows the stored serial and the entered POS ID on two
            // lines. The ID is then stored as a PineLabClientId, which keeps fetchPineLabsClientID
            // from overwriting it, since that only fills an empty ID.
            GenericDialog().inputPosIdDialog(
                activity, "POS ID", "POS ID not found, Please Enter Manually ", "Cancel", "Save")
            { saved, editPosId ->
                if (saved) {
                    fragmentLoginBinding.tvSerialNumber.text = String.format(
                        "%s\n%s",
                        AppPreferences.getSerialNumber(
                            activity
                        ),
                        editPosId
                    )
                    AppPreferences.setPineLabClientID(PineLabClientId(editPosId, true))
                }
            }
            // The counter resets as soon as the dialog opens, not when it is saved, so after a
            // cancel the user needs three more taps.
            posIdTapCount = 0
        }
    }

    /**
     * Needs the same permission check as login; it records an onboarding analytics event before
     * pushing ForgotPasswordFragment.
     */
    private fun handleForgotPassword(v: View) {
        if ((activity as WelcomeActivity?)!!.checkPermissionUpdateNew(true, false)){
            QBApp.getInstance().sendOnBoardingEvents("OnBoarding", "forgot_password",
                "click on Forgot Password", "", "", "",
                "", "", "")
            val forgotPasswordFragment = ForgotPasswordFragment()
            addFragmentToActivity(forgotPasswordFragment, ForgotPasswordFragment.TAG, true)
        }
    }

    /**
     * Builds the reset-password bottom sheet from the change-password layout, with the
     * old-password field and its label hidden. The save button keeps the email and userID from the
     * OTP step.
     */
    fun showResetPasswordDialog(emailAddress: String?, userID: Int) {
        resetPasswordDialog = BottomSheetDialog(requireActivity())
        resetPasswordDialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // setSoftInputMode replaces the whole value, so ADJUST_RESIZE from this second call is the
        // mode in effect.
        resetPasswordDialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_change_password, null)
        resetPasswordDialog!!.setContentView(view)
        resetPasswordDialog!!.findViewById<View>(R.id.et_old_password).visibility = View.GONE
        resetPasswordDialog!!.findViewById<View>(R.id.tv_old_password_label).visibility = View.GONE
        newPasswordEdit = resetPasswordDialog!!.findViewById<View>(R.id.et_new_password) as EditText
        confirmPasswordEdit = resetPasswordDialog!!.findViewById<View>(R.id.et_confirm_password_change) as EditText
        newPasswordLayout = resetPasswordDialog!!.findViewById<View>(R.id.input_new_password) as TextInputLayout
        confirmPasswordLayout = resetPasswordDialog!!.findViewById<View>(R.id.input_conform_password) as TextInputLayout
        // The fragment's own TextWatcher callbacks are empty, so errors are checked only when Save
        // is pressed.
        newPasswordEdit!!.addTextChangedListener(this)
        confirmPasswordEdit!!.addTextChangedListener(this)
        resetPasswordDialog!!.findViewById<View>(R.id.bt_save).setOnClickListener { v ->
            handleSavePassword(emailAddress, userID, v)
        }
        resetPasswordDialog!!.findViewById<View>(R.id.iv_cancel).setOnClickListener { v ->
            handleCancelReset(v)
        }
        resetPasswordDialog!!.show()
        // On tablets the window attributes are replaced after show() with a CommonUtils size that
        // uses the 0.6 factor.
        if (resources.getBoolean(R.bool.isTabLayout)) {
            resetPasswordDialog!!.window?.attributes = CommonUtils.getDialogSizeWithHeightInRight(
                otpDialog, activity, 0.6
            )
        }
    }

    /**
     * When offline, shows the no-internet message. Otherwise the new password must pass before the
     * confirmation is checked, because && stops at the first false. A null email sends nothing and
     * shows no error.
     */
    private fun handleSavePassword(emailAddress: String?, userID: Int, v: View) {
        if (CommonUtils.isConnectedToInternet(activity)) {
            if (validateForgetPassword() && isConfirmPasswordValid() && emailAddress != null) {
                // The passwords are sent untrimmed, even though isConfirmPasswordValid compares
                // trimmed copies.
                val newPassword: String = newPasswordEdit!!.text.toString()
                val confirmPassword: String = confirmPasswordEdit!!.text.toString()
                loginManager.resetPasswordJson(
                    emailAddress,
                    userID,
                    newPassword,
                    confirmPassword,
                    activity,
                    this
                )
            }
        } else {
            a_2.make(
                requireActivity(),
                requireActivity().getString(R.string.no_internet),
                requireActivity().resources.getColor(R.color.colorPrimary),
                requireActivity().resources.getColor(R.color.colorPrimary),
                0
            ).show()
        }
    }

    private fun handleCancelReset(v: View) {
        resetPasswordDialog!!.dismiss()
    }

    /**
     * A new password that is blank after trimming characters up to a space gets the required
     * error. Otherwise the untrimmed length must be 6 to 20: "abc" gets the length error, 21
     * characters get the max error, and "  abcdef" (8 characters) passes. Each failure focuses the
     * field and raises the keyboard.
     */
    fun validateForgetPassword(): Boolean {
        if (newPasswordEdit!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            newPasswordLayout!!.setError(getString(R.string.err_msg_password))
            requestFocusAndShowInput(newPasswordEdit!!)
            return false
        } else if (newPasswordEdit!!.text.toString().length < 6) {
            newPasswordLayout!!.setError(getString(R.string.err_msg_password_length))
            requestFocusAndShowInput(newPasswordEdit!!)
            return false
        } else if (newPasswordEdit!!.text.toString().length > 20) {
            newPasswordLayout!!.setError(getString(R.string.err_msg_password_length_max))
            requestFocusAndShowInput(newPasswordEdit!!)
            return false
        } else {
            // Disabling the error clears a message left by an earlier failed save.
            newPasswordLayout!!.setErrorEnabled(false)
        }
        return true
    }

    private fun isConfirmPasswordValid(): Boolean {
        val password: String = newPasswordEdit!!.text.toString().trim { it <= ' ' }
        val confirmPassword: String = confirmPasswordEdit!!.text.toString().trim { it <= ' ' }
        // The comparison trims both fields, so "secret1" and "secret1 " count as matching. An empty
        // confirmation always fails.
        if (confirmPassword.length == 0 || password != confirmPassword) {
            confirmPasswordLayout!!.setError(getString(R.string.err_msg_confirm_password))
            requestFocusAndShowInput(confirmPasswordEdit!!)
            return false
        } else confirmPasswordLayout!!.setErrorEnabled(false)
        return true
    }

    /**
     * The progress view is hidden and the bottom bar restored first, whatever the outcome. On
     * success with a requestID, the local database row for userID is updated, a confirmation is
     * shown and the sheet closes; a success without requestID leaves the sheet open. Missing keys
     * or a null activity throw, and are caught and logged.
     */
    override fun resetPassword(jsonObject: JsonObject?) {
        val progressContainer =
            resetPasswordDialog!!.findViewById<View>(R.id.progress_dialog)
        progressContainer.visibility = View.GONE
        resetPasswordDialog!!.findViewById<View>(R.id.ll_bottom).visibility = View.VISIBLE
        try {
            if (jsonObject!!["status"].asBoolean) {
                if (jsonObject.has("requestID")) {
                    val requestID = jsonObject["requestID"].asString
                    val signUpID = jsonObject["userID"].asString
                    val db = DatabaseHelper.getsInstance(activity)
                    db.updatePasswordWithID(signUpID, requestID)
                    a_2.make(
                        activity!!,
                        activity!!.getString(R.string.password_changed_msg),
                        activity!!.resources.getColor(R.color.colorPrimary),
                        activity!!.resources.getColor(R.color.colorPrimary),
                        0
                    ).show()
                    resetPasswordDialog!!.dismiss()
                }
            } else {
                Toast.makeText(activity, jsonObject["message"].asString, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
        }
    }



    /**
     * Forces the keyboard open on the activity window only when the view actually took focus.
     */
    private fun requestFocusAndShowInput(view: View) {
        if (view.requestFocus()) {
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }


    /**
     * Hides the dialog shown in handleLogin before processing, so a null response still clears it.
     */
    override fun LoginServerCall(loginResponse: LoginResponse?) {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        handleLoginResponse(loginResponse)
    }

    override fun showStoreList(loginResponse: LoginResponse?) {
        if (activity is WelcomeActivity) {
            (activity as WelcomeActivity).OpenStoreListFragment(loginResponse!!)
        }
    }

    /**
     * Stores the client ID and secret in preferences and shows a new progress dialog in the shared
     * field. The helper answers through openBusinessPage or onFailure.
     */
    override fun generateAccessToken(clienId: String?, clientSecret: String?) {
        AppPreferences.saveClientId(activity, clienId)
        AppPreferences.saveClientSecret(activity, clientSecret)
        mCustomProgressDialog = CommonUtils.showProgressDialog(context, context?.getString(R.string.logging_in))
        loginManager.generateAccessToken(this, clienId, clientSecret, serialNumber, activity)
    }

    /**
     * Industry selection opens only when chain info exists and its industry is empty; a null chain
     * info or a set industry opens the business page.
     */
    override fun openBusinessPage() {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
        if (activity is WelcomeActivity) {
            if (ChainReceiptSync.getChainInfo() != null &&
                StringUtils.isEmpty(ChainReceiptSync.getChainInfo().industry)
            ) {
                (activity as WelcomeActivity).showIndustrySelection()
            } else (activity as WelcomeActivity).OpenBusinessFragment(false)
        }
    }

    override fun onFailure() {
        CommonUtils.hideProgressDialog(mCustomProgressDialog)
    }

    /**
     * A null response is ignored. checkForFlavour may show a toast, but it returns nothing, so the
     * flow goes on either way.
     */
    private fun handleLoginResponse(response: LoginResponse?) {
        if (response != null) {
            checkForFlavour(response)
            AppPreferences.saveGcmUserID(context, StringUtils.parseInt(response.gcmUserID))
            AppPreferences.saveLicenceNumber(context, response.licenseNumber)
            // The TMC token is saved whenever it is non-null, even when empty; the PMC token must
            // also be non-empty.
            if (response.tmcAccessToken != null)
                AppPreferences.setTMCAccessToken(response.tmcAccessToken)

            if (response.pmcAccessToken != null && !response.pmcAccessToken.equals("", ignoreCase = true))
                AppPreferences.setPMCAccessToken(response.pmcAccessToken)

            // Each clientInfo entry starts its own token request. With two entries, two requests
            // go out, and each overwrites the saved ID and secret and the progress dialog field.
            // With no entries, the store list opens instead.
            if (response.clientInfo != null && response.clientInfo.size > 0) {
                val size = response.clientInfo.size
                for (i in 0 until size) {
                    QBApp.getInstance().setlastUserID(StringUtils.parseInt(response.userID))
                    generateAccessToken(
                        response.clientInfo[i].client_id,
                        response.clientInfo[i].client_secret
                    )
                }
            } else showStoreList(response)
        }
    }

    /**
     * Applies only to the three listed flavours, and only when industrySubType is non-empty.
     * Example: flavour queueBusterSalon with subtype "beauty" matches no pair and toasts "Invalid
     * Industry"; subtype "salon" returns silently.
     */
    fun checkForFlavour(loginResponse: LoginResponse?) {
        if (BuildConfig.FLAVOR.equals("queueBusterBeuty", ignoreCase = true)
            || BuildConfig.FLAVOR.equals("queueBusterTemple", ignoreCase = true)
            || BuildConfig.FLAVOR.equals("queueBusterSalon", ignoreCase = true)
        ) {
            if (!StringUtils.isEmpty(loginResponse?.industrySubType)) {
                if (BuildConfig.FLAVOR.equals("queueBusterBeuty", ignoreCase = true) &&
                    loginResponse?.industrySubType.equals("BEAUTY", ignoreCase = true)
                ) return else if (BuildConfig.FLAVOR.equals(
                        "queueBusterTemple",
                        ignoreCase = true
                    ) &&
                    loginResponse?.industrySubType.equals("TEMPLE", ignoreCase = true)
                ) return else if (BuildConfig.FLAVOR.equals("queueBusterSalon", ignoreCase = true) &&
                    loginResponse?.industrySubType.equals("SALON", ignoreCase = true)
                ) return else {
                    CommonUtils.showToast(context, "Invalid Industry")
                    return
                }
            }
        }
    }

    /**
     * Checks only that each field is non-empty. A username of only spaces passes here but is sent
     * as an empty string after the trim in handleLogin.
     */
    fun isValidate():Boolean{
        val userName = fragmentLoginBinding.etUsername.text
        if(userName==null||userName.isEmpty()){
            showToast(context, "Enter Username")
            return false
        }
        val password = fragmentLoginBinding.etPassword.text
        if(password==null||password.isEmpty()){
            showToast(context, "Enter Password")
            return false
        }
        return true
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Asks the payment service, through the app's server messenger, for the Plutus terminal ID
    fun fetchPineLabsClientID(methodId: String, booleanListItemClick: ListItemClick<Boolean>) {
        try {
            // The request JSON goes in the bundle under masterAppRequest, and the reply is read
            // from masterAppResponse. Handler() binds to the calling thread's Looper, so replies
            // are handled on the thread that called this method.
            val message = Message.obtain(null, QBApp.requestCode)
            val bundle = Bundle()
            val header = JSONObject()
            header.put("ApplicationId", "YOUR_APPLICATION_ID")
            header.put("UserId", "YOUR_USER_ID")
            header.put("MethodId", "1004")
            header.put("VersionNo", "1.0")
            val jsonObject = JSONObject()
            jsonObject.put("Header", header)
            bundle.putString(QBApp.masterAppRequest, jsonObject.toString())
            message.data = bundle
            message.replyTo =
                Messenger(object : Handler() {
                    override fun handleMessage(msg: Message) {
                        val responseBody = msg.data.getString(QBApp.masterAppResponse)
                        try {
                            // A body that fails to parse, or a Detail without PlutusTerminalId,
                            // ends in the JSONException branch.
                            val responseJSON = JSONObject(responseBody)
                            CommonUtils.showDebugToast(responseJSON.toString())
                            if (responseJSON.has("Detail")) {
                                val response = responseJSON.getJSONObject("Detail")
                                plutusTerminalID = response.getString("PlutusTerminalId")
                                isPinelabsIDFetched = false
                                CommonUtils.showDebugToast("" + plutusTerminalID)
                                // Only IDs longer than one character turn the flag on; an empty or
                                // one-character ID leaves pinelabsEnabled as it was before
                                // reporting it.
                                if (plutusTerminalID.length > 1)
                                    pinelabsEnabled = true

                                booleanListItemClick.onItemClick(pinelabsEnabled)
                                // The fetched ID is stored only when no client ID is saved yet, so
                                // an ID entered by hand stays in place.
                                if (AppPreferences.getPineLabClientID().clientId == null ||
                                    AppPreferences.getPineLabClientID().clientId.equals(""))
                                    AppPreferences.setPineLabClientID(PineLabClientId(plutusTerminalID))
                            } else {
                                // A reply without Detail opens the sync dialog and reports false,
                                // unless a retry from that dialog is already under way.
                                if (!isPinelabsIDFetched) {
                                    showSyncDialog(activity)
                                    booleanListItemClick.onItemClick(false)
                                }
                            }
                            // A Response message is shown whether or not Detail was present.
                            if (responseJSON.has("Response")) {
                                val response = responseJSON.getJSONObject("Response")
                                Toast.makeText(
                                    activity, response.getString(
                                        "ResponseMsg"
                                    ), Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: JSONException) {
                            ErrorHelper.LogD("Exception", e.message)
                            if (!isPinelabsIDFetched) {
                                showSyncDialog(activity)
                                booleanListItemClick.onItemClick(false)
                            }
                        }
                    }
                })
            // Any failure in building or sending, such as a missing server messenger, lands in the
            // outer catch and follows the same rule as the inner failures.
            QBApp.getInstance().getmServerMessenger().send(message)
        } catch (e: Exception) {
            ErrorHelper.LogD("Exception", e.message)
            CommonUtils.showDebugToast("Error: " + e.message)
            if (!isPinelabsIDFetched) {
                showSyncDialog(activity)
                booleanListItemClick.onItemClick(false)
            }
        }
    }

    /**
     * When the dialog callback reports check true, the returned POS ID is stored. Otherwise, on
     * pine builds, the flag is set and the fetch runs again.
     */
    fun showSyncDialog(context: Context?) {
        val dialog = GenericDialog()
        dialog.showPosIdDialog(
            activity, "Error..!!", "POS ID not found, Please check again ",
            "Check Again", getString(R.string.next)
        )
        { check, posId ->
            if (check) AppPreferences.setPineLabClientID(PineLabClientId(posId))
            else if (StringUtils.isPinePos()) {
                // Setting the flag before retrying means a second failed fetch reports nothing and
                // does not reopen this dialog, so retries stop after one round.
                isPinelabsIDFetched = true
                fetchPineLabsClientID("1004", object:ListItemClick<Boolean> {
                    override fun onItemClick(item: Boolean?) {
                        pinelabsEnabled = item!!
                    }
                })
            }
        }
    }
    companion object {
        @JvmField
        var TAG = "LogInFragment"

        fun getTAG(): String {
            return TAG
        }
    }
}
