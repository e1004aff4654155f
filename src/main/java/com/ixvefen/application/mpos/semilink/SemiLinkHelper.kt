/*
 * Declares a singleton object with no members.
 */
package com.ixvefen.application.mpos.semilink

object SemiLinkHelper
