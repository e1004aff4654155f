/*
 * Declares an empty singleton object that has no members yet.
 */
package com.ixvefen.application.mpos

object MposHelper
