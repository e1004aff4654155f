/*
 * Serves as an empty Serializable base for the SemiLink response classes that Gson parses.
 */
package com.ixvefen.application.mpos.semilink.base

import java.io.Serializable

open class BaseSemiLinkResponse: Serializable
