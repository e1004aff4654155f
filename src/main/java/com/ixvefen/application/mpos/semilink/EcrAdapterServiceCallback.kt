/*
 * Receives a raw response string along with a request code.
 */
package com.ixvefen.application.mpos.semilink

interface EcrAdapterServiceCallback {
    fun onCallback(responseData: String?, requestCode: String?)
}
