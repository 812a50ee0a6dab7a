/*
 * Holds an optional city and street, both null unless set and reassignable.
 */
package ru.valdazo.ticktime.api

data class LocationRestricts(
    var city: String? = null,
    var street: String? = null
)
