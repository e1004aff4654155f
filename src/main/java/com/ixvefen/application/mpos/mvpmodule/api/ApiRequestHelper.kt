/*
 * Builds request bodies for login, sign-up, OTP, password recovery and order-invoice calls, and
 * hands them with a presenter callback to AuthRepository. Every method builds a new AuthRepository
 * from the given context, so no repository or request state is kept between calls. Sign-up and
 * password reset write device and terminal identifiers into the JSON before sending, and the
 * sign-up path runs sendSignUpRequest, then addDeviceInfo, then signUpTask2. Methods that build
 * JSON catch any exception and only log its message, so a failure there calls no presenter method.
 */
package com.ixvefen.application.mpos.mvpmodule.api

import android.content.Context
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
import com.ixvefen.application.mpos.error.ErrorHelper.LogD
import com.ixvefen.application.mpos.error.StringUtils.isPinePos
import com.ixvefen.application.mpos.mvpmodule.Interface.Presenter
import com.ixvefen.application.mpos.mvpmodule.auth.AuthRepository
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.gson.JsonObject

class ApiRequestHelper(private var apiService: ApiServiceFactory2?) {

    /********************************************************************************
     * Member Function     : loginCall                                              *
     * --------------                                                           *
     * Description         : This function is for login call                        *
     * Parameters          :                                                        *
     * Return type         : None                                                   *
     ********************************************************************************/
    fun loginCall(presenter: Presenter.loginPresenter,context: Context?,jsonObject: JsonObject) {
        // The login body is passed on unchanged, and the context is used only to build the
        // repository.
        val repo = AuthRepository(context)
        repo.doLogin(jsonObject, presenter)
    }

    /********************************************************************************
     * Member Function     : generateAccessToken                                              *
     * --------------                                                           *
     * Description         : This function is for generateAccessToken call                        *
     * Parameters          :                                                        *
     * Return type         : None                                                   *
     ********************************************************************************/
    fun generateAccessToken(
        presenter: Presenter.loginPresenter,
        userName: String?,
        password: String?,
        serialNumber: String?,
        context: Context?
    ) {
        val repo = AuthRepository(context)
        // Credentials and serial number reach the repository as separate arguments rather than as
        // JSON, with the presenter passed first.
        repo.generateAccessToken(presenter, userName, password, serialNumber)
    }


    fun sendOtpRequest(presenter: Presenter.signUpPresenter, jsonObject: JsonObject, context: Context?) {
        // Unlike in verifyOtp, the presenter comes before the JSON in this repository call, and
        // the body is forwarded as given.
        val repo = AuthRepository(context)
        repo.sendOtpRequest( presenter,jsonObject)
    }

    /********************************************************************************
     * Member Function     : verifyOtp                                           *
     * --------------                                                           *
     * Description         : This function is for verify otp calls                       *
     * Parameters          :                                                        *
     * Return type         : None                                                   *
     ********************************************************************************/
    fun verifyOtp(jsonObject:JsonObject, context: Context?, presenter: Presenter.signUpPresenter) {
        val repo = AuthRepository(context)
        repo.verifyOtpRequest(jsonObject, presenter)
    }

    /********************************************************************************
     * Member Function     : sendSignUpRequest                                           *
     * --------------                                                           *
     * Description         : This function is for signup calls                       *
     * Parameters          :                                                        *
     * Return type         : None                                                   *
     ********************************************************************************/
    fun sendSignUpRequest(jsonObject: JsonObject, context: Context?, presenter: Presenter.signUpPresenter) {
        // Delegates straight to addDeviceInfo, which changes the caller's jsonObject in place
        // before sending it.
        addDeviceInfo(jsonObject, context, presenter)
    }

    /********************************************************************************
     * Member Function     : addDeviceInfo                                           *
     * --------------                                                           *
     * Description         : This function is for adding device info in json       *
     * Parameters          :                                                        *
     * Return type         : None                                                   *
     ********************************************************************************/
    private fun addDeviceInfo(jsonObject: JsonObject, context: Context?, presenter: Presenter.signUpPresenter) {
        try {
            // Gson's addProperty replaces any member with the same name, so these device fields
            // override values the caller already put in the body.
            jsonObject.addProperty("serialNumber", AppPreferences.getSerialNumber(context))
            jsonObject.addProperty("manufacturer", CommonUtils.getDeviceManufacturer())
            jsonObject.addProperty("modelNumber", CommonUtils.getDeviceName())
            jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().clientId)
            jsonObject.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber())
            // partnerDeviceRefID is first set to the client ID, and when isPinePos() returns false
            // the next step overwrites it with the device serial number, so only one value is
            // sent.
            jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().clientId)
            if (!isPinePos()) {
                jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber())
            }
            jsonObject.addProperty("autoGeneratePassword", true)
            // Sending happens inside the try, so if any lookup above throws, signUpTask2 is never
            // reached.
            signUpTask2(jsonObject, presenter, context)

        }catch (e: Exception){
            // Only the message is logged, and this method makes no presenter failure callback.
            LogD("Exception",e.message)
        }
    }

    /*
    * Sends the sign-up request through the repository
    * */
    private fun signUpTask2(jsonObject: JsonObject, presenter: Presenter.signUpPresenter, context: Context?) {
        val authRepository = AuthRepository(context)
        authRepository.signUpTask( jsonObject,presenter)
    }

    fun forgetPasswordCall(username: String?, presenter: Presenter.loginPresenter, context: Context?) {
        // The username is forwarded as is, including null.
        val authRepository = AuthRepository(context)
        authRepository.forgetPassword(username, presenter)
    }

    fun createVerifyOtpJson(otp: String?, username: String?, presenter: Presenter.loginPresenter, context: Context?) {
        try {
            //call the server
            val jsonObject = JsonObject()
            jsonObject.addProperty("otp", otp)
            jsonObject.addProperty("username", username)
            val authRepository = AuthRepository(context)
            authRepository.verifyForgetPasswordOtp( jsonObject,presenter,context)
        }catch (e: Exception){
            LogD("Exception",e.message)
        }
    }

    fun resetPasswordJson(email: String, userId: Int, newPassword: String, confirmPassword: String, context: Context?, presenter: Presenter.loginPresenter) {
        try {
            //call the server
            val jsonObject = JsonObject()
            jsonObject.addProperty("email", email)
            // The numeric userId is stored under the key user as a JSON number.
            jsonObject.addProperty("user", userId)
            jsonObject.addProperty("newPassword", newPassword)
            jsonObject.addProperty("confirmPassword", confirmPassword)
            jsonObject.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().clientId)
            // Follows the same override rule as addDeviceInfo: the client ID stays as
            // partnerDeviceRefID only when isPinePos() is true, and otherwise the serial number
            // replaces it.
            jsonObject.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().clientId)
            if (!isPinePos()) {
                jsonObject.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber())
            }
            val authRepository = AuthRepository(context)
            authRepository.resetPassword( jsonObject, context,presenter)
        }catch (e: Exception){
            // Any exception thrown while building the body or starting the repository call ends
            // here with only a log line.
            LogD("Exception",e.message)
        }
    }

    /**
     * Fetch Pine labs Api
     */
    fun checkPineLabsUser(context: Context?, jsonObject: JsonObject?, presenter: Presenter.signUpPresenter) {
        val authRepository = AuthRepository(context)
        // The body may be null and is forwarded without a check.
        authRepository.checkPineLabsUser(jsonObject, context, presenter)
    }

    fun generateOtpForPineLabs(context: Context?, jsonObject: JsonObject?, presenter: Presenter.signUpPresenter, isNewUser: Boolean?) {
        val authRepository = AuthRepository(context)
        // isNewUser is passed through untouched, and this helper does not read it.
        authRepository.sendOtpForPineLabs(jsonObject, isNewUser, presenter)
    }

    /**
     * Helper to fetch order info.
     *
     * @param context     (context)  : context of activity invoking the function.
     * @param requestJson (JsonObject) : Request json structure.
     */
    fun getOrderInvoice(context: Context?, requestJson: JsonObject?) {
        val repository = AuthRepository(context)
        // Unlike the other methods, this takes no presenter, so only the context and request body
        // reach the repository.
        repository.viewOrderInvoice(context, requestJson)
    }
}
