/*
 * Reads order values from the API with fallback defaults, exposes the stored FCM token id, and
 * passes new orders straight to the API.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderRequestDTO
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus

@Singleton
class OrderResultRepository @Inject constructor(
    private val apiService: ApiService,
    private val settingsService: SettingsRepository
) {
    fun getFcmTokenId(): Int? {
        return settingsService.fcmTokenId
    }

    suspend fun fetchUserTickets(): Int {
        return apiService.fetchUserTickets()?.body() ?: 0
    }

    suspend fun fetchTicketsPercentage(): Int {
        // The value is rounded to the nearest Int, so 2.5 becomes 3 and 2.4 becomes 2. A missing
        // value falls back to 1, not 0 like the other fetches.
        return apiService.fetchTicketsPercentage()?.body()?.value?.roundToInt() ?: 1
    }

    suspend fun fetchMinPrice(): Float {
        return apiService.fetchMinPrice()?.body()?.price ?: 0f
    }

    suspend fun createNewOrder(
        newOrder: NewOrderRequestDTO
    ): ServerRequestStatus<Long> {
        return apiService.createNewOrder(
            newOrder
        )
    }
}
