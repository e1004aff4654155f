/*
 * Runs one Pine Labs terminal operation on its own HandlerThread and reports the outcome to
 * uiHandler as one Message. The Message's Bundle holds "Status" plus either "data" with the
 * response JSON text or "Error". Creating the object starts the work, because init schedules a
 * two-minute timeout on uiHandler and posts run to the worker. run and notifyTimeout race on the
 * reported flag: whichever gets there first sends the message, and the other sends nothing. Both
 * paths end by quitting the worker.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class PineLabBluetoothPaymentTask(
    private val transactionType: PineLabBluetoothTransactionTypes,
    private val orderId: String,
    private val amount: Double,
    private val uiHandler: Handler,
    private val bankCode: String?,
    private val rrn: String?
) : Runnable {

    /**
     * Started here because getLooper returns null for a HandlerThread that has not been started,
     * and workerHandler needs that looper on the next line.
     */
    private val workerThread = HandlerThread("PineLabBluetoothPaymentIntegration").apply { start() }
    private val workerHandler = Handler(workerThread.looper)
    private val reported = AtomicBoolean(false)
    /**
     * Kept as a field so run can cancel this exact Runnable with removeCallbacks.
     */
    private val timeoutRunnable = Runnable { notifyTimeout() }

    init {
        // Report a timeout to the UI if the worker is still alive after two minutes
        uiHandler.postDelayed(timeoutRunnable, 120_000L)
        workerHandler.post(this)
    }

    private fun notifyTimeout() {
        if (!reported.compareAndSet(false, true)) return
        val msg = Message.obtain()
        val data = Bundle().apply {
            putString("Status", "Failed")
            putString("Error", "Timeout")
        }
        msg.data = data
        msg.target = uiHandler
        msg.sendToTarget()
        // Quitting does not interrupt a service call that is already running in run. That call
        // finishes, then finds reported already set and sends nothing.
        workerHandler.looper.quit()
    }

    override fun run() {
        val response: JSONObject = when (transactionType) {
            PineLabBluetoothTransactionTypes.CARD_TRANSACTION -> PineLabTransactionService.cardTransaction(orderId, amount)
            // A null bankCode or rrn is passed as an empty string, and rrn fills the service's
            // invoiceNumber parameter.
            PineLabBluetoothTransactionTypes.VOID_TRANSACTION -> PineLabTransactionService.voidTransaction(orderId, amount, bankCode ?: "", rrn ?: "")
            PineLabBluetoothTransactionTypes.UPI_TRANSACTION -> PineLabTransactionService.upiTransaction(orderId, amount)
            PineLabBluetoothTransactionTypes.BHARAT_QR_TRANSACTION -> TODO()
            PineLabBluetoothTransactionTypes.CHECK_UPI_STATUS -> PineLabTransactionService.upiGetStatus(orderId, amount)
        }

        uiHandler.removeCallbacks(timeoutRunnable)
        if (!reported.compareAndSet(false, true)) {
            workerThread.quit()
            return
        }
        val msg = Message.obtain()
        val data = Bundle().apply {
            putString("Status", "Success")
            putString("data", response.toString())
        }
        msg.data = data
        msg.target = uiHandler
        msg.sendToTarget()
        // Quitting drops every message still queued on this looper, and the delayed timeout has
        // been removed from uiHandler, so a task instance is single-use.
        workerThread.quit()
    }
}
