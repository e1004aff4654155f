/*
 * OkHttp authenticator that answers an authentication challenge by fetching a new access token and
 * retrying the request. It builds a JSON body from client credentials and device details held in
 * preferences and sends it to the token URL as a blocking call on the current thread. On success
 * it stores the new token, then copies the failed request with the stored token as the
 * Authorization header.
 */
package com.ixvefen.application.mpos.connections.Retrofit

import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.ApiUrls
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.gson.JsonObject
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val mApiService = ApiServiceFactory2.getAPIService()

        val elParams = JsonObject()
        elParams.addProperty("client_id", AppPreferences.getClientID(QBApp.getInstance()))
        elParams.addProperty("grant_type", "client_credentials")
        elParams.addProperty("client_secret", AppPreferences.getClientSecret(QBApp.getInstance()))
        elParams.addProperty("serialNumber", AppPreferences.getSerialNumber(QBApp.getInstance()))
        elParams.addProperty("plutusTerminalID", AppPreferences.getPineLabClientID().clientId)
        elParams.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber())
        elParams.addProperty("modelNumber", CommonUtils.getDeviceName())
        elParams.addProperty("manufacturer", CommonUtils.getDeviceManufacturer())


        val call = mApiService.generateQBToken(
            ApiUrls.getTokenURL(),
            elParams
        )

            val newTokenResponse = call.execute()
            // If the call fails or the body has no access_token, the saved token is left as it
            // was, so the retry below sends the previous value.
            if (newTokenResponse.isSuccessful && newTokenResponse.body()!!.has("access_token")) {
                AppPreferences.saveAccessToken(
                    QBApp.getInstance(),
                    newTokenResponse.body()!!.get("access_token").asString
                )
            }

        // Returning a non-null request makes OkHttp resend it. The header carries the stored token
        // exactly as saved, with no scheme prefix added here.
        return response.request.newBuilder().run {
            header("Content-Type", "application/json")
            header("Authorization", AppPreferences.getAccessToken(QBApp.getInstance()))
            build()
        }

    }
}
