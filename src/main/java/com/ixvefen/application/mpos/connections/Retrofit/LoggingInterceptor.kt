/*
 * OkHttp interceptor that reads each response body into a string, then rebuilds the response with
 * a new body made from that string. When the Retrofit method behind the request carries LocalLog,
 * it first passes the request headers, request body and response text to ApiLogger under the
 * annotation's endpoint.
 */
package com.ixvefen.application.mpos.connections.Retrofit

import com.ixvefen.application.mpos.utils.ApiLogger
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Invocation

class LoggingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(chain.request())
        val responseBuilder = response.newBuilder()
        val responseBody = response.body
        // string() consumes the body stream, so the response must get a new body below before it
        // is returned.
        val bodyString = responseBody?.string()

        var responseBodyFinal: ResponseBody? = null
        val invocation = request.tag(
            Invocation::class.java
        )
        val annotation = invocation?.method()?.getAnnotation(LocalLog::class.java)
        if (annotation != null) {
            ApiLogger.printAPIData(
                "Headers: " + request.headers + "\nBody: " + request.body?.let {
                    requestBodyToString(it)
                }, bodyString ?: "No Body Found", annotation.endPoint
            )
        }



        // When the original body was null, the rebuilt response also gets a null body.
        if (bodyString != null) {
            responseBodyFinal = ResponseBody.create(response.body?.contentType(), bodyString)
        }
        responseBuilder.body(responseBodyFinal)
        return responseBuilder.build()
    }
}
