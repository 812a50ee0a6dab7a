/*
 * Loads the sales list and single sale details from the API as local entities.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import ru.valdazo.ticktime.api.ApiService

@Singleton
class SalesRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * A null response or body gives an empty list, and sales are sorted by position in ascending
     * order.
     */
    suspend fun fetchSales() = apiService.fetchSales(false)?.body()?.map { it.toLocalEntity() }?.sortedBy { it.position } ?: emptyList()
    suspend fun fetchSaleDetails(id: Long) = apiService.fetchSaleDetails(id)?.body()?.toLocalEntity()
}
