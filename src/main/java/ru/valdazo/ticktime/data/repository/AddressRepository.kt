/*
 * Wraps ApiService calls for addresses, restaurants, payment types and limits, working times,
 * street suggestions and coordinates, turning each response body into local entities. A null
 * response or body becomes an empty list or null. The class also holds the current receiving
 * details in a shared SimpleDataFlowManager, which the getter, update, clear and reinitialize
 * methods read or write. Reinitialize joins both sides: it fetches addresses and writes the first
 * one into the stored details.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import retrofit2.Response
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.SimpleDataFlowManager
import ru.valdazo.ticktime.data.entity.dto.address.PostUserAddress
import ru.valdazo.ticktime.data.entity.local.PaymentLimits
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.address.Address
import ru.valdazo.ticktime.data.entity.local.address.PaymentType
import ru.valdazo.ticktime.data.entity.local.address.Restaurant
import ru.valdazo.ticktime.data.entity.local.address.ShopWorkingTime
import ru.valdazo.ticktime.data.entity.local.address.StreetCoordinates
import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet

/**
 * One instance per injection scope, so all callers in it share the same receiving-details state.
 */
@Singleton
class AddressRepository @Inject constructor(
    private val apiService: ApiService,
    private val receivingDetailsDataFlowManager: SimpleDataFlowManager<ReceivingDetails>
) {
    companion object {
        /**
         * Shorter queries skip the network; for example, "Le" (2 characters) returns an empty
         * list.
         */
        private const val MIN_ADDRESS_SEARCH_LENGTH = 3
    }

    /**
     * Null values held by the manager are dropped, so collectors receive only set details.
     */
    fun getReceivingDetailsFlow(): Flow<ReceivingDetails> = receivingDetailsDataFlowManager.dataFlow.filterNotNull()
    /**
     * Throws NullPointerException while no details are stored, so call only after an update has
     * stored a value.
     */
    fun getReceivingDetailsLastValue(): ReceivingDetails = receivingDetailsDataFlowManager.lastValue!!

    suspend fun updateReceivingDetailsFlow(receivingDetails: ReceivingDetails) {
        receivingDetailsDataFlowManager.updateFlowData(receivingDetails)
    }

    suspend fun clearReceivingDetails() {
        receivingDetailsDataFlowManager.clearFlowData()
    }

    // For delivery, switch the receiving details to the first of the user's addresses
    suspend fun reinitializeReceivingDetails() {
        // Any method other than Delivery leaves the details unchanged; this call also throws if
        // nothing is stored.
        if (getReceivingDetailsLastValue().receivingMethod != ReceivingMethod.Delivery) return
        // An empty or failed address list leaves the details as they are.
        val address = fetchAddresses().firstOrNull() ?: return
        // The last value is read again after the suspending fetch, so any field changed meanwhile
        // is kept apart from the address id and name.
        updateReceivingDetailsFlow(
            getReceivingDetailsLastValue().copy(
                addressId = address.id,
                addressName = address.formatAddressForReceivingDetails()
            )
        )
    }

    suspend fun fetchAddresses(): List<Address> {
        val response = apiService.fetchAddresses()
        // A null Response and a null body both give an empty list, the same result as having no
        // addresses.
        return response?.body()
            ?.map { it.toLocalEntity() }
            ?: emptyList()
    }

    suspend fun fetchRestaurants(): List<Restaurant> {
        val response = apiService.fetchRestaurants()
        return response?.body()
            ?.map { it.toLocalEntity() }
            ?: emptyList()
    }

    suspend fun fetchPaymentTypes(
        addressId: Long?,
        restaurantId: Long?,
        orderCost: Float
    ): List<PaymentType> {
        // restaurantId is sent as the shopId parameter; either id may be null.
        val response = apiService.fetchPaymentTypes(
            shopId = restaurantId,
            addressId = addressId,
            orderCost = orderCost
        )
        return response?.body()?.map { it.toLocalEntity() } ?: emptyList()
    }

    suspend fun fetchPaymentLimits(): PaymentLimits? {
        val response = apiService.fetchPaymentLimits()
        // Null when the response or its body is missing.
        return response?.body()
            ?.toLocalEntity()
    }

    suspend fun fetchWorkingTimes(
        shopId: Long?,
        deliveryType: Int
    ): List<ShopWorkingTime> {
        val response = apiService.fetchWorkingTimes(
            shopId = shopId,
            deliveryType = deliveryType
        )
        return response?.body()
            ?.map { it.toLocalEntity() }
            ?: emptyList()
    }

    /**
     * Returns the raw Response, so callers check the status themselves.
     */
    suspend fun deleteAddress(id: Long): Response<Unit>? {
        return apiService.deleteAddress(id)
    }

    suspend fun fetchAddressesByQuery(query: String): List<SuggestedStreet> {
        if (query.length < MIN_ADDRESS_SEARCH_LENGTH) {
            return emptyList()
        }
        return apiService.fetchAddressesByQuery(query)
            ?.body()
            ?.map { it.toLocalEntity() }
            ?: emptyList()
    }

    suspend fun fetchAddressCoordinates(
        street: String,
        house: String
    ): StreetCoordinates? {
        return apiService.fetchAddressCoordinates(
            street = street,
            house = house
        )?.body()?.toLocalEntity()
    }

    suspend fun createAddress(postUserAddress: PostUserAddress): Long? {
        // Returns the body unchanged, or null when the response or its body is missing.
        return apiService.createAddress(postUserAddress)?.body()
    }
}
