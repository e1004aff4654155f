/*
 * Writes API traffic to the tinylog info log as blocks framed by dashed lines. printAPIData logs
 * the endpoint, then the request and then the response, each split by separators and wrapped in
 * doubled lines. printData logs the endpoint and one payload, labelled as a response, between
 * single lines.
 */
package com.ixvefen.application.mpos.utils

import org.tinylog.Logger
import org.tinylog.Supplier

object ApiLogger {
    private const val lineLength = 100

    private fun printLine() {
        Logger.info("-".repeat(lineLength + 50), null as Supplier<*>?)
    }

    private fun printAPIEndpoint(endPoint: String) {
        Logger.info("API ENDPOINT - {}", endPoint)
    }

    private fun printRequest(request: String) {
        // The body is split into 100-character pieces, and the list of pieces is logged as one
        // message.
        Logger.info("REQUEST - {}", request.chunked(lineLength))
    }

    private fun printResponse(response: String) {
        Logger.info("RESPONSE - {}", response.chunked(lineLength))
    }

    fun printAPIData(request: String, response: String, endPoint: String) {
        printLine()
        printLine()
        printAPIEndpoint(endPoint)
        printRequest(request)
        printLine()
        printResponse(response)
        printLine()
        printLine()
    }

    fun printData(endPoint: String, data: String) {
        printLine()
        printAPIEndpoint(endPoint)
        printResponse(data)
        printLine()
    }
}
