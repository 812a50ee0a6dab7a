/*
 * Wraps ApiService calls for the current user's profile, orders, ticket info and account deletion,
 * and converts response bodies into local entities. Each fetch chains safe calls, so a missing
 * response or body gives null instead of throwing.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.datetime.Instant

import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.entity.dto.EditUserDTO
import ru.valdazo.ticktime.data.entity.local.User
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrdersShortView

@Singleton
class UserRepository @Inject constructor(private val apiService: ApiService) {

    companion object {
        /**
         * Fixed page size sent with every request for a page of short order views.
         */
        const val ORDERS_PAGE_SIZE = 20
    }

    /**
     * Получить данные пользователя
     */
    suspend fun fetchUserInformation(): User? {
        return apiService.fetchUserInformation()?.body()?.toLocalEntity()
    }

    /**
     * Получить краткое представление заказов пользователя
     */
    suspend fun fetchUserOrdersShortView(pageNumber: Int): UserOrdersShortView? {
        return apiService.fetchUserOrdersShortView(pageNumber, ORDERS_PAGE_SIZE)?.body()?.toLocalEntity()
    }

    /**
     * Получить детальную информацию о заказе пользователя
     */
    suspend fun fetchUserOrder(id: Long): UserOrder? {
        return apiService.fetchUserOrder(id)?.body()?.toLocalEntity()
    }

    /**
     * The phone number is required and the other fields default to null; the response is not
     * inspected, so the caller gets no result.
     */
    suspend fun updateUser(
        phoneNumber: String,
        birthDay: Instant? = null,
        name: String? = null,
        email: String? = null
    ) {
        // Пустые строки отправляются на сервер как null
        apiService.updateUser(
            EditUserDTO(
                phoneNumber = phoneNumber,
                birthDay = birthDay,
                name = if (name.isNullOrEmpty()) null else name,
                email = if (email.isNullOrEmpty()) null else email
            )
        )
    }

    /**
     * Запросить у сервера информацию о билетах
     */
    suspend fun fetchTicketsInfo(): String {
        // A missing response, body or description all become an empty string, so callers never get
        // null.
        return apiService.fetchTicketsInfo()?.body()?.description.orEmpty()
    }

    suspend fun deleteAccount(): Boolean {
        // True only when a response exists and reports success; a null response counts as failure.
        return apiService.deleteAccount()?.isSuccessful == true
    }
}
