/*
 * Declares an empty singleton object that has no members at all.
 */
package com.ixvefen.application.mpos

object MposUtil
