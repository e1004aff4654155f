/*
 * Reports terminal USB events by logging each one and showing a long toast through the application
 * from QBApp.getInstance(). The listener keeps no state and changes nothing in
 * GalneVexPaymentIntegration, so connection loss is only shown to the user. openUsbConnection
 * creates one instance and passes it to the SDK, which calls these methods.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration

import android.widget.Toast
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.error.ErrorHelper
import galnevex.net.terminal_comm_api.USBConnectionListener

class GalneVexUsbListener : USBConnectionListener {
    override fun onUSBServiceConnected() {
        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "GalneVex Service Connected")
        // The toast uses the application context, so no Activity reference is needed here.
        Toast.makeText(QBApp.getInstance(), "GalneVex Payment Service Connected", Toast.LENGTH_LONG).show()
    }

    override fun onUSBConnected() {
        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "GalneVex USB Connected")
        Toast.makeText(QBApp.getInstance(), "GalneVex USB Connected", Toast.LENGTH_LONG).show()
    }

    override fun onUSBDisconnected() {
        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "GalneVex USB Disconnected")
        // A disconnect does not clear the responder. The next transaction still uses it unless
        // closeUsbConnection is called.
        Toast.makeText(QBApp.getInstance(), "GalneVex USB Disconnected", Toast.LENGTH_LONG).show()
    }

    /**
     * errorCode and error are shown as received, so a null error appears as "null" in both the
     * log and the toast.
     */
    override fun onError(errorCode: Int, error: String?) {
        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "Got Error: $errorCode, $error")
        Toast.makeText(QBApp.getInstance(), "GalneVex Payment Error $errorCode $error", Toast.LENGTH_LONG).show()
    }
}
