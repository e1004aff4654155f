/*
 * Routes the result of the status check's Retrofit call to PhonePeDynamicQrPaymentIntegration's
 * shared handlers, tagged CHECK_STATUS, passing along the constructor's Handler.
 */
package com.ixvefen.application.mpos.connections.phonepePaymentIntegration

import android.os.Handler

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckStatusCallback(private val handler: Handler) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        PhonePeDynamicQrPaymentIntegration.handleSuccessResponse(
            response, handler, PhonePeDynamicQrPaymentIntegration.ENDPOINTS.CHECK_STATUS
        )
    }

    /**
     * Reached when no HTTP response exists, for example after a network error or when the request
     * or response body cannot be converted.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        PhonePeDynamicQrPaymentIntegration.handleFailureResponse(
            t, handler, PhonePeDynamicQrPaymentIntegration.ENDPOINTS.CHECK_STATUS
        )
    }
}
