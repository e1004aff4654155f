/*
 * Defines timer callbacks, where only onTick and onFinish must be implemented, plus a stop flag
 * that stopTimer sets.
 */
package com.ixvefen.application.mpos.semilink.utils

object CountDownTimerUtils {

    interface ITimerCallback {
        fun onStart() {}
        fun onTick(millisLeft: Long)
        fun onFinish()
        fun onCancel() {}
    }

    private var timerStopped = false

    fun stopTimer() {
        timerStopped = true
    }

}
