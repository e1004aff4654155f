/*
 * Holds process-wide flags for the current SemiLink request and turns its end into a listener
 * call. That end can be a response, a timeout or a cancel. SemiLinkResponseCallback stops the
 * timer and parses the raw response with Gson. It does this only while a request type is set and
 * the timeout has not fired. SemiLinkTimerCallback reports timeouts and flagged cancels. Every
 * path calls reset() before the listener, so later responses or cancels are dropped while those
 * fields stay cleared.
 */
package com.ixvefen.application.mpos.semilink

import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.semilink.base.BaseSemiLinkResponse
import com.ixvefen.application.mpos.semilink.utils.CountDownTimerUtils
import com.google.gson.Gson

object SemiLinkSession {
    /**
     * Starts false, so the first response is parsed. reset() and stopTimerSafely() set it true,
     * which blocks any later response.
     */
    var isTimeOutDone = false
    private var requestInProgress = false
    var lastSemiLinkRequestType: String? = null
    var connected: Boolean = false
    var isSemiLinkRequestCancelled = false

    /**
     * Sets isTimeOutDone to true, not false, which closes the session to responses. It leaves
     * connected unchanged.
     */
    fun reset() {
        requestInProgress = false
        isTimeOutDone = true
        lastSemiLinkRequestType = null
        isSemiLinkRequestCancelled = false
    }

    /**
     * Stop Timer
     */
    fun stopTimerSafely() {
        // The flag is set before stopping and again in the catch, so it ends up true even if
        // stopTimer throws.
        try {
            isTimeOutDone = true
            CountDownTimerUtils.stopTimer()
        } catch (e: java.lang.Exception) {
            ErrorHelper.LogD("sendRequestToAries6", "stopTimer Exception : " + e.localizedMessage)
            isTimeOutDone = true
        }
    }

    class SemiLinkResponseCallback(
            private val responseClass: Class<out BaseSemiLinkResponse>,
            private val listener: ITransResponseListener<BaseSemiLinkResponse>?
    ) : EcrAdapterServiceCallback {
        /**
         * The second argument is forwarded as the requestType of onTransResponseCallback.
         */
        override fun onCallback(response: String?, methodName: String?) {
            try {
                if (lastSemiLinkRequestType != null) {
                    if (!isTimeOutDone) {
                        stopTimerSafely()
                        ErrorHelper.LogD("sendRequestToAries6", "response : $response")
                        if (response != null && methodName != null) {
                            // Malformed JSON makes Gson throw, and the catch below turns that into
                            // -6006.
                            val responseData = Gson().fromJson(response, responseClass)
                            // State is cleared before the listener runs. If the listener throws,
                            // the catch resets again and also sends it -6006.
                            reset()
                            listener?.onTransResponseCallback(methodName, responseData)
                        } else {
                            reset()
                            listener?.onTransResponseError(-6005, "SemiLink Data Format Error !!")
                        }
                    }
                }
            } catch (e: Exception) {
                reset()
                listener?.onTransResponseError(-6006, "SemiLink Error !!")
            } catch (e: Throwable) {
                reset()
                listener?.onTransResponseError(-6006, "SemiLink Error !!")
            }
        }
    }

    /**
     * A star-projected listener is enough, because only onTransResponseError is called and it
     * takes no T.
     */
    class SemiLinkTimerCallback(private val listener: ITransResponseListener<*>?) : CountDownTimerUtils.ITimerCallback {

        override fun onStart() {
            super.onStart()
        }
        override fun onTick(millisLeft: Long) {
            ErrorHelper.LogD("sendRequestToAries6", "onTick : $millisLeft")
        }

        /**
         * Reports -6002 without checking lastSemiLinkRequestType or isTimeOutDone.
         */
        override fun onFinish() {
            ErrorHelper.LogD("sendRequestToAries6", "onFinish")
            reset()
            listener?.onTransResponseError(-6002, "SemiLink Timeout Error !!")
        }

        override fun onCancel() {
            super.onCancel()
            // Reports -6007 only when a cancel was flagged and a request is pending. reset()
            // clears both, so a repeated onCancel reports nothing.
            if (isSemiLinkRequestCancelled) {
                if (lastSemiLinkRequestType != null) {
                    reset()
                    listener?.onTransResponseError(-6007, "SemiLink Error !!")
                }
            }
        }
    }

}
