/*
 * Stores the promo code attached to the cart in the local database and sends promo codes to the
 * server to be applied. Reads go straight to the DAO, either as a flow that reports changes or as
 * a one-shot suspend call. applyPromoCode turns the server status into a status typed for
 * PromoCodeResponse, and only the success payload is converted to a local entity. Writes run on
 * the IO dispatcher, and insertion clears the stored promo code first, so a new code replaces the
 * old one.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.database.TickDatabase
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodeRequestDTO
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse

@Singleton
class PromoCodeRepository @Inject constructor(
    private val apiService: ApiService,
    private val tickDatabase: TickDatabase
) {
    fun fetchPromoCodeAsFlow() = tickDatabase.promoCodeCartProductDao().fetchPromoCodeAsFlow()
    suspend fun fetchPromoCode() = tickDatabase.promoCodeCartProductDao().fetchPromoCode()
    /**
     * The local entity also gets the code string that was sent, so the result keeps the code the
     * user typed. Each error variant is rebuilt with the same message so the returned status has
     * the PromoCodeResponse type.
     */
    suspend fun applyPromoCode(promoCodeRequest: PromoCodeRequestDTO): ServerRequestStatus<PromoCodeResponse> {
        val responseStatus = apiService.applyPromoCode(promoCodeRequest)

        return when (responseStatus) {
            is ServerRequestStatus.SuccessStatus -> ServerRequestStatus.SuccessStatus(responseStatus.response.toLocalEntity(promoCodeRequest.value))
            is ServerRequestStatus.ErrorStatus.Error -> ServerRequestStatus.ErrorStatus.Error(responseStatus.errorMessage)
            is ServerRequestStatus.ErrorStatus.Unavailable -> ServerRequestStatus.ErrorStatus.Unavailable(responseStatus.errorMessage)
            ServerRequestStatus.ErrorStatus.UnknownError -> ServerRequestStatus.ErrorStatus.UnknownError
        }
    }
    /**
     * clearPromoCode runs before insert, so a stored code is never left alongside the new one.
     */
    suspend fun insertPromoCode(promoCode: PromoCodeCartProduct) = withContext(Dispatchers.IO) {
        clearPromoCode()

        tickDatabase.promoCodeCartProductDao().insert(promoCode)
    }
    suspend fun removePromoCode(promoCode: PromoCodeCartProduct) = withContext(Dispatchers.IO) {
        tickDatabase.promoCodeCartProductDao().removePromoCode(promoCode)
    }

    suspend fun clearPromoCode() = withContext(Dispatchers.IO) {
        tickDatabase.promoCodeCartProductDao().clearPromoCode()
    }
}
