/*
 * Holds one optional message, which Gson fills from a JSON "message" key.
 */
package com.ixvefen.application.mpos.semilink.response

import com.ixvefen.application.mpos.semilink.base.BaseSemiLinkResponse

data class CustomerAppResponse(
        private var message: String? = null,
) : BaseSemiLinkResponse()
