/*
 * Declares the Retrofit endpoints of the app's v4 HTTP API: settings, orders, payments, addresses,
 * catalog, promotions, favorites, account and auth. Every method except
 * registerCloudMessagingToken is a suspend function returning retrofit2.Response, so HTTP error
 * codes arrive as a non-successful Response for the caller to check rather than as a thrown
 * exception. Paths with a leading slash resolve from the host root, and those without resolve
 * relative to the base URL; the two differ only when the base URL carries a path.
 */
package ru.valdazo.ticktime.api

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.valdazo.ticktime.data.entity.dto.CartFillingDTO
import ru.valdazo.ticktime.data.entity.dto.ContactsInfoDTO
import ru.valdazo.ticktime.data.entity.dto.EditUserDTO
import ru.valdazo.ticktime.data.entity.dto.LoginResponse
import ru.valdazo.ticktime.data.entity.dto.OnlinePaymentDTO
import ru.valdazo.ticktime.data.entity.dto.PaymentLimitsDTO
import ru.valdazo.ticktime.data.entity.dto.RefreshTokenDTO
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
import ru.valdazo.ticktime.data.entity.local.RefreshToken

interface RetrofitApi {

    /**
     * This path has no leading slash, unlike most of its siblings, so it is appended to any path
     * in the base URL.
     */
    @GET("api/v4/client/settings/tickets/description")
    suspend fun fetchTicketsInfo(): Response<TicketsInfoDTO>

    @GET("/api/v4/client/settings/contacts")
    suspend fun fetchContactsInfo(): Response<ContactsInfoDTO>

    /**
     * Paging is sent under capitalised query keys, e.g. pageNumber 2 and pageSize 20 give
     * ?PageNumber=2&PageSize=20.
     */
    @GET("/api/v4/client/orders/short-view")
    suspend fun fetchUserOrdersShortView(
        @Query("PageNumber") pageNumber: Int,
        @Query("PageSize") pageSize: Int
    ): Response<UserOrdersShortViewDTO>

    /**
     * The id fills the {id} segment, e.g. 42 requests /api/v4/client/orders/42.
     */
    @GET("/api/v4/client/orders/{id}")
    suspend fun fetchUserOrder(@Path("id") id: Long): Response<UserOrderDTO>

    /**
     * Street and house go as separate query values, and Retrofit URL-encodes any spaces or
     * non-ASCII letters in them.
     */
    @GET("/api/v4/coordinates")
    suspend fun fetchCoordinates(
        @Query("street") street: String,
        @Query("house") house: String
    ): Response<StreetCoordinatesDTO>


    @GET("/api/v4/client/products/{id}")
    suspend fun fetchProductDetails(@Path("id") id: Long): Response<ProductDetailsDTO>

    @POST("/api/v4/client/payments/register/card")
    suspend fun registerPayment(@Body request: RegisterPaymentDTO): Response<OnlinePaymentDTO>

    @GET("/api/v4/client/orders/{id}/paymentStatus")
    suspend fun fetchPaymentStatus(@Path("id") orderId: Long): Response<String>

    /**
     * The order goes in the request body, and the reply body is parsed as a single Long.
     */
    @POST("/api/v4/client/orders")
    suspend fun createNewOrder(
        @Body newOrder: NewOrderRequestDTO
    ): Response<Long>

    /**
     * A null shopId drops that query key entirely, e.g. (null, 1) sends only ?deliveryType=1.
     */
    @GET("/api/v4/client/shops/working-time")
    suspend fun fetchWorkingTimes(
        @Query("shopId") shopId: Long?,
        @Query("deliveryType") deliveryType: Int
    ): Response<List<ShopWorkingTimeDTO>>

    /**
     * ShopId and AddressId default to null and are then omitted, Source defaults to 1, and
     * orderCost has no default; because it comes last, callers name it, e.g.
     * fetchPaymentTypes(orderCost = 500f) sends ?Source=1&orderCost=500.0.
     */
    @GET("/api/v4/client/payments")
    suspend fun fetchPaymentTypes(
        @Query("ShopId") shopId: Long? = null,
        @Query("AddressId") addressId: Long? = null,
        @Query("Source") source: Int = 1,
        @Query("orderCost") orderCost: Float
    ): Response<List<PaymentTypeDTO>>

    /**
     * The cart is posted in the body and returned as the same DTO type; a null shopId leaves the
     * query key out.
     */
    @POST("/api/v4/client/products/check")
    suspend fun checkCartFilling(
        @Query("shopId") shopId: Long?,
        @Body cartFilling: CartFillingDTO
    ): Response<CartFillingDTO>

    /**
     * The caller can judge the result only from the status code, because the body type is Unit.
     */
    @DELETE("/api/v4/client/addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: Long): Response<Unit>

    @POST("/api/v4/client/addresses")
    suspend fun createUserAddress(
        @Body postUserAddress: PostUserAddress
    ): Response<Long>

    @POST("/api/v4/client/promocode")
    suspend fun applyPromoCode(
        @Body promoCodeRequest: PromoCodeRequestDTO
    ): Response<PromoCodeResponseDTO>

    @GET("api/v4/client/settings/orders/minPrice")
    suspend fun fetchMinPrice(): Response<OrderResultMinPriceDTO>

    @GET("/api/v4/client/addresses")
    suspend fun fetchUserAddresses(): Response<List<AddressDTO>>

    @GET("/api/v4/client/shops")
    suspend fun fetchRestaurants(): Response<List<RestaurantDTO>>

    /**
     * The Kotlin parameter street is sent under the query key searchStr.
     */
    @GET("/api/v4/client/kladrObjects")
    suspend fun fetchAddressesByQuery(
        @Query("searchStr") street: String
    ): Response<List<StreetResponseDTO>>

    @DELETE("/api/v4/client/account")
    suspend fun deleteAccount(): Response<String>

    /**
     * This call is sent with the PATCH method, and its reply is read for its status only.
     */
    @PATCH("/api/v4/client/customers")
    suspend fun updateUser(@Body editUserDTO: EditUserDTO): Response<Unit>

    @GET("/api/v4/client/me")
    suspend fun fetchUserInformation(): Response<UserDTO>

    @GET("/api/v4/client/tickets")
    suspend fun fetchUserTickets(): Response<Int>

    @GET("/api/v4/client/settings/tickets")
    suspend fun fetchTicketsPercentage(): Response<NewTicketsPercentageDTO>

    /**
     * This is the only non-suspend method: Retrofit's RxJava adapter sends nothing until the
     * Observable is subscribed, and the token travels in the query string even though the call is
     * a POST.
     */
    @POST("/api/v4/client/customers/device")
    fun registerCloudMessagingToken(@Query("deviceToken") deviceToken: String): Observable<Int>

    @GET("/api/v4/client/products")
    suspend fun fetchProducts(): Response<List<ProductDTO>>

    /**
     * Add and remove share this path and the productGroupId key, and only POST versus DELETE tells
     * them apart.
     */
    @POST("api/v4/client/favorites")
    suspend fun addToFavorite(@Query("productGroupId") productId: Long): Response<Int>

    @DELETE("api/v4/client/favorites")
    suspend fun removeFromFavorite(@Query("productGroupId") productId: Long): Response<Int>

    @GET("api/v4/client/ingredients")
    suspend fun fetchIngredients(): Response<List<IngredientDTO>>

    @GET("api/v4/client/filters")
    suspend fun fetchFilters(): Response<List<ProductFilterDTO>>

    @GET("/api/v4/client/categories")
    suspend fun fetchCategories(): Response<List<ProductCategoryDTO>>

    @GET("api/v4/client/banners")
    suspend fun fetchBanners(): Response<List<BannerDTO>>

    /**
     * The Boolean is written as true or false in the query.
     */
    @GET("api/v4/client/promotions")
    suspend fun fetchSales(
        @Query("forSlider") forSlider: Boolean
    ): Response<List<SaleDTO>>

    @GET("api/v4/client/promotions/{id}")
    suspend fun fetchSaleDetails(@Path("id") id: Long): Response<SaleDetailsDTO>

    @GET("api/v4/client/favorites")
    suspend fun fetchFavorites(): Response<List<ProductDTO>>

    @POST("/api/v4/client/auth/app/signIn")
    suspend fun signIn(
        @Body signInRequest: AuthRequest
    ): Response<Unit>

    @POST("/api/v4/client/auth/login")
    suspend fun logIn(
        @Body logInRequest: LoginRequest
    ): Response<LoginResponse>

    /**
     * A null customerId is omitted from the query, and the reply parses straight into the local
     * RefreshToken entity type.
     */
    @POST("/api/v4/client/auth/refresh")
    suspend fun getRefreshToken(
        @Query("customerId") customerId: Long?,
        @Body refreshTokenRequest: RefreshTokenDTO
    ): Response<RefreshToken>


    /**
     * Unlike the rest, this path is under admin rather than client.
     */
    @GET("/api/v4/admin/settings/payments/limits")
    suspend fun fetchPaymentLimits(): Response<PaymentLimitsDTO>

    /**
     * The phone number is sent URL-encoded in the query string, and the reply body is a Boolean.
     */
    @GET("/api/v4/client/agreements/accepted")
    suspend fun checkAgreementAccepted(
        @Query("phone") phoneNumber: String
    ): Response<Boolean>

    /**
     * This call posts the same AuthRequest body type that signIn uses.
     */
    @POST("/api/v4/client/agreements/app")
    suspend fun setAgreementAccepted(
        @Body authRequest: AuthRequest
    ): Response<Unit>

    @GET("/api/v4/client/settings/versions")
    suspend fun fetchVersions(): Response<TickTimeVersionsDTO>
}
