/*
 * Carries one optional message string as a SemiLink request.
 */
package com.ixvefen.application.mpos.semilink.request

import com.ixvefen.application.mpos.semilink.base.BaseSemiLinkRequest

data class CustomerAppRequest(
        private var message: String? = null,
) : BaseSemiLinkRequest()
