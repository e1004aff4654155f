package com.ixvefen.application.mpos.connections.phonepePaymentIntegration

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Base64

import com.ixvefen.application.mpos.error.ErrorHelper
import com.google.gson.JsonObject

import java.security.MessageDigest

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Response

/**
 * The PhonePe dynamic QR calls: create a QR, check the status of a transaction, cancel it, and
 * refund it to its source. The payment config gives the merchant id (aggregator id 1), the salt key
 * (aggregator id 2) and the salt index (aggregator id 3); every request carries the X-VERIFY
 * checksum made from them. Each reply comes to the given handler as message 0, with "Endpoint" (the
 * call), "Status" ("Success" only when PhonePe reports success) and either "data" (the reply's data
 * object as JSON text) and "message", or "Error".
 */
object PhonePeDynamicQrPaymentIntegration {

    private const val TAG = "PhonePe"
    private const val QR_INIT_PATH = "/v3/qr/init"
    private const val REFUND_PATH = "/v3/credit/backToSource"

    /**
     * How long a created QR stays valid, in seconds.
     */
    private const val QR_EXPIRES_IN = 1800

    enum class ENDPOINTS {
        CREATE_QR, CHECK_STATUS, CANCEL_REQUEST, REFUND
    }

    /**
     * transactionId names the transaction (for a refund: the refund's own id); providerReferenceId
     * and originalTransactionId are those of the payment a refund returns, empty otherwise.
     */
    fun initiateTransaction(
        merchantId: String,
        saltKey: String,
        saltIndex: String,
        endpoint: ENDPOINTS,
        transactionId: String,
        amount: Double,
        handler: Handler,
        providerReferenceId: String,
        originalTransactionId: String
    ) {
        val service = PhonePePaymentIntegrationApiService()
        try {
            when (endpoint) {
                ENDPOINTS.CREATE_QR -> {
                    val payload = JsonObject()
                    payload.addProperty("merchantId", merchantId)
                    payload.addProperty("transactionId", transactionId)
                    payload.addProperty("merchantOrderId", transactionId)
                    payload.addProperty("amount", toPaise(amount))
                    payload.addProperty("expiresIn", QR_EXPIRES_IN)
                    val request = encode(payload)
                    val client = service.getClientService(checksum(request + QR_INIT_PATH, saltKey, saltIndex))
                    @Suppress("UNCHECKED_CAST")
                    (client.createQr(body(request)) as Call<JsonObject>).enqueue(CreateQrCallback(handler))
                }

                ENDPOINTS.CHECK_STATUS -> {
                    val path = "/v3/transaction/$merchantId/$transactionId/status"
                    service.getClientService(checksum(path, saltKey, saltIndex))
                        .getStatus(merchantId, transactionId)
                        .enqueue(CheckStatusCallback(handler))
                }

                ENDPOINTS.CANCEL_REQUEST -> {
                    val path = "/v3/charge/$merchantId/$transactionId/cancel"
                    @Suppress("UNCHECKED_CAST")
                    (service.getClientService(checksum(path, saltKey, saltIndex))
                        .cancelTransaction(merchantId, transactionId) as Call<JsonObject>)
                        .enqueue(CancelRequestCallback(handler))
                }

                ENDPOINTS.REFUND -> {
                    val payload = JsonObject()
                    payload.addProperty("merchantId", merchantId)
                    payload.addProperty("transactionId", transactionId)
                    payload.addProperty("originalTransactionId", originalTransactionId)
                    payload.addProperty("providerReferenceId", providerReferenceId)
                    payload.addProperty("merchantOrderId", transactionId)
                    payload.addProperty("amount", toPaise(amount))
                    payload.addProperty("message", "Refund for $originalTransactionId")
                    val request = encode(payload)
                    val client = service.getClientService(checksum(request + REFUND_PATH, saltKey, saltIndex))
                    @Suppress("UNCHECKED_CAST")
                    (client.refund(body(request)) as Call<JsonObject>).enqueue(RefundCallback(handler))
                }
            }
        } catch (e: Exception) {
            handleFailureResponse(e, handler, endpoint)
        }
    }

    /**
     * Any HTTP reply: success only when the status is 2xx and the body says success.
     */
    fun handleSuccessResponse(response: Response<JsonObject?>, handler: Handler, endpoint: ENDPOINTS) {
        val bundle = Bundle()
        bundle.putSerializable("Endpoint", endpoint)
        val body = response.body()
        val success = response.isSuccessful && body != null && body.has("success")
                && !body.get("success").isJsonNull && body.get("success").asBoolean
        if (success) {
            bundle.putString("Status", "Success")
            bundle.putString("message", text(body!!, "message"))
            val data = body.get("data")
            bundle.putString("data", if (data != null && data.isJsonObject) data.toString() else "{}")
        } else {
            bundle.putString("Status", "Failed")
            val message = if (body != null) text(body, "message") else null
            bundle.putString("Error", message ?: "PhonePe request failed (HTTP ${response.code()})")
        }
        send(handler, bundle)
    }

    fun handleFailureResponse(t: Throwable, handler: Handler, endpoint: ENDPOINTS) {
        ErrorHelper.LogD(TAG, "$endpoint failed: ${t.message}")
        val bundle = Bundle()
        bundle.putSerializable("Endpoint", endpoint)
        bundle.putString("Status", "Failed")
        bundle.putString("Error", "PhonePe service not reachable")
        send(handler, bundle)
    }

    private fun send(handler: Handler, bundle: Bundle) {
        val message = Message.obtain(handler, 0)
        message.data = bundle
        message.sendToTarget()
    }

    private fun text(json: JsonObject, key: String): String? {
        val value = json.get(key)
        return if (value == null || value.isJsonNull) null else value.asString
    }

    private fun toPaise(amount: Double): Long = Math.round(amount * 100)

    /**
     * The payload as PhonePe takes it: Base64 of the JSON text.
     */
    private fun encode(payload: JsonObject): String =
        Base64.encodeToString(payload.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    private fun body(request: String): RequestBody {
        val json = JsonObject()
        json.addProperty("request", request)
        return json.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * X-VERIFY: SHA-256 (hex) of the signed text followed by the salt key, then "###" and the salt
     * index.
     */
    fun checksum(signed: String, saltKey: String, saltIndex: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((signed + saltKey).toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) } + "###" + saltIndex
    }
}
