/*
 * Turns an OkHttp request body into text by writing it into an okio buffer and reading that buffer
 * as UTF-8.
 */
package com.ixvefen.application.mpos.connections.Retrofit

import java.io.IOException
import okhttp3.RequestBody
import okio.Buffer

@Throws(IOException::class)
fun requestBodyToString(requestBody: RequestBody): String {
    return Buffer().apply(requestBody::writeTo).readUtf8()
}
