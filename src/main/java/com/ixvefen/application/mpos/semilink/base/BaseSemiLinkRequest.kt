/*
 * Serves as an empty Serializable base for SemiLink request types.
 */
package com.ixvefen.application.mpos.semilink.base

import java.io.Serializable

open class BaseSemiLinkRequest: Serializable
