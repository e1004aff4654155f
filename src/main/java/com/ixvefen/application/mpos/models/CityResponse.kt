/*
 * Models a city lookup: a request with city and country, and a reply with a status and city
 * entries.
 */
package com.ixvefen.application.mpos.models

data class CityResponse(
    val status: Boolean?,
    val cities: List<Cities>
) {
    data class Cities(
        val city: String?,
        val state: String?,
        val country: String?
    )

    data class CityRequest(
        val city: String?,
        val country: String?
    )
}
