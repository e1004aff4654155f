/*
 * Drives a GalneVex card terminal over USB through one shared singleton. initialize sets up the
 * SDK crash reporter once, and openUsbConnection creates the terminal responder and listener on
 * first use. startTransaction and refundTransaction each run a purchase or refund on a new
 * background thread, with a 45-second timeout posted next to the terminal call. The terminal's
 * callback passes its raw array through Response2.ResponseParser. The caller receives a Message on
 * uiHandler whose Bundle holds Status "Success" with data, or "Failed" with Error.
 * closeUsbConnection clears terminalResponder, so a later purchase reopens it, but a refund
 * reports a connection failure.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.ixvefen.application.mpos.error.ErrorHelper
import galnevex.net.terminal_comm_api.TERMINAL_TRANSACTION_TYPES
import galnevex.net.terminal_comm_api.USBConnectionListener
import galnevex.net.terminal_comm_api.ParameterCallable
import galnevex.net.terminal_comm_api.CrashReporter
import galnevex.net.terminal_comm_api.TerminalResponder
import org.json.JSONObject

/**
 * Because this is a Kotlin object, every field below is process-wide and shared by all callers.
 */
object GalneVexPaymentIntegration {

    /** The Java callers reach this object as GalneVexPaymentIntegration.instance. */
    @JvmField
    val instance: GalneVexPaymentIntegration = this

    /**
     * Set once and never reset, so CrashReporter.initialize runs at most once per process.
     */
    private var initialized = false
    /**
     * Created by openUsbConnection, reused by both transaction methods, and set back to null only
     * by closeUsbConnection.
     */
    private var terminalResponder: TerminalResponder? = null
    /**
     * Created once and never cleared, so the same listener is handed to the SDK again after a
     * close and reopen.
     */
    private var usbListener: GalneVexUsbListener? = null

    fun initialize(context: Context){
        // Idempotent. The SDK initialisation runs only the first time, and later contexts are ignored.
        if(!initialized){
            ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "Initializing GalneVex Service")
            CrashReporter.initialize(context)
            initialized = true
        }
    }

    /**
     * Reuses any existing responder and listener, but asks the responder to open the serial
     * connection on every call. Returns the listener that receives connection events.
     */
    fun openUsbConnection(activity: Activity): USBConnectionListener {
        if(terminalResponder == null){
            terminalResponder = TerminalResponder.getTerminalResponderInstance(activity, 101)
        }

        if(usbListener == null){
            usbListener = GalneVexUsbListener()
        }

        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "Assigning Listener")
        terminalResponder?.openUsbSerialConnection(usbListener)

        // Not null here, because the check above assigned it if it was missing.
        return usbListener!!
    }

    /**
     * Returns before the terminal answers. The outcome arrives later as a Message on uiHandler.
     */
    fun startTransaction(context: Activity, amount: Double, isPrinterEnabled: Boolean, uiHandler: Handler) {
        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "Starting Payment Transaction")

        // With no responder, for example after closeUsbConnection, the connection is opened first
        // using this activity.
        if(terminalResponder == null){
            openUsbConnection(context)
        }

        // Connects before every purchase, even when the responder already existed.
        terminalResponder?.connectUsbSerialConnection()

        // A new thread is started for each transaction. Its looper is quit either by the timeout
        // or by the first response that is not a cancellation.
        val handlerThread = HandlerThread("GalneVex Time Out")
        handlerThread.start()
        val backgroundHandler = Handler(handlerThread.looper)

        // Runs after 45000 ms unless removed first. It sends Status "Failed" with Error "Timeout",
        // then stops the thread.
        backgroundHandler.postDelayed({
            //FLAG: Send Failed for timeout
            val msg:Message = Message.obtain()
            val b:Bundle = Bundle()
            b.putString("Status", "Failed")
            b.putString("Error", "Timeout")
            msg.data = b
            msg.target = uiHandler
            msg.sendToTarget()
            backgroundHandler.looper.quit()
        }, 45000)

        // The terminal call is made from the background thread, not from the caller's thread.
        backgroundHandler.post {
            terminalResponder?.startPurchaseTransaction(
                TERMINAL_TRANSACTION_TYPES.PURCHASE_TRANSACTION,
                amount,
                System.currentTimeMillis().toString(),
                isPrinterEnabled,
                object : ParameterCallable<Any>() {
                    override fun call(): Any? {
                        // The SDK hands back its result as an array in parameter. The parser reads
                        // only its String elements.
                        val p = parameter as Array<*>
                        ErrorHelper.LogD("Got Response", p.toString())
                        val response = Response2.ResponseParser.getResponse(p)
                        // A cancellation leaves the timeout armed and sends nothing, so the caller
                        // then gets Failed with Error "Timeout" once the 45 seconds have passed.
                        if (response !is Response2.CancelledResponse) {
                            // Any response other than a cancellation ends the timeout
                            backgroundHandler.removeCallbacksAndMessages(null)
                            backgroundHandler.looper.quit()
                        }

                        if(response is Response2.FailedResponse){
                            val msg:Message = Message.obtain()
                            val b:Bundle = Bundle()
                            b.putString("Status", "Failed")
                            b.putString("Error", response.error)
                            msg.data = b
                            msg.target = uiHandler
                            msg.sendToTarget()
                        } else if(response is Response2.SuccessResponse){
                            val msg:Message = Message.obtain()
                            val b:Bundle = Bundle()
                            b.putString("Status", "Success")
                            // The JSON object is sent as text via toString, so the receiver must
                            // parse it again.
                            b.putString("data", response.data.toString())
                            msg.data = b
                            msg.target = uiHandler
                            msg.sendToTarget()
                        }
                        return null
                    }
                }) ?: throw GalneVexErrorHandler.NoGalneVexConnectionFoundException()
        }
    }

    /**
     * Unlike startTransaction, this neither opens nor connects the USB link. With no responder,
     * the catch below reports Failed with Error "No Connection Found".
     */
    fun refundTransaction(amount: Double, rrn: String, isPrinterEnabled: Boolean, uiHandler: Handler) {
        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "Starting Refund Transaction")

        val handlerThread = HandlerThread("GalneVex Time Out")
        handlerThread.start()
        val backgroundHandler = Handler(handlerThread.looper)

        backgroundHandler.postDelayed({
            //FLAG: Send Failed for timeout
            val msg:Message = Message.obtain()
            val b:Bundle = Bundle()
            b.putString("Status", "Failed")
            b.putString("Error", "Timeout")
            msg.data = b
            msg.target = uiHandler
            msg.sendToTarget()
            backgroundHandler.looper.quit()
        }, 45000)

        backgroundHandler.post {
            try {
            terminalResponder?.startRefundTransaction(
                TERMINAL_TRANSACTION_TYPES.REFUND_TRANSACTION,
                amount,
                System.currentTimeMillis().toString(),
                rrn,
                isPrinterEnabled,
                object : ParameterCallable<Any>() {
                    override fun call(): Any? {
                        val p = parameter as Array<*>
                        ErrorHelper.LogD("Got Response", p.toString())
                        val response = Response2.ResponseParser.getResponse(p)
                        if (response !is Response2.CancelledResponse) {
                            // Any response other than a cancellation ends the timeout
                            backgroundHandler.removeCallbacksAndMessages(null)
                            backgroundHandler.looper.quit()
                        }

                        if(response is Response2.FailedResponse){
                            val msg:Message = Message.obtain()
                            val b:Bundle = Bundle()
                            b.putString("Status", "Failed")
                            b.putString("Error", response.error)
                            msg.data = b
                            msg.target = uiHandler
                            msg.sendToTarget()
                        } else if(response is Response2.SuccessResponse){
                            val msg:Message = Message.obtain()
                            val b:Bundle = Bundle()
                            b.putString("Status", "Success")
                            b.putString("data", response.data.toString())
                            msg.data = b
                            msg.target = uiHandler
                            msg.sendToTarget()
                        }
                        return null
                    }
                }) ?: throw GalneVexErrorHandler.NoGalneVexConnectionFoundException()
            } catch (e: GalneVexErrorHandler.NoGalneVexConnectionFoundException) {
                // Removes the pending timeout so the caller gets this one failure and not a later
                // Timeout as well.
                backgroundHandler.removeCallbacksAndMessages(null)
                val msg:Message = Message.obtain()
                val b:Bundle = Bundle()
                b.putString("Status", "Failed")
                b.putString("Error", e.message ?: e.toString())
                msg.data = b
                msg.target = uiHandler
                msg.sendToTarget()
                backgroundHandler.looper.quit()
            }
        }
    }

    /**
     * Only the responder is cleared. The listener and the initialized flag stay, so the next
     * openUsbConnection builds a new responder but reuses the old listener.
     */
    fun closeUsbConnection() {
        ErrorHelper.LogD(GalneVexPaymentIntegration::class.java.name, "Closing USB Connection")
        terminalResponder?.closeUsbSerialConnection()
        terminalResponder = null
    }

    /**
     * Three outcomes of a terminal reply. Only SuccessResponse carries a JSONObject. The others
     * use Nothing, so they fit wherever Response2<JSONObject> is expected.
     */
    sealed class Response2<out R> {
        data class SuccessResponse(val data: JSONObject) : Response2<JSONObject>() {
            override fun toString(): String = "Success(data=$data)"
        }
        data class FailedResponse(val error: String) : Response2<Nothing>() {
            override fun toString(): String = "Failed(error=$error)"
        }
        object CancelledResponse : Response2<Nothing>()

        companion object ResponseParser {
            /**
             * Keeps only the String elements, in order. Index 0 is the status flag, index 2 the
             * success JSON and index 1 the error code. For example, ["1", "", "{\"a\":1}"] gives
             * SuccessResponse, ["1", "", ""] gives CancelledResponse, and ["0", "7", ""] gives
             * FailedResponse("TCP connection timeout"). Fewer than three strings, a code that is
             * not a number, or JSON that does not parse will throw.
             */
            fun getResponse(res: Array<*>): Response2<JSONObject> {
                var arr: MutableList<String> = mutableListOf()
                res.forEach {
                    if (it is String) {
                        arr.add(it)
                    }
                }
                return if (arr[0] == "1") {
                    if(arr[2].isNotEmpty()) {
                        SuccessResponse(JSONObject(arr[2]))
                    } else {
                        CancelledResponse
                    }
                } else {
                    FailedResponse(
                        GalneVexErrorHandler.getError(
                            if (arr[1].isNotEmpty()) {
                                arr[1].toInt()
                            } else {
                                // An empty code is treated as 17, which gives "Something went
                                // wrong".
                                17
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * Declared as a fun interface, so a lambda can stand in for a callback that receives one
     * parsed Response2.
     */
    fun interface GalneVexPaymentResponse {
        fun response(response: Response2<JSONObject>)
    }
}
