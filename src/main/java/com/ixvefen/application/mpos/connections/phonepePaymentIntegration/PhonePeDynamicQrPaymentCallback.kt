/*
 * Events reported by a PhonePe dynamic QR payment flow: errors, success, completion IDs, exit, and
 * the QR bitmap.
 */
package com.ixvefen.application.mpos.connections.phonepePaymentIntegration

import android.graphics.Bitmap

interface PhonePeDynamicQrPaymentCallback {
    fun error(message: String)
    fun success()
    fun completed(transactionId: String?, referenceId: String?)
    fun exit()
    fun showQr(bitmap: Bitmap)
}
