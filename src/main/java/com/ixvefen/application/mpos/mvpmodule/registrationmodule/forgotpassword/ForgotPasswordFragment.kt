/*
 * Runs a three-step password recovery flow on one layout: username entry, a six-box
 * one-time-password entry, then new-password entry, each held in its own card that is shown or
 * hidden. Button clicks check their input and pass requests to the ApiRequestHelper from QBApp,
 * giving this fragment as the Presenter.loginPresenter callback. updateForgetPasswordOtpView,
 * updateVerifyOtpResponse and resetPassword react to results by switching cards, storing ids or
 * leaving for the login screen. The userId field is the shared state: it stays 0 until a
 * verification result carries "userID", and the reset request sends whatever value it holds then.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.forgotpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.databinding.ForgotPasswordBindingBase
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.models.LoginResponse
import com.ixvefen.application.mpos.mvpmodule.BaseFragment
import com.ixvefen.application.mpos.mvpmodule.Interface.Presenter
import com.ixvefen.application.mpos.mvpmodule.api.ApiRequestHelper
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity
import com.ixvefen.application.mpos.utils.AlertDialogWindow
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.gson.JsonObject
import com.h.a.a.a.a_2

class ForgotPasswordFragment : BaseFragment(), Presenter.loginPresenter
{
    // Assigned in onCreateView, so it must be inflated before any listener or callback below
    // touches it, or the lateinit access throws.
    lateinit var fragmentForgotPasswordBinding: ForgotPasswordBindingBase
    private val loginManager: ApiRequestHelper = QBApp.loginManagerInstance()
    // Each OTP box holds one character, so a box counts as full when its length equals this value.
    private var otpLength = 1
    // Filled by updateVerifyOtpResponse from the server's "userID" and later sent with the new
    // password by the reset click handler.
    private var userId=0

    companion object {
        val TAG: String = "ForgotPasswordFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // attachToRoot is false because the returned root is attached by the fragment framework,
        // not here.
        fragmentForgotPasswordBinding = DataBindingUtil.inflate(inflater, R.layout.layout_new_forgot_password, container, false)

        // Listeners are wired only after the binding exists, since each one reads binding fields.
        setupOtpKeyListeners()
        setupButtonListeners()

        return fragmentForgotPasswordBinding.root
    }

    // Moves the focus between the OTP boxes while digits are typed or deleted
    private fun setupOtpKeyListeners()
    {
        // The first box only moves forward, as it has no earlier box. There is no action check, so
        // this runs on both key down and key up, and returning false leaves the key to the box's
        // own handling.
        fragmentForgotPasswordBinding.resetOtp1.setOnKeyListener { _, _, event ->

            if (fragmentForgotPasswordBinding.resetOtp1.length() == otpLength && event.getKeyCode() != KeyEvent.KEYCODE_DEL)
            {
                fragmentForgotPasswordBinding.resetOtp2.requestFocus()
            }
            false
        }

        // Example: DEL on an empty box 2 sends focus back to box 1; a non-DEL key while box 2
        // holds one character enables box 3 and focuses it.
        fragmentForgotPasswordBinding.resetOtp2.setOnKeyListener { _, _, event ->

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp2.length() == 0)
            {
                fragmentForgotPasswordBinding.resetOtp1.requestFocus()
            }
            else if (fragmentForgotPasswordBinding.resetOtp2.length() == otpLength && event.getKeyCode() != KeyEvent.KEYCODE_DEL)
            {
                // Enabling the next box before requestFocus lets it take focus even when it starts
                // disabled.
                fragmentForgotPasswordBinding.resetOtp3.setEnabled(true)
                fragmentForgotPasswordBinding.resetOtp3.requestFocus()
            }

            // A separate if, so it runs even after the branches above; on DEL with both neighbours
            // full, focus stays on box 2 for editing in place.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp1.length() == otpLength && fragmentForgotPasswordBinding.resetOtp3.length() == otpLength)
            {
                fragmentForgotPasswordBinding.resetOtp2.requestFocus()
            }
            false
        }

        // Same pattern as box 2, one position further along: back to box 2 on DEL when empty,
        // forward to box 4 when full.
        fragmentForgotPasswordBinding.resetOtp3.setOnKeyListener { _, _, event ->

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp3.length() == 0)
            {
                fragmentForgotPasswordBinding.resetOtp2.requestFocus()
            }
            else if (fragmentForgotPasswordBinding.resetOtp3.length() == otpLength && event.getKeyCode() != KeyEvent.KEYCODE_DEL)
            {
                fragmentForgotPasswordBinding.resetOtp4.setEnabled(true)
                fragmentForgotPasswordBinding.resetOtp4.requestFocus()
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp2.length() == otpLength && fragmentForgotPasswordBinding.resetOtp4.length() == otpLength)
            {
                fragmentForgotPasswordBinding.resetOtp3.requestFocus()
            }
            false
        }

        // Same pattern again, linking box 3 behind and box 5 ahead.
        fragmentForgotPasswordBinding.resetOtp4.setOnKeyListener { _, _, event ->

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp4.length() == 0)
            {
                fragmentForgotPasswordBinding.resetOtp3.requestFocus()
            }
            else if (fragmentForgotPasswordBinding.resetOtp4.length() == otpLength && event.getKeyCode() != KeyEvent.KEYCODE_DEL)
            {
                fragmentForgotPasswordBinding.resetOtp5.setEnabled(true)
                fragmentForgotPasswordBinding.resetOtp5.requestFocus()
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL &&  fragmentForgotPasswordBinding.resetOtp4.length() == otpLength && fragmentForgotPasswordBinding.resetOtp5.length() == otpLength)
            {
                fragmentForgotPasswordBinding.resetOtp4.requestFocus()
            }
            false
        }

        // Same pattern again, linking box 4 behind and box 6 ahead.
        fragmentForgotPasswordBinding.resetOtp5.setOnKeyListener { _, _, event ->

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp5.length() == 0)
            {
                fragmentForgotPasswordBinding.resetOtp4.requestFocus()
            }
            else if (fragmentForgotPasswordBinding.resetOtp5.length() == otpLength && event.getKeyCode() != KeyEvent.KEYCODE_DEL)
            {
                fragmentForgotPasswordBinding.resetOtp6.setEnabled(true)
                fragmentForgotPasswordBinding.resetOtp6.requestFocus()
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp4.length() == otpLength && fragmentForgotPasswordBinding.resetOtp6.length() == otpLength)
            {
                fragmentForgotPasswordBinding.resetOtp5.requestFocus()
            }
            false
        }

        // The last box has no next box, so filling it hides the keyboard instead of moving focus;
        // DEL on an empty box goes back to box 5.
        fragmentForgotPasswordBinding.resetOtp6.setOnKeyListener { _, _, event ->

            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && fragmentForgotPasswordBinding.resetOtp6.length() == 0)
            {
                fragmentForgotPasswordBinding.resetOtp5.requestFocus()
            }
            else if (fragmentForgotPasswordBinding.resetOtp6.length() == otpLength && event.getKeyCode() != KeyEvent.KEYCODE_DEL)
            {
                CommonUtils.hideKeyboard(activity)
            }
            false
        }
    }

    private fun setupButtonListeners()
    {

        // An empty username only sets an error on the field and sends nothing; otherwise the raw
        // username text is sent, with this fragment as the callback.
        fragmentForgotPasswordBinding.sendOtpText.setOnClickListener {
            if (fragmentForgotPasswordBinding.usernameInput.text.toString().length == 0)
            {
                fragmentForgotPasswordBinding.usernameInput.error = getString(R.string.enter_username)
            }
            else
            {
                loginManager.forgetPasswordCall(fragmentForgotPasswordBinding.usernameInput.text.toString(), this, context)
            }
        }

        // All three back buttons act only when the host is a WelcomeActivity and then hand off to
        // its onBackPressed; with any other host they do nothing.
        fragmentForgotPasswordBinding.forgotBack.setOnClickListener {
            if (activity is WelcomeActivity)
            {
                val welcomeActivity = activity as WelcomeActivity?
                welcomeActivity!!.onBackPressed()
            }
        }

        fragmentForgotPasswordBinding.otpBack.setOnClickListener {
            if (activity is WelcomeActivity)
            {
                val welcomeActivity = activity as WelcomeActivity?
                welcomeActivity!!.onBackPressed()
            }
        }

        fragmentForgotPasswordBinding.setPasswordBack.setOnClickListener {
            if (activity is WelcomeActivity)
            {
                val welcomeActivity = activity as WelcomeActivity?
                welcomeActivity!!.onBackPressed()
            }
        }

        // The resend button repeats the send-OTP request with the same empty-username check.
        fragmentForgotPasswordBinding.btResendOtp.setOnClickListener {
            if (fragmentForgotPasswordBinding.usernameInput.text.toString().length == 0)
            {
                fragmentForgotPasswordBinding.usernameInput.error = getString(R.string.enter_username)
            }
            else
            {
                loginManager.forgetPasswordCall(fragmentForgotPasswordBinding.usernameInput.text.toString(), this, context)
            }
        }

        fragmentForgotPasswordBinding.verifyText.setOnClickListener {
            // Joins the six boxes in order with no length check, so empty boxes just shorten the
            // code: boxes "1","2","","4","5","6" give "12456".
            val otp = fragmentForgotPasswordBinding.resetOtp1.getText().toString() +
                    fragmentForgotPasswordBinding.resetOtp2.getText().toString() + fragmentForgotPasswordBinding.resetOtp3.getText().toString() +
                    fragmentForgotPasswordBinding.resetOtp4.getText().toString() + fragmentForgotPasswordBinding.resetOtp5.getText().toString() + fragmentForgotPasswordBinding.resetOtp6.getText().toString()
            loginManager.createVerifyOtpJson(otp, fragmentForgotPasswordBinding.usernameInput.text.toString(), this, context)
        }

        // A second resend control with the same check and request as the one above.
        fragmentForgotPasswordBinding.toVerifyResendOtp.setOnClickListener {
            if (fragmentForgotPasswordBinding.usernameInput.text.toString().length == 0)
            {
                fragmentForgotPasswordBinding.usernameInput.error = getString(R.string.enter_username)
            }
            else
            {
                loginManager.forgetPasswordCall(fragmentForgotPasswordBinding.usernameInput.text.toString(), this, context)
            }
        }

        // Connectivity is checked before validation, so when offline the a_2 message is shown and
        // no field errors appear.
        fragmentForgotPasswordBinding.createNewPasswordTitle.setOnClickListener {
            val password = fragmentForgotPasswordBinding.newPasswordInput.text.toString()
            val confirmPassword = fragmentForgotPasswordBinding.confirmPasswordInput.text.toString()
            if(CommonUtils.isConnectedToInternet(context))
            {
                // && stops early: when the confirmation fails, isPasswordValid never runs, so only
                // the confirmation error and focus are set.
                if (isConfirmPasswordValid() && isPasswordValid())
                {
                    // The values sent are the raw field texts, while both checks compare trimmed
                    // copies, so surrounding whitespace reaches the request.
                    loginManager.resetPasswordJson("", userId, password, confirmPassword, context, this)
                }
            }
            else
            {
                a_2.make(requireActivity(), requireActivity().getString(R.string.no_internet), requireActivity().getResources().getColor(R.color.colorPrimary),
                    requireActivity().getResources().getColor(R.color.colorPrimary), 0
                ).show()
            }
        }
    }

    // Returns true only when the trimmed confirmation is non-empty and equals the trimmed new
    // password. As side effects it clears the confirmation field's error on success, or sets the
    // error and moves focus to that field on failure.
    private fun isConfirmPasswordValid(): Boolean
    {
        // Trims whitespace from both ends of the new password
        var password = fragmentForgotPasswordBinding.newPasswordInput.text.toString()
        var startPos = 0
        var endPos = password.length - 1
        var startFound = false
        // Drops every char <= ' ' from both ends. Trace "  ab ": startPos goes 0 to 2, then endPos
        // goes 4 to 3, giving subSequence(2, 4) = "ab". An all-blank "   " pushes startPos to 3,
        // past endPos 2, giving "". An empty string starts with endPos -1, skips the loop and also
        // gives "".
        while (startPos <= endPos)
        {
            val current: Char = password[if (!startFound) startPos else endPos]
            var isWhiteSpace: Boolean = (current <= ' ')
            if (!startFound)
            {
                if (!isWhiteSpace)
                {
                    startFound = true
                }
                else
                {
                    startPos++
                }
            }
            else
            {
                if (!isWhiteSpace) break
                endPos--
            }
        }
        password = password.subSequence(startPos, endPos + 1).toString()

        // Trims whitespace from both ends of the confirmation
        var confirmPassword = fragmentForgotPasswordBinding.confirmPasswordInput.text.toString()
        startPos = 0
        endPos = confirmPassword.length - 1
        startFound = false
        // The same two-ended trim as above, applied to the confirmation text.
        while (startPos <= endPos)
        {
            val current: Char = confirmPassword[if (!startFound) startPos else endPos]
            val isWhiteSpace: Boolean = (current <= ' ')
            if (!startFound)
            {
                if (!isWhiteSpace)
                {
                    startFound = true
                }
                else
                {
                    startPos++
                }
            }
            else
            {
                if (!isWhiteSpace) break
                endPos--
            }
        }

        confirmPassword = confirmPassword.subSequence(startPos, endPos + 1).toString()

        // Two empty fields do not count as a match, because the confirmation must be non-empty.
        if (confirmPassword.length != 0 && password == confirmPassword)
        {
            fragmentForgotPasswordBinding.confirmPasswordInput.error = null
            return true
        }
        else
        {
            fragmentForgotPasswordBinding.confirmPasswordInput.error = getString(R.string.err_msg_confirm_password)
            fragmentForgotPasswordBinding.confirmPasswordInput.requestFocus()
            return false
        }
    }

    // The empty check uses the trimmed text, but the 6 to 20 length limits (both ends allowed) use
    // the raw text. Example: "  abcd  " trims to "abcd", yet its raw length of 8 passes the
    // minimum. Each failure sets its own error message and moves focus to the password field.
    private fun isPasswordValid(): Boolean
    {
        // Trims whitespace from both ends of the new password
        var password = fragmentForgotPasswordBinding.newPasswordInput.text.toString()
        var startPos = 0
        var endPos = password.length - 1
        var startFound = false
        while (startPos <= endPos)
        {
            val current: Char = password[if (!startFound) startPos else endPos]
            val isWhiteSpace: Boolean = (current <= ' ')
            if (!startFound)
            {
                if (!isWhiteSpace)
                {
                    startFound = true
                }
                else
                {
                    startPos++
                }
            }
            else
            {
                if (!isWhiteSpace) break
                endPos--
            }
        }
        password = password.subSequence(startPos, endPos + 1).toString()
        if (password.length == 0)
        {
            fragmentForgotPasswordBinding.newPasswordInput.error = getString(R.string.err_msg_password)
            fragmentForgotPasswordBinding.newPasswordInput.requestFocus()
            return false
        }
        else if (fragmentForgotPasswordBinding.newPasswordInput.text.toString().length < 6)
        {
            fragmentForgotPasswordBinding.newPasswordInput.error = getString(R.string.err_msg_password_length)
            fragmentForgotPasswordBinding.newPasswordInput.requestFocus()
            return false
        }
        else if (fragmentForgotPasswordBinding.newPasswordInput.text.toString().length > 20)
        {
            fragmentForgotPasswordBinding.newPasswordInput.error = getString(R.string.err_msg_password_length_max)
            fragmentForgotPasswordBinding.newPasswordInput.requestFocus()
            return false
        }
        else
        {
            fragmentForgotPasswordBinding.newPasswordInput.error = null
            return true
        }
    }

    // Login and store-list results do not apply to this screen, so these interface methods are
    // left empty.
    override fun LoginServerCall(loginResponse: LoginResponse?)
    {

    }

    override fun showStoreList(loginResponse: LoginResponse?)
    {

    }

    // Swaps the username card for the OTP card and clears all six boxes, so a resend starts from
    // empty boxes. The JSON content is not read.
    override fun updateForgetPasswordOtpView(jsonObject: JsonObject?)
    {
        fragmentForgotPasswordBinding.forgotPasswordCard.setVisibility(View.GONE)
        fragmentForgotPasswordBinding.enterResendOtpCard.setVisibility(View.VISIBLE)
        fragmentForgotPasswordBinding.registeredNumber.setText("Enter One Time Password received on registered Phone Number and Email")
        clearOtpFields()
    }

    private fun clearOtpFields()
    {
        fragmentForgotPasswordBinding.resetOtp1.getText().clear()
        fragmentForgotPasswordBinding.resetOtp2.getText().clear()
        fragmentForgotPasswordBinding.resetOtp3.getText().clear()
        fragmentForgotPasswordBinding.resetOtp4.getText().clear()
        fragmentForgotPasswordBinding.resetOtp5.getText().clear()
        fragmentForgotPasswordBinding.resetOtp6.getText().clear()
    }

    // A null object or a missing "status" throws here, since neither is checked. A true status
    // without "userID" changes nothing, and a false status without "message" shows nothing.
    override fun updateVerifyOtpResponse(jsonObject: JsonObject?)
    {
        if (jsonObject!!.get("status").getAsBoolean())
        {
            if (jsonObject.has("userID"))
            {
                fragmentForgotPasswordBinding.enterResendOtpCard.setVisibility(View.GONE)
                fragmentForgotPasswordBinding.forgotPasswordCard.setVisibility(View.GONE)
                fragmentForgotPasswordBinding.createPasswordCard.setVisibility(View.VISIBLE)
                fragmentForgotPasswordBinding.forgotPasswordHeader.setText("Set New Password")
                fragmentForgotPasswordBinding.registeredNumber.setVisibility(View.GONE)
                // Stored for the reset click handler, which sends it with the new password.
                userId=jsonObject.get("userID").asInt
            }
        }
        else
        {
            if (jsonObject.has("message")) AlertDialogWindow.showDialog(getActivity(), getString(R.string.error), jsonObject.get("message").getAsString(), R.drawable.ic_error_black_24dp)
        }
    }

    // The try block covers all JSON access, so a null object, a missing "status" or a missing
    // "message" is only logged and the screen stays as it is.
    override fun resetPassword(jsonObject: JsonObject?)
    {
        try
        {
            if (jsonObject!!.get("status").getAsBoolean())
            {
                if (jsonObject.has("requestID"))
                {
                    val requestId = jsonObject.get("requestID").getAsString()
                    // This local takes "userID" from the reset response as a string and hides the
                    // field of the same name. Together with "requestID" it is passed to
                    // DatabaseHelper.updatePasswordWithID.
                    val userId = jsonObject["userID"].asString
                    DatabaseHelper.getsInstance(activity).updatePasswordWithID(userId, requestId)
                    a_2.make(requireActivity(), requireActivity().getString(R.string.password_changed_msg), requireActivity().getResources().getColor(R.color.colorPrimary),
                        activity!!.getResources().getColor(R.color.colorPrimary), 0
                    ).show()
                    // The back stack is cleared first and LoginFragment is added after, so back
                    // from the login screen does not return to this flow.
                    removeBackStack()
                    addFragmentToActivity(LoginFragment(), LoginFragment.TAG, false)
                }
            }
            else
            {
                // A false status shows the server's message as a short toast, where OTP failures
                // use a dialog instead.
                Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show()
            }
        }
        catch (e: Exception)
        {
            ErrorHelper.LogD("Exception", e.message)
        }
    }

    // No failure handling or token generation applies here, so these callbacks are left empty.
    override fun onFailure()
    {

    }

    override fun openBusinessPage()
    {

    }

    override fun generateAccessToken(clienId: String?, clientSecret: String?)
    {

    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

}
