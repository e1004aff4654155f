/*
 * Builds a Retrofit client for the PhonePe QR payment API and returns a ClientService proxy.
 * getClientService makes a new OkHttpClient and Retrofit instance on every call. Each client has
 * 60-second connect, read and write timeouts, Gson conversion to JsonObject and three
 * interceptors. The checksum is fixed into AuthHeaderInterceptor at that point, so each distinct
 * X-VERIFY value needs its own getClientService call.
 */
package com.ixvefen.application.mpos.connections.phonepePaymentIntegration

import com.ixvefen.application.mpos.connections.Retrofit.DefaultRequestInterceptor
import com.google.gson.JsonObject

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class PhonePePaymentIntegrationApiService {
    fun getClientService(checkSum: String): ClientService {
        // Retrofit rejects a base URL that does not end in "/", and the relative endpoint paths
        // below resolve against it.
        val baseUrl = "https://mercury-uat.phonepe.com/enterprise-sandbox/"

        // Interceptors run in the order they are added, so the BODY-level logger sees each request
        // before AuthHeaderInterceptor adds its headers. As a result, the logged requests show
        // neither X-VERIFY nor the JSON headers.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(DefaultRequestInterceptor())
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .addInterceptor(AuthHeaderInterceptor(checkSum))
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(ClientService::class.java)
    }

    interface ClientService {
        @POST("v3/qr/init")
        fun createQr(@Body requestBody: RequestBody?): Call<JsonObject?>

        @GET("v3/transaction/{merchantId}/{transactionId}/status")
        fun getStatus(
            @Path("merchantId") merchantId: String,
            @Path("transactionId") transactionId: String
        ): Call<JsonObject>

        @POST("v3/charge/{merchantId}/{transactionId}/cancel")
        fun cancelTransaction(
            @Path("merchantId") merchantId: String?,
            @Path("transactionId") transactionId: String?
        ): Call<JsonObject?>

        @POST("v3/credit/backToSource")
        fun refund(@Body requestBody: RequestBody?): Call<JsonObject?>
    }

    // Adds the JSON headers and the X-VERIFY checksum to every request
    class AuthHeaderInterceptor(private val checkSum: String) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // header() replaces any existing value with the same name, so these three headers
            // override anything the earlier interceptors set.
            val request = chain.request().newBuilder()
                .header("accept", "application/json")
                .header("X-VERIFY", checkSum)
                .header("content-type", "application/json")
                .build()

            return chain.proceed(request)
        }
    }

    companion object
}
