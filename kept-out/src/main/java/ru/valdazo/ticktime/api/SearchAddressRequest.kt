/*
 * Mutable search request: query text, result count, and optional bounds and location restrictions.
 */
package ru.valdazo.ticktime.api

data class SearchAddressRequest(
    var query: String,
    var count: Int,
    var from_bound: FromBound? = null,
    var to_bound: ToBound? = null,
    var restrict_value: Boolean? = false,
    var loacations: List<LocationRestricts>? = null
)
