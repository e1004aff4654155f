/*
 * Holds a parsed address lookup reply: a list of results, each with an optional formatted address
 * and components tagged by type strings.
 */
package com.ixvefen.application.mpos.models

data class AddressResponse(
    val results: List<Results>
) {
    data class Results(
        val address_components: List<AddressComponents>,
        val formatted_address: String?
    )

    data class AddressComponents(
        val long_name: String?,
        val short_name: String?,
        val types: List<String>
    )
}
