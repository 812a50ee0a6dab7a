/*
 * Checks and registers order payments through the API, mapping responses to a PaymentState or a
 * payment URL.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.entity.local.PaymentState

@Singleton
class OrderRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun checkPaymentStatus(
        orderId: Long
    ): PaymentState {
      val response = apiService.fetchPaymentStatus(
            orderId = orderId
        )
        // Because the test is != false, a null response also reaches toPaymentState with a null
        // body; only an explicit unsuccessful status gives Error.
        return if (response?.isSuccessful != false) {
            PaymentState.toPaymentState(response?.body())
        } else PaymentState.Error
    }

    suspend fun registerPayment(
        orderId: Long
    ): String? {
        val response = apiService.registerPayment(
            orderId = orderId
        )
        return if (response?.isSuccessful == true) {
            response.body()?.url
        } else null
    }
}
