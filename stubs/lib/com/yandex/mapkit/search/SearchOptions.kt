// Stand-in for Yandex MapKit's com.yandex.mapkit.search.SearchOptions and SearchType (MapKit is
// not served here). The stand-in geocoder answers geo objects only, whatever the types asked.
package com.yandex.mapkit.search

class SearchOptions {
    private var searchTypes: Int = SearchType.GEO.value

    fun setSearchTypes(searchTypes: Int): SearchOptions = apply { this.searchTypes = searchTypes }
}

enum class SearchType(@JvmField val value: Int) { GEO(1) }
