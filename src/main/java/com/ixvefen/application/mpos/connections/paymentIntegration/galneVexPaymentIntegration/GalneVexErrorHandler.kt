/*
 * Maps numeric terminal error codes to readable messages and defines the exception used when no
 * terminal connection exists.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration

object GalneVexErrorHandler {
    /**
     * Sealed, so every subtype is declared in this object, and each subclass fixes its own
     * message.
     */
    sealed class GalneVexException(override val message: String) : Exception()
    class NoGalneVexConnectionFoundException : GalneVexException("No Connection Found")

    /**
     * Codes 9 and 12 have no entry, so they get the fallback text, like any unknown code.
     */
    private val errorMessages = mapOf(
        1 to "No permission to use internet",
        2 to "Network is down or No internet connection",
        3 to "Invalid purchase amount",
        4 to "Invalid NAQD amount",
        5 to "Invalid RRN",
        6 to "TCP connection error",
        7 to "TCP connection timeout",
        8 to "Invalid transaction type",
        10 to "Buffer parsing error",
        11 to "Terminal verification failed",
        13 to "Invalid Connection Type",
        14 to "USB Not Connected",
        15 to "Invalid Last transaction buffer",
        16 to "Invalid Card Number",
        17 to "Something went wrong"
    )

    /**
     * An unknown code returns the same text as code 17. For example, getError(9) gives "Something
     * went wrong".
     */
    fun getError(errorCode: Int): String =
        errorMessages[errorCode] ?: "Something went wrong"
}
