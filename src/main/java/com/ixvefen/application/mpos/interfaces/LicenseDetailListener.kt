/*
 * Callback interface through which a clicked license string is passed to the implementer.
 */
package com.ixvefen.application.mpos.interfaces

interface LicenseDetailListener {
    fun onClickLicense(license: String)
}
