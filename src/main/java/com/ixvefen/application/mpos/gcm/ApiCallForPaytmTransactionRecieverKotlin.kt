/*
 * Declares a broadcast receiver whose onReceive does nothing, along with a nested Retrofit
 * callback for JsonObject responses.
 */
package com.ixvefen.application.mpos.gcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixvefen.application.mpos.utils.CommonUtils
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCallForPaytmTransactionRecieverKotlin : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}

    /**
     * On failure, the callback shows the throwable's message as a toast; onResponse takes no
     * action for any status.
     */
    class PaytmTransactionCallback : Callback<JsonObject> {
        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            CommonUtils.showToast(t.message)
        }

        override fun onResponse(
            call: Call<JsonObject?>,
            response: Response<JsonObject?>
        ) {
            if(response.isSuccessful) {

            }
        }
    }

}
