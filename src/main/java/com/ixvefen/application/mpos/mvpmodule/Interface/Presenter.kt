/*
 * Groups the callback interfaces used by the MVP screens. ApiRequestHelper passes the login and
 * sign-up presenter types to AuthRepository with each request, and their methods take nullable
 * response models or Gson JsonObjects. The other two interfaces cover a position-based click and
 * an SMS outcome that gives either an Intent or a failure.
 */
package com.ixvefen.application.mpos.mvpmodule.Interface

import android.content.Intent
import com.ixvefen.application.mpos.models.LoginResponse
import com.ixvefen.application.mpos.models.SignUpResponse
import com.google.gson.JsonObject

interface Presenter {

    interface loginPresenter {
        fun onFailure()
        fun LoginServerCall(loginResponse: LoginResponse?)
        fun showStoreList(loginResponse: LoginResponse?)
        fun updateForgetPasswordOtpView(jsonObject: JsonObject?)
        fun updateVerifyOtpResponse(jsonObject: JsonObject?)
        fun resetPassword(jsonObject: JsonObject?)
        fun generateAccessToken(clienId: String?, clientSecret: String?)
        fun openBusinessPage()
    }

    interface signUpPresenter {
        fun isOtpVerified(verified: Boolean)
        fun parseSignUpData(response: SignUpResponse?)
        fun OtpFailure()
        fun setCheckStatus(loginResponse: LoginResponse?)
        fun sendOtpRequest(otpValue: String?, requestID: String?)
        fun createOtpJsonNew(isNewUser: Boolean?, loginResponse: LoginResponse?)
    }
    interface onBlankClick {
        fun onClick(position : Int)
    }

    interface Listner {
        fun onSuccess(intent: Intent)
        fun onSmsFail()
    }
}
