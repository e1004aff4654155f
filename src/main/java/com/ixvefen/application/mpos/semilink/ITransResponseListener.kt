/*
 * Delivers a parsed SemiLink response of type T, or an error code and message.
 */
package com.ixvefen.application.mpos.semilink

import com.ixvefen.application.mpos.semilink.base.BaseSemiLinkResponse

interface ITransResponseListener<T: BaseSemiLinkResponse> {
    fun onTransResponseCallback(requestType: String, responseData: T)
    fun onTransResponseError(errorCode: Int, errorMessage: String)
}
