/*
 * Runs the sign-in, sign-up, one-time-code, password-reset and invoice-viewing network calls and
 * routes each result to a presenter or to on-screen messages. Each public method builds a Retrofit
 * call, enqueues it and returns at once; the matching Callback reacts later. Login is a strict
 * chain: generateAccessToken leads to generateMerchant, then storeInfoRequest, chainInfoRequest
 * and deviceIdRequest, and it ends in DeviceListCallback. Each link is started only from the
 * previous link's success branch, so the token, the store and chain IDs, and the store, chain and
 * device data are saved in that order. Error handling repeats one pattern: a 422 error body is
 * parsed for "message", and StringUtils.isPinePos() decides between a GenericDialog alert and a
 * toast.
 */
package com.ixvefen.application.mpos.mvpmodule.auth

import android.content.Context
import android.content.Intent
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.DisplayInvoicePdfActivity
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.ApiUrls
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.DeviceListDb
import com.ixvefen.application.mpos.database.StoreDbUtils
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.LoginResponse
import com.ixvefen.application.mpos.models.SignUpResponse
import com.ixvefen.application.mpos.mvpmodule.Interface.Presenter
import com.ixvefen.application.mpos.utils.AppSettings
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.views.BusyDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The nullable context is shared by every callback, which read it as authRepository.context for
 * strings, dialogs and toasts. When it is null, each context?.getString(...) call yields null, so
 * the fallback texts become null.
 */
class AuthRepository(val context: Context?) {
    /**
     * Passed as the first argument to ErrorHelper.JsonMissing when an expected key is missing.
     * DeviceListCallback reads it through its authRepository reference; a nested class may reach
     * the outer class's private members.
     */
    private val serverUrlKey = "ServerURL"

    /**
     * Sends the caller's JSON unchanged. The result arrives asynchronously in LoginCallback, so
     * this method returns before the server has answered.
     */
    fun doLogin(jsonObject: JsonObject, presenter: Presenter.loginPresenter) {

        ApiServiceFactory2.getClientAPIService().loginTask(jsonObject).enqueue(LoginCallback(presenter, this))


    }

    /**
     * Starts the login chain. It collects device details, shows a progress dialog and requests a
     * token; the credentials and serial number travel on inside AccessTokenCallback so the later
     * steps can use them.
     */
    fun generateAccessToken(presenter: Presenter.loginPresenter,
        username: String?,
        password: String?,
        serialNumber: String?
    ) {
        // clientID stays null unless a stored client id exists. For example, a stored "abc" is
        // sent as "abc", while an empty stored value leaves null in the request.
        var clientID: String? = null
        val deviceManufacturer=CommonUtils.getDeviceManufacturer()
        val deviceName=CommonUtils.getDeviceName()
        val appName = context?.getString(R.string.app_name)
        val osVersion=CommonUtils.getOsVersion().toString()
        val deviceId=CommonUtils.getSerialNumber()
        // getPineLabClientID() is called twice, once for the emptiness test and once to read the
        // value.
        clientID =
            if (!StringUtils.isEmpty(AppSettings.getPineLabClientID().clientId)) AppSettings.getPineLabClientID().clientId else clientID
        // The dialog is handed to AccessTokenCallback, which hides it when a token arrives.
        val busyDialog = CommonUtils.showProgressDialog(
            context, context?.resources
                ?.getString(R.string.logging_in)
        )
        // The arguments are positional, so they must stay in the order the service method
        // declares. "client_credentials" and "Android" are fixed values sent with every token
        // request.
        ApiServiceFactory2.getClientAPIService().getLoginToken(
            ApiUrls.getTokenURL(),
            "client_credentials",
            username,
            password,
            serialNumber,
            deviceManufacturer,
            deviceName,
            "Android",
            osVersion,
            deviceId,
            clientID,
            appName
        ).enqueue(
            AccessTokenCallback(busyDialog, this, username, password, serialNumber, presenter)
        )
    }

    /**
     * Holds the credentials and presenter only so that a successful token response can continue
     * straight into generateMerchant.
     */
    class AccessTokenCallback(
        private val busyDialog: BusyDialog,
        private val authRepository: AuthRepository,
        private val username: String?,
        private val password: String?,
        private val serialNumber: String?,
        private val presenter: Presenter.loginPresenter
    ) : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            // Logs the raw error body before any branch runs. On a successful response Retrofit's
            // errorBody() is null, so null is logged.
            ErrorHelper.LogD("login error", response.errorBody()?.string())

            // && binds tighter than ||, so this passes for a successful 200 or for any 201. A 204,
            // for example, falls to the else branch even though it counts as successful.
            if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                CommonUtils.hideProgressDialog(busyDialog)
                // The token is saved before the chain moves on. If "access_token" is absent, the
                // safe calls pass null to saveAccessToken.
                AppSettings.saveAccessToken(QBApp.getInstance(), response.body()?.get("access_token")?.asString)
                AppSettings.setGcmInserInfoSendStatus(authRepository.context, true)
                // Passes username and password into generateMerchant's clientID and client_secret
                // parameters.
                authRepository.generateMerchant(
                    username, password, serialNumber, presenter
                )

            } else {
                // Any non-200/201 response is reported through the shared error helper, and the
                // presenter is told the login failed.
                CommonUtils.handleErrorResponseWithCode(authRepository.context, response)
                presenter.onFailure()
            }
        }

        /**
         * A network or conversion failure only shows the throwable's message.
         */
        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            CommonUtils.showToast(t.message)
        }
    }

    /**
     * Handles the plain login call. A successful response's body, which can be null, goes to
     * presenter.LoginServerCall unchanged.
     */
    class LoginCallback(
        private val presenter: Presenter.loginPresenter,
        private val authRepository: AuthRepository
    ) :
        Callback<LoginResponse> {
        override fun onResponse(
            call: Call<LoginResponse>,
            response: Response<LoginResponse>
        ) {
            if (response.isSuccessful) {
                presenter.LoginServerCall(response.body())
            } else {
                when {
                    // The presenter is notified first, so its failure state is set even if the
                    // error body cannot be parsed.
                    response.code() ==422 -> {
                        presenter.onFailure()
                        try {
                            // An absent body becomes "". JSONObject("") then throws JSONException,
                            // which is caught and only logged, so no message appears.
                            val responseJson =response.errorBody()?.string()?:""
                            val jObjError = JSONObject(responseJson)
                            // Uses the server's "message" when present, otherwise the generic
                            // something_went_wrong text.
                            val message = if (jObjError.has("message")) jObjError.getString("message") else    authRepository.context?.getString(R.string.something_went_wrong)
                            // isPinePos() picks a blocking alert dialog over a toast; the same
                            // switch recurs in the other error paths.
                            if (StringUtils.isPinePos())
                                GenericDialog().showAlertDialog(
                                    authRepository.context,
                                   message)
                            else
                                CommonUtils.showToast(
                                    authRepository.context, message)
                        } catch (e: IOException) {
                            ErrorHelper.LogD(
                                "Exception",
                                e.message
                            )
                        } catch (e: JSONException) {
                            ErrorHelper.LogD(
                                "Exception",
                                e.message
                            )
                        }
                    }
                    else -> {
                        // Any non-422 error gets the presenter failure call and a generic toast,
                        // without reading the body.
                        presenter.onFailure()
                        CommonUtils.showToast(
                            authRepository.context?.getString(R.string.something_went_wrong)
                        )
                    }
                }

            }
        }

        /**
         * Covers network failures and responses that could not be parsed into LoginResponse.
         */
        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            presenter.onFailure()
            CommonUtils.showToast(t.message)
        }

    }

    /**
     * Second link of the chain. It fetches the merchant's store and chain IDs, saves them and then
     * continues to storeInfoRequest.
     */
    fun generateMerchant(
        clientID: String?,
        client_secret: String?,
        serialNumber: String?,
        presenter: Presenter.loginPresenter
    ) {
        // The two credentials are passed in the order clientID, then client_secret, to the
        // merchant URL.
        ApiServiceFactory2.getClientAPIService().getStoreId(
            ApiUrls.getMerchantURL(), clientID, client_secret

        ).enqueue(
            object : Callback<JsonArray?> {
                override fun onResponse(
                    call: Call<JsonArray?>,
                    response: Response<JsonArray?>
                ) {
                    // Same status rule as the token step: a successful 200 or any 201 is accepted.
                    if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                        try {
                            // Only the first element of the array is read. An empty array makes
                            // get(0) throw, and a missing key fails the !! check; both are caught
                            // at the Exception handler, logged, and no further step runs.
                            val storeID =
                                response.body()?.get(0)?.asJsonObject?.get("storeID")!!.asString
                            val chainID = response.body()?.get(0)?.asJsonObject?.get("chainID")!!.asString
                            // Both IDs are stored before storeInfoRequest is started, so they are
                            // saved by the time the next request goes out.
                            AppSettings.saveStoreID(QBApp.getInstance(), storeID)
                            AppSettings.saveChainID(QBApp.getInstance(), chainID)
                           storeInfoRequest(serialNumber, presenter)


                        } catch (e: Exception) {
                            ErrorHelper.LogD(
                                "Exception",
                                e.message
                            )
                        }
                    } else if (response.code() == 422) {
                        presenter.onFailure()
                        try {
                            // Inside this anonymous object, context refers to the enclosing
                            // repository's property.
                            val jObjError = JSONObject(response.errorBody()?.string() ?: "")
                            if (StringUtils.isPinePos())
                                GenericDialog().showAlertDialog(
                                    context,
                                    if (jObjError.has("message")) jObjError.getString("message") else    context?.getString(R.string.something_went_wrong)
                                )
                            else
                                CommonUtils.showToast(
                                    context, if (jObjError.has("message")) jObjError.getString("message") else    context?.getString(R.string.something_went_wrong)
                                )
                        } catch (e: IOException) {
                            ErrorHelper.LogD(
                                "Exception",
                                e.message
                            )
                        } catch (e: JSONException) {
                            ErrorHelper.LogD(
                                "Exception",
                                e.message
                            )
                        }
                    } else {
                        // Any other error code gets a presenter failure and a generic toast.
                        presenter.onFailure()
                        CommonUtils.showToast(
                            context?.getString(R.string.something_went_wrong)
                        )
                    }
                }

                // A transport failure also ends the chain with a presenter failure call.
                override fun onFailure(call: Call<JsonArray?>, t: Throwable) {
                    presenter.onFailure()
                    CommonUtils.showToast(  context?.getString(R.string.something_went_wrong))
                }
            }
        )

    }

     /**
      * Third link. The store info JSON is saved through StoreDbUtils, then chainInfoRequest runs.
      */
     fun storeInfoRequest(
         serialNumber: String?,
         presenter: Presenter.loginPresenter
    ) {
        ApiServiceFactory2.getClientAPIService().getStoreInfo(ApiUrls.getStoreInfoURL())
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                        // A 200/201 response with a null body neither saves nor continues, and it
                        // makes no presenter call.
                        if (response.body() != null) {
                            StoreDbUtils.storeInDBUpdated(response.body())
                            chainInfoRequest(serialNumber, presenter)
                        }
                    } else {
                        // Non-accepted codes go to the shared error handler before the presenter
                        // hears of the failure.
                        CommonUtils.handleErrorResponseWithCode(context, response)
                        presenter.onFailure()
                    }
                }

                // No message is shown here; only the presenter is told.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    presenter.onFailure()
                }
            })
    }

     /**
      * Fourth link. Chain receipt data is saved through ChainReceiptSync, then deviceIdRequest
      * runs.
      */
     fun chainInfoRequest(
         serialNumber: String?,
         presenter: Presenter.loginPresenter
    ) {
        ApiServiceFactory2.getClientAPIService().getChainInfo(ApiUrls.getChainInfo())
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                        if (response.body() != null) {
                            ChainReceiptSync.storeInDBUpdated(response.body())
                            // Writes to standard output, not to the app's ErrorHelper log.
                            println("chain info")
                            deviceIdRequest(serialNumber, presenter)
                        } else {
                            // A null body is reported as a missing "data" key, and the chain stops
                            // without notifying the presenter.
                            ErrorHelper.JsonMissing(serverUrlKey, "data")
                        }
                    } else {
                        CommonUtils.handleErrorResponseWithCode(context, response)
                        presenter.onFailure()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    presenter.onFailure()
                }
            })
    }

    /**
     * Last link of the login chain. It stores the device list and then asks the presenter to open
     * the business page.
     */
    class DeviceListCallback(
        private val presenter: Presenter.loginPresenter,
        private val authRepository: AuthRepository
    ) : Callback<JsonObject?> {
        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
            // Accepts a successful 200 or any 201. A null body in that case does nothing at all.
            if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                if (response.body() != null) {
                    // Expects a body such as {"devices":[...]}. The safe calls give null when the
                    // key is absent.
                    val devicesArray = response.body()?.get("devices")?.asJsonArray
                    if (devicesArray != null) {
                        // The devices are saved before openBusinessPage is called, so the storage
                        // step finishes first.
                        DeviceListDb.storeInDBUpdated(devicesArray)
                        presenter.openBusinessPage()
                    } else {
                        // This branch runs only when "devices" is missing.
                        ErrorHelper.JsonMissing(authRepository.serverUrlKey, "devices")
                        ErrorHelper.JsonMissing(authRepository.serverUrlKey, "devices")
                        CommonUtils.showToast(Unit.toString())
                    }
                }
            } else {
                // Every other status code is treated as a login failure.
                presenter.onFailure()
            }
        }

        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            presenter.onFailure()
        }
    }

    /**
     * Sends the serial number as part of the device-id URL and hands the result to
     * DeviceListCallback.
     */
    fun deviceIdRequest(
        serialNumber: String?,
        presenter: Presenter.loginPresenter
    ) {
        ApiServiceFactory2.getClientAPIService().getDeviceId(ApiUrls.getDeviceIdURL(serialNumber))
            .enqueue(DeviceListCallback(presenter, this))
    }


    /**
     * Uses getAPIService() rather than the client service used by the login chain.
     */
    fun sendOtpRequest(presenter: Presenter.signUpPresenter, jsonObject: JsonObject) {
        ApiServiceFactory2.getAPIService().sendOTP(jsonObject).enqueue(SendOtpCallback(presenter, this))

    }

    /**
     * Handles the sign-up code request. A numeric "status" above zero means the code was sent.
     */
    class SendOtpCallback(
        private val presenter: Presenter.signUpPresenter,
        private val authRepository: AuthRepository
    ) :
        Callback<JsonObject?> {
        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
            if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                // The !! throws if the body or "status" is missing. For example, status 1 forwards
                // the code, while status 0 shows the server's "message".
                val status = response.body()?.get("status")?.asInt!!
                if (status > 0) {
                    // Both "otp" and "requestID" must be present. If either is absent, nothing is
                    // forwarded and no toast is shown.
                    if (response.body()!!.has("otp") && response.body()!!.has("requestID")) {
                        presenter.sendOtpRequest(
                            response.body()!!["otp"].asString,
                            response.body()!!["requestID"].asString
                        )
                        CommonUtils.showToast(
                            authRepository.context, authRepository.context?.resources?.getString(R.string.otp_has_been_sent_successfully)
                        )
                    }
                } else {
                    // For a non-positive status the body's "message" is read with !!, so it must
                    // be present.
                    presenter.OtpFailure()
                    if (StringUtils.isPinePos())
                        GenericDialog().showAlertDialog(
                            authRepository.context,
                            response.body()!!["message"].asString
                        )
                    else
                        CommonUtils.showToast(
                            authRepository.context, response.body()!!["message"].asString
                        )
                }
            } else {
                // Non-accepted codes use the shared handler, then OtpFailure.
                CommonUtils.handleErrorResponseWithCode(authRepository.context, response)
                presenter.OtpFailure()
            }
        }

        /**
         * Shows the throwable's message before reporting OtpFailure.
         */
        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            CommonUtils.showToast(t.message)
            presenter.OtpFailure()
        }
    }

    /**
     * Uses the client service and hands the result to VerifyOtpCallback.
     */
    fun verifyOtpRequest(jsonObject: JsonObject, presenter: Presenter.signUpPresenter) {
        ApiServiceFactory2.getClientAPIService().verifyOtp(jsonObject).enqueue(VerifyOtpCallback(presenter, this))
    }

    class VerifyOtpCallback(
        private val presenter: Presenter.signUpPresenter,
        private val authRepository: AuthRepository
    ) :
        Callback<JsonObject> {
        /**
         * Here "status" is a boolean, unlike the integer "status" in SendOtpCallback.
         */
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                if (response.body()!!.has("status")) {
                    val status = response.body()?.get("status")?.asBoolean
                    // isOtpVerified is reached only when status is true, so it is always called
                    // with true.
                    if (status!!) {
                        presenter.isOtpVerified(status)
                    } else {
                        // With status false, a server "message" is shown and OtpFailure is called.
                        // Without a message only a generic toast appears and the presenter is not
                        // called.
                        if (response.body()!!.has("message")) {
                            val msg=response.body()?.get("message")?.asString
                            CommonUtils.showToast(msg)
                            presenter.OtpFailure()
                        } else {
                            CommonUtils.showToast(
                                authRepository.context?.getString(R.string.something_went_wrong)
                            )
                        }

                    }
                } else {
                    // Same handling as above for a body that has no "status" key.
                    if (response.body()!!.has("message")) {
                        val msg=response.body()?.get("message")?.asString
                        CommonUtils.showToast(msg)
                        presenter.OtpFailure()
                    } else {
                        CommonUtils.showToast(
                            authRepository.context?.getString(  R.string.something_went_wrong)
                        )
                    }
                }
            } else {
                    // In a 422 error body, the message is shown only when "status" is present and
                    // false and "message" exists.
                    when {
                        response.code() == 422 -> {
                            try {
                                val jobj = JSONObject(response.errorBody()?.string() ?: "")
                                if (jobj.has("status") && !jobj.getBoolean("status")) {
                                    if (jobj.has("message")) {
                                        CommonUtils.showToast(
                                            jobj.getString("message")
                                        )
                                    }
                                }

                            } catch (e: IOException) {
                                ErrorHelper.LogD(
                                    "Exception",
                                    e.message
                                )
                            } catch (e: JSONException) {
                                ErrorHelper.LogD(
                                    "Exception",
                                    e.message
                                )
                            }
                        }
                        else -> {
                            CommonUtils.showToast(
                                authRepository.context?.getString(R.string.something_went_wrong)
                            )
                        }
                    }
                // Runs after the when, so every non-200/201 response ends in OtpFailure whatever
                // message was shown.
                presenter.OtpFailure()
            }
        }

        /**
         * Network failures report OtpFailure without any message.
         */
        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            presenter.OtpFailure()
        }
    }

   /**
    * Shows a signing-up dialog that SignUpCallback hides on both response and failure.
    */
   fun signUpTask(jsonObject: JsonObject?, presenter: Presenter.signUpPresenter) {
        val busyDialog = CommonUtils.showProgressDialog(
            context,
            context?.getString(R.string.signing_up)
        )
        ApiServiceFactory2.getAPIService().signUpTask(jsonObject)
            .enqueue(SignUpCallback(presenter, this, busyDialog))

    }

    /**
     * The parsed body goes to parseSignUpData on success. Errors show the 422 "message" or a
     * generic text.
     */
    class SignUpCallback(
        private val presenter: Presenter.signUpPresenter,
        private val authRepository: AuthRepository,
        private val busyDialog: BusyDialog
    ) :
        Callback<SignUpResponse?> {
        override fun onResponse(
            call: Call<SignUpResponse?>,
            response: Response<SignUpResponse?>
        ) {
            if (response.isSuccessful) {
                presenter.parseSignUpData(response.body())
            } else {
                when {
                    response.code() ==422 -> {
                        // The error body is read before the try block, which catches only
                        // JSONException.
                        val errorMsg = response.errorBody()?.string() ?: ""
                        try {
                            // An empty string makes JSONObject throw JSONException, so an empty
                            // 422 body shows nothing.
                            val jObjError = JSONObject(errorMsg)
                            val message = if (jObjError.has("message")) jObjError.getString("message") else authRepository.context?.getString(R.string.something_went_wrong)
                            if (StringUtils.isPinePos())
                                GenericDialog().showAlertDialog(
                                    authRepository.context,
                                    message
                                )
                            else
                                CommonUtils.showToast(
                                    authRepository.context, message
                                )
                        }catch (e: JSONException) {
                            ErrorHelper.LogD(
                                "Exception",
                                e.message
                            )
                        }
                    }
                    else -> {
                        CommonUtils.showToast( authRepository.context?.getString(  R.string.something_went_wrong)
                        )
                    }
                }
            }
            // Placed after all branches so the dialog closes whatever the response was.
            CommonUtils.hideProgressDialog(busyDialog)

        }

        /**
         * Closes the dialog before showing the generic failure text.
         */
        override fun onFailure(call: Call<SignUpResponse?>, t: Throwable) {
            CommonUtils.hideProgressDialog(busyDialog)
            if (StringUtils.isPinePos())
                GenericDialog().showAlertDialog(
                    authRepository.context,
                    authRepository.context?.getString(R.string.something_went_wrong)
                )
            else
                CommonUtils.showToast(
                    authRepository.context, authRepository.context?.getString(R.string.something_went_wrong)
                )

        }

    }

    /**
     * Builds {"username": userName} and asks the server to check it and send a code. Any exception
     * while building the body, showing the dialog or enqueuing is caught and logged.
     */
    fun forgetPassword(userName: String?, presenter: Presenter.loginPresenter) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("username", userName)

        val busyDialog = CommonUtils.showProgressDialog(
            context,
            context?.getString(R.string.sending_otp)
        )

        ApiServiceFactory2.getAPIService().checkEmail(jsonObject)
            .enqueue(ForgetPasswordCallback(presenter, this, busyDialog))
        }catch (e:Exception){
            ErrorHelper.LogD(
                "Exception",
                e.message
            )        }
    }

    /**
     * "status" decides between passing the body to the OTP view and showing the server's
     * "message".
     */
    class ForgetPasswordCallback(
        private val presenter: Presenter.loginPresenter,
        private val authRepository: AuthRepository,
        private val busyDialog: BusyDialog
    ) :
        Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.isSuccessful) {
                // The !! on body() and the read of "status" assume a successful body always
                // carries a boolean "status".
                if (response.body()!!["status"].asBoolean) {
                    presenter.updateForgetPasswordOtpView(response.body())
                } else {
                    if (StringUtils.isPinePos())
                        GenericDialog().showAlertDialog(
                            authRepository.context,
                            response.body()!!["message"].asString
                        )
                    else
                        CommonUtils.showToast(
                            authRepository.context,
                            response.body()!!["message"].asString
                        )

                }
            } else {
                // Non-successful responses go to the shared handler; the presenter is not told.
                CommonUtils.handleErrorResponseWithCode(authRepository.context, response)
            }
            // Hides the dialog after either branch.
            CommonUtils.hideProgressDialog(busyDialog)
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            CommonUtils.hideProgressDialog(busyDialog)
            if (StringUtils.isPinePos())
                GenericDialog().showAlertDialog(
                    authRepository.context,
                    authRepository.context?.getString(R.string.something_went_wrong)
                )
            else
                CommonUtils.showToast(
                    authRepository.context, authRepository.context?.getString(R.string.something_went_wrong)
                )
        }
    }


    /**
     * Takes its own context parameter, which shadows the repository's property; both the dialog
     * and VerifyForgetOtpCallback use this argument.
     */
    fun verifyForgetPasswordOtp(
        jsonObject: JsonObject?,
        presenter: Presenter.loginPresenter,
        context: Context?
    ) {
        val busyDialog = CommonUtils.showProgressDialog(
            context,
            context?.getString(R.string.verifying)
        )
        ApiServiceFactory2.getAPIService().checkOtp(jsonObject)
            .enqueue(VerifyForgetOtpCallback(presenter, context, busyDialog))
    }

    /**
     * Keeps the passed context rather than a repository reference.
     */
    class VerifyForgetOtpCallback(
        private val presenter: Presenter.loginPresenter,
        private val context: Context?,
        private val busyDialog: BusyDialog
    ) :
        Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.isSuccessful) {
                // On status true the whole body goes to updateVerifyOtpResponse; otherwise the
                // body's "message" is toasted.
                if (response.body()!!["status"].asBoolean) {
                    presenter.updateVerifyOtpResponse(response.body())
                } else {
                    CommonUtils.showToast(
                        context, response.body()!!["message"].asString
                    )
                }
            } else if (response.code() == 422) {
                try {
                    val jObjError = JSONObject(response.errorBody()?.string() ?: "")
                    if (StringUtils.isPinePos())
                        GenericDialog().showAlertDialog(
                            context,
                            if (jObjError.has("message")) jObjError.getString("message") else    context?.getString(R.string.something_went_wrong)
                        )
                    else
                        CommonUtils.showToast(
                            context,  if (jObjError.has("message")) jObjError.getString("message") else    context?.getString(R.string.something_went_wrong)
                        )

                }catch (e:JSONException) {
                    ErrorHelper.LogD(
                        "Exception",
                        e.message
                    )                        }
            }
            // Hides the dialog after every outcome of onResponse.
            CommonUtils.hideProgressDialog(busyDialog)
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            CommonUtils.hideProgressDialog(busyDialog)
            if (StringUtils.isPinePos())
                GenericDialog().showAlertDialog(
                    context,
                    context?.getString(R.string.something_went_wrong)
                )
            else
                CommonUtils.showToast(
                    context,  context?.getString(  R.string.something_went_wrong)
                )
        }
    }

    /**
     * Like verifyForgetPasswordOtp, it uses the context passed in rather than the property.
     */
    fun resetPassword(
        jsonObject: JsonObject,
        context: Context?,
        presenter: Presenter.loginPresenter
    ) {
        val busyDialog = CommonUtils.showProgressDialog(
            context,
            context?.getString(R.string.resetting_password)
        )
        ApiServiceFactory2.getAPIService().resetPasswordUrl(jsonObject)
            .enqueue(ResetPasswordCallback(presenter, context, busyDialog))
    }

    /**
     * Context is nullable here, so the error paths check it before showing anything.
     */
    class ResetPasswordCallback(
        private val presenter: Presenter.loginPresenter,
        private val context: Context?,
        private val busyDialog: BusyDialog
    ) :
        Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.isSuccessful && response.code() == 200 || response.code() == 201) {
                // Comparing with true turns a missing body or missing "status" into false, which
                // leads to the toast branch.
                val status = response.body()?.get("status")?.asBoolean == true
                if (status) {
                    presenter.resetPassword(response.body())
                } else {
                    // The message may be null when the body or key is absent.
                    CommonUtils.showToast(
                        context, response.body()?.get("message")?.asString
                    )
                }
            } else if (response.code() == 422) {
                // The body is read outside the try, before parsing.
                val errorJson = response.errorBody()?.string() ?: ""
                try {
                    val jObjError = JSONObject(errorJson)
                    if (StringUtils.isPinePos()) {
                        // With a null context nothing is shown, but the dialog is still hidden at
                        // the end.
                        if (context != null) {
                            GenericDialog().showAlertDialog(
                                context,
                                if (jObjError.has("message")) jObjError.getString(
                                    "message"
                                ) else context.getString(
                                    R.string.something_went_wrong
                                )
                            )
                        }
                    } else if (context != null) {
                        CommonUtils.showToast(
                            context,
                            if (jObjError.has("message")) jObjError.getString("message") else    context.getString(R.string.something_went_wrong)
                        )
                    }

                }catch (e:Exception) {
                    ErrorHelper.LogD(
                        "Exception",
                        e.message
                   ) }
            }
            // Hides the dialog after all branches.
            CommonUtils.hideProgressDialog(busyDialog)
        }

        /**
         * Shows the generic error only when a context is available.
         */
        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            CommonUtils.hideProgressDialog(busyDialog)
            if (StringUtils.isPinePos()) {
                if (context != null) {
                    GenericDialog().showAlertDialog(
                        context,
                        context.getString(R.string.something_went_wrong)
                    )
                }
            } else if (context != null) {
                CommonUtils.showToast(
                    context, context.getString(  R.string.something_went_wrong)
                )
            }
        }
    }

    /**
     * Shows a logging-in dialog while checking the user, and hands the result to
     * CheckPinelabUserCallback.
     */
    fun checkPineLabsUser(
        jsonObject: JsonObject?,
        context: Context?,
        presenter: Presenter.signUpPresenter
    ) {
        val busyDialog = CommonUtils.showProgressDialog(
            context,
            context?.getString(R.string.logging_in)
        )
        ApiServiceFactory2.getClientAPIService().checkPinelabLogin(jsonObject)
            .enqueue(CheckPinelabUserCallback(presenter, context, busyDialog))
    }

    /**
     * On success the parsed LoginResponse, possibly null, goes to setCheckStatus.
     */
    class CheckPinelabUserCallback(
        private val presenter: Presenter.signUpPresenter,
        private val context: Context?,
        private val busyDialog: BusyDialog
    ) :
        Callback<LoginResponse?> {
        override fun onResponse(call: Call<LoginResponse?>, response: Response<LoginResponse?>) {
            if (response.isSuccessful) {
                presenter.setCheckStatus(response.body())
            } else {
                // Only 422 gets a message; other error codes close the dialog silently.
                if (response.code() == 422) {
                    try {
                        val jObjError = JSONObject(response.errorBody()?.string() ?: "")
                        if (StringUtils.isPinePos())
                            GenericDialog().showAlertDialog(
                                context,
                                if (jObjError.has("message")) jObjError.getString("message") else    context?.getString(R.string.something_went_wrong)
                            )
                        else
                            CommonUtils.showToast(
                                context, if (jObjError.has("message")) jObjError.getString("message") else    context?.getString(R.string.something_went_wrong)
                            )
                    } catch (e: IOException) {
                        ErrorHelper.LogD(
                            "Exception",
                            e.message
                        )
                    } catch (e: JSONException) {
                        ErrorHelper.LogD(
                            "Exception",
                            e.message
                        )
                    }
                }

            }
            // Runs after every branch, so the dialog always closes on a response.
            CommonUtils.hideProgressDialog(busyDialog)
        }

        /**
         * A transport failure closes the dialog and shows the generic text.
         */
        override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
            CommonUtils.hideProgressDialog(busyDialog)
            if (StringUtils.isPinePos())
                GenericDialog().showAlertDialog(
                    context,
                    context?.getString(R.string.something_went_wrong)
                )
            else
                CommonUtils.showToast(
                    context, context?.getString(  R.string.something_went_wrong)
                )
        }
    }

    /**
     * Sends the code request through getAPIService() with an inline callback that closes the
     * sending_otp dialog.
     */
    fun sendOtpForPineLabs(jsonObject: JsonObject?, isNewUser: Boolean?, presenter: Presenter.signUpPresenter) {
        val busyDialog = CommonUtils.showProgressDialog(
            context,
            context?.getString(R.string.sending_otp)
        )
        ApiServiceFactory2.getAPIService().sendOTPPineLabs(jsonObject)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.isSuccessful) {
                        // An integer "status" above zero counts as success. In that case only the
                        // dialog is closed and no presenter method is called; zero or less shows
                        // the body's "message".
                        val otpStatus = response.body()!!["status"].asInt > 0
                        if (!otpStatus) {
                            if (StringUtils.isPinePos())
                                GenericDialog().showAlertDialog(
                                    context,
                                    response.body()!!["message"].asString
                                )
                            else
                                CommonUtils.showToast(
                                    context, response.body()!!["message"].asString
                                )
                        }
                    } else {
                        // Only 422 error bodies are parsed for a message; other failing codes just
                        // close the dialog.
                        if (response.code() == 422) {
                            try {
                                val jObjError =
                                    JSONObject(response.errorBody()?.string() ?: "")
                                if (StringUtils.isPinePos())
                                    GenericDialog().showAlertDialog(
                                        context,
                                        if (jObjError.has("message")) jObjError.getString(
                                            "message"
                                        ) else    context?.getString(  R.string.something_went_wrong)
                                    )
                                else
                                    CommonUtils.showToast(
                                        context,  if (jObjError.has("message")) jObjError.getString(
                                            "message"
                                        ) else    context?.getString(  R.string.something_went_wrong)
                                    )

                            } catch (e: JSONException) {
                                ErrorHelper.LogD(
                                    "Exception",
                                    e.message
                                )
                            }
                        }
                    }
                    // Closes the dialog after every response.
                    CommonUtils.hideProgressDialog(busyDialog)
                }

                // Closes the dialog and shows the generic failure text.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                       CommonUtils.hideProgressDialog(busyDialog)
                    if (StringUtils.isPinePos())
                        GenericDialog().showAlertDialog(
                            context,
                            context?.getString(  R.string.something_went_wrong)
                        )
                    else
                        CommonUtils.showToast(
                            context, context?.getString(  R.string.something_went_wrong)
                        )
                }
            })

    }

    /**
     * Uses getAPIServiceBasicInfo() and calls show() on the dialog before enqueueing.
     */
    fun viewOrderInvoice(context: Context?, requestJsonObject: JsonObject?) {
        val busyDialog =
            CommonUtils.showProgressDialog(context, context?.resources?.getString(R.string.loading))
        busyDialog.show()
        ApiServiceFactory2.getAPIServiceBasicInfo().sendViewInvoiceRequest(requestJsonObject)
            .enqueue(ViewInvoiceCallback(context, busyDialog))
    }

    /**
     * Opens DisplayInvoicePdfActivity when the server returns a usable PDF URL.
     */
    class ViewInvoiceCallback(private val context: Context?, private val busyDialog: BusyDialog) :
        Callback<JsonObject?> {
        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
            // Accepts only a successful 200 or 201.
            if (response.isSuccessful && (response.code() == 200 || response.code() == 201)) {
                if (response.body() != null) {
                    // Both "status" and "url" must exist. Then status must be true and url
                    // non-empty, for example {"status":true,"url":"..."}, before the viewer is
                    // started.
                    if (response.body()?.has("status")!! && response.body()?.has("url")!!) {
                        if (response.body()?.get("status")!!.asBoolean&&!StringUtils.isEmpty(response.body()?.get("url")!!.asString)) {
                            val intent = Intent(context, DisplayInvoicePdfActivity::class.java)
                            // The URL is passed under the "pdfUrl" extra key.
                            intent.putExtra("pdfUrl", response.body()?.get("url")!!.asString)
                            context?.startActivity(intent)
                            // Dismissed after startActivity, in the case where the viewer opens.
                            busyDialog.dismiss()
                        }
                    }
                }
            } else {
                // Non-accepted responses only dismiss the dialog.
                busyDialog.dismiss()
            }
        }

        /**
         * Transport failures only dismiss the dialog.
         */
        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            busyDialog.dismiss()
        }

    }
}
