/*
 * Wraps the Retrofit interface `RetrofitApi` so that network failures reach callers as values
 * instead of exceptions. Most suspend methods forward their arguments unchanged and return the
 * Retrofit `Response`, or null when the call throws; the exception is logged through Timber first.
 * `createNewOrder` and `applyPromoCode` instead turn the HTTP outcome into a
 * `ServerRequestStatus`, reading the server's `ErrorsDTO` message from error bodies.
 * `registerCloudMessagingToken` is the one RxJava method and has no catch. The class keeps no
 * state besides the injected `RetrofitApi`, so its methods can be called in any order and from
 * concurrent coroutines.
 */
package ru.valdazo.ticktime.api

import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import retrofit2.Response
import ru.valdazo.ticktime.data.entity.dto.CartFillingDTO
import ru.valdazo.ticktime.data.entity.dto.ContactsInfoDTO
import ru.valdazo.ticktime.data.entity.dto.EditUserDTO
import ru.valdazo.ticktime.data.entity.dto.ErrorsDTO
import ru.valdazo.ticktime.data.entity.dto.LoginResponse
import ru.valdazo.ticktime.data.entity.dto.OnlinePaymentDTO
import ru.valdazo.ticktime.data.entity.dto.PaymentLimitsDTO
import ru.valdazo.ticktime.data.entity.dto.TickTimeVersionsDTO
import ru.valdazo.ticktime.data.entity.dto.TicketsInfoDTO
import ru.valdazo.ticktime.data.entity.dto.UserDTO
import ru.valdazo.ticktime.data.entity.dto.address.AddressDTO
import ru.valdazo.ticktime.data.entity.dto.address.PaymentTypeDTO
import ru.valdazo.ticktime.data.entity.dto.address.PostUserAddress
import ru.valdazo.ticktime.data.entity.dto.address.RestaurantDTO
import ru.valdazo.ticktime.data.entity.dto.address.ShopWorkingTimeDTO
import ru.valdazo.ticktime.data.entity.dto.address.StreetCoordinatesDTO
import ru.valdazo.ticktime.data.entity.dto.address.StreetResponseDTO
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderRequestDTO
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewTicketsPercentageDTO
import ru.valdazo.ticktime.data.entity.dto.orderResult.OrderResultMinPriceDTO
import ru.valdazo.ticktime.data.entity.dto.product.BannerDTO
import ru.valdazo.ticktime.data.entity.dto.product.IngredientDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductCategoryDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductFilterDTO
import ru.valdazo.ticktime.data.entity.dto.product.RegisterPaymentDTO
import ru.valdazo.ticktime.data.entity.dto.product.productDetails.ProductDetailsDTO
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodeRequestDTO
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodeResponseDTO
import ru.valdazo.ticktime.data.entity.dto.sales.SaleDTO
import ru.valdazo.ticktime.data.entity.dto.sales.SaleDetailsDTO
import ru.valdazo.ticktime.data.entity.dto.userOrder.UserOrderDTO
import ru.valdazo.ticktime.data.entity.dto.userOrder.UserOrdersShortViewDTO
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus
import ru.valdazo.ticktime.extension.async
import ru.valdazo.ticktime.extension.logErrors
import timber.log.Timber

/**
 * The javax.inject scope lets the injector share one instance, which is enough because the class
 * holds only the injected interface.
 */
@Singleton
class ApiService @Inject constructor(private val apiService: RetrofitApi) {

    /**
     * A null result means only that the call threw, for example on a network failure. A non-2xx
     * status still comes back as a `Response`, so callers must check `isSuccessful` or `body()`
     * themselves. The wrappers below follow the same rule.
     */
    suspend fun fetchUserInformation(): Response<UserDTO>? {
        return try {
            apiService.fetchUserInformation()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The paging values are passed through without checks, so zero or negative sizes reach the
     * server as given.
     */
    suspend fun fetchUserOrdersShortView(
        pageNumber: Int, pageSize: Int
    ): Response<UserOrdersShortViewDTO>? {
        return try {
            apiService.fetchUserOrdersShortView(
                pageNumber = pageNumber, pageSize = pageSize
            )
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The id goes to the interface unchanged, and no local check is made that the order exists.
     */
    suspend fun fetchUserOrder(id: Long): Response<UserOrderDTO>? {
        return try {
            apiService.fetchUserOrder(id)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun updateUser(editUserDTO: EditUserDTO): Response<Unit>? {
        return try {
            apiService.updateUser(editUserDTO)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchTicketsInfo(): Response<TicketsInfoDTO>? {
        return try {
            apiService.fetchTicketsInfo()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The result has three outcomes: null when the call threw, a response whose body is true or
     * false, or an error response whose body is null.
     */
    suspend fun checkAgreementAccepted(phoneNumber: String): Response<Boolean>? {
        return try {
            apiService.checkAgreementAccepted(phoneNumber)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The same `AuthRequest` type is used by `signIn`, and both return only a `Response<Unit>`, so
     * success can be judged from the status code alone.
     */
    suspend fun setAgreementAccepted(authRequest: AuthRequest): Response<Unit>? {
        return try {
            apiService.setAgreementAccepted(authRequest)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun signIn(signInRequest: AuthRequest): Response<Unit>? {
        return try {
            apiService.signIn(signInRequest)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Unlike `signIn`, this returns a `LoginResponse` body, which the caller reads after checking
     * the response.
     */
    suspend fun logIn(logInRequest: LoginRequest): Response<LoginResponse>? {
        return try {
            apiService.logIn(logInRequest)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchCategories(): Response<List<ProductCategoryDTO>>? {
        return try {
            apiService.fetchCategories()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchProducts(): Response<List<ProductDTO>>? {
        return try {
            apiService.fetchProducts()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchBanners(): Response<List<BannerDTO>>? {
        return try {
            apiService.fetchBanners()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchFilters(): Response<List<ProductFilterDTO>>? {
        return try {
            apiService.fetchFilters()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchFavorites(): Response<List<ProductDTO>>? {
        return try {
            apiService.fetchFavorites()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The `Int` body is passed back unchanged. Adding and removing favorites both take a `Long`
     * id.
     */
    suspend fun addToFavorite(productId: Long): Response<Int>? {
        return try {
            apiService.addToFavorite(productId)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun removeFromFavorite(id: Long): Response<Int>? {
        return try {
            apiService.removeFromFavorite(id)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchProductDetails(id: Long): Response<ProductDetailsDTO>? {
        return try {
            apiService.fetchProductDetails(id)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchIngredients(): Response<List<IngredientDTO>>? {
        return try {
            apiService.fetchIngredients()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchContactsInfo(): Response<ContactsInfoDTO>? {
        return try {
            apiService.fetchContactsInfo()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * `forSlider` is forwarded as is, and callers choose the sale list by this flag.
     */
    suspend fun fetchSales(forSlider: Boolean): Response<List<SaleDTO>>? {
        return try {
            apiService.fetchSales(forSlider)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchSaleDetails(id: Long): Response<SaleDetailsDTO>? {
        return try {
            apiService.fetchSaleDetails(id)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * This wrapper's name differs from the interface method it calls, `fetchUserAddresses`.
     */
    suspend fun fetchAddresses(): Response<List<AddressDTO>>? {
        return try {
            apiService.fetchUserAddresses()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchRestaurants(): Response<List<RestaurantDTO>>? {
        return try {
            apiService.fetchRestaurants()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * `shopId` and `addressId` may both be null and are passed by position. `orderCost` is passed
     * by name, so the interface's parameter order between them doesn't matter here.
     */
    suspend fun fetchPaymentTypes(
        shopId: Long?, addressId: Long?, orderCost: Float
    ): Response<List<PaymentTypeDTO>>? {
        return try {
            apiService.fetchPaymentTypes(shopId, addressId, orderCost = orderCost)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * A nullable `shopId` is forwarded as null, together with the integer `deliveryType`.
     */
    suspend fun fetchWorkingTimes(shopId: Long?, deliveryType: Int): Response<List<ShopWorkingTimeDTO>>? {
        return try {
            apiService.fetchWorkingTimes(shopId, deliveryType)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun deleteAddress(id: Long): Response<Unit>? {
        return try {
            apiService.deleteAddress(id)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The query string is sent unchanged, so trimming or an empty query is left to callers.
     */
    suspend fun fetchAddressesByQuery(query: String): Response<List<StreetResponseDTO>>? {
        return try {
            apiService.fetchAddressesByQuery(query)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * This calls the interface's `fetchCoordinates` with the street and house strings, which are
     * neither split nor checked.
     */
    suspend fun fetchAddressCoordinates(
        street: String, house: String
    ): Response<StreetCoordinatesDTO>? {
        return try {
            apiService.fetchCoordinates(street, house)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The body is the `Long` returned by the server for the new address. Null means only that the
     * call threw.
     */
    suspend fun createAddress(postUserAddress: PostUserAddress): Response<Long>? {
        return try {
            apiService.createUserAddress(postUserAddress)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchVersions(): Response<TickTimeVersionsDTO>? {
        return try {
            apiService.fetchVersions()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchUserTickets(): Response<Int>? {
        return try {
            apiService.fetchUserTickets()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchTicketsPercentage(): Response<NewTicketsPercentageDTO>? {
        return try {
            apiService.fetchTicketsPercentage()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchMinPrice(): Response<OrderResultMinPriceDTO>? {
        return try {
            apiService.fetchMinPrice()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Unlike the nullable wrappers, this always returns a status. An exception, an error response
     * or a success without a body each map to a distinct case, so callers never handle null.
     */
    suspend fun createNewOrder(newOrder: NewOrderRequestDTO): ServerRequestStatus<Long> {
        return try {
            // The interface call returns a `Response` here rather than a bare value, which lets
            // the error body and status code be inspected below.
            val response = apiService.createNewOrder(newOrder)

            // Retrofit sets `errorBody` only for non-2xx responses, so this branch covers every
            // HTTP failure. `string()` consumes the body, so it is read exactly once.
            if (response.errorBody() != null) {
                // With the default `Json` instance, a body that isn't valid `ErrorsDTO` JSON
                // throws, including one with keys that `ErrorsDTO` doesn't declare. That exception
                // falls to the catch below and yields `UnknownError`.
                val errorMessage =
                    Json.decodeFromString<ErrorsDTO>(response.errorBody()!!.string()).errorMessage

                // Only status 400 is treated as `Unavailable`. A 422 or 500 carrying the same
                // message becomes `Error`.
                if (response.code() == 400) {
                    ServerRequestStatus.ErrorStatus.Unavailable(errorMessage)
                } else {
                    ServerRequestStatus.ErrorStatus.Error(errorMessage)
                }
            } else {
                // A 2xx reply with an empty body leaves `body()` null, which is reported as
                // `UnknownError` rather than success.
                if (response.body() != null) {
                    val orderId = response.body()!!
                    ServerRequestStatus.SuccessStatus(orderId)
                } else {
                    ServerRequestStatus.ErrorStatus.UnknownError
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            ServerRequestStatus.ErrorStatus.UnknownError
        }
    }

    suspend fun fetchPaymentStatus(orderId: Long): Response<String>? {
        return try {
            apiService.fetchPaymentStatus(orderId)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The DTO is built inside the try, so a failure while constructing it also yields null.
     */
    suspend fun registerPayment(orderId: Long): Response<OnlinePaymentDTO>? {
        return try {
            val dto = RegisterPaymentDTO(orderId = orderId)
            apiService.registerPayment(dto)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * This uses the same status mapping as `createNewOrder`: 400 becomes `Unavailable`, other
     * error codes become `Error`, and an empty success or any exception becomes `UnknownError`.
     * Changing one method without the other would make the two screens treat server errors
     * differently.
     */
    suspend fun applyPromoCode(promoCodeRequest: PromoCodeRequestDTO):
            ServerRequestStatus<PromoCodeResponseDTO> {
        return try {
            val response = apiService.applyPromoCode(promoCodeRequest)

            // The error body is read once here, with the same decoding rules as in
            // `createNewOrder`.
            if (response.errorBody() != null) {
                val errorMessage =
                    Json.decodeFromString<ErrorsDTO>(response.errorBody()!!.string()).errorMessage

                if (response.code() == 400) {
                    ServerRequestStatus.ErrorStatus.Unavailable(errorMessage)
                } else {
                    ServerRequestStatus.ErrorStatus.Error(errorMessage)
                }
            } else {
                if (response.body() != null) {
                    val promoCodeResponse = response.body()!!
                    ServerRequestStatus.SuccessStatus(promoCodeResponse)
                } else {
                    ServerRequestStatus.ErrorStatus.UnknownError
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            ServerRequestStatus.ErrorStatus.UnknownError
        }
    }

    /**
     * The server's `CartFillingDTO` is returned for the caller to compare with the one sent.
     * `shopId` may be null and is forwarded as such.
     */
    suspend fun checkCartFilling(shopId: Long?, cartFilling: CartFillingDTO): Response<CartFillingDTO>? {
        return try {
            apiService.checkCartFilling(shopId, cartFilling)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The `String` body is passed back as is. No local state is changed here after the account is
     * deleted.
     */
    suspend fun deleteAccount(): Response<String>? {
        return try {
            apiService.deleteAccount()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun fetchPaymentLimits(): Response<PaymentLimitsDTO>? {
        return try {
            apiService.fetchPaymentLimits()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * This is not a suspend function and has no try/catch, so failures are not turned into null.
     * They reach the subscriber as errors of the returned `Observable`, after passing through the
     * `async()` and `logErrors()` extensions.
     */
    fun registerCloudMessagingToken(deviceToken: String): Observable<Int> {
        return apiService.registerCloudMessagingToken(deviceToken)
            .async()
            .logErrors()
    }
}
