/*
 * Runs one dynamic-QR payment as a Handler state machine on the given looper. Building the handler
 * sends a CREATE_QR request, and replies come back as what=0 messages. A returned qrString is
 * turned into a bitmap on a worker thread and posted back as what=2 so the callback can show it.
 * Showing the QR starts polling: what=1 schedules a CHECK_STATUS request 10 seconds later, and
 * polling repeats while the state is PENDING or a status request fails. A COMPLETED state fires
 * success once and shows a dialog, and what=3 closes that dialog 3 seconds later and reports the
 * ids.
 */
package com.ixvefen.application.mpos.connections.phonepePaymentIntegration

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentIntegration.ENDPOINTS
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.models.PaymentConfig
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.QrCodeGenerator

import org.json.JSONException
import org.json.JSONObject

/**
 * Replies from PhonePeDynamicQrPaymentIntegration are handled here because this handler is passed
 * as the target, so all callback methods run on the looper's thread.
 */
class PhonePeDynamicQrPaymentHandler(
    private val looper: Looper,
    private val context: Context,
    private val paymentConfig: PaymentConfig,
    private val amount: Double,
    private val callback: PhonePeDynamicQrPaymentCallback,
) :
    Handler(looper) {

    /**
     * Once set, later COMPLETED replies are ignored and requestStatusCheck stops sending polls.
     */
    private var paymentCompleted: Boolean = false
    /**
     * The reference is kept so a repeated completion can dismiss the old dialog and the what=3
     * step can close the current one.
     */
    private var successDialog: Dialog? = null
    /**
     * Built once from the current time in milliseconds and reused for the create, status and
     * cancel requests, so all of them name the same transaction.
     */
    private val requestId = System.currentTimeMillis().toString()
    /**
     * Counts failed cancel replies; see the CANCEL_REQUEST branch of what=0.
     */
    private var cancelAttempts = 0

    init {
        // The request starts as soon as the handler is constructed, so the callback must be ready
        // before construction.
        PhonePeDynamicQrPaymentIntegration
            .initiateTransaction(
                paymentConfig.aggregatorId1,
                paymentConfig.aggregatorId2,
                paymentConfig.aggregatorId3,
                PhonePeDynamicQrPaymentIntegration.ENDPOINTS.CREATE_QR,
                requestId,
                amount,
                this,
                "",
                ""
            )
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        // The what codes are: 0 for an integration reply, 1 to schedule a poll, 2 when the QR
        // bitmap is ready and 3 for the delayed completion report.
        when (msg.what) {
            0 -> {
                val data = msg.data
                // A case-insensitive match on "Success" picks the reply branch; any other value,
                // including null, goes to the error branch.
                val message = data.getString("Status")

                if (message.equals("Success", true)) {
                    val jsonObject: JSONObject?

                    try {
                        // When the "data" string is absent, jsonObject stays null and a successful
                        // reply does nothing.
                        jsonObject = data.getString("data")?.let { JSONObject(it) }

                        if (jsonObject != null) {
                            // The bitmap is built on a new thread, and sendQrImage posts it back
                            // as what=2 so callback.showQr runs on the looper thread.
                            if (jsonObject.has("qrString")) {
                                Thread {
                                    sendQrImage(jsonObject)
                                }.start()
                            }

                            if (jsonObject.has("paymentState")) {
                                if ("COMPLETED".equals(
                                        jsonObject.getString("paymentState"),
                                        true
                                    )
                                ) {
                                    ErrorHelper.LogD("PhonePe", "Status Check Completed")
                                    // The flag makes success, the dialog and the what=3 report
                                    // happen once, even if several COMPLETED replies arrive.
                                    if (!paymentCompleted) {
                                        paymentCompleted = true
                                        callback.success()

                                        successDialog?.dismiss()
                                        successDialog = GenericDialog.showSuccessCheckDialog(
                                            context,
                                            amount
                                        )
                                        // Message 3 carries both ids and is delivered 3000 ms
                                        // later. If either key is missing, getString throws
                                        // JSONException, which goes to the catch below.
                                        val msgObj = Message.obtain(this, 3)
                                        val dataBundle = Bundle()
                                        dataBundle.putString(
                                            "transactionId",
                                            jsonObject.getString("transactionId")
                                        )
                                        dataBundle.putString(
                                            "providerReferenceId",
                                            jsonObject.getString("providerReferenceId")
                                        )
                                        msgObj.data = dataBundle
                                        sendMessageDelayed(msgObj, 3000L)
                                    }
                                } else if ("PENDING".equals(
                                        jsonObject.getString("paymentState"),
                                        true
                                    )
                                ) {
                                    // Sending what=1 re-arms polling, so the next status check
                                    // goes out 10 seconds later.
                                    CommonUtils.showToast("Transaction in Progress, Wait!")
                                    Message.obtain(this, 1)
                                        .sendToTarget()
                                } else if ("FAILED".equals(
                                        jsonObject.getString("paymentState"),
                                        true
                                    )
                                ) {
                                    CommonUtils.showToast("Transaction Failed!")
                                    // Removing all messages and posted runnables cancels any
                                    // scheduled poll, so a FAILED state ends polling without
                                    // calling the callback.
                                    removeCallbacksAndMessages(null)
                                }
                            }

                            // The status must equal "completed" exactly, and passing false to
                            // equals makes the message comparison case-sensitive too. Only this
                            // match calls callback.exit.
                            if (jsonObject.has("status") && jsonObject.getString("status") == "completed"
                                && "Your request has been successfully completed.".equals(
                                    data.getString("message"),
                                    false
                                )
                            ) {
                                CommonUtils.showToast(data.getString("message")!!)
                                removeCallbacksAndMessages(null)
                                callback.exit()
                            }
                        }
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }

                } else {

                    // A failed status check still schedules the next poll, so a temporary error
                    // does not stop polling.
                    if (data["Endpoint"] as ENDPOINTS == ENDPOINTS.CHECK_STATUS) {
                        Message.obtain(this, 1).sendToTarget()
                    }

                    if (data["Endpoint"] as ENDPOINTS == ENDPOINTS.CANCEL_REQUEST) {
                        // Failed cancel replies move the counter from 0 up to 4. The fifth failure
                        // sees 4 > 3, shows the toast and exits, and every failure also reaches
                        // callback.error below.
                        if (cancelAttempts > 3) {
                            CommonUtils.showToast("Payment Cancel")
                            removeCallbacksAndMessages(null)
                            callback.exit()
                        } else {
                            cancelAttempts++
                        }
                    }

                    // The generic text is used when the reply carries no "Error" entry.
                    var errorMsg = data.getString("Error")

                    if (errorMsg == null) {
                        errorMsg = "Something went wrong!"
                    }

                    callback.error(errorMsg)
                }
            }

            1 -> {
                // The runnable is posted rather than sent as a message, yet
                // removeCallbacksAndMessages(null) still removes it.
                postDelayed({
                    requestStatusCheck()
                }, 10000L)
            }

            2 -> {
                val data = msg.data
                val status = data.getString("status")

                // "created" is set only after the bitmap was generated, so image is present on
                // this path.
                if ("created".equals(status, true)) {
                    val image = data.getParcelable<Bitmap>("image")
                    callback.showQr(image!!)
                    // Polling starts only after the QR is shown, so a failed QR never leads to
                    // status checks.
                    Message.obtain(this, 1).sendToTarget()
                } else {
                    callback.error("Can't Generate QR Code!")
                }
            }

            3 -> {
                val data = msg.data
                // Clearing the queue first stops any pending poll or runnable from firing after
                // completion is reported.
                removeCallbacksAndMessages(null)
                ErrorHelper.LogD("PhonePe", "After 3 sec")
                successDialog?.let {
                    if (it.isShowing) {
                        ErrorHelper.LogD("PhonePe", "closing success dialog")
                        successDialog!!.dismiss()
                    }
                }

                // Missing ids become empty strings instead of nulls.
                val transactionId = data.getString("transactionId") ?: ""
                val providerReferenceId = data.getString("providerReferenceId") ?: ""
                callback.completed(transactionId, providerReferenceId)
            }
        }
    }

    /**
     * This runs on the worker thread started in what=0. Message.obtain(handler, 2) already sets
     * the target, so sendToTarget delivers the message to this handler.
     */
    private fun sendQrImage(jsonObject: JSONObject) {
        val handler = this
        val msg = Message.obtain(handler, 2)
        val bundle = Bundle()

        try {
            val qrImage: Bitmap = QrCodeGenerator.generateQRcode(jsonObject.getString("qrString"))
            bundle.putString("status", "created")
            bundle.putParcelable("image", qrImage)
        } catch (e: JSONException) {
            bundle.putString("status", "error")
            throw RuntimeException(e)
        }

        msg.data = bundle
        msg.target = handler
        msg.sendToTarget()
    }

    /**
     * A poll runnable that was already scheduled still runs after completion, but this check keeps
     * it from sending a request.
     */
    private fun requestStatusCheck() {
        if (!paymentCompleted) {
            PhonePeDynamicQrPaymentIntegration
                .initiateTransaction(
                    paymentConfig.aggregatorId1,
                    paymentConfig.aggregatorId2,
                    paymentConfig.aggregatorId3,
                    ENDPOINTS.CHECK_STATUS,
                    requestId,
                    amount,
                    this,
                    "",
                    ""
                )
        }
    }

    /**
     * Unlike requestStatusCheck, this ignores paymentCompleted. The reply goes through the same
     * what=0 path, so a PENDING reply adds another 10-second poll.
     */
    fun checkStatus() {
        PhonePeDynamicQrPaymentIntegration
            .initiateTransaction(
                paymentConfig.aggregatorId1,
                paymentConfig.aggregatorId2,
                paymentConfig.aggregatorId3,
                ENDPOINTS.CHECK_STATUS,
                requestId,
                amount,
                this,
                "",
                ""
            )
    }

    /**
     * The caller gets the dialog back. Confirming sends a CANCEL_REQUEST with the same requestId,
     * and its reply arrives as a what=0 message.
     */
    fun showCancelConfirmationDialog(): Dialog {
        return GenericDialog.showConfirmationDialog(
            context,
            "Are you sure you want to cancel this transaction?",
            object : GenericDialog.DialogClick {
                override fun onDone(confirmationDialog: Dialog) {
                    confirmationDialog.dismiss()

                    // this@PhonePeDynamicQrPaymentHandler is needed because plain this inside the
                    // anonymous DialogClick would be the listener, not the handler.
                    PhonePeDynamicQrPaymentIntegration
                        .initiateTransaction(
                            paymentConfig.aggregatorId1,
                            paymentConfig.aggregatorId2,
                            paymentConfig.aggregatorId3,
                            ENDPOINTS.CANCEL_REQUEST,
                            requestId,
                            amount,
                            this@PhonePeDynamicQrPaymentHandler,
                            "",
                            ""
                        )
                }

                // Declining only closes the dialog; no request is sent and polling continues.
                override fun onCancel(confirmationDialog: Dialog) {
                    confirmationDialog.dismiss()
                }
            })
    }
}
